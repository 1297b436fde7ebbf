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

/** Utility class for parsing OSWatcher files.
 */
public final class OswUtil {

    /**
     * This field and the maps and lists below that have no initializer start null and must be
     * assigned before processTopData or the average methods run, or the first add or put throws.
     */
    private static ArrayList daemonProcesses;
    private static ArrayList processValues;

    private static Date currentDate = null;

    /**
     * Only read here, to label error messages.
     */
    private static int lineNumber;

    private static String osName = "UNKNOWN";
    private static int parseState = 0;
    private static int firstIndex = 1;
    private static int recordCount = 0;
    private static int counter = 0;
    private static int lastIndex = -1;
    private static int lineCount = 0;
    private static int sampleCount = 0;
    private static int deviceCount = 0;
    private static int processCount = 0;

    private static ArrayList sampleDates = new ArrayList<>();
    private static ArrayList sampleValues = new ArrayList<>();
    private static ArrayList sampleRecords = new ArrayList<>();
    private static ArrayList allValues = new ArrayList<>();
    private static ArrayList extraValues = new ArrayList<>();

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
    private static HashMap fanValues;
    private static HashMap flagsByIndex;
    private static HashMap intervalsByIndex;

    private static HashMap processByKey;
    private static ArrayList recordDatesA;
    private static ArrayList recordDatesB;

    private static HashMap diskSamples;
    private static HashMap pidStats;


    /** Parses a 'top' record.
     */
    private static boolean processTopData(Map metaData, ArrayList data, String fileType, int idx, double factor) {

		String checkResult = "No";
		parseState = 1;
		String command = null;
		
		// counter counts the processes kept for one sample and restarts whenever the sample index
		// changes.
		if (idx != lastIndex)
		{
			counter = 0;
		}
		
		String pid = null;
		String user = null;
		double cpu = 0;
		String state = "";
		Date dateChcked = null;
		
		// An empty row skips parsing, but lastIndex is still updated and the return check below
		// still applies.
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
			    
			    // cpu is only read from %CPU for HP-UX and Linux and from CPU for SunOS and AIX;
			    // for any other osName, including the default "UNKNOWN", it stays 0.
			    if ((osName.equals("HP-UX")) || (osName.equals("Linux"))) 
			    {
			    	if (metaData.containsKey("%CPU"))
			        {
					String dispCPU = (String)data.get((Integer)metaData.get("%CPU"));
					// Unlike the SunOS/AIX branch, a non-numeric value here is not caught locally,
					// so the outer catch abandons the whole row.
					cpu = Double.parseDouble(dispCPU);
				}
			    }
			    
			   // USERNAME is checked after USER, so it wins when both columns exist; likewise
			   // PROCESS/NLWP wins over COMMAND.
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
						   // A bad CPU value is logged and the row continues with cpu left at 0.
						   try
						   {
							String dispCPU = (String)data.get((Integer)metaData.get("CPU"));
							int i = 0;
							
							// Strips a trailing percent sign: "12.5%" becomes "12.5" and parses to
							// 12.5.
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
				  DateHelper dh = new DateHelper();
				  SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd HH:mm:ss yyyy");
					
					// parse is the first statement, so when fileType does not match the pattern
					// none of dh's fields are set, yet dh and a null date are still recorded
					// below.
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
					recordDatesA.add(dateChcked);
					recordDatesB.add(dh);
					
					String fl = String.valueOf(idx);
					// The key joins the sample index and PID with a space, e.g. idx 3 and PID
					// "4711" give "3 4711"; a repeated PID in the same sample overwrites the
					// earlier entry.
					String fc = fl + " " + pid;
					processByKey.put(fc, dh);
			   }
			   
			   if (cpu >= 50)
			   {

				  // A row with neither a USER nor a USERNAME column leaves user null; this call
				  // then throws and the outer catch reports the line as invalid.
				  if (user.equals("root"))
				  {
				   
					  DateHelper dh = new DateHelper();
						SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd HH:mm:ss yyyy");
						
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
				    
						// One SlowdownRecord is kept per sample index; an existing one is updated
						// in place so flags set by other rows of the same sample survive.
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
				   
				   // A name counts only when it starts after the first character of the command,
				   // since indexOf returning 0 fails the > 0 test. A null command throws here and
				   // the outer catch drops the rest of the row.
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
					
					if ((j = command.indexOf("_lms")) > 0)
				    {
					    isOracle = true;
					    // parseState stays 2 for the rest of this call; the next call sets it back
					    // to 1.
					    parseState = 2;
				    }
					
					if ((j = command.indexOf("_lms")) > 0)
				    {
					    isOracle = true;
				    }
					
					if (isOracle)
					{
						SlowdownRecord z = new SlowdownRecord();
						
						// The sample's existing record is reused so a rootOwned flag set by an
						// earlier row is kept alongside daemonFlag.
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
						SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd HH:mm:ss yyyy");
						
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
			   
			   // Non-root rows at 50% CPU or more land in allValues as well as in any
			   // daemonProcesses entry made above; root rows go to extraValues instead.
			   if ((cpu >= 50) && (!user.equals("root")))
			   {
				DateHelper dh = new DateHelper();
				SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd HH:mm:ss yyyy");
				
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
				// Catches anything raised while reading the row, such as a column index past the
				// end of data or a failed cast; entries already added earlier in the row are kept.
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

		// When a header has both variants, the later check wins, e.g. svctm over asvc_t and %util
		// over %b. Any failure drops the whole row: addSample is not called and only the line
		// number is printed.
		try {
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
			// For each pair the kB column is checked after the MB one, so it wins if both are
			// present. On any failure the row is dropped without calling addExtendedSample.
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
		// Stays null when no device column is known; "INVALID" is returned when the lookup throws,
		// e.g. when the column index lies past the end of the row.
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
		Set set = fanValues.entrySet();
		Iterator iterator = set.iterator();
		// Non-empty entries are copied into a new map rather than removed during iteration, then
		// the reference is swapped; anyone holding the old map still sees the empty processes.
		HashMap map = new HashMap();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			ResultLists rl = (ResultLists) meEntry.getValue();
			String pid = (String) meEntry.getKey();

			if (rl.entries.size() > 0) {
				map.put(pid, rl);
			}
		}
		fanValues = map;
	}

    
    
    /** Compute the Average PROC/E for each column.
     *
     */
    private static void computeAvgProcE() {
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

			// A zero sum is stored as 0 without dividing, which also keeps an empty list from
			// giving 0/0 = NaN. Otherwise this is the mean: 2.0, 4.0 and 6.0 give 4.0. The target
			// map is not cleared here, so keys from earlier calls remain.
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

			// Same zero-sum rule as computeAvgProcE: an empty list stores 0 instead of NaN.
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

			// Same zero-sum rule as computeAvgProcE: an empty list stores 0 instead of NaN.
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

			// Same zero-sum rule as computeAvgProcE: an empty list stores 0 instead of NaN.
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
		double avgVal = 0;
		Set set = diskSamples.entrySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			PriceSeries oc = (PriceSeries) meEntry.getValue();
			String pid = (String) meEntry.getKey();
			avgVal = 0;

			// Each element of dates must be a Double here, or the cast throws ClassCastException.
			for (int i = 0; i < oc.dates.size(); i++) {
				avgVal += ((Double) oc.dates.get(i)).doubleValue();
			}

			// Same zero-sum rule as computeAvgProcE: an empty list stores 0 instead of NaN.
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

			// Same zero-sum rule as computeAvgProcE: an empty list stores 0 instead of NaN.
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

			// Same zero-sum rule as computeAvgProcE: an empty list stores 0 instead of NaN.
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
		double avgVal = 0;
		Set set = diskSamples.entrySet();
		Iterator iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry meEntry = (Map.Entry) iterator.next();
			PriceSeries oc = (PriceSeries) meEntry.getValue();
			String pid = (String) meEntry.getKey();
			avgVal = 0;

			for (int i = 0; i < oc.lowPrices.size(); i++) {
				avgVal += ((Double) oc.lowPrices.get(i)).doubleValue();
			}

			// Same zero-sum rule as computeAvgProcE: an empty list stores 0 instead of NaN.
			if (avgVal == 0) {
				avgDDiskMap.put(pid, new Double(0));
			} else {
				avgVal = avgVal / oc.lowPrices.size();
				avgDDiskMap.put(pid, new Double(avgVal));
			}
		}
		avgSeriesDDisk = sortByValue(avgDDiskMap, false);
	}
}
