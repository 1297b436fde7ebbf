/*
 * Public per-point flag arrays, all null after construction.
 */
package unnamed;

final class PointFlags
{
  public boolean nanFlags[] = null;

  public int indices[] = null;

  public boolean validFlags[] = null;

  private PointFlags(final AbstractBarPlot parent)
  {}

  /**
   * Writes one flag per value, e.g. {1.0, NaN} gives {false, true}; nanFlags must already exist
   * and be at least as long as yPositions.
   */
  public final void markNaN(final double[] yPositions)
  {
    for (int i = 0; i < yPositions.length; i++)
    {
      if (Double.isNaN(yPositions[i]))
      {

        nanFlags[i] = true;
      }
      else
      {
        nanFlags[i] = false;
      }
    }
  }

  PointFlags(final AbstractBarPlot parent, final byte tag)
  {
    this(parent);
  }

}
