/*
 * Parses a directory of network snapshot text files, where each snapshot opens with a "zzz"
 * timestamp line, into per-interval deltas of IP, UDP, TCP and per-interface counters, then writes
 * report sections from them. parseNetwork lists the files with a shell command and reads each one
 * line by line. It keeps the latest raw value of every counter and, at each snapshot boundary,
 * stores those values in maps keyed by timestamp; interface RX/TX values are stored per interface
 * name. After all files are read, the compute*Deltas methods walk those maps in order, turn
 * consecutive raw values into delta lists and percentage rates, and raise boolean flags when a
 * delta or rate passes a limit. Each write*Findings method then prints a table for the flagged
 * counters, followed by a findings paragraph chosen by the flags.
 */
package unnamed;

import RaldaLix.RaldaLix_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Holds all parse results in static fields, so one parse is shared by every caller. The
 * write*Findings methods read only these fields and must run after parseNetwork has filled them.
 */
public final class LegacyLinuxNetworkWriter {
	/**
	 * Index of the line being parsed within the current file; only the console error messages use
	 * it.
	 */
	private static int currentLine = 0;
	/**
	 * Dates of the snapshots that pass the date filter, in parse order; returned as netTimes. An
	 * entry is added for each accepted zzz line, including the first snapshot, which produces no
	 * delta.
	 */
	private static ArrayList sampleDates = new ArrayList();
	/**
	 * The UDP delta lists from here through udpInErrors are filled by computeUdpDeltas, with one
	 * entry for each recorded snapshot after the first.
	 */
	private static ArrayList udpOutDatagrams = new ArrayList();
	private static ArrayList udpInDatagrams = new ArrayList();
	private static ArrayList udpRcvbufErrors = new ArrayList();
	private static ArrayList udpSndbufErrors = new ArrayList();
	private static ArrayList udpCsumErrors = new ArrayList();
	private static ArrayList udpInErrors = new ArrayList();
	/**
	 * TCP delta lists, filled by computeTcpDeltas with the same one-entry-per-interval rule.
	 */
	private static ArrayList tcpInSegs = new ArrayList();
	private static ArrayList tcpOutSegs = new ArrayList();
	private static ArrayList tcpRetransSegs = new ArrayList();
	private static ArrayList tcpOutRsts = new ArrayList();
	private static ArrayList tcpEstabResets = new ArrayList();
	private static ArrayList tcpAttemptFails = new ArrayList();
	private static ArrayList scratchList = new ArrayList();
	private static ArrayList retransRates = new ArrayList();
	/**
	 * Retransmission percentage for each interval. An interval whose outgoing-segment value is not
	 * positive gets 0, so this list has as many entries as tcpOutSegs.
	 */
	private static ArrayList retransRatePercents = new ArrayList();
	/**
	 * IP delta lists, filled by computeIpDeltas after its first entry.
	 */
	private static ArrayList ipOutRequests = new ArrayList();
	private static ArrayList ipInReceives = new ArrayList();
	private static ArrayList placeholderList = new ArrayList();
	private static ArrayList extraList = new ArrayList();
	private static ArrayList ipFragCreates = new ArrayList();
	private static ArrayList ipFragOks = new ArrayList();
	private static ArrayList ipRxPackets = new ArrayList();
	/**
	 * Per-interval percentages: fragOks over inReceives, and fragCreates over outRequests. Each
	 * gets 0 when its denominator delta is not positive.
	 */
	private static ArrayList fragInRates = new ArrayList();
	private static ArrayList fragOutRates = new ArrayList();
	private static ArrayList ipInDiscards = new ArrayList();
	private static ArrayList ipReasmFails = new ArrayList();
	/**
	 * Name given to the previous recordInterface call. A call with the same name adds nothing.
	 */
	private static String lastInterface = null;
	/**
	 * Raised by computeInterfaceDeltas when any error, drop, overrun or collision delta is
	 * positive; packet deltas do not raise it.
	 */
	private static boolean hasInterfaceActivity = false;
	private static boolean hasTcpRetransFlag = false;
	private static boolean hasIpSignal = false;
	private static boolean hasIpReasmFails = false;
	/**
	 * Set when the fragment percentage of any interval exceeds 20.
	 */
	private static boolean hasFragInRate = false;
	private static boolean hasFragOutRate = false;
	private static boolean hasIpOutRequests = false;
	private static boolean hasIpInReceives = false;
	private static boolean hasIpFlagI = false;
	private static boolean hasIpFragCreates = false;
	private static boolean hasIpFragOks = false;
	private static boolean hasIpFlagL = false;
	private static boolean hasIpInDiscards = false;
	/**
	 * Set when the discard percentage of any interval exceeds 3. No list stores that percentage;
	 * only this flag records it.
	 */
	private static boolean hasDiscardRate = false;
	/**
	 * Raised only by positive UDP receive-buffer, send-buffer or checksum error deltas.
	 */
	private static boolean hasSignificantFindings = false;
	private static boolean hasUdpFlagP = false;
	private static boolean hasUdpFlagQ = false;
	private static boolean hasUdpFlagR = false;
	private static boolean hasUdpInDatagrams = false;
	private static boolean hasUdpOutDatagrams = false;
	private static boolean hasUdpCsumErrors = false;
	private static boolean hasUdpInErrors = false;
	private static boolean hasUdpRcvbufErrors = false;
	private static boolean hasUdpSndbufErrors = false;
	private static boolean hasFlagY = false;
	private static boolean hasFlagZ = false;
	/**
	 * hasTcpRetransRate marks an interval at 15 percent or more; hasRetransHigh marks one strictly
	 * between 10 and 15.
	 */
	private static boolean hasTcpRetransRate = false;
	private static boolean hasRetransHigh = false;
	private static boolean hasTcpInSegs = false;
	private static boolean hasTcpOutSegs = false;
	private static boolean hasTcpRetransSegs = false;
	private static boolean hasFlagF = false;
	private static boolean hasTcpEstabResets = false;
	private static boolean hasTcpAttemptFails = false;
	private static boolean hasFlagI = false;
	private static boolean hasFlagJ = false;
	private static boolean hasFlagK = false;
	private static boolean hasTcpOutRsts = false;
	/**
	 * Maps an interface name to its raw and delta lists. It is a plain HashMap, so the order of
	 * interfaces in the report does not follow parse order.
	 */
	private static HashMap interfaceStats = new HashMap();
	/**
	 * Snapshot maps keyed by timestamp text. Insertion order makes the delta walk chronological.
	 * Storing a timestamp again replaces its value but keeps its first position.
	 */
	private static HashMap ipStats = new LinkedHashMap();
	private static HashMap udpStats = new LinkedHashMap();
	private static HashMap tcpStats = new LinkedHashMap();
	private static double scratchValueA = 0.0;
	private static double scratchValueB = 0.0;
	private static double scratchValueC = 0.0;

	/**
	 * Gives every list and map a new instance instead of clearing the old one, so a NetstatResult
	 * returned by an earlier call keeps its own lists while the next parse fills new ones. Every
	 * flag drops to false, so findings from one parse cannot carry into the next.
	 */
	private static void resetState() {
		currentLine = 0;
		sampleDates = new ArrayList();
		new ArrayList();
		new ArrayList();
		udpOutDatagrams = new ArrayList();
		udpInDatagrams = new ArrayList();
		udpSndbufErrors = new ArrayList();
		udpRcvbufErrors = new ArrayList();
		udpCsumErrors = new ArrayList();
		udpInErrors = new ArrayList();
		tcpInSegs = new ArrayList();
		tcpOutSegs = new ArrayList();
		tcpRetransSegs = new ArrayList();
		tcpOutRsts = new ArrayList();
		tcpEstabResets = new ArrayList();
		tcpAttemptFails = new ArrayList();
		scratchList = new ArrayList();
		retransRates = new ArrayList();
		retransRatePercents = new ArrayList();
		ipOutRequests = new ArrayList();
		ipInReceives = new ArrayList();
		placeholderList = new ArrayList();
		extraList = new ArrayList();
		ipFragCreates = new ArrayList();
		ipFragOks = new ArrayList();
		ipRxPackets = new ArrayList();
		fragInRates = new ArrayList();
		fragOutRates = new ArrayList();
		ipInDiscards = new ArrayList();
		ipReasmFails = new ArrayList();
		lastInterface = null;
		hasInterfaceActivity = false;
		hasTcpRetransFlag = false;
		hasIpSignal = false;
		hasFragInRate = false;
		hasFragOutRate = false;
		hasIpOutRequests = false;
		hasIpInReceives = false;
		hasIpFlagI = false;
		hasIpFragCreates = false;
		hasIpFragOks = false;
		hasIpFlagL = false;
		hasIpInDiscards = false;
		hasDiscardRate = false;
		hasSignificantFindings = false;
		hasIpReasmFails = false;
		hasUdpFlagP = false;
		hasUdpFlagQ = false;
		hasUdpFlagR = false;
		hasUdpInDatagrams = false;
		hasUdpOutDatagrams = false;
		hasUdpCsumErrors = false;
		hasUdpInErrors = false;
		hasUdpRcvbufErrors = false;
		hasUdpSndbufErrors = false;
		hasFlagY = false;
		hasFlagZ = false;
		hasTcpRetransRate = false;
		hasRetransHigh = false;
		hasTcpInSegs = false;
		hasTcpOutSegs = false;
		hasTcpRetransSegs = false;
		hasFlagF = false;
		hasTcpEstabResets = false;
		hasTcpAttemptFails = false;
		hasFlagI = false;
		hasFlagJ = false;
		hasFlagK = false;
		hasTcpOutRsts = false;
		interfaceStats = new HashMap();
		ipStats = new LinkedHashMap();
		udpStats = new LinkedHashMap();
		tcpStats = new LinkedHashMap();
		scratchValueA = 0.0;
		scratchValueB = 0.0;
		scratchValueC = 0.0;
		new ArrayList();
	}

	/**
	 * Returns a NetstatResult whose lists and map are the same objects as the static fields, not
	 * copies. A null startDate means every listed file and every snapshot is used. Otherwise
	 * fileRange selects file indexes from startIndex up to but excluding endIndex, and only
	 * snapshots dated from startDate to endDate inclusive are kept, so endDate must then be set
	 * too. An IOException stops the file loop, but deltas are still computed from whatever was
	 * read.
	 */
	public static NetstatResult parseNetwork(String dirPath,
			boolean isSolaris, Settings options, Date startDate,
			Date endDate, Period fileRange) {
		String timeStamp = null;
		resetState();
		String interface_ = null;
		String rxPkts = null;
		String rxErr = null;
		String rxDrp = null;
		String rxOvr = null;
		String txPkts = null;
		String txErr = null;
		String txDrp = null;
		String txCol = null;
		// Maps each whitespace token of the current line to its position. Here it only answers
		// whether a header word such as zzz, qdisc, mcast or collsns occurs on the line.
		Map wordIndex = new HashMap();
		new HashMap();
		new ArrayList();
		new ArrayList();
		String listCmd = null;
		// Shared across all files, so only the first zzz line of the whole parse skips recording.
		boolean isFirstSample = true;
		// These flags are set by an RX header line (containing mcast) or a TX header line
		// (containing collsns) and are consumed by the line right after it.
		int sawInterface = 0;
		int sawStats = 0;
		NetstatResult result = new NetstatResult();
		// Latest raw value of each counter. They are not reset between snapshots or files, so a
		// snapshot that lacks a counter line records the previous value again.
		double ipOutRequestsCount = 0.0;
		double inIpDiscards = 0.0;
		double reasmFails = 0.0;
		double inRx = 0.0;
		double udpInDatagramsCount = 0.0;
		double udpInErrorsCount = 0.0;
		double udpOutDatagramsCount = 0.0;
		double udpRcvbufErrorsCount = 0.0;
		double udpSndbufErrorsCount = 0.0;
		double udpCsumErrorsCount = 0.0;
		double tcpInSegsCount = 0.0;
		double tcpOutSegsCount = 0.0;
		double tcpRetransSegsCount = 0.0;
		double ipFragCreatesCount = 0.0;
		double ipFragOksCount = 0.0;
		double outRstTcp = 0.0;
		double econnAbort = 0.0;
		double econnFail = 0.0;
		boolean isNonDat = false;
		lastInterface = null;
		hasInterfaceActivity = false;
		hasTcpRetransFlag = false;
		hasSignificantFindings = false;
		interfaceStats = new HashMap();
		ipStats = new LinkedHashMap();
		udpStats = new LinkedHashMap();
		tcpStats = new LinkedHashMap();
		scratchValueA = 0.0;
		scratchValueB = 0.0;
		scratchValueC = 0.0;
		Date currentParsedDate = null;
		try {
			String[] listedFiles;
			// The listing command depends on the platform flag: ls when isSolaris is set,
			// otherwise cmd dir /b. Both name the oswnetstat subdirectory of dirPath.
			if (isSolaris) {
				listCmd = new StringBuilder().append("ls ").append(dirPath).append("/oswnetstat").toString();
			} else {
				listCmd = new StringBuilder().append("cmd /c dir /b ").append(dirPath).append("\\oswnetstat").toString();
			}
			String fileStartName = null;
			String fileEndName = null;
			int firstFile;
			int lastFile;
			int inRange;

			// Each returned entry is used as a bare file name inside dirPath/oswnetstat.
			listedFiles = OswUtil.runCommand(listCmd, 0);

			// With options enabled, parsing starts at the file named by options.name with its
			// first "vmstat" changed to "netstat", and stops after the file derived the same way
			// from options.mode; for example a_vmstat_1.dat becomes a_netstat_1.dat. Without
			// options, every file in the index range is parsed.
			if (options.enabled) {
				fileStartName = options.name.replaceFirst("vmstat", "netstat");
				fileEndName = options.mode.replaceFirst("vmstat", "netstat");
				inRange = 0;
			} else {
				inRange = 1;
			}
			String fileName;
			// Without a date filter, the whole listing is scanned. With one, the precomputed index
			// range is used, with its end excluded.
			if (startDate == null) {
				int listLen = listedFiles.length;
				firstFile = 0;
				lastFile = listLen;
			} else {
				firstFile = fileRange.startIndex;
				lastFile = fileRange.endIndex;
			}
			int fileLimit = lastFile;
			// An empty listing forces zero iterations even when fileRange supplies indexes.
			if (listedFiles.length == 0) {
				fileLimit = 0;
			}
			for (int i = firstFile; i < fileLimit; ++i) {
				fileName = listedFiles[i];
				// The start file switches parsing on before it is read, so that file is included.
				if (fileName.equals(fileStartName)) {
					inRange = 1;
				}
				if (inRange != 0) {
					// isNonDat is refreshed only for in-range files. The guard below also tests
					// inRange, so a value left over from an earlier file is never used for an
					// out-of-range one.
					isNonDat = OswUtil.isNonDat(fileName);
					if (isNonDat) {
						System.out.println(new StringBuilder().append("Compressed file found. Ignoring  ")
								.append(fileName).append(" ...").toString());
					} else {
						System.out.println(new StringBuilder().append("Parsing file ").append(fileName).append(" ...").toString());
					}
				}
				if (fileName != null && !isNonDat && inRange != 0) {
					int n;
					File netstatFile = new File(new File(dirPath, "oswnetstat"), fileName);
					String[] lines = readLines(netstatFile);
					int k = -1;

					for (int lineIdx = 0; lineIdx < lines.length; ++lineIdx) {
						currentLine = lineIdx;

						lines[lineIdx].indexOf("- no statistics available -");
						try {
							// Rebuilds wordIndex for this line; a token that repeats keeps its
							// last position.
							StringTokenizer st = new StringTokenizer(lines[lineIdx]);
							wordIndex.clear();

							int j = 0;
							while (st.hasMoreTokens()) {
								wordIndex.put(st.nextToken(), new Integer(j));
								j++;
							}
						} catch (NoSuchElementException nsee) {
							System.out.println(new StringBuilder().append("An exception occured in parseNetstat on line ").append(currentLine)
									.toString());
						}

						// a "zzz" line starts a new snapshot; the previous one is recorded first
						if (wordIndex.containsKey("zzz")) {
							// A truncated timestamp: the snapshot is skipped up to the next "zzz" line, which then
							// records the previous snapshot as if this one were absent.
							if (OswUtil.parseTimeStamp(lines[lineIdx]) == null) {
								// lastLineOfSample gives the index to resume from, and the
								// continue then advances one line past it.
								lineIdx = OswUtil.lastLineOfSample(lines, lineIdx);
								continue;
							}
							// The first snapshot has no counters read yet, so nothing is recorded.
							// At each later zzz line the running counters hold the values of the
							// snapshot that just ended.
							if (isFirstSample) {
								isFirstSample = false;
							} else if (startDate == null || (currentParsedDate.after(startDate) || currentParsedDate.equals(startDate))
									&& (currentParsedDate.before(endDate) || currentParsedDate.equals(endDate))) {
								// currentParsedDate has not been updated yet at this point, so the
								// date test checks the snapshot being recorded, not the one that
								// starts on this line.
								recordIpStats(ipOutRequestsCount, inRx, 0.0, ipFragCreatesCount, ipFragOksCount, inIpDiscards, reasmFails,
										timeStamp);
								recordTcpStats(tcpInSegsCount, tcpOutSegsCount, tcpRetransSegsCount, outRstTcp, econnAbort, econnFail,
										timeStamp);
								recordUdpStats(udpInDatagramsCount, udpOutDatagramsCount, udpInErrorsCount, udpRcvbufErrorsCount,
										udpSndbufErrorsCount, udpCsumErrorsCount, timeStamp);
							}
							// timeStamp and currentParsedDate move to the new snapshot only after
							// the previous one is recorded; reversing the order would file the old
							// counters under the new time.
							timeStamp = OswUtil.parseTimeStamp(lines[lineIdx]);
							// The pattern expects text such as "Jan 05 13:45:10 2024". Month names
							// are parsed in English.
							SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
							try {
								// If parsing fails, the message is printed and currentParsedDate
								// keeps the previous snapshot's date, while timeStamp already
								// holds the new text that the next record will use as its key.
								currentParsedDate = sdf.parse(timeStamp);
								if (startDate == null) {
									// Without a filter every parsed date is kept. With one, the
									// date must fall inside startDate..endDate inclusive.
									sampleDates.add(currentParsedDate);
								} else if (currentParsedDate.after(startDate) || currentParsedDate.equals(startDate)) {
									if (currentParsedDate.before(endDate) || currentParsedDate.equals(endDate)) {
										sampleDates.add(currentParsedDate);
									}
								}
							} catch (ParseException pe) {
								System.out.println(new StringBuilder().append("An exception occured in insertVmstatLists on line ").append(currentLine)
										.toString());
							}
						}

						// This check runs before the header checks further down, so a flag set on
						// a header line is consumed on the following line, never on the same one.
						if (sawInterface != 0) {
							sawInterface = 0;
							try {
								StringTokenizer lineTok;
								lineTok = new StringTokenizer(lines[lineIdx]);
								// The first token is skipped, and tokens two to five become
								// packets, errors, drops and overruns. On a short line the
								// exception is swallowed, so the fields not reached keep the
								// values read for the previous interface.
								lineTok.nextToken();
								rxPkts = lineTok.nextToken();
								rxErr = lineTok.nextToken();
								rxDrp = lineTok.nextToken();
								rxOvr = lineTok.nextToken();
							} catch (NoSuchElementException nsee) {

							}
						}

						if (sawStats != 0) {
							sawStats = 0;
							try {
								StringTokenizer lineTok = new StringTokenizer(lines[lineIdx]);
								// The TX line has the same layout: tokens two to five become
								// packets, errors, drops and the value kept as txCol.
								lineTok.nextToken();
								txPkts = lineTok.nextToken();
								txErr = lineTok.nextToken();
								txDrp = lineTok.nextToken();
								txCol = lineTok.nextToken();
							} catch (NoSuchElementException nsee) {}

							// The interface is recorded once its RX and TX lines have both been
							// read. The date filter uses the date of the snapshot currently being
							// read.
							if (startDate != null) {
								if (((currentParsedDate.after(startDate)) || (currentParsedDate.equals(startDate)))
										&& ((currentParsedDate.before(endDate)) || (currentParsedDate.equals(endDate)))) {
									recordInterface(interface_, rxErr, rxDrp, rxOvr, txErr, txDrp, txCol, rxPkts, txPkts);
								}
							} else
								recordInterface(interface_, rxErr, rxDrp, rxOvr, txErr, txDrp, txCol, rxPkts, txPkts);
						}
						// A qdisc line names the interface between its first and last colon. For
						// example, "2: eth0: <UP> mtu 1500 qdisc noqueue" gives n=1 and k=7, so
						// the name is " eth0" with its leading space. The line must contain at
						// least two colons.
						if (wordIndex.containsKey("qdisc")) {
							n = lines[lineIdx].indexOf(":");
							k = lines[lineIdx].lastIndexOf(":");
							interface_ = lines[lineIdx].substring(n + 1, k);
						}

						// the line after the "mcast" header holds the RX counters
						if (wordIndex.containsKey("mcast")) {
							// Only the next line is read as RX values, so the RX header and its
							// numbers must sit on consecutive lines.
							sawInterface = 1;
						}

						// the line after the "collsns" header holds the TX counters
						if (wordIndex.containsKey("collsns")) {
							sawStats = 1;
						}
						// A counter line is matched only when its name starts the line, and the
						// value is its second token. Each match overwrites the running value for
						// the current snapshot, so if a name appears twice in one snapshot the
						// last value wins.
						if ((n = lines[lineIdx].indexOf("IpOutRequests")) == 0) {
							ipOutRequestsCount = parseCounter(lines[lineIdx]);
						}

						if ((n = lines[lineIdx].indexOf("IpFragOKs")) == 0) {
							ipFragOksCount = parseCounter(lines[lineIdx]);
						}

						if ((n = lines[lineIdx].indexOf("IpFragCreates")) == 0) {
							ipFragCreatesCount = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("IpInReceives")) == 0) {
							inRx = parseCounter(lines[lineIdx]);
						}

						if ((n = lines[lineIdx].indexOf("IpInDiscards")) == 0) {
							inIpDiscards = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("IpReasmFails")) == 0) {
							reasmFails = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("UdpInDatagrams")) == 0) {
							udpInDatagramsCount = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("UdpInErrors")) == 0) {
							udpInErrorsCount = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("UdpOutDatagrams")) == 0) {
							udpOutDatagramsCount = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("UdpRcvbufErrors")) == 0) {
							udpRcvbufErrorsCount = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("UdpSndbufErrors")) == 0) {
							udpSndbufErrorsCount = parseCounter(lines[lineIdx]);
						}

						// UdpInErrors is not a prefix of UdpInCsumErrors, so each of these two
						// lines matches only its own test.
						if ((n = lines[lineIdx].indexOf("UdpInCsumErrors")) == 0) {
							udpCsumErrorsCount = parseCounter(lines[lineIdx]);
						}
						
						if ((n = lines[lineIdx].indexOf("TcpInSegs")) == 0) {
							tcpInSegsCount = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("TcpOutSegs")) == 0) {
							tcpOutSegsCount = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("TcpRetransSegs")) == 0) {
							tcpRetransSegsCount = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("TcpOutRsts")) == 0) {
							outRstTcp = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("TcpEstabResets")) == 0) {
							econnAbort = parseCounter(lines[lineIdx]);
						}
						if ((n = lines[lineIdx].indexOf("TcpAttemptFails")) == 0) {
							econnFail = parseCounter(lines[lineIdx]);
						}
					}

					// Records the last snapshot of the file, since no later zzz line exists to
					// trigger it. At the first zzz line of the next file, the same counters are
					// recorded again under the same timestamp, which only replaces that map value.
					if (startDate == null || (currentParsedDate.after(startDate) || currentParsedDate.equals(startDate))
							&& (currentParsedDate.before(endDate) || currentParsedDate.equals(endDate))) {
						recordIpStats(ipOutRequestsCount, inRx, 0.0, ipFragCreatesCount, ipFragOksCount, inIpDiscards, reasmFails, timeStamp);
						recordTcpStats(tcpInSegsCount, tcpOutSegsCount, tcpRetransSegsCount, outRstTcp, econnAbort, econnFail, timeStamp);
						recordUdpStats(udpInDatagramsCount, udpOutDatagramsCount, udpInErrorsCount, udpRcvbufErrorsCount, udpSndbufErrorsCount, udpCsumErrorsCount, timeStamp);
					}
				}
				// This check runs after the file is read, so the end file is included. A later
				// file matching fileStartName would switch parsing back on.
				if (fileName.equals(fileEndName)) {
					inRange = 0;
				}
			}
		} catch (IOException ioe) {
			System.out.println(new StringBuilder().append("A IO exception occured in parseIOstat on line ").append(currentLine).toString());
		}
		// The four methods read separate maps and write separate lists and flags, so their order
		// does not matter. All four must run before the result fields are filled.
		computeInterfaceDeltas();
		computeIpDeltas();
		computeUdpDeltas();
		computeTcpDeltas();
		// The result receives references to the static lists and map, so any change made to them
		// before resetState replaces them shows in the result too.
		result.hasInterfaceActivity = hasInterfaceActivity;
		result.hasTcpRetransFlag = false;
		result.hasIpSignal = false;
		result.hasFragInRate = hasFragInRate;
		result.hasFragOutRate = hasFragOutRate;
		result.hasIpOutRequests = false;
		result.hasIpInReceives = false;
		result.hasDiscardRate = hasDiscardRate;
		result.hasIpReasmFails = hasIpReasmFails;
		result.hasSignificantFindings = hasSignificantFindings;
		result.hasUdpFlagP = false;
		result.hasUdpFlagQ = false;
		result.hasUdpFlagR = false;
		result.hasUdpCsumErrors = hasUdpCsumErrors;
		result.hasUdpInErrors = hasUdpInErrors;
		result.hasUdpRcvbufErrors = hasUdpRcvbufErrors;
		result.hasUdpSndbufErrors = hasUdpSndbufErrors;
		result.hasFlagY = false;
		result.hasFlagZ = false;
		result.hasTcpRetransRate = hasTcpRetransRate;
		result.hasRetransHigh = hasRetransHigh;
		result.hasTcpRetransSegs = hasTcpRetransSegs;
		result.hasTcpAttemptFails = hasTcpAttemptFails;
		result.hasTcpEconnFail = false;
		result.hasTcpOutRsts = hasTcpOutRsts;
		result.interfaceStats = interfaceStats;
		result.udpOutDatagrams = udpOutDatagrams;
		result.udpInDatagrams = udpInDatagrams;
		result.udpInErrors = udpInErrors;
		result.udpRcvbufErrors = udpRcvbufErrors;
		result.udpSndbufErrors = udpSndbufErrors;
		result.netTimes = sampleDates;
		result.udpInCsumErrors = udpCsumErrors;
		result.tcpInSegs = tcpInSegs;
		result.tcpOutSegs = tcpOutSegs;
		result.tcpRetransSegs = tcpRetransSegs;
		result.tcpOutRsts = tcpOutRsts;
		result.tcpAttemptFails = tcpAttemptFails;
		result.tcpEstabResets = tcpEstabResets;
		result.scratchList = scratchList;
		result.retransRates = retransRates;
		result.tcpRetranErrorRate = retransRatePercents;
		result.ipOutRequests = ipOutRequests;
		result.ipInReceives = ipInReceives;
		result.placeholderList = placeholderList;
		result.extraList = extraList;
		result.ipFragCreates = ipFragCreates;
		result.ipFragOks = ipFragOks;
		result.ipRxPackets = ipRxPackets;
		result.ipFragRecvRate = fragInRates;
		result.ipFragSentRate = fragOutRates;
		result.ipInDiscards = ipInDiscards;
		result.ipReasmFails = ipReasmFails;
		return result;
	}

	/**
	 * Reads the whole file into memory, one entry per line without line terminators, using
	 * FileReader's default charset. The reader is closed even when reading fails, and the
	 * IOException reaches parseNetwork's handler, which ends the file loop.
	 */
	static String[] readLines(File file) throws IOException {
		ArrayList lines = new ArrayList();
		BufferedReader br = new BufferedReader(new FileReader(file));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			br.close();
		}
		return (String[]) lines.toArray(new String[lines.size()]);
	}

	/**
	 * Returns the second whitespace token as a double; for example, "TcpInSegs 123456" gives
	 * 123456.0. A line with fewer than two tokens gives 0.0.
	 */
	private static double parseCounter(String line) {
		double val;
		try {
			StringTokenizer st = new StringTokenizer(line);
			st.nextToken();
			String token = st.nextToken();
			val = Double.parseDouble(token);
		} catch (NoSuchElementException nsee) {
			val = 0.0;
		}
		return val;
	}

	/**
	 * Appends one sample to each of the eight raw lists for intf, creating its ItemLists the first
	 * time the name is seen, so all eight lists stay the same length. A value that is null or not
	 * numeric is stored as 0.0. intf must be non-null, which requires an earlier qdisc line.
	 */
	private static void recordInterface(String intf, String err, String drp, String ovr,
			String txErr, String txDrp, String txCol, String rxPkts, String txPkts) {
		if(!intf.equals(lastInterface)) {
			ItemLists nis = new ItemLists();
			if(interfaceStats.containsKey(intf)) {
				nis = (ItemLists)interfaceStats.get(intf);
			}
			try {
				nis.rxOk.add(Double.valueOf(rxPkts));
			} catch(Exception e) {
				Double nd = new Double(0.0);
				nis.rxOk.add(nd);
			}
			try {
				nis.txOk.add(Double.valueOf(txPkts));
			} catch(Exception e) {
				Double nd = new Double(0.0);
				nis.txOk.add(nd);
			}
			try {
				nis.rxErr.add(Double.valueOf(err));
			} catch(Exception e) {
				Double nd = new Double(0.0);
				nis.rxErr.add(nd);
			}
			try {
				nis.rxDrop.add(Double.valueOf(drp));
			} catch(Exception e) {
				Double nd = new Double(0.0);
				nis.rxDrop.add(nd);
			}
			try {
				nis.rxOvr.add(Double.valueOf(ovr));
			} catch(Exception e) {
				Double nd = new Double(0.0);
				nis.rxOvr.add(nd);
			}
			try {
				nis.txErr.add(Double.valueOf(txErr));
			} catch(Exception e) {
				Double nd = new Double(0.0);
				nis.txErr.add(nd);
			}
			try {
				nis.txDrop.add(Double.valueOf(txDrp));
			} catch(Exception e) {
				Double nd = new Double(0.0);
				nis.txDrop.add(nd);
			}
			try {
				// txCol is stored in txOvr, whose deltas later become txCollisionDeltas.
				nis.txOvr.add(Double.valueOf(txCol));
			} catch(Exception e) {
				Double nd = new Double(0.0);
				nis.txOvr.add(nd);
			}
			// put matters only for a newly created ItemLists; for an existing one it stores the
			// same object again.
			interfaceStats.put(intf, nis);
		}
		lastInterface = intf;
	}

	/**
	 * Stores one snapshot's raw IP counters under its timestamp. top is not stored and zeroValue
	 * is always 0. Before the first zzz line the key is null, which LinkedHashMap accepts.
	 */
	private static void recordIpStats(double out, double in, double top, double fragCr, double fragOk, double disc, double reasm, String ts) {
		IpStats nis = new IpStats();
		nis.inDiscards = disc;
		nis.reasmFails = reasm;
		nis.outRequests = out;
		nis.inReceives = in;
		nis.zeroValue = 0.0;
		nis.fragCreates = fragCr;
		nis.fragOks = fragOk;
		ipStats.put(ts, nis);
	}

	/**
	 * Parameter order differs from field order, so callers must pass in, out, inErrors, rcvbuf,
	 * sndbuf and csum, in that order.
	 */
	private static void recordUdpStats(double inDg, double outDg, double err, double rcvb, double sndb, double csum, String ts) {
		UdpStats nus = new UdpStats();
		nus.inDatagrams = inDg;
		nus.outDatagrams = outDg;
		nus.inErrors = err;
		nus.rcvbufErrors = rcvb;
		nus.sndbufErrors = sndb;
		nus.csumErrors = csum;
		udpStats.put(ts, nus);
	}

	/**
	 * econnAb and econnFail carry the TcpEstabResets and TcpAttemptFails values read by
	 * parseNetwork.
	 */
	private static void recordTcpStats(double in, double out, double retrans, double rsts, double econnAb, double econnFail, String ts) {
		TcpStats nts = new TcpStats();
		nts.inSegs = in;
		nts.outSegs = out;
		nts.retransSegs = retrans;
		nts.outRsts = rsts;
		nts.estabResets = econnAb;
		nts.attemptFails = econnFail;
		tcpStats.put(ts, nts);
	}

	/**
	 * Walks udpStats in insertion order. The first entry only seeds the previous values, so each
	 * delta list gets one entry for each later snapshot. For every counter,
	 * ArchiveScanner.diffOrAverage receives the current raw value, the previous one and the delta
	 * list built so far; its result is appended and compared with 0 to raise the flags.
	 */
	private static void computeUdpDeltas() {
		Set udpSet = udpStats.entrySet();
		Iterator udpIt = udpSet.iterator();
		Map.Entry<String, UdpStats> me;

		UdpStats nus;
		new UdpStats();
		double inDatagramsNow;
		double inDatagramsOld = 0.0;
		double outDatagramsNow;
		double outDatagramsOld = 0.0;
		double rcvbufErrorsNow;
		double rcvbufErrorsOld = 0.0;
		double sndbufErrorsNow;
		double sndbufErrorsOld = 0.0;
		double csumErrorsNow;
		double csumErrorsOld = 0.0;
		double inErrorsNow;
		double inErrorsOld = 0.0;
		boolean isFirstUdpSample = true;

		while(udpIt.hasNext()) {
			me = (Map.Entry)udpIt.next();
			nus = (UdpStats)me.getValue();
			me.getKey();
			if(isFirstUdpSample) {
				isFirstUdpSample = false;
				inDatagramsOld = nus.inDatagrams;
				outDatagramsOld = nus.outDatagrams;
				rcvbufErrorsOld = nus.rcvbufErrors;
				sndbufErrorsOld = nus.sndbufErrors;
				csumErrorsOld = nus.csumErrors;
				inErrorsOld = nus.inErrors;
				continue;
			}
		
			inErrorsNow = nus.inErrors;
			double inErrorsDelta;
			if((inErrorsDelta = ArchiveScanner.diffOrAverage(inErrorsNow,inErrorsOld,udpInErrors)) > 0.0) {
				hasUdpInErrors = true;
			}
			udpInErrors.add(new Double(inErrorsDelta));

			outDatagramsNow = nus.outDatagrams;
			double outDatagramsDelta;
			if((outDatagramsDelta = ArchiveScanner.diffOrAverage(outDatagramsNow,outDatagramsOld,udpOutDatagrams)) > 0.0) {
				hasUdpOutDatagrams = true;
			}
			udpOutDatagrams.add(Double.valueOf(outDatagramsDelta));

			inDatagramsNow = nus.inDatagrams;
			double inDatagramsDelta;
			if((inDatagramsDelta = ArchiveScanner.diffOrAverage(inDatagramsNow,inDatagramsOld,udpInDatagrams)) > 0.0) {
				hasUdpInDatagrams = true;
			}
			udpInDatagrams.add(Double.valueOf(inDatagramsDelta));

			
			rcvbufErrorsNow = nus.rcvbufErrors;
			double rcvbufErrorsDelta;
			if((rcvbufErrorsDelta = ArchiveScanner.diffOrAverage(rcvbufErrorsNow,rcvbufErrorsOld,udpRcvbufErrors)) > 0.0) {
				// Buffer and checksum errors also raise hasSignificantFindings, unlike the
				// datagram counters and inErrors.
				hasSignificantFindings = true;
				hasUdpRcvbufErrors = true;
			}
			udpRcvbufErrors.add(new Double(rcvbufErrorsDelta));
			
			sndbufErrorsNow = nus.sndbufErrors;
			double sndbufErrorsDelta;
			if((sndbufErrorsDelta = ArchiveScanner.diffOrAverage(sndbufErrorsNow,sndbufErrorsOld,udpSndbufErrors)) > 0.0) {
				hasSignificantFindings = true;
				hasUdpSndbufErrors = true;
			}
			udpSndbufErrors.add(new Double(sndbufErrorsDelta));
			
			csumErrorsNow = nus.csumErrors;
			double csumErrorsDelta;
			if((csumErrorsDelta = ArchiveScanner.diffOrAverage(csumErrorsNow,csumErrorsOld,udpCsumErrors)) > 0.0) {
				hasSignificantFindings = true;
				hasUdpCsumErrors = true;
			}
			udpCsumErrors.add(new Double(csumErrorsDelta));

			// Previous values advance only after every delta for this entry is computed, so all
			// counters are compared with the same earlier snapshot.
			inDatagramsOld = inDatagramsNow;
			outDatagramsOld = outDatagramsNow;
			rcvbufErrorsOld = rcvbufErrorsNow;
			sndbufErrorsOld = sndbufErrorsNow;
			csumErrorsOld = csumErrorsNow;
			inErrorsOld = inErrorsNow;
		}
	}

	/**
	 * Walks tcpStats with the same seed-then-delta pattern as the UDP method, and also computes
	 * one retransmission percentage per interval.
	 */
	private static void computeTcpDeltas() {
		Set tcpSet = tcpStats.entrySet();
		Iterator tcpIt = tcpSet.iterator();
		Map.Entry<String, TcpStats> me;
		TcpStats nts;
		new TcpStats();
		double inSegsNow;
		double inSegsOld = 0.0;
		double outSegsNow;
		double outSegsOld = 0.0;
		double retransSegsNow;
		double retransSegsOld = 0.0;
		double outRstsNow;
		double outRstsOld = 0.0;
		double estabResetsNow;
		double estabResetsOld = 0.0;
		double attemptFailsNow;
		double attemptFailsOld = 0.0;
		double retrans, sentOut;
		boolean isFirstTcpSample = true;
		while(tcpIt.hasNext()) {
			me = (Map.Entry)tcpIt.next();
			nts = (TcpStats)me.getValue();
			me.getKey();
			if(isFirstTcpSample) {
				isFirstTcpSample = false;
				inSegsOld = nts.inSegs;
				outSegsOld = nts.outSegs;
				retransSegsOld = nts.retransSegs;
				outRstsOld = nts.outRsts;
				estabResetsOld = nts.estabResets;
				attemptFailsOld = nts.attemptFails;
				continue;
			}

			inSegsNow = nts.inSegs;
			double inSegsDelta;
			if((inSegsDelta = ArchiveScanner.diffOrAverage(inSegsNow,inSegsOld,tcpInSegs)) > 0.0) {
				hasTcpInSegs = true;
			}
			tcpInSegs.add(new Double(inSegsDelta));
			outSegsNow = nts.outSegs;
			double outSegsDelta;
			if((outSegsDelta = ArchiveScanner.diffOrAverage(outSegsNow,outSegsOld,tcpOutSegs)) > 0.0) {
				hasTcpOutSegs = true;
			}
			tcpOutSegs.add(new Double(outSegsDelta));
			retransSegsNow = nts.retransSegs;
			double retransSegsDelta;
			if((retransSegsDelta = ArchiveScanner.diffOrAverage(retransSegsNow,retransSegsOld,tcpRetransSegs)) > 0.0) {
				hasTcpRetransSegs = true;
			}
			tcpRetransSegs.add(new Double(retransSegsDelta));
			outRstsNow = nts.outRsts;
			double outRstsDelta;
			if((outRstsDelta = ArchiveScanner.diffOrAverage(outRstsNow,outRstsOld,tcpOutRsts)) > 0.0) {
				hasTcpOutRsts = true;
			}
			tcpOutRsts.add(new Double(outRstsDelta));
			estabResetsNow = nts.estabResets;
			double estabResetsDelta;
			if((estabResetsDelta = ArchiveScanner.diffOrAverage(estabResetsNow,estabResetsOld,tcpEstabResets)) > 0.0) {
				hasTcpEstabResets = true;
			}
			tcpEstabResets.add(new Double(estabResetsDelta));

			attemptFailsNow = nts.attemptFails;
			double attemptFailsDelta;
			if((attemptFailsDelta = ArchiveScanner.diffOrAverage(attemptFailsNow,attemptFailsOld,tcpAttemptFails)) > 0.0) {
				hasTcpAttemptFails= true;
			}
			tcpAttemptFails.add(new Double(attemptFailsDelta));
			
			// diffOrAverage is called again after this interval's deltas were appended, so each
			// list argument now holds one more entry than in the first call.
			retrans = ArchiveScanner.diffOrAverage(retransSegsNow,retransSegsOld,tcpRetransSegs);
			sentOut = ArchiveScanner.diffOrAverage(outSegsNow,outSegsOld,tcpOutSegs);
			// For example, retrans 30 and sentOut 200 give 15.0, which sets hasTcpRetransRate; 24
			// over 200 gives 12.0, which sets hasRetransHigh; exactly 10.0 sets neither. A sentOut
			// that is not positive appends 0, so the list keeps one entry per interval.
			if(sentOut > 0.0) {
				double bleh = ((retrans)/(sentOut))*100.0;
				if(bleh >= 15.0) {
					hasTcpRetransRate = true;
				}
				if(bleh > 10.0 && bleh < 15.0) {
					hasRetransHigh = true;
				}
				retransRatePercents.add(Double.valueOf(bleh));
			}else {
				retransRatePercents.add(Double.valueOf(0.0));
			}
			inSegsOld = inSegsNow;
			outSegsOld = outSegsNow;
			retransSegsOld = retransSegsNow;
			outRstsOld = outRstsNow;
			estabResetsOld = estabResetsNow;
			attemptFailsOld = attemptFailsNow;
		}
	}

	/**
	 * Walks ipStats in insertion order. Both first-entry flags act only on the first entry, which
	 * seeds the previous values and is then skipped. Each later entry appends a delta to every IP
	 * list and computes three percentages from this interval's deltas.
	 */
	private static void computeIpDeltas() {
		Set ipSet = ipStats.entrySet();
		Iterator ipIt = ipSet.iterator();
		Map.Entry<String, IpStats> me;

		IpStats nis;
		new IpStats();
		double outRequestsNow;
		double outRequestsOld = 0.0;
		double inReceivesNow;
		double inReceivesOld = 0.0;
		double fragCreatesNow;
		double fragCreatesOld = 0.0;
		double fragOKnow;
		double fragOKold = 0.0;
		double discardsNow;
		double discardsOld = 0.0;
		double reasmFailsNow;
		double reasmFailsOld = 0.0;
		double percent = 0.0;
		boolean isFirstIpSample = true;
		boolean isFirstIpRecord = true;
		while(ipIt.hasNext()) {
			me = (Map.Entry)ipIt.next();
			nis = (IpStats)me.getValue();
			me.getKey();
			if(isFirstIpSample) {
				outRequestsOld = nis.outRequests;
				inReceivesOld = nis.inReceives;
				fragCreatesOld = nis.fragCreates;
				fragOKold = nis.fragOks;
				discardsOld = nis.inDiscards;
				reasmFailsOld = nis.reasmFails;
				isFirstIpSample = false;
			}
			if(isFirstIpRecord) {
				isFirstIpRecord = false;
				continue;
			}

			outRequestsNow = nis.outRequests;
			double outRequestsDelta;
			if((outRequestsDelta = ArchiveScanner.diffOrAverage(outRequestsNow,outRequestsOld,ipOutRequests)) > 0.0) {
				hasIpOutRequests = true;
			}
			ipOutRequests.add(new Double(outRequestsDelta));
			inReceivesNow = nis.inReceives;
			double inReceivesDelta;
			if((inReceivesDelta = ArchiveScanner.diffOrAverage(inReceivesNow,inReceivesOld,ipInReceives)) > 0.0) {
				hasIpInReceives = true;
			}
			ipInReceives.add(new Double(inReceivesDelta));
			discardsNow = nis.inDiscards;
			double discardsDelta;
			if((discardsDelta = ArchiveScanner.diffOrAverage(discardsNow,discardsOld,ipInDiscards)) > 0.0) {
				hasIpInDiscards = true;
			}
			ipInDiscards.add(new Double(discardsDelta));
			reasmFailsNow = nis.reasmFails;
			double reasmFailsDelta;
			if((reasmFailsDelta = ArchiveScanner.diffOrAverage(reasmFailsNow,reasmFailsOld,ipReasmFails)) > 0.0) {
				hasIpReasmFails = true;
			}
			ipReasmFails.add(new Double(reasmFailsDelta));

			fragCreatesNow = nis.fragCreates;
			double fragCreatesDelta;
			if((fragCreatesDelta = ArchiveScanner.diffOrAverage(fragCreatesNow,fragCreatesOld,ipFragCreates)) > 0.0) {
				hasIpFragCreates = true;
			}
			ipFragCreates.add(new Double(fragCreatesDelta));

			fragOKnow = nis.fragOks;
			double fragOkDelta;
			if((fragOkDelta = ArchiveScanner.diffOrAverage(fragOKnow,fragOKold,ipFragOks)) > 0.0) {
				hasIpFragOks = true;
			}
			ipFragOks.add(new Double(fragOkDelta));
				
			// percent is declared outside the loop and reset before each rate. When no packets were
			// received in an interval, 0 is appended.
			percent = 0.0;
			// For example, fragOkDelta 50 over inReceivesDelta 200 gives 25.0, which is above 20
			// and sets hasFragInRate.
			if(inReceivesDelta > 0.0) {
				percent = (fragOkDelta/inReceivesDelta)*100.0;
				if(percent > 20.0) {
					hasFragInRate = true;
				}
			}
			fragInRates.add(new Double(percent));

			percent = 0.0;
			if(outRequestsDelta > 0.0) {
				percent = (fragCreatesDelta/outRequestsDelta)*100.0;
				if(percent > 20.0) {
					hasFragOutRate = true;
				}
			}
			// When outRequestsDelta is 0, this appends 0.
			fragOutRates.add(new Double(percent));

			// The discard percentage only sets hasDiscardRate and is not appended to any list. For
			// example, 7 discards out of 200 receives gives 3.5, which is above 3.
			if(inReceivesDelta > 0.0) {
				percent = (discardsDelta/inReceivesDelta)*100.0;
				if(percent > 3.0) {
					hasDiscardRate = true;
				}
			}
			// As in the other walks, previous values advance only after all three percentages are
			// computed from this interval's deltas.
			outRequestsOld = outRequestsNow;
			inReceivesOld = inReceivesNow;
			fragCreatesOld = fragCreatesNow;
			fragOKold = fragOKnow;
			discardsOld = discardsNow;
			reasmFailsOld = reasmFailsNow;
	
		}
	}

	/**
	 * For each interface, walks its eight raw lists in step, bounded by rxErr's length because
	 * recordInterface keeps them equal. Index 0 seeds valueA to valueH, and each later index
	 * appends a delta to the matching delta list, so delta lists are one entry shorter than raw
	 * lists. The raw list, not the delta list, is passed to diffOrAverage. Seeds are reassigned at
	 * index 0 for every interface, so no value carries over between interfaces.
	 */
	private static void computeInterfaceDeltas() {
		Set interfaceSet;
		double valueA , valueB,	valueC,	valueD,	valueE,	valueF,	valueG,	valueH;
		valueA = valueB = valueC = valueD = valueE = valueF = valueG = valueH = 0.0;
		for(Iterator it = (interfaceSet = interfaceStats.entrySet()).iterator(); it.hasNext();) {
			Map.Entry me = (Map.Entry)it.next();
			ItemLists nis = (ItemLists)me.getValue();
			me.getKey();

			for(int j=0; j < nis.rxErr.size(); j++) {
				double rxPktDelta, rxErrorDelta, rxDropDelta, rxOverrunDelta, txPktDelta, txErrorDelta, txDropDelta, txCollisionDelta;
				if(j == 0) {
					valueA = ((Double)nis.rxOk.get(j)).doubleValue();
				} else {
					Double tmp = ((Double)nis.rxOk.get(j));
					rxPktDelta = ArchiveScanner.diffOrAverage(tmp.doubleValue(),valueA,nis.rxOk);
					nis.rxPacketDeltas.add(new Double(rxPktDelta));
					valueA=tmp.doubleValue();
				}

				if(j == 0) {
					valueB = ((Double)nis.txOk.get(j)).doubleValue();
				} else {
					Double tmp = ((Double)nis.txOk.get(j));
					txPktDelta = ArchiveScanner.diffOrAverage(tmp.doubleValue(),valueB,nis.txOk);
					nis.txPacketDeltas.add(new Double(txPktDelta));
					valueB=tmp.doubleValue();
				}

				if(j == 0) {
					valueC = ((Double)nis.rxErr.get(j)).doubleValue();
				} else {
					Double tmp = ((Double)nis.rxErr.get(j));
					rxErrorDelta = ArchiveScanner.diffOrAverage(tmp.doubleValue(),valueC,nis.rxErr);
					nis.rxErrorDeltas.add(new Double(rxErrorDelta));
					valueC=tmp.doubleValue();
					// Error, drop, overrun and collision deltas above 0 raise
					// hasInterfaceActivity; packet deltas never do.
					if(rxErrorDelta > 0.0) {
						hasInterfaceActivity = true;
					}
				}

				if(j == 0) {
					valueD = ((Double)nis.txErr.get(j)).doubleValue();
				} else {
					Double tmp = ((Double)nis.txErr.get(j));
					txErrorDelta = ArchiveScanner.diffOrAverage(tmp.doubleValue(),valueD,nis.txErr);
					nis.txErrorDeltas.add(new Double(txErrorDelta));
					valueD=tmp.doubleValue();
					if(txErrorDelta > 0.0) {
						hasInterfaceActivity = true;
					}
				}

				if(j == 0) {
					valueE = ((Double)nis.rxDrop.get(j)).doubleValue();
				} else {
					Double tmp = ((Double)nis.rxDrop.get(j));
					rxDropDelta = ArchiveScanner.diffOrAverage(tmp.doubleValue(),valueE,nis.rxDrop);
					nis.rxDropDeltas.add(new Double(rxDropDelta));
					valueE=tmp.doubleValue();
					if(rxDropDelta > 0.0) {
						hasInterfaceActivity = true;
					}
				}

				if(j == 0) {
					valueF = ((Double)nis.txDrop.get(j)).doubleValue();
				} else {
					Double tmp = ((Double)nis.txDrop.get(j));
					txDropDelta = ArchiveScanner.diffOrAverage(tmp.doubleValue(),valueF,nis.txDrop);
					nis.txDropDeltas.add(new Double(txDropDelta));
					valueF=tmp.doubleValue();
					if(txDropDelta > 0.0) {
						hasInterfaceActivity = true;
					}
				}

				if(j == 0) {
					valueG = ((Double)nis.rxOvr.get(j)).doubleValue();
				} else {
					Double tmp = ((Double)nis.rxOvr.get(j));
					rxOverrunDelta = ArchiveScanner.diffOrAverage(tmp.doubleValue(),valueG,nis.rxOvr);
					nis.rxOverrunDeltas.add(new Double(rxOverrunDelta));
					valueG=tmp.doubleValue();
					if(rxOverrunDelta > 0.0) {
						hasInterfaceActivity = true;
					}
				}

				if(j == 0) {
					valueH = ((Double)nis.txOvr.get(j)).doubleValue();
				} else {
					Double tmp = ((Double)nis.txOvr.get(j));
					txCollisionDelta = ArchiveScanner.diffOrAverage(tmp.doubleValue(),valueH,nis.txOvr);
					nis.txCollisionDeltas.add(new Double(txCollisionDelta));
					valueH=tmp.doubleValue();
					if(txCollisionDelta > 0.0) {
						hasInterfaceActivity = true;
					}
				}
			}
		}
	}

	/**
	 * Writes the IP table and its findings from the lists and flags left by parseNetwork. An
	 * IOException is printed to the console and ends the section early.
	 */
	public static void writeIpFindings(FileWriter fw) {
		try {
			// The frag-rate totals add up the per-interval percentages and then round. For
			// example, intervals at 25, 5 and 10 percent total 40, which prints as 40.0 because
			// Math.round's long result is stored in a double.
			double totalInFrags = ArchiveScanner.sumList(fragInRates);
			double totalOutFrags = ArchiveScanner.sumList(fragOutRates);
			double tif_tmp = Math.round(totalInFrags);
			double tof_tmp = Math.round(totalOutFrags);

			String infrag_str = RaldaLix_2.padLeft(Double.toString(tif_tmp),10);
			String outfrag_str = RaldaLix_2.padLeft(Double.toString(tof_tmp),10);

			fw.write("\nThe following IP statistics were found to have incremented over this analysis period.");
			fw.write("\n");
			fw.write("\nPARAMETER             TOTAL  (TOTAL/#SNAPS)  THRESHOLD  (SAMPLES>THRESHOLD)");
			fw.write("\n--------------------------------------------------------------------------------------------------");

			// Each counter row appears only if some interval's delta was positive. Its THRESHOLD
			// column is the fixed text N/A, and its last column comes from formatCountAbove with
			// -1.0.
			if(hasIpFragOks) {
				String ipfrags_so = ArchiveScanner.formatSum(ipFragOks,10);
				String ipfrags_avg = ArchiveScanner.formatAverage(ipFragOks,10);
				String ipfrags_th = ArchiveScanner.formatCountAbove(ipFragOks,-1.0);
				                                 //IpFragOks          Total              Avg              N/A              In threshold
				fw.write("\nIpFragOKs        "+ipfrags_so+"      "+ipfrags_avg+"        N/A                "+ipfrags_th);
			}
			if(hasIpFragCreates) {
				String ipfragscr_so = ArchiveScanner.formatSum(ipFragCreates,10);
				String ipfragscr_avg = ArchiveScanner.formatAverage(ipFragCreates,10);
				String ipfragscr_th = ArchiveScanner.formatCountAbove(ipFragCreates,-1.0);
		                                 //IpFragCreates      Total              Avg              N/A              In threshold
				fw.write("\nIpFragCreates    "+ipfragscr_so+"      "+ipfragscr_avg+"        N/A                "+ipfragscr_th);	
			}
			if(hasIpInDiscards) {
				String ipdis_s = ArchiveScanner.formatSum(ipInDiscards,10);
				String ipdis_avg = ArchiveScanner.formatAverage(ipInDiscards,10);
				String ipdis_th = ArchiveScanner.formatCountAbove(ipInDiscards,-1.0);
                                		 //IpInDiscards      Total              Avg              N/A              In threshold
				fw.write("\nIpInDiscards     "+ipdis_s+"      "+ipdis_avg+"        N/A                "+ipdis_th);
			}
			if(hasIpInReceives) {
				String ipinreq_s = ArchiveScanner.formatSum(ipInReceives,10);
				String ipinreq_avg = ArchiveScanner.formatAverage(ipInReceives,10);
				String ipinreq_th = ArchiveScanner.formatCountAbove(ipInReceives,-1.0);
                                		 //IpInReceives    Total              Avg              N/A              In threshold
				fw.write("\nIpInReceives     "+ipinreq_s+"      "+ipinreq_avg+"        N/A                "+ipinreq_th);
			}
			if(hasIpOutRequests) {
				String ipoutreq_s = ArchiveScanner.formatSum(ipOutRequests,10);
				String ipoutreq_avg = ArchiveScanner.formatAverage(ipOutRequests,10);
				String ipoutreq_th = ArchiveScanner.formatCountAbove(ipOutRequests,-1.0);
                                		 //IpOutRequests    Total              Avg              N/A              In threshold
				fw.write("\nIpOutRequests    "+ipoutreq_s+"      "+ipoutreq_avg+"        N/A                "+ipoutreq_th);
			}
			if(hasIpReasmFails) {
				String ipreasm_s = ArchiveScanner.formatSum(ipReasmFails,10);
				String ipreasm_avg = ArchiveScanner.formatAverage(ipReasmFails,10);
				String ipreasm_th = ArchiveScanner.formatCountAbove(ipReasmFails,-1.0);
                                		 //IpReasmFails      Total              Avg              N/A              In threshold
				fw.write("\nIpReasmFails     "+ipreasm_s+"      "+ipreasm_avg+"        N/A                "+ipreasm_th);
			}
			// Rate rows pass 20.0 to formatCountAbove, the same limit that set the flag.
			if(hasFragInRate) {
				String fir_avg = ArchiveScanner.formatCountAbove(fragInRates,20.0);
				fw.write("\nFrag in rate                     "+infrag_str    +"        20%                "+fir_avg);
			}
			if(hasFragOutRate) {
				String for_avg = ArchiveScanner.formatCountAbove(fragOutRates,20.0);
				fw.write("\nFrag out rate                    "+outfrag_str    +"        20%                "+for_avg);
			}
			fw.write("\n");

			// The findings block depends only on the two rate flags, the discard-rate flag and
			// reassembly failures. Counter flags such as hasIpInDiscards add table rows only.
			if(!hasFragInRate && !hasFragOutRate && !hasDiscardRate && !hasIpReasmFails) {
				fw.write("\nNo significant findings. The ip statistics are good.");
				fw.write("\n");
			} else {
				fw.write("\n");
				fw.write("\nWhat are the important findings:");
				fw.write("\n");
				if(hasIpReasmFails) {
					fw.write("\n*Packet reassemblies happen after fragmentation. Check your vendors netstat documentation for more details."); 
					fw.write("\n");
				}
				if(hasFragInRate) {
					fw.write("\n*The ratio of fragments received/total packets received  > 20% - Increase MTU size. ");
					fw.write("\nThis number indicates what % of total packets received is fragmented.");
				}
				if(hasFragOutRate) {
					fw.write("\n*The ratio of fragments created/total requests sent out  > 20% - Increase MTU size. ");
					fw.write("\nThis number indicates what % of requests sent out is fragmented.");					
				}
				if(hasDiscardRate) {
					fw.write("\n*The ratio of fragments incoming packets discarded/total packets received  > 0.03% - Increase MTU size. ");
					fw.write("\nThis number indicates what % of packet received is discarded.");
				}
				fw.write("\n");
			}

		}catch(IOException ioe) {
			System.out.println("Invalid date found. Ignoring ");
			ioe.printStackTrace();
		}
	}

	/**
	 * Writes the UDP table. A row appears for each counter whose delta was ever positive, and each
	 * row passes -1.0 to formatCountAbove.
	 */
	public static void writeUdpFindings(FileWriter fw) {
		try {
			fw.write("\nThe following UDP statistics were found to have incremented over this analysis period.");
			fw.write("\n");
			fw.write("\nPARAMETER             TOTAL  (TOTAL/#SNAPS)  THRESHOLD  (SAMPLES>THRESHOLD)");
			fw.write("\n--------------------------------------------------------------------------------------------------");
				if(hasUdpInDatagrams) {
					String ipds_s = ArchiveScanner.formatSum(udpInDatagrams,10);
					String ipds_avg = ArchiveScanner.formatAverage(udpInDatagrams,10);
					String ipds_th = ArchiveScanner.formatCountAbove(udpInDatagrams,-1.0);
					                                 //UdpInDatagrams    Total              Avg              N/A              In threshold
					fw.write("\nUdpInDatagrams   "+ipds_s+"      "+ipds_avg+"        N/A                "+ipds_th);
				}
				if(hasUdpOutDatagrams) {
					String ipdsdis_s = ArchiveScanner.formatSum(udpOutDatagrams,10);
					String ipdsdis_avg = ArchiveScanner.formatAverage(udpOutDatagrams,10);
					String ipdsdis_th = ArchiveScanner.formatCountAbove(udpOutDatagrams,-1.0);
                                                 	 //UdpOutDatagrams   Total              Avg              N/A              In threshold
					fw.write("\nUdpOutDatagrams  "+ipdsdis_s+"      "+ipdsdis_avg+"        N/A                "+ipdsdis_th);	
				}
				if(hasUdpInErrors) {
					String inerr_str = ArchiveScanner.formatSum(udpInErrors,10);
					String inerr_avg = ArchiveScanner.formatAverage(udpInErrors,10);
					String inerr_th = ArchiveScanner.formatCountAbove(udpInErrors,-1.0);
                                                 	 //UdpInErrors      Total              Avg              N/A              In threshold
					fw.write("\nUdpInErrors      "+inerr_str+"      "+inerr_avg+"        N/A                "+inerr_th);
				}
				if(hasUdpCsumErrors) {
					String csumerr_str = ArchiveScanner.formatSum(udpCsumErrors,10);
					String csumerr_avg = ArchiveScanner.formatAverage(udpCsumErrors,10);
					String csumerr_th = ArchiveScanner.formatCountAbove(udpCsumErrors,-1.0);
                                                 	 //UdpInCsumErrors   Total              Avg              N/A              In threshold
					fw.write("\nUdpInCsumErrors  "+csumerr_str+"      "+csumerr_avg+"        N/A                "+csumerr_th);					
				}
				if(hasUdpRcvbufErrors) {
					String rcv_str = ArchiveScanner.formatSum(udpRcvbufErrors,10);
					String rcv_avg = ArchiveScanner.formatAverage(udpRcvbufErrors,10);
					String rcv_th = ArchiveScanner.formatCountAbove(udpRcvbufErrors,-1.0);
                                                 	 //UdpRcvbufErrors   Total              Avg              N/A              In threshold
					fw.write("\nUdpRcvbufErrors  "+rcv_str+"      "+rcv_avg+"        N/A                "+rcv_th);					
				}
				if(hasUdpSndbufErrors) {
					String snd_str = ArchiveScanner.formatSum(udpSndbufErrors,10);
					String snd_avg = ArchiveScanner.formatAverage(udpSndbufErrors,10);
					String snd_th = ArchiveScanner.formatCountAbove(udpSndbufErrors,-1.0);
											//UdpSndbufErrors   Total              Avg              N/A              In threshold
					fw.write("\nUdpSndbufErrors  "+snd_str+"      "+snd_avg+"        N/A                "+snd_th);					
				}
				fw.write("\n");
				fw.write("\n");

				// Any of the four error flags opens the findings block. Only inErrors and checksum
				// errors add an explanation, so buffer errors alone produce just the heading.
				if(!hasUdpSndbufErrors && !hasUdpRcvbufErrors && !hasUdpInErrors && !hasUdpCsumErrors) {
					fw.write("\nNo significant findings. The udp statistics are good.");
					fw.write("\n");
				} else {
					fw.write("\n");
					fw.write("\nWhat are the important findings:");
					fw.write("\n");
					if(hasUdpInErrors) {
						fw.write("\n*UDP packets could not be delivered.");
						fw.write("\nYou should avoid any dropped packets in UDP protocol");
						fw.write("\n");
					}
					if(hasUdpCsumErrors) {
						fw.write("\n*Bad checksums were observed during this analysis.");
						fw.write("\nBad checksums could happen due to hardware card or cable failure.");
						fw.write("\n");
					}
				}
			

		}catch(IOException ioe) {
			System.out.println("Invalid date found. Ignoring ");
			ioe.printStackTrace();
		}
	}

	/**
	 * Writes the TCP table. The Retrans Rate row is always written and shows the rounded sum of
	 * the per-interval percentages.
	 */
	public static void writeTcpFindings(FileWriter fw) {
		try {
			double totalRetrans = ArchiveScanner.sumList(retransRatePercents);
			double round_retrans = Math.round(totalRetrans);
			String r_tmp = Double.toString(round_retrans);
			String rate_str = RaldaLix_2.padLeft(r_tmp,10);

			fw.write("\nThe following TCP statistics were found to have incremented over this analysis period.");
			fw.write("\n");
			fw.write("\nPARAMETER             TOTAL  (TOTAL/#SNAPS)  THRESHOLD  (SAMPLES>THRESHOLD)");
			fw.write("\n--------------------------------------------------------------------------------------------------");

			if(hasTcpInSegs) {
				String tismis_s = ArchiveScanner.formatSum(tcpInSegs,10);
				String tismis_avg = ArchiveScanner.formatAverage(tcpInSegs,10);
				String tismis_th = ArchiveScanner.formatCountAbove(tcpInSegs,-1.0);
				                                 //TcpInSegs    Total              Avg              N/A              In threshold
				fw.write("\nTcpInSegs        "+tismis_s+"      "+tismis_avg+"        N/A                "+tismis_th);
			}
			if(hasTcpOutSegs) {
				String tosmis_s = ArchiveScanner.formatSum(tcpOutSegs,10);
				String tosmis_avg = ArchiveScanner.formatAverage(tcpOutSegs,10);
				String tosmis_th = ArchiveScanner.formatCountAbove(tcpOutSegs,-1.0);
			                                 //TcpOutSegs    Total              Avg              N/A              In threshold
				fw.write("\nTcpOutSegs       "+tosmis_s+"      "+tosmis_avg+"        N/A                "+tosmis_th);	
			}
			if(hasTcpRetransSegs) {
				String trmis_s = ArchiveScanner.formatSum(tcpRetransSegs,10);
				String trmis_avg = ArchiveScanner.formatAverage(tcpRetransSegs,10);
				// Retransmitted segments pass 1.0 to formatCountAbove, where the other counter
				// rows pass -1.0.
				String trmis_th = ArchiveScanner.formatCountAbove(tcpRetransSegs,1.0);
                                 	//TcpRetransSegs        Total              Avg              N/A              In threshold
				fw.write("\nTcpRetransSegs   "+trmis_s+"      "+trmis_avg+"         N/A                "+trmis_th );
			}
			if(hasTcpOutRsts) {
				String outrst_str = ArchiveScanner.formatSum(tcpOutRsts,10);
				String outrst_avg = ArchiveScanner.formatAverage(tcpOutRsts,10);
				String outrst_th = ArchiveScanner.formatCountAbove(tcpOutRsts,-1.0);	
				                                 //TcpOutRsts         Total              Avg              N/A              In threshold
				fw.write("\nTcpOutRsts       "+outrst_str+"      "+outrst_avg+"        N/A                "+outrst_th);
			}
			if(hasTcpEstabResets) {
				String estab_str = ArchiveScanner.formatSum(tcpEstabResets,10);
				String estab_avg = ArchiveScanner.formatAverage(tcpEstabResets,10);
				String estab_th = ArchiveScanner.formatCountAbove(tcpEstabResets,-1.0);	
				fw.write("\nTcpEstabResets   "+estab_str+"      "+estab_avg+"          1                "+estab_th);
			}
			if(hasTcpAttemptFails) {
				String attemptfails_str = ArchiveScanner.formatSum(tcpAttemptFails,10);
				String attemptfails_avg = ArchiveScanner.formatAverage(tcpAttemptFails,10);
				String attemptfails_th = ArchiveScanner.formatCountAbove(tcpAttemptFails,-1.0);	
				fw.write("\nTcpAttemptFails  "+attemptfails_str+"      "+attemptfails_avg+"          1                "+attemptfails_th);
			}

			// Rates are counted against 20.0 here, while the flags that drive the findings use the
			// 10 and 15 percent limits.
			String retrans_avg = ArchiveScanner.formatCountAbove(retransRatePercents,20.0);	
			fw.write("\nRetrans Rate                     "+rate_str+"        20%                "+retrans_avg);
			fw.write("\n");
			// Only the two retransmission flags decide the findings; counter flags add table rows
			// only.
			if(!hasTcpRetransRate && !hasRetransHigh) {
				fw.write("\n");
				fw.write("\nNo significant findings. The tcp statistics are good.");
				fw.write("\n");
			} else {
				fw.write("\n");
				fw.write("\nWhat are the important findings:");
				if(hasTcpRetransRate || hasRetransHigh) {
					fw.write("\n");
					fw.write("\n*Retransmission Rate. The retransmission rate is computed as follows:");
					// The average is the sum of the percentages divided by the number of
					// intervals, then rounded; for example, 12, 18 and 0 give 30 / 3 = 10.0. The
					// list cannot be empty here, because either flag is set only in an interval
					// that also appends a percentage.
					double avg_retrans = Math.round(totalRetrans / retransRatePercents.size());
					fw.write("\nRetransmission Rate = packets retransmitted / total packets sent. The average retransmission "); 
					fw.write("\nrate captured during this analysis was "+avg_retrans+"%");
				}
				
			}
		}catch(IOException ioe) {
			System.out.println("Invalid date found. Ignoring ");
			ioe.printStackTrace();
		}
	}

	/**
	 * Writes an RX table and then a TX table by walking the same entry set twice; the map is not
	 * changed between the walks, so both tables list interfaces in the same order. Each cell is
	 * the sum of one delta list cast to int, so 2578831.9 prints as 2578831.
	 */
	public static void writeInterfaceFindings(FileWriter fw) {
		Set interfaceSet;
		Iterator it;
		it = (interfaceSet = interfaceStats.entrySet()).iterator();
		Map.Entry me;
		ItemLists nis;
		String key;
		try {
			fw.write("\nNetwork RX interface statistics incremented (deltas) over this analysis period:");
			fw.write("\n");
			fw.write("\nLINK                           PCKTS              ERR              DRP              OVR");
			fw.write("\n---------------------------------------------------------------------------------------");
			while(it.hasNext()) {
				me = (Map.Entry)it.next();
				nis = (ItemLists)me.getValue();
				key = (String)me.getKey();
				// The name is padded to 15 columns, packet, error and drop counts to 10, and
				// overruns to 12, which keeps the columns under the header.
				String interName_rx = RaldaLix_2.padRight(key,15);
				double totalPkts_rx = ArchiveScanner.sumList(nis.rxPacketDeltas);
				int tmpInt_rx = (int)totalPkts_rx;
				String pkts_rx = Integer.toString(tmpInt_rx);
				pkts_rx = RaldaLix_2.padLeft(pkts_rx,10);
				double totalErrors_rx = ArchiveScanner.sumList(nis.rxErrorDeltas);
				tmpInt_rx = (int)totalErrors_rx;
				String err_rx = Integer.toString(tmpInt_rx);
				err_rx = RaldaLix_2.padLeft(err_rx,10);
				double totalDrops_rx = ArchiveScanner.sumList(nis.rxDropDeltas);
				tmpInt_rx = (int)totalDrops_rx;
				String drp_rx = Integer.toString(tmpInt_rx);
				drp_rx = RaldaLix_2.padLeft(drp_rx,10);
				double totalOver_rx = ArchiveScanner.sumList(nis.rxOverrunDeltas);
				tmpInt_rx = (int)totalOver_rx;
				String ovr_rx = Integer.toString(tmpInt_rx);
				ovr_rx = RaldaLix_2.padLeft(ovr_rx,12);

                //en0                  +RX        2578831          0                0                0
				fw.write("\n"+interName_rx+" RX        "+pkts_rx+"       "+err_rx+"       "+drp_rx+"     "+ovr_rx); 
			}
			fw.write("\n");
			fw.write("\nNetwork TX interface statistics incremented (deltas) over this analysis period:");
			fw.write("\n");
			fw.write("\nLINK                           PCKTS              ERR              DRP              COL");
			fw.write("\n---------------------------------------------------------------------------------------");
			// A fresh iterator is needed because the first one is used up by the RX table.
			it = interfaceSet.iterator();
			while(it.hasNext()) {
				me = (Map.Entry)it.next();
				nis = (ItemLists)me.getValue();
				key = (String)me.getKey();
				String interName_rx = RaldaLix_2.padRight(key,15);
				double totalPkts_rx = ArchiveScanner.sumList(nis.txPacketDeltas);
				int tmpInt_rx = (int)totalPkts_rx;
				String pkts_rx = Integer.toString(tmpInt_rx);
				pkts_rx = RaldaLix_2.padLeft(pkts_rx,10);
				double totalErrors_rx = ArchiveScanner.sumList(nis.txErrorDeltas);
				tmpInt_rx = (int)totalErrors_rx;
				String err_rx = Integer.toString(tmpInt_rx);
				err_rx = RaldaLix_2.padLeft(err_rx,10);
				double totalDrops_rx = ArchiveScanner.sumList(nis.txDropDeltas);
				tmpInt_rx = (int)totalDrops_rx;
				String drp_rx = Integer.toString(tmpInt_rx);
				drp_rx = RaldaLix_2.padLeft(drp_rx,10);
				double totalOver_rx = ArchiveScanner.sumList(nis.txCollisionDeltas);
				tmpInt_rx = (int)totalOver_rx;
				String ovr_rx = Integer.toString(tmpInt_rx);
				ovr_rx = RaldaLix_2.padLeft(ovr_rx,12);
				fw.write("\n"+interName_rx+" TX        "+pkts_rx+"       "+err_rx+"       "+drp_rx+"     "+ovr_rx); 
			}
			// The verdict depends only on hasInterfaceActivity, which is set while interface
			// deltas are computed.
			if(!hasInterfaceActivity) {
				fw.write("\n");
				fw.write("\nNo significant findings. The network interfaces are good.");
				fw.write("\n");
			} else {
				fw.write("\n");
				fw.write("\nWhat are the important findings:");
				fw.write("\n");
				fw.write("\n*The values for “ERR”, “DRP”, “OVR” and/or “COL” should not be incrementing over time.");
				fw.write("\nCheck for interference and/or bad switches or routers.");	
				fw.write("\n");
			}
		} catch(IOException ioe) {
			System.out.println("Invalid date found. Ignoring ");
			ioe.printStackTrace();
		}
	}
	
}
