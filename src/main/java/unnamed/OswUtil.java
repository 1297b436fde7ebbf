/*
 * Parses system monitoring text (vmstat, top, ps, iostat, meminfo and similar column output) into
 * static lists and maps, derives per-series averages, bands and flags, and hands references to
 * them out in a Settings2. generateReport and collect each replace most of the static collections,
 * run the parsers and then compute averages through sortByValue before running the mark methods.
 * Public entry points such as insertVmstatValues, parseProcessLine, recordSample and addListValue
 * take one parsed row at a time. The mark methods and processTopData record per-sample findings on
 * SlowdownRecords keyed by sample index in flagsByIndex, sharing one record per index, so the
 * loaders reset that map before parsing and publish it only after every mark step.
 * parseProcessLine keeps two process maps and compares them each time the sample index moves on.
 * All state is static, so only one load may run at a time, and each step depends on collections
 * that earlier steps filled.
 */
package unnamed;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

public final class OswUtil
{

  private static Date currentDate = null;
  /**
   * Holds the text cut from a top memory line just before it is parsed into baseline, so after a
   * run it keeps the last such text. generateReport resets it to null and later copies it to
   * Settings2.currentName, while collect leaves it as it was.
   */
  private static String currentName = null;
  /** Line number reported in error messages */
  private static int lineNumber;
  /**
   * Reset to 0 by both loaders and copied into the result's errorCount field; no method in this
   * class raises it.
   */
  private static int errorCount = 0;
  /** Look for this when parsing vmstat concerning the OS name. */
  private static String osName = "UNKNOWN";
  /**
   * Replaced in generateReport by the status text of the vmstat parse. It is then used for the
   * result's outputDir and, upper-cased, for its displayLabel.
   */
  private static String defaultLabel = "UNKNOWN";
  /**
   * Cleared by the first call with sample index 1, so the map rotation happens once per load (both
   * loaders set it again).
   */
  private static boolean enabled = true;
  /**
   * Set by addCounterSample when any fourth counter value parses above zero. Nothing in this class
   * clears it, not even the loaders, and collect copies it onto the report.
   */
  private static boolean hasNonZeroValue = false;
  /**
   * Seconds between samples, taken from the parse's priority value. markSpikeIndices and
   * markAboveInterval divide by it in double arithmetic, so a value of 0 gives an infinite or NaN
   * rate instead of throwing.
   */
  private static int intervalSeconds = 1;
  /**
   * Physical memory figure parsed from the first usable top memory line; for SunOS rows the
   * gigabyte count is multiplied by 1e9. markPercentRanges divides free memory by it, and both
   * loaders call that method only when this is above zero. Neither loader resets it, so a baseline
   * from an earlier run can carry over.
   */
  private static double baseline = 0.0;
  /**
   * processTopData sets this to 1 on every call and to 2 when a command holds "_lms". The value
   * copied to the result therefore reflects only the last row processed.
   */
  private static int parseState = 0;
  /**
   * Sample spacing in seconds, taken from the parse's rank value. computeIntervalRates treats 1 as
   * a request to start with empty interval maps, and any other value as the expected gap: 30, for
   * example, means an expected 30000 ms between samples.
   */
  private static int columnOffset = 1;
  /**
   * Number of rows processTopData kept for the current sample index. Its test caps it at 10, it
   * restarts at 0 when the index changes, and generateReport publishes it as columnIndex.
   */
  private static int counter = 0;
  /**
   * initEpoch sets this to a fixed early reference date. insertVmstatRow then overwrites it with
   * each sample's date, so each new date is compared with the previous sample's date and a
   * backwards step prints the bad-date warning.
   */
  private static Date epochDate;

  private static int bucketCount = 0;

  /**
   * Index of the last sample processTopData saw, used to detect the start of a new sample and
   * reset counter. Neither loader resets it.
   */
  private static int lastIndex = -1;

  /**
   * Timestamp text of the previous parseProcessLine call. It is passed to findExitingProcesses as
   * the exit time before it is replaced, so at that point it still names the sample just finished.
   */
  private static String outputPath = null;
  /**
   * Length of the longest series key registered by addSeries, putSeries or addSeriesIfAbsent,
   * published as deviceNameWidth.
   */
  private static int index = 0;
  /**
   * Length of the longest key registered by addExtendedSeries, published as blockIndex.
   */
  private static int blockIndex = 0;
  private static boolean active = false;
  /**
   * Set by detectIncrease when any w value exceeds the r value of the same sample, and copied to
   * the result's finished field.
   */
  private static boolean finished = false;
  private static int columnIndex = 0;
  private static boolean hasGpu = false;
  private static boolean hasSwap = false;
  private static int depth = 0;
  private static boolean cpuHeaderSeen = false;
  /**
   * Set by markPercentRanges when a sample's free memory is above 5% and at most 10% of baseline,
   * then copied to Settings2.ioHeaderSeen.
   */
  private static boolean ioHeaderSeen = false;
  /**
   * Set by markPercentRanges when a sample's free memory is 2% of baseline or less, then copied to
   * Settings2.isVirtual.
   */
  private static boolean isVirtual = false;

  private static boolean diskHeaderSeen = false;

  /**
   * Date of each vmstat sample, appended by insertVmstatRow and insertVmstatValues. Its positions
   * are the sample indices that findIndexRange and computeIntervalRates work with, and the list
   * becomes result.dates.
   */
  private static ArrayList compressedFiles = new ArrayList();
  /**
   * Dates added by addStartTime, published as iostatDates.
   */
  private static ArrayList errors = new ArrayList();

  private static ArrayList endTimes = new ArrayList();
  /**
   * Dates added by addRestartTime, one for each readable zzz line of the top files, published as
   * result.blockedValues.
   */
  private static ArrayList blockedValues = new ArrayList();

  /**
   * Dates added by addLogTime, published as nfsDates.
   */
  private static ArrayList logTimes = new ArrayList();
  /**
   * Dates added by addEndTime, published as bootTimes.
   */
  private static ArrayList bootTimes = new ArrayList();
  /** Its size is the number of samples captured */
  private static ArrayList buffersValues = new ArrayList();
  /**
   * Dates added by addRebootTime, published as rttDates.
   */
  private static ArrayList cacheValues = new ArrayList();
  /**
   * The r column of each vmstat row, published as runQueue. markSpikeIndices and detectIncrease
   * read it by sample position.
   */
  private static ArrayList previousValues = new ArrayList();
  /**
   * Each r value divided by the counter argument given to insertVmstatValues; for example, r of 8
   * with a counter of 4 stores 2.0.
   */
  private static ArrayList userCpuPercentValues = new ArrayList();
  /**
   * b column values, published as blockQueue.
   */
  private static ArrayList packages = new ArrayList();
  /**
   * w column values, published as waitQueue. markAboveInterval and detectIncrease read this list.
   */
  private static ArrayList drivers = new ArrayList();
  /**
   * Whole seconds between consecutive sample dates, appended by computeIntervalRates for every
   * pair it compares.
   */
  private static ArrayList groups = new ArrayList();
  /**
   * wa column values, published as cpuWaitIo. markRangesAndAverage marks them and returns their
   * mean.
   */
  private static ArrayList kernelParams = new ArrayList();
  /**
   * us column values, published as cpuUser.
   */
  private static ArrayList sensors = new ArrayList();
  /**
   * sy column values, published as cpuSystem. markModerateValues reads this list.
   */
  private static ArrayList ports = new ArrayList();
  /**
   * id column values, published as cpuIdle. markLowValues reads them, and for SunOS top files with
   * a PROCESS/NLWP header parseVmstatFiles takes its CPU figure from here by sample position.
   */
  private static ArrayList cpuValues = new ArrayList();
  /**
   * 100 minus each id value; for example, id 93 gives 7. Only insertVmstatRow fills this list.
   */
  private static ArrayList cpuBusyValues = new ArrayList();

  /**
   * swap, avm or swpd column values, whichever the header named last among those checks, published
   * as swapUsed.
   */
  private static ArrayList blocksInValues = new ArrayList();
  /**
   * free or fre column values, published as memFree. markPercentRanges turns them into percentages
   * of baseline.
   */
  private static ArrayList blocksOutValues = new ArrayList();
  /**
   * sr column values, published as scanRate. markUsageRanges reads this list.
   */
  private static ArrayList dates = new ArrayList();
  /**
   * Free memory as a percentage of baseline, appended by markPercentRanges when a baseline exists.
   */
  private static ArrayList contextSwitchValues = new ArrayList();
  /**
   * si or pi column values, published as pageInRate. markElevatedValues reads this list.
   */
  private static ArrayList allProcesses = new ArrayList();
  /**
   * so or po column values, published as pageOutRate. markPositiveValues reads this list.
   */
  private static ArrayList links = new ArrayList();
  /**
   * in column values, published as interrupts.
   */
  private static ArrayList flaggedProcesses = new ArrayList();
  /**
   * cs column values, published as contextSwitches.
   */
  private static ArrayList events = new ArrayList();

  /**
   * The maps and lists below that have no initializer start null and must be
   * assigned before processTopData or the average methods run, or the first add or put throws.
   */
  private static ArrayList daemonProcesses = new ArrayList();
  /**
   * The collections from diskEntries to thermalEntries are only reset by collect and copied into
   * its result; no method in this class adds to them.
   */
  private static ArrayList diskEntries = new ArrayList();
  private static ArrayList partitions = new ArrayList();

  /**
   * DateHelper rows from processTopData for non-root users at 50% CPU or more. collect resets this
   * list and publishes it as allValues, while generateReport does neither.
   */
  private static ArrayList allValues = new ArrayList();
  /**
   * DateHelper rows from processTopData for root-owned processes at 50% CPU or more.
   */
  private static ArrayList extraValues = new ArrayList();

  private static ArrayList cpuEntries = new ArrayList();
  private static ArrayList memEntries = new ArrayList();
  private static ArrayList netEntries = new ArrayList();
  private static ArrayList gpuEntries = new ArrayList();
  private static ArrayList biosEntries = new ArrayList();
  private static ArrayList fsEntries = new ArrayList();
  private static ArrayList batteryEntries = new ArrayList();
  private static ArrayList thermalEntries = new ArrayList();

  private static LinkedHashMap parsedResults = new LinkedHashMap();
  /**
   * Process records of the sample that parseProcessLine is currently reading, keyed by pid. A
   * later row with the same pid in the same sample replaces the earlier one.
   */
  private static LinkedHashMap currentProcesses = new LinkedHashMap();
  /**
   * Process records of the previous sample, compared with currentProcesses whenever the sample
   * index moves on.
   */
  private static LinkedHashMap previousProcesses = new LinkedHashMap();
  /**
   * Records whose cpuPercent changed between two samples, added by computeDifferences in mode 1,
   * largest change first.
   */
  private static ArrayList processNamesA;
  /**
   * Records whose vsz changed between two samples, added by computeDifferences in mode 2, largest
   * change first.
   */
  private static ArrayList countChanges;
  /**
   * Records of pids seen for the first time in a sample, excluding the collector's own commands.
   */
  private static ArrayList processNamesC;
  /**
   * Records of pids that were in the previous sample and are missing from the current one, added
   * by findExitingProcesses.
   */
  private static ArrayList hwmonEntries;
  /**
   * Descending averages built by the computeAvgDisk methods from the diskSamples series. The
   * HashMaps declared below hold the unsorted averages, and sortByValue empties them while
   * building these.
   */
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

  /**
   * Averages over each iostat series in fanValues, sorted descending: cpuSeries from serviceTime,
   * memSeries from percentBusy, pagingSeries from throughput, swapSeries from writesPerSec,
   * netSeries from readsPerSec and diskSeries from avgWait.
   */
  private static LinkedHashMap cpuSeries;
  private static LinkedHashMap memSeries;
  private static LinkedHashMap pagingSeries;
  private static LinkedHashMap swapSeries;
  private static LinkedHashMap netSeries;
  private static LinkedHashMap diskSeries;
  /**
   * Sample indices ordered by how far their gap to the next sample exceeded the expected interval,
   * largest ratio first, built by computeIntervalRates.
   */
  private static LinkedHashMap loadSeries;

  /**
   * Average of the CPU samples per key
   */
  private static HashMap cpuAverages;
  private static HashMap memAverages;
  private static HashMap pagingAverages;
  private static HashMap ioAverages;
  private static HashMap netAverages;
  private static HashMap diskAverages;
  /**
   * Values keyed by date, filled by recordDateValue or replaced by the map that parsePs returns.
   */
  private static HashMap dateValueMap;
  /**
   * NetworkInterfaceStats per interface key, created by addCounterSeries and filled by
   * addCounterSample.
   */
  private static HashMap counterSeriesByKey;
  /**
   * Lists per key filled by addListValue. countsByKey holds a status number per key that
   * addListValue only ever raises: 1 for a value above 5, 2 for an unparseable value containing
   * '*', and 3 for any other unparseable value.
   */
  private static HashMap listsByKey;
  private static HashMap countsByKey;
  /**
   * ResultLists per iostat device key. addSample and recordSample append to all eight of its lists
   * together, so they stay the same length; the averages, band marks and network buckets all
   * iterate this map.
   */
  private static HashMap fanValues;
  /**
   * Per-key flag set by recordSample when the key got a sample in the current round.
   * fillMissingSeries pads the keys still marked false and then clears every flag.
   */
  private static HashMap dirtyByKey;
  /**
   * AppIoMetrics per key, created by addExtendedSeries and filled by addExtendedSample.
   */
  private static HashMap extendedSeriesByKey;
  /**
   * One SlowdownRecord per sample index. It collects every flag that the mark methods,
   * processTopData and parseProcessLine set for that sample.
   */
  private static HashMap flagsByIndex;
  /**
   * SlowdownRecords for sample indices whose gap to the next sample exceeded the threshold.
   * computeIntervalRates puts the same object into flagsByIndex.
   */
  private static HashMap intervalsByIndex;
  /**
   * Gap ratio per flagged sample index. sortByValue empties this map while building loadSeries.
   */
  private static HashMap pagingStatsM;
  /**
   * DateHelper rows kept by processTopData, keyed by sample index, a space and the pid, for
   * example "3 1234". parseProcessLine looks rows up by the same key.
   */
  private static HashMap processByKey;
  /**
   * Dates of the rows processTopData kept, in arrival order. parseProcessLine searches this list
   * for a date at or after a ps row's time.
   */
  private static ArrayList recordDates;
  /**
   * The DateHelper rows that match recordDates, published as Settings2.recordDatesB.
   */
  private static ArrayList recordDatesB;
  /**
   * ProcessRecords built by parseProcessLine for rows whose key is found in processByKey.
   */
  private static ArrayList filteredProcessRecords;
  /**
   * MemParameters per iostat key, from markCpuBands, markMemBands and markDiskBands. netStats
   * instead holds one bucket map per key from computeNetBuckets.
   */
  private static HashMap cpuStats;
  private static HashMap memStats;
  private static HashMap diskStats;
  private static HashMap netStats;
  /** A hashmap of the price series, keyed by pid. */
  private static HashMap diskSamples;
  /** Same as above except they are named rather than numbered */
  private static HashMap pidStats;

  /**
   * Sample index lists filled by the mark methods and copied into the result. Most come in pairs:
   * a list of hits, and a list of hits whose previous sample was also a hit.
   */
  private static ArrayList spikeIndices;
  private static ArrayList errorList;
  private static ArrayList hintList;
  private static ArrayList lowIndices;
  private static ArrayList ioList;
  private static ArrayList moderateIndices;
  private static ArrayList moderateContinuations;
  private static ArrayList rangeIndices;
  private static ArrayList continuedRangeIndices;
  private static ArrayList fanList;
  private static ArrayList cronList;
  private static ArrayList hookList;
  private static ArrayList cgroupList;
  private static ArrayList percentContinuations;
  private static ArrayList percentIndices;
  private static ArrayList detailList;
  private static ArrayList spareList;
  private static ArrayList elevatedIndices;
  private static ArrayList positiveContinuations;
  private static ArrayList positiveIndices;
  private static ArrayList workList;
  private static ArrayList holdList;
  private static ArrayList tailList;
  private static ArrayList headList;

  /**
   * Set by parseProcessLine's date search and read right after it in the same call.
   */
  private static boolean foundMatch = false;
  /**
   * Sample index of the previous parseProcessLine call. Because it starts at -2, the first call's
   * index, even -1, counts as a change. Neither loader resets it.
   */
  private static int lastProcessedIndex = -2;

  static {
    // Allocations whose results are not kept
    new ArrayList();
    new LinkedHashMap();
    // Assigns the collections declared without initializers, so adds and puts work even before a
    // loader runs. Both loaders later replace most of them.
    processNamesA = new ArrayList();
    countChanges = new ArrayList();
    processNamesC = new ArrayList();
    hwmonEntries = new ArrayList();
    avgSeriesEDisk = new LinkedHashMap();
    avgSeriesFDisk = new LinkedHashMap();
    avgSeriesADisk = new LinkedHashMap();
    avgSeriesBDisk = new LinkedHashMap();
    avgSeriesCDisk = new LinkedHashMap();
    avgSeriesDDisk = new LinkedHashMap();
    avgEProcMap = new HashMap();
    avgFProcMap = new HashMap();
    avgSeriesEProc = new LinkedHashMap();
    avgSeriesFProc = new LinkedHashMap();
    avgEDiskMap = new HashMap();
    avgFDiskMap = new HashMap();
    avgADiskMap = new HashMap();
    avgBDiskMap = new HashMap();
    avgCDiskMap = new HashMap();
    avgDDiskMap = new HashMap();
    cpuSeries = new LinkedHashMap();
    memSeries = new LinkedHashMap();
    pagingSeries = new LinkedHashMap();
    swapSeries = new LinkedHashMap();
    netSeries = new LinkedHashMap();
    diskSeries = new LinkedHashMap();
    loadSeries = new LinkedHashMap();
    cpuAverages = new HashMap();
    memAverages = new HashMap();
    pagingAverages = new HashMap();
    ioAverages = new HashMap();
    netAverages = new HashMap();
    new HashMap();
    new HashMap();
    diskAverages = new HashMap();
    new HashMap();
    dateValueMap = new HashMap();
    counterSeriesByKey = new HashMap();
    listsByKey = new HashMap();
    countsByKey = new HashMap();
    fanValues = new HashMap();
    dirtyByKey = new HashMap();
    extendedSeriesByKey = new HashMap();
    flagsByIndex = new HashMap();
    intervalsByIndex = new HashMap();
    pagingStatsM = new HashMap();
    processByKey = new HashMap();
    new HashMap();
    recordDates = new ArrayList();
    recordDatesB = new ArrayList();
    filteredProcessRecords = new ArrayList();
    cpuStats = new HashMap();
    memStats = new HashMap();
    diskStats = new HashMap();
    netStats = new HashMap();
    diskSamples = new HashMap();
    pidStats = new HashMap();
    spikeIndices = new ArrayList();
    errorList = new ArrayList();
    // continuedHighIndices, breakIndices, aboveIntervalContinuations, aboveIntervalIndices,
    // elevatedContinuations and processRecords are declared further down with their own
    // initializers. Those initializers run after this block in textual order and replace the lists
    // assigned here.
    continuedHighIndices = new ArrayList();
    hintList = new ArrayList();
    lowIndices = new ArrayList();
    breakIndices = new ArrayList();
    ioList = new ArrayList();
    moderateIndices = new ArrayList();
    moderateContinuations = new ArrayList();
    rangeIndices = new ArrayList();
    continuedRangeIndices = new ArrayList();
    fanList = new ArrayList();
    aboveIntervalContinuations = new ArrayList();
    aboveIntervalIndices = new ArrayList();
    cronList = new ArrayList();
    hookList = new ArrayList();
    cgroupList = new ArrayList();
    percentContinuations = new ArrayList();
    percentIndices = new ArrayList();
    detailList = new ArrayList();
    elevatedContinuations = new ArrayList();
    spareList = new ArrayList();
    elevatedIndices = new ArrayList();
    positiveContinuations = new ArrayList();
    positiveIndices = new ArrayList();
    workList = new ArrayList();
    processRecords = new ArrayList();
    holdList = new ArrayList();
    tailList = new ArrayList();
    headList = new ArrayList();
  }


 /**
   * Runs the given command and returns the lines of its standard output.
   */
  public static String[] runCommand(String command, int timeout) throws IOException {
    // Standard output lines in order; standard error is not collected.
    ArrayList commandOutputList = new ArrayList();
    String line = null;
    // Runtime.exec with a single string splits the command on whitespace without honouring quotes,
    // so a path containing spaces becomes several arguments. An IOException here means the program
    // could not be started, and isUnixAvailable relies on exactly that.
    Process process = Runtime.getRuntime().exec(command);
    final InputStream inputStream = process.getInputStream();
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    try {
    // Reads to end of stream before waiting, so the method returns only after the process has
    // closed its output.
    while ((line = reader.readLine()) != null) {
      commandOutputList.add(line);
    }
    try {
      // On interrupt the message is printed and execution goes on to exitValue.
      process.waitFor();
    } catch (InterruptedException ex) {
      System.err.println("process was interrupted");
    }
    int exitValue = process.exitValue();
    // Prints the message only for exit status 2. Any other status, zero or not, is silent, and the
    // collected output is returned either way.
    if (exitValue !=0 && exitValue == 2) {
      System.err.println("This directory already exists. Rewriting...");
    }
    } finally {
      reader.close();
      process.getErrorStream().close();
      process.getOutputStream().close();
    }
    // toArray with a zero-length array allocates a String[] of exactly the list's size.
    return (String[]) commandOutputList.toArray(new String[0]);
  }

  public static void recordDateValue(Date d, int value)
  {
	  // A later call with an equal date replaces the earlier value; the int is widened and boxed
	  // as a Double.
	  dateValueMap.put(d, new Double(value));
  }

  /**
   * Parses one process row. lmap maps a column header to its index in tokens. lineOrMode is the
   * sample index: 0 is the first sample, a larger value starts a later one, and -1 ends the run. Y
   * picks whether the command comes from its token column or from the raw line. Returns true only
   * when the row's state is D, T or W.
   */
  public static boolean parseProcessLine(Map lmap, ArrayList tokens, String timestamp, int lineOrMode, String oswdata, boolean Y)
  {
    // Return value: true only for rows whose state is D, T or W.
    boolean found = false;
    String user = "";

    double rss = 0.0d;
    double vsz = 0.0d;
    double cpPct = 0.0d;
    String st_ = "";
    String pid = "";

    double cp = 0.0d;
    String pri = "";
    String cmd;
    cmd = "";
    Date d=null;
    // MMM parses English month abbreviations, whatever the default locale.
    SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
    try {
    	// On a parse failure d stays null, which later skips the search of recordDates for this
    	// row.
    	d = inputFormat.parse(timestamp);
    } catch (ParseException pe) {
    System.out.println("An exception occured in processTopData on line "+lineNumber);
    }
    if (enabled) {
    	// This runs once per load (both loaders set enabled again): the first call with index 1
    	// clears enabled, moves the current map into previous and makes parsedResults point at
    	// that same map object.
    	if (lineOrMode == 1)
    	{
    		enabled=false;
    		previousProcesses = currentProcesses;
    		previousProcesses = currentProcesses;
    		currentProcesses = new LinkedHashMap();
    	parsedResults = previousProcesses;
    	new LinkedHashMap();

        }
    }
    // Runs on the first row of each new sample index above 1. The finished sample in
    // currentProcesses is compared with the previous one for CPU and VSZ changes and for exits,
    // then rotated into previousProcesses. For example, with indexes 0, 0, 1, 1, 2, sample 1 is
    // compared with sample 0 when the first row of sample 2 arrives.
    if (lineOrMode != lastProcessedIndex)
    {
    	if (lineOrMode > 1)
    	{
    		computeDifferences(currentProcesses, previousProcesses, 1);
    		computeDifferences(currentProcesses, previousProcesses, 2);
    		findExitingProcesses(outputPath, currentProcesses, previousProcesses, 1);
    		previousProcesses = currentProcesses;
    		currentProcesses = new LinkedHashMap();
    	}
    }
    // Handle the very last record
    if (lineOrMode == -1)
    {
    		// An index of -1 closes the run. The last sample is compared without rotating, and no
    		// row is stored, since storage needs an index of 0 or more.
    		computeDifferences(currentProcesses, previousProcesses, 1);
    		computeDifferences(currentProcesses, previousProcesses, 2);
    		findExitingProcesses(outputPath, currentProcesses, previousProcesses, 1);

    }
    // Only rows with eight or more tokens are parsed. Shorter lines still update
    // lastProcessedIndex and outputPath below.
    if (tokens.size() > 7 && lineOrMode>= 0)
    {
    try {

        // Each column is read only when the header named it. A row without a PID column keeps pid
        // as the empty string and is still stored under that key.
        if (lmap.containsKey("PID"))
          try
          {
            pid = (String)tokens.get(((Integer)lmap.get("PID")).intValue());
          }
          catch (Exception e)
          {
            pid = "";
          }

        if (lmap.containsKey("%CPU"))
        {
          // The token is fetched outside the inner try, so a %CPU index past the row's end throws
          // to the outer catch; every later column then keeps its default.
          String cp_temp = (String)tokens.get(((Integer)lmap.get("%CPU")).intValue());
          try
          {
            cp = Double.parseDouble(cp_temp);
          }
          catch (Exception e)
          {
            cp = 0.0D;
          }
        }

        if (lmap.containsKey("%MEM"))
        {
          String cpPct_temp = (String)tokens.get(((Integer)lmap.get("%MEM")).intValue());
          try
          {
            cpPct = Double.parseDouble(cpPct_temp);
          }
          catch (Exception e)
          {
            cpPct = 0.0D;
          }
        }

        if (lmap.containsKey("WCHAN"))
        {
          try
          {
            pri = (String)tokens.get(((Integer)lmap.get("WCHAN")).intValue());
          }
          catch (Exception e)
          {
            pri = "";
          }
          if (pri == null) {
        	  pri = "";
          }
        }
        if (lmap.containsKey("USER"))
        {
          try
          {
            user = (String)tokens.get(((Integer)lmap.get("USER")).intValue());
          }
          catch (Exception e)
          {
            user = "";
          }
        }
        if (lmap.containsKey("VSZ"))
        {
          try
          {
            String vsz_temp = (String)tokens.get(((Integer)lmap.get("VSZ")).intValue());
            vsz = Double.parseDouble(vsz_temp);
          }
          catch (Exception e)
          {
            vsz = 0.0D;
          }
        }

        if (lmap.containsKey("RSS"))
        {
          try
          {
            String rss_temp = (String)tokens.get(((Integer)lmap.get("RSS")).intValue());
            rss = Double.parseDouble(rss_temp);
          }
          catch (Exception e)
          {
            rss = 0.0D;
          }
        }

        // When both S and ST columns exist, ST wins because it is read second.
        if (lmap.containsKey("S")) {
          try{
            st_ = (String)tokens.get(((Integer)lmap.get("S")).intValue());
          }
          catch (Exception e) {
            st_ = "";
          }
          }
        if (lmap.containsKey("ST")) {
        	try{
        		st_ = (String)tokens.get(((Integer)lmap.get("ST")).intValue());
        	}
        	catch (Exception e) {
        		st_ = "";
        	}
        }

        // SZ, read after RSS, replaces the RSS value when both columns exist.
        if (lmap.containsKey("SZ"))
        {
          try
          {
        	  String rss_temp = (String)tokens.get(((Integer)lmap.get("SZ")).intValue());
        	  rss = Double.parseDouble(rss_temp);
          }
          catch (Exception e)
          {
            rss = 0.0D;
          }
        }
        if (lmap.containsKey("STARTED")) {

        	try{
        		String started = (String)tokens.get(((Integer)lmap.get("STARTED")).intValue());
        	}
        	catch (Exception e) {

        	}
        }
        if (lmap.containsKey("TIME")) {

        	try{
        		String time = (String)tokens.get(((Integer)lmap.get("TIME")).intValue());
        	}
        	catch (Exception e) {

        	}
        }
        // With Y set, the command is the COMMAND token; otherwise it is cut from the raw line.
        if (lmap.containsKey("COMMAND") && Y)
        {

          cmd = (String)tokens.get(((Integer)lmap.get("COMMAND")).intValue());
        }
        if (lmap.containsKey("COMMAND") && Y==false )
        {
        	// Takes the text that starts four characters after the last colon. For example, a line
        	// ending "0:00:01 /bin/sh -c x" yields "/bin/sh -c x", because the colon, two digits
        	// and a space are skipped. A line too short for that cut gives "?".
        	int index = oswdata.lastIndexOf(":");
            try
            {
            	cmd = oswdata.substring(index+4, oswdata.length());
            }
            catch (Exception e)
            {
            	cmd = "?";
            }
        }
      }
      catch (Exception e)
      {
        System.out.println("Ignoring this line at time " + timestamp + " with a value of = " + oswdata);
      }

      // Handle the process data:

      if (!pid.equals("x"))
      {
        String pp="";
        if (cmd.contains("dbw0")){
        	pp = pid;
        }
      }
      // Blocked or stopped rows (state D, T or W) get a readable wait-channel text for a fixed set
      // of WCHAN values; other values are kept as read. For example, state D with WCHAN nfs_wait
      // becomes "Waiting on NFS related call".
      if (st_.equals("D") || st_.equals("T") || st_.equals("W") )
      {
      	if (pri.equals("sync_p"))
      	{
      		pri="Waiting for a page to be written to disk or waiting on a page lock";
      	}
      	else if (pri.equals("nfs_wait"))
      	{
      		pri="Waiting on NFS related call";
      	}
      	else if (pri.equals("wait"))
      	{
      		pri="Wait for child process";
      	}
      	else if (pri.equals("swread"))
      	{
      		pri="read in from swap";
      	}
      	else if (pri.equals("stopev"))
      	{
      		pri="process is stopped because of a debugging event";
      	}
      	else if (pri.equals("ucond"))
      	{
      		pri="process is blocked until a phread mutex is released";
      	}
      	else if (pri.equals("asm_wait"))
      	{
      		pri="process is waiting on Oracle ASMLIB call";
      	}
      	else if (pri.equals("getblk"))
      	{
      		pri="get block ( Generated by tar generally)";
      	}
      	else if (pri.equals("biord"))
      	{
      		pri="block on io read";
      	}
        found = true;

        // Each such row becomes a ProcessRecord in processRecords, which both loaders publish. The
        // timestamp is parsed again here for that record.
        ProcessRecord pr = new ProcessRecord();
        try
        {
      	  d = inputFormat.parse(timestamp);
        	  pr.snapTime=d;
        	  pr.memPercent=cp;
        	  pr.pid = pid;
        	  pr.user = user;
        	  pr.status = st_;
        	  pr.command = cmd;
        	  pr.priority = pri;
        }
        catch (ParseException pe)
        {
          System.out.println("An exception occured in processTopData on line "+lineNumber);
        }
        processRecords.add(pr);
        SlowdownRecord cid = new SlowdownRecord();
        // Makes sure the sample index has a SlowdownRecord in flagsByIndex, reusing an existing
        // one. No flag is set on it here, so the index simply appears in the map.
        if (flagsByIndex.containsKey(new Integer(lineOrMode))) {
          cid = (SlowdownRecord)flagsByIndex.get(new Integer(lineOrMode));
          flagsByIndex.put(new Integer(lineOrMode), cid);
        }
        else {
          flagsByIndex.put(new Integer(lineOrMode), cid);
          }
        // If the index also has an interval record, that object replaces the flagsByIndex entry.
        if (intervalsByIndex.containsKey(new Integer(lineOrMode))) {
          cid = (SlowdownRecord)intervalsByIndex.get(new Integer(lineOrMode));
          flagsByIndex.put(new Integer(lineOrMode), cid);
        }
      }

      // Look for a recorded date at or after this sample's time
      if (d != null)
      {
          int i = 0;
          foundMatch = false;
          // The search stops at the first date at or after the row's time. foundMatch is static
          // but is cleared just above, so it reflects only this call.
          while (i < recordDates.size() && !foundMatch) {
            Date dp = (Date)recordDates.get(i);
            if (dp.after(d) || dp.equals(d)) {
              foundMatch = true;
              SimpleDateFormat sdf3 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
              String formatD = sdf3.format(d);
            }
            i++;
          }
        }
      if (foundMatch) {

    	  // The key matches processTopData's "index pid" keys only when both sources number
    	  // samples the same way; for example, sample 3 and pid 1234 give "3 1234".
    	  String index = String.valueOf(lineOrMode);
    	  String key = index + " " + pid;
          if (processByKey.containsKey(key)) {
            DateHelper dh = new DateHelper();
            dh = (DateHelper)processByKey.get(key);
            ProcessRecord pr = new ProcessRecord();
            try {
          	  pr.snapTime=inputFormat.parse(timestamp);
          	  pr.memPercent=dh.amount;
                pr.pid=pid;
          	  pr.user=user;
                pr.status=st_;
                pr.command = cmd;
                pr.priority=pri;
            } catch (ParseException pe) {
              System.out.println("An exception occured in processTopData on line " + lineNumber);
            }
            // The filtered record carries the CPU figure that processTopData saw for that key, not
            // a figure from this row.
            filteredProcessRecords.add(pr);
          }
      }
      // Every row with an index of 0 or more and enough tokens is stored in currentProcesses under
      // its pid, whatever its state, even when its timestamp fails to parse.
      ProcessRecord pr = new ProcessRecord();
      try {
        pr.snapTime=inputFormat.parse(timestamp);
    	  pr.memPercent=cp;
        pr.pid=pid;
        pr.rss=cpPct;
        pr.vsz=rss;
        pr.command = cmd;
        pr.cpuPercent=vsz;
  	  pr.user=user;

      } catch (ParseException pe) {
        System.out.println("An exception occured in processTopData on line " + lineNumber);
      }
      currentProcesses.put(pid, pr);
    }

    // Updated on every call, including short rows and -1. The next call compares against this
    // index, and findExitingProcesses receives this time.
    lastProcessedIndex = lineOrMode;
    outputPath = timestamp;

    return found;
  }

  /**
   * Parses the sample time, appends it to compressedFiles, and then appends each non-null column
   * value to its list. Values go through Double.valueOf, so a non-numeric value throws after the
   * date and any earlier lists were appended, leaving that row partly stored; insertVmstatValues
   * catches the exception and reports the line.
   */
  private static void insertVmstatRow(String timestampStr, String previousValue, String packageValue, String driverValue, String blocksInValue, String blocksOutValue, String dateValue, String allProcessValue, String linkValue, String flaggedValue, String eventValue, String sensorValue, String portValue, String idleValue, String kernelParamValue, int procButton)
  {
    SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
    try
    {
      Date d = inputFormat.parse(timestampStr);
      // epochDate starts at initEpoch's date and then holds the previous sample's date, so this
      // prints a warning when samples go backwards. The sample is kept anyway.
      if (d.before(epochDate)) {
        System.out.println("Bad date found on " + timestampStr);
      }
      compressedFiles.add(d);
      epochDate = d;
    }
    catch (ParseException pe) {
      // An unparseable time adds no date, while the values below are still appended, so
      // compressedFiles can end up shorter than the value lists.
      System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
    }

    if (previousValue != null) {
      previousValues.add(Double.valueOf(previousValue));
    }
    if (previousValue != null) {
      double val = Double.valueOf(previousValue).doubleValue();

      // The int procButton is widened to double, so a zero divisor gives Infinity (or NaN when r
      // is 0) instead of throwing.
      double pct = val / procButton;
      userCpuPercentValues.add(new Double(pct));
    }
    if (packageValue != null) {
      packages.add(Double.valueOf(packageValue));
    }
    if (driverValue != null) {
      drivers.add(Double.valueOf(driverValue));
    }
    if (kernelParamValue != null) {
      kernelParams.add(Double.valueOf(kernelParamValue));
    }
    if (idleValue != null) {
      cpuValues.add(Double.valueOf(idleValue));
    }

    // For cpu Utilization = 100 - idle
    if (idleValue != null) {
      // Busy CPU is derived as 100 minus idle; for example, id 93 gives 7.
      double val = 100- Double.valueOf(idleValue).doubleValue();
      cpuBusyValues.add(Double.valueOf(val));
    }
    if (sensorValue != null) {
      sensors.add(Double.valueOf(sensorValue));
    }
    if (portValue != null) {
      ports.add(Double.valueOf(portValue));
    }
    if (blocksInValue != null) {
      blocksInValues.add(Double.valueOf(blocksInValue));
    }
    if (blocksOutValue != null) {
      blocksOutValues.add(Double.valueOf(blocksOutValue));
    }
    if (dateValue != null) {
      dates.add(Double.valueOf(dateValue));
    }
    if (allProcessValue != null) {
      allProcesses.add(Double.valueOf(allProcessValue));
    }
    if (linkValue != null) {
      links.add(Double.valueOf(linkValue));
    }
    if (flaggedValue != null) {
      flaggedProcesses.add(Double.valueOf(flaggedValue));
    }
    if (eventValue != null)
      events.add(Double.valueOf(eventValue));
  }

  /**
   * Makes the same appends as insertVmstatRow for a date that is already parsed, without the order
   * check. It appends nothing for driverValue, dateValue or busy CPU, so drivers, dates and
   * cpuBusyValues get no entries from this path.
   */
  public static void insertVmstatValues(Date d, String previousValue, String packageValue,
		  String driverValue, String blocksInValue, String blocksOutValue, String dateValue, String allProcessValue, String linkValue, String flaggedValue, String eventValue, String sensorValue, String portValue, String idleValue, String kernelParamValue, int procButton)
  {
	compressedFiles.add(d);
	epochDate = d;
	if (previousValue != null) {
	  previousValues.add(Double.valueOf(previousValue));
	}
	if (previousValue != null) {
      double val = Double.valueOf(previousValue).doubleValue();
      double pct = val / procButton;
      userCpuPercentValues.add(new Double(pct));
	}
	if (packageValue != null) {
       packages.add(Double.valueOf(packageValue));
      }
      if (kernelParamValue != null) {
        kernelParams.add(Double.valueOf(kernelParamValue));
      }
      if (idleValue != null) {
        cpuValues.add(Double.valueOf(idleValue));
      }
      if (sensorValue != null) {
        sensors.add(Double.valueOf(sensorValue));
      }
      if (portValue != null) {
        ports.add(Double.valueOf(portValue));
      }
      if (blocksInValue != null) {
        blocksInValues.add(Double.valueOf(blocksInValue));
      }
      if (blocksOutValue != null) {
        blocksOutValues.add(Double.valueOf(blocksOutValue));
      }
      if (allProcessValue != null) {
        allProcesses.add(Double.valueOf(allProcessValue));
      }
      if (linkValue != null) {
        links.add(Double.valueOf(linkValue));
      }
      if (flaggedValue != null) {
        flaggedProcesses.add(Double.valueOf(flaggedValue));
      }
      if (eventValue != null)
        events.add(Double.valueOf(eventValue));
   }

	/**
	 * All parsing state lives in static fields, so only one report can be built at a time.
	 * Concurrent calls to generateReport would overwrite each other's series and lists. Several
	 * fields here, such as referenceDate, osName, baseline, sampleCount and outputPath, are not
	 * reset at the start of generateReport and keep their values between calls.
	 */
	private static Date referenceDate = null;
	private static String fileName = null;
	private static int currentListIndex;
	private static boolean isEnabled = true;
	private static int restartIndex = 1;
	/**
	 * Last listIndex seen by recordSample, used to detect the start of a new round. Neither loader
	 * resets it.
	 */
	private static int sampleSequenceNr = 0;
	/**
	 * Dates added by markSampleTime. initPidStats sizes every pid series by this list, and it is
	 * published as pidstatdDates.
	 */
	private static ArrayList sampleTimes = new ArrayList<>();
	private static ArrayList optionsHeaders;

	/**
	 * Creates an empty series for the key and marks it as not yet sampled. An existing series
	 * under the same key is replaced and its samples are dropped.
	 */
	public static void addSeries(String key) {
		fanValues.put(key, new ResultLists());
		dirtyByKey.put(key, false);

		int length = key.length();
		// index keeps the longest key length seen; for example, keys "sda" then "nvme0n1" leave 7.
		if (length > index) {
			index = length;
		}
	} //addSeries

	/**
	 * Like addSeries, but without a dirtyByKey entry. recordSample adds that entry once it first
	 * sees the key, so such a key is padded only from then on.
	 */
	public static void putSeries(String key) {
		fanValues.put(key, new ResultLists());

		int length = key.length();
		if (length > index) {
			index = length;
		}
	}

	/**
	 * Keeps an existing series and its samples; only a new key gets an empty series.
	 */
	public static void addSeriesIfAbsent(String key) {
		if (!fanValues.containsKey(key) ) {
			fanValues.put(key, new ResultLists());

			int length = key.length();
			if (length > index) {
				index = length;
			}
		}
	}

	/**
	 * An existing key keeps its NetworkInterfaceStats. Key length is not tracked here.
	 */
	public static void addCounterSeries(String key) {
		if (!counterSeriesByKey.containsKey(key) ) {
			counterSeriesByKey.put(key, new NetworkInterfaceStats());
		}
	}

	/**
	 * Replaces any existing AppIoMetrics for the key and tracks the longest key in blockIndex.
	 */
	public static void addExtendedSeries(String key) {
		extendedSeriesByKey.put(key, new AppIoMetrics());

		int length = key.length();
		if (length > blockIndex) {
			blockIndex = length;
		}
	}

	/**
	 * Replaces any list under the key and resets its status count to 0, keeping listsByKey and
	 * countsByKey in step, which addListValue relies on.
	 */
	public static void addListKey(String key) {
		listsByKey.put(key, new ArrayList<>());
		countsByKey.put(key, new Integer(0));
	} //addListKey

	/**
	 * Replaces every "/" and then every ":" with "_"; for example, "dev/sda:1" becomes
	 * "dev_sda_1". Each loop runs only while the next match lies past position 0, so a name
	 * starting with that character is returned with all of those characters left in place.
	 */
	public static String fileSafeName(String fullKey) {
		String sub1 = null;
		String sub2 = null;
		String newName = null;

		int indexOf = fullKey.indexOf("/");
		int lengthOf = fullKey.length();

		// replace each "/" one at a time
		while (indexOf > 0) {
			sub1 = fullKey.substring(0, indexOf);
			sub2 = fullKey.substring(indexOf+1, lengthOf);
			newName = sub1 + "_" + sub2;
			fullKey = newName;
			lengthOf = fullKey.length();
			indexOf = fullKey.indexOf("/");
		}

		// Now Strip off any remaining ":"
		indexOf = fullKey.indexOf(":");
		lengthOf = fullKey.length();
		while (indexOf > 0) {
			sub1 = fullKey.substring(0, indexOf);
			sub2 = fullKey.substring(indexOf+1, lengthOf);
			newName = sub1 + "_" + sub2;
			fullKey = newName;
			lengthOf = fullKey.length();
			indexOf = fullKey.indexOf(":");
		}

		return fullKey;

	} //fileSafeName

	/**
	 * clear() zeroes every field before the year, month and day are set, so the result is midnight
	 * of that day in the default time zone.
	 */
	private static void initEpoch() {
		Calendar calendar = Calendar.getInstance();

		// set up the epoch date here

		calendar.clear();

		calendar.set(Calendar.YEAR, 2000);
		calendar.set(Calendar.MONTH, 0); // January is 0 in java date land
		calendar.set(Calendar.DATE, 1);

		epochDate = calendar.getTime();
	} //initEpoch

	/**
	 * Checks that the third token, the time, has exactly eight characters before parsing; a time
	 * written as 6:11:12, for example, has seven and is rejected. Any failure leaves processed
	 * false and timestamp null.
	 */
	public static Timestamped parseTimestamp(String dateString) {
		Timestamped result = new Timestamped();
		result.processed = true;

		try {
			StringTokenizer st = new StringTokenizer(dateString);
			st.nextToken(); // month
			st.nextToken(); // day
			String time = st.nextToken();

			if (time.length() != 8) { // HH:mm:ss --> 8 characters
				result.processed = false;
				System.out.println("Please enter date in expected format: MMM dd HH:mm:ss yyyy");
			}
		} catch (NoSuchElementException nsee) {
			result.processed = false;
			System.out.println("Please enter date in expected format: MMM dd HH:mm:ss yyyy");
		}

		if (result.processed) {
			// Month names are read in English. timestamp stays null whenever processed
			// is false.
			SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
			Date date;

			try {
				// SimpleDateFormat is lenient by default, so an out-of-range day rolls into the
				// next month instead of failing.
				date = formatter.parse(dateString);
				result.processed = true;
				result.timestamp = date;
			} catch (ParseException pe) {
				result.processed = false;
				System.out.println("Timestamp Error. Expected format: Mon D HH:MM:SS YYYY.");
				System.out.println("Timestamp Error. Found format: " + dateString);
			}
		}

		return result;
	} //parseTimestamp


	// pads every series that got no sample in the last round with zeros
	private static void fillMissingSeries() {
		// Walks dirtyByKey. A key that got no sample in the round receives a zero in all eight
		// lists, so every series keeps one entry per round; afterwards every flag is cleared for
		// the next round. For example, if sda and sdb are registered and only sda was sampled, sdb
		// gets zeros. Each key here needs a fanValues entry, which addSeries creates together with
		// the flag.
		Set s = dirtyByKey.entrySet();
		Iterator i = s.iterator();
		while(i.hasNext()){
			Map.Entry key = (Map.Entry) i.next();
			String keyname = (String) key.getKey();
			boolean isDirty = (Boolean) key.getValue();

			if (!isDirty) {
				fanValues.get(keyname);
				ResultLists jfs = new ResultLists();
				jfs = (ResultLists) fanValues.get(keyname);
				jfs.readsPerSec.add(Double.valueOf(0.0));
				jfs.percentBusy.add(Double.valueOf(0.0));
				jfs.firstRates.add(Double.valueOf(0.0));
				jfs.serviceTime.add(Double.valueOf(0.0));
				jfs.throughput.add(Double.valueOf(0.0));
				jfs.avgWait.add(Double.valueOf(0.0));
				jfs.writesPerSec.add(Double.valueOf(0.0));
				jfs.secondRates.add(Double.valueOf(0.0));
				fanValues.put (keyname, jfs);
			}

			// Changing the value of an existing key does not alter the map's structure, so the
			// iteration continues normally.
			dirtyByKey.put (keyname, false);

		} //while
	}

	/**
	 * Each of these date helpers parses with the "MMM dd HH:mm:ss yyyy" pattern and appends to its
	 * own list. An unparseable timestamp prints the messages and adds nothing, so that list can be
	 * shorter than the sample count. This one fills sampleTimes.
	 */
	public static void markSampleTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		Date date;

		try {
			date = formatter.parse(timestamp);
			sampleTimes.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}
	}

	/**
	 * Fills bootTimes.
	 */
	public static void addEndTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		Date date;

		try {
			date = formatter.parse(timestamp);
			bootTimes.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	/**
	 * Fills errors, published as iostatDates.
	 */
	public static void addStartTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		Date date;

		try {
			date = formatter.parse(timestamp);
			errors.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	/**
	 * Fills blockedValues with each readable zzz time of the top files.
	 */
	private static void addRestartTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		Date date;

		try {
			date = formatter.parse(timestamp);
			blockedValues.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	/**
	 * Fills cacheValues, published as rttDates.
	 */
	public static void addRebootTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		Date date;

		try {
			date = formatter.parse(timestamp);
			cacheValues.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	/**
	 * Fills buffersValues, whose size padPidSeries uses as the length of each pid series.
	 */
	public static void addShutdownTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		Date date;

		try {
			date = formatter.parse(timestamp);
			buffersValues.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	/**
	 * Fills logTimes, published as nfsDates.
	 */
	public static void addLogTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		Date date;

		try {
			date = formatter.parse(timestamp);
			logTimes.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	/**
	 * Sets chartStartIndex to the first sample at or after startTime, and chartEndIndex to the
	 * first sample at or after endTime; a bound that no sample reaches stays 0. For example,
	 * samples at 10:00, 10:01 and 10:02 with start 10:00:30 and end 10:01:30 give 1 and 2.
	 */
	public static Settings2 findIndexRange(Date startTime, Date endTime, Settings2 r) {
		// need to find out the range of samples between start and end time

		boolean foundStart = true;
		// Each flag stays true while its bound is still being searched for. The first hit clears
		// it, so later samples cannot move that index.
		boolean foundEnd = true;

		int start = 0;
		int end = 0;

		for (int position = 0; position < compressedFiles.size(); position++) {
			Date currentDate = (Date) compressedFiles.get(position);

			// check start

			if ((currentDate.after(startTime) || currentDate.equals(startTime)) && foundStart) {
				start = position;
				foundStart = false;
			}

			// check end

			if ((currentDate.after(endTime) || currentDate.equals(endTime)) && foundEnd) {
				end = position;
				foundEnd = false;
			}

		} //for

		r.chartStartIndex = start;
		r.chartEndIndex = end;

		return r;
	}

	/**
	 * Appends one iostat row to the key's ResultLists, ignoring unknown keys. listIndex is the
	 * 1-based sample number, and a row is taken only while the series holds fewer entries than
	 * that, so a second row for the same key in one sample is dropped. For example, size 2 with
	 * listIndex 3 appends; a repeat call with 3 then finds size 3 and is skipped.
	 */
	public static void addSample(int listIndex, String first, String second, String third, String fourth, String key,
		String firstRateText, String secondRateText, String fifth) {
		boolean boundsOk = false;
		Double secondRate = new Double(0.0);
		Double firstRate = new Double(0.0);

		if(fanValues.containsKey(key)) {
			ResultLists jfs = new ResultLists();
			jfs = (ResultLists) fanValues.get(key);
			int tot = jfs.readsPerSec.size();
			if(tot < listIndex) boundsOk = true; else boundsOk = false;
		}

		if (fanValues.containsKey(key) && boundsOk) {
			ResultLists jfs = new ResultLists();
			jfs = (ResultLists) fanValues.get(key);

			// Each value that does not parse as a double, null included, is stored as 0.0, so all
			// the lists keep the same length.
			try {
				jfs.readsPerSec.add(Double.valueOf(first));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.readsPerSec.add(f_);
			}

			try {
				jfs.writesPerSec.add(Double.valueOf(second));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.writesPerSec.add(f_);
			}

			try {
				jfs.serviceTime.add(Double.valueOf(third));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.serviceTime.add(f_);
			}

			try {
				jfs.percentBusy.add(Double.valueOf(fourth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.percentBusy.add(f_);
			}

			try {
				jfs.avgWait.add(Double.valueOf(fifth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.avgWait.add(f_);
			}

			// values may carry a K (thousands) or M (millions) suffix
			try {
				// A plain number is used as it is. Otherwise a K or M suffix scales the prefix:
				// "1.5K" gives 1500 and "2M" gives 2000000. When both letters appear, M is applied
				// last and wins, and text with neither gives 0. A prefix that does not parse, or a
				// null text, throws out of this catch to the caller.
				firstRate = Double.valueOf(firstRateText);
			} catch(Exception e_) {
				boolean found = false;
				firstRate = new Double(0.0);
				int indexOf = firstRateText.indexOf("K");
				if (indexOf >= 0) {
					Double check = Double.valueOf(firstRateText.substring(0, indexOf));
					double newFig = check * 1000.0;
					firstRate = new Double(newFig);
					found = true;
				}

				indexOf = firstRateText.indexOf("M");
				if (indexOf >= 0) {
					Double check = Double.valueOf(firstRateText.substring(0, indexOf));
					double newFig = check * 1000000.0;
					firstRate = new Double(newFig);
					found = true;
				}

				if(!found) {
					firstRate = new Double(0.0);
				}

			}
			jfs.firstRates.add(firstRate);

			try {
				secondRate = Double.valueOf(secondRateText);
			} catch(Exception e_) {
				boolean found = false;
				secondRate = new Double(0.0);
				int indexOf = secondRateText.indexOf("K");
				if (indexOf >= 0) {
					Double check = Double.valueOf(secondRateText.substring(0, indexOf));
					double newFig = check * 1000.0;
					secondRate = new Double(newFig);
					found = true;
				}

				indexOf = secondRateText.indexOf("M");
				if (indexOf >= 0) {
					Double check = Double.valueOf(secondRateText.substring(0, indexOf));
					double newFig = check * 1000000.0;
					secondRate = new Double(newFig);
					found = true;
				}

				if(!found) {
					secondRate = new Double(0.0);
				}

			}
			jfs.secondRates.add(secondRate);
			// Throughput is the sum of both rates; for example, 1500 and 500 give 2000.
			double lfv = secondRate + firstRate;

			Double total = new Double(lfv);
			jfs.throughput.add(total);

			fanValues.put (key, jfs);
		}

	} //addSample


	/**
	 * Same parsing as addSample, plus zero-padding of the series that were missed in the previous
	 * sample round.
	 */
	public static void recordSample(int listIndex, String first, String second, String third, String fourth, String key,
		String firstRateText, String secondRateText, String fifth) {
		boolean boundsOk = false;
		Double secondRate = new Double(0.0);
		Double firstRate = new Double(0.0);

		// a new sample round started: pad the series that were skipped
		if (listIndex != sampleSequenceNr && listIndex > 1) {
			// A listIndex different from the last one starts a new round (except round 1), so
			// every series not sampled since the last round change first gets zeros. For example,
			// with a last index of 2, a call with 3 pads the keys that got nothing in round 2.
			fillMissingSeries();
		}

		if(fanValues.containsKey(key)) {
			ResultLists jfs = new ResultLists();
			jfs = (ResultLists) fanValues.get(key);
			int tot = jfs.readsPerSec.size();
			if(tot < listIndex) boundsOk = true; else boundsOk = false;
			// The key is marked as sampled even when the bounds check below rejects the row.
			dirtyByKey.put (key, true);
		}

		if (fanValues.containsKey(key) && boundsOk) {
			ResultLists jfs = new ResultLists();
			jfs = (ResultLists) fanValues.get(key);

			try {
				jfs.readsPerSec.add(Double.valueOf(first));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.readsPerSec.add(f_);
			}

			try {
				jfs.writesPerSec.add(Double.valueOf(second));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.writesPerSec.add(f_);
			}

			try {
				jfs.serviceTime.add(Double.valueOf(third));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.serviceTime.add(f_);
			}

			try {
				jfs.percentBusy.add(Double.valueOf(fourth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.percentBusy.add(f_);
			}

			try {
				jfs.avgWait.add(Double.valueOf(fifth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.avgWait.add(f_);
			}

			// values may carry a K (thousands) or M (millions) suffix
			try {
				firstRate = Double.valueOf(firstRateText);
			} catch(Exception e_) {
				boolean found = false;
				firstRate = new Double(0.0);
				int indexOf = firstRateText.indexOf("K");
				if (indexOf >= 0) {
					Double check = Double.valueOf(firstRateText.substring(0, indexOf));
					double newFig = check * 1000.0;
					firstRate = new Double(newFig);
					found = true;
				}

				indexOf = firstRateText.indexOf("M");
				if (indexOf >= 0) {
					Double check = Double.valueOf(firstRateText.substring(0, indexOf));
					double newFig = check * 1000000.0;
					firstRate = new Double(newFig);
					found = true;
				}

				if(!found) {
					firstRate = new Double(0.0);
				}

			}
			jfs.firstRates.add(firstRate);

			try {
				secondRate = Double.valueOf(secondRateText);
			} catch(Exception e_) {
				boolean found = false;
				secondRate = new Double(0.0);
				int indexOf = secondRateText.indexOf("K");
				if (indexOf >= 0) {
					Double check = Double.valueOf(secondRateText.substring(0, indexOf));
					double newFig = check * 1000.0;
					secondRate = new Double(newFig);
					found = true;
				}

				indexOf = secondRateText.indexOf("M");
				if (indexOf >= 0) {
					Double check = Double.valueOf(secondRateText.substring(0, indexOf));
					double newFig = check * 1000000.0;
					secondRate = new Double(newFig);
					found = true;
				}

				if(!found) {
					secondRate = new Double(0.0);
				}

			}
			jfs.secondRates.add(secondRate);
			double lfv = secondRate + firstRate;

			Double total = new Double(lfv);
			jfs.throughput.add(total);

			fanValues.put (key, jfs);
		}

		// Remembered so the next round change can be detected.
		sampleSequenceNr = listIndex;
	} //recordSample


	/**
	 * Appends six counter values to the key's NetworkInterfaceStats, storing 0.0 for values that
	 * do not parse. There is no bounds check, so every call appends; unknown keys are ignored.
	 */
	public static void addCounterSample(String key, String first, String second, String third, String fourth,
		String fifth, String sixth) {

		if (counterSeriesByKey.containsKey(key)) {
			NetworkInterfaceStats jfs = new NetworkInterfaceStats();
			jfs = (NetworkInterfaceStats) counterSeriesByKey.get(key);

			try {
				jfs.netrrValues.add(Double.valueOf(first));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.netrrValues.add(f_);
			}

			try {
				jfs.netwrValues.add(Double.valueOf(second));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.netwrValues.add(f_);
			}

			try {
				jfs.neteffValues.add(Double.valueOf(third));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.neteffValues.add(f_);
			}

			try {
				Double value = new Double(0.0);
				value = Double.valueOf(fourth);
				jfs.nicErrorValues.add(value);
				// Any positive fourth value sets hasNonZeroValue, and nothing in this class clears
				// it afterwards.
				if (value > 0.0) {
					hasNonZeroValue = true;
				}
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.nicErrorValues.add(f_);
			}

			try {
				jfs.pktsInValues.add(Double.valueOf(fifth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.pktsInValues.add(f_);
			}

			try {
				jfs.pktsOutValues.add(Double.valueOf(sixth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.pktsOutValues.add(f_);
			}

			counterSeriesByKey.put (key, jfs);
		}
	} //addCounterSample



	/**
	 * Appends nine values to the key's AppIoMetrics, using the same 1-based bounds rule as
	 * addSample with appReads' size as the count.
	 */
	private static void addExtendedSample(int listIndex, String first, String second, String third, String fourth,
		String fifth, String sixth, String seventh, String eighth, String ninth, String key) {
		boolean boundsOk = false;
		if(extendedSeriesByKey.containsKey(key)) {
			AppIoMetrics jfs = new AppIoMetrics();
			jfs = (AppIoMetrics) extendedSeriesByKey.get(key);
			int tot = jfs.appReads.size();
			if(tot < listIndex) boundsOk = true; else boundsOk = false;
		}

		if (extendedSeriesByKey.containsKey(key) && boundsOk) {
			AppIoMetrics jfs = new AppIoMetrics();
			jfs = (AppIoMetrics) extendedSeriesByKey.get(key);

			try {
				jfs.appReads.add(Double.valueOf(first));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.appReads.add(f_);
			}

			try {
				jfs.appWrites.add(Double.valueOf(second));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.appWrites.add(f_);
			}

			try {
				jfs.dirReads.add(Double.valueOf(third));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.dirReads.add(f_);
			}

			try {
				jfs.dirWrites.add(Double.valueOf(fourth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.dirWrites.add(f_);
			}

			try {
				jfs.svrReads.add(Double.valueOf(fifth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.svrReads.add(f_);
			}

			try {
				jfs.svrWrites.add(Double.valueOf(sixth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.svrWrites.add(f_);
			}

			try {
				jfs.ops.add(Double.valueOf(seventh));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.ops.add(f_);
			}

			try {
				jfs.readOps.add(Double.valueOf(eighth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.readOps.add(f_);
			}

			try {
				jfs.writeOps.add(Double.valueOf(ninth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.writeOps.add(f_);
			}

			extendedSeriesByKey.put (key, jfs);
		}

	} //addExtendedSample

	/**
	 * Returns true if /bin/uname or, failing that, /usr/bin/uname can be started. Exit status and
	 * output are ignored, so only an IOException from starting the program counts as unavailable.
	 */
	public static boolean isUnixAvailable() {
		boolean rc = true;
		String progAccess = "/bin/uname";
		try {
			runCommand(progAccess, 0);
		} catch(IOException ioe) {
			rc = false;
		}

		if (!rc) {
			rc = true;
			String altProgAccess = "/usr/bin/uname";
			try {
				runCommand(altProgAccess, 0);
			} catch(IOException ioe) {
				rc = false;
			}
		}

		return rc;
	}


	/**
	 * Builds the name from Date.toString: month, day and the time as HHmmss, joined with an
	 * underscore to the current seconds since the epoch. A time of 16:11:12, for example,
	 * contributes "161112". Without dateOverride the date is repository.get(exactListIndex), which
	 * throws for an index outside the list; a tokenizer failure falls back to the seconds alone.
	 */
	public static String buildGifName(boolean scriptingAvailable, ArrayList repository, int exactListIndex, Date dateOverride,
		boolean removeOldGifs) {
		String tempGifName = Long.toString(System.currentTimeMillis()/1000L);

		Date currentDate = null;

		if (dateOverride == null) {
			currentDate = (Date) repository.get(exactListIndex);
		} else {
			currentDate = dateOverride;
		}

		String fileDateTime = null;

		try {
			StringTokenizer st = new StringTokenizer(currentDate.toString());
			st.nextToken(); // day of week
			String month = st.nextToken();
			String day = st.nextToken();
			String time = st.nextToken();

			String hourOnly = time.substring(0,2);
			String minutesOnly = time.substring(3,5);
			String secondsOnly = time.substring(6,8);

			String timestamp = month + day + hourOnly + minutesOnly + secondsOnly;

			fileDateTime = timestamp + "_" + tempGifName;
		} catch (NoSuchElementException nsee) {
			fileDateTime = tempGifName;
		}

		String finalGifName = fileDateTime;
		return finalGifName;
	} //buildGifName

	/**
	 * Date.toString has the shape weekday, month, day, time, zone, year. Dropping the weekday and
	 * zone gives "MMM dd HH:mm:ss yyyy", the layout every parser in this class reads. Returns null
	 * if the tokens run out.
	 */
	public static String shortDateLabel(Date date) {
		String shortLabel = null;
		String longStr = date.toString();

		try {
			StringTokenizer st = new StringTokenizer(longStr);
			st.nextToken(); // day of week
			String month = st.nextToken();
			String day = st.nextToken();
			String time = st.nextToken();
			st.nextToken(); // time zone
			String year = st.nextToken();

			shortLabel = month + " " + day + " " + time + " " + year;
		} catch (NoSuchElementException nsee) {
			System.out.println(">>> Tokenizer Error: " + nsee.getMessage());
			nsee.printStackTrace();
		}

		return shortLabel;
	} //shortDateLabel


	/**
	 * Creates gif/<subFolder>, or gif\<subFolder> when scriptingAvailable is false, along with any
	 * missing parents. Files.createDirectories accepts an existing directory, and failures are
	 * only printed.
	 */
	public static void createGifDirectory(boolean scriptingAvailable, String subFolder) {
		String newPath = null;

		try {
			if (scriptingAvailable) {
				newPath = "gif/" + subFolder;
			} else {
				newPath = "gif\\" + subFolder;
			}

			Files.createDirectories(Paths.get(newPath));
		} catch(IOException | InvalidPathException ioe) {
			System.out.println("Create directory " + newPath + " failed.");
		}
	} //createGifDirectory

    
    
    
    
    
    
    
  
    
    
    /**
     * Grab the profile file and put into the data directory
     */
    public static void copyProfile(boolean runningUnix, String outputDirDateFormatted)
    {
        try
        {
            String command = null;
            
            // Copies src/pro.htm to the given path, keeping the file name when that path is a
            // directory. A failure is printed and not rethrown.
            copyFile(new File("src", "pro.htm"), new File(outputDirDateFormatted));
        }
        catch(java.io.IOException e)
        {
            System.out.println("Copy profile file failed. ");
        }
    }

    /**
     * Create directory data/date under the project.  Add the 
     * appropriate sub-directories.
     */
    public static void createDataDirs(boolean runningUnix, String outputDirDateFormatted)
    {
        // Creates data/<dir> and its cpu, memory, disk, net and nfs sub-directories, using
        // backslashes when runningUnix is false. Existing directories are accepted; the first
        // failure stops the remaining steps and prints the directory that failed.
        String directoryName = null;
        
        try
        {    
            String command = null;
            
            if (runningUnix)
            {
                directoryName = "data/" + outputDirDateFormatted;
            }
            else
            {
                directoryName = "data\\" + outputDirDateFormatted;
            }
            
            makeDirectory(new File(directoryName), true);
            
            if (runningUnix)
            {
                directoryName = "data/" + outputDirDateFormatted + "/cpu";
            }
            else
            {
                directoryName = "data\\" + outputDirDateFormatted + "\\cpu";
            }
            
            makeDirectory(new File(directoryName), true);
            
            if (runningUnix)
            {       
                directoryName = "data/" + outputDirDateFormatted + "/memory";
            }
            else
            {        
                directoryName = "data\\" + outputDirDateFormatted + "\\memory";
            }
            
            makeDirectory(new File(directoryName), true);
            
            if (runningUnix)
            {     
                directoryName = "data/" + outputDirDateFormatted + "/disk";
            }
            else
            {        
                directoryName = "data\\" + outputDirDateFormatted + "\\disk";
            }
            
            makeDirectory(new File(directoryName), true);
            
            if (runningUnix)
            {     
                directoryName = "data/" + outputDirDateFormatted + "/net";
            }
            else
            {        
                directoryName = "data\\" + outputDirDateFormatted + "\\net";
            }
            
            makeDirectory(new File(directoryName), true);
            
            if (runningUnix)
            {     
                directoryName = "data/" + outputDirDateFormatted + "/nfs";
            }
            else
            {        
                directoryName = "data\\" + outputDirDateFormatted + "\\nfs";
            }
            
            makeDirectory(new File(directoryName), true);
        }
        catch(java.io.IOException e)
        {
            System.out.println("Create directory " + directoryName + " failed." );
        }
    }    
    
    /**
     * A directory target receives a file named like the source. FileOutputStream truncates an
     * existing target file. Data moves in 8 KiB chunks until read returns -1.
     */
    private static void copyFile(File source, File target) throws IOException
    {
        if (target.isDirectory())
            target = new File(target, source.getName());
        
        InputStream in = new FileInputStream(source);
        try
        {
            OutputStream out = new FileOutputStream(target);
            try
            {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1)
                    out.write(buffer, 0, count);
            }
            finally
            {
                // The nested finally blocks close the output before the input, and close the input
                // even when opening the output fails.
                out.close();
            }
        }
        finally
        {
            in.close();
        }
    }
    
    /**
     * An existing directory is accepted. Otherwise mkdirs (with parents) or mkdir must report
     * success, so a path already held by a plain file throws.
     */
    private static void makeDirectory(File dir, boolean parents) throws IOException
    {
        if (dir.isDirectory())
            return;
        
        boolean created = parents ? dir.mkdirs() : dir.mkdir();
        if (!created)
            throw new IOException("Cannot create " + dir);
    }
    
    /**
     * A directory gives its entry names sorted, a file gives its own name, and a missing path
     * gives an empty array rather than an error.
     */
    private static String[] listPath(File path) throws IOException
    {
        if (path.isDirectory())
        {
            String[] names = path.list();
            if (names == null)
                throw new IOException("Cannot list " + path);
            Arrays.sort(names);
            return names;
        }
        
        if (path.isFile())
            return new String[] { path.getName() };
        
        return new String[0];
    }
    
    /**
     * A path that is not a regular file gives an empty array. FileReader decodes the file with the
     * default charset.
     */
    private static String[] readLines(File file) throws IOException
    {
        ArrayList lines = new ArrayList();
        
        if (!file.isFile())
            return new String[0];
        
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
                lines.add(line);
        }
        finally
        {
            reader.close();
        }
        
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    /**
     * Create the given directory
     */
    public static void createDirectory(boolean runningUnix, String directoryName)
    {
        try
        {
            String command = null;
            
            // On Unix mkdir is used, so the parent directory must already exist; otherwise any
            // missing parents are created.
            if (runningUnix)
                 makeDirectory(new File(directoryName), false);
            else
                 makeDirectory(new File(directoryName), true);
        }
        catch(java.io.IOException e)
        {
            System.out.println("Create directory " + directoryName + " failed." );
        }
    }

    /**
     * Parse the vmstat directory: read the OS name and version from the uncompressed
     * vmstat files, note whether any file is not a plain .dat file and whether all
     * files share the same name prefix.
     */
    public static OswReportWriter parseVmstat(String oswArchiveDir, boolean runningUnix)
    {
        String command = null;
        boolean notZipFile = true;
        boolean nonDatFound = false;
        String currentOs = "Unknown";
        String fullFilenameDate = null;
        boolean fileFound = false;
        OswReportWriter wlf = new OswReportWriter();
        boolean mismatchedSuffix = false;
        boolean directoryFound = true;
        
        try
        {
            File f = new File(oswArchiveDir);
            
            // A missing archive directory is only recorded in the result. listPath then returns
            // nothing, and the loops below do not run.
            if (!f.exists())
            {
                directoryFound = false;
                wlf.directoryExists = directoryFound;
            }
            
            File vmstatDir = new File(oswArchiveDir, "oswvmstat");
    
            String str[] = listPath(vmstatDir);
            
            for (int i = 0; i < str.length; i++)
            {
                String line = str[i];
                
                fileFound = true;
                
                // A name counts as .dat only when ".dat" is its last four characters. "x.dat"
                // passes, while "x.dat.gz" is skipped and marks the archive as having compressed
                // files.
                int length = line.length();
                int position = line.lastIndexOf(".dat");
                int finalPosition = position + 4;
                    
                if (finalPosition == length)
                    notZipFile = false;
                else
                    notZipFile = true;
                    
                if (notZipFile)
                {
                    nonDatFound = true;
                }    
                    
                if (line == null ||
                    notZipFile)
                {
                    /* Only uncompressed .dat files are read */
                }
                else
                {
                    /* The part of the name before _vmstat holds the date */
                    int firstPosition = line.indexOf("_vmstat");
                    // The prefix before "_vmstat" is kept from the last .dat file read, and the
                    // second pass compares every name against it.
                    fullFilenameDate = line.substring(0, firstPosition);
                    
                    String fileLines[] = readLines(new File(vmstatDir, line));
                    
                    /** Check to make sure there is at least 1 line */
                    if (fileLines.length > 0)
                    {
                        try 
                        {
                            // The first token of the first line becomes osName and the third
                            // becomes the version. Each .dat file read overwrites both, so the
                            // last file wins; a line with fewer than three tokens can still update
                            // osName before the exception.
                            StringTokenizer t1 = new StringTokenizer(fileLines[0]);
                            
                            osName = t1.nextToken();
                            t1.nextToken();
                            currentOs = t1.nextToken();
                        }
                        catch (NoSuchElementException e)
                        {
                        }
                    }
                }
            }
            
            str = listPath(vmstatDir);
            
            for (int i = 0; i < str.length; i++)
            {
                String line = str[i];
                
                int firstPosition = line.indexOf("_vmstat");
                if (firstPosition < 0)
                    continue;
                String currentString = line.substring(0, firstPosition);
                    
                // This second pass checks every listed name holding _vmstat, .dat or not, against the prefix kept
                // above. If no .dat file was read, fullFilenameDate is null, so every name sets
                // mismatchedSuffix.
                if (!currentString.equals(fullFilenameDate))
                    mismatchedSuffix = true;
            }
        }
        catch (java.io.IOException e)
        {
            System.out.println("An IOexception occured in xparseVmstat on line " + lineNumber);

            wlf.version = currentOs;
            wlf.hasCompressedFiles = notZipFile;
            wlf.hasVmstatFiles = fileFound;
            wlf.osName = osName;
        }

        /** Keep setting the flags */
        wlf.version = currentOs;
        // hasCompressedFiles is true when any listed name failed the .dat test, not just the last
        // one.
        wlf.hasCompressedFiles = nonDatFound;
        wlf.hasVmstatFiles = fileFound;
        wlf.osName = osName;
        // multipleNodes is set when any vmstat file name carries a prefix other than the one kept.
        wlf.multipleNodes = mismatchedSuffix;
        wlf.fullFilenameDate = fullFilenameDate;

        return wlf;
    }

    /**
     * Read the start.log and stop.log files; the last line of each becomes
     * the start and stop date.
     */
    public static Settings checkFileSubset(boolean runningUnix)
    {
        String command = null;    
        // Reads start.log and stop.log from the working directory through cat or "cmd /c type".
        // The last line of start.log becomes name and the last line of stop.log becomes mode.
        // enabled is true only when start.log printed a line; a missing file prints nothing to
        // standard output and leaves it false.
        Settings collectionPeriod = new Settings();
        
        try
        {
            /** For now just set it to false */
            collectionPeriod.enabled = false;
            
            if (runningUnix)
                command = "cat start.log";
            else
                command = "cmd /c type start.log";
                
            String str[] = runCommand(command, 0);
            
            for (int i = 0; i < str.length; i++)
            {
                collectionPeriod.name = str[i];
                collectionPeriod.enabled = true;
            }
                
            // stop.log is read only when a start line exists. An empty stop.log leaves mode at its
            // Settings default.
            if (collectionPeriod.enabled)
            {
               /** Now gather the stop date */

                if (runningUnix)
                    command = "cat stop.log";
                else
                    command = "cmd /c type stop.log";
    
                str = runCommand(command, 0);
    
                for (int i = 0; i < str.length; i++)
                {
                    collectionPeriod.mode = str[i];
                }
            }
        }
        catch(java.io.IOException e)
        {
            System.out.println("An IOexception occured in checkFileSubset on line " + lineNumber );
            collectionPeriod.enabled = false;
        }
        
        return collectionPeriod;
    }
    
    /** 
     * parse the:
     * PageTables
     * HugePages_Total
     * HugePages_Free
     * HugePages_Rsvd
     * lines of the meminfo files.
     */
    private static MemoryProcessSelector parseMemInfo(String oswArchiveDir, boolean runningUnix)
    {
        String command = null;
        int currentLineNumber;
        Map currentItems = new HashMap();
        // Set once HugePages_Rsvd is read and never cleared, so every later line and file is
        // passed over; only values up to that line count.
        int breakFound = 0;
        MemoryProcessSelector rec = new MemoryProcessSelector();
        
        try
        {                    
            System.out.println();
            
            File meminfoDir = new File(oswArchiveDir, "oswmeminfo");
            
            String str[] = listPath(meminfoDir);
            
            for (int i = 0; i < str.length; i++)
            {
                String line = str[i];
                
                if (line != null)
                {
                    String fileLines[] = readLines(new File(meminfoDir, line));

                    /** Spin through memory file */
                    for (int j = 0; j < fileLines.length; j++)
                    {
                        /* Once HugePages_Rsvd is found, there is no need to continue */
                        if (breakFound == 0)
                        {
                            currentLineNumber = j;
                            lineNumber = currentLineNumber;
    
                            try
                            {
                                StringTokenizer t1 = new StringTokenizer(fileLines[j]);
                                currentItems.clear();
                                int mapLoopVariable = 0;
                                    
                                // Maps each token to its position. Only whether a label is present
                                // is used below.
                                while(t1.hasMoreTokens())
                                {
                                    String label = t1.nextToken();
                                    
                                    currentItems.put(label, new Integer(mapLoopVariable) );
                                    mapLoopVariable++;
                                }
                            }
                            catch (NoSuchElementException e)
                            {
                                System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                            }
                            
                            if (currentItems.containsKey("PageTables:"))
                            {
                                // PageTables keeps both the value and its unit, so "PageTables:
                                // 12345 kB" gives "12345 kB"; the HugePages lines keep only the
                                // number. A later file's line replaces an earlier value until the
                                // stop flag is set.
                                StringTokenizer t1 = new StringTokenizer(fileLines[j]);
                                String label = t1.nextToken();
                                String data1 = t1.nextToken();
                                String data2 = t1.nextToken();

                                rec.pageTables = data1 + " " + data2;
                            }
                            
                            if (currentItems.containsKey("HugePages_Total:"))
                            {
                                StringTokenizer t1 = new StringTokenizer(fileLines[j]);
                                String label = t1.nextToken();
                                String data = t1.nextToken();
                                rec.hugePagesTotal = data;
                            }
                         
                            if (currentItems.containsKey("HugePages_Free:"))
                            {
                                StringTokenizer t1 = new StringTokenizer(fileLines[j]);
                                String label = t1.nextToken();
                                String data = t1.nextToken();
                                rec.hugePagesFree = data;
                            }
                            
                            if (currentItems.containsKey("HugePages_Rsvd:"))
                            {
                                StringTokenizer t1 = new StringTokenizer(fileLines[j]);
                                String label = t1.nextToken();
                                String data = t1.nextToken();
                                rec.hugePagesRsvd = data;
                                breakFound = 1;
                            }
                        }       /** breakFound loop ends */
                    }
                }
            }
        }
        catch (java.io.IOException e)
        {
            System.out.println("An IOexception occured in parseMemInfo on line " + lineNumber);
        }
        
        return rec;
    }
    
    /**
     * Returns true when the named entry exists under oswvmstat as a file, or as a directory with
     * at least one entry; otherwise it prints a warning.
     */
    public static boolean checkFileFound(String dateString, String oswArchiveDir, boolean runningUnix)
    {
        String command;
        boolean fileNameFound = false;
        
        try
        {
            File target = new File(new File(oswArchiveDir, "oswvmstat"), dateString);
                
                String str[] = listPath(target);
            
                for (int i = 0; i < str.length; i++)
                {
                    fileNameFound = true;
                }
                
                if (!fileNameFound)
                {
                    System.out.println("Warning filename " + dateString + " not found. Ignoring your start/stop parameter...");
                }
            }
            catch(java.io.IOException e)
            {
                System.out.println("Filename " + dateString + " not found." );
            }
                    
            return fileNameFound;
    }

    /**
     * Returns the index of the last line of the sample whose zzz line is lines[k]: the line before
     * the next line that starts with "zzz", or the last line.
     */
    public static int lastLineOfSample(String[] lines, int k)
    {
        // For example, lines zzz, a, b, zzz with k of 0 return 2. With no later zzz line, the last
        // index is returned.
        while (k + 1 < lines.length && !lines[k + 1].startsWith("zzz"))
            k++;
        return k;
    }

    /**
     * Keeps the third, fourth, fifth and seventh whitespace tokens in that order, skipping the
     * first, second and sixth. A line shaped "zzz X MMM dd HH:mm:ss ZONE yyyy" therefore gives
     * "MMM dd HH:mm:ss yyyy", the layout every parser here reads. Fewer than seven tokens give
     * null after a message, and parseVmstatFiles then skips that sample.
     */
    public static String parseTimeStamp(String str)
    {
        String value = null;

        try
        {
            StringTokenizer tok1 = new StringTokenizer(str);

            tok1.nextToken();
            
            tok1.nextToken();
            
            String dd = tok1.nextToken();
            String mm = tok1.nextToken();
            String yyyy = tok1.nextToken();
            
            tok1.nextToken();
            String time = tok1.nextToken();
            
            value = dd + " " + mm + " " + yyyy + " " + time;
        }
        catch (NoSuchElementException e)
        {
            System.out.println("An invalid timeStamp was found on line " + lineNumber);
        }
        
        return value;
    }

   /**
    * Make a copy of the map so we don't change the original.
    *
    */
    public static Map copyMap(Map source)
    {
        // A shallow copy: keys and values are shared with the source, and a HashMap target does
        // not keep a LinkedHashMap source's order.
        Map target = new HashMap();
        Set set;
        Iterator i;
        
        set = source.entrySet();
    
        for (i = set.iterator(); i.hasNext();)
        {
            Map.Entry me = (Map.Entry)i.next();
    
            target.put(me.getKey(), me.getValue());
        }
    
        return target;
    }

   /**
    * Pad all the series with a value of 0 for every captured sample.
    *
    */
    private static void padPidSeries()
    {
        Set set;
        Iterator i;

        set = diskSamples.entrySet();

        for (i = set.iterator(); i.hasNext();)
        {
            Map.Entry me = (Map.Entry)i.next();
            String pid = (String)me.getKey();
            // Each pid gets a new PriceSeries with one zero per buffersValues entry in all six
            // lists, so storeSample can set values by index; the old series, label included, is
            // dropped. This must run after the pids and dates are registered and before
            // storeSample, which generateReport ensures by calling it between buildPidstatMap and
            // parsePidstat.
            PriceSeries ps = new PriceSeries();

            for (int k = 0; k < buffersValues.size(); k++)
            {
                ps.highPrices.add(new Double(0));
                ps.openPrices.add(new Double(0));
                ps.dates.add(new Double(0));
                
                ps.lows.add(new Double(0));
                ps.primaryValues.add(new Double(0));
                ps.secondaryValues.add(new Double(0));
            }

            /** Put the record into the hashmap */
            diskSamples.put(pid, ps);
        }
    }

    /**
     * Replaces any series already held under this name with an empty one.
     */
    public static void addNamedEntry(String processName)
    {
        PriceSeries ps = new PriceSeries();

        pidStats.put(processName, ps);
    }

   /**
    * Add a blank PriceSeries for each process found for subsequent counters
    *
    */
    public static void addPid(String pid)
    {
        PriceSeries ps = new PriceSeries();

        diskSamples.put(pid, ps);
    }

   /**
    * Place the PID/value into the proper counter slot.
    *
    */
    public static void storeSample(int timeStampCounter, String pid, String process, String yq, String batch, String msg, String rcvwrt, String total, String recvd)
    {
        Double yqValue;
        Double batchValue;
        Double msgValue;
        Double rcvwrtValue;
        Double totalValue;
        Double recvdValue;
        PriceSeries ps;

        ps = new PriceSeries();

        /** Values default to 0 when the data is invalid */
        yqValue = new Double(0);
        batchValue = new Double(0);
        msgValue = new Double(0);
        rcvwrtValue = new Double(0);
        totalValue = new Double(0);
        recvdValue = new Double(0);

        // A field that does not parse stays 0, and a message names the pid and counter.
        try
        {
            yqValue = Double.parseDouble(yq);         
        }
        catch(Exception e)
        {
            System.out.println("Invalid data for pid " + pid + " found for timeStampCounter " + timeStampCounter);
        }
        
        try
        {            
           batchValue = Double.parseDouble(batch);       
        }
        catch(Exception e)
        {
            System.out.println("Invalid data for pid " + pid + " found for timeStampCounter " + timeStampCounter);
        }
        
        try
        {      
           msgValue = Double.parseDouble(msg);  
        }
        catch(Exception e)
        {
            System.out.println("Invalid data for pid " + pid + " found for timeStampCounter " + timeStampCounter);
        }  
        
        try
        {      
           rcvwrtValue = Double.parseDouble(rcvwrt);          
        }
        catch(Exception e)
        {
            System.out.println("Invalid data for pid " + pid + " found for timeStampCounter " + timeStampCounter);
        }
        
        try
        {  
           totalValue = Double.parseDouble(total); 
        }
        catch(Exception e)
        {
            System.out.println("Invalid data for pid " + pid + " found for timeStampCounter " + timeStampCounter);
        }
        
        try
        {       
           recvdValue = Double.parseDouble(recvd);
        }
        catch(Exception e)
        {
            System.out.println("Invalid data for pid " + pid + " found for timeStampCounter " + timeStampCounter);
        }
        
        // The pid must already be registered and padded. An unknown pid gives a null series, and a
        // timeStampCounter at or past the padded length throws; neither is caught here. The six
        // values go to primaryValues, secondaryValues, dates, openPrices, highPrices and lows,
        // which the computeAvgDisk E, F, A, B, C and D methods average.
        ps = (PriceSeries)diskSamples.get(pid);
    
        ps.primaryValues.set(timeStampCounter, yqValue);
            
        ps.secondaryValues.set(timeStampCounter, batchValue);
        ps.dates.set(timeStampCounter, msgValue);
        ps.openPrices.set(timeStampCounter, rcvwrtValue);
        ps.highPrices.set(timeStampCounter, totalValue);
        ps.lows.set(timeStampCounter, recvdValue);
        
        /** Assign the name */
        ps.label = process;
    
        /** Put back into the map */
        diskSamples.put(pid, ps);
    }

   /**
    * True unless the name ends in .dat
    *
    */
    public static boolean isNonDat(String line)
    {
        boolean notZipFile;
        
        notZipFile = true;
        
        // For example, "x.dat" gives false and "x.dat.gz" gives true.
        int length = line.length();
        int position = line.lastIndexOf(".dat");
        int finalPosition = position + 4;
            
        if (finalPosition == length)
            notZipFile = false; 
            
        return notZipFile;
    }

    private static Date sampleDate = null;




    /* parseVmstatFiles
     * Lists the oswtop files of the log directory (with ls/cat when isUnix is
     * true, with dir/type otherwise) and parses them one at a time: the OS
     * name from the first line, the CPU figure of each sample, the physical
     * memory baseline and the process rows, which are handed to
     * processTopData.  With the Settings enabled, parsing begins and ends at
     * the files they name; with a start date, only the files between the
     * Period's indexes are read. */
    private static void parseVmstatFiles(String logDirectory, boolean isUnix, Settings osw, Date startDate,
                                         Date endDate, Period periods) {

        String timeStamp = null;

        Map tokens = new HashMap();
        Map procTokens = new HashMap();
        ArrayList procValues = new ArrayList();

        // procTokens is set from the first PID header of the whole run and then kept for every
        // later file.
        boolean firstPass = true;
        boolean getOS = true;
        boolean inserted = false;

        // Counts samples at or after startDate across all files. processTopData receives sampleID
        // - 1 as its index, so its keys start at 0.
        int sampleID = 0;
        boolean compressed = false;

        String match0 = null;
        String match1 = null;
        Date currentDate = null;

        double avgCPU = 0;
        int indexK = 0;
        int indexMem = 0;

        int numThreads = 0;
        boolean baselineFirstPass = true;
        boolean processData = false;

        try {

            System.out.println();

            String command2 = null;
            if (isUnix)
                command2 = "ls " + logDirectory + "/oswtop";
            else
                command2 = "cmd /c dir /b " + logDirectory + "\\oswtop";

            String[] output = OswUtil.runCommand(command2, 0);

            boolean begin = false;
            // Without a Settings subset every file is read. With one, reading starts at the file
            // whose name equals the start name with "vmstat" turned into "top", and stops after
            // the file that matches the stop name.
            if (!osw.enabled)
                begin = true;

            int start = 0;
            int end = 0;

            if (osw.enabled) {
                // replaceFirst takes a regular expression, but "vmstat" contains no special
                // characters, so this acts as a plain replacement; a_vmstat_b.dat becomes
                // a_top_b.dat.
                match0 = osw.name.replaceFirst("vmstat", "top");
                match1 = osw.mode.replaceFirst("vmstat", "top");
            }

            // Without a start date every listed file is in range. With one, the Period's indexes
            // pick the slice of the listing to read.
            if (startDate == null) {
                start = 0;
                end = output.length;
            } else {
                start = periods.startIndex;
                end = periods.endIndex;
            }

            /* No files listed: nothing to parse. */
            if (output.length == 0) {
                end = 0;
            }

            /* Parse the listed files one at a time, from start to end. */
            for (int j = start; j < end; j++) {

                String fileName = output[j];
                if (fileName.equals(match0)) {
                    begin = true;
                }

                if (begin) {
                    // Only names that end in .dat are parsed; other files in range are reported
                    // and skipped.
                    compressed = OswUtil.isNonDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }

                if ((fileName != null) && !compressed && begin) {

                    if (isUnix)
                        command2 = "cat " + logDirectory + "/oswtop/" + fileName;
                    else
                        command2 = "cmd /c type " + logDirectory + "\\oswtop\\" + fileName;

                    String[] lines = OswUtil.runCommand(command2, 0);

                    int iteration = -1;
                    // osName comes from the first token of the first file's first line. getOS
                    // stays true, so later files are tried, until a line with at least three
                    // tokens is found.
                    if (getOS && (lines.length > 0)) {
                        try {
                            String header = lines[0];
                            StringTokenizer st = new StringTokenizer(header);
                            osName = st.nextToken();
                            st.nextToken();
                            st.nextToken();
                            getOS = false;
                        } catch (NoSuchElementException nsee) {
                        } // catch prevents fatal error
                    }

                    boolean parse = false;
                    /* Loop through the lines of the file.  The blocks within the
                     * loop determine what data is to be parsed. */
                    for (int i = 0; i < lines.length; i++) {
                        // iteration counts lines since the last PID header. The header resets it
                        // to 0, so the header line itself is never parsed as a process row.
                        iteration++;

                        lineNumber = i;
                        try {
                            // Maps each token of the line to its position; a token that appears
                            // twice keeps its later position.
                            StringTokenizer st = new StringTokenizer(lines[i]);
                            tokens.clear();
                            int counter = 0;
                            while (st.hasMoreTokens()) {
                                tokens.put(st.nextToken(), new Integer(counter));
                                counter++;
                            }
                        } catch (NoSuchElementException nsee) {
                            System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                        }

                        // A zzz line starts a sample. Its time is recorded through addRestartTime,
                        // row parsing stops until the next PID header, and the sample is counted
                        // when it falls at or after startDate.
                        if (tokens.containsKey("zzz")) {
                            timeStamp = parseTimeStamp(lines[i]);
                            if (timeStamp == null) {
                                processData = false;
                                parse = false;
                                // An unreadable zzz line skips every line up to the next zzz line.
                                i = lastLineOfSample(lines, i);
                                continue;
                            }
                            addRestartTime(timeStamp);
                            processData = false;
                            parse = false;
                            String timeStr = timeStamp;
                            SimpleDateFormat df = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try {
                                currentDate = df.parse(timeStr);
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                            // counted from the start date on, like the vmstat samples the flags index
                            if ((startDate == null) || !currentDate.before(startDate))
                                sampleID++;
                        }

                        // For "Linux", the CPU figure is the text between "ni," and the character
                        // before "id,". For example, "0.0%ni, 92.5%id," gives " 92.5", which
                        // parses as 92.5 because parseDouble ignores surrounding spaces.
                        if (osName.equals("Linux")) {
                            int indexValue = lines[i].indexOf("id,");
                            int indexNi = lines[i].indexOf("ni,");
                            indexMem = lines[i].indexOf("Mem:");
                            indexK = lines[i].indexOf("k");
                            try {
                                if ((indexValue >= 0) && (indexNi > 0) && (indexValue > indexNi)) {
                                    String temp = lines[i].substring(indexNi + 3, indexValue - 1);
                                    avgCPU = Double.parseDouble(temp);
                                }
                            } catch (Exception e) {
                                avgCPU = 0;
                            }
                        }

                        // On Linux, where both positions come from the current line, the first
                        // line holding "Mem:" gives the baseline from the text up to the first k;
                        // for example, "Mem:  16331224k total" gives 16331224. A failed parse sets
                        // baseline to 0 and keeps trying on later lines, since the first-pass flag
                        // is cleared only on success.
                        try {
                            if (baselineFirstPass && (indexMem >= 0) && (indexK > 0)) {
                                currentName = lines[i].substring(indexMem + 4, indexK);
                                baseline = Double.parseDouble(currentName);
                                baselineFirstPass = false;
                            }
                        } catch (Exception e) {
                            System.out.println(">>> Input Error: " + e.getMessage());
                            e.printStackTrace();
                            baseline = 0;
                        }

                        if (osName.equals("SunOS")) {
                            try {
                                // For "SunOS", once a PROCESS/NLWP header has been seen, the CPU
                                // figure is the vmstat idle value of the same sample, cpuValues at
                                // sampleID - 1. Otherwise, on lines with ":" before "%" after a
                                // PID header in this sample, it is the value
                                // OswReportWriter.getTokenValue returns for position 10 with its
                                // last character dropped.
                                if (numThreads != 0) {

                                    avgCPU = ((Double) cpuValues.get(sampleID - 1)).doubleValue();

                                } else {
                                    int indexValue = lines[i].indexOf("%");
                                    int indexNi = lines[i].indexOf(":");
                                    int indexMemory = lines[i].indexOf("Memory:");
                                    indexK = lines[i].indexOf("G phys mem,");
                                    // the position of the PID column is kept in indexMem
                                    indexMem = lines[i].indexOf("PID");
                                    if (indexMem > 0) {
                                        processData = true;
                                    }
                                    if ((indexValue >= 0) && (indexNi > 0) && (indexValue > indexNi) && processData) {
                                        String temp = OswReportWriter.getTokenValue(lines[i], 10);
                                        String value = temp.substring(0, temp.length() - 1);
                                        avgCPU = Double.parseDouble(value);

                                    }
                                    // The first "Memory:" line gives the baseline from character 8
                                    // up to "G phys mem,", scaled by 1e9. "Memory: 32G phys mem,"
                                    // gives 32 and then 3.2e10.
                                    if ((indexMemory >= 0) && (indexK > 0)) {
                                        if (baselineFirstPass) {
                                            currentName = lines[i].substring(8, indexK);
                                            baseline = Double.parseDouble(currentName);
                                            baseline = baseline * 1000000000;
                                            baselineFirstPass = false;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                avgCPU = 0;
                                baseline = 0;
                            }
                        }
                        // For "AIX", the CPU figure is the text between the first ":" and the
                        // first "%" on the line; for example, "CPU: 12.5%" gives 12.5.
                        if (osName.equals("AIX")) {
                            try {
                                int indexValue = lines[i].indexOf("%");
                                int indexNi = lines[i].indexOf(":");
                                if ((indexValue >= 0) && (indexNi > 0) && (indexValue > indexNi)) {
                                    String temp = lines[i].substring(indexNi + 1, indexValue);
                                    avgCPU = Double.parseDouble(temp);
                                }
                            } catch (Exception e) {
                                avgCPU = 0;
                            }
                        }
                        if (osName.equals("HP-UX")) {
                            // For "HP-UX", on a line with an "avg" token, the sixth token minus
                            // its last character is the CPU figure. A line with fewer than six
                            // tokens leaves avg null, and the figure becomes 0.
                            if (tokens.containsKey("avg")) {
                                try {
                                    String avg = null;
                                    try {
                                        StringTokenizer st = new StringTokenizer(lines[i]);
                                        tokens.clear();
                                        int counter = 0;
                                        while (st.hasMoreTokens()) {
                                            String temp = st.nextToken();
                                            tokens.put(temp, new Integer(counter));
                                            counter++;
                                            if (counter == 6) {
                                                avg = temp;
                                            }
                                        }
                                    } catch (NoSuchElementException nsee) {
                                        System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                                    }
                                    String temp = avg.substring(0, avg.length() - 1);
                                    avgCPU = Double.parseDouble(temp);
                                } catch (Exception e) {
                                    avgCPU = 0;
                                } // catch (Exception e)
                            }
                        }

                        // A PID header starts the process rows of a sample. The first one seen
                        // fixes the column map for the whole run, and a PROCESS/NLWP column
                        // switches SunOS to the vmstat-based CPU figure.
                        if (tokens.containsKey("PID")) {
                            parse = true;
                            iteration = 0;

                            /* Keep a copy of the column positions of the first header row */
                            if (firstPass) {
                                procTokens = copyMap(tokens);
                                firstPass = false;
                                if (tokens.containsKey("PROCESS/NLWP")) {
                                    numThreads = 1;
                                }
                            }
                        }

                        // Rows are handed on while processTopData returns true. With a CPU figure
                        // of 30 or less it keeps returning true, because counter stops at 10 and
                        // 10 is below 11. With a higher figure, the first row under 50% CPU ends
                        // parsing for that sample.
                        if (parse & (iteration > 0)) {
                            try {
                                procValues.clear();
                                StringTokenizer st = new StringTokenizer(lines[i]);
                                while (st.hasMoreTokens()) {
                                    procValues.add(st.nextToken());
                                }

                                /* A repeated OSWbb header line after the first lines is
                                 * skipped, as are samples outside the requested dates. */
                                if ((lines[i].indexOf("OSWbb v") > 0) && (i > 1)) {
                                } else {
                                    // sampleID counts from 1; the flag maps and the ps rows index samples from 0
                                    if (startDate == null)
                                        inserted = processTopData(procTokens, procValues, timeStamp, sampleID - 1, avgCPU);
                                    else if (((currentDate.after(startDate)) || (currentDate.equals(startDate))) && ((currentDate.before(endDate)) || (currentDate.equals(endDate))))
                                        inserted = processTopData(procTokens, procValues, timeStamp, sampleID - 1, avgCPU);
                                }
                                // inserted keeps the previous answer when a row fell outside the
                                // date range and was not processed.
                                if (!inserted) {
                                    parse = false;
                                }
                            } catch (NoSuchElementException nsee) {
                                System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                            }
                        }  // if (parse & (iteration > 0))
                    }  // for (int i = 0; i < lines.length; i++)

                }

                if (fileName.equals(match1)) {
                    begin = false;
                }

            } // for (int j = start; j < end; j++)

        } // try

        catch (IOException ioe) {
            System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
        } // catch (IOException ioe)

    }


    /* determineIoStatConfig
     * Lists the oswiostat directory and reads the first file found.  The first
     * token of the first line names the OS.  For AIX output, the first token of
     * every line with a "bread" column is registered, until the header row is
     * found a second time.  Returns false if the file could not be read. */
    public static boolean determineIoStatConfig(String archiveDir, boolean isUnix) {

        boolean ioCfg = true;

        BufferedInputStream bis = null;
        DataInputStream dis = null;
        FileInputStream fis = null;
        int counter = 0;
        boolean searching = true;
        String temp = null;
        String skipThis = null;
        Map map = new HashMap();
        Map map2 = new HashMap();
        boolean firstPass = true;
        boolean finished = false;

        String osName = "UNKNOWN";

        String fileName = null;

        try {
            String command2 = null;
            if (isUnix) {
                command2 = "cat " + archiveDir + "/oswiostat/" + fileName;
            } else {
                command2 = "cmd /c type " + archiveDir + "\\oswiostat\\" + fileName;
            }

            // Only this listing command is run, and the first name it prints is the file that is
            // read.
            if (isUnix)
                command2 = "ls " + archiveDir + "/oswiostat";
            else
                command2 = "cmd /c dir /b " + archiveDir + "\\oswiostat";

            String[] output = OswUtil.runCommand(command2, 0);

            if (output.length > 0) {
                if (isUnix) {
                    fileName = archiveDir + "/oswiostat/" + output[0];
                } else
                    fileName = archiveDir + "\\oswiostat\\" + output[0];

            }

            if (fileName != null) {

                File fDir = null;
                if (isUnix)
                    fDir = new File(fileName);
                else
                    fDir = new File(fileName);

                fis = new FileInputStream(fDir);
                bis = new BufferedInputStream(fis);
                dis = new DataInputStream(bis);

                try {
                // available() serves as the end-of-file test on the file stream.
                // DataInputStream.readLine turns each byte into one char without charset decoding.
                while (dis.available() != 0 && !finished) {
                    temp = dis.readLine();
                    counter++;
                    if (counter == 1) {
                        try {
                            StringTokenizer st = new StringTokenizer(temp);
                            osName = st.nextToken();
                        } catch (NoSuchElementException nsee) {
                            osName = "UNKNOWN";
                        }
                    }
                    // Only AIX output is examined after the first line. For any other OS name the
                    // loop reads on to the end and registers nothing.
                    if (osName.equals("AIX")) {
                        ioCfg = true;
                        try {
                            StringTokenizer st = new StringTokenizer(temp);
                            map.clear();
                            int counterKey = 0;
                            while (st.hasMoreTokens()) {
                                map.put(st.nextToken(), new Integer(counterKey));
                                counterKey++;
                            }
                        } catch (NoSuchElementException nsee) {
                            System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
                        }

                        // The first token of the first line holding "bread" is remembered. The
                        // second line containing that token ends the loop, after that line's own
                        // series is registered.
                        if (map.containsKey("bread") && searching) {
                            searching = false;
                            try {
                                StringTokenizer st = new StringTokenizer(temp);
                                skipThis = st.nextToken();
                            } catch (NoSuchElementException nsee) {
                                System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                            }
                        }

                        if (map.containsKey(skipThis)) {
                            if (firstPass) {
                                map2 = copyMap(map);
                                firstPass = false;
                            } else {
                                finished = true;
                            }
                        }

                        // Every line with a "bread" column registers its first token with
                        // putSeries, which replaces any series already under that key.
                        if (map.containsKey("bread")) {
                            try {
                                StringTokenizer st = new StringTokenizer(temp);
                                String s = st.nextToken();
                                putSeries(s);
                            } catch (NoSuchElementException nsee) {
                                System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                            }
                        }
                    } // if (osName.equals("AIX"))

                } // while
                } finally {
                    // Closing the FileInputStream first causes no error; the wrappers' close calls
                    // then close an already closed stream.
                    fis.close();
                    bis.close();
                    dis.close();
                }
            }

        } // try
        catch (IOException ioe) {
            ioCfg = false;
        }
        return ioCfg;
    }


    /* insertVmstatValues (vmstat)
     * This method takes in the map containing the vmstat labels as
     * keys and their positions as values.  It also receives the
     * ArrayList containing the values for the current timeStamp.
     * The time stamp itself is received as a String object and is
     * passed on as-is.  The remaining code is a long series of
     * if (map.containsKey("blah")) tests which pick the appropriate
     * values according to what is found as keys in the map. */
    public static void insertVmstatValues(Map tokens, ArrayList values, String dqTime, int counter) {
        String vs1 = null, vs2 = null, vs3 = null, vs4 = null, vs5 = null, vs6 = null, vs7 = null,
                vs8 = null, vs10 = null, vs11 = null, vs12 = null, vs13 = null, vs14 = null, vs15 = null;

        try {
            // Later checks override earlier ones: avm replaces swap, swpd replaces both, fre
            // replaces free, pi replaces si and po replaces so. A column the header lacks leaves
            // its value null, and insertVmstatRow skips null values.
            if (tokens.containsKey("r")) {
                vs1 = (String) values.get(((Integer) tokens.get("r")).intValue());
            }
            if (tokens.containsKey("b")) {
                vs2 = (String) values.get(((Integer) tokens.get("b")).intValue());
            }
            if (tokens.containsKey("w")) {
                vs3 = (String) values.get(((Integer) tokens.get("w")).intValue());
            }
            if (tokens.containsKey("swap")) {
                vs4 = (String) values.get(((Integer) tokens.get("swap")).intValue());
            }
            if (tokens.containsKey("avm")) {
                vs4 = (String) values.get(((Integer) tokens.get("avm")).intValue());
            }
            if (tokens.containsKey("swpd")) {
                vs4 = (String) values.get(((Integer) tokens.get("swpd")).intValue());
            }
            if (tokens.containsKey("free")) {
                vs5 = (String) values.get(((Integer) tokens.get("free")).intValue());
            }
            if (tokens.containsKey("fre")) {
                vs5 = (String) values.get(((Integer) tokens.get("fre")).intValue());
            }
            if (tokens.containsKey("in")) {
                vs10 = (String) values.get(((Integer) tokens.get("in")).intValue());
            }
            if (tokens.containsKey("cs")) {
                vs11 = (String) values.get(((Integer) tokens.get("cs")).intValue());
            }
            if (tokens.containsKey("wa")) {
                vs15 = (String) values.get(((Integer) tokens.get("wa")).intValue());
            }
            if (tokens.containsKey("us")) {
                vs12 = (String) values.get(((Integer) tokens.get("us")).intValue());
            }
            if (tokens.containsKey("sy")) {
                vs13 = (String) values.get(((Integer) tokens.get("sy")).intValue());
            }
            if (tokens.containsKey("id")) {
                vs14 = (String) values.get(((Integer) tokens.get("id")).intValue());
            }

            if (tokens.containsKey("sr")) {
                vs6 = (String) values.get(((Integer) tokens.get("sr")).intValue());
            }
            if (tokens.containsKey("si")) {
                vs7 = (String) values.get(((Integer) tokens.get("si")).intValue());
            }
            if (tokens.containsKey("pi")) {
                vs7 = (String) values.get(((Integer) tokens.get("pi")).intValue());
            }
            if (tokens.containsKey("so")) {
                vs8 = (String) values.get(((Integer) tokens.get("so")).intValue());
            }
            if (tokens.containsKey("po")) {
                vs8 = (String) values.get(((Integer) tokens.get("po")).intValue());
            }

            // counter is passed on as the divisor for the per-counter r figure.
            insertVmstatRow(dqTime, vs1, vs2, vs3, vs4, vs5, vs6, vs7, vs8, vs10, vs11, vs12, vs13, vs14, vs15, counter);
        } catch (Exception e) {
            // A row shorter than its header throws from values.get before anything is appended, so
            // the row is reported and dropped whole.
            e.printStackTrace();
            System.out.println("Invalid data found on line " + lineNumber);
        }

    }


    private static ArrayList processValues;



    private static int firstIndex = 1;
    private static int recordCount = 0;
    private static int lineCount = 0;
    private static int sampleCount = 0;
    private static int deviceCount = 0;
    private static int processCount = 0;

    private static ArrayList sampleDates = new ArrayList<>();
    private static ArrayList sampleValues = new ArrayList<>();
    private static ArrayList sampleCounts = new ArrayList<>();
    private static ArrayList extraSamples = new ArrayList<>();
    private static ArrayList sampleRecords = new ArrayList<>();







    /** Parses a 'top' record.
     */
    private static boolean processTopData(Map metaData, ArrayList data, String fileType, int idx, double factor) {

		String checkResult = "No";
		parseState = 1;
		String command = null;
		
		// A new sample index restarts the per-sample row count.
		if (idx != lastIndex)
		{
			counter = 0;
		}
		
		String pid = null;
		String user = null;
		double cpu = 0;
		String state = "";
		Date dateChcked = null;
		
		// An empty row still updates lastIndex and still gets the counter-based answer below.
		if (data.size() > 0)
		{
	    	   try
			   {
			    
			    if (metaData.containsKey("PID"))
			    {
			    	pid = (String)data.get((Integer)metaData.get("PID"));
			    }
			    
			    if (metaData.containsKey("USER"))
			    {
			    	user = (String)data.get((Integer)metaData.get("USER"));
			    }
			    
			    // "HP-UX" and "Linux" rows take CPU from the %CPU column; "SunOS" and "AIX" rows
			    // take it from CPU with any % suffix removed, so "12.5%" gives 12.5. Any other OS
			    // name leaves cpu at 0.
			    if ((osName.equals("HP-UX")) || (osName.equals("Linux"))) 
			    {
			    	if (metaData.containsKey("%CPU"))
			        {
					String dispCPU = (String)data.get((Integer)metaData.get("%CPU"));
					cpu = Double.parseDouble(dispCPU);
				}
			    }
			    
			   // USERNAME, if present, replaces USER, and PROCESS/NLWP replaces COMMAND.
			   if (metaData.containsKey("USERNAME"))
			   {
			    user = (String)data.get((Integer)metaData.get("USERNAME"));
			   }
			   
			   if (metaData.containsKey("S"))
			   {
			    state = (String)data.get((Integer)metaData.get("S"));
			   }
			    
			   if (metaData.containsKey("COMMAND"))
			   {
			    command = (String)data.get((Integer)metaData.get("COMMAND"));
			   }
			   
			   if (metaData.containsKey("PROCESS/NLWP"))
			   {
			    command = (String)data.get((Integer)metaData.get("PROCESS/NLWP"));
			   }
			   
			   //AIX and Solaris
			   if ((osName.equals("SunOS")) || (osName.equals("AIX")))
			   {   
					   if (metaData.containsKey("CPU"))
					   {
						   try
						   {
							String dispCPU = (String)data.get((Integer)metaData.get("CPU"));
							int i = 0;
							
							if ((i = dispCPU.indexOf("%")) >= 0)
							{
							    dispCPU = dispCPU.substring(0, i);
							}
							cpu = Double.parseDouble(dispCPU); 
						   }
						   catch (Exception ex)
						   {
							 System.out.println(">>>Error: " + ex.getMessage());
							 ex.printStackTrace();
						   }
					   }
			   }
			   
			   //keep the first ten processes of each sample while the factor is at most 30
			   if ((factor <= 30) && (counter < 10))
			   {
				  // Kept rows feed recordDates, recordDatesB and processByKey under "index pid",
				  // for example "3 1234", which parseProcessLine later matches. A time that fails
				  // to parse still adds a null date.
				  DateHelper dh = new DateHelper();
				  SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
					
					try
					{
					    dateChcked = formatter.parse(fileType);
					    dh.startDate = dateChcked;
					    dh.amount = cpu;
					    dh.total = factor;
					    dh.label = pid;
					    dh.note = state;
					    dh.category = user;
					    dh.description = command;
					}
					catch (ParseException ex)
					{
					    System.out.println("An exception occured in processTopData on line " + lineNumber);
					}
					counter = counter + 1;
					recordDates.add(dateChcked);
					recordDatesB.add(dh);
					
					String fl = String.valueOf(idx);
					String fc = fl + " " + pid;
					processByKey.put(fc, dh);
			   }
			   
			   // Rows at 50% CPU or more make the method return true and are split. Root rows go
			   // to extraValues and flag rootOwned on the sample; other rows are checked against a
			   // set of background process name fragments.
			   if (cpu >= 50)
			   {

				  if (user.equals("root"))
				  {
				   
					  DateHelper dh = new DateHelper();
						SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
						
						try
						{
						    dh.startDate = formatter.parse(fileType);
						    dh.amount = cpu;
						    dh.total = factor;
						    dh.label = pid;
						    dh.category = user;
						    dh.description = command;
						}
						catch (ParseException ex)
						{
						    System.out.println("An exception occured in processTopData on line " + lineNumber);
						}
						extraValues.add(dh); 
				    
						if (flagsByIndex.containsKey(new Integer(idx)))
						{
							SlowdownRecord z = (SlowdownRecord)flagsByIndex.get(new Integer(idx));
							z.rootOwned = true;
							flagsByIndex.put(new Integer(idx), z);
						}
						else
						{
						    SlowdownRecord z = new SlowdownRecord();
							z.rootOwned = true;
							flagsByIndex.put(new Integer(idx), z);
						}
						
						if (intervalsByIndex.containsKey(new Integer(idx)))
						{
							SlowdownRecord z = (SlowdownRecord)intervalsByIndex.get(new Integer(idx));
							z.rootOwned = true;
							flagsByIndex.put(new Integer(idx), z);
						}
				  }
				  else
				  {
				   //check for Oracle background processes
				   int j = -1;
				   boolean isOracle = false;
				   
				   // Each fragment must appear past position 0 of the command. "ora_pmon_x", for
				   // example, matches at position 4, while a command starting with "pmon" does
				   // not. Any single match marks the row.
				   if ((j = command.indexOf("pmon")) > 0)
				   {
				       isOracle = true;
				   }
			           
				    if ((j = command.indexOf("smon")) > 0)
				    {
					   isOracle = true;
				    }
				    
					if ((j = command.indexOf("mmon")) > 0)
				    {
					   isOracle = true;
				    }
					
					if ((j = command.indexOf("mmn")) > 0)
				    {
					   isOracle = true;
				    }
					
					if ((j = command.indexOf("psp")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("vktm")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("rvwr")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("gen")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("arc")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("dia")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("q00")) > 0)
				    {
					    isOracle = true;
				    }
	
					if ((j = command.indexOf("dbrm")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("mman")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("qmnc")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("dbw")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("cjq")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("lgwr")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("ckpt")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("smon")) > 0)
				    {
					    isOracle = true;
				    }
					
					if ((j = command.indexOf("reco")) > 0)
				    {
					    isOracle = true;
				    }
					
					// A command holding "_lms" also sets parseState to 2.
					if ((j = command.indexOf("_lms")) > 0)
				    {
					    isOracle = true;
					    parseState = 2;
				    }
					
					if ((j = command.indexOf("_lms")) > 0)
				    {
					    isOracle = true;
				    }
					
					// Matching rows set daemonFlag on the sample's SlowdownRecord and are appended
					// to daemonProcesses, which both loaders publish.
					if (isOracle)
					{
						SlowdownRecord z = new SlowdownRecord();
						
						if (flagsByIndex.containsKey(new Integer(idx)))
						{
							z = (SlowdownRecord)flagsByIndex.get(new Integer(idx));
							z.daemonFlag = true;
							flagsByIndex.put(new Integer(idx), z);
						}
						else
						{
							z.daemonFlag = true;
							flagsByIndex.put(new Integer(idx), z);
						}
						
						if (intervalsByIndex.containsKey(new Integer(idx)))
						{
							z = (SlowdownRecord)intervalsByIndex.get(new Integer(idx));
							z.daemonFlag = true;
							flagsByIndex.put(new Integer(idx), z);
						}
						
						DateHelper dh = new DateHelper();
						SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
						
						try
						{
							dh.startDate = formatter.parse(fileType);
							dh.amount = cpu;
							dh.label = pid;
							dh.category = user;
							dh.description = command;
						}
						catch (ParseException ex)
						{
							System.out.println("An exception occured in processTopData on line " + lineNumber);
						}
						daemonProcesses.add(dh);
					}
				  }
			          checkResult = "Yes";
			   }
			   
			   // Non-root rows at 50% CPU or more are also collected in allValues, whether or not
			   // they matched a fragment.
			   if ((cpu >= 50) && (!user.equals("root")))
			   {
				DateHelper dh = new DateHelper();
				SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
				
				try
				{
				    dh.startDate = formatter.parse(fileType);
				    dh.amount = cpu;
				    dh.total = factor;
				    dh.label = pid;
				    dh.category = user;
				    dh.description = command;
				}
				catch (ParseException ex)
				{
				    System.out.println("An exception occured in processTopData on line " + lineNumber);
				}
				allValues.add(dh);
			   }

			} 	    
			catch (Exception ex)
			{
				// Any failure, such as a column index past the row's end, skips the rest of the
				// row and prints a message; the counter test below still decides the answer.
				Exception e = ex;
				e.printStackTrace();
				System.out.println("Invalid data found on line " + lineNumber);
			}
		}
		lastIndex = idx;

		//while the factor is at most 30 and fewer than 11 processes were recorded, report this set too
		if ((factor <= 30) && (counter < 11))
		{
		   checkResult = "Yes";
		}

		return (checkResult.equals("Yes"));
    }


    /** Parses the information from iostat files into objects.
     */
    public static void parseIostatRecord(Map metaData, ArrayList data, int idx) {

		String readsPerSec = null;
		String writesPerSec = null;
		String serviceTime = null;
		String profile = null;
		String device = null;

		String customerIo = null;
		String responseTime = null;

		String readExtended = null;

		try {
			// Picks the row's columns by header name. Where two header spellings map to one value,
			// the one checked later wins: svctm over asvc_t, %util over %b, rkB/s over kr/s, wkB/s
			// over kw/s, wsvc_t over await, and the last device spelling.
			if (metaData.containsKey("r/s")) {
				readsPerSec = (String) data.get((Integer) metaData.get("r/s"));
			}

			if (metaData.containsKey("w/s")) {
				writesPerSec = (String) data.get((Integer) metaData.get("w/s"));
			}

			if (metaData.containsKey("asvc_t")) {
				serviceTime = (String) data.get((Integer) metaData.get("asvc_t"));
			}

			if (metaData.containsKey("svctm")) {
				serviceTime = (String) data.get((Integer) metaData.get("svctm"));
			}

			if (metaData.containsKey("%b")) {
				profile = (String) data.get((Integer) metaData.get("%b"));
			}

			if (metaData.containsKey("%util")) {
				profile = (String) data.get((Integer) metaData.get("%util"));
			}

			if (metaData.containsKey("device")) {
				device = (String) data.get((Integer) metaData.get("device"));
			}

			if (metaData.containsKey("Device")) {
				device = (String) data.get((Integer) metaData.get("Device"));
			}

			if (metaData.containsKey("Device:")) {
				device = (String) data.get((Integer) metaData.get("Device:"));
			}

			if (metaData.containsKey("kr/s")) {
				customerIo = (String) data.get((Integer) metaData.get("kr/s"));
			}

			if (metaData.containsKey("rkB/s")) {
				customerIo = (String) data.get((Integer) metaData.get("rkB/s"));
			}

			if (metaData.containsKey("kw/s")) {
				responseTime = (String) data.get((Integer) metaData.get("kw/s"));
			}

			if (metaData.containsKey("wkB/s")) {
				responseTime = (String) data.get((Integer) metaData.get("wkB/s"));
			}

			if (metaData.containsKey("await")) {
				readExtended = (String) data.get((Integer) metaData.get("await"));
			}

			if (metaData.containsKey("wsvc_t")) {
				readExtended = (String) data.get((Integer) metaData.get("wsvc_t"));
			}

			// The argument order sends r/s to readsPerSec, w/s to writesPerSec, the service time
			// to serviceTime, the busy percent to percentBusy, the device to the key, the read and
			// write kB per second to firstRates and secondRates, and the wait figure to avgWait. A
			// row with no device column has a null key and is ignored.
			addSample(idx, readsPerSec, writesPerSec, serviceTime, profile, device, customerIo, responseTime, readExtended);
		} catch (Exception ex) {
			System.out.println("Invalid data found on line " + lineNumber);
		}
	}

    
    /** Parses the Extended Disk file into objects.
    */
  public static void parseExtendedDiskRecord(Map metaData, ArrayList data, int idx) {

		String deviceRead = null;
		String deviceWrite = null;
		String outstandingIos = null;
		String reads = null;
		String writes = null;

		String extrNor = null;
		String extwNor = null;
		String extrDir = null;
		String extwDir = null;
		String extrSvr = null;

		try
		{
			// For each pair, the kB spelling is checked after the MB one and wins when both exist.
			if (metaData.containsKey("rMB_nor/s")) {
				deviceRead = (String) data.get((Integer) metaData.get("rMB_nor/s"));
			}

			if (metaData.containsKey("rkB_nor/s")) {
				deviceRead = (String) data.get((Integer) metaData.get("rkB_nor/s"));
			}

			if (metaData.containsKey("wMB_nor/s")) {
				deviceWrite = (String) data.get((Integer) metaData.get("wMB_nor/s"));
			}

			if (metaData.containsKey("wkB_nor/s")) {
				deviceWrite = (String) data.get((Integer) metaData.get("wkB_nor/s"));
			}

			if (metaData.containsKey("rMB_dir/s")) {
				outstandingIos = (String) data.get((Integer) metaData.get("rMB_dir/s"));
			}

			if (metaData.containsKey("rkB_dir/s")) {
				outstandingIos = (String) data.get((Integer) metaData.get("rkB_dir/s"));
			}

			if (metaData.containsKey("wMB_dir/s")) {
				reads = (String) data.get((Integer) metaData.get("wMB_dir/s"));
			}

			if (metaData.containsKey("wkB_dir/s")) {
				reads = (String) data.get((Integer) metaData.get("wkB_dir/s"));
			}

			if (metaData.containsKey("rMB_svr/s")) {
				writes = (String) data.get((Integer) metaData.get("rMB_svr/s"));
			}

			if (metaData.containsKey("rkB_svr/s")) {
				writes = (String) data.get((Integer) metaData.get("rkB_svr/s"));
			}

			if (metaData.containsKey("wMB_svr/s")) {
				extrNor = (String) data.get((Integer) metaData.get("wMB_svr/s"));
			}

			if (metaData.containsKey("wkB_svr/s")) {
				extrNor = (String) data.get((Integer) metaData.get("wkB_svr/s"));
			}

			if (metaData.containsKey("ops/s")) {
				extwNor = (String) data.get((Integer) metaData.get("ops/s"));
			}

			if (metaData.containsKey("rops/s")) {
				extrDir = (String) data.get((Integer) metaData.get("rops/s"));
			}

			if (metaData.containsKey("wops/s")) {
				extwDir = (String) data.get((Integer) metaData.get("wops/s"));
			}

			if (metaData.containsKey("Filesystem:")) {
				extrSvr = (String) data.get((Integer) metaData.get("Filesystem:"));
			}

			// The Filesystem: column is the series key. Values land in appReads and appWrites (the
			// _nor pair), dirReads and dirWrites (_dir), svrReads and svrWrites (_svr), then ops,
			// readOps and writeOps.
			addExtendedSample(idx, deviceRead, deviceWrite, outstandingIos, reads, writes, extrNor,
					extwNor, extrDir, extwDir, extrSvr);
		}
		catch (Exception ex)
		{
			System.out.println("Invalid data found on line " + lineNumber);
		}
	}

    
    
    /** Returns the current device for the current line of Iostat.
     */
    public static String parseDeviceName(Map metaData, ArrayList data) {
		// Returns null when the header has none of the three spellings, and "INVALID" when the
		// column index lies past the row's end.
		String device = null;

		try {

			if (metaData.containsKey("device")) {
				device = (String) data.get((Integer) metaData.get("device"));
			}

			if (metaData.containsKey("Device")) {
				device = (String) data.get((Integer) metaData.get("Device"));
			}

			if (metaData.containsKey("Device:")) {
				device = (String) data.get((Integer) metaData.get("Device:"));
			}
		} catch (Exception ex) {
			device = "INVALID";
		}

		return device;
	}

    
    
    /** Remove all processes that do not have any data points.
     *
     */
    private static void pruneEmptyProcesses() {
		// Builds a new map holding only the series with at least one readsPerSec entry, then swaps
		// it in, so a Settings2 already holding the old map is untouched. The average methods
		// divide by series length, so this must run before them to keep 0 / 0 out.
		Set set = fanValues.entrySet();
		Iterator iterator = set.iterator();
		HashMap map = new HashMap();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			ResultLists rl = (ResultLists) meEntry.getValue();
			String pid = (String) meEntry.getKey();

			if (rl.readsPerSec.size() > 0) {
				map.put(pid, rl);
			}
		}
		fanValues = map;
	}

    
    
    /** Compute the Average PROC/E for each column.
     *
     */
    private static void computeAvgProcE() {
		// Averages each pid's primaryValues in pidStats. A sum of exactly 0 stores 0 without
		// dividing, which also covers an empty list; [2, 4], for example, gives 3. sortByValue
		// then orders the averages descending and leaves avgEProcMap empty.
		double avgVal = 0;
		Set set = pidStats.entrySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			PriceSeries oc = (PriceSeries) meEntry.getValue();
			String pid = (String) meEntry.getKey();
			avgVal = 0;

			for (int i = 0; i < oc.primaryValues.size(); i++) {
				avgVal += ((Double) oc.primaryValues.get(i)).doubleValue();
			}

			if (avgVal == 0) {
				avgEProcMap.put(pid, new Double(0));
			} else {
				avgVal = avgVal / oc.primaryValues.size();
				avgEProcMap.put(pid, new Double(avgVal));
			}
		}
		avgSeriesEProc = sortByValue(avgEProcMap, false);
	}

    
    /** Compute the Average PROC/F for each column.
     *
     */
    private static void computeAvgProcF() {
		// Same as computeAvgProcE, over secondaryValues, into avgSeriesFProc.
		double avgVal = 0;
		Set set = pidStats.entrySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			PriceSeries oc = (PriceSeries) meEntry.getValue();
			String pid = (String) meEntry.getKey();
			avgVal = 0;

			for (int i = 0; i < oc.secondaryValues.size(); i++) {
				avgVal += ((Double) oc.secondaryValues.get(i)).doubleValue();
			}

			if (avgVal == 0) {
				avgFProcMap.put(pid, new Double(0));
			} else {
				avgVal = avgVal / oc.secondaryValues.size();
				avgFProcMap.put(pid, new Double(avgVal));
			}
		}
		avgSeriesFProc = sortByValue(avgFProcMap, false);
	}

    
    /** Compute the Average DISK/E for each column.
     *
     */
    private static void computeAvgDiskE() {
		// Same averaging over the diskSamples series, here of primaryValues. The F, A, B, C and D
		// methods below average secondaryValues, dates, openPrices, highPrices and lows, each into
		// its own sorted map.
		double avgVal = 0;
		Set set = diskSamples.entrySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			PriceSeries oc = (PriceSeries) meEntry.getValue();
			String pid = (String) meEntry.getKey();
			avgVal = 0;

			for (int i = 0; i < oc.primaryValues.size(); i++) {
				avgVal += ((Double) oc.primaryValues.get(i)).doubleValue();
			}

			if (avgVal == 0) {
				avgEDiskMap.put(pid, new Double(0));
			} else {
				avgVal = avgVal / oc.primaryValues.size();
				avgEDiskMap.put(pid, new Double(avgVal));
			}
		}
		avgSeriesEDisk = sortByValue(avgEDiskMap, false);
	}

    
    /** Compute the Average DISK/F for each column.
     *
     */
    private static void computeAvgDiskF() {
		// secondaryValues into avgSeriesFDisk, published as ospidWritesSorted.
		double avgVal = 0;
		Set set = diskSamples.entrySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			PriceSeries oc = (PriceSeries) meEntry.getValue();
			String pid = (String) meEntry.getKey();
			avgVal = 0;

			for (int i = 0; i < oc.secondaryValues.size(); i++) {
				avgVal += ((Double) oc.secondaryValues.get(i)).doubleValue();
			}

			if (avgVal == 0) {
				avgFDiskMap.put(pid, new Double(0));
			} else {
				avgVal = avgVal / oc.secondaryValues.size();
				avgFDiskMap.put(pid, new Double(avgVal));
			}
		}
		avgSeriesFDisk = sortByValue(avgFDiskMap, false);
	}

    
    /** Compute the Average DISK/A for each column.
     *
     */
    private static void computeAvgDiskA() {
		// dates into avgSeriesADisk, published as ospidUserCpu.
		double avgVal = 0;
		Set set = diskSamples.entrySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			PriceSeries oc = (PriceSeries) meEntry.getValue();
			String pid = (String) meEntry.getKey();
			avgVal = 0;

			for (int i = 0; i < oc.dates.size(); i++) {
				avgVal += ((Double) oc.dates.get(i)).doubleValue();
			}

			if (avgVal == 0) {
				avgADiskMap.put(pid, new Double(0));
			} else {
				avgVal = avgVal / oc.dates.size();
				avgADiskMap.put(pid, new Double(avgVal));
			}
		}
		avgSeriesADisk = sortByValue(avgADiskMap, false);
	}

    
    /** Compute the Average DISK/B for each column.
     *
     */
    private static void computeAvgDiskB() {
		// openPrices into avgSeriesBDisk, published as ospidSystemCpu.
		double avgVal = 0;
		Set set = diskSamples.entrySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			PriceSeries oc = (PriceSeries) meEntry.getValue();
			String pid = (String) meEntry.getKey();
			avgVal = 0;

			for (int i = 0; i < oc.openPrices.size(); i++) {
				avgVal += ((Double) oc.openPrices.get(i)).doubleValue();
			}

			if (avgVal == 0) {
				avgBDiskMap.put(pid, new Double(0));
			} else {
				avgVal = avgVal / oc.openPrices.size();
				avgBDiskMap.put(pid, new Double(avgVal));
			}
		}
		avgSeriesBDisk = sortByValue(avgBDiskMap, false);
	}

    
    /** Compute the Average DISK/C for each column.
     *
     */
    private static void computeAvgDiskC() {
		// highPrices into avgSeriesCDisk, published as ospidTotalCpu.
		double avgVal = 0;
		Set set = diskSamples.entrySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			PriceSeries oc = (PriceSeries) meEntry.getValue();
			String pid = (String) meEntry.getKey();
			avgVal = 0;

			for (int i = 0; i < oc.highPrices.size(); i++) {
				avgVal += ((Double) oc.highPrices.get(i)).doubleValue();
			}

			if (avgVal == 0) {
				avgCDiskMap.put(pid, new Double(0));
			} else {
				avgVal = avgVal / oc.highPrices.size();
				avgCDiskMap.put(pid, new Double(avgVal));
			}
		}
		avgSeriesCDisk = sortByValue(avgCDiskMap, false);
	}
    
    /** Compute the Average DISK/D for each column.
    *
    */
    private static void computeAvgDiskD() {
		// lows into avgSeriesDDisk, published as ospidMemory.
		double avgVal = 0;
		Set set = diskSamples.entrySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			PriceSeries oc = (PriceSeries) meEntry.getValue();
			String pid = (String) meEntry.getKey();
			avgVal = 0;

			for (int i = 0; i < oc.lows.size(); i++) {
				avgVal += ((Double) oc.lows.get(i)).doubleValue();
			}

			if (avgVal == 0) {
				avgDDiskMap.put(pid, new Double(0));
			} else {
				avgVal = avgVal / oc.lows.size();
				avgDDiskMap.put(pid, new Double(avgVal));
			}
		}
		avgSeriesDDisk = sortByValue(avgDDiskMap, false);
	}

	
    /**
     * Scratch and flag fields of the band and list methods. total takes the length of the series
     * being marked; marker is set when critical hits exceed 30% of a series; shortla, penscale and
     * huge are set by addListValue.
     */
    private static Date time = null;	
    private static int total = 0;
    private static String status = "UNKNOWN";
    private static int level = 0;
    private static boolean marker = false;
    private static int size = 0;
    private static boolean cpu = false;
    private static boolean hugespace = false;
    private static int len = 0;
    private static boolean huge = false;
    private static boolean shortla = false;
    private static boolean penscale = false;
    private static ArrayList poolusage = new ArrayList();
    private static ArrayList xasis = new ArrayList();
    private static ArrayList runqueue = new ArrayList();
    private static ArrayList cpuplot1 = new ArrayList();
    private static ArrayList extravalues = new ArrayList();
    private static ArrayList totalproc = new ArrayList();
    private static ArrayList dataList;
    
	 /**
	  * Averages serviceTime per iostat key into cpuSeries, published as deviceServiceTimes. A zero
	  * sum stores 0 without dividing.
	  */
	 private static void computeAvgCpu() {
		   
		   Iterator it;
		   double total=0.0;
			it = fanValues.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				ResultLists xyz = (ResultLists)pairs.getValue();
				String tempkey2 = (String)pairs.getKey();
				total=0.0;
				for(int i=0; i<xyz.serviceTime.size(); i++) {
				total=total + ((Double)xyz.serviceTime.get(i)).doubleValue();
			    
			    }
				
				if(total==0)
					cpuAverages.put(tempkey2, new Double(0));
				else
				cpuAverages.put(tempkey2, new Double(total/xyz.serviceTime.size()));
				
			}
			cpuSeries =  sortByValue(cpuAverages,false);
		   return;
	   }
	 
	 /**
	  * Averages avgWait per key into diskSeries, published as deviceWaitTimes. The divisor is
	  * serviceTime's length, which equals avgWait's because every append fills all eight lists
	  * together.
	  */
	 private static void computeAvgLoad() {
			   
			   Iterator it;
			   double total=0.0;
				it = fanValues.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
					ResultLists xyz = (ResultLists)pairs.getValue();
					String tempkey2 = (String)pairs.getKey();
					total=0.0;
					for(int i=0; i<xyz.avgWait.size(); i++) {
					total=total + ((Double)xyz.avgWait.get(i)).doubleValue();
				    
				    }
					
					if(total==0)
						diskAverages.put(tempkey2, new Double(0));
					else
					diskAverages.put(tempkey2, new Double(total/xyz.serviceTime.size()));
					
					
					
				}
				diskSeries =  sortByValue(diskAverages,false);
			   return;
		   }
	 
	 
	 /**
	  * Averages throughput into pagingSeries. There is no zero-sum guard here, so these methods
	  * rely on pruneEmptyProcesses having removed empty series; an empty one would give 0 / 0,
	  * which is NaN.
	  */
	 private static void computeAvgPagingF() {
		   
		   Iterator it;
		   double total=0.0;
			it = fanValues.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				ResultLists xyz = (ResultLists)pairs.getValue();
				String tempkey2 = (String)pairs.getKey();
				total=0.0;
				for(int i=0; i<xyz.throughput.size(); i++) {
				total=total + ((Double)xyz.throughput.get(i)).doubleValue();
			    
			    }
				
				pagingAverages.put(tempkey2, new Double(total/xyz.serviceTime.size()));
				
			
				 
		
			}
			pagingSeries =  sortByValue(pagingAverages,false);
		   
		   return;
	   }
	 
	 
	 /**
	  * Averages readsPerSec into netSeries.
	  */
	 private static void computeAvgFirstMetric() {
		   
		   Iterator it;
		   double total=0.0;
			it = fanValues.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				ResultLists xyz = (ResultLists)pairs.getValue();
				String tempkey2 = (String)pairs.getKey();
				total=0.0;
				for(int i=0; i<xyz.readsPerSec.size(); i++) {
				total=total + ((Double)xyz.readsPerSec.get(i)).doubleValue();
			    
			    }
				
				netAverages.put(tempkey2, new Double(total/xyz.serviceTime.size()));
				
			}
			netSeries =  sortByValue(netAverages,false);
		   
		   return;
	   }
	 
	 
	 /**
	  * Averages writesPerSec into swapSeries.
	  */
	 private static void computeAvgSecondMetric() {
		   
		   Iterator it;
		   double total=0.0;
			it = fanValues.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				ResultLists xyz = (ResultLists)pairs.getValue();
				String tempkey2 = (String)pairs.getKey();
				total=0.0;
				for(int i=0; i<xyz.writesPerSec.size(); i++) {
				total=total + ((Double)xyz.writesPerSec.get(i)).doubleValue();
			    
			    }
				
				ioAverages.put(tempkey2, new Double(total/xyz.serviceTime.size()));
				
			}
			swapSeries =  sortByValue(ioAverages,false);
		   
		   return;
	   }
	 
	 
	 /**
	  * Averages percentBusy into memSeries.
	  */
	 private static void computeAvgMem() {
		   
		   Iterator it;
		   double total=0.0;
			it = fanValues.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				ResultLists xyz = (ResultLists)pairs.getValue();
				String tempkey2 = (String)pairs.getKey();
				total=0.0;
				for(int i=0; i<xyz.percentBusy.size(); i++) {
				total=total + ((Double)xyz.percentBusy.get(i)).doubleValue();
			    
			    }
				
				memAverages.put(tempkey2, new Double(total/xyz.serviceTime.size()));
				
			}
			memSeries =  sortByValue(memAverages,false);
		   
		   return;
	   }



/**
 * Method to mark memory anomalies
 */
private static void markMemBands() {
	

	
	Iterator it;
	it = fanValues.entrySet().iterator();
	 while (it.hasNext()) {
		 Map.Entry pairs = (Map.Entry)it.next();
		 ResultLists xyz = (ResultLists)pairs.getValue();
		 String tempkey2 = (String)pairs.getKey();
		 // objclock is the sample index and keeps pace with i. The flagsByIndex keys are these
		 // indices, shared by every series and by the CPU and disk passes, so all flags for one
		 // index collect in a single SlowdownRecord.
		 int objclock=0;
		 boolean toggle=false;
		 ArrayList anomaly = new ArrayList();
		 ArrayList severe = new ArrayList();
		 ArrayList toggling = new ArrayList();
		 total=xyz.percentBusy.size();
	 // A busy percent above 80 and below 90 is a warning, and 90 or more is critical; toggling
	 // gets the indices whose previous sample was also in a band. For example, [85, 92, 50, 95]
	 // gives anomaly [0], severe [1, 3] and toggling [1]. The 2 critical hits exceed 30% of 4
	 // samples, so marker is set.
	 for (int i=0; i<xyz.percentBusy.size(); i++) {
		 Double vmvalue = (Double)xyz.percentBusy.get(i);
				if(vmvalue.doubleValue()>80 && vmvalue.doubleValue()<90) {
					if(toggle) {
						
						toggling.add(new Integer(objclock));
					} 					
					anomaly.add(new Integer(objclock));
					toggle=true;
					SlowdownRecord tc = new SlowdownRecord();
					 // Reusing the existing SlowdownRecord keeps flags already set at this index by
					 // other series or other mark methods.
					 if( flagsByIndex.containsKey(new Integer(objclock)) ) {
							
							tc = (SlowdownRecord)flagsByIndex.get(new Integer(objclock));
							tc.memWarning=true;
							flagsByIndex.put(new Integer(objclock), tc); 
						} else {
							tc.memWarning=true;
							flagsByIndex.put(new Integer(objclock), tc);
						}
					 
					 // computeIntervalRates stores one record object in both maps, so this put
					 // normally rewrites the object that is already there.
					 if( intervalsByIndex.containsKey(new Integer(objclock)) ) {
							
							tc = (SlowdownRecord)intervalsByIndex.get(new Integer(objclock));
							tc.memWarning=true;
							flagsByIndex.put(new Integer(objclock), tc); 
						}
					 
				} else if(vmvalue.doubleValue()>=90) {
					if(toggle) {
						
						toggling.add(new Integer(objclock));
					} 
					severe.add(new Integer(objclock));
					toggle=true;
					SlowdownRecord tc = new SlowdownRecord();
					 if( flagsByIndex.containsKey(new Integer(objclock)) ) {
							
							tc = (SlowdownRecord)flagsByIndex.get(new Integer(objclock));
							tc.memCritical=true;
							flagsByIndex.put(new Integer(objclock), tc); 
						} else {
							tc.memCritical=true;
							flagsByIndex.put(new Integer(objclock), tc);
						}
					
					 if( intervalsByIndex.containsKey(new Integer(objclock)) ) {
							
							tc = (SlowdownRecord)intervalsByIndex.get(new Integer(objclock));
							tc.memCritical=true;
							flagsByIndex.put(new Integer(objclock), tc); 
						}
					 
				} else {
					toggle=false;
				} 
			
			objclock=objclock+1;
	 }
	 // A series with no band hits gets no memStats entry at all, not an empty one.
	 if(anomaly.size()>0 || severe.size()>0) {
		 MemParameters memParameters = new MemParameters();
		 memParameters.anomaly=anomaly;
		 memParameters.severe=severe;
		 memParameters.toggling=toggling;
		 if(severe.size()>(objclock*0.30)) {
			 marker=true;
		 }
		 memStats.put(tempkey2, memParameters);
	 }
	 }
			
	
	
	return;
	
}


/**
 * Method to mark the anomalies for the disk area
 *
 *
 */

private static void markDiskBands() {
	
	
	// Marks avgWait above 20 as diskHigh, using the same toggling rule; a wait above 500 sets
	// hugespace. Only the anomaly list is filled here. For example, [25, 30, 5] gives anomaly [0,
	// 1] and toggling [1].
	Iterator it;
	it = fanValues.entrySet().iterator();
	while (it.hasNext()) {
		Map.Entry pairs = (Map.Entry)it.next();
		ResultLists xyz = (ResultLists)pairs.getValue();
		String tempkey2 = (String)pairs.getKey();
		int objclock=0;
		boolean toggle=false;
		ArrayList anomaly = new ArrayList();
		ArrayList severe = new ArrayList();
		ArrayList toggling = new ArrayList();
		total=xyz.percentBusy.size();
		for (int i=0; i<xyz.avgWait.size(); i++) {
			Double vmvalue = (Double)xyz.avgWait.get(i);
			
			if(vmvalue.doubleValue()>500)
				hugespace=true;
			
			//section to mark anomalies
			if(vmvalue.doubleValue()>20) {
				len=2;
				if(toggle) {
					//creating the list for toggling events
					toggling.add(new Integer(objclock));
				} 
				anomaly.add(new Integer(objclock));
				toggle=true;
				SlowdownRecord tc = new SlowdownRecord();
				if( flagsByIndex.containsKey(new Integer(objclock)) ) {
					// if we have an entry in the original hashmap the return it back
					tc = (SlowdownRecord)flagsByIndex.get(new Integer(objclock));
					tc.diskHigh=true;
					flagsByIndex.put(new Integer(objclock), tc); 
				} else {
					tc.diskHigh=true;
					flagsByIndex.put(new Integer(objclock), tc);
				}

				if( intervalsByIndex.containsKey(new Integer(objclock)) ) {
					
					tc = (SlowdownRecord)intervalsByIndex.get(new Integer(objclock));
					tc.diskHigh=true;
					flagsByIndex.put(new Integer(objclock), tc); 
				}
				
			} else {
				toggle=false;
			} 

			objclock=objclock+1;
		}
		if(anomaly.size()>0 || severe.size()>0) {
			MemParameters memParameters = new MemParameters();
			memParameters.anomaly=anomaly;
			memParameters.severe=severe;
			memParameters.toggling=toggling;
			
			if(severe.size()>(objclock*0.30)) {
				marker=true;
			}
			diskStats.put(tempkey2, memParameters);
		}
	}
	
	
	return;
	
}


    /**
     * Generic method to populate data structure
     */
public static void addListValue(String key,String value) {

	
// Appends one value to the list for key. Keys not already in listsByKey are ignored. A null
// value throws NullPointerException at the contains checks, which sit outside the try.
boolean checkpenalty=false;	
if( listsByKey.containsKey(key) ) {
	
	ArrayList<Double> values = (ArrayList<Double>)listsByKey.get(key);
	// countsByKey must hold an Integer for every key present in listsByKey, or the unboxing
	// here throws NullPointerException.
	int allvalue=((Integer) countsByKey.get(key)).intValue();
	// "H" sets shortla, and "*" sets penscale and selects the penalty case. A value above 5 raises
	// a count of 0 to 1. An unparseable value is stored as -100 with the count raised to at least
	// 2 when it holds "*", otherwise as -200 with the count raised to at least 3. For example,
	// "12.5" is stored and raises 0 to 1, and "*" stores -100 and raises 1 to 2.
	if(value.contains("H"))
		shortla=true;
	if(value.contains("*")) {
		checkpenalty=true;
		penscale=true;
	}
	try {
		
		Double myDouble = Double.valueOf(value);	
		if(myDouble.doubleValue()>5) {
			huge=true;
			if(allvalue==0) {
				countsByKey.put(key, new Integer(1));
				
			}
		}
		
		values.add(myDouble);
		
	} catch (Exception e) {
		Double myDouble;
		if(checkpenalty) {
			myDouble = new Double(-100);
			if(allvalue<2)
				countsByKey.put(key, new Integer(2));
		} else {
			myDouble = new Double(-200);
			if(allvalue<3)
				countsByKey.put(key, new Integer(3));
		}
		
		values.add(myDouble);
	}
	//put the list inside the hashmap again
	listsByKey.put(key, values);
	
}
	
	return;
}



  /**
   * Method to mark CPU bottlenecks
 *
 *
 */

  private static void markCpuBands() {
	

  	
  	// A serviceTime above 10 and below 20 sets cpuWarning, and 20 or more sets cpuCritical, with
  	// the same toggling rule; 500 or more also sets cpu. Exactly 10 is in no band. For example,
  	// [15, 25] gives anomaly [0], severe [1] and toggling [1].
  	Iterator it;
  	it = fanValues.entrySet().iterator();
  	while (it.hasNext()) {
  		Map.Entry pairs = (Map.Entry)it.next();
  		ResultLists xyz = (ResultLists)pairs.getValue();
  		String tempkey2 = (String)pairs.getKey();
  		int objclock=0;
  		boolean toggle=false;
  		ArrayList anomaly = new ArrayList();
  		ArrayList severe = new ArrayList();
  		ArrayList toggling = new ArrayList();
  		total=xyz.serviceTime.size();
  		for (int i=0; i<xyz.serviceTime.size(); i++) {
  			Double vmvalue = (Double)xyz.serviceTime.get(i);
  			
  			if(vmvalue.doubleValue()>=500)
  				cpu=true;
  			//section to mark the anomalies for CPU
  			if(vmvalue.doubleValue()>10 && vmvalue.doubleValue()<20) {
  				size=1;
  				if(toggle) {
  					//creating the list for toggling events
  					toggling.add(new Integer(objclock));
  				}
  				//add the list
  				anomaly.add(new Integer(objclock));
  				toggle=true;
  				SlowdownRecord tc = new SlowdownRecord();
  				if( flagsByIndex.containsKey(new Integer(objclock)) ) {
  					// if we have an entry in the original hashmap the return it back
  					tc = (SlowdownRecord)flagsByIndex.get(new Integer(objclock));
  					tc.cpuWarning=true;
  					flagsByIndex.put(new Integer(objclock), tc); 
  				} else {
  					tc.cpuWarning=true;
  					flagsByIndex.put(new Integer(objclock), tc);
  				}
  				
  				//mark the objclock in alert
  				if( intervalsByIndex.containsKey(new Integer(objclock)) ) {
					
					tc = (SlowdownRecord)intervalsByIndex.get(new Integer(objclock));
					tc.cpuWarning=true;
					flagsByIndex.put(new Integer(objclock), tc); 
				}
				
  			} else if(vmvalue.doubleValue()>=20) {
  				size=2;
  				if(toggle) {
  					//creating the list for toggling events
  					toggling.add(new Integer(objclock));
  				} 
  				severe.add(new Integer(objclock));
  				toggle=true;
  				SlowdownRecord tc = new SlowdownRecord();
  				if( flagsByIndex.containsKey(new Integer(objclock)) ) {
  					// if we have an entry in the original hashmap the return it back
  					tc = (SlowdownRecord)flagsByIndex.get(new Integer(objclock));
  					tc.cpuCritical=true;
  					flagsByIndex.put(new Integer(objclock), tc); 
  				} else {
  					tc.cpuCritical=true;
  					flagsByIndex.put(new Integer(objclock), tc);
  				}
  				//mark the objclock in alert
  				if( intervalsByIndex.containsKey(new Integer(objclock)) ) {
					
					tc = (SlowdownRecord)intervalsByIndex.get(new Integer(objclock));
					tc.cpuCritical=true;
					flagsByIndex.put(new Integer(objclock), tc); 
				}
  				
  			} else {
  				toggle=false;
  			} 
  			
  			objclock=objclock+1;
  		}
  		if(anomaly.size()>0 || severe.size()>0) {
  			MemParameters memParameters = new MemParameters();
  			memParameters.anomaly=anomaly;
  			memParameters.severe=severe;
  			memParameters.toggling=toggling;
  			
  			if(severe.size()>(objclock*0.30)) {
  				marker=true;
  			}
  			cpuStats.put(tempkey2, memParameters);
  		}
  	}
  	
  	
  	return;
  	
  }
  
  
    
/**
 * For each iostat series, groups samples by busy percent into [50,60), [60,70), [70,80), [80,90),
 * [90,100) and 100 or more. For each group it counts the samples and takes the minimum, maximum
 * and mean of the read and write rates. Series with no sample at 50% or more get no netStats
 * entry.
 */
private static void computeNetBuckets() {
	   
	   Iterator it;
	   double usage150=0.0;
	   double usage160=0.0;
	   double usage170=0.0;
	   double usage180=0.0;
	   double usage190=0.0;
	   double usage1100=0.0;
	  
	   // Minimums start at 1000000 and maximums at 0. A minimum still at its start value after the
	   // loop is reported as 0, which is what an empty group shows.
	   double recvin150=1000000;
	   double recvin160=1000000;
	   double recvin170=1000000;
	   double recvin180=1000000;
	   double recvin190=1000000;
	   double recvin1100=1000000;
	
	   
	   double transout150=1000000;
	   double transout160=1000000;
	   double transout170=1000000;
	   double transout180=1000000;
	   double transout190=1000000;
	   double transout1100=1000000;

	   
	   double recvinmax150=0;
	   double recvinmax160=0;
	   double recvinmax170=0;
	   double recvinmax180=0;
	   double recvinmax190=0;
	   double recvinmax1100=0;
	   
	   double recvinavg150=0;
	   double recvinavg160=0;
	   double recvinavg170=0;
	   double recvinavg180=0;
	   double recvinavg190=0;
	   double recvinavg1100=0;
	   
	   double transoutmax150=0;
	   double transoutmax160=0;
	   double transoutmax170=0;
	   double transoutmax180=0;
	   double transoutmax190=0;
	   double transoutmax1100=0;
	   
	   double transoutavg150=0;
	   double transoutavg160=0;
	   double transoutavg170=0;
	   double transoutavg180=0;
	   double transoutavg190=0;
	   double transoutavg1100=0;
	   
	   
	   
		it = fanValues.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			ResultLists xyz = (ResultLists)pairs.getValue();
			String tempkey2 = (String)pairs.getKey();
			
			usage150=0.0;
			usage160=0.0;
			usage170=0.0;
			usage180=0.0;
			usage190=0.0;
			usage1100=0.0;
			
			recvin150=1000000;
			recvin160=1000000;
			recvin170=1000000;
			recvin180=1000000;
			recvin190=1000000;
			recvin1100=1000000;
			
			transout150=1000000;
			transout160=1000000;
			transout170=1000000;
			transout180=1000000;
			transout190=1000000;
			transout1100=1000000;
			
			
			recvinmax150=0;
			recvinmax160=0;
			recvinmax170=0;
			recvinmax180=0;
			recvinmax190=0;
			recvinmax1100=0;
			   
			recvinavg150=0;
			recvinavg160=0;
			recvinavg170=0;
			recvinavg180=0;
			recvinavg190=0;
			recvinavg1100=0;
			   
			transoutmax150=0;
			transoutmax160=0;
			transoutmax170=0;
			transoutmax180=0;
			transoutmax190=0;
			transoutmax1100=0;
			   
			transoutavg150=0;
			transoutavg160=0;
			transoutavg170=0;
			transoutavg180=0;
			transoutavg190=0;
			transoutavg1100=0;
			

			
			total=xyz.percentBusy.size();
			
			// firstRates and secondRates are read at the same index as percentBusy, so they must
			// be at least as long; addSample keeps all three the same length.
			for(int i=0; i<xyz.percentBusy.size(); i++) {
				
				double checkBucket = ((Double)xyz.percentBusy.get(i)).doubleValue();
				double genstat = ((Double)xyz.firstRates.get(i)).doubleValue();
				double transstat = ((Double)xyz.secondRates.get(i)).doubleValue();
				
				 if(checkBucket>=50 && checkBucket<60) {
					 usage150=usage150+1;
					 
					 if(genstat>recvinmax150)
						 recvinmax150=genstat;
					 
					 if(genstat<recvin150)
						 recvin150=genstat;
					 
					 recvinavg150=recvinavg150+genstat;
					 
					 if(transstat>transoutmax150)
						 transoutmax150=transstat;
					 
					 if(transstat<transout150)
						 transout150=transstat;
					 
					 transoutavg150=transoutavg150+transstat;
					 
					 
				 }
					 
				 else if(checkBucket>=60 && checkBucket<70) {
					 usage160=usage160+1;
					 
					 if(genstat>recvinmax160)
						 recvinmax160=genstat;
					 
					 if(genstat<recvin160)
						 recvin160=genstat;
					 
					 recvinavg160=recvinavg160+genstat;
					 
					 if(transstat>transoutmax160)
						 transoutmax160=transstat;
					 
					 if(transstat<transout160)
						 transout160=transstat;
					 
					 transoutavg160=transoutavg160+transstat;
					 
				 }
				 else if(checkBucket>=70 && checkBucket<80) {
					 usage170=usage170+1;
					 
					 if(genstat>recvinmax170)
						 recvinmax170=genstat;
					 
					 if(genstat<recvin170)
						 recvin170=genstat;
					 
					 recvinavg170=recvinavg170+genstat;
					 
					 if(transstat>transoutmax170)
						 transoutmax170=transstat;
					 
					 if(transstat<transout170)
						 transout170=transstat;
					 
					 transoutavg170=transoutavg170+transstat;
				 }
				  
				 else if(checkBucket>=80 && checkBucket<90) {
					 usage180=usage180+1;
					 
					 if(genstat>recvinmax180)
						 recvinmax180=genstat;
					 
					 if(genstat<recvin180)
						 recvin180=genstat;
					 
					 recvinavg180=recvinavg180+genstat;
					 
					 if(transstat>transoutmax180)
						 transoutmax180=transstat;
					 
					 if(transstat<transout180)
						 transout180=transstat;
					 
					 transoutavg180=transoutavg180+transstat;
				 }
				 else if(checkBucket>=90 && checkBucket<100){
					 usage190=usage190+1;
					 
					 if(genstat>recvinmax190)
						 recvinmax190=genstat;
					 
					 if(genstat<recvin190)
						 recvin190=genstat;
					 
					 recvinavg190=recvinavg190+genstat;
					 
					 if(transstat>transoutmax190)
						 transoutmax190=transstat;
					 
					 if(transstat<transout190)
						 transout190=transstat;
					 
					 transoutavg190=transoutavg190+transstat;
				 }
				  
				 else if(checkBucket>=100){
					 usage1100=usage1100+1;
					 
					 if(genstat>recvinmax1100)
						 recvinmax1100=genstat;
					 
					 if(genstat<recvin1100)
						 recvin1100=genstat;
					 
					 recvinavg1100=recvinavg1100+genstat;
					 
					 if(transstat>transoutmax1100)
						 transoutmax1100=transstat;
					 
					 if(transstat<transout1100)
						 transout1100=transstat;
					 
					 transoutavg1100=transoutavg1100+transstat;
				 }
				 
				
				
			}
			if(usage150>0 || usage160>0 || usage170>0 || usage180>0 || usage190>0 || usage1100>0) {
			   // Entries are put in the order 50 to 100, and the LinkedHashMap keeps that order.
			   // For example, busy values [55, 57, 30] with read rates [100, 300, 5] give group 50
			   // a count of 2, minimum 100, maximum 300 and mean 200, and zeros in every other
			   // group.
			   LinkedHashMap<Integer, BucketStats> vccSortedmyoswhealth = new LinkedHashMap<Integer, BucketStats>();
			    	 
			    	 BucketStats bucketStats = new BucketStats();
					 bucketStats.count=usage150;
					 
					 if(recvin150==1000000)
						 recvin150=0;
					 
					 bucketStats.recvMin=recvin150;
					 bucketStats.recvMax=recvinmax150;
					 if(usage150>0)
					     bucketStats.recvAvg=recvinavg150/usage150;
					 else
						 bucketStats.recvAvg=0;
					 
					 if(transout150==1000000)
						 transout150=0;
					 
					 bucketStats.transMin=transout150;
					 bucketStats.transMax=transoutmax150;
					 
					 if(usage150>0)
					     bucketStats.transAvg=transoutavg150/usage150;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(50), bucketStats);
					 
					 
					 bucketStats = new BucketStats();
					 bucketStats.count=usage160;
					 
					 if(recvin160==1000000)
						 recvin160=0;
					 
					 bucketStats.recvMin=recvin160;
					 bucketStats.recvMax=recvinmax160;
					 if(usage160>0)
					     bucketStats.recvAvg=recvinavg160/usage160;
					 else
						 bucketStats.recvAvg=0;
					 
					 if(transout160==1000000)
						 transout160=0;
					 
					 bucketStats.transMin=transout160;
					 bucketStats.transMax=transoutmax160;
					 if(usage160>0)
					     bucketStats.transAvg=transoutavg160/usage160;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(60), bucketStats);
					 
					 
					 bucketStats = new BucketStats();
					 bucketStats.count=usage170;
					 
					 if(recvin170==1000000)
						 recvin170=0;
					 
					 bucketStats.recvMin=recvin170;
					 bucketStats.recvMax=recvinmax170;
					 if(usage170>0)
					     bucketStats.recvAvg=recvinavg170/usage170;
					 else
						 bucketStats.recvAvg=0;
					 
					 if(transout170==1000000)
						 transout170=0;
					 
					 bucketStats.transMin=transout170;
					 bucketStats.transMax=transoutmax170;
					 if(usage170>0)
					     bucketStats.transAvg=transoutavg170/usage170;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(70), bucketStats);
				
					 
					 bucketStats = new BucketStats();
					 bucketStats.count=usage180;
					 
					 if(recvin180==1000000)
						 recvin180=0;
					 
					 bucketStats.recvMin=recvin180;
					 bucketStats.recvMax=recvinmax180;
					 if(usage180>0)
					     bucketStats.recvAvg=recvinavg180/usage180;
					 else
						 bucketStats.recvAvg=0;
					 
					 
					 if(transout180==1000000)
						 transout180=0;
					 
					 bucketStats.transMin=transout180;
					 bucketStats.transMax=transoutmax180;
					 if(usage180>0)
					     bucketStats.transAvg=transoutavg180/usage180;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(80), bucketStats);
					 
					 
					 bucketStats = new BucketStats();
					 bucketStats.count=usage190;
				
					 
					 if(recvin190==1000000)
						 recvin190=0;
					 
					 bucketStats.recvMin=recvin190;
					 bucketStats.recvMax=recvinmax190;
					 if(usage190>0)
					     bucketStats.recvAvg=recvinavg190/usage190;
					 else
						 bucketStats.recvAvg=0;
					 
					 if(transout190==1000000)
						 transout190=0;
					 
					 bucketStats.transMin=transout190;
					 bucketStats.transMax=transoutmax190;
					 if(usage190>0)
					     bucketStats.transAvg=transoutavg190/usage190;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(90), bucketStats);
					 
					 
					 bucketStats = new BucketStats();
					 bucketStats.count=usage1100;
				
					 
					 if(recvin1100==1000000)
						 recvin1100=0;
					 
					 bucketStats.recvMin=recvin1100;
					 bucketStats.recvMax=recvinmax1100;
					 if(usage1100>0)
					     bucketStats.recvAvg=recvinavg1100/usage1100;
					 else
						 bucketStats.recvAvg=0;
					 
					 if(transout1100==1000000)
						 transout1100=0;
					 
					 bucketStats.transMin=transout1100;
					 bucketStats.transMax=transoutmax1100;
					 if(usage1100>0)
					     bucketStats.transAvg=transoutavg1100/usage1100;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(100), bucketStats);
					 
					 netStats.put(tempkey2, vccSortedmyoswhealth);
					
	
			}
		}
		
	
		return;
	}
    







    /**
     * Marks r per second (value / intervalSeconds) above 3 as elevated in spikeIndices and above 6
     * as severe in errorList. continuedHighIndices gets the indices whose previous sample was also
     * above 3. For example, with an interval of 5, an r of 20 gives 4 (elevated) and an r of 40
     * gives 8 (severe).
     */
    private static void markSpikeIndices(ArrayList values) {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = values.iterator(); it.hasNext(); ++index) {
            double value = ((Double) it.next()).doubleValue();
            double perSecond;
            if ((perSecond = value / (double) intervalSeconds) > 3.0D) {
                if (inRun) {
                    continuedHighIndices.add(new Integer(index));
                }

                if (perSecond > 6.0D) {
                    errorList.add(new Integer(index));
                } else {
                    spikeIndices.add(new Integer(index));
                }

                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    if (perSecond > 6.0D) {
                        existing.severe = true;
                    } else {
                        existing.elevated = true;
                    }

                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    if (perSecond > 6.0D) {
                        record.severe = true;
                    } else {
                        record.elevated = true;
                    }

                    flagsByIndex.put(new Integer(index), record);
                }

                // a record from intervalsByIndex is flagged too and stored under flagsByIndex
                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    if (perSecond > 6.0D) {
                        interval.severe = true;
                    } else {
                        interval.elevated = true;
                    }

                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }

    }

    // flags samples whose gap to the previous sample exceeds the expected interval by the threshold
    private static void computeIntervalRates(ArrayList sampleTimes, HashMap markedDates) {
        double threshold;
        // A columnOffset of 1 replaces the three maps with empty ones, dropping anything stored in
        // them before, and leaves loadSeries unchanged.
        if (columnOffset == 1) {
            intervalsByIndex = new HashMap();
            flagsByIndex = new HashMap();
            pagingStatsM = new HashMap();
        } else {
            // A gap may exceed the expected interval by 15%, or by 30% when the interval is under
            // 30 seconds. For example, an offset of 10 expects 10000 ms; a gap of 14000 ms is a
            // ratio of 1.4, above 1.3, so the earlier sample is flagged with gapSeconds 14.
            threshold = 1.15D;
            if (columnOffset < 30) {
                threshold = 1.3D;
            }

            Date previous = new Date();
            Date[] sampleDates = (Date[]) sampleTimes.toArray(new Date[0]);
            double expectedMillis = (double) (columnOffset * 1000);
            boolean first = true;

            for (int i = 0; i < sampleDates.length; ++i) {
                Date current = sampleDates[i];
                if (first) {
                    first = false;
                } else {
                    double gapMillis = current.getTime() - previous.getTime();
                    // The cast applies before the division, so seconds are truncated to whole
                    // numbers; 14999 ms, for example, gives 14.
                    int gapSeconds = (int) gapMillis / 1000;
                    groups.add(new Double((double) gapSeconds));
                    double ratio;
                    if ((ratio = gapMillis / expectedMillis) > threshold) {
                        // The flag goes on the earlier sample of the pair, i - 1. The same record
                        // object is stored in intervalsByIndex and flagsByIndex, replacing any
                        // flagsByIndex record already at that index.
                        int index = i - 1;
                        SlowdownRecord record;
                        (record = new SlowdownRecord()).gapSeconds = gapSeconds;
                        record.ratio = ratio;
                        record.date = previous;
                        // inMap records whether the earlier sample's date is a key of the map the
                        // parse returned.
                        if (markedDates.containsKey(previous)) {
                            record.inMap = true;
                        }

                        intervalsByIndex.put(new Integer(index), record);
                        pagingStatsM.put(new Integer(index), new Double(ratio));
                        flagsByIndex.put(new Integer(index), record);
                    }
                }

                previous = current;
            }

            // sortByValue orders the indices by ratio, largest first, and empties pagingStatsM.
            loadSeries = sortByValue(pagingStatsM, false);
        }
    }

    /**
     * Idle CPU above 0 and below 5 goes to hintList with lowRange, and exactly 0 goes to
     * lowIndices with zeroValue; breakIndices gets each index whose previous sample was in either
     * band. For example, [3, 0, 50] gives hint [0], low [1] and break [1].
     */
    private static void markLowValues(ArrayList values) {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = values.iterator(); it.hasNext(); ++index) {
            double value;
            if ((value = ((Double) it.next()).doubleValue()) < 5.0D && value > 0.0D) {
                if (inRun) {
                    breakIndices.add(new Integer(index));
                }

                hintList.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.lowRange = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.lowRange = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.lowRange = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else if (value == 0.0D) {
                if (inRun) {
                    breakIndices.add(new Integer(index));
                }

                lowIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.zeroValue = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.zeroValue = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.zeroValue = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    /**
     * sy above 29 and below 50 goes to ioList with midRange, and 50 or more goes to
     * moderateIndices with highRange; moderateContinuations takes the indices that follow a hit.
     * For example, 29 is in no band and 29.5 is mid-range.
     */
    private static void markModerateValues(ArrayList values) {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = values.iterator(); it.hasNext(); ++index) {
            double value;
            if ((value = ((Double) it.next()).doubleValue()) > 29.0D && value < 50.0D) {
                if (inRun) {
                    moderateContinuations.add(new Integer(index));
                }

                ioList.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.midRange = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.midRange = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.midRange = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else if (value >= 50.0D) {
                if (inRun) {
                    moderateContinuations.add(new Integer(index));
                }

                moderateIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.highRange = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.highRange = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.highRange = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    /**
     * wa above 8 and below 10 goes to fanList with nearTen, and 10 or more goes to rangeIndices
     * with aboveTen; continuedRangeIndices takes the indices that follow a hit. Returns the mean
     * of all values, or 0 for an empty list. For example, [9, 12, 1] gives fan [0], range [1],
     * continued [1] and a mean of 22 / 3, about 7.33.
     */
    private static double markRangesAndAverage(ArrayList values) {
        double sum = 0.0D;
        int index = 0;
        boolean inRun = false;
        Iterator it = values.iterator();

        if (values.size() > 0) {
            while (it.hasNext()) {
                double value = ((Double) it.next()).doubleValue();
                sum += value;
                if (value > 8.0D && value < 10.0D) {
                    if (inRun) {
                        continuedRangeIndices.add(new Integer(index));
                    }

                    fanList.add(new Integer(index));
                    inRun = true;
                    SlowdownRecord record = new SlowdownRecord();
                    if (flagsByIndex.containsKey(new Integer(index))) {
                        SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                        existing.nearTen = true;
                        flagsByIndex.put(new Integer(index), existing);
                    } else {
                        record.nearTen = true;
                        flagsByIndex.put(new Integer(index), record);
                    }

                    if (intervalsByIndex.containsKey(new Integer(index))) {
                        SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                        interval.nearTen = true;
                        flagsByIndex.put(new Integer(index), interval);
                    }
                } else if (value >= 10.0D) {
                    if (inRun) {
                        continuedRangeIndices.add(new Integer(index));
                    }

                    rangeIndices.add(new Integer(index));
                    inRun = true;
                    SlowdownRecord record = new SlowdownRecord();
                    if (flagsByIndex.containsKey(new Integer(index))) {
                        SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                        existing.aboveTen = true;
                        flagsByIndex.put(new Integer(index), existing);
                    } else {
                        record.aboveTen = true;
                        flagsByIndex.put(new Integer(index), record);
                    }

                    if (intervalsByIndex.containsKey(new Integer(index))) {
                        SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                        interval.aboveTen = true;
                        flagsByIndex.put(new Integer(index), interval);
                    }
                } else {
                    inRun = false;
                }
                ++index;
            }

            sum /= (double) index;
        }
        return sum;
    }

    /**
     * Sets finished when any w value exceeds the r value at the same position. previousValues must
     * have an entry for every position of values, or get throws.
     */
    private static void detectIncrease(ArrayList values) {
        int index = 0;
        Iterator it = values.iterator();

        while (it.hasNext() && values.size() > 0) {
            double value = ((Double) it.next()).doubleValue();
            double previous = ((Double) previousValues.get(index)).doubleValue();
            if (value > previous) {
                finished = true;
            }

            ++index;
        }

    }

    /**
     * Flags w when w / intervalSeconds exceeds intervalSeconds, that is, when w exceeds the
     * interval squared. With an interval of 5, for example, 30 is flagged (6 > 5) but 25 is not (5
     * is not above 5).
     */
    private static void markAboveInterval(ArrayList values) {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = values.iterator(); it.hasNext(); ++index) {
            double value = ((Double) it.next()).doubleValue();
            double perSecond;
            if ((perSecond = value / (double) intervalSeconds) > (double) intervalSeconds) {
                if (inRun) {
                    aboveIntervalContinuations.add(new Integer(index));
                }

                aboveIntervalIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.aboveOne = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.aboveOne = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.aboveOne = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }

    }

    /**
     * sr above 0 and below 100 goes to hookList with belowHundred, and 100 or more goes to
     * cgroupList with atHundred; cronList takes the indices that follow a hit. A value of 0 ends a
     * run.
     */
    private static void markUsageRanges() {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = dates.iterator(); it.hasNext(); ++index) {
            double value;
            if ((value = ((Double) it.next()).doubleValue()) > 0.0D && value < 100.0D) {
                if (inRun) {
                    cronList.add(new Integer(index));
                }

                hookList.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.belowHundred = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.belowHundred = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.belowHundred = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else if (value >= 100.0D) {
                if (inRun) {
                    cronList.add(new Integer(index));
                }

                cgroupList.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.atHundred = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.atHundred = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.atHundred = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    /**
     * Turns free memory into a percentage of baseline. For example, free 1200000 over a baseline
     * of 16000000 gives 7.5, which lands in the band above 5 and up to 10: percentIndices,
     * midPercent with the value, and ioHeaderSeen. A value of 2 or less sets lowPercent and
     * isVirtual. Both bands share percentContinuations for the indices that follow a hit.
     */
    private static void markPercentRanges() {
        double percent = 0.0D;
        int index = 0;
        boolean inRun = false;

        for (Iterator it = blocksOutValues.iterator(); it.hasNext(); ++index) {
            double value = ((Double) it.next()).doubleValue();
            // without a baseline the percentage of the previous sample is kept
            if (baseline > 0.0D) {
                percent = value / baseline * 100.0D;
                Math.round(percent);
                contextSwitchValues.add(Double.valueOf(percent));
            }

            // percent starts at 0. Without a baseline every sample would therefore land in the band
            // of 2% or less and set isVirtual, so both loaders call this only with a baseline.
            if (percent <= 10.0D && percent > 5.0D) {
                ioHeaderSeen = true;
                if (inRun) {
                    percentContinuations.add(new Integer(index));
                }

                percentIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.midPercent = true;
                    existing.value = percent;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.midPercent = true;
                    record.value = percent;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.midPercent = true;
                    interval.value = percent;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else if (percent <= 2.0D) {
                isVirtual = true;
                if (inRun) {
                    percentContinuations.add(new Integer(index));
                }

                percentIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.lowPercent = true;
                    existing.value = percent;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.lowPercent = true;
                    record.value = percent;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.lowPercent = true;
                    interval.value = percent;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    /**
     * si or pi of 25 or more goes to elevatedIndices with quarterHigh; elevatedContinuations takes
     * the indices that follow a hit.
     */
    private static void markElevatedValues() {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = allProcesses.iterator(); it.hasNext(); ++index) {
            double value;
            if ((value = ((Double) it.next()).doubleValue()) >= 25.0D) {
                if (inRun) {
                    elevatedContinuations.add(new Integer(index));
                }

                elevatedIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.quarterHigh = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.quarterHigh = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.quarterHigh = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    /**
     * Sets one pidStats sample by index. initPidStats must already have given the pid a series at
     * least timeStampCounter + 1 long; an unknown pid or a larger index throws, and neither is
     * caught here. Unparseable text leaves 0.0 and prints a message.
     */
    public static void addSample(int timeStampCounter, String pid, String label, String primaryText, String secondaryText) {
        PriceSeries series = new PriceSeries();
        Double primary = new Double(0.0D);
        Double secondary = new Double(0.0D);

        try {
            primary = Double.parseDouble(primaryText);
        } catch (Exception e) {
            System.out.println("Invalid data for pid " + pid + " found for timeStampCounter " + timeStampCounter);
        }

        try {
            secondary = Double.parseDouble(secondaryText);
        } catch (Exception e) {
            System.out.println("Invalid data for pid " + pid + " found for timeStampCounter " + timeStampCounter);
        }

        series = (PriceSeries) pidStats.get(pid);
        series.primaryValues.set(timeStampCounter, primary);
        series.secondaryValues.set(timeStampCounter, secondary);
        series.label = label;
        pidStats.put(pid, series);
    }

    /**
     * Replaces every pid's series with a new one holding one zero pair per sampleTimes entry,
     * dropping any earlier samples.
     */
    private static void initPidStats() {
        Set entries = pidStats.entrySet();

        for (Iterator it = entries.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String pid = (String) entry.getKey();
            PriceSeries series = new PriceSeries();

            for (int i = 0; i < sampleTimes.size(); ++i) {
                series.primaryValues.add(new Double(0.0D));
                series.secondaryValues.add(new Double(0.0D));
            }

            // put on an existing key is not a structural change, so the iteration continues.
            // generateReport calls this method after parsePidstatd and before parsePidstatdLines.
            pidStats.put(pid, series);
        }

    }

    /**
     * so or po above 0 goes to positiveIndices with positive; positiveContinuations takes the
     * indices that follow a hit.
     */
    private static void markPositiveValues() {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = links.iterator(); it.hasNext(); ++index) {
            double value;
            if ((value = ((Double) it.next()).doubleValue()) > 0.0D) {
                if (inRun) {
                    positiveContinuations.add(new Integer(index));
                }

                positiveIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.positive = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.positive = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.positive = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    // orders the keys by their values (descending unless ascending is set); matched entries are removed from the given map
    public static LinkedHashMap sortByValue(HashMap map, boolean ascending) {
        // Keys are sorted too, so among equal values the smallest key comes first. Values are
        // matched as text, so a Double 2.0 matches any key whose value prints as 2.0. For example,
        // {b=2.0, a=3.0, c=2.0} gives a=3.0, b=2.0, c=2.0. Keys and values must be mutually
        // comparable and non-null.
        List keys = new ArrayList(map.keySet());
        List sortedValues = new ArrayList(map.values());
        Collections.sort(sortedValues);
        Collections.sort(keys);
        if (!ascending) {
            Collections.reverse(sortedValues);
        }

        LinkedHashMap sorted = new LinkedHashMap();
        for (Object value : sortedValues) {
            for (Object key : keys) {
                if (map.get(key).toString().equals(value.toString())) {
                    map.remove(key);
                    // Removing from keys and breaking out before the inner loop asks for another
                    // element keeps the for-each iterator from throwing
                    // ConcurrentModificationException.
                    keys.remove(key);
                    sorted.put(key, value);
                    break;
                }
            }
        }

        return sorted;
    }

    // mode 1 compares cpuPercent, mode 2 compares vsz between the current and the previous records
    private static void computeDifferences(HashMap current, HashMap previous, int mode) {
        LinkedHashMap sorted = new LinkedHashMap();
        LinkedHashMap differences = new LinkedHashMap();
        LinkedHashMap changedRecords = new LinkedHashMap();
        Set entries = current.entrySet();
        Iterator it = entries.iterator();
        ProcessRecord record = new ProcessRecord();
        double currentValue = 0.0D;

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            record = (ProcessRecord) entry.getValue();
            String key = (String) entry.getKey();
            if (mode == 1) {
                currentValue = record.cpuPercent;
            }

            if (mode == 2) {
                currentValue = record.vsz;
            }

            ProcessRecord previousRecord = new ProcessRecord();
            double previousValue = 0.0D;
            if (previous.containsKey(key)) {
                previousRecord = (ProcessRecord) previous.get(key);
                if (mode == 1) {
                    previousValue = previousRecord.cpuPercent;
                }

                if (mode == 2) {
                    previousValue = previousRecord.vsz;
                }

                double difference;
                // The percentage change divides by the previous value: going from 200 to 250 gives
                // a difference of 50 and 25%. A previous value of 0 gives Infinity or NaN, since
                // this is double arithmetic. Unchanged values are skipped.
                double changePercent = (difference = currentValue - previousValue) / previousValue * 100.0D;
                if (difference != 0.0D) {
                    differences.put(key, new Double(difference));
                    if (mode == 1) {
                        // The ProcessRecord is the object held in the current map, so these fields
                        // are written into it directly.
                        record.cpuTime = changePercent;
                        record.rssDelta = difference;
                    }

                    if (mode == 2) {
                        record.changePercent = changePercent;
                        record.rssChange = difference;
                    }

                    changedRecords.put(key, record);
                }
            } else if (mode == 1) {
                // new processes are collected unless they belong to the monitoring tools themselves
                int oswbbIndex = record.command.indexOf("oswbb");
                int vmstatIndex = record.command.indexOf("vmstat");
                int iostatIndex = record.command.indexOf("iostat");
                int xtopIndex = record.command.indexOf("xtop");
                int mpstatIndex = record.command.indexOf("mpstat");
                int psIndex = record.command.indexOf("ps -ae");
                int sortIndex = record.command.indexOf("sort -nr -k");
                int psUserIndex = record.command.indexOf("ps -e -o user,pid,");
                int sarIndex = record.command.indexOf("sar -d 1 3");
                int ifconfigIndex = record.command.indexOf("ifconfig -a");
                int topIndex = record.command.indexOf("top -d2 -s1");
                int topBatchIndex = record.command.indexOf("top -b -n2 -d1");
                int oswatcherIndex = record.command.indexOf("OSWatcher");
                if (oswbbIndex < 0 && vmstatIndex < 0 && iostatIndex < 0 && xtopIndex < 0 && mpstatIndex < 0 && psIndex < 0 && sortIndex < 0 && psUserIndex < 0 && sarIndex < 0 && ifconfigIndex < 0 && topIndex < 0 && topBatchIndex < 0 && oswatcherIndex < 0) {
                    previousRecord = new ProcessRecord();
                    processNamesC.add(record);
                }
            }
        }

        // sortByValue lists the changed pids by difference, largest first, with ties in pid order.
        // The records are then appended to processNamesA (mode 1) or countChanges (mode 2) in that
        // order.
        sorted = sortByValue(differences, false);

        for (Iterator sortedIt = sorted.entrySet().iterator(); sortedIt.hasNext();) {
            Map.Entry entry = (Map.Entry) sortedIt.next();
            double difference = ((Double) entry.getValue()).doubleValue();
            String key = (String) entry.getKey();
            if (changedRecords.containsKey(key)) {
                ProcessRecord changed = new ProcessRecord();
                changed = (ProcessRecord) changedRecords.get(key);
                if (mode == 1) {
                    changed.rssDelta = difference;
                }

                if (mode == 2) {
                    changed.rssChange = difference;
                }

                if (mode == 1) {
                    processNamesA.add(changed);
                }

                if (mode == 2) {
                    countChanges.add(changed);
                }
            }
        }
    }

  private static boolean loaded = false;
  private static int sampleOffset = 0;
  private static boolean hasTimeRange = false;
  private static boolean warningRaised = false;
  private static boolean alertRaised = false;
  /**
   * These initializers run after the static block in textual order, so the lists the static block
   * assigned to these fields are replaced here.
   */
  private static ArrayList processRecords = new ArrayList();
  private static ArrayList elevatedContinuations = new ArrayList();
  private static ArrayList continuedHighIndices = new ArrayList();
  private static ArrayList breakIndices = new ArrayList();
  private static ArrayList aboveIntervalContinuations = new ArrayList();
  private static ArrayList aboveIntervalIndices = new ArrayList();
  private static ArrayList pendingEntries;
  private static ArrayList rangeStarts;
  private static ArrayList rangeEnds;
  private static ArrayList peakIndices;
  private static ArrayList troughIndices;
  private static HashMap loadTotals;
  private static ArrayList recordTimes;
  private static ArrayList recordValues;
  private static ArrayList percentRanges;

  /**
   * Adds a record to hwmonEntries for each pid in previousMap that is missing from currentMap,
   * unless its command holds one of the collector command fragments. The record copies pid,
   * command, user, memPercent and rss and takes timestamp as its time; a timestamp that fails to
   * parse leaves the current clock time.
   */
  private static void findExitingProcesses(String timestamp, HashMap currentMap, HashMap previousMap, int count) {

    Set keys;

    Iterator iter = (keys = previousMap.entrySet()).iterator();

    new ProcessRecord();

    Date snapDate = new Date();

    // The pattern expects the month abbreviation, day, time and year, in that order. Month names
    // are parsed in English.
    SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

    try {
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
          ProcessRecord exitedEntry = new ProcessRecord();

          exitedEntry.pid = pidKey;

          exitedEntry.command = oldEntry.command;

          exitedEntry.user = oldEntry.user;

          exitedEntry.memPercent = oldEntry.memPercent;

          exitedEntry.rss = oldEntry.rss;

          exitedEntry.snapTime = snapDate;

          hwmonEntries.add(exitedEntry);
        }
      }
    }
  }

  /**
   * Main data parser and report generator
   */

  public static Settings2 generateReport(String rootDir, boolean isCompressed, String providedVersion, String version,
      Settings map, Date startDate, Date endDate, OswReportWriter versionInfo, boolean collectCpuData,
      boolean collectIoData, boolean includeProcData, boolean loadAllStats, boolean includeNetwork,
      boolean includeDateValues, boolean includeMemInfo, Period fileRange) {

    // Resets the per-run flags. osName, baseline, sampleSequenceNr, lastProcessedIndex,
    // counterSeriesByKey, processByKey and allValues are not reset here and carry over from
    // earlier calls.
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
    enabled = true;
    counter = 0;
    depth = 0;
    hasGpu = false;
    hasSwap = false;
    isVirtual = false;
    ioHeaderSeen = false;

    // Fresh instances are created rather than cleared because a previously returned Settings2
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
    positiveContinuations = new ArrayList();
    elevatedIndices = new ArrayList();
    continuedHighIndices = new ArrayList();
    breakIndices = new ArrayList();
    extraSamples = new ArrayList();
    aboveIntervalContinuations = new ArrayList();
    aboveIntervalIndices = new ArrayList();
    new ArrayList();
    continuedRangeIndices = new ArrayList();
    packages = new ArrayList();
    blocksInValues = new ArrayList();
    blocksOutValues = new ArrayList();
    links = new ArrayList();
    errors = new ArrayList();
    logTimes = new ArrayList();

    // Stays empty when no network branch below runs.
    NetstatResult netstatResult = new NetstatResult();

    avgSeriesEDisk = new LinkedHashMap();
    avgSeriesFDisk = new LinkedHashMap();
    avgSeriesADisk = new LinkedHashMap();
    avgSeriesBDisk = new LinkedHashMap();
    avgSeriesCDisk = new LinkedHashMap();
    avgSeriesDDisk = new LinkedHashMap();
    avgSeriesEProc = new LinkedHashMap();
    avgSeriesFProc = new LinkedHashMap();
    avgEDiskMap = new HashMap();
    avgFDiskMap = new HashMap();
    avgADiskMap = new HashMap();
    avgBDiskMap = new HashMap();
    avgCDiskMap = new HashMap();
    avgDDiskMap = new HashMap();
    avgEProcMap = new HashMap();
    avgFProcMap = new HashMap();
    diskAverages = new HashMap();
    ioAverages = new HashMap();
    fanValues = new HashMap();
    extendedSeriesByKey = new HashMap();
    listsByKey = new HashMap();
    countsByKey = new HashMap();
    diskSamples = new HashMap();
    pidStats = new HashMap();
    memSeries = new LinkedHashMap();
    cpuSeries = new LinkedHashMap();
    swapSeries = new LinkedHashMap();
    netSeries = new LinkedHashMap();
    diskSeries = new LinkedHashMap();
    pagingSeries = new LinkedHashMap();
    loadSeries = new LinkedHashMap();
    new HashMap();
    new HashMap();
    new HashMap();
    pagingAverages = new HashMap();
    cpuAverages = new HashMap();
    memAverages = new HashMap();
    netAverages = new HashMap();
    netStats = new HashMap();
    dateValueMap = new HashMap();
    recordDates = new ArrayList();
    recordDatesB = new ArrayList();
    recordValues = new ArrayList();
    flagsByIndex = new HashMap();
    intervalsByIndex = new HashMap();
    loadTotals = new HashMap();
    memStats = new HashMap();
    diskStats = new HashMap();
    cpuStats = new HashMap();
    spikeIndices = new ArrayList();
    errorList = new ArrayList();
    lowIndices = new ArrayList();
    hintList = new ArrayList();
    positiveIndices = new ArrayList();
    percentContinuations = new ArrayList();
    hookList = new ArrayList();
    moderateIndices = new ArrayList();
    ioList = new ArrayList();
    moderateContinuations = new ArrayList();
    percentRanges = new ArrayList();
    percentIndices = new ArrayList();
    cronList = new ArrayList();
    rangeIndices = new ArrayList();
    fanList = new ArrayList();
    cgroupList = new ArrayList();
    processNamesA = new ArrayList();
    countChanges = new ArrayList();
    processNamesC = new ArrayList();
    hwmonEntries = new ArrayList();
    parsedResults = new LinkedHashMap();
    currentProcesses = new LinkedHashMap();
    previousProcesses = new LinkedHashMap();

    // Sets epochDate, the first date insertVmstatRow compares against.
    initEpoch();

    // hasProcData decides below whether iostat data is parsed.
    if (includeProcData) {
      hasProcData = ArchiveScanner.determineIostatConfig(rootDir, isCompressed);
    }

    ArchiveScanner.parsePrvtnet(rootDir, isCompressed, map);

    boolean timeRangeLoaded = ArchiveScanner.parseTraceroute(rootDir, isCompressed, map, startDate, endDate, fileRange);

    // Linux pidstat data: pids and dates are registered, padPidSeries sizes every series, values
    // are stored by index, and then the series are averaged. This order is required by
    // storeSample's set calls.
    if (collectCpuData && providedVersion.equals("Linux")) {
      ArchiveScanner.buildPidstatMap(rootDir, isCompressed, map, startDate, endDate, fileRange);

      padPidSeries();

      ArchiveScanner.parsePidstat(rootDir, isCompressed, map, startDate, endDate, fileRange);

      computeAvgDiskE();

      computeAvgDiskF();

      computeAvgDiskA();

      computeAvgDiskB();

      computeAvgDiskC();

      computeAvgDiskD();
    }

    // The second pidstat source follows the same pattern, with initPidStats between registering
    // and storing.
    if (collectIoData && providedVersion.equals("Linux")) {
      ArchiveScanner.parsePidstatd(rootDir, isCompressed, map, startDate, fileRange);

      initPidStats();

      ArchiveScanner.parsePidstatdLines(rootDir, isCompressed, map, startDate, fileRange);

      computeAvgProcE();

      computeAvgProcF();
    }

    // The iostat series are parsed, pruned of empty ones and then averaged; pruning first keeps 0
    // / 0 out of the averages.
    if (hasProcData) {
      /* parse Process data */

      ArchiveScanner.parseIostat(rootDir, isCompressed, version, map, startDate, endDate, fileRange);

      /* prune any empty processes */

      pruneEmptyProcesses();

      computeAvgCpu();

      computeAvgLoad();

      computeAvgPagingF();

      computeAvgMem();

      computeAvgFirstMetric();

      computeAvgSecondMetric();
    }

    boolean containsVmstat;

    if (containsVmstat = ArchiveScanner.determineNfsConfig(rootDir, isCompressed)) {
      ArchiveScanner.parseNfs(rootDir, isCompressed, map, startDate, endDate, fileRange);
    }

    new StatusInfo();

    StatusInfo statusInfo;

    // An archive version starting with "v8" goes through the detailed vmstat parser.
    if (!versionInfo.version.startsWith("v8")) {
      statusInfo = ArchiveScanner.parseVmstat(rootDir, isCompressed, map, startDate, endDate, fileRange);
    } else {
      statusInfo = ArchiveScanner.parseVmstatDetailed(rootDir, isCompressed, map, startDate, endDate, fileRange);
    }

    // intervalSeconds is needed later by markSpikeIndices and markAboveInterval.
    intervalSeconds = statusInfo.priority;
    defaultLabel = statusInfo.status;

    // An empty selector is published unless Linux meminfo is parsed.
    MemoryProcessSelector memoryResult = new MemoryProcessSelector();

    if (providedVersion.equals("Linux") && includeMemInfo) {
      memoryResult = parseMemInfo(rootDir, isCompressed);
    }

    boolean modernNetstatLayout = true;

    // Network data is parsed per OS. For Linux, determineNetstatConfig returning 0 selects one
    // writer and 1 selects the legacy one, while any other result leaves the empty NetstatResult.
    if (includeNetwork) {
      if (providedVersion.equals("SunOS")) {
        netstatResult = SunOsNetworkWriter.parseNetwork(rootDir, isCompressed, map, startDate, endDate,
            fileRange);
      } else if (providedVersion.equals("Linux")) {
        int kernelCheckResult;
        if ((kernelCheckResult = ArchiveScanner.determineNetstatConfig(rootDir, isCompressed)) == 0) {
          netstatResult = LinuxNetworkWriter.parseNetwork(rootDir, isCompressed, map, startDate, endDate,
              fileRange);
        } else if (kernelCheckResult == 1) {
          modernNetstatLayout = false;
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

    Settings2 result = new Settings2();

    // The result holds references to the freshly reset collections, so appends made later in this
    // method still show up in it; parseVmstatFiles, for example, adds to blockedValues after this
    // point.
    result.dates = compressedFiles;
    result.bootTimes = bootTimes;
    result.endTimes = endTimes;
    result.blockedValues = blockedValues;
    result.pidstatDates = buffersValues;
    result.rttDates = cacheValues;
    result.userCpuPercentValues = userCpuPercentValues;
    result.runQueue = previousValues;
    result.version = versionInfo.version;
    // processSelector, intervalMap, columnOffset, processNamesA and the other Settings2.* fields assigned this way
    // are static. Each call overwrites them for every Settings2, not just this result.
    Settings2.processSelector = memoryResult;
    result.modernNetstatLayout = modernNetstatLayout;
    result.waitQueue = drivers;
    result.groups = groups;
    result.cpuWaitIo = kernelParams;
    result.cpuUser = sensors;
    result.contextSwitchValues = contextSwitchValues;
    result.cpuSystem = ports;
    result.scanRate = dates;
    result.processRecords = processRecords;
    result.cpuIdle = cpuValues;
    result.cpuBusyValues = cpuBusyValues;
    result.pidstatdDates = sampleTimes;
    result.sampleValues = sampleValues;
    result.sampleCounts = sampleCounts;
    result.pageInRate = allProcesses;
    result.daemonProcesses = daemonProcesses;
    result.contextSwitches = events;
    result.extraValues = extraValues;
    result.interrupts = flaggedProcesses;
    result.blockQueue = packages;
    result.swapUsed = blocksInValues;
    result.memFree = blocksOutValues;
    result.pageOutRate = links;
    result.iostatDates = errors;
    result.nfsDates = logTimes;
    result.elevatedContinuations = elevatedContinuations;
    result.continuedHighIndices = continuedHighIndices;
    result.breakIndices = breakIndices;
    result.nfsDevices = extendedSeriesByKey;
    result.ipRtts = listsByKey;
    result.rttStatusByNode = countsByKey;
    result.ospidTotal = diskSamples;
    result.deviceIostats = fanValues;
    result.ospidWrites = pidStats;
    result.ospidReads = avgSeriesEProc;
    result.ospidWritesAll = avgSeriesFProc;
    result.ospidReadsSorted = avgSeriesEDisk;
    result.ospidWritesSorted = avgSeriesFDisk;
    result.ospidUserCpu = avgSeriesADisk;
    result.ospidSystemCpu = avgSeriesBDisk;
    result.ospidTotalCpu = avgSeriesCDisk;
    result.ospidMemory = avgSeriesDDisk;
    result.deviceServiceTimes = cpuSeries;
    result.swapSeries = swapSeries;
    result.netSeries = netSeries;
    result.deviceWaitTimes = diskSeries;
    result.memSeries = memSeries;
    result.pagingSeries = pagingSeries;
    result.hasDisk = hasProcData;
    result.timeRangeLoaded = timeRangeLoaded;
    result.outputDir = defaultLabel;
    // displayLabel is the upper-cased status text, so "abc" becomes "ABC".
    result.displayLabel = defaultLabel.toUpperCase();
    result.osName = providedVersion;
    result.chartStartIndex = 0;
    result.chartEndIndex = 0;
    result.beginText = statusInfo.source;
    result.endText = statusInfo.category;
    result.fileNames = statusInfo.label;
    result.intervalSeconds = statusInfo.priority;
    result.sampleCount = statusInfo.severity;
    Settings2.intervalMap = statusInfo.attributes;

    intervalSeconds = statusInfo.priority;

    Settings2.columnOffset = statusInfo.rank;

    columnOffset = statusInfo.rank;

    // Interval flags are computed before the mark steps so that those steps can find and flag the
    // same records. columnOffset must already hold the rank at this point.
    computeIntervalRates(compressedFiles, statusInfo.attributes);

    if (loadAllStats) {
      // Top files are parsed only when requested. processTopData flags samples in the maps reset
      // above.
      parseVmstatFiles(rootDir, isCompressed, map, startDate, endDate, fileRange);
    }

    dateValueMap = new HashMap();

    // ps data is parsed only for "v7" and "v8" archives and only when requested; otherwise
    // dateValueMap stays empty.
    if ((versionInfo.version.startsWith("v7") || versionInfo.version.startsWith("v8")) && includeDateValues) {
      dateValueMap = ArchiveScanner.parsePs(rootDir, isCompressed, map, startDate, endDate, fileRange);
    }

    result.dateValueMap = dateValueMap;
    result.extraSamples = extraSamples;
    Settings2.processNamesA = processNamesA;
    Settings2.countChanges = countChanges;
    Settings2.processNamesC = processNamesC;
    Settings2.hwmonEntries = hwmonEntries;
    Settings2.currentProcesses = currentProcesses;
    Settings2.parsedResults = parsedResults;

    // Each mark step below fills its own lists and sets flags on the shared per-index
    // SlowdownRecords in flagsByIndex.
    detectIncrease(drivers);
    markSpikeIndices(previousValues);
    result.spikeIndices = spikeIndices;
    result.errorList = errorList;
    double avgValue = markRangesAndAverage(kernelParams);
    result.rangeIndices = rangeIndices;
    result.rangeAverage = avgValue;
    markLowValues(cpuValues);
    Settings2.marked = false;
    Settings2.columnOffset = statusInfo.rank;
    result.hintList = hintList;
    result.lowIndices = lowIndices;
    markModerateValues(ports);
    result.ioList = ioList;
    result.moderateIndices = moderateIndices;
    result.moderateContinuations = moderateContinuations;
    result.aboveIntervalContinuations = aboveIntervalContinuations;
    result.aboveIntervalIndices = aboveIntervalIndices;
    result.continuedRangeIndices = continuedRangeIndices;

    markUsageRanges();

    // Percent ranges are marked only when the static baseline is above zero. Otherwise
    // percentIndices and percentContinuations stay empty as reset at the start. The avgValue
    // returned by markRangesAndAverage is stored on the result and is not what this test reads.
    if (baseline > 0.0) {
      markPercentRanges();
    }

    markElevatedValues();

    markPositiveValues();

    markAboveInterval(drivers);
    result.fanList = fanList;
    result.cgroupList = cgroupList;
    result.positiveContinuations = positiveContinuations;
    result.percentIndices = percentIndices;
    result.cronList = cronList;
    result.percentContinuations = percentContinuations;
    result.hookList = hookList;
    result.positiveIndices = positiveIndices;
    result.elevatedIndices = elevatedIndices;
    Settings2.ioHeaderSeen = ioHeaderSeen;
    Settings2.isVirtual = isVirtual;
    Settings2.currentName = currentName;
    result.percentRanges = percentRanges;
    // The band steps read the iostat series in fanValues, so their flag indices are positions
    // within each device series.
    markDiskBands();
    result.diskStats = diskStats;
    markMemBands();
    result.memStats = memStats;
    computeNetBuckets();
    result.netStats = netStats;
    Settings2.hasTimeRange = hasTimeRange;
    Settings2.warningRaised = warningRaised;
    Settings2.alertRaised = alertRaised;
    result.errorCount = errorCount;
    result.active = active;
    result.finished = finished;
    // columnIndex receives counter, the number of rows processTopData kept for the last sample.
    result.columnIndex = counter;
    result.depth = depth;
    Settings2.hasGpu = hasGpu;
    Settings2.hasSwap = hasSwap;
    result.deviceNameWidth = index;
    result.blockIndex = blockIndex;
    markCpuBands();
    result.cpuStats = cpuStats;
    // flagsByIndex is published only after every mark step has run.
    Settings2.flagsByIndex = flagsByIndex;
    Settings2.intervalsByIndex = intervalsByIndex;
    Settings2.loadSeries = loadSeries;
    Settings2.recordDatesB = recordDatesB;
    Settings2.netData = netstatResult;
    result.parseState = parseState;

    return result;
  }


    /**
     * Resets the shared state and runs the split over the input between startDate and endDate. It
     * then runs the prune, init and mark steps and returns an Settings2 holding references to the
     * collections those steps filled. The reset assigns new collections to the fields rather than
     * clearing the old ones, so lists handed out by an earlier call are not touched by it. The
     * static fields of Settings2 set here always belong to the most recent call.
     */
    public static Settings2 collect(String path, boolean compressed, Date startDate, Date endDate)
    {
        // Reset all state left over from a previous run
        lineNumber = 0;
        errorCount = 0;
        columnOffset = 1;
        index = 0;
        blockIndex = 0;
        active = false;
        finished = false;
        enabled = true;
        columnIndex = 0;
        depth = 0;
        hasGpu = false;
        hasSwap = false;
        cpuHeaderSeen = false;
        ioHeaderSeen = false;
        isVirtual = false;
        // This reset does not cover pidStats, countsByKey, sampleTimes, sampleValues,
        // sampleCounts, recordDates, processByKey, baseline, osName or sampleSequenceNr, which
        // keep their earlier values.
        compressedFiles = new ArrayList();
        blockedValues = new ArrayList();
        errors = new ArrayList();
        // This list is local rather than static, so no helper method can reach it. Each call hands
        // its Settings2 a new list, empty as returned.
        ArrayList pendingValues = new ArrayList();
        logTimes = new ArrayList();
        bootTimes = new ArrayList();
        cacheValues = new ArrayList();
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
        percentIndices = new ArrayList();
        percentContinuations = new ArrayList();
        flaggedProcesses = new ArrayList();
        events = new ArrayList();
        processRecords = new ArrayList();
        allValues = new ArrayList();
        extraValues = new ArrayList();
        new ArrayList();
        daemonProcesses = new ArrayList();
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
        memSeries = new LinkedHashMap();
        cpuSeries = new LinkedHashMap();
        swapSeries = new LinkedHashMap();
        netSeries = new LinkedHashMap();
        diskSeries = new LinkedHashMap();
        pagingSeries = new LinkedHashMap();
        loadSeries = new LinkedHashMap();
        memAverages = new HashMap();
        cpuAverages = new HashMap();
        pagingAverages = new HashMap();
        ioAverages = new HashMap();
        netAverages = new HashMap();
        new HashMap();
        new HashMap();
        diskAverages = new HashMap();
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
        pagingStatsM = new HashMap();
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
        positiveIndices = new ArrayList();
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
        initEpoch();
        new StatusInfo();
        // The prune and init steps below run after the split, so they see what it produced. They
        // all finish before anything is copied into the Settings2.
        StatusInfo trunkInfo = OswReportWriter.parseArchive(path, compressed, startDate, endDate);
        // Averages are computed right after the parse, with empty series pruned first, as in
        // generateReport's iostat block.
        pruneEmptyProcesses();
        computeAvgCpu();
        computeAvgLoad();
        computeAvgPagingF();
        computeAvgFirstMetric();
        computeAvgSecondMetric();
        computeAvgMem();
        new ReportData2();

        Settings2 dataBean = new Settings2();
        dataBean.dates = compressedFiles;
        dataBean.blockedValues = blockedValues;
        dataBean.iostatDates = errors;
        dataBean.pendingValues = pendingValues;
        dataBean.nfsDates = logTimes;
        dataBean.bootTimes = bootTimes;
        dataBean.rttDates = cacheValues;
        // processSelector is static on Settings2, so every Settings2 shares one selector,
        // replaced with a new one on each call.
        Settings2.processSelector = new MemoryProcessSelector();
        dataBean.runQueue = previousValues;
        dataBean.userCpuPercentValues = userCpuPercentValues;
        dataBean.blockQueue = packages;
        dataBean.waitQueue = drivers;
        dataBean.cpuWaitIo = kernelParams;
        dataBean.groups = groups;
        dataBean.cpuUser = sensors;
        dataBean.cpuSystem = ports;
        dataBean.cpuIdle = cpuValues;
        dataBean.pidstatdDates = sampleTimes;
        dataBean.sampleValues = sampleValues;
        dataBean.sampleCounts = sampleCounts;
        dataBean.swapUsed = blocksInValues;
        dataBean.memFree = blocksOutValues;
        dataBean.scanRate = dates;
        dataBean.pageInRate = allProcesses;
        dataBean.pageOutRate = links;
        dataBean.interrupts = flaggedProcesses;
        dataBean.contextSwitches = events;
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
        dataBean.ipRtts = listsByKey;
        dataBean.rttStatusByNode = countsByKey;
        dataBean.deviceIostats = fanValues;
        dataBean.ospidTotal = diskSamples;
        dataBean.nfsDevices = extendedSeriesByKey;
        dataBean.ospidReadsSorted = avgSeriesEDisk;
        dataBean.ospidWritesSorted = avgSeriesFDisk;
        dataBean.ospidUserCpu = avgSeriesADisk;
        dataBean.ospidSystemCpu = avgSeriesBDisk;
        dataBean.ospidTotalCpu = avgSeriesCDisk;
        dataBean.ospidMemory = avgSeriesDDisk;
        dataBean.deviceServiceTimes = cpuSeries;
        dataBean.swapSeries = swapSeries;
        dataBean.netSeries = netSeries;
        dataBean.deviceWaitTimes = diskSeries;
        dataBean.memSeries = memSeries;
        dataBean.pagingSeries = pagingSeries;
        // These values are fixed here, not taken from the parse. hasDisk is always false and
        // osName is always "Linux" whatever the static osName field holds. chartStartIndex and chartEndIndex
        // are always 0.
        dataBean.hasDisk = false;
        dataBean.outputDir = trunkInfo.status;
        dataBean.displayLabel = dataBean.outputDir;
        dataBean.osName = "Linux";
        dataBean.chartStartIndex = 0;
        dataBean.chartEndIndex = 0;
        dataBean.timestamps = trunkInfo.source;
        dataBean.values = trunkInfo.category;
        dataBean.beginText = trunkInfo.state;
        dataBean.endText = trunkInfo.type;
        dataBean.fileNames = trunkInfo.label;
        dataBean.intervalSeconds = trunkInfo.priority;
        dataBean.sampleCount = trunkInfo.severity;
        // The interval and column offset are stored both in Settings2's static fields and in this
        // class's own. This happens before computeIntervalRates and the mark steps run, so helpers
        // reading either copy see the trunk's values.
        Settings2.intervalMap = trunkInfo.attributes;
        intervalSeconds = trunkInfo.priority;
        Settings2.columnOffset = trunkInfo.rank;
        columnOffset = trunkInfo.rank;
        // Interval flags come before the mark steps so that those steps can flag the same records.
        computeIntervalRates(compressedFiles, trunkInfo.attributes);
        dataBean.dateValueMap = dateValueMap;
        dataBean.processRecords = processRecords;
        Settings2.processNamesA = processNamesA;
        Settings2.countChanges = countChanges;
        Settings2.processNamesC = processNamesC;
        Settings2.hwmonEntries = hwmonEntries;
        Settings2.currentProcesses = currentProcesses;
        Settings2.parsedResults = parsedResults;
        markSpikeIndices(previousValues);

        // Each result list is copied after the step that fills it. The copy is by reference, so
        // this order only matters if a step assigns a new list to the field. Keeping it means the
        // Settings2 gets whatever list the step leaves in place.
        dataBean.spikeIndices = spikeIndices;
        dataBean.errorList = errorList;
        dataBean.continuedHighIndices = continuedHighIndices;

        // rangeAverage is the mean wa value, or 0 when none was read.
        double rangeAverage = markRangesAndAverage(kernelParams);

        dataBean.continuedRangeIndices = continuedRangeIndices;
        dataBean.rangeIndices = rangeIndices;
        dataBean.rangeAverage = rangeAverage;

        markLowValues(cpuValues);
        Settings2.marked = false;
        // Stored again after markLowValues, so the later steps and callers see the trunk's offset
        // whatever the marking left in Settings2.columnOffset.
        Settings2.columnOffset = trunkInfo.rank;
        dataBean.lowIndices = lowIndices;
        dataBean.hintList = hintList;
        dataBean.breakIndices = breakIndices;
        // sy values are marked into ioList and moderateIndices.
        markModerateValues(ports);
        dataBean.moderateIndices = moderateIndices;
        dataBean.ioList = ioList;
        dataBean.moderateContinuations = moderateContinuations;
        // These three lists were reset above and can only have been filled through processTopData.
        dataBean.allValues = allValues;
        dataBean.extraValues = extraValues;
        dataBean.daemonProcesses = daemonProcesses;
        // Positive and elevated marks run in the reverse of generateReport's order; each sets only
        // its own flag, so the resulting flags are the same.
        markPositiveValues();
        markElevatedValues();
        // As in generateReport: without a memory baseline (none is read from a CHM file) every
        // sample would land in the band of 2% or less.
        if (baseline > 0.0) {
          markPercentRanges();
        }
        markAboveInterval(drivers);
        // Copied only after every mark step, so Settings2 gets the flag values those steps leave.
        Settings2.ioHeaderSeen = ioHeaderSeen;
        Settings2.isVirtual = isVirtual;
        dataBean.aboveIntervalContinuations = aboveIntervalContinuations;
        dataBean.aboveIntervalIndices = aboveIntervalIndices;
        dataBean.cronList = cronList;
        dataBean.hookList = hookList;
        dataBean.cgroupList = cgroupList;
        dataBean.elevatedContinuations = elevatedContinuations;
        dataBean.percentIndices = percentIndices;
        dataBean.positiveIndices = positiveIndices;
        dataBean.percentContinuations = percentContinuations;
        dataBean.elevatedIndices = elevatedIndices;
        dataBean.positiveContinuations = positiveContinuations;
        dataBean.fanList = fanList;
        // The band steps run on the iostat series in the order memory, CPU, disk.
        markMemBands();
        dataBean.memStats = memStats;
        markCpuBands();
        dataBean.cpuStats = cpuStats;
        markDiskBands();
        dataBean.diskStats = diskStats;
        // The report is built after all mark and init steps. interfaceMap and
        // hasNonZeroValue are then set on it from this class's state, replacing whatever
        // buildReport put in those fields.
        ReportData2 report = AdvmParser.buildReport();
        report.interfaceMap = counterSeriesByKey;
        report.hasNonZeroValue = hasNonZeroValue;
        // columnIndex here is the field reset above, not the processTopData counter that
        // generateReport publishes.
        dataBean.errorCount = errorCount;
        dataBean.active = active;
        dataBean.finished = finished;
        dataBean.columnIndex = columnIndex;
        dataBean.depth = depth;
        Settings2.hasGpu = hasGpu;
        Settings2.hasSwap = hasSwap;
        dataBean.deviceNameWidth = index;
        dataBean.blockIndex = blockIndex;
        // Runs before flagsByIndex and intervalsByIndex are published, so Settings2 receives the
        // maps as this step leaves them.
        computeNetBuckets();
        dataBean.netStats = netStats;
        Settings2.flagsByIndex = flagsByIndex;
        Settings2.intervalsByIndex = intervalsByIndex;
        Settings2.loadSeries = loadSeries;
        Settings2.recordDatesB = recordDatesB;
        // Like processSelector, the report is static on Settings2 and belongs to the most recent
        // call.
        Settings2.report = report;
        dataBean.parseState = parseState;
        return dataBean;
    }
}

