package unnamed;

public final class Settings {

	// initial values of the sorting settings

	public boolean p_sortingEnabled = false;
	public String p_sortingList = null;
	/**
	 * The sort mode starts as "none", while the sorting list starts as null.
	 */
	public String p_sortMode = "none";

}
