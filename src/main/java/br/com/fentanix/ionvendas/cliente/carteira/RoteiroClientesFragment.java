/*
 * Concrete route page built on `ClienteRoteiroFragment`. In `onCreate` it reads the
 * `modoSelecaoCliente` argument into `selecting` and restores the search query and selected date.
 * It then inflates `fragment_clientes_roteiro_pager`, binds `listView` and `emptyView`, and calls
 * `initialize`. `justify` and `requestAppointment` run their parent versions as
 * `BackgroundExecutor` tasks, and `openNovoCompromisso` runs its parent version through
 * `UiThreadExecutor`. The Builder's `setSelectionMode` writes the argument that
 * `readSelectionMode` reads.
 */
package br.com.fentanix.ionvendas.cliente.carteira;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.VendedorCompromissoJustificativa;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.LocalDate;

public final class RoteiroClientesFragment extends ClienteRoteiroFragment implements HasViews, OnViewChangedListener {

    public static Builder newBuilder() {
        return new Builder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before state is restored and before `super.onCreate`, so the parent
        // sees `selecting` and the restored fields during its own creation.
        readSelectionMode();
        restoreQuery(savedInstanceState);
    }

    private void readSelectionMode() {
        Bundle arg = getArguments();
        // When the argument is absent, `selecting` keeps its existing value.
        if (arg != null && arg.containsKey("modoSelecaoCliente")) {
            selecting = arg.getBoolean("modoSelecaoCliente");
        }
    }

    private void restoreQuery(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        // Keys match those written in `onSaveInstanceState`; a null bundle leaves both fields
        // untouched.
        query = savedInstanceState.getString("mCurrentQuery");
        selectedDate = ((LocalDate) savedInstanceState.getSerializable("mDiaRoteiro"));
    }

    private View rootView;

    private final OnViewChangedNotifier scopeHelper = new OnViewChangedNotifier();


    public RoteiroClientesFragment() {
        new HashMap();
    }

    @Override
    void justify(final VendedorCompromissoJustificativa justificativa) {
        // Runs the parent's `justify` as a background task with no delay; any Throwable is passed
        // to the default uncaught-exception handler rather than escaping the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task(
                "", 0L, ""
        ) {
            public void execute() {
                try {
                    RoteiroClientesFragment.super.justify(justificativa);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public void openNovoCompromisso(final int uiType, final String tag) {
        // Posts the parent's `openNovoCompromisso` to the UI thread with no delay, so callers on
        // other threads can use it.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RoteiroClientesFragment.super.openNovoCompromisso(uiType, tag);
            }
        }, 0L);
    }

    @Override
    void requestAppointment(final int uiType, final String tag) {
        // Same background pattern as `justify`: the parent's `requestAppointment` runs off the UI
        // thread, and failures go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task(
                "", 0L, ""
        ) {
            public void execute() {
                try {
                    RoteiroClientesFragment.super.requestAppointment(uiType, tag);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // view listeners registered during creation go to this fragment's notifier
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(scopeHelper);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the superclass if it supplies one; otherwise the route layout is
        // inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_clientes_roteiro_pager, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references; they are bound again when the next view is created.
        rootView = null;
        listView = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        listView = (ListView) finder.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);

        // `initialize` runs only after both views are bound, since the list and its empty view are
        // needed there.
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before `onCreateView` and after `onDestroyView`.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentQuery", query);
        // `selectedDate` is stored as a Serializable `LocalDate` and cast back to `LocalDate` in
        // `restoreQuery`.
        outState.putSerializable("mDiaRoteiro", selectedDate);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires `onViewChanged` now that `rootView` is set, which binds the views and calls
        // `initialize`.
        scopeHelper.notifyViewChanged(this);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ClienteRoteiroFragment> {
        public ClienteRoteiroFragment build() {
            RoteiroClientesFragment fragment =
                    new RoteiroClientesFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Stores the flag under the key `readSelectionMode` looks for; if this is never called,
         * the fragment keeps its default `selecting` value.
         */
        public Builder setSelectionMode(boolean selectionMode) {
            args.putBoolean("modoSelecaoCliente", selectionMode);
            return this;
        }
    }
}
