/*
 * Converts Critica objects to and from JSON with Gson's streaming API, one field at a time by its
 * JSON key. The constructor resolves adapters from the given Gson for the Date and the two enum
 * types, and read and write reuse them. Strings go through Gson's built-in STRING adapter. read
 * accepts keys in any order and skips unknown ones. write leaves out every null field but always
 * writes tStamp.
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
import java.util.Date;

/**
 * Handles each Critica field by name in both directions. A field added to Critica is neither read
 * nor written until a case and a write block are added here.
 */
public final class Critica$TypeAdapter extends TypeAdapter<Critica> {

    /**
     * Token for Critica, used when a factory matches the requested type.
     */
    public static final TypeToken<Critica> TYPE_TOKEN = TypeToken.get(Critica.class);

    private final TypeAdapter<Date> mDateAdapter;
    private final TypeAdapter<Critica.CriticaResult> mCriticaResultAdapter;
    private final TypeAdapter<Critica.CriticaTipo> mCriticaTipoAdapter;

    private final Gson mGson;

    /**
     * Adapters are looked up once per adapter instance rather than per call. Their format depends
     * on how the given Gson was configured. This includes the enums, which go through whatever
     * adapter that Gson resolves for them rather than through getValue.
     */
    public Critica$TypeAdapter(Gson gson) {
        mGson = gson;

        TypeToken<Date> dateToken = TypeToken.get(Date.class);
        TypeToken<Critica.CriticaResult> criticaResultToken = TypeToken.get(Critica.CriticaResult.class);
        TypeToken<Critica.CriticaTipo> criticaTipoToken = TypeToken.get(Critica.CriticaTipo.class);

        mDateAdapter = gson.getAdapter(dateToken);
        mCriticaResultAdapter = gson.getAdapter(criticaResultToken);
        mCriticaTipoAdapter = gson.getAdapter(criticaTipoToken);
    }

    @Override
    public Critica read(JsonReader reader) throws IOException {
        // A JSON null yields a null Critica. The null token must be consumed with nextNull so the
        // reader moves past it.
        JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
            return null;
        }

        // Any other non-object value, such as a string or array, is skipped and read as null
        // instead of throwing. Malformed input therefore yields null entries.
        if (JsonToken.BEGIN_OBJECT != peek) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();

        // Fields start at Critica's defaults: null for objects and 0 for tStamp. Keys missing from
        // the JSON leave those defaults in place.
        Critica candidate = new Critica();

        // If a key appears twice, its later value overwrites the earlier one. For string fields, a
        // JSON null sets null, and a number or boolean is stored as its text.
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "criticaID":
                    candidate.setCriticaID(TypeAdapters.STRING.read(reader));
                    break;
                case "criticaDate":
                    candidate.setCriticaDate(mDateAdapter.read(reader));
                    break;
                case "criticaResult":
                    candidate.setCriticaResult(mCriticaResultAdapter.read(reader));
                    break;
                case "criticaData":
                    candidate.setCriticaData(TypeAdapters.STRING.read(reader));
                    break;
                case "criticaTechnicalData":
                    candidate.setCriticaTechnicalData(TypeAdapters.STRING.read(reader));
                    break;
                case "parentID":
                    candidate.setParentID(TypeAdapters.STRING.read(reader));
                    break;
                case "parentSessionID":
                    candidate.setParentSessionID(TypeAdapters.STRING.read(reader));
                    break;
                case "parentType":
                    candidate.setParentType(mCriticaTipoAdapter.read(reader));
                    break;
                case "parentData":
                    candidate.setParentData(TypeAdapters.STRING.read(reader));
                    break;
                case "parentDataExtended1":
                    candidate.setParentDataExtended1(TypeAdapters.STRING.read(reader));
                    break;
                case "parentDataExtended2":
                    candidate.setParentDataExtended2(TypeAdapters.STRING.read(reader));
                    break;
                case "criticaMetaInf":
                    candidate.setCriticaMetaInf(TypeAdapters.STRING.read(reader));
                    break;
                case "tStamp":
                    // reads an int, keeping the current value when the JSON has none
                    candidate.setTStamp(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, candidate.getTStamp()));
                    break;
                // Unknown keys must be skipped with skipValue, or the next nextName call would
                // land on a value and fail.
                default:
                    reader.skipValue();
                    break;
            }
        }
        // Consumes the closing brace so the enclosing reader, for example one reading an array of
        // Critica, can continue.
        reader.endObject();

        return candidate;
    }

    @Override
    public void write(JsonWriter out, Critica value) throws IOException {
        // Null writes JSON null, which read turns back into null.
        if (value == null) {
            out.nullValue();
            return;
        }

        // Each non-null field is written under the same key that read expects. Null fields are
        // omitted, and read leaves omitted fields null, so a round trip keeps them null.
        out.beginObject();

        //CriticaID
        if (value.getCriticaID() != null) {
            out.name("criticaID");
            TypeAdapters.STRING.write(out, value.getCriticaID());
        }

        //CriticaDate
        if (value.getCriticaDate() != null) {
            out.name("criticaDate");
            mDateAdapter.write(out, value.getCriticaDate());
        }

        //CriticaResult
        if (value.getCriticaResult() != null) {
            out.name("criticaResult");
            mCriticaResultAdapter.write(out, value.getCriticaResult());
        }

        //CriticaData
        if (value.getCriticaData() != null) {
            out.name("criticaData");
            TypeAdapters.STRING.write(out, value.getCriticaData());
        }

        //CriticaTechnicalData
        if (value.getCriticaTechnicalData() != null) {
            out.name("criticaTechnicalData");
            TypeAdapters.STRING.write(out, value.getCriticaTechnicalData());
        }

        //ParentID
        if (value.getParentID() != null) {
            out.name("parentID");
            TypeAdapters.STRING.write(out, value.getParentID());
        }

        //ParentSessionID
        if (value.getParentSessionID() != null) {
            out.name("parentSessionID");
            TypeAdapters.STRING.write(out, value.getParentSessionID());
        }

        //ParentType
        if (value.getParentType() != null) {
            out.name("parentType");
            mCriticaTipoAdapter.write(out, value.getParentType());
        }

        //ParentData
        if (value.getParentData() != null) {
            out.name("parentData");
            TypeAdapters.STRING.write(out, value.getParentData());
        }

        //ParentDataExtended1
        if (value.getParentDataExtended1() != null) {
            out.name("parentDataExtended1");
            TypeAdapters.STRING.write(out, value.getParentDataExtended1());
        }

        //ParentDataExtended2
        if (value.getParentDataExtended2() != null) {
            out.name("parentDataExtended2");
            TypeAdapters.STRING.write(out, value.getParentDataExtended2());
        }

        //CriticaMetaInf
        if (value.getCriticaMetaInf() != null) {
            out.name("criticaMetaInf");
            TypeAdapters.STRING.write(out, value.getCriticaMetaInf());
        }

        //TStamp
        out.name("tStamp");
        // tStamp is a primitive int, so it has no null case and is written every time, 0 included.
        out.value(value.getTStamp());

        out.endObject();
    }
}
