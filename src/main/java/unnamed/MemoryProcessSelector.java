/*
 * Supports per-snapshot process listings. findClosestDate maps a requested time onto a time from
 * an ascending list of dates. buildProcessLines turns ProcessRecords, sorted by snapshot time,
 * into a header and text rows for one snapshot. Both methods rely on ascending order to stop
 * scanning early.
 */
package unnamed;

import RaldaLix.RaldaLix_2;

import java.util.ArrayList;
import java.util.Date;

/**
 * Picks snapshot times and formats the process lines shown for a snapshot.
 */
public final class MemoryProcessSelector {
    String pageTables = "?";
    String hugePagesTotal = "?";
    String hugePagesFree = "?";
    String hugePagesRsvd = "?";

    /**
     * Returns the given date if the list contains it; otherwise the last listed date before it
     * (the list is expected in ascending order), or null if there is none.
     */
    public static Date findClosestDate(ArrayList dates, Date date) {
        Date closestBefore = null;
        int found = 0;
        for (int index = 0; index < dates.size(); index++) {
            Date candidate = (Date) dates.get(index);
            if (candidate.equals(date)) {
                found = 1;
                // Setting index to the list size ends the loop after this pass, because index++
                // then takes it past the bound.
                index = dates.size();
            }
        }
        if (found == 0) {
            // This loop runs only when there is no exact match. With dates 10:00, 10:05 and 10:10
            // and a request for 10:07, closestBefore becomes 10:05 and the loop stops at 10:10. An
            // empty list, or a request earlier than every date, leaves the result null.
            for (int index = 0; index < dates.size(); index++) {
                Date candidate = (Date) dates.get(index);
                if (candidate.before(date)) {
                    closestBefore = candidate;
                }
                if (candidate.after(date)) {
                    index = dates.size();
                }
            }
        }
        if (found == 0) {
            date = closestBefore;
        }
        return date;
    }

    /**
     * Records must be grouped by snapTime in ascending order, because the scan stops at the first
     * record later than snapTime. Returns an empty list when no record has exactly that time;
     * otherwise it returns two header lines and up to ten rows.
     */
    public static ArrayList buildProcessLines(ArrayList records, Date snapTime, String platform) {
        int countAtTime = 0;
        Date lastTime = null;
        ArrayList lines = new ArrayList();
        boolean firstLine = true;
        int index = 0;
        while (index < records.size()) {
            ProcessRecord processRecord = (ProcessRecord) records.get(index);
            countAtTime++;
            String pidText = RaldaLix_2.padLeft(processRecord.pid, 8);
            RaldaLix_2.padLeft(processRecord.user, 10);
            String userText = RaldaLix_2.padLeft(processRecord.user, 10);
            String commandText = RaldaLix_2.padRight(processRecord.command, 40);
            String memPercent = Double.toString(processRecord.memPercent);
            int length = memPercent.length();
            int lastIndexOf = memPercent.lastIndexOf(".");
            // Extends one decimal place to two: "1.5" becomes "1.50" and "12.25" is left
            // unchanged.
            if (lastIndexOf != length - 3) {
                memPercent = memPercent + "0";
            }
            RaldaLix_2.padLeft(memPercent, 5);
            platform.equals("AIX");
            String rss = Double.toString(processRecord.rss);
            int rssLength = rss.length();
            int rssDot = rss.lastIndexOf(".");
            if (rssDot != rssLength - 3) {
                rss = rss + "0";
            }
            String rssText = RaldaLix_2.padLeft(rss, 6);
            String changePercent = Double.toString(processRecord.changePercent);
            int changePercentLength = changePercent.length();
            int changePercentDot = changePercent.lastIndexOf(".");
            if (changePercentDot != changePercentLength - 3) {
                changePercent = changePercent + "0";
            }
            // Cuts the value to two decimals. For example, 3.14159 becomes "3.141590" after the
            // zero is appended, then "3.14" after the cut, and "+3.14" because it is positive;
            // zero and negative values get no sign.
            String substring = changePercent.substring(0, changePercentDot + 3);
            if (processRecord.changePercent > 0.0d) {
                substring = "+" + substring;
            }
            String changePercentText = RaldaLix_2.padRight(substring, 6);
            String change = Long.toString((long) processRecord.rssChange);
            if (((long) processRecord.rssChange) > 0) {
                change = "+" + change;
            }
            String changeText = RaldaLix_2.padLeft(change, 10);
            String vszText = RaldaLix_2.padLeft(Long.toString((long) processRecord.vsz), 10);
            String cpuPercent = Long.toString((long) processRecord.cpuPercent);
            RaldaLix_2.padLeft(cpuPercent, 10);
            // Resets the counter at the first record of each new time. The very first record also
            // matches here, because equals(null) is false, so the counts within one time run 0, 1,
            // 2 and so on.
            if (!processRecord.snapTime.equals(lastTime)) {
                countAtTime = 0;
            }
            lastTime = processRecord.snapTime;
            int compareTo = lastTime.compareTo(snapTime);
            // only the first ten records of the requested snapshot are listed
            if (compareTo == 0 && countAtTime < 10) {
                if (firstLine) {
                    firstLine = false;
                    lines.add("SnapTime                          Pid       User    MEM%         RSS      Change     Change%    Command              ");
                    lines.add("---------------------------------------------------------------------------------------------------------------------");
                }
                lines.add(processRecord.snapTime + " " + pidText + " " + userText + "  " + rssText + "  " + vszText + "  " + changeText + "    " + changePercentText + "%    " + commandText);
            }
            if (lastTime.compareTo(snapTime) > 0) {
                index = records.size();
            }
            index++;
        }
        return lines;
    }
}
