/*
 * Creates filter items for CODCLI, as an IntegerFilter, and for six Double values: VLCHEQUES,
 * VLCREDITO, VLLIMITE, VLPEDIDOS, VLSAZONAL and VLTITULOS, each as a DoubleFilter. Each
 * one-argument factory passes its own name as the field to the overload of the same name, which
 * fixes the filter name and takes the alias from the field.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;

public class ClienteCreddispFilter extends SqlBuilder {

    /**
     * The result is an IntegerFilter named CODCLI, with alias CODCLI and the given value.
     */
    public static FilterItem CODCLI(Integer codcli){
        return CODCLI("CODCLI", codcli);
    }

    /**
     * Each of the six amount factories takes a Double, null included, and passes it to its
     * overload unchanged.
     */
    public static FilterItem VLCHEQUES(Double vlcheques) {
        return VLCHEQUES("VLCHEQUES", vlcheques);
    }

    public static FilterItem VLCREDITO(Double vlcredito) {
        return VLCREDITO("VLCREDITO", vlcredito);
    }

    public static FilterItem VLLIMITE(Double vllimite) {
        return VLLIMITE("VLLIMITE", vllimite);
    }

    public static FilterItem VLPEDIDOS(Double vlpedidos) {
        return VLPEDIDOS("VLPEDIDOS", vlpedidos);
    }

    public static FilterItem VLSAZONAL(Double vlsazonal) {
        return VLSAZONAL("VLSAZONAL", vlsazonal);
    }

    public static FilterItem VLTITULOS(Double vltitulos) {
        return VLTITULOS("VLTITULOS", vltitulos);
    }

    /**
     * The value parameter is named codcli, but it is used the same way as value in the other
     * overloads.
     */
    public static FilterItem CODCLI(String field, Integer codcli){
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(field, codcli);
        return filter;
    }

    /**
     * All six DoubleFilter overloads follow this shape: a fixed name, field as the alias, and the
     * Double stored as given.
     */
    public static FilterItem VLCHEQUES(String field, Double value) {
        DoubleFilter filter = new DoubleFilter("VLCHEQUES");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem VLCREDITO(String field, Double value) {
        DoubleFilter filter = new DoubleFilter("VLCREDITO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem VLLIMITE(String field, Double value) {
        DoubleFilter filter = new DoubleFilter("VLLIMITE");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem VLPEDIDOS(String field, Double value) {
        DoubleFilter filter = new DoubleFilter("VLPEDIDOS");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem VLSAZONAL(String field, Double value) {
        DoubleFilter filter = new DoubleFilter("VLSAZONAL");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * The last of the amount overloads; a new amount needs both a one-argument factory and an
     * overload like this one.
     */
    public static FilterItem VLTITULOS(String field, Double value) {
        DoubleFilter filter = new DoubleFilter("VLTITULOS");
        filter.withAliasAndValue(field, value);
        return filter;
    }
}
