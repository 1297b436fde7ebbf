/*
 * RenderingHints key with private id 2 that accepts only String values.
 */
package unnamed;

final class StringHintKey extends HintKeyBase {

    StringHintKey(int range) {
        super(2);
    }

    public final boolean isCompatibleValue(Object value) {
        return value instanceof String;
    }

}
