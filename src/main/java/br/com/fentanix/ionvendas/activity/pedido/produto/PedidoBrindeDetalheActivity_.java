/*
 * Adds AndroidAnnotations wiring to PedidoBrindeDetalheActivity. The Brinde from the launching
 * intent and any saved progress state are copied into the parent's fields before the parent's
 * onCreate runs. Several parent methods are moved onto the UI thread or a background executor, and
 * progress state is written back on save. No layout is set here; the parent puts its fragment in
 * android.R.id.content. The nested builder lets callers start the screen with the Brinde extra.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Brinde;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class PedidoBrindeDetalheActivity_
    extends PedidoBrindeDetalheActivity
    implements HasViews
{

    private final OnViewChangedNotifier stateHelper = new OnViewChangedNotifier();

    public PedidoBrindeDetalheActivity_() {
        new HashMap<>();
    }

    /**
     * Must run before super.onCreate, because the parent's onCreate reads brinde.getNome() and
     * needs brinde set by then.
     */
    private void initInjection(android.os.Bundle savedInstanceState) {
        injectExtras();
        restoreState(savedInstanceState);
    }

    private void injectExtras() {
        // The launching intent is expected to carry a Brinde under "brinde"; a value of another
        // type fails the cast, and an absent key leaves brinde unchanged.
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("brinde")) {
                brinde = ((Brinde) extras_.getSerializable("brinde"));
            }
        }
    }

    /**
     * Entry point for callers: intentBuilder(ctx).withBrinde(b).startForResult(1) puts b under
     * "brinde", where injectExtras picks it up.
     */
    public static PedidoBrindeIntentBuilder intentBuilder(Context context) {
        return new PedidoBrindeIntentBuilder(context);
    }

    private void restoreState(android.os.Bundle savedInstanceState) {
        // A null bundle is a first launch and keeps the defaults; the keys must match
        // onSaveInstanceState below.
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Loading calls and the hours display are moved to the UI thread, so background tasks can
        // call them.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PedidoBrindeDetalheActivity_.super.setLoading(loading);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean isMaster) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PedidoBrindeDetalheActivity_.super.setLoadingState(loading, isMaster);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        // Runs off the UI thread; any Throwable is handed to the default uncaught-exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PedidoBrindeDetalheActivity_.super.processVacations();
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
                    PedidoBrindeDetalheActivity_.super.checkBusinessHours();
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
                PedidoBrindeDetalheActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PedidoBrindeDetalheActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // stateHelper is active only for the injection and the parent's onCreate, then the
        // previous notifier comes back.
        OnViewChangedNotifier previousStateHelper = OnViewChangedNotifier.replaceNotifier(stateHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousStateHelper);
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same three keys that restoreState reads.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        stateHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras, so a replacement intent with a "brinde" key replaces the field, and
        // one without it keeps the old value.
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong type fails at the caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        stateHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        stateHelper.notifyViewChanged(this);
    }

    public static class PedidoBrindeIntentBuilder
        extends ActivityIntentBuilder<PedidoBrindeDetalheActivity_.PedidoBrindeIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PedidoBrindeIntentBuilder(Context context) {
            super(context, PedidoBrindeDetalheActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        /**
         * The key must match the one injectExtras reads.
         */
        public PedidoBrindeDetalheActivity_.PedidoBrindeIntentBuilder withBrinde(Brinde brinde) {
            return super.extra("brinde", brinde);
        }

    }

}
