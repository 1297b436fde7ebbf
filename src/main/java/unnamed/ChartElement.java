package unnamed;

import java.awt.Color;

/**
 * Base of the recorded text commands; holds the colour the text was drawn in.
 */
public class ChartElement {
  private Color color;

  public final void setColor(final Color c) {
    color = c;
  }
}
