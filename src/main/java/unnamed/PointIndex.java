package unnamed;

/**
 * Both index arrays are left null by the constructors.
 */
final class PointIndex
{

  public int xIndices[];

  public int yIndices[];

  private PointIndex(final ChartBase parent)
  {}

  PointIndex(final ChartBase parent, final byte tag)
  {
    this(parent);
  }
}
