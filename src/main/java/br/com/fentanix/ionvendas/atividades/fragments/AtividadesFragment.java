/*
 * Adds view inflation, view binding, state saving and thread dispatch to AtividadesPagerFragment.
 * onCreate restores the saved page position and page id, and registers this fragment for
 * view-change callbacks. onCreateView then inflates the pager layout, and onViewCreated triggers
 * onViewChanged. onViewChanged binds the pager and tab strip, then calls setupViewPager. That
 * method calls computeFlags, which here runs on a background executor; the parent's computeFlags
 * ends in setupAdapter, which is sent back to the UI thread. mCurrentPageItem and mCurrentPageId
 * survive recreation through the bundle written in onSaveInstanceState.
 */
package br.com.fentanix.ionvendas.atividades.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import java.util.HashMap;

public final class AtividadesFragment extends AtividadesPagerFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View contentView;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public AtividadesFragment() {
        new HashMap<>();
    }

    /**
     * Callers get instances through this builder; its build method creates an AtividadesFragment
     * and attaches the builder's arguments.
     */
    static public AtividadesFragmentBuilder builder() {
        return new AtividadesFragmentBuilder();
    }

    private void init(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs from onCreate before super.onCreate, so restored positions exist before the adapter is built.
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState){
        // On first creation the bundle is null, so the defaults stay in place: page item 0 and
        // page id -1.
        if(savedInstanceState == null) return;
        // The keys must match the ones written in onSaveInstanceState; Bundle.getInt yields 0 for
        // a missing key.
        mCurrentPageItem = savedInstanceState.getInt("mCurrentPageItem");
        mCurrentPageId = savedInstanceState.getInt("mCurrentPageId");
    }

    // Executa em background
    @Override
    void computeFlags(){
        // The flag computation includes a report lookup, so it is queued through BackgroundExecutor.execute and
        // this method returns before it finishes.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AtividadesFragment.super.computeFlags();
                } catch (Throwable e) {
                    // A failure in the background flag computation is passed to the default
                    // uncaught-exception handler, so setupAdapter is never reached for that run.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Executa na UI thread
    @Override
    void setupAdapter(final int flags) {
        // The adapter and pager are touched later through UiThreadExecutor.runTask, not on the thread that
        // computed the flags.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The parent method returns early when isFragmentAlive is false, so a task that
                // runs after the view is gone builds nothing.
                AtividadesFragment.super.setupAdapter(flags);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made during init and super.onCreate go to this fragment's notifier; the previous
        // notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise the pager layout is inflated
        // without attaching it, because the fragment manager adds it to the container.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_atividades_viewpager, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // View references are cleared after super.onDestroyView so a later queued setupAdapter finds
        // isFragmentAlive false rather than using stale views.
        view_pager_atividades = null;
        pager_title_strip_atividades = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Both views must be bound before setupViewPager, which uses the tab strip at once and
        // later the pager in setupAdapter.
        view_pager_atividades = (ViewPagerIon) hasViews.internalFindViewById(R.id.view_pager_atividades);
        pager_title_strip_atividades = (PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.pager_title_strip_atividades);
        hasViews.internalFindViewById(R.id.viewAtividadesEmpty);
        setupViewPager();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null contentView, before onCreateView or after onDestroyView, makes every lookup
        // return null.
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values are read back by restoreState under the same keys.
        outState.putInt("mCurrentPageItem", mCurrentPageItem);
        outState.putInt("mCurrentPageId", mCurrentPageId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after super.onViewCreated, so onViewChanged binds views only once
        // the parent has finished its own setup.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class AtividadesFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<AtividadesFragmentBuilder, AtividadesPagerFragment> {

        public AtividadesFragmentBuilder() {}

        public AtividadesPagerFragment build() {
            // The build method declares the parent type as its return type but always creates this
            // subclass, so the dispatch overrides are in effect.
            AtividadesFragment fragment_ = new AtividadesFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
