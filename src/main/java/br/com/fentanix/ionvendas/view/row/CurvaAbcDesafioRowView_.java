package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Concrete row that inflates row_curva_abc_desafio and binds its fields through the holder.
 */
public final class CurvaAbcDesafioRowView_
    extends CurvaAbcDesafioRowView
    implements a, b_2
{

    private boolean inflated = false;

    private final c_2 holder = new c_2();

    public CurvaAbcDesafioRowView_(Context context) {
        super(context);
        init();
    }

    /**
     * Runs onFinishInflate by hand because a view built in code never receives it.
     */
    public static CurvaAbcDesafioRowView create(Context context) {
        CurvaAbcDesafioRowView_ instance = new CurvaAbcDesafioRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers with this row's holder, then puts back the previously active holder.
     */
    private void init() {
        c_2 previousHolder = c_2.c(this.holder);
        c_2.b(this);
        c_2.c(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // Guarded so the layout is inflated and the fields bound once, however often the callback
        // runs.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_curva_abc_desafio, this);
            this.holder.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * The ids must exist in row_curva_abc_desafio with matching types. The activity type is not
     * bound here and has to be set separately.
     */
    @Override
    public void u1(a provider) {
        this.textViewDescricao = ((TextViewIon) provider.v(R.id.textViewDescricao));
        this.textViewPrevisto = ((TextViewIon) provider.v(R.id.textViewPrevisto));
        this.textViewAlcancado = ((TextViewIon) provider.v(R.id.textViewAlcancado));
        this.textViewDiferenca = ((TextViewIon) provider.v(R.id.textViewDiferenca));
        this.textViewPercDiferenca = ((TextViewIon) provider.v(R.id.textViewPercDiferenca));
        this.textViewRank = ((TextViewIon) provider.v(R.id.textViewRank));
        this.textViewRepresentatividade = ((TextViewIon) provider.v(R.id.textViewRepresentatividade));
        this.containerPrevisto = ((LinearLayout) provider.v(R.id.containerPrevisto));
        this.containerDiferenca = ((LinearLayout) provider.v(R.id.containerDiferenca));
        this.containerPercDiferenca = ((LinearLayout) provider.v(R.id.containerPercDiferenca));
    }

    @Override
    public<T extends View> T v(int id) {
        return ((T) findViewById(id));
    }

    public CurvaAbcDesafioRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurvaAbcDesafioRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
