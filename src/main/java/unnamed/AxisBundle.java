/*
 * Groups a new tick builder, range, label painter and grid for one axis, which starts disabled.
 */
package unnamed;

public final
class AxisBundle
{
    public TickBuilder tickBuilder = new TickBuilder();
    public AxisRange2 range = new AxisRange2();
    public AxisLabelPainter painter = new AxisLabelPainter();
    public Grid grid = new Grid();

    public boolean enabled = false;

    public AxisBundle()
    {
    }
}
