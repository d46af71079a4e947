/*
 * Base row for a promotion. bind shows the policy number, description, type mask and flags, and
 * shows either the apply button or, for an applied promotion, the applied marker and the remove
 * button. Clicks go to externally set apply and remove listeners after a check of the promotion on
 * the session's current item. Subclasses assign the widget fields in onViewChanged before bind
 * runs.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.DimensionUtils;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class ProdutoPromocaoRowView extends RowView<Promocao> {
	
    Button applyButton;
    
    View removeButton;

    TextViewIon numeroPoliticaText;
	
    TextViewIon descricaoText;
	
    TextViewIon politicaCCText;
	
    TextViewIon creditaCCText;

	MaskView maskView;

	View aplicadaView;

	/**
	 * Set through setOnApplyPromotionListener, which must be called before the apply button can be
	 * clicked.
	 */
	private OnApplyPromotionListener applyListener;

	private OnRemovePromotionListener removeListener ;

	public ProdutoPromocaoRowView(Context context) {
		super(context);
	}

	public void bind(Promocao promocao, int position){
		super.bind(promocao, position);
		// Applied state chooses the buttons: an applied promotion shows the marker and the remove
		// button, otherwise only the apply button shows.
		aplicadaView.setVisibility(promocao.isAplicada() ? View.VISIBLE : View.GONE);
		applyButton.setVisibility(promocao.isAplicada() ? View.GONE : View.VISIBLE);
		applyButton.setOnClickListener(v -> {
            // Checked at click time, not at bind time. If the current item already carries an
            // equal promotion, the click does nothing; otherwise the listener gets the position
            // captured at bind.
            if (SessionServiceProvider.getInstance().getItemAtual().getPromocao() != null
                    && SessionServiceProvider.getInstance().getItemAtual().getPromocao().equals(promocao)) {
                return;
            }
            applyListener.onApply(promocao, position);
        });
		removeButton.setVisibility(promocao.isAplicada() ? View.VISIBLE : View.GONE);
		removeButton.setOnClickListener(v -> {
            // Remove goes ahead when the current item has no promotion or one equal to this; a
            // different promotion makes the click do nothing.
            if (SessionServiceProvider.getInstance().getItemAtual().getPromocao() != null
                    && !SessionServiceProvider.getInstance().getItemAtual().getPromocao().equals(promocao)) {
                return;
            }
            removeListener.onRemove(promocao, position);
        });
		descricaoText.setText(promocao.getDescricao(1));
		maskView.setMask(promocao.getMaskTipoPolitica());
		maskView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		TextFormatter.applyTypeface(maskView, DimensionUtils.obtainTypeface(getContext(), 0));

		politicaCCText.setValue(promocao.isBaseDebCredRca());
		creditaCCText.setValue(promocao.isCreditaSobrePolitica());
		numeroPoliticaText.setValue(promocao.getCodigo());
	}

	/**
	 * Replaces any earlier listener; rows already bound use the new one on their next click
	 * because the lambda reads the field.
	 */
	public void setOnApplyPromotionListener(OnApplyPromotionListener applyListener) {
		this.applyListener = applyListener;
	}
	public void setOnRemovePromotionListener(OnRemovePromotionListener removeListener) {
		this.removeListener = removeListener;
	}


	public static interface  OnApplyPromotionListener  {
		public void onApply(Promocao promocao, int position);
	}
	public static interface  OnRemovePromotionListener {
		public void onRemove(Promocao promocao, int position);
	}
}
