package br.com.fentanix.ionvendas.activity.consulta;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarCategoriaActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarDeptoActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarFornecedorActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarSecaoActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarSubategoriaActivity_;
import br.com.fentanix.ionvendas.activity.consulta.devolucoes.PedidoDevolucaoItensActivity_;
import br.com.fentanix.ionvendas.activity.consulta.devolucoes.PedidoDevolucoesActivity_;
import br.com.fentanix.ionvendas.activity.consulta.historico_pedidos.ConsultaHistoricoPedidosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.politicas.ConsultaPoliticasActivity_;
import br.com.fentanix.ionvendas.activity.consulta.relatorios.ConsultaRelatoriosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.relatorios.RelatorioFiltroActivity_;
import br.com.fentanix.ionvendas.activity.consulta.relatorios.RelatoriosSolicitadosActivty_;
import br.com.fentanix.ionvendas.activity.consulta.politicas.ConsultaPoliticasListagemActivity_;
import br.com.fentanix.ionvendas.activity.consulta.historico_pedidos.HistoricoPedidoResumoActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.consulta.filtro.ConsultaProdutosFragment;
import br.com.fentanix.ionvendas.consulta.filtro.ConsultasListFragment;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.activity.pedido.produto.ConsultaItensPoliticaBrindeActivity_;
import br.com.fentanix.ionvendas.adapter.consulta.TituloAdapter;
import br.com.fentanix.ionvendas.entity.CampanhaBrinde;
import br.com.fentanix.ionvendas.entity.CampanhaBrindeItem;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.ClienteTituloHistCob;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.ionvendas.entity.PedidoDevolucaoItem;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoque;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.entity.system.ConsultaItem;
import br.com.fentanix.ionvendas.entity.system.HistoricoMovimentacaoCC;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABC;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCCliente;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCFornecedor;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCProduto;
import br.com.fentanix.ionvendas.fragment.historico.pedido.HistoricoPedidoConsultaFragment;
import br.com.fentanix.ionvendas.fragment.historico.pedido.PedidoViewPagerFragment;
import br.com.fentanix.ionvendas.services.realtime.RealtimeServiceManager;
import br.com.fentanix.ionvendas.ui.produto.politicas.ProdutoPoliticasPagerFragment;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.MaskItemRowView;
import br.com.fentanix.ionvendas.viewmodel.ProductFilterViewModel;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lecho.lib.hellocharts.view.ColumnChartView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The queries list of the drawer's Consultas screen opens each query screen, and their rows, menus and pickers open the
 * detail screens; the order table's advanced filter opens the subcategory picker.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsultaScreensTest
{
    private final SignedIn user = new SignedIn();
    private VisaoGeralActivity_ home;
    private ConsultasActivity_ consultas;

    @Before
    public void signIn() throws Exception {
        home = user.home();
    }

    /** The clock a test set stays in this JVM's statics; a later test gets the system's. */
    @After
    public void systemClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** A tap on the query with that id in the list of the drawer's Consultas screen (opened on the first tap). */
    private <T extends Activity> T query(int id, Class<T> screen) throws Exception {
        if (consultas == null) {
            user.drawer(home, R.string.consultas);
            consultas = opened(user.next(ConsultasActivity_.class));
        }
        ConsultasListFragment list = fragment(consultas, ConsultasListFragment.class);
        ConsultaItem[] tapped = new ConsultaItem[1];
        user.clickRow((ListView) list.getView().findViewById(R.id.listView), item -> (tapped[0] = (ConsultaItem) item).getId() == id);
        T opened = opened(user.next(screen));
        // The query's screen is titled as its row in the list (not the app's name).
        assertEquals(tapped[0].getTitle(), opened.getTitle().toString());
        return opened;
    }

    /**
     * The policies search lists the seed's discount policy of product 5003 (3%, stored as 0.03), not policy 22 (another
     * supervisor's), and gift campaign 31, whose items button opens its gift items; with the gift mask unticked in the
     * filter the campaign is left out.
     */
    /** A discount policy synced without a promotional-stock kind (ESTOQUE_PROMOCIONAL null) is listed with the others. */
    @Test
    public void politicaWithoutPromotionalStockKindIsListed() throws Exception {
        SignedIn.companyDatabase().execSQL("INSERT INTO IONV_POLITICAS_DESCONTO (CODDESCONTO, ION_ID, CODPROD, codigoproduto, descricao, CODFORNEC,"
                + " FORNECEDOR, CODFILIAL, PERCDESC, PERCDESCMAX, DTINICIO, DTFIM, TIPO, ALTERAPTABELA, PRIORITARIA, PRIORITARIAGERAL,"
                + " QUESTIONAUSOPRIORITARIA, APLICADESCONTO, BASEDEBCREDRCA, CREDITASOBREPOLITICA, APENASPLPAGMAX, VALIDAR_MULTIPLO)"
                + " VALUES (23, 23, 5003, 5003, 'Óleo de soja 900ml', 901, 'Soja Viva Alimentos Ltda', '1', 0.05, 0.05,"
                + " DATETIME('now', '-1 day'), DATETIME('now', '+365 day'), 'C', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N')");
        ConsultaPoliticasActivity_ politicas = query(-2, ConsultaPoliticasActivity_.class);
        user.waitFor(() -> find(politicas.findViewById(R.id.maskFilterView), MaskItemRowView.class,
                row -> row.isChecked() && find(row, TextView.class, text -> "Política de desconto".contentEquals(text.getText())) != null), 30);
        user.click(politicas, R.id.buttonPesquisar);
        ListView lista = opened(user.next(ConsultaPoliticasListagemActivity_.class)).findViewById(R.id.listView);
        user.row(lista, item -> item instanceof PoliticaComercial && ((PoliticaComercial) item).getCodigo() == 23);
    }

    @Test
    public void politicasFilterOpensListagem() throws Exception {
        ConsultaPoliticasActivity_ politicas = query(-2, ConsultaPoliticasActivity_.class);
        // The filter's policy kinds (the company's product masks) are loaded, all ticked.
        MaskItemRowView brinde = user.waitFor(() -> find(politicas.findViewById(R.id.maskFilterView), MaskItemRowView.class,
                row -> row.isChecked() && find(row, TextView.class, text -> "Brinde".contentEquals(text.getText())) != null), 30);
        // "Verificar vigência" ticked hides the period's dates; unticked shows them.
        assertFalse(politicas.findViewById(R.id.editTextDataInicio).isShown());
        politicas.findViewById(R.id.checkVigencia).performClick();
        assertTrue(politicas.findViewById(R.id.editTextDataFim).isShown());
        politicas.findViewById(R.id.checkVigencia).performClick();
        user.click(politicas, R.id.buttonPesquisar);
        ConsultaPoliticasListagemActivity_ listagem = opened(user.next(ConsultaPoliticasListagemActivity_.class));
        ListView lista = listagem.findViewById(R.id.listView);
        user.row(lista, item -> item instanceof PoliticaComercial && Integer.valueOf(5003).equals(((PoliticaComercial) item).getCodProd())
                && ((PoliticaComercial) item).getPercDesc() == 0.03);
        // Policy 22 of 5003 is supervisor 11's (the session's is 10): left out.
        assertFalse(java.util.stream.IntStream.range(0, lista.getCount()).anyMatch(i -> lista.getItemAtPosition(i) instanceof PoliticaComercial
                && ((PoliticaComercial) lista.getItemAtPosition(i)).getCodigo() == 22));
        View campanha = user.row(lista, item -> item instanceof CampanhaBrinde && ((CampanhaBrinde) item).getCodigo() == 31);
        assertTrue(campanha.findViewById(R.id.buttonItens).performClick());
        user.idle();
        Activity itens = opened(user.next(ConsultaItensPoliticaBrindeActivity_.class));
        ListView brindes = itens.findViewById(R.id.listView);
        user.waitFor(() -> brindes.getCount() == 1 ? Boolean.TRUE : null, 30);
        assertEquals(5002, ((CampanhaBrindeItem) brindes.getItemAtPosition(0)).getCodigo());

        assertTrue(brinde.performClick());
        user.idle();
        user.click(politicas, R.id.buttonPesquisar);
        ListView semBrindes = opened(user.next(ConsultaPoliticasListagemActivity_.class)).findViewById(R.id.listView);
        user.row(semBrindes, item -> item instanceof PoliticaComercial);
        assertFalse(contains(semBrindes, CampanhaBrinde.class));

        // Only "Brinde" ticked: the campaign without the discount policy.
        MaskItemRowView desconto = find(politicas.findViewById(R.id.maskFilterView), MaskItemRowView.class,
                row -> find(row, TextView.class, text -> "Política de desconto".contentEquals(text.getText())) != null);
        assertTrue(brinde.performClick());
        assertTrue(desconto.performClick());
        user.idle();
        assertFalse(contains(listagem(politicas).findViewById(R.id.listView), PoliticaComercial.class));
        // Both ticked, section 2 (of 5001 and 5002) picked: policy 21 of 5003 (section 3) is left out; section 3 lists it.
        assertTrue(desconto.performClick());
        user.idle();
        pick(politicas, politicas.findViewById(R.id.buttonSecao), SelecionarSecaoActivity_.class, item -> ((ProdutoSecao) item).getCodsec() == 2);
        assertFalse(contains(listagem(politicas).findViewById(R.id.listView), PoliticaComercial.class));
        pick(politicas, politicas.findViewById(R.id.buttonSecao), SelecionarSecaoActivity_.class, item -> ((ProdutoSecao) item).getCodsec() == 3);
        // Section 3 leaves out gift campaign 31 too (its product, 5002, is of section 2).
        user.click(politicas, R.id.buttonPesquisar);
        ConsultaPoliticasListagemActivity_ secao3 = opened(user.next(ConsultaPoliticasListagemActivity_.class));
        user.row(secao3.findViewById(R.id.listView), item -> item instanceof PoliticaComercial && ((PoliticaComercial) item).getCodigo() == 21);
        user.shot(secao3, "consulta_politicas_secao3");
    }

    /** The filter's search: the listing opened, once it shows campaign 31 (which the filters before section 3 keep). */
    private ConsultaPoliticasListagemActivity_ listagem(ConsultaPoliticasActivity_ politicas) throws Exception {
        user.click(politicas, R.id.buttonPesquisar);
        ConsultaPoliticasListagemActivity_ listagem = opened(user.next(ConsultaPoliticasListagemActivity_.class));
        user.row(listagem.findViewById(R.id.listView), item -> item instanceof CampanhaBrinde && ((CampanhaBrinde) item).getCodigo() == 31);
        return listagem;
    }

    private static boolean contains(ListView list, Class<?> type) {
        for (int i = 0; i < list.getCount(); i++) {
            if (type.isInstance(list.getItemAtPosition(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The seller's current account opens on the movements of the month (seed, November 2026). Its period has no maximum: a
     * start picked after the end moves the end to that day.
     */
    @Test
    public void historicoMovimentacaoCCShowsMonth() throws Exception {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 11, 20, 12, 0).getMillis());
        ConsultarHistoricoMovimentacaoCCActivity_ movimentacao = query(-5, ConsultarHistoricoMovimentacaoCCActivity_.class);
        // The previous balance, the movement and the current balance.
        user.waitFor(() -> movimentacao.listView.getCount() == 3 ? Boolean.TRUE : null, 30);
        assertEquals(45.5, ((HistoricoMovimentacaoCC) movimentacao.listView.getItemAtPosition(2)).getSaldoAtual(), 0.001);
        user.shot(movimentacao, "consulta_movimentacao_cc");
        br.com.fentanix.libraries.ionviews.DateRangeView periodo = find(movimentacao.getWindow().getDecorView(), br.com.fentanix.libraries.ionviews.DateRangeView.class);
        periodo.getEditTextPickerInicio().performClick();
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2026, 11, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
        assertEquals("05/12/2026", periodo.getEditTextPickerFim().getText().toString());
    }

    /**
     * The product query's search lists the seed products; typed in the result's search, a word no product has finds none and
     * "Arroz" finds 5001; its row menu shows its price by region and its "políticas" open the product's policies screen.
     * In the dark theme the rows' texts read on their fill.
     */
    @Test
    public void produtoSearchAndRowMenuOpensDetalhes() throws Exception {
        home = user.darkTheme(home);
        ConsultaProdutosActivity_ produtos = query(-1, ConsultaProdutosActivity_.class);
        // The search applies the branch and plan once their lists are loaded.
        user.waitFor(() -> ((Spinner) produtos.findViewById(R.id.spinnerPlPag)).getSelectedItem(), 30);
        user.click(produtos, R.id.buttonPesquisar);
        ConsultaProdutosResultActivity_ result = opened(user.next(ConsultaProdutosResultActivity_.class));
        ListView list = fragment(result, ConsultaProdutosFragment.class).getView().findViewById(R.id.listView);
        listed(list, 5001, 5002, 5003);
        // The list takes the whole screen under the toolbar, its index bar drawn over it (not half of it, the bar under it).
        assertEquals(fragment(result, ConsultaProdutosFragment.class).getView().getHeight(), list.getHeight());
        user.shot(result, "consulta_produtos");
        View linha = user.row(list, item -> item != null && ((Produto) item).getCodprod() == 5001);
        assertNull(find(linha, TextView.class, text -> text.isShown() && text.length() > 0
                && androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), SignedIn.background(result.getWindow().getDecorView(), text)) < 4.5));
        // 5002's price by region is its own (8,49), and it has no validity date: its validity lists none.
        ButtonNavigationMore feijao = user.row(list, item -> item != null && ((Produto) item).getCodprod() == 5002).findViewById(R.id.imageButtonMoreOptions);
        ListView precos5002 = dialogList(feijao, R.id.action_detalhes_preco);
        user.waitFor(() -> precos5002.getCount() > 0 ? Boolean.TRUE : null, 30);
        assertEquals(1, precos5002.getCount());
        assertEquals(TextFormatter.currencyFormat.format(8.49), ((TextView) precos5002.getAdapter().getView(0, null, precos5002).findViewById(R.id.textViewPrecoVenda)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        ListView validades5002 = dialogList(feijao, R.id.action_validade);
        // Loaded once its progress dialog is gone.
        user.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()) ? Boolean.TRUE : null, 30);
        assertEquals(0, validades5002.getCount());
        ShadowDialog.getLatestDialog().dismiss();
        MenuItem searchItem = find(result.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        EditText field = SearchViewIon.fromMenuItem(searchItem).findViewById(androidx.appcompat.R.id.search_src_text);
        field.setText("Quinoa");
        listed(list);
        // No product has it: the message takes the list's place, at the top of the screen under the toolbar, in full.
        br.com.fentanix.ionvendas.view.EmptyView vazio = (br.com.fentanix.ionvendas.view.EmptyView) user.waitFor(() -> list.getEmptyView() != null && list.getEmptyView().isShown()
                && result.getString(R.string.nenhum_produto_encontrado).equals(((br.com.fentanix.ionvendas.view.EmptyView) list.getEmptyView()).getTextViewIonMessage().getText().toString()) ? list.getEmptyView() : null, 30);
        user.shot(result, "consulta_produtos_nenhum");
        SignedIn.atTop(fragment(result, ConsultaProdutosFragment.class).getView(), vazio);
        field.setText("Arroz");
        listed(list, 5001);
        View row = user.row(list, item -> item != null && ((Produto) item).getCodprod() == 5001);
        ButtonNavigationMore more = row.findViewById(R.id.imageButtonMoreOptions);
        // Its price by region: the region and the price of the seed's price table.
        more.performClick();
        ((MenuItemImpl) more.findMenuItem(R.id.action_detalhes_preco)).invoke();
        user.idle();
        ListView precos = (ListView) user.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView), 30);
        user.waitFor(() -> precos.getCount() > 0 ? Boolean.TRUE : null, 30);
        // Both of its regions' rows are shown in the dialog (its scroll view holds the list).
        user.idle();
        assertEquals(2, precos.getChildCount());
        View preco = precos.getAdapter().getView(0, null, precos);
        assertEquals("1", ((TextView) preco.findViewById(R.id.textNumRegiao)).getText().toString());
        assertEquals(TextFormatter.currencyFormat.format(27.9), ((TextView) preco.findViewById(R.id.textViewPrecoVenda)).getText().toString());
        user.shot(ShadowDialog.getLatestDialog(), "consulta_produto_preco");
        ShadowDialog.getLatestDialog().dismiss();
        // Its validity: the date and the stock of the product's row.
        more.performClick();
        ((MenuItemImpl) more.findMenuItem(R.id.action_validade)).invoke();
        user.idle();
        ListView validades = (ListView) user.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView), 30);
        user.waitFor(() -> validades.getCount() > 0 ? Boolean.TRUE : null, 30);
        View validade = validades.getAdapter().getView(0, null, validades);
        assertEquals(TextFormatter.dateFormat.format(new DateTime(2027, 3, 31, 0, 0).toDate()),
                ((TextView) validade.findViewById(R.id.textViewDataValidade)).getText().toString());
        assertEquals(TextFormatter.decimalFormat.format(48), ((TextView) validade.findViewById(R.id.textViewQtdEstoque)).getText().toString());
        user.shot(ShadowDialog.getLatestDialog(), "consulta_produto_validade");
        ShadowDialog.getLatestDialog().dismiss();
        more.performClick();
        ((MenuItemImpl) more.findMenuItem(R.id.action_politicas)).invoke();
        user.idle();
        ConsultaProdutoDetalhesActivity_ detalhes = opened(user.next(ConsultaProdutoDetalhesActivity_.class));
        assertEquals(5001, detalhes.produto.getCodprod());
        assertEquals(detalhes.produto.toString(), String.valueOf(detalhes.getSupportActionBar().getSubtitle()));
        // The product's policies are loaded (the list gets its adapter once the load ends without error): the seed's discount
        // policy is 5003's, so 5001 lists none.
        ListView politicas = fragment(detalhes, ProdutoPoliticasPagerFragment.class).getView().findViewById(R.id.listViewPoliticas);
        user.waitFor(() -> politicas.getAdapter(), 30);
        assertFalse(contains(politicas, PoliticaComercial.class));
        user.shot(detalhes, "consulta_produto_politicas");
    }

    /** The policies of product 5003 (the seed's discount policy) are listed again when the screen's view is destroyed and
     *  made anew on the same fragment, as a pager does when its tab is paged away and back. */
    @Test
    public void produtoPoliticasListedAgainAfterViewIsRecreated() throws Exception {
        ConsultaProdutosActivity_ produtos = query(-1, ConsultaProdutosActivity_.class);
        user.waitFor(() -> ((Spinner) produtos.findViewById(R.id.spinnerPlPag)).getSelectedItem(), 30);
        user.click(produtos, R.id.buttonPesquisar);
        ConsultaProdutosResultActivity_ result = opened(user.next(ConsultaProdutosResultActivity_.class));
        ListView list = fragment(result, ConsultaProdutosFragment.class).getView().findViewById(R.id.listView);
        ButtonNavigationMore more = user.row(list, item -> item != null && ((Produto) item).getCodprod() == 5003).findViewById(R.id.imageButtonMoreOptions);
        more.performClick();
        ((MenuItemImpl) more.findMenuItem(R.id.action_politicas)).invoke();
        user.idle();
        ConsultaProdutoDetalhesActivity_ detalhes = opened(user.next(ConsultaProdutoDetalhesActivity_.class));
        ProdutoPoliticasPagerFragment fragment = fragment(detalhes, ProdutoPoliticasPagerFragment.class);
        ListView politicas = fragment.getView().findViewById(R.id.listViewPoliticas);
        user.waitFor(() -> politicas.getAdapter() != null && contains(politicas, PoliticaComercial.class) ? Boolean.TRUE : null, 30);
        detalhes.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        detalhes.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ListView recriada = fragment.getView().findViewById(R.id.listViewPoliticas);
        user.waitFor(() -> recriada.getAdapter() != null && contains(recriada, PoliticaComercial.class) ? Boolean.TRUE : null, 30);
    }

    /** With the company's search fields also taking the active ingredient (ION_FILTRO_PRODUTO 16384), "omega" typed in the
     *  product query's result finds 5003 by its ingredient ÔMEGA 6. On a phone in landscape the result's list takes the
     *  whole screen under the toolbar, its three rows at once, and a tap on a row's options button opens its menu. */
    @Test
    @Config(qualifiers = "pt-rBR-w760dp-h360dp-land-xhdpi")
    public void produtoSearchLooksInActiveIngredient() throws Exception {
        br.com.fentanix.ionvendas.settings.GlobalConfig.getInstance().setValue(br.com.fentanix.ionvendas.settings.GlobalConfig.ION_FILTRO_PRODUTO,
                br.com.fentanix.ionvendas.settings.GlobalConfig.getInstance().getValue(br.com.fentanix.ionvendas.settings.GlobalConfig.ION_FILTRO_PRODUTO) | 16384);
        ConsultaProdutosActivity_ produtos = query(-1, ConsultaProdutosActivity_.class);
        user.waitFor(() -> ((Spinner) produtos.findViewById(R.id.spinnerPlPag)).getSelectedItem(), 30);
        user.click(produtos, R.id.buttonPesquisar);
        ConsultaProdutosResultActivity_ result = opened(user.next(ConsultaProdutosResultActivity_.class));
        ListView list = fragment(result, ConsultaProdutosFragment.class).getView().findViewById(R.id.listView);
        listed(list, 5001, 5002, 5003);
        user.shot(result, "consulta_produtos_paisagem");
        assertEquals(fragment(result, ConsultaProdutosFragment.class).getView().getHeight(), list.getHeight());
        MenuItem searchItem = find(result.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        ((EditText) SearchViewIon.fromMenuItem(searchItem).findViewById(androidx.appcompat.R.id.search_src_text)).setText("omega");
        listed(list, 5003);
        user.shot(result, "consulta_produtos_principio_ativo");
        // A finger's tap on the row's options button, under the index bar drawn over the list, reaches the button: its menu opens.
        user.tap(user.row(list, item -> item != null && ((Produto) item).getCodprod() == 5003).findViewById(R.id.imageButtonMoreOptions));
        assertTrue(shadowOf(user.app).getLatestPopupWindow() != null && shadowOf(user.app).getLatestPopupWindow().isShowing());
    }

    /** Under the company's price mode 4 (IONV_PED_MODO_TABELA_PRECO: prices by sales table, per packaging) the product
     *  query prices by its sales table "Tabela regional" (IONV_PRODUTOS_REGIAO): 5001 at 26,90 and 5002 at 8,19; 5003 has no
     *  price in it and is not listed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void produtoSearchPricesBySalesTable() throws Exception {
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        SignedIn.companySetting(9902, "IONV_PED_MODO_TABELA_PRECO", "4", "I");
        br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager.getInstance().refreshPedidoConfigurations();
        try {
            ConsultaProdutosActivity_ produtos = query(-1, ConsultaProdutosActivity_.class);
            user.waitFor(() -> ((Spinner) produtos.findViewById(R.id.spinnerPlPag)).getSelectedItem(), 30);
            assertEquals("1  Tabela regional", String.valueOf(((Spinner) produtos.findViewById(R.id.spinnerTabelaVenda)).getSelectedItem()));
            user.click(produtos, R.id.buttonPesquisar);
            ConsultaProdutosResultActivity_ result = opened(user.next(ConsultaProdutosResultActivity_.class));
            ListView list = fragment(result, ConsultaProdutosFragment.class).getView().findViewById(R.id.listView);
            listed(list, 5001, 5002);
            assertEquals(26.9, ((Produto) list.getAdapter().getItem(0)).getApresentacao().getPrecoVenda(), 0.001);
            assertEquals(8.19, ((Produto) list.getAdapter().getItem(1)).getApresentacao().getPrecoVenda(), 0.001);
            user.shot(result, "consulta_produtos_tabela_venda");
        } finally {
            db.execSQL("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID = 9902");
            br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager.getInstance().refreshPedidoConfigurations();
        }
    }

    /** The list of the dialog the row menu's item opens. */
    private ListView dialogList(ButtonNavigationMore more, int action) throws Exception {
        more.performClick();
        ((MenuItemImpl) more.findMenuItem(action)).invoke();
        user.idle();
        return (ListView) user.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView), 30);
    }

    /**
     * The product query filter's supplier picked in its picker lists only that supplier's products (901: 5003); with the
     * section of the other two picked as well, none.
     */
    @Test
    public void produtoFiltroNarrowsResult() throws Exception {
        ConsultaProdutosActivity_ produtos = query(-1, ConsultaProdutosActivity_.class);
        user.waitFor(() -> ((Spinner) produtos.findViewById(R.id.spinnerPlPag)).getSelectedItem(), 30);
        user.shot(consultas, "consultas");
        user.shot(produtos, "consulta_produtos_filtro");
        // The seed's price-table mode lists by region: the sales-table and segment lists are hidden with their containers.
        assertTrue(produtos.findViewById(R.id.spinnerRegiao).isShown());
        assertFalse(produtos.findViewById(R.id.spinnerTabelaVenda).isShown());
        assertFalse(produtos.findViewById(R.id.spinnerSegmento).isShown());
        pick(produtos, produtos.findViewById(R.id.buttonFornecedor), SelecionarFornecedorActivity_.class, item -> ((Fornecedor) item).getCodfornec() == 901);
        user.click(produtos, R.id.buttonPesquisar);
        ConsultaProdutosResultActivity_ result = opened(user.next(ConsultaProdutosResultActivity_.class));
        listed(fragment(result, ConsultaProdutosFragment.class).getView().findViewById(R.id.listView), 5003);
        pick(produtos, produtos.findViewById(R.id.buttonSecao), SelecionarSecaoActivity_.class, item -> ((ProdutoSecao) item).getCodsec() == 2);
        user.click(produtos, R.id.buttonPesquisar);
        ConsultaProdutosResultActivity_ nenhum = opened(user.next(ConsultaProdutosResultActivity_.class));
        ListView vazia = fragment(nenhum, ConsultaProdutosFragment.class).getView().findViewById(R.id.listView);
        // The search has ended when the list's empty view (set by the fragment when it binds its list) tells that no product was found.
        user.waitFor(() -> vazia.getEmptyView() != null && nenhum.getString(R.string.nenhum_produto_encontrado).equals(
                ((br.com.fentanix.ionvendas.view.EmptyView) vazia.getEmptyView()).getTextViewIonMessage().getText().toString()) ? Boolean.TRUE : null, 30);
        listed(vazia);
    }

    /** Waits for the product list to hold just these products. */
    private void listed(ListView list, int... codes) throws Exception {
        String expected = java.util.Arrays.toString(codes);
        java.util.List<Integer> found = new java.util.ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; !expected.equals(found.toString()) && System.currentTimeMillis() < end; ) {
            user.idle();
            found.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof Produto) {
                    found.add(((Produto) list.getAdapter().getItem(i)).getCodprod());
                }
            }
        }
        assertEquals(expected, found.toString());
    }

    /**
     * The company enables the stock-collection history (seed configuration); a collection of the month in it (10/11/2026)
     * opens its items: 4 of product 5001.
     */
    @Test
    public void coletaRowOpensItens() throws Exception {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 11, 20, 12, 0).getMillis());
        ConsultarHistoricoColetasEstoqueActivity_ coletas = query(-12, ConsultarHistoricoColetasEstoqueActivity_.class);
        user.clickRow(coletas.listView, item -> ((ClienteColetaEstoque) item).getCliente().getCodcli() == 1001);
        ConsultarHistoricoColetasEstoqueItensActivity_ itens = opened(user.next(ConsultarHistoricoColetasEstoqueItensActivity_.class));
        ClienteColetaEstoqueItem item = (ClienteColetaEstoqueItem) user.waitFor(() -> itens.listView.getCount() > 0 ? itens.listView.getItemAtPosition(0) : null, 30);
        assertEquals(5001, item.getCodProd());
        assertEquals(4.0, item.getEstoque(), 0);
        user.shot(coletas, "consulta_coletas");
        user.shot(itens, "consulta_coleta_itens");
    }

    /**
     * The order history opens on this month's orders (the seed's 7001 and 7002); searched by number it lists that order,
     * emptied and closed both again, by the client's name both, and last month none. A tap on 7001 opens its summary pages.
     */
    @Test
    public void historicoPedidoRowOpensResumo() throws Exception {
        ConsultaHistoricoPedidosActivity_ historico = query(-4, ConsultaHistoricoPedidosActivity_.class);
        ListView list = fragment(historico, HistoricoPedidoConsultaFragment.class).getView().findViewById(R.id.listView);
        pedidos(list, "[7001, 7002]");
        user.shot(historico, "consulta_historico_pedidos");
        MenuItem searchItem = find(historico.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        SearchViewIon busca = SearchViewIon.fromMenuItem(searchItem);
        busca.setQuery("7002", true);
        pedidos(list, "[7002]");
        // Emptied and closed, the search lists the period's orders again.
        busca.setQuery("", false);
        searchItem.collapseActionView();
        pedidos(list, "[7001, 7002]");
        searchItem.expandActionView();
        busca.setQuery("Mercado", true);
        pedidos(list, "[7001, 7002]");
        ButtonNavigationMore periodos = find(find(historico.getWindow().getDecorView(), br.com.fentanix.libraries.ionviews.DateRangeView.class), ButtonNavigationMore.class);
        periodos.performClick();
        ((MenuItemImpl) periodos.findMenuItem(br.com.fentanix.libraries.ionviews.Id.action_mes_anterior_1)).invoke();
        pedidos(list, "[]");
        periodos.performClick();
        ((MenuItemImpl) periodos.findMenuItem(br.com.fentanix.libraries.ionviews.Id.action_mes_atual)).invoke();
        pedidos(list, "[7001, 7002]");
        user.clickRow(list, item -> ((Pedido) item).getNumero() == 7001L);
        HistoricoPedidoResumoActivity_ resumo = opened(user.next(HistoricoPedidoResumoActivity_.class));
        ViewPager pager = fragment(resumo, PedidoViewPagerFragment.class).getView().findViewById(R.id.view_pager_details);
        user.waitFor(() -> pager.getAdapter(), 30);
        opened(resumo);
    }

    /** Waits for the order list to hold the orders with these numbers (in their order). */
    private void pedidos(ListView list, String numbers) throws Exception {
        user.waitFor(() -> {
            java.util.List<Long> found = new java.util.ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) {
                found.add(((Pedido) list.getItemAtPosition(i)).getNumero());
            }
            java.util.Collections.sort(found);
            return numbers.equals(found.toString()) ? Boolean.TRUE : null;
        }, 30);
    }

    /**
     * The ABC curve opens on the latest sales period's client curve (November: 1001, 1002); the period picked (October) and
     * then the curve type picked (products) change the rows; a supplier's row opens the curve of its products.
     */
    @Test
    public void curvaABCPeriodoETipo() throws Exception {
        ConsultarCurvaABCActivity_ curva = query(-7, ConsultarCurvaABCActivity_.class);
        // Its toolbar is drawn in the screen's primary colour, under its white title and actions.
        assertEquals(br.com.fentanix.ionvendas.preferences.ThemeHelper.getThemeColor(curva, R.attr.colorPrimary), ((android.graphics.drawable.ColorDrawable) curva.findViewById(R.id.toolbar).getBackground()).getColor());
        Spinner periodos = curva.findViewById(R.id.spinnerPeriodos);
        curva(curva.listView, "[1001, 1002]", CurvaABCCliente.class, CurvaABCCliente::getCodCliente);
        assertEquals(2, periodos.getCount());
        periodos.setSelection(1);
        curva(curva.listView, "[1001]", CurvaABCCliente.class, CurvaABCCliente::getCodCliente);
        assertEquals(69.9, ((CurvaABC) curva.listView.getItemAtPosition(0)).getValorVendaFaturada(), 0.001);
        ((Spinner) curva.findViewById(R.id.spinnerTipoCurva)).setSelection(4);
        curva(curva.listView, "[5003]", CurvaABCProduto.class, CurvaABCProduto::getCodProd);
        // November's supplier 900 opens its products sold then (not 5003, of 901), none sold the month before.
        periodos.setSelection(0);
        ((Spinner) curva.findViewById(R.id.spinnerTipoCurva)).setSelection(1);
        curva(curva.listView, "[900]", CurvaABCFornecedor.class, CurvaABCFornecedor::getCodFornec);
        user.clickRow(curva.listView, item -> true);
        ConsultarCurvaABCDetalheActivity_ detalhe = opened(user.next(ConsultarCurvaABCDetalheActivity_.class));
        curva(detalhe.listView, "[5001, 5002]", CurvaABCProduto.class, CurvaABCProduto::getCodProd);
        View produto = user.row(detalhe.listView, item -> ((CurvaABCProduto) item).getCodProd() == 5002);
        assertEquals("5.002 Feijão carioca 1kg", ((TextView) produto.findViewById(R.id.textViewDescricao)).getText().toString());
        // Its values stand beside their captions.
        View atual = produto.findViewById(R.id.textViewFatAtual);
        assertEquals("Venda atual: ", ((TextView) ((ViewGroup) atual.getParent()).getChildAt(0)).getText().toString());
        user.shot(detalhe, "curva-abc-fornecedor-900");
    }

    /**
     * The curve's revenue change is a fraction of the previous period's revenue: November's supplier 900 sold 448.80
     * against 69.90 the month before, a change of 448.80 / 69.90 - 1 (as the seed stores it for its product 5001).
     */
    @Test
    public void curvaABCVariacaoSobreVendaAnterior() throws Exception {
        ConsultarCurvaABCActivity_ curva = query(-7, ConsultarCurvaABCActivity_.class);
        curva(curva.listView, "[1001, 1002]", CurvaABCCliente.class, CurvaABCCliente::getCodCliente);
        ((Spinner) curva.findViewById(R.id.spinnerTipoCurva)).setSelection(1);
        curva(curva.listView, "[900]", CurvaABCFornecedor.class, CurvaABCFornecedor::getCodFornec);
        assertEquals(448.8 / 69.9 - 1, ((CurvaABC) curva.listView.getItemAtPosition(0)).getVariacaoFaturamento().doubleValue(), 0.0001);
    }

    /** Waits for the curve's list to hold the rows with these codes. */
    private <T> void curva(ListView list, String codes, Class<T> type, java.util.function.Function<T, Integer> code) throws Exception {
        user.waitFor(() -> {
            java.util.List<Integer> found = new java.util.ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (!type.isInstance(item)) {
                    return null;
                }
                found.add(code.apply(type.cast(item)));
            }
            return codes.equals(found.toString()) ? Boolean.TRUE : null;
        }, 30);
    }

    /**
     * Relatórios lists the company's resources and reports; a report's request with its required parameter left empty is
     * refused, with it typed it reaches the stand-in, the requested list shows it processed and opening it loads the page the
     * stand-in's report viewer serves for it.
     */
    @Test
    public void relatorioSolicitadoAbre() throws Exception {
        // The phone has booted: the app's boot receiver starts the realtime channel the server's alerts come by.
        user.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        user.waitFor(() -> RealtimeServiceManager.getInstance().isConnected() ? Boolean.TRUE : null, 30);
        ConsultaRelatoriosActivity_ relatorios = query(-8, ConsultaRelatoriosActivity_.class);
        ListView recursos = relatorios.findViewById(R.id.listView);
        user.row(recursos, item -> "Tabela de preços".equals(((CustomerResource) item).getResourceName()));
        user.clickRow(recursos, item -> "Vendas por produto".equals(((CustomerResource) item).getResourceName()));
        RelatoriosSolicitadosActivty_ solicitados = opened(user.next(RelatoriosSolicitadosActivty_.class));
        user.click(solicitados, R.id.buttonAdd);
        RelatorioFiltroActivity_ filtro = opened(user.next(RelatorioFiltroActivity_.class));
        ViewGroup parametros = filtro.findViewById(R.id.viewGroupDynamic);
        user.waitFor(() -> parametros.getChildCount() == 1 ? Boolean.TRUE : null, 30);
        int before = SignedIn.received().getAsJsonArray("report_requests").size();

        solicitar(filtro);
        assertFalse(filtro.isFinishing());
        assertEquals(before, SignedIn.received().getAsJsonArray("report_requests").size());

        ((EditText) parametros.getChildAt(0).findViewById(R.id.editText)).setText("Arroz");
        solicitar(filtro);
        user.waitFor(() -> filtro.isFinishing() ? Boolean.TRUE : null, 30);
        JsonObject pedido = JsonParser.parseString(SignedIn.received().getAsJsonArray("report_requests").get(before).getAsJsonObject().get("DATA").getAsString()).getAsJsonObject();
        assertEquals("1", pedido.get("reportId").getAsString());
        assertTrue(pedido.get("parameters").toString().contains("Arroz"));
        assertTrue(pedido.get("parameters").toString().contains("102"));

        // The stand-in's processed alert reaches the list: the request shows processed and opens its result.
        ListView lista = solicitados.findViewById(R.id.listView);
        View row = user.waitFor(() -> {
            for (int i = 0; i < lista.getCount(); i++) {
                CustomerReportRequest request = (CustomerReportRequest) lista.getItemAtPosition(i);
                if ("FN".equals(request.getStatusId())) {
                    return user.row(lista, item -> item == request);
                }
            }
            return null;
        }, 30);
        row.findViewById(R.id.buttonAbrir).performClick();
        user.idle();
        CustomerResourceWebViewActivity_ resultado = opened(user.next(CustomerResourceWebViewActivity_.class));
        android.webkit.WebView web = user.waitFor(() -> find(resultado.getWindow().getDecorView(), android.webkit.WebView.class,
                view -> shadowOf(view).getLastLoadedUrl() != null), 30);
        HttpURLConnection http = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        for (java.util.Map.Entry<String, String> header : shadowOf(web).getLastAdditionalHttpHeaders().entrySet()) {
            http.setRequestProperty(header.getKey(), header.getValue());
        }
        assertEquals(200, http.getResponseCode());
        String page = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("Vendas por produto") && page.contains("Arroz"));
    }

    /** The filter's "solicitar" action, confirmed in its dialog. */
    private void solicitar(RelatorioFiltroActivity_ filtro) throws Exception {
        user.menu(filtro, R.id.action_solicitar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
    }

    /**
     * The open titles list the seed's titles of client 1002; the collection history button of the one that has it opens its
     * two collection contacts.
     */
    @Test
    public void tituloAbreHistoricoCobranca() throws Exception {
        ConsultaTitulosActivity_ titulos = query(-3, ConsultaTitulosActivity_.class);
        ListView lista = titulos.findViewById(R.id.listView);
        View historico = user.row(lista, item -> ((TituloAdapter.TituloEntry) item).getTipo() == TituloAdapter.TituloEntry.TIPO_ITEM
                && ((TituloAdapter.TituloEntry) item).asTitulo().getTitulo().isPossuiHistCob()).findViewById(R.id.buttonVisualizaHistCob);
        assertEquals(View.VISIBLE, historico.getVisibility());
        assertTrue(((android.widget.ImageView) historico).getDrawable() != null);
        assertTrue(historico.performClick());
        user.idle();
        ConsultaTituloHistCobActivity_ cobrancas = opened(user.next(ConsultaTituloHistCobActivity_.class));
        ListView contatos = cobrancas.findViewById(R.id.listView);
        user.waitFor(() -> contatos.getCount() == 2 ? Boolean.TRUE : null, 30);
        assertEquals("Não atendeu", ((ClienteTituloHistCob) contatos.getItemAtPosition(0)).getResultadoCobranca());
        // Whether the collection was made reads "Sim"/"Não", not the stored flag.
        View contato = user.row(contatos, item -> item == contatos.getItemAtPosition(0));
        assertEquals("Não", ((TextView) contato.findViewById(R.id.textViewCobranca)).getText().toString());
        user.shot(cobrancas, "consulta_titulo_cobrancas");
    }

    /**
     * The titles searched by number list just that title (504; none for 99999); filtered by the emission date of this
     * month (November) it is 502 (504 is of October, 7001 of 2015), by the due date (December) none. The boleto's share
     * button (7001's row) shows its image. 504, stored without its interest rate and discount, shows a rate of zero.
     */
    @Test
    public void tituloBuscaEFiltroPorData() throws Exception {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 11, 20, 12, 0).getMillis());
        SignedIn.companyDatabase().execSQL("UPDATE IONV_CLIENTES_TITULOS SET TXJUROS = NULL, VALORDESC = NULL WHERE NUMDUPLIC = 504");
        ConsultaTitulosActivity_ titulos = query(-3, ConsultaTitulosActivity_.class);
        ListView lista = titulos.findViewById(R.id.listView);
        titulos(lista, "[7001, 502, 504]");
        View boleto = user.row(lista, item -> ((TituloAdapter.TituloEntry) item).getTipo() == TituloAdapter.TituloEntry.TIPO_ITEM
                && ((TituloAdapter.TituloEntry) item).asTitulo().getTitulo().getNumduplic() == 7001);
        assertEquals(View.VISIBLE, boleto.findViewById(R.id.containerCompartilhar).getVisibility());
        assertTrue(((android.widget.ImageView) boleto.findViewById(R.id.buttonCompartilhar)).getDrawable() != null);
        View semTaxa = user.row(lista, item -> ((TituloAdapter.TituloEntry) item).getTipo() == TituloAdapter.TituloEntry.TIPO_ITEM
                && ((TituloAdapter.TituloEntry) item).asTitulo().getTitulo().getNumduplic() == 504);
        assertEquals("0,00%", ((TextView) semTaxa.findViewById(R.id.textViewTxJuros)).getText().toString());
        user.shot(titulos, "consulta_titulos");

        MenuItem searchItem = find(titulos.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        EditText field = SearchViewIon.fromMenuItem(searchItem).findViewById(androidx.appcompat.R.id.search_src_text);
        field.setText("504");
        titulos(lista, "[504]");
        field.setText("99999");
        titulos(lista, "[]");
        field.setText("");
        titulos(lista, "[7001, 502, 504]");
        searchItem.collapseActionView();

        filtrarPorData(titulos, R.id.radioDataEmissao);
        titulos(lista, "[502]");
        user.shot(titulos, "consulta_titulos_emissao");
        filtrarPorData(titulos, R.id.radioDataVencimento);
        titulos(lista, "[]");
    }

    /** The filter dialog (the screen's menu) with its date filter ticked on that date, saved. */
    private void filtrarPorData(ConsultaTitulosActivity_ titulos, int tipo) throws Exception {
        user.menu(titulos, R.id.action_settings);
        AlertDialog filtro = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.CheckBox data = filtro.findViewById(R.id.checkBoxFiltrarData);
        if (!data.isChecked()) {
            data.performClick();
        }
        assertEquals(View.VISIBLE, filtro.findViewById(R.id.linearFiltroData).getVisibility());
        filtro.findViewById(tipo).performClick();
        filtro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
    }

    /** Waits for the titles list to hold the titles with these numbers. */
    private void titulos(ListView lista, String numbers) throws Exception {
        user.waitFor(() -> {
            java.util.List<Long> found = new java.util.ArrayList<>();
            for (int i = 0; i < lista.getCount(); i++) {
                TituloAdapter.TituloEntry entry = (TituloAdapter.TituloEntry) lista.getItemAtPosition(i);
                if (entry.getTipo() == TituloAdapter.TituloEntry.TIPO_ITEM) {
                    found.add((long) entry.asTitulo().getTitulo().getNumduplic());
                }
            }
            return numbers.equals(found.toString()) ? Boolean.TRUE : null;
        }, 30);
    }

    /** The returns of the month list the seed's return 8001 (two items, 23,97); a tap on it opens its items. */
    @Test
    public void devolucaoAbreItens() throws Exception {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 11, 20, 12, 0).getMillis());
        PedidoDevolucoesActivity_ devolucoes = query(-9, PedidoDevolucoesActivity_.class);
        ListView lista = devolucoes.findViewById(R.id.listView);
        user.row(lista, item -> ((PedidoDevolucao) item).getNumDevolucao() == 8001 && Math.abs(((PedidoDevolucao) item).getVlDevolucao() - 23.97) < 0.001);
        assertEquals(1, lista.getCount());
        user.clickRow(lista, item -> ((PedidoDevolucao) item).getNumDevolucao() == 8001);
        PedidoDevolucaoItensActivity_ itens = opened(user.next(PedidoDevolucaoItensActivity_.class));
        ListView produtos = itens.findViewById(R.id.listView);
        user.waitFor(() -> produtos.getCount() == 2 ? Boolean.TRUE : null, 30);
        assertEquals(5002, ((PedidoDevolucaoItem) produtos.getItemAtPosition(0)).getCodProd());
        assertEquals(1.0, ((PedidoDevolucaoItem) produtos.getItemAtPosition(1)).getQt(), 0);
        // Its items' total (2 x 8,49 + 6,99) is the list's value.
        user.waitFor(() -> TextFormatter.currencyFormat.format(23.97).equals(String.valueOf(itens.getSupportActionBar().getSubtitle())) ? Boolean.TRUE : null, 30);
        user.shot(itens, "consulta_devolucao_itens");
    }

    /** The suppliers' balances list supplier 900; a tap on it opens its movements of the month (seed, November 2026). */
    @Test
    public void saldoFornecedorRowOpensMovimentacao() throws Exception {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 11, 20, 12, 0).getMillis());
        SaldoCCFornecedoresActivity_ saldos = query(-6, SaldoCCFornecedoresActivity_.class);
        // Each row shows the supplier and its balance.
        View saldo = user.row(saldos.listView, item -> ((Fornecedor) item).getCodfornec() == 900);
        assertTrue(((TextView) saldo.findViewById(R.id.textFornecedor)).getText().toString().endsWith("Cerealista Bom Grão S.A."));
        assertEquals(TextFormatter.currencyFormat.format(8.0), ((TextView) saldo.findViewById(R.id.textSaldo)).getText().toString());
        user.clickRow(saldos.listView, item -> ((Fornecedor) item).getCodfornec() == 900);
        ConsultarHistoricoMovimentacaoCCFornecActivity_ movimentacao = opened(user.next(ConsultarHistoricoMovimentacaoCCFornecActivity_.class));
        assertEquals(900, movimentacao.fornecedor.getCodfornec());
        // The previous balance, the two movements and the current balance.
        user.waitFor(() -> movimentacao.listView.getCount() == 4 ? Boolean.TRUE : null, 30);
        assertEquals("Crédito do pedido 7001", ((HistoricoMovimentacaoCC) movimentacao.listView.getItemAtPosition(1)).getHistorico());
        assertEquals(8.0, ((HistoricoMovimentacaoCC) movimentacao.listView.getItemAtPosition(3)).getSaldoAtual(), 0.001);
    }

    /** The client picked in the picker comes back to the sales evolution, which charts that client's monthly sales. */
    @Test
    public void evolucaoVendaClienteShowsPickedClient() throws Exception {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 11, 20, 12, 0).getMillis());
        ConsultaEvolucaoVendaClienteActivity_ evolucao = query(-11, ConsultaEvolucaoVendaClienteActivity_.class);
        Intent request = shadowOf(user.app).peekNextStartedActivity();
        ClienteSelecionarActivity_ selecionar = opened(user.next(ClienteSelecionarActivity_.class));
        ListView list = fragment(selecionar, ClienteListBaseFragment.class).getView().findViewById(R.id.listView);
        user.clickRow(list, item -> item != null && ((Cliente) item).getCodcli() == 1001);
        assertTrue(selecionar.isFinishing());
        shadowOf(evolucao).receiveResult(request, shadowOf(selecionar).getResultCode(), shadowOf(selecionar).getResultIntent());
        user.idle();
        opened(evolucao);
        assertEquals(1001, evolucao.codigoCliente);
        // Its sales of the six months before this one (seed: June, July, September and October; May and August none).
        ColumnChartView chart = find(evolucao.getWindow().getDecorView(), ColumnChartView.class);
        user.waitFor(() -> chart.getColumnChartData().getColumns().size() == 6 ? Boolean.TRUE : null, 30);
        float[] vendas = new float[6];
        for (int i = 0; i < 6; i++) {
            vendas[i] = chart.getColumnChartData().getColumns().get(i).getValues().get(0).getValue();
        }
        assertEquals("[0.0, 412.5, 380.0, 0.0, 515.2, 279.0]", java.util.Arrays.toString(vendas));
    }

    /**
     * The order table's advanced filter (its menu): with department 1 and category 10 picked, the subcategory button opens
     * the subcategory picker, which lists the category's subcategories of that department; "ARROZ" picked there comes back
     * and "filtrar" puts it on the table's filter. A brand of the company reads as its code and name in the brand picker's row
     * and, picked, on the brand button.
     */
    @Test
    public void filtroAvancadoPicksSubcategoria() throws Exception {
        SignedIn.companyDatabase().execSQL("INSERT INTO IONV_PRODUTOS_MARCAS (CODMARCA, MARCA) VALUES (12, 'Bom Grão')");
        home.getNovoPedidoHelper().iniciarPedido(1001);
        PedidoActivity_ pedido = opened(user.next(PedidoActivity_.class));
        pedido.setPageIndex(8);
        user.idle();
        user.menu(pedido, R.id.action_filtro_avançado);
        AlertDialog filtro = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(pedido, filtro.findViewById(R.id.buttonDepto), SelecionarDeptoActivity_.class, item -> ((ProdutoDepartamento) item).getCodepto() == 1);
        pick(pedido, filtro.findViewById(R.id.buttonCategoria), SelecionarCategoriaActivity_.class, item -> ((ProdutoCategoria) item).getCodcategoria() == 10);
        ListView subcategorias = pick(pedido, filtro.findViewById(R.id.buttonSubcategoria), SelecionarSubategoriaActivity_.class, item -> ((ProdutoSubcategoria) item).getCodsubcategoria() == 101);
        assertEquals(3, subcategorias.getCount());
        assertTrue(((TextView) filtro.findViewById(R.id.buttonSubcategoria)).getText().toString().endsWith("ARROZ"));
        ListView marcas = pick(pedido, filtro.findViewById(R.id.buttonMarca), br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarMarcaActivity_.class,
                item -> ((br.com.fentanix.ionvendas.entity.ProdutoMarca) item).getCodmarca() == 12);
        user.shot((Activity) marcas.getContext(), "filtro_avancado_marcas");
        assertEquals("12     Bom Grão", ((br.com.fentanix.ionvendas.view.row.SimpleListViewRowView<?>) user.row(marcas,
                item -> ((br.com.fentanix.ionvendas.entity.ProdutoMarca) item).getCodmarca() == 12)).getTextView().getText().toString());
        assertEquals("12     Bom Grão", ((TextView) filtro.findViewById(R.id.buttonMarca)).getText().toString());
        user.shot(filtro, "filtro_avancado_marca");
        filtro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
        assertEquals(101, new ViewModelProvider(pedido).get(ProductFilterViewModel.class).getSubcategory().getCodsubcategoria());
        // The order's pages end their loads (their results reach the screen) before the next test drops the order.
        for (int i = 0; i < 40; i++) {
            user.idle();
            Thread.sleep(50);
        }
    }

    /** The button opens the picker; a tap on the row goes back to the screen as the system hands the result. */
    private ListView pick(Activity screen, View button, Class<? extends Activity> picker, java.util.function.Predicate<Object> row) throws Exception {
        assertTrue(button.performClick());
        user.idle();
        Intent request = shadowOf(user.app).peekNextStartedActivity();
        Activity opened = opened(user.next(picker));
        ListView list = opened.findViewById(R.id.listView);
        user.clickRow(list, row);
        assertTrue(opened.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        user.idle();
        return list;
    }
}
