/*
 * Holds report content in public mutable fields, where each list starts empty, count starts at
 * zero, and the text fields start null.
 */
package unnamed;

import java.util.ArrayList;

public final class ReportData {
	// variables
	public ArrayList lines = new ArrayList();
	public ArrayList rows = new ArrayList();
	public ArrayList columns = new ArrayList();
	public ArrayList notes = new ArrayList();
	public ArrayList errors = new ArrayList();
	public int count = 0;
	public String title;
	public String subtitle;
	public String header;
	public String footer;
	public String note;
	// end class Report Data
}
