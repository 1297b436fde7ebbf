package unnamed;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * OSWatcher analyzer
 */

public final class OswUtil {
  /**
   * All parsing state lives in static fields, so only one report can be built at a time.
   * Concurrent calls to generateReport would overwrite each other's series and lists. Several
   * fields here, such as referenceDate, osName, averageValue, sampleCount and outputPath, are not
   * reset at the start of generateReport and keep their values between calls.
   */
  private static Date referenceDate = null;
  private static String currentName = null;
  private static int lineNumber;
  private static int errorCount = 0;
  private static String osName = "UNKNOWN";
  private static String defaultLabel = "UNKNOWN";
  private static boolean enabled = true;
  private static boolean loaded = false;
  private static int intervalSeconds = 1;
  private static double averageValue = 0.0;
  private static int parseState = 0;
  private static int columnOffset = 1;
  private static int sampleOffset = 0;
  private static Date epochDate;
  private static int sampleCount = 0;
  private static int lastIndex = -1;
  private static String outputPath = null;
  private static int index = 0;
  private static int blockIndex = 0;
  private static boolean active = false;
  private static boolean finished = false;
  private static int counter = 0;
  private static boolean hasGpu = false;
  private static boolean hasSwap = false;
  private static int depth = 0;
  private static boolean isVirtual = false;
  private static boolean isCloud = false;
  private static boolean isDebug = false;
  private static boolean hasTimeRange = false;
  private static boolean warningRaised = false;
  private static boolean alertRaised = false;
  private static ArrayList compressedFiles = new ArrayList();
  private static ArrayList endTimes = new ArrayList();
  private static ArrayList blockedValues = new ArrayList();
  private static ArrayList bootTimes = new ArrayList();
  private static ArrayList buffersValues = new ArrayList();
  private static ArrayList cacheValues = new ArrayList();
  private static ArrayList previousValues = new ArrayList();
  private static ArrayList userCpuPercentValues = new ArrayList();
  private static ArrayList drivers = new ArrayList();
  private static ArrayList groups = new ArrayList();
  private static ArrayList kernelParams = new ArrayList();
  private static ArrayList sensors = new ArrayList();
  private static ArrayList ports = new ArrayList();
  private static ArrayList contextSwitchValues = new ArrayList();
  private static ArrayList dates = new ArrayList();
  private static ArrayList processRecords = new ArrayList();
  private static ArrayList cpuValues = new ArrayList();
  private static ArrayList cpuBusyValues = new ArrayList();
  private static ArrayList allProcesses = new ArrayList();
  private static ArrayList daemonProcesses = new ArrayList();
  private static ArrayList extraValues = new ArrayList();
  private static ArrayList events = new ArrayList();
  private static ArrayList flaggedProcesses = new ArrayList();
  private static ArrayList elevatedContinuations = new ArrayList();
  private static ArrayList continuedHighIndices = new ArrayList();
  private static ArrayList breakIndices = new ArrayList();
  private static ArrayList aboveIntervalContinuations = new ArrayList();
  private static ArrayList aboveIntervalIndices = new ArrayList();
  private static ArrayList continuedRangeIndices;
  private static ArrayList fanList;
  private static ArrayList cronList;
  private static ArrayList hookList;
  private static ArrayList ioList;
  private static ArrayList pendingEntries;
  private static ArrayList rangeStarts;
  private static ArrayList rangeEnds;
  private static ArrayList peakIndices;
  private static ArrayList troughIndices;
  private static LinkedHashMap parsedResults;
  private static LinkedHashMap currentProcesses;
  private static LinkedHashMap previousProcesses;
  private static ArrayList processNames;
  private static ArrayList countChanges;
  private static ArrayList changedProcesses;
  private static ArrayList exitedProcesses;
  private static LinkedHashMap diskReadSeries;
  private static LinkedHashMap diskWriteSeries;
  private static LinkedHashMap diskWaitSeries;
  private static LinkedHashMap diskServiceSeries;
  private static LinkedHashMap diskQueueSeries;
  private static LinkedHashMap diskUtilSeries;
  private static HashMap diskReadTotals;
  private static HashMap diskWriteTotals;
  private static LinkedHashMap ioReadSeries;
  private static LinkedHashMap ioWriteSeries;
  private static HashMap diskWaitTotals;
  private static HashMap diskServiceTotals;
  private static HashMap diskQueueTotals;
  private static HashMap diskUtilTotals;
  private static HashMap ioReadTotals;
  private static HashMap ioWriteTotals;
  private static LinkedHashMap cpuSeries;
  private static LinkedHashMap memSeries;
  private static LinkedHashMap pagingSeries;
  private static LinkedHashMap swapSeries;
  private static LinkedHashMap netSeries;
  private static LinkedHashMap diskSeries;
  private static LinkedHashMap loadSeries;
  private static HashMap cpuTotals;
  private static HashMap memTotals;
  private static HashMap pagingTotals;
  private static HashMap swapTotals;
  private static HashMap netTotals;
  private static HashMap diskTotals;
  private static HashMap dateValueMap;
  private static HashMap cpuAverages;
  private static HashMap memAverages;
  private static HashMap pagingAverages;
  private static HashMap netAverages;
  private static HashMap loadAverages;
  private static HashMap loadPeaks;
  private static HashMap loadTotals;
  private static ArrayList recordTimes;
  private static ArrayList recordDates;
  private static ArrayList recordValues;
  private static HashMap memStats;
  private static HashMap swapStats;
  private static HashMap pagingStats;
  private static HashMap cpuStats;
  private static HashMap diskAverages;
  private static HashMap ioAverages;
  private static ArrayList risingIndices;
  private static ArrayList risingStarts;
  private static ArrayList risingEnds;
  private static ArrayList lowIndices;
  private static ArrayList lowStarts;
  private static ArrayList lowEnds;
  private static ArrayList moderateIndices;
  private static ArrayList moderateStarts;
  private static ArrayList moderateEnds;
  private static ArrayList averageIndices;
  private static ArrayList averageRanges;
  private static ArrayList percentRanges;
  private static ArrayList intervalIndices;
  private static ArrayList intervalStarts;
  private static ArrayList intervalEnds;

  /**
   * Records processes that were in the previous snapshot but are gone from the current one. Only
   * keys of previousMap are walked, so a pid that appears only in currentMap is ignored. Both maps
   * must hold String pid keys and ProcessRecord values, or the casts below throw
   * ClassCastException.
   */
  private static void findExitingProcesses(String timestamp, HashMap currentMap, HashMap previousMap, int count) {

    Set keys;

    Iterator iter = (keys = previousMap.entrySet()).iterator();

    new ProcessRecord();

    Date snapDate = new Date();

    // The pattern expects the month abbreviation, day, time and year, in that order. Month names
    // are parsed in the default locale.
    SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

    try {
      // If parsing fails, the message is printed and snapDate keeps the current clock time.
      // Records from that call are then stamped with the parse time, not the snapshot time.
      snapDate = format.parse(timestamp);
    } catch (ParseException e) {
      System.out.println("An exception occured in findExitingProcesses");
    }

    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();

      entry.getKey();

      ProcessRecord oldEntry = (ProcessRecord) entry.getValue();

      String pidKey = (String) entry.getKey();

      if (!currentMap.containsKey(pidKey)) {
        // Each previous record must have a non-null command; indexOf on null throws
        // NullPointerException.
        int idx1 = oldEntry.command.indexOf("oswbb");
        int idx2 = oldEntry.command.indexOf("vmstat");
        int idx3 = oldEntry.command.indexOf("iostat");
        int idx4 = oldEntry.command.indexOf("xtop");
        int idx5 = oldEntry.command.indexOf("mpstat");
        int idx6 = oldEntry.command.indexOf("ps -ae");
        int idx7 = oldEntry.command.indexOf("sort -nr -k");
        int idx8 = oldEntry.command.indexOf("ps -e -o user,pid,");
        int idx9 = oldEntry.command.indexOf("sar -d 1 3");
        int idx10 = oldEntry.command.indexOf("ifconfig -a");
        int idx11 = oldEntry.command.indexOf("top -d2 -s1");
        int idx12 = oldEntry.command.indexOf("top -b -n2 -d1");
        int idx13 = oldEntry.command.indexOf("OSWatcher");

        // skip the collector's own commands
        if ((idx1 < 0) && (idx2 < 0) && (idx3 < 0) && (idx4 < 0) && (idx5 < 0) && (idx6 < 0) && (idx7 < 0)
            && (idx8 < 0) && (idx9 < 0) && (idx10 < 0) && (idx11 < 0) && (idx12 < 0) && (idx13 < 0)) {
          // Only pid, command, user, memPercent and rss are copied. snapTime is the time of the
          // snapshot in which the process was first missing, not the time it was last seen.
          ProcessRecord exitedEntry = new ProcessRecord();

          exitedEntry.pid = pidKey;

          exitedEntry.command = oldEntry.command;

          exitedEntry.user = oldEntry.user;

          exitedEntry.memPercent = oldEntry.memPercent;

          exitedEntry.rss = oldEntry.rss;

          exitedEntry.snapTime = snapDate;

          // The list is replaced only in generateReport, so exits from successive snapshots within
          // one report build up here.
          exitedProcesses.add(exitedEntry);
        }
      }
    }
  }

  /**
   * Main data parser and report generator
   */

  public static IndexRange generateReport(String rootDir, boolean isCompressed, String providedVersion, String version,
      NetstatOptions map, Date startDate, Date endDate, TokenSplitter versionInfo, boolean collectCpuData,
      boolean collectIoData, boolean includeProcData, boolean loadAllStats, boolean includeNetwork,
      boolean includeDateValues, boolean includeMemInfo, FileRange fileRange) {

    // Reset per-run flags and counters before any loader runs, so a second report does not inherit
    // state from the first.
    hasTimeRange = false;
    warningRaised = false;
    alertRaised = false;

    boolean hasProcData = false;

    currentName = null;
    lineNumber = 0;
    errorCount = 0;
    columnOffset = 1;
    index = 0;
    blockIndex = 0;
    active = false;
    finished = false;
    counter = 0;
    depth = 0;
    hasGpu = false;
    hasSwap = false;
    isVirtual = false;
    isCloud = false;
    isDebug = false;

    // Fresh instances are created rather than cleared because a previously returned IndexRange
    // holds references to the old lists and maps. Clearing them would empty that earlier result.
    compressedFiles = new ArrayList();
    bootTimes = new ArrayList();
    endTimes = new ArrayList();
    blockedValues = new ArrayList();
    buffersValues = new ArrayList();
    cacheValues = new ArrayList();
    userCpuPercentValues = new ArrayList();
    previousValues = new ArrayList();
    drivers = new ArrayList();
    groups = new ArrayList();
    kernelParams = new ArrayList();
    sensors = new ArrayList();
    ports = new ArrayList();
    contextSwitchValues = new ArrayList();
    sampleTimes = new ArrayList();
    sampleValues = new ArrayList();
    sampleCounts = new ArrayList();
    dates = new ArrayList();
    processRecords = new ArrayList();
    cpuValues = new ArrayList();
    cpuBusyValues = new ArrayList();
    allProcesses = new ArrayList();
    daemonProcesses = new ArrayList();
    events = new ArrayList();
    extraValues = new ArrayList();
    flaggedProcesses = new ArrayList();
    elevatedContinuations = new ArrayList();
    positiveRanges = new ArrayList();
    percentEnds = new ArrayList();
    elevatedIndices = new ArrayList();
    continuedHighIndices = new ArrayList();
    breakIndices = new ArrayList();
    extraSamples = new ArrayList();
    aboveIntervalContinuations = new ArrayList();
    aboveIntervalIndices = new ArrayList();
    new ArrayList();
    continuedRangeIndices = new ArrayList();

    NetstatResult netstatResult = new NetstatResult();

    diskReadSeries = new LinkedHashMap();
    diskWriteSeries = new LinkedHashMap();
    diskWaitSeries = new LinkedHashMap();
    diskServiceSeries = new LinkedHashMap();
    diskQueueSeries = new LinkedHashMap();
    diskUtilSeries = new LinkedHashMap();
    ioReadSeries = new LinkedHashMap();
    ioWriteSeries = new LinkedHashMap();
    diskReadTotals = new HashMap();
    diskWriteTotals = new HashMap();
    diskWaitTotals = new HashMap();
    diskServiceTotals = new HashMap();
    diskQueueTotals = new HashMap();
    diskUtilTotals = new HashMap();
    ioReadTotals = new HashMap();
    ioWriteTotals = new HashMap();
    diskAverages = new HashMap();
    ioAverages = new HashMap();
    memSeries = new LinkedHashMap();
    cpuSeries = new LinkedHashMap();
    swapSeries = new LinkedHashMap();
    netSeries = new LinkedHashMap();
    diskSeries = new LinkedHashMap();
    pagingSeries = new LinkedHashMap();
    loadSeries = new LinkedHashMap();
    memTotals = new HashMap();
    cpuTotals = new HashMap();
    pagingTotals = new HashMap();
    swapTotals = new HashMap();
    netTotals = new HashMap();
    new HashMap();
    new HashMap();
    diskTotals = new HashMap();
    new HashMap();
    pagingAverages = new HashMap();
    cpuAverages = new HashMap();
    memAverages = new HashMap();
    netAverages = new HashMap();
    pagingStats = new HashMap();
    dateValueMap = new HashMap();
    recordDates = new ArrayList();
    recordValues = new ArrayList();
    loadAverages = new HashMap();
    loadPeaks = new HashMap();
    loadTotals = new HashMap();
    memStats = new HashMap();
    swapStats = new HashMap();
    cpuStats = new HashMap();
    risingIndices = new ArrayList();
    risingStarts = new ArrayList();
    risingEnds = new ArrayList();
    lowIndices = new ArrayList();
    lowStarts = new ArrayList();
    lowEnds = new ArrayList();
    positiveIndices = new ArrayList();
    percentStarts = new ArrayList();
    usageEnds = new ArrayList();
    moderateIndices = new ArrayList();
    moderateStarts = new ArrayList();
    moderateEnds = new ArrayList();
    percentRanges = new ArrayList();
    averageRanges = new ArrayList();
    averageIndices = new ArrayList();
    intervalIndices = new ArrayList();
    intervalStarts = new ArrayList();
    intervalEnds = new ArrayList();
    usageIndices = new ArrayList();
    usageRanges = new ArrayList();
    processNames = new ArrayList();
    countChanges = new ArrayList();
    changedProcesses = new ArrayList();
    exitedProcesses = new ArrayList();
    parsedResults = new LinkedHashMap();
    currentProcesses = new LinkedHashMap();
    previousProcesses = new LinkedHashMap();

    initEpoch();

    if (includeProcData) {
      hasProcData = StatsMath.hasProcessData(rootDir, isCompressed);
    }

    // CPU counts are loaded for every OS; the CPU and IO series below are loaded only for Linux.
    StatsMath.loadCpuCounts(rootDir, isCompressed, map);

    boolean timeRangeLoaded = StatsMath.loadTimeRange(rootDir, isCompressed, map, startDate, endDate, fileRange);

    // providedVersion must be non-null and match exactly, including case. "linux" skips this
    // block.
    if (collectCpuData && providedVersion.equals("Linux")) {
      StatsMath.loadCpuSeries(rootDir, isCompressed, map, startDate, endDate, fileRange);

      padPidSeries();

      StatsMath.loadCpuDetails(rootDir, isCompressed, map, startDate, endDate, fileRange);

      // The averages run after both series and detail loads, so they cover every sample parsed for
      // the range.
      computeDiskReadAverages();

      computeDiskWriteAverages();

      computeDiskWaitAverages();

      computeDiskServiceAverages();

      computeDiskQueueAverages();

      computeDiskUtilAverages();
    }

    if (collectIoData && providedVersion.equals("Linux")) {
      // The IO loaders are bounded by startDate and fileRange only; endDate is not passed.
      StatsMath.loadIoStats(rootDir, isCompressed, map, startDate, fileRange);

      initPidStats();

      StatsMath.loadIoDetails(rootDir, isCompressed, map, startDate, fileRange);

      computeIoReadAverages();

      computeIoWriteAverages();
    }

    if (hasProcData) {
      /* parse Process data */

      StatsMath.loadProcessData(rootDir, isCompressed, version, map, startDate, endDate, fileRange);

      /* prune any empty processes */

      pruneEmptyProcesses();

      sumCpuSamples();

      sumProcSamples();

      sumPagingSamples();

      sumMemSamples();

      sumNetSamples();

      sumDiskSamples();
    }

    boolean containsVmstat;

    if (containsVmstat = StatsMath.hasVmstatFile(rootDir, isCompressed)) {
      StatsMath.loadMemoryData(rootDir, isCompressed, map, startDate, endDate, fileRange);
    }

    new StatusInfo();

    StatusInfo statusInfo;

    // versionInfo.version must be non-null. Any value not starting with "v8", such as "v7" or
    // "v9", goes through the V7 loader.
    if (!versionInfo.version.startsWith("v8")) {
      statusInfo = StatsMath.loadStatusV7(rootDir, isCompressed, map, startDate, endDate, fileRange);
    } else {
      statusInfo = StatsMath.loadStatusV8(rootDir, isCompressed, map, startDate, endDate, fileRange);
    }

    intervalSeconds = statusInfo.priority;
    defaultLabel = statusInfo.status;

    MemoryProcessSelector memoryResult = new MemoryProcessSelector();

    // On other platforms, or when memory info is not requested, the result carries an empty
    // MemoryProcessSelector.
    if (providedVersion.equals("Linux") && includeMemInfo) {
      memoryResult = parseMemInfo(rootDir, isCompressed);
    }

    // This stays true for non-Linux systems and for any kernel-check result other than 1. The
    // netstat result stays the empty default for unlisted OS names and for check results other
    // than 0 or 1.
    boolean isLinuxKernel = true;

    if (includeNetwork) {
      if (providedVersion.equals("SunOS")) {
        netstatResult = SunOsNetworkWriter.parseNetwork(rootDir, isCompressed, map, startDate, endDate,
            fileRange);
      } else if (providedVersion.equals("Linux")) {
        int kernelCheckResult;
        if ((kernelCheckResult = StatsMath.detectNetworkKind(rootDir, isCompressed)) == 0) {
          netstatResult = LinuxNetworkWriter.parseNetwork(rootDir, isCompressed, map, startDate, endDate,
              fileRange);
        } else if (kernelCheckResult == 1) {
          isLinuxKernel = false;
          netstatResult = LegacyLinuxNetworkWriter.parseNetwork(rootDir, isCompressed, map, startDate,
              endDate, fileRange);
        }
      } else if (providedVersion.equals("AIX")) {
        netstatResult = AixNetworkWriter.parseNetwork(rootDir, isCompressed, map, startDate, endDate,
            fileRange);
      } else if (providedVersion.equals("HP-UX")) {
        netstatResult = HpUxNetworkWriter.parseNetwork(rootDir, isCompressed, map, startDate, endDate,
            fileRange);
      }
    }

    IndexRange result = new IndexRange();

    // Result fields share the same list and map instances as the statics; nothing is copied.
    result.compressedFiles = compressedFiles;
    result.bootTimes = bootTimes;
    result.endTimes = endTimes;
    result.blockedValues = blockedValues;
    result.buffersValues = buffersValues;
    result.cacheValues = cacheValues;
    result.userCpuPercentValues = userCpuPercentValues;
    result.previousValues = previousValues;
    result.version = versionInfo.version;
    // memInfo, attributes, rank, processNames and the other IndexRange.* fields assigned this way
    // are static. Each call overwrites them for every IndexRange, not just this result.
    IndexRange.memInfo = memoryResult;
    result.isModern = isLinuxKernel;
    result.drivers = drivers;
    result.groups = groups;
    result.kernelParams = kernelParams;
    result.sensors = sensors;
    result.contextSwitchValues = contextSwitchValues;
    result.ports = ports;
    result.dates = dates;
    result.processRecords = processRecords;
    result.cpuValues = cpuValues;
    result.cpuBusyValues = cpuBusyValues;
    result.sampleTimes = sampleTimes;
    result.sampleValues = sampleValues;
    result.sampleCounts = sampleCounts;
    result.allProcesses = allProcesses;
    result.daemonProcesses = daemonProcesses;
    result.events = events;
    result.extraValues = extraValues;
    result.flaggedProcesses = flaggedProcesses;
    result.elevatedContinuations = elevatedContinuations;
    result.continuedHighIndices = continuedHighIndices;
    result.breakIndices = breakIndices;
    result.cpuAverages = cpuAverages;
    result.memAverages = memAverages;
    result.pagingAverages = pagingAverages;
    result.diskAverages = diskAverages;
    result.netAverages = netAverages;
    result.ioAverages = ioAverages;
    result.ioReadSeries = ioReadSeries;
    result.ioWriteSeries = ioWriteSeries;
    result.diskReadSeries = diskReadSeries;
    result.diskWriteSeries = diskWriteSeries;
    result.diskWaitSeries = diskWaitSeries;
    result.diskServiceSeries = diskServiceSeries;
    result.diskQueueSeries = diskQueueSeries;
    result.diskUtilSeries = diskUtilSeries;
    result.cpuSeries = cpuSeries;
    result.swapSeries = swapSeries;
    result.netSeries = netSeries;
    result.diskSeries = diskSeries;
    result.memSeries = memSeries;
    result.pagingSeries = pagingSeries;
    result.hasProcData = hasProcData;
    result.timeRangeLoaded = timeRangeLoaded;
    result.label = defaultLabel;
    // defaultLabel comes from statusInfo.status and must be non-null here. Upper-casing uses the
    // default locale.
    result.upperLabel = defaultLabel.toUpperCase();
    result.osType = providedVersion;
    result.elapsed = 0;
    result.skipped = 0;
    result.source = statusInfo.source;
    result.category = statusInfo.category;
    result.detail = statusInfo.detail;
    result.priority = statusInfo.priority;
    result.severity = statusInfo.severity;
    IndexRange.attributes = statusInfo.attributes;

    intervalSeconds = statusInfo.priority;

    IndexRange.rank = statusInfo.rank;

    columnOffset = statusInfo.rank;

    // Runs after the status file is parsed, since it needs statusInfo.attributes.
    mergeStatusSamples(compressedFiles, statusInfo.attributes);

    if (loadAllStats) {
      loadAllSamples(rootDir, isCompressed, map, startDate, endDate, fileRange);
    }

    // dateValueMap ends up as an empty map unless the version starts with "v7" or "v8" and date
    // values were requested.
    dateValueMap = new HashMap();

    if ((versionInfo.version.startsWith("v7") || versionInfo.version.startsWith("v8")) && includeDateValues) {
      dateValueMap = StatsMath.loadDateValues(rootDir, isCompressed, map, startDate, endDate, fileRange);
    }

    result.dateValueMap = dateValueMap;
    result.extraSamples = extraSamples;
    IndexRange.processNames = processNames;
    IndexRange.countChanges = countChanges;
    IndexRange.changedProcesses = changedProcesses;
    IndexRange.exitedProcesses = exitedProcesses;
    IndexRange.currentProcesses = currentProcesses;
    IndexRange.parsedResults = parsedResults;

    // The marking passes run after all loaders have filled the lists they read.
    detectIncrease(drivers);
    markRanges(kernelParams);
    result.risingIndices = risingIndices;
    result.risingStarts = risingStarts;
    result.risingEnds = risingEnds;
    double avgValue = markRangesAndAverage(contextSwitchValues);
    result.averageRanges = averageRanges;
    result.averageIndices = averageIndices;
    result.averageValue = avgValue;
    markLowValues(cpuValues);
    IndexRange.pollingBreak = false;
    IndexRange.rank = statusInfo.rank;
    result.lowStarts = lowStarts;
    result.lowIndices = lowIndices;
    result.lowEnds = lowEnds;
    markModerateValues(processRecords);
    result.moderateStarts = moderateStarts;
    result.moderateIndices = moderateIndices;
    result.moderateEnds = moderateEnds;
    // These three fields are captured before markAboveInterval runs. They show its output only if
    // it adds to the existing lists rather than assigning new ones.
    result.aboveIntervalContinuations = aboveIntervalContinuations;
    result.aboveIntervalIndices = aboveIntervalIndices;
    result.continuedRangeIndices = continuedRangeIndices;

    markUsageRanges();

    // Percent ranges are marked only when the static averageValue is above zero. Otherwise
    // percentRanges stays empty as reset at the start. The avgValue returned at 582 is stored on
    // the result and is not what this test reads.
    if (averageValue > 0.0) {
      markPercentRanges();
    }

    markElevatedValues();

    markPositiveValues();

    markAboveInterval(sensors);
    result.intervalIndices = intervalIndices;
    result.intervalStarts = intervalStarts;
    result.intervalEnds = intervalEnds;
    result.usageIndices = usageIndices;
    result.usageRanges = usageRanges;
    result.positiveRanges = positiveRanges;
    result.percentEnds = percentEnds;
    result.percentIndices = percentIndices;
    result.usageStarts = usageStarts;
    result.percentStarts = percentStarts;
    result.usageEnds = usageEnds;
    result.positiveIndices = positiveIndices;
    result.elevatedRanges = elevatedRanges;
    result.elevatedIndices = elevatedIndices;
    IndexRange.isCloud = isCloud;
    IndexRange.isDebug = isDebug;
    IndexRange.currentName = currentName;
    result.percentRanges = percentRanges;
    // Each stats map is assigned after its collector runs, so the result holds the filled map.
    collectSwapStats();
    result.swapStats = swapStats;
    collectMemStats();
    result.memStats = memStats;
    collectPagingStats();
    result.pagingStats = pagingStats;
    IndexRange.hasTimeRange = hasTimeRange;
    IndexRange.warningRaised = warningRaised;
    IndexRange.alertRaised = alertRaised;
    result.errorCount = errorCount;
    result.active = active;
    result.finished = finished;
    result.counter = counter;
    result.depth = depth;
    IndexRange.hasGpu = hasGpu;
    IndexRange.hasSwap = hasSwap;
    result.index = index;
    result.blockIndex = blockIndex;
    collectCpuStats();
    result.cpuStats = cpuStats;
    IndexRange.loadAverages = loadAverages;
    IndexRange.loadPeaks = loadPeaks;
    IndexRange.loadSeries = loadSeries;
    IndexRange.recordDates = recordDates;
    IndexRange.netstatResult = netstatResult;
    result.parseState = parseState;

    return result;
  }

}
