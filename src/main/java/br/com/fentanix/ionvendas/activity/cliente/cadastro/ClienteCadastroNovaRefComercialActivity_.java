/*
 * Concrete subclass of the reference screen that wires it up at runtime. It reads refCom and
 * editPosition from intent extras, restores progress-dialog flags from saved state, binds the
 * three edit fields once the layout is set, and then calls setupFields. onCreate swaps this
 * activity's notifier in around super.onCreate so that listener registration targets it, and every
 * setContentView overload notifies that notifier, which calls onViewChanged. Several base-class
 * methods are rerouted to the UI thread or to a background thread through AndroidAnnotations
 * executors. The nested IntentBuilder builds the Intent carrying the two extras that
 * readIntentExtras looks for.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.ClienteRefCom;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ClienteCadastroNovaRefComercialActivity_
    extends ClienteCadastroNovaRefComercialActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds the listeners registered during onCreate and calls onViewChanged on them whenever a
     * content view is set.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public ClienteCadastroNovaRefComercialActivity_() {
        new HashMap<>();
    }

    /**
     * Reads back the three progress values saved by onSaveInstanceState, whose keys must match
     * these; a null bundle, as on a first start, leaves the fields at their defaults.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    /**
     * Registers this activity with the current notifier, which onCreate has just made viewBinder,
     * then loads extras before saved state.
     */
    private void initializeState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    /**
     * An absent extra leaves its field as is: with no position, editPosition stays -1 (add mode);
     * with no reference, setupFields creates one.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("mClienteRefCom")) {
            refCom = ((ClienteRefCom) extras_.getSerializable("mClienteRefCom"));
        }
        if (extras_.containsKey("positionToEdit")) {
            editPosition = extras_.getInt("positionToEdit");
        }
    }

    /**
     * Runs the base method on the UI thread through UiThreadExecutor with no delay, so callers on
     * other threads can use it.
     */
    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClienteCadastroNovaRefComercialActivity_.super.setLoading(loading);
            }


        }
        , 0);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean blocking) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClienteCadastroNovaRefComercialActivity_.super.setLoadingState(loading, blocking);
            }


        }
        , 0);
    }

    /**
     * Runs the base method on a background thread; any Throwable is passed to the default
     * uncaught-exception handler rather than disappearing inside the executor.
     */
    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClienteCadastroNovaRefComercialActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                        e);
                }
            }


        }
        );
    }

    /**
     * Same background dispatch and error routing as processVacations.
     */
    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClienteCadastroNovaRefComercialActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                        e);
                }
            }


        }
        );
    }

    /**
     * Runs the base check on the UI thread.
     */
    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClienteCadastroNovaRefComercialActivity_.super.checkWorkingDay();
            }


        }
        , 0);
    }

    /**
     * Passes the result to the base method on the UI thread, so a check done in the background can
     * report into views.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClienteCadastroNovaRefComercialActivity_.super.showHoursResult(hoursResult);
            }


        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the base onCreate runs, viewBinder is the current notifier, so listeners
        // registered there, this activity included, attach to it; the previous notifier is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
        initializeState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which binds fields and runs setupFields
        // after refCom and editPosition were loaded above.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_cliente_cadastro_referencias_comerciais_nova);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Key names must match those read in restoreState.
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged on the registered listeners; the other two setContentView overloads
        // do the same.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacing intent re-reads the extras, but the fields are not refilled until
        // onViewChanged runs again.
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks the views up by id in the layout set in onCreate; setupFields uses them, so it
        // must come after these assignments.
        empresa = ((IonMaterialEditText) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.editTextEmpresa));
        telefone = ((IonMaterialEditText) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.editTextTelefone));
        contato = ((IonMaterialEditText) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.editTextContato));
        setupFields();
    }

    /**
     * Unchecked cast: the caller's expected type is not checked here, so a mismatch fails with
     * ClassCastException where the result is assigned.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    public static ClienteCadastroNovaRefComercialActivity_.IntentBuilder intentBuilder(Context context) {
        return new ClienteCadastroNovaRefComercialActivity_.IntentBuilder(context);
    }

    /**
     * Uses the fragment's activity as context and keeps the fragment so the result is delivered to
     * it.
     */
    public static ClienteCadastroNovaRefComercialActivity_.IntentBuilder intentBuilder(Fragment supportFragment) {
        return new ClienteCadastroNovaRefComercialActivity_.IntentBuilder(supportFragment);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ClienteCadastroNovaRefComercialActivity_.IntentBuilder>
    {

        private android.app.Fragment platformFragment;
        private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ClienteCadastroNovaRefComercialActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ClienteCadastroNovaRefComercialActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Picks the launcher in this order: support fragment, platform fragment, Activity, then
         * any other Context; a plain Context cannot receive a result, so the screen is just
         * started.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

        /**
         * The key must match readIntentExtras.
         */
        public ClienteCadastroNovaRefComercialActivity_.IntentBuilder setClienteRefCom(ClienteRefCom clienteRefCom) {
            super.extra("mClienteRefCom", clienteRefCom);
            return ((ClienteCadastroNovaRefComercialActivity_.IntentBuilder) this);
        }

        /**
         * Index into the client's reference list; without it editPosition stays -1 and save
         * appends a new entry.
         */
        public ClienteCadastroNovaRefComercialActivity_.IntentBuilder setPositionToEdit(int positionToEdit) {
            super.extra("positionToEdit", positionToEdit);
            return ((ClienteCadastroNovaRefComercialActivity_.IntentBuilder) this);
        }

    }

}
