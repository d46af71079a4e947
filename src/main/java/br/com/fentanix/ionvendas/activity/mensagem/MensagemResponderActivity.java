package br.com.fentanix.ionvendas.activity.mensagem;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemResponderFragment;

/**
 * Screen of the reply to a received message.
 */
@SuppressLint("Registered")
public class MensagemResponderActivity extends BaseActivity {
  /**
   * Filled from the "menssagem" extra by the generated subclass before onCreate runs.
   */
  Message message;

  @Override
  public String getScreenName() {
    return "MensagemResponderActivity";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTransition(R.drawable.bkg_color_mensagens, R.color.color_theme_mensagens_select);
    resetToolbarElevation();

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (getSupportFragmentManager().findFragmentByTag(MensagemResponderFragment.class.getName()) == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, MensagemResponderFragment.builder().mensagem(message).build(), MensagemResponderFragment.class.getName())
          .commit();
    }
  }
}
