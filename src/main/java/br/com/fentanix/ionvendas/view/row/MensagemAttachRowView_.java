/*
 * Creates MensagemAttachRowView instances with the row_mensagem_attach layout. build constructs
 * the view, which registers with its own notifier in inject, then calls onFinishInflate. The first
 * onFinishInflate inflates the layout, notifies the holder, and onViewChanged fills the name, size
 * and share button fields that bind and setOnButtonCompartilhar use.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageButtonIon;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MensagemAttachRowView_
                extends MensagemAttachRowView
                implements org.androidannotations.api.view.HasViews, OnViewChangedListener {

    /**
     * Makes sure row_mensagem_attach is inflated into this view only once.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public MensagemAttachRowView_(Context context) {
        super(context);
        inject();
    }

    /**
     * Without this onFinishInflate call shareButton is null, and setOnButtonCompartilhar would
     * throw NullPointerException.
     */
    public static MensagemAttachRowView build(Context context) {
        MensagemAttachRowView_ instance = new MensagemAttachRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        // Swaps the holder in for OnViewChangedNotifier.registerOnViewChangedListener and puts the previous one back afterwards.
        final OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // The flag is set before inflating, so a repeated call only reaches the superclass.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.row_mensagem_attach, this);
            // Must come after inflate, because the lookups search the newly added children.
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each cast throws ClassCastException if the child has another type, and a missing id
        // leaves the field null.
        fileNameView = (TextView)finder.internalFindViewById(R.id.textViewFileName);
        sizeView = (TextView)finder.internalFindViewById(R.id.textViewSize);
        shareButton = (ImageButtonIon)finder.internalFindViewById(R.id.buttonCompartilharAnexo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
