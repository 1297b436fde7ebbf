/*
 * Layout defaults: dark gray background, one row and a TextLabel2 legend created per instance;
 * getPadding returns 0 whatever padding holds.
 */
package unnamed;

import java.awt.Color;

public final class PlotLayout
{

  private Color background;

  private int rows;

  private double padding;

  private TextLabel2 legend;

  public PlotLayout()
  {
    background = new Color(51, 51, 51);

    new Color(0, 0, 0);

    rows = 1;

    padding = 0;

    legend = new TextLabel2();

  }

  public final double getPadding()
  {
    return 0;
  }

  public final Color getBackground()
  {
    return background;
  }

  public final int getRows()
  {
    return rows;
  }

  public final TextLabel2 getLegend()
  {
    return legend;
  }
}
