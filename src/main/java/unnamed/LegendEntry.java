/*
 * Holds one legend entry, whose fields Legend reads and writes directly. New entries start shown
 * with symbol type -1, which paintLegend draws as a filled swatch.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;

public final class LegendEntry
{
  String label; String truncatedLabel;
  Color color;
  Color highlightColor;
  int symbolType;
  Color lineColor;
  BasicStroke stroke;
  String description;
  boolean shown;

  public LegendEntry(Legend legend, String label, Color color)
  {
    this.color = null;
    this.highlightColor = null;
    this.shown = true;

    this.description = null;

    this.label = label;
    this.color = color;
    this.symbolType = -1;
  }
}
