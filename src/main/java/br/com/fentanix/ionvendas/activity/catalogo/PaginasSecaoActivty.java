/*
 * Shows the pages of one catalog section in a swipeable pager and returns the page the user picks.
 * After the views are bound, onPostCreate turns on loading and calls setupPagesHandler, which
 * builds or reuses a PageTracker and makes this activity its listener. It then calls setupAdapter,
 * which fills the pager from the tracker's pages and jumps to the tracker's current index. Swipes
 * flow back through onPageSelected into selectPage, which moves the tracker's index and refreshes
 * the title. The tracker pushes page replacements and removals through the PageTracker.Listener
 * callbacks, which are cut off in onPause and restored in onResume.
 */
package br.com.fentanix.ionvendas.activity.catalogo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.catalog.adapter.CatalogPagerAdapter;
import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.entity.CatalogPage;
import br.com.fentanix.ionvendas.entity.CatalogSection;
import br.com.fentanix.ionvendas.util.catalog.PageTracker;

@SuppressLint("Registered")
public class PaginasSecaoActivty extends BaseActivity implements PageTracker.Listener {
    Catalog catalog;

    CatalogSection catalogSection;

    ViewPager viewPager;

    PageTracker pagesSectionsHandler;

    private CatalogPagerAdapter pagesAdapter;

    @Override
    public void onPagesUpdated(final CatalogPage[] pages, final int position) {
        // Callbacks can arrive before setupAdapter has run, and until then there is no adapter to
        // update.
        if (pagesAdapter == null) return;

        // Waits 250 ms before swapping in the new pages, then scrolls with animation to the given
        // position.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                pagesAdapter.setPages(pages);
                viewPager.setCurrentItem(position, true);
            }
        }, 250);
    }

    @Override
    public void onPagesRemoved(int first, int last) {
        if (pagesAdapter == null) return;
        // Both bounds are inclusive: first 2 and last 4 remove indices 2, 3 and 4.
        for (int i = first; i <= last; i++) {
            pagesAdapter.removeFragment(i);
        }
    }

    @Override
    public void onTitleUpdated(String message, int level) {

    }

    void setupPagesHandler() {
        // A tracker restored from saved state is kept. init therefore runs only on a first start,
        // and the restored current page survives recreation.
        if (pagesSectionsHandler == null) {
            pagesSectionsHandler = new PageTracker();
            pagesSectionsHandler.init(catalog, catalogSection, null);
        }

        pagesSectionsHandler.setListener(this);

        setupAdapter();
    }

    protected void setupViews() {
        setToolbarElevation(0);
        setTransition(R.drawable.bkg_color_black, R.color.black);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(catalogSection.getName());
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Hands the fragment at the selected index the tracker's page at that same index,
                // then moves the tracker's current index.
                pagesAdapter.getFragment(position).setPage(pagesSectionsHandler.getPages()[position]);
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    void selectPage(int position) {
        pagesSectionsHandler.setCurrentPageIndex(position);
        updateTitle(position);
    }

    void updateTitle(int position) {
        if (getSupportActionBar() != null) {
            // The label and subtitle come from the tracker, not from the catalogSection field.
            showSuccessSnackbar(pagesSectionsHandler.getPageLabel());
            getSupportActionBar().setSubtitle(pagesSectionsHandler.getSection().getName());
        }
    }

    void setupAdapter() {
        pagesAdapter = new CatalogPagerAdapter(this, getSupportFragmentManager(), pagesSectionsHandler.getPages());
        viewPager.setAdapter(pagesAdapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(pagesSectionsHandler.getCurrentPageIndex());

        if (getSupportActionBar() != null) {
            showSuccessSnackbar(pagesSectionsHandler.getPageLabel());
            getSupportActionBar().setSubtitle(pagesSectionsHandler.getSection().getName());
        }

        setLoading(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_paginas_secao, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_send) {
            Intent data = getIntent();
            // Puts the tracker's current page into the launching intent as the result and closes
            // the screen.
            data.putExtra("page", pagesSectionsHandler.getCurrentPage());
            setResult(RESULT_OK, data);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (pagesSectionsHandler != null) {
            // Stops tracker callbacks from reaching the activity while it is paused.
            pagesSectionsHandler.setListener(null);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (getLoadingView() != null) {
            getLoadingView().setBackgroundColor(Color.BLACK);
        }

        // setupPagesHandler ends in setupAdapter, which switches this loading state off again.
        setLoading(true);
        setupPagesHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tracker may still be null here if setupPagesHandler has not run yet; when it does
        // run, it registers the listener itself.
        if (pagesSectionsHandler != null) {
            pagesSectionsHandler.setListener(this);
        }
    }

    @Override
    public String getScreenName() {
        return "PaginasSecaoActivty";
    }
}
