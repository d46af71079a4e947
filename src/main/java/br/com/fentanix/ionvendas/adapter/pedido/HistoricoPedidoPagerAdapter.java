/*
 * Supplies the fragments for the order history tabs, whose titles come from a string array
 * resource. Each tab's fragment is created lazily on first request and cached by position in an
 * array that onCountChanged allocates. onItemDestroyed empties a slot so the next request for that
 * position builds a fresh fragment. The array has to be allocated before getItem is first called.
 */
package br.com.fentanix.ionvendas.adapter.pedido;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.TabbedPagerAdapter;
import br.com.fentanix.ionvendas.fragment.historico.pedido.HistoricoPedidoResumoCriticaFragmentInjector;
import br.com.fentanix.ionvendas.fragment.historico.pedido.PedidoBaseFragment;
import br.com.fentanix.ionvendas.fragment.historico.pedido.PedidoFaltasCortesFragment;
import br.com.fentanix.ionvendas.fragment.historico.pedido.PedidoItensFragment;
import br.com.fentanix.ionvendas.fragment.historico.pedido.PedidoResumoDetalhesFragment;

public class HistoricoPedidoPagerAdapter extends TabbedPagerAdapter {

    /**
     * One cached fragment per tab position; a null slot means that tab must be built on its next
     * request.
     */
    private PedidoBaseFragment[] fragments;

    public HistoricoPedidoPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm, R.array.historico_pedido_resumo_titles);
    }

    @Override
    public Fragment getItem(int position) {

        // Requires onCountChanged to have allocated at least position + 1 slots; with four slots,
        // positions 0 to 3 each hit their own case.
        if (fragments[position] == null) {
            switch (position) {
                // the first tab and any tab beyond the known ones show the summary details
                case 0:
                default:
                    fragments[position] = PedidoResumoDetalhesFragment.factory().build();
                    break;
                case 1:
                    fragments[position] = PedidoItensFragment.builder().build();
                    break;
                case 2:
                    fragments[position] = PedidoFaltasCortesFragment.builder().build();
                    break;
                case 3:
                    fragments[position] = HistoricoPedidoResumoCriticaFragmentInjector.builder().build();
                    break;
            }
        }
        // Returns the cached instance, so repeated calls for the same position yield the same
        // fragment until it is destroyed.
        return fragments[position];
    }

    @Override
    protected void onItemDestroyed(ViewGroup container, int position, Object object) {
        // Clearing the slot forces getItem to build a new fragment next time instead of returning
        // a destroyed one.
        fragments[position] = null;
    }

    @Override
    protected void onCountChanged(int count) {
        // A new array discards every cached reference, so after a count change each tab is built
        // again on first request.
        fragments = new PedidoBaseFragment[count];
    }
}
