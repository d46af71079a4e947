package br.com.fentanix.ionvendas.loaders.base;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader genérico para listas paginadas, construido sobre {@link BaseIonLoader}.
 * <br/>
 * Provê uma loader responsável de fazer a listagem sobre um fluxo de dados paginado: cada
 * carregamento consulta uma nova página e a acrescenta à lista de itens.
 *
 *
 * @param <T> Tipo de obj a ser carregado.
 */
public abstract class PagedListLoader<T> extends BaseIonLoader<List<T>> {

    /**
     * Shared with the caller and grown in place; each load appends one page, so its size is the
     * offset of the next page.
     */
    private List<T> items;
    private List<T> currentPage;
    private int pageSize;
    private String filterValue;
    private boolean ascending;

    //Estado desta consulta.
    private boolean loading;
    private boolean hasMore;

    /**
     * An empty filter becomes null, so fetchPage never sees an empty string as a filter.
     */
    public PagedListLoader(Context context, List<T> items, String filterValue, int pageSize, boolean ascending) {

        super(context);

        this.items = items;
        this.filterValue = TextUtils.isEmpty(filterValue) ? null : filterValue;

        this.pageSize = pageSize;
        this.ascending = ascending;
    }

    /**
     * Clears the loading flag on the main thread just before any delivery, including cached or
     * abandoned ones.
     */
    @Override
    public void onDeliverStart() {
        super.onDeliverStart();
        loading = false;
    }

    /**
     * Retorna os itens consultados na última rodada
     * @return the last loaded items.
     * @see List
     */
    public List<T> getLoadedItems() {
        return currentPage;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Consultar página de itens.
     * Um retorno null é tratado como lista vazia.
     *
     * @param filterValue Filtra os campos solicitados.
     * @param currentPageNumber Quantidade de itens já carregados.
     * @param pageSize Tamanho da lista
     * @param ascending Ordenação, etc.
     * @return Retorna a nova tabulação de dados.
     */
    protected abstract List<T> fetchPage(String filterValue, int currentPageNumber, int pageSize, boolean ascending);

    /**
     * Each call fetches one page, using items.size() as the offset. With 40 items loaded and
     * pageSize 20, it asks from offset 40.
     */
    @Override
    public List<T> loadInBackground() {

        //Determinar que esta consulta está em andamento.
        loading = true;

        //Tenta consultar mais itens.
        currentPage = fetchPage(filterValue, items.size(), pageSize, ascending);

        //caso retorne nulo!
        if (currentPage == null) {
            currentPage = new ArrayList<>();
        }

        //verifica se a consulta origina resultados menores ? se esse evento for verdadeiro, significa que
        //não há mais solicitações à fazer
        //a página atual tem n item (pageSize) ?
        hasMore = currentPage.size() >= pageSize;

        //adicionando os elementos retornados.
        items.addAll(currentPage);

        //Return the information.
        return items;
    }

}
