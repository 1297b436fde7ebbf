/*
 * Renders bar-style chart elements onto a Graphics2D. It draws vertical bars, horizontal bars
 * split by direction around a base pixel, stacked filled areas, range bars, and the labels beside
 * horizontal bars. The drawers share mutable layout fields: computeSlotWidth and drawBarValues
 * rewrite barWidth and baseBarWidth, and the position helpers then read them, so a slot width must
 * be computed before bar positions are derived. Bars are coloured per series, and the colour
 * changes at the bar whose index equals selectedStart. After the loop, the label for selectedEnd
 * is placed. layoutState chooses between locked and free layouts and decides whether horizontal
 * rows are taken in reverse order.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;

@SuppressWarnings("all")
public abstract class AbstractBarPlot extends BaseChart {
    /**
     * Stroke that drawMarkers puts back after marking cells with annotationStroke; the stroke in
     * place before the call is not kept.
     */
    private BasicStroke gridStroke;
    /**
     * Antialiasing hints applied before the stacked-area polygons are filled.
     */
    private RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    private Color borderColor = Color.black;
    /**
     * Paints bevelled bar faces; its inverted flag is set again for each series from style index 2
     * before any painting.
     */
    private BevelRenderer barRenderer;
    /**
     * Current bar width in pixels, carried between calls: computeSlotWidth, drawBarValues and the
     * per-bar widening for a lone series all overwrite it.
     */
    private double barWidth = 10.0d;
    /**
     * Receives each bar's computed offset from computeBarPosition; only indexes 0 through 29 are
     * ever written.
     */
    private double[] positions;
    private BasicStroke primaryStyle;
    private boolean isVisible = true;
    private double[] gaps;
    /**
     * Expected distance between neighbouring slot positions; a lone series widens a bar by however
     * much the actual spacing exceeds this.
     */
    private int tickSpacing;
    /**
     * Slot width before any per-bar widening, so each widened width is computed from this value
     * rather than building on the previous bar's width.
     */
    private int baseBarWidth;
    private ChartText labelFont;
    private BasicStroke annotationStroke;
    /**
     * Shared layout flags: isLocked turns off slot centering, visible picks the axis size and row
     * order, shadow forces left-side labels, and indent shifts horizontal bars.
     */
    ChartState layoutState;

    // Fills each series as an area stacked on top of the series before it.
    private void drawStackedAreas(Graphics2D g, SeriesInfo style, DataSeries[] series) {
        // Only the first series' y count is checked; when it is empty nothing is drawn at all.
        int n = series[0].yValues.length;
        if (n <= 0) return;
        int[] probe = new int[series.length];
        int[] idx = new int[series.length];
        int[] limits = new int[series.length];
        int[] lengths = new int[series.length];
        // Pixel row of the range maximum, used as the floor for the first polygon and subtracted
        // when heights are stacked.
        int order = toPixel(style, style.primaryStyle.range.maxValue);
        Composite composite = null;
        g.setRenderingHints(renderHints);
        for (int s = 0; s < series.length; s++) {
            int m = series[s].xPositions.length;
            g.setColor(series[s].labelColor);
            // A lineWidth below 1 doubles as an opacity: the current composite is saved and a
            // SRC_OVER alpha of that value applied for the fill, then restored before the outline.
            if (series[s].lineWidth < 1.0f) {
                composite = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, series[s].lineWidth));
            }
            // The first series is closed along the floor row at both ends, so its polygon needs m
            // + 2 points.
            if (s == 0) {
                int[] xPoints = new int[m + 2];
                int[] yPoints = new int[m + 2];
                yPoints[0] = order;
                yPoints[m + 1] = order;
                xPoints[0] = ((int[]) null)[0];
                xPoints[m + 1] = ((int[]) null)[m - 1] + 1;
                for (int i = 0; i < m; i++) {
                    yPoints[i + 1] = series[0].xPositions[i];
                    xPoints[i + 1] = ((int[]) null)[i];
                }
                model.reset();
                g.fillPolygon(xPoints, yPoints, m + 2);
            } else {
                // Cursors into every lower series are reset before this series is merged against
                // them.
                for (int ss = s - 1; ss >= 0; ss--) {
                    idx[ss] = 0;
                    limits[ss] = ((Object[]) null).length;
                    lengths[ss] = series[ss].xPositions.length;
                }
                // For each point, lower series are searched from nearest downward for an entry
                // equal to value; on a match the point's positions are raised by series s-1's
                // height above the floor at that cursor, and the cursor advances.
                for (int i = 0; i < m; i++) {
                    int value = ((int[]) null)[i];
                    int ss = s - 1;
                    while (ss >= 0) {
                        probe[s - 1] = ((int[]) null)[idx[ss]];
                        while (probe[s - 1] < value && idx[ss] + 1 < limits[ss]) {
                            probe[s - 1] = ((int[]) null)[idx[ss]++];
                        }
                        if (probe[s - 1] != value) {
                            ss--;
                            continue;
                        }
                        // Heights are added only while the cursor is within that lower series'
                        // point count.
                        if (idx[ss] < lengths[ss]) {
                            series[s].xPositions[i] += series[s - 1].xPositions[idx[ss]] - order;
                            series[s].basePositions[i] += series[s - 1].basePositions[idx[ss]] - order;
                        }
                        idx[ss]++;
                        break;
                    }
                }
                // The band runs forward along this series' edge and back along the previous
                // series' edge, plus one closing point equal to the first, giving lengths[s-1] + x
                // + 1 points.
                int x = series[s].xPositions.length;
                int[] xPoints = new int[lengths[s - 1] + x + 1];
                int[] yPoints = new int[lengths[s - 1] + x + 1];
                for (int i = 0; i < x; i++) {
                    xPoints[i] = ((int[]) null)[i];
                    yPoints[i] = series[s].xPositions[i];
                }
                int c = 0;
                for (int i = lengths[s - 1] - 1; i >= 0; i--) {
                    xPoints[x + c] = ((int[]) null)[i];
                    yPoints[x + c] = series[s - 1].xPositions[i];
                    c++;
                }
                xPoints[x + lengths[s - 1]] = xPoints[0];
                yPoints[x + lengths[s - 1]] = yPoints[0];
                g.setColor(series[s].labelColor);
                model.reset();
                g.fillPolygon(xPoints, yPoints, xPoints.length);
            }
            // The composite is restored only when it was replaced above, so the outline is always
            // drawn at full opacity.
            if (series[s].lineWidth < 1.0f) {
                g.setComposite(composite);
            }
            g.setColor(series[s].lineColor);
            drawSeriesLine(g, style, null, null, series[s], 0);
        }
    }

    /**
     * Draws each bar as a body running from yVals[i] to yEnds[i] plus a second block at heights[i]
     * that is series.gap pixels tall, in the same column.
     */
    private void fillBars(Graphics2D g, int[] xPoints, int[] yVals, int[] yEnds, int[] heights, DataSeries series) {
        if (series.allNaN) return;
        double barWidth = series.gap;
        int count = series.count;
        int width = (int) series.gap;
        int period = 0;
        int offset = 0;
        // In a free layout each bar is centred in its slot. The offset is half the difference
        // between the slot period and the bar width: period 20 and gap 8 give 6. With fewer than
        // two points the period stays 0, so the offset is negative.
        if (!layoutState.isLocked()) {
            if (xPoints.length >= 2) period = xPoints[1] - xPoints[0];
            offset = (period - (int) barWidth) / 2;
        }
        for (int i = 0; i < count; i++) {
            int halfGap = yEnds[i] - yVals[i];
            // The colour changes at the selectedStart bar, and lineColor is set again for the bar
            // after it; other bars keep whatever colour is already set.
            if (series.selectedStart == i) g.setColor(null);
            if (series.selectedStart == i - 1) g.setColor(series.lineColor);
            g.fillRect(xPoints[i] + offset, yVals[i], (int) barWidth, halfGap);
            g.fillRect(xPoints[i] + offset, heights[i], (int) barWidth, width);
        }
        // A selectedEnd of -1 means there is no label; otherwise the label is anchored at that
        // bar's horizontal centre.
        if (series.selectedEnd != -1) {
            int anchor = xPoints[series.selectedEnd] + offset + (int) (barWidth / 2.0);
            placeLabel(g, series.selectedEnd, series, anchor);
        }
    }

    /**
     * Like fillBars, but each bar gets a body from topEdges to centerYs and two gap-tall blocks
     * centred on midXs and bottomEdges, each moved up by halfW.
     */
    private void fillHighlightBars(Graphics2D g, int[] tickPositions, int[] bottomEdges, int[] topEdges, int[] centerYs, int[] midXs, DataSeries data) {
        if (data.allNaN) return;
        double gap = data.gap;
        int totalBars = data.count;
        int period = 0;
        int shift = 0;
        // Same slot centering as fillBars: the slot period comes from the first two tick positions
        // and stays 0 in a locked layout.
        if (!layoutState.isLocked()) {
            if (tickPositions.length >= 2) period = tickPositions[1] - tickPositions[0];
            shift = (period - (int) gap) / 2;
        }
        int width = (int) data.gap;
        int halfW = width / 2;
        for (int b = 0; b < totalBars; b++) {
            if (data.selectedStart == b) g.setColor(null);
            if (data.selectedStart == b - 1) g.setColor(data.lineColor);
            int delta = centerYs[b] - topEdges[b];
            g.fillRect(tickPositions[b] + shift, topEdges[b], (int) gap, delta);
            g.fillRect(tickPositions[b] + shift, midXs[b] - halfW, (int) gap, width);
            g.fillRect(tickPositions[b] + shift, bottomEdges[b] - halfW, (int) gap, width);
        }
        if (data.selectedEnd != -1) {
            int anchor = tickPositions[data.selectedEnd] + shift + (int) (gap / 2.0);
            placeLabel(g, data.selectedEnd, data, anchor);
        }
    }

    /**
     * Each bar has a thin stem precision pixels wide and a body series.gap pixels wide, both
     * centred on one x.
     */
    private void drawOutlinedBars(Graphics2D g, int[] xCoords, int[] rightEdges, int[] leftEdges, int[] bottomEdges, int[] centerTops, DataSeries series) {
        if (series.allNaN) return;
        int gap = series.precision;
        int halfGap = gap / 2;
        int width = (int) series.gap;
        int half = width / 2;
        int spacing = 0;
        int offset = 0;
        // In a free layout the centre moves to the middle of the slot, half the spacing between
        // the first two coordinates.
        if (!layoutState.isLocked()) {
            if (xCoords.length >= 2) spacing = xCoords[1] - xCoords[0];
            offset = spacing / 2;
        }
        int n = series.count;
        for (int i = 0; i < n; i++) {
            int cx = xCoords[i] + offset;
            int fillX = cx - half;
            int edgeX = cx - halfGap;
            int h;
            Color fill;
            int top;
            // The body spans between centerTops and rightEdges, whichever is higher on screen.
            // labelColor is used when centerTops is lower, for example centerTops 50 and
            // rightEdges 30 give top 30, height 20, labelColor; fillColor is used otherwise.
            if (centerTops[i] > rightEdges[i]) {
                h = centerTops[i] - rightEdges[i];
                fill = series.labelColor;
                top = rightEdges[i];
            } else {
                h = rightEdges[i] - centerTops[i];
                fill = series.fillColor;
                top = centerTops[i];
            }
            g.setColor(series.lineColor);
            // Two stem segments run from leftEdges down to centerTops and from rightEdges down to
            // bottomEdges, always in lineColor.
            g.fillRect(edgeX, leftEdges[i], gap, centerTops[i] - leftEdges[i]);
            g.fillRect(edgeX, rightEdges[i], gap, bottomEdges[i] - rightEdges[i]);
            // Selection affects only the body fill; the outline drawn next always uses lineColor.
            if (series.selectedStart == i) g.setColor(null); else g.setColor(fill);
            g.fillRect(fillX, top, width, h);
            g.setColor(series.lineColor);
            g.drawRect(fillX, top, width, h);
        }
        if (series.selectedEnd != -1) {
            // No half-width is added because cx already points at the bar centre.
            int anchor = xCoords[series.selectedEnd] + offset;
            placeLabel(g, series.selectedEnd, series, anchor);
        }
    }

    /**
     * Returns the x that right-aligns text inside parentWidth with half an '@' width of padding,
     * or 0 when it does not fit; for example a 40-pixel text, a 10-pixel '@' and a parent of 100
     * give 45 and then 55.
     */
    private int labelOffset(String text, int parentWidth) {
        int w = labelFont.fontMetrics.stringWidth(text);
        int shiftVal = (int) (w + labelFont.fontMetrics.stringWidth("@") * 0.5d);
        int shift = (parentWidth > shiftVal) ? (parentWidth - shiftVal) : 0;
        return shift;
    }

    /**
     * Half the bar size plus the measured text height divided by 2.7, each part rounded down
     * except halfBar, which is rounded; halfBar 7.6 and height 30 give 8 + 11 = 19.
     */
    private int measureTemplateOffset(Graphics2D g, SeriesInfo style) {
        double halfBar = getHalfBarSize(style);
        FontRenderContext fontRenderContext = g.getFontRenderContext();
        int textHeight = OswReportWriter.measureTextHeight("Template", labelFont.tooltip, fontRenderContext, labelFont.fontMetrics);
        int templateShift = (int) (textHeight / 2.7);
        int offset = (int) Math.round(halfBar) + templateShift;
        return offset;
    }

    private void drawLeftLabel(Graphics2D g, SeriesInfo style, int[] series, int index, int baseline, int sign) {
        int sorted = index;
        // When visible is false the row is mirrored, so label 0 lands on the last row, matching
        // the reversed rows used by the horizontal bar drawers.
        if (!layoutState.visible) sorted = series.length - index - 1;
        int startX = 0;
        // In shadow layout the passed anchor is replaced by the marker origin plus the left
        // margin.
        if (layoutState.shadow) sign = style.marker.originX + layoutState.marginLeft;
        // Align mode 0 places the label marker.leftEdge left of the anchor, mode 1 right-aligns it
        // within the anchor through labelOffset, and any other mode leaves x at 0.
        switch(labelFont.tooltip.getAlignMode()) {
            case 0:
                startX = sign - style.marker.leftEdge;
                break;
            case 1:
                int margin = labelOffset(null, sign);
                startX = margin;
                break;
            default:
                break;
        }
        model.reset();
        AttributedString s = OswReportWriter.makeAttributedString(null, labelFont.tooltip);
        // A non-null attributed string is drawn as a TextLayout so its attributes apply; otherwise
        // the tooltip's plain colour and font are set and drawString is used.
        if (s != null) {
            TextLayout l = new TextLayout(s.getIterator(), g.getFontRenderContext());
            l.draw(g, startX, series[sorted] + baseline);
        } else {
            g.setColor(labelFont.tooltip.getColor());
            g.setFont(labelFont.tooltip.getFont());
            g.drawString((String) null, startX, series[sorted] + baseline);
        }
        model.reset();
    }

    private void drawRightLabel(Graphics2D g, SeriesInfo style, int[] series, int index, int baseline, int sign) {
        int sorted = index;
        if (!layoutState.visible) sorted = series.length - index - 1;
        int startX = 0;
        // Padding of half an '@' width, used only by align mode 0.
        int half = (int) (labelFont.fontMetrics.stringWidth("@") * 0.5d);
        // Mode 0 starts the label just right of the anchor; mode 1 right-aligns it to the anchor
        // plus marker.rightEdge.
        switch(labelFont.tooltip.getAlignMode()) {
            case 0:
                startX = sign + half;
                break;
            case 1:
                int w = labelFont.fontMetrics.stringWidth(null);
                int right = sign + style.marker.rightEdge - w;
                startX = right;
                break;
            default:
                break;
        }
        model.reset();
        AttributedString s = OswReportWriter.makeAttributedString(null, labelFont.tooltip);
        if (s != null) {
            TextLayout l = new TextLayout(s.getIterator(), g.getFontRenderContext());
            l.draw(g, startX, series[sorted] + baseline);
        } else {
            g.setColor(labelFont.tooltip.getColor());
            g.setFont(labelFont.tooltip.getFont());
            g.drawString((String) null, startX, series[sorted] + baseline);
        }
        model.reset();
    }

    private void fillMaskedRect(Graphics2D g, int x, int y, int width, int height, ButtonSpec cells, int index) {
        // When hasMoreThan holds for this index, that index's label is set as the model tag for
        // this single fill and cleared straight after.
        boolean masked = OswReportWriter.hasMoreThan(cells, index);
        if (masked) model.setTag(cells.getLabels()[index]);
        g.fillRect(x, y, width, height);
        if (masked) model.clearTag();
    }

    private void drawMarkers(Graphics2D g, int series, int[] seriesY1, int[] seriesY2, int thickness, ButtonSpec offsets) {
        if (offsets == null) return;
        // Marks at most as many cells as there are labels, even when series asks for more.
        int n = series;
        if (offsets.getLabels().length < series) n = offsets.getLabels().length;
        // Each mark is a square half the thickness wide, moved a quarter thickness up and left;
        // thickness 10 gives side 5 and offset 3, since Math.round(2.5) is 3.
        int half = (int) Math.round(thickness / 2.0d);
        int offset = (int) Math.round(thickness / 4.0d);
        g.setStroke(annotationStroke);
        for (int i = 0; i < n; i++) {
            model.setTag(offsets.getLabels()[i]);
            int x = seriesY1[i];
            int y = seriesY2[i];
            model.markCell(x - offset, y - offset, half, half);
            model.clearTag();
        }
        g.setStroke(gridStroke);
    }

    private void drawPositiveBar(Graphics2D g, SeriesInfo style, ShadeColors modulation, int[] series, DataSeries data, int index, double barWidth, double barHeight, int finalY, int tickSize, int legendSize, int boundX, boolean includeEnumeration, int thickness) {
        // Rows are read in reverse order, i = length - 1 - index, while the data value comes from
        // index.
        int i = series.length - index - 1;
        // Horizontal length from boundX to the value pixel; a value of 180 against boundX 120
        // gives 60.
        int length = data.xPositions[index] - boundX;
        g.setColor(data.lineColor);
        if (data.selectedStart == i) g.setColor(null);
        // The flat fill is drawn only in the normal pass; the enumeration pass paints bevels alone
        // and returns before any label.
        if (!includeEnumeration) fillMaskedRect(g, boundX, series[i] + (int) Math.round(barHeight), length, (int) barWidth, null, i);
        // Style 2 always gets the bevel, style 1 only in the enumeration pass
        if (data.index != 0 && (data.index == 2 || data.index == 1 && includeEnumeration)) {
            barRenderer.paintFace(g, modulation, boundX, series[i] + (int) Math.round(barHeight), length, (int) barWidth, true, true, true);
        }
        if (includeEnumeration) return;
        // Labels are drawn only when thickness, which receives the caller's labelMode, is 0.
        if (thickness == 0) {
            drawLeftLabel(g, style, series, index, tickSize + finalY, boundX);
        }
    }

    private void drawNegativeBar(Graphics2D g, SeriesInfo style, ShadeColors modulation, int[] series, DataSeries data, int index, double barWidth, double barHeight, int finalY, int tickSize, int legendSize, int x, boolean includeEnumeration, int thickness) {
        int i = series.length - index - 1;
        // Mirror of drawPositiveBar: the bar runs from the value pixel to x, so length is x minus
        // the value.
        int length = x - data.xPositions[index];
        Color color = data.lineColor;
        // A smooth series colours bars going this way with labelColor instead of lineColor.
        if (data.smooth) color = data.labelColor;
        if (data.selectedStart == i) g.setColor(null); else g.setColor(color);
        if (!includeEnumeration) fillMaskedRect(g, data.xPositions[index], series[i] + (int) Math.round(barHeight), length, (int) barWidth, null, index);
        if (data.index != 0 && (data.index == 2 || data.index == 1 && includeEnumeration)) {
            barRenderer.paintFace(g, modulation, data.xPositions[index], series[i] + (int) Math.round(barHeight), length, (int) barWidth, false, true, true);
        }
        if (includeEnumeration) return;
        if (thickness == 0) {
            // Shadow layout puts the label on the left even for bars going this way; otherwise it
            // goes on the right.
            if (layoutState.shadow) {
                drawLeftLabel(g, style, series, index, tickSize + finalY, x);
                return;
            }
            drawRightLabel(g, style, series, index, tickSize + finalY, x);
        }
    }

    /**
     * Picks the pixel where bars start: the range max when it is positive, else the min when it is
     * negative, else value 0; max 0 and min -50 give toPixel(-50).
     */
    private int getBaseOffset(SeriesInfo style) {
        double base = 0.0;
        if (style.primaryStyle.range.maxValue > 0.0) base = style.primaryStyle.range.maxValue;
        else if (style.primaryStyle.range.minValue < 0.0) base = style.primaryStyle.range.minValue;
        int bottomY = toPixel(style, base);
        return bottomY;
    }

    private int getOffsetFor(SeriesInfo style, double value) {
        int bottomY = toPixel(style, value);
        return bottomY;
    }

    /**
     * Converts layoutState.indent, counted in bar sizes, to pixels; indent 2 with a bar size of
     * 7.5 gives 15.
     */
    private int getShift(SeriesInfo style) {
        double shift = layoutState.indent;
        if (shift == 0) return 0;
        int offset = (int) Math.round(shift * getBarSize(style));
        return offset;
    }

    /**
     * Draws one series as horizontal bars, splitting values by direction around a base pixel;
     * includeEnumeration selects the bevel-only pass.
     */
    private void drawBarSeries(Graphics2D g, SeriesInfo style, int[] series, DataSeries s, int labelMode, int totalBars, boolean includeEnumeration) {
        if (s.allNaN) return;
        g.setStroke(primaryStyle);
        if (s.index == 2) barRenderer.inverted = true; else barRenderer.inverted = false;
        // Called only to update barWidth; the returned, possibly capped, width is not used here.
        computeSlotWidth(s.gap, s.baseline, totalBars);
        double halfBar = getHalfBarSize(style);
        // The slot index passed is totalBars - labelMode - 1, so labelMode counts slots from the
        // far end.
        double baseline = computeBarPosition(s, totalBars - labelMode - 1, totalBars, halfBar);
        // Visible and filled styles move the baseline by 2 and 1 pixels, the opposite way to
        // drawBarValues.
        if (style.visible) baseline += 2.0;
        if (style.filled) baseline += 1.0;
        int indent = layoutState.indent;
        int shift = getShift(style);
        if (indent != 0) baseline += shift;
        // Label offsets: secondary is half a bar plus the style font ascent over 2.7; offset is
        // the rounded baseline, half a bar and the series font ascent over 2.4.
        int sectionSize = (int) (style.primaryStyle.painter.fontMetrics.getAscent() / 2.7);
        int modIndex = (int) (s.fontMetrics.getAscent() / 2.4d);
        int secondary = (int) Math.round(halfBar) + sectionSize;
        int offset = (int) Math.round(baseline) + (int) Math.round(barWidth / 2.0d) + modIndex;
        g.setFont(style.primaryStyle.painter.tooltip.getFont());
        // Starts as the base pixel and is passed to the bar drawers as the edge bars grow from.
        int index = getBaseOffset(style);
        ShadeColors modulation = new ShadeColors();
        if (s.index != 0) modulation.setColors(s.lineColor, s.showMarkers, s.markerColor);
        // The colours for bars going the other way follow drawNegativeBar's fill choice:
        // labelColor when smooth, otherwise lineColor.
        ShadeColors rightModulation = new ShadeColors();
        if (s.smooth) {
            if (s.index != 0) rightModulation.setColors(s.labelColor, s.showMarkers, s.markerColor);
        } else {
            if (s.index != 0) rightModulation.setColors(s.lineColor, s.showMarkers, s.markerColor);
        }
        // In this branch each value picks its drawer by sign: zero and above go to
        // drawPositiveBar, negatives to drawNegativeBar.
        if ((style.primaryStyle.range.maxValue < 0.0) && (style.primaryStyle.range.minValue > 0.0)) {
            for (int i = 0; i < s.count; i++) {
                if (s.yValues[i] >= 0.0) drawPositiveBar(g, style, modulation, series, s, i, barWidth, baseline, shift, secondary, offset, index, includeEnumeration, labelMode); else drawNegativeBar(g, style, rightModulation, series, s, i, barWidth, baseline, shift, secondary, offset, index, includeEnumeration, labelMode);
            }
        } else if (style.primaryStyle.range.minValue > 0.0) {
            // With minValue above 0 every bar uses drawPositiveBar, starting at the pixel of a
            // nonzero maxValue.
            if (style.primaryStyle.range.maxValue != 0.0) index = getOffsetFor(style, style.primaryStyle.range.maxValue);
            g.setColor(s.lineColor);
            for (int i = 0; i < s.count; i++) {
                drawPositiveBar(g, style, modulation, series, s, i, barWidth, baseline, shift, secondary, offset, index, includeEnumeration, labelMode);
            }
        } else {
            // Otherwise every bar uses drawNegativeBar, ending at the pixel of minValue when it is
            // nonzero and at getBaseOffset's pixel when it is zero.
            if (style.primaryStyle.range.minValue != 0.0) index = getOffsetFor(style, style.primaryStyle.range.minValue);
            for (int i = 0; i < s.count; i++) {
                drawNegativeBar(g, style, rightModulation, series, s, i, barWidth, baseline, shift, secondary, offset, index, includeEnumeration, labelMode);
            }
        }
        if (s.selectedEnd != -1) {
            int selected = 0;
            int anchor = series[selected - s.selectedEnd - 1] + (int) Math.round(baseline) + (int) Math.round(barWidth / 2.0d);
            placeNegativeLabel(g, s.selectedEnd, s, anchor);
        }
    }

    /**
     * Splits width across totalBars into barWidth, and a share under 1 pixel becomes 2. A positive
     * hairlineWidth caps only the returned value: width 30 over 4 bars sets 7.5, and hairline 5
     * returns 5. With no bars barWidth is left alone.
     */
    private double computeSlotWidth(double width, double hairlineWidth, int totalBars) {
        if (totalBars > 0) {
            barWidth = width / totalBars;
            if (barWidth < 1.0) barWidth = 2.0;
            if (hairlineWidth > 0.0 && barWidth > hairlineWidth) return hairlineWidth; else return barWidth;
        }
        return width;
    }

    private double getHalfBarSize(SeriesInfo style) {
        double barSize = getBarSize(style);
        double halfBar = barSize / 2.0d;
        return halfBar;
    }

    /**
     * Axis extent divided by style.shift, using maxValue when layoutState.visible is true and
     * minValue otherwise; 300 over 20 gives 15.
     */
    private double getBarSize(SeriesInfo style) {
        double barSize;
        if (layoutState.visible) {
            barSize = (style.maxValue / style.shift);
        } else {
            barSize = (style.minValue / style.shift);
        }
        return barSize;
    }

    private double getBaseShift(SeriesInfo style, DataSeries series) {
        double baseShift;
        // Half a bar size in a free layout, so bars start at a slot's centre; 0 when the layout is
        // locked.
        if (!layoutState.isLocked()) {
            if (layoutState.visible) {
                baseShift = (style.maxValue / style.shift);
            } else {
                baseShift = (style.minValue / style.shift);
            }
        } else {
            baseShift = 0.0;
        }
        double position = baseShift / 2.0;
        return position;
    }

    private double computeBarPosition(DataSeries data, int index, int totalBars, double offset) {
        double gap = data.gap;
        // A positive baseline caps the gap: gap 12 with baseline 8 uses 8.
        if ((data.baseline > 0.0) && (data.gap > data.baseline)) gap = data.baseline;
        double candidate = offset - gap / 2.0;
        // Bars sharing a slot step by barWidth: offset 10, gap 8, index 2 and barWidth 6 give 10 -
        // 4 + 12 = 18.
        if (totalBars > 1) candidate = offset - (gap / 2.0) + (index * barWidth);
        if ((index >= 0) && (index < 30)) positions[index] = candidate;
        return candidate;
    }

    /**
     * Draws one series as vertical bars from the base pixel to each value pixel, bevel first and
     * flat fill over it.
     */
    private void drawBarValues(Graphics2D g, SeriesInfo style, int[] series, DataSeries data, int index, int totalBars) {
        if (data.allNaN) return;
        double slotWidth = computeSlotWidth(data.gap, data.baseline, totalBars);
        // Both widths are truncated to whole pixels; baseBarWidth keeps the unwidened value for
        // the adjustment in the loop.
        barWidth = (int) slotWidth;
        baseBarWidth = (int) slotWidth;
        if (data.index != 0) barRenderer.updateSizes(barWidth);
        if (data.index == 2) barRenderer.inverted = true; else barRenderer.inverted = false;
        double baseShift = getBaseShift(style, data);
        // When canDraw is false bars start at the slot edge instead of its centre.
        if (!layoutState.canDraw()) baseShift = 0.0;
        double position = computeBarPosition(data, index, totalBars, baseShift);
        if (style.visible) position -= 2.0;
        if (style.filled) position -= 1.0;
        int bottomY = getBaseOffset(style);
        ShadeColors colorMod = new ShadeColors();
        if (data.index != 0) colorMod.setColors(data.lineColor, data.showMarkers, data.markerColor);
        ShadeColors topShade = new ShadeColors();
        Color topColor = data.lineColor;
        Color bottomColor = data.lineColor;
        // Only a lone smooth series uses labelColor, and only for bars at or past bottomY;
        // otherwise both directions use lineColor.
        if (data.smooth && totalBars == 1) {
            topColor = data.labelColor;
            if (data.index != 0) topShade.setColors(topColor, data.showMarkers, data.markerColor);
        } else {
            if (data.index != 0) topShade.setColors(bottomColor, data.showMarkers, data.markerColor);
        }
        for (int i = 0; i < data.count; i++) {
            // NaN values are skipped only when the series' hasNaN flag is set.
            if (data.hasNaN && Double.isNaN(data.yValues[i])) continue;
            // A single series widens its bars where the tick spacing differs from the usual one
            if (!layoutState.isLocked() && totalBars == 1) {
                // Baseline 10, tickSpacing 20 and a gap of 26 to the next position give 16.
                // barWidth keeps that value for later bars until another irregular gap changes it.
                if (((i + 1) < series.length) && ((series[i + 1] - series[i])) != tickSpacing) barWidth = baseBarWidth + (series[i + 1] - series[i]) - tickSpacing;
            }
            // Whichever side the value is on, the rectangle starts at the upper of the two pixels,
            // so its height is never negative.
            if (data.xPositions[i] >= bottomY) {
                int size = data.xPositions[i] - bottomY;
                if (data.index != 0) barRenderer.paint(g, topShade, series[i] + (int) Math.round(position), bottomY, barWidth, size, false, true, true, true, 0);
                g.setColor(topColor);
                if (data.selectedStart == i) g.setColor(null);
                fillMaskedRect(g, series[i] + (int) Math.round(position), bottomY, (int) Math.round(barWidth), size, null, i);
            } else {
                int size = bottomY - data.xPositions[i];
                if (data.index != 0) barRenderer.paint(g, colorMod, series[i] + (int) Math.round(position), data.xPositions[i], barWidth, size, true, true, true, true, 0);
                g.setColor(bottomColor);
                if (data.selectedStart == i) g.setColor(null);
                fillMaskedRect(g, series[i] + (int) Math.round(position), data.xPositions[i], (int) Math.round(barWidth), size, null, i);
            }
        }
        if (data.selectedEnd != -1) {
            // The label anchor is the bar's centre, using barWidth as the loop left it.
            int anchor = series[data.selectedEnd] + (int) Math.round(position) + (int) (barWidth / 2.0);
            placeLabelWithShift(g, data.selectedEnd, data, anchor, 0);
        }
    }
}
