package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.core.managers.events.item.BranchChangedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.DeliveryTypeChangedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.DiscountChangedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.PackagingChangeAbortedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.PackagingChangedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.PriceChangedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.PromotionChangedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.QuantityChangeAbortedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.QuantityChangedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.RecommendationAbortedEvent;
import br.com.fentanix.ionvendas.core.managers.events.item.TaskErrorEvent;
import br.com.fentanix.ionvendas.inteligencia.RecommendationManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;

import java.util.List;

public abstract class PedidoItemManagerBase extends TaskManager {

	private PedidoItem currentItem;
	private PedidoItem clonedItem;

	private final Task acaoCalculo = new CalculationRules(this, 2);
	private final Task acaoAprovacao = new Task(8388608) {

		@Override
		protected void configure() {
			addSimpleAction(218);
			addSimpleAction(325);
		}
	};

	private final Task debitarCcSupervisor = new Task(268435456) {

		@Override
		protected void configure() {
			addSimpleAction(223);
		}
	};

	private final Task batchTask = new InitialRules(this, 33554432);
	private final Task finishHandler = new Task(536870912) {

		@Override
		protected void configure() {
			addSimpleAction(601);
		}
	};

	private final Task acaoReinserir = new TimingRules(this, 512);
	private final Task cancelTask = new TaxRules(this, 4194304);
	private final Task abortAction = new AbortRules(this, 8192);
	private final Task acaoFinalizar = new FinalizeRules(this, 262144);
	private final Task calculoFrete = new Task(131072) {

		@Override
		protected void configure() {
			addSimpleAction(340);
		}
	};
	public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", acaoInserirItem, acaoCalculo, clearTask,
			alertsTask, finishHandler, acaoAlerta, itemSaveTask, editTask, readyRulesTask, cancelTask, abortAction);

	public final ManagerStatus computingState = new ManagerStatus(this, 4, "COMPUTING", acaoInserirItem, acaoCalculo);
	public final ManagerStatus readyState = new ManagerStatus(this, 16, "READY", acaoInserirItem, acaoCalculo,
			loadItemsTask, acaoPedido, acaoItem, acaoPrecoVenda, campaignItemHandler, changeBranchAction, descontoTask,
			alterarDataEntrega, acaoAprovacao, debitarCcSupervisor, acaoSequencia, alertsTask, finishHandler, acaoAlerta,
			acaoReinserir, acaoTabela, clearTask, abortAction, acaoFinalizar, reloadTask, itemSaveTask, readyRulesTask,
			calculoFrete, editTask, cancelTask, batchTask, acaoIgnorar, promoRulesTask);
	private boolean busy = false;
	private final AlertsHandler transaction;

	/**
	 * Altera o tipo de frete do pedido e atualiza todos os itens.
	 */
	public final void changeFreightType(Pedido pedido, PedidoItemManager.AlterationMode modoAlteracao, String tag) throws Exception {
		PedidoItemPricing pedidoProvider = new PedidoItemPricing();
		try {
			List<PedidoItem> itens = pedidoProvider.listarItensPedido(pedido, false, false,
					"alterar Tipo de Frete");
			if (itens.isEmpty()) {
				return;
			}

			pedidoProvider.resetCache();

			for (PedidoItem item : itens) {

				transaction.start();
				transaction.setTag(tag);
				PrintServiceProvider.getInstance().notifyProgress(
						"CHANGE_TIPOFRETE_ITEMS",
						itens.indexOf(item),
						itens.size()
				);

				Task.TaskBuilder task = acaoCalculo.execute(computingState);
				task.setStatusErrorHandler(idleState);
				task.setStatusWhenFinished(readyState);
				task.putExtra("CODPROD", item.getProduto().getCodprod());
				task.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
				task.putExtra("SEQUENCIA", item.getSequencia());
				task.putExtra("PEDIDO", pedido);
				task.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
				task.setName(tag);
				task.start();

				// currentItem is filled by onTaskFinished when the calculation task (flag 2)
				// completes, so a null here means the item for this product, packaging and
				// sequence could not be loaded, and the whole freight change stops with an
				// exception.
				if (currentItem != null) {
					PedidoItem itemFromDb = currentItem;
					// The policy check reads clonedItem, the deep copy taken when flag 2 finished,
					// not the live item. A missing policy, or a null "questiona uso" flag, counts
					// as false.
					boolean possuiPoliticaQuestionaUso = clonedItem.getPoliticaComercial() != null
							&& ObjectFallbacks.defaultIfNull(clonedItem.getPoliticaComercial().isQuestionausoprioritaria(), Boolean.FALSE).booleanValue();

					double quantidade = itemFromDb.getQuantidadeInformada();
					// For "frios" products the quantity comes from the stored quantity divided by
					// the packaging factor, not from the typed quantity. For example, 12 units
					// with a factor of 6 give 2.
					if (itemFromDb.getProduto().isProdutoFrios()) {
						quantidade = itemFromDb.getQuantidade() / itemFromDb.getEmbalagem().getFator();
					}

					Task.TaskBuilder simulacao = cancelTask.execute(computingState);
					simulacao.setStatusErrorHandler(idleState);
					simulacao.setStatusWhenFinished(idleState);
					simulacao.setHolder(itemFromDb);
					// The backup holder keeps the item as it was before the task. onTaskFinished
					// uses it as the "old" value of change events.
					simulacao.setBackupHolderEnabled(true);
					simulacao.putExtra("QUANTIDADEINF", quantidade);
					simulacao.putExtra("MODO_ALTERACAO", modoAlteracao);
					simulacao.putExtra("PERCDESCINF_ALTERACAO", Boolean.TRUE);
					// DUPLICANDO_ITENS makes onErrorHandler rethrow instead of only posting
					// events. A failure on one item then reaches the catch below and ends the
					// loop.
					simulacao.putExtra("DUPLICANDO_ITENS", Boolean.TRUE);
					simulacao.putExtra("ALTERACAO_TIPO_FRETE", Boolean.TRUE);
					simulacao.putExtra("PEDIDO", pedido);
					simulacao.putExtra("POSSUI_POLITICA_QUESTIONA_USO", possuiPoliticaQuestionaUso);
					simulacao.setName(tag);
					simulacao.start();
				} else {
					String msgErro = String.format("Não foi possivel carregar o item %s, %s Seq: %s para alteração", item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getSequencia());
					throw new IonException(msgErro);
				}
				// Each item gets its own alerts transaction, opened at the top of the loop and
				// closed here. The finally block stops it again in case an exception skipped this
				// line.
				transaction.stop();
			}

			// Reports completion as size/size after the per-item reports of index/size. For 3
			// items that is 0/3, 1/3, 2/3, then 3/3.
			PrintServiceProvider.getInstance().notifyProgress(
					"CHANGE_TIPOFRETE_ITEMS",
					itens.size(),
					itens.size()
			);

			// Auto-update is turned on only after every item went through. On any failure it is
			// turned off in the catch.
			pedidoProvider.setAutoUpdate(true);
		} catch(Exception e) {
			pedidoProvider.setAutoUpdate(false);
			// Runtime exceptions are turned into their checked counterparts, and an
			// IonRuntimeException keeps its code. Any other exception becomes a generic
			// IonException that carries only its cause.
			if (e instanceof IonAlertsAbortedRuntimeException) {
				throw new IonAlertsAbortedException(e.getMessage(), e.getCause());
			} else if (e instanceof IonRuntimeException) {
				throw new IonException(e.getMessage(), e.getCause(), ((IonRuntimeException)e).getCode());
			} else if(e instanceof IonException){
				throw e;
			}
			throw new IonException("Não foi possivel concluir a alteração do tipo de frete para esse pedido", e.getCause());
		} finally {
			// Runs on success, early return and failure alike, so the manager never keeps the
			// state of a half-processed order.
			clearState();
			pedidoProvider.dispose();
			transaction.stop();
		}
	}

	@Override
	protected void onErrorHandler(Task task, Exception e) throws Exception {
		logError(e, "Erro ao executar a task " + task.getTaskFlag() + ": " + e.getMessage());
		// These extras decide below whether the error goes back to the caller. Without any of them
		// it is only logged and posted as an event.
		boolean processaPoliticaIncentivo = task.getExtraOrDefault("PROCCESS_DESC_POLITICA_INCENTIVO", false);

		boolean duplicandoItens = task.getExtraOrDefault("DUPLICANDO_ITENS", false);
		boolean operacaoEmLote = task.getExtraOrDefault("OPERACAO_EM_LOTE", false);
		boolean carregarItemPcm = task.getExtraOrDefault("TAG", "").equals("PCM_CARREGAR_ITEM");

		switch (task.getTaskFlag()) {
			case 4:
				// Events are posted only for interactive single-item operations. An alerts abort
				// posts the specific "aborted" event, and any other error posts TaskErrorEvent.
				if (!(e instanceof IonAlertsAbortedException) && !duplicandoItens && !operacaoEmLote) {
					postEvent(new TaskErrorEvent(task.getName(), e));
				} else if(!duplicandoItens && !operacaoEmLote) {
					postEvent(new PackagingChangeAbortedEvent(task.getName(), e));
				}
				break;
			case 16:
				if(!(e instanceof IonAlertsAbortedException) && !duplicandoItens && !operacaoEmLote) {
					postEvent(new TaskErrorEvent(task.getName(), e));
				} else if(!duplicandoItens && !operacaoEmLote) {
					postEvent(new QuantityChangeAbortedEvent(task.getName(), e));
				}
				break;
			case 128:
				if (!(e instanceof IonAlertsAbortedException) && !duplicandoItens && !operacaoEmLote) {
					postEvent(new TaskErrorEvent(task.getName(), e));
				} else if(!duplicandoItens && !operacaoEmLote) {
					postEvent(new RecommendationAbortedEvent(task.getName(), e));
				}
				break;
			case 8:
			case 32:
			case 64:
			case 512:
			case 4096:
			case 524288: {
				if (!(e instanceof IonAlertsAbortedException) && !duplicandoItens && !operacaoEmLote) {
					postEvent(new TaskErrorEvent(task.getName(), e));
				}
				break;
			}
			default:
				break;
		}

		// The alerts transaction is closed before any rethrow, so it never stays open after a
		// failed task.
		if (transaction.isStarted()) {
			transaction.stop();
		}

		// Loading an item under the PCM_CARREGAR_ITEM tag always rethrows, as an alerts-aborted
		// runtime exception. Batch, duplicating and incentive-policy tasks rethrow the original
		// exception.
		if (carregarItemPcm) {
			throw new IonAlertsAbortedRuntimeException(e.getMessage(), e.getCause());
		} else if (duplicandoItens || operacaoEmLote || processaPoliticaIncentivo) {
			throw e;
		}
	}

	/**
	 * Rotina de processamento da promoção do item
	 */
	public final void processCampaignDiscount(Pedido pedido, PedidoItem item, int codPromo, String taskName, PedidoItemManager.ModoAtualizacao modoProcessamentoPromo) throws Exception {
		// The calculation task must run first, since its completion sets currentItem, which the
		// finalize task below receives as its holder.
		Task.TaskBuilder acao = acaoCalculo.execute(computingState);
		acao.setStatusErrorHandler(readyState);
		acao.setStatusWhenFinished(readyState);
		acao.putExtra("CODPROD", item.getProduto().getCodprod());
		acao.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
		acao.putExtra("SEQUENCIA", item.getSequencia());
		acao.putExtra("PEDIDO", pedido);
		// PROCESS_DESC_CAMP_FLEX keeps onTaskFinished from stopping the alerts transaction between
		// the calculation and finalize steps.
		acao.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
		acao.setName(taskName);
		acao.start();

		if (currentItem != null) {
			PedidoItem itemFromDb = currentItem;

			Task.TaskBuilder finalizar = acaoFinalizar.execute(computingState);
			finalizar.setStatusErrorHandler(idleState);
			finalizar.setStatusWhenFinished(idleState);
			finalizar.setHolder(itemFromDb);
			finalizar.putExtra("PEDIDO", pedido);
			finalizar.putExtra("PROCESS_DESC_CAMP_FLEX", Boolean.TRUE);
			finalizar.putExtra("CODPROD", item.getProduto().getCodprod());
			finalizar.putExtra("CODPROMO", codPromo);
			finalizar.putExtra("MODOPROCESSAMENTOPROMOCAO", modoProcessamentoPromo);
			finalizar.putExtra("CODEMBALAGEM", item.getEmbalagem().getCodembalagem());
			finalizar.putExtra("SEQUENCIA", item.getSequencia());
			finalizar.setName(taskName);
			finalizar.start();
		} else {
			String msgErro = String.format("Não foi possivel carregar o item %s, %s Seq: %s para alteração", item.getProduto().getCodprod(), item.getProduto().getDescricao(), item.getSequencia());
			throw new IonException(msgErro);
		}
	}

	@Override
	protected void onTaskFinished(Task task) {
		if (currentItem != null) {
			// Alerts gathered during the task are copied into the current item before the switch,
			// possibly into the item a load task is about to replace.
			transaction.copyAlertsInto(currentItem.getAlertasProcessados());
		}
		// busy is true by default after any task. Only the load cases (1, 2) and the final cases
		// (536870912, 1073741824) set it otherwise.
		busy = true;
		PedidoItem backup = task.hasBackupHolderValue() ? (PedidoItem) task.getBackupHolderValue() : null;
		switch (task.getTaskFlag()) {
			case 1:
			case 2:
				currentItem = (PedidoItem) task.getHolderValue();
				busy = false;
				if (task.getTaskFlag() == 2) {
					// Only flag 2 refreshes the deep-cloned snapshot. Flag 1 replaces currentItem
					// and leaves clonedItem as it was.
					clonedItem = new ObjectCloner().deepClone(((PedidoItem) task.getHolderValue()));
				}

				break;
			case 4:
				// Change events are suppressed while duplicating items or running a batch, which
				// avoids one event per item during bulk operations.
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					postEvent(new PackagingChangedEvent(task.getName(), (backup != null) ? backup.getEmbalagem()   : null, currentItem.getEmbalagem()));
				}
				break;
			case 8:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					postEvent(new BranchChangedEvent(task.getName(), backup != null ? backup.getFilialRetira()   : null, currentItem.getFilialRetira()));
				}
				break;
			case 16:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					// The old value is null when the task had no backup holder. The new value is
					// always read from currentItem.
					postEvent(new QuantityChangedEvent(task.getName(), backup != null ? backup.getApresentacao().getQuantidade() : null, currentItem.getApresentacao().getQuantidade()));
				}
				break;
			case 32:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					postEvent(new DiscountChangedEvent(task.getName(), backup != null ? backup.getApresentacao().getPercentualDesconto() : null, currentItem.getApresentacao().getPercentualDesconto()));
				}
				break;
			case 64:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					postEvent(new PriceChangedEvent(task.getName(), backup != null ? backup.getApresentacao().getPrecoVenda() : null, currentItem.getApresentacao().getPrecoVenda()));
				}
				break;
			case 128: {
				RecommendationManager.getInstance().completeCurrent();
				break;
			}
			case 512: {
				RecommendationManager.getInstance().cancelCurrent();
				break;
			}
			case 4096:
				currentItem = (PedidoItem) task.getHolderValue();
				break;
			case 16384:
				if (currentItem != null) {
					postEvent(new PromotionChangedEvent(task.getName(), backup != null ? backup.getPromocao() : null, currentItem.getPromocao()));
				}
				break;
			case 524288:
				if (currentItem != null && !task.getExtraOrDefault("DUPLICANDO_ITENS", false) && !task.getExtraOrDefault("OPERACAO_EM_LOTE", false)) {
					postEvent(new DeliveryTypeChangedEvent(task.getName(), backup != null ? backup.getTipoEntrega() : null, currentItem.getTipoEntrega()));
				}
				break;
			case 134217728:
				if (currentItem != null) {
					// Flag 134217728 reports the promotion as removed, so the new value is always
					// null.
					postEvent(new PromotionChangedEvent(task.getName(), backup == null ? null : backup.getPromocao(), null));
				}
				break;
			case 536870912:
			case 1073741824: {
				if (currentItem == null) {
					busy = false;
					setStatus(idleState);
				} else {
					// The final tasks restore the busy flag and status saved in their extras
					// before execution. Without those extras they fall back to not busy and
					// idleState.
					busy = task.getExtraOrDefault("PEDIDO_ITEM_CHANGED_ANTES", false);
					// Restaura o status anterior à execução da task
					ManagerStatus oldStatus = task.getExtraOrDefault("STATUS_ANTES", idleState);
					setStatus(oldStatus);
				}
				break;
			}
			default:
				break;
		}

		if (transaction.isStarted() && !task.getExtraOrDefault("PROCESS_DESC_CAMP_FLEX", false)) {
			transaction.stop();
		}
	}

	/**
	 * Executa a operação em lote sobre o item atual.
	 *
	 * @throws Exception Caso algum erro aconteça
	 */
	public void processBatch() throws Exception {
		// Same as processBatchWithReason with no discount reason.
		processBatchWithReason(null);
	}

	public void processBatchWithReason(String motivoDesconto) throws Exception {
		Task.TaskBuilder carregar = batchTask.execute(computingState);
		carregar.setStatusWhenFinished(readyState);
		carregar.setStatusErrorHandler(readyState);
		// The batch works on whatever item is current at call time. The backup holder records its
		// state before the batch.
		carregar.setHolder(currentItem);
		carregar.setBackupHolderEnabled(true);
		carregar.putExtra("PEDIDO", PrintServiceProvider.getInstance().getPedidoAtual());
		// OPERACAO_EM_LOTE suppresses per-item change events and makes task errors propagate to
		// the caller.
		carregar.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
		carregar.start();
	}
}
