/*
 * Connects EnderecoEntregaRowView to the row_endereco_entrega layout. Construction registers the
 * view with a private notifier. onFinishInflate inflates the layout into the row once and fires
 * the notifier, so onViewChanged fills all five text fields that bind later shows or hides.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnderecoEntregaRowView_ extends EnderecoEntregaRowView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Returns a row that is already inflated, so bind can set text and visibility straight away.
     */
    public static EnderecoEntregaRowView build(Context context) {
        EnderecoEntregaRowView_ instance = new EnderecoEntregaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public EnderecoEntregaRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Registration goes through a temporarily installed notifier, which is then swapped back,
        // so this view listens only to its own inflation.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        // Repeated calls skip inflation, keeping a single set of children.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_endereco_entrega, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Every id must exist with a TextViewIon, since bind touches all five fields without null
        // checks.
        addressText = (TextViewIon) finder.internalFindViewById(R.id.textViewEndereco);
        cityStateText = (TextViewIon) finder.internalFindViewById(R.id.textViewCidadeEstado);
        referenceText = (TextViewIon) finder.internalFindViewById(R.id.textViewPontoReferencia);
        regionCodeText = (TextViewIon) finder.internalFindViewById(R.id.textViewCodRegiao);
        regionNameText = (TextViewIon) finder.internalFindViewById(R.id.textViewRegiao);
    }

    @Override
    public  <T extends View > T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

}
