/*
 * Builds, on a background thread, the tab set for one goal's report: a single
 * VendedorMetaPagerFragment set up with the stored dates, branches, search text, activity type and
 * goal. The loader runs no query itself. The fragment gets all its inputs through its ArgsBuilder,
 * and the loader only wraps the built fragment in a FragmentTabs.
 */
package br.com.fentanix.ionvendas.loaders;

import android.content.Context;

import br.com.fentanix.ionvendas.atividades.fragments.metas.VendedorMetaPagerFragment;
import br.com.fentanix.ionvendas.atividades.fragments.metas.VendedorMetaListFragment;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.loaders.base.BaseIonLoader;
import br.com.fentanix.libraries.ionutilities.fragment.FragmentTab;
import br.com.fentanix.libraries.ionutilities.fragment.FragmentTabs;

import java.util.ArrayList;
import java.util.Date;

public class VendedorMetaReportLoader extends BaseIonLoader<FragmentTabs> {

    private VendedorMeta.TypeAtividadeMetas activityType;
    private VendedorMeta meta;
    private Date startDate;
    private Date endDate;
    private String searchText;
    private ArrayList<Filial> filiais;

    public VendedorMetaReportLoader(Context context, Date startDate, Date endDate, String searchText, VendedorMeta meta, ArrayList<Filial> filiais, VendedorMeta.TypeAtividadeMetas activityType) {
        super(context);
        this.meta = meta;
        this.startDate = startDate;
        this.endDate = endDate;
        this.searchText = searchText;
        this.filiais = filiais;
        this.activityType = activityType;
    }



    @Override
    public FragmentTabs loadInBackground() {

        FragmentTabs vendedorMetaViewPagerAdapter = new FragmentTabs();

        // builder() returns an ArgsBuilder whose build() yields a VendedorMetaListFragment;
        // searchText is passed on as descriptionCard.
        VendedorMetaPagerFragment.ArgsBuilder builder = VendedorMetaPagerFragment.builder();
        builder.dateStart(this.startDate);
        builder.dateEnd(this.endDate);
        builder.filiais(this.filiais);
        builder.descriptionCard(this.searchText);
        builder.typeAtividadeMetas(this.activityType);
        builder.vendedorMeta(this.meta);

        VendedorMetaListFragment tab = builder.build();
        // The single tab gets id 1 and the goal's description as its title, so meta must not be
        // null here or getDescricao throws NullPointerException.
        vendedorMetaViewPagerAdapter.add(new FragmentTab(1, meta.getDescricao(), tab));

        return vendedorMetaViewPagerAdapter;
    }
}
