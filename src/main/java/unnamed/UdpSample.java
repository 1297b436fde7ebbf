package unnamed;

/**
 * One CHM snapshot of the UDP error counters, as AdvmParser.addSample stores them.
 */
public final class UdpSample {
    double unknownPortPackets;
    double receiveErrors;
}
