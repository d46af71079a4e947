/*
 * Hosts a tab strip over a pager of client lists where page 0 is the day's route, and keeps the
 * toolbar title, subtitle and the new-appointment button in step with the visible page.
 * `setupPager` must run only after `viewPager`, `tabStrip` and `novoCompromissoButton` are
 * assigned. It reads the selection-mode flag from `GlobalConfig`, builds the adapter and wires
 * page changes into `currentPage` and `updateTitle`. Child pages report back through
 * `onClienteAcao`, which also re-runs `updateTitle`. The button opens client selection with
 * request code 1, and a successful result is re-posted on the default `EventBus` as a
 * `ClienteEvent`.
 */
package br.com.fentanix.ionvendas.cliente.carteira;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.adapter3.ClientesPagerAdapter;
import br.com.fentanix.ionvendas.core.events.payload.cliente.ClienteEvent;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.fragment.cliente.lista.ClienteBaseFragment;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ClientesPagerBaseFragment extends IonFragment implements ClienteBaseFragment.ClienteListener {

    ViewPagerIon viewPager;
    PagerSlidingTabStrip tabStrip;
    FloatingActionButton novoCompromissoButton;

    private ClientesPagerAdapter pagerAdapter;
    /**
     * When true, the new-appointment button is shown on the route page and hidden on the others;
     * when false it stays hidden.
     */
    private boolean selectionMode = false;
    /**
     * Index of the last selected page, updated by the page-change listener; subclasses may set it
     * before `setupPager` to restore a saved page.
     */
    int currentPage = 0;

    void setupPager() {
        selectionMode = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_PERMITE_REQUISITAR_COMPROMISSOS);
        // Passing `this` as the listener lets each child list call `onClienteAcao` when its
        // contents change.
        pagerAdapter = new ClientesPagerAdapter(getActivity(), getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        // Converts 4 dp to pixels for the gap between pages, e.g. 8 px at a display density of
        // 2.0.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setKeepAllPages(true);

        tabStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(getActivity()), Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        // Page changes arrive through the tab strip; each selection stores the new index and
        // recomputes the title for that page.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                updateTitle();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Initial button state: hidden outright when selection mode is off; in selection mode it
        // is hidden only if the starting page is 1, and `updateTitle` shows or hides it on later
        // page changes.
        if (selectionMode) {
            if (currentPage == 1) {
                novoCompromissoButton.setVisibility(View.GONE);
            }
        } else {
            novoCompromissoButton.setVisibility(View.GONE);
        }
    }

    void onNovoCompromissoClick() {
        if (!isFragmentAlive()) {
            return;
        }

        // When the config requires coordinates for appointment requests and GPS is off, a dialog
        // is shown instead of opening selection.
        final Boolean gps = GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_SOLICITAR_COMPROMISSO);
        if (gps && !LocationManager2.getInstance().isGpsEnabled()) {
            DialogUtils.showOk(
                    getContext(),
                    ThemeHelper.isDarkTheme(),
                    getContext().getString(R.string.atencao),
                    getContext().getString(R.string.habilitar_gps_erro));
            return;
        }

        // Request code 1 and the tag must match what `onActivityResult` checks and forwards.
        ClienteSelecionarActivity_.intent(this)
                .modoSelecao(true)
                .tag("NOVO_COMPROMISSO_TAG")
                .startForResult(1);
    }

    public void updateTitle() {
        if (!isFragmentAlive()) {
            return;
        }
        // Count for the subtitle, taken from the visible page's `getTipoListagem`; it stays 0 when
        // the page fragment is not yet found, so the "none" wording is shown.
        int statusCount = 0;
        int curPosition = viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.findFragment(viewPager, curPosition);
        if (fragment != null)
            statusCount = ((ClienteBaseFragment) fragment).getTipoListagem();

        String roteiroStr;
        ClienteRoteiroFragment roteiroFragment;
        // page 0 is the day's route, the other pages list clients
        if (curPosition != 0) {
            if (selectionMode) {
                // Hides the button only if it is currently visible, so repeated calls on non-route
                // pages don't re-run `hide`.
                if (novoCompromissoButton.getVisibility() == View.VISIBLE) {
                    novoCompromissoButton.hide();
                }
            }

            getBaseActivity().setToolbarTitle(R.string.clientes);
            if (statusCount == 0) {
                getActionBar().setSubtitle(R.string.nenhum_cliente);
            } else {
                // Subtitle is the count, a space and the lowercased `clientes` string, e.g. 12
                // followed by that text.
                roteiroStr = statusCount + " " + getString(R.string.clientes).toLowerCase(Locale.getDefault());
                getActionBar().setSubtitle(roteiroStr);
            }
        } else {
            // Page 0 must hold a `ClienteRoteiroFragment`; a null fragment stays null and leaves
            // the date label empty.
            roteiroFragment = (ClienteRoteiroFragment) fragment;
            if (selectionMode) {
                if (novoCompromissoButton.getVisibility() != View.VISIBLE) {
                    novoCompromissoButton.show();
                }
            }

            getBaseActivity().setToolbarTitle(R.string.roteiro);

            String dateLabel = "";
            if (roteiroFragment != null) {
                // The relative day label comes from the date currently selected on the route page.
                dateLabel = DateUtils2.relativeDayLabel(roteiroFragment.getSelectedDate());
            }

            if (statusCount == 0) {
                getActionBar().setSubtitle(getString(R.string.nenhuma_compromisso) + " " + dateLabel);
            } else {
                // Subtitle is the count, the lowercased abbreviation string and the day label,
                // each separated by a space.
                getActionBar().setSubtitle(
                        statusCount + " " + getString(R.string.comp_abrev).toLowerCase(Locale.getDefault()) + " "
                                + dateLabel);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only a successful result with extras is forwarded; cancelled or empty results are
            // dropped silently.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                EventBus bus = EventBus.getDefault();
                // Carries the selected `cliente` extra and the `tag` extra from the result to
                // subscribers on the default bus.
                ClienteEvent evt = new ClienteEvent((Cliente) data.getExtras().get("cliente"), data.getStringExtra("tag"));
                bus.post(evt);
            }
        }
    }

    @Override
    public void onClienteAcao(ClienteBaseFragment fragment, int statusCount) {
        updateTitle();
    }
}
