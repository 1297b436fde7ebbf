/*
 * Scans a collector archive of timestamped text samples. It lists each subdirectory with ls or dir
 * and reads its files through cat or type via OswUtil.runCommand; the AIX iostat path reads files
 * directly instead. Each parser maps a line's tokens to column indexes, treats a line holding the
 * token zzz as the start of a sample, keeps samples inside an inclusive start/end window and hands
 * values to OswUtil. When a start time is given, parsers walk the Period of file indexes returned
 * by findTimeRange. The static platform field that parseIostat and parseNfs branch on is set only
 * by findTimeRange, the vmstat parsers and the determine methods, so one of them must run first
 * for those branches to apply.
 */
package unnamed;

import RaldaLix.RaldaLix_2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

public final class ArchiveScanner {

    /**
     * Zero-based index of the line being examined in the current file, overwritten by each parser
     * loop and read only in error messages. Because it is static, a message can show a position
     * left by an earlier parser; parseIostatAix never updates it.
     */
    private static int currentLine = 0; // current line being examined in collection log
    /**
     * Set from the first token of a file's first line by findTimeRange, parseVmstat,
     * parseVmstatDetailed and the determine methods. parseIostat compares it with AIX and HP-UX,
     * parseNfs with AAIX, and parseVmstatDetailed with AIX when reading the severity field. It
     * stays UNKNOWN until one of those reads a nonblank first line.
     */
    private static String platform = "UNKNOWN";
    /**
     * Written by the determine methods from a file's first token and checked there to choose their
     * result. The per-row catch blocks in parseSarMpstat and the pidstat parsers also set it to
     * UNKNOWN whenever a row has too few tokens, so a later parse can change what it holds.
     */
    private static String platformLabel = "UNKNOWN";
    /**
     * Starts at -1 and rises by one for every zzz line seen by findTimeRange and both vmstat
     * parsers, truncated timestamps included, since the increment comes before the null check. It
     * is never reset: after one pass over an archive with 10 zzz lines it holds 9, and a second
     * pass keeps counting from there.
     */
    private static int sampleCount = -1;
    
    /**
     * Filled by determineHpUxConfig with one ResultLists per device name. parseSarMpstat iterates
     * its keys to decide which Average lines to record, so on HP-UX the config step must run
     * before parseIostat or no sample is recorded.
     */
    private static HashMap statsByName = new HashMap();
    
    /**
     * Reads the oswnfs files selected by settings or range. Each device row under a header holding
     * rkB_nor/s or rMB_nor/s goes to OswUtil.parseExtendedDiskRecord, tagged with the running
     * sample number. Readable timestamps inside the window go to OswUtil.addLogTime.
     * timestampCount is declared outside the file loop, so sample numbers keep rising across files
     * instead of restarting at each one.
     */
    public static void parseNfs(String target, boolean unix, Settings settings, Date startTime, Date endTime, Period range) {
        Map stats = new HashMap();
        Map metrics = new HashMap();
        ArrayList entries = new ArrayList();
        // Holds a device name that wrapped onto a line of its own until the following line
        // completes its record; it is declared for the whole call, not per file.
        ArrayList devices = new ArrayList();
        // Ensures that only the first header's column map becomes metrics; later headers only
        // restart row collection.
        boolean firstHeader = true;
        boolean compressed = false;
        int timestampCount = 0;
        String startFile = null;
        String endFile = null;
        Date lastDate = null;
        // When platform holds the string AAIX, the work is handed to parseIostatAix with the same
        // arguments and nothing below runs.
        if(platform.equals("AAIX")) {
            parseIostatAix(target, unix, settings, startTime, endTime, range);
            return;
        }

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswnfs";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswnfs";
            // The listing order fixes each file's index. range.startIndex and range.endIndex were
            // computed by findTimeRange over the oswvmstat listing, so this listing must line up
            // with that one file for file.
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            boolean parse = false;
            int start = 0;
            int end   = 0;
            
            // With settings enabled, parsing starts at the file named like settings.name with its
            // first vmstat replaced by nfs, and stops after the one named like settings.mode. For
            // example, abc_vmstat_x.dat becomes abc_nfs_x.dat. If no file matches startFile,
            // nothing is parsed.
            if (settings.enabled) {
                parse = false;
                startFile = settings.name.replaceFirst("vmstat","nfs");
                endFile   = settings.mode.replaceFirst("vmstat","nfs");
            } else parse = true;

            // Without a start time every file is scanned. Otherwise startIndex is inclusive and
            // endIndex exclusive, since findTimeRange stores its last index plus one.
            if (startTime == null) {
                start = 0; end = files.length;
            } else {
                start = range.startIndex; end = range.endIndex;
            }

            // An empty listing forces the loop to zero passes even when range holds nonzero
            // indexes, which would otherwise index past the end of files.
            if(files.length == 0) end = 0;

            for(int i=start; i<end; i++) {
                String file;
                file = files[i];
                if(file.equals(startFile)) parse = true;
                if(parse) {
                    // OswUtil.isNonDat decides which files are skipped; the check and the progress
                    // message only happen once parsing has started.
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    // Declared per file, so rows are read only after a header line found in the
                    // same file.
                    boolean startAppend = false;
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswnfs/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswnfs\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    for(int k=0; k<lines.length; k++) {
                        currentLine = k;
                        try {
                            // Each line is split on whitespace into a map from token to column
                            // index; a token that appears twice keeps its last index. The map is
                            // cleared first, so a blank line leaves it empty and matches none of
                            // the keys tested below.
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseIOstat on line "+currentLine);
                        }
                        // The token zzz marks the timestamp line that opens a sample.
                        if(stats.containsKey("zzz")) {
                            String sStartTime = OswUtil.parseTimeStamp(lines[k]);
                            if(sStartTime == null) { // a truncated timestamp: its sample is skipped up to the next zzz line
                                k = OswUtil.lastLineOfSample(lines, k);
                                continue;
                            }
                            // Counted only for readable timestamps, so a truncated one does not
                            // use up a sample number.
                            timestampCount++;
                            // Resetting startAppend means rows are collected only once this
                            // sample's own header line has been seen.
                            startAppend = false;
                            // The text from OswUtil.parseTimeStamp must read as an English month
                            // abbreviation, day, time and four-digit year. A mismatch prints a
                            // message and leaves lastDate at the previous sample's date.
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try {
                                lastDate = format.parse(sStartTime);
                                // The empty branch drops timestamps strictly before startTime or
                                // strictly after endTime, so both ends of the window are
                                // inclusive: a sample stamped exactly at endTime is still
                                // recorded.
                                if(startTime == null) { 
                                    OswUtil.addLogTime(sStartTime);
                                } else if((!lastDate.after(startTime) && !lastDate.equals(startTime)) ||
                                          (!lastDate.before(endTime)  && !lastDate.equals(endTime))) {
                                } else {
                                    OswUtil.addLogTime(sStartTime);
                                }
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                            }
                        }
                        if(startAppend) {
                            try {
                                entries.clear();
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                while(st.hasMoreTokens()) 
                                    entries.add(st.nextToken());
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseIOstat on line "+currentLine);
                            }
                            if(entries.size() == 0) startAppend = false;
                            else if(entries.size() == 1) {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                while(st.hasMoreTokens()) 
                                    devices.add(st.nextToken());
                            } else if(devices.size() == 1) {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                while(st.hasMoreTokens()) 
                                    devices.add(st.nextToken());
                                // Rows are filtered by their sample's timestamp with the same
                                // inclusive window used for the timestamp itself.
                                if((startTime == null) || ((lastDate.after(startTime) || lastDate.equals(startTime)) && (lastDate.before(endTime) || lastDate.equals(endTime)))) 
                                    OswUtil.parseExtendedDiskRecord(metrics,devices,timestampCount);
                                devices.clear();
                            } else {
                                if((startTime == null) || ((lastDate.after(startTime) || lastDate.equals(startTime)) && (lastDate.before(endTime) || lastDate.equals(endTime)))) 
                                    OswUtil.parseExtendedDiskRecord(metrics,entries,timestampCount);
                            }
                        }
                        // A header carrying either throughput column starts the records of its
                        // sample. Only the first header's column map is copied into metrics, so
                        // every record in the run is read with that layout.
                        if(stats.containsKey("rkB_nor/s") || stats.containsKey("rMB_nor/s")) {
                            if(firstHeader) {
                                metrics = OswUtil.copyMap(stats);
                                firstHeader = false;
                            }
                            startAppend = true;
                        }
                    }
                }
                // The end file is checked after it has been parsed, so it is included; parse then
                // stays false for the remaining indexes.
                if(file.equals(endFile)) parse = false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("A IO exception occured in parseIOstat on line "+currentLine);
        }

    }

    /**
     * Returns true only for an exact, case-sensitive match with one of seven command names, so
     * tokens such as /usr/bin/java or Java do not match. The pidstat parsers use it to drop those
     * rows.
     */
    private static boolean isWatcherProcess(String item) {
        boolean test = false;
        if( item.equals("java") || 
            item.equals("pidstat") || 
            item.equals("OSWatcher.sh") ||
            item.equals("piddsub.sh") ||
            item.equals("pidsub.sh") ||
            item.equals("nfssub.sh") ||
            item.equals("nfsiostat")) 
            test = true;
        return test;
    }

    /**
     * Collects the traceroute target hosts found in the first parsed oswprvtnet file, up to its
     * second timestamp, and passes each to OswUtil.addListKey. The range is ignored and scanning
     * always starts at index 0; when settings are enabled, files are passed over until the one
     * matching startFile.
     */
    public static void parsePrvtnet(String target, boolean unix, Settings settings) {
        Map stats = new HashMap();
        ArrayList entries = new ArrayList();
        boolean compressed = false;
        int timestampCount = 0;
        String startFile = null;

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswprvtnet";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswprvtnet";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int end   = 0;

            if (settings.enabled) {
                parse = false;
                // The prvtnet start file is settings.name with its first vmstat replaced by
                // prvtnet.
                startFile = settings.name.replaceFirst("vmstat","prvtnet");
                settings.mode.replaceFirst("vmstat","prvtnet");
            } else parse = true;

            // only the first parsed file is examined (the -START file when one is given), up to
            // its second snapshot
            end = files.length;

            // The loop stops after the first file in which a zzz line was seen, because
            // timestampCount is then nonzero. Files without any timestamp line do not stop it.
            for(int i=start; i<end && timestampCount == 0; i++) {
                String file;
                file = files[i];
                if(file.equals(startFile)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswprvtnet/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswprvtnet\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);

                    for(int k=0; k<lines.length; k++) {
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            entries.clear();
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                String item = st.nextToken();
                                item.contains("ms");
                                stats.put(item,new Integer(colIndex));
                                colIndex++;
                                entries.add(item);
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseIOstat on line "+currentLine);
                        }
                        // Lines before the first zzz are read with a count of 0, and those of the
                        // first sample with 1. The second zzz makes it 2, and setting k past the
                        // end ends the file, so only hosts up to that point are collected.
                        if(stats.containsKey("zzz")) timestampCount++;
                        if(timestampCount > 1) { 
                            k = lines.length; // done with processing after next timestamp
                        } else {
                            if(lines[k].contains("traceroute to")) {
                                // Tokens are split on whitespace, so for a line starting
                                // traceroute to somehost, index 2 is somehost.
                                String host = (String) entries.get(2);
                                OswUtil.addListKey(host);
                            }
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("A IO exception occured in parsePrvtnet on line "+currentLine);
        }
    }

    // find time range of first scan to and last scan from 
    public static Period findTimeRange(String target, boolean unix, Date startTime, Date endTime) {
        String sStartTime = null;
        Map stats = new HashMap();
        ArrayList entries = new ArrayList();
        boolean firstRow = true;
        boolean firstFile = true;
        StatusInfo fileInfo = new StatusInfo();
        boolean compressed = false;
        Date lastDate = null;
        Date curDate = null;
        Date nextDate = null;

        int begin = 0;
        boolean visible = false;
        boolean active  = false;
        boolean getNextState = false;
        Period result = new Period();
        int nextIndex = 0;
        int lastIndex = 0;

        boolean firstStart = true;
        String startTimeStamp = null;

        try {

            System.out.println();
            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswvmstat";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswvmstat";
            // The order of this listing defines the file indexes in the returned Period, which the
            // other parsers apply to their own listings.
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            System.out.println("Validating times in the archive...");
            System.out.println();
            for(int i=0; i<files.length; i++) {
                String file;
                file = files[i];
                compressed = OswUtil.isNonDat(file);
                if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");

                if((file != null) && !compressed) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswvmstat/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswvmstat\\"+file;

                    String lines[] = OswUtil.runCommand(cmdline,0);
                    int j = -1;
                    
                    // Only the first file's first line is read for configuration: token 0 becomes
                    // platform and token 3 the status. firstFile is cleared only when all four
                    // tokens exist. With a shorter first line the flag stays set and the next file
                    // is tried, though platform has already taken the first token.
                    if(firstFile && lines.length > 0) { // catch configuration record if present
                        try {
                            StringTokenizer st = new StringTokenizer(lines[0]);
                            platform = st.nextToken(); // 0th token is the platform
                            st.nextToken();
                            st.nextToken();
                            fileInfo.status = st.nextToken();
                            firstFile = false;
                        } catch (NoSuchElementException e) { // end tokens
                        }
                    }

                    boolean sawR = false;
                    for(int k=0; k<lines.length; k++) {
                        j++;
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseVmstat on line "+currentLine);
                        }
                        // sampleCount is raised for every zzz line, readable or not.
                        if(stats.containsKey("zzz")) { // a timestamp
                            sampleCount++;
                            if(OswUtil.parseTimeStamp(lines[k]) == null) continue; // a truncated timestamp: sStartTime keeps the last valid one
                            sStartTime  = OswUtil.parseTimeStamp(lines[k]); 
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try {
                                lastDate = format.parse(sStartTime);
                                lastIndex = i;
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                            }
                            // The first readable timestamp decides the start case. If it is
                            // already after startTime, begin is pinned to that file with
                            // beginFound false, and getNextState blocks the at-or-before update
                            // below for the rest of the scan.
                            if(firstStart) {
                                startTimeStamp = sStartTime;
                                if(startTime.before(lastDate)) {
                                    curDate    = lastDate;
                                    begin      = i;
                                    visible    = false; 
                                    getNextState = true;
                                }
                                firstStart = false;
                            }

                            // Otherwise begin moves to each later file whose timestamp is at or
                            // before startTime, ending on the last such file, and beginFound
                            // becomes true. Stamps at 10 and 11 with a start of 11:30 leave begin
                            // on the file stamped 11.
                            if((lastDate.before(startTime) || lastDate.equals(startTime)) && !getNextState) {
                                curDate    = lastDate;
                                begin      = i;
                                visible    = true; 
                            }
                            // The end works the same way: nextIndex ends on the last file holding
                            // a timestamp at or before endTime, and endFound becomes true once any
                            // such timestamp exists.
                            if((lastDate.before(endTime) || lastDate.equals(endTime))) {
                                nextDate   = lastDate;
                                nextIndex  = i;
                                active     = true;
                            }
                        }

                        // The line holding the column name r is the vmstat header; j counts the
                        // lines after it.
                        if(stats.containsKey("r")) { 
                            sawR = true;
                            j = 0;
                            if(firstRow) {
                                OswUtil.copyMap(stats);
                                firstRow = false;
                            }
                        }
                        if(j == 3 && sawR) {
                            try {
                                entries.clear();
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                while(st.hasMoreTokens()) 
                                    entries.add(st.nextToken());
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseVmstat on line "+currentLine);
                            }
                            sawR = false;
                        }
                    }
                }
            }

        } catch (IOException e) {
            System.out.println("An IOexception occured in parseVmstat on line "+currentLine);
        }

        // If no timestamp was readable, curDate stays null and begin stays 0.
        result.beginDate = curDate; 
        // An end before the first sample falls back to the last date in the archive, as the
        // caller reports it (endFound stays false).
        if(nextDate == null) { nextDate = lastDate; nextIndex = lastIndex; }
        result.endDate = nextDate; 
        result.startIndex = begin;
        // endIndex is exclusive, because the parsers loop while the index is below it; adding one
        // includes the end file itself.
        result.endIndex   = nextIndex+1;
        result.beginFound = visible;
        result.endFound = active;
        result.beginText = startTimeStamp;
        // endText is the last readable timestamp in the whole archive, not the last inside the
        // window, while beginText is the first one read.
        result.endText = sStartTime;
        // An end time later than the archive's last readable timestamp always clears endFound,
        // even when earlier timestamps satisfied it.
        if(lastDate != null && endTime.after(lastDate)) { 
            result.endFound = false;
        } 
        return result; 
    }

    // parse process listings from ps 
    public static HashMap parsePs(String target, boolean unix, Settings settings, Date startTime, Date endTime, Period range) {
        String sStartTime = null;
        Map stats = new HashMap();
        Map metrics = new HashMap();
        ArrayList entries = new ArrayList();
        boolean firstRow = true;
        // Starts at -1 so the first readable timestamp numbers its sample 0.
        int rowIndex = -1;
        boolean compressed = false;
        Date lastDate = null;
        int countTimestamps = 0;

        boolean validTimeRange = false;
        // A LinkedHashMap keeps samples in the order they were stored, so iterating the result
        // follows the order the files and samples were read.
        HashMap results = new LinkedHashMap();

        String startFile = null;
        String endFile = null;
        boolean firstFile = true;

        try {

            System.out.println();
            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswps";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswps";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            if (settings.enabled) {
                parse = false;
                startFile = settings.name.replaceFirst("vmstat","ps");
                endFile = settings.mode.replaceFirst("vmstat","ps");
            } else parse = true;

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            for(int i=start; i<finish; i++) {
                String file;
                file = files[i];
                if(file.equals(startFile)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswps/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswps\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    int j = -1;
                    boolean startAppend = false;
                    for(int k=0; k<lines.length; k++) {
                        j++;
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseVmstat on line "+currentLine);
                        }
                        if(stats.containsKey("zzz")) {
                            if(OswUtil.parseTimeStamp(lines[k]) == null) { // a truncated timestamp: its sample is skipped up to the next zzz line
                                k = OswUtil.lastLineOfSample(lines, k);
                                continue;
                            }
                            // A sample's row count is stored when the next readable timestamp
                            // arrives, keyed by the previous sample's date, so this must run
                            // before lastDate and sStartTime are overwritten below. A sample with
                            // 120 rows stores 120.0. A sample without rows, or whose last row fell
                            // outside the window, is not stored.
                            if( countTimestamps > 0 ) { 
                                if(validTimeRange) {
                                    results.put(lastDate,new Double(countTimestamps));
                                    OswUtil.addEndTime(sStartTime);
                                }
                            }
                            countTimestamps = 0;
                            sStartTime  = OswUtil.parseTimeStamp(lines[k]); 
                            rowIndex++;
                            startAppend = false;
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try {
                                lastDate = format.parse(sStartTime);
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                            }
                        }
                        // The header sets j to 0, so only lines after it (j above 0) count as
                        // rows; rows continue until the next zzz line clears startAppend. The
                        // first header's column map is copied once and used for every later row.
                        if(stats.containsKey("PID")) { 
                            startAppend = true;
                            j = 0;
                            if(firstRow) { 
                                metrics = OswUtil.copyMap(stats);
                                firstRow = false;
                            }
                        }
                        if(startAppend & (j > 0)) {
                            try {
                                entries.clear();
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                while(st.hasMoreTokens()) 
                                    entries.add(st.nextToken());
                                // Recomputed for every row, so the last row of a sample decides
                                // whether its count is stored. With no start time, every row
                                // counts as in range.
                                validTimeRange = false;
                                countTimestamps++;
                                if(startTime == null) { 
                                    OswUtil.parseProcessLine(metrics,entries,sStartTime,rowIndex,lines[k],false);
                                    validTimeRange = true;
                                } else if((!lastDate.after(startTime) && !lastDate.equals(startTime)) ||
                                          (!lastDate.before(endTime)  && !lastDate.equals(endTime))) {
                                    validTimeRange = false;
                                } else {
                                    // firstFile is declared for the whole method, so this reset of
                                    // rowIndex happens only once, at the first in-window row.
                                    if(firstFile) {
                                        rowIndex = 0;
                                        firstFile = false;
                                    }
                                    OswUtil.parseProcessLine(metrics,entries,sStartTime,rowIndex,lines[k],false);
                                    validTimeRange = true;
                                }
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseVmstat on line "+currentLine);
                            }
                        }
                    }
                }
                if(file.equals(endFile)) parse = false;
            }
            // The last sample of the last file has no following timestamp, so its count is stored
            // here, using the date, timestamp and row tokens left over from the loop.
            if( countTimestamps > 0 ) {
                if(validTimeRange) {
                    results.put(lastDate,new Double(countTimestamps));
                    OswUtil.addEndTime(sStartTime);
                    OswUtil.parseProcessLine(metrics,entries,sStartTime,rowIndex,"  ",false); // dummy line to record end of data
                }
            }
            // Runs whenever the listing is non-empty, even if no row was parsed, passing rowIndex
            // -1 and the last row's tokens. If nothing was read, sStartTime is still null.
            if(files.length > 0) {
                OswUtil.parseProcessLine(metrics,entries,sStartTime,-1," ",false); // dummy line to record end of data
            }
            System.out.println();

        } catch (IOException e) {
            System.out.println("An IOexception occured in parseVmstat on line "+currentLine);
        }
        
        return results;
    }

    // parse vmstat data 
    public static StatusInfo parseVmstat(String target, boolean unix, Settings settings, Date startTime, Date endTime, Period range) {

        String sStartTime = null;
        Map stats = new HashMap();
        Map metrics = new HashMap();
        ArrayList entries = new ArrayList();
        boolean firstRow = true;
        boolean firstFile = true;
        boolean firstCol = true;
        boolean firstLen = true;
        StatusInfo fileInfo = new StatusInfo();
      
        boolean firstStart = true;
        boolean firstHeader = true;
        boolean compressed = false;
        Date lastDate = null;
        String visibleTimeStamp = null;

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswvmstat";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswvmstat";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            // Unlike the other parsers, the vmstat parsers compare file names with settings.name
            // and settings.mode directly, since those are already vmstat file names.
            if (settings.enabled) {
                parse = false;
            } else parse = true;

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            for(int i=start; i<finish; i++) {
                // Per file, so the first SNAP_INTERVAL line of each file is passed over.
                int snapCount = 0;
                String file;
                file = files[i];
                if(file.equals(settings.name)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswvmstat/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswvmstat\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    int j = -1;
                    
                    if(firstFile && lines.length > 0) { // catch configuration record if present
                        try {
                            StringTokenizer st = new StringTokenizer(lines[0]);
                            platform = st.nextToken(); // 0th token is the platform
                            st.nextToken();
                            st.nextToken();
                            fileInfo.status = st.nextToken();
                            firstFile = false;
                        } catch (NoSuchElementException e) { // end tokens
                        }
                    }
                    // Priority is the second token of the third line. firstCol is cleared before
                    // parsing, so it is tried only on the first file. A missing token, a
                    // non-number or a file of fewer than three lines all give 1; the out-of-bounds
                    // index lands in the general catch.
                    if(firstCol && lines.length > 0) { // parse priority level
                        try {
                            firstCol = false;
                            StringTokenizer st = new StringTokenizer(lines[2]);
                            st.nextToken();
                            fileInfo.priority = Integer.parseInt(st.nextToken());
                        } catch (NoSuchElementException e) { // end tokens
                            fileInfo.priority = 1;
                        } catch (Exception e) {
                            fileInfo.priority = 1;
                        }
                    }
                    // Rank is the second token of the second line, tried only once; on failure it
                    // keeps the StatusInfo default. A second line reading x 3 sets rank to 3.
                    if(firstLen && lines.length > 0) { // parse rank level
                        try {
                            firstLen = false;
                            StringTokenizer st = new StringTokenizer(lines[1]);
                            st.nextToken();
                            fileInfo.rank = Integer.parseInt(st.nextToken());
                        } catch (NoSuchElementException e) { // end tokens
                        } catch (Exception e) {
                        }
                    }
                    // Label is the second token of the fourth line, kept as text; a shorter file
                    // leaves it at its default.
                    if(firstStart && lines.length > 0) { // parse label
                        try {
                            firstStart = false;
                            StringTokenizer st = new StringTokenizer(lines[3]);
                            st.nextToken();
                            fileInfo.label = st.nextToken();
                        } catch (NoSuchElementException e) { // end tokens
                        } catch (Exception e) {
                        }
                    }

                    // sawR arms the data-row check. Together with j restarting at -1 for each
                    // file, this means lines before the first header never qualify, even when j
                    // reaches 3.
                    boolean sawR = false;
                    for(int k=0; k<lines.length; k++) {
                        j++;
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseVmstat on line "+currentLine);
                        }
                        // Each zzz line raises the shared sampleCount before its timestamp is
                        // checked.
                        if(stats.containsKey("zzz")) {
                            sampleCount++;
                            if(OswUtil.parseTimeStamp(lines[k]) == null) { // a truncated timestamp: its sample is skipped up to the next zzz line
                                k = OswUtil.lastLineOfSample(lines, k);
                                continue;
                            }
                            sStartTime  = OswUtil.parseTimeStamp(lines[k]); 
                            SimpleDateFormat fmt = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try {
                                lastDate = fmt.parse(sStartTime);
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                            }
                            // source is set once: from the first readable timestamp when there is
                            // no window, or from the first one inside it otherwise.
                            if(startTime == null) {
                                if(firstRow) {
                                    fileInfo.source = sStartTime;
                                    firstRow = false;
                                }
                            } else {
                                if((lastDate.after(startTime) || lastDate.equals(startTime)) && (lastDate.before(endTime) || lastDate.equals(endTime))) {
                                    // Moves to each later in-window timestamp, so it ends as the
                                    // last one inside the window.
                                    visibleTimeStamp = sStartTime;
                                    if(firstRow) {
                                        fileInfo.source = sStartTime;
                                        firstRow = false;
                                    }
                                }
                            }
                        }
                        // The header line with column r resets j, so the third line after it (j
                        // equal to 3) is read as values: header at j 0, two lines at 1 and 2,
                        // values at 3.
                        if(stats.containsKey("r")) { 
                            sawR = true;
                            j = 0;
                            if(firstHeader) {
                                metrics = OswUtil.copyMap(stats);
                                firstHeader = false;
                            }
                        }
                        if(stats.containsKey("SNAP_INTERVAL") && ++snapCount > 1) { // placeholder sample for the snapshot interval
                            // snapCount restarts at 0 for each file, so the first SNAP_INTERVAL
                            // line adds nothing. Every later one puts 0.0 under the date of the
                            // latest readable timestamp.
                            Double zeroData = new Double(0.0);
                            fileInfo.attributes.put(lastDate,zeroData);
                        }
                        if(j == 3 && sawR) {
                            try {
                                entries.clear();
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                while(st.hasMoreTokens()) 
                                    entries.add(st.nextToken());
                                // The values row is filtered by its sample's date with the
                                // inclusive window. sawR is then cleared, so one header yields one
                                // row.
                                if(startTime == null) { 
                                    OswUtil.insertVmstatValues(metrics,entries,sStartTime,fileInfo.priority);
                                } else {
                                    if((lastDate.after(startTime) || lastDate.equals(startTime)) && (lastDate.before(endTime) || lastDate.equals(endTime))) {
                                        OswUtil.insertVmstatValues(metrics,entries,sStartTime,fileInfo.priority);
                                    }
                                }
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseVmstat on line "+currentLine);
                            }
                            sawR = false;
                        }
                    }
                }
                // The end file is included; parse then stays false for later indexes.
                if(file.equals(settings.mode)) parse = false;
            }

        } catch (IOException e) {
            System.out.println("An IOexception occured in parseVmstat on line "+currentLine);
        }
        // source/category carry the first and last timestamps, as in parseVmstatDetailed; the
        // loader reads them as the begin and end texts.
        if(startTime == null) fileInfo.category = sStartTime; // no date range 
        else fileInfo.category = visibleTimeStamp; // highest in date range
        System.out.println();
        return fileInfo;
    }

    // parse vmstat data 
    public static StatusInfo parseVmstatDetailed(String target, boolean unix, Settings settings, Date startTime, Date endTime, Period range) {

        String sStartTime = null;
        Map stats = new HashMap();
        Map metrics = new HashMap();
        ArrayList entries = new ArrayList();
        boolean firstRow = true;
        boolean firstFile = true;
        boolean firstCol = true;
        boolean firstLen = true;
        StatusInfo fileInfo = new StatusInfo();
      
        boolean firstStart = true;
        boolean firstHeader = true;
        boolean compressed = false;
        Date lastDate = null;
        String visibleTimeStamp = null;
        boolean firstState = true;

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswvmstat";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswvmstat";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            if (settings.enabled) {
                parse = false;
            } else parse = true;

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            for(int i=start; i<finish; i++) {
                int snapCount = 0;
                String file;
                file = files[i];
                if(file.equals(settings.name)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswvmstat/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswvmstat\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    int j = -1;
                    
                    if(firstFile && lines.length > 0) { // catch configuration record if present
                        try {
                            StringTokenizer st = new StringTokenizer(lines[0]);
                            platform = st.nextToken(); // 0th token is the platform
                            st.nextToken();
                            st.nextToken();
                            fileInfo.status = st.nextToken();
                            firstFile = false;
                        } catch (NoSuchElementException e) { // end tokens
                        }
                    }
                    // Both fields come from the first file only. firstCol is cleared when the
                    // priority parse begins, so neither is retried, and any failure sets the field
                    // to 1.
                    if(firstCol) {  
                        if(lines.length > 0) {  // parse priority field
                            try {
                                firstCol = false;
                                StringTokenizer st = new StringTokenizer(lines[2]);
                                st.nextToken();
                                fileInfo.priority = Integer.parseInt(st.nextToken());
                            } catch (NoSuchElementException e) { // end tokens
                                fileInfo.priority = 1;
                            } catch (Exception e) {
                                fileInfo.priority = 1;
                            }
                        }
                        if(lines.length > 0) { // parse severity field
                            try {
                                StringTokenizer st = new StringTokenizer(lines[3]);
                                st.nextToken();
                                String severity = st.nextToken();
                                // On AIX the first five characters of the token are dropped before
                                // parsing. A six-character token ending in 7 gives 7; a token of
                                // five or fewer characters fails and gives 1. platform is the
                                // value just read from this file's first line.
                                if(platform.equals("AIX")) {
                                    fileInfo.severity = Integer.parseInt(severity.substring(5,severity.length()));
                                } else {
                                    fileInfo.severity = Integer.parseInt(severity);
                                }
                            } catch (NoSuchElementException e) { // end tokens
                                fileInfo.severity = 1;
                            } catch (Exception e) {
                                fileInfo.severity = 1;
                            }
                        }
                    }
                    if(firstLen && lines.length > 0) { // parse rank level
                        try {
                            firstLen = false;
                            StringTokenizer st = new StringTokenizer(lines[1]);
                            st.nextToken();
                            fileInfo.rank = Integer.parseInt(st.nextToken());
                        } catch (NoSuchElementException e) { // end tokens
                        } catch (Exception e) {
                        }
                    }
                    if(firstStart && lines.length > 0) { // parse label
                        try {
                            firstStart = false;
                            StringTokenizer st = new StringTokenizer(lines[4]);
                            st.nextToken();
                            fileInfo.label = st.nextToken();
                        } catch (NoSuchElementException e) { // end tokens
                        } catch (Exception e) {
                        }
                    }

                    boolean sawR = false;
                    for(int k=0; k<lines.length; k++) {
                        j++;
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseVmstat on line "+currentLine);
                        }
                        if(stats.containsKey("zzz")) {
                            sampleCount++;
                            if(OswUtil.parseTimeStamp(lines[k]) == null) { // a truncated timestamp: its sample is skipped up to the next zzz line
                                k = OswUtil.lastLineOfSample(lines, k);
                                continue;
                            }
                            sStartTime  = OswUtil.parseTimeStamp(lines[k]); 
                            SimpleDateFormat fmt = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try {
                                lastDate = fmt.parse(sStartTime);
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                            }
                            if(firstState) { // first date in the archive
                                firstState = false;
                                fileInfo.state = sStartTime;
                            }

                            if(startTime == null) { // no date range set
                                if(firstRow) { // so set source to first date
                                    fileInfo.source = sStartTime;
                                    firstRow = false;
                                }
                            } else {
                                if((lastDate.after(startTime) || lastDate.equals(startTime)) && (lastDate.before(endTime) || lastDate.equals(endTime))) {
                                    visibleTimeStamp = sStartTime; // constantly update until date range exceeded
                                    if(firstRow) {
                                        fileInfo.source = sStartTime;
                                        firstRow = false;
                                    }
                                }
                            }
                        }
                        if(stats.containsKey("r")) { 
                            sawR = true;
                            j = 0;
                            if(firstHeader) {
                                metrics = OswUtil.copyMap(stats);
                                firstHeader = false;
                            }
                        }
                        if(stats.containsKey("SNAP_INTERVAL") && ++snapCount > 1) { // placeholder sample for the snapshot interval
                            Double zeroData = new Double(0.0);
                            fileInfo.attributes.put(lastDate,zeroData);
                        }
                        if(j == 3 && sawR) {
                            try {
                                entries.clear();
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                while(st.hasMoreTokens()) 
                                    entries.add(st.nextToken());
                                if(startTime == null) { 
                                    OswUtil.insertVmstatValues(metrics,entries,sStartTime,fileInfo.priority);
                                } else {
                                    if((lastDate.after(startTime) || lastDate.equals(startTime)) && (lastDate.before(endTime) || lastDate.equals(endTime))) {
                                        OswUtil.insertVmstatValues(metrics,entries,sStartTime,fileInfo.priority);
                                    }
                                }
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseVmstat on line "+currentLine);
                            }
                            sawR = false;
                        }
                    }
                }
                if(file.equals(settings.mode)) parse = false;
            }

        } catch (IOException e) {
            System.out.println("An IOexception occured in parseVmstat on line "+currentLine);
        }
        // category is the last in-window timestamp, or the last read when there is no window. type
        // is always the last readable timestamp read, in or out of the window.
        if(startTime == null) fileInfo.category = sStartTime; // no date range 
        else fileInfo.category = visibleTimeStamp; // highest in date range
        fileInfo.type = sStartTime;
        return fileInfo;
    }

    /**
     * Parses AIX iostat files line by line through DataInputStream.readLine rather than
     * runCommand. A header naming a column sets a flag, and the next line supplies that value at a
     * fixed token index; a header holding bread opens a new device block with its values reset.
     * When the avgtime value arrives, one sample goes to OswUtil.addSample with the running
     * timestamp count, the block's values and the larger of the last two avgserv values.
     */
    private static void parseIostatAix(String target, boolean unix, Settings settings, Date startTime, Date endTime, Period range) {
        Map stats = new HashMap();
        ArrayList entries = new ArrayList();
        boolean firstRow = true;
        boolean startAppend = false;
        Date lastDate = null;
        String firstDevice = null;

        // Values are kept as the text read. Each starts at "0" and returns to it at every bread
        // header, so a block missing a section reports 0 for it.
        String reads = "0";
        String writes = "0";
        String busy = "0";
        String device = "0";
        String bread = "0";
        String bwrtn = "0";
        String avgTime = "0";
        boolean readRps = false;
        boolean readWps = false;
        boolean readServ = false;
        boolean readBusy = false;
        boolean readBread = false;
        boolean readBwrtn = false;
        boolean readAvgTime = false;
        // Hold the last two avgserv values of the current device; both are zeroed once its sample
        // is recorded.
        double current = 0.0;
        double previous = 0.0;
        boolean compressed = false;
        int timestampCount = 0;
        String startFile = null;
        String endFile = null;

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswiostat";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswiostat";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            if (settings.enabled) {
                parse = false;
                startFile = settings.name.replaceFirst("vmstat","iostat");
                endFile   = settings.mode.replaceFirst("vmstat","iostat");
            } else parse = true;

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            // file is the full path here, used both to open the file and for the compressed check,
            // while the start and end files are compared with the bare listed name.
            for(int i=start; i<finish; i++) {
                String file;
                if(unix) file = target+"/oswiostat/"+files[i];
                else file = target+"\\oswiostat\\"+files[i];
                if(files[i].equals(startFile)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+files[i]+" ...");
                }
                if((file != null) && !compressed && parse) {
                    File inFile = null;
                    if(unix) inFile = new File(file);
                    else inFile = new File(file);
                    // The three streams are opened per file and closed in the finally block even
                    // when a read throws. The IOException still reaches the outer catch and ends
                    // the scan.
                    FileInputStream fin = new FileInputStream(inFile);
                    BufferedInputStream bin = new BufferedInputStream(fin);
                    DataInputStream din = new DataInputStream(bin);
                    boolean firstCol = true;
                    try {
                    // The loop runs while available() reports bytes left, rather than testing
                    // readLine for null.
                    while(din.available() != 0) {
                        String line = din.readLine();
                        try {
                            StringTokenizer st = new StringTokenizer(line);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseIOstat on line "+currentLine);
                        }
                        if(stats.containsKey("zzz")) {
                            String sStartTime  = OswUtil.parseTimeStamp(line); 
                            while(sStartTime == null && din.available() != 0) { // a truncated timestamp: its sample is read past up to the next zzz line
                                line = din.readLine();
                                if(line.startsWith("zzz")) sStartTime = OswUtil.parseTimeStamp(line);
                            }
                            // If the file ends before another readable zzz line, the sample is
                            // dropped, and the loop then ends because available() is 0.
                            if(sStartTime == null) continue;
                            startAppend = false;
                            // Counts readable timestamps across all files and numbers the samples
                            // given to addSample.
                            timestampCount++;
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try {
                                lastDate = format.parse(sStartTime);
                                if(startTime == null) { 
                                    OswUtil.addStartTime(sStartTime);
                                } else if((!lastDate.after(startTime) && !lastDate.equals(startTime)) ||
                                          (!lastDate.before(endTime)  && !lastDate.equals(endTime))) {
                                } else {
                                    OswUtil.addStartTime(sStartTime);
                                }
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                            }
                        }

                        // The first header holding bread in each file names the first device as
                        // its token 0. firstCol is per file, so each file picks its own.
                        if(stats.containsKey("bread") && firstCol) {
                            firstCol = false;
                            try {
                                StringTokenizer st = new StringTokenizer(line);
                                firstDevice = st.nextToken(); // 0th token is the first device
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseIOstat on line "+currentLine);
                            }
                        }
                        // A line holding that device name as a token starts collecting, the header
                        // itself included. Collecting stops at the next blank line or timestamp.
                        if(stats.containsKey(firstDevice)) {  // first device found
                            if(firstRow) {
                                OswUtil.copyMap(stats);
                                firstRow = false;
                            }
                            startAppend = true;
                        }
                        // A blank line stops collecting and skips the flag handling. Flags already
                        // raised stay set and are consumed by the next collected line.
                        if(startAppend) {
                            try {
                                entries.clear();
                                StringTokenizer st = new StringTokenizer(line);
                                while(st.hasMoreTokens()) 
                                    entries.add(st.nextToken());
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseIOstat on line "+currentLine);
                            }
                            if(entries.size() == 0) {
                                startAppend = false;
                                continue;
                            }
                            // values are read from the line following their header
                            if(readBread) {
                                // Flags raised by the previous line are consumed before this
                                // line's own headers raise new ones below; in the other order a
                                // value would be read from its own header line. bread sits at
                                // token 3 and bwrtn at token 4 of the values line, the others at
                                // token 0.
                                bread = (String) entries.get(3);
                                readBread = false;
                            }
                            if(readBwrtn) {
                                bwrtn = (String) entries.get(4);
                                readBwrtn = false;
                            }
                            if(readRps) {
                                reads = (String) entries.get(0);
                                readRps = false;
                            }
                            if(readWps) {
                                writes = (String) entries.get(0);
                                readWps = false;
                            }
                            if(readServ) {
                                // previous takes the prior avgserv value before current is
                                // replaced, so after a read block and a write block they hold
                                // both. An unparsable value counts as 0.0. For example, 2.5 then
                                // 4.0 leaves previous at 2.5 and current at 4.0.
                                previous = current;
                                String serv = (String) entries.get(1);
                                try {
                                    current = Double.parseDouble(serv);
                                } catch (Exception e) {
                                    current = 0.0;
                                }
                                readServ = false;
                            }
                            if(readBusy) {
                                busy = (String) entries.get(0);
                                readBusy = false;
                            }
                            // the sample is recorded once the queue block's avgtime is read
                            if(readAvgTime) {
                                avgTime = (String) entries.get(0);
                                readAvgTime = false;
                                double maximum;
                                // The larger service time is sent as text: 2.5 and 4.0 give "4.0".
                                if(current >= previous) maximum = current; 
                                else maximum = previous;
                                String serv = Double.toString(maximum);
                                // The sample is sent only when its timestamp lies in the inclusive
                                // window, but current and previous are cleared either way.
                                if((startTime == null) || ((lastDate.after(startTime) || lastDate.equals(startTime)) && (lastDate.before(endTime) || lastDate.equals(endTime)))) {
                                    OswUtil.addSample(timestampCount,reads,writes,serv,busy,device,bread,bwrtn,avgTime);
                                }
                                current = 0.0;
                                previous = 0.0;
                            } 
                            // A bread header starts a new device: every value returns to "0" and
                            // device takes the header's first token, so a device with no rps block
                            // reports reads as 0.
                            if(stats.containsKey("bread")) { 
                                reads = "0";
                                writes = "0";
                                busy = "0";
                                device = "0";
                                bread = "0";
                                bwrtn = "0";
                                avgTime = "0";
                                try {
                                    StringTokenizer st = new StringTokenizer(line);
                                    device = st.nextToken();
                                } catch (NoSuchElementException e) {
                                    System.out.println("An exception occured in xparseIOstat on line "+currentLine);
                                }
                            }
                            // Each matched header only raises its flag; the value comes from the
                            // next collected line.
                            if(stats.containsKey("rps")) { 
                                ((Integer) stats.get("rps")).intValue();
                                readRps = true;
                            }
                            if(stats.containsKey("wps")) { 
                                ((Integer) stats.get("wps")).intValue();
                                readWps = true;
                            }
                            if(stats.containsKey("bread")) { 
                                ((Integer) stats.get("bread")).intValue();
                                readBread = true;
                            }
                            if(stats.containsKey("bwrtn")) { 
                                ((Integer) stats.get("bwrtn")).intValue();
                                readBwrtn = true;
                            }
                            if(stats.containsKey("avgserv")) { 
                                ((Integer) stats.get("avgserv")).intValue();
                                readServ = true;
                            }
                            if(stats.containsKey("avgtime")) { 
                                ((Integer) stats.get("avgtime")).intValue();
                                readAvgTime = true;
                            }
                            if(stats.containsKey("%tm_act")) { 
                                ((Integer) stats.get("%tm_act")).intValue();
                                readBusy = true;
                            }
                        }
                    }
                    } finally {
                        fin.close();
                        bin.close();
                        din.close();
                    }
                }
                if(files[i].equals(endFile)) parse = false;
            }
        } catch (IOException e) {
            System.out.println("A IO exception occured in xparseIOstat on line "+currentLine);
        }
    }

    // parse storage utilization 
    public static void parseIostat(String target, boolean unix, String kver, Settings settings, Date startTime, Date endTime, Period range) {
        Map stats = new HashMap();
        Map metrics = new HashMap();
        ArrayList entries = new ArrayList();
        ArrayList devices = new ArrayList();
        boolean firstRow = true;
        boolean compressed = false;
        int timestampCount = 0;
        String startFile = null;
        String endFile = null;
        Date lastDate = null;

        if(platform.equals("AIX")) {
            parseIostatAix(target, unix, settings, startTime, endTime, range);
            return;
        }

        // kver is read only here; a version starting with v8.1 or v8.2 selects sar output, and any
        // other selects mpstat.
        if(platform.equals("HP-UX")) {
            String folder = null;
            if (kver.startsWith("v8.1") || kver.startsWith("v8.2")) {
                folder = "oswsar";
            } else {
                folder = "oswmpstat";
            }
            parseSarMpstat(target, folder, unix, settings, startTime, endTime, range);
            return;
        }

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswiostat";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswiostat";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            if (settings.enabled) {
                parse = false;
                startFile = settings.name.replaceFirst("vmstat","iostat");
                endFile   = settings.mode.replaceFirst("vmstat","iostat");
            } else parse = true;

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            for(int i=start; i<finish; i++) {
                String file;
                file = files[i];
                if(file.equals(startFile)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    boolean startAppend = false;
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswiostat/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswiostat\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    for(int k=0; k<lines.length; k++) {
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseIOstat on line "+currentLine);
                        }
                        if(stats.containsKey("zzz")) {
                            String sStartTime  = OswUtil.parseTimeStamp(lines[k]); 
                            if(sStartTime == null) { // a truncated timestamp: its sample is skipped up to the next zzz line
                                k = OswUtil.lastLineOfSample(lines, k);
                                continue;
                            }
                            timestampCount++;
                            startAppend = false;
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try {
                                lastDate = format.parse(sStartTime);
                                if(startTime == null) { 
                                    OswUtil.addStartTime(sStartTime);
                                } else if((!lastDate.after(startTime) && !lastDate.equals(startTime)) ||
                                          (!lastDate.before(endTime)  && !lastDate.equals(endTime))) {
                                } else {
                                    OswUtil.addStartTime(sStartTime);
                                }
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                            }
                        }
                        // Same wrapped-name handling as parseNfs: a one-token line is held in
                        // devices and joined with the next line into one record, and a blank line
                        // ends the rows.
                        if(startAppend) {
                            try {
                                entries.clear();
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                while(st.hasMoreTokens()) 
                                    entries.add(st.nextToken());
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseIOstat on line "+currentLine);
                            }
                            if(entries.size() == 0) startAppend = false;
                            else if(entries.size() == 1) {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                while(st.hasMoreTokens()) 
                                    devices.add(st.nextToken());
                            } else if(devices.size() == 1) {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                while(st.hasMoreTokens()) 
                                    devices.add(st.nextToken());
                                if((startTime == null) || ((lastDate.after(startTime) || lastDate.equals(startTime)) && (lastDate.before(endTime) || lastDate.equals(endTime)))) 
                                    OswUtil.parseIostatRecord(metrics,devices,timestampCount);
                                devices.clear();
                            } else {
                                if((startTime == null) || ((lastDate.after(startTime) || lastDate.equals(startTime)) && (lastDate.before(endTime) || lastDate.equals(endTime)))) 
                                    OswUtil.parseIostatRecord(metrics,entries,timestampCount);
                            }
                        }
                        // The first r/s header's column map is kept in metrics and used for all
                        // later records; every r/s header starts the rows of its sample.
                        if(stats.containsKey("r/s")) { 
                            if(firstRow) {
                                metrics = OswUtil.copyMap(stats);
                                firstRow = false;
                            }
                            startAppend = true;
                        }
                    }
                }
                if(file.equals(endFile)) parse = false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("A IO exception occured in parseIOstat on line "+currentLine);
        }
    }

    // parse storage utilization 
    private static void parseSarMpstat(String target, String folder, boolean unix, Settings settings, Date startTime, Date endTime, Period range) {
        Map stats = new HashMap();
        boolean compressed = false;
        int sampleIndex = 0;
        String startFile = null;
        String endFile = null;
        // These three never change in this method, so every recorded sample carries "0" for them.
        String writes = "0";
        String bread = "0";
        String bwrtn = "0";
        boolean firstInRange = true;

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/"+folder;
            else listFilesCommand = "cmd /c dir /b "+target+"\\"+folder;
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            // The file-name pattern follows the folder: vmstat is replaced by sar or by mpstat.
            if (folder.equals("oswsar")) {
                if (settings.enabled) {
                    parse = false;
                    startFile = settings.name.replaceFirst("vmstat","sar");
                    endFile = settings.mode.replaceFirst("vmstat","sar");
                } else parse = true;
            } else {
                if (settings.enabled) {
                    parse = false;
                    startFile = settings.name.replaceFirst("vmstat","mpstat");
                    endFile = settings.mode.replaceFirst("vmstat","mpstat");
                } else parse = true;
            }

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            for(int i=start; i<finish; i++) {
                String file;
                file = files[i];
                if(file.equals(startFile)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/"+folder+"/"+file;
                    else cmdline = "cmd /c type "+target+"\\"+folder+"\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    boolean firstLine = false;
                    for(int k=0; k<lines.length; k++) {
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseIOstat on line "+currentLine);
                        }
                        if(stats.containsKey("zzz")) {
                            String sStartTime  = OswUtil.parseTimeStamp(lines[k]); 
                            if(sStartTime == null) { // a truncated timestamp: none of its sample is recorded
                                firstLine = false;
                                continue;
                            }
                            // Counts readable timestamps. With a window, the first in-window one
                            // resets it to 1, so recorded samples are numbered from 1 in both
                            // cases: three out-of-window stamps followed by one in the window give
                            // 1, not 4.
                            sampleIndex++;
                            // Cleared before the window check, so lines after an out-of-window
                            // timestamp are not searched.
                            firstLine = false;
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try {
                                Date lastDate = format.parse(sStartTime);
                                if(startTime == null) { 
                                    OswUtil.addStartTime(sStartTime);
                                    firstLine = true;
                                    firstInRange = false;
                                } else if((lastDate.after(startTime) || lastDate.equals(startTime)) &&
                                          (lastDate.before(endTime)  || lastDate.equals(endTime))) {
                                    if(firstInRange) {                        
                                        firstInRange = false;
                                        sampleIndex = 1;
                                    }
                                    OswUtil.addStartTime(sStartTime);
                                    firstLine = true;
                                }
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                            }
                        }
                        if(firstLine) {
                            // Both searches use indexOf, so they match substrings anywhere in the
                            // line and are case-sensitive.
                            int position = lines[k].indexOf("Average");
                            if(position >= 0) {
                                Set set = statsByName.entrySet();
                                Iterator iter = set.iterator();
                                while(iter.hasNext()) {
                                    Map.Entry me = (Map.Entry) iter.next();
                                    me.getValue();
                                    String column = (String) me.getKey();
                                    position = lines[k].indexOf(column);
                                    if(position >= 0) {
                                       try {
                                            // Fields are taken by position after splitting on
                                            // whitespace. A line with too few tokens ends in the
                                            // catch, which drops it and sets platformLabel to
                                            // UNKNOWN.
                                            StringTokenizer st = new StringTokenizer(lines[k]); 
                                            st.nextToken();
                                            String device = st.nextToken();
                                            String busy = st.nextToken();
                                            st.nextToken();
                                            String reads = st.nextToken();
                                            st.nextToken();
                                            String avgTime = st.nextToken();
                                            OswUtil.recordSample(sampleIndex,reads,writes,st.nextToken(),busy,device,bread,bwrtn,avgTime);
                                        } catch (NoSuchElementException e) {
                                            platformLabel = "UNKNOWN";
                                       }
                                    }
                                }
                            }
                        }
                    }
                }
                if(file.equals(endFile)) parse = false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("A IO exception occured in parseIOstat on line "+currentLine);
        }
    }

    // collect process ids from pidstat, skipping the watcher's own processes
    public static void buildPidstatMap(String target, boolean unix, Settings settings, Date startTime, Date endTime, Period range) {
        Map stats = new HashMap();
        boolean compressed = false;
        boolean firstHeader = false;
        String startFile = null;
        String endFile = null;
        // Counts header lines since the latest in-window timestamp; rows are taken only once it
        // exceeds 1.
        int headerCount = 0;
        boolean inRange = false;
        try {
            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswpidstat";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswpidstat";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
           
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            if (settings.enabled) {
                parse = false;
                startFile = settings.name.replaceFirst("vmstat","pidstat");
                endFile = settings.mode.replaceFirst("vmstat","pidstat");
            } else parse = true;

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            for(int i=start; i<finish; i++) {
                String file;
                file = files[i];
                if(file.equals(startFile)) parse = true;
                if(parse) compressed = OswUtil.isNonDat(file);
                if((file != null) && !compressed && parse) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswpidstat/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswpidstat\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    boolean startAppend = false;
                    for(int k=0; k<lines.length; k++) {
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseIOstat on line "+currentLine);
                        }
                        if(stats.containsKey("zzz")) {
                            String ts = OswUtil.parseTimeStamp(lines[k]); 
                            if(ts == null) { // a truncated timestamp: none of its sample is recorded
                                inRange = false;
                                continue;
                            }
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try { 
                                Date cd = format.parse(ts);
                                // A readable in-window timestamp resets header counting. An
                                // out-of-window one only clears inRange, leaving startAppend and
                                // headerCount from the previous sample, which inRange then blocks.
                                if(startTime == null) { 
                                    OswUtil.addShutdownTime(ts);
                                    startAppend = false;
                                    headerCount = 0;
                                    inRange = true;
                                } else if((!cd.after(startTime) && !cd.equals(startTime)) ||
                                          (!cd.before(endTime)  && !cd.equals(endTime))) {
                                    inRange = false;
                                } else {
                                    OswUtil.addShutdownTime(ts);
                                    startAppend = false;
                                    headerCount = 0;
                                    inRange = true;
                                }
                            } catch (ParseException e) { 
                                System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                            }
                        }
                        // On a header line this check runs before headerCount is raised, and its
                        // first token # excludes it anyway. Row layout: token 0 is the timestamp,
                        // then one extra token when the header had UID, then the PID, thirteen
                        // skipped columns and the command. Without UID the command is token 15.
                        if(startAppend && (headerCount > 1) && inRange) {
                            try {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                String timestamp = st.nextToken();
                                if(firstHeader) st.nextToken();
                                String pid = st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                String cmd = st.nextToken();
                                if(!isWatcherProcess(cmd) && !timestamp.equals("#")) OswUtil.addPid(pid); 
                            } catch (NoSuchElementException e) {
                                platformLabel = "UNKNOWN";
                            }
                        }
                        // A header carries the tokens #, Time and PID. UID among them means rows
                        // carry one more column before the PID, which firstHeader records for the
                        // rows that follow.
                        if(stats.containsKey("#") && stats.containsKey("Time") && stats.containsKey("PID")) {
                            if(stats.containsKey("UID")) firstHeader = true; 
                            else firstHeader = false;
                            startAppend = true; 
                            headerCount++; 
                        }
                    }
                }
                if(file.equals(endFile)) parse = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("A IO exception occured in buildPidstatMap on line "+currentLine);
        }
        System.out.println();
    }

    // parse pidstat samples, skipping the watcher's own processes
    public static void parsePidstat(String target, boolean unix, Settings settings, Date startTime, Date endTime, Period range) {
        Map stats = new HashMap();
        boolean compressed = false;
        String startFile = null;
        String endFile = null;
        boolean firstHeader = false;
        int persistIndex = -1;
        boolean inRange = false;
        boolean active = false;
        int headerCount = 0;

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswpidstat";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswpidstat";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            if (settings.enabled) {
                parse = false;
                startFile = settings.name.replaceFirst("vmstat","pidstat");
                endFile = settings.mode.replaceFirst("vmstat","pidstat");
            } else parse = true;

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            for(int i=start; i<finish; i++) {
                String file;
                file = files[i];
                if(file.equals(startFile)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswpidstat/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswpidstat\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    boolean startAppend = false;
                    for(int k=0; k<lines.length; k++) {
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseIOstat on line "+currentLine);
                        }
                        if(stats.containsKey("zzz")) {
                            String ts = OswUtil.parseTimeStamp(lines[k]); 
                            if(ts == null) { // a truncated timestamp: none of its sample is recorded
                                active = false;
                                continue;
                            }
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            try { 
                                Date cd = format.parse(ts);
                                // active and inRange both follow the window check. A truncated
                                // timestamp clears only active, which alone stops both row reading
                                // and header counting until the next readable timestamp.
                                if(startTime == null) { 
                                    active = true;
                                    startAppend = false;
                                    headerCount = 0;
                                    ++persistIndex;
                                    inRange = true;
                                } else if((!cd.after(startTime) && !cd.equals(startTime)) ||
                                          (!cd.before(endTime)  && !cd.equals(endTime))) {
                                    active = false;
                                    inRange = false;
                                } else {
                                    inRange = true;
                                    active = true;
                                    startAppend = false;
                                    headerCount = 0;
                                    ++persistIndex;
                                }
                            } catch (ParseException e) { 
                                System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                            }
                        }
                        // Header detection sits inside this block too, so headers after an
                        // out-of-window or truncated timestamp are not counted, unlike in
                        // buildPidstatMap.
                        if(active) {
                            if(startAppend && (headerCount > 1) && inRange) {
                                try {
                                    // Without UID the tokens are: timestamp 0, PID 1, cpu 2,
                                    // threads 3, field5 5, field11 to field13 at 11 to 13, and the
                                    // command at 15. With UID, each index after the timestamp
                                    // shifts by one. storeSample receives field12 and field13
                                    // before cpu.
                                    StringTokenizer st = new StringTokenizer(lines[k]);
                                    String timestamp = st.nextToken();
                                    if(firstHeader) st.nextToken();
                                    String pid = st.nextToken();
                                    String cpu = st.nextToken();
                                    String threads = st.nextToken();
                                    st.nextToken();
                                    String field5 = st.nextToken();
                                    st.nextToken();
                                    st.nextToken();
                                    st.nextToken();
                                    st.nextToken();
                                    st.nextToken();
                                    String field11 = st.nextToken();
                                    String field12 = st.nextToken();
                                    String field13 = st.nextToken();
                                    st.nextToken();
                                    String cmd = st.nextToken();
                                    if(!isWatcherProcess(cmd) && !timestamp.equals("#")) 
                                        OswUtil.storeSample(persistIndex,pid,cmd,field12,field13,cpu,threads,field5,field11);
                                } catch (NoSuchElementException e) {
                                    platformLabel = "UNKNOWN";
                                }
                            }
                            if(stats.containsKey("#") && stats.containsKey("Time") && stats.containsKey("PID")) {
                                if(stats.containsKey("UID")) firstHeader = true; 
                                else firstHeader = false;
                                startAppend = true;
                                headerCount++; 
                            }
                        }
                    }
                }
                if(file.equals(endFile)) parse = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("A IO exception occured in parsePidstat on line "+currentLine);
        }
        System.out.println();
    }
    
    // determine iostat configuration from the first readable file
    public static boolean determineIostatConfig(String target, boolean unix) {
        Map stats = new HashMap();
        Map metrics = new HashMap();
        ArrayList entries = new ArrayList();
        boolean firstRow = true;
        boolean firstHeader = false;
        boolean success = false;
        boolean firstFile = false;
        int filesRead = 0;
        try {
            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswiostat";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswiostat";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            String file;
            
            System.out.println("Scanning file headers for version and platform info...");

            for(int i=0; i<files.length; i++) {
                file = files[i];
                boolean compressed = OswUtil.isNonDat(file);
                if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                if((file != null) && !compressed && filesRead == 0) {
                    filesRead = 1; // first file
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswiostat/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswiostat\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    
                    if(lines.length > 0) { // catch configuration record if present
                        try {
                            StringTokenizer st = new StringTokenizer(lines[0]);
                            platformLabel = st.nextToken(); // 0th token is the platform
                            platform = platformLabel;
                            st.nextToken();
                            st.nextToken();
                        } catch (NoSuchElementException e) { // end tokens
                            // An empty first line falls back to UNKNOWN. A line with fewer than
                            // three tokens also lands here, after platform has already taken its
                            // first token.
                            platformLabel = "UNKNOWN";
                        }
                    }
                    
                    if(!platformLabel.equals("SunOS") && !platformLabel.equals("Linux")) {
                        success = false;
                    } else {
                        success = true;
                        for(int k=0; k<lines.length; k++) {
                            try {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                stats.clear();
                                int colIndex = 0;
                                while(st.hasMoreTokens()) {
                                    stats.put(st.nextToken(),new Integer(colIndex));
                                    colIndex++;
                                }
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in determineIOStatConfig on line "+currentLine);
                            }
                            // A zzz line ends the rows of the previous header; a blank line ends
                            // them too.
                            if(stats.containsKey("zzz")) firstHeader = false;
                            if(firstHeader) {
                                try {
                                    entries.clear();
                                    StringTokenizer st = new StringTokenizer(lines[k]);
                                    while(st.hasMoreTokens()) 
                                        entries.add(st.nextToken());
                                } catch (NoSuchElementException e) {
                                    System.out.println("An exception occured in determineIOStatConfig on line "+currentLine);
                                }
                                if(entries.size() == 0) firstHeader = false;
                                else {
                                    // OswUtil.parseDeviceName reads the row using the first
                                    // header's column map. A one-token row is a wrapped device
                                    // name; firstFile then marks the next row as its continuation,
                                    // which is not registered again.
                                    String col1 = OswUtil.parseDeviceName(metrics,entries);
                                    if(!firstFile && !col1.equals("INVALID")) {
                                        OswUtil.putSeries(col1);
                                    }
                                    if(entries.size() == 1) firstFile = true;
                                    else firstFile = false;
                                }
                            }
                            if(stats.containsKey("r/s")) { 
                                if(firstRow) {
                                    metrics = OswUtil.copyMap(stats);
                                    firstRow = false;
                                }
                                firstHeader = true;
                            }
                        }
                    }
                }
            }
            System.out.println();
            // These overrides run after the loop, so for AIX and HP-UX the scan above is replaced
            // by the platform-specific check.
            if(platformLabel.equals("AIX")) success = OswUtil.determineIoStatConfig(target, unix);
            if(platformLabel.equals("HP-UX")) success = determineHpUxConfig(target, unix);
        } catch (IOException e) {
            success = false;
        }
        return success;
    }

    /**
     * Examines only files[0]; when reached from determineIostatConfig, the listing has already
     * produced a readable file. After the first zzz line, every nonblank non-timestamp line
     * registers its first token as a device with OswUtil.addSeries and in statsByName. A device
     * seen in many samples is therefore put again each time, and its ResultLists is replaced.
     */
    private static boolean determineHpUxConfig(String target, boolean unix) {
        String deviceName = null;
        int timestampCount = 0;
        Map stats = new HashMap();
        ArrayList entries = new ArrayList();
        boolean firstHeader = false;
        boolean success = false;
        try {
            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswiostat";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswiostat";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            String file;
            
            // only the first file is examined
            for(int i=0; i<1; i++) {
                file = files[i];
                boolean compressed = OswUtil.isNonDat(file);
                if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                else System.out.println("Parsing file "+file+" ...");
                if((file != null) && !compressed) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswiostat/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswiostat\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    
                    if(lines.length > 0) { // catch configuration record if present
                        try {
                            StringTokenizer st = new StringTokenizer(lines[0]);
                            platformLabel = st.nextToken(); // 0th token is the platform
                            platform = platformLabel;
                            st.nextToken();
                            st.nextToken();
                        } catch (NoSuchElementException e) { // end tokens
                            platformLabel = "UNKNOWN";
                        }
                    }
                    
                    if(platformLabel.equals("HP-UX")) {
                        success = true;
                        for(int k=0; k<lines.length; k++) {
                            try {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                stats.clear();
                                int colIndex = 0;
                                while(st.hasMoreTokens()) {
                                    stats.put(st.nextToken(),new Integer(colIndex));
                                    colIndex++;
                                }
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in determineIOStatConfig on line "+currentLine);
                            }
                            // Each zzz line enables registration, which stays on for the rest of
                            // the file because nothing clears firstHeader.
                            if(stats.containsKey("zzz")) { 
                                timestampCount++;
                                firstHeader = true;
                            } else {
                                try {
                                    entries.clear();
                                    StringTokenizer st = new StringTokenizer(lines[k]);
                                    int idx=0;
                                    while(st.hasMoreTokens()) {
                                        String text = st.nextToken();
                                        if(idx == 0) deviceName = text;
                                        entries.add(text);
                                        idx++;
                                    }
                                } catch (NoSuchElementException e) {
                                    System.out.println("An exception occured in determineIOStatConfig on line "+currentLine);
                                }
                                if(firstHeader) {
                                    if(entries.size() == 0) { firstHeader = true; } 
                                    else if(timestampCount > 0) {
                                        OswUtil.addSeries(deviceName);
                                        statsByName.put(deviceName, new ResultLists());
                                    }
                                }
                            }
                        }
                    } else {
                        success = false;
                    }
                }
            }
        } catch (IOException e) {
            success = false;
        }
        System.out.println();
        return success;
    }

    // determine nfs configuration from the first readable file
    public static boolean determineNfsConfig(String target, boolean unix) {
        Map stats = new HashMap();
        ArrayList entries = new ArrayList();
        boolean firstRow = true;
        boolean firstHeader = false;
        boolean success = false;
        boolean firstFile = false;
        int filesRead = 0;
        try {
            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswnfs";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswnfs";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            String file;
            
            System.out.println();

            for(int i=0; i<files.length; i++) {
                file = files[i];
                boolean compressed = OswUtil.isNonDat(file);
                if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                if((file != null) && !compressed && filesRead == 0) {
                    filesRead = 1; // first file
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswnfs/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswnfs\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    
                    if(lines.length > 0) { // catch configuration record if present
                        try {
                            StringTokenizer st = new StringTokenizer(lines[0]);
                            platformLabel = st.nextToken(); // 0th token is the platform
                            platform = platformLabel;
                            st.nextToken();
                            st.nextToken();
                        } catch (NoSuchElementException e) { // end tokens
                            platformLabel = "UNKNOWN";
                        }
                    }
                    
                    if(!platformLabel.equals("SunOS") && !platformLabel.equals("Linux")) {
                        success = false;
                    } else {
                        success = true;
                        for(int k=0; k<lines.length; k++) {
                            try {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                stats.clear();
                                int colIndex = 0;
                                while(st.hasMoreTokens()) {
                                    stats.put(st.nextToken(),new Integer(colIndex));
                                    colIndex++;
                                }
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in determineIOStatConfig on line "+currentLine);
                            }
                            if(stats.containsKey("zzz")) firstHeader = false;
                            if(firstHeader) {
                                try {
                                    entries.clear();
                                    StringTokenizer st = new StringTokenizer(lines[k]);
                                    while(st.hasMoreTokens()) 
                                        entries.add(st.nextToken());
                                } catch (NoSuchElementException e) {
                                    System.out.println("An exception occured in determineIOStatConfig on line "+currentLine);
                                }
                                if(entries.size() == 0) firstHeader = false;
                                else {
                                    // Here the device name is simply token 0, and the INVALID test
                                    // compares that text directly.
                                    String col1 = (String) entries.get(0);
                                    if(!firstFile && !col1.equals("INVALID")) {
                                        OswUtil.addExtendedSeries(col1);
                                    }
                                    if(entries.size() == 1) firstFile = true;
                                    else firstFile = false;
                                }
                            }
                            if(stats.containsKey("rMB_nor/s") || stats.containsKey("rkB_nor/s")) { 
                                if(firstRow) {
                                    OswUtil.copyMap(stats);
                                    firstRow = false;
                                }
                                firstHeader = true;
                            }
                        }
                    }
                }
            }
            if(platformLabel.equals("AIX")) success = false;
        } catch (IOException e) {
            success = false;
        }
        return success;
    }
    
    // determine netstat configuration: 0 default, 1 kernel table present, 2 no files
    public static int determineNetstatConfig(String target, boolean unix) {
        // Only files[0] is read. The result is 1 when any of its lines has #kernel as a whole
        // token, and 0 otherwise, including when that first file is skipped as compressed. An
        // IOException from either command gives 2.
        Map stats = new HashMap();
        boolean compress = false;
        int success = 0;
        try {
            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswnetstat";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswnetstat";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            String file;
            if(files.length == 0) success = 2; // no files present
            else {
                for(int i=0; i<1; i++) {
                    file = files[i];
                    compress = OswUtil.isNonDat(file);
                    if((file != null) && !compress) {
                        String cmdline;
                        if(unix) cmdline = "cat "+target+"/oswnetstat/"+file;
                        else cmdline = "cmd /c type "+target+"\\oswnetstat\\"+file;
                        String lines[] = OswUtil.runCommand(cmdline,0);
                        for(int k=0; k<lines.length; k++) {
                            try {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                stats.clear();
                                int colIndex = 0;
                                while(st.hasMoreTokens()) {
                                    stats.put(st.nextToken(),new Integer(colIndex));
                                    colIndex++;
                                }
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in determineNetstatConfig on line "+currentLine);
                            }
                            // Once set, the flag is never cleared by later lines, so one matching
                            // line anywhere in the file is enough.
                            if(stats.containsKey("#kernel")) success = 1;
                        }
                    }
                }
            }
        } catch (IOException e) {
            success = 2;
        }
        return success;
    }
    
    /**
     * Returns current minus previous, but when that is negative returns the mean of values
     * instead. Example: current 5 and previous 8 give -3, so values [2.0, 4.0] yield 3.0. An empty
     * values list then gives 0/0, which is NaN for doubles. Elements must be Double or the cast
     * throws.
     */
    public static double diffOrAverage(double current, double previous, ArrayList values) {
        double temp = current - previous;
        if(temp < 0) {
            double total = 0;
            for(int i=0; i<values.size(); i++) total += ((Double)values.get(i)).doubleValue();
            temp = total/values.size();
        }
        return temp;
    }
    
    /**
     * Adds the Double elements in order. An empty list gives 0.0, and a non-Double element throws
     * ClassCastException.
     */
    public static double sumList(ArrayList list) {
        double total = 0.0;
        new Marker();
        for(int i=0; i < list.size(); i++) {
            total += ((Double) list.get(i)).doubleValue();
        }
        return total;
    }
    
    /**
     * The sum is cut to an int by truncation toward zero, then passed to RaldaLix_2.padLeft with
     * width 10. For example, [1.6, 2.7] sums to 4.3 and becomes "4". A sum of -4.3 would become
     * -4, and a sum beyond the int range clamps to Integer.MAX_VALUE or MIN_VALUE.
     */
    public static String formatSum(ArrayList list, int num) {
        double total = 0.0;
        for(int i=0; i < list.size(); i++) {
            total += ((Double) list.get(i)).doubleValue();
        }
        int data = (int) total;
        String number = Integer.toString(data);
        number = RaldaLix_2.padLeft(number,10);
        return number;
    }
    
    /**
     * Divides the sum by the size before truncating: [3.0, 4.0, 6.0] gives 13/3 = 4.33 and then
     * "4". An empty list gives 0.0/0, which is NaN, and the int cast turns it into 0.
     */
    public static String formatAverage(ArrayList list, int num) {
        double total = 0.0;
        for(int i=0; i < list.size(); i++) {
            total += ((Double) list.get(i)).doubleValue();
        }
        int data = (int) (total/list.size());
        String number = Integer.toString(data);
        number = RaldaLix_2.padLeft(number,10);
        return number;
    }
    
    /**
     * An empty list divides 0.0 by 0 and returns NaN rather than throwing.
     */
    public static double average(ArrayList list) {
        double total = 0.0;
        for(int i=0; i < list.size(); i++) {
            total += ((Double) list.get(i)).doubleValue();
        }
        return total/list.size();
    }
    
    /**
     * Counts entries strictly greater than value and pads the count to 5 with RaldaLix_2.padLeft.
     * A value of zero or less, or no entry above it, returns the fixed four-space string ending in
     * 0. Example: [10, 50, 80] with value 40 counts 2; with value 0 the result is the fixed string
     * even though all three are positive.
     */
    public static String formatCountAbove(ArrayList entries, double value) {
        int above = 0;
        String z = "    0";
        if(value > 0) {
            for(int i=0; i < entries.size(); i++) {
                double val = ((Double)entries.get(i)).doubleValue();
                if(val > value) above++;
            }
            if(above > 0) {
               z = Integer.toString(above);
               z = RaldaLix_2.padLeft(z,5);
           }
        }
        return z;
    }

    // pidstatd format 
    public static void parsePidstatd(String target, boolean unix, Settings settings, Date startTime, Period range) {
        Map stats = new HashMap();
        boolean compressed = false;
        boolean firstHeader = false;
        String startFile = null;
        String endFile = null;
        boolean firstRow = true;

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswpidstatd";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswpidstatd";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            if (settings.enabled) {
                parse = false;
                startFile = settings.name.replaceFirst("vmstat","pidstatd");
                endFile = settings.mode.replaceFirst("vmstat","pidstatd");
            } else parse = true;

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            for(int i=start; i<finish; i++) {
                String file;
                file = files[i];
                if(file.equals(startFile)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswpidstatd/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswpidstatd\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    boolean startAppend = false;
                    for(int k=0; k<lines.length; k++) {
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseIOstat on line "+currentLine);
                        }
                        if(stats.containsKey("zzz")) {
                            if(OswUtil.parseTimeStamp(lines[k]) == null) { // a truncated timestamp: its sample is skipped up to the next zzz line
                                k = OswUtil.lastLineOfSample(lines, k);
                                continue;
                            }
                            // Only readable timestamps are marked, regardless of startTime; the
                            // method takes no end time.
                            OswUtil.markSampleTime(OswUtil.parseTimeStamp(lines[k]));
                            startAppend = false;
                        }
                        // Average: and PID must both be whole tokens of the line; UID among them
                        // shifts the row columns right by one.
                        if(stats.containsKey("Average:") && stats.containsKey("PID")) {
                            if(stats.containsKey("UID")) firstHeader = true; 
                            else firstHeader = false;
                            startAppend = true; firstRow = true; 
                        }
                        // the header row itself is skipped
                        if(startAppend && !firstRow) {
                            try {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                st.nextToken();
                                if(firstHeader) st.nextToken();
                                String pid = st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                st.nextToken();
                                String cmd = st.nextToken();
                                if(!isWatcherProcess(cmd)) OswUtil.addNamedEntry(pid); 
                            } catch (NoSuchElementException e) {
                                platformLabel = "UNKNOWN";
                            }
                        }
                        // Runs after the row check, so on the header line firstRow is still true
                        // and that line is skipped. From the next line on, every line until the
                        // next zzz or header is read as a row.
                        if(startAppend && firstRow) firstRow = false;
                    }
                }
                if(file.equals(endFile)) parse = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("A IO exception occured in parsePidstatd on line "+currentLine);
        }
    }

    // parse pidstat records 
    public static void parsePidstatdLines(String target, boolean unix, Settings settings, Date startTime, Period range) {
        Map stats = new HashMap();
        boolean compressed = false;
        boolean firstHeader = false;
        String startFile = null;
        String endFile = null;
        int persistIndex = -1;
        boolean firstRow = true;

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswpidstatd";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswpidstatd";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            if (settings.enabled) {
                parse = false;
                startFile = settings.name.replaceFirst("vmstat","pidstatd");
                endFile = settings.mode.replaceFirst("vmstat","pidstatd");
            } else parse = true;

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            for(int i=start; i<finish; i++) {
                String file;
                file = files[i];
                if(file.equals(startFile)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswpidstatd/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswpidstatd\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);
                    boolean startAppend = false;
                    for(int k=0; k<lines.length; k++) {
                        currentLine = k;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            stats.clear();
                            int colIndex = 0;
                            while(st.hasMoreTokens()) {
                                stats.put(st.nextToken(),new Integer(colIndex));
                                colIndex++;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseIOstat on line "+currentLine);
                        }
                        if(stats.containsKey("zzz")) {
                            if(OswUtil.parseTimeStamp(lines[k]) == null) { // a truncated timestamp: its sample is skipped up to the next zzz line
                                k = OswUtil.lastLineOfSample(lines, k);
                                continue;
                            }
                            OswUtil.parseTimeStamp(lines[k]);
                            ++persistIndex;
                            startAppend = false;
                        }
                        if(stats.containsKey("Average:") && stats.containsKey("PID")) {
                            if(stats.containsKey("UID")) firstHeader = true; 
                            else firstHeader = false;
                            startAppend = true; firstRow = true; 
                        }
                        // the header row itself is skipped
                        if(startAppend && !firstRow) {
                            try {
                                StringTokenizer st = new StringTokenizer(lines[k]);
                                st.nextToken();
                                if(firstHeader) st.nextToken();
                                String pid = st.nextToken();
                                String avcsw = st.nextToken();
                                String nvcsw = st.nextToken();
                                st.nextToken();
                                String cmd = st.nextToken();
                                if(!isWatcherProcess(cmd)) OswUtil.addSample(persistIndex,pid,cmd,avcsw,nvcsw); 
                            } catch (NoSuchElementException e) {
                                platformLabel = "UNKNOWN";
                            }
                        }
                        if(startAppend && firstRow) firstRow = false;
                    }
                }
                if(file.equals(endFile)) parse = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("A IO exception occured in parsePidstatd on line "+currentLine);
        }
    }

    // parse traceroute data of the private network 
    public static boolean parseTraceroute(String target, boolean unix, Settings settings, Date startTime, Date endTime, Period range) {
        boolean DNSTIME = false;
        Map stats = new HashMap();
        ArrayList entries = new ArrayList();
        boolean compressed = false;
        String startFile = null;
        String endFile = null;
        Date lastDate = null;
        String hostname = null;
        int countValues = 0;

        try {

            String listFilesCommand;
            if(unix) listFilesCommand = "ls "+target+"/oswprvtnet";
            else listFilesCommand = "cmd /c dir /b "+target+"\\oswprvtnet";
            String files[] = OswUtil.runCommand(listFilesCommand,0);
            
            boolean parse = false;
            int start = 0;
            int finish   = 0;

            if (settings.enabled) {
                parse = false;
                startFile = settings.name.replaceFirst("vmstat","prvtnet");
                endFile = settings.mode.replaceFirst("vmstat","prvtnet");
            } else parse = true;

            if (startTime == null) {
                start = 0; finish = files.length;
            } else {
                start = range.startIndex; finish = range.endIndex;
            }

            if(files.length == 0) finish = 0;

            for(int i=start; i<finish; i++) {
                String file;
                file = files[i];
                if(file.equals(startFile)) parse = true;
                if(parse) {
                    compressed = OswUtil.isNonDat(file);
                    if(compressed) System.out.println("Compressed file found. Ignoring  "+file+" ...");
                    else System.out.println("Parsing file "+file+" ...");
                }
                if((file != null) && !compressed && parse) {
                    String cmdline;
                    if(unix) cmdline = "cat "+target+"/oswprvtnet/"+file;
                    else cmdline = "cmd /c type "+target+"\\oswprvtnet\\"+file;
                    String lines[] = OswUtil.runCommand(cmdline,0);

                    for(int k=0; k<lines.length; k++) {
                        currentLine = k;
                        DNSTIME = true;
                        try {
                            StringTokenizer st = new StringTokenizer(lines[k]);
                            entries.clear();
                            stats.clear();
                            int colIndex = 0;
                            countValues = 0;
                            while(st.hasMoreTokens()) {
                                String nextValue = st.nextToken();
                                // Any token containing ms counts. A hop line like 1 name (addr)
                                // 0.5 ms 0.4 ms 0.3 ms counts 3, and its token 7 is 0.3, the third
                                // time value. Lines with fewer replies count fewer and are
                                // skipped.
                                if(nextValue.contains("ms")) countValues++;
                                nextValue.contains("!H");
                                nextValue.equals("*");
                                stats.put(nextValue,new Integer(colIndex));
                                colIndex++;
                                entries.add(nextValue);
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseIOstat on line "+currentLine);
                        }
                        if(stats.containsKey("zzz")) {
                            if(!stats.containsKey("spanning")) {
                                String sStartTime  = OswUtil.parseTimeStamp(lines[k]); 
                                if(sStartTime == null) { // a truncated timestamp: its sample is skipped up to the next zzz line
                                    k = OswUtil.lastLineOfSample(lines, k);
                                    continue;
                                }
                                SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                                try {
                                    lastDate = format.parse(sStartTime);
                                    if(startTime == null) { 
                                        OswUtil.addRebootTime(sStartTime);
                                    } else {
                                        if(lastDate.after(startTime) || lastDate.equals(startTime)) {
                                            if(lastDate.before(endTime) || lastDate.equals(endTime)) {
                                                OswUtil.addRebootTime(sStartTime);
                                            }
                                        }
                                    }
                                } catch (ParseException e) {
                                    System.out.println("An exception occured in insertVmstatLists on line "+currentLine);
                                }
                            }
                        }
                        if(lines[k].contains("traceroute to")) {
                            // Token 2 of a traceroute to line is the target; it stays in force for
                            // the hop lines that follow until another such line appears.
                            hostname = (String) entries.get(2);
                        }
                        if(countValues == 3) {
                            String currentHop = (String) entries.get(7);
                            if((startTime == null) || ((lastDate.after(startTime) || lastDate.equals(startTime)) && 
                                                       (lastDate.before(endTime) || lastDate.equals(endTime)))) 
                                    OswUtil.addListValue(hostname,currentHop);
                        }
                    }
                }
                if(file.equals(endFile)) parse = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("A IO exception occured in parseIOstat on line "+currentLine);
        }
        return DNSTIME;
    }
}
