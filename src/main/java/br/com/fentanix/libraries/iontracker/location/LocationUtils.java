package br.com.fentanix.libraries.iontracker.location;

import android.location.Location;
import android.os.Build;

// Heurísticas para aceitar ou descartar pontos de localização.
public class LocationUtils {

    /**
     * Returns true when location should replace currentBestLocation. minAccuracy of 0 or below
     * disables the accuracy limit. Example: 5 minutes gives a 300000 ms window.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation, float minAccuracy, int minMinutesBetweenUpdates) {
        // Int math overflows above roughly 35791 minutes.
        int minTimeBetweenPoints = 1000 * 60 * minMinutesBetweenUpdates;

        // Points with no accuracy, points worse than minAccuracy, and mock points from API 18 up
        // are always rejected, even when no best point exists yet.
        if (!location.hasAccuracy()
                || (minAccuracy > 0 && location.getAccuracy() > minAccuracy)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && location.isFromMockProvider()))
            return false;

        if (currentBestLocation == null) {
            // aceita o primeiro ponto disponível
            return true;
        }

        // verifica se já passou tempo suficiente desde a última localização
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Within the window either way, accuracy and provider decide instead.
        boolean isSignificantlyNewer = timeDelta > minTimeBetweenPoints;
        boolean isSignificantlyOlder = timeDelta < -minTimeBetweenPoints;
        boolean isNewer = timeDelta > 0;

        // se for bem mais recente, aceita
        if (isSignificantlyNewer) {
            return true;
            // se ele recua muito no tempo, rejeita
        } else if (isSignificantlyOlder) {
            return false;
        }

        // verifica qual tem maior acurácia
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 100;

        boolean isFromSameProvider = providersEqual(location.getProvider(),
                currentBestLocation.getProvider());

        // se a localização é mais acurada, retorna true
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }

        return false;
    }

    /**
     * False for a point without accuracy. accuracyThreshold of 0 or below disables the limit; when
     * a previous point exists, accuracyMargin is added to the limit.
     */
    public static boolean isAccurateEnough(Location location, Location previousLocation, float accuracyThreshold, float accuracyMargin) {
        if (!location.hasAccuracy()) {
            return false;
        }
        if (accuracyThreshold <= 0) {
            return true;
        }
        float limit = previousLocation == null ? accuracyThreshold : accuracyThreshold + accuracyMargin;
        return location.getAccuracy() <= limit;
    }

    /**
     * A null new point is never far; a null old point always is.
     */
    public static boolean isSignificantlyFarther(Location oldLocation, Location newLocation, float minMeters)
    {
        if(newLocation == null) return false;

        if(oldLocation == null) return true;

        // Whole minutes; under 60 s gives 0 and the speed filter is skipped.
        long timeDelta = (newLocation.getTime() - oldLocation.getTime()) / 1000 / 60;

        float distance = newLocation.distanceTo(oldLocation);

        boolean isSignificantlyFar = distance >= minMeters;

        if(timeDelta > 0) {
            float metersPerMinute = distance / timeDelta;

            //Se ele andou a mais de ~80 km/h, ignora
            if(metersPerMinute >= 1333)
                isSignificantlyFar = false;
        }

        return isSignificantlyFar;
    }

    /**
     * Null-tolerant equality: two nulls are equal.
     */
    public static boolean providersEqual(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }
}
