/*
 * Subclass of GridLayoutIon that adds the AndroidAnnotations view-notification hooks. build
 * constructs it and then calls onFinishInflate, which sends the private injector's notification
 * once. injectViews swaps its own notifier in and straight back out without registering any
 * listener in between, so here the notification only marks the view as set up.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.LayoutContainer;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class GridLayoutIon_  extends GridLayoutIon
    implements HasViews {

    private boolean injected = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public GridLayoutIon_(Context context, LayoutContainer layoutContainer, int position, int menuResId) {
        super(context, layoutContainer, position, menuResId);
        injectViews();
    }

    public static GridLayoutIon build(Context context, LayoutContainer layoutContainer, int position, int menuResId) {
        GridLayoutIon_  view = new GridLayoutIon_ (context, layoutContainer, position, menuResId);
        // A view built in code is never inflated from XML, so the framework would not call
        // onFinishInflate; build calls it so the one-time notification still happens.
        view.onFinishInflate();
        return view;
    }

    private void injectViews() {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        // The injected flag lets the notification run only once even if onFinishInflate is called
        // again, while the parent's onFinishInflate still runs on every call.
        if (!injected) {
            injected = true;
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives notifier listeners a way to look up child views through the HasViews interface.
        return findViewById(id);
    }

}
