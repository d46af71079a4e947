package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.ProdVendaInfo;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.alert.pedidoitem.KeyValueStore;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.query.FilterItem;
import app.query.FilterSet;
import app.paging.DataIndexItem;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Gets its database through getDatabase() from SqlDao and holds no fields of its own, so every
 * call builds a fresh query.
 */
public class ProdutoVendasDao extends SqlDao {

    //Monta o filtro da query a partir dos filtros do Produto.
    private String appendFilters(String sql, FilterSet filters) {

        // Starts with a leading AND so the fragment can follow an existing condition; each clause
        // added below ends in " AND ", and the final "AND " is trimmed later, leaving a single
        // space when nothing else was appended.
        StringBuilder sqlFilter = new StringBuilder(" AND ");
        sqlFilter.append(ProdutoFilter.filtrosAvancados(filters));
        FilterItem filterMarca = filters.getFilter("CODMARCA");
        if (filterMarca != null && filterMarca.getValue() != null) {
            sqlFilter.append("IONV_PRODUTOS_DADOSADIC.CODMARCA = ")
                    .append(filterMarca.getValue())
                    .append(" AND ");
        }

        FilterItem filterMSK = filters.getFilter("FILTER_MSK");
        if (filterMSK != null) {
            if (filterMSK.getValue() != null) {
                // The mask filter value must be a boxed Long for this cast to succeed.
                long idx = (long) filterMSK.getValue();
                if (idx > 0) {
                    // Requires every bit of idx to be set: with idx = 6, an MSK of 7 passes (7 & 6
                    // = 6) but an MSK of 4 fails (4 & 6 = 4).
                    sqlFilter.append("(TEMP_SEARCH_PRODUTOS.MSK & ").append(idx).append(")").append(" = ").append(idx).append(" AND ");
                }
            }
        }

        //Filtro para positivados Mês
        FilterItem filterPositivadosMes = filters.getFilter("FILTER_POSITIVADOS_MES");
        if (filterPositivadosMes != null) {
            if ("Y".equals(String.valueOf(filterPositivadosMes.getValue()))) {
                // Tests bit 64 of MSK for the FILTER_POSITIVADOS_MES option; an MSK of 192 passes,
                // an MSK of 128 does not.
                sqlFilter.append("(TEMP_SEARCH_PRODUTOS.MSK & ").append(64).append(") > 0").append(" AND ");
            }
        }
        //Filtro para positivados Dia
        FilterItem filterPositivadosDia = filters.getFilter("FILTER_POSITIVADOS_DIA");
        if (filterPositivadosDia != null) {
            if ("Y".equals(String.valueOf(filterPositivadosDia.getValue()))) {
                // Tests bit 128 of MSK for the FILTER_POSITIVADOS_DIA option; an MSK of 192
                // passes, an MSK of 64 does not.
                sqlFilter.append("(TEMP_SEARCH_PRODUTOS.MSK & ").append(128).append(") > 0").append(" AND ");
            }
        }
        //Filtro para não positivados
        FilterItem filterNaoPositivados = filters.getFilter("FILTER_NAO_POSITIVADOS");
        if (filterNaoPositivados != null) {
            if ("Y".equals(String.valueOf(filterNaoPositivados.getValue()))) {
                // Keeps only rows with both bits 64 and 128 clear, the complement of the two
                // options above; an MSK of 0 or 32 passes, while 64 or 128 fails.
                sqlFilter.append("((TEMP_SEARCH_PRODUTOS.MSK & ").append(64)
                        .append(") = 0 AND (TEMP_SEARCH_PRODUTOS.MSK & ")
                        .append(128).append(") = 0) AND ");
            }
        }

        //remove o último AND
        sqlFilter.delete(sqlFilter.length() - 4, sqlFilter.length());

        // Three outcomes follow: with no real search text only the accumulated filters are used, a
        // product number yields a single code equality, and otherwise a text-search group is
        // placed before the filters.
        FilterItem filBarRac = filters.getFilter("FILTER_NUMBER");
        FilterItem filVal = filters.getFilter("FILTER_VALUE");
        // A search text of "%" or "%%" counts as empty, but only when no product number is given.
        if (filVal == null || ((filVal.getValue().equals("%") || filVal.getValue().equals("%%")) && filBarRac.getValue() == null)) {
            return sql.replaceAll("/\\*\\*\\{ION#MATCH_REPLACE\\}\\*\\*/", sqlFilter.toString());
        }
        // A product number takes over the marker completely, so the mask, brand and positivation
        // clauses in sqlFilter are not applied; its value must be an Integer for the cast below.
        if (filBarRac.getValue() != null) {
            return sql
                    .replaceAll("/\\*\\*\\{ION#MATCH_REPLACE\\}\\*\\*/",
                            " AND IONV_PRODUTOS.CODPROD = ion#number")
                    .replaceAll("ion#number",
                            Integer.toString((Integer) filters
                                    .getFilter("FILTER_NUMBER").getValue()));
        }

        StringBuilder sb = new StringBuilder();
        // Collects the enabled search columns as OR alternatives inside one parenthesised group;
        // the ${...} tokens are filled in after the group is complete.
        sb.append(" AND (");
        FilterItem filCodProd = filters.getFilter("FILTER_CODIGO_PRODUTO");
        if (filCodProd != null && filCodProd.getValue().equals("Y")) {
            // Product code and brand use LIKE against the upper-cased search text, so "%"
            // wildcards in the value act as wildcards.
            sb.append(" IONV_PRODUTOS.CODPROD like '${ion_value_normal}' OR ");
        }
        FilterItem filDescr = filters.getFilter("FILTER_DESCRICAO");
        if (filDescr != null && filDescr.getValue().equals("Y")) {
            // The description is upper-cased and matched with GLOB, which is case sensitive,
            // against a pattern built by DatabaseUtils.toAccentInsensitivePattern.
            sb.append(" upper(IONV_PRODUTOS.DESCRICAO) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem filMarca = filters.getFilter("FILTER_MARCA");
        if (filMarca != null && filMarca.getValue().equals("Y")) {
            sb.append(" IONV_PRODUTOS_MARCAS.marca like '${ion_value_normal}' OR ");
        }

        //remove o último OR e fecha o parêntese
        if (!sb.toString().equals(" AND (")) {
            // Drops the trailing "OR " (four characters) before closing the group; if no column
            // was enabled, the builder is cleared instead so no empty "()" reaches the SQL.
            sb.delete(sb.length() - 4, sb.length());
            sb.append(")");
        } else {
            sb.setLength(0);
        }
        // The search group comes first, followed by the sqlFilter fragment built above.
        String appendModFilt = sb.append(sqlFilter.toString()).toString();
        if (!appendModFilt.isEmpty()) {
            String matchReplaceSubSql = filVal.getValue().toString();
            // Substitutes the search text into the tokens, doubling single quotes so that d'agua
            // becomes D''AGUA and stays inside its quoted literal.
            String subSqlComp = StringUtils.replace(appendModFilt, "${ion_value_normal}",
                    escapeSqlLiteral(matchReplaceSubSql.toUpperCase(Locale.getDefault())));
            appendModFilt = StringUtils.replace(subSqlComp, "${ion_value_glob}",
                    escapeSqlLiteral(DatabaseUtils.toAccentInsensitivePattern(matchReplaceSubSql)));
        }

        // The marker is matched as a regular expression, which is why its asterisks and braces are
        // escaped.
        return sql.replaceAll("/\\*\\*\\{ION#MATCH_REPLACE\\}\\*\\*/", appendModFilt);
    }

    //Duplica aspas simples para uso dentro de um literal SQL entre aspas.
    private static String escapeSqlLiteral(String value) {
        // For example, o'brien becomes o''brien.
        return StringUtils.replace(value, "'", "''");
    }

    /**
     * Returns the first matching history row, or null when the query yields none. The client-level
     * script is chosen when either CODCLI or CODFILIAL carries a value; both filters must exist in
     * the set, since their values are read directly.
     */
    public HistprodVenda findHistprodVenda(FilterSet filters) throws IonException {
        HistprodVenda result = null;
        String sql;
        if (filters.getFilter("CODCLI").getValue() != null
                || filters.getFilter("CODFILIAL").getValue() != null) {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "HistprodsVendas"}, "ListHistprodsVendasCliente.sql");
        } else {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "HistprodsVendas"}, "ListHistprodsVendas.sql");
        }

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(sql);
        query.params.addFromFilterSet(filters);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        if (cursor.moveToFirstOrNext()) {
            result = new HistprodVenda();
            fillHistprodVenda(result, cursor);
        }
        cursor.close();

        return result;
    }

    /**
     * Uses the same script choice as findHistprodVenda but maps every row; a query with no rows
     * gives an empty list rather than null.
     */
    public List<HistprodVenda> listHistprodVendas(FilterSet filters) throws IonException {
        List<HistprodVenda> result = new ArrayList<>();
        String sql;
        if (filters.getFilter("CODCLI").getValue() != null
                || filters.getFilter("CODFILIAL").getValue() != null) {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "HistprodsVendas"}, "ListHistprodsVendasCliente.sql");
        } else {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "HistprodsVendas"}, "ListHistprodsVendas.sql");
        }

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(sql);
        query.params.addFromFilterSet(filters);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);


        while (cursor.moveToFirstOrNext()) {
            result.add(fillHistprodVenda(new HistprodVenda(), cursor));
        }
        cursor.close();

        return result;
    }


    /**
     * Fills the given object in place and returns it so callers can add it inline. Unlike
     * listMixVendas, it always attaches a Plpag and reads numeric columns with non-nullable
     * getters. The Plpag is built from the same CODPLPAGULTVENDA and DESCPLPAGULTVENDA columns
     * that also fill the history's own fields.
     */
    private HistprodVenda fillHistprodVenda(HistprodVenda historico, CursorWrapper cursor) {
        historico.setCodcli(cursor.getIntByName("CODCLI"));
        historico.setCodfilial(cursor.getStringByName("CODFILIAL"));
        historico.setQtvendames(cursor.getDoubleByName("QTVENDAMES"));
        historico.setQtvendatri(cursor.getDoubleByName("QTVENDATRI"));
        historico.setMediavendatri(cursor.getDoubleByName("MEDIAVENDATRI"));
        historico.setMediadescontotri(cursor.getDoubleByName("MEDIADESCONTOTRI"));
        historico.setDtultvenda(cursor.getDateByName("DTULTVENDA"));
        historico.setQtultvenda(cursor.getDoubleByName("QTULTVENDA"));
        historico.setPrecoultvenda(cursor.getDoubleByName("PRECOULTVENDA"));
        historico.setPercdescultvenda(cursor.getDoubleByName("PERCDESCULTVENDA"));
        historico.setCodplpagultvenda(cursor.getIntByName("CODPLPAGULTVENDA"));
        historico.setUltpedido(cursor.getLongByName("ULTPEDIDO"));
        historico.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));

        Produto produto = new Produto();
        produto.setCodprod(cursor.getIntByName("CODPROD"));
        produto.setDescricao(cursor.getStringByName("DESCRICAO"));
        historico.setProduto(produto);

        Plpag plpag = new Plpag();
        plpag.setCodplpag(cursor.getIntByName("CODPLPAGULTVENDA"));
        plpag.setDescricao(cursor.getStringByName("DESCPLPAGULTVENDA"));
        historico.setDescPlPagUltVenda(cursor.getStringByName("DESCPLPAGULTVENDA"));
        historico.setPlpag(plpag);

        return historico;
    }

    /**
     * Loads the product masks meant for listings; the MaskService is disposed right after, so each
     * call creates and releases its own.
     */
    public List<Mask> listMasks() {
        MaskService maskService = new MaskService();
        List<Mask> masks = maskService.listMasksByType(Mask.MaskType.PRODUTOS
                    , Mask.MaskOption.LISTAGEM
            );
        maskService.dispose();
        return masks;
    }

    /**
     * Runs the mix query with appendFilters applied and builds one HistprodVenda per row, with
     * product, masks, brand, factory code and image paths attached; the elapsed time is logged at
     * debug level.
     */
    public List<HistprodVenda> listMixVendas(FilterSet filters) {
        long t1 = System.currentTimeMillis();

        List<HistprodVenda> result = new ArrayList<>();
        QueryBuilder query = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "HistprodsVendas"}, "ListMixVendas.sql");

        query.params.addFromFilterSet(filters);
        query.setSql(appendFilters(sql, filters));

        // In developer mode, the SQL with its parameters inlined is stored in KeyValueStore under
        // ABA_MIX_ELEMENTOS_KEY.
        if(DeveloperState.getInstance().isEnabled()){
            KeyValueStore.getInstance().put("ABA_MIX_ELEMENTOS_KEY", query.getInlinedSql());
        }

        // Masks are loaded once before the loop and shared by all rows; each product keeps only
        // those that Mask.filter selects for its MSK value.
        List<Mask> masks = listMasks();

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        File imageDir = ResourcesUtil.getImagesDirectory();
        File thumbnailImageDir = ResourcesUtil.getThumbnailDirectory();

        while (cursor.moveToFirstOrNext()) {
            HistprodVenda historico = new HistprodVenda();

            historico.setCodcli(cursor.getIntByName("CODCLI"));
            historico.setCodfilial(cursor.getStringByName("CODFILIAL"));
            // The OrNull getters leave these history figures null when the column is NULL, instead
            // of turning them into zero.
            historico.setQtvendames(cursor.getDoubleOrNullByName("QTVENDAMES"));
            historico.setQtvendatri(cursor.getDoubleOrNullByName("QTVENDATRI"));
            historico.setMediavendatri(cursor.getDoubleOrNullByName("MEDIAVENDATRI"));
            historico.setMediadescontotri(cursor.getDoubleOrNullByName("MEDIADESCONTOTRI"));
            historico.setDtultvenda(cursor.getDateOrNullByName("DTULTVENDA"));
            historico.setQtultvenda(cursor.getDoubleOrNullByName("QTULTVENDA"));
            historico.setPrecoultvenda(cursor.getDoubleOrNullByName("PRECOULTVENDA"));
            historico.setPercdescultvenda(cursor.getDoubleOrNullByName("PERCDESCULTVENDA"));
            historico.setCodplpagultvenda(cursor.getIntByName("CODPLPAGULTVENDA"));

            historico.setDescPlPagUltVenda(cursor.getStringByName("DESCPLPAGULTVENDA"));
            // A Plpag is attached only when the last-sale payment plan has a description;
            // otherwise none is set here.
            if (!TextUtils.isEmpty(historico.getDescPlPagUltVenda())) {
                historico.setPlpag(new Plpag());
                historico.getPlpag().setCodplpag(historico.getCodplpagultvenda());
                historico.getPlpag().setDescricao(historico.getDescPlPagUltVenda());
            }

            historico.setUltpedido(cursor.getLongByName("ULTPEDIDO"));
            historico.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));


            Produto produto = new Produto();
            produto.setCodprod(cursor.getIntByName("CODPROD"));
            produto.setDescricao(cursor.getStringByName("DESCRICAO"));
            // A non-null SEQUENCIA marks the product as already added.
            produto.setAdicionado(cursor.getIntOrNullByName("SEQUENCIA") != null);
            produto.getApresentacao().setEstoque(cursor.getDoubleOrNullByName("ESTOQUE"));
            produto.setUltimaPositivacao(cursor.getDateOrNullByName("ULTIMA_POSITIVACAO"));

            //Setando masks ao produto
            produto.setMascara(cursor.getLongByName("MSK"));
            produto.setMasks(Mask.filter(masks, produto.getMascara()));
            produto.setMarca(new ProdutoMarca());
            produto.getMarca().setCodmarca(cursor.getIntByName("CODMARCA"));
            produto.getMarca().setMarca(cursor.getStringOrNullByName("MARCA"));

            produto.setDadosAdicionais(new ProdutoDadosAdic());
            produto.getDadosAdicionais().setCodFabrica(cursor.getStringByName("CODFAB"));

            String imageId = cursor.getStringOrNullByName("IMG_ID");
            if (!TextUtils.isEmpty(imageId)) {
                // Both paths join the directory and IMG_ID with "/", so an id of abc.jpg becomes
                // <images dir>/abc.jpg; rows without an id get no image paths.
                produto.setImagemPrincipal(imageDir + "/" + imageId);
                produto.setImagemPrincipalThumb(thumbnailImageDir + "/" + imageId);
            }
            historico.setProduto(produto);
            result.add(historico);
        }
        cursor.close();

        long t2 = System.currentTimeMillis();
        Logger.debug("Class: Produtos : " + "listMixVendas", String.format("Tempo (ms): %5d", t2 - t1));

        return result;
    }

    /**
     * Builds the paging index for the filtered mix, using the same appendFilters step as
     * listMixVendas. Each row gives a group key CHR and its row count POS, and each DataIndexItem
     * stores the running offset before that group. For example, rows (A,3) and (B,5) yield A at 0
     * and B at 3, and the method returns 8. The list is handed back through dataIndexHolder,
     * replacing its value.
     */
    public int listMixVendasDataIndex(FilterSet filters, Holder<List<DataIndexItem>> dataIndexHolder) {
        long t1 = System.currentTimeMillis();

        List<DataIndexItem> result = new ArrayList<>();
        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "HistprodsVendas"}, "ListMixVendasDataIndex.sql");

        query.params.addFromFilterSet(filters);
        query.setSql(appendFilters(sql, filters));

        // In developer mode, the inlined count SQL is stored in KeyValueStore under
        // ABA_MIX_COUNT_KEY.
        if(DeveloperState.getInstance().isEnabled()){
            KeyValueStore.getInstance().put("ABA_MIX_COUNT_KEY", query.getInlinedSql());
        }

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        int itemsCount = 0;
        while (cursor.moveToFirstOrNext()) {
            result.add(new DataIndexItem(cursor.getStringByName("CHR"), itemsCount));
            // The offset is added after the item is created, so each item points at the first row
            // of its own group.
            itemsCount += cursor.getIntByName("POS");
        }
        cursor.close();

        long t2 = System.currentTimeMillis();
        Logger.debug("Class: Produtos : " + "listMixVendasDataIndex", String.format("Tempo (ms): %5d", t2 - t1));

        dataIndexHolder.value = result;

        return itemsCount;
    }

    /**
     * Maps each row of the last-orders script to a ProdVendaInfo holding order number, sale and
     * list price, quantity, product code and issue date, keeping the order in which the SQL
     * returns the rows.
     */
    public List<ProdVendaInfo> listUltimosPedidosProduto(FilterSet filters) {
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "HistprodsVendas"}, "ListUltimosPedidosProduto.sql");
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(sql);

        query.params.addFromFilterSet(filters);
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        List<ProdVendaInfo> result = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            ProdVendaInfo prodInfo = new ProdVendaInfo();
            prodInfo.setNumeroPedido(cursor.getLongByName("NUMPEDIDO"));
            prodInfo.setPrecoVenda(cursor.getDoubleByName("PVENDA"));
            prodInfo.setQuantidade(cursor.getDoubleByName("QT"));
            prodInfo.setCodigoProduto(cursor.getIntByName("CODPROD"));
            prodInfo.setData(cursor.getDateByName("DTEMISSAO"));
            prodInfo.setPrecoTabela(cursor.getDoubleByName("PTABELA"));

            result.add(prodInfo);
        }
        cursor.close();

        return result;
    }
}
