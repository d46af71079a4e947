/*
 * Round button for an order-style Status enum, where each value pairs an id with a drawable and a
 * color resource. The status comes either from the ivs_status XML attribute, mapped through
 * Status.getStatus, or from setStatus, and both paths set the color and the image. Tapping shows
 * the status name in a toast.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import at.markushi.ui.CircleButton;

import br.com.fentanix.ionvendas.R;

public class ImageViewStatus extends CircleButton {

    private Status status = Status.DESCONHECIDO;

    public ImageViewStatus(Context context) {
        super(context);
        init(null);
    }

    public ImageViewStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ImageViewStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Without attributes the status stays DESCONHECIDO, and no color, image or click listener
        // is set until setStatus is called.
        if (attrs == null) {
            return;
        }

        readAttributes(attrs);

        setColor(getResources().getColor(status.getCor()));
        setImageResource(status.getResImage());

        if (!isInEditMode()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toString gives the enum constant's name, e.g. ACEITO.
                    Toast.makeText(getContext(), status.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ImageViewStatus, 0, 0);
        if (typedArray == null) return;
        try {
            // A missing attribute reads as -1, which maps to DESCONHECIDO; a value of 3 maps to
            // RECUSADO.
            status = Status.getStatus(typedArray.getInt(R.styleable.ImageViewStatus_ivs_status, -1));
        } finally {
            typedArray.recycle();
        }
    }

    public enum Status {
        PENDENTE(0, R.drawable.ic_status_pendente, R.color.status_pedido_pendente),
        ENVIADO(1, R.drawable.ic_status_enviado, R.color.cyan_400),
        ACEITO(2, R.drawable.ic_status_aceito, R.color.green_400),
        RECUSADO(3, R.drawable.ic_status_recusado, R.color.red_300),
        BLOQUEADO(4, R.drawable.ic_status_bloqueado, R.color.yellow_800),
        ABORTADO(5, R.drawable.ic_status_abortado, R.color.brown_300),
        /**
         * The id -1 is also the value readAttributes uses when the attribute is missing, so a
         * status that was never set lands here.
         */
        DESCONHECIDO(-1, R.drawable.ic_status_desconhecido, R.color.grey_700);

        private int resImage;
        private int colorRes;
        private int id;

        Status(int id, @DrawableRes int resImage, @ColorRes int colorRes) {
            this.id = id;
            this.resImage = resImage;
            this.colorRes = colorRes;
        }

        /**
         * Maps an id to its status; getStatus(s.getId()) gives back s, and any unmapped id returns
         * DESCONHECIDO.
         */
        public static Status getStatus(int id) {
            switch (id) {
                case 0: return PENDENTE;
                case 1: return ENVIADO;
                case 2: return ACEITO;
                case 3: return RECUSADO;
                case 4: return BLOQUEADO;
                case 5: return ABORTADO;
                default: return DESCONHECIDO;
            }
        }

        public @ColorRes int getCor() {
            return colorRes;
        }

        public int getId() {
            return id;
        }

        public int getResImage() {
            return resImage;
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;

        // getColor resolves the color resource to the int that setColor expects.
        setColor(getResources().getColor(status.getCor()));
        setImageResource(status.getResImage());
    }
}
