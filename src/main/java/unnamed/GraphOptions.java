/*
 * Mutable holder of chart settings: three name strings and a title text, all starting null, and
 * eight display switches, all starting false.
 */
package unnamed;

public final class GraphOptions {
    public String hostName = null;
    public String instanceName = null;
    public String groupName = null;
    public String titleText = null;
    public boolean showReads = false;
    public boolean showWrites = false;
    public boolean showBusy = false;
    public boolean showTransfers = false;
    public boolean showSummary = false;
    public boolean showLegend = false;
    public boolean showGrid = false;
    public boolean showAverages = false;
}
