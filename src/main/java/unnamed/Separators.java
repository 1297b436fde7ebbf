/*
 * Reads two separator characters from the locale's long time format. It formats a fixed timestamp
 * whose minutes are 22 and seconds 33, and keeps the character just before each.
 */
package unnamed;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Locale;

public final class Separators 
{
	  public String decimalSeparator = ".";
	  public String groupingSeparator = ".";

	  public final void detect(Locale locale) 
	  {
		    Timestamp timestamp = Timestamp.valueOf("2005-05-23 11:22:33.000000000");
		    DateFormat dateformat = DateFormat.getTimeInstance(1, locale);
		    String nText = dateformat.format(timestamp);
		    int index0 = nText.indexOf("22");
		    char char0 = nText.charAt(index0 - 1);
		    index0 = nText.indexOf("33");
		    char char1 = nText.charAt(index0 - 1);
		    decimalSeparator = String.valueOf(char0);
		    groupingSeparator = String.valueOf(char1);
	  }
}
