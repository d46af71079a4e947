/*
 * Builds query filter sets for product lookups during a sales order and hands each one to a single
 * ListagemProdutos data-access object, which runs the queries and builds the restriction, search,
 * mask and promotion tables. Most methods copy values into a FilterSet and then make one dal call.
 * Those values come from a Pedido (branch, client, seller, sale type, payment plans, configuration
 * flags) and from GlobalConfig, ConfigurationManager or SessionManager. The restriction data
 * inside the dal is shared state. buildRestrictionsIfNeeded builds it lazily, and
 * carregarPoliticasDesconto, buildFiltrosProduto and countProdutosAtivos call it first so their
 * queries find it filled. Several public methods add filters to a FilterSet passed in by the
 * caller, changing that set in place.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ListagemProdutos;
import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.ProdutoMensagemCircular;
import br.com.fentanix.ionvendas.entity.ProdutoPrecificacao;
import br.com.fentanix.ionvendas.entity.ProdutoValidade;
import br.com.fentanix.ionvendas.entity.TabPreco;
import br.com.fentanix.ionvendas.entity.filter.CatalogFilter;
import br.com.fentanix.ionvendas.entity.filter.ClienteEnderecoFilter;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.ClienteParamComlFilter;
import br.com.fentanix.ionvendas.entity.filter.CobrancaFilter;
import br.com.fentanix.ionvendas.entity.filter.FreteFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoIaFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.filter.PlpagFilter;
import br.com.fentanix.ionvendas.entity.filter.PoliticaDescontoFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoParamComlFilter;
import br.com.fentanix.ionvendas.entity.filter.RestricaoVendaFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;
import br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter;
import br.com.fentanix.ionvendas.entity.filter.TipoVendaFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.PedidoPricing;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import app.paging.DataIndexItem;
import app.query.FilterSet;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.base.AbstractInstant;

/**
 * dispose passes straight to dal.dispose; the dal is the only state this class keeps.
 */
public class ProdutoBll extends AbstractDisposable {
	/**
	 * Created once per instance and used by every query method here; dispose releases it.
	 */
	private ListagemProdutos dal = new ListagemProdutos();

	/**
	 * Shared by listDescricoesAuxiliares and listCodigosAuxiliares, which need only the product
	 * code.
	 */
	private FilterSet newCodprodFilter(int codprod) {
		FilterSet filters = new FilterSet();
		filters.addFilter(ProdutoFilter.CODPROD(codprod));
		return filters;
	}

	/**
	 * paymentPlan must be non-null, since getPercJuros is called on it directly; the global
	 * interest flag is sent alongside so the dal receives both the switch and the percentage.
	 */
	public List<TabPreco> listTabPrecoByPlpag(int codprod, Plpag paymentPlan) {
		FilterSet filters = new FilterSet();
		filters.addFilter(ProdutoFilter.CODPROD(codprod));
		filters.addFilter(PlpagFilter.APLICAR_JUROS(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_APLICAR_JUROS_PLPAG)));
		filters.addFilter(PlpagFilter.PERCJUROS(paymentPlan.getPercJuros()));

		return dal.listPrecoProdutos(filters);
	}

	/**
	 * Passes the caller's filters unchanged; no order or configuration data is added here.
	 */
	public List<ClienteColetaEstoqueItem> listColetaEstoque(FilterSet filters) {
		return dal.listColetaEstoqueTabPreco(filters);
	}

	/**
	 * The holder lets the dal hand back the paging index list beside the returned int; the filters
	 * go through untouched.
	 */
	public int countProdutosFiltro(FilterSet filters, Holder<List<DataIndexItem>> dataIndexes) throws Exception {
		return dal.listConsultaDataIndex(filters, dataIndexes);
	}

	/**
	 * Adds the restriction, launch-window, pending-stock, distribution and resale filters to the
	 * caller's set in place, read from ConfigurationManager instead of an order; reusing the same
	 * set adds them again.
	 */
	public List<Produto> listProdutos(FilterSet filters) {
		filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_DEP_SEC(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_FORNECEDOR(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()));
		// Builds a relative day offset string: with ION_DIAS_PRODUTO_LANCAMENTO set to 30 the
		// value is "-30 day".
		filters.addFilter(ProdutoFilter.NUM_DIAS_PRODUTO_LANCAMENTO(String.format(Locale.getDefault(), "-%d day", GlobalConfig.getInstance().getValue(GlobalConfig.ION_DIAS_PRODUTO_LANCAMENTO))));
		filters.addFilter(ProdutoFilter.FILTER_BLOQUEAR_VENDA_ESTOQUE_PENDENTE(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_BLOQUEIA_VENDA_EST_PENDENTE.getValue()));
		filters.addFilter(ProdutoFilter.USA_FILTRO_CODDISTRIB(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_USA_FILTRO_CODDISTRIB.getValue()));
		// Requires SessionManager to hold a seller, since its distribution code is read directly.
		filters.addFilter(ProdutoFilter.FILTER_CODDISTRIB(SessionManager.getInstance().getVendedor().getCodDistribuicao()));
		filters.addFilter(ProdutoFilter.FILTER_APENAS_PRODUTOS_REVENDA(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_VALIDAR_PRODUTO_REVENDA.getValue()));
		return dal.listProdutosConsulta(filters);
	}

	/**
	 * Scopes the caller's filters to the order's branch, client, price region, user and order
	 * number, sale condition, grid mode and sale-type mask. It then asks the dal for
	 * SolicitacaoPedidoItemProduto rows, listing by packaging when the global flag is set.
	 */
	public List<SolicitacaoPedidoItemProduto> listProdutosParaPedidoIa(Pedido pedidoAtual, FilterSet filters) throws Exception {
		Pedido pedido = pedidoAtual;
		filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		filters.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
		filters.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
		// Stock is summed for every value of the setting except "N"; "S" or any other string turns
		// FILTER_SOMAR_ESTOQUE on.
		filters.addFilter(ProdutoFilter.FILTER_SOMAR_ESTOQUE(!(pedido.getConfiguracoes().IONV_PED_TOTALIZA_ESTOQUE_DISPONIVEL.getValue()).equals("N")));
		// Company, customer, user and order number together scope the query to the current order
		// and its user.
		filters.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
		filters.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
		filters.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
		filters.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));
		filters.addFilter(ClienteFilter.CODPRACA(pedido.getCliente().getCodpraca()));
		filters.addFilter(PedidoFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));

		// Grid mode is "F" when grid is used and the show-children setting is on, "Y" when grid is
		// used without it, and "N" otherwise. countProdutosPorTabela and listProdutosPorMascara
		// repeat the same three-way choice.
		if (pedido.isUtiizaGrade(true)) {
			filters.addFilter(ProdutoFilter.MODO_GRADE_PRODUTOS(pedido.getConfiguracoes().IONV_PED_GRADE_EXIBIR_PRODUTOS_FILHOS.getValue() ? "F" : "Y"));
		} else {
			filters.addFilter(ProdutoFilter.MODO_GRADE_PRODUTOS("N"));
		}

		filters.addFilter(ProdutoFilter.FILTER_MASK_EXIBICAO_TIPO_VENDA(pedido.getConfiguracoes().IONV_PED_FILTRAR_PRODUTOS_POR_MASK_TIPO_VENDA.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_MSKTV(pedido.getTipoVenda().getMaskTV()));
		filters.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
		filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(pedido.isMostrarItemSemEstoqueTabela()));

		// Read once and passed as an argument, not as a filter.
		boolean listarPorEmbalagem = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM);
		return dal.listPedidoProdutos(pedido, filters, listarPorEmbalagem);
	}

	/**
	 * Free-text lookup passed straight to the dal; no order, branch or restriction filters are
	 * applied.
	 */
	public List<Produto> listProdutosByCodigo(String codigo) {
		return dal.searchProdutos(codigo);
	}

	public List<ProdutoValidade> listValidades(int codprod, String codfilial){
		return dal.listValidades(codprod, codfilial);
	}

	/**
	 * Looks up by code only, with no branch or order scope; getNomeProduto treats a null result as
	 * no name.
	 */
	public Produto getProduto(int codprod) {
		FilterSet filters = new FilterSet();
		filters.addFilter(ProdutoFilter.CODPROD(codprod));
		return dal.findProduto(filters);
	}

	public String getNomeProduto(int codprod) {
		Produto produto = getProduto(codprod);
		return produto == null ? null : produto.getDescricao();
	}

	/**
	 * Loads the full product for the order and rejects it if it is missing or has no supplier.
	 * Callers get either a product with a supplier code or an IonException carrying a user-facing
	 * message.
	 */
	public Produto getProdutoValidado(Pedido pedidoAtual, int codprod) throws Exception {
		Produto produto = null;
		Pedido pedido = pedidoAtual;

		FilterSet filters = new FilterSet();
		filters.addFilter(ProdutoFilter.CODPROD(codprod));
		filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		// Uses the client's delivery UF together with the per-UF average price flag, so both must
		// be set on the order.
		filters.addFilter(ProdutoFilter.UF(pedido.getCliente().getUFEnderecoEntrega()));
		filters.addFilter(ProdutoFilter.UTILIZA_PRECO_MED_POR_UF(pedido.getConfiguracoes().IONV_PED_UTILIZA_PRECO_MED_POR_UF.getValue()));

		// Aplicação do Filtro de Produto de Revenda
		if (pedido.getConfiguracoes().IONV_PED_VALIDAR_PRODUTO_REVENDA.getValue()) {
			// With resale validation on, only products flagged as resale pass.
			filters.addFilter(ProdutoParamComlFilter.REVENDA(true));
		}

		// Distribution mode restricts to the configured distribution code. PEDIDOEMPTY is true
		// only while the order totals show zero items.
		if (pedido.getConfiguracoes().IONV_PED_USA_PEDIDO_POR_DISTRIBUICAO.getValue()) {
			filters.addFilter(ProdutoParamComlFilter.CODDISTRIB(pedido.getConfiguracoes().IONV_PED_CODIGO_DISTRIBUICAO.getValue()));
			filters.addFilter(ProdutoParamComlFilter.PEDIDOEMPTY(pedido.getTotalizadores().getTotalItens() == 0));
		}

		// True only for sale condition 11 with the matching flag on; condition 11 with the flag
		// off gives false, as does any other condition.
		boolean TV11 = (pedido.getTipoVenda().getCondVenda() == 11) && pedido.getConfiguracoes().IONV_EXIBIR_PRODUTOS_PROIBIDAVENDA_TV11.getValue();
		filters.addFilter(ProdutoFilter.EXIBIR_PRODUTOS_PROIBIDAVENDA_TV11(TV11));

		produto = dal.loadProdutoCompleto(pedido, filters);

		// The null check comes first so getCodfornec is never called on a missing product.
		if (produto == null) {
			throw new IonException("Não foi possível carregar o produto informado. Favor entrar em contato com o setor de cadastros da sua empresa.");
		} else if (produto.getCodfornec() == null) {
			throw new IonException("O fornecedor do produto não foi encontrado.");
		}

		return produto;
	}

	public String findCodEmbalagem(int codprod) {
		return dal.findCodEmbalagem(codprod);
	}

	public Integer getCodprodByCodigo(String codigo) {
		return dal.findCodProdByEmbalagem(codigo);
	}

	/**
	 * Branch-specific extra data; the IonException in the signature comes from the dal call.
	 */
	public ProdutoDadosAdic getDadosAdicionais(int codprod, String codfilial) throws IonException {
		FilterSet filters = new FilterSet();
		filters.addFilter(ProdutoFilter.CODPROD(codprod));
		filters.addFilter(ProdutoFilter.CODFILIAL(codfilial));
		return dal.loadDadosAdicionais(filters);
	}

	/**
	 * Both auxiliary lists use newCodprodFilter and differ only in the dal method called.
	 */
	public List<String> listDescricoesAuxiliares(int codprod) {
		return dal.listDadosDT(newCodprodFilter(codprod));
	}

	public List<String> listCodigosAuxiliares(int codprod) {
		return dal.listDadosIT(newCodprodFilter(codprod));
	}

	/**
	 * Attaches a circular message to produto only when one exists, has text and today falls inside
	 * its date window. Any exception is logged as a warning and never propagates, so product
	 * loading continues without the message.
	 */
	public void carregarMensagemCircular(Pedido pedido, Produto produto)  {
		try {
			FilterSet filters = new FilterSet();
			filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
			filters.addFilter(ProdutoFilter.CODPROD(produto.getCodprod()));
			ProdutoMensagemCircular msg = dal.loadMensagemCircular(filters);

			if ((msg != null) && !StringUtils.isEmpty(msg.getMensagem())) {
				// A missing bound is replaced by today, so it never excludes the message; no start
				// date with a future end shows it from today until that end.
				LocalDate inicio = (msg.getDataInicio() != null) ? LocalDate.fromDateFields(msg.getDataInicio()) : LocalDate.now();
				LocalDate fim = (msg.getDateTermino() != null) ? LocalDate.fromDateFields(msg.getDateTermino()) : LocalDate.now();

				// Inclusive on both ends: a message that starts and ends today is shown.
				if (!LocalDate.now().isBefore(inicio) && !LocalDate.now().isAfter(fim)) {
					// produto.getDadosAdicionais must already be set; otherwise the
					// NullPointerException is caught and logged below.
					produto.getDadosAdicionais().setMensagemCircular(msg);
				}
			}
		} catch (Exception e) {
			LogManager.warn(e, "Problemas ao carregar a mensagem circular do produto.");
		}
	}

	/**
	 * Clears earlier collection restrictions first, so switching modes never stacks rules. The
	 * RESTRICAO_COLETA_ESTOQUE filter must exist and hold a String, since a null value makes the
	 * switch throw NullPointerException.
	 */
	public void aplicarRestricaoColeta(FilterSet filters) {
		dal.clearColetaEstoqueRestrictions();

		// "H" builds from the mix, "P" applies policies with the flag off, "PH" applies them with
		// the flag on, and any other value leaves the restrictions cleared.
		switch ((String) filters.getFilter("RESTRICAO_COLETA_ESTOQUE").getValue()) {
			case "H":
				dal.buildColetaEstoqueRestrictionsByMix(filters);
				break;

			case "P":
				dal.applyColetaEstoquePolicies(filters, false);
				break;

			case "PH":
				dal.applyColetaEstoquePolicies(filters, true);
				break;

			default:
				break;
		}
	}

	/**
	 * Ensures the restriction data exists, then gathers sale type, client, seller, state, policy,
	 * plan, price table and origin filters for buildTempMasks.
	 */
	public void carregarPoliticasDesconto(Pedido pedido) {
		buildRestrictionsIfNeeded();

		FilterSet filters = new FilterSet();
		boolean utilizaPrazoMed = pedido.getConfiguracoes().IONV_PED_POLITICAS_USAM_PRAZO_PLPAG_MAX.getValue();

		filters.addFilter(TipoVendaFilter.TIPOVENDA(pedido.getTipoVenda().getCondVenda()));
		filters.addFilter(ClienteFilter.CODPRACA(pedido.getCliente().getCodpraca()));
		filters.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
		filters.addFilter(ClienteFilter.CODREDE(pedido.getCliente().getCodrede()));
		filters.addFilter(VendedorFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));

		// The state comes from the order's delivery address when it has one, otherwise from the
		// client's delivery UF.
		if ((pedido.getEnderecoEntrega() == null) || StringUtils.isEmpty(pedido.getEnderecoEntrega().getEstado())) {
			filters.addFilter(ClienteEnderecoFilter.ESTADO(pedido.getCliente().getUFEnderecoEntrega()));
		} else {
			filters.addFilter(ClienteEnderecoFilter.ESTADO(pedido.getEnderecoEntrega().getEstado()));
		}

		filters.addFilter(PoliticaDescontoFilter.CLASSEVENDA(pedido.getCliente().getClasseVenda()));
		filters.addFilter(PoliticaDescontoFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
		filters.addFilter(PoliticaDescontoFilter.AREAATUACAO(pedido.getVendedor().getAreaatuacao()));
		filters.addFilter(PoliticaDescontoFilter.CODCONDICAOVENDA(pedido.getTipoVenda().getCondVenda()));

		boolean planoMedicamento = PaymentPlanHelper.isPaymentPlanMode(pedido);
		// In payment-plan mode the fixed plan code 99 is sent and no average term is added;
		// otherwise the common plan's code and average term are.
		if (planoMedicamento) {
			filters.addFilter(PlpagFilter.CODPLPAG(99));
		} else {
			filters.addFilter(PlpagFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
			filters.addFilter(PoliticaDescontoFilter.PRAZOMEDIO(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio()));
		}

		// Mode 3 uses the segment code as region, 5 the invoicing branch with the sales table
		// code, 7 the order branch with the sales table code, and any other mode the order branch
		// with its price region.
		switch (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue()) {
			case 3: // Por Segmento
				filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
				filters.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getSegmento().getCodSegmento()));
				filters.addFilter(TabprecoSegmentoFilter.CODSEGMENTO(pedido.getSegmento().getCodSegmento()));
				break;
			case 5: // Por Filial de Faturamento
				filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilialNF().getCodFilial()));
				filters.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getTabelaVenda().getCodTabVenda()));
				break;
			case 7:
				filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
				filters.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getTabelaVenda().getCodTabVenda()));
				break;
			default: // Padrao
				filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
				filters.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
				break;
		}

		// Orders that use total processing are filtered with origin "F"; all others pass their own
		// processing mode.
		if (PedidoBLL.usesTotalProcessing(pedido)) {
			filters.addFilter(PoliticaDescontoFilter.ORIGEMPED("F"));
		} else {
			filters.addFilter(PoliticaDescontoFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));
		}

		// Both booleans go to the dal as arguments beside the filters rather than inside them.
		this.dal.buildTempMasks(pedido, filters, utilizaPrazoMed, planoMedicamento);
	}

	/**
	 * Fetches one request item by request id, solicitation id and sequence, scoped to the order's
	 * user and number.
	 */
	public SolicitacaoPedidoItemProduto getItemPedidoIa(Pedido pedido, SolicitacaoPedidoCabecalhoItemModel modelo) {
		FilterSet filters = new FilterSet();

		filters.addFilter(PedidoIaFilter.REQUISICAO_ID(modelo.getRequisicaoId()));
		filters.addFilter(PedidoIaFilter.SOLICITACAO_ID(modelo.getSolicitacaoId()));
		filters.addFilter(PedidoIaFilter.SEQUENCIA(modelo.getSequencia()));
		filters.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
		filters.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
		filters.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
		filters.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));

		return this.dal.loadPedidoProduto(filters);
	}

	/**
	 * Builds the product restriction data in one of two global modes and times the build.
	 * Configuration comes from the order held by PrintServiceProvider when there is one, otherwise
	 * from freshly refreshed ConfigurationManager values.
	 */
	public void buildRestrictionsTable() {
		MeasureTimer timer = MeasureTimer.getInstance();
		timer.start("BUILD_RESTRICTIONS_TABLE");

		FilterSet filters = new FilterSet();
		Pedido pedido = PrintServiceProvider.getInstance().getPedido();

		String MOD_GRADE_Y = "Y";

		if (pedido != null) {
			Pedido p = PrintServiceProvider.getInstance().getPedido();

			filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_DEP_SEC(p.getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));
			filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_FORNECEDOR(p.getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()));
			filters.addFilter(ProdutoFilter.MODO_GRADE_PRODUTOS(p.getConfiguracoes().IONV_PED_UTILIZA_GRADE_PRODUTOS.getValue() ? MOD_GRADE_Y : "N"));
			filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_PROD_FORA_DE_LINHA(p.getConfiguracoes().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue()));
		} else {
			// Refreshes first so the filters below read current settings instead of previously
			// cached ones.
			ConfigurationManager.getInstance().refreshPedidoConfigurations();

			filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_DEP_SEC(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));
			filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_FORNECEDOR(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()));
			filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_PROD_FORA_DE_LINHA(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue()));
			filters.addFilter(ProdutoFilter.MODO_GRADE_PRODUTOS(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_GRADE_PRODUTOS.getValue() ? MOD_GRADE_Y : "N"));
		}

		// The team filter needs a logged-in seller in SessionManager, in both branches above.
		filters.addFilter(ProdutoFilter.FILTER_EQUIPE(SessionManager.getInstance().getVendedor().getCodEquipe()));

		// Mode 1 builds temporary restrictions. Mode 2 starts a session through SessionBll, which
		// try-with-resources closes before the join build runs. Any other value throws a
		// RuntimeException, so an unknown setting stops the build.
		switch (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO)) {
			case 1:
				this.dal.buildTempRestrictions(filters);
				break;
			case 2:
				try (SessionBll helper = new SessionBll()) {
					helper.startSession();
				}
				this.dal.buildJoinRestrictions(filters);
				break;
			default:
				throw new RuntimeException(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO) + "IONV_MODO_GERACAO_RESTRICAO não implemetado!");
		}

		// Integer division truncates: an elapsed 12500 gives 12 and is logged, 10999 gives 10 and
		// is not. Logging only records the slow build and does not stop it.
		long tempoTotal = timer.getElapsedLogged("BUILD_RESTRICTIONS_TABLE", false) / 1000L;
		if (tempoTotal > 10L) {
			ErrorLogger.logException(new Exception("dal.Produtos.buildRestrictionsTable() levou " + tempoTotal + " segundos para ser executado."));
		}
		timer.endMeasure("BUILD_RESTRICTIONS_TABLE");
	}

	/**
	 * Lazy guard for methods that query restriction data; the table is rebuilt only when the dal
	 * reports it empty.
	 */
	public void buildRestrictionsIfNeeded() {
		if (this.dal.isRestrictionsProdutosEmpty()) {
			buildRestrictionsTable();
		}
	}

	@Override
	public void dispose() {
		this.dal.dispose();
	}

	/**
	 * try-with-resources closes the SessionBll even if stopSessionIfActive throws.
	 */
	public void clearRestrictions() {
		try (SessionBll helper = new SessionBll()) {
			helper.stopSessionIfActive();
		}
	}

	/**
	 * Lists catalog page items for the order. Unlike the order listings it adds no grid, stock or
	 * sale-type filters, only branch, region, order identity, out-of-line display, packaging sale
	 * and the four catalog ids.
	 */
	public List<PedidoItem> listItensCatalogo(Pedido pedido, String catalogId, String sectionId, String pageId, String markingId) {
		FilterSet filters = new FilterSet();
		filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		filters.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
		filters.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
		filters.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
		filters.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
		filters.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));

		filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_PROD_FORA_DE_LINHA(pedido.getConfiguracoes().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue()));
		filters.addFilter(ProdutoFilter.IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()));

		filters.addFilter(CatalogFilter.CATALOG_ID(catalogId));
		filters.addFilter(CatalogFilter.SECTION_ID(sectionId));
		filters.addFilter(CatalogFilter.PAGE_ID(pageId));
		filters.addFilter(CatalogFilter.MARKING_ID(markingId));

		return this.dal.listProdutos(filters);
	}

	/**
	 * Prepares the dal's search tables for the order. Restrictions are built first. A single
	 * FilterSet then collects region, plan, order identity, client, stock, grid, percentage, sales
	 * and freight restriction filters, and buildSearchTables consumes it with two extra flags.
	 */
	public void buildFiltrosProduto(Pedido pedido) {
		buildRestrictionsIfNeeded();

		FilterSet filters = new FilterSet();
		filters.addFilter(ProdutoFilter.CODFILIALRETIRA(pedido.getFilialRetiraInicial().getCodFilial()));
		filters.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));

		// Payment-plan mode sets ETICO and GENERICO plan numbers separately and uses the
		// longer-term plan as the main NUMPR; otherwise only the common plan's NUMPR is set.
		if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
			filters.addFilter(PlpagFilter.NUMPR_ETICO(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).getNumpr()));
			filters.addFilter(PlpagFilter.NUMPR_GENERICO(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).getNumpr()));
			filters.addFilter(PlpagFilter.NUMPR(PaymentPlanHelper.getLongerTermPlan(pedido).getNumpr()));
		} else {
			filters.addFilter(PlpagFilter.NUMPR(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getNumpr()));
		}

		filters.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
		filters.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
		filters.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
		filters.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));

		filters.addFilter(ClienteFilter.CODPRACA(pedido.getCliente().getCodpraca()));
		filters.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
		filters.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
		// Only the digits of the CEP are kept, so "01234-567" becomes "01234567".
		filters.addFilter(ClienteFilter.CEPCLIENTE(StringUtils.getDigits(pedido.getCliente().getCep())));

		// Read as bit flags: the table sum is on when bit 2 is set, so values 2 or 3 give true and
		// 0 or 1 give false.
		int modoSomarEstoque = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_SOMAR_ESTOQUE);
		boolean somarEstoque = !(pedido.getConfiguracoes().IONV_PED_TOTALIZA_ESTOQUE_DISPONIVEL.getValue()).equals("N");
		filters.addFilter(ProdutoFilter.FILTER_SOMAR_ESTOQUE(somarEstoque));
		filters.addFilter(ProdutoFilter.FILTER_SOMAR_ESTOQUE_TABELA((modoSomarEstoque & 2) > 0));

		filters.addFilter(ProdutoFilter.FILTER_BLOQUEAR_VENDA_ESTOQUE_PENDENTE(pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_EST_PENDENTE.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_FORNECEDOR(pedido.getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_DEP_SEC(pedido.getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_APENAS_PRODUTOS_REVENDA(pedido.getConfiguracoes().IONV_PED_VALIDAR_PRODUTO_REVENDA.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_RESERVA_ESTOQUE_FRENTE_LOJA(pedido.getFilial().getConfiguracoes().IONV_FIL_RESERVA_ESTOQUE_FRENTE_LOJA.getValue()));

		if (pedido.isUtiizaGrade(true)) {
			filters.addFilter(ProdutoFilter.MODO_GRADE_PRODUTOS(pedido.getConfiguracoes().IONV_PED_GRADE_EXIBIR_PRODUTOS_FILHOS.getValue() ? "F" : "Y"));
		} else {
			filters.addFilter(ProdutoFilter.MODO_GRADE_PRODUTOS("N"));
		}

		// With the gift module on and the dal reporting gifts without validation, out-of-stock
		// items are always shown. Otherwise they show when the order asks for it or the mix-tab
		// setting equals "SE".
		if (GiftModuleUtil.isGiftModuleEnabledFor(pedido) && dal.hasBrindeSemValidacao()) {
			filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(true));
		} else {
			filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(pedido.isMostrarItemSemEstoqueTabela() || pedido.getConfiguracoes().IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE_ABA_MIX.getValue().equals("SE")));
		}

		// Payment-plan mode sends an empty string; otherwise the common plan's OBS is used.
		if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
			filters.addFilter(ProdutoParamComlFilter.OBS(""));
		} else {
			filters.addFilter(ProdutoParamComlFilter.OBS(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getObs()));
		}

		filters.addFilter(ProdutoFilter.EXIBIR_PRODUTOS_SEM_EMBALAGEM(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_EXIBIR_PRODUTOS_SEM_EMBALAGEM)));
		// Both day settings become relative offsets like "-30 day" for a value of 30.
		filters.addFilter(ProdutoFilter.NUM_DIAS_PRODUTO_LANCAMENTO(String.format(Locale.getDefault(), "-%d day", GlobalConfig.getInstance().getValue(GlobalConfig.ION_DIAS_PRODUTO_LANCAMENTO))));
		filters.addFilter(ProdutoFilter.NUM_DIAS_PRODUTO_SEM_VENDA(String.format(Locale.getDefault(), "-%d day", GlobalConfig.getInstance().getValue(GlobalConfig.ION_DIAS_PRODUTO_SEM_VENDA))));
		filters.addFilter(ProdutoFilter.USA_FILTRO_CODDISTRIB(pedido.getConfiguracoes().IONV_PED_USA_FILTRO_CODDISTRIB.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_CODDISTRIB(pedido.getCodigoDistribuicao()));

		boolean TV11 = (pedido.getTipoVenda().getCondVenda() == 11) && pedido.getConfiguracoes().IONV_EXIBIR_PRODUTOS_PROIBIDAVENDA_TV11.getValue();
		filters.addFilter(ProdutoFilter.EXIBIR_PRODUTOS_PROIBIDAVENDA_TV11(TV11));

		//Percentual de Juros da Plpag considerado no cálculo dos produtos.
		if (pedido.getConfiguracoes().IONV_PED_MODO_PERCENTUAIS_LISTAGEM_PEDIDO.containsOption(1)) {
			if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
				filters.addFilter(PlpagFilter.PERCJUROS_ETICO(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).getPercJuros()));
				filters.addFilter(PlpagFilter.PERCJUROS_GENERICO(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).getPercJuros()));
				filters.addFilter(PlpagFilter.PERCJUROS(PaymentPlanHelper.getLongerTermPlan(pedido).getPercJuros()));
			} else {
				// Installment-by-value orders send the plan's variable-plan discount percentage in
				// place of its interest percentage.
				if(PaymentPlanHelper.isInstallmentByValue(pedido)) {
					filters.addFilter(PlpagFilter.PERCJUROS(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPercDescontoPlanoVariavel()));
				} else {
					filters.addFilter(PlpagFilter.PERCJUROS(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPercJuros()));
				}
			}
		} else {
			filters.addFilter(PlpagFilter.PERCJUROS_ETICO(0.0));
			filters.addFilter(PlpagFilter.PERCJUROS_GENERICO(0.0));
			filters.addFilter(PlpagFilter.PERCJUROS(0.0));
		}

		// Percentual de Desconto do Cadastro de Cliente.
		if (pedido.getConfiguracoes().IONV_PED_MODO_PERCENTUAIS_LISTAGEM_PEDIDO.containsOption(2)
			&& (pedido.getCliente().getParamsComl() != null)
			&& !NumberUtils2.isNullOrZero(pedido.getCliente().getParamsComl().getPercDesc())) {
			filters.addFilter(ClienteParamComlFilter.PERCDESC("PERCDESC_CLIENTE_PARAM", pedido.getCliente().getParamsComl().getPercDesc()));
		} else {
			filters.addFilter(ClienteParamComlFilter.PERCDESC("PERCDESC_CLIENTE_PARAM", 0.0));
		}

		// Percentual de Desconto do Segmento.
		if (pedido.getConfiguracoes().IONV_PED_MODO_PERCENTUAIS_LISTAGEM_PEDIDO.containsOption(4)
			&& (pedido.getSegmento() != null)
			&& !NumberUtils2.isNullOrZero(pedido.getSegmento().getPercdesc())) {
			filters.addFilter(ClienteParamComlFilter.PERCDESC_SEGMENTO(pedido.getSegmento().getPercdesc()));
		} else {
			filters.addFilter(ClienteParamComlFilter.PERCDESC_SEGMENTO(0.0));
		}

		// Percentual de desconto da Tabela de Venda/Regiao
		if (pedido.getConfiguracoes().IONV_PED_MODO_PERCENTUAIS_LISTAGEM_PEDIDO.containsOption(8)
			&& (pedido.getTabelaVenda() != null)
			&& !NumberUtils2.isNullOrZero(pedido.getTabelaVenda().getPercdesc())) {
			filters.addFilter(ClienteParamComlFilter.PERCDESC_TABELA_VENDA(pedido.getTabelaVenda().getPercdesc()));
		} else {
			filters.addFilter(ClienteParamComlFilter.PERCDESC_TABELA_VENDA(0.0));
		}

		// Percentual de Acréscimo no cadastro de forca de vendas do vendedor.
		if (pedido.getConfiguracoes().IONV_PED_MODO_PERCENTUAIS_LISTAGEM_PEDIDO.containsOption(16)
			&& !NumberUtils2.isNullOrZero(pedido.getVendedor().getPercAcresForcaVendas())) {
			filters.addFilter(VendedorFilter.PERCACRESFV(pedido.getVendedor().getPercAcresForcaVendas()));
		} else {
			filters.addFilter(VendedorFilter.PERCACRESFV(0.0));
		}

		// Sales restrictions add seller, supervisor, client, collection, freight and plan keys. In
		// payment-plan mode the ETICO and GENERICO codes go alongside the longer-term plan's code,
		// which fills CODPLPAG.
		if (pedido.getConfiguracoes().IONV_PED_APLICA_RESTRICAO_VENDAS.getValue()) {
			filters.addFilter(VendedorFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
			filters.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
			filters.addFilter(VendedorFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
			filters.addFilter(ClienteFilter.TIPOFJ(pedido.getCliente().getTipoFJ()));
			// The client's freight parameters must be loaded, since getParamFrete is dereferenced.
			filters.addFilter(RestricaoVendaFilter.FRETEDESPACHO(pedido.getCliente().getParamFrete().getFreteDespacho()));
			filters.addFilter(PedidoFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));
			filters.addFilter(CobrancaFilter.CODCOB(pedido.getCobranca().getCodcob()));
			filters.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
			if (!PaymentPlanHelper.isPaymentPlanMode(pedido)) {
				filters.addFilter(RestricaoVendaFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
			} else {
				filters.addFilter(RestricaoVendaFilter.UTILIZAPLPAGMED(PaymentPlanHelper.isPaymentPlanMode(pedido)));
				filters.addFilter(RestricaoVendaFilter.CODPLPAGETICO(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO)));
				filters.addFilter(RestricaoVendaFilter.CODPLPAGGENERICO(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO)));
				filters.addFilter(RestricaoVendaFilter.CODPLPAG(PaymentPlanHelper.getLongerTermPlan(pedido).getCodplpag()));
			}
		}

		// Stock, branch and packaging branch start as the order branch; the freight and
		// price-table blocks below add CODFILIAL_ESTOQUE and CODFILIAL again with other values in
		// some cases.
		filters.addFilter(ProdutoFilter.CODFILIAL_ESTOQUE(pedido.getFilial().getCodFilial()));
		filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		filters.addFilter(ProdutoFilter.CODFILIAL_EMBALAGEM(pedido.getFilial().getCodFilial()));

		boolean mostrarProdutosBloqueFrete = false;
		// A freight negotiation with a pickup branch switches stock to that branch. Partial pickup
		// also sets mostrarProdutosBloqueFrete, which is passed to the dal at the end.
		if ((pedido.getFreteNegociacao() != null) && !StringUtils.isEmpty(pedido.getFreteNegociacao().getCodfilialretira())) {
			filters.addFilter(ProdutoFilter.CODFILIAL_ESTOQUE(pedido.getFreteNegociacao().getCodfilialretira()));
			if (pedido.getFreteNegociacao().isUtilizaRetiraParcial()) {
				filters.addFilter(FreteFilter.UTILIZA_FILIAL_RETIRA_PARCIAL(pedido.getFreteNegociacao().isUtilizaRetiraParcial()));
				mostrarProdutosBloqueFrete = true;
			}
		}


		// Mode 1 adds the seller, 3 the segment, 4 the sales table, 5 the sales table with its
		// stock and invoicing branches, and 6 the table's invoicing branch, or the order branch
		// when that is null. Other modes add nothing here.
		switch (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue()) {
			case 1:
				filters.addFilter(VendedorFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
				break;
			case 3:
				filters.addFilter(TabprecoSegmentoFilter.CODSEGMENTO(pedido.getSegmento().getCodSegmento()));
				break;
			case 5:
				filters.addFilter(TabprecoSegmentoFilter.CODTABVENDA(pedido.getTabelaVenda().getCodTabVenda()));
				filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getTabelaVenda().getCodFilialEstoque()));
				filters.addFilter(ProdutoFilter.CODFILIALNF(pedido.getTabelaVenda().getCodFilialNF()));
				filters.addFilter(ProdutoFilter.CODFILIAL_ESTOQUE(pedido.getTabelaVenda().getCodFilialEstoque()));
				break;
			case 4:
				filters.addFilter(TabprecoSegmentoFilter.CODTABVENDA(pedido.getTabelaVenda().getCodTabVenda()));
				break;
			case 6:
				filters.addFilter(ProdutoFilter.CODFILIAL(ObjectFallbacks.defaultIfNull(pedido.getTabelaVenda().getCodFilialNF(), pedido.getFilial().getCodFilial())));
				break;
		}

		// Folder filters apply only when the dal holds folder relationships and the order has a
		// seller; segment and table codes are sent as null when the order lacks them.
		boolean temVendedorValido = !dal.isPastasRelationshipEmpty() && (pedido.getVendedor() != null);
		if (temVendedorValido) {
			filters.addFilter(VendedorFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
			filters.addFilter(TabprecoSegmentoFilter.CODSEGMENTO((pedido.getSegmento() != null) ? pedido.getSegmento().getCodSegmento() : null));
			filters.addFilter(TabprecoSegmentoFilter.CODTABVENDA((pedido.getTabelaVenda() != null) ? pedido.getTabelaVenda().getCodTabVenda() : null));
		}

		// The sale condition is needed by either the folder filters or the sales restrictions, so
		// it is added once when either applies.
		if (temVendedorValido || pedido.getConfiguracoes().IONV_PED_APLICA_RESTRICAO_VENDAS.getValue()) {
			filters.addFilter(PedidoFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));
		}

		// Applies only with a dispatch carrier; a supplier code of zero or less is sent as null.
		if (pedido.getConfiguracoes().IONV_PED_APLICA_RESTRICAO_FRETES.getValue() && (pedido.getTransportadoraDespacho() != null) ) {
			filters.addFilter(FreteFilter.UFENTREGA_FRETE(pedido.getCliente().getUfEstadoEntrega()));
			filters.addFilter(FreteFilter.CODFORNEC_FRETE( ((pedido.getTransportadoraDespacho() != null) && (pedido.getTransportadoraDespacho().getCodfornec() > 0)) ? pedido.getTransportadoraDespacho().getCodfornec() : null));
		}

		this.dal.buildSearchTables(pedido, filters, temVendedorValido, mostrarProdutosBloqueFrete);
	}

	/**
	 * Returns the earliest validity date in the list, or null for a null or empty list; every
	 * entry needs a non-null date for the comparison.
	 */
	public Date getMenorDataValidade(List<ProdutoValidade> lista) {
		if (lista == null || lista.isEmpty()) {
			return null;
		}
		return Collections.min(lista, new Comparator<ProdutoValidade>() {
			@Override
			public int compare(ProdutoValidade s1, ProdutoValidade s2) {
				return s1.getDataValidade().compareTo(s2.getDataValidade());
			}
		}).getDataValidade();
	}

	/**
	 * Builds the promotion data for the order's client and the given code, which is passed as is.
	 */
	public void aplicarPromocao(Pedido pedido, Integer codpromo) {
		FilterSet promoFilters = new FilterSet();
		promoFilters.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
		promoFilters.addFilter(ProdutoFilter.CODPROMO(codpromo));
		dal.buildTempTablePromocao(promoFilters);
	}

	/**
	 * No-op unless department/section restriction is on. Otherwise the item's section and
	 * department must pass isVendedorDeptoSecao, or an IonException is thrown.
	 */
	public void validarRestricaoDepSec(Pedido pedido, PedidoItem item) throws IonException {
		if (!pedido.getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()) {
			return;
		}

		FilterSet filters = new FilterSet();
		filters.addFilter(ProdutoFilter.CODSEC(item.getProduto().getCodsec()));
		filters.addFilter(ProdutoFilter.CODEPTO(item.getProduto().getCodepto()));

		if (!dal.isVendedorDeptoSecao(filters)) {
			throw new IonException("O produto selecionado possui restrição de Departamento/Seção");
		}
	}

	/**
	 * Returns the dal's existeProdutoBusca answer for the code, with no other filters.
	 */
	public boolean temRestricao(int codprod) {
		return dal.existeProdutoBusca(codprod);
	}

	/**
	 * Adds at most one expiry warning, code 9017, to the handler. It reads the validation mode and
	 * day period from GlobalConfig.
	 */
	public void validarDataValidade(Pedido pedido, PedidoItem item, AlertsHandler alertsHandler) {
		String modoValidacaoDtValidade = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_VALIDACOES_ALERTA_DTVALIDADE_PRODUTO);

		if (modoValidacaoDtValidade.equals("N")) {
			return; //Não validar o produto
		} else if (alertsHandler.containsAlert(9017)) {
			return;
		}

		// The branch comes from PedidoPricing for this order and item, and ES mode reads stock
		// validities for it.
		String codfilial = PedidoPricing.getFilialCodigo(pedido, item);
		int codprod = item.getProduto().getCodprod();
		DateTime dataatual = DateTime.now();
		AbstractInstant dataProxVenc = null;
		DateTime dataVenc;
		int periodoAlertaDtValiade = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PERIODO_DIAS_ALERTA_DTVALIDADE_PRODUTO);

		// ES uses the earliest stock validity, PR the product's own due date, and other modes
		// raise nothing. With a period of 30, a date 12 days ahead gives 12 <= 30 and warns, 45
		// days ahead does not, and a past date gives a negative count and warns. A period of 0
		// disables the alert.
		switch (modoValidacaoDtValidade) {
			case "ES":
				List<ProdutoValidade> dataValidades = listValidades(codprod, codfilial);
				if (dataValidades != null && !dataValidades.isEmpty()) {
					dataVenc = new DateTime(getMenorDataValidade(dataValidades));
					// Inclusivo no periodo.
					if (Days.daysBetween(dataatual, dataVenc).getDays() <= periodoAlertaDtValiade && periodoAlertaDtValiade != 0) {
						dataProxVenc = dataVenc;
						break;
					}
				}
				break;
			case "PR":
				if (item.getProduto().getDtvenc() != null) {
					dataVenc = new DateTime(item.getProduto().getDtvenc());
					if (Days.daysBetween(dataatual, dataVenc).getDays() <= periodoAlertaDtValiade && periodoAlertaDtValiade != 0) {
						dataProxVenc = new DateTime(dataVenc);
					}
				}
				break;
		}

		// The warning fills the localized template with the product description and the formatted
		// date.
		if (dataProxVenc != null) {
			alertsHandler.addWarning(9017,
				String.format(Locale.getDefault(),
					IonApplication.getInstance().getString(R.string.valida_data_vencimento_produto),
					item.getProduto().getDescricao(),
					TextFormatter.format(IonApplication.getInstance().getBaseContext(), TextFormatter.FormatType.DateTime, dataProxVenc.toDate())));
		}
	}

	/**
	 * Builds restrictions if needed so the count runs over filled restriction data.
	 */
	public int countProdutosAtivos(boolean ativos) {
		buildRestrictionsIfNeeded();

		return this.dal.countProdutosAtivos(ativos);
	}

	/**
	 * Counts by the client's CODRAMOATIV and the order id, honoring the app preference for
	 * out-of-stock items.
	 */
	public int countProdutosPedido(final Pedido pedido) {
		FilterSet filters = new FilterSet();

		filters.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
		filters.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));

		filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(AppPreferences.isShowOutOfStockItems(IonApplication.getInstance().getBaseContext())));

		return this.dal.countProdutosMixSemVenda(filters);
	}

	public int getQuantidadeRestricoes() {
		return this.dal.countRestricoesProdutos();
	}

	/**
	 * Passes only the product code to hasDerivedProduct; isProdutoGradePai builds on this result.
	 */
	public boolean existeProduto(int codprod) {
		FilterSet filters = new FilterSet();

		filters.addFilter(ProdutoFilter.CODPROD(codprod));
		return this.dal.hasDerivedProduct(filters);
	}

	/**
	 * Uses the AppPreferences out-of-stock setting; true when the dal finds any search result for
	 * the code.
	 */
	public boolean temEstoqueDisponivel(int codprod) {
		FilterSet filters = new FilterSet();

		filters.addFilter(ProdutoFilter.CODPROD(codprod));

		filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(AppPreferences.isShowOutOfStockItems(IonApplication.getInstance().getBaseContext())));

		return this.dal.hasSearchResult(filters);
	}

	/**
	 * Reads the order from PrintServiceProvider, which must hold one. When child products are
	 * shown the answer is always false; otherwise it is true only when existeProduto finds the
	 * code and the order uses grid for it.
	 */
	public boolean isProdutoGradePai(int codprod) {
		Pedido pedido = PrintServiceProvider.getInstance().getPedido();
		boolean modoGrade = pedido.getConfiguracoes().IONV_PED_GRADE_EXIBIR_PRODUTOS_FILHOS.getValue();

		if (modoGrade) {
			return false;
		}

		boolean existeProduto = existeProduto(codprod);
		return existeProduto && pedido.isUtiizaGrade(existeProduto);
	}

	/**
	 * Returns the dal's isProdutoPrincipal answer for the code alone.
	 */
	public boolean possuiRestricao(int codprod) {
		FilterSet filters = new FilterSet();

		filters.addFilter(ProdutoFilter.CODPROD(codprod));
		return this.dal.isProdutoPrincipal(filters);
	}

	/**
	 * Adds the same seven configuration filters as listProdutos to the caller's set in place, then
	 * returns the count with paging indexes through the holder.
	 */
	public int countProdutosRestritos(FilterSet filters, Holder<List<DataIndexItem>> dataIndexes) throws Exception {
		filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_FORNECEDOR(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_DEP_SEC(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));
		filters.addFilter(ProdutoFilter.NUM_DIAS_PRODUTO_LANCAMENTO(String.format(Locale.getDefault(), "-%d day",
			GlobalConfig.getInstance().getValue(GlobalConfig.ION_DIAS_PRODUTO_LANCAMENTO))));
		filters.addFilter(ProdutoFilter.FILTER_BLOQUEAR_VENDA_ESTOQUE_PENDENTE(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_BLOQUEIA_VENDA_EST_PENDENTE.getValue()));
		filters.addFilter(ProdutoFilter.USA_FILTRO_CODDISTRIB(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_USA_FILTRO_CODDISTRIB.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_CODDISTRIB(SessionManager.getInstance().getVendedor().getCodDistribuicao()));
		filters.addFilter(ProdutoFilter.FILTER_APENAS_PRODUTOS_REVENDA(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_VALIDAR_PRODUTO_REVENDA.getValue()));

		return this.dal.listConsultaProdutoDataIndex(filters, dataIndexes);
	}

	/**
	 * Adds branch, region, grid, sale-type mask, client and stock-display filters to the caller's
	 * set in place; listarPorEmbalagem is passed as an argument.
	 */
	public int countProdutosPorTabela(Pedido pedidoAtual, FilterSet filters, Holder<List<DataIndexItem>> dataIndexes) throws Exception {
		Pedido pedido = pedidoAtual;
		filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		filters.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
		boolean listarPorEmbalagem = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM);

		if (pedido.isUtiizaGrade(true)) {
			filters.addFilter(ProdutoFilter.MODO_GRADE_PRODUTOS(pedido.getConfiguracoes().IONV_PED_GRADE_EXIBIR_PRODUTOS_FILHOS.getValue() ? "F" : "Y"));
		} else {
			filters.addFilter(ProdutoFilter.MODO_GRADE_PRODUTOS("N"));
		}

		filters.addFilter(ProdutoFilter.FILTER_MASK_EXIBICAO_TIPO_VENDA(pedido.getConfiguracoes().IONV_PED_FILTRAR_PRODUTOS_POR_MASK_TIPO_VENDA.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_MSKTV(pedido.getTipoVenda().getMaskTV()));
		filters.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
		filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(pedido.isMostrarItemSemEstoqueTabela()));

		return this.dal.listDataIndex(pedido, filters, listarPorEmbalagem, dataIndexes);
	}

	/**
	 * The two flags come from the caller here, while listPrecificacao reads the same flags from
	 * the order's configuration.
	 */
	public List<Estoque> listEstoque(int codprod, boolean bloquearPendente, boolean reservaFrenteLoja) {
		FilterSet filters = new FilterSet();
		filters.addFilter(ProdutoFilter.CODPROD(codprod));
		filters.addFilter(ProdutoFilter.FILTER_BLOQUEAR_VENDA_ESTOQUE_PENDENTE(bloquearPendente));
		filters.addFilter(ProdutoFilter.FILTER_RESERVA_ESTOQUE_FRENTE_LOJA(reservaFrenteLoja));

		return this.dal.listEstoqueProduto(filters);
	}

	public List<Mask> listMascaras(Mask.MaskOption maskOption) {
		return this.dal.listProdutoMasks(maskOption);
	}

	/**
	 * Uses the same filters as listProdutosParaPedidoIa except the client code; the mask option is
	 * then passed to the dal as an extra argument.
	 */
	public List<Produto> listProdutosPorMascara(Pedido pedidoAtual, FilterSet filters, Mask.MaskOption maskOption) throws Exception {
		Pedido pedido = pedidoAtual;
		filters.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		filters.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
		filters.addFilter(ProdutoFilter.FILTER_SOMAR_ESTOQUE(!(pedido.getConfiguracoes().IONV_PED_TOTALIZA_ESTOQUE_DISPONIVEL.getValue()).equals("N")));
		filters.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
		filters.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
		filters.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
		filters.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));
		filters.addFilter(ClienteFilter.CODPRACA(pedido.getCliente().getCodpraca()));
		filters.addFilter(PedidoFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));

		if (pedido.isUtiizaGrade(true)) {
			filters.addFilter(ProdutoFilter.MODO_GRADE_PRODUTOS(pedido.getConfiguracoes().IONV_PED_GRADE_EXIBIR_PRODUTOS_FILHOS.getValue() ? "F" : "Y"));
		} else {
			filters.addFilter(ProdutoFilter.MODO_GRADE_PRODUTOS("N"));
		}

		filters.addFilter(ProdutoFilter.FILTER_MASK_EXIBICAO_TIPO_VENDA(pedido.getConfiguracoes().IONV_PED_FILTRAR_PRODUTOS_POR_MASK_TIPO_VENDA.getValue()));
		filters.addFilter(ProdutoFilter.FILTER_MSKTV(pedido.getTipoVenda().getMaskTV()));
		filters.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
		filters.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(pedido.isMostrarItemSemEstoqueTabela()));

		boolean listarPorEmbalagem = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM);
		return this.dal.listPedidoProdutos(pedido, filters, listarPorEmbalagem, maskOption);
	}

	/**
	 * Builds pricing rows for one product and client from the common plan plus the ETICO and
	 * GENERICO plans. The common plan must exist, since it is dereferenced directly.
	 */
	public List<ProdutoPrecificacao> listPrecificacao(Pedido pedido, int codprod) {
		int codcli = pedido.getCliente().getCodcli();
		boolean bloquearPendente = pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_EST_PENDENTE.getValue();
		boolean reservaFrenteLoja = pedido.getFilial().getConfiguracoes().IONV_FIL_RESERVA_ESTOQUE_FRENTE_LOJA.getValue();

		FilterSet filters = new FilterSet();
		filters.addFilter(ClienteFilter.CODCLI(codcli));
		filters.addFilter(ProdutoFilter.CODPROD(codprod));
		filters.addFilter(ProdutoFilter.FILTER_BLOQUEAR_VENDA_ESTOQUE_PENDENTE(bloquearPendente));
		filters.addFilter(ProdutoFilter.FILTER_RESERVA_ESTOQUE_FRENTE_LOJA(reservaFrenteLoja));

		Plpag plpag = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM);

		filters.addFilter(PlpagFilter.PERCJUROS(plpag.getPercJuros()));
		filters.addFilter(PlpagFilter.NUMPR(plpag.getNumpr()));

		Plpag plpagEtico = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO);
		// A missing ETICO or GENERICO plan sends 0 for both its interest and its installment
		// number.
		filters.addFilter(PlpagFilter.PERCJUROS_ETICO(plpagEtico != null ? plpagEtico.getPercJuros() : 0));
		filters.addFilter(PlpagFilter.NUMPR_ETICO(plpagEtico != null ? plpagEtico.getNumpr() : 0));

		Plpag plpagGenerico = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO);
		filters.addFilter(PlpagFilter.PERCJUROS_GENERICO(plpagGenerico != null ? plpagGenerico.getPercJuros() : 0));
		filters.addFilter(PlpagFilter.NUMPR_GENERICO(plpagGenerico != null ? plpagGenerico.getNumpr() : 0));

		return this.dal.listPrecificacaoProdutos(filters);
	}
}
