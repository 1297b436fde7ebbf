/*
 * Label settings with a light grey background, RGB 240, 240, 240, and enabled set to true;
 * getHeader, getRanges and getSegments always return null, and isDirty always returns false.
 */
package unnamed;

import java.awt.Color;

public final class LabelStyle
{

	private PlotAppearance header = null;
	private Color background = new Color(240, 240, 240);
	private boolean enabled = true;
	private boolean dirty = false;

	public final Color getBackground() { return (background); }
	public final PlotAppearance getHeader() { return (null); }
	public final DateInterval[] getRanges() { return (null); }
	public final boolean isEnabled() { return (enabled); }
	public final DateIntervalSource[] getSegments() { return (null); }
	public final boolean isDirty() { return (false); }

};
