package br.com.fentanix.ionvendas.pedido;

import br.com.fentanix.ionvendas.bll.AlertaPersonalizadoService;
import br.com.fentanix.ionvendas.bll.AutorizacaoVendaBll;
import br.com.fentanix.ionvendas.bll.CampanhaBrindeBll;
import br.com.fentanix.ionvendas.bll.CampanhaDescontoBll;
import br.com.fentanix.ionvendas.bll.ComissaoPedidoService;
import br.com.fentanix.ionvendas.bll.ControleBll;
import br.com.fentanix.ionvendas.bll.EstoqueBll;
import br.com.fentanix.ionvendas.bll.EstoqueUltimoBll;
import br.com.fentanix.ionvendas.bll.FilialRetiraService;
import br.com.fentanix.ionvendas.bll.FormulaTabPrecoService;
import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.bll.FreteService;
import br.com.fentanix.ionvendas.bll.HistoricoProdutoService;
import br.com.fentanix.ionvendas.bll.InfoDinamicaProcessor;
import br.com.fentanix.ionvendas.bll.OfertaBll2;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoItemImpostosCalculator;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.bll.PoliticaComercialService;
import br.com.fentanix.ionvendas.bll.PoliticaMatrizBll;
import br.com.fentanix.ionvendas.bll.PoliticaPrecoFixoService;
import br.com.fentanix.ionvendas.bll.PriceTableBll;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.bll.ProdutoCotaBll;
import br.com.fentanix.ionvendas.bll.ProdutoEmbalagemBll;
import br.com.fentanix.ionvendas.bll.PromocaoBll;
import br.com.fentanix.ionvendas.bll.TributacaoService;
import br.com.fentanix.ionvendas.entity.AlertaPersonalizado;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.FilialRetiraProduto;
import br.com.fentanix.ionvendas.entity.InfoDinamica;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoItemRecommendation;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaItem;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaPedido;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.manager.pedido.PedidoManagerProvider;
import br.com.fentanix.ionvendas.inteligencia.RecommendationManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// Runs the item-level actions of the order screen as tasks (pricing, discounts, taxes,
// promotions, offers and alerts).
public abstract class PedidoItemManagerBase extends TaskManager {
	private PedidoItem itemAtual;

	private final Task acaoCalculo = new ItemRulesSet(this, 2);
	private final Task acaoPedido = new CampaignRules(this, 16);
	private final Task acaoItem = new ReturnRules(this, 32);
	private final Task acaoFreteOferta = new TaskStockChecker(this, 4096);

	private final Task calculoFrete = new Task(131072) {
		@Override
		protected void configure() {
			addSimpleAction(340);
		}
	};

	public final ManagerStatus computingState = new ManagerStatus(this, 4, "COMPUTING", acaoInserirItem,
			acaoCalculo);
	public final ManagerStatus alertsWaitingState = new ManagerStatus(this, 8, "ALERTS_WAITING");
	public final ManagerStatus readyState = new ManagerStatus(this, 16, "READY", acaoInserirItem, acaoCalculo,
			acaoTransporteItem, acaoPedido, acaoItem, acaoRefreshItemAssync, acaoTabela, acaoDescontoPromocao,
			acaoTrocaFilialRetira, acaoDiscountRegrasValidacao, acaoPresentePedido, acaoPega, acaoOfertaPolitica,
			acaoOferta, acaoFormPagto, acaoTrocaDesc, acaoDescontoFormula, acaoFreteOferta, removerPromocoes,
			acaoEntrega, acaoBonificado, acaoPromocaoQtde, acaoAplicarJuros, acaoDebitarCcSupervisor, calculoFrete,
			acaoFinalizarCreate, acaoDebitarCcSupervisorItem, acaoPegaTroca, acaoCrossdocking, acaoAplicarJurosItem);
	private final AlertsHandler alertHandler;

	/**
	 * Runs one numbered action of a task against the order held in extra "PEDIDO" and the item
	 * held as the task's holder. It returns false when item alerts are left pending, and true
	 * otherwise.
	 */
	@Override
	protected boolean executeAction(final Task task, final TaskAction taskAction) throws Exception {
		// A single PedidoItemPricing is kept per task as a disposable, so every action of the same
		// task shares it. Each service below is created lazily the same way and shares the task's
		// lifetime.
		PedidoItemPricing pedidoItemPricing = task.getDisposable(PedidoItemPricing.class);
		if (pedidoItemPricing == null) {
			pedidoItemPricing = new PedidoItemPricing();
			task.addDisposable(pedidoItemPricing);
		}
		final Pedido pedido = (Pedido) task.getExtra("PEDIDO");
		// The item is null when the task has no holder value. Actions that dereference pedidoItem
		// therefore need a task started with a holder.
		final PedidoItem pedidoItem = task.hasHolderValue() ? (PedidoItem) task.getHolderValue() : null;
		switch (taskAction.getActionId()) {
		case 501:
			RecommendationManager.getInstance().refreshRecommendations();
			break;
		case 602:
			final SolicitacaoPedidoItemProduto produtoSolicitado = (SolicitacaoPedidoItemProduto) task
					.getExtra("PRODUTO");
			// Deletes the requested line, using the code, packaging and sequence taken from the
			// "PRODUTO" extra.
			this.excluirItem(produtoSolicitado.getCodprod(), produtoSolicitado.getCodembalagem(),
					produtoSolicitado.getSequenciaPedido(), Boolean.FALSE, task.getName(), Boolean.TRUE);
			break;
		case 601:
			ProdutoBll produtoBll = task.getDisposable(ProdutoBll.class);
			if (produtoBll == null) {
				produtoBll = new ProdutoBll();
				task.addDisposable(produtoBll);
			}
			final SolicitacaoPedidoCabecalhoItemModel cabecalho = (SolicitacaoPedidoCabecalhoItemModel) task
					.getExtra("CABECALHO");
			final SolicitacaoPedidoItemProduto produto = (SolicitacaoPedidoItemProduto) task.getExtra("PRODUTO");
			// Finds the existing order line that matches the request header. Its quantity is
			// carried over to the replacement product.
			final SolicitacaoPedidoItemProduto produtoExcluir = produtoBll.getItemPedidoIa(pedido, cabecalho);
			// The line found for the request header is removed first, then the product is loaded
			// again in its place. Running these in the other order would remove the new line.
			this.excluirItem(produtoExcluir.getCodprod(), produtoExcluir.getCodembalagem(),
					produtoExcluir.getSequenciaPedido(), Boolean.FALSE, task.getName(), Boolean.FALSE);
			this.loadProductInternal(pedido, produto.getCodprod(), produto.getCodembalagem(),
					produto.getSequenciaPedido(), null, null, true, false, false, null, task.getName());
			// The quantity is recomputed from the deleted line's quantity against the newly loaded
			// item. A follow-up task is started only when that quantity differs from what the item
			// now shows.
			final double quantidade = pedidoItemPricing.calculateQuantidadeVenda(pedido, this.itemAtual,
					produtoExcluir.getQuantidadePedido(), true);
			// The comparison is an exact double comparison, so any tiny difference in the computed
			// quantity also starts the recalculation task.
			if (this.itemAtual.getApresentacao().getQuantidade() != quantidade) {
				// The recalculation runs in the computing state and returns to ready both on
				// success and on error. It is marked as a batch operation so that action 403 skips
				// refreshing the presentation.
				final Task.TaskBuilder builder = this.acaoPedido.execute2(this.computingState);
				builder.setStatusWhenFinished(this.readyState);
				builder.setStatusErrorHandler(this.readyState);
				builder.setHolder(this.itemAtual);
				// The backup holder keeps the item as it was before the change. Action 344 reads
				// it through getBackupHolderValue.
				builder.setBackupHolderEnabled(true);
				builder.putExtra("QUANTIDADEINF", quantidade);
				builder.putExtra("PEDIDO", pedido);
				builder.putExtra("OPERACAO_EM_LOTE", Boolean.TRUE);
				builder.setName(task.getName());
				builder.start();
			}
			// The outer task's holder is repointed to the item just loaded, because the item it
			// held before was excluded.
			task.setHolderValue(this.itemAtual);
			this.concluirItem(true, task.getName());
			break;
		case 101:
			produtoBll = task.getDisposable(ProdutoBll.class);
			if (produtoBll == null) {
				produtoBll = new ProdutoBll();
				task.addDisposable(produtoBll);
			}
			pedidoItem.setProduto(produtoBll.getProdutoValidado(pedido, (Integer) task.getExtra("CODPROD")));
			break;
		case 102:
			final PedidoItem itemPed = pedidoItemPricing.findPedidoItem(pedido, (Integer) task.getExtra("CODPROD"),
					(String) task.getExtra("CODEMBALAGEM"), (Integer) task.getExtra("SEQUENCIA"));
			task.setHolderValue(itemPed);
			// Outcome 944 records whether the value-range discount applies to the found item, and
			// 954 records whether the item belongs to the same campaign. Later actions of the task
			// branch on these outcomes.
			task.putOutcome(944, pedidoItemPricing
					.isDescontoFaixaValorApplicable(pedido, itemPed, (Boolean) task.getExtra("IS_AVALIACAO_FAIXA_VALOR")));
			task.putOutcome(954, pedidoItemPricing.isMesmaCampanha(itemPed, task));
			break;
		case 103:
			PriceTableBll priceTableBll = task.getDisposable(PriceTableBll.class);
			if (priceTableBll == null) {
				priceTableBll = new PriceTableBll();
				task.addDisposable(priceTableBll);
			}
			pedidoItem.setTabPreco(
					priceTableBll.getPriceTable(pedido, pedidoItem, (String) task.getExtra("CODEMBALAGEM")));
			// The price table is validated only after it has been assigned, because validation
			// reads it from the item.
			priceTableBll.validatePriceTable(pedido, pedidoItem);
			break;
		case 104:
			ProdutoEmbalagemBll produtoEmbalagemBll = task.getDisposable(ProdutoEmbalagemBll.class);
			if (produtoEmbalagemBll == null) {
				produtoEmbalagemBll = new ProdutoEmbalagemBll();
				task.addDisposable(produtoEmbalagemBll);
			}
			pedidoItem.setEmbalagensDisponiveis(
					produtoEmbalagemBll.findEmbalagens(pedido, pedidoItem.getProduto()));
			break;
		case 105:
			FilialRetiraService filialRetiraService = task.getDisposable(FilialRetiraService.class);
			if (filialRetiraService == null) {
				filialRetiraService = new FilialRetiraService();
				task.addDisposable(filialRetiraService);
			}
			pedidoItem.setFiliaisRetiraDisponiveis(
					filialRetiraService.listRetiradaProdutos(pedido, pedidoItem));
			// Only a pickup branch with stock above zero sets the flag. Branches with null stock
			// or zero stock leave it unchanged, and the flag is never reset here.
			for (final FilialRetiraProduto filialRetiraProduto : pedidoItem.getFiliaisRetiraDisponiveis()) {
				if (filialRetiraProduto.getEstoque() != null && filialRetiraProduto.getEstoque().getQtest() > 0.0) {
					pedidoItem.setAlgumaFilialRetiraPossuiEstoque(true);
					break;
				}
			}
			break;
		case 106:
			EstoqueBll estoqueDao = task.getDisposable(EstoqueBll.class);
			if (estoqueDao == null) {
				estoqueDao = new EstoqueBll();
				task.addDisposable(estoqueDao);
			}
			EstoqueUltimoBll estoqueUltimoDao = task.getDisposable(EstoqueUltimoBll.class);
			if (estoqueUltimoDao == null) {
				estoqueUltimoDao = new EstoqueUltimoBll();
				task.addDisposable(estoqueUltimoDao);
			}
			pedidoItem.setEstoquesDisponiveis(estoqueDao.listEstoque(pedido, pedidoItem.getProduto()));
			pedidoItem.setEstoquesCustosDisponiveis(estoqueDao.listEstoqueGrade(pedido, pedidoItem.getProduto()));
			pedidoItem.setEstoquesUltEntDispovenis(estoqueUltimoDao.findEstoqueUltimo(pedidoItem));
			break;
		case 107:
			TributacaoService tributacaoService = task.getDisposable(TributacaoService.class);
			if (tributacaoService == null) {
				tributacaoService = new TributacaoService();
				task.addDisposable(tributacaoService);
			}
			pedidoItem.setTributacao(tributacaoService.findTributacao(pedido, pedidoItem, false));
			pedidoItem.setTributacaoPvendaSemImposto(
					tributacaoService.findTributacao(pedido, pedidoItem, true));
			pedidoItem.setTributacaoIbs(tributacaoService.findTributacaoIbs(pedido, pedidoItem));
			pedidoItem.setTributacaoCbs(tributacaoService.findTributacaoCbs(pedido, pedidoItem));
			break;
		case 108:
			// All policy flags and lists are cleared before they are reloaded, so a branch that
			// skips loading leaves the item with no stale policies.
			pedidoItem.setPossuiPoliticaPrecoFixo(false);
			pedidoItem.setPossuiPoliticaPrecoFixoPorEmbalagem(false);
			pedidoItem.setPossuiPoliticasDescontoQuantidade(false);
			pedidoItem.setPossuiPoliticasFaixaValor(false);
			pedidoItem.setPossuiPoliticaEstoquePromocional(false);
			pedidoItem.clearPoliticas();
			PoliticaComercialService politicaComercialService = task.getDisposable(PoliticaComercialService.class);
			if (politicaComercialService == null) {
				politicaComercialService = new PoliticaComercialService();
				task.addDisposable(politicaComercialService);
			}
			PoliticaPrecoFixoService politicaPrecoFixoService = task.getDisposable(PoliticaPrecoFixoService.class);
			if (politicaPrecoFixoService == null) {
				politicaPrecoFixoService = new PoliticaPrecoFixoService();
				task.addDisposable(politicaPrecoFixoService);
			}
			CampanhaBrindeBll campanhaBrindeBll = task.getDisposable(CampanhaBrindeBll.class);
			if (campanhaBrindeBll == null) {
				campanhaBrindeBll = new CampanhaBrindeBll();
				task.addDisposable(campanhaBrindeBll);
			}
			PoliticaMatrizBll politicaMatrizService = task.getDisposable(PoliticaMatrizBll.class);
			if (politicaMatrizService == null) {
				politicaMatrizService = new PoliticaMatrizBll();
				task.addDisposable(politicaMatrizService);
			}
			PromocaoBll promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			// Ready-delivery restocking sales get empty policy, promotion, campaign and
			// matrix-discount lists. The break leaves the switch before any policy is looked up.
			if (pedido.getTipoVenda().isProntaEntregaAbastecimento()) {
				pedidoItem.setPoliticasPrecoFixoDisponiveis(new ArrayList<>());
				pedidoItem.setPromocoesDisponiveis(new ArrayList<>());
				pedidoItem.setPoliticasDescontoAcrescimoDisponiveis(new ArrayList<>());
				pedidoItem.setCampanhasBrindeDisponiveis(new ArrayList<>());
				pedidoItem.setDescontoPoliticaMatriz(0.0);
				break;
			}
			pedidoItem.setPoliticasPrecoFixoDisponiveis(
					politicaPrecoFixoService.listPoliticasPreco(pedido, pedidoItem));
			// Promotions and commercial discount policies are exclusive here. When the branch uses
			// promotions, the discount and surcharge policy list stays empty.
			if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				final Promocao promocao = (Promocao) task.getExtra("PROMOCAO");
				// A promotion of type "K" already on the item takes precedence over the promotion
				// passed in the task extra.
				pedidoItem.setPromocoesDisponiveis(promocaoBll.loadPromocoesDisponiveis(pedido,
						pedidoItem, (pedidoItem.getPromocao() != null
								&& pedidoItem.getPromocao().getTipoPromocao().equals("K")) ? pedidoItem.getPromocao()
										: promocao));
			} else {
				pedidoItem.setPoliticasDescontoAcrescimoDisponiveis(politicaComercialService
						.listPoliticas(pedido, pedidoItem, PoliticaComercial.TipoPolitica.DESCONTO_COMERCIAL));
			}
			pedidoItem.setCampanhasBrindeDisponiveis(
					campanhaBrindeBll.listCampanhasPolitica(pedido, pedidoItem.getProduto()));
			pedidoItem.setDescontoPoliticaMatriz(politicaMatrizService.getDescontoMatriz(pedido, pedidoItem));
			break;
		case 109:
			ComissaoPedidoService comissaoPedidoService = task.getDisposable(ComissaoPedidoService.class);
			if (comissaoPedidoService == null) {
				comissaoPedidoService = new ComissaoPedidoService();
				task.addDisposable(comissaoPedidoService);
			}
			comissaoPedidoService.calcularComissoes(pedido, pedidoItem);
			break;
		case 110:
			AutorizacaoVendaBll autorizacaoVendaBll = task.getDisposable(AutorizacaoVendaBll.class);
			if (autorizacaoVendaBll == null) {
				autorizacaoVendaBll = new AutorizacaoVendaBll();
				task.addDisposable(autorizacaoVendaBll);
			}
			pedidoItem.setAutorizacoesVendaDisponiveis(autorizacaoVendaBll.findAutorizacoes(pedido, pedidoItem));
			break;
		case 111:
			produtoBll = task.getDisposable(ProdutoBll.class);
			if (produtoBll == null) {
				produtoBll = new ProdutoBll();
				task.addDisposable(produtoBll);
			}
			produtoBll.carregarMensagemCircular(pedido, pedidoItem.getProduto());
			break;
		case 112:
			HistoricoProdutoService historicoProdutoService = task.getDisposable(HistoricoProdutoService.class);
			if (historicoProdutoService == null) {
				historicoProdutoService = new HistoricoProdutoService();
				task.addDisposable(historicoProdutoService);
			}
			String filial = null;
			final int modoTabelaPreco = pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue();
			// The branch used for purchase history depends on the price-table mode. Mode 5 uses
			// the invoice branch of the sales table even if that value is null. Mode 6 falls back
			// to the order's branch when the invoice branch is null. Any other mode uses the
			// order's branch.
			switch (modoTabelaPreco) {
			case 5: {
				filial = pedido.getTabelaVenda().getCodFilialNF();
				break;
			}
			case 6: {
				filial = ObjectFallbacks.defaultIfNull(pedido.getTabelaVenda().getCodFilialNF(),
						pedido.getFilial().getCodFilial());
				break;
			}
			default: {
				filial = pedido.getFilial().getCodFilial();
				break;
			}
			}
			pedidoItem.getProduto()
					.setUltimaCompra(historicoProdutoService.buscarUltimoHistorico(pedido.getCliente().getCodcli(),
							filial, pedidoItem.getProtocolCode()));
			break;
		case 113:
			// Quantity control is loaded only when either sales-control setting is on. Otherwise
			// the item's control is left as it was.
			if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)
					|| GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA_POR_QTDE)) {
				ControleBll cntrService = task.getDisposable(ControleBll.class);
				if (cntrService == null) {
					cntrService = new ControleBll();
					task.addDisposable(cntrService);
				}
				pedidoItem.setControleQuantidade(cntrService.getControleQuantidade(pedido, pedidoItem));
				break;
			}
			break;
		case 114:
			FormulaTabPrecoService frmService = task.getDisposable(FormulaTabPrecoService.class);
			if (frmService == null) {
				frmService = new FormulaTabPrecoService();
				task.addDisposable(frmService);
			}
			pedidoItem.setFormulaTabPreco(frmService.findFormula(pedido.getRegiao().getNumregiao(),
					pedidoItem.getProduto().getCodprod()));
			break;
		case 115:
			pedidoItemPricing.definirQuantidadeSugerida(pedido.getFilial().getCodFilial(),
					pedidoItem);
			break;
		case 116:
			// An item is marked restricted if its packaging code appears in the restricted list of
			// any dynamic offer on the order. The flag is only ever set here, never cleared.
			if (pedido.getOfertasDinamicasPedido() != null) {
				for (final Map.Entry<String, OfertaDinamicaPedido> entry2 : pedido.getOfertasDinamicasPedido()
						.entrySet()) {
					if (entry2.getValue().getItensRestritos() != null && entry2.getValue().getItensRestritos()
							.contains(new OfertaDinamicaItem(pedidoItem.getEmbalagem().getCodembalagem()))) {
						pedidoItem.setContemItemRestrito(true);
						break;
					}
				}
			}
			break;
		case 117:
			ProdutoCotaBll produtoCotaService = task.getDisposable(ProdutoCotaBll.class);
			if (produtoCotaService == null) {
				produtoCotaService = new ProdutoCotaBll();
				task.addDisposable(produtoCotaService);
			}
			pedidoItem.setProdutoCota(produtoCotaService.getProdutoCota(pedidoItem.getProduto()));
			break;
		case 118:
			OfertaBll2 ofertaService = task.getDisposable(OfertaBll2.class);
			if (ofertaService == null) {
				ofertaService = new OfertaBll2();
				task.addDisposable(ofertaService);
			}
			// With the offer module disabled the item gets an empty list instead of keeping
			// earlier offers.
			if (OfferManager.getInstance().isModuleEnabled()) {
				pedidoItem.setPoliticasOfertasDisponiveis(ofertaService.findPoliticasOferta(pedido, pedidoItem));
				break;
			}
			pedidoItem.setPoliticasOfertasDisponiveis(new ArrayList<>());
			break;
		case 201:
			FornecedorService fornecedorService = task.getDisposable(FornecedorService.class);
			if (fornecedorService == null) {
				fornecedorService = new FornecedorService();
				task.addDisposable(fornecedorService);
			}
			produtoBll = task.getDisposable(ProdutoBll.class);
			if (produtoBll == null) {
				produtoBll = new ProdutoBll();
				task.addDisposable(produtoBll);
			}
			FreteService freteService = task.getDisposable(FreteService.class);
			if (freteService == null) {
				freteService = new FreteService();
				task.addDisposable(freteService);
			}
			fornecedorService.validateFornecedorRestricao(pedido, pedidoItem);
			produtoBll.validarRestricaoDepSec(pedido, pedidoItem);
			freteService.checkFreightRestriction(pedido, pedidoItem);
			break;
		case 202:
			task.putOutcome(905, pedidoItemPricing.resolveFilialRetira(pedido,
					pedidoItem, (String) task.getExtra("FILIALRETIRA")));
			break;
		case 203:
			task.putOutcome(901, pedidoItemPricing.selectEmbalagem(pedido, pedidoItem,
					(String) task.getExtra("CODEMBALAGEM")));
			break;
		case 204:
			pedidoItemPricing.attachEstoque(pedido, pedidoItem, (String) task.getExtra("FILIALRETIRA"));
			break;
		case 205:
			pedidoItemPricing.sortPoliticasDisponiveis(pedido, pedidoItem);
			final boolean recalcular = pedidoItemPricing.verificarRecalculo(pedido, pedidoItem, task,
					this.alertHandler);
			task.putOutcome(902, recalcular);
			// Outcome 904 accumulates across actions. It only turns true here, and only for tasks
			// with flag 16 that need recalculation, whose base price is not yet computed and that
			// have no fixed-price policy.
			task.putOutcome(904,
					task.getOutcome(904, Boolean.FALSE).booleanValue()
							|| task.getTaskFlag() == 16 && recalcular
									&& !pedidoItem.isPrecoBaseCalculado() && pedidoItem.getPoliticaPrecoFixo() == null);
			task.putOutcome(922, pedidoItem.isPossuiPoliticasDescontoQuantidade());
			task.putOutcome(926, pedidoItem.isPossuiPoliticasFaixaValor());
			task.putOutcome(907, pedidoItem.isPossuiPoliticaEstoquePromocional());
			break;
		case 206:
			task.putOutcome(903, pedidoItemPricing.applyPrecoFixo(pedido, pedidoItem));
			task.putOutcome(924, pedidoItem.isPossuiPoliticaPrecoFixoPorEmbalagem());
			break;
		case 207:
			pedidoItemPricing.definirTipoST(pedido, pedidoItem);
			break;
		case 208:
			pedidoItemPricing.atualizarSaldoCCItemInserido(pedidoItem, task.getTaskFlag());
			break;
		case 209:
			pedidoItemPricing.applyAutoMinMaxDiscount(pedido, pedidoItem, task);
			break;
		case 210:
			// Actions 210, 211, 212, 221 and 335 do nothing when the branch does not use
			// promotions, so outcome 945 stays unset.
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.recalcMarkupPromocoes(pedidoItem);
			task.putOutcome(945,
					promocaoBll.escolherPromocao(pedido, pedidoItem, (Promocao) task.getExtra("PROMOCAO")));
			break;
		case 211:
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			task.putOutcome(945, promocaoBll.aplicarMelhorPrecoQuantidade(pedido,
					pedidoItem, (Double) task.getExtra("QUANTIDADEINF")));
			break;
		case 212:
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.recalcMarkupPromocoes(pedidoItem);
			task.putOutcome(945, promocaoBll.reaplicarPromocao(pedido, pedidoItem));
			// The promotion that was reapplied is stored back into the task extra, so later
			// actions such as 332 use the same promotion.
			if (pedidoItem.getPromocao() != null) {
				task.putExtra("PROMOCAO", pedidoItem.getPromocao());
			}
			break;
		case 213:
			CampanhaDescontoBll campanhaBo = task.getDisposable(CampanhaDescontoBll.class);
			if (campanhaBo == null) {
				campanhaBo = new CampanhaDescontoBll();
				task.addDisposable(campanhaBo);
			}
			campanhaBo.validarMultiplo(pedido, (ItemCampanha) task.getExtra("ITEMCAMPANHA"),
					(Double) task.getExtra("QUANTIDADEINF"));
			break;
		case 214:
			pedidoItemPricing.definirTipoEntrega(pedido, pedidoItem, (TipoEntrega) task.getExtra("TIPOENTREGA"));
			task.putOutcome(949, Boolean.TRUE);
			break;
		case 215:
			pedidoItemPricing.updateDataEntrega(pedido, pedidoItem, (Date) task.getExtra("DATAENTREGA"));
			task.putOutcome(950, Boolean.TRUE);
			break;
		case 217:
			pedidoItemPricing.setNumPedCliente(pedidoItem, (String) task.getExtra("NUMPEDCLIENTEPROD"));
			task.putOutcome(951, Boolean.TRUE);
			break;
		case 218:
			pedidoItemPricing.setAutorizacaoDesc(pedido, pedidoItem,
					task.getExtra("AUTORIZACAODESC", Boolean.FALSE).booleanValue());
			break;
		case 219:
			pedidoItemPricing.applyDynamicOffer(pedido, pedidoItem,
					task.getExtra("OFERTA_DINAMICA", Boolean.FALSE).booleanValue());
			task.putOutcome(953, Boolean.TRUE);
			break;
		case 220:
			task.putOutcome(956, pedidoItemPricing.applyOfertaSemImposto(pedido, pedidoItem, task));
			break;
		case 221:
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.selecionarPromocaoAutomatica(pedido, pedidoItem);
			break;
		case 222:
			pedidoItemPricing.setBonificado(pedido, pedidoItem, (Boolean) task.getExtra("BONIFICAR"));
			task.putOutcome(957, Boolean.TRUE);
			break;
		case 223:
			pedidoItemPricing.setDebitarCCSupervisor(pedido, pedidoItem,
					task.getExtra("DEBITARCCSUPERVISORITEM", Boolean.FALSE).booleanValue());
			break;
		case 301:
			pedidoItemPricing.checkRestricoesVenda(pedido, pedidoItem, task.getTaskFlag() == 1);
			break;
		case 302:
			pedidoItemPricing.initQuantidadeEPreco(pedido, pedidoItem, this.alertHandler);
			break;
		case 303:
			pedidoItemPricing.applyCustosEstoque(pedido, pedidoItem);
			break;
		case 304:
			pedidoItemPricing.adjustQuantity(task.getTaskFlag(), pedido, pedidoItem,
					(Double) task.getExtra("QUANTIDADEINF"), this.alertHandler);
			break;
		case 305:
			final boolean utilizaPrecoAtacadoAnterior = pedidoItem.isUtilizaPrecoAtacado();
			final Double fatorEmbalagemPrecoAnterior = pedidoItem.getFatorEmbalagemPreco();
			// Outcome 904 is merged rather than overwritten, so a true value from an earlier
			// pricing step survives.
			task.mergeOutcomeFlag(904, pedidoItemPricing.applyWholesalePrice(pedido, pedidoItem,
					(Double) task.getExtra("QUANTIDADEINF"), task.getTaskFlag()));
			// Outcome 906 flags a change in packaging pricing: the wholesale-price choice or the
			// packaging factor changed, or per-packaging pricing is on for a flag 4 task. The
			// previous factor is unboxed, so it must not be null.
			task.mergeOutcomeFlag(906,
					utilizaPrecoAtacadoAnterior != pedidoItem.isUtilizaPrecoAtacado()
					|| fatorEmbalagemPrecoAnterior.doubleValue() != pedidoItem.getFatorEmbalagemPreco()
					|| pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM.getValue()
					&& task.getTaskFlag() == 4);
			break;
		case 306:
			task.mergeOutcomeFlag(904, pedidoItemPricing.aplicarPrecoFixo(pedido, pedidoItem));
			break;
		case 307:
			pedidoItemPricing.updateAvailableStock(pedido, pedidoItem);
			break;
		case 308:
			task.mergeOutcomeFlag(904, pedidoItemPricing.recalcularPrecoTabela(pedido, pedidoItem, task));
			break;
		case 309:
			task.mergeOutcomeFlag(904, pedidoItemPricing.aplicarPoliticasComerciais(pedido, pedidoItem, task));
			break;
		case 310:
			// The informed discount is reapplied to the price when a recalculation (902) or a
			// promotion (945) happened, but not when action 344 already changed the price (955).
			final boolean updatePreco = task.getOutcome(902, Boolean.FALSE).booleanValue()
			|| task.getOutcome(945, Boolean.FALSE).booleanValue();
			final boolean affected = pedidoItemPricing.applyInformedDiscount(pedido, pedidoItem, task,
					updatePreco && !task.getOutcome(955, Boolean.FALSE).booleanValue(),
					task.getName() != null && task.getName().equals("DESC_ESCALONADO"),
					task.getExtra("PROCCESS_DESC_FAIXA_VALOR_ITEMS", Boolean.FALSE).booleanValue());
			// Only flags 64 and 32, with automatic promotions not set to "N" and a non-zero
			// informed discount, switch the item's promotion mode to manual.
			if (affected && !pedido.getConfiguracoes().IONV_PED_PROMOCAO_AUTOMATICA.getValue().equals("N")
					&& pedidoItem.getPercentualDescontoInformado() != 0.0
					&& (task.getTaskFlag() == 64 || task.getTaskFlag() == 32)) {
				pedidoItem.setModoAplicacaoPromocao(PedidoItem.ModoAplicacaoPromocao.MANUAL);
			}
			task.mergeOutcomeFlag(904, affected);
			break;
		case 311:
			final int versaoTributacao = pedido.getConfiguracoes().IONV_VERSAO_TRIBUTACAO.getValue();
			// Tax version 2 first marks whether a policy changed, and tax version 3 uses the
			// separate taxes calculator. Any other version recalculates prices excluding taxes.
			switch (versaoTributacao) {
			case 2: {
				pedidoItem.getImpostos().setPoliticaAlterada(task.getOutcome(902, Boolean.FALSE).booleanValue());
				pedidoItemPricing.recalcPricesVersion2(pedido, pedidoItem, task);
				break;
			}
			case 3: {
				PedidoItemImpostosCalculator impostosCalculator = task
						.getDisposable(PedidoItemImpostosCalculator.class);
				if (impostosCalculator == null) {
					impostosCalculator = new PedidoItemImpostosCalculator();
					task.addDisposable(impostosCalculator);
				}
				impostosCalculator.calcularImpostos(pedido, pedidoItem);
				break;
			}
			default: {
				pedidoItemPricing.recalcPricesExcludingTaxes(pedido, pedidoItem, task);
				break;
			}
			}
			break;
		case 312:
			pedidoItemPricing.calcularComissao(pedido, pedidoItem);
			break;
		case 313:
			pedidoItemPricing.recalculatePrices(pedido, pedidoItem);
			break;
		case 314:
			pedidoItemPricing.preencherApresentacao(pedido, pedidoItem, task);
			break;
		case 315:
			task.putOutcome(941,
					pedidoItemPricing.validarItem(pedido, pedidoItem, this.alertHandler,
							task.getName() != null && task.getName().equals("DESC_ESCALONADO"),
							task.getExtra("ALTERACAO_ITEM_IGNORE_WARNING", Boolean.FALSE).booleanValue(),
							task.getExtra("PROCESSA_POLITICA_FLEXIVEL", Boolean.FALSE).booleanValue(),
							task));
			break;
		case 316:
			pedidoItemPricing.clearImpostosSubstituicao(pedido, pedidoItem, task);
			break;
		case 317:
			task.putOutcome(925, pedidoItemPricing.validateAuthorizations(pedido, pedidoItem, task));
			break;
		case 318:
			pedidoItemPricing.defineTipoTroca(pedido, pedidoItem, this.alertHandler);
			break;
		case 319:
			pedidoItemPricing.validarPrecoBonificado(pedido, pedidoItem, this.alertHandler);
			break;
		case 320:
			pedidoItemPricing.removeTaxesFromPrices(pedido, pedidoItem);
			// Freight is subtracted only when the item has freight and the task flag is none of 1,
			// 1024, 4194304 or 16777216. Action 321 adds the freight back whenever it is present.
			if (!(pedidoItem.getFrete() == null || task.getTaskFlag() == 1 || task.getTaskFlag() == 1024
					|| task.getTaskFlag() == 4194304 || task.getTaskFlag() == 16777216)) {
				pedidoItemPricing.subtractFreteFromPrecos(pedido, pedidoItem);
			}
			break;
		case 321:
			pedidoItemPricing.applyTaxesToPrices(pedido, pedidoItem);
			if (pedidoItem.getFrete() != null) {
				pedidoItemPricing.somarFrete(pedido, pedidoItem);
			}
			break;
		case 322:
			task.putOutcome(942, pedidoItem.getCampanhaDesconto() != null);
			break;
		case 323:
			pedidoItemPricing.checkCampaignEdit(pedido, pedidoItem,
					task.getExtra("VALIDARSEEXISTECAMPANHA", Boolean.FALSE).booleanValue(), task.getName());
			break;
		case 324:
			task.putOutcome(943,
					pedidoItemPricing.processarDescontoEscalonado(pedido, pedidoItem, task.getTaskFlag()));
			break;
		case 325:
			pedidoItemPricing.calcularContaCorrente(pedido, pedidoItem, task);
			break;
		case 326:
			pedidoItemPricing.calculateSTTabela(pedido, pedidoItem, task);
			break;
		case 327:
			pedidoItemPricing.aplicarPedidoSugerido(pedido, pedidoItem);
			break;
		case 328:
			task.putOutcome(902, pedidoItemPricing.applyDescontoFlex(pedido, pedidoItem, task));
			break;
		case 329:
			pedidoItemPricing.computePrecoBaseRestricoes(pedido, pedidoItem);
			break;
		case 330:
			pedidoItemPricing.updateInvestimentos(pedido, pedidoItem);
			break;
		case 331:
			pedidoItemPricing.removeInvestmentItem(pedido, pedidoItem);
			break;
		case 332:
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.aplicarPromocao(pedido, pedidoItem, (Promocao) task.getExtra("PROMOCAO"));
			break;
		case 334:
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.validarPromocaoItem(pedido, pedidoItem, this.alertHandler);
			break;
		case 335:
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			promocaoBll.aplicarPromocaoSelecionada(pedido, pedidoItem, (Double) task.getExtra("QUANTIDADEINF"));
			break;
		case 336:
			ControleBll cboService3 = task.getDisposable(ControleBll.class);
			if (cboService3 == null) {
				cboService3 = new ControleBll();
				task.addDisposable(cboService3);
			}
			cboService3.validarControlesProduto(pedido, pedidoItem, this.alertHandler);
			break;
		case 337:
			task.putOutcome(927, pedido.getConfiguracoes().IONV_PED_INCLUIR_COMISSAO_CMV_VENDA.getValue());
			break;
		case 338:
			pedidoItemPricing.prepararItemPedido(pedido, pedidoItem, task);
			// Later actions of this task, such as 315, read this extra and ignore change warnings
			// once the item has been prepared.
			task.putExtra("ALTERACAO_ITEM_IGNORE_WARNING", Boolean.TRUE);
			break;
		case 339:
			pedidoItemPricing.applyChangedPriceOrDiscount(pedido, pedidoItem, task);
			break;
		case 340:
			freteService = task.getDisposable(FreteService.class);
			if (freteService == null) {
				freteService = new FreteService();
				task.addDisposable(freteService);
			}
			pedidoItem.setFrete(freteService.findFreight(pedido, pedidoItem));
			break;
		case 341:
			task.putOutcome(902, pedidoItemPricing.applyPromocao(pedido, pedidoItem,
					(Integer) task.getExtra("CODPROMO"),
					(PedidoManagerBase.ModoAtualizacao) task.getExtra("MODOPROCESSAMENTOPROMOCAO"), task));
			break;
		case 342:
			final boolean processarPromTemporaria = pedido.getConfiguracoes().IONV_PED_PROCESSAR_PROMOCAO_POR_TABELA_TEMPORARIA
			.getValue();
			final boolean utilizaPromocao = pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue();
			if (processarPromTemporaria && utilizaPromocao) {
				promocaoBll = task.getDisposable(PromocaoBll.class);
				if (promocaoBll == null) {
					promocaoBll = new PromocaoBll();
					task.addDisposable(promocaoBll);
				}
				promocaoBll.fillFilterTemporaria(pedido, pedidoItem, false, null);
				break;
			}
			break;
		case 343:
			pedidoItemPricing.checkPromotionalStock(pedidoItem, this.alertHandler);
			break;
		case 344:
			task.putOutcome(955,
					pedidoItemPricing.applyPriceChange(pedido, pedidoItem,
							(PedidoItem) task.getBackupHolderValue(), task));
			break;
		case 345:
			pedidoItemPricing.updateFlexMaxDesconto(pedido, pedidoItem, task);
			pedidoItemPricing.updateFlexMaxAcrescimo(pedido, pedidoItem, task);
			break;
		case 346:
			produtoBll = task.getDisposable(ProdutoBll.class);
			if (produtoBll == null) {
				produtoBll = new ProdutoBll();
				task.addDisposable(produtoBll);
			}
			produtoBll.validarDataValidade(pedido, pedidoItem, this.alertHandler);
			break;
		case 347:
			for (final PoliticaOferta valUbs : pedidoItem.getPoliticasOfertas()) {
				// Each offer's applied value is its share of the price difference, in proportion
				// to its discount percent. For example, a table price of 10.0, an informed price
				// of 9.0 and 10% informed discount give an offer with 5% a value of 1.0 / 10 * 5 =
				// 0.5. A zero difference or zero percent sets the value to 0.0 and avoids dividing
				// by zero.
				final double diferenca = pedidoItem.getPrecoTabela() - pedidoItem.getPrecoVendaInformado();
				final double percentual = pedidoItem.getPercentualDescontoInformado();
				if (diferenca == 0.0 || percentual == 0.0) {
					valUbs.setValorAplicado(0.0);
				} else {
					valUbs.setValorAplicado(diferenca / percentual * valUbs.getPercDescAplicado());
				}
			}
			break;
		case 348:
			pedidoItemPricing.calcularPrecoBaseContaCorrente(pedido, pedidoItem, task);
			break;
		case 400:
			pedidoItemPricing.updateItensSemEstoque(pedido, pedidoItem, task);
			break;
		case 401:
			// Processed alerts are copied onto the item before it is inserted or persisted, so
			// they are saved with it.
			this.alertHandler.copyAlertsInto(pedidoItem.getAlertasProcessados());
			AssociationRuleRecommendation recommendation = RecommendationManager.getInstance().getCurrent();
			// The current recommendation, if any, is copied field by field into the item before
			// insertion.
			if (recommendation != null) {
				PedidoItemRecommendation pedidoItemRecommendation = new PedidoItemRecommendation();
				pedidoItemRecommendation.setRuleId(recommendation.getRuleId());
				pedidoItemRecommendation.setByDialog(recommendation.isByDialog());
				pedidoItemRecommendation.setConfidence(recommendation.getConfidence());
				pedidoItemRecommendation.setOrigemClique(recommendation.getOrigemClique());
				pedidoItemRecommendation.setLift(recommendation.getLift());
				pedidoItemRecommendation.setEnabled(recommendation.isEnabled());
				pedidoItemRecommendation.setInteligenciaComercial(recommendation.isInteligenciaComercial());
				pedidoItemRecommendation.setQuantity(recommendation.getQuantity());
				pedidoItemRecommendation.setScore(recommendation.getScore());
				pedidoItemRecommendation.setSupport(recommendation.getSupport());
				pedidoItemRecommendation.setConfidence(recommendation.getConfidence());
				pedidoItem.setRecommendation(pedidoItemRecommendation);
			}
			pedidoItemPricing.insertPedidoItem(pedido, pedidoItem);
			break;
		case 402:
			this.alertHandler.copyAlertsInto(pedidoItem.getAlertasProcessados());
			pedidoItemPricing.persistPedidoItem(pedido, pedidoItem);
			break;
		case 403:
			final PedidoManagerBase pm2 = PedidoManagerProvider.getPedidoManager();
			final boolean affectDescontoFaixaValor = task.getExtra("PROCCESS_DESC_FAIXA_VALOR_ITEMS",
					Boolean.FALSE).booleanValue();
			final boolean processaPoliticaIncetivo = task
					.getExtra("PROCCESS_DESC_POLITICA_INCENTIVO", Boolean.FALSE).booleanValue();
			// The distribution code is read before it is updated, so the change can be detected
			// afterwards.
			final String coddistribAnterior = pm2.getPedido().getCodigoDistribuicao();
			// With tiered discount enabled, this action does nothing unless the order manager is
			// at the discount stage.
			if (pm2.getPedido().getConfiguracoes().IONV_PED_DESC_ESCALONADO.getValue()
					&& !pm2.getStatus().equals(pm2.etapaDesconto)) {
				break;
			}
			// Product attributes and the presentation refresh are skipped when the task only
			// reprocesses value-range or incentive discounts.
			if (!affectDescontoFaixaValor && !processaPoliticaIncetivo) {
				// Controlled products, meaning psychotropic ones or goods of type "M" or "MA",
				// register the medicine attribute on the order.
				if (pedidoItem.getProduto().getParamComl().isPsicotropico()
						|| pedidoItem.getProduto().getTipoMercadoria().equals("M")
								|| pedidoItem.getProduto().getTipoMercadoria()
										.equals("MA")) {
					final HashMap<String, Object> options = new HashMap<String, Object>();
					options.put("INSERT", Boolean.TRUE);
					options.put("CODPROD", pedidoItem.getProduto().getCodprod());
					options.put("SEQUENCE", pedidoItem.getSequencia());
					options.put("TIPOMERC", pedidoItem.getProduto().getTipoMercadoria());
					options.put("PSICOTROPICO", pedidoItem.getProduto().getParamComl().isPsicotropico());
					pm2.processAttributes(PedidoManagerBase.PedidoAtributo.PRODUTO_MEDICAMENTO, options, true,
							pm2.getPedidoCodigo());
				}
				// Batch operations and sales-table changes skip the per-item presentation refresh.
				if (!task.getExtra("OPERACAO_EM_LOTE", Boolean.FALSE).booleanValue()
						&& !task.getExtra("TROCA_TABELA_VENDA", Boolean.FALSE).booleanValue()) {
					pm2.processPresentation(pm2.getPedidoCodigo(), true, null);
				}
			}
			PedidoBLL pedidoBll2 = task.getDisposable(PedidoBLL.class);
			if (pedidoBll2 == null) {
				pedidoBll2 = new PedidoBLL();
				task.addDisposable(pedidoBll2);
			}
			pedidoBll2.atualizarCodigoDistribuicao(pm2.getPedido(), pedidoItem.getProduto().getParamComl().getCoddistrib());
			pedidoBll2.isDistribuicaoAlterada(pm2.getPedido(), coddistribAnterior);
			break;
		case 404:
			promocaoBll = task.getDisposable(PromocaoBll.class);
			if (promocaoBll == null) {
				promocaoBll = new PromocaoBll();
				task.addDisposable(promocaoBll);
			}
			// The automatic promotion is skipped when it is set to "N" or the branch does not use
			// promotions.
			if (pedido.getConfiguracoes().IONV_PED_PROMOCAO_AUTOMATICA.getValue().equals("N")
					|| !pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
				break;
			}
			promocaoBll.aplicarPromocaoAutomatica(pedido, pedidoItem);
			break;
		case 405:
			pedidoItemPricing.atualizarRequisicaoAutorizacao(pedido, pedidoItem);
			break;
		case 406:
			if (pedido.getConfiguracoes().IONV_PED_PROCESSAR_ALERTAS_PERSONALIZADOS.getValue()) {
				AlertaPersonalizadoService alertaPersonalizadoService = task
						.getDisposable(AlertaPersonalizadoService.class);
				if (alertaPersonalizadoService == null) {
					alertaPersonalizadoService = new AlertaPersonalizadoService();
					task.addDisposable(alertaPersonalizadoService);
				}
				alertaPersonalizadoService.applyAlertas(pedido, pedidoItem, this.alertHandler,
						AlertaPersonalizado.TipoAlerta.INICIO_PRODUTO, AlertaPersonalizado.TipoValidacao.NONE);
			}
			break;
		case 407:
			if (GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_PROCESSAR_INFO_DINAMICAS, 1)) {
				InfoDinamicaProcessor infoDinamicaProcessor = task.getDisposable(InfoDinamicaProcessor.class);
				if (infoDinamicaProcessor == null) {
					infoDinamicaProcessor = new InfoDinamicaProcessor();
					task.addDisposable(infoDinamicaProcessor);
				}
				infoDinamicaProcessor.processaMensagens(pedido, pedidoItem, InfoDinamica.TipoInfo.INFO_PRODUTO);
				break;
			}
			break;
		case 408:
			// The dynamic-offer base price is captured unless the item is already a dynamic offer.
			// A flag 4 task always re-captures it.
			if (!pedidoItem.isOfertaDinamica() || task.getTaskFlag() == 4) {
				pedidoItem.setPrecoOfertaDinamicaBase(pedidoItem.getPrecoVenda());
				pedidoItem.setPercOfertaDinamicaBase(pedidoItem.getPercentualDescontoInformado());
			}
			// The incentive base is taken from the price without tax when that setting is on. It
			// is captured only when no incentive policy is set and the task is not an incentive
			// discount.
			if (pedidoItem.getPoliticaIncentivo() == null
					&& !task.getExtra("DESCONTO_INCENTIVO", Boolean.FALSE).booleanValue()) {
				if (pedido.getConfiguracoes().IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO.getValue()) {
					pedidoItem.setPrecoIncentivoBase(pedidoItem.getImpostos().getPrecoVenda_SemImpostos());
				} else {
					pedidoItem.setPrecoIncentivoBase(pedidoItem.getPrecoVenda());
				}
				pedidoItem.setPercIncentivoBase(pedidoItem.getPercentualDescontoInformado());
				pedidoItem.setPoliticaIncentivo(null);
			}
			break;
		case 409:
			pedidoItemPricing.aplicarModoOferta(pedido, pedidoItem,
					(Boolean) task.getExtra("IGNORAR"), task);
			break;
		case 410:
			pedidoItemPricing.updateMotivoTroca(pedido, pedidoItem, this.alertHandler);
			break;
		case 411:
			ofertaService = task.getDisposable(OfertaBll2.class);
			if (ofertaService == null) {
				ofertaService = new OfertaBll2();
				task.addDisposable(ofertaService);
			}
			// Only offers with a changed concession are saved. Balance offers save their discount
			// percent and other offers save their applied flag, and each offer's change mark is
			// cleared afterwards so it is not saved twice.
			for (final PoliticaOferta oferta : pedidoItem.getPoliticasOfertasDisponiveis()) {
				if (oferta.isConcessaoAlterada()) {
					if (oferta.getTipo() == Oferta.TipoOferta.SALDO) {
						ofertaService.salvarItemOferta(pedido.getPedidoID(), oferta.getOfertaId(), oferta.getCodProd(),
								oferta.getCodEmbalagem(), oferta.getSequencia(), oferta.getPercDescAplicado());
					} else {
						ofertaService.salvarItemOfertaFlag(pedido.getPedidoID(), oferta.getOfertaId(), oferta.getCodProd(),
								oferta.getCodEmbalagem(), oferta.getSequencia(), oferta.isAplicada());
					}
					oferta.setConcessaoAlterada(Boolean.FALSE);
				}
			}
			break;
		case 412:
			pedidoItemPricing.applyOfertasSaldo(pedidoItem, (Double) task.getExtra("QUANTIDADEINF"));
			break;
		case 413:
			pedidoItemPricing.clearOfferDiscount(pedido, pedidoItem, task);
			break;
		}

		// Pending item alerts put the manager on hold until they are handled.
		if (this.alertHandler.hasUnprocessed()) {
			LOGD("Tratar alertas do item!");
			final HashMap<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("COORD_STATUS", this.getStatus());
			this.setStatus(this.alertsWaitingState);
			this.alertHandler.dispatchWithExtras(task.getTaskFlag(), propertys);
			return false;
		}
		return true;
	}
}
