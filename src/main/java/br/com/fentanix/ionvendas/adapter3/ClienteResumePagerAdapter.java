/*
 * Pager for the client summary that builds each page fragment only when it is first needed and
 * caches it by position. onCountChanged allocates the cache, getPageFragment fills an empty slot
 * with the fragment for that position, and onItemDestroyed empties the slot so the page is built
 * again next time.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.TabbedPagerAdapter;
import br.com.fentanix.ionvendas.cliente.resumo.ClienteCadastroCriticasFragment;
import br.com.fentanix.ionvendas.cliente.resumo.ClienteEnderecosPagerFragment;
import br.com.fentanix.ionvendas.cliente.resumo.ClienteFragmentBase;
import br.com.fentanix.ionvendas.cliente.resumo.ClienteReferenciasComerciaisPagerFragment;
import br.com.fentanix.ionvendas.cliente.resumo.ClienteResumoContatosFragment;
import br.com.fentanix.ionvendas.fragment.cliente.resumo.ClienteResumoPrincipalPagerFragment;

public class ClienteResumePagerAdapter extends TabbedPagerAdapter {

    /**
     * One slot per page; the array stays null until onCountChanged runs, so getPageFragment
     * depends on that call coming first.
     */
    private ClienteFragmentBase fragments[];

    public ClienteResumePagerAdapter(Context context, FragmentManager fm) {
        super(context, fm, R.array.client_details_viewpager_fragment_resume_titles);
    }

    @Override
    public Fragment getPageFragment(int position) {
        if (fragments[position] == null) {
            switch (position) {
                case 1:  fragments[position] = ClienteEnderecosPagerFragment.newBuilder().build(); break;
                case 2:  fragments[position] = ClienteResumoContatosFragment.builder().build(); break;
                case 3:  fragments[position] = ClienteReferenciasComerciaisPagerFragment.newBuilder().build(); break;
                case 4:  fragments[position] = ClienteCadastroCriticasFragment.builder().build(); break;
                // Position 0 and any position past 4 get the main summary fragment.
                default: fragments[position] = ClienteResumoPrincipalPagerFragment.newBuilder().build(); break;
            }
        }
        return fragments[position];
    }

    @Override
    protected void onItemDestroyed(ViewGroup container, int position, Object object) {
        // Clearing the slot means a destroyed page is never handed out again; the next request
        // builds a new fragment.
        fragments[position] = null;
    }

    @Override
    protected void onCountChanged(int count) {
        // Replaces the whole cache, dropping every fragment held so far.
        fragments = new ClienteFragmentBase[count];
    }
}
