/*
 * Concrete pager fragment: it inflates `fragment_clientes_view_pager`, binds the three views
 * through an `OnViewChangedNotifier`, then calls `setupPager`. In `onCreate` it registers itself
 * on its own notifier and restores `currentPage`. `onCreateView` inflates the layout, and
 * `onViewCreated` fires the notifier, which triggers `onViewChanged` to bind views and set up the
 * pager. `onDestroyView` clears the view references, and `currentPage` is saved under
 * `mCurrentPagePosition`.
 */
package br.com.fentanix.ionvendas.cliente.carteira;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientesViewPagerFragment extends ClientesPagerBaseFragment implements HasViews, OnViewChangedListener {

    public static Builder newBuilder() {
        return new Builder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        // Registration lands on `scopeHelper` because `onCreate` makes it the active notifier
        // before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restorePage(savedInstanceState);
    }

    private void restorePage(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        // Restored before the view is built, so `setupPager` sees the saved page when deciding the
        // button's initial visibility.
        currentPage = savedInstanceState.getInt("mCurrentPagePosition");
    }

    private View rootView;

    /**
     * Per-instance notifier that collects this fragment's view listeners and fires them from
     * `onViewCreated`.
     */
    private final OnViewChangedNotifier scopeHelper = new OnViewChangedNotifier();


    public ClientesViewPagerFragment() {
        new HashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // view listeners registered during creation go to this fragment's notifier
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(scopeHelper);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the superclass if it supplies one; otherwise the pager layout is
        // inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_clientes_view_pager, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References to the destroyed view are dropped; they are bound again on the next
        // `onViewCreated`.
        rootView = null;
        tabStrip = null;
        viewPager = null;
        novoCompromissoButton = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        tabStrip = (PagerSlidingTabStrip) finder.internalFindViewById(R.id.pagerSlidingTabStripClientes);
        viewPager = (ViewPagerIon) finder.internalFindViewById(R.id.viewPagerClientes);
        novoCompromissoButton = ((FloatingActionButton) (finder.internalFindViewById(R.id.buttonNovoCompromisso)));
        // The button may be absent from the layout, so the click listener is attached only when it
        // was found.
        if (novoCompromissoButton != null) {
            novoCompromissoButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    onNovoCompromissoClick();
                }

            });
        }

        // Must come after all three fields are assigned because `setupPager` uses each of them.
        setupPager();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before `onCreateView` and after `onDestroyView`, so lookups in those
        // windows yield null.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key must match the one read in `restorePage`.
        outState.putInt("mCurrentPagePosition", currentPage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires `onViewChanged` on this fragment now that `rootView` is set.
        scopeHelper.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, ClientesPagerBaseFragment> {

        public ClientesPagerBaseFragment build() {
            ClientesViewPagerFragment fragment = new ClientesViewPagerFragment();
            // `args` holds whatever arguments were added through the builder before `build`.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
