package br.com.fentanix.ionvendas.adapter2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Adapter class for titled fragment tabs.<br/>
 * The abstract <code>onItemDestroyed()</code> allow subclasses to implement custom logic
 * for items destruction.
 */
public abstract class FragmentTabsAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Stored only for callers; nothing in this adapter registers it with a pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Context context;
    private List<String> titles;
    private FragmentManager fragmentManager;

    public FragmentTabsAdapter(Context context, FragmentManager fragmentManager, List<String> tabTitles) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.setContext(context);
        this.setTitles(tabTitles);

        // onCountChanged runs only for a non-empty title list, from the constructor, before any
        // subclass fields are set.
        if (tabTitles != null && !tabTitles.isEmpty()) {
            onCountChanged(tabTitles.size());
        }
    }

    private static String makeFragmentTag(int viewId, long fragmentId) {
        // Example: pager id 5, index 2 gives "android:switcher:5:2", the tag findFragment looks
        // up.
        return "android:switcher:" + viewId + ":" + fragmentId;
    }

    /**
     * Searches for a fragment in a view pager, using the view pager, fragment index
     * and this adapter's `FragmentManager`.
     *
     * @param viewPager The view pager having the fragment as an element.
     * @param index     The index of the fragment in the view pager.
     * @return A fragment instance, using the generated fragment tag, or null if the fragment
     * isn't contained in this fragment manager.
     */
    public Fragment findFragment(ViewPager viewPager, int index) {
        // Returns null when the pager has not created the fragment at that index yet.
        return getFragmentManager().findFragmentByTag(makeFragmentTag(viewPager.getId(), index));
    }

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final FragmentManager getFragmentManager() {
        return this.fragmentManager;
    }

    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return this.pageChangeListener;
    }

    public final void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    protected final void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * The tab count is the title count, so titles must be set and have one entry per tab.
     */
    public int getCount() {
        return titles.size();
    }

    protected abstract void onItemDestroyed(ViewGroup container, int position, Object object);

    protected void onCountChanged(int count) {

    }

    /**
     * Destroys an item from ViewPager. This method is final; to implement your own destroying
     * code, override onItemDestroyed()
     *
     * @param container The ViewGroup that contains the item to be destroyed
     * @param position  The position of the item to destroy
     * @param object    The item object to destroy
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass runs first, then the subclass hook, so onItemDestroyed sees the item
        // already handled by the base class.
        super.destroyItem(container, position, object);
        onItemDestroyed(container, position, object);
    }

    /**
     * Throws for a position outside the titles list.
     */
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
