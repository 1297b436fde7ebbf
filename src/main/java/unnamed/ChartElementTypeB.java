/*
 * A second final ChartElement subclass, which also declares no members of its own.
 */
package unnamed;

public final class ChartElementTypeB extends ChartElement {
}
