/*
 * ClienteDadosFragment_ extends ClienteDadosFragment to bind its views, attach click listeners,
 * keep the selected cidade, praca and vendedor across state saves, and move some superclass calls
 * onto the right thread. In onCreate it installs fragmentInjector as the current notifier,
 * registers itself and restores the selections before the superclass runs. onCreateView stores
 * rootView, and onViewCreated then calls onViewChanged, which looks up each view through
 * internalFindViewById, wires the buttons and starts validation. carregarListas and
 * verificarCnpjExistente run their superclass work on the background executor.
 * showClienteExistente, showListas and setupAssinatura are posted to the UI thread.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.entity.RamoAtividade;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.IonButton;
import br.com.fentanix.ionvendas.view.IonCheckBox;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonSpinner;
import br.com.fentanix.ionvendas.view.RadioGroupIon;
import br.com.fentanix.ionvendas.view.SignatureView;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so the fragment can act as its own view finder, and OnViewChangedListener so
 * fragmentInjector can call onViewChanged on it.
 */
public final class ClienteDadosFragment_
    extends ClienteDadosFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Created once per instance and handed to OnViewChangedNotifier.replaceNotifier around super.onCreate, then given this
     * fragment again in onViewCreated.
     */
    private final OnViewChangedNotifier fragmentInjector;
    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById searches only beneath
     * this view.
     */
    private View rootView;

    public ClienteDadosFragment_() {
        fragmentInjector = new OnViewChangedNotifier();
        new HashMap<>();
    }

    /**
     * Reads the three entries that onSaveInstanceState writes, under the same keys. A null bundle
     * on first creation leaves the fields untouched, and a missing key yields null from
     * getSerializable.
     */
    private void restoreSelections(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        cidade = (Cidade) savedInstanceState.getSerializable("cidadeSelecionada");
        praca = (Praca) savedInstanceState.getSerializable("pracaSelecionada");
        vendedor = (Vendedor) savedInstanceState.getSerializable("vendedorSelecionado");
    }

    /**
     * Callers get a builder rather than a fragment; its build() creates the instance and passes the
     * builder's bundle to setArguments.
     */
    public static ClienteDadosFragmentBuilder newInstance() {
        return new ClienteDadosFragmentBuilder();
    }

    /**
     * OnViewChangedNotifier.registerOnViewChangedListener runs before the selections are restored, and both happen before super.onCreate, so the
     * superclass already sees the restored cidade, praca and vendedor.
     */
    private void setUpState(Bundle savedInstanceState) {
        // The listener goes to the notifier that is current at this point, which onCreate has just
        // set to fragmentInjector, so the later notifyViewChanged reaches this fragment.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSelections(savedInstanceState);
    }

    /**
     * The superclass call is wrapped in a Runnable and passed to org.androidannotations.api.UiThreadExecutor.runTask with a delay of 0
     * rather than called directly.
     */
    @Override
    void showClienteExistente(final ArrayList<ClientCheck> clientes, final String cnpj) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteDadosFragment_.super.showClienteExistente(clientes, cnpj);
            }
        }, 0);
    }

    /**
     * Like showClienteExistente, the superclass call is posted through UiThreadExecutor with no
     * delay, so a call from a background thread still updates the spinners on the main thread.
     */
    @Override
    void showListas(final List<RamoAtividade> ramos, final List<Plpag> plpags, final List<Cobranca> cobrancas) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteDadosFragment_.super.showListas(ramos, plpags, cobrancas);
            }
        }, 0);
    }

    /**
     * The value returned by OnViewChangedNotifier.replaceNotifier(fragmentInjector) is passed back to OnViewChangedNotifier.replaceNotifier after super.onCreate,
     * so the two calls bracket state setup and the superclass onCreate; keep them in this order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(fragmentInjector);
        setUpState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back, so listeners registered after this point are not added
        // to fragmentInjector.
        OnViewChangedNotifier.replaceNotifier(viewinjector);
    }

    /**
     * A view supplied by the superclass is kept. Otherwise the dados layout is inflated with
     * attachToRoot false, because the fragment manager attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null) {
            rootView = layoutinflater.inflate(R.layout.fragment_cliente_cadastro_dados_cliente, viewgroup, false);
        }
        return rootView;
    }

    /**
     * Every view reference is cleared so nothing holds the destroyed hierarchy; internalFindViewById returns null
     * from here until a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        razaoSocialField = null;
        fantasiaField = null;
        cnpjField = null;
        rgField = null;
        orgaoField = null;
        inscrEstadualField = null;
        inscrMunicipalField = null;
        emailField = null;
        emailNfeField = null;
        codigoCnaeField = null;
        contribuinteCheckBox = null;
        simplesNacionalCheckBox = null;
        consumidorFinalCheckBox = null;
        predioProprioCheckBox = null;
        isentoCheckBox = null;
        tipoPessoaGroup = null;
        lupaCnpjButton = null;
        pessoaFisicaRadio = null;
        pessoaJuridicaRadio = null;
        inscrKeyboardButton = null;
        inscrMunicipalKeyboardButton = null;
        pracaButton = null;
        cidadeButton = null;
        vendedorButton = null;
        signatureView = null;
        validarCnpjButton = null;
        ramoAtividadeSpinner = null;
        plPagamentoSpinner = null;
        cobrancaSpinner = null;
    }

    /**
     * The superclass work runs inside a org.androidannotations.api.BackgroundExecutor.Task task passed to org.androidannotations.api.BackgroundExecutor.execute; any Throwable it
     * raises goes to the thread's default uncaught-exception handler instead of being dropped.
     */
    @Override
    void carregarListas() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ClienteDadosFragment_.super.carregarListas();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Public, and posted to the UI thread the same way, so the signature view is touched only on
     * the main thread whichever thread calls it.
     */
    @Override
    public void setupAssinatura(final String assinatura) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteDadosFragment_.super.setupAssinatura(assinatura);
            }
        }, 0);
    }

    /**
     * Same pattern as carregarListas: runs in a org.androidannotations.api.BackgroundExecutor.Task task with failures forwarded to the
     * default uncaught-exception handler.
     */
    @Override
    void verificarCnpjExistente() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ClienteDadosFragment_.super.verificarCnpjExistente();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Reached through fragmentInjector from onViewCreated. Any lookup can return null when the
     * layout lacks that id, so a listener is attached only to each button that was actually found.
     */
    @Override
    public void onViewChanged(HasViews viewfinder) {
        razaoSocialField = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextCliente);
        fantasiaField = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextFantasia);
        cnpjField = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextCPF_CNPJ);
        rgField = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextRG);
        orgaoField = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextOrgaoEmissor);
        inscrEstadualField = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextInscricaoEstadual);
        inscrMunicipalField = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextInscricaoMunicipal);
        emailField = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextEmail);
        emailNfeField = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextEmailNfe);
        codigoCnaeField = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextCNAE);
        contribuinteCheckBox = (IonCheckBox)viewfinder.internalFindViewById(R.id.checkBoxContribuinte);
        simplesNacionalCheckBox = (IonCheckBox)viewfinder.internalFindViewById(R.id.checkBoxSimplesNacional);
        consumidorFinalCheckBox = (IonCheckBox)viewfinder.internalFindViewById(R.id.checkBoxConsumidorFinal);
        predioProprioCheckBox = (IonCheckBox)viewfinder.internalFindViewById(R.id.checkBoxPredioProprio);
        isentoCheckBox = (IonCheckBox)viewfinder.internalFindViewById(R.id.checkIsentoIE);
        tipoPessoaGroup = (RadioGroupIon)viewfinder.internalFindViewById(R.id.radioGroupTipoPessoa);
        lupaCnpjButton = (ImageButtonIon)viewfinder.internalFindViewById(R.id.imageButtonSearchCNPJ);
        pessoaJuridicaRadio = (RadioButton)viewfinder.internalFindViewById(R.id.radioClientePessoaJuridica);
        pessoaFisicaRadio = (RadioButton)viewfinder.internalFindViewById(R.id.radioClientePessoaFisica);
        inscrKeyboardButton = (ImageButtonIon)viewfinder.internalFindViewById(R.id.actionTipoTecladoIncricaoEstadual);
        inscrMunicipalKeyboardButton = (ImageButtonIon)viewfinder.internalFindViewById(R.id.actionTipoTecladoIncricaoMunicipal);
        pracaButton = (IonButton)viewfinder.internalFindViewById(R.id.buttonSelecionarPraca);
        cidadeButton = (IonButton)viewfinder.internalFindViewById(R.id.buttonSelecionarCidade);
        vendedorButton = (IonButton)viewfinder.internalFindViewById(R.id.buttonSelecionarVendedor);
        signatureView = (SignatureView)viewfinder.internalFindViewById(R.id.contentAssinaturaCliente);
        validarCnpjButton = (IonButton)viewfinder.internalFindViewById(R.id.buttonVerificarCNPJ);
        ramoAtividadeSpinner = (IonSpinner)viewfinder.internalFindViewById(R.id.spinnerRamoAtividade);
        plPagamentoSpinner = (IonSpinner)viewfinder.internalFindViewById(R.id.spinnerPlPagamento);
        cobrancaSpinner = (IonSpinner)viewfinder.internalFindViewById(R.id.spinnerCobranca);
        if (lupaCnpjButton != null) {
            lupaCnpjButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    // The magnifier button runs buscarDadosCnpj, while validarCnpjButton below
                    // runs buscarCnpj; these are two separate actions.
                    buscarDadosCnpj();
                }
            });
        }
        if (validarCnpjButton != null) {
            validarCnpjButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    buscarCnpj();
                }
            });
        }
        if (pracaButton != null) {
            pracaButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    abrirSelecaoPraca();
                }
            });
        }
        if (cidadeButton != null) {
            cidadeButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    abrirSelecaoCidade();
                }
            });
        }
        if (vendedorButton != null) {
            vendedorButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    abrirSelecaoVendedor();
                }
            });
        }
        if (inscrKeyboardButton != null) {
            inscrKeyboardButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    // Each keyboard button toggles the input mode of its own field: state
                    // registration here, municipal registration in the next block.
                    toggleInscrKeyboard();
                }
            });
        }
        if (inscrMunicipalKeyboardButton != null) {
            inscrMunicipalKeyboardButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    toggleMunicipalKeyboard();
                }
            });
        }
        // Runs last, after every field and listener is bound, so the validation setup sees the
        // complete view set.
        initValidation();
    }

    /**
     * Lookup helper used by onViewChanged; it returns null before onCreateView and after onDestroyView, and
     * its unchecked cast fails at the caller if the id names a different view type.
     */
    @Override
    public <T extends View> T internalFindViewById(int i) {
        if (rootView == null) {
            return null;
        } else {
            return (T)rootView.findViewById(i);
        }
    }

    /**
     * Writes cidade, praca and vendedor under the keys that restoreSelections reads. The keys must
     * stay in step, or a recreated fragment comes back with null selections. putSerializable
     * accepts these entity types only because they are Serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cidadeSelecionada", cidade);
        outState.putSerializable("pracaSelecionada", praca);
        outState.putSerializable("vendedorSelecionado", vendedor);
    }

    /**
     * Binding happens after super.onViewCreated, once rootView is set, so internalFindViewById can find the views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentInjector.notifyViewChanged(this);
    }

    /**
     * build returns a ClienteDadosFragment_ typed as ClienteDadosFragment, so callers get the
     * binding and threading behaviour above. args is the bundle inherited from FragmentBuilder.
     */
    public static class ClienteDadosFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<ClienteDadosFragmentBuilder, ClienteDadosFragment>
    {

        public ClienteDadosFragment build() {
            ClienteDadosFragment fragment = new ClienteDadosFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        public ClienteDadosFragmentBuilder() {
        }
    }
}
