package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.pedido.cabecalho.CampanhaItemFragment;

/**
 * Shows the items of one discount campaign of the current order, for a layout without room for
 * the campaign beside the list. itemCampanha is the item to open first, itemCampanhaSqp the
 * group picked for a family campaign; both may be null.
 */
@SuppressLint("Registered")
public class PedidoCampanhaActivity extends BaseActivity {

  CampanhaDesconto campanhaDesconto;
  ItemCampanha itemCampanha;
  ItemCampanhaSQP itemCampanhaSqp;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout content = new FrameLayout(this);
    content.setId(R.id.viewContent);
    setContentView(content);

    CampanhaItemFragment.Builder builder = CampanhaItemFragment.novoBuilder();
    builder.setCampanhaDesconto(campanhaDesconto);
    builder.setItemManipulacao(itemCampanha);
    builder.setItemCampanhaSQP(itemCampanhaSqp);
    // After recreation the fragment restored under the same tag is kept.
    addFragmentIfAbsent(R.id.viewContent, builder.build(), "TAG_FRAG_ITEM_CAMPANHA");
  }

  @Override
  protected int getThemeRes() {
    return R.style.AppTheme_Pedido;
  }

  @Override
  protected int getDarkThemeRes() {
    return R.style.AppTheme_Dark_Pedido;
  }

  @Override
  public String getScreenName() {
    return "PedidoCampanhaActivity";
  }
}
