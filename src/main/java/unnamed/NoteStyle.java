/*
 * Note text appearance: empty text, italic sans-serif 11 and black, none of them settable;
 * AxisTitle holds two instances.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public final class NoteStyle
{

  private String text;

  private Font font;

  private Color color;

  public NoteStyle()
  {
    text = "";
    font = new Font("sansserif", Font.ITALIC, 11);
    color = Color.black;
  }

  public final String getText()
  {
    return text;
  }

  public final Color getColor()
  {
    return color;
  }

  public final Font getFont()
  {
    return font;
  }
}
