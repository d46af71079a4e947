/*
 * Provides shared behaviour for client list screens: it shows client details either in an embedded
 * pane or in a separate activity, starts orders and edits, and declares client event hooks.
 * Whether the embedded pane is in use is tracked by detalhesContainer. mostrarDetalhes sets it
 * from the layout and creates or reuses the tagged details child fragment, and atualizarDetalhes
 * and exibirDetalhes read it to decide where a client goes. The edit controller is created in
 * onCreate unless a subclass turns it off, and both it and the ClienteManager singleton are
 * registered only between onResume and onPause.
 */
package br.com.fentanix.ionvendas.fragment.cliente.lista;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.cliente.carteira.ClienteRoteiroFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragmentGenerated;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.cliente.event.ClienteStickyFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteCancelledEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSyncStartedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteLoadFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSaveRequestedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteDeleteStartedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSaveFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSavedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteUpdateStartedEvent;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ClienteBaseFragment extends IonFragment {

    /**
     * Fully qualified because it is a different ClienteManager from the imported one used as a
     * singleton in onPause and onResume. It is null when usaControlador returns false.
     */
    protected br.com.fentanix.ionvendas.service.cliente.manager.ClienteManager clienteController;

    /**
     * Non-null only while the layout has an R.id.container2 view and mostrarDetalhes was asked to
     * show it; it serves as the two-pane flag.
     */
    View detalhesContainer;

    private ClienteDetalhesPagerFragment detalhesFragment;

    private ClienteListener clienteListener;

    protected final void mostrarDetalhes(boolean exibir) {
        // The container is looked up anew on each call, so a layout without R.id.container2 leaves
        // it null and the tagged details fragment is removed.
        detalhesContainer = findViewById(R.id.container2);
        if (!exibir && detalhesContainer != null) {
            detalhesContainer.setVisibility(View.GONE);
            detalhesContainer = null;
        }
        if (detalhesContainer != null) {
            ((BaseActivity) getActivity()).setToolbarElevation(0);
            // Reuses an existing child found by tag, so repeated calls or a restored state don't
            // add a second details fragment. In both cases detalhesFragment is set whenever
            // detalhesContainer stays non-null here, which atualizarDetalhes and exibirDetalhes
            // rely on.
            detalhesFragment = (ClienteDetalhesPagerFragment) getChildFragmentManager().findFragmentByTag("fragment_clientes_detalhes");
            if (detalhesFragment == null) {
                detalhesFragment = ClienteDetalhesPagerFragmentGenerated.builder()
                        .modoRoteiro(this instanceof ClienteRoteiroFragment)
                        .build();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.container2,
                        detalhesFragment,
                        "fragment_clientes_detalhes");
                ft.commit();
            }
        } else removeFragment("fragment_clientes_detalhes");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // A subclass can override usaControlador to return false. Then no controller exists, and
        // editing stops after the click is tracked.
        if (usaControlador()) {
            clienteController = new br.com.fentanix.ionvendas.service.cliente.manager.ClienteManager(this);
        }

    }

    public int getTipoListagem () { return 0; }

    protected boolean usaControlador() { return true; }

    public void abrirNovoPedido(Cliente mCliente) {
        abrirNovoPedidoPorCodigo(mCliente.getCodcli());
    }

    public void abrirNovoPedidoPorCodigo(int codcli) {
        // The click is tracked even when the host is not a ClientesActivity; in that case nothing
        // else happens.
        trackClick(AnswerEvent.Category.CLIENTES,"LISTAGEM_NOVO_PEDIDO");
        if (getActivity() instanceof ClientesActivity) {
            ((ClientesActivity) getActivity()).getNovoPedidoHelper().iniciarPedido(codcli);
        }
    }

    public void atualizarDetalhes(Cliente cliente) {
        // Does nothing in single-pane mode; only the embedded pane is refreshed.
        if (detalhesContainer != null && cliente != null) {
            detalhesFragment.loadClient(cliente.getCodcli(),true);
        }
    }

    public void exibirDetalhes(Cliente cliente) {
        if (isFragmentAlive() && cliente != null && getActivity() != null) {
            // Without the embedded pane the client opens in its own activity, flagged as coming
            // from the route when this is a ClienteRoteiroFragment. With the pane, the pane loads
            // the client instead.
            if (detalhesContainer == null) {
                logUiEvent("Exibindo detalheds do cliente: " + cliente.getCodcli());
                startActivity(ClienteDetalhesActivity_.intent(this)
                        .fromRoteiro(this instanceof ClienteRoteiroFragment)
                        .codcli(cliente.getCodcli()).get());
            }
            else detalhesFragment.loadClient(cliente.getCodcli(),true);
        }
    }

    public void editarCliente(Cliente cliente) {
        editarClientePorCodigo(cliente.getCodcli());
    }

    public void editarClientePorCodigo(int codcli) {
        // Cadastro exige GPS ligado quando a coordenada do cliente é obrigatória
        if (((Boolean) GlobalConfig.getInstance().getValue(
                GlobalConfig.ION_GPS_COORDENADA_CADASTRO_CLIENTE))
                && !LocationManager2.getInstance().isGpsEnabled()) {
            DialogUtils.showOk(getActivity(), ThemeHelper.isDarkTheme(),
                    getContext().getString(R.string.atencao),
                    getContext().getString(R.string.habilitar_gps_erro));
            return;
        }
        // The GPS check comes before tracking, so a blocked edit is not recorded as a click.
        trackClick(AnswerEvent.Category.CLIENTES,"EDITAR_CLIENTE");
        if (clienteController != null)
            clienteController.startUpdate(codcli, null, "CL");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregisters from ClienteManager on pause and registers on resume, as the controller does
        // with its bus, so events arrive only while the fragment is in front. Keep the two methods
        // in step.
        ClienteManager.getInstance().unregister(this);

        if (clienteController != null)
            clienteController.unregisterBus();
    }

    @Override
    public void onResume() {
        super.onResume();

        ClienteManager.getInstance().register(this);

        if (clienteController != null)
            clienteController.registerBus();
    }

    /**
     * With greenrobot EventBus, the parameter type, not the method name, decides which event
     * reaches each handler. Every handler here is empty, so subclasses override the ones they
     * need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClienteDeletingEvent(ClienteSyncStartedEvent event) {
    }

    /**
     * Sticky handlers also receive the last posted event of their type upon registration with the
     * bus, so each onResume can deliver it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClienteDeleteExceptionEvent(ClienteStickyFailedEvent event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClienteDeletedEvent(ClienteCancelledEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClienteLoadingEvent(ClienteDeleteStartedEvent event) {
    }

    /**
     * Runs on a background thread, so an override must not touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onClienteLoadedEvent(ClienteSaveRequestedEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClienteLoadExceptionEvent(ClienteLoadFailedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClienteSavingEvent(ClienteUpdateStartedEvent event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClienteSaveExceptionEvent(ClienteSaveFailedEvent event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClienteSavedEvent(ClienteSavedEvent event) { }

    public ClienteListener getClienteListener() { return clienteListener; }

    public void setClienteListener(ClienteListener listener) { clienteListener = listener; }

    /**
     * Callback that takes an integer action code; in the code shown, this fragment only stores and
     * returns the listener.
     */
    public interface ClienteListener {  void onClienteAcao(ClienteBaseFragment fragment, int acao); }

}
