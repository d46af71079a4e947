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

/**
 * Binds views and arguments onto the base fragment and routes its methods to background or UI
 * threads.
 */
public final class OrderAuthorizationFragment extends OrderAuthorizationBaseFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    /**
     * The HashMap built here is never stored.
     */
    public OrderAuthorizationFragment()
    {
        new HashMap<>();
    }

    public static OrderAuthorizationBuilder newBuilder()
    {
        return new OrderAuthorizationBuilder();
    }

    /**
     * Only arguments are read; this fragment has no saved state of its own.
     */
    private void injectAndRestore(Bundle bundle)
    {
        OnViewChangedNotifier.b(this);
        readArguments();
    }

    private void readArguments()
    {
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey("pedidoId"))
            pedidoId = bundle.getString("pedidoId");
    }

    // Runs the base implementation on a background thread
    @Override
    void duplicatePedido()
    {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void g()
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
     * Runs in the background, and the loadAuthorizations it calls goes through the override below,
     * which queues another background task.
     */
    @Override
    void showConsistencyErrors()
    {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void g()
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
        org.androidannotations.api.UiThreadExecutor.d("", new Runnable() {

            @Override
            public void run()
            {
            	OrderAuthorizationFragment.super.closeScreen();
            }

        }, 0L);
    }

    /**
     * Database loading stays off the UI thread, and its closing call to updateView is sent back to
     * the UI thread by the override below.
     */
    @Override
    void loadAuthorizations()
    {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void g()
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
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void g()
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

    /**
     * Every view update is posted to the UI thread, whichever thread the caller is on.
     */
    @Override
    void updateView()
    {
        org.androidannotations.api.UiThreadExecutor.d("", new Runnable() {

            @Override
            public void run()
            {
            	OrderAuthorizationFragment.super.updateView();
            }

        }, 0L);
    }

    @Override
    public void b3(Bundle savedInstanceState)
    {
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.c(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.c(viewinjector);
    }

    @Override
    public View f3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.f3(inflater, container, savedInstanceState);
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_pedido_com_autorizacao_desc, container, false);
        return rootView;
    }

    @Override
    public void i3()
    {
        super.i3();
        rootView = null;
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
    public void u1(HasViews viewfinder)
    {
        listView = (ListView)viewfinder.v(R.id.viewListView);
        emptyView = (EmptyView_)viewfinder.v(R.id.viewGroupEmpty);
        notificationView = (NotificationView_)viewfinder.v(R.id.tipInformacoes);
        clienteText = (TextViewIon)viewfinder.v(R.id.textViewCliente);
        numeroText = (TextViewIon)viewfinder.v(R.id.textViewNumero);
        dataText = (TextViewIon)viewfinder.v(R.id.textViewData);
        valorText = (TextViewIon)viewfinder.v(R.id.textViewValor);
        confirmationText = (TextViewIon)viewfinder.v(R.id.textConfirmation);
        positiveButton = (MaterialButton)viewfinder.v(R.id.buttonPositive);
        negativeButton = (MaterialButton)viewfinder.v(R.id.buttonNegative);
        optionsContainer = viewfinder.v(R.id.linearContainerOpcoes);
        // Loading starts as soon as the views are bound, so updateView never runs with unset view
        // fields.
        refresh();
    }

    @Override
    public <T extends View> T v(int id)
    {
        if(rootView == null)
            return null;
        else
            return rootView.findViewById(id);
    }

    @Override
    public void z3(View view, Bundle savedInstanceState)
    {
        super.z3(view, savedInstanceState);
        injector.a(this);
    }


    public static class OrderAuthorizationBuilder extends org.androidannotations.api.builder.FragmentBuilder<OrderAuthorizationBuilder, OrderAuthorizationBaseFragment>
    {
        public OrderAuthorizationBaseFragment a()
        {
            OrderAuthorizationFragment orderauthorizationfragment = new OrderAuthorizationFragment();
            orderauthorizationfragment.m4(HasViews);
            return orderauthorizationfragment;
        }

        public OrderAuthorizationBuilder withPedidoId(String pedidoId)
        {
            HasViews.putString("pedidoId", pedidoId);
            return this;
        }

    }

}
