package unnamed;

/**
 * A marker type which has no members.
 */
public final class Marker {

} // end Marker
