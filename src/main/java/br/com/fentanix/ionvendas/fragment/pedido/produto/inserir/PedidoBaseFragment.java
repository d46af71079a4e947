/*
 * Receives order and item events on the main thread and turns each one into a call on an
 * overridable callback, as the base for fragments that edit a sales order. Each subscribed handler
 * first drops the event unless its code matches the subclass's getEventTag() and hasPedido()
 * holds. Only then does it unpack the payload and call the matching on... method. Most callback
 * defaults only log, while several also end the loading state and hide the progress dialog. The
 * current order comes from the PrintServiceProvider singleton, and the current item and task
 * status come from the SessionServiceProvider singleton. Both providers register the fragment in
 * onCreate and unregister it in onDestroy.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.os.Bundle;
import android.widget.Toast;

import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoTotalizadores;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.task.TaskManager.ManagerStatus;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;
import br.com.fentanix.ionvendas.events.AuthFailure;
import br.com.fentanix.ionvendas.events.CobrancaChange;
import br.com.fentanix.ionvendas.events.ConnectionFailure;
import br.com.fentanix.ionvendas.events.DoubleChange;
import br.com.fentanix.ionvendas.events.EmptyMessage;
import br.com.fentanix.ionvendas.events.FilialChange;
import br.com.fentanix.ionvendas.events.FilialSecundariaChange;
import br.com.fentanix.ionvendas.events.FornecedorAlternativoChange;
import br.com.fentanix.ionvendas.events.FornecedorChange;
import br.com.fentanix.ionvendas.events.ImportFailure;
import br.com.fentanix.ionvendas.events.ItemListChange;
import br.com.fentanix.ionvendas.events.LabeledRange;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.events.ObjectNotice;
import br.com.fentanix.ionvendas.events.ObjectWarning;
import br.com.fentanix.ionvendas.events.PlainWarning;
import br.com.fentanix.ionvendas.events.PlpagChange;
import br.com.fentanix.ionvendas.events.PrintFailure;
import br.com.fentanix.ionvendas.events.ProgressNotice;
import br.com.fentanix.ionvendas.events.ProgressNotice.ProgressStyle;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.events.SimpleAlert;
import br.com.fentanix.ionvendas.events.SimpleNotice;
import br.com.fentanix.ionvendas.events.SyncFailure;
import br.com.fentanix.ionvendas.events.TimeoutFailure;
import br.com.fentanix.ionvendas.events.TipoVendaChange;
import br.com.fentanix.ionvendas.events.TotalizadoresChange;
import br.com.fentanix.ionvendas.events.DownloadFailure;
import br.com.fentanix.ionvendas.sales.events.ValidationFailure;
import br.com.fentanix.ionvendas.sales.events.ProcessingFailure;
import br.com.fentanix.ionvendas.sales.events.EmptyCartFailure;
import br.com.fentanix.ionvendas.sales.events.DiscountRangeFailure;
import br.com.fentanix.ionvendas.sales.events.StockFailure;
import br.com.fentanix.ionvendas.sales.events.PriceRangeFailure;
import br.com.fentanix.ionvendas.sales.events.PackagingChangeFailure;
import br.com.fentanix.ionvendas.sales.events.DiscountFailure;
import br.com.fentanix.ionvendas.sales.events.BranchTransferFailure;
import br.com.fentanix.ionvendas.sales.events.ItemFailure;
import br.com.fentanix.ionvendas.sales.events.TaxFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityRangeFailure;
import br.com.fentanix.ionvendas.core.service.events.item.QuantityChangeFailure;
import br.com.fentanix.ionvendas.sales.events.PromotionChangeFailure;
import br.com.fentanix.ionvendas.core.service.events.item.PromotionFailure;
import br.com.fentanix.ionvendas.core.service.events.item.DebitarCCItemChange;
import br.com.fentanix.ionvendas.core.service.events.item.ItemSaveNotice;
import br.com.fentanix.ionvendas.sales.events.DeliveryChangeFailure;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must implement getEventTag() and customise behaviour by overriding the callbacks,
 * since almost every handler is final.
 */
public abstract class PedidoBaseFragment extends IonFragment {
	static boolean sProcessando = false;

	/**
	 * Reads the order from the provider on every call and keeps no copy, so two calls can return
	 * different objects if the provider's order is replaced in between; hasPedido() depends on
	 * this value.
	 */
	public final Pedido getPedido() {
		return PrintServiceProvider.getInstance().getPedido();
	}

	/**
	 * Evento disparado quando o tipo de venda do pedido atual for alterado.
	 * @param oldValue
	 * @param newValue
	 */
	public void onPedidoTipoVendaChanged(TipoVenda oldValue, TipoVenda newValue) {
		// Reached from TipoVendaChange events with the event's old and new values.
		Logger.debug(this.logTag, "onPedidoTipoVendaChanged");
	}

	public void onPedidoTransportadoraChanged(Fornecedor oldValue, Fornecedor newValue) {
		// Reached from FornecedorChange events with the event's old and new values.
		Logger.debug(this.logTag, "onPedidoTransportadoraChanged");
	}

 
	/**
	 * Returns false as soon as the session's current status equals any of the listed statuses, and
	 * optionally shows a short toast first. For example, if the session is in status B, passing
	 * (A, B) returns false, while passing (A, C) returns true. A null or empty list blocks
	 * nothing. The check only reads status and does not reserve anything, so the status can change
	 * right after a true result.
	 */
	protected boolean checkIfCanDoTask(final boolean showToast, ManagerStatus... status) {
		if (status == null || status.length == 0)
			return true;

		// Statuses are checked in the order given, and the first match ends the loop, so at most
		// one toast and one log line are produced per call.
		for (ManagerStatus containerSt : status) {
			if (SessionServiceProvider.getInstance().getStatus().equals(containerSt)) {
				logUiEvent("checkIfCanDoTask() - Pedindo ao usuário para esperar um pouco ... STATUS: " + containerSt);
				if (showToast)
					Toast.makeText(getActivity(), "Processando ainda. Só um momento...", Toast.LENGTH_SHORT).show();
				return false;
			}

		}

		return true;
	}

	public void onPedidoTransportadoraRedespachoChanged(Fornecedor oldValue, Fornecedor newValue) {
		// Reached from FornecedorAlternativoChange events with the event's old and new values.
		Logger.debug(this.logTag, "onPedidoTransportadoraRedespachoChanged");
	}

	/**
	 * Same check as checkIfCanDoTask, always with the toast shown.
	 */
	protected boolean checkIfCanDoTaskWithToast(ManagerStatus... status) {

		return checkIfCanDoTask(true, status);
	}

	public void onPedidoVencimentosChanged(Double oldValue, Double newValue) {
		// Reached from DoubleChange events with the event's old and new values.
		Logger.debug(this.logTag, "onPedidoVencimentosChanged");
	}
	
	
	/**
	 * Reached from QuantityRangeFailure events, with the minimum passed as oldValue and the
	 * maximum as newValue. The loading flag is cleared only when a content view exists, but the
	 * progress dialog is hidden in either case. An override that skips super keeps both as they
	 * are.
	 */
	public void onPrecoVendaChanged(Double oldValue, Double newValue) {
		Logger.debug(this.logTag, "onPrecoVendaChanged");
		if (getContentView() != null)
			setLoading(false);
		hideProgressDialog();
	}
 
	/**
	 * Returns null, with a warning in the log, when there is no item manager; otherwise it returns
	 * the manager's current item, which may itself be null, so callers must check the result.
	 */
	public final PedidoItem getPedidoItem() {
		if (getPedidoItemManager() == null) {
			Logger.warn(logTag, "O manager de pedido item está nulo!!!");
			return null;
		}

		return getPedidoItemManager().getItemAtual();
	}

	/**
	 * Reached from DiscountRangeFailure events, with the minimum as oldValue and the maximum as
	 * newValue. It ends the loading state the same way onPrecoVendaChanged does.
	 */
	public void onQuantidadeChanged(Double oldValue, Double newValue) {
		Logger.debug(this.logTag, "onQuantidadeChanged");
		if (getContentView() != null)
			setLoading(false);
		hideProgressDialog();
	}
	
	/**
	 * The session provider itself serves as the item manager. This is the same singleton that onCreate
	 * registers on the bus.
	 */
	public final PedidoItemManagerBase getPedidoItemManager() {
		return SessionServiceProvider.getInstance();
	}
	 
	/**
	 * Reached from QuantityChangeFailure events with the event's cause. It ends the loading state
	 * and hides the dialog like the other exception callbacks.
	 */
	public void onQuantidadeException(Exception exception) {
		Logger.debug(this.logTag, "onQuantidadeChanged");
		if (getContentView() != null)
			setLoading(false);
		hideProgressDialog();

	}

	/**
	 * Every handler checks this gate, so any event that arrives while the fragment is not alive,
	 * or while the provider has no order, is dropped without a callback.
	 */
	public boolean hasPedido() {
		return isFragmentAlive() && getPedido() != null;
	}
	
	/**
	 * Final entry point that only calls onSetup(), so subclasses change setup through onSetup()
	 * rather than by overriding this method.
	 */
	protected final void setup() {
		onSetup();
	}

	/**
	 * Evento disparado quando os totalizadores do pedido atual forem alterados.
	 * @param oldValue
	 * @param newValue
	 */
	public void onPedidoTotalizadoresChanged(PedidoTotalizadores oldValue, PedidoTotalizadores newValue) {
		Logger.debug(this.logTag, "onPedidoTotalizadoresChanged");
	}
	
	/**
	 * Reached from ItemListChange events, which carry the previous and new lists of messages.
	 */
	public void onAlertasChanged(List<Message> oldValues, List<Message> newValues) {
		Logger.debug(this.logTag, "onAlertasChanged");
	}
	
	/**
	 * Reached from DeliveryChangeFailure events, whose data is cast to TipoEntrega before the
	 * call. This callback is protected, unlike the public ones around it.
	 */
	protected void onAlterarTipoEntrega(TipoEntrega tipoEntrega) {
		Logger.debug(this.logTag, "onAlterarTipoEntrega");

	}

	public void onDebitarCCItemChanged() {
		// Reached from DebitarCCItemChange events, which pass no values.
		Logger.debug(this.logTag, "ononDebitarCCItemChanged");
	}
	
	/**
	 * Reached from PriceRangeFailure events, with the minimum as oldValue and the maximum as
	 * newValue.
	 */
	public void onDescontoChanged(Double oldValue, Double newValue) {
		Logger.debug(this.logTag, "onDescontoChanged");
		if (getContentView() != null)
			setLoading(false);
		hideProgressDialog();
	}
	
	/**
	 * Reached from PackagingChangeFailure events with the original and replacement packaging. It
	 * clears the loading flag but, unlike the neighbouring callbacks, leaves the progress dialog
	 * open.
	 */
	public void onEmbalagemChanged(ProdutoEmbalagem oldValue, ProdutoEmbalagem newValue) {
		Logger.debug(this.logTag, "onEmbalagemChanged");
		if (getContentView() != null)
			setLoading(false);
	}

	/**
	 * Reached from DiscountFailure events with the event's cause.
	 */
	public void onEmbalagemException(Exception exception) {
		Logger.debug(this.logTag, "onEmbalagemException");
		if (getContentView() != null)
			setLoading(false);
		hideProgressDialog();
	}

	/**
	 * Reached from BranchTransferFailure events, with the source branch as oldValue and the target
	 * branch as newValue.
	 */
	public void onFilialRetiraChanged(Filial oldValue, Filial newValue) {
		Logger.debug(this.logTag, "onFilialRetiraChanged");
		if (getContentView() != null)
			setLoading(false);
		hideProgressDialog();
	}
 
	/**
	 * Reached from StockFailure events. It only hides the progress dialog and does not log or
	 * touch the loading flag.
	 */
	public void onItemUpdated(PedidoItem item) {
		hideProgressDialog();
	}
	
	/**
	 * Reached from QuantityFailure events, whose data is cast to PedidoItem.
	 */
	public void onItemLoadFinished(PedidoItem item) {
		Logger.debug(this.logTag, "onItemLoadFinished");
		if (getContentView() != null)
			setLoading(false);
		hideProgressDialog();
	}
	
	/**
	 * Reached from ShippingFailure events with the event's cause.
	 */
	public void onItemLoadingException(Exception exception) {
		Logger.debug(this.logTag, "onItemLoadingException");
		if (getContentView() != null)
			setLoading(false);
		hideProgressDialog();
	}
	
	
	/**
	 * Reached from ProcessingFailure events, whose data is cast to PedidoItem.
	 */
	public void onItemBonificacaoChangedException(PedidoItem item) {
		Logger.debug(this.logTag, "onItemManipulationBonificacaoChangedExeption");
	}

	/**
	 * Reached from EmptyCartFailure events, whose data is cast to PedidoItem.
	 */
	public void onItemBonificacaoChanged(PedidoItem item) {
		Logger.debug(this.logTag, "onItemManipulationBonificacaoChanged");
	}

	/**
	 * Reached from ItemFailure events. Like onItemUpdated, it only hides the progress dialog.
	 */
	public void onItemRefreshed(PedidoItem item) {
		hideProgressDialog();
	}

	public void onItemCleared() {
		Logger.debug(this.logTag, "onItemCleared");
	}

	public void onItemRemoved() {
		Logger.debug(this.logTag, "onItemRemoved");
	}
	
	/**
	 * Reached from PromotionFailure events with the event's cause.
	 */
	public void onItemPromocaoChangeException(Exception exception) {
		Logger.debug(this.logTag, "onItemPromocaoChangeException");
	}
	
	/**
	 * Reached from PromotionChangeFailure events, using the event's oldPromotion and newPromotion
	 * fields.
	 */
	public void onItemPromocaoChanged(Promocao oldValue, Promocao newValue) {
		Logger.debug(this.logTag, "onItemPromocaoChanged");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base setup runs before registration, so the fragment is fully created by the time
		// any provider can deliver events to it.
		super.onCreate(savedInstanceState);
		// Both providers register this fragment here and onDestroy() unregisters it, so events arrive
		// only between these two calls. Calls to register and unregister must stay paired, and an
		// override of onCreate or onDestroy must call super to keep the pairing.
		PrintServiceProvider.getInstance().register(this);
		SessionServiceProvider.getInstance().register(this);
	}

	/**
	 * Reached from ItemSaveNotice events, whose data is cast to PedidoItem.
	 */
	public void onItemSaved(PedidoItem item) {
		Logger.debug(this.logTag, "onItemSaved");
		hideProgressDialog();
	}
	
	/**
	 * Reached from TaxFailure events with the event's cause.
	 */
	public void onManipulationError(Exception exception) {
		Logger.debug(this.logTag, "onManipulationError");
		if (getContentView() != null)
			setLoading(false);
		hideProgressDialog();
	}
	
	public void onNegociacaoEspecialChanged(){
		// Reached from ValidationFailure events, which pass no values.
		Logger.debug(this.logTag, "onNegociacaoEspecialChanged");
	}
	
	public void onPedidoCancelled() {
		// Reached from SimpleAlert events.
		Logger.debug(this.logTag, "onPedidoCancelled");
	}

	/**
	 * Evento utilizado para notificar que o pedido está sendo encerrado.
	 */
	public void onPedidoCancelling() {
		// Reached from ObjectNotice events.
		Logger.debug(this.logTag, "onPedidoCancelling");
	}

	@Override
	public void onDestroy() {
		// Unregistering comes before super.onDestroy(), so no bus event reaches a fragment whose base
		// teardown has already run.
		SessionServiceProvider.getInstance().unregister(this);
		PrintServiceProvider.getInstance().unregister(this);
		super.onDestroy();
	}
 
	/**
	 * Reached from ImportFailure events with the event's cause.
	 */
	public void onPedidoCancellingException(Exception exception) {
		Logger.debug(this.logTag, "onPedidoCancellingException");
	}
	
	/**
	 * Reached from CobrancaChange events with the event's old and new values.
	 */
	public void onPedidoCobrancaChanged(Cobranca oldValue, Cobranca newValue) {
		Logger.debug(this.logTag, "onPedidoCobrancaChanged");
	}

	/**
	 * Reached from FilialChange events with the event's old and new values.
	 */
	public void onPedidoFilialChanged(Filial oldValue, Filial newValue) {
		Logger.debug(this.logTag, "onPedidoFilialChanged");
	}

	/**
	 * Reached from FilialSecundariaChange events with the event's old and new values.
	 */
	public void onPedidoFilialNFChanged(Filial oldValue, Filial newValue) {
		Logger.debug(this.logTag, "onPedidoFilialNFChanged");
	}

	/**
	 * Reached from ProgressNotice events, which supply the message, the current and maximum
	 * progress and the style.
	 */
	public void onPedidoInitializationProgress(String message, double value, double maxValue, ProgressStyle progressStyle) {
		Logger.debug(this.logTag, "onPedidoInitializationProgress");

	}

	/**
	 * Reached from ObjectEvent events, whose data is cast to Pedido.
	 */
	public void onPedidoLoaded(Pedido pedido) {
		Logger.debug(this.logTag, "onPedidoLoaded");
	}
	
	/**
	 * Reached from SimpleNotice events.
	 */
	public void onPedidoLoading(){
		Logger.debug(this.logTag, "onPedidoLoading");
	}

	/**
	 * Reached from PrintFailure events.
	 */
	public void onPedidoLoadingAborted() {
		Logger.debug(this.logTag, "onPedidoLoadingAborted");

	}

	/**
	 * Reached from SaveFailure events with the event's cause.
	 */
	public void onPedidoLoadingException(Exception exception) {
		Logger.debug(this.logTag, "onPedidoLoadingException");

	}
	
	/**
	 * Every handler follows this pattern: the event code is checked against the subclass tag
	 * first, then hasPedido(). Because of that order, getPedido() is read only for events meant
	 * for this fragment. The handlers are final, so subclasses react by overriding the callback,
	 * not the subscription.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(SimpleNotice event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return; 
	
		onPedidoLoading();

 
	}

	
	
	/**
	 * Reached from AuthFailure events with the event's cause.
	 */
	public void onPedidoManipulationAborted(Exception exception) {
		Logger.debug(this.logTag, "onPedidoManipulationAborted");
	}

	/**
	 * Reached from TimeoutFailure events with the event's cause.
	 */
	public void onPedidoManipulationException(Exception exception) {
		Logger.debug(this.logTag, "onPedidoManipulationException");

	}

	/**
	 * Reached from LabeledRange events, with the label as the message, the range minimum as
	 * progress and the maximum as maxProgress.
	 */
	public void onPedidoManipulationProgress(String message, double progress, double maxProgress) {
		Logger.debug(this.logTag, "onPedidoManipulationProgress");

	}

	/**
	 * Reached from PlpagChange events with the event's old and new values.
	 */
	public void onPedidoPlanoPagamentoChanged(Plpag oldValue, Plpag newValue) {
		Logger.debug(this.logTag, "onPedidoPlanoPagamentoChanged");

	}

	/**
	 * Reached from SyncFailure events with the event's cause.
	 */
	public void onPedidoProcessarDescontosException(Exception exception) {
		Logger.debug(this.logTag, "onPedidoProcessarDescontosException");

	}

	/**
	 * Reached from ObjectWarning events, which pass the provider's current order and not any event
	 * payload.
	 */
	public void onPedidoProcessarDescontosFinished(Pedido pedido) {
		Logger.debug(this.logTag, "onPedidoProcessarDescontosFinished");

	}

	/**
	 * Reached from PlainWarning events.
	 */
	public void onPedidoProductsTableChanged() {
		Logger.debug(this.logTag, "onPedidoProductsTableChanged");

	}

	/**
	 * Reached from ObjectMessage events, whose data is cast to Pedido.
	 */
	public void onPedidoSaved(Pedido pedido) {
		Logger.debug(this.logTag, "onPedidoSaved");
	}

	/**
	 * Reached from EmptyMessage events.
	 */
	public void onPedidoSaving() {
		Logger.debug(this.logTag, "onPedidoSaving");
	}

	/**
	 * Reached from DownloadFailure events.
	 */
	public void onPedidoSavingAborted() {
		Logger.debug(this.logTag, "onPedidoSavingAborted");

	}

	/**
	 * Reached from ConnectionFailure events with the event's cause.
	 */
	public void onPedidoSavingException(Exception exception) {
		Logger.debug(this.logTag, "onPedidoSavingException");

	}

	/**
	 * Empty default that subclasses may override; nothing in this class calls it.
	 */
	public void onStartHook() {

	}

	/**
	 * Empty default that subclasses may override; nothing in this class calls it.
	 */
	public void onStopHook() {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ItemListChange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		List<Message> oldValue = event.getOldItems();
		List<Message> newValue = event.getNewItems();

		onAlertasChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(SimpleAlert event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		onPedidoCancelled();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ObjectNotice event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		onPedidoCancelling();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ImportFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();
		onPedidoCancellingException(exception);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(CobrancaChange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Cobranca oldValue = event.getOldValue();
		Cobranca newValue = event.getNewValue();

		onPedidoCobrancaChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(SyncFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();
		onPedidoProcessarDescontosException(exception);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ObjectWarning event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		// The order is read from the provider at delivery time, so the callback sees the
		// provider's current order even if the event was posted earlier.
		Pedido pedido = this.getPedido();
		onPedidoProcessarDescontosFinished(pedido);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(FilialChange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Filial oldValue = event.getOldValue();
		Filial newValue = event.getNewValue();

		onPedidoFilialChanged(oldValue, newValue);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(FilialSecundariaChange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Filial oldValue = event.getOldValue();
		Filial newValue = event.getNewValue();

		onPedidoFilialNFChanged(oldValue, newValue);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(AuthFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();
		onPedidoManipulationAborted(exception);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(TimeoutFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();
		onPedidoManipulationException(exception);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(LabeledRange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		String message = event.getLabel();
		double value = event.getMin();
		double maxValue = event.getMax();

		onPedidoManipulationProgress(message, value, maxValue);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ProgressNotice event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		String message = event.getMessage();
		double value = event.getProgressValue();
		double maxValue = event.getProgressMax();
		ProgressStyle progressStyle = event.getStyle();
		onPedidoInitializationProgress(message, value, maxValue, progressStyle);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ObjectEvent event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		// The cast throws ClassCastException if the event data is not a Pedido; a null payload
		// passes the cast as null.
		Pedido pedido = (Pedido) event.getData();
		onPedidoLoaded(pedido);

	}

 
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(PrintFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		onPedidoLoadingAborted();

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(SaveFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();
		onPedidoLoadingException(exception);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(PlpagChange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Plpag oldValue = event.getOldValue();
		Plpag newValue = event.getNewValue();

		onPedidoPlanoPagamentoChanged(oldValue, newValue);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ObjectMessage event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		// The same cast rule applies here: the data must be a Pedido or null.
		Pedido pedido = (Pedido) event.getData();
		onPedidoSaved(pedido);

	}

 
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(DownloadFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		onPedidoSavingAborted();

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ConnectionFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();
		onPedidoSavingException(exception);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(EmptyMessage event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		onPedidoSaving();

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(PlainWarning event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		onPedidoProductsTableChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(TipoVendaChange event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		TipoVenda oldValue = event.getOldValue();
		TipoVenda newValue = event.getNewValue();

		onPedidoTipoVendaChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ValidationFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		onNegociacaoEspecialChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(DebitarCCItemChange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		onDebitarCCItemChanged();
	}

	/**
	 * The tag each subclass supplies decides which events it accepts, because every handler
	 * compares it with the event through matchesCode. Fragments with different tags therefore
	 * ignore each other's events even though both are registered.
	 */
	protected abstract String getEventTag();

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(TotalizadoresChange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		PedidoTotalizadores oldValue = event.getOldValue();
		PedidoTotalizadores newValue = event.getNewValue();

		onPedidoTotalizadoresChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(FornecedorChange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Fornecedor oldValue = event.getOldValue();
		Fornecedor newValue = event.getNewValue();

		onPedidoTransportadoraChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(FornecedorAlternativoChange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Fornecedor oldValue = event.getOldValue();
		Fornecedor newValue = event.getNewValue();

		onPedidoTransportadoraRedespachoChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(DoubleChange event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Double oldValue = event.getOldValue();
		Double newValue = event.getNewValue();

		onPedidoVencimentosChanged(oldValue, newValue);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(EmptyCartFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		// The cast throws ClassCastException if the data is not a PedidoItem.
		PedidoItem pedidoItem = (PedidoItem) event.getData();

		onItemBonificacaoChanged(pedidoItem);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ProcessingFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		PedidoItem pedidoItem = (PedidoItem) event.getData();

		onItemBonificacaoChangedException(pedidoItem);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(StockFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		PedidoItem pedidoItem = (PedidoItem) event.getData();

		onItemUpdated(pedidoItem);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(PriceRangeFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		// The range bounds are passed into the callback's old and new slots in that order: the
		// minimum first, then the maximum.
		Double oldValue = event.getMinimum();
		Double newValue = event.getMaximum();

		onDescontoChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(PackagingChangeFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		// The original packaging goes into the old slot and the replacement into the new slot.
		ProdutoEmbalagem oldValue = event.getOriginalPackaging();
		ProdutoEmbalagem newValue = event.getReplacementPackaging();

		onEmbalagemChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(DiscountFailure event) {

		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();

		onEmbalagemException(exception);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(BranchTransferFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		// The source branch goes into the old slot and the target branch into the new slot.
		Filial oldValue = event.getSourceBranch();
		Filial newValue = event.getTargetBranch();

		onFilialRetiraChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ItemFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		PedidoItem pedidoItem = (PedidoItem) event.getData();

		onItemRefreshed(pedidoItem);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(TaxFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();

		onManipulationError(exception);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(QuantityRangeFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		// The minimum and maximum go into onPrecoVendaChanged's old and new slots in that order.
		Double oldValue = event.getMinimum();
		Double newValue = event.getMaximum();

		onPrecoVendaChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(DiscountRangeFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		// The minimum and maximum go into onQuantidadeChanged's old and new slots in that order.
		Double oldValue = event.getMinimum();
		Double newValue = event.getMaximum();

		onQuantidadeChanged(oldValue, newValue);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(QuantityChangeFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();

		onQuantidadeException(exception);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ItemSaveNotice event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		PedidoItem pedidoItem = (PedidoItem) event.getData();

		onItemSaved(pedidoItem);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(QuantityFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		PedidoItem pedidoItem = (PedidoItem) event.getData();

		onItemLoadFinished(pedidoItem);
	}
	/**
	 * This handler is the only one that is not final. It uses the same tag and hasPedido() filter
	 * as the others. The cast to TipoEntrega throws ClassCastException if the
	 * event carries any other object.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DeliveryChangeFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		onAlterarTipoEntrega((TipoEntrega) event.getData());
		
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(ShippingFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();

		onItemLoadingException(exception);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(PromotionChangeFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		// These values are read directly from the event's fields instead of through getters.
		Promocao oldValue = event.oldPromotion;
		Promocao newValue = event.newPromotion;

		onItemPromocaoChanged(oldValue, newValue);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(PromotionFailure event) {
		if (!event.matchesCode(getEventTag()) || !this.hasPedido())
			return;

		Exception exception = event.getCause();

		onItemPromocaoChangeException(exception);
	}
	/**
	 * Called only through setup(); the default does nothing.
	 */
	protected void onSetup() {
		
	}
	/**
	 * Empty default that subclasses may override; no handler in this class calls it.
	 */
	public void onItemChanged(PedidoItem item) {
		
	}
}
