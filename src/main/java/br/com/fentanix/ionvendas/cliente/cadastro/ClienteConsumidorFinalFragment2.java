/*
 * Hosts a client registration as tab pages in a view pager and saves them from the action bar.
 * updateTitle sets the title and builds the pager; the selected tab is tracked by page id in
 * currentPage, and a page being left gets onInitFields. Saving validates the current page and then
 * each other default tab, jumping to the first that fails, before asking ConfigServiceProvider to
 * save under FRAGMENT_TAG. Results come back as EventBus events on the main thread, received only
 * between onResume and onPause, and an alert manager created in onCreate triggers loadData when an
 * alert is accepted or cancelled.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter3.ClienteBasicPagerAdapter;
import br.com.fentanix.ionvendas.service.ConfigServiceProvider;
import br.com.fentanix.ionvendas.alert.pedidoitem.BaseAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoClienteConsumidorFinalAlertManager;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryInputError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryMessageFailure;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryWrappedFailure;
import br.com.fentanix.ionvendas.pedido.PedidoClienteConsumidorFinalManager;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.fragment2.ValidatedFragment;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClienteConsumidorFinalFragment2 extends IonFragment
{

    /**
     * Identifies this screen's work to ConfigServiceProvider in both cancel and saveLoaded.
     */
    private static String FRAGMENT_TAG = "cliente_consumidor_final_fragment";

    ViewPagerIon viewPager;
    PagerSlidingTabStrip tabStrip;

    PedidoClienteConsumidorFinalAlertManager controller;

    ClienteBasicPagerAdapter pagerAdapter;

    /**
     * Holds a page id from pagerAdapter.getPageId, not a pager position; it starts at 1.
     */
    int currentPage = 1;

    /**
     * Closes the progress dialog first; an aborted alert only shows a cancellation toast, and any
     * other exception opens ErrorDialog.
     */
    private void showError2(Exception ex)
    {
        hideProgressDialog();
        // A cancelled alert shows a short toast instead of the error dialog.
        if(ex instanceof IonAlertsAbortedException || ex instanceof IonAlertsAbortedRuntimeException)
        {
            Toast.makeText(getBaseActivity(),
                    R.string.operacao_cancelada_title,
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            ErrorDialog.showException(
                    getBaseActivityRoot(),
                    ex
            );
        }
    }

    protected void updateTitle() {
        getBaseActivity().setTitle(R.string.cadastro_consumidor_final);
        setupPager();
    }

    /**
     * Ends the activity reporting RESULT_OK to its caller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecondaryMessageFailure message)
    {
        hideProgressDialog();
        getBaseActivity().setResult(Activity.RESULT_OK);
        getBaseActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SecondaryWrappedFailure message)
    {
        hideProgressDialog();
        final Exception ex = message.getCause();
        showError2(ex);
    }

    /**
     * Only shows the progress dialog; a later event is expected to close it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SecondaryInputError message)
    {
        showProgress();
    }

    /**
     * Exceptions thrown while cancelling are shown through showError2 instead of propagating.
     */
    void loadData()
    {
        try
        {
            ConfigServiceProvider.getInstance().cancel(
                    FRAGMENT_TAG
            );
        }
        catch (Exception ex)
        {
            showError2(ex);
        }
    }

    /**
     * The ConfigServiceProvider singleton acts as the event bus that this fragment registers with.
     */
    public PedidoClienteConsumidorFinalManager getEventBus()
    {
        return ConfigServiceProvider.getInstance();
    }

    /**
     * Looks the fragment up by page id and returns null until setupPager has created the adapter.
     */
    public ClienteCadastroBaseFragment getPageFragment(int index)
    {
        if (pagerAdapter == null)
            return null;
        return (ClienteCadastroBaseFragment) pagerAdapter.findFragment(viewPager, index);
    }

    /**
     * Does nothing once the fragment is no longer alive; otherwise it builds a new adapter on each
     * call and starts at the first position.
     */
    void setupPager()
    {
        if (!isFragmentAlive())
            return;
        pagerAdapter =
                new ClienteBasicPagerAdapter(getBaseActivity(), getChildFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics()));

        viewPager.setKeepAllPages(true);
        tabStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(getBaseActivity()), Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                // currentPage still holds the page being left, so that page gets onInitFields
                // before currentPage moves to the id of the new position.
                final ClienteConsumidorFinalFragment2 self = ClienteConsumidorFinalFragment2.this;
                ValidatedFragment pageFragment =
                        (ValidatedFragment) self.pagerAdapter.findFragment(self.viewPager, self.currentPage);
                if(pageFragment != null)
                    pageFragment.onInitFields();
                self.currentPage = self.pagerAdapter.getPageId(i);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    /**
     * The manager starts disabled; only an accepted or cancelled alert reloads data.
     */
    void setupController()
    {
        controller = new PedidoClienteConsumidorFinalAlertManager(
                getBaseActivity(), getHostFragmentManager(), null
        );
        controller.setEnabled(false);
        controller.setOnAlertProcessedListener(new BaseAlertManager.OnAlertProcessedListener()
        {
            @Override
            public void onAlertProcessed(boolean accepted, boolean canceled)
            {
                if (accepted || canceled)
                {
                    loadData();
                }
            }
        });
    }

    /**
     * Only starts the save; its outcome arrives later through the bus events above.
     */
    void saveAll()
    {
        try
        {
            ConfigServiceProvider.getInstance().saveLoaded(
                    FRAGMENT_TAG
            );
        }
        catch (Exception ex)
        {
            showError2(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // On recreation, the provider's state is restored from the bundle before the controller is
        // built.
        if (savedInstanceState != null)
        {
            ConfigServiceProvider.getInstance()
                    .restoreState(savedInstanceState);
        }
        setupController();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus is unregistered here as well as in onPause.
        controller.onDestroy();
        getEventBus().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle presses on the action bar items
        switch (item.getItemId())
        {
            case android.R.id.home:
                canNavigateBack();
                return true;

            case R.id.action_save:
                // The current page is checked first; a failing check stays on it without moving.
                final ValidatedFragment pageFragment = getPageFragment(currentPage);
                if (pageFragment != null) {
                    if (!pageFragment.canValidate())
                        return true;
                    pageFragment.onInitFields();
                }
                // i counts positions in the default tab array and is passed to setCurrentItem; for
                // example, if the tabs were 1 and 2 and the current page 1, a failing tab 2 would
                // select position 1.
                int[] tabs = ClienteBasicPagerAdapter.getDefaultTabs();
                int i = 0;
                for (int tab : tabs) {
                    if (tab != currentPage) {
                        final ValidatedFragment otherFragment = getPageFragment(tab);
                        // A tab whose fragment can't be found ends the save without any message.
                        if (otherFragment == null)
                            return true;
                        if (!otherFragment.canValidate()) {
                            viewPager.setCurrentItem(i);
                            return true;
                        }
                    }
                    i++;
                }
                // Reached only when every tab has passed canValidate.
                saveAll();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing in onPause and subscribing in onResume keeps the bus events to the times the screen
        // is resumed.
        controller.onPause();
        getEventBus().unregister(this);
    }

    /**
     * Registers the controller and the bus again, matching the removals in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        controller.register();
        getEventBus().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the controller's state is written here.
        controller.onSaveInstanceState(outState);
    }

}
