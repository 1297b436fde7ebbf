/*
 * Holds an item vector, a scale starting at 1 and an index starting at 0.
 */
package unnamed;

final
class Bin
{
    java.util.Vector items = new java.util.Vector();
    int scale = 1;
    int index = 0;
    public Bin(TimeAxisLabels parser, int binIx )
    {
    } // Bin()
} // class Bin
