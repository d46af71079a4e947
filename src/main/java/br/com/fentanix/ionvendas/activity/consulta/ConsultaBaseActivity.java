package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;

/**
 * Base of the query screens (consultas): they share the theme of the queries area.
 */
@SuppressLint("Registered")
public abstract class ConsultaBaseActivity extends BaseActivity {

  @Override
  protected int getThemeRes() {
    return R.style.AppTheme_Consultas;
  }

  @Override
  protected int getDarkThemeRes() {
    return R.style.AppTheme_Dark_Consultas;
  }
}
