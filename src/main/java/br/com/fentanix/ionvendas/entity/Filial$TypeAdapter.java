/*
 * Converts Filial objects to and from JSON for a Gson instance and hands nested values to other
 * adapters. The constructor fetches adapters for FilialRetira, ComissaoOrdemApr and
 * ConfigAttributesFilial from the given Gson once, and wraps the first two in list adapters. write
 * and read then reuse these adapters for the filiaisRetira, comissaoOrdemApr and configuracoes
 * keys. Strings and Integers go through the shared Gson and stag adapters and are written only
 * when non-null. read maps each known key to its setter and skips unknown ones.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesFilial;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.List;

public final class Filial$TypeAdapter extends TypeAdapter<Filial> {

    private final Gson mGson;

    private final TypeAdapter<FilialRetira> mTypeAdapter0;
    private final TypeAdapter<List<FilialRetira>> mTypeAdapter1;
    private final TypeAdapter<ComissaoOrdemApr> mTypeAdapter2;
    private final TypeAdapter<List<ComissaoOrdemApr>> mTypeAdapter3;
    private final TypeAdapter<ConfigAttributesFilial> mTypeAdapter4;

    public Filial$TypeAdapter(Gson gson) {
        mGson = gson;
        // A raw TypeToken is built here from the class, while the two element types use their
        // adapters' TYPE_TOKEN constants. getAdapter resolves all three from the same Gson, so
        // that Gson must already be able to supply them when this constructor runs.
        TypeToken typeToken4 = TypeToken.get(ConfigAttributesFilial.class);

        // Each element adapter is fetched before the list adapter that wraps it, because the
        // ListTypeAdapter constructor takes the element adapter as its argument.
        mTypeAdapter0 = gson.getAdapter(FilialRetira$TypeAdapter.TYPE_TOKEN);
        // Handles the whole list through the FilialRetira adapter, with a ListInstantiator
        // supplying the list instance; mTypeAdapter3 does the same for ComissaoOrdemApr.
        mTypeAdapter1 = new KnownTypeAdapters.ListTypeAdapter<>(mTypeAdapter0, new KnownTypeAdapters.ListInstantiator<>());
        mTypeAdapter2 = gson.getAdapter(ComissaoOrdemApr$TypeAdapter.TYPE_TOKEN);
        mTypeAdapter3 = new KnownTypeAdapters.ListTypeAdapter<>(mTypeAdapter2, new KnownTypeAdapters.ListInstantiator<>());
        mTypeAdapter4 = gson.getAdapter(typeToken4);
    }

    /**
     * Filial's list getters replace null with a new empty ArrayList, so the filiaisRetira and
     * comissaoOrdemApr checks always pass and both keys are always written. Calling write also
     * stores those new empty lists in the Filial. Example: codFilial "1" and razaosocial "Loja"
     * with nothing else set writes codFilial, razaosocial and then the two lists, built from empty
     * lists.
     */
    @Override
    public void write(JsonWriter out, Filial value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.beginObject();
            if (value.getCodFilial() != null) {
                out.name("codFilial");
                TypeAdapters.STRING.write(out, value.getCodFilial());
            }
            if (value.getRazaosocial() != null) {
                out.name("razaosocial");
                TypeAdapters.STRING.write(out, value.getRazaosocial());
            }
            if (value.getCnpj() != null) {
                out.name("cnpj");
                TypeAdapters.STRING.write(out, value.getCnpj());
            }
            if (value.getIe() != null) {
                out.name("ie");
                TypeAdapters.STRING.write(out, value.getIe());
            }
            if (value.getEndereco() != null) {
                out.name("endereco");
                TypeAdapters.STRING.write(out, value.getEndereco());
            }
            if (value.getComplemento() != null) {
                out.name("complemento");
                TypeAdapters.STRING.write(out, value.getComplemento());
            }
            if (value.getBairro() != null) {
                out.name("bairro");
                TypeAdapters.STRING.write(out, value.getBairro());
            }
            if (value.getCidade() != null) {
                out.name("cidade");
                TypeAdapters.STRING.write(out, value.getCidade());
            }
            if (value.getEstado() != null) {
                out.name("estado");
                TypeAdapters.STRING.write(out, value.getEstado());
            }
            if (value.getCep() != null) {
                out.name("cep");
                TypeAdapters.STRING.write(out, value.getCep());
            }
            if (value.getTelefone() != null) {
                out.name("telefone");
                TypeAdapters.STRING.write(out, value.getTelefone());
            }
            if (value.getFax() != null) {
                out.name("fax");
                TypeAdapters.STRING.write(out, value.getFax());
            }
            // numregiao, codCidade, codGrupoIcms and codGrupoIcmsCliente are Integer, so they
            // follow the same rule as the strings: left out when null.
            if (value.getNumregiao() != null) {
                out.name("numregiao");
                KnownTypeAdapters.INTEGER.write(out, value.getNumregiao());
            }
            if (value.getFiliaisRetira() != null) {
                out.name("filiaisRetira");
                mTypeAdapter1.write(out, value.getFiliaisRetira());
            }
            if (value.getComissaoOrdemApr() != null) {
                out.name("comissaoOrdemApr");
                mTypeAdapter3.write(out, value.getComissaoOrdemApr());
            }
            // configuracoes has no lazy default in its getter, so it is left out when null. When
            // present, its JSON shape is whatever the Gson-supplied adapter produces.
            if (value.getConfiguracoes() != null) {
                out.name("configuracoes");
                mTypeAdapter4.write(out, value.getConfiguracoes());
            }
            if (value.getCodCidade() != null) {
                out.name("codCidade");
                KnownTypeAdapters.INTEGER.write(out, value.getCodCidade());
            }
            if (value.getCodGrupoIcms() != null) {
                out.name("codGrupoIcms");
                KnownTypeAdapters.INTEGER.write(out, value.getCodGrupoIcms());
            }
            if (value.getLogomarca() != null) {
                out.name("logomarca");
                TypeAdapters.STRING.write(out, value.getLogomarca());
            }
            if (value.getCodGrupoIcmsCliente() != null) {
                out.name("codGrupoIcmsCliente");
                KnownTypeAdapters.INTEGER.write(out, value.getCodGrupoIcmsCliente());
            }
            out.endObject();
        }
    }

    /**
     * Other adapters can pass this token to Gson.getAdapter to fetch this adapter.
     */
    public static final TypeToken<Filial> TYPE_TOKEN = TypeToken.get(Filial.class);

    @Override
    public Filial read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        // A JSON null gives null, and any other non-object value is skipped and also gives null
        // rather than throwing.
        if (JsonToken.NULL == peek) {
            in.nextNull();
            return null;
        } else if (JsonToken.BEGIN_OBJECT != peek) {
            in.skipValue();
            return null;
        }
        in.beginObject();
        // The no-arg constructor leaves every field null. The lists stay null until their keys
        // appear or a getter is called.
        final Filial value = new Filial();
        while (in.hasNext()) {
            // Keys match exactly. This adapter expects "codFilial" with a capital F, while
            // EstoqueUltEnt's adapter uses "codfilial". So a lowercase "codfilial" sent here is
            // skipped and codFilial stays null.
            switch (in.nextName()) {
                case "codFilial":
                    value.setCodFilial(TypeAdapters.STRING.read(in));
                    break;
                case "razaosocial":
                    value.setRazaosocial(TypeAdapters.STRING.read(in));
                    break;
                case "cnpj":
                    value.setCnpj(TypeAdapters.STRING.read(in));
                    break;
                case "ie":
                    value.setIe(TypeAdapters.STRING.read(in));
                    break;
                case "endereco":
                    value.setEndereco(TypeAdapters.STRING.read(in));
                    break;
                case "complemento":
                    value.setComplemento(TypeAdapters.STRING.read(in));
                    break;
                case "bairro":
                    value.setBairro(TypeAdapters.STRING.read(in));
                    break;
                case "cidade":
                    value.setCidade(TypeAdapters.STRING.read(in));
                    break;
                case "estado":
                    value.setEstado(TypeAdapters.STRING.read(in));
                    break;
                case "cep":
                    value.setCep(TypeAdapters.STRING.read(in));
                    break;
                case "telefone":
                    value.setTelefone(TypeAdapters.STRING.read(in));
                    break;
                case "fax":
                    value.setFax(TypeAdapters.STRING.read(in));
                    break;
                case "numregiao":
                    value.setNumregiao(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "filiaisRetira":
                    // Reads the whole array and hands each element to the FilialRetira adapter
                    // fetched in the constructor. A repeated key replaces the list instead of
                    // appending to it.
                    value.setFiliaisRetira(mTypeAdapter1.read(in));
                    break;
                case "comissaoOrdemApr":
                    value.setComissaoOrdemApr(mTypeAdapter3.read(in));
                    break;
                case "configuracoes":
                    // The nested object is parsed by whatever adapter the Gson supplied for
                    // ConfigAttributesFilial.
                    value.setConfiguracoes(mTypeAdapter4.read(in));
                    break;
                case "codCidade":
                    value.setCodCidade(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "codGrupoIcms":
                    value.setCodGrupoIcms(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "logomarca":
                    value.setLogomarca(TypeAdapters.STRING.read(in));
                    break;
                case "codGrupoIcmsCliente":
                    value.setCodGrupoIcmsCliente(KnownTypeAdapters.INTEGER.read(in));
                    break;
                // Unknown keys are skipped together with their values, so extra keys do not stop
                // parsing.
                default:
                    in.skipValue();
            }
        }
        // Consumes the closing brace so that an enclosing list adapter can go on to the next
        // element.
        in.endObject();
        return value;
    }

}
