package br.com.fentanix.ionvendas.activity.atividade;

import android.annotation.SuppressLint;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.atividades.fragments.AtividadesFragment;

/**
 * Activities area of the drawer: the seller's goals, positivation, sales summary and balance in
 * pages.
 */
@SuppressLint("Registered")
public class AtividadesActivity extends BaseDrawerActivity {

  void initViews() {
    initDrawerActivity();

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (getSupportFragmentManager().findFragmentByTag("fragment_atividades") == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, AtividadesFragment.builder().build(), "fragment_atividades")
          .commit();
    }
  }

  @Override
  public int getToolbarColor() {
    return R.drawable.bkg_color_atividades;
  }

  @Override
  public int getStatusBarColor() {
    return R.color.color_theme_atividades_select;
  }

  @Override
  public int getAccountBackgroundColor() {
    return R.color.color_theme_atividades;
  }

  @Override
  public String getScreenName() {
    return "AtividadesActivity";
  }
}
