/*
 * Turns a series of dates into rows of axis labels, one row per calendar field, and draws them
 * with their tick lines. buildLabels walks series.dates and, for each field from startIndex to
 * endIndex in fieldDefs, adds an Annotation to that field's row in labelRows whenever a run of
 * equal values ends; fillLabelRows then adds one spanning label for each field whose value is the
 * same at the first and last date. resolveLabels and the merge methods fold sparse rows together,
 * layoutLabels collects minor tick slots into the first entry of tickGroups, and draw paints the
 * rows through drawAllRows and drawLabelRow before the minor ticks. The calendar helper is shared
 * scratch state: most methods call setTime before reading it, while formatLabel reads whatever
 * time was last set. The setters and the public fontMetrics field must be filled before building
 * or drawing.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * startIndex and endIndex pick the inclusive slice of fieldDefs that gets one row each, and nearly
 * every method below reads them directly, so they must stay fixed between building and drawing.
 */
public final class TimeAxisLabels {
    /**
     * series.dates supplies the timestamps, and series.startIndex serves as the count of dates in
     * use: loops stop before it and series.dates[series.startIndex - 1] is read as the last date,
     * so it must be at least 1 before building.
     */
    private ChartState series;
    /**
     * Pixel x coordinate for each date index; annotation positions and slot indexes are used
     * directly as indexes into this array when drawing.
     */
    private int[] xPositions;
    
    // Date style constant
    private int dateStyle = 2; // MEDIUM style
    
    /**
     * Passed with spacing to OswReportWriter.interpolateValue whenever a label slot width is
     * measured.
     */
    private double unitWidth;
    /**
     * Also the numerator in toPixels, where it is divided by series.indent.
     */
    private double spacing;
    
    /**
     * One DateFieldFormat per calendar field; a row's index refers into this vector, and several
     * methods also read fixed entries 3 and 4 by position.
     */
    private Vector fieldDefs;
    
    /**
     * Shared scratch calendar; most methods call setTime before reading it, so a value read in one
     * method does not carry over into the next.
     */
    private CalendarHelper calendar = new CalendarHelper();

    public static int headerHeight = 8;
    public static int rowHeight = 6;

    private boolean isLocked = false;
    private boolean isDirty = false;

    public Color lineColor;
    public LabelStyle labelStyle;
    public DisplaySettings displaySettings = new DisplaySettings();
    public FontMetrics fontMetrics;
    public int anchor = 0;

    public int visibleCount = 5;
    public int startIndex = 0;
    /**
     * Field initialisers run in order, so endIndex starts at 5 and gapWidth below starts at 0, the
     * values visibleCount and startIndex hold at that moment.
     */
    public int endIndex = visibleCount;
    public boolean hasOverflow = false;

    /**
     * Added to every field-to-row index translation; buildLabels resets it to 0, so row k stands
     * for field startIndex + k.
     */
    private int rowOffset = 0;

    public int gapWidth = startIndex;
    public int level = 0;
    public boolean drawConnectors = true;
    /**
     * Cleared by updateStepLimits when no step table entry fits; layoutLabels adds minor tick
     * slots only while it is true.
     */
    private boolean canExtend = true;

    public boolean hasSeparator = false;
    private Locale locale;
    /**
     * Filled in by detect(locale) in the constructor; its decimalSeparator and groupingSeparator
     * join the parts of merged time labels.
     */
    private Separators separators = new Separators();
    public Vector labelRows = new Vector(); // one row per date field
    private Vector tickGroups = new Vector(); // minor tick marks below the axis

    /**
     * When set, appendRowPrefix and buildCombinedLabel stop folding minute values into hour
     * labels, drawAllRows makes MINUTE rows visible and resolveLabels counts them as extra visible
     * rows; showSeconds plays the same role for SECOND rows.
     */
    public boolean showAmPm = false;
    public boolean showSeconds = false;

    public static final int[] TICK_INTERVALS = {
        1, 1, 2, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 
        20, 20, 20, 20, 20, 25, 25, 25, 25, 25, 30, 30, 30, 30, 30,
        35, 35, 35, 35, 35, 40, 40, 40, 40, 40, 50, 50, 50, 50, 50,
        50, 50, 50, 50, 50, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60,
        70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 75, 75, 75, 75, 75,
        80, 80, 80, 80, 80, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90,
        100, 100, 100, 100, 100, 100, 100, 100, 100
    };
    public static final int[] BASE_STEPS = {1, 2, 2, 3, 4, 6, 6, 8, 8};
    public static final int[] QUARTER_STEPS = {1, 2, 2, 3};
    /**
     * Step tables indexed by the tick count from updateStepLimits; each lookup there is guarded by
     * its table's length (13, 13, 8 and 31 entries), and a larger count clears canExtend instead.
     */
    private int[] hourSteps = {1, 2, 2, 3, 4, 6, 6, 8, 8, 12, 12, 12, 12};
    private int[] monthSteps = {1, 3, 3, 3, 6, 6, 6, 12, 12, 12, 12, 12, 12};
    private int[] daySteps = {1, 2, 7, 7, 7, 7, 7, 7};
    private int[] minuteSteps = {1, 2, 5, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20, 20, 20, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};
    public static final int[] DEFAULT_STEPS = {1, 2, 5, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20, 20, 20, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};
    /**
     * Count passed to countSteps; a pixel spacing at or above it leaves the bin's scale unchanged.
     */
    private int maxTicks = 8;

    public final void setSeries(ChartState series) {
        this.series = series;
    }

    public final void setXPositions(int[] xPositions) {
        this.xPositions = xPositions;
    }

    public final void setUnitWidth(double unitWidth) {
        this.unitWidth = unitWidth;
    }

    /**
     * Only the first argument is stored.
     */
    public final void setSpacing(double spacing, double unusedValue) {
        this.spacing = spacing;
    }

    public final void setFieldDefs(Vector fieldDefs) {
        this.fieldDefs = fieldDefs;
    }

    public final void setCalendar(CalendarHelper calendar) {
        this.calendar = calendar;
    }

    /**
     * Separators are derived from the locale once, here, and the same locale drives DateFormat in
     * tryFormatDate and buildCombinedLabel.
     */
    public TimeAxisLabels(Locale locale) {
        this.locale = locale;
        separators.detect(locale);
    }

    /**
     * Returns the truncated quotient plus one, e.g. divisor 2.5 and count 8 give 3.2, then 3, then
     * 4. A divisor of 0.0 makes the quotient positive infinity, the cast yields Integer.MAX_VALUE
     * and the +1 wraps to Integer.MIN_VALUE, which is the negative result updateStepLimits checks
     * for.
     */
    private static int countSteps(double divisor, int count) {
        double quotient = count / divisor;
        int steps = (int)quotient + 1;
        return steps;
    }

    /**
     * Appends the value of field row.index - 1 to the first label of row rowIndex, joined by
     * separators.decimalSeparator and padded to two digits, so a label "9" with prefix "5" becomes
     * "9", the separator, then "05". The prefix comes from the first label of the previous row
     * when that row has any, otherwise from getLabel on field row.index - 1. Only rows whose field
     * style is 1, 2 or 3 are rewritten; out-of-range or empty rows are left alone.
     */
    public final void appendRowPrefix(int rowIndex) {
        if (labelRows.size() <= rowIndex) return;

        Category row = (Category) labelRows.elementAt(rowIndex);

        DateFieldFormat field = (DateFieldFormat) fieldDefs.elementAt(row.index);
        int count = row.values.size();
        if (count <= 0) return;
        int position = ((Annotation) row.values.elementAt(0)).position;
        
        calendar.setTime(series.dates[position]);

        // Rows whose field index is 0 or 1 get no prefix, so getLabel(row.index - 1) below never
        // receives an index below 1.
        if (row.index - 1 <= 0) return;
        
        String prefix;
        if (rowIndex > 0) {
            Category prevRow = (Category) labelRows.elementAt(rowIndex - 1);
            // Uses the previous row's field value at the date of that row's first label, formatted
            // through formatLabel with a zero previous value.
            if (prevRow.values.size() > 0) {
                DateFieldFormat prevField = (DateFieldFormat) fieldDefs.elementAt(prevRow.index);
                int firstField = prevField.firstField;
                int prevPosition = ((Annotation) prevRow.values.elementAt(0)).position;
                calendar.setTime(series.dates[prevPosition]);
                int value = calendar.get(firstField);
                prefix = formatLabel(prevRow.index, value, 0);
            } else {
                prefix = getLabel(row.index - 1, 0);
            }
        } else {
            prefix = getLabel(row.index - 1, 0);
        }
        
        switch (field.style) {
            case 1:
            case 2:
            case 3: {
                String text = ((Annotation) row.values.elementAt(0)).text;
                
                // Continues unless the style is 2 with showSeconds set, or style 3 with showAmPm
                // or showSeconds set; in those cases the text stays as it is.
                if ((field.style != 2 || !showSeconds) && 
                    (field.style != 3 || (!showAmPm && !showSeconds))) {
                    
                    // For a twelve-hour field, a label starting with "12" keeps "12" as its hour,
                    // and a zero prefix ("00" or "0") leaves the label untouched.
                    if (field.style == 3 && field.firstField == Calendar.HOUR) {
                        if (text.startsWith("12")) {
                            if (prefix.equals("00") || prefix.equals("0")) {
                                return;
                            }
                            text = "12" + separators.decimalSeparator + padTwoDigits(prefix);
                        } else {
                            text = text + separators.decimalSeparator + padTwoDigits(prefix);
                        }
                    } else {
                        text = text + separators.decimalSeparator + padTwoDigits(prefix);
                    }

                    ((Annotation) row.values.elementAt(0)).text = text;
                }
                return;
            }
            
            case 8:
                return;

            case 81:
                return;

            default:
                return;
        }
    }

    /**
     * Folds row 1 (dayRow) into row 0 when row 0's field has style 2, then empties row 1. Each row
     * 1 label claims the row 0 labels whose position lies before its value, so both rows must be
     * in increasing order; of the row 0 labels left after the last row 1 label, only the final one
     * is rewritten, with the last row 1 text. Rows 0 and 1 must both exist.
     */
    public final void mergeDayRow(int index) {
        int i = 0;
        int j = 0;
        Category hourRow = (Category) labelRows.elementAt(0);
        DateFieldFormat hourField = (DateFieldFormat) fieldDefs.elementAt(hourRow.index);

        if (hourField.style != 2) return;
        
        String dayText = "";
        Category dayRow = (Category) labelRows.elementAt(1);
        int hourCount = hourRow.values.size();
        int dayCount = dayRow.values.size();

        if (dayCount <= 0) return;

        int dayPosition;
        // Trace: row 1 values 4 and 9 with row 0 positions 1, 3, 5, 8 and 10 give positions 1 and
        // 3 the first text, 5 and 8 the second, and position 10, the last, the second text again.
        while (j < dayCount) {
            dayPosition = ((Annotation) dayRow.values.elementAt(j)).value;
            dayText = ((Annotation) dayRow.values.elementAt(j)).text;
            
            while (i < hourCount && ((Annotation) hourRow.values.elementAt(i)).position < dayPosition) {
                applyDayPrefix(hourRow, dayText, i);
                i++;
            }
            j++;
        }
        if (i < hourCount) {
            applyDayPrefix(hourRow, dayText, hourCount - 1);
        }
        dayRow.values.removeAllElements();
    }

    /**
     * A day text of up to two characters is prefixed whole, e.g. "7" and hour "5" give "7", the
     * separator, then "05"; a longer text is cut to its first two characters, unless the hour
     * reads "00", in which case the label becomes the full day text. Labels whose hour reads "00"
     * get lock() in both branches.
     */
    private void applyDayPrefix(Category hourRow, String dayText, int i) {
        String hourText = padTwoDigits(((Annotation) hourRow.values.elementAt(i)).text);
        if (dayText.length() <= 2) {
            ((Annotation) hourRow.values.elementAt(i)).text = dayText + separators.decimalSeparator + hourText;
            if (hourText.equals("00")) {
                ((Annotation) hourRow.values.elementAt(i)).lock();
            }
        } else {
            if (hourText.equals("00")) {
                ((Annotation) hourRow.values.elementAt(i)).text = dayText;
                ((Annotation) hourRow.values.elementAt(i)).lock();
                return;
            }
            String dayPrefix = dayText.substring(0, 2);
            ((Annotation) hourRow.values.elementAt(i)).text = dayPrefix + separators.decimalSeparator + hourText;
        }
    }

    /**
     * Three-row form of mergeDayRow: when row 0's field has style 1, each row 0 label lying before
     * both the current row 1 value and the current row 2 value gets the row 2 text and the padded
     * row 1 text as a prefix; afterwards rows 1 and 2 are emptied. Rows 1 and 2 must be non-empty,
     * and all three rows must be in increasing position order.
     */
    public final void mergeThreeRows(int index) {
        int i = 0;
        int j = 0;
        int k = 0;
        DateFieldFormat field;

        Category row0 = (Category) labelRows.elementAt(0);
        field = (DateFieldFormat) fieldDefs.elementAt(row0.index);

        if (field.style != 1) return;
        
        String dayText = "";
        Category row1 = (Category) labelRows.elementAt(1);
        Category row2 = (Category) labelRows.elementAt(2);
        int row0Count = row0.values.size();
        int row1Count = row1.values.size();
        int row2Count = row2.values.size();

        if (row1Count <= 0) return;
        if (row2Count <= 0) return;

        int row2Value;
        while (k < row2Count) {
            row2Value = ((Annotation) row2.values.elementAt(k)).value;
            dayText = ((Annotation) row2.values.elementAt(k)).text;
            
            while (j < row1Count && ((Annotation) row1.values.elementAt(j)).position < row2Value) {
                int row1Value = ((Annotation) row1.values.elementAt(j)).value;
                String row1Text = padTwoDigits(((Annotation) row1.values.elementAt(j)).text);
                
                while (i < row0Count && 
                       ((Annotation) row0.values.elementAt(i)).position < row1Value && 
                       ((Annotation) row0.values.elementAt(i)).position < row2Value) {
                    applyDayHourPrefix(row0, dayText, row1Text, i);
                    i++;
                }
                j++;
            }
            k++;
        }
        // As in mergeDayRow, of the leftover row 0 labels only the last is rewritten, using the
        // last row 1 text and the last row 2 text.
        if (i < row0Count) {
            String row1Text = padTwoDigits(((Annotation) row1.values.elementAt(row1Count - 1)).text);
            applyDayHourPrefix(row0, dayText, row1Text, row0Count - 1);
        }
        
        row2.values.removeAllElements();
        row1.values.removeAllElements();
    }

    /**
     * Builds day text, decimalSeparator, row 1 text, groupingSeparator, row 0 text, so "3", "7"
     * and "5" give "3" sep "07" sep "05"; a day text longer than two characters contributes only
     * its first two. When the long-day branch finds both parts "00" the label becomes the bare day
     * text with no lock(); otherwise labels whose last part is "00" get lock().
     */
    private void applyDayHourPrefix(Category row0, String dayText, String row1Text, int i) {
        String row0Text = padTwoDigits(((Annotation) row0.values.elementAt(i)).text);
        if (dayText.length() <= 2) {
            ((Annotation) row0.values.elementAt(i)).text = 
                dayText + separators.decimalSeparator + row1Text + separators.groupingSeparator + row0Text;
            if (row0Text.equals("00")) {
                ((Annotation) row0.values.elementAt(i)).lock();
            }
        } else {
            if (row1Text.equals("00") && row0Text.equals("00")) {
                ((Annotation) row0.values.elementAt(i)).text = dayText;
                return;
            }
            String dayPrefix = dayText.substring(0, 2);
            ((Annotation) row0.values.elementAt(i)).text = 
                dayPrefix + separators.decimalSeparator + row1Text + separators.groupingSeparator + row0Text;
            if (row0Text.equals("00")) {
                ((Annotation) row0.values.elementAt(i)).lock();
            }
        }
    }

    /**
     * Only single-character strings are padded, so "" and "123" come back unchanged; a null
     * argument throws.
     */
    private static String padTwoDigits(String text) {
        if (text.length() == 1) {
            return "0" + text;
        }
        return text;
    }

    /**
     * Puts row 2's first label after row 1's first label, separated by a space, when the joined
     * text is strictly narrower than the slot width interpolated from index 0 to that label's
     * value; on success row 2 is emptied. Both rows need at least one label and fontMetrics must
     * be set.
     */
    private boolean tryJoinLabels(Category row1, Category row2) {
        boolean success = false;
        
        int position = ((Annotation) row1.values.elementAt(0)).value;
        int labelWidth = OswReportWriter.interpolateValue(xPositions, 0, position, 
            series.indent, series.marginLeft, (int)spacing, unitWidth);
        
        String text1 = ((Annotation) row1.values.elementAt(0)).text;
        String text2 = ((Annotation) row2.values.elementAt(0)).text;
        String combinedText = text1 + " " + text2;
        
        int combinedWidth = fontMetrics.stringWidth(combinedText);
        
        if (combinedWidth < labelWidth) {
            ((Annotation) row1.values.elementAt(0)).text = combinedText;
            row2.values.removeAllElements();
            success = true;
        }
        
        return success;
    }

    /**
     * Only the first pair is measured; if it fits, every label of row 1 gets the row 2 label at
     * the same index appended, so row 2 needs at least as many labels as row 1 (resolveLabels
     * checks that the sizes are equal).
     */
    private boolean tryJoinAllLabels(Category row1, Category row2) {
        boolean success = false;
        
        int position = ((Annotation) row1.values.elementAt(0)).value;
        int labelWidth = OswReportWriter.interpolateValue(xPositions, 0, position, 
            series.indent, series.marginLeft, (int)spacing, unitWidth);
        
        String firstText1 = ((Annotation) row1.values.elementAt(0)).text;
        String firstText2 = ((Annotation) row2.values.elementAt(0)).text;
        
        String combinedFirst = firstText1 + " " + firstText2;
        int firstWidth = fontMetrics.stringWidth(combinedFirst);
        
        if (firstWidth < labelWidth) {
            for (int i = 0; i < row1.values.size(); i++) {
                String text1 = ((Annotation) row1.values.elementAt(i)).text;
                String text2 = ((Annotation) row2.values.elementAt(i)).text;
                String combined = text1 + " " + text2;
                ((Annotation) row1.values.elementAt(i)).text = combined;
            }
            
            success = true;
            row2.values.removeAllElements();
        }
        
        return success;
    }

    /**
     * Replaces the three rows with one locale date in dateStyle taken from series.dates[0], kept
     * only when its width is below the slot width of the first day label; on success the month and
     * year rows are emptied and the day row's first label holds the date.
     */
    private boolean tryFormatDate(Category dayRow, Category monthRow, Category yearRow) {
        boolean success = false;
        
        int position = ((Annotation) dayRow.values.elementAt(0)).value;
        int labelWidth = OswReportWriter.interpolateValue(xPositions, 0, position, 
            series.indent, series.marginLeft, (int)spacing, unitWidth);
        
        dayRow.values.elementAt(0); // Get day annotation
        monthRow.values.elementAt(0); // Get month annotation
        yearRow.values.elementAt(0); // Get year annotation
        DateFormat formatter = DateFormat.getDateInstance(dateStyle, locale);
        String formattedDate = formatter.format(series.dates[0]);
        
        int dateWidth = fontMetrics.stringWidth(formattedDate);
        
        if (dateWidth < labelWidth) {
            ((Annotation) dayRow.values.elementAt(0)).text = formattedDate;
            monthRow.values.removeAllElements();
            yearRow.values.removeAllElements();
            success = true;
        }
        
        return success;
    }

    /**
     * Folds rows that hold a single label into their neighbours, then assigns stroke codes to the
     * remaining rows' fields. Trace of the first scan: row sizes 4, 0, 3, 1, 1 give multiValueRow
     * 2 and singleValueRow 3; sizes 1, 5 give singleValueRow 0 and no multi row, because the scan
     * stops at the first single.
     */
    public final void resolveLabels(DrawStyle drawStyle) {
        Category row;
        Category lastRow;
        int multiValueRow = -1;
        int singleValueRow = -1;
        
        // Find the last multi-value row before the first single-value row
        for (int i = 0; i < labelRows.size(); i++) {
            row = (Category) labelRows.elementAt(i);
            if (row.values.size() > 1) {
                multiValueRow = i;
            } else if (row.values.size() == 1) {
                singleValueRow = i;
                break;
            }
        }

        if (labelRows.size() - 1 < 0) return;
        lastRow = (Category) labelRows.elementAt(labelRows.size() - 1);
        // When the last row is empty no merging is tried; empty rows are dropped and the method
        // ends without touching field spacing.
        if (lastRow.values.size() == 0) {
            // Remove empty rows
            for (int r = labelRows.size() - 1; r >= 0; r--) {
                row = (Category) labelRows.elementAt(r);
                if (row.values.size() == 0) {
                    labelRows.removeElementAt(r);
                }
            }
            return;
        }

        // Handle case where only single-value rows exist
        if (multiValueRow == -1 && singleValueRow != -1) {
            buildCombinedLabel(singleValueRow);
        }
        
        // Handle mixed multi/single value rows
        if (multiValueRow != -1 && singleValueRow != -1) {
            Category multiRow = (Category) labelRows.elementAt(multiValueRow);
            Category singleRow = (Category) labelRows.elementAt(singleValueRow);
            boolean success = false;
            boolean joinedAll = false;
            
            // Row texts are the fieldDef names set by initRows, so these comparisons pick field
            // pairs by name. With MONTH as the multi row and YEAR as the single row, the full-row
            // join below is tried when DAY_OF_MONTH is row 0 and YEAR is the last row; otherwise
            // only the first labels are joined.
            if (singleRow.text.equals("YEAR") && multiRow.text.equals("MONTH")) {
                Category bottomRow = (Category) labelRows.elementAt(labelRows.size() - 1);
                Category topRow = (Category) labelRows.elementAt(0);
                
                if (bottomRow.text.equals("YEAR") && topRow.text.equals("DAY_OF_MONTH")) {
                    Category row1 = (Category) labelRows.elementAt(1);
                    Category row0 = (Category) labelRows.elementAt(0);
                    
                    // Equal sizes are required because tryJoinAllLabels walks row 0 by row 1's
                    // indexes; row 1 is passed first, so each result reads row 1's text, a space,
                    // then row 0's text.
                    if (row1.values.size() == row0.values.size()) {
                        // Try to join all labels in both rows
                        joinedAll = tryJoinAllLabels(row1, row0);
                        
                        if (joinedAll) {
                            // The join empties row 0, which the cleanup below removes, so row 1
                            // becomes the first row and its locked flag makes drawAllRows use
                            // alignMode 4 or 5 for it.
                            row1.locked = true;
                        }
                    }
                }
                
                if (!joinedAll) {
                    success = tryJoinLabels(multiRow, singleRow);
                }
            } else if (singleRow.text.equals("MONTH") && multiRow.text.equals("DAY_OF_MONTH")) {

                // With YEAR as the last row, the whole-date format is tried first, then a plain
                // join of the first day and month labels.
                if (lastRow.text.equals("YEAR")) {
                    // Try formatted date first
                    success = tryFormatDate(multiRow, singleRow, lastRow);
                    
                    if (!success) {
                        // If formatted date fails, try joining day and month
                        success = tryJoinLabels(multiRow, singleRow);
                        
                        if (success) {
                            // Move year annotation to month row
                            Annotation yearAnnotation;
                            // tryJoinLabels emptied the month row, so it ends up holding only the
                            // year label while the emptied last row is dropped below.
                            yearAnnotation = (Annotation) lastRow.values.elementAt(0);
                            singleRow.values.addElement(yearAnnotation);
                            lastRow.values.removeAllElements();
                        }
                    }
                } else {
                    success = tryJoinLabels(multiRow, singleRow);
                }
            }
            
            // If joining failed, fall back to a single combined label
            if (!success) {
                buildCombinedLabel(singleValueRow);
            }
        }
        
        // Remove any remaining empty rows
        for (int r = labelRows.size() - 1; r >= 0; r--) {
            // Walking backwards keeps removeElementAt from shifting rows that are still to be
            // checked.
            row = (Category) labelRows.elementAt(r);
            if (row.values.size() == 0) {
                labelRows.removeElementAt(r);
            }
        }
        
        // Apply appropriate drawing styles to rows
        int visibleRowCount = 0;

        // Only with two or more rows: row 0 takes drawStyle.getRowCount() as its stroke code when
        // highlighted, and any visible field, row 0 included when not highlighted, gets it too and
        // counts as visible; MINUTE rows with showAmPm and SECOND rows with showSeconds add one
        // more to the count. field.spacing is the code drawTickLine maps to the solid (1), dashed
        // (2) or dotted (3) stroke.
        if (labelRows.size() > 1) {
            for (int i = 0; i < labelRows.size(); i++) {
                row = (Category) labelRows.elementAt(i);
                DateFieldFormat field = (DateFieldFormat) fieldDefs.elementAt(row.index);
                
                if (i == 0 && row.highlighted) {
                    field.spacing = drawStyle.getRowCount();
                } else if (field.visible) {
                    visibleRowCount++;
                    field.spacing = drawStyle.getRowCount();
                }
                
                if ((field.firstField == Calendar.MINUTE && showAmPm) || 
                    (field.firstField == Calendar.SECOND && showSeconds)) {
                    visibleRowCount++;
                }
            }
        }
        
        // With more than one visible row, the bottom row's field is switched to
        // drawStyle.getColumnCount(), the same code drawTickLine uses for locked labels.
        if (visibleRowCount > 1) {
            Category bottomRow = (Category) labelRows.elementAt(labelRows.size() - 1);
            DateFieldFormat field;
            field = (DateFieldFormat) fieldDefs.elementAt(bottomRow.index);
            field.spacing = drawStyle.getColumnCount();
        }
    }

    /**
     * Merges the first labels of the rows from startRow on into one text placed on startRow's
     * first label, whose value is then set to series.startIndex - 1; the later rows are emptied
     * for resolveLabels to remove. The first scan sets hasDayMonthYear only when non-empty
     * DAY_OF_MONTH, MONTH and YEAR rows appear in that order, other rows allowed between them.
     */
    private void buildCombinedLabel(int startRow) {
        String combinedLabel = "";
        String previousLabel = "";
        String minutesLabel = "";
        boolean[] hasLabel = {false, false, false};
        
        // Check the rows for a day, month, year sequence
        for (int i = startRow; i < labelRows.size(); i++) {
            Category row;
            String labelText;
            row = (Category) labelRows.elementAt(i);
            
            if (row.values.size() > 0) {
                labelText = row.text;
                
                if (!hasLabel[0] && labelText.equals("DAY_OF_MONTH")) {
                    hasLabel[0] = true;
                } else if (hasLabel[0] && !hasLabel[1] && labelText.equals("MONTH")) {
                    hasLabel[1] = true;
                } else {
                    if (hasLabel[0] && hasLabel[1] && !hasLabel[2] && labelText.equals("YEAR")) {
                        hasLabel[2] = true;
                        break;
                    }
                    row.values.elementAt(0);
                }
            }
        }

        boolean hasDayMonthYear;
        hasDayMonthYear = false;
        if (hasLabel[0] && hasLabel[1] && hasLabel[2]) {
            hasDayMonthYear = true;
        }

        // Build combined label from each row
        for (int i = startRow; i < labelRows.size(); i++) {
            // Each non-empty row adds its first label's text, space-separated; a MINUTE row is
            // held back as minutesLabel and attached to an HOUR row that comes right after it.
            // Without the full date, rows "5" and "Mar" give "5 Mar"; with it, day and month texts
            // are skipped and the YEAR row adds the DateFormat text of series.dates[0] instead.
            Category row;
            String labelText;
            row = (Category) labelRows.elementAt(i);
            if (row.values.size() > 0) {
                labelText = ((Annotation) row.values.elementAt(0)).text;

                if (!labelText.equals("")) {
                    // Handle time display (hour:minute format)
                    if ((previousLabel.equals("MINUTE") && row.text.equals("HOUR")) ||
                        (previousLabel.equals("SECOND") && row.text.equals("MINUTE"))) {
                        
                        if (!showAmPm && !showSeconds) {
                            // Format as "12:30" style
                            String timeLabel;
                            // Example: hour text "12 PM" and minutes "30" give "12", the
                            // separator, then "30 PM", the minutes going before the first space; a
                            // short hour text "9" gives "9", the separator, then "30".
                            if (labelText.length() > 2) {
                                int spaceIndex;
                                spaceIndex = labelText.indexOf(' ');
                                if (spaceIndex == -1) {
                                    timeLabel = labelText;
                                } else {
                                    timeLabel = labelText.substring(0, spaceIndex) + 
                                               separators.decimalSeparator + minutesLabel + 
                                               labelText.substring(spaceIndex);
                                }
                            } else {
                                timeLabel = labelText + separators.decimalSeparator + minutesLabel;
                            }
                            
                            if (combinedLabel.equals("")) {
                                combinedLabel = timeLabel;
                            } else {
                                combinedLabel = combinedLabel + " " + timeLabel;
                            }
                        }
                    } else if (row.text.equals("MINUTE")) {
                        minutesLabel = padTwoDigits(labelText);
                    } else if ((!row.text.equals("HOUR") || !showAmPm) && 
                               (!row.text.equals("MINUTE") || !showSeconds)) {
                        if (combinedLabel.equals("")) {
                            // With the full date present, nothing is added until the YEAR row,
                            // which starts the text with the formatted date.
                            if (!hasDayMonthYear) {
                                combinedLabel = labelText;
                            } else if (row.text.equals("YEAR")) {
                                DateFormat formatter = DateFormat.getDateInstance(dateStyle, locale);
                                combinedLabel = formatter.format(series.dates[0]);
                            }
                        } else {
                            if (!hasDayMonthYear) {
                                combinedLabel = combinedLabel + " " + labelText;
                            } else {
                                if (!row.text.equals("DAY_OF_MONTH") && 
                                    !row.text.equals("MONTH") && 
                                    !row.text.equals("YEAR")) {
                                    combinedLabel = combinedLabel + " " + labelText;
                                }
                                
                                if (row.text.equals("YEAR")) {
                                    DateFormat formatter = DateFormat.getDateInstance(dateStyle, locale);
                                    combinedLabel = combinedLabel + " " + formatter.format(series.dates[0]);
                                }
                            }
                        }
                    }
                }
            }
            
            previousLabel = row.text;
        }

        // Update first row with combined label
        Category firstRow = (Category) labelRows.elementAt(startRow);
        ((Annotation) firstRow.values.elementAt(0)).text = combinedLabel;
        ((Annotation) firstRow.values.elementAt(0)).value = series.startIndex - 1;
        
        // Remove other rows (already merged into combined label)
        for (int i = startRow + 1; i < labelRows.size(); i++) {
            Category row = (Category) labelRows.elementAt(i);
            row.values.removeAllElements();
        }
    }

    /**
     * Draws one short tick per slot collected by layoutLabels in element 0 of tickGroups, so
     * layoutLabels must have run first; with tickGroups empty, elementAt(0) throws.
     */
    private void drawGridLines(Graphics2D g, DrawStyle drawStyle) {
        Bin bin = (Bin) tickGroups.elementAt(0);
        int tickCount = bin.items.size();
        
        if (tickCount > 0) {
            Color color = drawStyle.getColor();
            
            for (int i = 0; i < tickCount; i++) {
                int slotIndex = ((Slot) bin.items.elementAt(i)).index;
                // The minor tick runs 3 pixels up from the baseline at series.height -
                // series.marginBottom.
                g.setColor(color);
                g.drawLine(xPositions[slotIndex], series.height - series.marginBottom - 3, 
                           xPositions[slotIndex], series.height - series.marginBottom);
            }
        }
    }

    /**
     * Returns the pixel width of the last row's text plus series.marginLeft when there are at
     * least two rows and the last holds exactly one label; otherwise -1.
     */
    public final int measureLastLabel(double value) {
        if (labelRows.size() <= 1) return -1;

        int lastRowIndex = labelRows.size() - 1;
        Category lastRow;
        lastRow = (Category) labelRows.elementAt(lastRowIndex);
        int count = lastRow.values.size();
        
        if (count == 1) {
            String labelText = ((Annotation) lastRow.values.elementAt(0)).text;
            int labelWidth = fontMetrics.stringWidth(labelText);
            lastRow.values.elementAt(0);
            int margin = series.marginLeft;
            return labelWidth + margin;
        }

        return -1;
    }

    // alignMode: 1 first row, 2 further rows, 3 wide log-scale first row,
    // 4 first row centred on its tick, 5 first row centred in its cell
    private void drawAllRows(Graphics2D g, boolean measureOnly, DrawStyle drawStyle, 
                             BasicStroke solidStroke, BasicStroke dashedStroke, 
                             BasicStroke dottedStroke) {
        // Each row is drawn one line further out: below series.height - series.marginBottom at
        // display level 1, otherwise upwards from series.marginTop. Example with lineHeight 12 at
        // level 1: row 0 sits at that baseline + 12 and row 1 at baseline + 24.
        if (!displaySettings.isVisible()) return;

        int lineHeight = fontMetrics.getHeight();
        int alignMode = 1;
        DateFieldFormat baseField = (DateFieldFormat) fieldDefs.elementAt(startIndex);

        // Starting mode: 3 for a log-scale series whose base field has a width above 1, else 1.
        if (series.logScale && baseField.width > 1) {
            alignMode = 3;
        }

        int rowsDrawn = 0;

        for (int i = 0; i < labelRows.size(); i++) {
            Category row = (Category) labelRows.elementAt(i);
            DateFieldFormat field = (DateFieldFormat) fieldDefs.elementAt(row.index);

            // Later assignments win: rows after the first use 2, a locked first row uses 4 or 5
            // depending on series.canDraw(), and a MINUTE or SECOND row made visible on a log
            // scale switches to 5.
            if (i > 0) {
                alignMode = 2;
            }
            if (i == 0 && row.locked && !series.canDraw()) {
                alignMode = 4;
            }
            if (i == 0 && row.locked && series.canDraw()) {
                alignMode = 5;
            }
            // A highlighted first row clears visible on fieldDefs[startIndex], so drawLabelRow and
            // drawTickLine skip tick lines for that field.
            if (i == 0 && row.highlighted) {
                baseField.visible = false;
            }
            if (field.firstField == Calendar.MINUTE && showAmPm || 
                (field.firstField == Calendar.SECOND && showSeconds)) {
                field.visible = true;
                field.spacing = drawStyle.getRowCount();
                if (series.logScale) {
                    alignMode = 5;
                }
            }

            int offset = 2 * lineHeight / 3;

            g.setFont(displaySettings.getFont());
            g.setColor(displaySettings.getColor());

            // For a DAY_OF_MONTH row in hidden mode, its labels vector, where buildLabels puts the
            // getNamedValue texts, is drawn on its own line first, and rowsDrawn = 1 moves this
            // row and every later row one line further out.
            if (displaySettings.isHidden() && field.firstField == Calendar.DAY_OF_MONTH) {
                int rowTop = (i + 1) * lineHeight;
                int y;
                
                if (displaySettings.getLevel() == 1) {
                    y = series.height - series.marginBottom + rowTop;
                } else {
                    // With alignment other than 1, rows stack upwards from series.marginTop.
                    // They are lifted by two-thirds of a line to leave room for the text.
                    y = series.marginTop - rowTop + offset;
                }
                
                drawLabelRow(g, measureOnly, row.labels, row.index, alignMode, y, 
                           drawStyle, solidStroke, dashedStroke, dottedStroke);
                rowsDrawn = 1;
            }

            int rowTop = (i + 1 + rowsDrawn) * lineHeight;
            int y;
            
            if (displaySettings.getLevel() == 1) {
                y = series.height - series.marginBottom + rowTop;
            } else {
                y = series.marginTop - rowTop + offset;
            }
            
            drawLabelRow(g, measureOnly, row.values, row.index, alignMode, y, 
                       drawStyle, solidStroke, dashedStroke, dottedStroke);
        }
    }

    /**
     * With measureOnly false only the tick lines between labels are drawn, never before the first
     * label or a highlighted one, with the label's locked flag passed on; with measureOnly true
     * the label text itself is positioned and drawn.
     */
    private void drawLabelRow(Graphics2D g, boolean measureOnly, Vector labels, 
                             int fieldIndex, int alignMode, int y, DrawStyle drawStyle, 
                             BasicStroke solidStroke, BasicStroke dashedStroke, 
                             BasicStroke dottedStroke) {
        int offset = 0;
        boolean lastLabel = false;
        int labelCount = labels.size();
        DateFieldFormat field;
        field = (DateFieldFormat) fieldDefs.elementAt(fieldIndex);

        if (labelCount > 0) {
            for (int i = 0; i < labelCount; i++) {
                String text = ((Annotation) labels.elementAt(i)).text;
                int value = ((Annotation) labels.elementAt(i)).value;
                int position = ((Annotation) labels.elementAt(i)).position;
                boolean highlighted = ((Annotation) labels.elementAt(i)).highlighted;

                if (!measureOnly) {
                    // Draw grid tick line
                    if (drawConnectors && !highlighted && i > 0 && field.visible) {
                        drawTickLine(g, fieldIndex, position, 
                                   ((Annotation) labels.elementAt(i)).locked, 
                                   drawStyle, solidStroke, dashedStroke, dottedStroke);
                    }
                } else {
                    // Measure and draw label
                    int slotWidth;
                    if (alignMode == 4) {
                        slotWidth = measureSlot(position, value);
                    } else {
                        slotWidth = OswReportWriter.interpolateValue(xPositions, position, value, 
                                       series.indent, series.marginLeft, (int)spacing, unitWidth);
                    }
                    
                    int textWidth = fontMetrics.stringWidth(text);
                    boolean skipLabel = false;

                    // When the first label is wider than its slot it is still drawn, and the
                    // second label is skipped instead.
                    if (lastLabel) {
                        skipLabel = true;
                        lastLabel = false; // Reset for next label
                    } else if (i == 0 && slotWidth < textWidth) {
                        lastLabel = true; // Next label will be skipped
                    } else if (i == labelCount - 1) {
                        // Handle last label overlap
                        if (labelCount >= 2) {
                            String labelText = ((Annotation) labels.elementAt(i - 1)).text;
                            int value2 = ((Annotation) labels.elementAt(i - 1)).value;
                            int labelPosition = ((Annotation) labels.elementAt(i - 1)).position;
                            
                            // The overlap test compares this label's x with the previous label's x
                            // plus this label's own text width, and only runs when this position
                            // lies before the previous label's value.
                            if (position < value2) {
                                fontMetrics.stringWidth(labelText);
                                int labelEnd = xPositions[labelPosition] + textWidth;
                                
                                if (xPositions[position] <= labelEnd) {
                                    skipLabel = true;
                                }
                            }
                        }
                        
                        // The last label is dropped if it would be wider than its slot plus
                        // series.marginRight, or if it starts past series.width - series.marginRight.
                        if (slotWidth + series.marginRight < textWidth) {
                            skipLabel = true;
                        } 
                        else if (xPositions[position] > series.width - series.marginRight) {
                            skipLabel = true;
                        }
                    }
                    
                    // Calculate x offset based on alignment mode
                    switch (alignMode) {
                        // Example for mode 1: slot 80 and text 30 give offset 25, centring the
                        // text; a text wider than its slot starts at the tick.
                        case 1:
                            if (slotWidth > textWidth) {
                                offset = (slotWidth - textWidth) / 2;
                            } else {
                                offset = 0;
                            }
                            break;
                            
                        case 2:
                            offset = 0;
                            break;
                            
                        case 3:
                            if (slotWidth > textWidth) {
                                offset = (slotWidth - textWidth) / 2;
                            } else {
                                offset = 0;
                            }
                            break;
                            
                        case 4:
                            if (xPositions.length != 1) {
                                offset = -(textWidth / 2);
                            } else {
                                offset = 0;
                            }
                            break;
                            
                        // Mode 5 centres the text in the cell up to the next tick, or back to the
                        // previous one at the last position, falling back to measureSlot when
                        // there is only one position; text 30 in a 50-pixel cell gives -15 + 25 =
                        // 10. A negative cell width is clamped to 0.
                        case 5: {
                            int cellWidth;
                            if (position + 1 < xPositions.length) {
                                cellWidth = xPositions[position + 1] - xPositions[position];
                            } else if (position > 0) {
                                cellWidth = xPositions[position] - xPositions[position - 1];
                            } else {
                                cellWidth = measureSlot(position, value);
                            }

                            if (cellWidth < 0) {
                                cellWidth = 0;
                            }
                            offset = -(textWidth / 2) + cellWidth / 2;
                            break;
                        }

                        default:
                            break;
                    }
                    
                    if (!skipLabel) {
                        int xPosition = xPositions[position] + offset;
                        // The first label is clamped so it never starts left of x = 0.
                        if (i == 0 && xPosition < 0) {
                            xPosition = 0;
                        }
                        
                        g.drawString(text, xPosition, y);
                    }
                }
            }
        }
    }

    /**
     * Adds one label built from indexes 0 and series.dates.length - 1 for each field above
     * findBoundary(), that is, each field whose value is the same at the first and last date. The
     * text is the field's firstValue through getLabel, and fields whose row index falls outside
     * labelRows are skipped.
     */
    private void fillLabelRows() {
        String label = "";
        int startField = findBoundary() + 1;
        
        for (int i = startField; i <= endIndex; i++) {
            DateFieldFormat fieldDef;
            fieldDef = (DateFieldFormat) fieldDefs.elementAt(i);
            int firstField = fieldDef.firstField;
            calendar.setTime(series.dates[0]);
            calendar.get(firstField);
            
            if (label.length() != 0) {
                label = label + " ";
            }

            label = getLabel(i, 0);
            int rowIndex = i - startIndex + rowOffset;
            
            if (rowIndex < labelRows.size()) {
                Category row;
                row = (Category) labelRows.elementAt(rowIndex);
                row.values.addElement(new Annotation(this, 0, series.dates.length - 1, label));
            }
        }
    }

    /**
     * Creates one row per field from startIndex to endIndex, named by fieldDef.name, so row k
     * stands for field startIndex + k until resolveLabels removes rows.
     */
    private void initRows() {
        labelRows = new Vector();
        int rowCount = labelRows.size();
        
        if (rowCount != 0) {
            System.out.println("*** ERROR XLabelDim not cleared! ***");
            System.exit(1);
        }

        int startField;
        startField = startIndex;

        for (int i = startField; i <= endIndex; i++) {
            DateFieldFormat fieldDef;
            fieldDef = (DateFieldFormat) fieldDefs.elementAt(i);
            labelRows.addElement(new Category(this, i, fieldDef.name));
        }
    }

    /**
     * One Bin per field from startIndex to endIndex; after this, element 0 is the Bin for
     * startIndex.
     */
    private void initTickGroups() {
        tickGroups.removeAllElements();
        int startField;
        startField = startIndex;
        
        for (int i = startField; i <= endIndex; i++) {
            tickGroups.addElement(new Bin(this, i));
        }
    }

    /**
     * Scans month names from fieldDefs entry 4 over the months between the first and last date,
     * capped at 12, keeping the first longest. Example: month 10 of one year to month 1 of the
     * next gives 12 + 1 + 1 - 10 = 4 names, at indices 10, 11, 0 and 1. It returns null when the
     * count is 0 or below or every name is empty.
     */
    public final String getLongestMonthName() {
        String longestName = null;
        DateFieldFormat monthField;
        monthField = (DateFieldFormat) fieldDefs.elementAt(4);
        calendar.setTime(series.dates[0]);
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        calendar.setTime(series.dates[series.startIndex - 1]);
        int endYear = calendar.get(Calendar.YEAR);
        int endMonth = calendar.get(Calendar.MONTH);

        int monthCount = 12 * (endYear - startYear) + endMonth + 1 - startMonth;
        if (monthCount > 12) {
            monthCount = 12;
        }
        
        int maxLength = 0;
        int monthIndex;
        String monthName;

        for (int i = 0; i < monthCount; i++) {
            monthIndex = (startMonth + i) % 12;
            monthName = monthField.names[monthIndex];
            if (maxLength < monthName.length()) {
                maxLength = monthName.length();
                longestName = monthName;
            }
        }
        
        return longestName;
    }

    /**
     * Labels the field's stored firstValue, so callers must read it before that value is refreshed
     * for the next run.
     */
    public final String getLabel(int fieldIndex, int previousValue) {
        DateFieldFormat field;
        field = (DateFieldFormat) fieldDefs.elementAt(fieldIndex);
        return formatLabel(fieldIndex, field.firstValue, previousValue);
    }

    /**
     * Chooses the text by field.style: plain numbers by default, names[fieldValue] for styles 6,
     * 61 and 62, and for style 81 a four-character value is cut to an apostrophe plus its last two
     * characters when previousValue is non-zero, e.g. 1234 becomes "'34". In buildLabels
     * previousValue is the run's start index, which is zero for the first run, so that label keeps
     * all four characters.
     */
    private String formatLabel(int fieldIndex, int fieldValue, int previousValue) {
        String label;
        DateFieldFormat field;
        field = (DateFieldFormat) fieldDefs.elementAt(fieldIndex);

        switch (field.style) {
            case 3:
                label = Integer.toString(fieldValue);
                
                switch (field.firstField) {
                    // On a twelve-hour field a value of 0 becomes "12 " plus an ampm name chosen
                    // from the shared calendar and stored in field.index, so the calendar must
                    // hold the date being labelled.
                    case Calendar.HOUR:
                        if (fieldValue == 0) {
                            int hour;
                            hour = calendar.get(11);
                            
                            if (hour >= 12) {
                                field.index = 1; // PM
                            } else {
                                field.index = 0; // AM
                            }
                            
                            label = Integer.toString(12) + " " + field.ampmNames[field.index];
                        }
                        return label;

                    default:
                        return label;
                }

            case 6:
            case 61:
            case 62:
                label = field.names[fieldValue];
                break;
                
            case 81:
                label = Integer.toString(fieldValue);
                if (previousValue != 0 && label.length() == 4) {
                    label = "'" + label.substring(2, 4);
                }
                break;
                
            default:
                label = Integer.toString(fieldValue);
                break;
        }
        
        return label;
    }

    /**
     * Ignores fieldIndex and reads the names of fieldDefs entry 3; returns null unless that
     * entry's style is 4.
     */
    private String getNamedValue(int fieldIndex, int fieldValue) {
        String name = null;
        DateFieldFormat secondaryField;
        fieldDefs.elementAt(fieldIndex);
        secondaryField = (DateFieldFormat) fieldDefs.elementAt(3);

        switch (secondaryField.style) {
            case 4:
                name = secondaryField.names[fieldValue];
                break;
                
            default:
                break;
        }
        
        return name;
    }

    /**
     * Names the stored secondValue of entry 3.
     */
    private String getCurrentSecondary() {
        DateFieldFormat field;
        field = (DateFieldFormat) fieldDefs.elementAt(3);
        return getNamedValue(3, field.secondValue);
    }

    private int measureSlot(int position, int value) {
        int width;
        // A reversed series that can draw always interpolates, even at the last position.
        if (series.isReversed() && series.canDraw()) {
            width = OswReportWriter.interpolateValue(xPositions, position, value, 
                series.indent, series.marginLeft, (int)spacing, unitWidth);
        } else {
            // The last position, or a value past the end of the array, has no next tick, so a
            // fixed width of 2 * series.marginRight is used instead.
            width = position == xPositions.length - 1 || value >= xPositions.length ?
                2 * series.marginRight :
                OswReportWriter.interpolateValue(xPositions, position, value, 
                    series.indent, series.marginLeft, (int)spacing, unitWidth);
        }
        
        return width;
    }

    /**
     * The stroke comes from field.spacing, or from drawStyle.getColumnCount() for a locked label,
     * and the line runs from series.marginTop to the plot bottom; codes other than 1 to 3 keep
     * whatever stroke is set. The solid stroke is restored afterwards, so later drawing is not
     * dashed or dotted.
     */
    private void drawTickLine(Graphics2D g, int fieldIndex, int position, boolean locked, 
                             DrawStyle drawStyle, BasicStroke solidStroke, 
                             BasicStroke dashedStroke, BasicStroke dottedStroke) {
        DateFieldFormat field;
        field = (DateFieldFormat) fieldDefs.elementAt(fieldIndex);
        
        if (field.visible) {
            g.setColor(drawStyle.getColor());
            int style = field.spacing;
            
            if (locked) {
                style = drawStyle.getColumnCount();
            }
            
            switch (style) {
                case 1:
                    g.setStroke(solidStroke);
                    break;
                case 2:
                    g.setStroke(dashedStroke);
                    break;
                case 3:
                    g.setStroke(dottedStroke);
                    break;
                default:
                    break;
            }
            
            g.drawLine(xPositions[position], series.marginTop, 
                       xPositions[position], series.height - series.marginBottom);
            g.setStroke(solidStroke);
        }
    }

    /**
     * Scales a count of dates to pixels: 3 dates with spacing 40 and series.indent 10 give 12.0.
     * The division is in doubles, so an indent of 0 yields infinity or NaN rather than an
     * exception.
     */
    private double toPixels(int value) {
        double pixels = value;
        double result;
        result = pixels * spacing / series.indent;
        return result;
    }

    /**
     * Measures in pixels how many consecutive dates share the values of every field from
     * fieldIndex to entry 5, using a private Calendar so the shared helper is untouched. It
     * returns the second run's length, or, when the series ends inside the second run, the longer
     * of the two; a series that ends inside the first run gives series.startIndex - 1. Example:
     * dates 0 to 2 equal, 3 to 7 equal, 8 different give runs 3 and 5, so toPixels(5).
     */
    public final double computeSpacing(int fieldIndex) {
        if (!displaySettings.isVisible()) return 0.0;
        if (series.startIndex == 1) {
            return toPixels(1);
        }

        DateFieldFormat field = (DateFieldFormat) fieldDefs.elementAt(fieldIndex);
        // compare the fields from fieldIndex up to field 5
        int rowCount = 5 - fieldIndex + 1;
        // rowCount is 6 - fieldIndex: index 6 compares no fields, so every date matches, and an
        // index above 6 gives a negative array size and throws.
        DateFieldFormat[] subFields = new DateFieldFormat[rowCount];
        int[] fields = new int[rowCount];
        int[] values = new int[rowCount];

        for (int i = 0; i < rowCount; i++) {
            subFields[i] = (DateFieldFormat) fieldDefs.elementAt(fieldIndex + i);
            fields[i] = subFields[i].firstField;
        }

        Calendar scratch;
        scratch = Calendar.getInstance();
        scratch.setTime(series.dates[0]);
        int firstField = field.firstField;
        scratch.get(firstField);
        
        for (int i = 0; i < rowCount; i++) {
            values[i] = scratch.get(fields[i]);
        }

        // Length of the first run of equal field values
        int gap = 0;
        // gap is checked against the last index before it is incremented, so series.dates[gap]
        // stays within the dates in use.
        while (fieldsMatch(rowCount, scratch, fields, values)) {
            if (gap == series.startIndex - 1) {
                return toPixels(gap);
            }
            gap++;
            scratch.setTime(series.dates[gap]);
        }

        scratch.get(firstField);
        for (int i = 0; i < rowCount; i++) {
            values[i] = scratch.get(fields[i]);
        }

        // Length of the second run
        int firstGap = gap;
        while (fieldsMatch(rowCount, scratch, fields, values)) {
            if (gap == series.startIndex - 1) {
                int secondGap = gap - firstGap;
                if (secondGap > firstGap) {
                    return toPixels(secondGap);
                }
                return toPixels(firstGap);
            }
            gap++;
            scratch.setTime(series.dates[gap]);
        }

        return toPixels(gap - firstGap);
    }

    /**
     * Compares only the first count fields; a count of 0 matches every date.
     */
    private static boolean fieldsMatch(int count, Calendar calendar, int[] fields, int[] values) {
        for (int i = 0; i < count; i++) {
            if (calendar.get(fields[i]) != values[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the step of one field between dates 1 and 2, adding the field's cycle length when
     * the value went down: minutes 58 then 3 give 3 + 60 - 58 = 5. DAY_OF_MONTH always adds 31,
     * and fewer than three dates give -1.
     */
    public final int getRowSpan(int fieldIndex) {
        DateFieldFormat field;

        if (series.startIndex < 3) return -1;

        field = (DateFieldFormat) fieldDefs.elementAt(fieldIndex);
        int firstField = field.firstField;
        calendar.setTime(series.dates[1]);
        int secondValue = calendar.get(firstField);
        calendar.setTime(series.dates[2]);
        int thirdValue = calendar.get(firstField);
        
        if (thirdValue < secondValue) {
            switch (field.firstField) {
                case Calendar.MONTH:
                    thirdValue += 12;
                    break;
                case Calendar.DAY_OF_MONTH:
                    thirdValue += 31;
                    break;
                case Calendar.HOUR:
                    thirdValue += 12;
                    break;
                case Calendar.HOUR_OF_DAY:
                    thirdValue += 24; 
                    break;
                case Calendar.MINUTE:
                case Calendar.SECOND:
                    thirdValue += 60;
                    break;
                default:
                    break;
            }
        }
        
        return Math.abs(thirdValue - secondValue);
    }

    /**
     * With exactly two dates this defers to findLastVaried; with fewer it returns -1. Otherwise it
     * returns the first field from startIndex whose value changes both from date 0 to 1 and from
     * date 1 to 2, or -1; buildLabels highlights and locks row 0 when the result is startIndex.
     */
    private int findFirstVaried() {

        if (series.startIndex == 2) {
            return findLastVaried();
        }

        if (series.startIndex < 3) return -1;

        boolean found;
        found = false;
        int fieldIndex;

        for (fieldIndex = startIndex; fieldIndex <= endIndex; fieldIndex++) {
            DateFieldFormat fieldDef;
            fieldDef = (DateFieldFormat) fieldDefs.elementAt(fieldIndex);
            int firstField = fieldDef.firstField;
            calendar.setTime(series.dates[0]);
            int firstValue = calendar.get(firstField);
            calendar.setTime(series.dates[1]);
            int secondValue = calendar.get(firstField);
            calendar.setTime(series.dates[2]);
            int thirdValue = calendar.get(firstField);

            if (firstValue != secondValue && secondValue != thirdValue) {
                found = true;
                break;
            }
        }

        if (!found) return -1;
        return fieldIndex;
    }

    /**
     * Returns the first field from startIndex up whose value at date 1 (date 0 for a one-date
     * series) differs from its value at the last date or, with three or more dates, from its value
     * at date 2; -1 when none does. series.startIndex must be at least 1.
     */
    public final int findLastVaried() {
        int fieldIndex;
        boolean found;
        found = false;

        for (fieldIndex = startIndex; fieldIndex <= endIndex; fieldIndex++) {
            DateFieldFormat field;
            field = (DateFieldFormat) fieldDefs.elementAt(fieldIndex);
            int firstField = field.firstField;
            
            if (series.dates.length > 1) {
                calendar.setTime(series.dates[1]);
            } else {
                calendar.setTime(series.dates[0]);
            }
            
            int firstValue = calendar.get(firstField);
            calendar.setTime(series.dates[series.startIndex - 1]);
            int lastValue = calendar.get(firstField);
            int thirdValue;

            if (firstValue != lastValue) {
                found = true;
                break;
            }

            if (series.startIndex >= 3) {
                calendar.setTime(series.dates[2]);
                thirdValue = calendar.get(firstField);
                
                if (thirdValue != firstValue) {
                    found = true;
                    break;
                }
            }
        }

        if (!found) return -1;
        return fieldIndex;
    }

    /**
     * Scans from endIndex down and returns the highest field whose value differs between the first
     * and last date, or startIndex - 1 when none differs. Fields up to the result get closing
     * labels in buildLabels; fields above it get one spanning label from fillLabelRows.
     */
    public final int findBoundary() {
        int boundaryIndex;

        for (boundaryIndex = endIndex; boundaryIndex >= startIndex; boundaryIndex--) {
            DateFieldFormat field;
            field = (DateFieldFormat) fieldDefs.elementAt(boundaryIndex);
            int firstField = field.firstField;
            calendar.setTime(series.dates[0]);
            int firstValue = calendar.get(firstField);
            calendar.setTime(series.dates[series.startIndex - 1]);
            int lastValue = calendar.get(firstField);

            if (firstValue != lastValue) {
                break;
            }
        }

        return boundaryIndex;
    }

    /**
     * Nothing is drawn without dates or when displaySettings.isVisible() is false; otherwise label
     * rows come first, then the minor ticks.
     */
    public final void draw(Graphics2D graphics, ChartArea area, boolean measureOnly, DrawStyle drawStyle, BasicStroke solidStroke, BasicStroke dashedStroke, BasicStroke dottedStroke) {
        if (series.startIndex == 0 || !displaySettings.isVisible()) {
            return;
        }
        
        drawAllRows(graphics, measureOnly, drawStyle, solidStroke, dashedStroke, dottedStroke);
        drawGridLines(graphics, drawStyle);
    }

    /**
     * Chooses how many changes of the field at startIndex - 1 lie between minor ticks. Example: a
     * spacing of 3.0 pixels gives countSteps 3, so the scale becomes 3 for months and hours, 7 for
     * days and 5 for minutes or seconds; a spacing of 0 gives a negative count and clears
     * canExtend. The local spacing shadows the field of the same name.
     */
    private void updateStepLimits() {
        int prevIndex = startIndex - 1;
        
        if (prevIndex < 0) return;
        
        Bin bin;
        bin = (Bin) tickGroups.elementAt(0);
        DateFieldFormat field;
        field = (DateFieldFormat) fieldDefs.elementAt(prevIndex);
        double spacing;
        spacing = computeSpacing(prevIndex);

        // A spacing of maxTicks pixels or more leaves bin.scale as it was.
        if (spacing >= maxTicks) return;

        int ticks = countSteps(spacing, maxTicks);

        if (ticks < 0) {
            canExtend = false;
            return;
        }

        // A count past a table's length clears canExtend, so layoutLabels then adds no slots.
        switch (field.firstField) {
            case Calendar.MONTH:
                if (ticks < 13) {
                    bin.scale = monthSteps[ticks];
                    return;
                }
                canExtend = false;
                break;
                
            case Calendar.DAY_OF_MONTH:
                if (ticks < 8) {
                    bin.scale = daySteps[ticks];
                    return;
                }
                canExtend = false;
                return;
                
            case Calendar.HOUR:
            case Calendar.HOUR_OF_DAY:
                if (ticks < 13) {
                    bin.scale = hourSteps[ticks];
                    return;
                }
                canExtend = false;
                return;
                
            case Calendar.MINUTE:
            case Calendar.SECOND:
                if (ticks < 31) {
                    bin.scale = minuteSteps[ticks];
                    return;
                }
                canExtend = false;
                return;

            default:
                break;
        }
    }

    /**
     * Rebuilds tickGroups and records a Slot at the dates where the field at startIndex - 1
     * changes value, keeping one change in every scale. The counter starts at (value + 1) % scale,
     * so with scale 5 and a first value of 3 it starts at 4, passes the change to 4 and places the
     * first slot at the change to 5; later slots follow every fifth change.
     */
    public final void layoutLabels() {
        initTickGroups();
        int bin = 0;
        // Element 0 stays the Bin that initTickGroups made for startIndex; this extra Bin becomes
        // element 0 only when startIndex exceeds endIndex.
        tickGroups.addElement(new Bin(this, bin));
        Bin cellGroup;
        cellGroup = (Bin) tickGroups.elementAt(bin);

        int fieldIndex = startIndex - 1;
        if (fieldIndex < 0) return;

        DateFieldFormat fieldDef;
        fieldDef = (DateFieldFormat) fieldDefs.elementAt(fieldIndex);
        int fieldValue = fieldDef.firstField;
        calendar.setTime(series.dates[0]);
        fieldDef.firstValue = calendar.get(fieldValue);

        updateStepLimits();

        if (canExtend) {
            if (cellGroup.scale != 1) {
                calendar.setTime(series.dates[0]);
                int nextValue = calendar.get(fieldValue) + 1;
                cellGroup.index = nextValue % cellGroup.scale;
            }
            
            for (int i = 1; i < series.startIndex; i++) {
                int datePosition;
                calendar.setTime(series.dates[i]);
                datePosition = calendar.get(fieldValue);
                
                if (datePosition != fieldDef.firstValue) {
                    if (cellGroup.index == 0) {
                        cellGroup.items.addElement(new Slot(this, i));
                    }
                    cellGroup.index = (cellGroup.index + 1) % cellGroup.scale;
                }
                
                // The field's firstValue is overwritten after each date, so when canExtend is true
                // it ends holding the value at the last date.
                fieldDef.firstValue = calendar.get(fieldValue);
            }
        }
    }

    /**
     * Walks series.dates once and records, for each field from startIndex to endIndex, the runs of
     * equal values as Annotations on the field's row. A label is added when a run ends, so its
     * text describes the run just finished: the stored value is read before readFirstField is
     * called for the new run, and indices[] keeps each field's run start. After the loop the
     * still-open runs up to findBoundary() are closed and fillLabelRows adds the rest. labelRows
     * is replaced by initRows, so rows from an earlier call are discarded.
     */
    public final void buildLabels() {
        if (!displaySettings.isVisible()) {
            return;
        }

        if (fieldDefs.size() <= 0) {
            return;
        }
        
        fieldDefs.elementAt(startIndex);
        rowOffset = 0;
        DateFieldFormat primary;
        primary = (DateFieldFormat) fieldDefs.elementAt(startIndex);
        int fieldType = primary.firstField;
        calendar.setTime(series.dates[0]);
        primary.readFirstField(calendar);

        if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
            primary.firstField == Calendar.DAY_OF_MONTH) {
            primary.readSecondField(calendar);
        }
        
        primary.offset = 0;

        // indices[k] is the date index where field k's current run began; every entry starts at 0.
        int[] indices = new int[fieldDefs.size()];
        for (int i = 0; i < fieldDefs.size(); i++) {
            indices[i] = 0;
        }

        initRows();
        if (labelRows.size() <= 0) return; 

        calendar.setTime(series.dates[0]);
        long baseTime = calendar.getTimeInMillis();
        calendar.get(fieldType);
        int initialValue = calendar.get(fieldType);
        
        int initialMinutes = 0;

        if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
            fieldType == Calendar.DAY_OF_MONTH) {
            initialMinutes = calendar.get(0);
        }
        
        indices[startIndex] = 0;
        calendar.get(fieldType);

        // With a width above 1 only some changes of the primary field close a label; offset counts
        // changes modulo width, starting at (value + 1) % width like the tick phase in
        // layoutLabels.
        if (primary.width != 1) {
            int wrapped;
            calendar.setTime(series.dates[0]);
            wrapped = calendar.get(fieldType) + 1;
            primary.offset = wrapped % primary.width;
        }

        if (startIndex == findFirstVaried()) {
            Category row = (Category) labelRows.elementAt(0 + rowOffset);
            row.highlighted = true;
            row.locked = true;
        }

        Category activeRow;
        // Row 0 is locked for a primary field of width above 1 and for styles 1, 2 and 3, which
        // makes drawAllRows align it with mode 4 or 5.
        if (primary.width != 1 || primary.style == 3 || 
            primary.style == 2 || 
            primary.style == 1) {
            activeRow = (Category) labelRows.elementAt(0 + rowOffset);
            activeRow.locked = true;
        }

        // A run also ends when more than TimeUnits.millisFor(primary.firstField) milliseconds pass
        // since the last boundary, so a repeated value after a gap in the dates still starts a new
        // label.
        long timeBase = TimeUnits.millisFor(primary.firstField);
        int stepCounter = 1;
        
        while (stepCounter < series.startIndex) {
            calendar.setTime(series.dates[stepCounter]);
            long currentTime, timeDifference;
            currentTime = calendar.getTimeInMillis();
            timeDifference = currentTime - baseTime;

            if (calendar.get(primary.firstField) != primary.firstValue || timeDifference > timeBase) {
                baseTime = currentTime;

                // When offset is 0 this change closes the current group: its label shows
                // initialValue with run start indices[startIndex] and end stepCounter, and below a
                // new group starts at this date.
                if (primary.offset == 0) {
                    String primaryText;
                    primaryText = formatLabel(startIndex, initialValue, indices[startIndex]);
                    activeRow = (Category) labelRows.elementAt(0 + rowOffset);

                    if (!displaySettings.isLocked() || 
                        primary.firstField != Calendar.DAY_OF_MONTH) {
                        activeRow.values.addElement(new Annotation(this, indices[startIndex], 
                                                              stepCounter, primaryText));
                    }

                    // For a DAY_OF_MONTH primary field in hidden or locked display mode, the
                    // getNamedValue text goes into values when locked, taking the place of the
                    // number skipped above, or into the separate labels vector when hidden, which
                    // drawAllRows draws on an extra line.
                    if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
                        primary.firstField == Calendar.DAY_OF_MONTH) {
                        String minuteText = getNamedValue(startIndex, initialMinutes);
                        
                        if (displaySettings.isLocked()) {
                            activeRow.values.addElement(new Annotation(this, indices[startIndex], 
                                                                  stepCounter, minuteText));
                        } else {
                            activeRow.labels.addElement(new Annotation(this, indices[startIndex], 
                                                                  stepCounter, minuteText));
                        }
                    }
                }

                boolean valueChanged = false;

                // Fields are checked from endIndex down; once one has changed, valueChanged makes
                // every later field in this loop close its run too, even when its own value is
                // unchanged, e.g. a new value at endIndex also closes the run of startIndex + 1.
                for (int fieldIndex = endIndex; fieldIndex >= startIndex + 1; fieldIndex--) {
                    DateFieldFormat fieldDef;
                    fieldDef = (DateFieldFormat) fieldDefs.elementAt(fieldIndex);

                    if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
                        fieldDef.firstField == Calendar.DAY_OF_MONTH) {
                        fieldDef.readSecondField(calendar);
                    }
                    
                    if (calendar.get(fieldDef.firstField) != fieldDef.firstValue || valueChanged) {
                        String fieldLabel;
                        valueChanged = true;
                        // getLabel reads fieldDef.firstValue, the stored value the comparison
                        // above found different from this date's value, so the text names the run
                        // that just ended.
                        fieldLabel = getLabel(fieldIndex, indices[fieldIndex]);
                        Category targetRow = (Category) labelRows.elementAt(fieldIndex - startIndex + rowOffset);

                        if (!displaySettings.isLocked() || 
                            fieldDef.firstField != Calendar.DAY_OF_MONTH) {
                            targetRow.values.addElement(new Annotation(this, indices[fieldIndex], 
                                                                    stepCounter, fieldLabel));
                        }

                        if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
                            fieldDef.firstField == Calendar.DAY_OF_MONTH) {
                            String secondaryLabel;
                            secondaryLabel = getCurrentSecondary();
                            
                            if (displaySettings.isLocked()) {
                                targetRow.values.addElement(new Annotation(this, indices[fieldIndex], 
                                                                        stepCounter, secondaryLabel));
                            } else {
                                targetRow.labels.addElement(new Annotation(this, indices[fieldIndex], 
                                                                        stepCounter, secondaryLabel));
                            }
                        }

                        // The field's stored values are refreshed only after its label was built,
                        // and its run start moves to this date.
                        fieldDef.readFirstField(calendar);
                        
                        if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
                            fieldDef.firstField == Calendar.DAY_OF_MONTH) {
                            fieldDef.readSecondField(calendar);
                        }
                        
                        indices[fieldIndex] = stepCounter;
                    }
                }

                primary.readFirstField(calendar);
                
                if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
                    fieldType == Calendar.DAY_OF_MONTH) {
                    primary.readSecondField(calendar);
                }
                
                // The primary field's stored value is refreshed on every change, but initialValue
                // and its run start move only when offset was 0, at the first change of a new
                // group.
                if (primary.offset == 0) {
                    initialValue = primary.firstValue;

                    if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
                        fieldType == Calendar.DAY_OF_MONTH) {
                        initialMinutes = primary.secondValue;
                    }
                    
                    indices[startIndex] = stepCounter;
                }

                // With width 3 the offset cycles 0, 1, 2, so a group closes on every third change.
                primary.offset = (primary.offset + 1) % primary.width;
            }

            stepCounter++;
        }

        // Only fields that differ between the first and last date get closing labels below; the
        // rest are left for fillLabelRows.
        int boundary = findBoundary();
        
        // For a primary field of width above 1 the open group is closed here; if the last value
        // differs from the group's first value, a highlighted label for the last value is added,
        // built from stepCounter - 1 and stepCounter.
        if (primary.width > 1) {
            String widthLabel;
            widthLabel = formatLabel(startIndex, initialValue, indices[startIndex]);
            activeRow = (Category) labelRows.elementAt(0 + rowOffset);
            
            if (!displaySettings.isLocked() || primary.firstField != Calendar.DAY_OF_MONTH) {
                activeRow.values.addElement(new Annotation(this, indices[startIndex], 
                                                        stepCounter, widthLabel));
            }

            if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
                primary.firstField == Calendar.DAY_OF_MONTH) {
                String minuteLabel;
                minuteLabel = getNamedValue(startIndex, initialMinutes);
                
                if (displaySettings.isLocked()) {
                    activeRow.values.addElement(new Annotation(this, indices[startIndex], 
                                                            stepCounter, minuteLabel));
                } else {
                    activeRow.labels.addElement(new Annotation(this, indices[startIndex], 
                                                            stepCounter, minuteLabel));
                }
            }

            if (primary.firstValue != initialValue) {
                String outerLabel;
                outerLabel = formatLabel(startIndex, primary.firstValue, indices[startIndex]);
                
                if (!displaySettings.isLocked() || primary.firstField != Calendar.DAY_OF_MONTH) {
                    activeRow.values.addElement(new Annotation(this, stepCounter - 1, 
                                                            stepCounter, outerLabel));
                }

                if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
                    primary.firstField == Calendar.DAY_OF_MONTH) {
                    String secondaryLabel;
                    secondaryLabel = getNamedValue(startIndex, primary.secondValue);
                    
                    if (displaySettings.isLocked()) {
                        activeRow.values.addElement(new Annotation(this, stepCounter - 1, 
                                                                stepCounter, secondaryLabel));
                    } else {
                        activeRow.labels.addElement(new Annotation(this, stepCounter - 1, 
                                                                stepCounter, secondaryLabel));
                    }
                }

                Annotation lastAnnotation;
                lastAnnotation = (Annotation) activeRow.values.elementAt(activeRow.values.size() - 1);
                lastAnnotation.highlight();
            }
        }

        int startRow;
        startRow = startIndex;
        // startRow skips the primary field when its width above 1 already had it closed above.
        if (primary.width > 1) {
            startRow = startIndex + 1;
        }

        for (int i = startRow; i <= boundary; i++) {
            DateFieldFormat secondary;
            // Only fields whose offset is 0 get a closing label; the primary field uses
            // initialValue while the others use their stored value through getLabel.
            if ((secondary = (DateFieldFormat) fieldDefs.elementAt(i)).offset == 0) {
                String rowLabel;
                if (i == startIndex) {
                    rowLabel = formatLabel(startIndex, initialValue, indices[startIndex]);
                } else {
                    rowLabel = getLabel(i, indices[i]);
                }

                activeRow = (Category) labelRows.elementAt(i - startIndex + rowOffset);
                int previousStep;
                previousStep = indices[i];

                if (!displaySettings.isLocked() || secondary.firstField != Calendar.DAY_OF_MONTH) {
                    activeRow.values.addElement(new Annotation(this, previousStep, 
                                                            stepCounter, rowLabel));
                }

                if ((displaySettings.isHidden() || displaySettings.isLocked()) && 
                    secondary.firstField == Calendar.DAY_OF_MONTH) {
                    String tertiaryLabel;
                    
                    if (i == startIndex) {
                        tertiaryLabel = getNamedValue(startIndex, initialMinutes);
                    } else {
                        tertiaryLabel = getNamedValue(i, secondary.secondValue);
                    }
                    
                    if (displaySettings.isLocked()) {
                        activeRow.values.addElement(new Annotation(this, previousStep, 
                                                                stepCounter, tertiaryLabel));
                    } else {
                        activeRow.labels.addElement(new Annotation(this, previousStep, 
                                                                stepCounter, tertiaryLabel));
                    }
                }
            }
        }

        // Fields above the boundary get their single spanning label last, after all run labels are
        // in place.
        fillLabelRows();
        labelRows.elementAt(labelRows.size() - 1);
    }
}
