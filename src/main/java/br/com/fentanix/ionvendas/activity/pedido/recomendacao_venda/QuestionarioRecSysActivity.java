/*
 * Runs a survey about the sales recommendations. An intro container shows first, and a button
 * swaps it for the questions. Submitting checks that five radio groups are answered, then records
 * each answer, a free-text reply and a star rating as items of the "RECSYS_SURVEY" behavior in
 * BehaviorManager. onSubmit shows loading and calls submitSurvey; that method ends the behavior
 * and calls finishSurvey, which sets a preference flag, dismisses the dialog and closes the
 * screen. Back and Up only show a reminder, so completing the survey is the way out. The
 * underscore subclass binds the views and runs submitSurvey in the background and finishSurvey on
 * the UI thread.
 */
package br.com.fentanix.ionvendas.activity.pedido.recomendacao_venda;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.BehaviorItem;
import br.com.fentanix.ionvendas.behavior.BehaviorManager;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import androidx.appcompat.app.AlertDialog;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.joda.time.DateTime;

@SuppressLint("NonConstantResourceId")
public class QuestionarioRecSysActivity extends BaseActivity {

    View containerIntroducao;

    View containerQuestionario;

    RadioGroup radioGroupQuestion1;

    RadioGroup radioGroupQuestion2;

    RadioGroup radioGroupQuestion3;

    RadioGroup radioGroupQuestion4;

    RadioGroup radioGroupQuestion5;

    IonMaterialEditText editQuestion6;

    MaterialRatingBar ratingBar;


    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        showSuccessSnackbar("Questionário");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_content_clear);
        }
        // The questions start hidden; only the intro's answer button, through showQuestionnaire,
        // makes them visible.
        containerQuestionario.setVisibility(View.GONE);

        // se ainda não estamos gravando o comportamento para pesquisa, este é o momento de iniciar.
        if (!BehaviorManager.getInstance().isBehaviorActive("RECSYS_SURVEY")) {
            // A random UUID identifies the recording. The isBehaviorActive check keeps a second
            // pass through onPostCreate from starting another one under the same tag.
            BehaviorManager.getInstance().startBehavior(UUID.randomUUID().toString(), "RECSYS_SURVEY");
        }
    }

    void showQuestionnaire() {
        containerIntroducao.setVisibility(View.GONE);
        containerQuestionario.setVisibility(View.VISIBLE);
    }

    void onSubmit() {
        // An empty result means every required group has a selection. For example, leaving
        // questions 2 and 5 blank yields " - Questão 2\n - Questão 5\n" in the dialog.
        String unanswered = collectUnansweredMessage();
        if (!TextUtils.isEmpty(unanswered)) {
            new AlertDialog.Builder(this)
                    .setTitle("Questões obrigatórias")
                    .setMessage("As questões abaixo precisam ser respondidas: \n\n" + unanswered)
                    .setPositiveButton("OK", null)
                    .show();
            return;
        } else {
            // Submit survey.
            showLoading();
            // In the subclass this call runs on a background thread, so it returns at once while
            // the loading indicator stays up until finishSurvey dismisses it.
            submitSurvey();
        }
    }

    void submitSurvey() {
        // Submitting survey.
        recordBehavior("APP_MODE", "RELEASE");
        recordBehavior("QUESTION_1", answerCode(radioGroupQuestion1, R.id.question1A, R.id.question1B, R.id.question1C));
        recordBehavior("QUESTION_2", answerCode(radioGroupQuestion2, R.id.question2A, R.id.question2B, R.id.question2C));
        recordBehavior("QUESTION_3", answerCode(radioGroupQuestion3, R.id.question3A, R.id.question3B, R.id.question3C));
        recordBehavior("QUESTION_4", answerCode(radioGroupQuestion4, R.id.question4A, R.id.question4B, R.id.question4C));
        recordBehavior("QUESTION_5", answerCode(radioGroupQuestion5, R.id.question5A, R.id.question5B, R.id.question5C));
        // May be an empty string, because question 6 is not part of the required-answer check.
        recordBehavior("QUESTION_6", editQuestion6.getText().toString()); // aberta
        // getRating returns a float, so four stars is stored as "4.0".
        recordBehavior("RATING", String.valueOf(ratingBar.getRating()));

        // Closes the recording only after every answer item has been added.
        BehaviorManager.getInstance().endBehavior("RECSYS_SURVEY");

        // finishSurvey shows a Toast and finishes the activity; the subclass posts it to the UI
        // thread because this method runs in the background.
        finishSurvey();

    }

    private void recordBehavior(String question, String answer) {
        // Each answer becomes one BehaviorItem. Its tag is the question key, and it carries a
        // single "ANSWER" argument.
        BehaviorItem item = new BehaviorItem();
        item.setTime(DateTime.now().toDate());
        item.setTag(question);
        // informa qual a resposta escolhida.
        item.setArgs(new HashMap<String, String>());
        item.getArgs().put("ANSWER", answer);
        BehaviorManager.getInstance().addItem("RECSYS_SURVEY", item);
    }

    private String answerCode(RadioGroup group, int answerA, int answerB, int answerC) {
        // If nothing is checked, the id is -1. That value, or any id other than the three given,
        // falls through to the fallback string.
        int value = group.getCheckedRadioButtonId();
        if (value == answerA) return "A";
        if (value == answerB) return "B";
        if (value == answerC) return "C";
        return "Unkown";
    }

    private String collectUnansweredMessage() {
        // The position in this list decides the number shown to the user: index i is labelled
        // question i + 1, so the order must follow the question numbering.
        List<RadioGroup> requiredQuestions = new ArrayList<>();
        requiredQuestions.add(radioGroupQuestion1);
        requiredQuestions.add(radioGroupQuestion2);
        requiredQuestions.add(radioGroupQuestion3);
        requiredQuestions.add(radioGroupQuestion4);
        requiredQuestions.add(radioGroupQuestion5);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < requiredQuestions.size(); i++) {
            RadioGroup radioGroup = requiredQuestions.get(i);
            // -1 is the id RadioGroup reports when no button is selected.
            if (radioGroup.getCheckedRadioButtonId() == -1) {
                sb.append(" - Questão ").append((i + 1)).append("\n");
            }
        }
        return sb.toString();
    }

    void finishSurvey() {
        // Records in shared preferences that the survey was answered, before the screen closes.
        Prefs.putBoolean("recsys_survey", true);
        dismissProgressDialog();
        Toast.makeText(QuestionarioRecSysActivity.this, "Muito obrigado!", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        // tem que preencher o formulario antes de continuar.
        new AlertDialog.Builder(this)
                .setTitle("Responda o Questionário")
                .setMessage("Por favor, responda o questionário antes de continuar o uso do sistema. É rapidinho.")
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow, which shows a clear icon, leads to the same reminder instead of
            // navigating away.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        // Returns a fixed screen name string.
        return "QuestinarioActivity";
    }
}
