/*
 * Records a client's coordinates. processCoordinates checks the client code, the coordinates and
 * an image file, then queues one payload holding both the coordinates and the image's document
 * data under the "CLIENTE_UPDATE_COORDINATES" key. When a global setting is on, it also saves the
 * location on the device through updateCoordinates. Each method logs any error under the given
 * processing name, or a default tag when that name is null or empty, and then rethrows it.
 */
package br.com.fentanix.ionvendas.clients;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.ClienteGeoRefBll;
import br.com.fentanix.ionvendas.entity.ClienteGeoRef;
import br.com.fentanix.ionvendas.exception.ExceptionUtil;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientUpdateCoordinates;
import br.com.fentanix.ionvendas.webapi.models.clients.UpdateCoordinateModelCompose;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.events.base.BaseManager;
import app.util.StringUtils2;

import java.io.File;
import java.util.UUID;

public class ClienteGeoRefUpdater extends BaseManager {
    /**
     * This field is volatile so that a thread reading it outside the lock sees a fully built
     * instance.
     */
    private static volatile ClienteGeoRefUpdater _instance;

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private ClienteGeoRefUpdater() {}

    /**
     * Obtém a instância global de tipo único deste componente
     * Deve SEMPRE ser uma classe do tipo Singleton
     * @return instância de tipo único de ClienteGeoRefUpdater
     */
    public static ClienteGeoRefUpdater getInstance() {
        // The null check is repeated inside the lock, so only one instance is ever created even
        // when several threads call this before the first call completes.
        if (_instance == null) {
            synchronized (ClienteGeoRefUpdater.class) {
                if (_instance == null) {
                    _instance = new ClienteGeoRefUpdater();
                }
            }
        }
        return _instance;
    }

    public void updateCoordinates(String processingName, ClienteGeoRef clienteGeoRef, int codcli) {
        Logger.debug(!StringUtils2.isNullOrEmpty(processingName) ? processingName : "ClientesGeoRefs_MANAGER_LOG",
                "Atualizando dados de Geolocalização do cliente: " + codcli + " / " + clienteGeoRef);

        try {
            // The code in clienteGeoRef must match the codcli argument. For example, codcli 10
            // with a record for client 12 throws before anything is saved.
            if (clienteGeoRef.getCodcli() != codcli) {
                throw new RuntimeException(IonApplication.getInstance().getString(R.string.erro_atualizar_localizacao_codcli));
            }

            // try-with-resources closes the Bll even when salvarLocalizacao throws.
            try (ClienteGeoRefBll clienteGeoRefBll = new ClienteGeoRefBll()) {
                clienteGeoRefBll.salvarLocalizacao(clienteGeoRef);
            }
        } catch (Exception e) {
            Logger.error(StringUtils2.isNullOrEmpty(processingName) ? "ClientesGeoRefs_MANAGER_LOG" : processingName, ExceptionUtil.getMessage(e));
            // The failure is passed on unchanged after logging, so callers still see it.
            throw e;
        }
    }

    public void processCoordinates(String processingName, File imageFile, ClienteGeoRef clienteGeoRef, int codcli) {
        Logger.debug(!StringUtils2.isNullOrEmpty(processingName) ? processingName : "ClientesGeoRefs_MANAGER_LOG", "Processando dados de Geolocalização: " + codcli + " / " + clienteGeoRef);

        try {
            if (clienteGeoRef.getCodcli() != codcli) {
                throw new RuntimeException(IonApplication.getInstance().getString(R.string.erro_atualizar_localizacao_codcli));
            }

            // The checks run in order: client code, then coordinates, then the file. Only the
            // first failure is reported, and nothing is queued.
            if (!clienteGeoRef.hasValidCoordinates()) {
                throw new RuntimeException(IonApplication.getInstance().getString(R.string.erro_atualizar_localizacao_latlong));
            }

            if (!imageFile.exists()) {
                throw new RuntimeException(IonApplication.getInstance().getString(R.string.arquivo_nao_encontrado));
            }

            // The same random id goes into both the coordinates model and the document model,
            // which links the two in the queued payload.
            UUID documentId = UUID.randomUUID();

            ClientUpdateCoordinates model = new ClientUpdateCoordinates();
            model.setLatitude(clienteGeoRef.getLatitude());
            model.setLongitude(clienteGeoRef.getLongitude());
            model.setDocumentId(documentId.toString());

            DocumentModel documentModel = new DocumentModel();
            documentModel.setDocumentId(documentId.toString());
            documentModel.setDocumentName(imageFile.getName());
            // The client code is stored as decimal text, so 42 becomes "42".
            documentModel.setDocumentCode(String.valueOf(codcli));
            documentModel.setDocumentType("CLIENT_COORDINATES");
            documentModel.setDocumentPath(imageFile.getAbsolutePath());

            UpdateCoordinateModelCompose compose = new UpdateCoordinateModelCompose();
            compose.setDocumentModel(documentModel);
            compose.setClientUpdateCoordinates(model);
            // The payload is only queued for the scheduler here, not sent.
            RestSchedulerManager.getInstance().saveJson("CLIENTE_UPDATE_COORDINATES", compose);

            if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_GEOLOCATION_ATUALIZAR_COORDENADAS_NO_DISPOSITIVO)) {
                // The local save runs only after the queue call succeeds, and it logs under the
                // default tag. If it fails, the error is logged again below under processingName.
                updateCoordinates("ClientesGeoRefs_MANAGER_LOG", clienteGeoRef, codcli);
            }
        } catch (Exception e) {
            Logger.error(StringUtils2.isNullOrEmpty(processingName) ? "ClientesGeoRefs_MANAGER_LOG" : processingName, ExceptionUtil.getMessage(e));
            throw e;
        }
    }
}
