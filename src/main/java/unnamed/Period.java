package unnamed;

import java.util.Date;

/**
 * A span of time, given by start and end dates and indexes, with
 * found flags and begin and end texts.
*/



public final class Period {

	 public Date beginDate = null;
	 public Date endDate = null;
	 /**
	  * The indexes start at 0 and are not checked against the dates.
	  */
	 int startIndex = 0;
	 int endIndex  = 0;

	 public boolean beginFound = false;
	 public boolean endFound = false;

	 public String beginText = null;
	 public String endText = null;

   
}  // end Period
