package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * class <code>DateHelper</code> holds a dated entry and a helper for
 * searching a list of dates.
 **/
   final public class DateHelper {

   // current fields of interest
   Date startDate;       
   String label;
   String category;
   String description;

   double amount;
   double total = 0;
   String note = "";


/**
 * Returns the search date if the list contains it; otherwise the last
 * date in the list which is before the search date, or the search date
 * if there is none.
 */
public static Date findPrecedingDate(ArrayList hits, Date inSearchDate) {
   
   boolean exactly = false;
   Date bestDate = inSearchDate;
   Date thisDate;

  // The cast only holds if every element is a Date; any other type makes toArray throw
  // ArrayStoreException.
  Date[] dates = (Date[])(hits.toArray(new Date[0]));

  for (int i=0;i< dates.length;i++) {
     thisDate = dates[i];
    if (thisDate.equals (inSearchDate)) {exactly = true;}
    // The list need not be sorted, so the result is the last earlier date in list order, not the
    // latest one.
    if (thisDate.before (inSearchDate)) {
       bestDate = thisDate;
       }
    }
   // An exact match wins even when an earlier date came later in the list.
   if (exactly == true) { bestDate = inSearchDate;}
   return (bestDate);
   }
   // end findPrecedingDate
   


} // end DateHelper
