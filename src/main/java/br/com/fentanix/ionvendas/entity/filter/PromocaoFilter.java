/*
 * Builds query filter items for promotions. CODPROMO wraps one promotion code as an integer
 * filter. LISTCODPROD flattens the product codes of a list of promotion items into one string
 * value for a string filter.
 */
package br.com.fentanix.ionvendas.entity.filter;

import br.com.fentanix.ionvendas.entity.PromocaoItem;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.List;

public class PromocaoFilter extends SqlBuilder {

	public static FilterItem CODPROMO(Integer codpromo) {
		IntegerFilter filter = new IntegerFilter("CODPROMO");
		filter.withAliasAndValue("CODPROMO", codpromo);
		return filter;
	}

	public static FilterItem LISTCODPROD(List<PromocaoItem> items) {
		StringBuilder listcodprod= new StringBuilder();
		if (items != null && !items.isEmpty()) {
			for (PromocaoItem item: items) {
				// Each code is quoted and followed by a comma. For example, codes 10 and 25 give
				// '10','25', and the step below drops the trailing comma. A null or empty list
				// leaves an empty string.
				listcodprod.append(String.format("'%s',", item.getCodprod()));
			}
		}
		// remove a virgula final
		listcodprod= new StringBuilder(listcodprod.toString().endsWith(",") ?
				listcodprod.substring(0, listcodprod.length()-1) :
				listcodprod.toString());

		StringFilter filter = new StringFilter("LISTCODPROD");
		filter.withAliasAndValue("LISTCODPROD", listcodprod.toString());
		return filter;
	}

}
