/*
 * Subclass that builds the attachments card's content. Each constructor registers the instance
 * with its own OnViewChangedNotifier. onFinishInflate then inflates
 * view_client_document_attachments into the card once and fires the notifier, and onViewChanged
 * assigns the parent's view fields by id. build runs that sequence for cards created in code, so
 * the fields are set before the parent's bind methods can use them.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"ViewConstructor", "NonConstantResourceId"})
public final class ClientDocumentAttachmentsCard_
        extends ClientDocumentAttachmentsCard
        implements HasViews, OnViewChangedListener
{

    // onFinishInflate can run both from build and from the framework when the view comes from XML;
    // this flag keeps the layout from being inflated twice.
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public static ClientDocumentAttachmentsCard build(Context context) {
        ClientDocumentAttachmentsCard_ instance = new ClientDocumentAttachmentsCard_(context);
        instance.onFinishInflate();
        return instance;
    }

    public ClientDocumentAttachmentsCard_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The static notifier is swapped for this instance's own one only while registering, then
        // the previous one is restored, so this card hears only its own change event.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Passing this as root attaches the layout's children directly to the card.
            LinearLayout.inflate(getContext(), R.layout.view_client_document_attachments, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public ClientDocumentAttachmentsCard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientDocumentAttachmentsCard_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type declared for that id in the layout, or a
        // ClassCastException is thrown here.
        documentNameText = (TextView) hasViews.internalFindViewById(R.id.textDocumentType);
        attachmentsContainer = (LinearLayout) hasViews.internalFindViewById(R.id.contentAttachments);
        addAttachmentButton = (Button) hasViews.internalFindViewById(R.id.buttonAddAnexo);
        removeAllButton = (Button) hasViews.internalFindViewById(R.id.buttonRemoverTodos);
        mandatoryTag = (TagTextView) hasViews.internalFindViewById(R.id.tagObrigatorio);
        emptyImage = hasViews.internalFindViewById(R.id.emptyImg);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
