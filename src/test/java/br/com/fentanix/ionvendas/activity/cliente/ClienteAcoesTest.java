package br.com.fentanix.ionvendas.activity.cliente;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.consulta.devolucoes.PedidoDevolucaoItensActivity_;
import br.com.fentanix.ionvendas.activity.consulta.historico_pedidos.HistoricoPedidoResumoActivity_;
import br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteHistoricoComprasBaseFragment;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.entity.Bairro;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.fragment.historico.pedido.PedidoItensListFragment;
import br.com.fentanix.ionvendas.pedido.PedidoImpressaoTest;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.view.row.MaskItemRowView;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;

import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity_;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** What the clients screen does with a client: its credit-limit request, map, legend, edit and coordinates. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi", shadows = PedidoImpressaoTest.PdfPages.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClienteAcoesTest
{
    private final SignedIn user = new SignedIn();

    /** The financial page of client 1001's details: "solicitar limite", 500,00 more typed and sent. */
    @Test
    public void creditLimitRequestIsSent() throws Exception {
        ClienteDetalhesActivity_ detalhes = details1001(clientes());
        ((ViewPager) detalhes.findViewById(R.id.view_pager_client_details)).setCurrentItem(4, false);
        user.idle();
        user.click(detalhes, R.id.buttonSolicitarLimite);
        SolicitarLimiteActivity limite = opened(user.next(SolicitarLimiteActivity.class));
        EditText adicional = user.waitFor(() -> limite.findViewById(R.id.editTextLimiteAdicional), 30);
        user.waitFor(() -> adicional.isShown() ? Boolean.TRUE : null, 30);
        adicional.setText("50000");
        user.shot(limite, "limite");
        // The form is the page's own: the screen holds one of its fields, drawn at its height.
        java.util.concurrent.atomic.AtomicInteger fields = new java.util.concurrent.atomic.AtomicInteger();
        SignedIn.find(limite.getWindow().getDecorView(), EditText.class, e -> e.getId() == R.id.editTextLimiteAdicional && fields.incrementAndGet() < 0);
        assertEquals(1, fields.get());
        assertTrue(adicional.getHeight() > 0);
        user.menu(limite, R.id.action_enviar);
        user.waitFor(() -> limite.isFinishing() ? Boolean.TRUE : null, 30);
        List<JsonObject> sent = user.waitFor(() -> {
            List<JsonObject> rows = SignedIn.received("POST", "clients/limcred/request");
            return rows.isEmpty() ? null : rows;
        }, 60);
        JsonObject request = JsonParser.parseString(sent.get(0).get("BODY").getAsString()).getAsJsonObject();
        assertEquals(1001, request.get("codCliente").getAsInt());
        // The seed's limit of client 1001 (5.000,00) and the 500,00 typed.
        assertEquals(5500.0, request.get("limiteSugerido").getAsDouble(), 0.001);
    }

    /**
     * With a mandatory document for commercial adjustments ("Contrato social"), the request of client 1001 with 500,00
     * more typed and none attached is held on the send: the documents message shows and the screen stays.
     */
    @Test
    public void creditLimitRequestWithoutMandatoryDocumentIsHeld() throws Exception {
        ClienteDetalhesActivity_ detalhes = details1001(clientes());
        SignedIn.companyDatabase().execSQL("INSERT INTO IONV_DOCUMENTS (TYPE, DOCUMENT_DESCRIPTION, DOCUMENT_TYPE, MANDATORY, MASK) VALUES (?, ?, ?, ?, ?)",
                new Object[] {"AJUSTE_COMERCIAL", "Contrato social", "CONTRATO", "S", "0"});
        ((ViewPager) detalhes.findViewById(R.id.view_pager_client_details)).setCurrentItem(4, false);
        user.idle();
        user.click(detalhes, R.id.buttonSolicitarLimite);
        SolicitarLimiteActivity limite = opened(user.next(SolicitarLimiteActivity.class));
        EditText adicional = user.waitFor(() -> limite.findViewById(R.id.editTextLimiteAdicional), 30);
        user.waitFor(() -> adicional.isShown() ? Boolean.TRUE : null, 30);
        adicional.setText("50000");
        user.waitFor(() -> SignedIn.find(limite.getWindow().getDecorView(), TextView.class, t -> t.getText().toString().equals("Contrato social")), 30);
        user.menu(limite, R.id.action_enviar);
        user.idle();
        assertEquals("Um ou mais documentos obrigatórios não foram anexados.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!limite.isFinishing());
    }

    /**
     * The plan button of client 1001's credit request (its plan part on: IONV_TIPO_SOLICITACAO_AJUSTE_LIMITE_CREDITO 4) lists
     * the plans but 5, which the seed's sale restriction 2 forbids to 1001; plan 3's restriction 3 is another activity's.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void creditRequestPlanPickerLeavesOutTheClientsRestrictedPlan() throws Exception {
        ClienteDetalhesActivity_ detalhes = details1001(clientes());
        ((ViewPager) detalhes.findViewById(R.id.view_pager_client_details)).setCurrentItem(4, false);
        user.idle();
        br.com.fentanix.ionvendas.settings.GlobalConfig.getInstance().setValue(br.com.fentanix.ionvendas.settings.GlobalConfig.IONV_TIPO_SOLICITACAO_AJUSTE_LIMITE_CREDITO, 13);
        user.click(detalhes, R.id.buttonSolicitarLimite);
        SolicitarLimiteActivity limite = opened(user.next(SolicitarLimiteActivity.class));
        View plano = user.waitFor(() -> limite.findViewById(R.id.buttonSelecionarPlPag), 30);
        user.waitFor(() -> plano.isShown() ? Boolean.TRUE : null, 30);
        user.click(limite, R.id.buttonSelecionarPlPag);
        android.content.Intent started = shadowOf(limite).peekNextStartedActivity();
        br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarPlanoPagActivity_ picker = opened(user.next(br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarPlanoPagActivity_.class));
        java.util.List<Integer> planos = new java.util.ArrayList<>();
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            planos.add(picker.getAdapter().getItem(i).getCodplpag());
        }
        java.util.Collections.sort(planos);
        assertEquals("[1, 2, 3, 4, 6]", planos.toString());
        user.frames(picker);
        user.shot(picker, "limite-1001-planos");
        // Plan 4 tapped goes back to the request, which is sent with it.
        user.clickRow(SignedIn.find(picker.findViewById(android.R.id.content), android.widget.AbsListView.class, l -> l.getAdapter() != null), item -> ((Plpag) item).getCodplpag() == 4);
        shadowOf(limite).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        user.idle();
        user.shot(limite, "limite-1001-plano");
        user.menu(limite, R.id.action_enviar);
        JsonObject request = user.waitFor(() -> SignedIn.received("POST", "clients/limcred/request").stream()
                .map(row -> JsonParser.parseString(row.get("BODY").getAsString()).getAsJsonObject())
                .filter(body -> body.has("codPlpag")).findFirst().orElse(null), 60);
        assertEquals(1001, request.get("codCliente").getAsInt());
        assertEquals(4, request.get("codPlpag").getAsInt());
    }

    /** Menu "Legenda marcações" shows the legend dialog with the company's client marks. */
    @Test
    public void legendaMenuShowsTheClientMarks() throws Exception {
        ClientesActivity_ clientes = clientes();
        user.menu(clientes, R.id.action_legenda_marcacoes);
        Dialog legenda = user.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && SignedIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, t -> t.getText().toString().equals("Cliente bloqueado")) != null
                ? ShadowDialog.getLatestDialog() : null, 30);
        assertNotNull(SignedIn.find(legenda.getWindow().getDecorView(), TextView.class, t -> t.getText().toString().equals("Sem compras há 30 dias")));
        user.shot(legenda, "legenda");
    }

    /**
     * The filter dialog narrows the list page: Bairro "Bela Vista" (the seed's addresses of 1001 and 1002) leaves those
     * two; the payment plan "28 dias" added leaves 1001.
     */
    @Test
    public void filterDialogNarrowsTheList() throws Exception {
        ClientesActivity_ clientes = clientes();
        ListView list = clientList(clientes);
        user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1003);
        Spinner bairro = filter(clientes, R.id.spinnerBairro, item -> ((Bairro) item).getCodbairro() == 1);
        assertEquals("Bela Vista", SignedIn.find(bairro.getSelectedView(), TextView.class).getText().toString());
        user.shot(ShadowDialog.getLatestDialog(), "filtro");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.waitFor(() -> codes(list).equals(java.util.Arrays.asList(1001, 1002)) ? Boolean.TRUE : null, 30);
        user.shot(clientes, "clientes-filtro");

        filter(clientes, R.id.spinnerPlPag, item -> ((Plpag) item).getCodplpag() == 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.waitFor(() -> codes(list).equals(java.util.Collections.singletonList(1001)) ? Boolean.TRUE : null, 30);
    }

    /** Menu "Filtro por legenda": a tap on the check box of "Sem compras há 30 dias" (the seed's 1003) and Filtrar leave 1003. */
    @Test
    public void legendFilterCheckBoxNarrowsTheList() throws Exception {
        ClientesActivity_ clientes = clientes();
        ListView list = clientList(clientes);
        user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1001);
        user.menu(clientes, R.id.action_filtro_por_legenda);
        AlertDialog legenda = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = legenda.getWindow().getDecorView();
        View row = user.waitFor(() -> SignedIn.find(root, MaskItemRowView.class, r -> r.isShown() && SignedIn.find(r, TextView.class,
                t -> t.getText().toString().equals("Sem compras há 30 dias")) != null), 30);
        user.tap(row.findViewById(R.id.checkboxItemRowView));
        assertTrue(((MaskItemRowView) row).isChecked());
        user.shot(legenda, "filtro-legenda");
        legenda.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.waitFor(() -> codes(list).equals(java.util.Collections.singletonList(1003)) ? Boolean.TRUE : null, 30);
        user.shot(clientes, "clientes-filtro-legenda");
    }

    /**
     * The toolbar search of the list page, with its address fields ticked: each client comes once, in the list, its
     * subtitle and its index bar, however many of its addresses the search reads (1001 has two in São Paulo: Centro, and
     * CEP 01310-100); a name of nobody leaves the empty message.
     */
    @Test
    public void searchListsEachClientOnce() throws Exception {
        ClientesActivity_ clientes = clientes();
        ListView list = clientList(clientes);
        user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1003);
        androidx.appcompat.widget.Toolbar toolbar = SignedIn.find(list.getRootView(), androidx.appcompat.widget.Toolbar.class);
        android.view.MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        EditText field = br.com.fentanix.ionvendas.view.SearchViewIon.fromMenuItem(searchItem).findViewById(androidx.appcompat.R.id.search_src_text);
        String[][] searches = {
                {"Mercado", "1001", "M@0"},
                {"Bom Preço", "1001", "M@0"},
                {"São Paulo", "1003 1001 1002", "E@0 M@1 P@2"},
                {"Centro", "1001", "M@0"},
                {"01310", "1001", "M@0"},
        };
        for (String[] search : searches) {
            field.setText(search[0]);
            java.util.Set<Integer> expected = new java.util.HashSet<>();
            for (String code : search[1].split(" ")) {
                expected.add(Integer.valueOf(code));
            }
            user.waitFor(() -> new java.util.HashSet<>(codes(list)).equals(expected) ? Boolean.TRUE : null, 30);
            user.shot(clientes, "clientes-busca-" + search[0].replace(' ', '-'));
            assertEquals(search[0], search[1], codes(list).toString().replaceAll("[\\[\\],]", ""));
            assertTrue(search[0] + ": " + toolbar.getSubtitle(), toolbar.getSubtitle().toString().startsWith(expected.size() + " cliente"));
            List<String> sections = new ArrayList<>();
            for (app.paging.DataIndexItem section : ((app.paging.EndlessAdapter<?>) list.getAdapter()).getSections()) {
                sections.add(section.getName() + "@" + section.getPosition());
            }
            assertEquals(search[0], search[2], String.join(" ", sections));
        }
        field.setText("Ninguém");
        user.waitFor(() -> codes(list).isEmpty() ? Boolean.TRUE : null, 30);
        user.shot(clientes, "clientes-busca-ninguem");
        assertEquals("Nenhum cliente", toolbar.getSubtitle().toString());
        assertTrue(SignedIn.find(list.getRootView(), TextView.class, t -> t.isShown() && t.getText().toString().equals("Nenhum cliente encontrado")) != null);
        assertEquals(0, ((app.paging.EndlessAdapter<?>) list.getAdapter()).getSections().length);
    }

    /** Menu "filtro" of the list page: the dialog's spinner, once loaded, set to the item that passes the test. */
    private Spinner filter(ClientesActivity_ clientes, int spinnerId, java.util.function.Predicate<Object> which) throws Exception {
        user.menu(clientes, R.id.action_filtro);
        Spinner spinner = user.waitFor(() -> {
            Dialog filtro = ShadowDialog.getLatestDialog();
            Spinner found = filtro == null ? null : filtro.findViewById(spinnerId);
            return found != null && found.getCount() > 2 ? found : null;
        }, 30);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (which.test(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        user.idle();
        return spinner;
    }

    /** The codes of the clients the list holds, in its order. */
    private static List<Integer> codes(ListView list) {
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Cliente) {
                codes.add(((Cliente) list.getAdapter().getItem(i)).getCodcli());
            }
        }
        return codes;
    }

    /** The purchase-history page of client 1001's details shows its order 7001 with number and value; tapped, its summary. */
    @Test
    public void purchaseHistoryRowShowsTheOrder() throws Exception {
        ClienteDetalhesActivity_ detalhes = details1001(clientes());
        ((ViewPager) detalhes.findViewById(R.id.view_pager_client_details)).setCurrentItem(8, false);
        user.idle();
        ClienteHistoricoComprasBaseFragment historico = user.waitFor(() -> detalhes.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof ClienteHistoricoComprasBaseFragment && f.getView() != null)
                .map(f -> (ClienteHistoricoComprasBaseFragment) f).findFirst().orElse(null), 30);
        View row = user.row(historico.getView().findViewById(R.id.listView), item -> item != null);
        assertEquals("7001", ((TextView) row.findViewById(R.id.textViewNumero)).getText().toString());
        assertEquals("R$\u00a0168,60", ((TextView) row.findViewById(R.id.textViewValor)).getText().toString());

        // Tapped, the order's summary shows its sale type (the client may sell type 1) and its totals.
        user.clickRow(historico.getView().findViewById(R.id.listView), item -> item != null);
        HistoricoPedidoResumoActivity_ resumo = opened(user.next(HistoricoPedidoResumoActivity_.class));
        TextView tipoVenda = user.waitFor(() -> resumo.findViewById(R.id.textViewTipoVenda), 30);
        user.waitFor(() -> tipoVenda.getText().toString().startsWith("1 ") ? Boolean.TRUE : null, 30);
        assertEquals("1 VENDA NORMAL", tipoVenda.getText().toString());
        assertEquals("R$\u00a0168,60", ((TextView) resumo.findViewById(R.id.textViewPrecoTabela)).getText().toString());
        user.shot(resumo, "historico_pedido_resumo");

        // The items tab lists the order's items: 3 of 5001 at R$ 27,90, R$ 83,70 in all.
        ((PagerSlidingTabStrip) resumo.findViewById(R.id.pager_title_strip_details)).getTabView(1).performClick();
        user.idle();
        PedidoItensListFragment itens = user.waitFor(() -> resumo.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof PedidoItensListFragment && f.getView() != null)
                .map(f -> (PedidoItensListFragment) f).findFirst().orElse(null), 30);
        View item = user.row(itens.getView().findViewById(R.id.listView), i -> ((PedidoItem) i).getProduto().getCodprod() == 5001);
        assertEquals("3,00", ((TextView) item.findViewById(R.id.textViewQtde)).getText().toString());
        assertEquals("R$\u00a027,90", ((TextView) item.findViewById(R.id.textViewPrecoVenda)).getText().toString());
        assertEquals("R$\u00a083,70", ((TextView) item.findViewById(R.id.textViewPrecoTotal)).getText().toString());
        user.shot(resumo, "historico_pedido_itens");
    }

    /**
     * Menu "mapa": the clients' map opens on its SupportMapFragment; with the map the maps module would hand it (the
     * test plays that module, as CorrigirCoordenadaTest does), each client with coordinates gets its marker.
     */
    @Test
    public void mapaMenuMarksTheClients() throws Exception {
        ClientesActivity_ clientes = clientes();
        // No location permission: the screen asks for it instead of checking Play services, which this host lacks
        // (the check's error dialog leaves the services library's state to the next tests of the JVM).
        shadowOf(user.app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        user.menu(clientes, R.id.action_cliente_mapa);
        ClienteMapaActivity_ mapa = opened(user.next(ClienteMapaActivity_.class));
        assertTrue(mapa.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);

        CorrigirCoordenadaTest.initialize(CameraUpdateFactory.class);
        CorrigirCoordenadaTest.initialize(BitmapDescriptorFactory.class);
        List<MarkerOptions> markers = new ArrayList<>();
        IGoogleMapDelegate delegate = (IGoogleMapDelegate) CorrigirCoordenadaTest.fake(IGoogleMapDelegate.class);
        mapa.onMapReady(new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(), new Class<?>[]{IGoogleMapDelegate.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addMarker")) {
                        markers.add((MarkerOptions) args[0]);
                    }
                    return method.invoke(delegate, args);
                })));
        user.waitFor(() -> markers.stream().anyMatch(m -> m.getTitle().equals("1001 - Mercado Bom Preço Ltda") && m.getPosition().latitude == -23.5614) ? Boolean.TRUE : null, 30);
        user.shot(mapa, "mapa");
        // 1002 and 1003 have no coordinates: no marker for them (none at 0, 0).
        assertEquals(1, markers.size());
    }

    /**
     * On a phone in landscape the clients list takes the screen's width, each row's new-order button whole inside it; a
     * tap on client 1001 opens its details screen, as in portrait, and its row's new-order button starts its order.
     */
    @Test
    @Config(qualifiers = "pt-rBR-w760dp-h360dp-land-xhdpi")
    public void phoneLandscapeListRowsKeepTheirNewOrderButton() throws Exception {
        ClientesActivity_ clientes = clientes();
        ListView list = clientList(clientes);
        View row = user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1001);
        assertEquals(clientes.getWindow().getDecorView().getWidth(), list.getWidth());
        newOrderButtonsInside(list);
        user.shot(clientes, "clientes-celular-paisagem");
        user.tap(SignedIn.find(row, TextView.class, text -> text.getText().toString().equals("Mercado Bom Preço Ltda")));
        ClienteDetalhesActivity_ detalhes = opened(user.next(ClienteDetalhesActivity_.class));
        TextView razaoSocial = user.waitFor(() -> detalhes.findViewById(R.id.textViewRazaoSocial), 30);
        user.waitFor(() -> razaoSocial.getText().toString().contains("Mercado Bom Preço") ? Boolean.TRUE : null, 30);
        user.shot(detalhes, "cliente-1001-celular-paisagem");
        detalhes.finish();
        user.left(detalhes);
        user.tap(row.findViewById(R.id.imageButtonNewOrder));
        user.shot(opened(user.next(br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_.class)), "pedido-1001-celular-paisagem");
        assertEquals(1001, br.com.fentanix.ionvendas.service.PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli());
    }

    /** Each shown row's new-order button lies whole inside the list, within the screen. */
    private static void newOrderButtonsInside(ListView list) {
        int[] column = new int[2];
        list.getLocationInWindow(column);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.imageButtonNewOrder);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue(at[0] + "+" + button.getWidth() + " px in a list of " + list.getWidth() + " px at " + column[0],
                    button.isShown() && at[0] >= column[0] && at[0] + button.getWidth() <= column[0] + list.getWidth()
                            && column[0] + list.getWidth() <= list.getRootView().getWidth());
        }
    }

    /**
     * On a tablet in landscape the clients screen shows the tapped client's details beside the list, each row's new-order
     * button inside the list; the details' edit button opens the client's form, and the changed trade name is stored and
     * sent; then 1001's row's new-order button starts its order.
     */
    @Test
    @Config(qualifiers = "pt-rBR-w1280dp-h800dp-land-mdpi")
    public void landscapeDetailsPaneEditsTheClient() throws Exception {
        ClientesActivity_ clientes = clientes();
        // The user taps 1001 as soon as the list shows its row; the first tap fills the list page's pane (the route page
        // has its own, empty, pane).
        ListView list = clientList(clientes);
        user.waitFor(() -> SignedIn.find(list, View.class, v -> Integer.valueOf(1001).equals(v.getTag()) && v.isShown()), 30).performClick();
        Fragment lista = SignedIn.fragment(clientes, ClientesViewPagerFragment.class).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClienteListBaseFragment).findFirst().get();
        ClienteDetalhesPagerFragment pane = user.waitFor(() -> (ClienteDetalhesPagerFragment) lista.getChildFragmentManager().findFragmentByTag("fragment_clientes_detalhes"), 30);
        user.waitFor(() -> SignedIn.find(pane.getView(), TextView.class, t -> t.isShown() && t.getText().toString().equals("Mercado Bom Preço Ltda")), 30);
        user.frames(clientes);
        assertEquals(1001, pane.getCliente().getCodcli());
        View editar = user.waitFor(() -> {
            View button = clientes.findViewById(R.id.imageButtonEditar);
            return button != null && button.isShown() ? button : null;
        }, 30);
        assertNull(shadowOf(user.app).peekNextStartedActivity());
        newOrderButtonsInside(list);
        user.shot(clientes, "clientes-paisagem");
        editar.performClick();
        ClienteCadastroActivity_ cadastro = opened(user.next(ClienteCadastroActivity_.class));
        EditText fantasia = user.waitFor(() -> cadastro.findViewById(R.id.editTextFantasia), 30);
        user.waitFor(() -> fantasia.getText().toString().equals("Mercado Bom Preço") ? Boolean.TRUE : null, 30);
        fantasia.setText("Mercado Bom Preço Centro");
        user.menu(cadastro, R.id.action_save);
        user.waitFor(() -> cadastro.isFinishing() ? Boolean.TRUE : null, 30);
        user.waitFor(() -> {
            for (JsonElement row : SignedIn.received().getAsJsonArray("clients")) {
                if ("1001".equals(row.getAsJsonObject().get("CODCLI").getAsString()) && row.getAsJsonObject().get("DATA").getAsString().contains("Mercado Bom Preço Centro")) {
                    return Boolean.TRUE;
                }
            }
            return null;
        }, 60);
        user.tap(user.row(list, item -> item != null && ((Cliente) item).getCodcli() == 1001).findViewById(R.id.imageButtonNewOrder));
        user.shot(opened(user.next(br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_.class)), "pedido-1001-tablet-paisagem");
        assertEquals(1001, br.com.fentanix.ionvendas.service.PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli());
    }

    /** Each page of client 1001's details shows the company's data for it; its return 6001 opens its item, named as its product. */
    @Test
    public void detailsTabsShowTheClientsData() throws Exception {
        ClienteDetalhesActivity_ detalhes = details1001(clientes());
        ViewPager pager = detalhes.findViewById(R.id.view_pager_client_details);
        // The first page: the client's data with no "null" text; the new-order button floats as a round button.
        user.waitFor(() -> SignedIn.find(pager, TextView.class, t -> t.isShown() && t.getText().toString().contains("Mercado Bom Preço Ltda")), 30);
        user.shot(detalhes, "detalhes-0");
        assertNull(SignedIn.find(pager, TextView.class, t -> t.isShown() && t.getText().toString().contains("null")));
        View novoPedido = detalhes.findViewById(R.id.buttonNewOrder);
        assertTrue(novoPedido.getWidth() + " px", novoPedido.getWidth() < pager.getWidth() / 2);
        String[] expected = {"Ana Souza", "Atacadão Paulista", "778899", "7001", "Embalagem avariada"};
        int[] pages = {2, 3, 5, 6, 7};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(pages[i], false);
            String text = expected[i];
            user.waitFor(() -> SignedIn.find(pager, TextView.class, t -> t.isShown() && t.getText().toString().contains(text)), 30);
            user.shot(detalhes, "detalhes-" + pages[i]);
        }
        // The titles page's row prints title 7001's boleto from its print button.
        pager.setCurrentItem(6, false);
        View imprimir = user.waitFor(() -> SignedIn.find(pager, View.class, v -> v.getId() == R.id.buttonImprimir && v.isShown()), 30);
        assertTrue(imprimir.getHeight() > 0 && imprimir.performClick());
        File pdf = new File(ResourcesUtil.getDocumentsDirectory(), "Boleto_Titulo_7001_1.pdf");
        user.waitFor(() -> pdf.length() > 0 ? Boolean.TRUE : null, 30);
        // The returns page's row (return 6001) opens its item, named as its product.
        pager.setCurrentItem(7, false);
        ListView devolucoes = user.waitFor(() -> SignedIn.find(pager, ListView.class, l -> l.isShown() && l.getCount() > 0 && l.getItemAtPosition(0) instanceof PedidoDevolucao), 30);
        user.clickRow(devolucoes, item -> ((PedidoDevolucao) item).getNumDevolucao() == 6001);
        PedidoDevolucaoItensActivity_ itens = opened(user.next(PedidoDevolucaoItensActivity_.class));
        user.waitFor(() -> SignedIn.find(itens.findViewById(R.id.listView), TextView.class, t -> t.isShown() && t.getText().toString().contains("Arroz tipo 1 5kg")), 30);
        user.shot(itens, "devolucao-6001-itens");
    }

    /** The e-mail button of client 1001's details writes to the client's address alone. */
    @Test
    public void emailButtonWritesToTheClientsAddress() throws Exception {
        ClienteDetalhesActivity_ detalhes = details1001(clientes());
        View email = user.waitFor(() -> detalhes.findViewById(R.id.viewLabelValueEmail), 30);
        user.waitFor(() -> "compras@bompreco.example".contentEquals(((TextView) email.findViewById(R.id.textViewValue)).getText()) ? Boolean.TRUE : null, 30);
        assertTrue(email.findViewById(R.id.imageButtonAction).performClick());
        android.content.Intent mail = shadowOf(detalhes).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("[compras@bompreco.example]", java.util.Arrays.toString(mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)));
    }

    /** The map button of client 1001's address 1 (number 200, Centro) looks up its parts, each after a comma. */
    @Test
    public void addressMapButtonLooksUpTheAddress() throws Exception {
        ClienteDetalhesActivity_ detalhes = details1001(clientes());
        ViewPager pager = detalhes.findViewById(R.id.view_pager_client_details);
        pager.setCurrentItem(1, false);
        ListView enderecos = user.waitFor(() -> SignedIn.find(pager, ListView.class, l -> l.isShown() && l.getCount() > 0
                && l.getItemAtPosition(0) instanceof br.com.fentanix.ionvendas.entity.ClienteEndereco), 30);
        View row = user.row(enderecos, item -> ((br.com.fentanix.ionvendas.entity.ClienteEndereco) item).getCodendereco() == 1);
        assertTrue(row.findViewById(R.id.viewEndereco).findViewById(R.id.imageButtonAction).performClick());
        android.content.Intent mapa = user.waitFor(() -> shadowOf(user.app).getNextStartedActivity(), 30);
        assertEquals("http://maps.google.co.in/maps?q=" + android.net.Uri.encode("Rua+das+Flores,+200,200,Centro,São+Paulo,SP"),
                mapa.getDataString());
    }

    private ClientesActivity_ clientes() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        // A user who has seen the list's new-order tip once.
        com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        return opened(user.next(ClientesActivity_.class));
    }

    /** A tap on client 1001 in the list page of the clients screen opens its details screen. */
    private ClienteDetalhesActivity_ details1001(ClientesActivity_ clientes) throws Exception {
        tap1001(user, clientes);
        return opened(user.next(ClienteDetalhesActivity_.class));
    }

    /** A tap on client 1001 in the list page of the clients screen. */
    static void tap1001(SignedIn user, ClientesActivity_ clientes) throws Exception {
        user.clickRow(clientList(user, clientes), item -> item != null && ((Cliente) item).getCodcli() == 1001);
    }

    private ListView clientList(ClientesActivity_ clientes) throws Exception {
        return clientList(user, clientes);
    }

    /** The list of the clients screen's list page. */
    static ListView clientList(SignedIn user, ClientesActivity_ clientes) throws Exception {
        ((ViewPager) clientes.findViewById(R.id.viewPagerClientes)).setCurrentItem(1, false);
        user.idle();
        Fragment list = SignedIn.fragment(clientes, ClientesViewPagerFragment.class).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClienteListBaseFragment).findFirst().get();
        return list.getView().findViewById(R.id.listView);
    }
}
