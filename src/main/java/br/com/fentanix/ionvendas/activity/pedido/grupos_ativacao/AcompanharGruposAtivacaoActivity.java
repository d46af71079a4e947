/*
 * Shows a tabbed pager for following activation groups. Once the subclass has bound the tab strip
 * and pager fields, setupViewPager attaches an AtivacaoGruposPagerAdapter to the pager and keeps
 * every page alive. It then links the tab strip to the pager. The other overrides supply the
 * analytics screen name and the light and dark order themes.
 */
package br.com.fentanix.ionvendas.activity.pedido.grupos_ativacao;

import android.graphics.Typeface;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.ui.grupos.ativacao.AtivacaoGruposPagerAdapter;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

public class AcompanharGruposAtivacaoActivity extends BaseActivity {
    PagerSlidingTabStrip pagerSlidingTabStrip;
    ViewPagerIon viewPager;

    // Called by the generated subclass once the views have been bound
    void setupViewPager(){
        setToolbarElevation(0);

        showSuccessSnackbarRes(R.string.acompanhamento);

        AtivacaoGruposPagerAdapter adapter = new AtivacaoGruposPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setKeepAllPages(true);

        pagerSlidingTabStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(this), Typeface.NORMAL);
        // The strip is linked only after the pager has its adapter and page-retention setting, so
        // it is attached to a pager that already holds its pages.
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Override
    public String getScreenName() {
        return "AcompanharGruposAtivacaoActivity";
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }
}
