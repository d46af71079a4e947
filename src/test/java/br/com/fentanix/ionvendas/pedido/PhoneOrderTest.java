package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.appointments.AppointmentsManager;
import br.com.fentanix.ionvendas.adapter5.PrecificacaoAdapter;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.consulta.autorizacaodesc.PedidoAutorizacaoDescActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSalvarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirActivity_;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.dao.PedidoItemDao;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoPrecificacao;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.pedido.cabecalho.CampanhaPagerFragment;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoDetalhesPagerFragment;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoItensFragment;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoViewPagerHostFragment;
import br.com.fentanix.ionvendas.pedidos.consulta.PedidoConsultaFragment;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.ui.pedido.autorizacao.detalhe.OrderAuthorizationFragment;
import br.com.fentanix.ionvendas.services.realtime.RealtimeServiceManager;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import br.com.fentanix.libraries.iontracker.TrackerPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * An order on a phone in portrait, as a user builds it from home: a tapped row of the table page opens the item screen,
 * whose quantity is typed on the calculator and confirmed; the toolbar follows the total; Salvar opens the review, whose
 * save is handed back to the order screen, which saves the order and opens its summary; the orders job sends it.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class PhoneOrderTest
{
    final SignedIn s = new SignedIn();

    /** 5001 x 3, 5002 x 10 and 5003 x 2 (no tax-free price: its table price, 6.99) saved, read back, sent and listed as sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buildsReviewsSavesAndSendsOrder() throws Exception {
        VisaoGeralActivity_ home = s.home();
        PedidoActivity_ screen = start(home);
        // Without the gift module (licence 12 not granted) the order has no gifts page, as it has no AI order page without its access.
        PagerTabAdapter paginas = (PagerTabAdapter) SignedIn.find(screen.findViewById(android.R.id.content), ViewPager.class).getAdapter();
        assertEquals(-1, paginas.indexOfPage(1024));
        assertEquals(-1, paginas.indexOfPage(8192));
        allProducts(screen);
        addItem(screen, 5001, "3");
        addItem(screen, 5002, "10");
        addItem(screen, 5003, "2");
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 3 ? Boolean.TRUE : null, 30);
        assertEquals(182.58, pedido.getTotalizadores().getPrecoVenda(), 0.001);
        // The toolbar's total follows the totals once the screen hears of them.
        s.waitFor(() -> TextFormatter.currencyFormat.format(182.58).equals(screen.getSupportActionBar().getSubtitle().toString()) ? Boolean.TRUE : null, 30);
        // The items page lists them with the fields of its grid layout: code, description, quantity, price, discount, total.
        assertEquals("5.001 Arroz tipo 1 5kg 3,00 27,90 0,00% 83,70 ", text(itemRow(screen, 5001)));
        s.shot(screen, "pedido-itens");

        save(screen);
        PedidoResumoActivity_ resumo = s.next(PedidoResumoActivity_.class);
        // The summary names its client once its order is loaded.
        assertEquals(pedido.getCliente().getCodcli() + " - " + pedido.getCliente().getRazaoSocial(),
                s.waitFor(() -> resumo.getSupportActionBar().getSubtitle(), 30).toString());
        // Its details page shows the total as money and the observations' texts or "Sem obs.", no shown text reads "null".
        PedidoResumoViewPagerHostFragment host = fragment(resumo, PedidoResumoViewPagerHostFragment.class);
        View detalhes = s.waitFor(() -> host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PedidoResumoDetalhesPagerFragment && f.getView() != null).map(Fragment::getView).findFirst().orElse(null), 30);
        s.waitFor(() -> text(detalhes).contains("Sem obs.") ? Boolean.TRUE : null, 30);
        assertEquals(TextFormatter.currencyFormat.format(182.58), ((TextView) detalhes.findViewById(R.id.textViewPrecoVenda)).getText().toString());
        TextView comNull = find(detalhes, TextView.class, v -> v.isShown() && v.getText().toString().contains("null"));
        assertEquals(null, comNull == null ? null : comNull.getText().toString());
        // Its profitability (no colour scale in the seed): the value as money and the percentage.
        assertEquals(TextFormatter.currencyFormat.format(182.58), ((TextView) detalhes.findViewById(R.id.textViewLucratividade)).getText().toString());
        assertEquals("100,00%", ((TextView) detalhes.findViewById(R.id.textViewLucratividadeoPerc)).getText().toString());
        detalhes.findViewById(R.id.viewContent).scrollTo(0, detalhes.findViewById(R.id.textViewLucratividade).getTop() - 600);
        s.shot(resumo, "pedido-resumo-detalhes");
        // Its items page lists each item with its product's description and unit, and the packaging code under its caption.
        ((ViewPager) host.getView().findViewById(R.id.view_pager_details)).setCurrentItem(1);
        ListView itensResumo = s.waitFor(() -> host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PedidoResumoItensFragment && f.getView() != null)
                .map(f -> find(f.getView(), ListView.class)).filter(l -> l != null && l.getChildCount() == 3).findFirst().orElse(null), 30);
        assertEquals("5001 Arroz tipo 1 5kg Cód. barras:  5001 Unidade:  PC 3,00 R$ 27,90 R$ 27,90 0,00% R$ 83,70 R$ 0,00 ",
                text(itensResumo.getChildAt(0)).replace('\u00a0', ' '));
        s.shot(resumo, "pedido-resumo-itens");
        // Read back from the order tables, as the summary reads it (an edit's load would put it in the temporary tables again).
        try (PedidoBLL bll = new PedidoBLL(); android.database.Cursor itens = SignedIn.companyDatabase()
                .rawQuery("SELECT COUNT(*) FROM ION$PEDIDOS_ITEMS WHERE PEDIDO_ID = ?", new String[]{pedido.getPedidoID()})) {
            assertEquals(182.58, bll.carregarPedidoParaExclusao(pedido.getPedidoID()).getTotalizadores().getPrecoVenda(), 0.001);
            assertTrue(itens.moveToFirst() && itens.getInt(0) == 3);
        }

        // The save starts the orders job: the stand-in keeps the order with its header and three items.
        JsonObject recebido = s.waitFor(() -> received(pedido.getPedidoID()), 60);
        JsonObject data = JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject();
        assertEquals(182.58, JsonParser.parseString(data.get("header").getAsString()).getAsJsonObject().get("precoVenda").getAsDouble(), 0.001);
        assertEquals(3, data.getAsJsonArray("items").size());

        // The orders list's one-time share tip is seen already (it covers the rows).
        com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_compartilhar_pedido", true);
        s.drawer(home, R.string.pedidos);
        PedidosActivity_ pedidos = opened(s.next(PedidosActivity_.class));
        ListView list = fragment(pedidos, PedidoConsultaFragment.class).getView().findViewById(R.id.listView);
        Pedido listado = s.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Pedido item = (Pedido) list.getAdapter().getItem(i);
                if (item.getPedidoID().equals(pedido.getPedidoID()) && item.getStatus() == Pedido.StatusPedido.ENVIADO) {
                    return item;
                }
            }
            return null;
        }, 30);
        assertEquals(182.58, listado.getTotalizadores().getPrecoVenda(), 0.001);
        s.row(list, item -> item == listado).findViewById(R.id.colorImageView).performClick();
        assertEquals(pedidos.getString(Pedido.StatusPedido.ENVIADO.getResDescription()), ShadowToast.getTextOfLatestToast());
        // The saved order left nothing to resume: the screen's resume check (250 ms after it shows, on the app's background
        // executor) has run and neither cancelled an order nor asked to resume one.
        s.settled();
        s.idle();
        assertFalse(ShadowToast.showedToast(pedidos.getString(R.string.pedido_cancelado)));
        assertEquals(null, pedidos.getSupportFragmentManager().findFragmentByTag("dialog_fragment_retomar"));
        s.shot(pedidos, "pedido-salvo-pedidos");
    }

    /** Client 1002 on plan 1 "À vista": its order takes 5001 x 2 and 5002 x 3 at the plan's price column, saved and sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void planoAVistaClientOrderTakesItems() throws Exception {
        VisaoGeralActivity_ home = s.home();
        home.getNovoPedidoHelper().iniciarPedido(1002);
        PedidoActivity_ screen = opened(s.next(PedidoActivity_.class));
        addItem(screen, 5001, "2");
        addItem(screen, 5002, "3");
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals(1, pedido.getPlanoPagamento().getCodplpag());
        assertEquals(81.27, s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 2 ? pedido.getTotalizadores().getPrecoVenda() : null, 30), 0.001);
        s.shot(screen, "pedido_1002_a_vista");
        save(screen);
        JsonObject recebido = s.waitFor(() -> received(pedido.getPedidoID()), 60);
        assertEquals(2, JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject().getAsJsonArray("items").size());
    }

    /** The company blocks orders for clients with overdue titles: client 1002's (a title 13 days late) start is refused, with the errors that stop it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clientWithOverdueTitlesIsRefused() throws Exception {
        VisaoGeralActivity_ home = s.home();
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        SignedIn.companySetting(9901, "IONV_BLOQUEAR_PEDIDO_CLIENTE_TITULOS_VENCIDOS", "Y", "B");
        try {
            home.getNovoPedidoHelper().iniciarPedido(1002);
            Dialog erros = s.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("títulos vencidos") ? ShadowDialog.getLatestDialog() : null, 60);
            String shown = text(erros.getWindow().getDecorView());
            assertTrue(shown, shown.contains("Estes erros impedem o início do pedido."));
            assertTrue(shown, shown.contains("O cliente possui títulos vencidos."));
            s.shot(erros, "pedido-inicio-erros");
        } finally {
            db.execSQL("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID = 9901");
        }
    }

    /** With no connection, client 1001's order start is refused: the loading message closes and the error says why. */
    @Test
    public void startWithoutConnectionShowsItsError() throws Exception {
        VisaoGeralActivity_ home = s.home();
        ConnectivityManager cm = s.app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        home.getNovoPedidoHelper().iniciarPedido(1001);
        DialogFragment erro = s.waitFor(() -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("error_dialog"), 30);
        s.idle();
        assertTrue(text(erro.getDialog().getWindow().getDecorView()), text(erro.getDialog().getWindow().getDecorView()).contains("Sem conexão com a internet."));
        assertFalse(home.isProgressDialogWithMessageShowing());
    }

    /** The company has the visit check-in on: client 1001's order start, the device there with its GPS on, checks in at the
     *  client and opens with the visit's appointment (the seed's 9001), which stays loaded for the order. */
    @Test
    public void startWithCheckInOpensTheOrderAtTheVisit() throws Exception {
        VisaoGeralActivity_ home = s.home();
        shadowOf(s.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(s.app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location("fused");
        here.setLatitude(-23.5614);
        here.setLongitude(-46.6559);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        TrackerPreferences.saveLastLocation(s.app, here);
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITAR_CHECKING, true);
        try {
            start(home);
            assertTrue(AttendanceManager.getInstance().isAttending());
            assertEquals(1001, AttendanceManager.getInstance().getAttendance().getCodCli());
            assertEquals("9001", PrintServiceProvider.getInstance().getPedido().getCompromissoID());
            assertEquals("9001", AppointmentsManager.getInstance().getCurrentAppointment().getId());
        } finally {
            // The visit ends, as its check-out does: the manager lives as long as the process.
            if (AttendanceManager.getInstance().isAttending()) {
                AttendanceManager.getInstance().checkOut(1);
            }
            GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITAR_CHECKING, false);
        }
    }

    /**
     * Client 1001 blocked: its start warns that the client is blocked. The home screen turned while the warning shows lists
     * the warning again, and its Continuar starts the order.
     */
    @Test
    public void startWarningKeptWhenHomeIsTurned() throws Exception {
        VisaoGeralActivity_ home = s.home();
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        db.execSQL("UPDATE IONV_CLIENTES SET BLOQUEIO = 'S' WHERE CODCLI = 1001");
        try {
            home.getNovoPedidoHelper().iniciarPedido(1001);
            String aviso = home.getString(R.string.WARNING_CLIENTE_BLOQUEADO);
            s.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && text(d.getWindow().getDecorView()).contains(aviso)) ? Boolean.TRUE : null, 60);
            VisaoGeralActivity_ turned = s.turned(home);
            androidx.fragment.app.DialogFragment dialogo = (androidx.fragment.app.DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("wrng_info_dialog");
            View shown = s.waitFor(() -> dialogo.getDialog() != null && dialogo.getDialog().isShowing() ? dialogo.getDialog().getWindow().getDecorView() : null, 30);
            s.idle();
            assertTrue(text(shown), text(shown).contains(aviso));
            find(shown, Button.class, b -> b.getText().toString().equalsIgnoreCase(turned.getString(R.string.continuar))).performClick();
            opened(s.next(PedidoActivity_.class));
            assertEquals(1001, PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli());
        } finally {
            db.execSQL("UPDATE IONV_CLIENTES SET BLOQUEIO = 'N' WHERE CODCLI = 1001");
        }
    }

    /**
     * The company has the order name the client its invoice is issued to (IONV_PED_INFORMAR_CLIENTE_NF): the header's picker
     * lists just the clients 1001 may invoice to (IONV_CLIENTES_EMISSAO_NF: 1003, not 1002), and the tapped one is sent with the order.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invoiceClientPickedAmongThoseOfOrderClient() throws Exception {
        VisaoGeralActivity_ home = s.home();
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        SignedIn.companySetting(9902, "IONV_PED_INFORMAR_CLIENTE_NF", "Y", "B");
        try {
            PedidoActivity_ screen = start(home);
            Pedido pedido = PrintServiceProvider.getInstance().getPedido();
            assertEquals(View.VISIBLE, s.waitFor(() -> screen.<View>findViewById(R.id.linhaClienteNF), 30).getVisibility());
            // A user who has seen the client list's new-order tip once.
            com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
            s.click(screen, R.id.buttonSelecionarClienteNF);
            ClienteSelecionarActivity_ picker = opened(s.next(ClienteSelecionarActivity_.class));
            ListView clientes = fragment(picker, ClienteListBaseFragment.class).getView().findViewById(R.id.listView);
            s.row(clientes, item -> item instanceof Cliente && ((Cliente) item).getCodcli() == 1003);
            assertEquals(1, clientes.getAdapter().getCount() - clientes.getHeaderViewsCount() - clientes.getFooterViewsCount());
            s.shot(picker, "pedido-cliente-nf");
            s.clickRow(clientes, item -> item instanceof Cliente && ((Cliente) item).getCodcli() == 1003);
            assertTrue(picker.isFinishing());
            s.waitFor(() -> Integer.valueOf(1003).equals(pedido.getCodigoClienteNF()) ? Boolean.TRUE : null, 30);
            assertEquals("1003 Maria da Silva", ((TextView) screen.findViewById(R.id.buttonSelecionarClienteNF)).getText().toString());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonRemoverClienteNF).getVisibility());
            View linha = screen.findViewById(R.id.linhaClienteNF);
            linha.requestRectangleOnScreen(new android.graphics.Rect(0, 0, linha.getWidth(), linha.getHeight()), true);
            s.shot(screen, "pedido-cliente-nf-cabecalho");
            addItem(screen, 5001, "2");
            save(screen);
            JsonObject recebido = s.waitFor(() -> received(pedido.getPedidoID()), 60);
            JsonObject cabecalho = JsonParser.parseString(JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject()
                    .get("header").getAsString()).getAsJsonObject();
            assertEquals(1003, JsonParser.parseString(cabecalho.get("serializedData").getAsString()).getAsJsonObject().get("codigoClienteNF").getAsInt());
        } finally {
            db.execSQL("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID = 9902");
        }
    }

    /**
     * With the company's sales tables by segment and branch (IONV_PED_MODO_TABELA_PRECO 3 and
     * IONV_PED_CONSIDERAR_TABELA_VENDA_SEGMENTO), segment 2 picked in the header lists just its table of the order's branch 1
     * (2, not 3 of branch 2). The company has IONV_EXIBIR_PRODUTOS_SEM_EMBALAGEM off: the product list then takes only products
     * with an active packaging at the branch (ListagemProdutos.buildProdutoQuery joins the packaging table).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerSegmentListsItsTablesOfTheBranch() throws Exception {
        VisaoGeralActivity_ home = s.home();
        SignedIn.companySetting(9925, "IONV_PED_MODO_TABELA_PRECO", "3", "I");
        SignedIn.companySetting(9926, "IONV_PED_CONSIDERAR_TABELA_VENDA_SEGMENTO", "Y", "B");
        SignedIn.companySetting(9927, "IONV_EXIBIR_PRODUTOS_SEM_EMBALAGEM", "N", "B");
        GlobalConfig.getInstance().refresh();
        pickSegment2(start(home), "[2]");
    }

    private static String codes(List<br.com.fentanix.ionvendas.entity.TabelaVenda> tabelas) {
        return tabelas.stream().map(br.com.fentanix.ionvendas.entity.TabelaVenda::getCodTabVenda).collect(java.util.stream.Collectors.toList()).toString();
    }

    /** The codes of the header's sales-table picker. */
    private static String codes(android.widget.Spinner picker) {
        List<br.com.fentanix.ionvendas.entity.TabelaVenda> tabelas = new java.util.ArrayList<>();
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            tabelas.add((br.com.fentanix.ionvendas.entity.TabelaVenda) picker.getAdapter().getItem(i));
        }
        return codes(tabelas);
    }

    /** Client 1002 has plans of its own (1 and 2 of the seed's five): its order offers just those (client 1001's, all but those its sale restrictions forbid). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clientOwnPlansAreTheOnesOffered() throws Exception {
        VisaoGeralActivity_ home = s.home();
        home.getNovoPedidoHelper().iniciarPedido(1002);
        PedidoActivity_ screen = opened(s.next(PedidoActivity_.class));
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        String planos = s.waitFor(() -> {
            List<Integer> codigos = new java.util.ArrayList<>();
            for (br.com.fentanix.ionvendas.entity.Plpag plano : pedido.getPlanosPagamentoDisponiveis()) {
                codigos.add(plano.getCodplpag());
            }
            return codigos.isEmpty() ? null : codigos.toString();
        }, 30);
        assertEquals("[2, 1]", planos); // by description: "28 dias", "À vista"
        s.shot(screen, "pedido_1002_planos_do_cliente");
    }

    /**
     * Client 1002's exclusion rows at branch 1 (IONV_CAMPANHAS_EXCLUSAO: 302) leave its campaigns page with just 302, not
     * 301 that 1001's lists; its item 5003 gets the seed's policy 21, which names no client, plan or methodology.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clientExclusionRowsAndOpenPolicies() throws Exception {
        VisaoGeralActivity_ home = s.home();
        home.getNovoPedidoHelper().iniciarPedido(1002);
        PedidoActivity_ screen = opened(s.next(PedidoActivity_.class));
        screen.setPageIndex(2);
        s.idle();
        ListView campanhas = fragment(screen, CampanhaPagerFragment.class).getView().findViewById(R.id.listViewCampanhas);
        s.row(campanhas, item -> ((CampanhaDesconto) item).getCodcampanha() == 302);
        assertEquals(1, campanhas.getCount());
        s.shot(screen, "pedido_1002_campanhas");
        openItem(screen, 5003);
        assertEquals("[21]", SessionServiceProvider.getInstance().getItemAtual().getPoliticasDescontoAcrescimoDisponiveis().stream()
                .map(PoliticaComercial::getCodigo).collect(java.util.stream.Collectors.toList()).toString());
    }

    /**
     * Campaign 301 tapped on 1001's campaigns page: its screen lists its two activation groups (a header each) with their
     * items; 5001 x 2 and 5002 x 1 typed on their rows and saved go into the order at the campaign's 5% and are sent with it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void campaignItemsGoInAtItsDiscount() throws Exception {
        PedidoActivity_ screen = start(s.home());
        screen.setPageIndex(2);
        s.idle();
        ListView campanhas = fragment(screen, CampanhaPagerFragment.class).getView().findViewById(R.id.listViewCampanhas);
        s.clickRow(campanhas, item -> ((CampanhaDesconto) item).getCodcampanha() == 301);
        br.com.fentanix.ionvendas.activity.pedido.PedidoCampanhaActivity_ campanha =
                opened(s.next(br.com.fentanix.ionvendas.activity.pedido.PedidoCampanhaActivity_.class), R.id.viewContent);
        AbsListView itens = fragment(campanha, br.com.fentanix.ionvendas.pedido.cabecalho.CampanhaItemFragment.class).getView().findViewById(R.id.listViewCampanhasItens);
        s.waitFor(() -> itens.getAdapter() != null && itens.getAdapter().getCount() == 4 ? Boolean.TRUE : null, 30);
        assertTrue(itens.isShown());
        s.frames(campanha);
        s.shot(campanha, "pedido-campanha-301");
        // 1001 has bought 5001 in the campaign (IONV_CAMPANHAS_DESC_HIST), not 5002.
        assertEquals(View.VISIBLE, s.row(itens, item -> item instanceof br.com.fentanix.ionvendas.adapter5.CampanhaItemAdapter.CampanhaItemEntry
                && ((br.com.fentanix.ionvendas.adapter5.CampanhaItemAdapter.CampanhaItemEntry) item).getItemCampanha().getCodprod() == 5001).findViewById(R.id.txtHistorico).getVisibility());
        assertEquals(View.GONE, s.row(itens, item -> item instanceof br.com.fentanix.ionvendas.adapter5.CampanhaItemAdapter.CampanhaItemEntry
                && ((br.com.fentanix.ionvendas.adapter5.CampanhaItemAdapter.CampanhaItemEntry) item).getItemCampanha().getCodprod() == 5002).findViewById(R.id.txtHistorico).getVisibility());
        for (String[] digitado : new String[][] {{"5001", "2"}, {"5002", "1"}}) {
            java.util.function.Predicate<Object> linha = item -> item instanceof br.com.fentanix.ionvendas.adapter5.CampanhaItemAdapter.CampanhaItemEntry
                    && ((br.com.fentanix.ionvendas.adapter5.CampanhaItemAdapter.CampanhaItemEntry) item).getItemCampanha().getCodprod() == Integer.parseInt(digitado[0]);
            s.clickRow(itens, linha);
            // The row's load and then its quantity's apply end (on the app's background executor) before the next step:
            // the campaign manager refuses a step while another runs (its status LOADING or COMPUTING), and its READY
            // shows before a queued step has begun too.
            s.settled();
            s.waitFor(() -> s.row(itens, linha).findViewById(R.id.editTextProdutoQtde).isEnabled() ? Boolean.TRUE : null, 30);
            s.row(itens, linha).findViewById(R.id.editTextProdutoQtde).performClick();
            s.idle();
            Dialog calculadora = ShadowDialog.getLatestDialog();
            find(calculadora.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equals(digitado[1])).performClick();
            calculadora.findViewById(R.id.buttonEqual).performClick();
            s.settled();
        }
        s.frames(campanha);
        s.shot(campanha, "pedido-campanha-301-qtde");
        // The Arroz group's header, scrolled out and pinned over the Feijão rows, counts the 2 typed as its rows do.
        java.lang.reflect.Field fixado = br.com.fentanix.libraries.ionviews.PinnedSectionListView.class.getDeclaredField("pinnedView");
        fixado.setAccessible(true);
        assertEquals("Grupo Arroz Qtde. no pedido:  2,00 Qtde. no histórico:  2,00 Qtde. total:  4,00 Qtde. mínima do grupo:  2,00 ",
                text(((View) fixado.get(itens)).findViewById(R.id.linhaGrupoAtivacao)));
        // The item's multiple (the product's) as a quantity.
        assertEquals("1,00", ((TextView) s.row(itens, item -> item instanceof br.com.fentanix.ionvendas.adapter5.CampanhaItemAdapter.CampanhaItemEntry
                && ((br.com.fentanix.ionvendas.adapter5.CampanhaItemAdapter.CampanhaItemEntry) item).getItemCampanha().getCodprod() == 5002).findViewById(R.id.textViewMultiplo)).getText().toString());
        s.menu(campanha, R.id.action_save);
        s.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        s.waitFor(() -> "Os itens da campanha foram salvos.".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null, 30);
        campanha.onBackPressed();
        s.waitFor(() -> campanha.isFinishing() ? Boolean.TRUE : null, 30);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        // 27.90 and 8.49 (the table's prices) less the campaign's 5%: 26.505 x 2 + 8.0655.
        assertEquals(61.0755, s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 2 ? pedido.getTotalizadores().getPrecoVenda() : null, 30), 0.001);
        assertEquals("5.001 Arroz tipo 1 5kg 2,00 26,50 5,00% 53,01 ", text(itemRow(screen, 5001)));
        assertEquals("5.002 Feijão carioca 1kg 1,00 8,07 5,00% 8,07 ", text(itemRow(screen, 5002)));
        s.shot(screen, "pedido-campanha-301-itens");
        save(screen);
        JsonObject recebido = s.waitFor(() -> received(pedido.getPedidoID()), 60);
        com.google.gson.JsonArray enviados = JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject().getAsJsonArray("items");
        assertEquals(2, enviados.size());
        for (com.google.gson.JsonElement enviado : enviados) {
            JsonObject item = JsonParser.parseString(enviado.getAsString()).getAsJsonObject();
            JsonObject doCampanha = JsonParser.parseString(item.get("serializedData").getAsString()).getAsJsonObject().getAsJsonObject("campanhaDesconto");
            assertEquals(301, doCampanha.get("codcampanha").getAsInt());
            assertEquals(0.05, doCampanha.get("desconto").getAsDouble(), 0.0001);
        }
    }

    /** With grid products on (IONV_PED_UTILIZA_GRADE_PRODUTOS) 5001 tapped on the table page opens its grid (the product
     *  itself, IONV_PED_GRADE_EXIBE_PRODUTO_PAI), listed once loaded, not left loading; its tapped row loads as the active item
     *  at the table's price with the branch's stock; 4 typed and the grid confirmed: 5001 x 4 is in the order, saved and sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridProductGoesInFromItsGrid() throws Exception {
        VisaoGeralActivity_ home = s.home();
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        SignedIn.companySetting(9903, "IONV_PED_UTILIZA_GRADE_PRODUTOS", "Y", "B");
        br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager.getInstance().refreshPedidoConfigurations();
        try {
            PedidoActivity_ screen = start(home);
            allProducts(screen);
            AbsListView tabela = s.waitFor(() -> find(screen.findViewById(android.R.id.content), AbsListView.class,
                    l -> l.isShown() && l.getAdapter() != null && l.getAdapter().getCount() > 0), 30);
            s.clickRow(tabela, item -> item instanceof Produto && ((Produto) item).getCodprod() == 5001);
            br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirGradeActivity grade =
                    opened(s.next(br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirGradeActivity.class));
            ListView itens = grade.findViewById(R.id.listViewGrade);
            br.com.fentanix.ionvendas.pedido.PedidoGradeManagerBase gerente = br.com.fentanix.ionvendas.service.AuthServiceProvider.getInstance();
            s.waitFor(() -> itens.getAdapter() != null && itens.getAdapter().getCount() == 1
                    && gerente.getStatus().equals(gerente.loadedState) ? Boolean.TRUE : null, 30);
            s.frames(grade);
            assertTrue(itens.isShown());
            s.shot(grade, "pedido-grade-5001");
            // Titled as the insertion it is, as the item screen is "Inserir produto".
            assertEquals("Inserir grade", grade.getSupportActionBar().getTitle().toString());
            s.clickRow(itens, item -> ((br.com.fentanix.ionvendas.entity.ItemGrade) item).getCodprod() == 5001);
            br.com.fentanix.ionvendas.entity.ItemGrade item = (br.com.fentanix.ionvendas.entity.ItemGrade) itens.getAdapter().getItem(0);
            s.waitFor(() -> item.isItemAtivo() && gerente.getStatus().equals(gerente.loadedState) ? Boolean.TRUE : null, 30);
            assertEquals(120.0, item.getEstoque(), 0.001);
            // At the table's price, without discount.
            assertEquals(27.9, item.getPreco(), 0.001);
            assertEquals(0.0, item.getDesconto(), 0.0001);
            s.frames(grade);
            assertTrue(s.row(itens, linha -> true).findViewById(R.id.editTextProdutoQtde).isEnabled());
            s.shot(grade, "pedido-grade-5001-ativo");
            s.row(itens, linha -> true).findViewById(R.id.editTextProdutoQtde).performClick();
            s.idle();
            Dialog calculadora = ShadowDialog.getLatestDialog();
            find(calculadora.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equals("4")).performClick();
            calculadora.findViewById(R.id.buttonEqual).performClick();
            s.waitFor(() -> item.getQuantidade() == 4.0 && gerente.getStatus().equals(gerente.loadedState) ? Boolean.TRUE : null, 30);
            s.frames(grade);
            s.shot(grade, "pedido-grade-5001-qtde");
            s.click(grade, R.id.buttonFinalizar);
            s.idle();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            s.waitFor(() -> grade.isFinishing() ? Boolean.TRUE : null, 30);
            Pedido pedido = PrintServiceProvider.getInstance().getPedido();
            assertEquals(111.6, s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 1 ? pedido.getTotalizadores().getPrecoVenda() : null, 30), 0.001);
            assertEquals("5.001 Arroz tipo 1 5kg 4,00 27,90 0,00% 111,60 ", text(itemRow(screen, 5001)));
            s.shot(screen, "pedido-grade-itens");
            save(screen);
            JsonObject recebido = s.waitFor(() -> received(pedido.getPedidoID()), 60);
            assertEquals(1, JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject().getAsJsonArray("items").size());
        } finally {
            db.execSQL("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID = 9903");
            br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager.getInstance().refreshPedidoConfigurations();
        }
    }

    /** 5002 reopened from the table and removed with the item screen's "Excluir": it leaves the order, its total and what is sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void removedItemLeavesOrder() throws Exception {
        PedidoActivity_ screen = start(s.home());
        allProducts(screen);
        addItem(screen, 5001, "3");
        addItem(screen, 5002, "10");
        Activity inserir = openItem(screen, 5002);
        s.menu(inserir, R.id.action_excluir);
        androidx.fragment.app.DialogFragment confirmar = s.waitFor(() -> (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) inserir).getSupportFragmentManager().findFragmentByTag("delete"), 30);
        ((androidx.appcompat.app.AlertDialog) confirmar.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        s.waitFor(() -> inserir.isFinishing() ? Boolean.TRUE : null, 30);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        try (PedidoItemPricing pricing = new PedidoItemPricing()) {
            assertEquals("[5001]", pricing.getItensPedido(pedido).stream().map(i -> i.getProduto().getCodprod()).collect(java.util.stream.Collectors.toList()).toString());
        }
        assertEquals(83.70, s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 1 ? pedido.getTotalizadores().getPrecoVenda() : null, 30), 0.001);
        s.shot(screen, "pedido_item_excluido");
        save(screen);
        JsonObject recebido = s.waitFor(() -> received(pedido.getPedidoID()), 60);
        assertEquals(1, JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject().getAsJsonArray("items").size());
    }

    /** 5003 x 100 with 48 in stock: the save is refused with the app's message and the order stays open. */
    @Test
    public void saveRefusesItemAboveStock() throws Exception {
        PedidoActivity_ screen = start(s.home());
        allProducts(screen);
        addItem(screen, 5003, "100");
        save(screen);
        Dialog erro = ShadowDialog.getLatestDialog();
        assertTrue(erro.isShowing());
        assertTrue(text(erro.getWindow().getDecorView()), text(erro.getWindow().getDecorView()).contains("Esse pedido possui itens sem estoque"));
        assertEquals(PrintServiceProvider.getInstance().loadedState, PrintServiceProvider.getInstance().getStatus());
        assertTrue(!screen.isFinishing());
    }

    /** On a large screen in landscape the tapped product opens in the order screen's own item panel, beside the table;
     *  5003 x 11 and then 5001 x 5 go in from it, each with its own quantity. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "pt-rBR-sw600dp-w1024dp-h600dp-land-mdpi")
    public void largeLandscapeOpensItemInPanel() throws Exception {
        PedidoActivity_ screen = start(s.home());
        allProducts(screen);
        panelItem(screen, 5003, "11");
        View painel = screen.findViewById(R.id.frame_inserir_produto);
        assertEquals(View.VISIBLE, painel.getVisibility());
        assertTrue(painel.getWidth() > 0 && ((ViewGroup) painel).getChildCount() > 0);
        assertEquals(null, shadowOf(s.app).peekNextStartedActivity());
        panelItem(screen, 5001, "5");
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        try (PedidoItemPricing pricing = new PedidoItemPricing()) {
            assertEquals("[5003 x 11.0, 5001 x 5.0]", pricing.getItensPedido(pedido).stream()
                    .map(i -> i.getProduto().getCodprod() + " x " + i.getQuantidade()).collect(java.util.stream.Collectors.toList()).toString());
        }
        s.shot(screen, "pedido_painel_tablet");
    }

    /** Taps the product's row beside the panel, which shows the product's own quantity (1,00), types the quantity on the
     *  panel's calculator and confirms it. */
    private void panelItem(PedidoActivity_ screen, int codprod, String quantidade) throws Exception {
        AbsListView list = s.waitFor(() -> find(screen.findViewById(android.R.id.content), AbsListView.class,
                l -> l.isShown() && l.getAdapter() != null && l.getAdapter().getCount() > 0), 30);
        s.clickRow(list, item -> item instanceof Produto && ((Produto) item).getCodprod() == codprod);
        s.waitFor(() -> SessionServiceProvider.getInstance().getItemAtual() != null && SessionServiceProvider.getInstance().getItemAtual().getProduto().getCodprod() == codprod
                && SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState) ? Boolean.TRUE : null, 30);
        s.frames(screen);
        assertEquals("1,00", ((TextView) screen.findViewById(R.id.editTextIonProdutoQtde)).getText().toString());
        s.click(screen, R.id.editTextIonProdutoQtde);
        keys(screen, quantidade, R.id.buttonConcluir);
        s.waitFor(() -> SessionServiceProvider.getInstance().getItemAtual() == null ? Boolean.TRUE : null, 30);
    }

    /**
     * 5001 x 3 at 20% off with "negociação especial" on: the order saved and sent carries the item's discount request;
     * the company's answer, pushed over realtime, approves the item's request.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void discountAuthorisationAnswerUpdatesItem() throws Exception {
        VisaoGeralActivity_ home = s.home();
        s.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        PedidoActivity_ screen = start(home);
        Activity inserir = openItem(screen, 5001);
        s.menu(inserir, R.id.action_negociacao_especial);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        s.waitFor(() -> SessionServiceProvider.getInstance().getItemAtual().isAutorizacaoDesc() ? Boolean.TRUE : null, 30);
        s.click(inserir, R.id.editTextIonProdutoQtde);
        keys(inserir, "3", R.id.buttonProximo);
        keys(inserir, "20", R.id.buttonConcluir);
        s.waitFor(() -> inserir.isFinishing() ? Boolean.TRUE : null, 30);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals(66.96, s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 1 ? pedido.getTotalizadores().getPrecoVenda() : null, 30), 0.001);
        save(screen);
        assertTrue(pedido.isAutorizacaoDesc());

        JsonObject recebido = s.waitFor(() -> received(pedido.getPedidoID()), 60);
        JsonObject data = JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject();
        JsonObject pedidoDesc = JsonParser.parseString(data.getAsJsonArray("authorizationsDesc").get(0).getAsString()).getAsJsonObject();
        assertEquals(5001, pedidoDesc.get("codprod").getAsInt());
        assertEquals(22.32, pedidoDesc.get("pVenda").getAsDouble(), 0.001);
        assertEquals("PD", pedidoDesc.get("status").getAsString());

        s.waitFor(() -> RealtimeServiceManager.getInstance().isConnected() ? Boolean.TRUE : null, 30);
        JsonObject alerta = JsonParser.parseString("{\"command\": \"OrderAuthDescResult\", \"pedidoID\": \"" + pedido.getPedidoID()
                + "\", \"itens\": [{\"codprod\": 5001, \"seq\": 1, \"status\": \"AP\"}]}").getAsJsonObject();
        SignedIn.operator("POST", "alert", alerta.toString());
        s.waitFor(() -> {
            try (PedidoItemDao dao = new PedidoItemDao()) {
                List<OrderAuthorizationDescItem> pedidos = dao.listAuthorizationDescItems(false, pedido.getPedidoID());
                return pedidos.get(0).getStatus() == OrderAuthorizationDescItem.StatusAutorizationDesc.APROVADO ? Boolean.TRUE : null;
            }
        }, 60);

        // The summary's "ver autorizações" opens the order's authorisations: the item approved.
        PedidoResumoActivity_ resumo = opened(s.next(PedidoResumoActivity_.class), R.id.container);
        PedidoResumoViewPagerHostFragment host = fragment(resumo, PedidoResumoViewPagerHostFragment.class);
        View detalhes = s.waitFor(() -> host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PedidoResumoDetalhesPagerFragment && f.getView() != null).map(Fragment::getView).findFirst().orElse(null), 30);
        View ver = detalhes.findViewById(R.id.textViewVerAutorizacoes);
        assertEquals(View.VISIBLE, ver.getVisibility());
        ver.performClick();
        PedidoAutorizacaoDescActivity_ autorizacoes = opened(s.next(PedidoAutorizacaoDescActivity_.class));
        ListView lista = fragment(autorizacoes, OrderAuthorizationFragment.class).getView().findViewById(R.id.viewListView);
        OrderAuthorizationDescItem item = s.waitFor(() -> lista.getAdapter() != null && lista.getAdapter().getCount() > 0 ? (OrderAuthorizationDescItem) lista.getAdapter().getItem(0) : null, 30);
        assertEquals(OrderAuthorizationDescItem.StatusAutorizationDesc.APROVADO, item.getStatus());
        // All approved: nothing to answer, so the question and its Sim/Não stay hidden.
        assertTrue(!autorizacoes.findViewById(R.id.buttonPositive).isShown() && !autorizacoes.findViewById(R.id.textConfirmation).isShown());
        s.shot(autorizacoes, "pedido-autorizacoes");
    }

    /**
     * 5002 (its price table's maximum discount 5 %) at 12 % without "negociação especial": the item screen asks before
     * going on, and Cancelar keeps the item out of the order and lets it go: the next row tapped, 5001, opens on 5001 and
     * goes in at 4 % with no question.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void itemDiscountAboveMaximumAsks() throws Exception {
        PedidoActivity_ screen = start(s.home());
        allProducts(screen);
        Activity inserir = openItem(screen, 5002);
        s.click(inserir, R.id.editTextIonProdutoQtde);
        keys(inserir, "3", R.id.buttonProximo);
        keys(inserir, "12", R.id.buttonConcluir);
        Dialog aviso = s.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("passa do limite") ? ShadowDialog.getLatestDialog() : null, 30);
        assertTrue(text(aviso.getWindow().getDecorView()), text(aviso.getWindow().getDecorView()).contains("O desconto do produto 5002 passa do limite de 5,00%."));
        s.shot(aviso, "pedido-item-desconto-acima");
        find(aviso.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equalsIgnoreCase("Cancelar")).performClick();
        s.idle();
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        try (PedidoItemPricing pricing = new PedidoItemPricing()) {
            assertTrue(pricing.getItensPedido(pedido).isEmpty());
        }

        Activity outro = openItem(screen, 5001);
        assertEquals("Arroz tipo 1 5kg", ((TextView) outro.findViewById(R.id.textViewProduto)).getText().toString());
        s.click(outro, R.id.editTextIonProdutoQtde);
        keys(outro, "3", R.id.buttonProximo);
        keys(outro, "4", R.id.buttonConcluir);
        s.waitFor(() -> outro.isFinishing() ? Boolean.TRUE : null, 30);
        s.idle();
        assertTrue(ShadowDialog.getLatestDialog() == aviso || !ShadowDialog.getLatestDialog().isShowing());
        // The item is saved off the main thread once its screen closes.
        List<br.com.fentanix.ionvendas.entity.PedidoItem> itens = s.waitFor(() -> {
            try (PedidoItemPricing pricing = new PedidoItemPricing()) {
                List<br.com.fentanix.ionvendas.entity.PedidoItem> salvos = pricing.getItensPedido(pedido);
                return salvos.size() == 1 ? salvos : null;
            }
        }, 30);
        assertEquals(5001, itens.get(0).getProduto().getCodprod());
        assertEquals(0.04, itens.get(0).getPercentualDescontoInformado(), 0.0001);
        s.shot(screen, "pedido-item-desconto-4");
    }

    /** On a large screen in landscape the table and items pages' rows show their grid fields too (the grid in 40 % of the width). */
    @Test
    @Config(qualifiers = "pt-rBR-sw600dp-w1024dp-h600dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largeLandscapeRowsShowTheirFields() throws Exception {
        PedidoActivity_ screen = start(s.home());
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        allProducts(screen);
        AbsListView tabela = find(screen.findViewById(android.R.id.content), AbsListView.class, l -> l.isShown() && l.getAdapter() != null);
        assertTrue(text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5003)), text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5003)).startsWith("5.003 Óleo de soja 900ml"));
        s.shot(screen, "tabela-paisagem");
        OrderFlowTest.addItem(s, screen, pedido, 5003, 2.0);
        assertEquals("5.003 Óleo de soja 900ml 2,00 6,99 0,00% 13,98 ", text(itemRow(screen, 5003)));
        s.shot(screen, "itens-paisagem");
    }

    /** Under the "REG" tax mode (IONV_PED_TIPO_TRIBUTACAO) the item's rule is the regime's, by product, ICMS groups and UFs: 5001 x 2 goes in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void regimeTaxModeItemGoesIn() throws Exception {
        PedidoActivity_ screen = start(s.home());
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        pedido.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.setValue("REG");
        allProducts(screen);
        addItem(screen, 5001, "2");
        assertEquals(55.80, s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 1 ? pedido.getTotalizadores().getPrecoVenda() : null, 30), 0.001);
        s.shot(screen, "pedido-tributacao-regime");
    }

    /**
     * Price tables by client (company parameter IONV_PED_MODO_TABELA_PRECO 1): client 1001's table (region 1, open to seller
     * 102 and to supplier 900 at branch 1) lists 5001 and 5002, not supplier 901's 5003; 5002 x 10 goes in at its price 8,49 and
     * is sent. Client 1002 has no price table: its table page says no product was found.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clientPriceTableListsItsProducts() throws Exception {
        VisaoGeralActivity_ home = s.home();
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        SignedIn.companySetting(9902, "IONV_PED_MODO_TABELA_PRECO", "1", "I");
        PedidoActivity_ screen = start(home);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        allProducts(screen, "[5001, 5002]");
        AbsListView tabela = find(screen.findViewById(android.R.id.content), AbsListView.class, l -> l.isShown() && l.getAdapter() != null);
        String linha = text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5002));
        assertTrue(linha, linha.contains("8,49"));
        s.shot(screen, "pedido-tabela-preco-cliente");
        addItem(screen, 5002, "10");
        assertEquals(84.90, s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 1 ? pedido.getTotalizadores().getPrecoVenda() : null, 30), 0.001);
        save(screen);
        JsonObject recebido = s.waitFor(() -> received(pedido.getPedidoID()), 60);
        JsonObject data = JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject();
        assertEquals(84.90, JsonParser.parseString(data.get("header").getAsString()).getAsJsonObject().get("precoVenda").getAsDouble(), 0.001);
        assertEquals(8.49, JsonParser.parseString(data.getAsJsonArray("items").get(0).getAsString()).getAsJsonObject().get("precoTabela").getAsDouble(), 0.001);

        PedidoResumoActivity_ resumo = s.next(PedidoResumoActivity_.class);
        // The user leaves the summary for home: it and the saved order's screen (finished by the save) stop, as on a device.
        resumo.onBackPressed();
        s.left(screen, resumo);
        home.getNovoPedidoHelper().iniciarPedido(1002);
        PedidoActivity_ outro = opened(s.next(PedidoActivity_.class));
        outro.setPageIndex(8);
        // Its search table is built (1001's held 5001 and 5002) before the empty list is read.
        s.waitFor(() -> {
            try (android.database.Cursor c = db.rawQuery("SELECT COUNT(*) FROM TEMP_SEARCH_PRODUTOS", null)) {
                return c.moveToFirst() && c.getInt(0) == 0 ? Boolean.TRUE : null;
            }
        }, 30);
        noProductFound(outro, "pedido-tabela-preco-sem-tabela");
    }

    /**
     * Prices by sales table (company parameter IONV_PED_MODO_TABELA_PRECO 4): the new order from home takes the seed's
     * segment and sales table 1 "Tabela regional", among the tables of its sale condition and states (1 and 2, not 3, of
     * sale condition 5, nor 4, for deliveries to RJ), its table page prices 5001 at 26,90 and 5002
     * at 8,19 (IONV_PRODUTOS_REGIAO), not 5003; 5002 x 10 goes in at that price (81,90) and the order is sent with its sales table.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void salesTablePricesTheOrder() throws Exception {
        VisaoGeralActivity_ home = s.home();
        SignedIn.companySetting(9902, "IONV_PED_MODO_TABELA_PRECO", "4", "I");
        // Prices by packaging: the company lists only products with an active packaging at the branch.
        SignedIn.companySetting(9903, "IONV_EXIBIR_PRODUTOS_SEM_EMBALAGEM", "N", "B");
        GlobalConfig.getInstance().refresh();
        PedidoActivity_ screen = start(home);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals("1 Tabela regional", pedido.getTabelaVenda().getCodTabVenda() + " " + pedido.getTabelaVenda().getDescricao());
        assertEquals("[1, 2]", codes(pedido.getTabelaVendaDisponiveis()));
        s.frames(screen);
        s.shot(screen, "pedido-tabela-venda-cabecalho");
        allProducts(screen, "[5001, 5002]");
        AbsListView tabela = find(screen.findViewById(android.R.id.content), AbsListView.class, l -> l.isShown() && l.getAdapter() != null);
        assertTrue(text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5001)), text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5001)).contains("26,90"));
        assertTrue(text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5002)), text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5002)).contains("8,19"));
        s.shot(screen, "pedido-tabela-venda");
        JsonObject data = sendsTenOf5002AtTable1(screen, pedido, 8.19, 81.90);
        JsonObject item = JsonParser.parseString(data.getAsJsonArray("items").get(0).getAsString()).getAsJsonObject();
        assertEquals("1 5002 10.0", data.getAsJsonArray("items").size() + " " + item.get("codProduto").getAsInt() + " " + item.get("qtde").getAsDouble());
    }

    /**
     * 5002 x 10 goes in and the order is saved; the stand-in holds it with sales table 1, the item at that table price and
     * the order's total. Returns the order's data as received.
     */
    private JsonObject sendsTenOf5002AtTable1(PedidoActivity_ screen, Pedido pedido, double precoTabela, double total) throws Exception {
        addItem(screen, 5002, "10");
        s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 1 ? Boolean.TRUE : null, 30);
        save(screen);
        JsonObject recebido = s.waitFor(() -> received(pedido.getPedidoID()), 60);
        JsonObject data = JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject();
        JsonObject header = JsonParser.parseString(data.get("header").getAsString()).getAsJsonObject();
        assertEquals(1, JsonParser.parseString(header.get("serializedData").getAsString()).getAsJsonObject()
                .getAsJsonObject("tabelaVenda").get("codTabVenda").getAsInt());
        assertEquals(precoTabela, JsonParser.parseString(data.getAsJsonArray("items").get(0).getAsString()).getAsJsonObject().get("precoTabela").getAsDouble(), 0.001);
        assertEquals(total, header.get("precoVenda").getAsDouble(), 0.001);
        return data;
    }

    /**
     * Prices by the sales table's NF branch (IONV_PED_MODO_TABELA_PRECO 5): the new order from home takes client 1001's
     * table 1 "Tabela regional", whose branch 1 becomes its NF branch; the table page prices 5002 at 8,19 (IONV_PRODUTOS_REGIAO
     * of that branch and table); 5002 x 10 goes in at that price (81,90) and the order is sent with its sales table.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void salesTableNfBranchPricesTheOrder() throws Exception {
        VisaoGeralActivity_ home = s.home();
        SignedIn.companySetting(9902, "IONV_PED_MODO_TABELA_PRECO", "5", "I");
        // Prices by packaging: the company lists only products with an active packaging (mode 5: the packagings of branch 999).
        SignedIn.companySetting(9903, "IONV_EXIBIR_PRODUTOS_SEM_EMBALAGEM", "N", "B");
        GlobalConfig.getInstance().refresh();
        PedidoActivity_ screen = start(home);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals("1 Tabela regional 1", pedido.getTabelaVenda().getCodTabVenda() + " " + pedido.getTabelaVenda().getDescricao()
                + " " + pedido.getFilialNF().getCodFilial());
        s.frames(screen);
        // The header's picker lists client 1001's tables (not 1002's 4).
        assertEquals("[1, 2, 3]", codes(screen.<android.widget.Spinner>findViewById(R.id.spinnerTabelaVenda)));
        s.shot(screen, "pedido-modo5-cabecalho");
        allProducts(screen, "[5001, 5002]");
        AbsListView tabela = find(screen.findViewById(android.R.id.content), AbsListView.class, l -> l.isShown() && l.getAdapter() != null);
        assertTrue(text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5002)), text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5002)).contains("8,19"));
        s.shot(screen, "pedido-modo5");
        sendsTenOf5002AtTable1(screen, pedido, 8.19, 81.90);
    }

    /**
     * The sales table as region (IONV_PED_MODO_TABELA_PRECO 7): the new order from home takes segment 1's table 1
     * "Tabela regional" (of branch 1 and client 1001), which is its region (not the client's "Capital"); the table page prices
     * from IONV_TABPRECOS of that region: 5002 at 8,49; 5002 x 10 goes in (84,90) and the order is sent with its sales table.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void salesTableIsTheRegionOfTheOrder() throws Exception {
        VisaoGeralActivity_ home = s.home();
        SignedIn.companySetting(9902, "IONV_PED_MODO_TABELA_PRECO", "7", "I");
        PedidoActivity_ screen = start(home);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals("1 Tabela regional", pedido.getRegiao().getNumregiao() + " " + pedido.getRegiao().getRegiao());
        s.frames(screen);
        // The header's picker lists segment 1's table of branch 1 and client 1001 (1, not 4).
        assertEquals("[1]", codes(screen.<android.widget.Spinner>findViewById(R.id.spinnerTabelaVenda)));
        s.shot(screen, "pedido-modo7-cabecalho");
        allProducts(screen, "[5001, 5002, 5003]");
        AbsListView tabela = find(screen.findViewById(android.R.id.content), AbsListView.class, l -> l.isShown() && l.getAdapter() != null);
        assertTrue(text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5002)), text(s.row(tabela, item -> ((Produto) item).getCodprod() == 5002)).contains("8,49"));
        s.shot(screen, "pedido-modo7");
        sendsTenOf5002AtTable1(screen, pedido, 8.49, 84.90);
    }

    /**
     * Prices by the segment's region (IONV_PED_MODO_TABELA_PRECO 3): the user picks segment 2 "Atacado" in the header; its
     * sales tables (2, 3) are listed, 2 taken; 5001 goes in at region 2's 25,90 and the order is sent with segment 2 and table 2.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerSegmentPricesTheOrder() throws Exception {
        VisaoGeralActivity_ home = s.home();
        SignedIn.companySetting(9925, "IONV_PED_MODO_TABELA_PRECO", "3", "I");
        SignedIn.companySetting(9927, "IONV_EXIBIR_PRODUTOS_SEM_EMBALAGEM", "N", "B");
        GlobalConfig.getInstance().refresh();
        PedidoActivity_ screen = start(home);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        screen.setPageIndex(1);
        s.frames(screen);
        assertEquals("[1]", codes(screen.<android.widget.Spinner>findViewById(R.id.spinnerTabelaVenda)));
        android.widget.Spinner tabela = pickSegment2(screen, "[2, 3]");
        s.frames(screen);
        assertTrue(text(tabela.getSelectedView()), text(tabela.getSelectedView()).contains("Tabela Atacado"));
        s.shot(screen, "pedido-segmento-cabecalho");
        allProducts(screen, "[5001]");
        addItem(screen, 5001, "2");
        assertEquals(51.80, s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 1 ? pedido.getTotalizadores().getPrecoVenda() : null, 30), 0.001);
        s.shot(screen, "pedido-segmento-item");
        save(screen);
        JsonObject data = JsonParser.parseString(s.waitFor(() -> received(pedido.getPedidoID()), 60).get("DATA").getAsString()).getAsJsonObject();
        JsonObject cabecalho = JsonParser.parseString(JsonParser.parseString(data.get("header").getAsString()).getAsJsonObject()
                .get("serializedData").getAsString()).getAsJsonObject();
        assertEquals("2 2", cabecalho.getAsJsonObject("segmento").get("codSegmento").getAsInt() + " "
                + cabecalho.getAsJsonObject("tabelaVenda").get("codTabVenda").getAsInt());
        assertEquals(25.90, JsonParser.parseString(data.getAsJsonArray("items").get(0).getAsString()).getAsJsonObject().get("precoTabela").getAsDouble(), 0.001);
    }

    /** Segment 2 picked in the header once the order's start has ended; its sales-table picker, once it lists these tables. */
    private android.widget.Spinner pickSegment2(PedidoActivity_ screen, String tabelas) throws Exception {
        screen.setPageIndex(1);
        s.frames(screen);
        // The order's start has ended (its last callbacks reselect the header's pickers, which would undo a pick made before).
        s.waitFor(() -> PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState) ? Boolean.TRUE : null, 30);
        s.frames(screen);
        screen.<android.widget.Spinner>findViewById(R.id.spinnerSegmento).setSelection(1);
        android.widget.Spinner tabela = screen.findViewById(R.id.spinnerTabelaVenda);
        // The header hears the change has ended: its "Alterando" dialog goes and it lists the segment's tables.
        s.waitFor(() -> tabelas.equals(codes(tabela)) && !ShadowDialog.getLatestDialog().isShowing() ? Boolean.TRUE : null, 30);
        return tabela;
    }

    /** The order's alerts of its start (no items, under the minimum value) go once items worth 153,60 are in: the review has none.
     *  With the client-mix check on (IONV_PED_MODO_VALIDACAO_MIXCLIENTE 1) its alerts page tells that 5001 and 5003, the ideal
     *  mix of 1001's line of business (IONV_PRODUTOS_MIXIDEAL), complete the client's mix, 5002 being outside it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reviewAlertsFollowItems() throws Exception {
        VisaoGeralActivity_ home = s.home();
        SignedIn.companySetting(9980, "IONV_PED_MODO_VALIDACAO_MIXCLIENTE", "1", "I");
        try {
            PedidoActivity_ screen = start(home);
            Pedido pedido = PrintServiceProvider.getInstance().getPedido();
            assertTrue(pedido.getAlertas().stream().anyMatch(m -> m.getId() == 300));
            allProducts(screen);
            addItem(screen, 5001, "3");
            addItem(screen, 5003, "10");
            s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 2 ? Boolean.TRUE : null, 30);
            s.menu(screen, R.id.action_salvar);
            PedidoSalvarActivity_ revisao = opened(s.next(PedidoSalvarActivity_.class));
            assertEquals("[]", pedido.getAlertas().stream().filter(m -> m.getType() == br.com.fentanix.ionvendas.alerta.MessageType.ERROR)
                    .map(m -> m.getMessage()).collect(java.util.stream.Collectors.toList()).toString());
            assertTrue(!text(revisao.getWindow().getDecorView()).contains("não possui itens"));
            PedidoSalvarTest.tab(revisao, R.string.alertas).performClick();
            s.idle();
            String alertas = text(fragment(revisao, br.com.fentanix.ionvendas.pedido.resumo2.PedidoAlertasScreen.class).getView());
            assertTrue(alertas, alertas.contains("O mix ideal do cliente está completo."));
            s.shot(revisao, "pedido-revisao-mix-completo");
        } finally {
            SignedIn.companyDatabase().execSQL("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID = 9980");
        }
    }

    /**
     * What the order screens show, in Portuguese and filled: the header's balances as currency, the item screen's product,
     * hints and packaging, the review without a card or wallet to remove, the summary's delivery note.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderScreensShowTheirTexts() throws Exception {
        PedidoActivity_ screen = start(s.home());
        s.frames(screen);
        TextView saldo = find(screen.findViewById(android.R.id.content), TextView.class, t -> t.getId() == R.id.textViewClienteSaldoDisponivel && t.isShown());
        assertEquals(TextFormatter.currencyFormat.format(5000), s.waitFor(() -> saldo.getText().toString().startsWith("R$") ? saldo.getText().toString() : null, 30));
        s.shot(screen, "pedido-cabecalho");
        allProducts(screen);
        Activity inserir = openItem(screen, 5001);
        assertEquals("Arroz tipo 1 5kg", ((TextView) inserir.findViewById(R.id.textViewProduto)).getText().toString());
        assertEquals("Quantidade", ((TextView) inserir.findViewById(R.id.editTextIonProdutoQtde)).getHint().toString());
        assertEquals("5001 - PCT 5KG", ((android.widget.Spinner) inserir.findViewById(R.id.spinnerProdutoEmbalagem)).getSelectedItem().toString());
        // 5001's stock on branch 1 (IONV_ESTOQUE.QTEST 120), in the stock's two decimals, with no "Sem estoque" tag.
        assertEquals("120,00 " + View.GONE, ((TextView) inserir.findViewById(R.id.textViewProdutoEstoque)).getText() + " " + inserir.findViewById(R.id.tagSemEstoque).getVisibility());
        s.shot(inserir, "produto-inserir");
        assertEquals("Inserir produto", ((androidx.appcompat.app.AppCompatActivity) inserir).getSupportActionBar().getTitle().toString());
        s.click(inserir, R.id.editTextIonProdutoQtde);
        keys(inserir, "3", R.id.buttonConcluir);
        s.waitFor(() -> inserir.isFinishing() ? Boolean.TRUE : null, 30);
        s.idle();
        addItem(screen, 5002, "10");

        s.menu(screen, R.id.action_salvar);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        PedidoSalvarActivity_ revisao = opened(s.next(PedidoSalvarActivity_.class));
        s.frames(revisao);
        assertTrue(!revisao.findViewById(R.id.buttonRemoverWallet).isShown() && !revisao.findViewById(R.id.buttonRemoverCartao).isShown());
        s.shot(revisao, "pedido-revisao");
        s.menu(revisao, R.id.action_salvar);
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(revisao).getResultIntent());
        PedidoResumoActivity_ resumo = opened(s.next(PedidoResumoActivity_.class), R.id.container);
        PedidoResumoViewPagerHostFragment host = fragment(resumo, PedidoResumoViewPagerHostFragment.class);
        View detalhes = s.waitFor(() -> host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PedidoResumoDetalhesPagerFragment && f.getView() != null).map(Fragment::getView).findFirst().orElse(null), 30);
        s.waitFor(() -> text(detalhes).contains("Receber pela doca lateral.") ? Boolean.TRUE : null, 30);
        assertTrue(text(detalhes), !text(detalhes).contains("null null null"));
        s.shot(resumo, "pedido-resumo");
    }

    /** The table page as it first opens: client 1001's latest stock collection (the seed's, 5001) is its suggested order, the
     *  list is filtered to it; the user removes the filter. */
    void allProducts(PedidoActivity_ screen) throws Exception {
        allProducts(screen, "[5001, 5002, 5003]");
    }

    void allProducts(PedidoActivity_ screen, String expected) throws Exception {
        screen.setPageIndex(8);
        s.frames(screen);
        s.waitFor(() -> find(screen.findViewById(android.R.id.content), View.class, v -> v.getId() == R.id.imageRemoverFiltro && v.isShown()), 30).performClick();
        assertEquals(expected, s.waitFor(() -> listed(screen, expected), 30));
    }

    /** Precificação from 5002's options button on the table page: the price dialog lists 5002's own price row, region 1
     *  at 8,49 with its stock (300), not the price rows of every product. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void priceDialogListsTheProductsOwnPrices() throws Exception {
        PedidoActivity_ screen = start(s.home());
        allProducts(screen);
        AbsListView list = find(screen.findViewById(android.R.id.content), AbsListView.class, l -> l.isShown() && l.getAdapter() != null && l.getAdapter().getCount() > 0);
        ButtonNavigationMore opcoes = find(s.row(list, item -> item instanceof Produto && ((Produto) item).getCodprod() == 5002), ButtonNavigationMore.class);
        opcoes.performClick();
        s.idle();
        s.clickRow(find(shadowOf(s.app).getLatestPopupWindow().getContentView(), ListView.class), item -> ((MenuItem) item).getItemId() == R.id.action_precificacao);
        Dialog dialogo = s.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                ListView l = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(R.id.listView) : null;
                if (l != null && l.getAdapter() instanceof PrecificacaoAdapter && l.getAdapter().getCount() > 0) {
                    return dialog;
                }
            }
            return null;
        }, 30);
        s.idle();
        ListView precos = dialogo.getWindow().getDecorView().findViewById(R.id.listView);
        assertEquals(1, precos.getAdapter().getCount());
        ProdutoPrecificacao linha = (ProdutoPrecificacao) precos.getAdapter().getItem(0);
        assertEquals(8.49, linha.getPreco(), 0.001);
        assertEquals(300, linha.getQtEstoque(), 0.001);
        s.shot(dialogo, "pedido_precificacao_5002");
    }

    /** The table page's search, typed in the toolbar: "Arroz" lists 5001 alone; a word no product has lists none and says
     *  so where the list would be, at the top of the page's list area (not a blank page). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tableSearchFindsProductByName() throws Exception {
        PedidoActivity_ screen = start(s.home());
        screen.setPageIndex(8);
        s.frames(screen);
        EditText field = searchField(screen);
        field.setText("Arroz");
        assertEquals("[5001]", s.waitFor(() -> listed(screen, "[5001]"), 30));
        field.setText("Quinoa");
        noProductFound(screen, "tabela-busca-nenhum");
        field.setText("Arroz");
        assertEquals("[5001]", s.waitFor(() -> listed(screen, "[5001]"), 30));
        s.shot(screen, "tabela-busca-arroz");
    }

    /** With the company's paged product lists (IONV_LIST_PRODUTOS_ENDLESS off) the table page's search says the same
     *  where its list would be, and "Arroz" lists 5001 again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagedTableSearchSaysNoProductFound() throws Exception {
        VisaoGeralActivity_ home = s.home();
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_LIST_PRODUTOS_ENDLESS, false);
        PedidoActivity_ screen = start(home);
        screen.setPageIndex(8);
        s.frames(screen);
        EditText field = searchField(screen);
        field.setText("Quinoa");
        noProductFound(screen, "tabela-paginada-busca-nenhum");
        field.setText("Arroz");
        assertEquals("[5001]", s.waitFor(() -> listed(screen, "[5001]"), 30));
    }

    /** Paged lists: client 1002's TABELA takes 5002 x 3 and 5001 x 1 and searches "Feij"; then ITENS lists the two items
     *  under "Itens (2)", MIX says no product was found (the seed has no sales history) and TABELA, its search cleared, lists
     *  all three again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagedPagesKeepTheirListsAcrossTabs() throws Exception {
        VisaoGeralActivity_ home = s.home();
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_LIST_PRODUTOS_ENDLESS, false);
        home.getNovoPedidoHelper().iniciarPedido(1002);
        PedidoActivity_ screen = opened(s.next(PedidoActivity_.class));
        addItem(screen, 5002, "3");
        addItem(screen, 5001, "1");
        searchField(screen).setText("Feij");
        assertEquals("[5002]", s.waitFor(() -> listed(screen, "[5002]"), 30));
        PagerTabAdapter paginas = (PagerTabAdapter) find(screen.findViewById(android.R.id.content), ViewPager.class).getAdapter();
        br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip abas = find(screen.findViewById(android.R.id.content), br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip.class);
        abas.getTabView(paginas.indexOfPage(32)).performClick();
        s.frames(screen);
        s.waitFor(() -> find(screen.findViewById(android.R.id.content), AbsListView.class, l -> l.isShown() && l.getGlobalVisibleRect(new android.graphics.Rect())
                && l.getAdapter() != null && java.util.stream.IntStream.range(0, l.getAdapter().getCount())
                .filter(i -> l.getAdapter().getItem(i) instanceof br.com.fentanix.ionvendas.entity.PedidoItem).count() == 2), 30);
        assertEquals("ITENS (2)", ((TextView) abas.getTabView(paginas.indexOfPage(32))).getText().toString());
        s.shot(screen, "paginada-itens");
        abas.getTabView(paginas.indexOfPage(64)).performClick();
        noProductFound(screen, "paginada-mix");
        abas.getTabView(paginas.indexOfPage(8)).performClick();
        assertEquals("[5001, 5002, 5003]", s.waitFor(() -> listed(screen, "[5001, 5002, 5003]"), 30));
        s.shot(screen, "paginada-tabela");
    }

    /** Paged lists, client 1001 (its suggested-order filter on), TABELA searched for "Arroz", then MIX: the page says no
     *  product was found (the seed holds no sales history), and no thread's exception went uncaught (on a device that
     *  ends the app), as MIX's loads show its filter bar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagedMixAfterTableSearchLoads() throws Exception {
        VisaoGeralActivity_ home = s.home();
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_LIST_PRODUTOS_ENDLESS, false);
        List<String> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(thread.getName() + ": " + e.getCause()));
        try {
            PedidoActivity_ screen = start(home);
            screen.setPageIndex(8);
            s.frames(screen);
            searchField(screen).setText("Arroz");
            assertEquals("[5001]", s.waitFor(() -> listed(screen, "[5001]"), 30));
            screen.setPageIndex(64);
            noProductFound(screen, "mix-paginada");
            assertEquals("[]", uncaught.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(device);
        }
    }

    /** The shown page tells that no product was found where its list would be: the message and its image, in full, at
     *  the top of the page's list area. */
    void noProductFound(PedidoActivity_ screen, String shot) throws Exception {
        br.com.fentanix.ionvendas.view.EmptyView vazio = s.waitFor(() -> {
            s.frames(screen);
            return find(screen.findViewById(android.R.id.content), br.com.fentanix.ionvendas.view.EmptyView.class, v -> v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())
                    && screen.getString(R.string.nenhum_produto_encontrado).equals(v.getTextViewIonMessage().getText().toString()));
        }, 30);
        s.shot(screen, shot);
        View lista = (View) vazio.getParent();
        while (lista.getId() != R.id.viewContent) {
            lista = (View) lista.getParent();
        }
        SignedIn.atTop(lista, vazio);
        assertTrue(vazio.getImageViewIcon().isShown() && vazio.getImageViewIcon().getDrawable() != null);
    }

    /** With the company's search fields also taking the active ingredient and the extra information (ION_FILTRO_PRODUTO
     *  16384 and 2097152), "omega" lists 5003 (ÔMEGA 6) and "safra" lists 5002 ("Safra 2026"), by their additional data. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tableSearchLooksInActiveIngredientAndExtraInformation() throws Exception {
        PedidoActivity_ screen = start(s.home());
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_FILTRO_PRODUTO, GlobalConfig.getInstance().getValue(GlobalConfig.ION_FILTRO_PRODUTO) | 16384 | 2097152);
        allProducts(screen);
        EditText field = searchField(screen);
        field.setText("omega");
        assertEquals("[5003]", s.waitFor(() -> listed(screen, "[5003]"), 30));
        s.shot(screen, "tabela-busca-principio-ativo");
        field.setText("safra");
        assertEquals("[5002]", s.waitFor(() -> listed(screen, "[5002]"), 30));
        s.shot(screen, "tabela-busca-informacao-extra");
    }

    /** "Produtos similares" from 5001's options button on the table page lists its similar product, 5002, alone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void similarProductsOfTheRowAreListed() throws Exception {
        PedidoActivity_ screen = start(s.home());
        allProducts(screen);
        AbsListView list = find(screen.findViewById(android.R.id.content), AbsListView.class, l -> l.isShown() && l.getAdapter() != null && l.getAdapter().getCount() > 0);
        ButtonNavigationMore opcoes = find(s.row(list, item -> item instanceof Produto && ((Produto) item).getCodprod() == 5001), ButtonNavigationMore.class);
        opcoes.performClick();
        ((MenuItemImpl) opcoes.findMenuItem(R.id.action_produtos_similares)).invoke();
        assertEquals("[5002]", s.waitFor(() -> listed(screen, "[5002]"), 30));
        // The page says whose similar products it lists, above the list.
        TextView rotulo = find(screen.findViewById(android.R.id.content), TextView.class, t -> t.getId() == R.id.txtProdSimil);
        assertEquals("Produtos similares do 5.001 true", rotulo.getText() + " " + (rotulo.isShown() && rotulo.getHeight() > 0));
        s.shot(screen, "tabela-produtos-similares-5001");
    }

    /** The table's "Mixideal" action lists the ideal mix of the client's line of business (1): 5001 and 5003. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mixIdealActionListsTheLineOfBusinessMix() throws Exception {
        PedidoActivity_ screen = start(s.home());
        allProducts(screen);
        s.menu(screen, R.id.action_mixideal);
        assertEquals("[5001, 5003]", s.waitFor(() -> listed(screen, "[5001, 5003]"), 30));
        s.shot(screen, "tabela-mixideal");
    }

    /** The items page's row of the product, once listed. */
    View itemRow(PedidoActivity_ screen, int codprod) throws Exception {
        screen.setPageIndex(32);
        s.frames(screen);
        AbsListView list = s.waitFor(() -> find(screen.findViewById(android.R.id.content), AbsListView.class,
                l -> l.isShown() && l.getAdapter() != null && l.getAdapter().getCount() > 0 && l.getAdapter().getItem(0) instanceof br.com.fentanix.ionvendas.entity.PedidoItem), 30);
        // A load in progress holds null rows; the product's row is read once loaded.
        return s.row(list, item -> item instanceof br.com.fentanix.ionvendas.entity.PedidoItem
                && ((br.com.fentanix.ionvendas.entity.PedidoItem) item).getProduto().getCodprod() == codprod);
    }

    /** The toolbar's product search of the order screen, opened: its text field. */
    EditText searchField(PedidoActivity_ screen) {
        MenuItem searchItem = find(screen.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_search_produto);
        searchItem.expandActionView();
        return SearchViewIon.fromMenuItem(searchItem).findViewById(androidx.appcompat.R.id.search_src_text);
    }

    /** The codes the shown product list holds once they are these, or null. */
    String listed(PedidoActivity_ screen, String expected) throws Exception {
        s.frames(screen);
        AbsListView list = find(screen.findViewById(android.R.id.content), AbsListView.class, l -> l.isShown() && l.getGlobalVisibleRect(new android.graphics.Rect()) && l.getAdapter() != null);
        List<Integer> codigos = new java.util.ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Produto) {
                codigos.add(((Produto) list.getAdapter().getItem(i)).getCodprod());
            }
        }
        return list != null && codigos.toString().equals(expected) ? expected : null;
    }

    /** Taps the product's row on the table page; the item screen is up with its item loaded. */
    private Activity openItem(PedidoActivity_ screen, int codprod) throws Exception {
        screen.setPageIndex(8);
        s.frames(screen);
        AbsListView list = s.waitFor(() -> find(screen.findViewById(android.R.id.content), AbsListView.class,
                l -> l.isShown() && l.getAdapter() != null && l.getAdapter().getCount() > 0), 30);
        // The item manager takes a new item only once the last one is saved (idle) or loaded (ready).
        s.waitFor(() -> SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().idleState)
                || SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState) ? Boolean.TRUE : null, 30);
        s.clickRow(list, item -> item instanceof Produto && ((Produto) item).getCodprod() == codprod);
        Activity inserir = s.next(PedidoProdutoInserirActivity_.class);
        s.waitFor(() -> SessionServiceProvider.getInstance().getItemAtual() != null
                && SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState) ? Boolean.TRUE : null, 30);
        s.frames(inserir);
        return inserir;
    }

    /** Types the value on the calculator shown and leaves it with that button. */
    private void keys(Activity inserir, String valor, int button) throws Exception {
        s.frames(inserir);
        // The item manager applies a value off the main thread; the item screen opens the next field's calculator once it has
        // (a tap before that only toasts "Processando ainda"): the calculator is up and the manager ready.
        Dialog calculadora = s.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null
                && (SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState)
                || SessionServiceProvider.getInstance().getItemAtual() == null) ? ShadowDialog.getLatestDialog() : null, 30);
        for (char digito : valor.toCharArray()) {
            find(calculadora.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equals(String.valueOf(digito))).performClick();
        }
        int toasts = ShadowToast.shownToastCount();
        calculadora.findViewById(button).performClick();
        s.idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.shownToastCount() == toasts || !"Processando ainda. Só um momento...".equals(ShadowToast.getTextOfLatestToast()));
        // The item saved from the panel leaves the item manager idle, with no item.
        s.waitFor(() -> SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState)
                || SessionServiceProvider.getInstance().getItemAtual() == null || inserir.isFinishing() ? Boolean.TRUE : null, 30);
    }

    PedidoActivity_ start(VisaoGeralActivity_ home) throws Exception {
        home.getNovoPedidoHelper().iniciarPedido(OrderFlowTest.CLIENTE);
        // Home is paused as the system does when the order screen it starts covers it.
        s.started();
        s.covered(home);
        return opened(s.next(PedidoActivity_.class));
    }

    /** Taps the product's row on the table page, types the quantity on the item screen's calculator and confirms it. */
    void addItem(PedidoActivity_ screen, int codprod, String quantidade) throws Exception {
        Activity inserir = openItem(screen, codprod);
        s.click(inserir, R.id.editTextIonProdutoQtde);
        keys(inserir, quantidade, R.id.buttonConcluir);
        s.waitFor(() -> inserir.isFinishing() ? Boolean.TRUE : null, 30);
        s.idle();
    }

    /** Salvar, the review's own Salvar, and its result handed to the order screen as the system does. */
    void save(PedidoActivity_ screen) throws Exception {
        s.menu(screen, R.id.action_salvar);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        PedidoSalvarActivity_ revisao = opened(s.next(PedidoSalvarActivity_.class));
        s.menu(revisao, R.id.action_salvar);
        assertTrue(revisao.isFinishing());
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(revisao).getResultIntent());
        s.waitFor(() -> PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().savingState) ? null : Boolean.TRUE, 60);
        s.waitFor(() -> shadowOf(s.app).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog ? Boolean.TRUE : null, 60);
    }

    /** The order the stand-in kept (its _admin/received), or null. */
    static JsonObject received(String pedidoId) throws Exception {
        for (com.google.gson.JsonElement row : SignedIn.received().getAsJsonArray("orders")) {
            if (row.getAsJsonObject().get("ORDER_ID").getAsString().equals(pedidoId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }


    /**
     * 5002 at 9 % (its maximum 5 %): "Continuar" on the item screen's question puts it in at 9 %; with 5003 in too the
     * order's alerts follow its items (no "O pedido não possui itens"), and it is sent with 5002 at 9 %.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void itemDiscountAboveMaximumContinues() throws Exception {
        PedidoActivity_ screen = start(s.home());
        allProducts(screen);
        addItem(screen, 5003, "10");
        Activity inserir = openItem(screen, 5002);
        s.click(inserir, R.id.editTextIonProdutoQtde);
        keys(inserir, "3", R.id.buttonProximo);
        keys(inserir, "9", R.id.buttonConcluir);
        Dialog aviso = s.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("passa do limite") ? ShadowDialog.getLatestDialog() : null, 30);
        assertTrue(text(aviso.getWindow().getDecorView()), text(aviso.getWindow().getDecorView()).contains("O desconto do produto 5002 passa do limite de 5,00%."));
        find(aviso.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equalsIgnoreCase("Continuar")).performClick();
        s.waitFor(() -> inserir.isFinishing() ? Boolean.TRUE : null, 30);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        br.com.fentanix.ionvendas.entity.PedidoItem item = s.waitFor(() -> {
            try (PedidoItemPricing pricing = new PedidoItemPricing()) {
                return pricing.getItensPedido(pedido).stream().filter(i -> i.getProduto().getCodprod() == 5002).findFirst().orElse(null);
            }
        }, 30);
        assertEquals(0.09, item.getPercentualDescontoInformado(), 0.0001);
        assertEquals(SessionServiceProvider.getInstance().idleState, s.waitFor(() -> SessionServiceProvider.getInstance().getStatus()
                .equals(SessionServiceProvider.getInstance().idleState) ? SessionServiceProvider.getInstance().getStatus() : null, 30));
        // 69,90 + 3 x 8,49 less 9 %: above the minimum of the plan and the charge; the start's errors are gone.
        assertEquals(93.0777, s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 2 ? pedido.getTotalizadores().getPrecoVenda() : null, 30), 0.001);
        assertEquals("[]", s.waitFor(() -> pedido.getAlertas().stream().noneMatch(m -> m.getType() == br.com.fentanix.ionvendas.alerta.MessageType.ERROR)
                ? "[]" : null, 30));
        assertEquals("5.002 Feijão carioca 1kg 3,00 7,73 9,00% 23,18 ", text(itemRow(screen, 5002)));
        s.shot(screen, "pedido-item-desconto-9-continuar");
        save(screen);
        JsonObject data = JsonParser.parseString(s.waitFor(() -> received(pedido.getPedidoID()), 60).get("DATA").getAsString()).getAsJsonObject();
        JsonObject enviado = JsonParser.parseString(data.getAsJsonArray("items").get(1).getAsString()).getAsJsonObject();
        assertEquals("5002 3.0", enviado.get("codProduto").getAsInt() + " " + enviado.get("qtde").getAsDouble());
        assertEquals(8.49 * 0.91, enviado.get("precoVenda").getAsDouble(), 0.0001);
        // No negotiation was asked for the item: it carries no authorisation request.
        assertEquals(0, data.getAsJsonArray("authorizationsDesc").size());
    }

    /** Client 1003 (a final consumer) picked by its visit in the Pedidos screen's picker: its order starts, takes 5001 x 2
     *  and 5002 x 1, is saved and sent with both items. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void visitOfClient1003StartsItsOrder() throws Exception {
        s.drawer(s.home(), R.string.pedidos);
        PedidosActivity_ pedidos = opened(s.next(PedidosActivity_.class));
        s.click(pedidos, R.id.buttonNovoPedido);
        ClienteSelecionarActivity_ picker = opened(s.next(ClienteSelecionarActivity_.class));
        com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        s.pickVisit(picker, 1003);
        PedidoActivity_ screen = opened(s.next(PedidoActivity_.class));
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals(1003, pedido.getCliente().getCodcli());
        addItem(screen, 5001, "2");
        addItem(screen, 5002, "1");
        assertEquals(64.29, s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 2 ? pedido.getTotalizadores().getPrecoVenda() : null, 30), 0.001);
        s.shot(screen, "pedido-1003");
        save(screen);
        JsonObject data = JsonParser.parseString(s.waitFor(() -> received(pedido.getPedidoID()), 60).get("DATA").getAsString()).getAsJsonObject();
        assertEquals(2, data.getAsJsonArray("items").size());
        assertEquals(1003, JsonParser.parseString(data.get("header").getAsString()).getAsJsonObject().get("codCliente").getAsInt());
    }

    /**
     * Client 1003 without its credit row (IONV_CLIENTES_CREDDISP), as a company whose data lacks it, picked in the Pedidos
     * screen's client picker (route off: the picker lists the clients): its order does not start, the error is shown once
     * (the picker's pick could start it twice, by its ClienteEvent and by its result), and OK leaves the user on Pedidos.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clientWithoutCreditDataIsToldOnce() throws Exception {
        s.drawer(s.home(), R.string.pedidos);
        PedidosActivity_ pedidos = opened(s.next(PedidosActivity_.class));
        SignedIn.companyDatabase().execSQL("DELETE FROM IONV_CLIENTES_CREDDISP WHERE CODCLI = ?", new Object[]{1003});
        SignedIn.companyDatabase().execSQL("UPDATE IONV_CONFIGURACOES SET CONFIG_VALUE = ? WHERE CONFIG_NAME = ?", new Object[]{"N", "ION_ROTEIRO_ATIVADO"});
        GlobalConfig.getInstance().refresh();
        s.click(pedidos, R.id.buttonNovoPedido);
        Intent started = shadowOf(pedidos).peekNextStartedActivity();
        ClienteSelecionarActivity_ picker = opened(s.next(ClienteSelecionarActivity_.class));
        // Pedidos waits for the picker's result: Android gives the picker its caller (Robolectric leaves it unset).
        shadowOf(picker).setCallingActivity(pedidos.getComponentName());
        s.clickRow(fragment(picker, ClienteListBaseFragment.class).getView().findViewById(R.id.listView),
                item -> item != null && ((Cliente) item).getCodcli() == 1003);
        assertTrue(picker.isFinishing());
        // The picker closes before Pedidos gets its result: whatever the pick started has run by then.
        s.waitFor(() -> PrintServiceProvider.getInstance().isIdle() && !pedidos.isProgressDialogWithMessageShowing() ? Boolean.TRUE : null, 60);
        shadowOf(pedidos).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Dialog erro = s.waitFor(() -> PrintServiceProvider.getInstance().isIdle() && !pedidos.isProgressDialogWithMessageShowing()
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null, 60);
        String shown = text(erro.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Os dados financeiros do cliente não foram localizados. Verifique o cadastro do cliente."));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> text(d.getWindow().getDecorView()).contains("Os dados financeiros")).count());
        s.shot(erro, "pedido-sem-credito-1003");
        find(erro.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equalsIgnoreCase("OK")).performClick();
        s.idle();
        assertTrue(!erro.isShowing() && !pedidos.isFinishing());
        // No screen opens (the system's permission request, which has none, aside).
        Intent next = shadowOf(s.app).peekNextStartedActivity();
        assertEquals(null, next == null ? null : next.getComponent());
        s.shot(pedidos, "pedidos-apos-erro-1003");
    }

    /**
     * The client's maximum average discount (IONV_CLIENTES_PARAMS_COML.PERCDESCMAX, a fraction as the order's check compares
     * it: 1001's 0.25): 5002 x 3 at 30 %, let in past its question, puts the order above it, and the review's alerts say so.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderAboveClientMaximumAverageDiscountIsTold() throws Exception {
        PedidoActivity_ screen = start(s.home());
        allProducts(screen);
        Activity inserir = openItem(screen, 5002);
        s.click(inserir, R.id.editTextIonProdutoQtde);
        keys(inserir, "3", R.id.buttonProximo);
        keys(inserir, "30", R.id.buttonConcluir);
        Dialog aviso = s.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("passa do limite") ? ShadowDialog.getLatestDialog() : null, 30);
        find(aviso.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equalsIgnoreCase("Continuar")).performClick();
        s.waitFor(() -> inserir.isFinishing() ? Boolean.TRUE : null, 30);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 1 ? Boolean.TRUE : null, 30);
        s.menu(screen, R.id.action_salvar);
        PedidoSalvarActivity_ revisao = opened(s.next(PedidoSalvarActivity_.class));
        PedidoSalvarTest.tab(revisao, R.string.alertas).performClick();
        s.idle();
        String alertas = text(fragment(revisao, br.com.fentanix.ionvendas.pedido.resumo2.PedidoAlertasScreen.class).getView());
        assertTrue(alertas, alertas.contains("Desconto médio do pedido (30,00%) superior ao desconto médio máximo permitido (25,00%)."));
        s.shot(revisao, "pedido-desconto-medio-cliente");
    }

    /**
     * The header's sale type picker: 5 "BONIFICAÇÃO" on the empty order is taken with the collection and plan it allows
     * (bonus collection "BNF", bonus plan 6); 5001 x 2 goes in, the save asks the bonus type, and the order is sent with sale
     * type 5 and collection "BNF".
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerSaleTypeBonusIsSent() throws Exception {
        PedidoActivity_ screen = start(s.home());
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        screen.setPageIndex(1);
        s.frames(screen);
        s.waitFor(() -> PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState) ? Boolean.TRUE : null, 30);
        android.widget.Spinner tipoVenda = screen.findViewById(R.id.spinnerPedidoTipoVenda);
        int bonificacao = -1;
        for (int i = 0; i < tipoVenda.getCount(); i++) {
            bonificacao = ((br.com.fentanix.ionvendas.entity.TipoVenda) tipoVenda.getItemAtPosition(i)).getCondVenda() == 5 ? i : bonificacao;
        }
        // The spinner's own selection, as on a device: one call of its listener once laid out (Robolectric's setSelection(int)
        // calls it at once as well, and that second change during the first one's work is refused as a task already begun).
        tipoVenda.setSelection(bonificacao, false);
        s.waitFor(() -> pedido.getTipoVenda().getCondVenda() == 5 && !ShadowDialog.getLatestDialog().isShowing()
                && PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState) ? Boolean.TRUE : null, 30);
        s.frames(screen);
        s.shot(screen, "pedido-tipo-venda-5");
        assertEquals("BNF", pedido.getCobranca().getCodcob());
        addItem(screen, 5001, "2");
        s.waitFor(() -> pedido.getTotalizadores().getTotalItens() == 1 ? Boolean.TRUE : null, 30);
        save(screen);
        // The save asks the bonus type (alert 10002): the seed's one type is shown, and OK.
        androidx.appcompat.app.AlertDialog tipoBonificacao = s.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            android.widget.Spinner tipos = dialog.findViewById(R.id.spinnerTipoBonificacao);
            return tipos != null && tipos.getSelectedItem() != null ? (androidx.appcompat.app.AlertDialog) dialog : null;
        }, 30);
        assertEquals("1 Bonificação comercial", text(tipoBonificacao.findViewById(R.id.spinnerTipoBonificacao)).trim());
        s.shot(tipoBonificacao, "pedido-tipo-bonificacao");
        tipoBonificacao.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject data = JsonParser.parseString(s.waitFor(() -> received(pedido.getPedidoID()), 60).get("DATA").getAsString()).getAsJsonObject();
        JsonObject cabecalho = JsonParser.parseString(data.get("header").getAsString()).getAsJsonObject();
        assertEquals("5 BNF", cabecalho.get("tipoVenda").getAsInt() + " " + cabecalho.get("codCobranca").getAsString());
        // Its summary opens on it as an order's does: the details page's status card is the order's.
        PedidoResumoActivity_ resumo = s.next(PedidoResumoActivity_.class);
        PedidoResumoViewPagerHostFragment host = fragment(resumo, PedidoResumoViewPagerHostFragment.class);
        View detalhes = s.waitFor(() -> host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PedidoResumoDetalhesPagerFragment && f.getView() != null).map(Fragment::getView).findFirst().orElse(null), 30);
        s.waitFor(() -> text(detalhes).contains("Status do pedido") ? Boolean.TRUE : null, 30);
        s.shot(resumo, "pedido-resumo-bonificacao");
    }

    /**
     * Pedidos, a saved order's row menu, "Duplicar" tapped in its popup (permission 20301: the client picker first): client
     * 1001's order of 5001 x 3 and 5002 x 10 is copied for client 1002, which opens in one order screen with both items on its
     * items page at 1002's prices (those of 1002's own orders, plan 1); saved, the stand-in receives the copy for 1002 with them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pedidosRowDuplicatesOrderForAnotherClient() throws Exception {
        VisaoGeralActivity_ home = s.home();
        PedidoActivity_ screen = start(home);
        allProducts(screen);
        addItem(screen, 5001, "3");
        addItem(screen, 5002, "10");
        Pedido original = PrintServiceProvider.getInstance().getPedido();
        s.waitFor(() -> original.getTotalizadores().getTotalItens() == 2 ? Boolean.TRUE : null, 30);
        save(screen);
        s.waitFor(() -> received(original.getPedidoID()), 60);
        PedidoResumoActivity_ resumo = s.next(PedidoResumoActivity_.class);
        // The user leaves the summary for home: it and the saved order's screen (finished by the save) stop, as on a device.
        resumo.onBackPressed();
        s.left(screen, resumo);

        s.drawer(home, R.string.pedidos);
        PedidosActivity_ pedidos = opened(s.next(PedidosActivity_.class));
        ListView list = fragment(pedidos, PedidoConsultaFragment.class).getView().findViewById(R.id.listView);
        s.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 ? Boolean.TRUE : null, 30);
        ButtonNavigationMore more = s.row(list, item -> ((Pedido) item).getPedidoID().equals(original.getPedidoID())).findViewById(R.id.buttonMenu);
        more.performClick();
        s.idle();
        s.clickRow(find(shadowOf(s.app).getLatestPopupWindow().getContentView(), ListView.class), item -> ((MenuItem) item).getItemId() == R.id.action_duplicar);
        ClienteSelecionarActivity_ selecionar = opened(s.next(ClienteSelecionarActivity_.class));
        s.clickRow(fragment(selecionar, ClienteListBaseFragment.class).getView().findViewById(R.id.listView),
                item -> item != null && ((Cliente) item).getCodcli() == 1002);
        PedidoActivity_ copiaScreen = opened(s.next(PedidoActivity_.class));
        Pedido copia = PrintServiceProvider.getInstance().getPedido();
        assertEquals(1002, copia.getCliente().getCodcli());
        assertEquals("5.001 Arroz tipo 1 5kg 3,00 27,90 0,00% 83,70 ", text(itemRow(copiaScreen, 5001)));
        assertEquals("5.002 Feijão carioca 1kg 10,00 8,49 0,00% 84,90 ", text(itemRow(copiaScreen, 5002)));
        // The copy posts its order at its start step and at its end: once it has ended, no second order screen opens.
        s.waitFor(() -> PrintServiceProvider.getInstance().isDuplicatingPedido() ? null : Boolean.TRUE, 30);
        s.idle();
        assertEquals(null, shadowOf(s.app).peekNextStartedActivity());
        s.shot(copiaScreen, "pedido-duplicado-1002");
        save(copiaScreen);
        JsonObject data = JsonParser.parseString(s.waitFor(() -> received(copia.getPedidoID()), 60).get("DATA").getAsString()).getAsJsonObject();
        JsonObject cabecalho = JsonParser.parseString(data.get("header").getAsString()).getAsJsonObject();
        assertEquals(1002, cabecalho.get("codCliente").getAsInt());
        assertEquals(168.60, cabecalho.get("precoVenda").getAsDouble(), 0.001);
        StringBuilder itens = new StringBuilder();
        for (com.google.gson.JsonElement item : data.getAsJsonArray("items")) {
            JsonObject i = JsonParser.parseString(item.getAsString()).getAsJsonObject();
            itens.append(i.get("codProduto").getAsInt()).append(" x ").append(i.get("qtde").getAsDouble()).append(" a ").append(i.get("precoTabela").getAsDouble()).append("; ");
        }
        assertEquals("5001 x 3.0 a 27.9; 5002 x 10.0 a 8.49; ", itens.toString());
    }
}
