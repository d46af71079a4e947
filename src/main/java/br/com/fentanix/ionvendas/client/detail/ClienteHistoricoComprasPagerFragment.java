/*
 * Puts the base fragment's work on the right threads and supplies its views. getValidations and
 * onCancelamentoFinalizado are posted to the UI thread through UiThreadExecutor. cancelarPedido
 * and duplicarPedido run through BackgroundExecutor, so their PedidoBLL and PrintServiceProvider
 * calls stay off the UI thread. For view binding, onCreate registers this fragment with its own
 * OnViewChangedNotifier. onViewCreated then fires it, which makes onViewChanged look up the list,
 * empty view and date picker and call setupDateRange, and that starts the first load.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

// Runs the base fragment's work on the UI or background thread and binds its views.
public final class ClienteHistoricoComprasPagerFragment extends ClienteHistoricoComprasBaseFragment implements HasViews, OnViewChangedListener {

    /**
     * Posted with no delay, so the adapter is built and attached on the main thread whichever
     * thread calls this.
     */
    @Override
    public void getValidations() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteHistoricoComprasPagerFragment.super.getValidations();
            }
        }, 0L);
    }

    @Override
	void duplicarPedido(final Pedido pedido, final int codCliente) {
		// The base method already handles Exception; any other Throwable escaping it, such as an
		// Error, is passed to the default uncaught-exception handler.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClienteHistoricoComprasPagerFragment.super.duplicarPedido(pedido, codCliente);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
	}

    /**
     * Moved to the UI thread because the base method shows dialogs and toasts after a background
     * cancel.
     */
    @Override
    void onCancelamentoFinalizado(final Exception t) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteHistoricoComprasPagerFragment.super.onCancelamentoFinalizado(t);
            }
        }, 0L);
    }

    /**
     * Runs the send on a background thread; its result returns to the UI thread through
     * onCancelamentoFinalizado.
     */
    @Override
    void cancelarPedido(final Pedido pedido) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClienteHistoricoComprasPagerFragment.super.cancelarPedido(pedido);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

	/**
	 * The view returned by onCreateView. Every view lookup goes through it, and it is null after
	 * onDestroyView.
	 */
	private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public ClienteHistoricoComprasPagerFragment() {
        new HashMap<>();
    }

	public static FragmentBuilder newBuilder() {
		return new FragmentBuilder();
	}

    private void inject(Bundle state) {
     	OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The notifier swap must surround inject, so that this fragment registers with
     * viewChangedNotifier and not with whatever notifier was current. The previous notifier is
     * then put back.
     */
    @Override
    public void onCreate(Bundle state) {

        OnViewChangedNotifier last = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);

        inject(state);

        super.onCreate(state);

        OnViewChangedNotifier.replaceNotifier(last);
     }

	/**
	 * Uses the superclass's view when it supplies one; otherwise inflates this fragment's own
	 * layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		View viewFromFragmentLayout = super.onCreateView(inflater, container, savedInstanceState);
		if (viewFromFragmentLayout != null) {
			this.rootView = viewFromFragmentLayout;
		} else {
		   this.rootView = inflater.inflate(R.layout.fragment_cliente_historico_compras_pager, container, false);  
		} 		

		return rootView;
	}

 	@Override
	public void onDestroyView() { 
		// The references are cleared so nothing holds on to views that have been destroyed. They
		// are rebound the next time onViewChanged runs.
		super.onDestroyView();
    		this.rootView = null;

     	listView = null; 
     	emptyView = null; 
     	dateRangeView = null; 
  	} 

	/**
	 * build creates the concrete subclass and hands it the arguments gathered by the builder.
	 */
	public static class FragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder, ClienteHistoricoComprasBaseFragment> {

		public ClienteHistoricoComprasBaseFragment build() {
			ClienteHistoricoComprasPagerFragment fragment_ = new ClienteHistoricoComprasPagerFragment();
			fragment_.setArguments(args);
			return fragment_;
		} 
	}

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    @Override
	public <T extends View> T internalFindViewById(int id) {
		return rootView == null ? null : (T) rootView.findViewById(id);
	}

    @Override
    public void onViewChanged(HasViews hasViews) {

      listView = (ListView) hasViews.internalFindViewById(R.id.listView);
      emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
      dateRangeView = (DateRangeView) hasViews.internalFindViewById(R.id.dateRangeView); 
        // Must come after the three lookups, because setupDateRange and getValidations use
        // dateRangeView, listView and emptyView.
        setupDateRange();
     }


    @Override 
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);     

        // Fired after super.onViewCreated, once for each view creation. This triggers
        // onViewChanged, which binds the views and starts loading.
        viewChangedNotifier.notifyViewChanged(this);
    }
}
