package br.com.fentanix.libraries.ionutilities.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a pager, in order.
 */
public class FragmentTabs {

    private final List<FragmentTab> tabs = new ArrayList<>();

    public void add(FragmentTab tab) {
        tabs.add(tab);
    }

    public FragmentTab get(int position) {
        return tabs.get(position);
    }

    public void remove(int position) {
        tabs.remove(position);
    }

    public int size() {
        return tabs.size();
    }

    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        for (FragmentTab tab : tabs)
            titles.add(tab.getTitle());
        return titles;
    }
}
