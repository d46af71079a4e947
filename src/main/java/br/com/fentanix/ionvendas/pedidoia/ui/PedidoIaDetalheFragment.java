/*
 * Shows the item lines of one AI order request, whose header arrives as a Parcelable argument and
 * is kept in a fragment-scoped ViewModel. onCreateView sets things up in a fixed order: audio
 * player, view model, bus registration, background processing of the header, title, views, list
 * adapter and presenter. Events from EventBus then end the initial loading state and reload the
 * list, or refresh the rows. A SimpleException event hands the header back to the calling activity
 * and closes it. The loading flag, the adapter's load callbacks and the events together decide
 * when the spinner and the item count appear.
 */
package br.com.fentanix.ionvendas.pedidoia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.PedidoIaCabecalhoAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.alert.pedidoitem.IniciarPedidoUtil;
import br.com.fentanix.ionvendas.pedidoia.holder.PedidoIaManagerHolder;
import br.com.fentanix.ionvendas.pedidoia.holder.PedidoIaServiceHolder;
import br.com.fentanix.ionvendas.audio.AudioPlayer;
import br.com.fentanix.ionvendas.exception3.AuthException;
import br.com.fentanix.ionvendas.exception3.BaseAppException;
import br.com.fentanix.ionvendas.exception3.ChainedException;
import br.com.fentanix.ionvendas.exception3.SimpleException;
import br.com.fentanix.ionvendas.exception3.StateException;
import br.com.fentanix.ionvendas.view.row.PedidoIaItemCabecalhoRowView;
import br.com.fentanix.ionvendas.viewmodel.OrderRequestViewModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.libraries.ionexception.IonHttpException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PedidoIaDetalheFragment extends IonFragment implements PedidoIaItemCabecalhoRowView.RecorteListener,
        LoaderListAdapter.LoadListener {

    /**
     * Argument key under which the caller stores the SolicitacaoPedidoHeader that loadViewModel
     * reads.
     */
    public static String headerExtraKey = "PEDIDO_IA_HEADER_EXTRA";

    private PedidoIaCabecalhoAdapter adapter;
    private ListView listView;
    private View emptyView;

    private AudioPlayer audioPlayer;

    /**
     * True from startLoading until a StateException or AuthException event arrives. While it is
     * true, onLoadFinished ignores an empty result.
     */
    private boolean loading;

    private ActivityResultLauncher<Intent> resultLauncher;

    private IniciarPedidoUtil presenter;
    private OrderRequestViewModel viewModel;

    /**
     * The ViewModel outlives view recreation, so the header is copied from the arguments only when
     * the model has none yet. This must run before startLoading, updateTitle and setupAdapter,
     * which all read viewModel.getHeader().
     */
    private void loadViewModel() {
        viewModel = new ViewModelProvider(this).get(OrderRequestViewModel.class);
        if (getArguments() != null && viewModel.getHeader() == null) {
            SolicitacaoPedidoHeader header = getArguments().getParcelable(headerExtraKey);
            viewModel.setHeader(header);
        }
    }

    private void bindViews(View root) {
        listView = root.findViewById(R.id.listView);
        emptyView = root.findViewById(R.id.emptyView);
    }

    private void updateTitle() {
        // A null header throws here, and the exception is caught and shown by onCreateView.
        getBaseActivity().setToolbarTitle(getString(R.string.pedido) + ": " + viewModel.getHeader().getRequesicaoId());
    }

    /**
     * Restarts the adapter's loader (which calls back onLoadStarted and onLoadFinished) and
     * rebuilds the options menu even when there is no adapter yet.
     */
    public void reloadItems() {
        if (adapter != null) {
            adapter.startLoader();
        }

        refreshOptionsMenu();
    }

    public void filterItems(String textoBusca) {
        if (adapter != null) {
            adapter.setTextoBusca(textoBusca);
        }
    }

    /**
     * Expects the adapter to exist. The error is shown only when no rows are listed, so a failure
     * never covers items that are already on screen.
     */
    public void showErrorIfEmpty(Exception e) {
        if (adapter.getCount() == 0) {
            showError(e);
        }
    }

    /**
     * An IonHttpException is swapped for a plain Exception that carries only its summary message,
     * and the base class shows that.
     */
    @Override public void showError(Exception e) {
        if (e instanceof IonHttpException) {
            e = new Exception(((IonHttpException) e).getMessageSummary());
        }

        super.showError(e);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pedidos_ia_detalhes, container, false);

        audioPlayer = new AudioPlayer(this);

        loadViewModel();

        registerBus();

        // The spinner is switched on before the try block. If any step throws, the rest is
        // skipped, the error is shown, and the inflated root is still returned.
        setLoading(true);

        try {
            startLoading();

            updateTitle();

            // bindViews has to come before setupAdapter, which uses listView and emptyView.
            bindViews(root);

            setupAdapter();

            setupController(savedInstanceState);
        } catch (Exception e) {
            showError(e);
        }

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.destruir();
        }

        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.retomar();
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (presenter != null) {
            presenter.salvarEstado(outState);
        }
    }

    /**
     * Unregisters from both buses so that no event reaches a destroyed fragment. The presenter is
     * paused and the audio player is released here as well as in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterBus();

        if (presenter != null) {
            presenter.pausar();
        }

        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * Each bus is checked first, so this is harmless when registration never happened or has
     * already been undone.
     */
    private void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (PedidoIaManagerHolder.getInstance().isRegistered(this)) {
            PedidoIaManagerHolder.getInstance().unregister(this);
        }
    }

    @Override
    public void onRecorte(SolicitacaoPedidoCabecalhoItemModel model) {
        // Plays the audio for the row that raised the callback, using the player created in
        // onCreateView.
        audioPlayer.playItem(model);
    }

    @Override public void onLoadFinished() {
        // Enquanto o carregamento inicial não termina, a lista vazia não encerra o estado de carregando
        if (loading && adapter.getCount() == 0) {
            return;
        }

        setLoading(false);
        // The subtitle switches from "loading" to the number of rows that the adapter now holds.
        getBaseActivity().setToolbarSubtitle(getString(R.string.total_itens_encontrados, adapter.getCount()));
    }

    @Override public void onLoadStarted() {
        setLoading(true);
        getBaseActivity().setToolbarSubtitle(getString(R.string.carregando));
    }

    @Override
    public void onDestroyView() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }

        super.onDestroyView();
    }

    private void setupAdapter() {
        // The adapter is built once per fragment instance, using a fixed loader id and the header.
        // Its load and row callbacks point back to this fragment. The loader restarts on every
        // call.
        if (adapter == null) {
            adapter = new PedidoIaCabecalhoAdapter(getBaseActivity(),
                    androidx.loader.app.LoaderManager.getInstance(this), 312312,
                    viewModel.getHeader());
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
            adapter.setLoadListener(this);
            adapter.setCallback(this);
        }

        adapter.startLoader();
    }

    /**
     * The isRegistered checks are needed because EventBus rejects a subscriber that is already
     * registered.
     */
    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (!PedidoIaManagerHolder.getInstance().isRegistered(this)) {
            PedidoIaManagerHolder.getInstance().register(this);
        }
    }

    /**
     * Ends the initial loading state unconditionally, so that the reload's onLoadFinished also
     * closes the spinner when the list is empty.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void event(StateException e) {
        loading = false;

        reloadItems();
    }

    /**
     * Reloads only if the initial load is still pending, which keeps repeated events from
     * reloading again. The cause is shown only when the list is still empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(AuthException e) {
        if (loading) {
            loading = false;
            reloadItems();
        }

        showErrorIfEmpty(e.getCause());
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void event(BaseAppException e) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void event(ChainedException e) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the current header under "solicitacaoPedidoHeader" with RESULT_OK and finishes the
     * host activity.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void event(SimpleException e) {
        Intent intent = new Intent();
        intent.putExtra("solicitacaoPedidoHeader", (Parcelable) viewModel.getHeader());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * savedInstanceState is null on first creation, and the presenter receives it either way.
     * Results from the activity launched for research go to the presenter's client data through
     * the launcher passed in here.
     */
    private void setupController(final Bundle savedInstanceState) {
        presenter = new IniciarPedidoUtil(getBaseActivity(), getHostFragmentManager(), "pedido_ia_act");
        presenter.restaurarEstado(savedInstanceState);

        this.resultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                (result) -> this.presenter.getDadosCliente().onResearchResult(result));

        presenter.setResearchLauncher(this.resultLauncher);
    }

    /**
     * The flag is set before the background work starts, so an event posted by that work always
     * finds loading already true.
     */
    private void startLoading() {
        loading = true;
        PedidoIaServiceHolder.getInstance().processInBackground(viewModel.getHeader());
    }

}
