package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ParceiroRegras;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.util.PartnerRulesSql;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import org.apache.commons.lang3.StringUtils;

public class ListagemProdutos extends SqlDao {

    /**
     * Builds the product-mask query by replacing block-comment markers in the partner-rule
     * template. Each marker left unreplaced is a harmless SQL comment, which lets every step be
     * conditional.
     */
    private String buildMaskSql(Pedido pedido, String tabelaPrecos, boolean pesquisaPrazoMedio, boolean pesquisaPlanoPagamento) {
        // Partner rules are applied first, so the template they return must still contain the ION#
        // markers. Any marker that is absent is silently skipped by StringUtils.replace, and its
        // clause is lost.
        String sql = PartnerRulesSql.applyPartnerRules(pedido, tabelaPrecos, ParceiroRegras.RegraAplicacao.PRODUTO_MASKS);

        // Segment filtering only applies in price-table mode 3. In other modes the marker remains
        // an SQL comment, and policies of every segment match. The bound query must supply
        // :CODSEGMENTO whenever this mode is active.
        if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().equals(3))
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_SEGMENTO}**/",
                    "AND (A.CODSEGMENTO IS NULL OR A.CODSEGMENTO = :CODSEGMENTO)");

        // Unless option 1 is enabled, rows with mask 2, 4 or 8 are filtered out. These are the
        // same values the CASE expressions below produce, so this filter decides whether
        // category-level masks survive at all.
        if (!pedido.getConfiguracoes().IONV_PED_MASK_PRODUTOS_FILTROS.containsOption(1))
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_MASK_PRODUTOS2}**/",
                    "AND MSK NOT IN (2, 4, 8)");

        // The three group-policy markers must be replaced together. The LEFT JOIN and the
        // null-pairing condition refer to TEMP_POLITICAS_GRUPO, which is built by the asset script
        // injected at the first marker. With this option off, all three markers stay as comments
        // and no group filtering happens.
        if (pedido.getConfiguracoes().IONV_PED_MASK_PRODUTOS_FILTROS.containsOption(2)) {
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TEMP_POLITICAS_GRUPO1}**/",
                    ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticaDesconto"}, "BuildTempTablePoliticasGrupo.sql"));

            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TEMP_POLITICAS_GRUPO2}**/",
                    " LEFT JOIN TEMP_POLITICAS_GRUPO GRUPO ON GRUPO.CODDESCONTO = A.CODDESCONTO AND GRUPO.CODGRUPO = A.CODGRUPOREST AND GRUPO.TIPO = A.TIPOGRUPOREST ");

            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TEMP_POLITICAS_GRUPO3}**/",
                    " AND ((GRUPO.CODDESCONTO IS NULL AND A.CODGRUPOREST IS NULL) OR (GRUPO.CODDESCONTO IS NOT NULL AND A.CODGRUPOREST IS NOT NULL)) ");
        }

        // When commercial surcharge display is off, policies with a negative PERCDESC are
        // excluded. Policies whose PERCDESC is null still pass.
        if (!pedido.getConfiguracoes().IONV_PED_EXIBE_ACRESCIMO_COMERCIAL.getValue())
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_MASK_PRODUTOS4}**/",
                    "AND (A.PERCDESC IS NULL OR A.PERCDESC >= 0)");


        // Modes 1 and 2 fill the same marker with a UNION ALL branch that maps category-level
        // policies (no CODPROD, no CODPRODPRINC) onto products. Mode 2 keeps policies whose GP
        // group restriction contains the product, or that have no GP restriction. Mode 1 drops
        // every policy that has any restriction row of any type.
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

        // Only one payment-plan mode applies: an explicit plan wins over average-term search.
        // Unlike the other steps, this uses String.replace, so every occurrence of a marker is
        // substituted, not just the first. When pesquisaPlanoPagamento is true the IONV_PLPAG join
        // marker is left in place, as an inert block comment.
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


        // Any mask mode other than 1, 2 or 3 leaves the MASK_PRODUTOS marker in place, so no
        // category-level rows are added.
        return sql;
    }
}
