package br.com.fentanix.ionvendas.activity.inicio;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.CompanyAdmissionActivity_;
import br.com.fentanix.ionvendas.activity.FerramentasActivity;
import br.com.fentanix.ionvendas.activity.FilePickerIonActivity;
import br.com.fentanix.ionvendas.activity.VoiceCommandHelpActivity_;
import br.com.fentanix.ionvendas.activity.atividade.AtividadesActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity_;
import br.com.fentanix.ionvendas.activity.mensagem.MensagensActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.activity.sobre.SobreActivity;
import br.com.fentanix.ionvendas.activity.sobre.SobreInfoTecnicasActivity;
import br.com.fentanix.ionvendas.activity.status_sistema.StatusSistemaActivity_;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.dao.DaoRoundTripTest;
import br.com.fentanix.ionvendas.developer.DesenvolvedorPreferencesActivity;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.dialog.PasswordDialogFragment;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.pedidos.consulta.PedidoConsultaFragment;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Date;


/**
 * The home screen (opened by LoginActivity, see StartPathTest): its buttons, toolbar, drawer items and account box
 * reach their screens, dialogs and links (its order-recovery dialog: PedidoRetomarTest).
 */
@RunWith(StartPathTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class DrawerScreensTest
{
    private final SignedIn user = new SignedIn();
    private VisaoGeralActivity_ home;

    @Before
    public void logIn() throws Exception {
        home = opened(user.home(), R.id.drawer_layout, R.id.navdrawer_items_list);
    }

    @Test
    public void drawerOpensClientesMensagensAndAtividades() throws Exception {
        user.drawer(home, R.string.clientes);
        ClientesActivity_ clientes = opened(user.next(ClientesActivity_.class), R.id.container);
        fragment(clientes, ClientesViewPagerFragment.class);
        user.drawer(home, R.string.mensagens);
        MensagensActivity_ mensagens = opened(user.next(MensagensActivity_.class));
        user.drawer(home, R.string.atividades);
        AtividadesActivity_ atividades = opened(user.next(AtividadesActivity_.class));
        for (Activity screen : new Activity[] {clientes, mensagens, atividades}) {
            user.shot(screen, "titulo-" + screen.getClass().getSimpleName());
        }
    }

    @Test
    public void drawerOpensPedidosListingTheSavedOrderOfThePeriod() throws Exception {
        // The list's period is the current one (PedidoConsultaFragment): one order in it, one of a year before.
        DaoRoundTripTest.saveOrder("ped-antigo", new Date(System.currentTimeMillis() - 400L * 24 * 3600 * 1000));
        DaoRoundTripTest.saveOrder("ped-hoje");
        // The save starts the sending; the stand-in takes the order (status EN, see SyncAndSendTest).
        user.waitFor(() -> "EN".equals(DaoRoundTripTest.status("ped-hoje")) ? Boolean.TRUE : null, 30);
        user.drawer(home, R.string.pedidos);
        PedidosActivity_ pedidos = opened(user.next(PedidosActivity_.class));
        ListView list = fragment(pedidos, PedidoConsultaFragment.class).getView().findViewById(R.id.listView);
        TextView cliente = user.row(list, item -> "ped-hoje".equals(((Pedido) item).getPedidoID())).findViewById(R.id.textViewCliente);
        assertTrue(cliente.getText().toString(), cliente.getText().toString().endsWith(" Mercado Bom Preço Ltda"));
        assertEquals(1, list.getAdapter().getCount());
        Pedido listado = (Pedido) list.getAdapter().getItem(0);
        assertEquals(284.2, listado.getTotalizadores().getPrecoVenda(), 0.001);
        assertEquals(Pedido.StatusPedido.ENVIADO, listado.getStatus());
        user.shot(pedidos, "pedidos");
    }

    @Test
    public void homeButtonsExpandAndOpenVoiceHelpAboutAndClientsButNotTheUnlicensedAiOrder() throws Exception {
        View more = home.findViewById(R.id.viewMoreInfo);
        int shown = more.getVisibility();
        user.click(home, R.id.buttonExpand);
        assertNotEquals(shown, more.getVisibility());
        user.click(home, R.id.buttonExpand);
        assertEquals(shown, more.getVisibility());
        user.click(home, R.id.viewCommandHelp);
        opened(user.next(VoiceCommandHelpActivity_.class));
        // The AI order needs its module and licence 10, which the seed grants to nobody: no button, and a tap opens nothing.
        assertEquals(View.GONE, home.findViewById(R.id.buttonNovoPedidoIA).getVisibility());
        user.click(home, R.id.buttonNovoPedidoIA);
        assertNull(shadowOf(user.app).peekNextStartedActivity());
        user.click(home, R.id.imgLogoIonVendas);
        opened(user.next(SobreActivity.class));
        user.click(home, R.id.imgLogoIon);
        opened(user.next(SobreActivity.class));
        // An order starts from its client: "novo pedido" opens the clients list.
        user.click(home, R.id.buttonNovoPedido);
        fragment(opened(user.next(ClientesActivity_.class), R.id.container), ClientesViewPagerFragment.class);
    }

    @Test
    public void toolbarOpensTheDrawerWhoseItemsOpenStatusToolsAboutAndTheLinks() throws Exception {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        user.idle();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        user.idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        user.drawer(home, R.string.status_sistema);
        StatusSistemaActivity_ status = opened(user.next(StatusSistemaActivity_.class));
        user.shot(status, "status-sistema");
        user.drawer(status, R.string.menu_inicio);
        opened(user.next(VisaoGeralActivity_.class), R.id.drawer_layout);
        user.drawer(home, R.string.ferramentas);
        FerramentasActivity ferramentas = opened(user.next(FerramentasActivity.class));
        user.shot(ferramentas, "ferramentas");
        // Remote support without its app on the device: asked, "Baixar" opens the app's store page.
        user.clickPreference(ferramentas, "key_quick");
        androidx.appcompat.app.AlertDialog baixar = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        user.shot(baixar, "ferramentas-suporte-remoto");
        baixar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Uri.parse("market://details?id=com.teamviewer.quicksupport.market"), started().getData());
        user.drawer(home, R.string.sobre);
        SobreActivity sobre = opened(user.next(SobreActivity.class));
        user.shot(sobre, "sobre");
        user.clickPreference(sobre, "key_info_tecnicas");
        SobreInfoTecnicasActivity tecnicas = opened(user.next(SobreInfoTecnicasActivity.class));
        assertEquals("Informações técnicas", ((Toolbar) tecnicas.findViewById(R.id.toolbar)).getTitle().toString());
        user.shot(tecnicas, "sobre-informacoes-tecnicas");
        user.drawer(home, R.string.instagram_ion);
        Intent instagram = started();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals(Uri.parse("https://www.instagram.com/example_account"), instagram.getData());
        user.drawer(home, R.string.como_fazer);
        Intent youtube = started();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals(Uri.parse("https://www.youtube.com/@examplechannel/playlists"), youtube.getData());
    }

    private Intent started() throws Exception {
        return user.waitFor(() -> shadowOf(user.app).getNextStartedActivity(), 30);
    }

    @Test
    public void accountBoxListsTheCompanyAndItsAddRowOpensTheActivation() throws Exception {
        // The box shows the seller's name within the phone's screen, and the opened list lies where the items were.
        TextView seller = home.findViewById(R.id.profile_name_text);
        user.waitFor(() -> seller.length() > 0 ? Boolean.TRUE : null, 30);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(seller.getGlobalVisibleRect(shown) && shown.height() == seller.getHeight());
        user.shot(home, "menu-lateral");
        user.click(home, R.id.chosen_account_view);
        ViewGroup accounts = home.findViewById(R.id.account_list);
        assertEquals(View.VISIBLE, accounts.getVisibility());
        assertEquals(home.findViewById(R.id.navdrawer_items_list).getTop(), accounts.getTop());
        user.waitFor(() -> accounts.getChildCount() == 2 ? Boolean.TRUE : null, 30);
        accounts.getChildAt(0).performClick();
        user.idle();
        assertEquals(home.getString(R.string.empresa_atual), ShadowToast.getTextOfLatestToast());
        TextView add = accounts.getChildAt(1).findViewById(R.id.profile_email_text);
        assertEquals(home.getString(R.string.adicionar_empresa), add.getText().toString());
        user.shot(home, "conta");
        accounts.getChildAt(1).performClick();
        user.idle();
        CompanyAdmissionActivity_ admission = opened(user.next(CompanyAdmissionActivity_.class));
        user.shot(admission, "ativacao");

        // Seven digits are refused on the device, a code the server does not know by the server.
        Dialog short7 = typeCode(admission, "1234567", admission.getString(R.string.company_admission_invalid_code));
        user.shot(short7, "ativacao-7-digitos");
        ((android.app.AlertDialog) short7).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
        user.shot(typeCode(admission, "987654321", "Código de ativação inválido"), "ativacao-recusada");
    }

    /** Types the code in the activation's code dialog and validates it; returns the dialog that answers with that text. */
    private Dialog typeCode(CompanyAdmissionActivity_ admission, String digits, String answer) throws Exception {
        admission.findViewById(R.id.textViewInformarCodigo).performClick();
        user.idle();
        DialogFragment code = user.waitFor(() -> (DialogFragment) admission.getSupportFragmentManager().findFragmentByTag("request_dialog"), 10);
        ((EditText) code.getDialog().findViewById(R.id.textViewAdmissionCode)).setText(digits);
        ((androidx.appcompat.app.AlertDialog) code.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return user.waitFor(() -> ShadowDialog.getLatestDialog() != code.getDialog() && ShadowDialog.getLatestDialog().isShowing()
                && SignedIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, t -> answer.contentEquals(t.getText())) != null
                ? ShadowDialog.getLatestDialog() : null, 30);
    }

    @Test
    public void drawerDeveloperAsksThePasswordThenItsCopyPicksADatabaseBeforeAndroidQ() throws Exception {
        user.drawer(home, R.string.desenvolvedor);
        PasswordDialogFragment password = (PasswordDialogFragment) home.getSupportFragmentManager().findFragmentByTag("auth_dev");
        EditText field = password.getDialog().findViewById(R.id.editTextPwd);
        field.setText(DeveloperState.getInstance().generateKey());
        assertTrue("senha oculta", field.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        user.shot(password.getDialog(), "desenvolvedor-senha");
        password.getDialog().findViewById(android.R.id.button1).performClick();
        user.idle();
        DesenvolvedorPreferencesActivity dev = opened(user.next(DesenvolvedorPreferencesActivity.class));
        user.clickPreference(dev, "RUN_SQL_COMMAND");
        androidx.appcompat.app.AlertDialog sql = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        user.shot(sql, "desenvolvedor-comando-sql");
        // No blank button under the field, which starts where the title does.
        assertNull(sql.findViewById(R.id.buttonSelecaoTabelasDelete));
        int[] title = new int[2], edit = new int[2];
        sql.findViewById(R.id.alertTitle).getLocationOnScreen(title);
        sql.findViewById(R.id.editText).getLocationOnScreen(edit);
        assertTrue(title[0] == edit[0] && title[1] < edit[1]);
        sql.dismiss();

        // Below Android Q the copy picks the file with the project's own picker (FilePickerActivity).
        File base = new File(Environment.getExternalStorageDirectory(), "backup/copia.s3db");
        base.getParentFile().mkdirs();
        assertTrue(base.createNewFile() || base.exists());
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            user.clickPreference(dev, "COPY_DATABASE");
            FilePickerIonActivity picker = opened(user.next(FilePickerIonActivity.class));
            ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            user.clickRow(list, item -> "backup/".equals(item));
            user.clickRow(list, item -> "copia.s3db".equals(item));
            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            assertEquals(Uri.fromFile(base), shadowOf(picker).getResultIntent().getData());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void fiveTapsOnTheVersionBlockTheDeveloperModeAtAnyMinuteAndOpenItForFiveMinutes() throws Exception {
        try {
            // On (as signed in), five taps block it: a drawer screen opened at a quarter past leaves it off.
            fiveTaps(home, new DateTime(2026, 11, 20, 10, 0));
            StatusSistemaActivity_ status = developer(home, R.string.status_sistema, StatusSistemaActivity_.class, new DateTime(2026, 11, 20, 10, 15), false);
            // Five more open it at 10:00 for five minutes: at 10:04 one is left, at 11:02 it is over.
            fiveTaps(status, new DateTime(2026, 11, 20, 10, 0));
            VisaoGeralActivity_ inicio = developer(status, R.string.menu_inicio, VisaoGeralActivity_.class, new DateTime(2026, 11, 20, 10, 4), true);
            assertEquals("Você tem 1 minutos para continuar usando as opções de desenvolvedor", ShadowToast.getTextOfLatestToast());
            developer(inicio, R.string.status_sistema, StatusSistemaActivity_.class, new DateTime(2026, 11, 20, 11, 2), false);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /** Sobre -> Versão tapped five times at that time. */
    private void fiveTaps(Activity from, DateTime at) throws Exception {
        DateTimeUtils.setCurrentMillisFixed(at.getMillis());
        user.drawer(from, R.string.sobre);
        SobreActivity sobre = opened(user.next(SobreActivity.class));
        for (int i = 0; i < 5; i++) {
            user.clickPreference(sobre, "key_version");
        }
    }

    /** Opens the drawer item at that time; its screen's drawer lists Desenvolvedor and developer mode is on, or neither. */
    private <T extends Activity> T developer(Activity from, int item, Class<T> type, DateTime at, boolean on) throws Exception {
        DateTimeUtils.setCurrentMillisFixed(at.getMillis());
        user.drawer(from, item);
        T screen = opened(user.next(type));
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        user.idle();
        user.shot(screen, "desenvolvedor-" + at.toString("HH-mm"));
        String title = screen.getString(R.string.desenvolvedor);
        assertEquals(on, SignedIn.find(screen.findViewById(R.id.navdrawer_items_list), TextView.class, t -> title.contentEquals(t.getText())) != null);
        assertEquals(on, DeveloperState.getInstance().isEnabled());
        return screen;
    }
}
