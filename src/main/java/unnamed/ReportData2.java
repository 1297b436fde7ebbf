/*
 * Holds the flags and series lists that the report code fills and reads. Each instance starts with
 * every flag false and with every series field set to its own empty ArrayList by the instance
 * initializer. AdvmParser.buildReport fills one new instance: it replaces the ten TCP, UDP and IP
 * series with its own lists and copies its ten found flags. Fields declared without public can be
 * reached only inside package unnamed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The object used for generating our Oswatcher reports.
 */
public final class ReportData2 {
    /**
     * Every flag starts false, and nothing in this class sets any of them.
     */
    boolean cpuFlag = false;
    boolean memFlag = false;
    boolean swapFlag = false;
    boolean diskFlag = false;
    boolean hasNonZeroValue = false;
    boolean procFlag = false;
    boolean vmFlag = false;
    boolean sampleFlag = false;
    boolean fileFlag = false;
    boolean loadFlag = false;
    boolean ioFlag = false;
    boolean nfsFlag = false;
    /**
     * Set by AdvmParser.buildReport from its IP delta pass; each is true once any interval of that
     * counter grew by more than zero.
     */
    boolean ipDiscardedFound = false;
    boolean ipInvalidAddrFound = false;
    boolean ipUnknownProtoFound = false;
    boolean ipReassemblyFound = false;
    boolean ipFragFound = false;
    boolean rpcFlag = false;
    boolean mountFlag = false;
    boolean pageFlag = false;
    boolean swapInFlag = false;
    boolean vmstatFlag = false;
    boolean tcpStateFlag = false;
    boolean slabFlag = false;
    boolean slabInfoFlag = false;
    boolean netstatFlag = false;
    boolean fsFlag = false;
    boolean ioWaitFlag = false;
    boolean cpuInfoFlag = false;
    boolean memInfoFlag = false;
    /**
     * Copied from AdvmParser's UDP flags in buildReport.
     */
    boolean udpUnknownPortFound = false;
    boolean udpReceiveErrorFound = false;
    boolean sockFlag = false;
    boolean procNetFlag = false;
    boolean slabCacheFlag = false;
    boolean runqFlag = false;
    /**
     * Copied from AdvmParser's TCP flags in buildReport.
     */
    boolean tcpRetransmitFound = false;
    boolean tcpFailedFound = false;
    boolean tcpResetFound = false;
    /**
     * Both maps are created empty for each instance and are untyped, so their entries and value
     * types are fixed by whatever code fills them.
     */
    public HashMap interfaceMap = new HashMap();
    HashMap processMap = new HashMap();
    public ArrayList cpuSeries;
    public ArrayList memorySeries;
    public ArrayList swapSeries;
    public ArrayList diskSeries;
    public ArrayList networkSeries;
    public ArrayList procSeries;
    public ArrayList vmSeries;
    ArrayList sampleSeries;
    public ArrayList fileSeries;
    public ArrayList loadSeries;
    /**
     * Package-private, like the other series that AdvmParser writes. buildReport replaces these
     * initial empty lists with its own delta lists, so the report and AdvmParser then share the
     * same list objects.
     */
    ArrayList udpUnknownPortSeries;
    ArrayList udpReceiveErrorSeries;
    ArrayList nfsSeries;
    ArrayList rpcSeries;
    public ArrayList mountSeries;
    public ArrayList pageSeries;
    public ArrayList swapInSeries;
    public ArrayList vmstatSeries;
    public ArrayList tcpStateSeries;
    public ArrayList slabSeries;
    public ArrayList slabInfoSeries;
    public ArrayList netstatSeries;
    public ArrayList fsSeries;
    ArrayList ioWaitSeries;
    ArrayList cpuInfoSeries;
    ArrayList ipDiscardedSeries;
    ArrayList ipInvalidAddrSeries;
    ArrayList ipUnknownProtoSeries;
    ArrayList ipReassemblySeries;
    ArrayList ipFragSeries;
    public ArrayList memInfoSeries;
    public ArrayList sockSeries;
    public ArrayList procNetSeries;
    public ArrayList slabCacheSeries;
    public ArrayList runqSeries;
    public ArrayList spareSeriesJ2;
    public ArrayList spareSeriesK2;
    public ArrayList spareSeriesL2;
    public ArrayList spareSeriesM2;
    public ArrayList spareSeriesN;
    public ArrayList spareSeriesO;
    public ArrayList spareSeriesP;
    public ArrayList spareSeriesQ;
    public ArrayList spareSeriesR;
    public ArrayList spareSeriesS;
    /**
     * Replaced by AdvmParser.buildReport with its failed-connection, reset and retransmit delta
     * lists, which hold one Double per consecutive pair of samples.
     */
    ArrayList tcpFailedSeries;
    ArrayList tcpResetSeries;
    ArrayList tcpRetransSeries;
    public ArrayList spareSeriesW;
    public ArrayList spareSeriesX;
    public ArrayList spareSeriesY;
    public ArrayList spareSeriesZ;
    public ArrayList spareSeriesAa;
    public ArrayList spareSeriesAb;
    public ArrayList spareSeriesAc;
    {
        new LinkedHashMap();
        new LinkedHashMap();
        new LinkedHashMap();
        // Gives every series field its own empty list, so none starts null and no two instances
        // share a list. Fields reassigned later, such as the TCP, UDP and IP series, drop these
        // initial lists.
        cpuSeries = new ArrayList();
        new ItemLists();
        memorySeries = new ArrayList();
        swapSeries = new ArrayList();
        diskSeries = new ArrayList();
        new ArrayList();
        networkSeries = new ArrayList();
        procSeries = new ArrayList();
        vmSeries = new ArrayList();
        sampleSeries = new ArrayList();
        fileSeries = new ArrayList();
        loadSeries = new ArrayList();
        udpUnknownPortSeries = new ArrayList();
        udpReceiveErrorSeries = new ArrayList();
        nfsSeries = new ArrayList();
        rpcSeries = new ArrayList();
        mountSeries = new ArrayList();
        pageSeries = new ArrayList();
        swapInSeries = new ArrayList();
        vmstatSeries = new ArrayList();
        tcpStateSeries = new ArrayList();
        slabSeries = new ArrayList();
        slabInfoSeries = new ArrayList();
        netstatSeries = new ArrayList();
        fsSeries = new ArrayList();
        ioWaitSeries = new ArrayList();
        cpuInfoSeries = new ArrayList();
        ipDiscardedSeries = new ArrayList();
        ipInvalidAddrSeries = new ArrayList();
        ipUnknownProtoSeries = new ArrayList();
        ipReassemblySeries = new ArrayList();
        ipFragSeries = new ArrayList();
        memInfoSeries = new ArrayList();
        sockSeries = new ArrayList();
        procNetSeries = new ArrayList();
        slabCacheSeries = new ArrayList();
        runqSeries = new ArrayList();
        spareSeriesJ2 = new ArrayList();
        spareSeriesK2 = new ArrayList();
        spareSeriesL2 = new ArrayList();
        spareSeriesM2 = new ArrayList();
        spareSeriesN = new ArrayList();
        spareSeriesO = new ArrayList();
        spareSeriesP = new ArrayList();
        spareSeriesQ = new ArrayList();
        spareSeriesR = new ArrayList();
        spareSeriesS = new ArrayList();
        tcpFailedSeries = new ArrayList();
        tcpResetSeries = new ArrayList();
        tcpRetransSeries = new ArrayList();
        spareSeriesW = new ArrayList();
        spareSeriesX = new ArrayList();
        spareSeriesY = new ArrayList();
        spareSeriesZ = new ArrayList();
        spareSeriesAa = new ArrayList();
        spareSeriesAb = new ArrayList();
        spareSeriesAc = new ArrayList();
    }
}
