/*
 * Drives the new/edit address form by wrapping the parent activity's lifecycle with
 * AndroidAnnotations helpers. In onCreate it reads the address and edit position from the intent,
 * then lets saved state override them, runs the parent onCreate, and finally sets the layout,
 * which binds the views and attaches the city-selection and CEP-search clicks. Database loading,
 * CEP lookup, vacation processing and business-hours checks run as BackgroundExecutor tasks.
 * Screen updates such as loading state, the city button, applying a fetched address and showing
 * hours are posted through UiThreadExecutor. onSaveInstanceState and restoreState share one set of
 * bundle keys so the form survives recreation.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.view.IonButton;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonSpinner;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class ClienteCadastroNovoEnderecoActvity_ extends ClienteCadastroNovoEnderecoActvity implements HasViews, OnViewChangedListener {
    /**
     * Notifier for this instance: it is made current during onCreate so this activity registers on
     * it, and it is fired after every setContentView overload to run onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ClienteCadastroNovoEnderecoActvity_() {
        new HashMap<Class<?>, Object>();
    }

    /**
     * Runs before super.onCreate so the fields are set before parent code reads them; extras are
     * applied first and saved state second, so after recreation an intent positionToEdit of 3 with
     * a saved value of 5 leaves position at 5.
     */
    private void initialize(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
        restoreState(savedInstanceState);
    }

    /**
     * Only keys that are present overwrite a field, so a missing key keeps the current value; the
     * keys here must match the builder's extra names.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mClienteEndereco") == true) {
                endereco = (ClienteEndereco) extras_.getSerializable("mClienteEndereco");
            }

            if (extras_.containsKey("positionToEdit") == true) {
                position = extras_.getInt("positionToEdit");
            }
        }
    }

    /**
     * The only entry point shown for building the launch intent; it takes a support fragment so
     * the result returns to that fragment.
     */
    public static ClienteCadastroNovoEnderecoBuilder builderForFragment(Fragment fragment) {
        return new ClienteCadastroNovoEnderecoBuilder(fragment);
    }

    /**
     * State is null on a first launch, and then nothing is restored; if a bundle lacks a key,
     * getBoolean gives false, getInt gives 0 and getString/getSerializable give null.
     */
    private void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        progressDialogWithMessage = state.getBoolean("progressShowing");
        progressDialogShown = state.getBoolean("progrableShowing");
        pendingMessage = state.getString("messageProgress");
        cidade = (Cidade) state.getSerializable("cidadeSelecionada");
        endereco = (ClienteEndereco) state.getSerializable("mClienteEndereco");
        position = state.getInt("positionToEdit");
    }

    /**
     * Returns at once, and the parent body runs later on a background thread, so a caller cannot
     * expect loaded data right after this call.
     */
    @Override
    void loadCidadeFromDb() {
        // The parent body runs through BackgroundExecutor.execute, and any throwable is handed to the default
        // uncaught handler instead of being swallowed.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClienteCadastroNovoEnderecoActvity_.super.loadCidadeFromDb();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setLoading(final boolean loading) {
        // The parent call is posted through UiThreadExecutor.runTask with zero delay, so it runs later, not
        // inline, even when called from that same thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean state, final boolean isCancelavel) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.setLoadingState(state, isCancelavel);
            }
        }, 0L);
    }

    /**
     * Same background hand-off as loadCidadeFromDb: the parent work runs off the calling thread,
     * and any throwable goes to the default uncaught handler.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClienteCadastroNovoEnderecoActvity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The check runs on a background thread; its outcome reaches the screen through
     * showHoursResult, which is posted back to the UI thread.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClienteCadastroNovoEnderecoActvity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted through UiThreadExecutor with zero delay, so the parent body runs on the UI thread
     * after the current call returns.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    /**
     * The result is captured as final so the posted Runnable can pass the same object to the
     * parent on the UI thread.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.showHoursResult(result);
            }
        }, 0L);
    }

    /**
     * replaceNotifier installs this instance's helper so the registerOnViewChangedListener call in
     * initialize attaches here; restoring the previous notifier afterwards keeps later
     * registrations elsewhere off this helper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        // setContentView comes after super.onCreate; its override triggers onViewChanged, which binds the
        // views.
        setContentView(R.layout.activity_cliente_cadastro_enderecos_novo);
    }

    /**
     * The parent state is saved first, then these fields under the same keys that restoreState
     * reads; a renamed key on one side would silently restore default values.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putSerializable("cidadeSelecionada", cidade);
        savedInstanceState.putSerializable("mClienteEndereco", endereco);
        savedInstanceState.putInt("positionToEdit", position);
    }

    /**
     * Posted to the UI thread, so it can be called from background work such as loadCidadeFromDb
     * without touching views off the UI thread.
     */
    @Override
    void refreshCidadeButton() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.refreshCidadeButton();
            }
        }, 0L);
    }

    /**
     * The cep is captured as final and the parent lookup runs on a background thread; the address
     * it finds is applied through applyEnderecoFromCep, which moves back to the UI thread.
     */
    @Override
    void fetchEnderecoByCep(final String cep) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClienteCadastroNovoEnderecoActvity_.super.fetchEnderecoByCep(cep);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The layout is inflated before listeners are notified, so onViewChanged can find every view
     * in it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    /**
     * Extras are read again from the new intent, so endereco and position follow it; saved state
     * is not reapplied here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Posted to the UI thread so the form fields are filled there, even when the call comes from
     * the background CEP lookup.
     */
    @Override
    void applyEnderecoFromCep(final ClienteEndereco endereco) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.applyEnderecoFromCep(endereco);
            }
        }, 0L);
    }

    /**
     * Views are looked up by id in the current content view, and a missing id leaves the field
     * null; the null checks stop a click listener from being set on an absent button.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        cepEditText = (IonMaterialEditText) viewFinder.internalFindViewById(R.id.editTextCEP);
        logradouroEditText = (IonMaterialEditText) viewFinder.internalFindViewById(R.id.editTextEndereco);
        numeroEditText = (IonMaterialEditText) viewFinder.internalFindViewById(R.id.editTextNumero);
        complementoEditText = (IonMaterialEditText) viewFinder.internalFindViewById(R.id.editTextComplemento);
        bairroEditText = (IonMaterialEditText) viewFinder.internalFindViewById(R.id.editTextBairro);
        cidadeEditText = (IonMaterialEditText) viewFinder.internalFindViewById(R.id.editTextCidade);
        containerCidadeSelecionada = viewFinder.internalFindViewById(R.id.contentCidadesBanco);
        containerCidadeDigitada = viewFinder.internalFindViewById(R.id.contentCidadesInput);
        containerCidadeTexto = viewFinder.internalFindViewById(R.id.contentEstado);
        telefoneEditText = (IonMaterialEditText) viewFinder.internalFindViewById(R.id.editTextTelefone);
        celularEditText = (IonMaterialEditText) viewFinder.internalFindViewById(R.id.editTextCelular);
        faxEditText = (IonMaterialEditText) viewFinder.internalFindViewById(R.id.editTextFax);
        pontoReferenciaEditText = (IonMaterialEditText) viewFinder.internalFindViewById(R.id.editTextPontoreferencia);
        comercialCheckBox = (CheckBox) viewFinder.internalFindViewById(R.id.checkComercial);
        cobrancaCheckBox = (CheckBox) viewFinder.internalFindViewById(R.id.checkCobranca);
        entregaCheckBox = (CheckBox) viewFinder.internalFindViewById(R.id.checkEntrega);
        estadoSpinner = (IonSpinner) viewFinder.internalFindViewById(R.id.spinnerEstado);
        cidadeButton = (IonButton) viewFinder.internalFindViewById(R.id.buttonSelecionarCidade);
        View view_imageButtonSearchCEP = viewFinder.internalFindViewById(R.id.imageButtonSearchCEP);

        if (cidadeButton != null) {
            cidadeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClienteCadastroNovoEnderecoActvity_.this.openCidadeSelection();
                }
            });
        }
        if (view_imageButtonSearchCEP != null) {
            view_imageButtonSearchCEP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClienteCadastroNovoEnderecoActvity_.this.searchCep();
                }
            });
        }
    }

    /**
     * Delegates to findViewById; the result type is inferred from the caller's cast.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    /**
     * Builds the launch intent; its extra names must match the keys injectExtras reads.
     */
    public static class ClienteCadastroNovoEnderecoBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<ClienteCadastroNovoEnderecoBuilder> {
        private android.app.Fragment appFragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * The fragment's activity is the context for the intent, and the fragment is kept so
         * startForResult sends the result to it.
         */
        public ClienteCadastroNovoEnderecoBuilder(Fragment fragment) {
            super(fragment.getActivity(), ClienteCadastroNovoEnderecoActvity_.class);
            supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (appFragment != null) {
                appFragment.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (context instanceof Activity){
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stored under mClienteEndereco; ClienteEndereco must be Serializable because injectExtras
         * reads it with getSerializable.
         */
        public ClienteCadastroNovoEnderecoBuilder withClienteEndereco(ClienteEndereco value) {
            super.extra("mClienteEndereco", value);
            return (ClienteCadastroNovoEnderecoBuilder) this;
        }

        /**
         * Stored under positionToEdit and read back with getInt, so a launch without it leaves
         * position unchanged.
         */
        public ClienteCadastroNovoEnderecoBuilder withPositionToEdit(int value) {
            super.extra("positionToEdit", value);
            return (ClienteCadastroNovoEnderecoBuilder) this;
        }
    }
}
