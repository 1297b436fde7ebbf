/*
 * Fixed drawing settings: 2 rows, 1 column, visible, gray; with no setters, every instance reports
 * these same values.
 */
package unnamed;

import java.awt.Color;

public final class DrawStyle
{
  private int rowCount;

  private int columnCount;

  private boolean visible;

  private Color color;

  public DrawStyle()
  {
    rowCount = 2;
    columnCount = 1;

    visible = true;

    color = Color.gray;
  }

  public final boolean isVisible()
  {
    return visible;
  }

  public final Color getColor()
  {
    return color;
  }

  public final int getRowCount()
  {
    return rowCount;
  }

  public final int getColumnCount()
  {
    return columnCount;
  }
}
