// Stand-in for material-stepper (com.stepstone.stepper:material-stepper), which no package registry
// serves. Only the members the app calls: a pager of steps with a back and a next/complete button;
// each move asks the current step first (verifyStep, and the BlockingStep callbacks).
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.adapter.StepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

public class StepperLayout extends LinearLayout {

    public interface StepperListener {

        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    public class OnNextClickedCallback {

        public void goToNextStep() {
            if (mCurrentStepPosition < getStepCount() - 1) {
                mPager.setCurrentItem(mCurrentStepPosition + 1);
            }
        }
    }

    public class OnBackClickedCallback {

        public void goToPrevStep() {
            if (mCurrentStepPosition <= 0) {
                mListener.onReturn();
                return;
            }
            mPager.setCurrentItem(mCurrentStepPosition - 1);
        }
    }

    public class OnCompleteClickedCallback {

        public void complete() {
            mListener.onCompleted(mNextButton);
        }
    }

    private static final StepperListener NULL_LISTENER = new StepperListener() {
        @Override
        public void onCompleted(View completeButton) {
        }

        @Override
        public void onError(VerificationError verificationError) {
        }

        @Override
        public void onStepSelected(int newStepPosition) {
        }

        @Override
        public void onReturn() {
        }
    };

    private final ViewPager mPager;
    private final Button mBackButton;
    private final Button mNextButton;
    private StepAdapter mStepAdapter;
    private StepperListener mListener = NULL_LISTENER;
    private int mCurrentStepPosition;

    public StepperLayout(Context context) {
        this(context, null);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout navigation = new LinearLayout(context);
        navigation.setOrientation(HORIZONTAL);
        mBackButton = new Button(context);
        mNextButton = new Button(context);
        navigation.addView(mBackButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        navigation.addView(mNextButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(navigation, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBackButton.setOnClickListener(v -> onBack());
        mNextButton.setOnClickListener(v -> onNext());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentStepPosition = position;
                updateButtons();
                Step step = findCurrentStep();
                if (step != null) {
                    step.onSelected();
                }
                mListener.onStepSelected(position);
            }
        });
    }

    public void setListener(StepperListener listener) {
        mListener = listener != null ? listener : NULL_LISTENER;
    }

    public void setAdapter(StepAdapter stepAdapter) {
        mStepAdapter = stepAdapter;
        if (stepAdapter instanceof AbstractFragmentStepAdapter) {
            ((AbstractFragmentStepAdapter) stepAdapter).setPagerId(mPager.getId());
        }
        mPager.setAdapter(stepAdapter.getPagerAdapter());
        mCurrentStepPosition = 0;
        mPager.setCurrentItem(0);
        updateButtons();
    }

    private int getStepCount() {
        return mStepAdapter == null ? 0 : mStepAdapter.getCount();
    }

    private Step findCurrentStep() {
        return mStepAdapter == null ? null : mStepAdapter.findStep(mCurrentStepPosition);
    }

    private void updateButtons() {
        if (mStepAdapter == null || getStepCount() == 0) {
            return;
        }
        StepViewModel viewModel = mStepAdapter.getViewModel(mCurrentStepPosition);
        mBackButton.setText(viewModel.getBackButtonLabel());
        mNextButton.setText(viewModel.getEndButtonLabel());
    }

    private void onNext() {
        Step step = findCurrentStep();
        if (step != null) {
            VerificationError error = step.verifyStep();
            if (error != null) {
                step.onError(error);
                mListener.onError(error);
                return;
            }
        }
        boolean last = mCurrentStepPosition >= getStepCount() - 1;
        if (step instanceof BlockingStep) {
            if (last) {
                ((BlockingStep) step).onCompleteClicked(new OnCompleteClickedCallback());
            } else {
                ((BlockingStep) step).onNextClicked(new OnNextClickedCallback());
            }
        } else if (last) {
            new OnCompleteClickedCallback().complete();
        } else {
            new OnNextClickedCallback().goToNextStep();
        }
    }

    private void onBack() {
        Step step = findCurrentStep();
        if (step instanceof BlockingStep) {
            ((BlockingStep) step).onBackClicked(new OnBackClickedCallback());
        } else {
            new OnBackClickedCallback().goToPrevStep();
        }
    }
}
