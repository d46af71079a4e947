package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.bll.ConfigFilialBll;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeBoolean;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ListagemProdutos extends SqlDao
{

	/**
	 * Builds the product search list by filling the placeholders in ListProdutosConsulta.sql from
	 * configuration, then binds the filter values and maps each row to a Produto. The filter set
	 * must hold CODFILIAL and FILTER_UTILIZA_GRADE, plus every named parameter the chosen joins
	 * use (:CODCLI, :CODVENDEDOR, :CODSEGMENTO, :CODTABVENDA, :CODFILIALNF, :NUMREGIAO). Without
	 * them the lookups or the bind fail.
	 */
	public List<Produto> listProdutosConsulta(FilterSet filterSet) {
        final long loadTime = System.currentTimeMillis();
        List<Produto> produtos = new ArrayList<>();
        QueryBuilder queryBuilder;

        queryBuilder = getDatabase().newQueryBuilder();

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

        // The cast and the direct getValue() call assume the CODFILIAL filter is present and holds
        // a String.
        String codfilial = (String) filterSet.getFilter("CODFILIAL").getValue();
        ConfigFilialBll configBll = new ConfigFilialBll();

        // Both flags default to false, so a branch with no stored setting falls through to the
        // plain price-table join.
        ConfigAttributeBoolean vendaEmbalagem = new ConfigAttributeBoolean(false);
        configBll.loadAttribute("IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM", vendaEmbalagem, codfilial);

        ConfigAttributeBoolean precoEmbalagem = new ConfigAttributeBoolean(false);
        configBll.loadAttribute("IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM", precoEmbalagem, codfilial);

        String matchReplaceTabPrecos;

        // Mode 1 prices through the client's region, and only when the seller and the supplier are
        // also linked to that region and branch. If any link row is missing, the product drops out
        // of the list because these are inner joins.
        if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 1)
        {
            matchReplaceTabPrecos =
                    " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD " +
                            " INNER JOIN IONV_TABPRECOS_CLIENTE ON TAB_PRECOS.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_CLIENTE.CODCLI = :CODCLI " +
                            " INNER JOIN IONV_TABPRECOS_VENDEDOR ON IONV_TABPRECOS_VENDEDOR.CODCLI = IONV_TABPRECOS_CLIENTE.CODCLI AND IONV_TABPRECOS_VENDEDOR.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_VENDEDOR.CODFILIAL = IONV_TABPRECOS_CLIENTE.CODFILIALNF AND IONV_TABPRECOS_VENDEDOR.CODVENDEDOR = :CODVENDEDOR ";
            matchReplaceTabPrecos += " INNER JOIN IONV_TABPRECOS_FORNECEDOR ON IONV_TABPRECOS_FORNECEDOR.CODFILIAL = IONV_TABPRECOS_VENDEDOR.CODFILIAL AND IONV_TABPRECOS_FORNECEDOR.CODFORNEC = IONV_PRODUTOS.CODFORNEC ";
        } else {
            String embalagemQueryJoin = " INNER JOIN IONV_PRODUTOS_EMBALAGENS ON IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.codprod AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = :CODFILIAL AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y'";
            // Modes 3 to 5 price per packaging from IONV_PRODUTOS_REGIAO. The region comes from
            // :CODSEGMENTO in mode 3 and from :CODTABVENDA in modes 4 and 5. Each active packaging
            // gives its own row.
            if(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 3)
            {
                matchReplaceTabPrecos = embalagemQueryJoin +
                        " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIAL AND NUMREGIAO = :CODSEGMENTO) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
            } else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 4) {
                matchReplaceTabPrecos = embalagemQueryJoin +
                        " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIAL AND NUMREGIAO = :CODTABVENDA) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
            } else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 5) {
                // Mode 5 joins the price rows on the packaging's product code, not the listed
                // product's code.
                matchReplaceTabPrecos = " INNER JOIN IONV_PRODUTOS_EMBALAGENS ON IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.codprod AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = '999' AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y'" +
                        " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIALNF AND NUMREGIAO = :CODTABVENDA) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS_EMBALAGENS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
            } else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 6) {
                // Mode 6 uses a LEFT JOIN, so products with no packaging in the branch are still
                // listed, with null prices. That is why prices are read with
                // getDoubleOrNullByName.
                matchReplaceTabPrecos = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7, EMBALAGEM AS EMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ";
            } else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 7) {
                matchReplaceTabPrecos = " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.NUMREGIAO = :CODTABVENDA ";
            } else if (vendaEmbalagem.getValue() && precoEmbalagem.getValue()) {
                matchReplaceTabPrecos = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7, EMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ";
                // When the list is not shown per packaging, the join is also limited to the
                // product's own CODEMBALAGEM. This keeps one row per product instead of one per
                // packaging.
                if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
                    matchReplaceTabPrecos = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA, PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6, PVENDA AS PVENDA7, EMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD " +
                            "AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS.CODEMBALAGEM ";
                }
            } else {
                // The packaging join is added only when the list is shown per packaging. Otherwise
                // each product matches just its :NUMREGIAO price row.
                matchReplaceTabPrecos  = (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) ? "" : embalagemQueryJoin;
                matchReplaceTabPrecos += " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.NUMREGIAO = :NUMREGIAO ";
            }
        }
        // The attributes were already loaded into vendaEmbalagem and precoEmbalagem, and they are
        // still read after dispose.
        configBll.dispose();

        // In grade mode every "IONV_PRODUTOS.CODPROD" in the join text becomes CODPRODPRINC, so
        // prices and packaging are looked up by the main product. The replace is case-sensitive,
        // so the lowercase "IONV_PRODUTOS.codprod" in the packaging join is left unchanged. The
        // equals call needs FILTER_UTILIZA_GRADE to have a non-null value.
        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TAB_PRECOS}**/", ((filterSet.getFilter("FILTER_UTILIZA_GRADE").getValue().equals("Y")) ? StringUtils.replace(matchReplaceTabPrecos, "IONV_PRODUTOS.CODPROD", "IONV_PRODUTOS.CODPRODPRINC") : matchReplaceTabPrecos));

        // Placeholders are SQL block comments, so one left unreplaced is harmless. Here that means
        // out-of-line items stay in the result.
        if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MOSTRAR_ITENS_FORA_DE_LINHA_CONSULTA)) {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_FORA_DE_LINHA}**/", "AND IONV_PRODUTOS_PARAM_COML.foradelinha = 'N' AND COALESCE(IONV_PRODUTOS_FILIAL.foradelinha, 'N') = 'N'");
        }

        // getTabelaEstoque receives the same mode and packaging flags used above, so the table it
        // names matches the joins already chosen.
        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TABLE_EMBALAGEM}**/", getTabelaEstoque((int) ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue(), GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM), vendaEmbalagem.getValue(), precoEmbalagem.getValue()));

        // Picks which price column the query reads. Any mode other than 2, 3 or 4, including 5 and
        // 6, uses plain PVENDA.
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

        // This second switch on the same setting only scales the price by the unit quantity. Mode
        // 5 multiplies and mode 6 divides, by the packaging QTUNIT when listing per packaging,
        // otherwise by the product QTUNIT. For example, PVENDA 2.00 with QTUNIT 12 gives 24.00 in
        // mode 5 and about 0.17 in mode 6.
        switch ((int)ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_ORIGEM_PVENDA.getValue())
        {
            case 5:
                if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
                    // COALESCE to 1 leaves the price unchanged when the packaging row has no
                    // QTUNIT.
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

        // Product filters are applied to the finished text, after every placeholder has been
        // replaced.
        query = applyProductFilters(query, filterSet);

        queryBuilder.setSql(query);
        // Named parameters are bound from the filter set after the SQL text is final. A parameter
        // the chosen join needs but the set lacks is left unbound.
        queryBuilder.params.bindFilters(filterSet);
        CursorWrapper csCursor = getDatabase().executeQuery(queryBuilder);

        File imageFolder     = ResourcesUtil.getImagesDirectory();
        File thumbnailFolder = ResourcesUtil.getThumbnailDirectory();

        // Masks are loaded once for the whole list and filtered per product by its CODMSK, to
        // avoid a query per row.
        List<Mask> masks = listProdutoMasks(Mask.MaskOption.LISTAGEM);

        // moveToFirstOrNext handles the first row and every later one in the same loop. An empty
        // result gives an empty list.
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
            // Quantities and prices may be null (for example from the mode 6 LEFT JOIN), while
            // ESTOQUE and ESTOQUE_SUP are read as plain doubles.
            produto.setQtunit(csCursor.getDoubleOrNullByName("QTUNIT"));
            produto.setQtunitcx(csCursor.getDoubleOrNullByName("QTUNITCX"));
            produto.setMultiplo(csCursor.getDoubleOrNullByName("MULTIPLO"));

            produto.getApresentacao().setPrecoVendaBase(csCursor.getDoubleOrNullByName("PVENDA_BASE"));
            produto.getApresentacao().setPrecoVenda(csCursor.getDoubleOrNullByName("PVENDA"));
            produto.getApresentacao().setEstoque(csCursor.getDoubleByName("ESTOQUE"));
            produto.getApresentacao().setEstoqueSup(csCursor.getDoubleByName("ESTOQUE_SUP"));
            produto.getApresentacao().setExibirEstoque(csCursor.getStringByName("EXIBIR_ESTOQUE"));

            //Image
            String imageId = csCursor.getStringOrNullByName("IMG_ID");
            // TextUtils.isEmpty covers both null and "", so rows without an image keep the default
            // image fields.
            if (!TextUtils.isEmpty(imageId)) {
                produto.setImagemPrincipal(imageFolder + "/" + imageId);
                produto.setImagemPrincipalThumb(thumbnailFolder + "/" + imageId);
            }

            produto.setUltimaPositivacao(csCursor.getDateOrNullByName("ULTIMA_POSITIVACAO"));

            produto.setMascara(csCursor.getIntByName("CODMSK"));
            produto.setMasks(Mask.filter(masks, produto.getMascara()));
            produto.setDadosAdicionais(new ProdutoDadosAdic());
            produto.getDadosAdicionais().setCodFabrica(csCursor.getStringByName("CODFAB"));
            produto.getDadosAdicionais().setInformacaoExtra1(csCursor.getStringByName("INFORMACAO_EXTRA"));
            produto.setCodfornec(csCursor.getIntByName("CODFORNEC"));
            produto.setCodsec(csCursor.getIntByName("CODSEC"));
            produto.setCodepto(csCursor.getIntByName("CODEPTO"));
            produtos.add(produto);
        }
        // The cursor is closed only on the normal path; an exception while mapping rows skips this
        // line.
        csCursor.close();

        // Logs the elapsed time of the whole build, query and mapping, in milliseconds.
        Logger.debug("Class: Produtos : listProdutosConsulta", String.format("Tempo (ms): %5d", (System.currentTimeMillis() - loadTime)));
        return produtos;
    }

}
