/*
 * Static factories that each wrap one field and a value in a new FilterItem. Numeric codes become
 * an IntegerFilter and text codes a StringFilter, and one literal serves as both the constructor
 * name and the alias. The methods share no state, and each call returns a fresh object, so callers
 * can combine them in any order. The class extends SqlBuilder, but none of these factories use its
 * members.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class PoliticaComposicaoFilter extends SqlBuilder {

    /**
     * Name and alias are always the same literal here, unlike the aliased overloads in
     * PoliticaDescontoFilter, so this class gives no way to choose a different alias.
     */
    public static FilterItem CODCLI(Integer value) {
    	IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue("CODCLI", value);
        return filter;
    }
    public static FilterItem CODCLIPRINC(Integer value) {
    	IntegerFilter filter = new IntegerFilter("CODCLIPRINC");
        filter.withAliasAndValue("CODCLIPRINC", value);
        return filter;
    }
    /**
     * CODCOB, CODFILIAL, CODFORNEC and PEDIDOID take String values here, while CODFORNEC is typed
     * Integer in PoliticaDescontoFilter, so the same field name needs different argument types in
     * the two classes.
     */
    public static FilterItem CODCOB(String value) {
    	StringFilter filter = new StringFilter("CODCOB");
        filter.withAliasAndValue("CODCOB", value);
        return filter;
    }
    public static FilterItem CODFILIAL(String value) {
    	StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue("CODFILIAL", value);
        return filter;
    }
    public static FilterItem CODFORNEC(String value) {
    	StringFilter filter = new StringFilter("CODFORNEC");
        filter.withAliasAndValue("CODFORNEC", value);
        return filter;
    }
    public static FilterItem CODPLPAG(Integer value) {
    	IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue("CODPLPAG", value);
        return filter;
    }
    public static FilterItem CODPRACA(Integer value) {
    	IntegerFilter filter = new IntegerFilter("CODPRACA");
        filter.withAliasAndValue("CODPRACA", value);
        return filter;
    }
    public static FilterItem CODRAMOATIV(Integer value) {
    	IntegerFilter filter = new IntegerFilter("CODRAMOATIV");
        filter.withAliasAndValue("CODRAMOATIV", value);
        return filter;
    }
    public static FilterItem CODSUPERVISOR(Integer value) {
    	IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
        filter.withAliasAndValue("CODSUPERVISOR", value);
        return filter;
    }
    public static FilterItem CODTRANSPDESP(Integer value) {
    	IntegerFilter filter = new IntegerFilter("CODTRANSPDESP");
        filter.withAliasAndValue("CODTRANSPDESP", value);
        return filter;
    }
    public static FilterItem CODVENDEDOR(Integer value) {
    	IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue("CODVENDEDOR", value);
        return filter;
    }
    public static FilterItem NUMREGIAO(Integer value) {
    	IntegerFilter filter = new IntegerFilter("NUMREGIAO");
        filter.withAliasAndValue("NUMREGIAO", value);
        return filter;
    }
    /**
     * Spelled PEDIDOID with no underscore, while PoliticaDescontoFilter uses PEDIDO_ID, so the two
     * literals differ.
     */
    public static FilterItem PEDIDOID(String value) {
    	StringFilter filter = new StringFilter("PEDIDOID");
        filter.withAliasAndValue("PEDIDOID", value);
        return filter;
    }
	
}
