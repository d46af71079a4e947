package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;

import app.query.FilterItem;
import app.query.FilterSet;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ListagemProdutos extends SqlDao {
    /**
     * Numbers are emitted bare; anything else becomes a quoted literal with each single quote
     * doubled, e.g. O'Neil becomes 'O''Neil'. A null value becomes the text 'null'.
     */
    private static String toSqlLiteral(Object value) {
        if (value instanceof Number) {
            return value.toString();
        }
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Fills the marker comments in the base query according to the filter set. FILTER_MIX,
     * FILTER_MOSTRAR_ITEM_SEM_ESTOQUE and RESTRICAO_COLETA_ESTOQUE are read without null checks,
     * so all three must be present.
     */
    private String buildSql(String sql, FilterSet filterSet) {
        String finalSql;

        /*
         * Join de acordo com o mix de venda
         */
        if (filterSet.getFilter("FILTER_MIX").getValue().equals("Y")) {
            // The mix join leaves the :CODCLI parameter in the SQL, so the caller has to bind it
            // whenever FILTER_MIX is Y.
            finalSql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_MIXVENDAS}**/",
                    " INNER JOIN (SELECT DISTINCT CODPROD, CODCLI FROM IONV_HISTPROD_VENDA" +
                            " WHERE CODCLI = :CODCLI) IONV_HISTPROD_VENDA ON IONV_HISTPROD_VENDA.CODPROD = IONV_PRODUTOS.CODPROD  ");

        } else
            finalSql = sql;

        /*
         * Join para verificar o estoque dos itens
         */
        if (filterSet.getFilter("FILTER_MOSTRAR_ITEM_SEM_ESTOQUE").getValue().equals("N")) {
            // Only products whose summed free stock is above zero survive this join; pending
            // quantity is subtracted only when :BLOQUEAR_VENDA_ESTOQUE_PENDENTE is bound to Y.
            finalSql = StringUtils.replace(finalSql, "/**{ION#MATCH_REPLACE_COLETA_ESTOQUE}**/",
                    " INNER JOIN (  SELECT CODPROD,        SUM(ROUND( IFNULL(IONV_ESTOQUE.QTEST, 0)                - IFNULL(IONV_ESTOQUE.QTRESERV, 0)                - IFNULL(IONV_ESTOQUE.QTBLOQUEADA, 0)                - CASE :BLOQUEAR_VENDA_ESTOQUE_PENDENTE WHEN 'Y' THEN IFNULL(IONV_ESTOQUE.QTPENDENTE, 0) ELSE 0 END)) AS ESTOQUETOTAL  FROM IONV_ESTOQUE   GROUP BY CODPROD  ) AS IE ON IE.CODPROD = IONV_PRODUTOS.CODPROD AND IE.ESTOQUETOTAL > 0  ");
        }

        // Any value other than N, including Y or an unexpected code, turns on the join with the
        // restrictions table.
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
        // MATCH_REPLACE_WHERE; both stay empty when no text field is selected, which removes the
        // markers.
        StringBuilder matchSql = new StringBuilder();
        StringBuilder filterSql = new StringBuilder();

        FilterItem filterCodProduto = filterSet.getFilter("FILTER_CODIGO_PRODUTO");
        if ((filterCodProduto != null) && (filterCodProduto.getValue().equals("Y"))) {
            // Code-type columns use LIKE against the uppercased value, while description columns
            // use GLOB against an accent-insensitive pattern. GLOB is case sensitive, so those
            // columns are wrapped in upper().
            filterSql.append("IONV_PRODUTOS.codprod like '${ion_value_normal}' OR ");
        }

        FilterItem filterDescricao = filterSet.getFilter("FILTER_DESCRICAO");
        if ((filterDescricao != null) && (filterDescricao.getValue().equals("Y"))) {
            filterSql.append(" upper(IONV_PRODUTOS.descricao) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem filterInformacoesTecnicas = filterSet.getFilter("FILTER_INFORMACOES_TECNICAS");
        if ((filterInformacoesTecnicas != null) && (filterInformacoesTecnicas.getValue().equals("Y"))) {
            // The tipo condition picks between technical information (IT) and additional data (DT)
            // rows of the same table; both filters share one join.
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

            // Every appended fragment ends in the four characters " OR ", so cutting the last four
            // removes only the trailing operator; a fragment that ends otherwise would lose real
            // SQL here.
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

                // Both technical data and additional data are joined together because the line,
                // brand, active ingredient and codfab filters all reach their tables through
                // IONV_PRODUTOS_DADOSADIC.
                matchSql.append("LEFT JOIN IONV_PRODUTOS_DADOSTECNICOS on IONV_PRODUTOS_DADOSTECNICOS.codprod = IONV_PRODUTOS.codprod  ");
                matchSql.append("LEFT JOIN IONV_PRODUTOS_DADOSADIC on IONV_PRODUTOS_DADOSADIC.codprod = IONV_PRODUTOS.codprod  ");
                // The line and brand joins depend on IONV_PRODUTOS_DADOSADIC, so they must stay
                // after the join to that table.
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
                // Sections, categories and subcategories are keyed by their parent codes too, so
                // the join repeats those columns to avoid matching a same-numbered entry under
                // another department.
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

            // The active ingredient join uses IONV_PRODUTOS_DADOSADIC, which the block above
            // always adds when this filter is Y.
            if ((filterPrincipioAtivo != null) && (filterPrincipioAtivo.getValue().equals("Y"))) {
                matchSql.append("LEFT JOIN IONV_PRINCIPIOS_ATIVOS on IONV_PRINCIPIOS_ATIVOS.codprincipioativo = IONV_PRODUTOS_DADOSADIC.codprincipioativo ");
            }

            // Each condition ends in " AND " so the parenthesised text group can follow it
            // directly.
            String andClause = "";

            /*
             * Montagem do WHERE para os filtros de fornecedor/departamento/secao
             */
            FilterItem filterCodFornec = filterSet.getFilter("CODFORNEC");
            // These code conditions are only added when at least one text field is selected; with
            // no text field flagged, CODFORNEC, CODEPTO and CODSEC add nothing to the query.
            if (filterCodFornec != null) {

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

            // The where marker sits after existing conditions, so the fragment always starts with
            // AND. With no codes it becomes " AND (text...) "; with codes it becomes " AND
            // IONV_PRODUTOS.CODFORNEC = 5 AND  (text...) ".
            whereSql.append(TextUtils.isEmpty(andClause) ? "" : " AND ");
            whereSql.append(andClause);
            whereSql.append(TextUtils.isEmpty(andClause) ? " AND (" : " (");
            whereSql.append(filterSql);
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
        // The LIKE value is uppercased with the device locale after quote doubling, and the GLOB
        // pattern is built from the raw text and only then has its quotes doubled, so the pattern
        // builder never sees escaped quotes.
        String value = rawValue.replace("'", "''");

        // Placeholders are only substituted after both markers are filled, because the join and
        // where fragments carry ${ion_value_normal} and ${ion_value_glob} themselves; doing it
        // earlier would leave them in the query.
        finalSql = StringUtils.replace(StringUtils.replace(finalSql, "${ion_value_normal}",
                value.toUpperCase(Locale.getDefault())
        ), "${ion_value_glob}",
                DatabaseUtils.toAccentInsensitivePattern(rawValue).replace("'", "''"));

        return finalSql;
    }
}
