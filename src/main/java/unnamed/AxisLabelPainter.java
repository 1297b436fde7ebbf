package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Vector;

/**
 * Draws the tick labels for one axis using the font, color, prefix, suffix and alignment held in
 * style.
 */
public
final class AxisLabelPainter
{
    public AxisRange style = new AxisRange();
    /**
     * Must be set before either draw method runs; both read it before checking visibility.
     */
    public FontMetrics metrics;
    public AxisLabelPainter()
    {
        new Font( "sansserif", Font.PLAIN, 11 );
    }

    /**
     * Labels are right justified to maxLabelWidth and placed vertically at the pixel values in
     * valuesList, which must hold Doubles and be at least as long as labelList.
     */
    public final void drawYAxisLabels(Graphics2D g,
                                      ChartArea area,
                                      ChartState state,
                                      AxisTitle axisTitle,
                                      int x,
                                      Vector valuesList,
                                      Vector labelList,
                                      int maxLabelWidth )
    {
        int labelHeight = metrics.getHeight();
        // A third of the font height moves the baseline down so the text sits roughly centred on
        // the tick.
        int dy = labelHeight/3;
        int align3 = 0;
        int align2 = 0;

        // Nothing is drawn for a hidden axis, but metrics has already been read, so a null metrics
        // still throws here.
        if ( style.isVisible() == false )
        {
            return;
        }
        g.setFont( style.getFont() );
        g.setColor( style.getColor() );
        int suffixWidth = metrics.stringWidth( style.getUnitLabel() );
        int prefixWidth = metrics.stringWidth( style.getTitleText() );
        int axisTitleHeight = 0;
        // This compares text, so the title height counts only when getText() returns anything
        // other than empty text.
        if ( !"".equals( axisTitle.secondaryText.getText() ) )
        {
            axisTitleHeight = axisTitle.secondaryMetrics.getHeight();
        }
        // use the Y axis alignment (1 = right side, 2 = both sides)
        // to determine where to draw the labels
        int align;
        switch ( style.getMode() )
        {
            // Alignment 1 draws on the right only, 2 on both sides, and any other value on the
            // left.
            case 1:
            {
                // Y axis on the right side of the chart
                align = state.width - state.marginRight +
                    ( (state.marginRight-state.minValue) - maxLabelWidth )/2 -
                    suffixWidth;
                break;
            }
            case 2:
            {
                // On both sides of the chart
                align = axisTitleHeight/2 + state.marginLeft/2 - maxLabelWidth/2 -
                    suffixWidth/2;
                // align2 is the right side position; it is only used when labels go on both sides.
                align2 = state.width - state.marginRight +
                    ( (state.marginRight-state.minValue) - maxLabelWidth )/2 -
                    suffixWidth;
                break;
            } // both
            default:
            {
                // Y axis on the left side of graph
                align = axisTitleHeight/2 + state.marginLeft/2 - maxLabelWidth/2 -
                    suffixWidth/2;
                break;
            }
        } // switch alignment

        int clipHeight = state.height - state.marginBottom - state.marginTop;
        int halfHeight = labelHeight/2;

        // Only left-side layouts record the label clip area; the right-only layout records none.
        if ( (style.getMode() == 0) || (style.getMode() == 2) )
        {
            // area taken by the Y axis labels
            OswReportWriter.appendFormattedEntry( area, state, "cb_YAxisClip",
                0, state.marginTop - halfHeight,
                state.marginLeft, clipHeight + labelHeight );
        }

        for ( int i = 0; i < labelList.size(); i++ )
        {
            String labelValue = (String)labelList.elementAt( i );
            // right justify all the labels
            int dx = maxLabelWidth - metrics.stringWidth( labelValue );
            int x1 = align+dx;
            if ( style.getMode() == 2 )
                align3 = align2+dx;

            long yValue =
                ((Double)(valuesList.elementAt( i ))).longValue();

            int x2 = 0;
            String text;
            int textX;
            // Only the last label carries the prefix and suffix. Its x is moved left by the prefix
            // width so the number itself stays aligned with the labels above.
            if ( i == (labelList.size()-1) &&
                ((style.getTitleText().length() > 0) ||
                 (style.getUnitLabel().length() > 0)) )
            {
                text = style.getTitleText() + labelValue +
                    style.getUnitLabel();
                textX = x + x1 - prefixWidth;

                if ( style.getMode() == 2 )
                    x2 = x + align3 - prefixWidth;
            }
            else
            {
                text = labelValue;
                textX = x + x1;
                if ( style.getMode() == 2 )
                    x2 = x + align3;
            }
            g.drawString( text, textX, yValue+dy );
            if ( style.getMode() == 2 )
            {
                /*
                 * draw the strings a second time on the other
                 * side of the chart.
                 */
                g.drawString( text, x2, yValue+dy );
            } // draw on left and right
        } // for all labels
    } // drawYAxisLabels()

    /**
     * Centres each label under its x position and then draws the axis line from the first to the
     * last position. xPositions and valuesList must each hold at least one Double, or elementAt(0)
     * throws.
     */
    public final void drawXAxisLabels(
            Graphics2D g,
            ChartState state,
            int zeroX,
            Vector valuesList,
            Vector xPositions,
            Vector labelList )
    {
        if ( style.isVisible() == false )
            return;

        int labelHeight = metrics.getHeight();
        // This repeats the visibility check already made above.
        if ( style.isVisible() == false )
            return;

        g.setFont( style.getFont() );
        g.setColor( style.getColor() );
        metrics.stringWidth( style.getUnitLabel() );
        metrics.stringWidth( style.getTitleText() );

        /*
         * draw the labels below the x axis
         */
        int axisY = state.height - state.marginBottom;

        String labelValue;
        for ( int i = 0; i < labelList.size(); i++ )
        {
            labelValue = (String)labelList.elementAt( i );
            metrics.stringWidth( labelValue );

            long xValue =
                ((Double)(xPositions.elementAt( i ))).longValue();
            if ( i==(labelList.size()-1) &&
                ((style.getTitleText().length() > 0) ||
                 (style.getUnitLabel().length() > 0)) )
            {
                labelValue = style.getTitleText() + labelValue + style.getUnitLabel();
            }

            int labelWidth = metrics.stringWidth( labelValue );
            // Example: a position of 200 and a label 30 wide start the text at 185.
            g.drawString( labelValue, xValue-(labelWidth/2), axisY+labelHeight );
        } // for all labels

        /*
         * draw the x axis line from the first to the last label
         */
        int last = labelList.size() - 1;
        int startX = ((Double)(xPositions.elementAt(0))).intValue();
        int endX = ((Double)(xPositions.elementAt(last))).intValue();
        g.drawLine( startX, axisY, endX, axisY );

        Double firstValue = ((Double)(valuesList.elementAt(0)));
        Double lastValue = ((Double)(valuesList.elementAt(last)));

        // draw a vertical line at zero or at the end nearest to zero
        if ( state.visible == false )
        {
            if ( firstValue >= 0 )
            {
                g.drawLine( startX, axisY, startX, state.marginTop );
            }
            else
            if ( lastValue <= 0 )
            {
                g.drawLine( endX, axisY, endX, state.marginTop );
            }
            else
            {
                g.drawLine( zeroX, axisY, zeroX, state.marginTop );
            }
        } // not visible
    } // drawXAxisLabels()
} // AxisLabelPainter
