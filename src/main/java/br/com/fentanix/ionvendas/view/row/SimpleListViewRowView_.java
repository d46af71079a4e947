/*
 * Inflates R.layout.row_simple_listview into a SimpleListViewRowView and assigns textView and
 * check from its children. The constructor registers this view with its private notifier.
 * onFinishInflate inflates once and fires the notifier so onViewChanged runs. create does both,
 * for any entity type T.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleListViewRowView_<T> extends SimpleListViewRowView<T> implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public SimpleListViewRowView_(Context context) {
        super(context);
        setupHelpers();
    }

    public static <T> SimpleListViewRowView<T> create(Context context) {
        SimpleListViewRowView_<T> viewInstance = new SimpleListViewRowView_<T>(context);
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
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_simple_listview, this);
            helper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * This T is the method's own view type and hides the class's entity type T.
     */
    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.textView = (TextViewIon) finder.internalFindViewById(R.id.textView);
        // check must be a CheckBox in the layout, since every Checkable method uses it.
        this.check = (CheckBox) finder.internalFindViewById(R.id.check);
    }
}
