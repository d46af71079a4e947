/*
 * Lets the seller email a copy of an order or quote to the client. onPostCreate builds the extra
 * attachments the user may pick, preselecting those remembered in Prefs, and then starts an
 * OrderLoader. onLoadFinished stores the order and fills the subject, message and recipient
 * controls. The options menu offers the attachments, a copy-to-seller toggle and a send action.
 * Send validates the form, builds a PedidoEmail from the session user, the form and the loaded
 * order, saves the attachment choices and hands it to OrderUtils.submitOrderEmail. Menu selections
 * are ignored until the order has loaded.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoEmail;
import br.com.fentanix.ionvendas.loaders.order.OrderLoader;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.view.AttachTagView;
import br.com.fentanix.ionvendas.view.AttachTagView_;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.webapi.models.orders.ExportOrderModel;
import br.com.fentanix.ionvendas.webapi.models.orders.SendOrderByEmailModel;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Tela de envio da cópia de um pedido por e-mail ao cliente.
 */
@SuppressLint("Registered")
public class EnviarPedidoEmailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Pedido> {

    /**
     * Order identifiers handed to OrderLoader in onCreateLoader.
     */
    long pedidoId;
    String orderCode;
    /**
     * Whether the seller gets a copy. Flipped by the menu toggle, shown as its checked state and
     * copied into the email.
     */
    boolean sendCopyToSeller;
    /**
     * Export model taken from the loader alongside pedido and attached to the email.
     */
    private ExportOrderModel.Order order;
    /**
     * Null until the loader delivers and again after a reset. onOptionsItemSelected refuses every
     * action while it is null, which keeps sendPedidoEmail from dereferencing it.
     */
    private Pedido pedido;

    Spinner recipientSpinner;

    FlexboxLayout attachmentsLayout;

    IonMaterialEditText subjectField;
    IonMaterialEditText messageField;

    IonMaterialEditText emailField;

    /**
     * Read from GlobalConfig in populateFields. True shows the free-text email field and false the
     * client-email spinner; validateForm and sendPedidoEmail both branch on it.
     */
    private boolean typeEmailManually;
    /**
     * Only created in spinner mode, so it stays null whenever typeEmailManually is true.
     */
    private SpinnerWrapper<String> recipientPicker;

    /**
     * selectedAttachments holds a subset of availableAttachments; both lists are created together
     * in onPostCreate.
     */
    ArrayList<SendOrderByEmailModel.AdditionalAtachment> selectedAttachments;
    ArrayList<SendOrderByEmailModel.AdditionalAtachment> availableAttachments;

    /**
     * Rebuilds one tag per selected attachment from scratch. A tag's remove action drops its view
     * and removes the matching entry by equals against a new instance carrying only the id. It
     * then invalidates the menu so the submenu checkmark is rebuilt to match.
     */
    private void renderSelectedAttachments() {

        attachmentsLayout.removeAllViews();

        if (selectedAttachments != null && !selectedAttachments.isEmpty()) {
            for (SendOrderByEmailModel.AdditionalAtachment attachment : selectedAttachments) {

                AttachTagView tagView = AttachTagView_.build(this);
                tagView.bind(attachment.getId(), attachment.getDescription(), (view, id) -> {
                    attachmentsLayout.removeView(view);
                    selectedAttachments.remove(new SendOrderByEmailModel.AdditionalAtachment(id, null));
                    supportInvalidateOptionsMenu();
                });

                attachmentsLayout.addView(tagView);

            }
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all errors show at once. The
     * address is checked only in manual mode: an empty text, or one like "abc" that
     * Patterns.EMAIL_ADDRESS rejects, marks the field.
     */
    private boolean validateForm() {

        boolean valid = true;

        if (subjectField.getText().toString().isEmpty()) {
            subjectField.setError(getString(R.string.campo_obrigatorio));
            valid = false;
        }

        if (messageField.getText().toString().isEmpty()) {
            messageField.setError(getString(R.string.campo_obrigatorio));
            valid = false;
        }

        if (typeEmailManually && (emailField.getText().toString().isEmpty() ||
                !Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches())) {
            emailField.setError(getString(R.string.digite_email_valido));
            valid = false;
        }


        return valid;
    }


    /**
     * Drops the order so menu actions stop until data arrives again.
     */
    @Override
    public void onLoaderReset(Loader<Pedido> loader) {

        pedido = null;
    }


    /**
     * The caller must ensure pedido is loaded and the form is valid, and onOptionsItemSelected
     * does both. The message is turned back into HTML so the prefilled formatting survives.
     */
    public void sendPedidoEmail() {
        PedidoEmail pedidoEmail = new PedidoEmail();
        pedidoEmail.setNomeRemetente(SessionManager.getInstance().getCurrentUser().getUserName());
        pedidoEmail.setRetemente(SessionManager.getInstance().getCurrentUser().getEmail());

        if (typeEmailManually) {
            pedidoEmail.setDestinatario(emailField.getText().toString());
        } else {
            pedidoEmail.setDestinatario(recipientPicker.getSelectedItem());
        }
        pedidoEmail.setAssunto(subjectField.getText().toString());
        pedidoEmail.setMensagem(Html.toHtml(messageField.getText()));
        pedidoEmail.setNumero(pedido.getNumero());
        pedidoEmail.setNumeroERP(pedido.getNumeroERP());
        pedidoEmail.setPedidoID(pedido.getPedidoID());
        pedidoEmail.setCodigoCliente(pedido.getCliente().getCodcli());
        pedidoEmail.setEnviarCopiaVendedor(sendCopyToSeller);
        pedidoEmail.setOrder(order);
        // lembra a seleção de anexos para os próximos envios
        for (SendOrderByEmailModel.AdditionalAtachment additionalAtachment : availableAttachments) {
            // Every offered attachment is first stored as off, then each selected one as on, so a
            // deselected choice is remembered too. For example, offered 2 and 20601 with only
            // 20601 picked leaves anexo_adicional_2 false and anexo_adicional_20601 true.
            com.pixplicity.easyprefs.library.Prefs.putBoolean("anexo_adicional_" + additionalAtachment.getId(), false);
        }
        // With nothing selected, the id list is never set on the email.
        if (selectedAttachments != null && !selectedAttachments.isEmpty()) {
            pedidoEmail.setAdditionalAttachmentsIds(new ArrayList<>());
            for (SendOrderByEmailModel.AdditionalAtachment attachment : selectedAttachments) {
                pedidoEmail.getAdditionalAttachmentsIds().add(attachment.getId());
                com.pixplicity.easyprefs.library.Prefs.putBoolean("anexo_adicional_" + attachment.getId(), true);
            }
        }
        dispatchEmail(pedidoEmail);


        // Names the recipient. onOptionsItemSelected then shows a second toast and closes the
        // screen.
        Toast.makeText(this, getString(R.string.pedido_sera_enviado_email) + " " + pedidoEmail.getDestinatario(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Turns the loading indicator on; onLoadFinished turns it off.
     */
    @Override
    public Loader<Pedido> onCreateLoader(int id, Bundle args) {

        setLoading(true);

        return new OrderLoader(this, orderCode, pedidoId);
    }

    /**
     * The one point where the built email leaves this screen.
     */
    void dispatchEmail(PedidoEmail pedidoEmail) {
        OrderUtils.submitOrderEmail(pedidoEmail);
    }

    /**
     * The export model is read from the loader itself, so the loader must be the OrderLoader
     * created in onCreateLoader.
     */
    @Override
    public void onLoadFinished(Loader<Pedido> loader, Pedido data) {

        pedido = data;
        order = ((OrderLoader) loader).getOrder();
        setLoading(false);

        populateFields();
    }

    /**
     * Does nothing until an order is loaded.
     */
    void populateFields() {

        if (pedido == null) {
            return;
        }

        final LocalDateTime now = LocalDateTime.now();

        // Greeting by hour: before 12 gives Bom dia, 12 to 17 gives Boa tarde, and 18 onward gives
        // Boa noite. At 14:30 the hour is 14, which gives Boa tarde.
        final String greeting = now.getHourOfDay() < 12 ? "Bom dia" : now.getHourOfDay() < 18 ? "Boa tarde" : "Boa noite";
        // Quotes are called orçamento and everything else pedido, so order 123 gets the subject
        // Cópia do pedido 123.
        final String prompt = pedido.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO ? "orçamento" : "pedido";

        subjectField.setText(String.format(Locale.getDefault(), "Cópia do %s %d", prompt, pedido.getNumero()));

        // Each <br></br> becomes a line break. The sender name is bold and the company name small.
        messageField.setText(Html.fromHtml(String.format(Locale.getDefault(),
                "%s!<br></br>" +
                        "<br></br>" +
                        "Segue a cópia do %s, como solicitado. <br></br>" +
                        "<br></br>Atenciosamente,<br></br>" +
                        "<b>%s</b><br></br>" +
                        "<small>%s</small>", greeting, prompt,
                SessionManager.getInstance().getCurrentUser().getUserName(), TokenManager.getInstance().getCurrentCompany().getCompanyName())));


        typeEmailManually = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_DIGITAR_EMAIL_CLIENTE_COPIA);
        emailField.setVisibility(typeEmailManually ? View.VISIBLE : View.GONE);
        recipientSpinner.setVisibility(!typeEmailManually ? View.VISIBLE : View.GONE);

        if (!typeEmailManually) {
            recipientPicker = new SpinnerWrapper<>(recipientSpinner);

            // In spinner mode a client with no address leaves nothing to pick, so the screen
            // closes with a message.
            if (!pedido.getCliente().hasAnyEmail()) {
                Toast.makeText(this, R.string.cliente_sem_email_para_envio_email, Toast.LENGTH_SHORT).show();
                this.finish();
                return;
            }

            // Main address first, then the NFe address only if it differs, so identical addresses
            // give a single entry.
            List<String> emails = new ArrayList<>();

            if (!TextUtils.isEmpty(pedido.getCliente().getEmail())) emails.add(pedido.getCliente().getEmail());
            if (!TextUtils.isEmpty(pedido.getCliente().getEmailnfe()) && !emails.contains(pedido.getCliente().getEmailnfe()))
                emails.add(pedido.getCliente().getEmailnfe());

            SimpleDropDownAdapter<String> adapter = new SimpleDropDownAdapter<>(this, emails);
            recipientPicker.setAdapter(adapter);
        }else if(!TextUtils.isEmpty(pedido.getCliente().getEmail())){
            emailField.setText(String.valueOf(pedido.getCliente().getEmail().trim()));
        }else if(!TextUtils.isEmpty(pedido.getCliente().getEmailnfe())){
            emailField.setText(String.valueOf(pedido.getCliente().getEmailnfe().trim()));
        }
    }

    /**
     * Finishes explicitly before the default back handling.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    /**
     * The seller-copy item's visibility follows GlobalConfig and its check mark follows the field.
     * Each attachment becomes a checkable submenu item whose item id is the attachment id, so
     * onOptionsItemSelected can match it; items start checked when already selected. Attachments
     * are skipped while availableAttachments is not yet built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_enviar_pedido_email, menu);

        MenuItem sendCopyToSeller = menu.findItem(R.id.action_enviar_copia);
        MenuItem attachmentsMenu = menu.findItem(R.id.action_anexos);

        sendCopyToSeller.setVisible(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_ENVIAR_COPIA_EMAIL_VENDEDOR));
        sendCopyToSeller.setChecked(this.sendCopyToSeller);

        if (availableAttachments != null) {

            attachmentsMenu.setVisible(!availableAttachments.isEmpty());

            if (attachmentsMenu.isVisible()) {
                for (SendOrderByEmailModel.AdditionalAtachment attachment : availableAttachments) {
                    attachmentsMenu.getSubMenu().add(0, attachment.getId(), 0, attachment.getDescription());
                    MenuItem attachmentMenu = attachmentsMenu.getSubMenu().findItem(attachment.getId());
                    attachmentMenu.setCheckable(true);
                    attachmentMenu.setChecked(selectedAttachments != null && selectedAttachments.contains(attachment));
                }
                renderSelectedAttachments();
                // The tip shows only once because the flag is saved before showing. The prompt is
                // posted to a Handler so the target lookup runs after this menu pass returns.
                if (!com.pixplicity.easyprefs.library.Prefs.getBoolean("tip_anexos_adicionais_envio_pedido_email", false)) {
                    com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_anexos_adicionais_envio_pedido_email", true);
                    final Handler handler = new Handler();
                    handler.post(() -> {
                        new MaterialTapTargetPrompt.Builder(EnviarPedidoEmailActivity.this, R.style.MaterialTapTargetPromptTheme)
                                .setTarget(findViewById(R.id.action_anexos))
                                .setPrimaryText("Anexos Adicionais")
                                .setSecondaryText("Você pode adicionar algumas opções de anexos que serão enviados ao cliente.")
                                .setIcon(R.drawable.ic_attachment_tip)
                                .show();
                    });

                }

            }

        }

        return true;

    }

    /**
     * Attachment ids are checked before the menu resource ids. A match toggles that attachment,
     * re-renders the tags and ends handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (pedido == null) {
            return false;
        }

        if (availableAttachments != null && !availableAttachments.isEmpty()) {
            for (SendOrderByEmailModel.AdditionalAtachment attachment : availableAttachments) {
                if (item.getItemId() == attachment.getId()) {
                    // Checkable menu items do not toggle themselves, so the check state is flipped
                    // here and then drives the list change.
                    item.setChecked(!item.isChecked());
                    if (item.isChecked()) {
                        selectedAttachments.add(attachment);
                    } else {
                        selectedAttachments.remove(attachment);
                    }
                    renderSelectedAttachments();
                    return true;
                }
            }
        }


        switch (item.getItemId()) {
            case R.id.action_enviar:
                // An invalid form keeps the screen open with the field errors; a valid one sends
                // and closes.
                if (validateForm()) {
                    sendPedidoEmail();
                    Toast.makeText(this, getString(R.string.email_enviado), Toast.LENGTH_SHORT).show();
                    this.finish();
                }
                return true;
            case R.id.action_enviar_copia:

                item.setChecked(!item.isChecked());
                sendCopyToSeller = item.isChecked();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The lists are built only while null, so later calls keep the current selection. The PDF copy
     * with id 2 is always offered, and each spreadsheet only with its permission. Each starts
     * selected when Prefs holds true for anexo_adicional plus its id, the same key sendPedidoEmail
     * writes. The loader starts afterwards, so the lists exist when the order arrives.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (availableAttachments == null) {

            availableAttachments = new ArrayList<>();
            selectedAttachments = new ArrayList<>();

            SendOrderByEmailModel.AdditionalAtachment copyAsPdf = new SendOrderByEmailModel.AdditionalAtachment(2, getString(R.string.copiar_em_pdf));
            availableAttachments.add(copyAsPdf);

            if (com.pixplicity.easyprefs.library.Prefs.getBoolean("anexo_adicional_2", false)) {
                selectedAttachments.add(copyAsPdf);
            }


            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_20601)) {
                SendOrderByEmailModel.AdditionalAtachment copyAsXls = new SendOrderByEmailModel.AdditionalAtachment(20601, "Planilha Padrão");
                availableAttachments.add(copyAsXls);
                if (com.pixplicity.easyprefs.library.Prefs.getBoolean("anexo_adicional_20601", false)) {
                    selectedAttachments.add(copyAsXls);
                }
            }

            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_20602)) {
                SendOrderByEmailModel.AdditionalAtachment copyAsXls = new SendOrderByEmailModel.AdditionalAtachment(20602, "Planilha Pharmalink");
                availableAttachments.add(copyAsXls);
                if (com.pixplicity.easyprefs.library.Prefs.getBoolean("anexo_adicional_20602", false)) {
                    selectedAttachments.add(copyAsXls);
                }
            }

        }


        // obtemos os dados do pedido
        getSupportLoaderManager().initLoader(0x1, null, this);

    }

    /**
     * Dark and light theme resources for this screen.
     */
    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }


    /**
     * Fixed screen name string returned to BaseActivity callers.
     */
    @Override
    public String getScreenName() {
        return "EnviarPedidoEmailActivity";
    }

}
