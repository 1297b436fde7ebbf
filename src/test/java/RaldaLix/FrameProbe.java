package RaldaLix;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Child-JVM entry for the display tests: runs RaldaLix_2.main on a thread with the first argument
 * typed on standard input (the rest are main's arguments), then prints the titles of the frames that
 * are showing (once their number holds) and halts the JVM, since a display entry leaves the program
 * waiting at its menu.
 */
public final class FrameProbe {

    public static void main(String[] args) throws Exception {
        System.setIn(new ByteArrayInputStream(args[0].getBytes(StandardCharsets.UTF_8)));
        String[] mainArgs = new String[args.length - 1];
        System.arraycopy(args, 1, mainArgs, 0, mainArgs.length);
        Thread program = new Thread(() -> RaldaLix_2.main(mainArgs));
        program.setDaemon(true);
        program.start();
        long end = System.currentTimeMillis() + 120000;
        int showing = 0;
        while (showing == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            for (Frame frame : Frame.getFrames()) {
                if (frame.isShowing()) {
                    showing++;
                }
            }
        }
        // then wait until the number of frames showing has held for two seconds
        for (int last = -1, steady = 0; steady < 4 && System.currentTimeMillis() < end; Thread.sleep(500)) {
            showing = 0;
            for (Frame frame : Frame.getFrames()) {
                if (frame.isShowing()) {
                    showing++;
                }
            }
            steady = showing == last ? steady + 1 : 0;
            last = showing;
        }
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing()) {
                System.out.println("FRAME SHOWING: " + frame.getTitle() + " " + frame.getComponentCount());
            }
        }
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }
}
