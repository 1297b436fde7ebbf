/*
 * Drives the program's text menu through standard input and checks what each entry leaves behind.
 * For display entries that is the windows shown, reported by FrameProbe in a child JVM; otherwise
 * it is the images and exported values written under the temporary working directory. Graph checks
 * go beyond existence: image requires a fixed 1200×300 size, and peakColumn finds where the blue
 * data line peaks, so a test can tell which samples were drawn and in what order. Every menu
 * session ends with Q; the display runs are halted by FrameProbe instead.
 */
package RaldaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Menu entries typed at the prompt, each checked on the windows it leaves open or the files it writes. */
class MenuTest {

    private static final String ARCHIVE = ProgramRun.resource("archive").toString();

    @TempDir
    Path work;

    /**
     * Runs one menu session on the given archive and requires exit code 0. Every caller ends its
     * input with Q.
     */
    private ProgramRun menu(String input, String archive) throws Exception {
        ProgramRun run = ProgramRun.run(work, input, "-i", archive);
        assertEquals(0, run.exitCode, run.output);
        return run;
    }

    /** The folders made under gif/ or data/, by name: the chart's first date, then the epoch second. */
    private List<Path> subdirs(String top) {
        // Sorting by name orders the folders by their first chart date, so a zoomed folder
        // starting at 10:59:00 sorts after one starting at the archive's 10:58:30.
        return Arrays.stream(work.resolve(top).toFile().listFiles()).map(File::toPath).sorted().collect(Collectors.toList());
    }

    private static List<String> values(Path dataFile) throws Exception {
        // Keeps the text after the last ", " of each line, so "Mon Jan 15 10:59:30 UTC 2024 ,
        // 14.0" gives "14.0".
        return Files.readAllLines(dataFile).stream().map(line -> line.substring(line.lastIndexOf(", ") + 2))
                .collect(Collectors.toList());
    }

    private static int frames(ProgramRun run) {
        // FrameProbe prints one FRAME SHOWING line per visible frame. Split with limit -1 keeps a
        // trailing empty piece, so pieces minus one is the count even when the output ends with
        // the marker.
        return run.output.split("FRAME SHOWING:", -1).length - 1;
    }

    private static BufferedImage image(Path file) throws Exception {
        BufferedImage image = ImageIO.read(file.toFile());
        assertNotNull(image, file.toString());
        // The peak fractions the tests compare are taken relative to this fixed width.
        assertEquals(1200, image.getWidth(), file.toString());
        assertEquals(300, image.getHeight(), file.toString());
        return image;
    }

    /** Where the blue data line is highest, as a fraction of the image width (-1: no line). */
    private static double peakColumn(BufferedImage image) {
        int top = Integer.MAX_VALUE;
        int column = -1;
        for (int x = 0; x < image.getWidth(); x++) {
            // Only rows above the best so far are scanned, so a later column wins only when its
            // blue pixel is strictly higher; on a tie the leftmost column stays. A pixel counts as
            // blue when red and green are below 80 and blue is above 180.
            for (int y = 0; y < Math.min(top, image.getHeight()); y++) {
                int rgb = image.getRGB(x, y);
                if ((rgb >> 16 & 0xff) < 80 && (rgb >> 8 & 0xff) < 80 && (rgb & 0xff) > 180) {
                    top = y;
                    column = x;
                }
            }
        }
        // When no pixel matches, column stays -1 and the result is negative, which the tests check
        // with >= 0.
        return column / (double) image.getWidth();
    }

    /**
     * Entry 1 runs under FrameProbe because it opens windows and leaves the menu waiting instead
     * of exiting.
     */
    @Test
    void displayEntryOpensItsGraphWindows() throws Exception {
        // run queue and block queue; the archive has no wait queue
        assertEquals(2, frames(ProgramRun.probeFrames(work, "1\n", "-i", ARCHIVE)));
    }

    @Test
    void devicePromptRefusesAWrongNameAndAsksAgain() throws Exception {
        // After sdx is refused, the device prompt must appear again after the refusal message; sda
        // then opens seven windows.
        ProgramRun run = ProgramRun.probeFrames(work, "5\nsdx\nsda\n", "-i", ARCHIVE);
        int refused = run.output.indexOf("You Did Not Specify a Valid Device Name.");
        assertTrue(refused > 0, run.output);
        assertTrue(run.output.indexOf("Specify A Case Sensitive Device Name to View", refused) > 0, run.output);
        assertEquals(7, frames(run), run.output);
    }

    @Test
    void gcWritesTheCpuGifs() throws Exception {
        menu("GC\nQ\n", ARCHIVE);
        Path gif = subdirs("gif").get(0);
        // Exactly eight files: the CPU graphs listed below, each read and size-checked.
        assertEquals(8, gif.toFile().list().length);
        for (String name : new String[] {"Run_Queue", "Block_Queue", "Cpu_Idle", "Cpu_System", "Cpu_User", "Cpu_Wa",
                "Cpu_Interrupts", "Context_Switches"}) {
            image(gif.resolve("OSWg_OS_" + name + ".gif"));
        }
        // run queue 2,1,14,3,2,1: the peak is the third of six samples, 2/5 across the plot
        assertEquals(0.4, peakColumn(image(gif.resolve("OSWg_OS_Run_Queue.gif"))), 0.04);
    }

    @Test
    void xExportsTheArchiveValuesEachTime() throws Exception {
        // Two X entries make two data folders, and both must hold the full archive values, so an
        // export leaves the data unchanged for the next one.
        menu("X\nX\nQ\n", ARCHIVE);
        List<Path> exports = subdirs("data");
        assertEquals(2, exports.size());
        for (Path data : exports) {
            assertEquals(List.of("2.0", "1.0", "14.0", "3.0", "2.0", "1.0"), values(data.resolve("cpu/RunQueue.data")));
            assertEquals("2.4", values(data.resolve("disk/sda_WA.data")).get(0));
            assertEquals("4012344.0", values(data.resolve("memory/MemoryFree.data")).get(0));
            // The NFS operations file is found by the u01 part of its name, and its first value
            // must be 25.0.
            File[] ops = data.resolve("nfs").toFile().listFiles((dir, name) -> name.contains("u01") && name.endsWith("_OpsPerSecs.data"));
            assertEquals(1, ops.length, data.toString());
            assertEquals("25.0", values(ops[0].toPath()).get(0));
        }
    }

    @Test
    void zoomNarrowsTheGraphTimeScaleAndBaselineRestoresIt() throws Exception {
        // The 12:00:00 begin is outside the archive and is refused. The next two dates, 10:59:00
        // and 11:00:30, set the zoom. GC and X then run zoomed, B returns to the baseline, and the
        // last X exports all six values.
        ProgramRun run = menu("Z\nJan 15 12:00:00 2024\nJan 15 10:59:00 2024\nJan 15 11:00:30 2024\nGC\nX\nB\nX\nQ\n", ARCHIVE);
        assertTrue(run.output.contains("The Date You Entered Was Not Between the Valid Start and End Times."), run.output);
        // zoomed run queue 1,14,3: the peak is now in the middle of the plot
        Path gif = subdirs("gif").get(0);
        assertEquals(0.5, peakColumn(image(gif.resolve("OSWg_OS_Run_Queue.gif"))), 0.04);
        // the zoomed folders are named after the zoom's begin time, the baseline one after the archive's start
        List<Path> exports = subdirs("data");
        // The baseline export is named after the archive's first date, which sorts before
        // Jan15105900_, so it is exports.get(0) and the zoomed export is get(1).
        assertTrue(gif.getFileName().toString().startsWith("Jan15105900_"), gif.toString());
        assertTrue(exports.get(1).getFileName().toString().startsWith("Jan15105900_"), exports.toString());
        assertEquals(List.of("1.0", "14.0", "3.0"), values(exports.get(1).resolve("cpu/RunQueue.data")));
        assertEquals(6, values(exports.get(0).resolve("cpu/RunQueue.data")).size());
    }

    @Test
    void lSendsTheNextGraphFilesToItsDirectory() throws Exception {
        Path elsewhere = work.resolve("elsewhere");
        // L sets the folder for the graph entries that follow, so GM and GC both write there and
        // gif/ stays empty.
        menu("L\n" + elsewhere + "\nGM\nGC\nQ\n", ARCHIVE);
        image(elsewhere.resolve("OSWg_OS_Memory_Free.gif"));
        image(elsewhere.resolve("OSWg_OS_Run_Queue.gif"));
        assertEquals(0, work.resolve("gif").toFile().list().length);
    }

    @Test
    void aGifThatCannotBeSavedFailsAloneAndTheMenuGoesOn() throws Exception {
        // on Unix L's directory is made without its parents, so no GIF can be saved there
        ProgramRun run = menu("L\n" + work.resolve("no/such") + "\nGC\nGM\nQ\n", ARCHIVE);
        assertTrue(run.output.contains("Cannot create " + work.resolve("no/such")), run.output);
        // The prompt appears before each of the four entries L, GC, GM and Q. Four prompts show
        // that both failed graph entries returned to the menu.
        assertEquals(4, run.output.split("Please Select an Option:", -1).length - 1, run.output);
    }

    @Test
    void lThenGnOrGfWritesIntoTheLDirectory() throws Exception {
        Path net = work.resolve("net"), nfs = work.resolve("nfs");
        // Each session sets its own L folder, one for the network graphs and one for the NFS
        // graphs.
        menu("L\n" + net + "\nGN\nQ\n", ARCHIVE);
        menu("L\n" + nfs + "\nGF\nQ\n", ARCHIVE);
        assertTrue(Files.exists(net.resolve("OSWg_tcp_in_segs.jpg")));
        // TcpOutRsts 300..320 grows by more each interval, so the resets-sent graph peaks at its end
        assertEquals(1.0, peakColumn(image(net.resolve("OSWg_tcp_resets_sent.jpg"))), 0.1);
        assertTrue(nfs.toFile().list((dir, name) -> name.startsWith("OSW_NFS_")).length > 0);
        // Neither graph entry writes a report: analysis/ exists but must be empty.
        assertEquals(0, work.resolve("analysis").toFile().list().length);
    }

    @Test
    void gnDrawsTheModernNetstatLayout() throws Exception {
        // The newer netstat layout lists the eth0, eth1 and lo interfaces, and each link graph
        // must contain a blue line.
        menu("GN\nQ\n", ProgramRun.resource("archive-netstat-modern").toString());
        Path gif = subdirs("gif").get(0);
        for (String nic : new String[] {"eth0", "eth1", "lo"}) {
            assertTrue(peakColumn(image(gif.resolve("OSWg_link_" + nic + "_rx_ok.jpg"))) >= 0, nic);
        }
        image(gif.resolve("OSWg_tcp_in_segs.jpg"));
    }

    @Test
    void gpWritesTheProcessProfileBesideItsPage() throws Exception {
        // GP reads its page template from src/pro.htm relative to the working directory, so the
        // project's template is copied into work/src.
        Files.copy(Paths.get("src/pro.htm"), Files.createDirectory(work.resolve("src")).resolve("pro.htm"));
        ProgramRun run = menu("GP\n!lgwr\n4711\nQ\n", ARCHIVE);
        // The !lgwr line makes the program print the listing line for pid 4712; 4711 then picks
        // the process whose profile is drawn into a 4711 folder.
        assertTrue(run.output.contains("4712               1.75    ora_lgwr_ORCL"), run.output);
        Path profile = subdirs("gif").get(0).resolve("4711");
        String page = Files.readString(profile.resolve("pro.htm"));
        for (String name : new String[] {"CPU_PERCENT_USER", "CPU_PERCENT_SYSTEM", "CPU_PERCENT_TOTAL",
                "MEMORY_PERCENT_TOTAL", "RPS", "WPS"}) {
            // Each of the six graphs must have a blue line and be named by an img tag in the page,
            // which sits in the same folder.
            assertTrue(peakColumn(image(profile.resolve(name + ".gif"))) >= 0, name);
            assertTrue(page.contains("<img src=\"" + name + ".gif\">"), page);
        }
    }

    @Test
    void gpAfterAnotherGraphCommandWritesIntoThatCommandsFolder() throws Exception {
        Files.copy(Paths.get("src/pro.htm"), Files.createDirectory(work.resolve("src")).resolve("pro.htm"));
        // GC first creates the gif sub-folder, and GP's 4711 profile folder must then be found
        // inside the first sub-folder by name.
        menu("GC\nGP\n4711\nQ\n", ARCHIVE);
        Path profile = subdirs("gif").get(0).resolve("4711");
        assertTrue(Files.exists(profile.resolve("pro.htm")));
        image(profile.resolve("RPS.gif"));
    }
}
