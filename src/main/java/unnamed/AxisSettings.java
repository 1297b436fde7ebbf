/*
 * Holds one enabled flag, true from construction, with no setter.
 */
package unnamed;

public final class AxisSettings
{

  private boolean enabled;

  public AxisSettings()
  {
    enabled = true;
  }

  public final boolean isEnabled()
  {
    return enabled;
  }
}
