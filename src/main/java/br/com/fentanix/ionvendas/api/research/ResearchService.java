/*
 * Declares one POST that sends a PostResearchResultModel to research/result and reads only the
 * status.
 */
package br.com.fentanix.ionvendas.api.research;

import br.com.fentanix.ionvendas.webapi.models.research.PostResearchResultModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ResearchService {
    @POST("research/result")
    Call<Void> postResearchResult(
            @Body PostResearchResultModel model
    );
}
