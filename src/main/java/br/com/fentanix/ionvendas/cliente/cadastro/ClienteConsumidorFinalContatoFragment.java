/*
 * Binds the end-consumer contact form (phone, contact name and one note) to its layout and moves
 * the parent's fill onto set threads. When the parent's onValidationStart calls scheduleFill, this
 * override hands super.scheduleFill to a background task. That task calls fillFieldsIfEmpty, whose
 * override posts the parent's fill back to the UI thread, so the inputs are only written there.
 * View binding follows the notifier cycle: onCreate registers this fragment, onViewCreated fires
 * the notifier, and onViewChanged finds the inputs and calls initValidation.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteConsumidorFinalContatoFragment extends ClienteContatoFormFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public ClienteConsumidorFinalContatoFragment() {
        new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Runs the fill on the UI thread.
    @Override
    void fillFieldsIfEmpty() {
        // Posted with an empty id and no delay. Calling through super skips this override;
        // otherwise the task would post itself again and again.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteConsumidorFinalContatoFragment.super.fillFieldsIfEmpty();
            }
        }, 0L);
    }

    // Runs the scheduling in the background.
    @Override
    void scheduleFill() {
        // Empty id and serial, no delay. Any Throwable from the parent's scheduling goes to the
        // default uncaught-exception handler together with the current background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClienteConsumidorFinalContatoFragment.super.scheduleFill();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init ties this fragment's registration to its own notifier,
        // and the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_cliente_consumidor_final_cadastro_contato, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // The inputs are cleared together with the root, so no reference to the destroyed view
        // hierarchy remains in the fragment.
        telefoneInput = null;
        nomeContatoInput = null;
        observacaoInput = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        telefoneInput = hasViews.internalFindViewById(R.id.editTextTelefone);
        nomeContatoInput = hasViews.internalFindViewById(R.id.editTextNomeContato);
        // The note field reuses the editTextObservacao1 id in the end-consumer contact layout.
        observacaoInput = hasViews.internalFindViewById(R.id.editTextObservacao1);
        initValidation();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, ClienteContatoFormFragment> {

        public ClienteContatoFormFragment build() {
            ClienteConsumidorFinalContatoFragment frag = new ClienteConsumidorFinalContatoFragment();
            frag.setArguments(args);
            return frag;
        }
    }

}
