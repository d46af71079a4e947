/*
 * Converts TributacaoIbs objects to and from JSON objects for Gson, field by field, using fixed
 * key names that match the bean's property names. write always emits codIbs because it is a
 * primitive int, and adds every other key only when its value is non-null, so an unset field
 * produces no key rather than a JSON null. read accepts the keys in any order, fills a fresh bean
 * through its setters and skips keys it does not know, so the output of write reads back into the
 * same field values. Both dates go through one Date adapter taken from the Gson instance at
 * construction, so their text form follows that instance's date settings.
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

public final class TributacaoIbs$TypeAdapter extends TypeAdapter<TributacaoIbs> {

  private final Gson gson;
  /**
   * Resolved once from the Gson passed to the constructor and shared by dtInicio and dtFim in both
   * write and read, so the two dates are always written and parsed the same way.
   */
  private final TypeAdapter<Date> dateAdapter;

  public static final TypeToken<TributacaoIbs> TYPE_TOKEN = TypeToken.get(TributacaoIbs.class);

  /**
   * gson must be non-null: getAdapter is called on it at once, so a null argument throws
   * NullPointerException here instead of later during serialization.
   */
  public TributacaoIbs$TypeAdapter(final Gson gson) {
    this.gson = gson;
    dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
  }

  /**
   * A null bean becomes a JSON null; otherwise one object whose keys follow the order of the
   * checks below. For example, a bean with codIbs 5, codUf "SP" and everything else null becomes
   * {"codIbs":5,"codUf":"SP"}.
   */
  @Override
  public void write(final JsonWriter out, final TributacaoIbs value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    out.beginObject();
    // No null check here because the getter returns int; a bean whose codIbs was never set writes
    // 0.
    out.name("codIbs");
    out.value(value.getCodIbs());
    // From here down each key is guarded by a null check, so an absent value produces no key, and
    // read then leaves that field null, which matches the bean's default.
    if (value.getCodFilial() != null) {
      out.name("codFilial");
      TypeAdapters.STRING.write(out, value.getCodFilial());
    }

    if (value.getCodNcm() != null) {
      out.name("codNcm");
      TypeAdapters.STRING.write(out, value.getCodNcm());
    }

    if (value.getCodProd() != null) {
      out.name("codProd");
      KnownTypeAdapters.INTEGER.write(out, value.getCodProd());
    }

    if (value.getCodUf() != null) {
      out.name("codUf");
      TypeAdapters.STRING.write(out, value.getCodUf());
    }

    if (value.getCodCidade() != null) {
      out.name("codCidade");
      KnownTypeAdapters.INTEGER.write(out, value.getCodCidade());
    }

    if (value.getTipoVenda() != null) {
      out.name("tipoVenda");
      KnownTypeAdapters.INTEGER.write(out, value.getTipoVenda());
    }

    if (value.getCodCnae() != null) {
      out.name("codCnae");
      TypeAdapters.STRING.write(out, value.getCodCnae());
    }

    if (value.getPercAliqIbsMun() != null) {
      out.name("percAliqIbsMun");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercAliqIbsMun());
    }

    if (value.getPercAliqIbsUf() != null) {
      out.name("percAliqIbsUf");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercAliqIbsUf());
    }

    if (value.getPercAliqIbs() != null) {
      out.name("percAliqIbs");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercAliqIbs());
    }

    if (value.getPercRedAliqIbsMun() != null) {
      out.name("percRedAliqIbsMun");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercRedAliqIbsMun());
    }

    if (value.getPercRedAliqIbsUf() != null) {
      out.name("percRedAliqIbsUf");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercRedAliqIbsUf());
    }

    if (value.getPercRedAliqIbs() != null) {
      out.name("percRedAliqIbs");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercRedAliqIbs());
    }

    if (value.getFormulaId() != null) {
      out.name("formulaId");
      TypeAdapters.STRING.write(out, value.getFormulaId());
    }

    if (value.getTipoEmpresa() != null) {
      out.name("tipoEmpresa");
      TypeAdapters.STRING.write(out, value.getTipoEmpresa());
    }

    // The three Boolean properties are read through their is-prefixed accessors; the bean's
    // get-prefixed variants return the same fields.
    if (value.isConsumidorFinal() != null) {
      out.name("consumidorFinal");
      TypeAdapters.BOOLEAN.write(out, value.isConsumidorFinal());
    }

    if (value.getTipoPessoa() != null) {
      out.name("tipoPessoa");
      TypeAdapters.STRING.write(out, value.getTipoPessoa());
    }

    if (value.isContribuinte() != null) {
      out.name("contribuinte");
      TypeAdapters.BOOLEAN.write(out, value.isContribuinte());
    }

    if (value.isOrgaoPublico() != null) {
      out.name("orgaoPublico");
      TypeAdapters.BOOLEAN.write(out, value.isOrgaoPublico());
    }

    if (value.getTipoMerc() != null) {
      out.name("tipoMerc");
      TypeAdapters.STRING.write(out, value.getTipoMerc());
    }

    if (value.getCst() != null) {
      out.name("cst");
      TypeAdapters.STRING.write(out, value.getCst());
    }

    // The date's representation comes entirely from dateAdapter, so no format is fixed in this
    // class.
    if (value.getDtInicio() != null) {
      out.name("dtInicio");
      dateAdapter.write(out, value.getDtInicio());
    }

    if (value.getDtFim() != null) {
      out.name("dtFim");
      dateAdapter.write(out, value.getDtFim());
    }

    out.endObject();
  }

  @Override
  public TributacaoIbs read(final JsonReader in) throws IOException {
    final JsonToken peeked = in.peek();
    if (JsonToken.NULL == peeked) {
      in.nextNull();
      return null;
    }

    if (JsonToken.BEGIN_OBJECT != peeked) {
      in.skipValue();
      return null;
    }

    in.beginObject();
    // The bean is created with the no-argument constructor, so every key missing from the input
    // keeps the bean's default: 0 for codIbs and null for all the other fields.
    TributacaoIbs bean = new TributacaoIbs();
    while (in.hasNext()) {
      // Keys are matched exactly, including case. A repeated key calls its setter again, so the
      // last occurrence wins.
      switch (in.nextName()) {
        case "codIbs":
          // The current codIbs, which is 0 on a new bean, is passed as the second argument of the
          // primitive int read.
          bean.setCodIbs(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, bean.getCodIbs()));
          break;

          case "codFilial":
            bean.setCodFilial(TypeAdapters.STRING.read(in));
            break;

          case "codNcm":
            bean.setCodNcm(TypeAdapters.STRING.read(in));
            break;

          case "codProd":
            bean.setCodProd(KnownTypeAdapters.INTEGER.read(in));
            break;

          case "codUf":
            bean.setCodUf(TypeAdapters.STRING.read(in));
            break;

          case "codCidade":
            bean.setCodCidade(KnownTypeAdapters.INTEGER.read(in));
            break;

          case "tipoVenda":
            bean.setTipoVenda(KnownTypeAdapters.INTEGER.read(in));
            break;

          case "codCnae":
            bean.setCodCnae(TypeAdapters.STRING.read(in));
            break;

          case "percAliqIbsMun":
            bean.setPercAliqIbsMun(KnownTypeAdapters.DOUBLE.read(in));
            break;

          case "percAliqIbsUf":
            bean.setPercAliqIbsUf(KnownTypeAdapters.DOUBLE.read(in));
            break;

          case "percAliqIbs":
            bean.setPercAliqIbs(KnownTypeAdapters.DOUBLE.read(in));
            break;

          case "percRedAliqIbsMun":
            bean.setPercRedAliqIbsMun(KnownTypeAdapters.DOUBLE.read(in));
            break;

          case "percRedAliqIbsUf":
            bean.setPercRedAliqIbsUf(KnownTypeAdapters.DOUBLE.read(in));
            break;

          case "percRedAliqIbs":
            bean.setPercRedAliqIbs(KnownTypeAdapters.DOUBLE.read(in));
            break;

          case "formulaId":
            bean.setFormulaId(TypeAdapters.STRING.read(in));
            break;

          case "tipoEmpresa":
            bean.setTipoEmpresa(TypeAdapters.STRING.read(in));
            break;

          case "consumidorFinal":
            bean.setConsumidorFinal(TypeAdapters.BOOLEAN.read(in));
            break;

          case "tipoPessoa":
            bean.setTipoPessoa(TypeAdapters.STRING.read(in));
            break;

          case "contribuinte":
            bean.setContribuinte(TypeAdapters.BOOLEAN.read(in));
            break;

          case "orgaoPublico":
            bean.setOrgaoPublico(TypeAdapters.BOOLEAN.read(in));
            break;

          case "tipoMerc":
            bean.setTipoMerc(TypeAdapters.STRING.read(in));
            break;

          case "cst":
            bean.setCst(TypeAdapters.STRING.read(in));
            break;

          case "dtInicio":
            // read catches nothing, so any exception raised by dateAdapter propagates to the
            // caller.
            bean.setDtInicio(dateAdapter.read(in));
            break;

          case "dtFim":
            bean.setDtFim(dateAdapter.read(in));
            break;
      
        default:
          // An unknown key's value is skipped whole, including any nested object or array, so
          // extra fields in the input do not fail the parse.
          in.skipValue();
          break;
      }
    }
    // Consumes the closing brace after the loop, leaving the reader positioned after this object
    // for the caller.
    in.endObject();
    return bean;
  }
}
