package br.com.fentanix.ionvendas.activity.cliente;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.database.DatabaseHelper;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity_;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroNovoContatoActivity_;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroNovoEnderecoActvity_;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.SelecionarPracaActivity_;
import br.com.fentanix.ionvendas.activity.customField.SelectCustomFieldOptionActivity_;
import br.com.fentanix.ionvendas.cliente.cadastro.CustomFieldsFragment;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.customField.CustomField;
import br.com.fentanix.ionvendas.entity.customField.field_type.ListFieldType;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.view.row.CustomFieldRowView;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import com.google.gson.JsonElement;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The clients screen's "novo cliente" form: typed clients (Praça picked in its picker) are stored on the device and
 * sent by the client sync; an empty required field or a CNPJ the company already has keeps the form open.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClienteCadastroTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void newClientsAreStoredAndSent() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));

        // Razão social is required: the save shows the field's error and keeps the form; typed, it saves.
        ClienteCadastroActivity_ primeiro = open(clientes, "", "11.444.777/0001-61");
        save(primeiro);
        EditText razaoSocial = primeiro.findViewById(R.id.editTextCliente);
        user.shot(primeiro, "cadastro-sem-nome");
        assertFalse(primeiro.isFinishing());
        assertNotNull(razaoSocial.getError());
        razaoSocial.setText("Mercearia Nova Esperança Ltda");
        // The company's client custom fields (package CL; not its order's field) on "Campos adicionais": the text
        // typed, the list's option picked in its picker; both go out with the client.
        ListView campos = customFields(primeiro);
        assertEquals(2, campos.getAdapter().getCount());
        ((EditText) user.row(campos, item -> "1".equals(((CustomField) item).getFieldId())).findViewById(R.id.editText)).setText("João Pereira");
        View dia = user.row(campos, item -> "2".equals(((CustomField) item).getFieldId()));
        assertTrue(dia.findViewById(R.id.buttonSelectOption).performClick());
        SelectCustomFieldOptionActivity_ opcoes = opened(user.next(SelectCustomFieldOptionActivity_.class), R.id.listView);
        user.shot(opcoes, "campo-opcoes");
        user.clickRow((ListView) opcoes.findViewById(R.id.listView), item -> "QUA".equals(((ListFieldType.ListOption) item).getKey()));
        assertTrue(opcoes.isFinishing());
        assertEquals("QUA Quarta-feira", ((TextView) dia.findViewById(R.id.buttonSelectOption)).getText().toString());
        user.frames(primeiro);
        user.shot(primeiro, "cadastro-campos-adicionais");
        save(primeiro);
        assertTrue(primeiro.isFinishing());
        user.waitFor(() -> sent().contains("Mercearia Nova Esperança Ltda") ? Boolean.TRUE : null, 60);
        // The client's JSON (escaped in the sent header) holds the field ids with the typed text and the picked option.
        assertTrue(sent(), sent().replace("\\", "").contains("\"customFields\":{\"1\":\"João Pereira\",\"2\":{\"key\":\"QUA\",\"text\":\"Quarta-feira\"}}"));
        // Marked sent (EN) by the client sync; while it waits (PE) a new form first asks about it.
        user.waitFor(() -> stored().contains("Mercearia Nova Esperança Ltda 11.444.777/0001-61 EN") ? Boolean.TRUE : null, 30);

        // The CNPJ of the company's client 1001 is answered "já cadastrado" with its code; another CNPJ saves.
        ClienteCadastroActivity_ segundo = open(clientes, "Quitanda do Bairro Ltda", "45.723.174/0001-10");
        user.menu(segundo, R.id.action_save);
        Dialog dialog = user.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && SignedIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, t -> t.getText().toString().contains("Cliente já cadastrado")) != null
                ? ShadowDialog.getLatestDialog() : null, 30);
        user.shot(segundo, "cadastro-repetido");
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("1001"));
        dialog.dismiss();
        assertFalse(segundo.isFinishing());
        ((EditText) segundo.findViewById(R.id.editTextCPF_CNPJ)).setText("11.222.333/0001-81");
        save(segundo);
        assertTrue(segundo.isFinishing());
        user.waitFor(() -> sent().contains("Quitanda do Bairro Ltda") ? Boolean.TRUE : null, 60);
        user.waitFor(() -> stored().contains("Quitanda do Bairro Ltda 11.222.333/0001-81 EN") ? Boolean.TRUE : null, 30);
        assertEquals(stored().toString(), 2, stored().size());

        // "Gerenciar carteira" follows both registrations with their status: sent.
        user.menu(clientes, R.id.action_gerenciar_carteira);
        ClienteGerenciarCarteiraActivity_ carteira = opened(user.next(ClienteGerenciarCarteiraActivity_.class), R.id.listView);
        ListView list = carteira.findViewById(R.id.listView);
        for (String nome : new String[] {"Mercearia Nova Esperança Ltda", "Quitanda do Bairro Ltda"}) {
            Cliente cliente = (Cliente) list.getItemAtPosition(list.getPositionForView(
                    user.row(list, item -> item != null && nome.equals(((Cliente) item).getRazaoSocial()))));
            assertEquals(Cliente.StatusCliente.ENVIADO, cliente.getStatus());
        }
        user.shot(carteira, "carteira");
    }

    /** A required custom field left empty keeps the form, on "Campos adicionais" with the field's error; filled, it saves. */
    @Test
    public void requiredCustomFieldKeepsTheForm() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        SignedIn.companyDatabase().execSQL("UPDATE IONV_CUSTOM_FIELDS SET field_metainf = ? WHERE field_id = 1",
                new Object[]{"{\"label\": \"Nome do comprador\", \"position\": 1, \"required\": true}"});
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        ClienteCadastroActivity_ cadastro = open(clientes, "Armazém São Jorge Ltda", "11.444.777/0001-61");
        save(cadastro);
        assertFalse(cadastro.isFinishing());
        ViewPagerIon pager = cadastro.findViewById(R.id.view_pager_client_cadastro);
        // 64: the page flag of "Campos adicionais" (ClienteDetailsPagerAdapter).
        assertEquals(64, ((PagerTabAdapter) pager.getAdapter()).getPageId(pager.getCurrentItem()));
        ListView campos = SignedIn.fragment(cadastro, CustomFieldsFragment.class).getView().findViewById(R.id.listViewCustomFields);
        EditText nome = user.row(campos, item -> "1".equals(((CustomField) item).getFieldId())).findViewById(R.id.editText);
        assertEquals(cadastro.getString(R.string.campo_obrigatorio), String.valueOf(nome.getError()));
        user.frames(cadastro);
        user.shot(cadastro, "cadastro-campo-obrigatorio");
        nome.setText("Jorge Almeida");
        save(cadastro);
        assertTrue(cadastro.isFinishing());
    }

    /** A date field whose minimum, set by the company, is not a date the app reads ("01/01/2000") takes the date picked. */
    @Test
    public void dateFieldWithUnreadableMinimumTakesThePickedDate() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        SignedIn.companyDatabase().execSQL("UPDATE IONV_CUSTOM_FIELDS SET field_type = 'DATE', field_metainf = ? WHERE field_id = 1",
                new Object[]{"{\"label\": \"Data de fundação\", \"position\": 1, \"min\": \"01/01/2000\"}"});
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        user.menu(clientes, R.id.action_novo_cliente);
        ClienteCadastroActivity_ cadastro = opened(user.next(ClienteCadastroActivity_.class));
        ListView campos = customFields(cadastro);
        View row = user.row(campos, item -> "1".equals(((CustomField) item).getFieldId()));
        EditTextDateTimePicker data = SignedIn.find(row, EditTextDateTimePicker.class);
        data.getOnDateSelectedListener().onDateSelected(data, new LocalDateTime(2026, 5, 4, 0, 0));
        assertEquals(new LocalDateTime(2026, 5, 4, 0, 0).toDate(), ((CustomField) campos.getItemAtPosition(campos.getPositionForView(row))).getFieldType().getValue());
    }

    /** A row shown again for another field (the list reuses its rows) checks that field's pattern alone: letters pass
     *  "Sigla" after the row checked "Código" for digits. */
    @Test
    public void reusedRowChecksOnlyItsFieldsPattern() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        String campo = "UPDATE IONV_CUSTOM_FIELDS SET field_type = 'TEXT', field_metainf = ? WHERE field_id = ?";
        SignedIn.companyDatabase().execSQL(campo, new Object[]{"{\"label\": \"Código\", \"position\": 1, \"required\": true, \"validation\": \"[0-9]+\"}", 1});
        SignedIn.companyDatabase().execSQL(campo, new Object[]{"{\"label\": \"Sigla\", \"position\": 2, \"required\": true, \"validation\": \"[a-z]+\"}", 2});
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        user.menu(clientes, R.id.action_novo_cliente);
        ClienteCadastroActivity_ cadastro = opened(user.next(ClienteCadastroActivity_.class));
        ListView campos = customFields(cadastro);
        View codigo = user.row(campos, item -> "1".equals(((CustomField) item).getFieldId()));
        int sigla = "2".equals(((CustomField) campos.getItemAtPosition(1)).getFieldId()) ? 1 : 0;
        CustomFieldRowView row = (CustomFieldRowView) campos.getAdapter().getView(sigla, codigo, campos);
        ((EditText) row.findViewById(R.id.editText)).setText("sp");
        assertTrue(row.isValid());
    }

    /**
     * The form's floating menu holds the add buttons: "Novo endereço" and "Novo contato" open their forms; a contact saved
     * there and deleted on the Contatos page can be undone.
     */
    @Test
    public void addButtonsOpenTheirForms() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        user.menu(clientes, R.id.action_novo_cliente);
        ClienteCadastroActivity_ cadastro = opened(user.next(ClienteCadastroActivity_.class));
        com.github.clans.fab.FloatingActionMenu menu = user.waitFor(() -> SignedIn.find(cadastro.getWindow().getDecorView(), com.github.clans.fab.FloatingActionMenu.class), 30);
        // The menu's own button (the one with no id) opens it.
        android.view.View abrir = SignedIn.find(menu, com.github.clans.fab.FloatingActionButton.class, b -> b.getId() == android.view.View.NO_ID);
        assertTrue(abrir.performClick());
        user.waitFor(() -> menu.isOpened() ? Boolean.TRUE : null, 10);
        user.frames(cadastro);
        user.shot(cadastro, "cadastro-menu");
        user.click(cadastro, R.id.buttonNovoEndereco);
        android.content.Intent novoEndereco = shadowOf(cadastro).getNextStartedActivityForResult().intent;
        assertEquals(ClienteCadastroNovoEnderecoActvity_.class.getName(), novoEndereco.getComponent().getClassName());
        // Back from the address form without an address.
        shadowOf(cadastro).receiveResult(novoEndereco, android.app.Activity.RESULT_CANCELED, null);
        user.waitFor(() -> menu.isOpened() ? null : Boolean.TRUE, 10);
        assertTrue(abrir.performClick());
        user.waitFor(() -> menu.isOpened() ? Boolean.TRUE : null, 10);
        user.click(cadastro, R.id.buttonNovoContato);
        android.content.Intent novoContato = shadowOf(cadastro).getNextStartedActivityForResult().intent;
        assertEquals(ClienteCadastroNovoContatoActivity_.class.getName(), novoContato.getComponent().getClassName());

        // The contact typed there is listed on the Contatos page; its delete shows the undo bar, whose DESFAZER reads on it.
        ClienteCadastroNovoContatoActivity_ contato = opened(org.robolectric.Robolectric.buildActivity(ClienteCadastroNovoContatoActivity_.class, novoContato).setup().get());
        ((EditText) contato.findViewById(R.id.editTextNome)).setText("Ana Souza");
        user.menu(contato, R.id.action_save);
        assertTrue(contato.isFinishing());
        shadowOf(cadastro).receiveResult(novoContato, shadowOf(contato).getResultCode(), shadowOf(contato).getResultIntent());
        ListView contatos = cadastro.findViewById(R.id.listViewContatos);
        user.row(contatos, item -> "Ana Souza".equals(((br.com.fentanix.ionvendas.entity.ClienteContato) item).getNomecontato()))
                .findViewById(R.id.imageButtonButtonDelete).performClick();
        user.idle();
        TextView desfazer = cadastro.findViewById(com.google.android.material.R.id.snackbar_action);
        user.shot(cadastro, "cadastro-contato-desfazer");
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(desfazer.getCurrentTextColor(), SignedIn.background(cadastro.getWindow().getDecorView(), desfazer)) >= 3);
    }

    /**
     * The form turned (the system recreates it; the fragment manager restores its pages) still checks its pages on save:
     * the empty name keeps the form with the field's error.
     */
    @Test
    public void turnedFormStillChecksItsPages() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        user.menu(clientes, R.id.action_novo_cliente);
        ClienteCadastroActivity_ cadastro = opened(user.turned(user.next(ClienteCadastroActivity_.class)));
        save(cadastro);
        assertFalse(cadastro.isFinishing());
        assertNotNull(((EditText) cadastro.findViewById(R.id.editTextCliente)).getError());
    }

    /** Opens the form from the clients screen's menu, types the name and CNPJ and picks the Praça. */
    private ClienteCadastroActivity_ open(ClientesActivity_ clientes, String razaoSocial, String cnpj) throws Exception {
        user.menu(clientes, R.id.action_novo_cliente);
        ClienteCadastroActivity_ cadastro = opened(user.next(ClienteCadastroActivity_.class));
        ((EditText) user.waitFor(() -> cadastro.findViewById(R.id.editTextCliente), 30)).setText(razaoSocial);
        ((EditText) cadastro.findViewById(R.id.editTextCPF_CNPJ)).setText(cnpj);
        user.click(cadastro, R.id.buttonSelecionarPraca);
        SelecionarPracaActivity_ praca = opened(user.next(SelecionarPracaActivity_.class));
        user.clickRow((ListView) praca.findViewById(R.id.listView), item -> item.toString().contains("Centro"));
        shadowOf(cadastro).receiveResult(shadowOf(cadastro).getNextStartedActivityForResult().intent, shadowOf(praca).getResultCode(), shadowOf(praca).getResultIntent());
        return cadastro;
    }

    /** Taps the form's "Campos adicionais" tab and waits for its list of fields. */
    private ListView customFields(ClienteCadastroActivity_ cadastro) throws Exception {
        String titulo = cadastro.getString(R.string.campos_adicionais);
        TextView aba = SignedIn.find(cadastro.findViewById(R.id.pager_title_strip_client_cadastro), TextView.class, t -> titulo.equalsIgnoreCase(t.getText().toString()));
        assertNotNull("sem aba " + titulo, aba);
        assertTrue(aba.performClick());
        user.frames(cadastro);
        ListView list = SignedIn.fragment(cadastro, CustomFieldsFragment.class).getView().findViewById(R.id.listViewCustomFields);
        user.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0 ? Boolean.TRUE : null, 30);
        return list;
    }

    /** Menu "salvar", then the CNPJ check on the server and the save off the main thread. */
    private void save(ClienteCadastroActivity_ cadastro) throws Exception {
        user.menu(cadastro, R.id.action_save);
        for (int i = 0; i < 50 && !cadastro.isFinishing(); i++) {
            user.idle();
            Thread.sleep(50);
        }
    }

    /** The clients the device keeps to send: name, CNPJ and status. */
    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath()).getConnection()
                .rawQuery("SELECT RAZAOSOCIAL, CNPJ, CLIENT_STATUS FROM ION$CLIENTS", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
            }
        }
        return rows;
    }

    /** What the stand-in received as POST clients. */
    private static String sent() throws Exception {
        StringBuilder all = new StringBuilder();
        for (JsonElement row : SignedIn.received().getAsJsonArray("clients")) {
            all.append(row.getAsJsonObject().get("DATA").getAsString());
        }
        return all.toString();
    }
}
