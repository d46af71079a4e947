package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ParceiroRegras;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.PartnerRulesSql;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import app.query.FilterSet;

import org.apache.commons.lang3.StringUtils;

public class ListagemProdutos extends SqlDao {

    private String buildProdutoQuery(Pedido pedido, String query, FilterSet filters, boolean computarRestrictionsPastas) {

        String QUERY_JOIN_TABPRECOS;
        if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 1) {

            QUERY_JOIN_TABPRECOS = " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ";
            QUERY_JOIN_TABPRECOS += " INNER JOIN IONV_TABPRECOS_CLIENTE ON TAB_PRECOS.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_CLIENTE.CODCLI = :CODCLI ";
            QUERY_JOIN_TABPRECOS += " INNER JOIN IONV_TABPRECOS_VENDEDOR ON IONV_TABPRECOS_VENDEDOR.CODCLI = IONV_TABPRECOS_CLIENTE.CODCLI AND IONV_TABPRECOS_VENDEDOR.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_VENDEDOR.CODFILIAL = IONV_TABPRECOS_CLIENTE.CODFILIALNF AND IONV_TABPRECOS_VENDEDOR.CODVENDEDOR = :CODVENDEDOR ";
            QUERY_JOIN_TABPRECOS += " INNER JOIN IONV_TABPRECOS_FORNECEDOR ON IONV_TABPRECOS_FORNECEDOR.CODFILIAL = IONV_TABPRECOS_VENDEDOR.CODFILIAL AND IONV_TABPRECOS_FORNECEDOR.CODFORNEC = IONV_PRODUTOS.CODFORNEC ";

        } else if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 3) {

            // The single PVENDA is aliased as PVENDA1..PVENDA7 so that a column name built from
            // PRECO_REPLACE plus a numprSuffix value, such as PVENDA4, still resolves against this
            // one-price source.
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

            // Mode 5 adds a CODFILIAL "999" filter to the caller's FilterSet itself, so the change
            // persists after this method returns.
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

            QUERY_JOIN_TABPRECOS = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM,"
                    + " PVENDA AS PVENDA,"
                    + " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5,"
                    + " PVENDA AS PVENDA6, PVENDA AS PVENDA7"
                    + " FROM IONV_PRODUTOS_EMBALAGENS"
                    + " WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS_EMBALAGENS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM  ";

        } else if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue() && pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM.getValue()) {

            QUERY_JOIN_TABPRECOS = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM,"
                    + " PVENDA AS PVENDA,"
                    + " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3, PVENDA AS PVENDA4, PVENDA AS PVENDA5,"
                    + " PVENDA AS PVENDA6, PVENDA AS PVENDA7"
                    + " FROM IONV_PRODUTOS_EMBALAGENS"
                    + " WHERE CODFILIAL = :CODFILIAL) TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ";

            // When listing per packaging, the price join is not pinned to the product's own
            // CODEMBALAGEM, so each packaging row can get its own price.
            if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
                QUERY_JOIN_TABPRECOS += " AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS.CODEMBALAGEM ";
            }

        } else {

            QUERY_JOIN_TABPRECOS = " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD"
                    + " AND TAB_PRECOS.NUMREGIAO = :NUMREGIAO ";
        }


        if(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue()){
            // Swaps every IONV_PRODUTOS.CODPROD in the chosen join text, so prices are looked up
            // by CODPRODPRINC. It must run after the join branch is picked and before the join is
            // spliced into the query at the next step.
            QUERY_JOIN_TABPRECOS = StringUtils.replace(QUERY_JOIN_TABPRECOS, "IONV_PRODUTOS.CODPROD", "IONV_PRODUTOS.CODPRODPRINC");
        }

        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TAB_PRECOS}**/", QUERY_JOIN_TABPRECOS);

        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_DIAS_PRODUTO_SEM_VENDA) > 0) {
            // The 4096 is OR-able into a flag value for products with no sale to this client
            // inside the window, or with no sale at all. The offset string comes from the bound
            // :NUM_DIAS_PRODUTO_SEM_VENDA parameter. With the feature off, the flag is the
            // constant 0 and the history join disappears.
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_HISTVENDA1}**/", "(CASE WHEN IONV_HISTPROD_VENDA.DTULTVENDA < date('now', 'localtime', :NUM_DIAS_PRODUTO_SEM_VENDA) OR IONV_HISTPROD_VENDA.DTULTVENDA IS NULL THEN 4096 ELSE 0 END)");
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_HISTVENDA2}**/", "LEFT JOIN IONV_HISTPROD_VENDA ON IONV_HISTPROD_VENDA.CODPROD = IONV_PRODUTOS.CODPROD AND IONV_HISTPROD_VENDA.CODCLI = :CODCLI");
        } else {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_HISTVENDA1}**/", "0");
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_HISTVENDA2}**/", "");
        }

        Object QUERY_MOSTRAR_ITEM_SEM_ESTOQUE = filters.getFilter("MOSTRAR_ITEM_SEM_ESTOQUE").getValue();

        // Any value other than "Y", including null, hides items without stock. A missing
        // PERMITEVENDASEMESTOQUE counts as 'P', which does not equal 'Y', so such products need
        // stock or a pending receipt.
        if(!QUERY_MOSTRAR_ITEM_SEM_ESTOQUE.equals("Y")) {
            if(pedido.getConfiguracoes().IONV_PED_MOSTRAR_ITENS_COM_PREVISAO_RECEBIMENTO.getValue()) {
                // Only receipts forecast after the start of today count as pending stock.
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_1}**/", " LEFT JOIN IONV_ESTOQUE_PENDENTE ON IONV_ESTOQUE_PENDENTE.CODPROD = IONV_PRODUTOS.CODPROD AND IONV_ESTOQUE_PENDENTE.CODFILIAL = :CODFILIAL AND IONV_ESTOQUE_PENDENTE.DTPREVISAOENT > DATETIME('now', 'localtime', 'start of day') ");
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_2}**/", " AND (COALESCE(IONV_PRODUTOS_PARAM_COML.PERMITEVENDASEMESTOQUE, 'P') = 'Y' OR TEMP_SEARCH_ESTOQUE.ESTOQUE > 0 OR IONV_ESTOQUE_PENDENTE.CODPROD IS NOT NULL) ");
            } else {
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_1}**/", "");
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_2}**/", " AND (TEMP_SEARCH_ESTOQUE.ESTOQUE > 0 OR COALESCE(IONV_PRODUTOS_PARAM_COML.PERMITEVENDASEMESTOQUE, 'P') = 'Y') ");
            }
        } else {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_1}**/", "");
            // When items without stock are shown, only products explicitly marked 'N' and without
            // stock are dropped.
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PREV_RECEBIMENTO_2}**/", " AND (TEMP_SEARCH_ESTOQUE.ESTOQUE > 0 OR COALESCE(IONV_PRODUTOS_PARAM_COML.PERMITEVENDASEMESTOQUE, 'P') <> 'N') ");
        }

        if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_EXIBIR_PRODUTOS_SEM_EMBALAGEM)){
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_EMBALAGENS_1}**/", " INNER JOIN IONV_PRODUTOS_EMBALAGENS ON IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.codprod AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = :CODFILIAL AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y' ");
            // The GROUP BY collapses the one-row-per-active-packaging result of the inner join
            // back to one row per product.
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_EMBALAGENS_2}**/", " GROUP BY IONV_PRODUTOS.CODPROD ");
        }else{
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_EMBALAGENS_1}**/", "");
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_EMBALAGENS_2}**/", "");
        }

        if (pedido.getConfiguracoes().IONV_PED_USA_FILTRO_CODDISTRIB.getValue()) {

            if (pedido.getConfiguracoes().IONV_PED_ACEITA_PROD_SEM_DISTRIB.getValue()) {
                // An empty or null :FILTER_CODDISTRIB matches every product. In this branch, a
                // product whose supplier and commercial params both lack CODDISTRIB falls back to
                // the filter value itself, so it always matches.
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CODDISTRIB_1}**/", " AND (COALESCE( :FILTER_CODDISTRIB , '') = '' OR :FILTER_CODDISTRIB = COALESCE(IONV_FORNECEDORES_PARAMS.CODDISTRIB, IONV_PRODUTOS_PARAM_COML.CODDISTRIB, :FILTER_CODDISTRIB )) ");
            } else {
                // Here a product with no CODDISTRIB on either side compares against NULL and is
                // excluded whenever a filter is set.
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CODDISTRIB_1}**/", " AND (COALESCE( :FILTER_CODDISTRIB , '') = '' OR :FILTER_CODDISTRIB = COALESCE(IONV_FORNECEDORES_PARAMS.CODDISTRIB, IONV_PRODUTOS_PARAM_COML.CODDISTRIB)) ");
            }
        } else {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CODDISTRIB_1}**/", "");
        }


        String PRECO_REPLACE;

        // Modes 5 and 6 of IONV_PED_MODO_ORIGEM_PVENDA fall to the default here and read PVENDA.
        // Their effect is the QTUNIT scaling in the second switch below.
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

        String QUERY_NUMPR_ADICIONAL = numprSuffix(filters.getFilter("NUMPR").getValue());

         // In payment-plan mode each product picks its price column and its bound NUMPR/PERCJUROS
         // by GRUPO_PLANO_PAGAMENTO: 'E' uses the NUMPR_ETICO filter, 'G' uses NUMPR_GENERICO, and
         // anything else uses NUMPR. Each suffix goes through numprSuffix, so a non-numeric value
         // in any of the three filters aborts the build.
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
            // A missing price counts as 0, so products without a row in the price source are
            // filtered out.
            query = StringUtils.replace(query, "/**{ION#MATCH_PRODUTOS_SEM_PRECO}**/", " AND IFNULL(TAB_PRECOS." + PRECO_REPLACE + QUERY_NUMPR_ADICIONAL + ", 0) > 0");

            query = StringUtils.replace(query, "/**{ION#MATCH_PLPAG_REPLACE_NUMPR}**/", ":NUMPR");
            query = StringUtils.replace(query, "/**{ION#MATCH_PLPAG_REPLACE_PERCJUROS}**/", ":PERCJUROS");
        }


        // These placeholders are always replaced by named parameters, so the caller must bind all
        // four in every mode.
        query = StringUtils.replace(query, "/**{ION#MATCH_CLIENTE_PARAMS_COMP_REPLACE_PERCDESC}**/", ":PERCDESC_CLIENTE_PARAM");
        query = StringUtils.replace(query, "/**{ION#MATCH_CLIENTE_SEGMENTO_REPLACE_PERCDESC}**/", ":PERCDESC_SEGMENTO");
        query = StringUtils.replace(query, "/**{ION#MATCH_CLIENTE_TABELA_VENDA_REPLACE_PERCDESC}**/", ":PERCDESC_TABELA_VENDA");
        query = StringUtils.replace(query, "/**{ION#MATCH_VENDEDOR_REPLACE_PERCACRESFV}**/", ":PERCACRESFV");


        // Mode 5 converts a unit price to a box price. For example, 2.50 with QTUNIT 12 gives
        // 30.00. Mode 6 divides instead, so 30.00 with QTUNIT 12 gives 2.50. With per-packaging
        // listing, a missing packaging QTUNIT counts as 1.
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

        // When client products apply, only products linked to :CODCLI in IONV_CLIENTES_PRODUTOS
        // are listed.
        if (this.hasClientProducts(filters)) {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CLIENTES_PRODUTOS_1}**/", " INNER JOIN IONV_CLIENTES_PRODUTOS ON IONV_CLIENTES_PRODUTOS.CODCLI = :CODCLI AND IONV_CLIENTES_PRODUTOS.CODPROD = IONV_PRODUTOS.CODPROD ");

            if(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()) {
                query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CLIENTES_PRODUTOS_2}**/", " AND IONV_CLIENTES_PRODUTOS.CODEMBALAGEM IS NULL OR IONV_CLIENTES_PRODUTOS.CODEMBALAGEM = " + (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM) ? "IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM " : "IONV_PRODUTOS.CODEMBALAGEM "));
            }

        } else {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CLIENTES_PRODUTOS_1}**/", "");
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_CLIENTES_PRODUTOS_2}**/", "");
        }

        if (!pedido.getConfiguracoes().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue()) {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_FORA_DE_LINHA}**/", "AND COALESCE(IONV_PRODUTOS_FILIAL.foradelinha, 'N') = 'N'");
        }

        // The folder restriction joins are only built when the caller asks for them, and only when
        // at least one of the two helper checks returns false.
        if (computarRestrictionsPastas) {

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

                // Mode "R" picks the condition from which of the two checks returned true. "D" and
                // any unknown mode use the exclusion-only condition when both are true, and
                // otherwise require a match in the inclusion table and no match in the exclusion
                // table.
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


        // The && short-circuits, so buildRestrictionsTable runs only when the order configuration
        // enables sales restrictions.
        if (pedido.getConfiguracoes().IONV_PED_APLICA_RESTRICAO_VENDAS.getValue() && this.buildRestrictionsTable(filters)) {
            query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_PLPAG}**/", " INNER JOIN TEMP_RESTRICTIONS_PLPAG ON TEMP_RESTRICTIONS_PLPAG.CODPROD = IONV_PRODUTOS.CODPROD ");
        }
        // Partner rules run last, on the fully expanded query, so they see all the joins added
        // above.
        query = PartnerRulesSql.applyPartnerRules(pedido , query, ParceiroRegras.RegraAplicacao.PRODUTO);

        return query;
    }

    /**
     * Turns a price-table number into the suffix glued onto the price column name. For example,
     * "0" gives "" so the column stays PVENDA, and "3" gives PVENDA3. Anything other than digits
     * throws, because the value goes straight into the SQL text rather than being bound.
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
}
