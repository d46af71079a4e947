/*
 * Retrofit calls for a consistency analysis: fetch an AnalyzeConsistencyQuestionModel by
 * analyzeID, and send input to the same PUT path either alone or together with a zip file.
 */
package br.com.fentanix.ionvendas.api.support;

import br.com.fentanix.ionvendas.webapi.models.analyze.AnalyzeConsistencyQuestionModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface SupportAnalysisService {

    @GET("suporte/analiseConsistencia/{analyzeID}")
    Call<AnalyzeConsistencyQuestionModel> getAnalyzeConsistencyQuestion(@Path("analyzeID") String analyzeID);


    @Multipart
    @PUT("suporte/analiseConsistencia/{analyzeID}")
    Call<Void> uploadAnalysisInput(@Path("analyzeID") String analyzeID, @Part("input") RequestBody input);


    /**
     * Uses the same path and input part as uploadAnalysisInput, plus a part whose name embeds
     * filename file.zip so the server receives it as a file upload.
     */
    @Multipart
    @PUT("suporte/analiseConsistencia/{analyzeID}")
    Call<Void> uploadAnalysisFiles(@Path("analyzeID") String analyzeID, @Part("input") RequestBody input,
                                   @Part("file\"; filename=\"file.zip ") RequestBody file);

}
