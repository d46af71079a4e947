package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;

/**
 * Each method builds one typed criterion for a column. The one-argument form uses the column name
 * itself as the alias.
 */
public class ProdutoMixidealFilter extends SqlBuilder {

	/**
	 * The alias defaults to "CODPROD". Use the two-argument form when the query uses another
	 * alias.
	 */
	public static FilterItem CODPROD(Integer value) {
		return CODPROD("CODPROD", value);
	}
	public static FilterItem CODRAMOATIV(Integer value) {
		return CODRAMOATIV("CODRAMOATIV", value);
	}

	/**
	 * Código Interno do Produto 
	 * 
	 * @param where - Alias para a coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODPROD(String where, Integer value) {
		// The filter name is fixed to the column name. Only the alias varies with the where
		// argument.
		IntegerFilter filter = new IntegerFilter("CODPROD");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Código do Ramo Atividade 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODRAMOATIV(String where, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODRAMOATIV");
		filter.withAliasAndValue(where, value);
		return filter;
	}
}
