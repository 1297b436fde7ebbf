/*
 * Runs a program entry point in a separate JVM and captures how it ended, so a test can exercise
 * code that exits the JVM itself. Each run uses the same java binary and classpath as the test,
 * with the working directory and arguments it is given, and with the given text written to
 * standard input. Standard output and standard error are merged into a log file, which is read
 * back after the child ends. A child that outlives the timeout is killed and fails the test.
 */
package RaldaLix;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs RaldaLix_2.main in a child JVM (main calls System.exit on several paths), in a given working
 * directory, with the given text typed on standard input.
 */
final class ProgramRun {

    /**
     * Exit status of the child JVM, valid only because the constructor is called after the process
     * has ended.
     */
    final int exitCode;
    /**
     * Everything the child wrote to stdout and stderr, in the order it was written, because the
     * two streams are merged.
     */
    final String output;

    private ProgramRun(int exitCode, String output) {
        this.exitCode = exitCode;
        this.output = output;
    }

    static Path resource(String name) {
        try {
            // The leading slash looks the name up from the classpath root. Converting the URL to a
            // Path assumes the resource is a plain file on disk.
            return Paths.get(ProgramRun.class.getResource("/" + name).toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    static ProgramRun run(Path workDir, String input, String... args) throws IOException, InterruptedException {
        return start("RaldaLix.RaldaLix_2", workDir, input, args);
    }

    /** Runs main under FrameProbe, which types the input itself and lists the frames left showing. */
    static ProgramRun probeFrames(Path workDir, String input, String... args) throws IOException, InterruptedException {
        // FrameProbe takes the text to type as its first argument, ahead of the program's own
        // arguments, so its standard input is left empty.
        List<String> probeArgs = new ArrayList<>();
        probeArgs.add(input);
        probeArgs.addAll(Arrays.asList(args));
        return start("RaldaLix.FrameProbe", workDir, "", probeArgs.toArray(new String[0]));
    }

    private static ProgramRun start(String mainClass, Path workDir, String input, String... args)
            throws IOException, InterruptedException {
        // English/US locale properties keep the child's formatted text in the English form that
        // the tests match.
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.language=en", "-Duser.country=US",
                "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        File log = workDir.resolve("program-output.txt").toFile();
        // Redirecting to a file means nothing has to drain a pipe while waitFor blocks, so a
        // chatty child cannot stall on a full buffer.
        Process process = new ProcessBuilder(command).directory(workDir.toFile())
                .redirectErrorStream(true).redirectOutput(log).start();
        // Closing the stream sends end-of-file, so a program that reads past the given text sees
        // end of input rather than waiting.
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        } catch (IOException closedEarly) {
            // the program may exit before it reads all input
        }
        // After 240 seconds the child is killed and the test fails, showing whatever the child
        // logged up to that point.
        if (!process.waitFor(240, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("program did not finish: " + Files.readString(log.toPath()));
        }
        return new ProgramRun(process.exitValue(), Files.readString(log.toPath()));
    }
}
