package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.config.ConfiguracoesGlobais;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.dao.restricao.RestricaoDao;
import br.com.fentanix.ionvendas.debug.panel.info.DebugInfoStore;
import br.com.fentanix.ionvendas.developer.DeveloperSettings;
import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.enums.TipoRestricao;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.SqlFileLoader;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.query.FilterSet;
import app.database.QueryBuilder;
import app.database.CursorWrapper;
import app.paging.DataIndexItem;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

// Builds the product listing temp tables and runs the product listing queries.
public class ListagemProdutos extends SqlDao {

    /**
     * The whole script runs between beginTransaction and endTransaction. If executeScript throws,
     * endTransaction is never reached.
     */
    public void buildJoinRestrictions(FilterSet filters) {
        getDatabase().beginTransaction();

        QueryBuilder queyBuilder = getDatabase().createQueryBuilder();
        queyBuilder.params.applyFilters(filters);

        String sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "BuildTempTableRestrictionsVersao2.sql");

        StringBuilder sb = new StringBuilder();

        for (TipoRestricao item : EnumSet.allOf(TipoRestricao.class)) {
            // faz o join somente das restricoes existentes
            if (RestricaoDao.countEstrutura(item, getDatabase()).intValue() >= 1) {
                // Types flagged isNull() use LEFT JOIN so products without a match stay in the
                // result. The other types use INNER JOIN and drop those products.
                sb.append((item.isNull() ? "LEFT JOIN " : "INNER JOIN "));
                sb.append(item.getTabJoinTemp());
                sb.append(" ");
                sb.append(item.getDescricao());
                sb.append("  ON ");
                sb.append(item.getDescricao());
                sb.append(".");
                sb.append(item.getColumnJoin());
                sb.append("=");
                sb.append("IONV_PRODUTOS.");
                sb.append(item.getColumnJoin());
                sb.append(System.lineSeparator());
            }
        }

        // Each restriction present in the database adds one join line to the script, with its
        // type's table aliased by getDescricao() and matched on getColumnJoin(). Types with no
        // structure rows add nothing, so an empty database leaves the marker replaced by an empty
        // string.
        sql = sql.replace("/**{ION#MATCH_REPLACE_JOINS}**/", sb.toString());

        sb = new StringBuilder();

        for (TipoRestricao item : EnumSet.allOf(TipoRestricao.class)) {
            // faz o where somente nas joins OPCIONAIS, ou seja, que existem e estao configuradas como NULL
            if (RestricaoDao.countEstrutura(item, getDatabase()).intValue() >= 1 && item.isNull()) {
                sb.append("AND");
                sb.append("(");
                sb.append("(");
                sb.append("IONV_PRODUTOS.");
                sb.append(item.getColumnJoin());
                sb.append(" IS NULL");
                sb.append(")");
                sb.append("OR");
                sb.append("(");
                sb.append(item.getDescricao());
                sb.append(".");
                sb.append(item.getColumnJoin());
                sb.append(" = ");
                sb.append("IONV_PRODUTOS.");
                sb.append(item.getColumnJoin());
                sb.append(")");
                sb.append(")");
                sb.append(System.lineSeparator());
            }
        }

        // Only the LEFT-joined (isNull) types get a WHERE clause. It keeps a product whose join
        // column is NULL or whose row matched the joined table. Each line starts with AND, so the
        // template must already have a condition before this marker.
        sql = sql.replace("/**{ION#MATCH_REPLACE_WHERES}**/", sb.toString());
        queyBuilder.setSql(sql);
        queyBuilder.executeScript();

        getDatabase().endTransaction();
    }

    /**
     * The embalagem flag picks both the data-index script and how buildProductQuery expands it.
     * The same flag has to be used when the listing is read.
     */
    public int listDataIndex(Pedido pedido, FilterSet filters, boolean embalagem,
            Holder<List<DataIndexItem>> outDataIndex) {
        long tempo = System.currentTimeMillis();
        CursorWrapper cursor;
        List<DataIndexItem> itens;
        int totalItens = 0;

        itens = new ArrayList<>();

        QueryBuilder queyBuilder = getDatabase().createQueryBuilder();

        String sql;

        if (!embalagem) {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "ListProdutoDataIndex.sql");
        } else {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "ListProdutoDataIndex_Embalagem.sql");
        }

        sql = buildProductQuery(pedido, sql, filters, embalagem);

        queyBuilder.setSql(sql);
        queyBuilder.params.applyFilters(filters);

        if (DeveloperSettings.getInstance().isEnabled()) {
            // The inlined SQL is stored for the debug panel only when developer settings are on.
            DebugInfoStore.getInstance().put("ABA_TABELA_COUNT_KEY", queyBuilder.getInlinedSql());
        }

        cursor = getDatabase().openCursor(queyBuilder);
        while (cursor.moveToFirstOrNext()) {
            // Each cursor row becomes one index entry whose offset is the running total before the
            // row's POS is added. For example, rows with POS 3, 5, 2 give offsets 0, 3, 8 and a
            // total of 10.
            itens.add(new DataIndexItem(cursor.getStringByName("CHR"), totalItens));
            totalItens += cursor.getIntByName("POS");
        }
        cursor.close();
        Logger.debug("Class: Produtos : listDataIndex", String.format("Tempo (ms): %5d", System.currentTimeMillis() - tempo));
        // The list is returned through the holder, and the total count is the return value. With
        // no rows the list is empty and the result is 0.
        outDataIndex.value = itens;
        return totalItens;
    }

    /**
     * The order of steps matters. The pasta tables and the stock table are built first, then the
     * main product table, all inside one transaction. The sales and freight restriction scripts
     * run after endTransaction, so they are outside it.
     */
    public void buildSearchTables(Pedido pedido, FilterSet filters, boolean fegPasta, boolean isFrete) {
        getDatabase().beginTransaction();

        QueryBuilder queyBuilder = getDatabase().createQueryBuilder();
        queyBuilder.params.applyFilters(filters);

        String sql;
        MeasureTimer.getInstance().start("BUILDSEARCHTABLE_PASTA");
        if (fegPasta) {
            // Any IONV_PED_MODO_PASTA value other than 1 uses the default inclusion and exclusion
            // scripts. Inclusion always runs before exclusion.
            if (pedido.getConfiguracoes().IONV_PED_MODO_PASTA.getValue() != 1) {// comportamento padrao
                sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "BuildTempTableRestPastaInclusaoDefault.sql");
                queyBuilder.setSql(sql);
                queyBuilder.executeScript();

                sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "BuildTempTableRestPastaExclusaoDefault.sql");
                queyBuilder.setSql(sql);
                queyBuilder.executeScript();
            } else {
                sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "BuildTempTableRestPastaInclusaoModo1.sql");
                queyBuilder.setSql(sql);
                queyBuilder.executeScript();

                sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "BuildTempTableRestPastaExclusaoModo1.sql");
                queyBuilder.setSql(sql);
                queyBuilder.executeScript();
            }
        }
        MeasureTimer.getInstance().stop("BUILDSEARCHTABLE_PASTA");
        MeasureTimer.getInstance().start("BUILDSEARCHTABLE_ESTOQUE");
        
        // Only the first matching condition picks the stock script. Freight comes first, then
        // pronta entrega, then price-table mode 1, then the closed-warehouse branch setting, and
        // finally the plain script.
        if (isFrete) {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEstoqueFrete.sql");
        } else if (pedido.getTipoVenda().isProntaEntrega()) {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEstoqueProntaEntrega.sql");
        } else if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 1) {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEstoqueMultiplo.sql");
        } else if (pedido.getFilial().getConfiguracoes().IONV_FIL_USA_ESTOQUE_DEP_FECHADO.getValue()) {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEstoqueRetira.sql");
        } else {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEstoque.sql");
        }
        sql = replaceMarcaFilial(pedido, sql, filters);
        queyBuilder.setSql(sql);
        queyBuilder.executeScript();
        MeasureTimer.getInstance().stop("BUILDSEARCHTABLE_ESTOQUE");

        MeasureTimer.getInstance().start("BUILDSEARCHTABLE");

        // This choice comes from the global setting, not from a parameter.
        boolean embalagem = ConfiguracoesGlobais.getInstance().getValue(ConfiguracoesGlobais.IONV_PED_LISTAR_POR_EMBALAGEM);
        if (!embalagem) {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTable.sql");
        } else {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "ListPedidoProduto_BuildTempTableEmbalagem.sql");
        }
        sql = buildProdutoQuery(pedido, sql, filters, fegPasta);
        queyBuilder.setSql(sql);
        // This is applied after setSql and before execution.
        ajustarFilialEmbalagem(pedido, queyBuilder);
        queyBuilder.executeScript();
        MeasureTimer.getInstance().stop("BUILDSEARCHTABLE");

        getDatabase().endTransaction();

        // Restricao de vendas
        MeasureTimer.getInstance().start("BUILDSEARCHTABLE_RESTRICAO");
        if (pedido.getConfiguracoes().IONV_PED_APLICA_RESTRICAO_VENDAS.getValue()) {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "FilterRestricao_TempTable.sql");

            String join = "";
            String valorCondicional = ":CODPLPAG";
            // In payment-plan mode the plan code is chosen per product from
            // C.GRUPO_PLANO_PAGAMENTO: 'E' and 'G' use their own parameters, and anything else,
            // including no matching row, uses :CODPLPAG. Without this mode the join marker is
            // replaced with an empty string.
            if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
                join = " LEFT JOIN ionv_produtos_param_coml c ON (b.codprod = c.codprod OR b.codprod IS NULL) ";
                valorCondicional = " CASE C.GRUPO_PLANO_PAGAMENTO WHEN 'E' THEN :CODPLPAGETICO WHEN 'G' THEN :CODPLPAGGENERICO ELSE :CODPLPAG END ";
            }

            sql = StringUtils.replace(sql, "/**{ION#MATCH_PLPAG_REPLACE_CODPLPAG}**/", valorCondicional);
            sql = StringUtils.replace(sql, "/**{ION#MATCH_PLPAG_REPLACE_JOIN}**/", join);

            queyBuilder.setSql(sql);
            queyBuilder.executeScript();
        }
        MeasureTimer.getInstance().stop("BUILDSEARCHTABLE_RESTRICAO");
        // restricao de fretes - exclui
        MeasureTimer.getInstance().start("BUILDSEARCHTABLE_FRETE_EXCLUSAO");
        // Freight exclusion runs only when a dispatch carrier is set on the order.
        if (pedido.getConfiguracoes().IONV_PED_APLICA_RESTRICAO_FRETES.getValue()
                && pedido.getTransportadoraDespacho() != null) {
            sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "FilterFreteExclusao_TempTable.sql");
            queyBuilder.setSql(sql);
            queyBuilder.executeScript();
        }
        MeasureTimer.getInstance().stop("BUILDSEARCHTABLE_FRETE_EXCLUSAO");
    }

    public List<Estoque> listEstoqueProduto(FilterSet filters) {
        String sql;
        QueryBuilder queyBuilder = getDatabase().createQueryBuilder();
        sql = SqlFileLoader.load(new String[]{"SQL", "Produto"}, "ListEstoqueProduto.sql");
        queyBuilder.setSql(sql);
        queyBuilder.params.applyFilters(filters);
        CursorWrapper cursor = getDatabase().openCursor(queyBuilder);
        List<Estoque> itens = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            Estoque item = new Estoque();
            item.setCodfilial(cursor.getStringByName("FILIAL"));
            item.setQtest(cursor.getDoubleByName("ESTOQUE"));
            itens.add(item);
        }
        cursor.close();
        return itens;
    }

    public List<Mask> listProdutoMasks(Mask.MaskOption option) {
        MaskService service = new MaskService();
        List<Mask> masks = service.listMasksByType(Mask.MaskType.PRODUTOS, option);
        // The service is disposed right after listing. The returned list is used after that.
        service.dispose();
        return masks;
    }

    public boolean isVendedorDeptoSecao(FilterSet filters) {
        QueryBuilder queyBuilder = getDatabase().createQueryBuilder();
        queyBuilder.setSql("select count(*) from IONV_VENDEDOR_DEPTO_SECAO where CODEPTO = :CODEPTO AND CODSEC = :CODSEC");
        queyBuilder.params.applyFilters(filters);
        Integer count = queyBuilder.queryInt();
        // The codes come from the filters bound to :CODEPTO and :CODSEC. Any positive count means
        // true.
        return count > 0;
    }

    /**
     * Multi-price-table mode with packaging takes priority, for tipoPedido 0, 6 and 7. Packaging
     * alone applies to 0, 3, 4 and 5. Every other case falls back to IONV_PRODUTOS.
     */
    private String getTabelaEstoque(int tipoPedido, boolean exibirEmbalagens, boolean multTabPrec, boolean modoMultTabPrec) {
        if (multTabPrec && modoMultTabPrec && exibirEmbalagens) {
            if (tipoPedido == 0 || tipoPedido == 6 || tipoPedido == 7) {
                return "TAB_PRECOS";
            }
        }
        if (exibirEmbalagens) {
            if (tipoPedido == 0 || tipoPedido == 3 || tipoPedido == 4 || tipoPedido == 5) {
                return "IONV_PRODUTOS_EMBALAGENS";
            }
        }
        return "IONV_PRODUTOS";
    }
}
