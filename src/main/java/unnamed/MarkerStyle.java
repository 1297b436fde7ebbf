/*
 * Default marker and grid appearance: black markers with a dark red highlight, line width 0.75, a
 * visible gray grid with spacing -1 and a plain sans-serif font. No setters exist, and
 * getMinValue, isInverted, getDecimals and getAlpha return fixed values; ChartPanel hands a new
 * instance to applySeriesStyle for some new series.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public final class MarkerStyle
{
  private double minValue;

  private int decimals;

  private double lineWidth;

  private Color markerColor;

  private Color highlightColor;

  private Color highlightShade;

  private boolean inverted;

  private Font markerFont;

  private Color gridColor;

  private boolean gridVisible;

  private double gridSpacing;

  public MarkerStyle()
  {
    minValue = 0;
    decimals = 0;
    lineWidth = 0.75;
    markerColor = Color.black;

    highlightColor = new Color(200, 0, 0);
    // The shade is the same Color object as markerColor, so it is black too.
    highlightShade = markerColor;
    inverted = false;

    markerFont = new Font("sansserif", Font.PLAIN, 11);
    gridColor = Color.gray;

    gridVisible = true;
    gridSpacing = -1;

  }

  public final Color getMarkerColor()
  {
    return markerColor;
  }

  public final Color getHighlightColor()
  {
    return highlightColor;
  }

  public final Color getShade()
  {
    return highlightShade;
  }

  public final Color getGridColor()
  {
    return gridColor;
  }

  public final double getMinValue()
  {
    return 0;
  }

  public final double getLineWidth()
  {
    return lineWidth;
  }

  public final double getGridSpacing()
  {
    return gridSpacing;
  }

  public final Font getMarkerFont()
  {
    return markerFont;
  }

  public final boolean isInverted()
  {
    return false;
  }

  public final int getDecimals()
  {
    return 0;
  }

  public final boolean isGridVisible()
  {
    return gridVisible;
  }

  public final double getAlpha()
  {
    return 1;
  }
}
