package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Inflates row_list_alert_view and wires titleView; build must be used so the field exists before
 * bind.
 */
public final class ListAlertViewRowView_
                extends ListAlertViewRowView
                implements a, b_2 {

    private boolean initialized = false;
    private final c_2 holder = new c_2();

    public ListAlertViewRowView_(Context context) {
        super(context);
        inject();
    }

    public static ListAlertViewRowView build(Context context) {
        ListAlertViewRowView_ instance = new ListAlertViewRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        // The previous holder is restored after c_2.b so an enclosing build keeps its own holder.
        final c_2 previousHolder = c_2.c(holder);
        c_2.b(this);
        c_2.c(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // The initialized flag makes the inflate run once even when onFinishInflate is called
        // again by the framework.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.row_list_alert_view, this);
            holder.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        titleView = (TextView) finder.v(R.id.textView);
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
    }

}
