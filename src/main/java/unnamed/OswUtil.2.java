package unnamed;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * All state is static and shared without locking, so calls must come from one thread. The HashMaps
 * start null and must be assigned before the add methods run.
 */
public final class OswUtil
{
	private static Date referenceDate = null;
	private static String fileName = null;
	private static int currentListIndex;
	private static String defaultLabel = "UNKNOWN";
	private static boolean isEnabled = true;
	private static boolean hasNonZeroValue = false;
	private static int restartIndex = 1;
	private static int sampleSequenceNr = 0;
	private static Date epochDate;
	private static int counter = 0;
	private static int lastIndex = -1;
	private static int index = 0; // length of longest series key
	private static int blockIndex = 0; // length of longest extended series key
	private static int columnIndex = 0;
	private static int depth = 0;
	private static ArrayList compressedFiles = new ArrayList<>();
	private static ArrayList bootTimes = new ArrayList<>();
	private static ArrayList errors = new ArrayList<>();
	private static ArrayList blockedValues = new ArrayList<>();
	private static ArrayList logTimes = new ArrayList<>();
	private static ArrayList sampleTimes = new ArrayList<>();
	private static ArrayList buffersValues = new ArrayList<>();
	private static ArrayList cacheValues = new ArrayList<>();
	private static ArrayList dates = new ArrayList<>();
	private static ArrayList optionsHeaders;
	private static HashMap counterSeriesByKey;
	private static HashMap listsByKey;
	private static HashMap countsByKey; // List Counts
	private static HashMap fanValues;
	private static HashMap dirtyByKey;
	private static HashMap extendedSeriesByKey;

	/**
	 * Only this method registers a dirty flag, so only its keys take part in zero padding. Any
	 * existing series under the key is replaced. index grows to the longest key seen and never
	 * shrinks.
	 */
	public static void addSeries(String key) {
		fanValues.put(key, new SampleSeries());
		dirtyByKey.put(key, false);

		int length = key.length();
		if (length > index) {
			index = length;
		}
	} //addSeries

	/**
	 * Any existing series is replaced, but no dirty flag is set, so the key is never padded.
	 */
	public static void putSeries(String key) {
		fanValues.put(key, new SampleSeries());

		int length = key.length();
		if (length > index) {
			index = length;
		}
	}

	/**
	 * An existing series keeps its data, and no dirty flag is set.
	 */
	public static void addSeriesIfAbsent(String key) {
		if (!fanValues.containsKey(key) ) {
			fanValues.put(key, new SampleSeries());

			int length = key.length();
			if (length > index) {
				index = length;
			}
		}
	}

	/**
	 * An existing counter series is kept, and key length is not tracked.
	 */
	public static void addCounterSeries(String key) {
		if (!counterSeriesByKey.containsKey(key) ) {
			counterSeriesByKey.put(key, new CounterSeries());
		}
	}

	public static void addExtendedSeries(String key) {
		extendedSeriesByKey.put(key, new ExtendedSeries());

		int length = key.length();
		if (length > blockIndex) {
			blockIndex = length;
		}
	}

	/**
	 * For an existing key, the list is replaced and the count is reset to 0.
	 */
	public static void addListKey(String key) {
		listsByKey.put(key, new ArrayList<>());
		countsByKey.put(key, new Integer(0));
	} //addListKey

	public static String fileSafeName(String fullKey) {
		String sub1 = null;
		String sub2 = null;
		String newName = null;

		// For example, "a/b:c" becomes "a_b_c". A match at position 0 stops its loop, leaving that
		// character and all later ones.
		int indexOf = fullKey.indexOf("/");
		int lengthOf = fullKey.length();

		// replace each "/" one at a time
		while (indexOf > 0) {
			sub1 = fullKey.substring(0, indexOf);
			sub2 = fullKey.substring(indexOf+1, lengthOf);
			newName = sub1 + "_" + sub2;
			fullKey = newName;
			lengthOf = fullKey.length();
			indexOf = fullKey.indexOf("/");
		}

		// Now Strip off any remaining ":"
		indexOf = fullKey.indexOf(":");
		lengthOf = fullKey.length();
		while (indexOf > 0) {
			sub1 = fullKey.substring(0, indexOf);
			sub2 = fullKey.substring(indexOf+1, lengthOf);
			newName = sub1 + "_" + sub2;
			fullKey = newName;
			lengthOf = fullKey.length();
			indexOf = fullKey.indexOf(":");
		}

		return fullKey;

	} //fileSafeName

	private static void initEpoch() {
		Calendar calendar = Calendar.getInstance();

		// set up the epoch date here

		calendar.clear();

		// clear() ran first, so the hour, minute, second and millisecond fields are zero. The
		// epoch is therefore midnight on 1 January 2000 in the default time zone, not the current
		// time of day.
		calendar.set(Calendar.YEAR, 2000);
		calendar.set(Calendar.MONTH, 0); // January is 0 in java date land
		calendar.set(Calendar.DATE, 1);

		epochDate = calendar.getTime();
	} //initEpoch

	public static ParsedTimestamp parseTimestamp(String dateString) {
		ParsedTimestamp result = new ParsedTimestamp();
		result.processed = true;

		try {
			StringTokenizer st = new StringTokenizer(dateString);
			st.nextToken(); // month
			st.nextToken(); // day
			String time = st.nextToken();

			// Only the time token's length is checked. "6:11:12" has 7 characters and is rejected,
			// while a one-digit day such as "May 3" passes. A NoSuchElementException means there
			// were fewer than three tokens.
			if (time.length() != 8) { // HH:mm:ss --> 8 characters
				result.processed = false;
				System.out.println("Please enter date in expected format: MMM dd HH:mm:ss yyyy");
			}
		} catch (NoSuchElementException nsee) {
			result.processed = false;
			System.out.println("Please enter date in expected format: MMM dd HH:mm:ss yyyy");
		}

		if (result.processed) {
			// Month names are read in the default locale. timestamp stays null whenever processed
			// is false.
			SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
			Date date;

			try {
				date = formatter.parse(dateString);
				result.processed = true;
				result.timestamp = date;
			} catch (ParseException pe) {
				result.processed = false;
				System.out.println("Timestamp Error. Expected format: Mon D HH:MM:SS YYYY.");
				System.out.println("Timestamp Error. Found format: " + dateString);
			}
		}

		return result;
	} //parseTimestamp


	// pads every series that got no sample in the last round with zeros
	private static void fillMissingSeries() {
		// Only keys registered through addSeries have a flag here, so series from putSeries or
		// addSeriesIfAbsent are never padded. Each key in this map must also be in fanValues. All
		// eight lists get one zero so they keep the same length.
		Set s = dirtyByKey.entrySet();
		Iterator i = s.iterator();
		while(i.hasNext()){
			Map.Entry key = (Map.Entry) i.next();
			String keyname = (String) key.getKey();
			boolean isDirty = (Boolean) key.getValue();

			if (!isDirty) {
				fanValues.get(keyname);
				SampleSeries jfs = new SampleSeries();
				jfs = (SampleSeries) fanValues.get(keyname);
				jfs.firstValues.add(Double.valueOf(0.0));
				jfs.fourthValues.add(Double.valueOf(0.0));
				jfs.firstRates.add(Double.valueOf(0.0));
				jfs.thirdValues.add(Double.valueOf(0.0));
				jfs.rateTotals.add(Double.valueOf(0.0));
				jfs.fifthValues.add(Double.valueOf(0.0));
				jfs.secondValues.add(Double.valueOf(0.0));
				jfs.secondRates.add(Double.valueOf(0.0));
				fanValues.put (keyname, jfs);
			}

			// Every flag is cleared, padded or not, so the next round starts with all series
			// unsampled. Putting a value under an existing key is not a structural change, so the
			// iteration goes on without ConcurrentModificationException.
			dirtyByKey.put (keyname, false);

		} //while
	}

	public static void markSampleTime(String timestamp) {
		// A new formatter is made per call because SimpleDateFormat keeps parse state and is not
		// thread-safe. Unparsable input is only printed, so the list can hold fewer dates than
		// calls made; the same holds for the other time methods.
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		Date date;

		try {
			date = formatter.parse(timestamp);
			sampleTimes.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}
	}

	public static void addEndTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		Date date;

		try {
			date = formatter.parse(timestamp);
			bootTimes.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	public static void addStartTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		Date date;

		try {
			date = formatter.parse(timestamp);
			errors.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	private static void addRestartTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		Date date;

		try {
			date = formatter.parse(timestamp);
			blockedValues.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	public static void addRebootTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		Date date;

		try {
			date = formatter.parse(timestamp);
			cacheValues.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	public static void addShutdownTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		Date date;

		try {
			date = formatter.parse(timestamp);
			buffersValues.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	public static void addLogTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		Date date;

		try {
			date = formatter.parse(timestamp);
			logTimes.add(date);
		} catch (ParseException pe) {
			System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}

	}

	public static IndexRange findIndexRange(Date startTime, Date endTime, IndexRange r) {
		// need to find out the range of samples between start and end time

		boolean foundStart = true;
		boolean foundEnd = true;

		int start = 0;
		int end = 0;

		// The scan expects compressedFiles in ascending order. start is the first position at or
		// after startTime, and end is the first position at or after endTime. With dates 10, 20,
		// 30, a start of 15 and an end of 25 give 1 and 2. A bound past the last date leaves its
		// index at 0. Each flag stays true until its match is found. r is changed in place and
		// returned.
		for (int position = 0; position < compressedFiles.size(); position++) {
			Date currentDate = (Date) compressedFiles.get(position);

			// check start

			if ((currentDate.after(startTime) || currentDate.equals(startTime)) && foundStart) {
				start = position;
				foundStart = false;
			}

			// check end

			if ((currentDate.after(endTime) || currentDate.equals(endTime)) && foundEnd) {
				end = position;
				foundEnd = false;
			}

		} //for

		r.startIndex = start;
		r.endIndex = end;

		return r;
	}

	/**
	 * This parses the same way as recordSample, but it does no zero padding and sets no dirty
	 * flags.
	 */
	public static void addSample(int listIndex, String first, String second, String third, String fourth, String key,
		String firstRateText, String secondRateText, String fifth) {
		boolean boundsOk = false;
		Double secondRate = new Double(0.0);
		Double firstRate = new Double(0.0);

		if(fanValues.containsKey(key)) {
			SampleSeries jfs = new SampleSeries();
			jfs = (SampleSeries) fanValues.get(key);
			int tot = jfs.firstValues.size();
			// A listIndex of 0 or less never appends, since a size is never below 0.
			if(tot < listIndex) boundsOk = true; else boundsOk = false;
		}

		if (fanValues.containsKey(key) && boundsOk) {
			SampleSeries jfs = new SampleSeries();
			jfs = (SampleSeries) fanValues.get(key);

			try {
				jfs.firstValues.add(Double.valueOf(first));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.firstValues.add(f_);
			}

			try {
				jfs.secondValues.add(Double.valueOf(second));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.secondValues.add(f_);
			}

			try {
				jfs.thirdValues.add(Double.valueOf(third));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.thirdValues.add(f_);
			}

			try {
				jfs.fourthValues.add(Double.valueOf(fourth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.fourthValues.add(f_);
			}

			try {
				jfs.fifthValues.add(Double.valueOf(fifth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.fifthValues.add(f_);
			}

			// values may carry a K (thousands) or M (millions) suffix
			try {
				firstRate = Double.valueOf(firstRateText);
			} catch(Exception e_) {
				boolean found = false;
				firstRate = new Double(0.0);
				// For example, "1.5K" gives 1500.0 and "2M" gives 2000000.0. The M check runs
				// second, so text holding both letters takes the M result. If the text before the
				// letter is not a number, the NumberFormatException leaves the method after the
				// five value lists already got their entries.
				int indexOf = firstRateText.indexOf("K");
				if (indexOf >= 0) {
					Double check = Double.valueOf(firstRateText.substring(0, indexOf));
					double newFig = check * 1000.0;
					firstRate = new Double(newFig);
					found = true;
				}

				indexOf = firstRateText.indexOf("M");
				if (indexOf >= 0) {
					Double check = Double.valueOf(firstRateText.substring(0, indexOf));
					double newFig = check * 1000000.0;
					firstRate = new Double(newFig);
					found = true;
				}

				if(!found) {
					firstRate = new Double(0.0);
				}

			}
			jfs.firstRates.add(firstRate);

			try {
				secondRate = Double.valueOf(secondRateText);
			} catch(Exception e_) {
				boolean found = false;
				secondRate = new Double(0.0);
				int indexOf = secondRateText.indexOf("K");
				if (indexOf >= 0) {
					Double check = Double.valueOf(secondRateText.substring(0, indexOf));
					double newFig = check * 1000.0;
					secondRate = new Double(newFig);
					found = true;
				}

				indexOf = secondRateText.indexOf("M");
				if (indexOf >= 0) {
					Double check = Double.valueOf(secondRateText.substring(0, indexOf));
					double newFig = check * 1000000.0;
					secondRate = new Double(newFig);
					found = true;
				}

				if(!found) {
					secondRate = new Double(0.0);
				}

			}
			jfs.secondRates.add(secondRate);
			// The total is taken after suffix scaling, so "1K" and "500" give 1500.0.
			double lfv = secondRate + firstRate;

			Double total = new Double(lfv);
			jfs.rateTotals.add(total);

			fanValues.put (key, jfs);
		}

	} //addSample


	public static void recordSample(int listIndex, String first, String second, String third, String fourth, String key,
		String firstRateText, String secondRateText, String fifth) {
		boolean boundsOk = false;
		Double secondRate = new Double(0.0);
		Double firstRate = new Double(0.0);

		// a new sample round started: pad the series that were skipped
		if (listIndex != sampleSequenceNr && listIndex > 1) {
			fillMissingSeries();
		}

		if(fanValues.containsKey(key)) {
			SampleSeries jfs = new SampleSeries();
			jfs = (SampleSeries) fanValues.get(key);
			// A series takes a sample only while it holds fewer than listIndex values. With
			// listIndex 3, a series holding 2 values gets the sample and one holding 3 drops it.
			// The key is flagged as sampled even when the sample is dropped.
			int tot = jfs.firstValues.size();
			if(tot < listIndex) boundsOk = true; else boundsOk = false;
			dirtyByKey.put (key, true);
		}

		if (fanValues.containsKey(key) && boundsOk) {
			SampleSeries jfs = new SampleSeries();
			jfs = (SampleSeries) fanValues.get(key);

			try {
				jfs.firstValues.add(Double.valueOf(first));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.firstValues.add(f_);
			}

			try {
				jfs.secondValues.add(Double.valueOf(second));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.secondValues.add(f_);
			}

			try {
				jfs.thirdValues.add(Double.valueOf(third));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.thirdValues.add(f_);
			}

			try {
				jfs.fourthValues.add(Double.valueOf(fourth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.fourthValues.add(f_);
			}

			try {
				jfs.fifthValues.add(Double.valueOf(fifth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.fifthValues.add(f_);
			}

			// values may carry a K (thousands) or M (millions) suffix
			try {
				firstRate = Double.valueOf(firstRateText);
			} catch(Exception e_) {
				boolean found = false;
				firstRate = new Double(0.0);
				int indexOf = firstRateText.indexOf("K");
				if (indexOf >= 0) {
					Double check = Double.valueOf(firstRateText.substring(0, indexOf));
					double newFig = check * 1000.0;
					firstRate = new Double(newFig);
					found = true;
				}

				indexOf = firstRateText.indexOf("M");
				if (indexOf >= 0) {
					Double check = Double.valueOf(firstRateText.substring(0, indexOf));
					double newFig = check * 1000000.0;
					firstRate = new Double(newFig);
					found = true;
				}

				if(!found) {
					firstRate = new Double(0.0);
				}

			}
			jfs.firstRates.add(firstRate);

			try {
				secondRate = Double.valueOf(secondRateText);
			} catch(Exception e_) {
				boolean found = false;
				secondRate = new Double(0.0);
				int indexOf = secondRateText.indexOf("K");
				if (indexOf >= 0) {
					Double check = Double.valueOf(secondRateText.substring(0, indexOf));
					double newFig = check * 1000.0;
					secondRate = new Double(newFig);
					found = true;
				}

				indexOf = secondRateText.indexOf("M");
				if (indexOf >= 0) {
					Double check = Double.valueOf(secondRateText.substring(0, indexOf));
					double newFig = check * 1000000.0;
					secondRate = new Double(newFig);
					found = true;
				}

				if(!found) {
					secondRate = new Double(0.0);
				}

			}
			jfs.secondRates.add(secondRate);
			double lfv = secondRate + firstRate;

			Double total = new Double(lfv);
			jfs.rateTotals.add(total);

			fanValues.put (key, jfs);
		}

		sampleSequenceNr = listIndex;
	} //recordSample


	public static void addCounterSample(String key, String first, String second, String third, String fourth,
		String fifth, String sixth) {

		// There is no index cap here: every call for a registered key appends one entry to each of
		// the six lists, and unparsable fields become 0.0. Unknown keys are ignored.
		if (counterSeriesByKey.containsKey(key)) {
			CounterSeries jfs = new CounterSeries();
			jfs = (CounterSeries) counterSeriesByKey.get(key);

			try {
				jfs.firstValues.add(Double.valueOf(first));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.firstValues.add(f_);
			}

			try {
				jfs.secondValues.add(Double.valueOf(second));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.secondValues.add(f_);
			}

			try {
				jfs.thirdValues.add(Double.valueOf(third));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.thirdValues.add(f_);
			}

			try {
				Double value = new Double(0.0);
				value = Double.valueOf(fourth);
				jfs.fourthValues.add(value);
				// hasNonZeroValue is only ever set to true, and only when the fourth field parses
				// above zero. A zero, negative or unparsable field leaves it unchanged.
				if (value > 0.0) {
					hasNonZeroValue = true;
				}
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.fourthValues.add(f_);
			}

			try {
				jfs.fifthValues.add(Double.valueOf(fifth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.fifthValues.add(f_);
			}

			try {
				jfs.sixthValues.add(Double.valueOf(sixth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.sixthValues.add(f_);
			}

			counterSeriesByKey.put (key, jfs);
		}
	} //addCounterSample



	private static void addExtendedSample(int listIndex, String first, String second, String third, String fourth,
		String fifth, String sixth, String seventh, String eighth, String ninth, String key) {
		boolean boundsOk = false;
		if(extendedSeriesByKey.containsKey(key)) {
			ExtendedSeries jfs = new ExtendedSeries();
			jfs = (ExtendedSeries) extendedSeriesByKey.get(key);
			int tot = jfs.firstValues.size();
			// This is the same cap as for sample series: an extended series holds at most
			// listIndex entries.
			if(tot < listIndex) boundsOk = true; else boundsOk = false;
		}

		if (extendedSeriesByKey.containsKey(key) && boundsOk) {
			ExtendedSeries jfs = new ExtendedSeries();
			jfs = (ExtendedSeries) extendedSeriesByKey.get(key);

			try {
				jfs.firstValues.add(Double.valueOf(first));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.firstValues.add(f_);
			}

			try {
				jfs.secondValues.add(Double.valueOf(second));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.secondValues.add(f_);
			}

			try {
				jfs.thirdValues.add(Double.valueOf(third));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.thirdValues.add(f_);
			}

			try {
				jfs.fourthValues.add(Double.valueOf(fourth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.fourthValues.add(f_);
			}

			try {
				jfs.fifthValues.add(Double.valueOf(fifth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.fifthValues.add(f_);
			}

			try {
				jfs.sixthValues.add(Double.valueOf(sixth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.sixthValues.add(f_);
			}

			try {
				jfs.seventhValues.add(Double.valueOf(seventh));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.seventhValues.add(f_);
			}

			try {
				jfs.eighthValues.add(Double.valueOf(eighth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.eighthValues.add(f_);
			}

			try {
				jfs.ninthValues.add(Double.valueOf(ninth));
			} catch(Exception e_) {
				Double f_ = new Double(0.0);
				jfs.ninthValues.add(f_);
			}

			extendedSeriesByKey.put (key, jfs);
		}

	} //addExtendedSample

	public static boolean isUnixAvailable() {
		boolean rc = true;
		String progAccess = "/bin/uname";
		// A probe counts as failed only when runCommand throws IOException. /usr/bin/uname is
		// tried after /bin/uname fails, and false comes back only if both throw.
		try {
			runCommand(progAccess, 0);
		} catch(IOException ioe) {
			rc = false;
		}

		if (!rc) {
			rc = true;
			String altProgAccess = "/usr/bin/uname";
			try {
				runCommand(altProgAccess, 0);
			} catch(IOException ioe) {
				rc = false;
			}
		}

		return rc;
	}


	public static String buildGifName(boolean scriptingAvailable, ArrayList repository, int exactListIndex, Date dateOverride,
		boolean removeOldGifs) {
		String tempGifName = Long.toString(System.currentTimeMillis()/1000L);

		Date currentDate = null;

		// Without an override, exactListIndex must lie inside repository, or get throws
		// IndexOutOfBoundsException.
		if (dateOverride == null) {
			currentDate = (Date) repository.get(exactListIndex);
		} else {
			currentDate = dateOverride;
		}

		String fileDateTime = null;

		try {
			// Date.toString() gives "EEE MMM dd HH:mm:ss zzz yyyy", so "Wed May 03 16:11:12 CEST
			// 2006" becomes "May03161112_" plus the current epoch seconds. Two calls within one
			// second for the same date give the same name.
			StringTokenizer st = new StringTokenizer(currentDate.toString());
			st.nextToken(); // day of week
			String month = st.nextToken();
			String day = st.nextToken();
			String time = st.nextToken();

			String hourOnly = time.substring(0,2);
			String minutesOnly = time.substring(3,5);
			String secondsOnly = time.substring(6,8);

			String timestamp = month + day + hourOnly + minutesOnly + secondsOnly;

			fileDateTime = timestamp + "_" + tempGifName;
		} catch (NoSuchElementException nsee) {
			fileDateTime = tempGifName;
		}

		String finalGifName = fileDateTime;
		return finalGifName;
	} //buildGifName

	public static String shortDateLabel(Date date) {
		String shortLabel = null;
		// The weekday and time zone are dropped, so "Wed May 03 16:11:12 CEST 2006" gives "May 03
		// 16:11:12 2006", the layout the parse methods read. The result is null if tokenizing
		// fails.
		String longStr = date.toString();

		try {
			StringTokenizer st = new StringTokenizer(longStr);
			st.nextToken(); // day of week
			String month = st.nextToken();
			String day = st.nextToken();
			String time = st.nextToken();
			st.nextToken(); // time zone
			String year = st.nextToken();

			shortLabel = month + " " + day + " " + time + " " + year;
		} catch (NoSuchElementException nsee) {
			System.out.println(">>> Tokenizer Error: " + nsee.getMessage());
			nsee.printStackTrace();
		}

		return shortLabel;
	} //shortDateLabel


	public static void createGifDirectory(boolean scriptingAvailable, String subFolder) {
		String newPath = null;

		try {
			// scriptingAvailable picks the separator: "/" when true, "\\" otherwise.
			if (scriptingAvailable) {
				newPath = "gif/" + subFolder;
			} else {
				newPath = "gif\\" + subFolder;
			}

			// createDirectories also makes missing parents and does not fail when the folder
			// exists. Any failure, including an invalid path, is only printed.
			Files.createDirectories(Paths.get(newPath));
		} catch(IOException | InvalidPathException ioe) {
			System.out.println("Create directory " + newPath + " failed.");
		}
	} //createGifDirectory

}
