/*
 * Extends ClienteEnderecoFragment with view wiring and threading from the AndroidAnnotations
 * library. It inflates fragment_cliente_consumidor_final_cadastro_endereco, binds the parent's
 * fields to views once the view exists, and hooks up the city and CEP buttons. searchCep and
 * loadCidades run on a background executor and fillFromEndereco on the UI thread. onCreate
 * installs this fragment's notifier around init so it registers as the listener, and onViewCreated
 * then fires onViewChanged, which binds the views and calls initValidation. The city list and the
 * selected city survive recreation through the saved-instance bundle.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.view.IonButton;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonSpinner;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnderecoConsumidorFinalFragment extends ClienteEnderecoFragment implements HasViews, OnViewChangedListener
{
    /**
     * Set in onCreateView and read by internalFindViewById; it is null before the view exists and
     * after onDestroyView.
     */
    private View contentView;
    /**
     * Per-instance notifier, so view binding for this fragment reaches only its own listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public EnderecoConsumidorFinalFragment() {
        new HashMap<>();
    }

    /**
     * The returned Builder collects arguments that build sets on a new instance.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Registers this fragment with whichever notifier is current, which onCreate has just made
     * this fragment's own.
     */
    private void init(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState(bundle);
    }

    private void restoreSavedInstanceState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The keys here must match the ones written in onSaveInstanceState, or the list and selection come back
        // null after recreation.
        cidades = (ArrayList) bundle.getSerializable("cidadesList");
        selectedCidade = (Cidade) bundle.getSerializable("cidadeSelecionada");
    }

    // Executa na thread de interface
    @Override
    void fillFromEndereco(ClienteEndereco endereco) {
        // Posts the parent call to the UI thread with no delay and returns before it runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EnderecoConsumidorFinalFragment.super.fillFromEndereco(endereco);
            }
        }, 0L);
    }

    // Executa em segundo plano
    @Override
    void searchCep(String cep) {
        // The parent search runs on a background thread; any Throwable is passed to the default
        // uncaught handler instead of being lost inside the executor.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    EnderecoConsumidorFinalFragment.super.searchCep(cep);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Executa em segundo plano
    @Override
    void loadCidades() {
        // Loads cities off the UI thread, with errors reported the same way as in searchCep.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    EnderecoConsumidorFinalFragment.super.loadCidades();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The swap must come before init and be undone after super.onCreate, so that only this
        // fragment's notifier receives the registration and the previous one is restored for other
        // fragments.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Uses the parent's view when it returns one; otherwise it inflates the layout without
        // attaching it to group, leaving attachment to the fragment manager.
        if ((contentView = super.onCreateView(inflater, group, bundle)) == null) {
            contentView = inflater.inflate(R.layout.fragment_cliente_consumidor_final_cadastro_endereco, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Clearing every view reference after the view is destroyed keeps the fragment from
        // holding old views, and makes internalFindViewById return null.
        super.onDestroyView();
        contentView = null;
        cepInput = null;
        logradouroInput = null;
        bairroInput = null;
        cidadeInput = null;
        cidadeContainer = null;
        enderecoLayout = null;
        ufLayout = null;
        estadoSpinner = null;
        cidadeButton = null;
    }

    // Liga os campos às views do layout e registra os cliques
    @Override
    public void onViewChanged(HasViews views) {
        cepInput = (IonMaterialEditText) views.internalFindViewById(R.id.editTextCEP);
        logradouroInput = (IonMaterialEditText) views.internalFindViewById(R.id.editTextEndereco);
        bairroInput = (IonMaterialEditText) views.internalFindViewById(R.id.editTextBairro);
        cidadeInput = (IonMaterialEditText) views.internalFindViewById(R.id.editTextCidade);
        cidadeContainer = views.internalFindViewById(R.id.contentCidadesBanco);
        enderecoLayout = views.internalFindViewById(R.id.contentCidadesInput);
        ufLayout = views.internalFindViewById(R.id.contentEstado);
        estadoSpinner = (IonSpinner) views.internalFindViewById(R.id.spinnerEstado);
        cidadeButton = (IonButton) views.internalFindViewById(R.id.buttonSelecionarCidade);
        // Kept as a local only, because nothing but its click handler needs it.
        View searchCepButton = views.internalFindViewById(R.id.imageButtonSearchCEP);
        Button button = cidadeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnderecoConsumidorFinalFragment.this.openCidadeSelector();
                }
            });
        }
        if (searchCepButton != null) {
            searchCepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnderecoConsumidorFinalFragment.this.validateAndSearchCep();
                }
            });
        }
        // Runs after all fields are bound, so initValidation can use them.
        initValidation();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has set contentView or after onDestroyView has cleared it.
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read in restoreSavedInstanceState.
        bundle.putSerializable("cidadesList", cidades);
        bundle.putSerializable("cidadeSelecionada", selectedCidade);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after super, once contentView is set, so onViewChanged can find the views through
        // internalFindViewById.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * build returns the fragment typed as ClienteEnderecoFragment, with the collected arguments
     * already set.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ClienteEnderecoFragment> {
        public ClienteEnderecoFragment build() {
            EnderecoConsumidorFinalFragment fragment = new EnderecoConsumidorFinalFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
