/*
 * Shows one message in a fragment whose state, the message and the expand flag, arrives in an
 * arguments Bundle filled by the nested builder, with views bound only after the view exists. In
 * onCreate the fragment makes its own notifier current, registers itself as listener and reads the
 * arguments before the parent's onCreate runs. When onViewCreated fires, the notifier calls
 * onViewChanged, which looks views up under rootView, hooks the expand button to openVisualizar
 * and the reply button to openResponder, then calls setupAttachments. The builder and
 * readArguments must use the same keys, "mMessage" and "mEnableExpand".
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageViewFragment extends MensagemAnexosFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    /**
     * Holds this fragment as its only listener; it is the current notifier only for the length of
     * onCreate, so the registration made there lands on it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public MessageViewFragment() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(this.injector);
        // Arguments are read before super.onCreate, so the parent sees message and expanded
        // already filled in.
        this.injectMembers(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    private void injectMembers(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is injector only because onCreate
        // swapped it in first; called at any other time the listener would go elsewhere.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readArguments();
    }

    private void readArguments() {
        Bundle arg = getArguments();
        // Keys that are missing leave the field's current value as it is, so a fragment built
        // without withMessage keeps whatever message held.
        if (arg != null) {
            if (arg.containsKey("mMessage")) {
                // The cast assumes the stored Serializable is a Message, as withMessage writes it.
                this.message = (Message) arg.getSerializable("mMessage");
            }
            if (arg.containsKey("mEnableExpand")) {
                this.expanded = arg.getBoolean("mEnableExpand");
            }
        }
    }

    public static MessageViewBuilder newBuilder() {
        return new MessageViewBuilder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; the message layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = (View) inflater.inflate(R.layout.fragment_mensagem_visualizar, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view tree be collected; until the next
        // onCreateView, internalFindViewById returns null.
        this.rootView = null;
        this.expandButton = null;
        this.attachmentsView = null;
        this.sendButton = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        CircleImageView circleImageUser = (CircleImageView) finder.internalFindViewById(R.id.circleImageUser);
        TextViewIon textViewAssunto = (TextViewIon) finder.internalFindViewById(R.id.textViewAssunto);
        TextViewIon textViewMessage = (TextViewIon) finder.internalFindViewById(R.id.textViewMessage);
        TextViewIon textViewTitle = (TextViewIon) finder.internalFindViewById(R.id.textViewTitle);
        TextViewIon textViewTime = (TextViewIon) finder.internalFindViewById(R.id.textViewTime);
        EditText editTextAssunto = (EditText) finder.internalFindViewById(R.id.editTextAssunto);
        EditText editTextMensagem = (EditText) finder.internalFindViewById(R.id.editTextMensagem);
        ImageView imageViewHasAttachFile = (ImageView) finder.internalFindViewById(R.id.imageViewHasAttachFile);
        // These inherited fields come back null when the layout lacks the id, which is why each
        // listener below is set only after a null check.
        this.expandButton = (ImageButton) finder.internalFindViewById(R.id.imageButtonExpand);
        this.attachmentsView = (ViewGroupDynamic) finder.internalFindViewById(R.id.viewContainerAttachs);
        this.sendButton = (FloatingActionButton) finder.internalFindViewById(R.id.buttonRepply);
        if (this.expandButton != null) {
            this.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVisualizar();
                }
            });
        }

        if (this.sendButton != null) {
            this.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openResponder();
                }
            });
        }

        // Runs after the attachment container is bound; attachmentsView may still be null
        // here if the layout lacks it.
        setupAttachments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is set by now, so the lookups in onViewChanged, which this call triggers
        // through injector, find the views.
        this.injector.notifyViewChanged(this);
    }

    public static class MessageViewBuilder extends FragmentBuilder<MessageViewFragment.MessageViewBuilder, MensagemAnexosFragment> {

        @Override
        public MensagemAnexosFragment build() {
            // Each build creates a new fragment and attaches the bundle gathered by the with*
            // calls; readArguments reads it back in onCreate.
            MessageViewFragment fragment = new MessageViewFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

        /**
         * When this is never called the key is absent and expanded keeps its field default.
         */
        public MessageViewFragment.MessageViewBuilder withEnableExpand(boolean mEnableExpand) {
            this.args.putBoolean("mEnableExpand", mEnableExpand);
            return this;
        }

        public MessageViewFragment.MessageViewBuilder withMessage(Message mMessage) {
            this.args.putSerializable("mMessage", mMessage);
            return this;
        }
    }
}
