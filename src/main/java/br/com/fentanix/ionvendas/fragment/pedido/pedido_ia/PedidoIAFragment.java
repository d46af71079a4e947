/*
 * Lists AI order requests (SolicitacaoPedidoHeader) through a loader-backed adapter and chooses an
 * action for each from its status, network flag, linked orders and client code. It can show a
 * status dialog that asks for an update, open the network or detail screen, open the linked
 * orders, or start a new order. Starting an order puts the header in pendingHeader, shows a
 * progress message and hands the header to a background service. The outcome comes back as
 * EventBus events: AuthException shows an error, and StateException starts the order through the
 * presenter. Because the class is abstract, subclasses must call createLaunchers and initPresenter
 * while the fragment is being created, and registerBus, for these paths to work.
 */
package br.com.fentanix.ionvendas.fragment.pedido.pedido_ia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.activity.pedido_ia.PedidoIADetalheActivity;
import br.com.fentanix.ionvendas.activity.pedido_ia.PedidoIARedeActivity;
import br.com.fentanix.ionvendas.alert.pedidoitem.IniciarPedidoUtil;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.PedidoIaAdapter;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoIaService;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.exception3.AuthException;
import br.com.fentanix.ionvendas.exception3.ConfigException;
import br.com.fentanix.ionvendas.exception3.StateException;
import br.com.fentanix.ionvendas.exception3.StorageException;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.pedidoia.holder.PedidoIaManagerHolder;
import br.com.fentanix.ionvendas.pedidoia.holder.PedidoIaServiceHolder;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PedidoIAFragment extends IonFragment implements ClickableListAdapter.ItemClickListener<SolicitacaoPedidoHeader>, LoaderListAdapter.LoadListener {

    protected ListView listView;

    /**
     * Reloaded by refreshList through startLoader; the loader reports progress back through
     * onLoadStarted and onLoadFinished.
     */
    protected PedidoIaAdapter listAdapter;

    protected View emptyView;

    /**
     * Set only by initPresenter; the lifecycle methods check for null, so a subclass that never
     * calls initPresenter still runs.
     */
    protected IniciarPedidoUtil presenter;

    /**
     * Created in createLaunchers; openDetalhe and openHeader rely on these launchers, so
     * createLaunchers must run first.
     */
    protected ActivityResultLauncher<Intent> detalheLauncher;

    protected ActivityResultLauncher<Intent> clienteLauncher;

    private ActivityResultLauncher<Intent> pedidoLauncher;

    /**
     * Holds the header whose order start is in progress, from iniciarEnvio until an AuthException
     * or StateException arrives; those events are ignored while it is null.
     */
    private SolicitacaoPedidoHeader pendingHeader;

    @Override
    public void onResume() {
        // The presenter resumes before the list reloads, so the list is refreshed each time the
        // fragment becomes visible.
        super.onResume();
        if (presenter != null)
            presenter.retomar();
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null)
            presenter.pausar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null)
            presenter.salvarEstado(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the default bus stops delivering events to a destroyed fragment.
        unregisterBus();
        if ( presenter != null )
            presenter.destruir();
    }

    @Override
    public void onItemClick(View view, SolicitacaoPedidoHeader item, int position) {
        // Pending or sent requests only get the status dialog; every other status opens the
        // network screen for a main-network header or the detail screen otherwise.
        switch (item.getStatusIA()) {
            case PENDENTE:
            case ENVIADO:
                showUpdateDialog(item);
                break;
            default:
                if (item.isRedePrincipal())
                    startActivity(PedidoIARedeActivity.createIntent(getBaseActivity(), item));
                else
                    openDetalhe(item);
                break;
        }
    }

    protected void openDetalhe(SolicitacaoPedidoHeader item) {
        Intent intent = new Intent(getBaseActivity(), PedidoIADetalheActivity.class);
        // The key must match the one detalheLauncher reads back from the result.
        intent.putExtra("solicitacaoPedidoHeader", (Parcelable) item);
        detalheLauncher.launch(intent);

    }

    @Override
    public void onLoadStarted() {

        // The empty view is hidden while loading so it does not show over the progress indicator.
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);

        setLoading(true);
    }


    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    /**
     * Uses the default thread mode, so this runs on the posting thread; refreshList moves the
     * reload to the UI thread.
     */
    @Subscribe
    public void event(final ConfigException e) {
        refreshList();
    }

    @Subscribe
    public void event(final StorageException e) {
        showError(e.getCause());
    }

    public void refreshList() {
        // Posted to the UI thread so any thread can call it; it does nothing before the adapter
        // exists.
        runOnUi(() -> {
            if (listAdapter != null) {
                listAdapter.startLoader();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final AuthException e) {
        // An error that arrives while no order start is pending is dropped, without dismissing any
        // dialog or showing anything.
        if (pendingHeader != null) {
            pendingHeader = null;
            getBaseActivity().dismissProgressDialog();
            showError(e.getCause());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final StateException e) {
        if (pendingHeader != null) {
            // The header is copied before the field is cleared, so a second event cannot start the
            // same order twice.
            final SolicitacaoPedidoHeader header = pendingHeader;
            pendingHeader = null;
            getBaseActivity().dismissProgressDialog();

            HashMap<String, Object> extras = new HashMap<>();
            // These extras mark the new order as coming from the AI request and carry that header
            // with it; the client code comes from the header.
            extras.put("INICIAR_PEDIDO_UTILIZANDO_PEDIDO_IA", true);
            extras.put("PEDIDO_IA", header);

            presenter.iniciarPedidoComOpcoes(header.getCodCli(), false, extras);
        }
    }

    protected void initPresenter(Bundle savedInstanceState) {
        // State is restored right after construction, so a recreated fragment resumes the
        // presenter's saved flow.
        presenter = new IniciarPedidoUtil(getBaseActivity(), getHostFragmentManager(), "pedido_ia_act");
        presenter.restaurarEstado(savedInstanceState);

        // Results from the research screen are passed to the presenter's client data, and the
        // presenter gets this launcher to start that screen.
        pedidoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> presenter.getDadosCliente().onResearchResult(result));
        presenter.setResearchLauncher(pedidoLauncher);
    }

    protected void createLaunchers() {
        // After a client is picked, the order is started for that client's code, with the header
        // returned by the picker as the AI request.
        clienteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                SolicitacaoPedidoHeader item = ClienteSelecionarActivity.getSolicitacaoPedidoHeader(result.getData());
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("INICIAR_PEDIDO_UTILIZANDO_PEDIDO_IA", true);
                extras.put("PEDIDO_IA", item);
                presenter.iniciarPedidoComOpcoes(ClienteSelecionarActivity.getCliente(result.getData()).getCodcli(), false, extras);
            }
        });

        detalheLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                SolicitacaoPedidoHeader item = result.getData().getParcelableExtra("solicitacaoPedidoHeader");
                // A client code of 0 means the request has no client, so the picker opens with the
                // header, action "novo_pedido" and retornarSelecao true, and its result returns to
                // clienteLauncher.
                if (item != null && item.getCodCli() != 0) {
                    iniciarEnvio(item);
                } else {
                    clienteLauncher.launch(ClienteSelecionarActivity_
                            .intent(PedidoIAFragment.this)
                            .roteiroAtivado(GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO))
                            .solicitacaoPedidoHeader(item)
                            .acao("novo_pedido")
                            .retornarSelecao(true)
                            .get());
                }
            }
        });
    }

    protected void openHeader(SolicitacaoPedidoHeader item) {
        // Main-network headers never reach the linked-orders or client checks below; the method
        // returns right after the switch.
        if (item.isRedePrincipal()) {
            switch (item.getStatusIA()) {
                case PENDENTE:
                case ENVIADO:
                    showUpdateDialog(item);
                    break;
                default:
                    startActivity(PedidoIARedeActivity.createIntent(getBaseActivity(), item));
                    break;
            }
            return;
        }

        // Linked orders take priority over status; for example, a sent request with 2 linked
        // orders opens those orders rather than the dialog.
        if (item.getQtdPedidosVinculados() > 0) {
            openPedidosOrResumo(item);
        } else {
            switch (item.getStatusIA()) {
                case PENDENTE:
                case ENVIADO:
                    showUpdateDialog(item);
                    break;
                default:
                    // A known client goes straight to iniciarEnvio; a client code of 0 opens the
                    // client picker first.
                    if (item.getCodCli() != 0) {
                        iniciarEnvio(item);
                    } else {
                        clienteLauncher.launch(ClienteSelecionarActivity_
                                .intent(PedidoIAFragment.this)
                                .roteiroAtivado(GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO))
                                .solicitacaoPedidoHeader(item)
                                .acao("novo_pedido")
                                .retornarSelecao(true)
                                .get());
                    }
                    break;
            }
        }
    }

    protected void iniciarEnvio(SolicitacaoPedidoHeader args) {
        // The field is set before processing starts, so an event fired quickly by the service
        // still finds the header.
        pendingHeader = args;
        getBaseActivity().showLoadingMessage(getString(R.string.aguarde));
        PedidoIaServiceHolder.getInstance().processInBackground(args);
    }

    protected void requestUpdate(SolicitacaoPedidoHeader header) {
        PedidoIaManagerHolder.getInstance().saveHeaderAsync(header);
    }

    protected void showUpdateDialog(final SolicitacaoPedidoHeader header) {
        // The message is filled with the request id, the status type, the formatted creation date
        // and the file type.
        String data = DateUtil.formatDateTime(header.getDataCriacao());

        String msg = getBaseActivity().getString(R.string.pedido_ia_notification_details, header.getRequesicaoId(), header.getStatusIA().getTipo(), data, header.getTipoArquivoIA().getTipo());

        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        builder.setTitle(R.string.atencao);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, null);

        // The buttons can only be reached after show(); the positive button is created as OK and
        // then retitled and recolored.
        final AlertDialog dialog = builder.show();

        final int mainColor = ContextCompat.getColor(getBaseActivity(), R.color.color_theme_pedido_ia);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setTextColor(mainColor);
            negative.setBackgroundColor(Color.WHITE);
        }

        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setText(R.string.atualizar);
            positive.setTextColor(Color.WHITE);

            // Background tint needs API 21, and older versions get a flat background color
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                positive.setBackgroundTintList(ColorStateList.valueOf(mainColor));
            } else {
                positive.setBackgroundColor(mainColor);
            }
        }

        // This listener replaces the builder's null listener, so it must dismiss the dialog itself
        // before asking for the update.
        positive.setOnClickListener(view -> {
            dialog.dismiss();
            requestUpdate(header);
        });
    }

    protected void openPedidosOrResumo(SolicitacaoPedidoHeader item) {
        ArrayList<String> pedidoIds = null;
        // try-with-resources closes the service as soon as the ids are copied.
        try (PedidoIaService pedidoIaService = new PedidoIaService()) {
            pedidoIds = new ArrayList<>(pedidoIaService.getRequestIds(item));
        }

        boolean openPedidos = true;
        // Only exactly one id whose order loads opens the summary screen; zero ids, several ids or
        // an order that is not found fall through to the orders list.
        if (pedidoIds.size() == 1) {
            Pedido pedido = null;
            try (PedidoBLL pedidoBLL = new PedidoBLL()) {
                pedido = pedidoBLL.carregarPedido(pedidoIds.get(0));
            }

            if (pedido != null) {
                openPedidos = false;
                // The summary gets a fresh Pedido that carries only the id, both numbers and the
                // status from the loaded order.
                Pedido resumo = new Pedido();
                resumo.setPedidoID(pedido.getPedidoID());
                resumo.setNumero(pedido.getNumero());
                resumo.setNumeroERP(pedido.getNumeroERP());
                resumo.setStatus(pedido.getStatus());

                startActivity(PedidoResumoActivity_.intent(getBaseActivity()).mPedido(resumo).get());

            }

        }

        if (openPedidos) {
            Bundle pedidoArgs = new Bundle();
            // The list is filtered by ids when there are any, otherwise by client code when it is
            // not 0, and otherwise it gets no filter; for example, 0 ids with client 42 gives
            // cod_cli 42.
            if (!pedidoIds.isEmpty())
                pedidoArgs.putStringArrayList("pedido_ids", pedidoIds);
            else if (item.getCodCli() != 0)
                pedidoArgs.putInt("cod_cli", item.getCodCli());

            startActivity(PedidosActivity_.activityBuilder(getBaseActivity())
                    .withTitle(R.string.pedidos)
                    .withArguments(pedidoArgs)
                    .get()
            );
        }
    }

    protected void registerBus() {
        // The isRegistered check makes repeated calls harmless, because EventBus rejects
        // registering the same subscriber twice.
        if ( !EventBus.getDefault().isRegistered(this) ) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterBus() {
        if ( EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
