/*
 * Concrete screen class that IntentBuilder starts. It subclasses ClienteProspecaoActivity to bind
 * its views after the layout is set, persist and restore its state across recreation, and run
 * selected methods on a background executor or the UI thread. onCreate restores saved fields, runs
 * the base onCreate and then sets the layout, which triggers onViewChanged to assign the view
 * fields and the CNPJ search click before onPostCreate uses them. Location requests, finishing and
 * loading results run in the background, while showResults and the loading-state methods are
 * posted to the UI thread.
 */
package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.bll.support.ProspectHandler;
import br.com.fentanix.ionvendas.entity.ClienteProspeccaoResult;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonSpinner;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ClienteProspecaoActivity_ extends ClienteProspecaoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; every setContentView variant uses it to call onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClienteProspecaoActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in for the duration of init_ and super.onCreate
        // so listeners registered then attach to this instance; the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate and this triggers onViewChanged, so the view
        // fields are null until here.
        setContentView(R.layout.activity_realizar_prospeccao);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restoring before super.onCreate means the handler and results are already set when
        // onPostCreate checks them for null.
        restoreState_(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreState_; the handler and the result list
        // are stored as Serializable values.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putSerializable("clienteProspeccoesHandler", prospecaoHandler);
        outState.putSerializable("resultArrayList", results);
    }

    private void restoreState_(Bundle savedInstanceState) {
        // On a fresh start nothing is restored, leaving the handler and results null so
        // onPostCreate creates a handler and loads results.
        if (savedInstanceState!= null) {
            progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
            progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
            pendingMessage = savedInstanceState.getString("messageProgress");
            prospecaoHandler = ((ProspectHandler) savedInstanceState.getSerializable("clienteProspeccoesHandler"));
            results = ((ArrayList<ClienteProspeccaoResult> ) savedInstanceState.getSerializable("resultArrayList"));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cnpjField = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextCNPJ));
        razaoSocialField = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextRazaoSocial));
        fantasiaField = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextFantasia));
        emailField = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextEmail));
        telefoneField = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextTelefone));
        obsField = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextObs));
        resultSpinner = ((IonSpinner) hasViews.internalFindViewById(R.id.spinnerResultado));
        {
            View view = hasViews.internalFindViewById(R.id.imageButtonSearchCNPJ);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        searchCnpj();
                    }

                });
            }
        }
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ClienteProspecaoActivity_.IntentBuilder> {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder(Context context) {
            super(context, ClienteProspecaoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(this.intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), this.intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClienteProspecaoActivity_.super.setLoading(loading);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean force) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClienteProspecaoActivity_.super.setLoadingState(loading, force);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClienteProspecaoActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClienteProspecaoActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClienteProspecaoActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClienteProspecaoActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    @Override
    void createProspect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClienteProspecaoActivity_.super.createProspect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void finalizeProspect(final boolean save) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClienteProspecaoActivity_.super.finalizeProspect(save);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadResults() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClienteProspecaoActivity_.super.loadResults();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showResults() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClienteProspecaoActivity_.super.showResults();
            }

        }, 0L);
    }

}
