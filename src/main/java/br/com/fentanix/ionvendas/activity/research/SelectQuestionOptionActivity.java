/*
 * Lets the user choose one or several options of a ListQuestionType and writes the choice back
 * into that object. After the list is built, onPostCreate sets single or multi mode and preselects
 * the current value. On every finish and on destroy, saveSelection stores the adapter's selection
 * in questionType. finish also returns the object as RESULT_OK under RESULT_OPTION_DATA and posts
 * it on EventBus in a QuestionTypeHolder.
 */
package br.com.fentanix.ionvendas.activity.research;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.adapter.research.ListQuestionOptionAdapter;
import br.com.fentanix.ionvendas.entity.research.question_type.ListQuestionType;
import br.com.fentanix.ionvendas.questiontype.QuestionTypeHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"Registered", "NonConstantResourceId"})
public class SelectQuestionOptionActivity extends BaseSearchFilterActivity<ListQuestionType.ListOption, ListQuestionOptionAdapter> {

    ListQuestionType questionType;


    @Override
    protected void setupList() {
        super.setupList();
        // Cancel is the default only until finish, which always replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        showSuccessSnackbar(questionType.getLabel());
    }

    @Override
    protected ListQuestionOptionAdapter createAdapter() {
        return new ListQuestionOptionAdapter(this, questionType.getOptions());
    }

    // Multi-selection stores the list of selected items; single selection stores only the
    // adapter's last selected option.
    private void saveSelection() {
        if (questionType.isMultiSelection()) {
            questionType.setValue(getAdapter().getSelectedItems());
        } else {

            questionType.setValue(getAdapter().getLastSelected());
        }
    }

    @Override
    public void onItemClick(View v, ListQuestionType.ListOption item, int position) {
        super.onItemClick(v, item, position);
        // In single mode one tap chooses and closes; in multi mode the screen stays open.
        if (!questionType.isMultiSelection()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Also saved here so the selection reaches questionType when the activity is destroyed
        // without going through finish.
        saveSelection();
        super.onDestroy();
    }

    @Override
    public void finish() {
        saveSelection();
        // Reuses the launching intent as the result data, so the caller gets its original extras
        // plus the updated question.
        Intent data = getIntent();
        data.putExtra("RESULT_OPTION_DATA", questionType);
        setResult(RESULT_OK, data);
        EventBus.getDefault().post(new QuestionTypeHolder(questionType));
        super.finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Preselection follows the mode: a List value fills the multi selection, and a single
        // ListOption selects one item. A value of the other kind gives an empty list or null.
        getAdapter().setMultiSelect(questionType.isMultiSelection());
        if (questionType.isMultiSelection()) {
            getSupportActionBar().setSubtitle("Você pode selecionar vários itens");
            if (questionType.getValue() != null) {
                ArrayList<ListQuestionType.ListOption> selected = questionType.getValue() instanceof List ? new ArrayList<>((List<ListQuestionType.ListOption>) questionType.getValue()) : new ArrayList<>();
                getAdapter().setSelectedItems(selected);
            }
        } else {
            getSupportActionBar().setSubtitle("Você pode selecionar um item apenas");
            if (questionType.getValue() != null) {
                ListQuestionType.ListOption selected = questionType.getValue() instanceof ListQuestionType.ListOption ? (ListQuestionType.ListOption) questionType.getValue() : null;
                getAdapter().selectItem(selected);
            }
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_VisaoGeral;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_VisaoGeral;
    }

    @Override
    public String getScreenName() {
        return "SelecionarParameterActivity";
    }
}
