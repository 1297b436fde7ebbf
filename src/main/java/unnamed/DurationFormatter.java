/*
 * Formats a number of seconds as zero-padded hours:minutes:seconds. Whole days are split off and
 * placed before the time through a MessageFormat pattern, with a separate pattern for negative
 * values. Durations under a day, or any duration when the chosen pattern is null, get a plain sign
 * prefix instead.
 */
package unnamed;

import java.text.MessageFormat;

public final class DurationFormatter
{
  private static int secondsPerMinute = 60;
  private static int secondsPerHour = 60 * secondsPerMinute;
  private static int secondsPerDay = 24 * secondsPerHour;

  public static String formatDuration(String dayFormat, String negativeDayFormat, double seconds)
  {
    // Rounds to whole seconds first; for example, 59.5 becomes 60, which prints as 00:01:00.
    long secs = Math.round(seconds);
    // Java's % keeps the dividend's sign, so a negative input gives negative parts here, and each
    // part is printed through Math.abs. For example, -90061 leaves -3661, which gives hours -1,
    // minutes -1 and seconds -1, printed as 01:01:01.
    long remainderSeconds = secs % secondsPerDay;

    StringBuffer buffer = new StringBuffer();
    long hours = remainderSeconds / secondsPerHour;
    if (Math.abs(hours) <= 9L)
      buffer.append("0");
    buffer.append(Long.toString(Math.abs(hours)));
    remainderSeconds %= secondsPerHour;
    buffer.append(":");
    long minutes = remainderSeconds / secondsPerMinute;
    if (Math.abs(minutes) <= 9L)
      buffer.append("0");
    buffer.append(Long.toString(Math.abs(minutes)));
    remainderSeconds %= secondsPerMinute;
    buffer.append(":");
    if (Math.abs(remainderSeconds) <= 9L)
      buffer.append("0");
    buffer.append(Long.toString(Math.abs(remainderSeconds)));
    String timePart = buffer.toString();

    boolean isNegative = false;
    if (secs < 0L)
      isNegative = true;

    // For example, 90061 gives day part 1 and time 01:01:01. A null dayFormat then returns "1
    // 01:01:01", and -90061 with a null negativeDayFormat returns "-1 01:01:01".
    if (Math.abs(secs) >= secondsPerDay)
    {
      long daysPart = secs / secondsPerDay;
      String daysStr = Long.toString(Math.abs(daysPart));

      String format = dayFormat;
      if (isNegative)
        format = negativeDayFormat;
      if (format == null)
      {
        String signPrefix = "";
        if (isNegative)
          signPrefix = "-";
        return new StringBuffer().append(signPrefix).append(daysStr).append(" ").append(timePart).toString();
      }
      return formatPattern(format, new Object[] { daysStr, timePart });
    }

    if (isNegative)
      return new StringBuffer("-").append(timePart).toString();
    return timePart;
  }

  /**
   * In the pattern, argument {0} is the unsigned day count and {1} is the hh:mm:ss string.
   */
  private static String formatPattern(String pattern, Object[] args)
  {
    MessageFormat format = new MessageFormat(pattern);
    return format.format(args);
  }
}
