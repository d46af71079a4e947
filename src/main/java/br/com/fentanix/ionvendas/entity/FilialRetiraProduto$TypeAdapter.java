/*
 * Converts FilialRetiraProduto objects to and from JSON for Gson, covering the Filial members it
 * inherits plus estoque. The constructor looks up adapters for the nested types once and keeps
 * them in fields, so every read and write reuses them. read creates an empty instance and sets
 * each recognised member through its setter as names arrive. write emits each non-null member in a
 * fixed order that differs from read's, which does not matter because read matches by name.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesFilial;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

@SuppressWarnings("all")
public final class FilialRetiraProduto$TypeAdapter extends TypeAdapter<FilialRetiraProduto> {

  /**
   * Public lookup key for this adapter, in the same way this class fetches
   * FilialRetira$TypeAdapter and others by their TYPE_TOKEN.
   */
  public static final TypeToken<FilialRetiraProduto> TYPE_TOKEN = TypeToken.get(FilialRetiraProduto.class);

  private final Gson mGson;

  /**
   * Delegate for the estoque member, obtained from Gson, so it is whatever adapter Gson supplies
   * for Estoque's token.
   */
  private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.Estoque> mEstoqueAdapter;

  private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.FilialRetira> mFilialRetiraAdapter;

  /**
   * Wraps mFilialRetiraAdapter to read and write the filiaisRetira JSON array one element at a
   * time.
   */
  private final com.google.gson.TypeAdapter<java.util.List<br.com.fentanix.ionvendas.entity.FilialRetira>> mFiliaisRetiraAdapter;

  private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ComissaoOrdemApr> mComissaoOrdemAprAdapter;

  /**
   * Wraps mComissaoOrdemAprAdapter in the same way for the comissaoOrdemApr array.
   */
  private final com.google.gson.TypeAdapter<java.util.List<br.com.fentanix.ionvendas.entity.ComissaoOrdemApr>> mComissaoOrdemAprListAdapter;

  /**
   * Handles the configuracoes member; it is looked up with a token built from the class itself,
   * not a TYPE_TOKEN constant.
   */
  private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesFilial> mConfiguracoesAdapter;

  public FilialRetiraProduto$TypeAdapter(Gson gson) {
    this.mGson = gson;
    TypeToken<ConfigAttributesFilial> mConfiguracoesTypeToken = TypeToken.get(ConfigAttributesFilial.class);
    this.mFilialRetiraAdapter = gson.getAdapter(FilialRetira$TypeAdapter.TYPE_TOKEN);
    // Must follow the line above: the list adapter is built around mFilialRetiraAdapter, and a
    // blank final field read by its simple name before it is assigned does not compile.
    this.mFiliaisRetiraAdapter = new KnownTypeAdapters.ListTypeAdapter<>(mFilialRetiraAdapter, new KnownTypeAdapters.ListInstantiator<>());
    this.mComissaoOrdemAprAdapter = gson.getAdapter(ComissaoOrdemApr$TypeAdapter.TYPE_TOKEN);
    // The same ordering rule as above applies to the commission list.
    this.mComissaoOrdemAprListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(mComissaoOrdemAprAdapter, new KnownTypeAdapters.ListInstantiator<>());
    this.mConfiguracoesAdapter = gson.getAdapter(mConfiguracoesTypeToken);
    this.mEstoqueAdapter = gson.getAdapter(Estoque$TypeAdapter.TYPE_TOKEN);
  }

  @Override
public FilialRetiraProduto read(JsonReader reader) throws IOException {
    // A JSON null yields a null FilialRetiraProduto, and nextNull consumes it so the enclosing
    // reader can continue.
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }
    // Non-object input is skipped whole, and read returns null instead of failing.
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      reader.skipValue();
      return null;
    }
    reader.beginObject();
    final FilialRetiraProduto instance = new FilialRetiraProduto();
    while (reader.hasNext()) {
      String currentName = reader.nextName();
      // Keys are matched exactly and are case-sensitive. codFilial is camel case here, unlike the
      // lowercase codfilial in FilialRetira's JSON, so a codfilial key at this level is skipped.
      switch (currentName) {
        case "estoque":
          instance.setEstoque(this.mEstoqueAdapter.read(reader));
          break;
        case "codFilial":
          instance.setCodFilial(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "razaosocial":
          instance.setRazaosocial(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "cnpj":
          instance.setCnpj(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "ie":
          instance.setIe(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "endereco":
          instance.setEndereco(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "complemento":
          instance.setComplemento(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "bairro":
          instance.setBairro(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "cidade":
          instance.setCidade(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "estado":
          instance.setEstado(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "cep":
          instance.setCep(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "telefone":
          instance.setTelefone(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "fax":
          instance.setFax(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "numregiao":
          // The integer members are boxed, as write's null checks on their getters show. They are
          // read through KnownTypeAdapters.INTEGER rather than a primitive int helper like the one
          // Fornecedor$TypeAdapter uses.
          instance.setNumregiao(KnownTypeAdapters.INTEGER.read(reader));
          break;
        case "filiaisRetira":
          // Reads the whole JSON array, passing each element through mFilialRetiraAdapter, and
          // stores the resulting list.
          instance.setFiliaisRetira(this.mFiliaisRetiraAdapter.read(reader));
          break;
        case "comissaoOrdemApr":
          instance.setComissaoOrdemApr(this.mComissaoOrdemAprListAdapter.read(reader));
          break;
        case "configuracoes":
          instance.setConfiguracoes(this.mConfiguracoesAdapter.read(reader));
          break;
        case "codCidade":
          instance.setCodCidade(KnownTypeAdapters.INTEGER.read(reader));
          break;
        case "codGrupoIcms":
          instance.setCodGrupoIcms(KnownTypeAdapters.INTEGER.read(reader));
          break;
        case "logomarca":
          instance.setLogomarca(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "codGrupoIcmsCliente":
          instance.setCodGrupoIcmsCliente(KnownTypeAdapters.INTEGER.read(reader));
          break;
        // Unrecognised members, including any nested value they hold, are skipped, so extra fields
        // in the input do not break parsing.
        default:
          reader.skipValue();
      }
    }
    // endObject needs every member to have been consumed; each case above reads exactly one value,
    // which keeps the reader balanced.
    reader.endObject();
    return instance;
  }

  @Override
public void write(JsonWriter writer, FilialRetiraProduto value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // Null members are omitted rather than written as JSON null, so the output holds only the
    // members that are set.
    writer.beginObject();
    if (value.getCodFilial() != null) {
      writer.name("codFilial");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getCodFilial());
    }
    if (value.getRazaosocial() != null) {
      writer.name("razaosocial");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getRazaosocial());
    }
    if (value.getCnpj() != null) {
      writer.name("cnpj");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getCnpj());
    }
    if (value.getIe() != null) {
      writer.name("ie");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getIe());
    }
    if (value.getEndereco() != null) {
      writer.name("endereco");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getEndereco());
    }
    if (value.getComplemento() != null) {
      writer.name("complemento");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getComplemento());
    }
    if (value.getBairro() != null) {
      writer.name("bairro");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getBairro());
    }
    if (value.getCidade() != null) {
      writer.name("cidade");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getCidade());
    }
    if (value.getEstado() != null) {
      writer.name("estado");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getEstado());
    }
    if (value.getCep() != null) {
      writer.name("cep");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getCep());
    }
    if (value.getTelefone() != null) {
      writer.name("telefone");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getTelefone());
    }
    if (value.getFax() != null) {
      writer.name("fax");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getFax());
    }
    if (value.getNumregiao() != null) {
      writer.name("numregiao");
      KnownTypeAdapters.INTEGER.write(writer, value.getNumregiao());
    }
    // Lists are written through the wrapping list adapter, which was built around the element
    // adapter for that type.
    if (value.getFiliaisRetira() != null) {
      writer.name("filiaisRetira");
      this.mFiliaisRetiraAdapter.write(writer, value.getFiliaisRetira());
    }
    if (value.getComissaoOrdemApr() != null) {
      writer.name("comissaoOrdemApr");
      this.mComissaoOrdemAprListAdapter.write(writer, value.getComissaoOrdemApr());
    }
    if (value.getConfiguracoes() != null) {
      writer.name("configuracoes");
      this.mConfiguracoesAdapter.write(writer, value.getConfiguracoes());
    }
    if (value.getCodCidade() != null) {
      writer.name("codCidade");
      KnownTypeAdapters.INTEGER.write(writer, value.getCodCidade());
    }
    if (value.getCodGrupoIcms() != null) {
      writer.name("codGrupoIcms");
      KnownTypeAdapters.INTEGER.write(writer, value.getCodGrupoIcms());
    }
    if (value.getLogomarca() != null) {
      writer.name("logomarca");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getLogomarca());
    }
    if (value.getCodGrupoIcmsCliente() != null) {
      writer.name("codGrupoIcmsCliente");
      KnownTypeAdapters.INTEGER.write(writer, value.getCodGrupoIcmsCliente());
    }
    // estoque is written last although read handles it first; read matches by name, so this order
    // is only cosmetic.
    if (value.getEstoque() != null) {
      writer.name("estoque");
      this.mEstoqueAdapter.write(writer, value.getEstoque());
    }
    writer.endObject();
  }

}
