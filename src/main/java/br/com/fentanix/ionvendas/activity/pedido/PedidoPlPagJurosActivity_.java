/*
 * Fills the fields of an activity that receives a Plpag from its launching intent, and binds its
 * list and empty view after the layout is set. In onCreate, viewInjector is made the current
 * AndroidAnnotations notifier so that initFromBundle can register this activity as its listener.
 * Then intent extras and saved state are copied into the fields, and the base onCreate runs. The
 * previous notifier is put back before setContentView, which calls onViewChanged through
 * viewInjector. Loading and working-day calls are moved onto the UI thread, and vacation and
 * business-hours processing onto BackgroundExecutor. A nested builder creates the launching intent
 * and picks how to start it.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Plpag;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Subclass that fills the fields of PedidoPlPagJurosActivity from the launching intent and saved
 * state, binds its views after setContentView and reroutes the loading and business-hours calls
 * through AndroidAnnotations helpers.
 */
@SuppressLint("NonConstantResourceId")
public final class PedidoPlPagJurosActivity_
    extends PedidoPlPagJurosActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its only registered listener; each setContentView overload calls
     * notifyViewChanged on it, which leads to onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidoPlPagJurosActivity_() {
        new HashMap();
    }

    /**
     * Registration goes first so it lands in viewInjector, which onCreate has just made the
     * current notifier; extras are read before saved state, so restored values win where both set
     * a field.
     */
    private void initFromBundle(final Bundle input) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        restoreState(input);
    }

    /**
     * Runs from initFromBundle and again from setIntent; when extras are null or lack the "plpag"
     * key, plpag keeps whatever value it already had.
     */
    private void loadExtras() {
        final Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        if (args.containsKey("plpag")) {
            this.plpag = (Plpag) args.getSerializable("plpag");
        }
    }

    /**
     * Pair with withPlpag so the extra is stored under the same "plpag" key that loadExtras reads.
     */
    public static PlPagJurosIntentBuilder intentBuilder(Context context) {
        return new PlPagJurosIntentBuilder(context);
    }

    /**
     * Null on a first launch, so the fields keep their defaults; the keys must match
     * onSaveInstanceState, and a missing string key restores pendingMessage as null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean state) {
        // The wrapper runs super.setLoading through UiThreadExecutor.runTask with delay 0 instead of calling it
        // directly, so the call may run later than this method returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoPlPagJurosActivity_.super.setLoading(state);
            }
        }, 0);
    }

    /**
     * Same pattern as setLoading: both flags are captured as finals and handed to
     * super.setLoadingState on the UI thread.
     */
    @Override
    public void setLoadingState(final boolean state, final boolean shouldShowDialog) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoPlPagJurosActivity_.super.setLoadingState(state, shouldShowDialog);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        // super.processVacations runs inside BackgroundExecutor.execute; a Throwable it throws is handed to the
        // default uncaught handler instead of reaching the caller.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoPlPagJurosActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Like processVacations, this returns at once and runs the base check on a background task, so
     * callers must not expect its effects right after the call.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoPlPagJurosActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted with delay 0, so the base checkWorkingDay runs on the UI thread whichever thread
     * calls this.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoPlPagJurosActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    /**
     * The result object is captured and passed unchanged to super.showHoursResult inside the
     * UI-thread task.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoPlPagJurosActivity_.super.showHoursResult(result);
            }
        }, 0);
    }

    /**
     * initFromBundle must run before super.onCreate so that plpag and the progress fields are
     * already set when the base onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is kept so it can be put
        // back afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations from landing in this
        // activity's viewInjector.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // setContentView below also runs viewInjector.notifyViewChanged, so views are bound only once this layout
        // is in place.
        setContentView(R.layout.activity_pedido_plpag_juros);
    }

    /**
     * Writes the same three keys that restoreState reads, after the base class has saved its own
     * state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", this.progressDialogWithMessage);
        outState.putBoolean("progrableShowing", this.progressDialogShown);
        outState.putString("messageProgress", this.pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Rereads plpag from the new intent; an intent without the key leaves the old plpag in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Binds itemsList and emptyView by id from the layout; findViewById yields null for an id the
     * layout lacks.
     */
    @Override
    public void onViewChanged(final HasViews finder) {
        this.itemsList = finder.internalFindViewById(R.id.listView);
        this.emptyView = finder.internalFindViewById(R.id.emptyView);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Both View-based overloads also notify viewInjector, so views are bound however the content
     * is set.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Wraps an intent aimed at PedidoPlPagJurosActivity_; intent, context and lastOptions come
     * from ActivityIntentBuilder.
     */
    public static class PlPagJurosIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PlPagJurosIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PlPagJurosIntentBuilder(Context context) {
            super(context, PedidoPlPagJurosActivity_.class);
        }

        /**
         * Picks a starter in order: support fragment, then platform fragment, then an Activity
         * context, then a plain context; only the first three pass requestCode on.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // here and only the options go along.
                    context.startActivity(intent, lastOptions);
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the Plpag as an intent extra under "plpag", the key loadExtras checks, and
         * returns the builder for chaining.
         */
        public PlPagJurosIntentBuilder withPlpag(Plpag plpag) {
            super.extra("plpag", plpag);
            return this;
        }
    }
}
