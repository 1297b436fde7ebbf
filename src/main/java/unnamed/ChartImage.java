/*
 * Image settings with two ButtonSpec styles, a BufferedImage and an alpha of 1; only getAlpha
 * reads its field, and the other getters return null.
 */
package unnamed;

import java.awt.image.BufferedImage;

public final class ChartImage
{
  private ButtonSpec legend;

  private BufferedImage image;

  private ButtonSpec background;

  private int alpha;

  public ChartImage()
  {
    legend = null;
    image = null;
    background = null;

    alpha = 1;
  }

  public final int getAlpha()
  {
    return alpha;
  }

  public final ButtonSpec getLegend()
  {
    return null;
  }

  public final ButtonSpec getBackgroundStyle()
  {
    return null;
  }

  public final BufferedImage getImage()
  {
    return null;
  }
}
