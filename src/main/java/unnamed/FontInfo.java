/*
 * Tooltip text appearance adding an index, tip map and offset to TextAppearance; getIndex returns
 * 0 and getTipMap null whatever the fields hold.
 */
package unnamed;

import java.util.Map;

public final class FontInfo extends TextAppearance
{
  private int index;

  private Map tipMap;

  private double tipOffset;

  public FontInfo()
  {
    super();
    index = 0;
    tipOffset = 0;
    tipMap = null;
  }

  public final int getIndex()
  {
    return 0;
  }

  public final Map getTipMap()
  {
    return null;
  }

}
