package br.com.fentanix.ionvendas;

/**
 * Holds only the address of the keys file; it has no other members.
 */
public final class AmazonAccessKeys {

    /**
     * URL do arquivo com as chaves de acesso
     */
    public final String KeysFile = "https://storage.example/app/keys.html";

}
