/*
 * A single Retrofit GET that fetches one Critica by its ID and deserializes the response directly
 * into the entity class.
 */
package br.com.fentanix.ionvendas.api.criticas;

import br.com.fentanix.ionvendas.entity.Critica;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CriticaService {
    @GET("criticas/{criticaID}")
    Call<Critica> getCritica(@Path("criticaID") String criticaID);

}
