/*
 * Builds the conditional campaign row in code by inflating row_campanha_condicional and wiring its
 * description, count and check views into the parent's fields. Constructors register the view with
 * a private notifier. The first onFinishInflate inflates the layout and triggers the id lookup,
 * and create calls it so the fields are ready before bindItem is used.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoCampanhaCondicionalRowView_ extends PedidoCampanhaCondicionalRowView
    implements HasViews, OnViewChangedListener
{
  /**
   * Set on the first inflation so a later onFinishInflate does not add a second copy of the
   * layout.
   */
  private boolean hasInflated;

  /**
   * Notifier owned by this instance, and the only one this view registers with.
   */
  private final OnViewChangedNotifier injector;

  public PedidoCampanhaCondicionalRowView_(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    this.hasInflated = false;

    this.injector = new OnViewChangedNotifier();

    // Must come after injector is created, since registration targets it.
    inject();
  }

  public PedidoCampanhaCondicionalRowView_(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.hasInflated = false; this.injector = new OnViewChangedNotifier();
    inject();
  }

  public PedidoCampanhaCondicionalRowView_(Context paramContext) {
    super(paramContext);
    this.hasInflated = false; this.injector = new OnViewChangedNotifier();
    inject();
  }

  /**
   * Inflates and binds right away, because a view created with new never receives onFinishInflate
   * from an inflater.
   */
  public static PedidoCampanhaCondicionalRowView create(Context paramContext) {
    PedidoCampanhaCondicionalRowView_ localPedidoCampanhaCondicionalRowView_ = new PedidoCampanhaCondicionalRowView_(paramContext);
    localPedidoCampanhaCondicionalRowView_.onFinishInflate();
    return localPedidoCampanhaCondicionalRowView_;
  }

  private void inject() {
    // The static current notifier is temporarily swapped for injector so the registration lands
    // there, then the previous notifier is restored.
    OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(localViewInjector);
  }

  public void onFinishInflate() {
    if (!this.hasInflated) {
      this.hasInflated = true;
      inflate(getContext(), R.layout.row_campanha_condicional, this);
      // Fired only after inflation, when the children this lookup needs exist.
      this.injector.notifyViewChanged(this);
    }
    // The parent's hook still runs on every call, whether or not inflation happened this time.
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The casts must match the layout. A view of a different type under one of these ids fails
    // with ClassCastException.
    this.descricaoView = ((TextView)hasViews.internalFindViewById(R.id.textViewDescricao));
    this.qtdeView = ((TextView)hasViews.internalFindViewById(R.id.textViewQtdeAtendidoNecessariaItem));
    this.checkView = ((ImageViewIon)hasViews.internalFindViewById(R.id.check));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    // Looks only inside this row's own views and returns null for an id it does not contain.
    return findViewById(paramInt);
  }
}
