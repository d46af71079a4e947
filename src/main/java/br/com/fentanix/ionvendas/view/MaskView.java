package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.entity.Mask;

/**
 * View que mostra um marcador com sua cor e seu rótulo.
 * <br /><br />
 * Ao clicar no MaskView, a descrição do marcador é mostrada.
 */
public class MaskView extends TextViewIonMark {

    private Mask mask;

    public MaskView(Context context) {
        super(context);
        initPreview(null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPreview(attrs);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPreview(attrs);
    }

    private void initPreview(AttributeSet attrs) {
        if (isInEditMode()) {
            Mask option = Mask.create(1, "D", "#000000", "Default mask", "NONE");
            setMask(option);
        }
    }

    public static MaskView create(Context context, Mask mask) {
        MaskView maskView = new MaskView(context);
        maskView.setMask(mask);
        return maskView;
    }

    public Mask getMask() {
        return mask;
    }

    /**
     * Setter do Marcador a ser mostrado por esta view.<br />
     * O conteúdo da view é aplicado internamente.
     * @param mask Marcador que deve ter seu conteúdo mostrado por esta view.
     */
    public void setMask(Mask mask) {
        this.mask = mask;
        // parseColor throws IllegalArgumentException on a colour string it cannot parse.
        setColorMark(Color.parseColor(mask.getColor()));

        /**
         * O código abaixo altera o tamanho da fonte de acordo com o tamanho do texto,
         * ou seja, se o texto for maior que uma letra, a fonte diminui.
         */
        setText(mask.getLabel());
        // Labels longer than one character drop to 10sp so they fit; single letters use 12sp.
        if (mask.getLabel().length() > 1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping shows the mask description as a short toast.
                Toast.makeText(getContext(), mask.getDescription(), Toast.LENGTH_SHORT).show();
            }

        });

    }
}
