/*
 * Applies offer campaigns to the items of a sales order, one item at a time, and returns the
 * alerts collected while doing so. applyOffers refreshes the order's branch and shows a progress
 * dialog. It then loads the order's campaign items through a filter set. For each item,
 * applyItemOffer selects it through the session service, runs batch processing, and counts it as
 * offered when offer policies remain on the current item. Alerts are registered before the loop
 * and unregistered in a finally block, and the offer count then decides how the order's
 * promotional benefit is handled.
 */
package br.com.fentanix.ionvendas.offers;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.OfertaBll2;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoEmbalagemFilter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.PedidoManagerBase;

import app.query.FilterSet;

import java.util.List;
import java.util.TreeMap;

public class OfferManager extends PedidoManagerBase {
	/**
	 * Volatile so that the double-checked lock in getInstance publishes a fully constructed
	 * manager to other threads.
	 */
	private static volatile OfferManager instance;

	private OfferManager() {

	}

	/**
	 * Selects the item in the current order by product code, package code and sequence, then
	 * processes the batch. Returns false when no item was selected or processing threw. Otherwise
	 * returns true only when the session's current item ends up with at least one offer policy.
	 */
	private boolean applyItemOffer(PedidoItem item, String logTag)
			throws Exception {
		/* seleciona o item no pedido de venda */
		SessionServiceProvider.getInstance().loadProductInternal(getPedido(), item.getProduto().getCodprod(), item.getEmbalagem().getCodembalagem(), item.getSequencia(),
				null, null, true, false, false, null, logTag);

		// The selection did not produce a current item, so there is nothing to process and the
		// item counts as not offered.
		if (getPedidoItem() == null) {
			return false;
		}

		boolean isCampanhaAplicada = true;
		try {
			SessionServiceProvider.getInstance().processBatch();

			isCampanhaAplicada = !SessionServiceProvider.getInstance().getItemAtual().getPoliticasOfertas().isEmpty();
			loadPedidoItem(logTag);
		} catch (Exception e) {
			// Closes the half-processed item. The exception is swallowed, so one failing item
			// reports no offer and the loop in applyOffers continues with the next item.
			finishItem();
			isCampanhaAplicada = false;
		}

		return isCampanhaAplicada;
	}

	/**
	 * Double-checked locking: the unsynchronized check avoids the lock once the instance exists,
	 * and the second check stops two first callers from each creating one.
	 */
	public static OfferManager getInstance() {
		if (null == instance) {
			synchronized (OfferManager.class) {
				if (null == instance) {
					instance = new OfferManager();
				}
			}
		}

		return instance;
	}

	@Override
	public void unregisterAlerts() {
		super.unregisterAlerts();
	}

	public TreeMap<Integer, Message> applyOffers(Pedido pedido) throws Exception {
		TreeMap<Integer, Message> alertas = null;

		// Try-with-resources closes the business object as soon as the branch update finishes.
		try (OfertaBll2 ofertaBll = new OfertaBll2()) {
			ofertaBll.atualizarFilial(pedido);
		}

		PrintServiceProvider.getInstance().mostrarProgressoSimples(IonApplication.getInstance().getString(R.string.processando),
				"APLICANDO_OFERTAS_ITEM_PEDIDO");

		clearAlerts();

		try {
			int i = 0, offers = 0;
			final String codenome = "pedido_manager_base_oferta";
			// The same tag is passed to applyItemOffer as its log tag, so the alerts and logs of
			// one run share a name.
			registerItemAlerts(false, codenome);
			List<PedidoItem> list;
			// The filters restrict the items to campaign items of this order number, scoped to the
			// user's company, customer and user, and to products that use packaging.
			try (PedidoItemPricing filterBll = new PedidoItemPricing()) {
				FilterSet filters = new FilterSet();
				filters.addFilter(PedidoItemFilter.FILTER_CAMPANHA(true));
				filters.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));
				filters.addFilter(PedidoItemFilter.COMPANY_ID(pedido
						.getUsuario().getCompanyID()));
				filters.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido
						.getUsuario().getCustomerID()));
				filters.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario()
						.getUserID()));
				filters.addFilter(ProdutoEmbalagemFilter.UITLIZA_EMBALAGEM(true));
				list = filterBll.carregarItensSelecionados(filters,
						"processamento ofertas");
			}
			for (PedidoItem item : list) {
				i++;
				// i has already been incremented, so the first item reports 1 of n and the last
				// reports n of n.
				PrintServiceProvider.getInstance().mostrarBarraProgresso("APLICANDO_OFERTAS_ITEM_PEDIDO", IonApplication.getInstance().getString(R.string.processando), i,
						list.size());

				// Each item that ends with offer policies adds one. For example, 5 items of which
				// 2 end with offer policies leave offers at 2.
				offers += applyItemOffer(item, codenome) ? 1 : 0;
			}

			// In single-promotion mode, any applied offer marks the order with the offer benefit.
			// With no offers, the order's existing promotional benefit is validated instead.
			if (pedido.getConfiguracoes().IONV_PED_MODO_UNICO_PROMOCIONAL.getValue()) {
				try (PedidoBLL pedidoBll = new PedidoBLL()) {
					if (offers > 0) {
						pedidoBll.setBeneficioPromocional(Pedido.BeneficioPromocional.OFERTA, pedido);
					} else {
						pedidoBll.validarBeneficioPromocional(pedido);
					}
				}
			}
		} finally {
			// Runs even when loading or applying throws, so the alerts registered above never stay
			// attached after this call.
			unregisterAlerts();
		}

		// Read after unregistering, so these are the errors gathered during the run, keyed in
		// ascending integer order.
		alertas = getErrors();

		return alertas;
	}

	public boolean isModuleEnabled() {
		return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS);
	}
}
