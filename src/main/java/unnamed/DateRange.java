package unnamed;

/**
 * Contains the start and end dates used for scaling a date time axis.
 */
public final
class DateRange
{
    public java.util.Date start;
    public java.util.Date end;
    private long durationMillis = 0;
    public long startMillis = 0;
    public long endMillis = 0;
    public CalendarHelper calendar = new CalendarHelper();

    public DateRange()
    {
    } // DateRange()

    public DateRange( java.util.Date s, java.util.Date e )
    {
        start = s;
        end = e;
        calendar.setTime( start );
        startMillis = calendar.getTimeInMillis();
        calendar.setTime( end );
        endMillis = calendar.getTimeInMillis();
        // When start equals end, the duration is 0 and fractions come out as Infinity or NaN.
        durationMillis = endMillis - startMillis;
    } // DateRange()

    /**
     * Translate a date into its position within the range,
     * 0 at the start and 1 at the end.
     *
     * @param d Date to translate.
     */
    public final
    double fractionAt( java.util.Date d )
    {
        // Moves the shared calendar to d; callers that walk the calendar lose their place.
        double fraction;
        calendar.setTime(d);
        fraction = currentFraction();
        return( fraction );
    } // fractionAt()

    /**
     * Position of the calendar's current time within the range.
     */
    public final
    double currentFraction()
    {
        long t = calendar.getTimeInMillis();
        double t2 = (t - startMillis);
        // Example: a duration of 1000 ms and t 250 ms after the start give 0.25. Dates outside the
        // range give values below 0 or above 1.
        double fraction = (t2 / durationMillis );

        return( fraction );
    } // currentFraction()
} // class DateRange
