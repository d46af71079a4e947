/*
 * Feeds a fragment pager from a FragmentTabs list and keeps the superclass's title list in step
 * with it. Adding and removing touch both lists at the same index, so a fragment and its title
 * always share a position. getItemPosition reports where a held fragment now sits, or
 * POSITION_NONE once it is gone.
 */
package br.com.fentanix.ionvendas.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.adapter2.TitledPagerAdapter;
import br.com.fentanix.libraries.ionutilities.fragment.FragmentTab;
import br.com.fentanix.libraries.ionutilities.fragment.FragmentTabs;

public class DynamicFragmentAdapter extends TitledPagerAdapter {


    private FragmentTabs items = new FragmentTabs();

    public DynamicFragmentAdapter(Context context, FragmentManager fm, FragmentTabs items) {
        super(context, fm, items.getTitles());
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).getFragment();
    }

    public void addFragment(FragmentTab fragmentItem) {
        items.add(fragmentItem);
        this.getTitles().add(fragmentItem.getTitle());
    }

    public void removeFragment(int position) {
        items.remove(position);
        this.getTitles().remove(position);
    }

    @Override
    public int getItemPosition(Object item) {
        for (int index = 0; index < items.size(); index++) {
            // Compared by identity, so only the exact fragment instance stored in the tab matches.
            if (item == items.get(index).getFragment()) {
                return index;
            }
        }

        // Fragment no longer held: let the pager drop it
        return POSITION_NONE;
    }
}
