package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroConsumidorFinalActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSalvarActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSalvarActivity_;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.pedido.resumo2.PedidoAlertasScreen;
import br.com.fentanix.ionvendas.pedido.resumo2.PedidoItensScreen;
import br.com.fentanix.ionvendas.pedido.resumo2.SalvarPedidoResumoFragment;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import com.roughike.bottombar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The order review (PedidoSalvarActivity with its bottom bar): opened from the order screen for the order the
 * manager holds, its bottom bar shows the summary, switches to the items and alerts pages, and the save action
 * hands the save options back to the order screen.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class PedidoSalvarTest
{
    @Test
    public void reviewSwitchesPagesAndReturnsSaveOptions() throws Exception {
        SignedIn s = new SignedIn();
        VisaoGeralActivity_ home = s.home();
        home.getNovoPedidoHelper().iniciarPedido(OrderFlowTest.CLIENTE);
        PedidoActivity_ pedidoScreen = opened(s.next(PedidoActivity_.class));
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();

        // Started for a result as the order screen's save action would start it (PedidoActivity has none yet).
        PedidoSalvarActivity_.createIntentBuilder(pedidoScreen).withTipoConfeccao(Pedido.TipoConfeccao.PEDIDO).startForResult(1);
        PedidoSalvarActivity_ salvar = opened(s.next(PedidoSalvarActivity_.class), R.id.container);
        SalvarPedidoResumoFragment resumo = fragment(salvar, SalvarPedidoResumoFragment.class);
        assertEquals(pedido.getCliente().toString(), ((TextView) resumo.getView().findViewById(R.id.textViewCliente)).getText().toString());

        tab(salvar, R.string.itens).performClick();
        s.idle();
        PedidoItensScreen itens = fragment(salvar, PedidoItensScreen.class);
        ListView itensList = itens.getView().findViewById(R.id.listView);
        assertEquals(pedido.getTotalizadores().getTotalItens(), s.waitFor(() -> itensList.getAdapter(), 10).getCount());

        // The alerts tab's badge counts the worst kind only: errors, else warnings, else informative messages.
        int[] count = new int[MessageType.values().length];
        for (Message alerta : pedido.getAlertas()) {
            count[alerta.getType().ordinal()]++;
        }
        int badge = count[MessageType.ERROR.ordinal()] > 0 ? count[MessageType.ERROR.ordinal()]
                : count[MessageType.WARNING.ordinal()] > 0 ? count[MessageType.WARNING.ordinal()] : count[MessageType.INFORMATIVE.ordinal()];
        assertEquals(salvar.getString(R.string.alertas) + (badge > 0 ? "  " + badge + " " : ""), ((TextView) tab(salvar, R.string.alertas)).getText().toString());
        tab(salvar, R.string.alertas).performClick();
        s.idle();
        PedidoAlertasScreen alertas = fragment(salvar, PedidoAlertasScreen.class);
        ListView alertasList = alertas.getView().findViewById(R.id.listViewAlertas);
        assertEquals(pedido.getAlertas().size(), alertasList.getAdapter().getCount());

        s.menu(salvar, R.id.action_salvar);
        assertTrue(salvar.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(salvar).getResultCode());
        assertEquals(Pedido.TipoConfeccao.PEDIDO, shadowOf(salvar).getResultIntent().getSerializableExtra(PedidoSalvarActivity.EXTRA_TIPO_CONFECCAO));
        PedidoSaveOptions options = (PedidoSaveOptions) shadowOf(salvar).getResultIntent().getSerializableExtra(PedidoSalvarActivity.EXTRA_SAVE_OPTIONS);
        assertNotNull(options);
    }

    /**
     * The summary's "Alterar cliente" opens the final consumer screen on its search; its new-client button shows the
     * registration form.
     */
    @Test
    public void consumidorFinalNewClientShowsTheForm() throws Exception {
        SignedIn s = new SignedIn();
        VisaoGeralActivity_ home = s.home();
        // The company's home-center square: the seed's 10 (Centro).
        br.com.fentanix.ionvendas.settings.GlobalConfig.getInstance().setValue(br.com.fentanix.ionvendas.settings.GlobalConfig.IONV_CLIENTE_CODPRACA_HOME_CENTER, 10);
        home.getNovoPedidoHelper().iniciarPedido(OrderFlowTest.CLIENTE);
        PedidoActivity_ pedidoScreen = opened(s.next(PedidoActivity_.class));
        PedidoSalvarActivity_.createIntentBuilder(pedidoScreen).withTipoConfeccao(Pedido.TipoConfeccao.PEDIDO).startForResult(1);
        PedidoSalvarActivity_ salvar = opened(s.next(PedidoSalvarActivity_.class), R.id.container);
        SalvarPedidoResumoFragment resumo = fragment(salvar, SalvarPedidoResumoFragment.class);
        assertTrue(resumo.getView().findViewById(R.id.buttonAlterarCliente).performClick());
        ClienteCadastroConsumidorFinalActivity_ consumidor = opened(s.next(ClienteCadastroConsumidorFinalActivity_.class));
        s.waitFor(() -> consumidor.getSupportFragmentManager().findFragmentByTag("cliente_consumidorfinal_pesquisa"), 30);
        s.click(consumidor, R.id.buttonNovoCliente);
        s.waitFor(() -> consumidor.getSupportFragmentManager().findFragmentByTag("cliente_consumidorfinal_cadastro"), 30);
        assertEquals(View.VISIBLE, consumidor.findViewById(R.id.buttonPesquisarCliente).getVisibility());
        s.settled();
    }

    /**
     * A client picked on the final consumer search is saved on the order: the save asks for the delivery note while
     * its screen stays open, and the screen closes with the order's final consumer set only once the save is done.
     */
    @Test
    public void consumidorFinalPickedClientIsSavedBeforeClosing() throws Exception {
        SignedIn s = new SignedIn();
        VisaoGeralActivity_ home = s.home();
        br.com.fentanix.ionvendas.settings.GlobalConfig.getInstance().setValue(br.com.fentanix.ionvendas.settings.GlobalConfig.IONV_CLIENTE_CODPRACA_HOME_CENTER, 10);
        home.getNovoPedidoHelper().iniciarPedido(OrderFlowTest.CLIENTE);
        PedidoActivity_ pedidoScreen = opened(s.next(PedidoActivity_.class));
        PedidoSalvarActivity_.createIntentBuilder(pedidoScreen).withTipoConfeccao(Pedido.TipoConfeccao.PEDIDO).startForResult(1);
        PedidoSalvarActivity_ salvar = opened(s.next(PedidoSalvarActivity_.class), R.id.container);
        assertTrue(fragment(salvar, SalvarPedidoResumoFragment.class).getView().findViewById(R.id.buttonAlterarCliente).performClick());
        ClienteCadastroConsumidorFinalActivity_ consumidor = opened(s.next(ClienteCadastroConsumidorFinalActivity_.class));
        androidx.fragment.app.Fragment pesquisa = s.waitFor(() -> consumidor.getSupportFragmentManager().findFragmentByTag("cliente_consumidorfinal_pesquisa"), 30);
        ListView list = s.waitFor(() -> pesquisa.getView(), 30).findViewById(R.id.listView);
        // Typed in its search field: the seed's client 1002.
        ((br.com.fentanix.ionvendas.view.SearchViewIon.SearchQueryListener) pesquisa).onQueryTextSubmit("Padaria");
        s.row(list, item -> item != null).findViewById(R.id.buttonSelecionar).performClick();
        androidx.fragment.app.DialogFragment nota = (androidx.fragment.app.DialogFragment) s.waitFor(() -> consumidor.getSupportFragmentManager().findFragmentByTag("question_dialog_10018"), 30);
        assertTrue(!consumidor.isFinishing());
        assertTrue(((androidx.appcompat.app.AlertDialog) nota.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick());
        s.waitFor(() -> consumidor.isFinishing() ? Boolean.TRUE : null, 30);
        assertEquals(Activity.RESULT_OK, shadowOf(consumidor).getResultCode());
        assertNotNull(PrintServiceProvider.getInstance().getPedido().getClienteConsumidorFinal());
        s.settled();
    }

    /** The bottom bar's tab whose title starts with that text. */
    static View tab(Activity activity, int titleRes) {
        BottomBar bar = find(activity.findViewById(android.R.id.content), BottomBar.class);
        assertNotNull("sem BottomBar", bar);
        ViewGroup tabs = (ViewGroup) bar.getChildAt(1);
        String title = activity.getString(titleRes);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof TextView && ((TextView) tabs.getChildAt(i)).getText().toString().startsWith(title)) {
                return tabs.getChildAt(i);
            }
        }
        fail("sem aba " + title);
        return null;
    }
}
