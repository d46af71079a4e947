/*
 * Builds the contact row from the row_cliente_detalhes_contato layout and fills the parent's view
 * fields by id. The constructor registers this object with a private OnViewChangedNotifier.
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to look up each child through internalFindViewById. build is the entry point for code: it
 * constructs the row and runs onFinishInflate at once, so the fields are set before the caller's
 * first populate.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class ClienteContatoRowView_ extends ClienteContatoRowView implements HasViews, OnViewChangedListener {

    /**
     * Stays true after the first inflation, so later onFinishInflate calls skip inflation and
     * lookups and only run the parent's hook.
     */
    private boolean inflated_ = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public ClienteContatoRowView_(Context context, boolean showActions) {
        super(context, showActions);
        this.initInjections();
    }

    public static ClienteContatoRowView build(Context context, boolean showActions) {
        ClienteContatoRowView_ instance = new ClienteContatoRowView_(context, showActions);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier the library's current one just long enough to register this
     * object, then restores the previous notifier so other views being set up keep theirs.
     */
    private void initInjections() {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated_) {
            this.inflated_ = true;
            // The static View.inflate attaches the layout's children directly to this row as their
            // parent.
            LinearLayout.inflate(getContext(), R.layout.row_cliente_detalhes_contato, this);
            viewInjector.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each id must exist in the inflated layout with a view of the field's type, because the
        // generic lookup casts the result to that type.
        this.nomeContato = finder.internalFindViewById(R.id.textViewNomeContato);
        this.telefone = finder.internalFindViewById(R.id.viewLabelValueTelefone);
        this.celular = finder.internalFindViewById(R.id.viewLabelValueCelular);
        this.email = finder.internalFindViewById(R.id.viewLabelValueEmail);
        this.tipoContato = finder.internalFindViewById(R.id.textViewTipoContato);
        this.dtNascimento = finder.internalFindViewById(R.id.textViewDtNascimento);
        this.nomeConjuge = finder.internalFindViewById(R.id.textViewNomeConjuge);
        this.hobby = finder.internalFindViewById(R.id.textViewHobbie);
        this.observacoes = finder.internalFindViewById(R.id.textViewObservacoes);
        this.deleteButton = finder.internalFindViewById(R.id.imageButtonButtonDelete);
        this.editButton = finder.internalFindViewById(R.id.imageButtonButtonEdit);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

}
