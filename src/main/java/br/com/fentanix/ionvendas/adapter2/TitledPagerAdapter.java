/*
 * FragmentStatePagerAdapter whose page count and page titles both come from one list of strings,
 * given directly or read from a string-array resource; subclasses supply the fragments.
 */
package br.com.fentanix.ionvendas.adapter2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

/**
 * A lightweight variation of a PagerAdapter that shows titles.
 */
public abstract class TitledPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private List<String> titles;

    public TitledPagerAdapter(Context context, FragmentManager fragmentManager, int titlesId) {
        // Arrays.asList gives a fixed-size list backed by the resource array.
        this(context, fragmentManager, Arrays.asList(context.getResources()
                .getStringArray(titlesId)));
    }

    public TitledPagerAdapter(Context context, FragmentManager fragmentManager, List<String> titles) {
        super(fragmentManager);
        this.initialize(context);
        setTitles(titles);
    }

    public final void initialize(Context context) {
    }

    public final List<String> getTitles() {
        return titles;
    }

    void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public int getCount() {
        // Page count equals the number of titles, so each title's index is a page position.
        return this.titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
