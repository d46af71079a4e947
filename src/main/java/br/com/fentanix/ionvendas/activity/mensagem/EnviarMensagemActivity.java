package br.com.fentanix.ionvendas.activity.mensagem;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.view.MensagemDestinatariosView_;
import br.com.fentanix.ionvendas.view.MensagemEnviarView_;

/**
 * Screen that writes the current message of MessagesManager: a new one, a forward or a reply.
 * The origin is the tag of the save and cancel broadcasts, so the screen that opened this one
 * receives them.
 */
@SuppressLint("Registered")
public class EnviarMensagemActivity extends BaseActivity {
  /**
   * Filled from the extras by the generated subclass before onCreate runs.
   */
  String origin;
  boolean reply;

  MensagemEnviarView_ enviarView;

  @Override
  public String getScreenName() {
    return "EnviarMensagemActivity";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTransition(R.drawable.bkg_color_mensagens, R.color.color_theme_mensagens_select);
    resetToolbarElevation();

    enviarView = new MensagemEnviarView_(this);
    enviarView.onFinishInflate();
    setContentView(enviarView);

    // A reply keeps the sender of the original message as its only recipient.
    enviarView.setIsRepply(reply);
    if (!reply) {
      enviarView.setOnClickListenerToDestinatarios(view -> selectRecipients());
    }
  }

  void selectRecipients() {
    final MensagemDestinatariosView_ destinatariosView = new MensagemDestinatariosView_(this);
    destinatariosView.onFinishInflate();

    new AlertDialog.Builder(this)
        .setView(destinatariosView)
        .setPositiveButton(R.string.ok, (dialog, which) -> enviarView.setDestinararios(destinatariosView.getSelectedItems()))
        .show();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.enviar).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == Menu.FIRST) {
      // validate saves the message under the origin tag when every field is filled.
      if (enviarView.validate(origin)) {
        finish();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // Leaving without sending cancels the message being written.
    enviarView.sendMessage(origin);
    super.onBackPressed();
  }
}
