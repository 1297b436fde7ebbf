/*
 * Holds nine ArrayList series of application, directory, server and operation values for one
 * instance; PerfGraphReporter.reportAppIo writes each non-empty series against settings.nfsDates.
 */
package unnamed;

import java.util.ArrayList;

public final class AppIoMetrics {
    public ArrayList appReads = new ArrayList();
    public ArrayList appWrites = new ArrayList();
    public ArrayList dirReads = new ArrayList();
    public ArrayList dirWrites = new ArrayList();
    public ArrayList svrReads = new ArrayList();
    public ArrayList svrWrites = new ArrayList();
    public ArrayList ops = new ArrayList();
    public ArrayList readOps = new ArrayList();
    public ArrayList writeOps = new ArrayList();
}
