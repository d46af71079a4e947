/*
 * Works out the commission percentages for one order item and stores them on the item's commission
 * holder. calcularComissoes is the entry point. It always sets the product commission and the list
 * of available progressive commissions, and sets the client, seller and product-line percentages
 * only when the order's configuration flags enable them. Each lookup builds a FilterSet from the
 * order and item and passes it to a DAO or to a ComissaoProgressivaBll. The shared ComissaoDao
 * stays open across calls until dispose is called.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ComissaoDao;
import br.com.fentanix.ionvendas.entity.ComissaoProgressiva;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.ComissaoFilter;
import br.com.fentanix.ionvendas.entity.filter.ComissaoProgressivaFilter;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import app.query.FilterSet;

import java.util.List;

public class ComissaoPedidoService extends AbstractDisposable {

    /**
     * Reused by every product and product-line lookup on this instance and released only in
     * dispose, so the service must be disposed once the caller is done with it.
     */
    ComissaoDao comissaoDao = new ComissaoDao();

    /**
     * Matches on product code, the payment plan that applies to this particular item (it can
     * differ from the order's plan), and the product's line code.
     */
    private Double getComissaoLinhaProduto(Pedido pedido, PedidoItem item) {
        FilterSet filter = new FilterSet();
        filter.addFilter(ComissaoFilter.CODPROD(item.getProduto().getCodprod()));
        filter.addFilter(ComissaoFilter.CODPLPAG(PaymentPlanHelper.getPlanCodeForItem(pedido, item)));
        filter.addFilter(ComissaoFilter.CODLINHAPROD(item.getProduto().getDadosAdicionais().getCodLinhaProduto()));
        return comissaoDao.getComissaoLinhaProduto(filter);
    }

    /**
     * Matches on seller type, branch and product. Whatever the DAO returns, including null, is
     * stored as the product commission.
     */
    private Double getComissaoProduto(Pedido pedido, PedidoItem item) {
        FilterSet filter = new FilterSet();
        filter.addFilter(ComissaoFilter.TIPOVENDEDOR(pedido.getVendedor().getTipoVendedor()));
        filter.addFilter(ComissaoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filter.addFilter(ComissaoFilter.CODPROD(item.getProduto().getCodprod()));
        return comissaoDao.getComissaoProduto(filter);
    }

    /**
     * A fresh ComissaoProgressivaBll is created per call and disposed in finally, so it is
     * released even if a getter or the lookup throws.
     */
    private List<ComissaoProgressiva> getComissoesProgressivas(Pedido pedido, PedidoItem item) {
        ComissaoProgressivaBll progressivaBll = new ComissaoProgressivaBll();
        try {
            FilterSet filter = new FilterSet();
            filter.addFilter(ComissaoProgressivaFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
            filter.addFilter(ComissaoProgressivaFilter.CODEPTO(item.getProduto().getDepartamento().getCodepto()));
            filter.addFilter(ComissaoProgressivaFilter.CODSEC(item.getProduto().getSecao().getCodsec()));
            filter.addFilter(ComissaoProgressivaFilter.CODPROD(item.getProduto().getCodprod()));
            filter.addFilter(ComissaoProgressivaFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
            filter.addFilter(ComissaoProgressivaFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
            filter.addFilter(ComissaoProgressivaFilter.TIPOVENDEDOR(pedido.getVendedor().getTipoVendedor()));
            filter.addFilter(ComissaoProgressivaFilter.CODPLPAG(PaymentPlanHelper.getPlanCodeForItem(pedido, item)));
            // An order without a sales table passes a null code instead of failing on the
            // dereference.
            filter.addFilter(ComissaoProgressivaFilter.CODTABVENDA(pedido.getTabelaVenda() != null ? pedido.getTabelaVenda().getCodTabVenda() : null));
            filter.addFilter(ComissaoProgressivaFilter.CODCLI(pedido.getCliente().getCodcli()));
            filter.addFilter(ComissaoProgressivaFilter.CODLINHAPROD(item.getProduto().getDadosAdicionais().getCodLinhaProduto()));
            filter.addFilter(ComissaoProgressivaFilter.CODFORNEC(item.getProduto().getCodfornec()));
            filter.addFilter(ComissaoProgressivaFilter.CLASSEPRODUTO(item.getProduto().getParamComl().getClasse()));
            return progressivaBll.findComissoesProgressivas(filter);
        } finally {
            progressivaBll.dispose();
        }
    }

    /**
     * Fields whose flag is off are left as they were on the item, not cleared, so values from an
     * earlier call on the same item survive.
     */
    public void calcularComissoes(Pedido pedido, PedidoItem item) {
        item.getComissoes().setComissaoProduto(getComissaoProduto(pedido, item));
        // The client percentage is copied only when the flag is on and the client's value is
        // neither null nor zero.
        if (pedido.getConfiguracoes().IONV_PED_USA_COMISSAO_POR_CLIENTE.getValue() && !NumberUtils2.isNullOrZero(pedido.getCliente().getParamsComl().getPerComCli())) {
            item.getComissoes().setComissaoCliente(pedido.getCliente().getParamsComl().getPerComCli());
        }
        // With per-sale-type commission on, a cash plan uses the seller's cash percentage and a
        // term plan uses the term one. With it off, the term percentage is always used.
        if (pedido.getConfiguracoes().IONV_PED_USA_COMISSAO_POR_RCA.getValue()) {
            if (pedido.getConfiguracoes().IONV_PED_USA_COMISSAO_POR_TIPOVENDA.getValue()) {
                if (!PaymentPlanHelper.getItemPlan(pedido, item).isVendaPrazo()) {
                    item.getComissoes().setComissaoVendedor(pedido.getVendedor().getPercComVendaAVista());
                } else {
                    item.getComissoes().setComissaoVendedor(pedido.getVendedor().getPercComVendaAPrazo());
                }
            } else {
                item.getComissoes().setComissaoVendedor(pedido.getVendedor().getPercComVendaAPrazo());
            }
        }
        if (pedido.getConfiguracoes().IONV_PED_USA_COMISSAO_LINHA_PRODUTOS.getValue()) {
            item.getComissoes().setComissaoLinhaProduto(getComissaoLinhaProduto(pedido, item));
        }
        // Runs regardless of any flag, so the item always gets a fresh list.
        item.getComissoes().setComissoesProgressivasDisponiveis(getComissoesProgressivas(pedido, item));
    }

    @Override
    public void dispose() {
        comissaoDao.dispose();
    }

}
