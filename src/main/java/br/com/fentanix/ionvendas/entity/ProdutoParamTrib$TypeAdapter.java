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

/**
 * Gson adapter for ProdutoParamTrib. Primitive booleans are always written, while wrapper fields
 * and the string are written only when non-null.
 */
public final class ProdutoParamTrib$TypeAdapter extends TypeAdapter<ProdutoParamTrib> {
  public static final TypeToken<ProdutoParamTrib> TYPE_TOKEN = TypeToken.get(ProdutoParamTrib.class);

  private final Gson mGson;

  public ProdutoParamTrib$TypeAdapter(Gson mGson) {
    this.mGson = mGson;
  }

  @SuppressWarnings("ALL")
  @Override
  public ProdutoParamTrib read(JsonReader in) throws IOException {
    // A JSON null gives null, and any non-object value is skipped and also gives null.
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
    final ProdutoParamTrib trib = new ProdutoParamTrib();
    while (in.hasNext()) {
      final String name = in.nextName();
      switch (name) {
        case "codprod": {
          // The current field value is passed as the second argument, presumably the fallback when
          // the token cannot be read as a number.
          trib.setCodprod(a.v.a(in, trib.getCodprod()));
          break;
        }
        case "vlpautaipivenda": {
          trib.setVlpautaipivenda(a.f.read(in));
          break;
        }
        case "vlipiporkevenda": {
          trib.setVlipiporkevenda(a.f.read(in));
          break;
        }
        case "percipivenda": {
          trib.setPercipivenda(a.f.read(in));
          break;
        }
        case "percdifaliquotas": {
          trib.setPercdifaliquotas(a.f.read(in));
          break;
        }
        case "vlpauta": {
          trib.setVlpauta(a.f.read(in));
          break;
        }
        case "vlipiporkg": {
          trib.setVlipiporkg(a.f.read(in));
          break;
        }
        case "percipi": {
          trib.setPercipi(a.f.read(in));
          break;
        }
        case "aplicaPercRedAliqIpi": {
          // The current value (false on a fresh object) is passed along with the reader for this
          // boolean, and the same holds for the other primitive boolean keys.
          trib.setAplicaPercRedAliqIpi(a.s_2.a(in, trib.isAplicaPercRedAliqIpi()));
          break;
        }
        case "classifcfiscal": {
          trib.setClassifcfiscal(TypeAdapters.STRING.read(in));
          break;
        }
        case "verificarSTRamoAtividade": {
          trib.setVerificarSTRamoAtividade(a.s_2.a(in, trib.isVerificarSTRamoAtividade()));
          break;
        }
        case "codGrupoICMS1": {
          // Read as an Integer, so a JSON null leaves the group code null instead of 0.
          trib.setCodGrupoICMS1(a.c.read(in));
          break;
        }
        case "codGrupoICMS2": {
          trib.setCodGrupoICMS2(a.c.read(in));
          break;
        }
        case "codGrupoProd": {
          trib.setCodGrupoProd(a.c.read(in));
          break;
        }
        case "precoFixado": {
          trib.setPrecoFixado(a.s_2.a(in, trib.isPrecoFixado()));
          break;
        }
        case "percDescPIS": {
          trib.setPercDescPIS(a.f.read(in));
          break;
        }
        case "percDescCofins": {
          trib.setPercDescCofins(a.f.read(in));
          break;
        }
        case "isentostCozinhaIndustrial": {
          trib.setIsentostCozinhaIndustrial(a.s_2.a(in, trib.isIsentostCozinhaIndustrial()));
          break;
        }
        // Unrecognised keys are skipped so that added fields do not break older readers.
        default: {
          in.skipValue();
          break;
        } 
      }
    }
    in.endObject();
    return trib;
  }

  @Override
  public void write(JsonWriter out, ProdutoParamTrib trib) throws IOException {
    if (trib == null) {
      out.nullValue();
      return;
    }
    out.beginObject();
    // codprod is always emitted, since an int has no absent state.
    out.name("codprod");
    out.value(trib.getCodprod());
    if (trib.getVlpautaipivenda() != null) {
      out.name("vlpautaipivenda");
      a.f.write(out, trib.getVlpautaipivenda());
    }
    if (trib.getVlipiporkevenda() != null) {
      out.name("vlipiporkevenda");
      a.f.write(out, trib.getVlipiporkevenda());
    }
    if (trib.getPercipivenda() != null) {
      out.name("percipivenda");
      a.f.write(out, trib.getPercipivenda());
    }
    if (trib.getPercdifaliquotas() != null) {
      out.name("percdifaliquotas");
      a.f.write(out, trib.getPercdifaliquotas());
    }
    if (trib.getVlpauta() != null) {
      out.name("vlpauta");
      a.f.write(out, trib.getVlpauta());
    }
    if (trib.getVlipiporkg() != null) {
      out.name("vlipiporkg");
      a.f.write(out, trib.getVlipiporkg());
    }
    if (trib.getPercipi() != null) {
      out.name("percipi");
      a.f.write(out, trib.getPercipi());
    }
    // Primitive booleans are written unconditionally, so false appears explicitly in the output.
    out.name("aplicaPercRedAliqIpi");
    out.value(trib.isAplicaPercRedAliqIpi());
    // A null classifcfiscal is left out; reading it back still yields null.
    if (trib.getClassifcfiscal() != null) {
      out.name("classifcfiscal");
      TypeAdapters.STRING.write(out, trib.getClassifcfiscal());
    }
    out.name("verificarSTRamoAtividade");
    out.value(trib.isVerificarSTRamoAtividade());
    if (trib.getCodGrupoICMS1() != null) {
      out.name("codGrupoICMS1");
      a.c.write(out, trib.getCodGrupoICMS1());
    }
    if (trib.getCodGrupoICMS2() != null) {
      out.name("codGrupoICMS2");
      a.c.write(out, trib.getCodGrupoICMS2());
    }
    if (trib.getCodGrupoProd() != null) {
      out.name("codGrupoProd");
      a.c.write(out, trib.getCodGrupoProd());
    }
    out.name("precoFixado");
    out.value(trib.isPrecoFixado());
    if (trib.getPercDescPIS() != null) {
      out.name("percDescPIS");
      a.f.write(out, trib.getPercDescPIS());
    }
    if (trib.getPercDescCofins() != null) {
      out.name("percDescCofins");
      a.f.write(out, trib.getPercDescCofins());
    }
    out.name("isentostCozinhaIndustrial");
    out.value(trib.isIsentostCozinhaIndustrial());
    out.endObject();
  }
}
