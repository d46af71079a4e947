/*
 * Builds the tabbed pages of the activities screen from a bit mask of page flags handed to the
 * base class along with the pager. initPages registers each flag with its title string. createPage
 * turns a single flag into a new fragment. The metas and campaigns pages share one fragment class
 * and differ only in the activity type given to its builder.
 */
package br.com.fentanix.ionvendas.adapter.meta;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.atividades.fragments.AtividadesAcoesPagerFragment;
import br.com.fentanix.ionvendas.atividades.fragments.AtividadesMetasPagerFragment;
import br.com.fentanix.ionvendas.atividades.fragments.AtividadesPositivacaoPagerFragment;
import br.com.fentanix.ionvendas.atividades.fragments.AtividadesRepresentantePagerFragment;
import br.com.fentanix.ionvendas.atividades.fragments.ResumoVendasFragment;
import br.com.fentanix.ionvendas.entity.VendedorMeta;

public class MetaPagerAdapter extends PagerTabAdapter {

    // Page flags; the pages argument combines them as a bit mask
    private static final int RESUMO_VENDAS = 1;
    /**
     * Each flag holds one distinct bit. For example, a pages value of 5 is RESUMO_VENDAS (1) plus
     * METAS (4), and 63 sets all six.
     */
    private static final int POSITIVACAO = 1 << 1;
    private static final int METAS = 1 << 2;
    private static final int REPRESENTANTE = 1 << 3;
    private static final int ACOES = 1 << 4;
    private static final int CAMPANHAS = 1 << 5;

    public MetaPagerAdapter(Context context, FragmentManager fm, ViewPager pager, int pages) {
        super(context, fm, pager, pages);
    }

    @Override
    protected void initPages() {

        addPage(RESUMO_VENDAS, R.string.resumo_vendas);
        addPage(POSITIVACAO, R.string.positivacao);
        // CAMPANHAS is registered third although its bit is the highest. Pages are added in the
        // order of these calls, not in order of flag value.
        addPage(CAMPANHAS, R.string.campanha_pontos);
        addPage(METAS, R.string.metas);
        addPage(REPRESENTANTE, R.string.representante);
        addPage(ACOES, R.string.acoes);
    }

    @Override
    protected Fragment createPage(int page) {

        Fragment fragment = null;

        // Matches one flag at a time. A value equal to no case, including a combination of flags,
        // falls through to the default.
        switch (page) {
            case METAS:

                AtividadesMetasPagerFragment.Builder km_builder = AtividadesMetasPagerFragment.newBuilder();
                km_builder.withTypeAtividadeMetas(VendedorMeta.TypeAtividadeMetas.DESAFIOS);

                fragment = km_builder.build();
                break;

            case CAMPANHAS:

                AtividadesMetasPagerFragment.Builder cp_builder = AtividadesMetasPagerFragment.newBuilder();
                cp_builder.withTypeAtividadeMetas(VendedorMeta.TypeAtividadeMetas.CAMPANHAS);

                fragment = cp_builder.build();
                break;

            case REPRESENTANTE:
                fragment = AtividadesRepresentantePagerFragment.builder().build();
                break;

            case ACOES:
                fragment = AtividadesAcoesPagerFragment.newBuilder().build();
                break;

            case POSITIVACAO:
                fragment = AtividadesPositivacaoPagerFragment.builder().build();
                break;

            // Sharing the default means an unknown value yields a sales summary page. Every branch
            // assigns a fragment, so the result is never null.
            case RESUMO_VENDAS:
            default:
                fragment = ResumoVendasFragment.builder().build();
                break;
        }

        return fragment;
    }
}
