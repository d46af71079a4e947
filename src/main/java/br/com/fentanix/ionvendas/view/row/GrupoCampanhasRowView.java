/*
 * Row for a campaign group that shows its description and an optional checkbox. It implements
 * Checkable by forwarding all check state to that checkbox. Padding depends on whether the
 * checkbox is visible, so both bindCampanha and setCheckable rerun updatePadding after anything
 * that can change it.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;

public class GrupoCampanhasRowView
        extends RowView<CampanhaGrupoAtivacao>
        implements Checkable
{
    TextView textViewDeskItemRowView;
    CheckBox checkboxItemRowView;

    public GrupoCampanhasRowView(Context context) {
        super(context);
    }

    /**
     * No padding while the checkbox is shown. When it is hidden, android_space_small goes above
     * and below, with the pixel dimension truncated to int.
     */
    private void updatePadding() {
        if (checkboxItemRowView.getVisibility() == View.VISIBLE) {
            setPadding(0, 0, 0, 0);
        } else {
            int padding = (int) getContext().getResources().getDimension(R.dimen.android_space_small);
            setPadding(0, padding, 0, padding);
        }
    }

    public void bindCampanha(CampanhaGrupoAtivacao campanha, int position) {
        super.bind(campanha, position);

        textViewDeskItemRowView.setText(campanha.getDescricao());
        // Recomputed on every bind because a reused row may have had its checkbox visibility
        // changed earlier.
        updatePadding();
    }

    /**
     * Checkable methods
     */

    public boolean isChecked() {
        return checkboxItemRowView.isChecked();
    }

    public void setChecked(boolean value) {
        checkboxItemRowView.setChecked(value);
    }

    /**
     * Flips the checkbox state, so the check state lives only in the checkbox widget.
     */
    public void toggle() {
        checkboxItemRowView.setChecked(!checkboxItemRowView.isChecked());
    }

    public void setCheckable(boolean value){
        // GONE rather than INVISIBLE, so a hidden checkbox takes no space; its checked state is
        // kept while hidden.
        checkboxItemRowView.setVisibility(value ? View.VISIBLE : View.GONE);
        updatePadding();
    }

    public GrupoCampanhasRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrupoCampanhasRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
