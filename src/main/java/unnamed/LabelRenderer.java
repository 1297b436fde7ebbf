package unnamed;

import java.awt.Graphics2D;

// Draws a single text label inside a bubble shape.
final class LabelRenderer
{
  String label;

  short angle = 0;

  int labelY;

  int labelX;

  int labelWidth;

  int labelHeight;

  private final AbstractBarPlot owner;

  SpeechBubble shape;

  private LabelRenderer(final AbstractBarPlot owner)
  {
    this.owner = owner;
    shape = new SpeechBubble();
  }

  /**
   * Nothing is drawn while label is null. Font and colours are read from the owner's legend style
   * on each draw.
   */
  public final void draw(final Graphics2D g)
  {

    if (label != null)
    {

      shape.setFont(owner.legend.getFont());
      shape.ensureMetrics(g);
      shape.drawBubble(g, label, labelX, labelY, labelWidth,
          labelHeight, owner.legend.getForeground(), owner.legend
              .getBackground(), angle);
    }
  }

  LabelRenderer(final AbstractBarPlot owner, final byte tag)
  {
    this(owner);
  }

}
