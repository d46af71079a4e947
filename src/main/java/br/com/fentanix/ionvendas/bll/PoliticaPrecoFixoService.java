/*
 * Selects PoliticaPrecoFixo records from a repository. listPoliticasPreco first rules out orders
 * that take no policy, returning an empty list. Otherwise it builds one FilterSet from the order,
 * the item, the customer, the seller, the branch and the payment plan, and passes it on with a
 * flag for the maximum payment-plan term. The other two lookups limit their filters to the seller
 * and supervisor of the current session, taken from SessionManager.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.dao.PoliticaPrecoFixoRepository;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PoliticaPrecoFixo;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.filter.PoliticaDescontoFilter;
import br.com.fentanix.ionvendas.entity.filter.PoliticaPrecoFixoFilter;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class PoliticaPrecoFixoService extends AbstractDisposable {

    private PoliticaPrecoFixoRepository politicaDao = new PoliticaPrecoFixoRepository();

    public List<PoliticaPrecoFixo> listPoliticasPreco(Pedido pedido, PedidoItem item) throws Exception {
        // A bonus sale skips policies unless the order setting
        // IONV_PED_VALIDAR_PRECO_VENDA_BONIFICACAO is on; with that setting on, a bonus sale is
        // filtered like any other sale.
        boolean isBonificacao = pedido.getTipoVenda().isBonificacao() && !pedido.getConfiguracoes().IONV_PED_VALIDAR_PRECO_VENDA_BONIFICACAO.getValue();
        // Any one of these returns an empty list: a skipped bonus sale, condVenda 4 at a branch
        // without IONV_FIL_BROKER, customer commercial params that block policies, or a region
        // flagged as fixed-price. For example, condVenda 4 at a branch with broker on goes on to
        // the filters.
        if (isBonificacao || (pedido.getTipoVenda().getCondVenda()  == 4 && !pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue())
                || pedido.getCliente().getParamsComl().isBloquearPoliticas() || pedido.getRegiao().isPrecofixo()) {
            return new ArrayList<>();
        }

        // Packaging mode needs both branch settings, pricing by packaging and selling by
        // packaging; if either is off, UTILIZAEMBALAGEM gets false.
        boolean isItemCompraEmbalagem = pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM.getValue()
                && pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue();

        boolean usesPrazoMaxPlPag = pedido.getConfiguracoes().IONV_PED_POLITICAS_USAM_PRAZO_PLPAG_MAX.getValue();

        FilterSet f = new FilterSet();
        f.addFilter(PoliticaPrecoFixoFilter.NUMREGIAO(item.getTabPreco().getNumRegiao()));
        f.addFilter(PoliticaPrecoFixoFilter.CODREDE(pedido.getCliente().getCodrede()));
        f.addFilter(PoliticaPrecoFixoFilter.CLASSEVENDA(pedido.getCliente().getClasseVenda()));
        // The term and the plan code are resolved per item through PaymentPlanHelper rather than
        // read straight from the order.
        f.addFilter(PoliticaPrecoFixoFilter.PRAZOMEDIO(PaymentPlanHelper.getTermForItem(pedido, item)));
        f.addFilter(PoliticaPrecoFixoFilter.CODPLPAG(PaymentPlanHelper.getPlanCodeForItem(pedido, item)));

        f.addFilter(PoliticaPrecoFixoFilter.CODPROD(item.getProduto().getCodprod()));
        f.addFilter(PoliticaPrecoFixoFilter.CODPRODPRINC(item.getProduto().getCodprodprinc()));
        f.addFilter(PoliticaPrecoFixoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
        f.addFilter(PoliticaPrecoFixoFilter.CODPRACA(pedido.getCliente().getPraca().getCodpraca()));
        f.addFilter(PoliticaPrecoFixoFilter.CODCLI(pedido.getCliente().getCodcli()));
        f.addFilter(PoliticaPrecoFixoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
        f.addFilter(PoliticaPrecoFixoFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
        f.addFilter(PoliticaPrecoFixoFilter.UTILIZAEMBALAGEM(isItemCompraEmbalagem));
        f.addFilter(PoliticaPrecoFixoFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
        f.addFilter(PoliticaPrecoFixoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));

        // When PedidoBLL reports total processing, the origin filter is fixed to "F"; otherwise
        // the order's own processing mode is used.
        if (PedidoBLL.usesTotalProcessing(pedido)) {
            f.addFilter(PoliticaPrecoFixoFilter.ORIGEMPED("F"));
        } else {
            f.addFilter(PoliticaPrecoFixoFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));
        }

        // An order without a segment still gets a CODSEGMENTO filter, with a null value, rather
        // than no segment filter.
        if (pedido.getSegmento() != null)
            f.addFilter(PoliticaPrecoFixoFilter.CODSEGMENTO(pedido.getSegmento().getCodSegmento()));
        else
            f.addFilter(PoliticaDescontoFilter.CODSEGMENTO(null));

        return politicaDao.listPoliticasPrecoFixo(f, usesPrazoMaxPlPag);
    }

    /**
     * Adds the session seller and supervisor to the caller's FilterSet itself, so a reused set
     * keeps these filters. The repository's supplier-restriction listing runs the query.
     */
    public List<PoliticaPrecoFixo> listPoliticasForSession(FilterSet f) throws Exception {
        f.addFilter(PoliticaPrecoFixoFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
        f.addFilter(PoliticaPrecoFixoFilter.CODSUPERVISOR(SessionManager.getInstance().getVendedor().getCodsupervisor()));
        return politicaDao.listPoliticasRestricaoFornecedor(f);
    }

    /**
     * Filters by the product's code and main product code plus the session seller and supervisor,
     * then uses the repository's per-product listing.
     */
    public List<PoliticaPrecoFixo> listPoliticasByProduto(Produto produto) throws Exception {
        FilterSet f = new FilterSet();
        f.addFilter(PoliticaPrecoFixoFilter.CODPROD(produto.getCodprod()));
        f.addFilter(PoliticaPrecoFixoFilter.CODPRODPRINC(produto.getCodprodprinc()));
        f.addFilter(PoliticaPrecoFixoFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
        f.addFilter(PoliticaPrecoFixoFilter.CODSUPERVISOR(SessionManager.getInstance().getVendedor().getCodsupervisor()));
        return politicaDao.listPoliticasProduto(f);
    }

    @Override
    public void dispose() {
        politicaDao.dispose();
    }
}
