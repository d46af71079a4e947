/*
 * Builds the campaign row in code by inflating row_pedido_campanha and binding nine child views
 * into PedidoCampanhaRowView's fields. The constructors register this view on its own notifier.
 * The first onFinishInflate inflates the layout and fires the notifier, so onViewChanged fills the
 * fields. create performs that step, so bindDesconto can be called on the returned row at once.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoCampanhaRowView_ extends PedidoCampanhaRowView
    implements HasViews, OnViewChangedListener
{
  /**
   * Marks that the layout has been inflated, so repeated onFinishInflate calls skip inflation and
   * lookup.
   */
  private boolean hasInflated;

  /**
   * Private notifier whose single listener is this view.
   */
  private final OnViewChangedNotifier injector;

  public PedidoCampanhaRowView_(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    this.hasInflated = false;

    this.injector = new OnViewChangedNotifier();

    // Registration depends on injector already existing, hence the order inside each constructor.
    inject();
  }

  public PedidoCampanhaRowView_(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.hasInflated = false; this.injector = new OnViewChangedNotifier();
    inject();
  }

  public PedidoCampanhaRowView_(Context paramContext) {
    super(paramContext);
    this.hasInflated = false; this.injector = new OnViewChangedNotifier();
    inject();
  }

  /**
   * Completes inflation and field binding before returning, since nothing else calls
   * onFinishInflate for a view made with new.
   */
  public static PedidoCampanhaRowView create(Context paramContext)
  {
    PedidoCampanhaRowView_ localPedidoCampanhaRowView_ = new PedidoCampanhaRowView_(paramContext);
    localPedidoCampanhaRowView_.onFinishInflate();
    return localPedidoCampanhaRowView_;
  }

  private void inject() {
    // Swaps injector in as the static current notifier and registers against it, then restores the
    // previous notifier so outer registrations are unaffected.
    OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(localViewInjector);
  }

  public void onFinishInflate() {
    if (!this.hasInflated) {
      this.hasInflated = true;
      inflate(getContext(), R.layout.row_pedido_campanha, this);
      // Triggers the id lookup only once the inflated children exist.
      this.injector.notifyViewChanged(this);
    }
    // The superclass hook is invoked on every call, after the one-time inflation.
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each view is cast to its field type, so the layout must use matching view classes for these
    // ids.
    this.codigoView = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewCod));
    this.descricaoView = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewDesc));
    this.celulaQtdeMin = hasViews.internalFindViewById(R.id.celulaQtdeMin);
    this.textQtdeMinSku = ((TextViewIon)hasViews.internalFindViewById(R.id.textQtdeMinSku));
    this.dtInicioView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtDataInicio));
    this.dtTerminoView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtDataFinal));
    this.menuButton = ((ButtonNavigationMore)hasViews.internalFindViewById(R.id.buttonNavMore));
    this.maskGroup = ((MaskGroupView)hasViews.internalFindViewById(R.id.maskGroupView));
    // checkView and celulaQtdeMin are kept as plain View, since the row only toggles their
    // visibility.
    this.checkView = hasViews.internalFindViewById(R.id.check);
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    // Searches this row's own view tree and returns null when no child has the given id.
    return findViewById(paramInt);
  }
}
