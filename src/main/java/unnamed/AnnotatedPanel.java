/*
 * Holds a chart component's setup: a ChartArea model, a Legend layout, margins, colors, a fixed
 * size, and three TextLabel instances for the title, subtitle and footer. The size getters and
 * getBackground answer from the panel's own fields rather than from Component state, so
 * setDimensions, setWidth and setHeight are how the size that AWT layout sees is changed. Each
 * label keeps a reference to this panel and reads its width field and margins when it positions
 * text, so size and margin changes move the labels.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.RenderingHints;
import java.util.Locale;

/**
 * A component which holds a chart model and its layout, margins,
 * colors, a fixed size, and title, subtitle and footer labels.
*/
public class AnnotatedPanel extends Component
{
  /**
   * Antialiasing is set off here; the hints object is returned by reference, so callers can change
   * it in place.
   */
  private RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
							     RenderingHints.VALUE_ANTIALIAS_OFF);

  private boolean ready = false; 

 public LayoutResult getLayoutResult() {
    return layout.getModel();
   }

  /**
   * Rendering hints of this panel; antialiasing is off by default.
   */
  public final RenderingHints getRenderingHints() {return renderingHints;}

  /**
   * Returns a constant false and does not consult renderingHints.
   */
  public final boolean isAntialiased() {
      return false;
  }
   

  // instance fields
  protected ChartArea model = new ChartArea(); // internals of the chart

   private Legend layout;

  protected Locale locale;				                  // locale

  private int bottomMargin;				          // margins
  private int topMargin;
  private int leftMargin;
  protected int defaultMargin;
  private int rightMargin;

  private boolean showTitle;				    // elements
  private boolean showSubtitle;
  private boolean showFooter;
  private boolean showLegend;

  private Color background;			          // background
  private Color textColor;				    // text color

	protected int width;				        // dimensions
  private int height;

  private Font titleFont;
  private TextLabel titleLabel;
  private Font subtitleFont;
  private TextLabel subtitleLabel;
  private Font footerFont;
  private TextLabel footerLabel;


  /**
   * Build a default <code>AnnotatedPanel</code> with default margins,
   * colors, size and label fonts, and no labels shown.
   */
  public AnnotatedPanel () {
    super();
    // The observer is built around the model, and no reference to it is kept here.
    new ModelObserver (model);
     layout = new Legend();
     locale = Locale.getDefault();
     bottomMargin = 20;
     topMargin = 20;
     leftMargin = 10;
    defaultMargin = 10;
    // Copies defaultMargin's value at construction; later changes to defaultMargin do not move the
    // right margin.
    rightMargin = defaultMargin;
    showTitle = false;      
    showSubtitle = false;      
    showFooter = false;      
    showLegend = false;
    background = new Color(200,200,240);
    textColor = Color.black;
    width = 200;
    height = 100;

    // alignment 4: centered between the margins; 0: left
    titleFont =  new Font("sansserif", Font.BOLD, 14);
    // Each font is created before its label so the label receives it; the last two arguments scale
    // the label's height and place its baseline, e.g. a 17-pixel font height gives a title 30
    // pixels tall with its baseline 22 pixels below the label's top.
    titleLabel = new TextLabel(this,"",4,titleFont,1.8,1.3);

    subtitleFont =  new Font("sansserif", Font.PLAIN, 11);
    subtitleLabel = new TextLabel(this,"",4,subtitleFont,1.5,.5);

    footerFont =  new Font("sansserif", Font.PLAIN, 10);
    footerLabel = new TextLabel(this,"",0,footerFont,1,1);

  }

  // for title-like labels
  public final TextLabel getTitleLabel() {  return titleLabel; }
  public final TextLabel getFooterLabel() {  return footerLabel; }
  public final TextLabel getSubtitleLabel() {  return subtitleLabel; }
  public int getHeight() {return height;}
  public int getWidth() {return width;}
  /**
   * Only the fields change: no Component resize or repaint is triggered, and the values are not
   * range-checked.
   */
  protected final void setDimensions (int inWidth, int inHeight) {
    width = inWidth;
    height = inHeight;
  }
  protected final void setWidth (int inWidth)  { width = inWidth; }
  protected final void setHeight (int inHeight)  { height = inHeight; }

  /**
   * A new Dimension is built on each call, so callers cannot alter the stored size through the
   * result.
   */
  public Dimension getSize() {return new Dimension(width,height);}
  public Dimension getPreferredSize() {return new Dimension(width,height);}
  public Dimension getMinimumSize() {return new Dimension(width,height);}
  public final Color getTextColor() {return textColor;}

  public Color getBackground() { return background; }
  public void setBackground(Color color) { background = color; }

  /**
   * A convenience method to allow just one color to affect all of
   * the text.
   */
  public final void setLabelColor( Color color ) {
    // Each label keeps this color in its own field and applies it in drawText.
    titleLabel.setForeground( color );
    subtitleLabel.setForeground( color );
    footerLabel.setForeground( color );
  }

  protected final boolean isTitleShown() { return showTitle; }
  protected final boolean isSubtitleShown() { return showSubtitle; }
  protected final boolean isFooterShown() { return showFooter; }
  protected final boolean isLegendShown() { return showLegend; }

  /**
   * Negative values are ignored and the current margin is kept, e.g. setLeftMargin(-5) leaves 10
   * after construction; the other three setters follow the same rule.
   */
  protected final void setLeftMargin(int x) {
    if ( x >= 0 ) leftMargin = x;
  }

  protected final void setRightMargin(int x) {
    if ( x >= 0 ) rightMargin = x;
  }

  protected final void setTopMargin(int y) {
    if ( y >= 0 ) topMargin = y;
  }

  protected final void setBottomMargin(int y) {
    if ( y >= 0 ) bottomMargin = y;
  }

  public final int getLeftMargin() { return leftMargin; }
  public final int getRightMargin() { return rightMargin; }
  public final int getTopMargin() { return topMargin; }
  public final int getBottomMargin() { return bottomMargin; }

 }   // end AnnotatedPanel
