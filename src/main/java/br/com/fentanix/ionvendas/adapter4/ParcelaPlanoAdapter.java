/*
 * Lists the installments of a variable-due-date payment plan and lets each row delete itself. On
 * every bind, the entry is renumbered to its 1-based position and the row view is filled. The
 * row's remove button is then wired to drop that index from the backing list, refresh the list,
 * and notify the optional OnRemoveListener last.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.PlPagVencVariavel;
import br.com.fentanix.ionvendas.view.row.ParcelaPlanoRowView;
import br.com.fentanix.ionvendas.view.row.ParcelaPlanoRowView_;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

public class ParcelaPlanoAdapter extends ClickableListAdapter<PlPagVencVariavel> {
    private OnRemoveListener removeListener;

    public interface OnRemoveListener {
        void onRemove(PlPagVencVariavel plPagVencVariavel, int position);
    }

    public ParcelaPlanoAdapter(Context context, List<PlPagVencVariavel> objects) {
        super(context, objects);
    }

    public OnRemoveListener getOnRemoveListener() {
        return this.removeListener;
    }

    @Override
    public View createRowView(final int position, View convertView, ViewGroup parent, final PlPagVencVariavel parcela) {
        ParcelaPlanoRowView v;
        // Only freshly built rows play the fade-in animation, so recycled views do not re-animate
        // while scrolling.
        if (convertView == null) {
            v = ParcelaPlanoRowView_.build(getContext());
            YoYo.with(Techniques.FadeInDown).playOn(v);
        } else {
            v = (ParcelaPlanoRowView) convertView;
        }
        // Numbering follows the current list order, so the entry at index 0 becomes installment 1.
        // After a removal, the entries that follow get new numbers on their next bind.
        parcela.setParcela(position + 1);
        v.bindParcela(parcela, position);
        v.setRemoverOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParcelaPlanoAdapter.this.removeItem(position);
                ParcelaPlanoAdapter.this.notifyDataSetChanged();
                if (ParcelaPlanoAdapter.this.getOnRemoveListener() != null) {
                    ParcelaPlanoAdapter.this.getOnRemoveListener().onRemove(parcela, position);
                }
            }
        });
        return v;
    }

    public void setOnRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }
}
