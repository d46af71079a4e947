package br.com.fentanix.ionvendas.dao;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoApresentacao;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoParamComl;
import br.com.fentanix.ionvendas.entity.ProdutoParamFrete;
import br.com.fentanix.ionvendas.entity.ProdutoParamTrib;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import java.util.ArrayList;
import java.util.List;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import app.query.FilterItem;
import java.util.Locale;
import org.apache.commons.lang3.StringUtils;
import android.text.TextUtils;
import br.com.fentanix.ionvendas.entity.filter.ClienteParamComlFilter;
import br.com.fentanix.ionvendas.entity.ParceiroRegras;
import br.com.fentanix.ionvendas.util.PartnerRulesSql;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.ProdutoPrecificacao;
import br.com.fentanix.ionvendas.entity.TabPreco;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.alert.pedidoitem.KeyValueStore;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;
import app.paging.DataIndexItem;
import java.io.File;

import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeBoolean;
import br.com.fentanix.ionvendas.entity.ProdutoMensagemCircular;
import br.com.fentanix.ionvendas.entity.ProdutoValidade;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.bll.ConfigurationBll;
import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.bll.MaskService;


import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.constants.JoinTable;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import java.util.EnumSet;

/**
 * Has no fields of its own. Each call creates fresh QueryBuilder objects from getDatabase(), so
 * the only state shared between calls is the data in the database's TEMP_ tables and the FilterSet
 * objects that some methods extend with extra items.
 */
public class ListagemProdutos extends SqlDao {

    /**
     * Runs the payment-plan restriction script with the filters bound, then asks
     * hasRestrictionsPlanoPag whether TEMP_RESTRICTIONS_PLPAG has any rows. buildProdutoQuery adds
     * its inner join to that table only when this returns true, because an inner join with an
     * empty table would drop every product.
     */
    private boolean buildRestrictionsTable(FilterSet filters){
        QueryBuilder qb = getDatabase().createQuery();

        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "BuildTempTableRestrictionsPlPag.sql"));
        qb.params.addFromFilterSet(filters);

        qb.executeScript();

        return hasRestrictionsPlanoPag();
    }

    /**
     * Runs the technical-data query and keeps, in cursor order, the INFORMACAO of each row whose
     * TIPO equals tipo. tipo must not be null because equals is called on it. listDadosDT and
     * listDadosIT pass 'DT' and 'IT' to share this one query.
     */
    private List<String> loadTechnicalInfo(FilterSet filters, String tipo){
        QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "LoadDadosTecnicos.sql"));
        qb.params.addFromFilterSet(filters);

        CursorWrapper table = getDatabase().getWrappedCursor(qb);
        List<String> result = new ArrayList<>();

        while (table.moveToFirstOrNext()){
            if (tipo.equals(table.getStringByName("TIPO"))){
                result.add(table.getStringByName("INFORMACAO"));
            }
        }

        // The cursor is closed only after the loop. An exception while reading rows leaves it
        // open.
        table.close();
        return result;
    }

    /**
     * Reports whether the client bound as :CODCLI has at least one row in IONV_CLIENTES_PRODUTOS.
     * LIMIT 1 stops the scan at the first match, and the null check treats "no row" as false.
     * buildProdutoQuery uses the answer to decide whether to inner-join that table.
     */
    private boolean hasClientProducts(FilterSet filters){
        QueryBuilder qb = getDatabase().createQuery();

        qb.params.addFromFilterSet(filters);
        qb.setSql("SELECT 1 FROM IONV_CLIENTES_PRODUTOS WHERE CODCLI = :CODCLI LIMIT 1");
        return qb.queryInt() != null;
    }

    /**
     * Copies the core product columns of the current cursor row into the given Produto and returns
     * that same object, so calls can be chained. OrNull getters keep missing values as null.
     * CODPROD, UTILIZAQTDESUPMULTIPLA, ESCALARELEVANTE, QTMINVENDA and QTMULTIPLO use the plain
     * getters instead, so the query must return those columns.
     */
    private Produto fillProduto(Produto produto, CursorWrapper table){
        produto.setCodprod(table.getIntByName("CODPROD"));
        produto.setCodprodprinc(table.getIntOrNullByName("CODPRODPRINC"));
        produto.setCodfornec(table.getIntOrNullByName("CODFORNEC"));
        produto.setDescricao(table.getStringByName("DESCRICAO"));
        produto.setEmbalagem(table.getStringByName("EMBALAGEM"));
        produto.setEmbalagemmaster(table.getStringByName("EMBALAGEMMASTER"));
        produto.setUnidade(table.getStringByName("UNIDADE"));
        produto.setUnidademaster(table.getStringByName("UNIDADEMASTER"));
        produto.setCodembalagem(table.getStringByName("CODEMBALAGEM"));
        produto.setCodembalagemmaster(table.getStringByName("CODEMBALAGEMMASTER"));
        produto.setCodepto(table.getIntOrNullByName("CODEPTO"));
        produto.setCodsec(table.getIntOrNullByName("CODSEC"));
        produto.setCodcategoria(table.getIntOrNullByName("CODCATEGORIA"));
        produto.setCodsubcategoria(table.getIntOrNullByName("CODSUBCATEGORIA"));
        produto.setPcomint(table.getDoubleOrNullByName("PCOMINT"));
        produto.setPcomext(table.getDoubleOrNullByName("PCOMEXT"));
        produto.setPcomrep(table.getDoubleOrNullByName("PCOMREP"));
        produto.setTipocomissao(table.getStringByName("TIPOCOMISSAO"));
        produto.setQtunit(table.getDoubleOrNullByName("QTUNIT"));
        produto.setQtunitcx(table.getDoubleOrNullByName("QTUNITCX"));
        produto.setCodFilial(table.getStringByName("CODFILIAL"));
        produto.setCodFilialRetira(table.getStringByName("CODFILIALRETIRA"));
        produto.setMultiplo(table.getDoubleOrNullByName("MULTIPLO"));
        produto.setTipoMercadoria(table.getStringByName("TIPOMERC"));
        produto.setTipoestoque(table.getStringByName("TIPOESTOQUE"));
        // DTVENC becomes a date or null. Every other date in this class is read the same way,
        // except listValidades, which uses getDateByName.
        produto.setDtvenc(table.getDateOrNullByName("DTVENC"));
        produto.setUtilizaqtdesupmultipla(table.getBooleanByName("UTILIZAQTDESUPMULTIPLA"));
        produto.setQtminatacado(table.getDoubleOrNullByName("QTMINATACADO"));
        produto.setQtmaxpedvenda(table.getDoubleOrNullByName("QTMAXPEDVENDA"));
        produto.setEscalaRelevante(table.getBooleanByName("ESCALARELEVANTE"));
        produto.setMargemmin(table.getDoubleOrNullByName("MARGEMMINIMA"));
        produto.setQtMinVenda(table.getDoubleByName("QTMINVENDA"));
        produto.setQtMultiplo(table.getDoubleByName("QTMULTIPLO"));

        return produto;
    }

    /**
     * Sets only EXIBIR_ESTOQUE. Prices and stock figures are not read here, so a Produto built by
     * loadProdutoCompleto carries no presentation prices.
     */
    private ProdutoApresentacao fillApresentacao(ProdutoApresentacao apresentacao, CursorWrapper table){
        apresentacao.setExibirEstoque(table.getStringByName("EXIBIR_ESTOQUE"));
        return apresentacao;
    }

    /**
     * Reads the department, section and category codes with non-null getters and the description
     * from the CATEGORIA column. The same row also feeds fillDepartamento, fillSecao and
     * fillSubcategoria, so one LoadProduto row must hold every level of the hierarchy under these
     * column names.
     */
    private ProdutoCategoria fillCategoria(ProdutoCategoria categoria, CursorWrapper table){
        categoria.setCodepto(table.getIntByName("CODEPTO"));
        categoria.setCodsec(table.getIntByName("CODSEC"));
        categoria.setCodcategoria(table.getIntByName("CODCATEGORIA"));
        categoria.setDescricao(table.getStringByName("CATEGORIA"));
        return categoria;
    }

    /**
     * Fills the extra-data codes. Line, active ingredient and brand codes may be null, while
     * CODFAB, NBM and NUMORIGINAL are read as plain strings. loadDadosAdicionais calls this and
     * then sets several of the same fields again from the same row.
     */
    private ProdutoDadosAdic fillDadosAdic(ProdutoDadosAdic adic, CursorWrapper table){
        adic.setCodLinhaProduto(table.getIntOrNullByName("CODLINHAPROD"));
        adic.setCodFabrica(table.getStringByName("CODFAB"));
        adic.setCodPrincipioAtivo(table.getIntOrNullByName("CODPRINCIPIOATIVO"));
        adic.setCodMarca(table.getIntOrNullByName("CODMARCA"));
        adic.setNbm(table.getStringByName("NBM"));
        adic.setNumOriginal(table.getStringByName("NUMORIGINAL"));
        return adic;
    }

    /**
     * The department description comes from the DEPARTAMENTO column, which lets the joined query
     * keep a separate DESCRICAO column for the product itself.
     */
    private ProdutoDepartamento fillDepartamento(ProdutoDepartamento departamento, CursorWrapper table){
        departamento.setCodepto(table.getIntByName("CODEPTO"));
        departamento.setDescricao(table.getStringByName("DEPARTAMENTO"));
        return departamento;
    }

    /**
     * CODMARCA is read with the non-null integer getter here, while fillDadosAdic reads the same
     * column as nullable. A row without a brand therefore takes whatever default the plain getter
     * returns.
     */
    private ProdutoMarca fillMarca(ProdutoMarca marca, CursorWrapper table){
        marca.setCodmarca(table.getIntByName("CODMARCA"));
        marca.setMarca(table.getStringByName("MARCA"));
        return marca;
    }

    /**
     * Maps the commercial parameters. The two local constants only name column labels.
     * ACEITAVENDAFRACAO goes through PedidoItem.AceitaVendaFracao.getValue and
     * GRUPO_PLANO_PAGAMENTO through PaymentPlanKind.getTipoById, so the entity receives those
     * converted types rather than the raw strings. PMPF is read with the plain double getter.
     */
    private ProdutoParamComl fillParamComl(ProdutoParamComl coml, CursorWrapper table){
        final String FIELD_NAME_REVENDA = "REVENDA";
        final String FIELD_NAME_DTEXCLUSAO = "DTEXCLUSAO";

        coml.setCodprod(table.getIntByName("CODPROD"));
        coml.setClasse(table.getStringByName("CLASSE"));
        coml.setPrazomediovenda(table.getIntOrNullByName("PRAZOMEDIOVENDA"));
        coml.setRevenda(table.getBooleanByName(FIELD_NAME_REVENDA));
        coml.setDtexclusao(table.getDateOrNullByName(FIELD_NAME_DTEXCLUSAO));
        coml.setAceitavendafracao(PedidoItem.AceitaVendaFracao.getValue(table.getStringByName("ACEITAVENDAFRACAO")));
        coml.setImportado(table.getStringByName("IMPORTADO"));
        coml.setChecarmultiplovendabnf(table.getBooleanByName("CHECARMULTIPLOVENDABNF"));
        coml.setCustorep(table.getDoubleOrNullByName("CUSTOREP"));
        coml.setPrecomaxconsum(table.getDoubleOrNullByName("PRECOMAXCONSUM"));
        coml.setUtilizaPrecoMaxConsumidor(table.getBooleanByName("UTILIZAPRECOMAXCONSUMIDOR"));
        coml.setQtminimaatacado(table.getDoubleOrNullByName("QTMINIMAATACADO"));
        coml.setPsicotropico(table.getBooleanByName("PSICOTROPICO"));
        coml.setPerindeniz(table.getDoubleOrNullByName("PERINDENIZ"));
        coml.setPercbonificvenda(table.getDoubleOrNullByName("PERCBONIFICVENDA"));
        coml.setCustorepzfm(table.getDoubleOrNullByName("CUSTOREPZFM"));
        coml.setPrecomaxconsumzfm(table.getDoubleOrNullByName("PRECOMAXCONSUMZFM"));
        coml.setControladoibama(table.getBooleanByName("CONTROLADOIBAMA"));
        coml.setQtdemaxseparpedido(table.getDoubleOrNullByName("QTDEMAXSEPARPEDIDO"));
        coml.setCoddistrib(table.getStringByName("CODDISTRIB"));
        coml.setObs(table.getStringByName("OBS"));
        coml.setForadelinha(table.getBooleanByName("FORADELINHA"));
        coml.setObrigaFotoPedido(table.getBooleanByName("OBRIGAR_FOTO_PEDIDO"));
        coml.setPercIndenizacao(table.getDoubleOrNullByName("PERCINDENIZACAO"));
        coml.setPrazoMaximo(table.getIntOrNullByName("PRAZOMAXIMO"));
        coml.setPrazoMedioMaximo(table.getIntOrNullByName("PRAZOMEDIOMAXIMO"));
        coml.setTipoRestricaoPreco(table.getStringByName("PRECORESTRITO"));
        coml.setTipoPermissaoVendaSemEstoque(table.getStringByName("PERMITEVENDASEMESTOQUE"));
        coml.setPerMaxDesconto(table.getDoubleOrNullByName("PERCDESCMAX"));
        coml.setPerMaxAcrescimo(table.getDoubleOrNullByName("PERCACRESMAX"));
        coml.setFarmaciaPopular(table.getBooleanByName("FARMACIA_POPULAR"));
        // The plan group stored here is the same column that buildProdutoQuery and
        // buildSearchTables switch on with 'E' and 'G' when payment-plan mode is active.
        coml.setGrupoPlanoPagamento(PaymentPlanHelper.PaymentPlanKind.getTipoById(table.getStringByName("GRUPO_PLANO_PAGAMENTO")));
        coml.setPmpf(table.getDoubleByName("PMPF"));
        coml.setIgnoraFilialRetiraFrete(table.getBooleanByName("IGNORA_FILIAL_RETIRA_FRETE"));

        return coml;
    }

    /**
     * Freight parameters. Weights and volume stay null when absent, and PESOVARIAVEL and
     * FRETEESPECIAL are read as booleans. When branch weights are enabled, PESOBRUTOMASTER and
     * PESOPECA arrive already resolved by the expression that applyMultiploAndPesoReplacements
     * puts into the query.
     */
    private ProdutoParamFrete fillParamFrete(ProdutoParamFrete frete, CursorWrapper table){
        frete.setCodprod(table.getIntByName("CODPROD"));
        frete.setPesoliq(table.getDoubleOrNullByName("PESOLIQ"));
        frete.setPesobruto(table.getDoubleOrNullByName("PESOBRUTO"));
        frete.setPesobrutomaster(table.getDoubleOrNullByName("PESOBRUTOMASTER"));
        frete.setPesopeca(table.getDoubleOrNullByName("PESOPECA"));
        frete.setPesovariavel(table.getBooleanByName("PESOVARIAVEL"));
        frete.setPercdiferencakgfrio(table.getDoubleOrNullByName("PERCDIFERENCAKGFRIO"));
        frete.setFreteespecial(table.getBooleanByName("FRETEESPECIAL"));
        frete.setVolume(table.getDoubleOrNullByName("VOLUME"));
        return frete;
    }

    /**
     * Tax parameters. Rates and amounts are nullable doubles, ICMS group and product group codes
     * are nullable integers, and flags such as PRECOFIXADO are booleans.
     */
    private ProdutoParamTrib fillParamTrib(ProdutoParamTrib trib, CursorWrapper table){
        trib.setCodprod(table.getIntByName("CODPROD"));
        trib.setVlpautaipivenda(table.getDoubleOrNullByName("VLPAUTAIPIVENDA"));
        trib.setVlipiporkevenda(table.getDoubleOrNullByName("VLIPIPORKEVENDA"));
        trib.setPercipivenda(table.getDoubleOrNullByName("PERCIPIVENDA"));
        trib.setPercdifaliquotas(table.getDoubleOrNullByName("PERCDIFALIQUOTAS"));
        trib.setVlpauta(table.getDoubleOrNullByName("VLPAUTA"));
        trib.setVlipiporkg(table.getDoubleOrNullByName("VLIPIPORKG"));
        trib.setPercipi(table.getDoubleOrNullByName("PERCIPI"));
        trib.setClassifcfiscal(table.getStringByName("CLASSIFCFISCAL"));
        trib.setVerificarSTRamoAtividade(table.getBooleanByName("VERIFICARSTRAMOATIVIDADE"));
        trib.setCodGrupoICMS1(table.getIntOrNullByName("CODGRUPOICMS1"));
        trib.setCodGrupoICMS2(table.getIntOrNullByName("CODGRUPOICMS2"));
        trib.setCodGrupoProd(table.getIntOrNullByName("CODGRUPOPROD"));
        trib.setPrecoFixado(table.getBooleanByName("PRECOFIXADO"));
        trib.setPercDescPIS(table.getDoubleOrNullByName("PERCDESCPIS"));
        trib.setPercDescCofins(table.getDoubleOrNullByName("PERCDESCCOFINS"));
        trib.setIsentostCozinhaIndustrial(table.getBooleanByName("ISENTOSTCOZINHAINDUSTRIAL"));
        trib.setAplicaPercRedAliqIpi(table.getBooleanByName("APLICAPERCREDALIQIPI"));
        return trib;
    }

    /**
     * The section is keyed by both CODEPTO and CODSEC, matching the two-column join used for
     * IONV_PRODUTOS_SECAO in the search builders.
     */
    private ProdutoSecao fillSecao(ProdutoSecao secao, CursorWrapper table){
        secao.setCodepto(table.getIntByName("CODEPTO"));
        secao.setCodsec(table.getIntByName("CODSEC"));
        secao.setDescricao(table.getStringByName("SECAO"));
        return secao;
    }

    /**
     * The subcategory carries the full four-level key (department, section, category,
     * subcategory), just as the IONV_PRODUTOS_SUBCATEGORIA join conditions do.
     */
    private ProdutoSubcategoria fillSubcategoria(ProdutoSubcategoria subcategoria, CursorWrapper table){
        subcategoria.setCodepto(table.getIntByName("CODEPTO"));
        subcategoria.setCodsec(table.getIntByName("CODSEC"));
        subcategoria.setCodcategoria(table.getIntByName("CODCATEGORIA"));
        subcategoria.setCodsubcategoria(table.getIntByName("CODSUBCATEGORIA"));
        subcategoria.setDescricao(table.getStringByName("SUBCATEGORIA"));
        return subcategoria;
    }

    /**
     * Renders a value as an SQL literal for inline concatenation. Any Number goes in bare (Integer
     * 42 becomes 42); anything else is quoted with inner single quotes doubled, so GOTA D'AGUA
     * becomes 'GOTA D''AGUA'. A null value becomes the quoted text 'null' through String.valueOf.
     * It is used for the CODPRODSIMILAR, CODMARCA, CODFORNEC, CODEPTO and CODSEC filter values.
     */
    private static String toSqlLiteral(Object value) {
    if (value instanceof Number) {
      return value.toString();
    }
    return "'" + String.valueOf(value).replace("'", "''") + "'";
  }

    /**
     * Turns a listing or data-index template into final SQL by filling its markers, and returns
     * it. When no hierarchy, brand, mask, positivation, text or number filter is active, only the
     * similar and mix-ideal joins fill MATCH_REPLACE. Otherwise a subquery aliased FTR selects the
     * matching product codes, is inner-joined to TEMP_SEARCH_PRODUTOS with the mask bit tests, and
     * ${ion_value_*} placeholders receive the typed value. It mutates the caller's FilterSet by
     * adding defaults, and it requires MODO_GRADE_PRODUTOS to be present.
     */
    private String buildProductQuery(Pedido pedido, String queryMATCH,  FilterSet filters, boolean existsTempProd) {
    //adiciono os joins de promocao :
    StringBuilder join = new StringBuilder();
    // The promotion join is added only when CODPROMO has a value. It limits the list to products
    // present in TEMP_SEARCH_PROMOCAO for the current search.
    if(filters.getFilter("CODPROMO") !=null && filters.getFilter("CODPROMO").getValue() !=null) {
      join.append( " INNER JOIN TEMP_SEARCH_PROMOCAO ON TEMP_SEARCH_PROMOCAO.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD ");
    }

    /*Sugestoes*/
    if (filters.getFilter("FILTER_SUGGESTION_TYPE") != null && filters.getFilter("FILTER_SUGGESTION_TYPE").getValue() != null) {
      // The alert level is embedded as a quoted literal with single quotes doubled. The stock join
      // keeps only suggestions with positive stock in TEMP_SEARCH_ESTOQUE, and the left join to
      // the order's temporary items works with the "items.codprod is null" condition placed below
      // to leave out suggested products that are already in the order with the same package.
      join.append(" INNER JOIN TEMP_SUGESTOES_PEDIDO as sugestoes ON sugestoes.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD AND sugestoes.NIVELALERTA = '");
      join.append(filters.getFilter("FILTER_SUGGESTION_TYPE").getValue().toString().replace("'", "''"));
      join.append("' ");

      join.append(" INNER JOIN TEMP_SEARCH_ESTOQUE ON TEMP_SEARCH_ESTOQUE.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD AND TEMP_SEARCH_ESTOQUE.ESTOQUE > 0");
      join.append(" LEFT JOIN ION$PEDIDOS_ITEMS_TEMP as items on items.codprod = sugestoes.codprod and items.codembalagem = sugestoes.codembalagem");

      // The suggestion condition goes into its own marker, which must sit in a WHERE part of the
      // template, because it tests the left-joined items table for absence.
      queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_SUGG}**/", " and items.codprod is null");
    } else {
      queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_SUGG}**/", "");
    }

    // The promotion marker receives every join collected so far, so when both filters are set the
    // promotion and suggestion joins land together, in that order.
    queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_PROMOCAO}**/", join.toString());

    // With 'F', the order items contribute their own CODPROD. With any other value, each item is
    // mapped to its principal product through IONV_PRODUTOS, which is why the PROD_ATIVO_2 join is
    // filled only in that case. getValue is called without a null check, so this filter must
    // always be supplied.
    if(filters.getFilter("MODO_GRADE_PRODUTOS").getValue().equals("F")) {
      queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_PROD_ATIVO_1}**/", "ION$PEDIDOS_ITEMS_TEMP.CODPROD,");
    } else {
      queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_PROD_ATIVO_1}**/", "IONV_PRODUTOS.CODPRODPRINC AS CODPROD,");
      queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_PROD_ATIVO_2}**/", " INNER JOIN IONV_PRODUTOS ON ION$PEDIDOS_ITEMS_TEMP.CODPROD = IONV_PRODUTOS.CODPROD ");
    }

    // These four defaults let the checks further down read FILTER_MSK and the three positivation
    // flags without null checks. Because they are added to the caller's FilterSet, they also
    // become bound parameters when the caller runs addFromFilterSet afterwards.
    if (filters.getFilter("FILTER_MSK") == null || filters.getFilter("FILTER_MSK").getValue() == null) {
      filters.addFilter(ProdutoFilter.FILTER_MSK(0L));
    }

    if (filters.getFilter("FILTER_NAO_POSITIVADOS") == null || filters.getFilter("FILTER_NAO_POSITIVADOS").getValue() == null) {
      filters.addFilter(ProdutoFilter.FILTER_NAO_POSITIVADOS(false));
    }

    if (filters.getFilter("FILTER_POSITIVADOS_MES") == null || filters.getFilter("FILTER_POSITIVADOS_MES").getValue() == null) {
      filters.addFilter(ProdutoFilter.FILTER_POSITIVADOS_MES(false));
    }

    if (filters.getFilter("FILTER_POSITIVADOS_DIA") == null || filters.getFilter("FILTER_POSITIVADOS_DIA").getValue() == null) {
      filters.addFilter(ProdutoFilter.FILTER_POSITIVADOS_DIA(false));
    }

    // CODPRODSIMILAR limits the list to products registered in IONV_PRODUTOS_SIMILARES as similar
    // to the given product. The code enters through toSqlLiteral, bare when numeric and quoted
    // otherwise. This join text is appended to MATCH_REPLACE in every branch below.
    StringBuilder similarJoin = new StringBuilder();
    if( filters.getFilter("CODPRODSIMILAR") != null && filters.getFilter("CODPRODSIMILAR").getValue() != null ) {
      similarJoin.append(" INNER JOIN IONV_PRODUTOS_SIMILARES ON IONV_PRODUTOS_SIMILARES.CODPRODSIMILAR = TEMP_SEARCH_PRODUTOS.CODPROD AND IONV_PRODUTOS_SIMILARES.CODPROD = ");
      similarJoin.append(toSqlLiteral(filters.getFilter("CODPRODSIMILAR").getValue()) );
    }

    // The mix-ideal join matches on the client's activity branch through the bound parameter
    // :CODRAMOATIV. When the filter is present, its value must be non-null because equals is
    // called on it.
    if (filters.getFilter("FILTER_MIXIDEAL") != null && filters.getFilter("FILTER_MIXIDEAL").getValue().equals("Y")) {
      similarJoin.append(" INNER JOIN IONV_PRODUTOS_MIXIDEAL ON IONV_PRODUTOS_MIXIDEAL.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD AND IONV_PRODUTOS_MIXIDEAL.CODRAMOATIV = :CODRAMOATIV ");
    }

      // With 'N', a product needs positive stock in TEMP_SEARCH_PRODUTOS. When the order shows
      // items with an expected receipt, a left join to pending stock dated after the start of
      // today lets those products through as well. For 'Y' or no filter, both markers are left in
      // place as inert comments.
      if (filters.getFilter("MOSTRAR_ITEM_SEM_ESTOQUE") != null && filters.getFilter("MOSTRAR_ITEM_SEM_ESTOQUE").getValue().equals("N")) {
          if (pedido.getConfiguracoes().IONV_PED_MOSTRAR_ITENS_COM_PREVISAO_RECEBIMENTO.getValue()) {
              queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_lEFT_JOIN_IONV_ESTOQUE_PENDENTE}**/",
                      " LEFT JOIN IONV_ESTOQUE_PENDENTE ON IONV_ESTOQUE_PENDENTE.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD AND " +
                              " IONV_ESTOQUE_PENDENTE.CODFILIAL = :CODFILIAL AND " +
                              " IONV_ESTOQUE_PENDENTE.DTPREVISAOENT > DATETIME('now', 'localtime', 'start of day') ");

              queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_MOSTRAR_ITEM_SEM_ESTOQUE}**/",
                      " AND ( TEMP_SEARCH_PRODUTOS.ESTOQUE > 0  OR IONV_ESTOQUE_PENDENTE.codprod IS NOT NULL ) ");
          } else {
              queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_MOSTRAR_ITEM_SEM_ESTOQUE}**/", " AND TEMP_SEARCH_PRODUTOS.ESTOQUE > 0 ");
          }
      }

    // The listing counts as unfiltered only when there is no supplier, hierarchy, brand or line
    // code, the mask is 0, every positivation flag is 'N', the text is absent or just '%' or '%%',
    // and there is no number. The long cast needs FILTER_MSK to hold a Long, which the default
    // above supplies; the 'N' comparisons rely on the flags holding 'N' when they are off.
    if (filters.getFilter("CODFORNECS") == null && filters.getFilter("CODEPTO") == null && filters.getFilter("CODSEC") == null && filters.getFilter("CODCATEGORIA") == null &&
            filters.getFilter("CODSUBCATEGORIA") == null && filters.getFilter("CODMARCA")  == null && filters.getFilter("CODLINHAPROD") == null &&
            ((long)filters.getFilter("FILTER_MSK").getValue() == 0)
            && (filters.getFilter("FILTER_POSITIVADOS_MES").getValue().equals("N") && filters.getFilter("FILTER_POSITIVADOS_DIA").getValue().equals("N") && filters.getFilter("FILTER_NAO_POSITIVADOS").getValue().equals("N"))
        && ((filters.getFilter("FILTER_VALUE") == null  || filters.getFilter("FILTER_VALUE").getValue().equals("%") || filters.getFilter("FILTER_VALUE").getValue().equals("%%")) && (filters.getFilter("FILTER_NUMBER") == null || filters.getFilter("FILTER_NUMBER").getValue() == null))) {

      // Nenhum filtro avançado
      return StringUtils.replace(queryMATCH, "/**{ION#MATCH_REPLACE}**/", similarJoin.toString());
    } else{
      // join is reset here because the promotion and suggestion joins have already been written
      // into the template. From this point it collects the FTR subquery.
      join = new StringBuilder();
      // Each selected text field adds one condition ending in ' OR ', and the conditions are ORed
      // together. ${ion_value_normal} is compared with LIKE against the upper-cased text, and
      // ${ion_value_glob} with GLOB against an upper-cased column, using the accent-insensitive
      // pattern built further down.
      StringBuilder where = new StringBuilder();

      // Every field block from here on reads FILTER_VALUE as soon as its flag is 'Y', so that
      // filter must be present whenever any field flag is set.
      FilterItem filterCodigoProduto = filters.getFilter("FILTER_CODIGO_PRODUTO");
      if(filterCodigoProduto != null && filterCodigoProduto.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("IONV_PRODUTOS.codprod like '${ion_value_normal}' OR ");
      }

        FilterItem filterProdutoPrincipal = filters.getFilter("FILTER_PRODUTO_PRINCIPAL");
        if(filterProdutoPrincipal != null && filterProdutoPrincipal.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
            where.append("IONV_PRODUTOS.codprodprinc like '${ion_value_normal}' OR ");
        }

      FilterItem filterDescricao = filters.getFilter("FILTER_DESCRICAO");
      if(filterDescricao != null && filterDescricao.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("upper(IONV_PRODUTOS.descricao) GLOB '${ion_value_glob}' OR ");
      }

      FilterItem filterInformacoesTecnicas = filters.getFilter("FILTER_INFORMACOES_TECNICAS");
      // Technical information and additional data live in the same IONV_PRODUTOS_DADOSTECNICOS
      // table and differ only by the tipo column, 'IT' or 'DT', the same values loadTechnicalInfo
      // filters on.
      if(filterInformacoesTecnicas != null && filterInformacoesTecnicas.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("(upper(IONV_PRODUTOS_DADOSTECNICOS.informacao) GLOB '${ion_value_glob}' AND tipo = 'IT') OR ");
      }

      FilterItem filterDadosAdicionais = filters.getFilter("FILTER_DADOS_ADICIONAIS");
      if(filterDadosAdicionais != null && filterDadosAdicionais.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append(" (upper(IONV_PRODUTOS_DADOSTECNICOS.informacao) GLOB '${ion_value_glob}' AND tipo = 'DT') OR ");
      }

      FilterItem filterLinhaProduto = filters.getFilter("FILTER_LINHA_PRODUTO");
      if(filterLinhaProduto != null && filterLinhaProduto.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("upper(IONV_LINHAPROD.descricao) GLOB '${ion_value_glob}' OR ");
      }

      FilterItem filterFornecedorCodigo = filters.getFilter("FILTER_FORNECEDOR_CODIGO");
      if(filterFornecedorCodigo != null && filterFornecedorCodigo.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("IONV_FORNECEDORES.codfornec like '${ion_value_normal}' OR ");
      }

      FilterItem filterFornecedorRazaoSocial = filters.getFilter("FILTER_FORNECEDOR_RAZAO_SOCIAL");
      if(filterFornecedorRazaoSocial != null && filterFornecedorRazaoSocial.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("upper(IONV_FORNECEDORES.fornecedor) GLOB '${ion_value_glob}' OR ");
      }

      FilterItem filterFornecedorFantasia = filters.getFilter("FILTER_FORNECEDOR_FANTASIA");
      if(filterFornecedorFantasia != null && filterFornecedorFantasia.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("upper(IONV_FORNECEDORES.fantasia) GLOB '${ion_value_glob}' OR ");
      }

      FilterItem filterDepartamento = filters.getFilter("FILTER_DEPARTAMENTO");
      if(filterDepartamento != null && filterDepartamento.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("upper(IONV_PRODUTOS_DEPARTAMENTO.descricao) GLOB '${ion_value_glob}' OR ");
      }

      FilterItem filterSecao = filters.getFilter("FILTER_SECAO");
      if(filterSecao != null && filterSecao.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("upper(IONV_PRODUTOS_SECAO.descricao) GLOB '${ion_value_glob}' OR ");
      }

      FilterItem filterCategoria = filters.getFilter("FILTER_CATEGORIA");
      if(filterCategoria != null && filterCategoria.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("upper(IONV_PRODUTOS_CATEGORIA.descricao) GLOB '${ion_value_glob}' OR ");
      }

      FilterItem filterSubcategoria = filters.getFilter("FILTER_SUBCATEGORIA");
      if(filterSubcategoria != null && filterSubcategoria.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("upper(IONV_PRODUTOS_SUBCATEGORIA.descricao) GLOB '${ion_value_glob}' OR ");
      }

      FilterItem filterPrincipioAtivo = filters.getFilter("FILTER_PRINCIPIO_ATIVO");
      if(filterPrincipioAtivo != null && filterPrincipioAtivo.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("upper(IONV_PRINCIPIOS_ATIVOS.descricao) GLOB '${ion_value_glob}' OR ");
      }

      // When the search temp table exists (existsTempProd), package barcodes are matched both in
      // TEMP_PROD, the alias under which TEMP_SEARCH_PRODUTOS is joined below, and in
      // IONV_PRODUTOS. Otherwise only the product table is searched.
      FilterItem filterCodigoBarras = filters.getFilter("FILTER_CODIGO_BARRAS");
      if(filterCodigoBarras != null && filterCodigoBarras.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        if (existsTempProd) {
          where.append("TEMP_PROD");
          where.append(".codembalagem like '${ion_value_normal}' OR ");
        }
        where.append("IONV_PRODUTOS");
        where.append(".codembalagem like '${ion_value_normal}' OR ");
      }

      FilterItem filterEmbalagem = filters.getFilter("FILTER_EMBALAGEM");
      if (filterEmbalagem != null && filterEmbalagem.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        // The package description is searched in one table only, TEMP_PROD when it exists and
        // IONV_PRODUTOS otherwise, unlike the barcode search, which checks both.
        String embalagem = existsTempProd ? "TEMP_PROD" : "IONV_PRODUTOS";
        where.append(embalagem).append(".embalagem like '${ion_value_normal}' OR ");
      }

        FilterItem filterProdutoInformacaoExtra = filters.getFilter("FILTER_PRODUTO_INFORMACAO_EXTRA");
        if(filterProdutoInformacaoExtra != null && filterProdutoInformacaoExtra.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
            where.append("IONV_PRODUTOS_DADOSADIC.INFORMACAO_EXTRA_1 like '${ion_value_normal}' OR ");
        }

      FilterItem filterCodfab = filters.getFilter("FILTER_CODFAB");
      if(filterCodfab != null && filterCodfab.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("IONV_PRODUTOS_DADOSADIC.codfab like '${ion_value_normal}' OR ");
      }

      FilterItem filterClasse = filters.getFilter("FILTER_CLASSE");
      if(filterClasse != null && filterClasse.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        where.append("IONV_PRODUTOS_PARAM_COML.classe like '${ion_value_normal}' OR ");
      }


      // The brand text search is skipped whenever a CODMARCA filter exists. The brand code is then
      // applied through its own FILT_MARCA join further down, and the brand join below is omitted
      // as well.
      FilterItem filterMarca = filters.getFilter("FILTER_MARCA");
      FilterItem filterCODMARCA = filters.getFilter("CODMARCA");
      if(filterCODMARCA == null) {
        if (filterMarca != null && filterMarca.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue() != "") {
          where.append("IONV_PRODUTOS_MARCAS.marca like '${ion_value_normal}' OR ");
        }
      }

      // Text conditions exist. Since every fragment ends in ' OR ', deleting the last four
      // characters leaves a well-formed OR chain.
      if (where.length() > 0 ){
        // remove o último " OR "
        where.delete(where.length() - 4, where.length());

          // When the principal-product field is selected, a numeric search also matches products
          // whose CODPRODPRINC equals the typed number.
          boolean isExistProdutoPrincipal = filterProdutoPrincipal != null && filterProdutoPrincipal.getValue().equals("Y");

        // The subquery returns codprodprinc only for a number search in grade mode 'Y', so that
        // variant must join FTR on codprodprinc. Every other case returns codprod.
        if (filters.getFilter("FILTER_NUMBER").getValue() != null) {
          if (filters.getFilter("MODO_GRADE_PRODUTOS").getValue().equals("Y")) {
            join.append(" INNER JOIN (" + "SELECT IONV_PRODUTOS.codprodprinc FROM IONV_PRODUTOS ");
          } else {
            join.append("INNER JOIN (" + "SELECT IONV_PRODUTOS.codprod FROM IONV_PRODUTOS ");
          }
        } else {
          join.append("INNER JOIN (" + "SELECT IONV_PRODUTOS.codprod FROM IONV_PRODUTOS ");
        }

        // The search table is joined under the alias TEMP_PROD so the barcode and package
        // conditions built above can refer to it.
        if (existsTempProd) {
            join.append(" LEFT JOIN TEMP_SEARCH_PRODUTOS TEMP_PROD ON IONV_PRODUTOS.codprod = TEMP_PROD.codprod ");
        }

        // IONV_PRODUTOS_DADOSTECNICOS and IONV_PRODUTOS_DADOSADIC are left-joined whenever a
        // selected field reads them or reads a table reached through DADOSADIC (product line,
        // brand, active ingredient). As left joins, they keep products that have no such rows.
        if( (filterInformacoesTecnicas != null && filterInformacoesTecnicas.getValue().equals("Y")) || (filterDadosAdicionais != null && filterDadosAdicionais.getValue().equals("Y")) ||
                (filterPrincipioAtivo != null && filterPrincipioAtivo.getValue().equals("Y")) || (filterCodfab != null && filterCodfab.getValue().equals("Y")) ||
                (filterLinhaProduto != null && filterLinhaProduto.getValue().equals("Y")) || (filterCODMARCA == null && filterMarca != null && filterMarca.getValue().equals("Y")) ||
                (filterProdutoInformacaoExtra != null && filterProdutoInformacaoExtra.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "")){
          join.append("LEFT JOIN IONV_PRODUTOS_DADOSTECNICOS on IONV_PRODUTOS_DADOSTECNICOS.codprod = IONV_PRODUTOS.codprod  ");
          join.append("LEFT JOIN IONV_PRODUTOS_DADOSADIC on IONV_PRODUTOS_DADOSADIC.codprod = IONV_PRODUTOS.codprod  ");
          if( (filterLinhaProduto != null && filterLinhaProduto.getValue().equals("Y")) ) {
            join.append("LEFT JOIN IONV_LINHAPROD on IONV_LINHAPROD.codlinhaprod = IONV_PRODUTOS_DADOSADIC.codlinhaprod  ");

          }
          if( (filterCODMARCA == null && filterMarca != null && filterMarca.getValue().equals("Y")) ) {
            join.append("LEFT JOIN IONV_PRODUTOS_MARCAS on IONV_PRODUTOS_MARCAS.codmarca = IONV_PRODUTOS_DADOSADIC.codmarca  ");
          }
        }

        // One supplier join serves all three supplier fields: code, legal name and trade name.
        if( (filterFornecedorCodigo != null && filterFornecedorCodigo.getValue().equals("Y")) || (filterFornecedorRazaoSocial != null && filterFornecedorRazaoSocial.getValue().equals("Y")) ||
                (filterFornecedorFantasia != null && filterFornecedorFantasia.getValue().equals("Y")) ) {
          join.append("LEFT JOIN IONV_FORNECEDORES on IONV_FORNECEDORES.codfornec = IONV_PRODUTOS.codfornec ");
        }
        if( (filterDepartamento != null && filterDepartamento.getValue().equals("Y")) ) {
          join.append("LEFT JOIN IONV_PRODUTOS_DEPARTAMENTO on IONV_PRODUTOS_DEPARTAMENTO.codepto = IONV_PRODUTOS.codepto ");
        }
        if( (filterSecao != null && filterSecao.getValue().equals("Y"))  ) {
          join.append("LEFT JOIN IONV_PRODUTOS_SECAO on IONV_PRODUTOS_SECAO.codsec = IONV_PRODUTOS.codsec AND IONV_PRODUTOS_SECAO.codepto = IONV_PRODUTOS.codepto ");
        }
        if( (filterCategoria != null && filterCategoria.getValue().equals("Y")) ) {
          join.append("LEFT JOIN IONV_PRODUTOS_CATEGORIA on IONV_PRODUTOS_CATEGORIA.codepto = IONV_PRODUTOS.codepto AND IONV_PRODUTOS_CATEGORIA.codsec = IONV_PRODUTOS.codsec AND IONV_PRODUTOS_CATEGORIA.codcategoria = IONV_PRODUTOS.codcategoria ");
        }
        if( (filterSubcategoria != null && filterSubcategoria.getValue().equals("Y")) ) {
          join.append("LEFT JOIN IONV_PRODUTOS_SUBCATEGORIA on IONV_PRODUTOS_SUBCATEGORIA.codepto = IONV_PRODUTOS.codepto  AND IONV_PRODUTOS_SUBCATEGORIA.codsec = IONV_PRODUTOS.codsec                                            AND IONV_PRODUTOS_SUBCATEGORIA.codcategoria = IONV_PRODUTOS.codcategoria  AND IONV_PRODUTOS_SUBCATEGORIA.codsubcategoria = IONV_PRODUTOS.codsubcategoria ");

        }
        if( (filterPrincipioAtivo != null && filterPrincipioAtivo.getValue().equals("Y")) ) {
          join.append("LEFT JOIN IONV_PRINCIPIOS_ATIVOS on IONV_PRINCIPIOS_ATIVOS.codprincipioativo = IONV_PRODUTOS_DADOSADIC.codprincipioativo ");
        }
        // A CODLINHAPROD filter gets a second DADOSADIC join under the alias DADOSADIC, so it does
        // not clash with the unaliased join used for text search when both are present.
        if((filters.getFilter("CODLINHAPROD") != null)) {
          join.append("LEFT JOIN IONV_PRODUTOS_DADOSADIC as DADOSADIC on DADOSADIC.codprod = IONV_PRODUTOS.codprod ");
        }
        if( (filterClasse != null && filterClasse.getValue().equals("Y")) ) {
          join.append("INNER JOIN IONV_PRODUTOS_PARAM_COML on IONV_PRODUTOS.codprod = IONV_PRODUTOS_PARAM_COML.codprod ");
        }

        // The remaining filters are rendered by ProdutoFilter.filtrosAvancados. For a number
        // search, the result gets a leading ' AND ' so it can follow the code match.
        String where1 = ProdutoFilter.filtrosAvancados(filters);

        if(!where1.isEmpty() && filters.getFilter("FILTER_NUMBER").getValue() != null) {
          where1 = " AND " + where1;
        }


         // The brand code becomes an inner join that requires DADOSADIC.CODMARCA to equal the
         // value rendered through toSqlLiteral. This join is placed before the WHERE appended
         // next.
         if((filterCODMARCA != null)) {
          join.append("INNER JOIN IONV_PRODUTOS_DADOSADIC AS FILT_MARCA ON FILT_MARCA.codprod = IONV_PRODUTOS.codprod AND FILT_MARCA.CODMARCA = ");
          join.append(toSqlLiteral(filterCODMARCA.getValue())).append(" ");
        }

        // Number search plus text fields: the product code match is combined with the text
        // conditions and unioned with a factory-code match. The FTR join then applies the mask and
        // positivation tests.
        if (filters.getFilter("FILTER_NUMBER").getValue() != null) {
          if (filters.getFilter("MODO_GRADE_PRODUTOS").getValue().equals("Y")) {
            // Produces "WHERE codprod = number", followed by " OR (text)" when filtrosAvancados
            // returned nothing, or by " AND <filters> (text)" otherwise.
            join.append("WHERE IONV_PRODUTOS.codprod = '${ion_value_number}' ");
            join.append(where1.isEmpty() ? " OR " : where1  );
            join.append(" (");
            join.append(where);
            join.append(")");
            // The union adds principal products whose factory code equals the typed number. It is
            // gated by the FILTER_CODFAB item being compared with 'Y'.
            join.append("   UNION    SELECT IONV_PRODUTOS.codprodprinc FROM IONV_PRODUTOS        INNER JOIN IONV_PRODUTOS_DADOSADIC ON IONV_PRODUTOS_DADOSADIC.CODPROD = IONV_PRODUTOS.CODPROD   " +
                    "WHERE IONV_PRODUTOS_DADOSADIC.codfab = '${ion_value_number}'        AND " + filters.getFilter("FILTER_CODFAB") + " = 'Y'");
            // Mask tests on the joined row. Example: MSK 66 (64 + 2) with :CODMSK 2 passes the
            // mask test since 2 & 66 = 2; it passes FILTER_POSITIVADOS_MES 'Y' because 66 & 64 >
            // 0, and it fails FILTER_NAO_POSITIVADOS 'Y' because bit 64 is set. With :CODMSK 0 the
            // mask test always passes.
            join.append(") FTR on FTR.codprodprinc = TEMP_SEARCH_PRODUTOS.codprod " +
                    " AND (:CODMSK = 0 OR (:CODMSK & MSK) > 0) " +
                    " AND (:FILTER_POSITIVADOS_MES = 'N' OR (MSK & 64) > 0) " +
                    "AND (:FILTER_POSITIVADOS_DIA = 'N' OR (MSK & 128) > 0) " +
                    "AND (:FILTER_NAO_POSITIVADOS = 'N' OR ((MSK & " + 64 + ") = 0 ");
            join.append(" AND (MSK & " + 128 + ") = 0))");
          } else {
            // The non-grade variant optionally ORs in the principal-code match, then applies the
            // same OR or where1 combination as the grade variant.
            join.append("WHERE IONV_PRODUTOS.codprod = '${ion_value_number}'");
            join.append(isExistProdutoPrincipal ? " OR IONV_PRODUTOS.codprodprinc = '${ion_value_number}'" : "");
            join.append(where1.isEmpty() ? " OR " : where1  );
            join.append(" (");
            join.append(where);
            join.append(")");
            join.append("   UNION ");
            join.append("   SELECT IONV_PRODUTOS_DADOSADIC.codprod FROM IONV_PRODUTOS_DADOSADIC WHERE codfab = '${ion_value_number}' ");
            join.append("       AND ").append(filters.getFilter("FILTER_CODFAB")).append(" = 'Y'");
            join.append(") FTR on FTR.codprod = TEMP_SEARCH_PRODUTOS.codprod " +
                    " AND (:CODMSK = 0 OR (:CODMSK & MSK) > 0) " +
                    " AND (:FILTER_POSITIVADOS_MES = 'N' OR (MSK & 64) > 0) " +
                    "AND (:FILTER_POSITIVADOS_DIA = 'N' OR (MSK & 128) > 0) " +
                    "AND (:FILTER_NAO_POSITIVADOS = 'N' OR ((MSK & " + 64 + ") = 0 ");
            join.append(" AND (MSK & " + 128 + ") = 0))");
          }
        } else {
          // Text-only search: where1 is placed directly between WHERE and the parenthesized text
          // group, so the string from filtrosAvancados must fit in that position.
          join.append("WHERE ");
          join.append(where1);
          join.append(" (");
          join.append(where);
          join.append(") ");
          join.append(") FTR on FTR.codprod = TEMP_SEARCH_PRODUTOS.codprod " +
                  " AND (:CODMSK = 0 OR (:CODMSK & MSK) > 0) " +
                  " AND (:FILTER_POSITIVADOS_MES = 'N' OR (MSK & 64) > 0) " +
                  "AND (:FILTER_POSITIVADOS_DIA = 'N' OR (MSK & 128) > 0) " +
                  "AND (:FILTER_NAO_POSITIVADOS = 'N' OR ((MSK & " + 64 + ") = 0 ");
          join.append(" AND (MSK & " + 128 + ") = 0))");
        }
      } else if ((filters.getFilter("FILTER_NUMBER").getValue() != null)) {
          boolean isExistProdutoPrincipal = filterProdutoPrincipal != null && filterProdutoPrincipal.getValue().equals("Y");
          if (filters.getFilter("MODO_GRADE_PRODUTOS").getValue().equals("Y")) {

                  join.append(" INNER JOIN ("+
                          "   SELECT IONV_PRODUTOS.codprodprinc FROM IONV_PRODUTOS WHERE IONV_PRODUTOS.codprod = '${ion_value_number}'" +
                          "    UNION"+
                          "    SELECT IONV_PRODUTOS.codprodprinc FROM IONV_PRODUTOS_DADOSADIC" +
                          "        INNER JOIN IONV_PRODUTOS ON IONV_PRODUTOS.CODPROD = IONV_PRODUTOS_DADOSADIC.CODPROD" +
                          "   WHERE IONV_PRODUTOS_DADOSADIC.codfab = '${ion_value_number}'" +
                          "        AND " + filters.getFilter("FILTER_CODFAB") + " = 'Y' ) FTR on FTR.codprodprinc = TEMP_SEARCH_PRODUTOS.codprod" );
          } else {
              join.append(" INNER JOIN (" +
                      "   SELECT codprod FROM IONV_PRODUTOS WHERE (codprod = '${ion_value_number}' "  + (isExistProdutoPrincipal ? " OR IONV_PRODUTOS.codprodprinc = '${ion_value_number}'" : "") + ")" +
                      "   UNION" +
                      "    SELECT codprod FROM IONV_PRODUTOS_DADOSADIC" +
                      " WHERE codfab = '${ion_value_number}'" +
                      "        AND " + filters.getFilter("FILTER_CODFAB") + " = 'Y' ) FTR on FTR.codprod = TEMP_SEARCH_PRODUTOS.codprod" );
          }

          // The similar and mix-ideal joins go after the FTR join so they land in the same marker.
          join.append(similarJoin);

          // Returns early with the number in place of ${ion_value_number}. The cast requires
          // FILTER_NUMBER to hold an Integer; 123 becomes '123'. Because of this early return,
          // :CODMSK and the text placeholders are not substituted on this path.
          return StringUtils.replace(
                  StringUtils.replace(queryMATCH,
                          "/**{ION#MATCH_REPLACE}**/", join.toString()),
                  "${ion_value_number}", Integer.toString((Integer) filters.getFilter("FILTER_NUMBER").getValue()));
      }
      // Remaining paths, text conditions with or without a number: append the similar joins and
      // write everything into the main marker.
      join.append(similarJoin);
      queryMATCH = StringUtils.replace(queryMATCH, "/**{ION#MATCH_REPLACE}**/", join.toString());

      // :CODMSK is replaced by text rather than bound. With FILTER_MSK 6 the test reads "(6 = 0 OR
      // (6 & MSK) > 0)". StringUtils.replace changes every occurrence.
      queryMATCH = StringUtils.replace(queryMATCH, ":CODMSK", ""+filters.getFilter("FILTER_MSK").getValue());
      // aspas simples duplicadas para o valor digitado não fechar o literal SQL
      if (filters.getFilter("FILTER_NUMBER").getValue() != null) {
        // The normal value is upper-cased with the default locale and its single quotes are
        // doubled. The glob value is built from the raw text by
        // DatabaseUtils.toAccentInsensitivePattern and then has its quotes doubled. Example:
        // d'agua gives D''AGUA for LIKE.
        String valueFilter = filters.getFilter("FILTER_VALUE").getValue().toString();
        queryMATCH = StringUtils.replace(queryMATCH, "${ion_value_number}", Integer.toString((Integer)filters.getFilter("FILTER_NUMBER").getValue()));
        queryMATCH = StringUtils.replace(queryMATCH, "${ion_value_normal}", valueFilter.toUpperCase(Locale.getDefault()).replace("'", "''"));
        queryMATCH = StringUtils.replace(queryMATCH, "${ion_value_glob}", DatabaseUtils.toAccentInsensitivePattern(valueFilter).replace("'", "''"));
      } else {
        String valueFilter = filters.getFilter("FILTER_VALUE").getValue().toString();
        queryMATCH = StringUtils.replace(queryMATCH, "${ion_value_normal}", valueFilter.toUpperCase(Locale.getDefault()).replace("'", "''"));
        queryMATCH = StringUtils.replace(queryMATCH, "${ion_value_glob}", DatabaseUtils.toAccentInsensitivePattern(valueFilter).replace("'", "''"));
      }
        return queryMATCH;
    }
  }

    /**
     * Fills the markers of the stock-collection templates. The mix, stock and
     * collection-restriction joins are decided first. The method then returns early when there is
     * no filter, returns a code/factory-code join when FILTER_NUMBER has a value, or builds text
     * joins into MATCH_REPLACE and conditions into MATCH_REPLACE_WHERE. FILTER_MIX,
     * FILTER_MOSTRAR_ITEM_SEM_ESTOQUE and RESTRICAO_COLETA_ESTOQUE are read without null checks,
     * and FILTER_NUMBER must exist whenever any other filter is set.
     */
    private String buildSql(String sql, FilterSet filterSet) {
        String finalSql;

        /*
         * Join de acordo com o mix de venda
         */
        if (filterSet.getFilter("FILTER_MIX").getValue().equals("Y")) {
            // With the sales mix, only products this client has bought (distinct rows of
            // IONV_HISTPROD_VENDA for :CODCLI) are listed.
            finalSql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_MIXVENDAS}**/",
                    " INNER JOIN (SELECT DISTINCT CODPROD, CODCLI FROM IONV_HISTPROD_VENDA" +
                            " WHERE CODCLI = :CODCLI) IONV_HISTPROD_VENDA ON IONV_HISTPROD_VENDA.CODPROD = IONV_PRODUTOS.CODPROD  ");

        } else
            finalSql = sql;

        /*
         * Join para verificar o estoque dos itens
         */
        if (filterSet.getFilter("FILTER_MOSTRAR_ITEM_SEM_ESTOQUE").getValue().equals("N")) {
            // Available stock per product is summed over its rows, each rounded from qtest minus
            // reserved minus blocked, and minus pending only when :BLOQUEAR_VENDA_ESTOQUE_PENDENTE
            // is 'Y'. Example: 10 - 2 - 1 - 3 = 4 with 'Y', or 7 with any other value. Only totals
            // above 0 pass the inner join.
            finalSql = StringUtils.replace(finalSql, "/**{ION#MATCH_REPLACE_COLETA_ESTOQUE}**/",
                    " INNER JOIN (  SELECT CODPROD,        SUM(ROUND( IFNULL(IONV_ESTOQUE.QTEST, 0)                - IFNULL(IONV_ESTOQUE.QTRESERV, 0)                - IFNULL(IONV_ESTOQUE.QTBLOQUEADA, 0)                - CASE :BLOQUEAR_VENDA_ESTOQUE_PENDENTE WHEN 'Y' THEN IFNULL(IONV_ESTOQUE.QTPENDENTE, 0) ELSE 0 END)) AS ESTOQUETOTAL  FROM IONV_ESTOQUE   GROUP BY CODPROD  ) AS IE ON IE.CODPROD = IONV_PRODUTOS.CODPROD AND IE.ESTOQUETOTAL > 0  ");
        }

        // Any value other than 'N' limits the list to products in
        // TEMP_RESTRICTIONS_COLETA_ESTOQUE, which applyColetaEstoquePolicies and
        // buildColetaEstoqueRestrictionsByMix feed and clearColetaEstoqueRestrictions empties.
        if(!filterSet.getFilter("RESTRICAO_COLETA_ESTOQUE").getValue().equals("N")){
            finalSql = StringUtils.replace(finalSql, "/**{ION#MATCH_REPLACE_COLETA_RESTRICTIONS}**/",
                    " INNER JOIN TEMP_RESTRICTIONS_COLETA_ESTOQUE ON TEMP_RESTRICTIONS_COLETA_ESTOQUE.CODPROD = IONV_PRODUTOS.CODPROD  ");

        }

        /*
         * Se não existe nenhum filtro, retorna o SQL sem os filtros
         */

        if (
                (filterSet.getFilter("CODFORNEC") == null) &&
                        (filterSet.getFilter("CODEPTO") == null) &&
                        (filterSet.getFilter("CODSEC") == null) &&
                        ((filterSet.getFilter("FILTER_VALUE") == null) || (filterSet.getFilter("FILTER_VALUE").getValue().equals("%") || (filterSet.getFilter("FILTER_VALUE").getValue().equals("%%")))) &&
                        ((filterSet.getFilter("FILTER_NUMBER") == null) || (filterSet.getFilter("FILTER_NUMBER").getValue() == null))
        ) return finalSql.replace("/**{ION#MATCH_REPLACE}**/", "").
                replace("/**{ION#MATCH_REPLACE_WHERE}**/", "");


        /*
         * Filtro por codprod / codfab
         */

        if (filterSet.getFilter("FILTER_NUMBER").getValue() != null)
            return StringUtils.replace(
                    StringUtils.replace(
                            finalSql,
                            "/**{ION#MATCH_REPLACE}**/",
                            " INNER JOIN (" +
                                    "   SELECT codprod FROM IONV_PRODUTOS " +
                                    "WHERE codprod = '${ion_value_number}' " +
                                    "   UNION " +
                                    "   SELECT codprod FROM IONV_PRODUTOS_DADOSADIC " +
                                    "WHERE codfab = '${ion_value_number}' " +
                                    "       AND " + filterSet.getFilter("FILTER_CODFAB") + " = 'Y' ) FTR on FTR.codprod = IONV_PRODUTOS.codprod"
                    ).replace("/**{ION#MATCH_REPLACE_WHERE}**/", ""),
                    "${ion_value_number}", Integer.toString((Integer) filterSet.getFilter("FILTER_NUMBER").getValue())
            );

        /*
         * Filtro por texto nos campos selecionados
         */

        StringBuilder whereSql = new StringBuilder();
        // The join fragments go to the MATCH_REPLACE marker and the conditions to
        // MATCH_REPLACE_WHERE; the joins stay empty when no text field is selected, and the
        // conditions also when no code filter is given, which removes the markers.
        StringBuilder matchSql = new StringBuilder();
        // Collects the conditions of the selected text fields, each ending in ' OR '. Unlike
        // buildProductQuery, the flags are not paired with a FILTER_VALUE check here, but
        // FILTER_VALUE is read unconditionally before returning, so it must be present.
        StringBuilder filterSql = new StringBuilder();

        FilterItem filterCodProduto = filterSet.getFilter("FILTER_CODIGO_PRODUTO");
        if ((filterCodProduto != null) && (filterCodProduto.getValue().equals("Y"))) {
            filterSql.append("IONV_PRODUTOS.codprod like '${ion_value_normal}' OR ");
        }

        FilterItem filterDescricao = filterSet.getFilter("FILTER_DESCRICAO");
        if ((filterDescricao != null) && (filterDescricao.getValue().equals("Y"))) {
            filterSql.append(" upper(IONV_PRODUTOS.descricao) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem filterInformacoesTecnicas = filterSet.getFilter("FILTER_INFORMACOES_TECNICAS");
        if ((filterInformacoesTecnicas != null) && (filterInformacoesTecnicas.getValue().equals("Y"))) {
            filterSql.append("(upper(IONV_PRODUTOS_DADOSTECNICOS.informacao) GLOB '${ion_value_glob}' AND tipo = 'IT') OR ");
        }

        FilterItem filterDadosAdicionais = filterSet.getFilter("FILTER_DADOS_ADICIONAIS");
        if ((filterDadosAdicionais != null) && (filterDadosAdicionais.getValue().equals("Y"))) {
            filterSql.append(" (upper(IONV_PRODUTOS_DADOSTECNICOS.informacao) GLOB '${ion_value_glob}' AND tipo = 'DT') OR ");
        }

        FilterItem filterLinhaProduto = filterSet.getFilter("FILTER_LINHA_PRODUTO");
        if ((filterLinhaProduto != null) && (filterLinhaProduto.getValue().equals("Y"))) {
            filterSql.append("upper(IONV_LINHAPROD.descricao) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem filterFornecedorCodigo = filterSet.getFilter("FILTER_FORNECEDOR_CODIGO");
        if ((filterFornecedorCodigo != null) && (filterFornecedorCodigo.getValue().equals("Y"))) {
            filterSql.append("IONV_FORNECEDORES.codfornec like '${ion_value_normal}' OR ");
        }

        FilterItem filterFornecedorRazaoSocial = filterSet.getFilter("FILTER_FORNECEDOR_RAZAO_SOCIAL");
        if ((filterFornecedorRazaoSocial != null) && (filterFornecedorRazaoSocial.getValue().equals("Y"))) {
            filterSql.append("upper(IONV_FORNECEDORES.fornecedor) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem filterFornecedorFantasia = filterSet.getFilter("FILTER_FORNECEDOR_FANTASIA");
        if ((filterFornecedorFantasia != null) && (filterFornecedorFantasia.getValue().equals("Y"))) {
            filterSql.append("upper(IONV_FORNECEDORES.fantasia) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem filterDepartamento = filterSet.getFilter("FILTER_DEPARTAMENTO");
        if ((filterDepartamento != null) && (filterDepartamento.getValue().equals("Y"))) {
            filterSql.append("upper(IONV_PRODUTOS_DEPARTAMENTO.descricao) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem filterSecao = filterSet.getFilter("FILTER_SECAO");
        if ((filterSecao != null) && (filterSecao.getValue().equals("Y"))) {
            filterSql.append("upper(IONV_PRODUTOS_SECAO.descricao) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem filterCategoria = filterSet.getFilter("FILTER_CATEGORIA");
        if ((filterCategoria != null) && (filterCategoria.getValue().equals("Y"))) {
            filterSql.append("upper(IONV_PRODUTOS_CATEGORIA.descricao) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem filterSubCategoria = filterSet.getFilter("FILTER_SUBCATEGORIA");
        if ((filterSubCategoria != null) && (filterSubCategoria.getValue().equals("Y"))) {
            filterSql.append("upper(IONV_PRODUTOS_SUBCATEGORIA.descricao) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem filterPrincipioAtivo = filterSet.getFilter("FILTER_PRINCIPIO_ATIVO");
        if ((filterPrincipioAtivo != null) && (filterPrincipioAtivo.getValue().equals("Y"))) {
            filterSql.append("upper(IONV_PRINCIPIOS_ATIVOS.descricao) GLOB '${ion_value_glob}' OR ");
        }

        // Only IONV_PRODUTOS is searched for barcodes here, because these templates have no search
        // temp table.
        FilterItem filterCodBarras = filterSet.getFilter("FILTER_CODIGO_BARRAS");
        if ((filterCodBarras != null) && (filterCodBarras.getValue().equals("Y"))) {
            filterSql.append("IONV_PRODUTOS.codembalagem like '${ion_value_normal}' OR ");
        }

        FilterItem filterEmbalagem = filterSet.getFilter("FILTER_EMBALAGEM");
        if ((filterEmbalagem != null) && (filterEmbalagem.getValue().equals("Y"))) {
            filterSql.append("IONV_PRODUTOS.embalagem like '${ion_value_normal}' OR ");
        }

        FilterItem filterCodFab = filterSet.getFilter("FILTER_CODFAB");
        if ((filterCodFab != null) && (filterCodFab.getValue().equals("Y"))) {
            filterSql.append("IONV_PRODUTOS_DADOSADIC.codfab like '${ion_value_normal}' OR ");
        }

        FilterItem filterClasse = filterSet.getFilter("FILTER_CLASSE");
        if ((filterClasse != null) && (filterClasse.getValue().equals("Y"))) {
            filterSql.append("IONV_PRODUTOS_PARAM_COML.classe like '${ion_value_normal}' OR ");
        }

        FilterItem filterMarca = filterSet.getFilter("FILTER_MARCA");
        if ((filterMarca != null) && (filterMarca.getValue().equals("Y"))) {
            filterSql.append("IONV_PRODUTOS_MARCAS.marca like '${ion_value_normal}' OR ");
        }

        if (filterSql.length() > 0) {

            // Removes the trailing ' OR ' from the last fragment so the chain can be wrapped in
            // parentheses.
            filterSql.delete(filterSql.length() - 4, filterSql.length());

            /*
             * Se precisar de joins em dados adicionais (dadosadic, dadostecnicos, principio ativo...
             */

            if (((filterInformacoesTecnicas != null) && (filterInformacoesTecnicas.getValue().equals("Y"))) ||
                    ((filterDadosAdicionais != null) && (filterDadosAdicionais.getValue().equals("Y"))) ||
                    ((filterPrincipioAtivo != null) && (filterPrincipioAtivo.getValue().equals("Y"))) ||
                    ((filterCodFab != null) && (filterCodFab.getValue().equals("Y"))) ||
                    ((filterLinhaProduto != null) && (filterLinhaProduto.getValue().equals("Y"))) ||
                    ((filterMarca != null) && (filterMarca.getValue().equals("Y")))
            ) {

                // Technical and additional data are joined together because the line, brand and
                // active-ingredient joins reach their tables through IONV_PRODUTOS_DADOSADIC.
                matchSql.append("LEFT JOIN IONV_PRODUTOS_DADOSTECNICOS on IONV_PRODUTOS_DADOSTECNICOS.codprod = IONV_PRODUTOS.codprod  ");
                matchSql.append("LEFT JOIN IONV_PRODUTOS_DADOSADIC on IONV_PRODUTOS_DADOSADIC.codprod = IONV_PRODUTOS.codprod  ");
                if ((filterLinhaProduto != null) && (filterLinhaProduto.getValue().equals("Y")))
                    matchSql.append("LEFT JOIN IONV_LINHAPROD on IONV_LINHAPROD.codlinhaprod = IONV_PRODUTOS_DADOSADIC.codlinhaprod  ");

                if ((filterMarca != null) && (filterMarca.getValue().equals("Y")))
                    matchSql.append("LEFT JOIN IONV_PRODUTOS_MARCAS on IONV_PRODUTOS_MARCAS.codmarca = IONV_PRODUTOS_DADOSADIC.codmarca  ");

            }

            /*
             * Se precisar de join em fornecedores
             */

            if (((filterFornecedorCodigo != null) && (filterFornecedorCodigo.getValue().equals("Y"))) ||
                    ((filterFornecedorRazaoSocial != null) && (filterFornecedorRazaoSocial.getValue().equals("Y"))) ||
                    ((filterFornecedorFantasia != null) && (filterFornecedorFantasia.getValue().equals("Y")))
            ) {

                matchSql.append("LEFT JOIN IONV_FORNECEDORES on IONV_FORNECEDORES.codfornec = IONV_PRODUTOS.codfornec ");
            }

            if ((filterDepartamento != null) && (filterDepartamento.getValue().equals("Y"))) {
                matchSql.append("LEFT JOIN IONV_PRODUTOS_DEPARTAMENTO on IONV_PRODUTOS_DEPARTAMENTO.codepto = IONV_PRODUTOS.codepto ");
            }

            if ((filterSecao != null) && (filterSecao.getValue().equals("Y"))) {
                matchSql.append("LEFT JOIN IONV_PRODUTOS_SECAO on IONV_PRODUTOS_SECAO.codsec = IONV_PRODUTOS.codsec AND IONV_PRODUTOS_SECAO.codepto = IONV_PRODUTOS.codepto ");
            }

            if ((filterCategoria != null) && (filterCategoria.getValue().equals("Y"))) {
                matchSql.append("LEFT JOIN IONV_PRODUTOS_CATEGORIA on IONV_PRODUTOS_CATEGORIA.codepto = IONV_PRODUTOS.codepto " +
                        "AND IONV_PRODUTOS_CATEGORIA.codsec = IONV_PRODUTOS.codsec " +
                        "AND IONV_PRODUTOS_CATEGORIA.codcategoria = IONV_PRODUTOS.codcategoria ");

            }

            if ((filterSubCategoria != null) && (filterSubCategoria.getValue().equals("Y"))) {
                matchSql.append("LEFT JOIN IONV_PRODUTOS_SUBCATEGORIA on IONV_PRODUTOS_SUBCATEGORIA.codepto = IONV_PRODUTOS.codepto  AND IONV_PRODUTOS_SUBCATEGORIA.codsec = IONV_PRODUTOS.codsec                                            AND IONV_PRODUTOS_SUBCATEGORIA.codcategoria = IONV_PRODUTOS.codcategoria  AND IONV_PRODUTOS_SUBCATEGORIA.codsubcategoria = IONV_PRODUTOS.codsubcategoria ");

            }

            if ((filterPrincipioAtivo != null) && (filterPrincipioAtivo.getValue().equals("Y"))) {
                matchSql.append("LEFT JOIN IONV_PRINCIPIOS_ATIVOS on IONV_PRINCIPIOS_ATIVOS.codprincipioativo = IONV_PRODUTOS_DADOSADIC.codprincipioativo ");
            }
        }

            // Equality conditions for supplier, department and section, each followed by ' AND '.
            // They are built even when no text field is selected.
            String andClause = "";

            /*
             * Montagem do WHERE para os filtros de fornecedor/departamento/secao
             */
            FilterItem filterCodFornec = filterSet.getFilter("CODFORNEC");
            // These code conditions are added whether or not a text field is selected.
            if (filterCodFornec != null) {

                // Example: CODFORNEC 15 adds " IONV_PRODUTOS.CODFORNEC = 15 AND ". A string code
                // would be quoted by toSqlLiteral.
                andClause += " IONV_PRODUTOS.CODFORNEC = " + toSqlLiteral(filterCodFornec.getValue()) + " AND ";
            }

            FilterItem filterCodEpto = filterSet.getFilter("CODEPTO");
            if (filterCodEpto != null) {
                andClause += " IONV_PRODUTOS.CODEPTO = " + toSqlLiteral(filterCodEpto.getValue()) + " AND ";
            }

            FilterItem filterCodSec = filterSet.getFilter("CODSEC");
            if (filterCodSec != null) {
                andClause += " IONV_PRODUTOS.CODSEC = " + toSqlLiteral(filterCodSec.getValue()) + " AND ";
            }

        // Example: with only CODFORNEC 15 the WHERE marker gets " AND  IONV_PRODUTOS.CODFORNEC =
        // 15 AND  (1=1) ", where 1=1 absorbs the trailing AND. With only text conditions X it gets
        // " AND (X) ". With neither, whereSql stays empty.
        if (filterSql.length() > 0 || !TextUtils.isEmpty(andClause)) {
            whereSql.append(TextUtils.isEmpty(andClause) ? "" : " AND ");
            whereSql.append(andClause);
            whereSql.append(TextUtils.isEmpty(andClause) ? " AND (" : " (");
            whereSql.append(filterSql.length() > 0 ? filterSql.toString() : "1=1");
            whereSql.append(") ");
        }


        /*
         * Montagem do SQL final
         */

        finalSql = StringUtils.replace(
                StringUtils.replace(finalSql, "/**{ION#MATCH_REPLACE}**/", matchSql.toString()),
                "/**{ION#MATCH_REPLACE_WHERE}**/", whereSql.toString()
        );

        // Aspas simples duplicadas para não quebrar o literal SQL
        String rawValue = filterSet.getFilter("FILTER_VALUE").getValue().toString();
        // The LIKE value is escaped first and then upper-cased, while the GLOB pattern is built
        // from the unescaped text and escaped afterwards, so the pattern builder never sees
        // doubled quotes.
        String value = rawValue.replace("'", "''");

        finalSql = StringUtils.replace(StringUtils.replace(finalSql, "${ion_value_normal}",
                value.toUpperCase(Locale.getDefault())
        ), "${ion_value_glob}",
                DatabaseUtils.toAccentInsensitivePattern(rawValue).replace("'", "''"));

        return finalSql;
    }

	/**
	 * Applies the code or text search to the product consultation and index templates. A number
	 * search gets the code/factory-code union join, a text search gets the field conditions and
	 * the joins they need, and with no search both markers are removed. FILTER_NUMBER must exist
	 * whenever FILTER_VALUE holds a real search text, because its value is read without a null
	 * check.
	 */
	private String applyProductFilters(String sql, FilterSet filtersProduto) {
		if ((filtersProduto.getFilter("FILTER_VALUE") != null
				&& !filtersProduto.getFilter("FILTER_VALUE").getValue().equals("%")
				&& !filtersProduto.getFilter("FILTER_VALUE").getValue().equals("%%"))
				|| (filtersProduto.getFilter("FILTER_NUMBER") != null
						&& filtersProduto.getFilter("FILTER_NUMBER").getValue() != null)) {

			// A number takes priority over the text: when both are set, only the code and
			// factory-code match is applied.
			if (filtersProduto.getFilter("FILTER_NUMBER").getValue() != null) {
				// The union matches the number as a product code or as a factory code, the latter
				// gated by the FILTER_CODFAB item being compared with 'Y'. FTR is joined on
				// IONV_PRODUTOS.codprod.
				sql = StringUtils.replace(sql,
						"/**{ION#MATCH_REPLACE}**/",
						" INNER JOIN (   SELECT codprod FROM IONV_PRODUTOS WHERE codprod = '${ion_value_number}'    UNION    SELECT codprod FROM IONV_PRODUTOS_DADOSADIC WHERE codfab = '${ion_value_number}'        AND "
								+ filtersProduto.getFilter("FILTER_CODFAB")
								+ " = 'Y' ) FTR on FTR.codprod = IONV_PRODUTOS.codprod");
				// No text conditions apply on this path, so the WHERE marker is simply removed.
				sql = sql.replace("/**{ION#MATCH_REPLACE_WHERE}**/", "");

				// The cast requires FILTER_NUMBER to hold an Integer, whose digits replace every
				// ${ion_value_number}.
				sql = StringUtils.replace(sql, "${ion_value_number}",
						Integer.toString((Integer) filtersProduto.getFilter("FILTER_NUMBER").getValue()));
			} else {
				// sqlComIN collects the ORed field conditions, and sqlJoin collects the tables
				// those conditions read.
				StringBuilder sqlComIN = new StringBuilder();

				StringBuilder sqlJoin = new StringBuilder();
				FilterItem itemFilterCodProd = filtersProduto.getFilter("FILTER_CODIGO_PRODUTO");

				if (itemFilterCodProd != null && itemFilterCodProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS.codprod like '${ion_value_normal}' OR ");
				}

				FilterItem itemFilterDscrProd = filtersProduto.getFilter("FILTER_DESCRICAO");
				if (itemFilterDscrProd != null && itemFilterDscrProd.getValue().equals("Y")) {
					sqlComIN.append(" upper(IONV_PRODUTOS.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterRefProd = filtersProduto.getFilter("FILTER_INFORMACOES_TECNICAS");
				if (itemFilterRefProd != null && itemFilterRefProd.getValue().equals("Y")) {
					sqlComIN.append("(upper(IONV_PRODUTOS_DADOSTECNICOS.informacao) GLOB '${ion_value_glob}' AND tipo = 'IT') OR ");
				}

				FilterItem itemFilterAdicionaisProd = filtersProduto.getFilter("FILTER_DADOS_ADICIONAIS");
				if (itemFilterAdicionaisProd != null && itemFilterAdicionaisProd.getValue().equals("Y")) {
					sqlComIN.append(" (upper(IONV_PRODUTOS_DADOSTECNICOS.informacao) GLOB '${ion_value_glob}' AND tipo = 'DT') OR ");
				}

				FilterItem itemFilterLinhaProd = filtersProduto.getFilter("FILTER_LINHA_PRODUTO");
				if (itemFilterLinhaProd != null && itemFilterLinhaProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_LINHAPROD.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterCodFornecedorProd = filtersProduto.getFilter("FILTER_FORNECEDOR_CODIGO");
				if (itemFilterCodFornecedorProd != null && itemFilterCodFornecedorProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_FORNECEDORES.codfornec like '${ion_value_normal}' OR ");
				}
				FilterItem itemFilterRazaoFornecedorProd = filtersProduto.getFilter("FILTER_FORNECEDOR_RAZAO_SOCIAL");
				if (itemFilterRazaoFornecedorProd != null && itemFilterRazaoFornecedorProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_FORNECEDORES.fornecedor) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterFantasiaFornecedorProd = filtersProduto.getFilter("FILTER_FORNECEDOR_FANTASIA");
				if (itemFilterFantasiaFornecedorProd != null && itemFilterFantasiaFornecedorProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_FORNECEDORES.fantasia) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterDepartamentoProd = filtersProduto.getFilter("FILTER_DEPARTAMENTO");
				if (itemFilterDepartamentoProd != null && itemFilterDepartamentoProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_PRODUTOS_DEPARTAMENTO.descricao) GLOB '${ion_value_glob}' OR ");
				}
				FilterItem itemFilterSecaoProd = filtersProduto.getFilter("FILTER_SECAO");
				if (itemFilterSecaoProd != null && itemFilterSecaoProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_PRODUTOS_SECAO.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterCategoriaProd = filtersProduto.getFilter("FILTER_CATEGORIA");
				if (itemFilterCategoriaProd != null && itemFilterCategoriaProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_PRODUTOS_CATEGORIA.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterSubCategoriaProd = filtersProduto.getFilter("FILTER_SUBCATEGORIA");
				if (itemFilterSubCategoriaProd != null && itemFilterSubCategoriaProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_PRODUTOS_SUBCATEGORIA.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterPrincipioAtivoProd = filtersProduto.getFilter("FILTER_PRINCIPIO_ATIVO");
				if (itemFilterPrincipioAtivoProd != null && itemFilterPrincipioAtivoProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_PRINCIPIOS_ATIVOS.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterCodBarrasProd = filtersProduto.getFilter("FILTER_CODIGO_BARRAS");
				if (itemFilterCodBarrasProd != null && itemFilterCodBarrasProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS.codembalagem like '${ion_value_normal}' OR ");
				}
				FilterItem itemFilterEmbalagemProd = filtersProduto.getFilter("FILTER_EMBALAGEM");
				if (itemFilterEmbalagemProd != null && itemFilterEmbalagemProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS.embalagem like '${ion_value_normal}' OR ");
				}
				FilterItem itemFilterCodFabrProd = filtersProduto.getFilter("FILTER_CODFAB");
				if (itemFilterCodFabrProd != null && itemFilterCodFabrProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS_DADOSADIC.codfab like '${ion_value_normal}' OR ");
				}

				FilterItem itemFilterClasseProd = filtersProduto.getFilter("FILTER_CLASSE");
				if (itemFilterClasseProd != null && itemFilterClasseProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS_PARAM_COML.classe like '${ion_value_normal}' OR ");
				}
				FilterItem itemFilterMarcaProd = filtersProduto.getFilter("FILTER_MARCA");
				if (itemFilterMarcaProd != null && itemFilterMarcaProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS_MARCAS.marca like '${ion_value_normal}' OR ");
				}

				// Only when at least one field is selected do the joins get built and the
				// conditions get wrapped, as " AND (...) ".
				if (sqlComIN.length() > 0) {
					// drop the trailing " OR "
					sqlComIN.delete(sqlComIN.length() - 4, sqlComIN.length());

					// Fields that read technical data or tables reached through additional data
					// add the technical-data join, plus the product-line join when that field is
					// selected. The other tables named by the conditions are not joined in this
					// method.
					if ((itemFilterRefProd != null && itemFilterRefProd.getValue().equals("Y"))
							|| (itemFilterAdicionaisProd != null && itemFilterAdicionaisProd.getValue().equals("Y"))
							|| (itemFilterPrincipioAtivoProd != null && itemFilterPrincipioAtivoProd.getValue().equals("Y"))
							|| (itemFilterCodFabrProd != null && itemFilterCodFabrProd.getValue().equals("Y"))
							|| (itemFilterLinhaProd != null && itemFilterLinhaProd.getValue().equals("Y"))
							|| (itemFilterMarcaProd != null && itemFilterMarcaProd.getValue().equals("Y"))) {

						sqlJoin.append("LEFT JOIN IONV_PRODUTOS_DADOSTECNICOS");
						sqlJoin.append(" on IONV_PRODUTOS_DADOSTECNICOS.codprod = IONV_PRODUTOS.codprod  ");


						if (itemFilterLinhaProd != null && itemFilterLinhaProd.getValue().equals("Y")) {
							sqlJoin.append("LEFT JOIN IONV_LINHAPROD");
							sqlJoin.append(" on IONV_LINHAPROD.codlinhaprod = IONV_PRODUTOS_DADOSADIC.codlinhaprod  ");

						}
					}

					if ((itemFilterCodFornecedorProd != null && itemFilterCodFornecedorProd.getValue().equals("Y"))
							|| (itemFilterRazaoFornecedorProd != null
									&& itemFilterRazaoFornecedorProd.getValue().equals("Y"))
							|| (itemFilterFantasiaFornecedorProd != null
									&& itemFilterFantasiaFornecedorProd.getValue().equals("Y"))) {
						sqlJoin.append("LEFT JOIN IONV_FORNECEDORES");
						sqlJoin.append(" on IONV_FORNECEDORES.codfornec = IONV_PRODUTOS.codfornec ");

					}

					if (itemFilterDepartamentoProd != null && itemFilterDepartamentoProd.getValue().equals("Y")) {
						sqlJoin.append("LEFT JOIN IONV_PRODUTOS_DEPARTAMENTO");
						sqlJoin.append(" on IONV_PRODUTOS_DEPARTAMENTO.codepto = IONV_PRODUTOS.codepto ");
					}
					if (itemFilterSecaoProd != null && itemFilterSecaoProd.getValue().equals("Y")) {
						sqlJoin.append("LEFT JOIN IONV_PRODUTOS_SECAO");
						sqlJoin.append(" on IONV_PRODUTOS_SECAO.codsec = IONV_PRODUTOS.codsec AND IONV_PRODUTOS_SECAO.codepto = IONV_PRODUTOS.codepto ");
					}
					if (itemFilterCategoriaProd != null && itemFilterCategoriaProd.getValue().equals("Y")) {
						sqlJoin.append("LEFT JOIN IONV_PRODUTOS_CATEGORIA");
						sqlJoin.append(" on IONV_PRODUTOS_CATEGORIA.codepto = IONV_PRODUTOS.codepto AND IONV_PRODUTOS_CATEGORIA.codsec = IONV_PRODUTOS.codsec AND IONV_PRODUTOS_CATEGORIA.codcategoria = IONV_PRODUTOS.codcategoria ");

					}
					if (itemFilterSubCategoriaProd != null && itemFilterSubCategoriaProd.getValue().equals("Y")) {
						sqlJoin.append("LEFT JOIN IONV_PRODUTOS_SUBCATEGORIA");
						sqlJoin.append(" on IONV_PRODUTOS_SUBCATEGORIA.codepto = IONV_PRODUTOS.codepto  AND IONV_PRODUTOS_SUBCATEGORIA.codsec = IONV_PRODUTOS.codsec                                            AND IONV_PRODUTOS_SUBCATEGORIA.codcategoria = IONV_PRODUTOS.codcategoria  AND IONV_PRODUTOS_SUBCATEGORIA.codsubcategoria = IONV_PRODUTOS.codsubcategoria ");

					}
					if (itemFilterPrincipioAtivoProd != null && itemFilterPrincipioAtivoProd.getValue().equals("Y")) {
						sqlJoin.append("LEFT JOIN IONV_PRINCIPIOS_ATIVOS");
						sqlJoin.append(" on IONV_PRINCIPIOS_ATIVOS.codprincipioativo = IONV_PRODUTOS_DADOSADIC.codprincipioativo ");

					}

					// The wrapper turns the chain into " AND (a OR b) ", which the template's
					// WHERE marker appends to its existing conditions.
					sqlComIN.insert(0, " AND (");
					sqlComIN.append(") ");

				}

				// Both markers are filled even when no field is selected; they then receive empty
				// text.
				sql = StringUtils.replace(StringUtils.replace(sql, "/**{ION#MATCH_REPLACE}**/", sqlJoin.toString()),
						"/**{ION#MATCH_REPLACE_WHERE}**/", sqlComIN.toString());

				// The search text must be present here. Its upper-cased, quote-doubled form fills
				// the LIKE placeholders, and the accent-insensitive pattern fills the GLOB ones.
				String valueLocate = filtersProduto.getFilter("FILTER_VALUE").getValue().toString();
				// single quotes are doubled so the value stays inside its SQL literal
				sql = StringUtils.replace(sql, "${ion_value_normal}",
						valueLocate.toUpperCase(Locale.getDefault()).replace("'", "''"));
				sql = StringUtils.replace(sql, "${ion_value_glob}",
						DatabaseUtils.toAccentInsensitivePattern(valueLocate).replace("'", "''"));
			}
		} else {
			// No search: both markers are removed, so the template runs with its fixed joins and
			// conditions only.
			sql = sql.replace("/**{ION#MATCH_REPLACE}**/", "");
			sql = sql.replace("/**{ION#MATCH_REPLACE_WHERE}**/", "");
		}
		
		return sql;
	}

	/**
	 * Fills the sale-multiple and product-weight expressions of a product template. With the
	 * alternative-multiple setting, it also adds VALIDAR_MULTIPLO_VENDA to the FilterSet so the
	 * CASE can read it as a bound parameter, which only works if the caller binds the filters
	 * afterwards.
	 */
	private String applyMultiploAndPesoReplacements(Pedido pedido, String sql, FilterSet filtersProduto) {
		// Máscara do multiplo
		String multiploSql;
		if (pedido.getConfiguracoes().IONV_PED_UTILIZAR_MULTIPLO_ALTERNATIVO.getValue()) {
			// The client's validation mode picks the column in the CASE below: 'E' uses the
			// branch's alternative multiple, 'Y' the branch multiple, and anything else the
			// product multiple, each defaulting to 1 when null.
			filtersProduto.addFilter(ClienteParamComlFilter.VALIDAR_MULTIPLO_VENDA(pedido.getCliente().getParamsComl().getValidarMultiploVenda()));
			multiploSql = " CASE :VALIDAR_MULTIPLO_VENDA "
					+ " WHEN 'E' THEN COALESCE(IONV_PRODUTOS_FILIAL.MULTIPLO_ALTERNATIVO, 1) "
					+ " WHEN 'Y' THEN COALESCE(IONV_PRODUTOS_FILIAL.MULTIPLO, 1) "
					+ " ELSE COALESCE(IONV_PRODUTOS.MULTIPLO, 1) END ";
		} else {
			// When the order accepts fractional sales and its sale type is not a bonus, a missing
			// multiple defaults to 0 instead of 1. The branch value is preferred over the product
			// value.
			multiploSql = pedido.isAceitaVendaFracao() && !pedido.getTipoVenda().isBonificacao()
					? " COALESCE(IONV_PRODUTOS_FILIAL.multiplo, ionv_produtos.multiplo, 0) "
					: " COALESCE(IONV_PRODUTOS_FILIAL.multiplo, ionv_produtos.multiplo, 1) ";
		}
		sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_MULTIPLO}**/", multiploSql);

		// Replace peso produto
		String sqlPesosQuery = pedido.getConfiguracoes().IONV_PED_CONSIDERAR_PESOS_DO_PRODUTO_POR_FILIAL.getValue()
				? "  CASE WHEN COALESCE(IONV_PRODUTOS_FILIAL.PESOBRUTOMASTER, 0) > 0 "
						+ "       THEN IONV_PRODUTOS_FILIAL.PESOBRUTOMASTER "
						+ "       WHEN COALESCE(IONV_PRODUTOS_PARAM_FRETE.PESOBRUTOMASTER, 0) > 0 "
						+ "            THEN IONV_PRODUTOS_PARAM_FRETE.PESOBRUTOMASTER "
						+ "            ELSE 1 "
						+ "        END AS PESOBRUTOMASTER, "
						+ "       CASE WHEN COALESCE(IONV_PRODUTOS_FILIAL.PESOPECA, 0) > 0 "
						+ "       THEN IONV_PRODUTOS_FILIAL.PESOPECA "
						+ "       WHEN COALESCE(IONV_PRODUTOS_PARAM_FRETE.PESOPECA, 0) > 0 "
						+ "            THEN IONV_PRODUTOS_PARAM_FRETE.PESOPECA "
						+ "            ELSE 1 "
						+ "  END AS PESOPECA, "
				: " IONV_PRODUTOS_PARAM_FRETE.PESOBRUTOMASTER, "
						+ " IONV_PRODUTOS_PARAM_FRETE.PESOPECA, ";
		// With branch weights, each weight takes the branch value when positive, then the
		// freight-parameter value when positive, and otherwise 1. Both variants end with a
		// trailing comma, so the marker must sit inside a select list ahead of further columns.
		sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_PESO_PRODUTO}**/", sqlPesosQuery);
		return sql;
	}

    /**
     * Builds the mask script for BuildTempTableMasks from the text passed as tabelaPrecos. Partner
     * rules run first, so the marker replacements below act on the SQL they return. Each
     * configuration switch fills or leaves a marker: segment, mask-type exclusion, group policies,
     * discount sign, generic-policy unions and the payment-plan condition.
     */
    private String buildMaskSql(Pedido pedido, String tabelaPrecos, boolean pesquisaPrazoMedio, boolean pesquisaPlanoPagamento) {
        String sql = PartnerRulesSql.applyPartnerRules(pedido, tabelaPrecos, ParceiroRegras.RegraAplicacao.PRODUTO_MASKS);

        // In price-table mode 3 a policy applies when it has no segment or matches the client's
        // :CODSEGMENTO.
        if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().equals(3))
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_SEGMENTO}**/",
                    "AND (A.CODSEGMENTO IS NULL OR A.CODSEGMENTO = :CODSEGMENTO)");

        // Without option 1, rows with mask 2, 4 or 8 are excluded, and those are the codes the
        // generic-policy unions below produce.
        if (!pedido.getConfiguracoes().IONV_PED_MASK_PRODUTOS_FILTROS.containsOption(1))
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_MASK_PRODUTOS2}**/",
                    "AND MSK NOT IN (2, 4, 8)");

        // Option 2 inlines the group-policy table script, left-joins it, and keeps a policy only
        // when its group restriction and the joined group are either both absent or both present.
        if (pedido.getConfiguracoes().IONV_PED_MASK_PRODUTOS_FILTROS.containsOption(2)) {
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TEMP_POLITICAS_GRUPO1}**/",
                    ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticaDesconto"}, "BuildTempTablePoliticasGrupo.sql"));

            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TEMP_POLITICAS_GRUPO2}**/",
                    " LEFT JOIN TEMP_POLITICAS_GRUPO GRUPO ON GRUPO.CODDESCONTO = A.CODDESCONTO AND GRUPO.CODGRUPO = A.CODGRUPOREST AND GRUPO.TIPO = A.TIPOGRUPOREST ");

            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TEMP_POLITICAS_GRUPO3}**/",
                    " AND ((GRUPO.CODDESCONTO IS NULL AND A.CODGRUPOREST IS NULL) OR (GRUPO.CODDESCONTO IS NOT NULL AND A.CODGRUPOREST IS NOT NULL)) ");
        }

        // When commercial surcharges are not shown, policies with a negative PERCDESC are
        // excluded.
        if (!pedido.getConfiguracoes().IONV_PED_EXIBE_ACRESCIMO_COMERCIAL.getValue())
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_MASK_PRODUTOS4}**/",
                    "AND (A.PERCDESC IS NULL OR A.PERCDESC >= 0)");


        // Modes 1 and 2 add policies without a product or principal product, matched to
        // TEMP_PRODUTOSLIST_MSK by any hierarchy level or brand they set. Mode 2 also accepts a
        // product listed in the policy's GP group; mode 1 accepts only policies with no
        // restriction rows at all. Mask code example: no QTINI or QTFIM and no fixed price gives
        // 8, no range with a fixed price gives 4, and any quantity bound gives 2.
        if (pedido.getConfiguracoes().IONV_PED_MASK_PRODUTOS.getValue() == 1 || pedido.getConfiguracoes().IONV_PED_MASK_PRODUTOS.getValue() == 2)
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_MASK_PRODUTOS}**/",
                    pedido.getConfiguracoes().IONV_PED_MASK_PRODUTOS.getValue() == 2 ?
                            "UNION ALL " +
                                    "SELECT " +
                                    "   DISTINCT D1.CODPROD, " +
                                    "   CASE WHEN A.QTINI IS NULL AND A.QTFIM IS NULL AND A.PROMO_PRECOFIXO IS NULL THEN 8 " +
                                    "      WHEN A.QTINI IS NULL AND A.QTFIM IS NULL AND A.PROMO_PRECOFIXO IS NOT NULL THEN 4 " +
                                    "      ELSE 2 END AS MSK \n" +
                                    "FROM \n" +
                                    "   TEMP_POLITICAS_PEDIDO A \n" +
                                    "   INNER JOIN TEMP_PRODUTOSLIST_MSK D1 \n" +
                                    "   ON (A.CODFORNEC IS NULL OR D1.CODFORNEC = A.CODFORNEC) \n" +
                                    "   AND (A.CODEPTO IS NULL OR D1.CODEPTO = A.CODEPTO) \n" +
                                    "   AND (A.CODSEC IS NULL OR D1.CODSEC = A.CODSEC) \n" +
                                    "   AND (A.CODCATEGORIA IS NULL OR D1.CODCATEGORIA = A.CODCATEGORIA) \n" +
                                    "   AND (A.CODSUBCATEGORIA IS NULL OR D1.CODSUBCATEGORIA = A.CODSUBCATEGORIA) \n" +
                                    "   AND (A.CODMARCA IS NULL OR D1.CODMARCA = A.CODMARCA) \n" +
                                    "WHERE \n" +
                                    "   A.CODPROD IS NULL " +
                                    "   AND A.CODPRODPRINC IS NULL " +
                                    "   AND (EXISTS (SELECT 1 " +
                                    "                FROM " +
                                    "               TEMP_POLITICAS_PEDIDO C " +
                                    "                    INNER JOIN IONV_POLITICAS_RESTRICAO D ON C.CODDESCONTO = D.CODDESCONTO " +
                                    "               INNER JOIN IONV_CAMPANHAS_GRUPOS_ITENS E ON D.VALOR = E.CODGRUPO " +
                                    "                WHERE D.TIPO = 'GP' " +
                                    "                  AND D.CODDESCONTO = A.CODDESCONTO " +
                                    "                  AND E.CODITEM = D1.CODPROD) OR " +
                                    "       NOT EXISTS (SELECT D.CODDESCONTO " +
                                    "                    FROM IONV_POLITICAS_RESTRICAO D " +
                                    "                    WHERE D.TIPO = 'GP' " +
                                    "                       AND D.CODDESCONTO = A.CODDESCONTO))"
                            :
                            "UNION ALL " +
                                    "SELECT " +
                                    "   DISTINCT D1.CODPROD, " +
                                    "   CASE WHEN A.QTINI IS NULL AND A.QTFIM IS NULL AND A.PROMO_PRECOFIXO IS NULL THEN 8 " +
                                    "      WHEN A.QTINI IS NULL AND A.QTFIM IS NULL AND A.PROMO_PRECOFIXO IS NOT NULL THEN 4 " +
                                    "      ELSE 2 END AS MSK \n" +
                                    "FROM \n" +
                                    "   TEMP_POLITICAS_PEDIDO A \n" +
                                    "   INNER JOIN TEMP_PRODUTOSLIST_MSK D1 \n" +
                                    "   ON (A.CODFORNEC IS NULL OR D1.CODFORNEC = A.CODFORNEC) \n" +
                                    "   AND (A.CODEPTO IS NULL OR D1.CODEPTO = A.CODEPTO) \n" +
                                    "   AND (A.CODSEC IS NULL OR D1.CODSEC = A.CODSEC) \n" +
                                    "   AND (A.CODCATEGORIA IS NULL OR D1.CODCATEGORIA = A.CODCATEGORIA) \n" +
                                    "   AND (A.CODSUBCATEGORIA IS NULL OR D1.CODSUBCATEGORIA = A.CODSUBCATEGORIA) \n" +
                                    "   AND (A.CODMARCA IS NULL OR D1.CODMARCA = A.CODMARCA) \n" +
                                    "WHERE \n" +
                                    "   A.CODPROD IS NULL " +
                                    "   AND A.CODPRODPRINC IS NULL " +
                                    " AND NOT EXISTS (" +
                                    "SELECT * " +
                                    "FROM IONV_POLITICAS_RESTRICAO " +
                                    "WHERE CODDESCONTO = A.CODDESCONTO" +
                                    ") "
            );
        else
            if (pedido.getConfiguracoes().IONV_PED_MASK_PRODUTOS.getValue() == 3)
                sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_MASK_PRODUTOS}**/",
                        //PROMOÇÕES QUE CONTÉM PRODUTOS VINCULADOS NA TABELA DE POLITICAS (IONV_POLITICAS_RESTRICAO)
                        "UNION ALL " +
                                "SELECT DISTINCT PROD.CODPROD AS CODPROD, " +
                                "        CASE WHEN A.QTINI IS NULL AND A.QTFIM IS NULL AND A.PROMO_PRECOFIXO IS NULL THEN 8 " +
                                "            WHEN A.QTINI IS NULL AND A.QTFIM IS NULL AND A.PROMO_PRECOFIXO IS NOT NULL THEN 4 " +
                                "            ELSE 2 END AS MSK " +
                                "     FROM " +
                                "     TEMP_POLITICAS_PEDIDO A " +
                                "     INNER JOIN IONV_POLITICAS_RESTRICAO D ON A.CODDESCONTO = D.CODDESCONTO " +
                                "     INNER JOIN IONV_CAMPANHAS_GRUPOS_ITENS E ON D.VALOR = E.CODGRUPO " +
                                "     INNER JOIN TEMP_PRODUTOSLIST_MSK PROD ON E.CODITEM = PROD.CODPROD " +
                                "     WHERE D.TIPO = 'GP' " +
                                "       AND A.CODPROD IS NULL " +
                                "       AND A.CODPRODPRINC IS NULL " +
                                " UNION ALL " +
                                //PROMOÇÕES SEM FAIXA DE QUANTIDADE QUE NÃO POSSUEM NEM PRODUTOS, NEM VINCULOS NA TABELA DE POLITICAS (IONV_POLITICAS_RESTRICAO)
                                "/* TRAZER A MASCARA DE PRODUTOS NÃO VINCULADOS DIRETAMENTE NA POLITICA.*/ " +
                                "SELECT DISTINCT PROD.CODPROD AS CODPROD, 8 AS MSK " +
                                "FROM TEMP_PRODUTOSLIST_MSK PROD " +
                                "WHERE EXISTS (SELECT 1 FROM TEMP_POLITICAS_PEDIDO A " +
                                "                WHERE    A.CODPROD IS NULL " +
                                "                   AND A.CODPRODPRINC IS NULL " +
                                "                   AND A.QTINI IS NULL " +
                                "                   AND A.QTFIM IS NULL " +
                                "                   AND (A.CODFORNEC IS NULL OR PROD.CODFORNEC = A.CODFORNEC) " +
                                "                   AND (A.CODEPTO IS NULL OR PROD.CODEPTO = A.CODEPTO) " +
                                "                   AND (A.CODSEC IS NULL OR PROD.CODSEC = A.CODSEC) " +
                                "                   AND (A.CODCATEGORIA IS NULL OR PROD.CODCATEGORIA = A.CODCATEGORIA) " +
                                "                   AND (A.CODSUBCATEGORIA IS NULL OR PROD.CODSUBCATEGORIA = A.CODSUBCATEGORIA) " +
                                "                   AND (A.CODMARCA IS NULL OR PROD.CODMARCA = A.CODMARCA) " +
                                "                   AND NOT EXISTS (SELECT D.CODDESCONTO " +
                                "                                    FROM IONV_POLITICAS_RESTRICAO D " +
                                "                                    WHERE D.TIPO = 'GP' " +
                                "                                    AND D.CODDESCONTO = A.CODDESCONTO)" +
                                ") " +
                                "UNION ALL " +
                                //PROMOÇÕES COM FAIXA DE QUANTIDADE QUE NÃO POSSUEM NEM PRODUTOS, NEM VINCULOS NA TABELA DE POLITICAS (IONV_POLITICAS_RESTRICAO)
                                "/* TRAZER A MASCARA DE PRODUTOS NÃO VINCULADOS DIRETAMENTE NA POLITICA.*/ " +
                                "SELECT DISTINCT PROD.CODPROD AS CODPROD, 2 AS MSK " +
                                "FROM TEMP_PRODUTOSLIST_MSK PROD " +
                                "WHERE EXISTS (SELECT 1 FROM TEMP_POLITICAS_PEDIDO A " +
                                "                WHERE    A.CODPROD IS NULL " +
                                "                   AND A.CODPRODPRINC IS NULL " +
                                "                   AND (A.QTINI IS NOT NULL OR A.QTFIM IS NOT NULL) " +
                                "                   AND (A.CODFORNEC IS NULL OR PROD.CODFORNEC = A.CODFORNEC) " +
                                "                   AND (A.CODEPTO IS NULL OR PROD.CODEPTO = A.CODEPTO) " +
                                "                   AND (A.CODSEC IS NULL OR PROD.CODSEC = A.CODSEC) " +
                                "                   AND (A.CODCATEGORIA IS NULL OR PROD.CODCATEGORIA = A.CODCATEGORIA) " +
                                "                   AND (A.CODSUBCATEGORIA IS NULL OR PROD.CODSUBCATEGORIA = A.CODSUBCATEGORIA) " +
                                "                   AND (A.CODMARCA IS NULL OR PROD.CODMARCA = A.CODMARCA) " +
                                "                   AND NOT EXISTS (SELECT D.CODDESCONTO " +
                                "                                    FROM IONV_POLITICAS_RESTRICAO D " +
                                "                                    WHERE D.TIPO = 'GP' " +
                                "                                    AND D.CODDESCONTO = A.CODDESCONTO)" +
                                ")"
                );

        // pesquisaPlanoPagamento wins: only the exact-plan condition is used, and the IONV_PLPAG
        // marker stays inert. Example with plan PRAZOMEDIO 30, APENASPLPAGMAX 'N' and :PRAZOMEDIO
        // 28: the prazo-medio search keeps the policy (30 >= 28) and the default drops it (30 <=
        // 28 is false). APENASPLPAGMAX 'Y' always requires the exact plan.
        sql = pesquisaPlanoPagamento ?
                sql.replace("/**{ION#MATCH_REPLACE_CONDICAOPLPAG}**/", "AND (A.CODPLPAG IS NULL OR A.CODPLPAG = :CODPLPAG)") :
                pesquisaPrazoMedio ?
                        sql.replace("/**{ION#MATCH_REPLACE_IONV_PLPAG}**/", "LEFT JOIN IONV_PLPAG ON A.CODPLPAG = IONV_PLPAG.CODPLPAG")
                                .replace("/**{ION#MATCH_REPLACE_CONDICAOPLPAG}**/", "AND (A.CODPLPAG IS NULL " +
                                        "           OR ((IFNULL(A.APENASPLPAGMAX, 'N') = 'N') AND (IFNULL(IONV_PLPAG.PRAZOMEDIO, 0) >= :PRAZOMEDIO)) " +
                                        "           OR ((IFNULL(A.APENASPLPAGMAX, 'N') = 'Y') AND (A.CODPLPAG = :CODPLPAG)))") :
                        sql.replace("/**{ION#MATCH_REPLACE_IONV_PLPAG}**/", "LEFT JOIN IONV_PLPAG ON A.CODPLPAG = IONV_PLPAG.CODPLPAG")
                                .replace("/**{ION#MATCH_REPLACE_CONDICAOPLPAG}**/", "AND (A.CODPLPAG IS NULL " +
                                        "           OR ((IFNULL(A.APENASPLPAGMAX, 'N') = 'N') AND (IFNULL(IONV_PLPAG.PRAZOMEDIO, 0) <= :PRAZOMEDIO)) " +
                                        "           OR ((IFNULL(A.APENASPLPAGMAX, 'N') = 'Y') AND (A.CODPLPAG = :CODPLPAG)))");


        return sql;
    }

    /**
     * Fills the markers of the main search-table template: price table join, days-without-sale
     * mask bit, stock rule, package join, distributor filter, price column and suffix, unit
     * conversion, client product list, out-of-line rule, folder (pasta) restrictions and
     * payment-plan restrictions, then partner rules. It may add CODFILIAL to filters and may run
     * the plan-restriction script. MOSTRAR_ITEM_SEM_ESTOQUE and NUMPR must be present.
     */
    private String buildProdutoQuery(Pedido pedido, String query, FilterSet filters, boolean computarRestrictionsPastas) {

        String QUERY_JOIN_TABPRECOS;
        // Mode 1 reaches prices through the client's region, the seller assigned to that client,
        // region and invoicing branch, and a supplier allowed in that branch. All four are inner
        // joins, so a missing link hides the product.
        if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 1) {

            QUERY_JOIN_TABPRECOS = " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ";
            QUERY_JOIN_TABPRECOS += " INNER JOIN IONV_TABPRECOS_CLIENTE ON TAB_PRECOS.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_CLIENTE.CODCLI = :CODCLI ";
            QUERY_JOIN_TABPRECOS += " INNER JOIN IONV_TABPRECOS_VENDEDOR ON IONV_TABPRECOS_VENDEDOR.CODCLI = IONV_TABPRECOS_CLIENTE.CODCLI AND IONV_TABPRECOS_VENDEDOR.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_VENDEDOR.CODFILIAL = IONV_TABPRECOS_CLIENTE.CODFILIALNF AND IONV_TABPRECOS_VENDEDOR.CODVENDEDOR = :CODVENDEDOR ";
            QUERY_JOIN_TABPRECOS += " INNER JOIN IONV_TABPRECOS_FORNECEDOR ON IONV_TABPRECOS_FORNECEDOR.CODFILIAL = IONV_TABPRECOS_VENDEDOR.CODFILIAL AND IONV_TABPRECOS_FORNECEDOR.CODFORNEC = IONV_PRODUTOS.CODFORNEC ";

        } else if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 3) {

            // The regional price is aliased as PVENDA and PVENDA1 through PVENDA7 so that the
            // later TAB_PRECOS.PVENDA<NUMPR> reference resolves in every mode. Mode 3 picks the
            // region by the client's :CODSEGMENTO.
            QUERY_JOIN_TABPRECOS = " INNER JOIN (SELECT CODPROD, CODEMBALAGEM,"
                    + " PVENDA AS PVENDA,"
                    + " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7"
                    + " FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIAL AND NUMREGIAO = :CODSEGMENTO) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";

        } else if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 4) {

            QUERY_JOIN_TABPRECOS = " INNER JOIN (SELECT CODPROD, CODEMBALAGEM,"
                    + " PVENDA AS PVENDA,"
                    + " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5,"
                    + " PVENDA AS PVENDA6, PVENDA AS PVENDA7"
                    + " FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIAL AND NUMREGIAO = :CODTABVENDA) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";

        }else if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5) {

            // Mode 5 overrides CODFILIAL in the caller's FilterSet with '999' and takes prices
            // from the :CODFILIALNF branch, matched on the package's own product code.
            filters.addFilter(ProdutoFilter.CODFILIAL("999"));
            QUERY_JOIN_TABPRECOS = " INNER JOIN (SELECT CODPROD, CODEMBALAGEM,"
                    + " PVENDA AS PVENDA,"
                    + " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5,"
                    + " PVENDA AS PVENDA6, PVENDA AS PVENDA7"
                    + " FROM IONV_PRODUTOS_REGIAO"
                    + " WHERE CODFILIAL = :CODFILIALNF"
                    + " AND NUMREGIAO = :CODTABVENDA)"
                    + " TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS_EMBALAGENS.CODPROD"
                    + " AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";

        }else if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6) {

            // Mode 6 left-joins package prices for :CODFILIAL, so a product without a package
            // price still appears, with null prices.
            QUERY_JOIN_TABPRECOS = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM,"
                    + " PVENDA AS PVENDA,"
                    + " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5,"
                    + " PVENDA AS PVENDA6, PVENDA AS PVENDA7"
                    + " FROM IONV_PRODUTOS_EMBALAGENS"
                    + " WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS_EMBALAGENS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM  ";

        } else if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue() && pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM.getValue()) {

            // A branch that both sells and prices by package also left-joins package prices.
            // Unless the listing is by package, the join also pins each product to its own
            // CODEMBALAGEM so it yields one price row.
            QUERY_JOIN_TABPRECOS = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM,"
                    + " PVENDA AS PVENDA,"
                    + " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5,"
                    + " PVENDA AS PVENDA6, PVENDA AS PVENDA7"
                    + " FROM IONV_PRODUTOS_EMBALAGENS"
                    + " WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ";

            if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
                QUERY_JOIN_TABPRECOS += " AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS.CODEMBALAGEM ";
            }

        } else {

            // Default: the plain price table for the order's :NUMREGIAO.
            QUERY_JOIN_TABPRECOS = " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD"
                    + " AND TAB_PRECOS.NUMREGIAO = :NUMREGIAO ";
        }


        // With price grids, prices are looked up by the principal product. The replacement is
        // textual and case-sensitive, so only the upper-case IONV_PRODUTOS.CODPROD references are
        // changed.
        if(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue()){
            QUERY_JOIN_TABPRECOS = StringUtils.replace(QUERY_JOIN_TABPRECOS, "IONV_PRODUTOS.CODPROD", "IONV_PRODUTOS.CODPRODPRINC");
        }

        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TAB_PRECOS}**/", QUERY_JOIN_TABPRECOS);

        // With the days-without-sale setting above 0, the template's mask expression gets bit 4096
        // for products this client never bought or last bought before the date computed from
        // :NUM_DIAS_PRODUTO_SEM_VENDA. Otherwise the bit is 0 and the history join is removed.
        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_DIAS_PRODUTO_SEM_VENDA) > 0) {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_HISTVENDA1}**/", "(CASE WHEN IONV_HISTPROD_VENDA.DTULTVENDA < date('now', 'localtime', :NUM_DIAS_PRODUTO_SEM_VENDA) OR IONV_HISTPROD_VENDA.DTULTVENDA IS NULL THEN 4096 ELSE 0 END)");
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_HISTVENDA2}**/", "LEFT JOIN IONV_HISTPROD_VENDA ON IONV_HISTPROD_VENDA.CODPROD = IONV_PRODUTOS.CODPROD AND IONV_HISTPROD_VENDA.CODCLI = :CODCLI");
        } else {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_HISTVENDA1}**/", "0");
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_HISTVENDA2}**/", "");
        }

        // getValue is called without a null check, so this filter must be supplied.
        Object QUERY_MOSTRAR_ITEM_SEM_ESTOQUE = filters.getFilter("MOSTRAR_ITEM_SEM_ESTOQUE").getValue();

        // Hiding items without stock still keeps products flagged PERMITEVENDASEMESTOQUE 'Y'. With
        // expected receipts enabled, it also keeps products with a pending entry dated after
        // today.
        if(!QUERY_MOSTRAR_ITEM_SEM_ESTOQUE.equals("Y")) {
            if(pedido.getConfiguracoes().IONV_PED_MOSTRAR_ITENS_COM_PREVISAO_RECEBIMENTO.getValue()) {
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_1}**/", " LEFT JOIN IONV_ESTOQUE_PENDENTE ON IONV_ESTOQUE_PENDENTE.CODPROD = IONV_PRODUTOS.CODPROD AND IONV_ESTOQUE_PENDENTE.CODFILIAL = :CODFILIAL AND IONV_ESTOQUE_PENDENTE.DTPREVISAOENT > DATETIME('now', 'localtime', 'start of day') ");
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_2}**/", " AND (COALESCE(IONV_PRODUTOS_PARAM_COML.PERMITEVENDASEMESTOQUE, 'P') = 'Y' OR TEMP_SEARCH_ESTOQUE.ESTOQUE > 0 OR IONV_ESTOQUE_PENDENTE.CODPROD IS NOT NULL) ");
            } else {
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_1}**/", "");
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_2}**/", " AND (TEMP_SEARCH_ESTOQUE.ESTOQUE > 0 OR COALESCE(IONV_PRODUTOS_PARAM_COML.PERMITEVENDASEMESTOQUE, 'P') = 'Y') ");
            }
        } else {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_1}**/", "");
            // When items without stock are shown, only PERMITEVENDASEMESTOQUE 'N' hides a product
            // that has no stock. A null flag counts as 'P' through COALESCE and therefore passes.
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_2}**/", " AND (TEMP_SEARCH_ESTOQUE.ESTOQUE > 0 OR COALESCE(IONV_PRODUTOS_PARAM_COML.PERMITEVENDASEMESTOQUE, 'P') <> 'N') ");
        }

        // Unless products without packages are shown, each product needs an active package in
        // :CODFILIAL. The GROUP BY then collapses the package rows back to one row per product.
        if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_EXIBIR_PRODUTOS_SEM_EMBALAGEM)){
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_EMBALAGENS_1}**/", " INNER JOIN IONV_PRODUTOS_EMBALAGENS ON IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.codprod AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = :CODFILIAL AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y' ");
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_EMBALAGENS_2}**/", " GROUP BY IONV_PRODUTOS.CODPROD ");
        }else{
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_EMBALAGENS_1}**/", "");
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_EMBALAGENS_2}**/", "");
        }

        // With the distributor filter, an empty :FILTER_CODDISTRIB passes everything. Example with
        // filter 'A' and both supplier and product distributor null: when products without a
        // distributor are accepted, COALESCE falls back to 'A' and the product matches; otherwise
        // the comparison is with NULL and the product is dropped.
        if (pedido.getConfiguracoes().IONV_PED_USA_FILTRO_CODDISTRIB.getValue()) {

            if (pedido.getConfiguracoes().IONV_PED_ACEITA_PROD_SEM_DISTRIB.getValue()) {
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CODDISTRIB_1}**/", " AND (COALESCE( :FILTER_CODDISTRIB , '') = '' OR :FILTER_CODDISTRIB = COALESCE(IONV_FORNECEDORES_PARAMS.CODDISTRIB, IONV_PRODUTOS_PARAM_COML.CODDISTRIB, :FILTER_CODDISTRIB )) ");
            } else {
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CODDISTRIB_1}**/", " AND (COALESCE( :FILTER_CODDISTRIB , '') = '' OR :FILTER_CODDISTRIB = COALESCE(IONV_FORNECEDORES_PARAMS.CODDISTRIB, IONV_PRODUTOS_PARAM_COML.CODDISTRIB)) ");
            }
        } else {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CODDISTRIB_1}**/", "");
        }


        String PRECO_REPLACE;

        // The origin mode picks which price column, PVENDA or one of its tax or wholesale
        // variants, fills the price marker. Mode 1 and modes 5 and 6 use PVENDA.
        switch (pedido.getConfiguracoes().IONV_PED_MODO_ORIGEM_PVENDA.getValue()) {
            case 2: //Sem impostos
                PRECO_REPLACE = "PVENDASEMIMPOSTOS";
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PVENDA}**/", PRECO_REPLACE);
                break;

            case 3: //atac
                PRECO_REPLACE = "PVENDAATAC";
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PVENDA}**/", PRECO_REPLACE);
                break;

            case 4: //atac s/ impostos
                PRECO_REPLACE = "PVENDAATACSEMIMPOSTOS";
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PVENDA}**/", PRECO_REPLACE);
                break;

            default: //venda
                PRECO_REPLACE = "PVENDA";
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PVENDA}**/", PRECO_REPLACE);
        }

        // NUMPR is turned into a column suffix. Example: 3 gives TAB_PRECOS.PVENDA3, and 0 gives
        // plain PVENDA.
        String QUERY_NUMPR_ADICIONAL = numprSuffix(filters.getFilter("NUMPR").getValue());

         // In payment-plan mode, price existence, price-list number and interest rate depend on
         // the product's plan group: 'E' uses the ETICO parameters, 'G' the GENERICO ones, and any
         // other value the defaults. NUMPR_ETICO and NUMPR_GENERICO must then be present.
         if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            query = StringUtils.replace(query, "/**{ION#MATCH_PRODUTOS_SEM_PRECO}**/", " AND (CASE IONV_PRODUTOS_PARAM_COML.GRUPO_PLANO_PAGAMENTO "
                             + " WHEN 'E' THEN TAB_PRECOS." + PRECO_REPLACE + numprSuffix(filters.getFilter("NUMPR_ETICO").getValue()) + " > 0 "
                             + " WHEN 'G' THEN TAB_PRECOS." + PRECO_REPLACE + numprSuffix(filters.getFilter("NUMPR_GENERICO").getValue()) + " > 0 "
                             + " ELSE TAB_PRECOS." + PRECO_REPLACE + QUERY_NUMPR_ADICIONAL + " > 0 END) ");

            query = StringUtils.replace(query, "/**{ION#MATCH_PLPAG_REPLACE_NUMPR}**/", "CASE IONV_PRODUTOS_PARAM_COML.GRUPO_PLANO_PAGAMENTO"
                             + " WHEN 'E' THEN :NUMPR_ETICO WHEN 'G' THEN :NUMPR_GENERICO ELSE :NUMPR END");

            query = StringUtils.replace(query, "/**{ION#MATCH_PLPAG_REPLACE_PERCJUROS}**/", "CASE IONV_PRODUTOS_PARAM_COML.GRUPO_PLANO_PAGAMENTO"
                    + " WHEN 'E' THEN :PERCJUROS_ETICO WHEN 'G' THEN :PERCJUROS_GENERICO ELSE :PERCJUROS END");
        } else {
            // Outside payment-plan mode, a product needs a positive price in the chosen column.
            // Example: NUMPR 2 gives " AND IFNULL(TAB_PRECOS.PVENDA2, 0) > 0".
            query = StringUtils.replace(query, "/**{ION#MATCH_PRODUTOS_SEM_PRECO}**/", " AND IFNULL(TAB_PRECOS." + PRECO_REPLACE + QUERY_NUMPR_ADICIONAL + ", 0) > 0");

            query = StringUtils.replace(query, "/**{ION#MATCH_PLPAG_REPLACE_NUMPR}**/", ":NUMPR");
            query = StringUtils.replace(query, "/**{ION#MATCH_PLPAG_REPLACE_PERCJUROS}**/", ":PERCJUROS");
        }


        // These markers become named parameters, so the discount and surcharge values come from
        // the FilterSet bound by the caller.
        query = StringUtils.replace(query, "/**{ION#MATCH_CLIENTE_PARAMS_COMP_REPLACE_PERCDESC}**/", ":PERCDESC_CLIENTE_PARAM");
        query = StringUtils.replace(query, "/**{ION#MATCH_CLIENTE_SEGMENTO_REPLACE_PERCDESC}**/", ":PERCDESC_SEGMENTO");
        query = StringUtils.replace(query, "/**{ION#MATCH_CLIENTE_TABELA_VENDA_REPLACE_PERCDESC}**/", ":PERCDESC_TABELA_VENDA");
        query = StringUtils.replace(query, "/**{ION#MATCH_VENDEDOR_REPLACE_PERCACRESFV}**/", ":PERCACRESFV");


        // Modes 5 and 6 convert the price at the marker by multiplying or dividing it by the units
        // per package (for QTUNIT 12, a factor of 12). The package's QTUNIT, defaulting to 1, is
        // used when listing by package. Other modes leave the price as it is.
        switch (pedido.getConfiguracoes().IONV_PED_MODO_ORIGEM_PVENDA.getValue()) {
            case 5:
                //ta baseado na cxemb

                if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)){
                    query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_QTUNIT}**/", " * COALESCE(IONV_PRODUTOS_EMBALAGENS.QTUNIT, 1) ");
                } else {
                    query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_QTUNIT}**/", " * IONV_PRODUTOS.QTUNIT ");
                }

                break;
            case 6:
                //ta baseado na unidade

                if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)){
                    query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_QTUNIT}**/", " / COALESCE(IONV_PRODUTOS_EMBALAGENS.QTUNIT, 1) ");
                } else {
                    query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_QTUNIT}**/", " / IONV_PRODUTOS.QTUNIT ");
                }

                break;
            default:
                //deixa a unidade por unidade
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_QTUNIT}**/", "");
                break;
        }

        // When the client has its own product list, only those products are listed. With sale by
        // package, the second marker also ties the list entry to the listed package or accepts
        // entries without one.
        if (this.hasClientProducts(filters)) {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CLIENTES_PRODUTOS_1}**/", " INNER JOIN IONV_CLIENTES_PRODUTOS ON IONV_CLIENTES_PRODUTOS.CODCLI = :CODCLI AND IONV_CLIENTES_PRODUTOS.CODPROD = IONV_PRODUTOS.CODPROD ");

            if(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()) {
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CLIENTES_PRODUTOS_2}**/", " AND IONV_CLIENTES_PRODUTOS.CODEMBALAGEM IS NULL OR IONV_CLIENTES_PRODUTOS.CODEMBALAGEM = " + (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM) ? "IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM " : "IONV_PRODUTOS.CODEMBALAGEM "));
            }

        } else {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CLIENTES_PRODUTOS_1}**/", "");
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CLIENTES_PRODUTOS_2}**/", "");
        }

        // The out-of-line condition is added only when such products are hidden; otherwise the
        // marker stays inert.
        if (!pedido.getConfiguracoes().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue()) {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_FORA_DE_LINHA}**/", "AND COALESCE(IONV_PRODUTOS_FILIAL.foradelinha, 'N') = 'N'");
        }

        // Folder restrictions are applied only when requested. buildSearchTables passes fegPasta
        // here, the same flag under which it runs the folder scripts.
        if (computarRestrictionsPastas) {

            // Each flag is the negation of its empty check, so it is true when its
            // TEMP_RESTRICTIONS_PASTA_* table holds rows. The folder joins are added only when at
            // least one table has rows; otherwise all three folder markers stay inert.
            boolean isPastaInclusaoEmpty = !this.isPastaInclusaoEmpty();
            boolean isPastaExclusaoEmpty = !this.isPastaExclusaoEmpty();

            if (isPastaInclusaoEmpty || isPastaExclusaoEmpty) {
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_PASTA_INCLUSAO}**/", " LEFT JOIN TEMP_RESTRICTIONS_PASTA_INCLUSAO  ON ((TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODPROD         IS NULL OR TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODPROD         = IONV_PRODUTOS.CODPROD ) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODFILIAL       IS NULL OR TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODFILIAL       = :CODFILIAL ) "
                        + " AND      (TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODFORNEC       IS NULL OR TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODFORNEC       = IONV_PRODUTOS.CODFORNEC ) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODEPTO         IS NULL OR TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODEPTO         = IONV_PRODUTOS.CODEPTO  ) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODSEC          IS NULL OR TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODSEC          = IONV_PRODUTOS.CODSEC ) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODSUBCATEGORIA IS NULL OR TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODSUBCATEGORIA = IONV_PRODUTOS.CODSUBCATEGORIA ) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODCATEGORIA IS NULL OR TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODCATEGORIA = IONV_PRODUTOS.CODCATEGORIA ) )");

                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_PASTA_EXCLUSAO_1}**/", " LEFT JOIN TEMP_RESTRICTIONS_PASTA_EXCLUSAO  ON ((TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODPROD         IS NULL OR TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODPROD         = IONV_PRODUTOS.CODPROD    ) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODFILIAL       IS NULL OR TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODFILIAL       = :CODFILIAL ) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODFORNEC       IS NULL OR TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODFORNEC       = IONV_PRODUTOS.CODFORNEC) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODEPTO         IS NULL OR TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODEPTO         = IONV_PRODUTOS.CODEPTO ) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODSEC          IS NULL OR TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODSEC          = IONV_PRODUTOS.CODSEC) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODSUBCATEGORIA IS NULL OR TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODSUBCATEGORIA = IONV_PRODUTOS.CODSUBCATEGORIA) "
                        + "AND      (TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODCATEGORIA IS NULL OR TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODCATEGORIA = IONV_PRODUTOS.CODCATEGORIA)     )");

                // Mode 'R': with only exclusion rows, a product must match no exclusion; with only
                // inclusion rows, it must match an inclusion; with both, it must match an
                // inclusion and no exclusion. Any other mode, including 'D', applies only the
                // exclusion test when both tables have rows and requires both tests otherwise.
                switch (pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_PASTAS.getValue()) {
                    case "R": {
                        if (!isPastaInclusaoEmpty) {
                            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_PASTA_EXCLUSAO_2}**/", " AND TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODPASTA IS NULL ");
                        } else if (!isPastaExclusaoEmpty) {
                            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_PASTA_EXCLUSAO_2}**/", " AND TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODPASTA IS NOT NULL ");
                        } else {
                            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_PASTA_EXCLUSAO_2}**/", " AND (TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODPASTA IS NULL AND TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODPASTA IS NOT NULL) ");
                        }
                        break;
                    }

                    case "D":
                    default:
                        if (isPastaInclusaoEmpty && isPastaExclusaoEmpty) {
                            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_PASTA_EXCLUSAO_2}**/", " AND TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODPASTA IS NULL ");
                        } else {
                            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_PASTA_EXCLUSAO_2}**/", " AND (TEMP_RESTRICTIONS_PASTA_EXCLUSAO.CODPASTA IS NULL AND TEMP_RESTRICTIONS_PASTA_INCLUSAO.CODPASTA IS NOT NULL) ");
                        }

                        break;


                }


            }

        }


        // The && short-circuits, so the restriction script runs only when sales restrictions are
        // enabled, and the join is added only when the script produced rows.
        if (pedido.getConfiguracoes().IONV_PED_APLICA_RESTRICAO_VENDAS.getValue() && this.buildRestrictionsTable(filters)) {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_PLPAG}**/", " INNER JOIN TEMP_RESTRICTIONS_PLPAG ON TEMP_RESTRICTIONS_PLPAG.CODPROD = IONV_PRODUTOS.CODPROD ");
        }
        // Partner rules are applied last, so they see the fully substituted query.
        query = PartnerRulesSql.applyPartnerRules(pedido , query, ParceiroRegras.RegraAplicacao.PRODUTO);

        return query;
    }

    /**
     * Converts a price-list number into the suffix appended to a price column name. 0 gives no
     * suffix (PVENDA), 3 gives "3" (PVENDA3), and text with any non-digit such as "3a" throws
     * IllegalArgumentException, since the suffix is concatenated into SQL. A null value fails on
     * toString.
     */
    private static String numprSuffix(Object value) {
        String numpr = value.toString();
        if (numpr.equals("0")) {
            return "";
        }
        if (!StringUtils.containsOnly(numpr, "0123456789")) {
            throw new IllegalArgumentException("NUMPR invalido: " + numpr);
        }
        return numpr;
    }

  // METHODS

    private String replaceMarcaFilial(Pedido pedido, String file, FilterSet filterSet) {
    // Sem filial de retirada padrão e sem permissão para escolhê-la, usa a filial do estoque
    if (TextUtils.isEmpty(pedido.getFilial().getConfiguracoes().IONV_FIL_CODFILIAL_RETIRA_PADRAO.getValue()) &&
        !pedido.getFilial().getConfiguracoes().IONV_FIL_PERMITIR_ESCOLHA_FILIAL_RETIRA_PADRAO.getValue())
        return StringUtils.replace(file, "/**{ION#MATCH_REPLACE_FILIAL}**/", " :CODFILIAL_ESTOQUE ");
    else
        return StringUtils.replace(file, "/**{ION#MATCH_REPLACE_FILIAL}**/", " :CODFILIALRETIRA ");
  }

    /**
     * Sets the value of the CODFILIAL_EMBALAGEM parameter already present on the given builder, so
     * it must be called after the parameters are added and before execution.
     */
    private void ajustarFilialEmbalagem(Pedido pedido, QueryBuilder queryBuilder) {

    // No modo de tabela de preço 5, a filial da embalagem é fixada em 999
    if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5)
      queryBuilder.params.findColumn("CODFILIAL_EMBALAGEM").setValue("999");
  }

    /**
     * Lists the products shown in the order screen. It picks a template by grade mode and package
     * listing, fills it through buildProductQuery, binds the filters afterwards so the defaults
     * added during the build are bound too, and maps each row into a Produto with presentation
     * prices, stock, image paths and the masks matching its MSK bits.
     */
    public List<Produto> listPedidoProdutos(Pedido pedido, FilterSet filters, boolean embalagem, Mask.MaskOption maskOption)
      throws Exception {
    long startTime = System.currentTimeMillis();

    List<Produto> result = new ArrayList<>();

    String query;

    QueryBuilder queryBuilder = getDatabase().createQuery();
    FilterItem fi = filters.getFilter("MODO_GRADE_PRODUTOS");
    // Any grade mode other than 'N' uses the grade templates; an absent filter counts as no grade.
    if ((fi != null) && (!fi.getValue().equals("N"))) {
      if (!embalagem)
        query = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListPedidoProdutoGrade.sql");
      else {
        String text = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                  "ListPedidoProduto_EmbalagemGrade.sql");

        // With 'F', rows keep their own product code and the order items are matched by package as
        // well. Otherwise each row is reported under its principal product code, and the package
        // marker stays inert.
        if ((filters.getFilter("MODO_GRADE_PRODUTOS").getValue().equals("F"))) {
          query = text.replace("/**{ION#MATCH_REPLACE_CODPROD}**/", " IONV_PRODUTOS.CODPROD AS CODPROD, ");

          query = query.replace("/**{ION#MATCH_REPLACE_CODEMBALAGEM}**/",
                                " AND itens_temp.codembalagem = TEMP_SEARCH_PRODUTOS.codembalagem ");
        }
        else {
          query = text.replace("/**{ION#MATCH_REPLACE_CODPROD}**/", " IONV_PRODUTOS.CODPRODPRINC AS CODPROD, ");

        }
      }
    }
    else {
      if (!embalagem)
        query = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListPedidoProduto.sql");
      else
        query = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                            "ListPedidoProduto_Embalagem.sql");
    }

    // embalagem doubles as existsTempProd, so the barcode and package searches also check the
    // TEMP_PROD alias when listing by package.
    queryBuilder.setSql(buildProductQuery(pedido, query, filters, embalagem));
    queryBuilder.params.addFromFilterSet(filters);

    CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

    // QUERY PARA DEBUG
    if ((DeveloperState.getInstance().isEnabled())) {
      // In developer mode, the SQL with its parameters inlined is stored under
      // ABA_TABELA_ELEMENTOS_KEY, where it can be inspected.
      KeyValueStore.getInstance()
                   .put("ABA_TABELA_ELEMENTOS_KEY", queryBuilder.getInlinedSql());
    }

    File directory = ResourcesUtil.getImagesDirectory();
    File directoryThumb = ResourcesUtil.getThumbnailDirectory();
    // The product masks are loaded once, before the loop, and each product gets the subset that
    // Mask.filter selects for its MSK value.
    List<Mask> masks = listProdutoMasks(maskOption);
    while (cursor.moveToFirstOrNext()) {
      Produto produto = new Produto();

      produto.setCodprod(cursor.getIntByName("CODPROD"));
      produto.setCodprodprinc(cursor.getIntOrNullByName("CODPRODPRINC"));
      produto.setDescricao(cursor.getStringByName("DESCRICAO"));
      produto.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
      produto.setEmbalagemmaster(cursor.getStringByName("EMBALAGEMMASTER"));
      produto.setUnidade(cursor.getStringByName("UNIDADE"));
      produto.setUnidademaster(cursor.getStringByName("UNIDADEMASTER"));
      produto.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
      produto.setCodembalagemmaster(cursor.getStringByName("CODEMBALAGEMMASTER"));
      produto.setQtunit(cursor.getDoubleOrNullByName("QTUNIT"));
      produto.setQtunitcx(cursor.getDoubleOrNullByName("QTUNITCX"));
      produto.setMultiplo(cursor.getDoubleOrNullByName("MULTIPLO"));
      // Recommendation confidence and rule id are nullable, so templates without recommendation
      // data leave them null.
      produto.setRecommendationConfidence(cursor.getDoubleOrNullByName("CONFIDENCE"));
      produto.setRecommendationId(cursor.getStringOrNullByName("RULE_ID"));

      produto.setMarca(new ProdutoMarca());
      produto.getMarca().setMarca(cursor.getStringByName("MARCA"));

      produto.getApresentacao().setPrecoVendaBase(cursor.getDoubleOrNullByName("PVENDA_BASE"));
      produto.getApresentacao().setPrecoVenda(cursor.getDoubleOrNullByName("PVENDA"));
      produto.getApresentacao().setEstoque(cursor.getDoubleOrNullByName("ESTOQUE"));
      produto.getApresentacao().setEstoqueSup(cursor.getDoubleOrNullByName("ESTOQUE_SUP"));
      produto.getApresentacao().setExibirEstoque(cursor.getStringByName("EXIBIR_ESTOQUE"));

      // A product counts as already added when the row carries an order SEQUENCIA.
      produto.setAdicionado((cursor.getIntOrNullByName("SEQUENCIA") != null));

      // Image and thumbnail paths share the same file name under the two resource directories, and
      // are set only when IMG_ID is not empty.
      String imgId = cursor.getStringOrNullByName("IMG_ID");
      if (!TextUtils.isEmpty(imgId)) {
        produto.setImagemPrincipal(directory + "/" + imgId);

        produto.setImagemPrincipalThumb(directoryThumb + "/" + imgId);
      }

      produto.setUltimaPositivacao(cursor.getDateOrNullByName("ULTIMA_POSITIVACAO"));
      produto.setMascara(cursor.getLongByName("MSK"));
      produto.setMasks(Mask.filter(masks, produto.getMascara()));
      produto.setDadosAdicionais(new ProdutoDadosAdic());
      produto.getDadosAdicionais().setCodFabrica(cursor.getStringByName("CODFAB"));
      produto.getDadosAdicionais().setInformacaoExtra1(cursor.getStringByName("INFORMACAO_EXTRA"));

      result.add(produto);
    }

    cursor.close();

    // Logs the elapsed time in milliseconds, measured from the start of the method.
    Logger.debug("Class: Produtos : listPedido",
                 String.format("Tempo (ms): %5d", System.currentTimeMillis() - startTime));
    return result;
  }

    public void buildTempTablePromocao(FilterSet filters) {

    // The script runs inside one transaction; if executeScript throws, commitTransaction is never
    // called and the transaction stays open.
    getDatabase().beginTransaction();

    QueryBuilder queryBuilder = getDatabase().createQuery();
    // The filters are bound before the script text is set. The script is executed as a whole by
    // executeScript.
    queryBuilder.params.addFromFilterSet(filters);
    queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                    "BuildTempTablePromocao.sql"));
    queryBuilder.executeScript();

    getDatabase().commitTransaction();
  }

    /**
     * Returns one price and stock entry per row of the pricing query, with its invoicing branch
     * and region. Stock and price use the plain getters.
     */
    public List<ProdutoPrecificacao> listPrecificacaoProdutos(FilterSet filters) {
    QueryBuilder queryBuilder = getDatabase().createQuery();
    queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                    "ListPrecificacaoProduto.sql"));
    queryBuilder.params.addFromFilterSet(filters);

    CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);
    List<ProdutoPrecificacao> result = new ArrayList<>();
    while (cursor.moveToFirstOrNext()) {
      ProdutoPrecificacao precificacao = new ProdutoPrecificacao();
      precificacao.setCodFilialNF(cursor.getStringByName("CODFILIALNF"));
      precificacao.setNumRegiao(cursor.getIntByName("NUMREGIAO"));
      precificacao.setQtEstoque(cursor.getDoubleByName("ESTOQUE"));
      precificacao.setPreco(cursor.getDoubleByName("PVENDA"));

      result.add(precificacao);
    }

    cursor.close();
    return result;
  }

    /**
     * Returns the region and sale price for each row of the price query bound with the filters.
     */
    public List<TabPreco> listPrecoProdutos(FilterSet filters) {
    QueryBuilder queryBuilder = getDatabase().createQuery();
    queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                    "ListPrecoProduto.sql"));
    queryBuilder.params.addFromFilterSet(filters);

    CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);
    List<TabPreco> result = new ArrayList<>();
    while (cursor.moveToFirstOrNext()) {
      TabPreco tabPreco = new TabPreco();
      tabPreco.setNumRegiao(cursor.getIntByName("NUMREGIAO"));
      tabPreco.setPVenda(cursor.getDoubleByName("PVENDA"));

      result.add(tabPreco);
    }

    cursor.close();
    return result;
  }

    /**
     * Tells whether the product is in TEMP_SEARCH_PRODUTOS after the last search-table build. The
     * int is concatenated directly into the SQL, and a null count counts as 0.
     */
    public boolean existeProdutoBusca(int codprod) {
    boolean result;
    QueryBuilder queryBuilder = getDatabase().createQuery();
    queryBuilder.setSql("SELECT COUNT(1) FROM TEMP_SEARCH_PRODUTOS WHERE CODPROD = " + codprod);
    result = ObjectFallbacks.defaultIfNull(queryBuilder.queryInt(), 0) > 0;

    return result;
  }

    /**
     * Builds the stock-collection list. buildSql fills the template before the filters are bound,
     * and each row becomes an item with its stock quantity and stock end date.
     */
    public List<ClienteColetaEstoqueItem> listColetaEstoqueTabPreco(FilterSet filters) {
    List<ClienteColetaEstoqueItem> result = new ArrayList<>();
    QueryBuilder queryBuilder = getDatabase().createQuery();
    queryBuilder.setSql(buildSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                             "ListProdutosColetaEstoqueTabPreco.sql"),
                                 filters));
    queryBuilder.params.addFromFilterSet(filters);

    CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);
    while (cursor.moveToFirstOrNext()) {
      ClienteColetaEstoqueItem item = new ClienteColetaEstoqueItem();
      item.setCodProd(cursor.getIntByName("CODPROD"));
      item.setDescricao(cursor.getStringByName("DESCRICAO"));
      item.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
      item.setCodEmbalagem(cursor.getStringByName("CODEMBALAGEM"));
      item.setEstoque(cursor.getDoubleOrNullByName("QT_ESTOQUE"));
      item.setDataTerminoEstoque(cursor.getDateOrNullByName("DT_FIM_ESTOQUE"));

      result.add(item);
    }

    cursor.close();
    return result;
  }

    /**
     * Counts active products, optionally only those in TEMP_RESTRICTIONS_PRODUTOS. The Integer
     * result is unboxed into int.
     */
    public int countProdutosAtivos(boolean produtosLimitados) {
    int result;

    QueryBuilder queryBuilder = getDatabase().createQuery();
    String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "CountProdutosAtivos.sql");
    queryBuilder.setSql(produtosLimitados ? StringUtils.replace(sql,
                                                                "/**{ION#MATCH_REPLACE_PRODUTOS_VENDEDOR}**/",
                                                                " INNER JOIN TEMP_RESTRICTIONS_PRODUTOS ON TEMP_RESTRICTIONS_PRODUTOS.codprod = IONV_PRODUTOS.codprod") : sql);

    result = queryBuilder.queryInt();

    return result;
  }

    /**
     * Counts the client's mix products without sales through the bound filters. The Integer result
     * is unboxed into int.
     */
    public int countProdutosMixSemVenda(FilterSet filters) {
    int result;
    QueryBuilder queryBuilder = getDatabase().createQuery();
    queryBuilder.params.addFromFilterSet(filters);
    queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                    "CountProdutosMixSemVenda.sql"));
    result = queryBuilder.queryInt();

    return result;

  }

    /**
     * Builds the alphabetical index for the stock-collection list. Each row gives a letter CHR and
     * its count POS, and each item records where its letter starts. Example: rows (A, 3) and (B,
     * 5) give (A, 0) and (B, 3), and the method returns 8, the total row count.
     */
    public int listConsultaDataIndex(FilterSet filters, Holder<List<DataIndexItem>> holdDataIndex) {
    long startTime = System.currentTimeMillis();

    List<DataIndexItem> data = new ArrayList<>();

    QueryBuilder queryBuilder = getDatabase().createQuery();
    queryBuilder.setSql(buildSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                             "ListProdutosColetaEstoqueTabPrecoDataIndex.sql"),
                                 filters));
    queryBuilder.params.addFromFilterSet(filters);

    int i = 0;
    CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);
    while (cursor.moveToFirstOrNext()) {
      data.add(new DataIndexItem(cursor.getStringByName("CHR"), i));
      i += cursor.getIntByName("POS");
    }

    cursor.close();
    Logger.debug("Class: Produtos : listConsultaDataIndex",
                 String.format("Tempo (ms): %5d", System.currentTimeMillis() - startTime));

    holdDataIndex.value = data;
    return i;
  }

	/**
	 * Lists products for the product consultation screen. It fills the stock join, the price join
	 * chosen by price-table mode and branch package settings, the out-of-line rule, the stock
	 * table name, the price column and unit conversion, and the search filters, then maps each row
	 * into a Produto. Branch settings are loaded for the CODFILIAL filter value.
	 */
	public List<Produto> listProdutosConsulta(FilterSet filterSet) {
        final long loadTime = System.currentTimeMillis();
        List<Produto> produtos = new ArrayList<>();
        QueryBuilder queryBuilder;

        queryBuilder = getDatabase().createQuery();

        String query = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListProdutosConsulta.sql");
        // With bit 1 of the stock mode set, stock is summed over all branches instead of the selected one
        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_ESTOQUE}**/", (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_SOMAR_ESTOQUE) & 0x01) > 0 ?
                " INNER JOIN ( select " +
                        "  ionv_estoque.codprod," +
                        "  SUM(ifnull(IONV_ESTOQUE.qtest, 0)) as qtest," +
                        "  SUM(ifnull(IONV_ESTOQUE.qtreserv, 0)) as qtreserv," +
                        "  SUM(ifnull(IONV_ESTOQUE.qtbloqueada, 0)) as qtbloqueada," +
                        "  SUM(ifnull(IONV_ESTOQUE.qtpendente_sup, 0)) AS qtpendente_sup," +
                        "  SUM(ifnull(IONV_ESTOQUE.qtest_sup, 0)) AS qtest_sup," +
                        "  SUM(ifnull(IONV_ESTOQUE.qtbloqueada_sup, 0)) AS qtbloqueada_sup," +
                        "  SUM(ifnull(IONV_ESTOQUE.qtreserv_sup, 0)) AS qtreserv_sup," +
                        "  SUM(ifnull(IONV_ESTOQUE.qtbloqueada_sup, 0)) AS qtbloqueada_sup," +
                        "  SUM(CASE :BLOQUEAR_VENDA_ESTOQUE_PENDENTE" +
                        "  WHEN 'Y' THEN" +
                        "  ifnull(IONV_ESTOQUE.qtpendente, 0)" +
                        "  ELSE 0 END) as qtpendente," +
                        "  SUM(CASE :RESERVA_ESTOQUE_FRENTE_LOJA" +
                        "  WHEN 'Y' THEN" +
                        "  ifnull(IONV_ESTOQUE.qtfrenteloja, 0)" +
                        "  ELSE 0 END) as qtfrenteloja" +
                        "  FROM ionv_estoque GROUP BY IONV_ESTOQUE.CODPROD) IONV_ESTOQUE ON IONV_PRODUTOS.CODPROD = IONV_ESTOQUE.CODPROD"
                : "INNER JOIN IONV_ESTOQUE ON IONV_PRODUTOS.CODPROD = IONV_ESTOQUE.CODPROD AND IONV_ESTOQUE.CODFILIAL = :CODFILIAL");

        // CODFILIAL must be present and hold a String. The two branch attributes default to false
        // when the configuration has no value.
        String codfilial = (String) filterSet.getFilter("CODFILIAL").getValue();
        ConfigurationBll configBll = new ConfigurationBll();

        ConfigAttributeBoolean vendaEmbalagem = new ConfigAttributeBoolean(false);
        configBll.loadAttribute("IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM", vendaEmbalagem, codfilial);

        ConfigAttributeBoolean precoEmbalagem = new ConfigAttributeBoolean(false);
        configBll.loadAttribute("IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM", precoEmbalagem, codfilial);

        String matchReplaceTabPrecos;

        // Mode 1 uses the same client, seller and supplier chain as the order search table.
        if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 1)
        {
            matchReplaceTabPrecos =
                    " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD " +
                            " INNER JOIN IONV_TABPRECOS_CLIENTE ON TAB_PRECOS.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_CLIENTE.CODCLI = :CODCLI " +
                            " INNER JOIN IONV_TABPRECOS_VENDEDOR ON IONV_TABPRECOS_VENDEDOR.CODCLI = IONV_TABPRECOS_CLIENTE.CODCLI AND IONV_TABPRECOS_VENDEDOR.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_VENDEDOR.CODFILIAL = IONV_TABPRECOS_CLIENTE.CODFILIALNF AND IONV_TABPRECOS_VENDEDOR.CODVENDEDOR = :CODVENDEDOR ";
            matchReplaceTabPrecos += " INNER JOIN IONV_TABPRECOS_FORNECEDOR ON IONV_TABPRECOS_FORNECEDOR.CODFILIAL = IONV_TABPRECOS_VENDEDOR.CODFILIAL AND IONV_TABPRECOS_FORNECEDOR.CODFORNEC = IONV_PRODUTOS.CODFORNEC ";
        } else {
            // Modes 3 and 4 prefix the active-package join for :CODFILIAL, so each package of a
            // product becomes a row with its regional price.
            String embalagemQueryJoin = " INNER JOIN IONV_PRODUTOS_EMBALAGENS ON IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.codprod AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = :CODFILIAL AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y'";
            if(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 3)
            {
                matchReplaceTabPrecos = embalagemQueryJoin +
                        " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIAL AND NUMREGIAO = :CODSEGMENTO) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
            } else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 4) {
                matchReplaceTabPrecos = embalagemQueryJoin +
                        " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIAL AND NUMREGIAO = :CODTABVENDA) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
            } else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 5) {
                // Mode 5 reads packages from branch '999' and prices from :CODFILIALNF, matching
                // the CODFILIAL_EMBALAGEM override applied to the order search.
                matchReplaceTabPrecos = " INNER JOIN IONV_PRODUTOS_EMBALAGENS ON IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.codprod AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = '999' AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y'" +
                        " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIALNF AND NUMREGIAO = :CODTABVENDA) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS_EMBALAGENS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
            } else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 6) {
                // Modes 6 and the package mode also expose EMBALAGEM from the package-price
                // subquery, since no package table is joined there.
                matchReplaceTabPrecos = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7, EMBALAGEM AS EMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ";
            } else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 7) {
                // Mode 7 reads the plain price table for the region given by :CODTABVENDA.
                matchReplaceTabPrecos = " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.NUMREGIAO = :CODTABVENDA ";
            } else if (vendaEmbalagem.getValue() && precoEmbalagem.getValue()) {
                // With sale and price by package, prices are left-joined. Unless the listing is by
                // package, the join is narrowed to the product's own package so that one row
                // remains per product.
                matchReplaceTabPrecos = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7, EMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ";
                if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
                    matchReplaceTabPrecos = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7, EMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD " +
                            "AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS.CODEMBALAGEM ";
                }
            } else {
                // Default: the package join is added only when listing by package, followed by the
                // plain price table for :NUMREGIAO.
                matchReplaceTabPrecos  = (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) ? "" : embalagemQueryJoin;
                matchReplaceTabPrecos += " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.NUMREGIAO = :NUMREGIAO ";
            }
        }
        // The configuration service is disposed once both attributes have been read.
        configBll.dispose();

        // With FILTER_UTILIZA_GRADE 'Y', the price join uses the principal product code. The
        // filter must be present.
        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TAB_PRECOS}**/", ((filterSet.getFilter("FILTER_UTILIZA_GRADE").getValue().equals("Y")) ? StringUtils.replace(matchReplaceTabPrecos, "IONV_PRODUTOS.CODPROD", "IONV_PRODUTOS.CODPRODPRINC") : matchReplaceTabPrecos));

        // Out-of-line products are hidden by both the commercial flag and the branch flag when the
        // consultation setting does not show them.
        if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MOSTRAR_ITENS_FORA_DE_LINHA_CONSULTA)) {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_FORA_DE_LINHA}**/", "AND IONV_PRODUTOS_PARAM_COML.foradelinha = 'N' AND COALESCE(IONV_PRODUTOS_FILIAL.foradelinha, 'N') = 'N'");
        }

        // The stock table name comes from getTabelaEstoque, using the mode and the two branch
        // attributes loaded above.
        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TABLE_EMBALAGEM}**/", getTabelaEstoque((int) ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue(), GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM), vendaEmbalagem.getValue(), precoEmbalagem.getValue()));

        // Same price-column choice as buildProdutoQuery.
        switch ((int)ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_ORIGEM_PVENDA.getValue())
        {
            case 2:
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PVENDA}**/", "PVENDASEMIMPOSTOS");
                break;
            case 3:
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PVENDA}**/", "PVENDAATAC");
                break;
            case 4:
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PVENDA}**/", "PVENDAATACSEMIMPOSTOS");
                break;
            default:
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PVENDA}**/", "PVENDA");
        }

        // Same unit conversion as buildProdutoQuery: mode 5 multiplies and mode 6 divides by the
        // units per package.
        switch ((int)ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_ORIGEM_PVENDA.getValue())
        {
            case 5:
                if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
                    query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_QTUNIT}**/", " * COALESCE(IONV_PRODUTOS_EMBALAGENS.QTUNIT, 1) ");
                } else {
                    query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_QTUNIT}**/", " * IONV_PRODUTOS.QTUNIT ");
                }
                break;
            case 6:
                if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
                    query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_QTUNIT}**/", " / COALESCE(IONV_PRODUTOS_EMBALAGENS.QTUNIT, 1) ");
                } else {
                    query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_QTUNIT}**/", " / IONV_PRODUTOS.QTUNIT ");
                }
                break;
            default:
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_QTUNIT}**/", "");
        }

        // The code or text search is applied last, after all other markers have been filled.
        query = applyProductFilters(query, filterSet);

        queryBuilder.setSql(query);
        queryBuilder.params.addFromFilterSet(filterSet);
        CursorWrapper csCursor = getDatabase().getWrappedCursor(queryBuilder);

        File imageFolder     = ResourcesUtil.getImagesDirectory();
        File thumbnailFolder = ResourcesUtil.getThumbnailDirectory();

        List<Mask> masks = listProdutoMasks(Mask.MaskOption.LISTAGEM);

        while(csCursor.moveToFirstOrNext()){
            Produto produto = new Produto();

            produto.setCodprod(csCursor.getIntByName("CODPROD"));
            produto.setDescricao(csCursor.getStringByName("DESCRICAO"));
            produto.setEmbalagem(csCursor.getStringByName("EMBALAGEM"));
            produto.setEmbalagemmaster(csCursor.getStringByName("EMBALAGEMMASTER"));
            produto.setUnidade(csCursor.getStringByName("UNIDADE"));
            produto.setMarca(new ProdutoMarca());
            produto.getMarca().setMarca(csCursor.getStringByName("MARCA"));
            produto.setUnidademaster(csCursor.getStringByName("UNIDADEMASTER"));
            produto.setCodembalagem(csCursor.getStringByName("CODEMBALAGEM"));
            produto.setCodembalagemmaster(csCursor.getStringByName("CODEMBALAGEMMASTER"));
            produto.setQtunit(csCursor.getDoubleOrNullByName("QTUNIT"));
            produto.setQtunitcx(csCursor.getDoubleOrNullByName("QTUNITCX"));
            produto.setMultiplo(csCursor.getDoubleOrNullByName("MULTIPLO"));

            produto.getApresentacao().setPrecoVendaBase(csCursor.getDoubleOrNullByName("PVENDA_BASE"));
            produto.getApresentacao().setPrecoVenda(csCursor.getDoubleOrNullByName("PVENDA"));
            // Stock uses the plain getters here, while the order listing reads it as nullable.
            produto.getApresentacao().setEstoque(csCursor.getDoubleByName("ESTOQUE"));
            produto.getApresentacao().setEstoqueSup(csCursor.getDoubleByName("ESTOQUE_SUP"));
            produto.getApresentacao().setExibirEstoque(csCursor.getStringByName("EXIBIR_ESTOQUE"));

            //Image
            String imageId = csCursor.getStringOrNullByName("IMG_ID");
            if (!TextUtils.isEmpty(imageId)) {
                produto.setImagemPrincipal(imageFolder + "/" + imageId);
                produto.setImagemPrincipalThumb(thumbnailFolder + "/" + imageId);
            }

            produto.setUltimaPositivacao(csCursor.getDateOrNullByName("ULTIMA_POSITIVACAO"));

            // The mask comes from the CODMSK column, read as an int, and selects the masks through
            // Mask.filter.
            produto.setMascara(csCursor.getIntByName("CODMSK"));
            produto.setMasks(Mask.filter(masks, produto.getMascara()));
            produto.setDadosAdicionais(new ProdutoDadosAdic());
            produto.getDadosAdicionais().setCodFabrica(csCursor.getStringByName("CODFAB"));
            produto.getDadosAdicionais().setInformacaoExtra1(csCursor.getStringByName("INFORMACAO_EXTRA"));
            // Supplier, section and department codes are read with non-null getters, so the
            // consultation query must return them.
            produto.setCodfornec(csCursor.getIntByName("CODFORNEC"));
            produto.setCodsec(csCursor.getIntByName("CODSEC"));
            produto.setCodepto(csCursor.getIntByName("CODEPTO"));
            produtos.add(produto);
        }
        csCursor.close();

        Logger.debug("Class: Produtos : listProdutosConsulta", String.format("Tempo (ms): %5d", (System.currentTimeMillis() - loadTime)));
        return produtos;
    }

	/**
	 * Lists candidate products for an order request. buildProductQuery fills the request template,
	 * then each row becomes an item with similarity, prices, stock, order sequence, quantities,
	 * last sale date and images.
	 */
	public List<SolicitacaoPedidoItemProduto> listPedidoProdutos(Pedido pedido, FilterSet filterSet, boolean tipoPreco) {

		String sqlAll = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListPedidoProduto_SolicitacaoPedido.sql");

		QueryBuilder q = getDatabase().createQuery();
		// tipoPreco is passed as existsTempProd, so it decides whether the barcode and package
		// searches also check TEMP_PROD.
		q.setSql(this.buildProductQuery(pedido, sqlAll, filterSet, tipoPreco));
		q.params.addFromFilterSet(filterSet);

		List<SolicitacaoPedidoItemProduto> lstProdutos = new ArrayList<>();

		CursorWrapper c = getDatabase().getWrappedCursor(q);

		File directoryImages = ResourcesUtil.getImagesDirectory();

		File directoryThumb = ResourcesUtil.getThumbnailDirectory();

		while (c.moveToFirstOrNext()) {

			SolicitacaoPedidoItemProduto item = new SolicitacaoPedidoItemProduto();
			// This template returns lower-case column names, and the getters are called with those
			// names.
			item.setCodprod(c.getIntByName("codprod"));
			item.setCodembalagem(c.getStringByName("codembalagem"));
			item.setEmbalagem(c.getStringByName("embalagem"));
			item.setDescricao(c.getStringByName("descricao"));
			item.setPercentualSimilaridade(c.getDoubleByName("perc_similaridade"));

			item.setProdutoApresentacao(new ProdutoApresentacao());
			item.getProdutoApresentacao().setPrecoVendaBase(c.getDoubleOrNullByName("pvenda_base"));
			item.getProdutoApresentacao().setPrecoVenda(c.getDoubleOrNullByName("pvenda"));
			item.getProdutoApresentacao().setEstoque(c.getDoubleByName("estoque"));
			item.getProdutoApresentacao().setEstoqueSup(c.getDoubleByName("estoque_sup"));
			item.getProdutoApresentacao().setExibirEstoque(c.getStringByName("exibir_estoque"));

			item.setSequenciaPedido(c.getIntOrNullByName("sequencia"));
			item.setQuantidadeSku(c.getIntOrNullByName("quantidade_sku"));
			item.setQuantidade(c.getDoubleOrNullByName("quantidade"));
			item.setQuantidadePedido(c.getDoubleOrNullByName("quantidade_pedido"));
			item.setDtUltVenda(c.getDateOrNullByName("dtultvenda"));

			// img_id is read twice, once for the image and once for the thumbnail, and both paths
			// are set only when it is not empty.
			String imageFileName = c.getStringOrNullByName("img_id");
			if (!TextUtils.isEmpty(imageFileName)) {
				item.setImagemPrincipal(directoryImages + "/" + imageFileName);

			}

			String thumbFileName = c.getStringOrNullByName("img_id");
			if (!TextUtils.isEmpty(imageFileName)) {
				item.setImagemPrincipalThumb(directoryThumb + "/" + thumbFileName);

			}

			// An item counts as added when it has an order sequence.
			item.setAdicionado(item.getSequenciaPedido() != null);

			lstProdutos.add(item);
		}

		c.close();

		return lstProdutos;
	}

	/**
	 * Searches products by text in code or description, using the template's {params} marker. An
	 * empty text leaves the marker empty and lists every row the template returns. Each row is
	 * mapped into a Produto with brand code and plan group.
	 */
	public List<Produto> searchProdutos(String searchText) {

		QueryBuilder q = getDatabase().createQuery();
		q.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListProdutosNoFilter.sql"));

		String textWhere = "";
		if (!TextUtils.isEmpty(searchText)) {
			// single quotes are doubled so the text stays inside the SQL literal
			String escapedText = StringUtils.replace(searchText, "'", "''");
			// The text is wrapped in % on both sides, so "12" matches any code or description
			// containing 12. A % or _ typed in the text also acts as a LIKE wildcard.
			textWhere = " AND (ionv_produtos.codprod like '%" + escapedText + "%' " + "OR ionv_produtos.descricao like '%" + escapedText + "%')";
		}

		q.setSql(q.getSql().replace("{params}", textWhere));

		// Rows are read through toCursorAdapter instead of getWrappedCursor.
		CursorWrapper c = q.toCursorAdapter();

		List<Produto> lstProdutos = new ArrayList<>();

		while (c.moveToFirstOrNext()) {

			Produto item = new Produto();

			item.setCodprod(c.getIntByName("codprod"));
			// CODPRODPRINC and CODMARCA are read with non-null getters here.
			item.setCodprodprinc(c.getIntByName("codprodprinc"));
			item.setDescricao(c.getStringByName("descricao"));
			item.setCodfornec(c.getIntOrNullByName("codfornec"));
			item.setCodepto(c.getIntOrNullByName("CODEPTO"));
			item.setCodsec(c.getIntOrNullByName("CODSEC"));
			item.setCodcategoria(c.getIntOrNullByName("CODCATEGORIA"));
			item.setCodsubcategoria(c.getIntOrNullByName("CODSUBCATEGORIA"));
			item.setCodembalagem(c.getStringOrNullByName("CODEMBALAGEM"));
			item.setEmbalagem(c.getStringOrNullByName("EMBALAGEM"));

			item.setMarca(new ProdutoMarca());
			item.getMarca().setCodmarca(c.getIntByName("CODMARCA"));
			item.getMarca().setMarca("TESTE AnalizaConsistencia");

			item.setParamComl(new ProdutoParamComl());
			item.getParamComl().setCodprod(c.getIntByName("CODPROD"));
			item.getParamComl().setGrupoPlanoPagamento(PaymentPlanHelper.PaymentPlanKind.getTipoById(c.getStringByName("GRUPO_PLANO_PAGAMENTO")));

			lstProdutos.add(item);
		}

		c.close();

		return lstProdutos;
	}

	/**
	 * Lists the expiry dates and quantities of a product in a branch, using the legacy string and
	 * int bindings. Branch and product come from the arguments, not from the row.
	 */
	public List<ProdutoValidade> listValidades(int codprod, String codfilial) {

		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "CarregarValidade.sql"));
		builder.bindStringLegacy("codfilial", codfilial);
		builder.bindIntLegacy("codprod", codprod);

		CursorWrapper cursor = query(builder);

		List<ProdutoValidade> lista = new ArrayList<ProdutoValidade>();

		while (cursor.moveToFirstOrNext()) {

			ProdutoValidade entity = new ProdutoValidade();
			entity.setCodigoFilial(codfilial);
			entity.setCodigoProd(codprod);

			entity.setQuantidadeEstoque(cursor.getIntByName("qtest"));
			// The expiry date uses the non-null date getter, so every row of the expiry query must
			// carry one.
			entity.setDataValidade(cursor.getDateByName("dtvalidade"));

			lista.add(entity);
		}

		cursor.close();

		return lista;
	}

	/**
	 * Finds one product by :codprod from the filters, reusing the unfiltered template with an
	 * equality condition. It returns null when no row matches.
	 */
	public Produto findProduto(FilterSet filtros) {

		QueryBuilder q = this.getDatabase().createQuery();
		q.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListProdutosNoFilter.sql"));
		q.params.addFromFilterSet(filtros);

		// The condition uses the bound parameter :codprod. The filters were added before setSql,
		// and setSql is then called a second time with the edited text.
		q.setSql(q.getSql().replace("{params}", "AND (ionv_produtos.codprod = :codprod)"));

		Produto entity = null;
		CursorWrapper c = q.toCursorAdapter();
		// Only the first row is read, so a code matching several rows returns the first one in
		// template order.
		if (c.moveToFirstOrNext() == true) {
			entity = new Produto();

			entity.setCodprod(c.getIntByName("codprod"));
			entity.setCodprodprinc(c.getIntByName("codprodprinc"));
			entity.setDescricao(c.getStringByName("descricao"));
			entity.setCodfornec(c.getIntOrNullByName("codfornec"));
			entity.setCodepto(c.getIntOrNullByName("CODEPTO"));
			entity.setCodsec(c.getIntOrNullByName("CODSEC"));
			entity.setCodcategoria(c.getIntOrNullByName("CODCATEGORIA"));
			entity.setCodsubcategoria(c.getIntOrNullByName("CODSUBCATEGORIA"));
			entity.setCodembalagem(c.getStringOrNullByName("CODEMBALAGEM"));
			entity.setEmbalagem(c.getStringOrNullByName("EMBALAGEM"));

			entity.setMarca(new ProdutoMarca());
			entity.getMarca().setCodmarca(c.getIntByName("CODMARCA"));
			entity.getMarca().setMarca("TESTE AnalizaConsistencia");

			entity.setParamComl(new ProdutoParamComl());
			entity.getParamComl().setCodprod(c.getIntByName("CODPROD"));
			entity.getParamComl().setGrupoPlanoPagamento(PaymentPlanHelper.PaymentPlanKind.getTipoById(c.getStringByName("GRUPO_PLANO_PAGAMENTO")));
		}

		c.close();

		return entity;
	}

	/**
	 * Loads one product with all its parts: department, section, category, subcategory, brand,
	 * commercial, tax and freight parameters, additional data, presentation and images, all from a
	 * single LoadProduto row. It returns null when no row matches.
	 */
	public Produto loadProdutoCompleto(Pedido pedido, FilterSet filters) throws Exception {

		QueryBuilder q = this.getDatabase().createQuery();

		StringBuilder strFilterParams = new StringBuilder();

		// A REVENDA filter adds a condition on the bound :revenda parameter. Without it, the WHERE
		// marker is emptied.
		if (filters.getFilter("REVENDA") != null) {
			strFilterParams.append(" AND ionv_produtos_param_coml.revenda = :revenda ");
		}

		String sqlAll = StringUtils.replace(
				ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "LoadProduto.sql"),
				"/**{ION#MATCH_REPLACE_WHERE}**/",
				strFilterParams.toString());

		// The multiple and weight replacements may add VALIDAR_MULTIPLO_VENDA to the filters,
		// which is why the filters are bound only after this call.
		sqlAll = applyMultiploAndPesoReplacements(pedido, sqlAll, filters);

		q.params.addFromFilterSet(filters);
		q.setSql(sqlAll);

		CursorWrapper c = getDatabase().getWrappedCursor(q);

		File directoryImages = ResourcesUtil.getImagesDirectory();

		File directoryThumb = ResourcesUtil.getThumbnailDirectory();

		Produto entity = null;

		// Only the first row is used. Every fill method reads that same row.
		if (c.moveToFirstOrNext()) {
			entity = new Produto();
			this.fillProduto(entity, c);

			ProdutoDepartamento departamento = new ProdutoDepartamento();
			this.fillDepartamento(departamento, c);
			entity.setDepartamento(departamento);

			ProdutoSecao secao = new ProdutoSecao();
			this.fillSecao(secao, c);
			entity.setSecao(secao);

			ProdutoCategoria categoria = new ProdutoCategoria();
			this.fillCategoria(categoria, c);
			entity.setCategoria(categoria);

			ProdutoSubcategoria subcategoria = new ProdutoSubcategoria();
			this.fillSubcategoria(subcategoria, c);
			entity.setSubcategoria(subcategoria);

			ProdutoMarca marca = new ProdutoMarca();
			this.fillMarca(marca, c);
			entity.setMarca(marca);

			ProdutoParamComl paramComl = new ProdutoParamComl();
			this.fillParamComl(paramComl, c);
			entity.setParamComl(paramComl);

			ProdutoParamTrib paramTrib = new ProdutoParamTrib();
			this.fillParamTrib(paramTrib, c);
			entity.setParamTrib(paramTrib);

			ProdutoParamFrete paramFrete = new ProdutoParamFrete();
			this.fillParamFrete(paramFrete, c);
			entity.setParamFrete(paramFrete);

			ProdutoDadosAdic dadosAdic = new ProdutoDadosAdic();
			this.fillDadosAdic(dadosAdic, c);
			entity.setDadosAdicionais(dadosAdic);

			// The additional data also receives copies of the product's description, package,
			// master package code and positivation dates, as they are held on the Produto at this
			// point.
			entity.getDadosAdicionais().setDescricaoProduto(entity.getDescricao());
			entity.getDadosAdicionais().setEmbalagem(entity.getEmbalagem());
			entity.getDadosAdicionais().setCodEmbalagemMaster(entity.getCodembalagemmaster());
			entity.getDadosAdicionais().setDataPositivacao(entity.getDataPositivacao());
			entity.getDadosAdicionais().setUltimaPositivacao(entity.getUltimaPositivacao());

			ProdutoApresentacao apresentacao = new ProdutoApresentacao();
			this.fillApresentacao(apresentacao, c);
			entity.setApresentacao(apresentacao);

			String imageFileName = c.getStringOrNullByName("IMG_ID");
			if (TextUtils.isEmpty(imageFileName) == false) {
				entity.setImagemPrincipal(directoryImages + "/" + imageFileName);
				entity.setImagemPrincipalThumb(directoryThumb + "/" + imageFileName);
			}
		}

		c.close();

		return entity;
	}

	/**
	 * Returns the package code from the search temp table first. It falls back to IONV_PRODUTOS
	 * when the product is not in the search, and returns null when neither has it.
	 */
	public String findCodEmbalagem(int codProd) {

		QueryBuilder q = getDatabase().createQuery();
		q.setSql("SELECT CODEMBALAGEM FROM TEMP_SEARCH_PRODUTOS WHERE CODPROD = " + codProd);
		String result = q.queryString();

		if (result == null) {

			q = getDatabase().createQuery();
			q.setSql("SELECT CODEMBALAGEM FROM IONV_PRODUTOS WHERE CODPROD = " + codProd);
			result = q.queryString();
		}
		return result;
	}

	/**
	 * Finds the product of a package code, checking the product's main package first and then the
	 * package table. The code is embedded with single quotes doubled, and the result is null when
	 * neither query finds a row.
	 */
	public Integer findCodProdByEmbalagem(String codEmbalagem) {

		// single quotes are doubled so the value stays inside the SQL literal
		String escapedEmbalagem = StringUtils.replace(codEmbalagem, "'", "''");

		QueryBuilder q = getDatabase().createQuery();
		q.setSql("SELECT CODPROD FROM IONV_PRODUTOS WHERE CODEMBALAGEM = '" + escapedEmbalagem + "'");
		Integer result = q.queryInt();

		if (result == null) {

			q = getDatabase().createQuery();
			q.setSql("SELECT CODPROD FROM IONV_PRODUTOS_EMBALAGENS WHERE CODEMBALAGEM = '" + escapedEmbalagem + "'");
			result = q.queryInt();
		}
		return result;
	}

	/**
	 * Loads the additional-data view of one product: codes, package, supplier, brand, technical
	 * texts, positivation dates, hierarchy and images. It returns null when no row matches.
	 */
	public ProdutoDadosAdic loadDadosAdicionais(FilterSet filters) {

		QueryBuilder q = this.getDatabase().createQuery();
		q.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "LoadDadosAdicionais.sql"));
		q.params.addFromFilterSet(filters);

		CursorWrapper c = getDatabase().getWrappedCursor(q);

		File directoryImages = ResourcesUtil.getImagesDirectory();

		File directoryThumb = ResourcesUtil.getThumbnailDirectory();

		ProdutoDadosAdic entity = null;

		if (c.moveToFirstOrNext()) {
			entity = new ProdutoDadosAdic();
			entity.setCodprod(c.getIntByName("CODPROD"));
			this.fillDadosAdic(entity, c);

			entity.setEmbalagem(c.getStringOrNullByName("EMBALAGEM"));
			entity.setQtunitcx(c.getDoubleOrNullByName("QTUNITCX"));
			entity.setDescricaoProduto(c.getStringOrNullByName("DESCRICAO"));
			entity.setCodEmbalagem(c.getStringOrNullByName("CODEMBALAGEM"));
			entity.setCodEmbalagemMaster(c.getStringOrNullByName("CODEMBALAGEMMASTER"));

			// These setters write the same fields that fillDadosAdic already filled from the same
			// row, so the values set here are the ones that remain.
			entity.setCodLinhaProduto(c.getIntOrNullByName("CODLINHAPROD"));
			entity.setCodFabrica(c.getStringByName("CODFAB"));
			entity.setCodPrincipioAtivo(c.getIntOrNullByName("CODPRINCIPIOATIVO"));
			entity.setCodMarca(c.getIntOrNullByName("CODMARCA"));
			entity.setMarca(c.getStringOrNullByName("MARCA"));
			entity.setCodFornec(c.getIntOrNullByName("CODFORNEC"));
			entity.setFornecedor(c.getStringOrNullByName("FORNECEDOR"));
			entity.setFantasia(c.getStringOrNullByName("FANTASIA"));

			entity.setNbm(c.getStringByName("NBM"));
			entity.setNumOriginal(c.getStringByName("NUMORIGINAL"));
			entity.setInformacoestecnicas(c.getStringByName("INFORMACOESTECNICAS"));
			entity.setDadostecnicos(c.getStringByName("DADOSTECNICOS"));
			entity.setClasse(c.getStringByName("CLASSE"));

			entity.setDataPositivacao(c.getDateOrNullByName("DATA_POSITIVACAO"));
			entity.setUltimaPositivacao(c.getDateOrNullByName("ULTIMA_POSITIVACAO"));

			entity.setPrincipioAtivo(c.getStringOrNullByName("PRINCIPIOATIVO"));
			entity.setReferencia(c.getStringOrNullByName("REFERENCIA"));

			// The hierarchy objects are built from the COD_* columns. Category also gets the
			// department code, while section and subcategory get only their own codes.
			ProdutoDepartamento departamento = new ProdutoDepartamento();
			departamento.setCodepto(c.getIntByName("COD_DEPARTAMENTO"));
			departamento.setDescricao(c.getStringOrNullByName("DEPARTAMENTO"));
			entity.setDepartamento(departamento);

			ProdutoSecao secao = new ProdutoSecao();
			secao.setCodsec(c.getIntByName("COD_SECAO"));
			secao.setDescricao(c.getStringOrNullByName("SECAO"));
			entity.setSecao(secao);

			ProdutoCategoria categoria = new ProdutoCategoria();
			categoria.setCodcategoria(c.getIntByName("COD_CATEGORIA"));
			categoria.setCodepto(c.getIntByName("COD_DEPARTAMENTO"));
			categoria.setDescricao(c.getStringOrNullByName("CATEGORIA"));
			entity.setCategoria(categoria);

			ProdutoSubcategoria subcategoria = new ProdutoSubcategoria();
			subcategoria.setCodsubcategoria(c.getIntByName("COD_SUBCATEGORIA"));
			subcategoria.setDescricao(c.getStringOrNullByName("SUBCATEGORIA"));
			entity.setSubcategoria(subcategoria);

			String imageFileName = c.getStringOrNullByName("IMG_ID");
			if (TextUtils.isEmpty(imageFileName) == false) {
				entity.setImagemPrincipal(directoryImages + "/" + imageFileName);
				entity.setImagemPrincipalThumb(directoryThumb + "/" + imageFileName);
			}
		}

		c.close();

		return entity;
	}

	/**
	 * Returns the 'DT' entries of the technical-data query.
	 */
	public List<String> listDadosDT(FilterSet filterPesquisa) {
		return this.loadTechnicalInfo(filterPesquisa, "DT");
	}

	/**
	 * Returns the 'IT' entries of the technical-data query.
	 */
	public List<String> listDadosIT(FilterSet filterPesquisa) {
		return this.loadTechnicalInfo(filterPesquisa, "IT");
	}

	/**
	 * Loads the product's circular message and its start and end dates from the first row. It
	 * returns null when no row matches.
	 */
	public ProdutoMensagemCircular loadMensagemCircular(FilterSet filtros) {

		QueryBuilder q = this.getDatabase().createQuery();
		q.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "LoadMensagemCircular.sql"));
		q.params.addFromFilterSet(filtros);

		CursorWrapper c = this.query(q);

		ProdutoMensagemCircular entity = null;

		if (c.moveToFirstOrNext()) {
			entity = new ProdutoMensagemCircular();

			entity.setMensagem(c.getStringOrNullByName("msgcircular"));
			entity.setDataInicio(c.getDateOrNullByName("msgcircular_dtini"));
			entity.setDateTermino(c.getDateOrNullByName("msgcircular_dtfim"));
		}

		c.close();

		return entity;
	}

	/**
	 * Loads the order-request state of one product. When no row matches, it returns an empty item
	 * rather than null, so callers must check its fields.
	 */
	public SolicitacaoPedidoItemProduto loadPedidoProduto(FilterSet filters) {

		String sqlAll = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "LoadPedidoProduto_SolicitacaoPedido.sql");
		QueryBuilder q = this.getDatabase().createQuery();
		q.setSql(sqlAll);
		q.params.addFromFilterSet(filters);

		CursorWrapper c = getDatabase().getWrappedCursor(q);
		SolicitacaoPedidoItemProduto entity = new SolicitacaoPedidoItemProduto();

		if (c.moveToFirstOrNext()) {
			entity.setCodprod(c.getIntByName("codprod"));
			entity.setCodembalagem(c.getStringByName("codembalagem"));
			entity.setSequenciaPedido(c.getIntOrNullByName("sequencia"));
			entity.setQuantidadePedido(c.getDoubleOrNullByName("quantidade_pedido"));
		}

		c.close();

		return entity;
	}

	/**
	 * Counts the rows of TEMP_RESTRICTIONS_PRODUTOS. The Integer is unboxed into int.
	 */
	public int countRestricoesProdutos() {
		QueryBuilder b = this.getDatabase().createQuery();
		b.setSql("SELECT COUNT(1) FROM TEMP_RESTRICTIONS_PRODUTOS");
		return b.queryInt();
	}

	/**
	 * Lists catalog items for the order. The template depends on whether the branch sells by
	 * package, and each row becomes a PedidoItem with its product, price, quantity, stock and
	 * package.
	 */
	public List<PedidoItem> listProdutos(FilterSet filters) {
		QueryBuilder query = getDatabase().createQuery();
		// IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM is read from the filters and must hold a String.
		// Only "N" selects the template without packages.
		String sql = ((String) filters.getFilter("IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM").getValue()).equals("N")
				? ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListaProdutosCatalogMark.sql")
				: ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
						"ListaProdutosEmbalagemCatalogMark.sql");

		query.setSql(sql);
		query.params.addFromFilterSet(filters);
		CursorWrapper cursor = getDatabase().getWrappedCursor(query);
		List<PedidoItem> result = new ArrayList<PedidoItem>();
		Produto produto;
		PedidoItem item;
		Integer sequence;
		// The number of decimal places for sales is read once and passed to every PedidoItem.
		int decimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
		
		// This loop uses moveToNext, as listConsultaProdutoDataIndex and
		// applyColetaEstoquePolicies do.
		while (cursor.moveToNext()) {
			produto = new Produto();
			produto.setCodprod(cursor.getIntByName("CODPROD"));
			produto.setDescricao(cursor.getStringByName("DESCRICAO"));
			sequence = cursor.getIntOrNullByName("SEQUENCIA");
			produto.setAdicionado(sequence != null);
			produto.setDadosAdicionais(new ProdutoDadosAdic());
			produto.getDadosAdicionais().setDadostecnicos(cursor.getStringOrNullByName("DADOSTECNICOS"));
			produto.getDadosAdicionais().setInformacoestecnicas(cursor.getStringOrNullByName("INFORMACOESTECNICAS"));
			// A product not in the order gets sequence -1.
			item = new PedidoItem(decimais, sequence != null ? sequence : -1, produto);
			item.setPrecoVenda(cursor.getDoubleByName("PVENDA"));
			item.setQuantidade(cursor.getDoubleByName("QTDE"));
			Estoque est = new Estoque();
			est.setQtest(cursor.getDoubleByName("ESTOQUE"));
			item.setEstoque(est);
			item.setEmbalagem(new ProdutoEmbalagem());
			item.getEmbalagem().setEmbalagem(cursor.getStringByName("EMBALAGEM"));
			// FATOR is the package factor and is read with the plain double getter.
			item.getEmbalagem().setFator(cursor.getDoubleByName("FATOR"));
			item.getEmbalagem().setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
			result.add(item);
		}
		cursor.close();
		return result;
	}

	/**
	 * Tells whether other products name :CODPROD as their principal product. The product itself is
	 * excluded by CODPROD <> :CODPROD.
	 */
	public boolean hasDerivedProduct(FilterSet filters){
		QueryBuilder query = getDatabase().createQuery();
		query.params.addFromFilterSet(filters);
		query.setSql("SELECT COUNT(1) FROM IONV_PRODUTOS WHERE CODPRODPRINC = :CODPROD AND CODPROD <> :CODPROD ");
		Integer count = query.queryInt();
		return count > 0;
		 
	}

	
	/**
	 * Any exception from the count, for example when the table cannot be read, is swallowed and
	 * the result stays false.
	 */
	public boolean hasRestrictionsPlanoPag() {
		QueryBuilder builder = rawStatement("SELECT COUNT(*) FROM TEMP_RESTRICTIONS_PLPAG");

		boolean result = false;
		try {
			Integer count = builder.queryInt();
			result = count > 0;
		} catch (Exception e) {
		}

		return result;
	}

	
	/**
	 * Tells whether the product is in the search table and, unless :MOSTRAR_ITEM_SEM_ESTOQUE is
	 * 'Y', has positive stock. Any exception gives false.
	 */
	public boolean hasSearchResult(FilterSet filters){
		QueryBuilder builder = statement("SELECT COUNT(*) FROM TEMP_SEARCH_PRODUTOS where codprod = :CODPROD AND (:MOSTRAR_ITEM_SEM_ESTOQUE = 'Y' OR ESTOQUE > 0)", filters);
		boolean result = false;
		try {
			Integer count = builder.queryInt();
			result = count > 0;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Empties the collection restriction table. The list built by buildSql reads this table when
	 * RESTRICAO_COLETA_ESTOQUE is not 'N'.
	 */
	public void clearColetaEstoqueRestrictions() {
		QueryBuilder query = getDatabase().createQuery();
		query.setSql("DELETE FROM temp_restrictions_coleta_estoque");
		query.execute();

	}

	/**
	 * Runs the mix-based collection restriction script with the filters bound, through execute
	 * rather than executeScript.
	 */
	public void buildColetaEstoqueRestrictionsByMix(FilterSet filters) {
		QueryBuilder query = getDatabase().createQuery();
		query.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
				"BuildColetaEstoqueRestrictionsBasedOnMix.sql"));
		query.params.addFromFilterSet(filters);
		query.execute();

	}

	/**
	 * Runs the policy restriction statement once per available policy. queryF lists the policy
	 * codes, and queryA, prepared once, is rerun with pCodRestricao set to each code in turn.
	 */
	public void applyColetaEstoquePolicies(FilterSet filters, Boolean considerarMix) {
		QueryBuilder queryF = getDatabase().createQuery();
		queryF.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
				"ListColetaEstoqueAvailablePolicies.sql"));

		QueryBuilder queryA = getDatabase().createQuery();
		queryA.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
				"BuildColetaEstoqueRestrictionsBasedOnPolicies.sql"));
		queryA.params.addFromFilterSet(filters);
		queryA.bindString("pConsideraMix", considerarMix ? "Y" : "N");
		// Repetitive queries for each rule/restriction.
		queryA.bindInt("pCodRestricao", null);
		CursorWrapper cursor = queryF.toCursorAdapter();
		while (cursor.moveToNext()) {
			// findColumn finds pCodRestricao because bindInt registered it with a null value
			// before the loop. Only its value changes on each pass.
			queryA.params.findColumn("pCodRestricao").setValue(cursor.getIntByName("codrestricao"));
			queryA.execute();
		}
		cursor.close();
	}

	/**
	 * LIMIT 1 limits the result to the single count row, so the full count is still computed. The
	 * result is true when the inclusion table has no rows.
	 */
	public boolean isPastaInclusaoEmpty() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql("SELECT COUNT(*) FROM TEMP_RESTRICTIONS_PASTA_INCLUSAO LIMIT 1");
		return builder.queryInt() == 0;
	}

	/**
	 * True when IONV_PASTAS_RELATIONSHIP has no rows.
	 */
	public boolean isPastasRelationshipEmpty() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql("SELECT COUNT(*) FROM IONV_PASTAS_RELATIONSHIP LIMIT 1");
		return builder.queryInt() == 0;
	}

	/**
	 * True when the exclusion table has no rows.
	 */
	public boolean isPastaExclusaoEmpty() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql("SELECT COUNT(*) FROM TEMP_RESTRICTIONS_PASTA_EXCLUSAO LIMIT 1");
		return builder.queryInt() == 0;
	}

	/**
	 * A product is a principal product when its CODPRODPRINC equals its own CODPROD.
	 */
	public boolean isProdutoPrincipal(FilterSet filters) {
		QueryBuilder builder = getDatabase().createQuery();
		builder.params.addFromFilterSet(filters);
		builder.setSql("SELECT COUNT(1) FROM IONV_PRODUTOS WHERE CODPRODPRINC = :CODPROD AND CODPROD = :CODPROD ");
		return builder.queryInt() > 0;
	}

	/**
	 * Counts gifts whose stock is not validated and that are either not period-bound ('P') or
	 * within their period today. Rows where validaestoquebrinde or TIPOVALIDACAO is NULL fail the
	 * != test in SQL and are not counted.
	 */
	public boolean hasBrindeSemValidacao() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql(
				"SELECT COUNT(*) FROM ionv_brindes where validaestoquebrinde != 'Y' AND (TIPOVALIDACAO != 'P' OR DATE ('NOW', 'LOCALTIME') BETWEEN DATE (DTINICIO) AND DATE (DTFIM))");
		return builder.queryInt() > 0;
	}

	/**
	 * Defaults to true, so any exception from the count reports the table as empty.
	 */
	public boolean isRestrictionsProdutosEmpty() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql("SELECT COUNT(1) FROM TEMP_RESTRICTIONS_PRODUTOS ");
		boolean result = true;
		try {
			Integer count = builder.queryInt();
			result = count == 0;
		} catch (Exception e) {
		}

		return result;
	}

	public void buildTempMasks(Pedido pedido, FilterSet filters, boolean pesquisaPrazoMedio, boolean pesquisaPlanoPagamento) {
		// The script runs inside one transaction. If executeScript throws, commitTransaction is not
		// reached.
		getDatabase().beginTransaction();
		QueryBuilder builder = getDatabase().createQuery();
		// buildMaskSql prepares the mask script before the filters are bound and the whole script
		// is executed.
		String sql = buildMaskSql(pedido,
				ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "BuildTempTableMasks.sql"), pesquisaPrazoMedio, pesquisaPlanoPagamento);
		builder.params.addFromFilterSet(filters);
		builder.setSql(sql);
		builder.executeScript();
		getDatabase().commitTransaction();
	}

	/**
	 * Runs the product restriction script inside one transaction. If executeScript throws,
	 * commitTransaction is not reached.
	 */
	public void buildTempRestrictions(FilterSet filters) {
		getDatabase().beginTransaction();
		QueryBuilder builder = getDatabase().createQuery();
		builder.params.addFromFilterSet(filters);
		builder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "BuildTempTableRestrictions.sql"));
		builder.executeScript();
		getDatabase().commitTransaction();
	}

	/**
	 * Builds the alphabetical index for the product consultation. The price join and stock table
	 * follow the same mode rules as listProdutosConsulta, with a few differences, and the search
	 * filters are applied before each CHR/POS row is turned into a starting position.
	 */
	public int listConsultaProdutoDataIndex(FilterSet filters, Holder<List<DataIndexItem>> dataIndexHolder) {

		long t1 = System.currentTimeMillis();

		List<DataIndexItem> result = new ArrayList<DataIndexItem>();

		QueryBuilder builder = getDatabase().createQuery();
		String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListConsultaProdutoDataIndex.sql");

		String CODFILIAL = (String) filters.getFilter("CODFILIAL").getValue();
		ConfigurationBll configBll = new ConfigurationBll();
		ConfigAttributeBoolean utilizaVendaEmbalagem = new ConfigAttributeBoolean(false);
		configBll.loadAttribute("IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM", utilizaVendaEmbalagem,
				CODFILIAL);
		ConfigAttributeBoolean utilizaPrecoEmbalagem = new ConfigAttributeBoolean(false);
		configBll.loadAttribute("IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM", utilizaPrecoEmbalagem,
				CODFILIAL);
		configBll.dispose();

		final String TABELA_ESTOQUE = getTabelaEstoque(
				ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue(),
				GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM),
				utilizaVendaEmbalagem.getValue(), utilizaPrecoEmbalagem.getValue());

		// The default is the package-price left join without package pinning. Mode 6, and package
		// mode when listing by package, keep it as it is.
		String TAB_PRECOS = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA,"
				+ " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3,"
				+ " PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6,"
				+ " PVENDA AS PVENDA7, EMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS "
				+ "WHERE CODFILIAL = :CODFILIAL) "
				+ "TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ";
		// Mode 1 uses the client, seller and supplier chain.
		if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 1) {
			TAB_PRECOS = " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD " + //
					" INNER JOIN IONV_TABPRECOS_CLIENTE ON TAB_PRECOS.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_CLIENTE.CODCLI = :CODCLI ";
			TAB_PRECOS += " INNER JOIN IONV_TABPRECOS_VENDEDOR ON IONV_TABPRECOS_VENDEDOR.CODCLI = IONV_TABPRECOS_CLIENTE.CODCLI AND IONV_TABPRECOS_VENDEDOR.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_VENDEDOR.CODFILIAL = IONV_TABPRECOS_CLIENTE.CODFILIALNF AND IONV_TABPRECOS_VENDEDOR.CODVENDEDOR = :CODVENDEDOR ";
			TAB_PRECOS += " INNER JOIN IONV_TABPRECOS_FORNECEDOR ON IONV_TABPRECOS_FORNECEDOR.CODFILIAL = IONV_TABPRECOS_VENDEDOR.CODFILIAL AND IONV_TABPRECOS_FORNECEDOR.CODFORNEC = IONV_PRODUTOS.CODFORNEC ";
		} else {

			int formaCalculoPreco = ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue();
			final String EMBALAGENS_JOIN = " INNER JOIN IONV_PRODUTOS_EMBALAGENS ON IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.codprod "
					+ "AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = :CODFILIAL AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y'";
			
			// Modes 3 and 4 prefix the active-package join and pick the region by segment or by
			// sale table.
			if (formaCalculoPreco == 3) {
				TAB_PRECOS = EMBALAGENS_JOIN + " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA,"
						+ " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3,"
						+ " PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6,"
						+ " PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIAL AND NUMREGIAO = :CODSEGMENTO) "
						+ "TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
			} else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 4) {
				TAB_PRECOS = EMBALAGENS_JOIN + " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA,"
						+ " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3,"
						+ " PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6,"
						+ " PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIAL AND NUMREGIAO = :CODTABVENDA) "
						+ "TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
			} else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 5) {
				// Unlike modes 3 and 4, the package join here uses branch 999, as the listing does,
				// and prices come from the CODFILIALNF branch, matched on the package's product.
				TAB_PRECOS = " INNER JOIN IONV_PRODUTOS_EMBALAGENS ON IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.codprod "
						+ "AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = '999' AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y'"
						+ " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA,"
						+ " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3,"
						+ " PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6,"
						+ " PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIALNF AND NUMREGIAO = :CODTABVENDA) "
						+ "TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS_EMBALAGENS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
			} else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 6) {
				//nada a ser feito
			} else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 7) {
				// Mode 7 reads the plain price table for :CODTABVENDA.
				TAB_PRECOS = " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.NUMREGIAO = :CODTABVENDA ";
			} else if (utilizaVendaEmbalagem.getValue() && utilizaPrecoEmbalagem.getValue()) {
				// With sale and price by package but no listing by package, the left join is
				// pinned to the product's own package.
				if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
					TAB_PRECOS = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA,"
							+ " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3,"
							+ " PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6,"
							+ " PVENDA AS PVENDA7, EMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS "
							+ "WHERE CODFILIAL = :CODFILIAL) "
							+ "TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD " + " AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS.CODEMBALAGEM ";
				}
			} else {
				// Default: the package join is added only when listing by package, followed by the
				// plain price table for :NUMREGIAO.
				TAB_PRECOS = EMBALAGENS_JOIN;
				if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
					TAB_PRECOS = "";
				}
				TAB_PRECOS += " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.NUMREGIAO = :NUMREGIAO ";
			}
		}

		// FILTER_UTILIZA_GRADE must be present. With 'Y', prices are joined by principal product.
		sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TAB_PRECOS}**/",
				filters.getFilter("FILTER_UTILIZA_GRADE").getValue().equals("Y")
						? StringUtils.replace(TAB_PRECOS, "IONV_PRODUTOS.CODPROD", "IONV_PRODUTOS.CODPRODPRINC")
						: TAB_PRECOS);

		if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MOSTRAR_ITENS_FORA_DE_LINHA_CONSULTA)) {
			sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_FORA_DE_LINHA}**/",
					"AND IONV_PRODUTOS_PARAM_COML.foradelinha = 'N' AND COALESCE(IONV_PRODUTOS_FILIAL.foradelinha, 'N') = 'N'");
		}

		sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TABLE_EMBALAGEM}**/", TABELA_ESTOQUE);

		// The search filters are applied after the table markers so they can reference the joined
		// tables.
		sql = (applyProductFilters(sql, filters));

		builder.setSql(sql);
		builder.params.addFromFilterSet(filters);

		CursorWrapper cursor = getDatabase().getWrappedCursor(builder);
		// position accumulates POS, so each DataIndexItem records where its letter starts and the
		// final value is the total count.
		int position = 0;
		while (cursor.moveToNext()) {
			result.add(new DataIndexItem(cursor.getStringByName("CHR"), position));
			position += cursor.getIntByName("POS");
		}
		cursor.close();

		Logger.debug("Class: Produtos : listConsultaDataIndex",
				String.format("Tempo (ms): %5d", System.currentTimeMillis() - t1));

		dataIndexHolder.value = result;

		return position;
	}

    /**
     * The whole script runs between beginTransaction and commitTransaction (the tables it builds are
     * read afterwards). If executeScript throws, commitTransaction is never reached.
     */
    public void buildJoinRestrictions(FilterSet filters) {
        getDatabase().beginTransaction();

        QueryBuilder queyBuilder = getDatabase().createQuery();
        queyBuilder.params.addFromFilterSet(filters);

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "BuildTempTableRestrictionsVersao2.sql");

        StringBuilder sb = new StringBuilder();

        // EnumSet.allOf goes through the JoinTable constants in declaration order, so the joins
        // appear in that order.
        for (JoinTable item : EnumSet.allOf(JoinTable.class)) {
            // faz o join somente das restricoes existentes
            if (DatabaseUtils.countPermissions(item, getDatabase()).intValue() >= 1) {
                // Example for a constant with join column CODEPTO, a nullable setting and alias X:
                // "LEFT JOIN <temp table> X  ON X.CODEPTO=IONV_PRODUTOS.CODEPTO". A non-null
                // setting produces INNER JOIN, so products must have a matching permission row.
                sb.append((item.isNull() ? "LEFT JOIN " : "INNER JOIN "));
                sb.append(item.getTabJoinTemp());
                sb.append(" ");
                sb.append(item.getDescricao());
                sb.append("  ON ");
                sb.append(item.getDescricao());
                sb.append(".");
                sb.append(item.getColumnJoin());
                sb.append("=");
                sb.append("IONV_PRODUTOS.");
                sb.append(item.getColumnJoin());
                sb.append(System.lineSeparator());
            }
        }

        sql = sql.replace("/**{ION#MATCH_REPLACE_JOINS}**/", sb.toString());

        sb = new StringBuilder();

        // countPermissions runs again for every constant in this loop, so each permission table is
        // counted twice per build.
        for (JoinTable item : EnumSet.allOf(JoinTable.class)) {
            // faz o where somente nas joins OPCIONAIS, ou seja, que existem e estao configuradas como NULL
            if (DatabaseUtils.countPermissions(item, getDatabase()).intValue() >= 1 && item.isNull()) {
                // For the same example the condition reads "AND((IONV_PRODUTOS.CODEPTO IS
                // NULL)OR(X.CODEPTO = IONV_PRODUTOS.CODEPTO))". A product without the code passes,
                // and one with the code needs a matching permission row.
                sb.append("AND");
                sb.append("(");
                sb.append("(");
                sb.append("IONV_PRODUTOS.");
                sb.append(item.getColumnJoin());
                sb.append(" IS NULL");
                sb.append(")");
                sb.append("OR");
                sb.append("(");
                sb.append(item.getDescricao());
                sb.append(".");
                sb.append(item.getColumnJoin());
                sb.append(" = ");
                sb.append("IONV_PRODUTOS.");
                sb.append(item.getColumnJoin());
                sb.append(")");
                sb.append(")");
                sb.append(System.lineSeparator());
            }
        }

        // The WHERE marker gets the conditions of the nullable joins only. It stays empty when
        // none of them has permissions.
        sql = sql.replace("/**{ION#MATCH_REPLACE_WHERES}**/", sb.toString());
        queyBuilder.setSql(sql);
        queyBuilder.executeScript();

        getDatabase().commitTransaction();
    }

    /**
     * Builds the alphabetical index for the order product list from the same filters as
     * listPedidoProdutos, through buildProductQuery. It stores the items in outDataIndex and
     * returns the total row count.
     */
    public int listDataIndex(Pedido pedido, FilterSet filters, boolean embalagem,
            Holder<List<DataIndexItem>> outDataIndex) {
        long tempo = System.currentTimeMillis();
        CursorWrapper cursor;
        List<DataIndexItem> itens;
        int totalItens = 0;

        itens = new ArrayList<>();

        QueryBuilder queyBuilder = getDatabase().createQuery();

        String sql;

        if (!embalagem) {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListProdutoDataIndex.sql");
        } else {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListProdutoDataIndex_Embalagem.sql");
        }

        // buildProductQuery adds its default filters before they are bound on the next lines.
        sql = buildProductQuery(pedido, sql, filters, embalagem);

        queyBuilder.setSql(sql);
        queyBuilder.params.addFromFilterSet(filters);

        // In developer mode, the inlined count query is stored under ABA_TABELA_COUNT_KEY.
        if (DeveloperState.getInstance().isEnabled()) {
            KeyValueStore.getInstance().put("ABA_TABELA_COUNT_KEY", queyBuilder.getInlinedSql());
        }

        cursor = getDatabase().getWrappedCursor(queyBuilder);
        // Example: rows (A, 3) and (C, 2) give items (A, 0) and (C, 3), and a total of 5.
        while (cursor.moveToFirstOrNext()) {
            itens.add(new DataIndexItem(cursor.getStringByName("CHR"), totalItens));
            totalItens += cursor.getIntByName("POS");
        }
        cursor.close();
        Logger.debug("Class: Produtos : listDataIndex", String.format("Tempo (ms): %5d", System.currentTimeMillis() - tempo));
        outDataIndex.value = itens;
        return totalItens;
    }

    /**
     * The order of steps matters. The pasta tables and the stock table are built first, then the
     * main product table, all inside one transaction. The sales and freight restriction scripts
     * run after commitTransaction, so they are outside it.
     */
    public void buildSearchTables(Pedido pedido, FilterSet filters, boolean fegPasta, boolean isFrete) {
        getDatabase().beginTransaction();

        QueryBuilder queyBuilder = getDatabase().createQuery();
        queyBuilder.params.addFromFilterSet(filters);

        String sql;
        MeasureTimer.getInstance().start("BUILDSEARCHTABLE_PASTA");
        // The folder inclusion and exclusion tables are built only when fegPasta is set. Folder
        // mode 1 uses its own pair of scripts, and any other mode uses the default pair.
        if (fegPasta) {
            if (pedido.getConfiguracoes().IONV_PED_MODO_PASTA.getValue() != 1) {// comportamento padrao
                sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "BuildTempTableRestPastaInclusaoDefault.sql");
                queyBuilder.setSql(sql);
                queyBuilder.executeScript();

                sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "BuildTempTableRestPastaExclusaoDefault.sql");
                queyBuilder.setSql(sql);
                queyBuilder.executeScript();
            } else {
                sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "BuildTempTableRestPastaInclusaoModo1.sql");
                queyBuilder.setSql(sql);
                queyBuilder.executeScript();

                sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "BuildTempTableRestPastaExclusaoModo1.sql");
                queyBuilder.setSql(sql);
                queyBuilder.executeScript();
            }
        }
        MeasureTimer.getInstance().endMeasure("BUILDSEARCHTABLE_PASTA");
        MeasureTimer.getInstance().start("BUILDSEARCHTABLE_ESTOQUE");
        
        // The stock script is chosen in priority order: freight, then immediate delivery, then
        // price mode 1, then a closed-deposit branch, then the default.
        if (isFrete) {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEstoqueFrete.sql");
        } else if (pedido.getTipoVenda().isProntaEntrega()) {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEstoqueProntaEntrega.sql");
        } else if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 1) {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEstoqueMultiplo.sql");
        } else if (pedido.getFilial().getConfiguracoes().IONV_FIL_USA_ESTOQUE_DEP_FECHADO.getValue()) {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEstoqueRetira.sql");
        } else {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEstoque.sql");
        }
        // The branch marker in the stock script becomes :CODFILIAL_ESTOQUE when the branch has no
        // default pickup branch and may not choose one, and :CODFILIALRETIRA otherwise.
        sql = replaceMarcaFilial(pedido, sql, filters);
        queyBuilder.setSql(sql);
        queyBuilder.executeScript();
        MeasureTimer.getInstance().endMeasure("BUILDSEARCHTABLE_ESTOQUE");

        MeasureTimer.getInstance().start("BUILDSEARCHTABLE");

        // The global package-listing setting decides which main template is used.
        // listPedidoProdutos and listDataIndex receive their embalagem flag from their callers.
        boolean embalagem = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM);
        if (!embalagem) {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTable.sql");
        } else {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEmbalagem.sql");
        }
        // fegPasta is passed on so the folder restriction joins are added only when the folder
        // tables were built above.
        sql = buildProdutoQuery(pedido, sql, filters, fegPasta);
        queyBuilder.setSql(sql);
        // The package branch override is applied to the builder that executes the main script,
        // which in mode 5 sets CODFILIAL_EMBALAGEM to '999'.
        ajustarFilialEmbalagem(pedido, queyBuilder);
        queyBuilder.executeScript();
        MeasureTimer.getInstance().endMeasure("BUILDSEARCHTABLE");

        getDatabase().commitTransaction();

        // Restricao de vendas
        MeasureTimer.getInstance().start("BUILDSEARCHTABLE_RESTRICAO");
        // When sales restrictions are enabled, the restriction script runs after the commit,
        // against the tables the transaction built.
        if (pedido.getConfiguracoes().IONV_PED_APLICA_RESTRICAO_VENDAS.getValue()) {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "FilterRestricao_TempTable.sql");

            String join = "";
            String valorCondicional = ":CODPLPAG";
            // In payment-plan mode, the plan code depends on each product's plan group, read
            // through a left join to the commercial parameters: 'E' uses :CODPLPAGETICO, 'G' uses
            // :CODPLPAGGENERICO, and anything else :CODPLPAG.
            if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
                join = " LEFT JOIN ionv_produtos_param_coml c ON (b.codprod = c.codprod OR b.codprod IS NULL) ";
                valorCondicional = " CASE C.GRUPO_PLANO_PAGAMENTO WHEN 'E' THEN :CODPLPAGETICO WHEN 'G' THEN :CODPLPAGGENERICO ELSE :CODPLPAG END ";
            }

            sql = StringUtils.replace(sql, "/**{ION#MATCH_PLPAG_REPLACE_CODPLPAG}**/", valorCondicional);
            sql = StringUtils.replace(sql, "/**{ION#MATCH_PLPAG_REPLACE_JOIN}**/", join);

            queyBuilder.setSql(sql);
            queyBuilder.executeScript();
        }
        MeasureTimer.getInstance().endMeasure("BUILDSEARCHTABLE_RESTRICAO");
        // restricao de fretes - exclui
        MeasureTimer.getInstance().start("BUILDSEARCHTABLE_FRETE_EXCLUSAO");
        // Freight exclusion runs only when freight restrictions are enabled and the order has a
        // dispatch carrier.
        if (pedido.getConfiguracoes().IONV_PED_APLICA_RESTRICAO_FRETES.getValue()
                && pedido.getTransportadoraDespacho() != null) {
            sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "FilterFreteExclusao_TempTable.sql");
            queyBuilder.setSql(sql);
            queyBuilder.executeScript();
        }
        MeasureTimer.getInstance().endMeasure("BUILDSEARCHTABLE_FRETE_EXCLUSAO");
    }

    /**
     * Lists the stock of a product per branch, as FILIAL and ESTOQUE.
     */
    public List<Estoque> listEstoqueProduto(FilterSet filters) {
        String sql;
        QueryBuilder queyBuilder = getDatabase().createQuery();
        sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "ListEstoqueProduto.sql");
        queyBuilder.setSql(sql);
        queyBuilder.params.addFromFilterSet(filters);
        CursorWrapper cursor = getDatabase().getWrappedCursor(queyBuilder);
        List<Estoque> itens = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            Estoque item = new Estoque();
            item.setCodfilial(cursor.getStringByName("FILIAL"));
            item.setQtest(cursor.getDoubleByName("ESTOQUE"));
            itens.add(item);
        }
        cursor.close();
        return itens;
    }

    /**
     * Loads the product masks for the given option through MaskService and disposes the service
     * before returning the list.
     */
    public List<Mask> listProdutoMasks(Mask.MaskOption option) {
        MaskService service = new MaskService();
        List<Mask> masks = service.listMasksByType(Mask.MaskType.PRODUTOS, option);
        service.dispose();
        return masks;
    }

    /**
     * Tells whether any row links the bound department and section in IONV_VENDEDOR_DEPTO_SECAO. A
     * null count would fail when unboxed.
     */
    public boolean isVendedorDeptoSecao(FilterSet filters) {
        QueryBuilder queyBuilder = getDatabase().createQuery();
        queyBuilder.setSql("select count(*) from IONV_VENDEDOR_DEPTO_SECAO where CODEPTO = :CODEPTO AND CODSEC = :CODSEC");
        queyBuilder.params.addFromFilterSet(filters);
        Integer count = queyBuilder.queryInt();
        return count > 0;
    }

    /**
     * Picks the table whose package and stock columns the consultation templates read. Example:
     * (6, true, true, true) gives TAB_PRECOS; (3, true, true, true) gives IONV_PRODUTOS_EMBALAGENS
     * because 3 is not in the first list; any call with the package-listing flag false gives
     * IONV_PRODUTOS.
     */
    private String getTabelaEstoque(int tipoPedido, boolean exibirEmbalagens, boolean multTabPrec, boolean modoMultTabPrec) {
        if (multTabPrec && modoMultTabPrec && exibirEmbalagens) {
            if (tipoPedido == 0 || tipoPedido == 6 || tipoPedido == 7) {
                return "TAB_PRECOS";
            }
        }
        if (exibirEmbalagens) {
            if (tipoPedido == 0 || tipoPedido == 3 || tipoPedido == 4 || tipoPedido == 5) {
                return "IONV_PRODUTOS_EMBALAGENS";
            }
        }
        return "IONV_PRODUTOS";
    }
}
