/*
 * Holds an index, display text, vectors of values and labels, and highlighted and locked flags
 * that start false.
 */
package unnamed;

final
class Category
{
    int index;
    java.util.Vector values = new java.util.Vector();
    java.util.Vector labels = new java.util.Vector();
    java.lang.String text = "";
    boolean highlighted = false;
    boolean locked = false;
    public Category(TimeAxisLabels parser, int ix, java.lang.String text)
    {
        this.index = ix;
        this.text = text;
    } // Category()

} // Category
