package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates row_device and fills the name text and icon before bind reads them.
 */
public final class DeviceRowView_ extends DeviceRowView
    implements a, b_2
{

    private boolean inflated = false;
    private final c_2 notifier = new c_2();

    /**
     * Build runs the inflate step by hand because code-created views never receive
     * onFinishInflate.
     */
    public static DeviceRowView build(Context context) {
        DeviceRowView_ instance = new DeviceRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public DeviceRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Keeps the caller's current notifier intact by restoring it after this view registers on
        // its own.
        c_2 previous = c_2.c(notifier);
        c_2.b(this);
        c_2.c(previous);
    }

    @Override
    public void onFinishInflate() {
        // Inflate and lookup happen once; a repeat call only reaches the superclass.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_device, this);
            notifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        // The icon must be an ImageViewIon in the layout or this cast throws.
        deviceNameText = (TextViewIon) finder.v(R.id.textViewDevice);
        deviceIcon = (ImageViewIon) finder.v(R.id.imageViewIcon);
    }

    @Override
    public  <T extends View > T v(int id) {
        return ((T) (findViewById(id)));
    }

}
