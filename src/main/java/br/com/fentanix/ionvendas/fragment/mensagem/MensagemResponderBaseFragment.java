/*
 * Holds the reply screen's send and expand buttons, which subclasses bind; hideExpandButton uses
 * expandButton without a check, so it must be bound first.
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.view.View;
import android.widget.ImageButton;

import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;

public class MensagemResponderBaseFragment extends IonFragment {

    FloatingActionButton sendButton;
    ImageButton expandButton;

    void onSend() {

    }

    void hideExpandButton() {
        expandButton.setVisibility(View.GONE);
    }
}
