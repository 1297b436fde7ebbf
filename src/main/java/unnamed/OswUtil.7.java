package unnamed;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state lives in static fields, so every method reads and writes one shared set of lists and
 * maps, and results from one call stay visible to the next.
 */
public final class OswUtil {

    private static Date     currentDate = null;
    private static String   defaultLabel = "UNKNOWN";
    private static int      intervalSeconds = 1;
    private static double   baseline = 0.0d;
    private static int      columnOffset = 1;
    private static int      counter = 0;
    private static boolean  finished = false;
    private static boolean  ioHeaderSeen = false;
    private static boolean  isVirtual = false;

    private static ArrayList cacheValues = new ArrayList();
    private static ArrayList previousValues = new ArrayList();

    private static ArrayList groups = new ArrayList();
    private static ArrayList blocksOutValues = new ArrayList();

    private static ArrayList dates = new ArrayList();
    private static ArrayList contextSwitchValues = new ArrayList();
    private static ArrayList allProcesses = new ArrayList();
    private static ArrayList links = new ArrayList();
    private static ArrayList flaggedProcesses = new ArrayList();
    private static ArrayList events = new ArrayList();
    private static ArrayList allValues = new ArrayList();
    /**
     * These lists and the maps and lists below start as null; the methods that add to them need
     * them assigned first.
     */
    private static ArrayList processNamesA;
    private static ArrayList countChanges;
    private static ArrayList processNamesC;

    private static HashMap avgEProcMap;
    private static LinkedHashMap cpuSamplesG;
    private static HashMap flagsByIndex;
    private static HashMap intervalsByIndex;
    private static HashMap pagingStatsM;
    private static HashMap pidStats;

    private static ArrayList elevatedSpikeIndices;
    private static ArrayList errorList;
    private static ArrayList continuedHighIndices;
    private static ArrayList hintList;
    private static ArrayList zeroValueIndices;
    private static ArrayList breakIndices;
    private static ArrayList ioList;
    private static ArrayList highRangeIndices;
    private static ArrayList rangeContinuations;
    private static ArrayList aboveTenIndices;
    private static ArrayList continuedRangeIndices;
    private static ArrayList fanList;
    private static ArrayList aboveIntervalContinuations;
    private static ArrayList aboveIntervalIndices;
    private static ArrayList cronList;
    private static ArrayList hookList;
    private static ArrayList atHundredIndices;
    private static ArrayList percentContinuations;
    private static ArrayList percentIndices;
    private static ArrayList elevatedContinuations;
    private static ArrayList elevatedIndices;
    private static ArrayList positiveContinuations;
    private static ArrayList positiveIndices;

    /**
     * Flags samples whose per-second rate exceeds 3, as severe above 6 and as elevated otherwise.
     * For example, a value of 20 with intervalSeconds 5 gives 4 per second, which is elevated.
     */
    private static void markSpikeIndices(ArrayList values) {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = values.iterator(); it.hasNext(); ++index) {
            double value = ((Double) it.next()).doubleValue();
            double perSecond;
            if ((perSecond = value / (double) intervalSeconds) > 3.0D) {
                // An index goes into continuedHighIndices only when the sample before it was also
                // above 3.
                if (inRun) {
                    continuedHighIndices.add(new Integer(index));
                }

                if (perSecond > 6.0D) {
                    errorList.add(new Integer(index));
                } else {
                    elevatedSpikeIndices.add(new Integer(index));
                }

                inRun = true;
                // This fresh record is used only when the index has no entry in flagsByIndex yet.
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    if (perSecond > 6.0D) {
                        existing.severe = true;
                    } else {
                        existing.elevated = true;
                    }

                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    if (perSecond > 6.0D) {
                        record.severe = true;
                    } else {
                        record.elevated = true;
                    }

                    flagsByIndex.put(new Integer(index), record);
                }

                // a record from intervalsByIndex is flagged too and stored under flagsByIndex
                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    if (perSecond > 6.0D) {
                        interval.severe = true;
                    } else {
                        interval.elevated = true;
                    }

                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }

    }

    // flags samples whose gap to the previous sample exceeds the expected interval by the threshold
    private static void computeIntervalRates(ArrayList sampleTimes, HashMap markedDates) {
        double threshold;
        // With an offset of 1 this call only replaces the three maps with empty ones and scans
        // nothing. Any other offset needs the maps to exist already.
        if (columnOffset == 1) {
            intervalsByIndex = new HashMap();
            flagsByIndex = new HashMap();
            pagingStatsM = new HashMap();
        } else {
            // Offsets of 30 seconds or more allow a 15% overrun; shorter offsets allow 30%.
            threshold = 1.15D;
            if (columnOffset < 30) {
                threshold = 1.3D;
            }

            // This value is never compared, because the first sample only sets previous.
            Date previous = new Date();
            Date[] sampleDates = (Date[]) sampleTimes.toArray(new Date[0]);
            // For example, an offset of 30 expects 30000 ms. A gap of 36000 ms gives a ratio of
            // 1.2, which is above 1.15 and gets flagged.
            double expectedMillis = (double) (columnOffset * 1000);
            boolean first = true;

            for (int i = 0; i < sampleDates.length; ++i) {
                Date current = sampleDates[i];
                if (first) {
                    first = false;
                } else {
                    double gapMillis = current.getTime() - previous.getTime();
                    // The cast applies to gapMillis before the division, so seconds are truncated:
                    // 36900 ms gives 36.
                    int gapSeconds = (int) gapMillis / 1000;
                    // Every gap after the first sample is recorded, flagged or not.
                    groups.add(new Double((double) gapSeconds));
                    double ratio;
                    if ((ratio = gapMillis / expectedMillis) > threshold) {
                        // The flag belongs to the earlier sample of the pair, which is also the
                        // date stored below.
                        int index = i - 1;
                        SlowdownRecord record;
                        (record = new SlowdownRecord()).gapSeconds = gapSeconds;
                        record.ratio = ratio;
                        record.date = previous;
                        if (markedDates.containsKey(previous)) {
                            record.inMap = true;
                        }

                        intervalsByIndex.put(new Integer(index), record);
                        pagingStatsM.put(new Integer(index), new Double(ratio));
                        // The same record object goes into both maps, so flags set later through
                        // either map show up in both.
                        flagsByIndex.put(new Integer(index), record);
                    }
                }

                previous = current;
            }

            // Orders indices by ratio, largest first. Every key matched by the sort is removed
            // from pagingStatsM.
            cpuSamplesG = sortByValue(pagingStatsM, false);
        }
    }

    /**
     * Flags values between 0 and 5 as lowRange and exact zeros as zeroValue. Negative values and
     * values of 5 or more end a run.
     */
    private static void markLowValues(ArrayList values) {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = values.iterator(); it.hasNext(); ++index) {
            double value;
            if ((value = ((Double) it.next()).doubleValue()) < 5.0D && value > 0.0D) {
                // Both bands share one run, so a zero right after a low value counts as a
                // continuation.
                if (inRun) {
                    breakIndices.add(new Integer(index));
                }

                hintList.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.lowRange = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.lowRange = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.lowRange = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else if (value == 0.0D) {
                if (inRun) {
                    breakIndices.add(new Integer(index));
                }

                zeroValueIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.zeroValue = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.zeroValue = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.zeroValue = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    /**
     * Flags values above 29 and below 50 as midRange, and values of 50 or more as highRange.
     * Values of 29 or less end a run.
     */
    private static void markModerateValues(ArrayList values) {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = values.iterator(); it.hasNext(); ++index) {
            double value;
            if ((value = ((Double) it.next()).doubleValue()) > 29.0D && value < 50.0D) {
                if (inRun) {
                    rangeContinuations.add(new Integer(index));
                }

                ioList.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.midRange = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.midRange = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.midRange = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else if (value >= 50.0D) {
                if (inRun) {
                    rangeContinuations.add(new Integer(index));
                }

                highRangeIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.highRange = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.highRange = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.highRange = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    /**
     * Flags values between 8 and 10 as nearTen and values of 10 or more as aboveTen, and returns
     * the mean of all values. For example, [9, 12, 3] gives a mean of 8: index 0 is nearTen, index
     * 1 is aboveTen and a continuation, and index 2 ends the run.
     */
    private static double markRangesAndAverage(ArrayList values) {
        double sum = 0.0D;
        int index = 0;
        boolean inRun = false;
        Iterator it = values.iterator();

        // An empty list returns 0 instead of dividing by zero.
        if (values.size() > 0) {
            while (it.hasNext()) {
                double value = ((Double) it.next()).doubleValue();
                sum += value;
                if (value > 8.0D && value < 10.0D) {
                    if (inRun) {
                        continuedRangeIndices.add(new Integer(index));
                    }

                    fanList.add(new Integer(index));
                    inRun = true;
                    SlowdownRecord record = new SlowdownRecord();
                    if (flagsByIndex.containsKey(new Integer(index))) {
                        SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                        existing.nearTen = true;
                        flagsByIndex.put(new Integer(index), existing);
                    } else {
                        record.nearTen = true;
                        flagsByIndex.put(new Integer(index), record);
                    }

                    if (intervalsByIndex.containsKey(new Integer(index))) {
                        SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                        interval.nearTen = true;
                        flagsByIndex.put(new Integer(index), interval);
                    }
                } else if (value >= 10.0D) {
                    if (inRun) {
                        continuedRangeIndices.add(new Integer(index));
                    }

                    aboveTenIndices.add(new Integer(index));
                    inRun = true;
                    SlowdownRecord record = new SlowdownRecord();
                    if (flagsByIndex.containsKey(new Integer(index))) {
                        SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                        existing.aboveTen = true;
                        flagsByIndex.put(new Integer(index), existing);
                    } else {
                        record.aboveTen = true;
                        flagsByIndex.put(new Integer(index), record);
                    }

                    if (intervalsByIndex.containsKey(new Integer(index))) {
                        SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                        interval.aboveTen = true;
                        flagsByIndex.put(new Integer(index), interval);
                    }
                } else {
                    inRun = false;
                }
                ++index;
            }

            // Here index equals the number of values read.
            sum /= (double) index;
        }
        return sum;
    }

    /**
     * Sets finished when any value exceeds the one at the same index in previousValues.
     */
    private static void detectIncrease(ArrayList values) {
        int index = 0;
        Iterator it = values.iterator();

        while (it.hasNext() && values.size() > 0) {
            double value = ((Double) it.next()).doubleValue();
            // previousValues must hold at least as many entries as values.
            double previous = ((Double) previousValues.get(index)).doubleValue();
            if (value > previous) {
                // finished is only ever set to true here, never back to false.
                finished = true;
            }

            ++index;
        }

    }

    /**
     * The rate is compared against intervalSeconds itself, so a value must exceed intervalSeconds
     * squared. With 5 seconds, 26 is flagged and 25 is not.
     */
    private static void markAboveInterval(ArrayList values) {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = values.iterator(); it.hasNext(); ++index) {
            double value = ((Double) it.next()).doubleValue();
            double perSecond;
            if ((perSecond = value / (double) intervalSeconds) > (double) intervalSeconds) {
                if (inRun) {
                    aboveIntervalContinuations.add(new Integer(index));
                }

                aboveIntervalIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.aboveOne = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.aboveOne = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.aboveOne = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }

    }

    /**
     * Entries of dates are read as Double values. Those above 0 and below 100 are flagged
     * belowHundred, and those of 100 or more atHundred.
     */
    private static void markUsageRanges() {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = dates.iterator(); it.hasNext(); ++index) {
            double value;
            if ((value = ((Double) it.next()).doubleValue()) > 0.0D && value < 100.0D) {
                if (inRun) {
                    cronList.add(new Integer(index));
                }

                hookList.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.belowHundred = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.belowHundred = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.belowHundred = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else if (value >= 100.0D) {
                if (inRun) {
                    cronList.add(new Integer(index));
                }

                atHundredIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.atHundred = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.atHundred = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.atHundred = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    /**
     * Expresses each blocksOutValues entry as a percentage of baseline. For example, 15 against a
     * baseline of 200 is 7.5%, which falls in the 5–10 band.
     */
    private static void markPercentRanges() {
        double percent = 0.0D;
        int index = 0;
        boolean inRun = false;

        for (Iterator it = blocksOutValues.iterator(); it.hasNext(); ++index) {
            double value = ((Double) it.next()).doubleValue();
            // without a baseline the percentage of the previous sample is kept
            if (baseline > 0.0D) {
                percent = value / baseline * 100.0D;
                Math.round(percent);
                // contextSwitchValues only grows while baseline is positive, so it can be shorter
                // than blocksOutValues.
                contextSwitchValues.add(Double.valueOf(percent));
            }

            // percent starts at 0. Without a baseline every sample therefore lands in the band of
            // 2% or less and sets isVirtual.
            if (percent <= 10.0D && percent > 5.0D) {
                ioHeaderSeen = true;
                if (inRun) {
                    percentContinuations.add(new Integer(index));
                }

                percentIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.midPercent = true;
                    existing.value = percent;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.midPercent = true;
                    record.value = percent;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.midPercent = true;
                    interval.value = percent;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else if (percent <= 2.0D) {
                isVirtual = true;
                if (inRun) {
                    percentContinuations.add(new Integer(index));
                }

                percentIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.lowPercent = true;
                    existing.value = percent;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.lowPercent = true;
                    record.value = percent;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.lowPercent = true;
                    interval.value = percent;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    /**
     * Entries of allProcesses are read as Double values. Those of 25 or more are flagged
     * quarterHigh.
     */
    private static void markElevatedValues() {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = allProcesses.iterator(); it.hasNext(); ++index) {
            double value;
            if ((value = ((Double) it.next()).doubleValue()) >= 25.0D) {
                if (inRun) {
                    elevatedContinuations.add(new Integer(index));
                }

                elevatedIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.quarterHigh = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.quarterHigh = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.quarterHigh = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    /**
     * Stores one sample pair for a pid at slot timeStampCounter. A null or unparsable text is
     * reported and stored as 0.0.
     */
    public static void addSample(int timeStampCounter, String pid, String label, String primaryText, String secondaryText) {
        PriceSeries series = new PriceSeries();
        Double primary = new Double(0.0D);
        Double secondary = new Double(0.0D);

        try {
            primary = Double.parseDouble(primaryText);
        } catch (Exception e) {
            System.out.println("Invalid data for pid " + pid + " found for timeStampCounter " + timeStampCounter);
        }

        try {
            secondary = Double.parseDouble(secondaryText);
        } catch (Exception e) {
            System.out.println("Invalid data for pid " + pid + " found for timeStampCounter " + timeStampCounter);
        }

        // The pid must already have a series in pidStats, or the next line fails on null.
        series = (PriceSeries) pidStats.get(pid);
        // set, not add, so timeStampCounter must be below the list length that initPidStats gives.
        series.primaryValues.set(timeStampCounter, primary);
        series.secondaryValues.set(timeStampCounter, secondary);
        // The label of the latest sample replaces any earlier one.
        series.label = label;
        pidStats.put(pid, series);
    }

    /**
     * Replaces every pid's series with a new one holding one zero pair per cacheValues entry,
     * dropping any earlier samples.
     */
    private static void initPidStats() {
        Set entries = pidStats.entrySet();

        for (Iterator it = entries.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String pid = (String) entry.getKey();
            PriceSeries series = new PriceSeries();

            for (int i = 0; i < cacheValues.size(); ++i) {
                series.primaryValues.add(new Double(0.0D));
                series.secondaryValues.add(new Double(0.0D));
            }

            // Replacing the value of an existing key is not a structural change, so the entry
            // iteration continues without a ConcurrentModificationException.
            pidStats.put(pid, series);
        }

    }

    /**
     * Entries of links are read as Double values. Every value above 0 is flagged positive.
     */
    private static void markPositiveValues() {
        int index = 0;
        boolean inRun = false;

        for (Iterator it = links.iterator(); it.hasNext(); ++index) {
            double value;
            if ((value = ((Double) it.next()).doubleValue()) > 0.0D) {
                if (inRun) {
                    positiveContinuations.add(new Integer(index));
                }

                positiveIndices.add(new Integer(index));
                inRun = true;
                SlowdownRecord record = new SlowdownRecord();
                if (flagsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord existing = (SlowdownRecord) flagsByIndex.get(new Integer(index));
                    existing.positive = true;
                    flagsByIndex.put(new Integer(index), existing);
                } else {
                    record.positive = true;
                    flagsByIndex.put(new Integer(index), record);
                }

                if (intervalsByIndex.containsKey(new Integer(index))) {
                    SlowdownRecord interval = (SlowdownRecord) intervalsByIndex.get(new Integer(index));
                    interval.positive = true;
                    flagsByIndex.put(new Integer(index), interval);
                }
            } else {
                inRun = false;
            }
        }
    }

    // orders the keys by their values (descending unless ascending is set); matched entries are removed from the given map
    public static LinkedHashMap sortByValue(HashMap map, boolean ascending) {
        // Keys are sorted so that, among equal values, the smallest key is taken first. Keys and
        // values must each be mutually comparable.
        List keys = new ArrayList(map.keySet());
        List sortedValues = new ArrayList(map.values());
        Collections.sort(sortedValues);
        Collections.sort(keys);
        if (!ascending) {
            Collections.reverse(sortedValues);
        }

        LinkedHashMap sorted = new LinkedHashMap();
        for (Object value : sortedValues) {
            for (Object key : keys) {
                // Values are matched by their string form, so equal numbers of different types,
                // such as 1 and 1.0, do not match.
                if (map.get(key).toString().equals(value.toString())) {
                    map.remove(key);
                    // Removing from keys inside the for-each is only possible because of the break
                    // right after it. Each key is used for at most one value, so duplicate values
                    // map to distinct keys.
                    keys.remove(key);
                    sorted.put(key, value);
                    break;
                }
            }
        }

        return sorted;
    }

    // mode 1 compares cpuPercent, mode 2 compares vsz between the current and the previous records
    private static void computeDifferences(HashMap current, HashMap previous, int mode) {
        LinkedHashMap sorted = new LinkedHashMap();
        LinkedHashMap differences = new LinkedHashMap();
        LinkedHashMap changedRecords = new LinkedHashMap();
        Set entries = current.entrySet();
        Iterator it = entries.iterator();
        // Records from the current map are updated in place, so callers see the new fields on
        // their own objects.
        ProcessRecord record = new ProcessRecord();
        double currentValue = 0.0D;

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            record = (ProcessRecord) entry.getValue();
            String key = (String) entry.getKey();
            if (mode == 1) {
                currentValue = record.cpuPercent;
            }

            if (mode == 2) {
                currentValue = record.vsz;
            }

            ProcessRecord previousRecord = new ProcessRecord();
            double previousValue = 0.0D;
            if (previous.containsKey(key)) {
                previousRecord = (ProcessRecord) previous.get(key);
                if (mode == 1) {
                    previousValue = previousRecord.cpuPercent;
                }

                if (mode == 2) {
                    previousValue = previousRecord.vsz;
                }

                double difference;
                // For example, a previous value of 200 and a current value of 250 give a
                // difference of 50 and a change of 25%. A previous value of 0 gives an infinite
                // percentage.
                double changePercent = (difference = currentValue - previousValue) / previousValue * 100.0D;
                // Unchanged keys are left out of both the sorted result and the output lists.
                if (difference != 0.0D) {
                    differences.put(key, new Double(difference));
                    if (mode == 1) {
                        // In mode 1 the percentage is kept in cpuTime and the raw difference in
                        // rssDelta.
                        record.cpuTime = changePercent;
                        record.rssDelta = difference;
                    }

                    if (mode == 2) {
                        record.changePercent = changePercent;
                        record.rssChange = difference;
                    }

                    changedRecords.put(key, record);
                }
            } else if (mode == 1) {
                // new processes are collected unless they belong to the monitoring tools themselves
                int oswbbIndex = record.command.indexOf("oswbb");
                int vmstatIndex = record.command.indexOf("vmstat");
                int iostatIndex = record.command.indexOf("iostat");
                int xtopIndex = record.command.indexOf("xtop");
                int mpstatIndex = record.command.indexOf("mpstat");
                int psIndex = record.command.indexOf("ps -ae");
                int sortIndex = record.command.indexOf("sort -nr -k");
                int psUserIndex = record.command.indexOf("ps -e -o user,pid,");
                int sarIndex = record.command.indexOf("sar -d 1 3");
                int ifconfigIndex = record.command.indexOf("ifconfig -a");
                int topIndex = record.command.indexOf("top -d2 -s1");
                int topBatchIndex = record.command.indexOf("top -b -n2 -d1");
                int oswatcherIndex = record.command.indexOf("OSWatcher");
                // record.command must be non-null here. A process is kept only if its command
                // contains none of the listed strings.
                if (oswbbIndex < 0 && vmstatIndex < 0 && iostatIndex < 0 && xtopIndex < 0 && mpstatIndex < 0 && psIndex < 0 && sortIndex < 0 && psUserIndex < 0 && sarIndex < 0 && ifconfigIndex < 0 && topIndex < 0 && topBatchIndex < 0 && oswatcherIndex < 0) {
                    previousRecord = new ProcessRecord();
                    processNamesC.add(record);
                }
            }
        }

        // Orders keys by difference, largest first, which also empties differences of the matched
        // keys.
        sorted = sortByValue(differences, false);

        for (Iterator sortedIt = sorted.entrySet().iterator(); sortedIt.hasNext();) {
            Map.Entry entry = (Map.Entry) sortedIt.next();
            double difference = ((Double) entry.getValue()).doubleValue();
            String key = (String) entry.getKey();
            if (changedRecords.containsKey(key)) {
                ProcessRecord changed = new ProcessRecord();
                changed = (ProcessRecord) changedRecords.get(key);
                if (mode == 1) {
                    changed.rssDelta = difference;
                }

                if (mode == 2) {
                    changed.rssChange = difference;
                }

                if (mode == 1) {
                    // Records are appended in descending order of difference, after whatever the
                    // list already holds.
                    processNamesA.add(changed);
                }

                if (mode == 2) {
                    countChanges.add(changed);
                }
            }
        }
    }

}
