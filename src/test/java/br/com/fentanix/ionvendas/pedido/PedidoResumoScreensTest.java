package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.ClienteDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.EnviarPedidoEmailActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCampanhaActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCampanhaProgressoCondicoesActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.dao.DaoRoundTripTest;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.pedido.cabecalho.CampanhaItemFragment;
import br.com.fentanix.ionvendas.pedido.cabecalho.CampanhaPagerFragment;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoDetalhesPagerFragment;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoViewPagerHostFragment;
import br.com.fentanix.ionvendas.pedidos.consulta.PedidoConsultaFragment;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;



/**
 * The order summary and the actions of the orders list: the list (drawer, see DrawerScreensTest) shows
 * a saved order of its period; its row opens PedidoResumoActivity and its row menu reaches the e-mail
 * screen (the copy: PhoneOrderTest.pedidosRowDuplicatesOrderForAnotherClient); the order screen's campaigns page opens the
 * campaign screens.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class PedidoResumoScreensTest
{
    private static final String PEDIDO = "ped-hoje";
    private final SignedIn user = new SignedIn();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderRowOpensSummaryWithClientAndTotal() throws Exception {
        PedidoResumoActivity_ resumo = summary();
        View detalhes = summaryDetails(resumo);
        TextView cliente = detalhes.findViewById(R.id.textViewCliente);
        TextViewIon total = detalhes.findViewById(R.id.textViewPrecoVenda);
        user.waitFor(() -> cliente.getText().length() > 0 ? Boolean.TRUE : null, 30);
        assertEquals("Mercado Bom Preço Ltda", cliente.getText().toString());
        assertEquals(284.2, ((Number) total.getValue()).doubleValue(), 0.001);
        assertTrue(String.valueOf(resumo.getSupportActionBar().getSubtitle()), String.valueOf(resumo.getSupportActionBar().getSubtitle()).startsWith("1001 - Mercado Bom Preço"));
        // The status reads as a sentence; a value the order lacks shows '---', and the last critique's row (none) is hidden with its card.
        assertEquals("Este pedido foi enviado à empresa.", ((TextView) detalhes.findViewById(R.id.textViewDescriptionStatus)).getText().toString());
        assertEquals("---", ((TextView) detalhes.findViewById(R.id.textViewDataFaturamento)).getText().toString());
        assertTrue(!detalhes.findViewById(R.id.ultimaCritica).isShown());
        // A sent order is not edited: no Editar button.
        assertTrue(!resumo.findViewById(R.id.buttonEdit).isShown());
        // The details page and the items page, to be looked at.
        user.shot(resumo, "pedido-resumo-detalhes");
        ((androidx.viewpager.widget.ViewPager) resumo.findViewById(R.id.view_pager_details)).setCurrentItem(1, false);
        user.frames(resumo);
        user.shot(resumo, "pedido-resumo-itens");
    }

    @Test
    public void summaryClientButtonOpensClientDetails() throws Exception {
        View button = summaryDetails(summary()).findViewById(R.id.buttonInfoCliente);
        // Below the fold of the page, which scrolls to it: laid out at its height, not squeezed to none.
        assertTrue("altura " + button.getHeight(), button.getHeight() > 0);
        button.performClick();
        user.idle();
        opened(user.next(ClienteDetalhesActivity_.class));
    }

    /**
     * A blocked order's summary shows its switch on; turned off and confirmed, the order is released, and the summary's
     * reload that follows leaves it released, not blocked again.
     */
    @Test
    public void summarySwitchReleasesBlockedOrder() throws Exception {
        ListView list = ordersList();
        // Blocked as the summary's switch blocks it.
        try (br.com.fentanix.ionvendas.bll.PedidoBLL bll = new br.com.fentanix.ionvendas.bll.PedidoBLL()) {
            bll.enviarPedido(PEDIDO, false);
        }
        user.clickRow(list, item -> PEDIDO.equals(((Pedido) item).getPedidoID()));
        View detalhes = summaryDetails(opened(user.next(PedidoResumoActivity_.class), R.id.container));
        android.widget.CompoundButton liberar = detalhes.findViewById(R.id.switchLiberarEnvio);
        user.waitFor(() -> liberar.isShown() && liberar.isChecked() ? Boolean.TRUE : null, 30);
        liberar.performClick();
        user.idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        user.waitFor(() -> !"BE".equals(DaoRoundTripTest.status(PEDIDO)) ? Boolean.TRUE : null, 30);
        // The release's save, then the summary's reload (the order read again, its pages bound again) and what that starts.
        for (int i = 0; i < 3; i++) {
            user.settled();
            user.idle();
        }
        assertTrue(DaoRoundTripTest.status(PEDIDO), !"BE".equals(DaoRoundTripTest.status(PEDIDO)));
    }

    /** The row menu's e-mail item opens the e-mail screen filled for the order; its "enviar" queues the e-mail and closes it. */
    @Test
    public void orderRowMenuSendsByEmail() throws Exception {
        rowMenu(orderRow(ordersList()).findViewById(R.id.buttonMenu), R.id.action_enviar_email);
        EnviarPedidoEmailActivity_ email = opened(user.next(EnviarPedidoEmailActivity_.class), R.id.spinnerEmail, R.id.editTextAssunto);
        TextView assunto = email.findViewById(R.id.editTextAssunto);
        user.waitFor(() -> assunto.getText().length() > 0 ? Boolean.TRUE : null, 30);
        assertEquals("Cópia do pedido 7", assunto.getText().toString());
        user.menu(email, R.id.action_enviar);
        assertTrue(email.isFinishing());
    }

    /**
     * The order screen's campaigns page (phone layout) lists the campaigns open to the order's client (302 is restricted to
     * 1002): a campaign row opens PedidoCampanhaActivity with the campaign's items.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void campaignRowOpensCampaignScreen() throws Exception {
        ListView list = campaigns();
        user.row(list, item -> ((CampanhaDesconto) item).getCodcampanha() == 301);
        assertEquals(1, list.getCount());
        // The order screen's header (its top and its end), totals and observations pages, to be looked at.
        PedidoActivity_ pedido = (PedidoActivity_) list.getContext();
        for (int page : new int[] {1, 128, 256}) {
            pedido.setPageIndex(page);
            user.frames(pedido);
            user.shot(pedido, "pedido-pagina-" + page);
        }
        pedido.setPageIndex(1);
        user.frames(pedido);
        ((android.widget.ScrollView) fragment(pedido, br.com.fentanix.ionvendas.pedido.cabecalho.PedidoCabecalhoPageFragment.class).getView().findViewById(R.id.viewContent)).fullScroll(View.FOCUS_DOWN);
        user.frames(pedido);
        user.shot(pedido, "pedido-pagina-1-fim");
        pedido.setPageIndex(2);
        user.frames(pedido);
        user.shot((android.app.Activity) list.getContext(), "pedido_campanhas");
        user.clickRow(list, item -> ((CampanhaDesconto) item).getCodcampanha() == 301);
        PedidoCampanhaActivity_ campanha = opened(user.next(PedidoCampanhaActivity_.class), R.id.viewContent);
        fragment(campanha, CampanhaItemFragment.class);
    }

    /** The campaign row's menu "condições" (a flex campaign) opens its conditions progress. */
    @Test
    public void campaignRowMenuOpensConditionsProgress() throws Exception {
        ListView list = campaigns();
        rowMenu(user.row(list, item -> ((CampanhaDesconto) item).getCodcampanha() == 301).findViewById(R.id.buttonNavMore), R.id.action_condicoes);
        PedidoCampanhaProgressoCondicoesActivity_ condicoes = opened(user.next(PedidoCampanhaProgressoCondicoesActivity_.class), R.id.listView, R.id.emptyView);
        assertEquals("301 - Campanha Arroz", ((TextView) condicoes.findViewById(R.id.textViewDescricao)).getText().toString());
    }

    /**
     * With the company's flex campaigns on, the campaigns page's "acompanhar" opens the flex bands' progress: flex
     * campaign 31 (campaigns 301 and 305) counts for client 1001 the one it has in its history (301), not 1002's (305);
     * its Campanha tab lists the flex campaign's campaign 301 with its activation groups, not the band itself.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flexBandsProgressCountsTheClientsCampaigns() throws Exception {
        VisaoGeralActivity_ home = user.home();
        android.database.sqlite.SQLiteDatabase db = SignedIn.companyDatabase();
        SignedIn.companySetting(9902, "IONV_PED_CAMPANHA_DESC_FLEX", "Y", "B");
        try {
            home.getNovoPedidoHelper().iniciarPedido(OrderFlowTest.CLIENTE);
            PedidoActivity_ screen = opened(user.next(PedidoActivity_.class));
            screen.setPageIndex(2);
            user.idle();
            user.click(screen, R.id.actionAcompanharGruposAtivacao);
            br.com.fentanix.ionvendas.activity.pedido.grupos_ativacao.AcompanharGruposAtivacaoActivity_ progresso =
                    opened(user.next(br.com.fentanix.ionvendas.activity.pedido.grupos_ativacao.AcompanharGruposAtivacaoActivity_.class));
            ListView faixas = user.waitFor(() -> {
                for (Fragment page : progresso.getSupportFragmentManager().getFragments()) {
                    if (page instanceof br.com.fentanix.ionvendas.pedido.progresso.ProgressoFaixaFlexFragment && page.getView() != null) {
                        return (ListView) page.getView().findViewById(R.id.listView);
                    }
                }
                return null;
            }, 30);
            View row = user.row(faixas, item -> ((br.com.fentanix.ionvendas.entity.ProgressoFaixaFlex) item).getCodCampanhaFlex() == 31);
            assertEquals("1 ativo(s)", ((TextView) row.findViewById(R.id.textViewAtivos)).getText().toString());
            user.frames(progresso);
            user.shot(progresso, "progresso-faixas-flex");
            ((br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip) progresso.findViewById(R.id.pagerSlidingTabStrip)).getTabView(1).performClick();
            ListView campanhas = user.waitFor(() -> {
                for (Fragment page : progresso.getSupportFragmentManager().getFragments()) {
                    if (page instanceof br.com.fentanix.ionvendas.pedido.progresso.ProgressoCampanhaFlexFragment && page.getView() != null) {
                        return (ListView) page.getView().findViewById(R.id.listView);
                    }
                }
                return null;
            }, 30);
            // The Campanha tab: flex campaign 31's campaigns (301 and 305); 301 with its activation groups (IONV_CAMPANHAS_DESC_ITENS),
            // one of two reached by its history (Arroz: 2 of 2), none by this new order's items.
            View campanha = user.row(campanhas, item -> ((br.com.fentanix.ionvendas.entity.ProgressoCampanhaFlex) item).getCodCampanha() == 301);
            assertEquals(2, campanhas.getCount());
            assertEquals("Campanha Arroz", ((TextView) campanha.findViewById(R.id.textViewDescricao)).getText().toString());
            assertEquals("1/2", ((TextView) campanha.findViewById(R.id.textViewAtivos)).getText().toString());
            android.view.ViewGroup grupos = campanha.findViewById(R.id.viewGroupDynamic);
            assertEquals(2, grupos.getChildCount());
            String[][] esperados = {{"Grupo Arroz", "2", "2", "0", "2"}, {"Grupo Feijão", "1", "0", "0", "0"}};
            int[] campos = {R.id.textViewDescricao, R.id.textViewQtMinima, R.id.textViewQtHistorico, R.id.textViewQtPedido, R.id.textViewQtTotal};
            for (int g = 0; g < esperados.length; g++) {
                for (int c = 0; c < campos.length; c++) {
                    assertEquals(esperados[g][c], ((TextView) grupos.getChildAt(g).findViewById(campos[c])).getText().toString());
                }
            }
            user.frames(progresso);
            user.shot(progresso, "progresso-campanhas-flex");
        } finally {
            db.execSQL("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID = 9902");
        }
    }

    /**
     * The orders list's row lays out what it binds: the status, the client and the menu on its first line; the type, number,
     * branch, date and total on the second (the invoice branch, which the saved order lacks, would go under them).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderRowLaysOutItsFieldsInLines() throws Exception {
        // A user who has seen the row's share tip once.
        com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_compartilhar_pedido", true);
        ListView list = ordersList();
        View row = orderRow(list);
        user.frames((android.app.Activity) list.getContext());
        user.shot((android.app.Activity) list.getContext(), "pedidos-lista");
        assertEquals("1.001 Mercado Bom Preço Ltda | Pedido nº 7 Filial 1 " + new java.text.SimpleDateFormat("dd/MM").format(new java.util.Date())
                + " R$ 284,20", lines(row));
        View status = row.findViewById(R.id.colorImageView), cliente = row.findViewById(R.id.textViewCliente), menu = row.findViewById(R.id.buttonMenu);
        assertTrue(status.getRight() <= cliente.getLeft() && cliente.getRight() <= menu.getLeft() && status.getHeight() > 0 && menu.getHeight() > 0);
    }

    /** The row's shown texts line by line (a text whose top lies within half its height of the line's starts no new one), left to right. */
    private static String lines(View row) {
        List<TextView> shown = new java.util.ArrayList<>();
        collect(row, shown);
        shown.sort(java.util.Comparator.comparingInt(t -> top(t)));
        List<List<TextView>> lines = new java.util.ArrayList<>();
        for (TextView t : shown) {
            if (lines.isEmpty() || top(t) - top(lines.get(lines.size() - 1).get(0)) > t.getHeight() / 2) {
                lines.add(new java.util.ArrayList<>());
            }
            lines.get(lines.size() - 1).add(t);
        }
        List<String> text = new java.util.ArrayList<>();
        for (List<TextView> line : lines) {
            line.sort(java.util.Comparator.comparingInt(t -> left(t)));
            text.add(line.stream().map(t -> t.getText().toString().replace('\u00a0', ' ').trim()).collect(java.util.stream.Collectors.joining(" ")));
        }
        return String.join(" | ", text);
    }

    private static void collect(View view, List<TextView> shown) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().length() > 0) {
            shown.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** The campaigns page of a started order (OrderFlowTest.makeOrder), as its tab shows it. */
    private ListView campaigns() throws Exception {
        PedidoActivity_ screen = OrderFlowTest.makeOrder(user);
        screen.setPageIndex(2);
        user.idle();
        return fragment(screen, CampanhaPagerFragment.class).getView().findViewById(R.id.listViewCampanhas);
    }

    /** The summary opened by a tap on the order's row. */
    private PedidoResumoActivity_ summary() throws Exception {
        ListView list = ordersList();
        user.clickRow(list, item -> PEDIDO.equals(((Pedido) item).getPedidoID()));
        return opened(user.next(PedidoResumoActivity_.class), R.id.container);
    }

    /** The view of the summary's details page once it is shown. */
    private View summaryDetails(PedidoResumoActivity_ resumo) throws Exception {
        PedidoResumoViewPagerHostFragment host = fragment(resumo, PedidoResumoViewPagerHostFragment.class);
        return user.waitFor(() -> {
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                if (page instanceof PedidoResumoDetalhesPagerFragment && page.getView() != null) {
                    return page.getView();
                }
            }
            return null;
        }, 30);
    }

    private View orderRow(ListView list) throws Exception {
        return user.row(list, item -> PEDIDO.equals(((Pedido) item).getPedidoID()));
    }

    /** The orders list of the drawer with the sent order of the list's period (today's). */
    private ListView ordersList() throws Exception {
        VisaoGeralActivity_ home = user.home();
        DaoRoundTripTest.saveOrder(PEDIDO);
        // The save starts the sending; the stand-in takes the order (status EN, see SyncAndSendTest).
        user.waitFor(() -> "EN".equals(DaoRoundTripTest.status(PEDIDO)) ? Boolean.TRUE : null, 30);
        user.drawer(home, R.string.pedidos);
        PedidosActivity_ pedidos = opened(user.next(PedidosActivity_.class));
        return fragment(pedidos, PedidoConsultaFragment.class).getView().findViewById(R.id.listView);
    }

    /** Opens the row's overflow menu and taps its item, which must be shown. */
    private void rowMenu(ButtonNavigationMore more, int itemId) throws Exception {
        MenuItem item = more.findMenuItem(itemId);
        assertTrue(item.getTitle() + " visível", item.isVisible());
        more.performClick();
        ((MenuItemImpl) item).invoke();
        user.idle();
    }
}
