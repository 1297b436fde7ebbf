/*
 * RenderingHints key with private id 3 that accepts only double array values.
 */
package unnamed;

final class DoubleArrayHintKey extends HintKeyBase {

    DoubleArrayHintKey(int range) {
        super(3);
    }

    public final boolean isCompatibleValue(Object value) {
        return value instanceof double[];
    }

}
