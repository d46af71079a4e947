/*
 * Builds typed query filter items for custom alert columns. Each static factory creates an Integer
 * or String filter for one column, sets the alias and value, and returns it as a FilterItem. Each
 * factory passes the column name again as the alias, and no overload accepts a custom alias. The
 * filter class is chosen to match the Java type of the parameter: Integer codes use IntegerFilter,
 * while text columns such as the branch, distributor, description and state use StringFilter.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class AlertaPersonalizadoFilter extends SqlBuilder {

    /**
     * The first argument names the column and the second sets an alias with the same text, so the
     * alias always equals the column name here.
     */
    public static FilterItem CODCLI(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue("CODCLI", value);
        return filter;
    }

    /**
     * CODDISTRIB is matched as text, so callers pass the code as a String, not a number.
     */
    public static FilterItem CODDISTRIB(String value) {

        StringFilter filter = new StringFilter("CODDISTRIB");
        filter.withAliasAndValue("CODDISTRIB", value);
        return filter;
    }

    public static FilterItem CODFILIAL(String value) {

        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue("CODFILIAL", value);
        return filter;
    }

    public static FilterItem CODPLPAG(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue("CODPLPAG", value);
        return filter;
    }

    public static FilterItem CODRAMOATIV(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODRAMOATIV");
        filter.withAliasAndValue("CODRAMOATIV", value);
        return filter;
    }

    public static FilterItem CODREDE(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODREDE");
        filter.withAliasAndValue("CODREDE", value);
        return filter;
    }

    public static FilterItem CODSEGMENTO(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODSEGMENTO");
        filter.withAliasAndValue("CODSEGMENTO", value);
        return filter;
    }

    public static FilterItem CODSUPERVISOR(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
        filter.withAliasAndValue("CODSUPERVISOR", value);
        return filter;
    }

    public static FilterItem CODTABVENDA(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODTABVENDA");
        filter.withAliasAndValue("CODTABVENDA", value);
        return filter;
    }

    public static FilterItem CODVENDEDOR(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue("CODVENDEDOR", value);
        return filter;
    }

    /**
     * DESCRICAO takes free text through a StringFilter. How it is compared is up to StringFilter.
     */
    public static FilterItem DESCRICAO(String value) {

        StringFilter filter = new StringFilter("DESCRICAO");
        filter.withAliasAndValue("DESCRICAO", value);
        return filter;
    }

    public static FilterItem NUMREGIAO(Integer value) {

        IntegerFilter filter = new IntegerFilter("NUMREGIAO");
        filter.withAliasAndValue("NUMREGIAO", value);
        return filter;
    }

    /**
     * The validation type is matched as a String, unlike TIPO_ALERTA below, which takes an
     * Integer.
     */
    public static FilterItem TIPOVALIDACAO(String value) {

        StringFilter filter = new StringFilter("TIPOVALIDACAO");
        filter.withAliasAndValue("TIPOVALIDACAO", value);
        return filter;
    }

    /**
     * Same pattern with an Integer value, named with an underscore like its column.
     */
    public static FilterItem TIPO_ALERTA(Integer value) {

        IntegerFilter filter = new IntegerFilter("TIPO_ALERTA");
        filter.withAliasAndValue("TIPO_ALERTA", value);
        return filter;
    }

    /**
     * The delivery state code goes through a StringFilter with alias and column both set to
     * UFENTREGA.
     */
    public static FilterItem UFENTREGA(String value) {

        StringFilter filter = new StringFilter("UFENTREGA");
        filter.withAliasAndValue("UFENTREGA", value);
        return filter;
    }

}
