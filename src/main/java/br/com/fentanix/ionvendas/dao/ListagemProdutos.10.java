package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.bll.ConfigurationBll;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeBoolean;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;
import app.query.FilterSet;
import app.paging.DataIndexItem;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ListagemProdutos extends SqlDao {

	public List<PedidoItem> listProdutos(FilterSet j_) {
		QueryBuilder query = getDatabase().createQuery();
		// The flag is compared to "N" exactly, so any other value, including lowercase, selects
		// the package-based query. The filter must exist and hold a String, otherwise this throws.
		String sql = ((String) j_.getFilter("IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM").getValue()).equals("N")
				? ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListaProdutosCatalogMark.sql")
				: ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
						"ListaProdutosEmbalagemCatalogMark.sql");

		query.setSql(sql);
		query.params.addFilters(j_);
		CursorWrapper cursor = getDatabase().openCursor(query);
		List<PedidoItem> result = new ArrayList<PedidoItem>();
		Produto produto;
		PedidoItem item;
		Integer sequence;
		int decimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
		
		while (cursor.moveToNext()) {
			produto = new Produto();
			produto.setCodprod(cursor.getInt("CODPROD"));
			produto.setDescricao(cursor.getString("DESCRICAO"));
			sequence = cursor.getInteger("SEQUENCIA");
			produto.setAdicionado(sequence != null);
			produto.setDadosAdicionais(new ProdutoDadosAdic());
			produto.getDadosAdicionais().setDadostecnicos(cursor.getText("DADOSTECNICOS"));
			produto.getDadosAdicionais().setInformacoestecnicas(cursor.getText("INFORMACOESTECNICAS"));
			// A null SEQUENCIA means the product is not in the order; -1 is passed as its sequence
			// and it is marked as not added.
			item = new PedidoItem(decimais, sequence != null ? sequence : -1, produto);
			item.setPrecoVenda(cursor.getDouble("PVENDA"));
			item.setQuantidade(cursor.getDouble("QTDE"));
			Estoque est = new Estoque();
			est.setQtest(cursor.getDouble("ESTOQUE"));
			item.setEstoque(est);
			item.setEmbalagem(new ProdutoEmbalagem());
			item.getEmbalagem().setEmbalagem(cursor.getString("EMBALAGEM"));
			item.getEmbalagem().setFator(cursor.getDouble("FATOR"));
			item.getEmbalagem().setCodembalagem(cursor.getString("CODEMBALAGEM"));
			result.add(item);
		}
		cursor.close();
		return result;
	}

	public boolean hasDerivedProduct(FilterSet j){
		QueryBuilder query = getDatabase().createQuery();
		query.params.addFilters(j);
		// Counts products derived from CODPROD, excluding the product itself, which may list
		// itself as its own main product.
		query.setSql("SELECT COUNT(1) FROM IONV_PRODUTOS WHERE CODPRODPRINC = :CODPROD AND CODPROD <> :CODPROD ");
		Integer count = query.queryInt();
		return count > 0;
		 
	}
	
	public boolean hasRestrictionsPlanoPag() {
		QueryBuilder builder = prepareQuery("SELECT COUNT(*) FROM TEMP_RESTRICTIONS_PLPAG");

		boolean result = false;
		// Any failure of the count, for example the temp table not existing yet, is reported as no
		// restrictions.
		try {
			Integer count = builder.queryInt();
			result = count > 0;
		} catch (Exception e) {
		}

		return result;
	}
	
	public boolean hasSearchResult(FilterSet j){
		// Items without stock count only when MOSTRAR_ITEM_SEM_ESTOQUE is 'Y'.
		QueryBuilder builder = prepareFilteredQuery("SELECT COUNT(*) FROM TEMP_SEARCH_PRODUTOS where codprod = :CODPROD AND (:MOSTRAR_ITEM_SEM_ESTOQUE = 'Y' OR ESTOQUE > 0)", j);
		boolean result = false;
		// Any failure of the count is reported as no result, as with the restrictions check.
		try {
			Integer count = builder.queryInt();
			result = count > 0;
		} catch (Exception e) {
		}

		return result;
	}

	public void clearColetaEstoqueRestrictions() {
		QueryBuilder query = getDatabase().createQuery();
		query.setSql("DELETE FROM temp_restrictions_coleta_estoque");
		query.execute();

	}

	public void buildColetaEstoqueRestrictionsByMix(FilterSet j_) {
		QueryBuilder query = getDatabase().createQuery();
		query.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
				"BuildColetaEstoqueRestrictionsBasedOnMix.sql"));
		query.params.addFilters(j_);
		query.execute();

	}

	public void applyColetaEstoquePolicies(FilterSet j_, Boolean considerarMix) {
		QueryBuilder queryF = getDatabase().createQuery();
		queryF.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
				"ListColetaEstoqueAvailablePolicies.sql"));

		QueryBuilder queryA = getDatabase().createQuery();
		queryA.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
				"BuildColetaEstoqueRestrictionsBasedOnPolicies.sql"));
		queryA.params.addFilters(j_);
		// Only the restriction code changes between runs. The parameter is added once and then
		// updated in place for each available policy, so every policy runs the same statement
		// once.
		queryA.setParam("pConsideraMix", considerarMix ? "Y" : "N");
		// Repetitive queries for each rule/restriction.
		queryA.addParam("pCodRestricao", null);
		CursorWrapper cursor = queryF.executeQuery();
		while (cursor.moveToNext()) {
			queryA.params.getParam("pCodRestricao").setValue(cursor.getInt("codrestricao"));
			queryA.execute();
		}
		cursor.close();
	}

	public boolean isPastaInclusaoEmpty() {
		QueryBuilder builder = getDatabase().createQuery();
		// COUNT(*) always returns a single row, so LIMIT 1 does not stop the count early; the
		// whole table is counted.
		builder.setSql("SELECT COUNT(*) FROM TEMP_RESTRICTIONS_PASTA_INCLUSAO LIMIT 1");
		return builder.queryInt() == 0;
	}

	public boolean isPastasRelationshipEmpty() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql("SELECT COUNT(*) FROM IONV_PASTAS_RELATIONSHIP LIMIT 1");
		return builder.queryInt() == 0;
	}

	public boolean isPastaExclusaoEmpty() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql("SELECT COUNT(*) FROM TEMP_RESTRICTIONS_PASTA_EXCLUSAO LIMIT 1");
		return builder.queryInt() == 0;
	}

	public boolean isProdutoPrincipal(FilterSet j) {
		QueryBuilder builder = getDatabase().createQuery();
		builder.params.addFilters(j);
		// A product counts as main when it names itself in CODPRODPRINC.
		builder.setSql("SELECT COUNT(1) FROM IONV_PRODUTOS WHERE CODPRODPRINC = :CODPROD AND CODPROD = :CODPROD ");
		return builder.queryInt() > 0;
	}

	public boolean hasBrindeSemValidacao() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql(
				"SELECT COUNT(*) FROM ionv_brindes where validaestoquebrinde != 'Y' AND (TIPOVALIDACAO != 'P' OR DATE ('NOW', 'LOCALTIME') BETWEEN DATE (DTINICIO) AND DATE (DTFIM))");
		return builder.queryInt() > 0;
	}

	public boolean isRestrictionsProdutosEmpty() {
		QueryBuilder builder = getDatabase().createQuery();
		builder.setSql("SELECT COUNT(1) FROM TEMP_RESTRICTIONS_PRODUTOS ");
		// Starts true, so a failing count is reported as empty.
		boolean result = true;
		try {
			Integer count = builder.queryInt();
			result = count == 0;
		} catch (Exception e) {
		}

		return result;
	}

	public void buildTempMasks(Pedido pedido, FilterSet j, boolean z, boolean z1) {
		// The script runs inside one transaction. If executeScript throws, endTransaction is not
		// reached.
		getDatabase().beginTransaction();
		QueryBuilder builder = getDatabase().createQuery();
		String sql = applyPedidoReplacements(pedido,
				ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "BuildTempTableMasks.sql"), z, z1);
		builder.params.addFilters(j);
		builder.setSql(sql);
		builder.executeScript();
		getDatabase().endTransaction();
	}

	public void buildTempRestrictions(FilterSet j) {
		// Same transaction handling as buildTempMasks.
		getDatabase().beginTransaction();
		QueryBuilder builder = getDatabase().createQuery();
		builder.params.addFilters(j);
		builder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "BuildTempTableRestrictions.sql"));
		builder.executeScript();
		getDatabase().endTransaction();
	}

	public int listConsultaProdutoDataIndex(FilterSet j_, Holder<List<DataIndexItem>> dataIndexHolder) {

		long t1 = System.currentTimeMillis();

		List<DataIndexItem> result = new ArrayList<DataIndexItem>();

		QueryBuilder builder = getDatabase().createQuery();
		String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListConsultaProdutoDataIndex.sql");

		String CODFILIAL = (String) j_.getFilter("CODFILIAL").getValue();
		ConfigurationBll configBll = new ConfigurationBll();
		ConfigAttributeBoolean utilizaVendaEmbalagem = new ConfigAttributeBoolean(false);
		configBll.loadAttribute("IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM", utilizaVendaEmbalagem,
				CODFILIAL);
		ConfigAttributeBoolean utilizaPrecoEmbalagem = new ConfigAttributeBoolean(false);
		configBll.loadAttribute("IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM", utilizaPrecoEmbalagem,
				CODFILIAL);
		// Both attributes default to false when they are not configured for the branch.
		configBll.dispose();

		final String TABELA_ESTOQUE = getTabelaEstoque(
				ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue(),
				GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM),
				utilizaVendaEmbalagem.getValue(), utilizaPrecoEmbalagem.getValue());

		// This default price join is used only when the mode is neither 1 nor in the else branch.
		// Every branch below either replaces it, or for mode 6 and the package-price case with
		// listing by package, keeps it as is. The PVENDA1..PVENDA7 aliases all repeat PVENDA so
		// the asset SQL can reference any of those columns whichever join is chosen.
		String TAB_PRECOS = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA,"
				+ " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3,"
				+ " PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6,"
				+ " PVENDA AS PVENDA7, EMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS "
				+ "WHERE CODFILIAL = :CODFILIAL) "
				+ "TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD ";
		if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 1) {
			TAB_PRECOS = " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD " + //
					" INNER JOIN IONV_TABPRECOS_CLIENTE ON TAB_PRECOS.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_CLIENTE.CODCLI = :CODCLI ";
			TAB_PRECOS += " INNER JOIN IONV_TABPRECOS_VENDEDOR ON IONV_TABPRECOS_VENDEDOR.CODCLI = IONV_TABPRECOS_CLIENTE.CODCLI AND IONV_TABPRECOS_VENDEDOR.NUMREGIAO = IONV_TABPRECOS_CLIENTE.NUMREGIAO AND IONV_TABPRECOS_VENDEDOR.CODFILIAL = IONV_TABPRECOS_CLIENTE.CODFILIALNF AND IONV_TABPRECOS_VENDEDOR.CODVENDEDOR = :CODVENDEDOR ";
			TAB_PRECOS += " INNER JOIN IONV_TABPRECOS_FORNECEDOR ON IONV_TABPRECOS_FORNECEDOR.CODFILIAL = IONV_TABPRECOS_VENDEDOR.CODFILIAL AND IONV_TABPRECOS_FORNECEDOR.CODFORNEC = IONV_PRODUTOS.CODFORNEC ";
		} else {

			int formaCalculoPreco = ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue();
			final String EMBALAGENS_JOIN = " INNER JOIN IONV_PRODUTOS_EMBALAGENS ON IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.codprod "
					+ "AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = :CODFILIAL AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y'";
			
			if (formaCalculoPreco == 3) {
				TAB_PRECOS = EMBALAGENS_JOIN + " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA,"
						+ " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3,"
						+ " PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6,"
						+ " PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIAL AND NUMREGIAO = :CODSEGMENTO) "
						+ "TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
			} else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 4) {
				TAB_PRECOS = EMBALAGENS_JOIN + " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA,"
						+ " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3,"
						+ " PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6,"
						+ " PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIAL AND NUMREGIAO = :CODTABVENDA) "
						+ "TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
			} else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 5) {
				// Unlike modes 3 and 4, the package join here is not restricted to CODFILIAL, and
				// prices come from the CODFILIALNF branch, matched on the package's product.
				TAB_PRECOS = " INNER JOIN IONV_PRODUTOS_EMBALAGENS ON IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.codprod "
						+ "AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y'"
						+ " INNER JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA,"
						+ " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3,"
						+ " PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6,"
						+ " PVENDA AS PVENDA7 FROM IONV_PRODUTOS_REGIAO WHERE CODFILIAL = :CODFILIALNF AND NUMREGIAO = :CODTABVENDA) "
						+ "TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS_EMBALAGENS.CODPROD AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM ";
			} else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 6) {
				//nada a ser feito
			} else if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue() == 7) {
				TAB_PRECOS = " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.NUMREGIAO = :CODTABVENDA ";
			} else if (utilizaVendaEmbalagem.getValue() && utilizaPrecoEmbalagem.getValue()) {
				if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
					TAB_PRECOS = " LEFT JOIN (SELECT CODPROD, CODEMBALAGEM, PVENDA AS PVENDA,"
							+ " PVENDA AS PVENDA1, PVENDA AS PVENDA2, PVENDA AS PVENDA3,"
							+ " PVENDA AS PVENDA4, PVENDA AS PVENDA5, PVENDA AS PVENDA6,"
							+ " PVENDA AS PVENDA7, EMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS "
							+ "WHERE CODFILIAL = :CODFILIAL) "
							+ "TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD " + " AND TAB_PRECOS.CODEMBALAGEM = IONV_PRODUTOS.CODEMBALAGEM ";
				}
			} else {
				// With listing by package off, the package join is dropped and only the regional
				// price table is joined.
				TAB_PRECOS = EMBALAGENS_JOIN;
				if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
					TAB_PRECOS = "";
				}
				TAB_PRECOS += " INNER JOIN IONV_TABPRECOS TAB_PRECOS ON TAB_PRECOS.CODPROD = IONV_PRODUTOS.CODPROD AND TAB_PRECOS.NUMREGIAO = :NUMREGIAO ";
			}
		}

		// When the grade filter is "Y", every IONV_PRODUTOS.CODPROD in the chosen join is
		// rewritten to CODPRODPRINC, so prices are matched through the main product.
		// FILTER_UTILIZA_GRADE must be present in the filters or this throws.
		sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TAB_PRECOS}**/",
				j_.getFilter("FILTER_UTILIZA_GRADE").getValue().equals("Y")
						? StringUtils.replace(TAB_PRECOS, "IONV_PRODUTOS.CODPROD", "IONV_PRODUTOS.CODPRODPRINC")
						: TAB_PRECOS);

		// The placeholder is left untouched when out-of-line items may be shown; it is written as
		// an SQL comment, so leaving it in place adds no condition.
		if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MOSTRAR_ITENS_FORA_DE_LINHA_CONSULTA)) {
			sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_FORA_DE_LINHA}**/",
					"AND IONV_PRODUTOS_PARAM_COML.foradelinha = 'N' AND COALESCE(IONV_PRODUTOS_FILIAL.foradelinha, 'N') = 'N'");
		}

		sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TABLE_EMBALAGEM}**/", TABELA_ESTOQUE);

		sql = (applyProductFilters(sql, j_));

		builder.setSql(sql);
		builder.params.addFilters(j_);

		CursorWrapper cursor = getDatabase().openCursor(builder);
		int position = 0;
		// Each index entry records the row offset where its group starts, and POS is that group's
		// row count. For example, groups A (3 rows) and B (5 rows) produce A→0 and B→3, and the
		// method returns 8, the total row count.
		while (cursor.moveToNext()) {
			result.add(new DataIndexItem(cursor.getString("CHR"), position));
			position += cursor.getInt("POS");
		}
		cursor.close();

		Logger.debug("Class: Produtos : listConsultaDataIndex",
				String.format("Tempo (ms): %5d", System.currentTimeMillis() - t1));

		dataIndexHolder.value = result;

		return position;
	}

}
