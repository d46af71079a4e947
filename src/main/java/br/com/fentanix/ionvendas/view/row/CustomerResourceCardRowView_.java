/*
 * Extends CustomerResourceCardRowView with layout inflation and child lookup through the
 * AndroidAnnotations view API. Each constructor calls init, which attaches this view to its own
 * notifier. onFinishInflate then adds row_customer_resource_card to the view once and fires that
 * notifier, so onViewChanged fills resourceNameView. build runs the same steps for rows created in
 * code.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerResourceCardRowView_ extends CustomerResourceCardRowView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * A view created in code gets no framework inflation callback, so build calls onFinishInflate
     * itself. The returned row already has its children and resourceNameView set.
     */
    public static CustomerResourceCardRowView build(Context context) {
        CustomerResourceCardRowView_ instance = new CustomerResourceCardRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public CustomerResourceCardRowView_(Context context) {
        super(context);
        init();
    }

    public CustomerResourceCardRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomerResourceCardRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // replaceNotifier swaps the library's static current notifier so that the register call
        // lands on this instance's notifier. The previous notifier is then restored, leaving other
        // views under construction unaffected.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout from being added twice when both build and the framework call
        // onFinishInflate.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_customer_resource_card, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Only resourceNameView is kept; a missing id leaves it null and a wrong view type fails at the
        // cast.
        resourceNameView = (TextView) finder.internalFindViewById(R.id.textView);
        // looked up, result not kept
        finder.internalFindViewById(R.id.circleFrame);
    }

    @Override
    public  <T extends View > T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

}
