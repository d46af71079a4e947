package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates row_mensagem_recebida and finds sender, subject, date, body and the menu button.
 */
public final class MensagemRecebidaRowView_ extends MensagemRecebidaRowView
    implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public MensagemRecebidaRowView_(Context context, MensagemRecebidaRowView.OnMessageActionListener listener)
  {
    super(context, listener);
    initInjection();
  }

  public static MensagemRecebidaRowView build(Context context, MensagemRecebidaRowView.OnMessageActionListener listener) {
    MensagemRecebidaRowView_ instance = new MensagemRecebidaRowView_(context, listener);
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
      LinearLayout.inflate(getContext(), R.layout.row_mensagem_recebida, this);
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.senderView = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewRemetente));
    this.subjectView = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewAssunto));
    this.dateView = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewData));
    this.bodyView = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewCorpo));
    this.menu = ((ButtonNavigationMore)hasViews.internalFindViewById(R.id.buttonMenu));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
