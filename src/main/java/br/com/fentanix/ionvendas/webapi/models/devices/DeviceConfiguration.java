package br.com.fentanix.ionvendas.webapi.models.devices;

/**
 * Par nome/valor de configuração do aparelho enviado em POST devices/config (ex.: o token do
 * Firebase Cloud Messaging).
 */
public class DeviceConfiguration {

    private String name;
    private String value;

    public DeviceConfiguration(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
