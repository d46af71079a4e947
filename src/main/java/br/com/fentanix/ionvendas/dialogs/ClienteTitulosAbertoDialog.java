/*
 * Shows a client's open titles in a dialog fragment by adding view lookup, argument restore and
 * threading around ClienteTituloDialog. onCreate makes this instance's own OnViewChangedNotifier
 * active, registers the fragment on it and reads clienteId and resultReceiver from the arguments.
 * onViewCreated later fires that notifier, which makes onViewChanged resolve every view field and
 * attach the button listeners. loadTitulos runs the superclass load on a background executor, and
 * showTitulos runs the superclass display on the UI thread. FragmentBuilder_ writes the same
 * argument keys that restoreArguments reads.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteTitulosAbertoDialog extends ClienteTituloDialog implements HasViews, OnViewChangedListener {
    /**
     * Root view returned by onCreateView; internalFindViewById searches only under it, and
     * onDestroyView resets it to null.
     */
    private View rootView;

    public ClienteTitulosAbertoDialog() {
        new HashMap<>();
    }

    /**
     * Entry point for callers: chain clienteId and resultReceiver, then call build.
     */
    public static FragmentBuilder_ newBuilder() {
        return new FragmentBuilder_();
    }

    /**
     * Listener registration must happen while viewBinder is the active notifier, so this runs only
     * from onCreate between the two replaceNotifier calls.
     */
    private void bindAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.restoreArguments();
    }

    /**
     * Each argument is copied into the superclass field only when its key is present, so a builder
     * that skipped clienteId or resultReceiver leaves that field unchanged.
     */
    private void restoreArguments() {
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey("codigoCliente")) {
                this.clienteId = (Integer) args.getSerializable("codigoCliente");
            }

            if (args.containsKey("resultReceiverIon")) {
                this.resultReceiver = (ResultReceiver) args.getParcelable("resultReceiverIon");
            }
        }

    }

    @Override
    void showTitulos(final List<ClienteTitulo> titulos) {
        // The superclass display is posted to the UI thread with no delay, so a call from a
        // background thread still touches views on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteTitulosAbertoDialog.super.showTitulos(titulos);
            }
        }, 0L);
    }

    // Registers this fragment with its own notifier while the superclass creation runs, then restores the previous one
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier _activeViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        this.bindAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(_activeViewBinder);
    }

    @Override
    void loadTitulos(final long clienteId) {
        // The superclass load runs off the UI thread; any Throwable it throws goes to the default
        // uncaught exception handler for the current thread instead of stopping inside the
        // executor.
        BackgroundExecutor.Task task = (new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClienteTitulosAbertoDialog.super.loadTitulos(clienteId);
                } catch (Throwable e) {
                    Thread.UncaughtExceptionHandler _uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    _uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
                }
            }
        });
        BackgroundExecutor.execute(task);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built by the superclass is used when there is one; only when it is null is the
        // dialog layout inflated here, with attachToRoot false so the fragment's container
        // attaches it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.dialog_cliente_titulos_aberto, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing each view reference after the superclass teardown keeps views of a destroyed
        // hierarchy from being used; onViewChanged assigns them again when a new view is created.
        super.onDestroyView();
        rootView = null;
        contentView = null;
        progressView = null;
        listView = null;
        totalView = null;
        titleView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById and yields null while rootView is unset;
        // button listeners are attached only to buttons found in the layout.
        contentView = hasViews.internalFindViewById(R.id.viewContent);
        progressView = hasViews.internalFindViewById(R.id.viewLoading);

        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        totalView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewTotal);
        titleView = (TextViewIon) hasViews.internalFindViewById(R.id.txtTitle);

        View dialogNegativeButton = hasViews.internalFindViewById(R.id.buttonNegative);
        View dialogPositiveButton = hasViews.internalFindViewById(R.id.buttonPositive);

        if (dialogNegativeButton != null)
            dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClienteTitulosAbertoDialog.this.onCancel();
                }
            });

        if (dialogPositiveButton != null)
            dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClienteTitulosAbertoDialog.this.onConfirm();
                }
            });

        // Called last, after every view field has been assigned.
        configureTitle();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has run or after onDestroyView has cleared rootView.
        return this.rootView == null ? null : (T) this.rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listeners registered during onCreate, so view fields are
        // bound only once rootView exists.
        this.viewBinder.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClienteTituloDialog> {
        public FragmentBuilder_() {
        }

        public ClienteTituloDialog build() {
            // Each build creates a fresh fragment carrying the builder's arguments Bundle.
            ClienteTitulosAbertoDialog fragment_ = new ClienteTitulosAbertoDialog();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public FragmentBuilder_ clienteId(Integer clienteId) {
            args.putSerializable("codigoCliente", clienteId);
            return this;
        }

        public FragmentBuilder_ resultReceiver(ResultReceiver resultReceiver) {
            args.putParcelable("resultReceiverIon", resultReceiver);
            return this;
        }
    }

    /**
     * Initialised with the instance, so it already exists when onCreate makes it the active
     * notifier.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
}
