/*
 * Draws one line of text for an AnnotatedPanel owner, placed by an alignment code and the owner's
 * width and margins. Font metrics are fetched lazily: setFont marks them stale, prepareMetrics
 * fetches them once from a Graphics2D, and updateLayout then derives height, ascent, text width
 * and the width of "#". drawText calls prepareMetrics first, so the height and text width keep
 * their initial or last values until the first draw.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * A component which displays one line of text.  The alignment is 0 (left,
 * indented by the width of "#"), 1 (centered in the owner), 2 (right) or
 * 4 (centered between the owner's left and right margins).
 */

 public final class TextLabel extends Component {

  private int height;
  private String text;
  private boolean autoSize;
  private Font font;
  private int textWidth;
  private int ascent;
  private int hashWidth;
  private double heightScale;
  private double baselineRatio;
  private int alignment;
  Color color;
  private boolean metricsReady;
  private FontMetrics metrics;
  private final AnnotatedPanel owner;

  public final int getHeight() { return height; }
  private void setHeight(int newHeight) {height = newHeight;}

  // shadow for computation purposes
  public final void setForeground( Color c ) { color = c; }

  /**
   * Field defaults are set before the parameters are applied; an alignment other than 0, 1, 2 or
   * 4, such as 3, makes setAlignment throw IllegalArgumentException.
   */
  protected TextLabel (final AnnotatedPanel owner, 
                       String str, 
                       int alignment,
                       Font font,
                       double prescale,
                       double baseRatio) {
    super();
    this.owner = owner;
    height = 0;
    text = "";
    autoSize = false;
    this.font = new Font("sansserif",Font.PLAIN,10);
    ascent = 1;
    hashWidth = 0;
    heightScale = 1.0;
    baselineRatio = 0.5;
    this.alignment = 0;
		color = Color.black;
    metricsReady = false;
    this.text = str;
    setAlignment(alignment);
    heightScale = prescale;
    baselineRatio = baseRatio;
    // setFont runs last and leaves the metrics stale; while metrics is null, updateLayout changes
    // nothing.
    setFont(font);    
  }

  public final int getAlignment() { return alignment; }


  private synchronized void setAlignment (int newValue) {
    switch(newValue) {
      case 0:
	case 1:
	case 2:
	case 4:
		alignment = newValue;
		break;
	default:
		throw new IllegalArgumentException ("improper alignment: " + newValue);
    }
  }

  public final void prepareMetrics(final Graphics2D g2) {
    if (metricsReady) return;
    metrics = g2.getFontMetrics(font);
    metricsReady = true;
    updateLayout();
  }

  public final int getTextPresence() {
	if ("".equals(text)) {return 0;}
	else {return 1;}
  }

  public final FontMetrics getMetrics() { return metrics; }

  public final void setFont (Font newFont) {
      font = newFont;
      metricsReady = false;
      updateLayout();
  }
  public final Font getFont() { return font; }

  /**
   * getHeight here is the label's computed text height rather than Component's, so the new size
   * takes the label's own height.
   */
  public final void setWidth(final int newWidth) {
      super.setSize(newWidth,getHeight());
  }

  public final String getText() { return text; }
  public final void setText(String text) {
    if ( text == null ) return;
    this.text = text;
    updateLayout();
  }

  public final int getTextWidth() {
	if (metrics != null) {textWidth = metrics.stringWidth(text);}
	return (textWidth);
  }

	private void updateLayout() {
		if ( metrics != null ) {
			final int heightAttempt = metrics.getHeight();
			ascent = metrics.getAscent();
			textWidth = metrics.stringWidth(text);
			hashWidth = metrics.stringWidth("#");
			// Height is the font height scaled and truncated, e.g. 17 * 1.8 = 30.6 gives 30.
			setHeight((int)(heightAttempt*heightScale));		
		}
	}
	

  private int computeXOffset (int alignment, int textWidth) {
    int xOffset=0;

    switch (alignment) {
      case 0: // left
	  xOffset = super.getX() + hashWidth;
	  break;

      case 1: // centered in the owner
			xOffset = super.getX() + owner.width/2 - textWidth/2;
			if (xOffset < super.getX()) {xOffset = super.getX();}
	  break;

      case 2: // right
			xOffset = super.getX() + (owner.width - textWidth);
			if (xOffset < super.getX()) {xOffset = super.getX();}
	  break;

      case 4: // centered between the margins
	  // Example: owner width 200, margins 10 and 10, text width 60 and x 0 give 0 + 10 + 180/2 -
	  // 30 = 70; a result left of x is clamped to x, as in cases 1 and 2.
	  xOffset = super.getX()  + owner.getLeftMargin() + 
				(owner.width - owner.getLeftMargin() - owner.getRightMargin())/2 - textWidth/2; 
				// start of chart and half, less label width
	  if (xOffset < super.getX()) {
	    xOffset = super.getX();
	  }
	  break;
    }  // end switch
    return (xOffset);
  } // end computeXOffset

  public final void drawText(final Graphics2D g2) {
      prepareMetrics(g2);

      g2.setFont(font);
      final int stringHeight = metrics.getHeight();
     
      g2.setColor (color);
     
      // baselineRatio is a fraction of the font height, e.g. 1.3 * 17 = 22.1 truncates to a
      // baseline 22 pixels below y.
      final int yBaseline = super.getY() + (int)(baselineRatio*stringHeight);

      updateLayout();
      textWidth = metrics.stringWidth(text);

      // Empty text has width 0 and is not drawn.
      if (textWidth > 0) { // prevent trying to draw nothing
      int xOffset = computeXOffset (alignment, textWidth); // helped by textwidth
      g2.drawString(text, xOffset, yBaseline);
      }
  
    } // end drawText
	 
} // end TextLabel
