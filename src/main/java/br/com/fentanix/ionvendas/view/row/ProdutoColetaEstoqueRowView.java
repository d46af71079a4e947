/*
 * Shows one stock-count item in a row and lets the user enter the counted stock through a
 * calculator field. For a null item bindItem shows a loading frame. Otherwise it fills the product
 * texts, the stock value and the optional end date, then wires the calculator's equals action to
 * the listener's onEstoqueChanged. The listener must be set with a non-null value before bindItem
 * receives an item, because it supplies the FragmentManager the calculator field needs.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.calculator.Calculator;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ProdutoColetaEstoqueRowView extends RowView<ClienteColetaEstoqueItem> {

	public interface ProdutoColetaEstoqueListener {
		void onEstoqueChanged(ClienteColetaEstoqueItem item, Double oldEstoque, Double newEstoque);
		FragmentManager provideFragmentManager();
	}
	
	TextViewIon textViewProduto;
	
	TextViewIon textViewCodigoProduto;
	
	TextViewIon textViewEmbalagem;
	
	TextViewIon textViewDataTermino;
	
	EditTextCalculator editTextProdutoQtde;
	
	LinearLayout frameLoading;
	
	LinearLayout linearDataTermino;
	
	
	
	private ProdutoColetaEstoqueListener listener;
	
	public ProdutoColetaEstoqueRowView(Context context) {
		super(context);
	}
	
	public void bindItem(final ClienteColetaEstoqueItem item, int position){
		super.bind(item, position);
		
		if(item != null){
			frameLoading.setVisibility(View.GONE);
			
			textViewProduto.setText(item.getDescricao());
			
			editTextProdutoQtde.setFragmentManager(listener.provideFragmentManager());
			textViewCodigoProduto.setValue(item.getCodProd());
			textViewEmbalagem.setValue(item.getEmbalagem());
			
			if(item.getEstoque() != null){
				editTextProdutoQtde.setValue(item.getEstoque());
			}else{
				editTextProdutoQtde.setValue(null);
				editTextProdutoQtde.setText("");
			}
				
			if(item.getDataTerminoEstoque() != null){
				linearDataTermino.setVisibility(View.VISIBLE);
				textViewDataTermino.setValue(item.getDataTerminoEstoque());
			}else
				linearDataTermino.setVisibility(View.GONE);
			
			editTextProdutoQtde.setOnPerformEqualsListener(new Calculator.OperationListener() {
				
				@Override
				public void onCalculated(Double valor1, Double valor2, String operator, Double resultado) {
					
					// The old value is read from the item, which this view does not update, so the
					// listener receives the stock before the change alongside the calculated
					// result.
					Double oldEstoque = item.getEstoque();
					
					listener.onEstoqueChanged(item, oldEstoque, resultado);
				}

			});
			
			// A tap anywhere on the row is forwarded to the quantity field as if the field had
			// been tapped directly.
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					editTextProdutoQtde.performClick();
				}
			});

		}else{
			// Removing the click listener keeps taps on a loading row from reaching the quantity
			// field.
			setOnClickListener(null);
			frameLoading.setVisibility(View.VISIBLE);
		}
		
	}

	public ProdutoColetaEstoqueListener getOnProdutoColetaEstoqueListener(){
		return listener;
	}
	
	public void setOnProdutoColetaEstoqueListener(ProdutoColetaEstoqueListener listener){
		this.listener = listener;
	}
}
