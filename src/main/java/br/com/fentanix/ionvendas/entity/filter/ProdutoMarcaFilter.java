package br.com.fentanix.ionvendas.entity.filter;

import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.StringFilter;

/**
 * Each method builds one typed criterion for a column. The one-argument form uses the column name
 * itself as the alias.
 */
public class ProdutoMarcaFilter extends SqlBuilder {

	/**
	 * The alias defaults to "CODMARCA". Use the two-argument form when the query uses another
	 * alias.
	 */
	public static FilterItem CODMARCA(Integer value) {
		return CODMARCA("CODMARCA", value);
	}
	public static FilterItem MARCA(String value) {
		return MARCA("MARCA", value);
	}

	/**
	 * Codigo da marca 
	 * 
	 * @param where - Alias para a coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODMARCA(String where, Integer value) {
		// The filter's own name stays "CODMARCA" whatever alias is passed, so callers can find the
		// criterion by that name.
		IntegerFilter filter = new IntegerFilter("CODMARCA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Nome da marca 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem MARCA(String where, String value) {
		StringFilter filter = new StringFilter("MARCA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
}
