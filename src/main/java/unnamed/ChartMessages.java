/*
 * Looks up localized message text in a resource bundle loaded once, for the default locale, when
 * the class initializes. A missing key prints its stack trace and returns the CHT-000 text
 * followed by the key.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ChartMessages
{
  private static ResourceBundle bundle = null;

  static
  {
    bundle = ResourceBundle.getBundle("oracle.charts.internal.Messages", Locale.getDefault());
  }

  public static String getMessage(String key)
  {
    String message;
    try
    {
      message = bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      e.printStackTrace(System.err);
      message = new StringBuffer().append(bundle.getString("CHT-000")).append(key).toString();
    }
    return message;
  }
}
