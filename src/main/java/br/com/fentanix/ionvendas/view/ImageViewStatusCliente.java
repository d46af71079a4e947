/*
 * Round button for ClienteStatus values, each carrying a numeric index, a short string code, a
 * drawable, a color and a description string. getStatusCliente maps a code and
 * getStatusPedidoByIndex maps an index to a constant. No XML attribute selects the status: when
 * attributes are present, init paints the DESCONHECIDO look and adds the toast listener, and
 * setStatus changes the status afterwards. The toast shows the description text, not the constant
 * name.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import at.markushi.ui.CircleButton;

import br.com.fentanix.ionvendas.R;

public class ImageViewStatusCliente extends CircleButton {

    private ClienteStatus status = ClienteStatus.DESCONHECIDO;

    public ImageViewStatusCliente(Context context) {
        super(context);
        init(null);
    }

    public ImageViewStatusCliente(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ImageViewStatusCliente(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Without attributes neither the initial look nor the click listener is set; setStatus
        // still updates the color and image.
        if (attrs == null) {
            return;
        }

        setColor(getResources().getColor(status.getCor()));
        setImageResource(status.getResImage());

        if (!isInEditMode()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing a string resource id makes Toast load the text from resources.
                    Toast.makeText(getContext(), status.getResDescription(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public ClienteStatus getStatus() {
        return status;
    }

    public void setStatus(ClienteStatus status) {
        this.status = status;

        setColor(getResources().getColor(status.getCor()));
        setImageResource(status.getResImage());
    }

    public enum ClienteStatus {
        PENDENTE_ENVIO(0, "PE", R.drawable.ic_status_pendente, R.color.status_pedido_pendente, R.string.pendente_envio),
        BLOQUEIO_ENVIO(1, "BE", R.drawable.ic_status_ped_bloq_envio, R.color.status_pedido_bloqueio_envio, R.string.bloqueio_envio),
        ACEITO(2, "A", R.drawable.ic_check_circle_white_24dp, R.color.green_500, R.string.aceito),
        ENVIADO(3, "EN", R.drawable.ic_status_enviado, R.color.status_pedido_enviado, R.string.enviado),
        RECUSADO(4, "RE", R.drawable.ic_status_recusado, R.color.red_800, R.string.recusado),
        ALERTA(5, "WN", R.drawable.ic_status_abortado, R.color.orange_600, R.string.alerta),
        ABORTADO(6, "AB", R.drawable.ic_status_abortado, R.color.brown_300, R.string.abortado),
        /**
         * DESCONHECIDO has its own index 7 and code "D", and it is also the fallback of both
         * lookups.
         */
        DESCONHECIDO(7, "D", R.drawable.ic_status_desconhecido, R.color.purple_300, R.string.desconhecido),
        TEMPORARIO(8, "TM", R.drawable.ic_status_pendente, R.color.grey_500, R.string.temporario);

        private int resImage;
        /**
         * Stored as a resource id and resolved with getResources().getColor() before it reaches
         * setColor.
         */
        private @ColorRes int colorRes;
        private int index;
        private String id;
        private int resDescription;

        ClienteStatus(int index, String id, @DrawableRes int resImage, @ColorRes int colorRes, @StringRes int resId) {
            this.index = index;
            this.id = id;
            this.resImage = resImage;
            this.colorRes = colorRes;
            this.resDescription = resId;
        }

        /**
         * Codes are matched exactly, so "WN" gives ALERTA while "wn", "D" or any other string
         * gives DESCONHECIDO; a null id throws NullPointerException, because a switch on a String
         * calls hashCode.
         */
        public static ClienteStatus getStatusCliente(String id) {
            switch (id) {
                case "PE":
                    return PENDENTE_ENVIO;
                case "BE":
                    return BLOQUEIO_ENVIO;
                case "A":
                    return ACEITO;
                case "EN":
                    return ENVIADO;
                case "RE":
                    return RECUSADO;
                case "WN":
                    return ALERTA;
                case "AB":
                    return ABORTADO;
                case "TM":
                    return TEMPORARIO;
                default:
                    return DESCONHECIDO;
            }
        }

        /**
         * Indexes 0 to 6 map to their constants; any other index, including 7 and 8, gives
         * DESCONHECIDO.
         */
        public static ClienteStatus getStatusPedidoByIndex(int index) {
            switch (index) {
                case 0:
                    return PENDENTE_ENVIO;
                case 1:
                    return BLOQUEIO_ENVIO;
                case 2:
                    return ACEITO;
                case 3:
                    return ENVIADO;
                case 4:
                    return RECUSADO;
                case 5:
                    return ALERTA;
                case 6:
                    return ABORTADO;
                default:
                    return DESCONHECIDO;
            }
        }

        public @ColorRes int getCor() {
            return colorRes;
        }

        public String getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public int getResDescription() {
            return resDescription;
        }

        public int getResImage() {
            return resImage;
        }
    }
}
