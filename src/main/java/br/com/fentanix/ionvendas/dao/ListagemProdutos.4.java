package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ClienteParamComlFilter;

import app.query.FilterItem;
import app.query.FilterSet;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/*
 * Builds the SQL for the product listing filters and fills in the multiple
 * and weight placeholders of the query.
 */
public class ListagemProdutos extends SqlDao {

	private String applyProductFilters(String sql, FilterSet filtersProduto) {
		// A search applies when FILTER_VALUE holds more than a bare "%" or "%%" wildcard, or when
		// FILTER_NUMBER carries a value. A lone wildcard matches every row, so it is handled like
		// no search at all.
		if ((filtersProduto.getFilter("FILTER_VALUE") != null
				&& !filtersProduto.getFilter("FILTER_VALUE").getValue().equals("%")
				&& !filtersProduto.getFilter("FILTER_VALUE").getValue().equals("%%"))
				|| (filtersProduto.getFilter("FILTER_NUMBER") != null
						&& filtersProduto.getFilter("FILTER_NUMBER").getValue() != null)) {

			// FILTER_NUMBER is read here without a null check on the item. If only FILTER_VALUE
			// was set and FILTER_NUMBER is absent, this call throws a NullPointerException.
			if (filtersProduto.getFilter("FILTER_NUMBER").getValue() != null) {
				// A numeric search joins the products whose codprod equals the number, united with
				// those whose codfab equals it. The FILTER_CODFAB item itself, not its value, is
				// concatenated into the subquery text.
				sql = StringUtils.replace(sql,
						"/**{ION#MATCH_REPLACE}**/",
						" INNER JOIN (   SELECT codprod FROM IONV_PRODUTOS WHERE codprod = '${ion_value_number}'    UNION    SELECT codprod FROM IONV_PRODUTOS_DADOSADIC WHERE codfab = '${ion_value_number}'        AND "
								+ filtersProduto.getFilter("FILTER_CODFAB")
								+ " = 'Y' ) FTR on FTR.codprod = IONV_PRODUTOS.codprod");
				// The numeric path puts every condition in the join, so the WHERE marker is
				// cleared.
				sql = sql.replace("/**{ION#MATCH_REPLACE_WHERE}**/", "");

				// The value is cast to Integer, so FILTER_NUMBER must hold an Integer or a
				// ClassCastException follows. Integer.toString yields only digits and a minus
				// sign, so the quoted literal cannot be broken.
				sql = StringUtils.replace(sql, "${ion_value_number}",
						Integer.toString((Integer) filtersProduto.getFilter("FILTER_NUMBER").getValue()));
			} else {
				// sqlComIN collects one OR-ed condition per flag set to "Y". sqlJoin collects only
				// the joins that those conditions reference.
				StringBuilder sqlComIN = new StringBuilder();

				StringBuilder sqlJoin = new StringBuilder();
				// Each flag counts as on only when it is present and its value equals "Y". Any
				// other value, or an absent flag, leaves its condition out.
				FilterItem itemFilterCodProd = filtersProduto.getFilter("FILTER_CODIGO_PRODUTO");

				if (itemFilterCodProd != null && itemFilterCodProd.getValue().equals("Y")) {
					// Code-like columns are matched with LIKE against ${ion_value_normal}.
					// Descriptive columns are matched with GLOB against ${ion_value_glob}.
					sqlComIN.append("IONV_PRODUTOS.codprod like '${ion_value_normal}' OR ");
				}

				FilterItem itemFilterDscrProd = filtersProduto.getFilter("FILTER_DESCRICAO");
				if (itemFilterDscrProd != null && itemFilterDscrProd.getValue().equals("Y")) {
					sqlComIN.append(" upper(IONV_PRODUTOS.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterRefProd = filtersProduto.getFilter("FILTER_INFORMACOES_TECNICAS");
				if (itemFilterRefProd != null && itemFilterRefProd.getValue().equals("Y")) {
					sqlComIN.append("(upper(IONV_PRODUTOS_DADOSTECNICOS.informacao) GLOB '${ion_value_glob}' AND tipo = 'IT') OR ");
				}

				FilterItem itemFilterAdicionaisProd = filtersProduto.getFilter("FILTER_DADOS_ADICIONAIS");
				if (itemFilterAdicionaisProd != null && itemFilterAdicionaisProd.getValue().equals("Y")) {
					sqlComIN.append(" (upper(IONV_PRODUTOS_DADOSTECNICOS.informacao) GLOB '${ion_value_glob}' AND tipo = 'DT') OR ");
				}

				FilterItem itemFilterLinhaProd = filtersProduto.getFilter("FILTER_LINHA_PRODUTO");
				if (itemFilterLinhaProd != null && itemFilterLinhaProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_LINHAPROD.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterCodFornecedorProd = filtersProduto.getFilter("FILTER_FORNECEDOR_CODIGO");
				if (itemFilterCodFornecedorProd != null && itemFilterCodFornecedorProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_FORNECEDORES.codfornec like '${ion_value_normal}' OR ");
				}
				FilterItem itemFilterRazaoFornecedorProd = filtersProduto.getFilter("FILTER_FORNECEDOR_RAZAO_SOCIAL");
				if (itemFilterRazaoFornecedorProd != null && itemFilterRazaoFornecedorProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_FORNECEDORES.fornecedor) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterFantasiaFornecedorProd = filtersProduto.getFilter("FILTER_FORNECEDOR_FANTASIA");
				if (itemFilterFantasiaFornecedorProd != null && itemFilterFantasiaFornecedorProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_FORNECEDORES.fantasia) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterDepartamentoProd = filtersProduto.getFilter("FILTER_DEPARTAMENTO");
				if (itemFilterDepartamentoProd != null && itemFilterDepartamentoProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_PRODUTOS_DEPARTAMENTO.descricao) GLOB '${ion_value_glob}' OR ");
				}
				FilterItem itemFilterSecaoProd = filtersProduto.getFilter("FILTER_SECAO");
				if (itemFilterSecaoProd != null && itemFilterSecaoProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_PRODUTOS_SECAO.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterCategoriaProd = filtersProduto.getFilter("FILTER_CATEGORIA");
				if (itemFilterCategoriaProd != null && itemFilterCategoriaProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_PRODUTOS_CATEGORIA.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterSubCategoriaProd = filtersProduto.getFilter("FILTER_SUBCATEGORIA");
				if (itemFilterSubCategoriaProd != null && itemFilterSubCategoriaProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_PRODUTOS_SUBCATEGORIA.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterPrincipioAtivoProd = filtersProduto.getFilter("FILTER_PRINCIPIO_ATIVO");
				if (itemFilterPrincipioAtivoProd != null && itemFilterPrincipioAtivoProd.getValue().equals("Y")) {
					sqlComIN.append("upper(IONV_PRINCIPIOS_ATIVOS.descricao) GLOB '${ion_value_glob}' OR ");
				}

				FilterItem itemFilterCodBarrasProd = filtersProduto.getFilter("FILTER_CODIGO_BARRAS");
				if (itemFilterCodBarrasProd != null && itemFilterCodBarrasProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS.codembalagem like '${ion_value_normal}' OR ");
				}
				FilterItem itemFilterEmbalagemProd = filtersProduto.getFilter("FILTER_EMBALAGEM");
				if (itemFilterEmbalagemProd != null && itemFilterEmbalagemProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS.embalagem like '${ion_value_normal}' OR ");
				}
				FilterItem itemFilterCodFabrProd = filtersProduto.getFilter("FILTER_CODFAB");
				if (itemFilterCodFabrProd != null && itemFilterCodFabrProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS_DADOSADIC.codfab like '${ion_value_normal}' OR ");
				}

				FilterItem itemFilterClasseProd = filtersProduto.getFilter("FILTER_CLASSE");
				if (itemFilterClasseProd != null && itemFilterClasseProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS_PARAM_COML.classe like '${ion_value_normal}' OR ");
				}
				FilterItem itemFilterMarcaProd = filtersProduto.getFilter("FILTER_MARCA");
				if (itemFilterMarcaProd != null && itemFilterMarcaProd.getValue().equals("Y")) {
					sqlComIN.append("IONV_PRODUTOS_MARCAS.marca like '${ion_value_normal}' OR ");
				}

				// Every appended condition ends in "OR ". When no flag is on, both builders stay
				// empty and both markers are replaced by nothing.
				if (sqlComIN.length() > 0) {
					// drop the trailing " OR "
					sqlComIN.delete(sqlComIN.length() - 4, sqlComIN.length());

					// These six flags all share the IONV_PRODUTOS_DADOSTECNICOS join. The
					// IONV_LINHAPROD join is nested inside it and depends on
					// IONV_PRODUTOS_DADOSADIC, so that alias must already be present in the base
					// query.
					if ((itemFilterRefProd != null && itemFilterRefProd.getValue().equals("Y"))
							|| (itemFilterAdicionaisProd != null && itemFilterAdicionaisProd.getValue().equals("Y"))
							|| (itemFilterPrincipioAtivoProd != null && itemFilterPrincipioAtivoProd.getValue().equals("Y"))
							|| (itemFilterCodFabrProd != null && itemFilterCodFabrProd.getValue().equals("Y"))
							|| (itemFilterLinhaProd != null && itemFilterLinhaProd.getValue().equals("Y"))
							|| (itemFilterMarcaProd != null && itemFilterMarcaProd.getValue().equals("Y"))) {

						// Because this is a LEFT JOIN on the technical data, a product with
						// several technical rows can come back more than once.
						sqlJoin.append("LEFT JOIN IONV_PRODUTOS_DADOSTECNICOS");
						sqlJoin.append(" on IONV_PRODUTOS_DADOSTECNICOS.codprod = IONV_PRODUTOS.codprod  ");


						if (itemFilterLinhaProd != null && itemFilterLinhaProd.getValue().equals("Y")) {
							sqlJoin.append("LEFT JOIN IONV_LINHAPROD");
							sqlJoin.append(" on IONV_LINHAPROD.codlinhaprod = IONV_PRODUTOS_DADOSADIC.codlinhaprod  ");

						}
					}

					if ((itemFilterCodFornecedorProd != null && itemFilterCodFornecedorProd.getValue().equals("Y"))
							|| (itemFilterRazaoFornecedorProd != null
									&& itemFilterRazaoFornecedorProd.getValue().equals("Y"))
							|| (itemFilterFantasiaFornecedorProd != null
									&& itemFilterFantasiaFornecedorProd.getValue().equals("Y"))) {
						sqlJoin.append("LEFT JOIN IONV_FORNECEDORES");
						sqlJoin.append(" on IONV_FORNECEDORES.codfornec = IONV_PRODUTOS.codfornec ");

					}

					if (itemFilterDepartamentoProd != null && itemFilterDepartamentoProd.getValue().equals("Y")) {
						sqlJoin.append("LEFT JOIN IONV_PRODUTOS_DEPARTAMENTO");
						sqlJoin.append(" on IONV_PRODUTOS_DEPARTAMENTO.codepto = IONV_PRODUTOS.codepto ");
					}
					if (itemFilterSecaoProd != null && itemFilterSecaoProd.getValue().equals("Y")) {
						sqlJoin.append("LEFT JOIN IONV_PRODUTOS_SECAO");
						sqlJoin.append(" on IONV_PRODUTOS_SECAO.codsec = IONV_PRODUTOS.codsec AND IONV_PRODUTOS_SECAO.codepto = IONV_PRODUTOS.codepto ");
					}
					if (itemFilterCategoriaProd != null && itemFilterCategoriaProd.getValue().equals("Y")) {
						sqlJoin.append("LEFT JOIN IONV_PRODUTOS_CATEGORIA");
						sqlJoin.append(" on IONV_PRODUTOS_CATEGORIA.codepto = IONV_PRODUTOS.codepto AND IONV_PRODUTOS_CATEGORIA.codsec = IONV_PRODUTOS.codsec AND IONV_PRODUTOS_CATEGORIA.codcategoria = IONV_PRODUTOS.codcategoria ");

					}
					if (itemFilterSubCategoriaProd != null && itemFilterSubCategoriaProd.getValue().equals("Y")) {
						sqlJoin.append("LEFT JOIN IONV_PRODUTOS_SUBCATEGORIA");
						sqlJoin.append(" on IONV_PRODUTOS_SUBCATEGORIA.codepto = IONV_PRODUTOS.codepto  AND IONV_PRODUTOS_SUBCATEGORIA.codsec = IONV_PRODUTOS.codsec                                            AND IONV_PRODUTOS_SUBCATEGORIA.codcategoria = IONV_PRODUTOS.codcategoria  AND IONV_PRODUTOS_SUBCATEGORIA.codsubcategoria = IONV_PRODUTOS.codsubcategoria ");

					}
					if (itemFilterPrincipioAtivoProd != null && itemFilterPrincipioAtivoProd.getValue().equals("Y")) {
						sqlJoin.append("LEFT JOIN IONV_PRINCIPIOS_ATIVOS");
						// The IONV_PRINCIPIOS_ATIVOS join keys off IONV_PRODUTOS_DADOSADIC, which
						// is not added here and so must come from the base query.
						sqlJoin.append(" on IONV_PRINCIPIOS_ATIVOS.codprincipioativo = IONV_PRODUTOS_DADOSADIC.codprincipioativo ");

					}

					// The wrapping parentheses keep the OR chain from binding against the other
					// AND conditions of the base WHERE. For example, flags A and B become " AND (A
					// OR  B) ".
					sqlComIN.insert(0, " AND (");
					sqlComIN.append(") ");

				}

				// The markers are replaced before the value placeholders are filled. The order
				// matters because the conditions that carry ${ion_value_normal} and
				// ${ion_value_glob} only enter the SQL through these markers.
				sql = StringUtils.replace(StringUtils.replace(sql, "/**{ION#MATCH_REPLACE}**/", sqlJoin.toString()),
						"/**{ION#MATCH_REPLACE_WHERE}**/", sqlComIN.toString());

				// FILTER_VALUE is dereferenced without a check. It can be null here when
				// FILTER_NUMBER is set on the item but its value is null and FILTER_VALUE was
				// never added.
				String valueLocate = filtersProduto.getFilter("FILTER_VALUE").getValue().toString();
				// single quotes are doubled so the value stays inside its SQL literal
				sql = StringUtils.replace(sql, "${ion_value_normal}",
						valueLocate.toUpperCase(Locale.getDefault()).replace("'", "''"));
				// The GLOB text comes from DatabaseUtils.toAccentInsensitivePattern and is then
				// quote-doubled the same way as the LIKE value.
				sql = StringUtils.replace(sql, "${ion_value_glob}",
						DatabaseUtils.toAccentInsensitivePattern(valueLocate).replace("'", "''"));
			}
		} else {
			sql = sql.replace("/**{ION#MATCH_REPLACE}**/", "");
			sql = sql.replace("/**{ION#MATCH_REPLACE_WHERE}**/", "");
		}
		
		return sql;
	}

	/**
	 * Fills the multiple and weight markers of the query.
	 */
	private String applyMultiploAndPesoReplacements(Pedido pedido, String sql, FilterSet filtersProduto) {
		// Máscara do multiplo
		String multiploSql;
		// With the alternative multiple enabled, the client's VALIDAR_MULTIPLO_VENDA is added as a
		// filter, so the CASE can bind :VALIDAR_MULTIPLO_VENDA. Each branch falls back to 1 when
		// its column is null.
		if (pedido.getConfiguracoes().IONV_PED_UTILIZAR_MULTIPLO_ALTERNATIVO.getValue()) {
			filtersProduto.addFilter(ClienteParamComlFilter.VALIDAR_MULTIPLO_VENDA(pedido.getCliente().getParamsComl().getValidarMultiploVenda()));
			multiploSql = " CASE :VALIDAR_MULTIPLO_VENDA "
					+ " WHEN 'E' THEN COALESCE(IONV_PRODUTOS_FILIAL.MULTIPLO_ALTERNATIVO, 1) "
					+ " WHEN 'Y' THEN COALESCE(IONV_PRODUTOS_FILIAL.MULTIPLO, 1) "
					+ " ELSE COALESCE(IONV_PRODUTOS.MULTIPLO, 1) END ";
		} else {
			// A fractional sale that is not a bonus falls back to 0 when both multiples are null.
			// Any other sale falls back to 1.
			multiploSql = pedido.isAceitaVendaFracao() && !pedido.getTipoVenda().isBonificacao()
					? " COALESCE(IONV_PRODUTOS_FILIAL.multiplo, ionv_produtos.multiplo, 0) "
					: " COALESCE(IONV_PRODUTOS_FILIAL.multiplo, ionv_produtos.multiplo, 1) ";
		}
		sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_MULTIPLO}**/", multiploSql);

		// Replace peso produto
		String sqlPesosQuery = pedido.getConfiguracoes().IONV_PED_CONSIDERAR_PESOS_DO_PRODUTO_POR_FILIAL.getValue()
				? "  CASE WHEN COALESCE(IONV_PRODUTOS_FILIAL.PESOBRUTOMASTER, 0) > 0 "
						+ "       THEN IONV_PRODUTOS_FILIAL.PESOBRUTOMASTER "
						+ "       WHEN COALESCE(IONV_PRODUTOS_PARAM_FRETE.PESOBRUTOMASTER, 0) > 0 "
						+ "            THEN IONV_PRODUTOS_PARAM_FRETE.PESOBRUTOMASTER "
						+ "            ELSE 1 "
						+ "        END AS PESOBRUTOMASTER, "
						+ "       CASE WHEN COALESCE(IONV_PRODUTOS_FILIAL.PESOPECA, 0) > 0 "
						+ "       THEN IONV_PRODUTOS_FILIAL.PESOPECA "
						+ "       WHEN COALESCE(IONV_PRODUTOS_PARAM_FRETE.PESOPECA, 0) > 0 "
						+ "            THEN IONV_PRODUTOS_PARAM_FRETE.PESOPECA "
						+ "            ELSE 1 "
						+ "  END AS PESOPECA, "
				: " IONV_PRODUTOS_PARAM_FRETE.PESOBRUTOMASTER, "
						+ " IONV_PRODUTOS_PARAM_FRETE.PESOPECA, ";
		// Both variants end with a trailing comma, so the marker must sit in a SELECT list where
		// more columns follow.
		sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_PESO_PRODUTO}**/", sqlPesosQuery);
		return sql;
	}

}
