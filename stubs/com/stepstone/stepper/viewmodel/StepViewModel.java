// Stand-in for material-stepper (com.stepstone.stepper:material-stepper), which no package registry
// serves. Only the members the app calls: the labels of a step's bottom buttons.
package com.stepstone.stepper.viewmodel;

import android.content.Context;

public class StepViewModel {

    private final CharSequence mEndButtonLabel;
    private final CharSequence mBackButtonLabel;

    private StepViewModel(CharSequence endButtonLabel, CharSequence backButtonLabel) {
        mEndButtonLabel = endButtonLabel;
        mBackButtonLabel = backButtonLabel;
    }

    public CharSequence getEndButtonLabel() {
        return mEndButtonLabel;
    }

    public CharSequence getBackButtonLabel() {
        return mBackButtonLabel;
    }

    public static class Builder {

        private final Context mContext;
        private CharSequence mEndButtonLabel;
        private CharSequence mBackButtonLabel;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setEndButtonLabel(CharSequence endButtonLabel) {
            mEndButtonLabel = endButtonLabel;
            return this;
        }

        public Builder setBackButtonLabel(CharSequence backButtonLabel) {
            mBackButtonLabel = backButtonLabel;
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(mEndButtonLabel, mBackButtonLabel);
        }
    }
}
