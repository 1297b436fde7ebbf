/*
 * Holds six raw metric lists for one network interface and two static writers that emit the
 * network tabs of an HTML report through a shared FileWriter. Each chart takes two steps:
 * PlotExporter saves an image into analyzer.outputDir under a built file name, then
 * OswReportWriter writes a card naming that same file, so both calls must get the same name.
 * writeRttSection draws one card per target in analyzer.ipRtts inside the netc pane.
 * writeNetworkSection takes interfaces and IP, UDP and TCP series from the static Settings2.report
 * and lays them out as netint, netip, netudp and nettcp panes.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Per-interface network metric series; also writes the network sections of the report.
 */
public final class NetworkInterfaceStats {
  /**
   * Each list is handed to PlotExporter together with analyzer.dates in writeNetworkSection, the
   * only place these six fields are read.
   */
  ArrayList netrrValues;      // NETRR - Received bandwidth (KB/sec)
  ArrayList netwrValues;      // NETWR - Transmitted bandwidth (KB/sec)
  ArrayList neteffValues;     // NETEFF - Effective bandwidth
  ArrayList nicErrorValues;   // NIC Error counts
  ArrayList pktsInValues;     // PKTSIN - Incoming packets/sec
  ArrayList pktsOutValues;    // PKTSOUT - Outgoing packets/sec

  /**
   * All six series start empty, so an interface with no samples still gets six charts drawn from
   * empty lists, because writeNetworkSection plots every series with no size check.
   */
  public NetworkInterfaceStats() {
    this.netrrValues = new ArrayList();
    this.netwrValues = new ArrayList();
    this.neteffValues = new ArrayList();
    this.nicErrorValues = new ArrayList();
    this.pktsInValues = new ArrayList();
    this.pktsOutValues = new ArrayList();
  }

  // === Interconnect RTT tab ===
  public static void writeRttSection(Settings2 analyzer, String timeRange, boolean bombedOnly,
                                      boolean exclude, boolean extended, FileWriter fw) {
    // timeRange, extended, exclude and bombedOnly are only passed through to PlotExporter; the
    // method itself reads ipRtts, rttStatusByNode, rttDates, outputDir and the chart index range
    // from analyzer.
    try {
      // The netc pane opens without the "in active" classes, so it is not the pane shown first.
      fw.write("\n                                           <div id=\"netc\" class=\"tab-pane fade\">");

      // The cards appear in the map's own iteration order, which sets their order in the tab.
      Set rttEntries = analyzer.ipRtts.entrySet();
      Iterator iter = rttEntries.iterator();

      // One chart and card per interconnect target
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        // The RTT series and its status share the same key, so every target in ipRtts
        // needs an entry in rttStatusByNode, or the Integer unboxing throws.
        ArrayList rttValues = (ArrayList) entry.getValue();
        // The raw key serves as the chart title, the card title and the status lookup key.
        String metricName = (String) entry.getKey();

        // 0 = normal card, 1 = yellow card, otherwise red card
        int highlight = ((Integer) analyzer.rttStatusByNode.get(metricName)).intValue();
        String safeMetricName = metricName.replace(".", "_");

        // === Generate metric chart ===
        String chartPath = "OSWg_" + safeMetricName + ".jpg";
        // The RTT series is plotted against analyzer.rttDates, not the dates list the NIC and
        // protocol charts use, and the image must exist before the card below refers to it.
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, chartPath, analyzer.rttDates,
            rttValues, "RTT", "OSWatcher " + metricName + " RTT (msec)",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange,
            extended, exclude, bombedOnly);

        // === Write HTML card based on highlight ===
        if (highlight == 0) {
          // Status 0 gets the plain card; the other two branches pass the same title, file and
          // text and differ only in the icon colour.
          OswReportWriter.writeImageCard(fw,
              metricName + " Interconnect RTT (msec)",
              chartPath,
              "Round trip time in msec. The round trip time (RTT) is the time it takes for a packet to reach the other node " +
              "of the cluster and get acknowledged. This value should be less than 5 msec." +
              " A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk)."
              + " This can result in high cluster gc wait times.");
        } else if (highlight == 1) {
          // Status 1 adds an icon coloured #ebeb00.
          OswReportWriter.writeImageCardWithIcon(fw,
              metricName + " Interconnect RTT (msec)",
              chartPath,
              "Round trip time in msec. The round trip time (RTT) is the time it takes for a packet to reach the other node " +
              "of the cluster and get acknowledged. This value should be less than 5 msec." +
              " A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk)."
              + " This can result in high cluster gc wait times.",
              "#ebeb00");
        } else {
          // Any status other than 0 or 1, negative values included, gets a red icon.
          OswReportWriter.writeImageCardWithIcon(fw,
              metricName + " Interconnect RTT (msec)",
              chartPath,
              "Round trip time in msec. The round trip time (RTT) is the time it takes for a packet to reach the other node " +
              "of the cluster and get acknowledged. This value should be less than 5 msec." +
              " A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk)."
              + " This can result in high cluster gc wait times.",
              "red");
        }
      }

      // === Close the netc tab ===
      fw.write("\n                                           </div>");
      // This method opens only one div, so this second closing tag ends an element opened before
      // the call, and the output stays balanced only if that element is still open.
      fw.write("\n                                           </div>");
      fw.write("\n");

      // Like writeNetworkSection, this method ends with the shared network footer.
      OswReportWriter.writeNetworkFooter(fw);
    } catch (IOException e) {
      // An IOException from any write or card call stops the method there; the error is only
      // printed, so the caller is not told and the HTML may be left with open tags.
      System.out.println("Exception encountered when trying to create new file under profile.");
    }
  }

  // === Network section: per-NIC, IP, UDP and TCP tabs ===
  public static void writeNetworkSection(Settings2 analyzer, boolean hasErrors, boolean hasTcpErrors,
                                          boolean hasIpErrors, boolean hasUdpErrors,
                                          String timeRange, boolean bombedOnly, boolean exclude,
                                          boolean extended, FileWriter fw) {
    // Interfaces and protocol series come from the static Settings2.report, not from the analyzer
    // argument, which supplies only the output directory, OS name, dates and chart index range.
    Set nicEntries = Settings2.report.interfaceMap.entrySet();
    // The iterator is made before any output but is consumed only when interfaceMap holds at least
    // one entry.
    Iterator nicIter = nicEntries.iterator();

    try {
      // === Critical analysis tabs ===
      if (hasErrors || hasTcpErrors || hasIpErrors || hasUdpErrors) {
        // Any one of the four flags selects the critical header, a finding per raised flag and
        // writeNetworkTabsFooter; with none set, only the plain network header is written.
        OswReportWriter.writeNetworkCriticalHeader(fw);

        if (hasErrors) OswReportWriter.writeInterfaceErrorsFinding(fw, analyzer.osName);
        if (hasIpErrors) {
          // The report's five IP flags go in the order discarded, invalid address, unknown
          // protocol, reassembly, fragmentation, between two constant false arguments.
          OswReportWriter.writeIpErrorsFinding(fw, analyzer.osName,
              false, Settings2.report.ipDiscardedFound,
              Settings2.report.ipInvalidAddrFound, Settings2.report.ipUnknownProtoFound,
              Settings2.report.ipReassemblyFound, Settings2.report.ipFragFound,
              false);
        }
        if (hasUdpErrors) {
          // Only the unknown-port and receive-error flags come from the report; the other six
          // boolean arguments are constant false.
          OswReportWriter.writeUdpErrorsFinding(fw,
              false, Settings2.report.udpUnknownPortFound,
              Settings2.report.udpReceiveErrorFound, false,
              false, false,
              false, false);
        }
        if (hasTcpErrors) {
          // Only the retransmit flag comes from the report, although failed-connection and reset
          // series are also charted below.
          OswReportWriter.writeTcpErrorsFinding(fw,
              Settings2.report.tcpRetransmitFound, false);
        }
        OswReportWriter.writeNetworkTabsFooter(fw);
      } else {
        OswReportWriter.writeNetworkHeader(fw);
      }

      // === Per-NIC stats ===
      fw.write("\n                                   <div class=\"tab-content\" id=\"mytabs\">");
      // With no interfaces the netint pane is left out entirely, and then none of the panes
      // written here carries the "in active" classes.
      if (Settings2.report.interfaceMap.size() > 0) {
        // netint is the only pane opened with "in active", making it the pane shown first when
        // present.
        fw.write("\n                                           <div id=\"netint\" class=\"tab-pane fade in active\">");

        while (nicIter.hasNext()) {
          // Each entry must map a String interface name to a NetworkInterfaceStats, or the casts
          // throw ClassCastException.
          Map.Entry nicEntry = (Map.Entry) nicIter.next();
          NetworkInterfaceStats nicStats = (NetworkInterfaceStats) nicEntry.getValue();
          String nicName = (String) nicEntry.getKey();

          // NETRR chart
          String netrr_path = "OSWg_link_" + nicName + "_netrr.jpg";
          // Every NIC chart uses analyzer.dates as its time axis and the interface name as the
          // series label.
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, netrr_path, analyzer.dates,
              nicStats.netrrValues, nicName, "NIC:" + nicName + " NETRR",
              false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " NETRR", netrr_path,
              "Received KB of data on this interface per sec.");

          // NETWR chart
          String netwr_path = "OSWg_link_" + nicName + "_netwr.jpg";
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, netwr_path, analyzer.dates,
              nicStats.netwrValues, nicName, "NIC:" + nicName + " NETWR",
              false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " NETWR", netwr_path,
              "Transmitted KB of data on this interface per sec.");

          // NETEFF chart
          String neteff_path = "OSWg_link_" + nicName + "_neteff.jpg";
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, neteff_path, analyzer.dates,
              nicStats.neteffValues, nicName, "NIC:" + nicName + " NETEFF",
              false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " NETEFF", neteff_path,
              "Effective bandwidth of network [packets received+transmitted in KB]/sec.");

          // NIC errors
          String nic_errors_path = "OSWg_link_" + nicName + "_nicerrors.jpg";
          // The error counts are plotted on their own chart with the same axis, range and flags as
          // the traffic charts.
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, nic_errors_path, analyzer.dates,
              nicStats.nicErrorValues, nicName, "NIC:" + nicName + " NICERRORS",
              false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " NICERRORS", nic_errors_path,
              "Total count of (errors in packet receiving and transmitting) /sec.");

          // PKTSIN
          String pktsin_path = "OSWg_link_" + nicName + "_pktsin.jpg";
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, pktsin_path, analyzer.dates,
              nicStats.pktsInValues, nicName, "NIC:" + nicName + " PKTSIN",
              false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " PKTSIN", pktsin_path,
              "Number of correct packets received on this interface per sec.");

          // PKTSOUT
          String pktsout_path = "OSWg_link_" + nicName + "_pktsout.jpg";
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, pktsout_path, analyzer.dates,
              nicStats.pktsOutValues, nicName, "NIC:" + nicName + " PKTSOUT",
              false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " PKTSOUT", pktsout_path,
              "Number of correct packets transmitted on this interface per sec.");
        }

        // This closing tag is written only inside the size check, so it always pairs with the
        // netint opening tag above.
        fw.write("\n                                                   </div>");
        fw.write("\n");
      }

      // === IP stats tab ===
      fw.write("\n\t\t\t\t\t\t<div id=\"netip\" class=\"tab-pane fade\">");

      // Each protocol chart and card is written only when its series has at least one value; these
      // image names are fixed since there is one series per kind.
      if (Settings2.report.ipDiscardedSeries.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, "OSWg_IPHdrErr.jpg", analyzer.dates,
            Settings2.report.ipDiscardedSeries, "IPHdrErr", "OSWatcher IP Input Datagrams Discarded",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "IPHdrErr", "OSWg_IPHdrErr.jpg",
            "Number of input datagrams discarded due to errors in their IPv4 headers <as per oclumon help notes>.");
      }
      if (Settings2.report.ipInvalidAddrSeries.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, "OSWg_IPAddrErr.jpg", analyzer.dates,
            Settings2.report.ipInvalidAddrSeries, "Input Datagrams Address Discarded",
            "OSWatcher IP Input Address Datagrams Discarded",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "IPAddrErr", "OSWg_IPAddrErr.jpg",
            "Number of input datagrams discarded because the IPv4 address in their IPv4 header's destination field was not a valid address to be received at this entity <as per oclumon help notes>.");
      }
      if (Settings2.report.ipUnknownProtoSeries.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, "OSWg_IPUnkProto.jpg", analyzer.dates,
            Settings2.report.ipUnknownProtoSeries, "Input Datagrams Discarded Unknown Protocol",
            "OSWatcher IP Input Datagrams Discarded Unknown Protocol",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "IPUnkProto", "OSWg_IPUnkProto.jpg",
            "Number of locally-addressed datagrams received successfully but discarded because of an unknown or unsupported protocol <as per oclumon help notes>.");
      }
      if (Settings2.report.ipReassemblySeries.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, "OSWg_IPReasFail.jpg", analyzer.dates,
            Settings2.report.ipReassemblySeries, "Input Datagram Reassembly Failures",
            "OSWatcher IP Input Datagrams Reassembly Failures",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "IPReasFail", "OSWg_IPReasFail.jpg",
            "Number of failures detected by the IPv4 reassembly algorithm <as per oclumon help notes>.");
      }
      if (Settings2.report.ipFragSeries.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, "OSWg_IPFragFail.jpg", analyzer.dates,
            Settings2.report.ipFragSeries, "Input Datagrams Discarded Due to Fragmentation",
            "OSWatcher IP Input Datagrams Discarded Due to Fragmentation",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "IPFragFail", "OSWg_IPFragFail.jpg",
            "Number of IPv4 discarded datagrams due to fragmentation failures <as per oclumonhelp notes>.");
      }

      // Closes netip.
      fw.write("\n\t\t\t\t\t\t\t</div>");
      fw.write("\n");

      // === UDP stats tab ===
      fw.write("\n\t\t\t\t\t\t<div id=\"netudp\" class=\"tab-pane fade\">");

      // UDP cards follow the same rule: a series with no values gets neither image nor card.
      if (Settings2.report.udpUnknownPortSeries.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, "OSWg_UDPUnkPort.jpg", analyzer.dates,
            Settings2.report.udpUnknownPortSeries, "UDPUnkPort", "OSWatcher UDPUnkPort",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "UDPUnkPort", "OSWg_UDPUnkPort.jpg",
            "Number of UDP packets to unknown port received.");
      }
      if (Settings2.report.udpReceiveErrorSeries.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, "OSWg_UDPRcvErr.jpg", analyzer.dates,
            Settings2.report.udpReceiveErrorSeries, "UDPRcvErr", "OSWatcher UDPRcvErr",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "UDPRcvErr", "OSWg_UDPRcvErr.jpg",
            "Number of UDP packets receive errors.");
      }

      fw.write("\n\t\t\t\t\t\t\t</div>");
      fw.write("\n");

      // === TCP stats tab ===
      fw.write("\n\t\t\t\t\t\t<div id=\"nettcp\" class=\"tab-pane fade\">");

      // TCP failed connections and resets are charted whenever they have values, independent of
      // the hasTcpErrors flag.
      if (Settings2.report.tcpFailedSeries.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, "OSWg_TCPFailedConn.jpg", analyzer.dates,
            Settings2.report.tcpFailedSeries, "TCPFailedConn", "OSWatcher TCP Failed Connections",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "TCPFailedConn", "OSWg_TCPFailedConn.jpg",
            "Number of TCP failed connection attempts.");
      }
      if (Settings2.report.tcpResetSeries.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, "OSWg_TCPEstRst.jpg", analyzer.dates,
            Settings2.report.tcpResetSeries, "TCPEstRst", "OSWatcher TCP Connection Resets Received",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "TCPEstRst", "OSWg_TCPEstRst.jpg",
            "Number of TCP Connection Resets Received.");
      }
      if (Settings2.report.tcpRetransSeries.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDir, "OSWg_TCPRetraSeg.jpg", analyzer.dates,
            Settings2.report.tcpRetransSeries, "TCPRetraSeg", "OSWatcher TCP Retransmission Segments",
            false, true, analyzer.chartStartIndex, analyzer.chartEndIndex, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "TCPRetraSeg", "OSWg_TCPRetraSeg.jpg",
            "Number of TCP retransmitted segments.");
      }

      fw.write("\n\t\t\t\t\t\t\t</div>");
      // The second div closes the tab-content container opened before the per-interface block.
      fw.write("\n\t\t\t\t\t\t</div>");
      fw.write("\n");

      // The network footer is written after the tab-content container is closed.
      OswReportWriter.writeNetworkFooter(fw);
    } catch (IOException e) {
      // As in writeRttSection, a write failure ends the method early and is only printed, so
      // closing tags written after the failing call are missing.
      System.out.println("Exception encountered when trying to create new file under profile.");
    }
  }
}
