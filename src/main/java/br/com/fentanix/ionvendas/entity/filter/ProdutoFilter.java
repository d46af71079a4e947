/*
 * Produces query filter items for the IONV_PRODUTOS product table and turns a few of them into a
 * raw SQL condition. Each public static factory builds one typed filter (string, integer, long,
 * double or boolean) bound to a column name. It stamps that filter with an alias and a value
 * through withAliasAndValue and returns it as a FilterItem for the caller to gather into a
 * FilterSet. Several one-argument factories hand off to two-argument overloads at the end of the
 * class, passing the column name as the alias. filtrosAvancados later reads six of those items
 * back from a FilterSet by key and joins SQL fragments, using listaCodigos to normalise the
 * supplier code list.
 */
package br.com.fentanix.ionvendas.entity.filter;

import android.text.TextUtils;

import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.FilterSet;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

/**
 * Every member shown is static, so the class is used through its factories and filtrosAvancados
 * without creating an instance.
 */
public class ProdutoFilter extends SqlBuilder {

    /**
     * Table name passed to most factories. It is static and not final, and each factory reads it
     * when called, so reassigning it changes the table of every item created afterwards but not of
     * items already built. filtrosAvancados writes IONV_PRODUTOS literally and does not read this
     * field.
     */
    protected static String TABLE_NAME = "IONV_PRODUTOS";

    /**
     * Delegates to the two-argument overload with the column name as alias, so an item built here
     * carries the key CODCATEGORIA that filtrosAvancados looks up.
     */
    public static FilterItem CODCATEGORIA(Integer value) {
        return CODCATEGORIA("CODCATEGORIA", value);
    }

    /**
     * Same delegation pattern: alias and column are both CODEMBALAGEM, and the overload builds a
     * StringFilter for the value.
     */
    public static FilterItem CODEMBALAGEM(String value) {
        return CODEMBALAGEM("CODEMBALAGEM", value);
    }

    /**
     * filtrosAvancados writes this value as the right side of "IONV_PRODUTOS.CODEPTO = ", so a
     * null Integer makes it leave that clause out.
     */
    public static FilterItem CODEPTO(Integer value) {
        return CODEPTO("CODEPTO", value);
    }

    /**
     * Builds the StringFilter inline instead of delegating, with the same result as the delegating
     * factories: the alias equals the column name. A null value is passed to withAliasAndValue
     * unchanged.
     */
    public static FilterItem CODFILIAL(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CODFILIAL");
        filter.withAliasAndValue("CODFILIAL", value);
        return filter;
    }

    public static FilterItem CODFILIALNF(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CODFILIALNF");
        filter.withAliasAndValue("CODFILIALNF", value);
        return filter;
    }

    public static FilterItem CODFILIALRETIRA(String value) {
        return CODFILIALRETIRA("CODFILIALRETIRA", value);
    }

    public static FilterItem CODFILIAL_EMBALAGEM(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CODFILIAL_EMBALAGEM");
        filter.withAliasAndValue("CODFILIAL_EMBALAGEM", value);
        return filter;
    }

    public static FilterItem CODFILIAL_ESTOQUE(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CODFILIAL_ESTOQUE");
        filter.withAliasAndValue("CODFILIAL_ESTOQUE", value);
        return filter;
    }

    public static FilterItem CODFORNEC(Integer value) {
        return CODFORNEC("CODFORNEC", value);
    }

    /**
     * Takes the supplier codes as one comma-separated string, for example "10, 20,30", not as a
     * number. filtrosAvancados splits it into a SQL IN list, so each non-blank part must parse as
     * a long, or building the condition throws NumberFormatException.
     */
    public static FilterItem CODFORNECS(String value) {
        return CODFORNECS("CODFORNECS", value);
    }

    /**
     * The column is bound to TABLE_NAME here, while filtrosAvancados qualifies this key with
     * IONV_PRODUTOS_DADOSADIC when it writes the fragment.
     */
    public static FilterItem CODLINHAPROD(Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODLINHAPROD");
        filter.withAliasAndValue("CODLINHAPROD", value);
        return filter;
    }

    public static FilterItem CODMARCA(Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODMARCA");
        filter.withAliasAndValue("CODMARCA", value);
        return filter;
    }

    /**
     * Delegates like the others; the overload binds TABLE_NAME, unlike the CODPRODSIMILAR
     * overload.
     */
    public static FilterItem CODPROD(Integer value) {
        return CODPROD("CODPROD", value);
    }

    public static FilterItem CODPRODPRINC(Integer value) {
        return CODPRODPRINC("CODPRODPRINC", value);
    }

    public static FilterItem CODPRODSIMILAR(Integer value) {
        return CODPRODSIMILAR("CODPRODSIMILAR", value);
    }

    /**
     * Passes a literal empty string as the table argument instead of TABLE_NAME, so reassigning
     * TABLE_NAME does not affect this item.
     */
    public static FilterItem CODPROMO(Integer value) {
        IntegerFilter filter = new IntegerFilter("", "CODPROMO");
        filter.withAliasAndValue("CODPROMO", value);
        return filter;
    }

    public static FilterItem CODSEC(Integer value) {
        return CODSEC("CODSEC", value);
    }

    public static FilterItem CODSUBCATEGORIA(Integer value) {
        return CODSUBCATEGORIA("CODSUBCATEGORIA", value);
    }

    public static FilterItem DESCRICAO(String value) {
        return DESCRICAO("DESCRICAO", value);
    }

    public static FilterItem EMBALAGEM(String value) {
        return EMBALAGEM("EMBALAGEM", value);
    }

    /**
     * Boolean factories like this one take a primitive boolean, so callers cannot pass null into
     * these items.
     */
    public static FilterItem EXIBIR_PRODUTOS_PROIBIDAVENDA_TV11(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "EXIBIR_PRODUTOS_PROIBIDAVENDA_TV11");
        filter.withAliasAndValue("EXIBIR_PRODUTOS_PROIBIDAVENDA_TV11", value);
        return filter;
    }

    public static FilterItem EXIBIR_PRODUTOS_SEM_EMBALAGEM(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "EXIBIR_PRODUTOS_SEM_EMBALAGEM");
        filter.withAliasAndValue("EXIBIR_PRODUTOS_SEM_EMBALAGEM", value);
        return filter;
    }

    /**
     * The method name carries a FILTER_ prefix but the column and alias do not. Anything that
     * finds this item by key must use APENAS_PRODUTOS_REVENDA, not the method name.
     * FILTER_BLOQUEAR_VENDA_ESTOQUE_PENDENTE below follows the same split.
     */
    public static FilterItem FILTER_APENAS_PRODUTOS_REVENDA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "APENAS_PRODUTOS_REVENDA");
        filter.withAliasAndValue("APENAS_PRODUTOS_REVENDA", value);
        return filter;
    }

    public static FilterItem FILTER_BLOQUEAR_VENDA_ESTOQUE_PENDENTE(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "BLOQUEAR_VENDA_ESTOQUE_PENDENTE");
        filter.withAliasAndValue("BLOQUEAR_VENDA_ESTOQUE_PENDENTE", value);
        return filter;
    }

    /**
     * This boolean flag is separate from the CODCATEGORIA item. The SQL that filtrosAvancados
     * builds does not consult any of the FILTER_ flags.
     */
    public static FilterItem FILTER_CATEGORIA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CATEGORIA");
        filter.withAliasAndValue("FILTER_CATEGORIA", value);
        return filter;
    }

    public static FilterItem FILTER_CLASSE(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLASSE");
        filter.withAliasAndValue("FILTER_CLASSE", value);
        return filter;
    }

    /**
     * Takes a String, unlike most FILTER_ factories, which are boolean flags; its key keeps the
     * FILTER_ prefix.
     */
    public static FilterItem FILTER_CODDISTRIB(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "FILTER_CODDISTRIB");
        filter.withAliasAndValue("FILTER_CODDISTRIB", value);
        return filter;
    }

    public static FilterItem FILTER_CODFAB(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CODFAB");
        filter.withAliasAndValue("FILTER_CODFAB", value);
        return filter;
    }

    public static FilterItem FILTER_CODIGO_BARRAS(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CODIGO_BARRAS");
        filter.withAliasAndValue("FILTER_CODIGO_BARRAS", value);
        return filter;
    }

    public static FilterItem FILTER_CODIGO_PRODUTO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CODIGO_PRODUTO");
        filter.withAliasAndValue("FILTER_CODIGO_PRODUTO", value);
        return filter;
    }

    public static FilterItem FILTER_DADOS_ADICIONAIS(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_DADOS_ADICIONAIS");
        filter.withAliasAndValue("FILTER_DADOS_ADICIONAIS", value);
        return filter;
    }

    public static FilterItem FILTER_DEPARTAMENTO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_DEPARTAMENTO");
        filter.withAliasAndValue("FILTER_DEPARTAMENTO", value);
        return filter;
    }

    public static FilterItem FILTER_DESCRICAO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_DESCRICAO");
        filter.withAliasAndValue("FILTER_DESCRICAO", value);
        return filter;
    }

    public static FilterItem FILTER_EMBALAGEM(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_EMBALAGEM");
        filter.withAliasAndValue("FILTER_EMBALAGEM", value);
        return filter;
    }

    /**
     * One of the few FILTER_ factories with an Integer parameter; a null Integer is accepted and
     * passed through.
     */
    public static FilterItem FILTER_EQUIPE(Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "FILTER_EQUIPE");
        filter.withAliasAndValue("FILTER_EQUIPE", value);
        return filter;
    }

    public static FilterItem FILTER_FORNECEDOR_CODIGO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_FORNECEDOR_CODIGO");
        filter.withAliasAndValue("FILTER_FORNECEDOR_CODIGO", value);
        return filter;
    }

    public static FilterItem FILTER_FORNECEDOR_FANTASIA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_FORNECEDOR_FANTASIA");
        filter.withAliasAndValue("FILTER_FORNECEDOR_FANTASIA", value);
        return filter;
    }

    public static FilterItem FILTER_FORNECEDOR_RAZAO_SOCIAL(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_FORNECEDOR_RAZAO_SOCIAL");
        filter.withAliasAndValue("FILTER_FORNECEDOR_RAZAO_SOCIAL", value);
        return filter;
    }

    public static FilterItem FILTER_INFORMACOES_TECNICAS(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_INFORMACOES_TECNICAS");
        filter.withAliasAndValue("FILTER_INFORMACOES_TECNICAS", value);
        return filter;
    }

    public static FilterItem FILTER_LINHA_PRODUTO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_LINHA_PRODUTO");
        filter.withAliasAndValue("FILTER_LINHA_PRODUTO", value);
        return filter;
    }

    public static FilterItem FILTER_MARCA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_MARCA");
        filter.withAliasAndValue("FILTER_MARCA", value);
        return filter;
    }

    public static FilterItem FILTER_MASK_EXIBICAO_TIPO_VENDA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_MASK_EXIBICAO_TIPO_VENDA");
        filter.withAliasAndValue("FILTER_MASK_EXIBICAO_TIPO_VENDA", value);
        return filter;
    }

    public static FilterItem FILTER_MIXIDEAL(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_MIXIDEAL");
        filter.withAliasAndValue("FILTER_MIXIDEAL", value);
        return filter;
    }

    /**
     * Same naming split as FILTER_APENAS_PRODUTOS_REVENDA: the key is MOSTRAR_ITEM_SEM_ESTOQUE,
     * without the prefix, and the next factory drops it too.
     */
    public static FilterItem FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "MOSTRAR_ITEM_SEM_ESTOQUE");
        filter.withAliasAndValue("MOSTRAR_ITEM_SEM_ESTOQUE", value);
        return filter;
    }

    public static FilterItem FILTER_MOSTRAR_PROD_FORA_DE_LINHA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "MOSTRAR_PROD_FORA_DE_LINHA");
        filter.withAliasAndValue("MOSTRAR_PROD_FORA_DE_LINHA", value);
        return filter;
    }

    /**
     * The only factory that builds a LongFilter; the similarly named FILTER_MSKTV below uses an
     * IntegerFilter. Values beyond the int range fit only here.
     */
    public static FilterItem FILTER_MSK(Long value) {
        LongFilter filter = new LongFilter(TABLE_NAME, "FILTER_MSK");
        filter.withAliasAndValue("FILTER_MSK", value);
        return filter;
    }

    public static FilterItem FILTER_MSKTV(Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "FILTER_MSKTV");
        filter.withAliasAndValue("FILTER_MSKTV", value);
        return filter;
    }

    public static FilterItem FILTER_NAO_POSITIVADOS(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_NAO_POSITIVADOS");
        filter.withAliasAndValue("FILTER_NAO_POSITIVADOS", value);
        return filter;
    }

    public static FilterItem FILTER_NUMBER(Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "FILTER_NUMBER");
        filter.withAliasAndValue("FILTER_NUMBER", value);
        return filter;
    }

    public static FilterItem FILTER_POSITIVADOS_DIA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_POSITIVADOS_DIA");
        filter.withAliasAndValue("FILTER_POSITIVADOS_DIA", value);
        return filter;
    }

    public static FilterItem FILTER_POSITIVADOS_MES(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_POSITIVADOS_MES");
        filter.withAliasAndValue("FILTER_POSITIVADOS_MES", value);
        return filter;
    }

    public static FilterItem FILTER_PRINCIPIO_ATIVO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_PRINCIPIO_ATIVO");
        filter.withAliasAndValue("FILTER_PRINCIPIO_ATIVO", value);
        return filter;
    }

    public static FilterItem FILTER_PRODUTO_INFORMACAO_EXTRA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_PRODUTO_INFORMACAO_EXTRA");
        filter.withAliasAndValue("FILTER_PRODUTO_INFORMACAO_EXTRA", value);
        return filter;
    }

    public static FilterItem FILTER_PRODUTO_PRINCIPAL(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_PRODUTO_PRINCIPAL");
        filter.withAliasAndValue("FILTER_PRODUTO_PRINCIPAL", value);
        return filter;
    }

    /**
     * This factory and the two restriction factories below also drop the FILTER_ prefix from their
     * keys. Renaming any of these keys means changing every reader that looks it up by that
     * string.
     */
    public static FilterItem FILTER_RESERVA_ESTOQUE_FRENTE_LOJA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "RESERVA_ESTOQUE_FRENTE_LOJA");
        filter.withAliasAndValue("RESERVA_ESTOQUE_FRENTE_LOJA", value);
        return filter;
    }

    public static FilterItem FILTER_RESTRICAO_DEP_SEC(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "RESTRICAO_DEP_SEC");
        filter.withAliasAndValue("RESTRICAO_DEP_SEC", value);
        return filter;
    }

    public static FilterItem FILTER_RESTRICAO_FORNECEDOR(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "RESTRICAO_FORNECEDOR");
        filter.withAliasAndValue("RESTRICAO_FORNECEDOR", value);
        return filter;
    }

    public static FilterItem FILTER_SECAO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_SECAO");
        filter.withAliasAndValue("FILTER_SECAO", value);
        return filter;
    }

    public static FilterItem FILTER_SOMAR_ESTOQUE(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_SOMAR_ESTOQUE");
        filter.withAliasAndValue("FILTER_SOMAR_ESTOQUE", value);
        return filter;
    }

    public static FilterItem FILTER_SOMAR_ESTOQUE_TABELA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_SOMAR_ESTOQUE_TABELA");
        filter.withAliasAndValue("FILTER_SOMAR_ESTOQUE_TABELA", value);
        return filter;
    }

    public static FilterItem FILTER_SUBCATEGORIA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_SUBCATEGORIA");
        filter.withAliasAndValue("FILTER_SUBCATEGORIA", value);
        return filter;
    }

    public static FilterItem FILTER_SUGGESTION_TYPE(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "FILTER_SUGGESTION_TYPE");
        filter.withAliasAndValue("FILTER_SUGGESTION_TYPE", value);
        return filter;
    }

    /**
     * Free text goes into a StringFilter as given; nothing here trims or validates it.
     */
    public static FilterItem FILTER_VALUE(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "FILTER_VALUE");
        filter.withAliasAndValue("FILTER_VALUE", value);
        return filter;
    }

    public static FilterItem IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM");
        filter.withAliasAndValue("IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM", value);
        return filter;
    }

    public static FilterItem IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM");
        filter.withAliasAndValue("IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM", value);
        return filter;
    }

    /**
     * Takes a boxed Boolean, so null can be passed. It uses the one-argument BooleanFilter
     * constructor, which receives only the column name and no table.
     */
    public static FilterItem LISTAR_POR_EMBALAGEM(Boolean value) {
        BooleanFilter filter = new BooleanFilter("LISTAR_POR_EMBALAGEM");
        filter.withAliasAndValue("LISTAR_POR_EMBALAGEM", value);
        return filter;
    }

    public static FilterItem MODO_GRADE_PRODUTOS(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "MODO_GRADE_PRODUTOS");
        filter.withAliasAndValue("MODO_GRADE_PRODUTOS", value);
        return filter;
    }

    /**
     * Delegates to the overload that builds a DoubleFilter; QTUNIT below does the same for its own
     * column.
     */
    public static FilterItem MULTIPLO(Double value) {
        return MULTIPLO("MULTIPLO", value);
    }

    /**
     * The day count is taken as a String, so the caller must convert a numeric value before
     * passing it in.
     */
    public static FilterItem NUM_DIAS_PRODUTO_LANCAMENTO(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "NUM_DIAS_PRODUTO_LANCAMENTO");
        filter.withAliasAndValue("NUM_DIAS_PRODUTO_LANCAMENTO", value);
        return filter;
    }

    public static FilterItem NUM_DIAS_PRODUTO_SEM_VENDA(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "NUM_DIAS_PRODUTO_SEM_VENDA");
        filter.withAliasAndValue("NUM_DIAS_PRODUTO_SEM_VENDA", value);
        return filter;
    }

    public static FilterItem QTUNIT(Double value) {
        return QTUNIT("QTUNIT", value);
    }

    public static FilterItem TIPOMERC(String value) {
        return TIPOMERC("TIPOMERC", value);
    }

    public static FilterItem UF(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "UF");
        filter.withAliasAndValue("UF", value);
        return filter;
    }

    public static FilterItem UNIDADE(String value) {
        return UNIDADE("UNIDADE", value);
    }

    public static FilterItem USA_FILTRO_CODDISTRIB(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "USA_FILTRO_CODDISTRIB");
        filter.withAliasAndValue("USA_FILTRO_CODDISTRIB", value);
        return filter;
    }

    public static FilterItem UTILIZA_PRECO_MED_POR_UF(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "UTILIZA_PRECO_MED_POR_UF");
        filter.withAliasAndValue("UTILIZA_PRECO_MED_POR_UF", value);
        return filter;
    }

    /**
     * Built like LISTAR_POR_EMBALAGEM, with a boxed Boolean and no table argument. Compare
     * IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM above, which takes a primitive and binds TABLE_NAME.
     */
    public static FilterItem UTILIZA_VENDA_POR_EMBALAGEM(Boolean value) {
        BooleanFilter filter = new BooleanFilter("UTILIZA_VENDA_POR_EMBALAGEM");
        filter.withAliasAndValue("UTILIZA_VENDA_POR_EMBALAGEM", value);
        return filter;
    }

    /**
     * Builds a chain of SQL conditions from up to six items in the set, and each fragment ends in
     * " AND ". The result is therefore either empty or ends with a dangling AND, which the caller
     * must follow with another condition or strip. Items are read in a fixed order: supplier list,
     * department, section, category, subcategory, product line. Example: CODFORNECS " 10,20 " and
     * CODEPTO 5, with the rest absent, give "IONV_PRODUTOS.CODFORNEC IN (10,20) AND
     * IONV_PRODUTOS.CODEPTO = 5 AND ".
     */
    public static String filtrosAvancados(FilterSet filters) {
        // Collects the fragments and is returned as is, so a set with none of the six keys, or
        // only null values, yields an empty string.
        StringBuilder sqlFinal = new StringBuilder();
        // Looked up by the same string the one-argument CODFORNECS factory uses as both alias and
        // column, so items built that way are found here.
        FilterItem item = filters.getFilter("CODFORNECS");

        if (item != null) {
            // TextUtils.isEmpty rejects only null and zero-length text. A blank string such as "
            // " passes this check and goes to listaCodigos, which returns an empty list for it.
            if (item.getValue() != null && !TextUtils.isEmpty(item.getValue().toString())) {
                String codigos = listaCodigos(item.getValue().toString());
                // Skips the clause when no codes remain after filtering, because an empty "IN ()"
                // list is not valid SQL.
                if (!codigos.isEmpty()) {
                    sqlFinal.append("IONV_PRODUTOS.CODFORNEC IN (").append(codigos).append(") AND ");
                }
            }
        }
        // The remaining keys only need a non-null value. Its string form is written directly after
        // the equals sign without quoting, so an Integer 5 becomes "= 5".
        item = filters.getFilter("CODEPTO");
        if (item != null) {
            if (item.getValue() != null) {
                sqlFinal.append("IONV_PRODUTOS.CODEPTO").append(" = ").append(item.getValue()).append(" AND ");
            }
        }
        item = filters.getFilter("CODSEC");
        if (item != null) {
            if (item.getValue() != null) {
                sqlFinal.append("IONV_PRODUTOS.CODSEC").append(" = ").append(item.getValue()).append(" AND ");
            }
        }
        item = filters.getFilter("CODCATEGORIA");
        if (item != null) {
            if (item.getValue() != null) {
                sqlFinal.append("IONV_PRODUTOS.CODCATEGORIA").append(" = ").append(item.getValue()).append(" AND ");
            }
        }
        item = filters.getFilter("CODSUBCATEGORIA");
        if (item != null) {
            if (item.getValue() != null) {
                sqlFinal.append("IONV_PRODUTOS.CODSUBCATEGORIA").append(" = ").append(item.getValue()).append(" AND ");
            }
        }
        item = filters.getFilter("CODLINHAPROD");
        if (item != null) {
            if (item.getValue() != null) {
                // Qualifies the column with IONV_PRODUTOS_DADOSADIC instead of IONV_PRODUTOS. The
                // query that receives this fragment must include that table, or the database
                // rejects the reference.
                sqlFinal.append("IONV_PRODUTOS_DADOSADIC").append(".").append("CODLINHAPROD").append(" = ").append(item.getValue()).append(" AND ");
            }
        }

        return sqlFinal.toString();
    }

    /**
     * Normalises a comma-separated code list into comma-joined longs with no spaces. Trace for "
     * 12, 007 ,,3": the parts " 12", " 007 ", "" and "3" trim to 12, 007, an empty part and 3. The
     * empty part is skipped and the result is "12,7,3". Any part that is not a valid long,
     * including one outside the long range, throws NumberFormatException out of filtrosAvancados.
     */
    private static String listaCodigos(String valor) {
        StringBuilder codigos = new StringBuilder();
        // String.split drops trailing empty parts but keeps inner ones, so "1,,2," yields "1", ""
        // and "2", and the empty check below handles the inner gap.
        for (String parte : valor.split(",")) {
            String codigo = parte.trim();
            if (codigo.isEmpty()) {
                continue;
            }
            // A separator goes in before every code except the first, so the list never starts or
            // ends with a comma even when empty parts are skipped.
            if (codigos.length() > 0) {
                codigos.append(",");
            }
            // Appending the parsed long, not the raw text, means only the decimal form of a long
            // (digits with an optional minus sign) reaches the SQL, and leading zeros disappear.
            codigos.append(Long.parseLong(codigo));
        }
        return codigos.toString();
    }

    // sobrecargas com alias explícito
    public static FilterItem CODCATEGORIA(String alias, Integer value) {
        // The two-argument overloads accept any alias while keeping the column fixed; the
        // one-argument factories above call them with the column name. Every value parameter in
        // these overloads is a boxed type, so null may be passed.
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODCATEGORIA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODEMBALAGEM(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CODEMBALAGEM");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODEPTO(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODEPTO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODFILIALRETIRA(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CODFILIALRETIRA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODFORNEC(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODFORNEC");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODFORNECS(String alias, String value) {
        // filtrosAvancados searches the set for the key CODFORNECS, so an item built here with
        // another alias is found there only if FilterSet.getFilter can still match it.
        StringFilter filter = new StringFilter(TABLE_NAME, "CODFORNECS");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODPROD(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODPROD");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODPRODPRINC(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODPRODPRINC");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODPRODSIMILAR(String alias, Integer value) {
        // Passes a literal empty string as the table, like CODPROMO, so this column is not tied to
        // TABLE_NAME, even though the CODPROD and CODPRODPRINC overloads are.
        IntegerFilter filter = new IntegerFilter("", "CODPRODSIMILAR");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODSEC(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODSEC");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODSUBCATEGORIA(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODSUBCATEGORIA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem DESCRICAO(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "DESCRICAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem EMBALAGEM(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "EMBALAGEM");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem MULTIPLO(String alias, Double value) {
        // MULTIPLO and QTUNIT are the only columns built as a DoubleFilter, which is why their
        // factories take Double values.
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "MULTIPLO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem QTUNIT(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "QTUNIT");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem TIPOMERC(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "TIPOMERC");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem UNIDADE(String alias, String value) {
        // The last overload has the same shape as the rest: build the filter, stamp the alias and
        // value, and return the same object.
        StringFilter filter = new StringFilter(TABLE_NAME, "UNIDADE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
}
