/*
 * Shared text appearance for AxisRange and FontInfo: visible, bold sans-serif 11 and black; only
 * the colour has a setter.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public class TextAppearance
{
  private boolean visible;

  private Color color;

  private Font font;

  public TextAppearance()
  {
    super();
    visible = true;
    font = new Font("sansserif", Font.BOLD, 11);
    color = Color.black;
  }

  public final void setColor(final Color nc)
  {
    color = nc;
  }

  public final boolean isVisible()
  {
    return visible;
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
