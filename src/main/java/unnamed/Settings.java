package unnamed;

public final class Settings {

	// initial values of the sorting settings

	public boolean enabled = false;
	public String name = null;
	/**
	 * The sort mode starts as "none", while the sorting list starts as null.
	 */
	public String mode = "none";

}
