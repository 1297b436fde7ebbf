package unnamed;

import java.util.ArrayList;

/**
 * Turns the collected performance series into plot data files, one PlotExporter.writeDataFile call
 * per series; every method is static and shares the plot size held in the given settings.
 */
public final class PerfGraphReporter {
    /**
     * These two flags are set false here and no method in this class reads or changes them.
     */
    private static boolean queueWarned = false;
    private static boolean memoryWarned = false;

    /**
     * Writes the run, block and wait queue series, the CPU idle, system, user and user-io series,
     * the interrupt series and the context switch series, all plotted against settings.times. A
     * series with no samples is skipped, so an empty list yields no file rather than an empty one.
     */
    public static void reportQueues(Settings2 settings, boolean forcePrint, String calledFrom) {
        if (settings.runQueue.size() > 0) {
            // The local hostName is assigned in every branch but never passed on; the file label
            // comes only from the fixed name argument.
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.runQueue, "RunQueue",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (settings.blockQueue.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.blockQueue, "BlockQueue",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (settings.waitQueue.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.waitQueue, "WaitQueue",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (settings.cpuIdle.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.cpuIdle, "CpuIdle",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (settings.cpuSystem.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.cpuSystem, "CpuSystem",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (settings.cpuUser.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.cpuUser, "CpuUser",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (settings.cpuUserIo.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.cpuUserIo, "CpuUserIo",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (settings.interrupts.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.interrupts, "Interrupts",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        // Context switches are written under the short label "CS", not a spelled-out name, so
        // anything looking for this file must use that label.
        if (settings.contextSwitches.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.contextSwitches, "CS",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
    }

    /**
     * Writes the free memory, scan rate, page in, page out and swap series against settings.times,
     * skipping each one that holds no samples.
     */
    public static void reportMemory(Settings2 settings, boolean forcePrint, String calledFrom) {
        if (settings.memoryFree.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.memoryFree, "MemoryFree",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (settings.scanRate.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.scanRate, "ScanRate",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }

        if (settings.pageInRate.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.pageInRate, "PageInRate",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (settings.pageOutRate.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.pageOutRate, "PageOutRate",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (settings.memorySwap.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.times, settings.memorySwap, "MemorySwap",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
    }

    /**
     * Writes six per-disk series against settings.diskTimes, each labelled with diskName as a
     * prefix, for example "sda_ReadsPerSecs" for a disk named sda. No series is checked for
     * emptiness here, so all six calls always run even when a list is empty. extraLabel is not
     * used.
     */
    public static void reportDiskIo(Settings2 settings, boolean forcePrint, String calledFrom, String diskName, ResultLists diskOsLists, String extraLabel) {
        String hostName = settings.hostName;
        // fname is built for each series but never handed to writeDataFile; the written label is
        // the third argument alone.
        String fname = "OSWg_" + diskName + "_OS_IO_RPS.gif";
        PlotExporter.writeDataFile(settings.diskTimes, diskOsLists.readsPerSec, diskName + "_ReadsPerSecs",
                settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        hostName = settings.hostName;
        fname = "OSWg_" + diskName + "_OS_IO_WPS.gif";
        PlotExporter.writeDataFile(settings.diskTimes, diskOsLists.writesPerSec, diskName + "_WritesPerSecs",
                settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        hostName = settings.hostName;
        fname = "OSWg_" + diskName + "_OS_IO_ST.gif";
        PlotExporter.writeDataFile(settings.diskTimes, diskOsLists.serviceTime, diskName + "_ST",
                settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        hostName = settings.hostName;
        fname = "OSWg_" + diskName + "_OS_IO_WA.gif";
        PlotExporter.writeDataFile(settings.diskTimes, diskOsLists.waitTime, diskName + "_WA",
                settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        hostName = settings.hostName;
        fname = "OSWg_" + diskName + "_OS_IO_PB.gif";
        PlotExporter.writeDataFile(settings.diskTimes, diskOsLists.busy, diskName + "_Busy",
                settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        hostName = settings.hostName;
        fname = "OSWg_" + diskName + "_OS_IO_TP.gif";
        PlotExporter.writeDataFile(settings.diskTimes, diskOsLists.throughput, diskName + "_Throughput",
                settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
    }

    /**
     * Writes the receive and transmit counters of one network interface against the shared
     * Settings2.netStats.netTimes, each label being iface plus a suffix such as "_RX-OK". The
     * eight receive and transmit series are written without an emptiness check.
     */
    public static void reportNetInterfaces(Settings2 settings, boolean forcePrint, String calledFrom, String iface, ItemLists iface2) {
        ArrayList rtime = Settings2.netStats.netTimes;
        String hostName = settings.hostName;
        PlotExporter.writeDataFile(rtime, iface2.rxOk, iface + "_RX-OK", settings.plotWidth, settings.plotHeight,
                calledFrom, forcePrint);
        hostName = settings.hostName;
        PlotExporter.writeDataFile(rtime, iface2.rxErr, iface + "_RX-ERR", settings.plotWidth, settings.plotHeight,
                calledFrom, forcePrint);
        hostName = settings.hostName;
        PlotExporter.writeDataFile(rtime, iface2.rxDrop, iface + "_RX-DRP", settings.plotWidth, settings.plotHeight,
                calledFrom, forcePrint);
        hostName = settings.hostName;
        PlotExporter.writeDataFile(rtime, iface2.rxOverrun, iface + "_RX-OVR", settings.plotWidth, settings.plotHeight,
                calledFrom, forcePrint);
        hostName = settings.hostName;
        PlotExporter.writeDataFile(rtime, iface2.txOk, iface + "_TX-OK", settings.plotWidth, settings.plotHeight,
                calledFrom, forcePrint);
        hostName = settings.hostName;
        PlotExporter.writeDataFile(rtime, iface2.txErr, iface + "_TX-ERR", settings.plotWidth, settings.plotHeight,
                calledFrom, forcePrint);
        hostName = settings.hostName;
        PlotExporter.writeDataFile(rtime, iface2.txDrop, iface + "_TX-DRP", settings.plotWidth, settings.plotHeight,
                calledFrom, forcePrint);
        hostName = settings.hostName;
        PlotExporter.writeDataFile(rtime, iface2.txOverrun, iface + "_TX-OVR", settings.plotWidth, settings.plotHeight,
                calledFrom, forcePrint);

        // The input error, output error and collision series are written only when osName is
        // exactly "Solaris" or "AIX"; equals is case-sensitive, so any other spelling skips them.
        // osName must not be null here or equals throws.
        if (settings.osName.equals("Solaris") || settings.osName.equals("AIX")) {
            hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, iface2.inputErrs, iface + "_INPUT_ERRS", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
            hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, iface2.outputErrs, iface + "_OUTPUT_ERRS", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
            hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, iface2.collisions, iface + "_COLLISIONS", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
    }

    /**
     * Writes the IP, UDP and TCP counters from the static Settings2.netStats under one naming
     * scheme, skipping every empty series. The time axis is the shared netTimes for all of them.
     */
    public static void reportLegacyIpTcpUdp(Settings2 settings, boolean forcePrint, String calledFrom) {
        // rtime refers to the static netStats list, not to anything held in settings, so every
        // series here is plotted on that one time axis.
        ArrayList rtime = Settings2.netStats.netTimes;
        if (Settings2.netStats.ipOutRequests.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipOutRequests, "IpOutRequests", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipInReceives.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipInReceives, "IpInReceives", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragCreates.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragCreates, "IpFragCreates", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragOks.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragOks, "IpFragOKs", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipInDiscards.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipInDiscards, "IpInDiscards", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipReasmFails.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipReasmFails, "IpReasmFails", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragRecvRate.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragRecvRate, "IpFragmentationReceivedRate",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragSentRate.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragSentRate, "IPFragmentationSentOutRate",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }

        if (Settings2.netStats.udpInDatagrams.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpInDatagrams, "UdpInDatagrams", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpOutDatagrams.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpOutDatagrams, "UdpOutDatagrams", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpInErrors.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpInErrors, "UdpInErrors", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpInCsumErrors.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpInCsumErrors, "UdpInCsumErrors", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpRcvbufErrors.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpRcvbufErrors, "UdpRcvbufErrors", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpSndbufErrors.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpSndbufErrors, "UdpSndbufErrors",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpInSegs.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpInSegs, "TcpInSegs", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpOutSegs.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpOutSegs, "TcpOutSegs", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpRetransSegs.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpRetransSegs, "TcpRetransSegs",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpOutRsts.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpOutRsts, "TcpOutRsts", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpEstabResets.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpEstabResets, "TcpEstabResets",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpAttemptFails.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpAttemptFails, "TcpAttemptFails",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpRetranErrorRate.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpRetranErrorRate, "TcpRetranErrorRate",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
    }

    /**
     * Writes the same counter family as reportLegacyIpTcpUdp under a second naming scheme and adds
     * further IP, UDP and TCP series. Empty series are skipped.
     */
    public static void reportIpTcpUdp(Settings2 settings, boolean forcePrint, String calledFrom) {
        ArrayList rtime = Settings2.netStats.netTimes;
        if (Settings2.netStats.ipOutRequests.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipOutRequests, "IP_RequestsSentOut", settings.plotWidth,
                    settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipInReceives.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipInReceives, "IP_TotalPacketsReceived", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipBadHeaderChecksum.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipBadHeaderChecksum, "IP_BadHeaderChecksum", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragDropped.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragDropped, "IP_FragmentsDropped", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragCreates.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragCreates, "IP_FragmentsCreated", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragOks.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragOks, "IP_FragmentsReceived", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragDroppedAfter.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragDroppedAfter, "IP_FragmentsDroppedAfter", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragRecvRate.size() > 0) {
            String hostName = settings.hostName;
            // The two fragmentation rate series are labelled "IP_Fragmentation 1" and
            // "IP_Fragmentation 2", and these labels contain a space.
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragRecvRate, "IP_Fragmentation 1", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragSentRate.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragSentRate, "IP_Fragmentation 2", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        // This label is the same as the one used for ipInReceives above, so when both series hold
        // data two writes share the label "IP_TotalPacketsReceived".
        if (Settings2.netStats.ipTotalPacketsReceived.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipTotalPacketsReceived, "IP_TotalPacketsReceived", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        // This label is the same as the one used for ipOutRequests above, so when both series hold
        // data two writes share the label "IP_RequestsSentOut".
        if (Settings2.netStats.ipRequestsSentOut2.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipRequestsSentOut2, "IP_RequestsSentOut", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipInErrors.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipInErrors, "IP_InErrors", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipFragPackets.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipFragPackets, "IP_FragPackets", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipReasPackets.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipReasPackets, "IP_ReasPackets", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.ipReasFailes.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.ipReasFailes, "IP_ReasFailes", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpInDatagrams.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpInDatagrams, "UDP_InDatagrams", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpOutDatagrams.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpOutDatagrams, "UDP_OutDatagrams", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpDropped.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpDropped, "UDP_Dropped", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpBroadcastDropped.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpBroadcastDropped, "UDP_BroadcastDropped", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpSocketOverflows.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpSocketOverflows, "UDP_SocketOverflows", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpInCsumErrors.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpInCsumErrors, "UDP_BadHeaderChecksums", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpInputErrors.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpInputErrors, "UDP_InputErrors", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.udpOutputErrors.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.udpOutputErrors, "UDP_OutputErrors", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpInSegs.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpInSegs, "TCP_InSegs", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpOutSegs.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpOutSegs, "TCP_OutSegs", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpRetransSegs.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpRetransSegs, "TCP_RetransSegs", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        // Here tcpOutRsts is labelled "TCP_ConnResetsReceived" and tcpEstabResets below is
        // labelled "TCP_ResetsSent"; a reader must go by these field-to-label pairs rather than by
        // the field names.
        if (Settings2.netStats.tcpOutRsts.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpOutRsts, "TCP_ConnResetsReceived", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpEstabResets.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpEstabResets, "TCP_ResetsSent", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpAttemptFails.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpAttemptFails, "TCP_FailedConnAttempts", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpCompletelyDupPckts.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpCompletelyDupPckts, "TCP_CompletelyDupPckts", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpRetransTimeouts.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpRetransTimeouts, "TCP_RetransTimeouts", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpRetranErrorRate.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpRetranErrorRate, "TCP_RetranErrorRate", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpInOrderSegs.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpInOrderSegs, "TCP_InOrderSegs", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpInUnOrderSegs.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpInUnOrderSegs, "TCP_InUnOrderSegs", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpInOrderBytes.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpInOrderBytes, "TCP_InOrderBytes", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpInUnOrderBytes.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpInUnOrderBytes, "TCP_InUnOrderBytes", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpOutDataSegs.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpOutDataSegs, "TCP_OutDataSegs", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpOutDataBytes.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpOutDataBytes, "TCP_OutDataBytes",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (Settings2.netStats.tcpRetransBytes.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(rtime, Settings2.netStats.tcpRetransBytes, "TCP_RetransBytes",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
    }

    /**
     * Writes the application I/O series of one instance against settings.appTimes, each label
     * prefixed by instanceBase, for example "db1_OpsPerSecs" for an instanceBase of db1. Series
     * with no samples are skipped.
     */
    public static void reportAppIo(Settings2 settings, AppIoMetrics appIoMetrics, boolean forcePrint, 
                                  String calledFrom, String instanceBase) {
        if (appIoMetrics.appReads.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.appTimes, appIoMetrics.appReads, instanceBase + "_AppReadsPerSecs",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (appIoMetrics.appWrites.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.appTimes, appIoMetrics.appWrites, instanceBase + "_AppWritesPerSecs",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (appIoMetrics.dirReads.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.appTimes, appIoMetrics.dirReads, instanceBase + "_DirReadsPerSecs",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (appIoMetrics.dirWrites.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.appTimes, appIoMetrics.dirWrites, instanceBase + "_DirWritesPerSecs",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (appIoMetrics.svrReads.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.appTimes, appIoMetrics.svrReads, instanceBase + "_SvrReadsPerSecs",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (appIoMetrics.svrWrites.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.appTimes, appIoMetrics.svrWrites, instanceBase + "_SvrWritesPerSecs",
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (appIoMetrics.ops.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.appTimes, appIoMetrics.ops, instanceBase + "_OpsPerSecs", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (appIoMetrics.readOps.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.appTimes, appIoMetrics.readOps, instanceBase + "_ReadOpsPerSecs", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
        if (appIoMetrics.writeOps.size() > 0) {
            String hostName = settings.hostName;
            PlotExporter.writeDataFile(settings.appTimes, appIoMetrics.writeOps, instanceBase + "_WriteOpsPerSecs", 
                    settings.plotWidth, settings.plotHeight, calledFrom, forcePrint);
        }
    }

}
