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
   * Each list holds one value per netstat sample, charted against the analyzer's netstat
   * timestamps.
   */
  ArrayList netrrValues;      // NETRR - Received bandwidth (KB/sec)
  ArrayList netwrValues;      // NETWR - Transmitted bandwidth (KB/sec)
  ArrayList neteffValues;     // NETEFF - Effective bandwidth
  ArrayList nicErrorValues;   // NIC Error counts
  ArrayList pktsInValues;     // PKTSIN - Incoming packets/sec
  ArrayList pktsOutValues;    // PKTSOUT - Outgoing packets/sec

  /**
   * Every series starts empty, so a new interface can receive values before any are charted.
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
  public static void writeRttSection(OswAnalyzer analyzer, String timeRange, boolean bombedOnly,
                                      boolean exclude, boolean extended, FileWriter fw) {
    try {
      // Opens the netc tab; the loop below adds one chart and card per RTT target inside it.
      fw.write("\n                                           <div id=\"netc\" class=\"tab-pane fade\">");

      Set rttEntries = analyzer.rttSeriesByNode.entrySet();
      Iterator iter = rttEntries.iterator();

      // One chart and card per interconnect target
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        // The RTT series and its status share the same key, so every target in rttSeriesByNode
        // needs an entry in rttStatusByNode, or the Integer unboxing throws.
        ArrayList rttValues = (ArrayList) entry.getValue();
        String metricName = (String) entry.getKey();

        // 0 = normal card, 1 = yellow card, otherwise red card
        int highlight = ((Integer) analyzer.rttStatusByNode.get(metricName)).intValue();
        String safeMetricName = metricName.replace(".", "_");

        // === Generate metric chart ===
        String chartPath = "OSWg_" + safeMetricName + ".jpg";
        // Each chart is written before the card that references its file name.
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, chartPath, analyzer.rttTimestamps,
            rttValues, "RTT", "OSWatcher " + metricName + " RTT (msec)",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange,
            extended, exclude, bombedOnly);

        // === Write HTML card based on highlight ===
        if (highlight == 0) {
          OswReportWriter.writeImageCard(fw,
              metricName + " Interconnect RTT (msec)",
              chartPath,
              "Round trip time in msec. The round trip time (RTT) is the time it takes for a packet to reach the other node " +
              "of the cluster and get acknowledged. This value should be less than 5 msec." +
              " A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk)."
              + " This can result in high cluster gc wait times.");
        } else if (highlight == 1) {
          // A yellow icon marks status 1; every other non-zero status falls to the red branch.
          OswReportWriter.writeImageCardWithIcon(fw,
              metricName + " Interconnect RTT (msec)",
              chartPath,
              "Round trip time in msec. The round trip time (RTT) is the time it takes for a packet to reach the other node " +
              "of the cluster and get acknowledged. This value should be less than 5 msec." +
              " A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk)."
              + " This can result in high cluster gc wait times.",
              "#ebeb00");
        } else {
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
      // Two closing divs are written but only netc opened here, so the second closes a container
      // opened by an earlier writer.
      fw.write("\n                                           </div>");
      fw.write("\n");

      OswReportWriter.writeNetworkFooter(fw);
    } catch (IOException e) {
      // Write failures are only logged, so the report can be left with unbalanced markup. The same
      // message is used whatever the cause.
      System.out.println("Exception encountered when trying to create new file under profile.");
    }
  }

  // === Network section: per-NIC, IP, UDP and TCP tabs ===
  public static void writeNetworkSection(OswAnalyzer analyzer, boolean hasErrors, boolean hasTcpErrors,
                                          boolean hasIpErrors, boolean hasUdpErrors,
                                          String timeRange, boolean bombedOnly, boolean exclude,
                                          boolean extended, FileWriter fw) {
    // The iterator is taken before the header is written, but it is only used inside the size
    // check below.
    Set nicEntries = OswAnalyzer.networkData.interfaceStats.entrySet();
    Iterator nicIter = nicEntries.iterator();

    try {
      // === Critical analysis tabs ===
      if (hasErrors || hasTcpErrors || hasIpErrors || hasUdpErrors) {
        OswReportWriter.writeNetworkCriticalHeader(fw);

        if (hasErrors) OswReportWriter.writeInterfaceErrorsFinding(fw, analyzer.hostName);
        if (hasIpErrors) {
          OswReportWriter.writeIpErrorsFinding(fw, analyzer.hostName,
              OswAnalyzer.networkData.ipReceivedCount, OswAnalyzer.networkData.ipHeaderErrorCount,
              OswAnalyzer.networkData.ipAddressErrorCount, OswAnalyzer.networkData.ipUnknownProtocolCount,
              OswAnalyzer.networkData.ipReassemblyFailCount, OswAnalyzer.networkData.ipFragmentFailCount,
              OswAnalyzer.networkData.ipErrorSampleCount);
        }
        if (hasUdpErrors) {
          OswReportWriter.writeUdpErrorsFinding(fw,
              OswAnalyzer.networkData.udpReceivedTotal, OswAnalyzer.networkData.udpUnknownPortTotal,
              OswAnalyzer.networkData.udpReceiveErrorTotal, OswAnalyzer.networkData.udpSentTotal,
              OswAnalyzer.networkData.udpUnknownPortPercent, OswAnalyzer.networkData.udpReceiveErrorPercent,
              OswAnalyzer.networkData.udpSampleCount, OswAnalyzer.networkData.udpErrorSampleCount);
        }
        if (hasTcpErrors) {
          OswReportWriter.writeTcpErrorsFinding(fw,
              OswAnalyzer.networkData.tcpRetransmitTotal, OswAnalyzer.networkData.tcpSegmentsOutTotal);
        }
        // Closes the findings tabs before the per-interface stats begin.
        OswReportWriter.writeNetworkTabsFooter(fw);
      } else {
        OswReportWriter.writeNetworkHeader(fw);
      }

      // === Per-NIC stats ===
      if (OswAnalyzer.networkData.interfaceStats.size() > 0) {
        fw.write("\n                                   <div class=\"tab-content\" id=\"mytabs\">");
        fw.write("\n                                           <div id=\"netint\" class=\"tab-pane fade in active\">");

        while (nicIter.hasNext()) {
          Map.Entry nicEntry = (Map.Entry) nicIter.next();
          NetworkInterfaceStats nicStats = (NetworkInterfaceStats) nicEntry.getValue();
          String nicName = (String) nicEntry.getKey();

          // NETRR chart
          String netrr_path = "OSWg_link_" + nicName + "_netrr.jpg";
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, netrr_path, analyzer.netstatTimestamps,
              nicStats.netrrValues, nicName, "NIC:" + nicName + " NETRR",
              false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " NETRR", netrr_path,
              "Received KB of data on this interface per sec.");

          // NETWR chart
          String netwr_path = "OSWg_link_" + nicName + "_netwr.jpg";
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, netwr_path, analyzer.netstatTimestamps,
              nicStats.netwrValues, nicName, "NIC:" + nicName + " NETWR",
              false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " NETWR", netwr_path,
              "Transmitted KB of data on this interface per sec.");

          // NETEFF chart
          String neteff_path = "OSWg_link_" + nicName + "_neteff.jpg";
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, neteff_path, analyzer.netstatTimestamps,
              nicStats.neteffValues, nicName, "NIC:" + nicName + " NETEFF",
              false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " NETEFF", neteff_path,
              "Effective bandwidth of network [packets received+transmitted in KB]/sec.");

          // NIC errors
          String nic_errors_path = "OSWg_link_" + nicName + "_nicerrors.jpg";
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, nic_errors_path, analyzer.netstatTimestamps,
              nicStats.nicErrorValues, nicName, "NIC:" + nicName + " NICERRORS",
              false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " NICERRORS", nic_errors_path,
              "Total count of (errors in packet receiving and transmitting) /sec.");

          // PKTSIN
          String pktsin_path = "OSWg_link_" + nicName + "_pktsin.jpg";
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, pktsin_path, analyzer.netstatTimestamps,
              nicStats.pktsInValues, nicName, "NIC:" + nicName + " PKTSIN",
              false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " PKTSIN", pktsin_path,
              "Number of correct packets received on this interface per sec.");

          // PKTSOUT
          String pktsout_path = "OSWg_link_" + nicName + "_pktsout.jpg";
          PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, pktsout_path, analyzer.netstatTimestamps,
              nicStats.pktsOutValues, nicName, "NIC:" + nicName + " PKTSOUT",
              false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange,
              extended, exclude, bombedOnly);
          OswReportWriter.writeImageCard(fw, nicName + " PKTSOUT", pktsout_path,
              "Number of correct packets transmitted on this interface per sec.");
        }

        // Only one div is closed here, which leaves the tab-content container open for the IP, UDP
        // and TCP panes.
        fw.write("\n                                                   </div>");
        fw.write("\n");
      }

      // === IP stats tab ===
      fw.write("\n\t\t\t\t\t\t<div id=\"netip\" class=\"tab-pane fade\">");

      // Each IP chart is written only when its series has data; the pane itself is always written,
      // even if empty.
      if (OswAnalyzer.networkData.ipHeaderErrors.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, "OSWg_IPHdrErr.jpg", analyzer.netstatTimestamps,
            OswAnalyzer.networkData.ipHeaderErrors, "IPHdrErr", "OSWatcher IP Input Datagrams Discarded",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "IPHdrErr", "OSWg_IPHdrErr.jpg",
            "Number of input datagrams discarded due to errors in their IPv4 headers <as per oclumon help notes>.");
      }
      if (OswAnalyzer.networkData.ipAddressErrors.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, "OSWg_IPAddrErr.jpg", analyzer.netstatTimestamps,
            OswAnalyzer.networkData.ipAddressErrors, "Input Datagrams Address Discarded",
            "OSWatcher IP Input Address Datagrams Discarded",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "IPAddrErr", "OSWg_IPAddrErr.jpg",
            "Number of input datagrams discarded because the IPv4 address in their IPv4 header's destination field was not a valid address to be received at this entity <as per oclumon help notes>.");
      }
      if (OswAnalyzer.networkData.ipUnknownProtocols.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, "OSWg_IPUnkProto.jpg", analyzer.netstatTimestamps,
            OswAnalyzer.networkData.ipUnknownProtocols, "Input Datagrams Discarded Unknown Protocol",
            "OSWatcher IP Input Datagrams Discarded Unknown Protocol",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "IPUnkProto", "OSWg_IPUnkProto.jpg",
            "Number of locally-addressed datagrams received successfully but discarded because of an unknown or unsupported protocol <as per oclumon help notes>.");
      }
      if (OswAnalyzer.networkData.ipReassemblyFailures.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, "OSWg_IPReasFail.jpg", analyzer.netstatTimestamps,
            OswAnalyzer.networkData.ipReassemblyFailures, "Input Datagram Reassembly Failures",
            "OSWatcher IP Input Datagrams Reassembly Failures",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "IPReasFail", "OSWg_IPReasFail.jpg",
            "Number of failures detected by the IPv4 reassembly algorithm <as per oclumon help notes>.");
      }
      if (OswAnalyzer.networkData.ipFragmentFailures.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, "OSWg_IPFragFail.jpg", analyzer.netstatTimestamps,
            OswAnalyzer.networkData.ipFragmentFailures, "Input Datagrams Discarded Due to Fragmentation",
            "OSWatcher IP Input Datagrams Discarded Due to Fragmentation",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "IPFragFail", "OSWg_IPFragFail.jpg",
            "Number of IPv4 discarded datagrams due to fragmentation failures <as per oclumonhelp notes>.");
      }

      // Closes netip. Without interfaces, no tab-content container was opened around these panes.
      fw.write("\n\t\t\t\t\t\t\t</div>");
      fw.write("\n");

      // === UDP stats tab ===
      fw.write("\n\t\t\t\t\t\t<div id=\"netudp\" class=\"tab-pane fade\">");

      // UDP charts follow the same rule: a series with no samples gets no chart and no card.
      if (OswAnalyzer.networkData.udpUnknownPorts.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, "OSWg_UDPUnkPort.jpg", analyzer.netstatTimestamps,
            OswAnalyzer.networkData.udpUnknownPorts, "UDPUnkPort", "OSWatcher UDPUnkPort",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "UDPUnkPort", "OSWg_UDPUnkPort.jpg",
            "Number of UDP packets to unknown port received.");
      }
      if (OswAnalyzer.networkData.udpReceiveErrors.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, "OSWg_UDPRcvErr.jpg", analyzer.netstatTimestamps,
            OswAnalyzer.networkData.udpReceiveErrors, "UDPRcvErr", "OSWatcher UDPRcvErr",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "UDPRcvErr", "OSWg_UDPRcvErr.jpg",
            "Number of UDP packets receive errors.");
      }

      fw.write("\n\t\t\t\t\t\t\t</div>");
      fw.write("\n");

      // === TCP stats tab ===
      fw.write("\n\t\t\t\t\t\t<div id=\"nettcp\" class=\"tab-pane fade\">");

      // TCP charts follow the same rule: a series with no samples gets no chart and no card.
      if (OswAnalyzer.networkData.tcpFailedConnections.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, "OSWg_TCPFailedConn.jpg", analyzer.netstatTimestamps,
            OswAnalyzer.networkData.tcpFailedConnections, "TCPFailedConn", "OSWatcher TCP Failed Connections",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "TCPFailedConn", "OSWg_TCPFailedConn.jpg",
            "Number of TCP failed connection attempts.");
      }
      if (OswAnalyzer.networkData.tcpResetsReceived.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, "OSWg_TCPEstRst.jpg", analyzer.netstatTimestamps,
            OswAnalyzer.networkData.tcpResetsReceived, "TCPEstRst", "OSWatcher TCP Connection Resets Received",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "TCPEstRst", "OSWg_TCPEstRst.jpg",
            "Number of TCP Connection Resets Received.");
      }
      if (OswAnalyzer.networkData.tcpRetransmittedSegments.size() > 0) {
        PlotExporter.saveSingleSeriesPlot(analyzer.outputDirectory, "OSWg_TCPRetraSeg.jpg", analyzer.netstatTimestamps,
            OswAnalyzer.networkData.tcpRetransmittedSegments, "TCPRetraSeg", "OSWatcher TCP Retransmission Segments",
            false, true, analyzer.rangeStart, analyzer.rangeEnd, timeRange, extended, exclude, bombedOnly);
        OswReportWriter.writeImageCard(fw, "TCPRetraSeg", "OSWg_TCPRetraSeg.jpg",
            "Number of TCP retransmitted segments.");
      }

      fw.write("\n\t\t\t\t\t\t\t</div>");
      // The second div closes the tab-content container opened in the per-interface block.
      fw.write("\n\t\t\t\t\t\t</div>");
      fw.write("\n");

      OswReportWriter.writeNetworkFooter(fw);
    } catch (IOException e) {
      // Write failures are only logged, so the report can be left with unbalanced markup.
      System.out.println("Exception encountered when trying to create new file under profile.");
    }
  }
}
