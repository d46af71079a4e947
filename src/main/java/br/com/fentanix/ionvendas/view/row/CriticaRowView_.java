package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Concrete row that inflates row_critica and binds its fields through the holder.
 */
public final class CriticaRowView_
    extends CriticaRowView
    implements a, b_2
{

    private boolean inflated = false;

    private final c_2 holder = new c_2();

    public CriticaRowView_(Context context) {
        super(context);
        init();
    }

    /**
     * onFinishInflate is invoked manually, since a view built in code never receives it.
     */
    public static CriticaRowView create(Context context) {
        CriticaRowView_ instance = new CriticaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers with this row's holder, then restores the previously active holder.
     */
    private void init() {
        c_2 previousHolder = c_2.c(this.holder);
        c_2.b(this);
        c_2.c(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // Guarded so the layout is inflated and bound only once, even if the callback repeats.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_critica, this);
            this.holder.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * The ids must exist in row_critica with matching types, or the casts fail.
     */
    @Override
    public void u1(a provider) {
        this.textViewData = ((TextViewIon) provider.v(R.id.textViewData));
        this.textViewHora = ((TextViewIon) provider.v(R.id.textViewHora));
        this.textPrevia = ((TextViewIon) provider.v(R.id.textPrevia));
        this.textViewStatus = ((TextViewIon) provider.v(R.id.textViewStatus));
        this.imageStatus = ((ImageView) provider.v(R.id.imageStatus));
    }

    @Override
    public<T extends View> T v(int id) {
        return ((T) findViewById(id));
    }

    public CriticaRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CriticaRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
