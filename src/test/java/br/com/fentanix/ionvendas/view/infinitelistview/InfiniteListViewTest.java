package br.com.fentanix.ionvendas.view.infinitelistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import br.com.fentanix.ionvendas.adapter2.InfiniteRowAdapter;

/**
 * A paged list as the item screens build it: an InfiniteRowAdapter in an InfiniteListView, whose
 * scroll listener is the screen. Reaching the end asks the screen for more only while more pages
 * exist, once per load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfiniteListViewTest {

    static class ItemAdapter extends InfiniteRowAdapter<String> {
        ItemAdapter(Activity activity) {
            super(activity, new ArrayList<String>());
        }

        @Override
        public View getRowView(int position, View convertView, ViewGroup parent, String data) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            row.setText(data);
            return row;
        }
    }

    @Test
    public void reachingTheEndAsksForMoreOnlyWhileMorePagesExist() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfiniteListView<String> listView = new InfiniteListView<>(activity);
        activity.setContentView(listView);

        List<String> calls = new ArrayList<>();
        ItemAdapter adapter = new ItemAdapter(activity);
        adapter.setRowListener(new InfiniteRowAdapter.ScrollListener() {
            @Override
            public void onRefreshStarted() {
                calls.add("mais");
            }

            @Override
            public void onRefreshFinished() {
                calls.add("recarregar");
            }
        });
        listView.setAdapter(adapter);

        // First page loaded, no more pages announced yet: nothing is asked.
        adapter.addItems(List.of("Produto 1", "Produto 2", "Produto 3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, listView.getListView().getAdapter().getCount() - listView.getListView().getFooterViewsCount());
        assertEquals(List.of(), calls);

        // More pages exist: the visible end asks once, and not again while that load runs.
        listView.setLoadMoreEnabled(true);
        listView.getListView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("mais"), calls);
        listView.getListView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("mais"), calls);

        // The load ends with the last page: the end asks for nothing more.
        listView.setLoadMoreEnabled(false);
        listView.stopLoading();
        adapter.addItems(List.of("Produto 4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("mais"), calls);
    }
}
