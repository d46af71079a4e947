package br.com.fentanix.ionvendas.activity.cliente;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.bll.AppointmentBll;
import br.com.fentanix.ionvendas.cliente.carteira.ClienteRoteiroFragment;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.entity.checking.LocationData;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The clients' route (the seed's company runs its visits by route): the day's visits, a visit justified as not bought, a prospect visit with its outcome. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClienteVisitasTest
{
    private final SignedIn user = new SignedIn();

    /**
     * The route lists the visits of the picked day: 1 July 2015 the seed's two, 2 July none. Each row shows its client's
     * texts and its Justificar button; 1001's visit is justified "Comprador ausente", sent, and listed as justified;
     * 1002's, right after, waits for the company's interval between justifications.
     */
    @Test
    public void routeVisitIsJustifiedAndSent() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        ListView list = route(clientes, 7, 1);
        user.row(list, item -> item != null && "9002".equals(((VendedorCompromisso) item).getId()));
        android.view.View visita = user.row(list, item -> item != null && "9001".equals(((VendedorCompromisso) item).getId()));
        assertEquals(2, list.getAdapter().getCount());
        // Today's count holds the seed's three visits of today, not those of 2015.
        try (AppointmentBll bll = new AppointmentBll()) {
            assertEquals(3, bll.getDailyRequestCount());
        }
        user.shot(clientes, "roteiro");
        TextView nome = visita.findViewById(R.id.textViewCliente);
        assertEquals("Mercado Bom Preço", nome.getText().toString());
        assertTrue(nome.getHeight() > 0 && ((TextView) visita.findViewById(R.id.textViewBairro)).getHeight() > 0);
        android.view.View justificarButton = visita.findViewById(R.id.buttonJustificar);
        assertTrue(justificarButton.isShown() && justificarButton.getHeight() > 0);

        route(clientes, 7, 2);
        user.waitFor(() -> list.getAdapter().getCount() == 0 ? Boolean.TRUE : null, 30);
        user.shot(clientes, "roteiro-vazio");
        route(clientes, 7, 1);
        visita = user.row(list, item -> item != null && "9001".equals(((VendedorCompromisso) item).getId()));

        justify(visita);
        assertEquals(2, user.waitFor(() -> justification("9001"), 60).get("justifyID").getAsInt());
        // The route reloads when the justification is done: 1001's visit is listed as justified.
        user.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                VendedorCompromisso item = (VendedorCompromisso) list.getAdapter().getItem(i);
                if ("9001".equals(item.getId()) && item.getSituacao() == VendedorCompromisso.Situacao.JUSTIFICADO) {
                    return Boolean.TRUE;
                }
            }
            return null;
        }, 30);
        user.shot(clientes, "roteiro-justificado");

        // The company spaces its seller's justifications (10 minutes in the seed): 1002's, right after, is refused on
        // screen and not sent.
        justify(user.row(list, item -> item != null && "9002".equals(((VendedorCompromisso) item).getId())));
        refused("Você poderá justificar esse compromisso daqui 10 minuto(s).");
        user.shot(ShadowDialog.getLatestDialog(), "roteiro-justificativa-recusada");
        assertNull(justification("9002"));
    }

    /**
     * The company keeps the route's order (ION_ROTEIRO_OBRIGA_SEQUENCIA "Y", the default): on 30 June 2015 1003's second
     * visit, 9007, is refused on screen while the first, 9006, is still open, and 9006 is justified and sent.
     */
    @Test
    public void routeVisitsAreJustifiedInOrder() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        ListView list = route(opened(user.next(ClientesActivity_.class)), 6, 30);
        justify(user.row(list, item -> item != null && "9007".equals(((VendedorCompromisso) item).getId())));
        refused("O compromisso selecionado não é valido para atendimento");
        user.shot(ShadowDialog.getLatestDialog(), "roteiro-fora-de-ordem");
        ShadowDialog.getLatestDialog().dismiss();
        justify(user.row(list, item -> item != null && "9006".equals(((VendedorCompromisso) item).getId())));
        assertEquals(2, user.waitFor(() -> justification("9006"), 60).get("justifyID").getAsInt());
        assertNull(justification("9007"));
    }

    /** The justification of that visit the stand-in received (the stand-in keeps those of every test run before). */
    private static JsonObject justification(String id) throws Exception {
        for (JsonObject row : SignedIn.received("POST", "routing/appointments/justify")) {
            JsonObject body = JsonParser.parseString(row.get("BODY").getAsString()).getAsJsonObject();
            if (id.equals(body.get("id").getAsString())) {
                return body;
            }
        }
        return null;
    }

    /** Waits for the dialog that tells the justification was refused, with that text. */
    private void refused(String text) throws Exception {
        user.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && SignedIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                t -> t.getText().toString().contains(text)) != null ? Boolean.TRUE : null, 30);
    }

    /** The route page of the clients screen, its day picked in the menu's date picker (2015). */
    private ListView route(ClientesActivity_ clientes, int month, int day) throws Exception {
        com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
        ((ViewPager) clientes.findViewById(R.id.viewPagerClientes)).setCurrentItem(0, false);
        user.idle();
        Fragment roteiro = SignedIn.fragment(clientes, ClientesViewPagerFragment.class).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClienteRoteiroFragment).findFirst().get();
        user.menu(clientes, R.id.action_select_day);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2015, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
        return roteiro.getView().findViewById(R.id.listView);
    }

    /** Taps the row's Justificar and confirms the reason "Comprador ausente". */
    private void justify(android.view.View visita) throws Exception {
        visita.findViewById(R.id.buttonJustificar).performClick();
        user.idle();
        AlertDialog justificar = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner motivo = justificar.findViewById(R.id.spinnerMotivo);
        user.waitFor(() -> motivo.getCount() == 2 ? Boolean.TRUE : null, 30);
        motivo.setSelection(0);
        user.idle();
        assertEquals("Comprador ausente", motivo.getSelectedItem().toString());
        justificar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
    }

    /** Menu "realizar prospecção": a shop typed with its outcome "Interessado, retornar" is saved and sent. */
    @Test
    public void prospectWithOutcomeIsSent() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class));
        // The device's last fix as the route tracker keeps it (the company uses the tracker of its routes); the
        // tracker reads it when the process starts.
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_ROTAS_2, true);
        Location here = new Location("fused");
        here.setLatitude(-23.5600);
        here.setLongitude(-46.6500);
        PreferenceUtils.putObject(user.app, "ION_Vendas", "location_data", LocationData.fromCoordinate(TrackedLocation.fromLocation(here)));
        java.lang.reflect.Field tracker = LocationManager2.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        tracker.set(null, null);
        user.menu(clientes, R.id.action_realizar_prospecao);
        ClienteProspecaoActivity_ prospeccao = opened(user.next(ClienteProspecaoActivity_.class));
        Spinner resultado = user.waitFor(() -> {
            Spinner spinner = prospeccao.findViewById(R.id.spinnerResultado);
            return spinner != null && spinner.getCount() >= 2 ? spinner : null;
        }, 30);
        // The prospect is created off the main thread at the device's position.
        user.waitFor(() -> prospeccao.prospecaoHandler.getProspect(), 30);
        ((EditText) prospeccao.findViewById(R.id.editTextRazaoSocial)).setText("Açougue Boi Bom Ltda");
        ((EditText) prospeccao.findViewById(R.id.editTextTelefone)).setText("(11) 3000-4444");
        for (int i = 0; i < resultado.getCount(); i++) {
            if (String.valueOf(resultado.getItemAtPosition(i)).equals("Interessado, retornar")) {
                resultado.setSelection(i);
            }
        }
        user.idle();
        user.shot(prospeccao, "prospeccao");
        assertEquals("Interessado, retornar", String.valueOf(resultado.getSelectedItem()));
        user.menu(prospeccao, R.id.action_salvar);
        user.waitFor(() -> prospeccao.isFinishing() ? Boolean.TRUE : null, 30);
        JsonObject sent = JsonParser.parseString(user.waitFor(() -> {
            List<JsonObject> rows = SignedIn.received("POST", "routingV2/prospects");
            return rows.isEmpty() ? null : rows.get(0);
        }, 60).get("BODY").getAsString()).getAsJsonObject();
        assertEquals("Açougue Boi Bom Ltda", sent.get("razaoSocial").getAsString());
        assertEquals(1, sent.get("prospectResult").getAsInt());
        assertEquals(-23.56, sent.get("latitude").getAsDouble(), 1e-9);
    }
}
