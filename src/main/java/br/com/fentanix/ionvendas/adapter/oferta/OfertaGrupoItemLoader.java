/*
 * Shows offer group items in a paged list, with a group header drawn above the first item of each
 * group. fetchItems loads items from OfertaBll for a filter set and flags each one by comparing
 * its group id with ultimoGrupoId. That field persists across calls, so the comparison carries
 * over between fetches. countItems reports the total through OfertaBll.contarOfertas. getView
 * draws a null item as a 60 dp loading placeholder, a header item as a group row wrapping its own
 * product row, and any other item as a bare product row, all bound with the offer set through
 * setOferta.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.OfertaBll;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupo;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupoItem;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon_;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoGrupoProdutoRowView;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoGrupoProdutoRowView_;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoGrupoRowView;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoGrupoRowView_;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import app.query.FilterSet;
import br.com.fentanix.libraries.ionutilities.Holder;

import java.util.ArrayList;
import java.util.List;

public class OfertaGrupoItemLoader extends EntityListAdapter<OfertaGrupoItem, Integer>
{
    private static int loaderId = 74498;

    /**
     * The empty start value makes the first item fetched get a header; items with no group are
     * compared under the key "SEM_GRUPO" instead.
     */
    String ultimoGrupoId = "";

    private Oferta oferta;

    public OfertaGrupoItemLoader(Context context, androidx.loader.app.LoaderManager loaderManager, boolean softKeyboard)
    {
        super(context, loaderId, loaderManager, null, -1, softKeyboard);
    }

    @Override
    protected String getCacheKey()
    {
        return "PedidoOfertasAcompanhamentoGruposEndlessLoader";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        OfertaGrupoItem item = getItem(position);

        // A null item gets a placeholder row in loading state instead of data.
        if (item == null)
        {
            FrameLayoutContentGridIon row = null;

            if (convertView instanceof FrameLayoutContentGridIon)
                row = (FrameLayoutContentGridIon) convertView;
            else
                row = FrameLayoutContentGridIon_.create(getContext2());

            row.setLoading(true);
            row.setPosition(position);

            // Example: at density 2.0 the height is 60 × 2.0 = 120 px, and at 1.5 it is 90 px; the
            // cast truncates any fraction.
            int heightInDp = 60; // Altura da linha em dp
            float scale = getContext2().getResources().getDisplayMetrics().density;
            int heightInPixels = (int) (heightInDp * scale);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    heightInPixels
            );
            row.setLayoutParams(params);

            return row;
        }
        else
        {
            // Position 0 always gets a header, even when its flag is false because an earlier
            // fetch already matched its group.
            if(position == 0 || item.isHeaderVisible())
            {
                OfertaAcompanhamentoGrupoRowView row = null;

                // The instanceof check replaces a recycled view of another kind, such as the
                // placeholder, rather than casting it.
                if (!(convertView instanceof OfertaAcompanhamentoGrupoRowView))
                    row = OfertaAcompanhamentoGrupoRowView_.build(getContext2());
                else
                    row = (OfertaAcompanhamentoGrupoRowView) convertView;

                row.bind(item, position, oferta);

                LinearLayout containerItem = row.findViewById(R.id.containerItem);

                // The container is cleared first so a reused header row does not pile up product
                // rows from earlier binds.
                containerItem.removeAllViews();

                OfertaAcompanhamentoGrupoProdutoRowView itemRow = null;

                itemRow = OfertaAcompanhamentoGrupoProdutoRowView_.build(getContext2());


                // The nested row is bound with index 0 rather than the list position.
                itemRow.bind(item, 0, oferta);

                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,  // largura total
                        ViewGroup.LayoutParams.WRAP_CONTENT); // altura conforme conteúdo

                containerItem.addView(itemRow, params);

                // The container's children changed, so layout and redraw are requested.
                containerItem.requestLayout();
                containerItem.invalidate();

                return row;
            }
            else
            {
                OfertaAcompanhamentoGrupoProdutoRowView row = null;

                if (!(convertView instanceof OfertaAcompanhamentoGrupoProdutoRowView))
                    row = OfertaAcompanhamentoGrupoProdutoRowView_.build(getContext2());
                else
                    row = (OfertaAcompanhamentoGrupoProdutoRowView) convertView;

                row.bind(item, position, oferta);

                return row;
            }
        }
    }

    @Override
    protected List<OfertaGrupoItem> fetchItems(FilterSet filterSet)
    {
        Log.i("onLoadListInBackground", "onLoadListInBackground");

        List<OfertaGrupoItem> ofertas = new ArrayList<OfertaGrupoItem>();

        try (OfertaBll bll = new OfertaBll())
        {
            ofertas = bll.getGrupoItens(filterSet);

            // Exibe o cabeçalho apenas no primeiro item de cada grupo
            for (OfertaGrupoItem item : ofertas)
            {
                OfertaGrupo grupoAtual = item.getGrupo();
                String idGrupoAtual = grupoAtual != null ? grupoAtual.getId() : "SEM_GRUPO";

                // Example: groups A, A, B and no group give headers true, false, true, true.
                if (!idGrupoAtual.equals(ultimoGrupoId))
                {
                    item.setHeaderVisible(true);
                    ultimoGrupoId = idGrupoAtual;
                }
                else
                {
                    item.setHeaderVisible(false);
                }
            }
        }
        catch (Exception e)
        {
            // Errors are logged and whatever ofertas holds is returned: an empty list if the query
            // threw, or a partly flagged list if the loop threw.
            ErrorLogger.logException(e);
            Log.e(tag, "Erro ao listar grupos de ofertas", e);
        }

        return ofertas;
    }

    @Override
    protected int countItems(FilterSet filterSet, Holder<List<app.paging.DataIndexItem>> selectionIndexes)
    {
        Log.i("onLoadListSizeInBackground", "onLoadListSizeInBackground");

        try (OfertaBll bll = new OfertaBll())
        {
            return bll.contarOfertas(filterSet, selectionIndexes);
        }
        catch (Exception e)
        {
            Log.d(tag, "Erro ao listar grupos de ofertas", e);

            // Unlike fetchItems, a failure here is rethrown wrapped in RuntimeException instead of
            // being swallowed.
            throw new RuntimeException(e);
        }
    }

    public void setOferta(Oferta oferta)
    {
        this.oferta = oferta;
    }
}
