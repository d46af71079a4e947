/*
 * Base for fragment tab pagers that can be wired to a tab strip and a floating action button. It
 * applies the secondary typeface to the strip and records the selected page. It shows the button
 * only on the first page, and forwards each page event to the base class's page change listener
 * when one is set. Without a tab strip no page listener is installed, so currentPage stays 0.
 */
package br.com.fentanix.ionvendas.adapter;

import android.content.Context;
import android.graphics.Typeface;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.adapter2.FragmentTabsAdapter;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import java.util.Arrays;
import java.util.List;

public abstract class TabbedPagerAdapter extends FragmentTabsAdapter {
    /**
     * Changed only from the tab strip's onPageSelected; it starts at 0, the page where the button
     * is shown.
     */
    private int currentPage = 0;
    private FloatingActionButton fab;
    private PagerSlidingTabStrip tabStrip;

    public TabbedPagerAdapter(Context context, FragmentManager fragmentManager,PagerSlidingTabStrip tabStrip, FloatingActionButton fab, List<String> tabTitles) {
        super(context, fragmentManager, tabTitles);

        this.setTabStrip(tabStrip);
        this.setFab(fab);

        if (tabStrip != null) {
            tabStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(context), Typeface.NORMAL);

            // Each callback looks up the page change listener when the event fires, so one can be
            // set after construction.
            tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    if (getPageChangeListener() != null) {
                        getPageChangeListener().onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    if (getPageChangeListener() != null) {
                        getPageChangeListener().onPageScrollStateChanged(state);
                    }
                }

                @Override
                public void onPageSelected(int selectedPage) {

                    // The page is stored before the button is updated, because updateFabVisibility
                    // reads getCurrentPage.
                    currentPage = selectedPage;

                    updateFabVisibility();

                    if (getPageChangeListener() != null) {
                        getPageChangeListener().onPageSelected(selectedPage);
                    }
                }
            });
        }
    }

    public TabbedPagerAdapter(Context context, FragmentManager fragmentManager, PagerSlidingTabStrip tabStrip,FloatingActionButton fab, int titlesArrayResourceId) {
        // A resource id of -1 means no titles and passes null to the base. Any other id is read as
        // a string array, so an array of two names gives two tab titles.
        this(context, fragmentManager, tabStrip, fab, titlesArrayResourceId == -1 ? null : Arrays.asList(context.getResources().getStringArray(titlesArrayResourceId)));
    }

    public TabbedPagerAdapter(Context context, FragmentManager fragmentManager, int titlesArrayResourceId) {
        this(context, fragmentManager, null, null, titlesArrayResourceId);
    }

    private void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    private void setTabStrip(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void updateFabVisibility() {
        if (fab != null) {
            // Any page other than 0 hides the button and page 0 shows it; with no button set, this
            // does nothing.
            if (getCurrentPage() != 0) {
                fab.hide();
            } else {
                fab.show();
            }
        }
    }

}
