/*
 * Holds font metrics and a public tooltip FontInfo; the constructor ignores its parent.
 */
package unnamed;

import java.awt.FontMetrics;

public final class ChartText
{
  FontMetrics fontMetrics;

  public FontInfo tooltip = new FontInfo();

  protected ChartText(final AbstractBarPlot parent)
  {}
}
