/*
 * Concrete packaging selection activity that reads the product from the intent and adds view
 * binding, saved state and thread hand-offs around its parent. onCreate makes viewHelper the
 * current notifier, registers itself, loads the "produto" extra, restores saved state, runs the
 * parent onCreate, restores the old notifier and sets the layout. This order means produto is set
 * before the parent's onPostCreate hands it to the adapter. Each setContentView overload notifies
 * viewHelper, which binds listView and emptyView and runs initList. Loading and hours calls are
 * posted to the main thread, vacation and business-hours checks run in the background, and
 * EmbalagemIntentBuilder starts the screen with a product for a result.
 */
package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class SelecaoEmbalagemDeveloperActivity_
    extends SelecaoEmbalagemDeveloperActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Collects the listeners registered while it is the current notifier and calls them each time
     * a content view is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SelecaoEmbalagemDeveloperActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while viewHelper is current so the registration lands there. It also fills produto
     * before the parent onCreate runs.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadProdutoExtra();
        restoreState(savedInstanceState);
    }

    /**
     * Leaves produto unchanged when the intent has no extras or no "produto" key. A value of
     * another type fails at the cast with a ClassCastException.
     */
    private void loadProdutoExtra() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("produto")) {
                produto = ((Produto) extras_.getSerializable("produto"));
            }
        }
    }

    public static EmbalagemIntentBuilder intentBuilder(Context context) {
        return new EmbalagemIntentBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        // There is no saved state on a first launch, so the fields keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        // Keys mirror onSaveInstanceState. A missing boolean reads as false and a missing string
        // as null. The product is not saved here; it is read again from the intent.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
    }

    // Runs on the UI thread
    @Override
    public void setLoading(final boolean loading) {
        // Posts the parent call to the main thread with no delay, so loader callbacks from other
        // threads can use it; the parent runs later from the main thread's queue.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoEmbalagemDeveloperActivity_.super.setLoading(loading);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean state) {
        // Same main-thread hand-off as setLoading, with both flags captured as finals.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoEmbalagemDeveloperActivity_.super.setLoadingState(loading, state);
            }

        }
        , 0L);
    }

    // Runs in the background
    @Override
    protected void processVacations() {
        // Runs the parent method on a background thread and returns at once. Any Throwable there
        // has no caller to reach, so it goes to the default uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("" , 0L , "") {


            @Override
            public void execute() {
                try {
                    SelecaoEmbalagemDeveloperActivity_.super.processVacations();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        // Same background hand-off and error routing as processVacations.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("" , 0L , "") {


            @Override
            public void execute() {
                try {
                    SelecaoEmbalagemDeveloperActivity_.super.checkBusinessHours();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        // Posted to the main thread like setLoading.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoEmbalagemDeveloperActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        // The result is captured and handed to the parent on the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoEmbalagemDeveloperActivity_.super.showHoursResult(result);
            }

        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the current notifier and makes viewHelper current for this activity's
        // registrations and any made by the parent onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previuosViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so later registrations are not collected here.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previuosViewInjector);
        // This layout is also used by the product selection screen; setting it triggers
        // onViewChanged and initList after the state restore.
        setContentView(R.layout.dev_activity_selecionar_produto);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match restoreState, or that value is lost when the activity is recreated.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadProdutoExtra();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // findViewById returns null if the layout lacks the id; initList runs only once both
        // fields are set.
        listView = ((ListView) finder.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
        initList();
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type surfaces as a ClassCastException at the
        // caller's cast or assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    /**
     * Builds an intent aimed at this concrete class, with the product set through produto.
     */
    public static class EmbalagemIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<EmbalagemIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public EmbalagemIntentBuilder(Context context) {
            super(context, SelecaoEmbalagemDeveloperActivity_.class);
        }

        // Starts from the attached fragment if any, else from the context
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment, then a platform fragment, then an Activity context through
            // ActivityCompat, then plain startActivity for other contexts; that last path ignores
            // requestCode and gives no result. lastOptions is not passed on the support fragment
            // path.
            androidx.fragment.app.Fragment currentSupportFragment = supportFragment;
            if (currentSupportFragment != null) {
                currentSupportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment currentFragment = fragment;
                if (currentFragment != null) {
                    currentFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the product under the key that loadProdutoExtra reads, and returns the builder
         * for chaining.
         */
        public EmbalagemIntentBuilder produto(Produto produto) {
            super.extra("produto", produto);
            return this;
        }

    }
}
