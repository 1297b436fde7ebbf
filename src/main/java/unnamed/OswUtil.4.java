package unnamed;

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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class OswUtil {

    private static Date sampleDate = null;
    private static String currentName = null;

    private static int lineNumber;

    private static String osName = "UNKNOWN";
    private static double baseline = 0;
    private static ArrayList compressedFiles = new ArrayList();
    private static ArrayList cpuValues = new ArrayList();
    private static ArrayList dates = new ArrayList();
    private static ArrayList allValues = new ArrayList();
    private static ArrayList gpuEntries;

    private static LinkedHashMap parsedResults;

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

        boolean firstPass = true;
        boolean getOS = true;
        boolean inserted = false;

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
            if (!osw.enabled)
                begin = true;

            int start = 0;
            int end = 0;

            if (osw.enabled) {
                match0 = osw.name.replaceFirst("vmstat", "top");
                match1 = osw.mode.replaceFirst("vmstat", "top");
            }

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
                        iteration++;

                        lineNumber = i;
                        try {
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

                        if (tokens.containsKey("zzz")) {
                            timeStamp = parseTimeStamp(lines[i]);
                            addRestartTime(timeStamp);
                            sampleID++;
                            processData = false;
                            parse = false;
                            String timeStr = timeStamp;
                            SimpleDateFormat df = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                currentDate = df.parse(timeStr);
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }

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
                                        String temp = TokenSplitter.getToken(lines[i], 10);
                                        String value = temp.substring(0, temp.length() - 1);
                                        avgCPU = Double.parseDouble(value);

                                    }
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
                                    if (startDate == null)
                                        inserted = processTopData(procTokens, procValues, timeStamp, sampleID, avgCPU);
                                    else if (((currentDate.after(startDate)) || (currentDate.equals(startDate))) && ((currentDate.before(endDate)) || (currentDate.equals(endDate))))
                                        inserted = processTopData(procTokens, procValues, timeStamp, sampleID, avgCPU);
                                }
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

                        if (map.containsKey("bread")) {
                            try {
                                StringTokenizer st = new StringTokenizer(temp);
                                String s = st.nextToken();
                                registerSeries(s);
                            } catch (NoSuchElementException nsee) {
                                System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                            }
                        }
                    } // if (osName.equals("AIX"))

                } // while

                fis.close();
                bis.close();
                dis.close();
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

            insertVmstatRow(dqTime, vs1, vs2, vs3, vs4, vs5, vs6, vs7, vs8, vs10, vs11, vs12, vs13, vs14, vs15, counter);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Invalid data found on line " + lineNumber);
        }

    }

}
