/*
 * Turns the oswnetstat files of a Solaris archive into one NetstatResult and prints its IP, UDP,
 * TCP and interface tables. parseNetwork gives the interface columns and counter names to
 * LinuxNetworkWriter.parseNetstatFiles. It turns each cumulative counter series into per-interval
 * values with deltas, derives the fragment and retransmission percentages, and sets the finding
 * flags. The result is kept in a static field. The write methods take no result of their own but
 * read that field, so parseNetwork must run first, and each later parse replaces what every writer
 * prints.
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
 * Parses the oswnetstat files of a Solaris archive ("netstat -i" and "netstat -s") into a
 * NetstatResult. The interface table has the columns Name ... Ipkts Ierrs Opkts Oerrs Collis
 * Queue; "netstat -s" prints its counters as "name = value" pairs, two to a line, under UDP,
 * TCP, IPv4 ... The counter names are unique, so no section is needed. The file walk is
 * LinuxNetworkWriter.parseNetstatFiles, the text tables its writeCounterTable and writeLinkTable;
 * the write* methods print the result of the last parseNetwork.
 */
public final class SunOsNetworkWriter {

	/**
	 * Starts as an empty NetstatResult rather than null, so a writer called before any
	 * parseNetwork works on that empty result. It is replaced only at the very end of a
	 * parseNetwork that returns normally.
	 */
	private static NetstatResult lastResult = new NetstatResult();

	// Interface columns: rxOk, inErrors, txOk, outErrors, collisions.
	private static final String[] LINK_COLUMNS = { "Ipkts", "Ierrs", "Opkts", "Oerrs", "Collis" };

	// {section, name}. The index is used in parseNetwork.
	private static final String[][] COUNTERS = {
			{ "", "ipInReceives" },
			{ "", "ipOutRequests" },
			{ "", "ipInCksumErrs" },
			{ "", "ipInHdrErrors" },
			{ "", "ipReasmReqds" },
			{ "", "ipReasmOKs" },
			{ "", "ipReasmFails" },
			{ "", "ipReasmDuplicates" },
			{ "", "ipFragOKs" },
			{ "", "ipFragCreates" },
			{ "", "tcpInSegs" },
			{ "", "tcpOutSegs" },
			{ "", "tcpRetransSegs" },
			{ "", "tcpEstabResets" },
			{ "", "tcpOutRsts" },
			{ "", "tcpAttemptFails" },
			{ "", "tcpInDupSegs" },
			{ "", "tcpTimRetrans" },
			{ "", "tcpInInorderSegs" },
			{ "", "tcpInUnorderSegs" },
			{ "", "tcpInInorderBytes" },
			{ "", "tcpInUnorderBytes" },
			{ "", "tcpOutDataSegs" },
			{ "", "tcpOutDataBytes" },
			{ "", "tcpRetransBytes" },
			{ "", "udpInDatagrams" },
			{ "", "udpOutDatagrams" },
			{ "", "udpInErrors" },
			{ "", "udpOutErrors" },
			{ "", "udpNoPorts" },
			{ "", "udpInCksumErrs" },
			{ "", "udpInOverflows" } };

	/**
	 * Returns the new result and also stores it for the write methods. The date and option
	 * arguments pass straight through to parseNetstatFiles. Each raw[i] receives the readings of
	 * COUNTERS[i], so raw[0] is ipInReceives and raw[31] is udpInOverflows. Reordering COUNTERS
	 * without also changing the indexes below sends counters into the wrong fields.
	 */
	public static NetstatResult parseNetwork(String dirPath, boolean isUnix, Settings options, Date startDate,
			Date endDate, Period fileRange) {
		NetstatResult result = new NetstatResult();
		// One list per COUNTERS row, left for parseNetstatFiles to fill. The array is declared
		// with the raw ArrayList type because Java cannot create an array of a parameterized
		// ArrayList.
		ArrayList[] raw = new ArrayList[COUNTERS.length];
		// The shared walk gets the "Name" header and LINK_COLUMNS for the interface table,
		// COUNTERS and raw for the counters, and result.netTimes for the snapshot times. The map
		// it returns goes to putPacketCounts together with result.
		Map links = LinuxNetworkWriter.parseNetstatFiles(dirPath, isUnix, options, startDate, endDate, fileRange,
				"Name", LINK_COLUMNS, COUNTERS, result.netTimes, raw);

		LinuxNetworkWriter.putPacketCounts(result, links);

		// Indexes follow COUNTERS, but some field names differ from the counter names:
		// ipInCksumErrs fills ipBadHeaderChecksum, ipInHdrErrors fills ipInErrors, and
		// tcpInDupSegs fills tcpCompletelyDupPckts.
		result.ipInReceives = LinuxNetworkWriter.deltas(raw[0]);
		result.ipOutRequests = LinuxNetworkWriter.deltas(raw[1]);
		result.ipBadHeaderChecksum = LinuxNetworkWriter.deltas(raw[2]);
		result.ipInErrors = LinuxNetworkWriter.deltas(raw[3]);
		// ipReasmReqds, ipReasmOKs and ipReasmDuplicates land in ipFragPackets, ipReasPackets and
		// ipFragDropped. writeIpFindings lists them under their netstat names in the same order.
		result.ipFragPackets = LinuxNetworkWriter.deltas(raw[4]);
		result.ipReasPackets = LinuxNetworkWriter.deltas(raw[5]);
		result.ipReasFailes = LinuxNetworkWriter.deltas(raw[6]);
		result.ipFragDropped = LinuxNetworkWriter.deltas(raw[7]);
		result.ipFragOks = LinuxNetworkWriter.deltas(raw[8]);
		result.ipFragCreates = LinuxNetworkWriter.deltas(raw[9]);
		// Both rates pair two series through percents. The received rate is ipFragPackets (the
		// ipReasmReqds deltas) against ipInReceives; the sent rate is ipFragCreates against
		// ipOutRequests. Both lines must therefore come after the four deltas they read.
		result.ipFragRecvRate = LinuxNetworkWriter.percents(result.ipFragPackets, result.ipInReceives);
		result.ipFragSentRate = LinuxNetworkWriter.percents(result.ipFragCreates, result.ipOutRequests);
		result.tcpInSegs = LinuxNetworkWriter.deltas(raw[10]);
		result.tcpOutSegs = LinuxNetworkWriter.deltas(raw[11]);
		result.tcpRetransSegs = LinuxNetworkWriter.deltas(raw[12]);
		result.tcpEstabResets = LinuxNetworkWriter.deltas(raw[13]);
		result.tcpOutRsts = LinuxNetworkWriter.deltas(raw[14]);
		result.tcpAttemptFails = LinuxNetworkWriter.deltas(raw[15]);
		result.tcpCompletelyDupPckts = LinuxNetworkWriter.deltas(raw[16]);
		result.tcpRetransTimeouts = LinuxNetworkWriter.deltas(raw[17]);
		result.tcpInOrderSegs = LinuxNetworkWriter.deltas(raw[18]);
		result.tcpInUnOrderSegs = LinuxNetworkWriter.deltas(raw[19]);
		result.tcpInOrderBytes = LinuxNetworkWriter.deltas(raw[20]);
		result.tcpInUnOrderBytes = LinuxNetworkWriter.deltas(raw[21]);
		result.tcpOutDataSegs = LinuxNetworkWriter.deltas(raw[22]);
		result.tcpOutDataBytes = LinuxNetworkWriter.deltas(raw[23]);
		result.tcpRetransBytes = LinuxNetworkWriter.deltas(raw[24]);
		// Reads tcpRetransSegs and tcpOutSegs, which must already be set above. No UDP series
		// below feeds a rate.
		result.tcpRetranErrorRate = LinuxNetworkWriter.percents(result.tcpRetransSegs, result.tcpOutSegs);
		result.udpInDatagrams = LinuxNetworkWriter.deltas(raw[25]);
		result.udpOutDatagrams = LinuxNetworkWriter.deltas(raw[26]);
		result.udpInputErrors = LinuxNetworkWriter.deltas(raw[27]);
		result.udpOutputErrors = LinuxNetworkWriter.deltas(raw[28]);
		result.udpDropped = LinuxNetworkWriter.deltas(raw[29]);
		result.udpInCsumErrors = LinuxNetworkWriter.deltas(raw[30]);
		result.udpSocketOverflows = LinuxNetworkWriter.deltas(raw[31]);
		// Passes the same false that writeInterfaceFindings gives writeLinkTable, so the flag and
		// the printed table are built with the same setting.
		result.hasInterfaceActivity = LinuxNetworkWriter.linksIncrementing(result.interfaceStats, false);
		// Each flag is set when countAbove returns more than zero for its series and threshold.
		// This one combines the checksum and header error series. The thresholds match those the
		// write methods print beside the same columns.
		result.badHeaderChecksum = LinuxNetworkWriter.countAbove(result.ipBadHeaderChecksum, ERRORS) > 0
				|| LinuxNetworkWriter.countAbove(result.ipInErrors, ERRORS) > 0;
		result.hasIpReasmFails = LinuxNetworkWriter.countAbove(result.ipReasFailes, ERRORS) > 0;
		result.hasFragInRate = LinuxNetworkWriter.countAbove(result.ipFragRecvRate, FRAG_RATE) > 0;
		result.hasFragOutRate = LinuxNetworkWriter.countAbove(result.ipFragSentRate, FRAG_RATE) > 0;
		result.hasUdpInErrors = LinuxNetworkWriter.countAbove(result.udpInputErrors, ERRORS) > 0;
		result.hasUdpSndbufErrors = LinuxNetworkWriter.countAbove(result.udpOutputErrors, ERRORS) > 0;
		result.hasUdpCsumErrors = LinuxNetworkWriter.countAbove(result.udpInCsumErrors, ERRORS) > 0;
		result.hasUdpSocketOverflows = LinuxNetworkWriter.countAbove(result.udpSocketOverflows, ERRORS) > 0;
		result.hasRetransHigh = LinuxNetworkWriter.countAbove(result.tcpRetranErrorRate, RETRANS_RATE) > 0;
		// Stored last, after every field is set, so a parse that throws leaves the previous result
		// in place for the writers.
		lastResult = result;
		return result;
	}

	/**
	 * Prints the interface table of the last parse with the same false setting used for
	 * hasInterfaceActivity.
	 */
	public static void writeInterfaceFindings(FileWriter fw) {
		LinuxNetworkWriter.writeLinkTable(fw, lastResult.interfaceStats, false);
	}

	public static void writeIpFindings(FileWriter fw) {
		NetstatResult r = lastResult;
		// Names, series and thresholds are parallel arrays read by position, twelve entries each
		// here. NA marks a column printed without a threshold. Adding a column means adding to all
		// three arrays at the same index.
		LinuxNetworkWriter.writeCounterTable(fw, "IP",
				new String[] { "ipInReceives", "ipOutRequests", "ipInCksumErrs", "ipInHdrErrors", "ipReasmReqds",
						"ipReasmOKs", "ipReasmFails", "ipReasmDuplicates", "ipFragOKs", "ipFragCreates", "FragRecvRate(%)",
						"FragSentRate(%)" },
				new ArrayList[] { r.ipInReceives, r.ipOutRequests, r.ipBadHeaderChecksum, r.ipInErrors, r.ipFragPackets,
						r.ipReasPackets, r.ipReasFailes, r.ipFragDropped, r.ipFragOks, r.ipFragCreates, r.ipFragRecvRate,
						r.ipFragSentRate },
				new double[] { NA, NA, ERRORS, ERRORS, NA, NA, ERRORS, NA, NA, NA, FRAG_RATE, FRAG_RATE });
	}

	public static void writeUdpFindings(FileWriter fw) {
		NetstatResult r = lastResult;
		// Seven columns. The four with ERRORS are exactly the four series parseNetwork tests for
		// the UDP flags; udpNoPorts, read into udpDropped, is printed without a threshold.
		LinuxNetworkWriter.writeCounterTable(fw, "UDP",
				new String[] { "udpInDatagrams", "udpOutDatagrams", "udpInErrors", "udpOutErrors", "udpNoPorts",
						"udpInCksumErrs", "udpInOverflows" },
				new ArrayList[] { r.udpInDatagrams, r.udpOutDatagrams, r.udpInputErrors, r.udpOutputErrors, r.udpDropped,
						r.udpInCsumErrors, r.udpSocketOverflows },
				new double[] { NA, NA, ERRORS, ERRORS, NA, ERRORS, ERRORS });
	}

	public static void writeTcpFindings(FileWriter fw) {
		NetstatResult r = lastResult;
		// Only the retransmission rate has a threshold, matching hasRetransHigh. tcpInInorderSegs
		// through tcpRetransBytes are parsed in parseNetwork but have no column in this table.
		LinuxNetworkWriter.writeCounterTable(fw, "TCP",
				new String[] { "tcpInSegs", "tcpOutSegs", "tcpRetransSegs", "tcpEstabResets", "tcpOutRsts",
						"tcpAttemptFails", "tcpInDupSegs", "tcpTimRetrans", "RetransRate(%)" },
				new ArrayList[] { r.tcpInSegs, r.tcpOutSegs, r.tcpRetransSegs, r.tcpEstabResets, r.tcpOutRsts,
						r.tcpAttemptFails, r.tcpCompletelyDupPckts, r.tcpRetransTimeouts, r.tcpRetranErrorRate },
				new double[] { NA, NA, NA, NA, NA, NA, NA, NA, RETRANS_RATE });
	}
}
