package br.com.fentanix.ionvendas.activity.cliente;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.cliente.carteira.RoteiroClientesFragment;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteTitulosPendentesFragment;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.SearchViewIon;

import com.pixplicity.easyprefs.library.Prefs;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The clients screen (opened from the drawer, see DrawerScreensTest) opens the new client form and a client's details. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class ClienteScreensTest
{
    private final SignedIn user = new SignedIn();

    /** In the dark theme the form's fields show their typed text and their hints on the dark page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void novoClienteMenuOpensCadastro() throws Exception {
        user.drawer(user.darkTheme(user.home()), R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        user.menu(clientes, R.id.action_novo_cliente);
        ClienteCadastroActivity_ cadastro = opened(user.next(ClienteCadastroActivity_.class));
        EditText nome = user.waitFor(() -> cadastro.findViewById(R.id.editTextCliente), 30);
        nome.setText("Mercado Teste");
        EditText cnpj = cadastro.findViewById(R.id.editTextCPF_CNPJ);
        user.shot(cadastro, "cadastro-tema-escuro");
        android.view.View page = cadastro.getWindow().getDecorView();
        assertTrue(ColorUtils.calculateContrast(nome.getCurrentTextColor(), SignedIn.background(page, nome)) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(cnpj.getCurrentHintTextColor(), SignedIn.background(page, cnpj)) >= 4.5);
    }

    /**
     * The second page of the clients screen lists the portfolio down to its bottom, the index bar drawn over the list; a
     * tap on the seed's client 1001, through the bar, opens its pages, read in the dark theme.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clientRowOpensDetalhes() throws Exception {
        VisaoGeralActivity_ home = user.darkTheme(user.home());
        // A user who has seen the list's new-order tip once (its prompt would cover the list).
        Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        ListView list = clientList(home);
        android.view.View row = user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1001);
        assertEquals(bottom(list.getRootView().findViewById(R.id.viewPagerClientes)), bottom(list));
        user.shot((android.app.Activity) list.getContext(), "clientes-tema-escuro");
        user.tap(SignedIn.find(row, TextView.class, text -> text.getText().toString().equals("Mercado Bom Preço Ltda")));
        ClienteDetalhesActivity_ detalhes = opened(user.next(ClienteDetalhesActivity_.class));
        fragment(detalhes, ClienteDetalhesPagerFragment.class);
        TextView razaoSocial = user.waitFor(() -> detalhes.findViewById(R.id.textViewRazaoSocial), 30);
        user.waitFor(() -> razaoSocial.getText().toString().contains("Mercado Bom Preço") ? Boolean.TRUE : null, 30);
        TextView telefone = detalhes.findViewById(R.id.linearLayoutTelefones).findViewById(R.id.textViewValue);
        user.shot(detalhes, "detalhes-tema-escuro");
        for (TextView value : new TextView[] {razaoSocial, telefone}) {
            assertTrue(ColorUtils.calculateContrast(value.getCurrentTextColor(), SignedIn.background(detalhes.getWindow().getDecorView(), value)) >= 4.5);
        }
        // The seed's client has no additional data: its row is hidden with its caption; each address phone is labelled with its type.
        assertTrue(!detalhes.findViewById(R.id.textViewDadosAdicionais).isShown());
        android.view.ViewGroup telefones = detalhes.findViewById(R.id.linearLayoutTelefones);
        assertEquals("Telefone (Entrega)", ((br.com.fentanix.ionvendas.view.ViewLabelValue) telefones.getChildAt(0)).getTextViewIonLabel().getText().toString());
    }

    /** The clients list hears the client manager's events while it is shown, and no longer once its screen is closed. */
    @Test
    public void clientListListensWhileShown() throws Exception {
        Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        ListView listView = clientList(user.home());
        Fragment list = FragmentManager.findFragment(listView);
        assertTrue(ClienteManager.getInstance().isRegistered(list));
        android.app.Activity clientes = (android.app.Activity) listView.getContext();
        clientes.finish();
        user.left(clientes);
        assertFalse(ClienteManager.getInstance().isRegistered(list));
    }

    /**
     * Started on a tablet in landscape, the clients screen opened from the drawer lists the seed's clients on its list page, down to
     * its bottom, read in the dark theme; the search narrows them.
     */
    @Test
    @Config(qualifiers = "pt-rBR-w1280dp-h800dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void landscapeClientListShowsSeedClients() throws Exception {
        // A user who has seen the list's new-order tip once (its prompt would cover the list).
        Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        ListView list = clientList(user.darkTheme(user.home()));
        android.view.View row = user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1001);
        TextView nome = SignedIn.find(row, TextView.class, text -> text.getText().toString().equals("Mercado Bom Preço Ltda"));
        assertTrue(ColorUtils.calculateContrast(nome.getCurrentTextColor(), SignedIn.background(row.getRootView(), nome)) >= 4.5);
        assertEquals(bottom(list.getRootView().findViewById(R.id.viewPagerClientes)), bottom(list));
        user.shot((android.app.Activity) list.getContext(), "clientes-paisagem-tema-escuro");
        MenuItem searchItem = SignedIn.find(list.getRootView(), Toolbar.class).getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        EditText field = SearchViewIon.fromMenuItem(searchItem).findViewById(androidx.appcompat.R.id.search_src_text);
        field.setText("Padaria");
        user.waitFor(() -> list.getCount() == 1 && list.getItemAtPosition(0) instanceof Cliente && ((Cliente) list.getItemAtPosition(0)).getCodcli() == 1002 ? Boolean.TRUE : null, 30);
        // A name no client has: "Nenhum cliente encontrado", in full at the top of the list's page, where its rows would be.
        field.setText("Quiabo");
        br.com.fentanix.ionvendas.view.EmptyView vazio = (br.com.fentanix.ionvendas.view.EmptyView) user.waitFor(() -> list.getCount() == 0 && list.getEmptyView() != null && list.getEmptyView().isShown() ? list.getEmptyView() : null, 30);
        user.shot((android.app.Activity) list.getContext(), "clientes-paisagem-nenhum-tema-escuro");
        assertEquals("Nenhum cliente encontrado", vazio.getTextViewIonMessage().getText().toString());
        android.view.View conteudo = list;
        while (conteudo.getId() != R.id.viewContent) {
            conteudo = (android.view.View) conteudo.getParent();
        }
        SignedIn.atTop(conteudo, vazio);
    }

    /**
     * A fling on the clients list shows its index bar, the letters E M P of the seed's 1003, 1001 and 1002 in a 20 dp strip at
     * its right edge; a finger put on the strip's top and held at its bottom picks P, whose letter the bar shows large in the
     * middle of the list (the three rows fit the page: the list has nowhere to jump to).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void indexBarTakesTheFinger() throws Exception {
        // A user who has seen the list's new-order tip once (its prompt would cover the list).
        Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        ListView list = clientList(user.home());
        user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1003);
        android.app.Activity clientes = (android.app.Activity) list.getContext();
        android.view.View bar = list.getRootView().findViewById(R.id.scrollerView);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // A fling up the list, in the middle of its width, shows the bar.
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 4 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10 * i, action, at[0] + bar.getWidth() / 2f, at[1] + bar.getHeight() * (5 - i) / 6f, 0));
        }
        user.idle();
        // The middle of the strip, 2 dp in from the edge.
        int x = bar.getWidth() - (int) (12 * bar.getResources().getDisplayMetrics().density);
        now = android.os.SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + x, at[1] + 10, 0));
        list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, at[0] + x, at[1] + bar.getHeight() - 10, 0));
        user.frames(clientes);
        user.shot(clientes, "clientes-barra-p");
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(drawn));
        assertTrue("faixa", drawn.getPixel(x, bar.getHeight() / 4) != 0);
        assertTrue("letra", drawn.getPixel(bar.getWidth() / 2, bar.getHeight() / 2) != 0);
    }

    /**
     * The orders screen's "novo pedido" opens the client picker, which lists the route's visits of today; the tap on
     * client 1001's ends the picker and hands the client to the orders list (its "novo_pedido" subscriber), which starts
     * the client's order.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void novoPedidoPicksClientInSelecionar() throws Exception {
        user.drawer(user.home(), R.string.pedidos);
        PedidosActivity_ pedidos = opened(user.next(PedidosActivity_.class));
        user.click(pedidos, R.id.buttonNovoPedido);
        ClienteSelecionarActivity_ selecionar = opened(user.next(ClienteSelecionarActivity_.class));
        // A user who has seen the list's new-order tip once.
        com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        // The company runs its visits by route: the picker lists today's visits.
        ListView list = fragment(selecionar, RoteiroClientesFragment.class).getView().findViewById(R.id.listView);
        user.row(list, item -> item != null && ((VendedorCompromisso) item).getCodcli() == 1003);
        user.shot(selecionar, "selecionar");
        user.pickVisit(selecionar, 1001);
        assertTrue(selecionar.isFinishing());
        assertEquals(1001, ClienteSelecionarActivity.getCliente(shadowOf(selecionar).getResultIntent()).getCodcli());
        opened(user.next(PedidoActivity_.class));
        assertEquals(1001, PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli());
        // The order takes 1001's earliest visit still open (the route's order is kept across days): 1 July 2015's.
        assertEquals("9001", user.waitFor(() -> PrintServiceProvider.getInstance().getPedido().getCompromissoID(), 30));
    }

    /**
     * On a tablet in landscape the clients screen shows its three clients at once, and the tapped client's pages beside the list: the
     * pending titles page of client 1002 lists its two titles; with "filtrar data" ticked in its filter (the month, by
     * emission: November 2026) it keeps 502 and leaves out 504, emitted in October; its returns page lists its return 8001.
     */
    @Test
    @Config(qualifiers = "pt-rBR-w1280dp-h800dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titulosPendentesFilteredByEmissao() throws Exception {
        VisaoGeralActivity_ home = user.home();
        // A returning user: the one-time tip on the new-order button was seen before.
        Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 11, 20, 12, 0).getMillis());
        try {
            ListView clients = clientList(home);
            ClientesActivity_ clientes = (ClientesActivity_) user.waitFor(() -> clients.getContext() instanceof ClientesActivity_ ? clients.getContext() : null, 30);
            user.clickRow(clients, item -> item != null && ((Cliente) item).getCodcli() == 1002);
            assertEquals(3, clients.getCount());
            assertFalse(clients.canScrollVertically(-1) || clients.canScrollVertically(1));
            Fragment list = fragment(clientes, ClientesViewPagerFragment.class).getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ClienteListBaseFragment && f.getView() != null && f.getView().findViewById(R.id.listView) == clients)
                    .findFirst().get();
            ClienteDetalhesPagerFragment detalhes = user.waitFor(() -> (ClienteDetalhesPagerFragment) list.getChildFragmentManager()
                    .findFragmentByTag("fragment_clientes_detalhes"), 30);
            ViewPager pages = user.waitFor(() -> detalhes.getView().findViewById(R.id.view_pager_client_details), 30);
            PagerTabAdapter tabs = user.waitFor(() -> (PagerTabAdapter) pages.getAdapter(), 30);
            pages.setCurrentItem(tabs.indexOfPage(64), false);
            user.idle();
            ClienteTitulosPendentesFragment titulos = user.waitFor(() -> detalhes.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ClienteTitulosPendentesFragment && f.getView() != null)
                    .map(f -> (ClienteTitulosPendentesFragment) f).findFirst().orElse(null), 30);
            ListView lista = titulos.getView().findViewById(R.id.listView);
            user.waitFor(() -> lista.getCount() == 2 ? Boolean.TRUE : null, 30);

            user.menu(clientes, R.id.action_filtro_titulos);
            AlertDialog filtro = (AlertDialog) ShadowDialog.getLatestDialog();
            CheckBox filtrarData = filtro.findViewById(R.id.checkBoxFiltrarData);
            filtrarData.performClick();
            assertTrue(filtrarData.isChecked());
            filtro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            user.waitFor(() -> lista.getCount() == 1 ? Boolean.TRUE : null, 30);
            assertEquals(502, ((ClienteTitulo) lista.getItemAtPosition(0)).getNumduplic());
            user.frames(clientes);
            user.shot(clientes, "cliente-titulos-filtro-emissao");
            // Its returns page lists its return 8001 of the month.
            pages.setCurrentItem(tabs.indexOfPage(128), false);
            user.idle();
            ListView devolucoes = user.waitFor(() -> SignedIn.find(pages, ListView.class, l -> l.isShown() && l.getCount() > 0 && l.getItemAtPosition(0) instanceof PedidoDevolucao), 30);
            assertEquals(8001, ((PedidoDevolucao) devolucoes.getItemAtPosition(0)).getNumDevolucao());
            user.frames(clientes);
            user.shot(clientes, "cliente-1002-devolucoes");
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /** The bottom edge of the view in its window. */
    private static int bottom(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    /**
     * The order header's TV8 client picker (selecaoTV8) lists only the clients whose commercial parameters allow TV8
     * (IONV_CLIENTES_PARAMS_COML.CONDVENDA8 'Y'): with the seed's 1002 the only one, the list holds 1002 alone.
     */
    @Test
    public void tv8PickerListsOnlyTv8Clients() throws Exception {
        VisaoGeralActivity_ home = user.home();
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        db.execSQL("UPDATE IONV_CLIENTES_PARAMS_COML SET CONDVENDA8 = 'Y' WHERE CODCLI = 1002");
        try {
            ClienteSelecionarActivity_.intent(home).tag("pedido_cabecalho_cliente_tv8").selecaoTV8(true).start();
            ClienteSelecionarActivity_ selecionar = opened(user.next(ClienteSelecionarActivity_.class));
            ListView list = fragment(selecionar, ClienteListBaseFragment.class).getView().findViewById(R.id.listView);
            user.waitFor(() -> list.getCount() == 1 && list.getItemAtPosition(0) instanceof Cliente
                    && ((Cliente) list.getItemAtPosition(0)).getCodcli() == 1002 ? Boolean.TRUE : null, 30);
        } finally {
            db.execSQL("UPDATE IONV_CLIENTES_PARAMS_COML SET CONDVENDA8 = 'N' WHERE CODCLI = 1002");
        }
    }

    /** A client whose name holds an apostrophe (the seed's 1002 renamed "Padaria D'Ouro") is found by that name typed in the search. */
    @Test
    public void searchFindsNameWithApostrophe() throws Exception {
        VisaoGeralActivity_ home = user.home();
        // A user who has seen the list's new-order tip once (its prompt would cover the list).
        Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        db.execSQL("UPDATE IONV_CLIENTES SET RAZAOSOCIAL = 'Padaria D''Ouro ME', FANTASIA = 'Padaria D''Ouro' WHERE CODCLI = 1002");
        try {
            ListView list = clientList(home);
            user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1002);
            MenuItem searchItem = SignedIn.find(list.getRootView(), Toolbar.class).getMenu().findItem(R.id.action_search);
            searchItem.expandActionView();
            EditText field = SearchViewIon.fromMenuItem(searchItem).findViewById(androidx.appcompat.R.id.search_src_text);
            field.setText("Padaria D'Ouro");
            user.waitFor(() -> list.getCount() == 1 && list.getItemAtPosition(0) instanceof Cliente && ((Cliente) list.getItemAtPosition(0)).getCodcli() == 1002 ? Boolean.TRUE : null, 30);
        } finally {
            db.execSQL("UPDATE IONV_CLIENTES SET RAZAOSOCIAL = 'Padaria Pão Quente ME', FANTASIA = 'Padaria Pão Quente' WHERE CODCLI = 1002");
        }
    }

    /**
     * Days without buying moved on the clients filter and then cancelled filter nothing: a search still lists the seed's
     * 1002, which bought 14 days ago.
     */
    @Test
    public void cancelledDaysWithoutBuyingFilterNothing() throws Exception {
        // A user who has seen the list's new-order tip once (its prompt would cover the list).
        Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        ListView list = clientList(user.home());
        user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1002);
        Toolbar toolbar = SignedIn.find(list.getRootView(), Toolbar.class);
        toolbar.getMenu().performIdentifierAction(R.id.action_filtro, 0);
        user.idle();
        android.app.Dialog filtro = ShadowDialog.getLatestDialog();
        // The dialog's choices are in once its loader is done.
        user.waitFor(() -> ((android.widget.Spinner) filtro.findViewById(R.id.spinnerRede)).getAdapter(), 30);
        ((android.widget.SeekBar) filtro.findViewById(R.id.seekBarNumeroDeDiasSemComprar)).setProgress(30);
        assertTrue(filtro.findViewById(android.R.id.button2).performClick());
        user.idle();
        MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        ((EditText) SearchViewIon.fromMenuItem(searchItem).findViewById(androidx.appcompat.R.id.search_src_text)).setText("Padaria");
        user.waitFor(() -> list.getCount() == 1 && list.getItemAtPosition(0) instanceof Cliente && ((Cliente) list.getItemAtPosition(0)).getCodcli() == 1002 ? Boolean.TRUE : null, 30);
    }

    /** The list of the clients screen's second page, opened from the drawer. */
    private ListView clientList(VisaoGeralActivity_ home) throws Exception {
        user.drawer(home, R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        ClientesViewPagerFragment pager = fragment(clientes, ClientesViewPagerFragment.class);
        ((ViewPager) clientes.findViewById(R.id.viewPagerClientes)).setCurrentItem(1, false);
        user.idle();
        Fragment list = pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClienteListBaseFragment)
                .findFirst().get();
        return list.getView().findViewById(R.id.listView);
    }
}
