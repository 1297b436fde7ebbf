/*
 * Renders a chart with a time axis, data series, titles and axes into a Graphics2D. drawBuffer
 * drives the whole pass: it resets and checks state, runs the layout steps in a fixed order, then
 * draws the background, series, frame, titles and axes in that order. The layout lives in shared
 * fields: layoutState holds panel geometry and the series vector, activePanel holds the
 * series-axis attributes, and labelOffsets and barOffsets hold per-point positions that the series
 * drawers read. When model is enabled it wraps the target graphics and receives named groups. Each
 * group it opens is closed under the same condition, so the groups stay balanced.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.Vector;

/**
 * Base for bar-style plots. Subclasses inherit the full drawing pipeline, and drawBuffer is final
 * so that pipeline cannot be overridden.
 */
public abstract class AbstractBarPlot extends AnnotatedPanel {

    /**
     * drawTimeBands compares this with the background by identity. When it is the same Color
     * instance, the first pane draws no vertical band lines.
     */
    private Color baseColor = Color.black;
    private Color axisLineColor = Color.black;
    private Color gridColor2 = Color.gray;
    /**
     * Built with the inherited locale. configureAxisLabels gives it the layout, and it draws twice
     * per pass: with false during the background phase and with true in drawTimeAxis.
     */
    private TimeAxisLabels axisLabels = new TimeAxisLabels(locale);
    private int lastIndex = 0;
    /**
     * Given to the time axis labels as their calendar in configureAxisLabels.
     */
    private CalendarHelper barLayout = new CalendarHelper();
    /**
     * Pixel positions of all data points.
     */
    private int[] labelOffsets;
    /**
     * Parallel to labelOffsets, one value per point. It is passed to the line and area drawers,
     * and is copied into scaledValues for series that start past point zero.
     */
    private double[] barOffsets;
    /**
     * Copy of the positions of one series that starts at a non-zero index.
     */
    private int[] pixelPositions;
    /**
     * Scratch buffer for barOffsets values, filled only in the first drawing pass of drawSeries,
     * next to pixelPositions.
     */
    private double[] scaledValues;
    private Color fillColor = new Color(0.8f, 0.8f, 0.8f);
    private Color borderColor = new Color(0.3f, 0.3f, 0.3f);
    private Color textColor2 = Color.black;
    /**
     * Its startMillis and endMillis are reported to the model as the time axis dimensions at the
     * end of drawBuffer, whenever timeAxisMode is non-zero.
     */
    DateRange imageSource = null;
    private AxisTitle axisLabels2 = new AxisTitle();
    private DrawStyle lineStyle = new DrawStyle();
    /**
     * Turns antialiasing on. It is applied while line and area series are drawn and while the
     * rotated secondary axis title is drawn.
     */
    private RenderingHints renderingHints2 = new RenderingHints
            (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    private boolean visible = true;
    private int leftLabelShift;
    /**
     * When true, drawBuffer draws the axis attributes of the first series after the markers.
     */
    private boolean horizontal;
    private boolean needsLayout;
    /**
     * defaultStroke, axisStroke and boldStroke are handed to the band and time-axis drawers, and
     * defaultStroke is reset before each series and after drawSeries.
     */
    private BasicStroke defaultStroke;
    private BasicStroke axisStroke;
    private BasicStroke boldStroke;
    private boolean drawOutline;
    /**
     * Its minValue sets the length of the horizontal series axis in layoutHorizontalAxis.
     */
    SeriesInfo currentSeries;
    /**
     * Its attributes object is the series axis that is laid out, prepared, measured and drawn
     * throughout this class.
     */
    SeriesInfo activePanel;
    /**
     * Shared geometry for the whole pass: width, height, margins, spacing, font size, mode flags
     * and the vector of SeriesInfo panes, with element 0 as the main pane.
     */
    ChartState layoutState;
    private boolean fontsMeasured;
    /**
     * Passed to the time axis labels as their field definitions.
     */
    private Vector labelVector;

    /**
     * Lays out the series axis when it is not horizontal.
     */
    private void layoutAxes(Graphics2D g) {
        activePanel.attributes.measureWidth(g);
        if (!activePanel.attributes.getSettings().isHorizontal()) {
            activePanel.attributes.resetLayout();
            int direction;
            // The position is kept in direction so the second switch can reuse it. Positions 3, 10
            // and 11 share the width check below.
            switch (direction = activePanel.attributes.getSettings().getPosition()) {
                case 3:
                case 10:
                case 11: {
                    // The available width is the panel width minus the left margin and
                    // defaultMargin. For example, width 600, marginLeft 80 and defaultMargin 20
                    // give 500, and a max width ratio of 0.3 gives a limit of 150. An axis that
                    // measures 180 then calls fitToWidth(150), and the axis is hidden if that
                    // returns false.
                    double startTimeToEndTime = layoutState.width - (layoutState.marginLeft + defaultMargin);
                    double top = activePanel.attributes.measureWidth(g);
                    double tH = startTimeToEndTime * activePanel.attributes.getSettings().getMaxWidthRatio();
                    boolean mWasScaled;
                    // Short-circuit: fitToWidth is only tried when the measured width exceeds the
                    // limit.
                    if (top > tH && !(mWasScaled = activePanel.attributes.fitToWidth((int) tH))) {
                        activePanel.attributes.hide();
                    }
                    break;
                }
                default:
                    break;
            }
            // Length and scale are only set while the axis does not report itself collapsed.
            if (!activePanel.attributes.isCollapsed()) {
                switch (direction) {
                    // The width check is repeated here. If fitting fails the axis is hidden and
                    // the method returns at once. If fitting succeeds the switch exits without
                    // setting a new length or scale.
                    case 3: {
                        double availableWidth = layoutState.width - (layoutState.marginLeft + defaultMargin);
                        double topNScaleH = activePanel.attributes.measureWidth(g);
                        double tH = availableWidth * activePanel.attributes.getSettings().getMaxWidthRatio();
                        if (topNScaleH > tH) {
                            boolean mWasScaled;
                            if (!(mWasScaled = activePanel.attributes.fitToWidth((int) tH))) {
                                activePanel.attributes.hide();
                                return;
                            }
                            break;
                        }
                        // Reserves the title height plus titleSpacing at the top. With a title 18
                        // high and spacing 6, axisOffset is 24, so a 400-high panel gives a length
                        // of 376. When computeScale succeeds, the offset is 24/2 = 12.
                        int axisOffset = 0;
                        super.getTitleLabel().measure(g);
                        if (super.getTitleLabel().getText() != "") {
                            super.getTitleLabel().measure(g);
                            axisOffset = super.getTitleLabel().getHeight() + layoutState.titleSpacing;
                        }
                        double heightAfterTitle = layoutState.height - axisOffset;
                        activePanel.attributes.setLength((int) Math.round(heightAfterTitle));
                        boolean mWasScaled;
                        // If computeScale returns false the code falls through to break. In both
                        // cases nothing else is done in this method.
                        if (mWasScaled = activePanel.attributes.computeScale()) {
                            activePanel.attributes.setOffset(axisOffset / 2);
                            return;
                        }
                        break;
                    }
                    // The title is laid out first when the panel is in pane mode and isSuperFilled
                    // is false. The length then subtracts the bottom margin, the title plus its
                    // spacing, and the subtitle height, and is scaled by the length ratio. For
                    // example, (400 − 40 − 24 − 14) × 0.5 = 161.
                    case 4: {
                        if (layoutState.visible && !isSuperFilled(this)) {
                            layoutTitle(g, false);
                        }
                        int axisOffset = 0;
                        if (super.getTitleLabel().getText() != "") {
                            super.getTitleLabel().measure(g);
                            axisOffset = super.getTitleLabel().getHeight() + layoutState.titleSpacing;
                        }
                        if (super.getSubtitleLabel().getText() != "") {
                            super.getSubtitleLabel().measure(g);
                            axisOffset += super.getSubtitleLabel().getHeight();
                        }
                        double offsetStart;
                        double axisScaleOffset = (offsetStart = layoutState.height - layoutState.marginBottom - axisOffset)
                                * activePanel.attributes.getSettings().getLengthRatio();
                        activePanel.attributes.setLength((int) Math.round(axisScaleOffset));
                        activePanel.attributes.computeScale();
                        break;
                    }
                    // Like case 4, but the guard uses isSuperHidden, the subtitle is ignored, no
                    // length ratio is applied, and the method returns right after scaling.
                    case 10:
                    case 11: {
                        if (layoutState.visible && !isSuperHidden(this)) {
                            layoutTitle(g, false);
                        }
                        super.getTitleLabel().measure(g);
                        int axisOffset = 0;
                        if (super.getTitleLabel().getText() != "") {
                            super.getTitleLabel().measure(g);
                            axisOffset = super.getTitleLabel().getHeight() + layoutState.titleSpacing;
                        }
                        double heightAfterTitle = layoutState.height - layoutState.marginBottom - axisOffset;
                        activePanel.attributes.setLength((int) Math.round(heightAfterTitle));
                        activePanel.attributes.computeScale();
                        return;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs only when layoutState.visible is false. It resets the first pane's marker index to 0,
     * measures label widths, lays out the series and computes the available width from that first
     * pane, in that order.
     */
    private void layoutSinglePane(Graphics2D g) {
        // on a single pane get the label widths and lay out the series
        if (!layoutState.visible) {
            SeriesInfo w;
            (w = (SeriesInfo) layoutState.series.elementAt(0)).marker.index = 0;
            measureLabelWidths(g);
            layoutSeries();
            computeAvailableWidth(w);
        }
    }

    /**
     * Lays out the series axis when it is horizontal, then prepares it.
     */
    private void layoutHorizontalAxis(Graphics2D g) throws ChtException {
        // The position is read before the horizontal check. It only affects the direction when the
        // axis is horizontal.
        int direction = activePanel.attributes.getSettings().getPosition();
        if (activePanel.attributes.getSettings().isHorizontal()) {
            activePanel.attributes.resetLayout();
            // Positions 3, 5 and 8 set direction 1, and positions 6 and 9 set −1. Any other
            // position keeps the direction that resetLayout left.
            switch (direction) {
                case 3:
                    activePanel.attributes.setDirection(1);
                    break;
                case 5:
                    activePanel.attributes.setDirection(1);
                    break;
                case 6:
                    activePanel.attributes.setDirection(-1);
                    break;
                case 8:
                    activePanel.attributes.setDirection(1);
                    break;
                case 9:
                    activePanel.attributes.setDirection(-1);
                    break;
                default:
                    break;
            }
            // The length is the current series' minValue times the length ratio, rounded. For
            // example, 300 × 0.8 gives 240.
            double axisLength = currentSeries.minValue * activePanel.attributes.getSettings().getLengthRatio();
            activePanel.attributes.setLength((int) Math.round(axisLength));
            activePanel.attributes.computeScale();
        }
        // prepare runs whether or not the axis is horizontal. drawBuffer also calls it once at the
        // very start of the pass.
        activePanel.attributes.prepare(g);
    }

    /**
     * Only reads element 0. Vector.elementAt throws ArrayIndexOutOfBoundsException if the series
     * vector is empty.
     */
    private void checkMainSeries(Graphics2D g) {
        layoutState.series.elementAt(0);
    }

    /**
     * Runs in pane mode only. For every pane after the first, it paints a background-coloured
     * strip fontSize high, just above the pane's top edge, starting at marginLeft and scale+1
     * wide. For example, marginTop 30, lastIndex 200 and fontSize 12 fill y 218 to 230.
     */
    private void clearSeriesLabelStrips(Graphics2D g) {
        if (layoutState.visible) {
            layoutState.series.elementAt(0);
            int dbar;
            for (int idx = 1; idx < layoutState.series.size(); idx++) {
                SeriesInfo w = (SeriesInfo) layoutState.series.elementAt(idx);
                g.setColor(super.getBackground());
                dbar = (int) w.scale + 1;
                int xpos = 0 + layoutState.marginLeft;
                int ypos = layoutState.marginTop + w.lastIndex - layoutState.fontSize;
                int dLabels = layoutState.fontSize;
                g.fillRect(xpos, ypos, dbar, dLabels);
            }
            return;
        }
    }

    /**
     * Draw time bands.
     */
    private void drawTimeBands(Graphics2D g, boolean mergeVerticalGridLines) {
        // In pane mode each pane draws its own bands at its own top (marginTop + lastIndex) and
        // height. Vertical lines come only from the first pane, and horizontal lines only from the
        // last pane.
        if (mergeVerticalGridLines) {
            boolean drawVert = true;
            boolean drawHorz = false;
            if (baseColor == getBackground()) {
                drawVert = false;
            }
            for (int idx = 0; idx < layoutState.series.size(); idx++) {
                if (idx > 0) {
                    drawVert = false;
                }
                // With a single pane, that pane is both first and last, so it gets horizontal
                // lines and, unless baseColor matches, vertical lines too.
                if (idx == layoutState.series.size() - 1) {
                    drawHorz = true;
                }
                SeriesInfo w;
                w = (SeriesInfo) layoutState.series.elementAt(idx);
                w.primaryStyle.bands.draw(
                        g, model,
                        layoutState.marginLeft,
                        (int) w.scale,
                        layoutState.marginTop + w.lastIndex,
                        (int) w.minValue,
                        w.primaryStyle.range.start, w.primaryStyle.range.end,
                        defaultStroke,
                        axisStroke,
                        boldStroke,
                        drawVert,
                        drawHorz);
            }
            return;
        }
        // Outside pane mode only the main pane draws bands, through the shorter draw overload that
        // takes no left position or width.
        SeriesInfo w = (SeriesInfo) layoutState.series.elementAt(0);
        w.primaryStyle.bands.draw(
                g, model,
                layoutState.marginTop,
                (int) w.minValue,
                w.primaryStyle.range.start, w.primaryStyle.range.end,
                defaultStroke,
                axisStroke);
    }

    /**
     * Clears the series-axis attributes, zeroes the title and subtitle spacing, and marks the
     * layout as not yet done, so each drawBuffer pass starts fresh.
     */
    private void resetState() {
        activePanel.attributes.clear();
        layoutState.titleSpacing = 0;
        layoutState.subtitleSpacing = 0;
        layoutState.laidOut = false;
    }

    /**
     * Passes the current layout to the time axis labels.
     */
    private void configureAxisLabels() {
        // The time axis labels receive the layout state, the current labelOffsets array, the main
        // pane's offset as unit width, and its maxValue and minValue as spacing.
        axisLabels.setSeries(layoutState);
        axisLabels.setXPositions(labelOffsets);
        SeriesInfo mainSeries = (SeriesInfo) layoutState.series.elementAt(0);
        axisLabels.setUnitWidth(mainSeries.offset);
        axisLabels.setSpacing(mainSeries.maxValue, mainSeries.minValue);
        axisLabels.setFieldDefs(labelVector);
        axisLabels.setCalendar(barLayout);
    }

    /**
     * Helper, just checks parameter (graphics) context, and initial state.
     *
     * @param g graphics state in which to draw.
     * @param name method calling this method, used for errors.
     * @exception ChtException thrown on error.
     */
    private void checkState(Graphics2D g, String name) throws ChtException {
        // Checks happen in this order: a null context reports CHT-105, a zero width or height
        // reports CHT-104, and a sized panel with showGrid false reports CHT-142. Every report
        // goes through ChartErrors with the caller's name.
        if (g == null) {
            ChartErrors.throwChtError(name, ChartMessages.getMessage("CHT-105"));
        }
        if (getHeight() != 0 && getWidth() != 0) {
            if (!layoutState.showGrid) {
                ChartErrors.throwChtError(name, ChartMessages.getMessage("CHT-142"));
            }
            return;
        }
        ChartErrors.throwChtError(name, ChartMessages.getMessage("CHT-104"));
    }

    /**
     * Draw a plot and axes.
     *
     * @param graphics context in which to draw.
     * @exception ChtException thrown on error.
     */
    public final void drawBuffer(Graphics2D graphics) throws ChtException {

        // The method name is passed to every error report raised during this pass.
        final String methodName = "drawBuffer()";

        // When the model is enabled it takes the real graphics as its target and stands in for it,
        // so every later drawing call goes through the model.
        if (model.isEnabled()) {
            model.setTarget(graphics);
            graphics = model;
        }

        resetState();

        activePanel.attributes.prepare(graphics);
        checkState(graphics, methodName);

        if (model.isEnabled()) {
            model.startDocument();
        }
        SeriesInfo mainSeries;
        // The main pane must contain at least one data series. Otherwise a message is printed and
        // CHT-143 is reported.
        if ((mainSeries = (SeriesInfo) layoutState.series.elementAt(0)).xPoints.size() <= 0) {
            System.out.println("no y values!");
            ChartErrors.throwChtError(methodName, ChartMessages.getMessage("CHT-143"));
        }

        updateIntervals();

        cacheFontMetrics(graphics);
        updateSeriesFlag();

        drawOverlays();

        // The current hints are only captured when the panel is not antialiased. drawSeries
        // restores these captured hints, or the panel's own hints when it is antialiased.
        RenderingHints renderHints = null;
        if (isAntialiased()) {
            graphics.setRenderingHints(super.getRenderingHints());
        } else {
            renderHints = graphics.getRenderingHints();
        }

        // All layout steps finish before anything is drawn. The series axis is laid out after the
        // time axis and before the labels and legend.
        initializeScales();
        layoutSinglePane(graphics);
        computeRanges();
        computeClip();

        layoutPlotArea(graphics);

        configureAxisLabels();

        computeLabelPositions();

        layoutTimeAxis(graphics);

        layoutAxes(graphics);

        layoutLabels(graphics);

        layoutLegend(graphics);

        checkMainSeries(graphics);

        // Groups nest with cb_chart outside (only when grouping is enabled) and cb_background
        // inside. They are closed in reverse order below.
        if (model.isEnabled() && model.isGroupingEnabled()) {
            model.beginGroup("cb_chart");
        }

        if (model.isEnabled()) {
            model.beginGroup("cb_background");
        }

        drawPlotBackground(graphics, false);
        layoutHorizontalAxis(graphics);

        drawTimeBands(graphics, layoutState.visible);

        // The background pass of the time axis labels (flag false) runs only in pane mode with a
        // non-zero time axis mode. The foreground pass happens later in drawTimeAxis.
        if (layoutState.visible && layoutState.timeAxisMode != 0) {
            axisLabels.draw(graphics, model, false, lineStyle,
                    defaultStroke, axisStroke, boldStroke);
        }
        if (model.isEnabled()) {
            model.endGroup();
        }
        if (model.isEnabled() && model.isGroupingEnabled()) {
            model.endGroup();
        }

        // drawSeries returns the largest number of data series in any pane. drawHorizontalAxis
        // uses that number to decide whether the horizontal axis is drawn.
        drawHorizontalAxis(graphics, drawSeries(graphics, renderHints));

        // drawSeries may leave any stroke set, so the default stroke is restored before the frame
        // is drawn.
        graphics.setStroke(defaultStroke);
        if (model.isEnabled()) {
            model.beginGroup("cb_frameoutline");
        }
        drawFrame(graphics);

        if (axisLabels.gridLines.isEnabled()) {
            drawGridLines(graphics);
        }

        drawBorder(graphics);

        if (model.isEnabled()) {
            model.endGroup();
        }

        if (model.isEnabled()) {
            model.beginGroup("cb_plotoutline");
        }

        // Draw a border around plot window
        drawFrameOutline(graphics);
        if (model.isEnabled()) {
            model.endGroup();
        }

        drawAxisLines(graphics);
        // The strips are painted after the frame and axis lines, so they cover those lines. The
        // titles and axes drawn next appear on top of the strips.
        clearSeriesLabelStrips(graphics);

        graphics.setColor(textColor2);

        if (model.isEnabled()) {
            model.beginGroup("cb_titles");
        }

        // Draw text
        drawTitles(graphics);

        if (model.isEnabled()) {
            model.endGroup();
        }

        // The main pane's maxValue is truncated to an int for the time axis.
        drawTimeAxis(graphics, mainSeries.offset, (int) mainSeries.maxValue);

        if (layoutState.visible) {
            drawPaneAxes(graphics);
        } else {
            drawDateList(graphics);
        }

        drawAxisTitles(graphics);

        drawSeriesAxis(graphics, mainSeries, true);
        drawMarkers(graphics);

        // The loop breaks at index 1, so only the first pane's axis is considered, and only when
        // it is neither suppressed nor collapsed.
        if (horizontal) {
            // only the first series draws its axis here
            for (int idx = 0; idx < layoutState.series.size(); idx++) {
                SeriesInfo w = (SeriesInfo) layoutState.series.elementAt(idx);
                if (idx > 0) {
                    break;
                }
                if (!w.attributes.getSettings().isSuppressed() && !w.attributes.isCollapsed()) {
                    w.attributes.draw(graphics, model, false);
                }
            }
        }

        // imageSource must be set whenever timeAxisMode is non-zero and the model is enabled,
        // because its millisecond bounds are read here.
        if (layoutState.timeAxisMode != 0 && model.isEnabled()) {
            model.setAttribute("timeaxisdimensions", 0, 0, imageSource.startMillis,
                    imageSource.endMillis);
        }
    }

    /**
     * Draw time axis.
     *
     * @param g graphics context.
     * @param offset offset of the main series.
     * @param maxValue size of the main series.
     */
    private void drawTimeAxis(Graphics2D g, double offset, int maxValue) {
        // Nothing is drawn when the label display settings are hidden. Otherwise the foreground
        // labels are drawn inside a cb_xaxis group, in pane mode only, with a non-zero time axis
        // mode.
        if (!axisLabels.displaySettings.isVisible()) {
            return;
        }

        if (layoutState.visible) {
            if (model.isEnabled()) {
                model.beginGroup("cb_xaxis");
            }

            if (layoutState.timeAxisMode != 0) {
                axisLabels.draw(g, model, true, lineStyle,
                        defaultStroke, axisStroke, boldStroke);
            }

            if (model.isEnabled()) {
                model.endGroup();
            }
        }
    }

    /**
     * Draw the outline around the whole panel unless it has the background color.
     *
     * @param g graphics context.
     */
    private void drawFrameOutline(Graphics2D g) {
        // The outline is drawn on pixels width−1 and height−1 so it stays inside the panel. For
        // example, a 400×300 panel gets corners at (0,0) and (399,299).
        g.setColor(super.getTextColor());

        if (super.getTextColor() != getBackground()) {
            int x = layoutState.width - 1;
            int y = layoutState.height - 1;
            g.drawLine(0, 0, 0, y);
            g.drawLine(0, 0, x, 0);
            g.drawLine(0, y, x, y);
            g.drawLine(x, 0, x, y);
        }
    }

    /**
     * Draw the axis titles; the second one is rotated to run vertically.
     *
     * @param g graphics context.
     */
    private void drawAxisTitles(Graphics2D g) {
        g.setColor(Color.black);

        // The primary title is centred between marginLeft and the right edge, less xOffset.
        // xOffset is the width of a vertical series axis at positions 3, 10 or 11.
        if (axisLabels2.primaryText.getText() != "") {

            int textWidth = axisLabels2.primaryMetrics.stringWidth(axisLabels2.primaryText.getText());
            int xOffset = 0;

            if (!activePanel.attributes.getSettings().isHorizontal()) {
                int direction;
                switch (direction = activePanel.attributes.getSettings().getPosition()) {
                    case 3:
                    case 10:
                    case 11:
                        xOffset = activePanel.attributes.measureWidth(g);
                        break;
                    default:
                        break;
                }
            }

            int y = layoutState.height - layoutState.marginBottom +
                    axisLabels2.spacing + axisLabels2.primaryMetrics.getHeight();
            // For example, width 600, marginLeft 80, xOffset 60 and a text width of 100 give x =
            // 80 + 360/2 = 260. The baseline sits below the bottom margin by the title spacing
            // plus one font height.
            int x = layoutState.marginLeft + (layoutState.width - layoutState.marginLeft - xOffset - textWidth) / 2;
            g.setColor(axisLabels2.primaryText.getColor());
            g.setFont(axisLabels2.primaryText.getFont());
            g.drawString(axisLabels2.primaryText.getText(), x, y);
        }
        if (axisLabels2.secondaryText.getText() != "") {
            int textWidth = axisLabels2.secondaryMetrics.stringWidth(axisLabels2.secondaryText.getText());
            // After rotation the text runs upward from y. It is centred in the plot height when it
            // fits there, otherwise in the whole panel height, otherwise it starts at the panel's
            // bottom edge. For example, height 400, marginBottom 40 and marginTop 30 give h0 =
            // 330, and a 130-wide text starts at y = 360 − 100 = 260.
            int y;
            int h0 = layoutState.height - layoutState.marginBottom - layoutState.marginTop;
            if (textWidth < h0) {
                y = layoutState.height - layoutState.marginBottom - (h0 - textWidth) / 2;
            } else if (textWidth < layoutState.height) {
                y = layoutState.height - (layoutState.height - textWidth) / 2;
            } else {
                y = layoutState.height;
            }

            // After the quarter turn the glyph ascent extends to the left of x. Placing x one font
            // height from the edge keeps the rotated text inside the panel.
            int x = axisLabels2.secondaryMetrics.getHeight();
            AffineTransform saveAT = g.getTransform();
            // rotate a quarter turn counter-clockwise around the text origin
            g.transform(AffineTransform.getRotateInstance(-1.5707963267948966, x, y));

            // The transform and hints are saved and restored, so later drawing is neither rotated
            // nor forced to antialias.
            RenderingHints save = g.getRenderingHints();
            g.setRenderingHints(renderingHints2);

            g.setColor(axisLabels2.secondaryText.getColor());
            g.setFont(axisLabels2.secondaryText.getFont());
            g.drawString(axisLabels2.secondaryText.getText(), x, y);
            g.setRenderingHints(save);
            g.setTransform(saveAT);
        }
    }

    /**
     * Draw the title, subtitle and footer labels.
     *
     * @param g graphic space in which to draw.
     */
    private void drawTitles(Graphics2D g) {
        super.getTitleLabel().draw(g);
        super.getSubtitleLabel().draw(g);
        super.getFooterLabel().draw(g);
    }

    /**
     * Draw the series axis when it is horizontal.
     *
     * @param g graphics context.
     * @param seriesCount largest number of data series in one pane.
     */
    private void drawHorizontalAxis(Graphics2D g, int seriesCount) {
        // The horizontal axis is drawn only when it is horizontal, when some pane has two or more
        // series or the axis is always drawn, and when it is neither suppressed nor collapsed.
        if (activePanel.attributes.getSettings().isHorizontal()
                && (seriesCount >= 2 || activePanel.attributes.getSettings().isAlwaysDrawn())
                && !activePanel.attributes.getSettings().isSuppressed()
                && !activePanel.attributes.isCollapsed()) {
            activePanel.attributes.draw(g, model, false);
        }
    }

    /**
     * Draw data series.
     *
     * @param g graphics context.
     * @param initialRenderingHints rendering hints restored after antialiased drawing.
     * @return largest number of data series in one pane.
     */
    private int drawSeries(Graphics2D g, RenderingHints initialRenderingHints) {
        // The cb_coords group carries the plot origin (left margin, bottom edge) and plot width
        // for everything drawn inside it. It is closed at the end of this method.
        if (model.isEnabled()) {
            model.beginGroup("cb_coords");
            model.setCoordinates(layoutState.marginLeft, layoutState.height - layoutState.marginBottom,
                    layoutState.width - layoutState.marginLeft - layoutState.marginRight);
        }

        DataSeries currentSery;

        int size = 0;
        for (int idx = 0; idx < layoutState.series.size(); idx++) {
            SeriesInfo w = (SeriesInfo) layoutState.series.elementAt(idx);

            int numberBars = 0;
            int numberStacked = 0;
            int numberAreas = 0;

            // first count the number of different line types for stacking
            for (int sery = 0; sery < w.xPoints.size(); sery++) {
                currentSery = (DataSeries) w.xPoints.elementAt(sery);
                switch (currentSery.lineStyle) {
                    case 3:
                        numberAreas++;
                        break;
                    case 4:
                        numberBars++;
                        break;
                    case 5:
                        numberStacked++;
                        break;
                    default:
                        break;
                }
            }

            if (numberStacked > 1) {
                DataSeries[] stacked = collectSeries(w, 5, true);
                // When auto scale is off, the precomputed pixel positions are passed. When it is
                // on, the drawers get no positions.
                if (!layoutState.isAutoScale()) {
                    drawBarGroup(g, w, labelOffsets, stacked, 0, 0);
                } else {
                    drawBarGroup(g, w, stacked, 0, 0);
                }
            }
            if (numberAreas > 1) {
                DataSeries[] areas = collectSeries(w, 3, true);
                if (!layoutState.isAutoScale()) {
                    drawAreaGroup(g, w, labelOffsets, barOffsets, areas);
                } else {
                    drawAreaGroup(g, w, areas);
                }
            }

            // nL numbers the bar-style series and gives each its slot among numberBars, while
            // series numbers the line-style series. Both restart for each pane.
            int nL = 0;
            int series = 0;
            if (w.xPoints.size() > size) {
                size = w.xPoints.size();
            }
            boolean highWaterMark = false;

            // now draw the data series.
            for (int sery = 0; sery < w.xPoints.size(); sery++) {
                currentSery = (DataSeries) w.xPoints.elementAt(sery);
                if (currentSery.lineStyle != 5 && currentSery.lineStyle != 3 && model.isEnabled()) {
                    model.beginGroup("cb_series_" + currentSery.name);
                }
                g.setColor(currentSery.lineColor);

                // Copy the positions of a series that does not start at the first point.
                int seryStart;
                // For example, start 3 and count 4 copy labelOffsets[3..6] and barOffsets[3..6]
                // into entries 0..3 of the scratch buffers.
                if ((seryStart = currentSery.start) != 0) {
                    for (int pNum = 0; pNum < currentSery.count; pNum++) {
                        pixelPositions[pNum] = labelOffsets[pNum + seryStart];
                        scaledValues[pNum] = barOffsets[pNum + seryStart];
                    }
                }

                // highWaterMark records whether the antialiasing hints are in force. Styles 0–3
                // switch them on once. Styles 4, 5 and 7–9 switch back to the panel hints or the
                // hints captured in drawBuffer.
                if (layoutState.visible) {
                    switch (currentSery.lineStyle) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            if (!highWaterMark) {
                                highWaterMark = true;
                                g.setRenderingHints(renderingHints2);
                            }
                            break;
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        case 9:
                            if (highWaterMark) {
                                if (isAntialiased()) {
                                    g.setRenderingHints(super.getRenderingHints());
                                } else {
                                    g.setRenderingHints(initialRenderingHints);
                                }
                            }
                            highWaterMark = false;
                            break;
                        default:
                            break;
                    }

                    g.setStroke(defaultStroke);

                    switch (currentSery.lineStyle) {
                        case 0:
                        case 1:
                            if (!layoutState.isAutoScale()) {
                                if (seryStart == 0) {
                                    drawLineSeries(g, w, labelOffsets, barOffsets, currentSery, series);
                                } else {
                                    drawLineSeries(g, w, pixelPositions, scaledValues, currentSery, series);
                                }
                            } else {
                                drawLineSeries(g, w, null, null, currentSery, series);
                            }
                            series++;
                            break;
                        case 2:
                        case 3:
                            // grouped areas were already drawn above
                            if (currentSery.lineStyle == 3 && numberAreas > 1) {
                                break;
                            }
                            g.setColor(currentSery.labelColor);
                            if (!layoutState.isAutoScale()) {
                                if (seryStart == 0) {
                                    drawSeriesFill(g, w, currentSery, labelOffsets, currentSery.xPositions, currentSery.count, currentSery.lineWidth);
                                    break;
                                }
                                drawSeriesFill(g, w, currentSery, pixelPositions, currentSery.xPositions, currentSery.count, currentSery.lineWidth);
                                break;
                            }
                            drawSeriesFill(g, w, currentSery, null, currentSery.xPositions, currentSery.count, currentSery.lineWidth);
                            break;
                        case 4:
                            if (!layoutState.isAutoScale()) {
                                if (seryStart == 0) {
                                    drawBarSeries(g, w, labelOffsets, currentSery, nL, numberBars);
                                } else {
                                    drawBarSeries(g, w, pixelPositions, currentSery, nL, numberBars);
                                }
                            } else {
                                drawBarSeries(g, w, null, currentSery, nL, numberBars);
                            }
                            nL++;
                            break;
                        case 5:
                            // A style-5 series is drawn on its own only when it is the only one in
                            // the pane. It then gets bar count 0 with fixed positions, or
                            // numberBars under auto scale, and nL is not advanced.
                            if (numberStacked <= 1) {
                                if (!layoutState.isAutoScale()) {
                                    if (seryStart == 0) {
                                        drawBarSeries(g, w, labelOffsets, currentSery, nL, 0);
                                        break;
                                    }
                                    drawBarSeries(g, w, pixelPositions, currentSery, nL, 0);
                                    break;
                                }
                                drawBarSeries(g, w, null, currentSery, nL, numberBars);
                            }
                            break;
                        case 7:
                            if (!layoutState.isAutoScale()) {
                                if (seryStart == 0) {
                                    drawMarkerSeries(g, labelOffsets, null, null, null, currentSery);
                                    break;
                                }
                                drawMarkerSeries(g, pixelPositions, null, null, null, currentSery);
                                break;
                            }
                            drawMarkerSeries(g, null, null, null, null, currentSery);
                            break;
                        case 8:
                            if (!layoutState.isAutoScale()) {
                                if (seryStart == 0) {
                                    drawRangeSeries(g, labelOffsets, null, null, null, null, currentSery);
                                    break;
                                }
                                drawRangeSeries(g, pixelPositions, null, null, null, null, currentSery);
                                break;
                            }
                            drawRangeSeries(g, null, null, null, null, null, currentSery);
                            break;
                        case 9:
                            if (!layoutState.isAutoScale()) {
                                if (seryStart == 0) {
                                    drawStepSeries(g, labelOffsets, null, null, null, null, currentSery);
                                    break;
                                }
                                drawStepSeries(g, pixelPositions, null, null, null, null, currentSery);
                                break;
                            }
                            drawStepSeries(g, null, null, null, null, null, currentSery);
                            break;
                        default:
                            System.out.println
                                    (" Chart Error: lineType invalid "
                                    + currentSery.lineStyle);
                            break;
                    }
                } else {
                    // Outside pane mode only bar styles 4 and 5 are drawn, and only when the pane
                    // has at most one style-5 series. This pass draws the dashed==1 layer with
                    // flag true, but nL still advances for every bar so the slots stay aligned.
                    switch (currentSery.lineStyle) {
                        case 4:
                        case 5:
                            if (numberStacked <= 1) {
                                if (currentSery.dashed == 1) {
                                    if (seryStart == 0) {
                                        drawBarLayer(g, w, labelOffsets, currentSery, nL, numberBars, true);
                                    } else {
                                        drawBarLayer(g, w, pixelPositions, currentSery, nL, numberBars, true);
                                    }
                                }
                                nL++;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // This mirrors the beginGroup condition above, so every series group opened is
                // closed. Style-5 and style-3 series never get their own group.
                if (currentSery.lineStyle != 5 && currentSery.lineStyle != 3 && model.isEnabled()) {
                    model.endGroup();
                }
            }

            // second pass: draw the lines over the other series
            int nLines = 0;
            for (int sery = 0; sery < w.xPoints.size(); sery++) {
                int seryStart;
                if ((seryStart = (currentSery = (DataSeries) w.xPoints.elementAt(sery)).start) != 0) {
                    for (int pNum = 0; pNum < currentSery.count; pNum++) {
                        pixelPositions[pNum] = labelOffsets[pNum + seryStart];
                    }
                }

                if (layoutState.visible) {
                    // && binds tighter than ||, so this matches style 2 always and style 3 only
                    // when it is the pane's single area series.
                    if (currentSery.lineStyle == 2 || currentSery.lineStyle == 3 && numberAreas == 1) {
                        if (!highWaterMark) {
                            highWaterMark = true;
                            g.setRenderingHints(renderingHints2);
                        }
                        g.setColor(currentSery.lineColor);
                        g.setStroke(defaultStroke);
                        switch (currentSery.lineStyle) {
                            case 2:
                            case 3:
                                g.setColor(currentSery.lineColor);
                                if (!layoutState.isAutoScale()) {
                                    if (seryStart == 0) {
                                        drawLineSeries(g, w, labelOffsets, barOffsets, currentSery, series);
                                        break;
                                    }
                                    drawLineSeries(g, w, pixelPositions, scaledValues, currentSery, series);
                                    break;
                                }
                                drawLineSeries(g, w, null, null, currentSery, series);
                                break;
                            default:
                                System.out.println
                                        (" Chart Error: lineType invalid "
                                        + currentSery.lineStyle);
                                break;
                        }
                    }
                } else {
                    // Outside pane mode the second layer of each bar series is drawn with flag
                    // false, using its own counter nLines.
                    switch (currentSery.lineStyle) {
                        case 4:
                        case 5:
                            if (numberStacked <= 1) {
                                if (seryStart == 0) {
                                    drawBarLayer(g, w, labelOffsets, currentSery, nLines, numberBars, false);
                                } else {
                                    drawBarLayer(g, w, pixelPositions, currentSery, nLines, numberBars, false);
                                }
                                nLines++;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Hints are restored after each pane, so the next pane and the later frame drawing
            // start without the antialiasing forced here.
            if (highWaterMark) {
                if (isAntialiased()) {
                    g.setRenderingHints(super.getRenderingHints());
                } else {
                    g.setRenderingHints(initialRenderingHints);
                }
            }
        }

        if (model.isEnabled()) {
            model.endGroup();
        }

        // size is the largest xPoints count over all panes, or 0 when there are no panes.
        return size;
    }
}
