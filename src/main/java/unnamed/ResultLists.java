package unnamed;

import java.util.ArrayList;

/**
 * This class groups the iostat series of one device (r/s, w/s, svctm, %busy, await, kB/s total,
 * kB read/s, kB written/s), one value per sample in each list.
 */
public final class ResultLists {

    public ArrayList readsPerSec;
    public ArrayList writesPerSec;
    public ArrayList serviceTime;
    public ArrayList percentBusy;
    ArrayList firstRates;
    ArrayList secondRates;
    public ArrayList avgWait;
    public ArrayList throughput;
    
    /**
     * All eight lists start empty and never null.
     */
    public ResultLists() {
        // Initialize all containers
        this.readsPerSec = new ArrayList();
        this.writesPerSec = new ArrayList();
        this.serviceTime = new ArrayList();
        this.percentBusy = new ArrayList();
        this.firstRates = new ArrayList();
        this.secondRates = new ArrayList();
        this.avgWait = new ArrayList();
        this.throughput = new ArrayList();
    }
}
