/*
 * Converts ClienteParamTrib objects to and from JSON for Gson, reading and writing each property
 * with explicit calls rather than reflection. The constructor fetches a Date adapter from the
 * given Gson once, and both write and read reuse it for the single Date property. As a result,
 * that date's JSON form follows however that Gson instance is configured. write emits one key per
 * property in a fixed order: it leaves out boxed properties that are null and always emits the
 * primitive ones. read accepts keys in any order, ignores unknown ones and sets only what it finds
 * on a freshly constructed object.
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
 * Type adapter for br.com.fentanix.ionvendas.entity.ClienteParamTrib.
 */
public final class ClienteParamTrib$TypeAdapter extends TypeAdapter<ClienteParamTrib> {
  /**
   * The {@link Gson} for which this adapter was created.
   */
  private final Gson gson;

  /**
   * Type adapter for {@link Date}.
   */
  private final TypeAdapter<Date> dateAdapter;

  /**
   * Type token for {@link ClienteParamTrib}.
   */
  public static final TypeToken<ClienteParamTrib> TYPE_TOKEN = TypeToken.get(ClienteParamTrib.class);

  /**
   * Constructs a new adapter for the specified {@link Gson} instance.
   */
  public ClienteParamTrib$TypeAdapter(final Gson gson) {
    this.gson = gson;

    // Looked up once here rather than on every call. The returned adapter reflects any Date
    // adapter or date format registered on this Gson instance.
    dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
  }

  @Override
  public void write(final JsonWriter out, final ClienteParamTrib value) throws IOException {
    // A null object becomes JSON null instead of an empty object, and read turns that back into
    // null.
    if (null == value) {
      out.nullValue();
      return;
    }

    out.beginObject();
    // Boxed properties have three states. A null one is left out entirely rather than written as
    // JSON null, so on reading the key is absent and the property stays null. The isX accessors
    // used here return the same fields as the getX ones.
    if (null != value.isBloqueioSefaz()) {
      out.name("bloqueioSefaz");
      TypeAdapters.BOOLEAN.write(out, value.isBloqueioSefaz());
    }
    if (null != value.isRepasse()) {
      out.name("repasse");
      TypeAdapters.BOOLEAN.write(out, value.isRepasse());
    }
    // codcli is a primitive int, so it has no null case and is always written; an object whose
    // codcli was never set writes 0.
    out.name("codcli");
    out.value(value.getCodcli());
    if (null != value.getCodFilialNF()) {
      out.name("codFilialNF");
      TypeAdapters.STRING.write(out, value.getCodFilialNF());
    }
    if (null != value.isUtilizaIeSimplificada()) {
      out.name("utilizaIeSimplificada");
      TypeAdapters.BOOLEAN.write(out, value.isUtilizaIeSimplificada());
    }
    if (null != value.isContribuinte()) {
      out.name("contribuinte");
      TypeAdapters.BOOLEAN.write(out, value.isContribuinte());
    }
    if (null != value.isCalculast()) {
      out.name("calculast");
      TypeAdapters.BOOLEAN.write(out, value.isCalculast());
    }
    if (null != value.getPercdescisentoicms()) {
      out.name("percdescisentoicms");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercdescisentoicms());
    }
    if (null != value.getTipodescisencao()) {
      out.name("tipodescisencao");
      TypeAdapters.STRING.write(out, value.getTipodescisencao());
    }
    if (null != value.isOrgaoPubFederal()) {
      out.name("orgaoPubFederal");
      TypeAdapters.BOOLEAN.write(out, value.isOrgaoPubFederal());
    }
    if (null != value.isOrgaoPubEstadual()) {
      out.name("orgaoPubEstadual");
      TypeAdapters.BOOLEAN.write(out, value.isOrgaoPubEstadual());
    }
    if (null != value.getIvaFonte()) {
      out.name("ivaFonte");
      KnownTypeAdapters.DOUBLE.write(out, value.getIvaFonte());
    }
    // The property holds a String, so it goes through the string adapter and is read through its
    // getX accessor.
    if (null != value.getUsaIvaFonteDiferenciado()) {
      out.name("usaIvaFonteDiferenciado");
      TypeAdapters.STRING.write(out, value.getUsaIvaFonteDiferenciado());
    }
    if (null != value.getTipoEmpresa()) {
      out.name("tipoEmpresa");
      TypeAdapters.STRING.write(out, value.getTipoEmpresa());
    }
    if (null != value.isClienteFonteSt()) {
      out.name("clienteFonteSt");
      TypeAdapters.BOOLEAN.write(out, value.isClienteFonteSt());
    }
    if (null != value.isSimplesNacional()) {
      out.name("simplesNacional");
      TypeAdapters.BOOLEAN.write(out, value.isSimplesNacional());
    }
    if (null != value.isIsentoDifAliquotas()) {
      out.name("isentoDifAliquotas");
      TypeAdapters.BOOLEAN.write(out, value.isIsentoDifAliquotas());
    }
    if (null != value.isIsentoIpi()) {
      out.name("isentoIpi");
      TypeAdapters.BOOLEAN.write(out, value.isIsentoIpi());
    }
    if (null != value.isIsentoIcms()) {
      out.name("isentoIcms");
      TypeAdapters.BOOLEAN.write(out, value.isIsentoIcms());
    }
    if (null != value.getTipoDocumento()) {
      out.name("tipoDocumento");
      TypeAdapters.STRING.write(out, value.getTipoDocumento());
    }
    if (null != value.getSuframa()) {
      out.name("suframa");
      TypeAdapters.STRING.write(out, value.getSuframa());
    }
    if (null != value.getIsentoSuframa()) {
      out.name("isentoSuframa");
      TypeAdapters.STRING.write(out, value.getIsentoSuframa());
    }
    // This is the one property written through the Gson-supplied date adapter instead of a fixed
    // built-in one.
    if (null != value.getDtVencimentoSuframa()) {
      out.name("dtVencimentoSuframa");
      dateAdapter.write(out, value.getDtVencimentoSuframa());
    }
    if (null != value.isUsaDescontoIcms()) {
      out.name("usaDescontoIcms");
      TypeAdapters.BOOLEAN.write(out, value.isUsaDescontoIcms());
    }
    // Primitive booleans, like codcli, are always written, and a default object writes false for
    // each. For example, an object with only codcli set to 42 serializes to
    // {"codcli":42,"utilizaCalculoStMT":false,"participaFCP":false,"farmaciaPopular":false,"cozinhaIndustrial":false}.
    out.name("utilizaCalculoStMT");
    out.value(value.isUtilizaCalculoStMT());
    if (null != value.getPercargatribmedia()) {
      out.name("percargatribmedia");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercargatribmedia());
    }
    if (null != value.getMargemmva()) {
      out.name("margemmva");
      KnownTypeAdapters.DOUBLE.write(out, value.getMargemmva());
    }
    out.name("participaFCP");
    out.value(value.isParticipaFCP());
    if (null != value.getTipoCustoTransferencia()) {
      out.name("tipoCustoTransferencia");
      TypeAdapters.STRING.write(out, value.getTipoCustoTransferencia());
    }
    if (null != value.getPerAcresTransf()) {
      out.name("perAcresTransf");
      KnownTypeAdapters.DOUBLE.write(out, value.getPerAcresTransf());
    }
    // codGrupoIcms is a boxed Integer and goes through the Integer adapter, while codcli above
    // uses the raw int writer.
    if (null != value.getCodGrupoIcms()) {
      out.name("codGrupoIcms");
      KnownTypeAdapters.INTEGER.write(out, value.getCodGrupoIcms());
    }
    out.name("farmaciaPopular");
    out.value(value.isFarmaciaPopular());
    out.name("cozinhaIndustrial");
    out.value(value.isCozinhaIndustrial());
    out.endObject();
  }

  @Override
  public ClienteParamTrib read(final JsonReader in) throws IOException {
    // Peeking first lets the method decide what to do without consuming anything. JSON null yields
    // null. Any other non-object value, such as a string or an array, is skipped whole and also
    // yields null instead of failing, which leaves the reader positioned after that value.
    JsonToken token = in.peek();
    if (JsonToken.NULL == token) {
      in.nextNull();
      return null;
    }
    if (JsonToken.BEGIN_OBJECT != token) {
      in.skipValue();
      return null;
    }
    in.beginObject();
    // Fields missing from the JSON keep the constructor's defaults: null for boxed properties, 0
    // for codcli and false for the primitive booleans.
    final ClienteParamTrib result = new ClienteParamTrib();
    // Keys may arrive in any order. If a key repeats, the later value overwrites the earlier one,
    // because each case just calls the setter.
    while (in.hasNext()) {
      final String name = in.nextName();
      switch (name) {
        case "bloqueioSefaz": {
          // Gson's boolean adapter returns null for a JSON null, and the setter stores it, so an
          // explicit null clears this property.
          result.setBloqueioSefaz(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "repasse": {
          result.setRepasse(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "codcli": {
          // The primitive reader is given the field's current value as a default, since an int
          // field cannot hold null; on a fresh object that default is 0.
          result.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodcli()));
          break;
        }
        case "codFilialNF": {
          result.setCodFilialNF(TypeAdapters.STRING.read(in));
          break;
        }
        case "utilizaIeSimplificada": {
          result.setUtilizaIeSimplificada(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "contribuinte": {
          result.setContribuinte(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "calculast": {
          result.setCalculast(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "percdescisentoicms": {
          result.setPercdescisentoicms(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "tipodescisencao": {
          result.setTipodescisencao(TypeAdapters.STRING.read(in));
          break;
        }
        case "orgaoPubFederal": {
          result.setOrgaoPubFederal(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "orgaoPubEstadual": {
          result.setOrgaoPubEstadual(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "ivaFonte": {
          result.setIvaFonte(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "usaIvaFonteDiferenciado": {
          result.setUsaIvaFonteDiferenciado(TypeAdapters.STRING.read(in));
          break;
        }
        case "tipoEmpresa": {
          result.setTipoEmpresa(TypeAdapters.STRING.read(in));
          break;
        }
        case "clienteFonteSt": {
          result.setClienteFonteSt(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "simplesNacional": {
          result.setSimplesNacional(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "isentoDifAliquotas": {
          result.setIsentoDifAliquotas(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "isentoIpi": {
          result.setIsentoIpi(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "isentoIcms": {
          result.setIsentoIcms(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "tipoDocumento": {
          result.setTipoDocumento(TypeAdapters.STRING.read(in));
          break;
        }
        case "suframa": {
          result.setSuframa(TypeAdapters.STRING.read(in));
          break;
        }
        case "isentoSuframa": {
          result.setIsentoSuframa(TypeAdapters.STRING.read(in));
          break;
        }
        case "dtVencimentoSuframa": {
          // Parsed with the same Gson-supplied date adapter that write used, so a date written by
          // this adapter reads back in the same format.
          result.setDtVencimentoSuframa(dateAdapter.read(in));
          break;
        }
        case "usaDescontoIcms": {
          result.setUsaDescontoIcms(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "utilizaCalculoStMT": {
          // As with codcli, the field's current value is passed as the default because a primitive
          // boolean cannot take null; on a fresh object that is false.
          result.setUtilizaCalculoStMT(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isUtilizaCalculoStMT()));
          break;
        }
        case "percargatribmedia": {
          result.setPercargatribmedia(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "margemmva": {
          result.setMargemmva(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "participaFCP": {
          result.setParticipaFCP(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isParticipaFCP()));
          break;
        }
        case "tipoCustoTransferencia": {
          result.setTipoCustoTransferencia(TypeAdapters.STRING.read(in));
          break;
        }
        case "perAcresTransf": {
          result.setPerAcresTransf(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "codGrupoIcms": {
          result.setCodGrupoIcms(KnownTypeAdapters.INTEGER.read(in));
          break;
        }
        case "farmaciaPopular": {
          result.setFarmaciaPopular(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isFarmaciaPopular()));
          break;
        }
        case "cozinhaIndustrial": {
          result.setCozinhaIndustrial(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isCozinhaIndustrial()));
          break;
        }
        // Unknown keys are consumed with skipValue, including nested objects or arrays, so extra
        // fields from the sender do not break parsing.
        default: {
          in.skipValue();
          break;
        }
      }
    }
    // Consumes the closing brace so the enclosing reader continues after this object rather than
    // inside it.
    in.endObject();

    return result;
  }
}
