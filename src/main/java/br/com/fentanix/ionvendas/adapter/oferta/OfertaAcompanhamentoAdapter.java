package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoRowView;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoRowHolder;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters offers by description on the client side, keeping a snapshot of the latest unfiltered
 * list.
 */
public class OfertaAcompanhamentoAdapter extends FilterableListAdapter<Oferta>
{
    private OfertaAcompanhamentoRowView.OfertaActionListener filterListener;

    private List<Oferta> ofertasOriginais = null;

    public OfertaAcompanhamentoAdapter(Context context)
    {
        super(context, new ArrayList<Oferta>());
    }

    public void atualizar()
    {
        notifyDataSetChanged();
    }

    @Override
    public View createItemView(int i, View convertView, ViewGroup viewGroup, Oferta item)
    {
        OfertaAcompanhamentoRowView row = null;

        if (convertView == null)
            row = OfertaAcompanhamentoRowHolder.createRow(getContext(), item);
        else
            row = (OfertaAcompanhamentoRowView) RowView.cast(convertView);

        // Set on every bind since recycled rows may carry a listener from an earlier adapter
        // state.
        row.setOnFilterOferta(filterListener);
        row.bind(item, i, false);

        return row;
    }

    @Override
    public boolean isHighlightEnabled()
    {
        return false;
    }

    public void filtrar(String nomeOferta)
    {
        // Armazena a lista original na primeira vez
        if (ofertasOriginais == null)
        {
            // The snapshot is taken on the first call after each replaceOfertas call.
            ofertasOriginais = new ArrayList<>(getItems());
        }

        if (nomeOferta == null || nomeOferta.isEmpty())
        {
            // Restaura lista original
            replaceItems(ofertasOriginais);
            notifyDataSetChanged();
            return;
        }

        // Filtra ofertas que contêm o texto na descrição
        List<Oferta> ofertasFiltradas = new ArrayList<>();
        // Both sides are upper-cased, so matching ignores case; offers without a description never
        // match.
        String filtroLower = nomeOferta.toUpperCase();

        for (Oferta oferta : ofertasOriginais)
        {
            if (oferta.getDescricao() != null && oferta.getDescricao().toUpperCase().contains(filtroLower))
            {
                ofertasFiltradas.add(oferta);
            }
        }

        replaceItems(ofertasFiltradas);
        notifyDataSetChanged();
    }

    public void replaceOfertas(List<Oferta> ofertas)
    {
        // Substitui os itens da lista e reseta ofertasOriginais
        ofertasOriginais = null;
        replaceItems(ofertas);
    }

    public void setFilterListener(OfertaAcompanhamentoRowView.OfertaActionListener filterListener)
    {
        this.filterListener = filterListener;
    }
}
