package br.com.fentanix.ionvendas.activity.atividade;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter.DynamicFragmentAdapter;
import br.com.fentanix.ionvendas.atividades.fragments.metas.VendedorMetaListFragment;
import br.com.fentanix.ionvendas.atividades.fragments.metas.VendedorMetaPagerFragment;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.loaders.VendedorMetaReportLoader;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.fragment.FragmentTab;
import br.com.fentanix.libraries.ionutilities.fragment.FragmentTabs;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * Screen that loads the levels of a seller goal as tabs in a pager and adds one tab for each goal
 * picked in a list.
 */
@SuppressLint("Registered")
public class AtividadeNiveisMetaActivity extends BaseActivity  implements VendedorMetaListFragment.OnMetaSelectedListener, LoaderManager.LoaderCallbacks<FragmentTabs> {

    PagerSlidingTabStrip pagerSlidingTabStripNiveisMeta;

    ViewPager viewPagerNiveisMeta;

    VendedorMeta mVendedorMeta;

    String mChartDescription = "";

    Date mDateStart = new Date();

    Date mDateEnd = new Date();

    ArrayList<Filial> mFiliais;

    VendedorMeta.TypeAtividadeMetas mTypeAtividadeMetas;

    private DynamicFragmentAdapter pagerAdapter;


    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Atividades;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Atividades;
    }

    @Override
    public String getScreenName() {
        return AtividadeNiveisMetaActivity.class.getSimpleName();
    }

    // Called by the generated subclass once the views have been bound.
    void afterViews() {
        // The chart description given by the caller becomes the screen title.
        setTitle(mChartDescription);
        setToolbarElevation(0);

        Logger.verbose("NiveisMetaActivity", "afterViewsNiveisMetaActivity");
        loadMetas();
    }

    private void loadMetas() {
        Logger.info("NiveisMetaActivity", "Chamando loadMetas() ...");

        // Loader id 1 is looked up only for logging; the call below reuses an existing loader or
        // creates a new one, so rotation does not reload the data.
        androidx.loader.content.Loader<FragmentTabs> l = getSupportLoaderManager().getLoader(1);
        if (l == null) {
            // Não foi encontrado nenhum Loader ...
            Logger.info("NiveisMetaActivity", "Inicializando um novo Loader ...");
        } else {
            // Foi encontrado um Loader para ser reutilizado ...
            Logger.info("NiveisMetaActivity", "Reutilizando Loader existente ID 1 ...");
        }

        getSupportLoaderManager().initLoader(1, null, this);
    }

    // Called by the generated subclass once the extras have been read.
    void checkMeta() {
        // Fails fast when the intent carried no goal, before any loader is started.
        if (mVendedorMeta == null)
            throw new IonRuntimeException("A meta deve ser informada para essa Activity.");
    }

    @Override
    public void onMetaSelected(VendedorMeta meta, int position) {

        // Verifica se a posição ("position") selecionada na ListView ("position") não é a última página
        if (position != pagerAdapter.getCount() - 1) {
            // Caso a posição selecionada na ListView não seja a última página é feita a remoção das
            // páginas depois da página atual ("position")
            int pageCount = pagerAdapter.getCount();
            // Faz a remoção das páginas depois da página atual ("position")
            while (++position < pageCount) {
                // Always removes the current last page, so the indices of the pages kept never
                // shift.
                pagerAdapter.removeFragment(pagerAdapter.getCount() - 1);
            }
            // Notifica ao componente PagerSlidingTabStrip e o DynamicFragmentAdapter que foram feitas
            // remoções de páginas
            pagerSlidingTabStripNiveisMeta.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
        }

        VendedorMetaPagerFragment.ArgsBuilder lb = VendedorMetaPagerFragment.builder();
        lb.vendedorMeta(meta);
        lb.dateStart(mDateStart);
        lb.dateEnd(mDateEnd);
        lb.descriptionCard(mChartDescription);
        lb.filiais(mFiliais);
        // The new page's index is the count before it is added, which is its own position in the
        // pager.
        lb.pagerIndex(pagerAdapter.getCount());
        lb.typeAtividadeMetas(mTypeAtividadeMetas);

        VendedorMetaListFragment fragment = lb.build();

        // Cria a FragmentTab para ser adicionada ao FragmentAdapter.
        FragmentTab tab = new FragmentTab(pagerAdapter.getCount() + 1, meta.getDescricao(), fragment);

        // Adiciona a fragment (tab) ao DynamicFragmentAdapter.
        pagerAdapter.addFragment(tab);
        // Notifica a classe DynamicFragmentAdapter sobre a adição de de uma nova FragmentTab.
        pagerAdapter.notifyDataSetChanged();
        // Notifica ao componente PagerSlidingTabStrip sobre a adição de de uma nova FragmentTab.
        pagerSlidingTabStripNiveisMeta.notifyDataSetChanged();

        // Moves to the page just appended, which is always the last one.
        viewPagerNiveisMeta.setCurrentItem(pagerAdapter.getCount() - 1);
    }

    @Override
    public androidx.loader.content.Loader<FragmentTabs> onCreateLoader(int id, Bundle b) {
        // Every loader uses the fields read from the intent; the id and bundle arguments are not
        // used.
        return new VendedorMetaReportLoader(this, mDateStart, mDateEnd, mChartDescription, mVendedorMeta, mFiliais, mTypeAtividadeMetas);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<FragmentTabs> loader, FragmentTabs data) {
        // The adapter is rebuilt from each delivered result, so onMetaSelected relies on this
        // having run at least once.
        pagerAdapter = new DynamicFragmentAdapter(this, getSupportFragmentManager(), data);

        viewPagerNiveisMeta.setAdapter(pagerAdapter);

        pagerSlidingTabStripNiveisMeta.setTypeface(TypefaceHelper.getSecondaryTypeface(this), Typeface.NORMAL);

        pagerSlidingTabStripNiveisMeta.setViewPager(viewPagerNiveisMeta);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<FragmentTabs> loader) {

    }
}
