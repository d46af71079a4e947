package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCobrancaSelecionarActivity_;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Dynamic offers (the company's module on, its provider "Gera"): the supplier's offer on 5001 (10 or more, 5% off) is
 * listed on the order's offers tab and prices the item that meets it.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class OfertaDinamicaTest
{
    private final PhoneOrderTest pedido = new PhoneOrderTest();
    private final SignedIn s = pedido.s;

    /**
     * A collection picked in the header opens the order's offer session at the provider; the offers tab lists the
     * supplier's offer; 5001 x 10 meets it, so the save sends the items to the provider and prices the item at its offer
     * price, stored; the orders job closes the offer with the provider before it sends the order.
     */
    @Test
    public void offerIsListedAndPricesTheItemThatMeetsIt() throws Exception {
        VisaoGeralActivity_ home = s.home();
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE, false);
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS, true);
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_OFERTAS_DINAMICAS_PROVEDORES, "[\"Gera\"]");
        PedidoActivity_ screen = pedido.start(home);
        Pedido aberto = PrintServiceProvider.getInstance().getPedido();

        // Dinheiro, then back to Boleto (Dinheiro takes no term plan): each change opens the order's offer session.
        cobranca(screen, "D");
        cobranca(screen, "BK");

        pedido.addItem(screen, 5001, "10");
        screen.setPageIndex(2048);
        s.frames(screen);
        TextView titulo = s.waitFor(() -> find(screen.findViewById(android.R.id.content), TextView.class,
                view -> view.getId() == R.id.textViewTitulo && view.isShown() && view.getText().length() > 0), 30);
        assertEquals("Arroz Bom Grão 10+", titulo.getText().toString());

        pedido.save(screen);
        try (PedidoBLL bll = new PedidoBLL()) {
            Pedido salvo = bll.getPedidoParaEdicao(null, aberto.getPedidoID());
            assertEquals(26.51, bll.loadItens(salvo).get(0).getPrecoVenda(), 0.001);
            assertEquals(265.1, salvo.getTotalizadores().getPrecoVenda(), 0.001);
        }
        JsonObject recebido = s.waitFor(() -> PhoneOrderTest.received(aberto.getPedidoID()), 60);
        List<JsonObject> calculos = SignedIn.received("PUT", "acoes-comerciais/ofertas/dinamicas/calcular");
        JsonObject fechamento = JsonParser.parseString(calculos.get(calculos.size() - 1).get("BODY").getAsString()).getAsJsonObject();
        assertEquals(3, fechamento.get("pedidoFechado").getAsInt());
        assertEquals(10, fechamento.getAsJsonArray("items").get(0).getAsJsonObject().get("quantidade").getAsDouble(), 0);
        JsonObject data = JsonParser.parseString(recebido.get("DATA").getAsString()).getAsJsonObject();
        assertEquals(265.1, JsonParser.parseString(data.get("header").getAsString()).getAsJsonObject().get("precoVenda").getAsDouble(), 0.001);
    }

    /** The header's collection button, the collection's row in its list, the pick handed back as the system does; the
     *  change (its offer session opened at the provider) is done. */
    private void cobranca(PedidoActivity_ screen, String codcob) throws Exception {
        int iniciadas = SignedIn.received("POST", "acoes-comerciais/ofertas/dinamicas/iniciar").size();
        s.click(screen, R.id.buttonSelecionarCobranca);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        PedidoCobrancaSelecionarActivity_ picker = opened(s.next(PedidoCobrancaSelecionarActivity_.class));
        s.clickRow((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0), item -> codcob.equals(((Cobranca) item).getCodcob()));
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        s.waitFor(() -> SignedIn.received("POST", "acoes-comerciais/ofertas/dinamicas/iniciar").size() > iniciadas
                && PrintServiceProvider.getInstance().getStatus2().equals(PrintServiceProvider.getInstance().loadedState) ? Boolean.TRUE : null, 60);
    }
}
