/*
 * Walks several DataSeries together in x order, one step per advance call. Each step finds the
 * smallest current x among series not yet used up, takes every series at that x, moves their
 * cursors on by one, and splits them into a public group with non-negative y values and a private
 * group with negative ones. The output rises in x when each xPositions array is ascending.
 */
package unnamed;

final class SeriesMerger
{

  private DataSeries[] seriesArray;

  private int count = 0;

  private int cursor[];

  private boolean exhausted[];

  private int[] yValues;

  private int[] tieIndex;

  public int minIndex = -1;

  private int minCursor = -1;

  public int sortedValues[];

  public int sourceIndex[];

  public int pendingCount = 0;

  private int pendingTieCount = 0;

  public SeriesMerger(final AbstractBarPlot parent, final DataSeries[] series)
  {
    seriesArray = series;
    count = series.length;
    cursor = new int[count];
    exhausted = new boolean[count];
    sortedValues = new int[count];
    sourceIndex = new int[count];
    yValues = new int[count];
    tieIndex = new int[count];

    for (int i = 0; i < count; i++)
    {
      cursor[i] = 0;
      exhausted[i] = false;
    }
  }

  public final boolean advance()
  {
    int minX = 100000;

    // Find the minimum x-value among all active series
    for (int i = 0; i < count; i++)
    {
      // A series counts as exhausted once its cursor reaches its array length, and the flag is
      // never cleared.
      if (cursor[i] < seriesArray[i].xPositions.length)
      {
        int x = seriesArray[i].xPositions[cursor[i]];
        if (x < minX)
        {
          minX = x;
        }
      }
      else
      {
        exhausted[i] = true;
      }
    }

    boolean allExhausted = true;
    for (int i = 0; i < count; i++)
    {
      if (!exhausted[i])
      {
        allExhausted = false;
        break;
      }
    }
    if (allExhausted)
    {
      return false;
    }

    // Reset on each step; a series adds at most one entry per step, so arrays sized to the series
    // count suffice.
    pendingCount = 0;
    pendingTieCount = 0;
    minIndex = -1;
    minCursor = -1;

    // Collect all series that share the minimum x-value.

    for (int i = 0; i < count; i++)
    {
      if (!exhausted[i])
      {
        int x = seriesArray[i].xPositions[cursor[i]];
        if (x == minX)
        {
          if (seriesArray[i].yValues[cursor[i]] >= 0.0)
          {
            if (minIndex == -1)
            {
              // minIndex keeps the cursor position, not the series number, of the first
              // non-negative match.
              minIndex = cursor[i];
            }
            sortedValues[pendingCount] = seriesArray[i].xPositions[cursor[i]];
            sourceIndex[pendingCount] = i;
            pendingCount++;
          }
          else
          {
            if (minCursor == -1)
            {
              minCursor = cursor[i];
            }
            yValues[pendingTieCount] = seriesArray[i].xPositions[cursor[i]];
            tieIndex[pendingTieCount] = i;
            pendingTieCount++;
          }
          cursor[i]++;
        }
      }
    }

    // Example: series A with x {1, 3} and B with x {1, 2}, all y non-negative: calls yield x 1
    // from both (pendingCount 2), then 2 from B, then 3 from A, then false.
    return true;
  }
}
