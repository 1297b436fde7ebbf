/*
 * Pairs a caller-supplied date interval with a ChartImage options object that is created anew for
 * each instance.
 */
package unnamed;

public final class DateIntervalSource
{

	private DateInterval range = null;
	private ChartImage options = new ChartImage();

	public DateIntervalSource(DateInterval range)
	{
		this.range = range;
	}

	public final DateInterval getRange() { return (range); }
	public final ChartImage getOptions() { return (options); }

};
