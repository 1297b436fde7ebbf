/*
 * Draws the 3-D bevel faces of one bar with AWT polygons. Each paint or paintFace call first sets
 * the bevel depth, height and the highlighted and shaded flags from the bar's size through
 * updateSizes, then overrides them for small bar counts through adjustForCount. The drawing code
 * reads these shared fields, so the two calls must run in that order. The public inverted flag
 * switches every method to a second geometry, and colours come from the ShadeColors passed in.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

// The current class draws only bevels of varying
// thicknesses in different places, and does nothing more than that.
//
public final class BarBevelRenderer {
	/**
	 * Set by updateSizes; in paint, either flag being true makes the first bar's top-face outline
	 * use the highlight colour instead of the face colour.
	 */
	private boolean highlighted;
	private boolean shaded;

	/**
	 * Both flags start false; updateSizes resets them on every paint or paintFace call anyway.
	 */
	public BarBevelRenderer() {
		new Color(0x66, 0x66, 0x66);
		new Color(0x99, 0x99, 0x99);
		new Color(0x33, 0x33, 0x33);
		highlighted = false;
		shaded = false;
	}

	/**
	 * Selects the alternate geometry and colouring in every method; it is public and read on each
	 * call, so it may change between paints.
	 */
	public boolean inverted = false;
	/**
	 * Bevel extents shared by all drawing code; updateSizes rewrites both on every paint or
	 * paintFace call, so these starting values only hold until the first call.
	 */
	private int depth = 0x03;
	private int height = 0x03;

	/**
	 * A count of 0 or 1 gives height 0 and depth 1 in either mode. Up to 5 when inverted, or up to
	 * 10 otherwise, sets height to 2 or 1 and caps depth at 2. Larger counts leave the updateSizes
	 * result. Example: inverted, sizes 3 and 3, count 4 gives height 2 and depth 2.
	 */
	private void adjustForCount(int n_bars) {
		if ( inverted )
		{
			if ( n_bars <= 1 )
			{
				height = 0;
				depth = 1;
				return;
			}
			if ( n_bars <= 5 )
			{
				height = 2;
				if ( depth > 2 )
					depth = 2;
			}
		}
		else if ( n_bars <= 1 )
		{
			height = 0;
			depth = 1;
			return;
		}
		else if ( n_bars <= 10 )
		{
			height = 1;
			if ( depth > 2 )
				depth = 2;
		}
	}

	/**
	 * Resets the flags and picks sizes from the bar size v1. Inverted: up to 2 gives 1 and 1 with
	 * highlighted, up to 7 gives 2 and 2 with shaded, and above that 3 and 3. Otherwise: up to 4
	 * gives 1 and 1 with highlighted, and above that depth 2 and height 1.
	 */
	public final void updateSizes(double v1) {
		depth = 3;
		height = 3;
		highlighted = false;
		shaded = false;
		if ( !inverted )
		{
			depth = 2;
			height = 1;
		}
		if ( inverted )
		{
			if ( v1 <= 2D )
			{
				depth = 1;
				height = 1;
				highlighted = true;
				return;
			}
			if ( v1 <= 7D )
			{
				depth = 2;
				height = 2;
				shaded = true;
				return;
			}
		}
		else if ( v1 <= 4D )
		{
			depth = 1;
			height = 1;
			highlighted = true;
			return;
		}
		else if ( v1 <= 7D )
		{
			depth = 2;
			height = 1;
		}
	}

	/**
	 * Fills a bar's side strip in the edge colour. When the renderer is inverted, the bar is
	 * vertical and it is the first bar, it also draws a top face. A positive length is used as the
	 * count for adjustForCount; otherwise barWidth is used.
	 */
	public final void paint(Graphics2D g, ShadeColors colors, int bx, int by, double barHeight,
			int barWidth, boolean vertical, boolean normalizedBar,
			boolean isFirstBar, boolean showPartialHeight, int length) {

		updateSizes(barHeight);
		if ( length > 0 )
			adjustForCount(length);
		else
			adjustForCount(barWidth);

		// top face of the first bar
		if ( inverted && isFirstBar )
		{
			int[] polygon5x = new int[4];
			int[] polygon5y = new int[4];
			// Both blocks test vertical, so horizontal first bars get no top face.
			if ( vertical )
			{
				// The face is barHeight wide from bx, slanting right by depth and up by height.
				// Example: bx 10, by 50, barHeight 20, depth 2 and height 2 give (10,50), (12,48),
				// (32,48), (30,50).
				polygon5x[0] = bx;
				polygon5x[1] = bx + depth;
				polygon5x[2] = bx + depth + (int) barHeight;
				polygon5x[3] = bx + (int) barHeight;
				polygon5y[0] = by;
				polygon5y[1] = by - height;
				polygon5y[2] = polygon5y[1];
				polygon5y[3] = polygon5y[0];
			}
			if ( vertical )
			{
				g.setColor(colors.highlightColor);
				g.fillPolygon(polygon5x, polygon5y, 4);
				if ( !highlighted && !shaded )
					g.setColor(colors.faceColor);
				else
					g.setColor(colors.highlightColor);
				g.drawPolygon(polygon5x, polygon5y, 4);
			}
		}
		// x1 and y1 are both x coordinates: the bar's far end and a point depth pixels beyond it.
		// Horizontal bars list them in reverse order.
		int x1 = bx + (int) barHeight;
		int y1 = x1 + depth;
		int[] polygon6x = new int[4];
		int[] polygon6y = new int[4];
		if ( vertical )
		{
			polygon6x[0] = x1;
			polygon6x[1] = x1;
			polygon6x[2] = y1;
			polygon6x[3] = y1;
			if ( inverted )
			{
				polygon6y[0] = by + barWidth;
				polygon6y[1] = by;
				polygon6y[2] = by - height;
				polygon6y[3] = by + barWidth;
				// Without partial height, the last corner is raised by height so the strip's
				// bottom slants like its top.
				if ( !showPartialHeight )
					polygon6y[3] = by + barWidth - height;
			}
			else
			{
				polygon6y[0] = by + barWidth;
				polygon6y[3] = by + barWidth;
				// A non-inverted first bar starts its strip height pixels below by; later bars
				// start at by.
				if ( isFirstBar )
				{
					polygon6y[1] = by + height;
					polygon6y[2] = by + height;
				}
				else
				{
					polygon6y[1] = by;
					polygon6y[2] = by;
				}
			}
		}
		else
		{
			polygon6x[0] = y1;
			polygon6x[1] = y1;
			polygon6x[2] = x1;
			polygon6x[3] = x1;
			if ( inverted )
			{
				polygon6y[0] = by;
				polygon6y[1] = by + barWidth - height - 1;
				polygon6y[2] = by + barWidth - 1;
				polygon6y[3] = by;
				if ( !showPartialHeight )
				{
					polygon6y[0] = by - height;
					polygon6y[3]--;
				}
			}
			else
			{
				polygon6y[0] = by;
				polygon6y[3] = by;
				if ( isFirstBar )
				{
					polygon6y[1] = by + barWidth - height;
					polygon6y[2] = by + barWidth - height;
				}
				else
				{
					polygon6y[1] = by + barWidth;
					polygon6y[2] = by + barWidth;
				}
			}
		}
		g.setColor(colors.edgeColor);
		g.fillPolygon(polygon6x, polygon6y, 4);
		// For vertical bars the outer ends of the two long edges are drawn one pixel higher than
		// the filled shape.
		int hiliteY0 = polygon6y[0];
		int hiliteY3 = polygon6y[3];
		if ( vertical )
		{
			hiliteY0 = polygon6y[0] - 1;
			hiliteY3 = polygon6y[3] - 1;
		}
		if ( inverted )
		{
			g.setColor(colors.edgeColor);
			g.drawLine(polygon6x[0], hiliteY0, polygon6x[1], polygon6y[1]);
			g.drawLine(polygon6x[2], polygon6y[2], polygon6x[3], hiliteY3);
			// Only the first bar gets the edge joining corners 1 and 2.
			if ( isFirstBar )
				g.drawLine(polygon6x[1], polygon6y[1], polygon6x[2], polygon6y[2]);
		}
	}

	//
	// Paint only side face polygon in color
	//
	public final void paintFace(
			Graphics2D g, ShadeColors colors, int bx, int by, int aliasWidth, int barHeight,
			boolean vertical, boolean normalizedBar, boolean isFirstBar) {

		// The int barHeight drives updateSizes, and aliasWidth is the count for adjustForCount.
		// Inverted faces lie depth pixels above by and fill with the highlight colour; others lie
		// depth pixels below by plus barHeight and fill with the edge colour.
		updateSizes(barHeight);
		adjustForCount(aliasWidth);
		int[] polygonx = new int[4];
		int[] polygony = new int[4];
		if ( vertical )
		{
			if ( inverted )
			{
				polygonx[0] = bx;
				polygonx[1] = bx + height + aliasWidth;
				polygonx[2] = bx + aliasWidth;
				polygonx[3] = bx - 1;
				// Bars after the first move this corner right by height.
				if ( !isFirstBar )
					polygonx[0] = bx + height;
				polygony[0] = by - depth;
				polygony[1] = by - depth;
				polygony[2] = by;
				polygony[3] = by;
			}
			else
			{
				polygonx[0] = bx;
				polygonx[1] = bx - height + aliasWidth;
				polygonx[2] = bx - height + aliasWidth;
				polygonx[3] = bx;
				if ( !isFirstBar )
				{
					polygonx[0] = bx - height;
					polygonx[3] = bx - height;
				}
				polygony[0] = by + barHeight + depth;
				polygony[1] = by + barHeight + depth;
				polygony[2] = by + barHeight;
				polygony[3] = by + barHeight;
			}
		}
		else if ( inverted )
		{
			polygonx[0] = bx + aliasWidth;
			if ( !isFirstBar )
				polygonx[0] = bx + aliasWidth + height;
			polygonx[1] = bx + height;
			polygonx[2] = bx - 1;
			polygonx[3] = bx + aliasWidth - 1;
			polygony[0] = by - depth;
			polygony[1] = by - depth;
			polygony[2] = by;
			polygony[3] = by;
		}
		else
		{
			polygonx[0] = bx + aliasWidth;
			polygonx[1] = bx + height;
			polygonx[2] = bx + height;
			polygonx[3] = bx + aliasWidth;
			polygony[0] = by + barHeight + depth;
			polygony[1] = by + barHeight + depth;
			polygony[2] = by + barHeight;
			polygony[3] = by + barHeight;
		}
		if ( inverted )
			g.setColor(colors.highlightColor);
		else
			g.setColor(colors.edgeColor);

		g.fillPolygon(polygonx, polygony, 4);

		int[] polygon1x = new int[4];
		int[] polygon1y = new int[4];
		// The extra strip runs from bx plus aliasWidth to height pixels further right and rises by
		// depth. It is drawn only for inverted, normalized, vertical bars.
		if ( inverted && normalizedBar )
		{
			int leftx = bx + aliasWidth;
			int rightx = leftx + height;
			if ( vertical )
			{
				polygon1x[0] = leftx;
				polygon1x[1] = leftx;
				polygon1x[2] = rightx;
				polygon1x[3] = rightx;

				polygon1y[0] = by + barHeight - 1;
				polygon1y[1] = by;
				polygon1y[2] = by - depth;
				polygon1y[3] = (by + barHeight) - depth - 1;
			}

			if ( vertical )
			{
				g.setColor(colors.edgeColor);
				g.fillPolygon(polygon1x, polygon1y, 4);
			}
		}
	}
}
