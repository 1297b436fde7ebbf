/*
 * Calendar subclass whose final getTimeInMillis just returns the superclass value.
 */
package unnamed;

import java.util.GregorianCalendar;

public final class CalendarHelper extends GregorianCalendar {
	public final long getTimeInMillis() {
		return super.getTimeInMillis();
	}
}
