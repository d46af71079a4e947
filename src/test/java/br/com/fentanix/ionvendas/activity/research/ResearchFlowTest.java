package br.com.fentanix.ionvendas.activity.research;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.ClienteDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity_;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The company's survey of its clients: offered on the client's details, answered step by step and sent to the server. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class ResearchFlowTest
{
    private final SignedIn user = new SignedIn();

    /** Client 1001's open survey is offered; its required answer left empty is refused, then the answer reaches the server. */
    @Test
    public void clientSurveyIsAnsweredAndReachesTheServer() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        ClientesViewPagerFragment pager = fragment(clientes, ClientesViewPagerFragment.class);
        ((ViewPager) clientes.findViewById(R.id.viewPagerClientes)).setCurrentItem(1, false);
        user.idle();
        Fragment list = pager.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ClienteListBaseFragment).findFirst().get();
        user.clickRow((ListView) list.getView().findViewById(R.id.listView), item -> item != null && ((Cliente) item).getCodcli() == 1001);
        opened(user.next(ClienteDetalhesActivity_.class));

        AlertDialog offer = user.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                text -> "Responder a pesquisa?".contentEquals(text.getText())) != null ? (AlertDialog) ShadowDialog.getLatestDialog() : null, 30);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ResearchActivity_ research = opened(user.next(ResearchActivity_.class));

        TextView question = user.waitFor(() -> find(research.findViewById(R.id.viewContent), TextView.class,
                text -> text.isShown() && "Atendimento".contentEquals(text.getText())), 30);
        Button done = find(research.findViewById(R.id.viewContent), Button.class, button -> "Concluir".contentEquals(button.getText()));
        done.performClick();
        user.idle();
        assertFalse("resposta obrigatória vazia aceita", research.isFinishing());

        EditText answer = find(question.getRootView(), IonMaterialEditText.class);
        answer.setText("Muito bom");
        done.performClick();
        user.waitFor(() -> research.isFinishing() ? Boolean.TRUE : null, 30);

        JsonObject sent = user.waitFor(() -> SignedIn.received("POST", "research/result").stream().findFirst().orElse(null), 60);
        assertTrue(sent.get("BODY").getAsString(), sent.get("BODY").getAsString().contains("Muito bom"));
        assertTrue(sent.get("BODY").getAsString(), sent.get("BODY").getAsString().contains("1001"));
    }
}
