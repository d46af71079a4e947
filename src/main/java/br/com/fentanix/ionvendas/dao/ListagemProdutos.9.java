package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoApresentacao;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoMensagemCircular;
import br.com.fentanix.ionvendas.entity.ProdutoParamComl;
import br.com.fentanix.ionvendas.entity.ProdutoParamFrete;
import br.com.fentanix.ionvendas.entity.ProdutoParamTrib;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;
import br.com.fentanix.ionvendas.entity.ProdutoValidade;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterItem;
import app.query.FilterSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ListagemProdutos extends SqlDao {

	public List<SolicitacaoPedidoItemProduto> listPedidoProdutos(Pedido pedido, FilterSet filterSet, boolean tipoPreco) {

		String sqlAll = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListPedidoProduto_SolicitacaoPedido.sql");

		QueryBuilder q = getDatabase().newQuery();
		q.setSql(this.buildProductQuery(pedido, sqlAll, filterSet, tipoPreco));
		q.params.applyFilters(filterSet);

		List<SolicitacaoPedidoItemProduto> lstProdutos = new ArrayList<>();

		CursorWrapper c = getDatabase().openCursor(q);

		File directoryImages = ResourcesUtil.getImagesDirectory();

		File directoryThumb = ResourcesUtil.getThumbnailDirectory();

		// One item per cursor row, kept in query order; an empty result gives an empty list, never
		// null.
		while (c.moveToFirstOrNext()) {

			SolicitacaoPedidoItemProduto item = new SolicitacaoPedidoItemProduto();
			item.setCodprod(c.getIntByName("codprod"));
			item.setCodembalagem(c.getStringByName("codembalagem"));
			item.setEmbalagem(c.getStringByName("embalagem"));
			item.setDescricao(c.getStringByName("descricao"));
			item.setPercentualSimilaridade(c.getDoubleByName("perc_similaridade"));

			item.setProdutoApresentacao(new ProdutoApresentacao());
			// Prices are read as nullable so a product without a price keeps null rather than 0.
			item.getProdutoApresentacao().setPrecoVendaBase(c.getDoubleOrNullByName("pvenda_base"));
			item.getProdutoApresentacao().setPrecoVenda(c.getDoubleOrNullByName("pvenda"));
			item.getProdutoApresentacao().setEstoque(c.getDoubleByName("estoque"));
			item.getProdutoApresentacao().setEstoqueSup(c.getDoubleByName("estoque_sup"));
			item.getProdutoApresentacao().setExibirEstoque(c.getStringByName("exibir_estoque"));

			item.setSequenciaPedido(c.getIntOrNullByName("sequencia"));
			item.setQuantidadeSku(c.getIntOrNullByName("quantidade_sku"));
			item.setQuantidade(c.getDoubleOrNullByName("quantidade"));
			item.setQuantidadePedido(c.getDoubleOrNullByName("quantidade_pedido"));
			item.setDtUltVenda(c.getDateOrNullByName("dtultvenda"));

			// Image paths are built only when the row has a non-empty img_id, so items without one
			// keep no image path at all.
			String imageFileName = c.getStringOrNullByName("img_id");
			if (!TextUtils.isEmpty(imageFileName)) {
				item.setImagemPrincipal(directoryImages + "/" + imageFileName);

			}

			String thumbFileName = c.getStringOrNullByName("img_id");
			if (!TextUtils.isEmpty(imageFileName)) {
				item.setImagemPrincipalThumb(directoryThumb + "/" + thumbFileName);

			}

			// A product counts as already added to the order exactly when the query returned a
			// sequence number for it; a null sequence means the row is only a suggestion.
			item.setAdicionado(item.getSequenciaPedido() != null);

			lstProdutos.add(item);
		}

		c.close();

		return lstProdutos;
	}

	public List<Produto> searchProdutos(String searchText) {

		QueryBuilder q = getDatabase().newQuery();
		q.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListProdutosNoFilter.sql"));

		String textWhere = "";
		// Null and empty search text are treated the same by TextUtils.isEmpty.
		if (!TextUtils.isEmpty(searchText)) {
			// single quotes are doubled so the text stays inside the SQL literal
			String escapedText = StringUtils.replace(searchText, "'", "''");
			// The text is matched as a substring of either the code or the description, so
			// searching "12" also finds code 3120.
			textWhere = " AND (ionv_produtos.codprod like '%" + escapedText + "%' " + "OR ionv_produtos.descricao like '%" + escapedText + "%')";
		}

		// The asset SQL must contain the {params} placeholder; with empty search text it is
		// replaced by an empty string and every product is listed.
		q.setSql(q.getSql().replace("{params}", textWhere));

		CursorWrapper c = q.toCursorAdapter();

		List<Produto> lstProdutos = new ArrayList<>();

		while (c.moveToFirstOrNext()) {

			Produto item = new Produto();

			item.setCodprod(c.getIntByName("codprod"));
			item.setCodprodprinc(c.getIntByName("codprodprinc"));
			item.setDescricao(c.getStringByName("descricao"));
			item.setCodfornec(c.getIntOrNullByName("codfornec"));
			item.setCodepto(c.getIntOrNullByName("CODEPTO"));
			item.setCodsec(c.getIntOrNullByName("CODSEC"));
			item.setCodcategoria(c.getIntOrNullByName("CODCATEGORIA"));
			item.setCodsubcategoria(c.getIntOrNullByName("CODSUBCATEGORIA"));
			item.setCodembalagem(c.getStringOrNullByName("CODEMBALAGEM"));
			item.setEmbalagem(c.getStringOrNullByName("EMBALAGEM"));

			item.setMarca(new ProdutoMarca());
			item.getMarca().setCodmarca(c.getIntByName("CODMARCA"));
			item.getMarca().setMarca("TESTE AnalizaConsistencia");

			item.setParamComl(new ProdutoParamComl());
			item.getParamComl().setCodprod(c.getIntByName("CODPROD"));
			item.getParamComl().setGrupoPlanoPagamento(PaymentPlanHelper.PaymentPlanKind.getTipoById(c.getStringByName("GRUPO_PLANO_PAGAMENTO")));

			lstProdutos.add(item);
		}

		c.close();

		return lstProdutos;
	}

	public List<ProdutoValidade> listValidades(int codprod, String codfilial) {

		QueryBuilder builder = getDatabase().newQuery();
		builder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "CarregarValidade.sql"));
		builder.bindStringLegacy("codfilial", codfilial);
		builder.bindIntLegacy("codprod", codprod);

		CursorWrapper cursor = query(builder);

		List<ProdutoValidade> lista = new ArrayList<ProdutoValidade>();

		while (cursor.moveToFirstOrNext()) {

			ProdutoValidade entity = new ProdutoValidade();
			entity.setCodigoFilial(codfilial);
			entity.setCodigoProd(codprod);

			entity.setQuantidadeEstoque(cursor.getIntByName("qtest"));
			entity.setDataValidade(cursor.getDateByName("dtvalidade"));

			lista.add(entity);
		}

		cursor.close();

		return lista;
	}

	public Produto findProduto(FilterSet filtros) {

		QueryBuilder q = this.getDatabase().newQuery();
		q.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListProdutosNoFilter.sql"));
		q.params.applyFilters(filtros);

		// The filter set is expected to supply a codprod value for the :codprod placeholder added
		// here.
		q.setSql(q.getSql().replace("{params}", "AND (ionv_produtos.codprod = :codprod)"));

		Produto entity = null;
		CursorWrapper c = q.toCursorAdapter();
		// Only the first row is read; if the query returns nothing the method returns null.
		if (c.moveToFirstOrNext() == true) {
			entity = new Produto();

			entity.setCodprod(c.getIntByName("codprod"));
			entity.setCodprodprinc(c.getIntByName("codprodprinc"));
			entity.setDescricao(c.getStringByName("descricao"));
			entity.setCodfornec(c.getIntOrNullByName("codfornec"));
			entity.setCodepto(c.getIntOrNullByName("CODEPTO"));
			entity.setCodsec(c.getIntOrNullByName("CODSEC"));
			entity.setCodcategoria(c.getIntOrNullByName("CODCATEGORIA"));
			entity.setCodsubcategoria(c.getIntOrNullByName("CODSUBCATEGORIA"));
			entity.setCodembalagem(c.getStringOrNullByName("CODEMBALAGEM"));
			entity.setEmbalagem(c.getStringOrNullByName("EMBALAGEM"));

			entity.setMarca(new ProdutoMarca());
			entity.getMarca().setCodmarca(c.getIntByName("CODMARCA"));
			entity.getMarca().setMarca("TESTE AnalizaConsistencia");

			entity.setParamComl(new ProdutoParamComl());
			entity.getParamComl().setCodprod(c.getIntByName("CODPROD"));
			entity.getParamComl().setGrupoPlanoPagamento(PaymentPlanHelper.PaymentPlanKind.getTipoById(c.getStringByName("GRUPO_PLANO_PAGAMENTO")));
		}

		c.close();

		return entity;
	}

	public Produto loadProdutoCompleto(Pedido pedido, FilterSet filters) throws Exception {

		QueryBuilder q = this.getDatabase().newQuery();

		StringBuilder strFilterParams = new StringBuilder();

		// The revenda condition is added only when a REVENDA filter exists, so the :revenda
		// placeholder is never left without a value.
		if (((FilterItem) filters.getFilter("REVENDA")) != null) {
			strFilterParams.append(" AND ionv_produtos_param_coml.revenda = :revenda ");
		}

		// The asset SQL must contain this exact marker; when no filter applies it is replaced by
		// an empty string.
		String sqlAll = StringUtils.replace(
				ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "LoadProduto.sql"),
				"/**{ION#MATCH_REPLACE_WHERE}**/",
				strFilterParams.toString());

		// This runs after the WHERE marker is replaced, so the SQL it receives already holds the
		// filter text.
		sqlAll = applyMultiploAndPesoReplacements(pedido, sqlAll, filters);

		// Filters are bound only after all text replacements, so any placeholders added above
		// receive their values.
		q.params.applyFilters(filters);
		q.setSql(sqlAll);

		CursorWrapper c = getDatabase().openCursor(q);

		File directoryImages = ResourcesUtil.getImagesDirectory();

		File directoryThumb = ResourcesUtil.getThumbnailDirectory();

		Produto entity = null;

		// Each sub-entity is filled from the same cursor row; a product with no match returns null
		// instead of a half-filled object.
		if (c.moveToFirstOrNext()) {
			entity = new Produto();
			this.fillProduto(entity, c);

			ProdutoDepartamento departamento = new ProdutoDepartamento();
			this.fillDepartamento(departamento, c);
			entity.setDepartamento(departamento);

			ProdutoSecao secao = new ProdutoSecao();
			this.fillSecao(secao, c);
			entity.setSecao(secao);

			ProdutoCategoria categoria = new ProdutoCategoria();
			this.fillCategoria(categoria, c);
			entity.setCategoria(categoria);

			ProdutoSubcategoria subcategoria = new ProdutoSubcategoria();
			this.fillSubcategoria(subcategoria, c);
			entity.setSubcategoria(subcategoria);

			ProdutoMarca marca = new ProdutoMarca();
			this.fillMarca(marca, c);
			entity.setMarca(marca);

			ProdutoParamComl paramComl = new ProdutoParamComl();
			this.fillParamComl(paramComl, c);
			entity.setParamComl(paramComl);

			ProdutoParamTrib paramTrib = new ProdutoParamTrib();
			this.fillParamTrib(paramTrib, c);
			entity.setParamTrib(paramTrib);

			ProdutoParamFrete paramFrete = new ProdutoParamFrete();
			this.fillParamFrete(paramFrete, c);
			entity.setParamFrete(paramFrete);

			ProdutoDadosAdic dadosAdic = new ProdutoDadosAdic();
			this.fillDadosAdic(dadosAdic, c);
			entity.setDadosAdicionais(dadosAdic);

			// These copies must follow fillProduto and fillDadosAdic, because they read values
			// those calls set and would otherwise be overwritten or empty.
			entity.getDadosAdicionais().setDescricaoProduto(entity.getDescricao());
			entity.getDadosAdicionais().setEmbalagem(entity.getEmbalagem());
			entity.getDadosAdicionais().setCodEmbalagemMaster(entity.getCodembalagemmaster());
			entity.getDadosAdicionais().setDataPositivacao(entity.getDataPositivacao());
			entity.getDadosAdicionais().setUltimaPositivacao(entity.getUltimaPositivacao());

			ProdutoApresentacao apresentacao = new ProdutoApresentacao();
			this.fillApresentacao(apresentacao, c);
			entity.setApresentacao(apresentacao);

			// The image and the thumbnail share one file name and differ only in directory.
			String imageFileName = c.getStringOrNullByName("IMG_ID");
			if (TextUtils.isEmpty(imageFileName) == false) {
				entity.setImagemPrincipal(directoryImages + "/" + imageFileName);
				entity.setImagemPrincipalThumb(directoryThumb + "/" + imageFileName);
			}
		}

		c.close();

		return entity;
	}

	public String findCodEmbalagem(int codProd) {

		QueryBuilder q = getDatabase().newQuery();
		// The temporary search table is checked first; the product table is queried only when it
		// holds no packaging code for this product.
		q.setSql("SELECT CODEMBALAGEM FROM TEMP_SEARCH_PRODUTOS WHERE CODPROD = " + codProd);
		String result = q.queryString();

		// A null result from both queries is returned as null, so callers must handle an unknown
		// product.
		if (result == null) {

			q = getDatabase().newQuery();
			q.setSql("SELECT CODEMBALAGEM FROM IONV_PRODUTOS WHERE CODPROD = " + codProd);
			result = q.queryString();
		}
		return result;
	}

	/**
	 * Returns null when the code matches neither the main packaging nor any alternate packaging.
	 */
	public Integer findCodProdByEmbalagem(String codEmbalagem) {

		// single quotes are doubled so the value stays inside the SQL literal
		String escapedEmbalagem = StringUtils.replace(codEmbalagem, "'", "''");

		QueryBuilder q = getDatabase().newQuery();
		q.setSql("SELECT CODPROD FROM IONV_PRODUTOS WHERE CODEMBALAGEM = '" + escapedEmbalagem + "'");
		Integer result = q.queryInt();

		// The main product table takes precedence; the alternate packaging table is consulted only
		// when it finds nothing.
		if (result == null) {

			q = getDatabase().newQuery();
			q.setSql("SELECT CODPROD FROM IONV_PRODUTOS_EMBALAGENS WHERE CODEMBALAGEM = '" + escapedEmbalagem + "'");
			result = q.queryInt();
		}
		return result;
	}

	public ProdutoDadosAdic loadDadosAdicionais(FilterSet filters) {

		QueryBuilder q = this.getDatabase().newQuery();
		q.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "LoadDadosAdicionais.sql"));
		q.params.applyFilters(filters);

		CursorWrapper c = getDatabase().openCursor(q);

		File directoryImages = ResourcesUtil.getImagesDirectory();

		File directoryThumb = ResourcesUtil.getThumbnailDirectory();

		ProdutoDadosAdic entity = null;

		// Returns null when the filters match no row.
		if (c.moveToFirstOrNext()) {
			entity = new ProdutoDadosAdic();
			entity.setCodprod(c.getIntByName("CODPROD"));
			this.fillDadosAdic(entity, c);

			entity.setEmbalagem(c.getStringOrNullByName("EMBALAGEM"));
			entity.setQtunitcx(c.getDoubleOrNullByName("QTUNITCX"));
			entity.setDescricaoProduto(c.getStringOrNullByName("DESCRICAO"));
			entity.setCodEmbalagem(c.getStringOrNullByName("CODEMBALAGEM"));
			entity.setCodEmbalagemMaster(c.getStringOrNullByName("CODEMBALAGEMMASTER"));

			entity.setCodLinhaProduto(c.getIntOrNullByName("CODLINHAPROD"));
			entity.setCodFabrica(c.getStringByName("CODFAB"));
			entity.setCodPrincipioAtivo(c.getIntOrNullByName("CODPRINCIPIOATIVO"));
			entity.setCodMarca(c.getIntOrNullByName("CODMARCA"));
			entity.setMarca(c.getStringOrNullByName("MARCA"));
			entity.setCodFornec(c.getIntOrNullByName("CODFORNEC"));
			entity.setFornecedor(c.getStringOrNullByName("FORNECEDOR"));
			entity.setFantasia(c.getStringOrNullByName("FANTASIA"));

			entity.setNbm(c.getStringByName("NBM"));
			entity.setNumOriginal(c.getStringByName("NUMORIGINAL"));
			entity.setInformacoestecnicas(c.getStringByName("INFORMACOESTECNICAS"));
			entity.setDadostecnicos(c.getStringByName("DADOSTECNICOS"));
			entity.setClasse(c.getStringByName("CLASSE"));

			entity.setDataPositivacao(c.getDateOrNullByName("DATA_POSITIVACAO"));
			entity.setUltimaPositivacao(c.getDateOrNullByName("ULTIMA_POSITIVACAO"));

			entity.setPrincipioAtivo(c.getStringOrNullByName("PRINCIPIOATIVO"));
			entity.setReferencia(c.getStringOrNullByName("REFERENCIA"));

			ProdutoDepartamento departamento = new ProdutoDepartamento();
			// The department code is read twice, here and for the category, so both objects carry
			// the same department.
			departamento.setCodepto(c.getIntByName("COD_DEPARTAMENTO"));
			departamento.setDescricao(c.getStringOrNullByName("DEPARTAMENTO"));
			entity.setDepartamento(departamento);

			ProdutoSecao secao = new ProdutoSecao();
			secao.setCodsec(c.getIntByName("COD_SECAO"));
			secao.setDescricao(c.getStringOrNullByName("SECAO"));
			entity.setSecao(secao);

			ProdutoCategoria categoria = new ProdutoCategoria();
			categoria.setCodcategoria(c.getIntByName("COD_CATEGORIA"));
			categoria.setCodepto(c.getIntByName("COD_DEPARTAMENTO"));
			categoria.setDescricao(c.getStringOrNullByName("CATEGORIA"));
			entity.setCategoria(categoria);

			ProdutoSubcategoria subcategoria = new ProdutoSubcategoria();
			subcategoria.setCodsubcategoria(c.getIntByName("COD_SUBCATEGORIA"));
			subcategoria.setDescricao(c.getStringOrNullByName("SUBCATEGORIA"));
			entity.setSubcategoria(subcategoria);

			String imageFileName = c.getStringOrNullByName("IMG_ID");
			if (TextUtils.isEmpty(imageFileName) == false) {
				entity.setImagemPrincipal(directoryImages + "/" + imageFileName);
				entity.setImagemPrincipalThumb(directoryThumb + "/" + imageFileName);
			}
		}

		c.close();

		return entity;
	}

	/**
	 * Returns the technical data lines of kind "DT" for the product selected by the filter.
	 */
	public List<String> listDadosDT(FilterSet filterPesquisa) {
		return this.loadTechnicalInfo(filterPesquisa, "DT");
	}

	/**
	 * Returns the technical information lines of kind "IT" for the product selected by the filter.
	 */
	public List<String> listDadosIT(FilterSet filterPesquisa) {
		return this.loadTechnicalInfo(filterPesquisa, "IT");
	}

	public ProdutoMensagemCircular loadMensagemCircular(FilterSet filtros) {

		QueryBuilder q = this.getDatabase().newQuery();
		q.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "LoadMensagemCircular.sql"));
		q.params.applyFilters(filtros);

		CursorWrapper c = this.query(q);

		ProdutoMensagemCircular entity = null;

		// Only the first matching row is used; no match returns null.
		if (c.moveToFirstOrNext()) {
			entity = new ProdutoMensagemCircular();

			entity.setMensagem(c.getStringOrNullByName("msgcircular"));
			entity.setDataInicio(c.getDateOrNullByName("msgcircular_dtini"));
			entity.setDateTermino(c.getDateOrNullByName("msgcircular_dtfim"));
		}

		c.close();

		return entity;
	}

	public SolicitacaoPedidoItemProduto loadPedidoProduto(FilterSet filters) {

		String sqlAll = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "LoadPedidoProduto_SolicitacaoPedido.sql");
		QueryBuilder q = this.getDatabase().newQuery();
		q.setSql(sqlAll);
		q.params.applyFilters(filters);

		CursorWrapper c = getDatabase().openCursor(q);
		// Unlike the other load methods this always returns an object; when no row matches its
		// fields stay at their defaults.
		SolicitacaoPedidoItemProduto entity = new SolicitacaoPedidoItemProduto();

		if (c.moveToFirstOrNext()) {
			entity.setCodprod(c.getIntByName("codprod"));
			entity.setCodembalagem(c.getStringByName("codembalagem"));
			entity.setSequenciaPedido(c.getIntOrNullByName("sequencia"));
			entity.setQuantidadePedido(c.getDoubleOrNullByName("quantidade_pedido"));
		}

		c.close();

		return entity;
	}

	/**
	 * Counts every row of the temporary restrictions table, so zero means no product restriction
	 * is loaded.
	 */
	public int countRestricoesProdutos() {
		QueryBuilder b = this.getDatabase().newQuery();
		b.setSql("SELECT COUNT(1) FROM TEMP_RESTRICTIONS_PRODUTOS");
		return b.queryInt();
	}

}
