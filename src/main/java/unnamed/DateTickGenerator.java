package unnamed;

import java.util.Calendar;
import java.util.Vector;

/**
 * Generates tick positions for date based x axis values,
 * as fractions of the date range. The default ticks mark
 * the start and end of each weekend in the range.
 */
public final
class DateTickGenerator
{
    private DateRange range = null;

    public DateTickGenerator( DateRange r )
    {
        this.range = r;
    }

    private static
    boolean isWeekend( int dayOfWeek )
    {
        return( (dayOfWeek==Calendar.SUNDAY) || (dayOfWeek==Calendar.SATURDAY) );
    } // isWeekend()

    /**
     * From Saturday (7) this adds 2 days and from Monday (2) it adds 7, so the next Monday is
     * always strictly later. Sunday adds 1.
     */
    private
    boolean advanceToMonday()
    {
        /*
         * advance the calendar to the beginning of the next Monday.
         * If the range ends at or before that time, set the
         * calendar to the end date and return true.
         */
        boolean finish = false;
        int b = range.calendar.get( Calendar.DAY_OF_WEEK );
        if ( b == Calendar.SUNDAY )
        {
            range.calendar.add( Calendar.DATE, 1 );
        }
        else
        {
			int n = 9 - b;
            range.calendar.add( Calendar.DATE, n );
        }
        // clear seconds, minutes and hours
        range.calendar.clear( Calendar.SECOND );
        range.calendar.clear( Calendar.MINUTE );
        range.calendar.set( Calendar.HOUR_OF_DAY, 0 );
        long t = range.calendar.getTimeInMillis();
        if ( range.endMillis <= t )
        {
            finish = true;
            range.calendar.setTime( range.end );
        }
        return( finish );
    } // advanceToMonday()

    private
    boolean advanceToSaturday()
    {
        /*
         * advance the calendar to the beginning of the next Saturday.
         * If the range ends at or before that time, set the
         * calendar to the end date and return true.
         */
        boolean finish = false;
        int b = range.calendar.get( Calendar.DAY_OF_WEEK );
        if ( b == Calendar.SATURDAY )
        {
            range.calendar.add( Calendar.DATE, 7 );
        }
        else
        {
            // On Sunday (1) this adds 6 days to reach Saturday; on Saturday itself it adds 7
            // instead.
            int n = 7 - b;
            range.calendar.add( Calendar.DATE, n );
        }
        // clear seconds, minutes and hours
        range.calendar.clear( Calendar.SECOND );
        range.calendar.clear( Calendar.MINUTE );
        range.calendar.set( Calendar.HOUR_OF_DAY, 0 );
        long t = range.calendar.getTimeInMillis();
        if ( range.endMillis <= t )
        {
            finish = true;
            range.calendar.setTime( range.end );
        }
        return( finish );
    } // advanceToSaturday()

    /**
     * Returns fractions in pairs: the start of each weekend, then the following Monday. A range
     * that starts on a weekend begins with 0. The last Monday is clamped to the range end.
     */
    public final
    java.util.Vector generateTicks( ChartState state )
    {
        /*
         * check to see if the range starts on a weekend; if so
         * use the start as the first tick.
         */
        int b;
        java.util.Vector ticks = new java.util.Vector();
        boolean finish = false;
        range.calendar.setTime( range.start );
        b =  range.calendar.get( Calendar.DAY_OF_WEEK );
        if ( isWeekend( b ) )
        {
            ticks.addElement( new Double(0));
            finish = advanceToMonday( );
            double x = range.currentFraction();
            ticks.addElement( new Double(x));
            if ( finish == true )
            {
                return( ticks );
            }
        }
        while ( finish != true )
        {
            // step to Saturday
            finish = advanceToSaturday();
            // When the range ends before Saturday, no half-open weekend tick is added.
            if ( finish == true )
            {
                // the range ends before the next weekend
                return( ticks );
            }
            double x = range.currentFraction();
            ticks.addElement( new Double(x));

            // step to Monday
            finish = advanceToMonday();
            x = range.currentFraction();
            ticks.addElement( new Double(x));

            if ( finish == true )
            {
                // snapped to end of range
				break;
            }
        } // for all weekends in range
        return( ticks );
    } // generateTicks()

    /**
     * Adds a start and end fraction for each interval; null intervals or null dates are skipped.
     */
    public final
    Vector ticksFromRanges( DateInterval[] ranges )
    {
        Vector ticks = new Vector();
        for ( int i=0; i<ranges.length; i++ )
        {
            if ( ranges[i] == null )
            {
                continue;
            }
            if ( (ranges[i].getStart() == null) || (ranges[i].getEnd() == null) )
            {
                continue;
            }
            range.calendar.setTime(ranges[i].getStart());
            double x = range.currentFraction();
            ticks.addElement( new Double(x) );
            range.calendar.setTime(ranges[i].getEnd());
            x = range.currentFraction();
            ticks.addElement( new Double(x) );
        } // for all range intervals
        return( ticks );
    } // ticksFromRanges()

    public final
    Vector ticksFromSpans( DateIntervalSource[] spanSources )
    {
        Vector ticks = new Vector();
        for ( int i=0; i<spanSources.length; i++ )
        {
			if ( spanSources[i] == null )
            {
				continue;
            }
            // Unlike ticksFromRanges, a null interval or date is not skipped here.
            DateInterval interval = spanSources[i].getRange();
            range.calendar.setTime( interval.getStart() );
            double x = range.currentFraction();
            ticks.addElement( new Double(x) );
            range.calendar.setTime( interval.getEnd() );
            x = range.currentFraction();
            ticks.addElement( new Double(x) );
        } // for all timespan sources
        return( ticks );
    } // ticksFromSpans()
} // class DateTickGenerator
