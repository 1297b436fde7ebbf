/*
 * Lays out and prepares an abstract bar chart whose whole layout lives in layoutState: a list of
 * SeriesInfo panels, each with primary and secondary axis bundles and a vector of DataSeries. The
 * constructor builds one untitled panel and sets up its plot area. Later size changes go through
 * setSize and setBounds into updateLayout, which recomputes margins and panel heights and
 * invalidates every axis range. initArrays sizes the per-point arrays from the point count (startIndex), and
 * normalizeRanges and validateBuffer make sure the axes are usable before drawing. loadImages and
 * initSeriesRanges build shaded segments into imageLoader from explicit ranges, date bands or runs
 * of missing data.
 */
package unnamed;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.sql.Timestamp;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public abstract class AbstractBarPlot extends AnnotatedPanel
{

    private Color backgroundColor = new Color(240, 240, 240);
    private Color baseColor = Color.black;
    private Color axisLineColor = Color.black;
    private Color gridColor = Color.gray;
    private boolean inverted = false;
    private Color gridColor2 = Color.gray;
    private boolean showLabels = false;
    private BufferedImage backBuffer = null;
    /**
     * Built from the inherited labelSettings; setForeground, setLabelStyle, setDrawStyle,
     * updateLayout and updateAxisLayout all push state into this one object.
     */
    private TimeAxisLabels axisLabels = new TimeAxisLabels(locale);
    private boolean repaintPending = false;
    private int lastIndex = 0;
    private boolean fontsMeasured = false;
    private CalendarHelper barLayout = new CalendarHelper();
    private double barWidth = 10.0;
    /**
     * rawValues, labelOffsets, barOffsets, pixelPositions and scaledValues are all reallocated
     * together by initArrays, one slot per data point.
     */
    private double rawValues[];
    private int labelOffsets[];
    private double barOffsets[];
    private int pixelPositions[];
    private double scaledValues[];
    private Color fillColor = new Color(0.8F, 0.8F, 0.8F);
    private Color borderColor = new Color(0.3F, 0.3F, 0.3F);
    private Color textColor2 = Color.black;
    /**
     * Used only by loadImages to block until date band pattern images are loaded; band images are
     * registered under ids 1000 and up.
     */
    private MediaTracker mediaTracker = new MediaTracker(this);
    DateRange imageSource = null;
    /**
     * Holds the segment builder, the built segments and their pixel positions; both loadImages and
     * initSeriesRanges write into it.
     */
    private PlotState imageLoader = new PlotState();
    private AxisTitle axisLabels2 = new AxisTitle();
    private LabelStyle labelStyle = new LabelStyle();
    private boolean fontsReady = true;
    private DrawStyle lineStyle = new DrawStyle();
    private boolean clipToWindow = true;
    private boolean dirty = false;
    private boolean autoScale = false;
    TitleStyle legend = new TitleStyle();
    private RenderingHints renderingHints2 = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    private boolean visible = true;
    private BasicStroke defaultStroke3 = new BasicStroke(2.0F, 0, 2);
    private int leftLabelShift;
    private int rightLabelShift;
    private int labelSpace;
    private PlotAppearance selection;
    private boolean horizontal;
    private Vector tasks;
    private boolean needsLayout;
    private int barOffset;
    private BasicStroke gridStroke;
    private MarkerRenderer barRenderer;
    private BasicStroke markerStroke;
    private BasicStroke defaultStroke;
    private BasicStroke axisStroke;
    private BasicStroke boldStroke;
    private boolean drawOutline;
    private int thickness;
    private ChartText fontSpec;
    private BarBevelRenderer barRenderer2;
    private double positions[];
    private int currentPosition;
    private LabelRenderer labelInfo;
    /**
     * currentSeries and activePanel both refer to the first panel once the constructor has run.
     */
    SeriesInfo currentSeries;
    SeriesInfo activePanel;
    ChartState layoutState;
    private boolean fontsMeasured2;
    private Vector labelVector;

    public AbstractBarPlot()
    {
        new BasicStroke(3.0F, 0, 2);
        leftLabelShift = 0;
        rightLabelShift = 0;
        labelSpace = 0;
        selection = null;
        horizontal = false;
        tasks = new Vector<>();
        needsLayout = false;
        barOffset = 0;
        gridStroke = new BasicStroke(2.5F, 0, 2);
        barRenderer = new MarkerRenderer(gridStroke);
        markerStroke = new BasicStroke(0.0F, 0, 2);
        defaultStroke = new BasicStroke(1.0F, 0, 2);
        axisStroke = new BasicStroke(1.0F, 0, 2, 1.0F, new float[]{1.0F, 1.0F}, 0.0F);
        boldStroke = new BasicStroke(1.0F, 0, 2, 1.0F, new float[]{2.0F, 1.0F}, 0.0F);
        drawOutline = false;
        thickness = barRenderer.getMarkerSize();
        fontSpec = new ChartText(this);
        barRenderer2 = new BarBevelRenderer();
        positions = new double[30];
        currentPosition = 1;
        labelInfo = new LabelRenderer(this, (byte) 0);
        layoutState = new ChartState();
        fontsMeasured2 = false;
        labelVector = new Vector<>();
        // The size and margins must be in layoutState before the plot area is configured below,
        // because those calls read them.
        layoutState.height = getHeight();
        layoutState.width = getWidth();
        layoutState.marginLeft = getLeftMargin();
        layoutState.marginRight = getRightMargin();
        layoutState.marginTop = getTopMargin();
        layoutState.marginBottom = getBottomMargin();
        // start with a single, untitled series panel
        SeriesInfo w = new SeriesInfo(this);
        // The first panel sits at index 0; loadImages, updateLayout, drawFirstSeriesSlot and
        // updateAxisLayout always read element 0, so the list is never empty after construction.
        layoutState.series.addElement(w);
        lastIndex = 0;
        w.name = "";
        currentSeries = (SeriesInfo)layoutState.series.elementAt(0);
        activePanel = (SeriesInfo)layoutState.series.elementAt(0);
        try
        {
            activePanel.attributes.getModel().setAlignment2(4);
            activePanel.attributes.reapplyAlignment();
            activePanel.attributes.clearAlignmentOverride(false);
            activePanel.attributes.setAvailableSize(layoutState.width, layoutState.height);
            activePanel.attributes.setInsets(layoutState.marginLeft, layoutState.marginRight, layoutState.marginTop, layoutState.marginBottom);
            // The baseline is the bottom edge of the plot region; for example, height 300 with
            // marginBottom 40 puts it at 260.
            activePanel.attributes.setRowGap(layoutState.height - layoutState.marginBottom);
        }
        catch(ChtException ignored) { }
        // Adds dithering off to the hint map, which already has antialiasing on, so both hints
        // travel together.
        renderingHints2.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        // Runs last, after the first panel and its plot area exist.
        initTimeFields();
    }

    /**
     * True only for chart types 6, 61 and 62.
     */
    private static boolean isBlockType(int i)
    {
        if(i != 6 && i != 62 && i != 61)
            return false;
        return true;
    }

    /**
     * True only for chart types 4, 5, 7, 8 and 9; normalizeRanges uses it to set logScale.
     */
    protected static boolean isSeriesType(int i)
    {
        if(i != 4 && i != 5 && i != 9 && i != 7 && i != 8)
            return false;
        return true;
    }

    protected final void initArrays()
    {
        // resetTimeFields runs first, so the arrays below are sized from startIndex as it stands
        // afterwards.
        resetTimeFields();
        rawValues = new double[layoutState.startIndex];
        for(int i = 0; i < layoutState.startIndex; i++)
            rawValues[i] = i;

        labelOffsets = new int[layoutState.startIndex];
        barOffsets = new double[layoutState.startIndex];
        scaledValues = new double[layoutState.startIndex];
        pixelPositions = new int[layoutState.startIndex];
        applyForeground(currentSeries);
    }

    private void applyForeground(SeriesInfo w)
    {
        AxisBundle primary = w.primaryStyle;
        // The test reads currentSeries but the colour is set on w; initArrays passes
        // currentSeries, so both are the same panel there. The label only takes the foreground
        // colour when that primary style is not enabled.
        if(!currentSeries.primaryStyle.enabled)
            primary.painter.style.setColor(getForeground());
        applyAxisSettings(primary, primary.painter.style);
    }

    /**
     * Installs axisRange as the axis label, then only ever widens the stored bounds with explicit
     * values. For example, with maxLimit 50, an explicit max of 80 sets maxLimit and max to 80 and
     * turns maxAnchored off, while a max of 30 leaves everything unchanged. Minimum works the same
     * way against minLimit.
     */
    protected final void applyAxisRange(AxisBundle axis, AxisRange axisRange)
    {
        axis.painter.style = axisRange;
        double max;
        if(!axisRange.isMaxAuto() && (max = axisRange.getMaximumBound()) >= axis.range.maxLimit)
        {
            axis.range.maxLimit = max;
            axis.range.max = max;
            axis.range.maxAnchored = false;
        }
        double min;
        if(!axisRange.isMinAuto() && (min = axisRange.getMinimumBound()) <= axis.range.minLimit)
        {
            axis.range.minLimit = min;
            axis.range.min = min;
            axis.range.minAnchored = false;
        }
        applyAxisSettings(axis, axisRange);
    }

    private static void applyAxisSettings(AxisBundle axis, AxisRange axisRange)
    {
        // With the grid enabled, its visibility is copied and any nonzero value turns maxTicks on,
        // which is never turned off here. With the grid disabled, only the grid precision is
        // copied.
        axis.grid.autoSpacing = axisRange.isAutoRange();
        if(axis.grid.autoSpacing)
        {
            axis.grid.tickCount = axisRange.getTickStep();
            if(axis.grid.tickCount != 0)
                axis.grid.manualTicks = true;
        } else
        {
            axis.grid.tickStep = axisRange.getPrecision();
        }
    }

    protected final void loadImages()
    {
        // i becomes 1 only when the first panel holds exactly one series and it is visible; it
        // gates the shading branch below.
        int i = 0;
        SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(0);
        if(w.xPoints.size() == 1)
        {
            DataSeries ds = (DataSeries)w.xPoints.elementAt(0);
            if(ds.visible)
                i = 1;
        }
        // A new builder is made on every call from the current imageSource, and initSeriesRanges
        // reuses it.
        imageLoader.generator = new DateTickGenerator(imageSource);
        // Explicit ranges take priority over bands, and bands over automatic shading or hatching.
        // That last branch runs only when labels are not series-bound or the first panel lacks a
        // single visible series.
        if(labelStyle.getRanges() != null)
        {
            imageLoader.items = imageLoader.generator.ticksFromRanges(labelStyle.getRanges());
        } else
        if(labelStyle.getSegments() != null)
        {
            imageLoader.items = imageLoader.generator.ticksFromSpans(labelStyle.getSegments());
            DateIntervalSource bands[] = labelStyle.getSegments();
            for(int i1 = 0; i1 < bands.length; i1++)
                if(bands[i1] != null && bands[i1].getOptions().getImage() != null)
                    mediaTracker.addImage(bands[i1].getOptions().getImage(), i1 + 1000);

            // band images must be loaded before they are drawn
            try
            {
                // Blocks the calling thread until all registered images finish; an interruption
                // just ends the wait and is dropped.
                mediaTracker.waitForAll();
            }
            catch(InterruptedException ignored) { }
        } else
        if((!labelStyle.isEnabled() || i == 0) && (axisLabels.displaySettings.isShadingEnabled() || axisLabels.displaySettings.isHatchingEnabled()))
            imageLoader.items = imageLoader.generator.generateTicks(layoutState);
        // When no branch above assigned segments, the value from an earlier call is kept and
        // reallocated here.
        if(imageLoader.items != null)
        {
            imageLoader.counts = new int[imageLoader.items.size()];
            // Segments come in pairs, so 6 entries give 3 allocated slots.
            imageLoader.allocateRows(imageLoader.items.size() / 2);
            imageLoader.allocatePairs();
        }
    }

    public final LayoutResult getLayoutResult()
    {
        return activePanel.attributes.getModel();
    }

    protected final void validateDates(String s, Date dates[], int i)
        throws ChtException
    {
        // Starts at index 1 because each date is compared with the one before it. dates[0] is
        // never checked nor copied into layoutState.dates, and only the first i entries are looked
        // at.
        for(int i1 = 1; i1 < i; i1++)
        {
            if(dates[i1] == null)
                OswReportWriter.throwChtError(s, ChartMessages.getMessage("CHT-146"));
            // before() is strict, so equal neighbouring dates pass. The message gives a 1-based
            // position, e.g. a fault at index 3 reports "#4" with both dates.
            if(dates[i1].before(dates[i1 - 1]))
                OswReportWriter.throwChtError(s, new StringBuffer(String.valueOf(ChartMessages.getMessage("CHT-148")))
                        .append(" #").append(i1 + 1).append("  (")
                        .append(dates[i1 - 1]).append(", ")
                        .append(dates[i1]).append(")").toString());
            layoutState.dates[i1] = dates[i1];
        }

    }

    public void setForeground(Color foreground)
    {
        // The colour is stored locally, not through the component's own foreground, and
        // getForeground returns this stored value.
        textColor2 = foreground;
        super.setLabelColor(foreground);
        // Every panel's primary and secondary axis labels get the colour, and so do the time-axis
        // display settings below.
        for(int i = 0; i < layoutState.series.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(i);
            AxisBundle primary = w.primaryStyle;
            AxisBundle secondary = w.secondaryStyle;
            primary.painter.style.setColor(textColor2);
            secondary.painter.style.setColor(textColor2);
        }

        axisLabels.displaySettings.setColor(textColor2);
    }

    public Color getForeground()
    {
        return textColor2;
    }

    public final void setBackgroundColor(Color color)
    {
        backgroundColor = color;
    }

    private Color getTitleColor()
    {
        return backgroundColor;
    }

    private Color getBarColor()
    {
        return baseColor;
    }

    private void updateTasks()
    {
        for(int i = 0; i < layoutState.series.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(i);
            for(int i1 = 0; i1 < w.xPoints.size(); i1++)
            {
                DataSeries ds = (DataSeries)w.xPoints.elementAt(i1);
                // Series flagged dirty are skipped. applySeriesStyle sets that flag whenever the
                // style has a nonzero gap.
                if(!ds.connected)
                    switch(ds.lineStyle)
                    {
                    case 4: // '\004'
                    case 5: // '\005'
                        measureMinSpan(ds);
                        break;

                    case 9: // '\t'
                        measureMinSpan(ds);
                        break;
                    }
            }

        }

    }

    final void applySeriesStyle(DataSeries ds, MarkerStyle style)
    {
        ds.index = style.getDecimals();
        // The index flags are set on currentSeries, not on the panel that owns ds. Index 2 marks
        // the secondary axis as used and index 1 marks the panel as filled.
        if(ds.index == 2)
            currentSeries.highlighted = true;
        else
        if(ds.index == 1)
            currentSeries.filled = true;
        // A style with its own marker turns off showMarkers and takes its marker colour instead.
        if(!style.isGridVisible())
        {
            ds.showMarkers = false;
            ds.markerColor = style.getMarkerColor();
        }
        ds.lineColor = style.getHighlightColor();
        ds.labelColor = style.getGridColor();
        ds.gap = style.getMinValue();
        // A gap of exactly 0 keeps the series clean and copies the ratio. Any other gap marks it
        // dirty and leaves the previous ratio in place.
        if(ds.gap == 0.0D)
        {
            ds.connected = false;
            ds.ratio = style.getLineWidth();
        } else
        {
            ds.connected = true;
        }
        ds.baseline = style.getGridSpacing();
        ds.highlighted = style.isInverted();
        ds.textColor = style.getShade();
        ds.alpha = style.getAlpha();
    }

    final void applyMarkerStyle(DataSeries ds, SeriesStyle style)
    {
        ds.lineColor = style.getMarkerColor();
        ds.gap = style.getMarkerSize();
        ds.markerSize = style.getLineWidth();
        new MarkerRenderer();
        // The stroke is derived from the marker size and the gap, with the gap narrowed to float,
        // after both fields are copied above.
        ds.stroke = MarkerRenderer.createStroke(ds.markerSize, (float)ds.gap);
        applyBaseStyle(ds, style);
    }

    private static void applyBaseStyle(DataSeries ds, BaseGraphic graphic)
    {
        ds.fillColor = graphic.getColor();
        ds.lineWidth = (float) graphic.getWeight();
        ds.lineStyle = graphic.getStyle();
    }

    /**
     * Always throws; the message joins CHT-500, s, ": ", CHT-102, s1 in quotes, and CHT-103.
     */
    protected static void failWith(String s, String s1)
        throws ChtException
    {
        throw new ChtException(new StringBuffer(String.valueOf(ChartMessages.getMessage("CHT-500")))
                .append(s).append(": ").append(ChartMessages.getMessage("CHT-102"))
                .append(" \"").append(s1).append("\" ").append(ChartMessages.getMessage("CHT-103")).toString());
    }

    private void setLabelStyle(LabelStyle style)
    {
        // Both references must stay in step, since loadImages and initSeriesRanges read labelStyle
        // while the time axis reads its own copy.
        axisLabels.labelStyle = style;
        labelStyle = style;
    }

    private void setDrawStyle(DrawStyle style)
    {
        // Spacing and offset are copied at once, and the whole style is kept for applyDrawStyle in
        // updateAxisLayout.
        axisLabels.setSpacing(style.getRowCount(), style.getColumnCount());
        lineStyle = style;
    }

    private void updateLayout()
    {
        layoutState.width = super.getWidth();
        layoutState.height = super.getHeight();
        // Each margin is taken from the superclass only when its element is shown; otherwise the
        // earlier value stays. Legend maps to left, footer to right, title to top and subtitle to
        // bottom.
        if(super.isLegendShown())
            layoutState.marginLeft = super.getLeftMargin();
        if(super.isFooterShown())
            layoutState.marginRight = super.getRightMargin();
        if(super.isTitleShown())
            layoutState.marginTop = super.getTopMargin();
        if(super.isSubtitleShown())
            layoutState.marginBottom = super.getBottomMargin();
        activePanel.attributes.setAvailableSize(layoutState.width, layoutState.height);
        activePanel.attributes.setInsets(layoutState.marginLeft, layoutState.marginRight, layoutState.marginTop, layoutState.marginBottom);
        if(layoutState.visible)
        {
            int i = 0;
            int i1 = 0;
            if(layoutState.series.size() > 1)
            {
                int i2 = layoutState.series.size();
                // The total gap space is spread over all panels with integer division; for
                // example, panelGap 10 with 3 panels gives 20 / 3 = 6 taken from each panel.
                i1 = (layoutState.panelGap * (i2 - 1)) / i2;
            }
            // stack the panels vertically, each taking its share of the plot height
            for(int j2 = 0; j2 < layoutState.series.size(); j2++)
            {
                SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(j2);
                // minValue is this panel's zoom share of the plot region's height, minus that
                // per-panel gap share.
                w.minValue = w.zoom * (layoutState.height - (layoutState.marginBottom + layoutState.marginTop)) - i1;
                w.scale = layoutState.width - (layoutState.marginLeft + layoutState.marginRight);
                w.maxValue = w.scale;
                w.lastIndex = i;
                // The running top adds the height and the full panelGap and is then cut to int, so
                // fractions can build up across panels.
                i = (int)(i + (w.minValue + layoutState.panelGap));
            }

            if(layoutState.series.size() > 1)
            {
                SeriesInfo w1 = (SeriesInfo)layoutState.series.elementAt(layoutState.series.size() - 1);
                // The last panel is pinned to the bottom of the plot region, e.g. region height
                // 300 and panel height 100 give top 200, whatever the running total reached.
                w1.lastIndex = layoutState.height - (layoutState.marginBottom + layoutState.marginTop) - (int)w1.minValue;
            }
        } else
        {
            SeriesInfo w2 = (SeriesInfo)layoutState.series.elementAt(0);
            w2.minValue = layoutState.height - (layoutState.marginBottom + layoutState.marginTop);
            w2.scale = layoutState.width - (layoutState.marginLeft + layoutState.marginRight);
            w2.maxValue = w2.scale;
            w2.lastIndex = 0;
        }
        SeriesInfo w3 = (SeriesInfo)layoutState.series.elementAt(0);
        // The time axis is always laid out from the first panel's last index and size, even with
        // several panels.
        axisLabels.setUnitWidth(w3.shift);
        axisLabels.setSpacing(w3.maxValue, w3.minValue);
    }

    public void setBounds(int i, int i1, int j, int k)
    {
        // The chart's own layout is resized before the component bounds only when some dimension
        // is positive; the superclass call always happens.
        if(j > 0 || k > 0)
            setSize(j, k);
        super.setBounds(i, i1, j, k);
    }

    public void setBounds(Rectangle rectangle)
    {
        if(rectangle.width > 0 || rectangle.height > 0)
            setSize(rectangle.width, rectangle.height);
        super.setBounds(rectangle);
    }

    public void setSize(Dimension dimension)
    {
        // A dimension with neither side positive is ignored entirely.
        if(dimension.width > 0 || dimension.height > 0)
            setSize(dimension.width, dimension.height);
    }

    public void setSize(int i, int j)
    {
        if(i <= 0 && j <= 0)
            return;
        autoScale = true;
        // A zero width changes only the height and a zero height changes only the width; both
        // positive set both at once.
        if(i == 0)
            setHeight(j);
        else
        if(j == 0)
            setWidth(i);
        else
            super.setDimensions(i, j);
        updateLayout();
        // Every panel's axis ranges are invalidated so they are recomputed for the new size.
        for(int k2 = 0; k2 < layoutState.series.size(); k2++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(k2);
            w.primaryStyle.range.commitLimits();
            w.secondaryStyle.range.commitLimits();
        }

    }

    private int measureSeriesWidth(Graphics2D graphics2d, SeriesInfo w, boolean flag)
    {
        // Returns 0 for any graphics, panel or flag.
        return 0;
    }

    private void initSeriesRanges()
    {
        // Skipped entirely when explicit ranges or bands are set, since loadImages has already
        // built segments from them.
        if(labelStyle.getRanges() != null || labelStyle.getSegments() != null)
            return;
        for(int i = 0; i < layoutState.series.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(i);
            w.hasData = false;
            // Only panels holding exactly one series are looked at; hasData was
            // already cleared above for every panel.
            if(w.xPoints.size() != 1)
                continue;
            DataSeries ds = (DataSeries)w.xPoints.elementAt(0);
            if(ds.visible)
            {
                w.hasData = true;
                int runs[] = new int[1];
                runs[0] = 0;
                // Both scans share the one-element runs array, which starts at 0.
                ds.findMissingRuns(false, runs);
                ds.findMissingRuns(true, runs);
            }
            if(!ds.visible)
                continue;
            if(layoutState.startIndex != 0)
            {
                // each pair of missing indices becomes one date band
                DateIntervalSource bands[] = new DateIntervalSource[ds.missingIndices.length / 2];
                for(int i1 = 0; i1 < ds.missingIndices.length; i1 += 2)
                {
                    Date date = layoutState.dates[ds.missingIndices[i1]];
                    Date date1 = layoutState.dates[ds.missingIndices[i1 + 1]];
                    bands[i1 / 2] = new DateIntervalSource(new DateInterval(date, date1));
                }

                // Uses the builder set by loadImages, so loadImages must have run first. A later
                // panel's bands replace an earlier panel's segments.
                imageLoader.items = imageLoader.generator.ticksFromSpans(bands);
            }
            if(imageLoader.items != null)
            {
                imageLoader.counts = new int[imageLoader.items.size()];
                imageLoader.allocateRows(imageLoader.items.size() / 2);
                imageLoader.allocatePairs();
            }
        }

    }

    private void normalizeRanges()
    {
        layoutState.logScale = false;
        for(int i = 0; i < layoutState.series.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(i);
            // Outside multi-panel mode the axis is forced to include zero. flag notes whether the
            // upper and lower bounds were equal on entry, so maxLimit and minLimit move with them in
            // that case.
            if(!layoutState.visible)
            {
                boolean flag = false;
                if(w.primaryStyle.range.max == w.primaryStyle.range.min)
                    flag = true;
                // For example, max -3 and min -8 give max 0; maxLimit stays, because
                // flag is false.
                if(w.primaryStyle.range.max < 0.0D)
                {
                    w.primaryStyle.range.max = 0.0D;
                    if(flag)
                        w.primaryStyle.range.maxLimit = 0.0D;
                }
                // For example, max 5 and min 5 give flag true, so min and minLimit
                // both become 0.
                if(w.primaryStyle.range.min > 0.0D)
                {
                    w.primaryStyle.range.min = 0.0D;
                    if(flag)
                        w.primaryStyle.range.minLimit = 0.0D;
                }
                // If both bounds ended up at 0, the upper one becomes 1 so the range is not empty.
                if(w.primaryStyle.range.max == w.primaryStyle.range.min)
                {
                    w.primaryStyle.range.max = 1.0D;
                    if(flag)
                        w.primaryStyle.range.maxLimit = 1.0D;
                }
                // The secondary axis goes through the same steps only when the panel is
                // highlighted.
                if(w.highlighted)
                {
                    boolean flag1 = false;
                    if(w.secondaryStyle.range.max == w.secondaryStyle.range.min)
                        flag1 = true;
                    if(w.secondaryStyle.range.max < 0.0D)
                    {
                        w.secondaryStyle.range.max = 0.0D;
                        if(flag1)
                            w.secondaryStyle.range.maxLimit = 0.0D;
                    }
                    if(w.secondaryStyle.range.min > 0.0D)
                    {
                        w.secondaryStyle.range.min = 0.0D;
                        if(flag1)
                            w.secondaryStyle.range.minLimit = 0.0D;
                    }
                    if(w.secondaryStyle.range.max == w.secondaryStyle.range.min)
                    {
                        w.secondaryStyle.range.max = 1.0D;
                        if(flag1)
                            w.secondaryStyle.range.maxLimit = 1.0D;
                    }
                }
            }
            w.primaryStyle.range.rawSpan = w.primaryStyle.range.max - w.primaryStyle.range.min;
            w.primaryStyle.range.computeSpan();
            // A zero span is fixed by moving one bound to 0, or, when both are 0, by setting the
            // top to 1 with maxAnchored off. rawSpan is then forced to 1 so later divisions by it
            // cannot divide by zero.
            if(w.primaryStyle.range.rawSpan == 0.0D)
            {
                if(w.primaryStyle.range.max > 0.0D)
                {
                    w.primaryStyle.range.min = 0.0D;
                    w.primaryStyle.range.minLimit = 0.0D;
                } else
                if(w.primaryStyle.range.max < 0.0D)
                {
                    w.primaryStyle.range.max = 0.0D;
                    w.primaryStyle.range.maxLimit = 0.0D;
                } else
                {
                    w.primaryStyle.range.max = 1.0D;
                    w.primaryStyle.range.maxLimit = 1.0D;
                    w.primaryStyle.range.maxAnchored = false;
                }
                w.primaryStyle.range.rawSpan = 1.0D;
            }
            if(w.highlighted)
            {
                w.secondaryStyle.range.rawSpan = w.secondaryStyle.range.max - w.secondaryStyle.range.min;
                if(w.secondaryStyle.range.rawSpan == 0.0D)
                {
                    if(w.secondaryStyle.range.max > 0.0D)
                    {
                        w.secondaryStyle.range.min = 0.0D;
                        w.secondaryStyle.range.minLimit = 0.0D;
                    } else
                    if(w.secondaryStyle.range.max < 0.0D)
                    {
                        w.secondaryStyle.range.max = 0.0D;
                        w.secondaryStyle.range.maxLimit = 0.0D;
                    } else
                    {
                        w.secondaryStyle.range.max = 1.0D;
                        w.secondaryStyle.range.maxLimit = 1.0D;
                        w.secondaryStyle.range.maxAnchored = false;
                    }
                    w.secondaryStyle.range.rawSpan = 1.0D;
                }
            }
            // logScale was cleared at the top and becomes true if any series in any panel is
            // of type 4, 5, 7, 8 or 9.
            for(int i1 = 0; i1 < w.xPoints.size(); i1++)
            {
                DataSeries ds = (DataSeries)w.xPoints.elementAt(i1);
                if(isSeriesType(ds.lineStyle))
                    layoutState.logScale = true;
            }

        }

    }

    private void validateBuffer()
        throws ChtException
    {
        // Drawing before the data is marked ready fails with CHT-145.
        if(!layoutState.showLabels)
            OswReportWriter.throwChtError("drawBuffer()", ChartMessages.getMessage("CHT-145"));
        if(layoutState.startIndex != 0)
            updateTimeFields();
        for(int i = 0; i < layoutState.series.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(i);
            // A panel whose primary minLimit bound is still Double.MAX_VALUE fails with CHT-141.
            if(w.primaryStyle.range.minLimit == Double.MAX_VALUE)
                OswReportWriter.throwChtError("drawBuffer()", ChartMessages.getMessage("CHT-141"));
        }

    }

    private void updateSeriesIndices()
    {
        for(int i = 0; i < layoutState.series.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(i);
            // For example, startIndex 10 gives shift 10 when reversed and 9 otherwise.
            if(layoutState.isReversed())
                w.shift = layoutState.startIndex;
            else
                w.shift = layoutState.startIndex - 1;
        }

    }

    private void drawFirstSeriesSlot(Graphics2D graphics2d)
    {
        SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(0);
        int i = w.primaryStyle.painter.metrics.getHeight();
        // The primary label height is reserved first. In multi-panel mode the height is then laid
        // out from the secondary label when the panel is highlighted, otherwise from the primary;
        // in single-panel mode the series is drawn directly.
        layoutHeight(false, i);
        if(layoutState.visible)
        {
            if(w.highlighted)
                layoutWidth(graphics2d, false, w.secondaryStyle.painter.metrics.getHeight());
            else
                layoutWidth(graphics2d, false, i);
        } else
        {
            adjustWidth(graphics2d, w, w.primaryStyle);
            adjustHeight(w, w.primaryStyle);
        }
    }

    private void updateAxisLayout()
    {
        // Time positions are computed both before and after the series positions below, so the
        // labels use positions that match the final series layout.
        if(layoutState.startIndex != 0)
            if(axisLabels.displaySettings.isVisible())
            {
                updateTimeFields();
                computeTimeTicks();
            }
        SeriesInfo w = (SeriesInfo)layoutState.series.elementAt(0);
        if(!layoutState.isLocked())
            fillPositions(rawValues, labelOffsets.length, w.shift);
        else
            fillValuePositions();
        if(layoutState.startIndex != 0)
            if(axisLabels.displaySettings.isVisible())
            {
                updateTimeFields();
                axisLabels.buildLabels();
                int i;
                // The tick count spans the first to the last tick inclusive; for example, first 2
                // and last 7 give 6, and the first label is laid out once there are at least 2.
                if((i = axisLabels.endIndex - axisLabels.startIndex + 1) >= 2)
                    axisLabels.appendRowPrefix(0);
                if(i > 2)
                {
                    // With 6 ticks j is 5, so labels 1 to 4 are laid out; showAmPm lowers that to
                    // 1 to 3, and showSeconds to 1 and 2.
                    int j = i - 1;
                    if(axisLabels.showAmPm)
                        j--;
                    else
                    if(axisLabels.showSeconds)
                        j -= 2;
                    for(int i1 = 1; i1 < j; i1++)
                        axisLabels.appendRowPrefix(i1);

                }
                // The skipped slots get a single end or start label instead of the regular ones.
                if(axisLabels.showSeconds)
                    axisLabels.mergeThreeRows(0);
                else
                if(axisLabels.showAmPm)
                    axisLabels.mergeDayRow(0);
                axisLabels.resolveLabels(lineStyle);
                axisLabels.layoutLabels();
            }
    }

    private void layoutTopPanels(Graphics2D graphics2d)
    {
        // Both labels are drawn before their positions and widths are set below, so the new layout
        // takes effect on the next draw.
        super.getTitleLabel().drawText(graphics2d);
        super.getSubtitleLabel().drawText(graphics2d);
        int i = 0;
        // Label rows add height only when the time-axis display settings report level zero.
        if(axisLabels.displaySettings.getLevel() == 0)
            i = countLabelRows() * axisLabels.fontMetrics.getHeight();
        if(!"".equals(super.getTitleLabel().getText()))
        {
            i += super.getTitleLabel().getHeight();
            super.getTitleLabel().setLocation(0, 0);
            super.getTitleLabel().setWidth(layoutState.width);
        }
        if(!"".equals(super.getSubtitleLabel().getText()))
        {
            i += super.getSubtitleLabel().getHeight();
            // The subtitle sits right under a non-empty title, otherwise at the top.
            if(!"".equals(super.getTitleLabel().getText()))
                super.getSubtitleLabel().setLocation(0, super.getTitleLabel().getHeight());
            else
                super.getSubtitleLabel().setLocation(0, 0);
            super.getSubtitleLabel().setWidth(layoutState.width);
        }
        // The top margin changes only when not reversed and something takes space. For example,
        // title 20, subtitle 15 and padding 5 give 40.
        if(!isTitleShown() && i != 0)
        {
            layoutState.marginTop = i + layoutState.titlePadding;
            setTopMargin(layoutState.marginTop);
        }
    }


    /*
     * Paints a bar chart in layers: title and footer, per-series grids and ticks, plot background with
     * value bands and reference lines, time-band and side-band label boxes, and the plot frame and
     * axis lines. It also fits category labels to the chart width. Geometry comes from layoutState:
     * margins, width, height, the series list and the visible flag. When visible is set, the plot
     * width comes from the first series' scale; otherwise it comes from that series' marker offset and
     * width. Most painters read series 0, so at least one series must exist. paintBandLabel stores
     * image shifts that paintSideLabels reads later, so the order of those calls changes where side
     * labels land.
     */
    /**
     * Two-pixel stroke with butt caps and bevel joins; paintBevelBox uses it for the top edge and
     * for the right and bottom edges of filled label boxes.
     */
    private BasicStroke borderStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL); 
    
    
    


     
    // Performs all text drawing 
    private void paintTitle(java.awt.Graphics2D g2D) { 
         
		// Footer metrics must be prepared before its height and ascent are read further down.
		super.getFooterLabel().prepareMetrics(g2D);	 
 
		// The main title is laid out only in visible mode, and only when the chart is not clipped
		// by its parent.
		if (layoutState.visible && !isSubtitleShown()) {
			// Draw main label 
			layoutTitle(g2D, true); 
		}
         
        layoutTopPanels(g2D); 
        clearLayoutFlag(); 
         
        // Places the footer on the bottom edge. With height 400, font height 14 and ascent 11, the
        // footer goes at y = 400 - 14 - 11 = 375 and spans the full chart width.
        if (!"".equals(super.getFooterLabel().getText())) { 
            // Draw Footnote 
            TextLabel FootnoteDef = super.getFooterLabel(); 
             
            int intFontHeight  = FootnoteDef.getHeight(); 
            int intAscent = FootnoteDef.getMetrics().getAscent(); 
             
            FootnoteDef.setLocation(0, layoutState.height-intFontHeight-intAscent); 
             
            FootnoteDef.setWidth(layoutState.width); 
        } 
    	
    		// A non-zero start index clears the layout flag a second time, after the footer has
    		// been positioned.
    		if (layoutState.startIndex != 0) {
    			clearLayoutFlag();
    		}
    	
    } 
 
    private void paintSeries(java.awt.Graphics2D g2D) { 
         
        int intPrimaryFontHeight; 
        int intSecondaryFontHeight; 
        int intRowFontHeight; 
         
        // First pass over all series: draws each grid and builds its ticks, for the primary style
        // and, when the series is highlighted, for the secondary style too; this must finish
        // before shapes are computed in the second pass.
        for (int intIndex = 0; intIndex < layoutState.series.size(); intIndex++) { 
             
            SeriesInfo intObj = (SeriesInfo)layoutState.series.elementAt(intIndex); 
             
            intPrimaryFontHeight = intObj.primaryStyle.painter.metrics.getHeight(); 
             
            if (layoutState.visible) { 
                intObj.primaryStyle.grid.computeTicks(layoutState.visible, intObj.lastIndex, intObj.minValue, false, intObj.marker.leftShift, intObj.marker.rightShift,intPrimaryFontHeight, 0, intObj.primaryStyle.range, intObj.primaryStyle.painter.style.isAutoRange(), intObj.primaryStyle.painter.style.isLogarithmic(), intObj.primaryStyle.painter.style.getFormatter()); 
                if (intObj.highlighted) { 
                    intSecondaryFontHeight = intObj.secondaryStyle.painter.metrics.getHeight(); 
                     
                    intObj.secondaryStyle.grid.computeTicks(layoutState.visible, intObj.lastIndex, intObj.minValue, false, intObj.marker.leftShift, intObj.marker.rightShift, intSecondaryFontHeight, 0, intObj.secondaryStyle.range, intObj.secondaryStyle.painter.style.isAutoRange(), intObj.secondaryStyle.painter.style.isLogarithmic(), intObj.secondaryStyle.painter.style.getFormatter()); 
                } 
                 
                // Tick extent in visible mode is the plot height between the margins: height 400,
                // marginBottom 40 and marginTop 20 give 340.
                double yVertMarker = (layoutState.height - layoutState.marginBottom - layoutState.marginTop); 
                 
                intObj.primaryStyle.tickBuilder.setLocale(locale); 
                intObj.primaryStyle.tickBuilder.buildTicks(intObj.xPoints, intObj.primaryStyle.range, intObj.primaryStyle.grid.tickStep, intObj.primaryStyle.grid.autoSpacing, intObj.primaryStyle.grid.integerTicks, intObj.primaryStyle.painter.style, null, yVertMarker, intObj.minValue, intObj.lastIndex, false, false, intObj.marker, layoutState.visible); 
                if (intObj.highlighted) { 
                    intObj.secondaryStyle.tickBuilder.setLocale(locale); 
                    intObj.secondaryStyle.tickBuilder.buildTicks(intObj.xPoints, intObj.secondaryStyle.range, intObj.secondaryStyle.grid.tickStep, intObj.secondaryStyle.grid.autoSpacing, intObj.secondaryStyle.grid.integerTicks, intObj.secondaryStyle.painter.style, null, yVertMarker, intObj.minValue, intObj.lastIndex, false, false, intObj.marker, layoutState.visible); 
                } 
            } 
            else { 
                // Outside visible mode only the primary style is used; the grid is offset by the
                // base shift and the tick extent is the marker width instead of the plot height.
                int intOldOffset = labelWidth(intObj.primaryStyle, intObj.primaryStyle.painter.style, 0); 
                intObj.primaryStyle.tickBuilder.setLocale(locale); 
                intObj.primaryStyle.grid.computeTicks(layoutState.visible, intObj.lastIndex, intObj.minValue, false, intObj.marker.leftShift, intObj.marker.rightShift, intPrimaryFontHeight, intOldOffset, intObj.primaryStyle.range, intObj.primaryStyle.painter.style.isAutoRange(), intObj.primaryStyle.painter.style.isLogarithmic(), intObj.primaryStyle.painter.style.getFormatter()); 
                double yVertMarker = intObj.marker.availableWidth; 
                intObj.primaryStyle.tickBuilder.buildTicks(intObj.xPoints, intObj.primaryStyle.range, intObj.primaryStyle.grid.tickStep, intObj.primaryStyle.grid.autoSpacing, intObj.primaryStyle.grid.integerTicks, intObj.primaryStyle.painter.style, null, yVertMarker, intObj.minValue, intObj.lastIndex, false, false, intObj.marker, layoutState.visible); 
            } 
        } 
         
        // Series 0 sets the font height for the row labels, so the series list must not be empty
        // here.
        SeriesInfo head = (SeriesInfo)layoutState.series.elementAt(0); 
        intRowFontHeight = head.primaryStyle.painter.metrics.getHeight(); 
         
        // Rows are processed once without a graphics context and then, in visible mode, painted
        // with g2D using the secondary font height when the head series is highlighted.
        layoutHeight(true, intRowFontHeight); 
         
        if (layoutState.visible) { 
            if (head.highlighted) { 
                layoutWidth(g2D, true, head.secondaryStyle.painter.metrics.getHeight()); 
            } 
            else { 
                layoutWidth(g2D, true, intRowFontHeight); 
            } 
        } 
         
        // The settlement label is painted only outside visible mode, with the head series'
        // horizontal label style.
        if (!layoutState.visible) { 
            layoutTitle(g2D, intRowFontHeight, head.primaryStyle.painter.style.isVisible()); 
        } 
         
        SeriesInfo intSecondaryObj = (SeriesInfo)layoutState.series.elementAt(0); 
        // Bar width is adjusted from the height of the first data point of series 0, so that
        // series needs at least one point.
        adjustBarWidth(((DataSeries)intSecondaryObj.xPoints.elementAt(0)).ratio); 
         
        // When the layout is unlocked, label positions come from rawValues, sized by
        // labelOffsets.length and shifted by the series shift, so both arrays must be set; a
        // locked layout derives positions from the values instead.
        if (!layoutState.isLocked()) { 
            // Added to fill the labels 
            fillPositions(rawValues, labelOffsets.length, intSecondaryObj.shift); 
        } 
        else { 
            fillValuePositions(); 
        } 
         
        // Items are applied only when the image loader holds some; this must run before the shapes
        // below are computed.
        if (this.imageLoader.items != null) { 
            placeBars(this.imageLoader.items); 
        } 
        // Second pass: for every data point, visible points are scaled by the primary range and
        // hidden points by the secondary range, each with its own origin. Locked layouts transform
        // the markers first.
        for (int intIndex = 0; intIndex < layoutState.series.size(); intIndex++) { 
             
            SeriesInfo intObj = (SeriesInfo)layoutState.series.elementAt(intIndex); 
             
            for (int intPos = 0; intPos < intObj.xPoints.size(); intPos++) { 
                DataSeries intFoo = (DataSeries)intObj.xPoints.elementAt(intPos); 
                 
                if (layoutState.isLocked()) { 
                    transformMarkers(intFoo); 
                } 
                 
                if (intFoo.visible) { 
                    computeShapes(intObj, intFoo, intObj.primaryStyle.range.getSpan(isReversed(intObj)), intObj.primaryStyle.range.max); 
                } 
                else { 
                    computeShapes(intObj, intFoo, intObj.secondaryStyle.range.getSpan(isReversed(intObj)), intObj.secondaryStyle.range.max); 
                } 
            } 
             
            // Coordinates are then scaled against each style's first tick label and its number of
            // time markers, mirroring the primary/secondary split of the first pass.
            if (layoutState.visible) { 
                scaleCoordinates(intObj, layoutState.visible, intObj.primaryStyle.tickBuilder.tickPositions, intObj.primaryStyle.tickBuilder.tickValues.size(), intObj.primaryStyle); 
                 
                if (intObj.highlighted) { 
                    scaleCoordinates(intObj, layoutState.visible, intObj.secondaryStyle.tickBuilder.tickPositions, intObj.secondaryStyle.tickBuilder.tickValues.size(), intObj.secondaryStyle); 
                } 
            } 
            else { 
                scaleCoordinates(intObj, layoutState.visible, intObj.primaryStyle.tickBuilder.tickPositions, intObj.primaryStyle.tickBuilder.tickValues.size(), intObj.primaryStyle); 
            } 
        } 
         
        // Runs after all series are laid out.
        updateTasks(); 
    }
     
    // Number of label slots that fit into the given pixel budget
    private int computeLabelSlots(int pixelBudget) {
        // Divides the pixel budget by the slot width and keeps the requested count only when it is
        // strictly smaller than what fits. Budget 600 with slot width 50 fits 12: a request of 8
        // returns 8, while a request of 20 returns ceilDiv(20, ceilDiv(20, 12)). A zero slot
        // width throws ArithmeticException from the integer division.
        int intFoo; 
        int nSlots; 
        int nRequest;
         
        nSlots = activePanel.attributes.getColumnWidth(); 
        nRequest = activePanel.attributes.getEntryCount();
         
        intFoo = pixelBudget / nSlots; 
         
        if (nRequest < intFoo) {
            // Everything fits, keep the requested count 
            return nRequest;
        } 
         
        nRequest = OswReportWriter.ceilDiv(nRequest, OswReportWriter.ceilDiv(nRequest, intFoo));   
        return nRequest;
    } 
     
    /**
     * Draws a two-tone framed box. Callers pass left, top, right, bottom into lowerX, rightX,
     * lowerY, upperY, so the fill width is lowerY - lowerX and the height is upperY - rightX. A
     * null spec paints nothing.
     */
    private void paintBevelBox(java.awt.Graphics2D g, ButtonSpec lower, int lowerX, int rightX, int lowerY, int upperY) { 
        int centerX; 
        int centerY; 
         
        if (lower == null) {
            return;
        } 
         
        centerX = lowerY - lowerX; 
        centerY = upperY - rightX;
         
        // The fill uses the colour the caller set. Stroke width 0 fills the whole box; width 1
        // trims a pixel from top and bottom (left 10, top 20, right 110, bottom 80 gives
        // fillRect(10, 21, 100, 58)). Any other width leaves the box unfilled.
        switch (lower.getStrokeWidth()) { 
            case 0: 
                g.fillRect(lowerX, rightX, centerX, centerY); 
                break;
            case 1: 
                g.fillRect(lowerX, rightX + 1, centerX, centerY - 2); 
                break;
        } 
         
        // Left and top edges take the secondary colour for width 0 and the background colour for
        // width 1; the bottom and right edges later get the opposite colour.
        switch (lower.getStrokeWidth()) { 
            case 0: 
                g.setColor(lower.getSecondaryColor()); 
                break;
            case 1: 
                g.setColor(lower.getBackground()); 
                break;
        } 
         
        int x1;
        int y1;
        int x2;
        int y2;
         
        // Edge coordinates are inset by one on the right and bottom so the lines stay inside the
        // filled area.
        x1 = lowerX; 
        y1 = rightX; 
        x2 = lowerY - 1; 
        y2 = upperY - 1;
         
        g.setStroke(defaultStroke);
         
        g.drawLine(x1, y1, x1, y2); 
         
        // The top edge uses the thick stroke, and for width 1 it drops one pixel to meet the
        // trimmed fill.
        switch (lower.getStrokeWidth()) { 
            case 0: 
        		g.setStroke(borderStroke);
                g.drawLine(x1, y1, x2, y1);
                break;
            case 1: 
        		g.setStroke(borderStroke);
                g.drawLine(x1, y1 + 1, x2, y1 + 1);
                break;
        } 
         
        // The thick stroke carries over to the right and bottom edges only for widths 0 and 1;
        // other widths keep defaultStroke from the left edge.
        switch (lower.getStrokeWidth()) { 
            case 0: 
                g.setStroke(borderStroke);
                break;
            case 1: 
                g.setStroke(borderStroke);
                break;
        } 
         
        if (lower.getStrokeWidth() == 1) { 
            g.setColor(lower.getSecondaryColor()); 
        }
        else { 
            g.setColor(lower.getBackground()); 
        } 
         
        g.drawLine(x2, y2, x2, y1); 
         
        g.drawLine(x1, y2, x2, y2);
         
        // Restores defaultStroke so later drawing is not done with the two-pixel stroke.
        g.setStroke(defaultStroke);
    }

    /**
     * Draws a one-pixel rectangle in the spec's border colour, with right and bottom pulled in by
     * one so the outline stays inside [left, right) by [top, bottom). A null spec draws nothing.
     */
    private static void paintOutlineBox(java.awt.Graphics2D g, ButtonSpec outline, int left, int top, int right, int bottom) {
        if (outline == null) {
            return;
        }
        g.setColor(outline.getBorderColor());
        int x1 = left;
        int y1 = top;
        int x2 = right - 1;
        int y2 = bottom - 1;
        g.drawLine(x1, y1, x1, y2);
        g.drawLine(x1, y1, x2, y1);
        g.drawLine(x2, y2, x2, y1);
        g.drawLine(x2, y2, x1, y2);
    }

    // Paints the plot background, the bands and the reference lines of the first series
    private void paintSliceFills(java.awt.Graphics2D g2D, boolean printMode) {
        for (int intIndex = 0; intIndex < layoutState.series.size(); intIndex++) {
            layoutState.series.elementAt(intIndex);
        }
        layoutState.series.size();
        // The whole chart background is cleared only when neither visible mode nor print mode is
        // active.
        if (!layoutState.visible && !printMode) {
            g2D.setColor(super.getBackground());
            g2D.fillRect(0, 0, layoutState.width, layoutState.height);
        }
        SeriesInfo obj2 = (SeriesInfo)layoutState.series.elementAt(0);
        // Plot height between the top and bottom margins, shared by both branches below.
        int plotHeight = layoutState.height - layoutState.marginBottom - layoutState.marginTop;
        // In print mode the method paints nothing further.
        if (!printMode) {
            g2D.setColor(getTitleColor());
            if (layoutState.visible) {
                // In visible mode the plot window is one pixel wider and taller than the scaled
                // area so it meets the frame lines. It is registered as the clip region
                // "cb_plotWindowClip".
                g2D.fillRect(layoutState.marginLeft, layoutState.marginTop, (int)obj2.scale + 1, plotHeight + 1);
                OswReportWriter.appendFormattedEntry(model, layoutState, "cb_plotWindowClip", layoutState.marginLeft, layoutState.marginTop, (int)obj2.scale + 1, plotHeight + 1);
                if (!axisLabels.displaySettings.isHidden()) {
                    paintTimeBands(g2D);
                }
                // Value bands are painted only when the flag is set. Type 0 spans from the lower
                // to the upper value: toPixel giving 300 and 200 fills y 200 with height 100.
                // Type 1 runs from the top margin down to the upper value, and type 2 runs from
                // the lower value to the plot bottom; other types draw nothing.
                if (this.visible) {
                    int bandX = 0;
                    int bandY = 0;
                    int bandWidth = 0;
                    int bandHeight = 0;
                    for (int intPos = 0; intPos < obj2.yPoints.size(); intPos++) {
                        PlotAppearance band = (PlotAppearance)obj2.yPoints.elementAt(intPos);
                        g2D.setColor(band.getBackgroundColor());
                        switch (band.getRowCount()) {
                            case 0:
                                {
                                    int lowerY = toPixel(obj2, band.getMinValue());
                                    int upperY = toPixel(obj2, band.getMaxValue());
                                    bandX = layoutState.marginLeft;
                                    bandY = upperY;
                                    bandWidth = (int)obj2.scale + 1;
                                    bandHeight = lowerY - upperY;
                                    g2D.fillRect(bandX, bandY, bandWidth, bandHeight);
                                    break;
                                }
                            case 1:
                                {
                                    int upperY = toPixel(obj2, band.getMaxValue());
                                    bandX = layoutState.marginLeft;
                                    bandY = layoutState.marginTop;
                                    bandWidth = (int)obj2.scale + 1;
                                    bandHeight = upperY - layoutState.marginTop;
                                    g2D.fillRect(bandX, bandY, bandWidth, bandHeight);
                                    break;
                                }
                            case 2:
                                {
                                    int lowerY = toPixel(obj2, band.getMinValue());
                                    bandX = layoutState.marginLeft;
                                    bandY = lowerY;
                                    bandWidth = (int)obj2.scale + 1;
                                    // The plot bottom is taken as marginTop plus the first series'
                                    // minValue, not the plot height.
                                    bandHeight = (int)obj2.minValue + layoutState.marginTop - lowerY;
                                    g2D.fillRect(bandX, bandY, bandWidth, bandHeight);
                                    break;
                                }
                            default:
                                break;
                        }
                        // Edges at the top and bottom of the band
                        switch (band.getRowCount()) {
                            case 0:
                            case 1:
                            case 2:
                                // Edge 0 is a strip of its width laid on the band's top row, and
                                // edge 1 a strip ending at the band's bottom row; a zero width
                                // skips that edge.
                                if (band.getIndex(0) > 0) {
                                    g2D.setColor(band.getColor(0));
                                    g2D.fillRect(bandX, bandY, bandWidth, band.getIndex(0));
                                }
                                if (band.getIndex(1) > 0) {
                                    int edgeWidth = band.getIndex(1);
                                    g2D.setColor(band.getColor(1));
                                    g2D.fillRect(bandX, bandY + bandHeight - edgeWidth, bandWidth, edgeWidth);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Each reference line is a full-width strip of its thickness whose top sits at the
                // value's y position.
                for (int intPos = 0; intPos < obj2.labels.size(); intPos++) {
                    PlotLayout line = (PlotLayout)obj2.labels.elementAt(intPos);
                    g2D.setColor(line.getBackground());
                    int lineY = toPixel(obj2, line.getPadding());
                    int lineX = layoutState.marginLeft;
                    g2D.fillRect(lineX, lineY, (int)obj2.scale + 1, line.getRows());
                    // A label is drawn only when it exists and has text, with its baseline on the
                    // line's top. It is indented by a third of its font height (height 15 gives 5
                    // px): styled through TextLayout when attributes are set, otherwise with
                    // drawString in the label colour.
                    if (line.getLegend() != null && line.getLegend().getText() != null && line.getLegend().getText() != "") {
                        int indent = line.getLegend().metrics.getHeight() / 3;
                        if (line.getLegend().getAttributes() != null) {
                            AttributedString string = new AttributedString(line.getLegend().getText(), line.getLegend().getAttributes());
                            TextLayout layout = new TextLayout(string.getIterator(), g2D.getFontRenderContext());
                            layout.draw(g2D, lineX + indent, lineY);
                        }
                        else {
                            g2D.setColor(line.getLegend().getColor());
                            g2D.drawString(line.getLegend().getText(), lineX + indent, lineY);
                        }
                    }
                }
                return;
            }
            // Outside visible mode the plot window starts one pixel left of the marker offset, is
            // one pixel wider than the marker, and is exactly the plot height tall.
            g2D.setColor(getTitleColor());
            g2D.fillRect(obj2.marker.leftShift + layoutState.marginLeft - 1, layoutState.marginTop, (int)obj2.marker.availableWidth + 1, plotHeight);
            OswReportWriter.appendFormattedEntry(model, layoutState, "cb_plotWindowClip", obj2.marker.leftShift + layoutState.marginLeft - 1, layoutState.marginTop, (int)obj2.marker.availableWidth + 1, plotHeight);
        }
    }

    // Paints the labels left and right of the plot area
    private void paintSideLabels(java.awt.Graphics2D g2D) {
        // Side labels are painted only when items exist and the registry has a side band. Both
        // labels span the plot height plus one pixel.
        if (imageLoader.items != null) {
            PlotAppearance band = labelStyle.getHeader();
            g2D.setColor(axisLabels.displaySettings.getColor());
            if (band != null) {
                int plotHeight = layoutState.height - layoutState.marginBottom - layoutState.marginTop;
                ChartImage leftLabel = band.getLegendStyle();
                ChartImage rightLabel = band.getAxisStyle();
                int labelWidth = band.getSpacing();
                // Left label box: the area runs from x 0 to marginLeft minus the inset. Align 0
                // and 2 right-align the box and move it by leftLabelShift; align 1 centres it
                // (marginLeft 100, inset 10, width 40 gives 25 to 65); align 3 pins it to x 0.
                // Each applies only when the label fits.
                if (leftLabel != null) {
                    int left = 0;
                    int top = layoutState.marginTop;
                    int right = layoutState.marginLeft - band.getPadding();
                    int bottom = top + plotHeight + 1;
                    switch (band.getMargin()) {
                        case 0:
                        case 2:
                            if (right > labelWidth) {
                                left = right - labelWidth + leftLabelShift;
                                right += leftLabelShift;
                            }
                            break;
                        case 1:
                            if (right > labelWidth) {
                                left = (right - labelWidth) / 2;
                                right = left + labelWidth;
                            }
                            break;
                        case 3:
                            left = 0;
                            if (labelWidth < layoutState.marginLeft) {
                                right = labelWidth;
                            }
                            break;
                        default:
                            break;
                    }
                    paintBandLabel(g2D, left, top, right, bottom, leftLabel);
                }
                // Right label box starts at width - marginRight + inset. Align 0 and 3 left-align
                // the box and move it by rightLabelShift; align 1 centres it, so width 800,
                // marginRight 100, inset 10 and label 40 leave a spare of 50 and give 735 to 775;
                // align 2 puts it flush right at 760 to 800.
                if (rightLabel != null) {
                    int left = layoutState.width - layoutState.marginRight + band.getPadding();
                    int top = layoutState.marginTop;
                    int right = layoutState.width;
                    int bottom = top + plotHeight + 1;
                    switch (band.getColumnCount()) {
                        case 0:
                        case 3:
                            if (right - left > labelWidth) {
                                right = left + labelWidth + rightLabelShift;
                                left += rightLabelShift;
                            }
                            break;
                        case 1:
                            if (right - left > labelWidth) {
                                int spare = right - left - labelWidth;
                                right = layoutState.width - spare / 2;
                                left = right - labelWidth;
                            }
                            break;
                        case 2:
                            if (right - left > labelWidth) {
                                left = right - labelWidth;
                            }
                            break;
                        default:
                            break;
                    }
                    paintBandLabel(g2D, left, top, right, bottom, rightLabel);
                }
            }
        }
    }

    // Paints the time bands given as pairs of x positions
    private void paintTimeBands(java.awt.Graphics2D g2D) {
        // Band boxes span the plot height plus one pixel; the method runs only when the image
        // loader has items.
        int plotHeight = layoutState.height - layoutState.marginBottom - layoutState.marginTop;
        if (imageLoader.items != null) {
            // Band painting is wrapped in a "cb_timeband" region on the model when it is enabled.
            if (model.isEnabled()) {
                model.beginGroup("cb_timeband");
            }
            DateIntervalSource[] timeBands = labelStyle.getSegments();
            g2D.setColor(axisLabels.displaySettings.getColor());
            // bandEdges holds left/right x pairs: {120, 180, 300, 360} gives two boxes, the second
            // labelled from timeBands[1]. An odd length would index past the end of the array.
            for (int intPos = 0; intPos < imageLoader.counts.length; intPos += 2) {
                int left = imageLoader.counts[intPos];
                int top = layoutState.marginTop;
                int right = imageLoader.counts[intPos + 1];
                int bottom = top + plotHeight + 1;
                g2D.setColor(axisLabels.displaySettings.getColor());
                ChartImage label = null;
                // A null band array or entry leaves the box unlabelled, so paintBandLabel paints a
                // plain fill in the band style colour.
                if (timeBands != null && timeBands[intPos / 2] != null) {
                    label = timeBands[intPos / 2].getOptions();
                }
                paintBandLabel(g2D, left, top, right, bottom, label);
            }
            if (model.isEnabled()) {
                model.endGroup();
            }
            return;
        }
    }

    /**
     * Paints one label box and its optional image. A null label gives a flat fill in whatever
     * colour g2D already holds.
     */
    private void paintBandLabel(java.awt.Graphics2D g2D, int left, int top, int right, int bottom, ChartImage label) {
        ButtonSpec fill = null;
        ButtonSpec outline = null;
        BufferedImage image = null;
        if (label != null) {
            fill = label.getBackgroundStyle();
            outline = label.getLegend();
            image = label.getImage();
        }
        int leftShift = 0;
        int rightShift = 0;
        // Image align 4 pulls the box's left edge out by half the image width, and align 5 pushes
        // its right edge out the same way. An image 20 wide moves the edge by 10. The shift is
        // also stored in the field that paintSideLabels applies on its next call.
        if (image != null) {
            int width = image.getWidth();
            // Images centered on an edge move the box by half their width
            switch (label.getAlpha()) {
                case 4:
                    leftShift = -width / 2;
                    leftLabelShift = leftShift;
                    break;
                case 5:
                    rightShift = width / 2;
                    rightLabelShift = rightShift;
                    break;
                default:
                    break;
            }
        }
        // Without a fill spec the box is flat, in the outline's fill colour when one exists, then
        // outlined. With a fill spec it is painted as a bevel box in the fill's primary colour.
        if (fill == null) {
            if (outline != null) {
                g2D.setColor(outline.getFillColor());
            }
            g2D.fillRect(left + leftShift, top, right - (left + leftShift) + rightShift, bottom - top);
            if (outline != null) {
                paintOutlineBox(g2D, outline, left + leftShift, top, right + rightShift, bottom);
            }
        }
        else {
            g2D.setColor(fill.getPrimaryColor());
            paintBevelBox(g2D, fill, left + leftShift, top, right + rightShift, bottom);
        }
        // Image x is chosen within the unshifted span. Align 1 centres the image when it fits,
        // align 3 makes it flush right, and align 4 starts it at the shifted left edge, so a
        // 20-wide image spans left-10 to left+10. Align 5 starts it at right minus half its width;
        // other values keep it at left.
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            int spanX = right - left;
            int spanY = bottom - top;
            int imageX = left;
            switch (label.getAlpha()) {
                case 1:
                    if (width < spanX) {
                        imageX += (spanX - width) / 2;
                    }
                    break;
                case 3:
                    imageX = right - width;
                    break;
                case 4:
                    imageX = left + leftShift;
                    break;
                case 5:
                    imageX = right - rightShift;
                    break;
                default:
                    break;
            }
            int imageY = top;
            // The image is centred vertically when shorter than the box; otherwise it starts at
            // the top.
            if (height < spanY) {
                imageY += (spanY - height) / 2;
            }
            g2D.drawImage(image, null, imageX, imageY);
        }
    }

        /**
         * Draws the plot frame in the bar colour, then the axis lines, then registers the clip
         * area for x-axis labels.
         */
        private void paintAxisLine(java.awt.Graphics2D g) { 
 
        int intV3; 
        int maxY; 
        int intV2; 
        int intV1; 
        int y; 
        int lngOffset; 
         
        lngOffset = 0; 
         
        y = layoutState.height - layoutState.marginBottom - layoutState.marginTop;
         
        // Stacked height is the sum of the series minValues, truncated at each step, plus one gap
        // between neighbours. Values 150.7 and 120.2 give 150, then 270, and a gap of 10 makes
        // 280.
        for (int x = 0; x < layoutState.series.size(); x++) { 
            lngOffset = (int)(lngOffset + ((SeriesInfo)layoutState.series.elementAt(x)).minValue); 
        } 
         
        int totalHeight = lngOffset + layoutState.panelGap * (layoutState.series.size() - 1); 
         
        g.setStroke(defaultStroke);
        g.setColor(getBarColor());
 
		SeriesInfo obj2 = (SeriesInfo)layoutState.series.elementAt(0);
         
        // In visible mode the frame starts one pixel left of the plot and its right edge x (held
        // in maxY) lies scale + 2 further on, with the stacked height. Otherwise the marker
        // offset, marker width and plot height are used.
        if (layoutState.visible) { 
            intV1 = layoutState.marginLeft - 1; 
            intV2 = layoutState.marginTop; 
            intV3 = layoutState.marginTop + totalHeight; 
             
            maxY = intV1 + (int)obj2.scale + 2; 
        }
        else { 
            intV1 = obj2.marker.leftShift + layoutState.marginLeft; 
            intV2 = layoutState.marginTop; 
            intV3 = layoutState.marginTop + y; 
            maxY = intV1 + (int)obj2.marker.availableWidth; 
        } 
         
        // The four frame lines are drawn only when a bar colour exists and differs from the
        // background, inside a "cb_plotedge" model region.
        if (getBarColor() != null && getBarColor() != getBackground()) {
			if (model.isEnabled()) { 
				model.beginGroup("cb_plotedge"); 
			} 
			
			// vertical
			g.drawLine(intV1, intV3, intV1, intV2);
			
			// bottom
			g.drawLine(intV1, intV3, maxY, intV3);
	        
	        // right 
	        g.drawLine(maxY, intV3, maxY, intV2);
	        
	        // top
	        g.drawLine(intV1, intV2, maxY, intV2);
	       
			if (model.isEnabled()) { 
				model.endGroup(); 
			} 
		} 
         
        // Axis lines are drawn over the frame's bottom and left edges in axisLineColor, so they
        // win where the two overlap.
        if (layoutState.axisSettings.isEnabled()) { 
            if (model.isEnabled()) { 
                model.beginGroup("cb_axisline"); 
            }
            g.setColor(this.axisLineColor);
            
            // bottom
            g.drawLine(intV1, intV3, maxY, intV3);
            
            // left
            g.drawLine(intV1, intV3, intV1, intV2);
             
			if (model.isEnabled()) { 
				model.endGroup(); 
			} 
        } 
        
        // The x-axis label clip spans the full chart width and starts rows (the x-label offset) below the
        // frame's bottom edge.
        OswReportWriter.appendFormattedEntry(model, layoutState, "cb_XAxisClip", 0, intV3 + layoutState.rows, layoutState.width, layoutState.columns);
         
    } 
 
    private void fitLabelsToWidth(java.awt.Graphics2D g2D) { 
         
        // Fits the label slots to the width only for an unlocked label state. Modes 3, 10 and 11
        // only set the offset to -1, mode 4 does the full fitting, and other modes change nothing.
        if (!activePanel.attributes.getModel().isAutoScale()) { 
            switch (activePanel.attributes.getModel().getAlignment()) { 
                case 3: case 10: case 11: 
                    activePanel.attributes.setFontStyle(-1);
                    return;
                case 4: 
                {
                    int intMaxSpace = 0;
                    
                    // Space taken by the footnote
                    if (super.getFooterLabel().getText() != "") {
                        getFooterLabel().prepareMetrics(g2D);
                        int intFootLine = super.getFooterLabel().getAlignment();
                        
                        int intEnd = super.getFooterLabel().getTextWidth() + getFooterLabel().getMetrics().stringWidth("#");
                        
                        // Footer space depends on its alignment, using the text width plus one
                        // "#". Align 0 reserves that width; aligns 1 and 4 reserve half the chart
                        // plus half the text, so width 800 and text 200 give 500; align 2 reserves
                        // the full width.
                        switch(intFootLine){
                            case 0: 
                                intMaxSpace = intEnd;
                                break;
                            case 1: 
                                intMaxSpace = layoutState.width / 2 + intEnd / 2;
                                break;
                            case 2: 
                                intMaxSpace = layoutState.width;
                                break;
                            case 4: 
                                intMaxSpace = layoutState.width / 2 + intEnd / 2;
                                break;
                            default:
                                break;
                        }
                    } 
                     
                    // Axis spacing replaces the footer space as the starting point only when there
                    // is no super title and the spacing is larger.
                    int intChkStart = (int) this.axisLabels.computeSpacing(getLayoutResult().getTickSpacing());
                    int intStart = intMaxSpace;
                    if (this.axisLabels2.primaryText.getText() == "" && intChkStart > intMaxSpace) {
                        intStart = intChkStart;
                    }
                     
                    // Slots are computed for the width left after the start and stored, with no
                    // limit on lines.
                    int intYChartUse = layoutState.width - intStart;
                    int intSlots = computeLabelSlots(intYChartUse);
                    activePanel.attributes.setColumns(intSlots);
                    activePanel.attributes.setMaxHeight(-1);
                    boolean intRotationNeeded = false;
                     
                    // Nothing further is changed when there is no start space. Otherwise labels
                    // are measured and their centred start is width/2 - labelWidth/2.
                    if (intStart > 0) {
                        int tmpWidth = activePanel.attributes.getPreferredWidth(g2D);
                        int intStartMiddle = layoutState.width / 2 - tmpWidth / 2;
                         
                        // With a footer, the labels need a second layout when they do not fit the
                        // remaining width, or when the slots needed exceed the footer's line count
                        // and twice the slot width is narrower than the chart. The line count
                        // includes one extra line when there is axis spacing.
                        if (super.getFooterLabel().getText() != "") {
                            if (intYChartUse <= tmpWidth) {
                                intRotationNeeded = true;
                            }
                             
                            int intLineCount = super.getFooterLabel().getTextPresence();
                            if (intChkStart > 0) {
                                intLineCount++;
                            }
                             
                            int intTest = activePanel.attributes.getRowsForColumns(intSlots);
                            int intBarSize = activePanel.attributes.getColumnWidth();
                             
                            if (intTest > intLineCount && intBarSize << 1 < layoutState.width) {
                                intRotationNeeded = true;
                            }
                             
                            if (intRotationNeeded) {
                                // Recompute with the full width minus the axis labels
                                int intFoo = computeLabelSlots(layoutState.width - intChkStart);
                                activePanel.attributes.setColumns(intFoo);
                                int intColumns = activePanel.attributes.getRowsForColumns(intFoo);
                                int newWidth = activePanel.attributes.getPreferredWidth(g2D);
                                int newMiddle = layoutState.width / 2 - newWidth / 2;
                                // The recomputed column count is stored as the label line count.
                                // If the centred labels would still start inside the axis spacing,
                                // they are offset by half of it.
                                layoutState.tickCount = intColumns;
                                if (newMiddle < intChkStart) {
                                    activePanel.attributes.setFontStyle(intChkStart / 2);
                                    break;
                                }
                            }
                            else if (intStartMiddle < intMaxSpace) {
                                activePanel.attributes.setFontStyle(intMaxSpace / 2);
                            }
                            return;
                        }
                        // Without a footer, labels wider than the remaining width are refitted to
                        // the full chart width and left unshifted.
                        if (intYChartUse < tmpWidth) {
                            int intFoo = computeLabelSlots(layoutState.width);
                            activePanel.attributes.setColumns(intFoo);
                            activePanel.attributes.getRowsForColumns(intFoo);
                            activePanel.attributes.setFontStyle(0);
                            return;
                        }
                        // When there is no super title and the centred labels would overlap the
                        // axis spacing, they move right by half the spacing minus half the left
                        // margin: spacing 120 and marginLeft 60 give 30.
                        if (this.axisLabels2.primaryText.getText() == "" && intStartMiddle < intChkStart) {
                            activePanel.attributes.setFontStyle(intChkStart / 2 - layoutState.marginLeft / 2);
                        }
                    }
                    break;
                }
                default: 
                    break;
            }
        }
    }

    /*
     * Renders a chart with a time axis, data series, titles and axes into a Graphics2D. drawBuffer
     * drives the whole pass: it resets and checks state, runs the layout steps in a fixed order, then
     * draws the background, series, frame, titles and axes in that order. The layout lives in shared
     * fields: layoutState holds panel geometry and the series vector, activePanel holds the
     * series-axis attributes, and labelOffsets and barOffsets hold per-point positions that the series
     * drawers read. When model is enabled it wraps the target graphics and receives named groups. Each
     * group it opens is closed under the same condition, so the groups stay balanced.
     */
    /**
     * Lays out the series axis when it is not horizontal.
     */
    private void layoutAxes(Graphics2D g) throws ChtException {
        activePanel.attributes.getPreferredWidth(g);
        if (!activePanel.attributes.getModel().isLogScale()) {
            activePanel.attributes.reapplyAlignment();
            int direction;
            // The position is kept in direction so the second switch can reuse it. Positions 3, 10
            // and 11 share the width check below.
            switch (direction = activePanel.attributes.getModel().getAlignment()) {
                case 3:
                case 10:
                case 11: {
                    // The available width is the panel width minus the left margin and
                    // defaultMargin. For example, width 600, marginLeft 80 and defaultMargin 20
                    // give 500, and a max width ratio of 0.3 gives a limit of 150. An axis that
                    // measures 180 then calls fitToWidth(150), and the axis is hidden if that
                    // returns false.
                    double startTimeToEndTime = layoutState.width - (layoutState.marginLeft + defaultMargin);
                    double top = activePanel.attributes.getPreferredWidth(g);
                    double tH = startTimeToEndTime * activePanel.attributes.getModel().getMaxRatio();
                    boolean mWasScaled;
                    // Short-circuit: fitToWidth is only tried when the measured width exceeds the
                    // limit.
                    if (top > tH && !(mWasScaled = activePanel.attributes.fitLabels((int) tH))) {
                        activePanel.attributes.hide();
                    }
                    break;
                }
                default:
                    break;
            }
            // Length and scale are only set while the axis does not report itself collapsed.
            if (!activePanel.attributes.isHidden()) {
                switch (direction) {
                    // The width check is repeated here. If fitting fails the axis is hidden and
                    // the method returns at once. If fitting succeeds the switch exits without
                    // setting a new length or scale.
                    case 3: {
                        double availableWidth = layoutState.width - (layoutState.marginLeft + defaultMargin);
                        double topNScaleH = activePanel.attributes.getPreferredWidth(g);
                        double tH = availableWidth * activePanel.attributes.getModel().getMaxRatio();
                        if (topNScaleH > tH) {
                            boolean mWasScaled;
                            if (!(mWasScaled = activePanel.attributes.fitLabels((int) tH))) {
                                activePanel.attributes.hide();
                                return;
                            }
                            break;
                        }
                        // Reserves the title height plus titleSpacing at the top. With a title 18
                        // high and spacing 6, axisOffset is 24, so a 400-high panel gives a length
                        // of 376. When computeScale succeeds, the offset is 24/2 = 12.
                        int axisOffset = 0;
                        super.getTitleLabel().prepareMetrics(g);
                        if (super.getTitleLabel().getText() != "") {
                            super.getTitleLabel().prepareMetrics(g);
                            axisOffset = super.getTitleLabel().getHeight() + layoutState.titleSpacing;
                        }
                        double heightAfterTitle = layoutState.height - axisOffset;
                        activePanel.attributes.setMaxHeight((int) Math.round(heightAfterTitle));
                        boolean mWasScaled;
                        // If computeScale returns false the code falls through to break. In both
                        // cases nothing else is done in this method.
                        if (mWasScaled = activePanel.attributes.hideOverflowEntries()) {
                            activePanel.attributes.setFontStyle(axisOffset / 2);
                            return;
                        }
                        break;
                    }
                    // The title is laid out first when the panel is in pane mode and isSuperFilled
                    // is false. The length then subtracts the bottom margin, the title plus its
                    // spacing, and the subtitle height, and is scaled by the length ratio. For
                    // example, (400 − 40 − 24 − 14) × 0.5 = 161.
                    case 4: {
                        if (layoutState.visible && !isSubtitleShown()) {
                            layoutTitle(g, true);
                        }
                        int axisOffset = 0;
                        if (super.getTitleLabel().getText() != "") {
                            super.getTitleLabel().prepareMetrics(g);
                            axisOffset = super.getTitleLabel().getHeight() + layoutState.titleSpacing;
                        }
                        if (super.getSubtitleLabel().getText() != "") {
                            super.getSubtitleLabel().prepareMetrics(g);
                            axisOffset += super.getSubtitleLabel().getHeight();
                        }
                        double offsetStart;
                        double axisScaleOffset = (offsetStart = layoutState.height - layoutState.marginBottom - axisOffset)
                                * activePanel.attributes.getModel().getMinRatio();
                        activePanel.attributes.setMaxHeight((int) Math.round(axisScaleOffset));
                        activePanel.attributes.hideOverflowEntries();
                        break;
                    }
                    // Like case 4, but the guard uses isSuperHidden, the subtitle is ignored, no
                    // length ratio is applied, and the method returns right after scaling.
                    case 10:
                    case 11: {
                        if (layoutState.visible && !isSubtitleShown()) {
                            layoutTitle(g, false);
                        }
                        super.getTitleLabel().prepareMetrics(g);
                        int axisOffset = 0;
                        if (super.getTitleLabel().getText() != "") {
                            super.getTitleLabel().prepareMetrics(g);
                            axisOffset = super.getTitleLabel().getHeight() + layoutState.titleSpacing;
                        }
                        double heightAfterTitle = layoutState.height - layoutState.marginBottom - axisOffset;
                        activePanel.attributes.setMaxHeight((int) Math.round(heightAfterTitle));
                        activePanel.attributes.hideOverflowEntries();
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
            layoutAxes();
            computeAvailableWidth(w);
        }
    }

    /**
     * Lays out the series axis when it is horizontal, then prepares it.
     */
    private void layoutHorizontalAxis(Graphics2D g) throws ChtException {
        // The position is read before the horizontal check. It only affects the direction when the
        // axis is horizontal.
        int direction = activePanel.attributes.getModel().getAlignment();
        if (activePanel.attributes.getModel().isLogScale()) {
            activePanel.attributes.reapplyAlignment();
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
            double axisLength = currentSeries.minValue * activePanel.attributes.getModel().getMinRatio();
            activePanel.attributes.setMaxHeight((int) Math.round(axisLength));
            activePanel.attributes.hideOverflowEntries();
        }
        // prepare runs whether or not the axis is horizontal. drawBuffer also calls it once at the
        // very start of the pass.
        activePanel.attributes.applyAlignment(g);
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
                w.primaryStyle.grid.paintMinorGrid(
                        g, model,
                        layoutState.marginLeft,
                        (int) w.scale,
                        layoutState.marginTop + w.lastIndex,
                        (int) w.minValue,
                        w.primaryStyle.tickBuilder.tickValues, w.primaryStyle.tickBuilder.tickPositions,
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
        w.primaryStyle.grid.paintMajorGrid(
                g, model,
                layoutState.marginTop,
                (int) w.minValue,
                w.primaryStyle.tickBuilder.tickValues, w.primaryStyle.tickBuilder.tickPositions,
                defaultStroke,
                axisStroke);
    }

    /**
     * Clears the series-axis attributes, zeroes the title and subtitle spacing, and marks the
     * layout as not yet done, so each drawBuffer pass starts fresh.
     */
    private void resetState() {
        activePanel.attributes.showAllEntries();
        layoutState.titleSpacing = 0;
        layoutState.subtitleSpacing = 0;
        layoutState.dirty = false;
    }

    /**
     * Called by the layout methods once they have finished their work: the panes are laid out
     * again from the margins those methods have just set.
     */
    private void clearLayoutFlag() {
        needsLayout = false;
        updateLayout();
    }

    /**
     * Draws a vertical grid line at each x label position, across the plot height.
     */
    private void drawGridLines(Graphics2D g) {
        g.setColor(gridColor2);
        for (int i = 0; i < labelOffsets.length; i++) {
            g.drawLine(labelOffsets[i], layoutState.marginTop,
                    labelOffsets[i], layoutState.height - layoutState.marginBottom);
        }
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
        // reports CHT-104, and a sized panel with showGrid false (x dates not set) reports CHT-142.
        // Every report goes through OswReportWriter with the caller's name.
        if (g == null) {
            OswReportWriter.throwChtError(name, ChartMessages.getMessage("CHT-105"));
        }
        if (getHeight() != 0 && getWidth() != 0) {
            if (!layoutState.showGrid) {
                OswReportWriter.throwChtError(name, ChartMessages.getMessage("CHT-142"));
            }
            return;
        }
        OswReportWriter.throwChtError(name, ChartMessages.getMessage("CHT-104"));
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
            model.setDelegate(graphics);
            graphics = model;
        }

        resetState();

        activePanel.attributes.applyAlignment(graphics);
        checkState(graphics, methodName);

        if (model.isEnabled()) {
            model.reset();
        }
        SeriesInfo mainSeries;
        // The main pane must contain at least one data series. Otherwise a message is printed and
        // CHT-143 is reported.
        if ((mainSeries = (SeriesInfo) layoutState.series.elementAt(0)).xPoints.size() <= 0) {
            System.out.println("no y values!");
            OswReportWriter.throwChtError(methodName, ChartMessages.getMessage("CHT-143"));
        }

        validateBuffer();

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
        updateSeriesIndices();
        layoutSinglePane(graphics);
        normalizeRanges();
        initSeriesRanges();

        drawFirstSeriesSlot(graphics);

        configureAxisLabels();

        updateAxisLayout();

        // The legend columns are fitted first: layoutTitle (tickCount) and layoutAxes (height cap,
        // hidden entries, offset) build on them.
        fitLabelsToWidth(graphics);

        paintTitle(graphics);

        layoutAxes(graphics);

        paintSeries(graphics);

        checkMainSeries(graphics);

        // Groups nest with cb_chart outside (only when grouping is enabled) and cb_background
        // inside. They are closed in reverse order below.
        if (model.isEnabled()) {
            model.beginGroup("cb_chart");
        }

        if (model.isEnabled()) {
            model.beginGroup("cb_background");
        }

        paintSliceFills(graphics, false);
        layoutHorizontalAxis(graphics);

        drawTimeBands(graphics, layoutState.visible);

        // The background pass of the time axis labels (flag false) runs only in pane mode with a
        // non-zero point count (startIndex). The foreground pass happens later in drawTimeAxis.
        if (layoutState.visible && layoutState.startIndex != 0) {
            axisLabels.draw(graphics, model, false, lineStyle,
                    defaultStroke, axisStroke, boldStroke);
        }
        if (model.isEnabled()) {
            model.endGroup();
        }
        if (model.isEnabled()) {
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
        drawMargins(graphics);

        if (axisLabels.displaySettings.isHidden()) {
            drawGridLines(graphics);
        }

        paintSideLabels(graphics);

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

        paintAxisLine(graphics);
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
            drawSeries(graphics);
        } else {
            drawBaseline(graphics);
        }

        drawAxisTitles(graphics);

        measureSeriesWidth(graphics, mainSeries, true);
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
                if (!w.attributes.getModel().isVisible() && !w.attributes.isHidden()) {
                    w.attributes.paintLegend(graphics, model, false);
                }
            }
        }

        // imageSource must be set whenever startIndex is non-zero and the model is enabled,
        // because its millisecond bounds are read here.
        if (layoutState.startIndex != 0 && model.isEnabled()) {
            model.recordText("timeaxisdimensions", 0, 0, imageSource.startMillis,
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
        // labels are drawn inside a cb_xaxis group, in pane mode only, with a non-zero point
        // count (startIndex).
        if (!axisLabels.displaySettings.isVisible()) {
            return;
        }

        if (layoutState.visible) {
            if (model.isEnabled()) {
                model.beginGroup("cb_xaxis");
            }

            if (layoutState.startIndex != 0) {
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

            if (!activePanel.attributes.getModel().isLogScale()) {
                int direction;
                switch (direction = activePanel.attributes.getModel().getAlignment()) {
                    case 3:
                    case 10:
                    case 11:
                        xOffset = activePanel.attributes.getPreferredWidth(g);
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
        super.getTitleLabel().drawText(g);
        super.getSubtitleLabel().drawText(g);
        super.getFooterLabel().drawText(g);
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
        if (activePanel.attributes.getModel().isLogScale()
                && (seriesCount >= 2 || activePanel.attributes.getModel().isInverted())
                && !activePanel.attributes.getModel().isVisible()
                && !activePanel.attributes.isHidden()) {
            activePanel.attributes.paintLegend(g, model, false);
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
            model.setLayer(layoutState.marginLeft, layoutState.height - layoutState.marginBottom,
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
                DataSeries[] stacked = findMarkers(w, 5, true);
                // When auto scale is off, the precomputed pixel positions are passed. When it is
                // on, the drawers get no positions.
                if (!layoutState.isAutoScale()) {
                    drawStackedSeries(g, w, labelOffsets, stacked, 0, 0);
                } else {
                    drawSeries(g, w, stacked, 0, 0);
                }
            }
            if (numberAreas > 1) {
                DataSeries[] areas = findMarkers(w, 3, true);
                if (!layoutState.isAutoScale()) {
                    drawSeries(g, w, labelOffsets, barOffsets, areas);
                } else {
                    drawStackedAreas(g, w, areas);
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
                                    drawSeriesLine(g, w, labelOffsets, barOffsets, currentSery, series);
                                } else {
                                    drawSeriesLine(g, w, pixelPositions, scaledValues, currentSery, series);
                                }
                            } else {
                                drawSeriesLine(g, w, null, null, currentSery, series);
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
                                    fillArea(g, w, currentSery, labelOffsets, currentSery.xPositions, currentSery.count, currentSery.lineWidth);
                                    break;
                                }
                                fillArea(g, w, currentSery, pixelPositions, currentSery.xPositions, currentSery.count, currentSery.lineWidth);
                                break;
                            }
                            fillArea(g, w, currentSery, null, currentSery.xPositions, currentSery.count, currentSery.lineWidth);
                            break;
                        case 4:
                            if (!layoutState.isAutoScale()) {
                                if (seryStart == 0) {
                                    drawBarValues(g, w, labelOffsets, currentSery, nL, numberBars);
                                } else {
                                    drawBarValues(g, w, pixelPositions, currentSery, nL, numberBars);
                                }
                            } else {
                                drawBarValues(g, w, null, currentSery, nL, numberBars);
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
                                        drawBarValues(g, w, labelOffsets, currentSery, nL, 0);
                                        break;
                                    }
                                    drawBarValues(g, w, pixelPositions, currentSery, nL, 0);
                                    break;
                                }
                                drawBarValues(g, w, null, currentSery, nL, numberBars);
                            }
                            break;
                        case 7:
                            if (!layoutState.isAutoScale()) {
                                if (seryStart == 0) {
                                    fillBars(g, labelOffsets, null, null, null, currentSery);
                                    break;
                                }
                                fillBars(g, pixelPositions, null, null, null, currentSery);
                                break;
                            }
                            fillBars(g, null, null, null, null, currentSery);
                            break;
                        case 8:
                            if (!layoutState.isAutoScale()) {
                                if (seryStart == 0) {
                                    fillHighlightBars(g, labelOffsets, null, null, null, null, currentSery);
                                    break;
                                }
                                fillHighlightBars(g, pixelPositions, null, null, null, null, currentSery);
                                break;
                            }
                            fillHighlightBars(g, null, null, null, null, null, currentSery);
                            break;
                        case 9:
                            if (!layoutState.isAutoScale()) {
                                if (seryStart == 0) {
                                    drawOutlinedBars(g, labelOffsets, null, null, null, null, currentSery);
                                    break;
                                }
                                drawOutlinedBars(g, pixelPositions, null, null, null, null, currentSery);
                                break;
                            }
                            drawOutlinedBars(g, null, null, null, null, null, currentSery);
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
                                if (currentSery.index == 1) {
                                    if (seryStart == 0) {
                                        drawBarSeries(g, w, labelOffsets, currentSery, nL, numberBars, true);
                                    } else {
                                        drawBarSeries(g, w, pixelPositions, currentSery, nL, numberBars, true);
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
                                        drawSeriesLine(g, w, labelOffsets, barOffsets, currentSery, series);
                                        break;
                                    }
                                    drawSeriesLine(g, w, pixelPositions, scaledValues, currentSery, series);
                                    break;
                                }
                                drawSeriesLine(g, w, null, null, currentSery, series);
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
                                    drawBarSeries(g, w, labelOffsets, currentSery, nLines, numberBars, false);
                                } else {
                                    drawBarSeries(g, w, pixelPositions, currentSery, nLines, numberBars, false);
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

    /*
     * Draws a bar chart into an offscreen image and works out the pixel positions of its axes, bars,
     * fills, markers and time-axis labels. paint sizes a BufferedImage from the panel and passes its
     * graphics to drawBuffer, and the private helpers here supply the drawing and layout steps. The
     * helpers share layoutState, and most position maths uses the first series in layoutState.series,
     * so at least one series must exist. Results go into shared arrays: labelOffsets and barOffsets for
     * fills, imageLoader.counts for bars, and xPositions and scaledValues on each marker collection.
     * cacheFontMetrics fills the font metrics that computeTimeTicks later measures labels with.
     */
   /**
    * Draws the value axes of every series on the sides their styles ask for
    */
   private void drawSeries(Graphics2D g2) {
      // When the model is recording, the axis drawing is wrapped in the cb_yaxis section. The
      // endSection below uses the same test, so begin and end always pair up.
      if (model.isEnabled()) {
         model.beginGroup("cb_yaxis");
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
         if ((panel = (SeriesInfo) layoutState.series.elementAt(x)).primaryStyle.painter.style.getMode() == 2 || panel.primaryStyle.painter.style.getMode() == 0) {
            panel.primaryStyle.painter.drawYAxisLabels(g2, model, layoutState, axisLabels2, 0, panel.primaryStyle.tickBuilder.tickPositions, panel.primaryStyle.tickBuilder.tickLabels, leftScale);
         }
         if (panel.primaryStyle.painter.style.getMode() == 2 || panel.primaryStyle.painter.style.getMode() == 1) {
            panel.primaryStyle.painter.drawYAxisLabels(g2, model, layoutState, axisLabels2, 0, panel.primaryStyle.tickBuilder.tickPositions, panel.primaryStyle.tickBuilder.tickLabels, rightScale);
         }
         // Only highlighted series draw their secondary axis, and they use the same placement
         // rules as the primary one.
         if (panel.highlighted) {
            if (panel.secondaryStyle.painter.style.getMode() == 2 || panel.secondaryStyle.painter.style.getMode() == 0) {
               panel.secondaryStyle.painter.drawYAxisLabels(g2, model, layoutState, axisLabels2, 0, panel.secondaryStyle.tickBuilder.tickPositions, panel.secondaryStyle.tickBuilder.tickLabels, leftScale);
            }
            if (panel.secondaryStyle.painter.style.getMode() == 2 || panel.secondaryStyle.painter.style.getMode() == 1) {
               panel.secondaryStyle.painter.drawYAxisLabels(g2, model, layoutState, axisLabels2, 0, panel.secondaryStyle.tickBuilder.tickPositions, panel.secondaryStyle.tickBuilder.tickLabels, rightScale);
            }
         }
      }
      if (model.isEnabled()) {
         model.endGroup();
      }
   }

   /**
    * Draws the axis of the first series
    */
   private void drawBaseline(Graphics2D g2) {
      if (model.isEnabled()) {
         model.beginGroup("cb_yaxis");
      }
      SeriesInfo panel;
      // With an empty series list, elementAt(0) throws ArrayIndexOutOfBoundsException.
      panel = (SeriesInfo) layoutState.series.elementAt(0);
      panel.primaryStyle.painter.drawXAxisLabels(g2, layoutState, getBaseOffset(panel), panel.primaryStyle.tickBuilder.tickValues, panel.primaryStyle.tickBuilder.tickPositions, panel.primaryStyle.tickBuilder.tickLabels);
      // Slice fills are painted while baseColor is still black or is the very object returned as
      // the first series' colour. The test uses ==, so a different but equal Color object does not
      // match.
      if (baseColor == Color.black || panel.primaryStyle.painter.style.getColor() == baseColor) {
         paintSliceFills(g2, true);
      }
      if (model.isEnabled()) {
         model.endGroup();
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
      int height = layoutState.width;
      int width = layoutState.height;
      g2.setColor(super.getBackground());
      // Bottom strip: it starts at vertical position width - marginBottom and spans the full
      // horizontal extent.
      g2.fillRect(0, layoutState.height - layoutState.marginBottom, height, layoutState.marginBottom);
      g2.fillRect(0, 0, height, layoutState.marginTop);
      // Left strip, marginLeft + 1 pixels wide and as tall as the panel, so it also covers the
      // first pixel column of the plot edge.
      g2.fillRect(0, 0, layoutState.marginLeft + 1, width);
      g2.fillRect(layoutState.width - layoutState.marginRight, 0, layoutState.marginRight, width);
   }

   /**
    * Sets horizontal when there is more than one marker set or the options ask for it
    */
   private void updateSeriesFlag() {
      // The flag is never cleared here. If the options already lock the chart, or the chart is
      // horizontal, nothing changes.
      if (!activePanel.attributes.getModel().isAutoScale()) {
         if (activePanel.attributes.getModel().isLogScale()) {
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
            horizontal = true;
         } else if (activePanel.attributes.getModel().isAutoScale()) {
            horizontal = true;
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
      if (fontsReady) {
         setLabelStyle(labelStyle);
      }
      if (clipToWindow) {
         setDrawStyle(lineStyle);
      }
   }

   public void paint(Graphics graphics) {
      // The image is built on the first paint or when autoScale asks for it; otherwise the
      // existing image is reused and drawn over.
      if (backBuffer == null || autoScale) {
         autoScale = false;
         // Panel width goes into layoutState.width and panel height into layoutState.height, so
         // the image created below is panel width by panel height.
         layoutState.width = getWidth();
         layoutState.height = getHeight();
         // A zero-sized panel prints a message and returns with the image still null, so the next
         // paint tries again.
         if (layoutState.width == 0 || layoutState.height == 0) {
            System.out.println(ChartMessages.getMessage("CHT-104"));
            return;
         }
         backBuffer = new BufferedImage(layoutState.width, layoutState.height, BufferedImage.TYPE_INT_RGB);
      }
      Graphics2D g2 = backBuffer.createGraphics();
      try {
         // A ChtException is only printed, and the image is still copied to the screen with
         // whatever was drawn before the failure.
         drawBuffer(g2);
      } catch (ChtException e) {
         System.out.println(e.getMessage());
      } finally {
         g2.dispose();
      }
      graphics.drawImage(backBuffer, 0, 0, this);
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
      axisLabels.hasSeparator = false;
      Calendar backgroundFiles;
      (backgroundFiles = Calendar.getInstance()).setTime(layoutState.dates[0]);
      // The first row starts at anchor, and moves to the row findLastVaried returns whenever that
      // value is non-negative.
      axisLabels.startIndex = axisLabels.anchor;
      int lastVar = axisLabels.findLastVaried();
      if (lastVar >= 0) {
         axisLabels.startIndex = lastVar;
      }
      // Rows startIndex through visibleCount inclusive are used, so labelVector needs at least
      // visibleCount + 1 entries.
      axisLabels.endIndex = axisLabels.visibleCount;
      int x = axisLabels.endIndex;
      boolean finished = true;
      for (int y = axisLabels.startIndex; y <= axisLabels.endIndex; y++) {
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
      boolean legendOrgLabelType = axisLabels.hasOverflow;
// iterate over labels in reverse order from last one
      for (; x >= axisLabels.startIndex && finished; x--) {
         DateFieldFormat attributes = (DateFieldFormat) labelVector.elementAt(x);
         String initLabel = axisLabels.getLabel(x, 1);
         labelWidth = axisLabels.fontMetrics.stringWidth(initLabel);
         // Month rows of style 6 are measured by the longest month name rather than the current
         // label.
         if (attributes.style == 6) // use the longest month name
         {
            labelWidth = axisLabels.fontMetrics.stringWidth(axisLabels.getLongestMonthName());
         } else {
            labelWidth = axisLabels.fontMetrics.stringWidth(initLabel);
         }
         if ((attributes.style == 3 || attributes.style == 1) && initLabel.length() == 1) {
            labelWidth *= 2;
         }
         // Styles 3, 2 and 1 are measured by fixed template strings, which replace the width found
         // above. Styles 2 and 1 also switch on the AM/PM or seconds suffix, which is switched off
         // again if the row has to be widened.
         if (attributes.style == 3) {
            labelWidth = axisLabels.fontMetrics.stringWidth("12 AM");
         } else if (attributes.style == 2) {
            labelWidth = axisLabels.fontMetrics.stringWidth("12 AM");
            axisLabels.showAmPm = true;
         } else if (attributes.style == 1) {
            labelWidth = axisLabels.fontMetrics.stringWidth("11:00:00");
            axisLabels.showSeconds = true;
         }
         boolean tmpOverflow = axisLabels.hasOverflow;
         // The room for one label is the row spacing times its current step width, so a wider step
         // gives more room on the next pass.
         double timeSpacing = axisLabels.computeSpacing(x) * attributes.width;
         // When the axis is rotated or visible, a weekday row (style 4) loads names that fit in
         // its spacing less 10 pixels, and marks a separator.
         if ((axisLabels.displaySettings.isLocked() || axisLabels.displaySettings.isVisible()) && attributes.style == 4)
         {
            int offset = 10;
            attributes.loadWeekdays((int) Math.round(timeSpacing) - offset, axisLabels.fontMetrics);
            axisLabels.hasSeparator = true;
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
                  int maxWidth = axisLabels.getRowSpan(x);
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
                        axisLabels.showAmPm = false;
                     } else if (attributes.style == 1) {
                        axisLabels.showSeconds = false;
                     }
                     x++;
                  } else {
                     finished = false;
                     axisLabels.startIndex = x + 1;
                     if (attributes.style == 2) {
                        axisLabels.showAmPm = false;
                     } else if (attributes.style == 1) {
                        axisLabels.showSeconds = false;
                     }
                     // This break leaves only the switch. The loop ends because finished is now
                     // false.
                     break;
                  }
               } else {
                  finished = false;
                  axisLabels.startIndex = x + 1;
                  if (attributes.style == 2) {
                     axisLabels.showAmPm = false;
                  } else if (attributes.style == 1) {
                     axisLabels.showSeconds = false;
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
                     axisLabels.startIndex = x + 1;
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
                     axisLabels.startIndex = x + 1;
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
                  axisLabels.startIndex = x + 1;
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
               axisLabels.startIndex = x + 1;
            }
         } else // label fits
         {

            // A row that fits with a widened step becomes the first row and ends the search. A
            // fitting row of width 1 lets the loop go on checking lower rows.
            if (attributes.width > 1) {
               axisLabels.startIndex = x;
               break;
            }
         }
      }
      // x + 1 can point one past the last row, so startIndex is clamped to the last valid index.
      if (axisLabels.startIndex >= labelVector.size()) {
         axisLabels.startIndex = labelVector.size() - 1;
      }
      boolean dummy = axisLabels.hasOverflow;
   }

   /**
    * Cache the font metrics
    */
   private void cacheFontMetrics(Graphics2D g2) {
      // fontsMeasured is set only at the end of this method, so the metrics are computed on the first
      // call and kept afterwards.
      if (fontsMeasured) {
         return; // only need to compute once
      }
// update series specific information
      for (int x = 0; x < layoutState.series.size(); x++) {
         SeriesInfo panel;
         (panel = (SeriesInfo) layoutState.series.elementAt(x)).primaryStyle.painter.metrics = g2.getFontMetrics(panel.primaryStyle.painter.style.getFont());
         if (panel.highlighted) {
            panel.secondaryStyle.painter.metrics = g2.getFontMetrics(panel.secondaryStyle.painter.style.getFont());
         }
         for (int y = 0; y < panel.xPoints.size(); y++) {
            DataSeries cachedValues;
            (cachedValues = (DataSeries) panel.xPoints.elementAt(y)).fontMetrics = g2.getFontMetrics(cachedValues.font);
         }
         for (int y = 0; y < panel.labels.size(); y++) {
            PlotLayout map;
            // Legend metrics are stored only for labels that have a legend.
            if ((map = (PlotLayout) panel.labels.elementAt(y)).getLegend() != null) {
               map.getLegend().metrics = g2.getFontMetrics(map.getLegend().getFont());
            }
         }
      }
      // computeTimeTicks measures every label with these metrics.
      axisLabels.fontMetrics = g2.getFontMetrics(axisLabels.displaySettings.getFont());
      fontSpec.fontMetrics = g2.getFontMetrics(fontSpec.tooltip.getFont());
      axisLabels2.primaryMetrics = g2.getFontMetrics(axisLabels2.primaryText.getFont());
      axisLabels2.secondaryMetrics = g2.getFontMetrics(axisLabels2.secondaryText.getFont());
      this.fontsMeasured = true;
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
         res = layoutState.marginTop + panel.lastIndex;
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
      // records must not exceed the lengths of values, barOffsets or labelOffsets.
      for (int x = 0; x < records; x++) {
         // Example: value 25, scale 4 and origin 50 give 150.0, stored as 150 in labelOffsets and
         // 150.0 in barOffsets.
         double position = values[x] * scale + firstEntry;
         this.barOffsets[x] = position;
         this.labelOffsets[x] = (int) Math.round(position);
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
         key = imageSource.fractionAt(layoutState.dates[x]);
         double scale = key;
         // Example: fraction 0.5 with maxValue 400 and origin 40 gives 240.
         double position = scale * panel.maxValue + firstEntry;
         this.labelOffsets[x] = (int) Math.round(position);
         this.barOffsets[x] = position;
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
      res = layoutState.marginLeft + currentSeries.marker.leftShift;
      scale = currentSeries.primaryStyle.range.min;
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
         base = layoutState.marginTop + panel.lastIndex;
         scaleX = panel.minValue / graphicLength;
      } else {
         // Otherwise the scale comes from the marker span, and the base is valueToPixel applied to
         // that scale.
         scaleX = panel.marker.availableWidth / graphicLength;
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
      if (panel.primaryStyle.painter.style.isLogarithmic()) {
         return true;
      }
      return false;
   }


    /*
     * Draws stacked filled-area series, with their lines, markers, selection and labels, onto a
     * Graphics2D. drawSeries is the entry point: it maps the style's baseValue to a baseline pixel
     * through toPixel and stacks each layer's vertical pixel positions on the layer below. It then
     * fills either a baseline-closed polygon for the first layer or a band between neighbouring
     * layers, and finally calls drawSeriesLine for the outline and decorations. When any series holds
     * NaN, buildStackSegments builds the polygons instead: it merges per-layer NaN flags in
     * accumulateStacks and inserts baseline points around gaps in buildSegmentPoints. layoutState
     * drives both the value-to-pixel mapping and whether points shift right by half of maxValue/shift,
     * and model decides whether drawing is recorded into named groups.
     */
    private boolean enabled = true;


    /**
     * Converts the first len Double values of the vector to pixels in place, using the same
     * mapping as toPixel but with the given axis. With layoutVisible, precision=100, value=40,
     * minValue=200, xscale=100, marginRight=10 and lastIndex=0, it gives (100-40)*2+10 = 130.
     */
    private void scaleCoordinates(SeriesInfo info, boolean layoutVisible,
            Vector values, int len, AxisBundle axis) {
        double xscale = axis.range.getSpan(isReversed(info));
        double zeroLine;
        double scaleFactor2;

        if (layoutVisible) {
            // In the visible layout the axis runs from precision downward, so values are measured
            // as distance from precision and offset by the right margin.
            zeroLine = layoutState.marginTop + info.lastIndex;
            scaleFactor2 = info.minValue / xscale;
        } else {
            // Otherwise valueToPixel of the scale factor supplies the origin and the raw value is
            // scaled directly.
            scaleFactor2 = info.marker.availableWidth / xscale;
            zeroLine = valueToPixel(scaleFactor2);
        }

        if (layoutVisible) {
            for (int i = 0; i < len; i++) {
                double value = ((Double) values.elementAt(i)).doubleValue();
                double offset;
                if (isReversed(info)) {
                    offset = OswReportWriter.log10Value(axis.range.max)
                            - OswReportWriter.log10Value(value);
                } else {
                    offset = axis.range.max - value;
                }
                // Each element must already be a Double, or the cast above throws
                // ClassCastException.
                values.setElementAt(new Double(offset * scaleFactor2 + zeroLine), i);
            }
            return;
        }
        for (int i = 0; i < len; i++) {
            double value = ((Double) values.elementAt(i)).doubleValue();
            if (isReversed(info)) {
                value = OswReportWriter.log10Value(value);
            }
            values.setElementAt(new Double(value * scaleFactor2 + zeroLine), i);
        }
    }

    /**
     * Maps one data value to a pixel using the primary style's attributes, applying log10 when
     * isReversed is true for this series. This is how drawSeries and fillArea place the baseline
     * for baseValue.
     */
    private int toPixel(SeriesInfo info, double value) {
        double xscale = info.primaryStyle.range.getSpan(isReversed(info));
        double zeroLine;
        double markerScale;

        if (layoutState.visible) {
            zeroLine = layoutState.marginTop + info.lastIndex;
            markerScale = info.minValue / xscale;
        } else {
			markerScale = info.marker.availableWidth / xscale;
            zeroLine = valueToPixel(markerScale);
        }

        if (layoutState.visible) {
            if (isReversed(info)) {
                value = OswReportWriter.log10Value(info.primaryStyle.range.max) -
                        OswReportWriter.log10Value(value);
            } else {
                value = (info.primaryStyle.range.max) - value;
            }
        }

        // Example: not visible, markerScale/xscale = 0.5, valueToPixel(0.5) = 20 and value 30
        // gives round(30*0.5+20) = 35.
        return (int) Math.round(value * markerScale + zeroLine);
    }

    /**
     * Draws one series' line, point markers, selected point, recorded markers and label.
     * Horizontal coordinates come from xValues, possibly shifted, and vertical ones from
     * line.xPositions.
     */
    private void drawSeriesLine(Graphics2D g, SeriesInfo info, int[] xValues, double[] yValues,
            DataSeries line, int offsetY) {
        if (line.allNaN) {
            return;
        }
        int pointCount = line.count;
        BasicStroke stroke = line.stroke;
        int marker = line.yAxisIndex;
        double alpha = line.alpha;

        g.setStroke(stroke);

        int[] shiftedX;
        double[] shiftedY;
        // move the points by half a step when the layout allows it
        if (layoutState.canDraw() && !layoutState.isLocked()) {
            shiftedX = new int[pointCount];
            shiftedY = new double[pointCount];
            // With maxValue 30 and shift 3 the step is 10, so x moves by round(5) = 5 and y by
            // 5.0.
            double scaledMarkerSize = info.maxValue / info.shift;
            int halfOffset = (int) Math.round(scaledMarkerSize / 2.0);
            for (int i = 0; i < pointCount; i++) {
                shiftedX[i] = xValues[i] + halfOffset;
                shiftedY[i] = yValues[i] + scaledMarkerSize / 2.0;
            }
        } else {
            shiftedX = xValues;
            shiftedY = yValues;
        }

        if (line.lineStyle != 0) {
            model.isEnabled();
            if (line.hasNaN) {
                drawPolylineSegments(g, shiftedX, line);
            } else {
	            // When recording, the shifted y values and scaledValues travel to the recorder as
	            // rendering hints; they must be set before drawPolyline so the recorded call
	            // carries them.
	            if (model.isEnabled()) {
	            	RenderingHints r = g.getRenderingHints();
	                r.put(RecordingGraphics2D.dashKey, shiftedY);
	                g.setRenderingHints(r);
	            	RenderingHints r2 = g.getRenderingHints();
	                r2.put(RecordingGraphics2D.matrixKey, line.scaledValues);
	                g.setRenderingHints(r2);
	            }
				// shiftedY is not used for geometry; the vertical pixels come from xPositions.
				g.drawPolyline(shiftedX, line.xPositions, pointCount);
            }
        }

        // A non-zero yAxisIndex doubles as the marker type, with a marker drawn at every point.
        if (marker != 0) {
            BasicStroke onceStroke = barRenderer.getStroke(marker);
            g.setStroke(onceStroke);
            g.setColor(line.fillColor);
            for (int i = 0; i < pointCount; i++) {
                barRenderer.drawMarker(g, marker, alpha, shiftedX[i], line.xPositions[i]);
            }
        }

		// Only the point whose index equals selectedStart is redrawn, using marker type 1 when the
		// series has no marker of its own.
		if (line.selectedStart != -1) {
            int markerType = 1;
            if (marker != 0) {
                markerType = marker;
            }
            for (int i = 0; i < pointCount; i++) {
                if (line.selectedStart == i) {
                    g.setColor(null);
                    barRenderer.drawMarker(g, markerType, alpha, shiftedX[i], line.xPositions[i]);
                }
            }
		}

        // Recorded output gets an extra marker at every point, sized at twice thickness.
        if (model.isEnabled())
            drawMarkers(g, pointCount, shiftedX, line.xPositions, thickness << 1, null);

        // selectedEnd indexes shiftedX, so it must lie in 0..pointCount-1.
        if (line.selectedEnd != -1) {
            g.setStroke(defaultStroke);
            placeLabelWithShift(g, line.selectedEnd, line,
                        shiftedX[line.selectedEnd], 0);
        }
        // Restores the default stroke so later drawing does not inherit this series' stroke.
        g.setStroke(defaultStroke);
    }

    // draws the line piece by piece, leaving gaps where values are NaN
    private static void drawPolylineSegments(Graphics2D g, int[] xValues, DataSeries line) {
        // Example: yValues [NaN,1,2,NaN,3,4,5] gives start 1, draws indices 1..2, skips index 3,
        // then draws 4..6. A lone valid point has count 1 and is never drawn, and an all-NaN
        // series draws nothing. The loop runs over yValues.length, not line.count.
        int start = 0;
        int end = 0;
        int pointCount = line.yValues.length;

        for (int i = start; i < pointCount; i++) {
            if (!Double.isNaN(line.yValues[i]))
                break;
            start++;
        }
        end = start;
        while (end < pointCount) {
            if (!Double.isNaN(line.yValues[end]) && end != pointCount - 1) {
                end++;
            } else {
                // A run ends either at a NaN, which is excluded, or at the last index, which is
                // included.
                int lastValid = end + (Double.isNaN(line.yValues[end]) ? -1 : 0);
                int count = (lastValid + 1 - start);
                if (count >= 2) {
                    int[] subLineX = new int[count];
                    int[] subLineY = new int[count];
                    System.arraycopy(line.xPositions, start, subLineX, 0, count);
                    // xValues supplies the horizontal coordinates and xPositions the vertical
                    // ones, matching drawPolyline's argument order below.
                    System.arraycopy(xValues, start, subLineY, 0, count);
                    g.drawPolyline(subLineY, subLineX, count);
                }
                end++;
                // Skips the NaN run after the segment so the next segment starts on a valid value.
                for (int i = end; i < pointCount; i++) {
                    if (!Double.isNaN(line.yValues[i]))
                        break;
                    end++;
                }
                start = end;
            }
        }
    }

    /**
     * Fills the area between a series and the baseline pixel of baseValue, with optional
     * transparency. Slot 0 and the last slot are baseline corners; the slots between hold the
     * points, plus nanD extra baseline points around gaps.
     */
    private void fillArea(Graphics2D g, SeriesInfo info, DataSeries str, int[] startX,
            int startY[], int valueCount, float alpha) {
        if (str.allNaN) {
            return;
        } else if (valueCount <= 0) {
            return;
        }

        Composite bgComposite = null;
        int nanD = 0;
        if (str.hasNaN) {
            int[] runState = new int[1];
            runState[0] = 0;
            // The count returned by the first findMissingRuns call sizes the extra polygon slots;
            // it must equal the number of NaN/valid transitions that fillAreaPoints inserts, or
            // the arrays overflow or leave unused slots.
            nanD = str.findMissingRuns(false, runState);
            str.findMissingRuns(true, runState);
        }
        int[] polygonX = new int[valueCount + 2 + nanD];
        int[] polygonY = new int[valueCount + 2 + nanD];
        int plotMark = 0;

        if (layoutState.canDraw() && !layoutState.isLocked()) {
            double scaledMarkerSize = info.maxValue / info.shift;
            plotMark = (int) Math.round(scaledMarkerSize / 2.0);
        }
        polygonX[0] = startX[0] + plotMark;
        // The closing corner sits one pixel right of the last point so the fill reaches that
        // column.
        polygonX[valueCount + nanD + 1] = startX[valueCount - 1] + plotMark + 1;

        // Both corners sit on the baseline, closing the polygon along baseValue.
        int zeroLine = toPixel(info, info.primaryStyle.range.min);
        polygonY[0] = zeroLine;
        polygonY[valueCount + nanD + 1] = zeroLine;

        if (!layoutState.canDraw() || layoutState.isLocked()) {
            if (!str.hasNaN) {
                for (int i = 0; i < valueCount; i++) {
                    polygonX[i + 1] = startX[i];
                    polygonY[i + 1] = startY[i];
                }
            } else {
                fillAreaPoints(str, polygonX, polygonY, startX, startY,
                        valueCount, zeroLine, 0);
            }
            // Moves the last data point one pixel right to match the +1 of the closing corner.
            polygonX[valueCount + nanD]++;
        } else {
            if (!str.hasNaN) {
                for (int i = 0; i < valueCount; i++) {
                    polygonX[i + 1] = startX[i] + plotMark;
                    polygonY[i + 1] = startY[i];
                }
            } else {
                fillAreaPoints(str, polygonX, polygonY, startX, startY,
                        valueCount, zeroLine, plotMark);
            }
        }

        // paint the area
        if (alpha < 1.0F) {
            // The previous composite is saved so it can be restored after the fill.
            bgComposite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }
        model.isEnabled();
        g.fillPolygon(polygonX, polygonY, polygonX.length);
        if (alpha < 1.0F)
            g.setComposite(bgComposite);
    }

    /**
     * Fills the polygon points of one series, dropping to the zero line around NaN gaps.
     */
    private static void fillAreaPoints(DataSeries str, int[] polygonX, int[] polygonY,
                    int[] startX, int startY[], int valueCount, int zeroLine, int plotMark) {
        // Writes from slot 1 onward and relies on the caller's slots 0 and last for the corners.
        if (str.yValues.length <= 0) {
            return;
        }

        int nanCount = 0;
        boolean inNaN = false;

        // Starting in the NaN state when the first value is NaN means startX[i - 1] is never read
        // with i = 0.
        if (Double.isNaN(str.yValues[0])) {
            inNaN = true;
        }

        for (int i = 0; i < valueCount; i++) {
            // Leaving a gap inserts a baseline point under the first valid value so the fill rises
            // vertically from the baseline.
            if (inNaN && !Double.isNaN(str.yValues[i])) {
                polygonX[i + 1 + nanCount] = startX[i] + plotMark;
                polygonY[i + 1 + nanCount] = zeroLine;
                nanCount++;
            } else if (!inNaN && Double.isNaN(str.yValues[i])) {
                polygonX[i + 1 + nanCount] = startX[i - 1];
                polygonY[i + 1 + nanCount] = zeroLine;
                nanCount++;
            }

            polygonX[i + 1 + nanCount] = startX[i] + plotMark;
            polygonY[i + 1 + nanCount] = startY[i];
            // NaN points themselves are pinned to the baseline.
            if (Double.isNaN(str.yValues[i])) {
                polygonY[i + 1 + nanCount] = zeroLine;
            }

            if (Double.isNaN(str.yValues[i])) {
                inNaN = true;
            } else {
                inNaN = false;
            }
        }
    }

    /**
     * Builds the outline of one stacked layer. With null polygon arrays only the number of
     * extra points is counted.
     */
    private static int buildSegmentPoints(boolean[] outlineA, boolean[] outlineB,
            boolean[] outlineC, int[] polygonX, int polygonY[], int[] startX,
            int startY[], int[] aStartY, int valueCount, int zeroLine, int plotMark) {
        // Writes from index 0, with no corner slots, and returns the number of inserted points so
        // the caller can size the arrays before a second pass.
        if (outlineA.length <= 0) {
            return 0;
        }

        int nanCount = 0;
        boolean inNaN = false;

        if (outlineA[0]) {
            inNaN = true;
        }

        // outlineA holds this layer's validFlags, outlineB the lower layer's validFlags and
        // outlineC this layer's nanFlags; outlineB is null for the first layer.
        for (int i = 0; i < valueCount; i++) {
            if (inNaN && !outlineA[i]) {
                if (polygonX != null) {
                    polygonX[i + nanCount] = startX[i];
                    polygonY[i + nanCount] = zeroLine;
                }
                nanCount++;
            } else if (!inNaN && outlineA[i]) {
                if (polygonX != null) {
                    polygonX[i + nanCount] = startX[i - 1];
                    polygonY[i + nanCount] = zeroLine;
                }
                nanCount++;
            } else if (!inNaN && !outlineA[i] && outlineB != null && i > 0) {
                // When the flags of the two layers swap between i-1 and i, two baseline points are
                // inserted at columns i-1 and i so the band closes and reopens across the swap.
                if ((outlineB[i] && !outlineC[i] && !outlineB[i - 1] && outlineC[i - 1])
                        || (!outlineB[i] && outlineC[i] && outlineB[i - 1] && !outlineC[i - 1])) {
                    if (polygonX != null) {
                        polygonX[i + nanCount] = startX[i - 1];
                        polygonY[i + nanCount] = zeroLine;
                    }
                    nanCount++;

                    if (polygonX != null) {
                        polygonX[i + nanCount] = startX[i];
                        polygonY[i + nanCount] = zeroLine;
                    }
                    nanCount++;
                } else if (!outlineB[i] && !outlineC[i] && !outlineB[i - 1] && outlineC[i - 1]) {
                    if (polygonX != null) {
                        polygonX[i + nanCount] = startX[i];
                        polygonY[i + nanCount] = aStartY[i];
                    }
                    nanCount++;
                } else if (!outlineB[i - 1] && !outlineC[i - 1] && !outlineB[i] && outlineC[i]) {
                    if (polygonX != null) {
                        polygonX[i + nanCount] = startX[i - 1];
                        polygonY[i + nanCount] = aStartY[i - 1];
                    }
                    nanCount++;
                }
            }

            // Every value still gets its own point; fully-gapped positions are pinned to the
            // baseline.
            if (polygonX != null) {
                polygonX[i + nanCount] = startX[i];
                polygonY[i + nanCount] = startY[i];
                if (outlineA[i]) {
                    polygonY[i + nanCount] = zeroLine;
                }
            }

            if (outlineA[i]) {
                inNaN = true;
            } else {
                inNaN = false;
            }
        }
        // Equals the number of extra slots the fill pass needs on top of valueCount.
        return nanCount;
    }

    /**
     * Computes each layer's cumulative vertical pixel (indices) and a flag (validFlags) that is
     * true only where this layer and every layer below are NaN-flagged. All series must have at
     * least strA[0]'s length.
     */
    private static void accumulateStacks(DataSeries[] strA, PointFlags[] strB,
                    int zeroLine) {
        // The first layer keeps its own positions and its own NaN flags.
        for (int i = 0; i < strA[0].yValues.length; i++) {
            strB[0].validFlags[i] = strB[0].nanFlags[i];
            strB[0].indices[i] = strA[0].xPositions[i];
        }
        for (int o = 0; o < strB.length - 1; o++) {
            for (int i = 0; i < strA[o].yValues.length; i++) {
                // Both present: stack this layer's offset from the baseline on the lower total.
                // Example: lower 250, own 280, baseline 300 gives 250 + (280 - 300) = 230.
                if (!strB[o].validFlags[i] && !strB[o + 1].nanFlags[i]) {
                    strB[o + 1].validFlags[i] = false;
                    strB[o + 1].indices[i] = strB[o].indices[i] + (strA[o + 1].xPositions[i] - zeroLine);
                } else if (strB[o].validFlags[i] && strB[o + 1].nanFlags[i]) {
                    strB[o + 1].validFlags[i] = true;
                    strB[o + 1].indices[i] = zeroLine;
                } else if (!strB[o].validFlags[i] && strB[o + 1].nanFlags[i]) {
                    strB[o + 1].validFlags[i] = false;
                    strB[o + 1].indices[i] = strB[o].indices[i];
                } else if (strB[o].validFlags[i] && !strB[o + 1].nanFlags[i]) {
                    strB[o + 1].validFlags[i] = false;
                    strB[o + 1].indices[i] = strA[o + 1].xPositions[i];
                }
            }
        }
    }

    // joins each layer's outline with the reversed outline of the layer below
    private void buildStackBounds(PointIndex[] handset, PointIndex[] zhandset) {
        // Entry 0 gets an empty PointIndex with null arrays; the caller must fill it in
        // separately.
        for (int i = 0; i < handset.length; i++) {
            zhandset[i] = new PointIndex(this, (byte) 0);
        }

        // Each band is the lower outline forward followed by the upper outline backward, so the
        // polygon closes. Example: lower a,b,c and upper d,e,f give a,b,c,f,e,d.
        for (int o = 1; o < handset.length; o++) {
            zhandset[o].xIndices = new int[handset[o - 1].xIndices.length + handset[o].xIndices.length];
            zhandset[o].yIndices = new int[handset[o - 1].yIndices.length + handset[o].yIndices.length];
        }

        for (int o = 1; o < handset.length; o++) {
            for (int i = 0; i < handset[o - 1].xIndices.length; i++) {
                zhandset[o].xIndices[i] = handset[o - 1].xIndices[i];
                zhandset[o].yIndices[i] = handset[o - 1].yIndices[i];
            }
            int bound = handset[o - 1].xIndices.length;
            for (int i = 0; i < handset[o].xIndices.length; i++) {
                zhandset[o].xIndices[bound + (handset[o].xIndices.length - 1) - i] = handset[o].xIndices[i];
                zhandset[o].yIndices[bound + (handset[o].yIndices.length - 1) - i] = handset[o].yIndices[i];
            }
        }
    }

    /**
     * Builds vertical coordinates for the first layer: baseline, each point (NaN points pinned to
     * barY), then baseline again. Its length n+2 matches extendPoints.
     */
    private static int[] pointsWithBaseline(DataSeries strA, int barY) {
        int[] handset = new int[strA.xPositions.length + 2];
        int poyX = strA.xPositions.length;

        if (strA.hasNaN) {
            for (int i = 0; i < strA.xPositions.length; i++) {
                if (Double.isNaN(strA.yValues[i])) {
                    handset[i + 1] = barY;
                } else {
                    handset[i + 1] = strA.xPositions[i];
                }
            }
        } else {
            System.arraycopy(strA.xPositions, 0, handset, 1, poyX);
        }
        handset[0] = barY;
        handset[poyX + 1] = barY;

        return handset;
    }

    /**
     * Returns strA's vertical positions forward followed by strB's reversed, giving the outline of
     * the band between two layers; strB must be at least as long as strA.
     */
    private static int[] outlinePoints(DataSeries strA, DataSeries strB) {
        int[] handset = new int[strA.xPositions.length << 1];
        System.arraycopy(strA.xPositions, 0, handset, 0,
                strA.xPositions.length);
        for (int i = 0; i < strA.xPositions.length; i++) {
            handset[(strA.xPositions.length << 1) - i - 1] = strB.xPositions[i];
        }
        return handset;
    }

    /**
     * Adds corner columns around the first pos positions: [10,20,30] with pos 3 gives
     * [10,10,20,31,31]. The last point and the closing corner both move one pixel right.
     */
    private static int[] extendPoints(int[] positions, int pos) {
        int[] handset = new int[pos + 2];
        handset[0] = positions[0];
        handset[pos + 1] = positions[pos - 1] + 1;
        System.arraycopy(positions, 0, handset, 1, pos);
        handset[pos]++;

        return handset;
    }

    /**
     * Puts barY before and after the positions, to pair with extendPoints for a baseline-closed
     * polygon.
     */
    private static int[] padPoints(int[] positions, int barY) {
        int[] handset = new int[positions.length + 2];
        handset[0] = barY;
        handset[positions.length + 1] = barY;

        System.arraycopy(positions, 0, handset, 1, positions.length);

        return handset;
    }

    /**
     * Returns the same array, not a copy, when the layout cannot draw; otherwise a new array
     * shifted by computeHalfOffset. Unlike drawSeriesLine, isLocked is not checked.
     */
    private int[] offsetPoints(SeriesInfo info, int[] positions) {
        int[] aStartX;
        if (!layoutState.canDraw()) {
            aStartX = positions;
        } else {
            aStartX = new int[positions.length];

            int offX = computeHalfOffset(info);

            for (int i = 0; i < positions.length; i++) {
            	aStartX[i] = positions[i] + offX;
            }
        }
        return aStartX;
    }

    /**
     * Returns the positions followed by their reverse: [a,b,c] with count 3 gives [a,b,c,c,b,a],
     * the horizontal path for outlinePoints.
     */
    private static int[] mirrorPoints(int[] positions, int count) {
        int[] handset = new int[count << 1];
        for (int i = 0; i < count; i++) {
            System.arraycopy(positions, 0, handset, 0,
                    count);
            handset[(count << 1) - i - 1] = handset[i];
        }
        return handset;
    }

    /**
     * Half of maxValue/shift, rounded; maxValue 30 and shift 3 give 5, and 0 when the layout
     * cannot draw.
     */
    private int computeHalfOffset(SeriesInfo info) {
        int offX = 0;
        if (layoutState.canDraw()) {
            double scaledMarkerSize = info.maxValue / info.shift;
            offX = (int) Math.round(scaledMarkerSize / 2.0);
        }

        return offX;
    }

    /**
     * Builds gap-aware fill polygons for all layers: entry 0 closes against the baseline and entry
     * i is the band between layer i-1 and layer i.
     */
    private PointIndex[] buildStackSegments(DataSeries[] strA, int[] startX,
                    int zeroLine) {
        PointIndex[] handset = new PointIndex[strA.length];
        PointFlags[] handsetB = new PointFlags[strA.length];
        PointIndex[] zhandset = new PointIndex[strA.length];
        int valueCount = strA[0].yValues.length;
        for (int i = 0; i < strA.length; i++) {
            handsetB[i] = new PointFlags(this, (byte) 0);
            handsetB[i].nanFlags = new boolean[valueCount];
            handsetB[i].validFlags = new boolean[valueCount];
            // Every layer's arrays are sized from the first series' length, so all series must
            // share it.
            handsetB[i].markNaN(strA[i].yValues);
            handsetB[i].indices = new int[valueCount];
        }
        // Must run before buildSegmentPoints, which reads the validFlags and indices it produces.
        accumulateStacks(strA, handsetB, zeroLine);
        for (int i = 0; i < strA.length; i++) {
            zhandset[i] = new PointIndex(this, (byte) 0);
            boolean[] handset_0 = null;
            boolean[] handset_1 = null;
            int[] handsetB_indices_0 = null;
            // The first layer has no lower layer, so the transition checks that need one are
            // skipped.
            if (i != 0) {
                handset_0 = handsetB[i - 1].validFlags;
                handset_1 = handsetB[i].nanFlags;
                handsetB_indices_0 = handsetB[i - 1].indices;
            }

            // first pass counts the extra points, second pass fills them
            int nanByteCount = buildSegmentPoints(handsetB[i].validFlags,
                    handset_0, handset_1, null, null, startX, handsetB[i].indices, handsetB_indices_0, valueCount, zeroLine, 0);
            zhandset[i].xIndices = new int[valueCount + nanByteCount];
            zhandset[i].yIndices = new int[valueCount + nanByteCount];
            buildSegmentPoints(handsetB[i].validFlags, handset_0, handset_1, zhandset[i].xIndices, zhandset[i].yIndices, startX, handsetB[i].indices, handsetB_indices_0, valueCount, zeroLine, 0);
        }
        // Argument order is reversed on purpose: the per-layer outlines go in and the closed bands
        // come out in handset.
        buildStackBounds(zhandset, handset);
        // Overwrites the empty entry 0 with the first outline closed against the baseline.
        handset[0].xIndices = extendPoints(zhandset[0].xIndices,
                zhandset[0].yIndices.length);
        handset[0].yIndices = padPoints(zhandset[0].yIndices, zeroLine);
        return handset;
    }

    /**
     * Draws all layers bottom to top, mutating each series' xPositions into stacked pixel
     * positions. Returns early on a null or empty array or zero values.
     */
    private void drawSeries(Graphics2D g, SeriesInfo info,
            int[] xValues, double[] yValues, DataSeries[] strA) {
        int offY = 0;

        if (strA == null)
            return;
        if (strA.length <= 0)
            return;

        // One NaN in any series switches every layer to the gap-aware polygons.
        boolean nanMode = false;
        for (int i = 0; i < strA.length; i++) {
            if (strA[i].hasNaN) {
                nanMode = true;
            }
        }

        int valueCount = strA[0].yValues.length;
        if (valueCount <= 0)
            return;

        int[] lastOut = null;
        int[][] outlinX = new int[strA.length][];
        int[] mirroredX = null;

        int zeroLine = toPixel(info, info.primaryStyle.range.min);

        PointIndex[] segmentDrawer = null;
        // Built before the loop below mutates xPositions, because accumulateStacks does its own
        // stacking from the unstacked positions.
        if (nanMode) {
            segmentDrawer = buildStackSegments(strA, xValues, zeroLine);
        }

        // Without gaps, every band shares one horizontal path (mirroredX) and the first layer uses
        // lastOut, which is built from unshifted xValues.
        if (!nanMode) {
            int[] aStartX = offsetPoints(info, xValues);
            mirroredX = mirrorPoints(aStartX, valueCount);
            lastOut = extendPoints(xValues, valueCount);
        }

        Composite defaultComposite = null;

        g.setRenderingHints(renderingHints2);

        for (int i = 0; i < strA.length; i++) {
            if (model.isEnabled()) {
                // Recorded output groups each series under cb_series_ plus its name, closed by
                // endGroup at the end of this iteration.
                model.beginGroup("cb_series_" + strA[i].name);
            }

            g.setColor(strA[i].labelColor);

            // A lineWidth below 1 is used as the fill opacity; the composite is restored after the
            // fill.
            if (strA[i].lineWidth < 1.0F) {
                defaultComposite = g.getComposite();
                AlphaComposite layerComposite = AlphaComposite
                        .getInstance(AlphaComposite.SRC_OVER, strA[i].lineWidth);
                g.setComposite(layerComposite);
            }
            valueCount = strA[i].yValues.length;

            if (i == 0) {
                model.isEnabled();
                if (!nanMode) {
                    outlinX[i] = pointsWithBaseline(strA[i], zeroLine);
                    g.fillPolygon(lastOut, outlinX[i],
                            outlinX[i].length);
                } else {
                    g.fillPolygon(segmentDrawer[0].xIndices,
                            segmentDrawer[0].yIndices,
                            segmentDrawer[0].xIndices.length);
                }
            } else {
                // stack each value on the layer below; a gap takes the lower layer's position
                for (int o = 0; o < valueCount; o++) {
                    // Stacking in place relies on layer i-1 already being stacked in the previous
                    // iteration, so the layers must be processed in order.
                    if (!Double.isNaN(strA[i].yValues[o])) {
                        if (!Double.isNaN(strA[i - 1].yValues[o])) {
                            strA[i].xPositions[o] += strA[i - 1].xPositions[o] - zeroLine;
                        }
                    } else {
                        // A missing value takes the lower layer's position, so the band has zero
                        // height there.
                        strA[i].xPositions[o] = strA[i - 1].xPositions[o];
                    }
                }

                g.setColor(strA[i].labelColor);
                model.isEnabled();
                if (!nanMode) {
                    // Built after the stacking above, so the band spans from the lower layer's
                    // stacked outline to this layer's.
                    outlinX[i] = outlinePoints(strA[i - 1], strA[i]);
                    g.fillPolygon(mirroredX, outlinX[i],
                            valueCount << 1);
                } else {
                    g.fillPolygon(segmentDrawer[i].xIndices,
                            segmentDrawer[i].yIndices,
                            segmentDrawer[i].xIndices.length);
                }
            }

            if (strA[i].lineWidth < 1.0F)
                g.setComposite(defaultComposite);

            g.setColor(strA[i].lineColor);

            // Receives the stacked xPositions, so the line follows the top of this layer's band.
            drawSeriesLine(g, info, xValues, yValues, strA[i], offY);

		    if (model.isEnabled()) {
                model.endGroup();
            }
        }
    }

    /*
     * Renders bar-style chart elements onto a Graphics2D. It draws vertical bars, horizontal bars
     * split by direction around a base pixel, stacked filled areas, range bars, and the labels beside
     * horizontal bars. The drawers share mutable layout fields: computeSlotWidth and drawBarValues
     * rewrite barWidth and baseBarWidth, and the position helpers then read them, so a slot width must
     * be computed before bar positions are derived. Bars are coloured per series, and the colour
     * changes at the bar whose index equals selectedStart. After the loop, the label for selectedEnd
     * is placed. layoutState chooses between locked and free layouts and decides whether horizontal
     * rows are taken in reverse order.
     */
    private boolean isVisible = true;
    private double[] gaps;
    /**
     * Slot width before any per-bar widening, so each widened width is computed from this value
     * rather than building on the previous bar's width.
     */
    private int baseBarWidth;

    // Fills each series as an area stacked on top of the series before it.
    private void drawStackedAreas(Graphics2D g, SeriesInfo style, DataSeries[] series) {
        // Only the first series' y count is checked; when it is empty nothing is drawn at all.
        int n = series[0].yValues.length;
        if (n <= 0) return;
        int[] probe = new int[series.length];
        int[] idx = new int[series.length];
        int[] limits = new int[series.length];
        int[] lengths = new int[series.length];
        // Pixel row of the range maximum, used as the floor for the first polygon and subtracted
        // when heights are stacked.
        int order = toPixel(style, style.primaryStyle.range.max);
        Composite composite = null;
        g.setRenderingHints(renderingHints2);
        for (int s = 0; s < series.length; s++) {
            int m = series[s].xPositions.length;
            g.setColor(series[s].labelColor);
            // A lineWidth below 1 doubles as an opacity: the current composite is saved and a
            // SRC_OVER alpha of that value applied for the fill, then restored before the outline.
            if (series[s].lineWidth < 1.0f) {
                composite = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, series[s].lineWidth));
            }
            // The first series is closed along the floor row at both ends, so its polygon needs m
            // + 2 points.
            if (s == 0) {
                int[] xPoints = new int[m + 2];
                int[] yPoints = new int[m + 2];
                yPoints[0] = order;
                yPoints[m + 1] = order;
                xPoints[0] = ((int[]) null)[0];
                xPoints[m + 1] = ((int[]) null)[m - 1] + 1;
                for (int i = 0; i < m; i++) {
                    yPoints[i + 1] = series[0].xPositions[i];
                    xPoints[i + 1] = ((int[]) null)[i];
                }
                model.reset();
                g.fillPolygon(xPoints, yPoints, m + 2);
            } else {
                // Cursors into every lower series are reset before this series is merged against
                // them.
                for (int ss = s - 1; ss >= 0; ss--) {
                    idx[ss] = 0;
                    limits[ss] = ((Object[]) null).length;
                    lengths[ss] = series[ss].xPositions.length;
                }
                // For each point, lower series are searched from nearest downward for an entry
                // equal to value; on a match the point's positions are raised by series s-1's
                // height above the floor at that cursor, and the cursor advances.
                for (int i = 0; i < m; i++) {
                    int value = ((int[]) null)[i];
                    int ss = s - 1;
                    while (ss >= 0) {
                        probe[s - 1] = ((int[]) null)[idx[ss]];
                        while (probe[s - 1] < value && idx[ss] + 1 < limits[ss]) {
                            probe[s - 1] = ((int[]) null)[idx[ss]++];
                        }
                        if (probe[s - 1] != value) {
                            ss--;
                            continue;
                        }
                        // Heights are added only while the cursor is within that lower series'
                        // point count.
                        if (idx[ss] < lengths[ss]) {
                            series[s].xPositions[i] += series[s - 1].xPositions[idx[ss]] - order;
                            series[s].basePositions[i] += series[s - 1].basePositions[idx[ss]] - order;
                        }
                        idx[ss]++;
                        break;
                    }
                }
                // The band runs forward along this series' edge and back along the previous
                // series' edge, plus one closing point equal to the first, giving lengths[s-1] + x
                // + 1 points.
                int x = series[s].xPositions.length;
                int[] xPoints = new int[lengths[s - 1] + x + 1];
                int[] yPoints = new int[lengths[s - 1] + x + 1];
                for (int i = 0; i < x; i++) {
                    xPoints[i] = ((int[]) null)[i];
                    yPoints[i] = series[s].xPositions[i];
                }
                int c = 0;
                for (int i = lengths[s - 1] - 1; i >= 0; i--) {
                    xPoints[x + c] = ((int[]) null)[i];
                    yPoints[x + c] = series[s - 1].xPositions[i];
                    c++;
                }
                xPoints[x + lengths[s - 1]] = xPoints[0];
                yPoints[x + lengths[s - 1]] = yPoints[0];
                g.setColor(series[s].labelColor);
                model.reset();
                g.fillPolygon(xPoints, yPoints, xPoints.length);
            }
            // The composite is restored only when it was replaced above, so the outline is always
            // drawn at full opacity.
            if (series[s].lineWidth < 1.0f) {
                g.setComposite(composite);
            }
            g.setColor(series[s].lineColor);
            drawSeriesLine(g, style, null, null, series[s], 0);
        }
    }

    /**
     * Draws each bar as a body running from yVals[i] to yEnds[i] plus a second block at heights[i]
     * that is series.gap pixels tall, in the same column.
     */
    private void fillBars(Graphics2D g, int[] xPoints, int[] yVals, int[] yEnds, int[] heights, DataSeries series) {
        if (series.allNaN) return;
        double barWidth = series.gap;
        int count = series.count;
        int width = (int) series.gap;
        int period = 0;
        int offset = 0;
        // In a free layout each bar is centred in its slot. The offset is half the difference
        // between the slot period and the bar width: period 20 and gap 8 give 6. With fewer than
        // two points the period stays 0, so the offset is negative.
        if (!layoutState.isLocked()) {
            if (xPoints.length >= 2) period = xPoints[1] - xPoints[0];
            offset = (period - (int) barWidth) / 2;
        }
        for (int i = 0; i < count; i++) {
            int halfGap = yEnds[i] - yVals[i];
            // The colour changes at the selectedStart bar, and lineColor is set again for the bar
            // after it; other bars keep whatever colour is already set.
            if (series.selectedStart == i) g.setColor(null);
            if (series.selectedStart == i - 1) g.setColor(series.lineColor);
            g.fillRect(xPoints[i] + offset, yVals[i], (int) barWidth, halfGap);
            g.fillRect(xPoints[i] + offset, heights[i], (int) barWidth, width);
        }
        // A selectedEnd of -1 means there is no label; otherwise the label is anchored at that
        // bar's horizontal centre.
        if (series.selectedEnd != -1) {
            int anchor = xPoints[series.selectedEnd] + offset + (int) (barWidth / 2.0);
            placeLabel(g, series.selectedEnd, series, anchor);
        }
    }

    /**
     * Like fillBars, but each bar gets a body from topEdges to centerYs and two gap-tall blocks
     * centred on midXs and bottomEdges, each moved up by halfW.
     */
    private void fillHighlightBars(Graphics2D g, int[] tickPositions, int[] bottomEdges, int[] topEdges, int[] centerYs, int[] midXs, DataSeries data) {
        if (data.allNaN) return;
        double gap = data.gap;
        int totalBars = data.count;
        int period = 0;
        int shift = 0;
        // Same slot centering as fillBars: the slot period comes from the first two tick positions
        // and stays 0 in a locked layout.
        if (!layoutState.isLocked()) {
            if (tickPositions.length >= 2) period = tickPositions[1] - tickPositions[0];
            shift = (period - (int) gap) / 2;
        }
        int width = (int) data.gap;
        int halfW = width / 2;
        for (int b = 0; b < totalBars; b++) {
            if (data.selectedStart == b) g.setColor(null);
            if (data.selectedStart == b - 1) g.setColor(data.lineColor);
            int delta = centerYs[b] - topEdges[b];
            g.fillRect(tickPositions[b] + shift, topEdges[b], (int) gap, delta);
            g.fillRect(tickPositions[b] + shift, midXs[b] - halfW, (int) gap, width);
            g.fillRect(tickPositions[b] + shift, bottomEdges[b] - halfW, (int) gap, width);
        }
        if (data.selectedEnd != -1) {
            int anchor = tickPositions[data.selectedEnd] + shift + (int) (gap / 2.0);
            placeLabel(g, data.selectedEnd, data, anchor);
        }
    }

    /**
     * Each bar has a thin stem precision pixels wide and a body series.gap pixels wide, both
     * centred on one x.
     */
    private void drawOutlinedBars(Graphics2D g, int[] xCoords, int[] rightEdges, int[] leftEdges, int[] bottomEdges, int[] centerTops, DataSeries series) {
        if (series.allNaN) return;
        int gap = series.precision;
        int halfGap = gap / 2;
        int width = (int) series.gap;
        int half = width / 2;
        int spacing = 0;
        int offset = 0;
        // In a free layout the centre moves to the middle of the slot, half the spacing between
        // the first two coordinates.
        if (!layoutState.isLocked()) {
            if (xCoords.length >= 2) spacing = xCoords[1] - xCoords[0];
            offset = spacing / 2;
        }
        int n = series.count;
        for (int i = 0; i < n; i++) {
            int cx = xCoords[i] + offset;
            int fillX = cx - half;
            int edgeX = cx - halfGap;
            int h;
            Color fill;
            int top;
            // The body spans between centerTops and rightEdges, whichever is higher on screen.
            // labelColor is used when centerTops is lower, for example centerTops 50 and
            // rightEdges 30 give top 30, height 20, labelColor; fillColor is used otherwise.
            if (centerTops[i] > rightEdges[i]) {
                h = centerTops[i] - rightEdges[i];
                fill = series.labelColor;
                top = rightEdges[i];
            } else {
                h = rightEdges[i] - centerTops[i];
                fill = series.fillColor;
                top = centerTops[i];
            }
            g.setColor(series.lineColor);
            // Two stem segments run from leftEdges down to centerTops and from rightEdges down to
            // bottomEdges, always in lineColor.
            g.fillRect(edgeX, leftEdges[i], gap, centerTops[i] - leftEdges[i]);
            g.fillRect(edgeX, rightEdges[i], gap, bottomEdges[i] - rightEdges[i]);
            // Selection affects only the body fill; the outline drawn next always uses lineColor.
            if (series.selectedStart == i) g.setColor(null); else g.setColor(fill);
            g.fillRect(fillX, top, width, h);
            g.setColor(series.lineColor);
            g.drawRect(fillX, top, width, h);
        }
        if (series.selectedEnd != -1) {
            // No half-width is added because cx already points at the bar centre.
            int anchor = xCoords[series.selectedEnd] + offset;
            placeLabel(g, series.selectedEnd, series, anchor);
        }
    }

    /**
     * Returns the x that right-aligns text inside parentWidth with half an '@' width of padding,
     * or 0 when it does not fit; for example a 40-pixel text, a 10-pixel '@' and a parent of 100
     * give 45 and then 55.
     */
    private int labelOffset(String text, int parentWidth) {
        int w = fontSpec.fontMetrics.stringWidth(text);
        int shiftVal = (int) (w + fontSpec.fontMetrics.stringWidth("@") * 0.5d);
        int shift = (parentWidth > shiftVal) ? (parentWidth - shiftVal) : 0;
        return shift;
    }

    /**
     * Half the bar size plus the measured text height divided by 2.7, each part rounded down
     * except halfBar, which is rounded; halfBar 7.6 and height 30 give 8 + 11 = 19.
     */
    private int measureTemplateOffset(Graphics2D g, SeriesInfo style) {
        double halfBar = getHalfBarSize(style);
        FontRenderContext fontRenderContext = g.getFontRenderContext();
        int textHeight = OswReportWriter.measureTextHeight("Template", fontSpec.tooltip, fontRenderContext, fontSpec.fontMetrics);
        int templateShift = (int) (textHeight / 2.7);
        int offset = (int) Math.round(halfBar) + templateShift;
        return offset;
    }

    private void drawLeftLabel(Graphics2D g, SeriesInfo style, int[] series, int index, int baseline, int sign) {
        int sorted = index;
        // When visible is false the row is mirrored, so label 0 lands on the last row, matching
        // the reversed rows used by the horizontal bar drawers.
        if (!layoutState.visible) sorted = series.length - index - 1;
        int startX = 0;
        // In shadow layout the passed anchor is replaced by the marker origin plus the left
        // margin.
        if (layoutState.shadow) sign = style.marker.leftShift + layoutState.marginLeft;
        // Align mode 0 places the label marker.leftSpace left of the anchor, mode 1 right-aligns it
        // within the anchor through labelOffset, and any other mode leaves x at 0.
        switch(fontSpec.tooltip.getIndex()) {
            case 0:
                startX = sign - style.marker.leftSpace;
                break;
            case 1:
                int margin = labelOffset(null, sign);
                startX = margin;
                break;
            default:
                break;
        }
        model.reset();
        AttributedString s = OswReportWriter.makeAttributedString(null, fontSpec.tooltip);
        // A non-null attributed string is drawn as a TextLayout so its attributes apply; otherwise
        // the tooltip's plain colour and font are set and drawString is used.
        if (s != null) {
            TextLayout l = new TextLayout(s.getIterator(), g.getFontRenderContext());
            l.draw(g, startX, series[sorted] + baseline);
        } else {
            g.setColor(fontSpec.tooltip.getColor());
            g.setFont(fontSpec.tooltip.getFont());
            g.drawString((String) null, startX, series[sorted] + baseline);
        }
        model.reset();
    }

    private void drawRightLabel(Graphics2D g, SeriesInfo style, int[] series, int index, int baseline, int sign) {
        int sorted = index;
        if (!layoutState.visible) sorted = series.length - index - 1;
        int startX = 0;
        // Padding of half an '@' width, used only by align mode 0.
        int half = (int) (fontSpec.fontMetrics.stringWidth("@") * 0.5d);
        // Mode 0 starts the label just right of the anchor; mode 1 right-aligns it to the anchor
        // plus marker.rightSpace.
        switch(fontSpec.tooltip.getIndex()) {
            case 0:
                startX = sign + half;
                break;
            case 1:
                int w = fontSpec.fontMetrics.stringWidth(null);
                int right = sign + style.marker.rightSpace - w;
                startX = right;
                break;
            default:
                break;
        }
        model.reset();
        AttributedString s = OswReportWriter.makeAttributedString(null, fontSpec.tooltip);
        if (s != null) {
            TextLayout l = new TextLayout(s.getIterator(), g.getFontRenderContext());
            l.draw(g, startX, series[sorted] + baseline);
        } else {
            g.setColor(fontSpec.tooltip.getColor());
            g.setFont(fontSpec.tooltip.getFont());
            g.drawString((String) null, startX, series[sorted] + baseline);
        }
        model.reset();
    }

    private void fillMaskedRect(Graphics2D g, int x, int y, int width, int height, ButtonSpec cells, int index) {
        // When hasMoreThan holds for this index, that index's label is set as the model tag for
        // this single fill and cleared straight after.
        boolean masked = OswReportWriter.hasMoreThan(cells, index);
        if (masked) model.addImageLink(cells.getLabels()[index]);
        g.fillRect(x, y, width, height);
        if (masked) model.endGroup2();
    }

    private void drawMarkers(Graphics2D g, int series, int[] seriesY1, int[] seriesY2, int thickness, ButtonSpec offsets) {
        if (offsets == null) return;
        // Marks at most as many cells as there are labels, even when series asks for more.
        int n = series;
        if (offsets.getLabels().length < series) n = offsets.getLabels().length;
        // Each mark is a square half the thickness wide, moved a quarter thickness up and left;
        // thickness 10 gives side 5 and offset 3, since Math.round(2.5) is 3.
        int half = (int) Math.round(thickness / 2.0d);
        int offset = (int) Math.round(thickness / 4.0d);
        g.setStroke(markerStroke);
        for (int i = 0; i < n; i++) {
            model.addImageLink(offsets.getLabels()[i]);
            int x = seriesY1[i];
            int y = seriesY2[i];
            model.addFilledRect(x - offset, y - offset, half, half);
            model.endGroup2();
        }
        g.setStroke(gridStroke);
    }

    private void drawPositiveBar(Graphics2D g, SeriesInfo style, ShadeColors modulation, int[] series, DataSeries data, int index, double barWidth, double barHeight, int finalY, int tickSize, int legendSize, int boundX, boolean includeEnumeration, int thickness) {
        // Rows are read in reverse order, i = length - 1 - index, while the data value comes from
        // index.
        int i = series.length - index - 1;
        // Horizontal length from boundX to the value pixel; a value of 180 against boundX 120
        // gives 60.
        int length = data.xPositions[index] - boundX;
        g.setColor(data.lineColor);
        if (data.selectedStart == i) g.setColor(null);
        // The flat fill is drawn only in the normal pass; the enumeration pass paints bevels alone
        // and returns before any label.
        if (!includeEnumeration) fillMaskedRect(g, boundX, series[i] + (int) Math.round(barHeight), length, (int) barWidth, null, i);
        // Style 2 always gets the bevel, style 1 only in the enumeration pass
        if (data.index != 0 && (data.index == 2 || data.index == 1 && includeEnumeration)) {
            barRenderer2.paintFace(g, modulation, boundX, series[i] + (int) Math.round(barHeight), length, (int) barWidth, true, true, true);
        }
        if (includeEnumeration) return;
        // Labels are drawn only when thickness, which receives the caller's labelMode, is 0.
        if (thickness == 0) {
            drawLeftLabel(g, style, series, index, tickSize + finalY, boundX);
        }
    }

    private void drawNegativeBar(Graphics2D g, SeriesInfo style, ShadeColors modulation, int[] series, DataSeries data, int index, double barWidth, double barHeight, int finalY, int tickSize, int legendSize, int x, boolean includeEnumeration, int thickness) {
        int i = series.length - index - 1;
        // Mirror of drawPositiveBar: the bar runs from the value pixel to x, so length is x minus
        // the value.
        int length = x - data.xPositions[index];
        Color color = data.lineColor;
        // A smooth series colours bars going this way with labelColor instead of lineColor.
        if (data.smooth) color = data.labelColor;
        if (data.selectedStart == i) g.setColor(null); else g.setColor(color);
        if (!includeEnumeration) fillMaskedRect(g, data.xPositions[index], series[i] + (int) Math.round(barHeight), length, (int) barWidth, null, index);
        if (data.index != 0 && (data.index == 2 || data.index == 1 && includeEnumeration)) {
            barRenderer2.paintFace(g, modulation, data.xPositions[index], series[i] + (int) Math.round(barHeight), length, (int) barWidth, false, true, true);
        }
        if (includeEnumeration) return;
        if (thickness == 0) {
            // Shadow layout puts the label on the left even for bars going this way; otherwise it
            // goes on the right.
            if (layoutState.shadow) {
                drawLeftLabel(g, style, series, index, tickSize + finalY, x);
                return;
            }
            drawRightLabel(g, style, series, index, tickSize + finalY, x);
        }
    }

    /**
     * Picks the pixel where bars start: the range max when it is positive, else the min when it is
     * negative, else value 0; max 0 and min -50 give toPixel(-50).
     */
    private int getBaseOffset(SeriesInfo style) {
        double base = 0.0;
        if (style.primaryStyle.range.max > 0.0) base = style.primaryStyle.range.max;
        else if (style.primaryStyle.range.min < 0.0) base = style.primaryStyle.range.min;
        int bottomY = toPixel(style, base);
        return bottomY;
    }

    private int getOffsetFor(SeriesInfo style, double value) {
        int bottomY = toPixel(style, value);
        return bottomY;
    }

    /**
     * Converts layoutState.indent, counted in bar sizes, to pixels; indent 2 with a bar size of
     * 7.5 gives 15.
     */
    private int getShift(SeriesInfo style) {
        double shift = layoutState.indent;
        if (shift == 0) return 0;
        int offset = (int) Math.round(shift * getBarSize(style));
        return offset;
    }

    /**
     * Draws one series as horizontal bars, splitting values by direction around a base pixel;
     * includeEnumeration selects the bevel-only pass.
     */
    private void drawBarSeries(Graphics2D g, SeriesInfo style, int[] series, DataSeries s, int labelMode, int totalBars, boolean includeEnumeration) {
        if (s.allNaN) return;
        g.setStroke(defaultStroke3);
        if (s.index == 2) barRenderer2.inverted = true; else barRenderer2.inverted = false;
        // Called only to update barWidth; the returned, possibly capped, width is not used here.
        computeSlotWidth(s.gap, s.baseline, totalBars);
        double halfBar = getHalfBarSize(style);
        // The slot index passed is totalBars - labelMode - 1, so labelMode counts slots from the
        // far end.
        double baseline = computeBarPosition(s, totalBars - labelMode - 1, totalBars, halfBar);
        // Visible and filled styles move the baseline by 2 and 1 pixels, the opposite way to
        // drawBarValues.
        if (style.visible) baseline += 2.0;
        if (style.filled) baseline += 1.0;
        int indent = layoutState.indent;
        int shift = getShift(style);
        if (indent != 0) baseline += shift;
        // Label offsets: secondary is half a bar plus the style font ascent over 2.7; offset is
        // the rounded baseline, half a bar and the series font ascent over 2.4.
        int sectionSize = (int) (style.primaryStyle.painter.metrics.getAscent() / 2.7);
        int modIndex = (int) (s.fontMetrics.getAscent() / 2.4d);
        int secondary = (int) Math.round(halfBar) + sectionSize;
        int offset = (int) Math.round(baseline) + (int) Math.round(barWidth / 2.0d) + modIndex;
        g.setFont(style.primaryStyle.painter.style.getFont());
        // Starts as the base pixel and is passed to the bar drawers as the edge bars grow from.
        int index = getBaseOffset(style);
        ShadeColors modulation = new ShadeColors();
        if (s.index != 0) modulation.setColors(s.lineColor, s.showMarkers, s.markerColor);
        // The colours for bars going the other way follow drawNegativeBar's fill choice:
        // labelColor when smooth, otherwise lineColor.
        ShadeColors rightModulation = new ShadeColors();
        if (s.smooth) {
            if (s.index != 0) rightModulation.setColors(s.labelColor, s.showMarkers, s.markerColor);
        } else {
            if (s.index != 0) rightModulation.setColors(s.lineColor, s.showMarkers, s.markerColor);
        }
        // In this branch each value picks its drawer by sign: zero and above go to
        // drawPositiveBar, negatives to drawNegativeBar.
        if ((style.primaryStyle.range.max > 0.0) && (style.primaryStyle.range.min < 0.0)) {
            for (int i = 0; i < s.count; i++) {
                if (s.yValues[i] >= 0.0) drawPositiveBar(g, style, modulation, series, s, i, barWidth, baseline, shift, secondary, offset, index, includeEnumeration, labelMode); else drawNegativeBar(g, style, rightModulation, series, s, i, barWidth, baseline, shift, secondary, offset, index, includeEnumeration, labelMode);
            }
        } else if (style.primaryStyle.range.min > 0.0) {
            // With minValue above 0 every bar uses drawPositiveBar, starting at the pixel of a
            // nonzero maxValue.
            if (style.primaryStyle.range.max != 0.0) index = getOffsetFor(style, style.primaryStyle.range.max);
            g.setColor(s.lineColor);
            for (int i = 0; i < s.count; i++) {
                drawPositiveBar(g, style, modulation, series, s, i, barWidth, baseline, shift, secondary, offset, index, includeEnumeration, labelMode);
            }
        } else {
            // Otherwise every bar uses drawNegativeBar, ending at the pixel of minValue when it is
            // nonzero and at getBaseOffset's pixel when it is zero.
            if (style.primaryStyle.range.min != 0.0) index = getOffsetFor(style, style.primaryStyle.range.min);
            for (int i = 0; i < s.count; i++) {
                drawNegativeBar(g, style, rightModulation, series, s, i, barWidth, baseline, shift, secondary, offset, index, includeEnumeration, labelMode);
            }
        }
        if (s.selectedEnd != -1) {
            int selected = series.length;
            int anchor = series[selected - s.selectedEnd - 1] + (int) Math.round(baseline) + (int) Math.round(barWidth / 2.0d);
            placeNegativeLabel(g, s.selectedEnd, s, anchor);
        }
    }

    /**
     * Splits width across totalBars into barWidth, and a share under 1 pixel becomes 2. A positive
     * hairlineWidth caps only the returned value: width 30 over 4 bars sets 7.5, and hairline 5
     * returns 5. With no bars barWidth is left alone.
     */
    private double computeSlotWidth(double width, double hairlineWidth, int totalBars) {
        if (totalBars > 0) {
            barWidth = width / totalBars;
            if (barWidth < 1.0) barWidth = 2.0;
            if (hairlineWidth > 0.0 && barWidth > hairlineWidth) return hairlineWidth; else return barWidth;
        }
        return width;
    }

    private double getHalfBarSize(SeriesInfo style) {
        double barSize = getBarSize(style);
        double halfBar = barSize / 2.0d;
        return halfBar;
    }

    /**
     * Axis extent divided by style.shift, using maxValue when layoutState.visible is true and
     * minValue otherwise; 300 over 20 gives 15.
     */
    private double getBarSize(SeriesInfo style) {
        double barSize;
        if (layoutState.visible) {
            barSize = (style.maxValue / style.shift);
        } else {
            barSize = (style.minValue / style.shift);
        }
        return barSize;
    }

    private double getBaseShift(SeriesInfo style, DataSeries series) {
        double baseShift;
        // Half a bar size in a free layout, so bars start at a slot's centre; 0 when the layout is
        // locked.
        if (!layoutState.isLocked()) {
            if (layoutState.visible) {
                baseShift = (style.maxValue / style.shift);
            } else {
                baseShift = (style.minValue / style.shift);
            }
        } else {
            baseShift = 0.0;
        }
        double position = baseShift / 2.0;
        return position;
    }

    private double computeBarPosition(DataSeries data, int index, int totalBars, double offset) {
        double gap = data.gap;
        // A positive baseline caps the gap: gap 12 with baseline 8 uses 8.
        if ((data.baseline > 0.0) && (data.gap > data.baseline)) gap = data.baseline;
        double candidate = offset - gap / 2.0;
        // Bars sharing a slot step by barWidth: offset 10, gap 8, index 2 and barWidth 6 give 10 -
        // 4 + 12 = 18.
        if (totalBars > 1) candidate = offset - (gap / 2.0) + (index * barWidth);
        if ((index >= 0) && (index < 30)) positions[index] = candidate;
        return candidate;
    }

    /**
     * Draws one series as vertical bars from the base pixel to each value pixel, bevel first and
     * flat fill over it.
     */
    private void drawBarValues(Graphics2D g, SeriesInfo style, int[] series, DataSeries data, int index, int totalBars) {
        if (data.allNaN) return;
        double slotWidth = computeSlotWidth(data.gap, data.baseline, totalBars);
        // Both widths are truncated to whole pixels; baseBarWidth keeps the unwidened value for
        // the adjustment in the loop.
        barWidth = (int) slotWidth;
        baseBarWidth = (int) slotWidth;
        if (data.index != 0) barRenderer2.updateSizes(barWidth);
        if (data.index == 2) barRenderer2.inverted = true; else barRenderer2.inverted = false;
        double baseShift = getBaseShift(style, data);
        // When canDraw is false bars start at the slot edge instead of its centre.
        if (!layoutState.canDraw()) baseShift = 0.0;
        double position = computeBarPosition(data, index, totalBars, baseShift);
        if (style.visible) position -= 2.0;
        if (style.filled) position -= 1.0;
        int bottomY = getBaseOffset(style);
        ShadeColors colorMod = new ShadeColors();
        if (data.index != 0) colorMod.setColors(data.lineColor, data.showMarkers, data.markerColor);
        ShadeColors topShade = new ShadeColors();
        Color topColor = data.lineColor;
        Color bottomColor = data.lineColor;
        // Only a lone smooth series uses labelColor, and only for bars at or past bottomY;
        // otherwise both directions use lineColor.
        if (data.smooth && totalBars == 1) {
            topColor = data.labelColor;
            if (data.index != 0) topShade.setColors(topColor, data.showMarkers, data.markerColor);
        } else {
            if (data.index != 0) topShade.setColors(bottomColor, data.showMarkers, data.markerColor);
        }
        for (int i = 0; i < data.count; i++) {
            // NaN values are skipped only when the series' hasNaN flag is set.
            if (data.hasNaN && Double.isNaN(data.yValues[i])) continue;
            // A single series widens its bars where the tick spacing differs from the usual one
            if (!layoutState.isLocked() && totalBars == 1) {
                // Baseline 10, barOffset 20 and a gap of 26 to the next position give 16.
                // barWidth keeps that value for later bars until another irregular gap changes it.
                if (((i + 1) < series.length) && ((series[i + 1] - series[i])) != barOffset) barWidth = baseBarWidth + (series[i + 1] - series[i]) - barOffset;
            }
            // Whichever side the value is on, the rectangle starts at the upper of the two pixels,
            // so its height is never negative.
            if (data.xPositions[i] >= bottomY) {
                int size = data.xPositions[i] - bottomY;
                if (data.index != 0) barRenderer2.paint(g, topShade, series[i] + (int) Math.round(position), bottomY, barWidth, size, false, true, true, true, 0);
                g.setColor(topColor);
                if (data.selectedStart == i) g.setColor(null);
                fillMaskedRect(g, series[i] + (int) Math.round(position), bottomY, (int) Math.round(barWidth), size, null, i);
            } else {
                int size = bottomY - data.xPositions[i];
                if (data.index != 0) barRenderer2.paint(g, colorMod, series[i] + (int) Math.round(position), data.xPositions[i], barWidth, size, true, true, true, true, 0);
                g.setColor(bottomColor);
                if (data.selectedStart == i) g.setColor(null);
                fillMaskedRect(g, series[i] + (int) Math.round(position), data.xPositions[i], (int) Math.round(barWidth), size, null, i);
            }
        }
        if (data.selectedEnd != -1) {
            // The label anchor is the bar's centre, using barWidth as the loop left it.
            int anchor = series[data.selectedEnd] + (int) Math.round(position) + (int) (barWidth / 2.0);
            placeLabelWithShift(g, data.selectedEnd, data, anchor, 0);
        }
    }

    /*
     * Draws rows of bar series as stacked segments, places the value bubble for a selected point, and
     * works out how much room to reserve beside the value axis and below the plot. drawStackedSeries
     * walks each row and collects the xPositions of every series that has a value there. It passes
     * values at or above zero to drawNegativeBars and values below zero to drawPositiveBars. Those
     * methods lay the segments end to end from the base offset and call placeLabelWithShift for a
     * selected point. Layout state is shared through layoutState and each SeriesInfo marker, and
     * layoutState.visible switches every routine between vertical bars and horizontal bars.
     */
	private boolean drawOverlayGrid = true;

	/**
	 * Places the value label of the selected point of a series.
	 *
	 * @param index int the selected point, -1 for none
	 * @param series DataSeries
	 * @param x int the x pixel position of the label
	 * @param height int the y pixel position used for series of line style 5
	 */
	private void placeLabelWithShift(Graphics2D g,int index,DataSeries series,int x,int height){
		// With -1 nothing is written, so labelInfo keeps whatever the previous call stored.
		if(index !=-1){
			int labelPos = index;
			// The base offset comes from the currentSeries field, not from the series argument.
			int shiftConst = getBaseOffset(currentSeries);
			SpeechBubble bubble = labelInfo.shape;
			bubble.setFont(legend.getFont());
			bubble.ensureMetrics(g);
			// The bubble starts 10 pixels before the point and moves 10 after it once the point
			// reaches the base offset; e.g. base 100 and position 120 give xshift 10.
			int xshift = -10;
			String label="";
			int xTemp=x;
			int xEnd=x;
			int ypt=0;
			int xpt=0;

			switch (series.lineStyle){
				case 0:
				case 1:
				case 4:
				case 5:
					label = Double.toString(series.yValues[labelPos]);
					bubble.layoutText(g,label);
					if(series.xPositions[labelPos]>=shiftConst){
						xshift= 10;
					}
					// Style 5 anchors on the height argument, which the bar painters pass as the
					// running end of the stack, instead of on the point's own position.
					if(series.lineStyle==5){
						ypt=height;
					}
					else{
						ypt = series.xPositions[labelPos];
					}
					// For example, ypt 120 with xshift 10 gives xpt 130.
					xpt=ypt+xshift;
					break;

				case 7:
				case 8:
				case 9:
					label = Double.toString(((double[]) null)[labelPos]);
					bubble.layoutText(g,label);
					ypt = ((int[]) null)[labelPos];
					xpt = ((int[]) null)[labelPos]-10;
					break;
				default:
					break;
			}
			int windowWidth = layoutState.height;
			int bubbleHeight = bubble.getBubbleHeight();
			bubble.getTopEdge(label,xTemp,ypt,xEnd,xpt);
			bubble.getBottomEdge(label,xTemp,ypt,xEnd,xpt);
			int borderOff = layoutState.width;
			int bubbleWidth = bubble.getBubbleWidth();
			//-- angle of the label, by the edge it would cross
			int angle_s=2;
			if(xTemp+bubbleWidth/2 >= borderOff)
			    angle_s=0;
			if(xTemp-bubbleWidth/2 <= 0)
		        angle_s=1;
			// If the bubble would pass either end of layoutState.height, xpt is rebuilt with the
			// shift negated, so the bubble moves to the other side. For example, ypt 490, xshift
			// 10, bubble height 20 and width 500 give 520 >= 500, so xpt becomes 490-10 = 480.
			if((ypt+xshift+bubbleHeight >= windowWidth) || (ypt+xshift-bubbleHeight <=0)){
				switch (series.lineStyle){
					case 0:
					case 1:
					case 4:
					case 5:
						xpt=series.xPositions[labelPos]+ -xshift;
						break;
					case 7:
					case 8:
					case 9:
						xpt=((int[]) null)[labelPos]+ -xshift;
						break;
					default:
						break;
				}
			}
			// labelWidth and labelHeight receive the coordinates xEnd and xpt, not sizes.
			labelInfo.label = label;
			labelInfo.labelX = xTemp;
			labelInfo.labelY = ypt;
			labelInfo.labelWidth = xEnd;
			labelInfo.labelHeight = xpt;
			labelInfo.angle = (short)angle_s;
		}
	}
	/**
	 * Places the label of a selected stacked point.
	 */
	private void placeLabel(Graphics2D g,int index,DataSeries series,int x){
		if(index !=-1){
			int labelPos = index;
			SpeechBubble bubble = labelInfo.shape;
			bubble.setFont(legend.getFont());
			bubble.ensureMetrics(g);
			String label = Double.toString(((double[]) null)[labelPos]);
			bubble.layoutText(g,label);
			int bubbleHeight = bubble.getBubbleHeight();
			int xTemp=x;
			int xshift = 10;
			int yTemp =((int[]) null)[labelPos];
			int xpt=((int[]) null)[labelPos]+bubbleHeight/2;
			int borderOff = layoutState.width;
			// Angle 4 puts the bubble 10 pixels after x; it changes to 3 with a shift of -10 when
			// x+10+bubbleWidth reaches layoutState.width. For example, x 480, width 20 and height
			// 500 give 510, so labelWidth becomes 470.
			int angle=4;

			if(xTemp+10+bubble.getBubbleWidth() >= borderOff){angle = 3;xshift= -10;}

			labelInfo.label = label;
			labelInfo.labelX = xTemp;
			labelInfo.labelY = yTemp;
			labelInfo.labelWidth = x+xshift;
			labelInfo.labelHeight = xpt;
			labelInfo.angle = (short)angle;
		}
	}
 
	/**
	 * Places the bubble for a selected point and picks its side from the sign of the value.
	 * Compared with placeLabelWithShift, the point position goes to labelX and the x argument goes
	 * to labelY.
	 */
	private void placeNegativeLabel(Graphics2D g,int index,DataSeries series,int x){
		if(index !=-1){
			int labelPos = index;
			SpeechBubble bubble = labelInfo.shape;
			bubble.setFont(legend.getFont());
			bubble.ensureMetrics(g);
			int xshift = 10;
			String label = Double.toString(series.yValues[labelPos]);
			bubble.layoutText(g,label);
			int angle=4;
			int bubbleHeight = bubble.getBubbleHeight();
			int yTemp=x;
			// Adding half the bubble height centres the bubble on x.
			int xpt=x+bubbleHeight/2;

			// Zero and negative values put the bubble before the point with angle 3.
			if(series.yValues[labelPos] <= 0){xshift= -10;angle=3;}
			int ypt=series.xPositions[labelPos];
			int xTemp =series.xPositions[labelPos]+xshift;
			int windowHeight = layoutState.width;
			int bubbleWidth = bubble.getBubbleWidth();

			// If the chosen side would leave the range 0 to layoutState.width, the shift is
			// reversed and the angle toggles between 3 and 4.
			if((ypt+xshift+bubbleWidth >= windowHeight) ||
				(ypt+xshift-bubbleWidth <=0)){
				xTemp=series.xPositions[labelPos]+-xshift;angle=(angle==4?3:4);
			}
			labelInfo.label = label;
			labelInfo.labelX = ypt;
			labelInfo.labelY = yTemp;
			labelInfo.labelWidth = xTemp;
			labelInfo.labelHeight = xpt;
			labelInfo.angle = (short)angle;
		}
	}

	/**
	 * Builds the offset of the bars within their slot. The renderer is sized for any series whose
	 * index is not 0, and inverted only for index 2.
	 */
	private double computeBarOffset(DataSeries first,SeriesInfo panel,int pos,int start){
		if(first.index!=0)
			barRenderer2.updateSizes(barWidth);
		if(first.index==2){
			barRenderer2.inverted = true;
		}else
			barRenderer2.inverted=false;
		double xOff = getBaseShift(panel,first);
		// With shifting disabled the base shift is dropped before computeBarPosition sees it.
		if(!layoutState.canDraw() )
			xOff = 0;
		xOff = computeBarPosition(first,pos,start,xOff);
		// Horizontal layout adds the panel shift as well.
		if(!layoutState.visible)
			xOff += (double)getShift(panel);
		// panel.visible moves the bars 2 pixels and panel.filled moves them 1 more, against the
		// axis direction in vertical layout and along it in horizontal layout. For example, 5 in
		// vertical layout with both flags set gives 5-2-1 = 2.
		if(panel.visible){
			if(layoutState.visible)
				xOff -= 2.0;
			else
				xOff += 2.0;
		}
		if(panel.filled ){
			if(layoutState.visible)
				xOff -= 1.0;
			else
				xOff += 1.0;
		}
		return xOff;
	}
	/**
	 * Draws the series, merged by a {@link SeriesMerger}, as bars.
	 *
	 * @param g Graphics2D
	 * @param panel SeriesInfo
	 * @param series DataSeries[]
	 */
	private void drawSeries(Graphics2D g,SeriesInfo panel,DataSeries[] series,int start,int numBins){
		DataSeries first = series[0];
		if(!layoutState.visible)
			getShift(panel);
		double xOff = computeBarOffset(first,panel,0,0);
		int shiftConst = getBaseOffset(panel);
		SeriesMerger sm = new SeriesMerger(this,series);
		boolean sort = true;
		// advance() is called before pendingCount is read, so points gathered in the step that
		// returns false are still drawn before the loop ends.
		while(sort){
			
			sort = sm.advance();

			if(sm.pendingCount>0){
				
				drawNegativeBars(g,null,series,sm.pendingCount,sm.sortedValues,sm.sourceIndex,sm.minIndex,shiftConst,xOff);
			}
		}
	}
	private void drawStackedSeries(Graphics2D g,SeriesInfo panel,int[] drawPoints,DataSeries[] series,int start,int numBins){
		DataSeries first = series[0];
		int yshift=0;
		if(!layoutState.visible)
			yshift=getShift(panel);
		double xOff = computeBarOffset(first,panel,0,0);
		// Each row adds at most one point per series, so arrays of series.length are enough; pos
		// counts the filled slots.
		int[] xPoints = new int[series.length];
		int[] sourceIndex = new int[series.length];
		int[] yPoints = new int[series.length];
		int[] yIndex = new int[series.length];
		int shiftConst = getBaseOffset(panel);
		int rows= layoutState.startIndex;
		if(rows==0)
			rows=0;
		// The first pass runs only when some value is above zero, and it takes zero values as
		// well.
		if(panel.primaryStyle.range.max>0){
			for(int i=0;i<rows;i++){//-- over rows
				int pos = 0;
				for(int d=0;d<series.length;d++){
					int rowIndex = i;
					// A series that begins at start maps row i to i-start. For example, start 2
					// with 3 values gives -1 for rows 0 and 1, indices 0 to 2 for rows 2 to 4, and
					// -1 from row 5 on.
					if(series[d].start > 0){
						if(series[d].start > i)
							rowIndex = -1;
						else rowIndex = i-series[d].start;
					}
					if(series[d].yValues.length+series[d].start <=i)
						rowIndex = -1;
					if (rowIndex != -1 && series[d].yValues[rowIndex]>=0){
						xPoints[pos] = series[d].xPositions[rowIndex];
						sourceIndex[pos] = d;
						pos++;
					}
				}
				drawNegativeBars(g,drawPoints,series,pos,xPoints,sourceIndex,i,shiftConst,xOff);
				// In horizontal layout a label is drawn beside every row, offset by the template
				// width plus the panel shift.
				if(!layoutState.visible){
					drawLeftLabel(g,panel,drawPoints,i,measureTemplateOffset(g,panel)+yshift,shiftConst);
				}
			}//-- end drawing of stacked bars for positives
		}

		// The second pass takes only values below zero and stacks them with drawPositiveBars.
		if(panel.primaryStyle.range.min <0){
			for(int i=0;i<rows;i++){//-- over rows
				int pos = 0;
				for(int d=0;d<series.length;d++){
					int rowIndex = i;
					if(series[d].start > 0){
						if(series[d].start > i)
							rowIndex = -1;
						else rowIndex = i-series[d].start;
					}
					if(series[d].yValues.length+series[d].start <=i)
						rowIndex = -1;
					
					if (rowIndex != -1 && series[d].yValues[rowIndex]<0){
						yPoints[pos] = series[d].xPositions[rowIndex];
						yIndex[pos] = d;
						pos++;
					}
				}
				drawPositiveBars(g,drawPoints,series,pos,yPoints,yIndex,i,shiftConst,xOff);
				if(!layoutState.visible){
					int z = measureTemplateOffset(g,panel)+yshift;
					// shadow is set by layoutAxes when values of both signs share two or more
					// stacked series; it then keeps labels on the left for this pass too.
					if(layoutState.shadow)
						drawLeftLabel(g,panel,drawPoints,i,z,shiftConst);
					else
						drawRightLabel(g,panel,drawPoints,i,z,shiftConst);
				}
			}//-- end drawing of stacked bars for negatives
		}
	}

	private void drawPositiveBars(Graphics2D g,int[] drawPoints,DataSeries[] series,int pos,int[] yPoints,int[] yIndex,int i,int shiftConst,double barpos){
		if(pos <=0)
			return;
		int controlPoint = i;
		// Horizontal layout reads drawPoints from the end, so with 5 points row 0 uses index 4.
		if(!layoutState.visible)
			controlPoint = drawPoints.length-i-1;

		DataSeries first = series[0];
		// The bar thickness is gap, capped by baseline when baseline is positive and smaller; e.g.
		// gap 12 and baseline 8 give 8.
		double w = first.gap;
		if(first.baseline>0 && first.gap>first.baseline)
			w = first.baseline;
		// When canDraw is false and a next point exists, the thickness follows the real spacing.
		// For example, points 100 and 130 with barOffset 20 add 10.
		if(!layoutState.canDraw() && controlPoint+1 <drawPoints.length){
			if(drawPoints[controlPoint+1] - drawPoints[controlPoint] != barOffset)
				w+=(double)(drawPoints[controlPoint+1] - drawPoints[controlPoint] - barOffset);
		}
		int gt = shiftConst,lt=shiftConst,lw;
		ShadeColors color = new ShadeColors();
		int fnl_w=0;
		int lastPos = 0,beginPos=-1;
		// The pre-pass sums all lengths into fnl_w and finds the first and last segments of
		// positive length. It is skipped for index 0, leaving beginPos at -1 and lastPos at 0, so
		// only segment 0 is marked closed.
		if(first.index!=0){
			for(int a=0;a<pos;a++){//-- need last w
				if(layoutState.visible)
					lw=yPoints[a]-shiftConst;
				else
					lw=shiftConst-yPoints[a];
				fnl_w +=lw;
				if(lw >0)
					lastPos = a;
				if(beginPos==-1 && lw > 0)
					beginPos = a;
			}
		}
		for(int a=0;a<pos;a++){
			DataSeries current = series[yIndex[a]];
			if(layoutState.visible)
				lw=yPoints[a]-shiftConst;
			else
				lw=shiftConst-yPoints[a];
			// Vertical segments run from the previous end gt to lt; e.g. shiftConst 100 with
			// points 130 and 150 give spans 100-130 and 130-180. Horizontal ones grow toward
			// smaller x; e.g. points 70 and 80 give spans 70-100 and 50-70.
			if(layoutState.visible){
				gt=lt;
				lt+=lw;
			}else{
				lt=gt;
				gt-=lw;
			}
			boolean closed = false;
			boolean open = false;
			if(a==lastPos)
				closed = true;
			if(a==beginPos)
				open = true;
			int x=0;
			int y=0;
			int current_height=0;
			int current_width=0;
			if(layoutState.visible){
				x = drawPoints[controlPoint]+ (int)Math.round(barpos);//-- shift lines into place
				y=gt;
				current_width = (int)w;
				current_height=lw;
			}
			else{
				x=gt;
				y=drawPoints[controlPoint]+ (int)Math.round(barpos);
				current_width=lw;
				current_height = (int)w;
			}
			// Series with index 0 skip the renderer but are still filled below.
			if(!(current.index==0))
			{
				color.setColors(current.lineColor,current.showMarkers,current.markerColor);
				if(layoutState.visible)
					barRenderer2.paint(g,color,x,y,current_width,current_height,false,true,closed,open,fnl_w);
				else
					barRenderer2.paintFace(g,color,x,y,current_width,current_height,false,closed,open);
			}
			g.setColor(current.lineColor);
			if(current.selectedStart!=-1 || current.selectedEnd!=-1){
				int labelBase = controlPoint;
				// The bubble goes only on the row whose drawPoints index equals selectedEnd,
				// centred across the bar at startpt plus half its thickness.
				if(current.selectedEnd==labelBase){
					int startpt = drawPoints[controlPoint]+(int)Math.round(barpos);
					int labelPosition=startpt+(int)(w/2);
					placeLabelWithShift(g,current.selectedEnd,current,labelPosition,lt);
				}
				if(current.selectedStart==labelBase)
					g.setColor(null);
			}
			// Zero or negative lengths get no fill.
			if(lw>0)
				fillMaskedRect(g,x,y,current_width,current_height,null,i);
		}
	}

	private void drawNegativeBars(Graphics2D g,int[] drawPoints,DataSeries[] series,int pos,int[] xPoints,int[] sourceIndex,int i,int shiftConst,double barpos){
		if(pos <=0)
			return;
		int controlPoint = i;
		if(!layoutState.visible)
			controlPoint = drawPoints.length-i-1;

		DataSeries first = series[0];
		double w = first.gap;
		if(first.baseline>0 && first.gap>first.baseline)
			w = first.baseline;			
		if(!layoutState.canDraw() && controlPoint+1 <drawPoints.length){
			if(drawPoints[controlPoint+1] - drawPoints[controlPoint] != barOffset)
				w+=(double)(drawPoints[controlPoint+1] - drawPoints[controlPoint] - barOffset);
		}
		
		int gt = shiftConst,lw,st;
		ShadeColors color = new ShadeColors();
		int fnl_w=0;
		int lastPos = 0,beginPos=-1;
		if(first.index!=0){
			for(int a=0;a<pos;a++){//-- need last w
				if(layoutState.visible)
					lw=shiftConst-xPoints[a];
				else
					lw=xPoints[a]-shiftConst;
				fnl_w +=lw;
				if(lw >0)
					lastPos = a;
				if(beginPos==-1 && lw > 0)
					beginPos = a;
			}
		}
		for(int a=0;a<pos;a++){
			DataSeries current = series[sourceIndex[a]];
			// Vertical stacks grow upward from shiftConst (y = gt after subtracting); e.g. 300
			// with points 250 and 220 give y 250 height 50, then y 170 height 80. Horizontal
			// stacks grow rightward, with st holding each start.
			if(layoutState.visible){
				lw=shiftConst-xPoints[a];
				gt-=lw;
				st=gt;
			}
			else{
				st=gt;
				lw=xPoints[a]-shiftConst;
				gt+=lw;
			}
			int x=0;
			int y=0;
			int current_height=0;
			int current_width=0;
			if(layoutState.visible){
				x = drawPoints[controlPoint]+ (int)Math.round(barpos);//-- shift lines into place
				y=gt;
				current_width = (int)w;
				current_height=lw;
			}
			else{
				x=st;
				y=drawPoints[controlPoint]+ (int)Math.round(barpos);
				current_width=lw;
				current_height = (int)w;
			}
			boolean closed = false;
			boolean open = false;
			if(a==lastPos)
				closed = true;
			if(a==beginPos)
				open = true;
			// Here the renderer also requires a positive length, unlike drawPositiveBars.
			if(!(current.index ==0) && lw >0){
				color.setColors(current.lineColor,current.showMarkers,current.markerColor);
				if(layoutState.visible)
					barRenderer2.paint(g,color,x,y,current_width,current_height,true,true,closed,open,fnl_w);
				else{
					barRenderer2.paintFace(g,color,x,y,current_width,current_height,true,closed,open);
				}
			}
			g.setColor(current.lineColor);
			if(current.selectedStart!=-1 || current.selectedEnd!=-1){
				int labelBase = controlPoint;
				if(current.selectedEnd==labelBase){
					int startpt = drawPoints[controlPoint]+(int)Math.round(barpos);
					int labelPosition=startpt+(int)(w/2);
					placeLabelWithShift(g,current.selectedEnd,current,labelPosition,gt);
				}
				if(current.selectedStart==labelBase)
					g.setColor(null);
			}
			if(lw>0)
				fillMaskedRect(g,x,y,current_width,current_height,null,i);
		}
	}

	private void computeAvailableWidth(SeriesInfo panel){
		// For example, 500 - 40 - 10 - 0 - 30 = 420 pixels.
		panel.marker.availableWidth=layoutState.width - layoutState.marginLeft - layoutState.marginRight - panel.marker.leftShift - panel.marker.rightShift;
	}

	/**
	 * Maps a magnitude onto availableWidth in proportion to the statistics range, so
	 * computeAvailableWidth must run first; e.g. -25 with width 420 and range 100 gives 105.
	 */
	private static int scaleToPixels(SeriesInfo panel,double value){
		double max=Math.abs(value);
		int y_right_space = (int)Math.round(((max * panel.marker.availableWidth)/panel.primaryStyle.range.rawSpan));
		return y_right_space;
	}

	/**
	 * Counts the series of line style 4 or 5, which layoutAxes uses to decide stacking.
	 */
	private static int countStackedItems(SeriesInfo panel){
		int total_y_values=0;
		for(int a=0;a<panel.xPoints.size();a++){
			DataSeries s = (DataSeries)panel.xPoints.elementAt(a);
			switch(s.lineStyle){
				case 4:
				case 5:total_y_values++;break;
				default:break;
		   	}
		}
		return total_y_values;
	}
	private void layoutAxes(){
		SeriesInfo panel = (SeriesInfo)layoutState.series.elementAt(0);
		boolean positive=false;
		boolean negative =false;
		// When all values are 0 neither flag is set; then only two or more stacked series change
		// the shifts below.
		if(panel.primaryStyle.range.max >0 && panel.primaryStyle.range.min >=0)
			positive=true;//- all positive values
		if(panel.primaryStyle.range.min <0 && panel.primaryStyle.range.max <=0)
			negative = true;//- all negative values
		if(!positive && !negative){
			//--we have negative and positive values
			int y_values=countStackedItems(panel);
			// Mixed signs over two or more stacked series are laid out like all-positive data, and
			// shadow is raised for drawStackedSeries.
			if(y_values>=2){
				positive=true;
				layoutState.shadow = true;
			}
		}
		// All-positive data reserves leftSpace on the right and nothing on the left; all-negative
		// data mirrors this with rightSpace.
		if(positive){
			panel.marker.rightShift = panel.marker.leftSpace;
			panel.marker.leftShift = 0;
			panel.marker.topLeftSpace = computeLeadingMargin(true);
			panel.marker.topRightSpace = computeTrailingMargin(true);
			return;
		}
		if(negative){
			panel.marker.leftShift = panel.marker.rightSpace;
			panel.marker.rightShift = 0;
			panel.marker.bottomLeftSpace = computeLeadingMargin(false);
			panel.marker.bottomRightSpace = computeTrailingMargin(false);
			return;
		}
		// Reaching here with minValue below zero implies maxValue above zero, since the
		// all-negative case returned above, so the division is by a positive number.
		if(panel.primaryStyle.range.min<0){//--values are negative
			panel.marker.bottomLeftSpace = computeLeadingMargin(false);
			panel.marker.bottomRightSpace = computeTrailingMargin(false);
			panel.marker.rightShift = 0;
			computeAvailableWidth(panel);
			int negSpace = scaleToPixels(panel,panel.primaryStyle.range.min);
			// If the negative labels need more room than the negative span gives, the right side
			// takes the difference scaled by the ratio of the two extremes.
			if(panel.marker.leftSpace > negSpace){
				double max =layoutState.width - panel.marker.leftSpace - panel.marker.leftShift - super.getRightMargin()-super.getLeftMargin();
				double pos_space = max * Math.abs(panel.primaryStyle.range.min)/panel.primaryStyle.range.max;
				panel.marker.rightShift = panel.marker.leftSpace - (int)pos_space;
			}
			else{//--there is plenty of space, no adjustment
				panel.marker.rightShift = 0;
			}
		}
		if(panel.primaryStyle.range.max>0){
			panel.marker.topLeftSpace = computeLeadingMargin(true);
			panel.marker.topRightSpace = computeTrailingMargin(true);
			panel.marker.leftShift = 0;
			// The available width is recomputed here so it includes the rightShift set by the
			// negative branch.
			computeAvailableWidth(panel);
			int max_space = scaleToPixels(panel,panel.primaryStyle.range.max);
			// For example, height 500, rightSpace 40, rightShift 0 and margins 10+10 give 440.
			// With maxValue 10 and minValue -100, neg_space is 44 and leftShift is 40-44 = -4.
			if(panel.marker.rightSpace > max_space){
				double max =layoutState.width - panel.marker.rightSpace - panel.marker.rightShift - super.getRightMargin()-super.getLeftMargin();
				double neg_space = max * panel.primaryStyle.range.max/Math.abs(panel.primaryStyle.range.min);
				panel.marker.leftShift = panel.marker.rightSpace - (int)neg_space;
				return;
			}
			//--there is plenty of space, no adjustment
			panel.marker.leftShift = 0;
		}
	}

	private int computeLeadingMargin(boolean positive){
		SeriesInfo panel = (SeriesInfo)layoutState.series.elementAt(0);
		for(int a=0;a<panel.xPoints.size();a++){
			panel.xPoints.elementAt(a);
		}
		return 0;
	}

	private int computeTrailingMargin(boolean positive){
		SeriesInfo panel = (SeriesInfo)layoutState.series.elementAt(0);
		for(int a=0;a<panel.xPoints.size();a++){
			panel.xPoints.elementAt(a);
		}
		return 0;
	}

	private void measureLabelWidths(Graphics2D g){
		//-- widest label of positive and of negative values, added to the side spaces
		SeriesInfo panel = (SeriesInfo)layoutState.series.elementAt(0);

		int max_leftp=0,max_leftn=0;
		FontRenderContext frc = g.getFontRenderContext();
		OswReportWriter.measureTextWidth(null,fontSpec.tooltip,frc,fontSpec.fontMetrics);
		for(int a=0;a<panel.xPoints.size();a++){
			DataSeries series2=(DataSeries)panel.xPoints.elementAt(a);
			int fastlength = Math.min(series2.count,series2.yValues.length);
			for(int i=0;i<fastlength;i++){
				int str_len = OswReportWriter.measureTextWidth(null,fontSpec.tooltip,frc,fontSpec.fontMetrics);
				if(series2.yValues[i]< 0){//-- do negatives
					if(str_len>max_leftn)
						max_leftn=str_len;
				}
				else{//- do positive values
					if(str_len>max_leftp)
						max_leftp=str_len;
				}
		  	}
		}
		// leftSpace holds the widest label of values at or above zero and rightSpace the widest of
		// negative values. Padding is added only to a side that is not zero, so an empty side
		// stays 0.
		panel.marker.leftSpace = max_leftp;
		panel.marker.rightSpace = max_leftn;
		if(panel.marker.leftSpace>0)
			 panel.marker.leftSpace += panel.marker.padding;//-- pad some space
		if(panel.marker.rightSpace>0)
			 panel.marker.rightSpace += panel.marker.padding;//-- pad some space
	}

private void layoutTitle(Graphics2D g,boolean shiftMargin){
	//adjust the margin by the title region
	if(!axisLabels.displaySettings.isVisible())
		return;
	g.setFont(axisLabels.displaySettings.getFont());
	int textSize = axisLabels.fontMetrics.getAscent();
	int rowSize = axisLabels.fontMetrics.getHeight();
	// rows is set to half the tick font ascent.
	layoutState.rows = textSize/2;
	// In label mode 1 the bottom margin fits every tick label row, plus the secondary title height
	// when it has text; spacing then places that title under the rows.
	if(axisLabels.displaySettings.getLevel()==1){
		int rows = countLabelRows();
		layoutState.marginBottom = rows * rowSize;
		if(axisLabels2.primaryText.getText()!="") {
			int x = axisLabels2.primaryMetrics.getHeight();
			layoutState.marginBottom += x;
			axisLabels2.spacing = rows * rowSize;
		}
		// columns keeps the margin before the tick and title shifts below are added.
		layoutState.columns = layoutState.marginBottom;
	}
	int rightmosttickfontshift=0;
	if(shiftMargin){
		// Horizontal charts with theme kind 4 measure the last label. If its height fits in the
		// remaining width and there is no secondary title, the margin grows by rotation offset + 5
		// - rowSize, otherwise by rotation offset + 3. For example, offset 20 and rowSize 14 give
		// 11 or 23.
		if(horizontal && activePanel.attributes.getModel().getAlignment() == 4){
			boolean wide_enough;
			int stringWidth = 0;
			//-- have width of string, subtract this off chart width to get remaining width
			stringWidth = axisLabels.measureLastLabel(getSeriesOrigin());
			int remainingWidth = layoutState.width - stringWidth;
			int height = getLabelHeight(g);
			wide_enough =true;
			if(height > remainingWidth)wide_enough =false;
			if(wide_enough && stringWidth!=-1 && axisLabels2.primaryText.getText()==""){
				rightmosttickfontshift = getRotationOffset()+5-rowSize;
				layoutState.marginBottom +=rightmosttickfontshift;
			}
			else{
				rightmosttickfontshift = getRotationOffset()+3;
				layoutState.marginBottom += rightmosttickfontshift;
			}
		}
		else{
			//--- standard ruler margins
			layoutState.marginBottom +=textSize;
		}
	}
	// Title height is added last. For horizontal charts with theme kind 4 and no ticks, only a
	// positive remainder after the tick shift is added.
	if(getFooterLabel().getText()!=""){
		if(horizontal && activePanel.attributes.getModel().getAlignment()==4){
			if(layoutState.tickCount>0)
				reserveTitleSpace(g);
			else{
				int y = getFooterLabel().getHeight() + textSize - rightmosttickfontshift;
				if(y>0)
					layoutState.marginBottom += y;
			}
		}else{
			layoutState.marginBottom += getFooterLabel().getHeight();
		}
	}
	// The margin is pushed to the superclass before the layout flag is cleared.
	setBottomMargin(layoutState.marginBottom);
	clearLayoutFlag();
}

	/**
	 * Returns at least level rows, plus one when a separator is shown; e.g. 2 label rows, level 3
	 * and a separator give 4.
	 */
	private int countLabelRows(){
		 int rows = axisLabels.labelRows.size();
		 if(rows < axisLabels.level)
			 rows = axisLabels.level;
		 if(axisLabels.displaySettings.isHidden() && axisLabels.hasSeparator)
			 rows += 1;
		 return(rows);
	 }

    /*
     * Works out how much margin a bar plot panel reserves around its plot area for axis tick labels,
     * axis titles and a footer, and keeps a table of calendar fields used to label a time axis. The
     * layout methods read series and axis styles from the shared layoutState, measure label strings
     * with each axis painter's font metrics, write the sizes into layoutState's margin fields and pass
     * them on to the superclass margin setters. initTimeFields must run before resetTimeFields or
     * updateTimeFields, because both walk labelVector and resetTimeFields reaches into it by position.
     * Layout methods that finish their work call clearLayoutFlag.
     */
    /**
     * Derives the series gap from the first series in layoutState, so at least one series must be
     * present. With an unlocked layout it is value / indent * ratio, for example 40 / 10 * 0.5 =
     * 2. With a locked layout it is (maxValue - barWidth) * scaleX * ratio, for example (10 - 4) *
     * 0.5 * 1 = 3.
     */
    private void measureMinSpan(DataSeries series) {
        SeriesInfo info = (SeriesInfo) layoutState.series.elementAt(0);
        double value;
        // A visible layout measures from the series maximum, otherwise from its minimum.
        if (layoutState.visible == true) {
            value = info.maxValue;
        } else {
            value = info.minValue;
        }
        double size;
        if (layoutState.isLocked() == false) {
            size = value / layoutState.indent * series.ratio;
        } else {
            double span;
            span = info.maxValue - layoutState.barWidth;
            size = span * series.scaleX * series.ratio;
        }
        // Eliminate the possiblity of a negative gap or one so
        // close to zero that no pixels are devoted to it.
        if (size < 2) {
            size = 2;
        }
        series.gap = size;
    }

    /**
     * Searches each series' xPoints in list order and returns the position of the first entry
     * whose name matches, counted within that series rather than across all series. Returns -1
     * when no series has a match.
     */
    protected final int findColumn(String name) {
        int index = 0;
        for (int iterator = 0; iterator < layoutState.series.size();
             iterator++) {
            SeriesInfo info =
                (SeriesInfo) layoutState.series.elementAt(iterator);
            for (index = 0; index < info.xPoints.size(); index++) {
                DataSeries p = (DataSeries) info.xPoints.elementAt(index);
                if (p.name.equals(name)) {
                    currentSeries = info;
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Refreshes each field entry's current values from the first layout date. When that date is
     * null the calendar keeps whatever time it last held.
     */
    private void updateTimeFields() {
        if (layoutState.dates[0] != null) {
            barLayout.setTime(layoutState.dates[0]);
        }
        for (int a = 0; a < labelVector.size(); a++) {
            DateFieldFormat dateField =
                (DateFieldFormat) labelVector.elementAt(a);
            dateField.firstValue = barLayout.get(dateField.firstField);
            dateField.secondValue = barLayout.get(dateField.secondField);
            // For a 12-hour entry, an hour of day of 12 or later sets index 1. For example, 14:00
            // gives HOUR_OF_DAY 14, so index becomes 1.
            if (dateField.firstField == Calendar.HOUR) {
                int hour = barLayout.get(Calendar.HOUR_OF_DAY);
                if (hour >= 12) {
                    dateField.index = 1;
                }
            }
        }
    }

    /**
     * Decides whether the locale uses a 12-hour clock by formatting a fixed 14:00 time in the
     * locale's short time style and checking its length. A 24-hour result such as "14:00" has only
     * 5 characters and gives false.
     */
    private boolean hasLongTimeFormat() {
        Timestamp testDate = Timestamp.valueOf("2005-05-23 14:00:00.000000000");
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT,
                locale);
        String formatedDate = timeFormat.format(testDate);
        if (formatedDate.length() >= 7) {
            // a 12 hour format such as "2:00 PM" is at least 7 characters long
            return true;
        }
        return false;
    }

    /**
     * Builds the field table in a fixed order, each entry tied to a Calendar field and a level
     * number; month and year take their levels from TimeAxisLabels constants.
     */
    private void initTimeFields() {
        labelVector = new Vector();
        labelVector.addElement(new DateFieldFormat("SECOND",
                Calendar.SECOND, 1));
        labelVector.addElement(new DateFieldFormat("MINUTE",
                Calendar.MINUTE, 2));
        int firstCompare = Calendar.HOUR_OF_DAY;
        // GregorianCalendar.HOUR if 12 hour clock (AM/PM)
        // GregorianCalendar.HOUR_OF_DAY if 24 hour clock
        if (hasLongTimeFormat()) {
            firstCompare = Calendar.HOUR;
            //12 hours clock
        }
        labelVector.addElement(new DateFieldFormat("HOUR",
                firstCompare, 3));
        labelVector.addElement(new DateFieldFormat("DAY_OF_MONTH",
                Calendar.DATE, 4));
        labelVector.addElement(new DateFieldFormat("MONTH",
                Calendar.MONTH, TimeAxisLabels.rowHeight));
        labelVector.addElement(new DateFieldFormat("YEAR",
                Calendar.YEAR, TimeAxisLabels.headerHeight));
    }

    private void resetTimeFields() {
        // Fallback date used when the layout has no dates, so every entry still receives field
        // values.
        Date firstDate = java.sql.Date.valueOf("1996-01-01");
        if (layoutState.dates.length > 0) {
            firstDate = layoutState.dates[0];
        }
        for (int a = 0; a < labelVector.size(); a++) {
            DateFieldFormat dateField =
                (DateFieldFormat) labelVector.elementAt(a);
            // The panel locale is copied into each entry before loadNames, so names are loaded in
            // that locale.
            dateField.locale = locale;
            barLayout.setTime(firstDate);
            dateField.firstValue = barLayout.get(dateField.firstField);
            dateField.secondValue = barLayout.get(dateField.secondField);
            dateField.loadNames();
        }
        // Positions 2 and 3 are the hour and day entries only because of the order that
        // initTimeFields builds; the hour entry gets AM/PM names and the day entry's second field
        // becomes the day of the week.
        DateFieldFormat d = (DateFieldFormat) labelVector.elementAt(2);
        d.loadAmPm();
        DateFieldFormat c = (DateFieldFormat) labelVector.elementAt(3);
        c.secondField = Calendar.DAY_OF_WEEK;
    }

    /**
     * Moves the label attributes up and adds the same amount to the bottom margin: the footer
     * height plus two thirds of the attributes' height, using integer division. For example,
     * footer 12 and height 18 give 12 + 36 / 3 = 24.
     */
    private void reserveTitleSpace(Graphics2D g) {
        int margin = super.getFooterLabel().getHeight();
        int factor6 = 2 * activePanel.attributes.computeFontHeight(g) / 3;
        layoutState.marginBottom += margin + factor6;
        activePanel.attributes.setFontSize(-margin - factor6);
    }

    private static Double getMinValue(AxisBundle bundle) {
        Double min;

        // Double.MIN_VALUE acts as the "no explicit minimum" marker; in that case the axis range
        // minimum is used instead.
        if (bundle.painter.style.getMinimumValue() != Double.MIN_VALUE) {
            min = new Double(bundle.painter.style.getMinimumValue());
        } else {
            min = new Double(bundle.range.min);
        }
        return min;
    }

    private static Double getMaxValue(AxisBundle bundle) {
        Double max;

        // Double.MAX_VALUE acts as the "no explicit maximum" marker; in that case the axis range
        // maximum is used instead.
        if (bundle.painter.style.getMaximumValue() != Double.MAX_VALUE) {
            max = new Double(bundle.painter.style.getMaximumValue());
        } else {
            max = new Double(bundle.range.max);
        }
        return max;
    }

    /**
     * Returns the widest label estimate over the series whose axis mode places labels on the
     * requested side; axisType true is the left side and false the right. Returns 0 when no series
     * qualifies.
     */
    private int maxLabelWidth(boolean axisType) {
        // Measure the width of a plain text tick label string
        String first = "";
        String second = "";
        int w1 = 0;
        int w2;
        int width = 0;
        Double min;
        Double max;
        for (int iterator = 0; iterator < layoutState.series.size();
             iterator++) {
            SeriesInfo info =
                (SeriesInfo) layoutState.series.elementAt(iterator);
            AxisBundle bundle = info.primaryStyle;
            // A highlighted series draws its right-side axis with its secondary style.
            if ((info.highlighted == true) && (axisType == false)) {
                bundle = info.secondaryStyle;
            }
            // mode 2: labels on both sides, 0: left side only, 1: right side only
            if ((bundle.painter.style.getMode() == 2) ||
                ((bundle.painter.style.getMode() == 0) &&
                (axisType == true)) ||
                ((bundle.painter.style.getMode() == 1) &&
                (axisType == false))) {
                // A non-negative label index is taken as a fixed width, and no string is measured.
                if (bundle.painter.style.getLabelIndex() >= 0) {
                    w1 = bundle.painter.style.getLabelIndex();
                    w2 = 0;
                } else {
                    min = getMinValue(bundle);
                    max = getMaxValue(bundle);
                    // The bounds are cut to int and then printed as doubles, so a minimum of 12.7
                    // becomes "12.0". Only the minimum string gets the title and unit text.
                    first = Double.toString(min.intValue());
                    second = Double.toString(max.intValue());
                    first = bundle.painter.style.getTitleText() + first;
                    first = first + bundle.painter.style.getUnitLabel();
                    w1 = bundle.painter.metrics.stringWidth(first);
                    w2 = bundle.painter.metrics.stringWidth(second);
                }
                if (width < w1) {
                    width = w1;
                }
                if (width < w2) {
                    width = w2;
                }
            }
        }
        return width;
    }

    /**
     * Estimates the widest tick label on one side. An axis with an automatic range has each of its
     * real tick labels measured, and only the last label gets the title and unit. An axis with an
     * explicit bound has its formatted minimum and maximum measured instead. A non-negative label
     * index on any series is returned at once as the width.
     */
    private int maxLabelSpan(boolean axisType) {
        // Measure the length of a plain text tick label string
        String first = "";
        String second;
        int w1 = 0;
        int w2;
        int length = 0;
        Double min;
        Double max;
        for (int iterator = 0; iterator < layoutState.series.size();
             iterator++) {
            SeriesInfo info =
                (SeriesInfo) layoutState.series.elementAt(iterator);
            AxisBundle bundle = info.primaryStyle;
            if ((info.highlighted == true) && (axisType == false)) {
                bundle = info.secondaryStyle;
            }
            TickBuilder builder = bundle.tickBuilder;
            if (bundle.painter.style.getLabelIndex() >= 0) {
                length = bundle.painter.style.getLabelIndex();
                return length;
            }
            if ((bundle.painter.style.getMaximumValue() == Double.MAX_VALUE) &&
                (bundle.painter.style.getMinimumValue() == Double.MIN_VALUE)) {
                if (bundle.painter.style.isVisible() &&
                    ((bundle.painter.style.getMode() == 2) ||
                    ((bundle.painter.style.getMode() == 0) &&
                    (axisType == true)) ||
                    ((bundle.painter.style.getMode() == 1) &&
                    (axisType == false)))) {
                    for (int b = 0; b < builder.tickValues.size(); b++) {
                        builder.tickValues.elementAt(b);
                        first = (String) builder.tickLabels.elementAt(b);
                        if (b == (builder.tickValues.size() - 1)) {
                            first = bundle.painter.style.getTitleText() + first;
                            first += bundle.painter.style.getUnitLabel();
                        }
                        w1 = bundle.painter.metrics.stringWidth(first);
                        if (w1 > length) {
                            length = w1;
                        }
                    }
                }
            } else {
                min = getMinValue(bundle);
                max = getMaxValue(bundle);
                first = OswReportWriter.formatNumber(locale, bundle.painter.style, min);
                second = OswReportWriter.formatNumber(locale, bundle.painter.style, max);
                w1 = bundle.painter.metrics.stringWidth(first);
                w2 = bundle.painter.metrics.stringWidth(second);
                length = Math.max(length, Math.max(w1, w2));
            }
        }
        return length;
    }

    /**
     * Computes marginTop, the space for a right-side value axis or for time labels, and hands it
     * to setRightMargin when ticks are shown. It returns without clearing the layout flag when the
     * layout is not visible or the footer is shown. numTicks is added as padding beside the label
     * width.
     */
    private void layoutWidth(Graphics2D g, boolean showTicks, int numTicks) {
        if (layoutState.visible == false) {
            return;
        }
        if (super.isFooterShown() == true) {
            return;
        }
        boolean hasHighlight = false;
        int width = numTicks;
        for (int iterator = 0; iterator < layoutState.series.size();
             iterator++) {
            SeriesInfo info =
                (SeriesInfo) layoutState.series.elementAt(iterator);
            // A right-side axis exists when any series is highlighted or its primary style uses
            // mode 1 or 2.
            if ((info.highlighted == true) ||
                (info.primaryStyle.painter.style.getMode() == 1) ||
                (info.primaryStyle.painter.style.getMode() == 2)) {
                hasHighlight = true;
                break;
            }
        }
        if (super.isFooterShown() == false) {
            int labelWidth = 0;
            if (hasHighlight == true) {
                if (showTicks == true) {
                    labelWidth = maxLabelSpan(false);
                } else {
                    labelWidth = maxLabelWidth(false);
                }
                layoutState.marginRight = labelWidth + width;
                if (horizontal == true) {
                    // Horizontal plots with these label formats need room for the category labels
                    // too, and their measured height is stored in minValue.
                    if ((activePanel.attributes.getModel().getAlignment() == 3) ||
                        (activePanel.attributes.getModel().getAlignment() == 10)) {
                        layoutState.marginRight += getLabelHeight(g);
                        layoutState.minValue =
                                activePanel.attributes.getPreferredWidth(g);
                    } else if (activePanel.attributes.getModel().getAlignment() == 11) {
                        layoutState.minValue = getMaxLabelHeight(g);
                        layoutState.marginRight += layoutState.minValue;
                    }
                }
            } else {
                // Without a right-side axis the margin must hold half of a sample time label plus
                // 5 pixels. For example, a sample 40 pixels wide needs 25, and numTicks is used if
                // it is larger.
                if ((axisLabels.showAmPm == true) ||
                    (axisLabels.showSeconds == true)) {
                    if (axisLabels.showSeconds == true) {
                        labelWidth = axisLabels.fontMetrics.stringWidth(
                                "00:00:00");
                        labelWidth = (labelWidth / 2) + 5;
                    } else if (axisLabels.showAmPm == true) {
                        labelWidth = axisLabels.fontMetrics.stringWidth(
                                "00:00");
                        labelWidth = (labelWidth / 2) + 5;
                    }
                    if (width < labelWidth) {
                        layoutState.marginRight = labelWidth;
                    } else {
                        layoutState.marginRight = width;
                    }
                } else {
                    layoutState.marginRight = width;
                }
                // For horizontal, unrotated labels of these formats, the label height replaces the
                // margin computed above instead of adding to it.
                if ((activePanel.attributes.getModel().isRotated() == false) &&
                    (horizontal == true)) {
                    if ((activePanel.attributes.getModel().getAlignment() == 3) ||
                        (activePanel.attributes.getModel().getAlignment() == 10)) {
                        layoutState.marginRight =
                                getLabelHeight(g) + 3;
                    } else if (activePanel.attributes.getModel().getAlignment() == 11) {
                        layoutState.marginRight =
                                getMaxLabelHeight(g);
                        layoutState.minValue = layoutState.marginRight;
                    }
                }
            }
            // Without ticks the margin stays in layoutState only and is not passed to the
            // superclass.
            if (showTicks == true) {
                super.setRightMargin(layoutState.marginRight);
            }
        }
        clearLayoutFlag();
    }

    /**
     * Computes marginLeft for the left-side axis in the same way that layoutWidth handles the
     * right side. A hidden layout clears the flag and returns; a shown legend returns without
     * clearing it.
     */
    private void layoutHeight(boolean showTicks, int numTicks) {
        if (layoutState.visible == false) {
            clearLayoutFlag();
            return;
        }
        if (super.isLegendShown() == true) {
            return;
        }
        boolean hasHighlight = false;
        int width = numTicks;
        for (int iterator = 0; iterator < layoutState.series.size();
             iterator++) {
            SeriesInfo info =
                (SeriesInfo) layoutState.series.elementAt(iterator);
            // A left-side axis exists when any series is highlighted or its primary style uses
            // mode 0 or 2.
            if ((info.highlighted == true) ||
                (info.primaryStyle.painter.style.getMode() == 0) ||
                (info.primaryStyle.painter.style.getMode() == 2)) {
                hasHighlight = true;
                break;
            }
        }
        if (super.isLegendShown() == false) {
            int labelWidth = 0;
            if (hasHighlight == true) {
                if (showTicks == true) {
                    labelWidth = maxLabelSpan(true);
                } else {
                    labelWidth = maxLabelWidth(true);
                }
                layoutState.marginLeft = labelWidth + width;
                // A non-empty secondary axis title adds one line of its font height.
                if (axisLabels2.secondaryText.getText() != "") {
                    layoutState.marginLeft +=
                            axisLabels2.secondaryMetrics.getHeight();
                }
            } else {
                layoutState.marginLeft = width;
            }
            if (showTicks == true) {
                super.setLeftMargin(layoutState.marginLeft);
            }
        }
        clearLayoutFlag();
    }

    /**
     * Measures the formatted range bounds of an axis, using r for formatting and the bundle's own
     * range for the values. offset 0 measures both bounds and keeps the wider, 1 measures only the
     * minimum and 2 only the maximum. A disabled axis gives 0.
     */
    private int labelWidth(AxisBundle bundle, AxisRange r, int offset) {
        int width = 0;
        String first = "";
        String second = "";
        AxisLabelPainter painter = bundle.painter;
        if (painter.style.isVisible() == false) {
            return 0;
        }
        if (painter.style.isVisible() == true) {
            Double min = new Double(bundle.range.min);
            Double max = new Double(bundle.range.max);
            if ((offset == 0) || (offset == 1)) {
                first = OswReportWriter.formatNumber(locale, r, min);
            }
            if ((offset == 0) || (offset == 2)) {
                second = OswReportWriter.formatNumber(locale, r, max);
            }
            int width2;
            if ((offset == 0) || (offset == 1)) {
                width = bundle.painter.metrics.stringWidth(first);
                if (width <= 0) {
                    width = 0;
                }
            }
            if ((offset == 0) || (offset == 2)) {
                width2 = bundle.painter.metrics.stringWidth(second);
                if (width < width2) {
                    width = width2;
                }
            }
        }
        return width;
    }

    /**
     * showTicks selects which string is measured: true gives the width of the formatted minimum
     * with title and unit text, false the width of the bare formatted maximum. A disabled axis
     * gives 0.
     */
    private int labelSpan(boolean showTicks, AxisBundle bundle) {
        // Compute the length of the plain text tick label string.
        int length = 0;
        String min = "";
        AxisLabelPainter painter = bundle.painter;
        if (painter.style.isVisible() == false) {
            return 0;
        }
        Double a = new Double(bundle.range.min);
        Double b = new Double(bundle.range.max);
        int dim2;
        String max = OswReportWriter.formatNumber(locale, bundle.painter.style, b);
        min = OswReportWriter.formatNumber(locale, bundle.painter.style, a);
        min = painter.style.getTitleText() + min;
        min = min + painter.style.getUnitLabel();
        length = painter.metrics.stringWidth(min);
        dim2 = painter.metrics.stringWidth(max);
        if (showTicks == true) {
            return length;
        }
        return dim2;
    }

    /**
     * Acts only when the layout is not visible, the case that layoutWidth skips, and then
     * recomputes the available width.
     */
    private void adjustWidth(Graphics2D g, SeriesInfo series, AxisBundle bundle) {
        if (layoutState.visible == false) {
            int width = this.labelSpan(true, bundle);
            // turn label length into space needed for labels
            int margin = (width + 3) / 2;
            // The margin only grows here and is never reduced below an earlier value.
            if (layoutState.marginRight < margin) {
                layoutState.marginRight = margin;
                super.setRightMargin(layoutState.marginRight);
            }
            if (horizontal == true) {
                // These horizontal label formats then override the margin with a label height plus
                // 3, whether or not it shrinks.
                if ((activePanel.attributes.getModel().getAlignment() == 3) ||
                    (activePanel.attributes.getModel().getAlignment() == 10)) {
                    layoutState.marginRight =
                            getLabelHeight(g) + 3;
                    super.setRightMargin(layoutState.marginRight);
                } else if (activePanel.attributes.getModel().getAlignment() == 11) {
                    layoutState.marginRight =
                            getMaxLabelHeight(g) + 3;
                    super.setRightMargin(layoutState.marginRight);
                }
            }
            computeAvailableWidth(series);
        }
    }

    /**
     * Acts only when the layout is not visible, the case that layoutHeight skips. It grows
     * marginLeft to half the maximum label width, for example 15 for a 30-pixel label, and then
     * recomputes the available width.
     */
    private void adjustHeight(SeriesInfo series, AxisBundle bundle) {
        if (layoutState.visible == false) {
            int height = this.labelSpan(false, bundle) / 2;
            if (layoutState.marginLeft < height) {
                layoutState.marginLeft = height;
                // Half a line of the secondary title is added only when the margin actually grew.
                if (axisLabels2.secondaryText.getText() != "") {
                    layoutState.marginLeft +=
                            axisLabels2.secondaryMetrics.getHeight() / 2;
                }
                super.setLeftMargin(layoutState.marginLeft);
            }
            computeAvailableWidth(series);
        }
    }

    /**
     * Sets the bottom margin and columns from the label height passed in as width. It returns
     * without clearing the layout flag when a subtitle is shown.
     */
    private void layoutTitle(Graphics2D g, int width, boolean showTicks) {
        if (super.isSubtitleShown() == true) {
            return;
        }
        int height = 0;
        if (showTicks == true) {
            // With ticks the space is one and a half times the label height; for example, 10 gives
            // 15.
            height = width + width / 2;
            if ((horizontal == true) &&
                (activePanel.attributes.getModel().getAlignment() == 4)) {
                // Horizontal plots of this label format add the rotation offset to the bottom
                // margin only, not to columns.
                layoutState.marginBottom = height + getRotationOffset();
            } else {
                layoutState.marginBottom = height;
            }
            layoutState.columns = height;
        } else {
            layoutState.marginBottom = width;
            layoutState.columns = width;
            if ((horizontal == true) &&
                (activePanel.attributes.getModel().getAlignment() == 4)) {
                layoutState.marginBottom = width + getRotationOffset();
            }
        }
        // A non-empty axis title adds its font height to both values and records width as its
        // spacing.
        if (axisLabels2.primaryText.getText() != "") {
            layoutState.marginBottom += axisLabels2.primaryMetrics.getHeight();
            layoutState.columns += axisLabels2.primaryMetrics.getHeight();
            axisLabels2.spacing = width;
        }
        if (super.getFooterLabel().getText() != "") {
            // For horizontal plots of this label format, the label height is taken back out. When
            // ticks exist, reserveTitleSpace also adds space, which includes the footer height
            // again along with the line below.
            if ((horizontal == true) &&
                (activePanel.attributes.getModel().getAlignment() == 4)) {
                if (layoutState.tickCount > 0) {
                    reserveTitleSpace(g);
                }
                layoutState.marginBottom -= width;
            }
            layoutState.marginBottom += super.getFooterLabel().getHeight();
        }
        super.setBottomMargin(layoutState.marginBottom);
        clearLayoutFlag();
    }

    /**
     * Extra bottom space for rotated labels, taken from the active panel's line span.
     */
    private int getRotationOffset() {
        return activePanel.attributes.getPreferredHeight();
    }

    private int getLabelHeight(Graphics2D g) {
        return activePanel.attributes.getPreferredWidth(g);
    }

    /**
     * Measures labels for every series and returns the value reported for the last one, or 0 when
     * there are no series.
     */
    private int getMaxLabelHeight(Graphics2D g) {
        int height = 0;
        for (int a = 0; a < layoutState.series.size(); a++) {
            SeriesInfo nextSeries = (SeriesInfo) layoutState.series.elementAt(a);
            nextSeries.attributes.getPreferredWidth(g);
            height = nextSeries.attributes.getPreferredWidth(g);
        }
        return height;
    }

}
