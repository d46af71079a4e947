/*
 * Sets up a product detail screen with an optional toolbar and a tabbed pager. onSetup styles the
 * toolbar only when hosted by PedidoActivity, hiding it elsewhere, and builds the pager through
 * setupViewPager only if no adapter exists yet and an order item is available. setupViewPager
 * derives a page count from a branch setting and a UI setting, creates a ProdutoTabsAdapter on the
 * child fragment manager, sets a 4 dp page margin and binds the tab strip. The toolbar, pager and
 * strip fields must be assigned, as the subclass does in onViewChanged, before onSetup
 * dereferences them.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.adapter5.ProdutoTabsAdapter;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import org.greenrobot.eventbus.EventBus;

public class ProdutoViewPagerFragment extends PedidoBaseFragment {
    /**
     * Package-private so the subclass in this package can assign and clear these views; onSetup
     * and setupViewPager use them without null checks.
     */
    Toolbar toolbar;

    ViewPagerIon viewPager;

    PagerSlidingTabStrip tabStrip;

    /**
     * Null until setupViewPager runs; onSetup checks it so the pager is not built twice.
     */
    private ProdutoTabsAdapter adapter;

    /*********************************************************************************************/
    /* FUNÇÕES AUXILIARES                                                                        */
    /*********************************************************************************************/

    private void setupViewPager() {

        // Page count is 17 when the branch uses promotions, else 5, and the UI setting being off
        // adds 32: promotions on with the setting off gives 17 + 32 = 49, promotions off with it
        // on stays 5.
        int pages = getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue() ? 17 : 5;
        if (!UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_GERAL)) {
            pages += 32;
        }

        // Uses the child fragment manager, so the tab pages belong to this fragment rather than to
        // the activity.
        adapter = new ProdutoTabsAdapter(getActivity(), getChildFragmentManager(), viewPager, pages);
        viewPager.setAdapter(adapter);

        // Converts 4 dp to pixels with the screen density and truncates: at density 2.0 that is 8
        // px, at 1.5 it is 6 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getActivity().getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        tabStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(getActivity()), Typeface.NORMAL);
        // Bound after the adapter and margin are set, so the strip attaches to a pager that
        // already has its pages.
        tabStrip.setViewPager(viewPager);

    }

    /*********************************************************************************************/
    /* CÓDIGOS DE INICIALIZAÇÃO                                                                  */
    /*********************************************************************************************/

    @Override
    protected String getEventTag() {
        return null;
    }

    @Override
    protected void onSetup() {
        logTag = "ProdutoViewPagerFragment";

        setLoadingColor(getResources().getColor(R.color.color_theme_produtos));

        // The toolbar is shown and styled only inside PedidoActivity; any other host hides it.
        if (getActivity() instanceof PedidoActivity) {
            toolbar.setVisibility(View.VISIBLE);
            setViewElevation(toolbar, 0);
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_theme_produtos));
            toolbar.setNavigationIcon(R.drawable.ic_action_content_clear);

            if (getPedidoItem() != null) {
                // Appends the item's protocol code, formatted by TextFormatter.integerFormat, to
                // the details label.
                toolbar.setTitle(getString(R.string.produto_detalhes) + " " + TextFormatter.integerFormat.format(getPedidoItem().getProtocolCode()));
            }else {
                toolbar.setTitle(R.string.produto_detalhes);
            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Disabled while handling to ignore repeated taps; the finally block
                        // re-enables it even if posting or going back throws, and exceptions are
                        // logged rather than rethrown.
                        view.setEnabled(false);
                        // Checked again at click time: if the fragment has been detached,
                        // getActivity() is null, the instanceof fails and nothing is posted.
                        if (getActivity() instanceof PedidoActivity) {
                            EventBus.getDefault().post(new ProdutoInserirFragment.IconInformationChangedEvent());
                            getActivity().onBackPressed();
                        }
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    } finally {
                        view.setEnabled(true);
                    }
                }
            });

        }else{
            toolbar.setVisibility(View.GONE);
        }

       // The pager is built at most once per adapter and only when an item exists; otherwise only
       // a log entry is written and the tabs stay unconfigured.
       if (adapter == null && getPedidoItem() != null) {
           logUiEvent("Configurar abas! Item j\u00e1 est\u00e1 pronto.");
           setupViewPager();
       }else{
           logUiEvent("Sem item para exibi\u00e7\u00e3o. Aguardar comando para carregamento.");
       }

    }

}
