/*
 * One blocking step of a stepper that shows a research form and turns the answers into a
 * ResearchResponse. loadContent sets the description and then either shows the prepared questions
 * or runs loadOptions. That method fills "query" lists from ResearchManager, drops lists with no
 * options, preselects lists that have a single option, replaces the research's questions and binds
 * them through showQuestionList. verifyStep validates each question row and its sub-question rows,
 * stores every valid answer by question name, and hands the response to ResearchActivity only when
 * all rows pass.
 */
package br.com.fentanix.ionvendas.fragment.research;

import br.com.fentanix.ionvendas.activity.research.ResearchActivity;
import br.com.fentanix.ionvendas.adapter.research.ResearchQuestionAdapter;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.bll.ResearchManager;
import br.com.fentanix.ionvendas.entity.research.Research;
import br.com.fentanix.ionvendas.entity.research.ResearchResponse;
import br.com.fentanix.ionvendas.entity.research.question_type.ListQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.QuestionType;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.view.row.ResearchQuestionView;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ResearchQuestionsStep extends IonFragment implements BlockingStep {

    /**
     * Must be set before loadContent runs; its question list is replaced by loadOptions.
     */
    Research research;

    /**
     * Child i is expected to be the row for adapter item i; buildResponse depends on that order.
     */
    ViewGroupDynamic questionsContainer;

    TextViewIon descriptionView;

    boolean questionsPrepared = false;

    private ResearchQuestionAdapter questionsAdapter;

    /**
     * Rebuilt on each verification and left null when any answer is invalid.
     */
    private ResearchResponse response = null;

    void loadContent() {

        descriptionView.setText(research.getDescription());

        // When the options are already resolved, the list is shown again without going back to
        // ResearchManager.
        if (questionsPrepared) {
            showQuestionList();
            return;
        }

        setLoading(true);
        loadOptions();

    }

    void showQuestionList() {

        setLoading(false);

        questionsAdapter = new ResearchQuestionAdapter(getContext(), research.getQuestions(), getHostFragmentManager());

        questionsContainer.setAdapter(questionsAdapter);

    }

    void loadOptions() {

        try (ResearchManager manager = new ResearchManager()) {

            ArrayList<QuestionType> list = new ArrayList<>();
            ListQuestionType listQuestionType;

            // Non-list questions keep their relative order; only list questions without options
            // are dropped.
            for (QuestionType item : this.research.getQuestions()) {

                if (item.getTipo() == QuestionType.Tipo.LIST) {

                    listQuestionType = (ListQuestionType) item;

                    // Only "query" lists get their options from ResearchManager; other lists keep
                    // the options they already have.
                    if (listQuestionType.getListType().equals("query")) {
                        listQuestionType.setOptions(manager.getListOptions(listQuestionType));
                    }

                    // lists without options are left out of the form
                    if (listQuestionType.getOptions() != null && !listQuestionType.getOptions().isEmpty()) {
                        list.add(listQuestionType);
                        // A list with exactly one option gets that option preselected, as a list
                        // holding it.
                        if (listQuestionType.getOptions().size() == 1)
                            listQuestionType.setValue(new ArrayList<>(listQuestionType.getOptions()));
                    }


                } else {
                    list.add(item);
                }

            }

            // The research now holds only the questions that can be shown, which is what the
            // adapter binds.
            this.research.setQuestions(list);

            showQuestionList();

        } catch (Exception ex) {
            // On failure the list is not shown and the loading state is cleared.
            runOnUi(() -> setLoading(false));
            logError(ex, "Não foi possível listar as opções");
        }

    }

    @Override
    public VerificationError verifyStep() {

        // Without a shown question list, as after a failed load, there is nothing to verify.
        if (questionsAdapter == null)
            return new VerificationError("Não foi possível listar as opções");

        buildResponse();

        // A null response means at least one row failed validation in buildResponse.
        if (response == null)
            return new VerificationError("Corrija as pendências no formulário");

        // Returning null lets the stepper go on.
        return null;
    }

    private void buildResponse() {

        response = new ResearchResponse();

        // A new random id is made on every verification, so each pass builds a distinct response.
        response.setResponseId(UUID.randomUUID().toString());

        response.setResearchId(research.getResearchId());

        response.setTargetType(research.getTargetType().getId());

        response.setTargetId(getResearchActivity().getTargetId());

        // The response date is the moment of verification, not when the form was opened.
        response.setResponseDate(new Date(System.currentTimeMillis()));

        response.setProductId(1);

        response.setProductVersion("1.26.9.8880");

        response.setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());

        response.setUserId(SessionManager.getInstance().getCurrentUser().getUserID());

        boolean existsInvalidAnswer = false;
        ResearchQuestionView view, subView;
        QuestionType question, subQuestion;

        // An invalid row sets the flag and the loop goes on, so every row is still validated in
        // one pass.
        for (int i = 0; i < questionsAdapter.getItems().size(); i++) {
            view = (ResearchQuestionView)questionsContainer.getChildAt(i);

            if ( !view.validate()) {
                existsInvalidAnswer = true;
                continue;
            }

            question = questionsAdapter.getItems().get(i);

            storeAnswer(question);

            // Sub-questions are checked only when their parent row is valid, because invalid
            // parents are skipped above.
            if ( question.containsSubQuestion()) {
                //iterar as subquestões
                for(int x=0;x<view.getAdapterSubQuestion().getItems().size();x++) {
                    subView = (ResearchQuestionView)view.getViewGroupDynamicSubQuestion().getChildAt(x);

                    if ( !subView.validate()) {
                        existsInvalidAnswer = true;
                        continue;
                    }

                    subQuestion = view.getAdapterSubQuestion().getItems().get(x);

                    storeAnswer(subQuestion);
                }
            }
        }

        // With any invalid answer nothing reaches the activity and verifyStep reports the error.
        if ( existsInvalidAnswer ) {

            response = null;

        } else {

            getResearchActivity().updateResponse(response);
        }
    }

    private void storeAnswer(QuestionType question) {
        // A question with no value falls back to its default value before conversion.
        if (question.getValue() == null && question.getDefaultValue() != null)
            question.setValue(question.getDefaultValue());

        String name = question.getName();

        Object value = null;

        if (question.getTipo() == QuestionType.Tipo.LIST) {

            ListQuestionType listQuestion = (ListQuestionType) question;

            Object selecao = listQuestion.getValue();

            boolean isEmpty = false;

            if (selecao instanceof String) {
                isEmpty = ((String) selecao).trim().isEmpty();
            }

            // A blank string selection counts as no selection and skips the joined form.
            if (listQuestion.isMultiSelection() && selecao != null && !isEmpty) {

                // multiple selections are stored as "[key1,key2,...]"
                StringBuilder stringBuilder = new StringBuilder();

                stringBuilder.append("[");

                List<ListQuestionType.ListOption> filter = new ArrayList<>((Collection<? extends ListQuestionType.ListOption>) listQuestion.getValue());

                // Counts down so no "," follows the last key; the bracket is closed after the loop.
                // For example, keys 3 and 7 produce "[3,7]" and an empty collection "[]".
                int last = filter.size();

                for (ListQuestionType.ListOption option : filter) {
                    stringBuilder.append(option.getKey());
                    last--;

                    if (last != 0) {
                        stringBuilder.append(",");
                    }
                }

                stringBuilder.append("]");

                value = stringBuilder.toString();

            } else if (listQuestion.getValue() instanceof ArrayList) {
                value = listQuestion.getValue();
            } else if (listQuestion.getValue() instanceof ListQuestionType.ListOption) {
                value = ((ListQuestionType.ListOption) listQuestion.getValue()).getKey();
            }

        } else if (question.getTipo() == QuestionType.Tipo.DATE) {

            // Dates are stored as text; for example, 5 March 2024 14:30 becomes "2024-03-05
            // 14:30:00".
            value = DateFormatUtils.format((Date) question.getValue(), "yyyy-MM-dd HH:mm:ss");

        } else if (question.getTipo() == QuestionType.Tipo.IMAGE) {

            // Images are looked up in the activity by question name; with none, an empty string is
            // stored.
            List<String> images = getResearchActivity().getAnswerImages(name);

            if (images == null || images.isEmpty()) {
                value = "";
            } else {

                // The images are added to the response as documents, and the answer holds their
                // JSON.
                List<DocumentModel> documents = response.addImageDocuments(name, images);

                value = GsonProvider.getGson().toJson(documents);

            }

        } else {
            value = question.getValue();
        }

        response.getResearchResponses().put(name, value);
    }


    public ResearchActivity getResearchActivity() {
        return (ResearchActivity)getActivity();
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onError(VerificationError error) {

    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // Moves on at once, since the checks run in verifyStep.
        callback.goToNextStep();
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
        callback.complete();
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        callback.goToPrevStep();
    }
}
