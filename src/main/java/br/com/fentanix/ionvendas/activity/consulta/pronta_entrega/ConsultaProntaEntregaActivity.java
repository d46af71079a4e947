/*
 * Screen that shows ready-delivery data across tabbed pages, with a branch picker on top. Choosing
 * a branch, or coming back from the partial-return screen with RESULT_OK, posts a
 * FilialSelectedEvent on the default EventBus for any subscriber. The menu offers a total
 * settlement, a partial return and a conference print, and a UiConfig value decides which options
 * are visible. A total settlement first asks for confirmation. executeAcerto then refuses to run
 * while a manifest is open; otherwise it sends each return through a Retrofit client built with
 * the current token and company. Every outcome is reported through onAcertoFinished with the
 * branch selected in the spinner.
 */
package br.com.fentanix.ionvendas.activity.consulta.pronta_entrega;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.prontaentrega.ProntaEntregaPagerAdapter;
import br.com.fentanix.ionvendas.adapter.spinner.FilialAdapter;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.bll.FilialBll;
import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import app.query.FilterSet;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class ConsultaProntaEntregaActivity extends ConsultaProntaEntregaBaseActivity {
    Toolbar toolbar;
    PagerSlidingTabStrip tabStrip;
    ViewPagerIon viewPager;
    Spinner filialSpinner;
    Filial filialSelecionada;
    private SpinnerWrapper<Filial> filialAdapter;
    private ActivityResultLauncher<Intent> resultLauncher;
    // Acerto setting: "Y" offers only the total option, "P" only the partial one, "T" both.
    boolean exibirOpcaoTotal = UiConfig.getInstance().getValue(UiConfig.IONV_PRONTA_ENTREGA_EXIBIR_OPCAO_ACERTO).equals("Y");
    boolean exibirOpcaoParcial = UiConfig.getInstance().getValue(UiConfig.IONV_PRONTA_ENTREGA_EXIBIR_OPCAO_ACERTO).equals("P");
    boolean exibirOpcaoTroca = UiConfig.getInstance().getValue(UiConfig.IONV_PRONTA_ENTREGA_EXIBIR_OPCAO_ACERTO).equals("T");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before the activity starts, as the Activity Result API
        // requires. The callback re-posts the spinner's current branch after a successful partial
        // return so that subscribers reload.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && filialAdapter != null) {
                        postFilialSelected(filialAdapter.getSelectedItem());
                    }
                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_pronta_entrega, menu);

        MenuItem devolucaoOpcoes = menu.findItem(R.id.action_devolucao_opcoes);
        // Examples: "Y" shows the submenu and total; "P" shows the submenu and parcial; "T" shows
        // all three. Any other value hides all three, leaving only imprimir visible.
        devolucaoOpcoes.setVisible((exibirOpcaoParcial || exibirOpcaoTotal || exibirOpcaoTroca));

        MenuItem total = menu.findItem(R.id.action_total);
        total.setVisible((exibirOpcaoTotal || exibirOpcaoTroca));

        MenuItem parcial = menu.findItem(R.id.action_parcial);
        parcial.setVisible((exibirOpcaoParcial || exibirOpcaoTroca));

        MenuItem imprimir = menu.findItem(R.id.action_imprimir);
        imprimir.setVisible(true);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The launcher is unregistered before super.onDestroy so that its callback is not left
        // attached to the destroyed activity.
        resultLauncher.unregister();
        super.onDestroy();
    }

    private void openDevolucaoParcial() {
        // Passes filialSelecionada as the branch. This is whatever the spinner last reported,
        // including the "Todas" entry, whose code is null.
        resultLauncher.launch(ConsultaProntaEntregaDevolucaoParcialActivity_.intent(this).withFilial(filialSelecionada).get());
    }

    /**
     * The loading indicator is shown before executeAcerto. onAcertoFinished dismisses it on both
     * the success path and the failure path.
     */
    private void confirmAcerto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Realizar o acerto agora?");
        builder.setMessage("Os itens não vendidos por você serão submetidos a uma devolução total, e terão o estoque atualizado.");
        builder.setPositiveButton("Acertar", (dialog, which) -> {
            showLoading();
            executeAcerto();
        });
        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    /**
     * Each handled item returns true to consume the click. Any other item, such as the up arrow,
     * goes to the parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_total) {
            confirmAcerto();
            return true;
        }

        if (item.getItemId() == R.id.action_parcial) {
            openDevolucaoParcial();
            return true;
        }

        if (item.getItemId() == R.id.action_imprimir) {
            printConferencia();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs toolbar, viewPager, tabStrip and filialSpinner already bound, so it may only run after
     * the views are looked up.
     */
    void setupViews() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        setToolbarElevation(0.0F);
        loadFiliais();
        ProntaEntregaPagerAdapter pagerAdapter = new ProntaEntregaPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setKeepAllPages(true);
        tabStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(this), Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
    }

    void printConferencia() {
        // try-with-resources closes the service even when building the text fails. Only the
        // printing call is posted to the UI thread, so errors it throws later are not caught here.
        try (ProntaEntregaService prontaEntregaService = new ProntaEntregaService()) {
            String conferencia = prontaEntregaService.buildConferenciaPrint(filialSelecionada);
            runOnUiThread(() -> OrderUtils.printText(this, conferencia, null));
        } catch (Exception e) {
            // Exceptions from building the text or from closing the service end here, with the
            // exception message added to the dialog text.
            ErrorDialog.showMessage(this, "Algo deu errado ao tentar imprimir a conferência. \n\nErro: " + e.getMessage());
        }
    }

    void loadFiliais() {
        List<Filial> filiais = new ArrayList<>();

        FilialBll filialBll = new FilialBll();

        try {
            // When the lookup throws, the error is only logged and filiais stays the empty list.
            // The screen then offers only the "Todas" entry.
            filiais = filialBll.listFiliais(null, new FilterSet(), false, -1);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            filialBll.dispose();
        }

        // Entry with a null branch code, always inserted at index 0, so the spinner is never empty
        // and "Todas" is its first choice.
        Filial filial = new Filial();
        filial.setCodFilial(null);
        filial.setRazaosocial("Todas");
        filiais.add(0, filial);

        setFiliais(filiais);
    }

    void setFiliais(List<Filial> filiais) {
        // A new wrapper and listener replace any earlier ones each time the list is set.
        filialAdapter = new SpinnerWrapper<>(filialSpinner);

        filialAdapter.setListener(new SpinnerWrapper.ItemSelectionListener<Filial>() {
            @Override
            public void onItemSelected(int position, Filial item) {
                filialSelecionada = item;
                postFilialSelected(filialSelecionada);
            }
        });

        FilialAdapter adapter = new FilialAdapter(this, filiais, true);
        filialAdapter.setAdapter(adapter);
        // Reselects a branch that was already chosen, for example one restored from saved state
        // after a recreate.
        if (filialSelecionada != null) {
            filialAdapter.selectItem(filialSelecionada);
        }
    }

    void postFilialSelected(Filial filial) {
        // Subscribers receive the branch that was chosen, which is the "Todas" entry when its code
        // is null.
        EventBus.getDefault().post(new FilialSelectedEvent(filial));
    }

    void executeAcerto() {
        ProntaEntregaService service = new ProntaEntregaService();
        try {
            // An open manifest blocks the settlement. The thrown message goes through the same
            // catch as any other failure, so the user sees it in the error dialog.
            if (service.isManifestoAberto()){
                throw new Exception(IonApplication.getInstance().getString(R.string.pronta_entrega_possui_pedido_nao_enviado));
            }

            service.processReturn((manifesto, model) -> {
                // A client is built for each return model that processReturn hands over, using the
                // token and company current at that moment.
                RetrofitClient.ApiClientBuilder apiClientBuilder = new RetrofitClient.ApiClientBuilder();
                apiClientBuilder.token(TokenManager.getInstance().loadCurrentToken());
                apiClientBuilder.company(TokenManager.getInstance().getCurrentCompany());

                br.com.fentanix.ionvendas.api.prontaentrega.ProntaEntregaService apiService =
                        apiClientBuilder.build().create(br.com.fentanix.ionvendas.api.prontaentrega.ProntaEntregaService.class);
                RetrofitClient.execute(apiService.returnInvoice(model), 0);
            });

            // Reports the spinner's current selection rather than filialSelecionada. An exception
            // that escapes processReturn skips this call and reaches the catch instead.
            onAcertoFinished(null, filialAdapter.getSelectedItem());
        } catch (Exception e) {
            onAcertoFinished(e, filialAdapter.getSelectedItem());
        } finally {
            service.dispose();
        }
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Consultas;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_Consultas;
    }

    /**
     * Inner non-static class, so each event holds a reference to the activity that posted it.
     */
    public class FilialSelectedEvent {
        public final Filial filial;

        public FilialSelectedEvent(Filial filial) {
            this.filial = filial;
        }
    }

    @Override
    public String getScreenName() {
        // Fixed literal, so the name does not change with the runtime subclass
        // ConsultaProntaEntregaActivity_.
        return "ConsultaProntaEntregaActivity";
    }
}
