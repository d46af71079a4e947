/*
 * Converts TributacaoCbs objects to and from Gson JSON streams, one named field at a time, without
 * reflection. read builds a new entity through its setters as it walks the object's keys, and
 * write emits the same key names through the getters, so each key must be spelled the same in both
 * methods for a value to survive a round trip. Dates go through a Date adapter taken from the Gson
 * instance at construction. Null wrapper fields are left out on write and stay null on read when
 * their key is absent, while codCbs is always written.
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

/*
  An adapter for the entity of type TributacaoCbs that performs
  Json to Java transformations
*/
public final class TributacaoCbs$TypeAdapter extends TypeAdapter<TributacaoCbs>
{
    /**
     * Type token for TributacaoCbs, built once and shared by all instances of the adapter.
     */
    public static final TypeToken<TributacaoCbs> TYPE_TOKEN = TypeToken.get(TributacaoCbs.class);

    private final Gson mGson;

    /**
     * Fetched once in the constructor instead of on every call; dtInicio and dtFim both use it, in
     * read and in write.
     */
    private final TypeAdapter<Date> dateAdapter;

    public TributacaoCbs$TypeAdapter(final Gson gson)
    {
        mGson = gson;
        // The Gson passed in must be non-null and able to supply a Date adapter, so how dates are
        // formatted and parsed follows that Gson's configuration.
        dateAdapter = mGson.getAdapter(TypeToken.get(Date.class));
    }

    @Override
    public TributacaoCbs read(final JsonReader reader) throws IOException
    {
        // A JSON null yields a null entity, and the null token is consumed so the reader is
        // positioned on whatever value follows.
        if(reader.peek() == JsonToken.NULL)
        {
            reader.nextNull();
            return null;
        }
        else if(reader.peek() != JsonToken.BEGIN_OBJECT)
        {
            // Any other non-object value, such as an array or a string, is skipped whole and also
            // yields null instead of throwing.
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        final TributacaoCbs tributacaoCbs = new TributacaoCbs();

        // Keys may arrive in any order. A repeated key calls its setter again, so the last
        // occurrence wins. Keys that never appear leave the field at its default: null for wrapper
        // fields and 0 for codCbs.
        while(reader.hasNext())
        {
            switch(reader.nextName())
            {
                case "codCbs":
                    // The value already held is passed as the second argument; on a fresh instance
                    // that value is 0.
                    tributacaoCbs.setCodCbs(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, tributacaoCbs.getCodCbs()));
                    break;
                case "codFilial":
                    // TypeAdapters.STRING and TypeAdapters.BOOLEAN turn a JSON null into a null
                    // field rather than failing.
                    tributacaoCbs.setCodFilial(TypeAdapters.STRING.read(reader));
                    break;
                case "codNcm":
                    tributacaoCbs.setCodNcm(TypeAdapters.STRING.read(reader));
                    break;
                case "codProd":
                    tributacaoCbs.setCodProd(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "codUf":
                    tributacaoCbs.setCodUf(TypeAdapters.STRING.read(reader));
                    break;
                case "codCidade":
                    tributacaoCbs.setCodCidade(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "tipoVenda":
                    tributacaoCbs.setTipoVenda(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "percAliqCbs":
                    tributacaoCbs.setPercAliqCbs(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "percRedAliqCbs":
                    tributacaoCbs.setPercRedAliqCbs(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "formulaId":
                    tributacaoCbs.setFormulaId(TypeAdapters.STRING.read(reader));
                    break;
                case "codCnae":
                    tributacaoCbs.setCodCnae(TypeAdapters.STRING.read(reader));
                    break;
                case "tipoEmpresa":
                    tributacaoCbs.setTipoEmpresa(TypeAdapters.STRING.read(reader));
                    break;
                case "consumidorFinal":
                    tributacaoCbs.setConsumidorFinal(TypeAdapters.BOOLEAN.read(reader));
                    break;
                case "tipoPessoa":
                    tributacaoCbs.setTipoPessoa(TypeAdapters.STRING.read(reader));
                    break;
                case "contribuinte":
                    tributacaoCbs.setContribuinte(TypeAdapters.BOOLEAN.read(reader));
                    break;
                case "orgaoPublico":
                    tributacaoCbs.setOrgaoPublico(TypeAdapters.BOOLEAN.read(reader));
                    break;
                case "tipoMerc":
                    tributacaoCbs.setTipoMerc(TypeAdapters.STRING.read(reader));
                    break;
                case "cst":
                    tributacaoCbs.setCst(TypeAdapters.STRING.read(reader));
                    break;
                case "dtInicio":
                    // The text form accepted here depends on the Date adapter the Gson supplied.
                    tributacaoCbs.setDtInicio(dateAdapter.read(reader));
                    break;
                case "dtFim":
                    tributacaoCbs.setDtFim(dateAdapter.read(reader));
                    break;
                default:
                    // Unknown keys are skipped together with their whole value, nested objects or
                    // arrays included, so extra fields do not break parsing.
                    reader.skipValue();
                    break;
            }
        }

        // Consumes the closing brace after the last key; without it the reader would stay inside
        // this object.
        reader.endObject();
        return tributacaoCbs;
    }

    @Override
    public void write(final JsonWriter writer, final TributacaoCbs tributacaoCbs)
            throws IOException
    {
        // A null entity becomes JSON null, which read maps back to null.
        if(tributacaoCbs == null)
        {
            writer.nullValue();
            return;
        }

        writer.beginObject();

        // codCbs is a primitive int with no null state, so this key is written every time,
        // including when the value is 0.
        writer.name("codCbs");
        writer.value(tributacaoCbs.getCodCbs());

        // Each nullable field is written only when it is non-null. A missing value therefore shows
        // up as an absent key, not an explicit null, and read leaves such a field null.
        if(tributacaoCbs.getCodFilial() != null)
        {
            writer.name("codFilial");
            TypeAdapters.STRING.write(writer, tributacaoCbs.getCodFilial());
        }

        if(tributacaoCbs.getCodNcm() != null)
        {
            writer.name("codNcm");
            TypeAdapters.STRING.write(writer, tributacaoCbs.getCodNcm());
        }

        if(tributacaoCbs.getCodProd() != null)
        {
            writer.name("codProd");
            KnownTypeAdapters.INTEGER.write(writer, tributacaoCbs.getCodProd());
        }

        if(tributacaoCbs.getCodUf() != null)
        {
            writer.name("codUf");
            TypeAdapters.STRING.write(writer, tributacaoCbs.getCodUf());
        }

        if(tributacaoCbs.getCodCidade() != null)
        {
            writer.name("codCidade");
            KnownTypeAdapters.INTEGER.write(writer, tributacaoCbs.getCodCidade());
        }

        if(tributacaoCbs.getTipoVenda() != null)
        {
            writer.name("tipoVenda");
            KnownTypeAdapters.INTEGER.write(writer, tributacaoCbs.getTipoVenda());
        }

        if(tributacaoCbs.getPercAliqCbs() != null)
        {
            writer.name("percAliqCbs");
            KnownTypeAdapters.DOUBLE.write(writer, tributacaoCbs.getPercAliqCbs());
        }

        if(tributacaoCbs.getPercRedAliqCbs() != null)
        {
            writer.name("percRedAliqCbs");
            KnownTypeAdapters.DOUBLE.write(writer, tributacaoCbs.getPercRedAliqCbs());
        }

        if(tributacaoCbs.getFormulaId() != null)
        {
            writer.name("formulaId");
            TypeAdapters.STRING.write(writer, tributacaoCbs.getFormulaId());
        }

        if(tributacaoCbs.getCodCnae() != null)
        {
            writer.name("codCnae");
            TypeAdapters.STRING.write(writer, tributacaoCbs.getCodCnae());
        }

        if(tributacaoCbs.getTipoEmpresa() != null)
        {
            writer.name("tipoEmpresa");
            TypeAdapters.STRING.write(writer, tributacaoCbs.getTipoEmpresa());
        }

        if(tributacaoCbs.getConsumidorFinal() != null)
        {
            writer.name("consumidorFinal");
            TypeAdapters.BOOLEAN.write(writer, tributacaoCbs.getConsumidorFinal());
        }

        if(tributacaoCbs.getTipoPessoa() != null)
        {
            writer.name("tipoPessoa");
            TypeAdapters.STRING.write(writer, tributacaoCbs.getTipoPessoa());
        }

        if(tributacaoCbs.getContribuinte() != null)
        {
            writer.name("contribuinte");
            TypeAdapters.BOOLEAN.write(writer, tributacaoCbs.getContribuinte());
        }

        if(tributacaoCbs.getOrgaoPublico() != null)
        {
            writer.name("orgaoPublico");
            TypeAdapters.BOOLEAN.write(writer, tributacaoCbs.getOrgaoPublico());
        }

        if(tributacaoCbs.getTipoMerc() != null)
        {
            writer.name("tipoMerc");
            TypeAdapters.STRING.write(writer, tributacaoCbs.getTipoMerc());
        }

        if(tributacaoCbs.getCst() != null)
        {
            writer.name("cst");
            TypeAdapters.STRING.write(writer, tributacaoCbs.getCst());
        }

        if(tributacaoCbs.getDtInicio() != null)
        {
            writer.name("dtInicio");
            // This uses the same Date adapter as read, so a date written here parses back through
            // the same Gson.
            dateAdapter.write(writer, tributacaoCbs.getDtInicio());
        }

        if(tributacaoCbs.getDtFim() != null)
        {
            writer.name("dtFim");
            dateAdapter.write(writer, tributacaoCbs.getDtFim());
        }

        // Every name written above is followed by exactly one value, which the writer requires
        // before it will close the object.
        writer.endObject();
    }
}
