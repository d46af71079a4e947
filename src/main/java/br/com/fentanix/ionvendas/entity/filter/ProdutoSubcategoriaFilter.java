package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

/**
 * Each method builds one typed criterion for a column. The one-argument form uses the column name
 * as the alias.
 */
public class ProdutoSubcategoriaFilter extends SqlBuilder {

	/**
	 * All one-argument methods here delegate to the two-argument overload, with the alias set to
	 * the column name.
	 */
	public static FilterItem CODCATEGORIA(Integer value) {
		return CODCATEGORIA("CODCATEGORIA", value);
	}
	public static FilterItem CODEPTO(Integer value) {
		return CODEPTO("CODEPTO", value);
	}
	public static FilterItem CODSEC(Integer value) {
		return CODSEC("CODSEC", value);
	}
	public static FilterItem CODSUBCATEGORIA(Integer value) {
		return CODSUBCATEGORIA("CODSUBCATEGORIA", value);
	}
	public static FilterItem DESCRICAO(String value) {
		return DESCRICAO("DESCRICAO", value);
	}

	/**
	 * Código da Categoria do Produto 
	 * 
	 * @param where - Alias para a coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODCATEGORIA(String where, Integer value) {
		// The filter name stays the column name. Only the alias comes from the where argument.
		IntegerFilter filter = new IntegerFilter("CODCATEGORIA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Código do Departamento 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODEPTO(String where, Integer value) {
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
	 * Código da Subcategoria do Produto 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODSUBCATEGORIA(String where, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSUBCATEGORIA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Descrição da Subcategoria. 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem DESCRICAO(String where, String value) {
		// The filter name is "DESCRICAO", the same name as in ProdutoSecaoFilter. The class used
		// decides which query it belongs to.
		StringFilter filter = new StringFilter("DESCRICAO");
		filter.withAliasAndValue(where, value);
		return filter;
	}
}
