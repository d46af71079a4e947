/*
 * Converts VendedorCompromisso objects to and from JSON objects by hand, one named member at a
 * time. The constructor gets the nested adapters for Situacao, Date, Cliente and Location from the
 * given Gson once, and read and write reuse them on every call. read builds a fresh instance and
 * passes each member name to consumeMember, which picks the matching setter by name. write emits
 * the members in a fixed order, leaves out reference fields that are null, and always writes the
 * int and boolean fields.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.system.Location;
import br.com.fentanix.ionvendas.entity.system.LocationTypeAdapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.Date;

public final class VendedorCompromisso$TypeAdapter extends TypeAdapter<VendedorCompromisso> {
    /**
     * Shared token for the VendedorCompromisso type, in the same form as
     * Cliente$TypeAdapter.TYPE_TOKEN used below.
     */
    public static final TypeToken<VendedorCompromisso> TYPE_TOKEN = TypeToken.get(VendedorCompromisso.class);

    private final Gson gson;
    private final TypeAdapter<VendedorCompromisso.Situacao> situacaoAdapter;
    private final TypeAdapter<Date> dateAdapter;
    private final TypeAdapter<Cliente> clienteAdapter;
    private final TypeAdapter<Location> locationAdapter;

    public VendedorCompromisso$TypeAdapter(Gson gson) {
        this.gson = gson;
        TypeToken<VendedorCompromisso.Situacao> situacaoTypeToken = TypeToken.get(VendedorCompromisso.Situacao.class);
        TypeToken<Date> dateTypeToken = TypeToken.get(Date.class);
        this.situacaoAdapter = gson.getAdapter(situacaoTypeToken);
        // The Date adapter comes from this Gson, so the text form of data follows that Gson's date
        // settings; dataFinalizacao is read and written as a plain string and is never parsed.
        this.dateAdapter = gson.getAdapter(dateTypeToken);
        this.clienteAdapter = gson.getAdapter(Cliente$TypeAdapter.TYPE_TOKEN);
        // One Location adapter serves both location and targetLocation.
        this.locationAdapter = gson.getAdapter(LocationTypeAdapter.TYPE_TOKEN);
    }

    @Override
    public VendedorCompromisso read(JsonReader reader) throws IOException {
        // A JSON null yields null. Any other non-object value, such as a string or an array, is
        // skipped whole so the reader moves past it, and null is returned instead of an error.
        final JsonToken token = reader.peek();
        if (JsonToken.NULL == token) {
            reader.nextNull();
            return null;
        }
        else if (JsonToken.BEGIN_OBJECT != token) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        // Members missing from the JSON keep the instance's field defaults: null references, 0 for
        // ints and false for booleans.
        final VendedorCompromisso instance = new VendedorCompromisso();

        // If a name repeats, each occurrence calls the setter again, so the last value wins.
        while (reader.hasNext()) {
            final String name = reader.nextName();
            consumeMember(reader, name, instance);
        }

        reader.endObject();
        return instance;
    }

    /**
     * Reads exactly one value for the given name so the loop in read stays aligned with the
     * stream. Names not listed fall to the default branch and are skipped, so extra fields are
     * tolerated; the match is case-sensitive, so "CodCli" is skipped rather than read as codcli.
     */
    private void consumeMember(JsonReader reader, String name, VendedorCompromisso instance) throws IOException {
        switch (name) {
            case "id":
                instance.setId(TypeAdapters.STRING.read(reader));
                break;
            case "situacao":
                instance.setSituacao(this.situacaoAdapter.read(reader));
                break;
            case "codcli":
                // The field's current value is passed as the fallback value to the stag reader; on
                // a fresh instance that is 0, and for a repeated key it is the earlier value.
                instance.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodcli()));
                break;
            case "codVendedor":
                instance.setCodVendedor(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodVendedor()));
                break;
            case "origem":
                instance.setOrigem(TypeAdapters.STRING.read(reader));
                break;
            case "sequencia":
                instance.setSequencia(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getSequencia()));
                break;
            case "data":
                instance.setData(this.dateAdapter.read(reader));
                break;
            case "dataFinalizacao":
                instance.setDataFinalizacao(TypeAdapters.STRING.read(reader));
                break;
            case "cliente":
                instance.setCliente(this.clienteAdapter.read(reader));
                break;
            case "status":
                instance.setStatus(TypeAdapters.STRING.read(reader));
                break;
            case "ignoreCoordinates":
                // Booleans follow the same pattern, with false as the starting value on a fresh
                // instance.
                instance.setIgnoreCoordinates(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isIgnoreCoordinates()));
                break;
            case "ignoreSequence":
                instance.setIgnoreSequence(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isIgnoreSequence()));
                break;
            case "location":
                instance.setLocation(this.locationAdapter.read(reader));
                break;
            case "observacao":
                instance.setObservacao(TypeAdapters.STRING.read(reader));
                break;
            case "codMotivo":
                instance.setCodMotivo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodMotivo()));
                break;
            case "pedidoID":
                instance.setPedidoID(TypeAdapters.STRING.read(reader));
                break;
            case "requestData":
                instance.setRequestData(TypeAdapters.STRING.read(reader));
                break;
            case "targetLocation":
                instance.setTargetLocation(this.locationAdapter.read(reader));
                break;
            default:
                reader.skipValue();
        }
    }

    @Override
    public void write(final JsonWriter writer, final VendedorCompromisso value) throws IOException {
        // A null object is written as JSON null, which read turns back into null.
        if (null == value) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // Null reference fields are left out rather than written as null; reading such output
        // leaves them null, because the new instance starts with null there.
        if (null != value.getId()) {
            writer.name("id");
            TypeAdapters.STRING.write(writer, value.getId());
        }
        if (null != value.getSituacao()) {
            writer.name("situacao");
            this.situacaoAdapter.write(writer, value.getSituacao());
        }
        // Primitive fields have no null state, so they are always written: a codcli of 0 is
        // emitted as 0, and reading it back gives 0 again.
        writer.name("codcli");
        writer.value(value.getCodcli());
        writer.name("codVendedor");
        writer.value(value.getCodVendedor());
        if (null != value.getOrigem()) {
            writer.name("origem");
            TypeAdapters.STRING.write(writer, value.getOrigem());
        }
        writer.name("sequencia");
        writer.value(value.getSequencia());
        if (null != value.getData()) {
            writer.name("data");
            this.dateAdapter.write(writer, value.getData());
        }
        if (null != value.getDataFinalizacao()) {
            writer.name("dataFinalizacao");
            TypeAdapters.STRING.write(writer, value.getDataFinalizacao());
        }
        if (null != value.getCliente()) {
            writer.name("cliente");
            this.clienteAdapter.write(writer, value.getCliente());
        }
        if (null != value.getStatus()) {
            writer.name("status");
            TypeAdapters.STRING.write(writer, value.getStatus());
        }
        writer.name("ignoreCoordinates");
        writer.value(value.isIgnoreCoordinates());
        writer.name("ignoreSequence");
        writer.value(value.isIgnoreSequence());
        if (null != value.getLocation()) {
            writer.name("location");
            this.locationAdapter.write(writer, value.getLocation());
        }
        if (null != value.getObservacao()) {
            writer.name("observacao");
            TypeAdapters.STRING.write(writer, value.getObservacao());
        }
        writer.name("codMotivo");
        writer.value(value.getCodMotivo());
        if (null != value.getPedidoID()) {
            writer.name("pedidoID");
            TypeAdapters.STRING.write(writer, value.getPedidoID());
        }
        if (null != value.getRequestData()) {
            writer.name("requestData");
            TypeAdapters.STRING.write(writer, value.getRequestData());
        }
        if (null != value.getTargetLocation()) {
            writer.name("targetLocation");
            this.locationAdapter.write(writer, value.getTargetLocation());
        }
        writer.endObject();
    }
}
