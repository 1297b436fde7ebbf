/*
 * Maps a Calendar field constant to a fixed length in milliseconds, treating every month as 31
 * days and every year as 365 days.
 */
package unnamed;

import java.util.Calendar;

public final class TimeUnits
{
  /**
   * Each constant is built from the one declared above it, so they must keep this order.
   */
  private static long second = 1000L;

  private static long minute = second * 60;

  private static long hour = minute * 60;

  private static long day = hour * 24;

  /**
   * 31 × 86,400,000 gives 2,678,400,000 ms, already past the int range, so these values are kept
   * as long.
   */
  private static long month = day * 31;

  private static long year = day * 365;

  // Length in milliseconds of the given calendar field, 0 if unsupported
  public static long millisFor(final int neededValue)
  {
    switch (neededValue)
    {
      case Calendar.MINUTE:
        return minute;

      case Calendar.HOUR_OF_DAY:
      case Calendar.HOUR:
        return hour;

      case Calendar.SECOND:
        return second;

      case Calendar.DAY_OF_MONTH:
        return day;

      case Calendar.MONTH:
        return month;

      case Calendar.YEAR:
        return year;
    }
    return 0;
  }

}
