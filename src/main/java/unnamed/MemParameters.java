package unnamed;

import java.util.ArrayList;

/**
 * Band indices of one device series, as found by OswUtil's band passes.
 */
public final class MemParameters {
    ArrayList anomaly;
    ArrayList severe;
    ArrayList toggling;
}
