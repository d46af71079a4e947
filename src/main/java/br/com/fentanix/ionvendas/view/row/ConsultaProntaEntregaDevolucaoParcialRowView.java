/*
 * Row for partial return of ready-delivery stock. With an item it shows the product code, name,
 * loaded and available stock, and a calculator quantity field; with a null item it shows a loading
 * frame instead. Each calculator result becomes a ProntaEntregaDevolucaoParcial handed to the
 * DevolucaoParcialListener, which also supplies the FragmentManager the field needs. The listener
 * must be set through setOnProntaEntregaDevolucaoParcialListener before bind gets a non-null item.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.entity.EstoqueProntaEntrega;
import br.com.fentanix.ionvendas.entity.ProntaEntregaDevolucaoParcial;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ConsultaProntaEntregaDevolucaoParcialRowView extends RowView<EstoqueProntaEntrega> {

    TextViewIon productView;

    TextViewIon codeView;

    TextViewIon stockLoadView;

    TextViewIon stockAvailableView;

    EditTextCalculator quantityField;

    LinearLayout loadingFrame;

    private DevolucaoParcialListener listener;

    public ConsultaProntaEntregaDevolucaoParcialRowView(Context context) {
        super(context);
    }

    public void bind(EstoqueProntaEntrega item, double quantity, int position) {
        // A null item marks a placeholder row: the loading frame is shown and super.bind is not
        // called.
        if (item != null) {
            super.bind(item, position);
            loadingFrame.setVisibility(View.GONE);
            codeView.setValue(item.getProduto().getCodprod());
            productView.setText(item.getProduto().getDescricao());
            stockAvailableView.setValue(item.getEstoqueDisponivel());
            stockLoadView.setValue(item.getEstoqueCarga());

            quantityField.setFragmentManager(listener.provideFragmentManager());
            // Each calculator result creates a new return record for this item with the result as
            // quantity; the operands and operation are not used.
            quantityField.setOnPerformEqualsListener((leftOperand, rightOperand, operation, result) -> listener.onDevolucaoParcial(new ProntaEntregaDevolucaoParcial(item, result)));
            quantityField.setValue(quantity);
            // Tapping anywhere on the row opens the quantity field.
            setOnClickListener(view -> quantityField.performClick());
        } else {
            // The row click is cleared so a loading row does not open a field set up for an
            // earlier item.
            setOnClickListener(null);
            loadingFrame.setVisibility(View.VISIBLE);
        }
    }

    public void setOnProntaEntregaDevolucaoParcialListener(DevolucaoParcialListener listener) {
        this.listener = listener;
    }

    public interface DevolucaoParcialListener {
        FragmentManager provideFragmentManager();

        void onDevolucaoParcial(ProntaEntregaDevolucaoParcial devolucaoParcial);
    }
}
