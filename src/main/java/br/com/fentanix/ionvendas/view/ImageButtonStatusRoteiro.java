/*
 * Round button that shows a VendedorCompromisso.Situacao as a background color and an image;
 * tapping it shows the status name in a toast. It starts as INATIVO, and setStatus changes both
 * the color and the image together.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import br.com.fentanix.ionvendas.entity.VendedorCompromisso;

public class ImageButtonStatusRoteiro extends CircleButton {

    private VendedorCompromisso.Situacao status = VendedorCompromisso.Situacao.INATIVO;

    public ImageButtonStatusRoteiro(Context context) {
        super(context);
        init(null);
    }

    public ImageButtonStatusRoteiro(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ImageButtonStatusRoteiro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Without attributes the button gets neither the initial color and image nor the click
        // listener; setStatus still sets the color and image.
        if (attrs == null) {
            return;
        }

        // readStyle does nothing, so status is still INATIVO when the visuals below are applied.
        readStyle(attrs);

        setColor(getResources().getColor(status.getCor()));
        setImageResource(status.getResImage());

        // isInEditMode is true inside the layout editor, so no click listener is set there.
        if (!isInEditMode()) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), status.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public VendedorCompromisso.Situacao getStatus() {
        return status;
    }

    /**
     * colorId goes straight to setColor, so it must be a color int that is already resolved; the
     * one-argument overload resolves status.getCor() for it.
     */
    public void setStatus(VendedorCompromisso.Situacao status, int colorId) {
        this.status = status;

        setColor(colorId);
        setImageResource(status.getResImage());
    }

    public void setStatus(VendedorCompromisso.Situacao status) {
        setStatus(status, getResources().getColor(status.getCor()));
    }

    private void readStyle(AttributeSet attrs) {

    }
}
