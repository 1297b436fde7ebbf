/*
 * Pairs a start Date and an end Date, exposed only through getters; the no-argument constructor
 * leaves both null.
 */
package unnamed;

import java.util.Date;

public final class DateInterval
{

	private Date start;
	private Date end;

	public DateInterval() { }

	public DateInterval(Date start, Date end)
	{
		this.start = start;
		this.end = end;
	}

	public final Date getEnd() { return (end); }
	public final Date getStart() { return (start); }

};
