/*
 * Reply-screen fragment that takes its message from the arguments bundle and binds its buttons
 * when the view appears. Builder.mensagem stores the message under the "mensagem" key, and init
 * reads it back during onCreate, before any view exists. onCreate installs this fragment's
 * notifier while init registers the listener; onViewCreated fires it, so onViewChanged looks up
 * the widgets, binds expandButton and sendButton, wires the send click to onSend and hides the
 * expand button. onDestroyView drops the view and both buttons, which are bound again with the
 * next view.
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MensagemResponderFragment extends MensagemResponderBaseFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    /**
     * Filled from the arguments; stays null when none were given or the key is missing.
     */
    private Message mensagem;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MensagemResponderFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read during onCreate, before the view exists.
        injectArguments();
    }

    private void injectArguments() {
        Bundle args = getArguments();
        // When there are no arguments or no "mensagem" key the field is left as it is, with no
        // error.
        if (args != null && args.containsKey("mensagem")) {
            this.mensagem = (Message) args.getSerializable("mensagem");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init makes the listener register on this fragment's own
        // notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_mensagem_responder, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // The buttons are dropped along with the view so they do not point at a destroyed
        // hierarchy.
        expandButton = null;
        sendButton = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        CircleImageView userImage = (CircleImageView) hasViews.internalFindViewById(R.id.circleImageUser);
        TextViewIon textViewTitle = (TextViewIon) hasViews.internalFindViewById(R.id.textViewTitle);
        EditText editTextAssunto = (EditText) hasViews.internalFindViewById(R.id.editTextAssunto);
        EditText editTextMensagem = (EditText) hasViews.internalFindViewById(R.id.editTextMensagem);
        // Not null-checked, and hideExpandButton below dereferences it, so the layout must contain
        // imageButtonExpand.
        expandButton = (ImageButton) hasViews.internalFindViewById(R.id.imageButtonExpand);
        FloatingActionButton button = (FloatingActionButton) hasViews.internalFindViewById(R.id.buttonSend);
        sendButton = button;
        // A layout without buttonSend just leaves the send button unwired instead of failing.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MensagemResponderFragment.this.onSend();
                }
            });
        }
        // Runs after the buttons are bound, so the expand button is hidden each time the view is
        // created.
        hideExpandButton();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, MensagemResponderBaseFragment> {
        public MensagemResponderBaseFragment build() {
            MensagemResponderFragment fragment = new MensagemResponderFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Uses the same key that injectArguments reads; call it before build so the message is in
         * the bundle the fragment receives.
         */
        public Builder mensagem(Message mensagem) {
            args.putSerializable("mensagem", mensagem);
            return this;
        }
    }
}
