package unnamed;

import java.util.Date;

/**
 * This class is an abstraction of something which has timestamp data
 * associated with it.
 *
 * Fields  
 *		- Timestamp
 *		- Processed (true or false)
*/



public final class Timestamped {

/**
 * Starts as null until it is set.
 */
public Date timestamp;
public boolean processed;

   

} // end Timestamped
