package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageButtonIon;

import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Wires the file name, size and share button from row_mensagem_attach for MensagemAttachRowView.
 */
public final class MensagemAttachRowView_
                extends MensagemAttachRowView
                implements p.a.a.d.a, b_2 {

    private boolean initialized = false;
    private final c_2 holder = new c_2();

    public MensagemAttachRowView_(Context context) {
        super(context);
        inject();
    }

    /**
     * The share button is found during the inflate triggered here, so setOnButtonCompartilhar
     * works only after build.
     */
    public static MensagemAttachRowView build(Context context) {
        MensagemAttachRowView_ instance = new MensagemAttachRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        // Swaps the holder in for c_2.b and puts the previous one back afterwards.
        final c_2 previousHolder = c_2.c(holder);
        c_2.b(this);
        c_2.c(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // Prevents a second inflate when the framework calls onFinishInflate again.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.row_mensagem_attach, this);
            holder.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(p.a.a.d.a finder) {
        fileNameView = (TextView)finder.v(R.id.textViewFileName);
        sizeView = (TextView)finder.v(R.id.textViewSize);
        shareButton = (ImageButtonIon)finder.v(R.id.buttonCompartilharAnexo);
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
    }

}
