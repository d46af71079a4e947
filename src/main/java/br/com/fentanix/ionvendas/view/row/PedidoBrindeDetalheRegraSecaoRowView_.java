/*
 * Builds the views of the gift rule section header on top of PedidoBrindeDetalheRegraSecaoRowView,
 * using the AndroidAnnotations view API. The first onFinishInflate inflates
 * row_section_pedido_brinde_detalhe_regra_secao into this view and fires this instance's notifier.
 * The notifier's callback, onViewChanged, assigns the parent's three text fields and three
 * containers. The class has only a Context constructor, so it is made in code, either with build,
 * which also inflates, or with the constructor followed by onFinishInflate.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoBrindeDetalheRegraSecaoRowView_ extends PedidoBrindeDetalheRegraSecaoRowView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoBrindeDetalheRegraSecaoRowView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // Registration goes through whichever notifier is current, so viewNotifier is made current
        // just for this call and the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PedidoBrindeDetalheRegraSecaoRowView build(Context context) {
        PedidoBrindeDetalheRegraSecaoRowView_ instance = new PedidoBrindeDetalheRegraSecaoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout a second time when onFinishInflate runs more than
        // once.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_section_pedido_brinde_detalhe_regra_secao, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewCodigo =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewCodigo));
        textViewQtdMinSku =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdMinSku));
        textViewQtdMin =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdMin));
        // The containers are cast to LinearLayoutIon, so the layout must use that type for these
        // ids or the cast throws ClassCastException.
        containerCodigo =  ((LinearLayoutIon) hasViews.internalFindViewById(R.id.containerCodigo));
        containerQtdMinSku =  ((LinearLayoutIon) hasViews.internalFindViewById(R.id.containerQtdMinSku));
        containerQtdMin =  ((LinearLayoutIon) hasViews.internalFindViewById(R.id.containerQtdMin));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
