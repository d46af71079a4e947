package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates view_photo_frame and binds its image; build it through create.
 */
public final class PhotoFrameView_ extends PhotoFrameView
    implements a, b_2 {


    private boolean injectionDone = false;

    private final c_2 viewNotifier = new c_2();

    public PhotoFrameView_(Context context) {
        super(context);
        init_();
    }

    public static PhotoFrameView create(Context context) {
        PhotoFrameView_ instance_ = new PhotoFrameView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        c_2 previousNotifier = c_2.c(viewNotifier);
        c_2.b(this);
        c_2.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag prevents a repeated onFinishInflate from inflating the layout again.
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.view_photo_frame, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a view_finder) {
        // The id must exist in view_photo_frame, or bindImage loads into a null target.
        image = (ImageView) view_finder.v(R.id.image);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }
}
