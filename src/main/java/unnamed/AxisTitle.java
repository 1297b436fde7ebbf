/*
 * Pairs a primary and a secondary NoteStyle with their font metrics and a spacing, all public
 * fields; the metrics start null.
 */
package unnamed;

import java.awt.FontMetrics;

public final class AxisTitle
{
  public NoteStyle primaryText;

  public int spacing = 0;

  public FontMetrics primaryMetrics;

  public NoteStyle secondaryText;

  public FontMetrics secondaryMetrics;

  public AxisTitle()
  {
    primaryText = new NoteStyle();
    secondaryText = new NoteStyle();
  }
}
