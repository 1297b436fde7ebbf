package unnamed;

/**
 * One CHM snapshot of the IP error counters, as AdvmParser.addSample stores them.
 */
public final class IpSample {
    double discarded;
    double invalidAddress;
    double unknownProtocol;
    double reassemblyFailures;
    double fragFailures;
}
