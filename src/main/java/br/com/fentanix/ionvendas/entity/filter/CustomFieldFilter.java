/*
 * Builds a single StringFilter keyed and aliased PACKAGE_NAME with the caller's value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.StringFilter;

public class CustomFieldFilter  extends SqlBuilder{

	public static FilterItem PACKAGE_NAME(final String value) {
		StringFilter f = new StringFilter("PACKAGE_NAME");
		f.withAliasAndValue("PACKAGE_NAME", value);
		return f;
	}
}
