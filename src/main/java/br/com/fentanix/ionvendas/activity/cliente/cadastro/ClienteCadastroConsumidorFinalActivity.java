/*
 * Hosts a search fragment and a registration fragment for ClienteConsumidorFinal in
 * R.id.viewContent. It toggles two FloatingActionButtons so that only the button leading away from
 * the shown fragment is visible. showInitialFragment picks the starting fragment from the current
 * pedido's ClienteConsumidorFinal origin. onResume registers the alert controller and registers
 * this activity with the navigator; onPause and onDestroy undo that, and onSaveInstanceState and
 * onCreate carry their state across recreation. Main-thread EventBus handlers turn loading off and
 * then either switch fragment or pass the error cause to handleError2.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.service.ConfigServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.alert.pedidoitem.BaseAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoClienteConsumidorFinalAlertManager;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryMessageError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryPlainError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryTaggedError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryWrappedError;
import br.com.fentanix.ionvendas.pedido.PedidoClienteConsumidorFinalManager;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.cliente.cadastro.ClienteConsumidorFinalCadastroFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.ClienteConsumidorFinalFragment2;
import br.com.fentanix.ionvendas.cliente.cadastro.ConsumidorFinalPesquisaFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.ConsumidorFinalSearchFragment;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class ClienteCadastroConsumidorFinalActivity
    extends BaseActivity
{

    /**
     * Tag passed to getNavigator().cancel and ConfigServiceProvider.load.
     */
    private static String consumidorFinalTag = "cliente_consumidor_final";
    /**
     * Created in onCreate through setupAlertController. onPause, onDestroy and onSaveInstanceState
     * dereference it, so they depend on onCreate having run.
     */
    private PedidoClienteConsumidorFinalAlertManager alertController;
    /**
     * Built lazily by showCadastroFragment and reused afterwards, so repeated switches add the
     * same instance.
     */
    private ClienteConsumidorFinalFragment2 cadastroFragment;
    /**
     * Package-private so the view-binding subclass can assign it. It stays null until that binding
     * runs.
     */
    FloatingActionButton newClientButton;
    /**
     * Built lazily by showPesquisaFragment and reused afterwards.
     */
    private ConsumidorFinalSearchFragment pesquisaFragment;
    FloatingActionButton searchClientButton;

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Clientes;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Clientes;
    }

    /**
     * Hides both buttons. Neither reappears until one of the show methods sets its visibility
     * again.
     */
    void onNewClientClicked() {
        this.newClientButton.setVisibility(View.GONE);
        this.searchClientButton.setVisibility(View.GONE);
        removeCadastroFragment();
    }

    void onSearchClientClicked() {
        this.newClientButton.setVisibility(View.GONE);
        this.searchClientButton.setVisibility(View.GONE);
        removePesquisaFragment();
    }

    /**
     * A failure from the navigator is not thrown to the caller. It goes to handleError2, which
     * dismisses progress and reports it.
     */
    void removePesquisaFragment() {
        try {
            getNavigator().cancel(consumidorFinalTag);
        } catch (Exception e) {
            handleError2(e);
        }
    }

    /**
     * Shows only the search button while the registration fragment is on screen. The fragment is
     * built once per activity instance.
     */
    void showCadastroFragment() {
        this.newClientButton.setVisibility(View.GONE);
        this.searchClientButton.setVisibility(View.VISIBLE);
        if (this.cadastroFragment == null) {
            this.cadastroFragment = ClienteConsumidorFinalCadastroFragment.builder().build();
        }
        addFragmentIfAbsent(R.id.viewContent, this.cadastroFragment, "cliente_consumidorfinal_cadastro");
    }

    void removeCadastroFragment() {
        try {
            ConfigServiceProvider.getInstance().load(consumidorFinalTag);
        } catch (Exception e) {
            handleError2(e);
        }
    }

    /**
     * Mirror of showCadastroFragment: shows only the new-client button while the search fragment
     * is on screen.
     */
    void showPesquisaFragment() {
        this.newClientButton.setVisibility(View.VISIBLE);
        this.searchClientButton.setVisibility(View.GONE);
        if (this.pesquisaFragment == null) {
            this.pesquisaFragment = ConsumidorFinalPesquisaFragment.builder().build();
        }
        addFragmentIfAbsent(R.id.viewContent, this.pesquisaFragment, "cliente_consumidorfinal_pesquisa");
    }

    /**
     * Returns the ConfigServiceProvider singleton typed as PedidoClienteConsumidorFinalManager.
     * getInstance is called again on every access.
     */
    public PedidoClienteConsumidorFinalManager getNavigator() {
        return ConfigServiceProvider.getInstance();
    }

    public PedidoManagerBase getClientStore() {
        return PrintServiceProvider.getInstance();
    }

    /**
     * A cancelled alert shows a toast instead of the error dialog.
     */
    void handleError2(Exception error) {
        // Progress is dismissed first in both branches, so neither the toast nor the dialog
        // appears over a progress indicator.
        dismissProgressDialog();
        if ((error instanceof IonAlertsAbortedException) || (error instanceof IonAlertsAbortedRuntimeException)) {
            Toast.makeText(this, R.string.operacao_cancelada_title, Toast.LENGTH_SHORT).show();
        } else {
            ErrorDialog.showException(this, error);
        }
    }

    /**
     * Example: with no pedido, or a pedido without a ClienteConsumidorFinal, the search path runs.
     * With origem CADASTRO, only removeCadastroFragment runs. Any other origem takes the same
     * search path as the empty case. getPedido() is called up to three times, once per check.
     */
    void showInitialFragment() {
        if (getClientStore().getPedido() == null || getClientStore().getPedido().getClienteConsumidorFinal() == null) {
            removePesquisaFragment();
            showPesquisaFragment();
            return;
        }
        switch (getClientStore().getPedido().getClienteConsumidorFinal().getOrigem()) {
            case CADASTRO:
                removeCadastroFragment();
                return;
            default:
                removePesquisaFragment();
                showPesquisaFragment();
                return;
        }
    }

    void setupAlertController() {
        // The manager starts disabled. Its listener calls removePesquisaFragment only when an
        // alert ends confirmed or canceled; if both flags are false, nothing happens.
        this.alertController = new PedidoClienteConsumidorFinalAlertManager(this, getSupportFragmentManager(), null);
        this.alertController.setEnabled(false);
        this.alertController.setOnAlertProcessedListener(new BaseAlertManager.OnAlertProcessedListener() {
            @Override
            public void onAlertProcessed(boolean confirmed, boolean canceled) {
                if (confirmed || canceled) {
                    ClienteCadastroConsumidorFinalActivity.this.removePesquisaFragment();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The toast and removePesquisaFragment run before super.onBackPressed, which normally
        // finishes the activity.
        Toast.makeText(this, R.string.operacao_cancelada_title, Toast.LENGTH_SHORT).show();
        removePesquisaFragment();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Navigator state is restored only on recreation. setupAlertController runs afterwards in
        // both cases, so alertController exists before any lifecycle callback uses it.
        if (savedInstanceState != null) {
            getNavigator().restoreState(savedInstanceState);
        }
        setupAlertController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, then this activity is unregistered from the navigator.
        this.alertController.onDestroy();
        getNavigator().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecondaryTaggedError event) {
        setLoading(false);
        showPesquisaFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.alertController.onPause();
        getNavigator().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.alertController.register();
        getNavigator().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.alertController.onSaveInstanceState(outState);
        getNavigator().saveState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecondaryCheckedError event) {
        setLoading(false);
        handleError2(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecondaryMessageError event) {
        setLoading(false);
        showCadastroFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecondaryPlainError event) {
        setLoading(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecondaryWrappedError event) {
        setLoading(false);
        handleError2(event.getCause());
    }

    @Override
    public String getScreenName() {
        return "ClienteCadastroConsumidorFinalActivity";
    }
}
