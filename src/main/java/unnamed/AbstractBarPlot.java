/*
 * Lays out and prepares an abstract bar chart whose whole layout lives in layoutState: a list of
 * SeriesInfo panels, each with primary and secondary axis bundles and a vector of DataSeries. The
 * constructor builds one untitled panel and sets up its plot area. Later size changes go through
 * setSize and setBounds into updateLayout, which recomputes margins and panel heights and
 * invalidates every axis range. initArrays sizes the per-point arrays from pointCount, and
 * normalizeRanges and validateBuffer make sure the axes are usable before drawing. loadImages and
 * initSeriesRanges build shaded segments into imageLoader from explicit ranges, date bands or runs
 * of missing data.
 */
package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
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
    private TimeAxisLabels axisLabels = new TimeAxisLabels(labelSettings);
    private boolean repaintPending = false;
    private int lastIndex = 0;
    private boolean fontsMeasured = false;
    private CalendarHelper barLayout = new CalendarHelper();
    private double barHeightRatio = 10.0;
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
    ImageSource imageSource = null;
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
        thickness = barRenderer.getThickness();
        new ChartDefaults();
        fontSpec = new ChartText(this);
        barRenderer2 = new BarBevelRenderer();
        positions = new double[30];
        currentPosition = 1;
        labelInfo = new LabelRenderer(this, (byte) 0);
        new ChartAdapter(this, (byte) 0);
        layoutState = new ChartState();
        fontsMeasured2 = false;
        labelVector = new Vector<>();
        // The size and margins must be in layoutState before the plot area is configured below,
        // because those calls read them.
        layoutState.height = initialHeight(this);
        layoutState.width = initialWidth(this);
        layoutState.leftMargin = initialLeftMargin(this);
        layoutState.rightMargin = initialRightMargin(this);
        layoutState.topMargin = initialTopMargin(this);
        layoutState.bottomMargin = initialBottomMargin(this);
        // start with a single, untitled series panel
        SeriesInfo w = new SeriesInfo(this);
        // The first panel sits at index 0; loadImages, updateLayout, drawFirstSeriesSlot and
        // updateAxisLayout always read element 0, so the list is never empty after construction.
        layoutState.seriesList.addElement(w);
        lastIndex = 0;
        w.title = "";
        currentSeries = (SeriesInfo)layoutState.seriesList.elementAt(0);
        activePanel = (SeriesInfo)layoutState.seriesList.elementAt(0);
        try
        {
            activePanel.plotArea.getLayout().setMode(4);
            activePanel.plotArea.reset();
            activePanel.plotArea.setAutoScale(false);
            activePanel.plotArea.setSize(layoutState.width, layoutState.height);
            activePanel.plotArea.setMargins(layoutState.leftMargin, layoutState.rightMargin, layoutState.topMargin, layoutState.bottomMargin);
            // The baseline is the bottom edge of the plot region; for example, height 300 with
            // bottomMargin 40 puts it at 260.
            activePanel.plotArea.setBaseline(layoutState.height - layoutState.bottomMargin);
        }
        catch(ChtException ignored) { }
        // Adds dithering off to the hint map, which already has antialiasing on, so both hints
        // travel together.
        renderingHints2.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        // Runs last, after the first panel and its plot area exist.
        applyDefaults();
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
     * True only for chart types 4, 5, 7, 8 and 9; normalizeRanges uses it to set hasSeriesType.
     */
    protected static boolean isSeriesType(int i)
    {
        if(i != 4 && i != 5 && i != 9 && i != 7 && i != 8)
            return false;
        return true;
    }

    protected final void initArrays()
    {
        // prepareSeries runs first, so the arrays below are sized from pointCount as it stands
        // afterwards.
        prepareSeries();
        rawValues = new double[layoutState.pointCount];
        for(int i = 0; i < layoutState.pointCount; i++)
            rawValues[i] = i;

        labelOffsets = new int[layoutState.pointCount];
        barOffsets = new double[layoutState.pointCount];
        scaledValues = new double[layoutState.pointCount];
        pixelPositions = new int[layoutState.pointCount];
        applyForeground(currentSeries);
    }

    private void applyForeground(SeriesInfo w)
    {
        AxisBundle primary = w.primaryStyle;
        // The test reads currentSeries but the colour is set on w; initArrays passes
        // currentSeries, so both are the same panel there. The label only takes the foreground
        // colour when that primary style is not enabled.
        if(!currentSeries.primaryStyle.enabled)
            primary.painter.label.setColor(getForeground());
        applyAxisSettings(primary, primary.painter.label);
    }

    /**
     * Installs axisRange as the axis label, then only ever widens the stored bounds with explicit
     * values. For example, with mode 50, an explicit max of 80 sets mode and precision to 80 and
     * turns autoRange off, while a max of 30 leaves everything unchanged. Minimum works the same
     * way against linear.
     */
    protected final void applyAxisRange(AxisBundle axis, AxisRange axisRange)
    {
        axis.painter.label = axisRange;
        double max;
        if(!axisRange.isMaxAuto() && (max = axisRange.getMax()) >= axis.range.mode)
        {
            axis.range.mode = max;
            axis.range.precision = max;
            axis.range.autoRange = false;
        }
        double min;
        if(!axisRange.isMinAuto() && (min = axisRange.getMin()) <= axis.range.linear)
        {
            axis.range.linear = min;
            axis.range.minimum = min;
            axis.range.minimumBound = false;
        }
        applyAxisSettings(axis, axisRange);
    }

    private static void applyAxisSettings(AxisBundle axis, AxisRange axisRange)
    {
        // With the grid enabled, its visibility is copied and any nonzero value turns maxTicks on,
        // which is never turned off here. With the grid disabled, only the grid precision is
        // copied.
        axis.grid.enabled = axisRange.isGridEnabled();
        if(axis.grid.enabled)
        {
            axis.grid.visible = axisRange.getGridVisible();
            if(axis.grid.visible != 0)
                axis.grid.maxTicks = true;
        } else
        {
            axis.grid.precision = axisRange.getGridPrecision();
        }
    }

    protected final void loadImages()
    {
        // i becomes 1 only when the first panel holds exactly one series and it is visible; it
        // gates the shading branch below.
        int i = 0;
        SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(0);
        if(w.xPoints.size() == 1)
        {
            DataSeries ds = (DataSeries)w.xPoints.elementAt(0);
            if(ds.visible)
                i = 1;
        }
        // A new builder is made on every call from the current imageSource, and initSeriesRanges
        // reuses it.
        imageLoader.builder = new BandBuilder(imageSource);
        // Explicit ranges take priority over bands, and bands over automatic shading or hatching.
        // That last branch runs only when labels are not series-bound or the first panel lacks a
        // single visible series.
        if(labelStyle.getRanges() != null)
        {
            imageLoader.segments = imageLoader.builder.buildSegments(labelStyle.getRanges());
        } else
        if(labelStyle.getBands() != null)
        {
            imageLoader.segments = imageLoader.builder.buildSegments(labelStyle.getBands());
            DateBand bands[] = labelStyle.getBands();
            for(int i1 = 0; i1 < bands.length; i1++)
                if(bands[i1] != null && bands[i1].getPattern().getImage() != null)
                    mediaTracker.addImage(bands[i1].getPattern().getImage(), i1 + 1000);

            // band images must be loaded before they are drawn
            try
            {
                // Blocks the calling thread until all registered images finish; an interruption
                // just ends the wait and is dropped.
                mediaTracker.waitForAll();
            }
            catch(InterruptedException ignored) { }
        } else
        if((!labelStyle.isSeriesBound() || i == 0) && (axisLabels.displaySettings.isShadingEnabled() || axisLabels.displaySettings.isHatchingEnabled()))
            imageLoader.segments = imageLoader.builder.buildSegments(layoutState);
        // When no branch above assigned segments, the value from an earlier call is kept and
        // reallocated here.
        if(imageLoader.segments != null)
        {
            imageLoader.positions = new int[imageLoader.segments.size()];
            // Segments come in pairs, so 6 entries give 3 allocated slots.
            imageLoader.allocate(imageLoader.segments.size() / 2);
            imageLoader.refresh();
        }
    }

    public final LayoutResult getLayoutResult()
    {
        return activePanel.plotArea.getLayout();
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
                ErrorReporter.throwChtError(s, ChartMessages.getMessage("CHT-146"));
            // before() is strict, so equal neighbouring dates pass. The message gives a 1-based
            // position, e.g. a fault at index 3 reports "#4" with both dates.
            if(dates[i1].before(dates[i1 - 1]))
                ErrorReporter.throwChtError(s, new StringBuffer(String.valueOf(ChartMessages.getMessage("CHT-148")))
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
        for(int i = 0; i < layoutState.seriesList.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(i);
            AxisBundle primary = w.primaryStyle;
            AxisBundle secondary = w.secondaryStyle;
            primary.painter.label.setColor(textColor2);
            secondary.painter.label.setColor(textColor2);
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
        for(int i = 0; i < layoutState.seriesList.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(i);
            for(int i1 = 0; i1 < w.xPoints.size(); i1++)
            {
                DataSeries ds = (DataSeries)w.xPoints.elementAt(i1);
                // Series flagged dirty are skipped. applySeriesStyle sets that flag whenever the
                // style has a nonzero gap.
                if(!ds.dirty)
                    switch(ds.chartType)
                    {
                    case 4: // '\004'
                    case 5: // '\005'
                        drawBars(ds);
                        break;

                    case 9: // '\t'
                        drawBars(ds);
                        break;
                    }
            }

        }

    }

    final void applySeriesStyle(DataSeries ds, MarkerStyle style)
    {
        ds.index = style.getIndex();
        // The index flags are set on currentSeries, not on the panel that owns ds. Index 2 marks
        // the secondary axis as used and index 1 marks the panel as filled.
        if(ds.index == 2)
            currentSeries.secondaryIndexUsed = true;
        else
        if(ds.index == 1)
            currentSeries.filled = true;
        // A style with its own marker turns off showMarkers and takes its marker colour instead.
        if(!style.usesDefaultMarker())
        {
            ds.showMarkers = false;
            ds.markerColor = style.getMarkerColor();
        }
        ds.lineColor = style.getLineColor();
        ds.labelColor = style.getLabelColor();
        ds.gap = style.getGap();
        // A gap of exactly 0 keeps the series clean and copies the ratio. Any other gap marks it
        // dirty and leaves the previous ratio in place.
        if(ds.gap == 0.0D)
        {
            ds.dirty = false;
            ds.ratio = style.getRatio();
        } else
        {
            ds.dirty = true;
        }
        ds.baseline = style.getBaseline();
        ds.highlighted = style.isHighlighted();
        ds.textColor = style.getTextColor();
        ds.alpha = style.getAlpha();
    }

    final void applyMarkerStyle(DataSeries ds, SeriesStyle style)
    {
        ds.lineColor = style.getLineColor();
        ds.gap = style.getGap();
        ds.markerSize = style.getMarkerSize();
        new MarkerRenderer();
        // The stroke is derived from the marker size and the gap, with the gap narrowed to float,
        // after both fields are copied above.
        ds.stroke = MarkerRenderer.createStroke(ds.markerSize, (float)ds.gap);
        applyBaseStyle(ds, style);
    }

    private static void applyBaseStyle(DataSeries ds, BaseGraphic graphic)
    {
        ds.fillColor = graphic.getFillColor();
        ds.lineWidth = graphic.getLineWidth();
        ds.lineStyle = graphic.getLineStyle();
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
        axisLabels.spacing = style.getSpacing();
        axisLabels.offset = style.getOffset();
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
            layoutState.leftMargin = super.getLeftMargin();
        if(super.isFooterShown())
            layoutState.rightMargin = super.getRightMargin();
        if(super.isTitleShown())
            layoutState.topMargin = super.getTopMargin();
        if(super.isSubtitleShown())
            layoutState.bottomMargin = super.getBottomMargin();
        activePanel.plotArea.setSize(layoutState.width, layoutState.height);
        activePanel.plotArea.setMargins(layoutState.leftMargin, layoutState.rightMargin, layoutState.topMargin, layoutState.bottomMargin);
        if(layoutState.multiPanel)
        {
            int i = 0;
            int i1 = 0;
            if(layoutState.seriesList.size() > 1)
            {
                int i2 = layoutState.seriesList.size();
                // The total gap space is spread over all panels with integer division; for
                // example, panelGap 10 with 3 panels gives 20 / 3 = 6 taken from each panel.
                i1 = (layoutState.panelGap * (i2 - 1)) / i2;
            }
            // stack the panels vertically, each taking its share of the plot height
            for(int j2 = 0; j2 < layoutState.seriesList.size(); j2++)
            {
                SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(j2);
                // panelHeight is this panel's heightShare of the plot region's height, minus that
                // per-panel gap share.
                w.panelHeight = w.heightShare * (layoutState.height - (layoutState.bottomMargin + layoutState.topMargin)) - i1;
                w.width = layoutState.width - (layoutState.leftMargin + layoutState.rightMargin);
                w.plotWidth = w.width;
                w.top = i;
                // The running top adds the height and the full panelGap and is then cut to int, so
                // fractions can build up across panels.
                i = (int)(i + (w.panelHeight + layoutState.panelGap));
            }

            if(layoutState.seriesList.size() > 1)
            {
                SeriesInfo w1 = (SeriesInfo)layoutState.seriesList.elementAt(layoutState.seriesList.size() - 1);
                // The last panel is pinned to the bottom of the plot region, e.g. region height
                // 300 and panel height 100 give top 200, whatever the running total reached.
                w1.top = layoutState.height - (layoutState.bottomMargin + layoutState.topMargin) - (int)w1.panelHeight;
            }
        } else
        {
            SeriesInfo w2 = (SeriesInfo)layoutState.seriesList.elementAt(0);
            w2.panelHeight = layoutState.height - (layoutState.bottomMargin + layoutState.topMargin);
            w2.width = layoutState.width - (layoutState.leftMargin + layoutState.rightMargin);
            w2.plotWidth = w2.width;
            w2.top = 0;
        }
        SeriesInfo w3 = (SeriesInfo)layoutState.seriesList.elementAt(0);
        // The time axis is always laid out from the first panel's last index and size, even with
        // several panels.
        axisLabels.layoutLabel(w3.lastIndex);
        axisLabels.setPlotSize(w3.plotWidth, w3.panelHeight);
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
        for(int k2 = 0; k2 < layoutState.seriesList.size(); k2++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(k2);
            w.primaryStyle.range.invalidate();
            w.secondaryStyle.range.invalidate();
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
        if(labelStyle.getRanges() != null || labelStyle.getBands() != null)
            return;
        for(int i = 0; i < layoutState.seriesList.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(i);
            w.singleVisibleSeries = false;
            // Only panels holding exactly one series are looked at; singleVisibleSeries was
            // already cleared above for every panel.
            if(w.xPoints.size() != 1)
                continue;
            DataSeries ds = (DataSeries)w.xPoints.elementAt(0);
            if(ds.visible)
            {
                w.singleVisibleSeries = true;
                int runs[] = new int[1];
                runs[0] = 0;
                // Both scans share the one-element runs array, which starts at 0.
                ds.findMissingRuns(false, runs);
                ds.findMissingRuns(true, runs);
            }
            if(!ds.visible)
                continue;
            if(layoutState.pointCount != 0)
            {
                // each pair of missing indices becomes one date band
                DateBand bands[] = new DateBand[ds.missingIndices.length / 2];
                for(int i1 = 0; i1 < ds.missingIndices.length; i1 += 2)
                {
                    Date date = layoutState.dates[ds.missingIndices[i1]];
                    Date date1 = layoutState.dates[ds.missingIndices[i1 + 1]];
                    bands[i1 / 2] = new DateBand(new DateRange(date, date1));
                }

                // Uses the builder set by loadImages, so loadImages must have run first. A later
                // panel's bands replace an earlier panel's segments.
                imageLoader.segments = imageLoader.builder.buildSegments(bands);
            }
            if(imageLoader.segments != null)
            {
                imageLoader.positions = new int[imageLoader.segments.size()];
                imageLoader.allocate(imageLoader.segments.size() / 2);
                imageLoader.refresh();
            }
        }

    }

    private void normalizeRanges()
    {
        layoutState.hasSeriesType = false;
        for(int i = 0; i < layoutState.seriesList.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(i);
            // Outside multi-panel mode the axis is forced to include zero. flag notes whether the
            // upper and lower bounds were equal on entry, so mode and linear move with them in
            // that case.
            if(!layoutState.multiPanel)
            {
                boolean flag = false;
                if(w.primaryStyle.range.precision == w.primaryStyle.range.minimum)
                    flag = true;
                // For example, precision -3 and minimum -8 give precision 0; mode stays, because
                // flag is false.
                if(w.primaryStyle.range.precision < 0.0D)
                {
                    w.primaryStyle.range.precision = 0.0D;
                    if(flag)
                        w.primaryStyle.range.mode = 0.0D;
                }
                // For example, precision 5 and minimum 5 give flag true, so minimum and linear
                // both become 0.
                if(w.primaryStyle.range.minimum > 0.0D)
                {
                    w.primaryStyle.range.minimum = 0.0D;
                    if(flag)
                        w.primaryStyle.range.linear = 0.0D;
                }
                // If both bounds ended up at 0, the upper one becomes 1 so the range is not empty.
                if(w.primaryStyle.range.precision == w.primaryStyle.range.minimum)
                {
                    w.primaryStyle.range.precision = 1.0D;
                    if(flag)
                        w.primaryStyle.range.mode = 1.0D;
                }
                // The secondary axis goes through the same steps only when the panel is
                // highlighted.
                if(w.highlighted)
                {
                    boolean flag1 = false;
                    if(w.secondaryStyle.range.precision == w.secondaryStyle.range.minimum)
                        flag1 = true;
                    if(w.secondaryStyle.range.precision < 0.0D)
                    {
                        w.secondaryStyle.range.precision = 0.0D;
                        if(flag1)
                            w.secondaryStyle.range.mode = 0.0D;
                    }
                    if(w.secondaryStyle.range.minimum > 0.0D)
                    {
                        w.secondaryStyle.range.minimum = 0.0D;
                        if(flag1)
                            w.secondaryStyle.range.linear = 0.0D;
                    }
                    if(w.secondaryStyle.range.precision == w.secondaryStyle.range.minimum)
                    {
                        w.secondaryStyle.range.precision = 1.0D;
                        if(flag1)
                            w.secondaryStyle.range.mode = 1.0D;
                    }
                }
            }
            w.primaryStyle.range.span = w.primaryStyle.range.precision - w.primaryStyle.range.minimum;
            w.primaryStyle.range.roundBounds();
            // A zero span is fixed by moving one bound to 0, or, when both are 0, by setting the
            // top to 1 with autoRange off. span is then forced to 1 so later divisions by it
            // cannot divide by zero.
            if(w.primaryStyle.range.span == 0.0D)
            {
                if(w.primaryStyle.range.precision > 0.0D)
                {
                    w.primaryStyle.range.minimum = 0.0D;
                    w.primaryStyle.range.linear = 0.0D;
                } else
                if(w.primaryStyle.range.precision < 0.0D)
                {
                    w.primaryStyle.range.precision = 0.0D;
                    w.primaryStyle.range.mode = 0.0D;
                } else
                {
                    w.primaryStyle.range.precision = 1.0D;
                    w.primaryStyle.range.mode = 1.0D;
                    w.primaryStyle.range.autoRange = false;
                }
                w.primaryStyle.range.span = 1.0D;
            }
            if(w.highlighted)
            {
                w.secondaryStyle.range.span = w.secondaryStyle.range.precision - w.secondaryStyle.range.minimum;
                if(w.secondaryStyle.range.span == 0.0D)
                {
                    if(w.secondaryStyle.range.precision > 0.0D)
                    {
                        w.secondaryStyle.range.minimum = 0.0D;
                        w.secondaryStyle.range.linear = 0.0D;
                    } else
                    if(w.secondaryStyle.range.precision < 0.0D)
                    {
                        w.secondaryStyle.range.precision = 0.0D;
                        w.secondaryStyle.range.mode = 0.0D;
                    } else
                    {
                        w.secondaryStyle.range.precision = 1.0D;
                        w.secondaryStyle.range.mode = 1.0D;
                        w.secondaryStyle.range.autoRange = false;
                    }
                    w.secondaryStyle.range.span = 1.0D;
                }
            }
            // hasSeriesType was cleared at the top and becomes true if any series in any panel is
            // of type 4, 5, 7, 8 or 9.
            for(int i1 = 0; i1 < w.xPoints.size(); i1++)
            {
                DataSeries ds = (DataSeries)w.xPoints.elementAt(i1);
                if(isSeriesType(ds.chartType))
                    layoutState.hasSeriesType = true;
            }

        }

    }

    private void validateBuffer()
        throws ChtException
    {
        // Drawing before the data is marked ready fails with CHT-145.
        if(!layoutState.dataReady)
            ErrorReporter.throwChtError("drawBuffer()", ChartMessages.getMessage("CHT-145"));
        if(layoutState.pointCount != 0)
            computeTimePositions();
        for(int i = 0; i < layoutState.seriesList.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(i);
            // A panel whose primary linear bound is still Double.MAX_VALUE fails with CHT-141.
            if(w.primaryStyle.range.linear == Double.MAX_VALUE)
                ErrorReporter.throwChtError("drawBuffer()", ChartMessages.getMessage("CHT-141"));
        }

    }

    private void updateSeriesIndices()
    {
        for(int i = 0; i < layoutState.seriesList.size(); i++)
        {
            SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(i);
            // For example, endIndex 10 gives lastIndex 10 when reversed and 9 otherwise.
            if(layoutState.isReversed())
                w.lastIndex = layoutState.endIndex;
            else
                w.lastIndex = layoutState.endIndex - 1;
        }

    }

    private void drawFirstSeriesSlot(Graphics2D graphics2d)
    {
        SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(0);
        int i = w.primaryStyle.painter.labelView.getHeight();
        // The primary label height is reserved first. In multi-panel mode the height is then laid
        // out from the secondary label when the panel is highlighted, otherwise from the primary;
        // in single-panel mode the series is drawn directly.
        reserveHeight(false, i);
        if(layoutState.multiPanel)
        {
            if(w.highlighted)
                layoutHeight(graphics2d, false, w.secondaryStyle.painter.labelView.getHeight());
            else
                layoutHeight(graphics2d, false, i);
        } else
        {
            drawSeries(graphics2d, w, w.primaryStyle);
            adjustHeight(w, w.primaryStyle);
        }
    }

    private void updateAxisLayout()
    {
        // Time positions are computed both before and after the series positions below, so the
        // labels use positions that match the final series layout.
        if(layoutState.pointCount != 0)
            if(axisLabels.displaySettings.isTimeBased())
            {
                computeTimePositions();
                measureTimeLabels();
            }
        SeriesInfo w = (SeriesInfo)layoutState.seriesList.elementAt(0);
        if(!layoutState.hasCustomPositions())
            drawSeriesLines(rawValues, labelOffsets.length, w.lastIndex);
        else
            computeCustomPositions();
        if(layoutState.pointCount != 0)
            if(axisLabels.displaySettings.isTimeBased())
            {
                computeTimePositions();
                axisLabels.clearLabels();
                int i;
                // The tick count spans the first to the last tick inclusive; for example, first 2
                // and last 7 give 6, and the first label is laid out once there are at least 2.
                if((i = axisLabels.lastTick - axisLabels.getFirstTick() + 1) >= 2)
                    axisLabels.layoutLabel(0);
                if(i > 2)
                {
                    // With 6 ticks j is 5, so labels 1 to 4 are laid out; skipLast lowers that to
                    // 1 to 3, and skipLastTwo to 1 and 2.
                    int j = i - 1;
                    if(axisLabels.skipLast)
                        j--;
                    else
                    if(axisLabels.skipLastTwo)
                        j -= 2;
                    for(int i1 = 1; i1 < j; i1++)
                        axisLabels.layoutLabel(i1);

                }
                // The skipped slots get a single end or start label instead of the regular ones.
                if(axisLabels.skipLastTwo)
                    axisLabels.layoutEndLabel(0);
                else
                if(axisLabels.skipLast)
                    axisLabels.layoutStartLabel(0);
                axisLabels.applyDrawStyle(lineStyle);
                axisLabels.finishLayout();
            }
    }

    private void layoutTopPanels(Graphics2D graphics2d)
    {
        // Both labels are drawn before their positions and widths are set below, so the new layout
        // takes effect on the next draw.
        super.getTitleLabel().draw(graphics2d);
        super.getSubtitleLabel().draw(graphics2d);
        int i = 0;
        // Label rows add height only when the time-axis display settings report a count of zero.
        if(axisLabels.displaySettings.count() == 0)
            i = countLabelRows() * axisLabels.labelPanel.getHeight();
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
        if(!isSuperReversed(this) && i != 0)
        {
            layoutState.topMargin = i + layoutState.titlePadding;
            setTopMargin(layoutState.topMargin);
        }
    }

}
