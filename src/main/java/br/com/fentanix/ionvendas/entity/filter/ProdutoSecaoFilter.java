package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

/**
 * Each method builds one typed criterion for a column. The one-argument form uses the column name
 * as the alias.
 */
public class ProdutoSecaoFilter extends SqlBuilder {

	/**
	 * The alias defaults to "CODEPTO". Use the two-argument form when the query uses another
	 * alias.
	 */
	public static FilterItem CODEPTO(Integer value) {
		return CODEPTO("CODEPTO", value);
	}
	public static FilterItem CODSEC(Integer value) {
		return CODSEC("CODSEC", value);
	}
	/**
	 * DESCRICAO is also a criterion in ProdutoSubcategoriaFilter. Each class builds its own filter
	 * instance.
	 */
	public static FilterItem DESCRICAO(String value) {
		return DESCRICAO("DESCRICAO", value);
	}

	/**
	 * Código do Departamento 
	 * 
	 * @param where - Alias para a coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODEPTO(String where, Integer value) {
		// The filter name is fixed to the column name, and the where argument sets the alias.
		IntegerFilter filter = new IntegerFilter("CODEPTO");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Código da Seção. 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODSEC(String where, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSEC");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Descrição da Seção. 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem DESCRICAO(String where, String value) {
		StringFilter filter = new StringFilter("DESCRICAO");
		filter.withAliasAndValue(where, value);
		return filter;
	}
}
