/*
 * Generated AndroidAnnotations subclass that inflates row_pedido_oferta_produto and assigns the
 * parent's view fields. Each constructor registers this view with its own notifier. When
 * onFinishInflate runs, through build or the framework, it inflates the layout once and fires the
 * notifier, which calls onViewChanged to look up every view by id.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaAcompanhamentoGrupoProdutoRowView_ extends OfertaAcompanhamentoGrupoProdutoRowView implements HasViews, OnViewChangedListener {

    /**
     * Guards against adding the layout twice if onFinishInflate is called more than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public OfertaAcompanhamentoGrupoProdutoRowView_(final Context context) {
        super(context);
        initInjector();
    }

    /**
     * A view built in code gets no onFinishInflate call from the framework, so build calls it to
     * inflate and assign the views before returning.
     */
    public static OfertaAcompanhamentoGrupoProdutoRowView build(Context context) {
        OfertaAcompanhamentoGrupoProdutoRowView_ view = new OfertaAcompanhamentoGrupoProdutoRowView_(context);
        view.onFinishInflate();
        return view;
    }

    private void initInjector() {
        // The static current notifier is swapped for this view's own, this view is registered on
        // it, and the previous notifier is restored. This keeps registrations for other views
        // being built unaffected.
        OnViewChangedNotifier previK = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previK);
    }

    public OfertaAcompanhamentoGrupoProdutoRowView_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initInjector();
    }

    public OfertaAcompanhamentoGrupoProdutoRowView_(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInjector();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.row_pedido_oferta_produto, this);
            // The notifier fires after inflation, so findViewById can reach the new children
            // before the parent's onFinishInflate runs.
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // Each id must exist in row_pedido_oferta_produto; a missing one leaves its field null. A
        // view of the wrong type throws ClassCastException at its cast.
        this.codigo = (TextViewIon) finder.internalFindViewById(R.id.textViewCodigo);
        this.produto = (TextViewIon) finder.internalFindViewById(R.id.textViewProduto);
        this.qtdHistorico = (TextViewIon) finder.internalFindViewById(R.id.textViewQtdHistorico);
        this.qtdPedido = (TextViewIon) finder.internalFindViewById(R.id.textViewQtdPedido);
        this.qtdTotal = (TextViewIon) finder.internalFindViewById(R.id.textViewQtdTotal);
        this.codEmbalagem = (TextViewIon) finder.internalFindViewById(R.id.textViewCodembalagem);
        this.embalagem = (TextViewIon) finder.internalFindViewById(R.id.textViewEmbalagem);
        this.qtdMin = (TextViewIon) finder.internalFindViewById(R.id.textViewQtdemin);
        this.qtdMax = (TextViewIon) finder.internalFindViewById(R.id.textViewQtdemax);
        this.peso = (TextViewIon) finder.internalFindViewById(R.id.textViewPeso);
        this.containerHistorico = (View) finder.internalFindViewById(R.id.containerHistorico);
        this.btnOk = (ImageButton) finder.internalFindViewById(R.id.imgOk);
        this.imgPendente = (ImageViewIon) finder.internalFindViewById(R.id.imgPendente);
        this.imgErro = (ImageViewIon) finder.internalFindViewById(R.id.imgErro);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers receive any View subtype, and the type is only checked
        // by the casts in onViewChanged.
        return (T) findViewById(id);
    }
}
