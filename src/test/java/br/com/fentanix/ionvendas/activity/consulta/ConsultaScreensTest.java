package br.com.fentanix.ionvendas.activity.consulta;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;

import android.app.Activity;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.consulta.historico_pedidos.ConsultaHistoricoPedidosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.politicas.ConsultaPoliticasActivity_;
import br.com.fentanix.ionvendas.activity.consulta.politicas.ConsultaPoliticasListagemActivity_;
import br.com.fentanix.ionvendas.consulta.filtro.ConsultasListFragment;
import br.com.fentanix.ionvendas.entity.system.ConsultaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The queries list of the drawer's Consultas screen opens each query screen. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ConsultaScreensTest
{
    private final SignedIn user = new SignedIn();
    private ConsultasActivity_ consultas;

    @Before
    public void openConsultas() throws Exception {
        user.drawer(user.home(), R.string.consultas);
        consultas = opened(user.next(ConsultasActivity_.class));
    }

    /** A tap on the query with that id in the list. */
    private <T extends Activity> T query(int id, Class<T> screen) throws Exception {
        ConsultasListFragment list = fragment(consultas, ConsultasListFragment.class);
        user.clickRow((ListView) list.getView().findViewById(R.id.listView), item -> ((ConsultaItem) item).getId() == id);
        return opened(user.next(screen));
    }

    @Test
    public void listOpensConsultaProdutos() throws Exception {
        query(-1, ConsultaProdutosActivity_.class);
    }

    @Test
    public void politicasFilterOpensListagem() throws Exception {
        ConsultaPoliticasActivity_ politicas = query(-2, ConsultaPoliticasActivity_.class);
        user.click(politicas, R.id.buttonPesquisar);
        opened(user.next(ConsultaPoliticasListagemActivity_.class));
    }

    @Test
    public void listOpensHistoricoPedidos() throws Exception {
        query(-4, ConsultaHistoricoPedidosActivity_.class);
    }

    @Test
    public void listOpensHistoricoMovimentacaoCC() throws Exception {
        query(-5, ConsultarHistoricoMovimentacaoCCActivity_.class);
    }

    @Test
    public void evolucaoVendaClienteAsksForTheClient() throws Exception {
        query(-11, ConsultaEvolucaoVendaClienteActivity_.class);
        opened(user.next(ClienteSelecionarActivity_.class));
    }
}
