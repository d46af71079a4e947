package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.VendedorMeta;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates row_atividade_meta_details and finds the table row of the target.
 */
public final class AtividadeMetaDetailsRowView_ extends AtividadeMetaDetailsRowView
    implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public AtividadeMetaDetailsRowView_(Context context, VendedorMeta.TypeTarget targetType, VendedorMeta.TypeAtividadeMetas activityType, boolean showDetails)
  {
    super(context, targetType, activityType, showDetails);
    initInjection();
  }

  public static AtividadeMetaDetailsRowView build(Context context, VendedorMeta.TypeTarget targetType, VendedorMeta.TypeAtividadeMetas activityType, boolean showDetails) {
    AtividadeMetaDetailsRowView_ instance = new AtividadeMetaDetailsRowView_(context, targetType, activityType, showDetails);
    instance.onFinishInflate();
    return instance;
  }

  private void initInjection() {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!this.inflated) {
      this.inflated = true;
      LinearLayout.inflate(getContext(), R.layout.row_atividade_meta_details, this);
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.tableRowMeta = ((AtividadeMetaTableRowView)hasViews.internalFindViewById(R.id.tableRowMeta));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
