package unnamed;

/**
 * One snapshot of the cumulative TCP counters of a netstat file, keyed by its timestamp in the
 * network writers. LegacyLinuxNetworkWriter and HpUxNetworkWriter each fill their own fields.
 */
public final class TcpStats {
	// LegacyLinuxNetworkWriter
	double inSegs;
	double outSegs;
	double retransSegs;
	double outRsts;
	double estabResets;
	double attemptFails;
	// HpUxNetworkWriter
	double packetsSent;
	double packetsReceived;
	double retransmitted;
	double connectDropped;
}
