package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.LoadDataTest.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The AIX, SunOS and HP-UX netstat parsers on small oswnetstat files of 3 snapshots (10:58:30,
 * 10:59:00, 10:59:30) in each OS's "netstat -i" / "netstat -s" layout. Interface lists hold the raw
 * counters of each snapshot, the protocol series one delta (or rate) per interval.
 */
class NetworkWritersTest {
    static final String[] TIMES = {"10:58:30", "10:59:00", "10:59:30"};

    /** Writes the header line and one snapshot per row (the time, then the row's values) to oswnetstat. */
    static String write(Path dir, String os, String snapshot, Object[]... rows) throws Exception {
        StringBuilder f = new StringBuilder(os + " OSWbb v8.4.0 node1\n");
        for (int i = 0; i < rows.length; i++) {
            Object[] args = new Object[rows[i].length + 1];
            args[0] = TIMES[i];
            System.arraycopy(rows[i], 0, args, 1, rows[i].length);
            f.append(("zzz ***Mon Jan 15 %s UTC 2024\n" + snapshot).formatted(args));
        }
        Files.writeString(Files.createDirectories(dir.resolve("oswnetstat")).resolve("node1_netstat_24.01.15.1000.dat"), f);
        return dir.toString();
    }

    static Period range(int first, int last) {
        Period p = new Period();
        p.startIndex = first;
        p.endIndex = last;
        return p;
    }

    static ItemLists link(NetstatResult r, String name) {
        return (ItemLists) r.interfaceStats.get(name);
    }

    // AIX repeats an interface once per address (only its first row counts); counters by text per section
    static final String AIX = """
            Name  Mtu   Network     Address            Ipkts Ierrs    Opkts Oerrs  Coll
            en0   1500  link#2      0.11.25.c1.3.4     %d    %d       %d    0      0
            en0   1500  10.1.1      host1              9     9        9     9      9
            lo0   16896 link#1                         %d    0        %<d   0      0

            ip:
            \t%d total packets received
            \t%d fragments received
            \t%d packets sent from this host
            tcp:
            \t%d packets sent
            \t\t%d data packets (456 bytes) retransmitted
            \t%d packets received
            \t\t%d completely duplicate packets (100 bytes)
            udp:
            \t%d datagrams received
            \t%d dropped due to no socket
            """;

    @Test
    void aixTablesAndCounters(@TempDir Path tmp) throws Exception {
        String dir = write(tmp, "AIX", AIX, new Object[] {1000, 0, 2000, 500, 3000, 10, 2800, 1900, 7, 2100, 20, 600, 4},
                new Object[] {1400, 2, 2600, 520, 4000, 60, 3800, 2900, 57, 3300, 20, 700, 6},
                new Object[] {1900, 2, 3300, 540, 6000, 60, 5000, 4900, 257, 5300, 23, 900, 6});
        NetstatResult r = AixNetworkWriter.parseNetwork(dir, UNIX, new Settings(), null, null, new Period());
        assertEquals(dates(TIMES), r.netTimes);
        assertEquals(Set.of("en0", "lo0"), r.interfaceStats.keySet());
        assertEquals(l(1000, 1400, 1900), link(r, "en0").rxOk);
        assertEquals(l(0, 2, 2), link(r, "en0").inErrors);
        assertEquals(l(2000, 2600, 3300), link(r, "en0").txOk);
        assertEquals(l(500, 520, 540), link(r, "lo0").txOk); // the row without an address
        assertEquals(l(1000, 2000), r.ipInReceives);
        assertEquals(l(50, 0), r.ipFragOks);
        assertEquals(l(5, 0), r.ipFragRecvRate);
        assertEquals(l(1000, 1200), r.ipOutRequests);
        assertEquals(l(1000, 2000), r.tcpOutSegs); // tcp "packets sent", not ip "packets sent from this host"
        assertEquals(l(50, 200), r.tcpRetransSegs);
        assertEquals(l(5, 10), r.tcpRetranErrorRate);
        assertEquals(l(1200, 2000), r.tcpInSegs);
        assertEquals(l(0, 3), r.tcpCompletelyDupPckts);
        assertEquals(l(100, 200), r.udpInDatagrams);
        assertEquals(l(2, 0), r.udpDropped);
        // the analysis' flags: Ierrs went up; a retransmission rate of 10% is not above 10
        assertTrue(r.hasInterfaceActivity && !r.hasRetransHigh);
    }

    // SunOS: an IPv4 and an IPv6 table (other columns); "name = value" pairs, a wide value glued to "="
    static final String SUNOS = """
            Name  Mtu  Net/Dest      Address        Ipkts  Ierrs Opkts  Oerrs Collis Queue
            lo0   8232 loopback      localhost      %d     0     %<d    0     0      0
            net0  1500 host1         host1          %d     %d    %d     0     %d     0

            Name  Mtu  Net/Dest                    Address                     Ipkts  Ierrs Opkts  Oerrs Collis
            lo0   8252 localhost                   localhost                   7      7     7      7     7

            UDP     udpInDatagrams      =%6d     udpInErrors         =     0
            TCP     tcpRtoAlgorithm     =     4     tcpRtoMin           =   400
                    tcpOutSegs          =%6d     tcpRetransSegs      =%6d
                    tcpInSegs           =%6d     tcpInInorderBytes   =%d
            IPv4    ipForwarding        =     2     ipDefaultTTL        =   255
                    ipInReceives        =%6d     ipReasmReqds        =%6d
            """;
    static final Object[][] SUNOS_ROWS = {{100, 50000, 1, 40000, 0, 6000, 20000, 70, 25000, 12345678, 30000, 0},
        {110, 51000, 1, 40500, 0, 6100, 21000, 90, 26000, 12545678, 31000, 30},
        {120, 52000, 3, 41000, 2, 6300, 23000, 190, 27500, 12645678, 33000, 30}};

    @Test
    void sunOsTablesAndCounters(@TempDir Path tmp) throws Exception {
        String dir = write(tmp, "SunOS", SUNOS, SUNOS_ROWS);
        NetstatResult r = SunOsNetworkWriter.parseNetwork(dir, UNIX, new Settings(), null, null, new Period());
        assertEquals(dates(TIMES), r.netTimes);
        assertEquals(Set.of("lo0", "net0"), r.interfaceStats.keySet());
        assertEquals(l(100, 110, 120), link(r, "lo0").rxOk); // not the IPv6 row of the same snapshot
        assertEquals(l(50000, 51000, 52000), link(r, "net0").rxOk);
        assertEquals(l(1, 1, 3), link(r, "net0").inErrors);
        assertEquals(l(40000, 40500, 41000), link(r, "net0").txOk);
        assertEquals(l(0, 0, 2), link(r, "net0").collisions);
        assertEquals(l(100, 200), r.udpInDatagrams);
        assertEquals(l(1000, 2000), r.tcpOutSegs);
        assertEquals(l(20, 100), r.tcpRetransSegs);
        assertEquals(l(2, 5), r.tcpRetranErrorRate);
        assertEquals(l(1000, 1500), r.tcpInSegs);
        assertEquals(l(200000, 100000), r.tcpInOrderBytes);
        assertEquals(l(1000, 2000), r.ipInReceives);
        assertEquals(l(30, 0), r.ipFragPackets);
        assertEquals(l(3, 0), r.ipFragRecvRate);
        assertTrue(r.hasInterfaceActivity && !r.hasFragInRate && !r.hasUdpInErrors);
    }

    @Test
    void dateWindowKeepsOnlyItsSnapshots(@TempDir Path tmp) throws Exception {
        // the walk shared by the Linux, AIX and SunOS parsers: counters of a snapshot before the window are read
        // but not kept, so the first delta is the one inside the window
        String dir = write(tmp, "SunOS", SUNOS, SUNOS_ROWS);
        NetstatResult r = SunOsNetworkWriter.parseNetwork(dir, UNIX, new Settings(), d("10:59:00"), d("10:59:30"), range(0, 1));
        assertEquals(dates("10:59:00", "10:59:30"), r.netTimes);
        assertEquals(l(51000, 52000), link(r, "net0").rxOk);
        assertEquals(l(110, 120), link(r, "lo0").rxOk);
        assertEquals(l(2000), r.ipInReceives);
        assertEquals(l(100), r.tcpRetransSegs);
    }

    // HP-UX: its own walk; columns by header position, alias rows (lan0:1) skipped; tcp counters are kept at
    // "udp:", udp at "ip:", ip at "icmp:"
    // a name too long for its column stands alone, and the rest of its row follows on the next line
    static final String HPUX = """
            Name      Mtu  Network         Address         Ipkts   Ierrs Opkts   Oerrs Coll
            lan0      1500 10.0.0.0        host1           %d      %d    %d      0     %d
            lan0:1    1500 10.0.1.0        host1-vip       9       9     9       9     9
            lan900verylongname
                      1500 10.0.2.0        host2           50      0     60      0     0
            lo0       32808 loopback       localhost       %d      0     %<d     0     0

            tcp:
                    %d packets sent
                            %d data packets (123 bytes)
                            %d data packets (456 bytes) retransmitted
                    %d packets received
                    %d connect requests dropped due to full queue
            udp:
                    %d bad checksums
                    %d socket overflows
            ip:
                    %d total packets received
                    %d bad IP headers
                    %d fragments dropped (dup or out of space)
                    %d fragments dropped after timeout
            icmp:
                    0 calls to icmp_error
            """;
    static final Object[][] HPUX_ROWS = {{1000, 0, 2000, 0, 100, 1900, 1500, 7, 2100, 0, 0, 1, 3000, 0, 0, 0},
        {1500, 2, 2800, 1, 110, 2900, 2400, 57, 3300, 3, 2, 1, 4000, 1, 0, 4},
        {2100, 2, 3600, 1, 120, 4900, 4300, 357, 5300, 3, 2, 5, 6000, 1, 2, 4}};

    @Test
    void hpUxTablesAndCounters(@TempDir Path tmp) throws Exception {
        String dir = write(tmp, "HP-UX", HPUX, HPUX_ROWS);
        NetstatResult r = HpUxNetworkWriter.parseNetwork(dir, UNIX, new Settings(), null, null, new Period());
        assertEquals(dates(TIMES), r.netTimes);
        assertEquals(Set.of("lan0", "lan900verylongname", "lo0"), r.interfaceStats.keySet()); // a long name wraps its row
        assertEquals(l(50, 50, 50), link(r, "lan900verylongname").rxOk);
        assertEquals(l(1000, 1500, 2100), link(r, "lan0").rxOk);
        assertEquals(l(0, 2, 2), link(r, "lan0").inErrors);
        assertEquals(l(2000, 2800, 3600), link(r, "lan0").txOk);
        assertEquals(l(0, 1, 1), link(r, "lan0").collisions);
        assertEquals(l(100, 110, 120), link(r, "lo0").txOk);
        assertEquals(l(1200, 2000), r.tcpInSegs);
        assertEquals(l(1000, 2000), r.tcpOutSegs);
        assertEquals(l(50, 300), r.tcpRetransSegs);
        assertEquals(l(5, 15), r.tcpRetranErrorRate);
        assertTrue(r.tcpHighRetransmission); // 15% or more
        assertEquals(l(3, 0), r.tcpConnectDroppedRates);
        assertEquals(l(2, 0), r.udpInCsumErrors);
        assertEquals(l(0, 4), r.udpSocketOverflows);
        assertEquals(l(1000, 2000), r.ipInReceives);
        assertEquals(l(1, 0), r.ipBadHeaderChecksum);
        assertEquals(l(0, 2), r.ipFragDropped);
        assertEquals(l(4, 0), r.ipFragDroppedAfter);
    }

    @Test
    void hpUxDateWindowKeepsItsFirstSnapshot(@TempDir Path tmp) throws Exception {
        String dir = write(tmp, "HP-UX", HPUX, HPUX_ROWS);
        NetstatResult r = HpUxNetworkWriter.parseNetwork(dir, UNIX, new Settings(), d("10:58:30"), d("10:59:00"), range(0, 1));
        assertEquals(dates("10:58:30", "10:59:00"), r.netTimes);
        assertEquals(l(1000, 1500), link(r, "lan0").rxOk);
        assertEquals(l(1200), r.tcpInSegs);
        assertEquals(l(1000), r.ipInReceives);
    }
}
