/*
 * Lists the validation restrictions of one PoliticaIncentivo in a searchable list. After creation
 * it loads the restrictions once, through the business layer, unless a list is already present. It
 * then builds the adapter from them and clears the loading state.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.bll.PoliticaIncentivoBll;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivoValidacao;
import br.com.fentanix.ionvendas.adapter4.AlertaValidacaoAdapter;

import java.util.ArrayList;

@SuppressLint("Registered")
public class PedidoPoliticasIncentivoRestricoesActivity extends BaseSearchFilterActivity<PoliticaIncentivoValidacao, AlertaValidacaoAdapter> {

    PoliticaIncentivo politicaIncentivo;

    protected ArrayList<PoliticaIncentivoValidacao> restricoes;

    @Override
    protected void setupList() {
        super.setupList();
        showSuccessSnackbar("Restrições");
    }

    /**
     * Returns null while restricoes has not been loaded or restored; finishLoading calls
     * setupAdapter again once the list exists.
     */
    @Override
    protected AlertaValidacaoAdapter createAdapter() {

        if (restricoes != null)
            return new AlertaValidacaoAdapter(this, restricoes);

        return null;
    }

    void loadRestricoes() {

        final PoliticaIncentivoBll politicaIncentivoBll = new PoliticaIncentivoBll();
        // The result is copied into an ArrayList, the Serializable type of the field, so the list
        // can be put into saved state.
        restricoes = new ArrayList<>(politicaIncentivoBll.findValidacoes(politicaIncentivo));
        // The business object is disposed before finishLoading, so it is released whatever the
        // adapter setup does.
        politicaIncentivoBll.dispose();
        finishLoading();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        showErrorSnackbar(politicaIncentivo.getDescricao());

        // A list that is already set, such as one restored from saved state, skips the query and
        // the loading indicator.
        if (restricoes == null) {
            setLoading(true);
            loadRestricoes();
        }
    }

    void finishLoading() {
        setupAdapter();
        setLoading(false);
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    public String getScreenName() {
        return "PedidoPoliticasIncentivoRestricoesActivity";
    }
}
