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

/**
 * Concrete consumer-final variant of the company-data form. It binds the views by id and hooks the
 * base class into the lifecycle calls below.
 */
public final class ClienteConsumidorFinalFragment extends ClienteDadosFragment3 implements HasViews, OnViewChangedListener {
    /**
     * Builder-related API
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ClienteDadosFragment3> {

        public ClienteDadosFragment3 a() {
            ClienteConsumidorFinalFragment fragment_ = new ClienteConsumidorFinalFragment();
            // The builder's arguments field `a` is handed to the new fragment through m4 before it
            // is returned.
            fragment_.m4(HasViews);
            return fragment_;
        }
    }

    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ClienteConsumidorFinalFragment() {
        new HashMap<>();
    }

    private void injectMembers(Bundle bundle) {
        OnViewChangedNotifier.b(this);
    }

    @Override
    void fillFields() {
        // fillFields runs through p.a.a.b_2.d with an empty id and zero delay instead of being
        // called directly.
        org.androidannotations.api.UiThreadExecutor.d("", new Runnable() {
            @Override
            public void run() {
                ClienteConsumidorFinalFragment.super.fillFields();
            }
        }, 0L);
    }

    @Override
    void refreshData() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void g() {
                try {
                    ClienteConsumidorFinalFragment.super.refreshData();
                } catch (Throwable e) {
                    // Errors from the deferred refresh are sent to the default uncaught handler
                    // rather than being swallowed inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void setupIsentoCheckBox() {
        org.androidannotations.api.UiThreadExecutor.d("", new Runnable() {
            @Override
            public void run() {
                ClienteConsumidorFinalFragment.super.setupIsentoCheckBox();
            }
        }, 0L);
    }

    @Override
    public void b3(Bundle bundle) {
        // The injector is made current only while members are injected and super.b3 runs, then the
        // previous one is put back.
        OnViewChangedNotifier previous = OnViewChangedNotifier.c(this.injector);
        this.injectMembers(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.c(previous);
    }

    @Override
    public View f3(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The superclass view is used when there is one; otherwise the consumer-final layout is
        // inflated.
        this.rootView = super.f3(inflater, viewGroup, bundle);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_cliente_consumidor_final_cadastro_dados, viewGroup, false);
        }

        return this.rootView;
    }

    @Override
    public void i3() {
        // View references are dropped after super.i3 so the fragment no longer points at views
        // from a destroyed layout.
        super.i3();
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
    public void u1(HasViews finder) {
        this.cnpjInput = (IonMaterialEditText)finder.v(R.id.editTextCPF_CNPJ);
        this.razaoSocialInput = (IonMaterialEditText)finder.v(R.id.editTextCliente);
        this.fantasiaInput = (IonMaterialEditText)finder.v(R.id.editTextFantasia);
        this.inscricaoEstadualInput = (IonMaterialEditText)finder.v(R.id.editTextInscricaoEstadual);
        this.emailInput = (IonMaterialEditText)finder.v(R.id.editTextEmail);
        this.isentoCheckBox = (IonCheckBox)finder.v(R.id.checkIsentoIE);
        this.keyboardToggleButton = (ImageButtonIon)finder.v(R.id.actionTipoTecladoIncricaoEstadual);
        View view4;
        // The search button may not exist in a layout; a listener is attached only if it is found.
        if ((view4 = finder.v(R.id.imageButtonSearchCNPJ)) != null) {
            view4.setOnClickListener(new View.OnClickListener() {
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

        // ieInput is the same view as inscricaoEstadualInput, so the checkbox and keyboard toggle
        // act on the field that gets saved.
        this.ieInput = this.inscricaoEstadualInput;
        this.initValidation();
    }

    @Override
    public <T extends View> T v(int id) {
        // Returns null before the view is created and after i3 has cleared it.
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    @Override
    public void z3(View view, Bundle savedInstanceState) {
        super.z3(view, savedInstanceState);
        this.injector.a(this);
    }
}
