/*
 * Runs the program's main entry end to end through ProgramRun, each time with a fresh temporary
 * working directory, and checks what it printed. The tests cover the start menu after a successful
 * parse, the messages for a missing option, a missing directory and a directory without vmstat
 * files, and a batch analysis over a copied archive. In that copy a stray text file was added and
 * two snapshot header lines were cut short, and the analysis must still finish with exit code 0
 * and count the remaining snapshots.
 */
package RaldaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path work;

    @Test
    void parsesTheArchiveAndShowsTheMenu() throws Exception {
        // A single line of input is typed so the menu prompt has an answer; only the text printed
        // up to the prompt is asserted.
        ProgramRun run = ProgramRun.run(work, "Q\n", "-i", ProgramRun.resource("archive").toString());
        assertTrue(run.output.contains("Parsing Completed."), run.output);
        assertTrue(run.output.contains("Enter GC to Generate All CPU Gif Files"), run.output);
        assertTrue(run.output.contains("Please Select an Option:"), run.output);
    }

    @Test
    void refusesAMissingArchiveOrOption() throws Exception {
        // No arguments at all and empty input.
        ProgramRun noOption = ProgramRun.run(work, "");
        assertTrue(noOption.output.contains("You must run the program with the -i option."), noOption.output);

        ProgramRun missing = ProgramRun.run(work, "", "-i", work.resolve("absent").toString());
        assertTrue(missing.output.contains("does not exist."), missing.output);

        // The chm resource is an existing directory with no vmstat files, so it reaches the check
        // after the existence check.
        ProgramRun noVmstat = ProgramRun.run(work, "", "-i", ProgramRun.resource("chm").toString());
        assertTrue(noVmstat.output.contains("does not contain vmstat files"), noVmstat.output);
    }

    @Test
    void passesOverAStrayFileAndTheSamplesWhoseTimestampLineIsTruncated() throws Exception {
        Path source = ProgramRun.resource("archive");
        Path archive = work.resolve("archive");
        // Files.walk lists each directory before its contents, so Files.copy creates every
        // directory before the files inside it are copied.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.copy(p, archive.resolve(source.relativize(p).toString()));
        }
        // Each pair names a data file and the time of one snapshot header in it. That header has
        // its time and year removed, leaving a truncated timestamp line.
        for (String[] cut : new String[][] {{"oswvmstat/node1_vmstat_24.01.15.1000.dat", "10:59:00"},
                                            {"oswiostat/node1_iostat_24.01.15.1100.dat", "11:00:30"}}) {
            Path file = archive.resolve(cut[0]);
            Files.writeString(file, Files.readString(file).replace("zzz ***Mon Jan 15 " + cut[1] + " UTC 2024", "zzz ***Mon Jan 15"));
        }
        // A non-data file placed among the vmstat files.
        Files.writeString(archive.resolve("oswvmstat/readme.txt"), "notes\n");
        // The -A run writes its report under analysis/<name> in the working directory, here
        // analysis/cut.
        ProgramRun run = ProgramRun.run(work, "", "-i", archive.toString(), "-A", "cut");
        assertEquals(0, run.exitCode, run.output);
        String text = Files.readString(work.resolve("analysis/cut/analysis.txt"));
        // The full archive gives six vmstat snapshots (see LoadDataTest), so five means only the
        // one whose vmstat header was cut was passed over.
        assertTrue(text.contains("Snapshots analysed:      5"), text);
    }
}
