/*
 * Writes the OS analysis of the loaded samples: a fixed-layout text file and, on request, an HTML
 * dashboard with its graph images. generateAnalysis first narrows the data to the analysed window
 * through inRange and inWindow. It then reduces the mark-pass flags, the iostat device series, the
 * netstat result, the traceroute RTTs and the snapshot gaps to boolean findings. It writes eight
 * text sections from those findings and, when asked, saves the graphs and writes dashboard.html
 * through OswReportWriter. The chart range in Settings2 is shared state: it is cleared for
 * interactive runs while the analysis runs and put back on every exit after the first folder
 * check.
 */
package unnamed;

import RaldaLix.RaldaLix_2;

import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the analysis of the loaded data: the text file analysis.txt and, when the dashboard is
 * asked for, the dashboard page one folder below it with its graphs in generated_files.
 * The findings are read from the flags the loader's mark passes leave in Settings2.flagsByIndex
 * (run queue, cpu, memory, paging, wait on i/o), from the iostat device series, the netstat
 * result, the traceroute RTTs and the snapshot gaps (slowdowns).
 */
public final class AnalysisReport {

  /**
   * Runs the analysis for menu A, D and S and the batch options -A, -D and -S. The text file goes
   * to the -AL directory when one was given, otherwise to a new folder under analysis/ named
   * after the analysis target or the first analysed sample.
   */
  public static void generateAnalysis(Settings2 loadedData, boolean batchMode, boolean dashboardLaunched,
                                      boolean unixPaths, String analysisTarget, String archiveDir,
                                      String gifPath, boolean chmMode, OswReportWriter archiveSummary,
                                      Date beginTime, String archiveBeginText, String archiveEndText,
                                      boolean memAll, String beginTimeText, String analysisBeginText,
                                      String analysisEndText) {

    // Every path built below joins its parts with this separator, so the same code serves Unix and
    // Windows layouts.
    String sep = unixPaths ? "/" : "\\";

    // An empty sample list ends the run before any folder is made and before the chart range is
    // touched, so nothing has to be restored here.
    if (loadedData.dates.size() == 0) {
      System.out.println();
      System.out.println("No vmstat samples were loaded. No analysis was written.");
      return;
    }

    // Menu Z zooms the graphs only ("Does not change analysis dataset"), so the chart window
    // narrows the analysis only in batch mode, where it holds a -F entry's -B/-E range.
    int zoomStart = loadedData.chartStartIndex;
    // Saved so the caller's zoom can be put back on each later exit: the write failure of either
    // file and the normal end. Example: an interactive zoom of 100..200 becomes 0..0, so inRange
    // accepts every sample, and 100..200 is restored afterwards.
    int zoomEnd = loadedData.chartEndIndex;
    if (!batchMode) { loadedData.chartStartIndex = 0; loadedData.chartEndIndex = 0; }
    // The range is end-exclusive, so the last analysed date sits at chartEndIndex - 1. Example: a
    // range of 10..20 labels the analysis from sample 10 to sample 19.
    if (loadedData.chartEndIndex > loadedData.chartStartIndex) {
      analysisBeginText = OswUtil.shortDateLabel((Date) loadedData.dates.get(loadedData.chartStartIndex));
      analysisEndText = OswUtil.shortDateLabel((Date) loadedData.dates.get(loadedData.chartEndIndex - 1));
    }

    // === Output folders ===
    String analysisDir = null;
    // An -AL directory is used as given, and no analysis/ parent is created for it.
    if (RaldaLix_2.analysisDirOverride != null) {
      analysisDir = RaldaLix_2.analysisDirOverride;
    } else {
      String subDir = null;
      // A word after -A, -D or -S names the folder; a following option is not a name.
      if (analysisTarget != null && !analysisTarget.startsWith("-")) {
        subDir = analysisTarget;
      } else {
        // For interactive runs chartStartIndex is already 0 at this point, so the name comes from
        // the first sample.
        subDir = OswUtil.buildGifName(unixPaths, loadedData.dates, loadedData.chartStartIndex, beginTime, true);
      }
      // The parent is created first so that the nested folder below can be created inside it.
      OswUtil.createDirectory(unixPaths, "analysis");
      analysisDir = "analysis" + sep + subDir;
    }
    // Runs for both branches. The override directory is created here too if it does not exist.
    OswUtil.createDirectory(unixPaths, analysisDir);

    // The OS name comes from the loaded data first, then from the archive summary, then the text
    // UNKNOWN. It is never null below, so the equals checks on it are safe to call.
    String osName = loadedData.osName;
    if (osName == null) {
      osName = archiveSummary.osName;
    }
    if (osName == null) {
      osName = "UNKNOWN";
    }
    // A missing version is shown as CHM for CHM data, otherwise as UNKNOWN. Cores and VCPUs are
    // listed only for a v8 or CHM version.
    String version = archiveSummary.version;
    if (version == null) {
      version = chmMode ? "CHM" : "UNKNOWN";
    }

    // === Findings of the mark passes (one SlowdownRecord per flagged sample) ===
    boolean runQueueElevated = false;
    boolean runQueueSevere = false;
    boolean cpuLowIdle = false;
    boolean cpuZeroIdle = false;
    boolean kernelMid = false;
    boolean kernelHigh = false;
    boolean waitIoNearTen = false;
    boolean waitIoAboveTen = false;
    boolean freeMemLow = false;
    boolean freeMemCritical = false;
    boolean pageInHigh = false;
    boolean pageOutSeen = false;
    boolean scanRateSeen = false;
    boolean scanRateHigh = false;
    ArrayList freeMemIndices = new ArrayList();

    // The copy sorts the flagged samples by index, so freeMemIndices comes out in ascending order
    // and the snapshots for 8.5 follow time order.
    Iterator flagIter = new TreeMap(Settings2.flagsByIndex).entrySet().iterator();
    while (flagIter.hasNext()) {
      Map.Entry flagEntry = (Map.Entry) flagIter.next();
      int index = ((Integer) flagEntry.getKey()).intValue();
      SlowdownRecord flags = (SlowdownRecord) flagEntry.getValue();
      // A flag of a sample outside the analysed window does not count toward any finding.
      if (!inRange(loadedData, index)) {
        continue;
      }
      if (flags.elevated) runQueueElevated = true;
      if (flags.severe) runQueueSevere = true;
      if (flags.lowRange) cpuLowIdle = true;
      if (flags.zeroValue) cpuZeroIdle = true;
      if (flags.midRange) kernelMid = true;
      if (flags.highRange) kernelHigh = true;
      if (flags.nearTen) waitIoNearTen = true;
      if (flags.aboveTen) waitIoAboveTen = true;
      if (flags.midPercent) freeMemLow = true;
      if (flags.lowPercent) freeMemCritical = true;
      if (flags.quarterHigh) pageInHigh = true;
      if (flags.positive) pageOutSeen = true;
      if (flags.belowHundred) scanRateSeen = true;
      if (flags.atHundred) scanRateHigh = true;
      // Both free memory bands record the index. Section 8.5 uses these indexes to pick the ps
      // snapshots to list.
      if (flags.midPercent || flags.lowPercent) {
        freeMemIndices.add(new Integer(index));
      }
    }

    // The blocked queue finding compares the two vmstat columns sample by sample.
    boolean blockedAboveRun = false;
    // The loop stops at the shorter of the two series, and only a strictly larger blocked queue
    // counts. Example: blocked 4 against run 4 does not count, blocked 5 against run 4 does.
    for (int i = 0; i < loadedData.blockQueue.size() && i < loadedData.runQueue.size(); i++) {
      if (inRange(loadedData, i)
          && ((Double) loadedData.blockQueue.get(i)).doubleValue() > ((Double) loadedData.runQueue.get(i)).doubleValue()) {
        blockedAboveRun = true;
      }
    }

    // Grouping the detailed flags into one finding per area; the areas feed the overall status and
    // the dashboard headers.
    boolean runQueueFinding = runQueueElevated || runQueueSevere;
    boolean cpuUtilFinding = cpuLowIdle || cpuZeroIdle;
    boolean kernelFinding = kernelMid || kernelHigh;
    boolean cpuFindings = runQueueFinding || cpuUtilFinding || kernelFinding || blockedAboveRun;
    boolean pagingFinding = pageInHigh || pageOutSeen;
    // A high scan rate counts only for SunOS; on other systems the flag is ignored in every
    // section.
    boolean scanRateFinding = scanRateHigh && osName.equals("SunOS");
    boolean freeMemFinding = freeMemLow || freeMemCritical;
    boolean memoryFindings = pagingFinding || scanRateFinding || freeMemFinding;

    // === I/O devices: service time and wait bands of 10-20 / 20 msec, 500 msec is unacceptable;
    // utilization bands of 80-90 / 90 percent ===
    boolean ioDataFound = !loadedData.deviceIostats.isEmpty()
        && loadedData.hasDisk && !osName.equals("HP-UX");
    boolean serviceWarn = false;
    boolean serviceHigh = false;
    boolean serviceUnacceptable = false;
    boolean waitWarn = false;
    boolean waitHigh = false;
    boolean waitUnacceptable = false;
    boolean utilWarn = false;
    boolean utilHigh = false;
    LinkedHashMap serviceAverages = new LinkedHashMap();
    LinkedHashMap waitAverages = new LinkedHashMap();
    LinkedHashMap busyAverages = new LinkedHashMap();
    LinkedHashMap throughputAverages = new LinkedHashMap();
    ArrayList serviceDevices = new ArrayList();
    ArrayList waitDevices = new ArrayList();
    ArrayList utilDevices = new ArrayList();
    if (ioDataFound) {
      Iterator devIter = loadedData.deviceIostats.entrySet().iterator();
      while (devIter.hasNext()) {
        Map.Entry devEntry = (Map.Entry) devIter.next();
        String device = (String) devEntry.getKey();
        ResultLists stats = (ResultLists) devEntry.getValue();
        // Each device series is cut to the window by the iostat times, since the chart range
        // counts vmstat samples and not iostat samples.
        ArrayList serviceTimes = inWindow(loadedData, stats.serviceTime, loadedData.iostatDates);
        ArrayList waitTimes = inWindow(loadedData, stats.avgWait, loadedData.iostatDates);
        ArrayList percentBusy = inWindow(loadedData, stats.percentBusy, loadedData.iostatDates);
        // maxOf starts from 0, so an empty window gives 0 and no finding.
        double serviceMax = maxOf(serviceTimes);
        double waitMax = maxOf(waitTimes);
        double busyMax = maxOf(percentBusy);
        // The bands differ at their edges: service time counts as high from 20.0 inclusive, wait
        // time only above 20.0, and busy from 90.0 inclusive. Example: a device with a service
        // maximum of 20.0 and a wait maximum of 20.0 is listed for service only, and it still sets
        // waitWarn.
        if (serviceMax > 10.0) serviceWarn = true;
        if (serviceMax >= 20.0) { serviceHigh = true; serviceDevices.add(device); }
        if (serviceMax > 500.0) serviceUnacceptable = true;
        if (waitMax > 10.0) waitWarn = true;
        if (waitMax > 20.0) { waitHigh = true; waitDevices.add(device); }
        if (waitMax > 500.0) waitUnacceptable = true;
        if (busyMax > 80.0) utilWarn = true;
        if (busyMax >= 90.0) { utilHigh = true; utilDevices.add(device); }
        // The four average maps are filled together, so every device key is present in each of
        // them. The text table below relies on this when it looks devices up by the wait ordering.
        serviceAverages.put(device, new Double(averageOf(serviceTimes)));
        waitAverages.put(device, new Double(averageOf(waitTimes)));
        busyAverages.put(device, new Double(averageOf(percentBusy)));
        throughputAverages.put(device, new Double(averageOf(inWindow(loadedData, stats.throughput, loadedData.iostatDates))));
      }
    }
    // A vmstat wa of 10 percent or more counts as an I/O finding even when there is no usable
    // iostat data.
    boolean ioFindings = (ioDataFound && (serviceHigh || waitHigh || utilHigh)) || waitIoAboveTen;

    // === Private interconnect (traceroute): > 5 msec delay, -100 = "*", -200 = unreachable ===
    boolean rttDelay = false;
    boolean rttNoResponse = false;
    boolean rttUnreachable = false;
    Iterator rttIter = loadedData.ipRtts.entrySet().iterator();
    while (rttIter.hasNext()) {
      Map.Entry rttEntry = (Map.Entry) rttIter.next();
      ArrayList rttValues = inWindow(loadedData, (ArrayList) rttEntry.getValue(), loadedData.rttDates);
      // Holds the worst state seen for the node: 0 good, 1 delay, 2 no response, 3 unreachable.
      // Example: the values 3.0, 6.2 and -100 give status 2. The negative markers never pass the >
      // 5.0 test, so they do not set the delay flag.
      int status = 0;
      for (int i = 0; i < rttValues.size(); i++) {
        double rtt = ((Double) rttValues.get(i)).doubleValue();
        if (rtt > 5.0) { rttDelay = true; if (status < 1) status = 1; }
        if (rtt == -100.0) { rttNoResponse = true; if (status < 2) status = 2; }
        if (rtt == -200.0) { rttUnreachable = true; if (status < 3) status = 3; }
      }
      // The status of the analysed window, which the dashboard's RTT cards show.
      loadedData.rttStatusByNode.put(rttEntry.getKey(), new Integer(status));
    }
    // The data counts as found when any node was traced, even if the window holds none of its
    // samples.
    boolean rttFound = !loadedData.ipRtts.isEmpty();

    // === Network statistics ===
    NetstatResult netData = Settings2.netData;
    // In CHM mode the netstat result is ignored; the CHM report supplies the network flags
    // instead.
    boolean netstatFound = !chmMode && netData.netTimes.size() > 0;
    // The finding flags of the network writer that ran (HP-UX, Linux in either layout, AIX or
    // SunOS): each writer sets the flags that fit its counters, and the others stay false.
    boolean nicErrors = false;
    boolean ipFragsDropped = false;
    boolean ipDropsAfterTimeout = false;
    boolean ipFragsRcvdRatio = false;
    boolean ipFragsRcvdRatio2 = false;
    boolean ipDiscardRatio = false;
    boolean ipFragsDroppedRatio2 = false;
    boolean ipReasmFailRatio = false;
    boolean udpDrop = false;
    boolean udpDrop2 = false;
    boolean udpDrop3 = false;
    boolean udpOverflows = false;
    boolean udpBadChecksums = false;
    boolean tcpRetransModerate = false;
    boolean tcpRetransHigh = false;
    // Each finding ORs the fields that different network writers fill. Only the writer that ran
    // has set its fields, so a field a writer does not know stays false and adds nothing.
    // ipFragsDroppedRatio2 carries netData.badHeaderChecksum.
    if (netstatFound) {
      nicErrors = netData.interfaceErrors || netData.hasInterfaceActivity;
      ipFragsDropped = netData.fragmentsDupDropped;
      ipDropsAfterTimeout = netData.fragmentsDroppedAfterTimeout;
      ipFragsRcvdRatio = netData.fragmentationPqHigh || netData.hasFragInRate;
      ipFragsRcvdRatio2 = netData.fragmentationFcRsHigh || netData.hasFragOutRate;
      ipFragsDroppedRatio2 = netData.badHeaderChecksum;
      ipDiscardRatio = netData.hasDiscardRate;
      ipReasmFailRatio = netData.hasIpReasmFails;
      udpDrop = netData.hasUdpInErrors;
      udpDrop2 = netData.hasUdpRcvbufErrors;
      udpDrop3 = netData.hasUdpSndbufErrors;
      udpOverflows = netData.hasUdpSocketOverflows;
      udpBadChecksums = netData.udpBadChecksums || netData.hasUdpCsumErrors;
      tcpRetransModerate = netData.tcpModerateRetransmission || netData.hasRetransHigh;
      tcpRetransHigh = netData.tcpHighRetransmission || netData.hasTcpRetransRate;
    }
    boolean ipFindings = ipFragsDropped || ipDropsAfterTimeout || ipFragsRcvdRatio || ipFragsRcvdRatio2
        || ipDiscardRatio || ipFragsDroppedRatio2 || ipReasmFailRatio;
    boolean udpFindings = udpDrop || udpDrop2 || udpDrop3 || udpOverflows || udpBadChecksums;
    boolean tcpFindings = tcpRetransModerate || tcpRetransHigh;

    // CHM: the report of the loader carries the NIC and protocol error flags.
    ReportData2 chmReport = Settings2.report;
    boolean chmNicErrors = false;
    boolean chmIpErrors = false;
    boolean chmUdpErrors = false;
    boolean chmTcpErrors = false;
    // The CHM flags are only read in CHM mode, where netstatFound is false, so the two groups of
    // flags never mix.
    if (chmMode) {
      chmNicErrors = chmReport.hasNonZeroValue;
      chmIpErrors = chmReport.ipDiscardedFound || chmReport.ipInvalidAddrFound || chmReport.ipUnknownProtoFound
          || chmReport.ipReassemblyFound || chmReport.ipFragFound;
      chmUdpErrors = chmReport.udpUnknownPortFound || chmReport.udpReceiveErrorFound;
      chmTcpErrors = chmReport.tcpRetransmitFound || chmReport.tcpFailedFound || chmReport.tcpResetFound;
    }
    // Traceroute findings count as network findings even without netstat data.
    boolean networkFindings = nicErrors || ipFindings || udpFindings || tcpFindings
        || rttDelay || rttNoResponse || rttUnreachable
        || chmNicErrors || chmIpErrors || chmUdpErrors || chmTcpErrors;

    // === Slowdowns: snapshot gaps longer than the interval allows, largest ratio first ===
    ArrayList slowdowns = new ArrayList();
    // The order comes first from the keys of Settings2.loadSeries, in that map's own order.
    // Interval keys that are missing there follow in ascending index order.
    HashMap intervalsByIndex = Settings2.intervalsByIndex;
    ArrayList slowdownOrder = new ArrayList(Settings2.loadSeries.keySet());
    Iterator intervalIter = new TreeMap(intervalsByIndex).keySet().iterator();
    while (intervalIter.hasNext()) {
      Object key = intervalIter.next();
      if (!slowdownOrder.contains(key)) {
        slowdownOrder.add(key);
      }
    }
    // Only keys that have an interval record and lie in the window become rows. A loadSeries key
    // without an interval record is skipped.
    for (int i = 0; i < slowdownOrder.size(); i++) {
      Integer key = (Integer) slowdownOrder.get(i);
      if (intervalsByIndex.containsKey(key) && inRange(loadedData, key.intValue())) {
        slowdowns.add(intervalsByIndex.get(key));
      }
    }

    // The loaders keep the cpu counts in intervalSeconds (cores) and sampleCount (vcpus).
    int cpuCount = loadedData.intervalSeconds;
    int vcpuCount = loadedData.sampleCount;
    // The English locale keeps the month names in English on every default locale, so the text and
    // the dashboard show the same dates.
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

    // === Text file ===
    String analysisFile = analysisDir + sep + "analysis.txt";
    try {
      // FileWriter replaces an analysis.txt already in the folder, so a rerun of the same target
      // overwrites the earlier file.
      FileWriter fw = new FileWriter(analysisFile);

      fw.write("\n############################################################################");
      fw.write("\n# Analysis of the archive " + archiveDir);
      fw.write("\n############################################################################");
      fw.write("\n");
      fw.write("\nHost:                    " + loadedData.outputDir);
      fw.write("\nOS:                      " + osName);
      fw.write("\nArchive version:         " + version);
      // Versions starting with v8 and CHM data report cores and vcpus separately; every other
      // version prints one CPU count.
      if (version.startsWith("v8") || version.equals("CHM")) {
        fw.write("\nCores:                   " + cpuCount);
        fw.write("\nVCPUs:                   " + vcpuCount);
      } else {
        fw.write("\nCPUs:                    " + cpuCount);
      }
      fw.write("\nArchive begins:          " + archiveBeginText);
      fw.write("\nArchive ends:            " + archiveEndText);
      // This line appears only when a begin time was requested; the analysis begin below is
      // printed in every case.
      if (beginTimeText != null) {
        fw.write("\nBegin time requested:    " + beginTimeText);
      }
      fw.write("\nAnalysis begins:         " + analysisBeginText);
      fw.write("\nAnalysis ends:           " + analysisEndText);
      // With an active range this is end minus start; example: 10..20 gives 10. Without a range it
      // is every loaded sample.
      fw.write("\nSnapshots analysed:      " + sampleCount(loadedData));
      fw.write("\n");

      // Section 1: overall status
      fw.write("\n############################################################################");
      fw.write("\n# Section 1: Overall Status");
      fw.write("\n############################################################################");
      fw.write("\n");
      fw.write("\nSUBSYSTEM       STATUS");
      fw.write("\n------------------------------");
      // The second argument picks CRITICAL and takes precedence over the findings. Example: a
      // kernel time above 29 percent alone gives WARNING; a run queue over six times the cpus
      // gives CRITICAL.
      fw.write("\nCPU             " + statusText(cpuFindings, runQueueSevere || cpuZeroIdle || kernelHigh));
      fw.write("\nMEMORY          " + statusText(memoryFindings, freeMemCritical || scanRateFinding));
      // The I/O status reads NO DATA only when there is neither iostat data nor a wa finding,
      // which keeps it in line with ioFindings.
      if (ioDataFound || waitIoAboveTen) {
        fw.write("\nI/O             " + statusText(ioFindings, serviceUnacceptable || waitUnacceptable));
      } else {
        fw.write("\nI/O             NO DATA");
      }
      if (netstatFound || rttFound || chmMode) {
        fw.write("\nNETWORK         " + statusText(networkFindings, rttNoResponse || rttUnreachable));
      } else {
        fw.write("\nNETWORK         NO DATA");
      }
      fw.write("\n");

      // Section 2: slowdowns
      fw.write("\n############################################################################");
      fw.write("\n# Section 2: System Slowdowns");
      fw.write("\n# Snapshots that arrived later than the snapshot interval allows, ordered by impact.");
      fw.write("\n############################################################################");
      fw.write("\n");
      if (slowdowns.size() == 0) {
        fw.write("\nNo system slowdowns were detected.");
        fw.write("\n");
      } else {
        fw.write("\nBEGIN TIME              DURATION(SECS)  SUBSYSTEM          REASONS (MOST LIKELY)");
        fw.write("\n------------------------------------------------------------------------------------------");
        for (int i = 0; i < slowdowns.size(); i++) {
          SlowdownRecord record = (SlowdownRecord) slowdowns.get(i);
          // A record without a date prints "?" so its row keeps the same columns.
          String beginText = record.date == null ? "?" : dateFormat.format(record.date);
          fw.write("\n" + RaldaLix_2.padRight(beginText, 24)
              + RaldaLix_2.padRight(Integer.toString(record.gapSeconds), 16)
              + RaldaLix_2.padRight(slowdownSubsystem(record), 19)
              + slowdownReasons(record));
        }
        fw.write("\n");
      }

      // Section 3: CPU
      fw.write("\n############################################################################");
      fw.write("\n# Section 3: CPU");
      fw.write("\n############################################################################");
      fw.write("\n");
      writeSeriesSummary(fw, loadedData, "Run queue", loadedData.runQueue);
      writeSeriesSummary(fw, loadedData, "Blocked queue", loadedData.blockQueue);
      writeSeriesSummary(fw, loadedData, "CPU user %", loadedData.cpuUser);
      writeSeriesSummary(fw, loadedData, "CPU system %", loadedData.cpuSystem);
      writeSeriesSummary(fw, loadedData, "CPU idle %", loadedData.cpuIdle);
      writeSeriesSummary(fw, loadedData, "CPU wait i/o %", loadedData.cpuWaitIo);
      fw.write("\n");
      fw.write("\nWhat are the important findings:");
      // For each pair of bands only the stronger message is written, so a sample flagged both high
      // and very high reads as very high.
      if (runQueueSevere) {
        fw.write("\n* Run queue was observed to be very high: more than 6 times the number of cpus. System is exceeding cpu capacity.");
      } else if (runQueueElevated) {
        fw.write("\n* Run queue was observed to be high: more than 3 times the number of cpus. System is approaching cpu capacity.");
      }
      if (cpuZeroIdle) {
        fw.write("\n* CPU idle reached 0 percent. CPU utilization was at 100 percent.");
      } else if (cpuLowIdle) {
        fw.write("\n* CPU idle fell below 5 percent. CPU utilization is over 90 percent.");
      }
      if (kernelHigh) {
        fw.write("\n* CPU time in system (kernel) mode reached 50 percent or more.");
      } else if (kernelMid) {
        fw.write("\n* CPU time in system (kernel) mode was above 29 percent.");
      }
      if (blockedAboveRun) {
        fw.write("\n* The number of processes on the blocked queue exceeded the number of processes on the run queue.");
      }
      if (!cpuFindings) {
        fw.write("\n");
        fw.write("\nNo significant findings. The cpu statistics are good.");
      }
      fw.write("\n");

      // Section 4: I/O
      fw.write("\n############################################################################");
      fw.write("\n# Section 4: I/O");
      fw.write("\n############################################################################");
      fw.write("\n");
      if (waitIoAboveTen) {
        fw.write("\n* Percent cpu waiting on disk (vmstat wa) reached 10 percent or more. This can indicate significant waits on i/o.");
      } else if (waitIoNearTen) {
        fw.write("\n* Percent cpu waiting on disk (vmstat wa) was between 8 and 10 percent.");
      }
      if (!ioDataFound) {
        if (osName.equals("HP-UX")) {
          fw.write("\nNo useful iostat data is available for HP-UX. Look instead at the sar data in the oswmpstat files.");
        } else {
          fw.write("\nNo iostat data was available.");
        }
        fw.write("\n");
      } else {
        // The device column is at least 11 characters wide, so the DEVICE header always fits.
        int nameWidth = loadedData.deviceNameWidth > 11 ? loadedData.deviceNameWidth : 11;
        fw.write("\n" + RaldaLix_2.padRight("DEVICE", nameWidth)
            + "  AVG SERVICE(MS)   AVG WAIT(MS)   AVG %BUSY   AVG THROUGHPUT");
        fw.write("\n----------------------------------------------------------------------------------------");
        // The devices are ordered by average wait, and the sort runs on a copy of that map. A
        // LinkedHashMap is a HashMap, so the cast of the clone holds.
        LinkedHashMap sortedDevices = OswUtil.sortByValue((HashMap) waitAverages.clone(), false);
        Iterator devIter = sortedDevices.keySet().iterator();
        while (devIter.hasNext()) {
          String device = (String) devIter.next();
          // The service, busy and throughput averages are looked up by the same device key; all
          // four maps were filled together above.
          fw.write("\n" + RaldaLix_2.padRight(device, nameWidth)
              + "  " + RaldaLix_2.padLeft(formatValue(((Double) serviceAverages.get(device)).doubleValue()), 15)
              + "  " + RaldaLix_2.padLeft(formatValue(((Double) waitAverages.get(device)).doubleValue()), 13)
              + "  " + RaldaLix_2.padLeft(formatValue(((Double) busyAverages.get(device)).doubleValue()), 10)
              + "  " + RaldaLix_2.padLeft(RaldaLix_2.formatCompact(((Double) throughputAverages.get(device)).doubleValue()), 15));
        }
        fw.write("\n");
        fw.write("\nWhat are the important findings:");
        if (serviceHigh) {
          if (serviceUnacceptable) {
            fw.write("\n* Unacceptably high service times ( >500 msec) are being observed on some devices:");
          } else {
            fw.write("\n* High service times (20 msec or more) are being observed on some devices:");
          }
          // The device list prints in ArrayList form, as in "[sda, sdb]".
          fw.write(" " + serviceDevices);
        }
        if (waitHigh) {
          if (waitUnacceptable) {
            fw.write("\n* Unacceptably high average wait times ( >500 msec) are being observed on some devices:");
          } else {
            fw.write("\n* High average wait times (above 20 msec) are being observed on some devices:");
          }
          fw.write(" " + waitDevices);
        }
        if (utilHigh) {
          fw.write("\n* Some devices show very high levels of utilization (90 percent or more): " + utilDevices);
        }
        if (!serviceHigh && !waitHigh && !utilHigh) {
          fw.write("\n");
          fw.write("\nNo significant findings. The device statistics are good.");
        }
        fw.write("\n");
      }

      // Section 5: network
      fw.write("\n############################################################################");
      fw.write("\n# Section 5: Network");
      fw.write("\n############################################################################");
      fw.write("\n");
      // The writers are picked by OS name. Any name other than HP-UX, SunOS or AIX, UNKNOWN
      // included, goes to one of the two Linux writers, chosen by the netstat layout found while
      // loading.
      if (chmMode) {
        AdvmParser.writeInterfaceReport(fw, chmReport.interfaceMap, chmReport.hasNonZeroValue);
        AdvmParser.writeIpReport(fw);
        AdvmParser.writeUdpReport(fw);
        AdvmParser.writeTcpReport(fw);
      } else if (netstatFound) {
        if (osName.equals("HP-UX")) {
          HpUxNetworkWriter.writeInterfaceStatistics(fw);
          HpUxNetworkWriter.writeIpStatistics(fw);
          HpUxNetworkWriter.writeUdpStatistics(fw);
          HpUxNetworkWriter.writeTcpStatistics(fw);
        } else if (osName.equals("SunOS")) {
          SunOsNetworkWriter.writeInterfaceFindings(fw);
          SunOsNetworkWriter.writeIpFindings(fw);
          SunOsNetworkWriter.writeUdpFindings(fw);
          SunOsNetworkWriter.writeTcpFindings(fw);
        } else if (osName.equals("AIX")) {
          AixNetworkWriter.writeInterfaceFindings(fw);
          AixNetworkWriter.writeIpFindings(fw);
          AixNetworkWriter.writeUdpFindings(fw);
          AixNetworkWriter.writeTcpFindings(fw);
        } else if (loadedData.modernNetstatLayout) {
          LinuxNetworkWriter.writeInterfaceFindings(fw);
          LinuxNetworkWriter.writeIpFindings(fw);
          LinuxNetworkWriter.writeUdpFindings(fw);
          LinuxNetworkWriter.writeTcpFindings(fw);
        } else {
          LegacyLinuxNetworkWriter.writeInterfaceFindings(fw);
          LegacyLinuxNetworkWriter.writeIpFindings(fw);
          LegacyLinuxNetworkWriter.writeUdpFindings(fw);
          LegacyLinuxNetworkWriter.writeTcpFindings(fw);
        }
      } else {
        fw.write("\nNo netstat data was available.");
        fw.write("\n");
      }

      // Section 6: private interconnect
      fw.write("\n############################################################################");
      fw.write("\n# Section 6: Private Interconnect (traceroute)");
      fw.write("\n# Round trip times should be less than 5 msec. -100 marks no response (*),");
      fw.write("\n# -200 a destination that could not be reached.");
      fw.write("\n############################################################################");
      fw.write("\n");
      if (!rttFound) {
        fw.write("\nNo traceroute data was available.");
        fw.write("\n");
      } else {
        fw.write("\nNODE                       <2MS   2-4MS   4-6MS   6-8MS  8-10MS  >=10MS  NO RESPONSE  UNREACHABLE");
        fw.write("\n------------------------------------------------------------------------------------------------------");
        rttIter = loadedData.ipRtts.entrySet().iterator();
        while (rttIter.hasNext()) {
          Map.Entry rttEntry = (Map.Entry) rttIter.next();
          ArrayList rttValues = (ArrayList) rttEntry.getValue();
          // A label is made for every value: the sample time as text, or the index as text when
          // there are fewer times than values. The labels list therefore always matches the values
          // in length.
          ArrayList rttLabels = new ArrayList();
          for (int i = 0; i < rttValues.size(); i++) {
            if (i < loadedData.rttDates.size()) {
              rttLabels.add(dateFormat.format((Date) loadedData.rttDates.get(i)));
            } else {
              rttLabels.add(Integer.toString(i));
            }
          }
          // Values and labels are cut by the same times and have the same length, so inWindow
          // keeps them paired. Either both are filtered or both are returned whole.
          ScoreTally tally = ScoreTally.tallyScores(inWindow(loadedData, rttValues, loadedData.rttDates),
              inWindow(loadedData, rttLabels, loadedData.rttDates));
          // -100 and -200 are also counted below 2 by the tally, so they are taken out here.
          int normal = tally.countUnder2 - tally.countNegative100 - tally.countNegative200;
          fw.write("\n" + RaldaLix_2.padRight((String) rttEntry.getKey(), 24)
              + RaldaLix_2.padLeft(Integer.toString(normal), 8)
              + RaldaLix_2.padLeft(Integer.toString(tally.count2To4), 8)
              + RaldaLix_2.padLeft(Integer.toString(tally.count4To6), 8)
              + RaldaLix_2.padLeft(Integer.toString(tally.count6To8), 8)
              + RaldaLix_2.padLeft(Integer.toString(tally.count8To10), 8)
              + RaldaLix_2.padLeft(Integer.toString(tally.countAtLeast10), 8)
              + RaldaLix_2.padLeft(Integer.toString(tally.countNegative100), 13)
              + RaldaLix_2.padLeft(Integer.toString(tally.countNegative200), 13));
          Iterator itemIter = tally.valuesByItem.entrySet().iterator();
          while (itemIter.hasNext()) {
            Map.Entry item = (Map.Entry) itemIter.next();
            double rtt = ((Double) item.getValue()).doubleValue();
            // Only the samples worth looking at are listed under the node: delays over 5 msec and
            // the negative markers.
            if (rtt > 5.0 || rtt < 0.0) {
              fw.write("\n      " + item.getKey() + "   " + formatValue(rtt));
            }
          }
        }
        fw.write("\n");
        fw.write("\nWhat are the important findings:");
        if (rttDelay) {
          fw.write("\n* Traceroute on the private interconnect identified a significant delay (above 5 msec).");
        }
        if (rttNoResponse) {
          fw.write("\n* Traceroute on the private interconnect identified a no response (*).");
        }
        if (rttUnreachable) {
          fw.write("\n* Traceroute on the private interconnect identified a destination host unreachable.");
        }
        if (!rttDelay && !rttNoResponse && !rttUnreachable) {
          fw.write("\n");
          fw.write("\nNo significant findings. The private interconnect is good.");
        }
        fw.write("\n");
      }

      // Section 7: NFS
      fw.write("\n############################################################################");
      fw.write("\n# Section 7: NFS");
      fw.write("\n############################################################################");
      fw.write("\n");
      // NFS mounts are only listed by name; none of their values are analysed.
      if (!loadedData.nfsDevices.isEmpty()) {
        fw.write("\nCurrently NFS data is not being analyzed. Mounts found: " + loadedData.nfsDevices.keySet());
      } else {
        fw.write("\nNo NFS data was available.");
      }
      fw.write("\n");

      // Section 8: memory
      fw.write("\n############################################################################");
      fw.write("\n# Section 8: Memory");
      fw.write("\n############################################################################");
      fw.write("\n");
      fw.write("\n8.1 Memory statistics");
      fw.write("\n");
      writeSeriesSummary(fw, loadedData, "Free memory (K)", loadedData.memFree);
      writeSeriesSummary(fw, loadedData, "Swap (K)", loadedData.swapUsed);
      writeSeriesSummary(fw, loadedData, "Page in rate", loadedData.pageInRate);
      writeSeriesSummary(fw, loadedData, "Page out rate", loadedData.pageOutRate);
      writeSeriesSummary(fw, loadedData, "Scan rate", loadedData.scanRate);
      // The first meminfo snapshot, which the loader reads for Linux archives.
      if (!chmMode && osName.equals("Linux")) {
        // The page table and HugePages figures are read from the MemoryProcessSelector held in
        // Settings2.
        MemoryProcessSelector memInfo = Settings2.processSelector;
        fw.write("\nPage tables:             " + memInfo.pageTables);
        fw.write("\nHugePages total/free/reserved: " + memInfo.hugePagesTotal + " / " + memInfo.hugePagesFree + " / "
            + memInfo.hugePagesRsvd);
      }
      fw.write("\n");
      fw.write("\n8.2 Free memory");
      // The critical message takes the place of the low one, so a single line is written for free
      // memory.
      if (freeMemCritical) {
        fw.write("\n* Free memory fell to 2 percent of total memory or less. Free memory is critically low and swapping will occur.");
      } else if (freeMemLow) {
        fw.write("\n* Free memory fell between 5 and 10 percent of total memory. Free memory is low.");
      } else {
        fw.write("\nNo significant findings. Free memory is good.");
      }
      fw.write("\n");
      fw.write("\n8.3 Paging");
      if (pageInHigh) {
        fw.write("\n* Page in rate reached 25 pages per second or more.");
      }
      if (pageOutSeen) {
        fw.write("\n* Pages were paged out.");
      }
      if (!pagingFinding) {
        fw.write("\nNo significant findings. No paging was observed.");
      }
      fw.write("\n");
      fw.write("\n8.4 Scan rate");
      if (scanRateFinding) {
        fw.write("\n* Scan rate reached 100 pages per second or more. The OS is low on free memory.");
      } else if (scanRateSeen && osName.equals("SunOS")) {
        fw.write("\n* The page scanner was active (scan rate between 0 and 100).");
      } else {
        fw.write("\nNo significant findings.");
      }
      fw.write("\n");

      // 8.5 and 8.6 list the snapshots before a drop of free memory, or every snapshot with
      // -MEM_ALL.
      ArrayList records = Settings2.countChanges;
      ArrayList newProcesses = Settings2.processNamesC;
      ArrayList snapTimes = new ArrayList();
      for (int i = 0; i < records.size(); i++) {
        Date snapTime = ((ProcessRecord) records.get(i)).snapTime;
        if (snapTime != null && !snapTimes.contains(snapTime)) {
          snapTimes.add(snapTime);
        }
      }
      ArrayList snapshotsOfInterest = new ArrayList();
      if (memAll) {
        snapshotsOfInterest.addAll(snapTimes);
      } else {
        // Each flagged vmstat sample is matched to the nearest ps snapshot. The check against the
        // date count guards the get, and the contains test keeps each snapshot listed once even
        // when several samples match it.
        for (int i = 0; i < freeMemIndices.size(); i++) {
          int index = ((Integer) freeMemIndices.get(i)).intValue();
          if (index < loadedData.dates.size()) {
            Date closest = MemoryProcessSelector.findClosestDate(snapTimes, (Date) loadedData.dates.get(index));
            if (closest != null && !snapshotsOfInterest.contains(closest)) {
              snapshotsOfInterest.add(closest);
            }
          }
        }
      }

      fw.write("\n8.5 Processes consuming the most memory per snapshot, with their change in size");
      fw.write("\n");
      if (snapshotsOfInterest.size() == 0) {
        // With -MEM_ALL, or with no ps data at all, there is nothing further to suggest. Otherwise
        // the text points to -MEM_ALL.
        if (memAll || snapTimes.size() == 0) {
          fw.write("\nNo change in process memory was found in the ps data.");
        } else {
          fw.write("\nNo snapshot with low free memory was found. Use -MEM_ALL to list every snapshot.");
        }
        fw.write("\n");
      }
      for (int i = 0; i < snapshotsOfInterest.size(); i++) {
        ArrayList lines = MemoryProcessSelector.buildProcessLines(records, (Date) snapshotsOfInterest.get(i), osName);
        for (int j = 0; j < lines.size(); j++) {
          fw.write("\n" + lines.get(j));
        }
        fw.write("\n");
      }

      fw.write("\n8.6 New processes");
      fw.write("\n");
      boolean headerWritten = false;
      for (int i = 0; i < newProcesses.size(); i++) {
        ProcessRecord process = (ProcessRecord) newProcesses.get(i);
        if (process.snapTime == null) {
          continue;
        }
        // Without -MEM_ALL a new process is listed only when its nearest snapshot is one of those
        // selected for 8.5.
        if (!memAll && !snapshotsOfInterest.contains(MemoryProcessSelector.findClosestDate(snapTimes, process.snapTime))) {
          continue;
        }
        if (!headerWritten) {
          headerWritten = true;
          fw.write("\nSnapTime                          Pid       User    MEM%         RSS    Command");
          fw.write("\n---------------------------------------------------------------------------------------------------");
        }
        // Same columns as the 8.5 lines of MemoryProcessSelector: the loader keeps %MEM in rss
        // and RSS in vsz.
        fw.write("\n" + process.snapTime + " " + RaldaLix_2.padLeft(process.pid, 8) + " " + RaldaLix_2.padLeft(process.user, 10)
            + "  " + RaldaLix_2.padLeft(formatValue(process.rss), 6)
            + "  " + RaldaLix_2.padLeft(Long.toString((long) process.vsz), 10)
            + "    " + process.command);
      }
      if (!headerWritten) {
        fw.write("\nNo new processes were found for these snapshots.");
      }
      fw.write("\n");
      fw.close();
    } catch (IOException e) {
      System.out.println("Exception encountered when trying to create new analysis file.");
      e.printStackTrace();
      // The zoom is restored before this early return as well, so a failed write does not leave
      // the caller's range cleared.
      loadedData.chartStartIndex = zoomStart; loadedData.chartEndIndex = zoomEnd;
      return;
    }

    // === Dashboard ===
    if (dashboardLaunched) {
      String dashboardDir = analysisDir + sep + "dashboard";
      String generatedDir = dashboardDir + sep + "generated_files";
      OswUtil.createDirectory(unixPaths, dashboardDir);
      OswUtil.createDirectory(unixPaths, generatedDir);

      String host = loadedData.outputDir;
      // For interactive runs both are 0 here, so the graphs cover every sample.
      int start = loadedData.chartStartIndex;
      int end = loadedData.chartEndIndex;

      // Gallery graphs
      if (loadedData.runQueue.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(host, "OSWg_OS_Run_Queue.jpg", loadedData.dates, loadedData.runQueue, "RunQueue", "OSWatcher CPU: Process Run Queue", false, true, start, end, generatedDir, false, false, unixPaths);
      }
      if (loadedData.cpuIdle.size() > 0) {
        ArrayList cpuBusy = new ArrayList();
        // Utilization is the complement of idle; example: 12.5 percent idle plots as 87.5.
        for (int i = 0; i < loadedData.cpuIdle.size(); i++) {
          cpuBusy.add(new Double(100.0 - ((Double) loadedData.cpuIdle.get(i)).doubleValue()));
        }
        PlotExporter.saveSingleSeriesPlot(host, "OSWg_OS_Cpu_Util.jpg", loadedData.dates, cpuBusy, "CpuUtil", "OSWatcher CPU Utilization: User + System + Wait I/O", true, true, start, end, generatedDir, false, false, unixPaths);
      }
      // The heartbeat is the gap in seconds between one snapshot and the one before it, one value
      // less than the snapshots of the range, so the plot starts at the second snapshot.
      ArrayList heartbeatDates = new ArrayList();
      ArrayList heartbeat = new ArrayList();
      // The index i - 1 is read only after a first in-range date was kept, so it is never -1. gap
      // / 1000 is integer division on a long; example: 30999 ms plots as 30 seconds.
      for (int i = 0; i < loadedData.dates.size(); i++) {
        if (inRange(loadedData, i)) {
          if (heartbeatDates.size() > 0) {
            long gap = ((Date) loadedData.dates.get(i)).getTime() - ((Date) loadedData.dates.get(i - 1)).getTime();
            heartbeat.add(new Double(gap / 1000));
          }
          heartbeatDates.add(loadedData.dates.get(i));
        }
      }
      if (heartbeat.size() > 0) {
        // The heartbeat series is already cut to the window, so the plot gets 0, 0 and draws it
        // whole.
        PlotExporter.saveSingleSeriesPlot(host, "OSWg_OS_HB.jpg", heartbeatDates, heartbeat, "Heartbeat", "OSWatcher Heartbeat: Seconds Between Snapshots", false, true, 0, 0, generatedDir, false, false, unixPaths);
      }
      boolean psSection = false;
      if (!loadedData.dateValueMap.isEmpty()) {
        // Without a range, or when the range starts at 0, the window opens at the first sample.
        // The window closes at end - 1 when the range is valid, otherwise at the last sample.
        Date windowBegin = (Date) loadedData.dates.get(inRange(loadedData, 0) ? 0 : start);
        Date windowEnd = (Date) loadedData.dates.get(end > start && end <= loadedData.dates.size() ? end - 1 : loadedData.dates.size() - 1);
        ArrayList psDates = new ArrayList();
        ArrayList psCounts = new ArrayList();
        // The copy sorts the ps counts by date, so the plot runs forward in time. The window test
        // keeps both of its ends.
        Iterator psIter = new TreeMap(loadedData.dateValueMap).entrySet().iterator();
        while (psIter.hasNext()) {
          Map.Entry psEntry = (Map.Entry) psIter.next();
          Date psDate = (Date) psEntry.getKey();
          if (!psDate.before(windowBegin) && !psDate.after(windowEnd)) {
            psDates.add(psDate);
            psCounts.add(new Double(((Number) psEntry.getValue()).doubleValue()));
          }
        }
        // The gallery shows the process graph only when this plot was drawn.
        if (psCounts.size() > 0) {
          psSection = true;
          PlotExporter.saveSingleSeriesPlot(host, "OSWg_PS_Processes.jpg", psDates, psCounts, "Processes", "OSWatcher OS Processes", false, true, 0, 0, generatedDir, false, false, unixPaths);
        }
      }

      // Section graphs
      saveSeries(loadedData, "OSWg_OS_Block_Queue.jpg", loadedData.blockQueue, "BlockQueue", "OSWatcher CPU: Process Block Queue", false, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Cpu_Idle.jpg", loadedData.cpuIdle, "CpuIdle", "OSWatcher CPU Utilization: Idle", true, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Cpu_System.jpg", loadedData.cpuSystem, "CpuSystem", "OSWatcher CPU Utilization: System", true, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Cpu_User.jpg", loadedData.cpuUser, "CpuUser", "OSWatcher CPU Utilization: User", true, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Cpu_Wa.jpg", loadedData.cpuWaitIo, "CpuWaitIo", "OSWatcher CPU Utilization: Wait I/O", true, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Cpu_Interrupts.jpg", loadedData.interrupts, "Interrupts", "OSWatcher CPU: Interrupts Per Second", false, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Context_Switches.jpg", loadedData.contextSwitches, "CS", "OSWatcher CPU: Context Switches Per Second", false, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Memory_Free.jpg", loadedData.memFree, "MemoryFree", "OSWatcher Memory: Free (K Bytes)", false, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Memory_Swap.jpg", loadedData.swapUsed, "MemorySwap", "OSWatcher Memory: Swap (K Bytes)", false, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Memory_Scan_Rate.jpg", loadedData.scanRate, "ScanRate", "OSWatcher Memory: Scan Rate (Pages Per Second)", false, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Memory_Page_In_Rate.jpg", loadedData.pageInRate, "PageInRate", "OSWatcher Memory: Page In Rate (Pages Per Second)", false, generatedDir, unixPaths);
      saveSeries(loadedData, "OSWg_OS_Memory_Page_Out_Rate.jpg", loadedData.pageOutRate, "PageOutRate", "OSWatcher Memory: Page Out Rate (Pages Per Second)", false, generatedDir, unixPaths);

      try {
        FileWriter hw = new FileWriter(dashboardDir + sep + "dashboard.html");

        // The head is told whether NFS mounts exist; the NFS section near the end is written under
        // the same condition.
        OswReportWriter.writeHtmlHead(hw, !loadedData.nfsDevices.isEmpty());
        OswReportWriter.writeSystemProperties(hw, osName, sampleCount(loadedData), cpuCount, vcpuCount, null, version);
        OswReportWriter.writeHomepageGallery(hw, psSection);

        // Slowdown table rows are complete table-row markup.
        if (slowdowns.size() > 0) {
          ArrayList rows = new ArrayList();
          for (int i = 0; i < slowdowns.size(); i++) {
            SlowdownRecord record = (SlowdownRecord) slowdowns.get(i);
            String beginText = record.date == null ? "?" : dateFormat.format(record.date);
            // Each row is complete table-row markup and uses the same date, subsystem and reason
            // text as Section 2.
            rows.add("\t\t              <tr><td>" + beginText + "</td><td>" + record.gapSeconds + "</td><td>"
                + slowdownSubsystem(record) + "</td><td>" + slowdownReasons(record) + "</td></tr>");
          }
          OswReportWriter.writeSlowdownTable(hw, rows);
        } else {
          OswReportWriter.writeNoSlowdowns(hw);
        }

        // CPU section
        if (cpuFindings) {
          OswReportWriter.writeCpuCriticalHeader(hw);
          if (runQueueFinding) OswReportWriter.writeRunQueueFinding(hw);
          if (kernelFinding) OswReportWriter.writeKernelCpuFinding(hw);
          if (cpuUtilFinding) OswReportWriter.writeCpuUtilFinding(hw);
          if (blockedAboveRun) OswReportWriter.writeBlockedQueueFinding(hw);
          OswReportWriter.writeCpuSectionEnd(hw);
        } else {
          OswReportWriter.writeCpuNoFindings(hw);
        }
        // The last two arguments pick the icon: the first gives red, the second yellow, and
        // neither gives a plain card.
        writeCard(hw, loadedData.runQueue, "Run Queue", "OSWg_OS_Run_Queue.jpg",
            "Number of processes waiting to run. It should stay below 3 times the number of cpus.", runQueueSevere, runQueueElevated);
        writeCard(hw, loadedData.blockQueue, "Blocked Queue", "OSWg_OS_Block_Queue.jpg",
            "Number of processes blocked, mostly waiting on i/o.", blockedAboveRun, false);
        writeCard(hw, loadedData.cpuIdle, "CPU Idle", "OSWg_OS_Cpu_Idle.jpg",
            "Percent of time the cpus were idle. Below 5 percent the system is running at cpu capacity.", cpuZeroIdle, cpuLowIdle);
        writeCard(hw, loadedData.cpuSystem, "CPU System", "OSWg_OS_Cpu_System.jpg",
            "Percent of time the cpus ran in system (kernel) mode.", kernelHigh, kernelMid);
        writeCard(hw, loadedData.cpuUser, "CPU User", "OSWg_OS_Cpu_User.jpg",
            "Percent of time the cpus ran in user mode.", false, false);
        writeCard(hw, loadedData.interrupts, "Interrupts", "OSWg_OS_Cpu_Interrupts.jpg",
            "Number of interrupts per second.", false, false);
        writeCard(hw, loadedData.contextSwitches, "Context Switches", "OSWg_OS_Context_Switches.jpg",
            "Number of context switches per second.", false, false);
        OswReportWriter.writeCpuFooter(hw);

        // Memory section
        if (memoryFindings) {
          OswReportWriter.writeMemoryCriticalHeader(hw);
          if (scanRateFinding) OswReportWriter.writeScanRateFinding(hw);
          if (pagingFinding) OswReportWriter.writePagingFinding(hw);
          if (freeMemFinding) OswReportWriter.writeFreeMemoryFinding(hw, !freeMemCritical);
          OswReportWriter.writeMemorySectionEnd(hw);
        } else {
          OswReportWriter.writeMemoryNoFindings(hw);
        }
        writeCard(hw, loadedData.memFree, "Free Memory", "OSWg_OS_Memory_Free.jpg",
            "Free memory in K bytes. Below 10 percent of total memory free memory is low, at 2 percent or less it is critical.", freeMemCritical, freeMemLow);
        writeCard(hw, loadedData.swapUsed, "Swap", "OSWg_OS_Memory_Swap.jpg",
            "Swap in K bytes.", false, false);
        writeCard(hw, loadedData.pageInRate, "Page In Rate", "OSWg_OS_Memory_Page_In_Rate.jpg",
            "Pages paged in per second.", pageInHigh, false);
        writeCard(hw, loadedData.pageOutRate, "Page Out Rate", "OSWg_OS_Memory_Page_Out_Rate.jpg",
            "Pages paged out per second. Any page out shows the OS may be low on free memory.", false, pageOutSeen);
        writeCard(hw, loadedData.scanRate, "Scan Rate", "OSWg_OS_Memory_Scan_Rate.jpg",
            "Pages scanned per second. Scan rate is the most important indicator of memory shortage on Solaris.", scanRateFinding, scanRateSeen && osName.equals("SunOS"));
        OswReportWriter.writeMemoryFooter(hw);

        // I/O section
        if (!ioDataFound && !waitIoAboveTen) {
          OswReportWriter.writeIoNoData(hw, osName);
        } else {
          if (ioFindings) {
            OswReportWriter.writeIoCriticalHeader(hw);
            if (ioDataFound && serviceHigh) OswReportWriter.writeIoServiceTimeFinding(hw, serviceUnacceptable);
            if (ioDataFound && waitHigh) OswReportWriter.writeIoWaitTimeFinding(hw, waitUnacceptable);
            if (ioDataFound && utilHigh) OswReportWriter.writeIoUtilFinding(hw);
            if (waitIoAboveTen) OswReportWriter.writeDiskWaitFinding(hw);
            OswReportWriter.writeIoSectionEnd(hw);
          } else {
            OswReportWriter.writeIoNoFindings(hw);
          }
          writeCard(hw, loadedData.cpuWaitIo, "CPU Wait I/O", "OSWg_OS_Cpu_Wa.jpg",
              "Percent of time the cpus waited on i/o. Values above 10 percent can indicate significant waits on i/o.", waitIoAboveTen, waitIoNearTen);
          // Each top-device graph passes its own metric code to buildTopEntries together with its
          // averages map.
          if (ioDataFound) {
            saveTopDevices(hw, loadedData, 1, serviceAverages, "OSWg_IO_Service_Time.jpg", "Top Devices: Service Time",
                "OSWatcher Iostat: Top Devices By Average Service Time (msec)", "Service time in msec of the devices with the highest average.", serviceHigh, serviceWarn, generatedDir, unixPaths);
            saveTopDevices(hw, loadedData, 6, waitAverages, "OSWg_IO_Wait_Time.jpg", "Top Devices: Average Wait",
                "OSWatcher Iostat: Top Devices By Average Wait Time (msec)", "Average wait time in msec of the devices with the highest average.", waitHigh, waitWarn, generatedDir, unixPaths);
            saveTopDevices(hw, loadedData, 4, busyAverages, "OSWg_IO_Percent_Busy.jpg", "Top Devices: Percent Busy",
                "OSWatcher Iostat: Top Devices By Percent Busy", "Percent busy of the devices with the highest average.", utilHigh, utilWarn, generatedDir, unixPaths);
            saveTopDevices(hw, loadedData, 5, throughputAverages, "OSWg_IO_Throughput.jpg", "Top Devices: Throughput",
                "OSWatcher Iostat: Top Devices By Throughput Per Second", "Throughput per second of the devices with the highest average.", false, false, generatedDir, unixPaths);
            ArrayList deviceRows = new ArrayList();
            boolean linux = osName.equals("Linux");
            // Linux archives list average wait, the others average service time. Both tables are
            // sorted on a copy of their map, as in the text file.
            LinkedHashMap tableSource = linux ? waitAverages : serviceAverages;
            LinkedHashMap sortedTable = OswUtil.sortByValue((HashMap) tableSource.clone(), false);
            Iterator tableIter = sortedTable.entrySet().iterator();
            while (tableIter.hasNext()) {
              Map.Entry tableEntry = (Map.Entry) tableIter.next();
              deviceRows.add("<tr><td>" + tableEntry.getKey() + "</td><td>"
                  + formatValue(((Double) tableEntry.getValue()).doubleValue()) + "</td></tr>");
            }
            if (linux) {
              OswReportWriter.writeWaitTimeTable(hw, deviceRows);
            } else {
              OswReportWriter.writeServiceTimeTable(hw, deviceRows);
            }
          }
          OswReportWriter.writeIoFooter(hw);
        }

        // Network section
        if (chmMode) {
          NetworkInterfaceStats.writeNetworkSection(loadedData, chmNicErrors, chmTcpErrors, chmIpErrors, chmUdpErrors,
              generatedDir, unixPaths, false, false, hw);
        } else if (!netstatFound && !rttFound) {
          OswReportWriter.writeNetworkNoData(hw);
        } else if (networkFindings) {
          OswReportWriter.writeNetworkCriticalHeader(hw);
          if (nicErrors) OswReportWriter.writeInterfaceErrorsFinding(hw, osName);
          if (ipFindings) {
            OswReportWriter.writeIpErrorsFinding(hw, osName, ipFragsDropped, ipDropsAfterTimeout, ipFragsRcvdRatio,
                ipFragsRcvdRatio2, ipDiscardRatio, ipFragsDroppedRatio2, ipReasmFailRatio);
          }
          if (udpFindings) {
            OswReportWriter.writeUdpErrorsFinding(hw, udpDrop, udpDrop2, udpDrop3, udpOverflows, udpBadChecksums,
                false, false, false);
          }
          if (tcpFindings) OswReportWriter.writeTcpErrorsFinding(hw, tcpRetransModerate, tcpRetransHigh);
          if (rttDelay) OswReportWriter.writeInterconnectDelayFinding(hw);
          if (rttNoResponse) OswReportWriter.writeInterconnectNoResponseFinding(hw);
          if (rttUnreachable) OswReportWriter.writeUnreachableFinding(hw);
          OswReportWriter.writeNetworkTabsEnd(hw);
          NetworkInterfaceStats.writeRttSection(loadedData, generatedDir, unixPaths, false, false, hw);
        } else {
          OswReportWriter.writeNetworkNoFindingsTabs(hw);
          // In this branch the tab content container is opened here, directly before the RTT
          // section.
          hw.write("\n                                  <div class=\"tab-content\" id=\"mytabs\">");
          NetworkInterfaceStats.writeRttSection(loadedData, generatedDir, unixPaths, false, false, hw);
        }

        // NFS section, only when the head lists it
        if (!loadedData.nfsDevices.isEmpty()) {
          OswReportWriter.writeNfsNoData(hw);
          OswReportWriter.writeNfsFooter(hw);
        }

        // Closes the menu-container opened by the gallery.
        hw.write("\n    </div>");
        OswReportWriter.writeHtmlFooter(hw);
        hw.close();
      } catch (IOException e) {
        System.out.println("Exception encountered when trying to create new analysis file.");
        e.printStackTrace();
        loadedData.chartStartIndex = zoomStart; loadedData.chartEndIndex = zoomEnd;
        return;
      }
      System.out.println();
      System.out.println("Dashboard written to " + dashboardDir + sep + "dashboard.html");
    }

    System.out.println();
    System.out.println("Analysis written to " + analysisFile);
    System.out.println();
    // Normal end: the caller's chart range is restored for both interactive and batch runs.
    loadedData.chartStartIndex = zoomStart; loadedData.chartEndIndex = zoomEnd;
  }

  /**
   * True when the sample index lies in the chart range, or when no range is set.
   */
  private static boolean inRange(Settings2 loadedData, int index) {
    // The range is active only when end is past start, and end is exclusive. Example: 10..20
    // accepts indexes 10 to 19; 0..0 accepts every index.
    if (loadedData.chartEndIndex > loadedData.chartStartIndex) {
      return index >= loadedData.chartStartIndex && index < loadedData.chartEndIndex;
    }
    return true;
  }

  /**
   * The values whose sample time lies in the analysed range; all values when no range is set or
   * the times do not pair with the values.
   */
  private static ArrayList inWindow(Settings2 loadedData, ArrayList values, ArrayList valueDates) {
    // When nothing is cut, the list passed in is returned itself, so callers must not change what
    // they get back. A time list of another length also disables the cut, since values and times
    // could not be paired.
    if (loadedData.chartEndIndex <= loadedData.chartStartIndex || loadedData.chartEndIndex > loadedData.dates.size()
        || valueDates.size() != values.size()) {
      return values;
    }
    Date windowBegin = (Date) loadedData.dates.get(loadedData.chartStartIndex);
    Date windowEnd = (Date) loadedData.dates.get(loadedData.chartEndIndex - 1);
    ArrayList kept = new ArrayList();
    for (int i = 0; i < values.size(); i++) {
      Date sampleTime = (Date) valueDates.get(i);
      // Both ends of the window are kept. Example: with a window of 10:00 to 10:30, a value
      // stamped 10:30 is kept and one stamped 10:31 is dropped.
      if (!sampleTime.before(windowBegin) && !sampleTime.after(windowEnd)) {
        kept.add(values.get(i));
      }
    }
    return kept;
  }

  private static int sampleCount(Settings2 loadedData) {
    if (loadedData.chartEndIndex > loadedData.chartStartIndex) {
      return loadedData.chartEndIndex - loadedData.chartStartIndex;
    }
    return loadedData.dates.size();
  }

  private static String statusText(boolean findings, boolean critical) {
    if (critical) return "CRITICAL";
    if (findings) return "WARNING";
    return "OK";
  }

  private static double maxOf(ArrayList values) {
    // The maximum is floored at 0, so an empty list or a list of only negative values gives 0.
    double max = 0.0;
    for (int i = 0; i < values.size(); i++) {
      double value = ((Double) values.get(i)).doubleValue();
      if (value > max) max = value;
    }
    return max;
  }

  private static double averageOf(ArrayList values) {
    // The empty case is answered here, so ArchiveScanner.average is only called with values.
    if (values.size() == 0) return 0.0;
    return ArchiveScanner.average(values);
  }

  private static String formatValue(double value) {
    // At most two decimals and no trailing zeros; example: 3.14159 gives "3.14" and 5.0 gives "5".
    DecimalFormat df = new DecimalFormat("#.##");
    return df.format(value);
  }

  /**
   * One line with average and maximum of a vmstat series over the analysed samples.
   */
  private static void writeSeriesSummary(FileWriter fw, Settings2 loadedData, String name, ArrayList values) throws IOException {
    // An empty series writes no line at all, so sections leave out columns the OS did not report.
    if (values.size() == 0) {
      return;
    }
    ArrayList inRangeValues = new ArrayList();
    for (int i = 0; i < values.size(); i++) {
      if (inRange(loadedData, i)) inRangeValues.add(values.get(i));
    }
    fw.write("\n" + RaldaLix_2.padRight(name, 20) + "  average " + RaldaLix_2.padLeft(formatValue(averageOf(inRangeValues)), 12)
        + "   maximum " + RaldaLix_2.padLeft(formatValue(maxOf(inRangeValues)), 12));
  }

  private static String slowdownSubsystem(SlowdownRecord record) {
    // The areas are joined in the fixed order CPU, MEMORY, I/O. Example: a record with lowPercent
    // and aboveTen gives "MEMORY, I/O". A record with no flag gives UNKNOWN.
    String subsystem = "";
    if (record.severe || record.elevated || record.lowRange || record.zeroValue || record.midRange
        || record.highRange || record.rootOwned || record.daemonFlag) {
      subsystem = "CPU";
    }
    if (record.midPercent || record.lowPercent || record.quarterHigh || record.positive
        || record.belowHundred || record.atHundred) {
      subsystem = subsystem.length() > 0 ? subsystem + ", MEMORY" : "MEMORY";
    }
    if (record.nearTen || record.aboveTen) {
      subsystem = subsystem.length() > 0 ? subsystem + ", I/O" : "I/O";
    }
    if (subsystem.length() == 0) {
      subsystem = "UNKNOWN";
    }
    return subsystem;
  }

  private static String slowdownReasons(SlowdownRecord record) {
    // Within each band pair only the stronger reason is added. The reasons are joined with "; ",
    // as in "Run queue high; Paging out".
    ArrayList reasons = new ArrayList();
    if (record.severe) reasons.add("Run queue very high");
    else if (record.elevated) reasons.add("Run queue high");
    if (record.zeroValue) reasons.add("CPU utilization at 100%");
    else if (record.lowRange) reasons.add("CPU utilization over 95%");
    if (record.highRange) reasons.add("System (kernel) cpu 50% or more");
    else if (record.midRange) reasons.add("System (kernel) cpu above 29%");
    if (record.rootOwned) reasons.add("Root process among top cpu consumers");
    if (record.daemonFlag) reasons.add("Database background process among top cpu consumers");
    if (record.lowPercent) reasons.add("Free memory critically low");
    else if (record.midPercent) reasons.add("Free memory low");
    if (record.quarterHigh) reasons.add("High page in rate");
    if (record.positive) reasons.add("Paging out");
    if (record.atHundred) reasons.add("High scan rate");
    if (record.aboveTen) reasons.add("Cpu wait on i/o 10% or more");
    else if (record.nearTen) reasons.add("Cpu wait on i/o above 8%");
    if (reasons.size() == 0) {
      return "No reason found in the OS statistics";
    }
    String text = (String) reasons.get(0);
    for (int i = 1; i < reasons.size(); i++) {
      text = text + "; " + reasons.get(i);
    }
    return text;
  }

  private static void saveSeries(Settings2 loadedData, String fileName, ArrayList values, String seriesName,
                                 String title, boolean percent, String generatedDir, boolean unixPaths) {
    // An empty series saves no graph. writeCard skips the same series, so no card points to a
    // missing image.
    if (values.size() == 0) {
      return;
    }
    PlotExporter.saveSingleSeriesPlot(loadedData.outputDir, fileName, loadedData.dates, values, seriesName, title,
        percent, true, loadedData.chartStartIndex, loadedData.chartEndIndex, generatedDir, false, false, unixPaths);
  }

  /**
   * A card for a graph that was drawn: red icon for a critical finding, yellow for a warning.
   */
  private static void writeCard(FileWriter hw, ArrayList values, String title, String fileName, String text,
                                boolean red, boolean yellow) {
    // No card for an empty series, which matches saveSeries drawing no graph for it.
    if (values.size() == 0) {
      return;
    }
    if (red) {
      OswReportWriter.writeImageCardWithIcon(hw, title, fileName, text, "red");
    } else if (yellow) {
      OswReportWriter.writeImageCardWithIcon(hw, title, fileName, text, "#ebeb00");
    } else {
      OswReportWriter.writeImageCard(hw, title, fileName, text);
    }
  }

  /**
   * Draws the devices with the highest averages (at most five) on one graph and writes its card.
   */
  private static void saveTopDevices(FileWriter hw, Settings2 loadedData, int metricCode, LinkedHashMap averages,
                                     String fileName, String cardTitle, String title, String text,
                                     boolean red, boolean yellow, String generatedDir, boolean unixPaths) {
    // The devices are sorted by average on a copy of the map, then buildTopEntries collects the
    // series of the leading devices from deviceIostats.
    LinkedHashMap sorted = OswUtil.sortByValue((HashMap) averages.clone(), false);
    ReportData top = RaldaLix_2.buildTopEntries(metricCode, sorted, loadedData.deviceIostats);
    String host = loadedData.outputDir;
    int start = loadedData.chartStartIndex;
    int end = loadedData.chartEndIndex;
    ArrayList dates = loadedData.iostatDates;
    // The chart range counts vmstat samples; when it reaches past the iostat samples the whole
    // iostat series is drawn.
    if (end > dates.size() || end > top.lines.size()) {
      start = 0;
      end = 0;
    }
    // The plot method is chosen by how many devices were collected: five or more, four, three, two
    // or one. With none, the method returns without a graph or a card.
    if (top.count >= 5) {
      PlotExporter.saveFiveSeriesPlot(host, fileName, dates, top.lines, top.rows, top.columns, top.notes, top.errors,
          top.title, top.subtitle, top.header, top.footer, top.note, title, false, true, start, end, generatedDir, false, false, unixPaths);
    } else if (top.count >= 4) {
      PlotExporter.saveFourSeriesPlot(host, fileName, dates, top.lines, top.rows, top.columns, top.notes,
          top.title, top.subtitle, top.header, top.footer, title, false, true, start, end, generatedDir, false, false, unixPaths);
    } else if (top.count == 3) {
      PlotExporter.showThreeSeriesPlot(host, fileName, dates, top.lines, top.rows, top.columns,
          top.title, top.subtitle, top.header, title, false, true, start, end, generatedDir, false, false, unixPaths);
    } else if (top.count >= 2) {
      PlotExporter.saveTwoSeriesPlot(host, fileName, dates, top.lines, top.rows,
          top.title, top.subtitle, title, false, true, start, end, generatedDir, false, false, unixPaths);
    } else if (top.count == 1) {
      PlotExporter.saveSingleSeriesPlot(host, fileName, dates, top.lines, top.title, title, false, true, start, end,
          generatedDir, false, false, unixPaths);
    } else {
      return;
    }
    // The card is judged by the lines drawn, so a graph with lines always gets its card.
    writeCard(hw, top.lines, cardTitle, fileName, text, red, yellow);
  }
}
