package br.com.fentanix.ionvendas.adapter2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.base.SectionItem;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon;
import br.com.fentanix.ionvendas.view.GridLayoutIon;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

import app.query.FilterSet;

import java.util.HashMap;

/**
 * Adapter de seções cujos itens são exibidos em um {@link GridLayoutIon} dentro de um {@link FrameLayoutContentGridIon}.
 *
 * @param <T>
 *            Tipo da entidade exibida em cada seção.
 * @param <P>
 *            Tipo do protocolo.
 */
public abstract class SectionGridAdapter<T extends EntityProtocol<P>, P> extends EntityListAdapter<SectionItem<T, P>, P> {

    private final int columnCount;

    public SectionGridAdapter(Context context, int loaderId, androidx.loader.app.LoaderManager loaderManager, LayoutConfiguration layoutConfiguration,
            FilterSet.FilterSetHolder filterSetHolder, int requestCount, boolean buildFieldsInSameIteration) {
        super(context, loaderId, loaderManager, layoutConfiguration, filterSetHolder, requestCount, buildFieldsInSameIteration);
        // The constructor's requestCount is reused as the grid column count, so one value sets
        // both the request batch and the grid width.
        this.columnCount = requestCount;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    /**
     * The timer tag is built from the position, so calls for the same position share one
     * measurement key.
     */
    private View buildView(final int position, View convertView, ViewGroup parent) {

        String tag = "VIEW_SEC_" + position;
        MeasureTimer.getInstance().start(tag);
        final SectionItem<T, P> item = getItem(position);
        final T protocol = item != null ? (T) item.getEntity() : null;

        // ignora cliques repetidos por 500 ms
        final View.OnClickListener displayItemOnClickListener = view -> {
            if (clickLock) {
                return;
            }
            clickLock = true;

            onItemClicked(view, protocol, position);
            // The Handler binds to the current thread's looper, so this listener must run on the
            // UI thread.
            Handler handler = new Handler();
            handler.postDelayed(() -> clickLock = false, 500);
        };

        GridLayoutIon gridView = null;
        FrameLayoutContentGridIon itemFrame;

        if (convertView == null) {
            itemFrame = createFrame();
        } else {
            itemFrame = (FrameLayoutContentGridIon) convertView;

            // é importante que a child view seja reutilizada!
            gridView = itemFrame.getGridLayoutIon();
        }

        if (protocol != null) {
            // obtém a tag relativa ao item
            FrameLayoutContentGridIon.GridItemTag itemTag = getBadge(protocol);

            // cria o GridLayoutIon caso não haja um para reutilizar.
            if (gridView == null) {
                gridView = createGridLayout(columnCount, position);
                itemFrame.setGridLayoutIon(gridView, false);
            }

            itemFrame.setLoading(false);

            // Bind into the existing child views only when the frame was recycled and its grid
            // already carries a tag; otherwise the child views are built from scratch.
            if ((convertView != null && gridView.getTag() != null)) {
                gridView.bindProtocol(protocol, displayItemOnClickListener, this,
                        getVisibilityMap(columnCount, protocol, position));
            } else {
                gridView.createProtocolViews(protocol, displayItemOnClickListener, this,
                        getVisibilityMap(columnCount, protocol, position));
            }

            // o layout pode não possuir filhos; nesse caso a tag não é definida.
            if (protocol.getProtocolCode() != null && gridView.getChildCount() > 0) {
                gridView.setTag(protocol.getProtocolCode());
                gridView.setPosition(position);
            }

            bindFrame(itemFrame, protocol, position);

            itemFrame.setOnClickListener(displayItemOnClickListener);

            itemFrame.setTag(protocol.getProtocolCode());

            // adiciona a tag no frame
            if (itemTag != null) {
                itemFrame.addTag(itemTag);

                if (itemFrame.getTextViewTag() != null) {
                    itemFrame.getTextViewTag().setVisibility(View.VISIBLE);
                }
            } else {
                // esconde a tag de uma view reutilizada.
                if (itemFrame.getTextViewTag() != null) {
                    itemFrame.getTextViewTag().setVisibility(View.GONE);
                }
            }
        } else { // exibe o carregamento e solicita o item
            itemFrame.setLoading(true);
            requestPosition(position);
        }

        itemFrame.setPosition(position);

        // A value of -1 means no custom color, and the frame keeps its default progress color.
        if (getProgressColor() != -1) {
            itemFrame.setProgressInderteminateColor(getProgressColor());
        }

        if (isTablet()) {
            ThemeHelper.applyAlternatingSelectableBackground(itemFrame, position);
        }

        // destaca o item selecionado
        if (isHighlighted()) {
            applyHighlight(itemFrame, position);
        }

        MeasureTimer.getInstance().endMeasure(tag);

        return itemFrame;
    }

    /**
     * Este método é disparado quando o item é clicado.
     */
    public void onItemClicked(View view, T protocol, int position) {
        selectPosition(position);

        final EntityListAdapter.SelectionListener<T> selectionListener = getSectionListener();

        if (selectionListener != null) {
            selectionListener.onItemClicked(this, protocol);
        }
    }

    /**
     * Utilizado para determinar qual será a determinada Tag colocada no item. Caso seja retornado null, a tag não será adicionada ao item.
     */
    protected FrameLayoutContentGridIon.GridItemTag getBadge(T item) {
        return null;
    }

    protected abstract void bindFrame(View view, T item, int position);

    /**
     * Retorna o mapa de visibilidade do item a ser utilizado na montagem do seu layout.
     */
    protected abstract HashMap<Integer, Boolean> getVisibilityMap(int columnCount, T item, int position);

    public abstract EntityListAdapter.SelectionListener<T> getSectionListener();

}
