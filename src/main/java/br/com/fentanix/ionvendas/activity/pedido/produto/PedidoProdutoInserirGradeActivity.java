/*
 * Hosts a screen that inserts a product through ProdutoInserirGradeFragment, built from a product
 * code, packaging code and sequence passed as intent extras. start writes those three extras;
 * onCreate reads them, sets up two alert managers whose listeners hide the fragment's progress,
 * restores the print and session providers, reattaches any restored confirmation dialog and then
 * attaches the fragment. Back and the home button both go through a cancel confirmation, and
 * onResultReceived calls recarregarGrade when a cancel result arrives. finish logs a session
 * status other than idle or ready, but it does not block closing.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.constants.CrudOperation;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.ProdutoInserirGradeFragment;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.AuthServiceProvider;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoItemAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.BaseAlertManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

@SuppressLint("Registered")
public class PedidoProdutoInserirGradeActivity extends BaseActivity implements ResultReceiverIon.ResultCallback {

    private PedidoAlertManager manipulacaoManager;
    private PedidoItemAlertManager itemManager;

    private ErrorDialog confirmDialog;
    private ProdutoInserirGradeFragment gradeFragment;
    private ActivityResultLauncher<Intent> resultLauncher;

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
        return "PedidoProdutoInserirGradeActivity";
    }

    /**
     * Prompts only while isNotCancelled holds; otherwise it calls recarregarGrade and stays on the
     * screen. The "cancel" value is set both as the fragment tag and in the receiver bundle, which
     * the reattach step in onCreate and onResultReceived look for.
     */
    private void showCancelDialog() {

        if (AuthServiceProvider.getInstance().isNotCancelled()) {

            final Bundle bundle = new Bundle();
            bundle.putSerializable("crud_operation", CrudOperation.None);
            bundle.putString("tag", "cancel");

            final ResultReceiverIon resultReceiver = new ResultReceiverIon(bundle, this);

            confirmDialog = ErrorDialog.newInstance(getString(R.string.manipulacao_andamento),
                    SessionManager.getInstance().getCurrentUser().getUserFirstName()
                    + ", você deseja cancelar a manipulação da grade?",
                    getString(R.string.sim), getString(R.string.nao), R.drawable.ic_question_boy, resultReceiver);

            confirmDialog.show(getSupportFragmentManager(), "cancel");
        } else {
            gradeFragment.recarregarGrade();
        }
    }

    /**
     * Starts the screen with startActivity, not for a result; the keys "codProd", "codEmbalagem"
     * and "sequencia" must match the ones onCreate reads.
     */
    public static void start(Fragment fragment, Integer productCode, String packagingCode, Integer sequence) {
        final Intent intent = new Intent(fragment.getActivity(), PedidoProdutoInserirGradeActivity.class);
        intent.putExtra("codProd", productCode);
        intent.putExtra("codEmbalagem", packagingCode);
        intent.putExtra("sequencia", sequence);

        fragment.startActivity(intent);
    }

    @Override
    public void finish() {
        // An unexpected session status only causes a warning and a logged exception; super.finish
        // still runs.
        if (!SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().idleState) &&
                !SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState)) {

            final Exception e = new Exception("ITEM GRADE ESTÁ SENDO FECHADO COM O STATUS DO MANAGER INVÁLIDO: "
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

        tag = "PedidoProdutoInserirGradeActivity";

        // When a key is missing, -1 is used for the product code and the sequence, and an empty
        // string for the packaging code. These values matter only if a new fragment has to be
        // built further down.
        final Bundle extras = getIntent().getExtras();

        final Integer productCode = extras.getInt("codProd", -1);
        final String packagingCode = extras.getString("codEmbalagem", "");
        final Integer sequence = extras.getInt("sequencia", -1);

        manipulacaoManager = new PedidoAlertManager(this, getSupportFragmentManager(), null);
        // This listener hides the fragment's progress every time, regardless of the two flags; it
        // dereferences gradeFragment, which is assigned further down in this method.
        manipulacaoManager.setOnAlertProcessedListener(new BaseAlertManager.OnAlertProcessedListener() {
            @Override
            public void onAlertProcessed(boolean hasAlertManipulacaoShown, boolean hasAlertPriceShown) {

                gradeFragment.hideProgressDialog();

            }
        });
        manipulacaoManager.onRestoreInstanceState(savedInstanceState);
        // Registration has to happen in onCreate, before the activity is STARTED; research results
        // are passed to manipulacaoManager.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> manipulacaoManager.onResearchResult(result));
        manipulacaoManager.setResearchLauncher(resultLauncher);

        itemManager = new PedidoItemAlertManager(this, getSupportFragmentManager(), null);
        itemManager.setOnAlertProcessedListener(new BaseAlertManager.OnAlertProcessedListener() {
            @Override
            public void onAlertProcessed(boolean hasAlertManipulacaoShown, boolean hasAlertPriceShown) {
                // Both the activity's progress dialog and the fragment's close only when a
                // manipulation or price alert was shown.
                if (hasAlertManipulacaoShown || hasAlertPriceShown) {
                    dismissProgressDialog();

                    gradeFragment.hideProgressDialog();
                }
            }
        });
        itemManager.onRestoreInstanceState(savedInstanceState);

        // Each provider is restored in its own try block, so a failing print-provider restore does
        // not stop the session provider from restoring; failures are logged and creation
        // continues.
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

        // A confirmation dialog restored with the activity gets a receiver rebuilt from the data
        // bundle in its arguments, with this instance as the callback, so its result is routed
        // here. "cancel" is tried first, then "delete".
        confirmDialog = (ErrorDialog) attachResultReceiver("cancel", null);

        if (confirmDialog == null) {
            confirmDialog = (ErrorDialog) attachResultReceiver("delete", null);
        }

        if (confirmDialog != null) {
            final ResultReceiverIon resultReceiver = new ResultReceiverIon(confirmDialog.getArguments().getBundle("result_receiver_data_key"), this);
            confirmDialog.setResultReceiver(resultReceiver);
        }

        // Reuses the fragment restored into android.R.id.content. Only a missing one is built from
        // the extras, so after recreation the values read above are not applied again.
        gradeFragment = (ProdutoInserirGradeFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);

        if (gradeFragment == null) {
            final ProdutoInserirGradeFragment.Builder builder = ProdutoInserirGradeFragment.builder();
            builder.setProductCode(productCode);
            builder.setPackagingCode(packagingCode);
            builder.setSequence(sequence);

            gradeFragment = (ProdutoInserirGradeFragment) builder.build();

            addFragmentIfAbsent(android.R.id.content, gradeFragment, null);
        }

        // The result defaults to cancelled until something sets another code.
        setResult(RESULT_CANCELED);

        // The action bar may be absent, so the close icon is set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_content_clear);
        }
        showSuccessSnackbarRes(R.string.inserir_grade);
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
        // Each provider and manager saved here is restored in onCreate; adding one to either side
        // needs the matching call on the other.
        super.onSaveInstanceState(outState);

        PrintServiceProvider.getInstance().saveState(outState);
        logInfo("Estado do manager de PEDIDOS salvo com sucesso");

        SessionServiceProvider.getInstance().saveState(outState);
        logInfo("Estado do manager de ITENS salvo com sucesso");

        manipulacaoManager.onSaveInstanceState(outState);

        itemManager.onSaveInstanceState(outState);
    }

    @Override
    public void onResultReceived(ResultReceiverIon receiver, int resultCode, Bundle data, boolean isActivity) {

        // Only activity-level results whose data carries the "cancel" tag reload the fragment;
        // anything else is ignored.
        if (isActivity && data != null && data.getString("tag").equals("cancel")) {
            gradeFragment.recarregarGrade();
        }
    }
}
