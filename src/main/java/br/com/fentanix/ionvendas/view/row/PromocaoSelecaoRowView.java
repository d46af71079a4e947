/*
 * Binds one Promocao to a selectable row: its text, its validity dates or a message about removing
 * the filter, two flag icons, its policy-type mask and an options menu. The widget fields are set
 * by PromocaoSelecaoRowView_.onViewChanged after the layout is inflated, so bindView must only run
 * after that. Each bind installs fresh click listeners that capture the promocao being shown, so a
 * recycled row always reports its current item. Menu choices go to the OnComboCallbacks set
 * through setOnComboCallbacks.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;
import br.com.fentanix.libraries.ionviews.widgets.DimensionUtils;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class PromocaoSelecaoRowView extends RowView<Promocao> {

    /**
     * Has one callback, which receives only the promocao whose row menu was used; the chosen
     * MenuItem is not passed, so every menu option leads to the same call.
     */
    public interface
    OnComboCallbacks
    {
        public void onMenuOptionSelected(Promocao promocao);
    }

    /**
     * Package-private so the subclass can assign them from the inflated layout; they stay null
     * until that happens.
     */
    MaskView maskTipoPolitica;
    TextView textVigencia;
    TextView textPromocao;
    MaterialIconView iconCreditaSobrePolitica;
    MaterialIconView iconBaseCredDebRca;
    ButtonNavigationMore buttonOptions;

    private OnComboCallbacks onComboCallbacks;

    public PromocaoSelecaoRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    public void bindView(final Promocao promocao, final int position) {
        // Passes the item and position to RowView's bind before any widget is updated.
        super.bind(promocao, position);

        textPromocao.setText(promocao.toString());
        if (promocao.getDtInicio() != null){
            // Only the start date is checked; when it exists the line reads start and end in short
            // date form, joined by two spaces and "a".
            textVigencia.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.DateShort, promocao.getDtInicio()) + "  a " + TextFormatter.format(getContext(), TextFormatter.FormatType.DateShort, promocao.getDtTermino()));
        } else {
            // A promocao without a start date is shown as the entry that clears the promotion
            // filter.
            textVigencia.setText("Remove o filtro por promoção");
        }
        // The flags are nullable Booleans, so null counts as false; GONE lets the row close up the
        // icon's space.
        iconBaseCredDebRca.setVisibility(promocao.isBaseDebCredRca() != null && promocao.isBaseDebCredRca() ? VISIBLE : GONE);
        iconCreditaSobrePolitica.setVisibility(promocao.isCreditaSobrePolitica() != null && promocao.isCreditaSobrePolitica() ? VISIBLE : GONE);

        // Tapping an icon shows a short toast naming what the icon means.
        iconBaseCredDebRca.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PromocaoSelecaoRowView.this.getContext(), "Base créd/déb RCA", Toast.LENGTH_SHORT).show();
            }
        });

        iconCreditaSobrePolitica.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PromocaoSelecaoRowView.this.getContext(), "Credita sobre política", Toast.LENGTH_SHORT).show();
            }
        });

        // When the mask is null, the mask view is hidden and its click listener cleared so a
        // recycled row does not show the previous item.
        if (promocao.getMaskTipoPolitica() != null) {
            maskTipoPolitica.setVisibility(VISIBLE);
            maskTipoPolitica.setMask(promocao.getMaskTipoPolitica());
            maskTipoPolitica.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(PromocaoSelecaoRowView.this.getContext(), promocao.getMaskTipoPolitica().getDescription(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // INVISIBLE, not GONE, so the mask keeps its space and the row layout stays aligned.
            maskTipoPolitica.setVisibility(INVISIBLE);
            maskTipoPolitica.setOnClickListener(null);
        }

        // The callback is read when the item is clicked, not when the row is bound, so a callback
        // set after binding still receives the event; with no callback the click does nothing.
        buttonOptions.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (getOnComboCallbacks() != null) {
                    getOnComboCallbacks().onMenuOptionSelected(promocao);
                }
                return false;
            }
        });


        // Size (22 sp) and typeface are set again on every bind.
        maskTipoPolitica.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        TextFormatter.applyTypeface(maskTipoPolitica, DimensionUtils.obtainTypeface(getContext(), 0));
    }

    public OnComboCallbacks getOnComboCallbacks() {
        return onComboCallbacks;
    }

    /**
     * GONE removes the options button and the space it takes up.
     */
    public void setCombo(boolean visible){
        buttonOptions.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnComboCallbacks(OnComboCallbacks onComboCallbacks) {
        this.onComboCallbacks = onComboCallbacks;
    }

    public PromocaoSelecaoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromocaoSelecaoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
