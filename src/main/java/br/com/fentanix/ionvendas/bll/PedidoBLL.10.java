package br.com.fentanix.ionvendas.bll;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoGestaoInvestimentosConsolidacao;
import br.com.fentanix.ionvendas.entity.RangeEscalaCor;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorization;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationDescItemRespostaModel;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationItem;
import app.query.FilterSet;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 
 * Business Logic Layer do Pedido
 * 
 * 
 */
public class PedidoBLL extends AbstractDisposable
{

	// #region Atributos
	private final PedidoDao pedidoDao;
	// #endregion Atributos

	// #region Métodos

	/**
	 * Método auxiliar responsável por inicializar propriedades comuns a todos os pedidos (consignação, troca, e
	 * normais), independente do tipo de operação.
	 * 
	 * @param pedido
	 *            Pedido a ser inicializado.
	 * @param isTestesConsistencia
	 *            Indica se o modo de testes de consistência está ativo (e se o pedido em questão deve ter status
	 *            {@link br.com.fentanix.ionvendas.entity.Pedido.StatusPedido#TESTES_CONSISTENCIA}).
	 */
	public void initializeOrder(Pedido pedido, boolean isTestesConsistencia)
	{
		// #region Status e Versão Aplicação
		pedido.setStatus(isTestesConsistencia ? Pedido.StatusPedido.TESTES_CONSISTENCIA : Pedido.StatusPedido.TEMPORARIO);
		// The order date is the device clock at initialization, not the time of saving.
		pedido.setData(new Date(System.currentTimeMillis()));
		// The version string is written into every new order.
		pedido.setAppVersionName("1.26.9.8880");
		// #endregion Status e Versão Aplicação

		// #region Previsão de faturamento
		if (!pedido.getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_PREV_FAT.getValue())
		{
			pedido.setDataPrevisaoFaturamento(new org.joda.time.p_2().H(pedido.getConfiguracoes().IONV_PED_PREV_FAT_DIAS_ADICIONAIS.getValue()).J());
		}
		// #endregion Previsão de faturamento

		// #region Endereço de entrega
		List<ClienteEndereco> enderecosEntrega = pedido.getCliente().getEnderecosEntrega();
		// With more than one address and mandatory selection, nothing is preselected and the user
		// must choose. A single address is always preselected.
		boolean isSelecaoObrigatoria = pedido.getConfiguracoes().IONV_PED_OBRIGAR_ENDERECO_ENTREGA.getValue() && enderecosEntrega.size() > 1;
		if (!enderecosEntrega.isEmpty() && !isSelecaoObrigatoria)
		{
			pedido.setEnderecoEntrega(enderecosEntrega.get(0));
		}

		//caso o parametro para alimentar o observacao da aba cadastro por default estiver habilitado
		if(pedido.getConfiguracoes().IONV_PED_GRAVAR_OBS_CLIENTE_PEDIDO.getValue())
		{
			//concatena as observacoes
			//IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO e 1:obs1, 2:obs2, 4:obs3, 8:obs4, 16:obs5
			StringBuilder obs = new StringBuilder();

			if(pedido.getConfiguracoes().IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO.containsOption(1))
			{
				obs.append(pedido.getCliente().getObservacao().getObs1());
			}

			if(pedido.getConfiguracoes().IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO.containsOption(2))
			{
				// Every block after the first starts with a line break. When option 1 is off, the
				// text would start with "\r\n", which the trim below removes. Empty middle fields
				// still leave blank lines inside the text.
				obs.append( "\r\n" );
				obs.append(pedido.getCliente().getObservacao().getObs2());
			}

			if(pedido.getConfiguracoes().IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO.containsOption(4))
			{
				obs.append( "\r\n" );
				obs.append(pedido.getCliente().getObservacao().getObs3());
			}

			if(pedido.getConfiguracoes().IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO.containsOption(8))
			{
				obs.append( "\r\n" );
				obs.append(pedido.getCliente().getObservacao().getObs4());
			}

			if(pedido.getConfiguracoes().IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO.containsOption(16))
			{
				obs.append( "\r\n" );
				obs.append(pedido.getCliente().getObservacao().getObs5());
			}

			//removo qualquer quebra de linha sobrando no inicio e no fim das observacoes
			String observacao = obs.toString().trim();
			pedido.getObservacoes().setCadastro(observacao);
		}

		// #endregion Endereço de entrega

		// #region Desconto Cabeçalho
		if (pedido.getConfiguracoes().IONV_PED_USA_DESCONTO_CABECALHO.getValue())
		{
			// altera valor do desconto de cabeçalho do pedido em percentual
			pedido.setDescontoCabecalho(pedido.getConfiguracoes().IONV_PED_DESCONTO_CABECALHO_PADRAO.getValue() / 100.0);
		}
		// #endregion Desconto Cabeçalho

		// #region Observação Entrega
		pedido.getObservacoes().setEntrega(String.format("%s %s %s", pedido.getCliente().getObservacao().getObsentrega1(), pedido.getCliente().getObservacao().getObsentrega2(), pedido.getCliente()
				.getObservacao().getObsentrega3()).trim());
		// #endregion Observação Entrega
	}

	/**
	 * Counts authorization items per status. The map comes prefilled from
	 * buildStatusAutorizacaoMap, so statuses with no items are reported as 0.
	 */
	public HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> countAuthorizationsByStatus(List<OrderAuthorizationDescItem> authorizationDescItems)
	{
		HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> authorizationStatusCounter = buildStatusAutorizacaoMap();

		for (OrderAuthorizationDescItem authorizationItem : authorizationDescItems)
		{
			authorizationStatusCounter.put(authorizationItem.getStatus(), authorizationStatusCounter.get(authorizationItem.getStatus()) + 1);
		}

		return authorizationStatusCounter;
	}

	/**
	 * Same as countAuthorizationsByStatus, but the status is first converted from the response's
	 * raw value.
	 */
	public HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> countRespostasByStatus(List<OrderAuthorizationDescItemRespostaModel> respostas)
	{
		HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> authorizationStatusCounter = buildStatusAutorizacaoMap();

		for (OrderAuthorizationDescItemRespostaModel resposta : respostas)
		{
			OrderAuthorizationDescItem.StatusAutorizationDesc status = OrderAuthorizationDescItem.StatusAutorizationDesc.getStatusAutorizationDesc(resposta.getStatus());
			authorizationStatusCounter.put(status, authorizationStatusCounter.get(status) + 1);
		}

		return authorizationStatusCounter;
	}

	public void loadExpressionsAndFormulas(Pedido pedido)
	{
		// try-with-resources closes the service even when loading fails. Any error is only logged,
		// so the order may keep its earlier expressions and formulas.
		try (FormulaService formulaService = new FormulaService())
		{
			pedido.setExpressions(formulaService.loadFormulaValues("USR"));
			pedido.setFormulas(formulaService.listFormulas("MC"));
		}
		catch (Exception e)
		{
			Logger.error("ERRO: Não foi possivel listar as formulas.", e.getMessage());
		}

	}

	/**
	 * Returns the DAO result unchanged, so true means the customer already has an order on the
	 * same day.
	 */
	public boolean isValidForPeriod(int codigoCliente, Date dataAtual, boolean considerandoStatus)
	{
		return pedidoDao.hasPedidoMesmoDiaCliente(codigoCliente, dataAtual, considerandoStatus);
	}

	/**
	 * Define a autorização necessária para o pedido e seus itens
	 *
	 * @param pedido Pedido para monitoramento das autorizações
	 */
	public void buildAuthorizations(Pedido pedido)
	{
		// #region Inicialização de autorizações
		OrderAuthorization orderAuthorization;
		// The authorization request is created once per order. Later calls reuse it, so the
		// customer, company, user and order IDs are taken from the first call.
		if (pedido.getRequisicaoAutorizacao() == null)
		{
			orderAuthorization = new OrderAuthorization();
			orderAuthorization.setCustomerID(pedido.getUsuario().getCustomerID());
			orderAuthorization.setCompanyID(pedido.getUsuario().getCompanyID());
			orderAuthorization.setUserID(pedido.getUsuario().getUserID());
			orderAuthorization.setPedidoID(pedido.getPedidoID());

			// Atribui uma chave aleatória para o pedido
			orderAuthorization.setKey(new Random().nextInt(999999999) + 1);

			pedido.setRequisicaoAutorizacao(orderAuthorization);
		}
		else
		{
			orderAuthorization = pedido.getRequisicaoAutorizacao();
		}

		// #endregion Inicialização de autorizações

		// #region Limpa autorizações do pedido antes de reconstruir para validar novamente
		orderAuthorization.getAuthorizations().clear();
		// #endregion Limpa autorizações do pedido antes de reconstruir para validar novamente

		// #region Autorização de cobrança
		// Verifica gera autorização para cobrança
		if (pedido.getCobranca().isRequerAutorizacao() && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(1))
		{
			orderAuthorization.getAuthorizations().add(
				new OrderAuthorizationItem(
					102,
					String.format(Locale.getDefault(), "Cobrança %s - %s precisa ser autorizada pelo supervisor", pedido.getCobranca().getCodcob(), pedido.getCobranca().getDescricao())
				)
			);
		}
		// #endregion Autorização de cobrança

		// #region Autorização de Plano de Pagamento
		// caso o pedido tenha um plano de pagamento cadastrado para o cliente, não realizar essa validação quando o
		// pedido possuir algum plano de pagamento salvo
		PaymentPlanHelper.addAuthorizationRequests(pedido, orderAuthorization);

		if (!PaymentPlanHelper.isPaymentPlanMode(pedido))
		{
			// marca autorização caso a flag IONV_PED_BLOQ_PRAZO_MEDIO_VENDA esteja desativada, e o plano de pagamento
			// tenha prazo médio superior ao permitido no cliente.
			if (
				!pedido.getConfiguracoes().IONV_PED_BLOQ_PRAZO_MEDIO_VENDA.getValue() &&
				pedido.getConfiguracoes().IONV_PED_PERMITE_PLPAG_SUPERIOR.getValue() &&
				(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio() > PaymentPlanHelper.getAverageTerm(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)) &&
				pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(128)
			)
			{
				orderAuthorization.getAuthorizations().add(
					new OrderAuthorizationItem(
						108,
						String.format(
							Locale.getDefault(),
							"Plano de Pagamento %s - %s tem prazo medio ( %d ) acima do permitido pelo cliente ( %d ), precisa ser autorizado",
							PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag(),
							PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDescricao(),
							PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio(),
							PaymentPlanHelper.getAverageTerm(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)
						)
					)
				);
			}
		}
		// #endregion Autorização de Plano de Pagamento

		// #region Autorização para tipo de venda requer autorizacao
		if (pedido.getTipoVenda().isRequerAutorizacao() && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(16))
		{
			orderAuthorization.getAuthorizations().add(new OrderAuthorizationItem(104, describeTipoVenda(pedido)));
		}
		// #endregion Autorização para tipo de venda requer autorizacao

		// #region Autorização para compromissos fora de rota
		if (pedido.getCompromisso() != null && !pedido.getCompromisso().getId().equals("DUMMY") && pedido.getCompromisso().getOrigem().equals("USR") && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA
				.containsOption(4))
		{
			orderAuthorization.getAuthorizations()
					.add(new OrderAuthorizationItem(105, "Compromissos fora de rota precisam ser autorizados"));
		}
		// #endregion Autorização para compromissos fora de rota

		// #region Autorização para Lucratividade do pedido em faixas que requer autorização do Supervisor
		if (pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(1024) && !pedido.isAutorizacaoDesc())
		{
			boolean isLucratividadePedidoEmFaixaBloqueada = false;
			RangeEscalaCor faixaLucratividade = null;

			// Only the first range that contains the profitability and requires authorization is
			// used. Ranges that do not require authorization are skipped rather than stopping the
			// search. Both range ends are inclusive.
			for (RangeEscalaCor lucratividadeItem : pedido.getEscalaCoresLucratividade())
			{
				if (
					(lucratividadeItem.getValorInicial() <= pedido.getTotalizadores().getPercentualLucratividade()) &&
					(pedido.getTotalizadores().getPercentualLucratividade() <= lucratividadeItem.getValorFinal()) &&
					lucratividadeItem.isRequerAutorizacao()
				)
				{
					isLucratividadePedidoEmFaixaBloqueada = true;
					faixaLucratividade = lucratividadeItem;
					break;
				}
			}

			if (isLucratividadePedidoEmFaixaBloqueada) {
				OrderAuthorizationItem orderAuthorizationItem = new OrderAuthorizationItem(
					110,
					String.format(
						Locale.getDefault(),
						"Lucratividade do pedido (%.2f) está em uma faixa (%.2f entre %.2f) que requer autorização do Supervisor.",
						pedido.getTotalizadores().getPercentualLucratividade(),
						faixaLucratividade.getValorInicial(),
						faixaLucratividade.getValorFinal()
					)
				);

				orderAuthorizationItem.getAuthData().put("PercInicialLucratividade" , faixaLucratividade.getValorInicial());
				orderAuthorizationItem.getAuthData().put("PercFinalLucratividade" , faixaLucratividade.getValorFinal());
				orderAuthorizationItem.getAuthData().put("PercLucratividadePedido" , pedido.getTotalizadores().getPercentualLucratividade());
				orderAuthorization.getAuthorizations().add(orderAuthorizationItem);
			}
		}
		// #endregion Autorização para Lucratividade do pedido em faixas que requer autorização do Supervisor

		// #region Autorização para Lucratividade do pedido
		if (
			pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue() != 0 &&
			pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue() != 0 &&
			pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(64)
		)
		{
			FilterSet filterSet = new FilterSet();
			filterSet.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
			filterSet.addFilter(PedidoFilter.CONSIDERAR_POLITICAS(false));

			boolean reconsiderarPoliticas = pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_CONSIDERAR_POLITICAS.getValue();
			// When policies are reconsidered, the profitability already on the order totals is
			// used. Otherwise it is queried again with CONSIDERAR_POLITICAS(false), so promotions
			// and campaigns are left out. The message chosen below names which of the two values
			// was compared.
			double percentualLucratividade = reconsiderarPoliticas ?
				pedido.getTotalizadores().getPercentualLucratividade() :
				pedidoDao.getLucratividade(filterSet);

			// Both bounds are inclusive. For example, with 5 and 10 configured, profitability of
			// exactly 5.0 or 10.0 still requires authorization.
			if (
				percentualLucratividade >= pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue() &&
				percentualLucratividade <= pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue() &&
				!pedido.isAutorizacaoDesc()
			)
			{
				String motivo;

				if (reconsiderarPoliticas)
				{
					motivo = "Lucratividade do pedido (%.2f) possui um valor que precisa ser autorizado (%.2f entre %.2f).";
				}
				else
				{
					motivo = "Lucratividade do pedido sem considerar produtos em promoção ou campanhas (%.2f) possui um valor que precisa ser autorizado (%.2f entre %.2f).";
				}

				OrderAuthorizationItem orderAuthorizationItem = new OrderAuthorizationItem(
					107,
					String.format(
						Locale.getDefault(),
						motivo,
						percentualLucratividade,
						pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue(),
						pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue()
					)
				);

				orderAuthorizationItem.getAuthData().put("PercInicialLucratividade" , pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue());
				orderAuthorizationItem.getAuthData().put("PercFinalLucratividade" , pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue());
				// This stores the totals' profitability even when the compared value came from the
				// query. The two can differ when reconsiderarPoliticas is false.
				orderAuthorizationItem.getAuthData().put("PercLucratividadePedido" , pedido.getTotalizadores().getPercentualLucratividade());

				orderAuthorization.getAuthorizations().add(orderAuthorizationItem);
			}
		}
		// #endregion Autorização para Lucratividade do pedido

		// #region Débito CC item abaixo preço base conta corrente não autorizado previamente
		if (
			(
				(
					// Abaixou o preço em relação ao da tabela e há a configuração para gerar Débito CC
					(pedido.isDebitarCCSupervisor() && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(256)) &&
					(pedido.getTotalizadores().getPrecoBaseContaCorrente() > pedido.getTotalizadores().getPrecoVenda())
				) || (
					// OU há o modo crédito CC habilitado e o item está com saldo disponível de CC
					pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(4096) &&
					(pedido.getTotalizadores().getSaldoCCDebitoSupervisorItem() > 0)
				)
			) && !pedido.isAutorizacaoDesc()
		)
		{
			double valorCC;

			// When option 4096 is on and there is a positive supervisor CC balance, that balance
			// takes priority as the amount. Otherwise the amount is base price minus sale price.
			// For example, 50.00 - 42.50 gives 7.50.
			if (
				(pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(4096)) &&
				(pedido.getTotalizadores().getSaldoCCDebitoSupervisorItem() > 0)
			)
			{
				valorCC = pedido.getTotalizadores().getSaldoCCDebitoSupervisorItem();
			}
			else
			{
				valorCC = pedido.getTotalizadores().getPrecoBaseContaCorrente() - pedido.getTotalizadores().getPrecoVenda();
			}

			OrderAuthorizationItem debitoCcAuthorizationItem = new OrderAuthorizationItem(
				800,
				String.format(
					Locale.getDefault(),
					"Esse pedido irá gerar uma autorização para o seu supervisor, solicitando que ele transfira o valor de %.2f para arcar com o débito gerado.",
					valorCC
				)
			);

			debitoCcAuthorizationItem.getAuthData().put("CodVendedor", pedido.getVendedor().getCodvendedor());
			// The message shows valorCC formatted with two decimals, while the auth data stores it
			// rounded half-up to 2 places. For example, 7.125 becomes 7.13.
			debitoCcAuthorizationItem.getAuthData().put("Valor", RoundUtils.round(valorCC, 2, RoundUtils.RoundMode.ROUND_HALF_UP));
			orderAuthorization.getAuthorizations().add(debitoCcAuthorizationItem);
		}
		// #endregion Débito CC item abaixo preço base conta corrente não autorizado previamente

		// #region Autorização de Investimentos
		if (pedido.getGestaoInvestimentos() != null)
		{
			// One investment authorization is added for each consolidation entry, so an empty map
			// adds none.
			for (PedidoGestaoInvestimentosConsolidacao consolidacao : pedido.getGestaoInvestimentos().getConsolidacao().values())
			{
				OrderAuthorizationItem investimentoItem = new OrderAuthorizationItem(
					900,
					String.format(Locale.getDefault(), "%d - %s", consolidacao.getCodFornecedor(), consolidacao.getFornecedor())
				);

				investimentoItem.getAuthData().put("CodTipoInvestimento", consolidacao.getCodTipoInvestimento());
				investimentoItem.getAuthData().put("CodFornecedor", consolidacao.getCodFornecedor());
				investimentoItem.getAuthData().put("Fornecedor", consolidacao.getFornecedor());
				investimentoItem.getAuthData().put("Valor", consolidacao.getValorInvestimento());

				orderAuthorization.getAuthorizations().add(investimentoItem);
			}
		}
		// #endregion Autorizacao de Investimentos

		// #region Abatimento caso o pedido foi atualizado e foi gerado pedido abatimento pendente
		if (pedido.getPercentualAbatimento() > 0 && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(2048))
		{
			OrderAuthorizationItem abatimentoItem = new OrderAuthorizationItem(
				111,
				String.format(
					Locale.getDefault(),
					IonApplication.getInstance().getString(R.string.msg_aprovacao_supervisor_abatimento),
					pedido.getValorAbatimento(),
					pedido.getPercentualAbatimento() * 100
				)
			);

			abatimentoItem.getAuthData().put("CodVendedor", pedido.getVendedor().getCodvendedor());
			abatimentoItem.getAuthData().put("PercentAbatimento", pedido.getPercentualAbatimento());
			orderAuthorization.getAuthorizations().add(abatimentoItem);
		}
		// #endregion Abatimento

		// Pedido utiliza prazos medios de forma dinamica para validar valores minimos de lucratividades
		if (
			pedido.getConfiguracoes().IONV_PED_UTILIZA_PRAZOMEDIO_LUCRATIVIDADE.getValue() &&
			pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(8192) &&
			isProfitBelowTerm(pedido)
		)
		{
			// This reuses code 107, the same code as the profitability-range authorization. The
			// two are told apart only by their message and auth data.
			OrderAuthorizationItem orderAuthorizationItem = new OrderAuthorizationItem(
				107,
				String.format(
					Locale.getDefault(),
					IonApplication.getInstance().getString(R.string.prazomedio_lucratividade_supervisor),
					pedido.getTotalizadores().getPercentualLucratividade(),
					pedidoDao.getFaixaPrazoMedio(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio()),
					PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio()
				)
			);

			orderAuthorizationItem.getAuthData().put("PercLucratividadePedido" , pedido.getTotalizadores().getPercentualLucratividade());
			orderAuthorizationItem.getAuthData().put("PercLucratividadeMinimaRequerida" , pedidoDao.getFaixaPrazoMedio(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio()));
			orderAuthorizationItem.getAuthData().put("PrazoMedio" , PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio());

			orderAuthorization.getAuthorizations().add(orderAuthorizationItem);
		}

		// CondVenda 1 with at least one bonus item requires approval only when option 16384 is
		// set.
		if(pedido.getTipoVenda().getCondVenda() == 1 && pedido.getTotalizadores().getTotalItensBnf() > 0 && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(16384))
		{
			orderAuthorization.getAuthorizations().add(
				new OrderAuthorizationItem(
					112,
					"Pedido TV1 com item(ns) bonificado(s) precisa ser autorizado pelo supervisor."
				)
			);
		}
	}

	/**
	 * Aplica desconto de cabeçalho ao pedido.
	 * 
	 * @param pedido
	 *            Pedido objeto das modificações
	 * @param newDescontoCab
	 *            Novo desconto cabeçalho do pedido
	 * @param isRewriteItems
	 *            Indica se os descontos dos itens devem ser atualizados e o total recalculado
	 * @param alertsHandler
	 *            Handler de alertas a ser emitido ao pedido
	 * @param codFilial Cod filial
	 * @throws Exception
	 */
	public void applyHeaderDiscount(Pedido pedido, double newDescontoCab, boolean isRewriteItems, AlertsHandler alertsHandler, String codFilial) throws Exception
	{
		pedido.setDescontoCabecalho(newDescontoCab);

		// Without isRewriteItems, only the header value changes. Item discounts and totals stay as
		// they were until processed.
		if (isRewriteItems)
		{
			processHeaderDiscount(pedido, alertsHandler, codFilial);
		}
	}

	/**
	 * Define ao pedido uma nova Filial de Nota Fiscal.
	 *
	 * @param isUsarPreco
	 *            Indica se a filial deve ser resolvida conforme o modo de tabela de preço
	 * @param pedido
	 *            Pedido objeto das modificações
	 * @param codFilialNf
	 *            Filial da nota fiscal a ser alterada
	 * @param alertsHandler
	 *            Handler de alertas a ser emitido ao pedido
	 * 
	 * @return TRUE Caso a filial utilizada tenha sido modificada ou uma das filiais seja nula
	 */
	public boolean changeFilialNF(boolean isUsarPreco, Pedido pedido, String codFilialNf, AlertsHandler alertsHandler)
	{
		Filial previousFilialNF = pedido.getFilialNF();
		String previousCodigoFilial = previousFilialNF != null ? previousFilialNF.getCodFilial() : null;

		// não pode permitir alterar a filial de nota enquanto tiver itens, exceto no modelo de dispositivo 2100
		if (PrintServiceProvider.getInstance().getDeviceModel() != 2100 && pedido.getTotalizadores().getTotalItens() > 0 && !TextUtils.equals(previousCodigoFilial, codFilialNf) && !alertsHandler.containsAlert(9024))
		{
			alertsHandler.addError(9024, "Para efetuar a troca da Filial NF é necessário que o pedido esteja vazio.");
		}

		// A ready-delivery order may only use its own branch as the NF branch. Passing null skips
		// this check.
		if (pedido.getTipoVenda().isProntaEntrega() && !alertsHandler.containsAlert(9045) && codFilialNf != null && !pedido.getFilial().getCodFilial().equals(codFilialNf))
		{
			alertsHandler.addError(9045, "Não é permitido definir filial de nota fiscal para um pedido pronta entrega.");
		}

		if(isUsarPreco)
		{
			int modoListaPreco = pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue();

			// Caso seja um modo que permite a escolha da nota fiscal através da tabela de preço, executa o método correspondente.
			if (modoListaPreco == 5 || modoListaPreco == 6 || modoListaPreco == 7)
			{
				resolveFilialNFFromTabelaVenda(pedido);
			}
			else
			{
				resolveFilialNF(pedido, codFilialNf);
			}
		}
		else
		{
			definirFilialNF(pedido, codFilialNf);
		}

		// True when either branch is null or the branch code changed. Clearing the branch or
		// leaving it unset counts as a change.
		return previousFilialNF == null || pedido.getFilialNF() == null || !TextUtils.equals(previousFilialNF.getCodFilial(), pedido.getFilialNF().getCodFilial());
	}

	public boolean checkPendingUpdates()
	{
		return pedidoDao.hasItensTemp();
	}

	// #endregion Métodos

}
