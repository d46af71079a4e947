/*
 * Hooks the combo-promotion screen into PromocaoComboFragment. It reads the promotion from the
 * fragment arguments, keeps the combo editing state across recreation, and wires the three
 * buttons. Loading, refreshing, quantity changes, item changes and persisting the combo all run
 * the superclass logic on a background thread. Error handling is posted to the UI thread. View
 * binding follows the notifier sequence: register in onCreate, notify in onViewCreated, bind the
 * views and click listeners in onViewChanged, then call setupViews().
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.PromocaoItem;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class PromocaoComboFragment_ extends PromocaoComboFragment implements HasViews, OnViewChangedListener {
    /**
     * This fragment becomes the notifier's listener during onCreate. Firing it in onViewCreated is
     * what binds the combo views.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private View rootView;

    public PromocaoComboFragment_() {
        new HashMap();
    }

    public static PromocaoComboFragmentBuilder builder() {
        return new PromocaoComboFragmentBuilder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before saved state, so a restored promotion replaces the one that
        // came with the arguments.
        this.readArguments();
        this.restoreSavedState(savedInstanceState);
    }

    private void readArguments() {
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey("promocao")) {
                // The key has to match the one the builder's withPromocao writes; without it
                // promocao keeps its previous value.
                this.promocao = (Promocao) args.getSerializable("promocao");
            }
        }
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Restored unconditionally from the bundle. onSaveInstanceState writes all four keys, so
        // they are present whenever this state came from that method.
        this.promocao = (Promocao) savedInstanceState.getSerializable("promocao");
        this.selectedItem = (PromocaoItem) savedInstanceState.getSerializable("lastItemAtivo");
        this.pendingEdit = savedInstanceState.getBoolean("lastItemChanged");
        this.itemsChanged = savedInstanceState.getBoolean("changed");
    }

    @Override
    void setItemQuantity(final PromocaoItem item, final double value) {
        // The quantity change runs in the background; the method returns at once and the
        // superclass decides how the result reaches the screen.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PromocaoComboFragment_.super.setItemQuantity(item, value);
                } catch (Throwable e) {
                    // A failure in any of these background tasks is forwarded to the default
                    // uncaught-exception handler with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);
                }
            }
        });
    }

    @Override
    public void refreshCombo() {
        // Public entry point that always returns at once; the refresh itself runs on a background
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PromocaoComboFragment_.super.refreshCombo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);
                }
            }
        });
    }

    @Override
    void loadCombo() {
        // Loading the combo runs off the UI thread, so callers must not expect the data to be
        // ready when this returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PromocaoComboFragment_.super.loadCombo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);
                }
            }
        });
    }

    @Override
    void handleError(final Exception e) {
        // Posted to the UI thread so the superclass can show the error even when a background task
        // reports it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PromocaoComboFragment_.super.handleError(e);
            }
        }, 0);
    }

    @Override
    void applyItemChange(final PromocaoItem item) {
        // Applying an item change also runs in the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PromocaoComboFragment_.super.applyItemChange(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);
                }
            }
        });
    }

    @Override
    void persistCombo() {
        // Persisting runs in the background as well, so code placed after this call cannot rely on
        // the combo having been saved.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PromocaoComboFragment_.super.persistCombo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The notifier is swapped only for registration, argument reading and super.onCreate, then
        // the previous one is restored.
        OnViewChangedNotifier tempBindingInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);

        this.injectAndRestore(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(tempBindingInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The combo layout is inflated only when the base class provides no view.
            rootView = this.rootView = inflater.inflate(R.layout.fragment_produto_inserir_promocao_combo, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        this.rootView = null;

        // All bound view fields are cleared once the view is destroyed; onViewChanged binds them
        // again for the next view.
        this.comboListView = null;
        this.emptyView = null;
        this.quantityEdit = null;
        this.minPromoLayout = null;
        this.minPromoValue = null;
    }

    @Override
    public void onViewChanged(HasViews activity) {
        // Views are looked up in the stored root; a missing id leaves the matching field null.
        this.comboListView = activity.internalFindViewById(R.id.listViewComboItens);
        this.emptyView = activity.internalFindViewById(R.id.emptyView);
        this.quantityEdit = activity.internalFindViewById(R.id.textQtdeCombos);
        TextViewIon mTextViewQtMaxKit = activity.internalFindViewById(R.id.textViewQtMaxKit);
        activity.internalFindViewById(R.id.contentQtMaxKit);
        this.minPromoLayout = activity.internalFindViewById(R.id.qtCombo);
        this.minPromoValue = activity.internalFindViewById(R.id.textQtCombo);
        View buttonMinus = activity.internalFindViewById(R.id.buttonMinus);
        View buttonPlus = activity.internalFindViewById(R.id.buttonPlus);
        View buttonFinalizar = activity.internalFindViewById(R.id.buttonFinalizar);
        // Each listener is attached only when its button exists in the layout. Minus asks to
        // discard changes, plus asks to discard combo changes, and Finalizar asks to confirm
        // finishing.
        if (buttonMinus != null) {
            buttonMinus.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDiscardChanges();
                        }
                    });
        }
        if (buttonPlus != null) {
            buttonPlus.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDiscardComboChanges();
                        }
                    });
        }
        if (buttonFinalizar != null) {
            buttonFinalizar.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmFinishChanges();
                        }
                    });
        }
        // Runs last, so the bound fields and click listeners are in place when the superclass sets
        // up the screen.
        this.setupViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no root view is stored, so a lookup before onCreateView or after
        // onDestroyView finds nothing.
        return (T) (this.rootView == null ? null : this.rootView.findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match restoreSavedState. The promotion, the selected item and both
        // change flags survive recreation.
        outState.putSerializable("promocao", this.promocao);
        outState.putSerializable("lastItemAtivo", this.selectedItem);
        outState.putBoolean("lastItemChanged", this.pendingEdit);
        outState.putBoolean("changed", this.itemsChanged);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewInjector.notifyViewChanged(this);
    }

    /**
     * build always returns a PromocaoComboFragment_, so the wrapping above applies.
     */
    public static class PromocaoComboFragmentBuilder extends FragmentBuilder<PromocaoComboFragmentBuilder, PromocaoComboFragment> {
        public PromocaoComboFragmentBuilder withPromocao(Promocao promocao) {
            // Stores the promotion in the arguments bundle that build() attaches and readArguments
            // later reads under the same key.
            this.args.putSerializable("promocao", promocao);
            return (PromocaoComboFragmentBuilder) this;
        }

        public PromocaoComboFragment build() {
            // Arguments are attached before the fragment is returned, so readArguments can see
            // them in onCreate.
            PromocaoComboFragment fragment = new PromocaoComboFragment_();

            fragment.setArguments(this.args);

            return fragment;
        }
    }
}
