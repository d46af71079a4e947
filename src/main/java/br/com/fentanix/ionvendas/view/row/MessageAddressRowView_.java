package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import android.widget.CheckBox;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates row_mensagem_destinatario and finds name, address and the check box.
 */
public final class MessageAddressRowView_ extends MessageAddressRowView
    implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public MessageAddressRowView_(Context context)
  {
    super(context);
    initInjection();
  }

  public static MessageAddressRowView build(Context context) {
    MessageAddressRowView_ instance = new MessageAddressRowView_(context);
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
      LinearLayout.inflate(getContext(), R.layout.row_mensagem_destinatario, this);
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.textViewName = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewNome));
    this.textViewAddress = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewEndereco));
    this.checkBox = ((CheckBox)hasViews.internalFindViewById(R.id.checkBox));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
