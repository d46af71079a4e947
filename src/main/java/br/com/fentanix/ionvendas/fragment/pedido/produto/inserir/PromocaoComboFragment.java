/*
 * Fragment for building a promotional combo. It lists the promotion's items, lets the user add or
 * remove them, change their quantities and a combo multiplier, and passes each change to the combo
 * manager obtained from SyncServiceProvider. The fragment registers with that manager in onCreate
 * and unregisters in onDestroy. Results come back through the @Subscribe methods, which run on the
 * main thread and toggle loading state, redraw the list, show errors, or finish the hosting
 * activity. Call order matters: onCreate must set comboHandler before setupViews reads it, and
 * setupViews must run initHandlers before onSaveInstanceState or onDestroyView use the alert
 * managers.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirComboActivity;
import br.com.fentanix.ionvendas.adapter5.ProdutoComboAdapter;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.bll.PromocaoBll;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SyncServiceProvider;
import br.com.fentanix.ionvendas.alert.pedidoitem.BaseAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoComboAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoItemAlertManager;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryAccessError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryAuthError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryConfigError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryDefaultError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryEmptyError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryFormatError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryInputError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryIoError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryMessageError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryPlainError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryQueryError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryRemoteError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryStateError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimarySyncError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryTimeoutError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryValueError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryWrappedCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryWrappedError;
import br.com.fentanix.ionvendas.pedido.PedidoComboManager;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.PromocaoItem;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.SaleValueUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.row.ProdutoComboRowView;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.EditTextIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PromocaoComboFragment extends IonFragment {

    /**
     * Holds the combo multiplier as text. incrementQuantity and decrementQuantity parse it, write
     * back the new value and pass that value to applyMultiplier.
     */
    EditTextIon quantityEdit;
    ListView comboListView;
    EmptyView emptyView;
    /**
     * Shown only when promocao has a non-null, nonzero minimum value.
     */
    LinearLayoutIon minPromoLayout;
    TextViewIon minPromoValue;
    /**
     * Stays null until setupComboAdapter runs. applyMultiplier and showComboError check for null,
     * but the other event handlers dereference it directly.
     */
    private ProdutoComboAdapter comboAdapter;
    /**
     * Shared manager from SyncServiceProvider.getInstance(). It holds the combo and its status,
     * and saves or restores them through the Bundle.
     */
    private PedidoComboManager comboHandler;
    /**
     * Set by openComboForPromocao. loadCombo passes it to the manager, and setupViews reads its
     * minimum value.
     */
    Promocao promocao;
    /**
     * Read through getComboListener; save, cancel and load-failure handlers notify it only when it
     * is non-null.
     */
    private ComboListener listener;
    /**
     * The three alert managers are created disabled in initHandlers, and are saved and destroyed
     * together.
     */
    private PedidoItemAlertManager saveHandler;
    private PedidoAlertManager cancelHandler;
    private PedidoComboAlertManager loadHandler;
    /**
     * The last row sent to applyItemChange. The add, remove and quantity row callbacks clear it.
     */
    PromocaoItem selectedItem;
    /**
     * When true and selectedItem is not marked added, clicking another row asks the user what to
     * do with selectedItem first.
     */
    boolean pendingEdit = false;
    /**
     * Set by a quantity change from a row. While true, both discard actions ask for confirmation
     * before changing the multiplier.
     */
    boolean itemsChanged;

    /**
     * Shared by applyMultiplier and confirmFinishChanges when PromocaoBll.isQuantidadeAcimaKit
     * flags an item.
     */
    private void showMaxKitQuantityAlert() {
        ErrorDialog.newInstance(
                getString(R.string.atencao),
                IonApplication.getInstance().getString(R.string.mensagem_promocao_item_qtde_maxima_kit),
                null,
                null,
                R.drawable.ic_error_boy,
                null)
                .show(getFragmentManager(), "alerta_qtd_max_kit");
    }

    /**
     * If the manager already holds a combo with items, for example one restored in onCreate, the
     * adapter is built at once. Otherwise a load is requested, and the adapter is built later in
     * onComboLoadFinishedEvent.
     */
    protected void setupViews() {
        if (comboHandler.getPedidoCombo() != null && !comboHandler.getPedidoCombo().getItensCombo().isEmpty()) {

            setupComboAdapter();
        } else {
            loadCombo();
        }

        if (promocao != null && !NumberUtils2.isNullOrZero(promocao.getVlrMinPromo())) {
            minPromoLayout.setVisibility(View.VISIBLE);

            // With zero or fewer decimal places the field switches to integer format. The value is
            // rounded to the same scale, so the format and the number agree.
            int decimalPlaces = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE);
            if (decimalPlaces <= 0) {
                minPromoValue.setFormat(TextFormatter.FormatType.Integer);
            }
            minPromoValue.setValue(SaleValueUtil.roundToScale(promocao.getVlrMinPromo(), decimalPlaces));
        } else {
            minPromoLayout.setVisibility(View.GONE);
        }


        // ListView shows emptyView while the adapter is null or empty, which covers the time
        // before a requested load finishes.
        comboListView.setEmptyView(emptyView);
        comboListView.setAdapter(comboAdapter);
        // Runs last, so the alert managers exist only once the views are set up.
        initHandlers();
    }

    /**
     * Builds the adapter over the manager's combo items. Each of the three row callbacks resets
     * selectedItem and pendingEdit, so a later click will not raise the unsaved-change prompt for
     * that row.
     */
    private void setupComboAdapter() {
        comboAdapter = new ProdutoComboAdapter(
                getBaseActivityRoot(),
                comboHandler.getPedidoCombo().getItensCombo(),
                new ProdutoComboRowView.ProdutoPromocaoItemListener() {
                    @Override
                    public FragmentManager getFragmentManager() {
                        return PromocaoComboFragment.this.getFragmentManager();
                    }

                    @Override
                    public void onAdicionar(PromocaoItem item) {
                        // Adding is local: the quantity resets to the item's initial quantity
                        // qtIni and the manager is not called.
                        item.setQuantidade(item.getQtIni());
                        item.setAdicionado(true);
                        comboAdapter.notifyDataSetChanged();
                        selectedItem = null;
                        pendingEdit = false;
                    }

                    @Override
                    public void onRemover(PromocaoItem item) {
                        // Removing is also local and sets the quantity to 0.
                        item.setAdicionado(false);
                        item.setQuantidade(0.0);
                        comboAdapter.notifyDataSetChanged();
                        selectedItem = null;
                        pendingEdit = false;
                    }

                    @Override
                    public void onQuantidadeChanged(PromocaoItem item, double quantity) {
                        // Unlike add and remove, a quantity change goes through the manager. The
                        // added flag then follows the value: a quantity of 0 or below unmarks the
                        // item, anything above 0 marks it.
                        itemsChanged = true;
                        setItemQuantity(item, quantity);
                        item.setAdicionado(quantity > 0);
                        comboAdapter.notifyDataSetChanged();
                        selectedItem = null;
                        pendingEdit = false;
                    }
                });
        // Set here as well because this method also runs from onComboLoadFinishedEvent, after
        // setupViews may have bound a null adapter.
        comboListView.setAdapter(comboAdapter);
        comboAdapter.setListener(new ClickableListAdapter.ItemClickListener<PromocaoItem>() {
            @Override
            public void onItemClick(final View view, final PromocaoItem item, int index) {
                ProdutoComboRowView rowView = ((ProdutoComboRowView)view);

                // The click is ignored when the item is already active, its row is still loading,
                // or the manager's status equals idleState.
                if (item.isItemAtivo() || rowView.isLoading() || comboHandler.getStatus().equals(comboHandler.idleState)) {
                    return;
                }

                // No prompt is needed when there is no pending edit, no previous row, or the
                // previous row is already added. The clicked row is sent straight to the manager.
                if (!pendingEdit || selectedItem == null || selectedItem.isAdicionado()) {
                    rowView.setLoading(true);
                    applyItemChange(item);

                    selectedItem = item;
                    pendingEdit = false;
                    return;
                }

                // Reached only when the previous row was edited but not added. Each button handles
                // that row first and then applies the clicked one; the neutral button leaves
                // everything untouched.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.confirmacao);

                builder.setMessage(Html.fromHtml("Você fez alterações no produto <b>" + TextFormatter.format(getActivity(), TextFormatter.FormatType.Integer, selectedItem.getCodprod()) + "</b>, mas não o marcou como adicionado."));
                builder.setPositiveButton("Adicionar e continuar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeps the edits on the previous row by marking it added.
                        selectedItem.setAdicionado(true);
                        comboAdapter.notifyDataSetChanged();

                        selectedItem = null;
                        pendingEdit = false;

                        // The row is marked loading before applyItem runs; the handler's finish or
                        // error events clear it through setLoading(false) and
                        // notifyDataSetChanged.
                        rowView.setLoading(true);
                        applyItemChange(item);

                        selectedItem = item;
                    }
                });
                builder.setNegativeButton("Descartar e continuar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Drops the edits on the previous row: quantity 1, no discount, and the
                        // table price.
                        selectedItem.setQuantidade(1D);
                        selectedItem.setDesconto(0D);
                        selectedItem.setPreco(selectedItem.getPrecoTabela());

                        comboAdapter.notifyDataSetChanged();

                        selectedItem = null;
                        pendingEdit = false;

                        rowView.setLoading(true);
                        applyItemChange(item);

                        selectedItem = item;
                    }
                });
                // A null listener only closes the dialog, so the clicked row is never marked
                // loading.
                builder.setNeutralButton(R.string.cancelar, null);
                builder.show();
            }
        });
    }

    /**
     * Failures here and in applyItemChange are logged and shown to the user, and the list is
     * refreshed so a row left loading is redrawn.
     */
    void setItemQuantity(PromocaoItem item, double quantity) {
        // Uses the current order from PrintServiceProvider.
        try {
            comboHandler.changeItemQuantity(PrintServiceProvider.getInstance().getPedido(), item, quantity, null);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            showComboError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comboHandler = SyncServiceProvider.getInstance();
        comboHandler.register(this);

        if (savedInstanceState != null && comboHandler.getPedidoCombo() == null) { // nao substituir combo se ja existir
            comboHandler.restoreState(savedInstanceState);
        }
    }

    /**
     * Releases the alert managers built by initHandlers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destruir instancia de handler aqui
        cancelHandler.onDestroy();
        saveHandler.onDestroy();
        loadHandler.onDestroy();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the register call in onCreate.
        comboHandler.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComboCancelingEvent(PrimaryMessageError event) {
        setLoading(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboCanceledEvent(PrimaryCheckedError event) {
        setLoading(false);
        if (getComboListener() != null) {
            getComboListener().onComboCanceled();
        }
        if (getActivity() instanceof PedidoProdutoInserirComboActivity) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboCancelExceptionEvent(PrimaryWrappedError event) {
        // Reports the event's cause through the common error path.
        showComboError(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboHandlerExceptionEvent(PrimaryDefaultError event) {
        setLoading(false);
    }

    /**
     * Clears both the loading state and the progress dialog, so whichever one the failed operation
     * opened is closed.
     */
    private void showComboError(Exception e) {
        setLoading(false);
        hideProgressDialog();
        ErrorDialog.showException(getBaseActivityRoot(), e);
        if (comboAdapter != null) comboAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboHandlingBackupEvent(PrimaryInputError event) {
        comboAdapter.replaceItems(comboHandler.getPedidoCombo().getItensCombo()); // garante que o adapter tem os mesmos itens que o combo no handler
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboHandlingCanceledEvent(PrimaryValueError event) {
        setLoading(false);
        hideProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboItemDescontoChangedEvent(PrimaryEmptyError event) {
        setLoading(false);
        comboAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComboItemLoadingEvent(PrimaryFormatError event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboItemHandlerExceptionEvent(PrimaryIoError event) {
        setLoading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboItemLoadExceptionEvent(PrimaryStateError event) {
        showComboError(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboItemLoadFinishedEvent(PrimaryConfigError event) {
        setLoading(false);
        comboAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboItemPrecoChangedEvent(PrimaryPlainError event) {
        setLoading(false);
        comboAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboItemQuantidadeChangedEvent(PrimaryRemoteError event) {
        setLoading(false);
        comboAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboLoadExceptionEvent(PrimaryTimeoutError event) {
        showComboError(event.getCause());
        if (getComboListener() != null) {
            getComboListener().onComboCanceled();
        }
        if (getActivity() instanceof PedidoProdutoInserirComboActivity) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboLoadFinishedEvent(PrimaryAuthError event) {
        setupComboAdapter();
        setLoading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboLoadingEvent(PrimaryAccessError event) {
        setLoading(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboSaveExceptionEvent(PrimaryWrappedCheckedError event) {
        showComboError(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboSavedEvent(PrimaryQueryError event) {
        hideProgressDialog();
        if (getComboListener() != null) {
            getComboListener().onComboSaved();
        }
        if (getActivity() instanceof PedidoProdutoInserirComboActivity) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onComboSavingEvent(PrimarySyncError event) {
        showProgressById(R.string.processando_itens);

    }

    /**
     * Sets each item's quantity to qtIni times mult, treating a null or zero qtIni as 1. For
     * example, qtIni 2 with mult 3 gives 6, and qtIni 0 with mult 3 gives 3. Every item is updated
     * before the kit alert is shown once. The manager is not called.
     */
    void applyMultiplier(int mult) {
        if (comboAdapter == null) {
            return;
        }
        // apenas atualiza a quantidade no adapter
        try (PromocaoBll promocaoBll = new PromocaoBll()) {
            boolean quantityExceeded = false;
            for (PromocaoItem item : comboAdapter.getItems()) {
                // Quantities are always rebuilt from qtIni, not from the current quantity, so
                // repeated multipliers do not compound.
                item.setQuantidade((NumberUtils2.isNullOrZero(item.getQtIni()) ? 1 : item.getQtIni()) * mult);
                if (promocaoBll.isQuantidadeAcimaKit(item)) {
                    quantityExceeded = true;
                }
            }
            if (quantityExceeded) {
                showMaxKitQuantityAlert();
            }
        } catch (Exception e) {
            // Failures are only logged, and the list still redraws because notifyDataSetChanged
            // sits outside the try.
            ErrorLogger.logException(e);
        }
        comboAdapter.notifyDataSetChanged();
    }

    /**
     * Requires initHandlers to have run, because all three alert managers are used here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        cancelHandler.onSaveInstanceState(outState);
        saveHandler.onSaveInstanceState(outState);
        loadHandler.onSaveInstanceState(outState);
        comboHandler.saveState(outState);
    }

    /**
     * Does nothing when the fragment is gone or the manager's status equals idleState. The first
     * item over its kit limit shows the alert and stops the save, so the dialog never opens.
     */
    void confirmFinishChanges() {
        if (!isFragmentAlive() || comboHandler.getStatus().equals(comboHandler.idleState)) {
            return;
        }
        try (PromocaoBll promocaoBll = new PromocaoBll()) {
            for (PromocaoItem item : comboAdapter.getItems()) {
                if (promocaoBll.isQuantidadeAcimaKit(item)) {
                    showMaxKitQuantityAlert();
                    return;
                }
            }
        }
        DialogFactory.createFromResources(
                getActivity(),
                R.string.finalizar_alteracao_combo,
                R.string.finalizar_alteracao_combo_msg,
                R.string.finalizar,
                R.string.cancelar,
                new ActionDialog.AlertDialogCallback() {
                    @Override
                    public boolean onPositiveClick() {
                        // Saving starts only after the user confirms.
                        persistCombo();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        return false;
                    }
                }
        ).show();
    }

    void confirmDiscardChanges() {
        // The dialog appears only after a row quantity change. Confirming clears the flag, so the
        // next discard runs without asking.
        if (itemsChanged) {
            DialogFactory.createFromResources(
                    getActivity(),
                    R.string.descartar_alteracoes,
                    R.string.descartar_alteracao_combo,
                    R.string.descartar,
                    R.string.cancelar,
                    new ActionDialog.AlertDialogCallback() {
                        @Override
                        public boolean onPositiveClick() {
                            itemsChanged = false;
                            decrementQuantity();
                            return false;
                        }

                        @Override
                        public boolean onNegativeClick() {
                            return false;
                        }
                    }
            ).show();
        } else {
            // With no row edits the multiplier drops at once.
            decrementQuantity();
        }
    }

    void confirmDiscardComboChanges() {
        // Same rule as confirmDiscardChanges, but confirming raises the multiplier instead of
        // lowering it.
        if (itemsChanged) {
            DialogFactory.createFromResources(
                    getActivity(),
                    R.string.descartar_alteracao_combo,
                    R.string.descartar_alteracao_combo,
                    R.string.descartar,
                    R.string.cancelar,
                    new ActionDialog.AlertDialogCallback() {
                        @Override
                        public boolean onPositiveClick() {
                            itemsChanged = false;
                            incrementQuantity();
                            return false;
                        }

                        @Override
                        public boolean onNegativeClick() {
                            return false;
                        }
                    }
            ).show();
        } else {
            // With no row edits the multiplier rises at once.
            incrementQuantity();
        }
    }

    /**
     * Asks the manager to cancel the current combo; exceptions thrown by the call go to
     * handleError.
     */
    public void refreshCombo() {
        try {
            comboHandler.cancelCombo(null);
        } catch (Exception e) {
            handleError(e);
        }
    }

    void loadCombo() {
        try {
            // Uses the current order from PrintServiceProvider and the stored promocao.
            comboHandler.loadCombo(PrintServiceProvider.getInstance().getPedido(), promocao, null);
        } catch (Exception e) {
            handleError(e);
        }
    }

    void decrementQuantity() {
        int q = 1;
        // A blank or non-numeric field counts as 1. A decimal value such as "2.5", which
        // isParsable accepts, is truncated to its integer part.
        if (NumberUtils.isParsable(quantityEdit.getText().toString())) {
            q = (int) Double.parseDouble(quantityEdit.getText().toString());
        }
        // The multiplier never drops below 1. For example, "3" becomes "2" and applyMultiplier(2),
        // while "1" or a blank field changes nothing.
        if (q > 1) {
            quantityEdit.setText(String.valueOf(q - 1));
            applyMultiplier(q - 1);
        }
    }

    /**
     * Implemented by hosts that want to know when the combo was saved or abandoned.
     */
    public interface ComboListener {
        void onComboSaved();
        void onComboCanceled();
    }

    public ComboListener getComboListener() {
        return listener;
    }

    /**
     * Shows a dialog while the fragment is alive. Otherwise it falls back to a toast on the
     * application context, which does not need the fragment's activity. Loading is cleared in both
     * cases.
     */
    void handleError(Exception e) {
        if (isFragmentAlive()) {
            ErrorDialog.showException(getBaseActivityRoot(), e);
        } else {
            Toast.makeText(IonApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        setLoading(false);
    }

    /**
     * No upper bound here; for example, "2" becomes "3" and applyMultiplier(3), and a blank field
     * becomes "2". Quantities over the kit limit are reported inside applyMultiplier.
     */
    void incrementQuantity() {
        int q = 1;
        if (NumberUtils.isParsable(quantityEdit.getText().toString())) {
            q = (int) Double.parseDouble(quantityEdit.getText().toString());
        }
        quantityEdit.setText(String.valueOf(q + 1));
        applyMultiplier(q + 1);
    }

    /**
     * All three managers start disabled. Only loadHandler gets a listener, which hides the
     * progress dialog once an alert is answered either way.
     */
    void initHandlers() {
        saveHandler = new PedidoItemAlertManager(getBaseActivity(), getFragmentManager(), null);
        saveHandler.setEnabled(false);

        cancelHandler = new PedidoAlertManager(getBaseActivity(), getFragmentManager(), null);
        cancelHandler.setEnabled(false);

        loadHandler = new PedidoComboAlertManager(getBaseActivity(), getFragmentManager(), null);
        loadHandler.setEnabled(false);

        loadHandler.setOnAlertProcessedListener(new BaseAlertManager.OnAlertProcessedListener() {
            @Override
            public void onAlertProcessed(boolean positive, boolean negative) {

                if (positive || negative) {
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * promocao must be non-null because toString is called on it for the log. It is stored before
     * loadCombo so the load uses it.
     */
    public void openComboForPromocao(Promocao promocao) {
        logUiEvent("Carregar combo para o item: " + promocao.toString());
        this.promocao = promocao;
        loadCombo();
    }

    /**
     * Asks the manager to load the clicked item for the current order. The row's loading mark is
     * cleared by the item events or by showComboError.
     */
    void applyItemChange(PromocaoItem item) {
        try {
            comboHandler.loadComboItem(PrintServiceProvider.getInstance().getPedido(), item, null);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            showComboError(e);
        }
    }

    /**
     * Saves the combo items for the current order; exceptions thrown by the call go to
     * handleError.
     */
    void persistCombo() {
        try {
            comboHandler.saveComboItems(PrintServiceProvider.getInstance().getPedido(), null);
        } catch (Exception e) {
            handleError(e);
        }
    }

}
