/*
 * Series line and marker settings on top of BaseGraphic: line width 1 with no setter, and marker
 * size 3 and a black marker colour that can both be set. ChartPanel passes a new instance to
 * applyMarkerStyle for each added series.
 */
package unnamed;

import java.awt.Color;

public final class SeriesStyle extends BaseGraphic
{
  private Color markerColor;

  private int lineWidth;

  private double markerSize;

  public SeriesStyle()
  {

    lineWidth = 1;

    markerSize = 3;

    markerColor = Color.black;

  }

  public final void setMarkerColor(final Color nc)
  {
    markerColor = nc;
  }

  public final void setMarkerSize(final double size)
  {
    markerSize = size;
  }

  public final Color getMarkerColor()
  {
    return markerColor;
  }

  public final double getMarkerSize()
  {
    return markerSize;
  }

  public final int getLineWidth()
  {
    return lineWidth;
  }

}
