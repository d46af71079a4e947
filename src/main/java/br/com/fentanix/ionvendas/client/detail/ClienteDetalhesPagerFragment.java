/*
 * Hosts the client detail tabs: it loads a Cliente through ClientLoader under loader id 1, stores
 * it with its field validations through setCliente, and builds a ClienteTabsPagerAdapter over
 * viewPager and tabStrip. configureViews prepares either the order-details mode or the new-order
 * button. onActivityCreated restores the page index and calls loadClient, and onResume reloads
 * with reuse when the shared client has become null. onLoadFinished builds the tabs once per
 * adapter and may start a pending research check whose dialog opens ResearchActivity_.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.TransactionTooLargeException;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.ClienteDetalhesActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity;
import br.com.fentanix.ionvendas.activity.research.ResearchActivity_;
import br.com.fentanix.ionvendas.adapter3.ClienteTabsPagerAdapter;
import br.com.fentanix.ionvendas.bll.ResearchManager;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.research.Research;
import br.com.fentanix.ionvendas.loaders.client.ClientLoader;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.VendedorGuard;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class ClienteDetalhesPagerFragment extends ClienteBaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cliente> {

    /**
     * In order-details mode the progress view shows, the new-order button stays hidden and
     * canNavigateBack returns false.
     */
    boolean modoDetalhesPedido = false;
    boolean modoRoteiro = false;
    /**
     * Comes from the arguments and, after a load, from the loaded client; null makes loadClient
     * show the empty view and onClick ignore taps.
     */
    Integer codCliente = null;
    boolean verificarPesquisaPendente = true;

    ViewPagerIon viewPager;
    PagerSlidingTabStrip tabStrip;
    FloatingActionButton newOrderButton;
    View emptyView;
    View pedidoAndamentoView;

    /**
     * Limits the research prompt to one per instance; it is carried through saved state so a
     * recreated fragment does not ask again.
     */
    boolean researchChecked;
    
    private ClienteTabsPagerAdapter pagerAdapter;
    /**
     * Restored in onActivityCreated, applied when the tabs are built and updated on each page
     * selection.
     */
    int currentPageIndex = 0;
    private MenuItem filtroTitulosItem;

    /**
     * Outside order-details mode it finishes the host activity when attached and returns true; in
     * order-details mode it leaves the activity alone and returns false.
     */
    private boolean finishHostIfNotDetails() {
        if (!modoDetalhesPedido) {
            if (getActivity() != null) {
                getActivity().finish();
            }

            return true;
        }

        return false;
    }

    /**
     * Only a ClienteBaseFragment among the child fragments counts; children of any other type are
     * ignored.
     */
    private boolean hasChildFragments() {
        if (getChildFragmentManager().getFragments().isEmpty()) {
            return false;
        }

        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof ClienteBaseFragment) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs once the views are bound; when VendedorGuard.isVendedorDisponivel is false it stops
     * here and the views keep their layout state.
     */
    void configureViews() {
        logTag = "ClientDetalhesViewPagerFragment";

        if (!VendedorGuard.isVendedorDisponivel(getActivity())) {
            return;
        }

        // The options menu, with the titles filter item, appears only when the host is
        // ClientesActivity.
        setHasOptionsMenu(getActivity() instanceof ClientesActivity);

        elevateView(tabStrip);

        // The button starts hidden in both modes; onLoadFinished reveals it later for a client
        // that is not new.
        newOrderButton.setVisibility(View.GONE);

        if (modoDetalhesPedido) {
            pedidoAndamentoView.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeInUp).playOn(pedidoAndamentoView);
        } else {
            // Conecta o Listener no botao de novo pedido
            newOrderButton.setOnClickListener(this);
            pedidoAndamentoView.setVisibility(View.GONE);
        }
    }

    /**
     * A null code shows the empty view without touching the loader. The shared client is left as
     * it is: it may be the client another pane (the list page's or the route page's) shows.
     * With reuse, the adapter is dropped first so that the load callback will rebuild the tabs.
     */
    public void loadClient(Integer codCliente, boolean reuse) {
        if (!isFragmentAlive()) {
            return;
        }

        Logger.info(logTag, "Chamando loadClient() ...");

        if (codCliente == null) {
            Logger.warn(logTag, "Codigo cliente informado esta nulo!");

            emptyView.setVisibility(View.VISIBLE);
            tabStrip.setTabsVisibility(View.GONE);

            if (!modoDetalhesPedido) {
                newOrderButton.setVisibility(View.GONE);
            }
            return;
        }

        Bundle args = new Bundle();
        args.putInt("cod_cliente", codCliente);

        // restartLoader drops the previous result and loads again with the new code, while
        // initLoader below keeps an existing loader id 1 with its old args and redelivers its
        // result.
        if (reuse) {
            pagerAdapter = null;
            if (viewPager != null) {
                viewPager.setAdapter(null);
            }
            Logger.info(logTag, "Reutilizando Loader existente ID 1 ...");
            getLoaderManager().restartLoader(1, args, this);
        } else {
            Loader<Cliente> loader = getLoaderManager().getLoader(1);
            if (loader == null) {
                Logger.info(logTag, "Inicializando um novo Loader ...");
            } else {
                Logger.info(logTag, "Reutilizando Loader existente ID 1 ...");
            }

            getLoaderManager().initLoader(1, args, this);
        }
    }

    @Override
    public Loader<Cliente> onCreateLoader(int id, Bundle args) {
        Logger.debug(logTag, "onCreateLoader");

        // The loading state and hidden tabs last until onLoadFinished calls setLoading(false).
        setLoadingAnimated(true, true);
        tabStrip.setTabsVisibility(View.GONE);

        // args always carry cod_cliente, since loadClient returns before building them when the
        // code is null.
        return new ClientLoader(getBaseActivityRoot(), args.getInt("cod_cliente"));
    }

    @Override
    public void onLoadFinished(Loader loader, Cliente data) {
        if (!isFragmentAlive()) {
            return;
        }

        // While an adapter exists later deliveries are ignored, so the client and tabs are not
        // rebuilt; loadClient with reuse nulls pagerAdapter to let the next result through.
        if (pagerAdapter != null) {
            return;
        }

        // The result goes into the static fields that every tab page reads; false skips
        // getValidations, which this class does not override.
        setCliente(data, ((ClientLoader) loader).getFieldValidations(), false);
        Logger.debug(logTag, "onLoadFinished");

        if (getCliente() == null) {
            Logger.warn(logTag, "Cliente nulo!");
            tabStrip.setTabsVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            if (!modoDetalhesPedido) {
                newOrderButton.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() instanceof ClienteDetalhesActivity) {
                ((ClienteDetalhesActivity) getActivity()).onClientLoaded();
            }

            // Keeps the code of the client actually loaded; onResume reloads with it and onClick
            // passes it to the order helper.
            codCliente = getCliente().getCodcli();
            emptyView.setVisibility(View.GONE);
            tabStrip.setTabsVisibility(View.VISIBLE);

            // Shown after 250 ms only for a client that is not new and outside order-details mode;
            // the visibility check avoids showing it again, and the delayed task re-checks
            // liveness because the view may be gone by then.
            if (!modoDetalhesPedido && !getCliente().isNovo()
                    && newOrderButton.getVisibility() != View.VISIBLE) {
                // Exibe o botao de Novo Pedido
                newOrderButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (newOrderButton != null && isFragmentAlive()) {
                            newOrderButton.show();
                        }
                    }
                }, 250);
            }

            Logger.debug(logTag, "Inicializando abas ...");
            pagerAdapter = new ClienteTabsPagerAdapter(getActivity(), getChildFragmentManager(), viewPager, tabStrip, newOrderButton);
            // Drops child fragments left from a previous instance so the adapter does not reuse
            // stale tabs. Done before the pager gets the adapter: a pager already laid out builds
            // its pages at once in setAdapter/setCurrentItem, and these would be dropped too.
            if (hasChildFragments()) {
                pagerAdapter.clearFragments();
            }
            viewPager.setAdapter(pagerAdapter);
            // 4 dp in pixels: at a density of 2.0, applyDimension gives 8.0 and the cast gives 8.
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);
            viewPager.setKeepAllPages(true);

            tabStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(getActivity()), 0);
            tabStrip.setViewPager(viewPager);

            // Restores the tab saved in onSaveInstanceState; 0 on a first creation.
            viewPager.setCurrentItem(currentPageIndex);

            pagerAdapter.setPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentPageIndex = position;

                    Fragment fragment = pagerAdapter.findFragment(viewPager, position);

                    if (filtroTitulosItem != null) {
                        // 64: id da aba de titulos
                        filtroTitulosItem.setVisible(pagerAdapter.getPageId(position) == 64);
                    }

                    if (getActivity() instanceof ClienteDetalhesActivity) {
                        ((ClienteDetalhesActivity) getActivity()).onTabSelected(pagerAdapter.getPageId(position));
                    }

                    // The titles page recomputes its total when selected; any other page clears
                    // the toolbar subtitle.
                    if (fragment instanceof ClienteTitulosPendentesFragment) {
                        ((ClienteTitulosPendentesFragment) fragment).computeTotal();
                    } else if (getBaseActivityRoot() != null) {
                        getBaseActivityRoot().setToolbarSubtitle("");
                    }

                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });


            // The check needs the argument flag, researchChecked still false and the
            // IONV_RESEARCH_ENABLED setting on; the flag is set before the check starts so a later
            // delivery cannot start a second one.
            if (verificarPesquisaPendente) {
                if (!researchChecked && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_ENABLED)) {
                    researchChecked = true;

                    checkPendingResearch();
                }
            }
        }

        // Reached by both the null-client and the loaded branch, clearing the loading state set in
        // onCreateLoader.
        setLoading(false);
    }

    @Override
    public void onLoaderReset(Loader<Cliente> loader) {
        Logger.debug(logTag, "onLoaderReset");
        // Clears the static client for every instance; onResume then reloads with reuse while
        // codCliente is known.
        setCliente(null, null, false);
    }

    @Override
    public boolean canNavigateBack() {
        return finishHostIfNotDetails();
    }

    @Override
    public void onClick(View v) {
        if (!isFragmentAlive() || codCliente == null) {
            return;
        }

        if (v.getId() == R.id.buttonNewOrder && newOrderButton != null
                && newOrderButton.isEnabled()) {

            // Disabling first drops repeated taps until the 200 ms task below enables the button
            // again.
            newOrderButton.setEnabled(false);

            trackClick(AnswerEvent.Category.CLIENTES, "CLIENTE_DETALHES_NOVO_PEDIDO");

            // Only these two hosts start an order; with any other host the tap is tracked and
            // nothing else happens.
            if (getActivity() instanceof ClienteDetalhesActivity) {
                ((ClienteDetalhesActivity) getActivity()).getNovoPedidoHelper().iniciarPedido(codCliente);
            } else if (getActivity() instanceof ClientesActivity) {
                ((ClientesActivity) getActivity()).getNovoPedidoHelper().iniciarPedido(codCliente);
            }

            // Timeout para reabilitar o botao
            newOrderButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (newOrderButton != null && isFragmentAlive()) {
                        newOrderButton.setEnabled(true);
                    }
                }
            }, 200);
        }
    }

    /**
     * The manager is disposed in finally whether the lookup succeeds or throws; any Exception is
     * logged and no dialog follows.
     */
    void checkPendingResearch() {
        ResearchManager rm = null;

        try {
            rm = new ResearchManager();
            boolean isResearchAvailabeForClient = rm.isResearchAvailableForClient(getCliente(), Research.TargetType.CLIENTE);

            showResearchDialog(isResearchAvailabeForClient);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            if (rm != null) {
                rm.dispose();
            }
        }
    }

    void showResearchDialog(boolean isResearchAvailabeForClient) {
        // Also skipped when the fragment has gone while the check was running.
        if (!isResearchAvailabeForClient || !isFragmentAlive()) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Responder a pesquisa?");
        builder.setMessage("Existe uma pesquisa para ser respondida por esse cliente.");
        builder.setPositiveButton("Responder", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(ResearchActivity_.intentBuilder(getActivity())
                            .setCliente(getCliente())
                            .setResearchType(Research.TargetType.CLIENTE)
                            .get());
                } catch (final Exception exception) {
                    // The failure is shown as a toast posted on the main handler; a
                    // TransactionTooLargeException cause, raised by Android when the intent extras
                    // exceed the binder transaction limit, selects the size message instead of the
                    // generic one.
                    IonApplication.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            String errorMessage = IonApplication.getInstance().getString(R.string.erro_ao_pesquisar);

                            if (exception.getCause() != null &&
                                    exception.getCause() instanceof TransactionTooLargeException) {
                                errorMessage = IonApplication.getInstance().getString(R.string.erro_tamanho_exedido_do_objeto);
                            }

                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        // A null listener makes cancel only dismiss the dialog.
        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only on recreation: page index and button state come from the bundle written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            currentPageIndex = savedInstanceState.getInt("KEY_CURRENT_PAGE_ITEM_INDEX", 0);

            // Recupera o estado do FAB
            newOrderButton.restoreState(savedInstanceState);
        }

        // Uses initLoader, so after recreation an existing loader's result is delivered again
        // instead of loading anew.
        loadClient(codCliente, false);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_detalhes_cliente, menu);

        filtroTitulosItem = menu.findItem(R.id.action_filtro_titulos);
        // Stays hidden until the page listener selects the titles page.
        filtroTitulosItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filtro_titulos) {
            // Uses currentPageIndex; when that page is not a ClienteTitulosPendentesFragment the
            // item does nothing.
            Fragment fragment = pagerAdapter.getItem(currentPageIndex);
            if (fragment instanceof ClienteTitulosPendentesFragment) {
                ClienteTitulosPendentesFragment titulosFragment = (ClienteTitulosPendentesFragment) fragment;
                titulosFragment.showFilterDialog();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A known code with no shared client, as after onLoaderReset, starts a fresh load that
        // also rebuilds the tabs.
        if (codCliente != null && getCliente() == null) {
            loadClient(codCliente, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onActivityCreated to reopen the same tab.
        outState.putInt("KEY_CURRENT_PAGE_ITEM_INDEX", viewPager.getCurrentItem());

        // Salva o estado do FAB
        newOrderButton.saveState(outState);

        super.onSaveInstanceState(outState);
    }
}
