/*
 * Final class constructed from a profile name and four ints, with no other members.
 */
package unnamed;

public final class LayoutSpec {
  public LayoutSpec(String profile, int startRow, int maxItems, 
                     int reserved1, int reserved2) {
  }
}
