package unnamed;

import java.util.ArrayList;

/**
 * This class holds only list fields, each holding raw Objects, with no methods to keep them in
 * step with one another.
 * It holds the lists of one network interface (the values of NetstatResult.interfaceStats): the
 * public lists are the ones the graphs read, the others the network writers' deltas and rates.
 */
public final class ItemLists {

    ArrayList rxPacketDeltas;
    ArrayList txPacketDeltas;
    ArrayList rxErrorDeltas;
    ArrayList txErrorDeltas;
    ArrayList rxDropDeltas;
    ArrayList txDropDeltas;
    ArrayList rxOverrunDeltas;
    ArrayList txCollisionDeltas;
    ArrayList ierrsDeltas;
    ArrayList oerrsDeltas;
    ArrayList collisionDeltas;
    ArrayList ipktsDeltas;
    ArrayList opktsDeltas;
    public ArrayList rxOk;
    public ArrayList rxErr;
    public ArrayList rxDrop;
    ArrayList inputErrorRates;
    ArrayList saturationRates;
    ArrayList collisionRates;
    ArrayList dates;
    ArrayList marks;
    public ArrayList rxOvr;
    public ArrayList txOk;
    public ArrayList txErr;
    public ArrayList txDrop;
    public ArrayList txOvr;
    public ArrayList inErrors;
    public ArrayList outErrors;
    public ArrayList collisions;
    
    /**
     * Every list is created empty and none is left null, so callers can add or iterate at once.
     * Lists with the same index have no enforced link; keeping their sizes equal is up to the
     * callers.
     */
    public ItemLists() {
        // Initialize all containers
        this.rxPacketDeltas = new ArrayList();
        this.txPacketDeltas = new ArrayList();
        this.rxErrorDeltas = new ArrayList();
        this.txErrorDeltas = new ArrayList();
        this.rxDropDeltas = new ArrayList();
        this.txDropDeltas = new ArrayList();
        this.rxOverrunDeltas = new ArrayList();
        this.txCollisionDeltas = new ArrayList();
        this.ierrsDeltas = new ArrayList();
        this.oerrsDeltas = new ArrayList();
        this.collisionDeltas = new ArrayList();
        this.ipktsDeltas = new ArrayList();
        this.opktsDeltas = new ArrayList();
        this.rxOk = new ArrayList();
        this.rxErr = new ArrayList();
        this.rxDrop = new ArrayList();
        this.inputErrorRates = new ArrayList();
        this.saturationRates = new ArrayList();
        this.collisionRates = new ArrayList();
        this.dates = new ArrayList();
        this.marks = new ArrayList();
        this.rxOvr = new ArrayList();
        this.txOk = new ArrayList();
        this.txErr = new ArrayList();
        this.txDrop = new ArrayList();
        this.txOvr = new ArrayList();
        this.inErrors = new ArrayList();
        this.outErrors = new ArrayList();
        this.collisions = new ArrayList();
    }   
}
