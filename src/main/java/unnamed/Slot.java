/*
 * Holds only the slot index given to its constructor.
 */
package unnamed;

final
class Slot
{
    int index;
    public Slot(TimeAxisLabels parser, int slotIx )
    {
        this.index = slotIx;
    } // Slot()
} // class Slot
