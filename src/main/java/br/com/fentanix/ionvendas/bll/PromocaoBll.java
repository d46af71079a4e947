/*
 * Finds, applies and checks promotions for order items. loadPromocoesDisponiveis reads an item's
 * candidate promotions from PromocaoDao, either by a direct query or from a temporary table,
 * depending on a configuration flag. Both paths filter on order, customer, seller, payment plan
 * and product data, and attach a display mask to each result. escolherPromocao, selectPromocao,
 * reaplicarPromocao and aplicarMelhorPrecoQuantidade pick one candidate from the item's available
 * list and commit it through applyPromocao. The validation methods add errors to an AlertsHandler,
 * and sendValidacoes merges four DAO result sets by promotion code before opening a dialog. All
 * data access goes through one PromocaoDao field, which dispose releases.
 */
package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PromocaoDao;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoCombo;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoItemImpostos;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.PromocaoAutomaticaRemover;
import br.com.fentanix.ionvendas.entity.PromocaoItem;
import br.com.fentanix.ionvendas.entity.PromocaoProduto;
import br.com.fentanix.ionvendas.entity.PromocaoValidacao;
import br.com.fentanix.ionvendas.entity.PromocaoValidacaoItem;
import br.com.fentanix.ionvendas.entity.TipoPoliticaComercial;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.PoliticaDescontoFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.PromocaoFilter;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.PromocaoUtils;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

import app.query.BooleanFilter;
import app.query.FilterSet;
import app.query.StringFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * AbstractDisposable works with try-with-resources, as this class does with ProdutoBll and
 * PedidoItemPricing, so an instance opened that way has its DAO released on close.
 */
public class PromocaoBll extends AbstractDisposable {

	/**
	 * Only DAO for the whole instance; after dispose no other method should be called.
	 */
	private PromocaoDao promocaoDao = new PromocaoDao();

	/**
	 * Forces the item quantity into the promotion's [qtIni, qtFim] range and keeps the informed
	 * quantity in packages in step. For example, with qtFim 24, packaging factor 6 and quantity
	 * 30, the quantity becomes 24 and the informed quantity 4. A quantity already inside the range
	 * is left alone.
	 */
	private void clampQuantity(PedidoItem item, Promocao promo) {
		if (item.getQuantidade() > promo.getQtFim()) {
			item.setQuantidade(promo.getQtFim());
			item.setQuantidadeInformada(promo.getQtFim() / item.getFatorEmbalagem());
		} else if (item.getQuantidade() < promo.getQtIni()) {
			item.setQuantidade(promo.getQtIni());
			item.setQuantidadeInformada(promo.getQtIni() / item.getFatorEmbalagem());
		}
	}

	/**
	 * Builds the order-context filters shared by loadPromocoes, loadPromocoesTemporaria,
	 * fillFilterTemporaria and loadComboPromocoes. itemPedido is only passed to
	 * PaymentPlanHelper.getTermForItem, and loadComboPromocoes passes null for it. The supervisor
	 * and seller codes come from the session's seller, while the operating area comes from the
	 * order's seller.
	 */
	private FilterSet buildPoliticaFilter(Pedido pedido, PedidoItem itemPedido) {
		FilterSet filtros = new FilterSet();

		filtros.addFilter(PoliticaDescontoFilter.AREAATUACAO(pedido.getVendedor().getAreaatuacao()));
		filtros.addFilter(PoliticaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		filtros.addFilter(PoliticaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
		filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO(PaymentPlanHelper.getTermForItem(pedido, itemPedido)));
		filtros.addFilter(PoliticaDescontoFilter.CODCONDICAOVENDA(pedido.getTipoVenda().getCondVenda()));
		filtros.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
		filtros.addFilter(PoliticaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
		filtros.addFilter(PoliticaDescontoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
		filtros.addFilter(PoliticaDescontoFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
		filtros.addFilter(PoliticaDescontoFilter.CLASSEVENDA(pedido.getCliente().getClasseVenda()));
		filtros.addFilter(PoliticaDescontoFilter.CODPRACA(pedido.getCliente().getPraca().getCodpraca()));
		filtros.addFilter(PoliticaDescontoFilter.CODREDE(pedido.getCliente().getCodrede()));
		filtros.addFilter(PoliticaDescontoFilter.CODSUPERVISOR(SessionManager.getInstance().getVendedor().getCodsupervisor()));
		filtros.addFilter(PoliticaDescontoFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
		
		// Passes the configuration flag to the query as a boolean filter, so the DAO can decide
		// which payment-term rule the policies use.
		BooleanFilter polsUsamPrazoPlpagMax = new BooleanFilter("", "POLITICAS_USAM_PRAZO_PLPAG_MAX", "POLITICAS_USAM_PRAZO_PLPAG_MAX"); //$NON-NLS-1$ //$NON-NLS-2$
		polsUsamPrazoPlpagMax.withValue(pedido.getConfiguracoes().IONV_PED_POLITICAS_USAM_PRAZO_PLPAG_MAX.getValue());
		filtros.addFilter(polsUsamPrazoPlpagMax);

		// The origin filter is "F" when the order uses total processing; otherwise it is the
		// order's own processing mode.
		if (PedidoBLL.usesTotalProcessing(pedido))
			filtros.addFilter(PoliticaDescontoFilter.ORIGEMPED("F")); //$NON-NLS-1$
		else
		    filtros.addFilter(PoliticaDescontoFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));

		return filtros;
	}

	/**
	 * Maps a policy type code to the label of its display mask. "Q" and "F" share "Q", "P" becomes
	 * "PF", "B" stays "B" and "M" becomes "MK". Any other code, including "D", maps to "D".
	 */
	private String mapTipoLabel(String tipo) {
		switch (tipo) {
		case "Q":
		case "F":
			return "Q";
		case "P":
			return "PF";
		case "B":
			return "B";
		case "M":
			return "MK";
		default:
			return "D";
		}
	}

	/**
	 * Considers only promotions that are flex-campaign virtual current-account, or flex-campaign
	 * when the configuration allows manipulating it. The first eligible one is taken whatever its
	 * type. Later ones replace it only if they are type D or Q and give a lower price, with a null
	 * percentage counted as 0. Example: base 100, first D at 10% gives 90, then Q at 15% gives 85
	 * and wins. Returns null for an empty list or when nothing is eligible.
	 */
	private Promocao findBestPercentPromocao(Pedido pedido, PedidoItem itemPedido) {
		if (itemPedido.getPromocoesDisponiveis().isEmpty())
			return null;

		// The reference price is the table price index for the item's payment plan number. Every
		// percentage candidate is measured against it.
		double precoVendaIndice = itemPedido.getTabPreco().getPrecoVendaIndice(itemPedido,
				PaymentPlanHelper.getItemPlan(pedido, itemPedido).getNumpr());
		double bestPrice = precoVendaIndice;
		Promocao bestPromo = null;

		for (Promocao p : itemPedido.getPromocoesDisponiveis()) {

			if (!p.isPoliticaCampanhaFlexCcVirtual() && !(p.isPoliticaCampanhaFlex()
					&& pedido.getConfiguracoes().IONV_PED_ACEITA_MANIPULAR_CAMPANHA_FLEX.getValue())) {
				continue;
			}
			// While the current pick is rejected by isValidPromocao, the next eligible promotion
			// is taken as is. Its price is stored only for D or Q, so for other types bestPrice
			// stays at the base price.
			if (!PromocaoUtils.isValidPromocao(bestPromo)) {
				switch (p.getTipo()) {
				case "D":
				case "Q":
					bestPrice = precoVendaIndice * (1 - ObjectFallbacks.defaultIfNull(p.getPercDesc(), 0.0));
					break;
				}
				bestPromo = p;
			} else {
				switch (p.getTipo()) {
				case "D":
				case "Q":
					if (bestPrice > precoVendaIndice * (1 - ObjectFallbacks.defaultIfNull(p.getPercDesc(), 0.0))) {
						bestPrice = precoVendaIndice * (1 - ObjectFallbacks.defaultIfNull(p.getPercDesc(), 0.0));
						bestPromo = p;
					}
					break;
				}
			}
		}
		return bestPromo;
	}

	
	/**
	 * Picks the cheapest promotion that is flagged for automatic discount. Types F and P compare
	 * by fixed promo price, and D and Q by base × (1 − percentage). When quantidade is non-null,
	 * quantity-based promotions whose range rejects it are skipped. Ties keep the earlier one, and
	 * other types can only win as the first pick. Example: base 50, F at 42, D at 20% gives 40, so
	 * D wins.
	 */
	private Promocao findBestPricePromocao(Pedido pedido, PedidoItem itemPedido, Double quantidade) {
		if (itemPedido.getPromocoesDisponiveis().isEmpty())
			return null;

		double precoVendaIndice = itemPedido.getTabPreco().getPrecoVendaIndice(itemPedido,
				PaymentPlanHelper.getItemPlan(pedido, itemPedido).getNumpr());
		double bestPrice = precoVendaIndice;
		Promocao bestPromo = null;

		for (Promocao p : itemPedido.getPromocoesDisponiveis()) {
			if (quantidade != null && p.isDescontoPorQuantidade()
					&& !p.isQuantidadeValida(pedido, quantidade)) {
				continue;
			}
			if (!p.isAplicaDescAuto())
				continue;
			if (!PromocaoUtils.isValidPromocao(bestPromo)) {
				switch (p.getTipo()) {
				case "F":
				case "P":
					bestPrice = p.getPromoPrecoFixo();
					break;
				case "Q":
				case "D":
					bestPrice = precoVendaIndice * (1 - ObjectFallbacks.defaultIfNull(p.getPercDesc(), 0.0));
					break;
				}
				bestPromo = p;
			} else {
				switch (p.getTipo()) {
				case "F":
				case "P":
					if (bestPrice > p.getPromoPrecoFixo()) {
						bestPrice = p.getPromoPrecoFixo();
						bestPromo = p;
					}
					break;
				case "D":
				case "Q":
					// Same formula as in the branch for the first pick, so the two types compare
					// on one price scale.
					double promoPrice = precoVendaIndice * (1 - ObjectFallbacks.defaultIfNull(p.getPercDesc(), 0.0));

					if (bestPrice > promoPrice) {
						bestPrice = precoVendaIndice * (1 - ObjectFallbacks.defaultIfNull(p.getPercDesc(), 0.0));
						bestPromo = p;
					}
					break;
				}
			}
		}

		return bestPromo;
	}

	/**
	 * Returns the first available promotion whose codpromo equals the one in the customer's
	 * commercial parameters, or null.
	 */
	private Promocao findPromocaoByParams(Pedido pedido, PedidoItem itemPedido) {
		if (itemPedido.getPromocoesDisponiveis().isEmpty())
			return null;

		for (Promocao p : itemPedido.getPromocoesDisponiveis())
			if (p.getCodpromo() == pedido.getCliente().getParamsComl().getCodpromo())
				return p;

		return null;
	}

	/**
	 * When the session task id is 1, swaps the given promotion for the instance in the item's
	 * available list with the same codpromo. If there is no such instance but the list is not
	 * empty, it falls back to the first entry. A null promotion gives null even when the list has
	 * entries. For any other task id the argument is returned unchanged.
	 */
	private Promocao matchPromocaoDisponivel(PedidoItem itemPedido, Promocao promocao) {
		if (SessionServiceProvider.getInstance().getCurrentTaskId() == 1) {
			if (promocao != null)
				for (Promocao prom : itemPedido.getPromocoesDisponiveis())
					if (prom.getCodpromo() == promocao.getCodpromo())
						return prom;

			if ((promocao != null && !itemPedido.getPromocoesDisponiveis().isEmpty()))
				return itemPedido.getPromocoesDisponiveis().get(0);
			else
				return null;
		}

		return promocao;
	}

	/**
	 * Commits only a real change: one side null and the other not, a different codigo, or a
	 * different percDesc, with null taken as 0. For example, the same codigo with 0.10 against
	 * 0.12 counts as a change. Returns true when it changed the item, false otherwise.
	 */
	private boolean applyPromocao(PedidoItem itemPedido, Promocao promocao) {
		if ((itemPedido.getPromocao() == null && promocao != null)
				|| (itemPedido.getPromocao() != null && promocao == null)
				|| (itemPedido.getPromocao() != null && promocao != null
						&& (itemPedido.getPromocao().getCodigo() != promocao.getCodigo()
						|| Double.compare(ObjectFallbacks.defaultIfNull(itemPedido.getPromocao().getPercDesc(), 0.0),
								ObjectFallbacks.defaultIfNull(promocao.getPercDesc(), 0.0)) != 0))) {
			// Clears the applied flag both on the old object and on every available entry with the
			// old codigo, because the available list may hold a separate instance of the same
			// promotion.
			if (itemPedido.getPromocao() != null) {
				for (Promocao prom : itemPedido.getPromocoesDisponiveis()) {
					if (itemPedido.getPromocao().getCodigo() == prom.getCodigo())
						prom.setAplicada(false);
				}
				itemPedido.getPromocao().setAplicada(false);
			}
			if (promocao != null)
				promocao.setAplicada(true);
			itemPedido.setPromocao(promocao);
			// Resets the base price and replaces the taxes with a new empty PedidoItemImpostos, so
			// no value taken from the previous promotion stays on the item.
			itemPedido.setPrecoBase(null);
			itemPedido.setImpostos(new PedidoItemImpostos());
			// The RCA current-account policy is set only when isBaseDebCredRca is exactly TRUE; a
			// null counts as false.
			if (promocao != null && Boolean.TRUE.equals(promocao.isBaseDebCredRca()))
				itemPedido.setPoliticaComercialDescontoContaCorrenteRCA(promocao);
			else
				itemPedido.setPoliticaComercialDescontoContaCorrenteRCA(null);
			return true;
		}

		return false;
	}

	/**
	 * Loads the listing masks once per call through a ProdutoBll, which try-with-resources closes.
	 * It then gives each promotion the first mask whose label matches its mapped type, with markup
	 * promotions forced to "M", which maps to "MK". The list is changed in place and returned.
	 */
	private List<Promocao> applyMasks(List<Promocao> promocoes) {
		List<Mask> masks;

		try (ProdutoBll produtoBll = new ProdutoBll()) {
			masks = produtoBll.listMascaras(Mask.MaskOption.LISTAGEM);
		}

		for (Promocao p : promocoes) {
			String tipoLabel = p.getTipo();

			if (p.isMarkup()) {
				tipoLabel = "M";
			}

			tipoLabel = this.mapTipoLabel(tipoLabel);

			for (Mask mask : masks) {
				if (mask.getLabel().equals(tipoLabel)) {
					p.setMaskTipoPolitica(mask);
					break;
				}
			}
			// Without a matching mask, a neutral "N" / "Nenhum" mask is attached, so callers
			// always find a mask to show. A mask already on the object from earlier is kept.
			if (p.getMaskTipoPolitica() == null) {
				Mask m = new Mask();
				m.setColor("#3F51B5");
				m.setLabel("N");
				m.setDescription("Nenhum");
				p.setMaskTipoPolitica(m);
			}
		}

		return promocoes;
	}

	/**
	 * Direct-query path. Customers that block policies, and regions with fixed prices, get an
	 * empty list with no query. Product hierarchy filters are added on top of the common order
	 * filters. The customer, plan and term filters are added again here, with the plan code and
	 * term taken for the item.
	 */
	private List<Promocao> loadPromocoes(Pedido pedido, PedidoItem itemPedido, Promocao promocao)
			{
		if (pedido.getCliente().getParamsComl().isBloquearPoliticas() || pedido.getRegiao().isPrecofixo()) {
			return new ArrayList<>();
		}

		FilterSet filtros = this.buildPoliticaFilter(pedido, itemPedido);

		filtros.addFilter(ProdutoFilter.CODCATEGORIA(itemPedido.getProduto().getCodcategoria()));
		filtros.addFilter(ProdutoFilter.CODPROD(itemPedido.getProduto().getCodprod()));
		filtros.addFilter(ProdutoFilter.CODEPTO(itemPedido.getProduto().getCodepto()));
		filtros.addFilter(ProdutoFilter.CODSEC(itemPedido.getProduto().getCodsec()));
		filtros.addFilter(ProdutoFilter.CODSUBCATEGORIA(itemPedido.getProduto().getCodsubcategoria()));
		filtros.addFilter(ProdutoFilter.CODFORNEC(itemPedido.getProduto().getCodfornec()));
		filtros.addFilter(ProdutoFilter.CODMARCA(itemPedido.getProduto().getMarca().getCodmarca()));
		filtros.addFilter(ProdutoFilter.CODLINHAPROD(itemPedido.getProduto().getDadosAdicionais().getCodLinhaProduto()));
		filtros.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
		filtros.addFilter(PoliticaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
		filtros.addFilter(PoliticaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCodeForItem(pedido, itemPedido)));
		filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO(PaymentPlanHelper.getTermForItem(pedido, itemPedido)));
		filtros.addFilter(PoliticaDescontoFilter.METODOLOGIA(pedido.getConfiguracoes().IONV_PED_MODO_CAMPANHA_DESC_FLEX.getValue()));
		filtros.addFilter(PoliticaDescontoFilter.NUMPEDIDO(pedido.getNumeroERP()));
		filtros.addFilter(PoliticaDescontoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
        filtros.addFilter(PoliticaDescontoFilter.PEDIDO_ID(pedido.getPedidoID()));

		// The lot branch is the item's pickup branch when it has one, otherwise the order's
		// branch.
		filtros.addFilter(PoliticaDescontoFilter.CODFILIALLOTE(
				(itemPedido.getFilialRetira() != null ? itemPedido.getFilialRetira() : pedido.getFilial()).getCodFilial()));

		// A customer promotion is a non-null candidate with a non-zero codpromo and tipoPromocao
		// "K". Only then is the query narrowed to that codpromo and the flag passed to the DAO.
		boolean isPromoCliente = (promocao != null && promocao.getCodpromo() != 0
				&& promocao.getTipoPromocao().equals("K"));

		if (isPromoCliente) {
			filtros.addFilter(ProdutoFilter.CODPROMO(promocao.getCodpromo()));
		}

		List<Promocao> promocoes = promocaoDao.listPromocoesProduto(filtros, pedido, isPromoCliente);

		promocoes = this.applyMasks(promocoes);

		return promocoes;
	}

	/**
	 * Same mask matching as applyMasks, but for validation records and keyed on getTipoPolitica,
	 * with no markup case. Returns a new ArrayList copy of the input.
	 */
	private ArrayList<PromocaoValidacao> applyValidacaoMasks(List<PromocaoValidacao> promocoes) {
		List<Mask> masks;

		try (ProdutoBll produtoBll = new ProdutoBll()) {
			masks = produtoBll.listMascaras(Mask.MaskOption.LISTAGEM);
		}

		for (PromocaoValidacao p : promocoes) {
			String tipoLabel = this.mapTipoLabel(p.getTipoPolitica());

			for (Mask mask : masks) {
				if (mask.getLabel().equals(tipoLabel)) {
					p.setMaskTipoPolitica(mask);
					break;
				}
			}

			if (p.getMaskTipoPolitica() == null) {
				Mask m = new Mask();
				m.setColor("#3F51B5");
				m.setLabel("N");
				m.setDescription("Nenhum");
				p.setMaskTipoPolitica(m);
			}
		}

		ArrayList<PromocaoValidacao> promocoes2 = new ArrayList<>(promocoes);

		return promocoes2;
	}

	/**
	 * Temporary-table path, with the same early exit for blocked policies and fixed-price regions.
	 * For a customer promotion ("K"), it deletes the product's temporary rows and refills them
	 * narrowed to that codpromo through fillFilterTemporaria, which deletes once more itself. In
	 * every other case it reads whatever the temporary table already holds for the product.
	 */
	private List<Promocao> loadPromocoesTemporaria(Pedido pedido, PedidoItem itemPedido, Promocao promocao)
			throws Exception {
		if (pedido.getCliente().getParamsComl().isBloquearPoliticas() || pedido.getRegiao().isPrecofixo()) {
			return new ArrayList<>();
		}

		FilterSet filtros = this.buildPoliticaFilter(pedido, itemPedido);

		filtros.addFilter(ProdutoFilter.CODPROD(itemPedido.getProduto().getCodprod()));

		boolean isPromoCliente = (promocao != null && promocao.getCodpromo() != 0
				&& promocao.getTipoPromocao().equals("K"));

		if (isPromoCliente) {
			promocaoDao.deleteTempPromoByProduct(filtros);
			this.fillFilterTemporaria(pedido, itemPedido, true, promocao);
		}
		// METODOLOGIA is added only after the refill, so it affects the read from the temporary
		// table and not the delete.
		filtros.addFilter(PoliticaDescontoFilter.METODOLOGIA(pedido.getConfiguracoes().IONV_PED_MODO_CAMPANHA_DESC_FLEX.getValue()));
		List<Promocao> promocoes = promocaoDao.listPromocoesProdutoTmp(filtros, pedido, isPromoCliente);
		promocoes = this.applyMasks(promocoes);

		return promocoes;
	}

	/**
	 * Reads the totals for this order only, filtered by order id.
	 */
	private List<PromocaoValidacao> loadValidacoesPedido(Pedido pedido) {
		FilterSet filterset = new FilterSet();
		filterset.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));

		return promocaoDao.getApuracaoFamilia(filterset);
	}

	/**
	 * This loader and the two below pass no filter from this class; they return whatever the DAO
	 * query yields.
	 */
	private List<PromocaoValidacao> loadValidacoesCache() {
		return promocaoDao.getApuracaoObrigatorios();
	}

	private List<PromocaoValidacao> loadValidacoesItens() {
		return promocaoDao.getApuracaoQtdeMinima();
	}

	private List<PromocaoValidacao> loadValidacoesPromo() {
		return promocaoDao.getApuracaoPromocoes();
	}

	/**
	 * Merges item-level validation lists keyed by codPromo. A new code stores the incoming object
	 * itself, so later merges change that object. For a known code, items are matched by codprod:
	 * obrigatorio ends up true if either side is true, and each quantity takes the incoming value
	 * when it is positive. Example: existing minimum 5 with incoming 0 keeps 5. Unmatched items
	 * are appended.
	 */
	private void mergeValidacoesItens(Map<Integer, PromocaoValidacao> promocoes, List<PromocaoValidacao> items) {
		for (PromocaoValidacao pv : items) {
			PromocaoValidacao existing = promocoes.get(pv.getCodPromo());

			if (existing == null) {
				promocoes.put(pv.getCodPromo(), pv);
			} else {
				List<PromocaoValidacaoItem> existingItems = existing.getPromocaoValidacaoItens();
				// Index of the existing items by product code. If the existing list repeats a
				// codprod, only the last one is updated.
				Map<Integer, PromocaoValidacaoItem> pvItemsMap = new HashMap<>();

				for (PromocaoValidacaoItem pvi : existingItems) {
					pvItemsMap.put(pvi.getCodprod(), pvi);
				}

				for (PromocaoValidacaoItem pvi : pv.getPromocaoValidacaoItens()) {
					PromocaoValidacaoItem existingItem = pvItemsMap.get(pvi.getCodprod());

					if (existingItem != null) {
						existingItem.setObrigatorio(
								(pvi.isObrigatorio() ? pvi.isObrigatorio() : existingItem.isObrigatorio()));
						existingItem.setQtdeInserida(
								(pvi.getQtdeInserida() > 0 ? pvi.getQtdeInserida() : existingItem.getQtdeInserida()));
						existingItem.setQtdeMinima(
								(pvi.getQtdeMinima() > 0 ? pvi.getQtdeMinima() : existingItem.getQtdeMinima()));
						existingItem.setQtdeMaxima(
								(pvi.getQtdeMaxima() > 0 ? pvi.getQtdeMaxima() : existingItem.getQtdeMaxima()));
					} else {
						existingItems.add(pvi);
					}
				}
			}
		}
	}

	/**
	 * Header-level merge. For each known codPromo, the minimum, the count inserted and the value
	 * inserted take the incoming value when it is positive and keep the existing one otherwise.
	 * Unknown codes are inserted as is.
	 */
	private void mergeValidacoes(Map<Integer, PromocaoValidacao> promocoes, List<PromocaoValidacao> items) {
		for (PromocaoValidacao pv : items) {
			int codpromo = pv.getCodPromo();
			PromocaoValidacao existing = promocoes.get(codpromo);

			if (existing != null) {
				existing.setValorOuQtdeMinimo(pv.getValorOuQtdeMinimo() > 0 ? pv.getValorOuQtdeMinimo()
						: existing.getValorOuQtdeMinimo());
				existing.setTotalInseridos(
						pv.getTotalInseridos() > 0 ? pv.getTotalInseridos() : existing.getTotalInseridos());
				existing.setValorInserido(
						pv.getValorInserido() > 0 ? pv.getValorInserido() : existing.getValorInserido());
			} else {
				promocoes.put(codpromo, pv);
			}
		}
	}

	/**
	 * Merge order matters, since positive later values override earlier ones: promotion rows
	 * first, then this order's totals, then mandatory items, then minimum-quantity items. The
	 * dialog opens only when at least one promotion was collected.
	 */
	public void sendValidacoes(Pedido pedido, AlertsHandler alertsHandler) {
		Map<Integer, PromocaoValidacao> promocoes = new HashMap<>();

		this.mergeValidacoes(promocoes, this.loadValidacoesPromo());
		this.mergeValidacoes(promocoes, this.loadValidacoesPedido(pedido));

		this.mergeValidacoesItens(promocoes, this.loadValidacoesCache());
		this.mergeValidacoesItens(promocoes, this.loadValidacoesItens());

		if (!promocoes.isEmpty()) {
			Extras e = new Extras();
			ArrayList<PromocaoValidacao> promocoes2 = new ArrayList<>(promocoes.values());
			promocoes2 = this.applyValidacaoMasks(promocoes2);
			e.putSerializable("promocaoValidacoes", promocoes2);
			alertsHandler.showCustomDialogWith(10023, "", e);
		}
	}

	/**
	 * Looks for the given codpromo among the available promotions. A match is accepted when it is
	 * not quantity-based or the informed quantity fits its range. In AUTOMATICO mode it must also
	 * allow automatic discount, otherwise the search goes on to another entry with the same code.
	 * A null code or no accepted match applies null, which removes the current promotion. Returns
	 * applyPromocao's change flag.
	 */
	public boolean selectPromocao(Pedido pedido, PedidoItem itemPedido, Integer codigoPromo,
			PedidoManagerBase.ModoAtualizacao modoAtualizacao) {
		Promocao promocao = null;

		if (codigoPromo != null) {
			for (Promocao prom : itemPedido.getPromocoesDisponiveis()) {
				if (prom.getCodpromo() == codigoPromo) {
					if (!prom.isDescontoPorQuantidade()
							|| prom.isQuantidadeValida(pedido, itemPedido.getQuantidadeInformada())) {
						if (modoAtualizacao == PedidoManagerBase.ModoAtualizacao.AUTOMATICO && !prom.isAplicaDescAuto())
							continue;

						promocao = prom;
						promocao.setAplicada(true);
						break;
					}
				}
			}
		}
		return this.applyPromocao(itemPedido, promocao);
	}

	/**
	 * Checks only lot promotions that have lot data. It adds error 9076 when the item quantity is
	 * above the lot's qtest. The item must already carry a promotion, because it is read without a
	 * null check.
	 */
	public void checkLoteQuantidade(PedidoItem itemPedido, AlertsHandler alertsHandler) {
		Promocao promocao = itemPedido.getPromocao();

		if (!promocao.isPromoLote() || promocao.getPromoLote() == null)
			return;

		if (itemPedido.getQuantidade() > promocao.getPromoLote().getQtest())
			alertsHandler.addError(9076,
					String.format(Locale.getDefault(),
							IonApplication.getInstance().getBaseContext()
									.getString(br.com.fentanix.ionvendas.R.string.mensagem_erro_promocao_lote),
							itemPedido.getQuantidade(), itemPedido.getProduto().getCodprod(),
							itemPedido.getPromocao().getDescricao(1), promocao.getPromoLote().getQtest()));
	}

	public void removeItensPromocao(int codPromo) {
		promocaoDao.deleteItemsTempByPromo(codPromo);
	}

	/**
	 * Sums the quantities of the combo items that are added and have a positive quantity. It then
	 * adds the total the DAO computes for those products under this promotion and order. Example:
	 * items of 4 and 6 give 10, and a DAO total of 5 gives 15; with a promotion minimum of 20,
	 * error 9041 is raised.
	 */
	public void validateCombo(Pedido pedido, PedidoCombo pedidoCombo, AlertsHandler alertsHandler) {
		List<PromocaoItem> itens = new ArrayList<>();
		Double minExigidoCombo = pedidoCombo.getPromocao().getVlrMinPromo();
		double vlrMinInseridoPedido = 0.0;
		double vlrTotalMinimoCombo = 0.0;

		for (PromocaoItem i : pedidoCombo.getItensCombo()) {
			if (i.isAdicionado() && i.getQuantidade() > 0) {
				itens.add(i);
				vlrMinInseridoPedido += i.getQuantidade();
			}
		}

		FilterSet filterset = new FilterSet();
		filterset.addFilter(PromocaoFilter.LISTCODPROD(itens));
		filterset.addFilter(PromocaoFilter.CODPROMO(pedidoCombo.getPromocao().getCodpromo()));
		filterset.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));

		vlrTotalMinimoCombo = vlrMinInseridoPedido + promocaoDao.getApuracaoCombo(filterset);

		if (vlrTotalMinimoCombo < minExigidoCombo) {
			alertsHandler.addError(9041,
					String
							.format(IonApplication.getInstance().getBaseContext()
									.getString(br.com.fentanix.ionvendas.R.string.promo_qtd_obrigatoria), minExigidoCombo,
									vlrTotalMinimoCombo));
		}
	}

	/**
	 * Runs the same DAO combo check as hasPromocaoValidacao.
	 */
	public boolean hasPromocoesAtivas() {
		return promocaoDao.hasCombos();

	}

	public boolean hasPromocaoValidacao() {
		return promocaoDao.hasCombos();
	}

	/**
	 * True when the DAO finds a lot for the product. selecionarPromocaoAutomatica uses this as its
	 * gate.
	 */
	public boolean isProdutoEmPromocao(int codProd) {
		return promocaoDao.hasLoteByProduct(codProd);
	}

	public int countPromocoes() {
		return promocaoDao.startAutomaticProcessing();
	}

	public void salvarItemPromocao(Pedido pedido, PedidoItem itemPedido) {
		promocaoDao.saveItemPromocao(itemPedido);

	}

	/**
	 * Without a kit maximum (null or zero) the answer is always false. Otherwise the cap is the
	 * kit maximum, lowered to qtFim when qtFim is set. Example: kit maximum 10, qtFim 8 and
	 * quantity 9 give true.
	 */
	public boolean isQuantidadeAcimaKit(PromocaoItem promocaoItem) {
		if (NumberUtils2.isNullOrZero(promocaoItem.getQtdMaximaKit()))
			return false;

		double quantidade = promocaoItem.getQuantidade();
		Double maxQuantidade = promocaoItem.getQtdMaximaKit();

		if (!NumberUtils2.isNullOrZero(promocaoItem.getQtFim()))
			maxQuantidade = Math.min(maxQuantidade, promocaoItem.getQtFim());

		return quantidade > maxQuantidade;
	}

	/**
	 * Returns an empty list when the order does not allow the COMBO benefit. It uses the common
	 * filters with no item, adds a QUERY text filter only for non-empty text, and attaches masks.
	 */
	public List<Promocao> loadComboPromocoes(Pedido pedido, String query, boolean valides)
			throws Exception {
		if (!pedido.isPermiteBeneficioPromocional(Pedido.BeneficioPromocional.COMBO))
			return new ArrayList<Promocao>();

		FilterSet filtros = this.buildPoliticaFilter(pedido, null);
		List<Promocao> promocoes;

		if (!TextUtils.isEmpty(query)) {
			StringFilter queryFilter = new StringFilter("", "QUERY", "QUERY");
			queryFilter.withValue(query);
			filtros.addFilter(queryFilter);
		}

		promocoes = promocaoDao.listPromocoes(filtros, valides);
		promocoes = this.applyMasks(promocoes);

		return promocoes;
	}

	public List<Integer> listCodigosPromocao(int codigoPromocao, PedidoManagerBase.ModoAtualizacao modoAtualizacao) {
		return promocaoDao.listPromoItemCodes(codigoPromocao, modoAtualizacao);
	}

	public List<PromocaoProduto> loadProdutosPromocao(Promocao promocao) {
		FilterSet filter = new FilterSet();

		// A null promotion queries with code -1 instead of dereferencing null.
		filter.addFilter(ProdutoFilter.CODPROMO(promocao == null ? -1 : promocao.getCodpromo()));

		return promocaoDao.listMelhoresPromocoes(filter);
	}

	/**
	 * Every combo item starts at its minimum quantity qtIni and marked as added, so validateCombo
	 * counts it until the user changes it.
	 */
	public List<PromocaoItem> loadItensPromocao(int codpromo) {
		FilterSet filterset = new FilterSet();

		filterset.addFilter(PromocaoFilter.CODPROMO(codpromo));

		List<PromocaoItem> pcmits = promocaoDao.listPromocoesItem(filterset);

		for (PromocaoItem pcmit : pcmits) {
			pcmit.setQuantidade(pcmit.getQtIni());
			pcmit.setAdicionado(true);
		}

		return pcmits;
	}

	public List<Promocao> loadPromocoesAutomaticas() {
		List<Promocao> promocoes = promocaoDao.listPromocoesAutomaticas();
		promocoes = this.applyMasks(promocoes);
		return promocoes;
	}

	@Override
	public void dispose() {
		promocaoDao.dispose();
	}

	/**
	 * The temporary-table configuration flag decides between the two loading paths. Both return an
	 * empty list for blocked policies or fixed-price regions.
	 */
	public List<Promocao> loadPromocoesDisponiveis(Pedido pedido, PedidoItem itemPedido,
			Promocao promocaoAplicada) throws Exception {
		if (pedido.getConfiguracoes().IONV_PED_PROCESSAR_PROMOCAO_POR_TABELA_TEMPORARIA.getValue())
			return this.loadPromocoesTemporaria(pedido, itemPedido, promocaoAplicada);
		return this.loadPromocoes(pedido, itemPedido, promocaoAplicada);
	}

	/**
	 * Copies the session's current item display values into the combo item. Stock is divided by
	 * the packaging factor to give packages: 120 units with factor 12 gives 10. With no current
	 * item it throws an IonException carrying the localized message.
	 */
	public void fillComboItem(Pedido pedido, PromocaoItem itemAtualizacao) throws IonException {
		PedidoItem itemPedido = SessionServiceProvider.getInstance().getItemAtual();

		if (itemPedido == null)
			throw new IonException(IonApplication.getInstance().getString(R.string.combo_atualizar_erro_1));

		itemAtualizacao.setEmbalagem(itemPedido.getEmbalagem().getEmbalagem());
		itemAtualizacao.setPrecoTabela(itemPedido.getApresentacao().getPrecoTabela());
		itemAtualizacao.setDesconto(itemPedido.getApresentacao().getPercentualDesconto());
		itemAtualizacao.setPreco(itemPedido.getApresentacao().getPrecoVenda());
		itemAtualizacao.setQuantidade(itemPedido.getApresentacao().getQuantidade());
		itemAtualizacao.setEstoque(
				itemPedido.getEstoque().getEstoqueCalculado(pedido, false) / itemPedido.getFatorEmbalagem());
	}

	public void clearPromocoesTemp() {
		promocaoDao.copyTempTables();
	}

	public void refreshPromocoes(int codPromo, PedidoManagerBase.ModoAtualizacao modoAtualizacao) {
		promocaoDao.updatePromocao(codPromo, modoAtualizacao);
	}

	/**
	 * Always deletes the product's temporary rows first, even when policies are blocked or the
	 * region uses fixed prices. Those cases therefore end with no temporary rows for the product.
	 * The insert then uses a fresh filter set, so the narrow delete filter is not reused. Unlike
	 * loadPromocoes, no lot-branch filter is added.
	 */
	public void fillFilterTemporaria(Pedido pedido, PedidoItem itemPedido, boolean isPromoCliente, Promocao promocao) {
		FilterSet filtros = this.buildPoliticaFilter(pedido, itemPedido);

		filtros.addFilter(ProdutoFilter.CODPROD(itemPedido.getProduto().getCodprod()));

		promocaoDao.deleteTempPromoByProduct(filtros);

		if (pedido.getCliente().getParamsComl().isBloquearPoliticas() || pedido.getRegiao().isPrecofixo()) {
			return;
		}

		filtros = this.buildPoliticaFilter(pedido, itemPedido);

		filtros.addFilter(ProdutoFilter.CODCATEGORIA(itemPedido.getProduto().getCodcategoria()));
		filtros.addFilter(ProdutoFilter.CODPROD(itemPedido.getProduto().getCodprod()));
		filtros.addFilter(ProdutoFilter.CODEPTO(itemPedido.getProduto().getCodepto()));
		filtros.addFilter(ProdutoFilter.CODSEC(itemPedido.getProduto().getCodsec()));
		filtros.addFilter(ProdutoFilter.CODSUBCATEGORIA(itemPedido.getProduto().getCodsubcategoria()));
		filtros.addFilter(ProdutoFilter.CODFORNEC(itemPedido.getProduto().getCodfornec()));
		filtros.addFilter(ProdutoFilter.CODMARCA(itemPedido.getProduto().getMarca().getCodmarca()));
		filtros.addFilter(ProdutoFilter.CODLINHAPROD(itemPedido.getProduto().getDadosAdicionais().getCodLinhaProduto()));
		filtros.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
		filtros.addFilter(PoliticaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
		filtros.addFilter(PoliticaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCodeForItem(pedido, itemPedido)));
		filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO(PaymentPlanHelper.getTermForItem(pedido, itemPedido)));
		filtros.addFilter(PoliticaDescontoFilter.METODOLOGIA(pedido.getConfiguracoes().IONV_PED_MODO_CAMPANHA_DESC_FLEX.getValue()));
		filtros.addFilter(PoliticaDescontoFilter.NUMPEDIDO(pedido.getNumeroERP()));
		filtros.addFilter(PoliticaDescontoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
        filtros.addFilter(PoliticaDescontoFilter.PEDIDO_ID(pedido.getPedidoID()));

		// isPromoCliente true requires a non-null promocao, since its codpromo is read here.
		if (isPromoCliente) {
			filtros.addFilter(ProdutoFilter.CODPROMO(promocao.getCodpromo()));
		}

		promocaoDao.insertTmpPromocoesProduto(filtros, isPromoCliente, pedido);
	}

	/**
	 * Does nothing unless the product has a lot promotion. It reloads the available list and looks
	 * up the entry with the current promotion's codigo, which gives null when there is none. The
	 * current promotion is cleared first, so applyPromocao counts any non-null choice as a change
	 * and commits it.
	 */
	public void selecionarPromocaoAutomatica(Pedido pedido, PedidoItem itemAtualizacao) throws Exception {
		if (!isProdutoEmPromocao(itemAtualizacao.getProduto().getCodprod())) {
			return;
		}
		itemAtualizacao.setPromocoesDisponiveis(
				this.loadPromocoesDisponiveis(pedido, itemAtualizacao, itemAtualizacao.getPromocao()));

		Promocao p = null;
		for (Promocao prom : itemAtualizacao.getPromocoesDisponiveis()) {
			if ((itemAtualizacao.getPromocao() == null)
					|| (itemAtualizacao.getPromocao().getCodigo() != prom.getCodigo())) {
				continue;
			}
			p = prom;
			break;
		}

		itemAtualizacao.setPromocao(null);
		this.escolherPromocao(pedido, itemAtualizacao, p);
	}

	/**
	 * Builds the order-level filters without any item. It adds the common, ethical and generic
	 * plan codes and terms, each as null when that plan is absent. It then asks the DAO to update
	 * the temporary data for editing this order.
	 */
	public void syncPromocoesPedido(Pedido pedido) {
		FilterSet filtros = new FilterSet();

		filtros.addFilter(PoliticaDescontoFilter.AREAATUACAO(pedido.getVendedor().getAreaatuacao()));
		filtros.addFilter(PoliticaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		filtros.addFilter(PoliticaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
		filtros.addFilter(PoliticaDescontoFilter.CODCONDICAOVENDA(pedido.getTipoVenda().getCondVenda()));
		filtros.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
		filtros.addFilter(PoliticaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
		filtros.addFilter(PoliticaDescontoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
		filtros.addFilter(PoliticaDescontoFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
		filtros.addFilter(PoliticaDescontoFilter.CLASSEVENDA(pedido.getCliente().getClasseVenda()));
		filtros.addFilter(PoliticaDescontoFilter.CODPRACA(pedido.getCliente().getPraca().getCodpraca()));
		filtros.addFilter(PoliticaDescontoFilter.CODREDE(pedido.getCliente().getCodrede()));
		filtros.addFilter(PoliticaDescontoFilter.CODSUPERVISOR(SessionManager.getInstance().getVendedor().getCodsupervisor()));
		filtros.addFilter(PoliticaDescontoFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));

		BooleanFilter polsUsamPrazoPlpagMax = new BooleanFilter("", "POLITICAS_USAM_PRAZO_PLPAG_MAX", "POLITICAS_USAM_PRAZO_PLPAG_MAX"); //$NON-NLS-1$ //$NON-NLS-2$
		polsUsamPrazoPlpagMax.withValue(pedido.getConfiguracoes().IONV_PED_POLITICAS_USAM_PRAZO_PLPAG_MAX.getValue());
		filtros.addFilter(polsUsamPrazoPlpagMax);

		if (PedidoBLL.usesTotalProcessing(pedido))
			filtros.addFilter(PoliticaDescontoFilter.ORIGEMPED("F")); //$NON-NLS-1$
		else
		    filtros.addFilter(PoliticaDescontoFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));

		filtros.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
		filtros.addFilter(PoliticaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
		
		if (pedido.getPlanoPagamento() != null) {
			filtros.addFilter(PoliticaDescontoFilter.CODPLPAG(pedido.getPlanoPagamento().getCodplpag()));
			filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO(pedido.getPlanoPagamento().getPrazomedio()));
		} else {
			filtros.addFilter(PoliticaDescontoFilter.CODPLPAG(null));
			filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO(null));
		}
		if (pedido.getPlanoPagamentoEtico() != null) {
			filtros.addFilter(PoliticaDescontoFilter.CODPLPAG_ETICO(pedido.getPlanoPagamentoEtico().getCodplpag()));
			filtros.addFilter(
					PoliticaDescontoFilter.PRAZOMEDIO_ETICO(pedido.getPlanoPagamentoEtico().getPrazomedio()));
		} else {
			filtros.addFilter(PoliticaDescontoFilter.CODPLPAG_ETICO(null));
			filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO_ETICO(null));
		}

		if (pedido.getPlanoPagamentoGenerico() != null) {
			filtros.addFilter(PoliticaDescontoFilter.CODPLPAG_GENERICO(pedido.getPlanoPagamentoGenerico().getCodplpag()));
			filtros.addFilter(
					PoliticaDescontoFilter.PRAZOMEDIO_GENERICO(pedido.getPlanoPagamentoGenerico().getPrazomedio()));
		} else {
			filtros.addFilter(PoliticaDescontoFilter.CODPLPAG_GENERICO(null));
			filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO_GENERICO(null));
		}

		// The "MENOR" pair takes the plan with the shorter average term when both generic and
		// ethical plans exist, and ethical on a tie. Example: generic 28 days against ethical 35
		// gives generic. Otherwise it falls back to the common plan, then to nulls.
		if (pedido.getPlanoPagamentoGenerico() != null && pedido.getPlanoPagamentoEtico() != null) {
			int codplpag;
			int prazomedio;

			if (pedido.getPlanoPagamentoGenerico().getPrazomedio() < pedido.getPlanoPagamentoEtico()
					.getPrazomedio()) {
				codplpag = pedido.getPlanoPagamentoGenerico().getCodplpag();
				prazomedio = pedido.getPlanoPagamentoGenerico().getPrazomedio();
			} else {
				codplpag = pedido.getPlanoPagamentoEtico().getCodplpag();
				prazomedio = pedido.getPlanoPagamentoEtico().getPrazomedio();
			}

			filtros.addFilter(PoliticaDescontoFilter.CODPLPAG_MENOR(codplpag));
			filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO_MENOR(prazomedio));

		} else if (pedido.getPlanoPagamento() != null) {
			filtros.addFilter(PoliticaDescontoFilter.CODPLPAG_MENOR(pedido.getPlanoPagamento().getCodplpag()));
			filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO_MENOR(pedido.getPlanoPagamento().getPrazomedio()));
		} else {
			filtros.addFilter(PoliticaDescontoFilter.CODPLPAG_MENOR(null));
			filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO_MENOR(null));
		}
		
		filtros.addFilter(PoliticaDescontoFilter.METODOLOGIA(pedido.getConfiguracoes().IONV_PED_MODO_CAMPANHA_DESC_FLEX.getValue()));
		filtros.addFilter(PoliticaDescontoFilter.NUMPEDIDO(pedido.getNumeroERP()));
		filtros.addFilter(PoliticaDescontoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
        filtros.addFilter(PoliticaDescontoFilter.PEDIDO_ID(pedido.getPedidoID()));

		promocaoDao.updateTmpForEdicao(filtros, pedido);
	}

	/**
	 * Runs the same DAO call as resetPromocoes.
	 */
	public void clearPromocoesItens() {
		promocaoDao.createTempTable();
	}

	public List<PromocaoAutomaticaRemover> loadPromocoesRemover() {
		return promocaoDao.listPromocaoAutomaticaRemover();
	}

	/**
	 * Recomputes only markup promotions. The price is financial cost × (1 + markup) and the
	 * discount is 1 − price / table price. Example: cost 80 and markup 0.25 give 100; with a table
	 * price of 125 the discount is 0.20. D and M store both values, Q only the percentage and P or
	 * F only the fixed price. Other types keep their values.
	 */
	public void recalcMarkupPromocoes(PedidoItem itemPedido) {
		for (Promocao p : itemPedido.getPromocoesDisponiveis()) {
			if (!p.isMarkup())
				continue;
			String tipo = p.getTipo();
			double percDec, promoPreco;

			// With a zero table price, or with stock loaded and a zero cost, the promotion is
			// zeroed instead. This also keeps the division by the table price below from running
			// with a zero divisor.
			if ((itemPedido.getEstoque() != null && itemPedido.getCustoFinanceiro() == 0)
					|| itemPedido.getPrecoTabela() == 0) {
				p.setPercDesc(0.0);
				p.setPromoPrecoFixo(0.0);
				continue;
			}
			double preco = itemPedido.getCustoFinanceiro() * (1 + p.getPercMarkup());
			percDec = 1 - preco / itemPedido.getPrecoTabela();
			promoPreco = preco;

			switch (tipo) {
			case "D":
			case "M":
				p.setPercDesc(percDec);
				p.setPromoPrecoFixo(promoPreco);
				break;
			case "Q":
				p.setPercDesc(percDec);
				p.setPromoPrecoFixo(0.0);
				break;
			case "P":
			case "F":
				p.setPercDesc(0.0);
				p.setPromoPrecoFixo(promoPreco);
				break;
			}
		}
	}

	public Integer getMaxCodigoPromocao() {
		return promocaoDao.buscarMelhorPromocaoAutomatica();
	}

	/**
	 * A list type other than ArrayList fails the cast with ClassCastException. That exception is
	 * caught with every other load failure and rethrown as IonException. An empty list opens no
	 * dialog.
	 */
	public void enviarPromocoesAutomaticas(Pedido pedido, boolean isPromoCampanhaInterna,
			AlertsHandler alertsHandler) throws IonException {
		ArrayList<Promocao> promocoes;
		try {
			promocoes = (ArrayList<Promocao>) this.loadPromocoesAutomaticas();
		} catch (Exception e) {
			throw new IonException("Erro ao carregar a lista de promoções automáticas.", e);
		}
		if (promocoes.isEmpty())
			return;
		Extras extras = new Extras();
		extras.putSerializable("promocoes", promocoes);
		alertsHandler.showCustomDialogWith(10016, "", extras);

	}

	public void limparPromocoes() {
		promocaoDao.deleteCampanhaTemp();
	}

	/**
	 * Under task id 16384, unless automatic promotion is set to "N", the item is marked MANUAL.
	 * Under task id 1, re-applying the same non-"K" codpromo marks it SELECIONADA. Task 1 then
	 * uses the item's current promotion and ignores the argument. In the other branch the task id
	 * is not 1, so matchPromocaoDisponivel returns the argument as is.
	 */
	public void aplicarPromocao(Pedido pedido, PedidoItem pedidoItem, Promocao promocao) throws IonException {
		if (SessionServiceProvider.getInstance().getCurrentTaskId() == 16384
				&& !pedido.getConfiguracoes().IONV_PED_PROMOCAO_AUTOMATICA.getValue().equals("N")) {
			pedidoItem.setModoAplicacaoPromocao(PedidoItem.ModoAplicacaoPromocao.MANUAL);
		}

		if (SessionServiceProvider.getInstance().getCurrentTaskId() == 1 && PromocaoUtils.isValidPromocao(promocao)
				&& PromocaoUtils.isValidPromocao(pedidoItem.getPromocao())
				&& !"K".equals(promocao.getTipoPromocao())
				&& pedidoItem.getPromocao().getCodpromo() == promocao.getCodpromo()) {
			pedidoItem.setModoAplicacaoPromocao(PedidoItem.ModoAplicacaoPromocao.SELECIONADA);
		}

		if (SessionServiceProvider.getInstance().getCurrentTaskId() == 1)
			promocao = pedidoItem.getPromocao();
		else
			promocao = this.matchPromocaoDisponivel(pedidoItem, promocao);

		if (promocao != null)
			promocao.setTipoPolitica(TipoPoliticaComercial.POL_PROMOCAO);

		// Set before the validity check, so an invalid or null promotion still replaces the item's
		// commercial discount policy.
		pedidoItem.setPoliticaComercialDesconto(promocao);

		if (!PromocaoUtils.isValidPromocao(promocao))
			return;

		pedidoItem.setTipoDescontoComercialAplicado(TipoPoliticaComercial.POL_PROMOCAO);

		if (promocao != null && promocao.isBaseDebCredRca())
			pedidoItem.setPoliticaComercialDescontoContaCorrenteRCA(promocao);
		else
			pedidoItem.setPoliticaComercialDescontoContaCorrenteRCA(null);

		// Promotions with tipoPromocao "F" stop here, before any quantity or discount adjustment.
		if (promocao != null && promocao.getTipoPromocao().equals("F")) {
			return;
		}

		// Types F and Q pull the quantity into the promotion range. Type P zeroes the informed
		// discount percentage, because the fixed price already sets the value.
		if (promocao != null) {
			switch (promocao.getTipo()) {
			case "F":
			case "Q":
				this.clampQuantity(pedidoItem, promocao);
				break;
			case "P":
				pedidoItem.setPercentualDescontoInformado(0.0);
				break;
			}
		}
	}

	/**
	 * Applies the item's own current promotion and does nothing if it is invalid. P and F zero the
	 * informed discount percentage; D, M and Q leave it as is.
	 */
	public void aplicarPromocaoSelecionada(Pedido pedido, PedidoItem pedidoItem,
			Double maxQuantidadeRegraMelhorPreco) {
		Promocao promocao = pedidoItem.getPromocao();

		if (!PromocaoUtils.isValidPromocao(promocao))
			return;

		promocao.setTipoPolitica(TipoPoliticaComercial.POL_PROMOCAO);
		pedidoItem.setPoliticaComercialDesconto(promocao);
		pedidoItem.setTipoDescontoComercialAplicado(TipoPoliticaComercial.POL_PROMOCAO);

		if (promocao.isBaseDebCredRca())
			pedidoItem.setPoliticaComercialDescontoContaCorrenteRCA(promocao);
		else
			pedidoItem.setPoliticaComercialDescontoContaCorrenteRCA(null);

		switch (promocao.getTipo()) {
		case "P":
		case "F":
			pedidoItem.setPercentualDescontoInformado(0.0);
			break;
		case "D":
		case "M":
		case "Q":
			break;
		}
	}

	public void resetPromocoes() {
		promocaoDao.createTempTable();
	}

	public void atualizarItemPromocao(PedidoItem itemAtualizacao) {
		promocaoDao.excluirItemPromocao(itemAtualizacao);
	}

	/**
	 * The selection chain runs only under task id 1 and when the candidate is not a valid "K"
	 * promotion. With no valid candidate, it first tries the best flex-campaign percentage. Next,
	 * with best-price enabled, it tries the cheapest automatic promotion and overwrites the
	 * candidate even with null. Then, if still without one, it tries the customer-parameter code.
	 * The first valid result is committed at once. Otherwise the candidate is resolved through
	 * matchPromocaoDisponivel and applied, and a null there removes the promotion.
	 */
	public boolean escolherPromocao(Pedido pedido, PedidoItem itemPedido, Promocao melhorPromocao)
			throws IonException {
		boolean isCombo = SessionServiceProvider.getInstance().getCurrentTaskId() == 1
				&& !(PromocaoUtils.isValidPromocao(melhorPromocao) && melhorPromocao.getTipoPromocao().equals("K"));

		if (isCombo && !PromocaoUtils.isValidPromocao(melhorPromocao)) {
			melhorPromocao = this.findBestPercentPromocao(pedido, itemPedido);
			if (PromocaoUtils.isValidPromocao(melhorPromocao))
				return this.applyPromocao(itemPedido, melhorPromocao);
		}

		if (isCombo && pedido.getConfiguracoes().IONV_PED_APLICAR_PROMOCAO_COM_MELHOR_PRECO.getValue()) {
			melhorPromocao = this.findBestPricePromocao(pedido, itemPedido, null);
			if (PromocaoUtils.isValidPromocao(melhorPromocao))
				return this.applyPromocao(itemPedido, melhorPromocao);
		}

		if (isCombo && !PromocaoUtils.isValidPromocao(melhorPromocao)
				&& !NumberUtils2.isNullOrZero(pedido.getCliente().getParamsComl().getCodpromo())) {
			melhorPromocao = this.findPromocaoByParams(pedido, itemPedido);
			if (PromocaoUtils.isValidPromocao(melhorPromocao))
				return this.applyPromocao(itemPedido, melhorPromocao);
		}

		melhorPromocao = this.matchPromocaoDisponivel(itemPedido, melhorPromocao);

		return this.applyPromocao(itemPedido, melhorPromocao);
	}

	/**
	 * Skipped when the branch does not use promotions. Each order item gets a freshly loaded list
	 * of available promotions, which is then saved through the DAO. PedidoItemPricing is closed by
	 * try-with-resources.
	 */
	public void carregarPromocoesItens(Pedido pedido, boolean apenasItensDesconto) throws Exception {
		if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue())
			return;

		try (PedidoItemPricing itemPricing = new PedidoItemPricing()) {

			List<PedidoItem> items = itemPricing.buscarItensPedido(pedido, 0, true);

			for (PedidoItem itemPedido : items) {
				itemPedido.setPromocoesDisponiveis(this.loadPromocoesDisponiveis(pedido, itemPedido, itemPedido.getPromocao()));
				this.salvarItemPromocao(pedido, itemPedido);
			}
		}
	}

	/**
	 * Rebinds the item to the reloaded available entry with the same codigo and marks it applied.
	 * This does not reset price base or taxes, unlike applyPromocao. With no match and best-price
	 * enabled, it picks the cheapest promotion valid for the informed quantity. Returns true if
	 * either step changed the item.
	 */
	public boolean reaplicarPromocao(Pedido pedido, PedidoItem itemPedido) {
		boolean reaplicada = false;

		if (itemPedido.getPromocao() != null) {
			for (Promocao p : itemPedido.getPromocoesDisponiveis()) {
				if (p.getCodigo() == itemPedido.getPromocao().getCodigo()) {
					p.setAplicada(true);
					itemPedido.setPromocao(p);

					if (p.isBaseDebCredRca() != null && p.isBaseDebCredRca())
						itemPedido.setPoliticaComercialDescontoContaCorrenteRCA(p);
					else
						itemPedido.setPoliticaComercialDescontoContaCorrenteRCA(null);

					reaplicada = true;
					break;
				}
			}
		}

		if (!reaplicada && pedido.getConfiguracoes().IONV_PED_APLICAR_PROMOCAO_COM_MELHOR_PRECO.getValue()) {
			Promocao melhorPromocao = this.findBestPricePromocao(pedido, itemPedido, itemPedido.getQuantidadeInformada());
			reaplicada = this.applyPromocao(itemPedido, melhorPromocao);
		}

		return reaplicada;
	}

	/**
	 * First, products repeated inside the combo cause an exception listing one "codprod-descricao"
	 * line each. Next, the triple-key setting is parsed with valueOf, which throws
	 * IllegalArgumentException for a value that is not a constant name. MULTIPLO skips the
	 * conflict check.
	 */
	public void validarChaveTripla(Pedido pedido, Promocao promocao) throws Exception {
		FilterSet filterset = new FilterSet();
		filterset.addFilter(PromocaoFilter.CODPROMO(promocao.getCodpromo()));
		filterset.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));

		List<PromocaoItem> lista = promocaoDao.listProdutoComboValidate(filterset);

		if (!lista.isEmpty()) {
			StringBuilder sb = new StringBuilder();

			for (PromocaoItem pi : lista) {
				sb.append(pi.getCodprod());
				sb.append("-");
				sb.append(pi.getDescricao());
				sb.append("\n");
			}

			throw new Exception(IonApplication.getInstance().getString(R.string.promo_produto_diplicado).concat(sb.toString()));
		}

		PedidoItemPricing.TipoChaveTripla chaveTripla = PedidoItemPricing.TipoChaveTripla.valueOf(pedido.getConfiguracoes().IONV_PED_CHAVE_TRIPLA.getValue());

		if (chaveTripla == PedidoItemPricing.TipoChaveTripla.MULTIPLO)
			return;

		List<PromocaoItem> promoItems = promocaoDao.listComboPedido(filterset);

		// A conflict is a row of another promotion, with the same product and packaging, in this
		// same order. The first conflict throws an exception naming both promotions.
		for (PromocaoItem pi : promoItems) {
			StringBuilder sb = new StringBuilder();

			if ((pi != null) && (pi.getCodprod() != 0)) {
				if ((promocao.getCodpromo() != pi.getCodpromoitem())) {
					if ((pi.getCodproditem() == pi.getCodprod())
							&& (pi.getCodembalagem().equals(pi.getCodembalagempromoitem()))) {
						if (pi.getPedidoid().equals(pedido.getPedidoID())) {
							sb.append(String.format(Locale.getDefault(), IonApplication.getInstance().getString(R.string.promo_chave_tripla), promocao.getCodpromo(), promocao.getDescricao(),
									pi.getCodpromoitem(), pi.getDescpromoitem()));
							throw new Exception(sb.toString());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns false when best-price is disabled, or when the item has no promotion and none is
	 * available. It also returns false when the current promotion is quantity-based and still
	 * valid for the new quantity, so it is kept. Otherwise, for example a Q range of 10 to 20 with
	 * quantity 25, the cheapest promotion valid for the quantity is applied.
	 */
	public boolean aplicarMelhorPrecoQuantidade(Pedido pedido, PedidoItem itemPedido, double quantidade) {
		if (!pedido.getConfiguracoes().IONV_PED_APLICAR_PROMOCAO_COM_MELHOR_PRECO.getValue())
			return false;

		if ((itemPedido.getPromocao() == null) && itemPedido.getPromocoesDisponiveis().isEmpty())
			return false;

		if ((itemPedido.getPromocao() != null) && itemPedido.getPromocao().isDescontoPorQuantidade()
				&& itemPedido.getPromocao().isQuantidadeValida(pedido, quantidade))
			return false;

		Promocao promocao = this.findBestPricePromocao(pedido, itemPedido, quantidade);
		
		return this.applyPromocao(itemPedido, promocao);
	}

	/**
	 * "N" skips the check. Otherwise the informed price and the table price are rounded to the
	 * configured sale decimals, and the promotion discount is applied to the table price. The
	 * difference is then rounded to two places. "C" flags an informed price more than 0.01 below
	 * the discounted one: 9.00 against 8.95 gives 0.05. "B" flags any informed price above it.
	 * Other values, including null or empty, flag nothing.
	 */
	public void validarAlteracaoDesconto(PedidoItem item, AlertsHandler alerts) {
		Promocao promocao = item.getPromocao();
		String permiteAlterarDesconto = promocao.getPermiteAlterarDesconto();

		if (!TextUtils.isEmpty(permiteAlterarDesconto) && permiteAlterarDesconto.equals("N"))
			return;

		try (AbstractDisposable disposable = new PedidoItemPricing()) {
			int decimals = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
			double precoInformado = RoundUtils.round(item.getPrecoVendaInformado(), decimals,
					RoundUtils.RoundMode.ROUND_HALF_UP);
			double precoDesconto = RoundUtils.round(item.getPrecoTabela(), decimals, RoundUtils.RoundMode.ROUND_HALF_UP);
			precoDesconto = CalcUtil.applyDiscount(precoDesconto, promocao.getPercDesc());
			double diffPrecoDesconto = RoundUtils.round((precoDesconto - precoInformado), 2,
					RoundUtils.RoundMode.ROUND_HALF_UP);
			boolean alterouPreco;

			switch (permiteAlterarDesconto == null ? "" : permiteAlterarDesconto) {
			case "C":
				alterouPreco = diffPrecoDesconto > 0.01;
				break;
			case "B":
				alterouPreco = diffPrecoDesconto < 0;
				break;
			default:
				alterouPreco = false;
				break;
			}

			if (alterouPreco) {
				alerts.addError(9078, String.format(Locale.getDefault(), IonApplication.getInstance().getBaseContext().getString(R.string.mensagem_erro_promocao_item_altera_preco_desconto),
						item.getPromocao().getDescricao(1), IonApplication.getInstance().getBaseContext().getString(permiteAlterarDesconto.equals("B") ? R.string.menor : R.string.maior),
						precoDesconto, item.getPrecoVendaInformado()));
			}
		}
	}

	/**
	 * Types Q and F get a range check (error 9040) and the lot check. Example: a range of 6 to 48
	 * with quantity 50 fails. Type D gets only the lot check. Every item with a promotion,
	 * whatever its type, then goes through the price-change check.
	 */
	public void validarPromocaoItem(Pedido pedido, PedidoItem item, AlertsHandler alerts) {
		if (item.getPromocao() == null)
			return;

		switch (item.getPromocao().getTipo()) {
		case "Q":
		case "F":
			PoliticaComercial promocao = item.getPromocao();

			if (item.getQuantidade() < promocao.getQtIni() || item.getQuantidade() > promocao.getQtFim())
				alerts.addError(9040,
						String.format(Locale.getDefault(),
								IonApplication.getInstance().getBaseContext()
										.getString(br.com.fentanix.ionvendas.R.string.mensagem_erro_promocao_valor_minimo),
								item.getPromocao().getDescricao(1), promocao.getQtIni(), promocao.getQtFim(),
								item.getQuantidade()));

			this.checkLoteQuantidade(item, alerts);
			break;
		case "D":
			this.checkLoteQuantidade(item, alerts);
			break;
		}

		this.validarAlteracaoDesconto(item, alerts);
	}
}
