/*
 * Creates query filter items for five columns: CODCLI and CODFORNEC_FRETE as Integer,
 * FRETE_DESPACHO as String, and VLFRETE and VL_MAX_PED_COB_FRETE as Double. One-argument factories
 * delegate to the two-argument overloads with the column name as the alias. Those overloads build
 * a new typed filter on the fixed column and apply the alias and value through withAliasAndValue.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class ClienteParamFreteFilter extends SqlBuilder {

    public static FilterItem CODCLI(Integer CODCLI) {
        return CODCLI("CODCLI", CODCLI);
    }
    public static FilterItem CODFORNEC_FRETE(Integer CODFORNEC_FRETE) {
        return CODFORNEC_FRETE("CODFORNEC_FRETE", CODFORNEC_FRETE);
    }
    public static FilterItem FRETE_DESPACHO(String FRETE_DESPACHO) {
        return FRETE_DESPACHO("FRETE_DESPACHO", FRETE_DESPACHO);
    }
    /**
     * The Double columns reject a bare int literal: VLFRETE(10) does not compile because int
     * cannot box to Double, so callers write 10.0.
     */
    public static FilterItem VLFRETE(Double VLFRETE) {
        return VLFRETE("VLFRETE", VLFRETE);
    }
    public static FilterItem VL_MAX_PED_COB_FRETE(Double VL_MAX_PED_COB_FRETE) {
        return VL_MAX_PED_COB_FRETE("VL_MAX_PED_COB_FRETE", VL_MAX_PED_COB_FRETE);
    }
    
    public static FilterItem CODCLI(String alias, Integer CODCLI) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, CODCLI);
        return filter;
    }
    public static FilterItem CODFORNEC_FRETE(String alias, Integer CODFORNEC_FRETE) {
        IntegerFilter filter = new IntegerFilter("CODFORNEC_FRETE");
        filter.withAliasAndValue(alias, CODFORNEC_FRETE);
        return filter;
    }
    public static FilterItem FRETE_DESPACHO(String alias, String FRETE_DESPACHO) {
        StringFilter filter = new StringFilter("FRETE_DESPACHO");
        filter.withAliasAndValue(alias, FRETE_DESPACHO);
        return filter;
    }
    public static FilterItem VLFRETE(String alias, Double VLFRETE) {
        DoubleFilter filter = new DoubleFilter("VLFRETE");
        filter.withAliasAndValue(alias, VLFRETE);
        return filter;
    }
    /**
     * Example: VL_MAX_PED_COB_FRETE("f", 250.0) gives a DoubleFilter on VL_MAX_PED_COB_FRETE with
     * alias "f" and value 250.0.
     */
    public static FilterItem VL_MAX_PED_COB_FRETE(String alias, Double VL_MAX_PED_COB_FRETE) {
        DoubleFilter filter = new DoubleFilter("VL_MAX_PED_COB_FRETE");
        filter.withAliasAndValue(alias, VL_MAX_PED_COB_FRETE);
        return filter;
    }

}
