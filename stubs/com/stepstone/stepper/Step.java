// Stand-in for material-stepper (com.stepstone.stepper:material-stepper), which no package registry
// serves. Only the members the app calls.
package com.stepstone.stepper;

public interface Step {

    VerificationError verifyStep();

    void onSelected();

    void onError(VerificationError error);
}
