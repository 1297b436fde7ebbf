/*
 * Counts a list of scores into fixed ranges and records selected scores by label in one ScoreTally
 * result. tallyScores accumulates into local counters and copies them into the returned object
 * after the loop. The fields are package-private, so only same-package code reads them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Used for tallying and holding result.
 */

final public class ScoreTally {

	int countUnder2 = 0;
	int count2To4    = 0;
	int count4To6    = 0;
	int count6To8    = 0;
	int count8To10   = 0;
	int countAtLeast10 = 0;
	int countNegative100 = 0;
	int countNegative200 = 0;
	/**
	 * LinkedHashMap keeps labels in first-insertion order; a repeated label overwrites its value
	 * but keeps its position.
	 */
	HashMap valuesByItem = new LinkedHashMap(); 


public static ScoreTally tallyScores(ArrayList inScores, ArrayList inLabels) {
// counts the scores by range; scores of 2 and above, -100 and -200 are
// also kept by label

ScoreTally returnTally = new ScoreTally();
int countUnder2 = 0;
int count2to4 = 0;
int count4to6 = 0;
int count6to8 = 0;
int count8to10 = 0;
int countAtLeast10 = 0;
int countNegative100 = 0;
int countNegative200 = 0;

for (int i=0;i< inScores.size ();i++) {
  // Each score must be a Double, and inLabels needs an entry at every index used, or a
  // ClassCastException or IndexOutOfBoundsException results.
  double theScore = ((Double)(inScores.get(i))).doubleValue();

  if (theScore < 2) {countUnder2 ++;}
  if (theScore >= 2  && theScore < 4) {count2to4 ++;
      returnTally.valuesByItem.put (inLabels.get(i), theScore);
    }
  if (theScore >= 4  && theScore < 6) {count4to6 ++;
      returnTally.valuesByItem.put (inLabels.get(i), theScore);
    }
  if (theScore >= 6  && theScore < 8) {count6to8 ++;
      returnTally.valuesByItem.put (inLabels.get(i), theScore);
    }
  if (theScore >= 8  && theScore < 10) {count8to10 ++;
      returnTally.valuesByItem.put (inLabels.get(i), theScore);
    }
  if (theScore >= 10) {countAtLeast10 ++;
      returnTally.valuesByItem.put (inLabels.get(i), theScore);
    }
    
  // These checks are independent of the range checks, so -100 is counted both in countUnder2 and
  // here; NaN passes no test and is counted nowhere.
  if (theScore == -100) {countNegative100 ++;
      returnTally.valuesByItem.put (inLabels.get(i), theScore);
    }
  if (theScore == -200) {countNegative200 ++;
      returnTally.valuesByItem.put (inLabels.get(i), theScore);
    }
    
} // for

  returnTally.countUnder2 = countUnder2;
  returnTally.count2To4 = count2to4;
  returnTally.count4To6 = count4to6;
  returnTally.count6To8 = count6to8;
  returnTally.count8To10 = count8to10;
  returnTally.countAtLeast10 = countAtLeast10;
  returnTally.countNegative100 = countNegative100;
  returnTally.countNegative200 = countNegative200;
return (returnTally);
} // end static tallyScores

   
} // end ScoreTally
