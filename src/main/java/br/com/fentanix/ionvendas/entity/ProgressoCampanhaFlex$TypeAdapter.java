/*
 * Converts ProgressoCampanhaFlex objects to and from JSON with Gson's streaming API, including its
 * nested list of ProgressoGrupoFlex entries. The constructor asks the supplied Gson for the group
 * adapter and wraps it in a list adapter, which read and write then use for the listGrupos key.
 * read starts from a new entity, so an absent expanded key keeps its initial true. write omits
 * only a null description and a null group list.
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
import java.util.List;

public final class ProgressoCampanhaFlex$TypeAdapter
    extends TypeAdapter<ProgressoCampanhaFlex> {
  public static final TypeToken<ProgressoCampanhaFlex> TYPE_TOKEN = TypeToken.get(ProgressoCampanhaFlex.class);

  private final Gson mGson;

  private final TypeAdapter<ProgressoGrupoFlex> progressoGrupoAdapter;

  private final TypeAdapter<List<ProgressoGrupoFlex>> listAdapter;

  public ProgressoCampanhaFlex$TypeAdapter(Gson paramGson) {
    this.mGson = paramGson;
    // Resolved through Gson.getAdapter with the group adapter's own type token, so whichever
    // adapter that Gson holds for ProgressoGrupoFlex handles each list element.
    this.progressoGrupoAdapter = paramGson.getAdapter(ProgressoGrupoFlex$TypeAdapter.TYPE_TOKEN);
    // The list adapter reads and writes each element through the group adapter and builds the list
    // with KnownTypeAdapters.ListInstantiator.
    this.listAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.progressoGrupoAdapter, new KnownTypeAdapters.ListInstantiator<>());
  }

  @Override
  public ProgressoCampanhaFlex read(JsonReader in) throws IOException {
    JsonToken peek = in.peek();
    if (JsonToken.NULL == peek) {
      in.nextNull();
      return null;
    } 
    if (JsonToken.BEGIN_OBJECT != peek) {
      in.skipValue();
      return null;
    } 
    in.beginObject();
    ProgressoCampanhaFlex result = new ProgressoCampanhaFlex();
    String nextName;
    while (in.hasNext()) {
      switch ((nextName = in.nextName())) {
        case "codCampanha":
          result.setCodCampanha(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodCampanha()));
          break;
        
        case "descricao":
          result.setDescricao(TypeAdapters.STRING.read(in));
          break;
        
        case "quantidadeGrupoMax":
          result.setQuantidadeGrupoMax(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getQuantidadeGrupoMax()));
          break;
        
        case "quantidadeGrupoAtivados":
          result.setQuantidadeGrupoAtivados(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getQuantidadeGrupoAtivados()));
          break;
        
        case "expanded":
          // The current value, true from the field initialiser, is passed in as the fallback, so
          // this key's default is true, not false.
          result.setExpanded(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isExpanded()));
          break;
        
        case "listGrupos":
          result.setListGrupos(this.listAdapter.read(in));
          break;
        
        default:
          in.skipValue();
          break;
      } 
    } 
    in.endObject();
    return result;
  }

  @Override
  public void write(JsonWriter out, ProgressoCampanhaFlex value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    } 
    out.beginObject();
    out.name("codCampanha");
    out.value(value.getCodCampanha());
    if (value.getDescricao() != null) {
      out.name("descricao");
      TypeAdapters.STRING.write(out, value.getDescricao());
    } 
    out.name("quantidadeGrupoMax");
    out.value(value.getQuantidadeGrupoMax());
    out.name("quantidadeGrupoAtivados");
    out.value(value.getQuantidadeGrupoAtivados());
    out.name("expanded");
    // Written unconditionally, so a round trip keeps false as false instead of reverting to the
    // initial true.
    out.value(value.isExpanded());
    if (value.getListGrupos() != null) {
      out.name("listGrupos");
      this.listAdapter.write(out, value.getListGrupos());
    } 
    out.endObject();
  }
}
