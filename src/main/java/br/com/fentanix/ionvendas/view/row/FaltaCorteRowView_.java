package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates row_pedido_falta_corte and fills the five fields bind writes to.
 */
public final class FaltaCorteRowView_ extends FaltaCorteRowView
    implements a, b_2
{

    private boolean inflated = false;
    private final c_2 notifier = new c_2();

    /**
     * Runs the inflate callback by hand, which a view made in code never gets.
     */
    public static FaltaCorteRowView build(Context context) {
        FaltaCorteRowView_ instance = new FaltaCorteRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public FaltaCorteRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Swaps in this view's notifier only while registering, then puts the previous one back.
        c_2 previous = c_2.c(notifier);
        c_2.b(this);
        c_2.c(previous);
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflating and field lookup to the first call.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_pedido_falta_corte, this);
            notifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        // Each cast needs a TextViewIon at that id; bind then uses the fields with no null check.
        codeText = (TextViewIon) finder.v(R.id.textViewCodigoProduto);
        descriptionText = (TextViewIon) finder.v(R.id.textViewDescricao);
        orderedText = (TextViewIon) finder.v(R.id.textViewQtdePedida);
        missingText = (TextViewIon) finder.v(R.id.textViewQtdeFalta);
        cutText = (TextViewIon) finder.v(R.id.textViewQtdeCorte);
    }

    @Override
    public  <T extends View > T v(int id) {
        return ((T) (findViewById(id)));
    }

}
