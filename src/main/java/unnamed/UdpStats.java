package unnamed;

/**
 * One snapshot of the cumulative UDP counters of a netstat file, keyed by its timestamp in the
 * network writers. LegacyLinuxNetworkWriter and HpUxNetworkWriter each fill their own fields.
 */
public final class UdpStats {
	// LegacyLinuxNetworkWriter
	double inDatagrams;
	double outDatagrams;
	double inErrors;
	double rcvbufErrors;
	double sndbufErrors;
	double csumErrors;
	// HpUxNetworkWriter
	double badChecksums;
	double socketOverflows;
}
