package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.EstoqueProntaEntrega;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProntaEntregaAbastecimento;
import br.com.fentanix.ionvendas.entity.ProntaEntregaManifesto;
import br.com.fentanix.ionvendas.entity.ProntaEntregaMovimentacao;
import br.com.fentanix.ionvendas.entity.ProntaEntregaMovimentacao.Operacao;
import br.com.fentanix.ionvendas.entity.ProntaEntregaNota;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.Invoice;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.InvoiceItem;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.InvoiceReturnModel;
import br.com.fentanix.libraries.ionutilities.Holder;

import app.query.FilterSet;
import app.paging.DataIndexItem;
import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Data access for the ready-delivery process: manifests, stock movements, stock, invoices and
 * supply notes. Every statement is loaded by name under the root path returned below.
 */
public class ProntaEntregaDao extends SqlDao {

    /**
     * Root folder name that getSqlPath uses to resolve the SQL files of this DAO, so renaming it
     * breaks every query here.
     */
    @Override
    public String getSQLRootPath() {
        return "ProntaEntrega";
    }

    /**
     * Transfere as proprieades do {@link CursorWrapper} para o {@link ProntaEntregaManifesto} passado
     *
     * @param manifesto objeto a ser modificado
     * @param cursor    dados do manifesto
     * @return objeto modificado
     */
    private ProntaEntregaManifesto mapManifesto(ProntaEntregaManifesto manifesto, CursorWrapper cursor) {
        // Start and end dates are read as nullable, so a manifest that is still open comes back
        // with a null end date.
        manifesto.setManifestoId(cursor.getStringByName("manifesto_id"));
        manifesto.setDataInicio(cursor.getDateOrNullByName("dt_inicio"));
        manifesto.setDataTermino(cursor.getDateOrNullByName("dt_termino"));
        return manifesto;
    } //mapManifesto

    /**
     * Salva o objeto no banco
     *
     * @param manifesto manifesto a ser salvo
     * @return o manifesto salvo
     */
    private ProntaEntregaManifesto saveManifesto(ProntaEntregaManifesto manifesto) {
        // The same statement is used both for the first insert and for later updates, so it has to
        // handle a manifest id that already exists.
        QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("SaveNewManifesto"));

        // Each write is stamped with the user from the session, so a user must be logged in or
        // this call fails before anything is bound.
        qb.bindInt("puser_id", SessionManager.getInstance().getCurrentUser().getUserID());
        qb.bindString("manifesto_id", manifesto.getManifestoId());
        qb.bindDate("dt_inicio", manifesto.getDataInicio());
        qb.bindDate("dt_termino", manifesto.getDataTermino());

        // executa o statement
        qb.execute();
        return manifesto;
    }

    /**
     * Carrega no objeto {@link InvoiceReturnModel} os itens que ainda nao foram devolvidos pra filial
     *
     * @param model objeto a ser preenchido com a lista de itens
     */
    private void loadReturnedItems(InvoiceReturnModel model) {
        // No parameters are bound, so the statement alone decides which items are still pending
        // return to the branch.
        QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("ListItensToBeReturned"));

        CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        // Items are appended to the list the model already holds, so calling this twice on one
        // model duplicates them.
        while (cursor.moveToFirstOrNext()) {
            final InvoiceItem item = new InvoiceItem();
            item.setCodFilial(cursor.getStringByName("codfilial"));
            item.setCodProd(cursor.getIntByName("codprod"));
            // The quantity is read as an integer even though movement quantities elsewhere are
            // doubles, so fractional stock is truncated here.
            item.setQtde(cursor.getIntByName("qtest"));
            model.getReturnedItems().add(item);
        }
        // The cursor is closed only after the loop ends; an exception while reading rows leaves it
        // open.
        cursor.close();
    }

    /**
     * Cria um novo manifesto iniciando de fato o processo de pronta entrega
     *
     * @return manifesto criado / salvo no banco
     */
    public ProntaEntregaManifesto createManifesto() {
        // Only one open manifest may exist at a time. The check and the insert are separate
        // statements, so two concurrent calls can both pass the check.
        final ProntaEntregaManifesto atual = loadCurrentManifesto();
        if (atual != null) {
            throw new RuntimeException("Já existe um manifesto disponivel. Um novo manifesto não pode ser criado");
        }

        // faz bind da data ao manifesto e salva
        final ProntaEntregaManifesto manifesto = new ProntaEntregaManifesto();
        // A random UUID gives the manifest an id without asking the database. The end date stays
        // null until the invoice return closes it.
        manifesto.setManifestoId(UUID.randomUUID().toString());
        manifesto.setDataInicio(new Date());
        saveManifesto(manifesto);
        return manifesto;
    }

    /**
     * Atualiza os dados do {@link ProntaEntregaManifesto}
     *
     * @param manifesto manifesto para atualizacao
     * @return manifesto atualizado
     */
    public ProntaEntregaManifesto updateManifesto(ProntaEntregaManifesto manifesto) {
        saveManifesto(manifesto);
        return manifesto;
    }

    /**
     * Exclui uma movimentacao
     *
     * @param movimentacao para excluir
     */
    public void deleteMovimentacao(ProntaEntregaMovimentacao movimentacao) {
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("ExcluirMovimentacaoManifesto"));

        qb.bindInt("puser_id", SessionManager.getInstance().getCurrentUser().getUserID());

        // prepara as informacoes no binder e executa no banco
        qb.bindString("manifesto_id", movimentacao.getManifestoId());
        // The operation is always bound as "S", whatever the movement holds, so this deletes only
        // exit rows that match every other field.
        qb.bindDate("data_movimentacao", movimentacao.getDataMovimentacao());
        qb.bindString("operacao", "S");
        qb.bindString("codfilial", movimentacao.getCodfilial());
        qb.bindInt("codprod", movimentacao.getCodprod());
        qb.bindDouble("qtde", movimentacao.getQtde());
        qb.bindInt("numtrans", movimentacao.getNumtrans());
        qb.bindLong("numpedido", movimentacao.getNumpedido());
        qb.execute();
    }

    public boolean hasUnsentOrder() {
        final QueryBuilder queryBuilder = getDatabase().createQuery();
        // The file name is passed with its ".sql" extension here, unlike most calls in this class.
        queryBuilder.setSql(getSqlPath("ExistePedidoNaoEnviado.sql"));
        return queryBuilder.queryInt() > 0;
    }

    /**
     * Inicializa o estoque de um produto
     *
     * @param movimentacao movimentacao com a filial e o produto
     */
    public void initializeEstoque(ProntaEntregaMovimentacao movimentacao) {
        final QueryBuilder qb = getDatabase().createQuery();
        // Prepares the stock row for a branch and product pair before any quantity update. It
        // binds no quantity.
        qb.setSql(getSqlPath("InitializeEstoqueProntaEntrega"));

        qb.bindInt("puser_id", SessionManager.getInstance().getCurrentUser().getUserID());

        // prepara o binder e executa no banco
        qb.bindString("codfilial", movimentacao.getCodfilial());
        qb.bindInt("codprod", movimentacao.getCodprod());

        qb.execute();
    }

    /**
     * Lista os itens de um pedido que podem ser movimentados
     *
     * @param manifesto objeto com as informações do manifesto atual
     * @param numPedido numero do pedido
     * @param operacao  operação para ser incluída na movimentação (SAIDA, ENTRADA, ENTRADA_CANCELAMENTO))
     * @return lista com os itens do pedido possíveis de serem movimentados
     */
    public List<ProntaEntregaMovimentacao> listItensParaMovimentar(ProntaEntregaManifesto manifesto, long numPedido, Operacao operacao) {
        final List<ProntaEntregaMovimentacao> list = new ArrayList<>();
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("ListItensPedidoParaMovimentar"));

        // prepara o binder e roda a query
        qb.bindLong("numpedido", numPedido);
        final CursorWrapper cw = getDatabase().getWrappedCursor(qb);
        while (cw.moveToFirstOrNext()) {
            // The operation comes from the caller and numtrans is left null, so the transfer
            // number is filled in later when the invoice is known.
            final ProntaEntregaMovimentacao movimentacao = new ProntaEntregaMovimentacao(manifesto.getManifestoId(), operacao.getId(), cw.getStringByName("FILIAL"), cw.getIntByName("CODPROD"), cw.getDoubleByName("QTDE"), null, numPedido);
            list.add(movimentacao);
        }
        cw.close();
        return list;
    }

    /**
     * Lista os itens de um pedido que podem ser movimentados
     *
     * @param manifesto objeto com as informações do manifesto atual
     * @param numPedido numero do pedido
     * @return lista com os itens do pedido possíveis de serem movimentados
     */
    public List<ProntaEntregaMovimentacao> listItensTempParaMovimentar(ProntaEntregaManifesto manifesto, long numPedido) {
        final List<ProntaEntregaMovimentacao> list = new ArrayList<>();
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("ListItensPedidoParaMovimentarTemp"));

        // prepara o binder e roda a query
        qb.bindLongLegacy("numpedido", numPedido);
        final CursorWrapper cw = getDatabase().getWrappedCursor(qb);
        while (cw.moveToFirstOrNext()) {
            // Always an exit. The EDICAO flag marks an edited order, which makes updateEstoque
            // always subtract the quantity.
            final ProntaEntregaMovimentacao movimentacao = new ProntaEntregaMovimentacao(manifesto.getManifestoId(), Operacao.SAIDA.getId(), cw.getStringByName("FILIAL"), cw.getIntByName("CODPROD"), cw.getDoubleByName("QTDE"), null, numPedido, cw.getBooleanByName("EDICAO"));

            list.add(movimentacao);
        }
        cw.close();
        return list;
    }

    /**
     * Lista os itens de um pedido que precisam ser retornados para o estoque por terem sido excluídos
     *
     * @param manifesto objeto com as informacoes do manifesto atual
     * @param numPedido numero do pedido
     * @return lista com os itens do pedido que precisam ser retornados para o estoque por terem sido excluidos
     */
    public List<ProntaEntregaMovimentacao> listItensTempParaExcluir(ProntaEntregaManifesto manifesto, long numPedido) {
        final List<ProntaEntregaMovimentacao> list = new ArrayList<>();
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("ListItensPedidoTempParaExcluir"));

        // prepara o binder e roda a query
        qb.bindLong("numpedido", numPedido);
        final CursorWrapper cw = getDatabase().getWrappedCursor(qb);
        while (cw.moveToFirstOrNext()) {
            // Items removed from the order are mapped as cancellation entries so that
            // updateEstoque adds their quantity back to stock.
            final ProntaEntregaMovimentacao movimentacao = new ProntaEntregaMovimentacao(manifesto.getManifestoId(), Operacao.ENTRADA_CANCELAMENTO.getId(), cw.getStringByName("FILIAL"), cw.getIntByName("CODPROD"), cw.getDoubleByName("QTDE"), null, numPedido);
            list.add(movimentacao);
        }
        cw.close();
        return list;
    }

    /**
     * Lista as movimentações
     *
     * @param manifesto objeto com as informações do manifesto atual
     * @param numPedido numero do pedido
     * @return lista com os itens do pedido para movimentação
     */
    public List<ProntaEntregaMovimentacao> listMovimentacoes(ProntaEntregaManifesto manifesto, long numPedido) {
        final List<ProntaEntregaMovimentacao> list = new ArrayList<>();
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("ListMovimentacoesProntaEntrega"));

        // prepara o binder e roda a query
        qb.bindLong("numpedido", numPedido);
        final CursorWrapper cw = getDatabase().getWrappedCursor(qb);
        while (cw.moveToFirstOrNext()) {
            // Every row is labelled as an exit, whatever the operation stored in the database.
            final ProntaEntregaMovimentacao movimentacao = new ProntaEntregaMovimentacao(manifesto.getManifestoId(), Operacao.SAIDA.getId(), cw.getStringByName("FILIAL"), cw.getIntByName("CODPROD"), cw.getDoubleByName("QTDE"), null, numPedido);
            list.add(movimentacao);
        }
        cw.close();
        return list;
    }

    /**
     * Lista notas de entrada por periodo
     *
     * @param codFilial  codigo da filial
     * @param dataInicio data inicial do periodo
     * @param dataFim    data final do periodo
     * @return lista com as notas de entrada do periodo
     */
    public List<ProntaEntregaNota> listNotasEntrada(String codFilial, Date dataInicio, Date dataFim) {
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("ListarEntradasNotas"));

        qb.bindString("CODFILIAL", codFilial);
        qb.bindDate("DATAINICIO", dataInicio);
        qb.bindDate("DATAFIM", dataFim);

        final CursorWrapper cw = getDatabase().getWrappedCursor(qb);
        final List<ProntaEntregaNota> list = new ArrayList<>();
        while (cw.moveToFirstOrNext()) {
            // SERIE is read as a long here, while saveInvoice binds the series as an int.
            final ProntaEntregaNota nota = new ProntaEntregaNota(cw.getIntByName("CODCLI"), cw.getStringByName("CODFILIAL"), cw.getDateByName("DATA"), cw.getLongByName("NUMNOTA"), cw.getLongByName("SERIE"), cw.getStringByName("CHAVE_NFE"), cw.getDoubleByName("VALOR"), cw.getStringByName("MANIFESTO_ID"), cw.getLongByName("NUMCAR"), cw.getLongByName("NUMTRANS"), cw.getIntByName("STATUS"));
            list.add(nota);
        }
        cw.close();
        return list;
    }

    /**
     * Lista o estoque dos produtos da pronta entrega
     *
     * @return lista com o estoque dos produtos
     */
    public List<EstoqueProntaEntrega> listEstoqueProntaEntrega(FilterSet filterSet) {
        final QueryBuilder qb = getDatabase().createQuery();
        String sqlQuery = getSqlPath("ListarEstoqueProntaEntrega");

        // filterSet is dereferenced here before the null check further down, so a null filterSet
        // throws at this line.
        if (filterSet.getFilter("FILTER_VALUE") != null) {
            // The marker comment in the SQL file must match this text exactly. If it does not, the
            // filter is silently skipped while FILTER_VALUE may still be bound.
            sqlQuery = StringUtils.replace(sqlQuery, "/**{ION#MATCH_REPLACE_FILTER}**/", "AND  (IP.CODPROD LIKE :FILTER_VALUE OR IP.DESCRICAO LIKE :FILTER_VALUE) ");
        }


        if (filterSet.getFilter("LIMIT") != null) {
            // The limit clause uses the "LIMIT offset, count" form, so OFFSET and LIMIT must both
            // be present in the filter set.
            sqlQuery = StringUtils.replace(sqlQuery, "/**{ION#MATCH_REPLACE_LIMIT}**/", " LIMIT :OFFSET, :LIMIT") ;
        }

        qb.setSql(sqlQuery);

        if (filterSet != null) {
            qb.params.addFromFilterSet(filterSet);
        }

        final CursorWrapper cw = getDatabase().getWrappedCursor(qb);
        final List<EstoqueProntaEntrega> list = new ArrayList<>();
        while (cw.moveToFirstOrNext()) {
            final Produto produto = new Produto();
            produto.setCodprod(cw.getIntByName("CODPROD"));
            produto.setDescricao(cw.getStringByName("DESCRICAO"));
            produto.setCodFilial(cw.getStringByName("CODFILIAL"));
            produto.setEmbalagem(cw.getStringByName("EMBALAGEM"));

            final EstoqueProntaEntrega estoque = new EstoqueProntaEntrega();
            estoque.setProduto(produto);
            estoque.setEstoqueDisponivel(cw.getDoubleByName("QTEST"));
            estoque.setEstoqueCarga(cw.getDoubleByName("QTDECARGA"));

            list.add(estoque);
        }
        cw.close();
        return list;
    }

    /**
     * Carrega o indice do estoque da pronta entrega no holder informado
     *
     * @param filterSet   filtros da consulta
     * @param indexHolder recebe os itens do indice com a posicao inicial de cada um
     * @return posicao final acumulada
     */
    public int loadEstoqueIndex(FilterSet filterSet, Holder<List<DataIndexItem>> indexHolder) {
        final QueryBuilder qb = getDatabase().createQuery();
        // Running total of the row counts per group. Each index item records where its group
        // starts.
        int originalPosition = 0;
        String sqlQuery = getSqlPath("ListarEstoqueProntaEntregaDataIndex");

        if (filterSet.getFilter("FILTER_VALUE") != null) {
            sqlQuery = StringUtils.replace(sqlQuery, "/**{ION#MATCH_REPLACE_FILTER}**/", "AND  (IP.CODPROD LIKE :FILTER_VALUE OR IP.DESCRICAO LIKE :FILTER_VALUE) ");
        }

        qb.setSql(sqlQuery);

        if (filterSet != null) {
            qb.params.addFromFilterSet(filterSet);
        }

        final CursorWrapper cw = getDatabase().getWrappedCursor(qb);
        final List<DataIndexItem> list = new ArrayList<>();
        while (cw.moveToFirstOrNext()) {
            DataIndexItem dataIndex = new DataIndexItem(cw.getStringByName("CHR"), originalPosition);
            list.add(dataIndex);
            // Example: groups A with 3 rows and B with 5 rows give A at 0, B at 3, and a return
            // value of 8.
            originalPosition += cw.getIntByName("POS");
        }

        cw.close();
        // The list goes out through the holder and the total through the return value, so callers
        // need both.
        indexHolder.value = list;
        return originalPosition;
    }

    /**
     * Lista as movimentações pertencentes ao periodo
     *
     * @param codFilial  Codigo da filial da movimentacao
     * @param dataInicio Data de inicio da movimentacao
     * @param dataFim    Data de fim da movimentacao
     * @return lista com os itens do pedido para movimentação
     */
    public List<ProntaEntregaMovimentacao> listMovimentacoesPeriodo(String codFilial, Date dataInicio, Date dataFim) {
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("ListarMovimentacoes"));

        qb.bindString("CODFILIAL", codFilial);
        qb.bindDate("DATAINICIO", dataInicio);
        qb.bindDate("DATAFIM", dataFim);

        final CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        final List<ProntaEntregaMovimentacao> list = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            final ProntaEntregaMovimentacao movimentacao = new ProntaEntregaMovimentacao();
            movimentacao.setManifestoId(cursor.getStringByName("MANIFESTO_ID"));
            movimentacao.setOperacao(cursor.getStringByName("OPERACAO"));
            movimentacao.setCodfilial(cursor.getStringByName("CODFILIAL"));
            movimentacao.setCodprod(cursor.getIntByName("CODPROD"));
            movimentacao.setQtde(cursor.getDoubleByName("QTDE"));
            movimentacao.setNumpedido(cursor.getLongByName("NUMPEDIDO"));
            movimentacao.setDataMovimentacao(cursor.getDateByName("DATA_MOVIMENTACAO"));

            Produto produto = new Produto();
            movimentacao.setProduto(produto);
            movimentacao.getProduto().setCodprod(movimentacao.getCodprod());
            movimentacao.getProduto().setDescricao(cursor.getStringByName("DESCRICAO"));

            list.add(movimentacao);
        }
        cursor.close();
        return list;
    }

    /**
     * Carrega o manifesto atual disponivel para operacao
     *
     * @return manifesto atual, ou null em caso de nao existir
     */
    public ProntaEntregaManifesto loadCurrentManifesto() {
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("LoadCurrentManifesto"));

        final CursorWrapper cw = getDatabase().getWrappedCursor(qb);
        // Only the first row is used. If the statement returns several open manifests, the others
        // are ignored.
        final ProntaEntregaManifesto manifesto = cw.moveToFirstOrNext() ? mapManifesto(new ProntaEntregaManifesto(), cw) : null;
        cw.close();
        return manifesto;
    }

    /**
     * Cria o modelo que sera utilizado para o retorno de notas
     *
     * @param manifesto referencia do manifesto
     * @return modelo preparado
     */
    public InvoiceReturnModel createInvoiceReturn(ProntaEntregaManifesto manifesto) {
        final InvoiceReturnModel model = new InvoiceReturnModel();
        model.setManifesto(manifesto);
        model.setInvoiceReturnId(UUID.randomUUID().toString());
        // Collects pending items before the manifest is closed, so this runs while the manifest is
        // still the current one.
        loadReturnedItems(model);

        // Setting the end date closes the manifest, which allows createManifesto to succeed again
        // afterwards.
        manifesto.setDataTermino(new Date());
        saveManifesto(manifesto);
        return model;
    }

    /**
     * Cria modelo personalizado de dados
     *
     * @param manifesto     manifesto dos dados
     * @param returnedItems lista de itens extornados do manifesto
     * @return modelo construido
     */
    public InvoiceReturnModel buildInvoiceReturn(ProntaEntregaManifesto manifesto, List<InvoiceItem> returnedItems) {
        final InvoiceReturnModel model = new InvoiceReturnModel();
        model.setManifesto(manifesto);
        model.setInvoiceReturnId(UUID.randomUUID().toString());
        // The caller's list is stored as given, with no database read and no change to the
        // manifest.
        model.setReturnedItems(returnedItems);
        return model;
    }

    /**
     * Salva uma nova movimentacao
     * NAO controla estoque, nao lida com logica de negocio, usar apenas para fazer insercao no banco
     *
     * @param movimentacao movimentacao para salvar
     */
    public void saveMovimentacao(ProntaEntregaMovimentacao movimentacao) {
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("SaveMovimentacaoManifesto"));

        qb.bindInt("puser_id", SessionManager.getInstance().getCurrentUser().getUserID());

        // prepara as informacoes no binder e executa no banco
        qb.bindString("manifesto_id", movimentacao.getManifestoId());
        qb.bindDate("data_movimentacao", movimentacao.getDataMovimentacao());
        qb.bindString("operacao", movimentacao.getOperacao());
        qb.bindString("codfilial", movimentacao.getCodfilial());
        qb.bindInt("codprod", movimentacao.getCodprod());
        qb.bindDouble("qtde", movimentacao.getQtde());
        qb.bindInt("numtrans", movimentacao.getNumtrans());
        qb.bindLong("numpedido", movimentacao.getNumpedido());
        qb.execute();
    }

    /**
     * Salva uma nota
     *
     * @param manifesto manifesto pai da nota
     * @param invoice   nota para salvar
     */
    public void saveInvoice(ProntaEntregaManifesto manifesto, Invoice invoice) {
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("SaveInvoiceHeader"));

        qb.bindInt("puser_id", SessionManager.getInstance().getCurrentUser().getUserID());

        // faz bind da nota
        qb.bindInt("numtrans", invoice.getNumTrans());
        qb.bindInt("codcli", invoice.getCodCli());
        qb.bindInt("codvendedor", invoice.getCodVendedor());
        qb.bindString("codfilial", invoice.getCodFilial());
        qb.bindInt("numcar", invoice.getNumCarregamento());
        qb.bindDate("data", invoice.getData());
        qb.bindInt("numnota", invoice.getNumNota());
        qb.bindInt("serie", invoice.getSerie());
        // The electronic invoice key is bound as a string, which keeps every digit of the long
        // key.
        qb.bindString("chave_NFe", invoice.getChaveNFe());
        qb.bindDouble("valor", invoice.getValor());
        qb.bindString("status", invoice.getStatus());
        qb.bindString("manifesto_id", manifesto.getManifestoId());
        qb.execute();

        ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Iniciando inserção itens");

        // salva os itens da nota
        final QueryBuilder qbItens = getDatabase().createQuery();
        qbItens.setSql(getSqlPath("SaveInvoiceItem"));

        // prepara os bindings que serao usados
        qbItens.bindInt("puser_id", SessionManager.getInstance().getCurrentUser().getUserID());
        qbItens.bindInt("numtrans", invoice.getNumTrans());
        final ColumnValue cvItemCodprod = new ColumnValue(ColumnValue.ColumnType.NUMBER, "codprod");
        qbItens.params.add(cvItemCodprod);
        final ColumnValue cvItemQtde = new ColumnValue(ColumnValue.ColumnType.NUMBER, "qtde");
        qbItens.params.add(cvItemQtde);
        final ColumnValue cvItemPunit = new ColumnValue(ColumnValue.ColumnType.NUMBER, "punit");
        qbItens.params.add(cvItemPunit);

        // itens a serem salvos
        for (final InvoiceItem item : invoice.getItens()) {
            // preenche com os dados do item
            cvItemCodprod.setValue(item.getCodProd());
            cvItemQtde.setValue(item.getQtde());
            cvItemPunit.setValue(item.getPUnit());

            // salva o item no banco
            qbItens.execute();
        } //for

    } //saveInvoice

    public void updateNotaAbastecimento(ProntaEntregaAbastecimento notaAbastecimento) {
        // Updating a supply note is allowed only inside an open transaction; outside one this
        // throws.
        checkTransaction();
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("UpdateNotaAbastecimento"));

        // informa codigo do vendedor e numero da nota
        qb.bindInt("codvendedor", SessionManager.getInstance().getVendedor().getCodvendedor());
        qb.bindLong("numnota", notaAbastecimento.getNumNota());
        qb.bindLong("serie", notaAbastecimento.getSerie());

        // novo status
        qb.bindString("status", notaAbastecimento.getStatus().toString());

        // executa no banco
        qb.execute();
    }

    /**
     * Faz update na quantidade de estoque de um produto
     *
     * @param movimentacao movimentacao com a filial, o produto e a quantidade
     */
    public void updateEstoque(ProntaEntregaMovimentacao movimentacao) {
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("AtualizaEstoqueProntaEntrega"));

        qb.bindString("codfilial", movimentacao.getCodfilial());
        qb.bindInt("codprod", movimentacao.getCodprod());

        // faz Bind do valor da quantidade, analisa a operacao e nas saidas traz o valor negativo
        if (movimentacao.isEdicao()) {
            qb.bindDouble("qtest", movimentacao.getQtde() * -1);
        } else {
            // An operation code starting with "E" adds stock and any other code subtracts it. For
            // example, qtde 4 with "S" binds -4.
            qb.bindDouble("qtest", movimentacao.getQtde() * ((movimentacao.getOperacao().startsWith("E") ? 1 : -1)));
        }
        qb.execute();
    }

    /**
     * Atualiza uma movimentacao existente
     * NAO controla estoque, nao lida com logica de negocio, usar apenas para fazer atualizacao no banco
     *
     * @param movimentacao movimentacao para salvar
     */
    public void updateMovimentacao(ProntaEntregaMovimentacao movimentacao) {
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("AtualizarMovimentacaoManifesto"));

        qb.bindInt("puser_id", SessionManager.getInstance().getCurrentUser().getUserID());

        // prepara as informacoes no binder e faz update no banco
        qb.bindString("manifesto_id", movimentacao.getManifestoId());
        qb.bindString("operacao", movimentacao.getOperacao());
        qb.bindString("codfilial", movimentacao.getCodfilial());
        qb.bindInt("codprod", movimentacao.getCodprod());
        qb.bindDouble("qtde", movimentacao.getQtde());
        qb.bindInt("numtrans", movimentacao.getNumtrans());
        qb.bindLong("numpedido", movimentacao.getNumpedido());
        qb.execute();
    }

    /**
     * Verifica se o cabeçalho da nota de transferência já foi criado.
     *
     * @param numTrans numero de transferência do pedido
     * @return true caso exista cabeçalho da nota para transferência, false, caso contrário.
     */
    public boolean hasInvoiceHeader(int numTrans) {
        final QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("CheckIfHasInvoiceHeader"));

        // The parameter is named user_id here, while the other statements use puser_id.
        qb.bindInt("user_id", SessionManager.getInstance().getCurrentUser().getUserID());
        qb.bindInt("numtrans", numTrans);

        return qb.queryInt() > 0;
    }

    public boolean hasNotaAbastecimento(long codVendedor) {
        QueryBuilder qb = getDatabase().createQuery();
        // Binding before setSql relies on the builder keeping parameters that were bound before
        // the SQL was set.
        qb.bindLong("pCODVENDEDOR", codVendedor);
        qb.setSql(getSqlPath("CheckIfHasNotaAbastecimento.sql"));
        return qb.queryInt() > 0;
    }

    /**
     * Verifica se existe um pedido com status pelo número
     *
     * @param numPedido número do pedido para verificar o status
     * @param operacao  operação para verificar se já foi enviado ou faturado
     * @return true se existir o pedido com o status desejado
     */
    public boolean hasPedidoStatus(long numPedido, String operacao) {
        QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(getSqlPath("CheckIfHasPedidoStatus"));
        qb.bindLong("numpedido", numPedido);
        qb.bindString("operacao", operacao);
        return qb.queryInt() > 0;
    }

    /**
     * Throws when no transaction is open. It guards methods that must run atomically with other
     * stock writes.
     */
    public void checkTransaction() {
        if (!getDatabase().isInTransaction()) {
            throw new RuntimeException("Não é possivel movimentar o processode Pronta Entrega fora de uma transacao");
        }
    }

}
