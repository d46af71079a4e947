package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import de.hdodenhof.circleimageview.CircleImageView;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

public final class ClienteCadastroAttachmentRowView_ extends ClienteCadastroAttachmentRowView
    implements a, b_2
{

    private final c_2 viewsHolder = new c_2();

    private boolean inflated = false;

    public ClienteCadastroAttachmentRowView_(Context context) {
        super(context);
        initTracker();
    }

    /**
     * Factory method; it inflates the layout by calling onFinishInflate, since a view built in
     * code is never inflated from XML.
     */
    public static ClienteCadastroAttachmentRowView build(Context context) {
        ClienteCadastroAttachmentRowView_ view = new ClienteCadastroAttachmentRowView_(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Registers this view with c_2 while keeping the c_2 state that was active before.
     */
    private void initTracker() {
        c_2 viewInjectorSavedToRestore = c_2.c(viewsHolder);
        c_2.b(this);
        c_2.c(viewInjectorSavedToRestore);
    }

    @Override
    public void onFinishInflate() {
        // Guard so the layout is inflated and the fields are filled only once.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_cadastro_cliente_attachment, this);
            viewsHolder.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * Fills the fields from row_cadastro_cliente_attachment after inflation.
     */
    @Override
    public void u1(a finder) {
        fileNameText = ((TextView) finder.v(R.id.textViewFileName));
        sizeText = ((TextView) finder.v(R.id.textViewSize));
        circleImage = ((CircleImageView) finder.v(R.id.circleImage));
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
    }
}
