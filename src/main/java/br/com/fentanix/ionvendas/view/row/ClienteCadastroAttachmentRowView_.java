/*
 * Gives ClienteCadastroAttachmentRowView its layout. build creates the view and calls
 * onFinishInflate, which inflates row_cadastro_cliente_attachment once and notifies viewsHolder.
 * That runs onViewChanged, which stores the file name text, size text and circle image in the
 * parent's fields. bindAttachment can only run after this, since it uses all three without null
 * checks.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteCadastroAttachmentRowView_ extends ClienteCadastroAttachmentRowView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewsHolder = new OnViewChangedNotifier();

    /**
     * Guards onFinishInflate so the layout is inflated and the fields are filled once, even if the
     * method is called again.
     */
    private boolean inflated = false;

    public ClienteCadastroAttachmentRowView_(Context context) {
        super(context);
        initTracker();
    }

    public static ClienteCadastroAttachmentRowView build(Context context) {
        ClienteCadastroAttachmentRowView_ view = new ClienteCadastroAttachmentRowView_(context);
        // Needed because the view is created in code, where nothing else calls onFinishInflate to
        // inflate the layout.
        view.onFinishInflate();
        return view;
    }

    /**
     * Registers this view with OnViewChangedNotifier while keeping the OnViewChangedNotifier state that was active before.
     */
    private void initTracker() {
        OnViewChangedNotifier viewInjectorSavedToRestore = OnViewChangedNotifier.replaceNotifier(viewsHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjectorSavedToRestore);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_cadastro_cliente_attachment, this);
            viewsHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Runs after inflation. An id missing from row_cadastro_cliente_attachment leaves that field
     * null, and bindAttachment then fails on it.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        fileNameText = ((TextView) finder.internalFindViewById(R.id.textViewFileName));
        sizeText = ((TextView) finder.internalFindViewById(R.id.textViewSize));
        circleImage = ((CircleImageView) finder.internalFindViewById(R.id.circleImage));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's assignment fails with ClassCastException if the id refers
        // to another view type.
        return ((T) findViewById(id));
    }
}
