package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates row_estoque_pe and fills the four stock fields before bind.
 */
public final class EstoqueProntaEntregaRowView_ extends EstoqueProntaEntregaRowView
    implements a, b_2
{

    private boolean inflated = false;
    private final c_2 notifier = new c_2();

    /**
     * Code-created instances rely on this call to inflate and bind their views.
     */
    public static EstoqueProntaEntregaRowView build(Context context) {
        EstoqueProntaEntregaRowView_ instance = new EstoqueProntaEntregaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public EstoqueProntaEntregaRowView_(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor ends in init, so XML and code creation both register this view with its
     * notifier.
     */
    public EstoqueProntaEntregaRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EstoqueProntaEntregaRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Restores the earlier current notifier after registering, so outer builds keep theirs.
        c_2 previous = c_2.c(notifier);
        c_2.b(this);
        c_2.c(previous);
    }

    @Override
    public void onFinishInflate() {
        // One-time inflate guard, since the method may run from build and from the framework.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_estoque_pe, this);
            notifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        // Any id missing from the layout leaves its field null and bind fails on it.
        productText = (TextViewIon) finder.v(R.id.textViewProduto);
        branchText = (TextViewIon) finder.v(R.id.textViewFilial);
        stockLoadText = (TextViewIon) finder.v(R.id.textViewEstCarga);
        availableText = (TextViewIon) finder.v(R.id.textViewEstDisp);
    }

    @Override
    public  <T extends View > T v(int id) {
        return ((T) (findViewById(id)));
    }

}
