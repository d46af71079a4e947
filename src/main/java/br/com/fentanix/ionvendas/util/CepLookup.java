package br.com.fentanix.ionvendas.util;

import androidx.annotation.Nullable;

import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe utilitária estática para buscar e popular um objeto {@link ClienteEndereco}
 * a partir de um CEP utilizando o webservice público do ViaCEP.
 *
 */

public final class CepLookup {
    @Nullable
    public static ClienteEndereco fetchAddressByCep(String cep)
    {
        try {
            // Constrói a URL para a consulta
            URL url = new URL("http://viacep.com.br/ws/" + cep + "/json/");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Lê a resposta do servidor
            String response;
            try {
                response = ResourcesUtil.readStream(conn.getInputStream());
            } finally {
                conn.disconnect();
            }

            // Processa o JSON retornado
            return parseAddressJson(response);

        } catch (Exception e) {
            Logger.error("Erro", "Falha ao acessar Web service", e);
            return null;
        }
    }

    /**
     * Parse a resposta JSON do ViaCEP e preenche um objeto ClienteEndereco.
     *
     * @param json A string contendo a resposta JSON do ViaCEP.
     * @return Um objeto ClienteEndereco, ou null se o JSON não puder ser lido.
     */
    @Nullable
    private static ClienteEndereco parseAddressJson(String json) {
        ClienteEndereco endereco = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            endereco = new ClienteEndereco();
            endereco.setEndereco(jsonObject.getString("logradouro"));
            endereco.setCep(jsonObject.getString("cep"));
            endereco.setCidade(jsonObject.getString("localidade"));
            endereco.setEstado(jsonObject.getString("uf"));
            endereco.setBairro(jsonObject.getString("bairro"));
            endereco.setCodcidadeIBGE(jsonObject.getInt("ibge"));

        } catch (JSONException e) {
            Logger.error("Erro", "Erro no parsing do JSON", e);
            endereco = null;
        }
        return endereco;
    }
}
