/*
 * Subclass that wires DispositivosPareadosActivity into the AndroidAnnotations runtime, and the
 * one that callers actually start. In onCreate it reads the role extra and saved progress state.
 * It then sets the layout, which fires onViewChanged; that binds the list and empty view and calls
 * checkBluetoothState. Several methods are re-dispatched: enableBluetooth runs on a background
 * thread, while loadPairedDevices and the loading and business-hours display methods run through
 * the UI-thread executor. IntentBuilder builds the launching intent and carries the role extra.
 */
package br.com.fentanix.ionvendas.activity.preference;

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
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class DispositivosPareadosActivity_
    extends DispositivosPareadosActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners that are told about views once the content view is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public DispositivosPareadosActivity_() {
        new HashMap<>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Registers this activity with whichever notifier is current, which onCreate has just
        // swapped to injectionHelper.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        restoreState(savedInstanceState);
    }

    /**
     * Reads the role code before the views are bound, so checkBluetoothState sees it. Without the
     * extra, devicePurpose stays 0, which matches no role.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("dispositivoPara")) {
                devicePurpose = ((int) extras.getInt("dispositivoPara"));
            }
        }
    }

    public static DispositivosPareadosActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new DispositivosPareadosActivity_.IntentBuilder(context);
    }

    /**
     * The keys must match those written in onSaveInstanceState. A fresh start passes null and
     * keeps the defaults.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Callers on background threads, such as enableBluetooth, can toggle the loading state
        // because the real work is handed to the UI-thread executor.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DispositivosPareadosActivity_.super.setLoading(loading);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean hideContentOnFadeOut) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DispositivosPareadosActivity_.super.setLoadingState(loading, hideContentOnFadeOut);
            }

        }
        , 0L);
    }

    @Override
    protected void processVacations() {
        // Runs the parent's vacation check off the UI thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DispositivosPareadosActivity_.super.processVacations();
                } catch (Throwable e) {
                    // Errors are passed to the default uncaught-exception handler rather than
                    // vanishing with the background task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DispositivosPareadosActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DispositivosPareadosActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DispositivosPareadosActivity_.super.showHoursResult(result);
            }

        }
        , 0L);
    }

    @Override
    void enableBluetooth() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DispositivosPareadosActivity_.super.enableBluetooth();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadPairedDevices() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DispositivosPareadosActivity_.super.loadPairedDevices();
            }

        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registration in injectDependencies target this instance's notifier. The
        // previous notifier is restored right after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        // This call, through the override below, triggers onViewChanged, so the Bluetooth check
        // starts only after the layout exists.
        setContentView(R.layout.activity_preference_dispositivos_pareados);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces the role code too.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Binds views by id and only then starts the Bluetooth flow, which needs both views.
        listView = ((ListView) finder.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
        this.checkBluetoothState();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<DispositivosPareadosActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, DispositivosPareadosActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stored under the key that loadExtras reads.
         */
        public DispositivosPareadosActivity_.IntentBuilder setDispositivoPara(int dispositivoPara) {
            super.extra("dispositivoPara", dispositivoPara);
            return this;
        }

    }

}
