/*
 * Scrolls a ListView smoothly toward a row, then pins that row exactly at the top.
 */
package br.com.fentanix.ionvendas.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListScroller {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void scrollToPosition(final ListView list, final int position)
	{
		list.smoothScrollToPositionFromTop(position, 0);

		// ACTION_DOWN sintetico para parar a rolagem suave antes de fixar a posicao
		list.postDelayed( new Runnable() {
			@Override
			public void run() {
				list.onTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
			}
		}, 280);

		// Runs 20 ms after the synthetic touch, so the smooth scroll has already stopped and
		// cannot move the list past the pinned row.
		list.postDelayed( new Runnable() {
			@Override
			public void run() {
				list.setSelectionFromTop(position, 0);
			}
		}, 300);
	}

}
