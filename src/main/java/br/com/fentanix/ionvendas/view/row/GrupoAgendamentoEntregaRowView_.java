/*
 * Subclass that inflates row_pedido_grupo_agendamento_entrega into itself and assigns the parent's
 * view fields by id. The constructor registers this row as a listener on its own notifier.
 * onFinishInflate then inflates once and fires that notifier, which calls onViewChanged to look up
 * each child through internalFindViewById. Rows made in code should come from build, because it is
 * the call that runs onFinishInflate.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import lecho.lib.hellocharts.view.PieChartView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrupoAgendamentoEntregaRowView_ extends GrupoAgendamentoEntregaRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflate, so calling onFinishInflate a second time does not add a second copy of
     * the layout.
     */
    private boolean viewInjected_ = false;

    private final OnViewChangedNotifier holder_ = new OnViewChangedNotifier();

    public GrupoAgendamentoEntregaRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the parent type with its views already injected, ready for bindEntrega.
     */
    public static GrupoAgendamentoEntregaRowView build(Context context) {
        GrupoAgendamentoEntregaRowView_ instance = new GrupoAgendamentoEntregaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs holder_ as the current notifier so the static register call attaches this
        // listener to holder_. The previous notifier is restored afterwards so other views are not
        // tied to this row.
        OnViewChangedNotifier previousContext_ = OnViewChangedNotifier.replaceNotifier(holder_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousContext_);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected_) {
            viewInjected_ = true;
            inflate(getContext(), R.layout.row_pedido_grupo_agendamento_entrega, this);
            // Fires onViewChanged on this row. It must follow inflate, because the ids only exist
            // once the children are attached.
            holder_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each cast assumes the widget type declared in the layout; a wrong type throws
        // ClassCastException.
        this.textViewDescricao = (TextViewIon) finder.internalFindViewById(R.id.textViewDescricao);
        this.textViewData = (TextViewIon) finder.internalFindViewById(R.id.textViewData);
        this.textViewTurno = (TextViewIon) finder.internalFindViewById(R.id.textViewTurno);
        this.textViewEntregas = (TextViewIon) finder.internalFindViewById(R.id.textViewEntregas);
        this.piegraph = (PieChartView) finder.internalFindViewById(R.id.piegraph);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller asks for.
        return (T) findViewById(id);
    }
}
