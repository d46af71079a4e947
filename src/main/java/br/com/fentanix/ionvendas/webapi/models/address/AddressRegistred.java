package br.com.fentanix.ionvendas.webapi.models.address;

/**
 * Endereço de um cliente já cadastrado no servidor (GET clients/check/{CNPJ}).
 */
public class AddressRegistred {

    private long id;
    private String streetName;
    private String neighborhood;
    private String municipality;
    private String state;
    private String postalCode;

    public long getId() {
        return id;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getMunicipality() {
        return municipality;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
