/*
 * Extends the inherited text appearance with a level and with shading and hatching flags, which
 * default to level 1 and off; hidden and locked always report false.
 */
package unnamed;

public final class DisplaySettings
extends TextAppearance
{

	private int level = 1;
	public static int unsetLevel = -1;
	private boolean enabled = false;
	private boolean selected = false;

	public final boolean isHidden() { return (false); }
	public final boolean isLocked() { return (false); }
	public final int getLevel() { return (level); }
	public final boolean isShadingEnabled() { return (enabled); }
	public final boolean isHatchingEnabled() { return (selected); }

};
