/*
 * Supplies the pages of a titled pager whose page count and titles come from a string-array
 * resource. Each page fragment is built lazily on its first request and cached by position.
 * destroyItem clears that slot, so the next getItem for the same position builds a fresh fragment.
 */
package br.com.fentanix.ionvendas.ui.grupos.ativacao;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.pedido.progresso.PedidoBaseFragment;
import br.com.fentanix.ionvendas.pedido.progresso.ProgressoCampanhaFlexPageFragment;
import br.com.fentanix.ionvendas.pedido.progresso.ProgressoFaixaFlexFragment;
import br.com.fentanix.ionvendas.adapter2.TitledPagerAdapter;

public class AtivacaoGruposPagerAdapter extends TitledPagerAdapter
{
    /**
     * Sized by getCount() when the adapter is constructed, giving one slot per title in the array
     * resource; a null slot means there is no live fragment for that position.
     */
    private PedidoBaseFragment[] fragments = new PedidoBaseFragment[getCount()];

    public AtivacaoGruposPagerAdapter(final Context context, final FragmentManager fragmentManager)
    {
        super(context, fragmentManager, R.array.acompanhar_grupos_ativacao);
    }

    @Override
    public Fragment getItem(final int position)
    {
        if (fragments[position] == null)
        {
            // Position 1 gets the campaign progress page; every other position, including 0, gets
            // the range progress fragment.
            if (position != 1)
            {
                fragments[position] = ProgressoFaixaFlexFragment.builder().build();
            }
            else
            {
                fragments[position] = ProgressoCampanhaFlexPageFragment.builder().build();
            }
        }

        return fragments[position];
    }

    @Override
    public void destroyItem(final ViewGroup viewGroup, final int position, final Object objecto)
    {
        // The slot is cleared after the superclass call, so the cache cannot hand back a fragment
        // that the manager has already destroyed.
        super.destroyItem(viewGroup, position, objecto);
        if (fragments != null)
        {
            fragments[position] = null;
        }
    }
}
