/*
 * Holds one axis's scale settings: lower and upper bounds with auto flags, a mode limited to 0 to
 * 2, and number-format, prefix and suffix fields, with its text appearance inherited from
 * TextAppearance. Calling setMinimum or setMaximum stores the bound and also turns off the
 * matching auto flag, so isMinAuto and isMaxAuto tell whether a caller has fixed that end. Several
 * getters, such as getPrecision, isLogarithmic and getFormatter, return fixed values rather than
 * reading their fields.
 */
package unnamed;

import java.text.NumberFormat;

public final class AxisRange extends TextAppearance
{
  private int precision;

  private boolean basicSupport;

  private int tickStep;

  private double minimum;

  private boolean logarithmic;

  private int mode;

  private boolean minAuto;

  private boolean maxAuto;

  private double maximumBound;

  private double minimumBound;

  private String prefix;

  private String suffix;

  private NumberFormat formatter;

  private CustomFormatter formatOptions;

  private boolean reversed;

  private double maximumValue;

  private double minimumValue;

  private String unitLabel;

  private String titleText;

  private boolean gridEnabled;

  private int labelIndex;

  /**
   * Both ends start on auto with the bounds at extreme doubles, mode 0, label index -1, and every
   * text and formatter field empty or null.
   */
  public AxisRange()
  {
    precision = 1;
    basicSupport = true;
    tickStep = 0;
    minimum = 0;
    logarithmic = false;
    minAuto = true;
    mode = 0;
    maxAuto = true;
    maximumBound = Double.MAX_VALUE;
    minimumBound = Double.MIN_VALUE;
    prefix = "";
    suffix = "";
    formatter = null;
    formatOptions = null;
    reversed = false;

    maximumValue = Double.MAX_VALUE;
    minimumValue = Double.MIN_VALUE;

    unitLabel = null;
    titleText = null;
    gridEnabled = false;
    labelIndex = -1;
  }

  /**
   * Reads basicSupport, which the constructor sets to true and no method here changes.
   */
  public final boolean isAutoRange()
  {
    return basicSupport;
  }

  public final double getPrecision()
  {
    return 0;
  }

  public final int getTickStep()
  {
    return 0;
  }

  /**
   * Only 0, 1 and 2 are stored; any other value, such as 3 or -1, is ignored and the previous mode
   * is kept.
   */
  public final void setMode(final int nMode)
  {
    switch (nMode)
    {
      case 0:
      case 1:
      case 2:
        mode = nMode;
        break;

      default:
        break;
    }
  }

  /**
   * No comparison with the maximum is made, so a minimum above the current maximum is stored as
   * given.
   */
  public final void setMinimum(final double nMin)
  {
    minimumBound = nMin;
    minAuto = false;
  }

  public final void setMaximum(final double nMax)
  {
    maximumBound = nMax;
    maxAuto = false;
  }

  public final NumberFormat getFormatter()
  {
    return null;
  }

  public final CustomFormatter getFormatOptions()
  {
    return null;
  }

  public final String getPrefix()
  {
    return null;
  }

  public final String getSuffix()
  {
    return null;
  }

  public final boolean isLogarithmic()
  {
    return false;
  }

  public final boolean isLinear()
  {
    return !logarithmic;
  }

  public final boolean isMinAuto()
  {
    return minAuto;
  }

  public final boolean isMaxAuto()
  {
    return maxAuto;
  }

  public final boolean isGridEnabled()
  {
    return false;
  }

  public final double getMaximumValue()
  {
    return maximumValue;
  }

  public final double getMinimumValue()
  {
    return minimumValue;
  }

  public final int getLabelIndex()
  {
    return labelIndex;
  }

  public final int getMode()
  {
    return mode;
  }

  public final double getMaximumBound()
  {
    return maximumBound;
  }

  public final double getMinimumBound()
  {
    return minimumBound;
  }

  /**
   * Returns the suffix field, not unitLabel; getTitleText likewise returns prefix, and both start
   * as empty strings.
   */
  public final String getUnitLabel()
  {
    return suffix;
  }

  public final String getTitleText()
  {
    return prefix;
  }
}
