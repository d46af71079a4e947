/*
 * Lists VendedorMeta entries of one activity type as clickable rows. Every row gets the shared
 * branch list and date range through a FiltroAttributesListener that returns the adapter's fields.
 * Opening an entry, from a row tap or from the row's open control, reaches the action listener
 * only when the entry has children. The chart button forwards to the listener whenever one is set.
 * The expanded flag is read when a row is bound, so changing it affects only rows bound
 * afterwards.
 */
package br.com.fentanix.ionvendas.adapter.meta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.view.row.AtividadeMetaRowView;
import br.com.fentanix.ionvendas.view.row.AtividadeMetaRowView_;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AtividadeMetaAdapter extends ClickableListAdapter<VendedorMeta> {

    /**
     * Passed to every row at bind time; set it before the list is redrawn to change how rows
     * render.
     */
    private boolean expanded;
    private ArrayList<Filial> branches;
    private Date startDate;
    private Date endDate;
    private VendedorMeta.TypeAtividadeMetas activityType;
    /**
     * May stay null; every handler checks it when the click happens, so a listener set later still
     * receives clicks.
     */
    private OnMetaItemActionListener listener;

    public interface OnMetaItemActionListener {

        void onItemOpen(View view, VendedorMeta meta);
        void onChartClick(View view, VendedorMeta meta);
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }

    public void setListener(OnMetaItemActionListener listener) {
        this.listener = listener;
    }

    public OnMetaItemActionListener getActionListener() {
        return listener;
    }

    public AtividadeMetaAdapter(Context context, List<VendedorMeta> items, Date startDate, Date endDate, ArrayList<Filial> branches, VendedorMeta.TypeAtividadeMetas type) {
        super(context, items);

        this.startDate = startDate;
        this.endDate = endDate;
        this.branches = branches;
        this.activityType = type;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, final VendedorMeta meta) {

        AtividadeMetaRowView rowView = convertView == null ?
                AtividadeMetaRowView_.create(getContext()) :
                (AtividadeMetaRowView) AtividadeMetaRowView.class.cast(convertView);

        // A null branch list counts as zero. The last bindMeta argument is true unless there is
        // exactly one branch: 0 or 3 branches give true, 1 gives false.
        int branchesCount = branches != null ? branches.size() : 0;

        rowView.bindMeta(meta, position, getExpanded(), activityType, branchesCount != 1);

        // Installed on each bind, so a recycled row always reads this adapter's branches and
        // dates.
        rowView.setOnFiltroAttibutesListener(new AtividadeMetaRowView.FiltroAttributesListener() {
            @Override
            public ArrayList<Filial> getFiliais() {
                return branches;
            }

            @Override
            public Date getDataInicio() {
                return startDate;
            }

            @Override
            public Date getDataFim() {
                return endDate;
            }
        });

        // Only entries with children get an open handler; other entries clear any handler left
        // on a recycled row.
        if (meta.isHaveChildren()) {

            rowView.setOnClickOpenItem(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(getActionListener()!= null) {
                        getActionListener().onItemOpen(v, meta);
                    }
                }
            });
        } else {
            rowView.setOnClickOpenItem(null);
        }

        // Set on every bind, which replaces any handler left on a recycled row.
        rowView.setOnButtonOpenChart(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getActionListener() != null) {

                    getActionListener().onChartClick(v, meta);
                }
            }
        });

        return rowView;
    }

    @Override
    public void onRowSelected(View view, VendedorMeta meta, int position) {
        // The base handling runs first, even when no listener is set.
        super.onRowSelected(view, meta, position);

        if (getActionListener() == null) return;

        if(meta.isHaveChildren()) {
            getActionListener().onItemOpen(view, meta);
        }
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
