package app.loader.range;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import app.paging.DataIndexItem;
import app.paging.LoaderHelper;
import app.paging.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/***
 * Abstract Loader class (extends AsyncTaskLoader) that loads a list by ranges, keeping loaded items only inside the last requested range.
 * @param <T> Type of the loaded items.
 */
public abstract class RangeListLoader<T> extends AsyncTaskLoader<List<T>> {

    private RangeLoaderListener<T> listener;
    private Bundle bundle;

    private List<T> items;
    private List<DataIndexItem> pageInfos;
    private Integer totalCount = null;

    private LoaderHelper loaderHelper;

    private List<Range> cachedRanges = new ArrayList<>();
    private Range lastRange;

    private Range requestedRange;

    public RangeListLoader(Context context, Bundle bundle) {
        super(context);
        setBundle(bundle);
    }

    @Override
    public void deliverResult(List<T> data) {
        Log.d(tagName(), "deliverResult()");

        /* Verifica se o carregador está redefinindo e, em caso afirmativo, não há nada a fazer */
        if (isReset()) {
            Log.d(tagName(), "The loader result will not be delivered because the load was reset and the data is invalid");

            /* Ainda precisamos liberar os dados para evitar perdas. */
            releaseItems(data);
            return;
        }

        /* Guardamos uma referência aos dados antigos de forma que possamos os liberar mais tarde. Isso é necessário, porque é possível que uma carga assíncrona seja forçada antes da carga anterior ter terminado, o que nos faria ficar com mais de um conjunto de dados na memória ao mesmo tempo. */
        List<T> oldItems = this.items;
        this.items = data;

        if (isStarted()) {
            /* Delivery a nova lista */
            super.deliverResult(data);
        }

        /* Libera os dados antigos quando existirem e forem diferentes dos novos */
        if (oldItems != null) {
            // A redelivery of the same list, as onStartLoading does, must not release the list
            // that is still in use.
            if (oldItems != data) {
                releaseItems(oldItems);
            }
        }
    }

    /* Referência ao ouvinte */
    public RangeLoaderListener<T> getListener() { return listener; }

    /* Resultado atual do carregamento */
    public List<T> getItems() { return items; }

    /* Mapa de paginação */
    public List<DataIndexItem> getPageInfos() { return pageInfos; }

    /* Usado para ajudar a identificar o fluxo dos Callbacks */
    public String getTag() { return tagName(); }

    /* Helper criado em onStartLoading */
    public LoaderHelper getLoaderHelper() { return loaderHelper; }

    /***
     * Controla o fluxo de carregamento por ranges
     * @return Retorna a lista completa, com null nas posições não carregadas
     */
    @Override
    public List<T> loadInBackground() {
        // The lock is on the class, not the instance, so loads in every RangeListLoader subclass
        // run one at a time across the process.
        synchronized (RangeListLoader.class) {
            Log.d(tagName(), "List<T> loadInBackground() called");

            // Verifica se a primeira solicitação já ocorreu
            if (totalCount == null) {
                totalCount = getTotalCount();

                /* Informa o tamanho da lista */
                if (listener != null) {
                    listener.onSizeKnown(totalCount);
                }

                // With a total count of 0 the list stays empty, and any later range load that
                // returns items only logs a failed set per item.
                items = new ArrayList<>(totalCount);

                // Cria uma nova lista para ser alimentada. Como a lista deve posicionar os itens por índice, temporariamente será populada com "nulls"

                for (int i = 0; i < totalCount; i++) {
                    items.add(null);
                }

                /* Carrega o mapa de paginação */
                pageInfos = loadPageInfos(totalCount);

                if (pageInfos != null) {
                    // A lista de paginação é ordenada por índice
                    Collections.sort(pageInfos, new Comparator<DataIndexItem>() {
                        @Override
                        public int compare(DataIndexItem lhs, DataIndexItem rhs) {
                            return lhs.getPosition() - rhs.getPosition();
                        }
                    });
                }

                if (listener != null) {
                    listener.onItemsLoaded(pageInfos);
                }
            }

            if (requestedRange != null) {
                Log.d(tagName(), "Loading Range Start: " + requestedRange.getFrom() + ", Range Finish: " + requestedRange.getTo() + ", Range Position: " + requestedRange.getPosition());

                Range intersection = null;
                Range includingRange = requestedRange;

                // Only the newest cached range is compared, on a copy whose bounds are stretched to
                // the request before the overlap with lastRange is cut out.
                if (!cachedRanges.isEmpty()) {
                    Range costRange = new Range(cachedRanges.get(cachedRanges.size() - 1));

                    // A position at or after the cached one keeps the shared part and loads only
                    // from the end of lastRange to the requested finish. For example, last 0..20
                    // and request 10..30 loads 20..30.
                    if (costRange.getPosition() <= requestedRange.getPosition()) {
                        costRange.setFrom(requestedRange.getFrom());

                        if (lastRange != null && requestedRange.getFrom() < lastRange.getTo()) {
                            intersection = new Range(requestedRange.getFrom(), lastRange.getTo(), 0);
                            includingRange = new Range(lastRange.getTo(), requestedRange.getTo(), requestedRange.getPosition());
                        }
                    } else if (costRange.getPosition() >= requestedRange.getPosition()) {
                        costRange.setTo(requestedRange.getTo());

                        if (lastRange != null && lastRange.getFrom() < requestedRange.getTo()) {
                            intersection = new Range(lastRange.getFrom(), requestedRange.getTo(), 0);
                            includingRange = new Range(requestedRange.getFrom(), lastRange.getFrom(), requestedRange.getPosition());
                        }
                    }
                }

                if (intersection != null) {
                    Log.d(tagName(), "Found Intersection Point: " + intersection.getFrom() + ", Range Finish: " + intersection.getTo());
                }

                int arrayStartIndex = Math.min(includingRange.getFrom(), includingRange.getTo());
                // Both limits count. Start 1 and finish 3 need 3 elements, and a reversed range
                // 3..1 also needs 3, starting at array index 1.
                int requiredElements = Math.abs(includingRange.getFrom() - includingRange.getTo()) + 1;

                Log.d(tagName(), "Loading from Start: " + includingRange.getFrom() + ", Range Finish: " + includingRange.getTo() + ", Required Elements: " + requiredElements);

                List<T> result = loadRange(includingRange.getFrom(), includingRange.getTo(), arrayStartIndex, requiredElements);

                if (result == null) {
                    result = new ArrayList<>();
                }

                if (listener != null) {
                    listener.onRangeLoaded(result, includingRange);
                }

                // An empty result is accepted and changes no item. Any other size that is not
                // exactly requiredElements ends the load with an exception.
                if (result.size() == 0 || result.size() == requiredElements) {

                    /* Copia a list "oficial" para alimentar a nova Lista */
                    List<T> newItems = new ArrayList<>(items);
                    int position = arrayStartIndex;

                    /* Agora adiciona na lista pelo índice */
                    for (T item : result) {
                        // A position outside the list is logged and skipped, so the remaining
                        // items are still placed.
                        try {
                            newItems.set(position, item);
                        } catch (Exception e) {
                            Log.e(tagName(), "Invalid position " + position + ". Resultset Size: " + result.size() + ", Range Start: " + requestedRange.getFrom() + ", Range Finish: " + requestedRange.getTo() + ", Range Position: " + requestedRange.getPosition());
                        }
                        position++;
                    }

                    lastRange = requestedRange;
                    // A copy is cached, so later changes to the caller's Range object or to the
                    // cached bounds do not affect each other.
                    cachedRanges.add(new Range(requestedRange));

                    // Every older range is dropped until only the current request is left, and its
                    // parts outside the request are set back to null.
                    while (cachedRanges.size() > 1) {
                        Range discardingRange = cachedRanges.get(0);
                        List<Range> ranges = new ArrayList<>();

                        // Verifica se o range a ser desconsiderado possui um inicio anterior a chamada atual
                        if (discardingRange.getFrom() < requestedRange.getFrom()) {
                            // Monta um range que será desconsiderado
                            Range subRange = new Range(discardingRange.getFrom(), requestedRange.getFrom() - 1, 0);
                            ranges.add(subRange);
                        }

                        // Verifica se o range a ser desconsiderado possui um final "superior" a chamada atual
                        if (discardingRange.getTo() > requestedRange.getTo()) {
                            // Monta um range que será desconsiderado
                            Range subRange = new Range(requestedRange.getTo() + 1, discardingRange.getTo(), 0);
                            ranges.add(subRange);
                        }

                        Log.d(tagName(), "Discarding Range Start: " + discardingRange.getFrom() + ", Range Finish: " + discardingRange.getTo() + ", Range Position: " + discardingRange.getPosition());

                        for (Range subRange : ranges) {
                            Log.d(tagName(), "Sub-Range Start: " + discardingRange.getFrom() + ", Sub-Range Finish: " + discardingRange.getTo() + ", Range Position: " + discardingRange.getPosition());

                            // Adiciona em newItems null para desconsiderar os itens
                            for (int i = subRange.getFrom(); i <= subRange.getTo(); i++) {
                                newItems.set(i, null);
                            }
                        }

                        // Por fim remove o item da lista
                        cachedRanges.remove(discardingRange);
                    }

                    /* Agora informe o resultado */
                    items = newItems;
                } else {
                    // Caso o resultado não seja 0 ou a mesma quantidade, lança uma exceção. Remember that the result should consider both limits, eg: start=1 and finish=3, should return 3 items: 1, 2 and 3.
                    String message = "Resultset Size: " + result.size() + ", Range Start: " + includingRange.getFrom() + ", Range Finish: " + includingRange.getTo() + ", Range Position: " + includingRange.getPosition();
                    Log.e(tagName(), message);

                    message = tagName() + "´s loadListInBackground didn´t return the correct number of elements. Remember that the result should consider both limits, eg: start=1 and finish=3, should return 3 items: 1, 2 and 3. " + message + "  In " + getClass().getName();
                    Log.e(tagName(), message);

                    // Permite que façamos algo a respeito do erro caso necessário
                    onResultSizeMismatch(includingRange, result.size(), requiredElements);
                    throw new RuntimeException(message);
                }

            } else {
                Log.d(tagName(), "this.range is null! Data: " + (items == null ? "null" : items.size()));
            }

            Log.d(tagName(), "List<T> loadInBackground() finished");

            // Without a requested range this returns the existing list unchanged, which after the
            // first pass is all nulls.
            return items;
        }
    }

    /* Método chamado quando o carregamento é cancelado */
    @Override
    public void onCanceled(List<T> data) {
        Log.d(tagName(), "onCanceled() - Is abandonaded? " + isAbandoned());

        super.onCanceled(data);
        // Data from a cancelled load is never delivered, so it is released here.
        releaseItems(data);

        if (getListener() != null) {
            getListener().onCancelled(this, data);
        }
    }

    /* Guarda o Bundle */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Called once after the total count is known. It may return null, and then no sorting is done
     * and null is passed to the listener.
     */
    public abstract List<DataIndexItem> loadPageInfos(int totalCount);

    /**
     * The result must hold exactly elementCount items in order from requestRangeStart, or be
     * empty. Null is treated as empty.
     */
    public abstract List<T> loadRange(int requestRangeStart, int requestRangeFinish, int arrayRangeStart, int elementCount);

    public abstract int getTotalCount();

    public void setListener(RangeLoaderListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next load; it does not start one.
     */
    public void setRange(Range range) {
        Log.d(tagName(), "Set new range: Start: " + range.getFrom() + " Finish: " + range.getTo() + " Position:" + range.getPosition());
        this.requestedRange = range;
    }

    protected void onResultSizeMismatch(final Range Range, final int resultSize, final int requiredResults) { }

    @Override
    protected void onAbandon() {
        Log.d(tagName(), "onAbandon() - Is abandonaded? " + isAbandoned());

        if (getListener() != null) {
            getListener().onAbandoned(this);
        }

        super.onAbandon();
    }

    @Override
    protected void onReset() {
        Log.d(tagName(), "onReset()");

        // Any load still running is cancelled before the data is cleared.
        onStopLoading();

        synchronized (RangeListLoader.class) {
            if (items != null) {
                releaseItems(items);

                /* Limpinado Dados */
                items = null;
                // Clearing the count makes the next load query the size and rebuild the placeholders.
                totalCount = null;
                cachedRanges.clear();
                lastRange = null;

            }
        }

        if(loaderHelper != null) {
            this.loaderHelper = null;
        }
    }

    @Override
    protected void onStartLoading() {
        Log.d(tagName(), "onStartLoading()");

        /* Entrega os dados já carregados */

        if (items != null) {
            // Cached items are shown at once, and a new load runs only when content changed or
            // nothing is loaded.
            deliverResult(items);
        }

        if (loaderHelper == null) {
            loaderHelper = new LoaderHelper(this);
        }

        if (takeContentChanged() || items == null) {
            // Forçar uma nova carga
            forceLoad();
        }
    }

    /**
     * Ensures the loader is stopped.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();

        Log.d(tagName(), "onStopLoading() - Chamada para cancelamento executada");
    }

    private void releaseItems(List<T> newItems) {
    }

    protected String tagName() { return "BaseListTaskLoader"; }

}
