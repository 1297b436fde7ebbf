/*
 * Holds a date tick generator, counts, items and a dirty flag. allocateRows(n) makes n empty int
 * rows and allocatePairs() makes two, each replacing any earlier array.
 */
package unnamed;

public final
class PlotState
{
    public DateTickGenerator generator = null;
    public int[] counts;
    public java.util.Vector items;
    public boolean dirty = false;
    private int[][] rows;
    private int [][] pairs;

    public PlotState()
    {
    } // PlotState()

    public final
    void allocateRows( int n )
    {
        rows = new int[n][0];
    } // allocateRows()

    public final
    void allocatePairs( )
    {
        pairs = new int[2][0];
    } // allocatePairs()
} // class PlotState
