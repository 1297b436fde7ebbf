package unnamed;

import java.util.HashMap;

/**
 * This class is an abstraction of status information.
 *
 * Fields:
 * - status
 * - state
 * - type
 * - source
 * - category
 * - label
 * - priority
 * - severity
 * - rank
 * - name-value pairs to allow expansion
 *
 */

final public class StatusInfo {
	 /**
	  * Every text field starts as "UNKNOWN" rather than null.
	  */
	 String status   = "UNKNOWN";
	 String state    = "UNKNOWN";
	 String type     = "UNKNOWN";
	 String source   = "UNKNOWN";
	 String category = "UNKNOWN";
	 String label    = "UNKNOWN";

	 int priority = 1;
	 int severity = 1;

	 int rank = 1;

	 /**
	  * Holds extra name-value pairs beyond the fixed fields.
	  */
	 HashMap attributes = new HashMap();


   
}  // end StatusInfo
