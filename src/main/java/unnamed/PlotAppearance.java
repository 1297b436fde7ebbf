/*
 * Plot background and two alternating colours, all starting as the same light gray. Apart from
 * getColor and getBackgroundColor the getters return 0 or null whatever the fields hold; the class
 * is not final, so subclasses may override them.
 */
package unnamed;

import java.awt.Color;

public class PlotAppearance
{
  private int seriesCount;

  private int firstRow;

  private int firstColumn;

  private Color firstColor;

  private Color secondColor;

  private double minValue;

  private double maxValue;

  private Color backgroundColor;

  public PlotAppearance()
  {
    seriesCount = 0;
    minValue = 0;
    maxValue = 0;

    backgroundColor = new Color(240, 240, 240);
    firstColor = new Color(240, 240, 240);
    secondColor = new Color(240, 240, 240);

    firstRow = 0;
    firstColumn = 0;
  }

  /**
   * Picks firstColor for 0 and secondColor for any other value, such as 1 or -3; with the defaults
   * both give the same gray.
   */
  public Color getColor(final int value)
  {
    return value == 0 ? firstColor : secondColor;
  }

  public int getIndex(final int value)
  {
    if (value == 0)
    {
      return 0;
    }
    return 0;
  }

  public Color getBackgroundColor()
  {
    return backgroundColor;
  }

  public double getMaxValue()
  {
    return 0;
  }

  public double getMinValue()
  {
    return 0;
  }

  public int getRowCount()
  {
    return 0;
  }

  public int getColumnCount()
  {
    return 0;
  }

  public int getSpacing()
  {
    return 0;
  }

  public int getPadding()
  {
    return 0;
  }

  public int getMargin()
  {
    return 0;
  }

  public ChartImage getLegendStyle()
  {
    return null;
  }

  public ChartImage getAxisStyle()
  {
    return null;
  }
}
