/*
 * Runs the program with command-line flags and no menu input, then checks the graph images under
 * gif/, the exported values under data/ and the reports under analysis/. The batch helper requires
 * exit code 0 and no menu prompt, so a flag that falls back to the interactive menu fails.
 * Exported run-queue lines read "date , value". The archive's six samples run every thirty seconds
 * from 10:58:30 to 11:01:00, which is where the counts of three and six below come from.
 */
package RaldaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The batch flags of the program, each run once and checked on the files it writes. */
class BatchTest {

    private static final String ARCHIVE = ProgramRun.resource("archive").toString();

    @TempDir
    Path work;

    /** The one sub-folder the program made under gif/ or data/. */
    private Path subdir(String top) {
        // listFiles returns null when the folder is missing, so the length check then fails with a
        // NullPointerException. Exactly one sub-folder is required, so a second graph or export
        // run shows up.
        File[] dirs = work.resolve(top).toFile().listFiles();
        assertEquals(1, dirs.length, top);
        return dirs[0].toPath();
    }

    private ProgramRun batch(String... args) throws Exception {
        ProgramRun run = ProgramRun.run(work, "", args);
        assertEquals(0, run.exitCode, run.output);
        assertFalse(run.output.contains("Please Select an Option"), run.output);
        return run;
    }

    /**
     * Reads the single data/ sub-folder, so it only works after exactly one export in this working
     * directory.
     */
    private List<String> runQueue() throws Exception {
        return Files.readAllLines(subdir("data").resolve("cpu/RunQueue.data"));
    }

    @Test
    void graphAndExportFlagsWriteTheMenuFilesThenExit() throws Exception {
        // Several graph flags and -X in one run must share a single gif/ sub-folder and a single
        // data/ sub-folder.
        batch("-i", ARCHIVE, "-GC", "-GM", "-GD", "-GN", "-GF", "-X");
        Path gif = subdir("gif");
        for (String name : new String[] {"OSWg_OS_Run_Queue.gif", "OSWg_OS_Memory_Free.gif", "OSWg_sda_OS_IO_PB.gif",
                "OSWg_tcp_in_segs.jpg"}) {
            assertNotNull(ImageIO.read(gif.resolve(name).toFile()), name);
        }
        // NFS graph names vary in the middle, so the file is matched by prefix and suffix and the
        // first match is read.
        File[] nfs = gif.toFile().listFiles((dir, name) -> name.startsWith("OSW_NFS_") && name.endsWith("Ops.jpg"));
        assertTrue(nfs.length > 0 && ImageIO.read(nfs[0]) != null);
        // Index 2 is the third sample, 10:59:30, which holds the run-queue peak of 14.
        assertEquals("Mon Jan 15 10:59:30 UTC 2024 , 14.0", runQueue().get(2));
        assertEquals(6, runQueue().size());
        assertTrue(Files.exists(subdir("data").resolve("memory/MemoryFree.data")));

        Path elsewhere = Files.createDirectory(work.resolve("elsewhere"));
        // With -L, the memory graph goes to the given folder, and gif/ still holds only the first
        // run's sub-folder.
        batch("-i", ARCHIVE, "-GM", "-L", elsewhere.toString());
        assertNotNull(ImageIO.read(elsewhere.resolve("OSWg_OS_Memory_Free.gif").toFile()));
        assertEquals(1, work.resolve("gif").toFile().list().length);
    }

    @Test
    void optionsFileRunsEachLineAsItsOwnEntry() throws Exception {
        Path out = Files.createDirectory(work.resolve("out"));
        // Each line of the options file is one entry with its own flags. The first line sets a
        // date range and keeps the default output; the second sends its graph to out.
        Path options = Files.writeString(work.resolve("options.txt"),
                "-6 -B Jan 15 10:59:00 2024 -E Jan 15 11:00:00 2024\n-7 -L " + out + "\n");
        batch("-i", ARCHIVE, "-F", options.toString());
        assertNotNull(ImageIO.read(subdir("gif").resolve("OSWg_OS_Run_Queue.gif").toFile()));
        assertTrue(Files.exists(out.resolve("OSWg_OS_Memory_Swap.gif")));
        // The -L of the second line must not carry over to the first, so out has no run-queue
        // graph.
        assertFalse(Files.exists(out.resolve("OSWg_OS_Run_Queue.gif")));
    }

    @Test
    void beginAndEndNarrowTheLoadedDates() throws Exception {
        // Begin and end are inclusive, so 10:59:00, 10:59:30 and 11:00:00 are exported.
        batch("-i", ARCHIVE, "-X", "-B", "Jan", "15", "10:59:00", "2024", "-E", "Jan", "15", "11:00:00", "2024");
        assertEquals(List.of("Mon Jan 15 10:59:00 UTC 2024 , 1.0", "Mon Jan 15 10:59:30 UTC 2024 , 14.0",
                "Mon Jan 15 11:00:00 UTC 2024 , 3.0"), runQueue());

        // A range wholly before the archive falls back to the archive's first date, so the report
        // starts at 10:58:30 and covers all six snapshots. This run has its own working folder,
        // hence the path early/analysis/early.
        ProgramRun early = ProgramRun.run(Files.createDirectory(work.resolve("early")), "", "-i", ARCHIVE, "-A", "early",
                "-B", "Jan", "15", "10:00:00", "2024", "-E", "Jan", "15", "10:30:00", "2024");
        assertTrue(early.output.contains("Defaulting to using the earliest date in the archive"), early.output);
        assertTrue(early.output.contains("The last date in the archive is: Mon Jan 15 11:01:00 UTC 2024"), early.output);
        String text = Files.readString(work.resolve("early/analysis/early/analysis.txt"));
        assertTrue(text.contains("Analysis begins:         Jan 15 10:58:30 2024"), text);
        assertTrue(text.contains("Snapshots analysed:      6"), text);

        ProgramRun invalid = ProgramRun.run(work, "", "-i", ARCHIVE, "-A",
                "-B", "Foo", "15", "10:59:00", "2024", "-E", "Jan", "15", "11:00:00", "2024");
        // The unknown month Foo makes the begin date invalid. The output must show both that
        // message and the one about an end time given without a begin time.
        assertTrue(invalid.output.contains("Invalid date: Foo 15 10:59:00 2024"), invalid.output);
        assertTrue(invalid.output.contains("You entered an end time but no begin time."), invalid.output);
    }

    @Test
    void startAndStopFilesBoundTheLoadedData() throws Exception {
        // Naming the same file as start and stop limits loading to that one file, whose three
        // samples end at 10:59:30.
        batch("-i", ARCHIVE, "-X", "-START", "node1_vmstat_24.01.15.1000.dat", "-STOP", "node1_vmstat_24.01.15.1000.dat");
        assertEquals(3, runQueue().size());
        assertTrue(runQueue().get(2).startsWith("Mon Jan 15 10:59:30"));

        // Without the flags the start.log / stop.log of the working directory apply.
        Path defaults = Files.createDirectory(work.resolve("defaults"));
        // Each log holds one file name on a line. Naming the 11:00 file in both gives its three
        // samples starting at 11:00:00.
        Files.writeString(defaults.resolve("start.log"), "node1_vmstat_24.01.15.1100.dat\n");
        Files.writeString(defaults.resolve("stop.log"), "node1_vmstat_24.01.15.1100.dat\n");
        assertEquals(0, ProgramRun.run(defaults, "", "-i", ARCHIVE, "-X").exitCode);
        // defaults is a separate working directory, so its data/ holds only this run's export.
        File sub = defaults.resolve("data").toFile().listFiles()[0];
        List<String> queue = Files.readAllLines(sub.toPath().resolve("cpu/RunQueue.data"));
        assertEquals(3, queue.size());
        assertTrue(queue.get(0).startsWith("Mon Jan 15 11:00:00"), queue.toString());
    }

    @Test
    void loaderFlagsReachTheLoaderAndTheAnalysis() throws Exception {
        // Each skip flag must stop the Parsing line for that file kind. "pidstat_" keeps its
        // underscore so it does not match the pidstatd files that -YES_PIDSTATD keeps.
        ProgramRun run = batch("-i", ARCHIVE, "-A", "lean", "-NO_PIDSTAT", "-YES_PIDSTATD", "-NO_IOSTAT", "-NO_TOP",
                "-NO_NETSTAT", "-NO_PS", "-NO_LINUX");
        for (String skipped : new String[] {"pidstat_", "iostat", "top", "netstat", "ps_"}) {
            assertFalse(run.output.contains("Parsing file node1_" + skipped), skipped + "\n" + run.output);
        }
        assertTrue(run.output.contains("Parsing file node1_pidstatd"), run.output);
        String text = Files.readString(work.resolve("analysis/lean/analysis.txt"));
        // With iostat and netstat skipped, the report must state that their data were missing.
        assertTrue(text.contains("No iostat data was available."), text);
        assertTrue(text.contains("No netstat data was available."), text);
        // -MEM_ALL lists the new processes of every snapshot (8.6)
        batch("-i", ARCHIVE, "-A", "all", "-MEM_ALL");
        text = Files.readString(work.resolve("analysis/all/analysis.txt"));
        assertTrue(text.contains("oracle     0.6       98000    rman"), text);
    }

    @Test
    void chmArchiveLoadsGraphsExportsAndAnalyses() throws Exception {
        // -CHM reads one CHM text file as the archive. Its four samples put 14.0 third, at
        // 10:58:40.
        batch("-i", ProgramRun.resource("chm/node1_chm.txt").toString(), "-CHM", "-GC", "-X", "-A", "chm");
        assertNotNull(ImageIO.read(subdir("gif").resolve("OSWg_OS_Run_Queue.gif").toFile()));
        assertEquals(4, runQueue().size());
        assertEquals("Mon Jan 15 10:58:40 UTC 2024 , 14.0", runQueue().get(2));
        String text = Files.readString(work.resolve("analysis/chm/analysis.txt"));
        assertTrue(text.contains("Archive version:         CHM"), text);
        assertTrue(text.contains("* Run queue was observed to be high"), text);
        assertTrue(text.contains("MEMORY          OK"), text);
    }

    @Test
    void analysisDirectoryFromFlagAndHiddenMenu() throws Exception {
        Path flagDir = Files.createDirectory(work.resolve("flag"));
        // -AL names the report folder directly, so analysis.txt lands in flagDir itself with no
        // name sub-folder.
        batch("-i", ARCHIVE, "-A", "-AL", flagDir.toString());
        assertTrue(Files.readString(flagDir.resolve("analysis.txt")).contains("Run queue was observed to be high"));

        Path menuDir = Files.createDirectory(work.resolve("menu"));
        // AL typed at the menu reads the folder from the next input line and announces it before A
        // writes there.
        ProgramRun menu = ProgramRun.run(work, "AL\n" + menuDir + "\nA\nQ\n", "-i", ARCHIVE);
        assertTrue(menu.output.contains("Analysis Files Will Be Placed In :   " + menuDir), menu.output);
        assertTrue(Files.exists(menuDir.resolve("analysis.txt")));
    }

    @Test
    void flagWithoutItsValuePrintsTheSyntaxMessage() throws Exception {
        // -L comes last with no value, so flag parsing fails. gif/ must exist, since list() would
        // otherwise be null, yet hold nothing, so -GC drew no graph.
        ProgramRun run = ProgramRun.run(work, "", "-i", ARCHIVE, "-GC", "-L");
        assertTrue(run.output.contains(">>> Failure to process input parameters. Please check syntax."), run.output);
        assertEquals(0, work.resolve("gif").toFile().list().length);
    }
}
