package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.MaskView;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * The XML constructors also inject, so rows declared in layouts get their fields once
 * onFinishInflate runs.
 */
public final class MaskItemRowView_
        extends MaskItemRowView
        implements a, b_2
{

    private boolean initialized = false;
    private final c_2 holder = new c_2();

    public MaskItemRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inject();
    }

    public MaskItemRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public MaskItemRowView_(Context context) {
        super(context);
        inject();
    }

    /**
     * Calling onFinishInflate here is what inflates row_mask_item; without it checkBox is null and
     * updatePadding fails.
     */
    public static MaskItemRowView build(Context context) {
        MaskItemRowView_ instance = new MaskItemRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        final c_2 previousHolder = c_2.c(holder);
        c_2.b(this);
        c_2.c(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // Inflating only once keeps a second onFinishInflate call from adding duplicate children.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.row_mask_item, this);
            holder.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        maskView = (MaskView)finder.v(R.id.maskViewItemRowView);
        descriptionView = (TextView)finder.v(R.id.textViewDeskItemRowView);
        checkBox = (CheckBox)finder.v(R.id.checkboxItemRowView);
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
    }

}
