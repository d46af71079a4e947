/*
 * Row for a PoliticaOferta that adds a status text and apply/remove buttons to
 * OfertaConcessaoRowView. Each constructor inflates row_oferta_concessao into the view and then
 * runs initViews, which looks up the base fields before its own three. bind runs the base bind
 * first, shows whether the policy counts as applied, and wires the buttons. A button tap asks
 * statusListener to change the policy's state and then redraws the status from the same object.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

public class OfertaConcessaoGenericoRowView extends OfertaConcessaoRowView {

    TextViewIon statusView;
    MaterialButton aplicarButton;
    MaterialButton removerButton;

    /**
     * Called without a null check, so it must be set before a button can be tapped.
     */
    OfertaConcessaoStatusListener statusListener;

    public OfertaConcessaoGenericoRowView(Context context) {
        super(context);
        initLayout(context);
    }

    public OfertaConcessaoGenericoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public OfertaConcessaoGenericoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.row_oferta_concessao, this, true);
        initViews();
    }

    /**
     * A policy counts as applied only if the item is not set to ignore automatic discounts, or if
     * its grant was changed. pedidoItem must already be set, so this runs only after
     * super.bind.
     */
    private boolean isAplicadaVisible(PoliticaOferta politicaOferta) {
        return politicaOferta.isAplicada() && (!pedidoItem.isIgnorarDescontoPoliticaOfertaAplicadaAutomaticamente() || politicaOferta.isConcessaoAlterada());
    }

    private void refreshStatus(PoliticaOferta politicaOferta) {
        statusView.setValue(isAplicadaVisible(politicaOferta));
    }

    @Override
    public void bind(final PoliticaOferta politicaOferta, int position) {
        // The base bind runs before the null check, so a null policy still reaches it.
        super.bind(politicaOferta, position);
        if (politicaOferta == null)
            return;

        refreshStatus(politicaOferta);

        this.aplicarButton.setOnClickListener((v)->{
            // Apply acts only when the policy does not yet count as applied, so repeated taps call
            // the listener once. The status shows a change only if the listener updated this same
            // policy object.
            if(!isAplicadaVisible(politicaOferta)){
                statusListener.onAplicacaoChanged(politicaOferta, true);
                refreshStatus(politicaOferta);
            }
        });

        this.removerButton.setOnClickListener((v)->{
            // Remove is the mirror of apply and acts only while the policy counts as applied.
            if(isAplicadaVisible(politicaOferta)){
                statusListener.onAplicacaoChanged(politicaOferta, false);
                refreshStatus(politicaOferta);
            }
        });
    }

    @Override
    protected void initViews() {
        // The base lookups run first, then the three views this row adds.
        super.initViews();
        statusView = findViewById(R.id.textViewStatus);
        aplicarButton = findViewById(R.id.buttonAplicar);
        removerButton = findViewById(R.id.buttonRemover);
    }

    public void setOnOfertaConcessaoStatusListener(OfertaConcessaoStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface OfertaConcessaoStatusListener {
        void onAplicacaoChanged(PoliticaOferta item, boolean aplicada);
    }

}
