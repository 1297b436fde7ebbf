/*
 * Takes a ChartArea parent that it ignores and holds no state.
 */
package unnamed;

public final class ModelObserver
{
  public ModelObserver(final ChartArea parent)
  {}
}
