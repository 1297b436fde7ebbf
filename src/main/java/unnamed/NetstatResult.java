/*
 * Holds the series and finding flags that one netstat parse produces, for the network graphs, the
 * export and the text findings to read. LinuxNetworkWriter.parseNetwork fills a fresh instance:
 * netTimes gets one date per snapshot kept in the window, and interfaceStats gets the raw counters
 * of each snapshot. The protocol series get the deltas between neighbouring snapshots, so three
 * snapshots give three dates but only two entries per series. The rate series are percentages
 * built from two delta series, and the flags are derived last from the finished series through
 * LinuxNetworkWriter.countAbove.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The network result of one netstat parse (LegacyLinuxNetworkWriter, HpUxNetworkWriter,
 * LinuxNetworkWriter, AixNetworkWriter, SunOsNetworkWriter). The loader keeps it as the static
 * net data of the loaded data set, which the network graphs and the export read. Every list and
 * map starts empty, so a result that no parser filled can still be read.
 */
public final class NetstatResult {

	// Snapshot dates and the per-interface lists (interface name -> ItemLists).
	public ArrayList netTimes = new ArrayList();
	/**
	 * Keys are interface names as read from the table. LinuxNetworkWriter collects them in
	 * first-seen order, but iterating this HashMap follows hash order, so the link table's rows
	 * come out in that order.
	 */
	public HashMap interfaceStats = new HashMap();

	// IP series (one value per interval).
	public ArrayList ipOutRequests = new ArrayList();
	public ArrayList ipInReceives = new ArrayList();
	public ArrayList ipBadHeaderChecksum = new ArrayList();
	public ArrayList ipFragDropped = new ArrayList();
	public ArrayList ipFragCreates = new ArrayList();
	public ArrayList ipFragOks = new ArrayList();
	public ArrayList ipFragDroppedAfter = new ArrayList();
	/**
	 * ipFragOks / ipTotalPacketsReceived * 100 per interval, and 0 where the received delta is 0.
	 * For example, 50 of 200 gives 25, which is above FRAG_RATE 20 and sets hasFragInRate.
	 */
	public ArrayList ipFragRecvRate = new ArrayList();
	/**
	 * Computed the same way from ipFragCreates over ipRequestsSentOut2; a value above 20 in any
	 * interval sets hasFragOutRate.
	 */
	public ArrayList ipFragSentRate = new ArrayList();
	public ArrayList ipTotalPacketsReceived = new ArrayList();
	public ArrayList ipRequestsSentOut2 = new ArrayList();
	/**
	 * LinuxNetworkWriter fills this with the deltas of the "incoming packets discarded" counter.
	 */
	public ArrayList ipInErrors = new ArrayList();
	/**
	 * In LinuxNetworkWriter this holds "reassemblies required", ipReasPackets holds "packets
	 * reassembled ok" and ipReasFailes holds "packet reassembles failed".
	 */
	public ArrayList ipFragPackets = new ArrayList();
	public ArrayList ipReasPackets = new ArrayList();
	public ArrayList ipReasFailes = new ArrayList();
	public ArrayList ipInDiscards = new ArrayList();
	public ArrayList ipReasmFails = new ArrayList();

	// UDP series.
	public ArrayList udpInDatagrams = new ArrayList();
	public ArrayList udpOutDatagrams = new ArrayList();
	/**
	 * LinuxNetworkWriter fills this with "packets to unknown port received". In the same parse,
	 * udpSocketOverflows takes "receive buffer errors" and udpOutputErrors takes "send buffer
	 * errors".
	 */
	public ArrayList udpDropped = new ArrayList();
	public ArrayList udpBroadcastDropped = new ArrayList();
	public ArrayList udpSocketOverflows = new ArrayList();
	public ArrayList udpInCsumErrors = new ArrayList();
	public ArrayList udpInputErrors = new ArrayList();
	public ArrayList udpOutputErrors = new ArrayList();
	public ArrayList udpInErrors = new ArrayList();
	public ArrayList udpRcvbufErrors = new ArrayList();
	public ArrayList udpSndbufErrors = new ArrayList();

	// TCP series.
	public ArrayList tcpInSegs = new ArrayList();
	public ArrayList tcpOutSegs = new ArrayList();
	public ArrayList tcpRetransSegs = new ArrayList();
	public ArrayList tcpOutRsts = new ArrayList();
	public ArrayList tcpEstabResets = new ArrayList();
	public ArrayList tcpAttemptFails = new ArrayList();
	public ArrayList tcpCompletelyDupPckts = new ArrayList();
	public ArrayList tcpRetransTimeouts = new ArrayList();
	/**
	 * tcpRetransSegs / tcpOutSegs * 100 per interval, and 0 where no segments went out.
	 * hasRetransHigh is set when any interval exceeds 10.
	 */
	public ArrayList tcpRetranErrorRate = new ArrayList();
	public ArrayList tcpInOrderSegs = new ArrayList();
	public ArrayList tcpInUnOrderSegs = new ArrayList();
	public ArrayList tcpInOrderBytes = new ArrayList();
	public ArrayList tcpInUnOrderBytes = new ArrayList();
	public ArrayList tcpOutDataSegs = new ArrayList();
	public ArrayList tcpOutDataBytes = new ArrayList();
	public ArrayList tcpRetransBytes = new ArrayList();

	// Other lists of LegacyLinuxNetworkWriter.
	public ArrayList scratchList = new ArrayList();
	public ArrayList retransRates = new ArrayList();
	public ArrayList placeholderList = new ArrayList();
	public ArrayList extraList = new ArrayList();
	public ArrayList ipRxPackets = new ArrayList();

	// Other lists of HpUxNetworkWriter.
	public ArrayList udpRates = new ArrayList();
	public ArrayList tcpRates = new ArrayList();
	public ArrayList ipRates = new ArrayList();
	public ArrayList interfaceRates = new ArrayList();
	public ArrayList ipRatesK = new ArrayList();
	public ArrayList ipRatesL = new ArrayList();
	public ArrayList ipRatesM = new ArrayList();
	public ArrayList tcpConnectDroppedRates = new ArrayList();
	public ArrayList tcpRetransmitRates = new ArrayList();

	// Finding flags of LegacyLinuxNetworkWriter.
	public boolean hasInterfaceActivity = false;
	public boolean hasTcpRetransFlag = false;
	public boolean hasIpSignal = false;
	public boolean hasFragInRate = false;
	public boolean hasFragOutRate = false;
	public boolean hasIpOutRequests = false;
	public boolean hasIpInReceives = false;
	public boolean hasDiscardRate = false;
	/**
	 * In LinuxNetworkWriter this is set when any interval of ipReasFailes is above 0.
	 */
	public boolean hasIpReasmFails = false;
	public boolean hasSignificantFindings = false;
	public boolean hasUdpFlagP = false;
	public boolean hasUdpFlagQ = false;
	public boolean hasUdpFlagR = false;
	public boolean hasUdpCsumErrors = false;
	public boolean hasUdpInErrors = false;
	/**
	 * In LinuxNetworkWriter, hasUdpRcvbufErrors is set from udpSocketOverflows and
	 * hasUdpSndbufErrors from udpOutputErrors, each when any interval is above 0.
	 */
	public boolean hasUdpRcvbufErrors = false;
	public boolean hasUdpSndbufErrors = false;
	public boolean hasFlagY = false;
	public boolean hasFlagZ = false;
	public boolean hasTcpRetransRate = false;
	public boolean hasRetransHigh = false;
	public boolean hasTcpRetransSegs = false;
	public boolean hasTcpAttemptFails = false;
	public boolean hasTcpEconnFail = false;
	public boolean hasTcpOutRsts = false;

	// Finding flags of HpUxNetworkWriter.
	public boolean interfaceErrors = false;
	public boolean outputErrors = false;
	public boolean fragmentsDroppedAfterTimeout = false;
	public boolean fragmentationPqHigh = false;
	public boolean fragmentationFcRsHigh = false;
	public boolean badHeaderChecksum = false;
	public boolean fragmentsDupDropped = false;
	public boolean udpFindings = false;
	public boolean hasUdpSocketOverflows = false;
	public boolean ipRateFlagT = false;
	public boolean ipRateFlagU = false;
	public boolean udpBadChecksums = false;
	public boolean ipDropped = false;
	public boolean tcpHighRetransmission = false;
	public boolean tcpModerateRetransmission = false;
	public boolean tcpRetransmitted = false;
	public boolean tcpSeenC = false;
	public boolean tcpSeenE = false;
}
