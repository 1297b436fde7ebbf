/*
 * Loads a directory of performance logs into one dataset, then draws charts, writes image and flat
 * files and runs an analysis report. A text menu drives this, or, in batch mode, saved option
 * entries. main checks the -i argument, turns the other flags into static fields and resolves any
 * -B/-E window against the archive. It then validates the archive and loads it with
 * OswUtil.collect for CHM or OswUtil.generateReport otherwise. Each loop pass handles one menu
 * choice or one GraphOptions entry. The passes share the static flags, the dataset's chart window
 * indices, and the gifDirPending and dataDirPending switches that decide when output directories
 * are made.
 */
package RaldaLix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.Settings;
import unnamed.Timestamped;
import unnamed.Period;
import unnamed.ArchiveScanner;
import unnamed.AnalysisReport;
import unnamed.OswReportWriter;
import unnamed.Settings2;
import unnamed.ItemLists;
import unnamed.ResultLists;
import unnamed.PerfGraphReporter;
import unnamed.GraphOptions;
import unnamed.AppIoMetrics;
import unnamed.PlotExporter;
import unnamed.OswUtil;
import unnamed.PriceSeries;
import unnamed.IoStatParser;
import unnamed.ReportData;

public class RaldaLix_2 {

    private static boolean unusedFlagA = false;
    /**
     * Passed to AnalysisReport.generateAnalysis as the dashboard switch. -D sets it, the menu's D
     * sets it and turns the choice into A, and a batch entry's showWrites sets it. Each
     * interactive prompt clears it first, so a plain A runs without the dashboard.
     */
    private static boolean dashboardLaunched = false;
    /**
     * Set by -B or -E, even when the date text after the flag fails to parse. It switches on the
     * begin/end checks that run once the flag loop has finished.
     */
    private static boolean hasTimeRange = false;
    /**
     * Becomes true once those checks run. The batch loop then skips its own parsing of an entry's
     * begin and end text, because a command-line window was already applied when the archive was
     * loaded.
     */
    private static boolean timeRangeChecked = false;
    /**
     * Set by -S and not cleared anywhere in this class. While it is true the menu's S branch is
     * not entered, so a subset chosen on the command line cannot be replaced interactively.
     */
    private static boolean subsetAnalysis = false;
    private static boolean unusedFlagF = false;
    /**
     * Ends the main loop. It is set when the loaded dataset has no dates, when batch mode finds no
     * entry for the current index, or when Q is chosen.
     */
    private static boolean done = false;
    /**
     * Shared by every sub-prompt: device, node, PID, directory, zoom and subset. Each one clears
     * it before looping and sets it when the user quits or gives input it accepts.
     */
    private static boolean inputDone = false;
    /**
     * Chooses '/' or '\\' when paths are built here, and is handed to every helper that touches
     * files. The initial true is replaced by OswUtil.isUnixAvailable() before anything else runs.
     */
    private static boolean unixPaths = true;
    /**
     * Set by the batch-mode begin/end checks. When it is true, the run prints the valid range of
     * dates and exits instead of drawing anything.
     */
    private static boolean timeRangeInvalid = false;
    /**
     * Holds the upper-cased menu entry. Before the loop it briefly carries the command run to
     * check the runtime. It is then cleared, so that in batch mode it becomes "SS", which matches
     * no branch and leaves the action flags to choose the work.
     */
    private static String menuChoice = null;
    /**
     * Single reader on standard input, shared by the menu and every sub-prompt. Each readLine
     * takes the next typed line, whichever prompt is showing.
     */
    private static BufferedReader stdinReader = new BufferedReader(
            new InputStreamReader(System.in));
    /**
     * Start of the archive window resolved from -B/-E and passed to the loader. The zoom, subset
     * and batch checks overwrite it with the first date of the loaded dataset, which bounds what
     * may be entered.
     */
    private static Date analysisStart;
    /**
     * End counterpart of analysisStart. The same places overwrite it with the last loaded date.
     */
    private static Date analysisEnd;
    /**
     * Begin date parsed from -B. It stays null when -B is absent or its text does not parse, and
     * the checks after the flag loop report that case.
     */
    private static Date requestedBegin;
    /**
     * End date parsed from -E, with the same null rule as requestedBegin.
     */
    private static Date requestedEnd;
    /**
     * Window start chosen by a batch entry, a zoom or a subset. It feeds OswUtil.findIndexRange,
     * the folder name built by OswUtil.buildGifName and the analysis call.
     */
    private static Date beginTime;
    /**
     * Window end chosen in the same places. Every branch that sets it first requires it to be
     * strictly after beginTime.
     */
    private static Date endTime;
    private static Date unusedDate = null;
    /**
     * Scratch holder for the last date parsed from -B or -E before it is copied to the requested
     * field.
     */
    private static Date parsedTime = null;
    /**
     * Folder the chart calls write into. createOutputDirs reuses this field while making the base
     * folders, so it holds the analysis folder path until a graph action, zoom, subset or batch
     * window assigns it.
     */
    private static String gifPath = null;
    /**
     * Folder that flat-file exports go to. It is null until the first export, which then creates
     * data/<outputSubdir>; a batch entry with an -L folder sets it to that folder instead.
     */
    private static String dataPath = null;
    /**
     * Argument following -D, -A or -S, or a batch entry's instanceName, handed to the analysis
     * step. It is null when that flag is the last argument.
     */
    private static String analysisTarget = null;
    /**
     * Folder given by -L, by a batch entry or by the L option. It replaces gif/<outputSubdir> for
     * graph files, and batch exports go there too while it is set.
     */
    private static String gifDirOverride = null;
    // Public so that AnalysisReport reads the -AL / AL directory, which the call does not pass.
    public static String analysisDirOverride = null;
    /**
     * Archive directory, taken from the second argument.
     */
    private static String archiveDir = null;
    /**
     * File named after -F. When it is set, no entry is built from the flags, and after loading the
     * saved entries are read from this file with IoStatParser.parseIoStatFile.
     */
    private static String optionsFile = null;
    /**
     * -B value rebuilt from the four tokens after the flag, joined with single spaces, for
     * SimpleDateFormat. In batch mode it is reloaded from each entry's groupName.
     */
    private static String beginTimeText = null;
    /**
     * -E value built the same way. In batch mode it is reloaded from each entry's titleText.
     */
    private static String endTimeText = null;
    /**
     * Name of the run-specific subfolder under gif/ and data/, produced by OswUtil.buildGifName
     * from the loaded dates and the current window start.
     */
    private static String outputSubdir = null;
    /**
     * Batch entries keyed by Integer index, holding GraphOptions values. Entry 0 is built from the
     * flags unless -F supplies the whole map.
     */
    private static Map savedOptions = new HashMap();

    /**
     * Collection switches handed to OswUtil.generateReport. Each -NO_ flag turns one off, and
     * -YES_PIDSTATD turns pidstatdEnabled on.
     */
    private static boolean pidstatEnabled = true;
    private static boolean pidstatdEnabled = false;
    private static boolean iostatEnabled = true;
    // set when the CHM time range had to be taken from the archive itself
    private static boolean chmRangeDefaulted = false;
    private static boolean topEnabled = true;
    private static boolean netstatEnabled = true;
    private static boolean psEnabled = true;
    private static boolean chmMode = false;
    private static boolean linuxEnabled = true;
    /**
     * Set by -MEM_ALL and read only by the analysis call at the end of each pass.
     */
    private static boolean memAll = false;

    private static boolean startStopGiven = false;
    /**
     * Action requests from the command line. In batch mode they are cleared at the start of each
     * pass and reloaded from the current entry, so they describe that entry alone.
     */
    private static boolean analyzeRequested = false;
    private static boolean dashboardOption = false;
    private static boolean cpuGifRequested = false;
    private static boolean memoryGifRequested = false;
    private static boolean diskGifRequested = false;
    private static boolean networkGifRequested = false;
    private static boolean nfsGifRequested = false;
    private static boolean exportRequested = false;
    /**
     * Set by any action flag or by -F. It hides the banner and the menu, and makes each loop pass
     * replay the next saved entry instead of reading a choice.
     */
    private static boolean batchMode = false;
    /**
     * When true, the next graph action creates its folder before writing. It starts true so the
     * first such action of a run makes gif/<outputSubdir> or the override folder.
     */
    private static boolean gifDirPending = true;
    /**
     * Same switch for exports. The first export or an entry with -L clears it, and nothing in this
     * class sets it back to true.
     */
    private static boolean dataDirPending = true;
    /**
     * Key of the saved entry that the current pass reads. It advances after every pass,
     * interactive ones included, and is reset to 0 just before the loop. Keys must run 0, 1, 2
     * without gaps, since the first missing key ends batch mode: with keys 0, 1 and 3, entry 3
     * never runs.
     */
    private static int savedOptionIndex = 0;
    /**
     * Archive window returned by the range finders. generateReport receives it, and a subset
     * reload computes it again for the new window.
     */
    private static Period archiveRange = new Period();
    /**
     * Archive bounds as text for the analysis report. When no command-line window set them, they
     * fall back to the analysis texts after loading.
     */
    private static String archiveBeginText = null;
    private static String archiveEndText = null;
    /**
     * Texts of the window actually analyzed. They come from the loader for non-CHM runs and from
     * -B/-E or the loaded data for CHM runs. After a subset they come from the typed times.
     */
    private static String analysisBeginText = null;
    private static String analysisEndText = null;


  /**
   * Copies up to five named series into a ReportData. The key at position 0 fills title/lines,
   * position 1 subtitle/rows, 2 header/columns, 3 footer/notes and 4 note/errors. Each series is
   * taken from the matching ResultLists in selectedMap, and metricCode picks the list: 1
   * serviceTime, 2 readsPerSec, 3 writesPerSec, 4 percentBusy, 5 throughput, 6 avgWait. Positions
   * follow the iteration order of topEntries.
   */
  public static ReportData buildTopEntries(int metricCode , LinkedHashMap topEntries, Map selectedMap){

       Iterator iterator ;
       ReportData dataObject = new ReportData();

       iterator = topEntries.entrySet().iterator();
       int itemCount = 0;
       // maxEntries is the smaller of the entry count and five. With three entries, only slots 0
       // to 2 can be filled.
       int maxEntries = topEntries.size();
       if (maxEntries > 5 ) { maxEntries = 5;}

         while ( iterator.hasNext())
         {
              Map.Entry itemEntry = (Map.Entry) iterator.next();

              String itemKey  = (String) itemEntry.getKey();
              // A key missing from selectedMap fills nothing, but its position is still used up,
              // because the counter below advances for every entry. With keys a, b, c where only b
              // is missing, a goes into title, the subtitle stays unset and c goes into header.
              if ( selectedMap.containsKey(itemKey))
              {
                   ResultLists entryLists = (ResultLists) selectedMap.get(itemKey);
                   // The nested ifs below form one chain on itemCount, with each else bound to the
                   // inner if. This bound therefore guards the whole chain.
                   if ( itemCount < maxEntries )
                         if ( itemCount == 0 )
                         {
                            dataObject.title =  itemKey;
                            // A metricCode outside 1 to 6 still names the slot but leaves its list
                            // unset. The same rule holds for all five slots.
                            if (metricCode == 1 ) { dataObject.lines = entryLists.serviceTime; }
                            else
                                if (metricCode == 2 ) { dataObject.lines = entryLists.readsPerSec; }
                                else
                                    if (metricCode == 3 ) { dataObject.lines = entryLists.writesPerSec; }
                                    else
                                        if (metricCode == 4 ) { dataObject.lines = entryLists.percentBusy; }
                                        else
                                            if (metricCode == 5 ) { dataObject.lines = entryLists.throughput; }
                                            else
                                                if (metricCode == 6 ) { dataObject.lines = entryLists.avgWait; }
                         }
                         else
                         if ( itemCount == 1)
                         {
                             dataObject.subtitle = itemKey;
                             if (metricCode == 1 ) { dataObject.rows = entryLists.serviceTime; }
                             else
                                if (metricCode == 2 ) { dataObject.rows = entryLists.readsPerSec; }
                                else
                                   if (metricCode == 3 ) { dataObject.rows = entryLists.writesPerSec; }
                                   else
                                      if (metricCode == 4 ) { dataObject.rows = entryLists.percentBusy; }
                                        else
                                              if (metricCode == 5 ) { dataObject.rows = entryLists.throughput; }
                                              else
                                                  if (metricCode == 6 ) { dataObject.rows = entryLists.avgWait; }
                         }
                         else
                             if ( itemCount == 2)
                             {
                                  dataObject.header = itemKey;
                                  if (metricCode == 1 ) { dataObject.columns = entryLists.serviceTime; }
                                  else
                                     if (metricCode == 2 ) { dataObject.columns = entryLists.readsPerSec; }
                                     else
                                          if (metricCode == 3 ) { dataObject.columns = entryLists.writesPerSec; }
                                          else
                                               if (metricCode == 4 ) { dataObject.columns = entryLists.percentBusy; }
                                               else
                                                   if (metricCode == 5 ) { dataObject.columns = entryLists.throughput; }
                                                   else
                                                        if (metricCode == 6 ) { dataObject.columns = entryLists.avgWait; }
                             }
                             else
                                 if ( itemCount == 3)
                                 {
                                      dataObject.footer = itemKey;
                                      if (metricCode == 1 ) { dataObject.notes = entryLists.serviceTime; }
                                      else
                                         if (metricCode == 2 ) { dataObject.notes = entryLists.readsPerSec; }
                                         else
                                              if (metricCode == 3 ) { dataObject.notes = entryLists.writesPerSec; }
                                              else
                                                  if (metricCode == 4 ) { dataObject.notes = entryLists.percentBusy; }
                                              else
                                                  if (metricCode == 5 ) { dataObject.notes = entryLists.throughput; }
                                                  else
                                                       if (metricCode == 6 ) { dataObject.notes = entryLists.avgWait; }
                                      }
                                  else
                                      if ( itemCount == 4)
                                      {
                                           dataObject.note = itemKey;
                                           if (metricCode == 1 ) { dataObject.errors = entryLists.serviceTime; }
                                           else
                                              if (metricCode == 2 ) { dataObject.errors = entryLists.readsPerSec; }
                                              else
                                                   if (metricCode == 3 ) { dataObject.errors = entryLists.writesPerSec; }
                                                   else
                                                       if (metricCode == 4 ) { dataObject.errors = entryLists.percentBusy; }
                                                   else
                                                       if (metricCode == 5 ) { dataObject.errors = entryLists.throughput; }
                                                       else
                                                            if (metricCode == 6 ) { dataObject.errors = entryLists.avgWait; }
                                           }
              }

                 // The counter stops at five, so later entries are read but fill no slot. count
                 // ends as the number of entries seen, capped at five, and includes unmatched
                 // keys.
                 if ( itemCount < 5 )
                      itemCount++;

            }
       dataObject.count = itemCount;

      return dataObject;

  }


 /**
  * Shortens a value for labels. It truncates toward zero with longValue, then picks the form from
  * the truncated size. Below 1000 it gives Double.toString of the whole number, so 999.7 becomes
  * "999.0". Below a million it divides by 1000, keeps up to two decimals and adds K, so 1234
  * becomes "1.23K". Larger values divide by a million and add M, so 2500000 becomes "2.5M".
  */
 public static String formatCompact(double value)
    {
         double dblValue = value;
         String strNumber = null;
         Long lngValue = new Double(dblValue).longValue();
         dblValue = lngValue;
         DecimalFormat df = new DecimalFormat("###.##");
         // Negative numbers fall into this branch whatever their size, so -5000 prints as
         // "-5000.0".
         if ( lngValue < 1000 )
         {
            strNumber = Double.toString(dblValue)  ;
         }

          if ( lngValue >= 1000 &&  lngValue <  1000000)
         {
            // DecimalFormat rounds to two places here, so 999999 gives 999.999, which prints as
            // "1000K".
            strNumber = df.format(dblValue / 1000) + "K"  ;
         }

         if ( lngValue >= 1000000 )
         {
            strNumber = df.format(dblValue / 1000000) + "M"  ;
         }
         return strNumber;
     }

   /**
    * Creates the gif, data and analysis base folders in the working directory, using '/' or '\\'
    * according to isUnix. Each folder has its own try, so a failure prints a message and the
    * remaining folders are still attempted; the run carries on either way.
    */
   private static void createOutputDirs(boolean isUnix)
         {
                try {
        // gifPath serves as the scratch variable for all three names, so after this method it
        // holds the analysis folder path.
        if (isUnix)
            gifPath = "gif/";
        else
            gifPath = "gif\\";

            OswUtil.createDirectory(isUnix, gifPath);
        } catch (Exception _ex) {
            System.out.println("Create directory gif failed.");
        }

         try {
        if (isUnix)
            gifPath = "data/";
        else
            gifPath = "data\\";

            OswUtil.createDirectory(isUnix, gifPath);
        } catch (Exception _ex) {
            System.out.println("Create directory data failed.");
        }

                try {
        if (isUnix)
            gifPath = "analysis/";
        else
            gifPath = "analysis\\";

            OswUtil.createDirectory(isUnix, gifPath);
        } catch (Exception _ex) {
            System.out.println("Create directory analysis failed.");
        }
     }


 /**
  * Appends spaces until text reaches length. Longer text comes back unchanged, because the loop
  * then runs zero times: padRight("sda", 6) gives "sda" plus three spaces, and padRight("nvme0n1",
  * 6) gives "nvme0n1". text must not be null, since its length is read first.
  */
 public static  String padRight(String text, int length)
 {
    int padLen = length - text.length();
     for(int i=0;i<padLen;i++)
              text = text + " ";
          return text;
  }

   /**
    * Mirror of padRight that prepends the spaces, which right-aligns numbers in the tables.
    * padLeft("3.46", 12) gives eight spaces then "3.46". Text longer than length is not cut, and
    * null text is not accepted.
    */
   public static  String padLeft(String text, int length)
 {
    int padLen = length - text.length();
    String padString = "";
    for(int j=0;j<padLen;j++)
             padString =  padString + " ";
         return padString + text;
  }


    /**
     * Runs the whole program. Argument and archive failures print a message and call
     * System.exit(0), so the exit status does not tell success from failure. An exception inside a
     * loop pass instead prints its stack trace and returns from main.
     */
    public static void main(String[] args)
      {
      // Starts as an empty writer so that CHM runs, which skip OswUtil.parseVmstat, still have an
      // object. Its version, osName and collector are filled in before loading.
      OswReportWriter archiveSummary = new OswReportWriter();
      // Default file-subset settings. After validation, OswUtil.checkFileSubset replaces them
      // unless -START or -STOP supplied them.
      Settings options = new Settings();
        unixPaths = OswUtil.isUnixAvailable();
        // Runs before the arguments are checked, so the base folders exist even when the run stops
        // with the usage text.
        createOutputDirs(unixPaths);

        // At least two arguments are needed. Only args[0] is tested for -I, and args[1] is taken
        // as the archive directory whatever it holds.
        if (args.length > 1)
        {
            String upperArg = args[0].toUpperCase();
            archiveDir = args[1];
            // The test is a case-insensitive substring match, so "-i" and "--input" both pass,
            // since "--INPUT" contains "-I".
            int inx = upperArg.indexOf("-I");

            if (inx >= 0)
            {
                archiveDir = args[1];
            } else
            {
                System.out.println();
                System.out.println("You must run the program with the -i option.");
                System.out.println("Usage java -jar oswbba.jar -i <input archive directory containing the oswatcher log files>");
                System.out.println("Program aborting...");
                System.out.println();
                System.exit(0);
            }

            // Flags that read the following arguments outside a catch of their own (-F, -L, -AL,
            // -B, -E) throw ArrayIndexOutOfBoundsException when placed last. That and any other
            // failure here lands in the catch at the end of this block, which prints the error and
            // exits.
            try {

                // -CHM is read here, ahead of the flag loop below, so that this vmstat check skips
                // CHM archives, which have no oswvmstat.
                for (int i = 0; i < args.length; i++) if (args[i].equalsIgnoreCase("-CHM")) chmMode = true;
                if (!chmMode)
                {
                    // The summary reports whether vmstat files were found and whether the
                    // directory exists. That choice picks between the two messages below.
                    archiveSummary = OswUtil.parseVmstat(archiveDir, unixPaths);
                    if (!archiveSummary.hasVmstatFiles)
                    {
                        System.out.println();

                        if (!archiveSummary.directoryExists)
                        {
                            System.out.println("The archive directory you specified " + archiveDir + " does not exist.");
                        } else
                        {
                            System.out.println("ERROR. oswbba can not find any vmstat files in you archive location. ");
                            System.out.println("Either you are pointing to an invalid directory location or your archive does not contain vmstat files.");
                            System.out.println("Check that " + archiveDir + " is a valid archive directory and there are vmstat files under oswvmstat.");
                            System.out.println("This tool requires vmstat data in order to run.");
                        }

                        System.out.println("Program aborting...");
                        System.out.println();
                        System.exit(0);
                    }
                }

                // Every argument is upper-cased and compared exactly, so flags are
                // case-insensitive. Values are not skipped: an argument that follows a flag as its
                // value is also tested as a flag, so a value spelled like a flag sets that flag
                // too.
                for (int i = 0; i < args.length; i++)
                {
                    String currentArg = args[i].toUpperCase();

                    // Each graph or export flag also switches on batch mode. The flags only record
                    // the request; the work happens in the loop below.
                    if (currentArg.equals("-GC"))
                    {
                        cpuGifRequested = true;
                        batchMode = true;
                    }

                    // The -NO_ and -YES_ flags only flip the collection switches passed to the
                    // loader. They do not start batch mode.
                    if (currentArg.equals("-NO_PIDSTAT"))
                    {
                        pidstatEnabled = false;
                    }

                    if (currentArg.equals("-YES_PIDSTATD"))
                    {
                        pidstatdEnabled = true;
                    }

                    if (currentArg.equals("-NO_IOSTAT"))
                    {
                        iostatEnabled = false;
                    }

                    if (currentArg.equals("-NO_TOP"))
                    {
                        topEnabled = false;
                    }

                    if (currentArg.equals("-NO_NETSTAT"))
                    {
                        netstatEnabled = false;
                    }

                    if (currentArg.equals("-NO_LINUX"))
                    {
                        linuxEnabled = false;
                    }

                    if (currentArg.equals("-NO_PS"))
                    {
                        psEnabled = false;
                    }

                    if (currentArg.equals("-MEM_ALL"))
                    {
                        memAll = true;
                    }

                    if (currentArg.equals("-CHM"))
                    {
                        chmMode = true;
                    }

                    if (currentArg.equals("-GM"))
                    {
                        memoryGifRequested = true;
                        batchMode = true;
                    }

                    if (currentArg.equals("-GD"))
                    {
                        diskGifRequested = true;
                        batchMode = true;
                    }

                    if (currentArg.equals("-GN"))
                    {
                        networkGifRequested = true;
                        batchMode = true;
                    }
                     if (currentArg.equals("-GF"))
                    {
                        nfsGifRequested = true;
                        batchMode = true;
                    }

                    if (currentArg.equals("-X"))
                    {
                        exportRequested = true;
                        batchMode = true;
                    }

                    // -F names the entries file and starts batch mode. Because optionsFile is then
                    // non-null, entry 0 is not built from these flags, so action flags given
                    // alongside -F are not replayed.
                    if (currentArg.equals("-F"))
                    {
                        optionsFile = args[i + 1];
                        batchMode = true;
                    }

                    // -L alone does not start batch mode. In interactive runs, the L option sets
                    // the same field.
                    if (currentArg.equals("-L"))
                    {
                        gifDirOverride = args[i + 1];
                    }

                    // -AL has no GraphOptions field, so its value is kept for the whole run rather
                    // than per entry.
                    if (currentArg.equals("-AL"))
                    {
                        analysisDirOverride = args[i + 1];
                    }

                    // hasTimeRange is set before parsing, so an unparsable date still triggers the
                    // checks after the loop. Those checks then treat the begin time as missing.
                    if (currentArg.equals("-B"))
                    {
                        hasTimeRange = true;
                        // The four arguments after the flag are joined with single spaces so that
                        // they line up with the month, day, time and year fields of the pattern
                        // below.
                        beginTimeText = args[i + 1] + " " + args[i + 2] + " " + args[i + 3] + " " + args[i + 4];
                        try
                        {
                            // Locale.ENGLISH makes the month abbreviation parse the same way
                            // whatever the default locale is.
                            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                            parsedTime = formatter.parse(beginTimeText);
                            requestedBegin = parsedTime;
                        } catch (ParseException _ex)
                        {
                            System.out.println("Invalid date: " + beginTimeText);
                        }
                    }

                    // The archive range is resolved while -E is being parsed, using whatever
                    // requestedBegin holds at that moment. -B therefore has to come before -E on
                    // the command line to be used (-CHM is read before the loop).
                    if (currentArg.equals("-E"))
                    {
                        hasTimeRange = true;
                        endTimeText = args[i + 1] + " " + args[i + 2] + " " + args[i + 3] + " " + args[i + 4];
                        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                        try
                        {
                            parsedTime = formatter.parse(endTimeText);
                            requestedEnd = parsedTime;
                        } catch (ParseException _ex)
                        {
                            System.out.println("Invalid date: " + endTimeText);
                        }
                        // Without both dates there is no range to look up; the checks after the
                        // loop report which date is missing.
                        if (requestedBegin == null || requestedEnd == null) continue;

                         // CHM archives resolve the range with OswReportWriter.findValidTimeRange
                         // and keep the typed texts as the analysis texts. Other archives use
                         // ArchiveScanner.findTimeRange and get their analysis texts from the
                         // loader later.
                         if (chmMode)
                        {
                           archiveRange = OswReportWriter.findValidTimeRange(archiveDir, unixPaths, requestedBegin, requestedEnd);
                           analysisBeginText = beginTimeText ;
                           analysisEndText = endTimeText ;
                        } else
                        {
                          archiveRange = ArchiveScanner.findTimeRange(archiveDir, unixPaths, requestedBegin, requestedEnd);
                        }

                        // The resolved dates, not the typed ones, become the loader's window and
                        // the values compared after the flag loop.
                        analysisStart = archiveRange.beginDate;
                        analysisEnd = archiveRange.endDate;
                        archiveBeginText = archiveRange.beginText;
                        archiveEndText = archiveRange.endText;

                        // When the begin date falls outside the archive, the message prints
                        // archiveRange.beginDate as the earliest archive date. That is the date
                        // copied into analysisStart just above.
                        if (!archiveRange.beginFound)
                        {
                                  System.out.println("Warning. The begin date you entered is not contained in the archive directory");
                                  System.out.println("The begin date you entered is:       " + requestedBegin);
                                  System.out.println("The earliest date in the archive is: " + archiveRange.beginDate);
                                  System.out.println("Defaulting to using the earliest date in the archive");
                                  System.out.println();
                        }

                        // Same report for the end date, which prints archiveRange.endDate, the
                        // value carried in analysisEnd.
                        if (!archiveRange.endFound)
                        {
                                 System.out.println("Warning. The end date you entered is not contained in the archive directory");
                                 System.out.println("The end date you entered is:     " + requestedEnd);
                                 System.out.println("The last date in the archive is: " + archiveRange.endDate);
                                 System.out.println("Defaulting to using the last date in the archive");
                                 System.out.println();
                        }
                    }

                    // -D asks for the dashboard and the analysis together. The next argument,
                    // whatever it is, becomes the analysis target. When -D is last, the index
                    // error is caught and the target stays null.
                    if (currentArg.equals("-D"))
                    {
                        dashboardOption = true;
                        batchMode = true;
                        dashboardLaunched = true;

                        try
                        {
                            analysisTarget = args[i + 1];
                        } catch (Exception _ex)
                        {
                            analysisTarget = null;
                        }
                    }

                    // -A works like -D but leaves the dashboard switches alone.
                    if (currentArg.equals("-A"))
                    {
                        analyzeRequested = true;
                        batchMode = true;

                        try
                        {
                            analysisTarget = args[i + 1];
                        } catch (Exception _ex)
                        {
                            analysisTarget = null;
                        }
                    }

                    // -S does everything -A does and also sets subsetAnalysis.
                    if (currentArg.equals("-S"))
                    {
                        analyzeRequested = true;
                        batchMode = true;
                        subsetAnalysis = true;

                        try
                        {
                            analysisTarget = args[i + 1];
                        } catch (Exception _ex)
                        {
                            analysisTarget = null;
                        }
                    }

                    // -START and -STOP mark that settings came from the command line, which stops
                    // checkFileSubset from replacing them further down.
                    if (currentArg.equals("-START"))
                    {
                        startStopGiven = true;
                        try
                        {
                           options.name = args[i + 1];
                           // options.name is the next argument, and options.enabled records
                           // whether OswUtil.checkFileFound finds that file in the archive.
                           // Errors, including a missing value, are printed and flag parsing
                           // continues.
                           options.enabled = OswUtil.checkFileFound(options.name, archiveDir, unixPaths);
                        } catch (Exception e )
                        {
                            System.out.println(">>> Input Error: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    if (currentArg.equals("-STOP"))
                    {
                        startStopGiven = true;
                        try
                        {
                           // -STOP stores its value in options.mode. The checkFileFound call still
                           // runs, but its result is not stored.
                           options.mode = args[i + 1];
                           OswUtil.checkFileFound(options.mode, archiveDir, unixPaths);
                        } catch (Exception e )
                        {
                            System.out.println(">>> Input Error: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }


                // The -B/-E pair is checked only after every flag has been read, so these checks
                // do not depend on where the pair sits among the other flags.
                if (hasTimeRange)
                {
                    timeRangeChecked = true;

                    if ((requestedBegin == null) && (requestedEnd != null))
                    {
                        System.out.println("You entered an end time but no begin time.");
                        System.out.println("Both a begin and end time are required.");
                        System.out.println("Program exit");
                        System.exit(0);
                    }

                    if ((requestedEnd == null) && (requestedBegin != null))
                    {
                        System.out.println("You entered a begin time but no end time.");
                        System.out.println("Both a begin and end time are required.");
                        System.out.println("Program exit");
                        System.exit(0);
                    }

                    // Compares the resolved archive dates from the -E step. An end earlier than
                    // the begin ends the run.
                    if ((analysisEnd.before(analysisStart)))
                    {
                        System.out.println("You entered an end time that was earlier than begin time.");
                        System.out.println("Both a begin and end time are required.");
                        System.out.println("Program exit");
                        System.exit(0);
                    }
                }


                // Without -F, the flags become batch entry 0. The field names do not match the
                // flags: groupName holds the begin text, showWrites the dashboard, showReads the
                // analysis, showSummary the disk files, showTransfers memory, showLegend network,
                // showGrid NFS, hostName the -L folder and showAverages the export. The loop
                // unpacks the same fields, so both mappings must change together. Interactive runs
                // store the entry too, but only batch mode reads it.
                if (optionsFile == null)
                {
                    GraphOptions dto = new GraphOptions();
                    dto.groupName = beginTimeText;
                    dto.titleText = endTimeText;
                    dto.showBusy = cpuGifRequested;
                    dto.showWrites = dashboardOption;
                    dto.showReads = analyzeRequested;
                    dto.showSummary = diskGifRequested;
                    dto.showTransfers = memoryGifRequested;
                    dto.showLegend = networkGifRequested;
                    dto.showGrid = nfsGifRequested;
                    dto.instanceName = analysisTarget;
                    dto.hostName = gifDirOverride;
                    dto.showAverages = exportRequested;
                    // The key is an Integer, and later lookups build a new Integer from
                    // savedOptionIndex. HashMap matches keys with equals, so equal values find the
                    // entry.
                    savedOptions.put(new Integer(0) , dto );
                }
            } catch (Exception e)
            {
                System.out.println(">>> Failure to process input parameters. Please check syntax.");
                System.out.println(">>> Input Error: " + e.getMessage());
                e.printStackTrace();
                System.exit(0);
            }

        } else
        {
            // Fewer than two arguments: the same usage text as the -I check prints, and the run
            // exits.
            System.out.println();
            System.out.println("You must run the program with the -i option.");
            System.out.println("Usage java -jar oswbba.jar -i <input archive directory containing the oswatcher log files>");
            System.out.println("Program aborting...");
            System.out.println();
            System.exit(0);

        }


        // The banner and parsing notice are printed only in interactive runs.
        if (!batchMode)
        {
              System.out.println();
              System.out.println("Starting OSW Analyzer V8.4.0");
              System.out.println("OSWatcher Analyzer Written by Example Systems");
              System.out.println("Copyright (c)  2019 by Example Systems");
              System.out.println();
              System.out.println("Parsing Data. Please Wait...");
              System.out.println();
        }

        if (unixPaths)
        {
            // Where OswUtil.isUnixAvailable() returned true, the output of this command is
            // scanned. Any line containing "free" ends the run with the message below, while an
            // IOException from running it only prints a message and the run continues.
            menuChoice = "java -version";
            try
            {
                String childout[] = OswUtil.runCommand(menuChoice, 0);

                for (int inp = 0; inp < childout.length; inp++)
                {
                    int inx = childout[inp].indexOf("free");
                    if (inx >= 0)
                    {
                        System.out.println();
                        System.out.println("ERROR. You do not have a legitimate version of java in your PATH.");
                        System.out.println("Linux users please download and install java from java.sun.com or ");
                        System.out.println("see the oswbba README for instructions on how to use the version of java");
                        System.out.println("that comes shipped with the Example Systems database.");
                        System.out.println();
                        System.exit(0);
                    }
                }
            } catch (IOException _ex)
            {
                System.out.println("Exception encountered when trying to create new subdirectory under profile.");
            }
        }

        // Cleared so that the first loop pass sees null and, in batch mode, replaces it with "SS".
        menuChoice = null;

        if (!chmMode)
        {

            // The archive is summarized again for non-CHM runs. This summary's OS name, version
            // and node flags feed the checks below and the loader.
            archiveSummary = OswUtil.parseVmstat(archiveDir, unixPaths);

            // The checks run in this order: no vmstat files ends the run, files from several nodes
            // end it, compressed files only warn, and a version without a supported prefix ends
            // it.
            if (!archiveSummary.hasVmstatFiles)
            {
                System.out.println();
                System.out.println("ERROR. oswbba can not find any vmstat files in you archive.  ");
                System.out.println("Make sure the archive you are pointing to contains ");
                System.out.println("files. ");
                System.out.println();
                System.exit(0);
            }

            // The multiple-node stop is skipped when compressed files are present. That case only
            // gets the compression warning below.
            if ((archiveSummary.multipleNodes) && (!archiveSummary.hasCompressedFiles))
            {
                System.out.println();
                System.out.println("ERROR. oswbba found files from multiple nodes in your archive.  ");
                System.out.println("oswbba requires files from individual nodes. If you are running RAC  ");
                System.out.println("or have a shared file system you must have a uniquely named archive ");
                System.out.println("directory per each node. ");
                System.out.println();
                System.exit(0);
            }

            if (archiveSummary.hasCompressedFiles)
            {
                System.out.println();
                System.out.println("WARNING. oswbba has detected at least some of the files in you  ");
                System.out.println("archive have been compressed. These files will not be analyzed. ");
                System.out.println("You must uncompress all the files in the archive for full ");
                System.out.println("analysis and graphing capabilities.");
                System.out.println();
            }

            // Only the prefix is tested: a version text starting with v7 passes, and one starting
            // with v5 stops the run.
            if ((!archiveSummary.version.startsWith("v6")) && (!archiveSummary.version.startsWith("v7")) && (!archiveSummary.version.startsWith("v8")))
            {
                System.out.println();
                System.out.println("ERROR. You do not have a compatible version of OSWatcher to use with oswbba.");
                System.out.println("This version of oswbba requires files collected by running OSWbb(6.0 and ");
                System.out.println("higher). The version of you archive files are, " + archiveSummary.version + " ,  ");
                System.out.println("which may be compatible with an earlier version of OSWg or oswbba.");
                System.out.println();
                System.out.println("Always use the utility that comes shipped with your version of OSWatcher.");
                System.out.println();
                System.exit(0);
            }

        }

        // Settings from -START/-STOP are kept; otherwise OswUtil.checkFileSubset supplies them.
        if (!startStopGiven)
        {
             options = OswUtil.checkFileSubset(unixPaths);
        }
        // Placeholder; both branches below replace it with the loaded dataset.
        Settings2 loadedData = new Settings2();


        if (chmMode)
        {
            // CHM archives get fixed version, OS and collector labels, since no vmstat summary was
            // read for them.
            archiveSummary.version = "CHM";
            archiveSummary.osName = "Linux";
            archiveSummary.collector = "CHM";
            // Without a command-line window, the archive's own span is read from the directory.
            // chmRangeDefaulted then makes the analysis texts come from the loaded data instead of
            // from -B/-E.
            if (archiveBeginText == null)
            {
                archiveRange = OswReportWriter.getArchiveTimeSpan(archiveDir, unixPaths);
                archiveBeginText = archiveRange.beginText;
                archiveEndText = archiveRange.endText;
                chmRangeDefaulted = true;
            }
            // Loads with the window resolved from -B/-E. Without one, analysisStart and
            // analysisEnd are still null at this point.
            loadedData = OswUtil.collect(archiveDir, unixPaths, analysisStart, analysisEnd);
            if (chmRangeDefaulted)
            {
                analysisBeginText = loadedData.beginText;
                analysisEndText = loadedData.endText;
            }

        } else
        {
            // Non-CHM load with the file subset, OS name, version, collection switches and archive
            // range. The analysis texts are taken from the result in every non-CHM run.
            loadedData = OswUtil.generateReport(archiveDir, unixPaths, archiveSummary.osName, archiveSummary.version, options, analysisStart, analysisEnd, archiveSummary, pidstatEnabled, pidstatdEnabled, iostatEnabled, topEnabled, netstatEnabled, psEnabled, linuxEnabled, archiveRange);
            analysisBeginText = loadedData.beginText;
            analysisEndText = loadedData.endText;
        }

        // When no range lookup produced archive texts, the report shows the analyzed span as the
        // archive span.
        if (archiveBeginText == null )
        {
            archiveBeginText = analysisBeginText;
            archiveEndText = analysisEndText;
        }

          if ( optionsFile != null )
          {
              // The -F entries are read only after loading, and they replace the whole map.
              savedOptions = IoStatParser.parseIoStatFile(optionsFile, unixPaths );
          }

          // An empty dataset sets done, so the loop body never runs and the run exits.
          if ( loadedData.dates.isEmpty() )
          {
                System.out.println();
                System.out.println("No data found in input archive directory " + archiveDir);
                System.out.println("Please rerun oswbba with proper input directory containing OSW archive data.");
                System.out.println("Program aborting...");
                System.out.println();
                done = true;
          }
          else
          if (!batchMode)
          {
             System.out.println();
             System.out.println("Parsing Completed.");
             System.out.println();
          }


        savedOptionIndex = 0;
        // Each pass handles one menu choice interactively, or one saved entry in batch mode.
        while (!done)
        {

            // Any exception in a pass prints its stack trace and returns from main instead of
            // reaching System.exit at the end.
            try
            {
                // The menu lists the disk, per-process, NFS, profile and network options only when
                // the dataset has that data. The branches below also act on IP, AL, 61D and 62D,
                // which the menu does not list, and each branch tests its own data conditions
                // rather than the menu's.
                if (!batchMode)
                {
                    // Cleared so that a dashboard runs only when D is typed in this pass.
                    dashboardLaunched = false;
                    System.out.println();
                    System.out.println("Enter 1 to Display CPU Process Queue Graphs");
                    System.out.println("Enter 2 to Display CPU Utilization Graphs");
                    System.out.println("Enter 3 to Display CPU Other Graphs");
                    System.out.println("Enter 4 to Display Memory Graphs");

                    // The disk entries need both a non-empty deviceIostats and hasDisk. The disk
                    // branches themselves only test deviceIostats.
                    if ( (!loadedData.deviceIostats.isEmpty()) && ( loadedData.hasDisk ))
                    {
                        System.out.println("Enter 5 to Display Disk IO Graphs");
                    }

                     if ( ( ! loadedData.ospidTotal.isEmpty()))
                     {
                         System.out.println("Enter 61 to Display Individual OS Process I/O RPS Graphs");
                         System.out.println("Enter 62 to Display Individual OS Process I/O WPS Graphs");
                         System.out.println("Enter 63 to Display Individual OS Process Percent User CPU Graphs");
                         System.out.println("Enter 64 to Display Individual OS Process Percent System CPU Graphs");
                         System.out.println("Enter 65 to Display Individual OS Process Percent Total CPU (User + System) Graphs");
                         System.out.println("Enter 66 to Display Individual OS Process Percent Memory Graphs");
                     }

                    if ( (!loadedData.nfsDevices.isEmpty()))
                    {
                        System.out.println("Enter 7 to Display NFS Graphs");
                    }
                    System.out.println();

                    if ((!loadedData.ospidTotal.isEmpty()))
                    {
                        System.out.println("Enter GP to Generate Individual Process Profile");
                    }
                    System.out.println("Enter GC to Generate All CPU Gif Files");

                    System.out.println("Enter GM to Generate All Memory Gif Files");
                    if ( (!loadedData.deviceIostats.isEmpty()) && ( loadedData.hasDisk ))
                    {
                       System.out.println("Enter GD to Generate All Disk Gif Files");
                    }
                    // Network data is read from the static Settings2.netData rather than from the
                    // loaded dataset.
                    if ( (Settings2.netData.interfaceStats.size() > 0))
                    {
                        System.out.println("Enter GN to Generate All Network Gif Files");
                    }
                    if ( (!loadedData.nfsDevices.isEmpty()))
                    {
                        System.out.println("Enter GF to Generate All NFS Gif Files");
                    }
                    System.out.println();
                    System.out.println("Enter L to Specify Alternate Location of Gif Directory");
                    System.out.println("Enter Z to Zoom Graph Time Scale (Does not change analysis dataset)");
                    System.out.println("Enter B to Returns to Baseline Graph Time Scale (Does not change analysis dataset)");
                    System.out.println("Enter R to Remove Currently Displayed Graphs");

                    System.out.println();
                    System.out.println("Enter X to Export Parsed Data to Flat File");
                    System.out.println("Enter S to Analyze Subset of Data(Changes analysis dataset including graph time scale)");
                    System.out.println("Enter A to Analyze Data");
                    System.out.println("Enter D to Generate DashBoard");
                    System.out.println();
                    System.out.println("Enter Q to Quit Program");
                    System.out.println();
                    System.out.print("Please Select an Option:" );

                    // Upper-casing makes every menu choice case-insensitive. The device and PID
                    // prompts below do not upper-case their input.
                    menuChoice = stdinReader.readLine();
                    menuChoice = menuChoice.toUpperCase();
                    // D is run as A with the dashboard switch on.
                    if (menuChoice.equals("D"))
                    {
                        menuChoice = "A";
                        dashboardLaunched = true;
                    }

                    // outputSubdir names the subdirectory used under gif/ and data/, built from
                    // the loaded dates and the current chart window.
                    outputSubdir = OswUtil.buildGifName(unixPaths, loadedData.dates, loadedData.chartStartIndex, (loadedData.chartEndIndex == 0) ? null : beginTime, true);
                    OswUtil.buildGifName(unixPaths, loadedData.dates, 0, null, true);
                }
                // Batch pass: the action flags, the target and the begin/end texts are cleared,
                // then refilled from the entry at savedOptionIndex. They therefore describe this
                // entry only.
                if (batchMode)
                {
                      analyzeRequested = false;
                      dashboardOption = false;
                      cpuGifRequested = false;
                      memoryGifRequested = false;
                      diskGifRequested = false;
                      networkGifRequested = false;
                      nfsGifRequested = false;
                      exportRequested = false;
                      gifDirOverride = null;
                      // analysisDirOverride is not cleared: -AL has no GraphOptions field to
                      // set it again before the analysis runs.
                      analysisTarget = null;
                      beginTimeText = null;
                      endTimeText = null;

                    // A missing key ends batch mode. done is set, and the rest of this pass runs
                    // with every action flag cleared and menuChoice at "SS", so nothing more is
                    // drawn or written.
                    if ( savedOptions.containsKey(new Integer(savedOptionIndex)))
                    {
                          GraphOptions dto = (GraphOptions) savedOptions.get(new Integer(savedOptionIndex));

                          // Each entry starts from the full chart window, the same reset the B
                          // option performs, before any window of its own is applied.
                          loadedData.chartStartIndex = 0;
                          loadedData.chartEndIndex = 0;
                          // groupName and titleText become the begin and end texts that the window
                          // check further down parses.
                          beginTimeText = dto.groupName;
                          endTimeText = dto.titleText ;
                          cpuGifRequested = dto.showBusy ;
                          diskGifRequested = dto.showSummary;
                          memoryGifRequested = dto.showTransfers;
                          networkGifRequested = dto.showLegend ;
                          nfsGifRequested = dto.showGrid ;
                          analyzeRequested = dto.showReads;
                          // The call below reads dashboardLaunched, so an entry asking for the
                          // dashboard sets it too.
                          dashboardOption = dashboardLaunched = dto.showWrites ;
                          exportRequested = dto.showAverages;
                          analysisTarget = dto.instanceName;
                          gifDirOverride = dto.hostName ;

                          // With an -L folder in the entry, graphs and exports both go straight to
                          // that folder, and no per-run folder is made for either.
                          if (gifDirOverride != null)
                             { gifDirPending = false;
                               dataDirPending = false;
                               dataPath = gifDirOverride;
                             }
                          else
                          {
                              // Otherwise a new subfolder name is built from the full date range
                              // and marked pending, so this entry's first graph action creates it.
                              outputSubdir = OswUtil.buildGifName(unixPaths, loadedData.dates, 0, null, true);
                              gifDirPending = true;
                          }

                          if (analysisDirOverride == null) OswUtil.buildGifName(unixPaths, loadedData.dates, 0, null, true);
                    }
                    else
                    {
                        done = true;
                    }

                }

                // Entries that carry both begin and end texts get their window applied here,
                // unless a -B/-E window was already applied at load time.
                if ((batchMode) && (!timeRangeChecked))
                {

                    if ((beginTimeText != null) && (endTimeText != null))
                    {
                        // The bounds are the first and last loaded dates. The begin must fall
                        // within them, ends included, and the end must be strictly after the begin
                        // and no later than the last date. With data from 10:00 to 12:00, a begin
                        // of 10:00 is accepted, an end of 10:00 is refused and an end of 12:00 is
                        // accepted.
                        analysisStart = (Date) loadedData.dates.get(0);
                        analysisEnd = (Date) loadedData.dates.get(loadedData.dates.size() - 1);
                        Timestamped stamped = new Timestamped();
                        // OswUtil.parseTimestamp reports success through processed rather than by
                        // throwing, so each failure is handled by the else branches below.
                        stamped = OswUtil.parseTimestamp(beginTimeText);

                        if (stamped.processed)
                        {
                            if (((stamped.timestamp.after(analysisStart)) || (stamped.timestamp.equals(analysisStart))) &&
                                ((stamped.timestamp.before(analysisEnd)) || (stamped.timestamp.equals(analysisEnd))))
                            {
                                beginTime = stamped.timestamp;
                                stamped = OswUtil.parseTimestamp(endTimeText);

                                if (stamped.processed)
                                {
                                    if (((stamped.timestamp.after(beginTime))) &&
                                            ((stamped.timestamp.before(analysisEnd)) || (stamped.timestamp.equals(analysisEnd))))
                                    {
                                        endTime = stamped.timestamp;
                                        // findIndexRange narrows loadedData to [beginTime, endTime],
                                        // and later graphs and analysis use that window.
                                        loadedData = OswUtil.findIndexRange(beginTime, endTime, loadedData);

                                        // The new window gets its own subfolder, named from its
                                        // start, unless an -L folder fixes the destination.
                                        if (gifDirOverride != null)
                                        { gifDirPending = false; gifPath = gifDirOverride; }
                                        else
                                        {
                                            outputSubdir = OswUtil.buildGifName(unixPaths, loadedData.dates, loadedData.chartStartIndex, beginTime, true);
                                            gifDirPending = true;
                                        }

                                    } else
                                    {
                                        System.out.println("Invalid End Time " + endTimeText);
                                        timeRangeInvalid = true;
                                    }
                                } else
                                {
                                    System.out.println("Invalid End Time " + endTimeText);
                                    timeRangeInvalid = true;
                                }
                            } else
                            {
                                System.out.println("Invalid Begin Time " + beginTimeText);
                                timeRangeInvalid = true;
                            }
                        } else
                        {
                            System.out.println("Invalid Begin Time " + beginTimeText);
                            timeRangeInvalid = true;
                        }
                    }

                    // One bad time in any entry stops the whole run, including entries not yet
                    // processed.
                    if (timeRangeInvalid)
                    {
                        System.out.println();
                        System.out.println("Specify Valid Begin/End Times. Valid entry between " + OswUtil.shortDateLabel(analysisStart) + " and " + OswUtil.shortDateLabel(analysisEnd));
                        System.exit(0);
                    }

                }

                if (menuChoice == null)
                {
                    // "SS" matches none of the branches below, so in batch mode only the action
                    // flags select the work.
                    menuChoice = "SS";
                }

                if (menuChoice.equals("1"))
                {
                    // Option 1 draws the queue charts. The run queue is drawn without a size
                    // check, while the block and wait queues are drawn only when the dataset has
                    // them. Every chart passes chartStartIndex and chartEndIndex as its window and
                    // an empty file name flag pair.
                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Run_Queue.gif", loadedData.dates, loadedData.runQueue, "RunQueue", "OSWatcher CPU: Process Run Queue", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                    if (loadedData.blockQueue.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Block_Queue.gif", loadedData.dates, loadedData.blockQueue, "BlockQueue", "OSWatcher CPU: Process Block Queue", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.waitQueue.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Wait_Queue.gif", loadedData.dates, loadedData.waitQueue, "WaitQueue", "OSWatcher CPU: Process Waiting Queue", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }
                }

                if (menuChoice.equals("2"))
                {
                    // Option 2 draws the four CPU utilization series without checking whether they
                    // are empty. These calls pass true in the first flag, where the queue charts
                    // pass false.
                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Cpu_Idle.gif", loadedData.dates, loadedData.cpuIdle, "CpuIdle", "OSWatcher CPU Utilization: Idle", true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Cpu_System.gif", loadedData.dates, loadedData.cpuSystem, "CpuSystem", "OSWatcher CPU Utilization: System", true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Cpu_User.gif", loadedData.dates, loadedData.cpuUser, "CpuUser", "OSWatcher CPU Utilization: User", true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Cpu_Wa.gif", loadedData.dates, loadedData.cpuWaitIo, "CpuWaitIo", "OSWatcher CPU Utilization: Wait I/O", true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                }

                if (menuChoice.equals("3"))
                {
                    // Option 3 draws interrupts and context switches, again without size checks.
                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Cpu_Interrupts.gif", loadedData.dates, loadedData.interrupts, "Interrupts", "OSWatcher CPU: Interrupts Per Second", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Context_Switches.gif", loadedData.dates, loadedData.contextSwitches, "CS", "OSWatcher CPU: Context Switches Per Second", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                }

                if (menuChoice.equals("4"))
                {
                    // Option 4: SunOS gets the swap series titled as available swap, and other
                    // systems get it titled as swap used; the series and file name are the same.
                    // The other memory charts are drawn only when they have data.
                    if (loadedData.osName.equals("SunOS"))
                    {
                        if (loadedData.swapUsed.size() > 0)
                        {
                            PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Swap.gif", loadedData.dates, loadedData.swapUsed, "MemorySwap", "OSWatcher  Memory: Available Swap (K Bytes)", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                        }
                    } else
                    {
                       if (loadedData.swapUsed.size() > 0)
                        {
                            PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Swap.gif", loadedData.dates, loadedData.swapUsed, "MemorySwap", "OSWatcher  Memory: Swap Used (K Bytes)", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                        }
                    }

                    if (loadedData.memFree.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Free.gif", loadedData.dates, loadedData.memFree, "MemoryFree", "OSWatcher Memory: Free (K Bytes)", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.scanRate.size() > 0)
                    {
                       PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Scan_Rate.gif", loadedData.dates, loadedData.scanRate, "ScanRate", "OSWatcher Memory: Scan Rate (Pages Per Second)", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.pageInRate.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Page_In_Rate.gif", loadedData.dates, loadedData.pageInRate, "PageInRate", "OSWatcher Memory: Page In Rate (Pages Per Second)", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.pageOutRate.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Page_Out_Rate.gif", loadedData.dates, loadedData.pageOutRate, "PageOutRate", "OSWatcher Memory: Page Out Rate (Pages Per Second)", false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }
                }

                // Disk option for systems other than Linux. It prints a table of average service
                // times ordered by OswUtil.sortByValue, then prompts for one device.
                if ((menuChoice.equals("5")) && (!loadedData.deviceIostats.isEmpty()) && (!loadedData.osName.equals("Linux")))
                {
                           String deviceHeading = padRight("Device Name", loadedData.deviceNameWidth);
                           System.out.println();
                           System.out.println( );
                           System.out.println(  deviceHeading + "  Average Service Times in Milliseconds");
                           System.out.println();

                            // The sort works on a clone, so the dataset's own map keeps the order
                            // it was loaded in.
                            LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.deviceServiceTimes.clone();
                            Map mapsorted =  OswUtil.sortByValue(unorderedMap, true);
                            Iterator iterator = mapsorted.entrySet().iterator();
                            while (iterator.hasNext()) {
                              Map.Entry valueEntry = (Map.Entry) iterator.next();
                              Double averageTime = (Double) valueEntry.getValue();
                              String devName = (String) valueEntry.getKey();
                              int oshLen = devName.length();
                              String outputLine =  padRight(devName, loadedData.deviceNameWidth);
                              // Each average is rounded to two places, parsed back and printed
                              // through Double.toString, right-aligned in 12 columns. For example,
                              // 3.456 prints as 3.46, and 2.0 prints as 2.0 because the round trip
                              // restores the decimal point.
                              DecimalFormat df = new DecimalFormat("#.##");
                              String outputFormatted = df.format(averageTime.doubleValue());
                              Double outputDbl = new Double(outputFormatted);
                              outputLine = outputLine + "  " + padLeft( outputDbl.toString(), 12);
                              // Devices whose average is not above zero are left out of the table,
                              // but they can still be typed at the prompt.
                              if ( averageTime.doubleValue() > 0 ) System.out.println(outputLine);
                            }

                    inputDone = false;

                    // Repeats until a valid device or q/Q is entered. The name must match a key of
                    // deviceIostats exactly, case included.
                    while (!inputDone)
                    {
                        System.out.println();
                        System.out.print("Specify A Case Sensitive Device Name to View (Q to exit):   ");
                        String deviceInput = stdinReader.readLine();
                        if (!((deviceInput.equals("q")) || (deviceInput.equals("Q"))))
                        {
                            String specifiedDevice = deviceInput;
                            if (loadedData.deviceIostats.containsKey(specifiedDevice))
                            {
                                inputDone = true;
                                ResultLists iostatsList = (ResultLists) loadedData.deviceIostats.get(specifiedDevice);
                                String ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Reads Per Second";
                                // A valid name draws reads, writes, service time, average wait,
                                // percent busy, throughput and a busy-versus-throughput overlay,
                                // all against iostatDates and with no file name given.
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.readsPerSec, specifiedDevice + "_ReadsPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Writes Per Second";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.writesPerSec, specifiedDevice + "_WritesPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Service Time In Milliseconds";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.serviceTime, specifiedDevice + "_ST", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Average Wait Time In Milliseconds";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.avgWait, specifiedDevice + "_AW", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Percent Busy";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.percentBusy, specifiedDevice + "_Busy", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Throughput Per Second";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.throughput, specifiedDevice + "_ThroughputPerSecs", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Percent Busy vs Throughput Per Second";
                                PlotExporter.showTwoSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.percentBusy, iostatsList.throughput, "Percent Busy", "Throughput", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                            } else
                            {
                                System.out.println();
                                System.out.println("You Did Not Specify a Valid Device Name.");
                                System.out.println();
                            }
                        } else
                        {
                            inputDone = true;
                        }
                    }
                }

                // Linux variant of the disk option. It is the same except that the table ranks
                // devices by average wait time from deviceWaitTimes.
                if ((menuChoice.equals("5")) && (!loadedData.deviceIostats.isEmpty()) && (loadedData.osName.equals("Linux")))
                {
                           String deviceHeading = padRight("Device Name", loadedData.deviceNameWidth);
                           System.out.println();
                           System.out.println( );
                           System.out.println(  deviceHeading + "  Average Wait Times in Milliseconds");
                           System.out.println();

                            LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.deviceWaitTimes.clone();
                            Map mapsorted =  OswUtil.sortByValue(unorderedMap, true);
                            Iterator iterator = mapsorted.entrySet().iterator();
                            while (iterator.hasNext()) {
                              Map.Entry valueEntry = (Map.Entry) iterator.next();
                              Double averageTime = (Double) valueEntry.getValue();
                              String devName = (String) valueEntry.getKey();
                              int oshLen = devName.length();
                              String outputLine =  padRight(devName, loadedData.deviceNameWidth);
                              DecimalFormat df = new DecimalFormat("#.##");
                              String outputFormatted = df.format(averageTime.doubleValue());
                              Double outputDbl = new Double(outputFormatted);
                              outputLine = outputLine + "  " + padLeft( outputDbl.toString(), 12);
                              if ( averageTime.doubleValue() > 0 ) System.out.println(outputLine);
                            }

                    inputDone = false;

                    while (!inputDone)
                    {
                        System.out.println();
                        System.out.print("Specify A Case Sensitive Device Name to View (Q to exit):   ");
                        String deviceInput = stdinReader.readLine();
                        if (!((deviceInput.equals("q")) || (deviceInput.equals("Q"))))
                        {
                            String specifiedDevice = deviceInput;
                            if (loadedData.deviceIostats.containsKey(specifiedDevice))
                            {
                                inputDone = true;
                                ResultLists iostatsList = (ResultLists) loadedData.deviceIostats.get(specifiedDevice);
                                String ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Reads Per Second";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.readsPerSec, specifiedDevice + "_ReadsPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Writes Per Second";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.writesPerSec, specifiedDevice + "_WritesPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Service Time In Milliseconds";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.serviceTime, specifiedDevice + "_ST", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Average Wait Time In Milliseconds";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.avgWait, specifiedDevice + "_AW", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Percent Busy";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.percentBusy, specifiedDevice + "_Busy", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Throughput Per Second";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.throughput, specifiedDevice + "_ThroughputPerSecs", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Percent Busy vs Throughput Per Second";
                                PlotExporter.showTwoSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.percentBusy, iostatsList.throughput, "Percent Busy", "Throughput", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                            } else
                            {
                                System.out.println();
                                System.out.println("You Did Not Specify a Valid Device Name.");
                                System.out.println();
                            }
                        } else
                        {
                            inputDone = true;
                        }
                    }
                }

                // IP lists the node names held in ipRtts without their values. It then plots the
                // chosen node's RTT list against rttDates.
                if ((menuChoice.equals("IP")) && (!loadedData.ipRtts.isEmpty()))
                {
                           String deviceHeading = padRight("Node", 20);
                           System.out.println();
                           System.out.println( );
                           System.out.println(  deviceHeading + "  RTT in Milliseconds");
                           System.out.println();
                           Set set1 = loadedData.ipRtts.entrySet();
                           Iterator iterator = set1.iterator();
                           while (iterator.hasNext()) {
                              Map.Entry valueEntry = (Map.Entry) iterator.next();
                              String ipName = (String) valueEntry.getKey();
                              int oshLen = ipName.length();
                              String outputLine =  padRight(ipName, 20);
                              System.out.println(outputLine);
                            }

                    inputDone = false;

                    while (!inputDone)
                    {
                        System.out.println();
                        System.out.print("Specify an Ip Name to View (Q to exit):   ");
                        String nodeInput = stdinReader.readLine();
                        if (!((nodeInput.equals("q")) || (nodeInput.equals("Q"))))
                        {
                            String specifiedDevice = nodeInput;
                            // The node name must match a key of ipRtts exactly. Anything else
                            // prints an error and asks again until q or Q is typed.
                            if (loadedData.ipRtts.containsKey(specifiedDevice))
                            {
                                inputDone = true;
                                ArrayList rtts = (ArrayList) loadedData.ipRtts.get(specifiedDevice);
                                String ioTitle = "OSWatcher TraceRoute: " + specifiedDevice + " RTT in msecs";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.rttDates, rtts, specifiedDevice + "_RTT", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                            } else
                            {
                                System.out.println();
                                System.out.println("You Did Not Specify a Valid Node Name.");
                                System.out.println();
                            }
                        } else
                        {
                            inputDone = true;
                        }
                    }
                }

                // Another Linux device listing, which prints the wait times in the map's own
                // order, unsorted and without right-aligned numbers. It is followed by the same
                // device prompt as the disk option.
                if ((menuChoice.equals("5zzzz")) && (!loadedData.deviceIostats.isEmpty()) && (loadedData.osName.equals("Linux")))
                {
                        String deviceHeading = padRight("Device Name", loadedData.deviceNameWidth);
                        System.out.println();
                        System.out.println("The Following Devices and Average Wait Queue Times Are Ready to Display:   ");
                        System.out.println();
                        System.out.println(  deviceHeading + "  Average Wait Queue Times in Milliseconds");
                        System.out.println();

                        Set set1 = loadedData.deviceWaitTimes.entrySet();
                        Iterator iterator = set1.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry valueEntry = (Map.Entry) iterator.next();
                            Double averageTime = (Double) valueEntry.getValue();
                            String devName = (String) valueEntry.getKey();
                            int oshLen = devName.length();
                            String outputLine =  padRight(devName, loadedData.deviceNameWidth);
                            DecimalFormat df = new DecimalFormat("#.##");
                            String outputFormatted = df.format(averageTime.doubleValue());
                            Double outputDbl = new Double(outputFormatted);
                            outputLine = outputLine + "  " + outputDbl.toString();
                            if ( averageTime.doubleValue() > 0 ) System.out.println(outputLine);
                         }

                    inputDone = false;
                    while (!inputDone)
                    {
                        System.out.println();
                        System.out.print("Specify A Case Sensitive Device Name to View (Q to exit):   ");
                        String deviceInput = stdinReader.readLine();
                        if (!((deviceInput.equals("q")) || (deviceInput.equals("Q"))))
                        {
                            String specifiedDevice = deviceInput;
                            if (loadedData.deviceIostats.containsKey(specifiedDevice))
                            {
                                inputDone = true;
                                ResultLists iostatsList = (ResultLists) loadedData.deviceIostats.get(specifiedDevice);
                                String ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Reads Per Second";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.readsPerSec, specifiedDevice + "_ReadsPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Writes Per Second";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.writesPerSec, specifiedDevice + "_WritesPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Service Time In Milliseconds";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.serviceTime, specifiedDevice + "_ST", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Average Wait Time In Milliseconds";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.avgWait, specifiedDevice + "_AW", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Percent Busy";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.percentBusy, specifiedDevice + "_Busy", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Throughput Per Second";
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.throughput, specifiedDevice + "_ThroughputPerSecs", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher Iostat: " + specifiedDevice + " Percent Busy vs Throughput Per Second";
                                PlotExporter.showTwoSeriesPlot(loadedData.outputDir, "", loadedData.iostatDates, iostatsList.percentBusy, iostatsList.throughput, "Percent Busy", "Throughput", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                            } else
                            {
                                System.out.println();
                                System.out.println("You Did Not Specify a Valid Device Name.");
                                System.out.println();
                            }
                        } else
                        {
                            inputDone = true;
                        }
                    }
                }

               // Option 61, Linux only: PIDs ranked by the values in ospidReadsSorted, with
               // command names looked up in ospidTotal.
               if ((menuChoice.equals("61")) && (!loadedData.ospidTotal.isEmpty()) && (loadedData.osName.equals("Linux")))
               {
                         Set set;
                         String cmdText = null;
                         String processHeading = padRight("PID", 8);
                         Iterator iterator;
                         LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.ospidReadsSorted.clone();
                         Map mapsorted =  OswUtil.sortByValue(unorderedMap, true);
                         System.out.println();
                         System.out.println("Ospid's Ordered by Average kB_rd/s:   ");
                         System.out.println();
                         System.out.println( processHeading + "Average kB_rd/s    Command");
                         System.out.println();
                         set = mapsorted.entrySet();
                         iterator = set.iterator();
                         while ( iterator.hasNext())
                         {
                           Map.Entry valueEntry = (Map.Entry) iterator.next();
                           Double valueProcessed = (Double) valueEntry.getValue();
                           String key = (String) valueEntry.getKey();
                           if ( loadedData.ospidTotal.containsKey(key))
                           {
                                       PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                       cmdText = procInfo.label;
                            }
                            String cmdName = padLeft(cmdText, 10);
                            String Ospid = padRight(key, 6);

                           // Same two-place rounding and reparse as the device table,
                           // right-aligned in 15 columns. The PID is padded to six and followed by
                           // two spaces, which matches the eight-wide PID heading.
                           DecimalFormat df = new DecimalFormat("#.##");
                           String outputFormatted = df.format(valueProcessed.doubleValue());
                           Double outputDbl = new Double(outputFormatted);
                           outputFormatted = padLeft(outputDbl.toString(), 15);

                            // PIDs with a zero average are hidden here, but they can still be
                            // typed at the prompt or found with the ! search.
                            if ( valueProcessed.doubleValue() > 0 ) System.out.println(Ospid + "  " + outputFormatted + "    " + cmdText );
                         }

                    inputDone = false;

                    // At the PID prompt, q or Q leaves. Input starting with ! lists every ranked
                    // PID whose command contains the rest of the text and keeps prompting; a lone
                    // ! lists them all. Anything else must be an exact key of ospidTotal.
                    while (!inputDone)
                    {
                        System.out.println();
                        System.out.print("Specify Ospid to View (Q to exit):   ");
                        String pidInput = stdinReader.readLine();
                        // Only a ! in the first position starts a search; a ! later in the text is
                        // treated as part of a PID.
                        int inx = pidInput.indexOf("!");
                        if ((pidInput.equals("q")) || (pidInput.equals("Q")))
                        {
                            inputDone = true;
                        } else
                        {
                           if (inx == 0)
                           {
                                String searchkString = pidInput.substring(1, pidInput.length());
                                set = mapsorted.entrySet();
                                iterator = set.iterator();
                                while ( iterator.hasNext())
                                {
                                            Map.Entry valueEntry = (Map.Entry) iterator.next();
                                            Double valueProcessed = (Double) valueEntry.getValue();
                                            String key = (String) valueEntry.getKey();
                                            String searchCmd = "";
                                            if ( loadedData.ospidTotal.containsKey(key))
                                            {
                                                         PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                                         searchCmd = procInfo.label;
                                            }
                                            if ( searchCmd.contains(searchkString))
                                            {
                                                            String cmdName = padLeft(searchCmd, 10);
                                                            String Ospid = padRight(key, 6);
                                                            DecimalFormat df = new DecimalFormat("#.##");
                                                            String outputFormatted = df.format(valueProcessed.doubleValue());
                                                            Double outputDbl = new Double(outputFormatted);
                                                            outputFormatted = padLeft(outputDbl.toString(), 15);
                                                            System.out.println(Ospid + "  " + outputFormatted + "    " + cmdName );
                                            }
                               }
                           }
                           else
                           {
                            String ospidNumber = pidInput;
                            if (loadedData.ospidTotal.containsKey(ospidNumber))
                            {
                                inputDone = true;
                                PriceSeries instanceResults = (PriceSeries) loadedData.ospidTotal.get(ospidNumber);
                                String ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") kB_rd/s" ;
                                // A valid PID draws its read series (primaryValues) and write
                                // series (secondaryValues) against pidstatDates, then leaves the
                                // prompt.
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.primaryValues, ospidNumber + "_kB_rd/s", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                ioTitle = "OSWatcher oswpid: " + ospidNumber+ " (" + instanceResults.label + ") kB_wr/s" ;
                                PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.secondaryValues, ospidNumber + "_kB_wr/s", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                           } else
                            {
                            System.out.println();
                            System.out.println("You Did Not Specify a Valid Ospid.");
                            System.out.println();
                            }
                        }
                     }
                  }
               }

                    // 61D is the same view over the second PID collection. Ranking comes from
                    // ospidReads, labels and series from ospidWrites, and the time axis is
                    // pidstatdDates. Like 61, it is gated on ospidTotal being non-empty.
                    if ((menuChoice.equals("61D")) && (!loadedData.ospidTotal.isEmpty()) && (loadedData.osName.equals("Linux")))
                    {
                            Set set;
                            Iterator iterator;
                            String cmdText = null;
                            String processHeading = padRight("PID", 8);
                            LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.ospidReads.clone();
                            Map mapsorted = OswUtil.sortByValue(unorderedMap, true);
                            System.out.println();
                            System.out.println("Ospid's Ordered by Average kB_rd/s:   ");
                            System.out.println();
                            System.out.println(processHeading + "Average kB_rd/s    Command");
                            System.out.println();
                            set = mapsorted.entrySet();
                            iterator = set.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry valueEntry = (Map.Entry) iterator.next();
                                Double valueProcessed = (Double) valueEntry.getValue();
                                String key = (String) valueEntry.getKey();
                                if (loadedData.ospidWrites.containsKey(key)) {
                                    PriceSeries procInfo = (PriceSeries) loadedData.ospidWrites.get(key);
                                    cmdText = procInfo.label;
                                }
                                String cmdName = padLeft(cmdText, 10);
                                String Ospid = padRight(key, 6);

                                DecimalFormat df = new DecimalFormat("#.##");
                                String outputFormatted = df.format(valueProcessed.doubleValue());
                                Double outputDbl = new Double(outputFormatted);
                                outputFormatted = padLeft(outputDbl.toString(), 15);

                                if ( valueProcessed.doubleValue() > 0 ) System.out.println(Ospid + "  " + outputFormatted + "    " + cmdText);
                            }

                            inputDone = false;
                            while (!inputDone) {
                                System.out.println();
                                System.out.print("Specify Ospid to View (Q to exit):   ");
                                String pidInput = stdinReader.readLine();
                                int inx = pidInput.indexOf("!");
                                if ((pidInput.equals("q")) || (pidInput.equals("Q"))) {
                                    inputDone = true;
                                } else if (inx == 0) {
                                    String searchkString = pidInput.substring(1, pidInput.length());
                                    set = mapsorted.entrySet();
                                    iterator = set.iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry valueEntry = (Map.Entry) iterator.next();
                                        Double valueProcessed = (Double) valueEntry.getValue();
                                        String key = (String) valueEntry.getKey();

                                        String searchCmd = "";
                                        if (loadedData.ospidWrites.containsKey(key)) {
                                            PriceSeries procInfo = (PriceSeries) loadedData.ospidWrites.get(key);
                                            searchCmd = procInfo.label;
                                        }
                                        if (searchCmd.contains(searchkString)) {
                                            String cmdName = padLeft(searchCmd, 10);
                                            String Ospid = padRight(key, 6);
                                            DecimalFormat df = new DecimalFormat("#.##");
                                            String outputFormatted = df.format(valueProcessed.doubleValue());
                                            Double outputDbl = new Double(outputFormatted);
                                            outputFormatted = padLeft(outputDbl.toString(), 15);
                                            System.out.println(Ospid + "  " + outputFormatted + "    " + cmdName);
                                        }
                                    }
                                } else {
                                    String ospidNumber = pidInput;
                                    // The PID must be a key of ospidWrites here, not of
                                    // ospidTotal.
                                    if (loadedData.ospidWrites.containsKey(ospidNumber)) {
                                        inputDone = true;
                                        PriceSeries instanceResults = (PriceSeries) loadedData.ospidWrites.get(ospidNumber);
                                        String ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") kB_rd/s";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatdDates, instanceResults.primaryValues, ospidNumber + "_kB_rd/s", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") kB_wr/s";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatdDates, instanceResults.secondaryValues, ospidNumber + "_kB_wr/s", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                                    } else {
                                        System.out.println();
                                        System.out.println("You Did Not Specify a Valid Ospid.");
                                        System.out.println();
                                    }
                                }
                            }
                    }

                    // Option 62 ranks by ospidWritesSorted and draws the write series before the
                    // read series. The prompt works as in option 61.
                    if ((menuChoice.equals("62")) && (!loadedData.ospidTotal.isEmpty()) && (loadedData.osName.equals("Linux")))
                    {
                            Set set;
                            Iterator iterator;
                            List validatedList = new ArrayList();
                            String cmdText = null;
                            int count = 0;
                            String processHeading = padRight("PID", 8);
                            LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.ospidWritesSorted.clone();
                            Map mapsorted = OswUtil.sortByValue(unorderedMap, true);
                            System.out.println();
                            System.out.println("Ospid's Ordered by Average kB_wr/s:   ");
                            System.out.println();
                            System.out.println(processHeading + "Average kB_wr/s    Command");
                            System.out.println();
                            set = mapsorted.entrySet();
                            iterator = set.iterator();
                            while (iterator.hasNext()) {
                                count++;
                                Map.Entry valueEntry = (Map.Entry) iterator.next();
                                Double valueProcessed = (Double) valueEntry.getValue();
                                String key = (String) valueEntry.getKey();
                                if (loadedData.ospidTotal.containsKey(key)) {
                                    PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                    cmdText = procInfo.label;
                                }
                                String cmdName = padLeft(cmdText, 10);
                                String Ospid = padRight(key, 6);

                                DecimalFormat df = new DecimalFormat("#.##");
                                String outputFormatted = df.format(valueProcessed.doubleValue());
                                Double outputDbl = new Double(outputFormatted);
                                outputFormatted = padLeft(outputDbl.toString(), 15);

                                if ( valueProcessed.doubleValue() > 0 ) System.out.println(Ospid + "  " + outputFormatted + "    " + cmdText);
                            }

                            inputDone = false;
                            while (!inputDone) {
                                System.out.println();
                                System.out.print("Specify Ospid to View (Q to exit):   ");
                                String pidInput = stdinReader.readLine();
                                int inx = pidInput.indexOf("!");
                                if ((pidInput.equals("q")) || (pidInput.equals("Q"))) {
                                    inputDone = true;
                                } else if (inx == 0) {
                                    String searchkString = pidInput.substring(1, pidInput.length());
                                    set = mapsorted.entrySet();
                                    System.out.println("size=" + 0);
                                    iterator = set.iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry valueEntry = (Map.Entry) iterator.next();
                                        Double valueProcessed = (Double) valueEntry.getValue();
                                        String key = (String) valueEntry.getKey();

                                        String searchCmd = "";
                                        if (loadedData.ospidTotal.containsKey(key)) {
                                            PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                            searchCmd = procInfo.label;
                                        }
                                        if (searchCmd.contains(searchkString)) {
                                            String cmdName = padLeft(searchCmd, 10);
                                            String Ospid = padRight(key, 6);
                                            DecimalFormat df = new DecimalFormat("#.##");
                                            String outputFormatted = df.format(valueProcessed.doubleValue());
                                            Double outputDbl = new Double(outputFormatted);
                                            outputFormatted = padLeft(outputDbl.toString(), 15);
                                            System.out.println(Ospid + "  " + outputFormatted + "    " + cmdName);
                                        }
                                    }
                                } else {
                                    String ospidNumber = pidInput;
                                    if (loadedData.ospidTotal.containsKey(ospidNumber)) {
                                        inputDone = true;
                                        PriceSeries instanceResults = (PriceSeries) loadedData.ospidTotal.get(ospidNumber);
                                        String ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") kB_wr/s";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.secondaryValues, ospidNumber + "_kB_wr/s", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") kB_rd/s";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.primaryValues, ospidNumber + "_kB_rd/s", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        if ( ( count) > -5 ) validatedList.add(ospidNumber);

                                    } else {
                                        System.out.println();
                                        System.out.println("You Did Not Specify a Valid Ospid.");
                                        System.out.println();
                                    }
                                }
                            }
                    }

                  // 62D ranks by ospidWritesAll over the second collection, takes labels and
                  // series from ospidWrites and plots against pidstatdDates.
                  if ((menuChoice.equals("62D")) && (!loadedData.ospidTotal.isEmpty()) && (loadedData.osName.equals("Linux")))
                    {
                            Set set;
                            Iterator iterator;
                            List validatedList = new ArrayList();
                            String cmdText = null;
                            int count = 0;
                            String processHeading = padRight("PID", 8);
                            LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.ospidWritesAll.clone();
                            Map mapsorted = OswUtil.sortByValue(unorderedMap, true);
                            System.out.println();
                            System.out.println("Ospid's Ordered by Average kB_wr/s:   ");
                            System.out.println();
                            System.out.println(processHeading + "Average kB_wr/s    Command");
                            System.out.println();
                            set = mapsorted.entrySet();
                            iterator = set.iterator();
                            while (iterator.hasNext()) {
                                count++;
                                Map.Entry valueEntry = (Map.Entry) iterator.next();
                                Double valueProcessed = (Double) valueEntry.getValue();
                                String key = (String) valueEntry.getKey();
                                if (loadedData.ospidWrites.containsKey(key)) {
                                    PriceSeries procInfo = (PriceSeries) loadedData.ospidWrites.get(key);
                                    cmdText = procInfo.label;
                                }
                                String cmdName = padLeft(cmdText, 10);
                                String Ospid = padRight(key, 6);

                                DecimalFormat df = new DecimalFormat("#.##");
                                String outputFormatted = df.format(valueProcessed.doubleValue());
                                Double outputDbl = new Double(outputFormatted);
                                outputFormatted = padLeft(outputDbl.toString(), 15);

                                if ( valueProcessed.doubleValue() > 0 ) System.out.println(Ospid + "  " + outputFormatted + "    " + cmdText);
                            }

                            inputDone = false;
                            while (!inputDone) {
                                System.out.println();
                                System.out.print("Specify Ospid to View (Q to exit):   ");
                                String pidInput = stdinReader.readLine();
                                int inx = pidInput.indexOf("!");
                                if ((pidInput.equals("q")) || (pidInput.equals("Q"))) {
                                    inputDone = true;
                                } else if (inx == 0) {
                                    String searchkString = pidInput.substring(1, pidInput.length());
                                    set = mapsorted.entrySet();
                                    System.out.println("size=" + 0);
                                    iterator = set.iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry valueEntry = (Map.Entry) iterator.next();
                                        Double valueProcessed = (Double) valueEntry.getValue();
                                        String key = (String) valueEntry.getKey();

                                        String searchCmd = "";
                                        if (loadedData.ospidWrites.containsKey(key)) {
                                            PriceSeries procInfo = (PriceSeries) loadedData.ospidWrites.get(key);
                                            searchCmd = procInfo.label;
                                        }
                                        if (searchCmd.contains(searchkString)) {
                                            String cmdName = padLeft(searchCmd, 10);
                                            String Ospid = padRight(key, 6);
                                            DecimalFormat df = new DecimalFormat("#.##");
                                            String outputFormatted = df.format(valueProcessed.doubleValue());
                                            Double outputDbl = new Double(outputFormatted);
                                            outputFormatted = padLeft(outputDbl.toString(), 15);
                                            System.out.println(Ospid + "  " + outputFormatted + "    " + cmdName);
                                        }
                                    }
                                } else {
                                    String ospidNumber = pidInput;
                                    if (loadedData.ospidWrites.containsKey(ospidNumber)) {
                                        inputDone = true;
                                        PriceSeries instanceResults = (PriceSeries) loadedData.ospidWrites.get(ospidNumber);
                                        String ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") kB_wr/s";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatdDates, instanceResults.secondaryValues, ospidNumber + "_kB_wr/s", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") kB_rd/s";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatdDates, instanceResults.primaryValues, ospidNumber + "_kB_rd/s", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        if ( ( count) > -5 ) validatedList.add(ospidNumber);

                                    } else {
                                        System.out.println();
                                        System.out.println("You Did Not Specify a Valid Ospid.");
                                        System.out.println();
                                    }
                                }
                            }
                    }

                    // Option 63 ranks by ospidUserCpu. The prompt and the ! search work as in
                    // option 61.
                    if ((menuChoice.equals("63")) && (!loadedData.ospidTotal.isEmpty()) && (loadedData.osName.equals("Linux")))
                    {
                            Set set;
                            Iterator iterator;
                            String cmdText = null;
                            String processHeading = padRight("PID", 8);
                            LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.ospidUserCpu.clone();
                            Map mapsorted = OswUtil.sortByValue(unorderedMap, true);
                            System.out.println();
                            System.out.println("Ospid's Ordered by Average Percent User CPU:   ");
                            System.out.println();
                            System.out.println(processHeading + "Average Percent User CPU    Command");
                            System.out.println();
                            set = mapsorted.entrySet();
                            iterator = set.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry valueEntry = (Map.Entry) iterator.next();
                                Double valueProcessed = (Double) valueEntry.getValue();
                                String key = (String) valueEntry.getKey();
                                if (loadedData.ospidTotal.containsKey(key)) {
                                    PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                    cmdText = procInfo.label;
                                }
                                String cmdName = padLeft(cmdText, 10);
                                String Ospid = padRight(key, 6);
                                DecimalFormat df = new DecimalFormat("#.##");
                                String outputFormatted = df.format(valueProcessed.doubleValue());
                                Double outputDbl = new Double(outputFormatted);
                                outputFormatted = padLeft(outputDbl.toString(), 15);

                                if ( valueProcessed.doubleValue() > 0 ) System.out.println(Ospid + "           " + outputFormatted + "    " + cmdText);
                            }

                            inputDone = false;
                            while (!inputDone) {
                                System.out.println();
                                System.out.print("Specify Ospid to View (Q to exit):   ");
                                String pidInput = stdinReader.readLine();
                                int inx = pidInput.indexOf("!");
                                if ((pidInput.equals("q")) || (pidInput.equals("Q"))) {
                                    inputDone = true;
                                } else if (inx == 0) {
                                    String searchkString = pidInput.substring(1, pidInput.length());
                                    set = mapsorted.entrySet();
                                    iterator = set.iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry valueEntry = (Map.Entry) iterator.next();
                                        Double valueProcessed = (Double) valueEntry.getValue();
                                        String key = (String) valueEntry.getKey();

                                        String searchCmd = "";
                                        if (loadedData.ospidTotal.containsKey(key)) {
                                            PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                            searchCmd = procInfo.label;
                                        }
                                        if (searchCmd.contains(searchkString)) {
                                            String cmdName = padLeft(searchCmd, 10);
                                            String Ospid = padRight(key, 6);
                                            DecimalFormat df = new DecimalFormat("#.##");
                                            String outputFormatted = df.format(valueProcessed.doubleValue());
                                            Double outputDbl = new Double(outputFormatted);
                                            outputFormatted = padLeft(outputDbl.toString(), 15);
                                            System.out.println(Ospid + "  " + outputFormatted + "    " + cmdName);
                                        }
                                    }
                                } else {
                                    String ospidNumber = pidInput;
                                    if (loadedData.ospidTotal.containsKey(ospidNumber)) {
                                        inputDone = true;
                                        PriceSeries instanceResults = (PriceSeries) loadedData.ospidTotal.get(ospidNumber);
                                        String ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent User CPU";
                                        // A chosen PID gets user, system and total CPU charts,
                                        // read from the PriceSeries fields dates, openPrices and
                                        // highPrices in that order.
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.dates, ospidNumber + "_Percent User CPU", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent System CPU";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.openPrices, ospidNumber + "_Percent System CPU", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent CPU";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.highPrices, ospidNumber + "_Percent Total CPU", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        // The overlay plots all three series together and reuses
                                        // the title of the total-CPU chart.
                                        PlotExporter.showThreeSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.dates, instanceResults.openPrices, instanceResults.highPrices, "User", "System", "Total", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                                    } else {
                                        System.out.println();
                                        System.out.println("You Did Not Specify a Valid Ospid.");
                                        System.out.println();
                                    }
                                }
                            }
                   }

                // GP writes a per-process profile. It first makes sure the graph folder exists,
                // then ranks PIDs by ospidTotalCpu and asks for one PID, with the same ! search as
                // the other process views.
                if ((menuChoice.equals("GP")) && (!loadedData.ospidTotal.isEmpty()) && (loadedData.osName.equals("Linux")))
                {

                   // The first graph-file action in a session creates the output directory. Later
                   // actions reuse it until a zoom, subset or L sets gifDirPending again.
                   if (gifDirPending)
                   {
                       if ( gifDirOverride == null )
                        {
                            // The run subfolder is created under gif/ and gifPath is pointed at
                            // it. With an override folder, that folder is created and used
                            // instead.
                            OswUtil.createGifDirectory(unixPaths , outputSubdir);
                            if (unixPaths)
                                   gifPath = "gif/" + outputSubdir;
                            else
                            gifPath = "gif\\" + outputSubdir;
                        } else
                        {
                            OswUtil.createDirectory(unixPaths, gifDirOverride);
                            gifPath = gifDirOverride;
                        }

                       gifDirPending = false;
                    }

                        // In batch mode an -L folder takes priority over a path set by an earlier
                        // action.
                        if ((batchMode) && (gifDirOverride != null))
                        {
                            gifPath = gifDirOverride;
                        }
                            Set set;
                            Iterator iterator;
                            String cmdText = null;
                            String processHeading = padRight("PID", 8);
                            LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.ospidTotalCpu.clone();
                            Map mapsorted = OswUtil.sortByValue(unorderedMap, true);
                            System.out.println();
                            System.out.println("Ospid's Ordered by Average Percent Total CPU:   ");
                            System.out.println();
                            System.out.println(processHeading + "Average Percent Total CPU    Command");
                            System.out.println();
                            set = mapsorted.entrySet();
                            iterator = set.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry valueEntry = (Map.Entry) iterator.next();
                                Double valueProcessed = (Double) valueEntry.getValue();
                                String key = (String) valueEntry.getKey();
                                if (loadedData.ospidTotal.containsKey(key)) {
                                    PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                    cmdText = procInfo.label;
                                }
                                String cmdName = padLeft(cmdText, 10);
                                String Ospid = padRight(key, 6);
                                DecimalFormat df = new DecimalFormat("#.##");
                                String outputFormatted = df.format(valueProcessed.doubleValue());
                                Double outputDbl = new Double(outputFormatted);
                                outputFormatted = padLeft(outputDbl.toString(), 15);

                                if ( valueProcessed.doubleValue() > 0 )System.out.println(Ospid + "            " + outputFormatted + "    " + cmdText);
                            }

                            inputDone = false;
                            while (!inputDone) {
                                System.out.println();
                                System.out.print("Specify Ospid to View (Q to exit):   ");
                                String pidInput = stdinReader.readLine();
                                int inx = pidInput.indexOf("!");
                                if ((pidInput.equals("q")) || (pidInput.equals("Q"))) {
                                    inputDone = true;
                                } else if (inx == 0) {
                                    String searchkString = pidInput.substring(1, pidInput.length());
                                    set = mapsorted.entrySet();
                                    iterator = set.iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry valueEntry = (Map.Entry) iterator.next();
                                        Double valueProcessed = (Double) valueEntry.getValue();
                                        String key = (String) valueEntry.getKey();
                                        String searchCmd = "";
                                        if (loadedData.ospidTotal.containsKey(key)) {
                                            PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                            searchCmd = procInfo.label;
                                        }
                                        if (searchCmd.contains(searchkString)) {
                                            String cmdName = padLeft(searchCmd, 10);
                                            String Ospid = padRight(key, 6);
                                            DecimalFormat df = new DecimalFormat("#.##");
                                            String outputFormatted = df.format(valueProcessed.doubleValue());
                                            Double outputDbl = new Double(outputFormatted);
                                            outputFormatted = padLeft(outputDbl.toString(), 15);
                                            System.out.println(Ospid + "  " + outputFormatted + "    " + cmdName);
                                        }
                                    }
                                } else {
                                    String ospidNumber = pidInput;
                                    if (loadedData.ospidTotal.containsKey(ospidNumber)) {
                                        inputDone = true;
                                        PriceSeries instanceResults = (PriceSeries) loadedData.ospidTotal.get(ospidNumber);
                                        String dir;

                                        // The profile folder is named after the PID and sits
                                        // inside the graph folder, or inside the override folder
                                        // when one is set.
                                        if ( gifDirOverride == null)
                                        {
                                            if (unixPaths)
                                                   dir = gifPath + "/" + ospidNumber;
                                            else
                                               dir = gifPath + "\\" + ospidNumber;
                                        } else
                                             if (unixPaths)
                                                dir = gifDirOverride + "/" + ospidNumber;
                                             else
                                                dir = gifDirOverride + "\\" + ospidNumber;

                                        // The per-PID directory is created and the profile page is
                                        // copied into it.
                                        OswUtil.createDirectory(unixPaths, dir);
                                        OswUtil.copyProfile(unixPaths, dir);
                                        String ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent User CPU";
                                        // Six files with fixed names are written into the PID
                                        // folder: user, system and total CPU, memory (from lows),
                                        // writes and reads. The second flag is true here, as in
                                        // the GC, GM and GD writers, where the display options
                                        // pass false.
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "CPU_PERCENT_USER.gif", loadedData.pidstatDates, instanceResults.dates, ospidNumber + "_Percent User CPU", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, dir, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent System CPU";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "CPU_PERCENT_SYSTEM.gif", loadedData.pidstatDates, instanceResults.openPrices, ospidNumber + "_Percent System CPU", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, dir, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent Total (SYSTEM + USER) CPU";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "CPU_PERCENT_TOTAL.gif", loadedData.pidstatDates, instanceResults.highPrices, ospidNumber + "_Percent Total CPU", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, dir, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent Total Memory";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "MEMORY_PERCENT_TOTAL.gif", loadedData.pidstatDates, instanceResults.lows, ospidNumber + "_Percent Total Memory", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, dir, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") kB_wr/s" ;
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "WPS.gif", loadedData.pidstatDates, instanceResults.secondaryValues, ospidNumber + "_kB_wr/s", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, dir, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") kB_rd/s";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "RPS.gif", loadedData.pidstatDates, instanceResults.primaryValues, ospidNumber + "_kB_rd/s", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, dir, false, false, unixPaths);

                                        System.out.println("Profile has been written to the gif directory.");
                                        // Pauses two seconds after the message before the loop
                                        // continues.
                                        Thread.sleep(2000);

                                    } else
                                    {
                                        System.out.println();
                                        System.out.println("You Did Not Specify a Valid Ospid.");
                                        System.out.println();
                                    }
                                 }
                              }
                }

                // Option 64 ranks by ospidSystemCpu. The charts for a chosen PID are the same as
                // option 63's: user, system, total and the overlay.
                if ((menuChoice.equals("64")) && (!loadedData.ospidTotal.isEmpty()) && (loadedData.osName.equals("Linux")))
                {
                            Set set;
                            Iterator iterator;
                            String cmdText = null;
                            String processHeading = padRight("PID", 8);
                            LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.ospidSystemCpu.clone();
                            Map mapsorted = OswUtil.sortByValue(unorderedMap, true);
                            System.out.println();
                            System.out.println("Ospid's Ordered by Average Percent System CPU:   ");
                            System.out.println();
                            System.out.println(processHeading + "Average Percent System CPU    Command");
                            System.out.println();
                            set = mapsorted.entrySet();
                            iterator = set.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry valueEntry = (Map.Entry) iterator.next();
                                Double valueProcessed = (Double) valueEntry.getValue();
                                String key = (String) valueEntry.getKey();
                                if (loadedData.ospidTotal.containsKey(key)) {
                                    PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                    cmdText = procInfo.label;
                                }
                                String cmdName = padLeft(cmdText, 10);
                                String Ospid = padRight(key, 6);
                                DecimalFormat df = new DecimalFormat("#.##");
                                String outputFormatted = df.format(valueProcessed.doubleValue());
                                Double outputDbl = new Double(outputFormatted);
                                outputFormatted = padLeft(outputDbl.toString(), 15);

                                if ( valueProcessed.doubleValue() > 0 ) System.out.println(Ospid + "             " + outputFormatted + "    " + cmdText);
                            }

                            inputDone = false;
                            while (!inputDone) {
                                System.out.println();
                                System.out.print("Specify Ospid to View (Q to exit):   ");
                                String pidInput = stdinReader.readLine();
                                int inx = pidInput.indexOf("!");
                                if ((pidInput.equals("q")) || (pidInput.equals("Q"))) {
                                    inputDone = true;
                                } else if (inx == 0) {
                                    String searchkString = pidInput.substring(1, pidInput.length());
                                    set = mapsorted.entrySet();
                                    iterator = set.iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry valueEntry = (Map.Entry) iterator.next();
                                        Double valueProcessed = (Double) valueEntry.getValue();
                                        String key = (String) valueEntry.getKey();
                                        String searchCmd = "";
                                        if (loadedData.ospidTotal.containsKey(key)) {
                                            PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                            searchCmd = procInfo.label;
                                        }
                                        if (searchCmd.contains(searchkString)) {
                                            String cmdName = padLeft(searchCmd, 10);
                                            String Ospid = padRight(key, 6);
                                            DecimalFormat df = new DecimalFormat("#.##");
                                            String outputFormatted = df.format(valueProcessed.doubleValue());
                                            Double outputDbl = new Double(outputFormatted);
                                            outputFormatted = padLeft(outputDbl.toString(), 15);
                                            System.out.println(Ospid + "  " + outputFormatted + "    " + cmdName);
                                        }
                                    }
                                } else {
                                    String ospidNumber = pidInput;
                                    if (loadedData.ospidTotal.containsKey(ospidNumber)) {
                                        inputDone = true;
                                        PriceSeries instanceResults = (PriceSeries) loadedData.ospidTotal.get(ospidNumber);
                                        String ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent User CPU";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.dates, ospidNumber + "_Percent User CPU", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent System CPU";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.openPrices, ospidNumber + "_Percent System CPU", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent CPU";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.highPrices, ospidNumber + "_Percent Total CPU", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        PlotExporter.showThreeSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.dates, instanceResults.openPrices, instanceResults.highPrices, "User", "System", "Total", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                                    } else
                                    {
                                        System.out.println();
                                        System.out.println("You Did Not Specify a Valid Ospid.");
                                        System.out.println();
                                    }
                                }
                            }
                 }

                // Option 65 ranks by ospidTotalCpu, the ranking GP uses, and draws the same four
                // charts as option 63.
                if ((menuChoice.equals("65")) && (!loadedData.ospidTotal.isEmpty()) && (loadedData.osName.equals("Linux")))
                {
                            Set set;
                            Iterator iterator;
                            String cmdText = null;
                            String processHeading = padRight("PID", 8);
                            LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.ospidTotalCpu.clone();
                            Map mapsorted = OswUtil.sortByValue(unorderedMap, true);
                            System.out.println();
                            System.out.println("Ospid's Ordered by Average Percent Total CPU:   ");
                            System.out.println();
                            System.out.println(processHeading + "Average Percent Total CPU    Command");
                            System.out.println();
                            set = mapsorted.entrySet();
                            iterator = set.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry valueEntry = (Map.Entry) iterator.next();
                                Double valueProcessed = (Double) valueEntry.getValue();
                                String key = (String) valueEntry.getKey();
                                if (loadedData.ospidTotal.containsKey(key)) {
                                    PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                    cmdText = procInfo.label;
                                }
                                String cmdName = padLeft(cmdText, 10);
                                String Ospid = padRight(key, 6);
                                DecimalFormat df = new DecimalFormat("#.##");
                                String outputFormatted = df.format(valueProcessed.doubleValue());
                                Double outputDbl = new Double(outputFormatted);
                                outputFormatted = padLeft(outputDbl.toString(), 15);

                                if ( valueProcessed.doubleValue() > 0 ) System.out.println(Ospid + "            " + outputFormatted + "    " + cmdText);
                            }

                            inputDone = false;
                            while (!inputDone) {
                                System.out.println();
                                System.out.print("Specify Ospid to View (Q to exit):   ");
                                String pidInput = stdinReader.readLine();
                                int inx = pidInput.indexOf("!");
                                if ((pidInput.equals("q")) || (pidInput.equals("Q"))) {
                                    inputDone = true;
                                } else if (inx == 0) {
                                    String searchkString = pidInput.substring(1, pidInput.length());
                                    set = mapsorted.entrySet();
                                    iterator = set.iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry valueEntry = (Map.Entry) iterator.next();
                                        Double valueProcessed = (Double) valueEntry.getValue();
                                        String key = (String) valueEntry.getKey();
                                        String searchCmd = "";
                                        if (loadedData.ospidTotal.containsKey(key)) {
                                            PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                            searchCmd = procInfo.label;
                                        }
                                        if (searchCmd.contains(searchkString)) {
                                            String cmdName = padLeft(searchCmd, 10);
                                            String Ospid = padRight(key, 6);
                                            DecimalFormat df = new DecimalFormat("#.##");
                                            String outputFormatted = df.format(valueProcessed.doubleValue());
                                            Double outputDbl = new Double(outputFormatted);
                                            outputFormatted = padLeft(outputDbl.toString(), 15);
                                            System.out.println(Ospid + "  " + outputFormatted + "    " + cmdName);
                                        }
                                    }
                                } else {
                                    String ospidNumber = pidInput;
                                    if (loadedData.ospidTotal.containsKey(ospidNumber)) {
                                        inputDone = true;
                                        PriceSeries instanceResults = (PriceSeries) loadedData.ospidTotal.get(ospidNumber);
                                        String ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent User CPU";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.dates, ospidNumber + "_Percent User CPU", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent System CPU";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.openPrices, ospidNumber + "_Percent System CPU", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent CPU";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.highPrices, ospidNumber + "_Percent Total CPU", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                        PlotExporter.showThreeSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.dates, instanceResults.openPrices, instanceResults.highPrices, "User", "System", "Total", ioTitle, true, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                                    } else {
                                        System.out.println();
                                        System.out.println("You Did Not Specify a Valid Ospid.");
                                        System.out.println();
                                    }
                                }
                            }
                     }

                // Option 66 ranks by ospidMemory and draws only the memory series, lows, for the
                // chosen PID.
                if ((menuChoice.equals("66")) && (!loadedData.ospidTotal.isEmpty()) && (loadedData.osName.equals("Linux")))
                {
                            Set set;
                            Iterator iterator;
                            String cmdText = null;
                            String processHeading = padRight("PID", 8);
                            LinkedHashMap unorderedMap = (LinkedHashMap) loadedData.ospidMemory.clone();
                            Map mapsorted = OswUtil.sortByValue(unorderedMap, true);
                            System.out.println();
                            System.out.println("Ospid's Ordered by Average Percent Total Memory:   ");
                            System.out.println();
                            System.out.println(processHeading + "Average Percent Total Memory    Command");
                            System.out.println();
                            set = mapsorted.entrySet();
                            iterator = set.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry valueEntry = (Map.Entry) iterator.next();
                                Double valueProcessed = (Double) valueEntry.getValue();
                                String key = (String) valueEntry.getKey();
                                if (loadedData.ospidTotal.containsKey(key)) {
                                    PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                    cmdText = procInfo.label;
                                }
                                String cmdName = padLeft(cmdText, 10);
                                String Ospid = padRight(key, 6);
                                DecimalFormat df = new DecimalFormat("#.##");
                                String outputFormatted = df.format(valueProcessed.doubleValue());
                                Double outputDbl = new Double(outputFormatted);
                                outputFormatted = padLeft(outputDbl.toString(), 15);

                                if ( valueProcessed.doubleValue() > 0 ) System.out.println(Ospid + "               " + outputFormatted + "    " + cmdText);
                            }

                            inputDone = false;
                            while (!inputDone) {
                                System.out.println();
                                System.out.print("Specify Ospid to View (Q to exit):   ");
                                String pidInput = stdinReader.readLine();
                                int inx = pidInput.indexOf("!");
                                if ((pidInput.equals("q")) || (pidInput.equals("Q"))) {
                                    inputDone = true;
                                } else if (inx == 0) {
                                    String searchkString = pidInput.substring(1, pidInput.length());
                                    set = mapsorted.entrySet();
                                    iterator = set.iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry valueEntry = (Map.Entry) iterator.next();
                                        Double valueProcessed = (Double) valueEntry.getValue();
                                        String key = (String) valueEntry.getKey();
                                        String searchCmd = "";
                                        if (loadedData.ospidTotal.containsKey(key)) {
                                            PriceSeries procInfo = (PriceSeries) loadedData.ospidTotal.get(key);
                                            searchCmd = procInfo.label;
                                        }
                                        if (searchCmd.contains(searchkString)) {
                                            String cmdName = padLeft(searchCmd, 10);
                                            String Ospid = padRight(key, 6);
                                            DecimalFormat df = new DecimalFormat("#.##");
                                            String outputFormatted = df.format(valueProcessed.doubleValue());
                                            Double outputDbl = new Double(outputFormatted);
                                            outputFormatted = padLeft(outputDbl.toString(), 15);
                                            System.out.println(Ospid + "  " + outputFormatted + "    " + cmdName);
                                        }
                                    }
                                } else {
                                    String ospidNumber = pidInput;
                                    if (loadedData.ospidTotal.containsKey(ospidNumber)) {
                                        inputDone = true;
                                        PriceSeries instanceResults = (PriceSeries) loadedData.ospidTotal.get(ospidNumber);
                                        String ioTitle = "OSWatcher oswpid: " + ospidNumber + " (" + instanceResults.label + ") Percent Total Memory";
                                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "", loadedData.pidstatDates, instanceResults.lows, ospidNumber + "_Percent Total Memory", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                                    } else {
                                        System.out.println();
                                        System.out.println("You Did Not Specify a Valid Ospid.");
                                        System.out.println();
                                    }
                                }
                            }
                }

                // Option 7 lists the NFS mount keys, then draws nine series for the chosen mount
                // against nfsDates. The file names passed here are fixed and do not include the
                // mount.
                if ((menuChoice.equals("7")) && (!loadedData.nfsDevices.isEmpty()))
                {
                         System.out.println();
                         System.out.println("The Following NFS Devices Are Ready to Display:   ");
                         System.out.println();
                         Set set2 = loadedData.nfsDevices.entrySet();
                         Iterator iterator2 = set2.iterator();
                         while (iterator2.hasNext())
                         {
                           Map.Entry valueEntry = (Map.Entry) iterator2.next();
                           valueEntry.getValue();
                           String key = (String) valueEntry.getKey();
                           System.out.println(key);
                        }

                        inputDone = false;
                        while (!inputDone)
                        {
                            System.out.println();
                            System.out.print("Specify A Case Sensitive Device Name to View (Q to exit):   ");
                            String deviceInput = stdinReader.readLine();
                            if (!((deviceInput.equals("q")) || (deviceInput.equals("Q"))))
                            {
                                String specifiedDevice = deviceInput;
                                // The mount must match a key of nfsDevices exactly, case included;
                                // q or Q leaves without drawing.
                                if (loadedData.nfsDevices.containsKey(specifiedDevice))
                                {
                                    inputDone = true;
                                    AppIoMetrics instanceResults = (AppIoMetrics) loadedData.nfsDevices.get(specifiedDevice);
                                    String ioTitle = "OSWatcher NFS: " + specifiedDevice + " App Reads Per Second";
                                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_App_Reads.gif", loadedData.nfsDates, instanceResults.appReads, specifiedDevice + "_AppReadsPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle = "OSWatcher NFS: " + specifiedDevice + " App Writes Per Second";
                                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_App_Writes.gif", loadedData.nfsDates, instanceResults.appWrites, specifiedDevice + "_AppWritesPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle = "OSWatcher NFS: " + specifiedDevice + " Dir Reads Per Second";
                                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_Dir_Reads.gif", loadedData.nfsDates, instanceResults.dirReads, specifiedDevice + "_DirReadsPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle = "OSWatcher NFS: " + specifiedDevice + " Dir Writes Per Second";
                                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_Dir_Writes.gif", loadedData.nfsDates, instanceResults.dirWrites, specifiedDevice + "_DirWritesPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle = "OSWatcher NFS: " + specifiedDevice + " Svr Reads Per Second";
                                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_Svr_Reads.gif", loadedData.nfsDates, instanceResults.svrReads, specifiedDevice + "_SvrReadsPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle = "OSWatcher NFS: " + specifiedDevice + " Svr Writes Per Second";
                                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_Svr_Writes.gif", loadedData.nfsDates, instanceResults.svrWrites, specifiedDevice + "_SvrWritesPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle = "OSWatcher NFS: " + specifiedDevice + " Ops Per Second";
                                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_Ops.gif", loadedData.nfsDates, instanceResults.ops, specifiedDevice + "_OpsPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle = "OSWatcher NFS: " + specifiedDevice + " Read Ops Per Second";
                                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_Read_Ops.gif", loadedData.nfsDates, instanceResults.readOps, specifiedDevice + "_ReadOpsPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle = "OSWatcher NFS: " + specifiedDevice + " Write Ops Per Second";
                                    PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_Write_Ops.gif", loadedData.nfsDates, instanceResults.writeOps, specifiedDevice + "_WriteOpsPerSecs", ioTitle, false, false, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                                } else
                                {
                                    System.out.println();
                                    System.out.println("You Did Not Specify a Valid Device Name.");
                                    System.out.println();
                                }
                            } else
                            {
                                inputDone = true;
                            }
                        }
                }

                // GC runs when chosen from the menu or when -GC or a batch entry asks for it. The
                // first graph action since the folder was last marked pending creates
                // gif/<outputSubdir> or the override folder, and later actions reuse it.
                if ((menuChoice.equals("GC") ) || (cpuGifRequested))
                {
                    if (gifDirPending)
                    {
                        if ( gifDirOverride == null )
                        {
                            OswUtil.createGifDirectory(unixPaths , outputSubdir);
                            if (unixPaths)
                                   gifPath = "gif/" + outputSubdir;
                            else
                            gifPath = "gif\\" + outputSubdir;
                        } else
                        {
                            OswUtil.createDirectory(unixPaths, gifDirOverride);
                        }

                        gifDirPending = false;
                    }

                    // GC sets gifPath to the override folder on every run, interactive ones
                    // included, not only in batch mode.
                    if (gifDirOverride != null) gifPath = gifDirOverride;

                    // Each CPU series is written only when it has data, into gifPath under its
                    // fixed file name, so a rerun into the same folder reuses those names.
                    if (loadedData.runQueue.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Run_Queue.gif", loadedData.dates, loadedData.runQueue, "RunQueue", "OSWatcher CPU: Process Run Queue", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.blockQueue.size() > 0)
                    {
                         PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Block_Queue.gif", loadedData.dates, loadedData.blockQueue, "BlockQueue", "OSWatcher CPU: Process Block Queue", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.waitQueue.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Wait_Queue.gif", loadedData.dates, loadedData.waitQueue, "WaitQueue", "OSWatcher CPU: Process Waiting Queue", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.cpuIdle.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Cpu_Idle.gif", loadedData.dates, loadedData.cpuIdle, "CpuIdle", "OSWatcher CPU Utilization: Idle", true, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.cpuSystem.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Cpu_System.gif", loadedData.dates, loadedData.cpuSystem, "CpuSystem", "OSWatcher CPU Utilization: System", true,true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.cpuUser.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Cpu_User.gif", loadedData.dates, loadedData.cpuUser, "CpuUser", "OSWatcher CPU Utilization: User", true,true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.cpuWaitIo.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Cpu_Wa.gif", loadedData.dates, loadedData.cpuWaitIo, "CpuWaitIo", "OSWatcher CPU Utilization: Wait I/O", true,true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.interrupts.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Cpu_Interrupts.gif", loadedData.dates, loadedData.interrupts, "Interrupts", "OSWatcher CPU: Interrupts Per Second", false,true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.contextSwitches.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Context_Switches.gif", loadedData.dates, loadedData.contextSwitches, "CS", "OSWatcher CPU: Context Switches Per Second", false,true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    // gifPath is printed as it stands, so the message names the folder that was
                    // written to.
                    System.out.println("Files written to the " + gifPath + " directory.");
                    Thread.sleep(2000);
                }

                // GM writes the memory charts with the same folder handling as GC, and splits the
                // swap title by OS as option 4 does.
                if ((menuChoice.equals("GM")) || (memoryGifRequested))
                {
                    if (gifDirPending)
                    {
                        if ( gifDirOverride == null )
                        {
                            OswUtil.createGifDirectory(unixPaths , outputSubdir);
                            if (unixPaths)
                                   gifPath = "gif/" + outputSubdir;
                            else
                            gifPath = "gif\\" + outputSubdir;
                        } else
                        {
                            OswUtil.createDirectory(unixPaths, gifDirOverride);
                            gifPath = gifDirOverride;
                        }

                        gifDirPending = false;
                    }

                    if ((batchMode) && (gifDirOverride != null))
                    {
                        gifPath = gifDirOverride;
                    }

                    if (loadedData.osName.equals("SunOS"))
                    {
                        if (loadedData.swapUsed.size() > 0)
                        {
                            PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Swap.gif", loadedData.dates, loadedData.swapUsed, "MemorySwap", "OSWatcher  Memory: Available Swap (K Bytes)", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                        }
                    } else
                    {
                        if (loadedData.swapUsed.size() > 0)
                        {
                            PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Swap.gif", loadedData.dates, loadedData.swapUsed, "MemorySwap", "OSWatcher  Memory: Swap Used (K Bytes)", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                        }
                    }

                    if (loadedData.memFree.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Free.gif", loadedData.dates, loadedData.memFree, "MemoryFree", "OSWatcher Memory: Free (K Bytes)", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.scanRate.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Scan_Rate.gif", loadedData.dates, loadedData.scanRate, "ScanRate", "OSWatcher Memory: Scan Rate (Pages Per Second)", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.pageInRate.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Page_In_Rate.gif", loadedData.dates, loadedData.pageInRate, "PageInRate", "OSWatcher Memory: Page In Rate (Pages Per Second)", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    if (loadedData.pageOutRate.size() > 0)
                    {
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_OS_Memory_Page_Out_Rate.gif", loadedData.dates, loadedData.pageOutRate, "PageOutRate", "OSWatcher Memory: Page Out Rate (Pages Per Second)", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    System.out.println("Files written to the " + gifPath + " directory.");
                    Thread.sleep(2000);
                }

                // GD needs at least one device in deviceIostats; with none, no folder is made and
                // no message is printed. For each device it writes seven files named from the
                // device key, such as OSWg_sda_OS_IO_RPS.gif for device sda.
                if (((menuChoice.equals("GD"))|| (diskGifRequested)) && (!loadedData.deviceIostats.isEmpty()) )
                {
                    if (gifDirPending)
                    {
                        if ( gifDirOverride == null )
                        {
                            OswUtil.createGifDirectory(unixPaths , outputSubdir);
                            if (unixPaths)
                                   gifPath = "gif/" + outputSubdir;
                            else
                            gifPath = "gif\\" + outputSubdir;
                        } else
                        {
                            OswUtil.createDirectory(unixPaths, gifDirOverride);
                            gifPath = gifDirOverride;
                        }

                        gifDirPending = false;
                    }

                    if ((batchMode) && (gifDirOverride != null))
                    {
                        gifPath = gifDirOverride;
                    }

                    Set set2 = loadedData.deviceIostats.entrySet();
                    Iterator iterator2 = set2.iterator();
                    while (iterator2.hasNext()) {
                        Map.Entry valueEntry = (Map.Entry) iterator2.next();
                        ResultLists ioResults = (ResultLists) valueEntry.getValue();
                        String key = (String) valueEntry.getKey();
                        String ioTitle = "OSWatcher IOstat: " + key + " Reads Per Second";
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_" + key + "_OS_IO_RPS.gif", loadedData.iostatDates, ioResults.readsPerSec, key + "ReadsPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                        ioTitle = "OSWatcher IOstat: " + key + " Writes Per Second";
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_" + key + "_OS_IO_WPS.gif", loadedData.iostatDates, ioResults.writesPerSec, key + "_WritesPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                        ioTitle = "OSWatcher IOstat: " + key + " Service Time in Milliseconds";
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_" + key + "_OS_IO_ST.gif", loadedData.iostatDates, ioResults.serviceTime, key + "_ST", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                        ioTitle = "OSWatcher IOstat: " + key + " Average Wait in Queue in Milliseconds";
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_" + key + "_OS_IO_WA.gif", loadedData.iostatDates, ioResults.avgWait, key + "_WA", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                        ioTitle = "OSWatcher IOstat: " + key + " Percent Busy";
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_" + key + "_OS_IO_PB.gif", loadedData.iostatDates, ioResults.percentBusy, key + "_Busy", ioTitle, true, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                        ioTitle = "OSWatcher IOstat: " + key + " Throughput Per Second";
                        PlotExporter.showSingleSeriesPlot(loadedData.outputDir, "OSWg_" + key + "_OS_IO_TPS.gif", loadedData.iostatDates, ioResults.throughput, key + "_Busy", ioTitle, true, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                        ioTitle = "OSWatcher IOstat: " + key + " Percent Busy vs Throughput Per Second";
                        PlotExporter.showTwoSeriesPlot(loadedData.outputDir, "OSWg_" + key + "_OS_IO_PBTP_1.gif", loadedData.iostatDates, ioResults.percentBusy, ioResults.throughput, "Percent Busy", "Throughput", ioTitle, true, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                    }

                    System.out.println("Files written to the " + gifPath + " directory.");
                    Thread.sleep(2000);
                }

                // GN writes .jpg files through saveSingleSeriesPlot, from the static
                // Settings2.netData and against netTimes.
                if (menuChoice.equals("GN") ||(networkGifRequested))
                {
                           if (gifDirPending)
                           {
                                if ( gifDirOverride == null )
                                {
                                    OswUtil.createGifDirectory(unixPaths , outputSubdir);
                                    if (unixPaths)
                                        gifPath = "gif/" + outputSubdir;
                                    else
                                        gifPath = "gif\\" + outputSubdir;
                               } else
                               {
                                    OswUtil.createDirectory(unixPaths, gifDirOverride);
                                    gifPath = gifDirOverride;
                               }

                               gifDirPending = false;
                        }

                        if ((batchMode) && (gifDirOverride != null))
                        {
                             gifPath = gifDirOverride;
                        }

                        if ( (Settings2.netData.interfaceStats.size() > 0))
                        {
                            Set set2 = Settings2.netData.interfaceStats.entrySet();
                            Iterator iterator2 = set2.iterator();
                            while (iterator2.hasNext()) {
                                Map.Entry valueEntry = (Map.Entry) iterator2.next();
                                ItemLists netResults = (ItemLists) valueEntry.getValue();
                                String key = (String) valueEntry.getKey();
                                // Linux gets eight link charts per interface, and SunOS and AIX
                                // get three. Other OS names get no per-interface charts, though
                                // the protocol charts below still run.
                                if (loadedData.osName.equals("Linux"))
                                {
                                    String ioTitle =  "OSWg_link_" + key +  "_rx_ok.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.rxOk, key, "OSWatcher Link:" + key + " RX-OK", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle =  "OSWg_link_" + key +  "_rx_err.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.rxErr, key, "OSWatcher Link:" + key + " RX-ERR", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle =  "OSWg_link_" + key +  "_rx_drp.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.rxDrop, key, "OSWatcher Link:" + key + " RX-DRP", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    // rxOvr is passed through sumList before it is
                                    // plotted, and none of the other link series are.
                                    ArchiveScanner.sumList(netResults.rxOvr);
                                    ioTitle =  "OSWg_link_" + key +  "_rx_ovr.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.rxOvr, key, "OSWatcher Link:" + key + " RX-OVR", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle =  "OSWg_link_" + key +  "_tx_ok.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.txOk, key, "OSWatcher Link:" + key + " TX-OK", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle =  "OSWg_link_" + key +  "_tx_err.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.txErr, key, "OSWatcher Link:" + key + " TX-ERR", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle =  "OSWg_link_" + key +  "_tx_drp.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.txDrop, key, "OSWatcher Link:" + key + " TX-DRP", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle =  "OSWg_link_" + key +  "_tx_ovr.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.txOvr, key, "OSWatcher Link:" + key + " TX-OVR", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                                }

                                if ((loadedData.osName.equals("SunOS")) || (loadedData.osName.equals("AIX")))
                                {
                                    String ioTitle =  "OSWg_link_" + key +  "_ierror.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.inErrors, key, "OSWatcher Link:" + key + " Input Errors", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle =  "OSWg_link_" + key +  "_oerror.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.outErrors, key, "OSWatcher Link:" + key + " Output Errors", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);

                                    ioTitle =  "OSWg_link_" + key +  "_colls.jpg";
                                    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, ioTitle, Settings2.netData.netTimes, netResults.collisions, key, "OSWatcher Link:" + key + " Collisions", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                                }
                            }
                        }

                      // Each IP, UDP and TCP counter series gets its own .jpg, written only when
                      // that series has data.
                      if (Settings2.netData.ipOutRequests.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_requests_sent_out.jpg", Settings2.netData.netTimes, Settings2.netData.ipOutRequests, "RequestsSentOut", "OSWatcher IP Requests Sent Out", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                     if (Settings2.netData.ipInReceives.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_total_packets_received.jpg", Settings2.netData.netTimes, Settings2.netData.ipInReceives, "TotalPacketsReceived", "OSWatcher IP Total Packets Received", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                          if (Settings2.netData.ipBadHeaderChecksum.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_bad_header_checksum.jpg", Settings2.netData.netTimes, Settings2.netData.ipBadHeaderChecksum, "BadHeaderChecksum", "OSWatcher IP Bad Header Checksum", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                       if (Settings2.netData.ipFragDropped.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_fragments_dropped.jpg", Settings2.netData.netTimes, Settings2.netData.ipFragDropped, "FragmentsDropped", "OSWatcher IP Fragments Dropped", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.ipFragCreates.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_fragments_created.jpg", Settings2.netData.netTimes, Settings2.netData.ipFragCreates, "FragmentsCreated", "OSWatcher IP Fragments Created", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                      if (Settings2.netData.ipFragOks.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_fragments_received.jpg", Settings2.netData.netTimes, Settings2.netData.ipFragOks, "FragmentsReceived", "OSWatcher IP Fragments Received", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.ipFragDroppedAfter.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_fragments_dropped_after.jpg", Settings2.netData.netTimes, Settings2.netData.ipFragDroppedAfter, "FragmentsDroppedAfter", "OSWatcher IP Fragments Dropped After", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                          if (Settings2.netData.ipFragRecvRate.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_fragments_warn1.jpg", Settings2.netData.netTimes, Settings2.netData.ipFragRecvRate, "Fragmentation 1", "OSWatcher IP Fragmentation Rate  (fr/pq)", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.ipFragSentRate.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_fragments_warn2.jpg", Settings2.netData.netTimes, Settings2.netData.ipFragSentRate, "Fragmentation 2", "OSWatcher IP Fragmentation Rate  (fc/rs)", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                           if (Settings2.netData.ipTotalPacketsReceived.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_total_packets_received.jpg", Settings2.netData.netTimes, Settings2.netData.ipTotalPacketsReceived, "TotalPacketsReceived", "OSWatcher IP Total Packets Received", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.ipRequestsSentOut2.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_requests_sent_out.jpg", Settings2.netData.netTimes, Settings2.netData.ipRequestsSentOut2, "RequestsSentOut", "OSWatcher IP Requests Sent Out", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.ipInErrors.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_in_errors.jpg", Settings2.netData.netTimes, Settings2.netData.ipInErrors, "InErrors", "OSWatcher In Errors", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.ipFragPackets.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_ReasmReqds.jpg", Settings2.netData.netTimes, Settings2.netData.ipFragPackets, "FragPackets", "OSWatcher IP Packets Fragmented", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.ipReasPackets.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_ReasmOks.jpg", Settings2.netData.netTimes, Settings2.netData.ipReasPackets, "ReasPackets", "OSWatcher IP Packets Reassembled", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.ipReasFailes.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_ip_ReasmFail.jpg", Settings2.netData.netTimes, Settings2.netData.ipReasFailes, "ReasFailes", "OSWatcher IP Packet Reassembled Failed", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.udpInDatagrams.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_udp_datagrams_in.jpg", Settings2.netData.netTimes, Settings2.netData.udpInDatagrams, "InDatagrams", "OSWatcher UDP InDatagrams", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.udpOutDatagrams.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_udp_datagrams_out.jpg", Settings2.netData.netTimes, Settings2.netData.udpOutDatagrams, "OutDatagrams", "OSWatcher UDP OutDatagrams", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.udpDropped.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_udp_dropped.jpg", Settings2.netData.netTimes, Settings2.netData.udpDropped, "Dropped", "OSWatcher UDP Dropped", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.udpBroadcastDropped.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_udp_broadcast_dropped.jpg", Settings2.netData.netTimes, Settings2.netData.udpBroadcastDropped, "BroadcastDropped", "OSWatcher UDP Broadcast Dropped", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.udpSocketOverflows.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_udp_socket_overflows.jpg", Settings2.netData.netTimes, Settings2.netData.udpSocketOverflows, "SocketOverflows", "OSWatcher UDP Socket Overflows", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.udpInCsumErrors.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_udp_bad_header_checksums.jpg", Settings2.netData.netTimes, Settings2.netData.udpInCsumErrors, "BadHeaderChecksums", "OSWatcher UDP Bad Header Checksums", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                          if (Settings2.netData.udpInputErrors.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_udp_inerror.jpg", Settings2.netData.netTimes, Settings2.netData.udpInputErrors, "InputErrors", "OSWatcher UDP In Errors", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.udpOutputErrors.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_udp_outerror.jpg", Settings2.netData.netTimes, Settings2.netData.udpOutputErrors, "OutputErrors", "OSWatcher UDP Out Errors", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.tcpInSegs.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_in_segs.jpg", Settings2.netData.netTimes, Settings2.netData.tcpInSegs, "InSegs", "OSWatcher TCP In Segs", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                         if (Settings2.netData.tcpOutSegs.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_out_segs.jpg", Settings2.netData.netTimes, Settings2.netData.tcpOutSegs, "InSegs", "OSWatcher TCP Out Segs", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.tcpRetransSegs.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_retrans_segs.jpg", Settings2.netData.netTimes, Settings2.netData.tcpRetransSegs, "RetransSegs", "OSWatcher TCP Retrans Segs", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.tcpEstabResets.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_conn_resets_received_segs.jpg", Settings2.netData.netTimes, Settings2.netData.tcpEstabResets, "ConnResetsReceived", "OSWatcher TCP Conn Resets Received", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.tcpOutRsts.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_resets_sent.jpg", Settings2.netData.netTimes, Settings2.netData.tcpOutRsts, "ResetsSent", "OSWatcher TCP Resets Sent", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.tcpAttemptFails.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_failed_conn_attempts.jpg", Settings2.netData.netTimes, Settings2.netData.tcpAttemptFails, "FailedConnAttempts", "OSWatcher TCP Failed Connection Attempts", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                       if (Settings2.netData.tcpCompletelyDupPckts.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_completely_dup_pckts.jpg", Settings2.netData.netTimes, Settings2.netData.tcpCompletelyDupPckts, "CompletelyDupPckts", "OSWatcher TCP Completely Duplicate Packets", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.tcpRetransTimeouts.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_retrans_timeouts.jpg", Settings2.netData.netTimes, Settings2.netData.tcpRetransTimeouts, "RetransTimeouts", "OSWatcher TCP Retrans Timeouts", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.tcpRetranErrorRate.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_retran_error_rate.jpg", Settings2.netData.netTimes, Settings2.netData.tcpRetranErrorRate, "RetranErrorRate", "OSWatcher TCP Retrans Error Rate", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.tcpInOrderSegs.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_in_inorder_segs.jpg", Settings2.netData.netTimes, Settings2.netData.tcpInOrderSegs, "InOrderSegs", "OSWatcher TCP In Order Segs", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                       if (Settings2.netData.tcpInUnOrderSegs.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_in_unorder_segs.jpg", Settings2.netData.netTimes, Settings2.netData.tcpInUnOrderSegs, "InUnOrderSegs", "OSWatcher TCP In Unorder Segs", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.tcpInOrderBytes.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_in_inorder_bytes.jpg", Settings2.netData.netTimes, Settings2.netData.tcpInOrderBytes, "InOrderBytes", "OSWatcher TCP In Order Bytes", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                       if (Settings2.netData.tcpInUnOrderBytes.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_in_unorder_bytes.jpg", Settings2.netData.netTimes, Settings2.netData.tcpInUnOrderBytes, "InUnOrderBytes", "OSWatcher TCP In Unorder Bytes", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                        if (Settings2.netData.tcpOutDataSegs.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_out_data_segs.jpg", Settings2.netData.netTimes, Settings2.netData.tcpOutDataSegs, "OutDataSegs", "OSWatcher TCP Out Data Segs", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                       if (Settings2.netData.tcpOutDataBytes.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_out_data_bytes.jpg", Settings2.netData.netTimes, Settings2.netData.tcpOutDataBytes, "OutDataBytes", "OSWatcher TCP Out Data Bytes", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                       if (Settings2.netData.tcpRetransBytes.size() > 0)
                       {
                        PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSWg_tcp_retrans_bytes.jpg", Settings2.netData.netTimes, Settings2.netData.tcpRetransBytes, "RetransBytes", "OSWatcher TCP Retrans Bytes", false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                       }
                       System.out.println("Files written to the " + gifPath + " directory.");
                       Thread.sleep(2000);
                }

                // GF writes one set of .jpg files per NFS mount and skips empty series. The
                // completion message is printed only when mounts exist.
                if (((menuChoice.equals("GF"))|| (nfsGifRequested)) && (!loadedData.nfsDevices.isEmpty()) )
                {
                    if (gifDirPending)
                    {
                        if ( gifDirOverride == null )
                        {
                            OswUtil.createGifDirectory(unixPaths , outputSubdir);
                            if (unixPaths)
                                   gifPath = "gif/" + outputSubdir;
                            else
                            gifPath = "gif\\" + outputSubdir;
                        } else
                        {
                            OswUtil.createDirectory(unixPaths, gifDirOverride);
                            gifPath = gifDirOverride;
                        }

                        gifDirPending = false;
                    }

                    if ((batchMode) && (gifDirOverride != null))
                    {
                        gifPath = gifDirOverride;
                    }

                    if (!loadedData.nfsDevices.isEmpty())
                    {
                        Set set2 = loadedData.nfsDevices.entrySet();
                        Iterator iterator2 = set2.iterator();
                        while (iterator2.hasNext()) {
                           Map.Entry valueEntry = (Map.Entry) iterator2.next();
                           String key = (String) valueEntry.getKey();
                           // metrics holds this mount's series; each block below checks its own
                           // list before writing.
                           AppIoMetrics metrics = (AppIoMetrics) valueEntry.getValue();

                           // The file names carry the mount (slashes are dropped by the writer),
                           // so each mount has its own files.
                           String ioTitle;

                           if (metrics.appReads.size() > 0)
                           {
                                ioTitle = "OSWatcher NFS: " + key + "   MBytes Read With read(2) Calls Per Second" ;
                                PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_" + key + "_App_Reads.jpg", loadedData.nfsDates, metrics.appReads, key + "_AppReadsPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                           }

                           if (metrics.appWrites.size() > 0)
                           {
                               ioTitle = "OSWatcher NFS: " + key + "   MBytes Written With write(2) Calls Per Second";
                                PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_" + key + "_App_Writes.jpg", loadedData.nfsDates, metrics.appWrites, key + "_AppWritesPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                           }

                           if (metrics.dirReads.size() > 0)
                           {
                                ioTitle = "OSWatcher NFS: " + key + "   MBytes Read From Files Opened With the O_DIRECT Flag Per Second";
                                PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_" + key + "_Dir_Reads.jpg", loadedData.nfsDates, metrics.dirReads, key + "_DirReadsPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                           }

                           if (metrics.dirWrites.size() > 0)
                           {
                                ioTitle = "OSWatcher NFS: " + key + "   MBytes Written From Files Opened With the O_DIRECT Flag Per Second";
                                PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_" + key + "_Dir_Writes.jpg", loadedData.nfsDates, metrics.dirWrites, key + "_DirWritesPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                           }

                           if (metrics.svrReads.size() > 0)
                           {
                                ioTitle = "OSWatcher NFS: " + key + "   MBytes Read By the NFS Client via an NFS READ Request Per Second.";
                                PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_" + key + "_Svr_Reads.jpg", loadedData.nfsDates, metrics.svrReads, key + "_SvrReadsPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                           }

                           if (metrics.svrWrites.size() > 0)
                           {
                                ioTitle = "OSWatcher NFS: " + key + "   MBytes Written By the NFS Client via an NFS Write Request Per Second.";
                                PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_" + key + "_Svr_Writes.jpg", loadedData.nfsDates, metrics.svrWrites, key + "_SvrWritesPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                           }

                           if (metrics.ops.size() > 0)
                           {
                                ioTitle = "OSWatcher NFS: " + key + " Ops Per Second";
                                PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_" + key + "_Ops.jpg", loadedData.nfsDates, metrics.ops, key + "_OpsPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                           }

                           if (metrics.readOps.size() > 0)
                           {
                                ioTitle = "OSWatcher NFS: " + key + " Read Ops Per Second";
                                PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_" + key + "_Read_Ops.jpg", loadedData.nfsDates, metrics.readOps, key + "_ReadOpsPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                           }

                           if (metrics.writeOps.size() > 0)
                           {
                                ioTitle = "OSWatcher NFS: " + key + " Write Ops Per Second";
                                PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, "OSW_NFS_" + key + "_Write_Ops.jpg", loadedData.nfsDates, metrics.writeOps, key + "_WriteOpsPerSecs", ioTitle, false, true, loadedData.chartStartIndex, loadedData.chartEndIndex, gifPath, false, false, unixPaths);
                           }
                        }

                        System.out.println("Files written to the " + gifPath + " directory.");
                        Thread.sleep(2000);
                    }
                }

                // X exports the dataset as flat files. The first export creates its folder,
                // data/<outputSubdir> when dataPath is still null, or else the folder dataPath
                // already names; later exports skip this step.
                if ((menuChoice.equals("X"))|| (exportRequested))
                {
                    if (dataDirPending)
                    {
                     if ( dataPath == null )
                        {
                            OswUtil.createDataDirs(unixPaths , outputSubdir);
                            if (unixPaths)
                                   dataPath = "data/" + outputSubdir;
                            else
                            dataPath = "data\\" + outputSubdir;
                        } else
                        {
                            OswUtil.createDirectory(unixPaths, dataPath);
                        }

                        dataDirPending = false;
                    }

                    // Tests the -L directory itself (dataPath is never null here); without -L a
                    // batch export goes to data/<outputSubdir>/<category>.
                    if ((batchMode) && (gifDirOverride != null))
                    {
                        dataPath = gifDirOverride;
                        // Every category goes into the one folder, and this path uses only the
                        // reportIpTcpUdp writer for the protocol counters.
                        PerfGraphReporter.reportQueues(loadedData, unixPaths, dataPath);
                        PerfGraphReporter.reportMemory(loadedData, unixPaths, dataPath);

                        Set set2 = loadedData.deviceIostats.entrySet();
                        Iterator iterator2 = set2.iterator();
                        while (iterator2.hasNext())
                        {
                            Map.Entry valueEntry = (Map.Entry) iterator2.next();
                            ResultLists ioResults = (ResultLists) valueEntry.getValue();
                            String key = (String) valueEntry.getKey();
                            PerfGraphReporter.reportDiskIo(loadedData, unixPaths, dataPath, key, ioResults, null);
                        }

                        set2 = Settings2.netData.interfaceStats.entrySet();
                        iterator2 = set2.iterator();
                        while (iterator2.hasNext())
                        {
                            Map.Entry valueEntry = (Map.Entry) iterator2.next();
                            ItemLists ioResults = (ItemLists) valueEntry.getValue();
                            String key = (String) valueEntry.getKey();
                            PerfGraphReporter.reportNetInterfaces(loadedData, unixPaths, dataPath, key, ioResults);
                        }

                        PerfGraphReporter.reportIpTcpUdp(loadedData, unixPaths, dataPath);

                        if (!loadedData.nfsDevices.isEmpty())
                        {
                            set2 = loadedData.nfsDevices.entrySet();
                            iterator2 = set2.iterator();
                            while (iterator2.hasNext()) {
                                Map.Entry valueEntry = (Map.Entry) iterator2.next();

                                String key = (String) valueEntry.getKey();
                                PerfGraphReporter.reportAppIo(loadedData, (AppIoMetrics) valueEntry.getValue(), unixPaths, dataPath, key);
                            }
                        }
                   } else
                   {
                         // outputSubdir is rebuilt at every prompt (its name ends in the current
                         // epoch second), so each X makes its directories.
                         OswUtil.createDataDirs(unixPaths, outputSubdir);
                         // Each category then gets its own subfolder: cpu for the queues, memory,
                         // disk with one report per device, net per interface plus the protocol
                         // counters, and nfs per mount.
                         if (unixPaths)
                            dataPath = "data/" + outputSubdir + "/cpu";
                        else
                            dataPath = "data\\" + outputSubdir + "\\cpu";

                        PerfGraphReporter.reportQueues(loadedData, unixPaths, dataPath);

                        if (unixPaths)
                            dataPath = "data/" + outputSubdir + "/memory";
                        else
                            dataPath = "data\\" + outputSubdir + "\\memory";
                        PerfGraphReporter.reportMemory(loadedData, unixPaths, dataPath);

                        if (unixPaths)
                            dataPath = "data/" + outputSubdir + "/disk";
                        else
                            dataPath = "data\\" + outputSubdir + "\\disk";

                        Set set2 = loadedData.deviceIostats.entrySet();
                        Iterator iterator2 = set2.iterator();
                        while (iterator2.hasNext())
                        {
                            Map.Entry valueEntry = (Map.Entry) iterator2.next();
                            ResultLists ioResults = (ResultLists) valueEntry.getValue();
                            String key = (String) valueEntry.getKey();
                            // reportDiskIo gets null as its last argument on both export paths.
                            PerfGraphReporter.reportDiskIo(loadedData, unixPaths, dataPath, key, ioResults, null);
                        }

                        if (unixPaths)
                            dataPath = "data/" + outputSubdir + "/net";
                        else
                            dataPath = "data\\" + outputSubdir + "\\net";

                        set2 = Settings2.netData.interfaceStats.entrySet();
                        iterator2 = set2.iterator();
                        while (iterator2.hasNext()) {
                            Map.Entry valueEntry = (Map.Entry) iterator2.next();
                            ItemLists ioResults = (ItemLists) valueEntry.getValue();
                            String key = (String) valueEntry.getKey();
                            PerfGraphReporter.reportNetInterfaces(loadedData, unixPaths, dataPath, key, ioResults);
                        }

                     // modernNetstatLayout selects which of the two IP/TCP/UDP writers is used.
                     if (loadedData.modernNetstatLayout)
                        PerfGraphReporter.reportIpTcpUdp(loadedData, unixPaths, dataPath);
                   else
                       PerfGraphReporter.reportLegacyIpTcpUdp(loadedData, unixPaths, dataPath);

                        if (unixPaths)
                            dataPath = "data/" + outputSubdir + "/nfs";
                        else
                            dataPath = "data\\" + outputSubdir + "\\nfs";

                        // The nfs folder path is set even when there are no mounts; the writer is
                        // then not called at all.
                        if (!loadedData.nfsDevices.isEmpty())
                        {
                            set2 = loadedData.nfsDevices.entrySet();
                            iterator2 = set2.iterator();
                            while (iterator2.hasNext()) {
                                Map.Entry valueEntry = (Map.Entry) iterator2.next();

                                String key = (String) valueEntry.getKey();
                                PerfGraphReporter.reportAppIo(loadedData, (AppIoMetrics) valueEntry.getValue(), unixPaths, dataPath, key);
                            }
                        }
                     }

                        System.out.println("Data has been exported to the data directory.");
                        Thread.sleep(2000);

                }

                // L stores the typed path without checking it. The next graph action creates the
                // folder and switches output there; q or Q keeps the previous setting.
                if (menuChoice.equals("L"))
                {
                     inputDone = false;
                    while (!inputDone)
                    {
                        System.out.println();
                        System.out.print("Specify A Fully Qualified Path of an Existing Directory to Place Gif Files (Q to exit):   ");
                        String dirInput = stdinReader.readLine();

                        if (!((dirInput.equals("q")) || (dirInput.equals("Q"))))
                        {
                            gifDirOverride = dirInput;
                            // Makes the next graph-file action create it and write there.
                            gifDirPending = true;
                            inputDone = true;
                            System.out.println();
                            System.out.println("Gif Files Will Be Placed In :   " + gifDirOverride);
                            System.out.println();
                        } else
                        {
                            inputDone = true;
                        }
                    }
                }

                // AL stores the typed path without checking it. q or Q leaves the previous value
                // in place.
                if (menuChoice.equals("AL"))
                {
                     inputDone = false;
                    while (!inputDone)
                    {
                        System.out.println();
                        System.out.print("Specify A Fully Qualified Path of an Existing Directory to Place Analysis Files (Q to exit):   ");
                        String dirInput = stdinReader.readLine();

                        if (!((dirInput.equals("q")) || (dirInput.equals("Q"))))
                        {
                            analysisDirOverride = dirInput;
                            inputDone = true;
                            System.out.println();
                            System.out.println("Analysis Files Will Be Placed In :   " + analysisDirOverride);
                            System.out.println();
                        } else
                        {
                            inputDone = true;
                        }
                    }
                }

                if (menuChoice.equals("R"))
                {
                     // R closes the chart frames opened so far through
                     // PlotExporter.closeAllFrames.
                     PlotExporter.closeAllFrames();
                }

                // Zoom changes only the chart window through findIndexRange. It does not reload data,
                // so later analysis still sees the full dataset.
                if (menuChoice.equals("Z"))
                {
                    // Z asks for a start and an end time until both are valid, or until q or Q is
                    // typed at either prompt.
                    inputDone = false;

                    while (!inputDone)
                    {
                        // The bounds are read again from the dataset on every try, so they reflect
                        // the data as loaded, not the current zoom window.
                        analysisStart = (Date) loadedData.dates.get(0);
                        analysisEnd = (Date) loadedData.dates.get(loadedData.dates.size() - 1);

                        System.out.println();
                        System.out.println("Specify Chart Start Time. Valid entry between " + OswUtil.shortDateLabel(analysisStart) + " and " + OswUtil.shortDateLabel(analysisEnd));
                        System.out.print("Example Format To Enter Time: " + OswUtil.shortDateLabel(analysisStart) + "  :");
                        String timeInput = stdinReader.readLine();

                        if (!((timeInput.equals("q")) || (timeInput.equals("Q"))))
                        {
                            Timestamped stamped1 = new Timestamped();
                            stamped1 = OswUtil.parseTimestamp(timeInput);

                            if (stamped1.processed)
                            {
                                // Same acceptance rules as the batch window: the start must lie
                                // within the loaded range, ends included, and the end must be
                                // strictly after the start.
                                if (((stamped1.timestamp.after(analysisStart)) || (stamped1.timestamp.equals(analysisStart))) &&
                                    ((stamped1.timestamp.before(analysisEnd)) || (stamped1.timestamp.equals(analysisEnd))))
                                {
                                    beginTime = stamped1.timestamp;

                                    System.out.println();
                                    System.out.println("Specify Chart End Time. Valid entry between " + OswUtil.shortDateLabel(analysisStart) + " and " + OswUtil.shortDateLabel(analysisEnd));
                                    System.out.print("Example Format To Enter Time: " + OswUtil.shortDateLabel(analysisEnd) + "  :");
                                    String endInput = stdinReader.readLine();
                                    if (!((endInput.equals("q")) || (endInput.equals("Q"))))
                                    {
                                        Timestamped stamped2 = OswUtil.parseTimestamp(endInput);
                                        if (stamped2.processed)
                                        {
                                            if (((stamped2.timestamp.after(beginTime))) &&
                                                ((stamped2.timestamp.before(analysisEnd)) || (stamped2.timestamp.equals(analysisEnd))))
                                            {
                                                endTime = stamped2.timestamp;
                                                System.out.println();
                                                System.out.println("Dates accepted. Recalibrating charts...");

                                                loadedData = OswUtil.findIndexRange(beginTime, endTime, loadedData);

                                           // The zoomed window gets its own subfolder name from
                                           // its start unless an override folder is set.
                                           if (gifDirOverride != null)
                                            { gifDirPending = false;
                                              gifPath = gifDirOverride; }
                                            else
                                              {
                                            outputSubdir = OswUtil.buildGifName(unixPaths, loadedData.dates, loadedData.chartStartIndex, beginTime, true);
                                            gifDirPending = true;
                                              }

                                                 // When findIndexRange leaves both indices equal, the
                                                 // window is refused and both times are asked for
                                                 // again.
                                                 if (loadedData.chartStartIndex == loadedData.chartEndIndex)
                                                {
                                                    System.out.println();
                                                    System.out.println("Dates REJECTED! The times entered did not have valid data...");
                                                    System.out.println("Check archive to see if data during this time was collected. ");

                                                    inputDone = false;
                                                } else
                                                {
                                                    System.out.println("Date modification accepted. Recalibrating charts...");

                                                    inputDone = true;
                                                }
                                            } else
                                            {
                                                System.out.println();
                                                System.out.println("The Date You Entered Was Not Between the Valid Start and End Times.");
                                            }
                                        } else
                                        {
                                            System.out.println();
                                            System.out.println("Invalid date. Please re-enter...");
                                        }
                                    } else
                                    {
                                        inputDone = true;
                                    }
                                } else
                                {
                                    System.out.println();
                                    System.out.println("The Date You Entered Was Not Between the Valid Start and End Times.");
                                }
                            } else
                            {
                                System.out.println();
                                System.out.println("Invalid date. Please re-enter...");
                            }
                        } else
                        {
                            inputDone = true;
                        }
                    }
                }

                // S picks a new analysis window, reloads the archive for just that window and runs
                // the analysis in the same pass. In batch mode the prompts are skipped, and the
                // texts come from beginTimeText and endTimeText, defaulting to the dataset's first
                // and last dates.
                if ((menuChoice.equals("S")) &&
                    (!subsetAnalysis))
                {
                    inputDone = false;

                    // Starts as a single space so the q test passes when batch mode reads no line.
                    String timeInput = " ";

                    while (!inputDone)
                    {
                        analysisStart = (Date) loadedData.dates.get(0);
                        analysisEnd = (Date) loadedData.dates.get(loadedData.dates.size() - 1);

                        if (!batchMode)
                        {
                            System.out.println();
                            System.out.println("Specify Analysis Start Time. Valid entry between " + OswUtil.shortDateLabel(analysisStart) + " and " + OswUtil.shortDateLabel(analysisEnd));
                            System.out.print("Example Format To Enter Time: " + OswUtil.shortDateLabel(analysisStart) + "  :");
                            timeInput = stdinReader.readLine();
                        }

                        if (!((timeInput.equals("q")) || (timeInput.equals("Q"))))
                        {
                             Timestamped stamped1 = new Timestamped();

                            if (batchMode)
                            {
                                if (beginTimeText == null) beginTimeText = OswUtil.shortDateLabel(analysisStart);
                                    timeInput = beginTimeText;
                            }

                            stamped1 = OswUtil.parseTimestamp(timeInput);

                            if (stamped1.processed)
                            {
                                // The same start rule as Z: the time must lie within the loaded
                                // dates, ends included.
                                if (((stamped1.timestamp.after(analysisStart)) || (stamped1.timestamp.equals(analysisStart))) &&
                                    ((stamped1.timestamp.before(analysisEnd)) || (stamped1.timestamp.equals(analysisEnd))))
                                {
                                    beginTime = stamped1.timestamp;

                                    // The typed begin text is kept as the report's analysis begin
                                    // text.
                                    analysisBeginText = timeInput;

                                    if (!batchMode)
                                    {
                                        System.out.println();
                                        System.out.println("Specify Analysis End Time. Valid entry between " + OswUtil.shortDateLabel(analysisStart) + " and " + OswUtil.shortDateLabel(analysisEnd));
                                        System.out.print("Example Format To Enter Time: " + OswUtil.shortDateLabel(analysisEnd) + "  :");
                                        timeInput = stdinReader.readLine();
                                    }

                                    if (!((timeInput.equals("q")) || (timeInput.equals("Q"))))
                                    {
                                        if (batchMode)
                                        {
                                            if (endTimeText == null) endTimeText = OswUtil.shortDateLabel(analysisEnd);
                                            timeInput = endTimeText;
                                        }

                                        stamped1 = OswUtil.parseTimestamp(timeInput);
                                        if (stamped1.processed)
                                        {
                                            // The end must be strictly after the accepted start
                                            // and no later than the last loaded date.
                                            if (((stamped1.timestamp.after(beginTime))) &&
                                                ((stamped1.timestamp.before(analysisEnd)) || (stamped1.timestamp.equals(analysisEnd))))
                                            {
                                                endTime = stamped1.timestamp;
                                                System.out.println();
                                                System.out.println("Dates accepted. Verifying valid begin/end data points...");

                                                // The window is applied first to confirm it holds
                                                // data before anything is reloaded.
                                                loadedData = OswUtil.findIndexRange(beginTime, endTime, loadedData);

                                                // With an override folder set, graph files stay in
                                                // that folder after the subset.
                                                if (gifDirOverride != null)
                                                { gifDirPending = false;
                                                  gifPath = gifDirOverride; }
                                                else
                                                { gifPath = OswUtil.buildGifName(unixPaths, loadedData.dates, loadedData.chartStartIndex, beginTime, true);
                                                gifDirPending = true;
                                                }
                                                // As in Z, equal indices refuse the window and the
                                                // prompts repeat.
                                                if (loadedData.chartStartIndex == loadedData.chartEndIndex)
                                                {
                                                    System.out.println();
                                                    System.out.println("Dates REJECTED! The times entered did not have valid data...");
                                                    System.out.println("Check archive to see if data during this time was collected. ");

                                                    inputDone = false;
                                                } else
                                                {
                                                    if (chmMode)
                                                    {
                                                        // The archive range is found again for the new
                                                        // window before the reload, and generateReport receives
                                                        // it.
                                                        archiveRange = OswReportWriter.findValidTimeRange(archiveDir, unixPaths, beginTime, endTime);
                                                    } else
                                                    {
                                                        // Non-CHM archives find the range for the new window
                                                        // with ArchiveScanner.findTimeRange, as -E does at
                                                        // startup.
                                                        archiveRange = ArchiveScanner.findTimeRange(archiveDir, unixPaths, beginTime, endTime);
                                                    }

                                                 System.out.println();
                                                 System.out.println("Recalibrating data...");

                                                 new Settings2();

                                                 if (chmMode)
                                                 {
                                                   // Reloads the chosen range.
                                                   loadedData = OswUtil.collect(archiveDir, unixPaths, beginTime, endTime);
                                                   // For CHM only the end text is replaced here; the
                                                   // begin text was stored from the typed start above.
                                                   analysisEndText = timeInput;
                                                 } else
                                                 {
                                                   // The reload uses the same options, archive summary
                                                   // and collection switches as the first load, but
                                                   // with the new begin and end.
                                                   loadedData = OswUtil.generateReport(archiveDir, unixPaths, archiveSummary.osName, archiveSummary.version, options, beginTime, endTime, archiveSummary, pidstatEnabled, pidstatdEnabled, iostatEnabled, topEnabled, netstatEnabled, psEnabled, linuxEnabled, archiveRange);
                                                   analysisBeginText = loadedData.beginText;
                                                   analysisEndText = loadedData.endText;
                                                 }
                                                 // Setting the choice to A makes the analysis block
                                                 // below run in this same pass, on the reloaded data.
                                                 menuChoice = "A";
                                                 inputDone = true;
                                                }
                                            } else
                                            {
                                                System.out.println();
                                                System.out.println("The Date You Entered Was Not Between the Valid Start and End Times.");

                                                // In batch mode no new input can be read, so a
                                                // refused end time ends the subset step instead of
                                                // repeating the prompt.
                                                if (batchMode) inputDone = true;
                                            }
                                        } else
                                        {
                                            System.out.println();
                                            System.out.println("Invalid date. Please re-enter...");

                                            if (batchMode) inputDone = true;
                                        }
                                    } else
                                    {
                                        inputDone = true;
                                    }
                                } else
                                {
                                    System.out.println();
                                    System.out.println("The Date You Entered Was Not Between the Valid Start and End Times.");

                                    if (batchMode) inputDone = true;
                                }
                            } else
                            {
                                System.out.println();
                                System.out.println("Invalid date. Please re-enter...");
                            }
                        } else
                        {
                            inputDone = true;
                        }
                    }
                }

                if ((menuChoice.equals("A")) || (analyzeRequested) || (dashboardOption))
                {
                     // Runs for A, for D and after S in interactive runs, and when a batch entry
                     // asks for analysis or the dashboard; dashboardLaunched tells it which. It
                     // receives the current graph folder, the window start and both sets of
                     // begin/end texts.
                     AnalysisReport.generateAnalysis(loadedData, batchMode, dashboardLaunched, unixPaths, analysisTarget, archiveDir, gifPath, chmMode, archiveSummary, beginTime, archiveBeginText, archiveEndText, memAll, beginTimeText, analysisBeginText, analysisEndText);
                }

                if (menuChoice.equals("B"))
                {
                    // B returns every chart to the full range by zeroing both indices. The dataset
                    // and the subfolder name are left as they are.
                    loadedData.chartStartIndex = 0;
                    loadedData.chartEndIndex = 0;
                }

                if (menuChoice.equals("Q"))
                {
                    // Q ends the loop once this pass finishes.
                    done = true;
                }
            } catch (Exception e)
            {
                System.out.println(">>> Input Error: " + e.getMessage());
                e.printStackTrace();
                return;
            }
            // Moves to the next saved entry. Interactive runs advance it too, but only the batch
            // block reads it.
            savedOptionIndex++;
        }

        // Reached after Q, after the last batch entry or when no data was loaded. Exiting the JVM
        // also closes any chart frames still open.
        System.exit(0);

    }
}
