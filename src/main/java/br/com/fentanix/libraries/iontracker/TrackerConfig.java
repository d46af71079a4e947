package br.com.fentanix.libraries.iontracker;

import android.os.SystemClock;

import java.io.Serializable;

/**
 * Parâmetros do rastreamento: intervalo e prioridade das atualizações de localização (valores de
 * LocationRequest), quando entrar em descanso (doze), expiração e os filtros de precisão e
 * deslocamento mínimo aplicados a cada nova coordenada.
 */
public class TrackerConfig implements Serializable {
    private long interval;
    private long fastestInterval;
    private int priority;
    private long timeToEnterDoze;
    private long expiration;
    private float accuracyThreshold;
    /**
     * Folga, em metros, somada ao limite de precisão quando a nova coordenada é comparada com a
     * anterior.
     */
    private float accuracyMargin;
    private float smallestDisplacement;
    private final long createdAt = SystemClock.elapsedRealtime();

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getTimeToEnterDoze() {
        return timeToEnterDoze;
    }

    public void setTimeToEnterDoze(long timeToEnterDoze) {
        this.timeToEnterDoze = timeToEnterDoze;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public float getAccuracyThreshold() {
        return accuracyThreshold;
    }

    public void setAccuracyThreshold(float accuracyThreshold) {
        this.accuracyThreshold = accuracyThreshold;
    }

    public float getAccuracyMargin() {
        return accuracyMargin;
    }

    public void setAccuracyMargin(float accuracyMargin) {
        this.accuracyMargin = accuracyMargin;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public void setSmallestDisplacement(float smallestDisplacement) {
        this.smallestDisplacement = smallestDisplacement;
    }

    /**
     * @return tempo, em milissegundos, desde que esta configuração foi criada
     */
    public long getElapsedMillis() {
        return SystemClock.elapsedRealtime() - createdAt;
    }
}
