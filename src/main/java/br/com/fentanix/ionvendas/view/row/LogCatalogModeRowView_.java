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
 * Unlike the other rows, all three constructors run inject, so inflation from XML also wires the
 * fields.
 */
public final class LogCatalogModeRowView_ extends LogCatalogModeRowView implements a, b_2
{
    private boolean initialized = false;
    private final c_2 holder = new c_2();

    public LogCatalogModeRowView_(Context context) {
        super(context);
        inject();
    }

    public static LogCatalogModeRowView build(Context context) {
        LogCatalogModeRowView_ i = new LogCatalogModeRowView_(context);
        i.onFinishInflate();
        return i;
    }

    private void inject() {
        final c_2 previousHolder = c_2.c(holder);
        c_2.b(this);
        c_2.c(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Uses row_log_mark_text; u1 expects imgPage, textTitle, textText and textTime in that
            // layout.
            inflate(getContext(), R.layout.row_log_mark_text, this);
            holder.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a r) {
        iconView = (ImageViewIon)r.v(R.id.imgPage);
        titleView = (TextViewIon)r.v(R.id.textTitle);
        textView = (TextViewIon)r.v(R.id.textText);
        timeView = (TextViewIon)r.v(R.id.textTime);
    }

    @Override
    public <T extends View> T v(int i) {
        // findViewById is generic here, so no explicit cast is needed; a wrong field type fails at
        // the cast in u1.
        return findViewById(i);
    }

    public LogCatalogModeRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public LogCatalogModeRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inject();
    }

}
