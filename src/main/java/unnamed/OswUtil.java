package unnamed;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All state is static and shared by every call, so only one parse run may use this class at a
 * time. Results from one run remain in these fields for the next.
 */
public final class OswUtil
{

  private static Date currentDate = null;
  private static String currentName = null;
  private static int lineNumber;
  private static int errorCount = 0;
  private static String osName = "UNKNOWN";
  private static String defaultLabel = "UNKNOWN";
  /**
   * Cleared by the first call with sample index 1, so the one-time map rotation happens only once.
   */
  private static boolean enabled = true;
  private static boolean hasNonZeroValue = false;
  private static int intervalSeconds = 1;
  private static double baseline = 0.0;
  private static int parseState = 0;
  private static int columnOffset = 1;
  private static int counter = 0;
  /**
   * Time of the last vmstat row, used to detect rows out of time order.
   */
  private static Date epochDate;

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

  /**
   * Holds one Date per inserted vmstat row, in insertion order.
   */
  private static ArrayList compressedFiles = new ArrayList();
  private static ArrayList errors = new ArrayList();

  private static ArrayList endTimes = new ArrayList();
  private static ArrayList blockedValues = new ArrayList();

  private static ArrayList logTimes = new ArrayList();
  private static ArrayList bootTimes = new ArrayList();
  private static ArrayList buffersValues = new ArrayList();
  private static ArrayList cacheValues = new ArrayList();
  private static ArrayList previousValues = new ArrayList();
  private static ArrayList userCpuPercentValues = new ArrayList();
  private static ArrayList packages = new ArrayList();
  private static ArrayList drivers = new ArrayList();
  private static ArrayList groups = new ArrayList();
  private static ArrayList kernelParams = new ArrayList();
  private static ArrayList sensors = new ArrayList();
  private static ArrayList ports = new ArrayList();
  private static ArrayList cpuValues = new ArrayList();
  private static ArrayList cpuBusyValues = new ArrayList();

  private static ArrayList blocksInValues = new ArrayList();
  private static ArrayList blocksOutValues = new ArrayList();
  private static ArrayList dates = new ArrayList();
  private static ArrayList contextSwitchValues = new ArrayList();
  private static ArrayList allProcesses = new ArrayList();
  private static ArrayList links = new ArrayList();
  private static ArrayList flaggedProcesses = new ArrayList();
  private static ArrayList events = new ArrayList();

  private static ArrayList daemonProcesses = new ArrayList();
  private static ArrayList diskEntries = new ArrayList();
  private static ArrayList partitions = new ArrayList();

  private static ArrayList allValues = new ArrayList();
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
   * Process records of the sample being read, keyed by pid. They are moved to previousProcesses
   * when the sample index changes.
   */
  private static LinkedHashMap currentProcesses = new LinkedHashMap();
  private static LinkedHashMap previousProcesses = new LinkedHashMap();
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
  private static HashMap countsByKey;
  private static HashMap fanValues;
  private static HashMap dirtyByKey;
  private static HashMap blocksInValuesByKey;
  private static HashMap flagsByIndex;
  private static HashMap intervalsByIndex;
  private static HashMap pagingStatsM;
  private static HashMap processByKey;
  private static ArrayList recordDates;
  private static ArrayList recordDatesB;
  private static ArrayList filteredProcessRecords;
  private static HashMap cpuStats;
  private static HashMap memStats;
  private static HashMap diskStats;
  private static HashMap netStats;
  private static HashMap diskSamples;
  private static HashMap pidStats;

  private static ArrayList pendingList;
  private static ArrayList errorList;
  private static ArrayList continuedHighIndices;
  private static ArrayList hintList;
  private static ArrayList scratchList;
  private static ArrayList breakIndices;
  private static ArrayList ioList;
  private static ArrayList backlogList;
  private static ArrayList overflowList;
  private static ArrayList archiveList;
  private static ArrayList continuedRangeIndices;
  private static ArrayList fanList;
  private static ArrayList aboveIntervalContinuations;
  private static ArrayList aboveIntervalIndices;
  private static ArrayList cronList;
  private static ArrayList hookList;
  private static ArrayList historyList;
  private static ArrayList snapshotList;
  private static ArrayList summaryList;
  private static ArrayList detailList;
  private static ArrayList elevatedContinuations;
  private static ArrayList spareList;
  private static ArrayList elevatedIndices;
  private static ArrayList queueList;
  private static ArrayList resultList;
  private static ArrayList workList;
  private static ArrayList processRecords;
  private static ArrayList holdList;
  private static ArrayList tailList;
  private static ArrayList headList;

  private static boolean foundMatch = false;
  /**
   * Starts at -2 so the first call always counts as a change of index, whatever index it carries.
   */
  private static int lastProcessedIndex = -2;

  static {
    // Allocations whose results are not kept
    new ArrayList();
    new LinkedHashMap();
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
    cpuSamplesA = new LinkedHashMap();
    cpuSamplesB = new LinkedHashMap();
    cpuSamplesC = new LinkedHashMap();
    cpuSamplesD = new LinkedHashMap();
    cpuSamplesE = new LinkedHashMap();
    cpuSamplesF = new LinkedHashMap();
    cpuSamplesG = new LinkedHashMap();
    pagingStatsA = new HashMap();
    loadValues = new HashMap();
    pagingStatsC = new HashMap();
    dmesgValues = new HashMap();
    pagingStatsE = new HashMap();
    new HashMap();
    new HashMap();
    pagingStatsF = new HashMap();
    new HashMap();
    dateValueMap = new HashMap();
    counterSeriesByKey = new HashMap();
    listsByKey = new HashMap();
    countsByKey = new HashMap();
    fanValues = new HashMap();
    dirtyByKey = new HashMap();
    blocksInValuesByKey = new HashMap();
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
    pendingList = new ArrayList();
    errorList = new ArrayList();
    continuedHighIndices = new ArrayList();
    hintList = new ArrayList();
    scratchList = new ArrayList();
    breakIndices = new ArrayList();
    ioList = new ArrayList();
    backlogList = new ArrayList();
    overflowList = new ArrayList();
    archiveList = new ArrayList();
    continuedRangeIndices = new ArrayList();
    fanList = new ArrayList();
    aboveIntervalContinuations = new ArrayList();
    aboveIntervalIndices = new ArrayList();
    cronList = new ArrayList();
    hookList = new ArrayList();
    historyList = new ArrayList();
    snapshotList = new ArrayList();
    summaryList = new ArrayList();
    detailList = new ArrayList();
    elevatedContinuations = new ArrayList();
    spareList = new ArrayList();
    elevatedIndices = new ArrayList();
    queueList = new ArrayList();
    resultList = new ArrayList();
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
    ArrayList commandOutputList = new ArrayList();
    String line = null;
    // exec(String) splits the command on whitespace, so an argument cannot contain a space.
    Process process = Runtime.getRuntime().exec(command);
    final InputStream inputStream = process.getInputStream();
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    // Standard output is read to the end before waiting for the process to exit. The text is
    // decoded with the platform default charset.
    while ((line = reader.readLine()) != null) {
      commandOutputList.add(line);
    }
    try {
      process.waitFor();
    } catch (InterruptedException ex) {
      System.err.println("process was interrupted");
    }
    int exitValue = process.exitValue();
    if (exitValue !=0 && exitValue == 2) {
      System.err.println("This directory already exists. Rewriting...");
    }
    reader.close();
    return (String[]) commandOutputList.toArray(new String[0]);
  }

  /**
   * A later value for the same Date replaces the earlier one.
   */
  public static void recordDateValue(Date d, int value)
  {
	  dateValueMap.put(d, new Double(value));
  }

  /**
   * Parses one process row. lmap maps a column header to its index in tokens. lineOrMode is the
   * sample index: 1 is the first sample, a larger value starts a later one, and -1 ends the run. Y
   * picks whether the command comes from its token column or from the raw line. Returns true only
   * when the row's state is D, T or W.
   */
  public static boolean parseProcessLine(Map lmap, ArrayList tokens, String timestamp, int lineOrMode, String oswdata, boolean Y)
  {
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
    // MMM parses month abbreviations in the default locale, so the timestamps must use that
    // locale's month names.
    SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
    try {
    	// If the timestamp does not parse, d stays null. The date scan below is then skipped, and
    	// foundMatch keeps whatever value the previous call left.
    	d = inputFormat.parse(timestamp);
    } catch (ParseException pe) {
    System.out.println("An exception occured in processTopData on line "+lineNumber);
    }
    if (enabled) {
    	// This runs only once: the first call with index 1 clears enabled, moves the current map
    	// into previous and makes parsedResults point at that same map object.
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
    // A change of sample index above 1 closes the previous sample. Both sets of differences must
    // run before previousProcesses is replaced, or the older sample is lost.
    if (lineOrMode != lastProcessedIndex)
    {
    	if (lineOrMode > 1)
    	{
    		computeDifferences(currentProcesses, previousProcesses, 1);
    		computeDifferences(currentProcesses, previousProcesses, 2);
    		computeRootDifferences(outputPath, currentProcesses, previousProcesses, 1);
    		previousProcesses = currentProcesses;
    		currentProcesses = new LinkedHashMap();
    	}
    }
    // Handle the very last record
    if (lineOrMode == -1)
    {
    		// Index -1 flushes the last sample without rotating the maps. The row-parsing block
    		// below also needs an index of 0 or more, so a -1 call only flushes.
    		computeDifferences(currentProcesses, previousProcesses, 1);
    		computeDifferences(currentProcesses, previousProcesses, 2);
    		computeRootDifferences(outputPath, currentProcesses, previousProcesses, 1);

    }
    // Rows with 7 or fewer tokens are not parsed, but they still update lastProcessedIndex and
    // outputPath.
    if (tokens.size() > 7 && lineOrMode>= 0)
    {
    try {

        // Every column is optional. A missing column keeps the default, a bad index gives "", and
        // a number that won't parse becomes 0.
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

        if (lmap.containsKey("S")) {
          try{
            st_ = (String)tokens.get(((Integer)lmap.get("S")).intValue());
          }
          catch (Exception e) {
            st_ = "";
          }
          }
        // ST is read after S, so when a row has both columns, ST decides the state.
        if (lmap.containsKey("ST")) {
        	try{
        		st_ = (String)tokens.get(((Integer)lmap.get("ST")).intValue());
        	}
        	catch (Exception e) {
        		st_ = "";
        	}
        }

        // SZ is read after RSS, so when both columns exist, SZ replaces the RSS value.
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
        if (lmap.containsKey("COMMAND") && Y)
        {

          // Only one token is taken, so a command with spaces keeps just its first word.
          cmd = (String)tokens.get(((Integer)lmap.get("COMMAND")).intValue());
        }
        if (lmap.containsKey("COMMAND") && Y==false )
        {
        	int index = oswdata.lastIndexOf(":");
            try
            {
            	// Takes the text starting four characters after the last ':'. In "00:00:05 cmd"
            	// the last ':' comes before "05", and skipping ":05 " leaves "cmd". If that start
            	// lies past the end, the substring call throws and the command becomes "?".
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
      // Only rows in state D, T or W are recorded as flagged. Known WCHAN values become readable
      // text, and any other value is kept as it is.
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
        // Each sample index gets one SlowdownRecord in flagsByIndex, and an existing one is kept.
        // When intervalsByIndex has a record for the same index, that record replaces it.
        if (flagsByIndex.containsKey(new Integer(lineOrMode))) {
          cid = (SlowdownRecord)flagsByIndex.get(new Integer(lineOrMode));
          flagsByIndex.put(new Integer(lineOrMode), cid);
        }
        else {
          flagsByIndex.put(new Integer(lineOrMode), cid);
          }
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
          // recordDates is scanned in list order, and the scan stops at the first date equal to or
          // later than this row's time.
          while (i < recordDates.size() && !foundMatch) {
            Date dp = (Date)recordDates.get(i);
            if (dp.after(d) || dp.equals(d)) {
              foundMatch = true;
              SimpleDateFormat sdf3 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
              String formatD = sdf3.format(d);
            }
            i++;
          }
        }
      if (foundMatch) {

    	  String index = String.valueOf(lineOrMode);
    	  // The key joins the sample index and the pid with a space: sample 3, pid 1234 gives "3
    	  // 1234". processByKey keys must be built the same way to match.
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
            filteredProcessRecords.add(pr);
          }
      }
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
      // Rows are keyed by pid, so a second row with the same pid in one sample replaces the first.
      // Rows with no PID column all share the key "".
      currentProcesses.put(pid, pr);
    }

    // outputPath holds the timestamp of the last row handled. The diff calls above read it before
    // this update, so a finished sample is reported with its own time, not the time of the row
    // that opened the next sample.
    lastProcessedIndex = lineOrMode;
    outputPath = timestamp;

    return found;
  }

  /**
   * Appends one vmstat row to the parallel lists. A null value skips only its own list.
   */
  private static void insertVmstatRow(String timestampStr, String previousValue, String packageValue, String driverValue, String blocksInValue, String blocksOutValue, String dateValue, String allProcessValue, String linkValue, String flaggedValue, String eventValue, String sensorValue, String portValue, String idleValue, String kernelParamValue, int procButton)
  {
    SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
    try
    {
      Date d = inputFormat.parse(timestampStr);
      // An out-of-order time is only reported. The date is still appended and becomes the new
      // reference for the next row.
      if (d.before(epochDate)) {
        System.out.println("Bad date found on " + timestampStr);
      }
      compressedFiles.add(d);
      epochDate = d;
    }
    catch (ParseException pe) {
      System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
    }

    if (previousValue != null) {
      // Double.valueOf throws on text that is not a number. That stops the rest of this row, so
      // the lists stay aligned by row only when every value given is numeric.
      previousValues.add(Double.valueOf(previousValue));
    }
    if (previousValue != null) {
      double val = Double.valueOf(previousValue).doubleValue();

      // This is double division, so procButton 0 gives Infinity or NaN instead of throwing.
      // Example: 80 with procButton 4 gives 20.0.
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
      // Busy share is the complement of idle: idle 93 gives 7.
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
   * Takes an already parsed Date and skips the order check. Unlike insertVmstatRow, it does not
   * append to drivers, dates or cpuBusyValues.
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

}
