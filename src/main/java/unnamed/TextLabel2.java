/*
 * Label text settings: bold sans-serif 11 in black, with public metrics left null; getText and
 * getAttributes return null whatever the fields hold. PlotLayout creates one per instance as its
 * legend.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Map;

public final class TextLabel2
{

  private Font font;

  private Color color;

  private String text;

  public FontMetrics metrics;

  private Map attributes;

  public TextLabel2()
  {

    font = new Font("sansserif", Font.BOLD, 11);

    color = Color.black;
    text = null;
    metrics = null;
    attributes = null;
  }

  public final Color getColor()
  {
    return color;
  }

  public final Font getFont()
  {
    return font;
  }

  public final String getText()
  {
    return null;
  }

  public final Map getAttributes()
  {
    return null;
  }
}
