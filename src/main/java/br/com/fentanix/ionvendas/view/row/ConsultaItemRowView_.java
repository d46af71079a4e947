/*
 * Concrete ConsultaItemRowView that inflates R.layout.row_consulta_item into itself and assigns
 * the title, description, icon and circle views. The constructor registers this view as listener
 * of its own notifier. onFinishInflate inflates the layout only on the first call and then
 * notifies, which runs onViewChanged. build calls onFinishInflate right after construction, so the
 * returned row can be bound at once.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsultaItemRowView_ extends ConsultaItemRowView
    implements HasViews, OnViewChangedListener
{

  /**
   * Set before inflating, so any later onFinishInflate call skips both inflation and view lookup.
   */
  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public ConsultaItemRowView_(Context context)
  {
    super(context);
    initInjection();
  }

  public static ConsultaItemRowView build(Context context) {
    ConsultaItemRowView_ localConsultaItemRowView_ = new ConsultaItemRowView_(context);
    localConsultaItemRowView_.onFinishInflate();
    return localConsultaItemRowView_;
  }

  // registers this view for the view-change callback while this instance's notifier is active
  private void initInjection() {
      // Temporarily installs injector as the current notifier so registerOnViewChangedListener
      // attaches this view to it, then puts the old one back.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!this.inflated) {
      this.inflated = true;
      LinearLayout.inflate(getContext(), R.layout.row_consulta_item, this);
      // Notifying after inflate lets onViewChanged find the new children.
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.titleView = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewTitulo));
    this.descriptionView = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewDescription));
    this.iconView = ((ImageViewIon)hasViews.internalFindViewById(R.id.colorImageView));
    // circleView stays a plain View because bind only uses its background.
    this.circleView = hasViews.internalFindViewById(R.id.circleLayout);
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
