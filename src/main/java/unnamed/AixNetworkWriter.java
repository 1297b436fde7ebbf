/*
 * Turns the netstat samples of an AIX archive into a NetstatResult and prints that result as text
 * tables. parseNetwork hands the interface columns and the counter patterns to
 * LinuxNetworkWriter.parseNetstatFiles, then derives per-sample series, percentage rates and
 * yes/no findings from the raw counter lists. It stores the result in lastResult, and the four
 * write* methods read only that field. parseNetwork must therefore run before any write* call, or
 * the tables print an empty NetstatResult.
 */
package unnamed;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import static unnamed.LinuxNetworkWriter.ERRORS;
import static unnamed.LinuxNetworkWriter.FRAG_RATE;
import static unnamed.LinuxNetworkWriter.NA;
import static unnamed.LinuxNetworkWriter.RETRANS_RATE;

/**
 * Parses the oswnetstat files of an AIX archive ("netstat -i" and "netstat -s") into a
 * NetstatResult. The interface table is the one HP-UX writes too (Name ... Ipkts Ierrs Opkts
 * Oerrs Coll); AIX repeats an interface once per address, and only its first row counts. The
 * "netstat -s" counters are read by their text inside the tcp:, udp: and ip: sections. The file
 * walk is LinuxNetworkWriter.parseNetstatFiles, the text tables its writeCounterTable and
 * writeLinkTable; the write* methods print the result of the last parseNetwork.
 */
public final class AixNetworkWriter {

	/**
	 * Shared between parseNetwork and the write* methods. It starts as an empty NetstatResult, so
	 * writing before any parse prints empty series instead of failing on null. Each parse replaces
	 * it whole, so the tables always show the latest archive.
	 */
	private static NetstatResult lastResult = new NetstatResult();

	// Interface columns: rxOk, inErrors, txOk, outErrors, collisions.
	private static final String[] LINK_COLUMNS = { "Ipkts", "Ierrs", "Opkts", "Oerrs", "Coll" };

	// {section, text}; "*" stands for any text. The index is used in parseNetwork.
	private static final String[][] COUNTERS = {
			{ "ip", "total packets received" },
			{ "ip", "packets sent from this host" },
			{ "ip", "bad header checksums" },
			{ "ip", "fragments received" },
			{ "ip", "fragments dropped (dup or out of space)" },
			{ "ip", "fragments dropped after timeout" },
			{ "ip", "fragments created" },
			{ "tcp", "packets received" },
			{ "tcp", "packets sent" },
			{ "tcp", "data packets * retransmitted" },
			{ "tcp", "completely duplicate packets*" },
			{ "tcp", "retransmit timeouts" },
			{ "udp", "datagrams received" },
			{ "udp", "datagrams output" },
			{ "udp", "bad checksums" },
			{ "udp", "dropped due to no socket" },
			{ "udp", "broadcast/multicast datagrams dropped due to no socket" },
			{ "udp", "socket buffer overflows" } };

	public static NetstatResult parseNetwork(String dirPath, boolean isUnix, Settings options, Date startDate,
			Date endDate, Period fileRange) {
		NetstatResult result = new NetstatResult();
		// One slot per COUNTERS row. Slot i holds the values matched for COUNTERS[i], so raw[9] is
		// the tcp "data packets * retransmitted" series. That is why the indexes below must follow
		// the order of COUNTERS exactly.
		ArrayList[] raw = new ArrayList[COUNTERS.length];
		// The sample times go into result.netTimes and the counter values into raw. The returned
		// map holds the interface rows keyed per interface, for the packet counts.
		Map links = LinuxNetworkWriter.parseNetstatFiles(dirPath, isUnix, options, startDate, endDate, fileRange,
				"Name", LINK_COLUMNS, COUNTERS, result.netTimes, raw);

		// The interface figures are stored before the counter series are built. linksIncrementing
		// below reads result.interfaceStats, so that call must come after this one.
		LinuxNetworkWriter.putPacketCounts(result, links);

		result.ipInReceives = LinuxNetworkWriter.deltas(raw[0]);
		result.ipOutRequests = LinuxNetworkWriter.deltas(raw[1]);
		result.ipBadHeaderChecksum = LinuxNetworkWriter.deltas(raw[2]);
		result.ipFragOks = LinuxNetworkWriter.deltas(raw[3]);
		result.ipFragDropped = LinuxNetworkWriter.deltas(raw[4]);
		result.ipFragDroppedAfter = LinuxNetworkWriter.deltas(raw[5]);
		result.ipFragCreates = LinuxNetworkWriter.deltas(raw[6]);
		// A rate needs both of its series already derived, so each percents call follows the
		// deltas of its numerator and denominator. The receive rate is fragments received against
		// total packets received; the send rate is fragments created against packets sent.
		result.ipFragRecvRate = LinuxNetworkWriter.percents(result.ipFragOks, result.ipInReceives);
		result.ipFragSentRate = LinuxNetworkWriter.percents(result.ipFragCreates, result.ipOutRequests);
		result.tcpInSegs = LinuxNetworkWriter.deltas(raw[7]);
		result.tcpOutSegs = LinuxNetworkWriter.deltas(raw[8]);
		result.tcpRetransSegs = LinuxNetworkWriter.deltas(raw[9]);
		result.tcpCompletelyDupPckts = LinuxNetworkWriter.deltas(raw[10]);
		result.tcpRetransTimeouts = LinuxNetworkWriter.deltas(raw[11]);
		// The retransmit rate sets retransmitted segments against segments sent.
		result.tcpRetranErrorRate = LinuxNetworkWriter.percents(result.tcpRetransSegs, result.tcpOutSegs);
		result.udpInDatagrams = LinuxNetworkWriter.deltas(raw[12]);
		result.udpOutDatagrams = LinuxNetworkWriter.deltas(raw[13]);
		result.udpInCsumErrors = LinuxNetworkWriter.deltas(raw[14]);
		result.udpDropped = LinuxNetworkWriter.deltas(raw[15]);
		result.udpBroadcastDropped = LinuxNetworkWriter.deltas(raw[16]);
		result.udpSocketOverflows = LinuxNetworkWriter.deltas(raw[17]);
		// Every finding below is a flag that is true when countAbove returns a positive count for
		// its series and threshold, so a single sample past the threshold is enough.
		result.hasInterfaceActivity = LinuxNetworkWriter.linksIncrementing(result.interfaceStats, false);
		result.badHeaderChecksum = LinuxNetworkWriter.countAbove(result.ipBadHeaderChecksum, ERRORS) > 0;
		result.fragmentsDupDropped = LinuxNetworkWriter.countAbove(result.ipFragDropped, ERRORS) > 0;
		result.fragmentsDroppedAfterTimeout = LinuxNetworkWriter.countAbove(result.ipFragDroppedAfter, ERRORS) > 0;
		result.hasFragInRate = LinuxNetworkWriter.countAbove(result.ipFragRecvRate, FRAG_RATE) > 0;
		result.hasFragOutRate = LinuxNetworkWriter.countAbove(result.ipFragSentRate, FRAG_RATE) > 0;
		result.udpBadChecksums = LinuxNetworkWriter.countAbove(result.udpInCsumErrors, ERRORS) > 0;
		result.hasUdpSocketOverflows = LinuxNetworkWriter.countAbove(result.udpSocketOverflows, ERRORS) > 0;
		result.hasRetransHigh = LinuxNetworkWriter.countAbove(result.tcpRetranErrorRate, RETRANS_RATE) > 0;
		// Kept for the write* methods, which take no arguments besides the writer.
		lastResult = result;
		return result;
	}

	public static void writeInterfaceFindings(FileWriter fw) {
		// Prints the interface rows gathered by the last parseNetwork.
		LinuxNetworkWriter.writeLinkTable(fw, lastResult.interfaceStats, false);
	}

	public static void writeIpFindings(FileWriter fw) {
		NetstatResult r = lastResult;
		// The three arrays run in parallel, one entry per table column, and must keep the same
		// length and order. NA marks a column that has no threshold; the other columns are checked
		// against ERRORS or FRAG_RATE.
		LinuxNetworkWriter.writeCounterTable(fw, "IP",
				new String[] { "TotalPacketsReceived", "PacketsSent", "BadHeaderChecksums", "FragmentsReceived",
						"FragmentsDropped", "FragDroppedTimeout", "FragmentsCreated", "FragRecvRate(%)", "FragSentRate(%)" },
				new ArrayList[] { r.ipInReceives, r.ipOutRequests, r.ipBadHeaderChecksum, r.ipFragOks, r.ipFragDropped,
						r.ipFragDroppedAfter, r.ipFragCreates, r.ipFragRecvRate, r.ipFragSentRate },
				new double[] { NA, NA, ERRORS, NA, ERRORS, ERRORS, NA, FRAG_RATE, FRAG_RATE });
	}

	public static void writeUdpFindings(FileWriter fw) {
		NetstatResult r = lastResult;
		// Only BadChecksums and SocketOverflows carry a threshold here; the other four columns are
		// printed with NA.
		LinuxNetworkWriter.writeCounterTable(fw, "UDP",
				new String[] { "DatagramsReceived", "DatagramsOutput", "BadChecksums", "NoSocket", "BcastNoSocket",
						"SocketOverflows" },
				new ArrayList[] { r.udpInDatagrams, r.udpOutDatagrams, r.udpInCsumErrors, r.udpDropped,
						r.udpBroadcastDropped, r.udpSocketOverflows },
				new double[] { NA, NA, ERRORS, NA, NA, ERRORS });
	}

	public static void writeTcpFindings(FileWriter fw) {
		NetstatResult r = lastResult;
		// Only the retransmit rate column is judged, against RETRANS_RATE; the raw TCP counts are
		// printed with NA.
		LinuxNetworkWriter.writeCounterTable(fw, "TCP",
				new String[] { "PacketsReceived", "PacketsSent", "Retransmitted", "DuplicatePackets",
						"RetransmitTimeouts", "RetransRate(%)" },
				new ArrayList[] { r.tcpInSegs, r.tcpOutSegs, r.tcpRetransSegs, r.tcpCompletelyDupPckts,
						r.tcpRetransTimeouts, r.tcpRetranErrorRate },
				new double[] { NA, NA, NA, NA, NA, RETRANS_RATE });
	}
}
