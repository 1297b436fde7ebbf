package unnamed;

/**
 * One CHM snapshot of the TCP error counters, as AdvmParser.addSample stores them.
 */
public final class TcpSample {
    double failedConnections;
    double resetsReceived;
    double segmentsRetransmitted;
}
