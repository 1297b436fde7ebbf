/*
 * Draws a bar chart into an offscreen image and works out the pixel positions of its axes, bars,
 * fills, markers and time-axis labels. paint sizes a BufferedImage from the panel and passes its
 * graphics to drawChart, and the private helpers here supply the drawing and layout steps. The
 * helpers share layoutState, and most position maths uses the first series in layoutState.series,
 * so at least one series must exist. Results go into shared arrays: fileList and progress for
 * fills, imageLoader.counts for bars, and xPositions and scaledValues on each marker collection.
 * cacheFontMetrics fills the font metrics that computeTimeTicks later measures labels with.
 */
package unnamed;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Vector;

public abstract class AbstractBarPlot extends AnnotatedPanel {

   private Color baseColor = Color.black;
   private Color gridColor = Color.gray;
   private boolean isFlipped = false;
   private boolean removedLabel = false;
   private BufferedImage image = null;
   /**
    * Time-axis label state, holding the rows' start and end indices, flags and font metrics;
    * computeTimeTicks reads and rewrites it.
    */
   private TimeAxisLabels timeRenderer = new TimeAxisLabels(locale);
   /**
    * Set by cacheFontMetrics after its first full run, so the metrics are computed only once.
    */
   private boolean libLoaded = false;
   private CalendarHelper barLayout = new CalendarHelper();
   private double byteLoader = 10.0;
   /**
    * Rounded fill positions, one per record, written by fillPositions and fillValuePositions; it
    * must be at least as long as the records written.
    */
   private int[] fileList;
   /**
    * Unrounded fill positions matching fileList index by index.
    */
   private double[] progress;
   private Color buttonColor = Color.black;
   /**
    * Range that fillValuePositions uses to turn each date into a fraction; it must be set before
    * that method runs.
    */
   DateRange defDateRange = null;
   /**
    * Its counts array receives the rounded bar positions from placeBars, one per value.
    */
   private PlotState imageLoader = new PlotState();
   private AxisTitle axisLabels = new AxisTitle();
   private LabelStyle rollBandName = new LabelStyle();
   private boolean rollLabel = true;
   private DrawStyle antiAliasMode = new DrawStyle();
   private boolean bwPrint = true;
   /**
    * When true, the next paint rebuilds the offscreen image at the panel's current size and then
    * clears the flag.
    */
   private boolean autoWidth = false;
   private boolean showForward = true;
   /**
    * Only ever set to true, in updateSeriesFlag.
    */
   private boolean isLocked;
   /**
    * Rounded bar size of the first series, refreshed by getSeriesOrigin and by placeBars.
    */
   private int barOffset;
   private boolean drawOutline;
   private ChartText markerInfo;
   private LabelRenderer labelInfo;
   SeriesInfo currentSeries;
   SeriesInfo activePanel;
   /**
    * Shared layout: panel size, margins, dates and series. Note that height holds the panel width
    * and width holds the panel height, as set in paint.
    */
   ChartState layoutState;
   private boolean searchHasRun;
   /**
    * One DateFieldFormat per time-axis label row, indexed by row, as computeTimeTicks reads it.
    */
   private Vector labelVector;

   /**
    * Draws the value axes of every series on the sides their styles ask for
    */
   private void drawSeries(Graphics2D g2) {
      // When the model is recording, the axis drawing is wrapped in the cb_yaxis section. The
      // endSection below uses the same test, so begin and end always pair up.
      if (model.isActive()) {
         model.beginSection("cb_yaxis");
      }
      // The widest label span for each side is found once, before the loop, so every left axis and
      // every right axis uses the same width across all series.
      int leftScale = maxLabelSpan(true);
      int rightScale = maxLabelSpan(false);
      for (int x = 0; x < layoutState.series.size(); x++) {
         SeriesInfo panel;
         // Placement 2 passes both this test and the next one, so the axis is drawn with leftScale
         // and again with rightScale. Placement 0 gets only the left call and placement 1 only the
         // right.
         if ((panel = (SeriesInfo) layoutState.series.elementAt(x)).primaryStyle.axisPainter.axisStyle.getPlacement() == 2 || panel.primaryStyle.axisPainter.axisStyle.getPlacement() == 0) {
            panel.primaryStyle.axisPainter.drawAxis(g2, model, layoutState, axisLabels, 0, panel.primaryStyle.axisSpec.startOffset, panel.primaryStyle.axisSpec.endOffset, leftScale);
         }
         if (panel.primaryStyle.axisPainter.axisStyle.getPlacement() == 2 || panel.primaryStyle.axisPainter.axisStyle.getPlacement() == 1) {
            panel.primaryStyle.axisPainter.drawAxis(g2, model, layoutState, axisLabels, 0, panel.primaryStyle.axisSpec.startOffset, panel.primaryStyle.axisSpec.endOffset, rightScale);
         }
         // Only highlighted series draw their secondary axis, and they use the same placement
         // rules as the primary one.
         if (panel.highlighted) {
            if (panel.secondaryStyle.axisPainter.axisStyle.getPlacement() == 2 || panel.secondaryStyle.axisPainter.axisStyle.getPlacement() == 0) {
               panel.secondaryStyle.axisPainter.drawAxis(g2, model, layoutState, axisLabels, 0, panel.secondaryStyle.axisSpec.startOffset, panel.secondaryStyle.axisSpec.endOffset, leftScale);
            }
            if (panel.secondaryStyle.axisPainter.axisStyle.getPlacement() == 2 || panel.secondaryStyle.axisPainter.axisStyle.getPlacement() == 1) {
               panel.secondaryStyle.axisPainter.drawAxis(g2, model, layoutState, axisLabels, 0, panel.secondaryStyle.axisSpec.startOffset, panel.secondaryStyle.axisSpec.endOffset, rightScale);
            }
         }
      }
      if (model.isActive()) {
         model.endSection();
      }
   }

   /**
    * Draws the axis of the first series
    */
   private void drawBaseline(Graphics2D g2) {
      if (model.isActive()) {
         model.beginSection("cb_yaxis");
      }
      SeriesInfo panel;
      // With an empty series list, elementAt(0) throws ArrayIndexOutOfBoundsException.
      panel = (SeriesInfo) layoutState.series.elementAt(0);
      panel.primaryStyle.axisPainter.drawAxis(g2, layoutState, getBaseOffset(panel), panel.primaryStyle.axisSpec.axisValues, panel.primaryStyle.axisSpec.startOffset, panel.primaryStyle.axisSpec.endOffset);
      // Slice fills are painted while baseColor is still black or is the very object returned as
      // the first series' colour. The test uses ==, so a different but equal Color object does not
      // match.
      if (baseColor == Color.black || panel.primaryStyle.colorHolder.colorStyle.getColor() == baseColor) {
         paintSliceFills(g2, true);
      }
      if (model.isActive()) {
         model.endSection();
      }
   }

   /**
    * Draw Markers
    */
   private void drawMarkers(Graphics2D g2) {
      for (int x = 0; x < layoutState.series.size(); x++) {
         SeriesInfo newNode = (SeriesInfo) layoutState.series.elementAt(x);
         for (int y = 0; y < newNode.xPoints.size(); y++) {
            DataSeries cachedValues;
            // A collection counts as selected when selectedEnd is not -1. labelInfo is drawn once
            // for each selected collection across all series.
            if ((cachedValues = (DataSeries) newNode.xPoints.elementAt(y)).selectedEnd != -1) {
               labelInfo.draw(g2);
            }
         }
      }
   }

   /**
    * Paints the margins with the background colour
    */
   private void drawMargins(Graphics2D g2) {
      // Nothing is painted while the layout is not visible.
      if (!layoutState.visible) {
         return;
      }
      // Because paint swaps the two values, height here is the horizontal extent and width the
      // vertical one, and the rectangles below use them that way.
      int height = layoutState.height;
      int width = layoutState.width;
      g2.setColor(super.getBackground());
      // Bottom strip: it starts at vertical position width - marginBottom and spans the full
      // horizontal extent.
      g2.fillRect(0, layoutState.width - layoutState.marginBottom, height, layoutState.marginBottom);
      g2.fillRect(0, 0, height, layoutState.marginRight);
      // Left strip, marginLeft + 1 pixels wide and as tall as the panel, so it also covers the
      // first pixel column of the plot edge.
      g2.fillRect(0, 0, layoutState.marginLeft + 1, width);
      g2.fillRect(layoutState.height - layoutState.marginTop, 0, layoutState.marginTop, width);
   }

   /**
    * Sets isLocked when there is more than one marker set or the options ask for it
    */
   private void updateSeriesFlag() {
      // The flag is never cleared here. If the options already lock the chart, or the chart is
      // horizontal, nothing changes.
      if (!activePanel.attributes.getOptions().isLocked()) {
         if (activePanel.attributes.getOptions().isHorizontal()) {
            return;
         }
         int count = 0;
         int x = 0;
         for (x = 0; x < layoutState.series.size(); x++) {
            // currentSeries is overwritten on each pass, so afterwards it holds the last series.
            // valueToPixel reads that field.
            currentSeries = (SeriesInfo) layoutState.series.elementAt(x);
            count += currentSeries.xPoints.size();
         }
         // Example: two series with one marker set each give count 2 and lock. A single set locks
         // only when the options allow drawing.
         if (count > 1) {
            isLocked = true;
         } else if (activePanel.attributes.getOptions().canDraw()) {
            isLocked = true;
         }
      }
   }

   /**
    * Find markers of given style
    */
   protected final DataSeries[] findMarkers(SeriesInfo panel, int style, boolean score) {
      // Works in two passes: the first counts the matches so the array can be sized exactly, and
      // the second fills it in list order.
      int count = 0;
      for (int x = panel.xPoints.size() - 1; x >= 0; x--) {
         DataSeries chart;
         if ((chart = (DataSeries) panel.xPoints.elementAt(x)).lineStyle == style) {
            count++;
         }
      }
      // Returns an empty array when no collection has the requested lineStyle.
      DataSeries[] markers = new DataSeries[count];
      int pos = 0;
      for (int x = 0; x < panel.xPoints.size(); x++) {
         DataSeries chart;
         if ((chart = (DataSeries) panel.xPoints.elementAt(x)).lineStyle == style) {
            markers[pos++] = chart;
         }
      }
      return markers;
   }

   /**
    * Applies the label and line styles that are enabled
    */
   private void drawOverlays() {
      // The label pass runs before the line-style pass when both are enabled.
      if (rollLabel) {
         applyBandRegistry(rollBandName);
      }
      if (bwPrint) {
         applyLineStyle(antiAliasMode);
      }
   }

   public void paint(Graphics graphics) {
      // The image is built on the first paint or when autoWidth asks for it; otherwise the
      // existing image is reused and drawn over.
      if (image == null || autoWidth) {
         autoWidth = false;
         // Panel width goes into layoutState.height and panel height into layoutState.width, so
         // the image created below is panel width by panel height.
         layoutState.height = getWidth();
         layoutState.width = getHeight();
         // A zero-sized panel prints a message and returns with the image still null, so the next
         // paint tries again.
         if (layoutState.height == 0 || layoutState.width == 0) {
            System.out.println(ChartMessages.getMessage("CHT-104"));
            return;
         }
         image = new BufferedImage(layoutState.height, layoutState.width, BufferedImage.TYPE_INT_RGB);
      }
      Graphics2D g2 = image.createGraphics();
      try {
         // A ChtException is only printed, and the image is still copied to the screen with
         // whatever was drawn before the failure.
         drawChart(g2);
      } catch (ChtException e) {
         System.out.println(e.getMessage());
      }
      graphics.drawImage(image, 0, 0, this);
   }

   /**
    * Number of whole steps of the given size in the given width, plus one
    */
   private static int countTicks(double delta, int index) {
      // The quotient is truncated toward zero. Example: delta 30.0 and index 75 give 2.5,
      // truncated to 2, so the method returns 3.
      double oof = index / delta;
      index = (int) oof;
      return index + 1;
   }

   /**
    * Chooses the first label row of the time axis and the step of each row so that the labels fit
    */
   private void computeTimeTicks() {
      // The separator flag is cleared here; only a weekday row found below sets it again.
      timeRenderer.hasSeparator = false;
      Calendar backgroundFiles;
      (backgroundFiles = Calendar.getInstance()).setTime(layoutState.dates[0]);
      // The first row starts at anchor, and moves to the row findLastVaried returns whenever that
      // value is non-negative.
      timeRenderer.startIndex = timeRenderer.anchor;
      int lastVar = timeRenderer.findLastVaried();
      if (lastVar >= 0) {
         timeRenderer.startIndex = lastVar;
      }
      // Rows startIndex through visibleCount inclusive are used, so labelVector needs at least
      // visibleCount + 1 entries.
      timeRenderer.endIndex = timeRenderer.visibleCount;
      int x = timeRenderer.endIndex;
      boolean finished = true;
      for (int y = timeRenderer.startIndex; y <= timeRenderer.endIndex; y++) {
         DateFieldFormat attributes;
         (attributes = (DateFieldFormat) labelVector.elementAt(y)).width = 1;
         attributes.locale = locale;
         // Block-type styles are replaced by TimeAxisLabels.rowHeight and their names are
         // reloaded.
         if (isBlockType(attributes.style)) {
            attributes.style = TimeAxisLabels.rowHeight;
            attributes.loadNames();
         }
         // Styles 8 and 81 are both reset to headerHeight, so an earlier pass's switch from 8 to
         // 81 does not carry over.
         switch (attributes.style) {
         case 8:
         case 81:
            attributes.style = TimeAxisLabels.headerHeight;
         }
      }
      int labelWidth = 0;
      boolean legendOrgLabelType = timeRenderer.hasOverflow;
// iterate over labels in reverse order from last one
      for (; x >= timeRenderer.startIndex && finished; x--) {
         DateFieldFormat attributes = (DateFieldFormat) labelVector.elementAt(x);
         String initLabel = timeRenderer.getLabel(x, 1);
         labelWidth = timeRenderer.fontMetrics.stringWidth(initLabel);
         // Month rows of style 6 are measured by the longest month name rather than the current
         // label.
         if (attributes.style == 6) // use the longest month name
         {
            labelWidth = timeRenderer.fontMetrics.stringWidth(timeRenderer.getLongestMonthName());
         } else {
            labelWidth = timeRenderer.fontMetrics.stringWidth(initLabel);
         }
         if ((attributes.style == 3 || attributes.style == 1) && initLabel.length() == 1) {
            labelWidth *= 2;
         }
         // Styles 3, 2 and 1 are measured by fixed template strings, which replace the width found
         // above. Styles 2 and 1 also switch on the AM/PM or seconds suffix, which is switched off
         // again if the row has to be widened.
         if (attributes.style == 3) {
            labelWidth = timeRenderer.fontMetrics.stringWidth("12 AM");
         } else if (attributes.style == 2) {
            labelWidth = timeRenderer.fontMetrics.stringWidth("12 AM");
            timeRenderer.showAmPm = true;
         } else if (attributes.style == 1) {
            labelWidth = timeRenderer.fontMetrics.stringWidth("11:00:00");
            timeRenderer.showSeconds = true;
         }
         boolean tmpOverflow = timeRenderer.hasOverflow;
         // The room for one label is the row spacing times its current step width, so a wider step
         // gives more room on the next pass.
         double timeSpacing = timeRenderer.computeSpacing(x) * attributes.width;
         // When the axis is rotated or visible, a weekday row (style 4) loads names that fit in
         // its spacing less 10 pixels, and marks a separator.
         if ((timeRenderer.displaySettings.isRotated() || timeRenderer.displaySettings.isVisible()) && attributes.style == 4)
         {
            int offset = 10;
            attributes.loadWeekdays((int) Math.round(timeSpacing) - offset, timeRenderer.fontMetrics);
            timeRenderer.hasSeparator = true;
         }
         // A label needs its width plus 10 pixels of padding. Example: width 40 and spacing 25 do
         // not fit, because 50 > 25.
         if (timeSpacing < labelWidth + 10) {
            switch (attributes.style) {
            case 1:
            case 2:
               if (attributes.width == 1) {
                  // The step is the number of spacings the padded label needs. Example: width 45
                  // and spacing 20 give ceil(55 / 20.0) = 3.
                  int multiplier = (int) Math.ceil((labelWidth + 10) / timeSpacing);
                  int maxWidth = timeRenderer.getRowSpan(x);
                  int incr = 0;
                  int tempMult = multiplier;
                  // With a hover index set and selectedIndex 12 for style 2, or 13 for style 1,
                  // the multiplier is scaled by hoverIndex.
                  if (layoutState.hoverIndex != -1 && attributes.style == 2 && layoutState.selectedIndex == 12) {
                     tempMult = multiplier *= layoutState.hoverIndex;
                  }
                  if (layoutState.hoverIndex != -1 && attributes.style == 1 && layoutState.selectedIndex == 13) {
                     tempMult = multiplier *= layoutState.hoverIndex;
                  }
                  // DEFAULT_STEPS is used only when the multiplier is below 31 and the row span is
                  // at most 2. Otherwise incr stays 0 and the row is given up.
                  if (tempMult < 31 && maxWidth <= 2) {
                     int[] incrArray = TimeAxisLabels.DEFAULT_STEPS;
                     incr = incrArray[multiplier];
                  }
                  // A positive step becomes the row width, drops the suffix and re-measures the
                  // row. A zero step ends the search and makes the next row up the first one
                  // shown.
                  if (incr > 0) {
                     attributes.width = incr;
                     if (attributes.style == 2) {
                        timeRenderer.showAmPm = false;
                     } else if (attributes.style == 1) {
                        timeRenderer.showSeconds = false;
                     }
                     x++;
                  } else {
                     finished = false;
                     timeRenderer.startIndex = x + 1;
                     if (attributes.style == 2) {
                        timeRenderer.showAmPm = false;
                     } else if (attributes.style == 1) {
                        timeRenderer.showSeconds = false;
                     }
                     // This break leaves only the switch. The loop ends because finished is now
                     // false.
                     break;
                  }
               } else {
                  finished = false;
                  timeRenderer.startIndex = x + 1;
                  if (attributes.style == 2) {
                     timeRenderer.showAmPm = false;
                  } else if (attributes.style == 1) {
                     timeRenderer.showSeconds = false;
                  }
                  break;
               }
               break;
            case 3:
               if (attributes.width == 1) {
                  int incr;
                  // Style 3 takes its step from BASE_STEPS at index incr, or at index 2 when incr
                  // is 1. Under selectedIndex 10 with a hover index, the multiplier is scaled
                  // first.
                  int multiplier = incr = (int) Math.ceil((labelWidth + 10) / timeSpacing);
                  if (layoutState.selectedIndex == 10) {
                     if (layoutState.hoverIndex != -1) {
                        multiplier = incr *= layoutState.hoverIndex;
                     }
                  }
                  // A multiplier of 9 or more ends the search, with the next row up as the first
                  // one shown.
                  if (multiplier >= 9) {
                     finished = false;
                     timeRenderer.startIndex = x + 1;
                  } else {
                     if (incr > 1) {
                        attributes.width = TimeAxisLabels.BASE_STEPS[incr];
                     } else {
                        attributes.width = TimeAxisLabels.BASE_STEPS[2];
                     }
                     x++;
                  }
               } else {
                  // A row that still does not fit after it was widened ends the search without
                  // moving startIndex.
                  finished = false;
               }
               break;
            case 4:
               if (attributes.width == 1) {
                  int incr;
                  // Weekday rows follow the same pattern with QUARTER_STEPS and give up at a
                  // multiplier of 4.
                  int multiplier = incr = (int) Math.ceil((labelWidth + 10) / timeSpacing);
                  if (multiplier >= 4) {
                     finished = false;
                     timeRenderer.startIndex = x + 1;
                  } else {
                     if (incr > 1) {
                        attributes.width = TimeAxisLabels.QUARTER_STEPS[incr];
                     } else {
                        attributes.width = TimeAxisLabels.QUARTER_STEPS[2];
                     }
                     x++;
                  }
               } else {
                  finished = false;
               }
               break;
            case 6:
               // Month rows fall back in turn: style 6 becomes 62 with short month names, then 62
               // becomes 61 through loadShortMonths. Each change is measured again, and style 61
               // reaches the default case if it still does not fit.
               attributes.style = 62;
               attributes.names = new DateFormatSymbols(locale).getShortMonths();
               x++;
               break;
            case 8:
               // Style 8 turns into 81 and is measured again under the 81 rules.
               attributes.style = 81;
               x++;
               break;
            case 81:
               if (attributes.width == 1) {
                  // Example: spacing 30 and a padded width of 75 give 3 ticks, so the width
                  // becomes TICK_INTERVALS[3]. When ticks is 100 or more, or above
                  // layoutState.startIndex, nothing changes and the loop simply moves to the next
                  // row without ending.
                  int ticks = countTicks(timeSpacing, labelWidth + 10);
                  if (ticks < 100 && ticks <= layoutState.startIndex) {
                     if (ticks > 1) {
                        attributes.width = TimeAxisLabels.TICK_INTERVALS[ticks];
                     } else {
                        attributes.width = TimeAxisLabels.TICK_INTERVALS[2];
                     }
                     x++;
                  }
               } else {
                  finished = false;
                  timeRenderer.startIndex = x + 1;
               }
               break;
            case 62:
               attributes.style = 61;
               attributes.loadShortMonths();
               x++;
               break;
            // Any other style that does not fit ends the search, making the row above it the first
            // one shown.
            default:
               finished = false;
               timeRenderer.startIndex = x + 1;
            }
         } else // label fits
         {

            // A row that fits with a widened step becomes the first row and ends the search. A
            // fitting row of width 1 lets the loop go on checking lower rows.
            if (attributes.width > 1) {
               timeRenderer.startIndex = x;
               break;
            }
         }
      }
      // x + 1 can point one past the last row, so startIndex is clamped to the last valid index.
      if (timeRenderer.startIndex >= labelVector.size()) {
         timeRenderer.startIndex = labelVector.size() - 1;
      }
      boolean dummy = timeRenderer.hasOverflow;
   }

   /**
    * Cache the font metrics
    */
   private void cacheFontMetrics(Graphics2D g2) {
      // libLoaded is set only at the end of this method, so the metrics are computed on the first
      // call and kept afterwards.
      if (libLoaded) {
         return; // only need to compute once
      }
// update series specific information
      for (int x = 0; x < layoutState.series.size(); x++) {
         SeriesInfo panel;
         (panel = (SeriesInfo) layoutState.series.elementAt(x)).primaryStyle.axisPainter.fontMetrics = g2.getFontMetrics(panel.primaryStyle.axisPainter.axisStyle.getFont());
         if (panel.highlighted) {
            panel.secondaryStyle.axisPainter.fontMetrics = g2.getFontMetrics(panel.secondaryStyle.axisPainter.axisStyle.getFont());
         }
         for (int y = 0; y < panel.xPoints.size(); y++) {
            DataSeries cachedValues;
            (cachedValues = (DataSeries) panel.xPoints.elementAt(y)).fontMetrics = g2.getFontMetrics(cachedValues.font);
         }
         for (int y = 0; y < panel.labels.size(); y++) {
            PlotLayout map;
            // Legend metrics are stored only for labels that have a legend.
            if ((map = (PlotLayout) panel.labels.elementAt(y)).getLegend() != null) {
               map.getLegend().legendMetrics = g2.getFontMetrics(map.getLegend().getHeader());
            }
         }
      }
      // computeTimeTicks measures every label with these metrics.
      timeRenderer.fontMetrics = g2.getFontMetrics(timeRenderer.displaySettings.getFont());
      markerInfo.fontMetrics = g2.getFontMetrics(markerInfo.tooltip.getFont());
      axisLabels.primaryMetrics = g2.getFontMetrics(axisLabels.primaryText.getFont());
      axisLabels.secondaryMetrics = g2.getFontMetrics(axisLabels.secondaryText.getFont());
      this.libLoaded = true;
   }

   /**
    * Start coordinate of the first series along its value direction; also updates barOffset
    */
   private double getSeriesOrigin() {
      SeriesInfo panel = (SeriesInfo) layoutState.series.elementAt(0);
      // Refreshes barOffset as a side effect, which later bar maths reads.
      barOffset = (int) Math.round(getBarSize(panel));
      double res;
      // Horizontal charts start after the centring offset from adjustBarWidth. Visible layouts
      // start at marginLeft, and all others at marginRight + lastIndex.
      if (layoutState.isHorizontal()) {
         res = layoutState.marginLeft + panel.offset;
      } else if (layoutState.visible) {
         res = layoutState.marginLeft;
      } else {
         res = layoutState.marginRight + panel.lastIndex;
      }
      return res;
   }

   /**
    * Pixels per unit of the given range for the first series
    */
   private double getScale(double val2) {
      SeriesInfo panel = (SeriesInfo) layoutState.series.elementAt(0);
      // A zero range returns scale 0, so every position collapses onto the origin.
      if (val2 == 0) {
         return 0; // cannot divide by zero
      }
      double res;
      if (layoutState.isHorizontal()) {
         // Example: maxValue 400 over a range of 100 gives 4 pixels per unit.
         res = panel.maxValue / val2;
      } else if (layoutState.visible) {
         res = panel.maxValue / val2;
      } else {
         res = panel.minValue / val2;
      }
      return res;
   }

   /**
    * Compute each fill position from the given values
    *
    * @param values
    *            the values
    * @param records
    *            the number of values
    * @param val2
    *            the range the values are scaled by
    */
   private void fillPositions(double[] values, int records, double val2) {
      double firstEntry = getSeriesOrigin();
      double scale = getScale(val2);
      // records must not exceed the lengths of values, progress or fileList.
      for (int x = 0; x < records; x++) {
         // Example: value 25, scale 4 and origin 50 give 150.0, stored as 150 in fileList and
         // 150.0 in progress.
         double position = values[x] * scale + firstEntry;
         this.progress[x] = position;
         this.fileList[x] = (int) Math.round(position);
      }
   }

   /**
    * Compute each fill position from the place of its date in the date range
    */
   private void fillValuePositions() {
      SeriesInfo panel = (SeriesInfo) layoutState.series.elementAt(0);
      double firstEntry = getSeriesOrigin();
      double key;
      int x;
      // One position is written per date up to layoutState.startIndex, so dates and both arrays
      // must be at least that long.
      for (x = 0; x < layoutState.startIndex; x++) {
         key = defDateRange.fractionAt(layoutState.dates[x]);
         double scale = key;
         // Example: fraction 0.5 with maxValue 400 and origin 40 gives 240.
         double position = scale * panel.maxValue + firstEntry;
         this.fileList[x] = (int) Math.round(position);
         this.progress[x] = position;
      }
   }

   /**
    * Left edge of the bar area
    */
   private double getBarOrigin() {
      SeriesInfo panel = (SeriesInfo) layoutState.series.elementAt(0);
      double res;
      // Same origin as getSeriesOrigin's first two cases, without updating barOffset.
      if (layoutState.isHorizontal()) {
         res = layoutState.marginLeft + panel.offset;
      } else {
         res = layoutState.marginLeft;
      }
      return res;
   }

   /**
    * Place bars depending on their relative values
    *
    * @param values
    *            the relative bar positions as Double objects
    */
   private void placeBars(Vector values) {
      // A null vector leaves the existing bar positions unchanged.
      if (values == null) {
         return;
      }
      SeriesInfo panel = (SeriesInfo) layoutState.series.elementAt(0);
      double rawRepositoryPlotX = getBarOrigin();
      double scale = panel.maxValue;
// adjust for padding
      if (layoutState.isReversed()) {
         if (!layoutState.isLocked()) {
            rawRepositoryPlotX += getHalfBarSize(panel);
            barOffset = (int) Math.round(getBarSize(panel));
            scale -= barOffset;
         }
      }
      for (int x = 0; x < values.size(); x++) {
         double element;
         // Elements must be Double objects; they are unboxed here.
         element = (Double) values.elementAt(x);
         double correctedX;
         double value;
         value = element;
         correctedX = value * scale + rawRepositoryPlotX;
         imageLoader.counts[x] = (int) Math.round(correctedX);
      }
//
// Shift the positions alternately by half a bar
//
      if (layoutState.isReversed()) {
         // The alternating shift applies only when the first series is dirty; otherwise the
         // positions from the first pass stand.
         if (!panel.dirty) {
            return;
         }
         DataSeries chart = (DataSeries) panel.xPoints.elementAt(0);
         for (int x = 0; x < values.size(); x++) {
            double attr;
            attr = (Double) values.elementAt(x);
            double correctedX;
            double value;
            value = attr;
            correctedX = value * scale + rawRepositoryPlotX;
            // Even indices move right by half a bar and odd ones move left, around the same
            // positions computed above.
            if (x % 2 == 0) {
               correctedX += getHalfBarSize(panel);
            } else {
               correctedX -= getHalfBarSize(panel);
            }
            imageLoader.counts[x] = (int) Math.round(correctedX);
         }
         if (values.size() > 0) {
            // Missing data at the start pins the first bar to marginLeft.
            if (chart.hasMissingAtStart()) {
               double firstIndex = layoutState.marginLeft;
               imageLoader.counts[0] = (int) Math.round(firstIndex);
            }
            // Missing data on the last date pins the last bar to marginLeft + panel.scale.
            if (chart.isMissingIndex(layoutState.dates.length - 1)) {
               double start = layoutState.marginLeft + panel.scale;
               imageLoader.counts[values.size() - 1] = (int) Math.round(start);
            }
         }
      }
   }

   /**
    * Narrows the value range of a horizontal chart and keeps it centred
    *
    * @param barSize
    *            the fraction of the range to keep
    */
   private void adjustBarWidth(double barSize) {
      if (layoutState.isHorizontal()) {
         SeriesInfo panel = (SeriesInfo) layoutState.series.elementAt(0);
         // Example: barSize 0.8 and maxValue 500 give a shrink of 100, so maxValue becomes scale -
         // 100 and offset becomes 50.
         double shrink = (1.0 - barSize) * panel.maxValue;
         layoutState.barWidth = (int) Math.round(shrink);
         int removed = (int) Math.round(shrink);
         // The new range is taken from panel.scale rather than the old maxValue, so repeated calls
         // do not compound while scale stays the same.
         panel.maxValue = panel.scale - removed;

         // keep the range centred
         panel.offset = removed / 2;
      }
   }

   /**
    * Rescale the marker positions to the current value range
    */
   private void transformMarkers(DataSeries cachedValues) {
      // The length comes from scaledValues, so xPositions and yValues must be at least that long.
      int length = cachedValues.scaledValues.length;
      SeriesInfo panel = (SeriesInfo) layoutState.series.elementAt(0);
      // marginLeft + offset is truncated toward zero before the scaled values are added.
      int offset = (int) ((double) (layoutState.marginLeft) + panel.offset);
      double scale = panel.maxValue;
      for (int y = 0; y < length; y++) {
         cachedValues.xPositions[y] = offset + (int) Math.round(cachedValues.yValues[y] * scale);
         cachedValues.scaledValues[y] = offset + cachedValues.yValues[y] * scale;
      }
   }

   /**
    * Convert a value to a pixel coordinate
    */
   private double valueToPixel(double value) {
      double res;
      double scale;
      // Uses currentSeries, which updateSeriesFlag leaves pointing at the last series.
      res = layoutState.marginLeft + currentSeries.marker.markerPadding;
      scale = currentSeries.primaryStyle.scaleSpec.scaleFactor;
      // The value is subtracted, so larger values give smaller coordinates. Example: base 60,
      // value 2 and scaleFactor 10 give 40.
      res -= value * scale;
      return res;
   }

   /**
    * Compute the screen coordinates for a given marker collection.
    *
    * @param panel
    *            the series the markers belong to
    * @param cachedValues
    *            the marker collection with values in the model
    * @param graphicLength
    *            the value range to scale by
    * @param val2
    *            the value the marker values are measured from
    */
   private void computeShapes(SeriesInfo panel, DataSeries cachedValues, double graphicLength, double val2) {
      double dplotX;
      double displacement;
      double scaleX;
      double base;
      // Visible layouts measure from marginRight + lastIndex with scale minValue / graphicLength.
      // Reversed axes compare in log10, so val2 is converted here.
      if (layoutState.visible) {
         if (isReversed(panel)) {
            val2 = OswReportWriter.log10Value(val2);
         }
         base = layoutState.marginRight + panel.lastIndex;
         scaleX = panel.minValue / graphicLength;
      } else {
         // Otherwise the scale comes from the marker span, and the base is valueToPixel applied to
         // that scale.
         scaleX = panel.marker.span / graphicLength;
         base = valueToPixel(scaleX);
      }
      // Styles 0 to 5 store both the exact and the rounded coordinate. They measure from val2 when
      // visible and use the raw value otherwise. Styles not listed here leave their positions
      // unchanged.
      switch (cachedValues.lineStyle) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5: {
         int loader = cachedValues.yValues.length;
         for (int x = 0; x < loader; x++) {
            if (layoutState.visible) {
               dplotX = val2 - cachedValues.yValues[x];
               if (isReversed(panel)) {
                  dplotX = val2 - OswReportWriter.log10Value(cachedValues.yValues[x]);
               }
            } else {
               dplotX = cachedValues.yValues[x];
            }
            displacement = base + (dplotX * scaleX);
            cachedValues.scaledValues[x] = displacement;
            cachedValues.xPositions[x] = (int) Math.round(displacement);
         }
         break;
      }
      // Style 7 always measures from val2, visible or not, and writes only xPositions.
      case 7: {
         int loader = cachedValues.yValues.length;
         for (int x = 0; x < loader; x++) {
            if (isReversed(panel)) {
               dplotX = val2 - OswReportWriter.log10Value(cachedValues.yValues[x]);
            } else {
               dplotX = val2 - cachedValues.yValues[x];
            }
            displacement = base + (dplotX * scaleX);
            cachedValues.xPositions[x] = (int) Math.round(displacement);
            if (isReversed(panel)) {
               dplotX = val2 - OswReportWriter.log10Value(cachedValues.yValues[x]);
            } else {
               dplotX = val2 - cachedValues.yValues[x];
            }
            displacement = base + (dplotX * scaleX);
            cachedValues.xPositions[x] = (int) Math.round(displacement);
            if (isReversed(panel)) {
               dplotX = val2 - OswReportWriter.log10Value(cachedValues.yValues[x]);
            } else {
               dplotX = val2 - cachedValues.yValues[x];
            }
            displacement = base + (dplotX * scaleX);
            cachedValues.xPositions[x] = (int) Math.round(displacement);
         }
         break;
      }
      // Styles 8 and 9 also write only xPositions. The value kept is the last one computed, which
      // on reversed axes is val2 minus the log10 of the value.
      case 8:
      case 9: {
         int loader = cachedValues.yValues.length;
         for (int x = 0; x < loader; x++) {
            if (isReversed(panel)) {
               dplotX = OswReportWriter.log10Value(val2) - OswReportWriter.log10Value(cachedValues.yValues[x]);
            } else {
               dplotX = val2 - cachedValues.yValues[x];
            }
            displacement = base + (dplotX * scaleX);
            cachedValues.xPositions[x] = (int) Math.round(displacement);
            if (isReversed(panel)) {
               dplotX = val2 - OswReportWriter.log10Value(cachedValues.yValues[x]);
            } else {
               dplotX = val2 - cachedValues.yValues[x];
            }
            displacement = base + (dplotX * scaleX);
            cachedValues.xPositions[x] = (int) Math.round(displacement);
            if (isReversed(panel)) {
               dplotX = val2 - OswReportWriter.log10Value(cachedValues.yValues[x]);
            } else {
               dplotX = val2 - cachedValues.yValues[x];
            }
            displacement = base + (dplotX * scaleX);
            cachedValues.xPositions[x] = (int) Math.round(displacement);
            if (isReversed(panel)) {
               dplotX = val2 - OswReportWriter.log10Value(cachedValues.yValues[x]);
            } else {
               dplotX = val2 - cachedValues.yValues[x];
            }
            displacement = base + (dplotX * scaleX);
            cachedValues.xPositions[x] = (int) Math.round(displacement);
         }
         break;
      }
      }
   }

   /**
    * Is the value axis of this series reversed?
    *
    * @param panel
    *            the panel to query
    */
   private static boolean isReversed(SeriesInfo panel) {
      // Only the primary axis style decides this; the secondary style is never consulted.
      if (panel.primaryStyle.axisPainter.axisStyle.isReversed()) {
         return true;
      }
      return false;
   }

}
