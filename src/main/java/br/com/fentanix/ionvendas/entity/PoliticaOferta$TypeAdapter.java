/*
 * Converts PoliticaOferta objects to and from JSON objects for Gson, field by field and without
 * reflection. The constructor asks the given Gson once for the adapters of the non-basic field
 * types (Date, Mask and Oferta.TipoOferta), and read and write reuse them on every call. read
 * builds a new instance and fills it through setters as keys arrive, in any order. write emits
 * keys in a fixed order and leaves out boxed fields that are null, so those keys are absent and a
 * later read leaves such fields at whatever a new instance holds.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.oferta.Oferta;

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

//@formatter:off
public final class PoliticaOferta$TypeAdapter extends TypeAdapter<PoliticaOferta> {
  /**
   * Public and static, in the same form as Mask$TypeAdapter.TYPE_TOKEN used below, so other code
   * can name this type to Gson without building its own token.
   */
  public static final TypeToken<PoliticaOferta> TYPE_TOKEN = TypeToken.get(PoliticaOferta.class);

  private final Gson gson;
  private final TypeAdapter<Date> dateAdapter;
  private final TypeAdapter<Mask> maskAdapter;
  private final TypeAdapter<Oferta.TipoOferta> tipoOfertaAdapter;

  /**
   * Each delegate adapter is looked up once here rather than on every call. Whatever adapter the
   * given Gson has for Date, Mask and TipoOferta, such as a custom date format, decides how those
   * fields look in JSON.
   */
  public PoliticaOferta$TypeAdapter(Gson gson) {
    this.gson = gson;
    TypeToken<Date> dateTypeToken = TypeToken.get(Date.class);
    TypeToken<Oferta.TipoOferta> tipoOfertaTypeToken = TypeToken.get(Oferta.TipoOferta.class);
    dateAdapter = gson.getAdapter(dateTypeToken);
    maskAdapter = gson.getAdapter(Mask$TypeAdapter.TYPE_TOKEN);
    tipoOfertaAdapter = gson.getAdapter(tipoOfertaTypeToken);
  }

  @Override
  public PoliticaOferta read(JsonReader reader) throws IOException {
    // Peeking first lets null and non-object values be handled without consuming a token that a
    // branch does not expect.
    JsonToken token = reader.peek();
    if (JsonToken.NULL == token) {
      // nextNull consumes the null token, so the reader sits past it when the caller continues.
      reader.nextNull();
      return null;
    } else if (JsonToken.BEGIN_OBJECT == token) {
      reader.beginObject();
      // Starts from a fresh instance, so every key absent from the JSON keeps the value a new
      // PoliticaOferta holds.
      PoliticaOferta politicaOferta = new PoliticaOferta();
      while (reader.hasNext()) {
        // Keys are matched one at a time, so their order in the JSON does not matter. A key that
        // appears twice calls its setter twice, and the last value wins.
        switch (reader.nextName()) {
          // The keys from codigo through mask are not fields declared in PoliticaOferta; their
          // setters and getters are inherited from Politica or above.
          case "codigo": {
            // int, boolean and double fields go through helpers that also receive the field's
            // current value, because their setters cannot take null. Boxed fields such as ionId
            // and codProd pass the plain adapter's result straight to a setter that accepts null.
            politicaOferta.setCodigo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, politicaOferta.getCodigo()));
            break;
          }
          case "ionId": {
            politicaOferta.setIonId(KnownTypeAdapters.LONG.read(reader));
            break;
          }
          case "aplicada": {
            politicaOferta.setAplicada(TypeAdapters.BOOLEAN.read(reader));
            break;
          }
          case "dtInicio": {
            // Both dates use the Date adapter taken from Gson, so their text format is whatever
            // that Gson instance was configured with.
            politicaOferta.setDtInicio(dateAdapter.read(reader));
            break;
          }
          case "dtTermino": {
            politicaOferta.setDtTermino(dateAdapter.read(reader));
            break;
          }
          case "aplicaDescSimplesNacional": {
            politicaOferta.setAplicaDescSimplesNacional(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, politicaOferta.isAplicaDescSimplesNacional()));
            break;
          }
          case "codProd": {
            politicaOferta.setCodProd(KnownTypeAdapters.INTEGER.read(reader));
            break;
          }
          case "descricaoProduto": {
            politicaOferta.setDescricaoProduto(TypeAdapters.STRING.read(reader));
            break;
          }
          case "considerarprecosemimpostos": {
            politicaOferta.setConsiderarprecosemimpostos(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, politicaOferta.isConsiderarprecosemimpostos()));
            break;
          }
          case "prioritaria": {
            politicaOferta.setPrioritaria(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, politicaOferta.isPrioritaria()));
            break;
          }
          case "mask": {
            // The nested object is handed whole to the Mask adapter obtained in the constructor.
            politicaOferta.setMask(maskAdapter.read(reader));
            break;
          }
          case "ofertaId": {
            politicaOferta.setOfertaId(TypeAdapters.STRING.read(reader));
            break;
          }
          case "tipo": {
            // Decoded by Gson's adapter for TipoOferta, so the JSON text must match what that
            // adapter accepts.
            politicaOferta.setTipo(tipoOfertaAdapter.read(reader));
            break;
          }
          case "codCli": {
            politicaOferta.setCodCli(KnownTypeAdapters.INTEGER.read(reader));
            break;
          }
          case "partnerId": {
            politicaOferta.setPartnerId(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, politicaOferta.getPartnerId()));
            break;
          }
          case "faixaId": {
            politicaOferta.setFaixaId(TypeAdapters.STRING.read(reader));
            break;
          }
          case "codEmbalagem": {
            politicaOferta.setCodEmbalagem(TypeAdapters.STRING.read(reader));
            break;
          }
          case "sequencia": {
            politicaOferta.setSequencia(KnownTypeAdapters.INTEGER.read(reader));
            break;
          }
          case "faixa": {
            politicaOferta.setFaixa(KnownTypeAdapters.INTEGER.read(reader));
            break;
          }
          case "qtdFaixa": {
            politicaOferta.setQtdFaixa(KnownTypeAdapters.INTEGER.read(reader));
            break;
          }
          case "qtd": {
            politicaOferta.setQtd(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "descricao": {
            politicaOferta.setDescricao(TypeAdapters.STRING.read(reader));
            break;
          }
          case "qtdMin": {
            politicaOferta.setQtdMin(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "qtdMax": {
            politicaOferta.setQtdMax(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "faltaProximaFaixa": {
            politicaOferta.setFaltaProximaFaixa(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "peso": {
            politicaOferta.setPeso(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "descontoProximaFaixa": {
            politicaOferta.setDescontoProximaFaixa(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "valor": {
            politicaOferta.setValor(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "valorAplicado": {
            politicaOferta.setValorAplicado(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "percDesc": {
            politicaOferta.setPercDesc(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "percDescAplicado": {
            politicaOferta.setPercDescAplicado(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "saldoOferta": {
            politicaOferta.setSaldoOferta(KnownTypeAdapters.DOUBLE.read(reader));
            break;
          }
          case "vlMinConcessao": {
            // The three concession amounts are primitive doubles. 0 is what
            // isForaDosLimitesConcessao reads as an unset limit, so leaving vlMinConcessao or
            // vlMaxConcessao out of the JSON disables that bound.
            politicaOferta.setVlMinConcessao(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, politicaOferta.getVlMinConcessao()));
            break;
          }
          case "vlMaxConcessao": {
            politicaOferta.setVlMaxConcessao(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, politicaOferta.getVlMaxConcessao()));
            break;
          }
          case "vlConcessao": {
            politicaOferta.setVlConcessao(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, politicaOferta.getVlConcessao()));
            break;
          }
          case "concessaoAlterada": {
            // concessaoAlterada and aplicavel are Boolean objects and can be stored as null here.
            // For aplicavel this resolves to setAplicavel(Boolean), not the boolean overload,
            // because the argument is already a Boolean.
            politicaOferta.setConcessaoAlterada(TypeAdapters.BOOLEAN.read(reader));
            break;
          }
          case "aplicavel": {
            politicaOferta.setAplicavel(TypeAdapters.BOOLEAN.read(reader));
            break;
          }
          case "creditaSobrePolitica": {
            politicaOferta.setCreditaSobrePolitica(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, politicaOferta.isCreditaSobrePolitica()));
            break;
          }
          case "baseDebCredRca": {
            politicaOferta.setBaseDebCredRca(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, politicaOferta.isBaseDebCredRca()));
            break;
          }
          case "codDesconto": {
            politicaOferta.setCodDesconto(KnownTypeAdapters.INTEGER.read(reader));
            break;
          }
          default: {
            // Unknown keys are skipped together with their whole value, nested objects and arrays
            // included. For example, {"ofertaId":"A","extra":[1,2],"faixa":2} yields ofertaId A
            // and faixa 2, with everything else at its default.
            reader.skipValue();
          }
        }
      }
      // Consumes the closing brace. Without it the reader would still be inside this object, and
      // the caller's next read would fail.
      reader.endObject();
      return politicaOferta;
    } else {
      // Any other token, such as an array, string or number, is consumed and mapped to null
      // instead of throwing. A wrongly typed value therefore does not stop parsing of the
      // surrounding document.
      reader.skipValue();
      return null;
    }
  }

  @Override
  public void write(JsonWriter writer, PoliticaOferta politicaOferta) throws IOException {
    // A null object is written as JSON null, which read turns back into null.
    if (politicaOferta == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // The primitive fields are always written, 0 and false included: codigo,
    // aplicaDescSimplesNacional, considerarprecosemimpostos, prioritaria, partnerId, the three
    // vl*Concessao amounts, creditaSobrePolitica and baseDebCredRca. Every other field is written
    // only when it is non-null.
    writer.name("codigo");
    writer.value(politicaOferta.getCodigo());
    // The null check drops the key entirely instead of writing JSON null, so read later leaves
    // that field at its default.
    if (politicaOferta.getIonId() != null) {
      writer.name("ionId");
      KnownTypeAdapters.LONG.write(writer, politicaOferta.getIonId());
    }
    if (politicaOferta.isAplicada() != null) {
      writer.name("aplicada");
      TypeAdapters.BOOLEAN.write(writer, politicaOferta.isAplicada());
    }
    if (politicaOferta.getDtInicio() != null) {
      writer.name("dtInicio");
      dateAdapter.write(writer, politicaOferta.getDtInicio());
    }
    if (politicaOferta.getDtTermino() != null) {
      writer.name("dtTermino");
      dateAdapter.write(writer, politicaOferta.getDtTermino());
    }
    writer.name("aplicaDescSimplesNacional");
    writer.value(politicaOferta.isAplicaDescSimplesNacional());
    if (politicaOferta.getCodProd() != null) {
      writer.name("codProd");
      KnownTypeAdapters.INTEGER.write(writer, politicaOferta.getCodProd());
    }
    if (politicaOferta.getDescricaoProduto() != null) {
      writer.name("descricaoProduto");
      TypeAdapters.STRING.write(writer, politicaOferta.getDescricaoProduto());
    }
    writer.name("considerarprecosemimpostos");
    writer.value(politicaOferta.isConsiderarprecosemimpostos());
    writer.name("prioritaria");
    writer.value(politicaOferta.isPrioritaria());
    if (politicaOferta.getMask() != null) {
      writer.name("mask");
      maskAdapter.write(writer, politicaOferta.getMask());
    }
    if (politicaOferta.getOfertaId() != null) {
      writer.name("ofertaId");
      TypeAdapters.STRING.write(writer, politicaOferta.getOfertaId());
    }
    if (politicaOferta.getTipo() != null) {
      writer.name("tipo");
      tipoOfertaAdapter.write(writer, politicaOferta.getTipo());
    }
    if (politicaOferta.getCodCli() != null) {
      writer.name("codCli");
      KnownTypeAdapters.INTEGER.write(writer, politicaOferta.getCodCli());
    }
    writer.name("partnerId");
    writer.value(politicaOferta.getPartnerId());
    if (politicaOferta.getFaixaId() != null) {
      writer.name("faixaId");
      TypeAdapters.STRING.write(writer, politicaOferta.getFaixaId());
    }
    if (politicaOferta.getCodEmbalagem() != null) {
      writer.name("codEmbalagem");
      TypeAdapters.STRING.write(writer, politicaOferta.getCodEmbalagem());
    }
    if (politicaOferta.getSequencia() != null) {
      writer.name("sequencia");
      KnownTypeAdapters.INTEGER.write(writer, politicaOferta.getSequencia());
    }
    if (politicaOferta.getFaixa() != null) {
      writer.name("faixa");
      KnownTypeAdapters.INTEGER.write(writer, politicaOferta.getFaixa());
    }
    if (politicaOferta.getQtdFaixa() != null) {
      writer.name("qtdFaixa");
      KnownTypeAdapters.INTEGER.write(writer, politicaOferta.getQtdFaixa());
    }
    if (politicaOferta.getQtd() != null) {
      writer.name("qtd");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getQtd());
    }
    if (politicaOferta.getDescricao() != null) {
      writer.name("descricao");
      TypeAdapters.STRING.write(writer, politicaOferta.getDescricao());
    }
    if (politicaOferta.getQtdMin() != null) {
      writer.name("qtdMin");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getQtdMin());
    }
    if (politicaOferta.getQtdMax() != null) {
      writer.name("qtdMax");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getQtdMax());
    }
    if (politicaOferta.getFaltaProximaFaixa() != null) {
      writer.name("faltaProximaFaixa");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getFaltaProximaFaixa());
    }
    if (politicaOferta.getPeso() != null) {
      writer.name("peso");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getPeso());
    }
    if (politicaOferta.getDescontoProximaFaixa() != null) {
      writer.name("descontoProximaFaixa");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getDescontoProximaFaixa());
    }
    if (politicaOferta.getValor() != null) {
      writer.name("valor");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getValor());
    }
    if (politicaOferta.getValorAplicado() != null) {
      writer.name("valorAplicado");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getValorAplicado());
    }
    if (politicaOferta.getPercDesc() != null) {
      writer.name("percDesc");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getPercDesc());
    }
    if (politicaOferta.getPercDescAplicado() != null) {
      writer.name("percDescAplicado");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getPercDescAplicado());
    }
    if (politicaOferta.getSaldoOferta() != null) {
      writer.name("saldoOferta");
      KnownTypeAdapters.DOUBLE.write(writer, politicaOferta.getSaldoOferta());
    }
    writer.name("vlMinConcessao");
    // JsonWriter.value(double) rejects NaN and infinite values unless the writer is lenient, so
    // these three amounts must be finite to serialize.
    writer.value(politicaOferta.getVlMinConcessao());
    writer.name("vlMaxConcessao");
    writer.value(politicaOferta.getVlMaxConcessao());
    writer.name("vlConcessao");
    writer.value(politicaOferta.getVlConcessao());
    if (politicaOferta.getConcessaoAlterada() != null) {
      writer.name("concessaoAlterada");
      TypeAdapters.BOOLEAN.write(writer, politicaOferta.getConcessaoAlterada());
    }
    if (politicaOferta.getAplicavel() != null) {
      writer.name("aplicavel");
      TypeAdapters.BOOLEAN.write(writer, politicaOferta.getAplicavel());
    }
    writer.name("creditaSobrePolitica");
    writer.value(politicaOferta.isCreditaSobrePolitica());
    writer.name("baseDebCredRca");
    writer.value(politicaOferta.isBaseDebCredRca());
    if (politicaOferta.getCodDesconto() != null) {
      writer.name("codDesconto");
      KnownTypeAdapters.INTEGER.write(writer, politicaOferta.getCodDesconto());
    }
    // Keys come out in this fixed order, whatever order read accepted them in.
    writer.endObject();
  }
}
//@formatter:on
