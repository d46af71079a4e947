/*
 * Screen that lists the SQP items of one CampanhaDesconto, with the campaign's own row shown above
 * the list. Tapping an item opens PedidoCampanhaActivity_ for that campaign and item, and the
 * adapter's callback removes the campaign for that item from the current order through
 * SecondaryServiceProvider. Between onCreate and onDestroy the activity receives campaign outcome
 * events on the main thread and uses them to show or dismiss progress and to reload the list
 * through the adapter's loader.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCampanhaActivity_;
import br.com.fentanix.ionvendas.adapter4.CampanhaSqpAdapter;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SecondaryServiceProvider;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaEmptyException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaFlowException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaMessageException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaNoticeException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaRuleException;
import br.com.fentanix.ionvendas.view.row.PedidoCampanhaRowView_;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class SelecionarGrupoSqpActivity extends BaseSearchActivity<CampanhaSqpAdapter> {
    /**
     * Campaign this screen works on. It is used by createAdapter, by the header row and by both
     * list actions, so it has to be set before initList runs.
     */
    CampanhaDesconto campanhaDesconto;
    PedidoCampanhaRowView_ campanhaRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after the parent's setup; onDestroy unregisters only if the activity is still
        // registered, so it does not fail when no registration exists.
        SecondaryServiceProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SecondaryServiceProvider.getInstance().isRegistered(this)) {
            SecondaryServiceProvider.getInstance().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaMessageException event) {
        dismissProgressDialog();
    }

    /**
     * Rule and flow events only turn loading on; unlike the notice and empty events, they do not
     * reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaRuleException event) {
        showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaFlowException event) {
        showLoading();
    }

    /**
     * Binds the header row with the flag set, connects both adapter actions to campanhaDesconto,
     * then starts the first load. campanhaRow must already be bound when this runs.
     */
    @Override
    protected void initList() {
        super.initList();
        campanhaRow.bindDescontoWithFlag(campanhaDesconto, 0, true);
        getAdapter().setListener((view, sqp, position) -> PedidoCampanhaActivity_.intent(SelecionarGrupoSqpActivity.this).campanhaDesconto(campanhaDesconto).itemCampanhaSqp(sqp).start());
        getAdapter().setCallback((sqp) -> removeCampanha(campanhaDesconto, sqp));
        refreshList();
    }

    /**
     * If the call fails, the error is logged, and the toast and list reload are posted with
     * runOnUiThread because this method can run off the main thread.
     */
    void removeCampanha(CampanhaDesconto campanhaDesconto, ItemCampanhaSQP sqp) {
        try {
            SecondaryServiceProvider.getInstance().excluirCampanha(PrintServiceProvider.getInstance().getPedido(), campanhaDesconto, sqp);
        } catch (Exception ex) {
            logError(ex, "Erro ao tentar excluir campanha");
            runOnUiThread(() -> {
                Toast.makeText(this, "Erro ao tentar excluir campanha", Toast.LENGTH_SHORT).show();
                refreshList();
            });
        }
    }

    @Override
    protected CampanhaSqpAdapter createAdapter() {
        return new CampanhaSqpAdapter(this, LoaderManager.getInstance(this), 1, campanhaDesconto);
    }

    /**
     * Reports that the campaign items were saved, closes progress and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CampanhaEmptyException event) {
        Toast.makeText(this, R.string.itens_campanha_foram_salvos, Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaNoticeException event) {
        dismissProgressDialog();
        refreshList();
    }

    /**
     * Reloads by restarting the adapter's loader; the list is not changed directly here.
     */
    private void refreshList() {
        getAdapter().startLoader();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public String getScreenName() {
        return "SelecionarGrupoSqpActivity";
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }
}
