package br.com.fentanix.ionvendas.api.users;

import br.com.fentanix.ionvendas.entity.ferias.Ferias;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Serviço Retrofit para API de Férias
 *
 * Endpoints:
 * - GET usuarios/ferias/vigente → Retorna férias vigentes
 * - GET usuarios/ferias/ → Retorna todas as férias
 */
public interface FeriasService {

    /**
     * Busca a(s) férias do período vigente
     * GET /usuarios/ferias/vigente
     *
     * @return Lista de férias vigentes
     */
    @GET("usuarios/ferias/vigente")
    Call<List<Ferias>> getCurrentFerias();

    /**
     * Busca todas as férias
     * GET /usuarios/ferias/
     *
     * @return Lista de todas as férias
     */
    @GET("usuarios/ferias/")
    Call<List<Ferias>> getFerias();
}
