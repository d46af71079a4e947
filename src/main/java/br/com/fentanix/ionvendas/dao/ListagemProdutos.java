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

public class ListagemProdutos extends SqlDao {

    /**
     * Runs the restrictions script and reports whether it produced any restrictions. The check
     * must come after executeScript so it sees the table the script just built.
     */
    private boolean buildRestrictionsTable(FilterSet filters){
        QueryBuilder qb = getDatabase().newQuery();

        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "BuildTempTableRestrictionsPlPag.sql"));
        qb.params.detachDatabase(filters);

        qb.executeScript();

        // The result comes from hasRestrictionsPlanoPag, not from the script run, so it reflects
        // whatever the table holds once the script finishes.
        return hasRestrictionsPlanoPag();
    }

    /**
     * Returns every INFORMACAO whose TIPO equals tipo, in cursor order. The list is empty when
     * nothing matches. tipo must not be null, because it is the receiver of equals.
     */
    private List<String> loadTechnicalInfo(FilterSet filters, String tipo){
        QueryBuilder qb = getDatabase().newQuery();
        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Produto"}, "LoadDadosTecnicos.sql"));
        qb.params.detachDatabase(filters);

        CursorWrapper table = getDatabase().query(qb);
        List<String> result = new ArrayList<>();

        // Rows are filtered by TIPO here rather than in the SQL, so every row the script returns
        // is read.
        while (table.moveToFirstOrNext()){
            // Calling equals on tipo keeps a null TIPO column from throwing; that row is just
            // skipped.
            if (tipo.equals(table.getStringByName("TIPO"))){
                result.add(table.getStringByName("INFORMACAO"));
            }
        }

        // The cursor is closed only when the loop ends normally. An exception while reading rows
        // skips this line.
        table.close();
        return result;
    }

    /**
     * True when the client bound from filters has at least one row in IONV_CLIENTES_PRODUTOS.
     */
    private boolean hasClientProducts(FilterSet filters){
        QueryBuilder qb = getDatabase().newQuery();

        // Parameters are set before the SQL text, so the :CODCLI placeholder is filled from
        // filters.
        qb.params.detachDatabase(filters);
        // LIMIT 1 stops at the first match, since only existence matters.
        qb.setSql("SELECT 1 FROM IONV_CLIENTES_PRODUTOS WHERE CODCLI = :CODCLI LIMIT 1");
        // A null result means no row matched.
        return qb.queryInt() != null;
    }

    /**
     * Copies the current cursor row into produto and returns the same instance. Columns read with
     * an OrNull getter keep a missing value as null, and the others must be present. Some setter
     * names differ from their columns, such as MARGEMMINIMA and TIPOMERC. Renaming a column in the
     * SQL means changing the name here too.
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
        produto.setDtvenc(table.getDateOrNullByName("DTVENC"));
        produto.setUtilizaqtdesupmultipla(table.getBooleanByName("UTILIZAQTDESUPMULTIPLA"));
        produto.setQtminatacado(table.getDoubleOrNullByName("QTMINATACADO"));
        produto.setQtmaxpedvenda(table.getDoubleOrNullByName("QTMAXPEDVENDA"));
        produto.setEscalaRelevante(table.getBooleanByName("ESCALARELEVANTE"));
        produto.setMargemmin(table.getDoubleOrNullByName("MARGEMMINIMA"));
        // QTMINVENDA and QTMULTIPLO use the non-null getter, unlike MULTIPLO above, so the query
        // must always supply them.
        produto.setQtMinVenda(table.getDoubleByName("QTMINVENDA"));
        produto.setQtMultiplo(table.getDoubleByName("QTMULTIPLO"));

        return produto;
    }

    /**
     * Only EXIBIR_ESTOQUE is mapped; it is kept as the raw string.
     */
    private ProdutoApresentacao fillApresentacao(ProdutoApresentacao apresentacao, CursorWrapper table){
        apresentacao.setExibirEstoque(table.getStringByName("EXIBIR_ESTOQUE"));
        return apresentacao;
    }

    /**
     * The category key is the full chain CODEPTO, CODSEC and CODCATEGORIA. All three are read as
     * required, although fillProduto reads the same columns as nullable.
     */
    private ProdutoCategoria fillCategoria(ProdutoCategoria categoria, CursorWrapper table){
        categoria.setCodepto(table.getIntByName("CODEPTO"));
        categoria.setCodsec(table.getIntByName("CODSEC"));
        categoria.setCodcategoria(table.getIntByName("CODCATEGORIA"));
        // The description comes from the CATEGORIA column, not DESCRICAO, so it does not clash
        // with the product's own DESCRICAO.
        categoria.setDescricao(table.getStringByName("CATEGORIA"));
        return categoria;
    }

    private ProdutoDadosAdic fillDadosAdic(ProdutoDadosAdic adic, CursorWrapper table){
        adic.setCodLinhaProduto(table.getIntOrNullByName("CODLINHAPROD"));
        adic.setCodFabrica(table.getStringByName("CODFAB"));
        adic.setCodPrincipioAtivo(table.getIntOrNullByName("CODPRINCIPIOATIVO"));
        adic.setCodMarca(table.getIntOrNullByName("CODMARCA"));
        adic.setNbm(table.getStringByName("NBM"));
        adic.setNumOriginal(table.getStringByName("NUMORIGINAL"));
        return adic;
    }

    private ProdutoDepartamento fillDepartamento(ProdutoDepartamento departamento, CursorWrapper table){
        departamento.setCodepto(table.getIntByName("CODEPTO"));
        departamento.setDescricao(table.getStringByName("DEPARTAMENTO"));
        return departamento;
    }

    private ProdutoMarca fillMarca(ProdutoMarca marca, CursorWrapper table){
        marca.setCodmarca(table.getIntByName("CODMARCA"));
        marca.setMarca(table.getStringByName("MARCA"));
        return marca;
    }

    /**
     * Maps the commercial parameters of the row onto coml and returns it. Several columns feed
     * setters with other names, such as PRECORESTRITO to tipoRestricaoPreco and PERCDESCMAX to
     * perMaxDesconto.
     */
    private ProdutoParamComl fillParamComl(ProdutoParamComl coml, CursorWrapper table){
        final String FIELD_NAME_REVENDA = "REVENDA";
        final String FIELD_NAME_DTEXCLUSAO = "DTEXCLUSAO";

        coml.setCodprod(table.getIntByName("CODPROD"));
        coml.setClasse(table.getStringByName("CLASSE"));
        coml.setPrazomediovenda(table.getIntOrNullByName("PRAZOMEDIOVENDA"));
        coml.setRevenda(table.getBooleanByName(FIELD_NAME_REVENDA));
        coml.setDtexclusao(table.getDateOrNullByName(FIELD_NAME_DTEXCLUSAO));
        // The stored text is turned into the AceitaVendaFracao enum here, so the entity never
        // holds the raw code.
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
        // GRUPO_PLANO_PAGAMENTO is read as a string id and resolved to a PaymentPlanKind.
        coml.setGrupoPlanoPagamento(PaymentPlanHelper.PaymentPlanKind.getTipoById(table.getStringByName("GRUPO_PLANO_PAGAMENTO")));
        // PMPF uses the non-null getter, so the query must always return it.
        coml.setPmpf(table.getDoubleByName("PMPF"));
        coml.setIgnoraFilialRetiraFrete(table.getBooleanByName("IGNORA_FILIAL_RETIRA_FRETE"));

        return coml;
    }

    /**
     * Maps the weight and freight columns. Every weight is nullable, while the flags are read as
     * booleans.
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
     * Maps the tax parameters. Percentages and amounts are nullable, and the ICMS and product
     * group codes may be absent.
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
     * A section is keyed by CODEPTO and CODSEC, and its name comes from the SECAO column.
     */
    private ProdutoSecao fillSecao(ProdutoSecao secao, CursorWrapper table){
        secao.setCodepto(table.getIntByName("CODEPTO"));
        secao.setCodsec(table.getIntByName("CODSEC"));
        secao.setDescricao(table.getStringByName("SECAO"));
        return secao;
    }

    /**
     * A subcategory carries its whole parent chain, from department down to subcategory, and every
     * key is required.
     */
    private ProdutoSubcategoria fillSubcategoria(ProdutoSubcategoria subcategoria, CursorWrapper table){
        subcategoria.setCodepto(table.getIntByName("CODEPTO"));
        subcategoria.setCodsec(table.getIntByName("CODSEC"));
        subcategoria.setCodcategoria(table.getIntByName("CODCATEGORIA"));
        subcategoria.setCodsubcategoria(table.getIntByName("CODSUBCATEGORIA"));
        subcategoria.setDescricao(table.getStringByName("SUBCATEGORIA"));
        return subcategoria;
    }

}
