/*
 * Fills one list row with a promotion: code, description, two flag icons, a policy-type mask and
 * an apply button. Each flag icon appears only when its Boolean is non-null and true, and tapping
 * it shows a short toast naming the flag. Apply hands the bound promotion to the callback given
 * through setOnPromocaoCallback. That callback must be set before the user can tap Apply.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.DimensionUtils;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.google.android.material.button.MaterialButton;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class ProcessarDescontoPromocaoRowView extends RowView<Promocao> {

    /**
     * Receives the promotion whose apply button was tapped.
     */
    public interface OnPromocaoCallback {
        void onSelect(Promocao promocao);
    }

    public ProcessarDescontoPromocaoRowView(Context context) {
        super(context);
    }

    MaskView maskViewTipoPolitica;

    TextViewIon textCodigo;

    TextViewIon textPromocao;

    MaterialIconView iconCreditaSobrePolitica;

    MaterialIconView iconBaseCredDebRCA;

    MaterialButton buttonAplicar;

    /**
     * Read only when Apply is tapped, so it may be assigned before or after bindItem.
     */
    private OnPromocaoCallback mOnPromocaoCallback;

    public void setOnPromocaoCallback(OnPromocaoCallback mOnPromocaoCallback) {
        this.mOnPromocaoCallback = mOnPromocaoCallback;
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(final Promocao promocao, int position) {
        super.bind(promocao, position);

        textCodigo.setValue(promocao.getCodpromo());
        textPromocao.setValue(promocao.getDescricao());

        // The flags are Boolean objects that may be null; checking for null before unboxing treats
        // null as false and hides the icon instead of throwing.
        iconBaseCredDebRCA.setVisibility(promocao.isBaseDebCredRca() != null && promocao.isBaseDebCredRca() ? View.VISIBLE : View.GONE);
        iconCreditaSobrePolitica.setVisibility(promocao.isCreditaSobrePolitica() != null && promocao.isCreditaSobrePolitica() ? View.VISIBLE : View.GONE);


        // Listeners are set on every bind, replacing those left by the previous item in a reused
        // row.
        iconBaseCredDebRCA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Base créd/déb RCA", Toast.LENGTH_SHORT).show();
            }
        });

        iconCreditaSobrePolitica.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Credita sobre política", Toast.LENGTH_SHORT).show();
            }
        });

        // When there is no mask, the mask view is hidden and its listener cleared, so nothing from
        // an earlier item bound to this reused row remains.
        if (promocao.getMaskTipoPolitica() != null) {
            maskViewTipoPolitica.setVisibility(View.VISIBLE);
            maskViewTipoPolitica.setMask(promocao.getMaskTipoPolitica());
            maskViewTipoPolitica.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mask is read again at tap time from the promotion captured at bind.
                    Toast.makeText(getContext(), promocao.getMaskTipoPolitica().getDescription(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            maskViewTipoPolitica.setOnClickListener(null);
            maskViewTipoPolitica.setVisibility(View.GONE);
        }

        buttonAplicar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so the callback has to be set before this runs.
                mOnPromocaoCallback.onSelect(promocao);
            }
        });

        // The typeface is reapplied to the mask view on every bind, also when the view is hidden.
        TextFormatter.applyTypeface(maskViewTipoPolitica, DimensionUtils.obtainTypeface(getContext(), 0));
    }

    /**
     * XML constructors that only pass through to the base row.
     */
    public ProcessarDescontoPromocaoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProcessarDescontoPromocaoRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
