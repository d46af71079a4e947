/*
 * Converts JSON to PedidoMedicamentoData and back by reading and writing two integer-to-integer
 * maps under the keys produtosMedicamento and produtosPsicotropico. One map adapter, built in the
 * constructor, serves both keys. read accepts the two keys in any order and skips unknown ones.
 * write emits the psicotropico map before the medicamento map.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.HashMap;

/**
 * CLASSE REFERENTE AOS DADOS JSON DOS PRODUTOS MEDICAMENTOS DOS PEDIDOS
 */
public final class PedidoMedicamentoData$TypeAdapter extends TypeAdapter<PedidoMedicamentoData> {

    /**
     * Public token for PedidoMedicamentoData; other adapters in this package pass tokens like this
     * one to Gson.getAdapter to get an adapter for the type.
     */
    public static final TypeToken<PedidoMedicamentoData> TYPE_TOKEN = TypeToken.get(PedidoMedicamentoData.class);

    private final Gson mGson;
    private final TypeAdapter<HashMap<Integer, Integer>> mapAdapter;

    public PedidoMedicamentoData$TypeAdapter(Gson gson) {
        mGson = gson;
        // Built from Stag's integer adapters with a HashMap instantiator, so each map read back is
        // a HashMap, which matches the setter's parameter type.
        mapAdapter = new KnownTypeAdapters.MapTypeAdapter<>(KnownTypeAdapters.INTEGER, KnownTypeAdapters.INTEGER, new KnownTypeAdapters.HashMapInstantiator<>());
    }

    @Override
    public PedidoMedicamentoData read(JsonReader reader) throws IOException {
        PedidoMedicamentoData result = null;

        JsonToken token = reader.peek();
        // A JSON null gives a null result. Any token other than an object is consumed with
        // skipValue instead of being rejected, and also gives null.
        if (JsonToken.NULL == token) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == token) {
            reader.beginObject();

            result = new PedidoMedicamentoData();

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "produtosMedicamento":
                        result.setProdutosMedicamento(mapAdapter.read(reader));
                        break;

                    case "produtosPsicotropico":
                        result.setProdutosPsicotropico(mapAdapter.read(reader));
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
        } else {
            reader.skipValue();
        }

        return result;
    }

    @Override
    public void write(JsonWriter writer, PedidoMedicamentoData value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();

        // The getters create an empty map when the field is null, so this check is always true and
        // both keys are always written, as empty maps when nothing was set; calling write
        // therefore also fills in those fields on the value.
        if (value.getProdutosPsicotropico() != null){
            writer.name("produtosPsicotropico");
            mapAdapter.write(writer, value.getProdutosPsicotropico());
        }
        
        if (value.getProdutosMedicamento() != null){
            writer.name("produtosMedicamento");
            mapAdapter.write(writer, value.getProdutosMedicamento());
        }
        
        writer.endObject();
    }
    
}
