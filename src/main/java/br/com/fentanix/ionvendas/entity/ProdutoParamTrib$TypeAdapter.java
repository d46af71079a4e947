/*
 * Maps ProdutoParamTrib to and from a JSON object with Gson's streaming reader and writer. read
 * checks the first token, then loops over the keys, sending each known one through the adapter for
 * its type (primitive int and boolean, Double, Integer, String) into a new object and skipping
 * unknown ones. write emits codprod and the four primitive flags every time, but a boxed or String
 * field only when it is non-null. Reading back what write produced restores the same values, since
 * omitted keys leave those fields null.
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

public final class ProdutoParamTrib$TypeAdapter extends TypeAdapter<ProdutoParamTrib> {
  public static final TypeToken<ProdutoParamTrib> TYPE_TOKEN = TypeToken.get(ProdutoParamTrib.class);

  private final Gson mGson;

  public ProdutoParamTrib$TypeAdapter(Gson mGson) {
    this.mGson = mGson;
  }

  @SuppressWarnings("ALL")
  @Override
  public ProdutoParamTrib read(JsonReader in) throws IOException {
    // A JSON null is consumed and returns null. Any other non-object value is skipped and also
    // gives null, so a malformed entry becomes a null result instead of an exception.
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
    // Keys are accepted in any order and compared case-sensitively. A duplicate key overwrites the
    // earlier value, and a key missing from the input keeps the new instance's default: 0 for
    // codprod, false for the flags, null for the rest.
    while (in.hasNext()) {
      final String name = in.nextName();
      switch (name) {
        case "codprod": {
          // The current value, 0 on this new object, goes with the reader into the primitive int
          // adapter.
          trib.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, trib.getCodprod()));
          break;
        }
        case "vlpautaipivenda": {
          trib.setVlpautaipivenda(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "vlipiporkevenda": {
          trib.setVlipiporkevenda(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "percipivenda": {
          trib.setPercipivenda(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "percdifaliquotas": {
          trib.setPercdifaliquotas(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "vlpauta": {
          trib.setVlpauta(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "vlipiporkg": {
          trib.setVlipiporkg(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "percipi": {
          trib.setPercipi(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "aplicaPercRedAliqIpi": {
          // As with the other three primitive flags, the current value, false here, is handed to
          // the primitive boolean adapter along with the reader.
          trib.setAplicaPercRedAliqIpi(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, trib.isAplicaPercRedAliqIpi()));
          break;
        }
        case "classifcfiscal": {
          // Gson's STRING adapter returns null for a JSON null, turns a JSON boolean into "true"
          // or "false", and returns a number as its literal text.
          trib.setClassifcfiscal(TypeAdapters.STRING.read(in));
          break;
        }
        case "verificarSTRamoAtividade": {
          trib.setVerificarSTRamoAtividade(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, trib.isVerificarSTRamoAtividade()));
          break;
        }
        case "codGrupoICMS1": {
          // The three Integer codes go through the boxed INTEGER adapter, so unlike codprod they
          // can be null.
          trib.setCodGrupoICMS1(KnownTypeAdapters.INTEGER.read(in));
          break;
        }
        case "codGrupoICMS2": {
          trib.setCodGrupoICMS2(KnownTypeAdapters.INTEGER.read(in));
          break;
        }
        case "codGrupoProd": {
          trib.setCodGrupoProd(KnownTypeAdapters.INTEGER.read(in));
          break;
        }
        case "precoFixado": {
          trib.setPrecoFixado(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, trib.isPrecoFixado()));
          break;
        }
        case "percDescPIS": {
          trib.setPercDescPIS(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "percDescCofins": {
          trib.setPercDescCofins(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "isentostCozinhaIndustrial": {
          trib.setIsentostCozinhaIndustrial(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, trib.isIsentostCozinhaIndustrial()));
          break;
        }
        // Skipping the whole value, including a nested object or array, keeps the reader aligned
        // on the next key.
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
    // Primitives have no null state, so codprod and the flags aplicaPercRedAliqIpi,
    // verificarSTRamoAtividade, precoFixado and isentostCozinhaIndustrial are written on every
    // call, as 0 or false when never set.
    out.name("codprod");
    out.value(trib.getCodprod());
    // Null boxed fields are omitted entirely rather than written as JSON null.
    if (trib.getVlpautaipivenda() != null) {
      out.name("vlpautaipivenda");
      KnownTypeAdapters.DOUBLE.write(out, trib.getVlpautaipivenda());
    }
    if (trib.getVlipiporkevenda() != null) {
      out.name("vlipiporkevenda");
      KnownTypeAdapters.DOUBLE.write(out, trib.getVlipiporkevenda());
    }
    if (trib.getPercipivenda() != null) {
      out.name("percipivenda");
      KnownTypeAdapters.DOUBLE.write(out, trib.getPercipivenda());
    }
    if (trib.getPercdifaliquotas() != null) {
      out.name("percdifaliquotas");
      KnownTypeAdapters.DOUBLE.write(out, trib.getPercdifaliquotas());
    }
    if (trib.getVlpauta() != null) {
      out.name("vlpauta");
      KnownTypeAdapters.DOUBLE.write(out, trib.getVlpauta());
    }
    if (trib.getVlipiporkg() != null) {
      out.name("vlipiporkg");
      KnownTypeAdapters.DOUBLE.write(out, trib.getVlipiporkg());
    }
    if (trib.getPercipi() != null) {
      out.name("percipi");
      KnownTypeAdapters.DOUBLE.write(out, trib.getPercipi());
    }
    out.name("aplicaPercRedAliqIpi");
    out.value(trib.isAplicaPercRedAliqIpi());
    // An empty classifcfiscal string is still written; only null is left out.
    if (trib.getClassifcfiscal() != null) {
      out.name("classifcfiscal");
      TypeAdapters.STRING.write(out, trib.getClassifcfiscal());
    }
    out.name("verificarSTRamoAtividade");
    out.value(trib.isVerificarSTRamoAtividade());
    if (trib.getCodGrupoICMS1() != null) {
      out.name("codGrupoICMS1");
      KnownTypeAdapters.INTEGER.write(out, trib.getCodGrupoICMS1());
    }
    if (trib.getCodGrupoICMS2() != null) {
      out.name("codGrupoICMS2");
      KnownTypeAdapters.INTEGER.write(out, trib.getCodGrupoICMS2());
    }
    if (trib.getCodGrupoProd() != null) {
      out.name("codGrupoProd");
      KnownTypeAdapters.INTEGER.write(out, trib.getCodGrupoProd());
    }
    out.name("precoFixado");
    out.value(trib.isPrecoFixado());
    if (trib.getPercDescPIS() != null) {
      out.name("percDescPIS");
      KnownTypeAdapters.DOUBLE.write(out, trib.getPercDescPIS());
    }
    if (trib.getPercDescCofins() != null) {
      out.name("percDescCofins");
      KnownTypeAdapters.DOUBLE.write(out, trib.getPercDescCofins());
    }
    out.name("isentostCozinhaIndustrial");
    out.value(trib.isIsentostCozinhaIndustrial());
    out.endObject();
  }
}
