/*
 * Developer screen where the user picks an analysis type, a client, a branch and, depending on the
 * type, a product with packaging, a campaign or a gift. It then runs the ConsistencyAnalyzer
 * singleton and lists the alert messages it returns. onCreate hands the execution type to the
 * analyzer and registers one result launcher per selection screen. @AfterViews loadData then
 * builds the spinners, the result adapter and the default client. Starting an analysis hides the
 * parameter controls, and Back or Up shows them again. onDestroy unregisters the launchers and
 * closes the analyzer's order.
 */
package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter4.AlertaDialogAdapter;
import br.com.fentanix.ionvendas.adapter.spinner.FilialAdapter;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.bll.AnalyzeConsistencyService2;
import br.com.fentanix.ionvendas.bll.FilialBll;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.util.ConsistencyAnalyzer;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import app.query.FilterSet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressLint("Registered")
@EActivity
public class AnalisarConsistenciaActivity extends BaseActivity {

    @ViewById(R.id.code_labelSelection)
    TextView selectionLabel;

    @ViewById(R.id.code_labelClient)
    Button clienteButton;

    @ViewById(R.id.code_spinAnalysis)
    Spinner analyzeSpinner;

    @ViewById(R.id.code_spinAnalysisSub)
    Spinner subAnalyzeSpinner;

    @ViewById(R.id.code_labelSub)
    TextView subAnalyzeLabel;

    @ViewById(R.id.code_spinFiliais)
    Spinner filialSpinner;

    @ViewById(R.id.code_btnAnalyse)
    Button selectionButton;

    @ViewById(R.id.code_filtroSelection)
    RelativeLayout filterLayout;

    @ViewById(R.id.code_labelFilial)
    TextView filialLabel;

    @ViewById(R.id.code_listResultados)
    ListView resultList;

    @ViewById(R.id.code_labelEmbalagem)
    TextView packagingLabel;

    @ViewById(R.id.code_btnUnit)
    Button packagingButton;

    @ViewById(R.id.code_btnClient)
    Button analyzeButton;

    /**
     * Read only in onCreate, where it is passed to the analyzer singleton before any launcher is
     * registered.
     */
    @Extra
    AnalyzeConsistency.TypeExecution executionType;

    @Extra
    AnalyzeConsistency.TypeAnalyze analyzeType;

    @Extra
    AnalyzeConsistency.TypeSubAnalyze subAnalyzeType;

    @Extra
    Cliente cliente;

    @Extra
    Produto produto;

    @Extra
    CampanhaDesconto campanha;

    @Extra
    Brinde brinde;

    /**
     * Not an intent extra. It is set only by the branch spinner's listener, which also loads that
     * branch's configuration into it before executeAnalysis reads its code.
     */
    Filial filial;

    private AlertaDialogAdapter resultAdapter;
    /**
     * Backs the analysis spinner. Spinner positions index into this list both in the selection
     * listener and in openSelection, so both must use the same list.
     */
    private List<AnalyzeConsistency.TypeAnalyze> analyzeTypes;

    /**
     * All five are registered in onCreate and unregistered in onDestroy. Each callback reads a
     * serializable extra under a fixed key ("cliente", "produto", "embalagem", "campanha",
     * "brinde").
     */
    private ActivityResultLauncher<Intent> clienteLauncher;
    private ActivityResultLauncher<Intent> produtoLauncher;
    private ActivityResultLauncher<Intent> embalagemLauncher;
    private ActivityResultLauncher<Intent> campanhaLauncher;
    private ActivityResultLauncher<Intent> brindeLauncher;

    /**
     * Returns the order held by the PrintServiceProvider singleton. It can be null, which is why
     * loadCliente and setupFilialSpinner check it before use.
     */
    private Pedido getPedido() {

        return PrintServiceProvider.getInstance().getPedido();

    }

    /**
     * Reverses startAnalysis. It shows the analyze button and filter layout again and empties the
     * results. setResults then hides the list, because the new list is empty, and dismisses the
     * progress dialog.
     */
    private void backToParam() {

        showLoading();

        analyzeButton.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.VISIBLE);

        setResults(new ArrayList<>());

        dismissProgressDialog();

    }

    /**
     * Starts with an empty list. Every later result set, including the empty one from backToParam,
     * goes through setResults, which replaces these items.
     */
    private void setupResultAdapter() {

        this.resultAdapter = new AlertaDialogAdapter(this, new ArrayList<>());
        resultList.setAdapter(resultAdapter);

    }

    /**
     * A client taken from the current order replaces the one passed as an extra. With no order,
     * the extra value, possibly null, is kept.
     */
    private void loadCliente() {

        if (getPedido() != null) {

            cliente = getPedido().getCliente();

        }

    }

    /**
     * Rebuilt each time the flex campaign type is chosen. The selected position maps directly into
     * subTypes, and with nothing selected subAnalyzeType keeps its previous value.
     */
    private void setupSubAnalyzeSpinner(List<AnalyzeConsistency.TypeSubAnalyze> subTypes) {

        SimpleDropDownAdapter adapter = new SimpleDropDownAdapter<>(AnalisarConsistenciaActivity.this, subTypes);
        subAnalyzeSpinner.setAdapter(adapter);
        subAnalyzeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                subAnalyzeType = subTypes.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

    }

    /**
     * With no client, the button keeps whatever text the layout gave it.
     */
    @UiThread
    void updateClienteButton() {

        if (cliente != null) {

            clienteButton.setText(cliente.toString());

        }
    }

    /**
     * loadCliente runs before loadFiliais so that cliente is already known when setupFilialSpinner
     * decides whether to preselect the order's branch. The result adapter must exist before any
     * call to setResults.
     */
    @AfterViews
    @UiThread
    void loadData() {

        setupAnalyzeSpinner();

        loadCliente();
        loadFiliais();

        setupResultAdapter();

        updateClienteButton();

    }

    /**
     * Does nothing until a client is chosen. Otherwise it hides the analyze button, and
     * onBackPressed uses that hidden state to tell that results are on screen. Then it runs the
     * analysis.
     */
    @Click(R.id.code_btnClient)
    @UiThread
    void startAnalysis() {

        if (cliente == null) {
            return;
        }

        showLoading();

        analyzeButton.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);

        executeAnalysis();

    }

    /**
     * The selected analysis type decides which selection screen opens. Only the flex campaign
     * passes the current branch as a filter. ANALYZE_PRODUCT and any type not listed fall through
     * to product selection.
     */
    @Click(R.id.code_btnAnalyse)
    void openSelection() {

        switch (analyzeTypes.get(analyzeSpinner.getSelectedItemPosition())) {
            case ANALYZE_CLIENT:
                clienteLauncher.launch(SelecaoClienteDeveloperActivity_.intentBuilder(this).get());
                break;
            case ANALYZE_CAMPAIGN_FLEX:
                campanhaLauncher.launch(SelecaoCampanhaDeveloperActivity_.intentBuilder(this).withBranchFilter(filial).get());
                break;
            case ANALYZE_CAMPAIGN:
                campanhaLauncher.launch(SelecaoCampanhaDeveloperActivity_.intentBuilder(this).get());
                break;
            case ANALYZE_BRINDE:
                brindeLauncher.launch(SelecaoBrindeDeveloperActivity_.intentBuilder(this).get());
                break;
            default:
                produtoLauncher.launch(SelecaoProdutoDeveloperActivity_.intentBuilder(this).get());
                break;
        }

    }

    @Click(R.id.code_labelClient)
    void openClienteSelection() {

        clienteLauncher.launch(SelecaoClienteDeveloperActivity_.intentBuilder(this).get());

    }

    /**
     * The selection screen receives the current produto, so a product is expected to have been
     * chosen first.
     */
    @Click(R.id.code_btnUnit)
    void openEmbalagemSelection() {

        embalagemLauncher.launch(SelecaoEmbalagemDeveloperActivity_.intentBuilder(this).produto(produto).get());

    }

    /**
     * For types whose isOpenPedido is true, default alert processing for the branch code runs
     * first. runAnalysis then gets every current selection, and any that are unset are passed as
     * null. Its list of alert maps is flattened by showResults.
     */
    @UiThread
    void executeAnalysis() {

        if (analyzeType.isOpenPedido()) {

            ConsistencyAnalyzer.getInstance().processAlertsDefault(filial.getCodFilial());

        }

        showResults(ConsistencyAnalyzer.getInstance()
                .runAnalysis(analyzeType, subAnalyzeType, cliente, filial, produto, campanha, brinde));

    }

    /**
     * Called from onDestroy so the analyzer's order is closed when the screen goes away.
     */
    void finishAnalysis() {

        ConsistencyAnalyzer.getInstance().finishPedido();

    }

    /**
     * While results are shown (analyze button GONE), Back returns to the parameters instead of
     * leaving. A second Back then closes the screen.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {

        if (analyzeButton.getVisibility() == View.GONE) {

            backToParam();

        } else {

            super.onBackPressed();

        }

    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Developer;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Developer;
    }

    /**
     * Registration happens here because registerForActivityResult must be called before the
     * activity is started. The execution type is set on the analyzer before anything else uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ConsistencyAnalyzer.getInstance().setExecutionType(executionType);

        clienteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

            if (result.getResultCode() == RESULT_OK) {

                if (result.getData() != null) {

                    this.cliente = (Cliente) result.getData().getSerializableExtra("cliente");
                    clienteButton.setText(cliente.toString());

                }

            }

        });

        // Choosing a product clears any campaign, so product and campaign never hold values at the
        // same time after a selection. The packaging button shows "code - name" when the product
        // already has a packaging name, otherwise the "selecionar" text.
        produtoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

            if (result.getResultCode() == RESULT_OK) {

                if (result.getData() != null) {

                    this.produto = (Produto) result.getData().getSerializableExtra("produto");
                    selectionButton.setText(produto.toString());

                    this.campanha = null;
                    packagingLabel.setVisibility(View.VISIBLE);
                    packagingButton.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(this.produto.getEmbalagem())) {

                        packagingButton.setText(this.produto.getCodembalagem() + " - " + this.produto.getEmbalagem());

                    } else {

                        packagingButton.setText(R.string.selecionar);

                    }

                }

            }

        });

        // Copies the chosen packaging's code and name into the current produto object. That same
        // object is later passed to runAnalysis, so the choice takes effect without storing the
        // packaging separately.
        embalagemLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

            if (result.getResultCode() == RESULT_OK) {

                if (result.getData() != null) {

                    ProdutoEmbalagem embalagem = (ProdutoEmbalagem) result.getData().getSerializableExtra("embalagem");
                    produto.setCodembalagem(embalagem.getCodembalagem());
                    produto.setEmbalagem(embalagem.getEmbalagem());
                    packagingButton.setText(produto.getCodembalagem() + " - " + produto.getEmbalagem());

                }

            }

        });

        // Mirrors the product callback: it clears produto and hides both packaging controls, since
        // packaging only applies to products.
        campanhaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

            if (result.getResultCode() == RESULT_OK) {

                if (result.getData() != null) {

                    this.campanha = (CampanhaDesconto) result.getData().getSerializableExtra("campanha");
                    selectionButton.setText(campanha.toString());

                    this.produto = null;
                    packagingLabel.setVisibility(View.GONE);
                    packagingButton.setVisibility(View.GONE);

                }

            }

        });

        // Does not clear produto or campanha. Those are cleared by the analysis-type listener when
        // ANALYZE_BRINDE is chosen.
        brindeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

            if (result.getResultCode() == RESULT_OK) {

                if (result.getData() != null) {

                    this.brinde = (Brinde) result.getData().getSerializableExtra("brinde");
                    selectionButton.setText(brinde.toString());

                }

            }

        });

    }

    /**
     * Launchers are unregistered first, then alerts are unregistered and the order finished on the
     * analyzer singleton, all before super.onDestroy.
     */
    @Override
    protected void onDestroy() {

        clienteLauncher.unregister();
        produtoLauncher.unregister();
        embalagemLauncher.unregister();
        campanhaLauncher.unregister();
        brindeLauncher.unregister();

        ConsistencyAnalyzer.getInstance().unregisterAlerts();
        finishAnalysis();

        super.onDestroy();

    }

    /**
     * The Up arrow is routed through onBackPressed so it also returns from results to the
     * parameters before leaving the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            onBackPressed();
            return true;

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * The service is opened with try-with-resources, so it is closed once the types are listed.
     * The listener afterwards uses only the analyzeTypes field.
     */
    void setupAnalyzeSpinner() {

        try (AnalyzeConsistencyService2 analyzeService = new AnalyzeConsistencyService2()) {

            analyzeTypes = analyzeService.listTypesAnalyze();
            SimpleDropDownAdapter adapter = new SimpleDropDownAdapter<>(AnalisarConsistenciaActivity.this, analyzeTypes);
            analyzeSpinner.setAdapter(adapter);
            analyzeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                    // Each selection resets state: it clears brinde, shows every parameter control
                    // and hides the sub-analysis controls. The switch below then narrows what is
                    // visible and which selections are kept.
                    AnalisarConsistenciaActivity.this.analyzeType = analyzeTypes.get(position);
                    AnalisarConsistenciaActivity.this.brinde = null;
                    AnalisarConsistenciaActivity.this.analyzeButton.setVisibility(View.VISIBLE);
                    AnalisarConsistenciaActivity.this.filterLayout.setVisibility(View.VISIBLE);
                    AnalisarConsistenciaActivity.this.selectionLabel.setVisibility(View.VISIBLE);
                    AnalisarConsistenciaActivity.this.selectionButton.setText(getString(R.string.selecionar));
                    AnalisarConsistenciaActivity.this.selectionButton.setVisibility(View.VISIBLE);
                    AnalisarConsistenciaActivity.this.filialLabel.setVisibility(View.VISIBLE);
                    AnalisarConsistenciaActivity.this.filialSpinner.setVisibility(View.VISIBLE);
                    AnalisarConsistenciaActivity.this.subAnalyzeLabel.setVisibility(View.GONE);
                    AnalisarConsistenciaActivity.this.subAnalyzeSpinner.setVisibility(View.GONE);

                    switch (AnalisarConsistenciaActivity.this.analyzeType) {
                        // Client analysis needs only the client, so it hides the selection, branch
                        // and packaging controls and drops any product or campaign.
                        case ANALYZE_CLIENT:
                            AnalisarConsistenciaActivity.this.selectionLabel.setVisibility(View.GONE);
                            AnalisarConsistenciaActivity.this.selectionButton.setVisibility(View.GONE);
                            AnalisarConsistenciaActivity.this.filialLabel.setVisibility(View.GONE);
                            AnalisarConsistenciaActivity.this.filialSpinner.setVisibility(View.GONE);
                            AnalisarConsistenciaActivity.this.packagingLabel.setVisibility(View.GONE);
                            AnalisarConsistenciaActivity.this.packagingButton.setVisibility(View.GONE);
                            AnalisarConsistenciaActivity.this.campanha = null;
                            AnalisarConsistenciaActivity.this.produto = null;
                            break;
                        // There is no break here, so the flex campaign falls into the
                        // ANALYZE_CAMPAIGN case. It also gets the campaign label and has produto
                        // cleared, after showing and filling its sub-analysis spinner.
                        case ANALYZE_CAMPAIGN_FLEX:
                            AnalisarConsistenciaActivity.this.subAnalyzeLabel.setVisibility(View.VISIBLE);
                            AnalisarConsistenciaActivity.this.subAnalyzeSpinner.setVisibility(View.VISIBLE);
                            AnalisarConsistenciaActivity.this.setupSubAnalyzeSpinner(AnalyzeConsistency.TypeAnalyze.ANALYZE_CAMPAIGN_FLEX.getItens());
                        case ANALYZE_CAMPAIGN:
                            AnalisarConsistenciaActivity.this.selectionButton.setText(IonApplication.getInstance().getString(R.string.selecionar));
                            AnalisarConsistenciaActivity.this.selectionLabel.setText(IonApplication.getInstance().getString(R.string.campanhas));
                            AnalisarConsistenciaActivity.this.produto = null;
                            break;
                        // Only the packaging button is hidden here; packagingLabel keeps its
                        // previous visibility.
                        case ANALYZE_BRINDE:
                            AnalisarConsistenciaActivity.this.packagingButton.setVisibility(View.GONE);
                            AnalisarConsistenciaActivity.this.selectionLabel.setText(IonApplication.getInstance().getString(R.string.brinde));
                            AnalisarConsistenciaActivity.this.campanha = null;
                            AnalisarConsistenciaActivity.this.produto = null;
                            break;
                        // Keeps any chosen product and drops the campaign. Packaging visibility is
                        // left to the product callback.
                        case ANALYZE_PRODUCT:
                            AnalisarConsistenciaActivity.this.selectionButton.setText(IonApplication.getInstance().getString(R.string.selecionar));
                            AnalisarConsistenciaActivity.this.selectionLabel.setText(IonApplication.getInstance().getString(R.string.produto));
                            AnalisarConsistenciaActivity.this.campanha = null;
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }

            });

        }

    }

    /**
     * Branches are loaded synchronously. On failure, the exception is logged and handed to
     * setupFilialSpinner, which shows an error dialog instead of building the spinner. dispose
     * runs on both paths.
     */
    void loadFiliais() {

        FilialBll filialBll = new FilialBll();

        try {

            setupFilialSpinner(filialBll.listFiliais(null, new FilterSet(), false, -1), null);

        } catch (Exception e) {

            ErrorLogger.logException(e);
            setupFilialSpinner(null, e);

        } finally {

            filialBll.dispose();

        }

    }

    /**
     * Each TreeMap is walked in ascending key order, and the maps in list order. For example,
     * [{2:b, 1:a}, {0:c}] becomes [a, b, c].
     */
    @UiThread
    void showResults(List<TreeMap<Integer, Message>> alerts) {

        ArrayList<Message> messages = new ArrayList<>();

        for (TreeMap<Integer, Message> listAlert : alerts) {

            for (Map.Entry<Integer, Message> alert : listAlert.entrySet()) {

                messages.add(alert.getValue());

            }

        }

        setResults(messages);

    }

    /**
     * On error, an error dialog is shown and the spinner is left without an adapter. The order's
     * branch is preselected only when both a client and an order exist.
     */
    @UiThread
    void setupFilialSpinner(List<Filial> filiais, Exception e) {

        if (e != null) {

            ErrorDialog.showException(this, e);
            return;

        }

        ArrayAdapter<Filial> adapter = new FilialAdapter(this, filiais);
        filialSpinner.setAdapter(adapter);

        if (cliente != null && getPedido() != null) {

            int index = adapter.getPosition(getPedido().getFilial());

            filialSpinner.setSelection(index);

        }

        filialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The configuration is reloaded on every selection, so filial always carries the
                // settings of the branch currently shown.
                filial = (Filial) filialSpinner.getAdapter().getItem(position);
                filial.setConfiguracoes(ConfigurationManager.getInstance().loadConfigurationFilial(filial.getCodFilial()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * Shared by showResults and backToParam. The list is hidden when empty, and the progress
     * dialog started by startAnalysis or backToParam is dismissed here.
     */
    void setResults(ArrayList resultados) {

        resultAdapter.replaceItems(resultados);
        resultList.setVisibility(resultados.isEmpty() ? View.GONE : View.VISIBLE);
        dismissProgressDialog();

    }

}
