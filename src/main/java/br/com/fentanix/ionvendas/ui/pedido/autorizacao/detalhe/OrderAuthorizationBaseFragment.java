/*
 * Shows one order's discount-authorization items and chooses a notice and the actions of two
 * buttons from the order status and the count of items in each authorization status. refresh turns
 * loading on and calls loadAuthorizations. That method loads the order and its totals, builds a
 * new item list, counts items by status and calls updateView, which fills the header, sets the
 * list adapter, picks a branch and turns loading off. Button taps lead to showConsistencyErrors
 * (which reloads), duplicatePedido, rejectPedido or closeScreen. The view fields are assigned
 * outside this class and must be set before updateView runs.
 */
package br.com.fentanix.ionvendas.ui.pedido.autorizacao.detalhe;

import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.PedidoAutorizacaoDescAdapter;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.dialogs.AlertDialogFragment;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.util.OrderSubmitter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EmptyView_;
import br.com.fentanix.ionvendas.view.NotificationView;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderAuthorizationBaseFragment extends IonFragment {

    /**
     * Id of the order to load. It must be set before loadAuthorizations runs.
     */
    String pedidoId;
    /**
     * Passed as the source tag when the order is loaded for duplication.
     */
    private String sourceTag = "pedidos_resumo";
    Pedido pedido;
    ListView listView;
    PedidoAutorizacaoDescAdapter adapter;
    ArrayList<OrderAuthorizationDescItem> autorizacoes;
    /**
     * Number of items in each authorization status, rebuilt on every load. updateView counts a
     * missing RECUSADO or CONTRAPROPOSTA key as 0.
     */
    HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> statusCounts;

    EmptyView_ emptyView;
    NotificationView_ notificationView;

    TextViewIon clienteText;
    TextViewIon numeroText;
    TextViewIon dataText;
    TextViewIon valorText;
    TextViewIon confirmationText;

    MaterialButton positiveButton;
    MaterialButton negativeButton;

    View optionsContainer;

    @Override
    public void onPause() {
        super.onPause();
        // Clears alerts on the shared OrderSubmitter instance whenever the screen pauses.
        OrderSubmitter.getInstance().clearAlerts();
    }

    void refresh() {
        // Loading is switched on here and switched off only at the end of updateView.
        setLoading(true);
        loadAuthorizations();
    }

    /**
     * Failures, including a null pedido, are only logged: the user sees nothing and the caller is
     * not told.
     */
    void duplicatePedido() {
        try {
            logUiState("Iniciar duplicação de pedido: " + (pedido == null ? "pedido null" : pedido.getPedidoID()));
            PrintServiceProvider.getInstance().loadOrderById(pedido.getPedidoID(), pedido.getCliente().getCodcli(), sourceTag);
        } catch (Exception e) {
            ErrorLogger.logMessage("Erro ao iniciar duplicação de pedido.");
            ErrorLogger.logException(e);
        }
    }

    /**
     * editPedido runs first, and then the errors it left on the submitter are collected. The
     * dialog is shown only when there is at least one error. Any exception goes to showError
     * instead of propagating.
     */
    void showConsistencyErrors() {
        try {
            OrderSubmitter.getInstance().editPedido(pedido.getPedidoID());

            List<Message> listMessagesAlert = new ArrayList<>();
            listMessagesAlert.addAll(OrderSubmitter.getInstance().getErrors().values());

            if (!listMessagesAlert.isEmpty()) {
                // The dialog is created and shown on the UI thread because this method may run off
                // it. showNow adds the dialog at once under a fixed tag.
                runOnUi(() -> {
                    AlertDialogFragment fragment = AlertDialogFragment.newListInstance(getBaseActivity(), listMessagesAlert, AlertDialogFragment.AlertType.ERRO, null);
                    fragment.showNow(getHostFragmentManager(), "resumo_analise_consistencia_tag");
                });
            }

            // Reloads whether or not errors were found, so the screen reflects the order after
            // editPedido.
            loadAuthorizations();
        } catch (Exception ex) {
            showError(ex);
        }
    }

    void closeScreen() {
        // Finishes the whole host activity, not just this fragment.
        this.getActivity().finish();
    }

    /**
     * Three steps run in order, each with its own resource closed by try-with-resources: the order
     * and its totals, then its items, then the status counts of those items. Each step needs the
     * one before it. Exceptions are not caught here and reach the caller.
     */
    void loadAuthorizations() {
        try (PedidoBLL bll = new PedidoBLL()) {
            pedido = bll.carregarPedidoParaExclusao(pedidoId);
            // Refreshes the order's item total, which updateView compares with the refused count.
            bll.updateTotalItens(pedido);
        }

        // A new list is built and then replaces the old one, so the adapter currently shown keeps
        // its own list until updateView sets a new adapter.
        ArrayList<OrderAuthorizationDescItem> novasAutorizacoes = new ArrayList<>();

        try (PedidoItemPricing itemBLL = new PedidoItemPricing()) {
            novasAutorizacoes.addAll(itemBLL.findAuthorizationDescItems(false, pedido.getPedidoID()));
        }
        autorizacoes = novasAutorizacoes;

        try (PedidoBLL bll = new PedidoBLL()) {
            statusCounts = bll.countAuthorizationsByStatus(autorizacoes);
        }

        updateView();
    }

    /**
     * Failures are only logged, as in duplicatePedido. The action tag tells the service which
     * closing to perform.
     */
    void rejectPedido() {
        try {
            logUiState("Iniciar rejeição de pedido pelo RCA: " + (pedido == null ? "pedido null" : pedido.getPedidoID()));
            PrintServiceProvider.getInstance().encerrarPedidoRca(pedido.getPedidoID(), "rejeitar_pedido_negociado");
        } catch (Exception e) {
            ErrorLogger.logMessage("Erro ao rejeitar o pedido.");
            ErrorLogger.logException(e);
        }
    }

    void updateView() {
        // When the fragment is not active, this returns before touching any view, including the
        // loading reset at the end.
        if (isNotActive())
            return;

        clienteText.setText(pedido.getCliente().toString());
        numeroText.setValue(pedido.getNumero());
        // Shows only day and month, for example 07/03, with no year.
        dataText.setText(new SimpleDateFormat("dd/MM").format(pedido.getData()));
        valorText.setValue(pedido.getTotalizadores().getPrecoVenda());

        adapter = new PedidoAutorizacaoDescAdapter(getActivity(), autorizacoes);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        // A status missing from the map counts as zero. For example, a map with only APROVADO=4
        // gives 0 refused and 0 counter-proposals.
        int totalRecusado = statusCounts.containsKey(OrderAuthorizationDescItem.StatusAutorizationDesc.RECUSADO)
                ? statusCounts.get(OrderAuthorizationDescItem.StatusAutorizationDesc.RECUSADO) : 0;
        int totalContraproposta = statusCounts.containsKey(OrderAuthorizationDescItem.StatusAutorizationDesc.CONTRAPROPOSTA)
                ? statusCounts.get(OrderAuthorizationDescItem.StatusAutorizationDesc.CONTRAPROPOSTA) : 0;

        // Action options appear only for an order awaiting action that has at least one refused
        // item or counter-proposal.
        if (pedido.getStatus().equals(Pedido.StatusPedido.ACAO_PENDENTE) &&
                (totalRecusado + totalContraproposta) > 0) {

            // Counter-proposals, or a partial refusal, lead to the accept-or-close path. Example
            // with 5 items in total: 2 refused and 0 counter-proposals give 2 != 5, so this branch
            // is taken. With 5 of 5 refused and no counter-proposals, the else branch treats the
            // order as fully rejected.
            if (totalContraproposta > 0 ||
                    (totalRecusado > 0 && totalRecusado != pedido.getTotalizadores().getTotalItens())) {

                notificationView.setNotificationType(NotificationView.NotificationType.CAUTION);
                notificationView.setTextNotification(R.string.pedido_autorizacaodesc_acao_pendente);

                // If any item has isDescontaCCRca, the notice set just above is replaced by the
                // same text plus a second message about the balance deduction.
                boolean isDescontoCC = false;
                for (OrderAuthorizationDescItem item : autorizacoes) {
                    if (item.isDescontaCCRca()) {
                        isDescontoCC = true;
                        break;
                    }
                }
                if (isDescontoCC) {
                    String text = "";
                    text += getString(R.string.pedido_autorizacaodesc_acao_pendente);
                    // The two messages are joined by two pairs of HTML line-break tags.
                    text += "<br></br><br></br>";
                    text += getString(R.string.pedido_autorizacaodesc_desconta_saldo_CCRCA);
                    notificationView.setTextNotification(text);
                }

                confirmationText.setText(R.string.pedido_autorizacaodesc_acao_pendente_acao);
                // Progress is shown before the check, and updateView hides it again after the
                // reload.
                positiveButton.setOnClickListener(view -> {
                    showProgress();
                    showConsistencyErrors();
                });

                negativeButton.setOnClickListener(view -> this.getActivity().finish());

            } else {
                notificationView.setNotificationType(NotificationView.NotificationType.CAUTION);
                notificationView.setTextNotification(R.string.pedido_autorizacaodesc_rejeitado);
                confirmationText.setText(R.string.pedido_autorizacaodesc_rejeitado_acao);

                positiveButton.setOnClickListener(view -> {
                    // The order is sent for duplication and the screen closes right away, without
                    // waiting for the duplication to finish.
                    duplicatePedido();
                    closeScreen();
                });

                // The first tap on the negative button only changes the prompt. It rebinds both
                // buttons, so the next positive tap rejects the order and closes, and the next
                // negative tap closes without rejecting.
                negativeButton.setOnClickListener(view -> {
                    notificationView.setNotificationType(NotificationView.NotificationType.CAUTION);
                    notificationView.setTextNotification(R.string.pedido_autorizacaodesc_rejeitado_respondido);
                    confirmationText.setText(R.string.pedido_autorizacaodesc_rejeitar);

                    positiveButton.setOnClickListener(view1 -> {
                        rejectPedido();
                        closeScreen();
                    });

                    negativeButton.setOnClickListener(view1 -> this.getActivity().finish());
                });
            }

            // Only the action-pending branch shows the option buttons. Every other branch hides
            // them.
            this.optionsContainer.setVisibility(View.VISIBLE);

        } else if (statusCounts.get(OrderAuthorizationDescItem.StatusAutorizationDesc.PENDENTE) > 0 &&
                pedido.getStatus() == Pedido.StatusPedido.ENVIADO) {

            // An order that is already sent and still has pending items gets an information notice
            // only.
            notificationView.setNotificationType(NotificationView.NotificationType.INFO);
            notificationView.setTextNotification(R.string.pedido_autorizacaodesc_pendente_enviado_sing);
            this.optionsContainer.setVisibility(View.GONE);

        } else if (statusCounts.get(OrderAuthorizationDescItem.StatusAutorizationDesc.PENDENTE) > 0) {
            // Pending items on an order that is not yet sent get a different information notice.
            notificationView.setNotificationType(NotificationView.NotificationType.INFO);
            notificationView.setTextNotification(R.string.pedido_autorizacaodesc_pendente_envio);
            this.optionsContainer.setVisibility(View.GONE);

        } else if (statusCounts.get(OrderAuthorizationDescItem.StatusAutorizationDesc.APROVADO) == autorizacoes.size()) {
            // Reached when every item is approved, for example an APROVADO count of 4 with 4 items
            // in the list.
            notificationView.setNotificationType(NotificationView.NotificationType.INFO);
            notificationView.setTextNotification(R.string.pedido_autorizacaodesc_aprovado);
            this.optionsContainer.setVisibility(View.GONE);

        } else {
            // When no case matches, both the options and the notice are hidden.
            this.optionsContainer.setVisibility(View.GONE);
            notificationView.setVisibility(View.GONE);
        }

        // Ends the loading begun in refresh and any progress shown before showConsistencyErrors.
        hideProgressDialog();
        setLoading(false);
    }
}
