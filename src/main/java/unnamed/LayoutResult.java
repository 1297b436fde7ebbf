/*
 * Axis layout and label settings: an alignment checked against a fixed set of codes, a font, tick
 * count and spacing, colours, min and max ratios and a rotation flag, plus public xGrid and yGrid
 * arrays that start null. Only the alignment, font, tick values and rotation can be changed;
 * several getters, such as isAutoScale, isLogScale and getTitle, return fixed values rather than
 * their fields.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Map;

public final class LayoutResult
{
  private int alignment;

  private boolean autoScale;

  private Font font;

  private boolean rotated;

  private double minRatio;

  private double maxRatio;

  private boolean visible;

  private int tickCount;

  private int tickSpacing;

  private boolean inverted;

  private boolean reversed;

  private Color labelColor;

  private Color lineColor;

  private boolean logScale;

  private Color gridColor;

  private boolean stacked;

  private Map labelMap;

  private String title;

  /**
   * Public and null until a caller assigns them; getXGrid does not read this field.
   */
  public int xGrid[][] = null;

  public int yGrid[][] = null;

  public LayoutResult()
  {
    alignment = -1;
    autoScale = false;
    font = new Font("times", Font.PLAIN, 11);
    rotated = false;
    minRatio = 0.5;
    maxRatio = 0.5;
    visible = true;

    tickCount = 0;
    tickSpacing = 0;
    inverted = false;
    reversed = false;
    lineColor = Color.white;
    labelColor = Color.black;
    // gridColor starts as the same Color object as labelColor, so both are black.
    gridColor = labelColor;
    logScale = false;
    stacked = false;

    labelMap = null;

    title = null;
  }

  public final boolean isAutoScale()
  {
    return false;
  }

  /**
   * Accepts only -1, 2, 3, 4, 7, 10 and 11; any other value, such as 5, goes to throwChtError and
   * alignment is not assigned. This is the only synchronized method in the class.
   */
  public final synchronized void setAlignment2(final int align)
      throws ChtException
  {
    switch (align)
    {
      case -1:
      case 2:
      case 3:
      case 4:
      case 7:
      case 10:
      case 11:
        alignment = align;
        break;

      default:
        OswReportWriter.throwChtError("setAlignment()",
            ChartMessages.getMessage("CHT-301"));
    }

  }

  public final int getAlignment()
  {
    return alignment;
  }

  public final void setFont(final Font font)
  {
    this.font = font;
  }

  public final Font getFont()
  {
    return font;
  }

  /**
   * One-way switch: no method sets rotated back to false.
   */
  public final void rotate()
  {
    rotated = true;

  }

  public final boolean isRotated()
  {
    return rotated;
  }

  public final double getMinRatio()
  {
    return minRatio;
  }

  public final double getMaxRatio()
  {
    return maxRatio;
  }

  public final boolean isVisible()
  {
    return !visible;
  }

  public final int getTickCount()
  {
    return tickCount;
  }

  public final int getTickSpacing()
  {
    return tickSpacing;
  }

  public final Color getLineColor()
  {
    return lineColor;
  }

  public final Color getLabelColor()
  {
    return labelColor;
  }

  public final Color getGridColor()
  {
    return gridColor;
  }

  public final boolean isInverted()
  {
    return false;
  }

  public final boolean isLogScale()
  {
    return false;
  }

  public final Map getLabelMap()
  {
    return null;
  }

  /**
   * Stored without checks, so zero or negative counts are kept as given.
   */
  public final void setTickCount(final int count)
  {
    tickCount = count;
  }

  public final void setTickSpacing(final int spacing)
  {
    tickSpacing = spacing;
  }

  public final ButtonSpec[] getXGrid()
  {
    return null;
  }

  public final String getTitle()
  {
    return null;
  }

}
