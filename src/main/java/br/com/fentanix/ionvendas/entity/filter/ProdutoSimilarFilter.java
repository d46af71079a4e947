package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

/**
 * Each method builds one typed criterion for a column. The one-argument form uses the column name
 * as the alias.
 */
public class ProdutoSimilarFilter extends SqlBuilder {

	/**
	 * All one-argument methods here delegate to the two-argument overload, with the alias set to
	 * the column name.
	 */
	public static FilterItem CODPROD(Integer value) {
		return CODPROD("CODPROD", value);
	}
	public static FilterItem CODPRODSIMILAR(Integer value) {
		return CODPRODSIMILAR("CODPRODSIMILAR", value);
	}
	/**
	 * The priority is passed as an Integer. This class does not check its range.
	 */
	public static FilterItem PRIORIDADE(Integer value) {
		return PRIORIDADE("PRIORIDADE", value);
	}
	public static FilterItem TIPOPROD(String value) {
		return TIPOPROD("TIPOPROD", value);
	}
	public static FilterItem TIPOTROCA(String value) {
		return TIPOTROCA("TIPOTROCA", value);
	}

	/**
	 * Código do Produto 
	 * 
	 * @param where - Alias para a coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODPROD(String where, Integer value) {
		// The filter name stays the column name. Only the alias comes from the where argument.
		IntegerFilter filter = new IntegerFilter("CODPROD");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Código do Similar 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODPRODSIMILAR(String where, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPRODSIMILAR");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Prioridade do Produto 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PRIORIDADE(String where, Integer value) {
		IntegerFilter filter = new IntegerFilter("PRIORIDADE");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Tipo do Produto 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem TIPOPROD(String where, String value) {
		// Type codes are String criteria. The value is passed on unchanged.
		StringFilter filter = new StringFilter("TIPOPROD");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Tipo de Troca 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem TIPOTROCA(String where, String value) {
		StringFilter filter = new StringFilter("TIPOTROCA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
}
