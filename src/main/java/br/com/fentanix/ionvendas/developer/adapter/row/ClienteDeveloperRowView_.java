package br.com.fentanix.ionvendas.developer.adapter.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

public final class ClienteDeveloperRowView_ extends ClienteDeveloperRowView
    implements a, b_2
{

    private boolean initialized_ = false;
    private final c_2 injectionHelper_ = new c_2();

    public ClienteDeveloperRowView_(Context context) {
        super(context);
        initInjection();
    }

    public static ClienteDeveloperRowView build(Context context) {
        ClienteDeveloperRowView_ instance_ = new ClienteDeveloperRowView_(context);
        // A view made in code is never inflated from XML, so onFinishInflate is called by hand
        // here to inflate the layout and look up its views.
        instance_.onFinishInflate();
        return instance_;
    }

    private void initInjection() {
        // Swaps in this instance's helper for the call below, then puts the previous one back, so
        // nested views each keep their own helper.
        c_2 previousInjector = c_2.c(injectionHelper_);
        c_2.b(this);
        c_2.c(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the layout inflate only once, even when onFinishInflate runs both from
        // build and again from the framework.
        if (!initialized_) {
            initialized_ = true;
            inflate(getContext(), R.layout.dev_row_cliente_selecao, this);
            // Runs only after inflate, because u1 looks up child views that exist only once the
            // layout is attached.
            injectionHelper_.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a source) {
        textCliente = source.v(R.id.textCliente);
        textViewFantasia = source.v(R.id.textViewFantasia);
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
    }

    public ClienteDeveloperRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public ClienteDeveloperRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInjection();
    }
}
