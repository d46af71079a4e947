package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.TextViewIonMark;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates row_pedido_produto; it has no create factory, so the layout is inflated
 * only when onFinishInflate is called.
 */
public final class PedidoProdutoRowView_ extends PedidoProdutoRowView
    implements a, b_2 {


    private boolean injectionDone = false;

    private final c_2 viewNotifier = new c_2();

    public PedidoProdutoRowView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        c_2 previousNotifier = c_2.c(viewNotifier);
        c_2.b(this);
        c_2.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Inflation is guarded so that only the first onFinishInflate adds the layout.
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_produto, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a view_finder) {
        // The seven marks are looked up and cast but stored nowhere, so only the casts take
        // effect.
        TextViewIonMark mark1 = (TextViewIonMark) view_finder.v(R.id.mark1);
        TextViewIonMark mark2 = (TextViewIonMark) view_finder.v(R.id.mark2);
        TextViewIonMark mark3 = (TextViewIonMark) view_finder.v(R.id.mark3);
        TextViewIonMark mark4 = (TextViewIonMark) view_finder.v(R.id.mark4);
        TextViewIonMark mark5 = (TextViewIonMark) view_finder.v(R.id.mark5);
        TextViewIonMark mark6 = (TextViewIonMark) view_finder.v(R.id.mark6);
        TextViewIonMark mark7 = (TextViewIonMark) view_finder.v(R.id.mark7);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }
}
