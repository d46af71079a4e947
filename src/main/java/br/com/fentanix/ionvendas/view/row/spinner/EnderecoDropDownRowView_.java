/*
 * Concrete row class that inflates view_endereco_spinner_drop_down into itself. onViewChanged
 * finds the address, city-state and reference views into local variables only, so nothing is
 * stored on the instance. There is no create factory, and the constructor only registers this
 * object on a private notifier. The layout therefore appears once onFinishInflate runs, which
 * fires the notifier exactly one time.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnderecoDropDownRowView_
    extends EnderecoDropDownRowView
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public EnderecoDropDownRowView_(Context context) {
        super(context);
        setupInjection();
    }

    /**
     * Briefly makes viewNotifier the current static notifier so that this listener registers on
     * it, then restores the previous one.
     */
    private void setupInjection() {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Prevents a second inflation, which would duplicate the layout's children.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_endereco_spinner_drop_down, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // looked up but not kept
        TextViewIon enderecoView = hasViews.internalFindViewById(R.id.textViewEndereco);
        TextViewIon cidadeEstadoView = hasViews.internalFindViewById(R.id.textViewCidadeEstado);
        // This variable is typed as a plain TextView while the others are TextViewIon. Since
        // internalFindViewById infers its return type from the assignment, a type mismatch would
        // surface only as a ClassCastException at runtime.
        TextView pontoReferenciaView = hasViews.internalFindViewById(R.id.textViewPontoReferencia);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
