package br.com.fentanix.ionvendas.bll;
import android.text.TextUtils;
import android.util.SparseArray;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFornec;
import br.com.fentanix.ionvendas.entity.PedidoStatusFromHistory;
import br.com.fentanix.ionvendas.entity.ProntaEntregaMovimentacao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.NumberUtils;

import app.query.FilterSet;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import org.joda.time.b_2;
import org.joda.time.h_2;
import org.joda.time.p_2;
import org.joda.time.q_2;

public class PedidoBLL extends AbstractDisposable {

	private final PedidoDao pedidoDao;

	public void recalcularTotalizadores(final Pedido pedido) {

		final FilterSet filter = new FilterSet();
		filter.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
		filter.addFilter(PedidoFilter.UTILIZA_PLPAG_MEDICAMENTO(PaymentPlanHelper.isPaymentPlanMode(pedido)));
		filter.addFilter(PedidoFilter.NUMERO_CASAS_DECIMAIS_TOTALIZAR_ITEM(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_TOTALIZAR_ITEM)));
		filter.addFilter(PedidoFilter.MODO_TOTALIZAR_PEDIDO(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_MODO_ARRENDODAMENTO_TOTALIZAR_PEDIDO)));
		final HashMap<String, Double> map = pedidoDao.updateTotalizadores(filter);

		pedido.getTotalizadores().setPrecoVenda(map.get("PVENDA"));
		pedido.getTotalizadores().setPrecoVendaBnf(map.get("PVENDABNF"));
		pedido.getTotalizadores().setPrecoTabela(map.get("PTABELA"));
		pedido.getTotalizadores().setPrecoSemImpostos(map.get("PVENDASEMIMPOSTOS"));
		pedido.getTotalizadores().setPrecoVendaBaseIncentivo(map.get("PVENDABASEINCENTIVO"));
		pedido.getTotalizadores().setPrecoBaseContaCorrente(map.get("PBASECC"));
		pedido.getTotalizadores().setPrecoBaseContaCorrenteBnf(map.get("PBASECCBNF"));
		pedido.getTotalizadores().setValorComissao(map.get("VLCOMISSAO"));
		pedido.getTotalizadores().setValorST(map.get("VLST"));
		pedido.getTotalizadores().setValorIPI(map.get("VLIPI"));
		pedido.getTotalizadores().setValorFECP(map.get("VLFECP"));
		pedido.getTotalizadores().setValorIBS(map.get("VLIBS"));
		pedido.getTotalizadores().setValorCBS(map.get("VLCBS"));
		pedido.getTotalizadores().setCustoReal(map.get("CUSTOREAL"));
		pedido.getTotalizadores().setCustoFinanceiro(map.get("CUSTOFIN"));
		pedido.getTotalizadores().setCustoFinanceiroBnf(map.get("CUSTOFINBNF"));
		pedido.getTotalizadores().setCustoContabil(map.get("CUSTOCONT"));
		pedido.getTotalizadores().setCustoArmazenagem(map.get("CUSTOREP"));
		pedido.getTotalizadores().setPesoTotal(map.get("PESO"));
		pedido.getTotalizadores().setPesoLiquidoTotal(map.get("PESOLIQ"));
		pedido.getTotalizadores().setVolumes(map.get("VOLUMES"));
		pedido.getTotalizadores().setVolume(map.get("VOLUME"));
		// Count totals are unboxed with intValue(), so the map from updateTotalizadores must hold
		// every count key or this throws a NullPointerException. The double totals above are
		// stored as returned and may be null.
		pedido.getTotalizadores().setTotalItens(map.get("TOTALITENS").intValue());
		pedido.getTotalizadores().setTotalItensPlPagEtico(map.get("TOTALITENSPLPAGETICO").intValue());
		pedido.getTotalizadores().setTotalItensPlPagGenerico(map.get("TOTALITENSPLPAGGENERICO").intValue());
		pedido.getTotalizadores().setTotalVlItensPlPagEtico(map.get("TOTALVLITENSPLPAGETICO"));
		pedido.getTotalizadores().setTotalVlItensPlPagGenerico(map.get("TOTALVLITENSPLPAGGENERICO"));
		pedido.getTotalizadores().setTotalItensBnf(map.get("TOTALITENSBNF").intValue());
		// Account balances and freight start from zero on every recalculation and are filled in
		// below only when the matching setting is on, so a setting that was switched off leaves no
		// stale value behind.
		pedido.getTotalizadores().setSaldoCCPedido(0D);
		pedido.getTotalizadores().setSaldoCCPedidoFornecedor(null);
		pedido.getTotalizadores().setTotalItensTroca(map.get("TOTALITENSTROCA").intValue());
		pedido.getTotalizadores().setSaldoCCUtilizado(map.get("SALDOCCUTILIZADO"));
		pedido.getTotalizadores().setSaldoCCDebitoSupervisorItem(map.get("SALDOCCUTILIZADO_SUPERVISOR"));
		pedido.getTotalizadores().setLucratividade(map.get("LUCRATIVIDADE"));
		pedido.getTotalizadores().setVlFrete(0d);
		pedido.getTotalizadores().setValorRepasse(map.get("VLREPASSE"));
		pedido.getTotalizadores().setVlOutrosValores(0d);
		pedido.getTotalizadores().setValorVendaFracionada(map.get("VLVENDAFRACIONADA"));

		// The order balance is computed only when both the order setting and the branch setting
		// allow the rep current account. It reads the totals just loaded, so it must run after the
		// assignments above.
		if (pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA.getValue() && pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTA_CORRENTE.getValue()) {
			final Double saldo = calcularSaldo(pedido,
					pedido.getTotalizadores().getPrecoBaseContaCorrente(),
					pedido.getTotalizadores().getPrecoBaseContaCorrenteBnf(),
					pedido.getTotalizadores().getPrecoVenda(),
					pedido.getTotalizadores().getPrecoVendaBnf(),
					pedido.getTotalizadores().getPrecoSemImpostos(),
					pedido.getTotalizadores().getPrecoVendaBaseIncentivo());

			pedido.getTotalizadores().setSaldoCCPedido(saldo);
		}

		//Primeiro tratar caso frete negociado esteja ativado
		if (pedido.getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue()
				&& pedido.getFreteNegociacao() != null && pedido.getTotalizadores().getPrecoVenda() > 0) {

			//Calcular os itens sem estoque
			computeItensSemEstoque(pedido);

			//Percetual de frete do frete negociado
			final double percfrete = pedido.getFreteNegociacao().getPercfrete();
			//Maior valor entre o valor de venda (sem itens sem estoque) e o valor mínimo de pedido, aplicando o percentual
			final double pVendaOuMinimoPedido = Math.max(pedido.getTotalizadores().getPrecoVenda() - pedido.getValorTotalItensSemEstoque(), pedido.getFreteNegociacao().getVlminimopedido()) * percfrete;

			//Frete agregado pelo peso, desconsiderando o peso dos itens sem estoque
			final double pesoTotal = pedido.getTotalizadores().getPesoTotal();
			final double valorAgregadoPorPeso = pedido.getFreteNegociacao().getVlagregadopeso();
			// Weight of items without stock is taken out first, so only items that will actually
			// ship add weight-based freight.
			final double pesoAgregado = (pesoTotal - pedido.getPesoTotalItensSemestoque()) * valorAgregadoPorPeso * percfrete;

			//O frete é o maior entre (pesoAgregado e pVendaOuMinimoPedido) menos o (preço de venda sem itens sem estoque)*percentual de frete, nunca negativo
			double valorEntreFrete = Math.max(pesoAgregado, pVendaOuMinimoPedido) - ((pedido.getTotalizadores().getPrecoVenda() - pedido.getValorTotalItensSemEstoque()) * percfrete);

			pedido.getTotalizadores().setVlFrete(Math.max(0, valorEntreFrete));

		} else if (OrderUtils.includesFreightExpenses(pedido)) {
			//Caso não seja negociado simplesmente é pegado o valor do frete do pedido
			pedido.getTotalizadores().setVlFrete(pedido.getVlFrete());
		} else if (pedido.getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue()) {
			// Tabled freight is a percentage of the sale price, such as 1000 * 0.05 = 50. This
			// branch runs only when negotiated freight did not apply and the order does not
			// include freight expenses.
			pedido.getTotalizadores().setVlFrete(pedido.getTotalizadores().getPrecoVenda() * pedido.getFreteTipo().getpercacrescimo());
		}

		// A null or zero "other values" on the client keeps the 0 set earlier.
		if (pedido.getCliente().getParamsComl() != null && !NumberUtils.isNullOrZero(pedido.getCliente().getParamsComl().getVlOutrosValores())) {
			pedido.getTotalizadores().setVlOutrosValores(pedido.getCliente().getParamsComl().getVlOutrosValores());
		}
		if (pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR.getValue()) {
			final SparseArray<PedidoSaldoFornec> listCodNumTrib = new SparseArray<>();
			final HashMap<Integer, PedidoSaldoFornec> map2 = pedidoDao.loadSaldoFornecedores(pedido.getPedidoID());
			for (final Integer codNumTrib : map2.keySet()) {
				final PedidoSaldoFornec entity = map2.get(codNumTrib);
				// Supplier balances use the sale price both as the sale value and as the price
				// without taxes, with a zero incentive base. The results are keyed by the same tax
				// code as the map they come from.
				final Double saldo = calcularSaldo(pedido,
						entity.getPrecoBaseCC(), entity.getPrecoBaseCCBonificacao(),
						entity.getPrecoVenda(), entity.getPrecoVendaBonificacao(),
						entity.getPrecoVenda(), 0d);
				entity.setSaldoContaCorrente(saldo);
				listCodNumTrib.put(codNumTrib, entity);
			}
			pedido.getTotalizadores().setSaldoCCPedidoFornecedor(listCodNumTrib);
		}

		// Investment consolidation runs last so that it sees the final totals.
		if (pedido.getGestaoInvestimentos() != null)
			pedido.getGestaoInvestimentos().consolidaInvestimento();

	}

	public Pedido getPedidoParaEdicao(final AlertsHandler alerts, final String pedidoId) {

		final Pedido pedido = pedidoDao.loadPedido(pedidoId);

		if (OfferManager.getInstance().isModuleEnabled()) {
			try (final OfertaBLL ofertaBll = new OfertaBLL()) {
				ofertaBll.prepararOfertasPedido(pedidoId);
			}
		}

		if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_TV5_BLOQUEIA_EDICAO_TV1)) {
			final List<Long> numeroBnf = pedidoDao.listBonificacaoTv5Numeros(pedido);
			// If the caller already has alert 9050, the check is skipped so the same warning is
			// not raised twice. With no alert handler the condition is thrown as an exception, and
			// with one it is recorded and loading goes on.
			if (!numeroBnf.isEmpty() && (alerts == null || !alerts.containsAlert(9050))) {
				final String lista = joinIds(numeroBnf);
				final String message = String.format(IonApplication.getInstance().getString(R.string.pedido_tv5_bloqueia_edicao_tv1), lista);
				if (alerts == null) {
					throw new IonRuntimeException(message);
				}
				alerts.addError(9050, message);
			}
		}

		final p_2 agora = b_2.S().a0();
		final p_2 dataPedido = new p_2(pedido.getData());
		final Integer diasEntrePedidoEAtual = h_2.t(dataPedido, agora).v();
		final int diasMax = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_DIAS_PARA_BLOQUEAR_EDICAO_DE_PEDIDO);
		// A diasMax of zero or less turns the age limit off. The order date is counted in whole
		// days up to now, and alert 9070 follows the same rule as 9050: throw when there are no
		// alerts, otherwise record it.
		if (diasMax > 0 && diasEntrePedidoEAtual.intValue() > diasMax && (alerts == null || !alerts.containsAlert(9070))) {
			final String msgErro = String.format(IonApplication.getInstance().getString(R.string.pedido_edicao_bloqueada_por_data),
					diasMax);
			if (alerts == null)
				throw new IonRuntimeException(msgErro);
			alerts.addError(9070, msgErro);
		}

		// Totals are loaded last, after the checks, so the returned order carries current totals
		// even when errors were only recorded.
		pedidoDao.loadTotalizadores(pedido, true);
		return pedido;

	}

	public boolean isRetiraImediata(final Pedido pedido) {
		final List<TipoEntrega> entregas = findTiposEntrega(pedido);
		// The order is immediate pickup only when this is its single delivery type. A mix that
		// includes it does not count.
		return entregas.size() == 1 && entregas.contains(TipoEntrega.RETIRA_IMEDIATA);
	}

	public Pedido carregarPedido(final String pedidoUid) {
		final Pedido pedido = pedidoDao.loadPedidoWithSequence(pedidoUid);
		if (pedido != null) {
			pedidoDao.loadTotalizadores(pedido, true);
			loadExpressionsAndFormulas(pedido);
		}
		return pedido;
	}

	public void validarExclusaoPedido(final Pedido pedido, final boolean ioff) {

		if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_TV5_BLOQUEIA_EDICAO_TV1)) {
			final List<Long> numeroBnf = pedidoDao.listBonificacaoTv5Numeros(pedido);
			if (!numeroBnf.isEmpty()) {
				final String lista = joinIds(numeroBnf);
				final String message = numeroBnf.size() > 1 ? "Não é possível excluir pedido com bonificação pendente.\r\n" +
						"Cancele as bonificações " + lista + " para excluir este pedido."
						: "Não é possível excluir pedido com bonificação pendente.\r\n" +
						"Cancele a bonificação " + lista + " para excluir este pedido.";
				// Offline mode (ioff) never throws here. In that mode removerPedidoDb deletes only
				// the temporary record.
				if (!ioff) {
					throw new IonRuntimeException(message);
				}
			}
		}

		if (pedido.getTipoVenda().isProntaEntrega() && pedido.getStatus() == Pedido.StatusPedido.PENDENTE_ENVIO && !ioff) {
			throw new IonRuntimeException(IonApplication.getInstance().getString(R.string.pronta_entrega_exclusao_pendente_envio_erro));
		}

		// Ready-delivery orders, except those blocked from sending, cannot be deleted within 7
		// days of their date. Example: 3 days old means 4 days left in the message.
		if (pedido.getTipoVenda().isProntaEntrega() && pedido.getStatus() != Pedido.StatusPedido.BLOQUEIO_ENVIO && !ioff) {
			final Integer dias = h_2.t(q_2.t(pedido.getData()), q_2.J()).v();
			if (dias <= 7) {
				final String message = String.format(IonApplication.getInstance().getString(R.string.pronta_entrega_exclusao_7_dias), (7 - dias));
				throw new IonRuntimeException(message);
			}
		}

		removerPedidoDb(pedido.getPedidoID(), pedido.getNumero(), pedido.getTipoVenda(), pedido.getStatus(), ioff);
	}

	public Pedido getPedidoHistorico(final Long pedidoId) {

		return buscarPedidoPorId(pedidoId, GlobalConfig.getInstance().getValue(GlobalConfig.ION_HISTPED_APENAS_MEU_VENDEDOR));

	}

	public void cancelarPedido(final Pedido pedido) {

		// "NONE" marks an order that was not created in the app, so there is nothing to cancel.
		if (TextUtils.isEmpty(pedido.getPedidoID()) || pedido.getPedidoID().equals("NONE")) {
			throw new IonRuntimeException("Não é possível cancelar esse pedido, pois ele não foi feito no ION Vendas.");
		}

		// The first part applies only when the setting is off and billing is digital wallet,
		// whatever the status. The second applies to paid or payment-requested orders in any sent
		// or pending status, whatever the setting.
		if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_PERMITE_CANCELAR_EDITAR_PED_CART_DIGITAL)
			  && pedido.getCobranca().isCarteiraDigital()
			  || ((pedido.isPaidByDigitalWallet()
					|| pedido.hasPaymentRequestId()
					|| pedido.isPaidByExternalProvider())
			  && (pedido.getStatus() == Pedido.StatusPedido.ENVIADO
					|| pedido.getStatus() == Pedido.StatusPedido.PENDENTE
					|| pedido.getStatus() == Pedido.StatusPedido.PENDENTE_NUVEM
					|| pedido.getStatus() == Pedido.StatusPedido.PENDENTE_ENVIO
					|| pedido.getStatus() == Pedido.StatusPedido.ACAO_PENDENTE))) {

			throw new IonRuntimeException(
				String.format(
					IonApplication.getInstance().getString(R.string.nao_permite_cancelar_ped_carteira_digital),
					IonApplication.getInstance().getString(pedido.getStatus().getResDescription())
				)
			);
		}

		if (!pedido.getTipoVenda().isPermiteCancelamento()) {
			throw new IonRuntimeException(String.format(IonApplication.getInstance().getString(R.string.pedido_nao_permite_cancelamento),
					pedido.getTipoVenda().getCondVenda()));
		}

		if (!pedido.getStatus().isCanCancel()) {
			throw new IonRuntimeException(String.format(IonApplication.getInstance().getString(R.string.pedido_nao_permite_cancelamento_status),
					IonApplication.getInstance().getString(pedido.getStatus().getResDescription())));
		}

		if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CANCELAR_PEDIDO_OUTROS_VENDEDORES)
				&& SessionManager.getInstance().getVendedorLogado().getCodvendedor() != pedido.getCodVendedorPedido()) {
			throw new IonRuntimeException(String.format(IonApplication.getInstance().getString(R.string.nao_permite_cancelar_ped_de_outro_vendedor),
					IonApplication.getInstance().getString(pedido.getStatus().getResDescription())));
		}

		// A cancelled order is set to ENVIADO so that it is sent to the server again. The session
		// id is copied from the stored record so the cancel request sent afterwards names the
		// right session.
		pedido.setStatus(Pedido.StatusPedido.ENVIADO);

		final Pedido pedidoSession = carregarPedidoParaExclusao(pedido.getPedidoID());
		if (pedidoSession != null) {
			pedido.setSessionID(pedidoSession.getSessionID());
			pedidoSession.setStatus(pedido.getStatus());
			updateStatusTimestamp(null, pedidoSession);
		}

	}

	public void removerPedidoDb(final String pedidoUid, final long pedidoNumero,
								final TipoVenda tipoVenda, final Pedido.StatusPedido status,
								final boolean ioff) {
		try {
			// The temporary delete, the stock movement back in and the order delete commit
			// together. Any RuntimeException rolls all of them back and is then rethrown.
			pedidoDao.getDatabase().beginTransaction();

			pedidoDao.deletePedidoTemp(pedidoUid);

			if (!ioff) {
				// Only ready-delivery orders blocked from sending return their stock through a
				// movement before deletion.
				if (tipoVenda.isProntaEntrega() && status == Pedido.StatusPedido.BLOQUEIO_ENVIO) {
					try (final ProntaEntregaService prontaEntregaService = new ProntaEntregaService()) {
						prontaEntregaService.handleOperacao(pedidoNumero, ProntaEntregaMovimentacao.Operacao.ENTRADA_EXCLUSAO);
					}
				}
				pedidoDao.deletePedido(pedidoUid);
			}

			pedidoDao.getDatabase().commitTransaction();
		} catch (final RuntimeException e) {
			pedidoDao.getDatabase().rollbackTransaction();
			throw e;
		}

	}

	public Pedido buscarPedidoPorId(final Long pedidoId, final boolean apenasMeuVendedor) {

		// A null seller code loads the history without filtering by seller.
		final Integer codVendedor = apenasMeuVendedor ? SessionManager.getInstance().getVendedorLogado().getCodvendedor() : null;
		return pedidoDao.loadHistPedido(pedidoId, codVendedor);

	}

	/**
	 * Faz a alteração no status do pedido para {@link Pedido.StatusPedido#ENVIADO} e
	 * enviar comando para ser enviado ao servidor modificado.
	 *
	 * @param pedidoMobile {@link Pedido}
	 * @throws RuntimeException
	 */
	public void enviarCancelamentoPedido(final Pedido pedidoMobile) {
		// Atualiza o status para ENVIADO e coloca para enviar para servidor.
		cancelarPedido(pedidoMobile);

		//Enviando CANCEL_ORDER_REQUEST
		final TokenManager tokenManager = TokenManager.getInstance();
		final IonToken ionToken = tokenManager.loadCurrentToken();
		final IonCompanyEntry ionCompanyEntry = tokenManager.getCurrentCompany();

		final JsonObject orderObj = new JsonObject();
		// Each cancel request gets a fresh random requestID, so retrying the method queues a
		// separate action.
		orderObj.addProperty("requestID", UUID.randomUUID().toString());
		orderObj.addProperty("pedidoID", pedidoMobile.getPedidoID());
		orderObj.addProperty("pedidoSessionID", pedidoMobile.getSessionID());

		final RestAction action = new RestAction(
			ionToken.getCustomerID(),
			ionCompanyEntry.getCompanyID(),
			ionToken.getUserID(),
			ionToken.getProductID(),
			ionToken.getDeviceID(),
			"CANCEL_ORDER_REQUEST",
			orderObj.toString()
		);
		// The request is queued with the scheduler instead of being sent here, which lets the
		// cancel reach the server later, for example when the device has no connection.
		RestSchedulerManager.getInstance().save(action);
	}

	public PedidoStatusFromHistory getStatusHistorico(final Long numeroPedido) {
		final String pedidoId = pedidoDao.getPedidoIdFromNumeroErp(numeroPedido);
		return findStatusFromHistory(pedidoId);
	}

	public Pedido buscarPedido(final String pedidoId) {
		return pedidoDao.loadHistPedidoByPedidoId(pedidoId);
	}

}
