/*
 * Subclass that inflates row_pedido_oferta_grupo into OfertaTabelaGrupoRowView and fills its view
 * fields. Each constructor registers the row with a private OnViewChangedNotifier. The first
 * onFinishInflate inflates the layout and fires the notifier, and onViewChanged then assigns the
 * parent's fields by id. build performs that inflation for rows created in code, so bindGroup can
 * use the fields right after build returns.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaTabelaGrupoRowView_
        extends OfertaTabelaGrupoRowView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated again when the framework also calls onFinishInflate for
     * a row declared in XML.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * The returned row is already inflated and its fields are assigned.
     */
    public static OfertaTabelaGrupoRowView build(Context context) {
        OfertaTabelaGrupoRowView_ instance = new OfertaTabelaGrupoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public OfertaTabelaGrupoRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Installs this row's notifier only for the registration call, then restores the earlier
        // one, so no other view's change event reaches this row.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Using this as root makes the layout's children direct children of the row.
            LinearLayout.inflate(getContext(), R.layout.row_pedido_oferta_grupo, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public OfertaTabelaGrupoRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfertaTabelaGrupoRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view class the layout declares for that id: okButton is an
        // ImageButton, pendingImage an ImageViewIon and productsGroup a ViewGroupDynamic.
        descriptionText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewDescricao);
        historyText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewHistorico);
        orderedText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewPedido);
        totalText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewTotal);
        minQtyText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdMin);
        productsGroup = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewGroupProdutos);
        okButton = (ImageButton) hasViews.internalFindViewById(R.id.imgOk);
        pendingImage = (ImageViewIon) hasViews.internalFindViewById(R.id.imgPendente);
        // historyContainer is only shown or hidden, so it stays a plain View.
        historyContainer = hasViews.internalFindViewById(R.id.containerHistorico);
        hasViews.internalFindViewById(R.id.viewSeparator);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks only inside this row, whose children come from the inflation above.
        return findViewById(id);
    }

}
