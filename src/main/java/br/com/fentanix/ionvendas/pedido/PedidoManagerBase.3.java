package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.events.ObjectAlert;
import br.com.fentanix.ionvendas.events.PrintFailure;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.events.UploadFailure;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoObservacao;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PedidoManagerBase extends TaskManager {

	// ===========================================================
	// Campos
	// ===========================================================

	private final Task etapaCalcular = new Task(2400) {
		@Override
		protected void defineActions() {
			addAction(100);
			addAction(128);
			addAction(306);
			addAction(303);
			addAction(401);
			addAction(313);
			addAction(312);
			addAction(301);
			addAction(304);
			addAction(305);
			addAction(307);
			// Action 309 runs only when parameter 913 is true. It defaults to false when unset.
			addConditionalAction(309, () -> getParameter(913, false));
			addAction(116);
		}
	};
	/**
	 * The second constructor argument is true here and nowhere else among these tasks.
	 */
	private final Task atualizarDados = new Task(1000, true) {
		@Override
		protected void defineActions() {
			addAction(134);
			addAction(115);
			addAction(116);
		}
	};
	private final Task etapaExcluir = new OfertasDinamicasTask(3100);

	private final Task editarPedido = new Task(1300) {
		@Override
		protected void defineActions() {
			addAction(100);
			addAction(2000);
			// Action 2006 runs only when parameter 909 is true. It defaults to false.
			addConditionalAction(2006, () -> getParameter(909, false));
			addAction(203);
		}
	};

	private final Task etapaItens = new Task(1400) {
		@Override
		protected void defineActions() {
			// This task's only action depends on parameter 906. When that is false or unset, the
			// task runs with no actions.
			addConditionalAction(202, () -> getParameter(906, false));
		}
	};
	private final Task etapaPagamento = new Task(1700) {
		@Override
		protected void defineActions() {
			addAction(100);
			addAction(208);
			addAction(224);
			addAction(115);
			addAction(116);
		}
	};

	// ManagerStatus
	public final ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", etapaCopiarCliente, etapaEditar, etapaDuplicar, editarPedido);
	public final ManagerStatus loadingState = new ManagerStatus(this, 2, "LOADING", atualizarDados);
	public final ManagerStatus loadedState = new ManagerStatus(this, 4, "LOADED", etapaNovoPedido, etapaFilial, etapaFilialNF,
			etapaAtributos, etapaCobranca, etapaPlanoPagamento, salvando, etapaTransportadora, etapaCliente, etapaTransporte,
			etapaPrecificarItens, etapaReverter, atualizarDados, etapaItens, etapaAlertasAbort, etapaConfirmar, etapaPagamento,
			etapaResumo, etapaDuplicar, etapaCalcular, etapaEditar, aplicarPrecificacao, etapaSalvar, etapaEntrega,
			alterarCodDistribuicao, etapaImpostos, etapaAlertas, etapaObservacao, etapaDesconto, etapaAlertasFinal,
			etapaCancelar, etapaExcluir, etapaValidar);
	public final ManagerStatus computingState = new ManagerStatus(this, 8, "COMPUTING", atualizarDados);
	public final ManagerStatus cancellingState = new ManagerStatus(this, 16, "CANCELLING", atualizarDados);

	Pedido pedido;
	private AlertsHandler alertHandler;

	// ===========================================================
	// Enums
	// ===========================================================

	public enum PedidoAtributo {
		PRODUTO_MEDICAMENTO
	}

	public enum PedidoKeyType {
		PEDIDO_ID,
		NUMPED
	}

	/**
	 * Builds a complement of the order `pedidoPai` by copying its client, then replaying the
	 * parent's commercial data (sale type, branch, NF branch, billing, payment plans, carriers)
	 * one step at a time. A failing step becomes an error warning with its own code (9001 to 9005,
	 * 9011), and the rest still run. Only IonAlertsAbortedException, or a failure outside those
	 * step blocks, aborts the whole flow.
	 */
	public void createComplementOrder(final String pedidoPai, final String tag) {
		logInfo("Criando pedido complementar do pedido " + pedidoPai + " TAG: " + tag);
		setMessage(tag);
		// The current order is dropped first, so the new complement is built from scratch. Until a
		// step fills it, later steps receive a null holder.
		pedido = null;

		try {
			Pedido paiPed = null;
			try (PedidoBLL pedBll = new PedidoBLL()) {
				paiPed = pedBll.carregarPedidoParaExclusao(pedidoPai);
			} catch (Exception e) {
				throw new IonException("Não foi possivel carregar o pedido selecionado para criação do complemento");
			}

			// A parent with ERP number 0 has not been accepted by the ERP yet, so it cannot be
			// complemented.
			if (paiPed.getNumeroERP() == 0) {
				throw new IonRuntimeException("O pedido informado para ser complementado ainda não foi transmitido/aceito pelo ERP.");
			}

			// Only an original order can take complements, so a complement is never itself
			// complemented; the message points to the original's number.
			if (paiPed.isPedidoComplementar()) {
				throw new IonRuntimeException("Somente o pedido original (número " + paiPed.getNumPedRcaOriginal() + ") pode receber complementos de pedido.");
			}

			final List<Message2> warnings = new ArrayList<>();

			MeasureTimer.getInstance().start("COMPLEMENTAR_PEDIDO");
			Task.TaskBuilder taskBuilder;
			try {
				taskBuilder = etapaCopiarCliente.execute2(loadingState);
				taskBuilder.setStatusErrorHandler(idleState);
				// Every step borrows the action classes of `etapaDuplicar`, so the whole
				// complement runs with the duplication actions.
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				taskBuilder.putExtra("CODCLIENTE", paiPed.getCliente().getCodcli());
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				// Falha na cópia do cliente encerra o fluxo sem notificar
				return;
			}

			MeasureTimer.getInstance().endMeasure("COMPLEMENTAR_PEDIDO", "INICIAR_NOVO_PEDIDO");
			try {
				taskBuilder = etapaNovoPedido.execute2(loadingState);
				// On failure this step also returns to `loadedState`. The order stays open, and
				// the failure only adds a warning.
				taskBuilder.setStatusWhenFinished(loadedState);
				taskBuilder.setStatusErrorHandler(loadedState);
				taskBuilder.setHolder(pedido);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				// Processar Dados Comerciais
				taskBuilder.putExtra("CODTIPOVENDA", paiPed.getTipoVenda().getCondVenda());
				taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
				taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
				taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
				taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				// An alert abort must stop the whole flow, so it is rethrown to the outer handler,
				// which reverts the order and posts PrintFailure instead of SaveFailure.
				if (e instanceof IonAlertsAbortedException) {
					throw e;
				}
				warnings.add(new Message2(9001, MessageType.ERROR, String.format("Não foi possível selecionar o tipo de venda do pedido original por conta do seguinte problema: %s", e.getMessage())));
			}
			MeasureTimer.getInstance().endMeasure("COMPLEMENTAR_PEDIDO", "ALTERAR_TIPO_VENDA");

			try {
				taskBuilder = etapaFilial.execute2(loadingState);
				taskBuilder.setStatusWhenFinished(loadedState);
				taskBuilder.setStatusErrorHandler(loadedState);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				taskBuilder.setHolder(pedido);
				taskBuilder.putExtra("CODFILIAL", paiPed.getFilial().getCodFilial());
				taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
				taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
				taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
				taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				if (e instanceof IonAlertsAbortedException) {
					throw e;
				}
				warnings.add(new Message2(9002, MessageType.ERROR, String.format("Não foi possivel selecionar a filial do pedido original por conta do seguinte problema: %s", e.getMessage())));
			}
			MeasureTimer.getInstance().endMeasure("COMPLEMENTAR_PEDIDO", "ALTERAR_FILIAL");
			// NF branch is replayed only when a complement exists, the parent has an NF branch,
			// and it differs from the current one. If they already match, no step runs and no
			// warning is added.
			if (pedido != null && paiPed.getFilialNF() != null && (pedido.getFilialNF() == null || !pedido.getFilialNF().equals(paiPed.getFilialNF()))) {
				try {
					// A client locked to its NF branch cannot take the parent's different branch.
					// The exception is caught just below and becomes warning 9003, not an abort.
					if (!pedido.isPermiteAlterarFilialNF()) {
						if (!paiPed.getFilialNF().equals(pedido.getFilialNF())) {
							throw new IonRuntimeException("O cliente tem acesso somente a esta filial NF.");
						}
					}
					taskBuilder = etapaFilialNF.execute2(loadingState);
					taskBuilder.setStatusWhenFinished(loadedState);
					taskBuilder.setStatusErrorHandler(loadedState);
					taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
					taskBuilder.setHolder(pedido);
					taskBuilder.putExtra("CODFILIALNF", paiPed.getFilialNF().getCodFilial());
					taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
					taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
					taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
					taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));
					taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
					taskBuilder.setName(tag);
					taskBuilder.start();
				} catch (Exception e) {
					if (e instanceof IonAlertsAbortedException) {
						throw e;
					}
					warnings.add(new Message2(9003, MessageType.ERROR, String.format("Não foi possivel alterar a filial NF por conta do seguinte problema: %s", e.getMessage())));
				}
			}
			MeasureTimer.getInstance().endMeasure("COMPLEMENTAR_PEDIDO", "ALTERAR_FILIAL_NF");

			try {
				taskBuilder = etapaCobranca.execute2(loadingState);
				taskBuilder.setStatusWhenFinished(loadedState);
				taskBuilder.setStatusErrorHandler(loadedState);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				taskBuilder.setHolder(pedido);
				taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
				taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
				taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
				taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				if (e instanceof IonAlertsAbortedException) {
					throw e;
				}
				warnings.add(new Message2(9004, MessageType.ERROR, String.format("Não foi possivel alterar a cobrança do pedido por conta do seguinte problema: %s", e.getMessage())));
			}
			MeasureTimer.getInstance().endMeasure("COMPLEMENTAR_PEDIDO", "ALTERAR_COBRANCA");

			try {
				taskBuilder = etapaPlanoPagamento.execute2(loadingState);
				taskBuilder.setStatusWhenFinished(loadedState);
				taskBuilder.setStatusErrorHandler(loadedState);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				taskBuilder.setHolder(pedido);
				taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
				taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
				taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
				taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				if (e instanceof IonAlertsAbortedException) {
					throw e;
				}
				warnings.add(new Message2(9005, MessageType.ERROR, String.format("Não foi possivel alterar o plano de pagamento por conta do seguinte problema: %s", e.getMessage())));
			}
			MeasureTimer.getInstance().endMeasure("COMPLEMENTAR_PEDIDO", "ALTERAR_PLANO_PAGAMENTO");

			try {
				taskBuilder = etapaTransportadora.execute2(loadingState);
				taskBuilder.setStatusWhenFinished(loadedState);
				taskBuilder.setStatusErrorHandler(loadedState);
				taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
				taskBuilder.setHolder(pedido);
				// Both the dispatch and redispatch carriers are read from the parent. If either
				// getter returns null, this throws and is recorded as warning 9011.
				taskBuilder.putExtra("CODTRANSPORTADORADESPACHO", paiPed.getTransportadoraDespacho().getCodfornec());
				taskBuilder.putExtra("CODTRANSPORTADORAREDESPACHO", paiPed.getTransportadoraRedespacho().getCodfornec());
				taskBuilder.putExtra("DUPLICANDO_PEDIDO", true);
				taskBuilder.setName(tag);
				taskBuilder.start();
			} catch (Exception e) {
				if (e instanceof IonAlertsAbortedException) {
					throw e;
				}
				warnings.add(new Message2(9011, MessageType.ERROR, String.format("Não foi possivel alterar a transportadora por conta do seguinte problema: %s", e.getMessage())));
			}
			MeasureTimer.getInstance().endMeasure("COMPLEMENTAR_PEDIDO", "ALTERAR_TRANSPORTADORA");

			ObjectCloner objectCloner = new ObjectCloner();
			// The parent's notes are deep-cloned, so the complement copies only their values and
			// shares no objects with the parent. Only delivery notes and the client order number
			// are carried over.
			PedidoObservacao copyPedidoObservacao = objectCloner.deepClone(paiPed.getObservacoes());
			if (pedido != null) {
				pedido.getObservacoes().setEntrega(copyPedidoObservacao.getEntrega());
				pedido.getObservacoes().setNumPedCliente(copyPedidoObservacao.getNumPedCliente());

				// These fields link the complement to its parent: origin id, complement flag, RCA
				// and ERP original numbers, and the parent's opening date.
				pedido.setOrigemDuplicado(pedidoPai);
				pedido.setPedidoComplementar(true);
				pedido.setNumPedRcaOriginal(paiPed.getNumero());
				pedido.setNumPedErpOriginal(paiPed.getNumeroERP());
				pedido.setDataAbertura(paiPed.getDataAbertura());
			}

			// Warnings from the steps above start the alert handler if it is idle. Otherwise they
			// are appended to alerts already pending, so none are lost.
			if (!alertHandler.isStarted()) {
				alertHandler.startWithAlerts(warnings);
				alertHandler.setTag(tag);
			} else {
				for (Message2 alert : warnings) {
					alertHandler.addAlert(alert);
				}
			}

			// The final duplication step runs outside any per-step catch. Its failure goes to the
			// outer handler. It uses a holder backup and cleanup on error, and returns to
			// `idleState` on error.
			taskBuilder = etapaDuplicar.execute2(loadingState);
			taskBuilder.setStatusWhenFinished(loadedState);
			taskBuilder.setStatusErrorHandler(idleState);
			taskBuilder.setHolder(pedido);
			taskBuilder.setBackupHolderEnabled(true);
			taskBuilder.setCleanupOnError(true);
			taskBuilder.putExtra("CODCLIENTENF", paiPed.getCodigoClienteNF());
			taskBuilder.putExtra("CODTIPOVENDA", paiPed.getTipoVenda().getCondVenda());
			taskBuilder.putExtra("CODCOB", paiPed.getCobranca().getCodcob());
			taskBuilder.putExtra("CODPLPAG", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.COMUM));
			taskBuilder.putExtra("CODPLPAGETICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.ETICO));
			taskBuilder.putExtra("CODPLPAGGENERICO", PaymentPlanHelper.getPlanCode(paiPed, PaymentPlanHelper.PaymentPlanKind.GENERICO));

			taskBuilder.setName(tag);
			taskBuilder.start();
		} catch (Exception e) {
			// A revert is attempted only when the manager has left `idleState`. Failures of the
			// revert itself are ignored, so the original exception is still posted.
			if (!(getStatus2() == idleState)) {
				try {
					Task.TaskBuilder taskBuilder = etapaReverter.execute2(cancellingState);
					taskBuilder.setActionClasses(etapaDuplicar.getActionClasses());
					taskBuilder.setStatusErrorHandler(idleState);
					taskBuilder.setStatusWhenFinished(idleState);
					taskBuilder.setHolder(pedido);
					taskBuilder.setName(tag);
					taskBuilder.start();
				} catch (Exception e1) {
				}
			}
			if (e instanceof IonAlertsAbortedException) {
				post2(new PrintFailure(tag, e));
			} else {
				post2(new SaveFailure(tag, e));
			}
			// The status always ends at idle after a failure, whether or not the revert ran.
			setStatus(idleState);
		} finally {
			// Closes the overall timer opened for COMPLEMENTAR_PEDIDO on every path, including the
			// early return after a failed client copy.
			MeasureTimer.getInstance().endMeasure("COMPLEMENTAR_PEDIDO");
		}
	}

	/**
	 * Processa os alertas pendentes e repassa a TAG à etapa em execução.
	 *
	 * @param tag
	 * @return true caso ainda existam alertas a serem processados, contrário para false.
	 */
	public final boolean applyAndVerify(final String tag) {
		// Alerts are handled only while the print service reports its alerts status. In any other
		// status this returns false without touching the handler.
		if (PrintServiceProvider.getInstance().getCurrentStatus().equals(PrintServiceProvider.getInstance().alertsStatus)) {
			if (alertHandler.hasUnprocessed()) {
				alertHandler.setTag(tag);
				// The tag goes only to the task whose code is currently running: 1 is client copy,
				// 1200 is duplication, 1300 is edit. Any other code just notifies with the new
				// handler tag.
				switch (PrintServiceProvider.getInstance().getCurrentTaskCode()) {
					case 1:
						etapaCopiarCliente.setName(tag);
						break;
					case 1200:
						etapaDuplicar.setName(tag);
						break;
					case 1300:
						editarPedido.setName(tag);
						break;
				}
				alertHandler.notifyListeners();
				// Rechecked after notifying, because listeners may process alerts. True means some
				// remain.
				return alertHandler.hasUnprocessed();
			} else {
				return false;
			}
		}
		return false;
	}

	public void createDynamicOffers() throws Exception {
		createDynamicOffers(null);
	}

	public final void saveOrder(PedidoSaveOptions opcoes) throws Exception {
		saveOrder(null, opcoes);
	}

	public void createDynamicOffers(String tag) throws Exception {
		logInfo("Criando pedido de ofertas dinamicas. TAG: " + tag);
		setMessage(tag);
		Task.TaskBuilder taskBuilder = etapaExcluir.execute2(loadingState);
		taskBuilder.setStatusWhenFinished(loadedState);
		taskBuilder.setStatusErrorHandler(loadedState);
		// `etapaExcluir` is an OfertasDinamicasTask run with the action classes of `etapaAlertas`.
		// Errors are reported as UploadFailure, and ObjectAlert is posted on start.
		taskBuilder.setErrorObject(new UploadFailure(tag, null));
		taskBuilder.setStartObject(new ObjectAlert(tag, null));
		taskBuilder.setActionClasses(etapaAlertas.getActionClasses());
		taskBuilder.setHolder(pedido);
		taskBuilder.setName(tag);
		taskBuilder.start();
	}

	public final void saveOrder(String tag, PedidoSaveOptions opcoes) throws Exception {
		processPresentation(tag, false, opcoes);
	}

	/**
	 * The `pedido` parameter here is the order number and shadows the field. It is looked up as
	 * NUMPED.
	 */
	public final void loadOrderByNumero(long pedido, int codigo, String tag) throws Exception {
		duplicar(pedido, codigo, tag, PedidoKeyType.NUMPED);
	}

	public final void processPresentation(final String tag, boolean useCurrentState, PedidoSaveOptions opcoes) throws Exception {
		logInfo("Processar apresentacao" + " " + " TAG: " + tag);
		// With `useCurrentState`, the status is kept unchanged for run, error and finish.
		// Otherwise it runs as COMPUTING and ends in LOADED either way.
		Task.TaskBuilder taskBuilder = atualizarDados.execute2(useCurrentState ? getStatus2() : computingState);
		taskBuilder.setStatusErrorHandler(useCurrentState ? getStatus2() : loadedState);
		taskBuilder.setStatusWhenFinished(useCurrentState ? getStatus2() : loadedState);
		taskBuilder.setHolder(pedido);
		taskBuilder.setBackupHolderEnabled(true);
		// The save options travel to the update actions as the SAVE_OPTIONS extra. Saving is
		// therefore this same update task, with no separate save step.
		taskBuilder.putExtra("SAVE_OPTIONS", opcoes);
		taskBuilder.setName(tag);
		taskBuilder.start();
	}

	public final void loadOrderById(String pedidoId, int codigo, String tag) throws Exception {
		duplicar(pedidoId, codigo, tag, PedidoKeyType.PEDIDO_ID);
	}

	public final void processAttributes(PedidoAtributo atr, HashMap<String, Object> map, String tag) throws Exception {
		processAttributes(atr, map, false, tag);
	}

	/**
	 * Inicia a edição do pedido informado.
	 *
	 * @param recoverable
	 * @throws Exception
	 */
	public final void editOrder(String pedidoId, boolean recoverable, String tag) throws Exception {
		logInfo("Editar pedido " + pedidoId + " Recoverable: " + recoverable + "   TAG: " + tag);
		Task.TaskBuilder taskBuilder = etapaEditar.execute2(loadingState);
		// If the edit fails, the manager falls back to IDLE and the loaded data is cleaned up. The
		// holder backup lets it be restored.
		taskBuilder.setStatusErrorHandler(idleState);
		taskBuilder.setCleanupOnError(true);
		taskBuilder.setBackupHolderEnabled(true);
		// The same flag controls both attribute reload and recoverability.
		taskBuilder.putExtra("RECARREGAR_ATRIBUTOS", recoverable);
		taskBuilder.putExtra("RECOVERABLE", recoverable);
		taskBuilder.putExtra("PEDIDO_ID", pedidoId);
		taskBuilder.setName(tag);
		taskBuilder.start();
	}

	public final void processAttributes(final PedidoAtributo atr, final HashMap<String, Object> attributes, boolean useCurrentState, String tag) throws Exception {
		logInfo("Processar atributos do pedido. TAG: " + tag);
		// Unlike the other entry points, this always starts in the current status, whatever
		// `useCurrentState` says. That flag only picks the error and finish statuses.
		Task.TaskBuilder taskBuilder = etapaItens.execute2(getStatus2());
		taskBuilder.setStatusErrorHandler(useCurrentState ? getStatus2() : loadedState);
		taskBuilder.setStatusWhenFinished(useCurrentState ? getStatus2() : loadedState);
		taskBuilder.setHolder(pedido);
		taskBuilder.setBackupHolderEnabled(true);
		taskBuilder.putExtra("ATRIBUTO", atr);
		// Caller attributes are merged after ATRIBUTO, so a map key named ATRIBUTO would replace
		// the enum value.
		taskBuilder.putAllExtras(attributes);
		taskBuilder.setName(tag);
		taskBuilder.start();
	}

}
