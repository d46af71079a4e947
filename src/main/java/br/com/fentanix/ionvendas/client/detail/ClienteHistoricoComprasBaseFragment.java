/*
 * Shows a client's past orders for a chosen date range and handles the actions offered on each
 * row: share, email, view details, cancel and duplicate. setupDateRange configures the date picker
 * and then calls getValidations, which builds a loader from the client code, the picker's start
 * and end dates and a fixed status list, attaches it to the list and starts it. Later range
 * changes only update the dates and restart that loader. Cancelling runs cancelarPedido, which
 * reports back through onCancelamentoFinalizado. Duplicating calls duplicarPedido, either directly
 * or after a client is picked. Its outcome arrives as events tagged with historyTag, which the
 * onEvent handlers at the end turn into progress dialogs, errors or navigation.
 */
package br.com.fentanix.ionvendas.client.detail;

import static br.com.fentanix.ionvendas.entity.Pedido.StatusPedido.*;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.consulta.historico_pedidos.HistoricoPedidoResumoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter.pedido.HistoricoPedidoConsultaLoader;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.core.events.payload.cliente.ClienteEvent;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.events.ConnectionFailure;
import br.com.fentanix.ionvendas.events.DownloadFailure;
import br.com.fentanix.ionvendas.events.ImportFailure;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.events.ObjectNotice;
import br.com.fentanix.ionvendas.events.PrintFailure;
import br.com.fentanix.ionvendas.events.ProgressNotice;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.events.SimpleAlert;
import br.com.fentanix.ionvendas.events.SimpleNotice;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.HistoricoPedidoConsultaRowView;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class ClienteHistoricoComprasBaseFragment extends ClienteBaseFragment<HistoricoPedidoConsultaLoader> implements HistoricoPedidoConsultaRowView.PedidoConsultaActions, LoaderListAdapter.LoadListener {

    /**
     * Set, along with emptyView and dateRangeView, by the subclass's onViewChanged, and cleared in
     * its onDestroyView.
     */
    ListView listView;

    EmptyView emptyView;

    DateRangeView dateRangeView;

    /**
     * Created in onCreate; this fragment forwards restore, save, pause, resume and destroy to it.
     */
    private PedidoAlertManager controller;

    /**
     * Holds the order chosen in duplicate() until onClienteSelecionadoEvent reports the target
     * client.
     */
    private Pedido pedidoDuplicacao;

    /**
     * Used as the code that every event handler matches on, and passed to both PedidoAlertManager
     * and loadOrderByNumero, so their events reach this screen.
     */
    private String historyTag = "historico_compras_cliente";

    /**
     * Does nothing unless the fragment is alive and has a client. Each call builds a new loader
     * and replaces the previous adapter2.
     */
    @Override
    public void getValidations() {

        if (!isFragmentAlive())
            return;

        if (getCliente() == null)
            return;

        adapter2 = new HistoricoPedidoConsultaLoader(getBaseActivityRoot(), getLoaderManager(), 9, this);
        adapter2.setLoadListener(this);

        adapter2.setClienteId(getCliente().getCodcli());
        // The dates come from dateRangeView, so the views must be bound before this runs.
        adapter2.setDataInicio(dateRangeView.getStart().toDate());
        adapter2.setDataFim(dateRangeView.getEnd().toDate());

        // Restricts the query to the sixteen statuses listed here.
        List<Pedido.StatusPedido> statusList = new ArrayList<Pedido.StatusPedido>();

        statusList.add(BLOQUEIO_ENVIO);
        statusList.add(ENVIADO);
        statusList.add(PENDENTE);
        statusList.add(PENDENTE_NUVEM);
        statusList.add(PENDENTE_ENVIO);
        statusList.add(ABORTADO);
        statusList.add(BLOQUEADO);
        statusList.add(RECUSADO);
        statusList.add(MONTADO);
        statusList.add(LIBERADO);
        statusList.add(FATURADO);
        statusList.add(CANCELADO);
        statusList.add(ENTREGA);
        statusList.add(ENTREGUE);
        statusList.add(DEVOLUCAO_TOTAL);
        statusList.add(DEVOLUCAO_PARCIAL);

        adapter2.setStatusList(statusList);

        listView.setAdapter(adapter2);
        // The ListView shows emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        adapter2.initLoader();
    }

    /**
     * Called from the subclass's onViewChanged once the three views are bound, and uses the same
     * guards as getValidations.
     */
    public void setupDateRange() {

        if (!isFragmentAlive())
            return;

        if (getCliente() == null)
            return;

        // Cleared by onLoadFinished; onLoadStarted sets it again on each reload.
        setLoading(true);

        dateRangeView.setPrefixSharedPreference("HISTPED_CLIENTE");
        dateRangeView.setFragmentManager(getChildFragmentManager());
        // Caps the selectable range at 180 days.
        dateRangeView.setMaximumRangeDays(180);
        // Both callbacks do the same thing: copy the picker's current start and end into the
        // loader, then restart it with startLoader.
        dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {

            @Override
            public void onRangeSelected(int position, Interval range) {
                adapter2.setDataInicio(dateRangeView.getStart().toDate());
                adapter2.setDataFim(dateRangeView.getEnd().toDate());
                adapter2.startLoader();
            }

            @Override
            public void onRangeEdgeChanged(View view, DateRangeView.RangeEdge edge, LocalDateTime date) {
                adapter2.setDataInicio(dateRangeView.getStart().toDate());
                adapter2.setDataFim(dateRangeView.getEnd().toDate());
                adapter2.startLoader();
            }
        });

        // In the test environment the range is pinned to one full calendar month before the loader
        // first reads it.
        if (IonApplication.getInstance().isTestEnvironment()) {
            dateRangeView.setInterval(
                    new LocalDateTime(2015, 7, 1, 0, 0, 0),
                    new LocalDateTime(2015, 7, 31, 23, 59, 59));
        }

        // Runs last, so the first load uses the interval as finally set above.
        getValidations();
    }

    /**
     * Receives null from cancelarPedido on success, or the exception that stopped the send. The
     * progress dialog is closed first in both cases.
     */
    void onCancelamentoFinalizado(Exception t) {

        hideProgressDialog();

        // On failure, a live fragment gets an error dialog on the activity root; one that is no
        // longer alive gets a toast with the exception message.
        if (t != null) {
            if (isFragmentAlive()) {
                ErrorDialog.showMessage(getBaseActivityRoot(), t.getMessage());
            }
            else {
                Toast.makeText(IonApplication.getInstance(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        else
            Toast.makeText(getActivity(), R.string.solicitacao_cancelamento_enviada, Toast.LENGTH_SHORT).show();


    }

    /**
     * Blocks until the send finishes; the subclass runs it on a background thread. The PedidoBLL
     * is disposed in finally, whether the send succeeds or throws.
     */
    void cancelarPedido(Pedido pedido) {

        PedidoBLL bll = null;

        try {
            bll = new PedidoBLL();
            bll.enviarCancelamentoPedido(pedido);

            // Reached only if enviarCancelamentoPedido returned without throwing.
            onCancelamentoFinalizado(null);
        }
        catch (Exception e) {
            onCancelamentoFinalizado(e);
        }
        finally {
            if (bll != null)
                bll.dispose();
        }

    }

    /**
     * The controller's saved state is restored before the fragment registers for events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logTag = "ClientDetalhesHistoricoComprasPagerFragment";

        controller = new PedidoAlertManager(getBaseActivity(), getChildFragmentManager(), historyTag);

        controller.onRestoreInstanceState(savedInstanceState);

        // EventBus stays registered until onDestroy, so events are still received while paused.
        // PrintServiceProvider is dropped in onPause and registered again in onResume.
        EventBus.getDefault().register(this);
        PrintServiceProvider.getInstance().register(this);
    }

    @Override
    public void share(Pedido pedido) {
        trackClick(AnswerEvent.Category.PEDIDOS, "HIST_COMPRA_CLIENTE_COMPARTILHAR_PEDIDO_EMAIL");
        OrderUtils.sharePdf(getBaseActivity(), pedido);
    }

    @Override
    public void sendEmail(Pedido pedido) {
        trackClick(AnswerEvent.Category.PEDIDOS, "HIST_COMPRA_CLIENTE_ENVIAR_PEDIDO_EMAIL");
        OrderUtils.openSendEmailScreen(getActivity(), pedido);
    }

    /**
     * The progress dialog opened here is closed by onCancelamentoFinalizado.
     */
    @Override
    public void requestCancel(Pedido pedido) {
        showProgressById(R.string.enviando_solicitacao_cancelamento);
        cancelarPedido(pedido);
    }

    /**
     * The isRegistered checks are needed because onPause may already have unregistered from
     * PrintServiceProvider.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        controller.onDestroy();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (PrintServiceProvider.getInstance().isRegistered(this))
            PrintServiceProvider.getInstance().unregister(this);
    }

    /**
     * Opens the summary screen by order number only.
     */
    @Override
    public void viewDetails(Pedido pedido) {
        HistoricoPedidoResumoActivity_.intentBuilder(getActivity())
                .numero(pedido.getNumero())
                .start();
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    /**
     * Asks PrintServiceProvider to load the order by its number for the given client code, tagged
     * with historyTag. The result arrives later as events. If the call itself throws, the error is
     * logged, the progress is hidden and a dialog is shown on the UI thread.
     */
    void duplicarPedido(Pedido pedido, int codCliente) {
        try {
            PrintServiceProvider.getInstance().loadOrderByNumero(pedido.getNumero(), codCliente, historyTag);
        }
        catch (final Exception e) {
            // If the fragment is no longer attached there is no activity, and the error is
            // silently dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logError(e, "Erro ao tentar duplicar o pedido: " + e.getMessage());

                        hideProgressDialog();

                        DialogUtils.showOk(getActivity(), ThemeHelper.isDarkTheme(), getString(R.string.erro), e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * With permission ORDER_20301 the user first picks a target client. Without it, the order is
     * duplicated for its own client.
     */
    @Override
    public void duplicate(Pedido pedido) {

        if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_20301)) {

            trackClick(AnswerEvent.Category.CLIENTES, "DUPLICAR_PEDIDO");

            pedidoDuplicacao = pedido;

            // The "clientes_historico" tag is what onClienteSelecionadoEvent checks to recognise
            // the reply.
            ClienteSelecionarActivity_.intent(this)
                    .tag("clientes_historico")
                    .start();

        } else
            duplicarPedido(pedido, pedido.getCliente().getCodcli());
    }

    /**
     * Reacts only to replies carrying this screen's tag. The controller is registered again before
     * duplicating. For example, if client 123 is picked, the stored order is duplicated with
     * codCliente 123 rather than its original client.
     */
    @Subscribe
    public void onClienteSelecionadoEvent(ClienteEvent event) {
        if (event.getText().equals("clientes_historico")) {

            controller.register();

            duplicarPedido(pedidoDuplicacao, event.getCliente().getCodcli());
        }
    }

    /**
     * The start of a duplication shows a "preparing" dialog; the handlers below close it when the
     * process ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SimpleNotice event) {
        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            getBaseActivity().showProgressDialogSimple(getString(R.string.preparando_duplicacao));
        }
    }

    /**
     * Only PrintServiceProvider and the controller are paused here; the EventBus subscription
     * stays active.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (PrintServiceProvider.getInstance().isRegistered(this))
            PrintServiceProvider.getInstance().unregister(this);

        controller.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        controller.register();

        if (!PrintServiceProvider.getInstance().isRegistered(this))
            PrintServiceProvider.getInstance().register(this);
    }

    /**
     * This state is the input to controller.onRestoreInstanceState in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        controller.onSaveInstanceState(outState);
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    /**
     * A save failure closes the progress dialog and shows the exception.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SaveFailure event) {
        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            hideProgressDialog();
            ErrorDialog.showException(getBaseActivityRoot(), event.getCause());
        }
    }

    /**
     * A print failure is reported as a short "operation cancelled" toast, not as an error dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrintFailure event) {
        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            hideProgressDialog();

            Toast.makeText(getBaseActivityRoot(), R.string.operacao_cancelada_title, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The duplication succeeded: the controller is paused before PedidoActivity opens, and a
     * success toast follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectEvent event) {
        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            hideProgressDialog();

            controller.onPause();

            PedidoActivity_.intentBuilder(getBaseActivityRoot())
                    .start();

            Toast.makeText(getBaseActivityRoot(), R.string.pedido_duplicado_com_sucesso, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ImportFailure event) {

        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            hideProgressDialog();
            ErrorDialog.showException(getBaseActivityRoot(), event.getCause());
        }
    }

    /**
     * A download failure only closes the progress dialog and shows no message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(DownloadFailure event) {

        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            hideProgressDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectMessage event) {
        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            hideProgressDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ConnectionFailure event) {

        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            hideProgressDialog();
            ErrorDialog.showException(getBaseActivityRoot(), event.getCause());
        }
    }

    /**
     * Unlike the other handlers, this one opens a progress indicator instead of closing one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SimpleAlert event) {
        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            showProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectNotice event) {
        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            hideProgressDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ProgressNotice event) {
        // Like the other handlers, this one reacts only to events tagged for this screen.
        if (event.matchesCode(historyTag) && isFragmentAlive()) {
            BaseActivity activity = getBaseActivity();

            // PROGRESS style shows a message dialog with the event's title, but only if one is not
            // already showing.
            if (event.getStyle() == ProgressNotice.ProgressStyle.PROGRESS) {
                if (!activity.isProgressDialogWithMessageShowing()) {
                    activity.showLoadingMessage(event.getTitle());
                }
            } else {
                // The dialog is only opened or re-created when the progress value is 0; the value is
                // updated on every event.
                if ((int) event.getProgressValue() == 0) {
                    if (!activity.isProgressDialogShowing()) {
                        activity.showProgressDialogSimple(getString(R.string.processando_itens));
                    }
                    else {
                        activity.showProgressDialogWithMax(getString(R.string.processando_itens), (int) event.getProgressMax(), (int) event.getProgressValue());
                    }

                    activity.setProgressDialogMax((int) event.getProgressMax());
                }

                activity.setProgressDialogValue((int) event.getProgressValue());
            }
        }
    }
}
