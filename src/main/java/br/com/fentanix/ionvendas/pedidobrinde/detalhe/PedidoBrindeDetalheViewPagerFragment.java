/*
 * Wires PedidoBrindeDetalheFragment to its layout, its arguments and its saved state through the
 * AndroidAnnotations API types. The Builder stores the brinde in the arguments; onCreate installs
 * this fragment's notifier, reads the arguments and saved brinde, and then runs the base onCreate.
 * After the view is created, the notifier calls onViewChanged, which finds bottomNavigation and
 * container and only then calls setupView. refreshBrinde and processBrindes are moved onto
 * BackgroundExecutor, and throwables from them go to the thread's default uncaught handler.
 */
package br.com.fentanix.ionvendas.pedidobrinde.detalhe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoBrindeDetalheViewPagerFragment extends PedidoBrindeDetalheFragment implements HasViews, OnViewChangedListener {

    /**
     * View returned by onCreateView; internalFindViewById searches it, and it is cleared in
     * onDestroyView.
     */
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public PedidoBrindeDetalheViewPagerFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is this fragment's own because
        // onCreate swaps it in before calling init.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
        // Runs after the arguments are read, so on recreation the saved brinde takes the place of
        // the argument.
        restoreSavedInstanceState(savedInstanceState);
    }

    private void injectFragmentArguments() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("brinde")) {
            brinde = (Brinde) args.getSerializable("brinde");
        }
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // The key is written by onSaveInstanceState below.
        brinde = (Brinde) savedInstanceState.getSerializable("brinde");
    }

    @Override
    void refreshBrinde() {

        // Runs the base refreshBrinde as a BackgroundExecutor task, off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            @Override
            public void execute() {
                try {

                    PedidoBrindeDetalheViewPagerFragment.super.refreshBrinde();
                }
                catch (Throwable e) {
                    // Throwables that escape the base method go to the default uncaught handler
                    // instead of being lost inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void processBrindes() {
        // The base processBrindes, including its hideProgressDialog call, runs inside this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            @Override
            public void execute() {
                try {

                    PedidoBrindeDetalheViewPagerFragment.super.processBrindes();
                }
                catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after init and the base onCreate, so the swap affects
        // only this fragment's registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // The base view is used if there is one; otherwise the layout is inflated without being
        // attached to the group.
        if ((contentView = super.onCreateView(inflater, group, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_brinde_detalhe_viewpager, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // The view references are dropped once the view is gone.
        bottomNavigation = null;
        container = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before setupView, which needs them.
        bottomNavigation = hasViews.internalFindViewById(R.id.bottomNavigationView);
        container = hasViews.internalFindViewById(R.id.container);
        FloatingActionButton buttonProcessarBrindes = hasViews.internalFindViewById(R.id.buttonProcessarBrindes);
        setupView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Returns null while no content view exists.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("brinde", brinde);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the base onViewCreated, so the button listener is already in place when
        // onViewChanged runs setupView.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, PedidoBrindeDetalheFragment> {

        public Builder brinde(Brinde brinde) {
            // Stored under the same "brinde" key that injectFragmentArguments reads.
            args.putSerializable("brinde", brinde);
            return this;
        }

        public PedidoBrindeDetalheFragment build() {
            // build creates this subclass, so the view wiring and background tasks above apply.
            PedidoBrindeDetalheViewPagerFragment fragment = new PedidoBrindeDetalheViewPagerFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
