/*
 * Feeds a ViewPager with one fragment per catalog page from a fixed-size page array. getItem
 * builds each fragment on first use and caches it in a parallel array of the same length; later
 * calls only push the current page into it. setPages swaps the page data without changing the
 * count. removeFragment drops a cached fragment, so the next getItem for that position builds a
 * fresh one.
 */
package br.com.fentanix.ionvendas.catalog.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.adapter2.TitledPagerAdapter;
import br.com.fentanix.ionvendas.entity.CatalogPage;
import br.com.fentanix.ionvendas.catalog.fragment.PageImageFragment;
import br.com.fentanix.ionvendas.catalog.fragment.PaginaCatalogoFragment;

public class CatalogPagerAdapter extends TitledPagerAdapter {

    private CatalogPage[] pages;
    /**
     * This cache is indexed like pages, and its length is fixed at construction, which is why
     * setPages rejects arrays of another size.
     */
    private PageImageFragment[] fragments;

    public CatalogPagerAdapter(Context c, FragmentManager fm, CatalogPage[] p) {
        super(c, fm, null);

        this.pages = p;
        fragments = new PageImageFragment[pages.length];
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created lazily and reused, only their page is updated
        if (fragments[position] == null) {
            PaginaCatalogoFragment.FragmentBuilder builder = PaginaCatalogoFragment.builder();
            builder.page(pages[position]);
            fragments[position] = builder.build();
        } else {
            fragments[position].setPage(pages[position]);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    public void removeFragment(int pos) {
        if (fragments[pos] == null) return;
        super.destroyItem(null, pos, fragments[pos]);
        fragments[pos] = null;
    }

    public PageImageFragment getFragment(int position) {
        // The check is needed because getItem indexes the arrays directly. With 3 pages, position
        // 3 throws with "position = 3, Count = 3". A valid position whose fragment was never built
        // gets one created by getItem.
        if (position < 0 || position >= getCount()) {
            throw new IndexOutOfBoundsException("The position informed is not valid. position = " + position + ", Count = " + getCount());
        }
        return (PageImageFragment) getItem(position);
    }

    public void setPages(CatalogPage[] value) {
        if (value.length != pages.length)
            throw new IllegalArgumentException("O tamanho do novo array deve ser o mesmo do j\u00e1 utilizado pelo adapter");
        // Each cached fragment receives its new page the next time getItem runs for its position.
        this.pages = value;
        notifyDataSetChanged();
    }
}
