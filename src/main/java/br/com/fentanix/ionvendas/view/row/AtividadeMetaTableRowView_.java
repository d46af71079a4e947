/*
 * Gives a metric sub-row its content. The first time onFinishInflate runs, it inflates
 * view_table_row_atividades_meta into the view and then assigns the ten views that bindValues
 * writes to, found by id. The base constructors have already set orientation and padding, and init
 * registers this view with its own notifier. There is no create method, so the fields exist only
 * after onFinishInflate has run, usually when this view is inflated from the parent card's layout.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AtividadeMetaTableRowView_ extends AtividadeMetaTableRowView
    implements HasViews, OnViewChangedListener {

  private boolean inflated = false;
  private final OnViewChangedNotifier componentHolder = new OnViewChangedNotifier();

  public AtividadeMetaTableRowView_(Context context) {
    super(context);
    init();
  }

  private void init() {
    OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(componentHolder);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousHolder);
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps the child layout from being added a second time if onFinishInflate is called
    // again.
    if (!inflated) {
      inflated = true;
      LinearLayout.inflate(getContext(), R.layout.view_table_row_atividades_meta, this);
      componentHolder.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    textViewIonLabel = finder.internalFindViewById(R.id.textViewIonLabel);
    textViewPrevisto = finder.internalFindViewById(R.id.textViewPrevisto);
    textViewAlcancado = finder.internalFindViewById(R.id.textViewAlcancado);
    textViewDiferenca = finder.internalFindViewById(R.id.textViewDiferenca);
    textViewDiferencaPerc = finder.internalFindViewById(R.id.textViewDiferencaPerc);
    textViewPrevistoAcumulado = finder.internalFindViewById(R.id.textViewPrevistoAcumulado);
    textViewAlcancadoAcumulado = finder.internalFindViewById(R.id.textViewAlcancadoAcumulado);
    textViewDiferencaAcumulado = finder.internalFindViewById(R.id.textViewDiferencaAcumulado);
    textViewDiferencaPercAcumulado = finder.internalFindViewById(R.id.textViewDiferencaPercAcumulado);
    linearAcumulado = finder.internalFindViewById(R.id.linearAcumulado);
  }

  @Override
  public <T extends View> T internalFindViewById(int i) {
    return (T) findViewById(i);
  }

  public AtividadeMetaTableRowView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AtividadeMetaTableRowView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }
}
