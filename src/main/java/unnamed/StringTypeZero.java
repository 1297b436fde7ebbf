/*
 * Passes 0 to HintKeyBase regardless of its argument and accepts only String values.
 */
package unnamed;

final class StringTypeZero extends HintKeyBase
{
  StringTypeZero(int type)
  {
    super(0);
  }

  public final boolean isCompatibleValue(Object value) {
    return value instanceof String;
  }
}
