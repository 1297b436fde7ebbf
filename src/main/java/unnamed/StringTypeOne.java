/*
 * Passes 1 to HintKeyBase regardless of its argument and accepts only String values.
 */
package unnamed;

final class StringTypeOne extends HintKeyBase
{
  StringTypeOne(int type)
  {
    super(1);
  }

  public final boolean isCompatibleValue(Object value) {
    return value instanceof String;
  }
}
