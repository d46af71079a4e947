/*
 * Runs a step-by-step survey screen whose target is a client, the logged-in seller or an order,
 * chosen by researchType. After creation it loads the surveys through ResearchManager, unless they
 * were restored from saved state. It then hands them to a ResearchStepperAdapter on the
 * StepperLayout, and closes itself when loading fails or finds nothing. Answers arrive through
 * updateResponse, and photos per question through openCamera, openFilePicker and
 * removeAnswerImage, which share imageAnswersByQuestion and pendingImageQuestionId and post a
 * QuestionImagesEvent after each change. Finishing the last step saves researchResponses and
 * returns RESULT_OK; every other exit leaves RESULT_CANCELED.
 */
package br.com.fentanix.ionvendas.activity.research;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.CameraActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaBaseActivity;
import br.com.fentanix.ionvendas.adapter.research.ResearchStepperAdapter;
import br.com.fentanix.ionvendas.bll.ResearchManager;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.research.Research;
import br.com.fentanix.ionvendas.entity.research.ResearchResponse;
import br.com.fentanix.ionvendas.filechooser.FileChooserUtils;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.validation.Preconditions;
import br.com.fentanix.libraries.ionutilities.Logger;

import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"Registered", "NonConstantResourceId"})
public class ResearchActivity extends ConsultaBaseActivity implements StepperLayout.StepperListener {

    // Compared against Research.TargetType CLIENTE, VENDEDOR and PEDIDO; with any other value
    // fetchResearches leaves researches null, so the screen closes with the "no survey" message.
    Enum researchType;

    Cliente cliente;

    ArrayList<Research> researches;
    ArrayList<ResearchResponse> researchResponses;
    // Question id to attached image paths, kept in insertion order with no duplicates or empty
    // paths (see addAnswerImages).
    HashMap<String, ArrayList<String>> imageAnswersByQuestion = new HashMap<>();
    // Question that the next camera or document-picker result belongs to; set just before a
    // launch.
    String pendingImageQuestionId;
    private ActivityResultLauncher<Intent> filePickerLauncher;
    private ActivityResultLauncher<Intent> documentPickerLauncher;
    // Assigned in ResearchActivity_.onViewChanged once the layout is set, so it is null before
    // setContentView.
    StepperLayout viewContent;

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_VisaoGeral;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_VisaoGeral;
    }

    // A non-null researches list here came from saved state, so it is shown directly instead of
    // fetched again.
    private void initData() {
        if (researchResponses == null) {
            researchResponses = new ArrayList<>();
        }
        if (researches == null) {
            setLoading(true);
            fetchResearches();
        } else {
            onResearchesLoaded(null);
        }
    }

    // Merges without duplicates: existing [a] plus [a, "", null, b] becomes [a, b]. The map entry
    // is created on first use, so an empty input still leaves an empty list for the question.
    public void addAnswerImages(String questionId, List<String> images) {
        ArrayList<String> questionImg = imageAnswersByQuestion.get(questionId);
        if (questionImg == null) {
            questionImg = new ArrayList<>();
            imageAnswersByQuestion.put(questionId, questionImg);
        }


        for (String image : images) {
            if (image != null && !image.isEmpty()) {
                if (!questionImg.contains(image)) {
                    questionImg.add(image);
                }
            }
        }

        // Posts a copy, so subscribers never hold the list this activity keeps mutating.
        EventBus.getDefault().post(new QuestionImagesEvent(questionId, new ArrayList<>(questionImg)));
    }

    // Removes the first entry equal to the given response (by ResearchResponse.equals) and appends
    // the new one, so an updated answer replaces the old one and moves to the end.
    public void updateResponse(ResearchResponse researchResponse) {
        researchResponses.remove(researchResponse);
        researchResponses.add(researchResponse);
    }

    // Returns the stored list itself, not a copy, so a caller's changes alter the activity's
    // state; an unknown question gets an immutable empty list.
    public List<String> getAnswerImages(String questionId) {
        List<String> images = imageAnswersByQuestion.get(questionId);
        return images == null ? Collections.emptyList() : images;
    }


    // Client code for CLIENTE, seller code for VENDEDOR; null for PEDIDO, for other types, or for
    // CLIENTE with no cliente.
    public String getTargetId() {
        if (researchType.equals(Research.TargetType.CLIENTE)) {
            if (cliente != null) {
                return String.valueOf(cliente.getCodcli());
            }
        } else if (researchType.equals(Research.TargetType.VENDEDOR)) {
            return String.valueOf(SessionManager.getInstance().getVendedor().getCodvendedor());
        }
        return null;
    }

    void fetchResearches() {

        // The manager is closed by try-with-resources, and any exception from the query is handed
        // to onResearchesLoaded instead of propagating.
        try (ResearchManager manager = new ResearchManager()) {
            if (researchType.equals(Research.TargetType.CLIENTE)) {
                researches = manager.getResearchesForClient(cliente, Research.TargetType.CLIENTE, true);
            } else if (researchType.equals(Research.TargetType.VENDEDOR)) {
                researches = manager.getResearchesForSeller(SessionManager.getInstance().getVendedor(), true);
            } else if (researchType.equals(Research.TargetType.PEDIDO)) {
                // Order surveys use the client query with the PEDIDO target type, so this path
                // also reads cliente.
                researches = manager.getResearchesForClient(cliente, Research.TargetType.PEDIDO, true);
            }


            onResearchesLoaded(null);

        } catch (Exception e) {
            onResearchesLoaded(e);
        }
    }


    // On error, shows the exception message and closes. With no surveys (null or empty), shows a
    // message and closes. Otherwise it registers this activity as the stepper listener and
    // installs the adapter.
    void onResearchesLoaded(Exception e) {
        if (e != null) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setLoading(false);
            if (researches != null && !researches.isEmpty()) {
                viewContent.setListener(this);
                ResearchStepperAdapter adapter = new ResearchStepperAdapter(getSupportFragmentManager(), this, researches);
                viewContent.setAdapter(adapter);
            } else {
                finish();
                Toast.makeText(this, R.string.nenhuma_pesquisa_disponivel, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showSuccessSnackbar("Pesquisa");

        // Only the CLIENTE type is checked here, before initData, because its fetch and
        // getTargetId read cliente.
        if (researchType.equals(Research.TargetType.CLIENTE)) {
            Preconditions.requireNotNull(cliente, "O objeto cliente não pode ser nulo");
        }
        initData();
    }

    // Called by the StepperLayout when the last step completes; the loading message stays until
    // onSendFinished dismisses it.
    @Override
    public void onCompleted(View completeButton) {
        showLoadingMessage("Enviando pesquisa...");
        sendResearch();
    }

    void sendResearch() {
        try (ResearchManager manager = new ResearchManager()) {
            // Saves all collected responses in one call; a failure goes to onSendFinished, not to
            // the caller.
            manager.saveResponses(researchResponses);
            onSendFinished(null);
        } catch (Exception e) {
            onSendFinished(e);
        }
    }

    // On failure the activity stays open with its answers, so the user can complete again. Only
    // success sets RESULT_OK and closes.
    void onSendFinished(Exception e) {
        dismissProgressDialog();
        if (e != null) {
            ErrorDialog.showException(this, e);
        } else {
            setResult(RESULT_OK);
            Toast.makeText(this, "Pesquisa enviada com sucesso", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void onStepSelected(int position) {

    }

    // Leaves without the discard confirmation shown by onBackPressed.
    @Override
    public void onReturn() {
        finish();
    }

    @Override
    public void onError(VerificationError error) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, so it also asks before discarding
        // answers.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Descartar a pesquisa?");
        builder.setMessage("As informações preenchidas até agora serão perdidas.");
        // Cancel just dismisses the dialog; only Descartar closes the screen.
        builder.setPositiveButton("Descartar", (dialog, which) -> finish());
        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both launchers are registered in onCreate because the Activity Result API requires
        // registration before the activity starts.
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            @SuppressWarnings("unchecked")
            ArrayList<File> files = data != null ? (ArrayList<File>) data.getSerializableExtra("files") : null;
            // Null entries are skipped. On cancel or a missing list, the pending question is
            // cleared so a later result is not attached to it.
            if (result.getResultCode() == RESULT_OK && files != null && pendingImageQuestionId != null) {
                List<String> paths = new ArrayList<>();
                for (File file : files) {
                    if (file != null) {
                        paths.add(file.getAbsolutePath());
                    }
                }

                addAnswerImages(pendingImageQuestionId, paths);
            } else {
                pendingImageQuestionId = null;
            }
        });
        documentPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Turns the picker result into the chosen Uris; its result is checked for null or
            // empty below.
            Uri[] files = FileChooserUtils.getSelectedUris(32764, result.getResultCode(), result.getData(), 32764);
            if (pendingImageQuestionId != null && files != null && files.length > 0) {

                List<String> paths = new ArrayList<>();
                for (Uri file : files) {
                    // Copies each picked document into app storage and keeps the copy's path.
                    // Items whose copy returns null are dropped.
                    File copied = FileChooserUtils.copyToExternalFiles(androidx.documentfile.provider.DocumentFile.fromSingleUri(this, file));
                    if (copied != null) {
                        paths.add(copied.getAbsolutePath());
                    }
                }
                addAnswerImages(pendingImageQuestionId, paths);
                // Cleared only after a non-empty selection has been attached.
                pendingImageQuestionId = null;
            }
        });
        // Default result, so any exit other than a successful send reports cancellation to the
        // caller.
        setResult(RESULT_CANCELED);
    }

    public void openCamera(String questionId) {
        // Below Lollipop the camera is refused with an alert.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showAlertRes(R.string.recurso_nao_suportado, R.string.versao_minima_mensagem);
            return;
        }

        // The camera needs storage access; request it first when missing
        if (!permission.callbacks.PermissionManager.getInstance(this).hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // When permission is missing this only requests it and does not open the camera, so
            // the user must tap again once it is granted.
            permission.callbacks.PermissionManager.getInstance(this).getCallbacks().onSinglePermissionRequest(null, "android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            pendingImageQuestionId = questionId;
            Intent intent = new Intent(this, CameraActivity_.class);

            intent.putExtra("QUALITY_TO_COMPRESS_EXTRA", 90);
            intent.putExtra("THRESHOLD_RESIZE_EXTRA", 842);
            // The result goes to filePickerLauncher, which attaches the returned files to
            // questionId.
            filePickerLauncher.launch(intent);

        }
    }

    public void openFilePicker(String questionId) {
        String[] mimeTypes = {"image/*"};
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        pendingImageQuestionId = questionId;
        documentPickerLauncher.launch(intent);
    }


    // Returns false when the question has no images or the path is not attached. The file is
    // deleted only on request and only after removal from the list, and a failed delete is
    // ignored.
    public boolean removeAnswerImage(String questionId, String imagePath, boolean deleteFile) {
        ArrayList<String> images = imageAnswersByQuestion.get(questionId);
        if (images == null) {
            return false;
        }

        boolean removed = images.remove(imagePath);

        if (removed) {
            if (deleteFile) {
                try {
                    File file = new File(imagePath);
                    if (file.exists() && file.delete()) {
                        Logger.debug("Arquivo Apagado", file.getAbsolutePath());
                    }
                } catch (Throwable ignored) {
                }
            }

            // Posted only when something was removed, again with a copy of the remaining paths.
            EventBus.getDefault().post(new QuestionImagesEvent(questionId, new ArrayList<>(images)));
        }

        return removed;
    }


    // Posted when the images attached to a question change
    public static class QuestionImagesEvent {
        public final String questionId;
        /**
         * Every post in this activity passes a copy, so a receiver sees the images as they were
         * when the event was posted.
         */
        public final List<String> images;

        public QuestionImagesEvent(String questionId, List<String> images) {
            this.questionId = questionId;
            this.images = images;
        }
    }


    @Override
    public String getScreenName() {
        return "ResearchActivity";
    }
}
