package br.com.fentanix.ionvendas.bll;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.DadosImportacaoItem;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoGestaoInvestimentos;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.alerts.manager.AlertCallback;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener.Builder;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.task.Task;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.inscricaoestadual.CpfCnpjValidator;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import org.apache.commons.lang3.StringUtils;

// Order rules: branch and pickup branch selection, distribution code, medication tracking,
// file import and suggested items.
public class PedidoBLL extends AbstractDisposable {

	/**
	 * Returns true only when the order ends on a different branch than before, or had no branch
	 * before. Returns false when it refuses the change or the branch stays the same.
	 */
	public boolean trocarFilial(boolean isPrimeiraMontagem, Pedido pedido, String codFilial, AlertsHandler alerts) {
		Filial filialAntiga = pedido.getFilial();
		int resultado = pedido.getTotalizadores().getTotalItens();

		// A non-empty order may not move to another branch. Once alert 9021 is already in the
		// handler, the check is skipped, so a later pass with the same handler goes ahead.
		if (resultado > 0 && !pedido.getFilial().getCodFilial().equals(codFilial) && !alerts.containsAlert(9021)) {
			alerts.addError(9021, "Para efetuar a troca da Filial é necessário que o pedido esteja vazio.");
			return false;

		} else {
			// On first assembly the available branches are loaded before a branch is picked. Later
			// passes reuse the list already on the order.
			if (isPrimeiraMontagem) {
				try (FilialBll filialBll = new FilialBll()) {
					filialBll.loadFiliaisDisponiveis(pedido);
				}

				definirFilialPedido(pedido, codFilial);

			} else {
				// Business-hours checks run only for modes "T" and "CP". Alert 9065 being present
				// skips the check on a repeat pass.
				if ((GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL).equals("T")
						|| GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL).equals("CP")) && !alerts.containsAlert(9065)) {
					BusinessHours.HoursResult hours = BusinessHours.checkCommercialHours(codFilial);

					// The branch is blocked only when the result has a non-empty source and code
					// 0. Any other result lets the change go ahead.
					if ((hours.getSource() != null && !hours.getSource().isEmpty()) && hours.getCode() == 0) {
						alerts.addError(9065, "Não é possível usar essa filial, pois ela possui restrição de horário para utilização. Erro: " + hours.getMessage());
						return false;
					}
				}

				atualizarFilialPedido(pedido, codFilial);
			}

			// In mode "F" the order's branch must appear in the business-day list. An empty list
			// is rejected outright with 9072.
			if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_VALIDAR_DIA_NAO_UTIL_PEDIDOS).equals("F")) {
				List<String> diasUteis = new ArrayList();

				try (DiasUteisService diasUteisService = new DiasUteisService()) {
					diasUteis.addAll(diasUteisService.listDiasUteis());
				}

				if (diasUteis.isEmpty()) {
					alerts.addError(9072, IonApplication.getInstance().getString(R.string.msg_err_dia_nao_util_filial));
					return false;
				}

				if (!diasUteis.contains(pedido.getFilial().getCodFilial())) {
					if (isPrimeiraMontagem) {

						// On first assembly the first available branch with a business day
						// replaces the current one. If none qualifies, the current branch is kept
						// without an error.
						for(Filial filial : pedido.getFiliaisDisponiveis()) {
							if (diasUteis.contains(filial.getCodFilial())) {
								carregarConfiguracoesFilial(filial);
								pedido.setFilial(filial);
								break;
							}
						}

					} else {
						// After first assembly, a branch without a business day is an error rather
						// than being swapped silently.
						alerts.addError(9073, IonApplication.getInstance().getString(R.string.msg_err_filial_em_dia_nao_util));
						return false;
					}
				}
			}

			if (filialAntiga != null && filialAntiga.getCodFilial().equals(pedido.getFilial().getCodFilial())) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Clears the investment data when the branch does not enable it, so settings from a previous
	 * branch do not linger.
	 */
	public void atualizarGestaoInvestimentos(Pedido pedido) {
		PedidoGestaoInvestimentos gestaoInvestimentos = null;

		if (pedido.getFilial().getConfiguracoes().IONV_FIL_GESTINVEST_ATIVAR.getValue()) {
			gestaoInvestimentos = new PedidoGestaoInvestimentos();
			gestaoInvestimentos.setPermiteMultiplosFornecedores(pedido.getFilial().getConfiguracoes().IONV_FIL_GESTINVEST_MULTIPLOS_FORNECEDORES.getValue());
		}

		pedido.setGestaoInvestimentos(gestaoInvestimentos);
	}

	/**
	 * Returns true only when the code was reassigned. When distribution ordering is disabled, the
	 * code is cleared but the method still returns false.
	 */
	public boolean atualizarCodigoDistribuicao(Pedido pedido, String codDistribuicaoSelecionada) {
		String codigoDistribuicao = pedido.getCodigoDistribuicao();

		if (!pedido.getConfiguracoes().IONV_PED_USA_PEDIDO_POR_DISTRIBUICAO.getValue()) {
			pedido.setCodigoDistribuicao(null);

		} else if (TextUtils.isEmpty(pedido.getCodigoDistribuicao()) || pedido.getTotalizadores().getTotalItens() <= 0) {
			// The seller's distribution code takes precedence over the code passed in.
			if (!TextUtils.isEmpty(pedido.getVendedor().getCodDistribuicao())) {
				pedido.setCodigoDistribuicao(pedido.getVendedor().getCodDistribuicao());
				return true;

			} else if (!TextUtils.isEmpty(pedido.getVendedor().getCodDistribuicao())) {
				pedido.setCodigoDistribuicao(pedido.getVendedor().getCodDistribuicao());
				return true;

			} else if (!TextUtils.isEmpty(codigoDistribuicao) && pedido.getTotalizadores().getTotalItens() != 0) {
				pedido.setCodigoDistribuicao(null);
				return true;

			} else {
				// The selected code is used only when the seller has no code of their own.
				pedido.setCodigoDistribuicao(codDistribuicaoSelecionada);
				return true;
			}
		}

		return false;
	}

	public boolean selecionarFilial(Pedido pedido, String codFilial, AlertsHandler alerts) {
		String codigoFilialOriginal = pedido.getFilial().getCodFilial();
		Filial filialSelecionado = null;

		for(Filial filialTemp : pedido.getFiliaisDisponiveis()) {
			if (filialTemp.getCodFilial().equals(codFilial)) {
				filialSelecionado = filialTemp;
				carregarConfiguracoesFilial(filialSelecionado);
				break;
			}
		}

		// A broker branch is applied as requested, bypassing the rule that the seller's branch
		// defines the order branch.
		if (filialSelecionado != null && filialSelecionado.getConfiguracoes().IONV_FIL_BROKER.getValue()) {
			atualizarFilialPedido(pedido, codFilial);
			return true;

		} else {
			// When the seller's branch defines the order branch, that branch wins over codFilial.
			// The update happens only if the order is not already on it.
			if (pedido.getConfiguracoes().IONV_PED_FILIAL_VENDEDOR_DEFINE_FILIAL_PEDIDO.getValue() && !StringUtils.isEmpty(pedido.getVendedor().getCodFilial())) {
				if (!pedido.getFilial().getCodFilial().equals(pedido.getVendedor().getCodFilial())) {
					atualizarFilialPedido(pedido, pedido.getVendedor().getCodFilial());
				}

			} else {
				atualizarFilialPedido(pedido, codFilial);
			}

			// The result compares the requested code with the original, not with the branch
			// actually applied. It can be true even when the seller's branch was kept.
			return !codigoFilialOriginal.equals(codFilial);
		}
	}

	public void importarItensArquivo(Task task, AlertsHandler alertsHandler) throws Exception {
		Pedido pedido = (Pedido)task.getHolderValue();
		// Warning 24000 means an earlier pass already finished this import, so the method does
		// nothing again.
		if (alertsHandler.containsAlert(24000)) {
			return;
		}

		// Flag 2700 requires the file's CNPJ to match the selected client. Once 9068 has been
		// raised, a repeat pass skips this check and continues.
		if (task.getTaskFlag() == 2700 && !CpfCnpjValidator.isSameDocument(pedido.getDadosImportacao().getCnpj(), pedido.getCliente().getCnpj()) && !alertsHandler.containsAlert(9068)) {
			alertsHandler.addError(9068, String.format("O CNPJ do arquivo %s, não é o mesmo do cliente selecionado %s.", pedido.getDadosImportacao().getCnpj(), pedido.getCliente().getCnpj()));
			return;
		}

		try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
			pedidoItemPricing.loadProdutoArquivo(pedido);

			if (task.getTaskFlag() == 2700) {
				// Under flag 2700, previously imported items are removed before the file's items
				// are inserted again.
				pedidoItemPricing.removeItensImportados(pedido);
			}
		}

		// Problem file lines get warning ids counting up from 29000, and invalid items from 28000,
		// so the two ranges stay apart. Example: three bad lines give 29000, 29001 and 29002.
		int warningIdStart = 29000;
		String oldTransactionId = UUID.randomUUID().toString();
		// The handler's current listeners are taken off so that only the import listener below
		// answers alerts raised while the items are inserted.
		AlertsHandler handler = AlertsManager.getInstance().getHandler("AlertManagerID_PedidoItemManagerBase");
		String transactionIdOld = handler.getTransactionId();
		// Current listeners are detached during the import and restored afterwards
		ArrayList<AlertListener> listenersOld = new ArrayList();
		Iterator listenerIterator = AlertsManager.getInstance().getListeners("AlertManagerID_PedidoItemManagerBase", transactionIdOld).iterator();

		while(listenerIterator.hasNext()) {
			AlertListener listenerOld = (AlertListener)listenerIterator.next();
			listenersOld.add(listenerOld);
			AlertsManager.getInstance().removeListener(listenerOld);
		}

		Builder builder = new Builder();
		builder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
		builder.setTag("pedido_manager_base_itens_arquivo");
		builder.setTransactionId(oldTransactionId);
		builder.setCallback(new AlertCallback() {
			@Override
			public void onAlerts(int requestCode, AlertsResult result) {
				ResponseStatus statusProcess;
				List<Message2> alertas = new ArrayList<>();
				// Errors and informative alerts are confirmed automatically. Warnings abort,
				// except a single warning with id 999999, which is confirmed.
				if (null != result.getErrors() && !result.getErrors().isEmpty()) {
					alertas = result.getErrors();
					statusProcess = ResponseStatus.PROCESSED_CONFIRM;

				} else if (null != result.getInformative() && !result.getInformative().isEmpty()) {
					alertas.addAll(result.getInformative());
					statusProcess = ResponseStatus.PROCESSED_CONFIRM;

				} else if (null != result.getWarnings() && !result.getWarnings().isEmpty()) {
					alertas.addAll(result.getWarnings());
					if (result.getWarnings().size() == 1 && result.getWarnings().get(0).getId() == 999999) {
						statusProcess = ResponseStatus.PROCESSED_CONFIRM;
					} else {
						statusProcess = ResponseStatus.PROCESSED_ABORT;
					}

				} else {
					statusProcess = null;
					// Custom dialogs 10004 and 10008 are answered "yes" automatically. Any other
					// dialog is left unanswered.
					if (null != result.getCustomDialogs() && !result.getCustomDialogs().isEmpty()) {
						int alertCode = result.getCustomDialogs().get(0).getId();
						switch (alertCode) {
							case 10004:
								result.getCustomDialogs().get(0).getResponse().getCustomDialogs().put("TIPOTROCA", true);
								result.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
								break;
							case 10008:
								result.getCustomDialogs().get(0).getResponse().getCustomDialogs().put("SIM", true);
								result.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
								break;
						}
					}
				}

				Iterator alertaIterator = alertas.iterator();

				while(alertaIterator.hasNext()) {
					Message2 singleAlerta = (Message2)alertaIterator.next();
					Message2 message2 = null;
					// An alert already answered in the current session context reuses that stored
					// response instead of the automatic status.
					if (SessionServiceProvider.getInstance().getContextoAtual() != null) {
						message2 = SessionServiceProvider.getInstance().getContextoAtual().getAlertasProcessados().get(singleAlerta.getId());
					}

					if (message2 != null) {
						singleAlerta.setResponse(message2.getResponse());
					} else {
						singleAlerta.getResponse().setStatus(statusProcess);
					}
				}

				result.getHandler().handleResponses(alertas);
			}
		});
		AlertListener newListener = builder.build();
		AlertsManager.getInstance().addListener(newListener);

		try {
			List<Message2> alertas = new ArrayList();
			// Insertion is skipped when the file has no valid items. Line and item problems are
			// still reported.
			if (!pedido.getDadosImportacao().getListItens().isEmpty()) {
				SessionServiceProvider.getInstance().inserirItensArquivo(pedido, alertas, "pedido_manager_base_itens_arquivo", task.getTaskFlag());
			}

			Iterator iterator = PrintServiceProvider.getInstance().getPedidoAtual().getDadosImportacao().getLinhasDoArquivoComProblemas().iterator();

			int alertId;

			while(iterator.hasNext()) {
				alertId = (Integer)iterator.next();
				alertas.add(new Message2(warningIdStart++, MessageType.WARNING, "Conteúdo inválido na importação, linha nº " + alertId));
			}

			alertId = 28000;

			iterator = PrintServiceProvider.getInstance().getPedidoAtual().getDadosImportacao().getListItensInvalidos().iterator();

			while(true) {
				while(true) {
					while(iterator.hasNext()) {
						DadosImportacaoItem next = (DadosImportacaoItem)iterator.next();
						Integer codprod = next.getCodprod();
						String nome = next.getDescricao();
						String codigoEmbalagem = next.getCodembalagem();
						// An item with no description was not found or is not offered by the
						// branch. An item with a description but no product code or packaging
						// could not be matched.
						if (TextUtils.isEmpty(nome)) {
							alertas.add(new Message2(alertId++, MessageType.WARNING, "Produto não encontrado ou não disponível na filial, embalagem: " + next.getCodembalagem()));
						} else if (codprod == null || TextUtils.isEmpty(codigoEmbalagem)) {
							alertas.add(new Message2(alertId++, MessageType.WARNING, String.format(Locale.getDefault(), "O produto com descrição %s  não pode ser encontrado.", nome)));
						}
					}

					// The summary warning 24000 is added before the detail alerts. It also marks
					// this import as done for later passes.
					if (!alertas.isEmpty()) {
						alertsHandler.addWarning(24000, "Alguns itens não puderam ser importados no pedido.");
					}

					iterator = alertas.iterator();

					while(iterator.hasNext()) {
						Message2 alerta = (Message2)iterator.next();
						alertsHandler.addAlert(alerta);
					}

					return;
				}
			}
		} finally {
			// The import listener is always removed and the earlier listeners put back, even when
			// insertion throws.
			AlertsManager.getInstance().removeListener(newListener);
			listenerIterator = listenersOld.iterator();

			while(listenerIterator.hasNext()) {
				AlertListener listenerOld = (AlertListener)listenerIterator.next();
				AlertsManager.getInstance().addListener(listenerOld);
			}

		}
	}

	public void definirFilialRetira(boolean isPrimeiraMontagem, Pedido pedido, String filialSelecionado, AlertsHandler alertsHandler, Boolean isTrocarFilial) throws Exception {
		// Pickup branches apply only to sales that are not immediate delivery.
		if (!pedido.getTipoVenda().isProntaEntrega()) {
			// Returns without touching the pickup branch when choosing is not allowed and no
			// default pickup branch is configured.
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_PERMITIR_ESCOLHA_FILIAL_RETIRA_PADRAO.getValue() && TextUtils.isEmpty(pedido.getFilial().getConfiguracoes().IONV_FIL_CODFILIAL_RETIRA_PADRAO.getValue())) {
				return;
			}

			if (isPrimeiraMontagem) {
				// Without an explicit choice from a branch change, the configured default pickup
				// branch is used, or else the order's own branch.
				if (!isTrocarFilial || filialSelecionado == null) {
					filialSelecionado = ObjectFallbacks.defaultIfNull(pedido.getFilial().getConfiguracoes().IONV_FIL_CODFILIAL_RETIRA_PADRAO.getValue(), pedido.getFilial().getCodFilial());
				}

				// Previous pickup data is cleared first, so a failed lookup does not leave stale
				// entries.
				pedido.setFiliaisRetiraDisponiveis(null);
				pedido.setFilialRetira(null);

				try (FilialRetiraService filialRetiraBll = new FilialRetiraService()) {
					pedido.setFiliaisRetiraDisponiveis(filialRetiraBll.listFiliaisPorPedido(pedido));
				} catch (Exception e2) {
					throw new Exception("Nenhuma filial retira encontrada");
				}
			}

			if (!pedido.getFiliaisRetiraDisponiveis().isEmpty()) {
				Iterator filialRetiraIterator = pedido.getFiliaisRetiraDisponiveis().iterator();

				while(filialRetiraIterator.hasNext()) {
					Filial filialRetira = (Filial)filialRetiraIterator.next();
					if (filialRetira.getCodFilial().equals(filialSelecionado)) {
						pedido.setFilialRetira(filialRetira);
						break;
					}
				}

			} else {
				// With no pickup list, a matching available branch is copied with only its code
				// and name.
				Iterator filialIterator = pedido.getFiliaisDisponiveis().iterator();

				while(filialIterator.hasNext()) {
					Filial filialtemp = (Filial)filialIterator.next();
					if (filialtemp.getCodFilial().equals(filialSelecionado)) {
						Filial filialRetira = new Filial(filialtemp.getCodFilial(), filialtemp.getRazaosocial());
						pedido.setFilialRetira(filialRetira);
						break;
					}
				}
			}

			// As a last resort, pickup happens at the order's own branch, so the pickup branch is
			// never left null here.
			if (pedido.getFilialRetira() == null) {
				Filial filialRetira = new Filial(pedido.getFilial().getCodFilial(), pedido.getFilial().getRazaosocial());
				pedido.setFilialRetira(filialRetira);
			}

		}
	}

	/**
	 * Both maps are keyed by intQtdeContinuo and hold codPlanoPag. Removal goes by that key.
	 * situacaoReceita must not be null.
	 */
	public void atualizarProdutoMedicamento(Pedido pedido, int codPlanoPag, boolean adicionarItem, String situacaoReceita, boolean isColorPsicotropico, int intQtdeContinuo) {
		if (adicionarItem) {
			if (isColorPsicotropico) {
				pedido.getMedicamentoData().getProdutosPsicotropico().put(intQtdeContinuo, codPlanoPag);
			}

			// Only prescription situations "M" and "MA" are tracked as medication.
			if (situacaoReceita.equals("M") || situacaoReceita.equals("MA")) {
				pedido.getMedicamentoData().getProdutosMedicamento().put(intQtdeContinuo, codPlanoPag);
			}

		} else {
			if (isColorPsicotropico) {
				// Boxing to Integer makes the call remove by key.
				pedido.getMedicamentoData().getProdutosPsicotropico().remove(Integer.valueOf(intQtdeContinuo));
			}

			if (situacaoReceita.equals("M") || situacaoReceita.equals("MA")) {
				pedido.getMedicamentoData().getProdutosMedicamento().remove(Integer.valueOf(intQtdeContinuo));
			}

		}
	}

	public void importarSugestoes(final Pedido pedido, AlertsHandler alertsHandler) throws IonInvalidOperationException {
		// Suggestions are inserted only when both settings are on. Alert 20000 means an earlier
		// pass already inserted them.
		if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_PEDIDO_SUGERIDO).booleanValue() || !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INICIAR_PEDIDO_COM_SUGESTOES_INSERIDAS).booleanValue() || alertsHandler.containsAlert(20000)) {
			return;
		}

		List<PedidoSugestao> sugestoes;
		try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
			sugestoes = pedidoItemPricing.listarSugestoes();
		}

		// No listener is registered when there are no suggestions. Unlike the file import,
		// existing listeners are not detached here.
		if (!sugestoes.isEmpty()) {
			String oldTransactionId = UUID.randomUUID().toString();
			Builder builder = new Builder();
			builder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
			builder.setTag("pedido_manager_base_itens_sugeridos");
			builder.setTransactionId(oldTransactionId);
			builder.setCallback(new AlertCallback() {
				@Override
				public void onAlerts(int requestCode, AlertsResult result) {
					ResponseStatus statusProcess;
					List<Message2> alertas = new ArrayList<>();
					if (null != result.getErrors() && !result.getErrors().isEmpty()) {
						alertas = result.getErrors();
						statusProcess = ResponseStatus.PROCESSED_CONFIRM;

					} else if (null != result.getInformative() && !result.getInformative().isEmpty()) {
						alertas.addAll(result.getInformative());
						statusProcess = ResponseStatus.PROCESSED_CONFIRM;

					} else if (null != result.getWarnings() && !result.getWarnings().isEmpty()) {
						alertas.addAll(result.getWarnings());
						if (result.getWarnings().size() == 1 && result.getWarnings().get(0).getId() == 999999) {
							statusProcess = ResponseStatus.PROCESSED_CONFIRM;
						} else {
							statusProcess = ResponseStatus.PROCESSED_ABORT;
						}

					} else {
						statusProcess = null;
						if (null != result.getCustomDialogs() && !result.getCustomDialogs().isEmpty()) {
							int alertCode = result.getCustomDialogs().get(0).getId();
							switch (alertCode) {
								case 10004:
									result.getCustomDialogs().get(0).getResponse().getCustomDialogs().put("TIPOTROCA", true);
									result.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
									break;
								case 10008:
									result.getCustomDialogs().get(0).getResponse().getCustomDialogs().put("SIM", true);
									result.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
									break;
							}
						}
					}

					Iterator alertaIterator = alertas.iterator();

					while(alertaIterator.hasNext()) {
						Message2 singleAlerta = (Message2)alertaIterator.next();
						Message2 message2 = null;
						if (SessionServiceProvider.getInstance().getContextoAtual() != null) {
							message2 = SessionServiceProvider.getInstance().getContextoAtual().getAlertasProcessados().get(singleAlerta.getId());
						}

						if (message2 != null) {
							singleAlerta.setResponse(message2.getResponse());
						} else {
							singleAlerta.getResponse().setStatus(statusProcess);
						}
					}

					result.getHandler().handleResponses(alertas);
				}
			});
			AlertListener newListener = builder.build();
			AlertsManager.getInstance().addListener(newListener);

			try {
				List<Message2> alertas = new ArrayList();
				SessionServiceProvider.getInstance().inserirItensSugeridos(pedido, sugestoes, alertas, "pedido_manager_base_itens_sugeridos");
				if (!alertas.isEmpty()) {
					// The summary warning 20000 goes before the detail alerts and stops a later
					// pass from inserting the suggestions again.
					alertsHandler.addWarning(20000, "Alguns itens sugeridos não puderam ser inseridos no pedido.");
				}

				Iterator alertaIterator = alertas.iterator();

				while(alertaIterator.hasNext()) {
					Message2 alerta = (Message2)alertaIterator.next();
					alertsHandler.addAlert(alerta);
				}
			} finally {
				// The listener is removed even when insertion throws.
				AlertsManager.getInstance().removeListener(newListener);
			}

		}
	}
}
