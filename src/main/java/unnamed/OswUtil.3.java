package unnamed;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

public final class OswUtil
{
    private static Date currentDate = null;
    
    /** Line number reported in error messages */
    private static int lineNumber;
    
    /** Look for this when parsing vmstat concerning the OS name. */
    private static String osName = "UNKNOWN";
    
    private static String defaultLabel = "UNKNOWN";
    
    private static double baseline = 0.00;
    
    private static ArrayList compressedFiles = new ArrayList();
    
    /** Its size is the number of samples captured */
    private static ArrayList buffersValues = new ArrayList();
    private static ArrayList groups = new ArrayList();
    private static ArrayList dates = new ArrayList();
    
    private static ArrayList allProcesses = new ArrayList();
    private static ArrayList allValues = new ArrayList();
  
    /** A hashmap of the price series, keyed by pid. */
    private static HashMap diskSamples;
    
    /** Same as above except they are named rather than numbered */
    private static HashMap pidStats;
    
    /**
     * Grab the profile file and put into the data directory
     */
    public static void copyProfile(boolean runningUnix, String outputDirDateFormatted)
    {
        try
        {
            String command = null;
            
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
            
            // The base directory is made with its parents first, so the subdirectories below need
            // only one level. The first failure stops the sequence, and the message names the
            // failing directory.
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
    
    private static void copyFile(File source, File target) throws IOException
    {
        // When the target is a directory, the copy goes inside it under the source's name.
        if (target.isDirectory())
            target = new File(target, source.getName());
        
        // The output is opened only after the input is open, and the nested finally blocks close
        // output before input. A failing FileOutputStream still closes the input.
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
                out.close();
            }
        }
        finally
        {
            in.close();
        }
    }
    
    private static void makeDirectory(File dir, boolean parents) throws IOException
    {
        // An existing directory returns early, because mkdir and mkdirs return false when the
        // directory already exists, which would be reported as a failure.
        if (dir.isDirectory())
            return;
        
        boolean created = parents ? dir.mkdirs() : dir.mkdir();
        if (!created)
            throw new IOException("Cannot create " + dir);
    }
    
    private static String[] listPath(File path) throws IOException
    {
        if (path.isDirectory())
        {
            // list() returns null on an I/O error. Sorting gives callers a fixed order.
            String[] names = path.list();
            if (names == null)
                throw new IOException("Cannot list " + path);
            Arrays.sort(names);
            return names;
        }
        
        // A plain file yields its own name and a missing path yields an empty array, so callers
        // can loop without checks.
        if (path.isFile())
            return new String[] { path.getName() };
        
        return new String[0];
    }
    
    private static String[] readLines(File file) throws IOException
    {
        ArrayList lines = new ArrayList();
        
        // A missing path or a directory reads as no lines.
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
            
            // On Unix the parent must already exist; otherwise missing parents are created too.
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
            
            if (!f.exists())
            {
                directoryFound = false;
                wlf.directoryFound = directoryFound;
            }
            
            File vmstatDir = new File(oswArchiveDir, "oswvmstat");
    
            String str[] = listPath(vmstatDir);
            
            for (int i = 0; i < str.length; i++)
            {
                String line = str[i];
                
                fileFound = true;
                
                int length = line.length();
                // A name counts as .dat only when ".dat" ends it. For "x_vmstat.dat" (length 12),
                // ".dat" starts at 8, and 8 + 4 = 12. For "x_vmstat.dat.gz", 8 + 4 = 12 differs
                // from the length 15.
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
                    // Each .dat file overwrites fullFilenameDate, osName and currentOs. Since
                    // listPath sorts the names, the last .dat name in sorted order wins.
                    fullFilenameDate = line.substring(0, firstPosition);
                    
                    String fileLines[] = readLines(new File(vmstatDir, line));
                    
                    /** Check to make sure there is at least 1 line */
                    if (fileLines.length > 0)
                    {
                        try 
                        {
                            // The first line gives the OS name in its first token and currentOs in
                            // its third; the second is skipped. If a line is too short, the values
                            // already found are kept.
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
                String currentString = line.substring(0, firstPosition);
                    
                // This second pass checks every listed name, .dat or not, against the prefix kept
                // above. If no .dat file was read, fullFilenameDate is null, so every name sets
                // mismatchedSuffix.
                if (!currentString.equals(fullFilenameDate))
                    mismatchedSuffix = true;
            }
        }
        catch (java.io.IOException e)
        {
            System.out.println("An IOexception occured in xparseVmstat on line " + lineNumber);

            wlf.currentOs = currentOs;
            wlf.nonDatFound = notZipFile;
            wlf.fileFound = fileFound;
            wlf.osName = osName;
        }

        /** Keep setting the flags */
        wlf.currentOs = currentOs;
        // These run after the catch block as well, so the values set there are overwritten.
        // directoryFound is only written when the archive directory is missing.
        wlf.nonDatFound = nonDatFound;
        wlf.fileFound = fileFound;
        wlf.osName = osName;
        wlf.mismatchedSuffix = mismatchedSuffix;
        wlf.fullFilenameDate = fullFilenameDate;

        return wlf;
    }

    /**
     * Read the start.log and stop.log files; the last line of each becomes
     * the start and stop date.
     */
    public static CollectionPeriod checkFileSubset(boolean runningUnix)
    {
        String command = null;    
        CollectionPeriod collectionPeriod = new CollectionPeriod();
        
        try
        {
            /** For now just set it to false */
            collectionPeriod.subsetFound = false;
            
            if (runningUnix)
                command = "cat start.log";
            else
                command = "cmd /c type start.log";
                
            String str[] = runCommand(command, 0);
            
            // Only the last line of start.log is kept as the start date. Any line at all marks a
            // subset. stop.log is read only when start.log had lines, and its last line becomes
            // the stop date.
            for (int i = 0; i < str.length; i++)
            {
                collectionPeriod.startDate = str[i];
                collectionPeriod.subsetFound = true;
            }
                
            if (collectionPeriod.subsetFound)
            {
               /** Now gather the stop date */

                if (runningUnix)
                    command = "cat stop.log";
                else
                    command = "cmd /c type stop.log";
    
                str = runCommand(command, 0);
    
                for (int i = 0; i < str.length; i++)
                {
                    collectionPeriod.stopDate = str[i];
                }
            }
        }
        catch(java.io.IOException e)
        {
            System.out.println("An IOexception occured in checkFileSubset on line " + lineNumber );
            // startDate may already hold a value here even though subsetFound is reset.
            collectionPeriod.subsetFound = false;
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
                            // lineNumber is shared by every method's error messages and is set
                            // only here, as a zero-based index. Messages from other methods report
                            // the last value stored.
                            lineNumber = currentLineNumber;
    
                            try
                            {
                                StringTokenizer t1 = new StringTokenizer(fileLines[j]);
                                // The map records which tokens occur on the line and their
                                // positions. Only presence is checked below, so a label matches
                                // anywhere on the line.
                                currentItems.clear();
                                int mapLoopVariable = 0;
                                    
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
                                StringTokenizer t1 = new StringTokenizer(fileLines[j]);
                                String label = t1.nextToken();
                                String data1 = t1.nextToken();
                                String data2 = t1.nextToken();

                                // The value keeps its unit: "PageTables: 1234 kB" gives "1234 kB".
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
                                // After the first HugePages_Rsvd line, every later line and file
                                // is still read but skipped. The other values are those from lines
                                // before that point.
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
    
    public static boolean checkFileFound(String dateString, String oswArchiveDir, boolean runningUnix)
    {
        String command;
        boolean fileNameFound = false;
        
        try
        {
            File target = new File(new File(oswArchiveDir, "oswvmstat"), dateString);
                
                // A file name or a non-empty directory counts as found. A missing path or an empty
                // directory does not.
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

    public static String parseTimeStamp(String str)
    {
        String value = null;

        try
        {
            // The input needs at least seven tokens. Tokens 3 to 5 and 7 are joined, so "t1 t2 D M
            // Y t6 T" gives "D M Y T". Extra tokens are ignored, and fewer tokens give null.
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
        Map target = new HashMap();
        Set set;
        Iterator i;
        
        set = source.entrySet();
    
        for (i = set.iterator(); i.hasNext();)
        {
            // Keys and values are shared with the source; only the map itself is new.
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

        // Each pid's series is replaced by a new one holding one zero per captured sample in all
        // six lists. This drops any processName set earlier. Calling put on a key that already
        // exists does not change the map's structure, so the iteration over entrySet stays valid.
        set = diskSamples.entrySet();

        for (i = set.iterator(); i.hasNext();)
        {
            Map.Entry me = (Map.Entry)i.next();
            String pid = (String)me.getKey();
            PriceSeries ps = new PriceSeries();

            for (int k = 0; k < buffersValues.size(); k++)
            {
                ps.totalValues.add(new Double(0));
                ps.rcvwrtValues.add(new Double(0));
                ps.msgValues.add(new Double(0));
                
                ps.recvdValues.add(new Double(0));
                ps.yqValues.add(new Double(0));
                ps.batchValues.add(new Double(0));
            }

            /** Put the record into the hashmap */
            diskSamples.put(pid, ps);
        }
    }

    public static void addNamedEntry(String processName)
    {
        PriceSeries ps = new PriceSeries();

        // Any series already stored under this name is replaced.
        pidStats.put(processName, ps);
    }

   /**
    * Add a blank PriceSeries for each process found for subsequent counters
    *
    */
    public static void addPid(String pid)
    {
        PriceSeries ps = new PriceSeries();

        // Any series already stored for this pid is replaced. padPidSeries then gives it one slot
        // per sample, which storeSample needs.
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

        // Each field is parsed on its own, so one bad field zeroes only that value. A null field
        // also lands in the catch, because parseDouble throws on null.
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
        
        // The pid must already be in diskSamples and padded by padPidSeries. set() only replaces
        // an existing slot, so timeStampCounter must lie in 0 to buffersValues.size() - 1 or the
        // call throws.
        ps = (PriceSeries)diskSamples.get(pid);
    
        ps.yqValues.set(timeStampCounter, yqValue);
            
        ps.batchValues.set(timeStampCounter, batchValue);
        ps.msgValues.set(timeStampCounter, msgValue);
        ps.rcvwrtValues.set(timeStampCounter, rcvwrtValue);
        ps.totalValues.set(timeStampCounter, totalValue);
        ps.recvdValues.set(timeStampCounter, recvdValue);
        
        /** Assign the name */
        ps.processName = process;
    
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
        
        // Uses the same suffix rule as parseVmstat, so "x.dat.gz" returns true.
        notZipFile = true;
        
        int length = line.length();
        int position = line.lastIndexOf(".dat");
        int finalPosition = position + 4;
            
        if (finalPosition == length)
            notZipFile = false; 
            
        return notZipFile;
    }
}
