/*
 * Inflates R.layout.row_section into a SectionRowView and assigns its label from the child with id
 * section. The constructor registers this view with its private notifier, and inflation happens in
 * onFinishInflate. create calls onFinishInflate, so the label exists before bindSection.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionRowView_ extends SectionRowView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    /**
     * Only this view is registered on it, so notifyViewChanged reaches this onViewChanged alone.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public SectionRowView_(Context context) {
        super(context);
        setupHelpers();
    }

    public static SectionRowView create(Context context) {
        SectionRowView_ viewInstance = new SectionRowView_(context);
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
        // Makes sure the layout is added once, even if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_section, this);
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
        this.label = (TextViewIon) finder.internalFindViewById(R.id.section);
    }
}
