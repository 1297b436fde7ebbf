/*
 * Keeps the settings for one calendar field and fills name tables for it from the locale's
 * DateFormatSymbols. Callers assign locale, copy values out of a Calendar with readFirstField and
 * readSecondField, and call a load method to fill names or ampmNames. loadNames chooses a month
 * table by style, and loadWeekdays picks the widest weekday form that fits a pixel width.
 */
package unnamed;

import java.awt.FontMetrics;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public final class DateFieldFormat {
    public String name;
    public int firstField;
    public int secondField;
    public int style;
    public int firstValue;
    public int secondValue;
    public String[] names;
    int spacing = 2;
    boolean visible = true;
    public int width = 1;
    int offset = 0;
    String[] ampmNames;
    public int index = 0;
    public Locale locale;

    /**
     * Neither constructor sets locale, so the load methods build their symbols from whatever
     * locale the caller assigned.
     */
    public DateFieldFormat(String name, int firstField, int style) {
        this.name = name;
        this.firstField = firstField;
        this.style = style;
    }

    public DateFieldFormat() {
        firstField = 0;
        secondField = 0;
        style = 0;
        firstValue = 0;
        secondValue = 0;
        names = null;
    }

    /**
     * firstField goes straight to Calendar.get, so it must be a valid Calendar field number or get
     * throws.
     */
    public final void readFirstField(Calendar calendar) {
        firstValue = calendar.get(firstField);
    }

    public final void readSecondField(Calendar calendar) {
        secondValue = calendar.get(secondField);
    }

    public final void loadAmPm() {
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        ampmNames = symbols.getAmPmStrings();
    }

    /**
     * Keeps only the first character of each short month name longer than one character; shorter
     * entries are left as they are.
     */
    public final void loadShortMonths() {
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        names = symbols.getShortMonths();
        for (int i = 0; i < names.length; ++i) {
            if (names[i].length() > 1) {
                names[i] = names[i].substring(0, 1);
            }
        }
    }

    /**
     * Here width is the parameter, not the field. i records whether the full names fit and j
     * whether the short names fit, and each is set to 0 at the first name whose stringWidth
     * exceeds width. The loops start at 1 because the weekday arrays are indexed by Calendar day
     * constants, which begin at 1.
     */
    public final void loadWeekdays(int width, FontMetrics fontMetrics) {
        int i;
        int j;
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        String[] weekdays = symbols.getWeekdays();
        i = 1;
        int longestLen = 0;
        for (j = 1; j < weekdays.length; ++j) {
            int l = fontMetrics.stringWidth(weekdays[j]);
            if (longestLen < l) {
                longestLen = l;
                if (l > width) {
                    i = 0;
                    break;
                }
            }
        }
        if (i == 0) {
            longestLen = 0;
            j = 1;
            weekdays = symbols.getShortWeekdays();
            for (int k = 1; k < weekdays.length; ++k) {
                int l = fontMetrics.stringWidth(weekdays[k]);
                if (longestLen < l) {
                    longestLen = l;
                    if (l > width) {
                        j = 0;
                        break;
                    }
                }
            }
        }
        names = weekdays;
        // Names are cut to one character only when both forms overflow; for example, width 20 with
        // full names up to 70 px and short names up to 30 px.
        if (i == 0 && j == 0) {
            for (int i2 = 0; i2 < names.length; ++i2) {
                if (names[i2].length() <= 1) continue;
                names[i2] = names[i2].substring(0, 1);
            }
        }
    }

    /**
     * Styles 4 and 61 give one-letter months, 6 gives full months and 62 gives untruncated short
     * months; any other style leaves names unchanged.
     */
    public final void loadNames() {
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        switch (style) {
            case 4: {
                loadShortMonths();
                break;
            }
            case 6: {
                names = symbols.getMonths();
                break;
            }
            case 61: {
                loadShortMonths();
                break;
            }
            case 62: {
                names = symbols.getShortMonths();
                break;
            }
        }
    }
}
