/*
 * Title colours and font: black on white, bold sans-serif 11, fixed at construction with no
 * setters.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public final class TitleStyle
{

  private Font font;

  private Color foreground;

  private Color background;

  public TitleStyle()
  {
    font = new Font("sansserif", Font.BOLD, 11);
    foreground = Color.black;
    background = Color.white;

  }

  public final Color getForeground()
  {
    return foreground;
  }

  public final Color getBackground()
  {
    return background;
  }

  public final Font getFont()
  {
    return font;
  }
}
