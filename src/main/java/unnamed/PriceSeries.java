package unnamed;

import RaldaLix.RaldaLix_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// start class PriceSeries
public final class PriceSeries {
	public ArrayList dates = new ArrayList();
	public ArrayList openPrices = new ArrayList();
	public ArrayList highPrices = new ArrayList();
	public ArrayList lows = new ArrayList();
	public ArrayList primaryValues = new ArrayList();
	public ArrayList secondaryValues = new ArrayList();
	public String label = null;

	/* --- public methods --------------------------------------------------------------
	 * Returns the target date if it is in the list of dates,
	 * otherwise the latest date in the list before it (null if there is none).
	 */
	public static Date findClosestDate(ArrayList d, Date targetDate){
		int doesEqual = 0; Date testDate = null, lastDate = null;
		// Scans for an exact match first; on a match the loop index is pushed to the end to stop
		// early, and the target date itself is returned.
		for (int i = 0; i < d.size(); i++) { testDate = (Date)d.get(i); if (testDate.equals(targetDate)) { doesEqual = 1; i = d.size();}  }
		if (doesEqual==0) {
			// Without a match, keeps the last date before the target and stops at the first later
			// one, so the list is expected in ascending order.
			for (int i = 0; i < d.size(); i++) { testDate = (Date)d.get(i); if (testDate.before(targetDate)) { lastDate = testDate; }   if (testDate.after(targetDate)) { i = d.size(); }  }
		}
		// If every date is after the target, lastDate stays null and null is returned.
		if (doesEqual==0) { targetDate = lastDate; }
		return targetDate;
		// end findClosestDate
	}


	/**
	 * RESPONSETIME picks primaryValues when true and secondaryValues otherwise; every series must
	 * hold a Double at the test date's index.
	 */
	public static ArrayList buildReportLines(HashMap priceSeriesMap, ArrayList anyPriceSeries, Date testDate, boolean RESPONSETIME){
		int maxDisplay = 5; int countEntries = 0;
		Set entrySet = priceSeriesMap.entrySet();
		Iterator it = entrySet.iterator();
		ArrayList reportLines = new ArrayList();
		HashMap tempMap = new HashMap();
		LinkedHashMap sortedOptions = new LinkedHashMap();
		Double tempDouble = null;
		PriceSeries tempPriceSeries = null;
		int testIndex = -1;

		// Part 1: Find the index of the test date in the date list
		for (int i=0; i< anyPriceSeries.size(); i++) { Date e = (Date)anyPriceSeries.get(i); if (e.equals(testDate)) { testIndex = i; } }
		if (testIndex < 0) { return reportLines; }

		// Part 2: Iterate through HashMap to get key-value pairs
		while (it.hasNext()) {
			Map.Entry me = (Map.Entry)it.next();
			tempPriceSeries = (PriceSeries)me.getValue();
			String tempString = (String)me.getKey();
			if (RESPONSETIME==true) { tempDouble = (Double)tempPriceSeries.primaryValues.get(testIndex); }
			else { tempDouble = (Double)tempPriceSeries.secondaryValues.get(testIndex); }

			// Drops zero and negative values from the report; a null value here throws on
			// unboxing.
			if (tempDouble > 0) {
				tempMap.put(tempString, new Double(tempDouble.doubleValue()));
			}
		}

		// Part 3: Sort by value and build the report data
		sortedOptions = OswUtil.sortByValue(tempMap,false); it = sortedOptions.entrySet().iterator();

		// loop here -- display 5 entries
		while (it.hasNext()) {
			Map.Entry me = (Map.Entry)it.next();
			String tempString = (String)me.getKey();
			tempDouble = (Double)me.getValue();

			// The counter still rises past five, so only the first five sorted entries ever
			// produce lines.
			if (countEntries < maxDisplay) {
				if (priceSeriesMap.containsKey(tempString)) {
					PriceSeries firstPS = (PriceSeries)priceSeriesMap.get(tempString);
					String s1 = RaldaLix_2.padLeft(tempString, 8);
					String s2 = RaldaLix_2.padRight(firstPS.label, 30);
					String s3 = RaldaLix_2.padLeft(Double.toString(tempDouble.doubleValue()), 8);

					// Part 4: Build each line for the text area.
					String showLine = testDate + " " + s1 + "     " + s3 + "     " + s2;
					reportLines.add(showLine);
				}
			}
			countEntries = countEntries + 1;
		}
		return reportLines;
		// end public buildReportLines
	}

	// end public class PriceSeries
}
