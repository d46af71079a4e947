/*
 * Reads and maintains gift ("brinde") promotion data in the local SQL database. Most methods load
 * a named SQL text through the inherited SqlDao helpers, swap placeholder markers in it according
 * to filter values, bind the FilterSet parameters and map each cursor row into Brinde, ItemBrinde,
 * ItemRegraBrinde, HistProdBrinde or PedidoItem objects. The order-item temp tables
 * ION$PEDIDOS_ITEMS_TEMP and ION$PEDIDOS_ITEMS_BRINDE_TEMP are filled by the build methods, read
 * by the list methods and emptied by the delete and clear methods. Items stored there as JSON are
 * decoded with JsonMapper and have their brinde code cleared or set before they are returned.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.BrindeAgrupamento;
import br.com.fentanix.ionvendas.entity.HistProdBrinde;
import br.com.fentanix.ionvendas.entity.ItemBrinde;
import br.com.fentanix.ionvendas.entity.ItemRegraBrinde;
import br.com.fentanix.ionvendas.entity.ParceiroRegras;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.json.mapper.JsonMapper;
import br.com.fentanix.ionvendas.util.PartnerRulesSql;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import app.query.FilterSet;
import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BrindeDao extends SqlDao {

    /**
     * Supplies the root name that the inherited SqlDao helpers such as getSqlPath work from.
     */
    @Override
    public String getSQLRootPath() {
        return "Brinde";
    }

    /**
     * Returns the promotions that match the filter, keeping one Brinde per equal pair and sorted
     * by status, code and minimum quantity, with nulls last. The caller's brindeFaixaInativa map
     * is changed in place. For each kept brinde its code is removed and then put back unless the
     * status is "N" and no inactive-band quantity was read. Entries for codes that are not in the
     * result stay as they were.
     */
    public List<Brinde> listBrindes(FilterSet filterSet, boolean aceitaVendaFracao, HashMap<Integer, Brinde> brindeFaixaInativa, boolean restringirRegraConcessaoPed) throws Exception {

        List<Brinde> brindeList = new ArrayList<>();

        String sql = getSqlPath("ListBrinde");
        QueryBuilder query = getDatabase().createQuery();
        query.params.addFromFilterSet(filterSet);

        // With the flag off, the markers stay in the text as SQL block comments and filter
        // nothing. With it on, they become conditions that keep only rows whose item has no
        // CODBRINDEPED or is tied to this same brinde.
        if (restringirRegraConcessaoPed) {
           sql = sql.replace(
               "/**{RESTRINGIR_CONCESSAO_PEDIDO_ITEMS_TEMP}**/",
               "AND (COALESCE(PIT.CODBRINDEPED,'') = '' OR PIT.CODBRINDEPED = TBI.CODBRINDE)")
               .replace(
               "/**{RESTRINGIR_CONCESSAO_REGRA_GRUPO}**/",
               "AND (COALESCE(T.CODBRINDEPED, '') = '' OR T.CODBRINDEPED = D.CODBRINDE)");
        }

        query.setSql(sql);

        CursorWrapper cursor = query(query);

        while (cursor.moveToFirstOrNext()) {

            Brinde brinde = toBrinde(cursor, aceitaVendaFracao);

            // A repeated "CF" rule replaces the stored one only when that one has a negative faixa
            if (brindeList.contains(brinde)) {
                // Duplicates are found through Brinde.equals. Example: if the stored copy has
                // faixa -1 and a new "CF" row arrives, the stored copy is removed and the new one
                // is appended. If the stored faixa is 0 or more, or the new row is not "CF", the
                // first row read is kept. The later sort makes the change in position harmless.
                int indexOf = brindeList.indexOf(brinde);
                if (!brinde.getTipoRegra().equals("CF") || (indexOf >= 0 && brindeList.get(indexOf).getFaixa() >= 0)) {
                    continue;
                }
                brindeList.remove(brinde);
            }

            // Rows whose CODBRINDE reads as 0 never enter the list or the map.
            if (brinde.getCodBrinde() == 0) continue;

            brindeList.add(brinde);
            brindeFaixaInativa.remove(brinde.getCodBrinde());

            if (!(brinde.getStatus().equals("N") && brinde.getQtdeBrindeFaixaInativa() == null))
                brindeFaixaInativa.put(brinde.getCodBrinde(), brinde);

        }

        cursor.close();

        // Status is compared in natural string order first, so all brindes with the same status
        // sit together, ordered by code and then by minimum quantity.
        Collections.sort(brindeList, (b1, b2) -> ComparisonChain.start()
                .compare(b1.getStatus(), b2.getStatus(), Ordering.natural().nullsLast())
                .compare(b1.getCodBrinde(), b2.getCodBrinde(), Ordering.natural().nullsLast())
                .compare(b1.getQtMinimo(), b2.getQtMinimo(), Ordering.natural().nullsLast())
                .result());

        return brindeList;
    }

    /**
     * Maps each row of ListBrindesAgrupamento to a code and description pair, in the order the SQL
     * returns them.
     */
    public ArrayList<BrindeAgrupamento> listBrindesAgrupamento() {

        ArrayList<BrindeAgrupamento> brindeAgrupamentoList = new ArrayList<>();

        QueryBuilder q = getDatabase().createQuery();

        q.setSql(getSqlPath("ListBrindesAgrupamento"));

        CursorWrapper cursor = query(q);

        while (cursor.moveToFirstOrNext()) {

            BrindeAgrupamento brindeAgrupamento = new BrindeAgrupamento();

            brindeAgrupamento.setCodAgrupamento(cursor.getIntByName("CODAGRUPAMENTO"));
            brindeAgrupamento.setDescricao(cursor.getStringByName("DESCRICAO"));

            brindeAgrupamentoList.add(brindeAgrupamento);
        }

        cursor.close();

        return brindeAgrupamentoList;
    }

    /**
     * Decodes the temp order items whose CODBRINDEPED equals the CODBRINDE parameter. COALESCE
     * turns a null code into '', so an empty CODBRINDE picks the items with no brinde. Each item
     * comes back with its brinde link cleared and its product flagged as added.
     */
    public List<PedidoItem> listItensByBrinde(FilterSet filterSet) {

        QueryBuilder query = getDatabase().createQuery();
        query.params.addFromFilterSet(filterSet);
        query.setSql("SELECT SERIALIZED_DATA FROM ION$PEDIDOS_ITEMS_TEMP WHERE COALESCE(CODBRINDEPED,'') = :CODBRINDE; ");
        CursorWrapper cursor = query(query);
        List<PedidoItem> pedidoItemList = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            String json = cursor.getStringByName("SERIALIZED_DATA");
            PedidoItem pedidoItem = new JsonMapper(GsonHelper.getInstance().createBuilder()).fromJson(json, PedidoItem.class);

            pedidoItem.setCodBrindePed(null);
            pedidoItem.getProduto().setAdicionado(true);


            pedidoItemList.add(pedidoItem);
        }

        cursor.close();

        return pedidoItemList;
    }

    /**
     * Needs a CODBRINDE filter and removes every temp gift line of that one brinde, whereas
     * clearItensBrindeTemp empties the whole table.
     */
    public void deleteItensBrindeTemp(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.params.addFromFilterSet(filterSet);
        query.setSql("DELETE FROM ION$PEDIDOS_ITEMS_BRINDE_TEMP WHERE CODBRINDE = :CODBRINDE");
        query.execute();
    }

    /**
     * Runs the CountModuloBrinde script with the filter's parameters and returns the integer that
     * queryInt reads from it.
     */
    public int countModuloBrinde(FilterSet filterSet) throws Exception {
        QueryBuilder query = statement(getSqlPath("CountModuloBrinde.sql"), filterSet);
        return query.queryInt();
    }

    public int countItemsBrindeTemp() throws Exception {
        return rawStatement(getSqlPath("CountItemsBrindeTemp.sql")).queryInt();
    }

    /**
     * Deletes every row of the temp gift table, with no condition.
     */
    public void clearItensBrindeTemp() {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql("DELETE FROM ION$PEDIDOS_ITEMS_BRINDE_TEMP; ");
        query.execute();
    }

    /**
     * The FAIXA and APLICA_IMPOSTOPF filters must both be present, because getValue is called on
     * each of them. APLICA_IMPOSTOPF must also be non-null, since equals is called on its value.
     */
    public List<ItemBrinde> listBrindeItens(Pedido pedido, FilterSet filterSet) throws Exception {

        List<ItemBrinde> itemBrindeList = new ArrayList<>();

        String sql = getSqlPath("ListBrindeItens");

        // COALESCE(:FAIXA, BR.FAIXA) = BR.FAIXA limits the rows to the requested band. Without a
        // FAIXA value the marker stays a comment and every band is returned.
        if (filterSet.getFilter("FAIXA").getValue() != null)
            sql = sql.replace("/**{ION#MATCH_REPLACE_FAIXA}**/", " AND COALESCE(:FAIXA , BR.FAIXA) = BR.FAIXA ");

        // On "Y" the extra columns and joins are added, and the joins bind :NUMREGIAO. The check
        // at the price step reads those columns, so both checks must stay the same, or the column
        // reads will find no such column.
        if (filterSet.getFilter("APLICA_IMPOSTOPF").getValue().equals("Y"))
            sql = sql
                    .replace("/**{ION#BRINDE_PVENDA_IMPOSTOPF1}**/", ",\n" +
                            "    PROD.TIPOMERC                                            AS TIPOMERCADORIA,\n" +
                            "    COALESCE(TRIB.PERCACRESCIMOPF, 0)                        AS PERCACRESCIMOPF,\n" +
                            "    COALESCE(TRIB.APLICAACRESPFJURIDICA, 'N')                AS APLICAACRESPFJURIDICA,\n" +
                            "    COALESCE(TRIB.APLICAACRESPJISENTA, 'N')                  AS APLICAACRESPJISENTA ")
                    .replace("/**{ION#BRINDE_PVENDA_IMPOSTOPF2}**/", " LEFT JOIN IONV_PRODUTOS PROD ON PROD.CODPROD = GR.CODPROD\n" +
                            "LEFT JOIN IONV_TABPRECOS TABPR ON TABPR.CODPROD = PROD.CODPROD AND TABPR.NUMREGIAO = :NUMREGIAO\n" +
                            "LEFT JOIN IONV_TRIBUTACOES TRIB ON TRIB.CODTRIBUT = TABPR.CODTRIBUT ");

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(sql);
        query.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = query(query);

        while (cursor.moveToFirstOrNext()) {
            ItemBrinde itemBrinde = new ItemBrinde();

            itemBrinde.setCodBrinde(cursor.getIntByName("CODBRINDE"));
            itemBrinde.setCodprod(cursor.getIntByName("CODPROD"));
            itemBrinde.setQuantidadeInformada(cursor.getDoubleByName("QTINFORMADA"));
            itemBrinde.setQuantidadeHistorico(cursor.getDoubleByName("QTHISTORICO"));
            itemBrinde.setDescricao(cursor.getStringByName("DESCRICAO"));
            itemBrinde.setCodembalagem(cursor.getStringOrNullByName("CODEMBALAGEM"));
            itemBrinde.setQtunit(cursor.getDoubleOrNullByName("QTUNIT"));
            itemBrinde.setUnidade(cursor.getStringOrNullByName("UNIDADE"));
            itemBrinde.setEstoque(cursor.getDoubleByName("ESTOQUE"));
            // The raw PVENDA is always kept as the base price. The adjusted price below is set
            // only when the surcharge columns were selected.
            itemBrinde.setPrecoVendaBase(cursor.getDoubleOrNullByName("PVENDA"));
            itemBrinde.setAceitaVendaFracao(cursor.getBooleanByName("ACEITAVENDAFRACAO"));
            itemBrinde.setMultiplo(cursor.getDoubleByName("MULTIPLO"));
            itemBrinde.setChecarmultiplovendabnf(cursor.getBooleanByName("CHECARMULTIPLOVENDABNF"));
            itemBrinde.setStatus(cursor.getStringByName("STATUS"));

            Integer faixaInt = cursor.getIntOrNullByName("FAIXA");

            itemBrinde.setFaixa(faixaInt);

            // The price is passed with the order, the surcharge percentage, its legal-entity and
            // exempt flags and the goods type, so that
            // PedidoPrecoUtils.aplicarAcrescimoCestaBasica works out the final sale price.
            if (filterSet.getFilter("APLICA_IMPOSTOPF").getValue().equals("Y"))
                itemBrinde.setPrecoVenda(PedidoPrecoUtils.aplicarAcrescimoCestaBasica(
                        pedido,
                        cursor.getDoubleOrNullByName("PVENDA"),
                        cursor.getDoubleByName("PERCACRESCIMOPF"),
                        cursor.getBooleanByName("APLICAACRESPFJURIDICA"),
                        cursor.getStringByName("TIPOMERCADORIA"),
                        cursor.getBooleanByName("APLICAACRESPJISENTA")
                ));

            itemBrindeList.add(itemBrinde);
        }

        cursor.close();

        return itemBrindeList;
    }

    /**
     * Builds a Brinde from one ListBrinde row. Status comes from the ATENDIDA column, grupoValido
     * is true only when COMPRA_GRUPO_VALIDO is exactly "Y", and aceitaVendaFracao is taken from
     * the caller rather than the row.
     */
    private Brinde toBrinde(CursorWrapper cursor, boolean aceitaVendaFracao) {
        Brinde brinde = new Brinde();
        brinde.setCodBrinde(cursor.getIntByName("CODBRINDE"));
        brinde.setCodRegraGanhe(cursor.getIntByName("REGRAGANHE"));
        brinde.setCodRegraCompre(cursor.getIntByName("REGRACOMPRE"));
        brinde.setDescricao(cursor.getStringOrNullByName("DESCRICAO"));
        brinde.setDtInicio(cursor.getDateOrNullByName("DTINICIO"));
        brinde.setDtTermino(cursor.getDateOrNullByName("DTFIM"));
        brinde.setNome(cursor.getStringByName("NOME"));
        brinde.setAplicacaoAutomatica(cursor.getBooleanByName("APLICACAOAUTOMATICA"));
        brinde.setMovimentaContaCorrente(cursor.getBooleanByName("MOVIMENTACONTACORRENTE"));
        brinde.setValidaEstoqueBrinde(cursor.getBooleanByName("VALIDAESTOQUEBRINDE"));
        brinde.setAgrupamento(cursor.getStringOrNullByName("AGRUPAMENTO"));
        brinde.setValorMinimo(cursor.getDoubleOrNullByName("VLMINIMO"));
        brinde.setQtMinimo(cursor.getDoubleOrNullByName("QTMINIMO"));
        brinde.setQtMaximo(cursor.getDoubleOrNullByName("QTMAXIMA"));
        brinde.setSKUVendido(cursor.getDoubleOrNullByName("SKUVENDIDO"));
        brinde.setSKUMinimo(cursor.getDoubleOrNullByName("SKUMINIMO"));
        brinde.setSKUAdicionadoGanhe(cursor.getDoubleOrNullByName("SKUADICIONADO_GANHE"));
        brinde.setSKUMinimoGanhe(cursor.getDoubleOrNullByName("SKUMINIMO_GANHE"));
        brinde.setValorAtendido(cursor.getDoubleOrNullByName("VLVENDIDO"));
        brinde.setQtAtendido(cursor.getDoubleOrNullByName("QTVENDIDO"));
        brinde.setStatus(cursor.getStringByName("ATENDIDA"));
        brinde.setLimiteBrinde(cursor.getDoubleOrNullByName("LIMITE"));
        brinde.setQtGanhe(cursor.getDoubleOrNullByName("QTGANHE"));
        brinde.setTipoRegra(cursor.getStringOrNullByName("TIPOREGRA"));
        brinde.setMaximoFaixa(cursor.getBooleanOrNullByName("MAXIMOFAIXA"));
        brinde.setFaixa(cursor.getIntOrNullByName("FAIXA"));
        brinde.setQtdeBrindeFaixaInativa(cursor.getDoubleOrNullByName("QTDEBRINDEFAIXAINATIVA"));
        brinde.setGrupoValido(cursor.getStringByName("COMPRA_GRUPO_VALIDO").equals("Y"));
        brinde.setAceitaVendaFracao(aceitaVendaFracao);

        String codImagem = cursor.getStringOrNullByName("IMG_ID");

        File path = ResourcesUtil.getImagesDirectory();
        File pathThumb = ResourcesUtil.getThumbnailDirectory();

        // The image and thumbnail paths share the file name and differ only in directory. For
        // example, IMG_ID "123" gives "<images dir>/123" and "<thumbnail dir>/123". When IMG_ID is
        // null or empty, both stay unset.
        if (!TextUtils.isEmpty(codImagem)) {
            brinde.setImagemPrincipal(path + "/" + codImagem);
            brinde.setImagemPrincipalThumb(pathThumb + "/" + codImagem);
        }

        return brinde;
    }

    /**
     * Lists the purchase-rule products of a brinde. When a FAIXA value is given, the rows are
     * limited to that band. The ORDER BY on group and product is always put in, so items of a
     * group come back together.
     */
    public List<ItemRegraBrinde> listBrindeRegra(FilterSet filterSet) {

        List<ItemRegraBrinde> itemRegraBrindeList = new ArrayList<>();

        String sql = getSqlPath("ListBrindeRegra");

        if (filterSet.getFilter("FAIXA").getValue() != null)
            sql = sql.replace("/**{ION#MATCH_REPLACE_FAIXA}**/", " AND COALESCE( :FAIXA , B.FAIXA) = B.FAIXA ");

        sql = sql.replace("/**{ION#MATCH_REPLACE_ORDENAR}**/", " ORDER BY B.CODGRUPO , B.CODPROD ");

        QueryBuilder query = getDatabase().createQuery();
        query.params.addFromFilterSet(filterSet);

        query.setSql(sql);

        CursorWrapper cursor = query(query);

        while (cursor.moveToFirstOrNext()) {

            ItemRegraBrinde itemRegraBrinde = new ItemRegraBrinde();
            itemRegraBrinde.setCodprod(cursor.getIntByName("CODPROD"));
            itemRegraBrinde.setDescricao(cursor.getStringByName("DESCRICAO"));
            itemRegraBrinde.setCodembalagem(cursor.getStringOrNullByName("CODEMBALAGEM"));
            itemRegraBrinde.setUnidade(cursor.getStringOrNullByName("UNIDADE"));
            itemRegraBrinde.setQtPedido(cursor.getDoubleByName("QTDE"));
            itemRegraBrinde.setMultiplo(cursor.getDoubleOrNullByName("MULTIPLO"));
            itemRegraBrinde.setCodGrupo(cursor.getIntOrNullByName("CODGRUPO"));
            itemRegraBrinde.setTipo(cursor.getStringOrNullByName("TIPO"));
            itemRegraBrinde.setQtdMinSku(cursor.getDoubleOrNullByName("QTD_MIN_SKU"));
            itemRegraBrinde.setQtdMin(cursor.getDoubleOrNullByName("QTD_MIN_VOLUME"));
            itemRegraBrindeList.add(itemRegraBrinde);
        }

        cursor.close();

        return itemRegraBrindeList;
    }

    /**
     * Matches the text as a prefix of codbrinde or as any part of nome. When the text is null or
     * empty, {params} becomes "" and every row is returned. Only code, name and dates are filled
     * in.
     */
    public List<Brinde> searchBrindes(String searchTextBrindes) {
        QueryBuilder query = getDatabase().createQuery();

        query.setSql(getSqlPath("ListBrindeNoFilter.sql"));

        // Single quotes are doubled so the search text stays inside the SQL literals
        String where =
                (!TextUtils.isEmpty(searchTextBrindes)) ?
                        " AND (codbrinde like '" + searchTextBrindes.replace("'", "''") + "%' OR nome like '%" + searchTextBrindes.replace("'", "''") + "%')" :
                        "";

        query.setSql(query.getSql().replace("{params}", where));

        CursorWrapper cursor = query.toCursorAdapter();

        List<Brinde> brindes = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            Brinde b = new Brinde();
            b.setCodBrinde(cursor.getIntByName("CODBRINDE"));
            b.setNome(cursor.getStringByName("NOME"));
            b.setDtInicio(cursor.getDateOrNullByName("DTINICIO"));
            b.setDtTermino(cursor.getDateOrNullByName("DTFIM"));
            brindes.add(b);
        }
        cursor.close();

        return brindes;
    }

    /**
     * Maps each row of ListUltimosBrindesProduto into a history entry, reading every field with a
     * null-tolerant getter. The cursor comes from getDatabase().getWrappedCursor rather than the
     * inherited query helper.
     */
    public List<HistProdBrinde> listUltimosBrindesProduto(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(getSqlPath("ListUltimosBrindesProduto.sql"));
        query.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        List<HistProdBrinde> histProdBrindes = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            HistProdBrinde htb = new HistProdBrinde();
            htb.setNumeroPedido(cursor.getLongOrNullByName("NUMPEDIDO"));
            htb.setCodBrinde(cursor.getIntOrNullByName("CODBRINDE"));
            htb.setCodProduto(cursor.getIntOrNullByName("CODPROD"));
            htb.setData(cursor.getDateOrNullByName("DTEMISSAO"));
            htb.setQtde(cursor.getDoubleOrNullByName("QTDE"));
            histProdBrindes.add(htb);
        }

        cursor.close();

        return histProdBrindes;
    }

    /**
     * Removes one temp gift line identified by brinde, product, packaging and band. SQLite's IS
     * compares nulls as equal, so a null FAIXA matches rows with no band, which = would not do.
     */
    public void deleteItemBrindeTemp(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.params.addFromFilterSet(filterSet);
        query.setSql("DELETE FROM ION$PEDIDOS_ITEMS_BRINDE_TEMP WHERE CODBRINDE = :CODBRINDE AND CODPROD = :CODPROD AND CODEMBALAGEM = :CODEMBALAGEM AND FAIXA IS :FAIXA ");
        query.execute();
    }

    /**
     * CODBRINDE must hold an Integer, because the value is cast. Each decoded temp item is given
     * that code as its CODBRINDEPED, which is the reverse of listItensByBrinde, and its product is
     * flagged as added.
     */
    public List<PedidoItem> listItensAtualizarCodBrinde(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.params.addFromFilterSet(filterSet);
        query.setSql(getSqlPath("ListItemAtualizarCodBrinde.sql"));

        Integer codBrinde = (Integer) filterSet.getFilter("CODBRINDE").getValue();

        CursorWrapper cursor = query(query);
        List<PedidoItem> pedidoItemList = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            String json = cursor.getStringByName("SERIALIZED_DATA");
            PedidoItem pedidoItem = new JsonMapper(GsonHelper.getInstance().createBuilder()).fromJson(json, PedidoItem.class);

            pedidoItem.setCodBrindePed(codBrinde);
            pedidoItem.getProduto().setAdicionado(true);

            pedidoItemList.add(pedidoItem);
        }

        cursor.close();

        return pedidoItemList;
    }

    /**
     * Saves one gift line under newCodBrinde rather than the item's own code, so an item can be
     * filed under another brinde. The script is read from the SQL/Pedidos/Temp asset folder
     * instead of the Brinde root, and it runs between beginTransaction and commitTransaction.
     */
    public void salvarItemBrinde(ItemBrinde itemBrinde, int newCodBrinde) {
        getDatabase().beginTransaction();
        QueryBuilder query = getDatabase().createQuery();
        query.params.addColumn(":CODBRINDE", ColumnValue.ColumnType.NUMBER, newCodBrinde);
        query.params.addColumn(":CODPROD", ColumnValue.ColumnType.NUMBER, itemBrinde.getCodprod());
        query.params.addColumn(":CODEMBALAGEM", ColumnValue.ColumnType.STRING, itemBrinde.getCodembalagem());
        query.params.addColumn(":QTDE", ColumnValue.ColumnType.NUMBER, itemBrinde.getQuantidadeInformada());
        query.params.addColumn(":FAIXA", ColumnValue.ColumnType.NUMBER, itemBrinde.getFaixa());
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Pedidos", "Temp"}, "SalvarItemBrinde.sql"));
        query.executeScript();
        getDatabase().commitTransaction();
    }

    /**
     * Applies the partner rules for the order to the script text, with RegraAplicacao.BRINDE,
     * before running it inside a transaction.
     */
    public void buildTempTableBrinde(Pedido pedido, FilterSet filterSet) {
        getDatabase().beginTransaction();
        QueryBuilder query = getDatabase().createQuery();
        query.params.addFromFilterSet(filterSet);

        String sqlPath = getSqlPath("BuildTempTableBrinde");
        sqlPath = PartnerRulesSql.applyPartnerRules(pedido, sqlPath, ParceiroRegras.RegraAplicacao.BRINDE);

        query.setSql(sqlPath);

        query.executeScript();
        getDatabase().commitTransaction();
    }

    /**
     * Runs the script and then calls commitTransaction, without calling beginTransaction in this
     * method.
     */
    public void buildTempBrindeItensRegras(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.params.addFromFilterSet(filterSet);
        query.setSql(getSqlPath("BuildTempBrindeItensRegras.sql"));
        query.executeScript();
        getDatabase().commitTransaction();
    }

    /**
     * UTILIZA_EMBALAGEM must be present and non-null. On "Y" the packaging-level product query is
     * placed into {PRODUTOS_BRINDE}, and otherwise the plain product query is used. The script
     * then runs with no transaction calls.
     */
    public void buildTempBrindeProdutos(FilterSet filterSet) {
        String sqlPath = getSqlPath("BuildTempBrindeProdutos");

        if (filterSet.getFilter("UTILIZA_EMBALAGEM").getValue().equals("Y"))
            sqlPath = sqlPath.replace("{PRODUTOS_BRINDE}", getSqlPath("ListBrindeProdutosEmbalagens"));
        else
            sqlPath = sqlPath.replace("{PRODUTOS_BRINDE}", getSqlPath("ListBrindeProdutos"));

        QueryBuilder query = getDatabase().createQuery();
        query.params.addFromFilterSet(filterSet);
        query.setSql(sqlPath);
        query.executeScript();
    }

    /**
     * Decodes every temp item that carries any brinde code, then clears that code and flags the
     * product as added before returning it.
     */
    public List<PedidoItem> listItensComBrinde() {

        QueryBuilder query = getDatabase().createQuery();
        query.setSql("SELECT SERIALIZED_DATA FROM ION$PEDIDOS_ITEMS_TEMP WHERE COALESCE(CODBRINDEPED,'') <> ''; ");
        CursorWrapper cursor = query(query);
        List<PedidoItem> pedidoItemList = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            String json = cursor.getStringByName("SERIALIZED_DATA");
            PedidoItem pedidoItem = new JsonMapper(GsonHelper.getInstance().createBuilder()).fromJson(json, PedidoItem.class);

            pedidoItem.setCodBrindePed(null);
            pedidoItem.getProduto().setAdicionado(true);

            pedidoItemList.add(pedidoItem);
        }

        cursor.close();

        return pedidoItemList;
    }
}
