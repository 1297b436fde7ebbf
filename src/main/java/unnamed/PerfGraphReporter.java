/*
 * Turns collected performance series into plot data files by passing pairs of a time list and a
 * value list to PlotExporter.writeDataFile under a fixed label. Queue, CPU and memory series come
 * from Settings2 on settings.dates. Disk series use settings.iostatDates, network series use the
 * static Settings2.netData.netTimes, and application I/O uses settings.nfsDates. Every call passes
 * the same settings.chartStartIndex and settings.chartEndIndex plus the caller's calledFrom and
 * forcePrint, so the chart window must be set in Settings2 before a report method runs. The
 * methods only read their inputs and keep nothing between calls.
 */
package unnamed;

import java.util.ArrayList;

/**
 * All members are static; each report method takes the Settings2 that carries the time axes and
 * chart window, and makes one writeDataFile call per series it emits.
 */
public final class PerfGraphReporter {
    private static boolean queueWarned = false;
    private static boolean memoryWarned = false;

    /**
     * Writes the run, block and wait queue series, the CPU idle, system, user and user-io series,
     * the interrupt series and the context switch series, all plotted against settings.dates. A
     * series with no samples is skipped, so an empty list yields no file rather than an empty one.
     */
    public static void reportQueues(Settings2 settings, boolean forcePrint, String calledFrom) {
        // Each block checks size() before writing, so a series that collected nothing produces no
        // call. The nine checks are independent, so an empty run queue does not stop the block
        // queue, wait queue or CPU series that follow.
        if (settings.runQueue.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.runQueue, "RunQueue",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The block and wait queue series are paired with the same settings.dates list as the run
        // queue, so all three are written on one time axis.
        if (settings.blockQueue.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.blockQueue, "BlockQueue",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (settings.waitQueue.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.waitQueue, "WaitQueue",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The four CPU series share settings.dates and the chartStartIndex and chartEndIndex
        // window with the queue series above.
        if (settings.cpuIdle.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.cpuIdle, "CpuIdle",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (settings.cpuSystem.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.cpuSystem, "CpuSystem",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (settings.cpuUser.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.cpuUser, "CpuUser",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The cpuWaitIo list is written under the label "CpuUserIo". Anything that looks for this
        // output by label must use that string, not a name built from the field.
        if (settings.cpuWaitIo.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.cpuWaitIo, "CpuUserIo",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // Interrupts and context switches close the method; context switches go out under the
        // short label "CS" rather than a name spelled like the field.
        if (settings.interrupts.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.interrupts, "Interrupts",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (settings.contextSwitches.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.contextSwitches, "CS",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
    }

    /**
     * Writes the free memory, scan rate, page in, page out and swap series against settings.dates,
     * skipping each one that holds no samples.
     */
    public static void reportMemory(Settings2 settings, boolean forcePrint, String calledFrom) {
        // As in reportQueues, the size() guard runs before each write, so an empty memFree list
        // skips only this series and the scan rate check still runs.
        if (settings.memFree.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.memFree, "MemoryFree",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // Scan rate shares settings.dates with free memory, so both are written on the same axis
        // and window as the queue and CPU series.
        if (settings.scanRate.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.scanRate, "ScanRate",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }

        // Page in and page out each have their own guard, so a host that records only one of them
        // still gets that one written.
        if (settings.pageInRate.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.pageInRate, "PageInRate",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (settings.pageOutRate.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.pageOutRate, "PageOutRate",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // swapUsed is written under "MemorySwap" and comes last. Because the calls run in order,
        // every earlier memory series has already been passed on before this one is reached.
        if (settings.swapUsed.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.dates, settings.swapUsed, "MemorySwap",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
    }

    /**
     * Writes six per-disk series against settings.iostatDates, each labelled with diskName as a
     * prefix, for example "sda_ReadsPerSecs" for a disk named sda. No series is checked for
     * emptiness here, so all six calls always run even when a list is empty. extraLabel is not
     * used.
     */
    public static void reportDiskIo(Settings2 settings, boolean forcePrint, String calledFrom, String diskName, ResultLists diskOsLists, String extraLabel) {
        // The six writes run in a fixed order: reads, writes, service time, average wait, percent
        // busy and throughput. All of them use settings.iostatDates rather than settings.dates, so
        // these lists are paired with the iostat sample times instead of the queue and CPU axis.
        String hostName = settings.outputDir;
        String fname = "OSWg_" + diskName + "_OS_IO_RPS.gif";
        // diskOsLists must not be null, or the first field access throws before anything is
        // written. An empty diskName leaves the bare suffix, such as "_ReadsPerSecs", and a null
        // diskName gives "null_ReadsPerSecs" through string concatenation.
        PlotExporter.writeDataFile(settings.iostatDates, diskOsLists.readsPerSec, diskName + "_ReadsPerSecs",
                settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        hostName = settings.outputDir;
        fname = "OSWg_" + diskName + "_OS_IO_WPS.gif";
        PlotExporter.writeDataFile(settings.iostatDates, diskOsLists.writesPerSec, diskName + "_WritesPerSecs",
                settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        hostName = settings.outputDir;
        fname = "OSWg_" + diskName + "_OS_IO_ST.gif";
        // Service time and average wait use the short suffixes "_ST" and "_WA", so a disk named
        // sdb gives "sdb_ST" and "sdb_WA".
        PlotExporter.writeDataFile(settings.iostatDates, diskOsLists.serviceTime, diskName + "_ST",
                settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        hostName = settings.outputDir;
        fname = "OSWg_" + diskName + "_OS_IO_WA.gif";
        PlotExporter.writeDataFile(settings.iostatDates, diskOsLists.avgWait, diskName + "_WA",
                settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        hostName = settings.outputDir;
        fname = "OSWg_" + diskName + "_OS_IO_PB.gif";
        // Percent busy and throughput end the sequence with labels such as "sda_Busy" and
        // "sda_Throughput". Only the label changes between these calls; the time axis and window
        // stay the same.
        PlotExporter.writeDataFile(settings.iostatDates, diskOsLists.percentBusy, diskName + "_Busy",
                settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        hostName = settings.outputDir;
        fname = "OSWg_" + diskName + "_OS_IO_TP.gif";
        PlotExporter.writeDataFile(settings.iostatDates, diskOsLists.throughput, diskName + "_Throughput",
                settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
    }

    /**
     * Writes the receive and transmit counters of one network interface against the shared
     * Settings2.netData.netTimes, each label being iface plus a suffix such as "_RX-OK". The
     * eight receive and transmit series are written without an emptiness check.
     */
    public static void reportNetInterfaces(Settings2 settings, boolean forcePrint, String calledFrom, String iface, ItemLists iface2) {
        // The time axis comes from the static Settings2.netData and not from settings, so every
        // interface reported in a run shares one netTimes list. iface2 supplies only the value
        // lists.
        ArrayList rtime = Settings2.netData.netTimes;
        String hostName = settings.outputDir;
        // The receive writes go in the order OK, error, drop and overrun. A call for eth0
        // therefore emits "eth0_RX-OK" first and "eth0_RX-OVR" fourth.
        PlotExporter.writeDataFile(rtime, iface2.rxOk, iface + "_RX-OK", settings.chartStartIndex, settings.chartEndIndex,
                calledFrom, forcePrint);
        hostName = settings.outputDir;
        PlotExporter.writeDataFile(rtime, iface2.rxErr, iface + "_RX-ERR", settings.chartStartIndex, settings.chartEndIndex,
                calledFrom, forcePrint);
        hostName = settings.outputDir;
        PlotExporter.writeDataFile(rtime, iface2.rxDrop, iface + "_RX-DRP", settings.chartStartIndex, settings.chartEndIndex,
                calledFrom, forcePrint);
        hostName = settings.outputDir;
        PlotExporter.writeDataFile(rtime, iface2.rxOvr, iface + "_RX-OVR", settings.chartStartIndex, settings.chartEndIndex,
                calledFrom, forcePrint);
        hostName = settings.outputDir;
        // The transmit labels mirror the receive ones with TX in place of RX, keeping the suffixes
        // OK, ERR, DRP and OVR in the same order. "eth0_TX-OVR" is the eighth write.
        PlotExporter.writeDataFile(rtime, iface2.txOk, iface + "_TX-OK", settings.chartStartIndex, settings.chartEndIndex,
                calledFrom, forcePrint);
        hostName = settings.outputDir;
        PlotExporter.writeDataFile(rtime, iface2.txErr, iface + "_TX-ERR", settings.chartStartIndex, settings.chartEndIndex,
                calledFrom, forcePrint);
        hostName = settings.outputDir;
        PlotExporter.writeDataFile(rtime, iface2.txDrop, iface + "_TX-DRP", settings.chartStartIndex, settings.chartEndIndex,
                calledFrom, forcePrint);
        hostName = settings.outputDir;
        PlotExporter.writeDataFile(rtime, iface2.txOvr, iface + "_TX-OVR", settings.chartStartIndex, settings.chartEndIndex,
                calledFrom, forcePrint);

        // The input error, output error and collision series are written only when osName is
        // exactly "SunOS" or "AIX"; equals is case-sensitive, so any other spelling skips them.
        // osName must not be null here or equals throws.
        if (settings.osName.equals("SunOS") || settings.osName.equals("AIX")) {
            // These three writes take inErrors, outErrors and collisions from iface2, giving
            // labels such as "eth0_COLLISIONS". On any other osName value those lists are never
            // passed to writeDataFile.
            hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, iface2.inErrors, iface + "_INPUT_ERRS", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
            hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, iface2.outErrors, iface + "_OUTPUT_ERRS", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
            hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, iface2.collisions, iface + "_COLLISIONS", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
    }

    /**
     * Writes the IP, UDP and TCP counters from the static Settings2.netData under one naming
     * scheme, skipping every empty series. The time axis is the shared netTimes for all of them.
     */
    public static void reportLegacyIpTcpUdp(Settings2 settings, boolean forcePrint, String calledFrom) {
        // rtime refers to the static netData list, not to anything held in settings, so every
        // series here is plotted on that one time axis.
        ArrayList rtime = Settings2.netData.netTimes;
        // Labels here are plain counter names such as "IpOutRequests". reportIpTcpUdp writes many
        // of the same netData lists under prefixed labels such as "IP_RequestsSentOut", so the
        // method the caller picks decides the naming.
        if (Settings2.netData.ipOutRequests.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipOutRequests, "IpOutRequests", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipInReceives.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipInReceives, "IpInReceives", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        // Each IP counter is guarded on its own, so a source that fills only some of
        // ipFragCreates, ipFragOks, ipInDiscards and ipReasmFails still gets those written.
        if (Settings2.netData.ipFragCreates.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragCreates, "IpFragCreates", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        // ipFragOks goes out as "IpFragOKs", with an upper-case OK unlike the field. The label
        // string, not the field name, is what reaches writeDataFile.
        if (Settings2.netData.ipFragOks.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragOks, "IpFragOKs", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipInDiscards.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipInDiscards, "IpInDiscards", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipReasmFails.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipReasmFails, "IpReasmFails", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The two fragmentation rate series use descriptive labels instead of field names:
        // "IpFragmentationReceivedRate" and "IPFragmentationSentOutRate", the second starting with
        // an upper-case IP.
        if (Settings2.netData.ipFragRecvRate.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragRecvRate, "IpFragmentationReceivedRate",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipFragSentRate.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragSentRate, "IPFragmentationSentOutRate",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }

        // The six UDP series follow the IP block, and each keeps its own guard, so checksum or
        // buffer error lists that stay empty are left out.
        if (Settings2.netData.udpInDatagrams.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpInDatagrams, "UdpInDatagrams", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpOutDatagrams.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpOutDatagrams, "UdpOutDatagrams", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpInErrors.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpInErrors, "UdpInErrors", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpInCsumErrors.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpInCsumErrors, "UdpInCsumErrors", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpRcvbufErrors.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpRcvbufErrors, "UdpRcvbufErrors", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpSndbufErrors.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpSndbufErrors, "UdpSndbufErrors",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The TCP series come last. As in the IP and UDP blocks, only netData lists are read;
        // settings supplies only the chart window passed to each write.
        if (Settings2.netData.tcpInSegs.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpInSegs, "TcpInSegs", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpOutSegs.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpOutSegs, "TcpOutSegs", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpRetransSegs.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpRetransSegs, "TcpRetransSegs",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpOutRsts.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpOutRsts, "TcpOutRsts", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        // Established resets and failed attempts keep the field-style labels "TcpEstabResets" and
        // "TcpAttemptFails" here, unlike the prefixed names reportIpTcpUdp gives them.
        if (Settings2.netData.tcpEstabResets.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpEstabResets, "TcpEstabResets",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpAttemptFails.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpAttemptFails, "TcpAttemptFails",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // tcpRetranErrorRate is the only TCP series here named as a rate. It is guarded like the
        // rest and is written last.
        if (Settings2.netData.tcpRetranErrorRate.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpRetranErrorRate, "TcpRetranErrorRate",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
    }

    /**
     * Writes the IP, UDP and TCP lists of the static Settings2.netData under prefixed labels such
     * as "IP_InErrors", "UDP_Dropped" and "TCP_InSegs", skipping each empty list. It reads 39
     * netData lists against 21 in reportLegacyIpTcpUdp, and the two sets only partly overlap. For
     * example, ipInDiscards, ipReasmFails and the UDP buffer errors are read only by the legacy
     * method.
     */
    public static void reportIpTcpUdp(Settings2 settings, boolean forcePrint, String calledFrom) {
        // As in the legacy method, every series is plotted on the static netTimes list, so each
        // netData list written here is paired with that one time axis.
        ArrayList rtime = Settings2.netData.netTimes;
        if (Settings2.netData.ipOutRequests.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipOutRequests, "IP_RequestsSentOut", settings.chartStartIndex,
                    settings.chartEndIndex, calledFrom, forcePrint);
        }
        // ipInReceives goes out under "IP_TotalPacketsReceived", not a name built from the field.
        if (Settings2.netData.ipInReceives.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipInReceives, "IP_TotalPacketsReceived", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The checksum and fragment drop series have no legacy counterpart; each is written only
        // once it holds at least one sample.
        if (Settings2.netData.ipBadHeaderChecksum.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipBadHeaderChecksum, "IP_BadHeaderChecksum", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipFragDropped.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragDropped, "IP_FragmentsDropped", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipFragCreates.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragCreates, "IP_FragmentsCreated", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipFragOks.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragOks, "IP_FragmentsReceived", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipFragDroppedAfter.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragDroppedAfter, "IP_FragmentsDroppedAfter", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The receive and send fragmentation rates are labelled "IP_Fragmentation 1" and
        // "IP_Fragmentation 2". These are the only labels in this class that contain a space.
        if (Settings2.netData.ipFragRecvRate.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragRecvRate, "IP_Fragmentation 1", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipFragSentRate.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragSentRate, "IP_Fragmentation 2", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipTotalPacketsReceived.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipTotalPacketsReceived, "IP_TotalPacketsReceived", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // ipRequestsSentOut2 is a separate list from ipOutRequests and has its own guard, so
        // either may be written without the other.
        if (Settings2.netData.ipRequestsSentOut2.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipRequestsSentOut2, "IP_RequestsSentOut", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipInErrors.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipInErrors, "IP_InErrors", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipFragPackets.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipFragPackets, "IP_FragPackets", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.ipReasPackets.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipReasPackets, "IP_ReasPackets", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // ipReasFailes is written as "IP_ReasFailes", spelled like the field; it closes the
        // fifteen IP series.
        if (Settings2.netData.ipReasFailes.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.ipReasFailes, "IP_ReasFailes", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The UDP block reads eight netData lists. udpInCsumErrors appears here as
        // "UDP_BadHeaderChecksums" but as "UdpInCsumErrors" in reportLegacyIpTcpUdp.
        if (Settings2.netData.udpInDatagrams.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpInDatagrams, "UDP_InDatagrams", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpOutDatagrams.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpOutDatagrams, "UDP_OutDatagrams", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpDropped.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpDropped, "UDP_Dropped", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpBroadcastDropped.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpBroadcastDropped, "UDP_BroadcastDropped", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The socket overflow, input error and output error lists are read only by this method,
        // not by the legacy one.
        if (Settings2.netData.udpSocketOverflows.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpSocketOverflows, "UDP_SocketOverflows", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpInCsumErrors.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpInCsumErrors, "UDP_BadHeaderChecksums", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpInputErrors.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpInputErrors, "UDP_InputErrors", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.udpOutputErrors.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.udpOutputErrors, "UDP_OutputErrors", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The sixteen TCP series start with segments, retransmits, resets and failed attempts.
        // tcpEstabResets is labelled "TCP_ConnResetsReceived" and tcpOutRsts "TCP_ResetsSent", so
        // the reset labels differ from their field names.
        if (Settings2.netData.tcpInSegs.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpInSegs, "TCP_InSegs", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpOutSegs.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpOutSegs, "TCP_OutSegs", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpRetransSegs.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpRetransSegs, "TCP_RetransSegs", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpEstabResets.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpEstabResets, "TCP_ConnResetsReceived", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpOutRsts.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpOutRsts, "TCP_ResetsSent", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpAttemptFails.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpAttemptFails, "TCP_FailedConnAttempts", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // From here on, the series have no counterpart in reportLegacyIpTcpUdp except
        // tcpRetranErrorRate, which both methods write; here it appears as "TCP_RetranErrorRate".
        if (Settings2.netData.tcpCompletelyDupPckts.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpCompletelyDupPckts, "TCP_CompletelyDupPckts", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpRetransTimeouts.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpRetransTimeouts, "TCP_RetransTimeouts", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpRetranErrorRate.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpRetranErrorRate, "TCP_RetranErrorRate", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The in-order and out-of-order segment and byte series come in pairs: segments first,
        // then bytes.
        if (Settings2.netData.tcpInOrderSegs.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpInOrderSegs, "TCP_InOrderSegs", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpInUnOrderSegs.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpInUnOrderSegs, "TCP_InUnOrderSegs", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpInOrderBytes.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpInOrderBytes, "TCP_InOrderBytes", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpInUnOrderBytes.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpInUnOrderBytes, "TCP_InUnOrderBytes", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpOutDataSegs.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpOutDataSegs, "TCP_OutDataSegs", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (Settings2.netData.tcpOutDataBytes.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpOutDataBytes, "TCP_OutDataBytes",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // tcpRetransBytes is the last series; when its list is empty, the method returns without a
        // further call.
        if (Settings2.netData.tcpRetransBytes.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(rtime, Settings2.netData.tcpRetransBytes, "TCP_RetransBytes",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
    }

    /**
     * Writes the application I/O series of one instance against settings.nfsDates, each label
     * prefixed by instanceBase, for example "db1_OpsPerSecs" for an instanceBase of db1. Series
     * with no samples are skipped.
     */
    public static void reportAppIo(Settings2 settings, AppIoMetrics appIoMetrics, boolean forcePrint, 
                                  String calledFrom, String instanceBase) {
        // appIoMetrics must not be null, since its lists are read directly. Each of the nine lists
        // is checked on its own, so an instance db1 with only ops filled yields just
        // "db1_OpsPerSecs".
        if (appIoMetrics.appReads.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.nfsDates, appIoMetrics.appReads, instanceBase + "_AppReadsPerSecs",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (appIoMetrics.appWrites.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.nfsDates, appIoMetrics.appWrites, instanceBase + "_AppWritesPerSecs",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // Directory reads and writes follow the application pair with the same axis and window,
        // giving labels such as "db1_DirReadsPerSecs".
        if (appIoMetrics.dirReads.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.nfsDates, appIoMetrics.dirReads, instanceBase + "_DirReadsPerSecs",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (appIoMetrics.dirWrites.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.nfsDates, appIoMetrics.dirWrites, instanceBase + "_DirWritesPerSecs",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // Server reads and writes come next, with labels such as "db1_SvrReadsPerSecs". A null
        // instanceBase would make each label start with "null".
        if (appIoMetrics.svrReads.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.nfsDates, appIoMetrics.svrReads, instanceBase + "_SvrReadsPerSecs",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (appIoMetrics.svrWrites.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.nfsDates, appIoMetrics.svrWrites, instanceBase + "_SvrWritesPerSecs",
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        // The three operation series close the method in the order total, read, write. All nine
        // share settings.nfsDates, unlike the disk series, which use settings.iostatDates.
        if (appIoMetrics.ops.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.nfsDates, appIoMetrics.ops, instanceBase + "_OpsPerSecs", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (appIoMetrics.readOps.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.nfsDates, appIoMetrics.readOps, instanceBase + "_ReadOpsPerSecs", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
        if (appIoMetrics.writeOps.size() > 0) {
            String hostName = settings.outputDir;
            PlotExporter.writeDataFile(settings.nfsDates, appIoMetrics.writeOps, instanceBase + "_WriteOpsPerSecs", 
                    settings.chartStartIndex, settings.chartEndIndex, calledFrom, forcePrint);
        }
    }

}
