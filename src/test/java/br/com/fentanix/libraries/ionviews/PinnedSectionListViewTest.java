package br.com.fentanix.libraries.ionviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of sections (a header row, then its rows): while the rows of a section scroll under the
 * top, its header stays pinned there and a tap on it is a click on that header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedSectionListViewTest {

    /** Sections of five rows: positions 0, 6, 12, ... are headers (view type 1). */
    static class SectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        @Override
        public int getCount() {
            return 60;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position % 6 == 0 ? 1 : 0;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            row.setText(getItemViewType(position) == 1 ? "Seção " + position / 6 : "Linha " + position);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return row;
        }
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void headerOfTheTopSectionStaysPinnedAndItsTapClicksTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedSectionListView listView = new PinnedSectionListView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(listView, new FrameLayout.LayoutParams(400, 300));
        activity.setContentView(root);
        listView.setAdapter(new SectionAdapter());
        List<Integer> clicks = new ArrayList<>();
        listView.setOnItemClickListener((parent, view, position, id) -> clicks.add(position));

        // Row 9 (section 1 starts at 6) at the top.
        listView.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, listView.getFirstVisiblePosition());

        tap(listView, 20, 10);
        assertEquals(List.of(6), clicks);

        // With a header itself at the top there is no pinned copy: the tap is no click on a
        // pinned header.
        listView.setSelection(12);
        shadowOf(Looper.getMainLooper()).idle();
        tap(listView, 20, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(clicks, 6));
    }
}
