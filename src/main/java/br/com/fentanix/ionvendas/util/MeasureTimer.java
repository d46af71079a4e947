/*
 * Measures named intervals. start stores the time for a label, and each later query logs the total
 * since start plus the lap since the previous query, then resets the lap. Ending a label removes
 * its start, so later queries for it return 0 without logging.
 */
package br.com.fentanix.ionvendas.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class MeasureTimer {

	/**
	 * Keyed by label: the time of start, and the time of the last query used for lap deltas.
	 */
	private HashMap<String, Long> startTimes, lastTimes;

	private static MeasureTimer instance;

	private MeasureTimer() {
		startTimes = new HashMap<>();
		lastTimes = new HashMap<>();
	}

	/**
	 * Starting at t, a query at t+100 logs Total 100 and Current 100, and one at t+250 logs Total
	 * 250 and Current 150.
	 */
	private long computeElapsed(String what, String message, boolean finish, boolean print) {
		Long initialTime = startTimes.get(what);

		if (initialTime == null) {
			return 0L;
		}

		long timeExecutionDeltaInMillis  = System.currentTimeMillis() - initialTime;

		long toBePrinted = timeExecutionDeltaInMillis;
		Long last = lastTimes.get(what);
		long current = System.currentTimeMillis() - last;
		lastTimes.put(what, System.currentTimeMillis());

		if(print) {
			if (finish) {
				Log.d("MEASURE_" + what, "End: " + toBePrinted + (TextUtils.isEmpty(message) ? "" : " | " + message));
			} else {
				Log.d("MEASURE_" + what, "Total: " + toBePrinted + " | " + "Current: " + current + (TextUtils.isEmpty(message) ? "" : " | " + message));
			}
		}

		if (finish) {
			startTimes.remove(what);
		}

		return timeExecutionDeltaInMillis;
	}

	public static MeasureTimer getInstance() {
		if (instance == null) {
			instance = new MeasureTimer();
		}

		return instance;
	}

	public long getElapsed(String what) {
		return computeElapsed(what, null, false, true);
	}

	public long getElapsedWithNote(String what, String note) {
		return computeElapsed(what, note, false, true);
	}

	public long getElapsedLogged(String what, boolean print) {
		return computeElapsed(what, null, false, print);
	}

	public long endMeasure(String what) {
		return endMeasureLogged(what, true);
	}

	public long endMeasureLogged(String what, boolean print) {
		return computeElapsed(what, null, true, print);
	}

	public void start(String what) {
		startTimes.put(what, System.currentTimeMillis());
		lastTimes.put(what, System.currentTimeMillis());
	}
}
