/*
 * Pairs a request id with a registration token, both plain strings. Unlike most models in this
 * package, it does not implement Serializable.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

public class PaymentSubscriptionModel {
    private String firebaseRegistrationToken;
    private String requestId;

    public String getFirebaseRegistrationToken() {
        return firebaseRegistrationToken;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setFirebaseRegistrationToken(String firebaseRegistrationToken) {
        this.firebaseRegistrationToken = firebaseRegistrationToken;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
