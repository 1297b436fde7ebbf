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

  private final ChartBase owner;

  SpeechBubble shape;

  private LabelRenderer(final ChartBase owner)
  {
    this.owner = owner;
    shape = new SpeechBubble();
  }

  /**
   * Nothing is drawn while label is null. Font and colours are read from the owner's area on each
   * draw.
   */
  public final void draw(final Graphics2D g)
  {

    if (label != null)
    {

      shape.setFont(owner.area.getFont());
      shape.ensureMetrics(g);
      shape.drawBubble(g, label, labelX, labelY, labelWidth,
          labelHeight, owner.area.getForeground(), owner.area
              .getBackground(), angle);
    }
  }

  LabelRenderer(final ChartBase owner, final byte tag)
  {
    this(owner);
  }

}
