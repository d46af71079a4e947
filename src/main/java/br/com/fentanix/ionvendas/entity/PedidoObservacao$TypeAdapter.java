/*
 * Converts JSON to PedidoObservacao and back. The four text fields go through Gson's built-in
 * string adapter, and the two nested objects go through adapters that the given Gson instance
 * supplies at construction. read accepts fields in any order and skips unknown keys. write leaves
 * out null strings, but the nested getters create empty objects, so write always emits both nested
 * objects.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * CLASSE REFERENTE AOS DADOS JSON DAS OBSERVAÇÕES DOS PEDIDOS
 */
public final class PedidoObservacao$TypeAdapter extends TypeAdapter<PedidoObservacao> {

    public static final TypeToken<PedidoObservacao> TYPE_TOKEN = TypeToken.get(PedidoObservacao.class);

    private final Gson mGson;
    private final TypeAdapter<ResponsavelRetirada> responsavelRetiradaAdapter;
    private final TypeAdapter<LocalEmbarque> localEmbarqueAdapter;

    public PedidoObservacao$TypeAdapter(Gson gson) {
        mGson = gson;
        // Resolved once here from the passed Gson and reused for every read and write, so the
        // nested types follow that instance's configuration.
        responsavelRetiradaAdapter = mGson.getAdapter(TypeToken.get(ResponsavelRetirada.class));
        localEmbarqueAdapter = mGson.getAdapter(TypeToken.get(LocalEmbarque.class));
    }

    @Override
    public PedidoObservacao read(JsonReader reader) throws IOException {
        PedidoObservacao result = null;

        JsonToken token = reader.peek();
        // Null gives a null result; a non-object token, such as a string or an array, is skipped
        // and also gives null instead of an error.
        if (JsonToken.NULL == token) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == token) {
            reader.beginObject();

            result = new PedidoObservacao();

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "cadastro":
                        // Gson's string adapter stores null for a JSON null and turns a number or
                        // boolean into its text, so these fields accept more than strictly string
                        // values.
                        result.setCadastro(TypeAdapters.STRING.read(reader));
                        break;

                    case "entrega":
                        result.setEntrega(TypeAdapters.STRING.read(reader));
                        break;

                    case "numPedCliente":
                        result.setNumPedCliente(TypeAdapters.STRING.read(reader));
                        break;

                    case "portalAprovacao":
                        result.setPortalAprovacao(TypeAdapters.STRING.read(reader));
                        break;

                    case "responsavelRetirada":
                        result.setResponsavelRetirada(responsavelRetiradaAdapter.read(reader));
                        break;

                    case "localEmbarque":
                        result.setLocalEmbarque(localEmbarqueAdapter.read(reader));
                        break;

                    // An unknown key is skipped together with its whole value, nested objects
                    // included, so extra fields in the payload do not break parsing.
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
    public void write(JsonWriter writer, PedidoObservacao value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();

        if (value.getCadastro() != null){
            writer.name("cadastro");
            TypeAdapters.STRING.write(writer, value.getCadastro());
        }
        
        if (value.getEntrega() != null){
            writer.name("entrega");
            TypeAdapters.STRING.write(writer, value.getEntrega());
        }
        
        if (value.getNumPedCliente() != null){
            writer.name("numPedCliente");
            TypeAdapters.STRING.write(writer, value.getNumPedCliente());
        }
        
        if (value.getPortalAprovacao() != null){
            writer.name("portalAprovacao");
            TypeAdapters.STRING.write(writer, value.getPortalAprovacao());
        }
        
        // getResponsavelRetirada and getLocalEmbarque create an empty object when the field is
        // null, so both checks always pass and write leaves those new objects on the value.
        if (value.getResponsavelRetirada() != null){
            writer.name("responsavelRetirada");
            responsavelRetiradaAdapter.write(writer, value.getResponsavelRetirada());
        }
        
        if (value.getLocalEmbarque() != null){
            writer.name("localEmbarque");
            localEmbarqueAdapter.write(writer, value.getLocalEmbarque());
        }
        
        writer.endObject();
    }
    
}
