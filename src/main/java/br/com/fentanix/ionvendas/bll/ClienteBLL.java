/*
 * Holds the customer rules of the sales app. Static helpers read a Pedido's customer and the
 * order's configuration flags to decide whether the buyer counts as a natural person, lacks or is
 * exempt from a state registration, and owes a surcharge. Instance methods wrap one ClienteDao.
 * They load a customer plus detail sections picked by a bit mask, open a copy for update under a
 * new clientID, validate it, and save it with a status and session id before starting the sync
 * service. Further methods search, count, delete and export customers. The DAO belongs to the
 * instance and is released by dispose, and FilterSets passed in gain extra filters.
 */
package br.com.fentanix.ionvendas.bll;

import android.os.Bundle;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteDao;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteAlvara;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.entity.ClienteCredDisp;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.ClienteObservacao;
import br.com.fentanix.ionvendas.entity.ClienteParamFin;
import br.com.fentanix.ionvendas.entity.ClienteRefCom;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.entity.container.ClienteSaveOptions;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.ClienteTituloFilter;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.entity.filter.PlpagFilter;
import br.com.fentanix.ionvendas.entity.filter.PracaFilter;
import br.com.fentanix.ionvendas.entity.filter.RamoAtividadeFilter;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.chart.EvolucaoVendaClienteItem;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.DeviceIdProvider;
import br.com.fentanix.ionvendas.util.DocumentUtil;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.inscricaoestadual.CpfCnpjValidator;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.model.ClienteData;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.paging.DataIndexItem;
import app.query.FilterSet;

import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Business layer for customers. Each instance owns a ClienteDao, so it has to be disposed after
 * use (see dispose).
 */
@SuppressWarnings("unused")
public class ClienteBLL extends AbstractDisposable {
    /**
     * Data access used by every instance method. It is created in the constructors and released in
     * dispose.
     */
    private final ClienteDao dao;

    /**
     * Passes the given token and company entry to the DAO. The no-argument constructor below
     * creates the DAO without them.
     */
    public ClienteBLL( IonToken tokenDto, IonCompanyEntry companyData ) {
        dao = new ClienteDao( tokenDto, companyData );
    }

    public ClienteBLL() {
        dao = new ClienteDao();
    }

    /**
     * Loads a customer through the DAO's principal-customer query. carregarDetalhes uses it to
     * fill the head customer after adding the CODCLIPRINC filter.
     */
    private Cliente loadCliente( FilterSet filter ) {
        return dao.loadClientePrincipal( filter );
    }

    /**
     * Decides whether the order's surcharge applies, from the customer's tax data, three order
     * configuration flags and the three arguments. Example: considerarIsentoComoPessoaFisica
     * false, considerarDeixaVender true, IE "ISENTO", the acréscimo flag off, tipo F. The early
     * return does not match, the outer test passes, and because the registration is exempt, result
     * becomes true.
     */
    public static boolean isAcrescimoAplicavel( Pedido pedido, boolean considerarEstadoCliente, boolean considerarIsentoComoPessoaFisica, boolean considerarDeixaVender ) {
        boolean isIeIsento;
        boolean aplicarAcrescimoPessoaFisaInscr;
        boolean result = false;

        isIeIsento = isInscrEstadualIsento( pedido );

        aplicarAcrescimoPessoaFisaInscr = pedido.getConfiguracoes().IONV_PED_ACRESCIMO_PESSOA_FISICA_INSCRICAO_ESTADUAL.getValue();

        boolean isConsumidorFinal = false;
        // True only when the caller asks to weigh the customer's state and the customer is a
        // non-contribuinte legal entity (tipo J) flagged as final consumer.
        if ( considerarEstadoCliente && !pedido.getCliente().getParamTrib().isContribuinte() && pedido.getCliente().isConsumidorFinal() && pedido.getCliente().getTipoFJ().equals( "J" ) ) {
            isConsumidorFinal = true;
        }

        boolean considerarClienteIsentoComoPessoaFisica = pedido.getConfiguracoes().IONV_PED_CONSIDERA_CLIENTE_ISENTO_COMO_PESSOA_FISICA.getValue();

        if ( !considerarIsentoComoPessoaFisica ) {
            // Returns false early for a non-contribuinte, final-consumer legal entity when neither
            // the local state check above nor the order flag treats it otherwise.
            if ( pedido.getCliente().getTipoFJ().equals( "J" ) && !pedido.getCliente().getParamTrib().isContribuinte() && pedido.getCliente().isConsumidorFinal() && !isConsumidorFinal && !considerarClienteIsentoComoPessoaFisica ) {
                return false;
            }
        }

        // With considerarIsentoComoPessoaFisica true, a customer that matched the final-consumer
        // test above gets no surcharge, and result stays false.
        if ( ( considerarIsentoComoPessoaFisica && !isConsumidorFinal ) || ( !considerarIsentoComoPessoaFisica ) ) {
            // With the acréscimo flag off, an exempt IE is required in both alternatives. With it
            // on, an effective natural person qualifies even with a filled registration.
            if ( !aplicarAcrescimoPessoaFisaInscr ) {
                if ( ( considerarDeixaVender && isIeIsento ) || ( isPessoaFisicaEfetiva( pedido ) && isIeIsento ) ) {
                    result = true;
                }
            }
            else {
                if ( ( considerarDeixaVender && isIeIsento ) || isPessoaFisicaEfetiva( pedido ) ) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Counts whole days from the date to now using Joda's standard 24-hour days, so partial days
     * are dropped: 47 hours gives 1. Null gives 0, and a future date gives a negative count.
     */
    public static long diasDesde( Date date ) {
        if ( date == null ) {
            return 0;
        }
        return new Duration( new DateTime( date ), new DateTime() ).getStandardDays();
    }

    public static boolean isInscrEstadualIsento( Pedido pedido ) {
        // Exact, case-sensitive match on ISENTO or ISENTA, so "isento" in lower case returns
        // false. An empty or null registration counts as not exempt.
        return !TextUtils.isEmpty( pedido.getCliente().getInscrEstadual() ) && ( pedido.getCliente().getInscrEstadual().equals( "ISENTO" ) || pedido.getCliente().getInscrEstadual().equals( "ISENTA" ) );
    }

    /**
     * Sem inscrição estadual: vazia ou ISENTO/ISENTA.
     */
    public static boolean isSemInscricaoEstadual( Pedido pedido ) {
        // Empty here covers null as well, since TextUtils.isEmpty treats both alike.
        return TextUtils.isEmpty( pedido.getCliente().getInscrEstadual() ) || isInscrEstadualIsento( pedido );
    }

    /**
     * Verificar se o cliente é consumidor ou não
     */
    public static boolean isConsumidorPessoaFisica( Pedido pedido ) {
        boolean considerarClienteIsentoComoPessoaFisica;

        considerarClienteIsentoComoPessoaFisica = pedido.getConfiguracoes().IONV_PED_CONSIDERA_CLIENTE_ISENTO_COMO_PESSOA_FISICA.getValue();

        // True for a non-contribuinte natural person, for any final consumer, or, when the order
        // flag treats exempt customers as natural persons, for an IE of ISENTO/ISENTA. Unlike
        // isPessoaFisicaEfetiva, it ignores forcaTipoFJ and does not exclude contribuintes from
        // the last two cases.
        return ( pedido.getCliente().getTipoFJ().equals( "F" ) && !pedido.getCliente().getParamTrib().isContribuinte() ) || pedido.getCliente().isConsumidorFinal() || ( considerarClienteIsentoComoPessoaFisica && isInscrEstadualIsento( pedido ) );
    }

    /**
     * Decides whether the order's customer is taxed as a natural person. A non-empty forcaTipoFJ
     * decides outright. Otherwise the customer must be a natural person without simplified IE, a
     * final consumer, or, under the order flag, exempt, and must also not be a contribuinte.
     * Example: tipo F, simplified IE off, the flag accepting contribuinte natural persons off,
     * paramTrib contribuinte true. isContribuinte is forced to false, so the result is true.
     */
    public static boolean isPessoaFisicaEfetiva( Pedido pedido ) {
        boolean isPessoaFisica;
        boolean considerarClienteIsentoComoPessoaFisica;
        boolean utilizaIeSimplificada;
        boolean isContribuinte;

        if ( !StringUtils.isEmpty( pedido.getCliente().getForcaTipoFJ() ) ) {
            return pedido.getCliente().getForcaTipoFJ().equals( "F" );
        }

        considerarClienteIsentoComoPessoaFisica = pedido.getConfiguracoes().IONV_PED_CONSIDERA_CLIENTE_ISENTO_COMO_PESSOA_FISICA.getValue();

        utilizaIeSimplificada = pedido.getConfiguracoes().IONV_PED_ACEITA_PESSOA_FISICA_CONTRIBUINTE.getValue();

        // Contribuinte status is read only for legal entities, or when the order accepts natural
        // persons that are contribuintes.
        if ( pedido.getCliente().getTipoFJ().equals( "J" ) || utilizaIeSimplificada ) {
            isContribuinte = pedido.getCliente().getParamTrib().isContribuinte();
        }
        else {
            isContribuinte = false;
        }

        isPessoaFisica = ( ( pedido.getCliente().getTipoFJ().equals( "F" ) && !pedido.getCliente().getParamTrib().isUtilizaIeSimplificada() ) || pedido.getCliente().isConsumidorFinal() || ( considerarClienteIsentoComoPessoaFisica && isInscrEstadualIsento( pedido ) ) ) && !isContribuinte;

        return isPessoaFisica;
    }

    /**
     * Listar lista de clientes com filtro
     *
     * @return clientes com filtro
     */
    public List<Cliente> listarClientes( String key ) throws Exception {
        // Free-text search handed straight to the DAO's searchClientes.
        return dao.searchClientes( key );
    }

    /**
     * Looks up one customer by code with mask 1, which satisfies none of the tests in
     * carregarDetalhes, so only the base record is returned. An unknown code throws from
     * carregarCliente.
     */
    public Cliente buscarPorCodigo( int codcli ) throws Exception {
        FilterSet filterSet;

        filterSet = new FilterSet();
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_CODIGO( true ) );
        filterSet.addFilter( ClienteFilter.CODCLI( codcli ) );

        return carregarCliente( filterSet, 1 );
    }

    /**
     * Carregar Cliente com Endereço, Contato e etc
     *
     * @param filterSet filtro necessários
     * @param mask      propriedade desejada
     * @return cliente com endereço, contato e etc
     */
    public Cliente carregarCliente( FilterSet filterSet, int mask ) throws Exception {
        Cliente cliente = dao.loadCliente( filterSet );

        if ( cliente == null ) {
            // Stops before any detail section is loaded, and the caller's filter does not receive
            // the flag below.
            throw new IonRuntimeException( "Cliente não encontrado", 1 );
        }

        // The last step of carregarDetalhes reads this filter by name and casts its value to
        // String, so it must be present before that step runs with bit 0x4000. The caller's
        // filterSet is changed in place.
        filterSet.addFilter( ClienteFilter.CONSIDERA_ISENTO_COMO_PF( false ) );

        carregarDetalhes( cliente, filterSet, mask );

        return cliente;
    }

    /**
     * Fills the sections of cliente whose bits are set in mask, each through its own service
     * object queried with the shared filterSet. Blocks run in a fixed order, and several add
     * filters (CODCOB, APLICAR_JUROS, CODPLPAG, CODRAMOATIV and others) that later blocks and the
     * caller then see. Example: obterCliente's mask 1043871 is 0xFED9F, which loads every section
     * here except georeference (0x20), títulos (0x200) and order history (0x1000).
     */
    public void carregarDetalhes( Cliente cliente, FilterSet filterSet, int mask ) throws Exception {
        List< AbstractDisposable > serviceList = new ArrayList<>();

        try {
            if ( ( mask & 0x2 ) == 0x2 ) {
                ClienteAlvaraService clienteAlvaraService;

                clienteAlvaraService = new ClienteAlvaraService();
                // Each service is registered before it is queried, so the finally block disposes
                // it even if the query throws.
                serviceList.add( clienteAlvaraService );

                ClienteAlvara alvara = clienteAlvaraService.findAlvara( filterSet );

                if ( alvara != null ) {
                    // A missing licence record is replaced by an empty ClienteAlvara, so this
                    // section is set to an object rather than null.
                    cliente.setAlvaras( alvara );
                }
                else {
                    cliente.setAlvaras( new ClienteAlvara() );
                }
            }

            if ( ( ( mask & 0x4 ) == 0x4 ) ) {
                ClienteContatoBll contactBll;
                List< ClienteContato > lista;

                contactBll = new ClienteContatoBll();
                serviceList.add( contactBll );

                lista = contactBll.findContatos( filterSet );

                cliente.setContatos( lista );
            }

            if ( ( mask & 0x8 ) == 0x8 ) {
                ClienteCredDispBll creditoBll;
                ClienteCredDisp credito;

                creditoBll = new ClienteCredDispBll();
                serviceList.add( creditoBll );

                credito = creditoBll.findCredDisp( filterSet );

                if ( credito == null ) {
                    // Missing financial data aborts the whole load. The IonException becomes an
                    // IonRuntimeException with the same message in the catch below.
                    throw new IonException( "Os dados financeiros do cliente não foram localizados. Verifique o cadastro do cliente." );
                }

                // The allowed credit overrun percentage comes from global configuration, not from
                // the customer's credit row.
                credito.setPercExcedenteCredito( GlobalConfig.getInstance().getValue( GlobalConfig.IONV_PED_PERCENTUAL_EXCEDENTE_LIMITE_CREDITO ).doubleValue() );

                cliente.setCreddisp( credito );
            }

            if ( ( mask & 0x10 ) == 0x10 ) {
                ClienteEnderecoBll enderecoBll;
                List< ClienteEndereco > lista;

                enderecoBll = new ClienteEnderecoBll();
                serviceList.add( enderecoBll );

                lista = enderecoBll.getEnderecos( filterSet );

                // Both null and an empty list abort the load, so a loaded customer carries at
                // least one address.
                if ( lista == null || lista.isEmpty() ) {
                    throw new IonException( "Endereços do cliente não localizados. Verifique o cadastro do cliente." );
                }

                cliente.setEnderecos( lista );
            }

            if ( ( mask & 0x20 ) == 0x20 ) {
                ClienteGeoRefBll geoRefBll;

                geoRefBll = new ClienteGeoRefBll();
                serviceList.add( geoRefBll );

                cliente.setGeoReferencia( geoRefBll.findLocalizacao( filterSet ) );
            }

            if ( ( mask & 0x80 ) == 0x80 ) {
                ClienteObservacaoBll observacaoBll;

                observacaoBll = new ClienteObservacaoBll();
                serviceList.add( observacaoBll );

                cliente.setObservacao( observacaoBll.findClienteObservacao( filterSet ) );
            }

            if ( ( mask & 0x100 ) == 0x100 ) {
                ClienteRefComBll refComBll;
                List< ClienteRefCom > lista;

                refComBll = new ClienteRefComBll();
                serviceList.add( refComBll );

                lista = refComBll.findClienteRefCom( filterSet );

                cliente.setRefscomerciais( lista );
            }

            if ( ( mask & 0x200 ) == 0x200 ) {
                ClienteTituloBll clienteTituloBll;
                FilterSet titulosFilter;

                clienteTituloBll = new ClienteTituloBll();
                serviceList.add( clienteTituloBll );

                titulosFilter = new FilterSet();
                // Títulos use their own FilterSet, so none of the customer filters reach that
                // query. It is limited to this customer, optionally to the logged-in seller per
                // the global setting, with date filtering switched off.
                titulosFilter.addFilter( ClienteTituloFilter.CODCLI( cliente.getCodcli() ) );
                titulosFilter.addFilter( ClienteTituloFilter.FILTER_VENDEDOR( GlobalConfig.getInstance().getValue( GlobalConfig.ION_CLIENTES_TITULOS_APENAS_MEU_VENDEDOR ) ) );
                titulosFilter.addFilter( ClienteTituloFilter.CODVENDEDOR( SessionManager.getInstance().getVendedor().getCodvendedor() ) );

                titulosFilter.addFilter( ClienteTituloFilter.FILTER_DATA( false ) );
                titulosFilter.addFilter( ClienteTituloFilter.TIPO_DATA( 0 ) );
                titulosFilter.addFilter( ClienteTituloFilter.DATA_INICIO( null ) );
                titulosFilter.addFilter( ClienteTituloFilter.DATA_FIM( null ) );
                titulosFilter.addFilter( ClienteTituloFilter.MASK( 0L ) );

                cliente.setTitulos( clienteTituloBll.findClienteTitulos( titulosFilter ) );
            }

            if ( ( mask & 0x400 ) == 0x400 ) {
                CobrancaBll cobrancaBll;

                cobrancaBll = new CobrancaBll();
                serviceList.add( cobrancaBll );

                // The collection code is taken from the customer row just loaded.
                filterSet.addFilter( ClienteFilter.CODCOB( cliente.getCodcob() ) );

                cliente.setCobranca( cobrancaBll.findCobrancaOrDefault( filterSet ) );
            }

            if ( ( mask & 0x8000 ) == 0x8000 ) {
                ClienteParamComlService clienteParamComlService;

                clienteParamComlService = new ClienteParamComlService();
                serviceList.add( clienteParamComlService );

                // Loaded ahead of the payment plan block below, which reads getParamsComl() in its
                // medicine-plan branch.
                cliente.setParamsComl( clienteParamComlService.loadClienteParamComl( filterSet ) );
            }

            if ( ( mask & 0x800 ) == 0x800 ) {
                PlpagBll plpagBll;

                plpagBll = new PlpagBll();
                serviceList.add( plpagBll );

                // Whether interest applies to payment plans is a global setting passed along with
                // the plan code.
                filterSet.addFilter( PlpagFilter.APLICAR_JUROS( GlobalConfig.getInstance().getValue( GlobalConfig.IONV_APLICAR_JUROS_PLPAG ) ) );

                // Medicine-plan customers get two plans, ethical and generic, fetched one after
                // the other by swapping the CODPLPAG filter. Other customers get the single plan
                // of their codplpag.
                if ( PaymentPlanHelper.isMedicinePlanEnabled( cliente ) ) {
                    filterSet.addFilter( PlpagFilter.CODPLPAG( cliente.getParamsComl().getCodPlPagEtico() ) );
                    cliente.getParamsComl().setPlpagEtico( plpagBll.getPlpag( filterSet ) );

                    filterSet.removeFilter( "CODPLPAG" );
                    filterSet.addFilter( PlpagFilter.CODPLPAG( cliente.getParamsComl().getCodPlPagGenerico() ) );
                    cliente.getParamsComl().setPlpagGenerico( plpagBll.getPlpag( filterSet ) );
                }
                else {
                    filterSet.addFilter( PlpagFilter.CODPLPAG( cliente.getCodplpag() ) );
                    cliente.setPlpag( plpagBll.getPlpag( filterSet ) );
                }
            }

            if ( ( mask & 0x2000 ) == 0x2000 ) {
                RamoAtividadeService ramoAtivService;

                ramoAtivService = new RamoAtividadeService();
                serviceList.add( ramoAtivService );

                // The activity branch is looked up by the customer's own codramoativ.
                filterSet.addFilter( RamoAtividadeFilter.CODRAMOATIV( cliente.getCodramoativ() ) );

                cliente.setRamoAtividade( ramoAtivService.findOne( filterSet ) );
            }

            if ( ( mask & 0x17 ) == 0x17 ) {
                ClienteRedeService clienteRedeService;

                clienteRedeService = new ClienteRedeService();
                serviceList.add( clienteRedeService );

                filterSet.addFilter( ClienteFilter.CODREDE( cliente.getCodrede() ) );

                cliente.setRede( clienteRedeService.findOne( filterSet ) );
            }

            if ( ( mask & 0x14 ) == 0x14 ) {
                ClienteExclusivoBll clienteExclusivoBll;

                clienteExclusivoBll = new ClienteExclusivoBll();
                serviceList.add( clienteExclusivoBll );

                filterSet.addFilter( ClienteFilter.CODCLI( cliente.getCodcli() ) );
                cliente.setVendedoresExclusivos( clienteExclusivoBll.findVendedoresExclusivos( filterSet ) );
            }

            if ( ( mask & 0x1000 ) == 0x1000 ) {
                HistPedBll histPedBll;

                histPedBll = new HistPedBll();
                serviceList.add( histPedBll );

                cliente.setHistPeds( histPedBll.listHistPed( filterSet ) );
            }

            if ( ( mask & 0x4000 ) == 0x4000 ) {
                ClienteParamTribService clienteParamTribService;

                clienteParamTribService = new ClienteParamTribService();
                serviceList.add( clienteParamTribService );

                // Fills paramTrib, which the last block reads. With bit 0x4000 clear, that block
                // is skipped as well.
                cliente.setParamTrib( clienteParamTribService.findClienteParamTrib( filterSet ) );
            }

            if ( ( mask & 0x10000 ) == 0x10000 ) {
                ClienteParamFreteService clienteParamFreteService;

                clienteParamFreteService = new ClienteParamFreteService();
                serviceList.add( clienteParamFreteService );

                cliente.setParamFrete( clienteParamFreteService.loadClienteParamFrete( filterSet ) );
            }

            if ( ( mask & 0x20000 ) == 0x20000 ) {
                ClienteParamFinService clienteParamFinService;

                clienteParamFinService = new ClienteParamFinService();
                serviceList.add( clienteParamFinService );

                cliente.setParamFin( clienteParamFinService.loadClienteParamFin( filterSet ) );
            }

            if ( ( mask & 0x40000 ) == 0x40000 ) {
                PracaService pracaService;
                Praca praca;

                pracaService = new PracaService();
                serviceList.add( pracaService );

                filterSet.addFilter( PracaFilter.CODPRACA( cliente.getCodpraca() ) );
                praca = pracaService.findPracaByFilter( filterSet );

                if ( praca == null ) {
                    // A customer without a matching praça aborts the load, like missing addresses
                    // or credit data.
                    throw new IonException( "Praça do cliente não localizada. Verifique o cadastro do cliente." );
                }

                cliente.setPraca( praca );
            }

            if ( ( mask & 0x80000 ) == 0x80000 ) {
                // The head customer is read with loadCliente and the CODCLIPRINC filter, and none
                // of its own detail sections are loaded here.
                filterSet.addFilter( ClienteFilter.CODCLIPRINC( cliente.getCodcliprinc() ) );

                cliente.setClientePrincipal( loadCliente( filterSet ) );
            }

            if ( (mask & 0x16) == 0x16 ) {
                ControleBll controleBll;

                controleBll = new ControleBll();
                serviceList.add( controleBll );

                cliente.setControles( controleBll.findControles( filterSet ) );
            }

            if ( ( mask & 0x4000 ) > 0 ) {
                // Recomputes pessoaFisica from the paramTrib just loaded. The customer counts as a
                // natural person without simplified IE, a final consumer, or, when
                // CONSIDERA_ISENTO_COMO_PF equals "Y", a customer with an empty or ISENTO/ISENTA
                // registration; any contribuinte is excluded. Unlike isPessoaFisicaEfetiva, the
                // exemption switch comes from the filter rather than the order configuration, and
                // an empty registration also counts.
                cliente.setPessoaFisica( ( (  cliente.getTipoFJ().equals( "F" ) && !cliente.getParamTrib().isUtilizaIeSimplificada() ) || cliente.isConsumidorFinal() || ( ( (  String ) filterSet.getFilter( "CONSIDERA_ISENTO_COMO_PF" ).getValue() ).equals( "Y" ) && ( TextUtils.isEmpty( cliente.getInscrEstadual() ) || cliente.getInscrEstadual().equals( "ISENTO" ) || cliente.getInscrEstadual().equals( "ISENTA" ) ) ) ) && !cliente.getParamTrib().isContribuinte() );
            }
        }
        catch ( IonException e ) {
            // Business errors keep their message for the user but leave as unchecked exceptions.
            throw new IonRuntimeException( e.getMessage() );
        }
        catch ( Exception e ) {
            // Anything else is logged and replaced by a generic load-failure message.
            ErrorLogger.logException( e );
            throw new IonRuntimeException( "Ocorreu um erro ao tentar carregar o cliente selecionado.".toString() );
        }
        finally {
            // Releases every service created so far, including when a block threw midway.
            for ( AbstractDisposable item : serviceList ) {
                item.dispose();
            }
        }
    }

    /**
     * Returns a customer to edit. With no clientID, it loads the portfolio record by code with
     * mask 1043871, marks it TEMPORARIO and gives it a new random clientID. With a clientID, it
     * reloads the record stored for update via loadClienteForUpdate. Errors in the first path are
     * logged and kept. If no customer results, an IonRuntimeException is thrown whose message
     * carries the code, the clientID and the kept error text.
     */
    public Cliente obterCliente( Integer idCliente, String clientID ) {
        Cliente cliente = null;
        Exception errorObrir = null;
        if ( TextUtils.isEmpty( clientID ) ) {
            try {
                FilterSet filterSet = new FilterSet();
                filterSet.addFilter( ClienteFilter.CODCLI( idCliente ) );
                cliente = carregarCliente( filterSet, 1043871 );

                cliente.setStatus( Cliente.StatusCliente.TEMPORARIO );
                cliente.setClientID( UUID.randomUUID().toString() );
            }
            catch ( Exception e ) {
                errorObrir = e;
                Logger.error( "ClientesBLL", "Erro ao carregar cliente. " + errorObrir.getMessage(), errorObrir.getCause() );
            }
        }
        else {
            cliente = dao.loadClienteForUpdate( idCliente, clientID );
        }

        if ( cliente == null ) {
            String errmessage = "Erro ao carregar cliente de código " + idCliente + " e clientID igual a " + clientID + ". ";
            if ( errorObrir != null ) {
                errmessage += errorObrir.getMessage();
            }

            throw new IonRuntimeException( errmessage );
        }

        // With code 0, numero keeps the value the loaded record already had.
        if ( cliente.getCodcli() != 0 ) {
            cliente.setNumero( cliente.getCodcli() );
        }

        return cliente;
    }

    public Cliente getClienteAtual() {
        return dao.loadNextPendingCliente();
    }

    /**
     * Builds an unsaved new customer. numero comes from the session counter CLIENTE_TEMPORARIO,
     * which is advanced by one: with the counter at 5, the customer gets numero 5 and the next
     * call gets 6. Address, contact and commercial-reference lists start empty so that
     * validarCliente can iterate them.
     */
    public Cliente criarClienteTemporario() {
        Cliente cliente = new Cliente();

        Integer clienteTemporario = SessionManager.getInstance().getValue( SessionManager.SessionKey.CLIENTE_TEMPORARIO, Integer.class );
        SessionManager.getInstance().setValue( SessionManager.SessionKey.CLIENTE_TEMPORARIO, clienteTemporario + 1 );
        cliente.setNumero( clienteTemporario );

        cliente.setClientID( UUID.randomUUID().toString() );
        cliente.setStatus( Cliente.StatusCliente.TEMPORARIO );
        cliente.setEnderecos( new ArrayList<ClienteEndereco>() );
        cliente.setContatos(new ArrayList<ClienteContato>());
        cliente.setRefscomerciais(new ArrayList<ClienteRefCom>());

        return cliente;
    }

    /**
     * Turns the files picked per document type into DocumentModel entries on cliente. For each
     * type key, earlier documents of that type are dropped first, so picking again replaces rather
     * than adds. Image files are merged into one PDF named from the key plus _IMAGENS_ in the
     * documents directory, and other files are attached as they are. Each entry gets a new random
     * id, and its code is codcli or, for code 0, the clientID. Nothing happens when the path map
     * is null or empty.
     */
    public void processarDocumentos( Cliente cliente ) throws Exception {
        int totalFiles;

        if ( cliente.getDocumentsImagesPaths() != null && !cliente.getDocumentsImagesPaths().isEmpty() ) {
            if (cliente.getDocuments() == null) {
                cliente.setDocuments( new ArrayList<DocumentModel>() );
            }

            // totalFiles is the map size, that is, the number of document types rather than files,
            // and it goes into each progress event.
            totalFiles = cliente.getDocumentsImagesPaths().size();
            for ( Map.Entry< String, ArrayList< String > > item : cliente.getDocumentsImagesPaths().entrySet() ) {
                ArrayList<DocumentModel> persistedDocuments = new ArrayList<DocumentModel>();
                for (DocumentModel document : cliente.getDocuments()) {
                    if ( !document.getDocumentType().equals( item.getKey() ) ) {
                        persistedDocuments.add( document );
                    }
                }
                cliente.setDocuments( persistedDocuments );

                // One progress event per document type, posted before that type's files are
                // processed.
                EventBus.getDefault().post( new ClienteUtil.ClienteSummary( 1, totalFiles, item.getKey() ) );

                ArrayList<String> images = new ArrayList<String>();
                ArrayList<String> paths = new ArrayList<String>();
                for ( String path : item.getValue() ) {
                    if ( FileUtils2.isImageFile( path ) ) {
                        images.add( path );
                    }
                    else {
                        paths.add( path );
                    }
                }

                if ( !images.isEmpty() ) {
                    File pdfFile = DocumentUtil.imagesToPdf( IonApplication.getInstance(), ResourcesUtil.getDocumentsDirectory(), item.getKey() + "_IMAGENS_", images );
                    // When no PDF file results, the merge is skipped without error and the type
                    // keeps only its non-image files.
                    if ( pdfFile != null && pdfFile.exists() ) {
                        paths.add( pdfFile.getAbsolutePath() );
                    }
                }

                for ( String file : paths ) {
                    File documentFile = new File( file );

                    DocumentModel documentModel = new DocumentModel();
                    documentModel.setDocumentCode( cliente.getCodcli() != 0 ? String.valueOf( cliente.getCodcli() ) : cliente.getClientID() );
                    documentModel.setDocumentType( item.getKey() );
                    documentModel.setDocumentId( UUID.randomUUID().toString() );
                    documentModel.setDocumentPath( documentFile.getAbsolutePath() );
                    documentModel.setDocumentName( documentFile.getName() );
                    cliente.getDocuments().add( documentModel );
                }
            }
        }
    }

    /**
     * Queues the customer for sending. It sets status BLOQUEIO_ENVIO when the options ask to hold
     * it, else PENDENTE_ENVIO, plus a new client date, a new session id, and modoAtt when options
     * are given. The record is saved before the communication service starts for the Clients
     * target, so the sync run finds it. Listeners are then notified through onClienteSaved.
     */
    public void enviarCliente( Cliente cliente, ClienteSaveOptions saveOptions ) {
        if ( saveOptions != null && saveOptions.isReterCliente() ) {
            cliente.setStatus( Cliente.StatusCliente.BLOQUEIO_ENVIO );
        }
        else {
            cliente.setStatus( Cliente.StatusCliente.PENDENTE_ENVIO );
        }

        cliente.setClientDate( DateTime.now().toDate() );
        cliente.setSessionID( UUID.randomUUID().toString() );

        if ( saveOptions != null ) {
            cliente.setModoAtt( saveOptions.getModoAtt() );
        }

        dao.saveClienteForUpdate( cliente );

        // The service receives, under the key CompanyID, the database name built from the
        // customer's user ids (customer, user and company).
        String nomeBanco = TokenManager.getInstance().buildDatabaseName( cliente.getUsuario().getCustomerID(), cliente.getUsuario().getUserID(), cliente.getUsuario().getCompanyID() );
        Bundle extras = new Bundle();
        extras.putSerializable( "Threads", CommunicationService.SyncTarget.Clients );
        extras.putString( "CompanyID", nomeBanco );
        ServicesManager.getInstance().startService( ServicesManager.ServiceType.CommunicationServices, extras );

        BroadcastHelper.getInstance().getEvents().onClienteSaved( null, cliente );
    }

    /**
     * Saves the record as it is. Unlike enviarCliente, it changes no status or session id and
     * starts no sync.
     */
    public void salvarLocal( Cliente cliente ) {
        dao.saveClienteForUpdate( cliente );
    }

    /**
     * Gives the record a new session id and saves it, keeping its status. It fires
     * onClienteStatusChanged but, unlike enviarCliente, does not start the communication service.
     */
    public void reenviarCliente( Cliente cliente ) {
        cliente.setSessionID( UUID.randomUUID().toString() );
        dao.saveClienteForUpdate( cliente );

        BroadcastHelper.getInstance().getEvents().onClienteStatusChanged( null, cliente );
    }

    /**
     * Collects every rule failure into one message and throws a single IonException only at the
     * end, so all problems are reported together. Validations are keyed by fully qualified field
     * name and split per entity class with filterByPackage. The sections are the customer itself,
     * observations, financial parameters, then each address, contact and commercial reference,
     * each labelled by its string resource. After each list, collectUnmatchedMessages runs once
     * over the whole list.
     */
    public void validarCliente( Cliente cliente, HashMap< String, FieldValidation> clienteValidations ) throws IonException {

        HashMap< String, FieldValidation > customerFV;
        StringBuilder result = new StringBuilder();
        customerFV = ValidationUtils.filterByPackage( clienteValidations, Cliente.class.getName() );
        ValidationUtils validationsUtils = new ValidationUtils( cliente, customerFV );
        result.append( validationsUtils.collectErrorMessages( IonApplication.getInstance().getString( R.string.dados_cliente ) ) );

        FieldValidation vfCnpj = clienteValidations.get( "br.com.fentanix.ionvendas.entity.Cliente.cnpj" );
        // The document is checked when the field is required or when a value was entered anyway,
        // so a blank optional field is skipped.
        if ( ( vfCnpj != null && vfCnpj.isRequired() ) || !StringUtils.isEmpty( cliente.getCnpj() ) ) {
            if ( !CpfCnpjValidator.isValidDocument( cliente.getCnpj() ) ) {
                result.append( "- CPF/CNPJ inválido\n" );
            }
            else if ( cliente.isPessoaFisica() || !GlobalConfig.getInstance().getValue( GlobalConfig.IONV_IMPEDIR_CADASTRO_CLIENTE_IRREGULAR ) ) {

            }
            else {
                try {
                    // Looks up the registry situation of the CNPJ. A non-empty reason marks the
                    // customer as irregular, and its situation, reason and date are appended to
                    // the message.
                    ClienteData data = ClienteUtil.fetchCnpjData( cliente.getCnpj() );
                    if ( data != null ) {
                        if ( !TextUtils.isEmpty( data.getMotivoSituacao() ) ) {
                            result.append( "- Cliente com situação irregular " ).append( "\n" ).append( "\n" ).append( "Situação:" ).append( "\n" ).append( data.getSituacao() ).append( "\n" ).append( "\n" ).append( "Motivo:" ).append( "\n" ).append( data.getMotivoSituacao() ).append( "\n" ).append( "\n" ).append( "Data situação:" ).append( "\n" ).append( data.getDataSituacao() );
                        }
                    }
                }
                catch ( Exception e ) {
                    // A failed lookup is logged, not blocking: the lookup's own errors tell the
                    // user the registration may go on.
                    ErrorLogger.logException( e );
                }
            }
        }

        FieldValidation vfCodPraca = clienteValidations.get( "br.com.fentanix.ionvendas.entity.Cliente.codpraca" );
        // A praça is required only when the field is visible, and both null and -1 count as none
        // chosen.
        if ( vfCodPraca != null && vfCodPraca.isVisible() && ( cliente.getCodpraca() == null || cliente.getCodpraca() == -1 ) ) {
            result.append( "- Favor informar uma praça\n" );
        }

        HashMap< String, FieldValidation > observationFV;
        observationFV = ValidationUtils.filterByPackage( clienteValidations, ClienteObservacao.class.getName() );
        validationsUtils = new ValidationUtils( cliente.getObservacao(), observationFV );
        result.append( validationsUtils.collectErrorMessages( IonApplication.getInstance().getString( R.string.observacoes ) ) );

        HashMap< String, FieldValidation > finParamFV;
        finParamFV = ValidationUtils.filterByPackage( clienteValidations, ClienteParamFin.class.getName() );
        validationsUtils = new ValidationUtils( cliente.getParamFin(), finParamFV );
        result.append( validationsUtils.collectErrorMessages( IonApplication.getInstance().getString( R.string.informacoes_financeiras ) ) );

        HashMap< String, FieldValidation > addressFV;
        addressFV = ValidationUtils.filterByPackage( clienteValidations, ClienteEndereco.class.getName() );
        for ( ClienteEndereco endereco : cliente.getEnderecos() ) {
            validationsUtils = new ValidationUtils( endereco, addressFV );
            result.append( validationsUtils.collectErrorMessages( IonApplication.getInstance().getString( R.string.enderecos ) ) );
        }
        // Built on the class rather than on one item, and then checked against the full list.
        validationsUtils = new ValidationUtils( ClienteEndereco.class, addressFV );
        result.append( validationsUtils.collectUnmatchedMessages( cliente.getEnderecos() ) );

        HashMap< String, FieldValidation > contactFV;
        contactFV = ValidationUtils.filterByPackage( clienteValidations, ClienteContato.class.getName() );
        for ( ClienteContato contato : cliente.getContatos() ) {
            validationsUtils = new ValidationUtils( contato, contactFV );
            result.append( validationsUtils.collectErrorMessages( IonApplication.getInstance().getString( R.string.contatos ) ) );
        }
        validationsUtils = new ValidationUtils( ClienteContato.class, contactFV );
        result.append( validationsUtils.collectUnmatchedMessages( cliente.getContatos() ) );

        HashMap< String, FieldValidation> fvRefCom;
        fvRefCom = ValidationUtils.filterByPackage( clienteValidations, ClienteRefCom.class.getName() );
        for ( ClienteRefCom refCom : cliente.getRefscomerciais() ) {
            validationsUtils = new ValidationUtils( refCom, fvRefCom );
            result.append( validationsUtils.collectErrorMessages( IonApplication.getInstance().getString( R.string.referencias_comerciais ) ) );
        }
        validationsUtils = new ValidationUtils( ClienteRefCom.class, fvRefCom );
        result.append( validationsUtils.collectUnmatchedMessages( cliente.getRefscomerciais() ) );

        if ( result.length() != 0 ) {
            // The header is added only when at least one message exists, so a record that passes
            // every check returns normally.
            result.insert( 0, "Os seguintes erros foram encontrados durante a validação do cadastro do cliente:\r\n\r\n" );

            throw new IonException( result.toString() );
        }
    }

    /**
     * Sets a new status and session id on the record stored for update under clienteID, then saves
     * it. Failures are logged rather than thrown, so the caller is not told whether the change was
     * saved.
     */
    public void alterarPosicao( String clienteID, Cliente.StatusCliente status ) {
        Cliente cliente;

        try {
            cliente = obterCliente( null, clienteID );
            if ( cliente != null ) {
                cliente.setStatus( status );
                cliente.setSessionID( UUID.randomUUID().toString() );
                dao.saveClienteForUpdate( cliente );
            }
            else {
                Logger.info( "ClientesBLL", "Não foi possivel carregar o cliente " + clienteID + " para alterarPosicaoCliente" );
            }
        }
        catch ( Exception e ) {
            Logger.error( "ClientesBLL", "Não foi possivel carregar o cliente " + clienteID + " para alterarPosicaoCliente. " + e.getMessage(), e.getCause() );
            ErrorLogger.logException( e );
        }
    }

    public String getStatusCliente( int codcli ) {
        return dao.findRazaoSocial( codcli );
    }

    public void verificarEnvio( String clienteId ) throws IonException {
        // A null id has nothing to check and returns at once.
        if ( clienteId == null ) {
            return;
        }

        String status = dao.findStatusByClientId( clienteId );

        // Blocks a second send. Status A (already processed) and EN (already sent) throw with a
        // message for the user, and other status values pass.
        switch ( status ) {
            case "A":
                throw new IonException( "O cadastro que você enviou já foi processado anteriormente com sucesso. Favor localizar o mesmo na carteira de cliente para fazer nova edição." );
            case "EN":
                throw new IonException( "Esse cadastro foi enviado. Favor aguardar o retorno do mesmo." );
        }
    }

    @Override
    public void dispose() {
        // Releases the DAO shared by all instance methods.
        dao.dispose();
    }

    /**
     * A customer can be edited unless its stored status is ENVIADO, TEMPORARIO, ACEITO or ALERTA.
     * A missing status means editable, and a null code means not editable.
     */
    public boolean isEditavel( Integer codcli ) {
        if ( codcli == null ) {
            return false;
        }

        String status = dao.findStatusSemVenda( codcli );
        if (status == null) {
            return true;
        }

        return !status.equals( Cliente.StatusCliente.ENVIADO.getValue() ) && !status.equals( Cliente.StatusCliente.TEMPORARIO.getValue() ) && !status.equals( Cliente.StatusCliente.ACEITO.getValue() ) && !status.equals( Cliente.StatusCliente.ALERTA.getValue() );
    }

    public int contarPendentes() {
        return dao.countClientesAtivos();
    }

    public int contarCarteira() {
        return dao.countClientesCarteira();
    }

    public void removerCliente( Cliente cliente ) {
        // New customers pass null as the code, so the DAO deletes by clientID alone.
        dao.deleteForUpdate( cliente.isNovo() ? null : cliente.getCodcli(), cliente.getClientID() );
    }

    public boolean existeCliente( FilterSet filterSet ) {
        // Asks the DAO's existsClientesRede whether any customer matches the filter.
        return dao.existsClientesRede( filterSet );
    }

    /**
     * Writes the record for clientID as a JSON object whose single header property holds the DAO's
     * export, into customers/<clientID>.ion under the cache directory. That file is then packed
     * into an encrypted <clientID>.ionz, and the plain file is deleted. Failures creating the
     * directory or removing a stale file throw IonException before writing, while a failed cleanup
     * after zipping is only logged. Returns the zip file.
     */
    public File exportarCliente( String clientID ) throws IonException {
        JsonWriter jsonWriter = null;

        Cliente cliente = obterCliente( null, clientID );
        if ( cliente == null ) {
            throw new IonException( "Cliente não encontrado" );
        }

        File dirClientes = new File( IonApplication.getInstance().getCacheDir(), "customers" );
        File fileClientes = new File( dirClientes, cliente.getClientID() + ".ion" );
        File filepathZip = new File( dirClientes, cliente.getClientID() + ".ionz" );

        if ( !dirClientes.exists() ) {
            if ( !dirClientes.mkdirs() ) {
                throw new IonException( "Não foi possivel criar o diretorio onde os dados do cliente serão salvos" );
            }
        }

        if ( fileClientes.exists() ) {
            if ( !fileClientes.delete() ) {
                throw new IonException( "Problemas na exclusão do arquivo de processamento do cliente" );
            }
        }

        try {
            jsonWriter = new JsonWriter( new FileWriter( fileClientes ) );

            jsonWriter.beginObject();
            jsonWriter.name( "header" );

            dao.exportClienteJson( cliente, jsonWriter );

            jsonWriter.endObject();
        }
        catch ( Exception e ) {
            throw new IonException( e );
        }
        finally {
            // Closed in finally so the handle is freed even when the export fails; a close error
            // only logs a warning.
            if ( jsonWriter != null ) {
                try {
                    jsonWriter.close();
                }
                catch ( IOException e ) {
                    Logger.warn( "ClientesBLL", "Problemas durante o fechamento dos Writes de processamento de exportação do cliente", e );
                }
            }
        }

        // compactado
        try {
            net.lingala.zip4j.core.ZipFile zipFile;
            net.lingala.zip4j.model.ZipParameters parameters;

            zipFile = new net.lingala.zip4j.core.ZipFile( filepathZip );

            parameters = new net.lingala.zip4j.model.ZipParameters();
            parameters.setCompressionMethod( 8 );
            parameters.setCompressionLevel( 5 );
            parameters.setEncryptionMethod( 0 );
            // The archive is encrypted with the device identifier as password, so opening it needs
            // the same device id.
            parameters.setEncryptFiles( true );
            parameters.setPassword( DeviceIdProvider.getDeviceId() );
            zipFile.addFile( fileClientes, parameters );

            if ( !fileClientes.delete() ) {
                Logger.info( "ClientesBLL", "Problemas na exclusao do arquivo temporario apos processamento" );
            }
        }
        catch ( Exception e ) {
            throw new IonException( "Problemas na compactação do arquivo de processamento do cliente" );
        }

        return filepathZip;
    }

    /**
     * Finds a customer by CNPJ with every other criterion disabled. A limit of 2 is enough to tell
     * a unique match from a duplicate: no row gives null, two rows throw with the many-records
     * message, and one row is returned.
     */
    public Cliente buscarPorCnpj( String cnpj ) throws Exception {
        List< Cliente > results;
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter( ClienteFilter.CODRAMOATIV( null ) );
        filterSet.addFilter( ClienteFilter.CODCOB( null ) );
        filterSet.addFilter( ClienteFilter.CODPRACA( null ) );
        filterSet.addFilter( ClienteFilter.CODCIDADE( null ) );
        filterSet.addFilter( ClienteFilter.CODPLPAG( null ) );
        filterSet.addFilter( ClienteFilter.CODREDE( null ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_BLOQUEADO( false ) );

        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_ATIVO( false ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_POSITIVADO_MES( false ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_NAO_POSITIVADO_MES( false ) );
        filterSet.addFilter( ClienteFilter.FILTER_VALUE( "%%" ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_CODIGO( false ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_FANTASIA( false ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_MUNICIPIO( false ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_RAZAO_SOCIAL( false ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_BAIRRO( false ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_CEP( false ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_TV8( false ) );
        filterSet.addFilter( ConfigFilter.OFFSET( 0 ) );
        filterSet.addFilter( ConfigFilter.LIMIT( 2 ) );
        filterSet.addFilter( ClienteFilter.MASK( 0L ) );
        filterSet.addFilter( ClienteFilter.CODBAIRRO( null ) );

        filterSet.addFilter( ClienteFilter.FILTER_VALUE( cnpj ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_CNPJ( true ) );
        filterSet.addFilter( ClienteFilter.FILTER_DIAS_SEM_COMPRAR( 0 ) );

        results = buscarComFiltro( filterSet );
        if ( results.isEmpty() ) {
            return null;
        }

        if ( results.toArray().length > 1 ) {
            throw new RuntimeException( IonApplication.getInstance().getString( R.string.cliente_buscar_cliente_unico_por_cnpj_varios_registros ) );
        }

        return results.get( 0 );
    }

    /**
     * Returns the only customer of the portfolio. The count must be exactly 1 and the limited
     * search must also yield a single row. Anything else, including an empty portfolio, throws the
     * invalid-portfolio IonException.
     */
    public Cliente buscarClienteUnico() throws Exception {
        if ( contarCarteira() == 1 ) {
            FilterSet filterSet;
            List< Cliente > results;

            filterSet = new FilterSet();
            filterSet.addFilter( ConfigFilter.OFFSET( 0 ) );
            filterSet.addFilter( ConfigFilter.LIMIT( 1 ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_CODIGO( true ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_RAZAO_SOCIAL( true ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_FANTASIA( true ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_CNPJ( true ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_BAIRRO( true ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_CEP( true ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_MUNICIPIO( true ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_TV8( false ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTES_NF( false ) );
            filterSet.addFilter( ClienteFilter.FILTER_DIAS_SEM_COMPRAR( 0 ) );
            filterSet.addFilter( ClienteFilter.CODRAMOATIV( null ) );
            filterSet.addFilter( ClienteFilter.CODCOB( null ) );
            filterSet.addFilter( ClienteFilter.CODPRACA( null ) );
            filterSet.addFilter( ClienteFilter.CODCIDADE( null ) );
            filterSet.addFilter( ClienteFilter.CODREDE( null ) );
            filterSet.addFilter( ClienteFilter.CODPLPAG( null ) );
            filterSet.addFilter( ClienteFilter.MASK( 0L ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_BLOQUEADO( false ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_ATIVO( false ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_POSITIVADO_MES( false ) );
            filterSet.addFilter( ClienteFilter.FILTER_CLIENTE_NAO_POSITIVADO_MES( false ) );
            filterSet.addFilter( ClienteFilter.FILTER_VALUE( "%%" ) );
            filterSet.addFilter( ClienteFilter.CODBAIRRO( null ) );

            results = buscarComFiltro( filterSet );
            if ( results != null && results.size() == 1 ) {
                return results.get( 0 );
            }
        }
        throw new IonException( IonApplication.getInstance().getString( R.string.home_center_carteira_clientes_invalida ) );
    }

    public List< Cliente > buscarComFiltro( FilterSet filterSet ) throws Exception {
        // Adds the days-without-sale cutoff as text: a setting of 30 becomes "-30 day". The
        // caller's filterSet is changed in place.
        filterSet.addFilter( ClienteFilter.DIAS_SEM_VENDA( String.format( "-%s day", GlobalConfig.getInstance().getValue( GlobalConfig.ION_CLIENTE_DIAS_SEM_VENDA ) ) ) );

        return dao.listClientes( filterSet );
    }

    /**
     * Lists registrations in a date range whose status is in statusList. The statuses become one
     * quoted, comma-separated string: values X and Y give 'X','Y' once the trailing comma is cut.
     * The search filter is switched on only for a non-empty pesquisa, whose text is wrapped in %
     * on both sides.
     */
    public List< Cliente > buscarPorPeriodoStatus( Date dataInicio, Date dataFim, List< Cliente.StatusCliente> statusList, String pesquisa ) {
        FilterSet filterSet;
        Iterator< Cliente.StatusCliente> iterator;

        filterSet = new FilterSet();
        // Checked first, because an empty list would leave no trailing comma for the substring
        // step to cut.
        if ( statusList.isEmpty() ) {
            throw new IonRuntimeException( "Favor selecionar ao menos um status do cliente." );
        }

        String status = "";

        iterator = statusList.iterator();
        while (iterator.hasNext()) {
            Cliente.StatusCliente statusCliente = (Cliente.StatusCliente) iterator.next();
            status += "'" + statusCliente.getValue() + "',";
        }
        status = status.substring( 0, status.length() - 1 );

        filterSet.addFilter( ClienteFilter.DTINICIO( dataInicio ) );
        filterSet.addFilter( ClienteFilter.DTFIM( dataFim ) );
        filterSet.addFilter( ClienteFilter.FILTER_CLIENTE( !TextUtils.isEmpty( pesquisa ) ) );
        filterSet.addFilter( ClienteFilter.FILTER_VALUE( "%" + pesquisa + "%" ) );

        return dao.listCadastro( filterSet, status );
    }

    public List<Cliente> buscarPorCoordenadas( double limiteX, double limiteY, double limiteXMax, double limiteYMax ) {
        // The bounding box is handed to the DAO as the lower x and y limits followed by the upper
        // ones.
        return dao.listClientesArea( limiteX, limiteY, limiteXMax, limiteYMax );
    }

    public int buscarComCallback( FilterSet filterSet, Holder< List< DataIndexItem > > callback ) {
        // Applies the same days-without-sale cutoff as buscarComFiltro. Rows reach the caller
        // through callback, and the returned int comes straight from listDataIndex.
        filterSet.addFilter( ClienteFilter.DIAS_SEM_VENDA( String.format( "-%s day", GlobalConfig.getInstance().getValue( GlobalConfig.ION_CLIENTE_DIAS_SEM_VENDA ) ) ) );
        return dao.listDataIndex( filterSet, callback );
    }

    public ArrayList< EvolucaoVendaClienteItem > evolucaoVendas( Integer codcli, Date dtInicio, Date dtFim, boolean somenteMeusClientes ) {
        return dao.listEvolucaoVenda( codcli, dtInicio, dtFim, somenteMeusClientes );
    }

    public List< Cliente > listarTodos() throws Exception {
        // All customers from the DAO's geolocation listing.
        return dao.listGeoLocalizacao();
    }

    public List<Cliente> listarRoteiro( Date dtRoteiro ) throws Exception {
        // Customers on the route for the given day. The global setting that requires visit order
        // is passed along to the DAO.
        return dao.listGeoLocalizacaoRoteiro( dtRoteiro, GlobalConfig.getInstance().getValue( GlobalConfig.ION_ROTEIRO_OBRIGA_SEQUENCIA ) );
    }
}
