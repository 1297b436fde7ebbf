/*
 * Works out how much margin a bar plot panel reserves around its plot area for axis tick labels,
 * axis titles and a footer, and keeps a table of calendar fields used to label a time axis. The
 * layout methods read series and axis styles from the shared layoutState, measure label strings
 * with each axis painter's font metrics, write the sizes into layoutState's margin fields and pass
 * them on to the superclass margin setters. initTimeFields must run before resetTimeFields or
 * updateTimeFields, because both walk labelVector and resetTimeFields reaches into it by position.
 * Layout methods that finish their work call clearLayoutFlag.
 */
package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public abstract class AbstractBarPlot extends AnnotatedPanel {
    private Color axisLineColor = Color.black;
    private Color gridColor = Color.gray;
    private Color gridColor2 = Color.gray;
    /**
     * Supplies the showAmPm and showSeconds flags and the font metrics that layoutWidth uses to
     * size a time axis when no right-side value axis exists.
     */
    private TimeAxisLabels axisLabels = new TimeAxisLabels(locale);
    private int lastIndex = 0;
    private boolean fontsReady = false;
    /**
     * Calendar used to split a date into fields; it is shared by resetTimeFields and
     * updateTimeFields, so each sets its time before reading fields.
     */
    private CalendarHelper barLayout = new CalendarHelper();
    private double[] rawValues;
    private int[] labelOffsets;
    private int[] pixelPositions;
    private double[] scaledValues;
    private Color fillColor = new Color(0.8f, 0.8f, 0.8f);
    private Color borderColor = new Color(0.3f, 0.3f, 0.3f);
    private Color textColor2 = Color.black;
    private MediaTracker mediaTracker = new MediaTracker(this);
    private AxisTitle axisLabels2 = new AxisTitle();
    private boolean clipToWindow = true;
    private boolean visible = true;
    private int leftLabelShift;
    private int rightLabelShift;
    private int labelSpace;
    private boolean horizontal;
    private BasicStroke gridStroke;
    private BasicStroke defaultStroke;
    private BasicStroke axisStroke;
    private BasicStroke boldStroke;
    /**
     * Set by findColumn to the series that owns the matched entry; it keeps its old value when
     * nothing matches.
     */
    SeriesInfo currentSeries;
    /**
     * Source of the label attributes used for label heights, rotation offset and title space.
     */
    SeriesInfo activePanel;
    /**
     * Shared layout state: series list, dates, visibility and every margin that the layout methods
     * read and write.
     */
    ChartState layoutState;
    /**
     * Six DateFieldFormat entries filled by initTimeFields, from finest to coarsest: second,
     * minute, hour, day, month, year.
     */
    private Vector labelVector;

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
                Calendar.MONTH, TimeAxisLabels.MONTH_LEVEL));
        labelVector.addElement(new DateFieldFormat("YEAR",
                Calendar.YEAR, TimeAxisLabels.YEAR_LEVEL));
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
        int factor6 = 2 * activePanel.attributes.measureHeight(g) / 3;
        layoutState.marginBottom += margin + factor6;
        activePanel.attributes.shiftBy(-margin - factor6);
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
                if (bundle.painter.style.isEnabled() &&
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
                first = ValueFormatter.formatNumber(locale, bundle.painter.style, min);
                second = ValueFormatter.formatNumber(locale, bundle.painter.style, max);
                w1 = bundle.painter.metrics.stringWidth(first);
                w2 = bundle.painter.metrics.stringWidth(second);
                length = Math.max(w1, w2);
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
                layoutState.marginTop = labelWidth + width;
                if (horizontal == true) {
                    // Horizontal plots with these label formats need room for the category labels
                    // too, and their measured height is stored in minValue.
                    if ((activePanel.attributes.getFormat().getKind() == 3) ||
                        (activePanel.attributes.getFormat().getKind() == 10)) {
                        layoutState.marginTop += getLabelHeight(g);
                        layoutState.minValue =
                                activePanel.attributes.measureLabels(g);
                    } else if (activePanel.attributes.getFormat().getKind() == 11) {
                        layoutState.minValue = getMaxLabelHeight(g);
                        layoutState.marginTop += layoutState.minValue;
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
                        layoutState.marginTop = labelWidth;
                    } else {
                        layoutState.marginTop = width;
                    }
                } else {
                    layoutState.marginTop = width;
                }
                // For horizontal, unrotated labels of these formats, the label height replaces the
                // margin computed above instead of adding to it.
                if ((activePanel.attributes.isRotated() == false) &&
                    (horizontal == true)) {
                    if ((activePanel.attributes.getFormat().getKind() == 3) ||
                        (activePanel.attributes.getFormat().getKind() == 10)) {
                        layoutState.marginTop =
                                getLabelHeight(g) + 3;
                    } else if (activePanel.attributes.getFormat().getKind() == 11) {
                        layoutState.marginTop =
                                getMaxLabelHeight(g);
                        layoutState.minValue = layoutState.marginTop;
                    }
                }
            }
            // Without ticks the margin stays in layoutState only and is not passed to the
            // superclass.
            if (showTicks == true) {
                super.setRightMargin(layoutState.marginTop);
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
        if (painter.style.isEnabled() == false) {
            return 0;
        }
        if (painter.style.isEnabled() == true) {
            Double min = new Double(bundle.range.min);
            Double max = new Double(bundle.range.max);
            if ((offset == 0) || (offset == 1)) {
                first = ValueFormatter.formatNumber(locale, r, min);
            }
            if ((offset == 0) || (offset == 2)) {
                second = ValueFormatter.formatNumber(locale, r, max);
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
        if (painter.style.isEnabled() == false) {
            return 0;
        }
        Double a = new Double(bundle.range.min);
        Double b = new Double(bundle.range.max);
        int dim2;
        String max = ValueFormatter.formatNumber(locale, bundle.painter.style, b);
        min = ValueFormatter.formatNumber(locale, bundle.painter.style, a);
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
            if (layoutState.marginTop < margin) {
                layoutState.marginTop = margin;
                super.setRightMargin(layoutState.marginTop);
            }
            if (horizontal == true) {
                // These horizontal label formats then override the margin with a label height plus
                // 3, whether or not it shrinks.
                if ((activePanel.attributes.getFormat().getKind() == 3) ||
                    (activePanel.attributes.getFormat().getKind() == 10)) {
                    layoutState.marginTop =
                            getLabelHeight(g) + 3;
                    super.setRightMargin(layoutState.marginTop);
                } else if (activePanel.attributes.getFormat().getKind() == 11) {
                    layoutState.marginTop =
                            getMaxLabelHeight(g) + 3;
                    super.setRightMargin(layoutState.marginTop);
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
                (activePanel.attributes.getFormat().getKind() == 4)) {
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
                (activePanel.attributes.getFormat().getKind() == 4)) {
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
                (activePanel.attributes.getFormat().getKind() == 4)) {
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
        return activePanel.attributes.getLineSpan();
    }

    private int getLabelHeight(Graphics2D g) {
        return activePanel.attributes.measureLabels(g);
    }

    /**
     * Measures labels for every series and returns the value reported for the last one, or 0 when
     * there are no series.
     */
    private int getMaxLabelHeight(Graphics2D g) {
        int height = 0;
        for (int a = 0; a < layoutState.series.size(); a++) {
            SeriesInfo nextSeries = (SeriesInfo) layoutState.series.elementAt(a);
            nextSeries.attributes.measureLabels(g);
            height = nextSeries.attributes.measureLabels(g);
        }
        return height;
    }

}
