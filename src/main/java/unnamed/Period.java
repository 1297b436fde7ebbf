package unnamed;

import java.util.Date;

/**
 * A span of time, given by start and end dates and indexes, with
 * flags and a title and description.
*/



public final class Period {

	 public Date startDate = null;
	 public Date endDate = null;
	 /**
	  * The indexes start at 0 and are not checked against the dates.
	  */
	 int startIndex = 0;
	 int endIndex  = 0;

	 public boolean active = false;
	 public boolean visible = false;

	 public String title   = null;
	 public String description = null;

   
}  // end Period
