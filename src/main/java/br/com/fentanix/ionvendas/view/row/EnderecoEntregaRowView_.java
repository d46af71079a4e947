package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates row_endereco_entrega and fills all five address fields before bind runs.
 */
public final class EnderecoEntregaRowView_ extends EnderecoEntregaRowView
    implements a, b_2
{

    private boolean inflated = false;
    private final c_2 notifier = new c_2();

    /**
     * Without this explicit call, an instance made in code would never inflate or look up its
     * views.
     */
    public static EnderecoEntregaRowView build(Context context) {
        EnderecoEntregaRowView_ instance = new EnderecoEntregaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public EnderecoEntregaRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Registers with this view's notifier only during the call, then restores whichever
        // notifier was active before.
        c_2 previous = c_2.c(notifier);
        c_2.b(this);
        c_2.c(previous);
    }

    @Override
    public void onFinishInflate() {
        // Ensures the layout is added once even if onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_endereco_entrega, this);
            notifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        // All five lookups must succeed, since bind uses each field without a null check.
        addressText = (TextViewIon) finder.v(R.id.textViewEndereco);
        cityStateText = (TextViewIon) finder.v(R.id.textViewCidadeEstado);
        referenceText = (TextViewIon) finder.v(R.id.textViewPontoReferencia);
        regionCodeText = (TextViewIon) finder.v(R.id.textViewCodRegiao);
        regionNameText = (TextViewIon) finder.v(R.id.textViewRegiao);
    }

    @Override
    public  <T extends View > T v(int id) {
        return ((T) (findViewById(id)));
    }

}
