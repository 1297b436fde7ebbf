package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

// start class to parse graph options from the lines of an input file

public final class IoStatParser {
	/* --- public methods -------------------------------
	*  Reads the lines of the file and parses the option
	   flags of each line into a GraphOptions object, stored by line number.
	*/
	// start public method
	private static Map optionsByLine = new HashMap();
	/**
	 * optionsByLine is static and is replaced by a new map for each file that is read;
	 * the isUnix flag is not read.
	 */
	public static Map parseIoStatFile(String ioFile, boolean isUnix) {
		int m, z;
		String tLine = null;
		String[] inputFile = null;

		// 1. Set up the input part
		StringTokenizer tokens = null; ArrayList tokArray = new ArrayList();

		// 2. Read the file contents as text lines.
		try { inputFile = readLines(ioFile); }
		catch (IOException e) { System.out.println( new StringBuilder().append("Error. File not found. FileName = ").append(ioFile).toString() ); }

		// A missing or unreadable file leaves the map as it was after the error message.
		if (inputFile == null) { return optionsByLine; }
		optionsByLine = new HashMap();

		for (m=0; m < inputFile.length; m=m+1) {
			boolean execBusy = false;
			boolean execWrites = false;
			boolean execTransfers = false;
			boolean execSummary = false;
			String instanceName = null;
			String hostName = null;
			String startDateTime = null;
			String endDateTime = null;

			tLine = inputFile[m];
			try { tokens = new StringTokenizer(tLine);
			// One tokenizer list is reused per line, so it is cleared before each line is split on
			// whitespace.
			tokArray.clear();
			for ( ;tokens.hasMoreTokens(); ) {
				tokArray.add(tokens.nextToken()); }
			}
			catch (NoSuchElementException ne) { System.out.println("An exception occured in parseIOstat on line "); }

			try {
			for (z=0; z < tokArray.size(); z=z+1) {
				String token = (String)tokArray.get(z); String tmpToken = token.toUpperCase();
				// Flags are matched after upper-casing, so "-p" and "-P" both count.
				if (tmpToken.equals("-6")) { execBusy = true; }
				if (tmpToken.equals("-7")) { execTransfers = true; }
				if (tmpToken.equals("-8")) { execSummary = true; }
				if (tmpToken.equals("-P")) { execWrites = true;
				// A flag at the end of the line has no value token and yields null instead of
				// failing.
				try { instanceName = (String)tokArray.get(z+1); } catch(Exception e) { instanceName = null; } }
				if (tmpToken.equals("-L")) {
				try { hostName = (String)tokArray.get(z+1); } catch(Exception e) { hostName = null; } }
				// The date flags take the next four tokens; too few tokens throw, and the catch
				// below skips the rest of the line's flags.
				if (tmpToken.equals("-B")) { startDateTime = (String)tokArray.get(z+1) + " " + (String)tokArray.get(z+2) + " " +  (String)tokArray.get(z+3) + " " +  (String)tokArray.get(z+4); }
				if (tmpToken.equals("-E")) { endDateTime = (String)tokArray.get(z+1) + " " + (String)tokArray.get(z+2) + " " +  (String)tokArray.get(z+3) + " " +  (String)tokArray.get(z+4); }
			}
			} catch (Exception e ) {
			System.out.println(">>> Failure to process input file parameters. Please check syntax.");
			System.out.println(new StringBuilder().append(">>> Input Error: ").append(e.getMessage()).toString()); }

			GraphOptions tempOptions = new GraphOptions();
			// The start date is stored as groupName and the end date as titleText.
			tempOptions.groupName = startDateTime;
			tempOptions.titleText = endDateTime;
			tempOptions.showBusy = execBusy;
			tempOptions.showWrites = execWrites;
			tempOptions.showSummary = execSummary;
			tempOptions.showTransfers = execTransfers;
			tempOptions.instanceName = instanceName;
			tempOptions.hostName = hostName;
			// Keys are zero-based line indexes; every line, including blank ones, gets an entry.
			optionsByLine.put(new Integer(m), tempOptions);
		}
		return optionsByLine;

		// end public method
	}

	private static String[] readLines(String fileName) throws IOException {
		ArrayList lines = new ArrayList();
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		try {
			String line;
			while ((line = reader.readLine()) != null) { lines.add(line); }
		} finally {
			// The reader is closed even when reading fails partway.
			reader.close();
		}
		return (String[]) lines.toArray(new String[lines.size()]);
	}
}
// end IoStatParser class
