/*
 * Hosts the AI order list fragment and a floating speed-dial menu for contacting a WhatsApp number
 * and for sending files or photos. Sending a file or photo first records a pending action and
 * opens client selection. Only when a client comes back does handlePendingAction open the document
 * picker or the camera, and the resulting URIs are queued for upload with that client's code
 * through the shared PedidoIaManagerHolder. The result launchers are registered in onCreate and
 * unregistered in onDestroy. The pending action is carried across recreation by the saved-state
 * bundle, and the toolbar's filter and sync items delegate to the fragment.
 */
package br.com.fentanix.ionvendas.activity.pedido_ia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.CameraActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido_ia.base.PedidoIAActivityBase;
import br.com.fentanix.ionvendas.pedidoia.ui.PedidoIaFragment;
import br.com.fentanix.ionvendas.filechooser.FileChooserUtils;
import br.com.fentanix.ionvendas.pedidoia.holder.PedidoIaManagerHolder;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionexception.IonException;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PedidoIAActivity extends PedidoIAActivityBase {

    /**
     * Both launchers are created in registerLaunchers during onCreate, because
     * registerForActivityResult has to run before the activity is started; onDestroy releases
     * them.
     */
    private ActivityResultLauncher<Intent> clienteLauncher;
    private ActivityResultLauncher<Intent> filePickerLauncher;

    private FloatingActionButton mainButton, copyButton, chatButton;
    private FloatingActionButton photoButton, fileButton;
    private View labelCopiar, labelConversar, labelTirarFoto, labelEnviarArquivo;
    private TextView textLabelCopiar;

    private View sincronizarView;
    private View filterView;
    private PedidoIaFragment pedidoFragment;

    /**
     * True while the four secondary buttons and their labels are shown; only expandMenu and
     * collapseMenu change it, and the main button's click reads it to choose between them.
     */
    private boolean expanded = false;

    /**
     * What to run once a client has been picked: open the document picker or open the camera.
     */
    private enum PendingAction {
        ENVIAR_ARQUIVO, TIRAR_FOTO
    }
    /**
     * Code of the last client returned by the selection screen, sent with every upload; it stays 0
     * until the first selection arrives.
     */
    private int codigoCliente;
    /**
     * Null means nothing is waiting. The file and photo buttons set it, handlePendingAction clears
     * it, and onSaveInstanceState stores it by enum name.
     */
    private PendingAction pendingAction;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(br.com.fentanix.ionvendas.R.menu.activity_pedido_ia, menu);

        boolean ret = super.onCreateOptionsMenu(menu);

        // Busca as views dos itens do menu após um pequeno atraso, quando já foram desenhadas
        new Handler().postDelayed(() -> {
            sincronizarView = findViewById(R.id.action_sincronizar);
            filterView = findViewById(R.id.action_filter);
        }, 200);

        return ret;
    }

    /**
     * Alpha and offset are reset before animating, so each view always fades in from fully
     * transparent and 20 px lower over 300 ms, even if a hide animation was still running.
     */
    private void animateShowViews(View v1, View v2) {
        v1.setVisibility(View.VISIBLE);
        v1.setAlpha(0f);
        v1.setTranslationY(20);
        v1.animate().alpha(1f).translationY(0).setDuration(300).start();
        v2.setVisibility(View.VISIBLE);
        v2.setAlpha(0f);
        v2.setTranslationY(20);
        v2.animate().alpha(1f).translationY(0).setDuration(300).start();
    }

    /**
     * Looking up by tag first reuses the fragment the FragmentManager restores after recreation,
     * so no second copy is added. pedidoFragment must be set here because the filter and sync menu
     * actions call into it.
     */
    private void ensurePedidoFragment() {
        // Garante que o fragmento esteja presente
        pedidoFragment = (PedidoIaFragment) getSupportFragmentManager().findFragmentByTag("pedido_ia_frag");
        if (pedidoFragment == null) {
            pedidoFragment = (PedidoIaFragment) addFragmentIfAbsent(R.id.viewContent, new PedidoIaFragment(), "pedido_ia_frag");        }
    }

    private void expandMenu() {
        expanded = true;
        animateShowViews(chatButton, labelConversar);
        animateShowViews(copyButton, labelCopiar);
        animateShowViews(fileButton, labelEnviarArquivo);
        animateShowViews(photoButton, labelTirarFoto);
        // Rotating the main button to 45° marks the open state; collapseMenu turns it back to 0°.
        mainButton.animate().rotation(45f).setDuration(300).start();
    }

    private void launchClienteSelection() {
        // The selected client comes back through the clienteLauncher callback, which then runs the
        // pending action.
        clienteLauncher.launch(ClienteSelecionarActivity_.intent(this).modoSelecao(true).tag("pedido_ia_selecionar_cliente").get());
    }

    private void registerListener() {
        // Called from onResume, so the activity is attached to the shared holder again each time
        // it returns to the foreground.
        PedidoIaManagerHolder.getInstance().attach(this);
    }

    private void unregisterLaunchers() {
        filePickerLauncher.unregister();
        clienteLauncher.unregister();
    }

    private void hideViews(View v1, View v2) {
        // GONE is set only in the end action, so each view finishes fading out before it leaves
        // the layout.
        v1.animate().alpha(0f).translationY(20).setDuration(300).withEndAction(() -> v1.setVisibility(View.GONE)).start();
        v2.animate().alpha(0f).translationY(20).setDuration(300).withEndAction(() -> v2.setVisibility(View.GONE)).start();
    }

    private void handlePendingAction() {
        // A client result that arrives with no pending action only updates codigoCliente.
        if (pendingAction == null) return;
        switch (pendingAction) {
            case ENVIAR_ARQUIVO:
                // The picker is limited to text, CSV, PDF, audio, video, image and spreadsheet
                // MIME types. The ION_IA_PEDIDO_MULTIPLO_ARQUIVO config value is passed as the
                // third argument.
                Intent intent = FileChooserUtils.createOpenDocumentIntent(new String[]{"text/p", "text/plain", "text/comma-separated-values", "text/csv",
                        "application/pdf", "application/csv", "audio/aac", "audio/x-aac", "audio/amr", "audio/mpeg",
                        "audio/ogg", "audio/mp4", "audio/flac", "audio/opus", "audio/wav", "audio/x-wav",
                        "audio/x-pcm", "audio/webm", "video/mp4", "video/mpeg", "video/webm", "video/ogg",
                        "image/jpeg", "image/jpg", "image/png", "image/gif", "image/webp",
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"}, null, GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_PEDIDO_MULTIPLO_ARQUIVO));
                filePickerLauncher.launch(intent);
                break;
            case TIRAR_FOTO:
                Intent ia = new Intent(this, CameraActivity_.class);
                // The camera returns a list of File objects under "files". Each file becomes a
                // content URI from the FileProvider whose authority is the package name plus
                // ".provider". Nothing is queued if the result is not OK, there is no data or
                // extra, or the list is empty.
                launchActivityForResult(ia, result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            if (!data.hasExtra("files")) return;
                            ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra("files");
                            if (files.isEmpty()) return;

                            List<Uri> uris = new ArrayList<>();
                            for (File file : files) {
                                uris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
                            }
                            PedidoIaManagerHolder.getInstance().enqueueUploads(uris, codigoCliente);
                        }
                    }
                });
                break;
        }
        // Cleared right after launching, so a later client selection does not repeat the action;
        // the launched screen's result is handled later in its own callback.
        pendingAction = null;
    }

    private void collapseMenu() {
        expanded = false;
        hideViews(chatButton, labelConversar);
        hideViews(copyButton, labelCopiar);
        hideViews(fileButton, labelEnviarArquivo);
        hideViews(photoButton, labelTirarFoto);
        mainButton.animate().rotation(0f).setDuration(300).start();
    }

    private void registerLaunchers() {
        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A null URI array ends the callback without queueing anything; otherwise
                    // every selected URI is queued with the current client code.
                    Uri[] uris = FileChooserUtils.getSelectedUris(0, result.getResultCode(), result.getData(), 0);
                    if (uris == null) return;
                    PedidoIaManagerHolder.getInstance().enqueueUploads(Arrays.asList(uris), codigoCliente);
                }
        );

        clienteLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // On a non-OK result or missing data, both codigoCliente and pendingAction are
                    // left unchanged, so the action stays pending until a client is actually
                    // returned.
                    if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
                    codigoCliente = ClienteSelecionarActivity.getClienteSelecionado(result.getData()).getCodcli();
                    handlePendingAction();
                }
        );
    }

    private void setupViews() {
        // One configured number feeds three places: the copy label text, the clipboard copy and
        // the chat link.
        String whatsapp = GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_PEDIDO_TEL_WHATSAPP);

        mainButton = findViewById(R.id.buttonMain);
        copyButton = findViewById(R.id.buttonCopiar);
        chatButton = findViewById(R.id.buttonConversar);
        photoButton = findViewById(R.id.buttonTirarFoto);
        fileButton = findViewById(R.id.buttonEnviarArquivo);
        labelCopiar = findViewById(R.id.labelCopiar);
        labelConversar = findViewById(R.id.labelConversar);
        labelTirarFoto = findViewById(R.id.labelTirarFoto);
        labelEnviarArquivo = findViewById(R.id.labelEnviarArquivo);
        textLabelCopiar = findViewById(R.id.textLabelCopiar);
        textLabelCopiar.setText(whatsapp);

        mainButton.setOnClickListener(v -> {
            if (expanded) {
                collapseMenu();
            } else {
                expandMenu();
            }
        });

        chatButton.setOnClickListener(v -> {
            String numero = whatsapp;
            // Every non-digit is stripped before building the link, so "+1 (234) 567" becomes
            // phone=1234567.
            String url = "https://api.whatsapp.com/send?phone=" + numero.replaceAll("[^0-9]", "");

            // If no app can open the link, startActivity throws; the error is reported through
            // handleError, and the menu collapses in either case.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {
                handleError(new IonException("WhatsApp não instalado"));
            }
            collapseMenu();
        });

        copyButton.setOnClickListener(v -> {
            ResourcesUtil.copyToClipboard(getString(R.string.whatsapp), whatsapp);
            Toast.makeText(IonApplication.getInstance().getApplicationContext() , "Número copiado para a área de transferência", Toast.LENGTH_SHORT).show();
            collapseMenu();
        });

        fileButton.setOnClickListener(v -> {
            // The pending action is set before launching client selection so the result callback
            // finds it.
            pendingAction = PendingAction.ENVIAR_ARQUIVO;
            launchClienteSelection();
            collapseMenu();
        });

        photoButton.setOnClickListener(v -> {
            pendingAction = PendingAction.TIRAR_FOTO;
            launchClienteSelection();
            collapseMenu();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // valueOf reverses the enum name written in onSaveInstanceState.
        if (savedInstanceState != null) {
            String acao = savedInstanceState.getString("pendingAction");
            if (acao != null) pendingAction = PendingAction.valueOf(acao);
        }
        setContentView(R.layout.activity_pedido_ia);
        // Launchers are registered before setupViews wires the buttons that use them. The fragment
        // is ensured after setContentView because it goes into R.id.viewContent.
        registerLaunchers();
        setupViews();
        setupToolbar();
        ensurePedidoFragment();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pendingAction != null) outState.putString("pendingAction", pendingAction.name());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLaunchers();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Both actions call pedidoFragment, which ensurePedidoFragment set in onCreate. The view
        // animations are skipped while the delayed lookup has not filled the views yet.
        if (id == R.id.action_filter) {
            if(filterView != null) YoYo.with(Techniques.FlipInX).playOn(filterView);
            pedidoFragment.showFilterDialog();
        }
        else if (id == R.id.action_sincronizar) {
            if(sincronizarView != null) YoYo.with(Techniques.RotateIn).playOn(sincronizarView);
            // This runs on the UI thread already, so runOnUiThread sets the loading state at once,
            // before syncPedidos starts.
            runOnUiThread(() -> pedidoFragment.setLoading(true));

            pedidoFragment.syncPedidos();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "PedidoIAActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerListener();
    }
}
