package br.com.fentanix.ionvendas.dao.ofertas;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.ListagemProdutos;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.ParceiroRegras;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaFaixa;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupo;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupoItem;
import br.com.fentanix.ionvendas.entity.oferta.OfertaRestricao;
import br.com.fentanix.ionvendas.entity.oferta.OfertaRestricaoProduto;
import br.com.fentanix.ionvendas.ofertas.OfertasSqlBase;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.OfertaMasks;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.PartnerRulesSql;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import br.com.fentanix.libraries.ionutilities.Holder;

import app.query.FilterItem;
import app.query.FilterSet;
import app.paging.DataIndexItem;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Relies on the inherited getDatabase, getSqlPath and listOfertasSql for the connection and for
 * the text of the query scripts.
 */
public class Ofertas extends OfertasSqlBase {

    @Override
    public String getSQLRootPath() {
        // The readAssetText calls in this class pass the same "Ofertas" folder under "SQL"
        // explicitly instead of using this value.
        return "Ofertas";
    }

    /**
     * Runs the offers build script after PartnerRulesSql has rewritten it with the order's partner
     * rules for the OFERTAS application. No FilterSet is bound here, so the script gets no named
     * parameters from this method.
     */
    public void buildOfertas(Pedido pedido) {
        MeasureTimer.getInstance().start("OFERTAS_BUILD_OFERTAS");
        QueryBuilder sql = getDatabase().createQuery();
        getDatabase().beginTransaction();

        String script = ResourcesUtil.readAssetText(new String[]{"SQL", "Ofertas"}, "BuildTempTableOfertasOfertas.sql");
        // The partner rules must be applied to the text before setSql, because the executed script
        // is the rewritten string and not the asset.
        script = PartnerRulesSql.applyPartnerRules(pedido, script, ParceiroRegras.RegraAplicacao.OFERTAS);

        sql.setSql(script);
        sql.executeScript();

        // The commit comes only after executeScript returns, so all statements of the script are
        // committed together.
        getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_OFERTAS");
    }

    /**
     * Runs the rules build script with the FilterSet bound as parameters, choosing the packaging
     * expression and join by the branch configuration of the order.
     */
    public void buildRegras(FilterSet filterSet, Pedido pedido) {
        MeasureTimer.getInstance().start("OFERTAS_BUILD_REGRAS");
        QueryBuilder sql = getDatabase().createQuery();
        // Parameters are bound before the script text is set. The LEFT JOIN added below refers to
        // :CODFILIAL, so the FilterSet must carry that value when the branch sells by packaging.
        sql.params.addFromFilterSet(filterSet);
        getDatabase().beginTransaction();

        String rawSql = ResourcesUtil.readAssetText(new String[]{"SQL", "Ofertas"}, "BuildTempTableOfertasRegras.sql");

        // Both branches replace both markers, so no packaging marker is left in the script
        // whichever path is taken.
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()) {
            // COALESCE keeps A.CODEMBALAGEM for rows whose product has no matching active
            // packaging row, because the LEFT JOIN leaves B null for them.
            rawSql = StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_EMBALAGENS_1}**/", "COALESCE(B.CODEMBALAGEM, A.CODEMBALAGEM) ");
            // Only packaging rows with ATIVO = 'Y' for the bound branch are joined. A product that
            // has several such rows yields one joined row per packaging.
            rawSql = StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_EMBALAGENS_2}**/",
                    "   LEFT JOIN IONV_PRODUTOS_EMBALAGENS B" +
                            "    ON A.CODPROD   = B.CODPROD" +
                            "   AND B.CODFILIAL = :CODFILIAL" +
                            "   AND B.ATIVO     = 'Y' ");

        } else {
            // Without selling by packaging, the script uses the code from A directly and the join
            // marker becomes empty.
            rawSql = StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_EMBALAGENS_1}**/", "A.CODEMBALAGEM");
            rawSql = StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_EMBALAGENS_2}**/", "");
        }

        sql.setSql(rawSql);
        sql.executeScript();

        getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_REGRAS");
    }

    /**
     * Runs the product search build script, bound to the FilterSet. It loads the script through
     * getSqlPath, unlike the readAssetText calls in the other build methods.
     */
    public void buildSearchProdutos(FilterSet filterSet) {
        MeasureTimer.getInstance().start("OFERTAS_BUILD_SEARCHPRODUTOS");
        getDatabase().beginTransaction();
        QueryBuilder sql = getDatabase().createQuery();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = getSqlPath("BuildTempTableOfertasSearchProdutos.sql");

        sql.setSql(rawSql);
        sql.executeScript();

        getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_SEARCHPRODUTOS");
    }

    /**
     * Runs the ranges build script with no parameters bound.
     */
    public void buildFaixas() {
        MeasureTimer.getInstance().start("OFERTAS_BUILD_FAIXAS");
        QueryBuilder sql = getDatabase().createQuery();
        getDatabase().beginTransaction();

        String rawSql = ResourcesUtil.readAssetText(new String[]{"SQL", "Ofertas"}, "BuildTempTableOfertasFaixas.sql");

        sql.setSql(rawSql);
        sql.executeScript();

        getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_FAIXAS");
    }

    /**
     * Runs the filters build script with the FilterSet bound as named parameters.
     */
    public void buildFiltros(FilterSet filterSet) {
        MeasureTimer.getInstance().start("OFERTAS_BUILD_FILTROS");
        QueryBuilder sql = getDatabase().createQuery();
        getDatabase().beginTransaction();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = ResourcesUtil.readAssetText(new String[]{"SQL", "Ofertas"}, "BuildTempTableOfertasFiltros.sql");

        sql.setSql(rawSql);
        sql.executeScript();

        getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_FILTROS");
    }

    /**
     * Runs the concessions build script, loaded through getSqlPath, with the FilterSet bound as
     * named parameters.
     */
    public void buildConcessoes(FilterSet filterSet) {
        MeasureTimer.getInstance().start("OFERTAS_BUILD_CONCESSOES");
        getDatabase().beginTransaction();
        QueryBuilder sql = getDatabase().createQuery();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = getSqlPath("BuildTempTableOfertasConcessoes.sql");

        sql.setSql(rawSql);
        sql.executeScript();

        getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_CONCESSOES");
    }

    /**
     * Runs the groups build script with no parameters and no marker substitution.
     */
    public void buildGrupos() {
        MeasureTimer.getInstance().start("OFERTAS_BUILD_GRUPOS");
        QueryBuilder sql = getDatabase().createQuery();
        getDatabase().beginTransaction();

        String rawSql = ResourcesUtil.readAssetText(new String[]{"SQL", "Ofertas"}, "BuildTempTableOfertasGrupos.sql");

        sql.setSql(rawSql);
        sql.executeScript();

        getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_GRUPOS");
    }

    /**
     * Runs the group items build script with no parameters and no marker substitution.
     */
    public void buildGruposItem() {
        MeasureTimer.getInstance().start("OFERTAS_BUILD_GRUPOSITEM");
        QueryBuilder sql = getDatabase().createQuery();
        getDatabase().beginTransaction();

        String rawSql = ResourcesUtil.readAssetText(new String[]{"SQL", "Ofertas"}, "BuildTempTableOfertasGruposItem.sql");

        sql.setSql(rawSql);
        sql.executeScript();

        getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_GRUPOSITEM");
    }

    /**
     * Runs the history build script with the FilterSet bound as named parameters.
     */
    public void buildOfertasHist(FilterSet filterSet) {
        MeasureTimer.getInstance().start("OFERTAS_BUILD_OFERTAS_HIST");
        QueryBuilder sql = getDatabase().createQuery();
        getDatabase().beginTransaction();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = ResourcesUtil.readAssetText(new String[]{"SQL", "Ofertas"}, "BuildTempTableOfertasHist.sql");

        sql.setSql(rawSql);
        sql.executeScript();

        getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_OFERTAS_HIST");
    }

    /**
     * Runs the extended history build script with the FilterSet bound as named parameters.
     */
    public void buildOfertasHistExt(FilterSet filterSet) {
        MeasureTimer.getInstance().start("OFERTAS_BUILD_OFERTAS_HIST_EXT");
        QueryBuilder sql = getDatabase().createQuery();
        getDatabase().beginTransaction();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = ResourcesUtil.readAssetText(new String[]{"SQL", "Ofertas"}, "BuildTempTableOfertasHistExt.sql");

        sql.setSql(rawSql);
        sql.executeScript();

        getDatabase().commitTransaction();
        MeasureTimer.getInstance().endMeasure("OFERTAS_BUILD_OFERTAS_HIST_EXT");
    }

    /**
     * Lists offer groups from the groups-only query after applyFilters has filled its WHERE,
     * search and advanced-filter markers from the same FilterSet.
     */
    public List<OfertaGrupo> listGrupos(FilterSet filterSet) throws Exception {
        MeasureTimer.getInstance().start("OFERTAS_LISTGRUPOS");
        QueryBuilder sql = getDatabase().createQuery();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = getSqlPath("ListOfertasGruposOnly.sql");
        // The FilterSet is used twice: once for the bound values such as :OFERTA_ID and :GRUPO_ID,
        // and once here to decide which clauses that use them are inserted.
        rawSql = applyFilters(filterSet, rawSql);

        sql.setSql(rawSql);

        CursorWrapper c = getDatabase().getWrappedCursor(sql);

        List<OfertaGrupo> list = new ArrayList<>();

        while (c.moveToNext()) {
            OfertaGrupo m = new OfertaGrupo();

            m.setId(c.getStringByName("GRUPO_ID"));
            m.setDescricao(c.getStringByName("GRUPO_DESCRICAO"));
            m.setQtdMin(c.getDoubleOrNullByName("GRUPO_QTDE"));
            // The group's history quantity is the sum of the two history columns. For example, 4
            // in GRUPO_QTD_HISTORICO and 2 in GRUPO_QTD_HISTORICO_EXT give 6.
            m.setQtdHistorico(c.getDoubleByName("GRUPO_QTD_HISTORICO") + c.getDoubleByName("GRUPO_QTD_HISTORICO_EXT"));
            m.setQtdPedido(c.getDoubleOrNullByName("GRUPO_QTD_PEDIDO"));
            m.setStatus(OfertaGrupo.StatusGrupo.getById(c.getStringByName("GRUPO_STATUS")));
            m.setTipoOferta(Oferta.TipoOferta.getById(c.getStringByName("TIPO_OFERTA")));

            list.add(m);
        }

        c.close();

        MeasureTimer.getInstance().endMeasure("OFERTAS_LISTGRUPOS");
        return list;
    }

    /**
     * Lists offers with their current range, next-range discount, concession limits, balances and
     * order value limits, one Oferta per row.
     */
    public List<Oferta> listOfertas(FilterSet filterSets) {
        MeasureTimer.getInstance().start("OFERTAS_LISTOFERTAS");
        QueryBuilder sql = getDatabase().createQuery();
        sql.params.addFromFilterSet(filterSets);

        String rawSql = listOfertasSql();

        // Without an OFERTA_ID filter the WHERE marker stays a SQL block comment, so all offers
        // the query returns are listed.
        if (filterSets.getFilter("OFERTA_ID") != null) {
            rawSql = rawSql.replace("/**{ION#MATCH_REPLACE_WHERE}**/", " AND OFERTA.OFERTA_ID = :OFERTA_ID ");
        }

        sql.setSql(rawSql);

        CursorWrapper c = getDatabase().getWrappedCursor(sql);

        List<Oferta> list = new ArrayList<>();

        // The directories are looked up once, before the loop, and reused for every row's image
        // paths.
        File imagensPath = ResourcesUtil.getImagesDirectory();
        File imagensThumbPath = ResourcesUtil.getThumbnailDirectory();

        while (c.moveToNext()) {
            Oferta m = new Oferta();

            m.setGrupo(new ArrayList<OfertaGrupo>());
            m.setId(c.getStringByName("OFERTA_ID"));
            m.setDescricao(c.getStringByName("DESCRICAO"));
            m.setFaixa(c.getIntByName("FAIXA_ATUAL"));
            m.setQtdFaixa(c.getIntByName("QTD_FAIXA"));
            m.setDesconto(c.getDoubleOrNullByName("PERCDESC"));
            m.setAcumulativa(c.getBooleanByName("ACUMULATIVA"));
            m.setTipoOferta(Oferta.TipoOferta.getById(c.getStringOrNullByName("TIPO")));
            m.setDescontoProximaFaixa(c.getDoubleOrNullByName("DESCONTO_PROXIMA_FAIXA"));
            m.setFaltaProximaFaixa(c.getDoubleOrNullByName("FALTA_PROXIMA_FAIXA"));
            m.setVlMinConcessao(c.getDoubleOrNullByName("MIN_VL_CONCESSAO"));
            m.setVlMaxConcessao(c.getDoubleOrNullByName("MAX_VL_CONCESSAO"));
            m.setVlConcessao(c.getDoubleByName("VL_CONCESSAO"));
            m.setStatusOferta(Oferta.StatusOferta.getById(c.getStringByName("STATUS")));
            m.setQtdConcessao(c.getIntByName("QTD_CONCESSAO"));
            m.setQtdeFalta(c.getDoubleByName("QTDE_FALTA"));
            m.setQtdGrupos(c.getIntByName("QTDE_GRUPO"));
            m.setQtdeMin(c.getDoubleByName("QTDE_MIN_OFERTA"));
            // Each offer starts with exactly one mask, chosen from its offer type by OfertaMasks.
            m.getMasks().add(OfertaMasks.maskFor(m.getTipoOferta()));
            m.setTipoAlerta(c.getIntByName("TIPO_ALERTA"));
            m.setSaldoUtilizado(c.getDoubleByName("SALDO_UTILIZADO"));
            m.setSaldoDisponivel(c.getDoubleByName("SALDO_DISPONIVEL"));

            m.setMinVlPedido(c.getDoubleOrNullByName("MIN_VL_PEDIDO"));
            m.setMaxVlPedido(c.getDoubleOrNullByName("MAX_VL_PEDIDO"));
            m.setVlRegraPedido(c.getDoubleOrNullByName("VL_REGRA_PEDIDO"));
            final String imagemId = c.getStringOrNullByName("IMG_ID");
            // Image paths are set only when IMG_ID is neither null nor empty. For example, with
            // IMG_ID "10" the main image becomes the images directory path plus "/10", and the
            // thumbnail uses the thumbnail directory the same way.
            if (!TextUtils.isEmpty(imagemId)) {
                m.setImagemPrincipal(imagensPath + "/" + imagemId);
                m.setImagemPrincipalThumb(imagensThumbPath + "/" + imagemId);
            }

            list.add(m);
        }

        c.close();

        MeasureTimer.getInstance().endMeasure("OFERTAS_LISTOFERTAS");
        return list;
    }

    /**
     * Lists every range row the query returns, with its offer id, range number, minimum, discount
     * percentage and offer type, in cursor order.
     */
    public List<OfertaFaixa> listFaixas(FilterSet filterSets) {
        MeasureTimer.getInstance().start("OFERTAS_LISTFAIXAS");
        QueryBuilder sql = getDatabase().createQuery();
        sql.params.addFromFilterSet(filterSets);

        String rawSql = getSqlPath("ListOfertasFaixas.sql");
        sql.setSql(rawSql);

        List<OfertaFaixa> list = new ArrayList<>();

        CursorWrapper c = getDatabase().getWrappedCursor(sql);

        while (c.moveToNext()) {
            OfertaFaixa item = new OfertaFaixa();
            item.setCodOferta(c.getStringByName("OFERTA_ID"));
            item.setNumeroFaixa(c.getIntByName("NUMERO_FAIXA"));
            item.setMin(c.getDoubleByName("MIN"));
            item.setPercDesc(c.getDoubleByName("PERCDESC"));
            item.setTipoOferta(Oferta.TipoOferta.getById(c.getStringOrNullByName("TIPO")));
            list.add(item);
        }

        c.close();

        MeasureTimer.getInstance().endMeasure("OFERTAS_LISTFAIXAS");

        return list;
    }

    /**
     * Builds the alphabetical jump index for the group products list and returns the total row
     * count. Each query row carries a key CHR and a count POS.
     */
    public int loadGruposProdutosIndex(FilterSet filterSet, Holder<List<DataIndexItem>> index) throws Exception {
        MeasureTimer.getInstance().start("OFERTAS_LOADGRUPOSPRODUTOS_INDEX");
        QueryBuilder sql = getDatabase().createQuery();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = getSqlPath("ListOfertasGruposProdutosDataIndex.sql");
        // The packaging substitution is identical to loadGruposProdutos, so the index counts match
        // the rows that list would return. Because && short-circuits, the order from
        // PrintServiceProvider is read only when listing by packaging is off globally.
        rawSql = applyFilters(
                filterSet,
                !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)
                        && PrintServiceProvider.getInstance().getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()
                        ? StringUtils.replace(
                        StringUtils.replace(
                                StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_LISTAR_POR_EMBALAGEM_1}**/", "MIN(B.CODEMBALAGEM)"),
                                "/**{ION#MATCH_REPLACE_LISTAR_POR_EMBALAGEM_2}**/", "F.CODPROD"),
                        "/**{ION#MATCH_REPLACE_INNER_LISTAR_POR_EMBALAGEM}**/", "INNER JOIN IONV_PRODUTOS_EMBALAGENS F ON B.CODEMBALAGEM = F.CODEMBALAGEM"
                )
                        : StringUtils.replace(
                        StringUtils.replace(
                                StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_LISTAR_POR_EMBALAGEM_1}**/", "B.CODEMBALAGEM"),
                                "/**{ION#MATCH_REPLACE_LISTAR_POR_EMBALAGEM_2}**/", "B.CODEMBALAGEM"),
                        "/**{ION#MATCH_REPLACE_INNER_LISTAR_POR_EMBALAGEM}**/", ""
                )
        );

        sql.setSql(rawSql);

        CursorWrapper c = getDatabase().getWrappedCursor(sql);

        List<DataIndexItem> idxs = new ArrayList<>();
        // pos is the running total of the counts already seen, so each entry records where its
        // key's first row starts.
        int pos = 0;

        while (c.moveToNext()) {
            DataIndexItem item = new DataIndexItem(c.getStringByName("CHR"), pos);
            idxs.add(item);
            // Worked example: rows (A,3), (B,5), (C,2) give entries A at 0, B at 3 and C at 8, and
            // the method returns 10.
            pos += c.getIntByName("POS");
        }

        c.close();

        // The index is handed back through the Holder, while the return value carries the total.
        index.value = idxs;

        MeasureTimer.getInstance().endMeasure("OFERTAS_LOADGRUPOSPRODUTOS_INDEX");
        return pos;
    }

    /**
     * Loads the products of offer groups, one OfertaGrupoItem per row, with its group, packaging,
     * prices, stock, image paths, masks and extra data. Paging is applied only when both OFFSET
     * and LIMIT filters are present.
     */
    public List<OfertaGrupoItem> loadGruposProdutos(FilterSet filterSet) throws Exception {
        MeasureTimer.getInstance().start("OFERTAS_LOADGRUPOSPRODUTOS");
        QueryBuilder sql = getDatabase().createQuery();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = getSqlPath("ListOfertasGruposProdutos.sql");
        // When listing by packaging is off globally and the branch sells by packaging, the query
        // takes MIN(B.CODEMBALAGEM), uses F.CODPROD and adds an inner join to
        // IONV_PRODUTOS_EMBALAGENS. Otherwise both markers become B.CODEMBALAGEM and no join is
        // added. The LIMIT marker is then filled with "LIMIT :OFFSET , :LIMIT", or left empty.
        rawSql = applyFilters(
                filterSet,
                !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)
                        && PrintServiceProvider.getInstance().getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()
                        ? StringUtils.replace(
                        StringUtils.replace(
                                StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_LISTAR_POR_EMBALAGEM_1}**/", "MIN(B.CODEMBALAGEM)"),
                                "/**{ION#MATCH_REPLACE_LISTAR_POR_EMBALAGEM_2}**/", "F.CODPROD"),
                        "/**{ION#MATCH_REPLACE_INNER_LISTAR_POR_EMBALAGEM}**/", "INNER JOIN IONV_PRODUTOS_EMBALAGENS F ON B.CODEMBALAGEM = F.CODEMBALAGEM"
                )
                        : StringUtils.replace(
                        StringUtils.replace(
                                StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_LISTAR_POR_EMBALAGEM_1}**/", "B.CODEMBALAGEM"),
                                "/**{ION#MATCH_REPLACE_LISTAR_POR_EMBALAGEM_2}**/", "B.CODEMBALAGEM"),
                        "/**{ION#MATCH_REPLACE_INNER_LISTAR_POR_EMBALAGEM}**/", ""
                )
        ).replace(
                "/**{ION#MATCH_REPLACE_LIMIT}**/",
                filterSet.getFilter("OFFSET") != null &&
                        filterSet.getFilter("LIMIT") != null
                        ? "LIMIT :OFFSET , :LIMIT"
                        : ""
        );

        sql.setSql(rawSql);

        CursorWrapper c = getDatabase().getWrappedCursor(sql);

        List<OfertaGrupoItem> list = new ArrayList<>();

        File imagensPath = ResourcesUtil.getImagesDirectory();
        File imagensThumbPath = ResourcesUtil.getThumbnailDirectory();
        List<Mask> produtoMasks;
        // The product mask list is loaded once per call, and the try-with-resources closes the
        // ListagemProdutos before the rows are read.
        try (ListagemProdutos lp = new ListagemProdutos()) {
            produtoMasks = lp.listProdutoMasks(Mask.MaskOption.LISTAGEM);
        }

        while (c.moveToNext()) {
            OfertaGrupoItem m = new OfertaGrupoItem();

            m.setGrupo(new OfertaGrupo());

            m.getGrupo().setId(c.getStringByName("GRUPO_ID"));
            m.getGrupo().setDescricao(c.getStringByName("GRUPO_DESCRICAO"));
            m.getGrupo().setQtdMin(c.getDoubleOrNullByName("GRUPO_QTDE"));
            m.getGrupo().setQtdHistorico(c.getDoubleByName("GRUPO_QTD_HISTORICO") + c.getDoubleByName("GRUPO_QTD_HISTORICO_EXT"));
            m.getGrupo().setQtdPedido(c.getDoubleOrNullByName("GRUPO_QTD_PEDIDO"));
            m.getGrupo().setStatus(OfertaGrupo.StatusGrupo.getById(c.getStringByName("GRUPO_STATUS")));
            m.getGrupo().setTipoOferta(Oferta.TipoOferta.getById(c.getStringByName("TIPO_OFERTA")));

            m.getGrupo().setOfertaId(c.getStringOrNullByName("OFERTA_ID"));

            m.setCodprod(c.getIntByName("CODPROD"));
            m.setCodprodprinc(c.getIntOrNullByName("CODPRODPRINC"));
            m.setDescricao(c.getStringByName("DESCRICAO"));
            m.setEmbalagem(c.getStringByName("EMBALAGEM"));
            m.setEmbalagemmaster(c.getStringByName("EMBALAGEMMASTER"));
            m.setUnidade(c.getStringByName("UNIDADE"));
            m.setUnidademaster(c.getStringByName("UNIDADEMASTER"));
            m.setCodembalagem(c.getStringByName("CODEMBALAGEM"));
            m.setCodEmbalagemOferta(c.getStringByName("CODEMBALAGEMOFERTA"));
            m.setQtdeMin(c.getDoubleByName("QTDEMIN"));
            m.setQtdeMax(c.getDoubleByName("QTDEMAX"));
            m.setPeso(c.getDoubleByName("PESO"));
            m.setStatus(OfertaGrupoItem.StatusItem.valueOf(c.getStringByName("ITEM_STATUS")));
            // This second call replaces the embalagem read from EMBALAGEM a few lines above, so
            // the item keeps EMBALAGEMOFERTA.
            m.setEmbalagem(c.getStringByName("EMBALAGEMOFERTA"));

            m.setCodembalagemmaster(c.getStringByName("CODEMBALAGEMMASTER"));
            m.setQtunit(c.getDoubleOrNullByName("QTUNIT"));
            m.setQtunitcx(c.getDoubleOrNullByName("QTUNITCX"));
            m.setMultiplo(c.getDoubleOrNullByName("MULTIPLO"));
            m.setMarca(new ProdutoMarca());
            m.getMarca().setMarca(c.getStringByName("MARCA"));
            m.getApresentacao().setPrecoVendaBase(c.getDoubleOrNullByName("PVENDA_BASE"));
            m.getApresentacao().setPrecoVenda(c.getDoubleOrNullByName("PVENDA"));
            m.getApresentacao().setEstoque(c.getDoubleOrNullByName("ESTOQUE"));
            m.getApresentacao().setEstoqueSup(c.getDoubleOrNullByName("ESTOQUE_SUP"));
            m.getApresentacao().setExibirEstoque(c.getStringByName("EXIBIR_ESTOQUE"));

            // An item counts as added exactly when the row has a non-null SEQUENCIA, the same
            // value stored by setSequencia below.
            m.setAdicionado(c.getIntOrNullByName("SEQUENCIA") != null);


            final String imagemId = c.getStringOrNullByName("IMG_ID");
            if (!TextUtils.isEmpty(imagemId)) {
                m.setImagemPrincipal(imagensPath + "/" + imagemId);
                m.setImagemPrincipalThumb(imagensThumbPath + "/" + imagemId);
            }

            m.setUltimaPositivacao(c.getDateByName("ULTIMA_POSITIVACAO"));

            m.setMascara(c.getLongByName("MSK"));
            // The row's MSK value selects, through Mask.filter, which of the preloaded product
            // masks apply to this item.
            m.setMasks(
                    Mask.filter(produtoMasks, m.getMascara())
            );

            m.setDadosAdicionais(new ProdutoDadosAdic());
            m.getDadosAdicionais().setCodFabrica(c.getStringByName("CODFAB"));
            m.getDadosAdicionais().setInformacaoExtra1(c.getStringByName("INFORMACAO_EXTRA"));

            m.setQtdHistorico(c.getDoubleByName("QTD_HISTORICO"));
            m.setQtdPedido(c.getDoubleByName("QTD_PEDIDO"));

            m.setSequencia(c.getIntOrNullByName("SEQUENCIA"));

            list.add(m);
        }

        c.close();

        MeasureTimer.getInstance().endMeasure("OFERTAS_LOADGRUPOSPRODUTOS");
        return list;
    }

    /**
     * Same result as loadGruposProdutos, including its paging and filter rules.
     */
    public List<OfertaGrupoItem> listGruposProdutosItems(FilterSet filterSet) throws Exception {
        return loadGruposProdutos(filterSet);
    }

    /**
     * Returns one two-element array per row, TIPO then DESCRICAO. DESCRICAO may be null, and there
     * is no timer here.
     */
    public List<String[]> listRegrasResumo(FilterSet filterSet) {
        QueryBuilder sql = getDatabase().createQuery();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = getSqlPath("ListOfertaRegrasResumo.sql");
        sql.setSql(rawSql);

        List<String[]> list = new ArrayList<>();

        CursorWrapper c = getDatabase().getWrappedCursor(sql);

        while (c.moveToNext()) {
            list.add(new String[]{
                    c.getStringByName("TIPO"),
                    c.getStringOrNullByName("DESCRICAO")
            });
        }

        c.close();

        return list;
    }

    /**
     * Groups restriction rows with their products. The query returns one row per product, and rows
     * that share a restriction key are folded into a single OfertaRestricao.
     */
    public List<OfertaRestricao> listRestricoesComProdutos(FilterSet filterSet) {
        MeasureTimer.getInstance().start("OFERTAS_RESTRICOES_COM_PRODUTOS");
        QueryBuilder sql = getDatabase().createQuery();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = getSqlPath("ListOfertaRestricoesComProdutos.sql");
        sql.setSql(rawSql);

        List<OfertaRestricao> list = new ArrayList<>();
        // The map finds a restriction again by its key, while the list keeps first-seen order for
        // the caller. The LinkedHashMap also keeps that order.
        Map<String, OfertaRestricao> map = new LinkedHashMap<>();

        CursorWrapper c = getDatabase().getWrappedCursor(sql);

        while (c.moveToNext()) {
            String regraId = c.getStringByName("REGRA_ID");
            String restricaoId = c.getStringByName("RESTRICAO_ID");
            String tipo = c.getStringByName("TIPO");
            String tipoValor = c.getStringByName("TIPO_VALOR");

            // The key joins rule id, restriction id, type and type value with "|". For example,
            // "R1|X2|P|10" identifies one restriction across all its product rows.
            String chave = regraId + "|" + restricaoId + "|" + tipo + "|" + tipoValor;

            // Only the first row of each key fills the restriction-level fields. Later rows with
            // the same key contribute their product only.
            OfertaRestricao item = map.get(chave);
            if (item == null) {
                item = new OfertaRestricao();
                item.setValidacao(c.getStringByName("VALIDACAO"));
                item.setValidacaoValor(c.getStringByName("VALIDACAO_VALOR"));
                item.setTipo(tipo);
                item.setTipoValor(tipoValor);
                item.setTipoValorDescricao(c.getStringByName("TIPO_VALOR_DESCRICAO"));
                item.setValorRestricao(c.getStringByName("VALOR_RESTRICAO"));
                item.setValorTotalBase(c.getStringByName("VALOR_TOTAL_BASE"));
                item.setPercentualRestricaoBase(c.getStringByName("PERC_RESTRICAO_BASE"));
                item.setProdutos(new ArrayList<>());
                map.put(chave, item);
                list.add(item);
            }

            // Each row adds exactly one product to its restriction, so three rows under one key
            // give a restriction with three products.
            OfertaRestricaoProduto produto = new OfertaRestricaoProduto();
            produto.setCodProd(c.getStringByName("CODPROD"));
            produto.setCodEmbalagem(c.getStringByName("CODEMBALAGEM"));
            produto.setDescricao(c.getStringByName("DESCRICAO"));
            produto.setQtde(c.getStringByName("QTDE"));
            produto.setpVenda(c.getStringByName("PVENDA"));
            produto.setValorTotal(c.getStringByName("VALOR_TOTAL"));
            produto.setPercentualPedido(c.getStringByName("PERC_PRODUTO_BASE"));
            item.getProdutos().add(produto);
        }

        c.close();

        MeasureTimer.getInstance().endMeasure("OFERTAS_RESTRICOES_COM_PRODUTOS");
        return list;
    }

    /**
     * Returns one four-element array per row: TIPO, DESCRICAO (nullable), VALIDACAO and
     * VALIDACAO_VALOR. There is no timer here.
     */
    public List<String[]> listRestricoesResumo(FilterSet filterSet) {
        QueryBuilder sql = getDatabase().createQuery();
        sql.params.addFromFilterSet(filterSet);

        String rawSql = getSqlPath("ListOfertaRestricoesResumo.sql");
        sql.setSql(rawSql);

        List<String[]> list = new ArrayList<>();

        CursorWrapper c = getDatabase().getWrappedCursor(sql);

        while (c.moveToNext()) {
            list.add(new String[]{
                    c.getStringByName("TIPO"),
                    c.getStringOrNullByName("DESCRICAO"),
                    c.getStringByName("VALIDACAO"),
                    c.getStringByName("VALIDACAO_VALOR")
            });
        }

        c.close();

        return list;
    }

    // Substitui os marcadores /**{ION#...}**/ do script conforme os filtros informados
    private static String applyFilters(FilterSet filterSet, String rawSql) {
        // As in listOfertas: the offer's own products only when an OFERTA_ID filter is present.
        if (filterSet.getFilter("OFERTA_ID") != null) {
            rawSql = rawSql.replace("/**{ION#MATCH_REPLACE_WHERE}**/", " AND OFERTA.OFERTA_ID = :OFERTA_ID ");
        }
        // The inserted clause lets every group through when the bound :GRUPO_ID is NULL, so a
        // GRUPO_ID filter with a null value does not narrow the result.
        final FilterItem codigoGrupo = filterSet.getFilter("GRUPO_ID");
        if (codigoGrupo != null) {
            rawSql = rawSql.replace("/**{ION#MATCH_REPLACE_WHERE_1}**/", " AND (:GRUPO_ID IS NULL OR OFERTA.GRUPO_ID = :GRUPO_ID) ");
        }

        // The text search is skipped for a missing or null value and for "", "%" and "%%". Its
        // markers then stay as SQL comments and have no effect.
        if (filterSet.getFilter("FILTER_VALUE") != null &&
                filterSet.getFilter("FILTER_VALUE").getValue() != null &&
                !filterSet.getFilter("FILTER_VALUE").getValue().equals("%") &&
                !filterSet.getFilter("FILTER_VALUE").getValue().equals("%%") &&
                !filterSet.getFilter("FILTER_VALUE").getValue().equals("")

        ) {
            // Each enabled search flag (value "Y") adds one OR alternative. A flag that is present
            // must hold a non-null value, since equals is called on it.
            StringBuilder sqlWhere = new StringBuilder();
            sqlWhere.append("AND (");
            FilterItem filterItemCodProd = filterSet.getFilter("FILTER_CODIGO_PRODUTO");
            if (filterItemCodProd != null && filterItemCodProd.getValue().equals("Y")) {
                sqlWhere.append("TEMP_SEARCH_PRODUTOS.codprod like '${ion_value_normal}' OR ");
            }

            FilterItem filterItemDescricao = filterSet.getFilter("FILTER_DESCRICAO");
            if (filterItemDescricao != null && filterItemDescricao.getValue().equals("Y")) {
                sqlWhere.append("upper(TEMP_SEARCH_PRODUTOS.descricao) GLOB '${ion_value_glob}' OR ");
            }

            FilterItem filterItemCodBarras = filterSet.getFilter("FILTER_CODIGO_BARRAS");
            if (filterItemCodBarras != null && filterItemCodBarras.getValue().equals("Y")) {
                sqlWhere.append("TEMP_SEARCH_PRODUTOS.codembalagem like '${ion_value_normal}' OR ");
            }

            FilterItem filterItemEmbalagem = filterSet.getFilter("FILTER_EMBALAGEM");
            if (filterItemEmbalagem != null && filterItemEmbalagem.getValue().equals("Y")) {
                sqlWhere.append("TEMP_SEARCH_PRODUTOS.embalagem like '${ion_value_normal}' OR ");
            }

            // Worked example: with the code and description flags on, the text ends "...GLOB
            // '${ion_value_glob}' OR ". Dropping the last 4 characters and adding ")" gives a
            // closed "AND (... OR ...)" clause.
            if (sqlWhere.toString().endsWith(" OR ")) {
                sqlWhere.delete(sqlWhere.length() - 4, sqlWhere.length());
                sqlWhere.append(")");
            } else {
                // When no flag is on, the builder is emptied, so the WHERE_2 marker is replaced by
                // nothing instead of an unclosed "AND (".
                sqlWhere.setLength(0);
            }

            // This must run before the ${ion_value_*} replacements, because the inserted fragment
            // is what carries those placeholders.
            rawSql = StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_WHERE_2}**/", sqlWhere.toString());

            // The value goes into the SQL text, not into a bound parameter, so the quote doubling
            // below is what keeps it inside its literal.
            String valorFiltro = filterSet.getFilter("FILTER_VALUE").getValue().toString();

            // Aspas simples são duplicadas para não quebrar os literais SQL
            rawSql = StringUtils.replace(
                    rawSql,
                    "${ion_value_glob}",
                    StringUtils.replace(DatabaseUtils.toAccentInsensitivePattern(valorFiltro), "'", "''")
            );

            // The LIKE alternatives get the value upper-cased with the device's default locale.
            // The GLOB alternative gets the accent-insensitive pattern from DatabaseUtils.
            rawSql = StringUtils.replace(
                    rawSql,
                    "${ion_value_normal}",
                    StringUtils.replace(valorFiltro.toUpperCase(Locale.getDefault()), "'", "''")
            );
        }

        // The advanced filter text is built once and reused for the join, the WHERE_3 condition
        // and the EXISTS subquery, so all three agree.
        String filtrosAvancados = buildFiltrosAvancados(filterSet);
        // The product tables are joined only when there are advanced conditions, because those
        // conditions may name IONV_PRODUTOS_DADOSADIC columns such as CODMARCA.
        rawSql = StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_JOIN_FILTRO}**/", filtrosAvancados.isEmpty()
                ? ""
                : " INNER JOIN IONV_PRODUTOS         ON IONV_PRODUTOS.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD" +
                " INNER JOIN IONV_PRODUTOS_DADOSADIC         ON IONV_PRODUTOS_DADOSADIC.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD ");
        rawSql = StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_WHERE_3}**/", filtrosAvancados);
        // The EXISTS marker receives the empty string whenever there are no advanced filters.
        rawSql = StringUtils.replace(rawSql, "/**{ION#MATCH_REPLACE_EXISTS_FILTRO_AVANCADO}**/", existsFiltroAvancado(filtrosAvancados));

        return rawSql;
    }

    // Mantém apenas os grupos que possuem algum item atendendo aos filtros avançados
    private static String existsFiltroAvancado(String filtrosAvancados) {
        // With no advanced filters the check returns the empty string, so no group is dropped.
        if (filtrosAvancados.isEmpty()) {
            return "";
        }

        // The correlated subquery refers to the outer alias GRUPO, so the query using this marker
        // must name its groups table GRUPO. The filters already start with " AND ", so they extend
        // the subquery's WHERE directly.
        return " AND EXISTS (" +
                "SELECT 1 " +
                "              FROM TEMP_OFERTAS_GRUPOS_ITENS FILTRO_ITENS " +
                "             INNER JOIN TEMP_SEARCH_PRODUTOS_OFERTAS TEMP_SEARCH_PRODUTOS " +
                "                    ON TEMP_SEARCH_PRODUTOS.CODEMBALAGEM = FILTRO_ITENS.CODEMBALAGEM " +
                " INNER JOIN IONV_PRODUTOS         ON IONV_PRODUTOS.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD" +
                " INNER JOIN IONV_PRODUTOS_DADOSADIC         ON IONV_PRODUTOS_DADOSADIC.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD " +
                "             WHERE FILTRO_ITENS.GRUPO_ID = GRUPO.GRUPO_ID " +
                "               AND FILTRO_ITENS.OFERTA_ID = GRUPO.OFERTA_ID " +
                filtrosAvancados +
                ") ";
    }

    /**
     * Builds the advanced product conditions as " AND cond1 AND cond2 ", or "" when none apply.
     * Every condition appended here ends with " AND ".
     */
    private static String buildFiltrosAvancados(FilterSet filterSet) {
        StringBuilder sql = new StringBuilder();

        // The ProdutoFilter conditions come first, and brand, mask and activity checks are
        // appended after them.
        sql.append(ProdutoFilter.filtrosAvancados(filterSet));

        FilterItem codmarcaItem = filterSet.getFilter("CODMARCA");
        if (codmarcaItem != null && codmarcaItem.getValue() != null) {
            // The brand value is written into the text as it stands, with no quotes, so it must
            // already be valid SQL, such as a number.
            sql.append("IONV_PRODUTOS_DADOSADIC.CODMARCA = ")
                    .append(codmarcaItem.getValue())
                    .append(" AND ");
        }

        FilterItem filterMskItem = filterSet.getFilter("FILTER_MSK");
        if (filterMskItem != null && filterMskItem.getValue() != null) {
            // FILTER_MSK must hold a Number. Only a value above zero adds a condition, which
            // requires every bit of the mask to be set. For example, 5 requires bits 1 and 4 of
            // MSK.
            long mask = ((Number) filterMskItem.getValue()).longValue();
            if (mask > 0) {
                sql.append("(")
                        .append("TEMP_SEARCH_PRODUTOS")
                        .append(".MSK & ")
                        .append(mask)
                        .append(") = ")
                        .append(mask)
                        .append(" AND ");
            }
        }

        FilterItem filterMesItem = filterSet.getFilter("FILTER_POSITIVADOS_MES");
        // A value of "Y" requires bit 64 of MSK. The value is compared through String.valueOf, so
        // "Y" and any object printing as "Y" match.
        if (filterMesItem != null && "Y".equals(String.valueOf(filterMesItem.getValue()))) {
            sql.append("(")
                    .append("TEMP_SEARCH_PRODUTOS")
                    .append(".MSK & ")
                    .append(64)
                    .append(") > 0")
                    .append(" AND ");
        }

        FilterItem filterDiaItem = filterSet.getFilter("FILTER_POSITIVADOS_DIA");
        // A value of "Y" requires bit 128 of MSK.
        if (filterDiaItem != null && "Y".equals(String.valueOf(filterDiaItem.getValue()))) {
            sql.append("(")
                    .append("TEMP_SEARCH_PRODUTOS")
                    .append(".MSK & ")
                    .append(128)
                    .append(") > 0")
                    .append(" AND ");
        }

        FilterItem filterNaoPositivadosItem = filterSet.getFilter("FILTER_NAO_POSITIVADOS");
        // A value of "Y" requires both bits 64 and 128 of MSK to be clear. Combined with either
        // filter above, no row can match.
        if (filterNaoPositivadosItem != null && "Y".equals(String.valueOf(filterNaoPositivadosItem.getValue()))) {
            sql.append("((")
                    .append("TEMP_SEARCH_PRODUTOS")
                    .append(".MSK & ")
                    .append(64)
                    .append(") = 0")
                    .append(" AND ")
                    .append("(")
                    .append("TEMP_SEARCH_PRODUTOS")
                    .append(".MSK & ")
                    .append(128)
                    .append(") = 0)")
                    .append(" AND ");
        }

        // Returning early avoids cutting 4 characters from an empty builder.
        if (sql.length() == 0) {
            return "";
        }

        // Removing 4 characters drops "AND " from the last " AND ", which leaves a trailing space.
        // The last piece appended must end that way for the trim to be correct.
        sql.delete(sql.length() - 4, sql.length());

        // Worked example: FILTER_MSK 3 alone gives " AND (TEMP_SEARCH_PRODUTOS.MSK & 3) = 3 ".
        return " AND " + sql;
    }
}
