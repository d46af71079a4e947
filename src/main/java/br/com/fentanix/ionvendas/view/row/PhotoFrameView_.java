/*
 * Concrete photo frame that inflates view_photo_frame into itself and assigns its image field. The
 * constructor registers the row on a private notifier. The first onFinishInflate inflates the
 * layout and fires the notifier so onViewChanged can find the image view. create makes that call,
 * so bindImage can follow at once.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoFrameView_ extends PhotoFrameView
    implements HasViews, OnViewChangedListener {


    /**
     * Prevents a second inflation of view_photo_frame into the same frame.
     */
    private boolean injectionDone = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PhotoFrameView_(Context context) {
        super(context);
        init_();
    }

    public static PhotoFrameView create(Context context) {
        // A frame built in code receives no onFinishInflate from the framework, so create calls
        // it.
        PhotoFrameView_ instance_ = new PhotoFrameView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Registration is scoped to viewNotifier by swapping it in and then restoring the prior
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.view_photo_frame, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews view_finder) {
        // The view under the id image must be an ImageView for this cast to succeed.
        image = (ImageView) view_finder.internalFindViewById(R.id.image);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
