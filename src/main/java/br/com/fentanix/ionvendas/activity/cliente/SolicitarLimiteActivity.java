/*
 * Lets the user put together a credit-limit adjustment request for one client and queue it for
 * sending. onCreate binds the pager views, and onPostCreate shows loading, gets a
 * PaymentViewModel, loads the client named by the "codcli" extra on a worker thread and sets up
 * the tabbed pager. Choosing the send action shows progress and validates the view model's state.
 * If that passes, a worker thread builds a LimcredRequest from the client, the session seller and
 * the view model, saves it to preferences, posts an EventBus event and hands it to
 * RestSchedulerManager. onRequestFinished then either closes the screen or shows the error.
 */
package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.attachments.SaleAdjustmentAttachmentsFragment;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.viewmodel.PaymentViewModel;
import br.com.fentanix.ionvendas.adapter.cliente.AjusteComercialPagerAdapter;
import br.com.fentanix.ionvendas.webapi.models.clients.LimcredRequest;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import app.query.FilterSet;

import java.util.Date;

/**
 * Tela para solicitar limite de crédito.
 */

@SuppressLint("Registered")
public class SolicitarLimiteActivity extends BaseActivity {

    /**
     * ViewModelProvider keeps this object across configuration changes, which is why loadClient
     * skips the reload when a client is already present.
     */
    private PaymentViewModel viewModel;

    private PagerSlidingTabStrip pagerTitleStrip;
    private ViewPagerIon viewPager;
    private AjusteComercialPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente_solicitar_limite);
        bindViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_cliente_solicitar_limite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Progress is shown before validation. validateRequest dismisses it on each failure, and
        // on the send path onRequestFinished dismisses it. The event counts as handled either way.
        if (id == R.id.action_enviar){
            showLoadingRes(R.string.enviando_solicitacao);
            if(validateRequest()){
                sendRequest();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading stays visible until loadClient clears it, on success or failure.
        setLoading(true);
        initViewModel();
        setupViewPager();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        // A missing extra gives 0, which is still used as the client-code filter.
        int codCli = getIntent().getIntExtra("codcli", 0);
        loadClient(codCli);
    }

    private void bindViews(){
        pagerTitleStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_title_strip_client_cadastro);
        viewPager = (ViewPagerIon) findViewById(R.id.view_pager_client_cadastro);
    }

    private void loadClient(final int codcli){
        if(viewModel.getClient() != null){
            setLoading(false);
            return;
        }
        // Runs on a plain thread for each call. The try-with-resources closes ClienteBLL. On
        // failure the view model keeps no client, but loading is still cleared on the main thread.
        new Thread(() -> {
            try (ClienteBLL clienteBll = new ClienteBLL()) {
                FilterSet params = new FilterSet();
                params.addFilter(ClienteFilter.CODCLI(codcli));
                Cliente cliente = clienteBll.carregarCliente(params, 165897);
                viewModel.setClient(cliente);
                runOnUiThread(() -> setLoading(false));
            } catch (Exception e) {
                runOnUiThread(() -> setLoading(false));
                ErrorLogger.logException(e);
            }
        }).start();
    }

    private void setupViewPager(){
        setTitle(R.string.solicitar_ajuste_comercial);
        if(getSupportActionBar() != null){
            getSupportActionBar().setElevation(0);
        }
        adapter = new AjusteComercialPagerAdapter(this, getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setKeepAllPages(true);
        pagerTitleStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(this), Typeface.NORMAL);
        pagerTitleStrip.setViewPager(viewPager);
    }

    private boolean validateRequest() {
        if (!viewModel.hasDiscount()) {
            // Pages are logical indices mapped by the adapter's indexOfPage; 1 is the
            // adjustment page, 2 the attachments page.
            goToPage(1);
            dismissProgressDialog();
            showMessage("Realize alguma alteração na solicitação de ajuste para enviar.");
            return false;
        }
        // The attachment check applies only when the pager has an attachments page.
        if (getPhotoFragment() != null) {
            if(!viewModel.hasInstallments()){
                goToPage(2);
                dismissProgressDialog();
                showMessage("Um ou mais documentos obrigatórios não foram anexados.");
                return false;
            }
        }
        return true;
    }

    void goToPage(int position) {
        viewPager.setCurrentItem(adapter.indexOfPage(position));
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void sendRequest() {
        new Thread(() -> {
            try{
                LimcredRequest request = buildLimitRequest();
                // Saved under a key built from the client code, so client 42 is stored as
                // "request_lim_cred_42".
                PreferenceUtils.putObject(this, "ION_Vendas",
                        "request_lim_cred_" + request.getCodCliente(), request);
                // The event is posted only after the request has been saved.
                org.greenrobot.eventbus.EventBus.getDefault().post(new LimcredRequest.StatusUpdatedEvent());
                // Agenda o envio
                RestSchedulerManager.getInstance()
                        .saveJson("CLIENTE_LIMIT_CRED_REQUEST", request);
                // onRequestFinished shows dialogs and toasts, so it is called back on the main
                // thread.
                runOnUiThread(() -> {
                    onRequestFinished(null);
                });
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
                runOnUiThread(() -> {
                    onRequestFinished(ex);
                });
            }
        }).start();
    }

    /**
     * A null ex means success: show a toast and close the screen. Otherwise an error dialog
     * appears and the screen stays open, so the user can send again.
     */
    void onRequestFinished(Exception ex) {
        dismissProgressDialog();
        if(ex != null){
            ErrorDialog.showException(this, ex);
        } else {
            Toast.makeText(this,
                    getString(R.string.solicitacao_ajuste_comercial_enviada),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private LimcredRequest buildLimitRequest() {
        Cliente cliente = viewModel.getClient();

        LimcredRequest request = new LimcredRequest();
        request.setCodCliente(cliente.getCodcli());
        request.setRazaoSocial(cliente.getRazaoSocial());
        request.setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());
        // The suggested limit is the client's current limit plus the view model's amount, for
        // example 5000 + 1500 = 6500. A negative amount lowers it.
        request.setLimiteSugerido(cliente.getCreddisp().getVllimiteCliente() + viewModel.getAmount());

        request.setAttachments(viewModel.getAttachments());

        // Billing and payment plan are optional and are left unset on the request when absent.
        if (viewModel.getBilling() != null) {
            request.setCodCob(viewModel.getBilling().getCodcob());
        }

        if (viewModel.getPaymentPlan() != null) {
            request.setCodPlpag(viewModel.getPaymentPlan().getCodplpag());
        }

        request.setObs(viewModel.getObservation());
        // The timestamp is taken when the request is built, on the worker thread.
        request.setDate(new Date(System.currentTimeMillis()));
        request.setStatus("PE");

        return request;
    }

    public SaleAdjustmentAttachmentsFragment getPhotoFragment() {
        // Page 2 (attachments) is mapped to its position through indexOfPage, as goToPage does;
        // without attachment items the pager leaves it out.
        int position = adapter.indexOfPage(2);
        // Returns null when the attachments page is absent, and validateRequest then skips the
        // attachment check.
        return position == -1 ? null : (SaleAdjustmentAttachmentsFragment) adapter.instantiateItem(viewPager,
                position);
    }

    public boolean hasLimiteAjuste() {
        // Any non-zero amount counts, negative values included.
        return viewModel.getAmount() != 0;
    }

    public boolean hasCobranca() {
        return viewModel.getBilling() != null;
    }

    public boolean hasPlanoPagamento() {
        return viewModel.getPaymentPlan() != null;
    }

    @Override
    public String getScreenName() {
        return "SolicitarLimiteActivity";
    }
}
