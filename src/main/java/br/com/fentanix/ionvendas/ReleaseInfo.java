package br.com.fentanix.ionvendas;

import java.util.Date;

/**
 * Holds the build timestamp in milliseconds since the epoch.
 */
public final class ReleaseInfo {

    /**
     * Data de build do aplicativo
     */
    public final static Date releaseDate = new Date(1789677750886L);
}
