/*
 * Abstract RenderingHints.Key base that hands its int to the key as its private id.
 */
package unnamed;

import java.awt.RenderingHints;

public abstract class HintKeyBase extends RenderingHints.Key {

    HintKeyBase(int p1) {
        super(p1);
    }
}
