package unnamed;

import RaldaLix.RaldaLix_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Parses the oswnetstat files of a Linux archive written with the net-tools commands
 * ("netstat -a -i -n" and "netstat -s") into a NetstatResult. The interface table is read by its
 * header names (Iface, RX-OK ... TX-OVR); the counters of "netstat -s" are read by their text
 * inside their section (Ip:, Tcp:, Udp:).
 *
 * The file walk below (parseNetstatFiles) and the text tables (writeCounterTable, writeLinkTable)
 * are shared with AixNetworkWriter and SunOsNetworkWriter, which pass their own interface columns
 * and counter texts. The write* methods print the result of the last parseNetwork.
 */
public final class LinuxNetworkWriter {

	private static int currentLine = 0;
	private static NetstatResult lastResult = new NetstatResult();

	// The thresholds of the counter tables: N/A (a traffic counter), any error counted, and the
	// fragment and TCP retransmission rates in percent. parseNetwork sets the finding flags the
	// analysis reads with the same thresholds and countAbove.
	static final double NA = -1, ERRORS = 0, FRAG_RATE = 20, RETRANS_RATE = 10;

	// Interface columns, in the order of the ItemLists lists they fill.
	private static final String[] LINK_COLUMNS = { "RX-OK", "RX-ERR", "RX-DRP", "RX-OVR", "TX-OK", "TX-ERR", "TX-DRP",
			"TX-OVR" };

	// {section, text}; alternatives are separated by "|". The index is used in parseNetwork.
	private static final String[][] COUNTERS = {
			{ "ip", "total packets received" },
			{ "ip", "requests sent out" },
			{ "ip", "incoming packets discarded" },
			{ "ip", "reassemblies required" },
			{ "ip", "packets reassembled ok" },
			{ "ip", "packet reassembles failed" },
			{ "ip", "fragments received ok" },
			{ "ip", "fragments created" },
			{ "tcp", "segments received" },
			{ "tcp", "segments sent out|segments send out" },
			{ "tcp", "segments retransmitted|segments retransmited" },
			{ "tcp", "connection resets received" },
			{ "tcp", "resets sent" },
			{ "tcp", "failed connection attempts" },
			{ "udp", "packets received" },
			{ "udp", "packets sent" },
			{ "udp", "packet receive errors" },
			{ "udp", "packets to unknown port received" },
			{ "udp", "receive buffer errors" },
			{ "udp", "send buffer errors" },
			{ "udp", "InCsumErrors" } };

	// The AIX and SunOS interface tables: packets in, input errors, packets out, output errors,
	// collisions per interface.
	static void putPacketCounts(NetstatResult result, Map links) {
		for (Object o : links.entrySet()) {
			Map.Entry me = (Map.Entry) o;
			ArrayList[] cols = (ArrayList[]) me.getValue();
			ItemLists nis = new ItemLists();
			nis.rxOk = cols[0];
			nis.inErrors = cols[1];
			nis.txOk = cols[2];
			nis.outErrors = cols[3];
			nis.collisions = cols[4];
			result.interfaceStats.put(me.getKey(), nis);
		}
	}

	/**
	 * Same contract as LegacyLinuxNetworkWriter.parseNetwork: with startDate null every listed
	 * file is read; otherwise fileRange bounds the files and the window [startDate, endDate]
	 * selects the snapshots. The series hold one delta per interval, the interface lists the raw
	 * counters of each snapshot.
	 */
	public static NetstatResult parseNetwork(String dirPath, boolean isUnix, Settings options, Date startDate,
			Date endDate, Period fileRange) {
		NetstatResult result = new NetstatResult();
		ArrayList[] raw = new ArrayList[COUNTERS.length];
		Map links = parseNetstatFiles(dirPath, isUnix, options, startDate, endDate, fileRange, "Iface", LINK_COLUMNS,
				COUNTERS, result.netTimes, raw);

		for (Object o : links.entrySet()) {
			Map.Entry me = (Map.Entry) o;
			ArrayList[] cols = (ArrayList[]) me.getValue();
			ItemLists nis = new ItemLists();
			nis.rxOk = cols[0];
			nis.rxErr = cols[1];
			nis.rxDrop = cols[2];
			nis.rxOvr = cols[3];
			nis.txOk = cols[4];
			nis.txErr = cols[5];
			nis.txDrop = cols[6];
			nis.txOvr = cols[7];
			result.interfaceStats.put(me.getKey(), nis);
		}

		result.ipTotalPacketsReceived = deltas(raw[0]);
		result.ipRequestsSentOut2 = deltas(raw[1]);
		result.ipInErrors = deltas(raw[2]);
		result.ipFragPackets = deltas(raw[3]);
		result.ipReasPackets = deltas(raw[4]);
		result.ipReasFailes = deltas(raw[5]);
		result.ipFragOks = deltas(raw[6]);
		result.ipFragCreates = deltas(raw[7]);
		result.ipFragRecvRate = percents(result.ipFragOks, result.ipTotalPacketsReceived);
		result.ipFragSentRate = percents(result.ipFragCreates, result.ipRequestsSentOut2);
		result.tcpInSegs = deltas(raw[8]);
		result.tcpOutSegs = deltas(raw[9]);
		result.tcpRetransSegs = deltas(raw[10]);
		result.tcpEstabResets = deltas(raw[11]);
		result.tcpOutRsts = deltas(raw[12]);
		result.tcpAttemptFails = deltas(raw[13]);
		result.tcpRetranErrorRate = percents(result.tcpRetransSegs, result.tcpOutSegs);
		result.udpInDatagrams = deltas(raw[14]);
		result.udpOutDatagrams = deltas(raw[15]);
		result.udpInputErrors = deltas(raw[16]);
		result.udpDropped = deltas(raw[17]);
		result.udpSocketOverflows = deltas(raw[18]);
		result.udpOutputErrors = deltas(raw[19]);
		result.udpInCsumErrors = deltas(raw[20]);
		result.hasInterfaceActivity = linksIncrementing(result.interfaceStats, true);
		result.hasIpReasmFails = countAbove(result.ipReasFailes, ERRORS) > 0;
		result.hasFragInRate = countAbove(result.ipFragRecvRate, FRAG_RATE) > 0;
		result.hasFragOutRate = countAbove(result.ipFragSentRate, FRAG_RATE) > 0;
		result.hasUdpInErrors = countAbove(result.udpInputErrors, ERRORS) > 0;
		result.hasUdpRcvbufErrors = countAbove(result.udpSocketOverflows, ERRORS) > 0;
		result.hasUdpSndbufErrors = countAbove(result.udpOutputErrors, ERRORS) > 0;
		result.hasUdpCsumErrors = countAbove(result.udpInCsumErrors, ERRORS) > 0;
		result.hasRetransHigh = countAbove(result.tcpRetranErrorRate, RETRANS_RATE) > 0;
		lastResult = result;
		return result;
	}

	public static void writeInterfaceFindings(FileWriter fw) {
		writeLinkTable(fw, lastResult.interfaceStats, true);
	}

	public static void writeIpFindings(FileWriter fw) {
		NetstatResult r = lastResult;
		writeCounterTable(fw, "IP",
				new String[] { "TotalPacketsReceived", "RequestsSentOut", "PacketsDiscarded", "ReassembliesRequired",
						"ReassembledOk", "ReassemblyFailed", "FragmentsOk", "FragmentsCreated", "FragRecvRate(%)",
						"FragSentRate(%)" },
				new ArrayList[] { r.ipTotalPacketsReceived, r.ipRequestsSentOut2, r.ipInErrors, r.ipFragPackets,
						r.ipReasPackets, r.ipReasFailes, r.ipFragOks, r.ipFragCreates, r.ipFragRecvRate, r.ipFragSentRate },
				new double[] { NA, NA, NA, NA, NA, ERRORS, NA, NA, FRAG_RATE, FRAG_RATE });
	}

	public static void writeUdpFindings(FileWriter fw) {
		NetstatResult r = lastResult;
		writeCounterTable(fw, "UDP",
				new String[] { "InDatagrams", "OutDatagrams", "ReceiveErrors", "UnknownPort", "RcvbufErrors",
						"SndbufErrors", "InCsumErrors" },
				new ArrayList[] { r.udpInDatagrams, r.udpOutDatagrams, r.udpInputErrors, r.udpDropped,
						r.udpSocketOverflows, r.udpOutputErrors, r.udpInCsumErrors },
				new double[] { NA, NA, ERRORS, NA, ERRORS, ERRORS, ERRORS });
	}

	public static void writeTcpFindings(FileWriter fw) {
		NetstatResult r = lastResult;
		writeCounterTable(fw, "TCP",
				new String[] { "InSegs", "OutSegs", "RetransSegs", "ConnResetsReceived", "ResetsSent",
						"FailedConnAttempts", "RetransRate(%)" },
				new ArrayList[] { r.tcpInSegs, r.tcpOutSegs, r.tcpRetransSegs, r.tcpEstabResets, r.tcpOutRsts,
						r.tcpAttemptFails, r.tcpRetranErrorRate },
				new double[] { NA, NA, NA, NA, NA, NA, RETRANS_RATE });
	}

	/**
	 * Writes one protocol table in the layout of LegacyLinuxNetworkWriter's findings: for each
	 * series with a non-zero total, its total, its average per interval, its threshold and the
	 * number of intervals above it. A threshold below 0 prints as N/A (traffic counters); any
	 * other series is a finding when an interval is above its threshold (error counters use 0,
	 * the rates the percentages the other writers use).
	 */
	static void writeCounterTable(FileWriter fw, String protocol, String[] names, ArrayList[] series,
			double[] thresholds) {
		try {
			StringBuilder findings = new StringBuilder();
			fw.write("\nThe following " + protocol + " statistics were found to have incremented over this analysis period.");
			fw.write("\n");
			fw.write("\nPARAMETER                 TOTAL  (TOTAL/#SNAPS)  THRESHOLD  (SAMPLES>THRESHOLD)");
			fw.write("\n--------------------------------------------------------------------------------------------------");
			for (int c = 0; c < names.length; c++) {
				if (series[c].isEmpty() || ArchiveScanner.sumList(series[c]) <= 0.0) {
					continue;
				}
				String threshold = "N/A";
				String above = "  N/A";
				if (thresholds[c] >= 0.0) {
					int count = countAbove(series[c], thresholds[c]);
					threshold = Integer.toString((int) thresholds[c]);
					above = RaldaLix_2.padLeft(Integer.toString(count), 5);
					if (count > 0) {
						findings.append("\n*" + names[c] + " was above " + threshold + " in " + count + " of "
								+ series[c].size() + " intervals.");
					}
				}
				fw.write("\n" + RaldaLix_2.padRight(names[c], 20) + ArchiveScanner.formatSum(series[c], 10) + "      "
						+ ArchiveScanner.formatAverage(series[c], 10) + "      " + RaldaLix_2.padLeft(threshold, 9)
						+ "            " + above);
			}
			fw.write("\n");
			if (findings.length() == 0) {
				fw.write("\n");
				fw.write("\nNo significant findings. The " + protocol.toLowerCase() + " statistics are good.");
				fw.write("\n");
			} else {
				fw.write("\n");
				fw.write("\nWhat are the important findings:");
				fw.write("\n");
				fw.write(findings.toString());
				fw.write("\n");
			}
		} catch (IOException ioe) {
			System.out.println("Invalid date found. Ignoring ");
			ioe.printStackTrace();
		}
	}

	/**
	 * The intervals of a series above its threshold, none for a threshold below 0 (N/A): the rule
	 * of the counter tables' findings and of the flags parseNetwork sets.
	 */
	static int countAbove(ArrayList series, double threshold) {
		int count = 0;
		for (int j = 0; threshold >= 0.0 && j < series.size(); j++) {
			if (((Double) series.get(j)).doubleValue() > threshold) {
				count++;
			}
		}
		return count;
	}

	/**
	 * An interface column's lists: the Linux RX/TX columns, or (linuxColumns false) the
	 * Ipkts/Ierrs/Opkts/Oerrs/Coll columns of AIX and SunOS.
	 */
	private static ArrayList[] linkColumns(ItemLists nis, boolean linuxColumns) {
		return linuxColumns
				? new ArrayList[] { nis.rxOk, nis.rxErr, nis.rxDrop, nis.rxOvr, nis.txOk, nis.txErr, nis.txDrop, nis.txOvr }
				: new ArrayList[] { nis.rxOk, nis.inErrors, nis.txOk, nis.outErrors, nis.collisions };
	}

	/**
	 * Any increment in an error, drop, overrun or collision column over the period: the link
	 * table's finding. The packet columns are the 1st and, for Linux, the 5th; SunOS/AIX the 1st
	 * and 3rd.
	 */
	static boolean linksIncrementing(Map interfaces, boolean linuxColumns) {
		for (Object o : interfaces.values()) {
			ArrayList[] cols = linkColumns((ItemLists) o, linuxColumns);
			for (int c = 0; c < cols.length; c++) {
				boolean packets = c == 0 || (linuxColumns ? c == 4 : c == 2);
				if (!packets && (int) ArchiveScanner.sumList(deltas(cols[c])) > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Writes the per-interface totals of the deltas over the analysis period: the Linux RX/TX
	 * columns, or (linuxColumns false) the Ipkts/Ierrs/Opkts/Oerrs/Coll columns of AIX and
	 * SunOS. Any increment in an error, drop, overrun or collision column is a finding.
	 */
	static void writeLinkTable(FileWriter fw, Map interfaces, boolean linuxColumns) {
		String[] titles = linuxColumns
				? new String[] { "RX-OK", "RX-ERR", "RX-DRP", "RX-OVR", "TX-OK", "TX-ERR", "TX-DRP", "TX-OVR" }
				: new String[] { "IPKTS", "IERRS", "OPKTS", "OERRS", "COLL" };
		try {
			fw.write("\nNetwork interface statistics incremented (deltas) over this analysis period:");
			fw.write("\n");
			StringBuilder head = new StringBuilder(RaldaLix_2.padRight("LINK", 15));
			for (int c = 0; c < titles.length; c++) {
				head.append(RaldaLix_2.padLeft(titles[c], 12));
			}
			fw.write("\n" + head);
			fw.write("\n---------------------------------------------------------------------------------------");
			for (Object o : interfaces.entrySet()) {
				Map.Entry me = (Map.Entry) o;
				ArrayList[] cols = linkColumns((ItemLists) me.getValue(), linuxColumns);
				StringBuilder row = new StringBuilder(RaldaLix_2.padRight((String) me.getKey(), 15));
				for (int c = 0; c < cols.length; c++) {
					int total = (int) ArchiveScanner.sumList(deltas(cols[c]));
					row.append(RaldaLix_2.padLeft(Integer.toString(total), 12));
				}
				fw.write("\n" + row);
			}
			fw.write("\n");
			if (!linksIncrementing(interfaces, linuxColumns)) {
				fw.write("\n");
				fw.write("\nNo significant findings. The network interfaces are good.");
				fw.write("\n");
			} else {
				fw.write("\n");
				fw.write("\nWhat are the important findings:");
				fw.write("\n");
				fw.write("\n*The error, drop, overrun and collision values should not be incrementing over time.");
				fw.write("\nCheck for interference and/or bad switches or routers.");
				fw.write("\n");
			}
		} catch (IOException ioe) {
			System.out.println("Invalid date found. Ignoring ");
			ioe.printStackTrace();
		}
	}

	/**
	 * Walks dirPath/oswnetstat like the other network writers (file listing, -START/-STOP names,
	 * fileRange, skipped compressed files) and returns interface name -> one raw list per entry of
	 * linkColumns. Each "zzz" line opens a snapshot; its date goes to dates and, when the snapshot
	 * is closed (next "zzz" or end of file), the current value of every counter goes to raw[i].
	 * Counters keep their value when a snapshot does not print them. Only snapshots inside the
	 * window are kept, so dates and each raw list have one entry per kept snapshot.
	 */
	static Map parseNetstatFiles(String dirPath, boolean isUnix, Settings options, Date startDate, Date endDate,
			Period fileRange, String nameColumn, String[] linkColumns, String[][] counters, ArrayList dates,
			ArrayList[] raw) {
		Map links = new LinkedHashMap();
		double[] values = new double[counters.length];
		for (int c = 0; c < counters.length; c++) {
			raw[c] = new ArrayList();
		}
		ArrayList header = null;
		HashSet seenLinks = new HashSet();
		String section = "";
		boolean snapshotOpen = false;
		boolean inWindow = false;
		boolean tableOn = false;
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		currentLine = 0;
		try {
			String listCmd;
			if (isUnix) {
				listCmd = "ls " + dirPath + "/oswnetstat";
			} else {
				listCmd = "cmd /c dir /b " + dirPath + "\\oswnetstat";
			}
			String[] listedFiles = OswUtil.runCommand(listCmd, 0);

			String fileStartName = null;
			String fileEndName = null;
			boolean inRange = true;
			if (options.enabled) {
				fileStartName = options.name.replaceFirst("vmstat", "netstat");
				fileEndName = options.mode.replaceFirst("vmstat", "netstat");
				inRange = false;
			}
			int firstFile = 0;
			int lastFile = listedFiles.length;
			if (startDate != null) {
				firstFile = fileRange.startIndex;
				lastFile = fileRange.endIndex;
			}
			if (listedFiles.length == 0) {
				lastFile = 0;
			}
			for (int i = firstFile; i < lastFile; ++i) {
				String fileName = listedFiles[i];
				if (fileName.equals(fileStartName)) {
					inRange = true;
				}
				boolean isNonDat = false;
				if (inRange) {
					isNonDat = OswUtil.isNonDat(fileName);
					if (isNonDat) {
						System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
					} else {
						System.out.println("Parsing file " + fileName + " ...");
					}
				}
				if (inRange && !isNonDat) {
					String[] lines = LegacyLinuxNetworkWriter.readLines(new File(new File(dirPath, "oswnetstat"), fileName));
					for (int lineIdx = 0; lineIdx < lines.length; ++lineIdx) {
						currentLine = lineIdx;
						String line = lines[lineIdx];
						ArrayList tokens = tokenize(line);

						if (tokens.size() > 0 && tokens.get(0).equals("zzz")) {
							if (snapshotOpen && inWindow) {
								recordCounters(values, raw);
							}
							snapshotOpen = true;
							section = "";
							tableOn = false;
							seenLinks.clear();
							inWindow = false;
							try {
								Date d = sdf.parse(OswUtil.parseTimeStamp(line));
								inWindow = startDate == null
										|| !d.before(startDate) && !d.after(endDate);
								if (inWindow) {
									dates.add(d);
								}
							} catch (ParseException | NullPointerException pe) {
								System.out.println("An exception occured in parseNetwork on line " + currentLine);
							}
							continue;
						}

						// interface table: a header line holding the name column, then one row
						// per interface until a line that is not a row
						if (tokens.contains(nameColumn) && tokens.contains(linkColumns[0])) {
							header = tokens;
							tableOn = true;
							continue;
						}
						if (tableOn) {
							if (recordLink(header, tokens, nameColumn, linkColumns, links, seenLinks, inWindow)) {
								continue;
							}
							tableOn = false;
						}

						// a line holding only "name:" starts a counter section (Ip:, tcp: ...)
						if (tokens.size() == 1 && line.trim().endsWith(":")) {
							String t = (String) tokens.get(0);
							section = t.substring(0, t.length() - 1).toLowerCase();
							continue;
						}
						readCounters(line, tokens, section, counters, values);
					}
					// the last snapshot of the file has no following "zzz" line
					if (snapshotOpen && inWindow) {
						recordCounters(values, raw);
					}
					snapshotOpen = false;
				}
				if (fileName.equals(fileEndName)) {
					inRange = false;
				}
			}
		} catch (IOException ioe) {
			System.out.println("A IO exception occured in parseNetwork on line " + currentLine);
		}
		return links;
	}

	private static void recordCounters(double[] values, ArrayList[] raw) {
		for (int c = 0; c < values.length; c++) {
			raw[c].add(Double.valueOf(values[c]));
		}
	}

	/**
	 * Reads one interface row. Columns are taken by their distance from the end of the header,
	 * so a row missing a middle column (e.g. an empty Address) still lines up. Only the first row
	 * of an interface in a snapshot is kept. Returns false when the line is not a row.
	 */
	private static boolean recordLink(ArrayList header, ArrayList tokens, String nameColumn, String[] linkColumns,
			Map links, HashSet seenLinks, boolean inWindow) {
		if (tokens.size() < linkColumns.length + 1) {
			return false;
		}
		double[] vals = new double[linkColumns.length];
		for (int c = 0; c < linkColumns.length; c++) {
			int pos = tokens.size() - (header.size() - header.indexOf(linkColumns[c]));
			if (pos < 1) {
				return false;
			}
			try {
				vals[c] = Double.parseDouble((String) tokens.get(pos));
			} catch (NumberFormatException nfe) {
				return false;
			}
		}
		String name = (String) tokens.get(header.indexOf(nameColumn) < 0 ? 0 : header.indexOf(nameColumn));
		if (!inWindow || !seenLinks.add(name)) {
			return true;
		}
		ArrayList[] cols = (ArrayList[]) links.get(name);
		if (cols == null) {
			cols = new ArrayList[linkColumns.length];
			for (int c = 0; c < cols.length; c++) {
				cols[c] = new ArrayList();
			}
			links.put(name, cols);
		}
		for (int c = 0; c < cols.length; c++) {
			cols[c].add(Double.valueOf(vals[c]));
		}
		return true;
	}

	/**
	 * Sets values[i] for every counter found on the line. Three line forms are read:
	 * "123 text" (value first), "Name: 123", and "name = 123" pairs (several on one line). A
	 * counter matches when its section is empty or the current one and the text equals one of
	 * its alternatives; a "*" in an alternative stands for any text.
	 */
	private static void readCounters(String line, ArrayList tokens, String section, String[][] counters,
			double[] values) {
		if (tokens.size() < 2) {
			return;
		}
		ArrayList labels = new ArrayList();
		ArrayList numbers = new ArrayList();
		if (line.indexOf('=') >= 0) {
			ArrayList t = tokenize(line.replace("=", " = "));
			for (int k = 0; k + 2 < t.size(); k++) {
				if (t.get(k + 1).equals("=")) {
					labels.add(t.get(k));
					numbers.add(t.get(k + 2));
				}
			}
		} else if (isNumber((String) tokens.get(0))) {
			StringBuilder sb = new StringBuilder();
			for (int k = 1; k < tokens.size(); k++) {
				sb.append(k > 1 ? " " : "").append(tokens.get(k));
			}
			labels.add(sb.toString());
			numbers.add(tokens.get(0));
		} else if (tokens.size() == 2 && ((String) tokens.get(0)).endsWith(":")) {
			String t = (String) tokens.get(0);
			labels.add(t.substring(0, t.length() - 1));
			numbers.add(tokens.get(1));
		}
		for (int k = 0; k < labels.size(); k++) {
			if (!isNumber((String) numbers.get(k))) {
				continue;
			}
			for (int c = 0; c < counters.length; c++) {
				if ((counters[c][0].length() == 0 || counters[c][0].equals(section))
						&& matches((String) labels.get(k), counters[c][1])) {
					values[c] = Double.parseDouble((String) numbers.get(k));
				}
			}
		}
	}

	private static boolean matches(String label, String patterns) {
		String[] alternatives = patterns.split("\\|");
		for (int a = 0; a < alternatives.length; a++) {
			int star = alternatives[a].indexOf('*');
			if (star < 0) {
				if (label.equals(alternatives[a])) {
					return true;
				}
			} else {
				String head = alternatives[a].substring(0, star);
				String tail = alternatives[a].substring(star + 1);
				if (label.length() >= head.length() + tail.length() && label.startsWith(head) && label.endsWith(tail)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	private static ArrayList tokenize(String line) {
		ArrayList tokens = new ArrayList();
		StringTokenizer st = new StringTokenizer(line);
		while (st.hasMoreTokens()) {
			tokens.add(st.nextToken());
		}
		return tokens;
	}

	/**
	 * n raw counter values give n - 1 deltas, computed like the other network writers
	 * (ArchiveScanner.diffOrAverage: a counter that went back gives the average so far).
	 */
	static ArrayList deltas(ArrayList raw) {
		ArrayList list = new ArrayList();
		for (int j = 1; j < raw.size(); j++) {
			double now = ((Double) raw.get(j)).doubleValue();
			double old = ((Double) raw.get(j - 1)).doubleValue();
			list.add(Double.valueOf(ArchiveScanner.diffOrAverage(now, old, list)));
		}
		return list;
	}

	/**
	 * part / whole * 100 per interval; 0 when whole is 0.
	 */
	static ArrayList percents(ArrayList part, ArrayList whole) {
		ArrayList list = new ArrayList();
		for (int j = 0; j < part.size() && j < whole.size(); j++) {
			double w = ((Double) whole.get(j)).doubleValue();
			list.add(Double.valueOf(w > 0.0 ? ((Double) part.get(j)).doubleValue() / w * 100.0 : 0.0));
		}
		return list;
	}
}
