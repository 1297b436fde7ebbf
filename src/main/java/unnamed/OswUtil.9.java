package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

// Part of the OswUtil class: its static state and the collect method, which resets that state,
// parses the input and hands the gathered data sets over to an IndexRange. The lists and the
// mark/init helpers that are used here but not declared here belong to the other parts.
public final class OswUtil
{
    /**
     * All state lives in static fields, so calls to collect must not overlap. A second call swaps
     * in fresh collections while the first is still filling them and copying them out.
     */
    private static Date currentDate = null;
    private static String currentName = null;
    private static int lineNumber;
    private static int errorCount = 0;
    private static String osName = "UNKNOWN";
    private static String defaultLabel = "UNKNOWN";
    private static boolean enabled = true;
    private static boolean hasNonZeroValue = false;
    private static int intervalSeconds = 1;
    private static double baseline = 0.0D;
    private static int parseState = 0;
    private static int columnOffset = 1;
    private static int counter = 0;
    private static int bucketCount = 0;
    private static int lastIndex = -1;
    private static String outputPath = null;
    private static int index = 0;
    private static int blockIndex = 0;
    private static boolean active = false;
    private static boolean finished = false;
    private static int columnIndex = 0;
    private static boolean hasGpu = false;
    private static boolean hasSwap = false;
    private static int depth = 0;
    private static boolean cpuHeaderSeen = false;
    private static boolean ioHeaderSeen = false;
    private static boolean isVirtual = false;
    private static boolean isCloud = false;
    private static boolean diskHeaderSeen = false;
    private static boolean isDebug = false;
    private static ArrayList compressedFiles = new ArrayList();
    private static ArrayList errors = new ArrayList();
    private static ArrayList endTimes = new ArrayList();
    private static ArrayList blockedValues = new ArrayList();
    private static ArrayList logTimes = new ArrayList();
    private static ArrayList bootTimes = new ArrayList();
    private static ArrayList cacheValues1 = new ArrayList();
    private static ArrayList cacheValues2 = new ArrayList();
    private static ArrayList previousValues = new ArrayList();
    private static ArrayList userCpuPercentValues = new ArrayList();
    private static ArrayList packages = new ArrayList();
    private static ArrayList drivers = new ArrayList();
    private static ArrayList groups = new ArrayList();
    private static ArrayList kernelParams = new ArrayList();
    private static ArrayList sensors = new ArrayList();
    private static ArrayList ports = new ArrayList();
    private static ArrayList cpuValues = new ArrayList();
    private static ArrayList blocksInValues = new ArrayList();
    private static ArrayList blocksOutValues = new ArrayList();
    private static ArrayList dates = new ArrayList();
    private static ArrayList contextSwitchValues = new ArrayList();
    private static ArrayList allProcesses = new ArrayList();
    private static ArrayList links = new ArrayList();
    private static ArrayList flaggedProcesses = new ArrayList();
    private static ArrayList events = new ArrayList();
    private static ArrayList allValues = new ArrayList();
    private static ArrayList extraValues = new ArrayList();
    private static ArrayList additionalValues;
    private static ArrayList diskEntries;
    private static ArrayList partitions;
    private static ArrayList cpuEntries;
    private static ArrayList memEntries;
    private static ArrayList netEntries;
    private static ArrayList gpuEntries;
    private static ArrayList biosEntries;
    private static ArrayList fsEntries;
    private static ArrayList batteryEntries;
    private static ArrayList thermalEntries;
    private static LinkedHashMap parsedResults;
    private static LinkedHashMap currentProcesses;
    private static LinkedHashMap previousProcesses;
    private static ArrayList processNamesA;
    private static ArrayList countChanges;
    private static ArrayList processNamesC;
    private static ArrayList hwmonEntries;
    private static LinkedHashMap avgSeriesEDisk;
    private static LinkedHashMap avgSeriesFDisk;
    private static LinkedHashMap avgSeriesADisk;
    private static LinkedHashMap avgSeriesBDisk;
    private static LinkedHashMap avgSeriesCDisk;
    private static LinkedHashMap avgSeriesDDisk;
    private static HashMap avgEProcMap;
    private static HashMap avgFProcMap;
    private static LinkedHashMap avgSeriesEProc;
    private static LinkedHashMap avgSeriesFProc;
    private static HashMap avgEDiskMap;
    private static HashMap avgFDiskMap;
    private static HashMap avgADiskMap;
    private static HashMap avgBDiskMap;
    private static HashMap avgCDiskMap;
    private static HashMap avgDDiskMap;
    private static LinkedHashMap cpuSamplesA;
    private static LinkedHashMap cpuSamplesB;
    private static LinkedHashMap cpuSamplesC;
    private static LinkedHashMap cpuSamplesD;
    private static LinkedHashMap cpuSamplesE;
    private static LinkedHashMap cpuSamplesF;
    private static LinkedHashMap cpuSamplesG;
    private static HashMap pagingStatsA;
    private static HashMap loadValues;
    private static HashMap pagingStatsC;
    private static HashMap dmesgValues;
    private static HashMap pagingStatsE;
    private static HashMap pagingStatsF;
    private static HashMap dateValueMap;
    private static HashMap counterSeriesByKey;
    private static HashMap listsByKey;
    private static HashMap fanValues;
    private static HashMap extendedSeriesByKey;
    private static HashMap flagsByIndex;
    private static HashMap intervalsByIndex;
    private static HashMap pagingStatsL;
    private static ArrayList recordDatesA;
    private static ArrayList recordDatesB;
    private static ArrayList filteredProcessRecords;
    private static HashMap cpuStats;
    private static HashMap memStats;
    private static HashMap diskStats;
    private static HashMap netStats;
    private static HashMap diskSamples;
    private static ArrayList spikeIndices;
    private static ArrayList errorList;
    private static ArrayList continuedHighIndices;
    private static ArrayList hintList;
    private static ArrayList lowIndices;
    private static ArrayList breakIndices;
    private static ArrayList ioList;
    private static ArrayList moderateIndices;
    private static ArrayList moderateContinuations;
    private static ArrayList rangeIndices;
    private static ArrayList continuedRangeIndices;
    private static ArrayList fanList;
    private static ArrayList aboveIntervalContinuations;
    private static ArrayList aboveIntervalIndices;
    private static ArrayList cronList;
    private static ArrayList hookList;
    private static ArrayList cgroupList;
    private static ArrayList percentRanges;

    /**
     * Resets the shared state and runs the split over the input between startDate and endDate. It
     * then runs the prune, init and mark steps and returns an IndexRange holding references to the
     * collections those steps filled. The reset assigns new collections to the fields rather than
     * clearing the old ones, so lists handed out by an earlier call are not touched by it. The
     * static fields of IndexRange set here always belong to the most recent call.
     */
    public static IndexRange collect(String path, boolean compressed, Date startDate, Date endDate)
    {
        // Reset all state left over from a previous run
        lineNumber = 0;
        errorCount = 0;
        columnOffset = 1;
        index = 0;
        blockIndex = 0;
        active = false;
        finished = false;
        columnIndex = 0;
        depth = 0;
        hasGpu = false;
        hasSwap = false;
        cpuHeaderSeen = false;
        ioHeaderSeen = false;
        isVirtual = false;
        compressedFiles = new ArrayList();
        blockedValues = new ArrayList();
        errors = new ArrayList();
        // This list is local rather than static, so no helper method can reach it. Each call hands
        // its IndexRange a new list, empty as returned.
        ArrayList pendingValues = new ArrayList();
        logTimes = new ArrayList();
        bootTimes = new ArrayList();
        cacheValues2 = new ArrayList();
        previousValues = new ArrayList();
        userCpuPercentValues = new ArrayList();
        packages = new ArrayList();
        drivers = new ArrayList();
        groups = new ArrayList();
        kernelParams = new ArrayList();
        sensors = new ArrayList();
        ports = new ArrayList();
        cpuValues = new ArrayList();
        blocksInValues = new ArrayList();
        blocksOutValues = new ArrayList();
        dates = new ArrayList();
        allProcesses = new ArrayList();
        links = new ArrayList();
        elevatedContinuations = new ArrayList();
        percentRangeIndices = new ArrayList();
        flaggedProcesses = new ArrayList();
        events = new ArrayList();
        processRecords = new ArrayList();
        allValues = new ArrayList();
        extraValues = new ArrayList();
        new ArrayList();
        additionalValues = new ArrayList();
        counterSeriesByKey = new HashMap();
        avgSeriesEDisk = new LinkedHashMap();
        avgSeriesFDisk = new LinkedHashMap();
        avgSeriesADisk = new LinkedHashMap();
        avgSeriesBDisk = new LinkedHashMap();
        avgSeriesCDisk = new LinkedHashMap();
        avgSeriesDDisk = new LinkedHashMap();
        avgEDiskMap = new HashMap();
        avgFDiskMap = new HashMap();
        avgADiskMap = new HashMap();
        avgBDiskMap = new HashMap();
        avgCDiskMap = new HashMap();
        avgDDiskMap = new HashMap();
        diskSamples = new HashMap();
        cpuSamplesB = new LinkedHashMap();
        cpuSamplesA = new LinkedHashMap();
        cpuSamplesD = new LinkedHashMap();
        cpuSamplesE = new LinkedHashMap();
        cpuSamplesF = new LinkedHashMap();
        cpuSamplesC = new LinkedHashMap();
        cpuSamplesG = new LinkedHashMap();
        loadValues = new HashMap();
        pagingStatsA = new HashMap();
        pagingStatsC = new HashMap();
        dmesgValues = new HashMap();
        pagingStatsE = new HashMap();
        new HashMap();
        new HashMap();
        pagingStatsF = new HashMap();
        new HashMap();
        fanValues = new HashMap();
        listsByKey = new HashMap();
        extendedSeriesByKey = new HashMap();
        diskStats = new HashMap();
        dateValueMap = new HashMap();
        recordDatesB = new ArrayList();
        filteredProcessRecords = new ArrayList();
        flagsByIndex = new HashMap();
        intervalsByIndex = new HashMap();
        pagingStatsL = new HashMap();
        cpuStats = new HashMap();
        memStats = new HashMap();
        netStats = new HashMap();
        diskEntries = new ArrayList();
        partitions = new ArrayList();
        cpuEntries = new ArrayList();
        memEntries = new ArrayList();
        netEntries = new ArrayList();
        gpuEntries = new ArrayList();
        biosEntries = new ArrayList();
        fsEntries = new ArrayList();
        batteryEntries = new ArrayList();
        thermalEntries = new ArrayList();
        spikeIndices = new ArrayList();
        errorList = new ArrayList();
        continuedHighIndices = new ArrayList();
        hintList = new ArrayList();
        lowIndices = new ArrayList();
        breakIndices = new ArrayList();
        elevatedIndices = new ArrayList();
        positiveContinuations = new ArrayList();
        ioList = new ArrayList();
        moderateIndices = new ArrayList();
        moderateContinuations = new ArrayList();
        fanList = new ArrayList();
        continuedRangeIndices = new ArrayList();
        rangeIndices = new ArrayList();
        aboveIntervalContinuations = new ArrayList();
        aboveIntervalIndices = new ArrayList();
        cronList = new ArrayList();
        hookList = new ArrayList();
        cgroupList = new ArrayList();
        processNamesA = new ArrayList();
        countChanges = new ArrayList();
        processNamesC = new ArrayList();
        hwmonEntries = new ArrayList();
        parsedResults = new LinkedHashMap();
        currentProcesses = new LinkedHashMap();
        previousProcesses = new LinkedHashMap();
        dateValueMap = new LinkedHashMap();
        // Runs after every reset above, so nothing it places in the shared collections is replaced
        // by a fresh one afterwards.
        seedDates();
        new TrunkData();
        // The prune and init steps below run after the split, so they see what it produced. They
        // all finish before anything is copied into the IndexRange.
        TrunkData trunkInfo = TokenSplitter.split(path, compressed, startDate, endDate);
        pruneEmptyProcesses();
        initGroups();
        initCpuStats();
        initProcessRecords();
        initIoStats();
        initNetStats();
        initMemStats();
        new ParseReport();

        IndexRange dataBean = new IndexRange();
        dataBean.compressedFiles = compressedFiles;
        dataBean.blockedValues = blockedValues;
        dataBean.errors = errors;
        dataBean.pendingValues = pendingValues;
        dataBean.logTimes = logTimes;
        dataBean.bootTimes = bootTimes;
        dataBean.cacheValues2 = cacheValues2;
        // processSelector is static on IndexRange, so every IndexRange shares one selector,
        // replaced with a new one on each call.
        IndexRange.processSelector = new MemoryProcessSelector();
        dataBean.previousValues = previousValues;
        dataBean.userCpuPercentValues = userCpuPercentValues;
        dataBean.packages = packages;
        dataBean.drivers = drivers;
        dataBean.kernelParams = kernelParams;
        dataBean.groups = groups;
        dataBean.sensors = sensors;
        dataBean.ports = ports;
        dataBean.cpuValues = cpuValues;
        dataBean.processEntries = processEntries;
        dataBean.processCounts = processCounts;
        dataBean.processTotals = processTotals;
        dataBean.blocksInValues = blocksInValues;
        dataBean.blocksOutValues = blocksOutValues;
        dataBean.dates = dates;
        dataBean.allProcesses = allProcesses;
        dataBean.links = links;
        dataBean.flaggedProcesses = flaggedProcesses;
        dataBean.events = events;
        dataBean.diskEntries = diskEntries;
        dataBean.partitions = partitions;
        dataBean.cpuEntries = cpuEntries;
        dataBean.memEntries = memEntries;
        dataBean.netEntries = netEntries;
        dataBean.gpuEntries = gpuEntries;
        dataBean.biosEntries = biosEntries;
        dataBean.fsEntries = fsEntries;
        dataBean.batteryEntries = batteryEntries;
        dataBean.thermalEntries = thermalEntries;
        dataBean.listsByKey = listsByKey;
        dataBean.fanValues = fanValues;
        dataBean.diskSamples = diskSamples;
        dataBean.extendedSeriesByKey = extendedSeriesByKey;
        dataBean.avgSeriesEDisk = avgSeriesEDisk;
        dataBean.avgSeriesFDisk = avgSeriesFDisk;
        dataBean.avgSeriesADisk = avgSeriesADisk;
        dataBean.avgSeriesBDisk = avgSeriesBDisk;
        dataBean.avgSeriesCDisk = avgSeriesCDisk;
        dataBean.avgSeriesDDisk = avgSeriesDDisk;
        dataBean.cpuSamplesA = cpuSamplesA;
        dataBean.cpuSamplesD = cpuSamplesD;
        dataBean.cpuSamplesE = cpuSamplesE;
        dataBean.cpuSamplesF = cpuSamplesF;
        dataBean.cpuSamplesB = cpuSamplesB;
        dataBean.cpuSamplesC = cpuSamplesC;
        // These values are fixed here, not taken from the parse. enabled is always false and
        // osName is always "Linux" whatever the static osName field holds. maxRows and maxColumns
        // are always 0.
        dataBean.enabled = false;
        dataBean.label = trunkInfo.label;
        // displayLabel starts out equal to the label taken from the trunk.
        dataBean.displayLabel = dataBean.label;
        dataBean.osName = "Linux";
        dataBean.maxRows = 0;
        dataBean.maxColumns = 0;
        dataBean.timestamps = trunkInfo.timestamps;
        dataBean.values = trunkInfo.values;
        dataBean.startTime = trunkInfo.startTime;
        dataBean.endTime = trunkInfo.endTime;
        dataBean.fileNames = trunkInfo.fileNames;
        dataBean.intervalSeconds = trunkInfo.intervalSeconds;
        dataBean.sampleCount = trunkInfo.sampleCount;
        // The interval and column offset are stored both in IndexRange's static fields and in this
        // class's own. This happens before computeIntervalRates and the mark steps run, so helpers
        // reading either copy see the trunk's values.
        IndexRange.intervalMap = trunkInfo.intervalMap;
        intervalSeconds = trunkInfo.intervalSeconds;
        IndexRange.columnOffset = trunkInfo.columnOffset;
        columnOffset = trunkInfo.columnOffset;
        // Works on compressedFiles as filled so far and on the trunk's interval map, so it has to
        // stay after the interval map is stored.
        computeIntervalRates(compressedFiles, trunkInfo.intervalMap);
        dataBean.dateValueMap = dateValueMap;
        dataBean.processRecords = processRecords;
        IndexRange.processNamesA = processNamesA;
        IndexRange.countChanges = countChanges;
        IndexRange.processNamesC = processNamesC;
        IndexRange.hwmonEntries = hwmonEntries;
        IndexRange.currentProcesses = currentProcesses;
        IndexRange.parsedResults = parsedResults;
        markSpikeIndices(previousValues);

        // Each result list is copied after the step that fills it. The copy is by reference, so
        // this order only matters if a step assigns a new list to the field. Keeping it means the
        // IndexRange gets whatever list the step leaves in place.
        dataBean.spikeIndices = spikeIndices;
        dataBean.errorList = errorList;
        dataBean.continuedHighIndices = continuedHighIndices;

        double rangeAverage = markRangesAndAverage(kernelParams);

        dataBean.continuedRangeIndices = continuedRangeIndices;
        dataBean.rangeIndices = rangeIndices;
        dataBean.rangeAverage = rangeAverage;

        markLowValues(cpuValues);
        // Set after markLowValues, so the later mark steps and the returned result see marked as
        // false whatever that step left.
        IndexRange.marked = false;
        // Stored again after markLowValues, so the later steps and callers see the trunk's offset
        // whatever the marking left in IndexRange.columnOffset.
        IndexRange.columnOffset = trunkInfo.columnOffset;
        dataBean.lowIndices = lowIndices;
        dataBean.hintList = hintList;
        dataBean.breakIndices = breakIndices;
        markModerateValues(ports);
        dataBean.moderateIndices = moderateIndices;
        dataBean.ioList = ioList;
        dataBean.moderateContinuations = moderateContinuations;
        dataBean.allValues = allValues;
        dataBean.extraValues = extraValues;
        dataBean.additionalValues = additionalValues;
        // These mark steps take no arguments and work on the shared fields. Their result lists are
        // copied only once all of them and markAboveInterval have run.
        markPositiveValues();
        markElevatedValues();
        markPercentRanges();
        markAboveInterval(drivers);
        // Copied only after every mark step, so IndexRange gets the flag values those steps leave.
        IndexRange.ioHeaderSeen = ioHeaderSeen;
        IndexRange.isVirtual = isVirtual;
        dataBean.aboveIntervalContinuations = aboveIntervalContinuations;
        dataBean.aboveIntervalIndices = aboveIntervalIndices;
        dataBean.cronList = cronList;
        dataBean.hookList = hookList;
        dataBean.cgroupList = cgroupList;
        dataBean.elevatedContinuations = elevatedContinuations;
        dataBean.percentRangeIndices = percentRangeIndices;
        dataBean.positiveIndices = positiveIndices;
        dataBean.percentRangeContinuations = percentRangeContinuations;
        dataBean.elevatedIndices = elevatedIndices;
        dataBean.positiveContinuations = positiveContinuations;
        dataBean.fanList = fanList;
        // Each init step here comes before the copy of its stats map, for the same reason as the
        // result lists above.
        initFanStats();
        dataBean.memStats = memStats;
        initCpuSamples();
        dataBean.cpuStats = cpuStats;
        initSlabStats();
        dataBean.diskStats = diskStats;
        // The report is built after all mark and init steps. counterSeriesByKey and
        // hasNonZeroValue are then set on it from this class's state, replacing whatever
        // buildReport put in those fields.
        ParseReport report = AdvmParser.buildReport();
        report.counterSeriesByKey = counterSeriesByKey;
        report.hasNonZeroValue = hasNonZeroValue;
        dataBean.errorCount = errorCount;
        dataBean.active = active;
        dataBean.finished = finished;
        dataBean.columnIndex = columnIndex;
        dataBean.depth = depth;
        IndexRange.hasGpu = hasGpu;
        IndexRange.hasSwap = hasSwap;
        dataBean.index = index;
        dataBean.blockIndex = blockIndex;
        // Runs before flagsByIndex and intervalsByIndex are published, so IndexRange receives the
        // maps as this step leaves them.
        initFlags();
        dataBean.netStats = netStats;
        IndexRange.flagsByIndex = flagsByIndex;
        IndexRange.intervalsByIndex = intervalsByIndex;
        IndexRange.cpuSamplesG = cpuSamplesG;
        IndexRange.recordDatesB = recordDatesB;
        // Like processSelector, the report is static on IndexRange and belongs to the most recent
        // call.
        IndexRange.report = report;
        // Copied last, after every step of this call has run.
        dataBean.parseState = parseState;
        return dataBean;
    }
}
