/*
 * Coordinates order-request import data across two DAOs, one for group items and one for request
 * items. saveSolicitacao writes each received item to both DAOs, then calls the delete methods
 * with the same date and header; finalizeSolicitacao runs that delete pair on its own. beginImport
 * and endImport open and commit work on both DAOs. The lookup methods build FilterSets scoped by
 * the header's request and solicitation ids, plus order, branch, customer or user ids.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoIaGrupoItemDao;
import br.com.fentanix.ionvendas.dao.SolicitacaoPedidoDao;
import br.com.fentanix.ionvendas.entity.DadosImportacao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoIaFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import app.query.FilterSet;

import java.util.Date;
import java.util.List;

public class PedidoIaBll extends AbstractDisposable {

    private PedidoIaGrupoItemDao pedidoDao = new PedidoIaGrupoItemDao();
    private SolicitacaoPedidoDao solicitacaoDao = new SolicitacaoPedidoDao();

    /**
     * Each item is written to the group DAO first and then to the request DAO, all stamped with
     * the same date. The two delete calls run only after the loop, so an empty list leads to just
     * the deletes. An exception thrown by a DAO call stops the remaining steps.
     */
    public void saveSolicitacao(SolicitacaoPedidoHeader pedidoHeader,
                                List<SolicitacaoPedidoCabecalhoItemModel> itens,
                                Date data) {

        for (SolicitacaoPedidoCabecalhoItemModel item : itens) {
            pedidoDao.insertOrReplaceGrupoItem(pedidoHeader, item, data);
            solicitacaoDao.insertSolicitacaoItems(pedidoHeader, item, data);
        }

        solicitacaoDao.deleteSolicitacaoItems(data, pedidoHeader);
        pedidoDao.deleteGrupoItems(data, pedidoHeader);
    }

    /**
     * Delegates to the request DAO's buildPedidoHistory with the given order.
     */
    public void removePedido(Pedido pedido) {
         solicitacaoDao.buildPedidoHistory(pedido);
    }

    /**
     * Runs the same delete pair as the end of saveSolicitacao, request items before group items.
     */
    public void finalizeSolicitacao(Date dataAtual, SolicitacaoPedidoHeader pedidoHeader) {
        solicitacaoDao.deleteSolicitacaoItems(dataAtual, pedidoHeader);
        pedidoDao.deleteGrupoItems(dataAtual, pedidoHeader);
    }

    /**
     * Answers from the request DAO only, using the header's request and solicitation ids.
     */
    public boolean existsSolicitacao(SolicitacaoPedidoHeader pedidoHeader){
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(PedidoIaFilter.REQUISICAO_ID(pedidoHeader.getRequesicaoId()));
        filterSet.addFilter(PedidoIaFilter.SOLICITACAO_ID(pedidoHeader.getSolicitacaoId()));
        return solicitacaoDao.hasSolicitacaoItems(filterSet);
    }

    /**
     * Releases both DAOs, the request DAO first.
     */
    @Override
    public void dispose() {
        solicitacaoDao.dispose();
        pedidoDao.dispose();
    }

    public List<SolicitacaoPedidoCabecalhoItemModel> findItensSolicitacao(SolicitacaoPedidoHeader pedidoHeader,
                                                                          String search){
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(PedidoIaFilter.REQUISICAO_ID(pedidoHeader.getRequesicaoId()));
        filterSet.addFilter(PedidoIaFilter.SOLICITACAO_ID(pedidoHeader.getSolicitacaoId()));
        return solicitacaoDao.listSolicitacoesCabecalhoItem(filterSet);
    }

    public List<SolicitacaoPedidoCabecalhoItemModel> searchItensPedido(Pedido pedido, String search) {
        // A null or empty search becomes a lone "%"; other text is wrapped, so "caf" becomes
        // "%caf%".
        final String filter = (search == null || search.isEmpty()) ? "%" : "%" + search + "%";

        FilterSet filterSet = new FilterSet();

        // escopo de dados
        filterSet.addFilter(PedidoIaFilter.REQUISICAO_ID(pedido.getSolicitacaoPedidoHeader().getRequesicaoId()));
        filterSet.addFilter(PedidoIaFilter.SOLICITACAO_ID(pedido.getSolicitacaoPedidoHeader().getSolicitacaoId()));
        filterSet.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));

        // controle de usuario/empresa
        filterSet.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
        filterSet.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
        filterSet.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));

        // escopo de pedido
        filterSet.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));

        // texto de filtro
        filterSet.addFilter(PedidoIaFilter.SEARCH(filter));
        return solicitacaoDao.listSolicitacoesPedidoCabecalhoItem(filterSet);
    }

    /**
     * The order must have a request header, a branch and a customer; a null one fails with
     * NullPointerException while the filters are built.
     */
    public DadosImportacao findDadosImportacao(Pedido pedido) {
        FilterSet filterDadosImportacao = new FilterSet();

        // escopo de dados
        filterDadosImportacao.addFilter(PedidoIaFilter.REQUISICAO_ID(pedido.getSolicitacaoPedidoHeader().getRequesicaoId()));
        filterDadosImportacao.addFilter(PedidoIaFilter.SOLICITACAO_ID(pedido.getSolicitacaoPedidoHeader().getSolicitacaoId()));
        filterDadosImportacao.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filterDadosImportacao.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        filterDadosImportacao.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));

        // carrega dados complementares ao pedido
        return solicitacaoDao.loadDadosImportacao(filterDadosImportacao);
    }

    /**
     * Starts pedidoDao before solicitacaoDao; endImport commits them in that same order.
     */
    public void beginImport() {
        pedidoDao.begin();
        solicitacaoDao.beginTransaction();
    }

    public void endImport() {
        pedidoDao.commit();
        solicitacaoDao.commitTransaction();
    }

    /**
     * Rolls back the request DAO's open transaction.
     */
    public void flushCache() {
        solicitacaoDao.rollbackTransaction();
    }
}
