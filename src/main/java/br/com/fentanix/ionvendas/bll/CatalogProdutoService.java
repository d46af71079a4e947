/*
 * Builds the product query for a catalog screen from an order and hands loading to
 * CatalogRepository. findProdutos gathers the branch, payment plan numbers, price region, order
 * identity, free-text filter and three yes/no settings into one FilterSet. The repository reads
 * that filter along with the order itself. findCatalogMark loads one mark by its four ids, and
 * dispose releases the repository, after which neither lookup should be called.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CatalogRepository;
import br.com.fentanix.ionvendas.entity.CatalogMark;
import br.com.fentanix.ionvendas.entity.CatalogMarkProduto;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.filter.PlpagFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import app.query.FilterSet;

import java.util.ArrayList;

public class CatalogProdutoService extends AbstractDisposable {
    /**
     * Created with the service and owned by it; dispose releases it.
     */
    private final CatalogRepository catalogDao = new CatalogRepository();

    /**
     * Every getter chain here is dereferenced without checks, so the order must carry a branch
     * with its settings, a user and order settings. filtro is passed through unchanged as the
     * search value.
     */
    public ArrayList<CatalogMarkProduto> findProdutos(final Pedido pedido, final String filtro) {
        FilterSet filter = new FilterSet();
        filter.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));

        // In payment-plan mode three plan numbers are sent: the ETICO and GENERICO plans each get
        // their own filter, and the longer-term plan fills the plain NUMPR slot. Otherwise only
        // the COMUM plan's number fills NUMPR.
        if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            filter.addFilter(PlpagFilter.NUMPR_ETICO(
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).getNumpr()
            ));

            filter.addFilter(PlpagFilter.NUMPR_GENERICO(
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).getNumpr()
            ));

            filter.addFilter(PlpagFilter.NUMPR(PaymentPlanHelper.getLongerTermPlan(pedido).getNumpr()));

        } else {
            filter.addFilter(PlpagFilter.NUMPR(
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getNumpr()
            ));
        }

        filter.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));

        filter.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
        filter.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
        filter.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
        filter.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));

        filter.addFilter(PedidoItemFilter.FILTER_VALUE(filtro));

        // The three configuration values are read at call time, so a settings change takes effect
        // on the next search.
        filter.addFilter(ProdutoFilter.FILTER_MOSTRAR_PROD_FORA_DE_LINHA(
            pedido.getConfiguracoes().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue()));

        filter.addFilter(ProdutoFilter.IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM(
            pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()));

        filter.addFilter(ProdutoFilter.IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM(
            pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM.getValue()));

        return catalogDao.listCatalogProducts(pedido, filter);
    }

    /**
     * All four ids are forwarded unchanged; no argument is checked here.
     */
    public CatalogMark findCatalogMark(final String catalogId, final String sectionId, final String pageId, final String markId) {
        return catalogDao.loadCatalogMark(catalogId, sectionId, pageId, markId);
    }

    @Override
    public void dispose() {
        catalogDao.dispose();
    }
}
