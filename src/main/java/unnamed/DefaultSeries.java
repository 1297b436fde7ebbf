/*
 * DataSeries subtype built through the package constructor, which ignores both arguments.
 */
package unnamed;

final class DefaultSeries extends DataSeries
{
  private DefaultSeries(final AbstractBarPlot parent)
  {}

  DefaultSeries(final AbstractBarPlot parent, final byte tag)
  {
    this(parent);
  }
}
