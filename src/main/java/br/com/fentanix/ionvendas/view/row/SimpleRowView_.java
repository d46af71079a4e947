/*
 * Inflates R.layout.row_simple into a SimpleRowView and assigns textView from its child. The
 * constructor registers this view with a private notifier. onFinishInflate inflates once and fires
 * the notifier so onViewChanged runs, and create does both.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleRowView_<T> extends SimpleRowView<T> implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public SimpleRowView_(Context context) {
        super(context);
        setupHelpers();
    }

    public static <T> SimpleRowView<T> create(Context context) {
        SimpleRowView_<T> viewInstance = new SimpleRowView_<T>(context);
        viewInstance.onFinishInflate();
        return viewInstance;
    }

    private void setupHelpers() {
        OnViewChangedNotifier oldHelper = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldHelper);
    }

    @Override
    public void onFinishInflate() {
        // A second call finds the flag set and only forwards to the parent.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_simple, this);
            helper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // textView is null until this runs, so bind must come after inflation.
        this.textView = (TextViewIon) finder.internalFindViewById(R.id.textView);
    }
}
