/*
 * ItemCampanhaSqpRowView shows one SQP campaign rule in a list. It displays the sequence with the
 * description, the quantity range, the discount percentage and a check when the rule is included
 * in the order. It also shows a coloured tag chosen by the rule's type. The view fields are set by
 * ItemCampanhaSqpRowView_ after inflation, and a delete choice from the overflow menu is passed to
 * the listener given to setOnOnItemSqpMenuClickListener.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ItemCampanhaSqpRowView extends RowView<ItemCampanhaSQP> {

    /**
     * Must be set before the user can choose delete, because the menu handler calls it without a
     * null check.
     */
    ItemSqpMenuClickListener menuClickListener;

    public interface ItemSqpMenuClickListener {
        void onDeleteClick(ItemCampanhaSQP itemCampanhaSQP);
    }

    TextView descricaoText;
    TextViewIon qtInicioText;
    TextViewIon qtFinalText;
    MaskGroupView maskGroup;
    TextViewIon percDescText;
    ButtonNavigationMore menuButton;
    View checkView;

    public ItemCampanhaSqpRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    public void bindItemCampanhaSqp(final ItemCampanhaSQP item, int position) {
        super.bind(item, position);

        // The sequence and description are joined by one space; for example, 3 and "Cereais" give
        // "3 Cereais".
        descricaoText.setText(item.getSequencia() + " " + item.getDescricao());
        qtInicioText.setValue(item.getQtini());
        qtFinalText.setValue(item.getQtfim());
        checkView.setVisibility(item.isIncluidoNoPedido() ? View.VISIBLE : View.GONE);
        Mask mask;
        // Each type gets a single tag with id 1, its type name, a colour and a label; any type not
        // listed falls to the orange "Subcategoria" tag. A null type throws here, since switching
        // on a null enum raises NullPointerException.
        switch (item.getTipo()) {
            case D:
                mask = Mask.create(1l, item.getTipo().name(), "#3f51b5", "Departamento", item.getTipo().name());
                break;
            case S:
                mask = Mask.create(1l, item.getTipo().name(), "#00bcd4", "Seção", item.getTipo().name());
                break;
            case P:
                mask = Mask.create(1l, item.getTipo().name(), "#4caf50", "Categoria", item.getTipo().name());
                break;
            case C:
                mask = Mask.create(1l, item.getTipo().name(), "#673ab7", "Categoria", item.getTipo().name());
                break;
            case F:
                mask = Mask.create(1l, item.getTipo().name(), "#2196f3", "Fornecedor", item.getTipo().name());
                break;
            default:
                mask = Mask.create(1l, item.getTipo().name(), "#ff9800", "Subcategoria", item.getTipo().name());
        }
        maskGroup.setMasks(mask);
        percDescText.setValue(item.getPercDesconto());
        // The info entry is hidden, leaving delete as the only action handled below.
        menuButton.setMenuItemVisible(R.id.action_info, false);
        // The handler returns false for every item, including after delete is forwarded.
        menuButton.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.action_excluir) {
                menuClickListener.onDeleteClick(item);
            }
            return false;
        });
    }

    public void setOnOnItemSqpMenuClickListener(ItemSqpMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public ItemCampanhaSqpRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ItemCampanhaSqpRowView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
