/*
 * Creates, stores and queues REST actions for the communication service, and periodically purges
 * finished ones. The singleton's constructor starts a cleanup job covering every company in the
 * current token. buildAction stamps an endpoint and JSON body with IDs from the current token and
 * company. save inserts the action into the store of the company it was built for and starts the
 * communication service, unless it runs under tests or an identical action is already pending.
 */
package br.com.fentanix.ionvendas.scheduling;

import android.os.Bundle;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.facade.RestActionService;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonHttpException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RestSchedulerManager {
	private String tag = "RestSchedulerManager";

	/**
	 * Building the singleton starts a one-thread scheduler that runs the cleanup at once, then
	 * three days after each run ends, since scheduleWithFixedDelay counts the delay from
	 * completion.
	 */
	private RestSchedulerManager() {
		//Lancar servico de exclusao de actions obsoletas a cada 3 dias
		ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
		scheduler.scheduleWithFixedDelay(
				() -> {
					LogManager.info(tag, "Iniciando a exclusao de Actions obsoletas");
					try {
						IonToken token = TokenManager.getInstance().loadCurrentToken();
						for(Map.Entry<String, IonCompanyEntry> entry : token.getCompanies().entrySet()) {
							LogManager.info(tag, "Processando actions obsoletas para a empresa %s", String.valueOf(entry.getValue().getCompanyID()));
							// Each company has its own try, so a failing company is logged and the
							// rest are still cleaned; the outer catch covers a failure to load the
							// token.
							try (RestActionService service = new RestActionService(token, entry.getValue())){
								service.clearFinishedActions();
							} catch (Exception ex) {
								LogManager.warn(ex, tag, "Problemas durante a exclusao de actions obsoletas para a empresa %s", String.valueOf(entry.getValue().getCompanyID()));
							}
						}
					} catch (Exception ex){
						LogManager.warn(ex, tag, "Problemas durante a exclusao dos registros obsoletos");
					}
				},
				0,
				3,
				TimeUnit.DAYS);
	}

	private static RestSchedulerManager instance;

	public static RestSchedulerManager getInstance() {
		// Locks on every call; the constructor, and with it the scheduler, runs only on the first
		// call.
		synchronized (RestSchedulerManager.class) {
			if (instance == null) {
				instance = new RestSchedulerManager();
			}
		}
		return instance;
	}

	public RestAction createAction(String endpoint, Object jsonClass){
		String gson = GsonProvider.getGson().toJson(jsonClass);
		return buildAction(endpoint, gson);
	}

	public RestAction buildAction(String endpoint, String json){
		TokenManager manager = TokenManager.getInstance();
		IonToken token = manager.loadCurrentToken();
		IonCompanyEntry company = manager.getCurrentCompany();
		// With no selected company this throws; the token supplies the customer, user, product and
		// device IDs.
		if (company == null) {
			throw new IonRuntimeException("Não foi possivel localizar a empresa atualmente selecionada.");
		}
		return new RestAction(
				token.getCustomerID(),
				company.getCompanyID(),
				token.getUserID(),
				token.getProductID(),
				token.getDeviceID(),
				endpoint,
				json);
	}

	public boolean save(RestAction restAction) {
		if (IonApplication.getInstance().isTestEnvironment()) {
			LogManager.debug(tag, "Testes em execução");
			return false;
		}

		try {
			TokenManager manager = TokenManager.getInstance();
			IonToken token = manager.loadCurrentToken();
			// The company is looked up by the database name built from the action's own customer,
			// user and company IDs, so it is the company the action was built for, not necessarily
			// the current one.
			IonCompanyEntry company  = token.getCompanies().get(manager.buildDatabaseName(restAction.getCustomerID(), restAction.getUserID(), restAction.getCompanyID()));

			try (RestActionService restActionService = new RestActionService(token, company)){
				// A missing company or an identical pending action both become exceptions, which
				// the outer catch turns into false with nothing inserted.
				if (company == null){
					throw new Exception("Empresa atual está nula");
				} else if (restActionService.isActionEnqueued(restAction)){
					throw new Exception("Gravacao do Scheduler suprimida pois existem agendamentos pendentes com os mesmos atributos do agendamento que esta sendo salvo");
				}
				restActionService.insertAction(restAction);
				String databaseName = TokenManager.getInstance().buildDatabaseNameFromEntry(token, company);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Threads",
						CommunicationService.SyncTarget.RestSchedules);
				// The CompanyID key carries the database name built from the token and company,
				// not the company ID.
				bundle.putString("CompanyID", databaseName);
				ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, bundle);

			}
		} catch (Exception ex){
			// An IonHttpException is not logged but still yields false; true is returned only
			// after both the insert and the service start succeed.
			if (!(ex instanceof IonHttpException)){
				ErrorLogger.logException(ex);
				LogManager.error(tag, ex.getMessage(), ex);
			}
			return false;
		}
		return true;
	}

	/**
	 * Exceptions from createAction, such as no selected company, reach the caller, because only
	 * save catches them.
	 */
	public boolean saveJson(String endpoint, Object jsonClass) {
		RestAction restAction = createAction(endpoint, jsonClass);
		return save(restAction);
	}
	
	public void removeAction(IonToken token, IonCompanyEntry company, RestAction action){
		// Hands the action to updateAction of a service opened for the given token and company,
		// and closes the service afterwards.
		try (RestActionService restActionService = new RestActionService(token, company)) {
			restActionService.updateAction(action);
		}
	}
}
