/*
 * Collects per-snapshot IP, TCP and UDP counter readings given as strings, turns them into
 * per-interval deltas, and writes plain-text report sections from them. addSample parses each
 * reading and stores it under its snapshot key in three insertion-ordered maps. buildReport then
 * runs three delta passes, which walk those maps in order and append one delta per consecutive
 * pair of samples to static lists. Each pass also raises a flag for any counter whose delta is
 * ever above zero, and buildReport hands those lists and flags to a new ReportData2. The UDP, TCP
 * and IP writers read the same static lists and flags, so they show data only after buildReport
 * has run, while writeInterfaceReport works only from its arguments.
 */
package unnamed;

import RaldaLix.RaldaLix_2;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class AdvmParser {
    /**
     * Keyed by snapshot key. LinkedHashMap keeps insertion order, and the delta passes rely on
     * that order to pair each sample with the one added before it; the HashMap declaration does
     * not give that order, only the concrete type created here does.
     */
    private static HashMap ipSamples = new LinkedHashMap();
    private static HashMap udpSamples = new LinkedHashMap();
    private static HashMap tcpSamples = new LinkedHashMap();

    /**
     * One list per counter, each holding the deltas between consecutive samples in insertion
     * order, so n samples add n-1 entries per delta pass. Nothing in this class clears them, so
     * each pass appends to what earlier passes left.
     */
    private static ArrayList failedConnectionDeltas = new ArrayList();
    private static ArrayList connectionResetDeltas = new ArrayList();
    private static ArrayList retransmitDeltas = new ArrayList();
    private static ArrayList unknownPortDeltas = new ArrayList();
    private static ArrayList receiveErrorDeltas = new ArrayList();
    private static ArrayList ipDiscardedDeltas = new ArrayList();
    private static ArrayList ipInvalidAddrDeltas = new ArrayList();
    private static ArrayList ipUnknownProtoDeltas = new ArrayList();
    private static ArrayList reassemblyFailureDeltas = new ArrayList();
    private static ArrayList fragFailureDeltas = new ArrayList();

    /**
     * Each flag is set once any delta of its counter is above zero and is never reset in this
     * class; zero or negative deltas leave it false.
     */
    private static boolean tcpRetransmitFound = false;
    private static boolean tcpResetFound = false;
    private static boolean tcpFailedFound = false;

    private static boolean udpUnknownPortFound = false;
    private static boolean udpReceiveErrorFound = false;

    private static boolean ipDiscardedFound = false;
    private static boolean ipInvalidAddrFound = false;
    private static boolean ipUnknownProtoFound = false;
    private static boolean ipReassemblyFound = false;
    private static boolean ipFragFound = false;

    /**
     * Returns 0.0 for null input (NullPointerException) and for unparsable text
     * (NumberFormatException), since both are caught here. For example, "42" gives 42.0 and "n/a"
     * gives 0.0, so a missing reading looks like a counter at zero.
     */
    private static double parseOrZero(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0.0d;
        }
    }

    /**
     * Must run after all addSample calls, because it computes the deltas from the stored samples.
     * The list references are assigned, not copied, so the report and this class share the same
     * lists, and later changes to them show in both.
     */
    public static ReportData2 buildReport() {
        ReportData2 reportData2 = new ReportData2();
        // The three passes touch disjoint lists and flags, so their order here does not change the
        // result.
        computeTcpDeltas();
        computeUdpDeltas();
        computeIpDeltas();
        reportData2.tcpFailedSeries = failedConnectionDeltas;
        reportData2.tcpResetSeries = connectionResetDeltas;
        reportData2.tcpRetransSeries = retransmitDeltas;
        reportData2.udpUnknownPortSeries = unknownPortDeltas;
        reportData2.udpReceiveErrorSeries = receiveErrorDeltas;
        reportData2.ipDiscardedSeries = ipDiscardedDeltas;
        reportData2.ipInvalidAddrSeries = ipInvalidAddrDeltas;
        reportData2.ipUnknownProtoSeries = ipUnknownProtoDeltas;
        reportData2.ipReassemblySeries = reassemblyFailureDeltas;
        reportData2.ipFragSeries = fragFailureDeltas;
        reportData2.tcpRetransmitFound = tcpRetransmitFound;
        reportData2.tcpResetFound = tcpResetFound;
        reportData2.tcpFailedFound = tcpFailedFound;
        reportData2.udpUnknownPortFound = udpUnknownPortFound;
        reportData2.udpReceiveErrorFound = udpReceiveErrorFound;
        reportData2.ipDiscardedFound = ipDiscardedFound;
        reportData2.ipInvalidAddrFound = ipInvalidAddrFound;
        reportData2.ipUnknownProtoFound = ipUnknownProtoFound;
        reportData2.ipReassemblyFound = ipReassemblyFound;
        reportData2.ipFragFound = ipFragFound;
        return reportData2;
    }

    /**
     * Parses the ten counter strings and files them under snapKey in all three maps in the same
     * call, so the maps always hold the same keys. A repeated snapKey replaces the earlier
     * samples, but LinkedHashMap keeps the key at the position where it was first inserted.
     */
    public static void addSample(String ipDiscarded, String ipInvalidAddress, String ipUnknownProtocol, String ipReassemblyFailures, String ipFragFailures, String tcpFailedConnections, String tcpResetsReceived, String tcpSegmentsRetransmitted, String udpUnknownPort, String udpReceiveErrors, String snapKey) {
        TcpSample tcpSample = new TcpSample();
        UdpSample udpSample = new UdpSample();
        IpSample ipSample = new IpSample();
        ipSample.discarded = parseOrZero(ipDiscarded);
        ipSample.invalidAddress = parseOrZero(ipInvalidAddress);
        ipSample.unknownProtocol = parseOrZero(ipUnknownProtocol);
        ipSample.reassemblyFailures = parseOrZero(ipReassemblyFailures);
        ipSample.fragFailures = parseOrZero(ipFragFailures);
        tcpSample.failedConnections = parseOrZero(tcpFailedConnections);
        tcpSample.resetsReceived = parseOrZero(tcpResetsReceived);
        tcpSample.segmentsRetransmitted = parseOrZero(tcpSegmentsRetransmitted);
        udpSample.unknownPortPackets = parseOrZero(udpUnknownPort);
        udpSample.receiveErrors = parseOrZero(udpReceiveErrors);
        ipSamples.put(snapKey, ipSample);
        tcpSamples.put(snapKey, tcpSample);
        udpSamples.put(snapKey, udpSample);
    }

    /**
     * Walks tcpSamples in insertion order and carries the previous sample's three counters
     * forward. For each sample after the first, it passes the current value, the previous value
     * and the list built so far to ArchiveScanner.diffOrAverage, appends the result, and raises
     * the matching flag if the result is positive. For example, samples at keys A, B and C append
     * two entries to each of the three lists.
     */
    private static void computeTcpDeltas() {
        Set entrySet = tcpSamples.entrySet();
        Iterator it = entrySet.iterator();
        new TcpSample();
        double previousFailed = 0.0d;
        double previousResets = 0.0d;
        double previousRetransmits = 0.0d;
        boolean first = true;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            TcpSample sample = (TcpSample) entry.getValue();
            entry.getKey();
            // The first entry only seeds the previous values. Without this skip, the first delta
            // would be taken against the 0.0 starting values rather than against a real earlier
            // sample.
            if (first) {
                first = false;
            } else {
                double retransmitDelta = ArchiveScanner.diffOrAverage(sample.segmentsRetransmitted, previousRetransmits, retransmitDeltas);
                if (retransmitDelta > 0.0d) {
                    tcpRetransmitFound = true;
                }
                retransmitDeltas.add(new Double(retransmitDelta));
                double resetDelta = ArchiveScanner.diffOrAverage(sample.resetsReceived, previousResets, connectionResetDeltas);
                if (resetDelta > 0.0d) {
                    tcpResetFound = true;
                }
                connectionResetDeltas.add(new Double(resetDelta));
                double failedDelta = ArchiveScanner.diffOrAverage(sample.failedConnections, previousFailed, failedConnectionDeltas);
                if (failedDelta > 0.0d) {
                    tcpFailedFound = true;
                }
                failedConnectionDeltas.add(new Double(failedDelta));
            }
            // These are updated after every sample, including the first, so each delta compares
            // neighbouring snapshots.
            previousFailed = sample.failedConnections;
            previousResets = sample.resetsReceived;
            previousRetransmits = sample.segmentsRetransmitted;
        }
    }

    /**
     * Follows the same pattern as the TCP pass for the two UDP counters: the first sample seeds
     * the previous values, and every later sample appends one delta per list and may raise
     * udpUnknownPortFound or udpReceiveErrorFound.
     */
    private static void computeUdpDeltas() {
        Set entrySet = udpSamples.entrySet();
        Iterator it = entrySet.iterator();
        new UdpSample();
        double previousReceiveErrors = 0.0d;
        double previousUnknownPort = 0.0d;
        boolean first = true;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            UdpSample sample = (UdpSample) entry.getValue();
            entry.getKey();
            if (first) {
                first = false;
            } else {
                double unknownPortDelta = ArchiveScanner.diffOrAverage(sample.unknownPortPackets, previousUnknownPort, unknownPortDeltas);
                if (unknownPortDelta > 0.0d) {
                    udpUnknownPortFound = true;
                }
                unknownPortDeltas.add(new Double(unknownPortDelta));
                double receiveErrorDelta = ArchiveScanner.diffOrAverage(sample.receiveErrors, previousReceiveErrors, receiveErrorDeltas);
                if (receiveErrorDelta > 0.0d) {
                    udpReceiveErrorFound = true;
                }
                receiveErrorDeltas.add(new Double(receiveErrorDelta));
            }
            previousUnknownPort = sample.unknownPortPackets;
            previousReceiveErrors = sample.receiveErrors;
        }
    }

    /**
     * Follows the same pattern for the five IP counters, each with its own previous value, delta
     * list and flag. The five steps run in a fixed order but do not depend on one another.
     */
    private static void computeIpDeltas() {
        Set entrySet = ipSamples.entrySet();
        Iterator it = entrySet.iterator();
        new IpSample();
        double previousFragFailures = 0.0d;
        double previousReassembly = 0.0d;
        double previousUnknownProtocol = 0.0d;
        double previousInvalidAddress = 0.0d;
        double previousDiscarded = 0.0d;
        boolean first = true;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            IpSample sample = (IpSample) entry.getValue();
            entry.getKey();
            if (first) {
                first = false;
            } else {
                double discardedDelta = ArchiveScanner.diffOrAverage(sample.discarded, previousDiscarded, ipDiscardedDeltas);
                if (discardedDelta > 0.0d) {
                    ipDiscardedFound = true;
                }
                ipDiscardedDeltas.add(new Double(discardedDelta));
                double invalidAddressDelta = ArchiveScanner.diffOrAverage(sample.invalidAddress, previousInvalidAddress, ipInvalidAddrDeltas);
                if (invalidAddressDelta > 0.0d) {
                    ipInvalidAddrFound = true;
                }
                ipInvalidAddrDeltas.add(new Double(invalidAddressDelta));
                double unknownProtocolDelta = ArchiveScanner.diffOrAverage(sample.unknownProtocol, previousUnknownProtocol, ipUnknownProtoDeltas);
                if (unknownProtocolDelta > 0.0d) {
                    ipUnknownProtoFound = true;
                }
                ipUnknownProtoDeltas.add(new Double(unknownProtocolDelta));
                double reassemblyDelta = ArchiveScanner.diffOrAverage(sample.reassemblyFailures, previousReassembly, reassemblyFailureDeltas);
                if (reassemblyDelta > 0.0d) {
                    ipReassemblyFound = true;
                }
                reassemblyFailureDeltas.add(new Double(reassemblyDelta));
                double fragDelta = ArchiveScanner.diffOrAverage(sample.fragFailures, previousFragFailures, fragFailureDeltas);
                if (fragDelta > 0.0d) {
                    ipFragFound = true;
                }
                fragFailureDeltas.add(new Double(fragDelta));
            }
            previousDiscarded = sample.discarded;
            previousInvalidAddress = sample.invalidAddress;
            previousUnknownProtocol = sample.unknownProtocol;
            previousReassembly = sample.reassemblyFailures;
            previousFragFailures = sample.fragFailures;
        }
    }

    /**
     * Rows are written only for counters whose flag is set. Each row shows a threshold of 1 and
     * the text returned by ArchiveScanner.formatCountAbove with 1.0.
     */
    public static void writeUdpReport(FileWriter fileWriter) {
        try {
            // The (int) cast truncates toward zero, so an average of 2.9 prints as 2 and an
            // average of -0.5 prints as 0.
            int unknownPortAverage = (int) ArchiveScanner.average(unknownPortDeltas);
            int receiveErrorAverage = (int) ArchiveScanner.average(receiveErrorDeltas);
            String unknownPortText = RaldaLix_2.padLeft(Integer.toString(unknownPortAverage), 10);
            String receiveErrorText = RaldaLix_2.padLeft(Integer.toString(receiveErrorAverage), 10);
            fileWriter.write("\nThe following UDP statistics were found to have incremented over this analysis period.");
            fileWriter.write("\n");
            fileWriter.write("\nPARAMETER                                   AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
            fileWriter.write("\n--------------------------------------------------------------------------------------------------");
            if (udpUnknownPortFound) {
                fileWriter.write("\npackets to unknown port                                 " + unknownPortText + "           1               " + ArchiveScanner.formatCountAbove(unknownPortDeltas, 1.0d));
            }
            if (udpReceiveErrorFound) {
                fileWriter.write("\npacket receive errors                                   " + receiveErrorText + "           1               " + ArchiveScanner.formatCountAbove(receiveErrorDeltas, 1.0d));
            }
            fileWriter.write("\n");
            fileWriter.write("\n");
            // If any row was written, the method stops after the two blank lines. The no-findings
            // sentence appears only when both flags are false.
            if (udpUnknownPortFound || udpReceiveErrorFound) {
                return;
            }
            fileWriter.write("\nNo significant findings. The udp statistics are good.");
            fileWriter.write("\n");
        } catch (IOException e) {
            System.out.println("Invalid date found. Ignoring ");
            e.printStackTrace();
        }
    }

    /**
     * Reads the three TCP delta lists and flags that buildReport fills. Each flagged row shows N/A
     * in the threshold column, followed by the text from ArchiveScanner.formatCountAbove with 1.0.
     */
    public static void writeTcpReport(FileWriter fileWriter) {
        try {
            int failedAverage = (int) ArchiveScanner.average(failedConnectionDeltas);
            int resetAverage = (int) ArchiveScanner.average(connectionResetDeltas);
            int retransmitAverage = (int) ArchiveScanner.average(retransmitDeltas);
            String failedText = RaldaLix_2.padLeft(Integer.toString(failedAverage), 10);
            String resetText = RaldaLix_2.padLeft(Integer.toString(resetAverage), 10);
            String retransmitText = RaldaLix_2.padLeft(Integer.toString(retransmitAverage), 10);
            fileWriter.write("\nThe following TCP statistics were found to have incremented over this analysis period:\n");
            fileWriter.write("\n");
            fileWriter.write("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
            fileWriter.write("\n--------------------------------------------------------------------------------------------------");
            if (tcpFailedFound) {
                fileWriter.write("\nfailed connection attempts           " + failedText + "         N/A               " + ArchiveScanner.formatCountAbove(failedConnectionDeltas, 1.0d));
            }
            if (tcpResetFound) {
                fileWriter.write("\nconnection resets received            " + resetText + "         N/A               " + ArchiveScanner.formatCountAbove(connectionResetDeltas, 1.0d));
            }
            if (tcpRetransmitFound) {
                fileWriter.write("\nsegments retransmited                 " + retransmitText + "         N/A               " + ArchiveScanner.formatCountAbove(retransmitDeltas, 1.0d));
            }
            fileWriter.write("\n");
            // This heading is written whether or not any row was written. The no-findings sentence
            // follows it only when all three flags are false.
            fileWriter.write("\nWhat are the important findings:");
            if (!tcpFailedFound && !tcpResetFound && !tcpRetransmitFound) {
                fileWriter.write("\n");
                fileWriter.write("\nNo significant findings. The tcp statistics are good.");
                fileWriter.write("\n");
            }
            fileWriter.write("\n");
        } catch (IOException e) {
            System.out.println("Invalid date found. Ignoring ");
            e.printStackTrace();
        }
    }

    /**
     * Reads the five IP delta lists and flags that buildReport fills and writes one row per
     * flagged counter. The two discard rows show N/A and pass -1.0 to formatCountAbove, while the
     * other three rows show 1 and pass 1.0.
     */
    public static void writeIpReport(FileWriter fileWriter) {
        try {
            int discardedAverage = (int) ArchiveScanner.average(ipDiscardedDeltas);
            int invalidAddressAverage = (int) ArchiveScanner.average(ipInvalidAddrDeltas);
            int unknownProtocolAverage = (int) ArchiveScanner.average(ipUnknownProtoDeltas);
            int reassemblyAverage = (int) ArchiveScanner.average(reassemblyFailureDeltas);
            int fragAverage = (int) ArchiveScanner.average(fragFailureDeltas);
            String discardedText = RaldaLix_2.padLeft(Integer.toString(discardedAverage), 10);
            String invalidAddressText = RaldaLix_2.padLeft(Integer.toString(invalidAddressAverage), 10);
            String unknownProtocolText = RaldaLix_2.padLeft(Integer.toString(unknownProtocolAverage), 10);
            String reassemblyText = RaldaLix_2.padLeft(Integer.toString(reassemblyAverage), 10);
            String fragText = RaldaLix_2.padLeft(Integer.toString(fragAverage), 10);
            fileWriter.write("\nThe following IP statistics were found to have incremented over this analysis period:\n");
            fileWriter.write("\n");
            fileWriter.write("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
            fileWriter.write("\n--------------------------------------------------------------------------------------------------");
            if (ipDiscardedFound) {
                fileWriter.write("\ndatagrams discarded                  " + discardedText + "         N/A               " + ArchiveScanner.formatCountAbove(ipDiscardedDeltas, -1.0d));
            }
            if (ipInvalidAddrFound) {
                fileWriter.write("\ndatagrams discarded invalid address  " + invalidAddressText + "         N/A               " + ArchiveScanner.formatCountAbove(ipInvalidAddrDeltas, -1.0d));
            }
            if (ipUnknownProtoFound) {
                fileWriter.write("\ndatagrams discarded unknown protocol " + unknownProtocolText + "           1               " + ArchiveScanner.formatCountAbove(ipUnknownProtoDeltas, 1.0d));
            }
            if (ipReassemblyFound) {
                fileWriter.write("\nfailures during reassembly           " + reassemblyText + "           1               " + ArchiveScanner.formatCountAbove(reassemblyFailureDeltas, 1.0d));
            }
            if (ipFragFound) {
                fileWriter.write("\ndatagrams discarded frag failures    " + fragText + "           1               " + ArchiveScanner.formatCountAbove(fragFailureDeltas, 1.0d));
            }
            fileWriter.write("\n");
            fileWriter.write("\n");
            // If any IP counter is flagged, the section ends here, so the no-findings sentence
            // appears only when all five flags are false.
            if (ipDiscardedFound || ipInvalidAddrFound || ipUnknownProtoFound || ipReassemblyFound || ipFragFound) {
                return;
            }
            fileWriter.write("\nNo significant findings. The ip statistics are good.");
            fileWriter.write("\n");
        } catch (IOException e) {
            System.out.println("Invalid date found. Ignoring ");
            e.printStackTrace();
        }
    }

    /**
     * Uses only its arguments, not the static state. Each entry must map a String link name to a
     * NetworkInterfaceStats, or the casts throw ClassCastException. Rows come out in the map's own
     * iteration order.
     */
    public static void writeInterfaceReport(FileWriter fileWriter, HashMap interfaces, boolean errorsFound) {
        Set entrySet = interfaces.entrySet();
        Iterator it = entrySet.iterator();
        try {
            fileWriter.write("\nAll Network Interface statistics over this analysis period.");
            fileWriter.write("\n");
            fileWriter.write("\nLINK                      ERRORS  ");
            fileWriter.write("\n----------------------------------------------------------------------------------");
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                NetworkInterfaceStats networkInterfaceStats = (NetworkInterfaceStats) entry.getValue();
                String linkText = RaldaLix_2.padRight((String) entry.getKey(), 10);
                // The total of the interface's nicErrorValues comes from ArchiveScanner.sumList
                // and is truncated to int by the cast.
                String errorsText = RaldaLix_2.padLeft(Integer.toString((int) ArchiveScanner.sumList(networkInterfaceStats.nicErrorValues)), 10);
                fileWriter.write("\n" + linkText + "       " + errorsText);
            }
            // errorsFound comes from the caller and is not derived from the sums above, so it
            // alone decides which closing text is written.
            if (errorsFound) {
                fileWriter.write("\n");
                fileWriter.write("\nWhat are the important findings:");
                fileWriter.write("\n");
                fileWriter.write("\n*If any errors check for interference and/or bad switches or routers.");
                fileWriter.write("\nYou should not have any of these values incrementing.");
                fileWriter.write("\n");
                return;
            }
            fileWriter.write("\n");
            fileWriter.write("\nNo significant findings. The network interfaces are good.");
            fileWriter.write("\n");
        } catch (IOException e) {
            System.out.println("Invalid date found. Ignoring ");
            e.printStackTrace();
        }
    }
}
