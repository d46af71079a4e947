package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Binds the four JornadaRowView text fields from row_jornada after inflation.
 */
public final class JornadaRowView_
        extends JornadaRowView
        implements a, b_2
{

    private boolean initialized = false;
    private final c_2 holder = new c_2();

    public JornadaRowView_(Context context) {
        super(context);
        inject();
    }

    /**
     * The factory calls onFinishInflate itself, so code built by hand must do the same before bind
     * or the fields stay null.
     */
    public static JornadaRowView build(Context context) {
        JornadaRowView_ instance = new JornadaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Holder swap and restore keep nested builds from leaving this row's holder active.
     */
    private void inject() {
        final c_2 previousHolder = c_2.c(holder);
        c_2.b(this);
        c_2.c(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating row_jornada twice when the framework also calls
        // onFinishInflate.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.row_jornada, this);
            holder.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        dateView = (TextViewIon)finder.v(R.id.textViewData);
        entryView = (TextViewIon)finder.v(R.id.textViewEntrada);
        exitView = (TextViewIon)finder.v(R.id.textViewSaida);
        durationView = (TextViewIon)finder.v(R.id.textViewDuracao);
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
    }

}
