/*
 * Adds item deletion and totals display to the order item list. Deletion runs excluirItem, then
 * deleteItem, which asks ProdutoBll whether the product is a grid parent, then
 * showDeleteConfirmation, which packs the item's identifiers into a ResultReceiverIon bundle and
 * shows a non-cancelable dialog tagged "confirm_excluir_pedido"; onResultReceived reads them back
 * and calls the session service. applyLayoutConfiguration attaches a fresh receiver to a dialog
 * already present under that tag. Service failures, deletion results and event-bus events lead to
 * list reloads, refreshed totals and messages to the user.
 */
package br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.recommendation.Sentinel;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.StyledToast;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PedidoItemDeleteFragment extends PedidoListBaseFragment<PedidoItem> implements ResultReceiverIon.ResultCallback {

    protected TextViewIon quantityView;
    protected TextViewIon valueView;
    protected TextViewIon totalLabel;

    /**
     * Kept so a receiver can be attached again to a dialog the fragment manager restored.
     */
    private ErrorDialog confirmDialog;

    /**
     * Carries no data; posting it makes each subscribed fragment reload its items on the main
     * thread.
     */
    public static class OrderConfigurationEvent {
    }

    @Override
    public void refreshTotals() {
        super.refreshTotals();

        // Without a view the labels below can't be updated, though the parent's refresh has
        // already run.
        if (getView() == null) {
            return;
        }

        // Only totalLabel is null-checked, so quantityView and valueView must be bound whenever it
        // is. The label is shown only while a search query is active for the ITENS list; an empty
        // query hides it.
        if (null != this.totalLabel) {
            this.totalLabel.setVisibility(TextUtils.isEmpty(filterViewModel.getQuery(this.getListType())) ? View.GONE : View.VISIBLE);
            this.quantityView.setValue(this.getItemCount());
            this.valueView.setValue(this.getTotalAmount());
        }

        // The host activity must be a PedidoActivity, or this cast throws.
        if (getActivity() != null) {
            ((PedidoActivity) getActivity()).setItemsCount(getItemCount());
        }


    }

    @Override
    protected void applyLayoutConfiguration(LayoutConfiguration configuration) {
        // Unlike refreshTotals there is no null check here, so totalLabel must be bound before the
        // layout configuration is applied.
        this.totalLabel.setVisibility(TextUtils.isEmpty(filterViewModel.getQuery(this.getListType())) ? View.GONE : View.VISIBLE);

        // A dialog found under this tag gets a new ResultReceiverIon rebuilt from its saved
        // "result_receiver_data_key" bundle, so its answer reaches this instance's
        // onResultReceived.
        this.confirmDialog = (ErrorDialog) this.findReceiverFragment("confirm_excluir_pedido", null);

        if (this.confirmDialog != null) {
            ResultReceiverIon receiver = new ResultReceiverIon(this.confirmDialog.getArguments().getBundle("result_receiver_data_key"), this);
            this.confirmDialog.setResultReceiver(receiver);
        }

    }

    @Override
    public PedidoListBaseFragment.ListKey getListType() {
        return ListKey.ITENS;
    }

    /**
     * Supplies the amount shown in valueView on each totals refresh.
     */
    public abstract double getTotalAmount();

    @Override
    public void onItemDeleted(PedidoItem itemDeleted) {
        super.onItemDeleted(itemDeleted);

        logUiEvent("onItemDeleted - Item excluído: " + itemDeleted.getProtocolCode());

        // When the preference is on, the toast joins the success text with the order's current
        // sale total formatted as currency.
        if (AppPreferences.isDiscardedItemMessage(getContext())) {
            StyledToast.makeText(
                    Html.fromHtml(getString(R.string.item_excluido_sucess)
                            + " <br></br>"
                            + "<br></br>"
                            + "Pedido: "
                            + " <b>" + TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, this.getPedido().getTotalizadores().getPrecoVenda()) + "</b>"),
                    1).show();
        }

        // A Sentinel is posted only while recommendations are active.
        if (RecommendationManager.isActive()) {
            EventBus.getDefault().post(new Sentinel());
        }
    }

    @Override
    public void onPedidoDescontoCabecalhoProcessado() {
        super.onPedidoDescontoCabecalhoProcessado();

        this.reloadItems();

    }

    @Override
    public void onComboDeleted() {
        super.onComboDeleted();

        // The current search query is passed back in so the list stays filtered after a combo is
        // removed.
        this.reloadList(filterViewModel.getQuery(getListType()));
    }

    @Override
    public void onItemDeleteException(Exception e) {
        super.onItemDeleteException(e);

        // Undoes what onResultReceived did before calling the service: the list is enabled again
        // and the progress indicator hidden.
        setListEnabled(true);
        hideProgressDialog();

        logError(e, "onItemDeleteException - Problemas ao excluir um item");

        // The error dialog is shown only while the fragment is alive; otherwise the failure is
        // just logged.
        if (isFragmentAlive()) {
            ErrorDialog.showException(getBaseActivityRoot(), e);
        }
    }

    @Subscribe
    public void onExcluirProdutoTabelaEvent(PedidoProdutoListFragment.PedidoItemChangedEvent event) {

        ErrorLogger.logMessage("Procurando o produto " + event.item.getProtocolCode() + " para exclusão");
        ErrorLogger.logMessage("Quantidade de itens no pedido: " + getItemCount());

        PedidoItem retorno = null;

        // Linear search matching on product code alone; the first item in list order wins, so
        // among items sharing a codprod only the earliest is deleted. While the list is still
        // loading nothing may match, which leads to the toast below.
        for (int i = 0; i < getItemCount(); i++) {

            PedidoItem item = getItem(i);

            if (item != null && item.getProduto().getCodprod() == event.item.getProduto().getCodprod()) {
                retorno = item;
                break;
            }

        }

        if (retorno != null) {
            ErrorLogger.logMessage("O item foi encontrado e será excluído.");

            // event.position only ends up in the log message inside excluirItem.
            this.excluirItem(retorno, event.position);
        } else {

            ErrorLogger.logException(new Exception("O item não foi encontrado."));
            Toast.makeText(getContext(), "Produtos ainda sendo carregados. Aguarde um momento.", Toast.LENGTH_SHORT).show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderConfigurationChangedEvent(PedidoItemDeleteFragment.OrderConfigurationEvent event) {
        reloadItems();
    }

    @Override
    public void excluirItem(PedidoItem item, final int position) {

        if (item == null) {
            // The application context is used so the toast can be shown even when the fragment has
            // no context.
            Toast.makeText(IonApplication.getInstance(), "Houve um problema. Tente novamente.", Toast.LENGTH_SHORT).show();
            return;
        }

        logUiEvent("Questionando usuário sobre exclusão do item " + item.getProtocolCode() + " na posição " + position);

        deleteItem(item);
    }

    public void deleteItem(final PedidoItem item) {

        // try-with-resources closes ProdutoBll; if the grid lookup throws, the confirmation still
        // opens, treated as a single, non-grid item.
        try (ProdutoBll bll = new ProdutoBll()) {
            this.showDeleteConfirmation(item, bll.isProdutoGradePai(item.getProduto().getCodprod()));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            this.showDeleteConfirmation(item, false);
        }
    }

    protected void callDeleteService(Integer codprod, String codembalagem, Integer sequencia, Boolean agruparGrade) {

        try {

            SessionServiceProvider.getInstance().excluirItemComFlag(codprod, codembalagem, sequencia, agruparGrade);

        } catch (Exception ex) {
            // Service failures are logged; on the UI thread onItemDeleteException enables the list
            // again, hides the progress indicator and shows the error, as for a failure the order
            // manager posts.
            Logger.error(logTag, ex.getMessage(), ex.getCause());
            // runOnUi moves the failure handling onto the UI thread, where onItemDeleteException
            // re-enables the list and reports the error.
            this.runOnUi(() -> this.onItemDeleteException(ex));
        }

    }

    public void showDeleteConfirmation(PedidoItem item, boolean agrupaGrade) {

        // When the fragment isn't alive no dialog is shown and no result will ever arrive.
        if (this.isFragmentAlive()) {


            // The diagnostic logging runs only when there is no packaging; the packaging code read
            // a few lines below is left null in that case.
            if( item.getEmbalagem() == null ) {
                ErrorLogger.logMessage("Inicia exclusão do item: " + item.getProtocolCode() + " - sequencia: " + item.getSequencia() + " - grupoGrade:" + agrupaGrade);


                ErrorLogger.logMessage("Pedido original: " + ( this.getPedido().getOrigemDuplicado() != null ? this.getPedido().getOrigemDuplicado() : "" )  );
                ErrorLogger.logMessage("Filial: " + this.getPedido().getFilial().getCodFilial());
                ErrorLogger.logMessage("Pl Pag.: " + PaymentPlanHelper.getPlanCode(this.getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM) );
                if(PaymentPlanHelper.isPaymentPlanMode(this.getPedido())) {
                    ErrorLogger.logMessage("Pl Pag. Etico: " + PaymentPlanHelper.getPlanCode(this.getPedido(), PaymentPlanHelper.PaymentPlanKind.ETICO) );
                    ErrorLogger.logMessage("Pl Pag. Generico: " + PaymentPlanHelper.getPlanCode(this.getPedido(), PaymentPlanHelper.PaymentPlanKind.GENERICO) );
                }
                ErrorLogger.logMessage("Cobrança: " + this.getPedido().getCobranca().getCodcob());
                ErrorLogger.logMessage("TV: " + this.getPedido().getTipoVenda().getCondVenda());
            }


            Bundle bundle = new Bundle();
            // This bundle travels with the receiver and returns as data in onResultReceived, so
            // these four keys must match the reads there.
            bundle.putInt(ARG_PROTOCOL_CODE, item.getProtocolCode());
            bundle.putString(ARG_EMBALAGEM, item.getEmbalagem() != null ? item.getEmbalagem().getCodembalagem() : null);
            bundle.putInt(ARG_SEQUENCIA, item.getSequencia());
            bundle.putBoolean(ARG_AGRUPAR_GRADE, Boolean.valueOf(agrupaGrade));

            ResultReceiverIon receiver = new ResultReceiverIon(bundle, this);

            String message = null;

            String title = this.getString(R.string.excluir_do_pedido_question);

            // For a grid parent the message names codprodprinc when set, else codprod; for
            // example, a product whose codprodprinc is 100 is shown as 100.
            if (Boolean.valueOf(agrupaGrade)) {
                message = this.getString(R.string.confirm_excluir_itens_pedido, TextFormatter.integerFormat.format(null != item.getProduto().getCodprodprinc() ? item.getProduto().getCodprodprinc() : item.getProduto().getCodprod()));
            } else {
                message = this.getString(R.string.confirm_excluir_item_pedido, TextFormatter.integerFormat.format(item.getProduto().getCodprod()));
            }

            this.confirmDialog = ErrorDialog.newInstance(title, message,
                    this.getString(R.string.excluir),
                    this.getString(R.string.cancelar),
                    R.drawable.ic_question_boy,
                    receiver
            );
            // Not cancelable, so the user must pick a button; showNow commits at once, so a lookup
            // by this tag finds the dialog straight away.
            this.confirmDialog.setCancelable(false);
            this.confirmDialog.showNow(getChildFragmentManager(), "confirm_excluir_pedido");

        }

    }

    @Override
    public void onResultReceived(ResultReceiverIon receiver, int resultCode, Bundle data, boolean proceed) {

        // The dialog is removed whatever the answer; only a positive answer goes on to delete.
        this.removeFragment("confirm_excluir_pedido");

        if (proceed) {

            //Mark the start for the time measuring
            MeasureTimer.getInstance().start("EXCLUIR_PRODUTO_TASK");

            this.showProgress();

            // Reads back the values showDeleteConfirmation stored under the same keys.
            int codprod = data.getInt(ARG_PROTOCOL_CODE);
            String codembalagem = data.getString(ARG_EMBALAGEM);
            int sequencia = data.getInt(ARG_SEQUENCIA);
            boolean agruparGrade = data.getBoolean(ARG_AGRUPAR_GRADE);

            logUiEvent("Excluir do pedido o item: " + codprod);

            // The list stays disabled while the deletion runs; onItemDeleteException enables it
            // again on failure.
            this.setListEnabled(false);
            this.callDeleteService(codprod, codembalagem, sequencia, agruparGrade);
        }

    }

}
