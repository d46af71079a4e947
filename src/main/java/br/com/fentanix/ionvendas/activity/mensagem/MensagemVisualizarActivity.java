/*
 * Shows a single Message in a fragment placed in the window's content area. The toolbar is styled
 * with the messages theme colours.
 */
package br.com.fentanix.ionvendas.activity.mensagem;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemAnexosFragment;
import br.com.fentanix.ionvendas.fragment.mensagem.MessageViewFragment;

@SuppressLint("Registered")
public class MensagemVisualizarActivity
  extends BaseActivity
{
  /**
   * Filled from the "menssagem" extra by MensagemVisualizarActivity_ before onCreate runs. It
   * stays null when the extra is absent.
   */
  Message message;

  @Override
  public String getScreenName()
  {
    return "MensagemVisualizarActivity";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTransition(R.drawable.bkg_color_mensagens, R.color.color_theme_mensagens_select);
    resetToolbarElevation();
    // The existence check by tag stops a second fragment being added when the activity is
    // recreated and the manager already holds the first one.
    if (getSupportFragmentManager().findFragmentByTag(MensagemAnexosFragment.class.getName()) == null)
    {
      MessageViewFragment.MessageViewBuilder builder = MessageViewFragment.newBuilder();
      builder.withMessage(this.message);
      builder.withEnableExpand(false);
      MensagemAnexosFragment fragment = builder.build();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(android.R.id.content, fragment, MensagemAnexosFragment.class.getName());
      // The commit is followed by executePendingTransactions on the manager, so the fragment is attached before onCreate
      // returns.
      transaction.commit();
      getSupportFragmentManager().executePendingTransactions();
    }
  }
}
