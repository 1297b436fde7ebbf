/*
 * Base line appearance: a fixed dark blue colour, weight 1.25 and an integer style that only
 * setStyle changes; SeriesStyle builds on it.
 */
package unnamed;

import java.awt.Color;

public class BaseGraphic
{
  private Color color;

  private int style;

  private double weight;

  public BaseGraphic()
  {

    color = new Color(0, 0, 153);

    weight = 1.25;
    style = 0;
  }

  public final void setStyle(final int nStyle)
  {
    style = nStyle;
  }

  public final Color getColor()
  {
    return color;
  }

  public final int getStyle()
  {
    return style;
  }

  public final double getWeight()
  {
    return weight;
  }
}
