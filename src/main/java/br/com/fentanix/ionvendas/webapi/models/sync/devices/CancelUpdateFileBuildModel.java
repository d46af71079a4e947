package br.com.fentanix.ionvendas.webapi.models.sync.devices;

/**
 * Corpo de POST sync/devices/cancel: o arquivo de atualização cuja geração deve ser cancelada.
 */
public class CancelUpdateFileBuildModel {

    private String fileID;

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }
}
