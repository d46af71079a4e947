package br.com.fentanix.ionvendas.activity.research;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import br.com.fentanix.ionvendas.entity.research.question_type.ListQuestionType;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The company's survey of its clients: offered on the client's details, answered step by step and sent to the server. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResearchFlowTest
{
    private final SignedIn user = new SignedIn();

    /** Client 1001's open survey is offered with its questions' texts; its required answers left empty are refused, then the typed
     *  answer and the option picked for the choice question reach the server (by question id, the option's key). */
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

        // A typed question's text is its field's floating label, a choice question's the line above its button.
        View content = research.findViewById(R.id.viewContent);
        EditText answer = user.waitFor(() -> find(content, IonMaterialEditText.class,
                field -> field.isShown() && "Como foi o atendimento?".contentEquals(field.getFloatingLabelText())), 30);
        assertNotNull("pergunta de escolha sem texto", find(content, TextView.class,
                text -> text.isShown() && "Com que frequência o cliente quer ser visitado?".contentEquals(text.getText())));
        assertNull("botão de imagem numa pergunta sem imagem", find(content, Button.class, button -> button.isShown() && button.getId() == R.id.buttonAddImage));
        user.shot(research, "research_questions");
        Button done = find(content, Button.class, button -> "Concluir".contentEquals(button.getText()));
        done.performClick();
        user.idle();
        assertFalse("resposta obrigatória vazia aceita", research.isFinishing());

        answer.setText("Muito bom");
        Button choose = find(content, Button.class, button -> button.isShown() && button.getId() == R.id.buttonSelectOption);
        choose.performClick();
        SelectQuestionOptionActivity_ options = opened(user.next(SelectQuestionOptionActivity_.class));
        ListView optionList = options.findViewById(R.id.listView);
        user.waitFor(() -> optionList.getCount() == 3 ? Boolean.TRUE : null, 30);
        user.shot(options, "research_options");
        user.clickRow(optionList, item -> "Quinzenal".equals(((ListQuestionType.ListOption) item).getText()));
        user.waitFor(() -> options.isFinishing() && "Q Quinzenal".contentEquals(choose.getText()) ? Boolean.TRUE : null, 30);
        user.shot(research, "research_answered");
        done.performClick();
        user.waitFor(() -> research.isFinishing() ? Boolean.TRUE : null, 30);

        JsonObject sent = user.waitFor(() -> SignedIn.received("POST", "research/result").stream().findFirst().orElse(null), 60);
        String body = sent.get("BODY").getAsString();
        assertTrue(body, body.contains("\"11\":\"Muito bom\""));
        assertTrue(body, body.contains("\"12\":\"Q\""));
        assertTrue(body, body.contains("1001"));
    }

    /** The camera opened for a question and left without a photo (it hands back no data) leaves the survey open. */
    @Test
    public void cameraLeftWithoutPhotoKeepsTheSurvey() throws Exception {
        ResearchActivity_ research = openSurvey();
        shadowOf(user.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        research.openCamera("11");
        Intent camera = shadowOf(research).getNextStartedActivityForResult().intent;
        assertEquals(br.com.fentanix.ionvendas.activity.CameraActivity_.class.getName(), camera.getComponent().getClassName());
        shadowOf(research).receiveResult(camera, Activity.RESULT_CANCELED, null);
        user.idle();
        assertFalse("pesquisa fechada ao sair da câmera", research.isFinishing());
    }

    /** An answer that breaks its question's validation (here digits only, the choice question optional) is refused: the survey stays open. */
    @Test
    public void answerBreakingItsValidationIsRefused() throws Exception {
        br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_ home = user.home();
        String change = "UPDATE IONV_RESEARCHES SET question_metainf = replace(question_metainf, ?, ?) WHERE question_id = ?";
        SignedIn.companyDatabase().execSQL(change, new Object[] {"\"max\":200", "\"max\":200,\"validation\":\"[0-9]+\"", 11});
        SignedIn.companyDatabase().execSQL(change, new Object[] {"\"required\":true", "\"required\":false", 12});
        user.drawer(home, R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        ((ViewPager) clientes.findViewById(R.id.viewPagerClientes)).setCurrentItem(1, false);
        user.idle();
        Fragment list = fragment(clientes, ClientesViewPagerFragment.class).getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ClienteListBaseFragment).findFirst().get();
        user.clickRow((ListView) list.getView().findViewById(R.id.listView), item -> item != null && ((Cliente) item).getCodcli() == 1001);
        opened(user.next(ClienteDetalhesActivity_.class));
        AlertDialog offer = user.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                text -> "Responder a pesquisa?".contentEquals(text.getText())) != null ? (AlertDialog) ShadowDialog.getLatestDialog() : null, 30);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ResearchActivity_ research = opened(user.next(ResearchActivity_.class));
        View content = research.findViewById(R.id.viewContent);
        EditText answer = user.waitFor(() -> find(content, IonMaterialEditText.class,
                field -> field.isShown() && "Como foi o atendimento?".contentEquals(field.getFloatingLabelText())), 30);
        answer.setText("Muito bom");
        find(content, Button.class, button -> "Concluir".contentEquals(button.getText())).performClick();
        user.waitFor(() -> research.isFinishing() || answer.getError() != null ? Boolean.TRUE : null, 30);
        assertFalse("resposta fora da validação aceita", research.isFinishing());
        assertEquals("O texto inserido é inválido", String.valueOf(answer.getError()));
    }

    /** Client 1001's details, its survey offer accepted: the survey screen. */
    private ResearchActivity_ openSurvey() throws Exception {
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
        return opened(user.next(ResearchActivity_.class));
    }
}
