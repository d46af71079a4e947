/*
 * Converts ClienteEndereco objects to and from JSON objects for Gson, one named field at a time,
 * without reflection. The constructor fetches the Tipo adapter from the supplied Gson once, so
 * read and write both use whatever Tipo mapping that Gson instance holds. read builds a fresh
 * entity and passes each known key to its setter, so setter side effects, such as the pairing of
 * tipo and tipoenderecoId, run in the order the keys appear in the input. write always emits the
 * three primitive fields and emits each object-typed field only when it is non-null, so a key that
 * is absent on read leaves that field at the entity's default.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.internal.bind.TypeAdapters;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class ClienteEndereco$TypeAdapter extends com.google.gson.TypeAdapter<ClienteEndereco> {

    /**
     * Public constant token for ClienteEndereco, built once when the class loads.
     */
    public static final com.google.gson.reflect.TypeToken<ClienteEndereco> TYPE_TOKEN = com.google.gson.reflect.TypeToken.get(ClienteEndereco.class);

    private final com.google.gson.Gson mGson;
    private final com.google.gson.TypeAdapter<ClienteEndereco.Tipo> tipoAdapter;

    public ClienteEndereco$TypeAdapter(com.google.gson.Gson gson) {
        this.mGson = gson;
        // Resolved here rather than on each call, so the Gson passed in must already be able to
        // handle Tipo; read and write then reuse this one adapter.
        this.tipoAdapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(ClienteEndereco.Tipo.class));
    }

    @Override
    public ClienteEndereco read(com.google.gson.stream.JsonReader reader) throws IOException {
        // A JSON null is consumed and yields null; any other token that is not an object (string,
        // number, array) is consumed with skipValue and also yields null, so such input is dropped
        // without an error and the reader ends up past the value.
        com.google.gson.stream.JsonToken jsonToken = reader.peek();
        if (com.google.gson.stream.JsonToken.NULL == jsonToken) {
            reader.nextNull();
            return null;
        } else if (com.google.gson.stream.JsonToken.BEGIN_OBJECT != jsonToken) {
            reader.skipValue();
            return null;
        }
        reader.beginObject();

        // Created before any key is read, so constructor defaults, such as sincronizado being
        // true, remain for every key the input lacks.
        ClienteEndereco instance = new ClienteEndereco();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "enderecoID":
                    instance.setEnderecoID(TypeAdapters.STRING.read(reader));
                    break;
                case "codcli":
                    // The primitive helpers receive the instance's current value as their second
                    // argument; for a fresh instance that is 0 for codcli and codendereco and true
                    // for sincronizado.
                    instance.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodcli()));
                    break;
                // This key and "tipo" both update tipo and tipoenderecoId together through their
                // setters, so whichever comes later in the input decides the final pair. Example:
                // "tipoenderecoId":"CB" followed by a tipo of ENTREGA ends with ENTREGA and "ET",
                // while the reverse order ends with COBRANCA and "CB".
                case "tipoenderecoId":
                    instance.setTipoenderecoId(TypeAdapters.STRING.read(reader));
                    break;
                case "tipo":
                    instance.setTipo(this.tipoAdapter.read(reader));
                    break;
                case "codendereco":
                    instance.setCodendereco(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, instance.getCodendereco()));
                    break;
                case "sincronizado":
                    instance.setSincronizado(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isSincronizado()));
                    break;
                case "endereco":
                    instance.setEndereco(TypeAdapters.STRING.read(reader));
                    break;
                case "numero":
                    instance.setNumero(TypeAdapters.STRING.read(reader));
                    break;
                case "complemento":
                    instance.setComplemento(TypeAdapters.STRING.read(reader));
                    break;
                case "bairro":
                    instance.setBairro(TypeAdapters.STRING.read(reader));
                    break;
                case "cidade":
                    instance.setCidade(TypeAdapters.STRING.read(reader));
                    break;
                case "codcidadeIBGE":
                    // The setters for codcidadeIBGE, codbairro, codpraca, codcidade, codpais and
                    // numRegiaoFrete take boxed types, which is why these keys use the object
                    // adapters rather than the primitive helpers.
                    instance.setCodcidadeIBGE(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "estado":
                    instance.setEstado(TypeAdapters.STRING.read(reader));
                    break;
                case "cep":
                    instance.setCep(TypeAdapters.STRING.read(reader));
                    break;
                case "telefone":
                    instance.setTelefone(TypeAdapters.STRING.read(reader));
                    break;
                case "celular":
                    instance.setCelular(TypeAdapters.STRING.read(reader));
                    break;
                case "fax":
                    instance.setFax(TypeAdapters.STRING.read(reader));
                    break;
                case "pontoreferencia":
                    instance.setPontoreferencia(TypeAdapters.STRING.read(reader));
                    break;
                case "codbairro":
                    instance.setCodbairro(KnownTypeAdapters.LONG.read(reader));
                    break;
                case "codpraca":
                    instance.setCodpraca(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "codcidade":
                    instance.setCodcidade(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "codpais":
                    instance.setCodpais(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "numRegiaoFrete":
                    instance.setNumRegiaoFrete(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "nomeRegiao":
                    instance.setNomeRegiao(TypeAdapters.STRING.read(reader));
                    break;
                default:
                    // Unknown keys are skipped whole, including nested objects or arrays, so extra
                    // fields in the input do not stop parsing.
                    reader.skipValue();
            }
        }

        // Consumes the closing brace after the loop, so the caller's reader continues with the
        // value that follows this object.
        reader.endObject();

        return instance;
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter writer, ClienteEndereco value) throws IOException {
        // A null entity is written as JSON null, which read turns back into null.
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();

        if (value.getEnderecoID() != null) {
            writer.name("enderecoID");
            TypeAdapters.STRING.write(writer, value.getEnderecoID());
        }
        // codcli, codendereco and sincronizado are primitives and always written, so even a blank
        // entity produces these three keys with 0, 0 and true.
        writer.name("codcli");
        writer.value(value.getCodcli());
        // tipoenderecoId is written before tipo, so on read the tipo setter runs last and rewrites
        // tipoenderecoId from the enum. Example: an entity holding "XX" with the fallback tipo
        // ENTREGA reads back holding "ET".
        if (value.getTipoenderecoId() != null) {
            writer.name("tipoenderecoId");
            TypeAdapters.STRING.write(writer, value.getTipoenderecoId());
        }
        if (value.getTipo() != null) {
            writer.name("tipo");
            this.tipoAdapter.write(writer, value.getTipo());
        }
        writer.name("codendereco");
        writer.value(value.getCodendereco());
        writer.name("sincronizado");
        writer.value(value.isSincronizado());
        // Each remaining field is left out when null rather than written as JSON null; read then
        // leaves it null as well, so nulls survive the round trip.
        if (value.getEndereco() != null) {
            writer.name("endereco");
            TypeAdapters.STRING.write(writer, value.getEndereco());
        }
        if (value.getNumero() != null) {
            writer.name("numero");
            TypeAdapters.STRING.write(writer, value.getNumero());
        }
        if (value.getComplemento() != null) {
            writer.name("complemento");
            TypeAdapters.STRING.write(writer, value.getComplemento());
        }
        if (value.getBairro() != null) {
            writer.name("bairro");
            TypeAdapters.STRING.write(writer, value.getBairro());
        }
        if (value.getCidade() != null) {
            writer.name("cidade");
            TypeAdapters.STRING.write(writer, value.getCidade());
        }
        if (value.getCodcidadeIBGE() != null) {
            writer.name("codcidadeIBGE");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodcidadeIBGE());
        }
        if (value.getEstado() != null) {
            writer.name("estado");
            TypeAdapters.STRING.write(writer, value.getEstado());
        }
        if (value.getCep() != null) {
            writer.name("cep");
            TypeAdapters.STRING.write(writer, value.getCep());
        }
        if (value.getTelefone() != null) {
            writer.name("telefone");
            TypeAdapters.STRING.write(writer, value.getTelefone());
        }
        if (value.getCelular() != null) {
            writer.name("celular");
            TypeAdapters.STRING.write(writer, value.getCelular());
        }
        if (value.getFax() != null) {
            writer.name("fax");
            TypeAdapters.STRING.write(writer, value.getFax());
        }
        if (value.getPontoreferencia() != null) {
            writer.name("pontoreferencia");
            TypeAdapters.STRING.write(writer, value.getPontoreferencia());
        }
        if (value.getCodbairro() != null) {
            writer.name("codbairro");
            KnownTypeAdapters.LONG.write(writer, value.getCodbairro());
        }
        if (value.getCodpraca() != null) {
            writer.name("codpraca");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodpraca());
        }
        if (value.getCodcidade() != null) {
            writer.name("codcidade");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodcidade());
        }
        if (value.getCodpais() != null) {
            writer.name("codpais");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodpais());
        }
        if (value.getNumRegiaoFrete() != null) {
            writer.name("numRegiaoFrete");
            KnownTypeAdapters.INTEGER.write(writer, value.getNumRegiaoFrete());
        }
        if (value.getNomeRegiao() != null) {
            writer.name("nomeRegiao");
            TypeAdapters.STRING.write(writer, value.getNomeRegiao());
        }
        writer.endObject();
    }


}
