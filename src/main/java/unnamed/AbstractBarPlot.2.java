/*
 * Paints a bar chart in layers: title and footer, per-series grids and ticks, plot background with
 * value bands and reference lines, time-band and side-band label boxes, and the plot frame and
 * axis lines. It also fits category labels to the chart width. Geometry comes from layoutState:
 * margins, width, height, the series list and the visible flag. When visible is set, the plot
 * width comes from the first series' scale; otherwise it comes from that series' marker offset and
 * width. Most painters read series 0, so at least one series must exist. paintBandLabel stores
 * image shifts that paintSideLabels reads later, so the order of those calls changes where side
 * labels land.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.text.AttributedString;

public abstract class AbstractBarPlot extends BaseChart {
	private java.awt.Color baseColor = Color.black; 
	private java.awt.Color axisLineColor = Color.black; 
	private java.awt.Color gridColor = Color.gray; 
	private boolean inverted = false; 
	private java.awt.Color gridColor2 = Color.gray; 
	private java.awt.image.BufferedImage backBuffer = null; 
	private TimeAxisLabels axisLabels = new TimeAxisLabels (locale); 
	private boolean repaintPending = false; 
	private boolean fontsReady = false; 
	private double [] rawValues; 
	private int []  labelOffsets;	
    private Color fillColor = new Color(0.8f,0.8f,0.8f); 
    private Color borderColor = new Color(0.3f,0.3f,0.3f); 
    private Color textColor2 = Color.black; 
    private PlotState imageLoader = new PlotState (); 
    private AxisTitle axisLabels2 = new AxisTitle (); 
    private LabelStyle bandRegistry = new LabelStyle (); 
    private boolean clipToWindow = true;	
    private boolean autoScale = false; 

    // When set, the bands of the first series are painted behind the plot
    private boolean visible = true; 

    /**
     * Two-pixel stroke with butt caps and bevel joins; paintBevelBox uses it for the top edge and
     * for the right and bottom edges of filled label boxes.
     */
    private BasicStroke borderStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL); 
    
    // Space used to horizontally move the left label when its image is centered on the edge
    private int leftLabelShift;
    
    // Space used to horizontally move the right label when its image is centered on the edge
    private int rightLabelShift; 
    
    /**
     * Stroke restored after each bordered segment, and used for the left edge of bevel boxes and
     * for the plot frame.
     */
    private BasicStroke defaultStroke;

	/**
	 * Supplies the label attributes (slot width, requested count, offset, slot count) that
	 * computeLabelSlots and fitLabelsToWidth read and update.
	 */
	SeriesInfo activePanel; 
	/**
	 * Shared layout for every paint method: chart size, margins, series list, label offsets and
	 * the visible flag that picks between the two plot geometries.
	 */
	ChartState layoutState;

	private boolean fontsMeasured;
     
    // Performs all text drawing 
    private void paintTitle(java.awt.Graphics2D g2D) { 
         
		// Footer metrics must be prepared before its height and ascent are read further down.
		super.getFooterLabel().prepareMetrics(g2D);	 
 
		// The main title is laid out only in visible mode, and only when the chart is not clipped
		// by its parent.
		if (layoutState.visible && !isSuperClipped(this)) {
			// Draw main label 
			layoutTitle(g2D, true); 
		}
         
        layoutFooter(g2D); 
        clearLayoutFlag(); 
         
        // Places the footer on the bottom edge. With height 400, font height 14 and ascent 11, the
        // footer goes at y = 400 - 14 - 11 = 375 and spans the full chart width.
        if (super.getFooterLabel().getText() != "") { 
            // Draw Footnote 
            TextLabel FootnoteDef = super.getFooterLabel(); 
             
            int intFontHeight  = FootnoteDef.getHeight(); 
            int intAscent = FootnoteDef.getMetrics().getAscent(); 
             
            FootnoteDef.setLocation(0, layoutState.height-intFontHeight-intAscent); 
             
            FootnoteDef.setWidth(layoutState.width); 
        } 
    	
    		// A non-zero start index clears the layout flag a second time, after the footer has
    		// been positioned.
    		if (layoutState.startIndex != 0) {
    			clearLayoutFlag();
    		}
    	
    } 
 
    private void paintSeries(java.awt.Graphics2D g2D) { 
         
        int intPrimaryFontHeight; 
        int intSecondaryFontHeight; 
        int intRowFontHeight; 
         
        // First pass over all series: draws each grid and builds its ticks, for the primary style
        // and, when the series is highlighted, for the secondary style too; this must finish
        // before shapes are computed in the second pass.
        for (int intIndex = 0; intIndex < layoutState.series.size(); intIndex++) { 
             
            SeriesInfo intObj = (SeriesInfo)layoutState.series.elementAt(intIndex); 
             
            intPrimaryFontHeight = intObj.primaryStyle.painter.fontMetrics.getHeight(); 
             
            if (layoutState.visible) { 
                intObj.primaryStyle.grid.drawGrid(layoutState.visible, intObj.lastIndex, intObj.minValue, false, intObj.marker.offset, intObj.marker.depth,intPrimaryFontHeight, 0, intObj.primaryStyle.range, intObj.primaryStyle.painter.labels.getStartValue(), intObj.primaryStyle.painter.labels.getEndValue(), intObj.primaryStyle.painter.labels.getStepCount()); 
                if (intObj.highlighted) { 
                    intSecondaryFontHeight = intObj.secondaryStyle.painter.fontMetrics.getHeight(); 
                     
                    intObj.secondaryStyle.grid.drawGrid(layoutState.visible, intObj.lastIndex, intObj.minValue, false, intObj.marker.offset, intObj.marker.depth, intSecondaryFontHeight, 0, intObj.secondaryStyle.range, intObj.secondaryStyle.painter.labels.getStartValue(), intObj.secondaryStyle.painter.labels.getEndValue(), intObj.secondaryStyle.painter.labels.getStepCount()); 
                } 
                 
                // Tick extent in visible mode is the plot height between the margins: height 400,
                // marginBottom 40 and marginTop 20 give 340.
                double yVertMarker = (layoutState.height - layoutState.marginBottom - layoutState.marginTop); 
                 
                intObj.primaryStyle.tickBuilder.setLocale(locale); 
                intObj.primaryStyle.tickBuilder.buildTicks(intObj.xPoints, intObj.primaryStyle.range, intObj.primaryStyle.grid.spacing, intObj.primaryStyle.grid.count, intObj.primaryStyle.grid.enabled, intObj.primaryStyle.painter.labels, null, yVertMarker, intObj.minValue, intObj.lastIndex, false, false, intObj.marker, layoutState.visible); 
                if (intObj.highlighted) { 
                    intObj.secondaryStyle.tickBuilder.setLocale(locale); 
                    intObj.secondaryStyle.tickBuilder.buildTicks(intObj.xPoints, intObj.secondaryStyle.range, intObj.secondaryStyle.grid.spacing, intObj.secondaryStyle.grid.count, intObj.secondaryStyle.grid.enabled, intObj.secondaryStyle.painter.labels, null, yVertMarker, intObj.minValue, intObj.lastIndex, false, false, intObj.marker, layoutState.visible); 
                } 
            } 
            else { 
                // Outside visible mode only the primary style is used; the grid is offset by the
                // base shift and the tick extent is the marker width instead of the plot height.
                int intOldOffset = getBaseShift(intObj.primaryStyle, intObj.primaryStyle.painter.labels, 0); 
                intObj.primaryStyle.tickBuilder.setLocale(locale); 
                intObj.primaryStyle.grid.drawGrid(layoutState.visible, intObj.lastIndex, intObj.minValue, false, intObj.marker.offset, intObj.marker.depth, intPrimaryFontHeight, intOldOffset, intObj.primaryStyle.range, intObj.primaryStyle.painter.labels.getStartValue(), intObj.primaryStyle.painter.labels.getEndValue(), intObj.primaryStyle.painter.labels.getStepCount()); 
                double yVertMarker = intObj.marker.width; 
                intObj.primaryStyle.tickBuilder.buildTicks(intObj.xPoints, intObj.primaryStyle.range, intObj.primaryStyle.grid.spacing, intObj.primaryStyle.grid.count, intObj.primaryStyle.grid.enabled, intObj.primaryStyle.painter.labels, null, yVertMarker, intObj.minValue, intObj.lastIndex, false, false, intObj.marker, layoutState.visible); 
            } 
        } 
         
        // Series 0 sets the font height for the row labels, so the series list must not be empty
        // here.
        SeriesInfo head = (SeriesInfo)layoutState.series.elementAt(0); 
        intRowFontHeight = head.primaryStyle.painter.fontMetrics.getHeight(); 
         
        // Rows are processed once without a graphics context and then, in visible mode, painted
        // with g2D using the secondary font height when the head series is highlighted.
        paintRows(true, intRowFontHeight); 
         
        if (layoutState.visible) { 
            if (head.highlighted) { 
                paintRows(g2D, true, head.secondaryStyle.painter.fontMetrics.getHeight()); 
            } 
            else { 
                paintRows(g2D, true, intRowFontHeight); 
            } 
        } 
         
        // The settlement label is painted only outside visible mode, with the head series'
        // horizontal label style.
        if (!layoutState.visible) { 
            paintSettlementLabel(g2D, intRowFontHeight, head.primaryStyle.painter.labels.getHorizontalStyle()); 
        } 
         
        SeriesInfo intSecondaryObj = (SeriesInfo)layoutState.series.elementAt(0); 
        // Bar width is adjusted from the height of the first data point of series 0, so that
        // series needs at least one point.
        adjustBarWidth(((DataSeries)intSecondaryObj.xPoints.elementAt(0)).height); 
         
        // When the layout is unlocked, label positions come from rawValues, sized by
        // labelOffsets.length and shifted by the series shift, so both arrays must be set; a
        // locked layout derives positions from the values instead.
        if (!layoutState.isLocked()) { 
            // Added to fill the labels 
            fillPositions(rawValues, labelOffsets.length, intSecondaryObj.shift); 
        } 
        else { 
            fillValuePositions(); 
        } 
         
        // Items are applied only when the image loader holds some; this must run before the shapes
        // below are computed.
        if (this.imageLoader.items != null) { 
            applyItems(this.imageLoader.items); 
        } 
        // Second pass: for every data point, visible points are scaled by the primary range and
        // hidden points by the secondary range, each with its own origin. Locked layouts transform
        // the markers first.
        for (int intIndex = 0; intIndex < layoutState.series.size(); intIndex++) { 
             
            SeriesInfo intObj = (SeriesInfo)layoutState.series.elementAt(intIndex); 
             
            for (int intPos = 0; intPos < intObj.xPoints.size(); intPos++) { 
                DataSeries intFoo = (DataSeries)intObj.xPoints.elementAt(intPos); 
                 
                if (layoutState.isLocked()) { 
                    transformMarkers(intFoo); 
                } 
                 
                if (intFoo.visible) { 
                    computeShapes(intObj, intFoo, intObj.primaryStyle.range.scaleFor(usesAltScale(intObj)), intObj.primaryStyle.range.origin); 
                } 
                else { 
                    computeShapes(intObj, intFoo, intObj.secondaryStyle.range.scaleFor(usesAltScale(intObj)), intObj.secondaryStyle.range.origin); 
                } 
            } 
             
            // Coordinates are then scaled against each style's first tick label and its number of
            // time markers, mirroring the primary/secondary split of the first pass.
            if (layoutState.visible) { 
                scaleCoordinates(intObj, layoutState.visible, intObj.primaryStyle.tickBuilder.beginningLabel, intObj.primaryStyle.tickBuilder.timeMarkers.size(), intObj.primaryStyle); 
                 
                if (intObj.highlighted) { 
                    scaleCoordinates(intObj, layoutState.visible, intObj.secondaryStyle.tickBuilder.beginningLabel, intObj.secondaryStyle.tickBuilder.timeMarkers.size(), intObj.secondaryStyle); 
                } 
            } 
            else { 
                scaleCoordinates(intObj, layoutState.visible, intObj.primaryStyle.tickBuilder.beginningLabel, intObj.primaryStyle.tickBuilder.timeMarkers.size(), intObj.primaryStyle); 
            } 
        } 
         
        // Runs after all series are laid out.
        updateTasks(); 
    }
     
    // Number of label slots that fit into the given pixel budget
    private int computeLabelSlots(int pixelBudget) {
        // Divides the pixel budget by the slot width and keeps the requested count only when it is
        // strictly smaller than what fits. Budget 600 with slot width 50 fits 12: a request of 8
        // returns 8, while a request of 20 returns alignCount(20, alignCount(20, 12)). A zero slot
        // width throws ArithmeticException from the integer division.
        int intFoo; 
        int nSlots; 
        int nRequest;
         
        nSlots = activePanel.attributes.getSlotWidth(); 
        nRequest = activePanel.attributes.getCount();
         
        intFoo = pixelBudget / nSlots; 
         
        if (nRequest < intFoo) {
            // Everything fits, keep the requested count 
            return nRequest;
        } 
         
        nRequest = TokenSplitter.alignCount(nRequest, TokenSplitter.alignCount(nRequest, intFoo));   
        return nRequest;
    } 
     
    /**
     * Draws a two-tone framed box. Callers pass left, top, right, bottom into lowerX, rightX,
     * lowerY, upperY, so the fill width is lowerY - lowerX and the height is upperY - rightX. A
     * null spec paints nothing.
     */
    private void paintBevelBox(java.awt.Graphics2D g, ButtonSpec lower, int lowerX, int rightX, int lowerY, int upperY) { 
        int centerX; 
        int centerY; 
         
        if (lower == null) {
            return;
        } 
         
        centerX = lowerY - lowerX; 
        centerY = upperY - rightX;
         
        // The fill uses the colour the caller set. Stroke width 0 fills the whole box; width 1
        // trims a pixel from top and bottom (left 10, top 20, right 110, bottom 80 gives
        // fillRect(10, 21, 100, 58)). Any other width leaves the box unfilled.
        switch (lower.getStrokeWidth()) { 
            case 0: 
                g.fillRect(lowerX, rightX, centerX, centerY); 
                break;
            case 1: 
                g.fillRect(lowerX, rightX + 1, centerX, centerY - 2); 
                break;
        } 
         
        // Left and top edges take the secondary colour for width 0 and the background colour for
        // width 1; the bottom and right edges later get the opposite colour.
        switch (lower.getStrokeWidth()) { 
            case 0: 
                g.setColor(lower.getSecondaryColor()); 
                break;
            case 1: 
                g.setColor(lower.getBackground()); 
                break;
        } 
         
        int x1;
        int y1;
        int x2;
        int y2;
         
        // Edge coordinates are inset by one on the right and bottom so the lines stay inside the
        // filled area.
        x1 = lowerX; 
        y1 = rightX; 
        x2 = lowerY - 1; 
        y2 = upperY - 1;
         
        g.setStroke(defaultStroke);
         
        g.drawLine(x1, y1, x1, y2); 
         
        // The top edge uses the thick stroke, and for width 1 it drops one pixel to meet the
        // trimmed fill.
        switch (lower.getStrokeWidth()) { 
            case 0: 
        		g.setStroke(borderStroke);
                g.drawLine(x1, y1, x2, y1);
                break;
            case 1: 
        		g.setStroke(borderStroke);
                g.drawLine(x1, y1 + 1, x2, y1 + 1);
                break;
        } 
         
        // The thick stroke carries over to the right and bottom edges only for widths 0 and 1;
        // other widths keep defaultStroke from the left edge.
        switch (lower.getStrokeWidth()) { 
            case 0: 
                g.setStroke(borderStroke);
                break;
            case 1: 
                g.setStroke(borderStroke);
                break;
        } 
         
        if (lower.getStrokeWidth() == 1) { 
            g.setColor(lower.getSecondaryColor()); 
        }
        else { 
            g.setColor(lower.getBackground()); 
        } 
         
        g.drawLine(x2, y2, x2, y1); 
         
        g.drawLine(x1, y2, x2, y2);
         
        // Restores defaultStroke so later drawing is not done with the two-pixel stroke.
        g.setStroke(defaultStroke);
    }

    /**
     * Draws a one-pixel rectangle in the spec's border colour, with right and bottom pulled in by
     * one so the outline stays inside [left, right) by [top, bottom). A null spec draws nothing.
     */
    private static void paintOutlineBox(java.awt.Graphics2D g, ButtonSpec outline, int left, int top, int right, int bottom) {
        if (outline == null) {
            return;
        }
        g.setColor(outline.getBorderColor());
        int x1 = left;
        int y1 = top;
        int x2 = right - 1;
        int y2 = bottom - 1;
        g.drawLine(x1, y1, x1, y2);
        g.drawLine(x1, y1, x2, y1);
        g.drawLine(x2, y2, x2, y1);
        g.drawLine(x2, y2, x1, y2);
    }

    // Paints the plot background, the bands and the reference lines of the first series
    private void paintSliceFills(java.awt.Graphics2D g2D, boolean printMode) {
        for (int intIndex = 0; intIndex < layoutState.series.size(); intIndex++) {
            layoutState.series.elementAt(intIndex);
        }
        layoutState.series.size();
        // The whole chart background is cleared only when neither visible mode nor print mode is
        // active.
        if (!layoutState.visible && !printMode) {
            g2D.setColor(super.getBackground());
            g2D.fillRect(0, 0, layoutState.width, layoutState.height);
        }
        SeriesInfo obj2 = (SeriesInfo)layoutState.series.elementAt(0);
        // Plot height between the top and bottom margins, shared by both branches below.
        int plotHeight = layoutState.height - layoutState.marginBottom - layoutState.marginTop;
        // In print mode the method paints nothing further.
        if (!printMode) {
            g2D.setColor(getPlotBackground());
            if (layoutState.visible) {
                // In visible mode the plot window is one pixel wider and taller than the scaled
                // area so it meets the frame lines. It is registered as the clip region
                // "cb_plotWindowClip".
                g2D.fillRect(layoutState.marginLeft, layoutState.marginTop, (int)obj2.scale + 1, plotHeight + 1);
                TokenSplitter.markClippedRect(model, layoutState, "cb_plotWindowClip", layoutState.marginLeft, layoutState.marginTop, (int)obj2.scale + 1, plotHeight + 1);
                if (!axisLabels.bandStyle.isHidden()) {
                    paintTimeBands(g2D);
                }
                // Value bands are painted only when the flag is set. Type 0 spans from the lower
                // to the upper value: valueToY giving 300 and 200 fills y 200 with height 100.
                // Type 1 runs from the top margin down to the upper value, and type 2 runs from
                // the lower value to the plot bottom; other types draw nothing.
                if (this.visible) {
                    int bandX = 0;
                    int bandY = 0;
                    int bandWidth = 0;
                    int bandHeight = 0;
                    for (int intPos = 0; intPos < obj2.bands.size(); intPos++) {
                        PlotBand band = (PlotBand)obj2.bands.elementAt(intPos);
                        g2D.setColor(band.getColor());
                        switch (band.getType()) {
                            case 0:
                                {
                                    int lowerY = valueToY(obj2, band.getLower());
                                    int upperY = valueToY(obj2, band.getUpper());
                                    bandX = layoutState.marginLeft;
                                    bandY = upperY;
                                    bandWidth = (int)obj2.scale + 1;
                                    bandHeight = lowerY - upperY;
                                    g2D.fillRect(bandX, bandY, bandWidth, bandHeight);
                                    break;
                                }
                            case 1:
                                {
                                    int upperY = valueToY(obj2, band.getUpper());
                                    bandX = layoutState.marginLeft;
                                    bandY = layoutState.marginTop;
                                    bandWidth = (int)obj2.scale + 1;
                                    bandHeight = upperY - layoutState.marginTop;
                                    g2D.fillRect(bandX, bandY, bandWidth, bandHeight);
                                    break;
                                }
                            case 2:
                                {
                                    int lowerY = valueToY(obj2, band.getLower());
                                    bandX = layoutState.marginLeft;
                                    bandY = lowerY;
                                    bandWidth = (int)obj2.scale + 1;
                                    // The plot bottom is taken as marginTop plus the first series'
                                    // minValue, not the plot height.
                                    bandHeight = (int)obj2.minValue + layoutState.marginTop - lowerY;
                                    g2D.fillRect(bandX, bandY, bandWidth, bandHeight);
                                    break;
                                }
                            default:
                                break;
                        }
                        // Edges at the top and bottom of the band
                        switch (band.getType()) {
                            case 0:
                            case 1:
                            case 2:
                                // Edge 0 is a strip of its width laid on the band's top row, and
                                // edge 1 a strip ending at the band's bottom row; a zero width
                                // skips that edge.
                                if (band.getEdgeWidth(0) > 0) {
                                    g2D.setColor(band.getEdgeColor(0));
                                    g2D.fillRect(bandX, bandY, bandWidth, band.getEdgeWidth(0));
                                }
                                if (band.getEdgeWidth(1) > 0) {
                                    int edgeWidth = band.getEdgeWidth(1);
                                    g2D.setColor(band.getEdgeColor(1));
                                    g2D.fillRect(bandX, bandY + bandHeight - edgeWidth, bandWidth, edgeWidth);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Each reference line is a full-width strip of its thickness whose top sits at the
                // value's y position.
                for (int intPos = 0; intPos < obj2.lines.size(); intPos++) {
                    ReferenceLine line = (ReferenceLine)obj2.lines.elementAt(intPos);
                    g2D.setColor(line.getColor());
                    int lineY = valueToY(obj2, line.getValue());
                    int lineX = layoutState.marginLeft;
                    g2D.fillRect(lineX, lineY, (int)obj2.scale + 1, line.getThickness());
                    // A label is drawn only when it exists and has text, with its baseline on the
                    // line's top. It is indented by a third of its font height (height 15 gives 5
                    // px): styled through TextLayout when attributes are set, otherwise with
                    // drawString in the label colour.
                    if (line.getLabel() != null && line.getLabel().getText() != null && line.getLabel().getText() != "") {
                        int indent = line.getLabel().metrics.getHeight() / 3;
                        if (line.getLabel().getAttributes() != null) {
                            AttributedString string = new AttributedString(line.getLabel().getText(), line.getLabel().getAttributes());
                            TextLayout layout = new TextLayout(string.getIterator(), g2D.getFontRenderContext());
                            layout.draw(g2D, lineX + indent, lineY);
                        }
                        else {
                            g2D.setColor(line.getLabel().getColor());
                            g2D.drawString(line.getLabel().getText(), lineX + indent, lineY);
                        }
                    }
                }
                return;
            }
            // Outside visible mode the plot window starts one pixel left of the marker offset, is
            // one pixel wider than the marker, and is exactly the plot height tall.
            g2D.setColor(getPlotBackground());
            g2D.fillRect(obj2.marker.offset + layoutState.marginLeft - 1, layoutState.marginTop, (int)obj2.marker.width + 1, plotHeight);
            TokenSplitter.markClippedRect(model, layoutState, "cb_plotWindowClip", obj2.marker.offset + layoutState.marginLeft - 1, layoutState.marginTop, (int)obj2.marker.width + 1, plotHeight);
        }
    }

    // Paints the labels left and right of the plot area
    private void paintSideLabels(java.awt.Graphics2D g2D) {
        // Side labels are painted only when items exist and the registry has a side band. Both
        // labels span the plot height plus one pixel.
        if (imageLoader.items != null) {
            PlotBand band = bandRegistry.getSideBand();
            g2D.setColor(axisLabels.bandStyle.getColor());
            if (band != null) {
                int plotHeight = layoutState.height - layoutState.marginBottom - layoutState.marginTop;
                BandLabel leftLabel = band.getLeftLabel();
                BandLabel rightLabel = band.getRightLabel();
                int labelWidth = band.getLabelWidth();
                // Left label box: the area runs from x 0 to marginLeft minus the inset. Align 0
                // and 2 right-align the box and move it by leftLabelShift; align 1 centres it
                // (marginLeft 100, inset 10, width 40 gives 25 to 65); align 3 pins it to x 0.
                // Each applies only when the label fits.
                if (leftLabel != null) {
                    int left = 0;
                    int top = layoutState.marginTop;
                    int right = layoutState.marginLeft - band.getLabelInset();
                    int bottom = top + plotHeight + 1;
                    switch (band.getLeftAlign()) {
                        case 0:
                        case 2:
                            if (right > labelWidth) {
                                left = right - labelWidth + leftLabelShift;
                                right += leftLabelShift;
                            }
                            break;
                        case 1:
                            if (right > labelWidth) {
                                left = (right - labelWidth) / 2;
                                right = left + labelWidth;
                            }
                            break;
                        case 3:
                            left = 0;
                            if (labelWidth < layoutState.marginLeft) {
                                right = labelWidth;
                            }
                            break;
                        default:
                            break;
                    }
                    paintBandLabel(g2D, left, top, right, bottom, leftLabel);
                }
                // Right label box starts at width - marginRight + inset. Align 0 and 3 left-align
                // the box and move it by rightLabelShift; align 1 centres it, so width 800,
                // marginRight 100, inset 10 and label 40 leave a spare of 50 and give 735 to 775;
                // align 2 puts it flush right at 760 to 800.
                if (rightLabel != null) {
                    int left = layoutState.width - layoutState.marginRight + band.getLabelInset();
                    int top = layoutState.marginTop;
                    int right = layoutState.width;
                    int bottom = top + plotHeight + 1;
                    switch (band.getRightAlign()) {
                        case 0:
                        case 3:
                            if (right - left > labelWidth) {
                                right = left + labelWidth + rightLabelShift;
                                left += rightLabelShift;
                            }
                            break;
                        case 1:
                            if (right - left > labelWidth) {
                                int spare = right - left - labelWidth;
                                right = layoutState.width - spare / 2;
                                left = right - labelWidth;
                            }
                            break;
                        case 2:
                            if (right - left > labelWidth) {
                                left = right - labelWidth;
                            }
                            break;
                        default:
                            break;
                    }
                    paintBandLabel(g2D, left, top, right, bottom, rightLabel);
                }
            }
        }
    }

    // Paints the time bands given as pairs of x positions
    private void paintTimeBands(java.awt.Graphics2D g2D) {
        // Band boxes span the plot height plus one pixel; the method runs only when the image
        // loader has items.
        int plotHeight = layoutState.height - layoutState.marginBottom - layoutState.marginTop;
        if (imageLoader.items != null) {
            // Band painting is wrapped in a "cb_timeband" region on the model when it is enabled.
            if (model.isEnabled()) {
                model.begin("cb_timeband");
            }
            TimeBand[] timeBands = bandRegistry.getBands();
            g2D.setColor(axisLabels.bandStyle.getColor());
            // bandEdges holds left/right x pairs: {120, 180, 300, 360} gives two boxes, the second
            // labelled from timeBands[1]. An odd length would index past the end of the array.
            for (int intPos = 0; intPos < imageLoader.bandEdges.length; intPos += 2) {
                int left = imageLoader.bandEdges[intPos];
                int top = layoutState.marginTop;
                int right = imageLoader.bandEdges[intPos + 1];
                int bottom = top + plotHeight + 1;
                g2D.setColor(axisLabels.bandStyle.getColor());
                BandLabel label = null;
                // A null band array or entry leaves the box unlabelled, so paintBandLabel paints a
                // plain fill in the band style colour.
                if (timeBands != null && timeBands[intPos / 2] != null) {
                    label = timeBands[intPos / 2].getLabel();
                }
                paintBandLabel(g2D, left, top, right, bottom, label);
            }
            if (model.isEnabled()) {
                model.end();
            }
            return;
        }
    }

    /**
     * Paints one label box and its optional image. A null label gives a flat fill in whatever
     * colour g2D already holds.
     */
    private void paintBandLabel(java.awt.Graphics2D g2D, int left, int top, int right, int bottom, BandLabel label) {
        ButtonSpec fill = null;
        ButtonSpec outline = null;
        BufferedImage image = null;
        if (label != null) {
            fill = label.getFill();
            outline = label.getOutline();
            image = label.getImage();
        }
        int leftShift = 0;
        int rightShift = 0;
        // Image align 4 pulls the box's left edge out by half the image width, and align 5 pushes
        // its right edge out the same way. An image 20 wide moves the edge by 10. The shift is
        // also stored in the field that paintSideLabels applies on its next call.
        if (image != null) {
            int width = image.getWidth();
            // Images centered on an edge move the box by half their width
            switch (label.getImageAlign()) {
                case 4:
                    leftShift = -width / 2;
                    leftLabelShift = leftShift;
                    break;
                case 5:
                    rightShift = width / 2;
                    rightLabelShift = rightShift;
                    break;
                default:
                    break;
            }
        }
        // Without a fill spec the box is flat, in the outline's fill colour when one exists, then
        // outlined. With a fill spec it is painted as a bevel box in the fill's primary colour.
        if (fill == null) {
            if (outline != null) {
                g2D.setColor(outline.getFillColor());
            }
            g2D.fillRect(left + leftShift, top, right - (left + leftShift) + rightShift, bottom - top);
            if (outline != null) {
                paintOutlineBox(g2D, outline, left + leftShift, top, right + rightShift, bottom);
            }
        }
        else {
            g2D.setColor(fill.getPrimaryColor());
            paintBevelBox(g2D, fill, left + leftShift, top, right + rightShift, bottom);
        }
        // Image x is chosen within the unshifted span. Align 1 centres the image when it fits,
        // align 3 makes it flush right, and align 4 starts it at the shifted left edge, so a
        // 20-wide image spans left-10 to left+10. Align 5 starts it at right minus half its width;
        // other values keep it at left.
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            int spanX = right - left;
            int spanY = bottom - top;
            int imageX = left;
            switch (label.getImageAlign()) {
                case 1:
                    if (width < spanX) {
                        imageX += (spanX - width) / 2;
                    }
                    break;
                case 3:
                    imageX = right - width;
                    break;
                case 4:
                    imageX = left + leftShift;
                    break;
                case 5:
                    imageX = right - rightShift;
                    break;
                default:
                    break;
            }
            int imageY = top;
            // The image is centred vertically when shorter than the box; otherwise it starts at
            // the top.
            if (height < spanY) {
                imageY += (spanY - height) / 2;
            }
            g2D.drawImage(image, null, imageX, imageY);
        }
    }

        /**
         * Draws the plot frame in the bar colour, then the axis lines, then registers the clip
         * area for x-axis labels.
         */
        private void paintAxisLine(java.awt.Graphics2D g) { 
 
        int intV3; 
        int maxY; 
        int intV2; 
        int intV1; 
        int y; 
        int lngOffset; 
         
        lngOffset = 0; 
         
        y = layoutState.height - layoutState.marginBottom - layoutState.marginTop;
         
        // Stacked height is the sum of the series minValues, truncated at each step, plus one gap
        // between neighbours. Values 150.7 and 120.2 give 150, then 270, and a gap of 10 makes
        // 280.
        for (int x = 0; x < layoutState.series.size(); x++) { 
            lngOffset = (int)(lngOffset + ((SeriesInfo)layoutState.series.elementAt(x)).minValue); 
        } 
         
        int totalHeight = lngOffset + layoutState.seriesGap * (layoutState.series.size() - 1); 
         
        g.setStroke(defaultStroke);
        g.setColor(getBarColor());
 
		SeriesInfo obj2 = (SeriesInfo)layoutState.series.elementAt(0);
         
        // In visible mode the frame starts one pixel left of the plot and its right edge x (held
        // in maxY) lies scale + 2 further on, with the stacked height. Otherwise the marker
        // offset, marker width and plot height are used.
        if (layoutState.visible) { 
            intV1 = layoutState.marginLeft - 1; 
            intV2 = layoutState.marginTop; 
            intV3 = layoutState.marginTop + totalHeight; 
             
            maxY = intV1 + (int)obj2.scale + 2; 
        }
        else { 
            intV1 = obj2.marker.offset + layoutState.marginLeft; 
            intV2 = layoutState.marginTop; 
            intV3 = layoutState.marginTop + y; 
            maxY = intV1 + (int)obj2.marker.width; 
        } 
         
        // The four frame lines are drawn only when a bar colour exists and differs from the
        // background, inside a "cb_plotedge" model region.
        if (getBarColor() != null && getBarColor() != getBackground()) {
			if (model.isEnabled()) { 
				model.begin("cb_plotedge"); 
			} 
			
			// vertical
			g.drawLine(intV1, intV3, intV1, intV2);
			
			// bottom
			g.drawLine(intV1, intV3, maxY, intV3);
	        
	        // right 
	        g.drawLine(maxY, intV3, maxY, intV2);
	        
	        // top
	        g.drawLine(intV1, intV2, maxY, intV2);
	       
			if (model.isEnabled()) { 
				model.end(); 
			} 
		} 
         
        // Axis lines are drawn over the frame's bottom and left edges in axisLineColor, so they
        // win where the two overlap.
        if (layoutState.axisSettings.isEnabled()) { 
            if (model.isEnabled()) { 
                model.begin("cb_axisline"); 
            }
            g.setColor(this.axisLineColor);
            
            // bottom
            g.drawLine(intV1, intV3, maxY, intV3);
            
            // left
            g.drawLine(intV1, intV3, intV1, intV2);
             
			if (model.isEnabled()) { 
				model.end(); 
			} 
        } 
        
        // The x-axis label clip spans the full chart width and starts xLabelOffset below the
        // frame's bottom edge.
        TokenSplitter.markClippedRect(model, layoutState, "cb_XAxisClip", 0, intV3 + layoutState.xLabelOffset, layoutState.width, layoutState.xLabelHeight);
         
    } 
 
    private void fitLabelsToWidth(java.awt.Graphics2D g2D) { 
         
        // Fits the label slots to the width only for an unlocked label state. Modes 3, 10 and 11
        // only set the offset to -1, mode 4 does the full fitting, and other modes change nothing.
        if (!activePanel.attributes.getState().isLocked()) { 
            switch (activePanel.attributes.getState().getMode()) { 
                case 3: case 10: case 11: 
                    activePanel.attributes.setOffset(-1);
                    return;
                case 4: 
                {
                    int intMaxSpace = 0;
                    
                    // Space taken by the footnote
                    if (super.getFooterLabel().getText() != "") {
                        getFooterLabel().prepareMetrics(g2D);
                        int intFootLine = super.getFooterLabel().getAlignment();
                        
                        int intEnd = super.getFooterLabel().getTextWidth() + getFooterLabel().getMetrics().stringWidth("#");
                        
                        // Footer space depends on its alignment, using the text width plus one
                        // "#". Align 0 reserves that width; aligns 1 and 4 reserve half the chart
                        // plus half the text, so width 800 and text 200 give 500; align 2 reserves
                        // the full width.
                        switch(intFootLine){
                            case 0: 
                                intMaxSpace = intEnd;
                                break;
                            case 1: 
                                intMaxSpace = layoutState.width / 2 + intEnd / 2;
                                break;
                            case 2: 
                                intMaxSpace = layoutState.width;
                                break;
                            case 4: 
                                intMaxSpace = layoutState.width / 2 + intEnd / 2;
                                break;
                            default:
                                break;
                        }
                    } 
                     
                    // Axis spacing replaces the footer space as the starting point only when there
                    // is no super title and the spacing is larger.
                    int intChkStart = this.axisLabels.computeSpacing(getLayoutResult());
                    int intStart = intMaxSpace;
                    if (this.axisLabels2.superTitle.getText() == "" && intChkStart > intMaxSpace) {
                        intStart = intChkStart;
                    }
                     
                    // Slots are computed for the width left after the start and stored, with no
                    // limit on lines.
                    int intYChartUse = layoutState.width - intStart;
                    int intSlots = computeLabelSlots(intYChartUse);
                    activePanel.attributes.setSlotCount(intSlots);
                    activePanel.attributes.setLineLimit(-1);
                    boolean intRotationNeeded = false;
                     
                    // Nothing further is changed when there is no start space. Otherwise labels
                    // are measured and their centred start is width/2 - labelWidth/2.
                    if (intStart > 0) {
                        int tmpWidth = activePanel.attributes.measureLabels(g2D);
                        int intStartMiddle = layoutState.width / 2 - tmpWidth / 2;
                         
                        // With a footer, the labels need a second layout when they do not fit the
                        // remaining width, or when the slots needed exceed the footer's line count
                        // and twice the slot width is narrower than the chart. The line count
                        // includes one extra line when there is axis spacing.
                        if (super.getFooterLabel().getText() != "") {
                            if (intYChartUse <= tmpWidth) {
                                intRotationNeeded = true;
                            }
                             
                            int intLineCount = super.getFooterLabel().getLineCount();
                            if (intChkStart > 0) {
                                intLineCount++;
                            }
                             
                            int intTest = activePanel.attributes.getSlotsFor(intSlots);
                            int intBarSize = activePanel.attributes.getSlotWidth();
                             
                            if (intTest > intLineCount && intBarSize << 1 < layoutState.width) {
                                intRotationNeeded = true;
                            }
                             
                            if (intRotationNeeded) {
                                // Recompute with the full width minus the axis labels
                                int intFoo = computeLabelSlots(layoutState.width - intChkStart);
                                activePanel.attributes.setSlotCount(intFoo);
                                int intColumns = activePanel.attributes.getSlotsFor(intFoo);
                                int newWidth = activePanel.attributes.measureLabels(g2D);
                                int newMiddle = layoutState.width / 2 - newWidth / 2;
                                // The recomputed column count is stored as the label line count.
                                // If the centred labels would still start inside the axis spacing,
                                // they are offset by half of it.
                                layoutState.labelLines = intColumns;
                                if (newMiddle < intChkStart) {
                                    activePanel.attributes.setOffset(intChkStart / 2);
                                    break;
                                }
                            }
                            else if (intStartMiddle < intMaxSpace) {
                                activePanel.attributes.setOffset(intMaxSpace / 2);
                            }
                            return;
                        }
                        // Without a footer, labels wider than the remaining width are refitted to
                        // the full chart width and left unshifted.
                        if (intYChartUse < tmpWidth) {
                            int intFoo = computeLabelSlots(layoutState.width);
                            activePanel.attributes.setSlotCount(intFoo);
                            activePanel.attributes.getSlotsFor(intFoo);
                            activePanel.attributes.setOffset(0);
                            return;
                        }
                        // When there is no super title and the centred labels would overlap the
                        // axis spacing, they move right by half the spacing minus half the left
                        // margin: spacing 120 and marginLeft 60 give 30.
                        if (this.axisLabels2.superTitle.getText() == "" && intStartMiddle < intChkStart) {
                            activePanel.attributes.setOffset(intChkStart / 2 - layoutState.marginLeft / 2);
                        }
                    }
                    break;
                }
                default: 
                    break;
            }
        }
    }
}
