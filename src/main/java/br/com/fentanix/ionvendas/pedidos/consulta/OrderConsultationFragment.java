/*
 * Shows a filtered order list whose filters come from the fragment's argument bundle and whose
 * search text survives recreation through the saved-state bundle. onCreate makes this fragment's
 * own notifier current, registers the fragment with it and reads the arguments and saved query
 * before the base class runs. After the view is created, onViewCreated fires the notifier, and
 * onViewChanged binds the view fields and calls setupScreen. Totals are computed on a background
 * thread and shown on the UI thread. onDestroyView clears every view reference. A nested builder
 * fills the same argument keys that readArguments reads.
 */
package br.com.fentanix.ionvendas.pedidos.consulta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;
import br.com.fentanix.libraries.ionviews.MultiSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderConsultationFragment extends PedidoConsultaFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment's view-changed registration. onCreate installs it as the current
     * notifier, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView. internalFindViewById searches only inside
     * it.
     */
    private View rootView;

    public OrderConsultationFragment()
    {
        new HashMap<>();
    }

    public static OrderConsultationBuilder newBuilder()
    {
        return new OrderConsultationBuilder();
    }

    /**
     * Must run while injector is the current notifier, because registerOnViewChangedListener
     * registers with whichever notifier is current. Both reads happen before super.onCreate, so
     * the filter fields and the query are already set when the base class runs.
     */
    private void injectAndRestore(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        restoreQuery(bundle);
    }

    /**
     * Each key overrides its field only when present. An absent key, or no arguments bundle at
     * all, leaves the field at its inherited value.
     */
    private void readArguments()
    {
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            if(bundle.containsKey("codigoCliente"))
                clienteFiltro = (Integer)bundle.getSerializable("codigoCliente");
            if(bundle.containsKey("filtrarPedidosBloqueadosEnvio"))
                filtroBloqueioEnvio = bundle.getBoolean("filtrarPedidosBloqueadosEnvio");
            if(bundle.containsKey("filtrarPedidosAbortadosEnvio"))
                filtroAbortado = bundle.getBoolean("filtrarPedidosAbortadosEnvio");
            if(bundle.containsKey("filtrarPedidosPedentesEnvio"))
                filtroPendenteEnvio = bundle.getBoolean("filtrarPedidosPedentesEnvio");
            if(bundle.containsKey("filtrarPedidosPendenteComAutorizacaoDesc"))
                filtroAcaoPendente = bundle.getBoolean("filtrarPedidosPendenteComAutorizacaoDesc");
            if(bundle.containsKey("filtrarPedidoOfertaPendente"))
                filtroOfertaPendente = bundle.getBoolean("filtrarPedidoOfertaPendente");
            // The list of order ids is taken as stored in the bundle.
            if(bundle.containsKey("pedidoIds"))
                pedidoCodigos = bundle.getStringArrayList("pedidoIds");
        }
    }

    /**
     * The bundle is null on first creation, so searchQuery keeps its inherited value. The key
     * matches the one written in onSaveInstanceState.
     */
    private void restoreQuery(Bundle bundle)
    {
        if(bundle == null)
        {
            return;
        } else
        {
            searchQuery = bundle.getString("mCurrentQuery");
            return;
        }
    }

    // Runs the base implementation on a background thread
    @Override
    void montarTotais()
    {
        // The task's id and serial are empty and its delay is 0, so it starts as soon as the
        // executor runs it. A Throwable from the base work goes to the default uncaught-exception
        // handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                	OrderConsultationFragment.super.montarTotais();
                }
                catch(Throwable ex)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    // Runs the base implementation on the UI thread
    @Override
    void showTotaisFragment(ArrayList<MergeItem> items)
    {
        // Posted with no delay and no id, so repeated calls each queue their own run with the list
        // they were given.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
            	OrderConsultationFragment.super.showTotaisFragment(items);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous injector is swapped back in after super.onCreate, so nested fragments do not keep
        // this one as current.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated here only when the base class returned no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_consulta_pedidos, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // With rootView null, later lookups through internalFindViewById return null instead of
        // reaching a destroyed hierarchy.
        rootView = null;
        listView = null;
        emptyView = null;
        swipeRefreshLayout = null;
        dateRangeView = null;
        totaisView = null;
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Each view is found under rootView, which onCreateView has set before onViewCreated fires
        // the notifier.
        listView = (ListView)viewfinder.internalFindViewById(R.id.listView);
        emptyView = (EmptyView)viewfinder.internalFindViewById(R.id.emptyView);
        swipeRefreshLayout = (MultiSwipeRefreshLayout)viewfinder.internalFindViewById(R.id.swipeRefreshLayout);
        dateRangeView = (DateRangeView)viewfinder.internalFindViewById(R.id.dateRangeView);
        // The view bound to buttonNovoPedido is kept in totaisView. A click listener is attached
        // only when that id exists in the layout.
        totaisView = viewfinder.internalFindViewById(R.id.buttonNovoPedido);
        if(totaisView != null)
            totaisView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    abrirNovoPedido();
                }
            });
        // Runs only after every view field above is assigned, so setupScreen can use them.
        setupScreen();
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Lookups before onCreateView or after onDestroyView return null rather than throwing.
        if(rootView == null)
            return null;
        else
            return rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Written after the base state so the query is always stored under the key that
        // restoreQuery reads back.
        outState.putString("mCurrentQuery", searchQuery);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // This calls onViewChanged with the fragment itself as the view finder, because the
        // fragment is the listener registered during onCreate.
        injector.notifyViewChanged(this);
    }


    /**
     * Fills the argument bundle; build() creates the fragment and attaches that bundle as its
     * arguments.
     */
    public static class OrderConsultationBuilder extends org.androidannotations.api.builder.FragmentBuilder<OrderConsultationBuilder, PedidoConsultaFragment>
    {

        public PedidoConsultaFragment build()
        {
            OrderConsultationFragment fragment = new OrderConsultationFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Each with-method writes one key into args and returns the builder, so calls can be
         * chained before build. A later call with the same key overwrites the earlier value.
         */
        public OrderConsultationBuilder withCodigoCliente(Integer codigoCliente)
        {
            args.putSerializable("codigoCliente", codigoCliente);
            return this;
        }

        public OrderConsultationBuilder withFiltrarPedidoOfertaPendente(boolean filtrarPedidoOfertaPendente)
        {
            args.putBoolean("filtrarPedidoOfertaPendente", filtrarPedidoOfertaPendente);
            return this;
        }

        public OrderConsultationBuilder withFiltrarPedidosAbortadosEnvio(boolean filtrarPedidosAbortadosEnvio)
        {
            args.putBoolean("filtrarPedidosAbortadosEnvio", filtrarPedidosAbortadosEnvio);
            return this;
        }

        public OrderConsultationBuilder withFiltrarPedidosBloqueadosEnvio(boolean filtrarPedidosBloqueadosEnvio)
        {
            args.putBoolean("filtrarPedidosBloqueadosEnvio", filtrarPedidosBloqueadosEnvio);
            return this;
        }

        public OrderConsultationBuilder withFiltrarPedidosPedentesEnvio(boolean filtrarPedidosPedentesEnvio)
        {
            args.putBoolean("filtrarPedidosPedentesEnvio", filtrarPedidosPedentesEnvio);
            return this;
        }

        public OrderConsultationBuilder withFiltrarPedidosPendenteComAutorizacaoDesc(boolean filtrarPedidosPendenteComAutorizacaoDesc)
        {
            args.putBoolean("filtrarPedidosPendenteComAutorizacaoDesc", filtrarPedidosPendenteComAutorizacaoDesc);
            return this;
        }

        /**
         * The list goes into the bundle under the key that readArguments reads into pedidoCodigos.
         */
        public OrderConsultationBuilder withPedidoIds(ArrayList<String> pedidoIds)
        {
            args.putStringArrayList("pedidoIds", pedidoIds);
            return this;
        }
    }

}
