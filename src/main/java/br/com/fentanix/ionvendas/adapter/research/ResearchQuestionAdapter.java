/*
 * Builds clickable list rows for research questions, each row a ResearchQuestionView bound to one
 * question and its position. The FragmentManager given at construction is kept and handed to each
 * newly created row, while recycled rows are reused as they are.
 */
package br.com.fentanix.ionvendas.adapter.research;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.entity.research.question_type.QuestionType;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.view.row.ResearchQuestionView;
import br.com.fentanix.ionvendas.view.row.ResearchQuestionView_;

import java.util.List;

public class ResearchQuestionAdapter extends ClickableListAdapter<QuestionType> {
    /**
     * Only rows built in createRowView receive this manager. A recycled row keeps the manager it
     * was created with.
     */
    private FragmentManager fragmentManager;

    public ResearchQuestionAdapter(final Context context, final List<QuestionType> listQuestionTypes, FragmentManager fragmentManager) {
        super(context, listQuestionTypes);
        this.fragmentManager = fragmentManager;
    }


    @Override
    public View createRowView(final int position, final View convertView, final ViewGroup parent, final QuestionType questionType) {
        ResearchQuestionView view;
        if (convertView == null) {
            view = ResearchQuestionView_.create(getContext(), fragmentManager);
        } else {
            // A plain cast, so a recycled view of another type throws ClassCastException here.
            view = ((ResearchQuestionView) convertView);
        }

        view.bindQuestion(questionType, position);

        return view;
    }
}
