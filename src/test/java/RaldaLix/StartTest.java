package RaldaLix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path work;

    @Test
    void parsesTheArchiveAndShowsTheMenu() throws Exception {
        ProgramRun run = ProgramRun.run(work, "Q\n", "-i", ProgramRun.resource("archive").toString());
        assertTrue(run.output.contains("Parsing Completed."), run.output);
        assertTrue(run.output.contains("Enter GC to Generate All CPU Gif Files"), run.output);
        assertTrue(run.output.contains("Please Select an Option:"), run.output);
    }

    @Test
    void refusesAMissingArchiveOrOption() throws Exception {
        ProgramRun noOption = ProgramRun.run(work, "");
        assertTrue(noOption.output.contains("You must run the program with the -i option."), noOption.output);

        ProgramRun missing = ProgramRun.run(work, "", "-i", work.resolve("absent").toString());
        assertTrue(missing.output.contains("does not exist."), missing.output);

        ProgramRun noVmstat = ProgramRun.run(work, "", "-i", ProgramRun.resource("chm").toString());
        assertTrue(noVmstat.output.contains("does not contain vmstat files"), noVmstat.output);
    }
}
