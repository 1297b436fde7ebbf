/*
 * Holds chart drawing settings as public mutable fields that other code reads and writes directly,
 * with no checks on their values. The only logic is in canDraw, which combines the ready and
 * logScale flags; the other query methods return a fixed false.
 */
package unnamed;

import java.awt.Color;
import java.util.Date;
import java.util.Vector;

public final class ChartState {

	public boolean visible = true;
	public int indent = 0;
	public Date[] dates;
	public int startIndex = 0;
	public boolean showGrid = false;
	public int padding = 0;
	public boolean showLabels = false;
	public boolean flipped = false;
	public ButtonSpec theme = null;	
	public boolean bold = false;
	public boolean italic = false;
	public AxisBundle layoutOptions = new AxisBundle();
    public boolean filled = false;
	/**
	 * Raw Vector, so elements are untyped and callers must cast what they take out.
	 */
	public Vector series = new Vector();
	public boolean stacked = false;
	public boolean smooth = false;
	public boolean inverted = false;
	public boolean logScale = false;
	public boolean shadow = false;
	public boolean animated = false;
	public boolean clipped = false;
	public int width;
	public int height;
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;
	public int columns = 0;
	public int rows = 0;
	public StringBuffer buffer = new StringBuffer();
	public int barWidth = 0;
	public int fontSize = 12;
	public int tickCount = 0;
	public int maxValue = 0;
	public int minValue = 0;
	public Color[] colors = null;
	public boolean useDefaultColors = false;
	/**
	 * Starts at -1, which lies outside any zero-based index.
	 */
	public int selectedIndex = -1;
	public int hoverIndex = -1;
	public boolean labelsRotated = false;
	public AxisSettings axisSettings = new AxisSettings();
	public boolean ready = true;
	public boolean dirty = false;
	public int titleSpacing = 0;
	public int subtitleSpacing = 0;
	public int titlePadding = 0;
	public int panelGap = 0;

	public final boolean isLocked() {
		return false;
	}

	/**
	 * Returns true only when ready and logScale are both set, because isLocked is always false and
	 * both paths in the logScale branch return true whatever clipped holds; for example ready=true
	 * with logScale=false gives false.
	 */
	public final boolean canDraw() {
		if (isLocked()) {
			return false;
		} else if (!ready) {
			return false;
		} else if (logScale) {
			if (clipped) {
				return true;
			}
			return true;
		} else {
			return false;
		}
	}

	public final boolean isAutoScale() {
		return false;
	}

	public final boolean isHorizontal() {
		return false;
	}

	public final boolean isReversed() {
		return false;
	}

}
