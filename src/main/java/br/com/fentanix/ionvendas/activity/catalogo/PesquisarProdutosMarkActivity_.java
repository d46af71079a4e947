/*
 * Extends PesquisarProdutosMarkActivity to bind the list and empty views, restore the search query
 * and progress state, and move chosen methods onto the main or a background thread. onCreate
 * installs this instance's OnViewChangedNotifier, registers the activity with it and restores
 * saved state before the parent's onCreate. It then sets the layout, which fires the notifier into
 * onViewChanged to find the views and run setupList. The loading methods and the business-hours
 * display run on the main thread, while processVacations and checkBusinessHours run on a
 * background executor. IntentBuilder starts the screen from any Context.
 */
package br.com.fentanix.ionvendas.activity.catalogo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class PesquisarProdutosMarkActivity_ extends PesquisarProdutosMarkActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PesquisarProdutosMarkActivity_() {
        // Generated bean map, never stored
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ attaches to the notifier installed at that moment. Swapping in
        // onViewChangedNotifier_ first makes the later notifyViewChanged reach onViewChanged, and
        // the previous notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means setupList already sees the query restored by init_.
        setContentView(R.layout.activity_pesquisar_produtos_cat_mark);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        // The query is saved under its own key so restoreSavedState can return it to searchQuery
        // before setupList and onCreateOptionsMenu read it.
        outState.putString("mCurrentQuery", searchQuery);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        // There is no bundle on a first launch, so searchQuery keeps its empty default.
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        // getString gives null when the key is absent, and onCreateOptionsMenu checks for that.
        searchQuery = savedInstanceState.getString("mCurrentQuery");
    }

    public static PesquisarProdutosMarkActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new PesquisarProdutosMarkActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) hasViews.internalFindViewById(R.id.emptyView));
        // setupList needs both views bound, since it attaches the empty view and the adapter to
        // the list.
        setupList();
    }

    @Override
    public void setLoading(final boolean isLoading) {
        // The adapter's load callbacks call setLoading, and this wrapper runs the parent's body on
        // the main thread whatever thread they come from.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PesquisarProdutosMarkActivity_.super.setLoading(isLoading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean isLoading, final boolean isLoadingPage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PesquisarProdutosMarkActivity_.super.setLoadingState(isLoading, isLoadingPage);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PesquisarProdutosMarkActivity_.super.processVacations();
                } catch (Throwable e) {
                    // A Throwable from the parent's body goes to the default uncaught exception
                    // handler.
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
                    PesquisarProdutosMarkActivity_.super.checkBusinessHours();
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
                PesquisarProdutosMarkActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PesquisarProdutosMarkActivity_.super.showHoursResult(hoursResult);
            }
        }, 0L);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Each setContentView overload fires the notifier, so the views are bound however the
        // content is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<PesquisarProdutosMarkActivity_.IntentBuilder>
    {

        private android.app.Fragment frameworkFragment;
        private androidx.fragment.app.Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, PesquisarProdutosMarkActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses a support fragment first, then a framework fragment, then an Activity context,
            // so a result can come back. Any other context starts the screen without a result.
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
