/*
 * Keeps a last position, a comma-joined number list and a way to turn an AWT Shape into SVG path
 * text. Each setCoordinates variant overwrites the position pair with two of its arguments, some
 * shifted or halved. setCoordinatesWithFloats passes its float array to appendFloats, which
 * rebuilds pathData; setIntRanges and setDoubleRanges reach appendFloats with a null array.
 * setShape and setShapeAlt walk the shape's segments with a PathIterator and build an M/L/Q/C/Z
 * command string.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.text.DecimalFormat;

// Records drawing parameters; shapes are converted to SVG-style path syntax
public final class SvgPathWriter {
  /**
   * Each setter replaces both lastX and lastY together.
   */
  private long lastX;
  private long lastY;
  /**
   * Stays null until appendFloats receives a non-null array.
   */
  private String pathData = null;
  private DecimalFormat decimalFormat = new DecimalFormat();

  public SvgPathWriter() {
    this.decimalFormat.setMaximumFractionDigits(2);
  }

  // Keeps the third and fourth arguments as the current position
  public final void setCoordinates(int x, int y, int x2, int y2, String unit, String name) {
    this.lastX = (long) x2;
    this.lastY = (long) y2;
  }

  /**
   * Here the min and max arguments become the x and y of the position.
   */
  public final void setCoordinates(String name, int count, int avg, long min, long max) {
    this.lastX = min;
    this.lastY = max;
  }

  public final void setCoordinates(String name, String unit, int startIdx, int endIdx,
                                    int baseline, int limit, String metric, String unit2) {
    this.lastX = (long) baseline;
    this.lastY = (long) limit;
  }

  public final void setCoordinatesOffset(int height, int width, int offset, int scale,
                                          int start, int end, String unit1, String unit2) {
    // Offset and scale are each shifted by one: offset 4 and scale 9 give a position of (5, 10).
    this.lastX = offset + 1;
    this.lastY = scale + 1;
  }

  public final void setCoordinatesRaw(int x, int y, int x2, int y2, int idx, int val,
                                       String unit1, String unit2) {
    this.lastX = x2;
    this.lastY = y2;
  }

  // Half-scale coordinates
  public final void setCoordinatesHalf(int scaleX, int scaleY, int x, int y,
                                        String xLabel, String yLabel, float scale) {
    // Integer division truncates toward zero: x = 7 gives 3 and x = -7 gives -3.
    this.lastX = x / 2;
    this.lastY = y / 2;
  }

  // Half-scale coordinates
  public final void setCoordinatesHalfRaw(int w, int h, int x, int y,
                                           String xLabel, String yLabel) {
    this.lastX = x / 2;
    this.lastY = y / 2;
  }

  public final void setCoordinatesWithFloats(int a, int b, int c, int d,
                                              String label1, String label2,
                                              float offset, float[] data, float scale) {
    // Only data and scale reach appendFloats, so a null array leaves pathData as it was.
    appendFloats(data, scale);
  }

  // Stores the values as a comma-separated list
  private void appendFloats(float[] data, float threshold) {
    if (data != null) {
      // Reset on each call, so a new non-null array replaces the earlier list instead of extending
      // it.
      this.pathData = "";
      // Every element but the last gets a trailing comma, so {1, 2, 3} gives "1.0,2.0,3.0". An
      // empty non-null array gives an empty string.
      for (int i = 0; i < data.length - 1; i++) {
        // Concatenation uses Java's float-to-string form: 0.5f gives 0.5, and 1e-5f gives 1.0E-5.
        this.pathData += data[i];
        this.pathData += ",";
      }
      if (data.length > 0) {
        this.pathData += data[data.length - 1];
      }
    }
    if (threshold != 0.0F) {
      Float.toString(threshold);
    }
  }

  public final void setIntRanges(String title, String unit1, int[] starts, int[] ends,
                                  int count, String xLabel, String yLabel, float dash) {
    setIntData(starts, ends, count, xLabel, yLabel, dash, null, 0.0F);
  }

  public final void setDoubleRanges(String title, String unit1, double[] starts, double[] ends,
                                     int[] startIdx, int[] endIdx, int count,
                                     String xLabel, String yLabel, float dash) {
    setDoubleData(starts, ends, startIdx, endIdx, count, xLabel, yLabel, dash, null, 0.0F);
  }

  private void setIntData(int[] starts, int[] ends, int count, String xLabel, String yLabel,
                           float dash, float[] threshold, float thresholdVal) {
    // A null array makes appendFloats skip the join, so pathData keeps its earlier value.
    appendFloats(null, 0.0F);
  }

  private void setDoubleData(double[] starts, double[] ends, int[] startIdx, int[] endIdx,
                              int count, String xLabel, String yLabel,
                              float dash, float[] threshold, float thresholdVal) {
    appendFloats(null, 0.0F);
  }

  public final void setShape(String title, String unit, Shape shape, String format, String param5) {
    toPathString(shape);
  }

  public final void setShapeAlt(String param1, Shape shape, String param3, String param4) {
    toPathString(shape);
  }

  // Convert Shape to SVG path string
  private static String toPathString(Shape shape) {
    // A null transform gives the shape's untransformed coordinates; a null shape throws
    // NullPointerException here.
    PathIterator iterator = shape.getPathIterator(null);
    return pathIteratorToString(iterator);
  }

  // Convert PathIterator to SVG path string
  private static String pathIteratorToString(PathIterator iterator) {
    StringBuffer sb = new StringBuffer();
    // Six slots hold the largest segment, a cubic curve with three points; other segment types
    // fill only the first two or four slots.
    float[] coords = new float[6];

    // Each command starts with a space, so a path with moveTo(0,0), lineTo(2,3) and closePath
    // yields " M 0.0 0.0 L 2.0 3.0 Z".
    while (!iterator.isDone()) {
      int segType = iterator.currentSegment(coords);
      switch (segType) {
        case PathIterator.SEG_MOVETO:
          sb.append(" M ").append(coords[0]).append(" ").append(coords[1]);
          break;
        case PathIterator.SEG_LINETO:
          sb.append(" L ").append(coords[0]).append(" ").append(coords[1]);
          break;
        case PathIterator.SEG_QUADTO:
          sb.append(" Q ").append(coords[0]).append(" ").append(coords[1])
            .append(" ").append(coords[2]).append(" ").append(coords[3]);
          break;
        case PathIterator.SEG_CUBICTO:
          sb.append(" C ").append(coords[0]).append(" ").append(coords[1])
            .append(" ").append(coords[2]).append(" ").append(coords[3])
            .append(" ").append(coords[4]).append(" ").append(coords[5]);
          break;
        case PathIterator.SEG_CLOSE:
          sb.append(" Z");
          break;
        default:
          break;
      }
      // Each segment is read before the iterator advances, and the loop ends once isDone reports
      // that no segments remain.
      iterator.next();
    }
    return sb.toString();
  }
}
