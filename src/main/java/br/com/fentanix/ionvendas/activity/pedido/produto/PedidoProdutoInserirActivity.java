/*
 * Shows a product being added to an order as swipeable tabs, whose set depends on the device type,
 * the branch's promotion setting and UI configuration. The tabs are built once, either in
 * onPostCreate when an item is already present or in bindItem when a loaded item arrives;
 * otherwise onPostCreate asks for the item to be loaded. Client mode locks the pager on its first
 * page and hides the tab strip. Back navigation first leaves client mode, then returns to the
 * first page, then shows a cancel prompt.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.adapter5.ProdutoTabsAdapter;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionutilities.TabletUtils;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

@SuppressLint({"Registered"})
public class PedidoProdutoInserirActivity extends BaseManipulacaoProdutoActivity {

  // atributos
  private ProdutoTabsAdapter pagerAdapter;

  // views
  ViewPagerIon viewPager;

  PagerSlidingTabStrip tabStrip;

  private void setupTabs() {

    MeasureTimer.getInstance().start("ABRIR_PRODUTO_UI_TASK");

    // configurar abas que aparecerão (soma de flags)
    int visibleCards = 0;

    // aba de informações gerais conforme dispositivo e configuração
    if (!TabletUtils.isTablet(this) && UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_GERAL)) {
      visibleCards += 0;
    } else {
      visibleCards += 8;
    }

    // tabela de preco, depende da configuração de promoção da filial
    if(this.getPedido() != null && this.getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
      // Each choice adds one value to the flag sum: a phone with both UiConfig settings on and a
      // branch using promotions gives 0 + 16 + 0 = 16, while a tablet with neither promotions nor
      // the tax setting gives 8 + 4 + 32 = 44.
      visibleCards += 16;
    } else {
      // A null order also takes this branch and adds 4.
      visibleCards += 4;
    }

    // TRIBUTACAO depende da configuração
    if( UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_GERAL)) {
      visibleCards += 0;
    } else {
      visibleCards += 32;
    }

    // Clears the loading indicator before the tabs are built; in the subclass this call is posted
    // to the main thread.
    setLoading(false);

    // iniciar página inicial
    pagerAdapter = new ProdutoTabsAdapter(this, getSupportFragmentManager(), viewPager, visibleCards);
    // The adapter receives the flag sum and the pager itself; showPromotionPage later looks up
    // page 16 through it.
    viewPager.setAdapter(pagerAdapter);
    // Converts 4 dp to pixels for the current screen, e.g. 8 px at a density of 2.0.
    final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    viewPager.setPageMargin(pageMargin);

    tabStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(this), Typeface.NORMAL);
    tabStrip.setViewPager(viewPager);
    
    MeasureTimer.getInstance().endMeasure("ABRIR_PRODUTO_UI_TASK");
  }

  // metodos da superclasse
  @Override
  protected void onModoClienteDisabled() {
    super.onModoClienteDisabled();

    viewPager.setPageSlidingEnabled(true);
    tabStrip.setTabsVisibility(View.VISIBLE);
    // pagerAdapter is null until setupTabs has run, so this check lets the mode change run before
    // the tabs exist.
    if (pagerAdapter != null){
      pagerAdapter.setEditable(false);
    }
  }

  @Override
  protected void onModoClienteEnabled() {
    super.onModoClienteEnabled();

    viewPager.setPageSlidingEnabled(false);
    if (viewPager.getCurrentItem() != 0)
      viewPager.setCurrentItem(0);
    tabStrip.setTabsVisibility(View.INVISIBLE);
    if (pagerAdapter != null){
      pagerAdapter.setEditable(true);
    }
  }

  @Override
  protected void bindItem(PedidoItem item) {

    // iniciar abas
    if (pagerAdapter == null) {
      // Tabs are built only once; later item binds keep the existing adapter.
      setupTabs();
    }
  }

  public void showPromotionPage() {
    // Requires setupTabs to have run, because pagerAdapter is used without a null check; 16 is the
    // flag added when the branch uses promotions.
    viewPager.setCurrentItem(pagerAdapter.indexOfPage(16));
  }

  @Override
  public void onBackPressed() {
    if (exitModoCliente()) {
      return;
    }
    // voltar para a primeira página antes de sair
    if (viewPager.getCurrentItem() != 0) {
      viewPager.setCurrentItem(0);
    } else {
      // Only reached on the first page, so leaving from any other page takes two presses.
      confirmCancel();
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    if (pagerAdapter == null && getItem() != null) {
      logInfo("Configurar abas! Item já está pronto.");
      setupTabs();

    } else {
      logInfo("Sem item para exibição. Aguardar comando para carregamento.");
      // Also taken when the adapter already exists; the item is then reloaded from the fields read
      // from the intent extras.
      loadItem(codprod, codembalagem, sequencia, quantidade, promocao, true, origem);
    }
  }

  @Override
  public String getScreenName() {
    return "PedidoProdutoInserirActivity";
  }

}
