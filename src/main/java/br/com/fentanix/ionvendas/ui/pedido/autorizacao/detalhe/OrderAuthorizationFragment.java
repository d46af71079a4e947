/*
 * Concrete authorization screen: reads the order id argument, inflates its layout and binds every
 * view by id once the view exists, then starts a refresh. Order lookup, item loading, duplication,
 * rejection and the consistency check are rerouted to a background thread, while updateView and
 * closeScreen are rerouted to the UI thread. Because loadAuthorizations runs in the background and
 * ends by calling updateView, drawing always returns to the UI thread. onDestroyView drops every
 * view reference, and the nested builder supplies the pedidoId argument.
 */
package br.com.fentanix.ionvendas.ui.pedido.autorizacao.detalhe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView_;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderAuthorizationFragment extends OrderAuthorizationBaseFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Becomes the current notifier during onCreate so that this fragment's registration lands on
     * it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    /**
     * Assigned in onCreateView and cleared in onDestroyView. View lookups depend on it.
     */
    private View rootView;

    public OrderAuthorizationFragment()
    {
        new HashMap<>();
    }

    public static OrderAuthorizationBuilder newBuilder()
    {
        return new OrderAuthorizationBuilder();
    }

    /**
     * Only registers the listener and reads arguments. This screen restores nothing from saved
     * state.
     */
    private void injectAndRestore(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    private void readArguments()
    {
        Bundle bundle = getArguments();
        // Without the argument, pedidoId stays null and the later order lookup receives null.
        if(bundle != null && bundle.containsKey("pedidoId"))
            pedidoId = bundle.getString("pedidoId");
    }

    // Runs the base implementation on a background thread
    @Override
    void duplicatePedido()
    {
        // A Throwable from the base work goes to the default uncaught-exception handler instead of
        // being lost on the worker thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                	OrderAuthorizationFragment.super.duplicatePedido();
                }
                catch(Throwable ex)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    /**
     * The base check posts its dialog to the UI thread itself, and its reload goes back through
     * the background override of loadAuthorizations.
     */
    @Override
    void showConsistencyErrors()
    {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                	OrderAuthorizationFragment.super.showConsistencyErrors();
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
    void closeScreen()
    {
        // Posted with no delay so the activity is finished from the UI thread even when the call
        // comes from a worker.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
            	OrderAuthorizationFragment.super.closeScreen();
            }

        }, 0L);
    }

    @Override
    void loadAuthorizations()
    {
        // The database work runs off the UI thread. The updateView call at its end goes through
        // the UI-thread override below.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                	OrderAuthorizationFragment.super.loadAuthorizations();
                }
                catch(Throwable ex)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    void rejectPedido()
    {
        // Runs the service call behind rejection off the UI thread. The button handler then calls
        // closeScreen, which may finish the activity before this task completes.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                	OrderAuthorizationFragment.super.rejectPedido();
                }
                catch(Throwable ex)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }

        });
    }

    @Override
    void updateView()
    {
        // Needed because loadAuthorizations calls updateView from the background thread, and views
        // may only be changed on the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
            	OrderAuthorizationFragment.super.updateView();
            }

        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Registration and the pedidoId read happen while injector is current and before the base
        // onCreate runs. The previous notifier is put back right after.
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to this screen's layout only when the base class supplied no view.
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_pedido_com_autorizacao_desc, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        // Every view bound in onViewChanged is cleared here, so a later updateView must not run
        // until the views are bound again.
        listView = null;
        emptyView = null;
        notificationView = null;
        clienteText = null;
        numeroText = null;
        dataText = null;
        valorText = null;
        confirmationText = null;
        positiveButton = null;
        negativeButton = null;
        optionsContainer = null;
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Ids are looked up under rootView. A view missing from the layout leaves its field null.
        listView = (ListView)viewfinder.internalFindViewById(R.id.viewListView);
        emptyView = (EmptyView_)viewfinder.internalFindViewById(R.id.viewGroupEmpty);
        notificationView = (NotificationView_)viewfinder.internalFindViewById(R.id.tipInformacoes);
        clienteText = (TextViewIon)viewfinder.internalFindViewById(R.id.textViewCliente);
        numeroText = (TextViewIon)viewfinder.internalFindViewById(R.id.textViewNumero);
        dataText = (TextViewIon)viewfinder.internalFindViewById(R.id.textViewData);
        valorText = (TextViewIon)viewfinder.internalFindViewById(R.id.textViewValor);
        confirmationText = (TextViewIon)viewfinder.internalFindViewById(R.id.textConfirmation);
        positiveButton = (MaterialButton)viewfinder.internalFindViewById(R.id.buttonPositive);
        negativeButton = (MaterialButton)viewfinder.internalFindViewById(R.id.buttonNegative);
        optionsContainer = viewfinder.internalFindViewById(R.id.linearContainerOpcoes);
        // Starts loading only after every view field is assigned, since updateView writes to all
        // of them.
        refresh();
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView instead of throwing.
        if(rootView == null)
            return null;
        else
            return rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds the views and calls refresh.
        injector.notifyViewChanged(this);
    }


    public static class OrderAuthorizationBuilder extends org.androidannotations.api.builder.FragmentBuilder<OrderAuthorizationBuilder, OrderAuthorizationBaseFragment>
    {
        /**
         * Each build creates a new fragment and attaches the builder's current argument bundle.
         */
        public OrderAuthorizationBaseFragment build()
        {
            OrderAuthorizationFragment orderauthorizationfragment = new OrderAuthorizationFragment();
            orderauthorizationfragment.setArguments(args);
            return orderauthorizationfragment;
        }

        public OrderAuthorizationBuilder withPedidoId(String pedidoId)
        {
            // Stored under the key that readArguments reads into pedidoId.
            args.putString("pedidoId", pedidoId);
            return this;
        }

    }

}
