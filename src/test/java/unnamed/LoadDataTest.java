/*
 * Drives the loaders behind the program's start-up directly and checks the parsed series against
 * the values in the test resource files. The @BeforeAll method loads the main archive once and
 * keeps the objects it published, and most tests read that snapshot. Other tests run their own
 * load on a different archive, a time range, a start/stop file pair, a switch set, a CHM file or a
 * generated archive, then read the Settings2 statics straight after that load. Dates are built in
 * the default time zone and compared as Date values.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the test archive and the CHM file the way RaldaLix_2.main does. OswUtil keeps its data in
 * statics; each load makes new lists and maps, so what one load published stays as it was while
 * later loads run. Statics a load does not reset (baseline from top, the traceroute status map and
 * the pidstatd dates in the CHM load) are not asserted after another load.
 */
class LoadDataTest {
    /**
     * These paths are relative, so they resolve against the JVM working directory and the tests
     * assume it is the project root.
     */
    static final String ARCHIVE = "src/test/resources/archive";
    static final String CHM = "src/test/resources/chm/node1_chm.txt";
    /**
     * Computed once and passed to every loader call, so every load in the class sees the same
     * value.
     */
    static final boolean UNIX = OswUtil.isUnixAvailable();
    /**
     * These fields hold the first load's objects taken from the Settings2 statics; later loads
     * reassign those statics, but these references keep pointing at the first load's data.
     */
    static Settings2 full;
    static NetstatResult net;
    static HashMap flags;
    static ArrayList newProcs, topRows;
    static MemoryProcessSelector mem;

    @BeforeAll
    static void loadArchive() {
        full = load(ARCHIVE, OswUtil.checkFileSubset(UNIX), null);
        net = Settings2.netData;
        flags = Settings2.flagsByIndex;
        newProcs = Settings2.processNamesC;
        topRows = Settings2.recordDatesB;
        mem = Settings2.processSelector;
    }

    /** main's call; switches: pidstat, pidstatd, iostat, top, netstat, ps, meminfo (main's defaults). */
    static Settings2 load(String dir, Settings opts, Period range, boolean... sw) {
        // The vmstat scan runs first, and its osName, version and the scan itself are handed to
        // generateReport.
        OswReportWriter scan = OswUtil.parseVmstat(dir, UNIX);
        // Any number of switches other than exactly seven falls back to the defaults, so passing
        // one to six switches silently has no effect.
        boolean[] s = sw.length == 7 ? sw : new boolean[] {true, false, true, true, true, true, true};
        // With no range, begin and end are null and a fresh Period is passed. With a range, its
        // own dates and the Period itself are passed.
        return OswUtil.generateReport(dir, UNIX, scan.osName, scan.version, opts, range == null ? null : range.beginDate,
                range == null ? null : range.endDate, scan, s[0], s[1], s[2], s[3], s[4], s[5], s[6], range == null ? new Period() : range);
    }

    static Date d(String hms) {
        try {
            // SimpleDateFormat here uses the default locale and time zone, which is why the locale
            // test builds its expected dates before switching locale.
            return new SimpleDateFormat("MMM dd HH:mm:ss yyyy").parse("Jan 15 " + hms + " 2024");
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static List<Date> dates(String... hms) {
        List<Date> l = new ArrayList<>();
        for (String t : hms) l.add(d(t));
        return l;
    }

    /**
     * Boxes the values as Double so the lists equal the loaders' List<Double>. Integer arguments
     * widen, so l(2, 1) holds 2.0 and 1.0.
     */
    static List<Double> l(double... v) {
        List<Double> l = new ArrayList<>();
        for (double x : v) l.add(x);
        return l;
    }

    static Settings files(String first, String last) {
        // Builds a start/stop file selection: name holds the first file to load and mode the last.
        Settings s = new Settings();
        s.enabled = true;
        s.name = first;
        s.mode = last;
        return s;
    }

    static SlowdownRecord flag(Map m, int i) {
        // An index with no entry gives a fresh SlowdownRecord, so checks on unflagged samples read
        // the default false instead of failing on null.
        return m.containsKey(i) ? (SlowdownRecord) m.get(i) : new SlowdownRecord();
    }

    @Test
    void archiveLoadFillsVmstatSeriesAndEveryDateList() {
        List<Date> six = dates("10:58:30", "10:59:00", "10:59:30", "11:00:00", "11:00:30", "11:01:00");
        // Every loader's date list must match the vmstat times, which ties all series to one
        // timeline.
        for (List x : new List[] {full.dates, full.iostatDates, full.nfsDates, full.rttDates, full.pidstatDates, net.netTimes})
            assertEquals(six, x);
        assertEquals(l(2, 1, 14, 3, 2, 1), full.runQueue);
        assertEquals(List.of(2), full.spikeIndices); // only 14 / 4 cores is above 3
        assertTrue(full.errorList.isEmpty());
        assertEquals(l(4012344, 4011900, 4009876, 4008800, 4008100, 4007654), full.memFree);
        assertEquals(l(8, 7, 12, 9, 8, 6), full.cpuUser);
        assertEquals(l(3, 2, 4, 3, 2, 2), full.cpuSystem);
        assertEquals(l(88, 90, 83, 87, 89, 91), full.cpuIdle);
        assertEquals(l(1, 1, 1, 1, 1, 1), full.cpuWaitIo);
        assertEquals(l(3100, 3050, 4200, 3300, 3150, 3080), full.interrupts);
        assertEquals(l(5200, 5150, 7800, 5400, 5250, 5180), full.contextSwitches);
        assertEquals(l(0, 0, 0, 0, 0, 0), full.swapUsed);
        assertEquals("Jan 15 10:58:30 2024", full.beginText);
        assertEquals("Jan 15 11:01:00 2024", full.endText);
        assertEquals("node1", full.outputDir);
        assertEquals("Linux", full.osName);
        assertEquals(4, full.intervalSeconds);
        assertEquals(8, full.sampleCount);
    }

    @Test
    void archiveLoadReadsTheEnglishMonthNamesUnderAnotherDefaultLocale() {
        List<Date> six = dates("10:58:30", "10:59:00", "10:59:30", "11:00:00", "11:00:30", "11:01:00");
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide, so the finally block restores it even when an assertion
        // fails, keeping later tests unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            Settings2 de = load(ARCHIVE, OswUtil.checkFileSubset(UNIX), null);
            for (List x : new List[] {de.dates, de.iostatDates, de.nfsDates, de.rttDates, de.pidstatDates, Settings2.netData.netTimes})
                assertEquals(six, x);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    void archiveLoadFillsIostatPidstatAndNfsSeries() {
        assertTrue(full.hasDisk);
        assertEquals(Set.of("sda", "sdb", "VolGroup00-LogVol00"), full.deviceIostats.keySet());
        // 19 is the length of "VolGroup00-LogVol00", the longest device name.
        assertEquals(19, full.deviceNameWidth);
        ResultLists sda = (ResultLists) full.deviceIostats.get("sda"), sdb = (ResultLists) full.deviceIostats.get("sdb");
        assertEquals(l(1.1, 1.2, 1.3, 1.4, 1.5, 1.6), sda.readsPerSec);
        assertEquals(l(20, 21, 22, 23, 24, 25), sda.writesPerSec);
        assertEquals(l(0.4, 0.41, 0.42, 0.43, 0.44, 0.45), sda.serviceTime);
        assertEquals(l(8, 9, 10, 11, 12, 13), sdb.percentBusy);
        assertEquals(l(6.5, 6.6, 6.7, 6.8, 6.9, 7.0), sdb.avgWait);
        assertEquals(l(440, 451, 462, 473, 484, 495), sdb.throughput);
        assertEquals(0.5, (Double) ((ResultLists) full.deviceIostats.get("VolGroup00-LogVol00")).readsPerSec.get(0));
        // 0.425 is the mean of sda's serviceTime: (0.40 + 0.41 + 0.42 + 0.43 + 0.44 + 0.45) / 6 =
        // 2.55 / 6.
        assertEquals(0.425, (Double) full.deviceServiceTimes.get("sda"), 1e-9);
        // 6.75 is the mean of sdb's avgWait: (6.5 + ... + 7.0) / 6 = 40.5 / 6.
        assertEquals(6.75, (Double) full.deviceWaitTimes.get("sdb"), 1e-9);

        // pidstat: the second block of each snapshot; "java" (2200) is the collector's own
        assertEquals(Set.of("4711", "4712"), full.ospidTotal.keySet());
        PriceSeries dbw = (PriceSeries) full.ospidTotal.get("4711");
        assertEquals("ora_dbw0_ORCL", dbw.label);
        assertEquals(l(2, 3, 4, 5, 6, 7), dbw.dates); // %usr
        assertEquals(l(2.5, 3.6, 4.7, 5.8, 6.9, 8.0), dbw.highPrices); // %CPU
        assertEquals(l(8, 9, 10, 11, 12, 13), dbw.primaryValues); // kB_rd/s
        assertEquals(l(40, 44, 48, 52, 56, 60), dbw.secondaryValues); // kB_wr/s
        // 10.5 is the mean of 4711's kB_rd/s values 8 to 13: 63 / 6.
        assertEquals(10.5, (Double) full.ospidReadsSorted.get("4711"), 1e-9);
        // Only the first key is checked, so the iteration order of this map is what is being
        // tested.
        assertEquals("4712", full.ospidWritesSorted.keySet().iterator().next());
        // 5.25 is the mean of 4711's %CPU values: 31.5 / 6.
        assertEquals(5.25, (Double) full.ospidTotalCpu.get("4711"), 1e-9);
        assertTrue(full.ospidWrites.isEmpty() && full.pidstatdDates.isEmpty()); // pidstatd is off by default

        assertEquals(Set.of("nfs1:/u01", "nfssrv.example.com:/export/backup"), full.nfsDevices.keySet());
        AppIoMetrics u01 = (AppIoMetrics) full.nfsDevices.get("nfs1:/u01");
        assertEquals(l(12, 13, 14, 15, 16, 17), u01.appReads);
        assertEquals(l(80, 82, 84, 86, 88, 90), u01.appWrites);
        assertEquals(l(25, 26, 27, 28, 29, 30), u01.ops);
        assertEquals(l(60, 61, 62, 63, 64, 65), ((AppIoMetrics) full.nfsDevices.get("nfssrv.example.com:/export/backup")).ops);
    }

    @Test
    void archiveLoadFillsTopPsNetstatAndTracerouteData() {
        // top: the rows of samples whose idle is 30 or less (25.5, 22.0, 12.5, 28.0, 27.5; not 85.0)
        Set<Double> idle = new TreeSet<>();
        for (Object o : topRows) idle.add(((DateHelper) o).total);
        assertEquals(new TreeSet<>(l(12.5, 22.0, 25.5, 27.5, 28.0)), idle);
        // The five low-idle samples give 15 rows in total.
        assertEquals(15, topRows.size());
        // flags by vmstat sample index: ora_dbw0 at 50% CPU or more (not at 11:00:30), kswapd0 at 55% as root
        // in the sample whose run queue is 14
        assertEquals(Set.of(0, 1, 2, 3, 5), flags.keySet());
        assertTrue(flag(flags, 5).daemonFlag && flag(flags, 2).rootOwned && flag(flags, 2).elevated && !flag(flags, 3).rootOwned);
        // ps: rows per snapshot, the D-state row, the new process (rman)
        assertEquals(5.0, full.dateValueMap.get(d("10:59:30")));
        assertEquals(4.0, full.dateValueMap.get(d("11:01:00")));
        assertEquals(6, full.dateValueMap.size());
        assertEquals(1, full.processRecords.size());
        assertEquals("4712", ((ProcessRecord) full.processRecords.get(0)).pid);
        assertEquals(1, newProcs.size());
        assertEquals("5120", ((ProcessRecord) newProcs.get(0)).pid);
        assertEquals("61234 kB", mem.pageTables); // meminfo: the first snapshot
        assertEquals("100", mem.hugePagesFree);

        assertFalse(full.modernNetstatLayout); // "#kernel" files go to the legacy Linux parser
        // Keys keep the leading space read from the legacy layout, so lookups must include it. The
        // modern layout test uses "eth0" without the space.
        assertEquals(Set.of(" eth0", " eth1"), net.interfaceStats.keySet());
        ItemLists eth0 = (ItemLists) net.interfaceStats.get(" eth0");
        assertEquals(l(654321, 655321, 656421, 657621, 658921, 660321), eth0.rxOk);
        assertEquals(l(543210, 544110, 545060, 546060, 547110, 548210), eth0.txOk);
        // Deltas are differences of successive cumulative counters, so six snapshots give five
        // values; for example 655321 - 654321 = 1000.
        assertEquals(l(1000, 1100, 1200, 1300, 1400), eth0.rxPacketDeltas);
        assertEquals(l(2000, 2100, 2200, 2300, 2400), net.ipInReceives);
        assertEquals(l(1800, 1900, 2000, 2100, 2200), net.ipOutRequests);
        assertEquals(l(7, 8, 9, 10, 11), net.tcpRetransSegs);
        assertEquals(l(600, 610, 620, 630, 640), net.udpInDatagrams);

        assertEquals(l(0.187, 0.191, 0.195, 0.201, 0.183, 0.179), full.ipRtts.get("node2-priv"));
        assertEquals(l(0.276, 0.281, 0.29, 0.268, 0.272, 0.285), full.ipRtts.get("node3-priv"));
        // Every round-trip time above is under 5 ms, so both nodes get status 0.
        assertEquals(Map.of("node2-priv", 0, "node3-priv", 0), full.rttStatusByNode);
    }

    @Test
    void modernNetstatLayoutGoesToTheLinuxParser() {
        Settings2 m = load("src/test/resources/archive-netstat-modern", new Settings(), null);
        NetstatResult n = Settings2.netData;
        assertTrue(m.modernNetstatLayout);
        assertEquals(dates("11:00:00", "11:00:30", "11:01:00"), n.netTimes);
        assertEquals(l(657621, 658921, 660321), ((ItemLists) n.interfaceStats.get("eth0")).rxOk);
        // These are also deltas between successive snapshots: resets received 40, 40, 40 give 0, 0
        // and resets sent 309, 314, 320 give 5, 6.
        assertEquals(l(2300, 2400), n.ipTotalPacketsReceived);
        assertEquals(l(0, 0), n.tcpEstabResets); // connection resets received: 40, 40, 40
        assertEquals(l(5, 6), n.tcpOutRsts); // resets sent: 309, 314, 320
    }

    @Test
    void aixIostatDeviceTakesItsQueueAvgtimeAsWait() {
        Settings2 a = load("src/test/resources/archive-aix", new Settings(), null);
        ResultLists hdisk0 = (ResultLists) a.deviceIostats.get("hdisk0"), hdisk1 = (ResultLists) a.deviceIostats.get("hdisk1");
        assertEquals(l(15, 30), hdisk0.avgWait);
        assertEquals(l(1, 2), hdisk1.avgWait);
        assertEquals(l(12, 14), hdisk0.percentBusy);
    }

    @Test
    void chmLoadFillsItsSeries() {
        // collect reads the CHM file directly, with no vmstat scan first. Null begin and end dates
        // load every sample.
        Settings2 c = OswUtil.collect(CHM, UNIX, null, null);
        assertEquals(dates("10:58:30", "10:58:35", "10:58:40", "10:58:45"), c.dates);
        assertEquals(c.dates, c.iostatDates);
        assertEquals(l(2, 1, 14, 3), c.runQueue);
        assertEquals(l(87.5, 90.0, 83.0, 88.5), c.cpuIdle);
        assertEquals(l(8.5, 6.5, 12.0, 7.5), c.cpuUser);
        assertEquals(l(3.0, 2.5, 4.0, 3.0), c.cpuSystem);
        assertEquals(l(4012344, 4011900, 4009876, 4008800), c.memFree);
        assertEquals(l(3100, 3050, 4200, 3300), c.interrupts);
        assertEquals(l(5200, 5150, 7800, 5400), c.contextSwitches);
        assertEquals(301.0, c.dateValueMap.get(d("10:58:30")));
        assertEquals(305.0, c.dateValueMap.get(d("10:58:40")));
        ResultLists sda = (ResultLists) c.deviceIostats.get("sda");
        assertEquals(l(11, 12, 13, 14), sda.firstRates); // ior
        assertEquals(l(200, 210, 220, 230), sda.secondRates); // iow
        assertEquals(l(2.4, 2.5, 2.6, 2.7), sda.avgWait);
        assertEquals(l(3.1, 3.3, 3.5, 3.7), sda.percentBusy);
        assertEquals(l(0.9, 0.9, 0.9, 0.9), ((ResultLists) c.deviceIostats.get("sdb")).serviceTime);
        // The CHM load publishes its network interfaces in Settings2.report rather than in
        // netData.
        NetworkInterfaceStats eth0 = (NetworkInterfaceStats) Settings2.report.interfaceMap.get("eth0");
        assertEquals(l(120.5, 121.5, 122.5, 123.5), eth0.netrrValues);
        assertEquals(l(900, 910, 920, 930), eth0.pktsInValues);
        assertEquals("node1", c.outputDir);
        assertEquals("Jan 15 10:58:30 2024", c.beginText);
        assertEquals("Jan 15 10:58:45 2024", c.endText);
        assertEquals(4, c.intervalSeconds);
        assertEquals(8, c.sampleCount);
        // The CHM run queue 14 also sits at index 2, so the same spike index and elevated flag
        // appear as in the archive load.
        assertEquals(List.of(2), c.spikeIndices);
        assertTrue(flag(Settings2.flagsByIndex, 2).elevated);
    }

    @Test
    void archiveScanReportsWhatMainChecks(@TempDir Path tmp) throws Exception {
        OswReportWriter s = OswUtil.parseVmstat(ARCHIVE, UNIX);
        assertTrue(s.directoryExists && s.hasVmstatFiles && !s.multipleNodes && !s.hasCompressedFiles);
        assertEquals("v8.4.0", s.version);
        assertEquals("Linux", s.osName);
        s = OswUtil.parseVmstat("src/test/resources/no-such-archive", UNIX);
        assertFalse(s.directoryExists || s.hasVmstatFiles);
        s = OswUtil.parseVmstat("src/test/resources/chm", UNIX);
        assertTrue(s.directoryExists);
        assertFalse(s.hasVmstatFiles);
        // The temporary archive holds one plain vmstat file and one gzipped file whose name starts
        // with a different node. That is expected to set both multipleNodes and
        // hasCompressedFiles.
        Path v = Files.createDirectories(tmp.resolve("oswvmstat"));
        Files.copy(new File(ARCHIVE, "oswvmstat/node1_vmstat_24.01.15.1000.dat").toPath(), v.resolve("node1_vmstat_24.01.15.1000.dat"));
        Files.writeString(v.resolve("node2_vmstat_24.01.15.1000.dat.gz"), "x");
        s = OswUtil.parseVmstat(tmp.toString(), UNIX);
        assertTrue(s.hasVmstatFiles && s.multipleNodes && s.hasCompressedFiles);
    }

    @Test
    void beginEndRangeNarrowsEveryLoader() {
        // The range keeps 10:59:00 through 11:00:30 inclusive, so four of the six samples remain.
        Period r = ArchiveScanner.findTimeRange(ARCHIVE, UNIX, d("10:59:00"), d("11:00:30"));
        Settings2 a = load(ARCHIVE, new Settings(), r);
        List<Date> four = dates("10:59:00", "10:59:30", "11:00:00", "11:00:30");
        for (List x : new List[] {a.dates, a.iostatDates, a.nfsDates, a.rttDates, a.pidstatDates, Settings2.netData.netTimes})
            assertEquals(four, x);
        assertEquals(l(1, 14, 3, 2), a.runQueue);
        assertEquals(l(1.2, 1.3, 1.4, 1.5), ((ResultLists) a.deviceIostats.get("sda")).readsPerSec);
        assertEquals(l(13, 14, 15, 16), ((AppIoMetrics) a.nfsDevices.get("nfs1:/u01")).appReads);
        assertEquals(l(0.191, 0.195, 0.201, 0.183), a.ipRtts.get("node2-priv"));
        assertEquals(l(9, 10, 11, 12), ((PriceSeries) a.ospidTotal.get("4711")).primaryValues);
        assertEquals(four, new ArrayList<>(new TreeSet<>(a.dateValueMap.keySet())));
        assertEquals("Jan 15 10:59:00 2024", a.beginText);
        assertEquals("Jan 15 11:00:30 2024", a.endText);
        assertEquals(List.of(1), a.spikeIndices); // the mark passes index the narrowed series, and so does top
        // The full load's flag indices 1, 2 and 3 become 0, 1 and 2 in the narrowed series, and
        // its indices 0 and 5 fall outside the range.
        assertEquals(Set.of(0, 1, 2), Settings2.flagsByIndex.keySet());
        assertTrue(flag(Settings2.flagsByIndex, 0).daemonFlag && flag(Settings2.flagsByIndex, 1).rootOwned);

        // The CHM range comes from a different finder, and collect takes its begin and end dates
        // directly rather than the Period.
        r = OswReportWriter.findValidTimeRange(CHM, UNIX, d("10:58:35"), d("10:58:40"));
        Settings2 c = OswUtil.collect(CHM, UNIX, r.beginDate, r.endDate);
        assertEquals(dates("10:58:35", "10:58:40"), c.dates);
        assertEquals(l(1, 14), c.runQueue);
        assertEquals(l(12, 13), ((ResultLists) c.deviceIostats.get("sda")).firstRates);
    }

    @Test
    void startStopFilesSelectTheFilesLoaded() {
        assertFalse(OswUtil.checkFileSubset(UNIX).enabled); // no start.log in the working directory
        // The 1100 file exists in the archive and the 0900 file does not.
        assertTrue(OswUtil.checkFileFound("node1_vmstat_24.01.15.1100.dat", ARCHIVE, UNIX));
        assertFalse(OswUtil.checkFileFound("node1_vmstat_24.01.15.0900.dat", ARCHIVE, UNIX));

        String first = "node1_vmstat_24.01.15.1000.dat";
        // The same file as first and last limits every loader to that file's three snapshots.
        Settings2 a = load(ARCHIVE, files(first, first), null);
        List<Date> three = dates("10:58:30", "10:59:00", "10:59:30");
        for (List x : new List[] {a.dates, a.iostatDates, a.nfsDates, a.rttDates, a.pidstatDates, Settings2.netData.netTimes})
            assertEquals(three, x);
        assertEquals(3, a.dateValueMap.size());
        assertEquals("Jan 15 10:59:30 2024", a.endText);

        a = load(ARCHIVE, files("node1_vmstat_24.01.15.1100.dat", "none"), null);
        three = dates("11:00:00", "11:00:30", "11:01:00");
        for (List x : new List[] {a.dates, a.iostatDates, a.nfsDates, a.rttDates, a.pidstatDates, Settings2.netData.netTimes})
            assertEquals(three, x);
        assertEquals(l(3, 2, 1), a.runQueue);
        assertEquals(l(11, 12, 13), ((PriceSeries) a.ospidTotal.get("4711")).primaryValues);
        assertEquals(l(0.201, 0.183, 0.179), a.ipRtts.get("node2-priv")); // hosts come from the start file
    }

    @Test
    void switchesChooseTheLoaders() {
        // pidstat, iostat, top, netstat, ps and meminfo off; pidstatd on
        Settings2 a = load(ARCHIVE, new Settings(), null, false, true, false, false, false, false, false);
        assertEquals(l(2, 1, 14, 3, 2, 1), a.runQueue);
        assertTrue(a.ospidTotal.isEmpty() && a.pidstatDates.isEmpty() && a.deviceIostats.isEmpty() && !a.hasDisk);
        assertTrue(a.dateValueMap.isEmpty() && Settings2.recordDatesB.isEmpty() && Settings2.netData.netTimes.isEmpty());
        // With pidstatd on, its dates match the six vmstat dates of the first load.
        assertEquals(full.dates, a.pidstatdDates);
        PriceSeries dbw = (PriceSeries) a.ospidWrites.get("4711");
        assertEquals(l(8, 9, 10, 11, 12, 13), dbw.primaryValues);
        assertEquals(l(48, 52, 56, 60, 64, 68), dbw.secondaryValues);
        assertEquals(Set.of("4711", "4712"), a.ospidWrites.keySet());
        // 58.0 is the mean of 4711's secondaryValues: (48 + 52 + 56 + 60 + 64 + 68) / 6 = 348 / 6.
        assertEquals(58.0, (Double) a.ospidWritesAll.get("4711"), 1e-9);
    }

    @Test
    void markPassesFlagOnlyPastTheirThresholds(@TempDir Path tmp) throws Exception {
        // cores 4: run queue/4 > 3 elevated, > 6 severe; idle < 5 low, 0 zero; sy > 29 mid, >= 50 high;
        // wa > 8 near ten, >= 10 above ten; si >= 25 high; so > 0 positive; a gap over 1.15 x 30 s
        String[][] rows = {{"10:58:30", "12 0 5 29 8 24 0"}, {"10:59:04", "13 0 4 30 9 25 1"},
            {"10:59:39", "24 0 0 49 10 0 0"}, {"11:00:09", "25 0 90 50 1 0 0"}, {"11:01:09", "1 0 90 1 1 0 0"}};
        StringBuilder f = new StringBuilder("Linux OSWbb v8.4.0 node1\nSNAP_INTERVAL 30\nCPU_CORES 4\nVCPUS 8\nOSWBB_ARCHIVE_DEST /x\n");
        for (String[] r : rows) {
            String[] v = r[1].split(" ");
            // Each row string lists r, b, id, sy, wa, si and so; the format places them in vmstat
            // column order (r b ... si so ... sy id wa), and each snapshot gets three identical
            // rows.
            String row = String.format(" %s %s 0 4000000 20480 6121456 %s %s 3 60 900 1500 3 %s %s %s 0\n", v[0], v[1], v[5], v[6], v[3], v[2], v[4]);
            f.append("zzz ***Mon Jan 15 ").append(r[0]).append(" UTC 2024\nprocs\n r b swpd free buff cache si so bi bo in cs us sy id wa st\n")
                    .append(row).append(row).append(row);
        }
        Files.writeString(Files.createDirectories(tmp.resolve("oswvmstat")).resolve("node1_vmstat_24.01.15.1000.dat"), f.toString());
        // traceroute status per node: 0 up to 5 ms, 1 above, 3 for a time that is not a number
        Files.writeString(Files.createDirectories(tmp.resolve("oswprvtnet")).resolve("node1_prvtnet_24.01.15.1000.dat"),
                "Linux OSWbb v8.4.0 node1\nzzz ***Mon Jan 15 10:58:30 UTC 2024\n" + "traceroute to a (10.0.0.1)\n 1  a (10.0.0.1)  9 ms  9 ms  5.0 ms\n"
                + "traceroute to b (10.0.0.2)\n 1  b (10.0.0.2)  1 ms  1 ms  5.01 ms\n" + "traceroute to c (10.0.0.3)\n 1  c (10.0.0.3)  1 ms !H  1 ms !H  1 ms !H\n");
        Settings2 a = load(tmp.toString(), new Settings(), null);
        // Worked thresholds with 4 cores: run queue 12 gives 3.0, which is not above 3; 13 gives
        // 3.25, elevated; 24 gives 6.0, still only elevated; 25 gives 6.25, severe and not
        // elevated.
        assertEquals(Map.of("a", 0, "b", 1, "c", 3), a.rttStatusByNode);
        assertEquals(Map.of("a", l(5.0), "b", l(5.01), "c", l(-200)), a.ipRtts);
        assertEquals(l(12, 13, 24, 25, 1), a.runQueue);
        assertEquals(List.of(1, 2), a.spikeIndices);
        assertEquals(List.of(3), a.errorList);
        assertEquals(List.of(2, 3), a.continuedHighIndices);
        HashMap m = Settings2.flagsByIndex;
        SlowdownRecord s0 = flag(m, 0), s1 = flag(m, 1), s2 = flag(m, 2), s3 = flag(m, 3);
        // Sample 0 sits exactly on each boundary (id 5, sy 29, wa 8, si 24, so 0), so none of its
        // flags are set.
        assertFalse(s0.elevated || s0.lowRange || s0.zeroValue || s0.midRange || s0.nearTen || s0.quarterHigh || s0.positive);
        assertTrue(s1.elevated && s1.lowRange && s1.midRange && s1.nearTen && s1.quarterHigh && s1.positive && !s1.severe);
        assertTrue(s2.elevated && !s2.severe && s2.zeroValue && s2.midRange && s2.aboveTen && !s2.quarterHigh && !s2.positive);
        assertTrue(s3.severe && !s3.elevated && s3.highRange && !s3.lowRange && !s3.aboveTen && !s3.nearTen);
        // gaps 34 s (not flagged), 35 s (sample 1) and 60 s (sample 3); the longest gap comes first
        assertEquals(Set.of(1, 3), Settings2.intervalsByIndex.keySet());
        assertEquals(60, flag(Settings2.intervalsByIndex, 3).gapSeconds);
        assertEquals(3, Settings2.loadSeries.keySet().iterator().next());
    }

    @Test
    void reloadInOneJvmGivesTheSameData() {
        // With no start.log present, new Settings() selects the same files as the first load, so
        // the results must match it.
        Settings2 a = load(ARCHIVE, new Settings(), null);
        assertEquals(full.runQueue, a.runQueue);
        assertEquals(full.ipRtts, a.ipRtts);
        assertEquals(flags.keySet(), Settings2.flagsByIndex.keySet());
        assertEquals(1, Settings2.processNamesC.size()); // only rman is new, as in the first load
        // After two CHM collects in a row the list is empty; loads reassign this static, so it is
        // read right after the last collect.
        OswUtil.collect(CHM, UNIX, null, null);
        OswUtil.collect(CHM, UNIX, null, null);
        assertEquals(0, Settings2.processNamesC.size());
    }
}
