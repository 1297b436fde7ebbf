package unnamed;

final
class Slot
{
    int index;
    public Slot( Parser parser, int slotIx )
    {
        this.index = slotIx;
    } // Slot()
} // class Slot
