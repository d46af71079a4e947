/*
 * Builds StringFilter items keyed PARENT_ID and PARENT_TYPE, each with the key as alias. A caller
 * filtering on a parent needs one item of each kind.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.StringFilter;

public class CriticaFilter extends SqlBuilder {
	
	public static FilterItem PARENT_ID(final String value) {
		StringFilter f = new StringFilter("PARENT_ID");
		f.withAliasAndValue("PARENT_ID", value);
		return f;
	}

	public static FilterItem PARENT_TYPE(final String value) {
		StringFilter f = new StringFilter("PARENT_TYPE");
		f.withAliasAndValue("PARENT_TYPE", value);
		return f;
	}

}
