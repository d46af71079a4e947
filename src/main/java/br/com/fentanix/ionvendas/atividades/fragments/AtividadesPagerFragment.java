package br.com.fentanix.ionvendas.atividades.fragments;

import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.adapter.meta.MetaPagerAdapter;
import br.com.fentanix.ionvendas.bll.FilialBll;
import br.com.fentanix.ionvendas.bll.facade.ReportService;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import app.query.FilterSet;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AtividadesPagerFragment extends FilialFilterFragment {

    private MetaPagerAdapter pagerAdapter;
    PagerSlidingTabStrip pager_title_strip_atividades;
    ViewPagerIon view_pager_atividades;

    private OnPageSelectedListener pageListener;
    private List<Filial> filiais;

    /**
     * Builds the tab strip listener and then starts the flag computation that ends in
     * setupAdapter.
     */
    void setupViewPager(){
        setHasOptionsMenu(true);
        elevateView(pager_title_strip_atividades);
        // Informa uma nova página selecionada para informa a página atual
        // para outros fragments
        pager_title_strip_atividades.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i_, float v_, int i1_) {}

            @Override
            public void onPageScrollStateChanged(int i_) {}

            @Override
            public void onPageSelected(int i_) {
                // Sinaliza qual a página atual
                mCurrentPageItem = i_;
                // Sinaliza qual o id da página atual
                mCurrentPageId = pagerAdapter.getPageId(i_);
                if(pageListener != null) {
                    pageListener.onPageSelected(i_);
                }
            }
        });
        // Called after the listener is set, so the first adapter built by setupAdapter already has
        // it.
        computeFlags();
    }

    void computeFlags(){
        // Each excluded page adds its own bit (1, 2, 4, 8, 16, 32), so the total is their bitwise
        // union; with permissions 501 and 503 denied and no campaigns, flags is 1 + 8 + 32 = 41.
        int flags = 0;
        //adiciona a flag para não carregar a activity sem permissão
        if(PermissionsManager.getInstance().isDenied(PermissionsManager.ACTIVITY_501))
            flags += 1;
        //adiciona a flag quando os gráficos de positivação estão desabilitados
        if(!getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_GRAFICO_POS_PRODUTOS) && !getSettingValue(UiConfig.IONV_ATIVIDADES_RESUMO_GRAFICO_POS_CLIENTES) && !getSettingValue(UiConfig.IONV_ATIVIDADES_POSITIVACAO))
            flags += 2;
        //adiciona a flag para não carregar a activity de campanhas
        if(!hasCampaignTypes())
            flags += 32;
        //adiciona a flag para não carregar a activity sem permissão
        if(PermissionsManager.getInstance().isDenied(PermissionsManager.ACTIVITY_502))
            flags += 4;
        //adiciona a flag para não carregar a activity sem permissão
        if(PermissionsManager.getInstance().isDenied(PermissionsManager.ACTIVITY_503))
            flags += 8;
        //adiciona a flag para não carregar a activity tipo A
        ReportService reportService = new ReportService();
        try {
            // If the report check throws, bit 16 is left unset, the error is only logged, and the
            // adapter is still built.
            if(!reportService.hasResources("A"))
                flags += 16;
        } catch (Exception e) {
            LogManager.error(e, "Erro ao verificar exist\u00eancia de resource");
        } finally{
            // The service is disposed whether or not the check succeeded.
            reportService.dispose();
        }
        // The branches with activities, handed to the pages once they are built.
        try (FilialBll filialBll = new FilialBll()) {
            filiais = filialBll.findFiliais(new FilterSet());
        } catch (Exception e) {
            LogManager.error(e, "Erro ao carregar as filiais das atividades");
        }
        setupAdapter(flags);
    }

    // Monta o adapter do ViewPager com as flags calculadas
    void setupAdapter(int flags) {
        // The flags may arrive after the fragment is gone; then nothing is built.
        if(!isFragmentAlive()) return;
        // monta o adapter com a passagem da Flag
        pagerAdapter = new MetaPagerAdapter(getActivity(), getChildFragmentManager(), view_pager_atividades, flags);
        // Se não tiver um adapter do viewPager, associa adapter ao viewpager
        if (view_pager_atividades.getAdapter() == null) {
            view_pager_atividades.setAdapter(pagerAdapter);
            // adiciona uma margem entre as páginas
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            view_pager_atividades.setPageMargin(pageMargin);

            // Mantém todas as páginas para não recriar os fragments em memória
            view_pager_atividades.setKeepAllPages(true);

            pager_title_strip_atividades.setTypeface(TypefaceHelper.getSecondaryTypeface(getActivity()), Typeface.NORMAL);
            // Associa as abas ao ViewPager
            pager_title_strip_atividades.setViewPager(view_pager_atividades);
        }
        // posiciona a página correta
        view_pager_atividades.setCurrentItem(mCurrentPageItem);
        // The pages are built on the pager's next layout; then they take the branches (a page loads what waits for them).
        if (filiais != null) {
            view_pager_atividades.post(() -> EventBus.getDefault().post(new FilialFilterEvent(false, filiais, filiais.isEmpty() ? null : filiais.get(0))));
        }
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position_);
    }

    int mCurrentPageItem = 0;
    int mCurrentPageId = -1;

    public int getCurrentItem() {
        // -1 means no page until the adapter has been built and the fragment is alive.
        if (!isFragmentAlive() || pagerAdapter == null) return -1;
        return view_pager_atividades.getCurrentItem();
    }

    /**
     * Retorna o id da página na posição informada
     * @param position_ Posição da página no adapter; se o adapter não estiver pronto usa o id atual
     * @return inteiro id da página
     */
    public int getPageId(int position_) {
        if (!isFragmentAlive() || pagerAdapter == null) return mCurrentPageId;
        return pagerAdapter.getPageId(position_);
    }

    boolean hasCampaignTypes(){
        List campaignTypes = GlobalConfig.getInstance().getValueAsList(GlobalConfig.ION_TIPOS_CAMPANHA_APURACAO);
        // A null or empty list counts as no campaign types.
        return (campaignTypes != null && campaignTypes.size() > 0);
    }

    public void setPageListener(OnPageSelectedListener listener_) {
        this.pageListener = listener_;
    }
}
