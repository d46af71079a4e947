/*
 * Makes a gift row view whose layout is inflated in code and whose child views are bound into the
 * parent class's fields through the AndroidAnnotations notifier. Each constructor registers this
 * view as a listener on its own notifier. The first onFinishInflate call inflates
 * row_pedido_brinde into this view and then fires the notifier, which calls onViewChanged to look
 * up each child by id. The create factory forces that first call, so it is the intended way to
 * build the row in code.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoBrindeRowView_ extends PedidoBrindeRowView
    implements HasViews, OnViewChangedListener
{
  /**
   * Stays true after the first inflation, so the row layout is never added twice even when
   * onFinishInflate runs again.
   */
  private boolean hasInflated;

  /**
   * Per-instance notifier that holds only this view as its listener, so notifying it binds this
   * view's own children.
   */
  private final OnViewChangedNotifier injector;

  public PedidoBrindeRowView_(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    this.hasInflated = false;

    this.injector = new OnViewChangedNotifier();

    // Runs after injector is assigned, because inject registers the listener on that exact
    // notifier.
    inject();
  }

  public PedidoBrindeRowView_(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.hasInflated = false; this.injector = new OnViewChangedNotifier();
    inject();
  }

  public PedidoBrindeRowView_(Context paramContext) {
    super(paramContext);
    this.hasInflated = false; this.injector = new OnViewChangedNotifier();
    inject();
  }

  /**
   * A view built with new is not finished by a layout inflater, so onFinishInflate is called here
   * to inflate the layout and bind the fields before the row is returned.
   */
  public static PedidoBrindeRowView create(Context paramContext) {
    PedidoBrindeRowView_ localPedidoBrindeRowView_ = new PedidoBrindeRowView_(paramContext);
    localPedidoBrindeRowView_.onFinishInflate();
    return localPedidoBrindeRowView_;
  }

  private void inject() {
    // replaceNotifier installs injector as the current static notifier and returns the one it
    // displaced. The listener is registered on the current notifier, and the displaced one is then
    // put back so other views keep their own notifier.
    OnViewChangedNotifier localViewInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(localViewInjector);
  }

  public void onFinishInflate() {
    if (!this.hasInflated) {
      this.hasInflated = true;
      // Inflating with this as the root attaches the layout's views as children of this view.
      inflate(getContext(), R.layout.row_pedido_brinde, this);
      // Must follow the inflation, since onViewChanged looks the children up by id and they exist
      // only after inflate returns.
      this.injector.notifyViewChanged(this);
    }
    // The superclass hook runs on every call, including repeat calls that skip inflation.
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup casts to the field's type, so a layout id that names a view of another type
    // throws ClassCastException here.
    this.imagem = ((ImageView)hasViews.internalFindViewById(R.id.imagemBrinde));
    this.dataInicio = ((TextView)hasViews.internalFindViewById(R.id.txtDataInicio));
    this.dataTermino = ((TextView)hasViews.internalFindViewById(R.id.txtDataTermino));
    this.nome = ((TextView)hasViews.internalFindViewById(R.id.textViewDescricao));
    MaskGroupView maskGroupView = ((MaskGroupView)hasViews.internalFindViewById(R.id.maskGroupView));
    this.statusIconM = ((ImageViewIon)hasViews.internalFindViewById(R.id.imgOk));
    this.statusIconD = ((ImageViewIon)hasViews.internalFindViewById(R.id.imgPendente));
    this.statusIconE = ((ImageViewIon)hasViews.internalFindViewById(R.id.imgErro));
    this.containerDataInicio = hasViews.internalFindViewById(R.id.containerDtInicio);
    this.containerDataTermino = hasViews.internalFindViewById(R.id.containerDtTermino);
    this.menuNavegacao = ((ButtonNavigationMore)hasViews.internalFindViewById(R.id.buttonOptions));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    // Searches this view's own hierarchy and returns null when no child has the id.
    return findViewById(paramInt);
  }
}
