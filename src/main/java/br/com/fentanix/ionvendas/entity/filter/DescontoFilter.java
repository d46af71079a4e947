/*
 * Builds a single IntegerFilter keyed and aliased CODRESTRICAO with the caller's value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;

public class DescontoFilter extends SqlBuilder {

	public static FilterItem CODRESTRICAO(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODRESTRICAO");
		f.withAliasAndValue("CODRESTRICAO", value);
		return f;
	}
}
