package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCobrancaSelecionarActivity_;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaDinamicaAdapter;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupoItem;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamica;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaFornecedor;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoGrupoProdutoRowView;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoGrupoProdutoRowView_;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Dynamic offers (the company's module on, its provider "Gera"): the supplier's offer on 5001 (10 or more, 5% off) is
 * listed on the order's offers tab and prices the item that meets it. The company's own offers (their module on): an
 * offer picked on the offers page lists its products on the table page.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class OfertaDinamicaTest
{
    private final PhoneOrderTest pedido = new PhoneOrderTest();
    private final SignedIn s = pedido.s;

    /**
     * A collection picked in the header opens the order's offer session at the provider; the offers tab lists the
     * supplier's offer; 5001 x 10 meets it, so the save sends the items to the provider and prices the item at its offer
     * price, stored; the orders job closes the offer with the provider before it sends the order.
     */
    @Test
    public void offerIsListedAndPricesTheItemThatMeetsIt() throws Exception {
        VisaoGeralActivity_ home = s.home();
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE, false);
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS, true);
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_OFERTAS_DINAMICAS_PROVEDORES, "[\"Gera\"]");
        PedidoActivity_ screen = pedido.start(home);
        Pedido aberto = PrintServiceProvider.getInstance().getPedido();

        // Dinheiro, then back to Boleto (Dinheiro takes no term plan): each change opens the order's offer session.
        cobranca(screen, "D");
        cobranca(screen, "BK");

        pedido.addItem(screen, 5001, "10");
        screen.setPageIndex(2048);
        s.frames(screen);
        TextView titulo = s.waitFor(() -> find(screen.findViewById(android.R.id.content), TextView.class,
                view -> view.getId() == R.id.textViewTitulo && view.isShown() && view.getText().length() > 0), 30);
        assertEquals("Arroz Bom Grão 10+", titulo.getText().toString());

        pedido.save(screen);
        try (PedidoBLL bll = new PedidoBLL()) {
            Pedido salvo = bll.getPedidoParaEdicao(null, aberto.getPedidoID());
            assertEquals(26.51, bll.loadItens(salvo).get(0).getPrecoVenda(), 0.001);
            assertEquals(265.1, salvo.getTotalizadores().getPrecoVenda(), 0.001);
        }
        JsonObject recebido = s.waitFor(() -> PhoneOrderTest.received(aberto.getPedidoID()), 60);
        List<JsonObject> calculos = SignedIn.received("PUT", "acoes-comerciais/ofertas/dinamicas/calcular");
        JsonObject fechamento = JsonParser.parseString(calculos.get(calculos.size() - 1).get("BODY").getAsString()).getAsJsonObject();
        assertEquals(3, fechamento.get("pedidoFechado").getAsInt());
        assertEquals(10, fechamento.getAsJsonArray("items").get(0).getAsJsonObject().get("quantidade").getAsDouble(), 0);
        JsonObject data = JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject();
        assertEquals(265.1, JsonParser.parseString(data.get("header").getAsString()).getAsJsonObject().get("precoVenda").getAsDouble(), 0.001);
    }

    /** The company filters products by the type of sale's mask (normal sale, mask 1). With the stock collection on, the
     *  table page opens filtered to the suggested order (mask 8192: the client's collected 5001 and 5003). An offer on
     *  5001 (mask 1) and 5002 (mask 2, bonus only), picked on the offers page beside a second offer on 5003, lists 5001
     *  alone on the table page, and with the filter removed 5001 and 5002, never the other offer's 5003; its search
     *  "Arroz" finds 5001, "Feij" finds nothing (5002 is not in the offer's product search). The offer rows are the
     *  company's, written into this test's database. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offerSearchFollowsTheSaleTypeMask() throws Exception {
        VisaoGeralActivity_ home = s.home();
        offersOn(true);
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        SignedIn.companySetting(9902, "IONV_PED_FILTRAR_PRODUTOS_POR_MASK_TIPO_VENDA", "Y", "B");
        db.execSQL("UPDATE IONV_PRODUTOS SET MASK_TV = CASE CODPROD WHEN 5002 THEN 2 ELSE 1 END");
        // The offer lists' mask filter joins the products' additional data, which the seed gives 5002 and 5003.
        db.execSQL("INSERT INTO IONV_PRODUTOS_DADOSADIC (CODPROD) VALUES (5001)");
        db.execSQL("INSERT INTO ION$COLETAS_ESTOQUE (coleta_id, codcli, coleta_date, codprod, codembalagem, descricao, qt_estoque) "
                + "VALUES (1, 1001, '2026-11-10 09:00:00', 5003, 5003, 'Óleo de soja 900ml', 2)");
        db.execSQL("INSERT INTO IONV_OFERTAS (OFERTA_ID, DESCRICAO, TIPO, STATUS, FAIXA_ATUAL, QTD_FAIXA, VL_CONCESSAO, QTD_CONCESSAO, "
                + "QTDE_FALTA, QTDE_GRUPO, QTDE_MIN_OFERTA, TIPO_ALERTA, SALDO_UTILIZADO, SALDO_DISPONIVEL, DTINICIO, DTFIM, PERCDESC, "
                + "DESCONTO_PROXIMA_FAIXA, FALTA_PROXIMA_FAIXA, MIN_VL_CONCESSAO, MAX_VL_CONCESSAO, MIN_VL_PEDIDO, MAX_VL_PEDIDO, VL_REGRA_PEDIDO) VALUES "
                + "(1, 'Cesta Bom Grão', 'QT', 'DP', 0, 1, 0, 0, 10, 1, 10, 0, 0, 0, date('now', '-1 day'), date('now', '+30 day'), 0, "
                + "0.05, 10, 0, 0, 0, 0, 0), "
                + "(2, 'Óleo em dobro', 'QT', 'DP', 0, 1, 0, 0, 2, 1, 2, 0, 0, 0, date('now', '-1 day'), date('now', '+30 day'), 0, "
                + "0.03, 2, 0, 0, 0, 0, 0)");
        String colunas = "OFERTA_ID, GRUPO_ID, GRUPO_DESCRICAO, GRUPO_QTDE, GRUPO_QTD_HISTORICO, GRUPO_QTD_HISTORICO_EXT, GRUPO_QTD_PEDIDO, "
                + "GRUPO_STATUS, TIPO_OFERTA, ITEM_STATUS, QTDEMIN, QTDEMAX, QTD_HISTORICO, QTD_PEDIDO, MSK, MARCA, EXIBIR_ESTOQUE, ULTIMA_POSITIVACAO, "
                + "CODPROD, CODPRODPRINC, CODEMBALAGEM, CODEMBALAGEMOFERTA, CODEMBALAGEMMASTER, DESCRICAO, EMBALAGEM, EMBALAGEMOFERTA, EMBALAGEMMASTER, "
                + "UNIDADE, UNIDADEMASTER, QTUNIT, QTUNITCX, MULTIPLO, PESO, PVENDA, PVENDA_BASE, ESTOQUE, ESTOQUE_SUP, CODFAB, INFORMACAO_EXTRA";
        String grupo = "1, 1, 'Grãos', 10, 0, 0, 0, 'PE', 'QT', 'NAO_INSERIDO', 0, 100, 0, 0, 0, 'Bom Grão', 'S', datetime('now', '-10 day'), ";
        db.execSQL("INSERT INTO IONV_OFERTAS_GRUPOS (" + colunas + ") VALUES "
                + "(" + grupo + "5001, 5001, 5001, 5001, 5001, 'Arroz tipo 1 5kg', 'PCT 5KG', 'PCT 5KG', 'PCT 5KG', 'PC', 'PC', 1, 6, 1, 5, 27.9, 27.9, 120, 0, '', ''), "
                + "(" + grupo + "5002, 5002, 5002, 5002, 5002, 'Feijão carioca 1kg', 'PCT 1KG', 'PCT 1KG', 'PCT 1KG', 'PC', 'PC', 1, 10, 1, 1, 8.49, 8.49, 300, 0, '', ''), "
                + "(2, 2, 'Óleos', 2, 0, 0, 0, 'PE', 'QT', 'NAO_INSERIDO', 0, 100, 0, 0, 0, 'Soja', 'S', datetime('now', '-10 day'), "
                + "5003, 5003, 5003, 5003, 5003, 'Óleo de soja 900ml', 'UN 900ML', 'UN 900ML', 'UN 900ML', 'UN', 'UN', 1, 12, 1, 1, 7.9, 7.9, 200, 0, '', '')");
        try {
            PedidoActivity_ screen = pedido.start(home);
            // The table page, once shown, takes the offer picked on the offers page.
            View cabecalho = offerHeader(screen, "Cesta Bom Grão");
            s.shot(screen, "pedido_ofertas");
            cabecalho.performClick();
            assertEquals("[5001]", s.waitFor(() -> offerListed(screen, "[5001]"), 30));
            s.shot(screen, "pedido_oferta_sugerido");
            find(screen.findViewById(android.R.id.content), View.class, v -> v.getId() == R.id.imageRemoverFiltro
                    && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())).performClick();
            assertEquals("[5001, 5002]", s.waitFor(() -> offerListed(screen, "[5001, 5002]"), 30));
            s.shot(screen, "pedido_oferta_produtos");
            EditText field = pedido.searchField(screen);
            field.setText("Arroz");
            assertEquals("[5001]", s.waitFor(() -> offerListed(screen, "[5001]"), 30));
            s.shot(screen, "pedido_oferta_arroz");
            field.setText("Feij");
            // No row: the offer's list gives its place to its empty view.
            s.waitFor(() -> find(screen.findViewById(android.R.id.content), AbsListView.class, l -> l.getAdapter() instanceof br.com.fentanix.ionvendas.adapter.oferta.TabelaOfertaAdapter
                    && l.getAdapter().isEmpty() && l.getEmptyView() != null && l.getEmptyView().isShown() && !l.isShown()), 30);
            s.shot(screen, "pedido_oferta_feij");
        } finally {
            offersOff();
        }
    }

    /** A company offer of type group (GP), tapped on the offers page, lists on the table page (as expandable groups:
     *  IONV_OFERTA_EXIBIR_GRUPO_EXPANSIVEL has part 1 by default) its two groups, not the other offer's, before any group
     *  is picked; its group "Grãos" expanded lists its products 5001 and 5002. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupOfferListsItsGroupsAndTheirProducts() throws Exception {
        VisaoGeralActivity_ home = s.home();
        offersOn(false);
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        db.execSQL("INSERT INTO IONV_OFERTAS (OFERTA_ID, DESCRICAO, TIPO, STATUS, FAIXA_ATUAL, QTD_FAIXA, VL_CONCESSAO, QTD_CONCESSAO, QTDE_FALTA, "
                + "QTDE_GRUPO, QTDE_MIN_OFERTA, TIPO_ALERTA, SALDO_UTILIZADO, SALDO_DISPONIVEL, DTINICIO, DTFIM, PERCDESC, DESCONTO_PROXIMA_FAIXA, "
                + "FALTA_PROXIMA_FAIXA, MIN_VL_CONCESSAO, MAX_VL_CONCESSAO, MIN_VL_PEDIDO, MAX_VL_PEDIDO, VL_REGRA_PEDIDO) VALUES "
                + "(3, 'Cesta básica', 'GP', 'DP', 0, 1, 0, 0, 12, 2, 12, 0, 0, 0, date('now', '-1 day'), date('now', '+30 day'), 0, 0.05, 2, 0, 0, 0, 0, 0), "
                + "(4, 'Feijoada', 'GP', 'DP', 0, 1, 0, 0, 5, 1, 5, 0, 0, 0, date('now', '-1 day'), date('now', '+30 day'), 0, 0.04, 1, 0, 0, 0, 0, 0)");
        String colunas = "OFERTA_ID, GRUPO_ID, GRUPO_DESCRICAO, GRUPO_QTDE, GRUPO_QTD_HISTORICO, GRUPO_QTD_HISTORICO_EXT, GRUPO_QTD_PEDIDO, "
                + "GRUPO_STATUS, TIPO_OFERTA, ITEM_STATUS, QTDEMIN, QTDEMAX, QTD_HISTORICO, QTD_PEDIDO, MSK, EXIBIR_ESTOQUE, ULTIMA_POSITIVACAO, CODPROD, CODPRODPRINC, "
                + "CODEMBALAGEM, CODEMBALAGEMOFERTA, CODEMBALAGEMMASTER, DESCRICAO, EMBALAGEM, UNIDADE, QTUNIT, QTUNITCX, MULTIPLO, PESO, PVENDA, PVENDA_BASE, ESTOQUE";
        String item = "'PE', 'GP', 'NAO_INSERIDO', 0, 100, 0, 0, 0, 'S', datetime('now', '-10 day'), ";
        db.execSQL("INSERT INTO IONV_OFERTAS_GRUPOS (" + colunas + ") VALUES "
                + "(3, 31, 'Grãos', 10, 0, 0, 0, " + item + "5001, 5001, 5001, 5001, 5001, 'Arroz tipo 1 5kg', 'PCT 5KG', 'PC', 1, 6, 1, 5, 27.9, 27.9, 120), "
                + "(3, 31, 'Grãos', 10, 0, 0, 0, " + item + "5002, 5002, 5002, 5002, 5002, 'Feijão carioca 1kg', 'PCT 1KG', 'PC', 1, 10, 1, 1, 8.49, 8.49, 300), "
                + "(3, 32, 'Óleos', 2, 0, 0, 0, " + item + "5003, 5003, 5003, 5003, 5003, 'Óleo de soja 900ml', 'UN 900ML', 'UN', 1, 12, 1, 1, 7.9, 7.9, 200), "
                + "(4, 41, 'Feijões', 5, 0, 0, 0, " + item + "5002, 5002, 5002, 5002, 5002, 'Feijão carioca 1kg', 'PCT 1KG', 'PC', 1, 10, 1, 1, 8.49, 8.49, 300)");
        try {
            PedidoActivity_ screen = pedido.start(home);
            View cabecalho = offerHeader(screen, "Cesta básica");
            cabecalho.performClick();
            assertEquals("[Grãos, Óleos]", s.waitFor(() -> groupsListed(screen, "[Grãos, Óleos]"), 30));
            s.shot(screen, "pedido_oferta_grupos");
            // Available ('DP') with nothing ordered, band 0 of 1: the header tells what is missing, not "Grupo atingido".
            View aviso = find(screen.findViewById(android.R.id.content), View.class, v -> v.getId() == R.id.tipInformacoes && v.isShown());
            assertEquals("Observação: Faltam 2 grupos para 5,00% de desconto",
                    find(aviso, TextView.class, t -> t.getText().toString().contains("desconto")).getText().toString());
            ListView list = find(screen.findViewById(android.R.id.content), ListView.class,
                    l -> l.isShown() && l.getAdapter() instanceof br.com.fentanix.ionvendas.adapter.oferta.OfferGroupAdapter);
            list.getChildAt(0).performClick();
            assertEquals("[Grãos, 5001, 5002, Óleos]", s.waitFor(() -> groupsListed(screen, "[Grãos, 5001, 5002, Óleos]"), 30));
            s.shot(screen, "pedido_oferta_grupo_graos");
        } finally {
            offersOff();
        }
    }

    /** The dynamic offers narrowed to the started ones stay so while a search is typed and once it is cleared. */
    @Test
    public void searchKeepsTheFlagFilter() throws Exception {
        OfertaDinamicaAdapter adapter = new OfertaDinamicaAdapter(s.app);
        OfertaDinamicaFornecedor fornecedor = new OfertaDinamicaFornecedor();
        OfertaDinamicaAdapter.FornecedorRow cabecalho = new OfertaDinamicaAdapter.FornecedorRow("1", fornecedor);
        OfertaDinamicaAdapter.OfertaRow disponivel = new OfertaDinamicaAdapter.OfertaRow("1", 901, offer("Arroz Bom Grão 10+"));
        disponivel.setDisponivel(true);
        OfertaDinamicaAdapter.OfertaRow iniciada = new OfertaDinamicaAdapter.OfertaRow("1", 901, offer("Arroz Bom Grão 20+"));
        iniciada.setIniciada(true);
        adapter.replaceItems(new java.util.ArrayList<>(java.util.Arrays.asList(cabecalho, disponivel, iniciada)));

        adapter.filtrarPorFlags(false, true, false);
        adapter.filtrarPorTexto("arroz");
        assertEquals(java.util.Arrays.asList(cabecalho, iniciada), adapter.getItems());
        adapter.filtrarPorTexto("");
        assertEquals(java.util.Arrays.asList(cabecalho, iniciada), adapter.getItems());
    }

    /** A company offer's product row shown for a value offer's item and then for others of the list: a zero bound reads
     *  "-", a bound in money its amount. */
    @Test
    public void reusedValueOfferRowShowsEachItemsBounds() throws Exception {
        OfertaAcompanhamentoGrupoProdutoRowView row = OfertaAcompanhamentoGrupoProdutoRowView_.build(s.app);
        Oferta valor = new Oferta();
        valor.setTipoOferta(Oferta.TipoOferta.VALOR);
        row.bind(boundedItem(100, 500), 0, valor);
        row.bind(boundedItem(100, 0), 1, valor);
        assertEquals("-", ((TextView) row.findViewById(R.id.textViewQtdemax)).getText().toString());
        row.bind(boundedItem(100, 500), 2, valor);
        assertTrue(((TextView) row.findViewById(R.id.textViewQtdemax)).getText().toString().contains("500"));
    }

    private static OfertaDinamica offer(String nome) {
        OfertaDinamica oferta = new OfertaDinamica();
        oferta.setNome(nome);
        oferta.setDescricao(nome);
        return oferta;
    }

    private static OfertaGrupoItem boundedItem(double min, double max) {
        OfertaGrupoItem item = new OfertaGrupoItem();
        item.setQtdeMin(min);
        item.setQtdeMax(max);
        item.setStatus(OfertaGrupoItem.StatusItem.NAO_INSERIDO);
        return item;
    }

    /** The shown offer group list's rows (a group's name, an item's product code) once they are these, or null. */
    String groupsListed(PedidoActivity_ screen, String expected) throws Exception {
        s.frames(screen);
        ListView list = find(screen.findViewById(android.R.id.content), ListView.class,
                l -> l.isShown() && l.getAdapter() instanceof br.com.fentanix.ionvendas.adapter.oferta.OfferGroupAdapter);
        List<String> linhas = new java.util.ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            br.com.fentanix.ionvendas.adapter.oferta.OfferGroupAdapter.OfferRow row =
                    (br.com.fentanix.ionvendas.adapter.oferta.OfferGroupAdapter.OfferRow) list.getAdapter().getItem(i);
            linhas.add(row.getKind() == 0 ? row.getGroup().getDescricao() : String.valueOf(list.getAdapter().getView(i, null, list).getTag()));
        }
        return list != null && linhas.toString().equals(expected) ? expected : null;
    }

    /** The codes the shown offer product list holds once they are these, or null. */
    String offerListed(PedidoActivity_ screen, String expected) throws Exception {
        s.frames(screen);
        AbsListView list = find(screen.findViewById(android.R.id.content), AbsListView.class,
                l -> l.isShown() && l.getAdapter() instanceof br.com.fentanix.ionvendas.adapter.oferta.TabelaOfertaAdapter);
        List<Integer> codigos = new java.util.ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof br.com.fentanix.ionvendas.entity.base.SectionItem
                    && ((br.com.fentanix.ionvendas.entity.base.SectionItem<?, ?>) item).getEntity() instanceof Produto) {
                codigos.add(((Produto) ((br.com.fentanix.ionvendas.entity.base.SectionItem<?, ?>) item).getEntity()).getCodprod());
            }
        }
        return list != null && codigos.toString().equals(expected) ? expected : null;
    }

    /** The header's collection button, the collection's row in its list, the pick handed back as the system does; the
     *  change (its offer session opened at the provider) is done. */
    private void cobranca(PedidoActivity_ screen, String codcob) throws Exception {
        int iniciadas = SignedIn.received("POST", "acoes-comerciais/ofertas/dinamicas/iniciar").size();
        s.click(screen, R.id.buttonSelecionarCobranca);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        PedidoCobrancaSelecionarActivity_ picker = opened(s.next(PedidoCobrancaSelecionarActivity_.class));
        s.clickRow((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0), item -> codcob.equals(((Cobranca) item).getCodcob()));
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        s.waitFor(() -> SignedIn.received("POST", "acoes-comerciais/ofertas/dinamicas/iniciar").size() > iniciadas
                && PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState) ? Boolean.TRUE : null, 60);
    }

    /** The company's offers module on, its offer rows in the table page's row layout, and the stock collection on or off. */
    private static void offersOn(boolean stockCollection) {
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE, stockCollection);
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS, true);
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_OFERTA_ROW_LAYOUT_ID, GlobalConfig.ION_LIST_PRODUTOS_TABELA_ROW_LAYOUT_ID.getDefaultValue());
    }

    /** The settings offersOn changed, back to their defaults. */
    private static void offersOff() {
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE, GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE.getDefaultValue());
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS, GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS.getDefaultValue());
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_OFERTA_ROW_LAYOUT_ID, GlobalConfig.ION_LIST_PRODUTOS_TABELA_OFERTA_ROW_LAYOUT_ID.getDefaultValue());
    }

    /** The offers page, shown after the table page, and the header row of the offer with that description. */
    private View offerHeader(PedidoActivity_ screen, String descricao) throws Exception {
        screen.setPageIndex(8);
        s.frames(screen);
        screen.setPageIndex(4096);
        s.frames(screen);
        return s.waitFor(() -> find(screen.findViewById(android.R.id.content), View.class,
                v -> v.getId() == R.id.linhaCabecalho && v.isShown() && find(v, TextView.class,
                        t -> t.getId() == R.id.textViewDescricao && t.getText().toString().equals(descricao)) != null), 30);
    }
}
