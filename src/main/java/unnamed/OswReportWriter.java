/*
 * Reads a line-oriented text archive of timestamped system samples, hands each sample's metrics to
 * OswUtil and AdvmParser, and writes the fragments of a static HTML dashboard; it also holds small
 * chart, text-measuring and number-formatting helpers. parseArchive reads the file once, keeps the
 * latest value of each metric in local variables, and flushes those values when a record-closing
 * line appears; it returns host, CPU counts and timestamp texts in a StatusInfo.
 * findValidTimeRange and getArchiveTimeSpan scan the same file again for timestamps only, to fit a
 * requested window to the data and to report the first and last sample. The write methods share no
 * state: each appends lines to the caller's FileWriter, and they come in pairs that open and close
 * the same nested div elements, so a section opener must be followed by its matching section end
 * or footer. The drawing helpers measure labels, draw an elliptical button with a shadow and a
 * highlight, and turn colors into hex strings.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * The methods carry no state from one call to the next; each call works only from its arguments
 * and from the static classes it calls.
 */
public class OswReportWriter {

    public String version = null;
    public boolean hasCompressedFiles = false;
    public boolean hasVmstatFiles = false;
    public boolean directoryExists = true;
    public String osName = null;
    public boolean multipleNodes = false;
    public String collector = null;
    public String fullFilenameDate = null;

    /**
     * Returns a StatusInfo even when reading fails: on an IOException it prints the stack trace
     * and returns whatever was gathered, which is nothing, since the file is read before any line
     * is parsed. A null startDate means every sample is used. Otherwise endDate must also be
     * given, and only samples with startDate <= time <= endDate are processed. A malformed #cores,
     * #vcpus or #procs value throws NumberFormatException out of the method, because only
     * IOException is caught.
     */
    public static StatusInfo parseArchive(String InputFile,
            boolean unix,
            Date startDate,
            Date endDate) {

        // Each filter is found with indexOf anywhere in the line, except DISK, which must start
        // it. Several filters overlap: #procs is inside #procsoncpu and #procs_blocked, and
        // PROCESS is inside PROCESS AGGREGATE. The loop handles these overlaps with nested checks
        // and by testing the start marker before the end marker.
        final String hostname_filter = "hostname:";
        final String timestamp_filter = "timestamp";
        final String proc_filter = "#procs";
        final String procsoncpu_filter = "#procsoncpu";
        final String proc_blocked_filter = "#procs_blocked";
        final String cpuusage_filter = "cpuusage[%]";
        final String swaptotal_filter = "swaptotal[KB]";
        final String physmemfree_filter = "physmemfree[KB]";
        final String cpusys_filter = "cpusys[%]";
        final String cpuuser_filter = "cpuuser[%]";
        final String cpuiowait_filter = "cpuiowait[%]";

        // The open bracket in pgin[ and pgout[ limits the match to those names when a unit tag
        // follows them. intr and ctxswtch have no bracket and match wherever those letters appear.
        final String pgin_filter = "pgin[";
        final String pgout_filter = "pgout[";
        final String intr_filter = "intr";
        final String ctxsw_filter = "ctxswtch";
        // DISK, NIC, FILESYSTEM, PROTOERR and ADVM are section markers, not values. They switch
        // the in...Section flags that decide which field names are looked for on the following
        // lines.
        final String disk_filter = "DISK";
        final String NIC_filter = "NIC";
        final String filesystem = "FILESYSTEM";
        final String proto_filter = "PROTOERR";
        final String advm_filter = "ADVM";
        final String ASMINST_filter = "ASMINST_DB";
        // PROCESS is a prefix of PROCESS AGGREGATE, so an aggregate line matches both markers. The
        // loop tests the start before the end, so such a line leaves the process section closed.
        final String proc_start = "PROCESS";
        final String proc_end = "PROCESS AGGREGATE";

        String line = null;
        String timestampStr = null;
        String timestampPrintStr = null;
        Date tmpDate = null;
        // Holds the row built from the most recent process record. It outlives the loop body, so
        // the aggregate line and the final flush after the loop can pass that row on again.
        ArrayList<String> row = new ArrayList<String>();
        // Counts the DISK lines seen inside accepted samples, so the first group is 1. The current
        // count is passed to OswUtil.addSample with every disk record of that group.
        int diskArrayNum = 0;
        // Maps ps column headings to row positions. initColumnMap fills it, and it is passed
        // unchanged to every parseProcessLine call.
        HashMap proc_table = new HashMap();
        boolean inProcSection = false; // Tracks when we are about to process the PS data.
        // At most one of the disk and NIC flags is switched on at a time by the markers, but the
        // process and protocol flags are set and cleared independently of them.
        boolean inDiskSection = false;
        boolean inNicSection = false;
        boolean inProtoSection = false;
        String sD = "0";
        String sE = "0";
        // The disk record fields start as "0" and are never reset between disks. A disk block that
        // lacks one of its lines reuses the value read for the disk before it.
        String svcTime = "0";
        String name = "0";
        String reads = "0";
        String writes = "0";
        String await = "0";

        // Holds the 0-based index of the current line as text, for the error messages only.
        String linenum = null;
        String host = null;
        String runningOnCpu = null;
        String procBlocked = null;
        String cpusys = null;
        String cpuuser = null;
        String cpuiowait = null;
        // Idle percentage derived from the cpuusage[%] line. It is copied into cpuIdleStr only
        // when a cpusys[%] line is read, so the usage line must come before the sys line within a
        // sample for the idle value to be current.
        double cpuIdle = 0.0;
        String cpuIdleStr = null;
        String SWAPtotal = null;
        String physmemfree = null;
        String pgin = null;
        String pgout = null;
        String intr = null;
        String ctxsw = null;
        String tmp = null;
        // Both counts default to 1 when a file has no #cores or #vcpus line. The last value seen
        // in an accepted sample is returned in ret.priority and ret.severity.
        int ncpus = 1;
        int vcpus = 1;

        // These hold the fields of the process record being read. user, memPct and wchan are never
        // assigned, so they reach every row as empty strings.
        String pid = "";            //process info
        String vmem = "";
        String private_mem = "";
        String cpu = "";
        String user = "";
        String memPct = "";
        String wchan = "";
        String state = "";
        String name2 = "";

        // The NIC fields keep their last values across interfaces until a line overwrites them,
        // just as the disk fields do.
        String id_name = null;
        String netrr = null;
        String netwr = null;
        String neteff = null;
        String nicerrors = null;
        String pktsin = null;

        // These are the ten protocol error counters read between a PROTOERR line and the next ADVM
        // line that contains [{. They start null and are never cleared, so a counter missing from
        // a sample is sent with the previous sample's value.
        String advmIPHdrErr = null;
        String advmIPAddrErr = null;
        String advmIPUnkProto = null;
        String advmIPReasFail = null;
        String advmIPFragFail = null;
        String advmTCPFailedConn = null;
        String advmTCPEstRst = null;
        String advmTCPRetraSeg = null;
        String advmUDPUnkPort = null;
        String advmUDPRcvErr = null;

        // begunLooking gates all per-sample work. It is cleared at every timestamp line and set
        // again only when that sample is accepted, so every line up to the next timestamp is
        // either fully parsed or fully skipped.
        boolean begunLooking = false;
        boolean firstLoop = true;
        // Starts at -1 so that the first timestamp line makes it 0. With a date window it is reset
        // to 0 at the first accepted sample, so it counts samples from the start of the window and
        // is passed to parseProcessLine as the sample index.
        int iCnt = -1;
        // Despite its name, this is overwritten by every accepted sample, so after the loop it
        // holds the last timestamp inside the window.
        String timestampPrintStrMin = null;
        // Ensures the sample counter is reset only at the first accepted sample, not at every
        // later one.
        boolean firstPass = true;

        // ret is filled in two stages. Timestamp-driven fields (source, state) are set during the
        // loop, and the rest are set after the loop, even when reading failed.
        StatusInfo ret = new StatusInfo();
        try {
            // This two-digit-year format is used only for the progress messages printed before and
            // after the parse.
            DateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
            Date curDate = new Date();
            System.out.println("Parsing CHM data..." + df.format(curDate));
            System.out.println("Parsing file " + InputFile + " ...");

            // The whole file is read into memory before parsing. A missing or unreadable file goes
            // straight to the IOException handler without any sample being processed.
            String[] runAnalyzer = readFileLines(InputFile);

            // Map the ps column names to their positions
            initColumnMap(proc_table);

            // runAnalyzer[i] still holds the unstripped text of the line, and that raw text is
            // what parseProcessLine receives. The stripped copy in line is used only for matching
            // and for extracting values.
            for (int i = 0; i < runAnalyzer.length; i++) {
                line = runAnalyzer[i];  //Get next line

                linenum = String.valueOf(i);

                /* remove all doublequotes and comma */
                tmp = line.replaceAll("\"", "");

                // Removing commas turns a value such as 1,234 into 1234, so the later
                // Integer.parseInt and Double.parseDouble calls accept numbers written with
                // grouping separators. It also strips commas out of names and timestamps.
                line = tmp.replaceAll(",", "");
                int colon;
                // The host name is taken before the window check below, so it is recorded even
                // from a line in a rejected sample. A later hostname line replaces an earlier one.
                colon = line.indexOf(hostname_filter);

                if (colon >= 0) {
                    // record the host name
                    int lastBlank = line.lastIndexOf(" ");
                    // The host is the last space-separated token. If the line contains no space,
                    // lastIndexOf returns -1 and the whole line is taken.
                    host = line.substring(lastBlank + 1);

                }

                // Every timestamp line ends the previous sample and starts a new one. begunLooking
                // is cleared here and set again only if this sample is accepted.
                if ((colon = line.indexOf(timestamp_filter)) >= 0) {
                    begunLooking = false;

                    int start = line.indexOf(":");
                    int end = line.lastIndexOf("-");
                    // The parsed text runs from two characters after the first colon (skipping the
                    // colon and one space) to the last hyphen. The last hyphen must lie after the
                    // date, because the date itself contains hyphens. DateFormat.parse reads from
                    // the start and ignores any leftover text, so a trailing space before the
                    // hyphen does no harm.
                    timestampStr = line.substring(start + 2, end);
                    iCnt++;
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
                    try {
                        // On a ParseException, tmpDate and timestampPrintStr keep the values from
                        // the previous timestamp. The sample's lines are then filed under that
                        // earlier time.
                        tmpDate = fmt.parse(timestampStr);
                        SimpleDateFormat fmt2 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                        // Reformatted with English month names, so the displayed text does not
                        // depend on the default locale.
                        timestampPrintStr = fmt2.format(tmpDate);

                        // ret.source becomes the text of the sample counted as 1, the second one.
                        // With a window, the counter is reset at the first accepted sample, so the
                        // second accepted sample overwrites any earlier value.
                        if (iCnt == 1) {
                            ret.source = timestampPrintStr;

                        }

                    } catch (ParseException pe) {

                        System.out.println("An exception occured in parseChm on line " + linenum);
                    }

                    // Without a window, every sample is accepted, and ret.state records the first
                    // one.
                    if (startDate == null) {
                        begunLooking = true;
                        if (firstLoop) {
                            ret.state = timestampPrintStr;
                            firstLoop = false;
                        }
                    } else if ((tmpDate.after(startDate) == true
                            || tmpDate.equals(startDate))
                            && (tmpDate.before(endDate) == true
                            || tmpDate.equals(endDate))) {
                        // Both ends of the window are inclusive. For a window from minute 5 to
                        // minute 15 with samples every 5 minutes, the samples at 5, 10 and 15 are
                        // parsed, and those at 0 and 20 are skipped along with all their lines.
                        begunLooking = true;
                        timestampPrintStrMin = timestampPrintStr;
                        if (firstPass) {
                            // Resetting to 0 makes the first accepted sample index 0 for
                            // parseProcessLine, however many samples came before the window.
                            iCnt = 0;
                            firstPass = false;
                        }
                        if (firstLoop) {
                            // ret.state is the first accepted timestamp. It stays null if no
                            // sample falls inside the window.
                            ret.state = timestampPrintStr;
                            firstLoop = false;
                        }
                    }

                }

                // All metric, section and record handling below runs only inside accepted samples.
                // Apart from the hostname and timestamp checks above, the lines of rejected
                // samples are skipped entirely.
                if (!begunLooking) {
                    continue;
                }

                // The core and virtual CPU counts are the last token of their lines. ncpus is also
                // passed to insertVmstatValues, so a count read later in the file affects only the
                // samples that follow it.
                if ((colon = line.indexOf("#cores")) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    tmp = line.substring(lastBlank + 1);
                    ncpus = Integer.parseInt(tmp);
                }
                if ((colon = line.indexOf("#vcpus")) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    tmp = line.substring(lastBlank + 1);
                    vcpus = Integer.parseInt(tmp);
                }
                // Each metric line carries its value as its last space-separated token. The value
                // is kept as text and passed on only when the ASMINST_DB line of the sample is
                // reached.
                if ((colon = line.indexOf(cpuusage_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    // Idle is the complement of total usage: a usage of 37.5 gives an idle value
                    // of 62.5.
                    cpuIdle = 100.0 - Double.parseDouble(line.substring(lastBlank + 1));
                }
                if ((colon = line.indexOf(cpusys_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    cpusys = line.substring(lastBlank + 1);
                    // cpuIdleStr is refreshed here, not on the usage line, so the idle value sent
                    // with a sample is the one computed before that sample's cpusys line.
                    cpuIdleStr = String.valueOf(cpuIdle);
                }
                if ((colon = line.indexOf(cpuuser_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    cpuuser = line.substring(lastBlank + 1);
                }
                if ((colon = line.indexOf(cpuiowait_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    cpuiowait = line.substring(lastBlank + 1);
                }
                // The #procsoncpu and #procs_blocked values are captured here on their own. The
                // #procs check below skips both names, so their values are not recorded as the
                // process total.
                if ((colon = line.indexOf(procsoncpu_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    runningOnCpu = line.substring(lastBlank + 1);
                }
                if ((colon = line.indexOf(proc_blocked_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    procBlocked = line.substring(lastBlank + 1);
                }
                if ((colon = line.indexOf(pgin_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    pgin = line.substring(lastBlank + 1);
                }
                if ((colon = line.indexOf(pgout_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    pgout = line.substring(lastBlank + 1);
                }
                if ((colon = line.indexOf(swaptotal_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    SWAPtotal = line.substring(lastBlank + 1);
                }
                if ((colon = line.indexOf(physmemfree_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    physmemfree = line.substring(lastBlank + 1);
                }
                if ((colon = line.indexOf(intr_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    intr = line.substring(lastBlank + 1);
                }
                if ((colon = line.indexOf(ctxsw_filter)) >= 0) {
                    int lastBlank = line.lastIndexOf(" ");
                    ctxsw = line.substring(lastBlank + 1);
                }
                // Only the plain process count goes to OswUtil.recordDateValue, paired with the
                // current sample's date. The nested test lets the longer names that contain #procs
                // pass through without doing anything.
                if ((colon = line.indexOf(proc_filter)) >= 0) {
                    if ((colon = line.indexOf(proc_blocked_filter)) >= 0 || (colon = line.indexOf(procsoncpu_filter)) >= 0) {
                        // only the plain process count is recorded here
                    } else {
                        int lastBlank = line.lastIndexOf(" ");
                        tmp = line.substring(lastBlank + 1);
                        OswUtil.recordDateValue(tmpDate, Integer.parseInt(tmp));
                    }
                }
                if ((colon = line.indexOf(proc_start)) >= 0) {
                    inProcSection = true;
                }
                // This test runs after the start check, so an aggregate line, which also contains
                // PROCESS, ends the section. The latest pid is then appended to the row built by
                // the last state line, and that row, the raw line and the sample time go to
                // parseProcessLine after the end time is registered.
                if ((colon = line.indexOf(proc_end)) >= 0) {
                    inProcSection = false;
                    OswUtil.addEndTime(timestampPrintStr);
                    row.add(pid);
                    OswUtil.parseProcessLine(proc_table, row, timestampPrintStr, iCnt, runAnalyzer[i], true);
                }
                // indexOf(...) == 0 requires DISK at the very start of the line, unlike the other
                // markers. Each DISK line opens a new disk group, increases diskArrayNum and
                // registers the sample time with OswUtil.addStartTime.
                if ((colon = line.indexOf(disk_filter)) == 0) {
                    inDiskSection = true;
                    diskArrayNum++;
                    OswUtil.addStartTime(timestampPrintStr);
                }
                // A NIC line ends the disk section, and a FILESYSTEM line ends the NIC section.
                // Disk and NIC data are therefore read correctly only when they appear in the
                // order DISK, NIC, FILESYSTEM within a sample.
                if ((colon = line.indexOf(NIC_filter)) >= 0) {
                    inDiskSection = false;
                    inNicSection = true;
                }
                if ((colon = line.indexOf(filesystem)) >= 0) {
                    inNicSection = false;
                }
                // PROTOERR opens the protocol section. Only the ADVM check below closes it, so any
                // counter names met in between are read as protocol counters.
                if ((colon = line.indexOf(proto_filter)) >= 0) {
                    inProtoSection = true;
                }
                if ((colon = line.indexOf(advm_filter)) >= 0) {
                    // Only an ADVM line that contains [{ ends the protocol section and sends the
                    // ten counters to AdvmParser. They are stamped with the raw parsed timestamp
                    // text, not the English display text.
                    if ((colon = line.indexOf("[{")) >= 0) {
                        inProtoSection = false;
                        AdvmParser.addSample(advmIPHdrErr, advmIPAddrErr, advmIPUnkProto, advmIPReasFail, advmIPFragFail, advmTCPFailedConn, advmTCPEstRst, advmTCPRetraSeg, advmUDPUnkPort, advmUDPRcvErr, timestampStr);
                    }
                }

                // Within a process block, each field line overwrites one variable, and the state
                // line closes the record. The state line must therefore come after that process's
                // pid, vmem, privatemem, cpuusage and name lines.
                if (inProcSection) {
                    if ((colon = line.indexOf("pid")) >= 0) {
                        // ppid also contains pid, so it is excluded here to keep the parent id
                        // from replacing the process id.
                        if ((colon = line.indexOf("ppid")) >= 0) {
                            // skip the parent pid line
                        } else {
                            pid = line.substring(line.lastIndexOf(" ") + 1);
                        }
                    }
                    if ((colon = line.indexOf("vmem")) >= 0) {
                        vmem = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("privatemem")) >= 0) {
                        private_mem = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("cpuusage")) >= 0) {
                        cpu = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("name")) >= 0) {
                        name2 = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("user")) >= 0) {
                        // the user is not recorded
                    }
                    if ((colon = line.indexOf("state")) >= 0) {
                        state = line.substring(line.lastIndexOf(" ") + 1);

                        // A new list is built for each record, so rows already handed to
                        // parseProcessLine are not reused for later records. The only later change
                        // is the pid appended at the aggregate line.
                        row = new ArrayList<String>();

                        // The nine entries follow the positions set in initColumnMap: PID 0, VSZ
                        // 1, RSS 2, %CPU 3, S 4, USER 5, %MEM 6, WCHAN 7, COMMAND 8. Adding,
                        // removing or reordering an entry must be matched there.
                        row.add(pid);
                        row.add(vmem);
                        row.add(private_mem);
                        row.add(cpu);
                        row.add(state);
                        row.add(user);
                        row.add(memPct);
                        row.add(wchan);
                        row.add(name2);
                        OswUtil.parseProcessLine(proc_table, row, timestampPrintStr, iCnt, runAnalyzer[i], true);
                    }
                }

                // Disk values build up line by line. The util[ line completes a disk record: it
                // registers the disk name as a series if it is new, then sends the full record
                // with the current group number.
                if (inDiskSection) {
                    if ((colon = line.indexOf("diskname")) >= 0) {
                        name = line.substring(line.lastIndexOf(" ") + 1);
                    }
                    // ior[ and iow[ include the bracket, so these checks look for the unit-tagged
                    // read and write lines rather than any text containing those letters.
                    if ((colon = line.indexOf("ior[")) >= 0) {
                        reads = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("iow[")) >= 0) {
                        writes = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("wait[MSEC]")) >= 0) {
                        await = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("svctm[MSEC]")) >= 0) {
                        svcTime = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("util[")) >= 0) {
                        String util = line.substring(line.lastIndexOf(" ") + 1);

                        OswUtil.addSeriesIfAbsent(name);
                        OswUtil.addSample(diskArrayNum, sD, sE, svcTime, util, name, reads, writes, await);

                    }
                }
                // pktsout[ completes an interface record. The id/name, netrr, netwr, neteff,
                // nicerrors and pktsin values read earlier in the block are sent with it, after
                // the interface is registered as a counter series.
                if (inNicSection) {

                    if ((colon = line.indexOf("id/name")) >= 0) {
                        id_name = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("netrr[")) >= 0) {
                        netrr = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("netwr[")) >= 0) {
                        netwr = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("neteff[")) >= 0) {
                        neteff = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("nicerrors[")) >= 0) {
                        nicerrors = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("pktsin[")) >= 0) {
                        pktsin = line.substring(line.lastIndexOf(" ") + 1);

                    }
                    if ((colon = line.indexOf("pktsout[")) >= 0) {
                        String pktsout = line.substring(line.lastIndexOf(" ") + 1);

                        // NETWORK NIC HEALTH
                        OswUtil.addCounterSeries(id_name);
                        OswUtil.addCounterSample(id_name, netrr, netwr, neteff, nicerrors, pktsin, pktsout);

                    }
                }

                // Each counter is matched by its name anywhere in the line while the protocol
                // section is open, and it keeps its value until the next match.
                if (inProtoSection) {
                    if ((colon = line.indexOf("IPHdrErr")) >= 0) {
                        advmIPHdrErr = line.substring(line.lastIndexOf(" ") + 1);
                    }
                    if ((colon = line.indexOf("IPAddrErr")) >= 0) {
                        advmIPAddrErr = line.substring(line.lastIndexOf(" ") + 1);
                    }
                    if ((colon = line.indexOf("IPUnkProto")) >= 0) {
                        advmIPUnkProto = line.substring(line.lastIndexOf(" ") + 1);
                    }
                    if ((colon = line.indexOf("IPReasFail")) >= 0) {
                        advmIPReasFail = line.substring(line.lastIndexOf(" ") + 1);
                    }
                    if ((colon = line.indexOf("IPFragFail")) >= 0) {
                        advmIPFragFail = line.substring(line.lastIndexOf(" ") + 1);
                    }
                    if ((colon = line.indexOf("TCPFailedConn")) >= 0) {
                        advmTCPFailedConn = line.substring(line.lastIndexOf(" ") + 1);
                    }
                    if ((colon = line.indexOf("TCPEstRst")) >= 0) {
                        advmTCPEstRst = line.substring(line.lastIndexOf(" ") + 1);
                    }
                    if ((colon = line.indexOf("TCPRetraSeg")) >= 0) {
                        advmTCPRetraSeg = line.substring(line.lastIndexOf(" ") + 1);
                    }
                    if ((colon = line.indexOf("UDPUnkPort")) >= 0) {
                        advmUDPUnkPort = line.substring(line.lastIndexOf(" ") + 1);
                    }
                    if ((colon = line.indexOf("UDPRcvErr")) >= 0) {
                        advmUDPRcvErr = line.substring(line.lastIndexOf(" ") + 1);
                    }
                }

                // The ASMINST_DB line marks the end of a sample's system-wide metrics. Everything
                // read so far in the sample is sent in one call, with null in two argument
                // positions and ncpus as the CPU count. Metrics missing from a sample are sent
                // with the previous sample's text, or null if they were never seen.
                if (((colon = line.indexOf(ASMINST_filter)) >= 0)) {

                    OswUtil.insertVmstatValues(tmpDate, runningOnCpu, procBlocked, null, SWAPtotal,
                            physmemfree, null, pgin, pgout, intr, ctxsw, cpuuser, cpusys, cpuIdleStr,
                            cpuiowait, ncpus);

                }
            }
            // If the last sample was accepted, its end time and the current row are flushed once
            // more, with a two-space placeholder in place of a raw line. When the final sample was
            // rejected, this step is skipped.
            if (begunLooking == true) {

                OswUtil.addEndTime(timestampPrintStr);
                OswUtil.parseProcessLine(proc_table, row, timestampPrintStr, iCnt, "  ", true);
            }
            Date cDate = new Date();
            System.out.println("Parsing CHM data completed." + df.format(cDate));

        } catch (java.io.IOException e) {
            e.printStackTrace();

            // readFileLines is the only source of an IOException, and it runs before the loop, so
            // linenum is still null in this message.
            System.out.println("A IO exception occured in parseChm on line " + linenum);
        }

        // These fields are filled even after a read failure, in which case they are nulls and the
        // default of 1 for each CPU count. rank is always set to 5.
        ret.status = host;
        ret.priority = ncpus;
        ret.severity = vcpus;
        ret.rank = 5;
        // ret.type is the last sample used: the last in the file when there is no window,
        // otherwise the last one inside the window (null if none fell inside). ret.category is
        // always the last timestamp parsed from the file, whether or not that sample was accepted.
        if (startDate == null) {
            ret.type = timestampPrintStr;
        } else {
            ret.type = timestampPrintStrMin;
        }
        ret.category = timestampPrintStr;

        return ret;
    }

    /**
     * The indices must match the positions at which parseArchive builds a process row. Changing
     * one side without the other misaligns every column of every process row.
     */
    private static void initColumnMap(HashMap proc_table) {
        proc_table.put("PID", 0);
        proc_table.put("VSZ", 1);
        proc_table.put("RSS", 2);
        proc_table.put("%CPU", 3);
        proc_table.put("S", 4);
        proc_table.put("USER", 5);
        proc_table.put("%MEM", 6);
        proc_table.put("WCHAN", 7);
        proc_table.put("COMMAND", 8);
    }

    // Reads all lines of the given file.
    private static String[] readFileLines(String fileName) throws IOException {
        // Lines are collected in file order without their line terminators. FileReader decodes
        // with the platform default charset, and the finally block closes the reader even when
        // readLine throws.
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try {
            String next;
            while ((next = reader.readLine()) != null) {
                lines.add(next);
            }
        } finally {
            reader.close();
        }
        return lines.toArray(new String[0]);
    }

    //  Check file for startDate and stopDate
    public static Period findValidTimeRange(String InputFile,
            boolean unix,
            Date startDate,
            Date endDate) {

        // Both startDate and endDate must be non-null, because both are dereferenced for every
        // timestamp. Only timestamp lines are examined: the method looks for the samples nearest
        // to each end of the requested window and reports whether each end could be matched.
        final String timestamp_filter = "timestamp";

        String line = null;
        String timestampStr = null;
        String timestampPrintStr = null;
        Date tmpDate = null;

        boolean firstLoop = true;
        String linenum = null;
        String firstValidTime = null;

        // Set when the first sample is already later than startDate. It then blocks any later
        // sample from replacing the begin date.
        boolean startsAfterBegin = false;
        boolean foundValidStartIndex = false;
        boolean foundValidEndIndex = false;
        // Both dates stay null until a matching sample is found. The end date falls back to the
        // last sample after the loop.
        Date restorableStartDate = null;
        Date restorableEndDate = null;

        Period timeInfo = new Period();

        try {
            DateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
            Date curDate = new Date();
            System.out.println("Checking for valid begin/end times in the CHM file... " + df.format(curDate));

            String[] runAnalyzer = readFileLines(InputFile);

            for (int i = 0; i < runAnalyzer.length; i++) {
                line = runAnalyzer[i];  //Get next line

                /* remove all doublequotes and comma */
                String tmp = line.replaceAll("\"", "");
                line = tmp.replaceAll(",", "");

                if (line.indexOf(timestamp_filter) >= 0) {

                    int start = line.indexOf(":");
                    int end = line.lastIndexOf("-");
                    // The timestamp is extracted exactly as in parseArchive, so the same rule
                    // applies: the last hyphen on the line must follow the date.
                    timestampStr = line.substring(start + 2, end);
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
                    try {
                        // On a ParseException, tmpDate and timestampPrintStr keep the previous
                        // sample's values, so that sample is compared again under its old time.
                        tmpDate = fmt.parse(timestampStr);
                        SimpleDateFormat fmt2 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                        timestampPrintStr = fmt2.format(tmpDate);
                        fmt2.format(startDate);

                    } catch (ParseException pe) {

                        System.out.println("An exception occured in parseChm on line " + linenum);
                    }

                    // For example, with samples at minutes 10, 15 and 20 and startDate at minute
                    // 5, the first sample is after the start, so beginDate becomes the sample at
                    // minute 10 and beginFound stays false.
                    if (firstLoop) {
                        firstValidTime = timestampPrintStr;

                        // The data begins after the requested start time
                        if (startDate.before(tmpDate) == true) {
                            restorableStartDate = tmpDate;
                            foundValidStartIndex = false;
                            startsAfterBegin = true;
                        }
                        firstLoop = false;
                    }

                    tmpDate.before(startDate);
                    tmpDate.equals(startDate);
                    // Each sample at or before startDate moves the begin date forward, so it ends
                    // at the last such sample in file order. With samples at 0, 5 and 10 and
                    // startDate at 7, beginDate is the sample at 5 and beginFound is true. A
                    // sample exactly at 7 would be taken itself.
                    if ((tmpDate.before(startDate) == true || tmpDate.equals(startDate)) && !startsAfterBegin) {
                        restorableStartDate = tmpDate;
                        foundValidStartIndex = true;
                    }

                    // Likewise, the end date becomes the last sample, in file order, that is at or
                    // before endDate.
                    if (tmpDate.before(endDate) == true || tmpDate.equals(endDate)) {
                        restorableEndDate = tmpDate;
                        foundValidEndIndex = true;
                    }
                }
            }

        } catch (java.io.IOException e) {
            e.printStackTrace();

            System.out.println("A IO exception occured in parseChm on line " + linenum);
        }
        timeInfo.beginDate = restorableStartDate;
        // An end before the first sample falls back to the last timestamp in the file, as the
        // caller reports it (endFound stays false).
        timeInfo.endDate = (restorableEndDate != null) ? restorableEndDate : tmpDate;
        // startIndex and endIndex are always set to 1, whatever samples were matched.
        timeInfo.startIndex = 1;
        timeInfo.endIndex = 1;
        timeInfo.beginFound = foundValidStartIndex;
        timeInfo.endFound = foundValidEndIndex;
        // An endDate later than the final sample clears endFound even when an earlier sample
        // matched. With samples up to minute 20 and endDate at 25, endDate resolves to the sample
        // at 20, but endFound is false.
        if (endDate.after(tmpDate)) {
            timeInfo.endFound = false;
        }
        // beginText is the first timestamp text, endText the last.
        timeInfo.beginText = firstValidTime;
        timeInfo.endText = timestampPrintStr;

        return timeInfo;
    }

    //  Determine the ends of valid data in the CHM files.

    public static Period getArchiveTimeSpan(String InputFile,
            boolean unix) {

        // Gathers only the first and last timestamp texts; no dates are compared. A timestamp that
        // fails to parse leaves the previous display text in place. If the very first one fails,
        // beginText stays null, because the first-sample flag is cleared anyway.
        final String timestamp_filter = "timestamp";

        String line = null;
        String timestampStr = null;
        String timestampPrintStr = null;

        boolean firstLoop = true;
        String linenum = null;
        String firstValidTime = null;

        Period timeInfo = new Period();

        try {
            DateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
            Date curDate = new Date();
            System.out.println("Checking for valid begin/end times in the CHM file (chmCheckArchiveTimes)..." + df.format(curDate));

            String[] runAnalyzer = readFileLines(InputFile);

            for (int i = 0; i < runAnalyzer.length; i++) {
                line = runAnalyzer[i];  //Get next line

                /* remove all doublequotes and comma */
                String tmp = line.replaceAll("\"", "");
                line = tmp.replaceAll(",", "");

                if (line.indexOf(timestamp_filter) >= 0) {

                    int start = line.indexOf(":");
                    int end = line.lastIndexOf("-");
                    timestampStr = line.substring(start + 2, end);
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
                    try {
                        Date tmpDate = fmt.parse(timestampStr);
                        SimpleDateFormat fmt2 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                        timestampPrintStr = fmt2.format(tmpDate);
                    } catch (ParseException pe) {

                        System.out.println("An exception occured in parseChm on line " + linenum);
                    }

                    if (firstLoop) {
                        firstValidTime = timestampPrintStr;
                        firstLoop = false;
                    }
                }
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();

            System.out.println("A IO exception occured in parseChm on line " + linenum);
        }

        // Both texts are null when the file has no timestamp line or cannot be read.
        timeInfo.beginText = firstValidTime;
        timeInfo.endText = timestampPrintStr;

        return timeInfo;
    }

    /**
     * Opens the CPU section (id menu-2) with a green heading reading None. It leaves five divs
     * open (content, container, row, well, inner row) for image cards, and writeCpuFooter closes
     * them.
     */
    public static void writeCpuNoFindings(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content cpu\" id=\"menu-2\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "                            <span style=\"color:green;\">");
            writer.write("\n" + "                                <i class=\"fa fa-microchip\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                            </span>");
            writer.write("\n" + "                            CPU Findings: None");
            writer.write("\n" + "                        </p><br>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"well\">");
            writer.write("\n" + "                        <div class=\"row\">");
        } catch (IOException io) {
            // An IOException stops the rest of this method's writes and is only printed. The
            // caller is not told and goes on with the next fragment.
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Opens the CPU section with a red heading and an expandable list. It leaves six elements
     * open, ending in the ul into which finding methods such as writeRunQueueFinding add li items;
     * writeCpuSectionEnd closes the list.
     */
    public static void writeCpuCriticalHeader(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content cpu\" id=\"menu-2\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                       <p style=\"font-size:20px\">");
            writer.write("\n" + "                         <span style=\"color:red;\">");
            writer.write("\n" + "                           <i class=\"fa fa-microchip\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                         </span>");
            writer.write("\n" + "                         CPU Critical Findings:");
            writer.write("\n" + "                       </p>");
            // The HTML comment written here is inert in the browser; only the paragraph above it
            // is displayed.
            writer.write("\n" + "\t\t\t     <!-- <p style=\"font-size:20px\"><span style=\"color:red;\">&#9888;</span>CPU Critical Findings:</p>-->");
            // The ids listContainer5, expandList5, collapseList5 and expList5 share the suffix 5.
            // Each section uses its own suffix (CPU 5, memory 2, I/O 3, network 4), so the ids
            // stay unique on the page.
            writer.write("\n" + "                       <div id=\"listContainer5\">");
            writer.write("\n" + "                         <div class=\"listControl5\">");
            writer.write("\n" + "                            <a class=\"btn-sm btn-warning\" id=\"expandList5\">Expand All</a>");
            writer.write("\n" + "                            <a class=\"btn-sm btn-warning\" id=\"collapseList5\">Collapse All</a>");
            writer.write("\n" + "                         </div>");
            writer.write("\n" + "                         <ul id=\"expList5\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Closes the ul, the list container, the column and the heading row opened by
     * writeCpuCriticalHeader, then opens a row, a well and an inner row. This leaves the same five
     * divs open as writeCpuNoFindings, so writeCpuFooter can follow either path.
     */
    public static void writeCpuSectionEnd(FileWriter writer) {
        try {
            writer.write("\n" + "\t\t\t\t\t\t\t</ul>");
            writer.write("\n" + "\t\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t<br>");
            writer.write("\n" + "\t\t\t\t</div>");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"well\">");
            writer.write("\n" + "                        <div class=\"row\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Closes the three innermost open divs, writes a centered Show Details row, and then closes
     * the container and content divs. This balances either CPU opening sequence.
     */
    public static void writeCpuFooter(FileWriter writer) {
        try {
            writer.write("\n" + "\t\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t<div class=\"row\">");
            writer.write("\n" + "\t\t\t\t\t<div align=\"center\">");
            writer.write("\n" + "\t\t\t\t\t\t<button class=\"btn btn-info\" onclick=\"myFunction()\">Show Details</button>");
            writer.write("\n" + "                        <script>");
            // Every section footer writes this same global function. Each copy opens
            // ../analysis.txt in a small scrollable window, so later definitions behave like the
            // first.
            writer.write("\n" + "                            function myFunction() {");
            writer.write("\n" + "                                window.open(\"../analysis.txt\", \"\", \"width=550,height=170,0,status=0,scrollbars=1\");");
            writer.write("\n" + "                            }");
            writer.write("\n" + "                        </script>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            // These two writes add only newlines, leaving blank lines between this section and the
            // next one in the file.
            writer.write("\n" + "");
            writer.write("\n" + "");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Writes one li item with its own nested checklist into the list opened by
     * writeCpuCriticalHeader. The condition quoted in the text (three times the physical CPUs) is
     * decided by the caller, not here.
     */
    public static void writeRunQueueFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    Run Queue was observed to be high. The number of active processes greater than 3 times the number of physical cpu. System is approaching or exceeding cpu capacity.");
            writer.write("\n" + "                    <ul>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check for an unexpectedly high number of processes to be running concurrently.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check for a possible login storm.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check AWR report for high mutex or latch waits.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Adds the kernel-mode CPU finding as an li with three checks. Like the other finding writers,
     * it must be called between a critical header and its section end, or the li lands outside any
     * list.
     */
    public static void writeKernelCpuFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    The amount of CPU being run in system (kernal) mode is considered high. The system may be approaching or exceeding cpu capacity or doing too much kernal management.");
            writer.write("\n" + "                    <ul>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check why large amount of cpu is running in kernel mode.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check top utility to identify top cpu consumers.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check if system is undersized with respect to cpu capacity.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Adds the over-90-percent utilization item with one check. The percentage is only text; no
     * value is compared here.
     */
    public static void writeCpuUtilFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    CPU utilization is over 90%.");
            writer.write("\n" + "                    <ul>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check top utility to identify top cpu consumers.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Adds the blocked-queue item, which compares the blocked and run queues, with two checks
     * about trace files. The comparison itself is done by the caller.
     */
    public static void writeBlockedQueueFinding(FileWriter writer) {
        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    The number of processes on the cpu blocked queue exceeded the number of processes on the cpu run queue.");
            writer.write("\n" + "                    <ul>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check alert.log for oracle trace files being created.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check for a large amount of trace files being created in the Oracle trace directory.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Opens the I/O section (id menu-4) with a red heading and the list numbered 3. It leaves six
     * elements open; writeIoSectionEnd closes the list part.
     */
    public static void writeIoCriticalHeader(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content io\" id=\"menu-4\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                       <p style=\"font-size:20px\">");
            writer.write("\n" + "                         <span style=\"color:red;\">");
            writer.write("\n" + "                           <i class=\"fa fa-server\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                         </span>");
            writer.write("\n" + "                         I/O Critical Findings:");
            writer.write("\n" + "                       </p>");
            writer.write("\n" + "\t\t\t     <!-- <p style=\"font-size:20px\"><span style=\"color:red;\">&#9888;</span>I/O Critical Findings:</p>-->");
            writer.write("\n" + "                       <div id=\"listContainer3\">");
            writer.write("\n" + "                         <div class=\"listControl3\">");
            writer.write("\n" + "                            <a class=\"btn-sm btn-warning\" id=\"expandList3\">Expand All</a>");
            writer.write("\n" + "                            <a class=\"btn-sm btn-warning\" id=\"collapseList3\">Collapse All</a>");
            writer.write("\n" + "                         </div>");
            writer.write("\n" + "                         <ul id=\"expList3\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Writes a complete I/O section that closes every div it opens, so no I/O footer may follow
     * it. osType must be non-null, and only the exact string HP-UX selects the message pointing to
     * the sar data.
     */
    public static void writeIoNoData(FileWriter writer, String osType) {
        try {
            writer.write("\n" + "        <div class=\"content io\" id=\"menu-4\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "                            <span style=\"color:blue;\">");
            writer.write("\n" + "                                <i class=\"fa fa-server\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                            </span>");
            if (osType.equals("HP-UX")) {
                writer.write("\n" + "                            No useful iostat data is available for HP-UX. Look instead at the sar data in the oswmpstat files.");
            } else {
                writer.write("\n" + "                            No iostat data was available.");
            }
            writer.write("\n" + "                        </p><br>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "         </div>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Closes the I/O findings list and its enclosing heading elements, then reopens a row, a well
     * and an inner row. This leaves the five divs that writeIoFooter closes.
     */
    public static void writeIoSectionEnd(FileWriter writer) {
        try {
            writer.write("\n" + "\t\t\t\t\t\t\t</ul>");
            writer.write("\n" + "\t\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t<br>");
            writer.write("\n" + "\t\t\t\t</div>");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"well\">");
            writer.write("\n" + "                        <div class=\"row\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Opens the I/O section with a green None heading and leaves the same five divs open as
     * writeIoSectionEnd, so writeIoFooter follows either path.
     */
    public static void writeIoNoFindings(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content io\" id=\"menu-4\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "                            <span style=\"color:green;\">");
            writer.write("\n" + "                                <i class=\"fa fa-server\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                            </span>");
            writer.write("\n" + "                            I/O Findings: None");
            writer.write("\n" + "                        </p><br>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"well\">");
            writer.write("\n" + "                        <div class=\"row\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Closes the five divs left by writeIoNoFindings or writeIoSectionEnd, around the same Show
     * Details row used by the other footers.
     */
    public static void writeIoFooter(FileWriter writer) {
        try {
            writer.write("\n" + "\t\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t<div class=\"row\">");
            writer.write("\n" + "\t\t\t\t\t<div align=\"center\">");
            writer.write("\n" + "\t\t\t\t\t\t<button class=\"btn btn-info\" onclick=\"myFunction()\">Show Details</button>");
            writer.write("\n" + "                        <script>");
            writer.write("\n" + "                            function myFunction() {");
            writer.write("\n" + "                                window.open(\"../analysis.txt\", \"\", \"width=550,height=170,0,status=0,scrollbars=1\");");
            writer.write("\n" + "                            }");
            writer.write("\n" + "                        </script>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            writer.write("\n" + "");
            writer.write("\n" + "");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * The flag selects the stronger wording that quotes 500 msec. The checklist after it is the
     * same either way.
     */
    public static void writeIoServiceTimeFinding(FileWriter writer, boolean highServiceTimeFinding3) {

        try {
            writer.write("\n" + "                           <li>");
            if (highServiceTimeFinding3) {
                writer.write("\n" + "                             Unacceptably high service times ( >500 msec) are being observed on some devices. This can significantly impact database performance.");
            } else {
                writer.write("\n" + "                             High service times are being observed on some devices.");
            }
            writer.write("\n" + "                             <ul>");
            writer.write("\n" + "                               <li>");
            writer.write("\n" + "                                 Check to see if device utilization is also high. On some platforms disk utilization can affect service times.");
            writer.write("\n" + "                               </li>");
            writer.write("\n" + "                               <li>");
            writer.write("\n" + "                                 Check i/o distribution. Hot disk.");
            writer.write("\n" + "                               </li>");
            writer.write("\n" + "                               <li>");
            writer.write("\n" + "                                 Check for defective device");
            writer.write("\n" + "                               </li>");
            writer.write("\n" + "                             </ul>");
            writer.write("\n" + "                           </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Same layout as the service time item: the flag picks the wording that quotes 500 msec, and
     * the four checks are always written.
     */
    public static void writeIoWaitTimeFinding(FileWriter writer, boolean highWaitTimeFinding) {

        try {
            writer.write("\n" + "                           <li>");
            if (highWaitTimeFinding) {
                writer.write("\n" + "                             Unacceptably high average wait times ( >500 msec) are being observed on some devices. This can significantly impact database performance.");
            } else {
                writer.write("\n" + "                             High average wait times are being observed on some devices.");
            }
            writer.write("\n" + "                             <ul>");
            writer.write("\n" + "                               <li>");
            writer.write("\n" + "                                 Check to see if device utilization is also high. On some platforms disk utilization can affect average wait times.");
            writer.write("\n" + "                               </li>");
            writer.write("\n" + "                               <li>");
            writer.write("\n" + "                                 Check why I/O requests are taking too long to be serviced.");
            writer.write("\n" + "                               </li>");
            writer.write("\n" + "                               <li>");
            writer.write("\n" + "                                 Check the application. Are there more read/write requests to this disk than normal? Refer to AWR baseline for comparison.");
            writer.write("\n" + "                               </li>");
            writer.write("\n" + "                               <li>");
            writer.write("\n" + "                                 Check service time. If service time is also high the device may be defective.");
            writer.write("\n" + "                               </li>");
            writer.write("\n" + "                             </ul>");
            writer.write("\n" + "                           </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Adds the high device utilization item with three checks. No threshold appears in the text,
     * so what counts as very high is left to the caller.
     */
    public static void writeIoUtilFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                           <li>");
            writer.write("\n" + "                             Some devices show very high levels of utilization which can affect scalability and throughput.");
            writer.write("\n" + "                              <ul>");
            writer.write("\n" + "                                <li>");
            writer.write("\n" + "                                  Check hot disk. I/O distribution should be evaluated.");
            writer.write("\n" + "                                </li>");
            writer.write("\n" + "                                <li>");
            writer.write("\n" + "                                  Check if system is undersized with respect to I/O capacity.");
            writer.write("\n" + "                                </li>");
            writer.write("\n" + "                                <li>");
            writer.write("\n" + "                                 Check AWR for SQL regression causing more I/O.");
            writer.write("\n" + "                                </li>");
            writer.write("\n" + "                              </ul>");
            writer.write("\n" + "                            </li>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Adds the vmstat I/O wait item. The 10 percent figure is part of the message only; the caller
     * decides when to write it.
     */
    public static void writeDiskWaitFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                           <li>");
            writer.write("\n" + "                             High percent cpu waiting on disk reported from vmstat. Values above 10 percent can indicate significant waits on i/o");
            writer.write("\n" + "                              <ul>");
            writer.write("\n" + "                                <li>");
            writer.write("\n" + "                                  Check individual devices to determine which devices may be problematic.");
            writer.write("\n" + "                                </li>");
            writer.write("\n" + "                                <li>");
            writer.write("\n" + "                                  Check for i/o saturation.");
            writer.write("\n" + "                                </li>");
            writer.write("\n" + "                                <li>");
            writer.write("\n" + "                                  Check AWR for regressed SQL");
            writer.write("\n" + "                                </li>");
            writer.write("\n" + "                              </ul>");
            writer.write("\n" + "                           </li>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Each list element is written through its toString after a fixed indent, so elements must
     * already be complete tr markup. Rows appear in list order, so the ordering promised by the
     * heading is up to the caller, and an empty list gives a table with only the header row.
     */
    public static void writeServiceTimeTable(FileWriter writer, ArrayList serviceTimeTable) {

        try {
            writer.write("\n" + "                            <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                              <p style=\"font-size:20px\">");
            writer.write("\n" + "                                <span style=\"color:green;\">");
            writer.write("\n" + "                                <i class=\"fa fa-check-square-o\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                                </span>");
            writer.write("\n" + "                                List All Devices Ordered By Average Service Time:");
            writer.write("\n" + "                              </p>");
            writer.write("\n" + "                              <br>");
            writer.write("\n" + "                              <table class=\"table1\">");
            writer.write("\n" + "                                <tr>");
            writer.write("\n" + "                                  <th>Device</th>");
            writer.write("\n" + "                                  <th>Average Service Time</th>");
            writer.write("\n" + "                                </tr>");
            for (int iCnt = 0; iCnt < serviceTimeTable.size(); iCnt++) {
                writer.write("\n" + "                   " + serviceTimeTable.get(iCnt));

            }
            writer.write("\n" + "                              </table>");
            writer.write("\n" + "                            </div>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Works exactly like writeServiceTimeTable, with a wait time heading. The elements are
     * likewise written verbatim in list order.
     */
    public static void writeWaitTimeTable(FileWriter writer, ArrayList waitTimeTable) {

        try {
            writer.write("\n" + "                            <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                              <p style=\"font-size:20px\">");
            writer.write("\n" + "                                <span style=\"color:green;\">");
            writer.write("\n" + "                                <i class=\"fa fa-check-square-o\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                                </span>");
            writer.write("\n" + "                                List All Devices Ordered By Average Wait Time:");
            writer.write("\n" + "                              </p>");
            writer.write("\n" + "                              <br>");
            writer.write("\n" + "                              <table class=\"table1\">");
            writer.write("\n" + "                                <tr>");
            writer.write("\n" + "                                  <th>Device</th>");
            writer.write("\n" + "                                  <th>Average Wait Time</th>");
            writer.write("\n" + "                                </tr>");
            for (int iCnt = 0; iCnt < waitTimeTable.size(); iCnt++) {
                writer.write("\n" + "                   " + waitTimeTable.get(iCnt));
            }
            writer.write("\n" + "                              </table>");
            writer.write("\n" + "                            </div>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Opens the memory section (id menu-3) with a green None heading, leaving the five divs that
     * writeMemoryFooter closes.
     */
    public static void writeMemoryNoFindings(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content memory\" id=\"menu-3\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "                            <span style=\"color:green;\">");
            writer.write("\n" + "                                <i class=\"fa fa-flash\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                            </span>");
            writer.write("\n" + "                            Memory Findings: None");
            writer.write("\n" + "                        </p><br>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"well\">");
            writer.write("\n" + "                        <div class=\"row\">");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Opens the memory section with a red heading and the list numbered 2. It leaves six elements
     * open, ending in the ul that memory finding items are written into.
     */
    public static void writeMemoryCriticalHeader(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content memory\" id=\"menu-3\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                       <p style=\"font-size:20px\">");
            writer.write("\n" + "                         <span style=\"color:red;\">");
            writer.write("\n" + "                           <i class=\"fa fa-flash\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                         </span>");
            writer.write("\n" + "                         Memory Critical Findings:");
            writer.write("\n" + "                       </p>");
            writer.write("\n" + "\t\t\t     <!-- <p style=\"font-size:20px\"><span style=\"color:red;\">&#9888;</span>CPU Critical Findings:</p>-->");
            writer.write("\n" + "                       <div id=\"listContainer2\">");
            writer.write("\n" + "                         <div class=\"listControl2\">");
            writer.write("\n" + "                            <a class=\"btn-sm btn-warning\" id=\"expandList2\">Expand All</a>");
            writer.write("\n" + "                            <a class=\"btn-sm btn-warning\" id=\"collapseList2\">Collapse All</a>");
            writer.write("\n" + "                         </div>");
            writer.write("\n" + "                         <ul id=\"expList2\">");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Closes the memory list opened by writeMemoryCriticalHeader and reopens a row, a well and an
     * inner row, matching the state left by writeMemoryNoFindings.
     */
    public static void writeMemorySectionEnd(FileWriter writer) {
        try {
            writer.write("\n" + "\t\t\t\t\t\t\t</ul>");
            writer.write("\n" + "\t\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t<br>");
            writer.write("\n" + "\t\t\t\t</div>");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"well\">");
            writer.write("\n" + "                        <div class=\"row\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Closes the five open memory divs around the shared Show Details row.
     */
    public static void writeMemoryFooter(FileWriter writer) {
        try {
            writer.write("\n" + "\t\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t<div class=\"row\">");
            writer.write("\n" + "\t\t\t\t\t<div align=\"center\">");
            writer.write("\n" + "\t\t\t\t\t\t<button class=\"btn btn-info\" onclick=\"myFunction()\">Show Details</button>");
            writer.write("\n" + "                        <script>");
            writer.write("\n" + "                            function myFunction() {");
            writer.write("\n" + "                                window.open(\"../analysis.txt\", \"\", \"width=550,height=170,0,status=0,scrollbars=1\");");
            writer.write("\n" + "                            }");
            writer.write("\n" + "                        </script>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            writer.write("\n" + "");
            writer.write("\n" + "");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Adds the scan rate item with three checks about processes and memory. The text refers to
     * Solaris, but nothing here checks the OS.
     */
    public static void writeScanRateFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    Scan Rate was observed to be high. The OS is low on free memory. Scan rate is the most important indicator of memory shortage on Solaris.");
            writer.write("\n" + "                    <ul>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check for an unexpectedly high number of processes to be running concurrently.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check for top memory consumers in the ps data.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check for memory leaks in the ps data.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * The only finding item here without a nested checklist: a single sentence inside the li.
     */
    public static void writeSwapperFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    The swapper process was found to be active for a period of time. The OS may be low on free memory. ");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Adds the paging item, whose one check refers the reader to the free memory checklist written
     * by writeFreeMemoryFinding.
     */
    public static void writePagingFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    Paging is occurring at a high rate. The OS may be low on free memory.");
            writer.write("\n" + "                    <ul>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check to see if free memory is also low. If free memory is also low follow the checklist under free memory. ");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * isWarning true writes the milder low-memory sentence; false writes the critically low
     * wording about swapping. The four checks after it are the same in both cases.
     */
    public static void writeFreeMemoryFinding(FileWriter writer, boolean isWarning) {

        try {
            writer.write("\n" + "                <li>");
            if (isWarning) {
                writer.write("\n" + "                    Free memory is low. This can potentially negatively impact the performance of your system. Follow the checklist below to determine why this is happening.");
            } else {
                writer.write("\n" + "                    Free memory is critically low and swapping will occur. This will negatively impact the performance on your system. Follow the checklist below to determine why this is happening.");
            }
            writer.write("\n" + "                    <ul>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check to see if the number of OS processes suddenly increased just prior to the decrease in free memory. This information is visible on the dashboard homepage. This should also be reflected in the number of processes on the run queue suddenly increasing just prior just prior to the decrease in free memory.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check to see if these new OS processes are new database processes. This information is visible in the analysis file in section 8.6. Look at the time intervals just prior to the decrease in free memory. This will show the owner of the process along with other information about the process.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check to see which processes are consuming the most memory during this time. This information is visible in the analysis file in section 8.5. Look at the sample intervals just prior to the decrease in free memory. This section will show which processes consumed the most memory in each snapshot before the decrease in free memory. ");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            If the issue is not related to new processes consuming more memory look at which existing proceses are consuming the most memory. This information is visible in the analysis file in section 8.5. Each process change in size is recorded per snapshot. ");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Opens the network section (id menu-5) with a None heading and a strip of five graph tabs. It
     * leaves content, container, row and column open, which writeNetworkFooter closes.
     */
    public static void writeNetworkHeader(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content network\" id=\"menu-5\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "                            <span style=\"color:green;\">");
            writer.write("\n" + "                                <i class=\"fa fa-rss\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                            </span>");
            writer.write("\n" + "                            Network Findings: None");
            writer.write("\n" + "                        </p><br>");
            writer.write("\n" + "\t\t\t\t\t<ul class=\"nav nav-tabs\">");
            writer.write("\n" + "\t\t\t\t\t\t<li class=\"active\"><a href=\"#netint\" data-toggle=\"tab\">Network Interface Graphs</a></li>");
            writer.write("\n" + "\t\t\t\t\t\t<li><a href=\"#netip\" data-toggle=\"tab\">Network IP Graphs</a></li>");
            writer.write("\n" + "\t\t\t\t\t\t<li><a href=\"#netudp\" data-toggle=\"tab\">Network UDP Graphs</a></li>");
            writer.write("\n" + "\t\t\t\t\t\t<li><a href=\"#nettcp\" data-toggle=\"tab\">Network TCP Graphs</a></li>");
            writer.write("\n" + "                                               <li><a href=\"#netc\" data-toggle=\"tab\">Private Interconnect Graphs</a></li>");
            writer.write("\n" + "\t\t\t\t\t</ul>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Writes a complete network section that closes everything it opens, so writeNetworkFooter
     * must not follow it.
     */
    public static void writeNetworkNoData(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content network\" id=\"menu-5\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "                            <span style=\"color:blue;\">");
            writer.write("\n" + "                                <i class=\"fa fa-server\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                            </span>");
            writer.write("\n" + "                            No netstat/traceroute data was available.");
            writer.write("\n" + "                        </p><br>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "         </div>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Opens the network section with a red heading and the list numbered 4. It leaves six elements
     * open, ending in the findings ul.
     */
    public static void writeNetworkCriticalHeader(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content network\" id=\"menu-5\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "                            <span style=\"color:red;\">");
            writer.write("\n" + "                                <i class=\"fa fa-rss\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                            </span>");
            writer.write("\n" + "                            Network Critical Findings:");
            writer.write("\n" + "                        </p><br>");
            writer.write("\n" + "                       <div id=\"listContainer4\">");
            writer.write("\n" + "                         <div class=\"listControl4\">");
            writer.write("\n" + "                            <a class=\"btn-sm btn-warning\" id=\"expandList4\">Expand All</a>");
            writer.write("\n" + "                            <a class=\"btn-sm btn-warning\" id=\"collapseList4\">Collapse All</a>");
            writer.write("\n" + "                         </div>");
            writer.write("\n" + "                         <ul id=\"expList4\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Closes the findings ul and its list container opened by writeNetworkCriticalHeader and
     * writes the same five-tab strip as writeNetworkHeader. This leaves the four elements
     * writeNetworkFooter expects.
     */
    public static void writeNetworkTabsFooter(FileWriter writer) {
        try {
            writer.write("\n" + "\t\t\t\t\t\t\t</ul>");
            writer.write("\n" + "\t\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t<ul class=\"nav nav-tabs\">");
            writer.write("\n" + "\t\t\t\t\t\t<li class=\"active\"><a href=\"#netint\" data-toggle=\"tab\">Network Interface Graphs</a></li>");
            writer.write("\n" + "\t\t\t\t\t\t<li><a href=\"#netip\" data-toggle=\"tab\">Network IP Graphs</a></li>");
            writer.write("\n" + "\t\t\t\t\t\t<li><a href=\"#netudp\" data-toggle=\"tab\">Network UDP Graphs</a></li>");
            writer.write("\n" + "\t\t\t\t\t\t<li><a href=\"#nettcp\" data-toggle=\"tab\">Network TCP Graphs</a></li>");
            writer.write("\n" + "                                               <li><a href=\"#netc\" data-toggle=\"tab\">Private Interconnect Graphs</a></li>");
            writer.write("\n" + "\t\t\t\t\t</ul>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Closes the same ul and container but writes only the interconnect tab, then opens a
     * tab-content div with id mytabs. One more div is therefore open than writeNetworkFooter
     * closes on its own.
     */
    public static void writeNetworkTabsEnd(FileWriter writer) {
        try {
            writer.write("\n" + "                                                       </ul>");
            writer.write("\n" + "                                               </div>");
            writer.write("\n" + "                                       <ul class=\"nav nav-tabs\">");
            writer.write("\n" + "                                               <li><a href=\"#netc\" data-toggle=\"tab\">Private Interconnect Graphs</a></li>");
            writer.write("\n" + "                                       </ul>");
            writer.write("\n" + "                                  <div class=\"tab-content\" id=\"mytabs\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Closes two divs, writes the Show Details row, then closes two more. That is four in all,
     * matching writeNetworkHeader, writeNetworkNoFindingsTabs or writeNetworkTabsFooter.
     */
    public static void writeNetworkFooter(FileWriter writer) {
        try {
            writer.write("\n" + "\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t<div class=\"row\">");
            writer.write("\n" + "\t\t\t\t\t<div align=\"center\">");
            writer.write("\n" + "\t\t\t\t\t\t<button class=\"btn btn-info\" onclick=\"myFunction()\">Show Details</button>");
            writer.write("\n" + "                        <script>");
            writer.write("\n" + "                            function myFunction() {");
            writer.write("\n" + "                                window.open(\"../analysis.txt\", \"\", \"width=550,height=170,0,status=0,scrollbars=1\");");
            writer.write("\n" + "                            }");
            writer.write("\n" + "                        </script>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            writer.write("\n" + "");
            writer.write("\n" + "");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Each flag adds its own item. IPFragsDropped and highIPFragsDroppedRatio2 write the same
     * sentence, so with both true it appears twice. highIPFragsRcvdRatio adds the MTU hint, shared
     * with highIPFragsRcvdRatio2, and also the reassembly item when osType is exactly SunOS. With
     * all flags false, an empty nested ul is written.
     */
    public static void writeIpErrorsFinding(FileWriter writer, String osType, boolean IPFragsDropped, boolean highIPDrops, boolean highIPFragsRcvdRatio,
            boolean highIPFragsRcvdRatio2, boolean highIPFragsDiscardedRatio, boolean highIPFragsDroppedRatio2,
            boolean highReasmFailRatio) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    Network IP errors were observed. ");
            writer.write("\n" + "                    <ul>");
            if (highReasmFailRatio) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            There may not be enough memory to reassemble the IP fragments are being dropped which indicates either a network is corrupting packets or a device driver receive queue is not large enough.");
                writer.write("\n" + "                            There may be a timeout occuring while waiting for the remaining ip fragments.");
                writer.write("\n" + "                            IP fragments are getting dropped or corrupted.");
                writer.write("\n" + "                            Check Oracle Doc #2498633.1. Netstat Shows High and Climbing packet reassembles failed.");
                writer.write("\n" + "                            Check Oracle Doc #2008933.1. RHEL 6.6: IPC Send timeout/node eviction etc with high packet reassembles failure.");
                writer.write("\n" + "                        </li>");
            }
            if (IPFragsDropped) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Fragments are being dropped which indicates either a network is corrupting packets or a device driver receive queue is not large enough.");
                writer.write("\n" + "                        </li>");
            }
            if (highIPDrops) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Fragments dropped after timeout is greater than zero. The time to life counter of the ip fragments expired due to a busy network before all fragments of the datagram arrived. To avoid this, use the no command to increase the value of the ipfragttl network parameter.");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Possible lack of MBUFS. To increase the number of MBUFS, increase the value of the wall. This is effectively the max. amount of memory allocated to networking.");
                writer.write("\n" + "                        </li>");
            }
            if (highIPFragsRcvdRatio || highIPFragsRcvdRatio2) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                             The ratio of fragments received/total packets received  > 20% - Increase MTU size.");
                writer.write("\n" + "                        </li>");
            }
            if (highIPFragsDiscardedRatio) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                             The ratio of fragments incoming packets discarded/total packets received  > 0.03% - Increase MTU size.");
                writer.write("\n" + "                        </li>");

            }
            if (highIPFragsDroppedRatio2) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                             Fragments are being dropped which indicates either a network is corrupting packets or a device driver receive queue is not large enough.");
                writer.write("\n" + "                        </li>");

            }
            if (highIPFragsRcvdRatio && osType.equals("SunOS")) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                             The ratio of ipReasmFails / ipReasmReqds  > 2% - This indicates there is a high ratio for packet reassembly detected.");
                writer.write("\n" + "                        </li>");
            }
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * An exact match on Linux selects the single item. Any other osType, including other spellings
     * of the same name, gets the three rate, buffer and saturation items.
     */
    public static void writeInterfaceErrorsFinding(FileWriter writer, String osType) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    Network interface errors were observed. ");
            writer.write("\n" + "                    <ul>");

            if (osType.equals("Linux")) {

                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            If ERRORS, DROPPED, OVERRUN/COLLISIONS have incremented, check interference for bad switches or routers.");
                writer.write("\n" + "                        </li>");

            } else {

                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Check for high input error rate.(Rate = ierrs / ipkts). Values over 0.025% are considered high. ");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Check for a shortage of buffers which can lead to input errors. You may want to experiment with increasing the receive buffers to address this problem. ");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Check for high network saturation. Network saturation can be investigated by looking at the collision rate over time. Collision rate can be calculated as: (Collis + Ierrs + Oerrs)/(Ipkts + Opkts) > 0.02 % or by Collis/Opkts > 0.02 %. You may want to experiment with increasing the receive buffers to address this problem. ");
                writer.write("\n" + "                        </li>");

            }
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * The secondary flag's text is written only when the primary flag is false, so the list
     * carries at most one of the two retransmission introductions. The primary flag also adds four
     * further items.
     */
    public static void writeTcpErrorsFinding(FileWriter writer, boolean highTcpRetransmittRatio2, boolean highTcpRetransmittRatio) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    Network TCP errors were observed. ");
            writer.write("\n" + "                    <ul>");
            if (highTcpRetransmittRatio2 && !highTcpRetransmittRatio) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                           The value for retransmission rate was high. This means high network traffic is causing ACK to not arrive on time. The network bottleneck may be on the receiving node.");
                writer.write("\n" + "                        </li>");
            }
            if (highTcpRetransmittRatio) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            The value for retransmission rate was high. This indicates high network traffic, which is causing ACK to not arrive on time. ");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            If retransmitted is over 15% of total packets sent, then TCP experiencing timeouts.");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Compare the number of packets received with the number of completely duplicate packets. If TCP on a sending node times out before an ACK is received from the receiving node, it will retransmit the packet. Duplicate packets occur when the receiving node eventually receives all the retransmitted packets. If the number of duplicate packets exceeds 10-15 percent, the problem may again be too much network traffic or a bottleneck at the receiving node. ");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Duplicate packets increase network traffic.");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            General network problems can cause TCP retransmissions (too much network traffic) .");
                writer.write("\n" + "                        </li>");
            }
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * The three drop flags share one item, so any of them being true writes it once. Each of the
     * other five flags adds its own item or pair of items.
     */
    public static void writeUdpErrorsFinding(FileWriter writer, boolean doubleUdpDrop, boolean doubleUdpDrop2, boolean doubleUdpDrop3,
            boolean udpOverflows, boolean udpBadChecksums, boolean highUdpDiscardRatio,
            boolean highUdpErrorRatio, boolean highUdpOverflowRatio) {
        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    Network UDP errors were observed. ");
            writer.write("\n" + "                    <ul>");
            if (doubleUdpDrop || doubleUdpDrop2 || doubleUdpDrop3) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Dropped UDP packets due to errors were observed during this analysis. Avoid any dropped packets in UDP protocol.");
                writer.write("\n" + "                        </li>");
            }
            if (udpOverflows) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Socket overflows were observed during this analysis.");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            The UDP socket receive buffer on the local machine is too small. This may indicate inadequate udp recv/send buffer size, or sb_max ");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                            Check if the application is not reading the data fast enough.");
                writer.write("\n" + "                        </li>");
            }

            if (udpBadChecksums) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                             Bad checksums were observed during this analysis. Bad checksums could happen due to hardware card or cable failure .");
                writer.write("\n" + "                        </li>");
            }

            if (highUdpDiscardRatio) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                             The udp discard rate was observed to be high during this analysis. The udp discard rate is calculated as:");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                             Discard rate = packet receive errors / packets received. This ratio should be less than 3 %");
                writer.write("\n" + "                        </li>");
            }

            if (highUdpErrorRatio) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                             The checksums error rate was observed to be high during this analysis. The error rate is computed by: ");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                              Rate = udpInCksumErrs / udpInDatagrams. This ratio should be less than 2%. ");
                writer.write("\n" + "                        </li>");
            }

            if (highUdpOverflowRatio) {
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                             The buffer overflow rate was observed to be high during this analysis. The overflow rate is computed by:");
                writer.write("\n" + "                        </li>");
                writer.write("\n" + "                        <li>");
                writer.write("\n" + "                             Rate = udpInOverflows / udpInDatagrams. This ratio should be less than 2%.");
                writer.write("\n" + "                        </li>");
            }

            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    /**
     * Unlike most writers here, this one drops an IOException without printing anything.
     */
    public static void writeInterconnectDelayFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    Traceroute on the private interconnect identified a significant delay when transmitting data over the private interconnect. ");
            writer.write("\n" + "                    <ul>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check AWR for high values for gc wait events. ");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
        }

    }

    /**
     * Same layout as writeInterconnectDelayFinding, with no-response wording. It also drops an
     * IOException silently.
     */
    public static void writeInterconnectNoResponseFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    Traceroute on the private interconnect identified a no response when transmitting data over the private interconnect. ");
            writer.write("\n" + "                    <ul>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            Check AWR for high values for gc wait events. ");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
        }

    }

    /**
     * Writes the unreachable-host item with two possible causes. An IOException is ignored without
     * a message.
     */
    public static void writeUnreachableFinding(FileWriter writer) {

        try {
            writer.write("\n" + "                <li>");
            writer.write("\n" + "                    Traceroute on the private interconnect identified a destination host unreachable when transmitting data over the private interconnect. This can happen when:");
            writer.write("\n" + "                    <ul>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            There is no route to the destination.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                        <li>");
            writer.write("\n" + "                            The next hop IP address or the final IP address cannot be resolved.");
            writer.write("\n" + "                        </li>");
            writer.write("\n" + "                    </ul>");
            writer.write("\n" + "                </li>");

        } catch (IOException io) {
        }

    }

    /**
     * Opens the network section with a None heading and only the interconnect tab. It leaves the
     * four elements that writeNetworkFooter closes.
     */
    public static void writeNetworkNoFindingsTabs(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content network\" id=\"menu-5\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "                            <span style=\"color:green;\">");
            writer.write("\n" + "                                <i class=\"fa fa-rss\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                            </span>");
            writer.write("\n" + "                            Network Findings: None");
            writer.write("\n" + "                        </p><br>");
            writer.write("\n" + "                                       <ul class=\"nav nav-tabs\">");
            writer.write("\n" + "                                               <li><a href=\"#netc\" data-toggle=\"tab\">Private Interconnect Graphs</a></li>");
            writer.write("\n" + "                                       </ul>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Opens the NFS section (id menu-6) with a fixed notice and leaves five divs open, which
     * writeNfsFooter closes.
     */
    public static void writeNfsNoData(FileWriter writer) {
        try {
            writer.write("\n" + "        <div class=\"content nfs\" id=\"menu-6\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "                            <span style=\"color:blue;\">");
            writer.write("\n" + "                                <i class=\"fa fa-sitemap\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "                            </span>");
            writer.write("\n" + "                            Currently NFS data is not being analyzed");
            writer.write("\n" + "                        </p><br>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"well\">");
            writer.write("\n" + "                        <div class=\"row\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");

        }
    }

    /**
     * Closes the five divs left by writeNfsNoData around the shared Show Details row.
     */
    public static void writeNfsFooter(FileWriter writer) {
        try {
            writer.write("\n" + "\t\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t</div>");
            writer.write("\n" + "\t\t\t\t<div class=\"row\">");
            writer.write("\n" + "\t\t\t\t\t<div align=\"center\">");
            writer.write("\n" + "\t\t\t\t\t\t<button class=\"btn btn-info\" onclick=\"myFunction()\">Show Details</button>");
            writer.write("\n" + "                        <script>");
            writer.write("\n" + "                            function myFunction() {");
            writer.write("\n" + "                                window.open(\"../analysis.txt\", \"\", \"width=550,height=170,0,status=0,scrollbars=1\");");
            writer.write("\n" + "                            }");
            writer.write("\n" + "                        </script>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            writer.write("\n" + "");
            writer.write("\n" + "");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Starts the page: doctype, conditional html tags for older Internet Explorer versions, a head
     * with stylesheet links relative to the page, and both navigation menus. It leaves body, a
     * container, a row and a column open, and writeSystemProperties closes the last three.
     */
    public static void writeHtmlHead(FileWriter writer, boolean nfsTabNeeded) {

        try {
            writer.write("\n" + "<!DOCTYPE html>");
            writer.write("\n" + "<!--[if lt IE 7]> <html class=\"no-js lt-ie9 lt-ie8 lt-ie7\" lang=\"en\">");
            writer.write("\n" + "<![endif]-->");
            writer.write("\n" + "<!--[if IE 7]> <html class=\"no-js lt-ie9 lt-ie8\" lang=\"en\">");
            writer.write("\n" + "<![endif]-->");
            writer.write("\n" + "<!--[if IE 8]> <html class=\"no-js lt-ie9\" lang=\"en\"> <![endif]-->");
            writer.write("\n" + "<!--[if gt IE 8]><!-->");
            writer.write("\n" + "<html class=\"no-js\" lang=\"en\">");
            writer.write("\n" + "<!--<![endif]-->");
            writer.write("\n" + "<head>");
            writer.write("\n" + "    <title>Analyzer DashBoard</title>");
            writer.write("\n" + "    <meta name=\"keywords\" content=\"\" />");
            writer.write("\n" + "    <meta name=\"description\" content=\"\" />");
            writer.write("\n" + "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">");
            writer.write("\n" + "    <meta charset=\"UTF-8\">");
            writer.write("\n" + "    <link href='http://fonts.googleapis.com/css?family=Open+Sans:400italic,600italic,700italic,400,600,700,800' rel='stylesheet' type='text/css'>");
            writer.write("\n" + "    <link rel=\"stylesheet\" href=\"css/bootstrap.min.css\">");
            writer.write("\n" + "    <link rel=\"stylesheet\" href=\"css/animate.css\">");
            writer.write("\n" + "    <link rel=\"stylesheet\" href=\"css/font-awesome.min.css\">");
            writer.write("\n" + "    <link rel=\"stylesheet\" href=\"css/templatemo_misc.css\">");
            writer.write("\n" + "    <link rel=\"stylesheet\" href=\"css/style.css\" type=\"text/css\" media=\"screen, projection\">");
            writer.write("\n" + "    <link rel=\"stylesheet\" href=\"css/templatemo_style.css\">");
            writer.write("\n" + "    <link rel=\"shortcut icon\" href=\"images/ico/favicon.ico\">");
            writer.write("\n" + "</head>");
            writer.write("\n" + "<body>");
            writer.write("\n" + "    <div class=\"site-header\">");
            writer.write("\n" + "        <div class=\"main-navigation\">");
            writer.write("\n" + "            <div class=\"responsive_menu\">");
            writer.write("\n" + "                <ul>");
            writer.write("\n" + "                    <li><a class=\"show-1 templatemo_home\" href=\"#\">HOME</a></li>");
            writer.write("\n" + "                    <li><a class=\"show-2 templatemo_page2\" href=\"#\">CPU</a></li>");
            writer.write("\n" + "                    <li><a class=\"show-3 templatemo_page3\" href=\"#\">MEMORY</a></li>");
            writer.write("\n" + "                    <li><a class=\"show-4 templatemo_page4\" href=\"#\">I/O</a></li>");
            writer.write("\n" + "                    <li><a class=\"show-5 templatemo_page5\" href=\"#\">NETWORK</a></li>");
            // The NFS entry is written in both the collapsed menu and the main menu under the same
            // flag, so the two lists always show the same tabs.
            if (nfsTabNeeded) {
                writer.write("\n" + "                    <li><a class=\"show-6 templatemo_page6\" href=\"#\">NFS</a></li>");
            }
            writer.write("\n" + "                </ul>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"col-md-12 responsive-menu\">");
            writer.write("\n" + "                        <a href=\"#\" class=\"menu-toggle-btn\">");
            writer.write("\n" + "                            <i class=\"fa fa-bars\"></i>");
            writer.write("\n" + "                        </a>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                    <div class=\"col-md-12 main_menu\">");
            writer.write("\n" + "                        <ul>");
            writer.write("\n" + "                            <li><a class=\"show-1 templatemo_home\" href=\"#\">HOME</a></li>");
            writer.write("\n" + "                            <li><a class=\"show-2 templatemo_page2\" href=\"#\">CPU</a></li>");
            writer.write("\n" + "                            <li><a class=\"show-3 templatemo_page3\" href=\"#\">MEMORY</a></li>");
            writer.write("\n" + "                            <li><a class=\"show-4 templatemo_page4\" href=\"#\">I/O</a></li>");
            writer.write("\n" + "                            <li><a class=\"show-5 templatemo_page5\" href=\"#\">NETWORK</a></li>");
            if (nfsTabNeeded) {
                writer.write("\n" + "                            <li><a class=\"show-6 templatemo_page6\" href=\"#\">NFS</a></li>");
            }
            writer.write("\n" + "                        </ul>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            writer.write("\n" + "        <div class=\"container\">");
            writer.write("\n" + "            <div class=\"row\">");
            writer.write("\n" + "                <div class=\"col-md-12 text-center\">");
            writer.write("\n" + "                    <a href=\"#\" class=\"templatemo_logo\">");
            writer.write("\n" + "                        <div>");
            writer.write("\n" + "                            <h1>OSWatcher Dashboard Analyzer</h1>");
            writer.write("\n" + "                        </div>");
            writer.write("\n" + "                        <br>");
            writer.write("\n" + "                    </a>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            writer.write("\n" + "    </div>");
            writer.write("\n" + "    <div class=\"container\">");
            writer.write("\n" + "        <div class=\"row\">");
            writer.write("\n" + "            <div class=\"col-sm-7 col-lg-5 col-lg-offset-2\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Closes the column left by writeHtmlHead, writes the property badges, then closes the row and
     * container, leaving body open for the sections that follow.
     */
    public static void writeSystemProperties(FileWriter writer, String ostype, int epoch,
            int ncpu, int vcpu, String memxize, String reportType) {

        try {
            writer.write("\n" + "            </div>");
            writer.write("\n" + "            <div>");
            writer.write("\n" + "                <h2>Properties</h2>");
            writer.write("\n" + "                <span class=\"label label-primary\">OS: " + ostype + "</span>");
            // For a report type that starts with v8 or equals CHM, both counts are shown. For any
            // other type the core count is shown as ?, ncpu is shown as VCPUS, and vcpu is not
            // written: ncpu 8 then displays CORES: ? and VCPUS: 8. reportType must be non-null.
            if (reportType.startsWith("v8") || reportType.equals("CHM")) {
                writer.write("\n" + "                <span class=\"label label-primary\">CORES: " + ncpu + "</span>");
                writer.write("\n" + "                <span class=\"label label-primary\">VCPUS: " + vcpu + "</span>");
            } else {
                writer.write("\n" + "                <span class=\"label label-primary\">CORES: ?</span>");
                writer.write("\n" + "                <span class=\"label label-primary\">VCPUS: " + ncpu + "</span>");
            }
            if (memxize != null) {
                writer.write("\n" + "                <span class=\"label label-primary\">RAM: " + memxize + "</span>");
            } else {
                writer.write("\n" + "                <span class=\"label label-primary\">RAM: ?</span>");
            }
            // epoch is shown as the number of snapshots. A null memxize is shown as RAM: ?.
            writer.write("\n" + "                <span class=\"label label-primary\">SNAPS: " + epoch + "</span>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            writer.write("\n" + "    </div>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Opens menu-container and the homepage section and writes fixed image tiles whose paths point
     * under generated_files/. It leaves menu-container, the content div, its container and a new
     * row open; writeSlowdownTable or writeNoSlowdowns closes all of these except menu-container.
     */
    public static void writeHomepageGallery(FileWriter writer, boolean PsSectionEnabled) {

        try {
            writer.write("\n" + "    <div id=\"menu-container\">");
            writer.write("\n" + "        <div class=\"content homepage\" id=\"menu-1\">");
            writer.write("\n" + "            <div class=\"container\">");
            writer.write("\n" + "                <div class=\"row\">");
            writer.write("\n" + "                    <div class=\"well\">");
            writer.write("\n" + "                        <div class=\"row\">");
            writer.write("\n" + "                            <div class=\"col-md-6 col-sm-6\">");
            writer.write("\n" + "                                <div class=\"gallery-item\">");
            writer.write("\n" + "                                    <img src=\"generated_files/OSWg_OS_Run_Queue.jpg\" alt=\"image 1\">");
            writer.write("\n" + "                                    <div class=\"overlay\">");
            writer.write("\n" + "                                        <a href=\"generated_files/OSWg_OS_Run_Queue.jpg\" data-rel=\"lightbox\" class=\"fa fa-expand\"></a>");
            writer.write("\n" + "                                    </div>");
            writer.write("\n" + "                                    <div class=\"content-gallery\">");
            writer.write("\n" + "                                        <h3>CPU Run Queue</h3>");
            writer.write("\n" + "                                    </div>");
            writer.write("\n" + "                                </div>");
            writer.write("\n" + "                            </div>");
            writer.write("\n" + "                            <div class=\"col-md-6 col-sm-6\">");
            writer.write("\n" + "                                <div class=\"gallery-item\">");
            writer.write("\n" + "                                    <img src=\"generated_files/OSWg_OS_Cpu_Util.jpg\" alt=\"image 1\">");
            writer.write("\n" + "                                    <div class=\"overlay\">");
            writer.write("\n" + "                                        <a href=\"generated_files/OSWg_OS_Cpu_Util.jpg\" data-rel=\"lightbox\" class=\"fa fa-expand\"></a>");
            writer.write("\n" + "                                    </div>");
            writer.write("\n" + "                                    <div class=\"content-gallery\">");
            writer.write("\n" + "                                        <h3>CPU Utilization</h3>");
            writer.write("\n" + "                                    </div>");
            writer.write("\n" + "                                </div>");
            writer.write("\n" + "                            </div>");
            // The OS Processes tile is written only when the ps section is enabled, so the grid
            // holds four tiles instead of three.
            if (PsSectionEnabled == true) {
                writer.write("\n" + "                            <div class=\"col-md-6 col-sm-6\">");
                writer.write("\n" + "                                <div class=\"gallery-item\">");
                writer.write("\n" + "                                    <img src=\"generated_files/OSWg_PS_Processes.jpg\" alt=\"image 1\">");
                writer.write("\n" + "                                    <div class=\"overlay\">");
                writer.write("\n" + "                                        <a href=\"generated_files/OSWg_PS_Processes.jpg\" data-rel=\"lightbox\" class=\"fa fa-expand\"></a>");
                writer.write("\n" + "                                    </div>");
                writer.write("\n" + "                                    <div class=\"content-gallery\">");
                writer.write("\n" + "                                        <h3>OS Processes</h3>");
                writer.write("\n" + "                                    </div>");
                writer.write("\n" + "                                </div>");
                writer.write("\n" + "                            </div>");
            }
            writer.write("\n" + "                            <div class=\"col-md-6 col-sm-6\">");
            writer.write("\n" + "                                <div class=\"gallery-item\">");
            writer.write("\n" + "                                    <img src=\"generated_files/OSWg_OS_HB.jpg\" alt=\"image 1\">");
            writer.write("\n" + "                                    <div class=\"overlay\">");
            writer.write("\n" + "                                        <a href=\"generated_files/OSWg_OS_HB.jpg\" data-rel=\"lightbox\" class=\"fa fa-expand\"></a>");
            writer.write("\n" + "                                    </div>");
            writer.write("\n" + "                                    <div class=\"content-gallery\">");
            writer.write("\n" + "                                        <h3>OSWatcher Heartbeat</h3>");
            writer.write("\n" + "                                    </div>");
            writer.write("\n" + "                                </div>");
            writer.write("\n" + "                            </div>");
            writer.write("\n" + "                        </div>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "                <div class=\"row\">");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Table rows are written verbatim from the list, one per line, so each element must already be
     * a complete tr with four cells to match the header. The closing tags balance the row,
     * container and content left open by writeHomepageGallery.
     */
    public static void writeSlowdownTable(FileWriter writer, ArrayList slowdownFindingsTable) {
        try {
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "\t\t\t\t<span style=\"color:green;\">");
            writer.write("\n" + "\t\t\t\t <i class=\"fa fa-check-square-o\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "\t\t\t\t</span>");
            writer.write("\n" + "\t\t\t\tList All System Slowdowns Ordered By Impact:");
            writer.write("\n" + "\t\t\t      </p>");
            writer.write("\n" + "                        <br>");
            writer.write("\n" + "\t\t\t    <table class=\"table1\">");
            writer.write("\n" + "\t\t              <tr>");
            writer.write("\n" + "\t\t               <th>BeginTime</th>");
            writer.write("\n" + "\t\t               <th>Duration(Secs)</th>");
            writer.write("\n" + "\t\t               <th>Subsystem</th>");
            writer.write("\n" + "\t\t               <th>Reasons (Most Likely)</th>");
            writer.write("\n" + "\t\t              </tr>");
            for (int iCnt = 0; iCnt < slowdownFindingsTable.size(); iCnt++) {
                writer.write("\n" + slowdownFindingsTable.get(iCnt));
            }
            writer.write("\n" + "\t\t\t    </table>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            writer.write("\n" + "");
            writer.write("\n" + "");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Closes the same elements as writeSlowdownTable, with a single message in place of the table.
     */
    public static void writeNoSlowdowns(FileWriter writer) {
        try {
            writer.write("\n" + "                    <div class=\"col-md-12 col-sm-12\">");
            writer.write("\n" + "                        <p style=\"font-size:20px\">");
            writer.write("\n" + "\t\t\t\t <span style=\"color:green;\">");
            writer.write("\n" + "\t\t\t\t   <i class=\"fa fa-check-square-o\" aria-hidden=\"true\"></i>");
            writer.write("\n" + "\t\t\t\t </span>");
            writer.write("\n" + "\t\t\t\t No System Slowdowns Were Detected");
            writer.write("\n" + "\t\t\t      </p>");
            writer.write("\n" + "                    </div>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            writer.write("\n" + "");
            writer.write("\n" + "");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Builds a tile whose image and link both point to generated_files/ followed by the file name.
     * title, imageTitle and the file name go into the markup without escaping, so a double quote
     * in any of them would end its attribute early. The span holds only a non-breaking space,
     * leaving a blank where writeImageCardWithIcon draws its warning sign.
     */
    public static void writeImageCard(FileWriter writer, String title, String graphFileName, String imageTitle) {
        String graphFileRelPath = "generated_files/" + graphFileName;
        try {
            writer.write("\n" + "                            <div class=\"col-md-4 col-sm-6\">");
            writer.write("\n" + "                                <div class=\"product-item\">");
            writer.write("\n" + "                                    <img src=\"" + graphFileRelPath + "\" alt=\"product 1\">");
            writer.write("\n" + "                                    <a title=\"" + imageTitle + "\" href=\"" + graphFileRelPath + "\" data-rel=\"lightbox\"> <p><span style=\"font-size:200%;color:red;\">&nbsp;</span>&nbsp;" + title + "</p></a>");
            writer.write("\n" + "                                </div>");
            writer.write("\n" + "                            </div>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Same tile as writeImageCard, but the span shows a warning sign in iconColor. iconColor is
     * placed directly in the CSS color property, so it must be a valid CSS color value.
     */
    public static void writeImageCardWithIcon(FileWriter writer, String title, String graphFileName, String imageTitle, String iconColor) {
        String graphFileRelPath = "generated_files/" + graphFileName;
        try {
            writer.write("\n" + "                            <div class=\"col-md-4 col-sm-6\">");
            writer.write("\n" + "                                <div class=\"product-item\">");
            writer.write("\n" + "                                    <img src=\"" + graphFileRelPath + "\" alt=\"product 1\">");
            writer.write("\n" + "                                    <a title=\"" + imageTitle + "\" href=\"" + graphFileRelPath + "\" data-rel=\"lightbox\"> <p><span style=\"font-size:200%;color:" + iconColor + ";\">&#9888;</span>&nbsp;" + title + "</p></a>");
            writer.write("\n" + "                                </div>");
            writer.write("\n" + "                            </div>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }
    }

    /**
     * Writes the page footer and the script tags, then closes body and html. It must be the last
     * writer called for a page.
     */
    public static void writeHtmlFooter(FileWriter writer) {

        try {
            writer.write("\n" + "    <div id=\"templatemo_footer\">");
            writer.write("\n" + "        <div class=\"container\">");
            writer.write("\n" + "            <div class=\"row\">");
            writer.write("\n" + "                <div class=\"col-md-12 text-center\">");
            writer.write("\n" + "                    <p>Copyright &copy; 2017 Example Ltd</p>");
            writer.write("\n" + "                </div>");
            writer.write("\n" + "            </div>");
            writer.write("\n" + "        </div>");
            writer.write("\n" + "    </div>");
            // jQuery is listed first because bootstrap.js and the lightbox plugin are written
            // after it and depend on it being loaded already.
            writer.write("\n" + "    <script src=\"js/jquery-2.1.4.min.js\"></script>");
            writer.write("\n" + "    <script src=\"js/modernizr.js\"></script>");
            writer.write("\n" + "    <script src=\"js/bootstrap.js\"></script>");
            writer.write("\n" + "    <script src=\"js/tabs.js\"></script>");
            writer.write("\n" + "    <script src=\"js/jquery.lightbox.js\"></script>");
            writer.write("\n" + "    <script src=\"js/templatemo_custom.js\"></script>");
            writer.write("\n" + "    <script type=\"text/javascript\" src=\"js/scripts.js\"></script>");
            writer.write("\n" + "</body>");
            writer.write("\n" + "");
            writer.write("\n" + "</html>");
        } catch (IOException io) {
            System.out.println("Exception encountered when trying to create new file under profile.");
        }

    }

    // Returns the tenth whitespace separated token; the field argument is not used.
    public static String getTokenValue(String iostatLine, int field) {
        // Tokens are split on whitespace. With fewer than ten tokens the result is null, and with
        // more the tenth is still returned: "a b c d e f g h i j k" gives "j".
        String value = null;
        Map tokenTable = new HashMap();
        Map startPositionTokenTable = new HashMap();

        try {
            try {
                StringTokenizer tok = new StringTokenizer(iostatLine);

                tokenTable.clear();
                int colCnt = 0;
                // value is assigned only when the count reaches exactly 10, so later tokens cannot
                // replace it.
                while (tok.hasMoreTokens()) {
                    String tmp = tok.nextToken();
                    colCnt++;
                    if (colCnt == 10) {
                        value = tmp;
                    }
                }
            } catch (NoSuchElementException e) {
                System.out.println("An exception occured in getTokenValue");
                value = null;
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the step from point i to point cts. For xa {0, 10, 20}, i 0 and cts 1, the result is
     * 10. At the last index, or when cts is out of range, it measures from xa[i] to max+min
     * instead: with max 100 and min 0, i 2 gives 80. When totalIntervals exceeds xa.length, the
     * end point is scaled: incrementCnt 4 gives round(3*100/4) = 75, so the result is 55. i must
     * be a valid index.
     */
    public static int interpolateValue(int[] xa,
            int i,
            int cts,
            int totalIntervals,
            int min,
            int max,
            double incrementCnt) {

        int lineVal;
        if (i != xa.length - 1 && cts < xa.length) {
            lineVal = xa[cts] - xa[i];
        } else {
            lineVal = max + min - xa[i];
            if (totalIntervals > xa.length) {
                int intVal = scaleInterval(xa.length, incrementCnt, max, min);
                lineVal = intVal - xa[i];
            }
        }
        return lineVal;
    }

    // Scales a count by max / increment and shifts it by min.
    private static int scaleInterval(double count, double incrementCnt, int max, int min) {
        // For count 3, max 100, incrementCnt 4 and min 0, the result is round(75.0) = 75. The
        // double result is rounded to a long and then narrowed to int.
        return (int) Math.round(count * max / incrementCnt + min);
    }

    // Returns null when the font has no attributes.
    public static AttributedString makeAttributedString(String txt, FontInfo font) {
        AttributedString ret = null;
        // The attributes come from FontInfo.getTipMap. With a non-empty map, an empty txt throws
        // IllegalArgumentException from the AttributedString constructor.
        if (font.getTipMap() != null) {
            ret = new AttributedString(txt, font.getTipMap());
        }
        return ret;
    }

    /**
     * Returns 0 for null text. Without font attributes it uses the FontMetrics width. With
     * attributes it lays the text out with the given render context and rounds the width of the
     * layout bounds. An empty string with attributes throws from AttributedString or TextLayout.
     */
    public static int measureTextWidth(String text, FontInfo fontInfo, FontRenderContext fontInfoRender, FontMetrics metrics) {
        int len;
        if (text == null) {
            len = 0;
        } else {
            AttributedString at = makeAttributedString(text, fontInfo);
            if (at == null) {
                len = metrics.stringWidth(text);
            } else {
                TextLayout layout = new TextLayout(at.getIterator(), fontInfoRender);
                len = (int) Math.round(layout.getBounds().getWidth());
            }
        }
        return len;
    }

    /**
     * Without attributes this returns FontMetrics.getHeight, which includes leading. With
     * attributes it returns the rounded ascent plus descent, which excludes leading, so the same
     * text can measure a little shorter on the attributed path.
     */
    public static int measureTextHeight(String text, FontInfo fontInfo, FontRenderContext fontInfoRender, FontMetrics metrics) {
        int len;
        if (text == null) {
            len = 0;
        } else {
            AttributedString at = makeAttributedString(text, fontInfo);
            if (at == null) {
                len = metrics.getHeight();
            } else {
                TextLayout layout = new TextLayout(at.getIterator(), fontInfoRender);
                len = Math.round(layout.getAscent() + layout.getDescent());
            }
        }
        return len;
    }

    // Signed base 10 logarithm of the magnitude; zero maps to zero.
    public static double log10Value(double d) {
        if (d == 0.0) {
            return 0.0;
        }
        // The sign is applied to the log of the magnitude: -1000 gives -3 and 1000 gives 3.
        if (d < 0.0) {
            return -(Math.log(Math.abs(d)) / Math.log(10.0));
        }
        return Math.log(d) / Math.log(10.0);
    }

    /**
     * Undoes log10Value for magnitudes of 1 and above: 3 gives 1000 and -3 gives -1000, while 0
     * stays 0.
     */
    public static double pow10Value(double d) {
        if (d == 0.0) {
            return 0.0;
        }
        if (d < 0.0) {
            return -Math.pow(10.0, -d);
        } else {
            return Math.pow(10.0, d);
        }
    }

    /**
     * When the formatter shows no fraction digits and the value's integer part fits in an int, it
     * is replaced by the locale's integer formatter, which rounds half-even with grouping. For
     * example, 12345.6 in a US locale gives 12,346. Larger values keep the caller's formatter.
     */
    private static String formatWithNumberFormat(Locale l, NumberFormat fmt, Double d) {
        String ret = "";
        if (fmt.getMaximumFractionDigits() == 0) {
            long l1 = d.longValue();
            if (l1 > Integer.MAX_VALUE || l1 < Integer.MIN_VALUE) {
                ret = fmt.format(d);
            } else {
                fmt = NumberFormat.getIntegerInstance(l);
                ret = fmt.format(d);
            }
        } else {
            ret = fmt.format(d);
        }
        return ret;
    }

    /**
     * Rules are tried in a fixed order: explicit fmt, log scale, axis NumberFormat, custom
     * formatter, integer mode, then fixed decimals. In integer mode, 1234.5 in a US locale gives
     * 1,234 (half-even), and values beyond the int range are written with Long.toString, without
     * grouping. The last rule uses exactly digitCount decimals, so 2 gives 3.14 for 3.14159 and
     * 2.00 for 2.
     */
    public static String formatValue(Locale l, AxisRange axisRange, NumberFormat fmt, Double d, boolean isIntegerFmt, int digitCount) {
        String ret = "";
        if (fmt != null) {
            return fmt.format(d);
        }
        NumberFormat nf = axisRange.getFormatter();
        CustomFormatter axisFormatter = axisRange.getFormatOptions();
        boolean isLogScale = axisRange.isLogarithmic();
        long l1 = d.longValue();
        if (isLogScale) {
            ret = DurationFormatter.formatDuration(axisRange.getPrefix(), axisRange.getSuffix(), d);
        } else if (nf != null) {
            ret = formatWithNumberFormat(l, nf, d);
        } else if (axisFormatter != null) {
            d.doubleValue();
            // The custom formatter's label is returned as it stands; the value d plays no part in
            // the result on this path.
            ret = axisFormatter.getLabel();
        } else if (isIntegerFmt) {
            if (l1 > Integer.MAX_VALUE || l1 < Integer.MIN_VALUE) {
                ret = Long.toString(l1);
            } else {
                NumberFormat numberFormat = NumberFormat.getIntegerInstance(l);
                ret = numberFormat.format(d);
            }
        } else {
            NumberFormat defaultFmt = NumberFormat.getInstance(l);
            defaultFmt.setMaximumFractionDigits(digitCount);
            defaultFmt.setMinimumFractionDigits(digitCount);
            ret = defaultFmt.format(d);
        }
        return ret;
    }

    /**
     * Unlike formatValue, this checks the custom formatter before the axis NumberFormat, so an
     * axis with both set gives different text from the two methods.
     */
    public static String formatNumber(Locale l,
            AxisRange axisRange,
            Double d) {
        String ret = "";
        NumberFormat nf = axisRange.getFormatter();
        CustomFormatter axisFormatter = axisRange.getFormatOptions();
        boolean isLogScale = axisRange.isLogarithmic();
        if (isLogScale) {
            ret = DurationFormatter.formatDuration(axisRange.getPrefix(), axisRange.getSuffix(), d);
        } else if (axisFormatter != null) {
            d.doubleValue();
            ret = axisFormatter.getLabel();
        } else if (nf != null) {
            ret = formatWithNumberFormat(l, nf, d);
        } else {
            // The fallback drops the fraction and prints the result as a double: 3.7 gives 3.0,
            // and 10000000.4 gives 1.0E7.
            ret = Double.toString(d.longValue());
        }
        return ret;
    }

    // Append a tagged entry in the output area.
    public static void appendFormattedEntry(ChartArea chartArea,
            ChartState cState,
            String code,
            int indentLevel,
            int potentialScroll,
            int action,
            int id) {

        // A disabled chart area leaves both the buffer and the note untouched. When enabled, the
        // entry is appended to cState.buffer and the note is replaced by the whole buffer, so the
        // note always holds every entry appended so far for that state.
        if (chartArea.isEnabled()) {
            String entry = ChartArea.buildClipPath(code,
                    indentLevel,
                    potentialScroll,
                    action,
                    id);
            cState.buffer.append(entry);
            chartArea.setNote(cState.buffer.toString());
        }
    }

    // Draw the button and return the dimension including its shadow.
    public static Dimension drawButton(Graphics2D tm,
            ChartArea chartArea,
            int x,
            int y,
            ButtonSpec buttonRec) {

        // For a label of 100 by 30 with automatic sizing, the button is 120 by 36. The shadow size
        // is round(0.54) = 1, and the border size is round(1.08) = 1, raised to 2. The shadow
        // ellipse is offset by 2 and the highlight ellipse by 1, and the method returns 121 by 37.
        TextLabel2 textRec = buttonRec.getLegendText();
        Color buttonColor = buttonRec.getPrimaryColor();

        // Compute the size of the label and of the button itself.
        Dimension labelSize = computeLabelSize(tm, buttonRec);
        Dimension buttonSize = computeButtonSize(tm, buttonRec);
        int shadowSize = computeShadowSize((int) buttonSize.getHeight());
        int borderSize = computeBorderSize((int) buttonSize.getHeight());

        // Create the ellipses we draw the button from.
        Ellipse2D.Double buttonEllipse = new Ellipse2D.Double(x, y, buttonSize.getWidth(), buttonSize.getHeight());
        Ellipse2D.Double shadowEllipse = new Ellipse2D.Double(x + borderSize, y + borderSize, buttonSize.getWidth(), buttonSize.getHeight());
        Ellipse2D.Double buttonHighlightEllipse = new Ellipse2D.Double(x + shadowSize, y + shadowSize, buttonSize.getWidth(), buttonSize.getHeight());

        // Create colors based on the button color
        Color darkColor = buttonColor.darker();
        Color brightColor = buttonColor.brighter();

        // The highlight is the part of the button not covered by the
        // offset highlight ellipse.
        Area outerArea = new Area(buttonEllipse);
        Area buttonHighlightArea = new Area(buttonHighlightEllipse);
        Area shadowArea = new Area(shadowEllipse);
        // The XOR followed by the intersection leaves the part of the button not covered by the
        // offset ellipse: a crescent along the top-left edge, as wide as shadowSize.
        buttonHighlightArea.exclusiveOr(outerArea);
        buttonHighlightArea.intersect(outerArea);

        // Lay down the drop shadow.
        tm.setColor(darkColor);
        // The shadow is filled before any rendering hints are changed, so it is drawn under the
        // hints active on entry.
        tm.fill(shadowArea);

        RenderingHints savedRenderingHints = null;

        savedRenderingHints = tm.getRenderingHints();

        if (chartArea.isEnabled()) {
            if (buttonRec.getTitle() != null) {
                String labelKey = "";
                if (textRec != null) {
                    labelKey = textRec.getText();
                }
                labelKey += "_button_highlight";
                RenderingHints renderingHints = savedRenderingHints;
                // With a label text of OK, the label key becomes OK_button_highlight. With no
                // label it is just _button_highlight. setRenderingHints replaces all hints with
                // this object.
                renderingHints.put(RecordingGraphics2D.labelKey, labelKey);
                renderingHints.put(RecordingGraphics2D.groupKey, buttonRec.getTitle());
                tm.setRenderingHints(renderingHints);
            }
        }

        tm.setColor(buttonColor);
        // Drawing order matters: the base ellipse covers most of the shadow, and the bright
        // crescent is painted on top of the base.
        tm.fill(outerArea);
        tm.setColor(brightColor);
        tm.fill(buttonHighlightArea);

        // Get the dimension of the label and then position the label.
        int labelX = (int) Math.round(x + buttonSize.getWidth() / 2.0 - labelSize.getWidth() / 2.0 + 2.0);
        // The label is centred horizontally and shifted 2 pixels right. Its baseline sits a third
        // of the label height below the button centre: for a button at (10, 20) of 120 by 36 and a
        // 100 by 30 label, the label is drawn at (22, 48).
        int labelY = (int) Math.round(y + buttonSize.getHeight() / 2.0 + labelSize.getHeight() / 3.0);

        // Now draw the button text label.
        if (textRec != null) {
            tm.setColor(textRec.getColor());
            if (chartArea.isEnabled()) {
                if (buttonRec.getTitle() != null) {
                    // The same hints object is reused, so the label key set for the highlight is
                    // still present while the text is drawn; only the group key is set again.
                    RenderingHints tmpRenderingHints = savedRenderingHints;
                    tmpRenderingHints.put(RecordingGraphics2D.groupKey, buttonRec.getTitle());
                    tm.setRenderingHints(tmpRenderingHints);
                }
            }
            if (textRec.getAttributes() != null) {
                AttributedString nextAtStr = new AttributedString(textRec.getText(), textRec.getAttributes());
                TextLayout layout = new TextLayout(nextAtStr.getIterator(), tm.getFontRenderContext());
                layout.draw(tm, labelX, labelY);
            } else {
                tm.setColor(textRec.getColor());
                tm.drawString(textRec.getText(), labelX, labelY);
            }
        }

        // The size grows by shadowSize, the same amount getButtonDimension adds, so layout code
        // gets matching sizes from both methods.
        return new Dimension((int) buttonSize.getWidth() + shadowSize, (int) buttonSize.getHeight() + shadowSize);
    }

    public static Dimension getButtonDimension(Graphics2D tm, ButtonSpec buttonRec) {
        // The button size plus the shadow offset.
        Dimension buttonSize = computeButtonSize(tm, buttonRec);
        // Computes the button and label sizes the same way drawButton does, without drawing, so it
        // can be used to reserve space first.
        int shadowOffset = computeShadowSize((int) buttonSize.getHeight());
        Dimension retDim = new Dimension((int) buttonSize.getWidth() + shadowOffset,
                (int) buttonSize.getHeight() + shadowOffset);
        return retDim;
    }

    private static Dimension computeButtonSize(Graphics2D tm, ButtonSpec buttonRec) {

        // Compute the dimension of the button itself.
        int buttonWidth = buttonRec.getDashCount();
        // A negative dash or gap count means the size is automatic: 1.2 times the label dimension.
        // Zero is kept as a zero size, not replaced.
        int buttonHeight = buttonRec.getGapCount();

        Dimension labelSize = computeLabelSize(tm, buttonRec);
        // If the dimension has not be specified then set it based
        // on the size required by the label
        if (buttonWidth < 0) {
            buttonWidth = (int) Math.round(1.2 * labelSize.getWidth());
        }

        if (buttonHeight < 0) {
            buttonHeight = (int) Math.round(1.2 * labelSize.getHeight());
        }

        return new Dimension(buttonWidth, buttonHeight);
    }

    private static int computeShadowSize(int buttonHeight) {
        // This is 1.5 percent of the height, at least 1: a height of 36 gives 1, and a height of
        // 200 gives 3.
        int shadowSize = (int) Math.round((double) buttonHeight * 0.015);
        if (shadowSize <= 1) {
            shadowSize = 1;
        }
        return shadowSize;
    }

    private static int computeBorderSize(int buttonHeight) {
        // This is 3 percent of the height, at least 2: a height of 36 gives 2, and a height of 200
        // gives 6.
        int borderSize = (int) Math.round((double) buttonHeight * 0.03);
        if (borderSize <= 2) {
            borderSize = 2;
        }
        return borderSize;
    }

    private static Dimension computeLabelSize(Graphics2D tm, ButtonSpec buttonRec) {
        int labelHeight = 0;
        int labelWidth = 0;

        TextLabel2 textRec = buttonRec.getLegendText();
        if (textRec != null) {
            // Storing the metrics on the label is required before the measure calls, because
            // measureLabelWidth and measureLabelHeight read labelRec.metrics when the label has no
            // attributes. With no label the size is 0 by 0.
            textRec.metrics = tm.getFontMetrics(textRec.getFont());
            labelHeight = measureLabelHeight(textRec, tm.getFontRenderContext());
            labelWidth = measureLabelWidth(textRec, tm.getFontRenderContext());
        }

        return new Dimension(labelWidth, labelHeight);
    }

    public static void throwChtError(String num, String text) throws ChtException {
        // Always throws. The message is the CHT-500 catalog text followed directly by num, a
        // colon, a space and text.
        throw new ChtException(new StringBuffer().append(ChartMessages.getMessage("CHT-500")).append(num).append(": ").append(text).toString());
    }

    // Create an attributed string from the label's attributes, or null when it has none.
    private static AttributedString makeLabelString(TextLabel2 labelRec) {
        // Returns null when the label has no attributes, which sends the measure methods to the
        // plain FontMetrics path.
        AttributedString at = null;

        if (labelRec.getAttributes() != null) {
            at = new AttributedString(labelRec.getText(), labelRec.getAttributes());
        }
        return at;
    }

    // Width of the label text in pixels.
    public static int measureLabelWidth(TextLabel2 labelRec, FontRenderContext fontInfoRender) {
        // Returns 0 for null text. labelRec.metrics must already be set, as computeLabelSize does,
        // when the label has no attributes.
        int len = 0;
        if (labelRec.getText() != null) {
            AttributedString at = makeLabelString(labelRec);
            if (at == null) {
                len = labelRec.metrics.stringWidth(labelRec.getText());
            } else {
                TextLayout layout = new TextLayout(at.getIterator(), fontInfoRender);
                len = (int) Math.round(layout.getBounds().getWidth());
            }
        }
        return len;
    }

    // Height of the label text in pixels.
    public static int measureLabelHeight(TextLabel2 labelRec, FontRenderContext fontInfoRender) {
        // Like measureTextHeight, the plain path includes the font's leading, while the attributed
        // path uses ascent plus descent only.
        int len = 0;
        if (labelRec.getText() != null) {
            AttributedString at = makeLabelString(labelRec);
            if (at == null) {
                len = labelRec.metrics.getHeight();
            } else {
                TextLayout layout = new TextLayout(at.getIterator(), fontInfoRender);
                len = Math.round(layout.getAscent() + layout.getDescent());
            }
        }
        return len;
    }

    /**
     * The scale is 10 to the power digits+1, so one more decimal than digits is kept:
     * roundTo(3.14159, 2) gives 3.142. The product goes through float, so only about seven
     * significant digits survive.
     */
    public static double roundTo(final double value,
            final int digits) {
        final double rounder = Math.pow(10.0, digits + 1);
        final int rounded = Math.round((float) (value * rounder));
        // Math.round(float) saturates at Integer.MAX_VALUE for large positive products, and in
        // that case the value is returned unrounded.
        if (rounded == Integer.MAX_VALUE) {
            return (value);
        } else {
            return (rounded / rounder);
        }
    }

    public static int ceilDiv(int x, int y) {
        // A zero divisor returns 0 instead of throwing. For positive operands the result rounds
        // up: 7 and 2 give 4, while 6 and 2 give 3.
        if (y == 0) {
            return 0;
        }
        int a = x / y;
        if (x % y != 0) {
            a++;
        }
        return a;
    }

    public static boolean hasFraction(double x) {
        // The cast truncates toward zero, so 2.5 leaves 0.5 and returns true, while -3.0 leaves 0
        // and returns false.
        double y = x - (int) x;
        if (y != 0.0) {
            return true;
        }
        return false;
    }

    // Whether the button has more items than the given value.
    public static boolean hasMoreThan(ButtonSpec b, int n) {
        // A null spec counts as having no items. Otherwise the length of getLabels() is compared,
        // so that array must be non-null.
        if (b == null) {
            return false;
        }
        if (b.getLabels().length > n) {
            return true;
        }
        return false;
    }

    /**
     *  Converts the alpha value of a color to a string.
     *
     *@param  color  The color to be tested for alpha.
     *@return        String representation of the alpha (null if color is opaque)
     */
    public static String alphaString(Color color) {
        // The alpha is scaled to the range 0 to 1: 128 gives about 0.502, and 0 gives 0.0.
        int alpha = color.getAlpha();
        if (alpha == 255) return null;
        else return (String.valueOf((double) alpha / 255.0));
    }

    /**
     *  Converts the Java color to a hex string.
     *
     *@param  color  Java color to be converted.
     *@return        String of the form #rrggbb.
     */
    public static String colorToHex(Color color) {
        // Each channel becomes two lowercase hex digits, so Color(255, 128, 0) gives #ff8000. The
        // alpha channel is left out; alphaString reports it separately.
        StringBuffer buffy = new StringBuffer("#");
        // ignore the alpha value here
        buffy.append(byteToHex(color.getRed()));
        buffy.append(byteToHex(color.getGreen()));
        buffy.append(byteToHex(color.getBlue()));
        return (buffy.toString());
    }

    /**
     *  Converts a byte to two HEX digits.
     *
     *@param  bite  Byte to be converted into HEX digits.
     *@return       String with two HEX digits.
     */
    public static String byteToHex(int bite) {
        // The high digit is bite / 16 and the low digit is bite % 16: 128 gives "80", and 255
        // gives "ff". The extra % 16 on the high digit wraps values above 255 instead of producing
        // a third digit.
        StringBuffer buffy = new StringBuffer();
        buffy.append(hexDigit(bite / 16 % 16));
        buffy.append(hexDigit(bite % 16));
        return (buffy.toString());
    }

    /**
     *  Conversion from a single integer digit to its HEX equivalent.
     *
     *@param  digit  Digit to be converted.
     *@return        HEX equivalent string.
     */
    private static String hexDigit(int digit) {
        // Digits 10 to 15 map to lowercase letters. Any value outside 0 to 15 falls to the default
        // and gives "0", which cannot happen for color channels in the range 0 to 255.
        switch (digit) {
            case 0:
                return "0";
            case 1:
                return "1";
            case 2:
                return "2";
            case 3:
                return "3";
            case 4:
                return "4";
            case 5:
                return "5";
            case 6:
                return "6";
            case 7:
                return "7";
            case 8:
                return "8";
            case 9:
                return "9";
            case 10:
                return "a";
            case 11:
                return "b";
            case 12:
                return "c";
            case 13:
                return "d";
            case 14:
                return "e";
            case 15:
                return "f";
            default:
                return "0";
        }
    }
}
