/*
 * Wraps CatalogModeActivity so that chosen methods run on the right thread and views are bound
 * once the layout is set. loadCatalog, onPageChanged, processVacations and checkBusinessHours go
 * to AndroidAnnotations' BackgroundExecutor. setLoading, refreshAdapter, showHoursResult and the
 * other UI calls go to UiThreadExecutor. Each wrapper then calls the parent's version. During
 * onCreate the saved Bundle is read back into the parent's fields. Setting the content view then
 * fires the notifier, which looks up the pager and list and calls configureCatalogMode.
 * IntentBuilder starts this screen from a fragment, an activity or a plain context.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.util.catalog.PageTracker;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so the notifier can look up views through it, and OnViewChangedListener so
 * it is told when the content view changes.
 */
@SuppressLint("Registered")
public final class CatalogModeActivity_ extends CatalogModeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. onCreate installs it as the current one so registrations made during
     * creation land here, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public CatalogModeActivity_() {
        new HashMap();
    }

    /**
     * Returns a builder whose intent targets this class.
     */
    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Registers this activity with whatever notifier is current, so it must run while onCreate has
     * injectionHelper installed. It also restores state before super.onCreate, so the parent sees
     * the restored fields.
     */
    private void injectAndRestore(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedState(bundle);
    }

    /**
     * A null bundle means a fresh start, and the parent's defaults stay. Keys must match those
     * written in onSaveInstanceState exactly, or the values come back as false or null.
     */
    private void restoreSavedState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        progressDialogWithMessage = bundle.getBoolean("progressShowing");
        progressDialogShown = bundle.getBoolean("progrableShowing");
        pendingMessage = bundle.getString("messageProgress");
        pageTracker = (PageTracker) bundle.getSerializable(
                "pagesSectionsHandler");
        isNavigating = bundle.getBoolean("ownHandlingOfProduct");
    }

    /**
     * Hands the parent's setLoading to the main thread whatever thread calls it, so background
     * work here can toggle the loading UI. The zero adds no delay.
     */
    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        CatalogModeActivity_.super.setLoading(loading);
                    }
                },
                0);
    }

    /**
     * Same main-thread hand-off as setLoading, passing both flags through.
     */
    @Override
    public void setLoadingState(final boolean loading, final boolean withMessage) {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        CatalogModeActivity_.super.setLoadingState(loading, withMessage);
                    }
                },
                0);
    }

    /**
     * Runs the parent's work on a background thread. Any Throwable goes to the default
     * uncaught-exception handler, so a failure is reported the same way as an uncaught exception
     * on any other thread.
     */
    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            CatalogModeActivity_.super.processVacations();
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                                    Thread.currentThread(),
                                    throwable);
                        }
                    }
                });
    }

    /**
     * Background call with the same error routing as processVacations.
     */
    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            CatalogModeActivity_.super.checkBusinessHours();
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                                    Thread.currentThread(),
                                    throwable);
                        }
                    }
                });
    }

    /**
     * Main-thread wrapper around the parent's checkWorkingDay.
     */
    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        CatalogModeActivity_.super.checkWorkingDay();
                    }
                },
                0);
    }

    /**
     * Delivers the hours result to the parent on the main thread, so a result computed off the UI
     * thread can be shown safely.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        CatalogModeActivity_.super.showHoursResult(hoursResult);
                    }
                },
                0);
    }

    /**
     * Loads the catalog off the UI thread. num is a boxed Integer and is passed on unchanged, null
     * included.
     */
    @Override
    void loadCatalog(final Integer num) {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            CatalogModeActivity_.super.loadCatalog(num);
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                                    Thread.currentThread(),
                                    throwable);
                        }
                    }
                });
    }

    /**
     * Page changes are handled in the background, so the parent's onPageChanged may touch views
     * only through the main-thread wrappers here.
     */
    @Override
    void onPageChanged(final int i) {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            CatalogModeActivity_.super.onPageChanged(i);
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                                    Thread.currentThread(),
                                    throwable);
                        }
                    }
                });
    }

    /**
     * sendCatalogPage and refreshAdapter both run on the main thread, where adapter and view
     * changes are allowed.
     */
    @Override
    void sendCatalogPage() {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        CatalogModeActivity_.super.sendCatalogPage();
                    }
                },
                0);
    }

    @Override
    void refreshAdapter() {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        CatalogModeActivity_.super.refreshAdapter();
                    }
                },
                0);
    }

    /**
     * Order matters. First this instance's notifier is installed, then this activity registers and
     * restores state, then the parent creates. The previous notifier is then put back so later
     * registrations are not captured here. setContentView comes last and binds the views, so
     * configureCatalogMode runs after both the restore and super.onCreate.
     */
    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        injectAndRestore(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_modo_catalogo);
    }

    /**
     * Writes the same five keys restoreSavedState reads. pageTracker is stored as a Serializable,
     * so everything it references must be serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("progressShowing", progressDialogWithMessage);
        bundle.putBoolean("progrableShowing", progressDialogShown);
        bundle.putString("messageProgress", pendingMessage);
        bundle.putSerializable("pagesSectionsHandler", pageTracker);
        bundle.putBoolean("ownHandlingOfProduct", isNavigating);
    }

    /**
     * Notifies only after the layout is inflated, so the lookups in onViewChanged can find the
     * views.
     */
    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injectionHelper.notifyViewChanged(this);
    }

    /**
     * Runs after each setContentView overload. The casts fail if the layout uses those ids for
     * other view types, and a layout lacking them leaves the fields null. configureCatalogMode
     * runs again on every content change.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.pager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        this.listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        configureCatalogMode();
    }

    /**
     * Plain findViewById, used by onViewChanged through the HasViews interface.
     */
    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CatalogModeActivity_.class);
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context.
         * The support path drops lastOptions. A non-Activity context falls back to startActivity,
         * where the request code is ignored and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int i) {
            androidx.fragment.app.Fragment fragment = this.supportFragment;
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, i);
            } else {
                Fragment fragment2 = this.fragment;
                if (fragment2 != null) {
                    fragment2.startActivityForResult(this.intent, i, this.lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(
                                (Activity) context,
                                this.intent,
                                i,
                                this.lastOptions);
                    } else {
                        context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }
    }
}
