/*
 * Draws stacked filled-area series, with their lines, markers, selection and labels, onto a
 * Graphics2D. drawSeries is the entry point: it maps the style's baseValue to a baseline pixel
 * through toPixel and stacks each layer's vertical pixel positions on the layer below. It then
 * fills either a baseline-closed polygon for the first layer or a band between neighbouring
 * layers, and finally calls drawSeriesLine for the outline and decorations. When any series holds
 * NaN, buildStackSegments builds the polygons instead: it merges per-layer NaN flags in
 * accumulateStacks and inserts baseline points around gaps in buildSegmentPoints. layoutState
 * drives both the value-to-pixel mapping and whether points shift right by half of maxValue/shift,
 * and model decides whether drawing is recorded into named groups.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

/**
 * Base for plots that fill stacked areas; subclasses supply model, isReversed, valueToPixel and
 * the other inherited helpers used here.
 */
public abstract class AbstractBarPlot extends AnnotatedPanel {

    private Color axisLineColor = Color.black;
    private Color gridColor = Color.gray;

    private TimeAxisLabels axisLabels = new TimeAxisLabels(aWrapper);
    private CalendarHelper barLayout = new CalendarHelper();

    /**
     * Antialiasing hints that drawSeries installs on the Graphics2D before filling any layer.
     */
    private RenderingHints renderingHints2 = new RenderingHints(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

    private boolean enabled = true;
	private MarkerRenderer barRenderer;
	private BasicStroke defaultStroke;

    /**
     * Doubled (thickness << 1) to give the marker size passed to drawMarkers while recording.
     */
    private int thickness;
    /**
     * Read by toPixel (visible) and by the half-step shift (canDraw, isLocked), so it must be set
     * before any drawing method runs.
     */
    ChartState layoutState;

    /**
     * Converts the first len Double values of the vector to pixels in place, using the same
     * mapping as toPixel but with the given axis. With layoutVisible, precision=100, value=40,
     * minValue=200, xscale=100, marginRight=10 and lastIndex=0, it gives (100-40)*2+10 = 130.
     */
    private void scaleCoordinates(SeriesInfo info, boolean layoutVisible,
            Vector values, int len, AxisBundle axis) {
        double xscale = axis.range.scaleFor(isReversed(info));
        double zeroLine;
        double scaleFactor2;

        if (layoutVisible) {
            // In the visible layout the axis runs from precision downward, so values are measured
            // as distance from precision and offset by the right margin.
            zeroLine = layoutState.marginRight + info.lastIndex;
            scaleFactor2 = info.minValue / xscale;
        } else {
            // Otherwise valueToPixel of the scale factor supplies the origin and the raw value is
            // scaled directly.
            scaleFactor2 = info.marker.markerScale / xscale;
            zeroLine = valueToPixel(scaleFactor2);
        }

        if (layoutVisible) {
            for (int i = 0; i < len; i++) {
                double value = ((Double) values.elementAt(i)).doubleValue();
                double offset;
                if (isReversed(info)) {
                    offset = OswReportWriter.log10Value(axis.range.precision)
                            - OswReportWriter.log10Value(value);
                } else {
                    offset = axis.range.precision - value;
                }
                // Each element must already be a Double, or the cast above throws
                // ClassCastException.
                values.setElementAt(new Double(offset * scaleFactor2 + zeroLine), i);
            }
            return;
        }
        for (int i = 0; i < len; i++) {
            double value = ((Double) values.elementAt(i)).doubleValue();
            if (isReversed(info)) {
                value = OswReportWriter.log10Value(value);
            }
            values.setElementAt(new Double(value * scaleFactor2 + zeroLine), i);
        }
    }

    /**
     * Maps one data value to a pixel using the primary style's attributes, applying log10 when
     * isReversed is true for this series. This is how drawSeries and fillArea place the baseline
     * for baseValue.
     */
    private int toPixel(SeriesInfo info, double value) {
        double xscale = info.primaryStyle.attributes.scaleFor(isReversed(info));
        double zeroLine;
        double markerScale;

        if (layoutState.visible) {
            zeroLine = layoutState.marginRight + info.lastIndex;
            markerScale = info.minValue / xscale;
        } else {
			markerScale = info.marker.markerScale / xscale;
            zeroLine = valueToPixel(markerScale);
        }

        if (layoutState.visible) {
            if (isReversed(info)) {
                value = OswReportWriter.log10Value(info.primaryStyle.attributes.precision) -
                        OswReportWriter.log10Value(value);
            } else {
                value = (info.primaryStyle.attributes.precision) - value;
            }
        }

        // Example: not visible, markerScale/xscale = 0.5, valueToPixel(0.5) = 20 and value 30
        // gives round(30*0.5+20) = 35.
        return (int) Math.round(value * markerScale + zeroLine);
    }

    /**
     * Draws one series' line, point markers, selected point, recorded markers and label.
     * Horizontal coordinates come from xValues, possibly shifted, and vertical ones from
     * line.xPositions.
     */
    private void drawSeriesLine(Graphics2D g, SeriesInfo info, int[] xValues, double[] yValues,
            DataSeries line, int offsetY) {
        if (line.allNaN) {
            return;
        }
        int pointCount = line.count;
        BasicStroke stroke = line.stroke;
        int marker = line.yAxisIndex;
        double alpha = line.alpha;

        g.setStroke(stroke);

        int[] shiftedX;
        double[] shiftedY;
        // move the points by half a step when the layout allows it
        if (layoutState.canDraw() && !layoutState.isLocked()) {
            shiftedX = new int[pointCount];
            shiftedY = new double[pointCount];
            // With maxValue 30 and shift 3 the step is 10, so x moves by round(5) = 5 and y by
            // 5.0.
            double scaledMarkerSize = info.maxValue / info.shift;
            int halfOffset = (int) Math.round(scaledMarkerSize / 2.0);
            for (int i = 0; i < pointCount; i++) {
                shiftedX[i] = xValues[i] + halfOffset;
                shiftedY[i] = yValues[i] + scaledMarkerSize / 2.0;
            }
        } else {
            shiftedX = xValues;
            shiftedY = yValues;
        }

        if (line.lineStyle != 0) {
            model.isRecording();
            if (line.hasNaN) {
                drawPolylineSegments(g, shiftedX, line);
            } else {
	            // When recording, the shifted y values and scaledValues travel to the recorder as
	            // rendering hints; they must be set before drawPolyline so the recorded call
	            // carries them.
	            if (model.isRecording() && model.isEnabled()) {
	            	RenderingHints r = g.getRenderingHints();
	                r.put(RecordingGraphics2D.dashKey, shiftedY);
	                g.setRenderingHints(r);
	            	RenderingHints r2 = g.getRenderingHints();
	                r2.put(RecordingGraphics2D.matrixKey, line.scaledValues);
	                g.setRenderingHints(r2);
	            }
				// shiftedY is not used for geometry; the vertical pixels come from xPositions.
				g.drawPolyline(shiftedX, line.xPositions, pointCount);
            }
        }

        // A non-zero yAxisIndex doubles as the marker type, with a marker drawn at every point.
        if (marker != 0) {
            BasicStroke onceStroke = barRenderer.getStroke(marker);
            g.setStroke(onceStroke);
            g.setColor(line.fillColor);
            for (int i = 0; i < pointCount; i++) {
                barRenderer.drawMarker(g, marker, alpha, shiftedX[i], line.xPositions[i]);
            }
        }

		// Only the point whose index equals selectedStart is redrawn, using marker type 1 when the
		// series has no marker of its own.
		if (line.selectedStart != -1) {
            int markerType = 1;
            if (marker != 0) {
                markerType = marker;
            }
            for (int i = 0; i < pointCount; i++) {
                if (line.selectedStart == i) {
                    g.setColor(null);
                    barRenderer.drawMarker(g, markerType, alpha, shiftedX[i], line.xPositions[i]);
                }
            }
		}

        // Recorded output gets an extra marker at every point, sized at twice thickness.
        if (model.isRecording())
            drawMarkers(g, pointCount, shiftedX, line.xPositions, thickness << 1, null);

        // selectedEnd indexes shiftedX, so it must lie in 0..pointCount-1.
        if (line.selectedEnd != -1) {
            g.setStroke(defaultStroke);
            placeLabelWithShift(g, line.selectedEnd, line,
                        shiftedX[line.selectedEnd], 0);
        }
        // Restores the default stroke so later drawing does not inherit this series' stroke.
        g.setStroke(defaultStroke);
    }

    // draws the line piece by piece, leaving gaps where values are NaN
    private static void drawPolylineSegments(Graphics2D g, int[] xValues, DataSeries line) {
        // Example: yValues [NaN,1,2,NaN,3,4,5] gives start 1, draws indices 1..2, skips index 3,
        // then draws 4..6. A lone valid point has count 1 and is never drawn, and an all-NaN
        // series draws nothing. The loop runs over yValues.length, not line.count.
        int start = 0;
        int end = 0;
        int pointCount = line.yValues.length;

        for (int i = start; i < pointCount; i++) {
            if (!Double.isNaN(line.yValues[i]))
                break;
            start++;
        }
        end = start;
        while (end < pointCount) {
            if (!Double.isNaN(line.yValues[end]) && end != pointCount - 1) {
                end++;
            } else {
                // A run ends either at a NaN, which is excluded, or at the last index, which is
                // included.
                int lastValid = end + (Double.isNaN(line.yValues[end]) ? -1 : 0);
                int count = (lastValid + 1 - start);
                if (count >= 2) {
                    int[] subLineX = new int[count];
                    int[] subLineY = new int[count];
                    System.arraycopy(line.xPositions, start, subLineX, 0, count);
                    // xValues supplies the horizontal coordinates and xPositions the vertical
                    // ones, matching drawPolyline's argument order below.
                    System.arraycopy(xValues, start, subLineY, 0, count);
                    g.drawPolyline(subLineY, subLineX, count);
                }
                end++;
                // Skips the NaN run after the segment so the next segment starts on a valid value.
                for (int i = end; i < pointCount; i++) {
                    if (!Double.isNaN(line.yValues[i]))
                        break;
                    end++;
                }
                start = end;
            }
        }
    }

    /**
     * Fills the area between a series and the baseline pixel of baseValue, with optional
     * transparency. Slot 0 and the last slot are baseline corners; the slots between hold the
     * points, plus nanD extra baseline points around gaps.
     */
    private void fillArea(Graphics2D g, SeriesInfo info, DataSeries str, int[] startX,
            int startY[], int valueCount, float alpha) {
        if (str.allNaN) {
            return;
        } else if (valueCount <= 0) {
            return;
        }

        Composite bgComposite = null;
        int nanD = 0;
        if (str.hasNaN) {
            int[] runState = new int[1];
            runState[0] = 0;
            // The count returned by the first findMissingRuns call sizes the extra polygon slots;
            // it must equal the number of NaN/valid transitions that fillAreaPoints inserts, or
            // the arrays overflow or leave unused slots.
            nanD = str.findMissingRuns(false, runState);
            str.findMissingRuns(true, runState);
        }
        int[] polygonX = new int[valueCount + 2 + nanD];
        int[] polygonY = new int[valueCount + 2 + nanD];
        int plotMark = 0;

        if (layoutState.canDraw() && !layoutState.isLocked()) {
            double scaledMarkerSize = info.maxValue / info.shift;
            plotMark = (int) Math.round(scaledMarkerSize / 2.0);
        }
        polygonX[0] = startX[0] + plotMark;
        // The closing corner sits one pixel right of the last point so the fill reaches that
        // column.
        polygonX[valueCount + nanD + 1] = startX[valueCount - 1] + plotMark + 1;

        // Both corners sit on the baseline, closing the polygon along baseValue.
        int zeroLine = toPixel(info, info.primaryStyle.attributes.baseValue);
        polygonY[0] = zeroLine;
        polygonY[valueCount + nanD + 1] = zeroLine;

        if (!layoutState.canDraw() || layoutState.isLocked()) {
            if (!str.hasNaN) {
                for (int i = 0; i < valueCount; i++) {
                    polygonX[i + 1] = startX[i];
                    polygonY[i + 1] = startY[i];
                }
            } else {
                fillAreaPoints(str, polygonX, polygonY, startX, startY,
                        valueCount, zeroLine, 0);
            }
            // Moves the last data point one pixel right to match the +1 of the closing corner.
            polygonX[valueCount + nanD]++;
        } else {
            if (!str.hasNaN) {
                for (int i = 0; i < valueCount; i++) {
                    polygonX[i + 1] = startX[i] + plotMark;
                    polygonY[i + 1] = startY[i];
                }
            } else {
                fillAreaPoints(str, polygonX, polygonY, startX, startY,
                        valueCount, zeroLine, plotMark);
            }
        }

        // paint the area
        if (alpha < 1.0F) {
            // The previous composite is saved so it can be restored after the fill.
            bgComposite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }
        model.isRecording();
        g.fillPolygon(polygonX, polygonY, polygonX.length);
        if (alpha < 1.0F)
            g.setComposite(bgComposite);
    }

    /**
     * Fills the polygon points of one series, dropping to the zero line around NaN gaps.
     */
    private static void fillAreaPoints(DataSeries str, int[] polygonX, int[] polygonY,
                    int[] startX, int startY[], int valueCount, int zeroLine, int plotMark) {
        // Writes from slot 1 onward and relies on the caller's slots 0 and last for the corners.
        if (str.yValues.length <= 0) {
            return;
        }

        int nanCount = 0;
        boolean inNaN = false;

        // Starting in the NaN state when the first value is NaN means startX[i - 1] is never read
        // with i = 0.
        if (Double.isNaN(str.yValues[0])) {
            inNaN = true;
        }

        for (int i = 0; i < valueCount; i++) {
            // Leaving a gap inserts a baseline point under the first valid value so the fill rises
            // vertically from the baseline.
            if (inNaN && !Double.isNaN(str.yValues[i])) {
                polygonX[i + 1 + nanCount] = startX[i] + plotMark;
                polygonY[i + 1 + nanCount] = zeroLine;
                nanCount++;
            } else if (!inNaN && Double.isNaN(str.yValues[i])) {
                polygonX[i + 1 + nanCount] = startX[i - 1];
                polygonY[i + 1 + nanCount] = zeroLine;
                nanCount++;
            }

            polygonX[i + 1 + nanCount] = startX[i] + plotMark;
            polygonY[i + 1 + nanCount] = startY[i];
            // NaN points themselves are pinned to the baseline.
            if (Double.isNaN(str.yValues[i])) {
                polygonY[i + 1 + nanCount] = zeroLine;
            }

            if (Double.isNaN(str.yValues[i])) {
                inNaN = true;
            } else {
                inNaN = false;
            }
        }
    }

    /**
     * Builds the outline of one stacked layer. With null polygon arrays only the number of
     * extra points is counted.
     */
    private static int buildSegmentPoints(boolean[] outlineA, boolean[] outlineB,
            boolean[] outlineC, int[] polygonX, int polygonY[], int[] startX,
            int startY[], int[] aStartY, int valueCount, int zeroLine, int plotMark) {
        // Writes from index 0, with no corner slots, and returns the number of inserted points so
        // the caller can size the arrays before a second pass.
        if (outlineA.length <= 0) {
            return 0;
        }

        int nanCount = 0;
        boolean inNaN = false;

        if (outlineA[0]) {
            inNaN = true;
        }

        // outlineA holds this layer's validFlags, outlineB the lower layer's validFlags and
        // outlineC this layer's nanFlags; outlineB is null for the first layer.
        for (int i = 0; i < valueCount; i++) {
            if (inNaN && !outlineA[i]) {
                if (polygonX != null) {
                    polygonX[i + nanCount] = startX[i];
                    polygonY[i + nanCount] = zeroLine;
                }
                nanCount++;
            } else if (!inNaN && outlineA[i]) {
                if (polygonX != null) {
                    polygonX[i + nanCount] = startX[i - 1];
                    polygonY[i + nanCount] = zeroLine;
                }
                nanCount++;
            } else if (!inNaN && !outlineA[i] && outlineB != null && i > 0) {
                // When the flags of the two layers swap between i-1 and i, two baseline points are
                // inserted at columns i-1 and i so the band closes and reopens across the swap.
                if ((outlineB[i] && !outlineC[i] && !outlineB[i - 1] && outlineC[i - 1])
                        || (!outlineB[i] && outlineC[i] && outlineB[i - 1] && !outlineC[i - 1])) {
                    if (polygonX != null) {
                        polygonX[i + nanCount] = startX[i - 1];
                        polygonY[i + nanCount] = zeroLine;
                    }
                    nanCount++;

                    if (polygonX != null) {
                        polygonX[i + nanCount] = startX[i];
                        polygonY[i + nanCount] = zeroLine;
                    }
                    nanCount++;
                } else if (!outlineB[i] && !outlineC[i] && !outlineB[i - 1] && outlineC[i - 1]) {
                    if (polygonX != null) {
                        polygonX[i + nanCount] = startX[i];
                        polygonY[i + nanCount] = aStartY[i];
                    }
                    nanCount++;
                } else if (!outlineB[i - 1] && !outlineC[i - 1] && !outlineB[i] && outlineC[i]) {
                    if (polygonX != null) {
                        polygonX[i + nanCount] = startX[i - 1];
                        polygonY[i + nanCount] = aStartY[i - 1];
                    }
                    nanCount++;
                }
            }

            // Every value still gets its own point; fully-gapped positions are pinned to the
            // baseline.
            if (polygonX != null) {
                polygonX[i + nanCount] = startX[i];
                polygonY[i + nanCount] = startY[i];
                if (outlineA[i]) {
                    polygonY[i + nanCount] = zeroLine;
                }
            }

            if (outlineA[i]) {
                inNaN = true;
            } else {
                inNaN = false;
            }
        }
        // Equals the number of extra slots the fill pass needs on top of valueCount.
        return nanCount;
    }

    /**
     * Computes each layer's cumulative vertical pixel (indices) and a flag (validFlags) that is
     * true only where this layer and every layer below are NaN-flagged. All series must have at
     * least strA[0]'s length.
     */
    private static void accumulateStacks(DataSeries[] strA, SeriesFlags[] strB,
                    int zeroLine) {
        // The first layer keeps its own positions and its own NaN flags.
        for (int i = 0; i < strA[0].yValues.length; i++) {
            strB[0].validFlags[i] = strB[0].nanFlags[i];
            strB[0].indices[i] = strA[0].xPositions[i];
        }
        for (int o = 0; o < strB.length - 1; o++) {
            for (int i = 0; i < strA[o].yValues.length; i++) {
                // Both present: stack this layer's offset from the baseline on the lower total.
                // Example: lower 250, own 280, baseline 300 gives 250 + (280 - 300) = 230.
                if (!strB[o].validFlags[i] && !strB[o + 1].nanFlags[i]) {
                    strB[o + 1].validFlags[i] = false;
                    strB[o + 1].indices[i] = strB[o].indices[i] + (strA[o + 1].xPositions[i] - zeroLine);
                } else if (strB[o].validFlags[i] && strB[o + 1].nanFlags[i]) {
                    strB[o + 1].validFlags[i] = true;
                    strB[o + 1].indices[i] = zeroLine;
                } else if (!strB[o].validFlags[i] && strB[o + 1].nanFlags[i]) {
                    strB[o + 1].validFlags[i] = false;
                    strB[o + 1].indices[i] = strB[o].indices[i];
                } else if (strB[o].validFlags[i] && !strB[o + 1].nanFlags[i]) {
                    strB[o + 1].validFlags[i] = false;
                    strB[o + 1].indices[i] = strA[o + 1].xPositions[i];
                }
            }
        }
    }

    // joins each layer's outline with the reversed outline of the layer below
    private void buildStackBounds(PointIndex[] handset, PointIndex[] zhandset) {
        // Entry 0 gets an empty PointIndex with null arrays; the caller must fill it in
        // separately.
        for (int i = 0; i < handset.length; i++) {
            zhandset[i] = new PointIndex();
        }

        // Each band is the lower outline forward followed by the upper outline backward, so the
        // polygon closes. Example: lower a,b,c and upper d,e,f give a,b,c,f,e,d.
        for (int o = 1; o < handset.length; o++) {
            zhandset[o].xIndices = new int[handset[o - 1].xIndices.length + handset[o].xIndices.length];
            zhandset[o].yIndices = new int[handset[o - 1].yIndices.length + handset[o].yIndices.length];
        }

        for (int o = 1; o < handset.length; o++) {
            for (int i = 0; i < handset[o - 1].xIndices.length; i++) {
                zhandset[o].xIndices[i] = handset[o - 1].xIndices[i];
                zhandset[o].yIndices[i] = handset[o - 1].yIndices[i];
            }
            int bound = handset[o - 1].xIndices.length;
            for (int i = 0; i < handset[o].xIndices.length; i++) {
                zhandset[o].xIndices[bound + (handset[o].xIndices.length - 1) - i] = handset[o].xIndices[i];
                zhandset[o].yIndices[bound + (handset[o].yIndices.length - 1) - i] = handset[o].yIndices[i];
            }
        }
    }

    /**
     * Builds vertical coordinates for the first layer: baseline, each point (NaN points pinned to
     * barY), then baseline again. Its length n+2 matches extendPoints.
     */
    private static int[] pointsWithBaseline(DataSeries strA, int barY) {
        int[] handset = new int[strA.xPositions.length + 2];
        int poyX = strA.xPositions.length;

        if (strA.hasNaN) {
            for (int i = 0; i < strA.xPositions.length; i++) {
                if (Double.isNaN(strA.yValues[i])) {
                    handset[i + 1] = barY;
                } else {
                    handset[i + 1] = strA.xPositions[i];
                }
            }
        } else {
            System.arraycopy(strA.xPositions, 0, handset, 1, poyX);
        }
        handset[0] = barY;
        handset[poyX + 1] = barY;

        return handset;
    }

    /**
     * Returns strA's vertical positions forward followed by strB's reversed, giving the outline of
     * the band between two layers; strB must be at least as long as strA.
     */
    private static int[] outlinePoints(DataSeries strA, DataSeries strB) {
        int[] handset = new int[strA.xPositions.length << 1];
        System.arraycopy(strA.xPositions, 0, handset, 0,
                strA.xPositions.length);
        for (int i = 0; i < strA.xPositions.length; i++) {
            handset[(strA.xPositions.length << 1) - i - 1] = strB.xPositions[i];
        }
        return handset;
    }

    /**
     * Adds corner columns around the first pos positions: [10,20,30] with pos 3 gives
     * [10,10,20,31,31]. The last point and the closing corner both move one pixel right.
     */
    private static int[] extendPoints(int[] positions, int pos) {
        int[] handset = new int[pos + 2];
        handset[0] = positions[0];
        handset[pos + 1] = positions[pos - 1] + 1;
        System.arraycopy(positions, 0, handset, 1, pos);
        handset[pos]++;

        return handset;
    }

    /**
     * Puts barY before and after the positions, to pair with extendPoints for a baseline-closed
     * polygon.
     */
    private static int[] padPoints(int[] positions, int barY) {
        int[] handset = new int[positions.length + 2];
        handset[0] = barY;
        handset[positions.length + 1] = barY;

        System.arraycopy(positions, 0, handset, 1, positions.length);

        return handset;
    }

    /**
     * Returns the same array, not a copy, when the layout cannot draw; otherwise a new array
     * shifted by computeHalfOffset. Unlike drawSeriesLine, isLocked is not checked.
     */
    private int[] offsetPoints(SeriesInfo info, int[] positions) {
        int[] aStartX;
        if (!layoutState.canDraw()) {
            aStartX = positions;
        } else {
            aStartX = new int[positions.length];

            int offX = computeHalfOffset(info);

            for (int i = 0; i < positions.length; i++) {
            	aStartX[i] = positions[i] + offX;
            }
        }
        return aStartX;
    }

    /**
     * Returns the positions followed by their reverse: [a,b,c] with count 3 gives [a,b,c,c,b,a],
     * the horizontal path for outlinePoints.
     */
    private static int[] mirrorPoints(int[] positions, int count) {
        int[] handset = new int[count << 1];
        for (int i = 0; i < count; i++) {
            System.arraycopy(positions, 0, handset, 0,
                    count);
            handset[(count << 1) - i - 1] = handset[i];
        }
        return handset;
    }

    /**
     * Half of maxValue/shift, rounded; maxValue 30 and shift 3 give 5, and 0 when the layout
     * cannot draw.
     */
    private int computeHalfOffset(SeriesInfo info) {
        int offX = 0;
        if (layoutState.canDraw()) {
            double scaledMarkerSize = info.maxValue / info.shift;
            offX = (int) Math.round(scaledMarkerSize / 2.0);
        }

        return offX;
    }

    /**
     * Builds gap-aware fill polygons for all layers: entry 0 closes against the baseline and entry
     * i is the band between layer i-1 and layer i.
     */
    private PointIndex[] buildStackSegments(DataSeries[] strA, int[] startX,
                    int zeroLine) {
        PointIndex[] handset = new PointIndex[strA.length];
        SeriesFlags[] handsetB = new SeriesFlags[strA.length];
        PointIndex[] zhandset = new PointIndex[strA.length];
        int valueCount = strA[0].yValues.length;
        for (int i = 0; i < strA.length; i++) {
            handsetB[i] = new SeriesFlags();
            handsetB[i].nanFlags = new boolean[valueCount];
            handsetB[i].validFlags = new boolean[valueCount];
            // Every layer's arrays are sized from the first series' length, so all series must
            // share it.
            handsetB[i].markNaN(strA[i].yValues);
            handsetB[i].indices = new int[valueCount];
        }
        // Must run before buildSegmentPoints, which reads the validFlags and indices it produces.
        accumulateStacks(strA, handsetB, zeroLine);
        for (int i = 0; i < strA.length; i++) {
            zhandset[i] = new PointIndex();
            boolean[] handset_0 = null;
            boolean[] handset_1 = null;
            int[] handsetB_indices_0 = null;
            // The first layer has no lower layer, so the transition checks that need one are
            // skipped.
            if (i != 0) {
                handset_0 = handsetB[i - 1].validFlags;
                handset_1 = handsetB[i].nanFlags;
                handsetB_indices_0 = handsetB[i - 1].indices;
            }

            // first pass counts the extra points, second pass fills them
            int nanByteCount = buildSegmentPoints(handsetB[i].validFlags,
                    handset_0, handset_1, null, null, startX, handsetB[i].indices, handsetB_indices_0, valueCount, zeroLine, 0);
            zhandset[i].xIndices = new int[valueCount + nanByteCount];
            zhandset[i].yIndices = new int[valueCount + nanByteCount];
            buildSegmentPoints(handsetB[i].validFlags, handset_0, handset_1, zhandset[i].xIndices, zhandset[i].yIndices, startX, handsetB[i].indices, handsetB_indices_0, valueCount, zeroLine, 0);
        }
        // Argument order is reversed on purpose: the per-layer outlines go in and the closed bands
        // come out in handset.
        buildStackBounds(zhandset, handset);
        // Overwrites the empty entry 0 with the first outline closed against the baseline.
        handset[0].xIndices = extendPoints(zhandset[0].xIndices,
                zhandset[0].yIndices.length);
        handset[0].yIndices = padPoints(zhandset[0].yIndices, zeroLine);
        return handset;
    }

    /**
     * Draws all layers bottom to top, mutating each series' xPositions into stacked pixel
     * positions. Returns early on a null or empty array or zero values.
     */
    private void drawSeries(Graphics2D g, SeriesInfo info,
            int[] xValues, double[] yValues, DataSeries[] strA) {
        int offY = 0;

        if (strA == null)
            return;
        if (strA.length <= 0)
            return;

        // One NaN in any series switches every layer to the gap-aware polygons.
        boolean nanMode = false;
        for (int i = 0; i < strA.length; i++) {
            if (strA[i].hasNaN) {
                nanMode = true;
            }
        }

        int valueCount = strA[0].yValues.length;
        if (valueCount <= 0)
            return;

        int[] lastOut = null;
        int[][] outlinX = new int[strA.length][];
        int[] mirroredX = null;

        int zeroLine = toPixel(info, info.primaryStyle.attributes.baseValue);

        PointIndex[] segmentDrawer = null;
        // Built before the loop below mutates xPositions, because accumulateStacks does its own
        // stacking from the unstacked positions.
        if (nanMode) {
            segmentDrawer = buildStackSegments(strA, xValues, zeroLine);
        }

        // Without gaps, every band shares one horizontal path (mirroredX) and the first layer uses
        // lastOut, which is built from unshifted xValues.
        if (!nanMode) {
            int[] aStartX = offsetPoints(info, xValues);
            mirroredX = mirrorPoints(aStartX, valueCount);
            lastOut = extendPoints(xValues, valueCount);
        }

        Composite defaultComposite = null;

        g.setRenderingHints(renderingHints2);

        for (int i = 0; i < strA.length; i++) {
            if (model.isRecording()) {
                // Recorded output groups each series under cb_series_ plus its name, closed by
                // endGroup at the end of this iteration.
                model.beginGroup("cb_series_" + strA[i].name);
            }

            g.setColor(strA[i].labelColor);

            // A lineWidth below 1 is used as the fill opacity; the composite is restored after the
            // fill.
            if (strA[i].lineWidth < 1.0F) {
                defaultComposite = g.getComposite();
                AlphaComposite layerComposite = AlphaComposite
                        .getInstance(AlphaComposite.SRC_OVER, strA[i].lineWidth);
                g.setComposite(layerComposite);
            }
            valueCount = strA[i].yValues.length;

            if (i == 0) {
                model.isRecording();
                if (!nanMode) {
                    outlinX[i] = pointsWithBaseline(strA[i], zeroLine);
                    g.fillPolygon(lastOut, outlinX[i],
                            outlinX[i].length);
                } else {
                    g.fillPolygon(segmentDrawer[0].xIndices,
                            segmentDrawer[0].yIndices,
                            segmentDrawer[0].xIndices.length);
                }
            } else {
                // stack each value on the layer below; a gap takes the lower layer's position
                for (int o = 0; o < valueCount; o++) {
                    // Stacking in place relies on layer i-1 already being stacked in the previous
                    // iteration, so the layers must be processed in order.
                    if (!Double.isNaN(strA[i].yValues[o])) {
                        if (!Double.isNaN(strA[i - 1].yValues[o])) {
                            strA[i].xPositions[o] += strA[i - 1].xPositions[o] - zeroLine;
                        }
                    } else {
                        // A missing value takes the lower layer's position, so the band has zero
                        // height there.
                        strA[i].xPositions[o] = strA[i - 1].xPositions[o];
                    }
                }

                g.setColor(strA[i].labelColor);
                model.isRecording();
                if (!nanMode) {
                    // Built after the stacking above, so the band spans from the lower layer's
                    // stacked outline to this layer's.
                    outlinX[i] = outlinePoints(strA[i - 1], strA[i]);
                    g.fillPolygon(mirroredX, outlinX[i],
                            valueCount << 1);
                } else {
                    g.fillPolygon(segmentDrawer[i].xIndices,
                            segmentDrawer[i].yIndices,
                            segmentDrawer[i].xIndices.length);
                }
            }

            if (strA[i].lineWidth < 1.0F)
                g.setComposite(defaultComposite);

            g.setColor(strA[i].lineColor);

            // Receives the stacked xPositions, so the line follows the top of this layer's band.
            drawSeriesLine(g, info, xValues, yValues, strA[i], offY);

		    if (model.isRecording()) {
                model.endGroup();
            }
        }
    }
}
