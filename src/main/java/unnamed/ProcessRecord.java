package unnamed;

import java.util.Date;

/**
 * Represents a process line in an Oswatcher ps data file.
 */
public final class ProcessRecord {
    /**
     * No default; buildProcessLines calls equals on it, so it must be set first.
     */
    Date snapTime;
    String pid = "";
    String user = "";
    String command = "";
    String priority = "";
    String status = "";
    double memPercent = 0.0d;
    double rss = 0.0d;
    double vsz = 0.0d;
    double cpuPercent = 0.0d;
    double rssChange = 0.0d;
    double changePercent = 0.0d;
    double rssDelta = 0.0d;
    double cpuTime = 0.0d;
}
