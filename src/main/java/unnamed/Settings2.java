package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every list and map here is a raw type, so any Object can be added and callers must cast on read.
 * Instance fields belong to one settings object; static fields are shared by all of them.
 */
public final class Settings2 {

    // -------------------------
    // Large list collections
    // -------------------------
    ArrayList diskEntries;
    ArrayList partitions;
    ArrayList cpuEntries;
    ArrayList memEntries;
    ArrayList netEntries;
    ArrayList gpuEntries;
    ArrayList biosEntries;
    ArrayList fsEntries;
    ArrayList batteryEntries;
    ArrayList thermalEntries;

    public ArrayList dates;
    public ArrayList runQueue;
    ArrayList bootTimes;
    public ArrayList blockQueue;
    public ArrayList waitQueue;
    ArrayList endTimes;
    public ArrayList swapUsed;
    public ArrayList memFree;
    public ArrayList scanRate;
    ArrayList blockedValues;
    public ArrayList pageInRate;
    public ArrayList pageOutRate;
    public ArrayList interrupts;
    ArrayList userCpuPercentValues;

    public ArrayList cpuUser;
    public ArrayList cpuSystem;
    public ArrayList cpuIdle;
    ArrayList cpuBusyValues;
    public ArrayList cpuWaitIo;
    public ArrayList pidstatDates;
    ArrayList groups;
    public ArrayList pidstatdDates;
    public ArrayList nfsDates;
    public ArrayList contextSwitches;
    public ArrayList rttDates;
    public ArrayList iostatDates;
    ArrayList pendingValues;
    /**
     * processRecords, contextSwitchValues and sampleValues are also left null by the constructor, unlike the lists declared just
     * above them.
     */
    ArrayList processRecords;
    ArrayList contextSwitchValues;
    ArrayList sampleValues;

    // -------------------------
    // Data Maps & Lookups
    // -------------------------
    public Map deviceIostats;
    Map rttStatusByNode;
    public Map nfsDevices;
    public Map ipRtts;
    /**
     * The sorted maps are LinkedHashMaps, so they keep insertion order rather than sorting their
     * keys.
     */
    public LinkedHashMap ospidReadsSorted, ospidWritesSorted, ospidUserCpu, ospidSystemCpu, ospidTotalCpu, ospidMemory, ospidReads, ospidWritesAll;
    public HashMap ospidTotal;
    public HashMap ospidWrites;
    public LinkedHashMap deviceServiceTimes;
    LinkedHashMap memSeries;
    LinkedHashMap pagingSeries;
    LinkedHashMap swapSeries;
    LinkedHashMap netSeries;
    public LinkedHashMap deviceWaitTimes;
    /**
     * dateValueMap is declared as HashMap but the constructor assigns a LinkedHashMap, so iteration
     * follows insertion order.
     */
    HashMap dateValueMap;
    HashMap memStats;
    HashMap cpuStats;
    HashMap diskStats;
    HashMap netStats;

    // -------------------------
    // State & Flags
    // -------------------------
    public boolean hasDisk;
    boolean active;
    public boolean modernNetstatLayout = true;

    // -------------------------
    // Numbers/thresholds/limits
    // -------------------------
    double rangeAverage = 0.0;
    /**
     * chartStartIndex, chartEndIndex, parseState and depth start at 0 until a loader sets them.
     */
    public int chartStartIndex, chartEndIndex;
    int errorCount = 0;
    int blockIndex = 0, intervalSeconds = 1;
    int sampleCount = 1, parseState;
    int columnIndex = 0;
    public int deviceNameWidth = 0;
    int depth;

    // -------------------------
    // Meta & References
    // -------------------------
    public String osName;
    String version, displayLabel, timestamps;
    public String outputDir, beginText;
    String values, fileNames;

    // -------------------------
    // System Objects & States
    // -------------------------
    boolean finished = false, timeRangeLoaded = false;

    static boolean marked = false, ioHeaderSeen = false;
    public String endText;
    ArrayList sampleCounts, daemonProcesses, extraValues, allValues, extraSamples, spikeIndices;
    ArrayList errorList, continuedHighIndices, continuedRangeIndices, rangeIndices, fanList, lowIndices;
    ArrayList hintList, breakIndices, moderateIndices, ioList, moderateContinuations, cronList;
    /**
     * percentContinuations, percentRanges and elevatedIndices are not created in the constructor and remain null, while the other
     * lists in these rows start empty.
     */
    ArrayList hookList, cgroupList, percentIndices, percentContinuations, percentRanges, elevatedIndices;
    ArrayList elevatedContinuations, positiveIndices, positiveContinuations, aboveIntervalIndices, aboveIntervalContinuations;

    /**
     * intervalMap and intervalsByIndex have no initializer and are null until assigned.
     */
    static HashMap intervalMap;
    /**
     * These statics are created once when the class loads and the constructor never resets them,
     * so their contents persist across every Settings2 instance.
     */
    static HashMap flagsByIndex = new HashMap();
    static LinkedHashMap loadSeries = new LinkedHashMap();
    static HashMap intervalsByIndex;
    static boolean isVirtual = false;
    static boolean hasTimeRange = false;
    static boolean warningRaised = false;
    static int columnOffset = 0;
    static String currentName = null;
    /**
     * netData is public and static, so any code can replace it for all instances at once.
     */
    public static NetstatResult netData = new NetstatResult();
    /**
     * The network report of the last CHM load (OswUtil.collect); like netData it is shared by all instances.
     */
    public static ReportData2 report = new ReportData2();
    static MemoryProcessSelector processSelector = new MemoryProcessSelector();
    static ArrayList processNamesA = new ArrayList();
    static ArrayList countChanges = new ArrayList();
    static ArrayList processNamesC = new ArrayList();
    static ArrayList hwmonEntries = new ArrayList();
    static ArrayList recordDatesB = new ArrayList();
    static HashMap currentProcesses = new HashMap();
    static HashMap parsedResults = new HashMap();
    static boolean alertRaised = false;
    static boolean hasGpu = false;
    static boolean hasSwap = false;

    /**
     * The constructor creates empty containers for most fields. It also reassigns values already
     * given in the field declarations, such as modernNetstatLayout = true and sampleCount = 1, so the declared
     * defaults and these lines must be changed together.
     */
    public Settings2() {
        dates = new ArrayList();
        runQueue = new ArrayList();
        bootTimes = new ArrayList();
        blockQueue = new ArrayList();
        waitQueue = new ArrayList();
        endTimes = new ArrayList();
        swapUsed = new ArrayList();
        memFree = new ArrayList();
        scanRate = new ArrayList();
        blockedValues = new ArrayList();
        pageInRate = new ArrayList();
        pageOutRate = new ArrayList();
        interrupts = new ArrayList();
        userCpuPercentValues = new ArrayList();
        cpuUser = new ArrayList();
        cpuSystem = new ArrayList();
        cpuIdle = new ArrayList();
        cpuBusyValues = new ArrayList();
        cpuWaitIo = new ArrayList();
        pidstatDates = new ArrayList();
        groups = new ArrayList();
        pidstatdDates = new ArrayList();
        nfsDates = new ArrayList();
        contextSwitches = new ArrayList();
        rttDates = new ArrayList();
        iostatDates = new ArrayList();
        pendingValues = new ArrayList();
        deviceIostats = new HashMap();
        rttStatusByNode = new HashMap();
        nfsDevices = new HashMap();
        ipRtts = new HashMap();
        ospidReadsSorted = new LinkedHashMap();
        ospidWritesSorted = new LinkedHashMap();
        ospidUserCpu = new LinkedHashMap();
        ospidSystemCpu = new LinkedHashMap();
        ospidTotalCpu = new LinkedHashMap();
        ospidMemory = new LinkedHashMap();
        ospidReads = new LinkedHashMap();
        ospidWritesAll = new LinkedHashMap();
        memSeries = new LinkedHashMap();
        pagingSeries = new LinkedHashMap();
        swapSeries = new LinkedHashMap();
        netSeries = new LinkedHashMap();
        deviceWaitTimes = new LinkedHashMap();
        dateValueMap = new LinkedHashMap();
        memStats = new HashMap();
        cpuStats = new HashMap();
        diskStats = new HashMap();
        netStats = new HashMap();
        ospidTotal = new HashMap();
        ospidWrites = new HashMap();
        deviceServiceTimes = new LinkedHashMap();
        modernNetstatLayout = true;
        rangeAverage = 0.0;
        errorCount = 0;
                                // Resetting finished and timeRangeLoaded here means a new object always starts
                                // unlocked and unmodified.
                                finished = false;
        timeRangeLoaded = false;
        blockIndex = 0;
        intervalSeconds = 1;
                sampleCount = 1;

        columnIndex = 0;
                deviceNameWidth = 0;

        sampleCounts = new ArrayList();
        daemonProcesses = new ArrayList();
        extraValues = new ArrayList();
        allValues = new ArrayList();
        extraSamples = new ArrayList();
        spikeIndices = new ArrayList();
        errorList = new ArrayList();
        continuedHighIndices = new ArrayList();
        continuedRangeIndices = new ArrayList();
        rangeIndices = new ArrayList();
        fanList = new ArrayList();
        lowIndices = new ArrayList();
        hintList = new ArrayList();
        breakIndices = new ArrayList();
        moderateIndices = new ArrayList();
        ioList = new ArrayList();
        moderateContinuations = new ArrayList();
        cronList = new ArrayList();
        hookList = new ArrayList();
        cgroupList = new ArrayList();
        percentIndices = new ArrayList();
        elevatedContinuations = new ArrayList();
        positiveIndices = new ArrayList();
        positiveContinuations = new ArrayList();
        aboveIntervalIndices = new ArrayList();
        aboveIntervalContinuations = new ArrayList();
        
        
    }

}
