package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoItemDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.DadosImportacaoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoArquivoFilter;
import br.com.fentanix.ionvendas.entity.filter.HistpedItemFilter;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;

import app.query.FilterItem;
import app.query.FilterSet;

import java.util.Iterator;
import java.util.HashMap;
import br.com.fentanix.ionvendas.entity.Politica;
import br.com.fentanix.ionvendas.entity.PoliticaDescontoFaixaValor;
import br.com.fentanix.ionvendas.entity.PedidoGestaoInvestimentos;
import br.com.fentanix.ionvendas.entity.PedidoItemSugestao;
import br.com.fentanix.ionvendas.entity.RestricaoVenda;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationDescItemRespostaModel;
import br.com.fentanix.ionvendas.entity.PedidoItemApresentacao;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import java.util.Collections;
import java.util.Locale;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.entity.ComissaoProgressiva;
import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.entity.EstoqueUltEnt;
import br.com.fentanix.ionvendas.entity.PedidoItemImpostos;
import br.com.fentanix.ionvendas.entity.PoliticaPrecoFixo;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.util.PedidoPricing;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;

import static br.com.fentanix.ionvendas.util.ObjectFallbacks.defaultIfNull;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils.OrigemPreco;
import br.com.fentanix.libraries.ionutilities.Holder;
import java.util.Date;
import java.math.BigDecimal;

import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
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

    /**
     * Todos os itens do pedido na ordem pedida: 0 sequência, 1 código, 2 descrição.
     */
    public List<PedidoItem> listarItensPedidoOrdenado(Pedido pedido, int orderBy) {
        FilterSet filters = new FilterSet();
        filters.addFilter(PedidoItemFilter.ORDER_BY(orderBy));
        return dao.listItensSemFiltro(pedido, filtrosPedido(pedido, filters), pedido.getNumeroCasasDecimaisPedido(), false);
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

    /**
     * Tira o item do pedido: os chamadores (excluirItem e a troca de tabela de venda do gerente de itens) passam o
     * item que sai.
     */
    public void saveItemData(Pedido pedido, PedidoItem item) {
        removerItem(pedido, item);
    }

    public void removerItem(Pedido pedido, PedidoItem item) {
        dao.deleteItem(pedido, item);
        resetCache();
    }

    /**
     * Grava de novo o pedido de autorização de desconto do item (com a sessão atual).
     */
    public void enviarAutorizacaoDesc(boolean isTemp, String pedidoId, OrderAuthorizationDescItem item) {
        dao.updateAuthorizationDescItem(isTemp, pedidoId, item);
    }

    /**
     * Itens de um pedido gravado, para consulta.
     */
    public List<PedidoItem> getItensByPedidoId(String pedidoId, boolean serialized) {
        FilterSet filters = new FilterSet();
        filters.addFilter(PedidoFilter.PEDIDO_ID(pedidoId));
        return dao.listItensConsulta(filters, serialized);
    }

    /**
     * Itens do pedido do histórico pelo número do pedido no ERP.
     */
    public List<PedidoItem> findItemsByPedidoNumber(long numeroERP) {
        FilterSet filters = new FilterSet();
        filters.addFilter(HistpedItemFilter.NUMPEDIDO(numeroERP));
        return dao.listHistoricoRelatorio(filters);
    }

    public List<PedidoItem> findItemsByPedido(Pedido pedido) throws IonException {
        return dao.listItensRelatorio(pedido);
    }

    /**
     * Completa os itens do arquivo importado (descrição, produto e embalagem) com os produtos da
     * filial do pedido.
     */
    public void loadProdutoArquivo(Pedido pedido) {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(ProdutoArquivoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filterSet.addFilter(ProdutoArquivoFilter.CODPRODUTOS(pedido.getDadosImportacao().getListItens()));
        filterSet.addFilter(ProdutoArquivoFilter.CODEMBALAGENS(pedido.getDadosImportacao().getListItens()));
        dao.listProdutosArquivo(pedido, filterSet);
    }

    /**
     * Exclui do pedido os itens inseridos pela última importação.
     */
    public void removeItensImportados(Pedido pedido) {
        for (DadosImportacaoItem importado : pedido.getDadosImportacao().getListItensInseridos()) {
            PedidoItem item = new PedidoItem();
            item.setProduto(new Produto());
            item.getProduto().setCodprod(importado.getCodprod());
            item.setEmbalagem(new ProdutoEmbalagem());
            item.getEmbalagem().setCodembalagem(importado.getCodembalagem());
            item.setSequencia(importado.getSequencial());
            dao.deleteItem(pedido, item);
        }
        pedido.getDadosImportacao().getListItensInseridos().clear();
        resetCache();
    }

    /**
     * Itens do pedido do histórico pelo número do pedido (NUMPED).
     */
    public List<PedidoItem> getItensByNumPedido(long numPedido) {
        FilterSet filters = new FilterSet();
        filters.addFilter(HistpedItemFilter.NUMPEDIDO(numPedido));
        return dao.listHistoricoItens(filters);
    }

    /**
     * Itens do pedido que atendem aos filtros; com filtrarPedido "Y" os filtros do pedido são
     * acrescentados aos informados.
     */
    public List<PedidoItem> loadPedidoItems(FilterSet filters, Pedido pedido, boolean serialized, boolean gradePreco, String filtrarPedido, String origem) {
        return queryItens(pedido, filters, serialized, gradePreco, "Y".equals(filtrarPedido));
    }

    /**
     * Sequência e embalagem de um item já inserido no pedido para o mesmo produto, embalagem
     * (quando informada), campanha e promoção; null quando não há.
     */
    public Pair<Integer, String> pesquisarItensPedido(Pedido pedido, Integer codProduto, String codEmbalagem, Integer codCampanha, Integer codPromo) {
        for (PedidoItem item : buscarItensPedido(pedido, pedido.getNumeroCasasDecimaisPedido(), true)) {
            if (item.getProduto() == null || codProduto == null || item.getProduto().getCodprod() != codProduto.intValue())
                continue;
            if (codEmbalagem != null && (item.getEmbalagem() == null || !codEmbalagem.equals(item.getEmbalagem().getCodembalagem())))
                continue;
            Integer campanhaItem = item.getCampanhaDesconto() != null ? Integer.valueOf(item.getCampanhaDesconto().getCodcampanha()) : null;
            Integer promoItem = item.getPromocao() != null ? Integer.valueOf(item.getPromocao().getCodpromo()) : null;
            if (ObjectsCompat.equals(campanhaItem, codCampanha) && ObjectsCompat.equals(promoItem, codPromo))
                return new Pair<>(item.getSequencia(), item.getEmbalagem() != null ? item.getEmbalagem().getCodembalagem() : codEmbalagem);
        }
        return null;
    }

    /**
     * Sequência e código do produto do item do pedido com a sequência (e embalagem, quando
     * informada) dada; null quando não há.
     */
    public Pair<Integer, Integer> findItemIds(Pedido pedido, Integer sequencia, String codEmbalagem) {
        for (PedidoItem item : buscarItensPedido(pedido, pedido.getNumeroCasasDecimaisPedido(), true)) {
            if (sequencia == null || item.getSequencia() != sequencia.intValue())
                continue;
            if (codEmbalagem != null && item.getEmbalagem() != null && !codEmbalagem.equals(item.getEmbalagem().getCodembalagem()))
                continue;
            return new Pair<>(item.getSequencia(), item.getProduto().getCodprod());
        }
        return null;
    }

    /**
     * Grava o item como novo item do pedido.
     */
    public void insertPedidoItem(Pedido pedido, PedidoItem item) {
        item.setInseridoPedido(true);
        persistPedidoItem(pedido, item);
    }

    /**
     * Grava as alterações do item no pedido, com o pedido de autorização de desconto dele atualizado.
     */
    public void persistPedidoItem(Pedido pedido, PedidoItem item) {
        atualizarRequisicaoAutorizacao(pedido, item);
        dao.salvarItem(pedido, item);
        resetCache();
    }

    public void setNumPedCliente(PedidoItem item, String numPedCliente) {
        item.setNumPedCliente(numPedCliente);
    }

    public void updateDataEntrega(Pedido pedido, PedidoItem item, Date dataEntrega) {
        item.setDataEntrega(dataEntrega);
    }

    public void definirTipoEntrega(Pedido pedido, PedidoItem item, TipoEntrega tipoEntrega) {
        item.setTipoEntrega(tipoEntrega);
    }

    public void setAutorizacaoDesc(Pedido pedido, PedidoItem item, boolean autorizacaoDesc) {
        item.setAutorizacaoDesc(autorizacaoDesc);
    }

    public void setDebitarCCSupervisor(Pedido pedido, PedidoItem item, boolean debitar) {
        item.setDebitarCCSupervisorProduto(debitar);
    }

    /**
     * Um valor nulo conta como não bonificado.
     */
    public void setBonificado(Pedido pedido, PedidoItem item, Boolean bonificado) {
        item.setBonificado(Boolean.TRUE.equals(bonificado));
    }

    public void applyDynamicOffer(Pedido pedido, PedidoItem item, boolean ofertaDinamica) {
        item.setOfertaDinamica(ofertaDinamica);
    }

    /**
     * Tipo de substituição tributária do item, pela tributação dele e do pedido.
     */
    public void definirTipoST(Pedido pedido, PedidoItem item) {
        item.setTipoST(TributacaoCalculator.definirTipoSt(pedido, item));
    }

    /**
     * Motivo de troca escolhido pelo usuário na resposta do alerta 10025, quando houver.
     */
    public void updateMotivoTroca(Pedido pedido, PedidoItem item, AlertsHandler alerts) {
        Message alerta = alerts.getAlert(10025);
        if (alerta == null || alerta.getResponse() == null || !alerta.getResponse().getExtras().has("MOTIVO_SELECIONADO"))
            return;
        Object motivo = alerta.getResponse().getExtras().get("MOTIVO_SELECIONADO");
        item.setMotivoTroca(motivo == null ? null : motivo.toString());
    }

    /**
     * Quantidade vendável mais próxima da informada: respeita o múltiplo do item e, quando o
     * produto ou o pedido não aceitam fração, arredonda para cima em embalagens inteiras.
     */
    public double calculateQuantidadeVenda(Pedido pedido, PedidoItem item, double quantidade, boolean arredondar) {
        double resultado = quantidade;
        boolean aceitaFracao = pedido.isAceitaVendaFracao()
                && PedidoItem.AceitaVendaFracao.SIM.equals(item.getProdutoVendeFracao());
        if (arredondar && !aceitaFracao) {
            resultado = Math.ceil(resultado);
        }
        Double multiplo = item.getMultiplo();
        if (multiplo != null && multiplo > 0) {
            resultado = Math.ceil(resultado / multiplo) * multiplo;
        }
        return resultado;
    }

    /**
     * Confere se o preço corresponde ao preço de tabela com o desconto (fração), arredondados nas
     * casas decimais e no modo de arredondamento (constante de BigDecimal) informados.
     */
    public boolean validarPreco(double precoTabela, double preco, double percentualDesconto, int casasDecimais, Integer modoArredondamento) {
        int modo = modoArredondamento != null ? modoArredondamento : BigDecimal.ROUND_HALF_UP;
        BigDecimal esperado = new BigDecimal(Double.toString(precoTabela * (1 - percentualDesconto))).setScale(casasDecimais, modo);
        BigDecimal informado = new BigDecimal(Double.toString(preco)).setScale(casasDecimais, modo);
        return esperado.compareTo(informado) == 0;
    }

    /**
     * Soma o frete do item aos preços de venda e de tabela.
     */
    public void somarFrete(Pedido pedido, PedidoItem item) {
        double frete = item.getFrete().getValorFrete();
        item.setPrecoVenda(item.getPrecoVenda() + frete);
        item.setPrecoTabela(item.getPrecoTabela() + frete);
    }

    /**
     * Retira o frete do item dos preços de venda e de tabela (inverso de somarFrete).
     */
    public void subtractFreteFromPrecos(Pedido pedido, PedidoItem item) {
        double frete = item.getFrete().getValorFrete();
        item.setPrecoVenda(item.getPrecoVenda() - frete);
        item.setPrecoTabela(item.getPrecoTabela() - frete);
    }

    /**
     * Retira dos preços de venda, tabela e base de conta corrente os impostos por fora (ST, IPI e
     * FECP) calculados para cada um.
     */
    public void removeTaxesFromPrices(Pedido pedido, PedidoItem item) {
        PedidoItemImpostos impostos = item.getImpostos();
        item.setPrecoVenda(item.getPrecoVenda() - defaultIfNull(impostos.getValorST_PrecoVenda(), 0.0D) - defaultIfNull(impostos.getValorIPI_PrecoVenda(), 0.0D) - defaultIfNull(impostos.getValorFECP_PrecoVenda(), 0.0D));
        item.setPrecoTabela(item.getPrecoTabela() - defaultIfNull(impostos.getValorST_PrecoTabela(), 0.0D) - defaultIfNull(impostos.getValorIPI_PrecoTabela(), 0.0D) - defaultIfNull(impostos.getValorFECP_PrecoTabela(), 0.0D));
        item.setPrecoBaseContaCorrente(item.getPrecoBaseContaCorrente() - defaultIfNull(impostos.getValorST_PrecoBaseCC(), 0.0D) - defaultIfNull(impostos.getValorIPI_PrecoBaseCC(), 0.0D) - defaultIfNull(impostos.getValorFECP_PrecoBaseCC(), 0.0D));
    }

    /**
     * Devolve aos preços de venda, tabela e base de conta corrente os impostos por fora (ST, IPI e
     * FECP) calculados para cada um (inverso de removeTaxesFromPrices).
     */
    public void applyTaxesToPrices(Pedido pedido, PedidoItem item) {
        PedidoItemImpostos impostos = item.getImpostos();
        item.setPrecoVenda(item.getPrecoVenda() + defaultIfNull(impostos.getValorST_PrecoVenda(), 0.0D) + defaultIfNull(impostos.getValorIPI_PrecoVenda(), 0.0D) + defaultIfNull(impostos.getValorFECP_PrecoVenda(), 0.0D));
        item.setPrecoTabela(item.getPrecoTabela() + defaultIfNull(impostos.getValorST_PrecoTabela(), 0.0D) + defaultIfNull(impostos.getValorIPI_PrecoTabela(), 0.0D) + defaultIfNull(impostos.getValorFECP_PrecoTabela(), 0.0D));
        item.setPrecoBaseContaCorrente(item.getPrecoBaseContaCorrente() + defaultIfNull(impostos.getValorST_PrecoBaseCC(), 0.0D) + defaultIfNull(impostos.getValorIPI_PrecoBaseCC(), 0.0D) + defaultIfNull(impostos.getValorFECP_PrecoBaseCC(), 0.0D));
    }

    /**
     * Custos do item tirados do estoque escolhido para ele.
     */
    public void applyCustosEstoque(Pedido pedido, PedidoItem item) {
        Estoque estoque = item.getEstoque();
        if (estoque == null)
            return;
        item.getCusto().setCustoReal(estoque.getCustoreal());
        item.getCusto().setCustoFinanceiro(estoque.getCustofin());
        item.getCusto().setCustoContabil(estoque.getCustocont());
        item.getCusto().setCustoReposicao(estoque.getCustorep());
        item.setCustoReal(estoque.getCustoreal());
        item.setCustoFinanceiro(estoque.getCustofin());
        item.setCustoFinSemST(estoque.getCustofinSemST());
    }

    /**
     * Estoque disponível do item, na unidade da embalagem escolhida.
     */
    public void updateAvailableStock(Pedido pedido, PedidoItem item) {
        item.setEstoquesDisponivel(item.getEstoque() == null ? 0.0D
                : item.getEstoque().getEstoqueCalculado(pedido, false) / item.getFatorEmbalagem());
    }

    /**
     * Escolhe, entre os estoques disponíveis do item (e os da última entrada), o da filial de
     * retirada informada ou, sem ela, o da filial do pedido.
     */
    public void attachEstoque(Pedido pedido, PedidoItem item, String codFilialRetira) {
        String codFilial = codFilialRetira != null ? codFilialRetira : pedido.getFilial().getCodFilial();
        for (EstoqueUltEnt ultEnt : item.getEstoquesUltEntDispovenis()) {
            if (codFilial.equals(ultEnt.getCodfilial())) {
                item.setEstoqueUltEnt(ultEnt);
                break;
            }
        }
        if (item.getEstoquesDisponiveis() == null)
            return;
        for (Estoque estoque : item.getEstoquesDisponiveis()) {
            if (codFilial.equals(estoque.getCodfilial())) {
                item.setEstoque(estoque);
                return;
            }
        }
    }

    /**
     * Escolhe a embalagem informada (ou, sem ela, a atual ou a primeira disponível); retorna true
     * quando a embalagem do item mudou.
     */
    public boolean selectEmbalagem(Pedido pedido, PedidoItem item, String codEmbalagem) {
        String atual = item.getEmbalagem() != null ? item.getEmbalagem().getCodembalagem() : null;
        String procurada = codEmbalagem != null ? codEmbalagem : atual;
        ProdutoEmbalagem escolhida = null;
        if (item.getEmbalagensDisponiveis() != null) {
            for (ProdutoEmbalagem embalagem : item.getEmbalagensDisponiveis()) {
                if (escolhida == null || (procurada != null && procurada.equals(embalagem.getCodembalagem())))
                    escolhida = embalagem;
                if (procurada != null && procurada.equals(embalagem.getCodembalagem()))
                    break;
            }
        }
        if (escolhida == null)
            return false;
        item.setEmbalagem(escolhida);
        if (escolhida.getFator() != null)
            item.setFatorEmbalagem(escolhida.getFator());
        boolean alterada = atual != null && !atual.equals(escolhida.getCodembalagem());
        item.setEmbalagemAlterada(alterada);
        return alterada;
    }

    /**
     * Política de preço fixo do item: a da embalagem do item, quando houver uma por embalagem,
     * senão a geral; retorna true quando o item tem preço fixo.
     */
    public boolean applyPrecoFixo(Pedido pedido, PedidoItem item) {
        PoliticaPrecoFixo escolhida = null;
        item.setPossuiPoliticaPrecoFixoPorEmbalagem(false);
        if (item.getPoliticasPrecoFixoDisponiveis() != null) {
            String codEmbalagem = item.getEmbalagem() != null ? item.getEmbalagem().getCodembalagem() : null;
            for (PoliticaPrecoFixo politica : item.getPoliticasPrecoFixoDisponiveis()) {
                if (politica.getCodEmbalagem() == null) {
                    if (escolhida == null)
                        escolhida = politica;
                } else if (politica.getCodEmbalagem().equals(codEmbalagem)) {
                    escolhida = politica;
                    item.setPossuiPoliticaPrecoFixoPorEmbalagem(true);
                    break;
                }
            }
        }
        item.setPoliticaPrecoFixo(escolhida);
        item.setPossuiPoliticaPrecoFixo(escolhida != null);
        item.setValorPrecoFixo(escolhida != null ? Double.valueOf(escolhida.getPrecoFixo()) : null);
        return escolhida != null;
    }

    /**
     * Com preço fixo, o preço de venda passa a ser o da política; retorna true quando o preço mudou.
     */
    public boolean aplicarPrecoFixo(Pedido pedido, PedidoItem item) {
        if (item.getValorPrecoFixo() == null || item.getPrecoVenda() == item.getValorPrecoFixo().doubleValue())
            return false;
        item.setPrecoVenda(item.getValorPrecoFixo());
        return true;
    }

    /**
     * Comissão do item: a inicial ou, quando o desconto informado cai na faixa de uma comissão
     * progressiva aplicável, a dessa faixa.
     */
    public void calcularComissao(Pedido pedido, PedidoItem item) {
        double desconto = item.getPercentualDescontoInformado();
        item.setComissao(item.getComissaoInicial());
        item.setNumComissaoAplicada(null);
        for (ComissaoProgressiva comissao : PedidoPricing.getComissoesAplicaveis(item)) {
            if (desconto >= comissao.getPercini() && desconto <= comissao.getPercfim()) {
                item.setComissao(comissao.getPerccom());
                item.setNumComissaoAplicada(comissao.getNumcomissao());
            }
        }
    }

    /**
     * Impostos versão 2: ICMS e preços base (CBS/IBS) de cada origem de preço.
     */
    public void recalcPricesVersion2(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        PrecificacaoImpostos.calcularPrecosIcms(pedido, item);
        PrecificacaoImpostos.calcularPrecosBase(pedido, item);
    }

    /**
     * Preços sem impostos (CBS/IBS) de cada origem de preço.
     */
    public void recalcPricesExcludingTaxes(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        TributacaoCalculator.calcularPrecosSemImpostos(pedido, item);
    }

    /**
     * Substituição tributária de venda, conta corrente e tabela: o motor reverte os preços do item
     * e guarda os preços sem impostos de cada origem.
     */
    public void recalculatePrices(Pedido pedido, PedidoItem item) throws IonException {
        PrecificacaoImpostos.recalcularPrecos(pedido, item, item.getPrecoVenda(),
                item.getPrecoTabela(), item.getPrecoBaseContaCorrente(), true);
    }

    /**
     * Substituição tributária do preço de tabela.
     */
    public void calculateSTTabela(Pedido pedido, PedidoItem item, TaskManager.Task task) throws IonException {
        PrecificacaoImpostos.calcularSubstituicaoTributaria(pedido, item, OrigemPreco.TABELA,
                item.getPrecoTabela(), true, true);
    }

    /**
     * Zera a substituição tributária das três origens de preço.
     */
    public void clearImpostosSubstituicao(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        for (OrigemPreco origem : new OrigemPreco[] { OrigemPreco.VENDA, OrigemPreco.TABELA, OrigemPreco.CONTA_CORRENTE }) {
            TributacaoCalculator.zerarSt(item, origem, new Holder<Double>(0.0D), new Holder<Double>(0.0D));
        }
    }

    /**
     * Limite de desconto flex do item: o máximo da política comercial de desconto (sem ela, o
     * desconto máximo da tabela de preço do item) mais o da política de incentivo.
     */
    public void updateFlexMaxDesconto(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        double base = item.getPoliticaComercialDesconto() != null || item.getTabPreco() == null
                ? percentualMaximo(item.getPoliticaComercialDesconto()) : Math.abs(item.getTabPreco().getPercDescMax());
        double maximo = base + percentualMaximo(item.getPoliticaIncentivo());
        item.setPercentualFlexMaxDesconto(maximo);
        item.getApresentacao().setPercentualFlexMaxDesconto(maximo);
    }

    /**
     * Limite de acréscimo flex do item: o máximo da política comercial de acréscimo.
     */
    public void updateFlexMaxAcrescimo(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        double maximo = percentualMaximo(item.getPoliticaComercialAcrescimo());
        item.setPercentualFlexMaxAcrescimo(maximo);
        item.getApresentacao().setPercentualFlexMaxAcrescimo(maximo);
    }

    private static double percentualMaximo(PoliticaComercial politica) {
        if (politica == null)
            return 0.0D;
        if (politica.getPercDescMax() != null)
            return Math.abs(politica.getPercDescMax());
        return politica.getPercDesc() != null ? Math.abs(politica.getPercDesc()) : 0.0D;
    }

    /**
     * O desconto por faixa de valor se aplica ao item na avaliação das faixas, quando ele tem
     * políticas de faixa de valor.
     */
    public boolean isDescontoFaixaValorApplicable(Pedido pedido, PedidoItem item, Boolean avaliacaoFaixaValor) {
        return item != null && Boolean.TRUE.equals(avaliacaoFaixaValor) && item.isPossuiPoliticasFaixaValor();
    }

    /**
     * O item pertence à campanha do item de campanha da tarefa (extra ITEMCAMPANHA).
     */
    public boolean isMesmaCampanha(PedidoItem item, TaskManager.Task task) {
        ItemCampanha itemCampanha = task.getExtra("ITEMCAMPANHA");
        return item != null && itemCampanha != null && item.getCampanhaDesconto() != null
                && item.getCampanhaDesconto().getCodcampanha() == itemCampanha.getCodcampanha();
    }

    /**
     * Filial de retirada do item entre as filiais de retirada do pedido; retorna true quando ela
     * mudou. Sem filial informada, o item sem filial fica com a do pedido (a de retirada ou, sem ela,
     * a filial do pedido, como PedidoPricing.getFilialCodigo a lê).
     */
    public boolean resolveFilialRetira(Pedido pedido, PedidoItem item, String codFilialRetira) {
        if (codFilialRetira == null && item.getFilialRetira() == null)
            item.setFilialRetira(pedido.getFilialRetira() != null ? pedido.getFilialRetira() : pedido.getFilial());
        String atual = item.getFilialRetira() != null ? item.getFilialRetira().getCodFilial() : null;
        if (codFilialRetira == null || codFilialRetira.equals(atual))
            return false;
        try (FilialRetiraService service = new FilialRetiraService()) {
            for (Filial filial : service.listFiliaisPorPedido(pedido)) {
                if (codFilialRetira.equals(filial.getCodFilial())) {
                    item.setFilialRetira(filial);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Políticas prioritárias primeiro; entre iguais, pelo código.
     */
    public void sortPoliticasDisponiveis(Pedido pedido, PedidoItem item) {
        if (item.getPoliticasDisponiveis() == null)
            return;
        Collections.sort(item.getPoliticasDisponiveis(), (a, b) -> {
            if (a.isPrioritaria() != b.isPrioritaria())
                return a.isPrioritaria() ? -1 : 1;
            return Integer.compare(a.getCodigo(), b.getCodigo());
        });
    }

    /**
     * O preço do item precisa ser recalculado quando o preço base ainda não foi calculado ou a
     * embalagem mudou.
     */
    public boolean verificarRecalculo(Pedido pedido, PedidoItem item, TaskManager.Task task, AlertsHandler alerts) {
        return !item.isPrecoBaseCalculado() || item.isEmbalagemAlterada();
    }

    /**
     * Saldo de conta corrente que o item já inserido no pedido movimenta (zero para item novo).
     */
    public void atualizarSaldoCCItemInserido(PedidoItem item, int taskFlag) {
        item.getApresentacao().setSaldoCCItemInserido(item.isInseridoPedido() ? item.getValorContaCorrente() : 0.0D);
    }

    /**
     * Tipo de troca respondido no alerta 10004 (primeiro botão: entrega).
     */
    public void defineTipoTroca(Pedido pedido, PedidoItem item, AlertsHandler alerts) {
        Message alerta = alerts.getAlert(10004);
        if (alerta == null || alerta.getResponse() == null || !alerta.getResponse().getExtras().has("TIPOTROCA"))
            return;
        boolean entrega = Boolean.TRUE.equals(alerta.getResponse().getExtras().get("TIPOTROCA"));
        item.setTipoTroca(entrega ? PedidoItem.TipoTroca.ENTREGA : PedidoItem.TipoTroca.RETIRADA);
    }

    /**
     * Múltiplo do item (o do produto); quantidade e preço iniciais do item novo: o múltiplo (ou 1) e o preço de tabela.
     */
    public void initQuantidadeEPreco(Pedido pedido, PedidoItem item, AlertsHandler alerts) {
        item.setMultiplo(item.getProduto().getMultiplo());
        if (item.getQuantidade() == 0.0D) {
            Double multiplo = item.getMultiplo();
            item.setQuantidade(multiplo != null && multiplo > 0 ? multiplo : 1.0D);
            // A quantidade inicial vale como informada até o usuário digitar outra: a tela não reaplica uma quantidade igual à do item.
            item.setQuantidadeInformada(item.getQuantidade());
        }
        if (item.getPrecoVenda() == 0.0D) {
            item.setPrecoVenda(item.getPrecoTabela());
        }
    }

    /**
     * Aplica a quantidade informada (quando houver), ajustada ao que pode ser vendido.
     */
    public void adjustQuantity(int taskFlag, Pedido pedido, PedidoItem item, Double quantidadeInformada, AlertsHandler alerts) {
        if (quantidadeInformada == null)
            return;
        item.setQuantidadeAnterior(item.getQuantidade());
        item.setQuantidadeInformada(quantidadeInformada);
        item.setQuantidade(calculateQuantidadeVenda(pedido, item, quantidadeInformada, true));
    }

    /**
     * Preço de atacado: vale quando a embalagem permite venda no atacado e a quantidade atinge o
     * mínimo de atacado. O preço de tabela do item (e o sem impostos) é o da coluna NUMPR do plano
     * na tabela de preços do item, de atacado ou de varejo. Retorna true quando a escolha mudou.
     */
    public boolean applyWholesalePrice(Pedido pedido, PedidoItem item, Double quantidade, int taskFlag) {
        ProdutoEmbalagem embalagem = item.getEmbalagem();
        double qt = quantidade != null ? quantidade : item.getQuantidade();
        boolean atacado = embalagem != null && Boolean.TRUE.equals(embalagem.getPermitevendaatacado())
                && embalagem.getQtMinimaAtacado() != null && qt >= embalagem.getQtMinimaAtacado();
        boolean alterado = atacado != item.isUtilizaPrecoAtacado();
        item.setUtilizaPrecoAtacado(atacado);
        int numpr = PaymentPlanHelper.getItemPlan(pedido, item).getNumpr();
        item.setPrecoTabela(atacado ? item.getTabPreco().getPrecoVendaAtacadoIndice(item, numpr) : item.getTabPreco().getPrecoVendaIndice(item, numpr));
        // Sem a coluna sem impostos (PVENDASEMIMPOSTOS<n> nula) o preço de tabela sem impostos é o próprio preço de tabela.
        item.setPrecotabelaSemImpostos(defaultIfNull(item.getTabPreco().getPrecoVendaSemImpostosIndice(numpr), item.getPrecoTabela()));
        if (embalagem != null && embalagem.getFatorPreco() != null)
            item.setFatorEmbalagemPreco(embalagem.getFatorPreco());
        return alterado;
    }

    /**
     * Desconto informado sobre o preço de tabela; com updatePreco o preço de venda passa a ser o
     * de tabela com esse desconto. Retorna true quando o preço mudou.
     */
    public boolean applyInformedDiscount(Pedido pedido, PedidoItem item, TaskManager.Task task, boolean updatePreco,
                                         boolean descontoEscalonado, boolean faixaValor) {
        if (!updatePreco)
            return false;
        double preco = item.getPrecoTabela() * (1 - item.getPercentualDescontoInformado());
        // Sem preço digitado, o preço assim obtido vale como informado (a grade o compara ao de tabela).
        if (item.getPrecoVendaInformado() == null)
            item.setPrecoVendaInformado(preco);
        if (preco == item.getPrecoVenda())
            return false;
        item.setPrecoVenda(preco);
        return true;
    }

    /**
     * Aplica o preço ou o desconto informados na tarefa; com IONV_PED_APLICA_DESC_MIN_MAX_AUTO
     * mantém o desconto dentro dos limites flex do item (acréscimo como desconto negativo); o item
     * que pede autorização de desconto pode passar do máximo.
     */
    public void applyAutoMinMaxDiscount(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        applyChangedPriceOrDiscount(pedido, item, task);
        if (!pedido.getConfiguracoes().IONV_PED_APLICA_DESC_MIN_MAX_AUTO.getValue())
            return;
        double desconto = item.getPercentualDescontoInformado();
        double maximo = item.getPercentualFlexMaxDesconto();
        double minimo = -item.getPercentualFlexMaxAcrescimo();
        if (maximo > 0 && desconto > maximo && !item.isAutorizacaoDesc())
            item.setPercentualDescontoInformado(maximo);
        else if (desconto < minimo)
            item.setPercentualDescontoInformado(minimo);
    }

    /**
     * Aplica o preço (PRECOINF, unitário com ISPRECOUNITARIO) ou o desconto (PERCDESCINF)
     * informados na tarefa; o outro valor é derivado do preço de tabela.
     */
    public void applyChangedPriceOrDiscount(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        Double preco = task.getExtra("PRECOINF");
        Double desconto = task.getExtra("PERCDESCINF");
        if (preco != null) {
            double precoEmbalagem = task.getExtraOrDefault("ISPRECOUNITARIO", Boolean.FALSE)
                    ? preco * item.getFatorEmbalagem() : preco;
            item.setPrecoVendaInformado(precoEmbalagem);
            item.setPrecoVenda(precoEmbalagem);
            if (item.getPrecoTabela() != 0.0D)
                item.setPercentualDescontoInformado(1 - precoEmbalagem / item.getPrecoTabela());
        } else if (desconto != null) {
            item.setPercentualDescontoInformado(desconto);
            item.setPrecoVenda(item.getPrecoTabela() * (1 - desconto));
        }
    }

    /**
     * Estoque promocional: avisa quando a quantidade passa do restante da política com estoque
     * promocional.
     */
    public void checkPromotionalStock(PedidoItem item, AlertsHandler alerts) {
        if (!item.isPossuiPoliticaEstoquePromocional() || item.getPoliticaComercial() == null
                || item.getPoliticaComercial().getEstoquePromocional() == null)
            return;
        double restante = item.getPoliticaComercial().getEstoquePromocional().getQtRestante();
        if (item.getQuantidade() > restante) {
            alerts.addWarning(10030, String.format(Locale.getDefault(),
                    "A quantidade informada (%.2f) passa do estoque promocional restante (%.2f).", item.getQuantidade(), restante));
        }
    }

    /**
     * Item de campanha só pode ser alterado pela campanha quando a validação é pedida.
     */
    public void checkCampaignEdit(Pedido pedido, PedidoItem item, boolean validarSeExisteCampanha, String tag) throws IonException {
        if (validarSeExisteCampanha && item.getCampanhaDesconto() != null) {
            throw new IonException(String.format("O produto %s pertence à campanha %s e deve ser alterado pela campanha.",
                    item.getProduto().getCodprod(), item.getCampanhaDesconto().getCodcampanha()));
        }
    }

    /**
     * Quantidade sugerida do item, vinda da sugestão de pedido do produto, quando houver.
     */
    public void definirQuantidadeSugerida(String codFilial, PedidoItem item) {
        if (item.getPedidoItemSugestao() != null)
            item.setQuantidadeSugerida(item.getPedidoItemSugestao().getQuantidadeSugerida());
    }

    /**
     * Com IGNORAR, o desconto das ofertas aplicado automaticamente deixa de valer para o item.
     */
    public void aplicarModoOferta(Pedido pedido, PedidoItem item, Boolean ignorar, TaskManager.Task task) {
        item.setIgnorarDescontoPoliticaOfertaAplicadaAutomaticamente(Boolean.TRUE.equals(ignorar));
    }

    /**
     * O saldo das ofertas é usado quando há quantidade informada e o item tem oferta com saldo.
     */
    public void applyOfertasSaldo(PedidoItem item, Double quantidade) {
        boolean usaSaldo = false;
        if (quantidade != null && quantidade > 0 && item.getPoliticasOfertasDisponiveis() != null) {
            for (PoliticaOferta oferta : item.getPoliticasOfertasDisponiveis()) {
                if (oferta.getSaldoOferta() != null && oferta.getSaldoOferta() > 0) {
                    usaSaldo = true;
                    break;
                }
            }
        }
        item.setUtilizaSaldoOferta(usaSaldo);
    }

    /**
     * Tira do item o desconto das ofertas.
     */
    public void clearOfferDiscount(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        if (item.getPoliticasOfertas() != null) {
            for (PoliticaOferta oferta : item.getPoliticasOfertas()) {
                oferta.setValorAplicado(0.0D);
            }
        }
        item.setDescontoAplicadoOferta(false);
    }

    /**
     * Guarda a quantidade e o preço atuais do item antes de uma alteração.
     */
    public void prepararItemPedido(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        item.setQuantidadeAnterior(item.getQuantidade());
        item.setPrecoOriginal(item.getPrecoVenda());
    }

    /**
     * O preço de venda mudou em relação à cópia do item de antes da tarefa.
     */
    public boolean applyPriceChange(Pedido pedido, PedidoItem item, PedidoItem itemAnterior, TaskManager.Task task) {
        return itemAnterior != null && itemAnterior.getPrecoVenda() != item.getPrecoVenda();
    }

    /**
     * Valores mostrados na tela do item: quantidade, preços, desconto, estoque, conta corrente e comissão.
     */
    public void preencherApresentacao(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        PedidoItemApresentacao apresentacao = item.getApresentacao();
        apresentacao.setQuantidade(item.getQuantidade());
        apresentacao.setPrecoTabela(item.getPrecoTabela());
        apresentacao.setPrecoVenda(item.getPrecoVenda());
        apresentacao.setPrecoVendaTotal(item.getPrecoVenda() * item.getQuantidade());
        if (item.getFatorEmbalagem() != 0.0D) {
            apresentacao.setPrecoTabelaUnitario(item.getPrecoTabela() / item.getFatorEmbalagem());
            apresentacao.setPrecoVendaUnitario(item.getPrecoVenda() / item.getFatorEmbalagem());
        }
        apresentacao.setPercentualDesconto(item.getPercentualDescontoInformado());
        apresentacao.setEstoque(item.getEstoquesDisponivel());
        if (item.getEstoque() != null && item.getFatorEmbalagem() != 0.0D)
            apresentacao.setEstoqueSup(item.getEstoque().getEstoqueCalculadoSup(pedido, false) / item.getFatorEmbalagem());
        apresentacao.setPrecoBaseContaCorrente(item.getPrecoBaseContaCorrente());
        apresentacao.setValorContaCorrente(item.getValorContaCorrente());
        apresentacao.setPercContaCorrente(item.getPercContaCorrente());
        apresentacao.setValorSt(item.getImpostos().getValorST_PrecoVenda());
        apresentacao.setValorIpi(item.getImpostos().getValorIPI_PrecoVenda());
        apresentacao.setValorFecp(item.getImpostos().getValorFECP_PrecoVenda());
        // Comissão como o item a grava (VLCOMISSAO = comissão x preço de comissão)
        apresentacao.setPercComissao(item.getComissao());
        apresentacao.setValorComissao(item.getComissao() * item.getPrecoComissao(pedido, false, null));
    }

    /**
     * Promoção informada (CODPROMO) no modo de processamento: nos modos de remoção o item perde a
     * promoção; nos outros ela é escolhida entre as disponíveis. Retorna true quando a promoção
     * do item mudou.
     */
    public boolean applyPromocao(Pedido pedido, PedidoItem item, Integer codPromo, PedidoManagerBase.ModoAtualizacao modo,
                                 TaskManager.Task task) throws Exception {
        if (PedidoManagerBase.ModoAtualizacao.REMOVER.equals(modo) || PedidoManagerBase.ModoAtualizacao.REMOVER_AUTOMATICO.equals(modo)) {
            boolean remover = item.getPromocao() != null && (codPromo == null || item.getPromocao().getCodpromo() == codPromo.intValue());
            if (remover)
                item.setPromocao(null);
            return remover;
        }
        if (codPromo == null)
            return false;
        try (PromocaoBll promocaoBll = new PromocaoBll()) {
            item.setPromocoesDisponiveis(promocaoBll.loadPromocoesDisponiveis(pedido, item, item.getPromocao()));
            for (Promocao promocao : item.getPromocoesDisponiveis()) {
                if (promocao.getCodpromo() == codPromo.intValue())
                    return promocaoBll.escolherPromocao(pedido, item, promocao);
            }
        }
        return false;
    }

    /**
     * Preço base de conta corrente: o de tabela, com o desconto base do RCA da política
     * comercial quando houver.
     */
    public void calcularPrecoBaseContaCorrente(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        double precoBase = item.getPrecoTabela();
        PoliticaComercial politica = item.getPoliticaComercial();
        if (politica != null && politica.getPercDescBaseRCA() != null)
            precoBase = precoBase * (1 - politica.getPercDescBaseRCA());
        item.setPrecoBaseContaCorrente(precoBase);
    }

    /**
     * Conta corrente do item: diferença entre o preço de venda e o preço base de conta corrente,
     * pela quantidade (positivo credita, negativo debita).
     */
    public void calcularContaCorrente(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        double base = item.getPrecoBaseContaCorrente();
        double valor = (item.getPrecoVenda() - base) * item.getQuantidade();
        item.setValorContaCorrente(valor);
        item.setPercContaCorrente(base == 0.0D ? 0.0D : (item.getPrecoVenda() - base) / base);
    }

    /**
     * Preços base para as restrições de desconto e de acréscimo: o preço de tabela.
     */
    public void computePrecoBaseRestricoes(Pedido pedido, PedidoItem item) {
        item.setPrecoBaseRestricaoDescontoPrecos(item.getPrecoTabela());
        item.setPrecoBaseRestricaoAcrescimoPrecos(item.getPrecoTabela());
    }

    /**
     * Grava no pedido de autorização de desconto do item (produto e sequência da resposta) o
     * status e a contraproposta respondidos.
     */
    public void applyAuthorizationResponse(String pedidoId, OrderAuthorizationDescItemRespostaModel resposta) {
        for (OrderAuthorizationDescItem item : dao.listAuthorizationDescItems(false, pedidoId)) {
            if (item.getProduto() == null || item.getProduto().getCodprod() != resposta.getCodprod() || item.getSequencia() != resposta.getSeq())
                continue;
            item.setStatus(OrderAuthorizationDescItem.StatusAutorizationDesc.getStatusAutorizationDesc(resposta.getStatus()));
            item.setDescontoContraProposta(resposta.getDescContraProposta());
            item.setValorContraProposta(resposta.getVlrContraProposta());
            item.setMotivoContraProposta(resposta.getMotivoContraProposta());
            item.setDescontaCCRca(resposta.isDescontaCCRca());
            dao.updateAuthorizationDescItem(false, pedidoId, item);
        }
    }

    /**
     * Com autorização de desconto, o pedido de autorização do item passa a ter o desconto, os
     * preços e a quantidade atuais; sem ela, o item não tem pedido de autorização.
     */
    public void atualizarRequisicaoAutorizacao(Pedido pedido, PedidoItem item) {
        if (!item.isAutorizacaoDesc()) {
            item.setRequisicaoAutorizacaoDesc(null);
            return;
        }
        OrderAuthorizationDescItem requisicao = item.getRequisicaoAutorizacaoDesc() != null
                ? item.getRequisicaoAutorizacaoDesc() : new OrderAuthorizationDescItem();
        requisicao.setProduto(item.getProduto());
        requisicao.setSequencia(item.getSequencia());
        requisicao.setQtd(item.getQuantidade());
        requisicao.setDesconto(item.getPercentualDescontoInformado());
        requisicao.setPTabela(item.getPrecoTabela());
        requisicao.setPVenda(item.getPrecoVenda());
        requisicao.setCustoFin(item.getCustoFinanceiro());
        requisicao.setPercLucratividade(item.getPercLucratividade());
        requisicao.setPercLucratividadeTabela(item.getPercLucratividadeTabela());
        requisicao.setDataSolicitacao(new Date());
        requisicao.setStatus(OrderAuthorizationDescItem.StatusAutorizationDesc.PENDENTE);
        item.setRequisicaoAutorizacaoDesc(requisicao);
    }

    /**
     * O desconto do item passa do limite flex e ele ainda não pede autorização: retorna true
     * quando é preciso pedir autorização de desconto.
     */
    public boolean validateAuthorizations(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        return item.getPercentualFlexMaxDesconto() > 0
                && item.getPercentualDescontoInformado() > item.getPercentualFlexMaxDesconto()
                && !item.isAutorizacaoDesc();
    }

    /**
     * Restrições de venda do produto para o pedido: a primeira encontrada impede a venda, com o
     * motivo dela. No item novo a embalagem só é validada quando não há escolha de embalagem.
     */
    public void checkRestricoesVenda(Pedido pedido, PedidoItem item, boolean itemNovo) throws IonException {
        try (RestricaoVendaBll restricaoVendaBll = new RestricaoVendaBll()) {
            List<RestricaoVenda> restricoes = restricaoVendaBll.listRestricoes(pedido, item, false, itemNovo);
            item.setContemItemRestrito(!restricoes.isEmpty());
            if (!restricoes.isEmpty()) {
                String motivo = restricoes.get(0).getMotivo();
                throw new IonException(String.format("O produto %s possui restrição de venda para este pedido%s",
                        item.getProduto().getCodprod(), motivo != null ? ": " + motivo : "."));
            }
        }
    }

    /**
     * Item bonificado precisa ter preço de tabela para a bonificação ser valorada.
     */
    public void validarPrecoBonificado(Pedido pedido, PedidoItem item, AlertsHandler alerts) {
        if (item.isBonificado() && item.getPrecoTabela() <= 0.0D) {
            alerts.addError(10031, String.format("O produto %s não tem preço de tabela e não pode ser bonificado.",
                    item.getProduto().getCodprod()));
        }
    }

    /**
     * Valida quantidade, preço e desconto do item; os problemas entram como alertas. Retorna true
     * quando o item está válido.
     */
    public boolean validarItem(Pedido pedido, PedidoItem item, AlertsHandler alerts, boolean descontoEscalonado,
                               boolean ignorarAvisos, boolean politicaFlexivel, TaskManager.Task task) {
        boolean valido = true;
        if (item.getQuantidade() <= 0.0D) {
            alerts.addError(10032, String.format("Informe a quantidade do produto %s.", item.getProduto().getCodprod()));
            valido = false;
        }
        if (!item.isBonificado() && item.getPrecoVenda() <= 0.0D) {
            alerts.addError(10033, String.format("O preço de venda do produto %s deve ser maior que zero.", item.getProduto().getCodprod()));
            valido = false;
        }
        if (!ignorarAvisos && !politicaFlexivel && !descontoEscalonado && validateAuthorizations(pedido, item, task) && !alerts.containsAlert(10034)) {
            alerts.addWarning(10034, String.format(Locale.getDefault(),
                    "O desconto do produto %s passa do limite de %.2f%%.", item.getProduto().getCodprod(), item.getPercentualFlexMaxDesconto() * 100));
        }
        return valido;
    }

    /**
     * Acrescenta o item às políticas de desconto por faixa de valor do pedido (uma por política
     * de faixa de valor disponível para o item), somando o valor de tabela dele.
     */
    public void addItemToFaixaValorPolicies(Pedido pedido, PedidoItem item) {
        if (item.getPoliticasComunsDisponiveis() == null)
            return;
        if (pedido.getPoliticasFaixaValor() == null)
            pedido.setPoliticasFaixaValor(new HashMap<Integer, PoliticaDescontoFaixaValor>());
        for (PoliticaComercial politica : item.getPoliticasComunsDisponiveis()) {
            if (!politica.isFaixaDeValor())
                continue;
            PoliticaDescontoFaixaValor faixa = pedido.getPoliticasFaixaValor().get(politica.getCodigo());
            if (faixa == null) {
                faixa = new PoliticaDescontoFaixaValor();
                faixa.addPolitica(politica);
                pedido.getPoliticasFaixaValor().put(politica.getCodigo(), faixa);
            }
            faixa.addProduto(item, true);
        }
    }

    /**
     * Investimento do item na gestão de investimentos do pedido: o desconto dado sobre a tabela,
     * pela quantidade, por fornecedor.
     */
    public void updateInvestimentos(Pedido pedido, PedidoItem item) throws IonException {
        PedidoGestaoInvestimentos gestao = pedido.getGestaoInvestimentos();
        if (gestao == null || item.getProduto().getCodfornec() == null)
            return;
        double valor = (item.getPrecoTabela() - item.getPrecoVenda()) * item.getQuantidade();
        gestao.removeInvestimento(item.getProduto().getCodprod(), item.getSequencia());
        if (valor > 0)
            gestao.addInvestimento(item.getProduto().getCodprod(), item.getSequencia(), item.getProduto().getCodfornec(), valor);
        gestao.consolidaInvestimento();
    }

    /**
     * Tira o item da gestão de investimentos do pedido.
     */
    public void removeInvestmentItem(Pedido pedido, PedidoItem item) {
        PedidoGestaoInvestimentos gestao = pedido.getGestaoInvestimentos();
        if (gestao == null)
            return;
        gestao.removeInvestimento(item.getProduto().getCodprod(), item.getSequencia());
        gestao.consolidaInvestimento();
    }

    /**
     * Recontagem dos itens do pedido sem estoque (quantidade acima do estoque disponível) e do
     * valor deles.
     */
    public void updateItensSemEstoque(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        int quantidade = 0;
        double valor = 0.0D;
        for (PedidoItem itemPedido : buscarItensPedido(pedido, pedido.getNumeroCasasDecimaisPedido(), true)) {
            PedidoItem atual = item != null && item.isSameItem(itemPedido) ? item : itemPedido;
            if (atual.isSemEstoque()) {
                quantidade++;
                valor += atual.getPrecoVenda() * atual.getQuantidade();
            }
        }
        pedido.setNumItensSemEstoque(quantidade);
        pedido.setValorTotalItensSemEstoque(valor);
    }

    /**
     * Quantidade e preço do pedido sugerido (os ajustados, quando houver) no item novo.
     */
    public void aplicarPedidoSugerido(Pedido pedido, PedidoItem item) {
        PedidoItemSugestao sugestao = item.getPedidoItemSugestao();
        if (sugestao == null)
            return;
        Double quantidade = sugestao.getQuantidadeAjustada() != null ? sugestao.getQuantidadeAjustada() : sugestao.getQuantidadeSugerida();
        if (quantidade != null && quantidade > 0)
            item.setQuantidade(quantidade);
        Double preco = sugestao.getPrecoAjustado() != null ? sugestao.getPrecoAjustado() : sugestao.getPrecoSugerido();
        if (preco != null && preco > 0)
            item.setPrecoVenda(preco);
    }

    /**
     * Política comercial do item: entre as comuns disponíveis cuja faixa de quantidade atende o
     * item, a prioritária ou a de maior desconto. Retorna true quando a política mudou.
     */
    public boolean aplicarPoliticasComerciais(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        PoliticaComercial escolhida = null;
        if (item.getPoliticasComunsDisponiveis() != null) {
            for (PoliticaComercial politica : item.getPoliticasComunsDisponiveis()) {
                if (!atendeQuantidade(politica, item.getQuantidade()))
                    continue;
                if (escolhida == null
                        || (politica.isPrioritaria() && !escolhida.isPrioritaria())
                        || (politica.isPrioritaria() == escolhida.isPrioritaria() && percentual(politica) > percentual(escolhida)))
                    escolhida = politica;
            }
        }
        boolean alterada = !ObjectsCompat.equals(escolhida, item.getPoliticaComercial());
        if (alterada)
            item.setPoliticaComercial(escolhida);
        // Os limites flex seguem a política do item (como após a política de incentivo).
        updateFlexMaxDesconto(pedido, item, task);
        updateFlexMaxAcrescimo(pedido, item, task);
        return alterada;
    }

    private static boolean atendeQuantidade(PoliticaComercial politica, double quantidade) {
        return (politica.getQtIni() == null || quantidade >= politica.getQtIni())
                && (politica.getQtFim() == null || politica.getQtFim() == 0 || quantidade <= politica.getQtFim());
    }

    private static double percentual(PoliticaComercial politica) {
        return politica.getPercDesc() != null ? politica.getPercDesc() : 0.0D;
    }

    /**
     * Desconto escalonado: com políticas de desconto por quantidade, aplica a da faixa em que a
     * quantidade do item cai. Retorna true quando a política do item mudou.
     */
    public boolean processarDescontoEscalonado(Pedido pedido, PedidoItem item, int taskFlag) {
        if (!item.isPossuiPoliticasDescontoQuantidade() || item.getPoliticasComunsDisponiveis() == null)
            return false;
        PoliticaComercial faixa = null;
        for (PoliticaComercial politica : item.getPoliticasComunsDisponiveis()) {
            if (politica.isDescontoPorQuantidade() && atendeQuantidade(politica, item.getQuantidade()))
                faixa = politica;
        }
        if (ObjectsCompat.equals(faixa, item.getPoliticaComercial()))
            return false;
        item.setPoliticaComercial(faixa);
        return true;
    }

    /**
     * Com política comercial que aplica desconto, o desconto informado passa a ser o dela.
     * Retorna true quando o desconto mudou.
     */
    public boolean applyDescontoFlex(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        PoliticaComercial politica = item.getPoliticaComercial();
        if (politica == null || !Boolean.TRUE.equals(politica.isAplicaDesconto()) || politica.getPercDesc() == null)
            return false;
        if (item.getPercentualDescontoInformado() == politica.getPercDesc())
            return false;
        item.setPercentualDescontoInformado(politica.getPercDesc());
        return true;
    }

    /**
     * Preço de tabela da embalagem do item (o de atacado quando ele usa preço de atacado).
     * Retorna true quando o preço de tabela mudou.
     */
    public boolean recalcularPrecoTabela(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        ProdutoEmbalagem embalagem = item.getEmbalagem();
        if (embalagem == null)
            return false;
        Double preco = item.isUtilizaPrecoAtacado() && embalagem.getPvendaatac() != null ? embalagem.getPvendaatac() : embalagem.getPVenda();
        if (preco == null || preco == item.getPrecoTabela())
            return false;
        item.setPrecoTabela(preco);
        return true;
    }

    /**
     * Há política aplicada ao item que calcula o desconto sobre o preço sem impostos.
     */
    public boolean applyOfertaSemImposto(Pedido pedido, PedidoItem item, TaskManager.Task task) {
        if (item.getPoliticasDisponiveis() == null)
            return false;
        for (Politica politica : item.getPoliticasDisponiveis()) {
            if (Boolean.TRUE.equals(politica.isAplicada()) && politica.isConsiderarprecosemimpostos())
                return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        if (dao != null) {
            dao.dispose();
            dao = null;
        }
    }
}
