/*
 * Supplies the layout and widget lookup for the promotion row. Each constructor registers the row
 * with its private notifier. build then calls onFinishInflate, which inflates
 * row_processar_desconto_promocao once and notifies, and onViewChanged assigns the six widget
 * fields. The listener field mOnPromocaoCallback is not touched here and still has to be set by
 * the list.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProcessarDescontoPromocaoRowView_ extends ProcessarDescontoPromocaoRowView
    implements HasViews, OnViewChangedListener {

  /**
   * Prevents a second inflation when onFinishInflate runs again after build.
   */
  private boolean alreadyInflated_ = false;

  /**
   * Carries only this row as listener.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public ProcessarDescontoPromocaoRowView_(Context context) {
    super(context);
    init_();
  }

  public static ProcessarDescontoPromocaoRowView build(Context context) {
    ProcessarDescontoPromocaoRowView_ instance = new ProcessarDescontoPromocaoRowView_(context);
    instance.onFinishInflate();
    return instance;
  }

  // Inflates the layout only on the first call.
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.row_processar_desconto_promocao, this);
      // Notifies only after inflation, so the lookups find the inflated views.
      viewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registers on this row's notifier and then restores the one that was current.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are assigned by id; an id missing from the layout leaves its field null.
    maskViewTipoPolitica = ((MaskView) hasViews.internalFindViewById(R.id.maskViewTipoPolitica));
    textCodigo = ((TextViewIon) hasViews.internalFindViewById(R.id.textCodigo));
    textPromocao = ((TextViewIon) hasViews.internalFindViewById(R.id.textPromocao));
    iconCreditaSobrePolitica = ((MaterialIconView) hasViews.internalFindViewById(R.id.iconCreditaSobrePolitica));
    iconBaseCredDebRCA = ((MaterialIconView) hasViews.internalFindViewById(R.id.iconBaseCredDebRCA));
    buttonAplicar = ((MaterialButton) hasViews.internalFindViewById(R.id.buttonAplicar));
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to the type the caller assigns.
    return ((T) findViewById(id));
  }

  /**
   * XML constructors register exactly like the plain one.
   */
  public ProcessarDescontoPromocaoRowView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public ProcessarDescontoPromocaoRowView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }
}
