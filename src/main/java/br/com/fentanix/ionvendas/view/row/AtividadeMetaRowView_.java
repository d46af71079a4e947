/*
 * Inflates row_atividades_meta into this view the first time onFinishInflate runs, then assigns
 * the parent class's header fields and sub-row fields by id. init registers the view with its own
 * OnViewChangedNotifier by temporarily swapping the shared current notifier and restoring the
 * previous one afterwards. create builds an instance in code and calls onFinishInflate itself so
 * the child views exist before bindMeta is called.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AtividadeMetaRowView_ extends AtividadeMetaRowView
    implements HasViews, OnViewChangedListener {

  /**
   * Guards against inflating twice, because onFinishInflate can be reached through create and
   * through the framework.
   */
  private boolean inflated = false;
  private final OnViewChangedNotifier componentHolder = new OnViewChangedNotifier();

  public AtividadeMetaRowView_(Context context) {
    super(context);
    init();
  }

  public static AtividadeMetaRowView create(Context context) {
    AtividadeMetaRowView_ metaRowView = new AtividadeMetaRowView_(context);
    // A view built directly in code does not get onFinishInflate from an XML inflater, so it is
    // called here to load the layout and fill the fields.
    metaRowView.onFinishInflate();
    return metaRowView;
  }

  private void init() {
    // The notifier is swapped only around the registration, so the listener lands in this view's
    // componentHolder and the previous notifier is left untouched.
    OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(componentHolder);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousHolder);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      LinearLayout.inflate(getContext(), R.layout.row_atividades_meta, this);
      // Triggers onViewChanged, which fills the fields that bindMeta reads. Before this call they
      // are all null.
      componentHolder.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    textViewIonLabel = finder.internalFindViewById(R.id.textViewIonLabel);
    previsto = finder.internalFindViewById(R.id.textViewPrevisto);
    TextViewIon tempAlcancado = finder.internalFindViewById(R.id.textViewAlcancado);
    diferenca = finder.internalFindViewById(R.id.textViewDiferenca);
    diferencaPerc = finder.internalFindViewById(R.id.textViewDiferencaPerc);
    textViewTitle = finder.internalFindViewById(R.id.textViewTitle);
    imageButtonOpen = finder.internalFindViewById(R.id.imageButtonOpen);
    imageButtonOpenChart = finder.internalFindViewById(R.id.imageButtonOpenChart);
    tableRowVendas = finder.internalFindViewById(R.id.tableRowVendas);
    tableRowMix = finder.internalFindViewById(R.id.tableRowMix);
    tableRowPosClientes = finder.internalFindViewById(R.id.tableRowPosClientes);
    tableRowPosClientesPerc = finder.internalFindViewById(R.id.tableRowPosClientesPerc);
    tableRowQtVendas = finder.internalFindViewById(R.id.tableRowQtVendas);
    tableRowPeso = finder.internalFindViewById(R.id.tableRowPeso);
    tableRowVolume = finder.internalFindViewById(R.id.tableRowVolume);
    tableRowLucratividade = finder.internalFindViewById(R.id.tableRowLucratividade);
  }

  @Override
  public <T extends View> T internalFindViewById(int i) {
    return (T) findViewById(i);
  }

  public AtividadeMetaRowView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AtividadeMetaRowView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }
}
