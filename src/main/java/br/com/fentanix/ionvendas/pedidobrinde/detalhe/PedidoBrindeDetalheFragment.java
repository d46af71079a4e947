/*
 * Shows the detail of one Brinde for the current pedido, letting the user switch between an items
 * child fragment and a rules child fragment, and process the brindes through a button. It
 * registers with the brinde service and the default EventBus in onCreate and unregisters from both
 * in onDestroy. Work is started by calling the service (loadBrinde, updateItens), and outcomes
 * come back as EventBus events whose types are exception classes, handled on the main thread. The
 * bottomNavigation and container fields must be assigned before setupView runs, and the service
 * state travels through the saved-instance Bundle.
 */
package br.com.fentanix.ionvendas.pedidobrinde.detalhe;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.BrindeRules;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.PrimaryServiceProvider;
import br.com.fentanix.ionvendas.gift.exception.BrindeCountException;
import br.com.fentanix.ionvendas.gift.exception.BrindeLoadException;
import br.com.fentanix.ionvendas.gift.exception.BrindeRuleException;
import br.com.fentanix.ionvendas.pedido.PedidoBrindeManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.BottomNavigationViewIon;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PedidoBrindeDetalheFragment extends IonFragment {

    /**
     * Brinde currently shown; replaced by showBrinde and handed to both child fragments and to
     * loadBrinde.
     */
    Brinde brinde;

    /**
     * Must be assigned before setupView, because setupNavigation dereferences it right away.
     */
    BottomNavigationViewIon bottomNavigation;

    /**
     * Its id is the target of every child fragment replacement, so it must be set before any tab
     * is shown.
     */
    View container;

    /**
     * Cached child fragments; tab selection reuses them with the current brinde, while the
     * BrindeRuleException handler rebuilds them.
     */
    BrindeDetalheRegrasFragment regraFragment;
    PedidoBrindeDetalheGeralFragment brindesFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tag used by logUiState and by the Logger.error call in processBrindes.
        logTag = "PedidoBrindeDetalhesFragment";
        logUiState("onCreate()");

        // A non-null bundle means the fragment is being recreated, so the service state is
        // restored before this fragment registers.
        if (savedInstanceState != null) {
            getBrindeService().restoreState(savedInstanceState);
        }

        getBrindeService().register(this);

        // Registration is what lets the @Subscribe handlers below receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getBrindeService().unregister(this);

        // Unregisters only if registration actually happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * The navigation listener is installed before the refresh, so tab selection works once the
     * loaded brinde arrives.
     */
    void setupView() {

        // Configuracao inicial
        setupNavigation();

        // Atualizar
        refreshBrinde();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view is cast to FloatingActionButton and held as an ImageButton.
        ImageButton button = (FloatingActionButton) view.findViewById(R.id.buttonProcessarBrindes);
        if (button != null) {
            button.setOnClickListener(clickedView -> {
                // The progress shown here is hidden by processBrindes on success or by
                // showError when processBrindes fails.
                showProgressById(R.string.processando_brindes);
                processBrindes();
            });
        } else {
            // A layout without the button only logs this, so no processing can be started from
            // this view.
            Logger.error("PedidoBrindeDetalhe", "Erro: buttonProcessarBrindes \u00e9 nulo!");
        }
    }


    //------------------------------------------------
    // Exibir brinde
    //------------------------------------------------

    public void showBrinde(Brinde brinde) {
        // A null brinde throws here, before the field is changed.
        logUiEvent("Carregar item para o brinde: " + brinde.toString());

        this.brinde = brinde;

        refreshBrinde();
    }

    //------------------------------------------------
    // Atualizar o GUI
    //------------------------------------------------

    void refreshBrinde() {
        try {

            // Loads the brinde for the pedido held by PrintServiceProvider; the result arrives
            // later as events, and only exceptions thrown synchronously are caught here.
            getBrindeService().loadBrinde(PrintServiceProvider.getInstance().getPedido(), brinde);

        } catch (Exception ex) {
            showError(ex);
        }
    }

    //------------------------------------------------
    // Navegacao
    //------------------------------------------------

    private void setupNavigation() {
        bottomNavigation.setColors(ThemeHelper.getThemeColor(getActivity(), R.attr.colorAccent), ThemeHelper.getThemeColor(getActivity(), R.attr.colorGrey));

        // Returns true for the two known item ids so the selection is accepted; any other id
        // returns false and the selection is rejected.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_brindes:
                    showBrindesFragment();
                    return true;

                case R.id.navigation_regras:
                    showRegrasFragment();
                    return true;
            }

            return false;
        });
    }

    private void showBrindesFragment() {
        // The fragment currently attached under the items tag decides whether a replacement is
        // needed.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("PEDIDO_BRINDE_DETALHE_LOAD_ITEM");

        if (brindesFragment == null) {
            brindesFragment = BrindeDetalheGeralFragment.newFragment().withBrinde(brinde).build();
        } else {
            brindesFragment.setBrinde(brinde);
        }

        // Replaces only when the tagged fragment is not of this type, so reselecting the tab keeps
        // the attached instance.
        if (!(fragment instanceof PedidoBrindeDetalheGeralFragment)) {
            replaceFragment(brindesFragment, container.getId(), "PEDIDO_BRINDE_DETALHE_LOAD_ITEM");
        }
    }

    private void showRegrasFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("PEDIDO_BRINDE_DETALHE_LOAD_REGRA");

        if (regraFragment == null) {
            regraFragment = BrindeDetalheRegrasLayoutFragment.newFragment().withBrinde(brinde).build();
        } else {
            regraFragment.setBrinde(brinde);
        }

        // As with the items tab, the container is replaced only when the tagged fragment is not a
        // rules fragment.
        if (!(fragment instanceof BrindeDetalheRegrasFragment)) {
            replaceFragment(regraFragment, container.getId(), "PEDIDO_BRINDE_DETALHE_LOAD_REGRA");
        }
    }

    //------------------------------------------------
    // Objetos
    //------------------------------------------------

    public PedidoBrindeManager getBrindeService() {
        // The same PrimaryServiceProvider instance is used for registration, loading, updating and
        // state save and restore.
        return PrimaryServiceProvider.getInstance();
    }

    //------------------------------------------------
    // Processamento
    //------------------------------------------------

    public void processBrindes() {
        try {
            // Sends the current pedido to the service; the progress shown by the button click is
            // hidden only after this returns.
            getBrindeService().updateItens(PrintServiceProvider.getInstance().getPedido());

            // Runs only on success; on failure showError hides the progress.
            hideProgressDialog();
        } catch (Exception e) {
            // The message and cause are logged before showError hides the progress and shows the
            // dialog.
            Logger.error(logTag, e.getMessage(), e.getCause());
            showError(e);
        }
    }

    //------------------------------------------------
    // Event Handlers
    //------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrindeLoadException event) {
        // The try-with-resources closes the BrindeRules after the lookup, even when it throws.
        try (BrindeRules brindeService = new BrindeRules()) {

            // Fetches the brinde again by the code of the one shown, then copies the item and rule
            // lists over from the current brinde so those lists survive the reload.
            Brinde brinde = brindeService.buscarBrinde(PrintServiceProvider.getInstance().getPedido(), PedidoBrindeDetalheFragment.this.brinde.getCodBrinde());
            brinde.setItensBrinde(PedidoBrindeDetalheFragment.this.brinde.getItensBrinde());
            brinde.setItensBrindeRegra(PedidoBrindeDetalheFragment.this.brinde.getItensBrindeRegra());

            // Exibir brinde
            showBrinde(brinde);

        } catch (Exception e) {
            showError(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrindeRuleException event) {
        if (!isFragmentAlive()) return;

        // Both child fragments are rebuilt with the current brinde, replacing the cached
        // instances.
        brindesFragment = BrindeDetalheGeralFragment.newFragment().withBrinde(brinde).build();
        regraFragment = BrindeDetalheRegrasLayoutFragment.newFragment().withBrinde(brinde).build();

        // If no rules fragment is attached, the items fragment is shown; otherwise the rules
        // fragment is replaced in place.
        if (getChildFragmentManager().findFragmentByTag("PEDIDO_BRINDE_DETALHE_LOAD_REGRA") == null) {
            replaceFragment(brindesFragment, container.getId(), "PEDIDO_BRINDE_DETALHE_LOAD_ITEM");
        } else {
            replaceFragment(regraFragment, container.getId(), "PEDIDO_BRINDE_DETALHE_LOAD_REGRA");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrindeCountException event) {
        if (!isFragmentAlive()) return;

    }

    /**
     * Receives any posted event of type Exception and, under EventBus's default event inheritance,
     * of its subclasses as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Exception event) {
        showError(event);
    }

    public void showError(Exception ex) {
        // The progress is hidden first, so the error dialog is not left behind a running progress.
        hideProgressDialog();
        ErrorLogger.logException(ex);
        ErrorDialog.showException(getBaseActivityRoot(), ex);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Service state is saved next to the fragment's own state and read back in onCreate.
        getBrindeService().saveState(outState);
    }


    public void close() {
        // Finishes the whole host activity, not just this fragment.
        getBaseActivity().finish();
    }


}
