/*
 * Describes a button or legend style, but every getter returns null or 0, so callers must handle
 * null colours, labels, titles and text and zero counts; ChartImage and LayoutResult hand out this
 * type.
 */
package unnamed;

import java.awt.Color;

public class ButtonSpec
{
  public String[] getLabels()
  {
    return null;
  }

  public Color getPrimaryColor()
  {
    return null;
  }

  public Color getSecondaryColor()
  {
    return null;
  }

  public Color getBackground()
  {
    return null;
  }

  public int getStrokeWidth()
  {
    return 0;
  }

  public Color getBorderColor()
  {
    return null;
  }

  public int getDashCount()
  {
    return 0;
  }

  public int getGapCount()
  {
    return 0;
  }

  public String getTitle()
  {
    return null;
  }

  public TextLabel2 getLegendText()
  {
    return null;
  }

  public Color getHighlightColor()
  {
    return null;
  }

  public Color getFillColor()
  {
    return null;
  }
}
