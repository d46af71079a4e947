package br.com.fentanix.ionvendas.activity.mensagem;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemDetalhesFragment_;
import br.com.fentanix.ionvendas.fragment.mensagem.MessageDetailFragment;

/**
 * A received or sent message with its attachments, on phones where the list has no detail pane.
 */
@SuppressLint("Registered")
public class MensagemDetalhesActivity extends BaseActivity {
  /**
   * Filled from the extras by the generated subclass before onCreate runs.
   */
  Message message;
  boolean markAsRead;

  private boolean messageOpened;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTransition(R.drawable.bkg_color_mensagens, R.color.color_theme_mensagens_select);

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (getSupportFragmentManager().findFragmentByTag(MessageDetailFragment.class.getName()) == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, MensagemDetalhesFragment_.builder().build(), MessageDetailFragment.class.getName())
          .commitNow();
    } else {
      messageOpened = true;
    }
  }

  /**
   * The message is loaded once the fragment has its views.
   */
  @Override
  protected void onStart() {
    super.onStart();
    if (!messageOpened && message != null) {
      messageOpened = true;
      MessageDetailFragment fragment = (MessageDetailFragment) getSupportFragmentManager().findFragmentByTag(MessageDetailFragment.class.getName());
      fragment.openMessage(message.getMessageID(), markAsRead);
    }
  }

  @Override
  public String getScreenName() {
    return "MensagemDetalhesActivity";
  }
}
