/*
 * Shows a help screen that explains sales recommendations. After the base activity's post-create
 * step, it flashes a snackbar title and fills one text view with HTML. The HTML is a formatted
 * intro that names the current company, followed by fixed paragraphs. The textInfo field must be
 * assigned before onPostCreate runs, and the underscore subclass does this when it sets the
 * layout.
 */
package br.com.fentanix.ionvendas.activity.pedido.recomendacao_venda;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.libraries.ionviews.TextViewIon;

@SuppressLint("Registered")
public class PedidoRecomendacaoVendaInfoActivity extends BaseActivity {

    /**
     * Stays null until the layout is set and the view lookup assigns it, so onPostCreate depends
     * on onCreate having completed first.
     */
    TextViewIon textInfo;

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        showSuccessSnackbarRes(R.string.recomendacao_de_venda);
        // The %s receives the current company's name. TokenManager must already hold a current
        // company, because the chained calls have no null check.
        String binfo = String.format("As recomendações de venda exibidas pelo sistema são geradas a partir do histórico de compras de todos os clientes da %s.<br></br><br></br>",
                TokenManager.getInstance().getCurrentCompany().getCompanyName());
        // Html.fromHtml renders the <b> tags as bold and each <br></br> pair as a line break, so
        // the paragraphs are spaced by markup rather than by newline characters.
        textInfo.setText(Html.fromHtml(binfo
                + "O sistema recomenda produtos com <b>base nos itens que já foram inseridos no pedido</b>.<br></br>"
                + "Assim, se muitos clientes compraram os produtos A, B e C <b>juntos</b> e seu cliente já pediu para inserir os produtos A e B neste pedido, o produto C será recomendado.<br></br><br></br>"
                + "Além disso, o sistema também sugere a quantidade que outros clientes costumam pedir do produto. Ou seja, se eles geralmente compram 2 unidades do produto C, essa será a quantidade sugerida.<br></br><br></br>"
                + "O objetivo desse mecanismo é fazer com que você possa <b>vender mais</b>. "
                + "Dessa forma, sempre que uma recomendação for feita a você, <b>repasse ao cliente</b> para que ele decida sobre aceita-la ou não.<br></br><br></br>"
                + "Se você não deseja que um determinado item seja recomendado neste pedido novamente, deslize esse item para o lado.<br></br>"));
    }

    @Override
    protected int getDarkThemeRes() {
        // Both the dark and the light theme point at the order screen styles, so this screen looks
        // like the order screens around it.
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    public String getScreenName() {
        // Returns a fixed screen name string, independent of the runtime class.
        return "PedidoRecomendacaoVendaInfoActivity";
    }
}
