/*
 * Formats a count of seconds as readable text by taking whole days, hours, minutes and seconds in
 * turn, each step subtracting what it printed before the next unit is tried.
 */
package com.melrenia.android.core.downloadmanager.providers.downloads;

public class DateUtils {

	/**
	 * Appends the number of whole millisIn units in interval, with a plural s unless it is 1, and
	 * returns the amount used; for example 7384 with 3600 appends "2 hours" and returns 7200.
	 */
	private static long doDuration(StringBuilder sb, long interval, long millisIn, String str) {
		long ret = 0;
		if (interval >= millisIn) {
			ret = (interval / millisIn) * millisIn;
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(interval / millisIn);
			sb.append(' ');
			sb.append(str);
			sb.append(interval / millisIn == 1 ? "" : 's');
		}
		return ret;
	}

	public static String formatDuration(final long seconds) {
		final StringBuilder sb = new StringBuilder();
		long interval = seconds;
		interval -= doDuration(sb, interval, 86400, "day"); // 86400 seconds in a day
		interval -= doDuration(sb, interval, 3600, "hour"); // 3600 seconds in an hour
		interval -= doDuration(sb, interval, 60, "minute"); // 60 seconds in a minute
		doDuration(sb, interval, 1, "second");
		// Zero or negative input appends nothing and falls back to "0 seconds"; 90061 gives "1
		// day, 1 hour, 1 minute, 1 second".
		return sb.length() == 0 ? "0 seconds" : sb.toString();
	}


}
