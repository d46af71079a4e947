package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCobrancaSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoConfigurarPlPagIncentivoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoConfigurarPrazosPlPagActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoEnderecoEntregaSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarAgendamentoEntregaActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarPlanoPagActivity_;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.dialogs.TipoEntregaDialog;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sub-screens of the order header page (PedidoCabecalhoPageFragment): its collection and delivery-address buttons open
 * their pickers for the started order, and a tapped row comes back to the header and reaches the order; its plan button lists
 * the plans the client's sale restrictions leave; its payment plan's
 * settings button opens the due dates of a variable plan or the installments of a flexible plan, saved to the order.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class PedidoHeaderScreensTest
{
    private final SignedIn s = new SignedIn();

    /** The collection button lists the order's collections; a tap on "D" (Dinheiro) puts it on the order and the button. */
    @Test
    public void cobrancaButtonPicksCollection() throws Exception {
        PedidoActivity_ screen = OrderFlowTest.makeOrder(s);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        s.click(screen, R.id.buttonSelecionarCobranca);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        PedidoCobrancaSelecionarActivity_ picker = opened(s.next(PedidoCobrancaSelecionarActivity_.class));
        pick(screen, picker, started, list(picker), item -> "D".equals(((Cobranca) item).getCodcob()));
        s.waitFor(() -> "D".equals(pedido.getCobranca().getCodcob()) && idle() ? Boolean.TRUE : null, 60);
        assertEquals(pedido.getCobranca().toString(), ((TextView) screen.findViewById(R.id.buttonSelecionarCobranca)).getText().toString());
        // The header heard the change (CobrancaChange): its "Alterando" progress is gone.
        s.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && idle() ? Boolean.TRUE : null, 30);
    }

    /** The delivery-address button lists client 1001's two delivery addresses; a tap on the second puts it on the order. */
    @Test
    public void enderecoEntregaButtonPicksAddress() throws Exception {
        PedidoActivity_ screen = OrderFlowTest.makeOrder(s);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        s.click(screen, R.id.buttonSelecionarEnderecoEntrega);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        PedidoEnderecoEntregaSelecionarActivity_ picker = opened(s.next(PedidoEnderecoEntregaSelecionarActivity_.class));
        assertEquals(2, list(picker).getAdapter().getCount());
        pick(screen, picker, started, list(picker), item -> ((ClienteEndereco) item).getCodendereco() == 2);
        s.waitFor(() -> pedido.getEnderecoEntrega().getCodendereco() == 2 && idle() ? Boolean.TRUE : null, 60);
        assertEquals(pedido.getEnderecoEntrega().toString(), ((TextView) screen.findViewById(R.id.buttonSelecionarEnderecoEntrega)).getText().toString());
    }

    /** Client 1001 pays by boleto ("BK"), which the seed's sale restriction 1 keeps off plan 1 "À vista": the plan button lists its other plans. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void planoButtonLeavesOutRestrictedPlan() throws Exception {
        PedidoActivity_ screen = OrderFlowTest.makeOrder(s);
        s.click(screen, R.id.buttonSelecionarPlPag);
        PedidoSelecionarPlanoPagActivity_ picker = opened(s.next(PedidoSelecionarPlanoPagActivity_.class));
        StringBuilder planos = new StringBuilder();
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            planos.append(picker.getAdapter().getItem(i).getCodplpag()).append(' ');
        }
        assertEquals("2 4 3 ", planos.toString());
        s.frames(picker);
        s.shot(picker, "pedido_1001_planos");
    }

    /** With the order on plan 3 (installments by value), the plan's settings button lists its due dates; one added through the menu's date picker is saved to the plan, whose average term (20 days) and the seed's interest band for it follow. */
    @Test
    public void prazosButtonSetsVariableDueDates() throws Exception {
        PedidoActivity_ screen = OrderFlowTest.makeOrder(s);
        changePlan(screen, 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageButtonConfiguracoesPlanoPagamento).getVisibility());
        s.click(screen, R.id.imageButtonConfiguracoesPlanoPagamento);
        PedidoConfigurarPrazosPlPagActivity_ prazos = opened(s.next(PedidoConfigurarPrazosPlPagActivity_.class));
        assertEquals(0, list(prazos).getAdapter().getCount());
        s.menu(prazos, 1);
        LocalDate vencimento = LocalDate.now().plusDays(20);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(vencimento.getYear(), vencimento.getMonthOfYear() - 1, vencimento.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        s.idle();
        assertEquals("1 - " + vencimento.toString("dd/MM/yyyy"), list(prazos).getAdapter().getItem(0));
        s.menu(prazos, 2);
        s.waitFor(() -> prazos.isFinishing() ? Boolean.TRUE : null, 60);
        Plpag plano = s.waitFor(() -> idle() && PrintServiceProvider.getInstance().getPedido().getPlanoPagamento().getPrazoMedioVariavel() == 20
                ? PrintServiceProvider.getInstance().getPedido().getPlanoPagamento() : null, 60);
        assertEquals(1, plano.getVencimentosPlanoVariavel().size());
        assertEquals(0.02, plano.getPercDescontoPlanoVariavel(), 1e-9);
    }

    /** With the order on plan 4 (installments by days, 7 to 30 days apart), the settings button opens the flexible plan; two installments are saved to the order. */
    @Test
    public void prazosButtonSetsFlexibleInstallments() throws Exception {
        PedidoActivity_ screen = OrderFlowTest.makeOrder(s);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        changePlan(screen, 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageButtonConfiguracoesPlanoPagamento).getVisibility());
        s.click(screen, R.id.imageButtonConfiguracoesPlanoPagamento);
        PedidoConfigurarPlPagIncentivoActivity_ incentivo = opened(s.next(PedidoConfigurarPlPagIncentivoActivity_.class));
        ViewGroup layout = (ViewGroup) ((ViewGroup) incentivo.findViewById(android.R.id.content)).getChildAt(0);
        EditText parcelas = (EditText) layout.getChildAt(1);
        assertEquals("1", parcelas.getText().toString());
        assertEquals("7", ((EditText) layout.getChildAt(2)).getText().toString());
        parcelas.setText("2");
        assertEquals(2, ((ListView) layout.getChildAt(5)).getAdapter().getCount());
        s.menu(incentivo, 1);
        s.waitFor(() -> incentivo.isFinishing() ? Boolean.TRUE : null, 60);
        s.waitFor(() -> idle() ? Boolean.TRUE : null, 60);
        assertEquals(2, pedido.getPedidoFlexivel().getParcelasPedido());
        assertEquals(7, pedido.getPedidoFlexivel().getIntervalo());
    }

    /**
     * The delivery schedule picker, opened on the started order of client 1001, whose route the seed has no schedules for: an
     * empty list. Turned, it shows the list it saved, and its remove button still returns the removal (route -1).
     */
    @Test
    public void agendamentoPickerListsNoSchedules() throws Exception {
        PedidoActivity_ screen = OrderFlowTest.makeOrder(s);
        org.robolectric.android.controller.ActivityController<PedidoSelecionarAgendamentoEntregaActivity_> controller = org.robolectric.Robolectric.buildActivity(
                PedidoSelecionarAgendamentoEntregaActivity_.class, new Intent(screen, PedidoSelecionarAgendamentoEntregaActivity_.class)).setup();
        PedidoSelecionarAgendamentoEntregaActivity_ picker = opened(controller.get());
        s.waitFor(() -> picker.getAdapter() != null ? Boolean.TRUE : null, 30);
        s.idle();
        assertEquals(0, picker.getAdapter().getCount());
        assertFalse(picker.isFinishing());
        PedidoSelecionarAgendamentoEntregaActivity_ turned = opened(controller.recreate().get());
        s.idle();
        assertEquals(0, turned.getAdapter().getCount());
        turned.findViewById(R.id.buttonRemover).performClick();
        assertTrue(turned.isFinishing());
        assertEquals(-1, ((br.com.fentanix.ionvendas.entity.PedidoAgendamentoEntrega) shadowOf(turned).getResultIntent().getSerializableExtra("RESULT_AGENDAMENTO_ENTREGA")).getCodRota());
    }

    /** Opened with no order (as when the app's process is started again on it), the delivery schedule and schedule group pickers close and load nothing: no thread's exception goes uncaught. */
    @Test
    public void agendamentoPickerWithoutOrderCloses() throws Exception {
        s.home();
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            assertTrue(org.robolectric.Robolectric.buildActivity(PedidoSelecionarAgendamentoEntregaActivity_.class).setup().get().isFinishing());
            assertTrue(org.robolectric.Robolectric.buildActivity(br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarGrupoAgendamentoEntregaActivity_.class).setup().get().isFinishing());
            s.settled();
            assertEquals("[]", uncaught.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(device);
        }
    }

    /** The order's delivery-type question (alert 10017) for an order whose default type is "EN": its radio comes checked, and so OK shows. */
    @Test
    public void tipoEntregaDialogShowsOkForDefaultType() throws Exception {
        PedidoActivity_ screen = OrderFlowTest.makeOrder(s);
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        pedido.setTipoEntregaDisponiveis(java.util.Arrays.asList(TipoEntrega.RETIRA_IMEDIATA, TipoEntrega.ENTREGA));
        pedido.setTipoEntregaPadrao(TipoEntrega.ENTREGA);
        TipoEntregaDialog dialog = TipoEntregaDialog.newInstance(new Message(10017, MessageType.CUSTOMDIALOG, "Selecione o tipo de entrega padrão"), new ResultReceiverIon(null, null));
        dialog.showNow(screen.getSupportFragmentManager(), "question_dialog_10017");
        androidx.appcompat.app.AlertDialog shown = (androidx.appcompat.app.AlertDialog) dialog.getDialog();
        RadioGroup radios = shown.findViewById(R.id.radioGroupModo);
        s.waitFor(() -> radios.getChildCount() == 2 ? Boolean.TRUE : null, 30);
        s.idle();
        assertTrue(((RadioButton) radios.getChildAt(1)).isChecked());
        assertEquals(View.VISIBLE, shown.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    /**
     * Puts the seed's plan on the order as the header does (off the main thread) with the plan picker's pick. The header
     * draws its terms button when its page is built (no plan-change event reaches it), so the user goes to a far tab
     * and back.
     */
    private void changePlan(PedidoActivity_ screen, int codplpag) throws Exception {
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        Plpag plano = null;
        for (Plpag disponivel : pedido.getPlanosPagamentoDisponiveis()) {
            if (disponivel.getCodplpag() == codplpag) {
                plano = disponivel;
            }
        }
        assertNotNull("plano " + codplpag + " em " + pedido.getPlanosPagamentoDisponiveis(), plano);
        Plpag escolhido = plano;
        Future<?> alterar = Executors.newSingleThreadExecutor().submit(() -> {
            PrintServiceProvider.getInstance().alterarPlanoPagamento(escolhido, null, PaymentPlanHelper.PaymentPlanKind.COMUM);
            return null;
        });
        s.waitFor(() -> alterar.isDone() ? Boolean.TRUE : null, 60);
        alterar.get();
        s.waitFor(() -> idle() && pedido.getPlanoPagamento().getCodplpag() == codplpag ? Boolean.TRUE : null, 60);
        screen.setPageIndex(128);
        s.frames(screen);
        screen.setPageIndex(1);
        s.frames(screen);
    }


    private static ListView list(Activity picker) {
        return (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the row, and hands the picker's result to the order screen as the system does when the picker finishes. */
    private void pick(Activity screen, Activity picker, Intent started, ListView list, java.util.function.Predicate<Object> which) throws Exception {
        s.clickRow(list, which);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        s.idle();
    }

    /** The order manager is done with the change (back to its order-loaded state). */
    private static boolean idle() {
        return PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState);
    }
}
