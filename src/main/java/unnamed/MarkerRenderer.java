/*
 * Draws point markers (circle, square, diamond, triangle, plus, X, and five- or eight-point stars)
 * centred on a pixel, and builds line strokes from a style code. Every marker size derives from
 * markerRadius, scaled by the stroke width the caller passes to drawMarker. drawMarker picks the
 * shape by style number and hands stars to drawStar. getStroke gives the stroke that matches a
 * marker style.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Draws data point markers for charts.
 */
public
final class MarkerRenderer
{
    private BasicStroke strokeThick =
        new BasicStroke( 2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL );
    /**
     * The default from getStroke, and the stroke left on the graphics after a plus marker.
     */
    private BasicStroke strokeThin =
        new BasicStroke( 1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL );
    /**
     * Returned by getStroke for the plus and X styles.
     */
    private BasicStroke strokeMedium =
        new BasicStroke( 1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL );
    /**
     * Field initialisers run before any constructor body, so this is always 1 + (5*2)/2 = 6, even
     * when another stroke is passed in.
     */
    private double markerRadius = 1 +
        ( (5 * strokeThick.getLineWidth()) / 2 );
    /**
     * Close to pi/4, the ratio of a circle's area to the area of its bounding square.
     */
    private double circleAreaFactor = 0.7854;
    /**
     * Side of a square whose area matches the circle marker's: sqrt(36*0.7854) is about 5.32 for a
     * radius of 6.
     */
    private double squareSize = Math.sqrt((markerRadius*markerRadius) * circleAreaFactor);
    /**
     * Uses 1.7 times that area, giving about 6.93 for a radius of 6; the diamond and the triangle
     * each use half of this.
     */
    private double diamondSize =
        Math.sqrt((markerRadius*markerRadius) * circleAreaFactor*1.7);
    public MarkerRenderer ()
	{
	} // MarkerRenderer()
    /**
     * Replaces only the stroke used for the plus marker's bars; every size stays as initialised.
     */
    public
    MarkerRenderer( java.awt.BasicStroke s )
    {
        strokeThick = s;
    } // MarkerRenderer()

    /**
     * Returns the marker radius rounded to whole pixels.
     */
    public
	final int getMarkerSize()
    {
        // This is 6 for any stroke, since it does not scale by the stroke width given to
        // drawMarker.
        return( (int)Math.round( markerRadius ));
    }

    /**
     * Creates a line stroke: 2 is dashed, 3 is long dashed,
     * anything else is solid.
     */
    public static
    java.awt.BasicStroke createStroke( int tic, float strokeWidth )
    {
        BasicStroke stroke = null;
        // Example: width 2 gives dashes of 2 on and 1 off for code 2, and 4 on and 2 off for code
        // 3.
        switch( tic )
        {
          case 1:
          {
            stroke = new BasicStroke( strokeWidth,
                                      BasicStroke.CAP_BUTT,
                                      BasicStroke.JOIN_BEVEL );
            break;
          } // case solid line
          case 2:
          {
            float[] dashPattern = new float[] {strokeWidth, (strokeWidth/2)};
            // Dash phase 0 starts each line at the beginning of a dash.
            stroke = new BasicStroke( strokeWidth,
                                      BasicStroke.CAP_BUTT,
                                      BasicStroke.JOIN_BEVEL,
                                      1,
                                      dashPattern,
                                      0 );
            break;
          } // case dashed line
          case 3:
          {
            float[] dashPattern = new float[] {(strokeWidth*2), strokeWidth};
            stroke = new BasicStroke( strokeWidth,
                                      BasicStroke.CAP_BUTT,
                                      BasicStroke.JOIN_BEVEL,
                                      1,
                                      dashPattern,
                                      0 );
            break;
          } // case long dashed line
          default:
          {
            stroke = new BasicStroke( strokeWidth,
                                      BasicStroke.CAP_BUTT,
                                      BasicStroke.JOIN_BEVEL );
          }
        } // switch

        return ( stroke );

    } // createStroke()

    public
	final
    BasicStroke getStroke( int style )
    {
        BasicStroke stroke;
        // The plus and X styles (5 and 6) get the 1.5 stroke; every other style gets the 1.0
        // stroke.
        switch( style )
        {
            case 5:
            case 6:
            {
                stroke = strokeMedium;
                break;
            } // case plus and X marker
            default:
            {
                stroke = strokeThin;
            }
        } // switch

        return ( stroke );

    } // getStroke()

    /*
     * draw a marker of the given style centred at x, y
     */
    public
	final
    MarkerShape drawMarker( Graphics2D g,
                            int style,
                            double strokeWidth,
                            int x,
                            int y )
    {
        // A new MarkerShape is created on each call and returned as is for every style.
        MarkerShape shape = new MarkerShape();
        Ellipse2D circle;
        int newPixel, newX, newY, altHalfPixel;
        int[] points = null;
        switch( style )
        {
            case 1:
            {
                // Diameter and half are rounded separately; with strokeWidth 1 they give 6 and 3,
                // so the circle spans x-3 to x+3.
                newPixel = (int)Math.round(markerRadius*strokeWidth);
                altHalfPixel = (int)Math.round((markerRadius*strokeWidth) * 0.5);
                points = new int[3];
                points[0] = x;
                points[1] = y;
                points[2] = altHalfPixel;
                newX = x-altHalfPixel;
                newY = y-altHalfPixel;
                circle =
                    new Ellipse2D.Double( newX, newY, newPixel, newPixel );
                g.fill( circle );
                break;
            } // case circle marker
            case 2:
            {
                // With strokeWidth 1 the side rounds 5.32 to 5 and the half rounds 2.66 to 3, so
                // the square spans x-3 to x+2.
                newPixel = (int)Math.round((squareSize*strokeWidth) );

                altHalfPixel = (int)Math.round((squareSize*strokeWidth) * 0.5);
                newX = x - altHalfPixel;
                newY = y - altHalfPixel;

                g.fillRect( newX,
                            newY,
                            newPixel,
                            newPixel);
                points = new int[4];
                points[0] = newX;
                points[1] = newY;
                points[2] = newX + newPixel;
                points[3] = newY + newPixel;
                break;
            } // case square marker
            case 3:
            {
                int[] xPoints = new int[5];
                int[] yPoints = new int[5];

                // The points run top, left, bottom, right and back to top; with strokeWidth 1 the
                // half diagonal is round(3.47) = 3.
                altHalfPixel = (int)Math.round((diamondSize*strokeWidth) * 0.5);
                xPoints[0] = x;
                yPoints[0] = y - altHalfPixel;

                xPoints[1] = x - altHalfPixel;
                yPoints[1] = y;

                xPoints[2] = x;
                yPoints[2] = y + altHalfPixel;

                xPoints[3] = x + altHalfPixel;
                yPoints[3] = y;

                xPoints[4] = xPoints[0];
                yPoints[4] = yPoints[0];

                g.fillPolygon( xPoints, yPoints, 5 );

                points = new int[5 << 1];
                for ( int i=0; i<5; i++ )
                {
                    points[(i) << 1] = xPoints[i];
                    points[(i<<1)+1] = yPoints[i] ;
                }

                break;
            } // case diamond marker
            case 4:
            {
                int[] xPoints = new int[4];
                int[] yPoints = new int[4];

                // Two base corners sit below the centre and the apex above it, all at the
                // diamond's half size.
                altHalfPixel = (int)Math.round((diamondSize*strokeWidth) * 0.5);
                xPoints[0] = x-altHalfPixel;
                yPoints[0] = y+altHalfPixel;

                xPoints[1] = x+altHalfPixel;
                yPoints[1] = y+altHalfPixel;

                xPoints[2] = x;
                yPoints[2] = y-altHalfPixel;

                xPoints[3] = xPoints[0];
                yPoints[3] = yPoints[0];

                // fillPolygon closes the outline itself, so only the three corners are passed.
                g.fillPolygon( xPoints, yPoints, 3 );

                points = new int[4 << 1];
                for ( int i=0; i<4; i++ )
                {
                    points[(i) << 1] = xPoints[i];
                    points[(i<<1)+1] = yPoints[i] ;
                }

                break;
            } // case triangle marker
            case 5:
            {
                // With strokeWidth 1, each bar runs 3 pixels to either side of the centre.
                altHalfPixel = (int)Math.round((markerRadius*strokeWidth) * 0.5);
                // After the bars, the graphics is left on strokeThin, not on whatever stroke it
                // held before.
                g.setStroke( strokeThick );
                g.drawLine( x, y-altHalfPixel, x, y+altHalfPixel );
                g.drawLine( x-altHalfPixel, y, x+altHalfPixel, y );
                g.setStroke( strokeThin );
                points = new int[3];
                points[0] = x;
                points[1] = y;
                points[2] = altHalfPixel;
                break;
            } // case plus marker
            case 6:
            {
                // Unlike the plus, this draws with the stroke already set on the graphics; the
                // half is round(2.66) = 3 for strokeWidth 1.
                altHalfPixel = (int)Math.round((squareSize*strokeWidth) * 0.5);
                newX = x - altHalfPixel;
                newY = y - altHalfPixel;
                g.drawLine( newX,
                            newY,
                            x + altHalfPixel,
                            y + altHalfPixel );
                g.drawLine( newX,
                            y + altHalfPixel,
                            x + altHalfPixel,
                            y - altHalfPixel );
                points = new int[4];
                points[0] = newX;
                points[1] = newY;
                points[2] = newX + (int)Math.round(squareSize*strokeWidth);
                points[3] = newY + (int)Math.round(squareSize*strokeWidth);
                break;
            } // case X marker
            case 10:
            case 11:
            {
                newPixel = (int)Math.round(markerRadius*strokeWidth);
                altHalfPixel = (int)Math.round((markerRadius*strokeWidth) * 0.5);
                points = new int[3];
                points[0] = x;
                points[1] = y;
                points[2] = altHalfPixel;
                // Style 10 draws five arms and style 11 draws eight.
                if ( style == 10 )
                {
                    drawStar( g, x, y, 5, strokeWidth );
                }
                if ( style == 11 )
                {
                    drawStar( g, x, y, 8, strokeWidth );
                }
                break;
            } // case five and eight point star marker
            // Any other style code draws nothing.
            default:
            {
            }
        } // switch style

        return ( shape );
    } // drawMarker

    /**
     * Fills a star whose outer points lie at 0.78 of the scaled radius and whose inner points lie
     * at 0.3, alternating around the centre.
     */
    private
    void drawStar( Graphics2D g, int x, int y, int arms, double strokeWidth )
    {
        // outer and inner points alternate, plus one to close the polygon
        int[] xPoints = new int[2*arms+1];
        int[] yPoints = new int[2*arms+1];
        double r = (markerRadius*strokeWidth)*.78;
        double r2 = (markerRadius*strokeWidth)*.3;
        // Starting at -90 degrees puts the first outer point straight above the centre, because
        // screen y grows downward.
        double theta = -90;
        // Example: 5 arms give 72-degree steps, with each inner point 36 degrees past its outer
        // point; with strokeWidth 1 the radii are 4.68 and 1.8.
        double dT = 360.0/arms;
        double xOff, yOff;
        for ( int i=0; i<2*arms; i+=2 )
        {
            xOff = Math.cos( Math.toRadians( theta ) ) * r;
            yOff = Math.sin( Math.toRadians( theta ) ) * r;
            xPoints[i] = x + (int)Math.round( xOff );
            yPoints[i] = y + (int)Math.round( yOff );
            xOff = Math.cos( Math.toRadians( theta+(dT*0.5) ) ) * r2;
            yOff = Math.sin( Math.toRadians( theta+(dT*0.5) ) ) * r2;
            xPoints[i+1] = x + (int)Math.round( xOff );
            yPoints[i+1] = y + (int)Math.round( yOff );
            theta += dT;
        }
        // The closing point repeats the first outer point.
        xPoints[2*arms] = xPoints[0];
        yPoints[2*arms] = yPoints[0];
		g.fillPolygon( xPoints, yPoints, 2*arms+1 );
    } // drawStar()

} // class MarkerRenderer
