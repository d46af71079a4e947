/*
 * Reads and writes ProdutoSecao as a JSON object with Gson's streaming API. read fills codepto,
 * codsec and descricao from matching keys and skips any others. write always emits the two int
 * codes and emits descricao only when it is non-null.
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

public final class ProdutoSecao$TypeAdapter extends TypeAdapter<ProdutoSecao> {
  public static final TypeToken<ProdutoSecao> TYPE_TOKEN = TypeToken.get(ProdutoSecao.class);

  private final Gson mGson;

  public ProdutoSecao$TypeAdapter(Gson mGson) {
    this.mGson = mGson;
  }

  @SuppressWarnings("ALL")
  @Override
  public ProdutoSecao read(JsonReader in) throws IOException {
    // A JSON null yields null, and any non-object value is skipped and also yields null.
    final JsonToken token = in.peek();
    if (JsonToken.NULL == token) {
      in.nextNull();
      return null;
    }
    if (JsonToken.BEGIN_OBJECT != token) {
      in.skipValue();
      return null;
    }
    in.beginObject();
    final ProdutoSecao secao = new ProdutoSecao();
    // Absent keys leave codepto and codsec at 0 and descricao null; a repeated key keeps its last
    // value.
    while (in.hasNext()) {
      final String name = in.nextName();
      switch (name) {
        case "codepto": {
          secao.setCodepto(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, secao.getCodepto()));
          break;
        }
        case "codsec": {
          secao.setCodsec(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, secao.getCodsec()));
          break;
        }
        case "descricao": {
          secao.setDescricao(TypeAdapters.STRING.read(in));
          break;
        }
        default: {
          // Skipped keys consume their whole value so the loop resumes at the next name.
          in.skipValue();
          break;
        } 
      }
    }
    in.endObject();
    return secao;
  }

  @Override
  public void write(JsonWriter out, ProdutoSecao secao) throws IOException {
    if (secao == null) {
      out.nullValue();
      return;
    }
    out.beginObject();
    out.name("codepto");
    out.value(secao.getCodepto());
    // codsec is written even when it is 0, and a section read back with codsec 0 shows only its
    // description in toString.
    out.name("codsec");
    out.value(secao.getCodsec());
    if (secao.getDescricao() != null) {
      out.name("descricao");
      TypeAdapters.STRING.write(out, secao.getDescricao());
    }
    out.endObject();
  }
}
