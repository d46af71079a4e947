/*
 * Subclass that gives OfertaAcompanhamentoRowView its content. Creating it registers the row with
 * a private OnViewChangedNotifier; the first onFinishInflate inflates row_pedido_oferta into the
 * row and fires that notifier; onViewChanged then assigns every inherited view field by id. build
 * does this in one step for rows made in code, so the parent's fields are usable as soon as build
 * returns.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaAcompanhamentoRowView_
        extends OfertaAcompanhamentoRowView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate runs once from build and again from
     * the framework.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Returns the parent type, but the object is this subclass with its layout already inflated
     * and its fields assigned.
     */
    public static OfertaAcompanhamentoRowView build(Context context) {
        OfertaAcompanhamentoRowView_ instance = new OfertaAcompanhamentoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public OfertaAcompanhamentoRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Registration goes to whichever notifier is installed, so this one is installed briefly
        // and the earlier one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Using this as the root adds the inflated children to the row itself.
            inflate(getContext(), R.layout.row_pedido_oferta, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs only after the fields are assigned, so it can already
        // use them.
        super.onFinishInflate();
    }

    public OfertaAcompanhamentoRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfertaAcompanhamentoRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts must match the view classes the layout declares for these ids.
        // notificationView is cast to NotificationView_, so that id must hold that class.
        // contentImagemOferta is kept as a plain View.
        textViewDescricao = (TextViewIon) hasViews.internalFindViewById(R.id.textViewDescricao);
        imgMetodologia = (ImageButton) hasViews.internalFindViewById(R.id.imgMetodologia);
        textViewFaixa = (TextViewIon) hasViews.internalFindViewById(R.id.textViewFaixa);
        imagemOferta = (ImageView) hasViews.internalFindViewById(R.id.imagemOferta);
        progressBarQtde = (NumberProgressBar) hasViews.internalFindViewById(R.id.progressBarQtde);
        contentImagemOferta = hasViews.internalFindViewById(R.id.contentImagemOferta);
        layout = (LinearLayout) hasViews.internalFindViewById(R.id.linha);
        layoutCabecalho = (LinearLayout) hasViews.internalFindViewById(R.id.linhaCabecalho);
        buttonCloseOferta = (ImageButton) hasViews.internalFindViewById(R.id.buttonCloseOferta);
        maskGroupView = (MaskGroupView) hasViews.internalFindViewById(R.id.maskgroupViewPedidoOferta);
        notificationView = (NotificationView_) hasViews.internalFindViewById(R.id.tipInformacoes);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the row's own hierarchy, which holds the children inflated above.
        return findViewById(id);
    }

}
