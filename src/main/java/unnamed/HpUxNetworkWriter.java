/*
 * Reads netstat snapshot files from the oswnetstat directory under a base path, turns their
 * cumulative counters into per-interval rates, and writes text reports of interface, IP, UDP and
 * TCP statistics with threshold findings. parseNetwork lists and reads each file through
 * OswUtil.runCommand and splits the text at zzz timestamp lines. It collects netstat -i interface
 * rows into interfaceStats and netstat -s counters into the timestamp-keyed ipStats, udpStats and
 * tcpStats, then calls the four compute methods, which fill the rate lists and set the finding
 * flags. All of this lives in static fields that resetState clears at the start of every parse, so
 * the write methods report only on the latest parse and must be called after it. The returned
 * NetstatResult is given the same static lists the write methods read.
 */
package unnamed;

import RaldaLix.RaldaLix_2;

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
 * No instance state: every field and method is static, so each parseNetwork call replaces what the
 * write methods will report.
 */
public final class HpUxNetworkWriter
{
	/**
	 * Index of the line being scanned in the current file; used only to locate problems in console
	 * messages.
	 */
	private static int lineIndex = 0;

	/**
	 * Timestamps of the snapshots that pass the date window, in the order they were read; returned
	 * as netTimes.
	 */
	private static ArrayList dates = new ArrayList();

	static
	{
		new ArrayList();
		new ArrayList();
	}

	private static ArrayList udpRates = new ArrayList();

	private static ArrayList tcpRates = new ArrayList();

	private static ArrayList ipRates = new ArrayList();

	private static ArrayList interfaceRates = new ArrayList();

	/**
	 * One entry per consecutive pair of UDP snapshots, filled by computeUdpRates; the first
	 * snapshot only seeds the previous value, so n snapshots give n-1 entries.
	 */
	private static ArrayList udpOverflowRates = new ArrayList();

	private static ArrayList udpChecksumRates = new ArrayList();

	/**
	 * TCP interval lists filled by computeTcpRates, one entry per snapshot after the first.
	 */
	private static ArrayList tcpPacketsReceivedRates = new ArrayList();

	private static ArrayList tcpPacketsSentRates = new ArrayList();

	private static ArrayList tcpRetransmittedRates = new ArrayList();

	private static ArrayList ipRatesK = new ArrayList();

	private static ArrayList ipRatesL = new ArrayList();

	private static ArrayList ipRatesM = new ArrayList();

	/**
	 * Rates of connect requests dropped due to a full queue, one per TCP interval.
	 */
	private static ArrayList tcpConnectDroppedRates = new ArrayList();

	private static ArrayList tcpRetransmitRates = new ArrayList();

	/**
	 * Retransmitted rate as a percentage of the sent rate for each TCP interval, or 0 where the
	 * sent rate is not positive.
	 */
	private static ArrayList tcpRetransmitPercents = new ArrayList();

	/**
	 * IP interval lists filled by computeIpRates, one entry per snapshot after the first.
	 */
	private static ArrayList ipPacketsSentRates = new ArrayList();

	private static ArrayList ipPacketsReceivedRates = new ArrayList();

	private static ArrayList ipBadHeaderChecksumRates = new ArrayList();

	private static ArrayList ipFragmentsDupDroppedRates = new ArrayList();

	private static ArrayList ipFragmentsCreatedRates = new ArrayList();

	private static ArrayList ipFragmentsReceivedRates = new ArrayList();

	private static ArrayList ipFragmentsTimeoutDroppedRates = new ArrayList();

	/**
	 * Fragments received rate as a percentage of the total packets received rate per interval; the
	 * fr/pq row of the IP report.
	 */
	private static ArrayList ipFragmentationPqRates = new ArrayList();

	/**
	 * Fragments created rate as a percentage of the IP packets sent rate per interval; the fc/rs
	 * row of the IP report.
	 */
	private static ArrayList ipFragmentationFcRsRates = new ArrayList();

	private static String unknownMarker = "UNKNOWN";

	/**
	 * Name of the last row passed to recordInterfaceStats; a row that repeats it is dropped.
	 */
	private static String lastInterfaceName = null;

	/**
	 * Set by computeInterfaceRates when an input-error or collision delta is positive; copied to
	 * the result but not consulted by writeInterfaceStatistics.
	 */
	private static boolean interfaceErrorsFound = false;

	/**
	 * Threshold flags from computeInterfaceRates; any of these, or outputErrorsFound, makes
	 * writeInterfaceStatistics print its findings.
	 */
	private static boolean highInputErrorRate = false;

	private static boolean highNetworkSaturation = false;

	private static boolean highCollisionRate = false;

	private static boolean outputErrorsFound = false;

	private static boolean ipDroppedFlagF = false;

	/**
	 * IP flags set by computeIpRates; the timeout-drop, dup-drop and two fragmentation flags
	 * decide whether writeIpStatistics prints findings.
	 */
	private static boolean fragmentsDroppedAfterTimeout = false;

	private static boolean fragmentationPqRateHigh = false;

	private static boolean fragmentationFcRsRateHigh = false;

	private static boolean packetsSentSeen = false;

	private static boolean packetsReceivedSeen = false;

	private static boolean badHeaderChecksumSeen = false;

	private static boolean fragmentsCreatedSeen = false;

	private static boolean fragmentsReceivedSeen = false;

	private static boolean fragmentsDupDroppedSeen = false;

	private static boolean ipFindingsSeen = false;

	private static boolean udpSocketOverflowSeen = false;

	private static boolean ipRateFlagR = false;

	private static boolean ipRateFlagS = false;

	private static boolean ipRateFlagT = false;

	private static boolean ipRateFlagU = false;

	private static boolean udpChecksumSeen = false;

	private static boolean ipRateFlagW = false;

	/**
	 * Set when any TCP interval's retransmission percentage is at least 15, or above 10 and below
	 * 15, respectively.
	 */
	private static boolean tcpHighRetransmissionRate = false;

	private static boolean tcpModerateRetransmissionRate = false;

	private static boolean tcpPacketsReceivedSeen = false;

	private static boolean tcpPacketsSentSeen = false;

	private static boolean tcpRetransmittedSeen = false;

	private static boolean tcpSeenC = false;

	private static boolean tcpSeenD = false;

	private static boolean tcpSeenE = false;

	private static boolean tcpConnectDroppedSeen = false;

	private static boolean udpSeenG = false;

	private static boolean udpSeenH = false;

	/**
	 * Interface name to an ItemLists of raw counters in snapshot order, plus the deltas and ratios
	 * computeInterfaceRates adds. Being a HashMap, interfaces are visited and reported in no
	 * defined order.
	 */
	private static HashMap interfaceStats = new HashMap();

	/**
	 * Snapshot timestamp string to IpStats. Insertion order is the order the rate loop walks;
	 * putting an existing timestamp again replaces the value but keeps its first position.
	 */
	private static Map ipStats = new LinkedHashMap();

	/**
	 * Same keying and ordering rules as ipStats, for UDP and TCP snapshots.
	 */
	private static Map udpStats = new LinkedHashMap();

	private static Map tcpStats = new LinkedHashMap();

	private static double lastSampleA = 0;

	private static double lastSampleB = 0;

	private static double lastSampleC = 0;

	static
	{
		new ArrayList();
	}

	/**
	 * Returns every static list, map and flag to its starting value so results from an earlier
	 * parse do not leak into the next; parseNetwork calls it first. New objects are assigned, so
	 * lists already handed to an earlier NetstatResult are left untouched.
	 */
	private static void resetState()
	{
		lineIndex = 0;
		dates = new ArrayList();
		new ArrayList();
		new ArrayList();
		udpRates = new ArrayList();
		tcpRates = new ArrayList();
		ipRates = new ArrayList();
		interfaceRates = new ArrayList();
		udpOverflowRates = new ArrayList();
		udpChecksumRates = new ArrayList();
		tcpPacketsReceivedRates = new ArrayList();
		tcpPacketsSentRates = new ArrayList();
		tcpRetransmittedRates = new ArrayList();
		ipRatesK = new ArrayList();
		ipRatesL = new ArrayList();
		ipRatesM = new ArrayList();
		tcpConnectDroppedRates = new ArrayList();
		tcpRetransmitRates = new ArrayList();
		tcpRetransmitPercents = new ArrayList();
		ipPacketsSentRates = new ArrayList();
		ipPacketsReceivedRates = new ArrayList();
		ipBadHeaderChecksumRates = new ArrayList();
		ipFragmentsDupDroppedRates = new ArrayList();
		ipFragmentsCreatedRates = new ArrayList();
		ipFragmentsReceivedRates = new ArrayList();
		ipFragmentsTimeoutDroppedRates = new ArrayList();
		ipFragmentationPqRates = new ArrayList();
		ipFragmentationFcRsRates = new ArrayList();
		unknownMarker = "UNKNOWN";
		lastInterfaceName = null;
		interfaceErrorsFound = false;
		highInputErrorRate = false;
		highNetworkSaturation = false;
		highCollisionRate = false;
		outputErrorsFound = false;
		ipDroppedFlagF = false;
		fragmentsDroppedAfterTimeout = false;
		fragmentationPqRateHigh = false;
		fragmentationFcRsRateHigh = false;
		packetsSentSeen = false;
		packetsReceivedSeen = false;
		badHeaderChecksumSeen = false;
		fragmentsCreatedSeen = false;
		fragmentsReceivedSeen = false;
		fragmentsDupDroppedSeen = false;
		ipFindingsSeen = false;
		udpSocketOverflowSeen = false;
		ipRateFlagR = false;
		ipRateFlagS = false;
		ipRateFlagT = false;
		ipRateFlagU = false;
		udpChecksumSeen = false;
		ipRateFlagW = false;
		tcpHighRetransmissionRate = false;
		tcpModerateRetransmissionRate = false;
		tcpPacketsReceivedSeen = false;
		tcpPacketsSentSeen = false;
		tcpRetransmittedSeen = false;
		tcpSeenC = false;
		tcpSeenD = false;
		tcpSeenE = false;
		tcpConnectDroppedSeen = false;
		udpSeenG = false;
		udpSeenH = false;
		interfaceStats = new HashMap();
		ipStats = new LinkedHashMap();
		udpStats = new LinkedHashMap();
		tcpStats = new LinkedHashMap();
		lastSampleA = 0;
		lastSampleB = 0;
		lastSampleC = 0;
		new ArrayList();
	}

	/**
	 * Walks the selected netstat files line by line, builds the snapshot maps, then derives rates
	 * and flags and packages them in a NetstatResult. With a non-null bDate, only files from
	 * fileRange.startIndex up to but not including fileRange.endIndex are read and only snapshots
	 * stamped within bDate to eDate, both inclusive, are kept; eDate must then be non-null as
	 * well, since Date.before rejects null. With options.enabled, parsing runs from the file named
	 * by options.name to the one named by options.mode.
	 */
	public static NetstatResult parseNetwork(String BasePath,
			boolean is_unix, Settings options, Date bDate, Date eDate,
			Period fileRange)
	{
		resetState();

		StringTokenizer st;

		String command = null;
		String fileDate = null;

		String[] fileName;

		// Rebuilt for every line: each token maps to its column position, so keywords such as zzz,
		// Name, udp: or ip: can be tested with containsKey.
		Map iostatHeader = new HashMap();
		// Column positions from the first interface header seen; later headers do not change it.
		Map interfaceHeader = new HashMap();

		ArrayList clearTokens = new ArrayList();
		// Holds a lone token from a one-token line until the next row supplies the rest of its
		// fields.
		ArrayList iostatLabels = new ArrayList();

		boolean headerNotSet = true;

		NetstatResult result = new NetstatResult();

		// Only the first "packets received" line after each snapshot/udp section is used
		boolean firstValue1 = true;

		// Latest value read for each netstat -s counter. They are never cleared between snapshots,
		// so a counter missing from a later snapshot is recorded again with its previous value.
		double totalPacketsReceived = 0;
		double firstValueReceived = 0;

		double packetsSent = 0;

		double packetsRetransmitted = 0;

		double ipDroppedValue1 = 0;

		double fragmentsDroppedDup = 0;

		boolean compressed = false;

		String startFile = null;
		String endFile = null;

		double timeoutFragmentsDropped = 0;

		double udpBadChecksums = 0;
		double udpSocketOverflows = 0;

		boolean dataPacketsFlag = true;

		double tcpConnectDropped = 0;

		lastInterfaceName = null;
		interfaceErrorsFound = false;
		ipDroppedFlagF = false;
		fragmentsDroppedAfterTimeout = false;
		fragmentationPqRateHigh = false;
		fragmentationFcRsRateHigh = false;
		ipFindingsSeen = false;
		udpSocketOverflowSeen = false;
		ipRateFlagR = false;
		ipRateFlagS = false;
		ipRateFlagT = false;
		ipRateFlagU = false;
		ipRateFlagW = false;
		tcpHighRetransmissionRate = false;
		tcpModerateRetransmissionRate = false;
		interfaceStats = new HashMap();
		ipStats = new LinkedHashMap();
		udpStats = new LinkedHashMap();
		tcpStats = new LinkedHashMap();
		lastSampleA = 0;
		lastSampleB = 0;
		lastSampleC = 0;

		// Timestamp of the latest zzz line that parsed: null before the first one, and left at the
		// previous snapshot's value if a later timestamp fails to parse.
		Date dd = null;

		try
		{
			// Lists the directory through the shell, ls on Unix and dir /b otherwise; each
			// returned entry is used as a file name.
			if (is_unix)
				command = "ls " + BasePath + "/oswnetstat";
			else
				command = "cmd /c dir /b " + BasePath + "\\oswnetstat";
			fileName = OswUtil.runCommand(command, 0);

			boolean resume;
			// The first occurrence of vmstat in each configured name becomes netstat, so a name
			// such as a_vmstat_1.dat selects a_netstat_1.dat. Without options.enabled every file
			// in range is parsed.
			if (options.enabled)
			{
				startFile = options.name.replaceFirst("vmstat", "netstat");
				endFile = options.mode.replaceFirst("vmstat", "netstat");
				resume = false;
			} else
			{
				resume = true;
			}

			// k and i bound the file loop: all files by default, or the fileRange slice when a
			// date window is given.
			int k = 0;
			int i = fileName.length;

			if (bDate != null)
			{
				k = fileRange.startIndex;
				i = fileRange.endIndex;
			}

			if (fileName.length == 0)
				i = 0;

			System.out.println();

			for (int j = k; j < i; j++)
			{

				// Tested before the file is processed, so startFile itself is parsed.
				if (fileName[j].equals(startFile))
					resume = true;

				if (resume)
				{
					// Files that isNonDat reports are announced as compressed and skipped.
					compressed = OswUtil.isNonDat(fileName[j]);
	
					if (compressed)
					{
						System.out.println("Compressed file found. Ignoring  "
								+ fileName[j] + " ...");
					} else
					{
						System.out.println("Parsing file " + fileName[j] + " ...");
					}
				}

				if (fileName[j] != null && compressed != true && resume == true)
				{
					if (is_unix)
						command = "cat " + BasePath + "/oswnetstat/"
								+ fileName[j];
					else
						command = "cmd /c type " + BasePath + "\\oswnetstat\\"
								+ fileName[j];
					// The file's content, scanned one array entry at a time as a line.
					String[] iostatOutput = OswUtil.runCommand(command, 0);

					// True while inside a netstat -i table: set on its header line, cleared by a
					// blank line or by the next zzz timestamp.
					boolean netstatOn = false;

					for (int h = 0; h < iostatOutput.length; h++)
					{
						lineIndex = h;
                        
						try
						{
							// If a token appears twice on a line, the map keeps its last position.
							st = new StringTokenizer(iostatOutput[h]);

							int l = 0;
							iostatHeader.clear();
							while (st.hasMoreTokens())
							{
								iostatHeader.put(st.nextToken(), new Integer(l));
								l++;
							}
						} catch (NoSuchElementException nsee)
						{
							System.out
									.println("An exception occured in parseNetstat on line "
											+ lineIndex);
						}

						// Set date.
						if (iostatHeader.containsKey("zzz"))
						{
							fileDate = OswUtil.parseTimeStamp(iostatOutput[h]);
							// a truncated timestamp: its snapshot is skipped up to the next zzz line
							if (fileDate == null)
							{
								h = OswUtil.lastLineOfSample(iostatOutput, h);
								continue;
							}
							// A new snapshot starts here: the interface table is closed and the
							// next packets received line is taken again.
							netstatOn = false;
							firstValue1 = true;
							// parseTimeStamp's text must match this English pattern of
							// three-letter month, day, time and four-digit year; a mismatch is
							// only logged and dd keeps its previous value.
							SimpleDateFormat fmt = new SimpleDateFormat(
									"MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
							try
							{
								dd = fmt.parse(fileDate);
								if (bDate == null)
								{
									dates.add(dd);
								} else
								{
									// Inclusive window, so a snapshot stamped exactly at bDate or
									// eDate is kept.
									if ((dd.after(bDate) || dd.equals(bDate))
											&& (dd.before(eDate) || dd
													.equals(eDate)))
									{
										dates.add(dd);
									}

								}
							} catch (ParseException pe)
							{
								System.out
										.println("An exception occured in insertVmstatLists on line "
												+ lineIndex);
							}

						}

						// Runs before the Name test below, so the header line that switches
						// netstatOn on is not itself read as a data row.
						if (netstatOn)
						{
							try
							{
								clearTokens.clear();
								st = new StringTokenizer(iostatOutput[h]);

								while (st.hasMoreTokens())
								{
									clearTokens.add(st.nextToken());
								}
							} catch (NoSuchElementException nsee)
							{
								System.out
										.println("An exception occured in parseIOstat on line "
												+ lineIndex);
							}

							// A blank line ends the interface table.
							if (clearTokens.size() == 0)
							{
								netstatOn = false;
							} else {
								// A single-token line is held back as the start of a row whose
								// remaining fields come on the next line.
								if (clearTokens.size() == 1)
								{
									st = new StringTokenizer(iostatOutput[h]);

									while (st.hasMoreTokens())
									{
										iostatLabels.add(st.nextToken());
									}
								} else {
									// The held token followed by this line's tokens form one row;
									// with the held token at position 0, the later fields line up
									// with the header positions. The holder is cleared once the
									// row is used.
									if (iostatLabels.size() == 1)
									{
										st = new StringTokenizer(
												iostatOutput[h]);

										while (st.hasMoreTokens())
										{
											iostatLabels.add(st.nextToken());
										}

										if (bDate == null
												|| (dd.after(bDate) || dd.equals(bDate))
												&& (dd.before(eDate) || dd
														.equals(eDate)))
										{
											recordInterfaceFields(
													interfaceHeader, iostatLabels, fileDate);
										}
										iostatLabels.clear();

									} else {
										// An ordinary one-line row, read by interfaceHeader
										// positions; rows outside the date window are read but not
										// stored.
										if (bDate == null
												|| (dd.after(bDate) || dd
														.equals(bDate))
												&& (dd.before(eDate) || dd
														.equals(eDate)))
										{
											recordInterfaceFields(
													interfaceHeader, clearTokens, fileDate);
										}
									}
								}
							}
						}

						// A line carrying the token Name is taken as the netstat -i header; only
						// the first one's column layout is kept.
						if (iostatHeader.containsKey("Name"))
						{
							if (headerNotSet)
							{
								interfaceHeader = OswUtil.copyMap(iostatHeader);
		                       
								headerNotSet = false;

							}

							netstatOn = true;
						}

						// The netstat -s counters below are found by phrase, must start after the
						// line's first character and are read by parseFirstDouble from the leading
						// count. Each match overwrites its variable, so the last matching line
						// before the recording point wins.
						int totalPacketsReceivedPos = iostatOutput[h]
								.indexOf("total packets received");

						if (totalPacketsReceivedPos > 0)
						{
							totalPacketsReceived = parseFirstDouble(
									iostatOutput[h], 0);
						}

						int fragmentsDroppedDupPos = iostatOutput[h]
								.indexOf("fragments dropped (dup or out of space)");

						if (fragmentsDroppedDupPos > 0)
						{
							fragmentsDroppedDup = parseFirstDouble(
									iostatOutput[h], 0);
						}

						int fragmentsDonePos = iostatOutput[h]
								.indexOf("fragments dropped after timeout");

						if (fragmentsDonePos > 0)
						{
							timeoutFragmentsDropped = parseFirstDouble(
									iostatOutput[h], 0);
						}

						int ipDroppedPos14 = iostatOutput[h]
								.indexOf("bad IP headers");

						if (ipDroppedPos14 > 0)
						{
							ipDroppedValue1 = parseFirstDouble(iostatOutput[h],
									0);
						}

						int udpBadChecksumsPos = iostatOutput[h]
								.indexOf("bad checksums");

						if (udpBadChecksumsPos > 0)
						{
							udpBadChecksums = parseFirstDouble(iostatOutput[h],
									0);
						}

						int udpSocketOverflowsPos = iostatOutput[h]
								.indexOf("socket overflows");

						if (udpSocketOverflowsPos > 0)
						{
							udpSocketOverflows = parseFirstDouble(
									iostatOutput[h], 0);
						}

						// This phrase is also part of total packets received and of lines in other
						// sections, so firstValue1 keeps only the first match after a timestamp or
						// after the udp: header.
						int totalPacketsReceivedPos2 = iostatOutput[h]
								.indexOf("packets received");

						if (totalPacketsReceivedPos2 > 0)
						{
							if (firstValue1)
							{
								firstValueReceived = parseFirstDouble(
										iostatOutput[h], 0);
							}
							firstValue1 = false;
						}

						int dataPacketsPos15 = iostatOutput[h]
								.indexOf("data packets");

						if (dataPacketsPos15 > 0)
						{
							if (dataPacketsFlag)
								parseFirstDouble(iostatOutput[h], 0);
							dataPacketsFlag = false;
						}

						// Matches any line with this phrase; the value read last before the udp:
						// header is what recordTcpStats receives.
						int packetsSentPos = iostatOutput[h]
								.indexOf("packets sent");

						if (packetsSentPos > 0)
						{
							packetsSent = parseFirstDouble(iostatOutput[h], 0);
						}

						// Any line containing retransmitted updates this value, the last one
						// before udp: being recorded.
						int packetsRetransmittedPos2 = iostatOutput[h]
								.indexOf("retransmitted");

						if (packetsRetransmittedPos2 > 0)
						{
							packetsRetransmitted = parseFirstDouble(
									iostatOutput[h], 0);
						}

						int connectDroppedPos17 = iostatOutput[h]
								.indexOf("connect requests dropped due to full queue");

						if (connectDroppedPos17 > 0)
						{
							tcpConnectDropped = parseFirstDouble(
									iostatOutput[h], 0);
						}

						// Each section header token closes the section before it: udp: records the
						// TCP values, ip: the UDP values and icmp: the IP values. Each record
						// holds its own section's numbers only when a snapshot lists the sections
						// in tcp, udp, ip, icmp order.
						if (bDate == null)
						{

							if (iostatHeader.containsKey("udp:"))
							{
								recordTcpStats(firstValueReceived,
										packetsSent, packetsRetransmitted,
										tcpConnectDropped, fileDate);
								// Re-arms the first-match guards once the TCP values are recorded.
								firstValue1 = true;
								dataPacketsFlag = true;
							}

							if (iostatHeader.containsKey("icmp:"))
							{
								recordIpStats(0.0,
										totalPacketsReceived,
										timeoutFragmentsDropped,
										ipDroppedValue1, fragmentsDroppedDup,
										fileDate);
							}

							if (iostatHeader.containsKey("ip:"))
							{
								recordUdpStats(udpBadChecksums,
										udpSocketOverflows, fileDate);
							}
						} else if (dd != null
								&& (dd.after(bDate) || dd.equals(bDate))
								&& (dd.before(eDate) || dd.equals(eDate)))
						{
							// Same recording as the unfiltered branch, done only while the current
							// snapshot's timestamp lies inside the window.
							if (iostatHeader.containsKey("udp:"))
							{
								recordTcpStats(firstValueReceived,
										packetsSent, packetsRetransmitted,
										tcpConnectDropped, fileDate);
								firstValue1 = true;
								dataPacketsFlag = true;
							}

							if (iostatHeader.containsKey("icmp:"))
							{
								recordIpStats(0.0,
										totalPacketsReceived,
										timeoutFragmentsDropped,
										ipDroppedValue1, fragmentsDroppedDup,
										fileDate);
							}

							if (iostatHeader.containsKey("ip:"))
							{
								recordUdpStats(udpBadChecksums,
										udpSocketOverflows, fileDate);
							}
						}
					}
				}

				// Tested after the file is processed, so endFile itself is parsed before resume
				// turns off.
				if (fileName[j].equals(endFile))
					resume = false;

			}
		} catch (IOException ioe)
		{
			// An IO failure stops reading the remaining files, but the rate passes below still run
			// on what was collected.
			System.out
					.println("A IO exception occured in parseIOstat on line "
							+ lineIndex);
		}

		// Each rate pass works on its own map and sets its own flags, so their order among
		// themselves does not matter; they must follow the file loop.
		computeInterfaceRates();
		computeIpRates();
		computeUdpRates();
		computeTcpRates();

		result.interfaceErrors = interfaceErrorsFound;
		result.outputErrors = outputErrorsFound;
		result.fragmentsDroppedAfterTimeout = fragmentsDroppedAfterTimeout;
		result.fragmentationPqHigh = fragmentationPqRateHigh;
		result.fragmentationFcRsHigh = fragmentationFcRsRateHigh;
		result.badHeaderChecksum = badHeaderChecksumSeen;
		result.fragmentsDupDropped = fragmentsDupDroppedSeen;
		result.udpFindings = ipFindingsSeen;
		result.hasUdpSocketOverflows = udpSocketOverflowSeen;
		result.ipRateFlagT = false;
		result.ipRateFlagU = false;
		result.udpBadChecksums = udpChecksumSeen;
		result.ipDropped = false;
		result.tcpHighRetransmission = tcpHighRetransmissionRate;
		result.tcpModerateRetransmission = tcpModerateRetransmissionRate;
		result.tcpRetransmitted = tcpRetransmittedSeen;
		result.tcpSeenC = false;
		result.tcpSeenE = false;

		// The result receives the static collections themselves, so the write methods and the
		// caller see the same lists until the next parse assigns new ones.
		result.interfaceStats = interfaceStats;
		result.udpRates = udpRates;
		result.tcpRates = tcpRates;
		result.ipRates = ipRates;
		result.interfaceRates = interfaceRates;
		result.udpSocketOverflows = udpOverflowRates;
		result.netTimes = dates;
		result.udpInCsumErrors = udpChecksumRates;
		result.tcpInSegs = tcpPacketsReceivedRates;
		result.tcpOutSegs = tcpPacketsSentRates;
		result.tcpRetransSegs = tcpRetransmittedRates;
		result.ipRatesK = ipRatesK;
		result.ipRatesL = ipRatesL;
		result.ipRatesM = ipRatesM;
		result.tcpConnectDroppedRates = tcpConnectDroppedRates;
		result.tcpRetransmitRates = tcpRetransmitRates;
		result.tcpRetranErrorRate = tcpRetransmitPercents;
		result.ipOutRequests = ipPacketsSentRates;
		result.ipInReceives = ipPacketsReceivedRates;
		result.ipBadHeaderChecksum = ipBadHeaderChecksumRates;
		result.ipFragDropped = ipFragmentsDupDroppedRates;
		result.ipFragCreates = ipFragmentsCreatedRates;
		result.ipFragOks = ipFragmentsReceivedRates;
		result.ipFragDroppedAfter = ipFragmentsTimeoutDroppedRates;
		result.ipFragRecvRate = ipFragmentationPqRates;
		result.ipFragSentRate = ipFragmentationFcRsRates;

		return result;
	}

	/**
	 * Returns the first whitespace-separated token of the line as a double, or 0.0 for a blank
	 * line; later tokens are read and ignored. Example: a line of 1234 packets sent gives 1234.0.
	 * A non-numeric first token throws NumberFormatException, which propagates out of
	 * parseNetwork.
	 */
	private static double parseFirstDouble(String line, int startOffset)
	{
		StringTokenizer st;

		int l;
		double value = 0.0;
		ArrayList tokens = new ArrayList();

		tokens.clear();

		st = new StringTokenizer(line);

		l = 0;

		while (st.hasMoreTokens())
		{
			String tok = st.nextToken();

			if (l == 0)
			{
				value = Double.parseDouble(tok);
			}

			l++;
		}

		return value;
	}

	/**
	 * Picks the link name and the Ipkts, Ierrs, Opkts, Oerrs and Coll fields from one row by the
	 * positions in the header map and passes them on. Any failure, such as a row shorter than a
	 * header position or no name column, is caught, reported with lineIndex, and the row is
	 * dropped. Fields whose column is absent stay null and are stored as 0 later.
	 */
	private static void recordInterfaceFields(Map string_obj, ArrayList numList,
			String realDate)
	{

		String link = null;
		String ipkts = null;
		String ierrs = null;
		String opkts = null;
		String oerrs = null;
		String coll = null;

		try
		{
			if (string_obj.containsKey("Name"))
			{
				link = (String) numList.get(((Integer) string_obj.get("Name"))
						.intValue());

			}

			// When a header has both Name and Iface, the Iface column wins because it is read
			// second.
			if (string_obj.containsKey("Iface"))
			{
				link = (String) numList.get(((Integer) string_obj.get("Iface"))
						.intValue());

			}

			if (string_obj.containsKey("Ipkts"))
			{
				ipkts = (String) numList.get(((Integer) string_obj.get("Ipkts"))
						.intValue());
			}

			if (string_obj.containsKey("Ierrs"))
			{
				ierrs = (String) numList.get(((Integer) string_obj.get("Ierrs"))
						.intValue());
			}

			if (string_obj.containsKey("Opkts"))
			{
				opkts = (String) numList.get(((Integer) string_obj.get("Opkts"))
						.intValue());
			}

			if (string_obj.containsKey("Oerrs"))
			{
				oerrs = (String) numList.get(((Integer) string_obj.get("Oerrs"))
						.intValue());
			}

			if (string_obj.containsKey("Coll"))
			{
				coll = (String) numList.get(((Integer) string_obj.get("Coll"))
						.intValue());
			}
			// Link names containing a colon are not stored.
			int indexPos = link.indexOf(":");

			if (indexPos == -1)
			{
				recordInterfaceStats(link, ipkts, ierrs, opkts, oerrs, coll);
			}

		} catch (Exception e)
		{
			System.out.println("Invalid data found on line " + lineIndex);
		}
	}

	/**
	 * Appends one reading per counter to the interface's ItemLists, creating it on first sight. A
	 * value that is null or not a number is stored as 0, so all five lists grow together and stay
	 * index-aligned, which computeInterfaceRates relies on.
	 */
	private static void recordInterfaceStats(String link, String ipkts,
			String ierrs, String opkts, String oerrs, String colls)
	{

		// A row whose name equals the last one passed here is dropped. lastInterfaceName is
		// cleared only when a parse starts, so this also applies when one interface ends a
		// snapshot and begins the next.
		if (link.equals(lastInterfaceName)) {
		}
		else
		{
			// Both branches add the same five values; this one extends the lists already in the
			// map.
			if (interfaceStats.containsKey(link))
			{
				ItemLists fs = new ItemLists();
				fs = (ItemLists) interfaceStats.get(link);

				try
				{
					fs.inErrors.add(Double.valueOf(ierrs));
				} catch (Exception e)
				{
					Double d = new Double(0);
					fs.inErrors.add(d);
				}

				try
				{
					fs.outErrors.add(Double.valueOf(oerrs));
				} catch (Exception e)
				{
					Double d = new Double(0);
					fs.outErrors.add(d);
				}

				try
				{
					fs.collisions.add(Double.valueOf(colls));
				} catch (Exception e)
				{
					Double d = new Double(0);
					fs.collisions.add(d);
				}

				try
				{
					fs.rxOk.add(Double.valueOf(ipkts));
				} catch (Exception e)
				{
					Double d = new Double(0);
					fs.rxOk.add(d);
				}

				try
				{
					fs.txOk.add(Double.valueOf(opkts));
				} catch (Exception e)
				{
					Double d = new Double(0);
					fs.txOk.add(d);
				}

				interfaceStats.put(link, fs);
			}

			else
			{
				ItemLists fs = new ItemLists();
				try
				{
					fs.inErrors.add(Double.valueOf(ierrs));
				} catch (Exception e)
				{
					Double d = new Double(0);
					fs.inErrors.add(d);
				}

				try
				{
					fs.outErrors.add(Double.valueOf(oerrs));
				} catch (Exception e)
				{
					Double d = new Double(0);
					fs.outErrors.add(d);
				}

				try
				{
					fs.collisions.add(Double.valueOf(colls));
				} catch (Exception e)
				{
					Double d = new Double(0);
					fs.collisions.add(d);
				}

				try
				{
					fs.rxOk.add(Double.valueOf(ipkts));
				} catch (Exception e)
				{
					Double d = new Double(0);
					fs.rxOk.add(d);
				}

				try
				{
					fs.txOk.add(Double.valueOf(opkts));
				} catch (Exception e)
				{
					Double d = new Double(0);
					fs.txOk.add(d);
				}

				interfaceStats.put(link, fs);
			}
		}

		lastInterfaceName = link;
	}

	/**
	 * Stores one IP snapshot under its timestamp, replacing any earlier entry with the same
	 * string. b is total packets received, c fragments dropped after timeout, d the bad IP headers
	 * count and e fragments dropped dup; a is ignored and packetsSent is fixed at 0.0.
	 * fragmentsCreated and fragmentsReceived are not assigned, so they keep whatever a new IpStats
	 * starts with.
	 */
	private static void recordIpStats(double a, double b, double c, double d,
			double e, String realDate)
	{

		IpStats fs = new IpStats();
		fs.packetsSent = 0.0;
		fs.packetsReceived = b;
		fs.badHeaderChecksums = d;
		fs.fragmentsDupDropped = e;
		fs.fragmentsTimeoutDropped = c;
		ipStats.put(realDate, fs);
	}

	/**
	 * a is the bad checksums count, b the socket overflows count; a repeated timestamp replaces
	 * the earlier entry.
	 */
	private static void recordUdpStats(double a, double b, String realDate)
	{

		UdpStats fs = new UdpStats();
		fs.badChecksums = a;
		fs.socketOverflows = b;
		udpStats.put(realDate, fs);
	}

	/**
	 * a is the first packets received value of the section, b packets sent, c retransmitted, d
	 * connect requests dropped; a repeated timestamp replaces the earlier entry.
	 */
	private static void recordTcpStats(double a, double b, double c, double d,
			String realDate)
	{

		TcpStats fs = new TcpStats();
		fs.packetsReceived = a;
		fs.packetsSent = b;
		fs.retransmitted = c;
		fs.connectDropped = d;
		tcpStats.put(realDate, fs);
	}

	/**
	 * Walks the UDP snapshots in insertion order; the first only seeds the previous values, and
	 * each later one yields one checksum rate and one overflow rate from
	 * ArchiveScanner.diffOrAverage, which also receives the list built so far. A positive rate
	 * sets the matching seen flag and ipFindingsSeen; three snapshots give two entries per list.
	 */
	private static void computeUdpRates()
	{

		Set set = udpStats.entrySet();
		Iterator iterator = set.iterator();
		UdpStats fs = new UdpStats();
		String key;
		int loc = 1;

		double sampleG = 0;
		double sampleH = 0;
		double rateG = 0;
		double rateH = 0;

		while (iterator.hasNext())
		{
			Map.Entry me = (Map.Entry) iterator.next();
			fs = (UdpStats) me.getValue();
			key = (String) me.getKey();

			if (loc == 1)
			{
			} else {

				rateG = ArchiveScanner.diffOrAverage(fs.badChecksums, sampleG, udpChecksumRates);

				if (rateG > 0.0)
				{
					ipFindingsSeen = true;
					udpChecksumSeen = true;
				}

				udpChecksumRates.add(new Double(rateG));

				rateH = ArchiveScanner.diffOrAverage(fs.socketOverflows, sampleH, udpOverflowRates);

				if (rateH > 0.0)
				{
					ipFindingsSeen = true;
					udpSocketOverflowSeen = true;
				}

				udpOverflowRates.add(new Double(rateH));
			}

			// Current values become the previous ones for the next snapshot, the first one
			// included.
			loc = 0;
			sampleH = fs.socketOverflows;
			sampleG = fs.badChecksums;

		}
	}

	/**
	 * Same walk as computeUdpRates for four TCP counters, plus one retransmission percentage per
	 * interval built from the retransmitted and sent rates.
	 */
	private static void computeTcpRates()
	{

		Set set = tcpStats.entrySet();
		Iterator iterator = set.iterator();
		TcpStats fs = new TcpStats();
		String key;
		int loc = 1;

		double sampleA = 0;
		double sampleB = 0;
		double sampleC = 0;
		double sampleD = 0;
		double rateA = 0;
		double rateB = 0;
		double rateC = 0;
		double rateD = 0;
		double rateE = 0;
		double rateF = 0;

		while (iterator.hasNext())
		{
			Map.Entry me = (Map.Entry) iterator.next();
			fs = (TcpStats) me.getValue();
			key = (String) me.getKey();

			if (loc == 1)
			{
			} else {

				rateA = ArchiveScanner.diffOrAverage(fs.packetsReceived, sampleA, tcpPacketsReceivedRates);

				if (rateA > 0.0)
				{
					tcpPacketsReceivedSeen = true;
				}

				tcpPacketsReceivedRates.add(new Double(rateA));

				rateB = ArchiveScanner.diffOrAverage(fs.packetsSent, sampleB, tcpPacketsSentRates);

				if (rateB > 0.0)
				{
					tcpPacketsSentSeen = true;
				}

				tcpPacketsSentRates.add(new Double(rateB));

				rateC = ArchiveScanner.diffOrAverage(fs.retransmitted, sampleC, tcpRetransmittedRates);

				if (rateC > 0.0)
				{
					tcpRetransmittedSeen = true;
				}

				tcpRetransmittedRates.add(new Double(rateC));

				rateD = ArchiveScanner.diffOrAverage(fs.connectDropped, sampleD, tcpConnectDroppedRates);

				if (rateD > 0.0)
				{
					tcpConnectDroppedSeen = true;
				}

				tcpConnectDroppedRates.add(new Double(rateD));

				// The two rates are computed again after this interval's values were appended to
				// their lists, so diffOrAverage receives the longer lists here.
				rateE = ArchiveScanner.diffOrAverage(fs.retransmitted, sampleC, tcpRetransmittedRates);
				rateF = ArchiveScanner.diffOrAverage(fs.packetsSent, sampleB, tcpPacketsSentRates);

				double rateG;

				// Example: a retransmitted rate of 60 over a sent rate of 400 gives 15, setting
				// the high flag; 48 over 400 gives 12, the moderate flag; exactly 10 sets neither.
				// A sent rate of 0 or less records 0 and no flag.
				if (rateF > 0.0)
				{
					rateG = 0.0;
					rateG = ((rateE / rateF) * 100);

					if (rateG >= 15)
						tcpHighRetransmissionRate = true;

					if (rateG > 10 && rateG < 15)
						tcpModerateRetransmissionRate = true;
					tcpRetransmitPercents.add(new Double(rateG));
				} else {
					tcpRetransmitPercents.add(new Double(0));
				}

			}

			loc = 0;
			sampleA = fs.packetsReceived;
			sampleB = fs.packetsSent;
			sampleC = fs.retransmitted;
			sampleD = fs.connectDropped;

		}
	}

	/**
	 * Same walk as the other rate passes for seven IP counters, plus two fragmentation percentages
	 * per interval, each compared against 20.
	 */
	private static void computeIpRates()
	{

		Set set = ipStats.entrySet();
		Iterator iterator = set.iterator();
		IpStats fs = new IpStats();
		String key;
		int firstSample = 1;
		int firstRate = 1;

		double sampleD = 0;
		double sampleE = 0;
		double sampleJ = 0;
		double sampleH = 0;
		double sampleK = 0;
		double sampleL = 0;
		double sampleI = 0;
		double rateD = 0;
		double rateE = 0;
		double rateJ = 0;
		double rateH = 0;
		double rateK = 0;
		double rateL = 0;
		double rateI = 0;

		while (iterator.hasNext())
		{
			Map.Entry me = (Map.Entry) iterator.next();
			fs = (IpStats) me.getValue();
			key = (String) me.getKey();

			if (firstSample == 1)
			{
				sampleD = fs.packetsSent;
				sampleE = fs.packetsReceived;
				sampleJ = fs.badHeaderChecksums;
				sampleH = fs.fragmentsDupDropped;
				sampleK = fs.fragmentsCreated;
				sampleL = fs.fragmentsReceived;
				sampleI = fs.fragmentsTimeoutDropped;
				firstSample = 0;
			}

			if (firstRate == 1)
			{
			} else {

				rateD = ArchiveScanner.diffOrAverage(fs.packetsSent, sampleD, ipPacketsSentRates);

				if (rateD > 0.0)
				{
					packetsSentSeen = true;
				}

				ipPacketsSentRates.add(new Double(rateD));

				rateE = ArchiveScanner.diffOrAverage(fs.packetsReceived, sampleE, ipPacketsReceivedRates);

				if (rateE > 0.0)
				{
					packetsReceivedSeen = true;
				}

				ipPacketsReceivedRates.add(new Double(rateE));

				rateJ = ArchiveScanner.diffOrAverage(fs.badHeaderChecksums, sampleJ, ipBadHeaderChecksumRates);

				if (rateJ > 0.0)
				{
					badHeaderChecksumSeen = true;
				}

				ipBadHeaderChecksumRates.add(new Double(rateJ));

				rateH = ArchiveScanner.diffOrAverage(fs.fragmentsDupDropped, sampleH, ipFragmentsDupDroppedRates);

				if (rateH > 0.0)
				{
					fragmentsDupDroppedSeen = true;
				}

				ipFragmentsDupDroppedRates.add(new Double(rateH));

				rateK = ArchiveScanner.diffOrAverage(fs.fragmentsCreated, sampleK, ipFragmentsCreatedRates);

				if (rateK > 0.0)
				{
					fragmentsCreatedSeen = true;
				}

				ipFragmentsCreatedRates.add(new Double(rateK));

				rateL = ArchiveScanner.diffOrAverage(fs.fragmentsReceived, sampleL, ipFragmentsReceivedRates);

				if (rateL > 0.0)
				{
					fragmentsReceivedSeen = true;
				}

				ipFragmentsReceivedRates.add(new Double(rateL));

				rateI = ArchiveScanner.diffOrAverage(fs.fragmentsTimeoutDropped, sampleI, ipFragmentsTimeoutDroppedRates);

				if (rateI > 0.0)
				{
					fragmentsDroppedAfterTimeout = true;
				}

				ipFragmentsTimeoutDroppedRates.add(new Double(rateI));

				double rateG;

				// Example: a fragments received rate of 25 over a total packets received rate of
				// 100 gives 25, above 20, so fragmentationPqRateHigh is set; a non-positive packet
				// rate records 0.
				if (rateE > 0.0)
				{
					rateG = ((rateL / rateE) * 100);

					if (rateG > 20)
						fragmentationPqRateHigh = true;
				} else {
					rateG = 0;
				}
				ipFragmentationPqRates.add(new Double(rateG));

				// Fragments created rate over the packets sent rate, with the same 20 percent
				// threshold and 0 when the sent rate is not positive.
				if (rateD > 0.0)
				{
					rateG = ((rateK / rateD) * 100);

					if (rateG > 20)
						fragmentationFcRsRateHigh = true;
				} else {
					rateG = 0;
				}
				ipFragmentationFcRsRates.add(new Double(rateG));

			}

			firstRate = 0;
			sampleD = fs.packetsSent;
			sampleE = fs.packetsReceived;
			sampleJ = fs.badHeaderChecksums;
			sampleH = fs.fragmentsDupDropped;
			sampleK = fs.fragmentsCreated;
			sampleL = fs.fragmentsReceived;
			sampleI = fs.fragmentsTimeoutDropped;
		}
	}

	/**
	 * Writes the IP table from the lists computeIpRates filled, so parseNetwork must run first.
	 * Counter averages from ArchiveScanner.average are truncated to int; the two percentages are
	 * rounded and printed as doubles, so an average of 12.6 prints as 13.0. Counter rows appear
	 * only when their seen flag is set, the two fragmentation rows always.
	 */
	public static void writeIpStatistics(FileWriter fw)
	{

		try
		{

			int ipPacketsSentValueRate = (int) (ArchiveScanner.average(ipPacketsSentRates));
			int ipPacketsReceivedValueRate = (int) (ArchiveScanner.average(ipPacketsReceivedRates));
			int ipBadHeaderChecksumValueRate = (int) (ArchiveScanner.average(ipBadHeaderChecksumRates));
			int ipFragmentsDupDroppedValueRate = (int) (ArchiveScanner.average(ipFragmentsDupDroppedRates));
			int ipFragmentsCreatedValueRate = (int) (ArchiveScanner.average(ipFragmentsCreatedRates));
			int ipFragmentsReceivedValueRate = (int) (ArchiveScanner.average(ipFragmentsReceivedRates));
			int ipFragmentsTimeoutDroppedValueRate = (int) (ArchiveScanner.average(ipFragmentsTimeoutDroppedRates));
			double ipFragmentationPqValueRate = ArchiveScanner.average(ipFragmentationPqRates);
			double ipFragmentationFcRsValueRate = ArchiveScanner.average(ipFragmentationFcRsRates);
			ipFragmentationPqValueRate = Math.round(ipFragmentationPqValueRate);
			ipFragmentationFcRsValueRate = Math.round(ipFragmentationFcRsValueRate);

			String ipPacketsSentValuePad = RaldaLix_2.padLeft(Integer
					.toString(ipPacketsSentValueRate), 10);
			String ipPacketsReceivedValuePad = RaldaLix_2.padLeft(Integer
					.toString(ipPacketsReceivedValueRate), 10);
			String ipBadHeaderChecksumValuePad = RaldaLix_2.padLeft(Integer
					.toString(ipBadHeaderChecksumValueRate), 10);
			String ipFragmentsDupDroppedValuePad = RaldaLix_2.padLeft(Integer
					.toString(ipFragmentsDupDroppedValueRate), 10);
			String ipFragmentsCreatedValuePad = RaldaLix_2.padLeft(Integer
					.toString(ipFragmentsCreatedValueRate), 10);
			String ipFragmentsReceivedValuePad = RaldaLix_2.padLeft(Integer
					.toString(ipFragmentsReceivedValueRate), 10);
			String ipFragmentsTimeoutDroppedValuePad = RaldaLix_2.padLeft(Integer
					.toString(ipFragmentsTimeoutDroppedValueRate), 10);
			String ipFragmentationPqValuePad = RaldaLix_2.padLeft(Double
					.toString(ipFragmentationPqValueRate), 10);
			String ipFragmentationFcRsValuePad = RaldaLix_2.padLeft(Double
					.toString(ipFragmentationFcRsValueRate), 10);

			fw.write("\nThe following IP statistics were found to have incremented over this analysis period:\n");
			fw.write("\n");
			fw.write("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
			fw.write("\n--------------------------------------------------------------------------------------------------");

			// A threshold of -1 goes with rows whose threshold column reads N/A.
			if (fragmentsReceivedSeen)
			{
				fw.write("\nfragments received                  "
						+ ipFragmentsReceivedValuePad
						+ "         N/A               "
						+ ArchiveScanner.formatCountAbove(ipFragmentsReceivedRates, -1));
			}

			if (fragmentsCreatedSeen)
			{
				fw.write("\nfragments created                   "
						+ ipFragmentsCreatedValuePad
						+ "         N/A               "
						+ ArchiveScanner.formatCountAbove(ipFragmentsCreatedRates, -1));
			}

			if (fragmentsDroppedAfterTimeout)
			{
				fw.write("\nfragments dropped after timeout     "
						+ ipFragmentsTimeoutDroppedValuePad
						+ "           1               "
						+ ArchiveScanner.formatCountAbove(ipFragmentsTimeoutDroppedRates, 1));
			}

			if (fragmentsDupDroppedSeen)
			{
				fw.write("\nfragments dropped dup               "
						+ ipFragmentsDupDroppedValuePad
						+ "           1               "
						+ ArchiveScanner.formatCountAbove(ipFragmentsDupDroppedRates, 1));
			}

			if (badHeaderChecksumSeen)
			{
				fw.write("\nbad header checksum                 "
						+ ipBadHeaderChecksumValuePad
						+ "           1               "
						+ ArchiveScanner.formatCountAbove(ipBadHeaderChecksumRates, 1));
			}

			if (packetsReceivedSeen)
			{
				fw.write("\ntotal packets received              "
						+ ipPacketsReceivedValuePad
						+ "         N/A               "
						+ ArchiveScanner.formatCountAbove(ipPacketsReceivedRates, -1));
			}

			if (packetsSentSeen)
			{
				fw.write("\npackets sent from this host         "
						+ ipPacketsSentValuePad
						+ "         N/A               "
						+ ArchiveScanner.formatCountAbove(ipPacketsSentRates, -1));
			}

			fw.write("\nfragmentation rate  (fr/pq)         "
					+ ipFragmentationPqValuePad
					+ "         20%               "
					+ ArchiveScanner.formatCountAbove(ipFragmentationPqRates, 20));

			fw.write("\nfragmentation rate  (fc/rs)         "
					+ ipFragmentationFcRsValuePad
					+ "         20%               "
					+ ArchiveScanner.formatCountAbove(ipFragmentationFcRsRates, 20));

			fw.write("\n");
			fw.write("\n");

			// Without a timeout drop, dup drop or high fragmentation flag, the section ends with
			// the no-findings line; a bad header checksum alone does not open the findings.
			if ((fragmentsDroppedAfterTimeout || fragmentationPqRateHigh
					|| fragmentationFcRsRateHigh || fragmentsDupDroppedSeen) == false)
			{
				fw.write("\nNo significant findings. The ip statistics are good.");
				fw.write("\n");
				return;
			}

			fw.write("\n");
			fw.write("\nWhat are the important findings:");
			fw.write("\n");

			// Dup drops and timeout drops print the same sentence, so with both flags set it
			// appears twice.
			if (fragmentsDupDroppedSeen)
			{
				fw
						.write("\n*Fragments are being dropped. Check your vendors netstat documentation for more details.");
			}

			if (fragmentsDroppedAfterTimeout)
			{
				fw
						.write("\n*Fragments are being dropped. Check your vendors netstat documentation for more details.");
			}

			if (fragmentationPqRateHigh || fragmentationFcRsRateHigh)
			{
				fw
						.write("\n*The ratio of fragments received/total packets received  > 20% - Increase MTU. This number indicates what % of packet received is fragmented.");
			}

			fw.write("\n");
		} catch (IOException ioe) {
			// A write failure ends this report section early and is logged to the console; the
			// caller is not told.
			System.out.println("Invalid date found. Ignoring ");
			ioe.printStackTrace();
		}
	}

	/**
	 * Writes the two UDP rate averages, truncated to int, with threshold 1; each row and its
	 * explanatory paragraph appear only when computeUdpRates saw a positive rate. With neither
	 * flag the section ends with the no-findings line.
	 */
	public static void writeUdpStatistics(FileWriter fw)
	{

		try
		{

			int udpOverflowsValueRate = (int) (ArchiveScanner.average(udpOverflowRates));
			int udpChecksumsValueRate = (int) (ArchiveScanner.average(udpChecksumRates));

			String udpOverflowsValuePad = RaldaLix_2.padLeft(Integer
					.toString(udpOverflowsValueRate), 10);
			String udpChecksumsValuePad = RaldaLix_2.padLeft(Integer
					.toString(udpChecksumsValueRate), 10);

			fw.write("\nThe following UDP statistics were found to have incremented over this analysis period.");
			fw.write("\n");
			fw.write("\nPARAMETER                                   AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
			fw.write("\n--------------------------------------------------------------------------------------------------");

			if (udpSocketOverflowSeen)
			{
				fw.write("\nsocket buffer overflows                                 "
						+ udpOverflowsValuePad
						+ "           1               "
						+ ArchiveScanner.formatCountAbove(udpOverflowRates, 1));
			}

			if (udpChecksumSeen)
			{
				fw.write("\nbad checksum                                            "
						+ udpChecksumsValuePad
						+ "           1               "
						+ ArchiveScanner.formatCountAbove(udpChecksumRates, 1));
			}

			fw.write("\n");
			fw.write("\n");

			if ((udpSocketOverflowSeen || udpChecksumSeen) == false)
			{
				fw.write("\nNo significant findings. The udp statistics are good.");
				fw.write("\n");
				return;
			}

			fw.write("\n");
			fw.write("\nWhat are the important findings:");
			fw.write("\n");

			if (udpSocketOverflowSeen)
			{
				fw.write("\n*Socket overflows were observed during this analysis.");
				fw.write("\nAccording to HP-UX documentation:");
				fw
						.write("\nA nonzero value here means that receiving UDP applications are not ");
				fw
						.write("\ndraining their socket buffers fast enough. It implies that either the ");
				fw
						.write("\nreceiving apps need to be tuned, or they need to have some form of ");
				fw.write("\nflow control implemented.");
				fw
						.write("\nIt would be best for UDP applications needing larger socket buffer");
				fw
						.write("\nsizes to get them via the programmatic interface setsockopt() socket call.");
				fw
						.write("\nRegardless, it should be noted that simply increasing the size of the");
				fw
						.write("\nsocket buffer is only going to work if the length of the overload");
				fw
						.write("\ncondition is short and the burst of traffic is less than the size of");
				fw
						.write("\nthe socket buffer. Increasing the socket buffer size will not help if the overload is sustained.");
				fw.write("\n");
			}

			if (udpChecksumSeen)
			{
				fw.write("\n*Bad checksums were observed during this analysis.");
				fw.write("\nAccording to HP-UX documentation:");
				fw
						.write("\nA nonzero value for this statistic means that either the network is ");
				fw
						.write("\ncorrupting data occasionally, or there is a high rate of IP datagrams ");
				fw
						.write("\nfragments being received and the 16-bit IP datagram ID between this ");
				fw
						.write("\nand one or other hosts is wrapping quickly enough to generate ");
				fw.write("\nFrankengrams.");
				fw
						.write("\nBad checksums could happen due to hardware card or cable failure.");
				fw.write("\n");
			}

		} catch (IOException ioe) {
			System.out.println("Invalid date found. Ignoring ");
			ioe.printStackTrace();
		}
	}

	/**
	 * Writes the TCP table and always the findings heading. With neither retransmission flag it
	 * adds both the acceptable-rate line and the no-findings line; otherwise it prints the
	 * formula, the rounded average percentage and one high-rate line.
	 */
	public static void writeTcpStatistics(FileWriter fw)
	{

		try
		{

			int packetsReceivedValueRate = (int) (ArchiveScanner.average(tcpPacketsReceivedRates));
			int packetsSentValueRate = (int) (ArchiveScanner.average(tcpPacketsSentRates));
			int packetsRetransmittedValueRate = (int) (ArchiveScanner.average(tcpRetransmittedRates));
			int connectDroppedValueRate = (int) (ArchiveScanner.average(tcpConnectDroppedRates));
			double retransmitPercentValueRate = ArchiveScanner.average(tcpRetransmitPercents);
			retransmitPercentValueRate = Math.round(retransmitPercentValueRate);
			String packetsReceivedValuePad = RaldaLix_2.padLeft(Integer
					.toString(packetsReceivedValueRate), 10);
			String packetsSentValuePad = RaldaLix_2.padLeft(Integer
					.toString(packetsSentValueRate), 10);
			String packetsRetransmittedValuePad = RaldaLix_2.padLeft(Integer
					.toString(packetsRetransmittedValueRate), 10);
			String connectDroppedValuePad = RaldaLix_2.padLeft(Integer
					.toString(connectDroppedValueRate), 10);
			String retransmitPercentValuePad = RaldaLix_2.padLeft(Double
					.toString(retransmitPercentValueRate), 10);

			fw.write("\nThe following TCP statistics were found to have incremented over this analysis period:\n");
			fw.write("\n");
			fw.write("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
			fw.write("\n--------------------------------------------------------------------------------------------------");

			if (tcpPacketsReceivedSeen)
			{

				fw.write("\npackets received                    "
						+ packetsReceivedValuePad
						+ "         N/A               "
						+ ArchiveScanner.formatCountAbove(tcpPacketsReceivedRates, -1));

			}

			if (tcpPacketsSentSeen)
			{

				fw.write("\npackets sent                        "
						+ packetsSentValuePad
						+ "         N/A               "
						+ ArchiveScanner.formatCountAbove(tcpPacketsSentRates, -1));

			}

			if (tcpRetransmittedSeen)
			{

				fw.write("\nretransmitted                       "
						+ packetsRetransmittedValuePad
						+ "         N/A               "
						+ ArchiveScanner.formatCountAbove(tcpRetransmittedRates, -1));

			}

			if (tcpConnectDroppedSeen)
			{

				fw.write("\nconnect requests dropped due to...  "
						+ connectDroppedValuePad
						+ "         N/A               "
						+ ArchiveScanner.formatCountAbove(tcpConnectDroppedRates, -1));

			}

			// The retransmission row always appears, with threshold 10 passed to formatCountAbove.
			fw.write("\nretransmission rate                 "
					+ retransmitPercentValuePad + "         10%               "
					+ ArchiveScanner.formatCountAbove(tcpRetransmitPercents, 10));

			fw.write("\n");
			fw.write("\nWhat are the important findings:");

			if (tcpHighRetransmissionRate || tcpModerateRetransmissionRate)
			{
			} else {
				fw
						.write("\nDuring this analysis period the retransmission rate is acceptable.");
			}

			if ((tcpHighRetransmissionRate || tcpModerateRetransmissionRate) == false)
			{

				fw.write("\n");
				fw.write("\nNo significant findings. The tcp statistics are good.");
				fw.write("\n");
			}

			if (tcpModerateRetransmissionRate || tcpHighRetransmissionRate)
			{
				fw.write("\n");
				fw
						.write("\n*Retransmission Rate. The retransmission rate is computed as follows:");
				fw
						.write("\nRetransmission Rate = packets retransmitted / total packets sent. The average retransmission ");
				// Prints the rounded double, so an average of 12.4 shows as 12.0%.
				fw.write("\nrate captured during this analysis was " + retransmitPercentValueRate + "%");

				fw
						.write("\nValues over 10% are considered high. Values over 15% are problems that need to be addressed.");
			}
			// This condition and the next exclude each other, so exactly one high-rate line prints
			// when either flag is set.
			if (tcpModerateRetransmissionRate && !tcpHighRetransmissionRate)
			{

				fw.write("\n*The value for retransmission rate was high.");
				fw.write("\n");
			}

			if (tcpHighRetransmissionRate)
			{
				fw.write("\n*The value for retransmission rate was high.");
				fw.write("\n");
			}

			fw.write("\n");
		} catch (IOException ioe) {
			System.out.println("Invalid date found. Ignoring ");
			ioe.printStackTrace();
		}
	}

	/**
	 * For each interface, turns the five counter lists into deltas between consecutive readings,
	 * then three ratios per reading: input errors over input packets, all errors and collisions
	 * over all packets, and collisions over output packets. The ratio lists get an entry for every
	 * reading, including the first, where all deltas are still 0 and so are the ratios, leaving
	 * them one entry longer than the delta lists.
	 */
	private static void computeInterfaceRates()
	{

		double collisionsPrev = 0.0;
		double ierrsPrev = 0.0;
		double oerrsPrev = 0.0;
		double ipktsPrev = 0.0;
		double opktsPrev = 0.0;
		double ierrsDelta = 0.0;
		double oerrsDelta = 0.0;
		double collisionsDelta = 0.0;
		double ipktsDelta = 0.0;
		double opktsDelta = 0.0;

		Set set = interfaceStats.entrySet();
		Iterator iterator = set.iterator();
		ItemLists fs = null;

		while (iterator.hasNext())
		{
			Map.Entry me = (Map.Entry) iterator.next();
			fs = (ItemLists) me.getValue();
			String key = (String) me.getKey();
			// Deltas are cleared per interface so the first reading never inherits the previous
			// interface's values.
			ierrsDelta = oerrsDelta = collisionsDelta = ipktsDelta = opktsDelta = 0.0;

			// Indexes all five lists by the length of inErrors, relying on recordInterfaceStats
			// keeping them the same length.
			for (int loc = 0; loc < fs.inErrors.size(); loc++)
			{

				if (loc == 0)
				{
					ierrsPrev = ((Double) fs.inErrors.get(loc)).doubleValue();
				} else {
					Double current = (Double) fs.inErrors.get(loc);
					// diffOrAverage receives the interface's whole raw list along with the current
					// and previous readings.
					ierrsDelta = ArchiveScanner.diffOrAverage(current.doubleValue(), ierrsPrev, fs.inErrors);
					fs.ierrsDeltas.add(new Double(ierrsDelta));
					ierrsPrev = current.doubleValue();

					if (ierrsDelta > 0.0)
					{
						interfaceErrorsFound = true;
					}

				}

				if (loc == 0)
				{
					oerrsPrev = ((Double) fs.outErrors.get(loc)).doubleValue();
				} else {
					Double current = (Double) fs.outErrors.get(loc);
					oerrsDelta = ArchiveScanner.diffOrAverage(current.doubleValue(), oerrsPrev, fs.outErrors);
					fs.oerrsDeltas.add(new Double(oerrsDelta));
					oerrsPrev = current.doubleValue();

					if (oerrsDelta > 0.0)
					{
						outputErrorsFound = true;
					}

				}

				if (loc == 0)
				{
					collisionsPrev = ((Double) fs.collisions.get(loc)).doubleValue();
				} else {
					Double current = (Double) fs.collisions.get(loc);
					collisionsDelta = ArchiveScanner.diffOrAverage(current.doubleValue(), collisionsPrev, fs.collisions);
					fs.collisionDeltas.add(new Double(collisionsDelta));
					collisionsPrev = current.doubleValue();

					if (collisionsDelta > 0.0)
					{
						interfaceErrorsFound = true;
					}

				}

				if (loc == 0)
				{
					ipktsPrev = ((Double) fs.rxOk.get(loc)).doubleValue();
				} else {
					Double current = (Double) fs.rxOk.get(loc);
					ipktsDelta = ArchiveScanner.diffOrAverage(current.doubleValue(), ipktsPrev, fs.rxOk);
					fs.ipktsDeltas.add(new Double(ipktsDelta));
					ipktsPrev = current.doubleValue();
				}

				if (loc == 0)
				{
					opktsPrev = ((Double) fs.txOk.get(loc)).doubleValue();
				} else {
					Double current = (Double) fs.txOk.get(loc);
					opktsDelta = ArchiveScanner.diffOrAverage(current.doubleValue(), opktsPrev, fs.txOk);
					fs.opktsDeltas.add(new Double(opktsDelta));
					opktsPrev = current.doubleValue();
				}

				double rate_t = 0.0;

				// Example: 3 input errors over 100 input packets gives 0.03, above 0.025, so
				// highInputErrorRate is set; with no input packets the ratio stays 0.
				if (ipktsDelta > 0.0)
				{
					rate_t = (ierrsDelta / ipktsDelta);
				}

				if (rate_t > .025000)
				{
					highInputErrorRate = true;
				}

				fs.inputErrorRates.add(new Double(rate_t));

				rate_t = 0.0;

				// Example: 1 collision, 1 input error and 1 output error over 100 input plus 50
				// output packets gives 3/150 = 0.02, which is not above 0.02 and sets no flag.
				if ((ipktsDelta + opktsDelta) > 0)
				{
					rate_t = ((collisionsDelta + ierrsDelta + oerrsDelta) / (ipktsDelta + opktsDelta));
				}

				if (rate_t > .02)
				{
					highNetworkSaturation = true;
				}

				fs.saturationRates.add(new Double(rate_t));

				rate_t = 0.0;

				// Collision ratio over output packets only, 0 when no packets were sent in the
				// interval.
				if (opktsDelta > 0.0)
				{
					rate_t = (collisionsDelta / opktsDelta);
				}

				if (rate_t > .02)
				{
					highCollisionRate = true;
				}

				fs.collisionRates.add(new Double(rate_t));
			}
		}
	}

	/**
	 * Writes one row per interface in HashMap order, each column being the average of a delta list
	 * truncated to int; names are padded to 10, packet counts to 12, errors and collisions to 10.
	 * Findings follow only when output errors, a high input error rate, high saturation or a high
	 * collision rate was flagged.
	 */
	public static void writeInterfaceStatistics(FileWriter fw)
	{

		Set set = null;
		Iterator iterator = null;

		try
		{

			set = interfaceStats.entrySet();
			iterator = set.iterator();

			fw.write("\nAll Network Interface statistics over this analysis period.");
			fw.write("\n");
			fw.write("\nLINK                    IPKTS              OPKTS            IERRS          OERRS           COLLIS   ");
			fw.write("\n----------------------------------------------------------------------------------------------------");

			while (iterator.hasNext())
			{
				Map.Entry me = (Map.Entry) iterator.next();
				ItemLists fs = (ItemLists) me.getValue();
				String key = (String) me.getKey();

				String linkPad = RaldaLix_2.padRight(key, 10);

				double avgInputErrors = ArchiveScanner.average(fs.ierrsDeltas);
				int inputErrors = (int) avgInputErrors;
				String inputErrorsPad = RaldaLix_2
						.padLeft(Integer.toString(inputErrors), 10);
				double avgOutputErrors = ArchiveScanner.average(fs.oerrsDeltas);
				int outputErrors = (int) avgOutputErrors;
				String outputErrorsPad = RaldaLix_2.padLeft(Integer
						.toString(outputErrors), 10);
				double avgCollis = ArchiveScanner.average(fs.collisionDeltas);
				int collis = (int) avgCollis;
				String collisPad = RaldaLix_2
						.padLeft(Integer.toString(collis), 10);
				double avgIpkts = ArchiveScanner.average(fs.ipktsDeltas);
				int ipkts = (int) avgIpkts;
				String ipktsPad = RaldaLix_2.padLeft(Integer.toString(ipkts), 12);
				double avgOpkts = ArchiveScanner.average(fs.opktsDeltas);
				int opkts = (int) avgOpkts;
				String opktsPad = RaldaLix_2.padLeft(Integer.toString(opkts), 12);

				fw.write("\n" + linkPad + "       " + ipktsPad + "       "
						+ opktsPad + "       " + inputErrorsPad + "     "
						+ outputErrorsPad + "       " + collisPad);
				fw.write("\n");

			}

			if ((outputErrorsFound || highInputErrorRate || highNetworkSaturation || highCollisionRate) == false)
			{
				fw.write("\n");
				fw.write("\nNo significant findings. The network interfaces are good.");
				fw.write("\n");
				return;
			}

			fw.write("\n");
			fw.write("\nWhat are the important findings:");
			fw.write("\n");

			if (outputErrorsFound)
			{

				fw.write("\n*Output errors were observed during this analysis.");
				fw.write("\nYou should avoid output errors.");
				fw.write("\n");
			}

			if (highInputErrorRate)
			{

				fw.write("\n");
				fw
						.write("\n*High Input Error Rate observed in some samples. The input error rate is computed as follows:");
				fw.write("\nIE Rate = ierrs / ipkts. The average input error ");
				fw.write("\nValues over 0.025% are considered high.");
				fw
						.write("\nOften a shortage of buffers can lead to input errors.");
				fw
						.write("\nYou may want to experiment with increasing the receive buffers to address this problem");
			}

			// Saturation and collision flags share one paragraph, printed once when either is set.
			if (highNetworkSaturation || highCollisionRate)
			{

				fw.write("\n");
				fw.write("\n*High Network Saturation Observed in some samples.");
				fw
						.write("\nNetwork saturation can be investigated by looking at the collision rate over time.");
				fw.write("\nCollision rate can be calculated as...");
				fw.write("\n(Collis + Ierrs + Oerrs)/(Ipkts + Opkts) > 0.02 % or by");
				fw.write("\nCollis/Opkts > 0.02 % ");
				fw
						.write("\nYou may want to experiment with increasing the receive buffers to address this problem");
			}
		} catch (IOException ioe) {
			System.out.println("Invalid date found. Ignoring ");
			ioe.printStackTrace();
		}
	}

}
