/*
 * Loads one order from history and shows it in a tabbed pager. refreshPedido either shows the
 * empty state or calls loadPedido, which remembers the number and runs loadPedidoData; that
 * brackets a PedidoBLL lookup with showLoading and then showPedido or showLoadError, and stores
 * the result in the static PedidoBaseFragment.pedido shared by every instance. showPedido installs
 * a fresh pager adapter and ties the tab strip to it, while setEmptyState toggles the empty view,
 * pager and tabs.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.pedido.HistoricoPedidoPagerAdapter;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

public class PedidoViewPagerBaseFragment extends PedidoBaseFragment
{
    PagerSlidingTabStrip tabStrip;

    ViewPagerIon viewPager;

    View emptyView;

    Long pedidoNumero;

    private void setEmptyState (boolean empty)
    {
        if (!isFragmentAlive ())
        {
            return;
        }

        if (empty)
        {
            // An empty state also forgets the loaded order and its number, so reloadIfPending and
            // refreshPedido have nothing to reload afterwards.
            PedidoBaseFragment.pedido = null;
            pedidoNumero = null;

            emptyView.setVisibility (View.VISIBLE);
            viewPager.setVisibility (View.GONE);

            // INVISIBLE hides the tabs but keeps their layout space.
            tabStrip.setTabsVisibility (View.INVISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility (View.VISIBLE);

            tabStrip.setTabsVisibility (View.VISIBLE);
        }
    }

    void refreshPedido() {
        if (pedidoNumero != null) {
            setEmptyState(false);

            loadPedido(pedidoNumero);
        } else {
            showEmptyState();
        }
    }

    public void loadPedido (Long numero)
    {
        if (!isFragmentAlive ())
        {
            return;
        }

        pedidoNumero = numero;

        loadPedidoData (numero, "view_pager");
    }

    void loadPedidoData (final Long pedidoNumero, final String logTag)
    {
        showLoading (logTag);

        PedidoBLL bll = new PedidoBLL ();
        try
        {
            // Reads the field, which loadPedido has just set to the same value as the parameter.
            Pedido pedido = bll.getPedidoHistorico (this.pedidoNumero);
            PedidoBaseFragment.pedido = pedido;

            if (pedido == null)
            {
                // A missing order is turned into an exception so it takes the same error path as a
                // failed query.
                throw new IonRuntimeException (getString (R.string.erro_carregar_pedido));
            }

            showPedido (pedido, logTag);
        }
        catch (Exception ex)
        {
            showLoadError (ex, logTag);
        }
        finally
        {
            bll.dispose ();
        }
    }

    public void showEmptyState ()
    {
        setEmptyState (true);
    }

    void showPedido (Pedido pedido, String logTag)
    {
        if (!isFragmentAlive ())
        {
            return;
        }

        setEmptyState (false);
        refreshOptionsMenu();

        // Fim do Loading
        setLoading (false);

        HistoricoPedidoPagerAdapter adapter =
            new HistoricoPedidoPagerAdapter(getActivity (), getChildFragmentManager ());

        viewPager.setAdapter (adapter);

        // Four density-independent pixels converted to device pixels and truncated: at density 2.0
        // this is 8, at 1.5 it is 6.
        final int pageMargin = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 4F, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        viewPager.setKeepAllPages (true);

        tabStrip.setTypeface (TypefaceHelper.getSecondaryTypeface(getActivity ()), Typeface.NORMAL);

        tabStrip.setViewPager (viewPager);
    }

    void showLoading (String logTag)
    {
        setLoading (true);
        refreshOptionsMenu();
    }

    void showLoadError (Exception error, String logTag)
    {
        // Fim do Loading
        setLoading (false);

        // Exibe a mensagem de erro
        if (getActivity () != null)
        {
            // Any load error closes the hosting activity after the toast; with no activity
            // attached only the loading flag is reset.
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    public void reloadIfPending ()
    {
        // Reloads only while attached and only if a number was loaded before.
        if (isAdded ())
        {
            if (pedidoNumero != null)
            {
                loadPedido(pedidoNumero);
            }
        }
    }
}
