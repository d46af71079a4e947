/*
 * Posts research responses and then uploads any documents embedded in them. The call factory
 * parses the command data into a PostResearchResultModel and finalizes the action instead of
 * sending when there is nothing to post. Only after a successful response does onSuccess parse the
 * data again and pass it to extractDocuments, whose DocumentModels are each handed to
 * DocumentUploader.
 */
package br.com.fentanix.ionvendas.services.communication.process;

import android.content.Context;

import br.com.fentanix.ionvendas.api.common.DocumentUploader;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.api.research.ResearchService;
import br.com.fentanix.ionvendas.entity.research.ResearchResponse;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.network3.RetrofitClient.ApiVersion;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.ionvendas.webapi.models.research.PostResearchResultModel;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ResearchProcessor extends RestActionSender {
    private static ResearchProcessor instance;

    private ResearchProcessor(Context context) {
        super("ResearchProcessor", new String[]{"POST_RESEARCH_RESPONSES"}, context);
        super.setPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * The first call builds the instance; later calls reuse it and swap in the new context.
     */
    public static ResearchProcessor getInstance(Context context) {
        if (instance == null) {
            synchronized (ResearchProcessor.class) {
                instance = new ResearchProcessor(context);
            }
        } else
            instance.setContext(context);

        return instance;
    }

    /**
     * Collects documents from String values in each response's researchResponses map that parse as
     * a JSON list of DocumentModel. Non-String values are skipped and parse failures ignored: e.g.
     * a value "[{...},{...}]" adds two models, while an Integer or plain text answer adds none.
     * getResponses must be non-null; the single caller checks that first.
     */
    private List<DocumentModel> extractDocuments(PostResearchResultModel model) {
        List<DocumentModel> result = new ArrayList<>();

        for (ResearchResponse response : model.getResponses()) {
            Map<?, ?> responses = response.getResearchResponses();
            if (responses == null)
                continue;

            for (Map.Entry<?, ?> entry : responses.entrySet()) {
                Object value = entry.getValue();
                if (!(value instanceof String))
                    continue;

                String jsonValue = (String) value;
                try {
                    Type docListType = new TypeToken<List<DocumentModel>>() {
                    }.getType();
                    List<DocumentModel> docs = GsonProvider.getGson().fromJson(jsonValue, docListType);
                    // A JSON null string yields null, which is skipped rather than added.
                    if (docs != null)
                        result.addAll(docs);
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }


    @Override
    protected void dispatch(ActionContext ctx) {
        RestAction action = ctx.getAction();

        switch (action.getCommandID()) {
            case "POST_RESEARCH_RESPONSES":

                ctx.enqueueFull(
                        ApiVersion.V2,
                        ResearchService.class,
                        GsonProvider.getGson(),
                        (c, act, api) -> {
                            PostResearchResultModel model =
                                    parseJson(act.getCommandData(), PostResearchResultModel.class);

                            // A payload that fails to parse or holds no responses is finalized and
                            // null is returned in place of a call.
                            if (model == null || model.getResponses() == null || model.getResponses().isEmpty()) {
                                act.setStatus(RestAction.RestActionStatus.FINALIZED);
                                return null;
                            }

                            return api.postResearchResult(model);
                        },
                        new ActionContext.ResponseHandler<Void>() {
                            @Override
                            public void onSuccess(ActionContext c, RestAction act, Response<Void> response) {
                                // Uploads run only for a non-null, successful response; the model
                                // is parsed again because the one built in the factory is not
                                // kept.
                                if (response == null || !response.isSuccessful()) return;

                                // após sucesso: envia os documentos das respostas
                                PostResearchResultModel model =
                                        parseJson(act.getCommandData(), PostResearchResultModel.class);

                                if (model != null && model.getResponses() != null) {
                                    for (DocumentModel m : extractDocuments(model))
                                        DocumentUploader.sendDocument(m, true);
                                }
                            }

                            @Override
                            public boolean handleFailure(ActionContext c, RestAction act, Response<Void> response, Exception error) {
                                return false;
                            }
                        }
                );

                break;
        }
    }

}
