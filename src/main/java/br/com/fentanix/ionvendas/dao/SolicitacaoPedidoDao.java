/*
 * Reads and writes the data behind AI-assisted order requests, using SQL assets from the
 * SQL/PedidoIA folders. listSolicitacoesCabecalhoItem loads request lines, then attachProdutos
 * runs a second query with the same filter and hangs candidate products on each line by SEQUENCIA.
 * insertSolicitacaoItems stores one row per candidate product and marks the most similar one
 * active; deleteSolicitacaoItems removes rows for a request. The transaction methods let callers
 * group these writes. buildPedidoHistory runs a script in its own transaction, and the other
 * readers map order-side views of the requests.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.DadosImportacao;
import br.com.fentanix.ionvendas.entity.DadosImportacaoItem;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItem;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class SolicitacaoPedidoDao extends SqlDao {

    //region Utilities

    private void attachProdutos(FilterSet filterSet, LinkedHashMap<Integer, SolicitacaoPedidoCabecalhoItemModel> pedidoMap) {
        // Returns at once when there are no lines, so the products query never runs for an empty
        // result.
        if (pedidoMap.isEmpty()) {
            return;
        }
        // Uses the same filter set as the line query, so the product rows come from the same
        // requests.
        QueryBuilder builder = statement(ResourcesUtil.readAssetText(new String[]{"SQL", "PedidoIA"}, "ListPedidoSolicitacaoCabecalhoProdutos.sql"), filterSet);

        File basePath = ResourcesUtil.getImagesDirectory();
        File thumbPath = ResourcesUtil.getThumbnailDirectory();

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(builder);
        try {
            while (cursor.moveToFirstOrNext()) {
                // Product rows are matched to lines by SEQUENCIA, and a row whose sequence has no
                // line is skipped.
                SolicitacaoPedidoCabecalhoItemModel cabItem = pedidoMap.get(cursor.getIntByName("SEQUENCIA"));

                if (cabItem == null) {
                    continue;
                }

                SolicitacaoPedidoCabecalhoItemModel.SolicitacaoPedidoItemModel item = new SolicitacaoPedidoCabecalhoItemModel.SolicitacaoPedidoItemModel();
                item.setCodProd(cursor.getIntByName("CODPROD"));
                item.setCodEmbalagem(cursor.getStringByName("CODEMBALAGEM"));
                item.setUnidade(cursor.getStringByName("UNIDADE"));
                item.setDescricao(cursor.getStringByName("DESCRICAO"));
                item.setPercentualSimilaridade(cursor.getDoubleByName("PERC_SIMILARIDADE"));

                String imagemPrincipal = cursor.getStringOrNullByName("IMG_ID");
                // A null or empty IMG_ID leaves both image paths unset. Otherwise each path is a
                // directory path, a slash and the image id: once for the images directory and once
                // for the thumbnail directory.
                if (!TextUtils.isEmpty(imagemPrincipal)) {
                    item.setImagemPrincipal(basePath + "/" + imagemPrincipal);
                    item.setImagemPrincipalThumb(thumbPath + "/" + imagemPrincipal);
                }

                // Products are appended in cursor order to the list the line was given in
                // listSolicitacoesCabecalhoItem.
                cabItem.getProduto().add(item);
            }
        } finally {
            cursor.close();
        }
    }

    //endregion

    //region Public Methods

    public List<SolicitacaoPedidoCabecalhoItemModel> listSolicitacoesCabecalhoItem(FilterSet filterSet) {
        QueryBuilder builder = statement(ResourcesUtil.readAssetText(new String[]{"SQL", "PedidoIA"}, "ListPedidoSolicitacaoCabecalhoItem.sql"), filterSet);

        List<SolicitacaoPedidoCabecalhoItemModel> result = new ArrayList<>();
        // Keyed by SEQUENCIA for attachProdutos. A repeated sequence replaces the earlier line in
        // the map, so products attach only to the last such line, while result still holds both
        // lines.
        LinkedHashMap<Integer, SolicitacaoPedidoCabecalhoItemModel> pedidoMap = new LinkedHashMap<>();

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(builder);
        try {
            while (cursor.moveToFirstOrNext()) {
                SolicitacaoPedidoCabecalhoItemModel cabItem = new SolicitacaoPedidoCabecalhoItemModel();
                cabItem.setSolicitacaoId(cursor.getStringByName("SOLICITACAO_ID"));
                cabItem.setRequisicaoId(cursor.getLongByName("REQUISICAO_ID"));
                cabItem.setSequencia(cursor.getIntByName("SEQUENCIA"));
                cabItem.setQuantidade(cursor.getIntByName("QUANTIDADE"));
                cabItem.setDescricaoCaptura(cursor.getStringByName("DESCRICAO_CAPTURA"));
                // Each line starts with an empty product list, so attachProdutos can append to it
                // and a line with no candidates ends with an empty list rather than null.
                cabItem.setProduto(new ArrayList<>());
                result.add(cabItem);
                pedidoMap.put(cabItem.getSequencia(), cabItem);
            }
        } finally {
            cursor.close();
        }

        // Runs after the line cursor is closed; the lines in result are the same objects held in
        // the map, so they receive the products.
        this.attachProdutos(filterSet, pedidoMap);

        return result;
    }

    /**
     * Reads order-side lines that carry a single product code, its description and product counts;
     * no product list is attached here.
     */
    public List<SolicitacaoPedidoCabecalhoItemModel> listSolicitacoesPedidoCabecalhoItem(FilterSet filterSet) {
        QueryBuilder builder = statement(ResourcesUtil.readAssetText(new String[]{"SQL", "PedidoIA", "Pedido"}, "ListPedidoSolicitacaoPedidoCabecalhoItem.sql"), filterSet);

        List<SolicitacaoPedidoCabecalhoItemModel> result = new ArrayList<>();


        CursorWrapper cursor = this.getDatabase().getWrappedCursor(builder);
        try {
            while (cursor.moveToFirstOrNext()) {
                SolicitacaoPedidoCabecalhoItemModel cabItem = new SolicitacaoPedidoCabecalhoItemModel();
                cabItem.setSolicitacaoId(cursor.getStringByName("SOLICITACAO_ID"));
                cabItem.setRequisicaoId(cursor.getLongByName("REQUISICAO_ID"));
                cabItem.setSequencia(cursor.getIntByName("SEQUENCIA"));
                cabItem.setQuantidade(cursor.getIntByName("QUANTIDADE"));
                cabItem.setDescricaoCaptura(cursor.getStringByName("DESCRICAO_CAPTURA"));
                cabItem.setDescricaoProduto(cursor.getStringByName("DESCRICAO_PRODUTO"));
                cabItem.setCodProd(cursor.getIntByName("CODPROD"));
                cabItem.setQtdProdutoPedido(cursor.getIntByName("QTD_PRODUTOS_PEDIDO"));
                cabItem.setQtdProdutosDisponiveis(cursor.getIntByName("QTD_PRODUTOS_DISPONIVEIS"));
                result.add(cabItem);
            }
        } finally {
            cursor.close();
        }

        return result;
    }

    public DadosImportacao loadDadosImportacao(FilterSet filterSet) {
        QueryBuilder builder = statement(ResourcesUtil.readAssetText(new String[]{"SQL", "PedidoIA", "Pedido"}, "ListPedidoSolicitacaoPedidoItemMaiorSimilaridade.sql"), filterSet);

        // Always returns an object; with no rows its item list stays empty.
        DadosImportacao dadosImportacao = new DadosImportacao();

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(builder);
        try {
            while (cursor.moveToFirstOrNext()) {
                // Each row becomes one item built from the package code, a quantity read as a
                // double, the description and the product code, with the last constructor argument
                // fixed at zero.
                DadosImportacaoItem item = new DadosImportacaoItem(
                        cursor.getStringByName("CODEMBALAGEM"),
                        cursor.getDoubleByName("QUANTIDADE"),
                        cursor.getStringByName("DESCRICAO"),
                        cursor.getIntByName("CODPROD"),
                        0.00);

                dadosImportacao.getListItens().add(item);
            }
        } finally {
            cursor.close();
        }

        return dadosImportacao;
    }

    /**
     * These three methods pass straight to the database, so callers can group
     * insertSolicitacaoItems and deleteSolicitacaoItems into one unit.
     */
    public void beginTransaction() {
        this.getDatabase().beginTransaction();
    }

    public void commitTransaction() {
        this.getDatabase().commitTransaction();
    }

    public void rollbackTransaction() {
        // Ends the open transaction without going through commitTransaction.
        this.getDatabase().endTransaction();
    }

    public void insertSolicitacaoItems(SolicitacaoPedidoHeader header, SolicitacaoPedidoCabecalhoItemModel registro, Date lastChangeDate) {
        // Builds the shared item fields once from header and registro; each candidate product then
        // gets its own insert-or-replace row with the same lastChangeDate.
        SolicitacaoPedidoItem item = new SolicitacaoPedidoItem(header, registro);
        List<SolicitacaoPedidoCabecalhoItemModel.SolicitacaoPedidoItemModel> produtos = registro.getProduto();
        boolean first = true;

        // Sorts the caller's product list in place from highest to lowest similarity, because t1
        // is compared to t. For example, similarities 0.6, 0.9 and 0.75 become 0.9, 0.75, 0.6. The
        // sort is stable, so equal scores keep their original order.
        Collections.sort(produtos, (t, t1) -> Double.compare(t1.getPercentualSimilaridade(), t.getPercentualSimilaridade()));

        for (SolicitacaoPedidoCabecalhoItemModel.SolicitacaoPedidoItemModel prod : produtos) {
            QueryBuilder builder = this.getDatabase().createQuery();
            builder.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "PedidoIA"}, "InsertOrReplaceSolicitacaoPedidoItem.sql"));
            builder.params.addColumn(":customer_id", ColumnValue.ColumnType.NUMBER, item.getCustomerId());
            builder.params.addColumn(":company_id", ColumnValue.ColumnType.NUMBER, item.getCompanyId());
            builder.params.addColumn(":requisicao_id", ColumnValue.ColumnType.NUMBER, item.getRequesicaoId());
            builder.params.addColumn(":solicitacao_id", ColumnValue.ColumnType.STRING, item.getSolicitacaoId());
            builder.params.addColumn(":sequencia", ColumnValue.ColumnType.NUMBER, item.getSequencia());
            builder.params.addColumn(":quantidade", ColumnValue.ColumnType.NUMBER, item.getQuantidade());

            builder.params.addColumn(":codprod", ColumnValue.ColumnType.NUMBER, prod.getCodProd());
            builder.params.addColumn(":codembalagem", ColumnValue.ColumnType.STRING, prod.getCodEmbalagem());
            builder.params.addColumn(":descricao", ColumnValue.ColumnType.STRING, prod.getDescricao());

            builder.params.addColumn(":last_changed_date", ColumnValue.ColumnType.DATETIME, lastChangeDate);
            // Only the first product after sorting, the most similar one, is stored with
            // item_ativo Y; in the example 0.9 gets Y and the other two get N. An empty product
            // list inserts nothing.
            builder.params.addColumn(":item_ativo", ColumnValue.ColumnType.STRING, first ? "Y" : "N");
            builder.params.addColumn(":perc_similaridade", ColumnValue.ColumnType.NUMBER, prod.getPercentualSimilaridade());

            builder.execute();

            first = false;
        }
    }

    public void buildPedidoHistory(Pedido pedido) {
        // The timer is started before the transaction opens and ended after the commit.
        MeasureTimer.getInstance().start("PEDIDO_IA_BUILD_HIST_PEDIDO");
        QueryBuilder query = this.getDatabase().createQuery();
        this.getDatabase().beginTransaction();
        try {

        // The customer code and branch code are bound as parameters for the history script.
        query.params.addColumn(":codcli", ColumnValue.ColumnType.NUMBER, pedido.getCliente().getCodcli());
        query.params.addColumn(":codfilial", ColumnValue.ColumnType.NUMBER, pedido.getFilial().getCodFilial());

        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "PedidoIA", "Pedido"}, "BuildTempHistPedidoIa.sql"));

        // If the script throws, commit is never reached and the transaction opened above is ended
        // without committing.
        query.executeScript();
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught here; the same exception is rethrown after the
            // transaction is ended.
            this.getDatabase().endTransaction();
            throw e;
        }
        this.getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("PEDIDO_IA_BUILD_HIST_PEDIDO");
    }

    public void deleteSolicitacaoItems(Date lastChangeDate, SolicitacaoPedidoHeader header) {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "PedidoIA"}, "DeleteSolicitacaoPedidoItem.sql"));
        // The date is bound as DATETIME together with the request and solicitation identifiers
        // taken from the header.
        query.params.addColumn(":last_changed_date", ColumnValue.ColumnType.DATETIME, lastChangeDate);
        query.params.addColumn(":requisicao_id", ColumnValue.ColumnType.NUMBER, header.getRequesicaoId());
        query.params.addColumn(":solicitacao_id", ColumnValue.ColumnType.STRING, header.getSolicitacaoId());

        query.execute();
    }

    public boolean hasSolicitacaoItems(FilterSet filterSet){
        QueryBuilder query = this.getDatabase().createQuery();
        query.params.addFromFilterSet(filterSet);
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "PedidoIA"}, "CountSolicitacaoPedidoItem.sql"));
        // The SQL's long result is read as a count: any value above zero means at least one item
        // row matches the filter.
        return query.queryLong() > 0;
    }

    // endregion
}
