/*
 * Extends the activity so that its fields are filled from the launching intent's extras and from
 * any saved state before the base onCreate runs, and the same four saved fields are written back
 * on save. The loading-state, working-day and hours-result calls are handed to UiThreadExecutor so
 * the base code runs on the UI thread. processVacations and checkBusinessHours run the base code
 * as BackgroundExecutor tasks, and any Throwable goes to the default uncaught handler. onCreate
 * ends by setting the layout, which fires the view-changed notifier; onViewChanged then binds
 * listView and emptyView and calls setupViews and afterViewsInjected. The nested IntentBuilder
 * writes each field under the extra key that loadIntentExtras reads.
 */
package br.com.fentanix.ionvendas.activity.atividade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Subclass of CurvaAbcDesafiosActivity that fills its fields from intent extras and saved state,
 * and routes progress and data calls through AndroidAnnotations helpers before the base class runs.
 */
@SuppressLint("Registered")
public final class CurvaAbcDesafiosActivity_ extends CurvaAbcDesafiosActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener that init_ registers; every setContentView overload notifies it, and that
     * notification binds the views.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public CurvaAbcDesafiosActivity_() {
        new HashMap();
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier (see onCreate), because
     * registerOnViewChangedListener adds this activity to whichever notifier is current. Extras
     * are loaded first, so saved state can overwrite them.
     */
    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Copies an extra only when its key is present, so a missing key or a null extras bundle
     * leaves that field as it was. Each cast assumes the extra holds the type that the matching
     * IntentBuilder setter writes; any other type throws ClassCastException.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mParent")) {
                this.parent = ((VendedorMeta) extras_.getSerializable("mParent"));
            }
            if (extras_.containsKey("mQuesito")) {
                this.quesito = ((VendedorMeta.TypeTarget) extras_.getSerializable("mQuesito"));
            }
            if (extras_.containsKey("mFiliais")) {
                this.filiais = ((ArrayList<Filial>) extras_.getSerializable("mFiliais"));
            }
            if (extras_.containsKey("mDateStart")) {
                this.dateStart = ((Date) extras_.getSerializable("mDateStart"));
            }
            if (extras_.containsKey("mDateEnd")) {
                this.dateEnd = ((Date) extras_.getSerializable("mDateEnd"));
            }
            if (extras_.containsKey("mTypeAtividadeMetas")) {
                this.typeAtividadeMetas = ((VendedorMeta.TypeAtividadeMetas) extras_.getSerializable("mTypeAtividadeMetas"));
            }
        }
    }

    /**
     * Entry point for launching this activity; chain the setters, then start.
     */
    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * A null bundle on first creation keeps the values from the extras. Otherwise getBoolean
     * yields false and getString yields null for any key that was not saved.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
        this.currentQuery = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    public void setLoading(final boolean show) {
        // The call to the base showProgress is wrapped in a Runnable passed to UiThreadExecutor.runTask rather
        // than made directly; the empty string and the 0 are passed as they stand.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CurvaAbcDesafiosActivity_ .super.setLoading(show);
            }

        }
        , 0);
    }

    /**
     * Hands both flags to the base setLoadingState through UiThreadExecutor, so the base runs on
     * the UI thread whichever thread calls this.
     */
    @Override
    public void setLoadingState(final boolean show, final boolean page) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CurvaAbcDesafiosActivity_ .super.setLoadingState(show, page);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        // The base loadData is run inside a org.androidannotations.api.BackgroundExecutor.Task task handed to BackgroundExecutor.execute, not called
        // directly here.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                // Catching Throwable sends a failure in the base work to the default uncaught
                // handler, together with the worker thread.
                try {
                    CurvaAbcDesafiosActivity_ .super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
        );
    }

    /**
     * Runs the base checkBusinessHours off the UI thread, with the same Throwable handling as
     * processVacations.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CurvaAbcDesafiosActivity_ .super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
        );
    }

    /**
     * The base checkWorkingDay is handed to UiThreadExecutor, so it runs on the UI thread even
     * when it is called from a background task.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CurvaAbcDesafiosActivity_ .super.checkWorkingDay();
            }
        }, 0);
    }

    /**
     * hoursResult is final so that the Runnable can capture it and pass it to the base method on
     * the UI thread.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CurvaAbcDesafiosActivity_ .super.showHoursResult(hoursResult);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier lets init_ register into it. The previous notifier
        // is put back once the base onCreate returns, so that base code already sees the fields
        // filled from the extras and saved state.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView fires the notifier, which calls onViewChanged to look up the views, so this must
        // follow the restore of the previous notifier above.
        setContentView(R.layout.activity_curva_abc_quesito_desafio);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The base state is saved first, then the four fields under the keys that
        // restoreSavedInstanceState_ reads back.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", this.progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", this.progressDialogShown);
        savedInstanceState.putString("messageProgress", this.pendingMessage);
        savedInstanceState.putString("mCurrentQuery", this.currentQuery);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notification comes after the layout is set, so onViewChanged finds the views in it.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent reloads the extras; fields whose keys are absent from the new
        // intent keep their old values.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The views are bound before setupViews and afterViewsInjected, so both see them; an id
        // missing from the layout leaves its field null.
        this.listView = finder.internalFindViewById(R.id.listView);
        this.emptyView = finder.internalFindViewById(R.id.emptyView);
        setupViews();
        afterViewsInjected();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds the launch intent for this class; each setter stores its value under the key that
     * loadIntentExtras reads.
     */
    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment platformFragment;

        public IntentBuilder(Context context) {
            super(context, CurvaAbcDesafiosActivity_.class);
        }


        public IntentBuilder setDateEnd(Date day) {
            super.extra("mDateEnd", day);
            return this;
        }


        public IntentBuilder setDateStart(Date day) {
            super.extra("mDateStart", day);
            return this;
        }


        /**
         * The list is stored as one Serializable extra and read back with an ArrayList cast.
         */
        public IntentBuilder setFiliais(ArrayList<Filial> filiaisFiltro) {
            super.extra("mFiliais", filiaisFiltro);
            return this;
        }


        public IntentBuilder setParent(VendedorMeta parent) {
            super.extra("mParent", parent);
            return this;
        }


        public IntentBuilder setQuesito(VendedorMeta.TypeTarget quesito) {
            super.extra("mQuesito", quesito);
            return this;
        }


        public IntentBuilder setTypeAtividadeMetas(VendedorMeta.TypeAtividadeMetas typeAtividadeMetas) {
            super.extra("mTypeAtividadeMetas", typeAtividadeMetas);
            return this;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (platformFragment!= null) {
                    platformFragment.startActivityForResult(intent, requestCode, lastOptions);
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

    }

}
