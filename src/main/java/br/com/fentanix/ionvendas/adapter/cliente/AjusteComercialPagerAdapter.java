/*
 * Builds a two-tab pager for the AJUSTE_COMERCIAL screen: one tab hosts
 * AjusteLimiteClienteFragment and the other SaleAdjustmentAttachmentsFragment. initPages registers
 * each tab id with its title, createPage turns an id into a new fragment, and getExtraFlags gives
 * the base class the tab to open first, which calculateInitialTab works out by querying stored
 * document items.
 */
package br.com.fentanix.ionvendas.adapter.cliente;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.bll.DocumentItemBll;
import br.com.fentanix.ionvendas.entity.DocumentItem;
import br.com.fentanix.ionvendas.attachments.AjusteLimiteClienteFragment;
import br.com.fentanix.ionvendas.attachments.SaleAdjustmentAttachmentsFragment;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

public class AjusteComercialPagerAdapter extends PagerTabAdapter {

    public AjusteComercialPagerAdapter(Context context, FragmentManager fragmentManager, ViewPager viewPager) {
        super(context, fragmentManager, viewPager, 0);
    }

    @Override
    protected void initPages() {
        addPage(Page.AJUSTE_COMERCIAL, R.string.ajuste_comercial);
        addPage(Page.ANEXOS, R.string.anexos);
    }

    @Override
    protected Fragment createPage(int page) {
        switch (page) {
            // The default label sits on the first case, so any id other than ANEXOS, including
            // unknown ones, yields an AjusteLimiteClienteFragment.
            default:
            case Page.AJUSTE_COMERCIAL: {
                return new AjusteLimiteClienteFragment();
            }
            case Page.ANEXOS: {
                return new SaleAdjustmentAttachmentsFragment();
            }
        }
    }

    @Override
    public int getExtraFlags() {
        return calculateInitialTab();
    }

    public static int calculateInitialTab() {
        boolean hasAttachments = false;
        // A failure in the query is logged and leaves hasAttachments false, so the method then
        // returns ANEXOS: no items or an exception gives 2, and at least one item gives 0.
        try (DocumentItemBll bll = new DocumentItemBll()) {
            hasAttachments = bll.existsForType(DocumentItem.type.AJUSTE_COMERCIAL);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        int initialTab = 0;
        // Sem itens de ajuste comercial, abre na aba de anexos
        if (!hasAttachments) {
            initialTab = Page.ANEXOS;
        }

        return initialTab;
    }

    /**
     * Tab ids used by both initPages and createPage, so they must stay in step.
     */
    class Page {
        public static final int AJUSTE_COMERCIAL = 1;
        public static final int ANEXOS = 2;
    }
}
