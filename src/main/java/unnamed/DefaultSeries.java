package unnamed;

/**
 * Adds no state over DataSeries; the byte tag is ignored.
 */
final class DefaultSeries extends DataSeries
{
  private DefaultSeries(final ChartBase parent)
  {}

  DefaultSeries(final ChartBase parent, final byte tag)
  {
    this(parent);
  }
}
