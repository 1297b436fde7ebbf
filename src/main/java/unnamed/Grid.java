/*
 * Draws chart grid lines and works out tick spacing for an axis. computeTicks first sets tickCount
 * from the axis pixel size, unless manualTicks is on. It then derives tickStep from the value
 * span, through niceStepForRange when the range maximum is not anchored and through niceStep
 * otherwise; both read the tickCount just set. integerTicks records whether the step is whole. The
 * paint methods draw horizontal or vertical lines at tick coordinates the caller supplies, with
 * the stroke chosen from the grid style's row count.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.text.NumberFormat;
import java.util.Vector;

public final class Grid 
{
	public DrawStyle gridStyle = new DrawStyle();

	/**
	 * With autoSpacing off, tickStep is kept as set and computeTicks only updates integerTicks.
	 */
	public double tickStep = 10;
	public boolean autoSpacing = true;
	public int tickCount = 0;
	private boolean flagged = false;
	public boolean integerTicks = false;
	public boolean manualTicks = false;

	private static void drawGridLine(Graphics2D g, int top, int bottom, int x, BasicStroke stroke) {
		g.setStroke(stroke);
		g.drawLine(x, top, x, bottom);
	}

	/**
	 * Indexed by the scaled per-tick count when it is below 100, to give the step to use.
	 */
	private int[] niceSteps = {
			1, 1, 2, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 20, 20, 20, 20, 20, 
			20, 25, 25, 25, 25, 25, 30, 30, 30, 30, 30, 35, 35, 35, 35, 35, 40, 40, 
			40, 40, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 60, 60, 60, 60, 
			60, 60, 60, 60, 60, 60, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 
			75, 75, 75, 75, 75, 80, 80, 80, 80, 80, 100, 100, 100, 100, 100, 100, 
			100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100
	};

	//
	// minor or vertical axis grid
	//
	public final void paintMinorGrid(Graphics2D g, ChartArea area, int left_x, int length, int origin, int aliasLength,
			Vector tickPos, Vector tickNumeric, BasicStroke style1, BasicStroke style2, BasicStroke style3,
			boolean stripFirstLine, boolean minorGridToggle) {
		
		if ( !gridStyle.isVisible() )
			return;

		// The first tick is compared with origin2, origin offset by aliasLength; the last tick is
		// compared with origin.
		int origin2 = origin + aliasLength;
		g.setColor(gridStyle.getColor());
		BasicStroke yAxisGridStyle = style1;
		// Row count 2 or 3 picks style2 or style3; 1 and any other value use style1.
		switch (gridStyle.getRowCount())
		{
			default:
				break;

			case 1:
				yAxisGridStyle = style1;
				break;

			case 2:
				yAxisGridStyle = style2;
				break;

			case 3:
				yAxisGridStyle = style3;
				break;
		}
		// beginGroup and endGroup are called under the same test, so the pair always matches.
		if ( area.supportsAlpha() )
			area.beginGroup("cb_grid");
		g.setStroke(yAxisGridStyle);
		for (int i = 0; i < tickNumeric.size(); i++)
		{
			int yValOffset = ((Double) tickNumeric.elementAt(i)).intValue();
			// Each tick value is a Double truncated to a pixel row. The first tick is skipped when
			// minorGridToggle is set and it lies within 1 pixel of origin2. The last tick is
			// skipped when stripFirstLine is set and it lies within 1 pixel of origin; e.g. origin
			// 200 with a last tick at 199.
			if ( (!minorGridToggle || i != 0 || Math.abs(origin2 - yValOffset) > 1) 
					&& (!stripFirstLine || i != tickNumeric.size() - 1 || Math.abs(origin - yValOffset) > 1) )
				g.drawLine(left_x, yValOffset, left_x + length, yValOffset);
		}

		if ( area.supportsAlpha() )
			area.endGroup();
		// Leaves the stroke at style1 for later drawing.
		g.setStroke(style1);
	}

	//
	// major or (horizontal) axis ranges grid
	//
	public final void paintMajorGrid(Graphics2D g, ChartArea area, int topLineOffset, int leftLineOffset,
									Vector majorTickPos, Vector majorTickNumeric, BasicStroke plainStyle, BasicStroke dashedStyle) {
		
		if ( !gridStyle.isVisible() )
			return;

		if ( area.supportsAlpha() )
			area.beginGroup("grid");
		
		g.setColor(gridStyle.getColor());
		// The loop runs over majorTickPos but reads majorTickNumeric, which must have at least as
		// many Double elements. Row count 1 draws with the current stroke, 2 draws with
		// dashedStyle, and other counts draw nothing. Each line runs at the tick's x from
		// topLineOffset down by leftLineOffset.
		for (int i = 0; i < majorTickPos.size(); i++)
		{
			int tickV = ((Double) majorTickNumeric.elementAt(i)).intValue();
			switch (gridStyle.getRowCount())
			{
				default:
					break;

				case 1:
					g.drawLine(tickV, topLineOffset, tickV, topLineOffset + leftLineOffset);
					break;

				case 2:
					drawGridLine(g, topLineOffset, topLineOffset + leftLineOffset, tickV, dashedStyle);
					break;
			}
		}

		if ( area.supportsAlpha() )
			area.endGroup();
	}

	/**
	 * Allows one tick per 1.5 times minGap, truncated, or per 10 pixels when that is not positive.
	 * stripFirstLine removes one tick, and the result stays between 1 and 8. Example: minGap 12
	 * gives gap 18; 200 pixels give 11 ticks, 10 after stripping, then 8.
	 */
	private void computeTickCount(double steps, boolean stripFirstLine, int minGap) {
		int gap = minGap + (int) ((double) minGap * 0.5D);
		if ( gap <= 0 )
			gap = 10;
		int cnt;
		if ( (cnt = (int) steps / gap) > 0 )
		{
			tickCount = cnt;
			if ( stripFirstLine && tickCount > 1 )
				tickCount--;
		} else
			tickCount = 1;

		if ( tickCount > 8 )
			tickCount = 8;
	}

	// tick count from the axis length minus the insets, divided by label height plus tick spacing
	//
	private void computeTickCountFromPixels(double axisPixelLength, boolean useTopXTicks,
			int leftx, int rightx, int yTicks, int fontHeight) {
		
		int tickCount1;
		// The cast truncates the usable length before dividing. Example: 300 minus insets of 20
		// and 20 leaves 260, and 260 over 12 plus 8 gives 13 ticks, with no upper cap here.
		if ( (tickCount1 = (int) (axisPixelLength - (double) leftx - (double) rightx)
				/ (fontHeight + yTicks)) > 0 ) {
			tickCount = tickCount1;
			if ( useTopXTicks && tickCount > 1 )
				tickCount--;
		} else
			tickCount = 1;
	}

	/**
	 * Scales maxval to just above 10 when it is at most 10, by powers of 10. Values over 100 are
	 * divided until at most 100, first by 60 and then by 3600 when zeroAnchored. The scaled value
	 * is split over tickCount with OswReportWriter.ceilDiv, mapped to a table step below 100 or
	 * rounded down to a multiple of 5 above that, and scaled back. Example: maxval 5 gives scale
	 * 10 and a scaled value of 50.
	 */
	private double niceStep(double maxval, boolean zeroAnchored, NumberFormat formatter) {
		double scale = 1.0D;
		if ( maxval > 10D && maxval <= 100D )
		{
			scale = 1.0D;
		} else if ( maxval <= 10D )
		{
			for (scale = 1.0D; maxval * scale <= 10D; scale *= 10D)
				;
		} else if ( maxval > 100D && maxval > 100D )
		{
			if (zeroAnchored)
			{
				scale = 1.0D / 60D;
				if ( maxval * scale > 100D ) {
					scale = 1.0D / 3600D;
				}
			}
			for (; maxval * scale > 100D; scale /= 10D)
				;
		}
		long ceil2 = OswReportWriter.ceilDiv((int) (maxval * scale), tickCount);
		long step = 0L;

		if ( ceil2 < 100L )
		{
			step = niceSteps[(int) ceil2];
		} else
		{
			step = (ceil2 / 5L) * 5L;
		}
		double tickStepScale = (step / scale);
		// Steps above 1000 are rounded to the nearest whole number.
		if ( tickStepScale > 1000D )
		{
			tickStepScale = (long) (tickStepScale + 0.5D);
		}
		// With a formatter that shows no fraction digits, the step is forced to a whole number of
		// at least 1 and integerTicks is left as it was. Otherwise integerTicks says whether the
		// step is whole.
		if ( formatter != null
				&& formatter.getMaximumFractionDigits() == 0 )
		{
			if ( tickStepScale < 1D )
			{
				tickStepScale = 1D;
			} else
			{
				tickStepScale = Math.round(tickStepScale);
			}
		} else if ( (tickStepScale - (long) tickStepScale) != 0.0D )
			integerTicks = false;
		else
			integerTicks = true;
		return tickStepScale;
	}

	// min nice label step size for range
	private double niceStepForRange(double maxRange, AxisRange2 ctx,
								boolean logScale, NumberFormat formatter) {

		// Tries each k from tickCount down to tickCount/3 (at least 2) for one that divides the
		// scaled maxRange exactly, and uses that quotient. Failing that, it divides maxval, the
		// span worked out from ctx below, by tickCount. Example: maxRange 6 and tickCount 6 give
		// scale 10, and k 6 divides 60 into 10, so the step is 1.0.
		double logMin;
		double logMax;
		double maxval = maxRange;
		boolean padded = false;
		double scale = 1.0D;
		int steps = 0;
		long ceil2 = 0L;
		if ( !ctx.minAnchored && !ctx.maxAnchored )
		{
			if ( logScale )
			{
				logMin = OswReportWriter.log10Value(ctx.minLimit);
				logMax = OswReportWriter.log10Value(ctx.maxLimit);
				maxval = logMax - logMin;
			} else
			{
				maxval = ctx.maxLimit - ctx.minLimit;
			}
		}
		// A positive minimum under 0.3 of the maximum is measured from zero, using the maximum
		// alone.
		if ( ctx.minAnchored && !ctx.maxAnchored )
		{
			if ( ctx.minLimit > 0.0D && ctx.minLimit < 0.29999999999999999D * ctx.maxLimit )
			{
				if ( logScale )
					maxval = OswReportWriter.log10Value(ctx.maxLimit);
				else
					maxval = ctx.maxLimit;
			} else if ( logScale )
			{
				maxval = OswReportWriter.log10Value(ctx.maxLimit) - OswReportWriter.log10Value(ctx.minLimit);
			} else
			{
				maxval = ctx.maxLimit - ctx.minLimit;
			}
		}
		steps = tickCount / 3;
		if ( steps <= 1 )
			steps = 2;
		// Ranges up to 10 are multiplied by 10 or more until they reach at least 10. Larger ranges
		// keep scale 1, so the division test uses the truncated value.
		if ( maxRange <= 10D )
		{
			for (scale = 10D; maxRange * scale < 10D; scale *= 10D)
				;
		}
		for (int k = tickCount; k >= steps && !padded; k--)
		{
			long num = (long) (maxRange * scale);
			long val = num / k;
			if ( k * val == maxRange * scale )
			{
				padded = true;
				ceil2 = val;
			}

		}

		double step = 0.0D;
		if ( padded )
			step = (double) ceil2 / scale;
		else
			step = maxval / (double) tickCount;
		// As in niceStep, a formatter with no fraction digits forces a whole step of at least 1;
		// integerTicks is not touched here.
		if ( formatter != null
				&& formatter.getMaximumFractionDigits() == 0 )
		{
			if ( step < 1.0D )
			{
				step = 1.0D;
			} else
			{
				step = Math.round(step);
			}
		}
		return step;
	}

	public final void computeTicks(boolean stripFirstLine, double halfPixelHeight, double axisLength, boolean skipLastTick,
			int leftx, int rightx, int labelFontHeight, int tickSpacing, AxisRange2 range,
			boolean zeroAnchored, boolean logScale, NumberFormat formatter) {

		// The span is max limit minus min limit, or the difference of their log10 values on log
		// scales. stripFirstLine chooses the tick-count method: computeTickCount on axisLength
		// with labelFontHeight as the minimum gap, or computeTickCountFromPixels on
		// halfPixelHeight. skipLastTick is passed as the flag that drops one tick.
		if ( autoSpacing )
		{
			double maxval;
			if ( logScale )
			{
				double logMax = OswReportWriter.log10Value(range.maxLimit);
				double logMin = OswReportWriter.log10Value(range.minLimit);
				maxval = logMax - logMin;
			} else
			{
				maxval = range.maxLimit - range.minLimit;
			}
			if ( stripFirstLine )
			{
				if ( !manualTicks )
					computeTickCount(axisLength, skipLastTick, labelFontHeight);
				if ( !range.maxAnchored )
					tickStep = niceStepForRange(maxval, range, logScale, formatter);
				else
					tickStep = niceStep(maxval, zeroAnchored, formatter);
			} else
			{
				if ( !manualTicks )
					computeTickCountFromPixels(halfPixelHeight, skipLastTick, leftx, rightx, labelFontHeight, tickSpacing);
				if ( !range.maxAnchored )
					tickStep = niceStepForRange(maxval, range, logScale, formatter);
				else
					tickStep = niceStep(maxval, zeroAnchored, formatter);
			}
		} else
		{
			int stepAsInt = (int) tickStep;
			// the following really is: tickStep == stepAsInt
			if ( (tickStep - (double) stepAsInt) != 0.0D )
				integerTicks = false;
			else
				integerTicks = true;
		}
	}
}
