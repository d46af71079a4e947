/*
 * Defines the tabs of an order summary pager. initPages registers five pages keyed by powers of
 * two, each with its title string, and createPage maps each key to the fragment shown for it. The
 * int passed to the constructor is forwarded unchanged to PagerTabAdapter.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoCriticasPagerFragment;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoDetalhesPagerFragment;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoFaltasCortesFragment_;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoItensPageFragment;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoPlpagFlexivelFragment;

public class PedidoPagerAdapter extends PagerTabAdapter {
    public PedidoPagerAdapter(Context context, FragmentManager fragmentManager, ViewPager viewPager, int filters) {
        super(context, fragmentManager, viewPager, filters);
    }

    // Page keys are the bit flags registered in initPages()
    @Override
    protected Fragment createPage(int type) {
        switch (type) {
            case 2:
                return PedidoResumoPlpagFlexivelFragment.newInstance().build();
            case 4:
                return PedidoResumoItensPageFragment.newInstance().build();
            case 8:
                // This page is built through the generated class with the trailing underscore,
                // unlike the other pages.
                return PedidoResumoFaltasCortesFragment_.newInstance().build();
            case 16:
                return PedidoResumoCriticasPagerFragment.builder().build();
            // Key 1, the details page, has no case of its own and is served here, as is any key
            // not matched above.
            default:
                return PedidoResumoDetalhesPagerFragment.builder().build();
        }
    }

    @Override
    protected void initPages() {
        // Keys must match the cases in createPage. A new page needs an unused power of two here
        // and a case there, or it falls through to the details fragment.
        addPage(1, R.string.detalhes);
        addPage(2, R.string.info_pagamento);
        addPage(4, R.string.pedido_itens);
        addPage(8, R.string.falta_corte);
        addPage(16, R.string.criticas);
    }
}
