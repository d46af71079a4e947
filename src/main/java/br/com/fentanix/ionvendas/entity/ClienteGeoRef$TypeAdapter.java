/*
 * Converts ClienteGeoRef objects to and from JSON for Gson without reflection. The Date adapter is
 * taken from the given Gson at construction, so the format of datacoleta follows that Gson's date
 * settings. read passes each known key to its setter and skips any other key; write always emits
 * codcli and codendereco and emits the other four keys only when they are non-null.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.internal.bind.TypeAdapters;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.Date;

public final class ClienteGeoRef$TypeAdapter extends com.google.gson.TypeAdapter<ClienteGeoRef> {

    public static final com.google.gson.reflect.TypeToken<ClienteGeoRef> TYPE_TOKEN = com.google.gson.reflect.TypeToken.get(ClienteGeoRef.class);

    private final com.google.gson.Gson mGson;
    /**
     * Fetched once and shared by read and write, so both directions use the same date
     * representation.
     */
    private final com.google.gson.TypeAdapter<Date> dateAdapter;

    public ClienteGeoRef$TypeAdapter(com.google.gson.Gson gson) {
        this.mGson = gson;
        this.dateAdapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(Date.class));
    }

    @Override
    public ClienteGeoRef read(com.google.gson.stream.JsonReader reader) throws IOException {
        com.google.gson.stream.JsonToken jsonToken = reader.peek();
        if (com.google.gson.stream.JsonToken.NULL == jsonToken) {
            reader.nextNull();
            return null;
        } else if (com.google.gson.stream.JsonToken.BEGIN_OBJECT != jsonToken) {
            reader.skipValue();
            return null;
        }
        reader.beginObject();

        ClienteGeoRef instance = new ClienteGeoRef();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "codcli":
                    instance.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodcli()));
                    break;
                case "tipoendereco":
                    instance.setTipoendereco(TypeAdapters.STRING.read(reader));
                    break;
                case "codendereco":
                    instance.setCodendereco(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, instance.getCodendereco()));
                    break;
                case "latitude":
                    // latitude and longitude use the boxed Double adapter because their setters
                    // take Double; a missing key leaves them null, which hasValidCoordinates
                    // checks for.
                    instance.setLatitude(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "longitude":
                    instance.setLongitude(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "datacoleta":
                    instance.setDatacoleta(this.dateAdapter.read(reader));
                    break;
                default:
                    reader.skipValue();
            }
        }

        reader.endObject();

        return instance;
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter writer, ClienteGeoRef value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();

        writer.name("codcli");
        writer.value(value.getCodcli());
        if (value.getTipoendereco() != null) {
            writer.name("tipoendereco");
            TypeAdapters.STRING.write(writer, value.getTipoendereco());
        }
        writer.name("codendereco");
        writer.value(value.getCodendereco());
        // Null coordinates are left out of the output, so a record without coordinates round-trips
        // with both still null.
        if (value.getLatitude() != null) {
            writer.name("latitude");
            KnownTypeAdapters.DOUBLE.write(writer, value.getLatitude());
        }
        if (value.getLongitude() != null) {
            writer.name("longitude");
            KnownTypeAdapters.DOUBLE.write(writer, value.getLongitude());
        }
        if (value.getDatacoleta() != null) {
            writer.name("datacoleta");
            this.dateAdapter.write(writer, value.getDatacoleta());
        }
        writer.endObject();
    }

}
