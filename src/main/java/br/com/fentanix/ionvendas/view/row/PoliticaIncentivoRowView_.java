/*
 * Supplies the layout and widget lookup for the incentive-policy row. Each constructor registers
 * the row on its own private notifier; build then calls onFinishInflate directly. That call
 * inflates row_politica_incentivo into the row once and notifies, and the notifier calls
 * onViewChanged to assign every widget field. The order matters: registration, then inflation,
 * then lookup, so all fields are set before bindItem can use them.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoliticaIncentivoRowView_ extends PoliticaIncentivoRowView
    implements HasViews, OnViewChangedListener {

  /**
   * Set on the first inflation so a later onFinishInflate, from build and again from the
   * framework, does not add the layout twice.
   */
  private boolean alreadyInflated_ = false;

  /**
   * Holds only this row as listener, so notifications reach no other view.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public PoliticaIncentivoRowView_(Context context) {
    super(context);
    init_();
  }

  public static PoliticaIncentivoRowView build(Context context) {
    PoliticaIncentivoRowView_ instance = new PoliticaIncentivoRowView_(context);
    instance.onFinishInflate();
    return instance;
  }

  private void init_() {
    // Makes this row's notifier current only while registering, then restores the previous one, so
    // an enclosing component's notifier is left untouched.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  // Inflates the layout only on the first call.
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // The inflated children are attached directly under this row, which is the root the lookups
      // search.
      inflate(getContext(), R.layout.row_politica_incentivo, this);
      // Must follow inflation, since onViewChanged looks up views that exist only after it.
      viewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup searches by id in this row; an id absent from the layout leaves its field null.
    textPrazoAdicional = ((TextView) hasViews.internalFindViewById(R.id.textPrazoAdicional));
    textDescricao = ((TextView) hasViews.internalFindViewById(R.id.textDescricao));
    textViewNumeroPolitica = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewNumeroPolitica));
    textViewDesconto = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewDesconto));
    textViewQtdeMinima = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdeMinima));
    textViewVlrMinimo = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewVlrMinimo));
    textViewVlrMaximo = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewVlrMaximo));
    buttonRestricoes = ((MaterialButton) hasViews.internalFindViewById(R.id.buttonRestricoes));
    buttonAplicar = ((MaterialButton) hasViews.internalFindViewById(R.id.buttonAplicar));
    maskGroupView = ((MaskGroupView) hasViews.internalFindViewById(R.id.maskGroupView));
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast goes to whatever type the caller assigns, so a wrong type surfaces as
    // ClassCastException in onViewChanged.
    return ((T) findViewById(id));
  }

  /**
   * XML constructors register the same way as the plain one.
   */
  public PoliticaIncentivoRowView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public PoliticaIncentivoRowView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }
}
