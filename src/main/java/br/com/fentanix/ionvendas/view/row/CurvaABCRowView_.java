package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Concrete row that inflates row_curva_abc and binds its fields through the holder.
 */
public final class CurvaABCRowView_
    extends CurvaABCRowView
    implements a, b_2
{

    private boolean inflated = false;

    private final c_2 holder = new c_2();

    public CurvaABCRowView_(Context context) {
        super(context);
        init();
    }

    /**
     * Calls onFinishInflate directly because a view built in code never gets it.
     */
    public static CurvaABCRowView create(Context context) {
        CurvaABCRowView_ instance = new CurvaABCRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers with this row's holder, then restores the one active before, so construction does
     * not leak into another view's binding.
     */
    private void init() {
        c_2 previousHolder = c_2.c(this.holder);
        c_2.b(this);
        c_2.c(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second inflation and binding if onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_curva_abc, this);
            this.holder.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * Every id must exist in row_curva_abc with the cast type. The two plain View fields are the
     * containers whose visibility the base class toggles.
     */
    @Override
    public void u1(a provider) {
        this.textViewDescricao = ((TextViewIon) provider.v(R.id.textViewDescricao));
        this.textViewFantasia = ((TextViewIon) provider.v(R.id.textViewFantasia));
        this.textViewVarRnk = ((TextViewIon) provider.v(R.id.textViewVarRnk));
        this.textViewRank = ((TextViewIon) provider.v(R.id.textViewRank));
        this.textViewFatAnterior = ((TextViewIon) provider.v(R.id.textViewFatAnterior));
        this.textViewFatAtual = ((TextViewIon) provider.v(R.id.textViewFatAtual));
        this.textViewVariacaoFat = ((TextViewIon) provider.v(R.id.textViewVariacaoFat));
        this.textViewRepresentatividade = ((TextViewIon) provider.v(R.id.textViewRepresentatividade));
        this.textViewRnkAnterior = ((TextViewIon) provider.v(R.id.textViewRnkAnterior));
        this.imgRank = ((ImageViewIon) provider.v(R.id.imgRank));
        this.viewFatAnterior = ((View) provider.v(R.id.viewFatAnterior));
        this.viewFatVariacao = ((View) provider.v(R.id.viewFatVariacao));
    }

    @Override
    public<T extends View> T v(int id) {
        return ((T) findViewById(id));
    }

    public CurvaABCRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurvaABCRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
