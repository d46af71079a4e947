package br.com.fentanix.ionvendas.json.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Cria o Gson uma única vez a partir do builder, para ler e gravar vários registros seguidos sem
 * montar um Gson por chamada.
 */
public class JsonMapper {
    private final Gson gson;

    public JsonMapper(GsonBuilder builder) {
        this.gson = builder.create();
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
