/*
 * Manages offer concessions for an order through OfertaConcessaoDao: it builds and clears a
 * temporary concession table, writes per-item discount percentages and status flags into it, and
 * resolves which offer policies apply to an order item. Only findPoliticasOferta has logic of its
 * own. It gathers policies from every concession matching the client and product hierarchy, marks
 * those already on the item, and updates the balance of SALDO offers. The other methods wrap their
 * arguments in a FilterSet or pass them straight to one DAO call. The DAO is released by dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.OfertaFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaConcessao;
import br.com.fentanix.ionvendas.entity.oferta.OfertaConcessaoDetalhe;
import br.com.fentanix.ionvendas.entity.oferta.OfertaConcessaoItem;
import br.com.fentanix.ionvendas.ofertas.OfertaConcessaoDao;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfertaBll2 extends AbstractDisposable {

    OfertaConcessaoDao dao;

    public OfertaBll2() {
        dao = new OfertaConcessaoDao();
    }

    public void atualizarFilial(Pedido pedido) {
        FilterSet filter = new FilterSet();
        filter.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));

        // The temporary table is built from the order together with a filter on the order's branch
        // code.
        dao.buildTempTable(filter, pedido);
    }

    public void salvarOferta(int codCliente, String codProduto, int codigoFilial) {
        dao.deleteTempTable(codCliente, codProduto, codigoFilial);
    }

    public void atualizarOferta(int codCliente, String codProduto, int codigoFilial) {
        dao.deleteTemporary(codCliente, codProduto, codigoFilial);
    }

    public List<OfertaConcessaoDetalhe> findConcessoesDetalhe(Oferta oferta) {
        FilterSet filter = new FilterSet();
        filter.addFilter(OfertaFilter.OFERTA_ID(oferta.getId()));

        return dao.listConcessoesDetalhes(filter);
    }

    @Override
    public void dispose() {
        dao.dispose();
    }

    public List<OfertaConcessaoItem> findConcessoesItem(FilterSet filter) {
        return dao.listConcessoesItens(filter);
    }

    /**
     * Candidates are matched on the client, the item's product hierarchy, its sequence and the
     * order's min/max group setting. The item's produto, marca, dadosAdicionais and embalagem must
     * all be non-null.
     */
    public List<PoliticaOferta> findPoliticasOferta(Pedido pedido, PedidoItem item) {
        List<PoliticaOferta> politicas = new ArrayList<>();

        FilterSet filters = new FilterSet();
        filters.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        filters.addFilter(ProdutoFilter.CODEMBALAGEM(item.getEmbalagem().getCodembalagem()));
        filters.addFilter(ProdutoFilter.CODFORNEC(item.getProduto().getCodfornec()));
        filters.addFilter(ProdutoFilter.CODSEC(item.getProduto().getCodsec()));
        filters.addFilter(ProdutoFilter.CODEPTO(item.getProduto().getCodepto()));
        filters.addFilter(ProdutoFilter.CODMARCA(item.getProduto().getMarca().getCodmarca()));
        filters.addFilter(ProdutoFilter.CODCATEGORIA(item.getProduto().getCodcategoria()));
        filters.addFilter(ProdutoFilter.CODSUBCATEGORIA(item.getProduto().getCodsubcategoria()));
        filters.addFilter(ProdutoFilter.CODPRODPRINC(item.getProduto().getCodprodprinc()));
        filters.addFilter(ProdutoFilter.CODLINHAPROD(item.getProduto().getDadosAdicionais().getCodLinhaProduto()));
        filters.addFilter(ProdutoFilter.CODEMBALAGEM(item.getEmbalagem().getCodembalagem()));
        filters.addFilter(ProdutoFilter.CODCATEGORIA(item.getProduto().getCodcategoria()));
        filters.addFilter(ProdutoFilter.CODPROD(item.getProduto().getCodprod()));
        filters.addFilter(OfertaFilter.SEQUENCIA(item.getSequencia()));
        filters.addFilter(OfertaFilter.GRUPO_OBRIGA_MIN_MAX(pedido.getConfiguracoes().ION_OFERTA_GRUPO_OBRIGA_MIN_MAX.getValue()));

        Map<String, OfertaConcessao> map = dao.listConcessoes(filters);
        // Policies from every returned concession are flattened into one list; the map keys are
        // not used.
        for (OfertaConcessao concessao : map.values())
            politicas.addAll(concessao.getOfertaItens());

        for (PoliticaOferta politica : politicas) {

            // Marking relies on PoliticaOferta equality. A policy not on the item keeps whatever
            // flag the DAO loaded, since it is never set false here.
            if (item.getPoliticasOfertas().contains(politica))
                politica.setAplicada(Boolean.TRUE);

            // Worked example: price 10.00 and quantity 3 give aux 30. With percDesc 0.10 and
            // percDescAplicado 0.04, the balance grows by 3.00 - 1.20 = 1.80 on top of the value
            // already on the policy.
            if (politica.getTipo() == Oferta.TipoOferta.SALDO) {
                double aux = item.getPrecoTabela() * item.getQuantidade();
                double percDesc = politica.getPercDesc() * aux;
                double percDescAplicado = aux * politica.getPercDescAplicado();
                politica.setSaldoOferta(politica.getSaldoOferta() + percDesc - percDescAplicado);
            }
        }

        return politicas;
    }

    public void removerPedido(String codPedido) {
        FilterSet filter = new FilterSet();
        filter.addFilter(PedidoFilter.PEDIDO_ID(codPedido));

        // Forwards a filter on the given order ID to loadConcessoesPedidoForEditing.
        dao.loadConcessoesPedidoForEditing(filter);
    }

    public void salvarPedidoStatus(String codPedido, String codProduto, boolean status) {
        dao.saveAllTemporaryStatus(codPedido, codProduto, status);
    }

    public void limparPedido(Pedido pedido) {
        FilterSet filter = new FilterSet();
        filter.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));

        dao.saveConcessoesPedido(filter);
    }

    public void aplicarPolitica(PoliticaOferta politica) {
        // The existence check keeps the same policy from being written twice to the temporary
        // table.
        if (!dao.existsTempTable(politica))
            dao.saveTempTable(politica);
    }

    public void salvarItemOferta(String codPedido, String codProduto, int codFilial, String codConcessao, int codOferta, Double percDesc) {
        dao.saveTemporaryPercdesc(codPedido, codProduto, codFilial, codConcessao, codOferta, percDesc);

    }

    public void salvarItemOfertaFlag(String codPedido, String codProduto, int codFilial, String codConcessao, int codOferta, boolean status) {
        dao.saveTemporaryStatus(codPedido, codProduto, codFilial, codConcessao, codOferta, status);
    }

}
