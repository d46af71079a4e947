/*
 * Creates filter items for a Long CODCAMPANHA, an Integer CODPROD and a Double QT. Each
 * one-argument factory passes its own name as the field to an overload, which builds a new typed
 * filter with that fixed name and the field as alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;

public class CampanhaItemFilter extends SqlBuilder {

    public static FilterItem CODCAMPANHA(Long codcampanha){
        return CODCAMPANHA("CODCAMPANHA", codcampanha);
    }

    public static FilterItem CODPROD(Integer codprod) {
        return CODPROD("CODPROD", codprod);
    }

    public static FilterItem QT(Double qt) {
        return QT("QT", qt);
    }

    /**
     * Uses LongFilter, so here the campaign code is a Long, while CampanhaDescontoFilter takes an
     * Integer for its CODCAMPANHA.
     */
    public static FilterItem CODCAMPANHA(String field, Long value){
        LongFilter filter = new LongFilter("CODCAMPANHA");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CODPROD(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODPROD");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem QT(String field, Double value) {
        DoubleFilter filter = new DoubleFilter("QT");
        filter.withAliasAndValue(field, value);
        return filter;
    }
}
