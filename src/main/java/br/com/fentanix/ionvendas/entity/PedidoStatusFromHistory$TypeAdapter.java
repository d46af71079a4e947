/*
 * Reads and writes PedidoStatusFromHistory as a JSON object, passing the status, supplier and
 * driver-detail fields to adapters that Gson resolves once, when this adapter is built. read
 * creates an empty entity, assigns each recognised key through its setter and skips the rest.
 * write emits a key only for fields that are not null, so every property is optional in both
 * directions. The delegate lookups happen once per adapter instance, not once per call.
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

public final class PedidoStatusFromHistory$TypeAdapter extends TypeAdapter<PedidoStatusFromHistory> {
    public static final TypeToken<PedidoStatusFromHistory> TYPE_TOKEN = TypeToken.get(PedidoStatusFromHistory.class);
    private final Gson mGson;
    /**
     * Cached delegates for the nested status, supplier and driver-detail values, used by both read
     * and write.
     */
    private final TypeAdapter<Pedido.StatusPedido> statusPedidoAdapter;
    private final TypeAdapter<Fornecedor> fornecedorAdapter;
    private final TypeAdapter<Funcionario> funcionarioAdapter;

    public PedidoStatusFromHistory$TypeAdapter(Gson gson) {
        mGson = gson;

        // Tokens for the status and employee types are built here, while the supplier lookup
        // reuses the token published by its own adapter class.
        TypeToken<Pedido.StatusPedido> TTstatusPedido = TypeToken.get(Pedido.StatusPedido.class);
        TypeToken<Funcionario> TTfuncionario = TypeToken.get(Funcionario.class);

        // getAdapter returns whatever Gson provides for each type, so the JSON shape of these
        // nested values is decided by those adapters, not here.
        statusPedidoAdapter = gson.getAdapter(TTstatusPedido);
        fornecedorAdapter = gson.getAdapter(Fornecedor$TypeAdapter.TYPE_TOKEN);
        funcionarioAdapter = gson.getAdapter(TTfuncionario);
    }

    @Override
    public PedidoStatusFromHistory read(JsonReader input) throws IOException {
        // A JSON null is consumed and mapped to null.
        if (JsonToken.NULL == input.peek()) {
            input.nextNull();
            return null;
        }

        // Any non-object value, such as a string or an array, is skipped and gives null rather
        // than an error.
        if (JsonToken.BEGIN_OBJECT != input.peek()) {
            input.skipValue();
            return null;
        }

        input.beginObject();

        PedidoStatusFromHistory entity = new PedidoStatusFromHistory();
        while(input.hasNext()) {
            switch(input.nextName()) {
                case "TStamp":
                    // TStamp, numcarga and numnota are boxed Integers, so a key that never appears
                    // leaves them null instead of zero.
                    entity.setTStamp(KnownTypeAdapters.INTEGER.read(input));
                    break;
                case "status":
                    // The status text is interpreted by whichever adapter Gson supplied for the
                    // status type.
                    entity.setStatus(statusPedidoAdapter.read(input));
                    break;
                case "statusMotivo":
                    entity.setStatusMotivo(TypeAdapters.STRING.read(input));
                    break;
                case "fornecedor":
                    entity.setFornecedor(fornecedorAdapter.read(input));
                    break;
                case "motorista":
                    entity.setMotorista(TypeAdapters.STRING.read(input));
                    break;
                case "motoristaDetalhe":
                    entity.setMotoristaDetalhe(funcionarioAdapter.read(input));
                    break;
                case "numcarga":
                    entity.setNumcarga(KnownTypeAdapters.INTEGER.read(input));
                    break;
                case "numnota":
                    entity.setNumnota(KnownTypeAdapters.INTEGER.read(input));
                    break;
                case "pedidoID":
                    entity.setPedidoID(TypeAdapters.STRING.read(input));
                    break;
                // Unknown keys are skipped along with their entire value.
                default:
                    input.skipValue();
                    break;
            }
        }

        // Fields whose key was absent remain null.
        input.endObject();
        return entity;
    }

    @Override
    public void write(JsonWriter output, PedidoStatusFromHistory entity) throws IOException {
        if (entity == null) {
            output.nullValue();
            return;
        }

        output.beginObject();

        // Each field is written only when it is non-null, so null fields disappear from the output
        // and read back as null, keeping the round trip symmetric.
        if (entity.getTStamp() != null) {
            output.name("TStamp");
            KnownTypeAdapters.INTEGER.write(output, entity.getTStamp());
        }

        if (entity.getStatus() != null) {
            output.name("status");
            // Nested values go through the same delegates used for reading, so both directions
            // share one format.
            statusPedidoAdapter.write(output, entity.getStatus());
        }

        if (entity.getStatusMotivo() != null) {
            output.name("statusMotivo");
            TypeAdapters.STRING.write(output, entity.getStatusMotivo());
        }

        if (entity.getFornecedor() != null) {
            output.name("fornecedor");
            fornecedorAdapter.write(output, entity.getFornecedor());
        }

        if (entity.getMotorista() != null) {
            output.name("motorista");
            TypeAdapters.STRING.write(output, entity.getMotorista());
        }

        if (entity.getMotoristaDetalhe() != null) {
            output.name("motoristaDetalhe");
            funcionarioAdapter.write(output, entity.getMotoristaDetalhe());
        }

        if (entity.getNumcarga() != null) {
            output.name("numcarga");
            KnownTypeAdapters.INTEGER.write(output, entity.getNumcarga());
        }

        if (entity.getNumnota() != null) {
            output.name("numnota");
            KnownTypeAdapters.INTEGER.write(output, entity.getNumnota());
        }

        if (entity.getPedidoID() != null) {
            output.name("pedidoID");
            TypeAdapters.STRING.write(output, entity.getPedidoID());
        }

        output.endObject();
    }
}
