/*
 * Runs the whole program on the test archives, through menu input or batch flags, and checks the
 * analysis.txt and dashboard files it writes under a temporary working directory. Each test gets a
 * fresh directory, so analysisText can require exactly one report. The expected averages come from
 * the archive's run-queue samples 2, 1, 14, 3, 2, 1, taken all six at once or through a
 * three-sample window. The last test uses a second archive with the newer netstat layout to reach
 * the network status.
 */
package RaldaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Menu A, D and S and the batch flags -A, -D and -S on the test archive (run queue 14 on 4 cores at 10:59:30). */
class AnalysisTest {

    /**
     * Resolved once from the test resources; every test but the netstat one passes it with -i.
     */
    private static final String ARCHIVE = ProgramRun.resource("archive").toString();

    /**
     * A new empty directory for each test, used as the program's working directory, so analysis/
     * holds only this test's output.
     */
    @TempDir
    Path work;

    /** The only analysis.txt written under analysis/. */
    private String analysisText() throws Exception {
        // Fails, showing the matches, when there is no report or more than one, which also catches
        // a run that wrote a second report. Try-with-resources closes the stream from Files.walk.
        try (Stream<Path> files = Files.walk(work.resolve("analysis"))) {
            List<Path> found = files.filter(p -> p.endsWith("analysis.txt")).collect(Collectors.toList());
            assertEquals(1, found.size(), found.toString());
            return Files.readString(found.get(0));
        }
    }

    @Test
    void menuAnalysisReportsTheRunQueueAndNoQuietFinding() throws Exception {
        // A zoom first: Z "Does not change analysis dataset".
        ProgramRun run = ProgramRun.run(work, "Z\nJan 15 10:59:30 2024\nJan 15 11:00:30 2024\nA\nQ\n", "-i", ARCHIVE);
        assertEquals(0, run.exitCode, run.output);
        String text = analysisText();
        // The count must stay at all six snapshots after the zoom, and the average must be 23/6 =
        // 3.83, so A ignores the zoom. The high-run-queue finding follows from 14 being more than
        // 3 × 4 cores = 12.
        assertTrue(text.contains("Snapshots analysed:      6"), text);
        assertTrue(text.contains("CPU             WARNING"), text);
        assertTrue(text.contains("Run queue             average         3.83   maximum           14"), text);
        assertTrue(text.contains("* Run queue was observed to be high: more than 3 times the number of cpus."), text);
        assertTrue(text.contains("MEMORY          OK"), text);
        assertTrue(text.contains("No significant findings. Free memory is good."), text);
        assertTrue(text.contains("Page tables:             61234 kB"), text);
        assertTrue(text.contains("HugePages total/free/reserved: 512 / 100 / 20"), text);
        assertTrue(text.contains("I/O             OK"), text);
        assertTrue(text.contains("No significant findings. The device statistics are good."), text);
        assertTrue(text.contains("NETWORK         OK"), text);
        assertTrue(text.contains("No significant findings. The private interconnect is good."), text);
    }

    @Test
    void menuDashboardWritesThePageAndEveryImageItNames() throws Exception {
        // D builds the dashboard with no further input, then Q ends the menu so the process exits.
        ProgramRun run = ProgramRun.run(work, "D\nQ\n", "-i", ARCHIVE);
        assertEquals(0, run.exitCode, run.output);
        Path page;
        try (Stream<Path> files = Files.walk(work.resolve("analysis"))) {
            page = files.filter(p -> p.endsWith("dashboard.html")).findFirst().orElseThrow();
        }
        // analysis.txt must sit beside the dashboard folder that holds the page.
        assertTrue(Files.exists(page.getParent().resolve("../analysis.txt")));
        String html = Files.readString(page);
        assertTrue(html.contains("CPU Run Queue"), html);
        // Every src attribute under generated_files/ must name a readable image. ImageIO.read
        // returns null for a file it cannot decode, and the size check rejects images of 100
        // pixels or less on a side.
        Matcher images = Pattern.compile("src=\"(generated_files/[^\"]+)\"").matcher(html);
        int count = 0;
        while (images.find()) {
            BufferedImage image = ImageIO.read(page.getParent().resolve(images.group(1)).toFile());
            assertNotNull(image, images.group(1));
            assertTrue(image.getWidth() > 100 && image.getHeight() > 100, images.group(1));
            count++;
        }
        assertTrue(html.contains("generated_files/OSWg_OS_Run_Queue.jpg"), html);
        // At least ten images must be named, so a page with only a few img tags fails even if
        // those images decode.
        assertTrue(count >= 10, "images named: " + count);
    }

    @Test
    void menuSubsetAnalysesOnlyThatRange() throws Exception {
        ProgramRun run = ProgramRun.run(work, "S\nJan 15 10:59:30 2024\nJan 15 11:00:30 2024\nQ\n", "-i", ARCHIVE);
        assertEquals(0, run.exitCode, run.output);
        String text = analysisText();
        // Both ends of S's range are inclusive, giving 10:59:30, 11:00:00 and 11:00:30. The
        // average is (14+3+2)/3 = 6.33.
        assertTrue(text.contains("Analysis begins:         Jan 15 10:59:30 2024"), text);
        assertTrue(text.contains("Analysis ends:           Jan 15 11:00:30 2024"), text);
        assertTrue(text.contains("Snapshots analysed:      3"), text);
        // run queue 14, 3, 2
        assertTrue(text.contains("Run queue             average         6.33   maximum           14"), text);
    }

    @Test
    void batchAnalyseAndDashboardWriteIntoTheirTargetThenExit() throws Exception {
        // With -A and a name, the program writes into analysis/plain/ and exits without printing
        // the menu prompt. No dashboard folder is made without -D.
        ProgramRun analyse = ProgramRun.run(work, "", "-i", ARCHIVE, "-A", "plain");
        assertEquals(0, analyse.exitCode, analyse.output);
        assertFalse(analyse.output.contains("Please Select an Option"), analyse.output);
        assertTrue(Files.readString(work.resolve("analysis/plain/analysis.txt")).contains("Run queue was observed to be high"));
        assertFalse(Files.exists(work.resolve("analysis/plain/dashboard")));

        // -D writes the report as well as dashboard/dashboard.html and its generated images.
        ProgramRun dashboard = ProgramRun.run(work, "", "-i", ARCHIVE, "-D", "board");
        assertEquals(0, dashboard.exitCode, dashboard.output);
        assertTrue(Files.exists(work.resolve("analysis/board/analysis.txt")));
        assertTrue(Files.readString(work.resolve("analysis/board/dashboard/dashboard.html")).contains("OSWg_OS_Run_Queue.jpg"));
        assertNotNull(ImageIO.read(work.resolve("analysis/board/dashboard/generated_files/OSWg_OS_Run_Queue.jpg").toFile()));
        // the archive's three iostat devices: the third is the red line of the top-device graph
        BufferedImage top = ImageIO.read(work.resolve("analysis/board/dashboard/generated_files/OSWg_IO_Wait_Time.jpg").toFile());
        int red = 0;
        for (int x = 0; x < top.getWidth(); x++) {
            for (int y = 0; y < top.getHeight(); y++) {
                // Masking with 0xffffff drops the alpha byte, so only exact pure-red pixels count.
                // More than 1000 of them shows that the third device's line is drawn.
                red += (top.getRGB(x, y) & 0xffffff) == 0xff0000 ? 1 : 0;
            }
        }
        assertTrue(red > 1000, "red pixels: " + red);
    }

    @Test
    void batchSubsetAnalysesTheGivenRange() throws Exception {
        // -B and -E each take the month, day, time and year as four separate arguments. The range
        // is inclusive, so 10:59:00 to 11:00:00 covers three snapshots averaging 18/3 = 6, printed
        // without decimals.
        ProgramRun run = ProgramRun.run(work, "", "-i", ARCHIVE, "-S", "part",
                "-B", "Jan", "15", "10:59:00", "2024", "-E", "Jan", "15", "11:00:00", "2024");
        assertEquals(0, run.exitCode, run.output);
        String text = Files.readString(work.resolve("analysis/part/analysis.txt"));
        assertTrue(text.contains("Analysis begins:         Jan 15 10:59:00 2024"), text);
        assertTrue(text.contains("Snapshots analysed:      3"), text);
        // run queue 1, 14, 3
        assertTrue(text.contains("Run queue             average            6   maximum           14"), text);
    }

    @Test
    void netstatLayoutFindingsSetTheNetworkStatus() throws Exception {
        // UDP "packet receive errors" go from 0 to 7 in the archive's last interval
        ProgramRun run = ProgramRun.run(work, "", "-i", ProgramRun.resource("archive-netstat-modern").toString(), "-A", "net");
        assertEquals(0, run.exitCode, run.output);
        String text = Files.readString(work.resolve("analysis/net/analysis.txt"));
        // Three snapshots give two intervals, and only the second has a rise, so the finding
        // counts 1 of 2 and raises NETWORK to WARNING.
        assertTrue(text.contains("*ReceiveErrors was above 0 in 1 of 2 intervals."), text);
        assertTrue(text.contains("NETWORK         WARNING"), text);
    }
}
