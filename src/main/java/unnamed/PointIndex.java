/*
 * Holds public x and y index arrays, unset after construction; the constructor arguments are
 * ignored.
 */
package unnamed;

final class PointIndex
{

  public int xIndices[];

  public int yIndices[];

  private PointIndex(final AbstractBarPlot parent)
  {}

  PointIndex(final AbstractBarPlot parent, final byte tag)
  {
    this(parent);
  }
}
