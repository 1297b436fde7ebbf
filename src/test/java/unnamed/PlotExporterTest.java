/*
 * Draws charts through PlotExporter and checks the result in one of three ways: pixels of the
 * image file a call writes into the temporary directory, a Robot screen capture of a shown frame,
 * or the ChartPanel held by the frame the call opens. chartOf finds that frame by comparing
 * Frame.getFrames() before and after the call. Pixel checks all go through count, which tests
 * 24-bit RGB values against a predicate. Frames are closed after each test, so frames opened by
 * one test do not pile up during later ones.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.*;
import java.util.function.IntPredicate;
import java.util.function.IntToDoubleFunction;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Charts drawn through PlotExporter as RaldaLix_2 and PerfGraphReporter call it (needs a display: xvfb-run). */
class PlotExporterTest {
    /**
     * Plain 24-bit RGB values, compared against pixels whose alpha count has masked off; GRAY is
     * 192 in every channel and is the plot background.
     */
    static final int GRAY = 0xc0c0c0, BLUE = 0x0000ff, GREEN = 0x00ff00, RED = 0xff0000, BLACK = 0;
    @TempDir File dir;

    @AfterEach
    void closeFrames() { PlotExporter.closeAllFrames(); }

    /**
     * The start fields are year, zero-based month, day, hour, minute and second, so the default is
     * 10:00:00 on January 5, 2024; dates(60, 30000) gives 60 dates 30 s apart, spanning 29.5
     * minutes.
     */
    static ArrayList dates(int n, long step, int... start) {
        int[] s = start.length > 0 ? start : new int[] {2024, 0, 5, 10, 0, 0};
        long t0 = new GregorianCalendar(s[0], s[1], s[2], s[3], s[4], s[5]).getTimeInMillis();
        ArrayList d = new ArrayList();
        // i * step is a long product, so 400 daily steps of 86400000 ms do not overflow.
        for (int i = 0; i < n; i++) d.add(new Date(t0 + i * step));
        return d;
    }

    static ArrayList values(int n, IntToDoubleFunction f) {
        ArrayList v = new ArrayList();
        for (int i = 0; i < n; i++) v.add(f.applyAsDouble(i));
        return v;
    }

    /**
     * i / 5.0 runs up to 11.8 radians over the 60 samples, so the line crosses the plot almost
     * twice.
     */
    static final ArrayList SINE = values(60, i -> 50 + 30 * Math.sin(i / 5.0)); // 20..80

    /** Runs a plot job and returns the chart held by the frame it made. */
    static ChartPanel chartOf(Runnable job) {
        // Only a frame missing from this snapshot counts as new; its first component is taken to
        // be the chart.
        Set<Frame> before = new HashSet<>(Arrays.asList(Frame.getFrames()));
        job.run();
        for (Frame f : Frame.getFrames()) if (!before.contains(f)) return (ChartPanel) f.getComponent(0);
        // fail throws; returning its value only satisfies the return type.
        return fail("no frame");
    }

    static String stdout(Runnable job) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer before it is read.
        System.setOut(new PrintStream(buf, true));
        // The old stream goes back in finally, so a throwing job cannot leave System.out captured
        // for later tests.
        try { job.run(); } finally { System.setOut(old); }
        return buf.toString();
    }

    static int count(BufferedImage im, int x0, int y0, int x1, int y1, IntPredicate rgb) {
        int n = 0;
        // The rectangle is half-open, [x0, x1) by [y0, y1), and the alpha byte is masked off
        // before each test.
        for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) if (rgb.test(im.getRGB(x, y) & 0xffffff)) n++;
        return n;
    }

    /** Last row that is mostly plot background. */
    static int plotBottom(BufferedImage im) {
        int w = im.getWidth(), b = -1;
        // b is overwritten on every matching row, so it ends on the lowest row where more than
        // half the pixels are exact GRAY; it stays -1 if no row matches.
        for (int y = 0; y < im.getHeight(); y++) if (count(im, 0, y, w, y + 1, c -> c == GRAY) > w / 2) b = y;
        return b;
    }

    /** First and last y tick of an axis as drawn. */
    static String span(AxisBundle axis) {
        Vector t = axis.tickBuilder.tickValues;
        return ((Number) t.get(0)).doubleValue() + ".." + ((Number) t.get(t.size() - 1)).doubleValue();
    }

    @Test
    void saveSingleSeriesPlotWritesAJpegOfFullSizeWithTheBlueLineAcrossThePlot() throws Exception {
        PlotExporter.saveSingleSeriesPlot("hostA", "cpu/busy", dates(60, 30000), SINE, "CPU", "% busy", true, true, 0, 0,
                dir.getPath(), false, false, true);
        BufferedImage im = ImageIO.read(new File(dir, "cpubusy"));
        assertEquals(1200, im.getWidth());
        assertEquals(300, im.getHeight());
        // Blue must beat the mean of red and green by more than 100: pure blue scores 255, gray
        // 192 scores 0. This lets blended shades of the line pass.
        IntPredicate blue = c -> (c & 0xff) - ((c >> 16) + ((c >> 8) & 0xff)) / 2 > 100;
        // Near-192 red and blue channels must cover more than 120000 of the 360000 pixels, a third
        // of the image.
        assertTrue(count(im, 0, 0, 1200, 300, c -> Math.abs((c & 0xff) - 192) < 10 && Math.abs((c >> 16) - 192) < 10) > 120000,
                "plot background");
        int columnsWithLine = 0;
        // Of the 1080 columns from 60 to 1139, more than 1050 must hold some blue.
        for (int x = 60; x < 1140; x++) if (count(im, x, 0, x + 1, 300, blue) > 0) columnsWithLine++;
        assertTrue(columnsWithLine > 1050, "line in " + columnsWithLine + " columns");
    }

    @Test
    void showSingleSeriesPlotShowsTheChartInAFrameOrSavesADecodableGif() throws Exception {
        ChartPanel shown = chartOf(() -> PlotExporter.showSingleSeriesPlot("hostA", "x", dates(60, 30000), SINE, "CPU", "t",
                true, false, 0, 0, dir.getPath(), false, false, true));
        Frame frame = (Frame) shown.getParent();
        assertTrue(frame.isShowing());
        assertEquals(1210, frame.getWidth());
        int bluePixels = 0;
        // Painting happens after the call returns, so the capture is retried every 100 ms for up
        // to 5 s, stopping once 500 exact-blue pixels appear.
        for (int i = 0; i < 50 && bluePixels < 500; i++) {
            Thread.sleep(100);
            BufferedImage shot = new Robot().createScreenCapture(new Rectangle(shown.getLocationOnScreen(), shown.getSize()));
            bluePixels = count(shot, 0, 0, shot.getWidth(), shot.getHeight(), c -> c == BLUE);
        }
        assertTrue(bluePixels >= 500, "chart painted in the frame");
        // With these flags the chart is only shown; nothing is written.
        assertEquals(0, dir.list().length);
        PlotExporter.closeAllFrames();
        // After closeAllFrames the frame is no longer displayable, so it has been disposed.
        assertFalse(frame.isDisplayable());

        // With these flags the frame stays hidden and a GIF is written under the given name at
        // 1000 by 250.
        ChartPanel saved = chartOf(() -> PlotExporter.showSingleSeriesPlot("hostA", "OSWg_OS_Cpu_Idle.gif", dates(60, 30000),
                SINE, "CPU", "t", true, true, 0, 0, dir.getPath(), true, false, true));
        assertFalse(saved.getParent().isShowing());
        File gif = new File(dir, "OSWg_OS_Cpu_Idle.gif");
        // GIF files open with the signature "GIF8".
        assertEquals("GIF8", new String(Files.readAllBytes(gif.toPath()), 0, 4, "US-ASCII"));
        BufferedImage im = ImageIO.read(gif);
        assertEquals(1000, im.getWidth());
        assertEquals(250, im.getHeight());
        assertTrue(count(im, 0, 0, 1000, 250, c -> c == BLUE) > 800);
        assertTrue(count(im, 0, 0, 1000, 250, c -> c == GRAY) > 100000);
    }

    /** Each series in its colour, and the legend drawn below the time labels, not over them. */
    @Test
    void twoAndThreeSeriesPlotsDrawEverySeriesAndTheLegendBelowTheTimeLabels() throws Exception {
        // low runs 10 to 16 and mid 50 to 60, so each series keeps its own band.
        ArrayList d = dates(60, 30000), low = values(60, i -> 10 + i % 7), mid = values(60, i -> 50 + i % 11);
        PlotExporter.showTwoSeriesPlot("hostA", "two", d, SINE, low, "Percent Busy", "Throughput", "t", true, true, 0, 0,
                dir.getPath(), false, false, true);
        PlotExporter.showThreeSeriesPlot("hostA", "three", d, SINE, low, mid, "User", "System", "Total", "t", true, true, 0, 0,
                dir.getPath(), false, false, true);
        for (String name : new String[] {"two", "three"}) {
            BufferedImage im = ImageIO.read(new File(dir, name));
            int bottom = plotBottom(im), labelsEnd = 0;
            // labelsEnd becomes the lowest row below the plot with any black pixel in x 5 to 119;
            // stopping before row 296 and starting at x 5 keeps the image border out.
            for (int y = bottom + 3; y < 296; y++) if (count(im, 5, y, 120, y + 1, c -> c == BLACK) > 0) labelsEnd = y; // inside the border
            assertTrue(labelsEnd > bottom + 10, "time labels under the plot");
            for (int colour : name.equals("two") ? new int[] {BLUE, GREEN} : new int[] {BLUE, GREEN, RED}) {
                // Each colour needs more than 300 pixels between row 40 and the plot bottom.
                assertTrue(count(im, 0, 40, 1200, bottom, c -> c == colour) > 300, name + " series " + colour);
                int legendTop = 300;
                // The scan climbs from row 299, so legendTop ends on the highest row below the
                // plot that holds the colour; 300 means none was found.
                for (int y = 299; y > bottom + 2; y--) if (count(im, 0, y, 1200, y + 1, c -> c == colour) > 0) legendTop = y;
                assertTrue(legendTop < 300, name + " legend entry " + colour);
                assertTrue(legendTop > labelsEnd, name + " legend at " + legendTop + " over labels ending at " + labelsEnd);
            }
        }
    }

    /** A constant 50 sits mid-plot on the 0-100 percent axis (not on an axis from the data). */
    @Test
    void percentPlotsSpanZeroToHundred() throws Exception {
        ArrayList fifty = values(60, i -> 50);
        for (boolean percent : new boolean[] {true, false}) {
            String name = "fifty" + percent;
            PlotExporter.showSingleSeriesPlot("h", name, dates(60, 30000), fifty, "S", "t", percent, true, 0, 0,
                    dir.getPath(), false, false, true);
            BufferedImage im = ImageIO.read(new File(dir, name));
            int top = -1, bottom = plotBottom(im), line = -1;
            // top is the first row with more than 600 of the 1200 pixels GRAY, and line is the
            // first row that is more than half BLUE.
            for (int y = 0; y < bottom && top < 0; y++) if (count(im, 0, y, 1200, y + 1, c -> c == GRAY) > 600) top = y;
            for (int y = 0; y < 300 && line < 0; y++) if (count(im, 0, y, 1200, y + 1, c -> c == BLUE) > 600) line = y;
            // On the percent axis the line must be within 3 px of the plot's middle; without it
            // the assert requires it not to be there.
            assertEquals(percent, Math.abs(line - (top + bottom) / 2) <= 3, "50 at " + line + " in " + top + ".." + bottom);
        }
        ChartPanel two = chartOf(() -> PlotExporter.showTwoSeriesPlot("h", "two", dates(60, 30000), SINE,
                values(60, i -> 300 + 10 * (i % 7)), "Percent Busy", "Throughput", "t", true, true, 0, 0, dir.getPath(), false, false, true));
        // Throughput values from 300 to 360 get their own axis, with ticks running from 290 to
        // 370.
        assertEquals("0.0..100.0", span(two.currentSeries.primaryStyle));
        assertEquals("290.0..370.0", span(two.currentSeries.secondaryStyle)); // throughput keeps its own axis
        ChartPanel three = chartOf(() -> PlotExporter.showThreeSeriesPlot("h", "three", dates(60, 30000), SINE, SINE, SINE,
                "u", "s", "t", "t", true, true, 0, 0, dir.getPath(), false, false, true));
        assertEquals("0.0..100.0", span(three.currentSeries.primaryStyle));
    }

    @Test
    void aChartErrorPrintsTheBundleMessageAndWritesNothing() {
        ResourceBundle b = ResourceBundle.getBundle("oracle.charts.internal.Messages");
        // 55 dates for 60 values: the first and last dates are dropped, leaving 53.
        String out = stdout(() -> PlotExporter.saveSingleSeriesPlot("h", "err", dates(55, 30000), SINE, "CPU", "t", true, true,
                0, 0, dir.getPath(), false, false, true));
        // The expected text joins the bundle's prefix, the method name, the series name, the
        // bundle's reason and the counts (60 > 53).
        assertTrue(out.contains(b.getString("CHT-500") + "setYSeries(): " + b.getString("CHT-100") + " \"CPU\" "
                + b.getString("CHT-230") + " (60 > 53)"), out);
        // Empty date and value lists must print the CHT-150 message instead.
        out = stdout(() -> PlotExporter.showSingleSeriesPlot("h", "err", new ArrayList(), new ArrayList(), "CPU", "t", true, true,
                0, 0, dir.getPath(), false, false, true));
        assertTrue(out.contains(b.getString("CHT-150")), out);
        // Neither failed call leaves a file behind.
        assertEquals(0, dir.list().length);
    }

    /** Trimming keeps [first, last) when last > first; save drops one leading date, or both ends for a larger surplus. */
    @Test
    void datesThatReachTheChart() {
        // 64 dates against 60 values from 0 to 59, so the value at index i is i.
        ArrayList d = dates(64, 30000), v = values(60, i -> i);
        // Bounds 2 and 10 keep dates 2 through 9 and values 2 through 9, eight of each.
        ChartPanel c = chartOf(() -> PlotExporter.showSingleSeriesPlot("h", "a", d, v, "S", "t", false, true, 2, 10,
                dir.getPath(), false, false, true));
        assertArrayEquals(d.subList(2, 10).toArray(), c.layoutState.dates);
        assertArrayEquals(new double[] {2, 3, 4, 5, 6, 7, 8, 9}, ((DataSeries) c.currentSeries.xPoints.get(0)).yValues);
        // Here last is not above first, so no trimming happens and all 64 dates reach the chart.
        c = chartOf(() -> PlotExporter.showSingleSeriesPlot("h", "b", d, v, "S", "t", false, true, 10, 2,
                dir.getPath(), false, false, true));
        assertArrayEquals(d.toArray(), c.layoutState.dates);
        // 61 dates for 60 values is one surplus date, and only the first one is dropped.
        c = chartOf(() -> PlotExporter.saveSingleSeriesPlot("h", "c", new ArrayList(d.subList(0, 61)), v, "S", "t", false, true,
                0, 0, dir.getPath(), false, false, true));
        assertArrayEquals(d.subList(1, 61).toArray(), c.layoutState.dates);
        // 64 dates leave a surplus of 4, and the first and last dates are dropped, keeping dates 1
        // through 62.
        c = chartOf(() -> PlotExporter.saveSingleSeriesPlot("h", "d", d, v, "S", "t", false, true, 0, 0,
                dir.getPath(), false, false, true));
        assertArrayEquals(d.subList(1, 63).toArray(), c.layoutState.dates);
    }

    /** Every y label reads back as its tick value: fractional steps, an all-zero series, and thousands. */
    @Test
    void yLabelsShowTheTickStep() throws Exception {
        // The US locale parses labels with grouping commas, such as those at scale 100000.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        // Scales give values up to 0.0059, an all-zero series, and values up to 5900000.
        for (double scale : new double[] {0.0001, 0, 100000}) {
            ChartPanel c = chartOf(() -> PlotExporter.showSingleSeriesPlot("h", "y" + scale, dates(60, 30000),
                    values(60, i -> scale * i), "S", "t", false, true, 0, 0, dir.getPath(), false, false, true));
            TickBuilder tb = c.currentSeries.primaryStyle.tickBuilder;
            assertTrue(tb.tickValues.size() >= 4, "ticks " + tb.tickValues);
            for (int i = 0; i < tb.tickValues.size(); i++) {
                double value = ((Number) tb.tickValues.get(i)).doubleValue();
                // The tolerance is 1e-9 plus a billionth of the value, so large ticks are judged
                // relative to their size.
                assertEquals(value, nf.parse((String) tb.tickLabels.get(i)).doubleValue(), 1e-9 + value * 1e-9,
                        "labels " + tb.tickLabels);
            }
        }
    }

    /** The time axis labels the field that suits the span, at the sample where it changes. */
    @Test
    void timeAxisLabelsFollowTheDataSpan() throws Exception {
        // Each row lists the sample count, the step in ms, and two strings the label rows must
        // contain. For example, 400 daily samples from January 5 reach February 1 at sample 27,
        // and 2024 is a leap year, so January 1, 2025 is sample 362.
        Object[][] spans = {
            {30, 1000L, "SECOND: 10:00:00@0 10:00:05@5", "DAY_OF_MONTH: Jan 5, 2024@0"},
            {60, 30000L, "MINUTE: 10:00@0 10:05@10", "DAY_OF_MONTH: Jan 5, 2024@0"},
            {144, 600000L, "12 PM@12 2@24", "DAY_OF_MONTH: Jan 5, 2024@0 6@84"},
            {300, 3600000L, "DAY_OF_MONTH: 5@0 6@14 7@38", "MONTH: January 2024@0"},
            {400, 86400000L, "MONTH: January@0 February@27", "YEAR: 2024@0 2025@362"},
        };
        // axisLabels is a private field of AbstractBarPlot, so it is read through reflection.
        java.lang.reflect.Field f = AbstractBarPlot.class.getDeclaredField("axisLabels");
        f.setAccessible(true);
        for (Object[] s : spans) {
            ChartPanel c = chartOf(() -> PlotExporter.showSingleSeriesPlot("h", "t", dates((Integer) s[0], (Long) s[1]),
                    values((Integer) s[0], i -> i % 7), "S", "t", false, true, 0, 0, dir.getPath(), false, false, true));
            StringBuilder rows = new StringBuilder();
            // Each category becomes one line, "text:" followed by label@position pairs; 144
            // ten-minute samples from 10:00, for instance, put 12 PM at sample 12.
            for (Object o : ((TimeAxisLabels) f.get(c)).labelRows) {
                rows.append(((Category) o).text).append(":");
                for (Object a : ((Category) o).values) rows.append(' ').append(((Annotation) a).text).append('@').append(((Annotation) a).position);
                rows.append('\n');
            }
            assertTrue(rows.indexOf((String) s[2]) >= 0 && rows.indexOf((String) s[3]) >= 0, rows.toString());
        }
    }
}
