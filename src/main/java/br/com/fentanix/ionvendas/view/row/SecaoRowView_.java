/*
 * Inflates R.layout.row_secao into a SecaoRowView and assigns cover, frontView, title, count and
 * sendButton from its children. The constructor registers this view with its private notifier.
 * onFinishInflate inflates once and fires the notifier, which runs onViewChanged. create does both
 * steps, so its result is ready for bindSecao.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SecaoRowView_ extends SecaoRowView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public SecaoRowView_(Context context) {
        super(context);
        setupHelpers();
    }

    public static SecaoRowView create(Context context) {
        SecaoRowView_ instance = new SecaoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void setupHelpers() {
        // helper is the current notifier only while this view registers, and the old one is put
        // back afterwards.
        OnViewChangedNotifier oldHelper = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldHelper);
    }

    @Override
    public void onFinishInflate() {
        // Later calls skip inflation but still reach the parent's onFinishInflate.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_secao, this);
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
        this.cover = (ImageView) finder.internalFindViewById(R.id.imgCoverCatalogo);
        // frontView and sendButton are kept as plain Views because only their click listeners are
        // used.
        this.frontView = finder.internalFindViewById(R.id.viewFront);
        this.title = (TextViewIon) finder.internalFindViewById(R.id.txtTituloFront);
        this.count = (TextViewIon) finder.internalFindViewById(R.id.txtCountItens);
        this.sendButton = finder.internalFindViewById(R.id.buttonSentCatalog);
    }
}
