package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A class which draws a speech-bubble-like text box with a tail pointing
 * at a given point. After setting the font, you can draw the speech
 * bubble with a Graphics context. You can find out the bounding box for
 * the bubble by using getBubbleWidth and getBubbleHeight. The style
 * (0 to 4) chooses where the bubble will appear relative to its anchor.
*/
 public final class SpeechBubble {

   private int horizontalPadding = 5;
	private int verticalPadding = 1;
	private FontMetrics metrics;
	private Font font = new Font("Times",Font.BOLD,11);
	private boolean metricsReady = false;
 	private int lineHeight = 0;
	private int ascent = 0;
	private Vector lines = new Vector();
	private int maxLineLength = 20;

  public final void setFont(Font font) {
    this.font = font;
    metricsReady = false;
  }

  public final void ensureMetrics(Graphics g) {
    if (metricsReady) return;
    metrics = g.getFontMetrics(font);
    metricsReady = true;
  }

  public final int getBubbleWidth() {
    int returnValue = 0;
	 int lineWidth = 0;
	 String thisLine;

    for (int i=0; i < lines.size(); i++) {
     thisLine = (String)lines.elementAt(i);
     // The metrics must already be set by ensureMetrics; otherwise this throws
     // NullPointerException.
     if ((lineWidth = metrics.stringWidth(thisLine)) > returnValue) {
	  returnValue = lineWidth;
	  }
  }
  // Padding is added on both sides, so the width is the longest line plus 10 by default.
  return returnValue + 2*horizontalPadding;
  }

  public final int getBubbleHeight() {
    int result = metrics.getHeight();
    int thisAscent = metrics.getAscent();

    // Lines after the first advance only by the ascent, so for three lines of height 14 and ascent
    // 11, the height is 14 + 2*11 + 2 = 38.
    return result + (lines.size() - 1) * thisAscent + 2 * verticalPadding;
  }


  /**
   * A utility to return a short flag based upon spatial location
   * versus a centerpoint.
   *
   * @param centerHeight is where there is a horizontal dividing point.
   * @param charHeight is the height of an item whose position is being characterized
   * @return 0 if the first argument is less than the second, else 2.
  */
  private static short leftEdgeCode(int centerHeight, int charHeight)
  {
  short result = (centerHeight < charHeight) ? (short)0 : (short)2;
  return result;
 }

  /**
   * @return 0 if the first argument is at least the second, else 2.
   */
  private static short rightEdgeCode(int centerHeight, int charHeight)
  {
  // Returns 0 or 2 as a flag for which side of the dividing point the item lies on.
  short result = (centerHeight >= charHeight) ? (short)0 : (short)2;
  return result;
 }

  public final int getLeftEdge(String str, int pL, int alignment) {
    // The text is wrapped only when no lines exist yet, so a different str is ignored after the
    // first wrap.
    if (lines.size() <= 0) {wrapText(str);}
	 int bubbleWidth = getBubbleWidth(); 
    switch (alignment) {
	case 0:
	case 3:
	    return (pL - bubbleWidth);
	case 1:
	case 4:
	    return (pL);
	case 2:
	    return (pL);   // same for now
	default:
	    return (pL);  }
} // end getLeftEdge

  public final int getRightEdge(String str, int pL, int alignment) {
    if (lines.size() <= 0) {wrapText(str);}
	 int bubbleWidth = getBubbleWidth(); 
    switch (alignment) {
	case 0:
	case 3:
	    return (pL);
	case 1:
	case 4:
	    return (pL + bubbleWidth);
	case 2:
	    return (pL + bubbleWidth);   // same for now
	default:
	    return (pL + bubbleWidth);  }
} // end getRightEdge

  public final int getTopEdge(String str, int pX, int pY, int pL, int pU)
  {
    if (lines.size() <= 0) {wrapText(str);}
    int bubbleHeight = getBubbleHeight(); 
    // If the tail point pY is at least pU, the bubble ends at pU; otherwise it extends down from
    // pU.
    switch (leftEdgeCode(pY, pU)) {
	case 0:
	    return (pU);
	case 2:
	    return (pU - bubbleHeight);
	default:
	    return (pU);  }
} // end getTopEdge

  public final int getBottomEdge(String str, int pX, int pY, int pL, int pU)
  {
    if (lines.size() <= 0) {wrapText(str);}
    int bubbleHeight = getBubbleHeight(); 
    switch (leftEdgeCode(pY, pU)) {
	case 0:
	    return (pU + bubbleHeight);
	case 2:
	    return (pU);
	default:
	    return (pU);  }
} // end getBottomEdge

  private void wrapText (String inString) {
      lines.removeAllElements();

  	// Text of up to 20 characters stays on one line, with no splitting.
  	if (inString.length() <= maxLineLength) {
	 lines.addElement(inString);
	 return;
	 }	
				// lines are too long, will need to parse out
	 int lineStart = 0;
	  int wordStart= 0;
    int maxLine = 0 ;
	while (maxLine < inString.length()) {
		while (true) {
	    // The rest of the text after lineStart becomes the last line once no space remains.
	    if (inString.indexOf(" ",wordStart) == -1) {
			lines.addElement(inString.substring(lineStart));
			return;
			}
			// check whether space before max allowable line length
        if (inString.indexOf(" ",wordStart) >= maxLine + maxLineLength) {
			lines.addElement(inString.substring(lineStart,wordStart));
			lineStart = wordStart;
 		// The limit moves by a fixed 20 characters from the last limit, not from the actual break
 		// point.
 		maxLine += maxLineLength;
			break;  // inner
			}
		 wordStart = inString.indexOf(" ",wordStart);  // moving word at a time
		wordStart++;  // move off of space
		}  // inner while

	} // outer while
} // end wrapText


  private void drawLines(Graphics g, int left, int baseline)
  {
    // The first baseline is moved by half the leading, less 1.
    int thisBaseline = baseline + ((lineHeight - ascent) / 2 - 1);
    String thisLine;

    for (int i=0; i< lines.size(); i++) {
      thisLine = (String)lines.elementAt(i);

      g.drawString(thisLine, left, thisBaseline);
      // Lines step by the ascent, matching getBubbleHeight.
      thisBaseline += ascent;
    }
  }

  private int computeTailOffset (String str, int pX, int pL, int pU, int alignment) {
    int tailOffset = 0;

	int bubbleWidth = getBubbleWidth();  // gives width
	int paddedLeftEdge = getLeftEdge(str, pL, alignment);
	int paddedRightEdge = getRightEdge(str, pL, alignment);

	// Tail offsets keep a 10-pixel inset from each edge of the bubble.
	if (pX > paddedLeftEdge + 10 && pX < paddedRightEdge - 10) { // good to place, leave tail alone
	    switch (alignment) {
		case 0:
		case 3:
		    return (pX - paddedRightEdge);
		case 1:
		case 4:
		    return (pX - paddedLeftEdge);
		case 2:
		    return (bubbleWidth/2);
		default:
		    return (0);  }
		}
	else {
		if (pX >= paddedRightEdge - 10) {				// way outside of the previous option
			// For example, a width of 100 gives an offset of 80, which leaves one 10-pixel inset
			// and one 10-pixel tail base.
			int tailAdjustment = bubbleWidth - 10 - 10;	// allow us to take it back in a bit
			if (alignment == 1) {return(tailAdjustment);}
			else {return (-10);}
			}
		if (pX <= paddedLeftEdge + 10) {		// way over to the left
			if (alignment == 1) {return (10);}
			else {return ( -bubbleWidth + 20);}  }// this might overshoot
		}
	return tailOffset;
  } // end computeTailOffset

	public static int getTailInset (int alignment) {
		switch (alignment) {
		    case 0:
		    case 3:
		        return (-10);
		    case 1:
		    case 4:
		        return (10);
		    case 2:
		        return (10);
		default:
			 return (10);  
		 }
	 }  //  end getTailInset

  /**
   * Measures the font and wraps the text into lines, without drawing.
  */
  public final void layoutText (Graphics g, String str) {

    ensureMetrics(g);
    ascent = metrics.getAscent();
    lineHeight = metrics.getHeight();
    wrapText (str);
  }


/**
 * Draws the bubble with the wrapped text. The bubble is anchored at
 * (pL, pU) and its tail points at (pX, pY). Styles 0 and 3 place the
 * bubble to the left of the anchor, 1 and 4 to the right, and 2 centers
 * it; styles 3 and 4 put the tail on the side of the bubble.
*/
  public final void drawBubble(Graphics g, String str, int pX, int pY, int pL, int pU,
	  Color borderColor, Color fillColor, short style) {

     ensureMetrics(g);
     ascent = metrics.getAscent();
     lineHeight = metrics.getHeight();

    // The text is wrapped again on every draw, which replaces any earlier lines.
    wrapText (str);
	int bubbleWidth = getBubbleWidth();
    int bubbleHeight = getBubbleHeight();
	int xTopLeft = pL, yTopLeft = pU;

// switch for control points:

    if (style == 3 || style == 4) { yTopLeft = pU - bubbleHeight; }
	else {

    switch (leftEdgeCode(pY, pU)) {
    case 0:  
	    yTopLeft = pU;
	    break;
    case 2:  
	    yTopLeft = pU - bubbleHeight;
	    break;
	    }
   }
   
	int slopeX = 0, slopeY = 0;
    switch (style) {
	case 0:
	case 3:
  	    xTopLeft = pL - bubbleWidth;	
		slopeX = - bubbleWidth;
    	break; 
	case 1:
	case 4:
  	    xTopLeft = pL;	
		slopeX = bubbleWidth;
    	break; 
	case 2:
  	    // Style 2 leaves slopeX at 0, and its polygon uses centerX instead.
  	    xTopLeft = pL - bubbleWidth/2;	
    	break; 
	}  // end switch for xTopLeft

//     builds the q polygon

	int[] qXPoints = new int[8];
	int[] qYPoints = new int[8];

	int startTailOffset = computeTailOffset(str, pX, pL, pU, style);
	int endTailOffset = getTailInset (style);

    switch (leftEdgeCode(pY, pU)) {
	case 0:
	   	slopeY = bubbleHeight;
    	break; 
	case 2:
 	    slopeY = - bubbleHeight;
    	break; 
	}  // end switch for slopeY

    switch (style) {
	case 0:
	case 1:
		qXPoints[0] = pL;
		qYPoints[0] = pU;

		qXPoints[1] = pL + startTailOffset;
		qYPoints[1] = pU;

		qXPoints[2] = pX;
		qYPoints[2] = pY;

		qXPoints[3] = pL + startTailOffset + endTailOffset;
		qYPoints[3] = pU;

		qXPoints[4] = pL + slopeX;
		qYPoints[4] = pU;

		qXPoints[5] = pL + slopeX;
		qYPoints[5] = pU + slopeY;

		qXPoints[6] = pL;
		qYPoints[6] = pU + slopeY;

		qXPoints[7] = pL;
		qYPoints[7] = pU;
    	break; 
	case 2: {
		// centerX comes from pL, not xTopLeft, so this half of the polygon starts at the anchor.
		int centerX = pL + bubbleWidth/2;
		qXPoints[0] = xTopLeft;
		qYPoints[0] = pU;

		qXPoints[1] = xTopLeft + bubbleWidth/2 - 3;
		qYPoints[1] = pU;

		qXPoints[2] = pX;
		qYPoints[2] = pY;

		qXPoints[3] = xTopLeft + bubbleWidth/2 + 3;
		qYPoints[3] = pU;

		qXPoints[4] = centerX;
		qYPoints[4] = pU;

		qXPoints[5] = centerX;
		qYPoints[5] = pU + slopeY;

		qXPoints[6] = xTopLeft;
		qYPoints[6] = pU + slopeY;

		qXPoints[7] = xTopLeft;
		qYPoints[7] = pU;
    	break;
		} 
	case 3:
	case 4:
      // tail on the side of the bubble
      qXPoints[0] = pL;
      qYPoints[0] = pU;
		    
      qXPoints[1] = pL + slopeX;
      qYPoints[1] = pU;
		    
      qXPoints[2] = pL + slopeX;
      qYPoints[2] = pU - bubbleHeight;
		    
      qXPoints[3] = pL;
      qYPoints[3] = pU - bubbleHeight;
		    
      qXPoints[4] = pL;
      qYPoints[4] = pU - bubbleHeight/2 - 3;
		    
      qXPoints[5] = pX;
      qYPoints[5] = pY;
		    
      qXPoints[6] = pL;
      qYPoints[6] = pU - bubbleHeight/2 + 3;
		    
      qXPoints[7] = pL;
      qYPoints[7] = pU;

    break;
	} // end switch for q tail

	g.setColor (fillColor);
    // The last point repeats the first, so the polyline below closes the outline.
    g.fillPolygon(qXPoints, qYPoints, 8); 

	g.setColor (borderColor);
    g.drawPolyline(qXPoints, qYPoints, 8); 

    // draw the text
    g.setFont(font);
    g.setColor (borderColor);


// the first baseline is one ascent below the top padding
	int baselineOffset = ascent;

    // The text always starts from yTopLeft, for bubbles both above and below the anchor.
    drawLines(g, xTopLeft+ horizontalPadding, yTopLeft + verticalPadding + baselineOffset);
} // end drawBubble
 } // end SpeechBubble
