/*
 * Wires PromocaoValidacaoBaseDialog to its arguments and views through AndroidAnnotations. The
 * Builder puts the validation list and the receiver into the arguments. onCreate installs this
 * instance's notifier, reads the arguments, and then restores the previous notifier. onViewCreated
 * fires the notifier, which calls onViewChanged to find the views, hook the negative button to
 * dismissWithResult and call showLoading. showPromocoes is overridden so that the base binding
 * always runs on the UI thread.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.PromocaoValidacao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class PromocaoValidacaoDialog extends PromocaoValidacaoBaseDialog implements HasViews, OnViewChangedListener {

    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier delegate = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PromocaoValidacaoDialog() {
        new HashMap<>();
    }

    public static Builder builder(){
    return new Builder();
    }

    private void inject(Bundle bundle) {
        // Registers with whichever notifier is current, which onCreate has just set to this
        // instance's delegate.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("requisito")) {
                bundle.getString("requisito");
            }
            if (bundle.containsKey("promocaoValidacoes")) {
                // The raw cast expects the list the Builder stored as an ArrayList of
                // PromocaoValidacao.
                this.promocaoValidacoes = (ArrayList) bundle.getSerializable("promocaoValidacoes");
            }
            if (bundle.containsKey("resultReceiverIon")) {
                // The same "resultReceiverIon" key used by Builder.setResultReceiver.
                this.resultReceiver = (ResultReceiver) bundle.getParcelable("resultReceiverIon");
            }
        }
    }

    // Runs the base implementation on the UI thread
    @Override
    void showPromocoes(final List<PromocaoValidacao> promocaoValidacoes) {
        // Posts the task with an empty id and no delay.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PromocaoValidacaoDialog.super.showPromocoes(promocaoValidacoes);
            }
        }, 0L);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, PromocaoValidacaoBaseDialog> {
        public PromocaoValidacaoBaseDialog build() {
            // Returns the concrete dialog typed as the base class, with the builder's arguments
            // attached.
            PromocaoValidacaoDialog fragment = new PromocaoValidacaoDialog();
            fragment.setArguments(this.args);
            return fragment;
        }

        /**
         * Read back by readArguments under "promocaoValidacoes".
         */
        public Builder setPromocaoValidacoes(ArrayList<PromocaoValidacao> arrayList) {
            this.args.putSerializable("promocaoValidacoes", arrayList);
            return this;
        }

        public Builder setResultReceiver(ResultReceiver resultReceiver) {
            this.args.putParcelable("resultReceiverIon", resultReceiver);
            return this;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The order matters: the delegate is installed before inject so that registration lands on
        // it, and the previous notifier is restored only after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.delegate);
        inject(bundle);
        super.onCreate(bundle);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated here only when the parent class returns no view.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.dialog_promocao_validacao, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared so they do not outlive the view; internalFindViewById returns null until a
        // new view is created.
        this.rootView = null;
        this.contentView = null;
        this.loadingView = null;
        this.listView = null;
    }

    @Override
    public void onViewChanged(HasViews viewFeeder) {
        this.contentView = viewFeeder.internalFindViewById(R.id.viewContent);
        this.loadingView = viewFeeder.internalFindViewById(R.id.viewLoading);
        this.listView = (ListView) viewFeeder.internalFindViewById(R.id.listView);
        View findViewById = viewFeeder.internalFindViewById(R.id.buttonNegative);
        // The button is optional; without it there is no click path to dismissWithResult.
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PromocaoValidacaoDialog.this.dismissWithResult();
                }
            });
        }
        // Must come after the lookups, because showLoading and showPromocoes use all three views.
        showLoading();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no root view.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super and after onCreateView has set rootView, so the lookups in
        // onViewChanged can find the views.
        this.delegate.notifyViewChanged(this);
    }
}
