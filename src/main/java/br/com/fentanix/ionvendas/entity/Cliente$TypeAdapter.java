/*
 * Converts Cliente objects to and from JSON with Gson's streaming reader and writer, one named
 * field at a time. The constructor gets every nested adapter once from the supplied Gson instance,
 * or builds it, and keeps it in a final field, so read and write only dispatch. read walks the
 * object's names and passes each value to the matching Cliente setter, skipping names it does not
 * know. write emits each property through the Cliente getters, leaving out nulls but always
 * writing primitive fields. Several Cliente getters and setters do more than store a value, so the
 * JSON produced and the object built depend on those methods as well as on this class.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import com.vimeo.stag.KnownTypeAdapters;

/**
 * After construction no field changes, so one instance serves any number of read and write calls,
 * and every call shares the same nested adapters.
 */
public final class Cliente$TypeAdapter extends TypeAdapter<Cliente> {
    /**
     * Public key for Cliente. The constructor passes it to Gson to get the nested adapter used for
     * clientePrincipal.
     */
    public static final TypeToken<Cliente> TYPE_TOKEN = TypeToken.get(Cliente.class);

    private final com.google.gson.Gson gson;
    /**
     * Adapter for the TipoOrigem enum, obtained from Gson, so its JSON form is whatever that Gson
     * instance uses for this enum.
     */
    private final com.google.gson.TypeAdapter<Cliente.TipoOrigem> tipoOrigemAdapter;
    /**
     * A single Date adapter serves dtultcomp, dtbloqueio, clientDate, dataPositivacao and
     * ultimaPositivacao, so all five dates share the date format configured on the Gson instance.
     */
    private final com.google.gson.TypeAdapter<java.util.Date> dateAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.User> userAdapter;
    /**
     * Element adapter for one DocumentModel. It is kept only so the list adapter below can wrap
     * it.
     */
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel> documentAdapter;
    /**
     * List adapter for the documents field. It uses the ArrayList instantiator because
     * Cliente.setDocuments takes an ArrayList rather than a List.
     */
    private final com.google.gson.TypeAdapter<java.util.ArrayList<br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel>> documentsAdapter;
    /**
     * String-list adapter that exists only as the value adapter of the image-paths map.
     */
    private final com.google.gson.TypeAdapter<java.util.ArrayList<String>> imagePathsListAdapter;
    /**
     * Reads and writes documentsImagesPaths: keys go through Gson's string adapter and each value
     * is a list of strings, giving a HashMap of ArrayLists to match the Cliente field type.
     */
    private final com.google.gson.TypeAdapter<java.util.HashMap<String, java.util.ArrayList<String>>> documentsImagesPathsAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.Mask> maskAdapter;
    /**
     * Mask list. It uses the plain List instantiator because setMasks takes a List.
     */
    private final com.google.gson.TypeAdapter<java.util.List<br.com.fentanix.ionvendas.entity.Mask>> masksAdapter;
    /**
     * Gson's adapter for Object. It serves as the value adapter of customFields, so each value
     * takes whatever shape the JSON holds there.
     */
    private final com.google.gson.TypeAdapter<Object> objectAdapter;
    /**
     * customFields map with string keys and untyped values, built as a HashMap to match
     * setCustomFields.
     */
    private final com.google.gson.TypeAdapter<java.util.HashMap<String, Object>> customFieldsAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteEndereco> enderecoAdapter;
    /**
     * Wraps the single-address adapter above into a List adapter for enderecos. The contatos and
     * refscomerciais pairs below follow the same element-then-list pattern.
     */
    private final com.google.gson.TypeAdapter<java.util.List<br.com.fentanix.ionvendas.entity.ClienteEndereco>> enderecosAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteContato> contatoAdapter;
    private final com.google.gson.TypeAdapter<java.util.List<br.com.fentanix.ionvendas.entity.ClienteContato>> contatosAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteRefCom> refComAdapter;
    private final com.google.gson.TypeAdapter<java.util.List<br.com.fentanix.ionvendas.entity.ClienteRefCom>> refsComerciaisAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteObservacao> observacaoAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteParamTrib> paramTribAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.RamoAtividade> ramoAtividadeAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteRede> redeAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.Cobranca> cobrancaAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteCredDisp> creddispAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.Plpag> plpagAdapter;
    /**
     * Despite the plural name, this holds a single ClienteAlvara, because the alvaras field is one
     * object and not a list.
     */
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteAlvara> alvarasAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteGeoRef> geoReferenciaAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteParamComl> paramsComlAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteParamFrete> paramFreteAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteParamFin> paramFinAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.Praca> pracaAdapter;
    /**
     * Adapter for Cliente itself, needed because clientePrincipal is another Cliente. A principal
     * client is read and written with the same field rules, one level deeper for each nesting.
     */
    private final com.google.gson.TypeAdapter<Cliente> clienteAdapter;
    private final com.google.gson.TypeAdapter<Cliente.StatusCliente> statusAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.system.Location> locationAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.Controle> controleAdapter;
    /**
     * List wrapper over controleAdapter for the controles field.
     */
    private final com.google.gson.TypeAdapter<java.util.List<br.com.fentanix.ionvendas.entity.Controle>> controlesAdapter;
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteExclusivo> clienteExclusivoAdapter;
    /**
     * List wrapper over clienteExclusivoAdapter for vendedoresExclusivos.
     */
    private final com.google.gson.TypeAdapter<java.util.List<br.com.fentanix.ionvendas.entity.ClienteExclusivo>> vendedoresExclusivosAdapter;
    /**
     * Shared by the vendedor and vendedor2 fields, so both are serialized the same way.
     */
    private final com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.entity.Vendedor> vendedorAdapter;

    /**
     * Each list or map adapter is built only after the element adapter it wraps has been assigned.
     * Moving a wrapper line above its element line would hand it an element adapter that is not
     * set yet.
     */
    public Cliente$TypeAdapter(com.google.gson.Gson gson) {
        this.gson = gson;
        // These tokens are built locally because the types have no public TYPE_TOKEN constant. All
        // of them are plain non-generic classes, so TypeToken.get with the Class object is enough.
        // Generic lists and maps are assembled with the list and map adapters instead of tokens.
        com.google.gson.reflect.TypeToken<Cliente.TipoOrigem> tipoOrigemToken = com.google.gson.reflect.TypeToken.get(Cliente.TipoOrigem.class);
        com.google.gson.reflect.TypeToken<java.util.Date> dateToken = com.google.gson.reflect.TypeToken.get(java.util.Date.class);
        com.google.gson.reflect.TypeToken<br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel> documentToken = com.google.gson.reflect.TypeToken.get(br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel.class);
        com.google.gson.reflect.TypeToken<Object> objectToken = com.google.gson.reflect.TypeToken.get(Object.class);
        com.google.gson.reflect.TypeToken<br.com.fentanix.ionvendas.entity.ClienteRede> redeToken = com.google.gson.reflect.TypeToken.get(br.com.fentanix.ionvendas.entity.ClienteRede.class);
        com.google.gson.reflect.TypeToken<Cliente.StatusCliente> statusToken = com.google.gson.reflect.TypeToken.get(Cliente.StatusCliente.class);
        com.google.gson.reflect.TypeToken<br.com.fentanix.ionvendas.entity.Controle> controleToken = com.google.gson.reflect.TypeToken.get(br.com.fentanix.ionvendas.entity.Controle.class);
        com.google.gson.reflect.TypeToken<br.com.fentanix.ionvendas.entity.ClienteExclusivo> clienteExclusivoToken = com.google.gson.reflect.TypeToken.get(br.com.fentanix.ionvendas.entity.ClienteExclusivo.class);
        this.tipoOrigemAdapter = gson.getAdapter(tipoOrigemToken);
        this.dateAdapter = gson.getAdapter(dateToken);
        // Types that expose their own TYPE_TOKEN constant are looked up with it. Gson returns
        // whichever adapter it has for that type.
        this.userAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.User$TypeAdapter.TYPE_TOKEN);
        this.documentAdapter = gson.getAdapter(documentToken);
        // Wraps the DocumentModel adapter so that documents reads a JSON array into a new
        // ArrayList, one element per entry.
        this.documentsAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.documentAdapter, new KnownTypeAdapters.ArrayListInstantiator<>());
        // Gson's built-in STRING adapter serves as the element adapter, so each path is read as a
        // plain string.
        this.imagePathsListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(com.google.gson.internal.bind.TypeAdapters.STRING, new KnownTypeAdapters.ArrayListInstantiator<>());
        // The map adapter combines the string key adapter with the string-list value adapter built
        // just above, which is why that line must come first.
        this.documentsImagesPathsAdapter = new KnownTypeAdapters.MapTypeAdapter<>(com.google.gson.internal.bind.TypeAdapters.STRING, this.imagePathsListAdapter, new KnownTypeAdapters.HashMapInstantiator<>());
        this.maskAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.Mask$TypeAdapter.TYPE_TOKEN);
        this.masksAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.maskAdapter, new KnownTypeAdapters.ListInstantiator<>());
        this.objectAdapter = gson.getAdapter(objectToken);
        // Values of customFields pass through Gson's Object adapter. Nested JSON objects and
        // arrays inside a custom field are kept as whatever that adapter produces, not as typed
        // entities.
        this.customFieldsAdapter = new KnownTypeAdapters.MapTypeAdapter<>(com.google.gson.internal.bind.TypeAdapters.STRING, this.objectAdapter, new KnownTypeAdapters.HashMapInstantiator<>());
        this.enderecoAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteEndereco$TypeAdapter.TYPE_TOKEN);
        this.enderecosAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.enderecoAdapter, new KnownTypeAdapters.ListInstantiator<>());
        this.contatoAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteContato$TypeAdapter.TYPE_TOKEN);
        this.contatosAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.contatoAdapter, new KnownTypeAdapters.ListInstantiator<>());
        this.refComAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteRefCom$TypeAdapter.TYPE_TOKEN);
        this.refsComerciaisAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.refComAdapter, new KnownTypeAdapters.ListInstantiator<>());
        this.observacaoAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteObservacao$TypeAdapter.TYPE_TOKEN);
        this.paramTribAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteParamTrib$TypeAdapter.TYPE_TOKEN);
        this.ramoAtividadeAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.RamoAtividade$TypeAdapter.TYPE_TOKEN);
        this.redeAdapter = gson.getAdapter(redeToken);
        this.cobrancaAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.Cobranca$TypeAdapter.TYPE_TOKEN);
        this.creddispAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteCredDisp$TypeAdapter.TYPE_TOKEN);
        this.plpagAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.Plpag$TypeAdapter.TYPE_TOKEN);
        this.alvarasAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteAlvara$TypeAdapter.TYPE_TOKEN);
        this.geoReferenciaAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteGeoRef$TypeAdapter.TYPE_TOKEN);
        this.paramsComlAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteParamComl$TypeAdapter.TYPE_TOKEN);
        this.paramFreteAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteParamFrete$TypeAdapter.TYPE_TOKEN);
        this.paramFinAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.ClienteParamFin$TypeAdapter.TYPE_TOKEN);
        this.pracaAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.Praca$TypeAdapter.TYPE_TOKEN);
        // Requests the adapter for Cliente from Gson using this class's own TYPE_TOKEN. It is used
        // only for the clientePrincipal field.
        this.clienteAdapter = gson.getAdapter(TYPE_TOKEN);
        this.statusAdapter = gson.getAdapter(statusToken);
        // Location's token comes from LocationTypeAdapter, not from a Location$TypeAdapter class.
        this.locationAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.system.LocationTypeAdapter.TYPE_TOKEN);
        this.controleAdapter = gson.getAdapter(controleToken);
        // Builds the controles list adapter over controleAdapter, which must be assigned on the
        // line above.
        this.controlesAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.controleAdapter, new KnownTypeAdapters.ListInstantiator<>());
        this.clienteExclusivoAdapter = gson.getAdapter(clienteExclusivoToken);
        this.vendedoresExclusivosAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.clienteExclusivoAdapter, new KnownTypeAdapters.ListInstantiator<>());
        // Obtains the Vendedor adapter once. Both the vendedor and vendedor2 cases of read and
        // write use it.
        this.vendedorAdapter = gson.getAdapter(br.com.fentanix.ionvendas.entity.Vendedor$TypeAdapter.TYPE_TOKEN);
    }

    /**
     * Builds one Cliente from the current JSON value, or returns null when that value is JSON null
     * or is not an object.
     */
    @Override
    public Cliente read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
        // peek only inspects the next token without consuming it, so the branches below can still
        // choose how to consume it.
        com.google.gson.stream.JsonToken token = in.peek();
        if (com.google.gson.stream.JsonToken.NULL == token) {
            // The null token is consumed so the reader moves past it before returning null.
            in.nextNull();
            return null;
        }
        // A string, number, boolean or array in place of an object is consumed whole by skipValue
        // and yields null. The reader is left just after that value, so an enclosing array or
        // object can keep parsing.
        if (com.google.gson.stream.JsonToken.BEGIN_OBJECT != token) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        // Starts from the no-argument constructor, so a field missing from the JSON keeps its
        // initial value. masks is an empty list, mascara is 0, other primitives are 0 or false,
        // and every reference field is null.
        Cliente result = new Cliente();

        // Names are handled in the order they appear. A duplicated name calls its setter again, so
        // the last occurrence wins.
        while (in.hasNext()) {
            // Matching is exact and case-sensitive. A key spelled "CodCli" falls through to the
            // default branch and is skipped.
            switch (in.nextName()) {
                case "clientID":
                    result.setClientID(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "numero":
                    // Integer fields go through the boxed INTEGER adapter, so the field can hold
                    // null rather than 0.
                    result.setNumero(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "codcli":
                    // codcli is a primitive int. The current field value is passed as the fallback
                    // argument, instead of storing a boxed result that might be null.
                    result.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodcli()));
                    break;
                case "codcliprinc":
                    result.setCodcliprinc(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "razaosocial":
                    result.setRazaosocial(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "fantasia":
                    result.setFantasia(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "dadosAdicionais":
                    result.setDadosAdicionais(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "cnpj":
                    result.setCnpj(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "tipoOrigem":
                    result.setTipoOrigem(tipoOrigemAdapter.read(in));
                    break;
                case "consumidorFinal":
                    // Gson's BOOLEAN adapter returns a Boolean. It also accepts a quoted string
                    // such as "true", parsing it as a boolean.
                    result.setConsumidorFinal(com.google.gson.internal.bind.TypeAdapters.BOOLEAN.read(in));
                    break;
                case "codcob":
                    result.setCodcob(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "codplpag":
                    result.setCodplpag(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "dtultcomp":
                    result.setDtultcomp(dateAdapter.read(in));
                    break;
                case "inscrEstadual":
                    result.setInscrEstadual(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "inscrmunicipal":
                    result.setInscrmunicipal(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "tipoFJ":
                    result.setTipoFJ(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "bloqueio":
                    result.setBloqueio(com.google.gson.internal.bind.TypeAdapters.BOOLEAN.read(in));
                    break;
                case "modoAtt":
                    result.setModoAtt(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "dtbloqueio":
                    result.setDtbloqueio(dateAdapter.read(in));
                    break;
                case "clientDate":
                    result.setClientDate(dateAdapter.read(in));
                    break;
                case "codpraca":
                    result.setCodpraca(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "codcidade":
                    result.setCodcidade(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "codvendedor2":
                    result.setCodvendedor2(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "codcidadeIBGE":
                    result.setCodcidadeIBGE(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "codramoativ":
                    result.setCodramoativ(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "codrede":
                    result.setCodrede(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "rg":
                    result.setRg(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "orgaorg":
                    result.setOrgaorg(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "site":
                    result.setSite(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "email":
                    result.setEmail(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "emailnfe":
                    result.setEmailnfe(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "classeVenda":
                    result.setClasseVenda(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "usuario":
                    // The nested usuario object is parsed entirely by the User adapter before the
                    // next key is read.
                    result.setUsuario(userAdapter.read(in));
                    break;
                case "dataPositivacao":
                    result.setDataPositivacao(dateAdapter.read(in));
                    break;
                case "ultimaPositivacao":
                    result.setUltimaPositivacao(dateAdapter.read(in));
                    break;
                case "signatureDocumentId":
                    result.setSignatureDocumentId(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "documents":
                    // documents is replaced by a new ArrayList holding the array's entries in
                    // order.
                    result.setDocuments(documentsAdapter.read(in));
                    break;
                case "documentsImagesPaths":
                    // Each map value must be a JSON array of strings, read into its own ArrayList.
                    result.setDocumentsImagesPaths(documentsImagesPathsAdapter.read(in));
                    break;
                case "mascara":
                    // mascara holds the bit flags that Cliente tests with its *_MASK constants.
                    // For example, 3 sets both the monthly and the daily positivado bits.
                    result.setMascara(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, result.getMascara()));
                    break;
                case "masks":
                    // The list read here replaces the empty list that the constructor created.
                    result.setMasks(masksAdapter.read(in));
                    break;
                case "sessionID":
                    result.setSessionID(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "customFields":
                    result.setCustomFields(customFieldsAdapter.read(in));
                    break;
                case "enderecos":
                    // The enderecos list replaces any earlier one. This happens before any
                    // address-derived getter runs, so those getters later search this list.
                    result.setEnderecos(enderecosAdapter.read(in));
                    break;
                case "contatos":
                    result.setContatos(contatosAdapter.read(in));
                    break;
                case "refscomerciais":
                    result.setRefscomerciais(refsComerciaisAdapter.read(in));
                    break;
                case "observacao":
                    result.setObservacao(observacaoAdapter.read(in));
                    break;
                case "paramTrib":
                    result.setParamTrib(paramTribAdapter.read(in));
                    break;
                case "ramoAtividade":
                    // setRamoAtividade also copies the object's own code into codramoativ when the
                    // object is non-null. With "codramoativ":5 first and then a ramoAtividade
                    // whose getCodramoativ() is 7, the result is 7. With the two keys in the
                    // reverse order, it is 5.
                    result.setRamoAtividade(ramoAtividadeAdapter.read(in));
                    break;
                case "rede":
                    // setRede copies the rede's code into codrede, so the same key-order rule
                    // applies between "codrede" and "rede".
                    result.setRede(redeAdapter.read(in));
                    break;
                case "cobranca":
                    // setCobranca copies the cobranca's codcob into codcob, so whichever of
                    // "codcob" and "cobranca" comes later decides codcob.
                    result.setCobranca(cobrancaAdapter.read(in));
                    break;
                case "creddisp":
                    result.setCreddisp(creddispAdapter.read(in));
                    break;
                case "plpag":
                    // setPlpag copies the plano's codplpag, overriding an earlier "codplpag" key.
                    result.setPlpag(plpagAdapter.read(in));
                    break;
                case "alvaras":
                    result.setAlvaras(alvarasAdapter.read(in));
                    break;
                case "geoReferencia":
                    result.setGeoReferencia(geoReferenciaAdapter.read(in));
                    break;
                case "paramsComl":
                    result.setParamsComl(paramsComlAdapter.read(in));
                    break;
                case "paramFrete":
                    result.setParamFrete(paramFreteAdapter.read(in));
                    break;
                case "paramFin":
                    result.setParamFin(paramFinAdapter.read(in));
                    break;
                case "praca":
                    // setPraca copies the praca's codpraca, overriding an earlier "codpraca" key.
                    result.setPraca(pracaAdapter.read(in));
                    break;
                case "clientePrincipal":
                    // A nested Cliente is parsed recursively. A non-null result also overwrites
                    // codcliprinc with that principal's codcli, regardless of any "codcliprinc"
                    // key read earlier.
                    result.setClientePrincipal(clienteAdapter.read(in));
                    break;
                case "recemCadastrado":
                    // Gson's BOOLEAN adapter returns a Boolean, so Java picks the
                    // setRecemCadastrado(Boolean) overload and a JSON null leaves the field null.
                    result.setRecemCadastrado(com.google.gson.internal.bind.TypeAdapters.BOOLEAN.read(in));
                    break;
                case "pessoaFisica":
                    // As with codcli, the current primitive value is passed as the fallback to the
                    // primitive boolean reader.
                    result.setPessoaFisica(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isPessoaFisica()));
                    break;
                case "status":
                    result.setStatus(statusAdapter.read(in));
                    break;
                case "nextRetry":
                    // nextRetry is a primitive long and retryCount on the next case is a primitive
                    // int. Both pass their current value as the fallback argument.
                    result.setNextRetry(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, result.getNextRetry()));
                    break;
                case "retryCount":
                    result.setRetryCount(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getRetryCount()));
                    break;
                case "bloqueioDefinitivo":
                    result.setBloqueioDefinitivo(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isBloqueioDefinitivo()));
                    break;
                case "ufEstadoEntrega":
                    result.setUfEstadoEntrega(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "bairro":
                    result.setBairro(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "cidade":
                    result.setCidade(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "cep":
                    result.setCep(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "location":
                    result.setLocation(locationAdapter.read(in));
                    break;
                case "codGrupoCli":
                    result.setCodGrupoCli(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "forcaTipoFJ":
                    result.setForcaTipoFJ(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "controles":
                    result.setControles(controlesAdapter.read(in));
                    break;
                case "tipoCliente":
                    result.setTipoCliente(com.google.gson.internal.bind.TypeAdapters.STRING.read(in));
                    break;
                case "vendedoresExclusivos":
                    result.setVendedoresExclusivos(vendedoresExclusivosAdapter.read(in));
                    break;
                case "vendedor":
                    // setVendedor only stores the seller. It does not touch codvendedor2.
                    result.setVendedor(vendedorAdapter.read(in));
                    break;
                case "vendedor2":
                    // setVendedor2 also copies the seller's getCodvendedor() into codvendedor2, so
                    // this key overrides an earlier "codvendedor2" key.
                    result.setVendedor2(vendedorAdapter.read(in));
                    break;
                case "homeCenter":
                    result.setHomeCenter(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isHomeCenter()));
                    break;
                default:
                    // Unknown names are skipped with their whole value, including nested objects
                    // or arrays, so the next nextName call lands on the following key.
                    in.skipValue();
                    break;
            }
        }
        // Closes the object opened by beginObject, leaving the reader positioned after it for the
        // caller.
        in.endObject();
        return result;
    }

    /**
     * Writes a JSON null for a null Cliente. Otherwise it writes one object whose keys are the
     * names read accepts, so the output reads back into the same fields, apart from values the
     * getters alter as noted below.
     */
    @Override
    public void write(com.google.gson.stream.JsonWriter out, Cliente value) throws java.io.IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // Reference fields are written only when non-null. Reading the output back leaves an
        // absent field at its initial null, which matches the value that was skipped.
        if (value.getClientID() != null) {
            out.name("clientID");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getClientID());
        }
        if (value.getNumero() != null) {
            out.name("numero");
            KnownTypeAdapters.INTEGER.write(out, value.getNumero());
        }
        // codcli is a primitive and is always written. 0 marks a client that isNovo treats as new.
        out.name("codcli");
        out.value(value.getCodcli());
        // getCodcliprinc falls back to codcli, so this key is always present. With codcli 42 and
        // no principal set, the output has "codcliprinc":42. After a read-back the field holds 42
        // explicitly, so a later setCodcli(50) no longer changes getCodcliprinc.
        if (value.getCodcliprinc() != null) {
            out.name("codcliprinc");
            KnownTypeAdapters.INTEGER.write(out, value.getCodcliprinc());
        }
        if (value.getRazaosocial() != null) {
            out.name("razaosocial");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getRazaosocial());
        }
        if (value.getFantasia() != null) {
            out.name("fantasia");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getFantasia());
        }
        if (value.getDadosAdicionais() != null) {
            out.name("dadosAdicionais");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getDadosAdicionais());
        }
        if (value.getCnpj() != null) {
            out.name("cnpj");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getCnpj());
        }
        if (value.getTipoOrigem() != null) {
            out.name("tipoOrigem");
            tipoOrigemAdapter.write(out, value.getTipoOrigem());
        }
        // consumidorFinal uses the Boolean-returning isConsumidorFinal, so a null value is omitted
        // rather than written as false.
        if (value.isConsumidorFinal() != null) {
            out.name("consumidorFinal");
            com.google.gson.internal.bind.TypeAdapters.BOOLEAN.write(out, value.isConsumidorFinal());
        }
        if (value.getCodcob() != null) {
            out.name("codcob");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getCodcob());
        }
        if (value.getCodplpag() != null) {
            out.name("codplpag");
            KnownTypeAdapters.INTEGER.write(out, value.getCodplpag());
        }
        if (value.getDtultcomp() != null) {
            out.name("dtultcomp");
            dateAdapter.write(out, value.getDtultcomp());
        }
        // getInscrEstadual upper-cases the stored text, so "ab12" is written as "AB12" while the
        // field itself stays unchanged. The municipal registration below behaves the same way.
        if (value.getInscrEstadual() != null) {
            out.name("inscrEstadual");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getInscrEstadual());
        }
        if (value.getInscrmunicipal() != null) {
            out.name("inscrmunicipal");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getInscrmunicipal());
        }
        if (value.getTipoFJ() != null) {
            out.name("tipoFJ");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getTipoFJ());
        }
        if (value.isBloqueio() != null) {
            out.name("bloqueio");
            com.google.gson.internal.bind.TypeAdapters.BOOLEAN.write(out, value.isBloqueio());
        }
        if (value.getModoAtt() != null) {
            out.name("modoAtt");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getModoAtt());
        }
        if (value.getDtbloqueio() != null) {
            out.name("dtbloqueio");
            dateAdapter.write(out, value.getDtbloqueio());
        }
        if (value.getClientDate() != null) {
            out.name("clientDate");
            dateAdapter.write(out, value.getClientDate());
        }
        if (value.getCodpraca() != null) {
            out.name("codpraca");
            KnownTypeAdapters.INTEGER.write(out, value.getCodpraca());
        }
        if (value.getCodcidade() != null) {
            out.name("codcidade");
            KnownTypeAdapters.INTEGER.write(out, value.getCodcidade());
        }
        if (value.getCodvendedor2() != null) {
            out.name("codvendedor2");
            KnownTypeAdapters.INTEGER.write(out, value.getCodvendedor2());
        }
        if (value.getCodcidadeIBGE() != null) {
            out.name("codcidadeIBGE");
            KnownTypeAdapters.INTEGER.write(out, value.getCodcidadeIBGE());
        }
        if (value.getCodramoativ() != null) {
            out.name("codramoativ");
            KnownTypeAdapters.INTEGER.write(out, value.getCodramoativ());
        }
        if (value.getCodrede() != null) {
            out.name("codrede");
            KnownTypeAdapters.INTEGER.write(out, value.getCodrede());
        }
        if (value.getRg() != null) {
            out.name("rg");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getRg());
        }
        if (value.getOrgaorg() != null) {
            out.name("orgaorg");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getOrgaorg());
        }
        if (value.getSite() != null) {
            out.name("site");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getSite());
        }
        if (value.getEmail() != null) {
            out.name("email");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getEmail());
        }
        if (value.getEmailnfe() != null) {
            out.name("emailnfe");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getEmailnfe());
        }
        if (value.getClasseVenda() != null) {
            out.name("classeVenda");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getClasseVenda());
        }
        // usuario is written by the User adapter as a nested object.
        if (value.getUsuario() != null) {
            out.name("usuario");
            userAdapter.write(out, value.getUsuario());
        }
        if (value.getDataPositivacao() != null) {
            out.name("dataPositivacao");
            dateAdapter.write(out, value.getDataPositivacao());
        }
        if (value.getUltimaPositivacao() != null) {
            out.name("ultimaPositivacao");
            dateAdapter.write(out, value.getUltimaPositivacao());
        }
        if (value.getSignatureDocumentId() != null) {
            out.name("signatureDocumentId");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getSignatureDocumentId());
        }
        if (value.getDocuments() != null) {
            out.name("documents");
            documentsAdapter.write(out, value.getDocuments());
        }
        if (value.getDocumentsImagesPaths() != null) {
            out.name("documentsImagesPaths");
            documentsImagesPathsAdapter.write(out, value.getDocumentsImagesPaths());
        }
        // mascara is a primitive long and is always written, as 0 when no flag is set.
        out.name("mascara");
        out.value(value.getMascara());
        // masks starts as an empty list, so the key is left out only after setMasks(null).
        if (value.getMasks() != null) {
            out.name("masks");
            masksAdapter.write(out, value.getMasks());
        }
        if (value.getSessionID() != null) {
            out.name("sessionID");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getSessionID());
        }
        // getCustomFields creates and stores an empty map when the field is null. This key is
        // therefore always written, at least as {}, and writing alters the Cliente.
        if (value.getCustomFields() != null) {
            out.name("customFields");
            customFieldsAdapter.write(out, value.getCustomFields());
        }
        // getEnderecos, and likewise getContatos and getRefscomerciais below, never return null.
        // Each list is always written, as [] when empty, and an empty list is left stored on the
        // object.
        if (value.getEnderecos() != null) {
            out.name("enderecos");
            enderecosAdapter.write(out, value.getEnderecos());
        }
        if (value.getContatos() != null) {
            out.name("contatos");
            contatosAdapter.write(out, value.getContatos());
        }
        if (value.getRefscomerciais() != null) {
            out.name("refscomerciais");
            refsComerciaisAdapter.write(out, value.getRefscomerciais());
        }
        // getObservacao, getParamTrib, getParamsComl, getParamFrete, getParamFin and getAlvaras
        // each create a default object when their field is null. These keys are always written,
        // and serializing fills those fields on the Cliente.
        if (value.getObservacao() != null) {
            out.name("observacao");
            observacaoAdapter.write(out, value.getObservacao());
        }
        if (value.getParamTrib() != null) {
            out.name("paramTrib");
            paramTribAdapter.write(out, value.getParamTrib());
        }
        if (value.getRamoAtividade() != null) {
            out.name("ramoAtividade");
            ramoAtividadeAdapter.write(out, value.getRamoAtividade());
        }
        if (value.getRede() != null) {
            out.name("rede");
            redeAdapter.write(out, value.getRede());
        }
        if (value.getCobranca() != null) {
            out.name("cobranca");
            cobrancaAdapter.write(out, value.getCobranca());
        }
        if (value.getCreddisp() != null) {
            out.name("creddisp");
            creddispAdapter.write(out, value.getCreddisp());
        }
        if (value.getPlpag() != null) {
            out.name("plpag");
            plpagAdapter.write(out, value.getPlpag());
        }
        if (value.getAlvaras() != null) {
            out.name("alvaras");
            alvarasAdapter.write(out, value.getAlvaras());
        }
        if (value.getGeoReferencia() != null) {
            out.name("geoReferencia");
            geoReferenciaAdapter.write(out, value.getGeoReferencia());
        }
        if (value.getParamsComl() != null) {
            out.name("paramsComl");
            paramsComlAdapter.write(out, value.getParamsComl());
        }
        if (value.getParamFrete() != null) {
            out.name("paramFrete");
            paramFreteAdapter.write(out, value.getParamFrete());
        }
        if (value.getParamFin() != null) {
            out.name("paramFin");
            paramFinAdapter.write(out, value.getParamFin());
        }
        if (value.getPraca() != null) {
            out.name("praca");
            pracaAdapter.write(out, value.getPraca());
        }
        if (value.getClientePrincipal() != null) {
            out.name("clientePrincipal");
            // The principal client is written with the same rules as this one, nested one level
            // deeper.
            clienteAdapter.write(out, value.getClientePrincipal());
        }
        if (value.getRecemCadastrado() != null) {
            out.name("recemCadastrado");
            // recemCadastrado is written through the raw Boolean getter, not isRecemCadastrado, so
            // null is omitted rather than written as false.
            com.google.gson.internal.bind.TypeAdapters.BOOLEAN.write(out, value.getRecemCadastrado());
        }
        // pessoaFisica, nextRetry, retryCount and bloqueioDefinitivo are primitives and always
        // appear, with false or 0 when never set.
        out.name("pessoaFisica");
        out.value(value.isPessoaFisica());
        if (value.getStatus() != null) {
            out.name("status");
            statusAdapter.write(out, value.getStatus());
        }
        out.name("nextRetry");
        out.value(value.getNextRetry());
        out.name("retryCount");
        out.value(value.getRetryCount());
        out.name("bloqueioDefinitivo");
        out.value(value.isBloqueioDefinitivo());
        // The plain getter is used here, not getUFEnderecoEntrega, so only a value already stored
        // is written. The delivery address is not searched.
        if (value.getUfEstadoEntrega() != null) {
            out.name("ufEstadoEntrega");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getUfEstadoEntrega());
        }
        // getBairro fills an empty bairro from the first "CM" address and stores it. With no such
        // address it stores and writes "". getCidade and getCep below do the same.
        if (value.getBairro() != null) {
            out.name("bairro");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getBairro());
        }
        if (value.getCidade() != null) {
            out.name("cidade");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getCidade());
        }
        if (value.getCep() != null) {
            out.name("cep");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getCep());
        }
        // location is written by the Location adapter obtained in the constructor.
        if (value.getLocation() != null) {
            out.name("location");
            locationAdapter.write(out, value.getLocation());
        }
        if (value.getCodGrupoCli() != null) {
            out.name("codGrupoCli");
            KnownTypeAdapters.INTEGER.write(out, value.getCodGrupoCli());
        }
        if (value.getForcaTipoFJ() != null) {
            out.name("forcaTipoFJ");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getForcaTipoFJ());
        }
        if (value.getControles() != null) {
            out.name("controles");
            controlesAdapter.write(out, value.getControles());
        }
        if (value.getTipoCliente() != null) {
            out.name("tipoCliente");
            com.google.gson.internal.bind.TypeAdapters.STRING.write(out, value.getTipoCliente());
        }
        if (value.getVendedoresExclusivos() != null) {
            out.name("vendedoresExclusivos");
            vendedoresExclusivosAdapter.write(out, value.getVendedoresExclusivos());
        }
        // vendedor and vendedor2 share vendedorAdapter, so both sellers are written in the same
        // shape.
        if (value.getVendedor() != null) {
            out.name("vendedor");
            vendedorAdapter.write(out, value.getVendedor());
        }
        if (value.getVendedor2() != null) {
            out.name("vendedor2");
            vendedorAdapter.write(out, value.getVendedor2());
        }
        // homeCenter is a primitive and is always written. endObject then closes the object opened
        // at the start.
        out.name("homeCenter");
        out.value(value.isHomeCenter());
        out.endObject();
    }
}
