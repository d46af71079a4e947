/*
 * Extends PaginasSecaoActivty to bind its view, fill its fields from the intent and saved state,
 * and move chosen methods onto the main or a background thread. onCreate installs this instance's
 * OnViewChangedNotifier, registers the activity with it, and reads extras and saved state before
 * the parent's onCreate. It then sets the layout. Each setContentView variant fires the notifier,
 * which calls onViewChanged to look up the ViewPager and run setupViews. setupPagesHandler and
 * selectPage run on a background executor, while setupAdapter, updateTitle and the loading methods
 * run on the main thread, so tracker setup happens off the main thread and the pager is touched
 * only on it. FragmentIntentBuilder starts this screen from a fragment, passing the catalog and
 * section as extras.
 */
package br.com.fentanix.ionvendas.activity.catalogo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.entity.CatalogSection;
import br.com.fentanix.ionvendas.util.catalog.PageTracker;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class PaginasSecaoActivty_ extends PaginasSecaoActivty implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PaginasSecaoActivty_() {
        // Generated bean map, never stored
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is installed at
        // that moment. This swap therefore makes the later notifyViewChanged on
        // onViewChangedNotifier_ reach onViewChanged. The previous notifier is put back once the
        // parent's onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so onViewChanged and setupViews see the
        // fields already filled from extras and saved state.
        setContentView(R.layout.activity_paginas_secao);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreSavedState(savedInstanceState);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras whenever the intent is replaced, so catalog and catalogSection
        // follow the newest intent. A PageTracker that is already built is not rebuilt.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A missing key leaves the matching field unchanged.
        if (extras_!= null) {
            if (extras_.containsKey("catalog")) {
                catalog = ((Catalog) extras_.getSerializable("catalog"));
            }
            if (extras_.containsKey("catalogSection")) {
                catalogSection = ((CatalogSection) extras_.getSerializable("catalogSection"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        // Saving the tracker lets restoreSavedState hand it back, so setupPagesHandler skips init
        // and keeps the current page after recreation.
        outState.putSerializable("pagesSectionsHandler", pagesSectionsHandler);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        // There is no bundle on a first launch, so the fields keep their defaults.
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        pagesSectionsHandler = ((PageTracker) savedInstanceState.getSerializable("pagesSectionsHandler"));
    }

    public static PaginasSecaoActivty_.FragmentIntentBuilder createFragmentBuilder(Fragment fragment) {
        return new PaginasSecaoActivty_.FragmentIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from notifyViewChanged after setContentView; setupViews then registers the page
        // change listener on this pager.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        setupViews();
    }

    @Override
    public void setLoading(final boolean isLoading) {
        // Runs the parent's body on the main thread, so callers on a background thread, such as
        // the setupPagesHandler chain, can toggle loading.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PaginasSecaoActivty_.super.setLoading(isLoading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean isLoading, final boolean isLoadingPage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PaginasSecaoActivty_.super.setLoadingState(isLoading, isLoadingPage);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Any Throwable from the parent's body is passed to the default uncaught
                    // exception handler.
                    PaginasSecaoActivty_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PaginasSecaoActivty_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PaginasSecaoActivty_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PaginasSecaoActivty_.super.showHoursResult(hoursResult);
            }
        }, 0L);
    }

    @Override
    void setupPagesHandler() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Tracker setup runs off the main thread. Its last step, setupAdapter, is
                    // itself sent back to the main thread below.
                    PaginasSecaoActivty_.super.setupPagesHandler();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void selectPage(final int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Runs on a background thread; the updateTitle it calls is sent back to the
                    // main thread.
                    PaginasSecaoActivty_.super.selectPage(position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateTitle(final int position) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PaginasSecaoActivty_.super.updateTitle(position);
            }
        }, 0L);
    }

    @Override
    void setupAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The adapter and the ViewPager are created and changed only on the main thread.
                PaginasSecaoActivty_.super.setupAdapter();
            }
        }, 0L);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Every setContentView overload fires the notifier, so the views are bound however the
        // content is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentIntentBuilder
        extends ActivityIntentBuilder<PaginasSecaoActivty_.FragmentIntentBuilder>
    {

        private android.app.Fragment frameworkFragment;
        private androidx.fragment.app.Fragment fragment;

        public PaginasSecaoActivty_.FragmentIntentBuilder catalog(Catalog catalog) {
            return super.extra("catalog", catalog);
        }

        public PaginasSecaoActivty_.FragmentIntentBuilder catalogSection(CatalogSection catalogSection) {
            return super.extra("catalogSection", catalogSection);
        }

        public FragmentIntentBuilder(Fragment fragment) {
            // The intent's context is the fragment's activity, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), PaginasSecaoActivty_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment so the result returns to it, then a framework fragment,
            // then an Activity context. Any other context starts the screen without a result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
