/*
 * Hosts a screen for editing a combo promotion. The content area holds a PromocaoComboFragment_
 * built from the promocao field, and leaving the screen goes through a confirmation dialog.
 * onCreate sets up two alert managers whose listeners hide the fragment's progress indicator,
 * restores the print and session providers, and registers a result launcher. The fragment is
 * attached later by initFragment, so those listeners depend on comboFragment having been set
 * before any alert is processed. finish logs a session status other than idle or ready, but it
 * still closes the screen.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.constants.CrudOperation;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PromocaoComboFragment_;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.service.AuthServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoItemAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.BaseAlertManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

@SuppressLint("Registered")
public class PedidoProdutoInserirComboActivity extends BaseActivity implements ResultReceiverIon.ResultCallback {

    private PedidoAlertManager manipulacaoManager;
    private PedidoItemAlertManager itemManager;

    private ErrorDialog confirmDialog;
    private PromocaoComboFragment_ comboFragment;
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Package-private so the subclass can fill it from the "promocao" intent extra before
     * initFragment reads it; it stays null when that extra is missing.
     */
    Promocao promocao;

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Produtos;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Produtos;
    }

    @Override
    public String getScreenName() {
        return "PedidoProdutoInserirComboActivity";
    }

    /**
     * Asks for confirmation only while isNotCancelled holds; otherwise it just refreshes the combo
     * and the screen stays open. The "cancel" value is used both as the dialog's fragment tag,
     * which initFragment searches for after recreation, and inside the receiver bundle, which
     * onResultReceived matches on.
     */
    private void showCancelDialog() {

        if (AuthServiceProvider.getInstance().isNotCancelled()) {

            final Bundle bundle = new Bundle();
            bundle.putSerializable("crud_operation", CrudOperation.None);
            bundle.putString("tag", "cancel");

            final ResultReceiverIon resultReceiver = new ResultReceiverIon(bundle, this);

            confirmDialog = ErrorDialog.newInstance(getString(R.string.manipulacao_andamento),
                    SessionManager.getInstance().getCurrentUser().getUserFirstName()
                            + ", você deseja cancelar a manipulação do combo?",
                    getString(R.string.sim), getString(R.string.nao), R.drawable.ic_question_boy, resultReceiver);

            confirmDialog.show(getSupportFragmentManager(), "cancel");
        } else {
            comboFragment.refreshCombo();
        }
    }

    // Called by the generated subclass once the content view is in place
    void initFragment() {

        // A dialog tagged "cancel", or failing that "delete", may have been restored with the
        // activity. Its receiver is rebuilt from the data bundle stored in its arguments, with
        // this instance as the callback, so its result reaches the live activity; with no such
        // dialog nothing is reattached.
        confirmDialog = (ErrorDialog) attachResultReceiver("cancel", null);

        if (confirmDialog == null) {
            confirmDialog = (ErrorDialog) attachResultReceiver("delete", null);
        }

        if (confirmDialog != null) {
            final ResultReceiverIon resultReceiver = new ResultReceiverIon(confirmDialog.getArguments().getBundle("result_receiver_data_key"), this);
            confirmDialog.setResultReceiver(resultReceiver);
        }

        // Any fragment already restored into android.R.id.content is reused, and a new one is
        // built only when none is there, so recreation never adds a second copy.
        comboFragment = (PromocaoComboFragment_) getSupportFragmentManager().findFragmentById(android.R.id.content);

        if (comboFragment == null) {
            final PromocaoComboFragment_.PromocaoComboFragmentBuilder builder = PromocaoComboFragment_.builder();
            builder.withPromocao(promocao);

            comboFragment = (PromocaoComboFragment_) builder.build();

            addFragmentIfAbsent(android.R.id.content, comboFragment, null);
        }

        // The result defaults to cancelled; a caller sees another code only if something replaces
        // it later.
        setResult(RESULT_CANCELED);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_content_clear);
        showErrorSnackbar(promocao.toString());
    }

    @Override
    public void finish() {

        // Closing is never blocked here: an unexpected session status only produces a warning log
        // and a logged exception before the normal finish.
        if (!SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().idleState) &&
                !SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState)) {

            final Exception e = new Exception("ITEM MANAGER ESTÁ SENDO FECHADO COM O STATUS DO MANAGER INVÁLIDO: "
            + SessionServiceProvider.getInstance().getStatus());

            logWarn(e.getMessage());
            ErrorLogger.logException(e);
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tag = "PedidoProdutoInserirComboActivity";

        manipulacaoManager = new PedidoAlertManager(this, getSupportFragmentManager(), null);
        // This listener hides the fragment's progress every time, whatever the two flags say; the
        // item manager's listener below acts only when a flag is true.
        manipulacaoManager.setOnAlertProcessedListener(new BaseAlertManager.OnAlertProcessedListener() {
            @Override
            public void onAlertProcessed(boolean hasAlertManipulacaoShown, boolean hasAlertPriceShown) {

                comboFragment.hideProgressDialog();

            }
        });
        manipulacaoManager.onRestoreInstanceState(savedInstanceState);
        // registerForActivityResult has to be called during creation, before the activity reaches
        // STARTED; research results coming back through this launcher go to manipulacaoManager.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> manipulacaoManager.onResearchResult(result));
        manipulacaoManager.setResearchLauncher(resultLauncher);

        itemManager = new PedidoItemAlertManager(this, getSupportFragmentManager(), null);
        itemManager.setOnAlertProcessedListener(new BaseAlertManager.OnAlertProcessedListener() {
            @Override
            public void onAlertProcessed(boolean hasAlertManipulacaoShown, boolean hasAlertPriceShown) {
                // Both progress indicators close only when a manipulation or price alert was
                // actually shown; with both flags false they are left as they are.
                if (hasAlertManipulacaoShown || hasAlertPriceShown) {
                    dismissProgressDialog();

                    comboFragment.hideProgressDialog();
                }
            }
        });
        itemManager.onRestoreInstanceState(savedInstanceState);

        // Each provider is restored in its own try block, so a failure in the print provider still
        // lets the session provider restore; each failure is logged and creation continues.
        if (savedInstanceState != null) {
            try {
                PrintServiceProvider.getInstance().restoreState(savedInstanceState);
                logInfo("Estado do manager de PEDIDOS restaurado com sucesso");
            } catch (Exception e) {
                logError(e, "Erro ao tentar restaurar estado do manager de PEDIDOS");
                ErrorLogger.logException(e);
            }

            try {
                SessionServiceProvider.getInstance().restoreState(savedInstanceState);
                logInfo("Estado do manager de ITENS restaurado com sucesso");
            } catch (Exception e) {
                logError(e, "Erro ao tentar restaurar estado do manager de ITENS");
                ErrorLogger.logException(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        manipulacaoManager.onDestroy();

        itemManager.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            logInfo("Clicou no botão HOME da Actionbar");

            showCancelDialog();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each save here has a matching restore in onCreate, so adding or removing one side needs
        // the same change on the other.
        PrintServiceProvider.getInstance().saveState(outState);
        logInfo("Estado do manager de PEDIDOS salvo com sucesso");

        SessionServiceProvider.getInstance().saveState(outState);
        logInfo("Estado do manager de ITENS salvo com sucesso");

        manipulacaoManager.onSaveInstanceState(outState);

        itemManager.onSaveInstanceState(outState);
    }

    @Override
    public void onResultReceived(ResultReceiverIon receiver, int resultCode, Bundle data, boolean isActivity) {

        // Only an activity-level result whose data carries the "cancel" tag refreshes the combo;
        // every other result is ignored.
        if (isActivity && data != null && data.getString("tag").equals("cancel")) {
            comboFragment.refreshCombo();
        }
    }
}
