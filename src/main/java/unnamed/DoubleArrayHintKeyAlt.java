/*
 * RenderingHints key with private id 4 that, like the id 3 key, accepts only double arrays.
 */
package unnamed;

final class DoubleArrayHintKeyAlt extends HintKeyBase {

    DoubleArrayHintKeyAlt(int range) {
        super(4);
    }

    public final boolean isCompatibleValue(Object value) {
        return value instanceof double[];
    }

}
