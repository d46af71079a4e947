/*
 * Drives the two-tab customer pager. Position 1 shows a customer list and every other position
 * shows the route fragment. Fragments are built lazily into an array that onCountChanged sizes,
 * and a slot is cleared in onItemDestroyed so it is rebuilt on the next request. Each call to
 * getItem passes the shared customer listener to the fragment again.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.TabbedPagerAdapter;
import br.com.fentanix.ionvendas.cliente.carteira.RoteiroClientesFragment;
import br.com.fentanix.ionvendas.fragment.cliente.lista.ClienteBaseFragment;
import br.com.fentanix.ionvendas.customer.list.EndlessClientListFragment;
import br.com.fentanix.ionvendas.customer.list.InfiniteClientListFragment;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;

public class ClientesPagerAdapter extends TabbedPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    private ClienteBaseFragment.ClienteListener listener;

    /**
     * Index 0 is the route tab and index 1 is the customers tab, matching the positions used in
     * getItem. Any other index throws.
     */
    private int[] tabIcons = new int[]{
            R.drawable.ic_action_roteiro,
            R.drawable.ic_action_clientes
    };

    /**
     * Allocated in onCountChanged, so getItem relies on that having run first.
     */
    private ClienteBaseFragment[] fragments;

    public ClientesPagerAdapter(Context context, FragmentManager fragmentManager, ClienteBaseFragment.ClienteListener listener) {
        super(context, fragmentManager, R.array.client_titles);
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        if(fragments[position] == null) {
            if (position != 1) {
                fragments[position] = RoteiroClientesFragment.newBuilder().build();
            } else if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_LIST_CLIENTES_ENDLESS)){
                fragments[position] = EndlessClientListFragment.newBuilder().build();
            }else{
                fragments[position] = InfiniteClientListFragment.newBuilder().build();
            }
        }

        if(fragments[position] != null) {
            // Reapplied on every request, including for cached fragments.
            fragments[position].setClienteListener(listener);
        }
        return fragments[position];
    }

    @Override
    protected void onItemDestroyed(ViewGroup container, int position, Object object) {
        // Freeing the slot makes the next getItem for this position create a fresh fragment.
        fragments[position] = null;
    }

    @Override
    protected void onCountChanged(int count) {
        // Replacing the array throws away every cached fragment; all of them are rebuilt on
        // demand.
        fragments = new ClienteBaseFragment[count];
    }

    @Override
    public int getPageIconResId(int index) {
        return tabIcons[index];
    }


}
