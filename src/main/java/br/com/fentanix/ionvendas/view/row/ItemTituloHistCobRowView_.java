/*
 * Inflates row_consulta_titulo_hist_cob into an ItemTituloHistCobRowView and assigns its six view
 * fields by id. It follows the same sequence as the alert row: the constructor registers the view
 * on its own notifier, and onFinishInflate inflates the layout once and then triggers
 * onViewChanged.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemTituloHistCobRowView_ extends ItemTituloHistCobRowView
        implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier notifiers = new OnViewChangedNotifier();

    public ItemTituloHistCobRowView_(Context context) {
        super(context);
        registerNotifiers();
    }

    public static ItemTituloHistCobRowView create(Context context) {
        ItemTituloHistCobRowView_ view = new ItemTituloHistCobRowView_(context);
        // This runs inflation at once, so a row made in code can be bound right after create
        // returns.
        view.onFinishInflate();
        return view;
    }

    private void registerNotifiers() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifiers);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated call from inflating the layout into the row a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_consulta_titulo_hist_cob, this);
            // This fills the fields through onViewChanged; until it runs, bind would find them
            // null.
            notifiers.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.data = (TextViewIon) finder.internalFindViewById(R.id.textViewData);
        this.nomeFuncionario = (TextViewIon) finder.internalFindViewById(R.id.textViewFuncionario);
        this.contato = (TextViewIon) finder.internalFindViewById(R.id.textViewContato);
        this.cobrancaRealizada = (TextViewIon) finder.internalFindViewById(R.id.textViewCobranca);
        this.resultado = (TextViewIon) finder.internalFindViewById(R.id.textViewResultado);
        // The result line is kept as a plain View because bind only toggles its visibility.
        this.resultadoRow = finder.internalFindViewById(R.id.linhaResultado);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
