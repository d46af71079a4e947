package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tag of one attachment chosen for an e-mail: its description and a button that removes it.
 */
public class AttachTagView extends LinearLayout {

    TextView textViewDescricao;
    ImageButton buttonRemover;

    public AttachTagView(Context context) {
        super(context);
    }

    public void bind(final Integer id, String descricao, final OnRemoveListener listener) {
        textViewDescricao.setText(descricao);
        buttonRemover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRemove(AttachTagView.this, id);
            }
        });
    }

    public interface OnRemoveListener {
        void onRemove(View view, Integer id);
    }
}
