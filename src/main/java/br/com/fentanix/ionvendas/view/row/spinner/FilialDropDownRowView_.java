/*
 * Gives a FilialDropDownRowView its children by inflating a layout into itself and storing the
 * code and name text views. The constructor ties the instance to its own OnViewChangedNotifier.
 * The first onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged
 * to set codeView and nameView. create runs that step for views built in code.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_filial_spinner_drop_down into this LinearLayout and then fills
 * codeView and nameView through onViewChanged.
 */
public final class FilialDropDownRowView_
    extends FilialDropDownRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and notification happen at most once, even when both create and the
     * framework call onFinishInflate.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public FilialDropDownRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    public static FilialDropDownRowView create(Context context) {
        FilialDropDownRowView_ instance = (new FilialDropDownRowView_(context));
        // A view made with new gets no inflation callback, so create calls it here; without it
        // codeView and nameView stay null.
        instance.onFinishInflate();
        return instance;
    }

    private void injectDependencies() {
        // Swaps injector in as the current notifier so the next line registers this view only with
        // it, then puts the previous one back.
        OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            LinearLayout.inflate(getContext(), R.layout.view_filial_spinner_drop_down, this);
            // Runs only after inflate, because onViewChanged looks the children up with findViewById.
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        codeView = ((TextViewIon) finder.internalFindViewById(R.id.textViewCode));
        nameView = ((TextViewIon) finder.internalFindViewById(R.id.textViewName));
    }

}
