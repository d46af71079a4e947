/*
 * Fills and reads the temporary tables used by dynamic offers. buildTempTableProdutos recreates
 * the product temp table and inserts one row for each product EAN and each product-type rule of an
 * order entry. appendSelectRow formats these rows as UNION-joined SELECTs, and flushBatch splices
 * them into the insert script in batches. listOfertaDinamicaProdutosRegra then queries rule
 * products, optionally narrowed by text and by stock, and listProdutoPorEmbalagens looks up
 * descriptions for given package codes.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamica;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaFornecedor;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaPedido;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaProduto;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaRegra;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaRegraProduto;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaResumo;
import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaTipo;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfertaDinamicaDao extends SqlDao {

    /**
     * Appends one SELECT row built from the template: the order entry's key fills {provedor}, the
     * supplier code fills {fornec}, and the code, type and EAN fill their own placeholders. An
     * empty or null code, type or EAN becomes the word null, which the row template wraps in
     * quotes.
     */
    private void appendSelectRow(final Map.Entry<String, OfertaDinamicaPedido> pedido,
                                 final String template,
                                 final StringBuilder sqlPart,
                                 final Integer fornecedor,
                                 final String codigo,
                                 final String tipo,
                                 final String ean){
        sqlPart.append(
                template.replace("{provedor}", escapeLiteral(pedido.getKey()))
                        .replace("{fornec}", fornecedor.toString())
                        .replace("{codigo}", (TextUtils.isEmpty(codigo)) ? "null"
                                : escapeLiteral(codigo))
                        .replace("{tipo}", (TextUtils.isEmpty(tipo)) ? "null"
                                : escapeLiteral(tipo))
                        .replace("{codembalagem}", (TextUtils.isEmpty(ean) ? "null"
                                : escapeLiteral(ean)))
        );
    }

    /**
     * Doubles each single quote so a value can sit inside a SQL string literal; for example,
     * D'AGUA becomes D''AGUA. A null value is returned as null.
     */
    private static String escapeLiteral(final String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void flushBatch(final FilterSet filterSet,
                            final QueryBuilder query,
                            final String template,
                            final StringBuilder sqlPart){

        // Drops the trailing " UNION " before running the accumulated rows
        if (sqlPart.length() > 7) {
            sqlPart.delete(sqlPart.length() - 7, sqlPart.length());
            query.params.addFromFilterSet(filterSet);
            query.setSql(template.replace(
                    "/**{ION#MATCH_REPLACE}**/",
                    sqlPart.toString()
            ));
            query.executeScript();
        }

        sqlPart.setLength(0);
        // Resetting the length and trimming the capacity lets the next batch start from an empty
        // buffer without keeping the previous batch's storage.
        sqlPart.trimToSize();
    }

    public void buildTempTableProdutos(FilterSet filterSet, Map.Entry<String, OfertaDinamicaPedido> pedido) {
            QueryBuilder queryBuilder = getDatabase().createQuery();
            queryBuilder.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "OfertaDinamica"}, "BuildTempTableOfertaDinamicaProdutosDropCreate.sql"));
            // The drop-and-create script runs first, so each build starts from an empty table
            // before the inserts below.
            queryBuilder.executeScript();

            final String template = ResourcesUtil.readAssetText(
                    new String[]{"SQL", "OfertaDinamica"},
                    "BuildTempTableOfertaDinamicaProdutosInsert.sql"
            );

            final StringBuilder sqlPart = new StringBuilder();
            int i = 0;
            for (OfertaDinamicaFornecedor fornecedor : pedido.getValue().getListaOfertasPedido()) {
                // A supplier without a product list goes straight to its available offers.
                if(fornecedor.getListaOfertasProdutos() != null) {
                    for (OfertaDinamicaProduto produto : fornecedor.getListaOfertasProdutos()) {
                        for (String eans : produto.getEans()) {
                            appendSelectRow(pedido, "SELECT '{codigo}' AS 'CODIGO', '{tipo}' AS 'TIPO', '{codembalagem}' AS 'CODEMBALAGEM', '{provedor}' AS PROVEDOR, '{fornec}' AS CODFORNEC   UNION ", sqlPart, fornecedor.getCodFornecedor(), produto.getCodigo(), produto.getTipo().getValue(), eans);
                            i++;

                            // The counter reaches 301 before i > 300 holds, so each full batch
                            // carries 301 rows, and the counter then restarts at 0.
                            if (i > 300) {
                                flushBatch(filterSet, queryBuilder, template, sqlPart);
                                i = 0;
                            }
                        }
                    }
                }

                for (OfertaDinamica combo : fornecedor.getListaOfertasDisponiveis()) {

                    for (OfertaDinamicaRegra regra : combo.getAllListaRegra()){

                        // Only rules of type PRODUTO are written, and the rule's code fills both
                        // the code column and the package column of the row.
                        if (regra.getTipo().equals(OfertaDinamicaTipo.PRODUTO)) {
                            appendSelectRow(pedido, "SELECT '{codigo}' AS 'CODIGO', '{tipo}' AS 'TIPO', '{codembalagem}' AS 'CODEMBALAGEM', '{provedor}' AS PROVEDOR, '{fornec}' AS CODFORNEC   UNION ", sqlPart, fornecedor.getCodFornecedor(), regra.getCodigo(), regra.getTipo().getValue(), regra.getCodigo());
                            i++;

                            if (i > 300) {
                                flushBatch(filterSet, queryBuilder, template, sqlPart);
                                i = 0;
                            }
                        }
                    }
                }

                // Rows left over after a supplier's loops, for example 45 after a full batch of
                // 301, are sent before the next supplier starts.
                if (i > 0) {
                    flushBatch(filterSet, queryBuilder, template, sqlPart);
                }
            }
    }

    public List<OfertaDinamicaRegraProduto> listOfertaDinamicaProdutosRegra(FilterSet filterSet, boolean mostrarItensSemEstoque) {
        List<OfertaDinamicaRegraProduto> listaOfertaDinamicaProdutos = new ArrayList<>();
        QueryBuilder c = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "OfertaDinamica"}, "ListOfertaDinamicaProdutosRegra.sql");

        // The text condition is spliced in only when a FILTER_VALUE filter exists; it matches the
        // description, package code or product code with LIKE against the bound :FILTER_VALUE.
        // Otherwise the marker stays a SQL comment and has no effect.
        if(filterSet.getFilter("FILTER_VALUE") != null) {
            sql = sql.replace("/**{ION#MATCH_REPLACE_FILTERED}**/", " AND (" +
                "      TODP.DESCRICAO    LIKE :FILTER_VALUE " +
                " OR TODP.CODEMBALAGEM LIKE :FILTER_VALUE " +
                " OR TODP.CODPROD      LIKE :FILTER_VALUE" +
                ")  ");
        }

        // Hiding items without stock adds an EXISTS check for TEMP_SEARCH_PRODUTOS rows of the
        // same product with ESTOQUE above 0, so that table must exist when the query runs.
        if(!mostrarItensSemEstoque){
            sql = sql.replace("/**{ION#MATCH_REPLACE_MOSTRAR_ITEM_SEM_ESTOQUE}**/",
                " AND EXISTS (SELECT DISTINCT 1" +
                "                 FROM TEMP_SEARCH_PRODUTOS B" +
                "                WHERE B.CODPROD = TODP.CODPROD" +
                "                  AND B.ESTOQUE > 0 ) ");
        }

        c.setSql(
                sql
        );
        c.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = c.toCursorAdapter();

        while (cursor.moveToFirstOrNext()) {

            OfertaDinamicaRegraProduto regra = new OfertaDinamicaRegraProduto();
            regra.setCodProd(cursor.getIntByName("CODPROD"));
            regra.setCodEmbalagem(cursor.getStringByName("CODEMBALAGEM"));
            regra.setDescricao(cursor.getStringByName("DESCRICAO"));
            regra.setQtdPedido(cursor.getDoubleByName("QUANTIDADE"));
            regra.setEstoque(cursor.getDoubleByName("ESTOQUE"));

            listaOfertaDinamicaProdutos.add(regra);
        }

        cursor.close();

        return listaOfertaDinamicaProdutos;
    }

    public List<OfertaDinamicaResumo> listProdutoPorEmbalagens(final String codEmbalagens) {
        List<OfertaDinamicaResumo> produtos = new ArrayList<>();
        QueryBuilder c = getDatabase().createQuery();
        c.setSql(
                ResourcesUtil.readAssetText(new String[]{"SQL", "OfertaDinamica"}, "ListProdutoPorEmbalagens.sql")
        );
        // The package codes are pasted into the {CODEMBALAGENS} marker as they are rather than
        // bound, so the caller passes them already in the form the script expects.
        c.setSql(
                c.getSql().replace("{CODEMBALAGENS}", codEmbalagens)
        );

        CursorWrapper cursorWrapper = c.toCursorAdapter();

        while (cursorWrapper.moveToFirstOrNext()) {
            OfertaDinamicaResumo ofertaDinamicaRegraProdutos = new OfertaDinamicaResumo();

            ofertaDinamicaRegraProdutos.setEan(cursorWrapper.getStringByName("CODEMBALAGEM"));
            ofertaDinamicaRegraProdutos.setDescricao(cursorWrapper.getStringByName("DESCRICAO"));

            produtos.add(ofertaDinamicaRegraProdutos);
        }
        cursorWrapper.close();
        return produtos;
    }
}
