package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoItemDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;

import app.query.FilterItem;
import app.query.FilterSet;

import java.util.Iterator;
import java.util.List;

/**
 * Regras e consultas dos itens do pedido. Mantém um PedidoItemDao aberto até o dispose.
 */
public class PedidoItemPricing extends AbstractDisposable {

    /**
     * Como a chave do item (produto, embalagem e sequência) se repete no pedido: UNICO aceita um
     * item por produto, INTERMEDIARIO um por embalagem, MULTIPLO vários itens do mesmo produto.
     */
    public enum TipoChaveTripla {
        UNICO,
        INTERMEDIARIO,
        MULTIPLO
    }

    private PedidoItemDao dao;
    private boolean autoUpdate;
    private String pedidoCache;
    private List<PedidoItem> itensCache;

    public PedidoItemPricing() {
        dao = new PedidoItemDao();
    }

    /**
     * Filtros que identificam os itens do pedido: usuário (cliente, empresa, usuário) e número.
     */
    private FilterSet filtrosPedido(Pedido pedido, FilterSet filtros) {
        FilterSet filterSet = new FilterSet();
        if (filtros != null) {
            Iterator<FilterItem> it = filtros.getIterator();
            while (it.hasNext()) {
                filterSet.addFilter(it.next());
            }
        }
        filterSet.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
        filterSet.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
        filterSet.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
        filterSet.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));
        return filterSet;
    }

    private boolean usaGradePrecos(Pedido pedido) {
        return Boolean.TRUE.equals(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue());
    }

    /**
     * Descarta os itens guardados da última listagem.
     */
    public void resetCache() {
        pedidoCache = null;
        itensCache = null;
    }

    /**
     * Com autoUpdate ligado, cada listagem dos itens do pedido lê o banco de novo em vez de usar
     * os itens guardados.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    /**
     * Itens do pedido, na ordem da listagem. A listagem é guardada para o mesmo pedido até um
     * resetCache, a menos que autoUpdate esteja ligado.
     */
    public List<PedidoItem> listarItensPedido(Pedido pedido, boolean serialized, boolean gradePreco, String origem) {
        String chave = pedido.getPedidoID() + "|" + serialized + "|" + gradePreco;
        if (autoUpdate || itensCache == null || !chave.equals(pedidoCache)) {
            itensCache = dao.listItens(filtrosPedido(pedido, null), pedido.getNumeroCasasDecimaisPedido(), serialized, gradePreco);
            pedidoCache = chave;
        }
        return itensCache;
    }

    public List<PedidoItem> queryItens(Pedido pedido, FilterSet filters, boolean serialized, boolean gradePreco, boolean filtrarPedido) {
        FilterSet filterSet = filtrarPedido ? filtrosPedido(pedido, filters) : filters;
        return dao.listItens(filterSet, pedido.getNumeroCasasDecimaisPedido(), serialized, gradePreco);
    }

    public List<PedidoItem> getItensByFilter(Pedido pedido, FilterSet filters, boolean serialized) {
        return dao.listItens(filtrosPedido(pedido, filters), pedido.getNumeroCasasDecimaisPedido(), serialized, usaGradePrecos(pedido));
    }

    public int contarItensPedido(Pedido pedido, FilterSet filters) {
        return dao.countItens(pedido, filtrosPedido(pedido, filters));
    }

    /**
     * Todos os itens do pedido, sem os filtros da tela.
     */
    public List<PedidoItem> buscarItensPedido(Pedido pedido, int numeroCasasDecimais, boolean compacto) {
        return dao.listItensSemFiltro(pedido, filtrosPedido(pedido, null), numeroCasasDecimais, compacto);
    }

    public List<PedidoItem> getItens(Pedido pedido, int numeroCasasDecimais, boolean compacto) {
        return buscarItensPedido(pedido, numeroCasasDecimais, compacto);
    }

    public List<PedidoItem> listItens(Pedido pedido, int numeroCasasDecimais) {
        return buscarItensPedido(pedido, numeroCasasDecimais, false);
    }

    public List<PedidoItem> getItensPedido(Pedido pedido) {
        return buscarItensPedido(pedido, pedido.getNumeroCasasDecimaisPedido(), false);
    }

    /**
     * Itens que atendem aos filtros informados (o chamador inclui os filtros do pedido).
     */
    public List<PedidoItem> carregarItensSelecionados(FilterSet filters, String origem) {
        return dao.listItens(filters, 0, false, false);
    }

    public PedidoItem findPedidoItem(Pedido pedido, Integer codprod, String codEmbalagem, Integer sequencia) {
        return dao.loadPedidoItem(pedido.getPedidoID(), codprod, codEmbalagem, sequencia);
    }

    public PedidoItem getPedidoItem(Pedido pedido, Integer codprod, String codEmbalagem, Integer sequencia) {
        return findPedidoItem(pedido, codprod, codEmbalagem, sequencia);
    }

    public List<OrderAuthorizationDescItem> findAuthorizationDescItems(boolean isTemp, String pedidoId) {
        return dao.listAuthorizationDescItems(isTemp, pedidoId);
    }

    /**
     * Há sugestões de itens (pedido sugerido) ainda não inseridas.
     */
    public boolean hasPendingItems() {
        return dao.countSugestoes() > 0;
    }

    public List<PedidoSugestao> listarSugestoes() {
        return dao.listSugestoes();
    }

    public void saveItemData(Pedido pedido, PedidoItem item) {
        dao.salvarItem(pedido, item);
        resetCache();
    }

    public void removerItem(Pedido pedido, PedidoItem item) {
        dao.deleteItem(pedido, item);
        resetCache();
    }

    @Override
    public void dispose() {
        if (dao != null) {
            dao.dispose();
            dao = null;
        }
    }
}
