package unnamed;

/**
 * Receive and transmit statistics of one bucket of a network series (OswUtil.computeNetBuckets).
 */
public final class BucketStats {
    double count;
    double recvAvg;
    double recvMax;
    double recvMin;
    double transAvg;
    double transMax;
    double transMin;
}
