/*
 * Concrete combo list fragment that binds its views with AndroidAnnotations' OnViewChangedNotifier
 * and keeps the search query across recreation. onCreate makes viewBinder the current notifier,
 * registers this fragment on it and restores the query before the parent's onCreate runs.
 * onCreateView inflates the layout into rootView; onViewCreated then notifies viewBinder, and
 * onViewChanged looks up the parent's views through internalFindViewById before applying the theme
 * color. onDestroyView clears rootView and those views, and deletePromocao moves the parent's
 * deletion onto BackgroundExecutor.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoCombosPagerFragment extends PedidoComboListFragment implements HasViews, org.androidannotations.api.view.OnViewChangedListener
{
    /**
     * Source for internalFindViewById; it is null outside the view lifecycle, so lookups then
     * return null.
     */
    private View rootView;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public PedidoCombosPagerFragment()
    {
        new HashMap<>();
    }

    /**
     * Returns a builder whose build() yields this concrete class.
     */
    public static PedidoCombosPagerFragmentBuilder newBuilder()
    {
        return new PedidoCombosPagerFragmentBuilder();
    }

    /**
     * This fragment is registered on whichever notifier is current, which in onCreate is
     * viewBinder.
     */
    private void restoreState(Bundle savedInstanceState)
    {
        // Static registration happens before the query is read. onCreate calls this between swapping the
        // notifier in and out.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreQuery(savedInstanceState);
    }

    /**
     * On first creation the bundle is null and searchQuery keeps its default; otherwise it takes
     * the saved value, which may be null.
     */
    private void restoreQuery(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            return;
        }
        searchQuery = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    void deletePromocao(final Promocao promocao)
    {
        final org.androidannotations.api.BackgroundExecutor.Task task;

        // The empty id, zero delay and empty serial are passed straight to the background task.
        // The super call runs inside execute() off the UI thread.
        task = new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "")
        {

            @Override
            public void execute()
            {
                try
                {
                    PedidoCombosPagerFragment.super.deletePromocao(promocao);
                }
                catch (Throwable e)
                {
                    // Throwables escaping the parent's own Exception handling go to the default
                    // uncaught handler of the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        // Returns right after queuing; the deletion finishes later on a background thread.
        org.androidannotations.api.BackgroundExecutor.execute(task);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The binder is made current only while super.onCreate runs, then the previous one is restored,
        // so nested fragments do not inherit it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses the parent's view when it returns one; otherwise inflates
        // fragment_pedido_combos_pager without attaching it to container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_pedido_combos_pager, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Dropping these references after the parent's teardown keeps the destroyed view tree from
        // being held and makes the parent's emptyComboView checks see null.
        super.onDestroyView();
        rootView = null;
        listView = null;
        emptyView = null;
        emptyComboView = null;
        frameComboItem = null;
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        // Runs from notifyViewChanged in onViewCreated; the theme color is applied only after all
        // four views are bound.
        listView = (ListView) finder.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
        emptyComboView = finder.internalFindViewById(R.id.emptyCombo);
        frameComboItem = finder.internalFindViewById(R.id.frameComboItem);
        applyThemeColor();
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked cast to the caller's requested view type; it yields null when no view is
        // attached.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved under the same key that restoreQuery reads.
        outState.putString("mCurrentQuery", searchQuery);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        viewBinder.notifyViewChanged(this);
    }

    /**
     * Builds this concrete class while exposing it as PedidoComboListFragment, with the builder's
     * collected arguments attached.
     */
    public static class PedidoCombosPagerFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<PedidoCombosPagerFragmentBuilder, PedidoComboListFragment>
    {
        @Override
        public PedidoComboListFragment build()
        {
            PedidoCombosPagerFragment fragment_ = new PedidoCombosPagerFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
