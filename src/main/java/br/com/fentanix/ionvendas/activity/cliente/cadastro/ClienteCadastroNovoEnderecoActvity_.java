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

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that fills the parent's extras, saved state and views, and routes selected methods to
 * background or UI execution before calling the parent's version.
 */
@SuppressLint("Registered")
public final class ClienteCadastroNovoEnderecoActvity_ extends ClienteCadastroNovoEnderecoActvity implements a, b_2 {
    private final p.a.a.d.c_2 injectionHelper = new p.a.a.d.c_2();

    public ClienteCadastroNovoEnderecoActvity_() {
        new HashMap<Class<?>, Object>();
    }

    /**
     * Order matters: extras are read before saved state, so a restored endereco and position
     * replace the ones from the launching intent.
     */
    private void initialize(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        injectExtras();
        restoreState(savedInstanceState);
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Keys missing from the intent leave the field at whatever the parent set, so endereco
            // can stay null and position keeps its default.
            if (extras_.containsKey("mClienteEndereco") == true) {
                endereco = (ClienteEndereco) extras_.getSerializable("mClienteEndereco");
            }

            if (extras_.containsKey("positionToEdit") == true) {
                position = extras_.getInt("positionToEdit");
            }
        }
    }

    public static ClienteCadastroNovoEnderecoBuilder builderForFragment(Fragment fragment) {
        return new ClienteCadastroNovoEnderecoBuilder(fragment);
    }

    private void restoreState(Bundle state) {
        // A fresh launch has no saved state; only a recreation restores fields.
        if (state == null) {
            return;
        }
        progressDialogWithMessage = state.getBoolean("progressShowing");
        progressDialogShown = state.getBoolean("progrableShowing");
        pendingMessage = state.getString("messageProgress");
        cidade = (Cidade) state.getSerializable("cidadeSelecionada");
        // This key is shared with the extra, which is how the edited address survives recreation
        // even if the intent carried a different one.
        endereco = (ClienteEndereco) state.getSerializable("mClienteEndereco");
        position = state.getInt("positionToEdit");
    }

    @Override
    void loadCidadeFromDb() {
        // The parent body runs through p.a.a.a.e, and any throwable is handed to the default
        // uncaught handler instead of being swallowed.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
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
        // The parent call is posted through p.a.a.b_2.d with zero delay, so it runs later, not
        // inline, even when called from that same thread.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean state, final boolean isCancelavel) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.setLoadingState(state, isCancelavel);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    ClienteCadastroNovoEnderecoActvity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    ClienteCadastroNovoEnderecoActvity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void handleBusinessHoursResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.handleBusinessHoursResult(result);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is installed only around initialize and super.onCreate, and the previous one
        // is put back afterwards, so nested injection is not disturbed.
        p.a.a.d.c_2 previousInjector = p.a.a.d.c_2.c(injectionHelper);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousInjector);
        // setContentView comes after super.onCreate; its override triggers u1, which binds the
        // views.
        setContentView(R.layout.activity_cliente_cadastro_enderecos_novo);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keys here must match restoreState exactly, "progrableShowing" included, or the value
        // comes back as its default.
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putSerializable("cidadeSelecionada", cidade);
        savedInstanceState.putSerializable("mClienteEndereco", endereco);
        savedInstanceState.putInt("positionToEdit", position);
    }

    @Override
    void refreshCidadeButton() {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.refreshCidadeButton();
            }
        }, 0L);
    }

    @Override
    void fetchEnderecoByCep(final String cep) {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    ClienteCadastroNovoEnderecoActvity_.super.fetchEnderecoByCep(cep);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the helper, so views are bound whatever form of
        // layout is set.
        injectionHelper.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent re-reads the extras and overwrites endereco and position.
        injectExtras();
    }

    @Override
    void applyEnderecoFromCep(final ClienteEndereco endereco) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                ClienteCadastroNovoEnderecoActvity_.super.applyEnderecoFromCep(endereco);
            }
        }, 0L);
    }

    /**
     * A view missing from the layout stays null; listeners are attached only to views that were
     * found.
     */
    @Override
    public void u1(a viewFinder) {
        cepEditText = (IonMaterialEditText) viewFinder.v(R.id.editTextCEP);
        logradouroEditText = (IonMaterialEditText) viewFinder.v(R.id.editTextEndereco);
        numeroEditText = (IonMaterialEditText) viewFinder.v(R.id.editTextNumero);
        complementoEditText = (IonMaterialEditText) viewFinder.v(R.id.editTextComplemento);
        bairroEditText = (IonMaterialEditText) viewFinder.v(R.id.editTextBairro);
        cidadeEditText = (IonMaterialEditText) viewFinder.v(R.id.editTextCidade);
        containerCidadeSelecionada = viewFinder.v(R.id.contentCidadesBanco);
        containerCidadeDigitada = viewFinder.v(R.id.contentCidadesInput);
        containerCidadeTexto = viewFinder.v(R.id.contentEstado);
        telefoneEditText = (IonMaterialEditText) viewFinder.v(R.id.editTextTelefone);
        celularEditText = (IonMaterialEditText) viewFinder.v(R.id.editTextCelular);
        faxEditText = (IonMaterialEditText) viewFinder.v(R.id.editTextFax);
        pontoReferenciaEditText = (IonMaterialEditText) viewFinder.v(R.id.editTextPontoreferencia);
        comercialCheckBox = (CheckBox) viewFinder.v(R.id.checkComercial);
        cobrancaCheckBox = (CheckBox) viewFinder.v(R.id.checkCobranca);
        entregaCheckBox = (CheckBox) viewFinder.v(R.id.checkEntrega);
        estadoSpinner = (IonSpinner) viewFinder.v(R.id.spinnerEstado);
        cidadeButton = (IonButton) viewFinder.v(R.id.buttonSelecionarCidade);
        View view_imageButtonSearchCEP = viewFinder.v(R.id.imageButtonSearchCEP);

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

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a(this);
    }

    /**
     * Builds the launch intent, keyed the same as injectExtras reads it.
     */
    public static class ClienteCadastroNovoEnderecoBuilder extends p.a.a.c.a<ClienteCadastroNovoEnderecoBuilder> {
        private android.app.Fragment appFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ClienteCadastroNovoEnderecoBuilder(Fragment fragment) {
            // Only the support fragment is ever set here, so k always starts through it and the
            // other branches are not reached from this constructor.
            super(fragment.Q1(), ClienteCadastroNovoEnderecoActvity_.class);
            supportFragment = fragment;
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            // Launching through the fragment sends the result to that fragment rather than to its
            // host activity.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else
            if (appFragment != null) {
                appFragment.startActivityForResult(b, requestCode, c);
            } else
            if (a instanceof Activity){
                ActivityCompat.startActivityForResult((Activity) a, b, requestCode, c);
            } else {
                a.startActivity(b, c);
            }
            return new p.a.a.c.e_2(a);
        }

        public ClienteCadastroNovoEnderecoBuilder withClienteEndereco(ClienteEndereco value) {
            super.e("mClienteEndereco", value);
            return (ClienteCadastroNovoEnderecoBuilder) this;
        }

        public ClienteCadastroNovoEnderecoBuilder withPositionToEdit(int value) {
            super.a("positionToEdit", value);
            return (ClienteCadastroNovoEnderecoBuilder) this;
        }
    }
}
