/*
 * Converts PedidoTransporte objects to and from JSON objects for Gson, using the keys numcarga,
 * numnota, motoristaDetalhe, motorista and fornecedor. The constructor gets the adapters for the
 * nested Funcionario and Fornecedor types from the given Gson instance once, and read and write
 * reuse them on every call. Each direction handles each key on its own. A key missing from the
 * JSON leaves its field null, and a null field is left out of the output, so nulls survive a round
 * trip unchanged.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

/**
 * TypeAdapter para a entidade {@link PedidoTransporte}
 */
public final class PedidoTransporte$TypeAdapter extends TypeAdapter<PedidoTransporte> {

    public static final TypeToken<PedidoTransporte> TYPE_TOKEN = TypeToken.get(PedidoTransporte.class);

    private final TypeAdapter<Funcionario> funcionarioAdapter;

    private final TypeAdapter<Fornecedor> fornecedorAdapter;

    private final Gson gson;

    /**
     * The nested adapters are looked up here, so the Gson passed in must already be able to supply
     * adapters for Funcionario and Fornecedor. Both lookups, by TYPE_TOKEN and by TypeToken.get,
     * go through that same Gson instance.
     */
    public PedidoTransporte$TypeAdapter(Gson gson) {
        this.gson = gson;
        funcionarioAdapter = gson.getAdapter(TypeToken.get(Funcionario.class));
        fornecedorAdapter = gson.getAdapter(Fornecedor$TypeAdapter.TYPE_TOKEN);
    }

    @Override
    public PedidoTransporte read(JsonReader reader) throws IOException {
        if (JsonToken.NULL == reader.peek()) {
            reader.nextNull();
            return null;
        }
        if (JsonToken.BEGIN_OBJECT != reader.peek()) {
            reader.skipValue();
            return null;
        }
        reader.beginObject();
        PedidoTransporte entity = new PedidoTransporte();
        // Keys may come in any order and unknown keys are skipped. If a key repeats, the later
        // value overwrites the earlier one.
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "numcarga":
                    entity.setNumcarga(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "numnota":
                    entity.setNumnota(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "motoristaDetalhe":
                    entity.setMotoristaDetalhe(funcionarioAdapter.read(reader));
                    break;
                case "motorista":
                    entity.setMotorista(TypeAdapters.STRING.read(reader));
                    break;
                case "fornecedor":
                    entity.setFornecedor(fornecedorAdapter.read(reader));
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return entity;
    }

    @Override
    public void write(JsonWriter writer, PedidoTransporte entity) throws IOException {
        if (entity == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        if (entity.getNumcarga() != null) {
            writer.name("numcarga");
            KnownTypeAdapters.INTEGER.write(writer, entity.getNumcarga());
        }
        if (entity.getNumnota() != null) {
            writer.name("numnota");
            KnownTypeAdapters.INTEGER.write(writer, entity.getNumnota());
        }
        if (entity.getMotoristaDetalhe() != null) {
            writer.name("motoristaDetalhe");
            funcionarioAdapter.write(writer, entity.getMotoristaDetalhe());
        }
        if (entity.getMotorista() != null) {
            writer.name("motorista");
            TypeAdapters.STRING.write(writer, entity.getMotorista());
        }
        if (entity.getFornecedor() != null) {
            writer.name("fornecedor");
            fornecedorAdapter.write(writer, entity.getFornecedor());
        }
        writer.endObject();
    }

}
