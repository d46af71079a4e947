// Stand-in for material-stepper (com.stepstone.stepper:material-stepper), which no package registry
// serves. Only the members the app calls.
package com.stepstone.stepper;

public class VerificationError {

    private final String mErrorMessage;

    public VerificationError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
