package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;

import app.query.FilterItem;
import app.query.FilterSet;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

// Builds the product search SQL from the active filters.
public class ListagemProdutos extends SqlDao {

  /**
   * Renders a filter value as inline SQL: numbers are written as they are, everything else is
   * quoted.
   */
  private static String toSqlLiteral(Object value) {
    if (value instanceof Number) {
      return value.toString();
    }
    // Non-numeric values become quoted literals with embedded single quotes doubled, so 'O'Neil'
    // is written as 'O''Neil'. A null value becomes the quoted text 'null'.
    return "'" + String.valueOf(value).replace("'", "''") + "'";
  }

  private String buildProductQuery(Pedido pedido, String queryMATCH,  FilterSet filters, boolean existsTempProd) {
    //adiciono os joins de promocao :
    StringBuilder join = new StringBuilder();
    // The promotion join is added only when CODPROMO carries a value; it narrows results to
    // products present in TEMP_SEARCH_PROMOCAO.
    if(filters.getFilter("CODPROMO") !=null && filters.getFilter("CODPROMO").getValue() !=null) {
      join.append( " INNER JOIN TEMP_SEARCH_PROMOCAO ON TEMP_SEARCH_PROMOCAO.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD ");
    }

    /*Sugestoes*/
    if (filters.getFilter("FILTER_SUGGESTION_TYPE") != null && filters.getFilter("FILTER_SUGGESTION_TYPE").getValue() != null) {
      join.append(" INNER JOIN TEMP_SUGESTOES_PEDIDO as sugestoes ON sugestoes.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD AND sugestoes.NIVELALERTA = '");
      // The alert level is placed in the SQL text with quotes doubled, so a value such as A'B
      // cannot close the literal.
      join.append(filters.getFilter("FILTER_SUGGESTION_TYPE").getValue().toString().replace("'", "''"));
      join.append("' ");

      join.append(" INNER JOIN TEMP_SEARCH_ESTOQUE ON TEMP_SEARCH_ESTOQUE.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD AND TEMP_SEARCH_ESTOQUE.ESTOQUE > 0");
      join.append(" LEFT JOIN ION$PEDIDOS_ITEMS_TEMP as items on items.codprod = sugestoes.codprod and items.codembalagem = sugestoes.codembalagem");

      // In suggestion mode, a row is kept only when the LEFT JOIN to the order's temp items found
      // nothing, so products already in the order are hidden.
      queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_SUGG}**/", " and items.codprod is null");
    } else {
      queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_SUGG}**/", "");
    }

    // The promotion and suggestion joins share this one placeholder, so both must be fully built
    // before this replace runs.
    queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_PROMOCAO}**/", join.toString());

    // MODO_GRADE_PRODUTOS must be present, since getValue() is called without a null check. "F"
    // selects the item's own code; any other value maps items to their main product code and adds
    // the join that supplies it.
    if(filters.getFilter("MODO_GRADE_PRODUTOS").getValue().equals("F")) {
      queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_PROD_ATIVO_1}**/", "ION$PEDIDOS_ITEMS_TEMP.CODPROD,");
    } else {
      queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_PROD_ATIVO_1}**/", "IONV_PRODUTOS.CODPRODPRINC AS CODPROD,");
      queryMATCH = queryMATCH.replace("/**{ION#MATCH_REPLACE_PROD_ATIVO_2}**/", " INNER JOIN IONV_PRODUTOS ON ION$PEDIDOS_ITEMS_TEMP.CODPROD = IONV_PRODUTOS.CODPROD ");
    }

    // Defaults are added before the advanced-filter test below, which reads these values without
    // null checks; the mask default 0 means no mask restriction.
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

    StringBuilder similarJoin = new StringBuilder();
    if( filters.getFilter("CODPRODSIMILAR") != null && filters.getFilter("CODPRODSIMILAR").getValue() != null ) {
      similarJoin.append(" INNER JOIN IONV_PRODUTOS_SIMILARES ON IONV_PRODUTOS_SIMILARES.CODPRODSIMILAR = TEMP_SEARCH_PRODUTOS.CODPROD AND IONV_PRODUTOS_SIMILARES.CODPROD = ");
      // toSqlLiteral keeps a numeric code unquoted and quotes any other type.
      similarJoin.append(toSqlLiteral(filters.getFilter("CODPRODSIMILAR").getValue()) );
    }

    if (filters.getFilter("FILTER_MIXIDEAL") != null && filters.getFilter("FILTER_MIXIDEAL").getValue().equals("Y")) {
      similarJoin.append(" INNER JOIN IONV_PRODUTOS_MIXIDEAL ON IONV_PRODUTOS_MIXIDEAL.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD AND IONV_PRODUTOS_MIXIDEAL.CODRAMOATIV = :CODRAMOATIV ");
    }

      // The placeholder is only touched when the flag is "N"; for any other value it stays in the
      // SQL as an inert comment. With pending-receipt display on, items with zero stock are still
      // shown when a delivery is expected after today's start.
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

    // Fast path: no category, brand, supplier or line code, mask 0, all three positivation flags
    // "N", and the text is empty or only "%"/"%%" with no number. The MSK and positivation filters
    // must already exist here, which the defaults above ensure, or getValue() would throw.
    if (filters.getFilter("CODFORNECS") == null && filters.getFilter("CODEPTO") == null && filters.getFilter("CODSEC") == null && filters.getFilter("CODCATEGORIA") == null &&
            filters.getFilter("CODSUBCATEGORIA") == null && filters.getFilter("CODMARCA")  == null && filters.getFilter("CODLINHAPROD") == null &&
            ((long)filters.getFilter("FILTER_MSK").getValue() == 0)
            && (filters.getFilter("FILTER_POSITIVADOS_MES").getValue().equals("N") && filters.getFilter("FILTER_POSITIVADOS_DIA").getValue().equals("N") && filters.getFilter("FILTER_NAO_POSITIVADOS").getValue().equals("N"))
        && ((filters.getFilter("FILTER_VALUE") == null  || filters.getFilter("FILTER_VALUE").getValue().equals("%") || filters.getFilter("FILTER_VALUE").getValue().equals("%%")) && (filters.getFilter("FILTER_NUMBER") == null || filters.getFilter("FILTER_NUMBER").getValue() == null))) {

      // Nenhum filtro avançado
      return StringUtils.replace(queryMATCH, "/**{ION#MATCH_REPLACE}**/", similarJoin.toString());
    } else{
      join = new StringBuilder();
      StringBuilder where = new StringBuilder();

      FilterItem filterCodigoProduto = filters.getFilter("FILTER_CODIGO_PRODUTO");
      // Every text criterion is added only when its flag is "Y" and FILTER_VALUE is not the very
      // same "" object; this is a reference comparison, not equals.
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

      FilterItem filterCodigoBarras = filters.getFilter("FILTER_CODIGO_BARRAS");
      if(filterCodigoBarras != null && filterCodigoBarras.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        // Barcode matching checks the temp table alias as well when it is joined, and always
        // checks the product table.
        if (existsTempProd) {
          where.append("TEMP_PROD");
          where.append(".codembalagem like '${ion_value_normal}' OR ");
        }
        where.append("IONV_PRODUTOS");
        where.append(".codembalagem like '${ion_value_normal}' OR ");
      }

      FilterItem filterEmbalagem = filters.getFilter("FILTER_EMBALAGEM");
      if (filterEmbalagem != null && filterEmbalagem.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue()!= "") {
        // Package matching uses a single source, the temp alias when present, because only one of
        // the two columns is searched.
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


      FilterItem filterMarca = filters.getFilter("FILTER_MARCA");
      FilterItem filterCODMARCA = filters.getFilter("CODMARCA");
      // The text match on brand name is skipped when an explicit CODMARCA is given; the exact
      // FILT_MARCA join below is used instead.
      if(filterCODMARCA == null) {
        if (filterMarca != null && filterMarca.getValue().equals("Y") && filters.getFilter("FILTER_VALUE").getValue() != "") {
          where.append("IONV_PRODUTOS_MARCAS.marca like '${ion_value_normal}' OR ");
        }
      }

      // Every criterion above ends in " OR ", so removing the last four characters leaves a
      // well-formed disjunction. With none selected the buffer stays empty and the numeric-only or
      // no-join paths below are taken instead.
      if (where.length() > 0 ){
        // remove o último " OR "
        where.delete(where.length() - 4, where.length());

          boolean isExistProdutoPrincipal = filterProdutoPrincipal != null && filterProdutoPrincipal.getValue().equals("Y");

        if (filters.getFilter("FILTER_NUMBER").getValue() != null) {
          if (filters.getFilter("MODO_GRADE_PRODUTOS").getValue().equals("Y")) {
            join.append(" INNER JOIN (" + "SELECT IONV_PRODUTOS.codprodprinc FROM IONV_PRODUTOS ");
          } else {
            join.append("INNER JOIN (" + "SELECT IONV_PRODUTOS.codprod FROM IONV_PRODUTOS ");
          }
        } else {
          join.append("INNER JOIN (" + "SELECT IONV_PRODUTOS.codprod FROM IONV_PRODUTOS ");
        }

        if (existsTempProd) {
            join.append(" LEFT JOIN TEMP_SEARCH_PRODUTOS TEMP_PROD ON IONV_PRODUTOS.codprod = TEMP_PROD.codprod ");
        }

        // These criteria read DADOSTECNICOS or DADOSADIC columns, so both tables are joined
        // whenever any of them is active. LINHAPROD and MARCAS hang off DADOSADIC and must follow
        // it.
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
        if((filters.getFilter("CODLINHAPROD") != null)) {
          join.append("LEFT JOIN IONV_PRODUTOS_DADOSADIC as DADOSADIC on DADOSADIC.codprod = IONV_PRODUTOS.codprod ");
        }
        if( (filterClasse != null && filterClasse.getValue().equals("Y")) ) {
          join.append("INNER JOIN IONV_PRODUTOS_PARAM_COML on IONV_PRODUTOS.codprod = IONV_PRODUTOS_PARAM_COML.codprod ");
        }

        // When text criteria exist together with a number, the advanced predicate is prefixed with
        // " AND ". Without a number it is inserted directly after "WHERE ", so it must end in a
        // connector or be empty.
        String where1 = ProdutoFilter.filtrosAvancados(filters);

        if(!where1.isEmpty() && filters.getFilter("FILTER_NUMBER").getValue() != null) {
          where1 = " AND " + where1;
        }


         if((filterCODMARCA != null)) {
          join.append("INNER JOIN IONV_PRODUTOS_DADOSADIC AS FILT_MARCA ON FILT_MARCA.codprod = IONV_PRODUTOS.codprod AND FILT_MARCA.CODMARCA = ");
          join.append(toSqlLiteral(filterCODMARCA.getValue())).append(" ");
        }

        if (filters.getFilter("FILTER_NUMBER").getValue() != null) {
          if (filters.getFilter("MODO_GRADE_PRODUTOS").getValue().equals("Y")) {
            join.append("WHERE IONV_PRODUTOS.codprod = '${ion_value_number}' ");
            // With no advanced predicate the code match is OR-ed with the text criteria; otherwise
            // the advanced predicate is placed between them.
            join.append(where1.isEmpty() ? " OR " : where1  );
            join.append(" (");
            join.append(where);
            join.append(")");
            // FILTER_CODFAB is concatenated as the FilterItem object itself, so the generated
            // condition depends on that object's toString().
            join.append("   UNION    SELECT IONV_PRODUTOS.codprodprinc FROM IONV_PRODUTOS        INNER JOIN IONV_PRODUTOS_DADOSADIC ON IONV_PRODUTOS_DADOSADIC.CODPROD = IONV_PRODUTOS.CODPROD   " +
                    "WHERE IONV_PRODUTOS_DADOSADIC.codfab = '${ion_value_number}'        AND " + filters.getFilter("FILTER_CODFAB") + " = 'Y'");
            // Mask bits 64 and 128 mark products positivated in the month and on the day; "not
            // positivated" requires both bits to be clear.
            join.append(") FTR on FTR.codprodprinc = TEMP_SEARCH_PRODUTOS.codprod " +
                    " AND (:CODMSK = 0 OR (:CODMSK & MSK) > 0) " +
                    " AND (:FILTER_POSITIVADOS_MES = 'N' OR (MSK & 64) > 0) " +
                    "AND (:FILTER_POSITIVADOS_DIA = 'N' OR (MSK & 128) > 0) " +
                    "AND (:FILTER_NAO_POSITIVADOS = 'N' OR ((MSK & " + 64 + ") = 0 ");
            join.append(" AND (MSK & " + 128 + ") = 0))");
          } else {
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

          join.append(similarJoin);

          // Early return for a numeric search with no text criteria. Only ${ion_value_number} is
          // substituted here; this branch writes no ${ion_value_normal}, ${ion_value_glob} or
          // :CODMSK into the join, and FILTER_NUMBER must hold an Integer or the cast throws.
          return StringUtils.replace(
                  StringUtils.replace(queryMATCH,
                          "/**{ION#MATCH_REPLACE}**/", join.toString()),
                  "${ion_value_number}", Integer.toString((Integer) filters.getFilter("FILTER_NUMBER").getValue()));
      }
      join.append(similarJoin);
      queryMATCH = StringUtils.replace(queryMATCH, "/**{ION#MATCH_REPLACE}**/", join.toString());

      // Done after the join text is spliced in, because that text itself contains :CODMSK inside
      // the FTR join condition; replacing earlier would leave those occurrences unbound. The value
      // is the FILTER_MSK value, which is 0 when none was given, so ":CODMSK = 0" lets every row
      // through.
      queryMATCH = StringUtils.replace(queryMATCH, ":CODMSK", ""+filters.getFilter("FILTER_MSK").getValue());
      // aspas simples duplicadas para o valor digitado não fechar o literal SQL
      if (filters.getFilter("FILTER_NUMBER").getValue() != null) {
        // FILTER_VALUE must be non-null here. Values used with LIKE are upper-cased with the
        // default locale, and GLOB values go through the accent-insensitive pattern; both have
        // single quotes doubled.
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
}
