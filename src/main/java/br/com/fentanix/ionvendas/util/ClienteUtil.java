/*
 * Static helpers for client records. Authenticated API calls check a document for existing clients
 * and search registered ones, each with up to three attempts. Public web services look up company
 * data by CNPJ, with the provider chosen by configuration and a fallback between them. Other
 * helpers locate signature files, derive service-time limits, load missing coordinates, and pick
 * the nearest client. Permission and visibility answers, and the HTML built from duplicate checks,
 * depend on the shared GlobalConfig, UiConfig and TokenManager singletons, so results follow the
 * loaded settings and the current session.
 */
package br.com.fentanix.ionvendas.util;

import android.location.Location;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.api.clients.ClientService;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.ClienteGeoRefBll;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.inscricaoestadual.CpfCnpjValidator;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.model.CNPJWsClienteData;
import br.com.fentanix.ionvendas.util.model.ClienteData;
import br.com.fentanix.ionvendas.util.model.ReceitaWsClientData;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientCheck;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientRegistred;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.query.FilterSet;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClienteUtil {

    private ClienteUtil() {}

    /**
     * Carries a message meant to be shown to the user when a CNPJ lookup service rejects the
     * number. The constructor is package-private, so these are created only inside this package.
     */
    public static class InvalidCnpjException extends Exception {
        InvalidCnpjException(String message) {
            super(message);
        }
    }

    /**
     * Normalizes the document first, so formatted and unformatted CPF or CNPJ values query the
     * same key. Returns null, not an empty list, when there is no valid token or no current
     * database. Otherwise it calls the client-check endpoint through executeWithRetry with three
     * attempts.
     */
    public static ArrayList<ClientCheck> searchClientChecks(String documento) {
        String cnpjCpf = CpfCnpjValidator.normalize(documento);

        IonToken token = TokenManager.getInstance().getValidToken(true);
        IonCompanyEntry currentCompany = TokenManager.getInstance().getCurrentCompany();
        if (token == null || !TokenManager.getInstance().hasCurrentDatabase())
            return null;

        RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();
        builder.token(token);
        builder.company(currentCompany);
        ClientService service =builder.build().create(ClientService.class);
        return  RetrofitClient.executeWithRetry(service.getClientCheck(cnpjCpf),3, new Holder<>(null));
    }

    /**
     * A null or empty term returns an empty list without any network call. The token comes from
     * loadCurrentToken rather than getValidToken. total is passed to listClients unchanged.
     */
    public static ArrayList<ClientRegistred> searchClientesRegistered(String term, int total)
    {
        if(TextUtils.isEmpty(term)  )
            return new ArrayList<>();


        RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();
        builder.token(TokenManager.getInstance().loadCurrentToken());
        builder.company(TokenManager.getInstance().getCurrentCompany());
        ClientService service =builder.build().create(ClientService.class);
        return  RetrofitClient.executeWithRetry(service.listClients(term,total),3, new Holder<>(null));
    }

    /**
     * Sends a GET request and maps a 200 response into ClienteData. On any other status it reads
     * the error body: an empty body raises IOException, and otherwise the "detalhes" field becomes
     * the message, or "Erro desconhecido" when that field is absent. The rejection text, compared
     * ignoring case, is replaced by a friendlier message.
     */
    private static ClienteData fetchCnpjWs(String clean) throws InvalidCnpjException, JSONException, IOException {
        String cnpj = CpfCnpjValidator.normalize(clean);
        URL url = new URL("https://publica.cnpj.ws/cnpj/" + cnpj);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        try {
            int status = conn.getResponseCode();
            if (status == 200) {
                String response = ResourcesUtil.readStream(conn.getInputStream());
                CNPJWsClienteData dados = GsonProvider.getGson().fromJson(response, CNPJWsClienteData.class);
                return dados.toClientData();
            } else {
                String respError = ResourcesUtil.readStream(conn.getErrorStream());
                if (TextUtils.isEmpty(respError))
                    throw new IOException("Erro no servidor: Status " + status);

                String erroMsg = new JSONObject(respError).optString("detalhes", "Erro desconhecido");
                if (erroMsg.equalsIgnoreCase("CNPJ rejeitado pela Receita Federal")) {
                    throw new InvalidCnpjException("Não foi possível recuperar as informações para esse CNPJ." +
                            " Todavia, você pode seguir com o cadastro.");
                } else {
                    throw new InvalidCnpjException(erroMsg);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return fetchReceitaWs(cnpj);
        } finally {
            // Runs after the fallback call has returned or thrown, so the first connection stays
            // open during the second request.
            conn.disconnect();
        }
    }

    /**
     * The provider value is upper-cased before matching, so "cnpjws" selects CNPJWS. Any value
     * other than RECEITAWS or CNPJWS throws IllegalStateException, and the message quotes the raw
     * configured value.
     */
    public static ClienteData fetchCnpjData(String clean) throws InvalidCnpjException, JSONException, IOException {
        String provider = GlobalConfig.
                getInstance().
                getValue(GlobalConfig.IONV_CLIENTE_CADASTRO_API_PROVIDER).toUpperCase();
        switch (provider) {
            case "RECEITAWS":
                return fetchReceitaWs(clean);
            case "CNPJWS":
                return fetchCnpjWs(clean);
            default:
                throw new IllegalStateException("Unexpected value: " +
                        GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_CADASTRO_API_PROVIDER));
        }
    }

    /**
     * Reads the body without checking the status. HttpURLConnection.getInputStream throws
     * IOException for error statuses, and that exception propagates after the connection is
     * disconnected.
     */
    private static ClienteData fetchReceitaWs(String clean) throws  InvalidCnpjException, JSONException, IOException {
        clean = CpfCnpjValidator.normalize(clean);
        URL url = new URL("http://receitaws.com.br/v1/cnpj/"+clean);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        String response;
        try {
            response = ResourcesUtil.readStream(conn.getInputStream());
        } finally {
            conn.disconnect();
        }

        // The error case is detected by the literal text "ERROR", including its quotes, appearing
        // anywhere in the body. The body is then parsed as JSON and its "message" field is read.
        // Here the rejection text must match exactly, case included.
        if ((!TextUtils.isEmpty(response)) && (response.contains("\"ERROR\""))) {
            JSONObject jo = new JSONObject(response);
            String erroMsg = jo.getString("message");
            if (erroMsg.equals("CNPJ rejeitado pela Receita Federal")) {
                throw new InvalidCnpjException("Não foi possível recuperar as informações para esse CNPJ." +
                        " Todavia, você pode seguir com o cadastro.");
            } else {
                throw new InvalidCnpjException(jo.getString("message"));
            }
        } else {
            ReceitaWsClientData dados = GsonProvider.getGson().fromJson(response, ReceitaWsClientData.class);
            return dados.toClientData();
        }
    }

    /**
     * Returns null when the client has no signature document id. Otherwise it returns a File named
     * by that id in the temp directory, without checking that the file exists.
     */
    public static File getSignatureFile(Cliente cliente) {
        File file = null;

        if (!TextUtils.isEmpty(cliente.getSignatureDocumentId())) {
            File tempDirectory = ResourcesUtil.getTempDirectory();
            file = new File(tempDirectory, cliente.getSignatureDocumentId());
        }

        return file;
    }

    public static String getSignatureFilePath(Cliente cliente) {
        File signatureFile = getSignatureFile(cliente);
        if (signatureFile != null) {
            return signatureFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Both values fall back from the client's commercial parameters to its line of business, and
     * then to 0. The result is [minimum, ideal], with null meaning "not set". For example, params
     * minimum null, business minimum 10 and params ideal 5 give min 10 and ideal 5. Because 5 <
     * 10, the ideal is dropped and the result is [10, null]. Throws IllegalArgumentException if
     * either source object is null.
     */
    public static Integer[] getTempoAtendimento(Cliente cliente) {

        if(cliente.getParamsComl() == null)
            throw new IllegalArgumentException("O objeto de parâmetros comerciais do cliente não pode ser nulo.");

        if(cliente.getRamoAtividade()== null)
            throw new IllegalArgumentException("O ramo de atividade do cliente informado não pode ser nulo");

        Integer tempAtendimentoMin = ObjectFallbacks.firstNonNull(
                cliente.getParamsComl().getTempoAtendimentoMinimo(),
                cliente.getRamoAtividade().getTempoAtendimentoMinimo(),
                0);
        Integer tempAtendimentoIdeal = ObjectFallbacks.firstNonNull(
                cliente.getParamsComl().getTempoAtendimentoIdeal(),
                cliente.getRamoAtividade().getTempoAtendimentoIdeal(),
                0);

        // Must run before the minimum is nulled. Comparing against a null Integer would throw
        // NullPointerException on unboxing.
        if (tempAtendimentoIdeal == 0 || tempAtendimentoIdeal < tempAtendimentoMin) {
            tempAtendimentoIdeal = null;
        }


        if (tempAtendimentoMin == 0)
            tempAtendimentoMin = null;


        return new Integer[]{tempAtendimentoMin,tempAtendimentoIdeal};
    }

    public static class ClienteSummary {
        public final String text;
        public ClienteSummary(int ultimaCompra, int visitas, String nome) {
            this.text = nome;
        }
    }


    /**
     * Returns true at once if coordinates are already present. Otherwise it looks up the stored
     * location by client code and sets it on the client, overwriting the current geo reference.
     * Lookup errors are only printed, and the BLL is always disposed. The return value reports
     * whether coordinates exist afterwards.
     */
    public static boolean ensureCoordinates(Cliente cliente) {
        if (cliente.hasCoordinates()) {
            return true;
        }

        ClienteGeoRefBll bll = new ClienteGeoRefBll();
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(ClienteFilter.CODCLI(cliente.getCodcli()));
        try {
            cliente.setGeoReferencia(bll.findLocalizacao(filterSet));
        } catch (Exception e) {
            System.out.print(e);
        }finally {
            bll.dispose();
        }

        return cliente.hasCoordinates();
    }

    public static boolean isCheckboxIsentoIeVisible() {
       return  UiConfig.getInstance().getValue(UiConfig.IONV_CLIENTES_EXIBIR_CHECKBOX_ISENTO_IE);
    }

    /**
     * The flag counts only while the checkbox is configured visible. For example, isentoIe true
     * with the checkbox hidden gives false.
     */
    public static boolean isIsentoIeEnabled(boolean isentoIe) {
        return isentoIe && isCheckboxIsentoIeVisible();
    }

    /**
     * Editing is allowed when the permission setting contains part 1, or when the client's status
     * itself allows editing.
     */
    public static boolean canEdit(Cliente cliente)
    {

        return  GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_PERMITE_EDITAR_EXCLUIR_CADASTRO_CLIENTE,
                1) || cliente.getStatus().isEdit();
    }

    /**
     * Deletion is allowed when the permission setting contains part 2, or when the status is
     * ABORTADO, PENDENTE_ENVIO or BLOQUEIO_ENVIO.
     */
    public static boolean canDelete(Cliente cliente)
    {
        return  GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_PERMITE_EDITAR_EXCLUIR_CADASTRO_CLIENTE,
                2) || ObjectFallbacks.containsValue(cliente.getStatus(), Cliente.StatusCliente.ABORTADO,
                Cliente.StatusCliente.PENDENTE_ENVIO, Cliente.StatusCliente.BLOQUEIO_ENVIO);
    }

    /**
     * Returns the negation of the loaded commercial params' isIgnoreCoordinates. Any failure while
     * loading the client or its params is logged as a warning and yields true. Try-with-resources
     * closes the BLL in every case.
     */
    public static boolean shouldIgnoreCoordinates(int codcli)
    {
       try(ClienteBLL bll = new ClienteBLL())
       {
           FilterSet filterSet = new FilterSet();
           filterSet.addFilter(ClienteFilter.CODCLI(codcli));
           Cliente cliente  = bll.carregarCliente(filterSet,32769);
           return  !cliente.getParamsComl().isIgnoreCoordinates();
       } catch (Exception e) {
          Logger.warn(ClienteUtil.class.getName(),
                  "Problemas durante o carregamento dos dados de params comerciais " + codcli);
            return true;
       }
    }

    /**
     * "Y" always allows it, and "SC" or "OA" allow it only while the client has no coordinates.
     * Any other value denies it, and a null setting would throw on equals.
     */
    public static boolean isAbleToSetGeolocation(Cliente cliente) {
       String config =  GlobalConfig.getInstance().getValue(GlobalConfig.ION_CLIENTE_ABLE_TO_SET_GEOLOCATION);

       return config.equals("Y") || ((config.equals("SC") || config.equals("OA"))
               && !cliente.hasCoordinates());
    }

    /**
     * Builds one HTML block per check containing the client code and optional corporate name, the
     * person type, and the sync status. The last-purchase date and the sellers list are added only
     * when the display setting contains part 1 and part 2 respectively. An empty list yields only
     * the leading line breaks.
     */
    public static StringBuilder buildCheckHtml(ArrayList<ClientCheck> clients)
    {
        StringBuilder result = new StringBuilder();

        result.append("<br></br><br></br>");
        for (ClientCheck checkClient: clients)
        {
            result.append("<small>Cliente: </small>");
            result.append("<br></br>");
            result.append(checkClient.getCodCli());
            if (checkClient.getRazaoSocial() != null) {
                result.append(" ");
                result.append(checkClient.getRazaoSocial());
            }
            if (checkClient.getTipoFJ() !=null)
            {
                result.append("<br></br><small>");
                result.append(checkClient.getTipoFJ().equals("J")? "Pessoa Jurídica " : "Pessoa Fisica ");

            }else
            {
                result.append("<br></br><small>");
                // When no type is given, a valid CNPJ marks a legal entity. Anything else,
                // including a CPF, is shown as an individual.
                result.append(CpfCnpjValidator.isValidCnpj(checkClient.getCnpj())?"Pessoa Jurídica " : "Pessoa Fisica ");
            }
            if(GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_CLIENTE_VALIDAR_CNPJ_EXISTENTE_EXIBICAO, 1))
            {
                result.append("<br></br><br></br>");
                result.append("Data da última compra: ");
                result.append(checkClient.getDtUltComp()!= null? DateUtil.formatDate(checkClient.getDtUltComp(), "dd/MM/yyyy") : "-");
            }

            if(GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_CLIENTE_VALIDAR_CNPJ_EXISTENTE_EXIBICAO, 2))
            {
                result.append("<br></br><br></br>");
                result.append("Vendedor(es): ");

                if(checkClient.getVendedores()!=null && !checkClient.getVendedores().isEmpty()) {
                    result.append("<br></br>");
                    result.append(checkClient.getVendedoresToString());

                }else
                {
                    result.append("-");
                    result.append("<br></br>");
                }
            }



            result.append("<br></br>");
            result.append("</small>");
            result.append("<small>");
            result.append(checkClient.isSynced()?
                    "<b>Sincronizado com o ION Vendas</b>":"Não sincronizado com ION Vendas");
            result.append("</small>");
            result.append("<br></br><br></br>");
        }
        return result;
    }

    /**
     * Scans linearly and skips clients without coordinates. The strict < keeps the first client on
     * ties. Returns null when the list is empty or no client has coordinates.
     */
    public static Cliente findNearestCliente(Location currentLocation, List<Cliente> clientes) {
        float minDistance = Float.MAX_VALUE;
        Cliente closestCliente = null;
        ErrorLogger.logMessage("Calculando o cliente mais próximo...");

        for (Cliente cliente : clientes) {
            if (cliente.hasCoordinates()) {
                Location clienteLocation = new Location("cliente");
                clienteLocation.setLatitude(cliente.getGeoReferencia().getLatitude());
                clienteLocation.setLongitude(cliente.getGeoReferencia().getLongitude());

                float distance = currentLocation.distanceTo(clienteLocation);
                if (distance < minDistance) {
                    minDistance = distance;
                    closestCliente = cliente;
                }
            }
        }
        ErrorLogger.logMessage("Cliente encontrado: " + ((closestCliente!=null)?closestCliente.toString() : "null"));
        return closestCliente;
    }
}
