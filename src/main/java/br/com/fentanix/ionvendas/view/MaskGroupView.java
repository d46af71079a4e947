/*
 * Lays out a row or column of MaskView badges built from a list of Mask objects, with optional
 * spacing between them. Every constructor funnels into init. init reads orientation, spacing and
 * alignment from XML attributes, then applies gravity, fill-parent layout params and padding; in
 * the layout editor it also shows three sample masks. setMasks rebuilds all children from scratch
 * on each call and records whether any were added.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Mask;

import java.util.Arrays;
import java.util.List;

public class MaskGroupView extends LinearLayout {
    /**
     * Margin que deve ser aplicada entre MaskView's.
     */
    private float marginBetweenMasks;
    private boolean hasMasks;
    /**
     * Default placement is right aligned and vertically centred. init swaps it for left alignment
     * only when the alignLeft attribute is true.
     */
    private int gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;

    public MaskGroupView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public MaskGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MaskGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Without attributes, as for views built in code, the group is horizontal and the margin
        // stays 0, so no spacing is applied and the default gravity is kept.
        if (attrs != null) {
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MaskGroupView, defStyle, defStyleRes);
            if (styledAttributes != null) {
                try {
                    boolean vertical = styledAttributes.getBoolean(R.styleable.MaskGroupView_mgv_vertical, false);
                    // A missing margin attribute yields -1, which setMasks treats like zero
                    // because it only applies margins above 0.
                    setOrientation(vertical ? VERTICAL : HORIZONTAL);

                    /**
                     * Estático do xml para eu recuperar a margin entre os MaskViews, se houver...
                     */
                    marginBetweenMasks = styledAttributes.getDimension(R.styleable.MaskGroupView_mgv_marginBetweenMasks, -1);

                    /**
                     * Estático do xml para eu recuperar gravity dos marcadores.
                     */
                    boolean alignLeft = styledAttributes.getBoolean(R.styleable.MaskGroupView_mgv_alignLeft, false);
                    gravity = alignLeft ? (Gravity.LEFT | Gravity.CENTER_VERTICAL) : gravity;
                } finally {
                    // recycle runs in finally, so the TypedArray is released even if reading an
                    // attribute throws.
                    styledAttributes.recycle();
                }
            }
        } else {
            setOrientation(LinearLayout.HORIZONTAL);
        }

        setGravity(gravity);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // setPadding takes raw pixels, so this is 8 px top and bottom regardless of screen
        // density.
        setPadding(0, 8, 0, 8);

        // Sample masks with distinct single-bit values give the layout editor something to render.
        if (isInEditMode()) {
            Mask default1 = Mask.create(0b1, "D1", "#000000", "Default 1", "NONE");
            Mask default2 = Mask.create(0b10, "D2", "#CCCCCC", "Default 2", "NONE");
            Mask default3 = Mask.create(0b100, "D3", "#AAAAAA", "Default 3", "NONE");

            setMasks(default1, default2, default3);
        }
    }

    public boolean hasMasks() {
        return hasMasks;
    }

    public float getMarginBetweenMasks() {
        return marginBetweenMasks;
    }

    public void setMarginBetweenMasks(float marginBetweenMasks) {
        this.marginBetweenMasks = marginBetweenMasks;
    }

    public void setMasks(Mask... masks) {
        setMasks(Arrays.asList(masks));
    }

    /**
     * Método chamado para criar os MaskView's dentro deste layout.<br />
     * @param masks Lista de marcadores para adicionar a este Layout.<br />
     *              Se a lista for vazia, nenhuma view é criada.
     */
    public void setMasks(List<Mask> masks) {
        // Old children are removed first, so each call replaces the content instead of appending.
        // An empty list leaves the group empty and hasMasks false.
        removeAllViews();
        hasMasks = !masks.isEmpty();

        for (int i = 0; i < masks.size(); i++ ) {
            Mask mask = masks.get(i);
            TextView maskView = MaskView.create(getContext(), mask);

            /**
             * Aplicando margins entre os MaskView's adicionados, se houver.
             */
            if (marginBetweenMasks > 0) {
                // In vertical mode each child after the first gets a top margin; with three masks
                // and a 6.5 margin, the second and third get 6 px above them after the int cast.
                // In horizontal mode every child, including the first, gets a left margin. The
                // cast requires MaskView's layout params to be TableRow.LayoutParams.
                if (getOrientation() == VERTICAL) {
                    if (i > 0) {
                        TableRow.LayoutParams params = (TableRow.LayoutParams) maskView.getLayoutParams();
                        params.setMargins(0, (int) marginBetweenMasks, 0, 0);
                        maskView.setLayoutParams(params);
                    }
                } else {
                    TableRow.LayoutParams params = (TableRow.LayoutParams) maskView.getLayoutParams();
                    params.setMargins((int) marginBetweenMasks, 0, 0, 0);
                    maskView.setLayoutParams(params);
                }
            }

            addView(maskView);
        }
    }
}
