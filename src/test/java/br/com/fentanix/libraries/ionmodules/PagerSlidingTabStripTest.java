package br.com.fentanix.libraries.ionmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import br.com.fentanix.ionvendas.adapter.DynamicFragmentAdapter;
import br.com.fentanix.libraries.ionutilities.fragment.FragmentTab;
import br.com.fentanix.libraries.ionutilities.fragment.FragmentTabs;

/**
 * A tabbed screen as the goal screens build it: a DynamicFragmentAdapter of FragmentTabs in a
 * ViewPager, with the PagerSlidingTabStrip above it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagerSlidingTabStripTest {

    public static class TabsScreen extends AppCompatActivity {
        PagerSlidingTabStrip tabStrip;
        ViewPager viewPager;
        DynamicFragmentAdapter adapter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            tabStrip = new PagerSlidingTabStrip(this);
            viewPager = new ViewPager(this);
            viewPager.setId(View.generateViewId());
            root.addView(tabStrip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
            root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);

            FragmentTabs tabs = new FragmentTabs();
            tabs.add(new FragmentTab(1, "Geral", new Fragment()));
            tabs.add(new FragmentTab(2, "Resumo", new Fragment()));
            adapter = new DynamicFragmentAdapter(this, getSupportFragmentManager(), tabs);
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
        }
    }

    @Test
    public void tabsShowThePageTitlesAndATapShowsItsPage() {
        TabsScreen screen = Robolectric.buildActivity(TabsScreen.class).setup().get();
        List<Integer> selected = new ArrayList<>();
        screen.tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        assertEquals("GERAL", ((TextView) screen.tabStrip.getTabView(0)).getText().toString());
        assertEquals("RESUMO", ((TextView) screen.tabStrip.getTabView(1)).getText().toString());

        screen.tabStrip.getTabView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertEquals(List.of(1), selected);
        assertEquals(true, screen.tabStrip.getTabView(1).isSelected());
        assertEquals(false, screen.tabStrip.getTabView(0).isSelected());

        // A tab added to the adapter appears once the adapter announces the change.
        screen.adapter.addFragment(new FragmentTab(3, "Itens", new Fragment()));
        screen.adapter.notifyDataSetChanged();
        assertEquals("ITENS", ((TextView) screen.tabStrip.getTabView(2)).getText().toString());
    }
}
