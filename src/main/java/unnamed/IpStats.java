package unnamed;

/**
 * One snapshot of the cumulative IP counters of a netstat file, keyed by its timestamp in the
 * network writers. LegacyLinuxNetworkWriter and HpUxNetworkWriter each fill their own fields.
 */
public final class IpStats {
	// LegacyLinuxNetworkWriter
	double inDiscards;
	double reasmFails;
	double outRequests;
	double inReceives;
	double zeroValue;
	double fragCreates;
	double fragOks;
	// HpUxNetworkWriter
	double packetsSent;
	double packetsReceived;
	double badHeaderChecksums;
	double fragmentsDupDropped;
	double fragmentsCreated;
	double fragmentsReceived;
	double fragmentsTimeoutDropped;
}
