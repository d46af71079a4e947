/*
 * Lists the items of one discount campaign for the current order. The user can change quantity,
 * price or percentage discount per item, then save or discard the changes. Operations call the
 * SecondaryServiceProvider singleton, most of them with the order held by PrintServiceProvider,
 * and outcomes arrive in the @Subscribe handlers on the main thread. initViews starts a campaign
 * load or reuses saved items, and onCampanhaLoadFinished builds the sectioned list and may open
 * one item automatically. Row callbacks put the edited item into itemManipulacao before each apply
 * call, which reads it from there.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.adapter5.CampanhaItemAdapter;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoCampanhaAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoItemAlertManager;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaCauseException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaCheckException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaCodeException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaDataException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaDefaultException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaIoException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaLoadException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaLookupException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaSaveException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaStateException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaStoreException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaTypeException;
import br.com.fentanix.ionvendas.campaign.exception.ItemCampanhaCauseException;
import br.com.fentanix.ionvendas.campaign.exception.ItemCampanhaException;
import br.com.fentanix.ionvendas.campaign.exception.ItemCampanhaWrapException;
import br.com.fentanix.ionvendas.campaign.exception.PedidoCampanhaException;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.entity.PedidoCampanha;
import br.com.fentanix.ionvendas.fragment2.SearchListFragment;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SecondaryServiceProvider;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.row.ItemCampanhaRowView;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows report edits through the listener methods below. Taps are handled by the adapter listener
 * installed in initViews.
 */
public class CampanhaItemListFragment extends SearchListFragment<CampanhaItemAdapter.SectionItem2, CampanhaItemAdapter> implements ItemCampanhaRowView.ItemCampanhaListener {

    PinnedSectionListView campanhasItensListView;
    View dicaView;

    /**
     * Campaign being shown. createAdapter and the load handlers dereference it, so it must be
     * non-null before the view is built.
     */
    CampanhaDesconto campanhaDesconto;
    /**
     * Item supplied by the caller to be located and opened after the list loads. Null means no
     * auto-selection.
     */
    ItemCampanha itemCampanhaManipular;
    /**
     * Target of the next quantity, price or discount change. It is set by each row callback right
     * before the matching apply method runs.
     */
    ItemCampanha itemManipulacao;
    /**
     * List entry being edited, chosen by a row tap or by auto-selection. Its section position
     * limits the refresh after a quantity change.
     */
    CampanhaItemAdapter.SectionItem2 baseItemManipulacao;
    ItemCampanhaSQP itemCampanhaSQP;

    /**
     * Last section list built by a load or restored from saved state. Non-null lets initViews skip
     * the load.
     */
    ArrayList<CampanhaItemAdapter.SectionItem2> items;

    private PedidoAlertManager loaderItens;
    private PedidoItemAlertManager loaderCampanha;
    private PedidoCampanhaAlertManager loaderManipulacao;

    /**
     * Anything hosted through this method uses the child manager and so shares this fragment's
     * lifecycle.
     */
    @Override
    public FragmentManager getHostFragmentManager() {
        return getChildFragmentManager();
    }

    /**
     * aplicarQuantidade takes only the number and reads the item from itemManipulacao, so the
     * field must be set first.
     */
    @Override
    public void onQuantityChanged(ItemCampanha itemCampanha, double newQuantity) {
        itemManipulacao = itemCampanha;
        aplicarQuantidade(newQuantity);
    }

    /**
     * A new price takes the value path, aplicarDescontoValor, not the percentage one.
     */
    @Override
    public void onPriceChanged(ItemCampanha itemCampanha, double newPrice) {
        itemManipulacao = itemCampanha;
        aplicarDescontoValor(newPrice);
    }

    /**
     * discount arrives as a percentage: 15 reaches the service as 0.15 after
     * aplicarDescontoPercentual divides by 100.
     */
    @Override
    public void onDiscountChanged(ItemCampanha itemCampanha, double discount) {
        itemManipulacao = itemCampanha;
        aplicarDescontoPercentual(discount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Service state is restored only on recreation and before register, so the restored state
        // is in place when this fragment registers.
        if (savedInstanceState != null) {
            SecondaryServiceProvider.getInstance().restoreState(savedInstanceState);
        }

        SecondaryServiceProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loaderItens != null) {
            loaderItens.onDestroy();
        }

        if (loaderCampanha != null) {
            loaderCampanha.onDestroy();
        }

        if (loaderManipulacao != null) {
            loaderManipulacao.onDestroy();
        }

        // Pairs with the register call in onCreate.
        SecondaryServiceProvider.getInstance().unregister(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setHasOptionsMenu(true);

        // Alert managers are created only outside PedidoActivity, and they start disabled. In
        // every other case they stay null, which is why onDestroy checks each one before destroying it.
        if (!(getActivity() instanceof PedidoActivity)) {
            loaderCampanha = new PedidoItemAlertManager(getBaseActivity(), getChildFragmentManager(), null);
            loaderCampanha.setEnabled(false);
            loaderItens = new PedidoAlertManager(getBaseActivity(), getChildFragmentManager(), null);
            loaderItens.setEnabled(false);
            loaderManipulacao = new PedidoCampanhaAlertManager(getBaseActivity(), getChildFragmentManager(), null);
            loaderManipulacao.setEnabled(false);
        }

        // The hint shows until ocultarDica stores true under this key. The default false shows it
        // on first use.
        dicaView.setVisibility(Prefs.getBoolean("dica_item_campanha", false) ? View.GONE : View.VISIBLE);

        getAdapter().setListener((view, item, position) -> {

            ItemCampanha campanha;

            // Only taps on item rows whose campaign item is not yet active do anything. Taps on
            // other views and active items are ignored.
            if (view instanceof ItemCampanhaRowView && !item.asItem().getItemCampanha().isItemAtivo()) {
                campanha = item.asItem().getItemCampanha();

                // A restricted item only shows a warning. Otherwise the item is loaded unless the
                // service is already loading, so taps made during a load are dropped.
                if (campanha.isRestringirItem()) {
                    DialogUtils.showOk(
                        getActivity(),
                        ThemeHelper.isDarkTheme(),
                        getString(R.string.atencao),
                        getString(R.string.erro_item_restricao_campanha)
                    );

                } else if (!SecondaryServiceProvider.getInstance().getStatus().equals(SecondaryServiceProvider.getInstance().loadingState)) {
                    ((ItemCampanhaRowView) view).setLoading(true);
                    // Set before manipularItem so the quantity-changed handler refreshes this
                    // row's section.
                    baseItemManipulacao = item;
                    manipularItem(campanha);
                }
            }
        });

        // Restored items are shown as they are. Otherwise the campaign is loaded through
        // carregarItens, which may refuse while the service is busy.
        if (items == null) {
            carregarItens(campanhaDesconto, itemCampanhaSQP);

        } else {
            getAdapter().replaceItems(items);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaItemLoading(ItemCampanhaException event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaItemLoadException(ItemCampanhaWrapException event) {
        // Events can arrive when the fragment is no longer alive; each handler that checks this
        // returns before touching views.
        if (!isFragmentAlive()) {
            return;
        }

        // Both the progress dialog and the list's loading state are cleared before the error
        // message appears. The list is then redrawn.
        hideProgressDialog();
        setLoading(false);

        ErrorDialog.showMessage(getBaseActivityRoot(), event.getCause().getMessage());

        getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaItemManipulationException(ItemCampanhaCauseException event) {
        // Same handling as a failed item load, for failures while changing an item.
        if (!isFragmentAlive()) {
            return;
        }

        hideProgressDialog();
        setLoading(false);

        ErrorDialog.showMessage(getBaseActivityRoot(), event.getCause().getMessage());

        getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaItemLoadFinished(CampanhaStoreException event) {
        if (!isFragmentAlive()) {
            return;
        }

        // A finished item load only ends the loading state and redraws. The list contents are not
        // rebuilt here.
        setLoading(false);
        getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaManipulationCanceled(PedidoCampanhaException event) {
        if (!isFragmentAlive()) {
            return;
        }

        hideProgressDialog();
        setLoading(false);
    }

    @Override
    public boolean canNavigateBack() {
        // Back is intercepted only while the service holds a campaign under manipulation.
        // Returning true consumes it, and the dialog either discards the changes or leaves
        // everything as it is.
        if (SecondaryServiceProvider.getInstance().getPedidoCampanha() != null && getActivity() != null) {
            DialogFactory.create(
                getActivity(),
                getString(R.string.descartar_manipulacao_campanha),
                getString(R.string.campanha_cancelar_manipulacao),
                getString(R.string.descartar),
                getString(R.string.cancelar),
                new ActionDialog.AlertDialogCallback() {
                    @Override
                    public boolean onPositiveClick() {
                        descartarManipulacao();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        return false;
                    }
                }
            ).show();

            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Save asks for confirmation before salvarManipulacao runs. Without an activity, or for
        // any other item, the parent handles the selection.
        if (item.getItemId() == R.id.action_save && getActivity() != null) {
            DialogFactory.create(
                getActivity(),
                getString(R.string.salvar_manipulacao_campanha),
                getString(R.string.confirmacao_salvar_campanha),
                getString(R.string.salvar),
                getString(R.string.cancelar),
                new ActionDialog.AlertDialogCallback() {
                    @Override
                    public boolean onPositiveClick() {
                        salvarManipulacao();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        return false;
                    }
                }
            ).show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ListView getListView() {
        // The parent works with the pinned-section list, not the listView field bound in
        // onViewChanged.
        return campanhasItensListView;
    }

    @Override
    protected CampanhaItemAdapter createAdapter() {
        // No adapter is created while detached from a context. campanhaDesconto must be set, since
        // its activation-group flag is passed to the adapter.
        if (getContext() == null) {
            return null;
        }

        return new CampanhaItemAdapter(getContext(), campanhaDesconto.isGrupoAtivacao(), this);
    }

    void ocultarDica() {
        // The preference persists, so the hint stays hidden on every later creation that reads the
        // same key in initViews.
        Prefs.putBoolean("dica_item_campanha", true);
        dicaView.setVisibility(View.GONE);
    }

    /**
     * Failures are logged and swallowed, so the caller gets no signal; any on-screen feedback
     * depends on the service's events.
     */
    void aplicarQuantidade(double quantity) {
        try {
            SecondaryServiceProvider.getInstance().alterarQuantidade(PrintServiceProvider.getInstance().getPedido(), itemManipulacao, quantity);

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * value becomes the new price of itemManipulacao in the current order.
     */
    void aplicarDescontoValor(double value) {
        try {
            SecondaryServiceProvider.getInstance().alterarPreco(PrintServiceProvider.getInstance().getPedido(), itemManipulacao, value);

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Converts the percentage to a fraction: pct 12.5 becomes 0.125.
     */
    void aplicarDescontoPercentual(double pct) {
        try {
            SecondaryServiceProvider.getInstance().alterarDesconto(PrintServiceProvider.getInstance().getPedido(), itemManipulacao, pct / 100);

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Saves all the campaign's changed items into the current order. Errors are only logged.
     */
    void salvarManipulacao() {
        try {
            SecondaryServiceProvider.getInstance().salvarItens(PrintServiceProvider.getInstance().getPedido());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Cancels the manipulation held by the service; unlike the other operations, no order is
     * passed.
     */
    void descartarManipulacao() {
        try {
            SecondaryServiceProvider.getInstance().cancelarCampanha();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes into the bundle that onCreate passes to restoreState on recreation.
        SecondaryServiceProvider.getInstance().saveState(outState);
    }

    /**
     * Reached from a row tap or from auto-selection after a load, each time with
     * baseItemManipulacao already pointing at the row.
     */
    void manipularItem(ItemCampanha campanha) {
        try {
            SecondaryServiceProvider.getInstance().carregarItem(PrintServiceProvider.getInstance().getPedido(), campanha);

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Starts loading the campaign's items for the current order. Nothing is returned here; the
     * list is filled only by onCampanhaLoadFinished.
     */
    void aplicarCampanha() {
        try {
            SecondaryServiceProvider.getInstance().carregarCampanha(PrintServiceProvider.getInstance().getPedido(), campanhaDesconto, itemCampanhaSQP);

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    protected int getMenuResource() {
        return R.menu.fragment_camapnha_item;
    }

    public boolean carregarItens(CampanhaDesconto campanha, ItemCampanhaSQP itemCampanhaSQP) {
        // Refuses while the service reports its loading state and returns false. So true means the
        // request was accepted, not that the load succeeded.
        if (SecondaryServiceProvider.getInstance().getStatus().equals(SecondaryServiceProvider.getInstance().loadingState)) {
            Toast.makeText(getActivity(), "Aguarde o carregamento anterior", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The campaign and SQP item are stored before the load, so the adapter and the load
        // handlers later use these values.
        campanhaDesconto = campanha;
        this.itemCampanhaSQP = itemCampanhaSQP;

        aplicarCampanha();

        return true;
    }

    /* - - - EVENTOS - - - */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaManipulationException(CampanhaDefaultException event) {
        if (!isFragmentAlive()) {
            return;
        }
        setLoading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaLoading(CampanhaTypeException event) {
        if (!isFragmentAlive()) {
            return;
        }
        // Puts the list in its loading state while the service works.
        setLoading(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaLoadException(CampanhaDataException event) {
        if (!isFragmentAlive()) {
            return;
        }
        hideProgressDialog();
        setLoading(false);
        // A failed load turns the empty view into an error screen with the cause's message. The
        // lookup of the activity's finish button tolerates hosts that lack it.
        emptyView.setImage(R.drawable.ic_error_boy);
        emptyView.setText(event.getCause().getMessage());
        View view = getActivity().findViewById(R.id.buttonFinalizar);

        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaLoadFinished(CampanhaIoException event) {
        int i;
        int type;

        CampanhaItemAdapter.CampanhaItemEntry entry;

        if (!isFragmentAlive()) {
            return;
        }

        setLoading(false);

        // Kept in items so a save of instance state can restore the list without another load.
        items = CampanhaItemAdapter.buildSectionList(((PedidoCampanha) event.getData()).getItensCampanha(), campanhaDesconto.isGrupoAtivacao());

        getAdapter().replaceItems(items);

        // Auto-selection happens only when the caller passed an item to manipulate.
        if (itemCampanhaManipular != null) {
            for (i = 0; i < items.size(); i++) {

                type = items.get(i).getType();

                // 0: linha de item (as demais são cabeçalhos de seção)
                if (type == 0) {

                    entry = (CampanhaItemAdapter.CampanhaItemEntry) items.get(i);

                    boolean selecionar = false;
                    // Whether the branch sells by package decides which codes identify the same
                    // product below.
                    boolean utilizaVendaPorEmbalagem = PrintServiceProvider.getInstance().getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue();

                    // With main-product codes and no package selling, rows match on main product
                    // code. With both on, they match on product and package code. Without
                    // main-product codes, they match on product plus package code, or on product
                    // code alone when the row has no package. Example: with both on, a row with
                    // product 10 and package "CX" matches only an item with product 10 and package
                    // "CX". Rows with no package under both settings never match.
                    if (campanhaDesconto.isUtilizaCodProdPrincipal() && !utilizaVendaPorEmbalagem && entry.getItemCampanha().getCodProdPrinc() == itemCampanhaManipular.getCodProdPrinc()) {
                        selecionar = true;

                    } else if (entry.getItemCampanha().getCodembalagem() != null && campanhaDesconto.isUtilizaCodProdPrincipal() && utilizaVendaPorEmbalagem) {
                        selecionar = entry.getItemCampanha().getCodprod() == itemCampanhaManipular.getCodprod() && entry.getItemCampanha().getCodembalagem().equals(itemCampanhaManipular.getCodembalagem());

                    } else if (entry.getItemCampanha().getCodembalagem() != null && (!campanhaDesconto.isUtilizaCodProdPrincipal())) {
                        selecionar = entry.getItemCampanha().getCodprod() == itemCampanhaManipular.getCodprod() && entry.getItemCampanha().getCodembalagem().equals(itemCampanhaManipular.getCodembalagem());

                    } else if (entry.getItemCampanha().getCodembalagem() == null && (!campanhaDesconto.isUtilizaCodProdPrincipal())) {
                        selecionar = entry.getItemCampanha().getCodprod() == itemCampanhaManipular.getCodprod();
                    }

                    // The first matching row wins. The list scrolls to it, and it becomes the
                    // entry to open.
                    if (selecionar) {
                        campanhasItensListView.setSelection(i);
                        baseItemManipulacao = entry;
                        break;
                    }
                }
            }

            // A restricted item is never opened and clears the selection. Otherwise
            // baseItemManipulacao is opened unless the service is busy; if no row matched, it
            // still holds its earlier value, possibly null.
            if (itemCampanhaManipular.isRestringirItem()) {
                baseItemManipulacao = null;

            } else if (!SecondaryServiceProvider.getInstance().getStatus().equals(SecondaryServiceProvider.getInstance().loadingState)) {
                if (baseItemManipulacao != null) {
                    manipularItem(baseItemManipulacao.asItem().getItemCampanha());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaItemPrecoChanged(CampanhaCheckException event) {
        if (!isFragmentAlive()) {
            return;
        }

        // A price change can affect rows outside the edited section, so the whole list is redrawn.
        getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaItemQuantidadeChanged(CampanhaLoadException event) {
        if (!isFragmentAlive()) {
            return;
        }

        // This refreshes the row last chosen by a tap or by auto-selection. When no row is
        // chosen, the whole list is refreshed instead.
        if (baseItemManipulacao != null) {
            getAdapter().refreshSection(baseItemManipulacao.getSectionPosition());
        } else {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaItemDescontoChanged(CampanhaLookupException event) {
        if (!isFragmentAlive()) {
            return;
        }

        // Like a price change, a discount change redraws every row.
        getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaManipBackupDone(CampanhaStateException event) {
        if (!isFragmentAlive()) {
            return;
        }

        // Rebuilds from the service's current campaign rather than from the event. items is not
        // updated, so saved state keeps the list from the last load.
        getAdapter().replaceItems(CampanhaItemAdapter.buildSectionList(SecondaryServiceProvider.getInstance().getPedidoCampanha().getItensCampanha(), campanhaDesconto.isGrupoAtivacao()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaCanceling(CampanhaCodeException event) {
        // Shows the cancelling message through the host activity while the service cancels.
        showActivityMessage(getString(R.string.cancelando));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaCancelException(CampanhaCauseException event) {
        if (!isFragmentAlive()) {
            return;
        }

        // Clears both progress indicators and shows why cancelling failed. The redraw restores the
        // rows' current values.
        hideProgressDialog();
        setLoading(false);

        ErrorDialog.showMessage(getBaseActivityRoot(), event.getCause().getMessage());

        getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaSavingException(CampanhaSaveException event) {
        if (!isFragmentAlive()) {
            return;
        }

        // A failed save keeps the manipulation open: progress is cleared, the error is shown and
        // the rows are redrawn.
        hideProgressDialog();
        setLoading(false);

        ErrorDialog.showMessage(getBaseActivityRoot(), event.getCause().getMessage());

        getAdapter().notifyDataSetChanged();
    }
}
