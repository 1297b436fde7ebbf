package unnamed;

import java.util.Date;

/**
 * Flags of one sample, kept by sample index in OswUtil's flagsByIndex and intervalsByIndex maps.
 * The mark passes set the flags; a sample that no pass marks has no record.
 */
public final class SlowdownRecord {
    int gapSeconds;
    double ratio;
    double value;
    Date date;
    boolean inMap;
    boolean severe;
    boolean elevated;
    boolean zeroValue;
    boolean lowRange;
    boolean midRange;
    boolean highRange;
    boolean nearTen;
    boolean aboveTen;
    boolean aboveOne;
    boolean belowHundred;
    boolean atHundred;
    boolean lowPercent;
    boolean midPercent;
    boolean quarterHigh;
    boolean positive;
    boolean rootOwned;
    boolean daemonFlag;
    boolean cpuCritical;
    boolean cpuWarning;
    boolean diskHigh;
    boolean memCritical;
    boolean memWarning;
}
