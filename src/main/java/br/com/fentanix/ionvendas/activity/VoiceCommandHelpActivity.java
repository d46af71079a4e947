/*
 * Builds and shows a voice-command help screen from HTML assembled out of four sections, skipping
 * each section whose bit is set in hiddenSections. loadCommandsText is the entry point and expects
 * the toolbar, button and text view to be bound already. It installs the toolbar as the action
 * bar, joins the visible sections in a fixed order (clients, order entry, queries, customization)
 * and renders the result into the text view. The floating button closes the screen with RESULT_OK
 * through finishWithResult.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The lint check for an activity missing from the manifest is suppressed here; views, the intent
 * extra and the click listener are bound by the subclass.
 */
@SuppressLint("Registered")
public class VoiceCommandHelpActivity extends BaseActivity {

    // Bit flags of the help sections to hide: 1 clients, 2 order entry, 4 queries, 8 customization
    int hiddenSections = 0;

    Toolbar toolbar;

    FloatingActionButton buttonVoiceCommand;

    TextView textCommands;

    @Override
    public String getScreenName() {
        return "VoiceCommandHelpActivity";
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_StatusTransparent;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_StatusTransparent;
    }

    /**
     * Reports RESULT_OK to a caller that started this screen for a result, then closes it; no
     * result data is attached.
     */
    void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    void loadCommandsText() {
        // The button is hidden first and show() is called after 200 ms, so it appears with its own
        // show transition instead of being visible at once with the screen.
        buttonVoiceCommand.setVisibility(View.INVISIBLE);

        buttonVoiceCommand.postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonVoiceCommand.show();
            }
        }, 200);

        // This call must come before getSupportActionBar, which returns the toolbar's action bar
        // only after it; the null check still guards the up arrow.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Worked example: hiddenSections 5 (1 + 4) skips clients and queries, leaving order entry
        // then customization. A value of 15 skips all four and leaves an empty string, so the text
        // view is cleared. A value of 0 shows every section.
        String buildHtml = "";

        if ((hiddenSections & 1) == 0)
            buildHtml += buildClientesHtml();

        if ((hiddenSections & 2) == 0)
            buildHtml += buildConfeccaoPedidoHtml();

        if ((hiddenSections & 4) == 0)
            buildHtml += buildConsultasHtml();

        if ((hiddenSections & 8) == 0)
            buildHtml += buildCustomizacaoHtml();

        // Html.fromHtml turns the tags into styled spans. Each <br></br> pair yields one line
        // break, so the doubled pairs between commands leave a blank line.
        textCommands.setText(Html.fromHtml(buildHtml));
    }

    /**
     * The client section holds the new-order and client-details commands, each taking a client
     * code. It ends with a blank line, as every builder does, so the next heading stands apart.
     */
    private String buildClientesHtml() {
        String commandsHtml = "";

        commandsHtml += "<h4>Clientes</h4>";

        commandsHtml += "Diga <b>Novo pedido</b> <i>[código do cliente]</i> para fazer um novo pedido para o cliente informado.";
        commandsHtml += "<br></br>" + "Exemplo: <i><b>Novo pedido 1457</b></i>";
        commandsHtml += "<br></br><br></br>";

        commandsHtml += "Diga    <b>Detalhes cliente</b> <i>[código do cliente]</i> para visualizar os detalhes do cliente desejado.";

        commandsHtml += "<br></br><br></br>";

        return commandsHtml;
    }

    /**
     * The order-entry section holds the open and add product commands, the optional quantity
     * suffix on add, and the product-information commands, all keyed by product code.
     */
    private String buildConfeccaoPedidoHtml() {
        String commandsHtml = "";

        commandsHtml += "<h4>Confecção de Pedidos</h4>";

        commandsHtml += "Para otimizar a confecção do pedido, você pode dizer os seguintes comandos:";
        commandsHtml += "<br></br><br></br>";

        // The inner break puts the second form of the open command on its own line.
        commandsHtml += "<b>Abrir</b> <i>[código do produto]</i> ou <br></br><b>Abrir produto</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";

        commandsHtml += "<b>Adicionar</b> <i>[código do produto]</i> ou <b>Adicionar produto</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "Você também pode adicionar com uma quantidade desejada incluindo no comando acima <b>com</b> <i>[quantidade]</i>. Veja abaixo: ";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Adicionar</b> <i>[código do produto]</i> <b>com</b> <i>[quantidade desejada]</i>";
        commandsHtml += "<br></br><br></br>";

        commandsHtml += "É possível ainda abrir alguma informação do produto com os comandos abaixo:";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Dados adicionais</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Histórico de compras</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Últimos pedidos</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Previsão de faturamento</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Validade</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Cotação</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Precificação</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Detalhes estoque</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Detalhes preço</b> <i>[código do produto]</i>";
        commandsHtml += "<br></br><br></br>";

        return commandsHtml;
    }

    /**
     * The queries section lists commands spoken without any code.
     */
    private String buildConsultasHtml() {
        String commandsHtml = "";

        commandsHtml += "<h4>Consultas</h4>";

        commandsHtml += "Para realizar consultas, você pode dizer os seguintes comandos:";

        commandsHtml += "<br></br><br></br>";

        commandsHtml += "<b>Consultar produtos</b>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Consultar políticas comerciais</b>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Consultar títulos</b>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Consultar histórico de pedidos</b>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Consultar devoluções</b>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Consultar histórico movimentação conta corrente</b>";
        commandsHtml += "<br></br><br></br>";
        commandsHtml += "<b>Consultar curva ABC</b>";
        commandsHtml += "<br></br><br></br>";

        return commandsHtml;
    }

    /**
     * The customization section holds the two theme-switch commands and comes last in the built
     * text.
     */
    private String buildCustomizacaoHtml() {
        String commandsHtml = "";

        commandsHtml += "<h4>Customização</h4>";

        commandsHtml += "Você pode trocar o tema do sistema com os comandos:";

        commandsHtml += "<br></br><br></br>";

        commandsHtml += "<b>Tema escuro</b> ou <b>Tema claro</b>";
        commandsHtml += "<br></br><br></br>";

        return commandsHtml;
    }
}
