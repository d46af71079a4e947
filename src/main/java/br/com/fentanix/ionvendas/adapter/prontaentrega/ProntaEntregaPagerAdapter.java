/*
 * Supplies the three tab fragments of a titled pager whose titles come from a string array
 * resource. Each fragment is created the first time its position is asked for and kept in an array
 * until the pager destroys that page, after which the next request builds a new one. Positions 1
 * and 2 give EntradaNotasFragment and MovimentacaoFragment; 0 gives EstoqueFragment.
 */
package br.com.fentanix.ionvendas.adapter.prontaentrega;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.TitledPagerAdapter;
import br.com.fentanix.ionvendas.ui.consulta.filial.BaseFilialFragment;
import br.com.fentanix.ionvendas.ui.consulta.filial.EntradaNotasFragment;
import br.com.fentanix.ionvendas.ui.consulta.filial.EstoqueFragment;
import br.com.fentanix.ionvendas.ui.consulta.filial.MovimentacaoFragment;

public class ProntaEntregaPagerAdapter
        extends TitledPagerAdapter {

    private BaseFilialFragment[] cachedFragments;

    public ProntaEntregaPagerAdapter(Context context, FragmentManager fm) {

        super(context, fm, R.array.pronta_entrega_view_pager_titles);

        // Sized from getCount after the super constructor has taken the titles array, one slot per
        // page.
        this.cachedFragments = new BaseFilialFragment[getCount()];
    }

    @Override
    public Fragment getItem(int position) {

        // An index outside the array's bounds throws here, so the default case only covers values
        // within it.
        if (this.cachedFragments[position] == null) {

            // Fragment instantiation
            switch (position) {

                case 1:
                    this.cachedFragments[position] = EntradaNotasFragment.builder().build();
                    break;
                case 2:
                    this.cachedFragments[position] = MovimentacaoFragment.builder().build();
                    break;

                case 0:
                default:
                    this.cachedFragments[position] = EstoqueFragment.builder().build();
                    break;
            }
        }

        return this.cachedFragments[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Clearing the slot makes the next getItem for this position build a fresh fragment rather
        // than return the destroyed one.
        super.destroyItem(container, position, object);

        // Removendo cache
        if (cachedFragments != null) cachedFragments[position] = null;
    }
}
