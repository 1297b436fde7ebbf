/*
 * Holds a position, a value and text, plus highlighted and locked flags that start false and that
 * highlight() and lock() only ever set to true.
 */
package unnamed;

final
class Annotation
{
	int position;
	int value;
	java.lang.String text;
    boolean highlighted = false;
    boolean locked = false;
    public Annotation(TimeAxisLabels parser, int pos, int val, String s )
    {
        this.value = val;
        this.position = pos;
        this.text = s;
    } // Annotation()

    public final
    void highlight()
    {
        this.highlighted = true;
    }
    public final
    void lock()
    {
        this.locked = true;
    }
} // class Annotation
