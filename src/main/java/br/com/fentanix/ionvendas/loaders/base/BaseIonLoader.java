package br.com.fentanix.ionvendas.loaders.base;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import br.com.fentanix.libraries.ionutilities.Logger;

/**
 * Loader encapsula a lógica de carregamento/atualização, para tarefas assíncronas.<br/>
 * Ele evita problemas com resultados nulos ou não atualizados, facilitando
 * o gerenciamento do início, parada e reset do carregamento.<br/>
 *
 * <p> Para esta classe: <br/>
 *     Reimplementar o metodo loadInBackground().
 *     O método é sempre executado em uma thread em background, quando startLoading()
 *     ou forceLoad() são invocados.<br/>
 *     O resultado, posteriormente é entrega na thread principal.
 * </p>
 */
abstract public class BaseIonLoader<T> extends AsyncTaskLoader<T> {

    protected String logTag = "BaseIonAsyncTaskLoader";

    private T result;

    public BaseIonLoader(Context context)
    {
        super(context);
    }

    /**
     * Final so subclasses cannot skip releasing data from a load that was cancelled before
     * delivery.
     */
    @Override
    public final void onCanceled(T data) {
        super.onCanceled(data);
        releaseResult(data);
    }

    /**
     * Implements right before result being delivered to UI.
     */
    public void onDeliverStart() {

    }

    /**
     * Final because it owns the cached result: the previous value is released only after the new
     * one is stored and handed on.
     */
    @Override
    public final void deliverResult(T data) {

        Logger.debug(logTag, "deliverResult");

        onDeliverStart();

        //verificando se o loader foi abandonado
        if (isAbandoned()) {

            //liberando novo elemento;
            releaseResult(data);
            // An abandoned loader keeps its old cache; only the incoming data is dropped.
            return;
        }

        //verificando se é um novo elemento;
        //armazenando elemento anterior em outra variavel
        T oldData = result;

        //sobrescrevendo elemento do cache.
        result = data;

        //verificando se está, de fato, iniciado
        if (isStarted()) {
            // Stopped loaders still cache the data so the next onStartLoading can deliver it
            // without reloading.
            super.deliverResult(data);
        }

        //verificando se deve liberar o resultado anterior (referência diferente da nova).
        if (oldData != null && oldData != data) {

            //Liberando o oldData.
            releaseResult(oldData);
        }
    }

    /**
     * Stops loading first so a running load cannot deliver into a cache that is being cleared.
     */
    @Override
    protected void onReset() {
        //Cancela o carregamento, caso esteja em curso.
        onStopLoading();

        //Verifica se já não está liberado.
        if (result != null) {
            releaseResult(result);
            result = null;
        }
    }

    /**
     * Final so the order stays fixed: the cached result is delivered first, then a fresh load runs
     * only when content changed or nothing is cached.
     */
    @Override
    protected final void onStartLoading() {

        //Verifica se há um resultado anterior válido?
        if (result != null) {

            //Entrega o resultado em cache; o próprio deliverResult verifica se o loader foi abandonado.
            deliverResult(result);
        }

        //Força um novo carregamento se o conteúdo mudou ou se ainda não há resultado.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    /**
     * Final because onReset relies on it to cancel any load in progress.
     */
    @Override
    protected final void onStopLoading() {
        Logger.debug(logTag, "onStopLoading");
        cancelLoad();
    }

    /**
     * Every release path goes through here; this is the single place to free resources held by a
     * result.
     */
    private void releaseResult(T data)
    {
        //Nada a liberar.
    }

}
