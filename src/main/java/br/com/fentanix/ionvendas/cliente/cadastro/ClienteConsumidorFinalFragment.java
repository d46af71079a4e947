/*
 * Binds the consumer client data form to its layout and routes the parent's form logic between
 * threads. onCreate registers this fragment with its own view-change notifier. onCreateView
 * inflates the consumer layout when the parent returns no view. onViewCreated then fires the
 * notifier, so onViewChanged looks up every input, wires the CNPJ search and keyboard toggle
 * buttons, and starts validation. refreshData runs the parent's refresh on a background task,
 * while fillFields and setupIsentoCheckBox are each posted back to the UI thread because they
 * touch views.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.IonCheckBox;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteConsumidorFinalFragment extends ClienteDadosFragment3 implements HasViews, OnViewChangedListener {
    /**
     * Builder-related API
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Its build method returns a new instance of this subclass, typed as the parent form fragment,
     * so callers get the version with views bound and thread routing.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ClienteDadosFragment3> {

        public ClienteDadosFragment3 build() {
            ClienteConsumidorFinalFragment fragment_ = new ClienteConsumidorFinalFragment();
            // The builder's arguments field `args` is handed to the new fragment through setArguments before it
            // is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    private View rootView;
    /**
     * Holds this fragment as its listener; onViewCreated fires it so that onViewChanged runs once
     * the views exist.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ClienteConsumidorFinalFragment() {
        new HashMap<>();
    }

    private void injectMembers(Bundle bundle) {
        // Registers with whichever notifier is current, and onCreate has just made that this
        // fragment's injector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    void fillFields() {
        // fillFields runs through UiThreadExecutor.runTask with an empty id and zero delay instead of being
        // called directly.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteConsumidorFinalFragment.super.fillFields();
            }
        }, 0L);
    }

    @Override
    void refreshData() {
        // The parent refresh runs as a background task. It calls the overridden fillFields and
        // setupIsentoCheckBox, which post their work to the UI thread, so only the dispatch
        // happens off the main thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClienteConsumidorFinalFragment.super.refreshData();
                } catch (Throwable e) {
                    // A failure in the background refresh is handed to the default uncaught
                    // exception handler rather than being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void setupIsentoCheckBox() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteConsumidorFinalFragment.super.setupIsentoCheckBox();
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The injector is made current only while members are injected and super.onCreate runs, then the
        // previous one is put back.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.injectMembers(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = super.onCreateView(inflater, viewGroup, bundle);
        // The consumer layout is inflated, without attaching it to the container, only when the
        // parent supplies no view of its own.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_cliente_consumidor_final_cadastro_dados, viewGroup, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // View references are dropped after super.onDestroyView so the fragment no longer points at views
        // from a destroyed layout.
        super.onDestroyView();
        this.rootView = null;
        this.cnpjInput = null;
        this.razaoSocialInput = null;
        this.fantasiaInput = null;
        this.inscricaoEstadualInput = null;
        this.emailInput = null;
        this.isentoCheckBox = null;
        this.ieInput = null;
        this.keyboardToggleButton = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.cnpjInput = (IonMaterialEditText)finder.internalFindViewById(R.id.editTextCPF_CNPJ);
        this.razaoSocialInput = (IonMaterialEditText)finder.internalFindViewById(R.id.editTextCliente);
        this.fantasiaInput = (IonMaterialEditText)finder.internalFindViewById(R.id.editTextFantasia);
        this.inscricaoEstadualInput = (IonMaterialEditText)finder.internalFindViewById(R.id.editTextInscricaoEstadual);
        this.emailInput = (IonMaterialEditText)finder.internalFindViewById(R.id.editTextEmail);
        this.isentoCheckBox = (IonCheckBox)finder.internalFindViewById(R.id.checkIsentoIE);
        this.keyboardToggleButton = (ImageButtonIon)finder.internalFindViewById(R.id.actionTipoTecladoIncricaoEstadual);
        View searchButton;
        // The search button is optional in the layout; without it no click listener is set, and
        // searchCnpj is not triggered from here.
        if ((searchButton = finder.internalFindViewById(R.id.imageButtonSearchCNPJ)) != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClienteConsumidorFinalFragment.this.searchCnpj();
                }
            });
        }

        if (this.keyboardToggleButton != null) {
            this.keyboardToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClienteConsumidorFinalFragment.this.toggleKeyboardType();
                }
            });
        }

        // ieInput becomes the same view as inscricaoEstadualInput, so the parent's exempt and
        // keyboard logic acts on the inscription field. It is set before initValidation runs.
        this.ieInput = this.inscricaoEstadualInput;
        this.initValidation();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView has cleared it.
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the injector after the parent has handled the view, which calls onViewChanged with
        // this fragment as the view finder.
        this.injector.notifyViewChanged(this);
    }
}
