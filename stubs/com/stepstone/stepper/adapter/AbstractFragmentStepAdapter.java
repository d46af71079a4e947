// Stand-in for material-stepper (com.stepstone.stepper:material-stepper), which no package registry
// serves. Only the members the app calls: a FragmentPagerAdapter whose pages are the steps.
package com.stepstone.stepper.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

public abstract class AbstractFragmentStepAdapter extends FragmentPagerAdapter implements StepAdapter {

    protected final Context context;
    private final FragmentManager mFragmentManager;
    private int mPagerId;

    public AbstractFragmentStepAdapter(FragmentManager fm, Context context) {
        super(fm);
        mFragmentManager = fm;
        this.context = context;
    }

    public void setPagerId(int pagerId) {
        mPagerId = pagerId;
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) createStep(position);
    }

    @Override
    public Step findStep(int position) {
        // FragmentPagerAdapter tags the pages it adds with the pager id and the item id.
        String fragmentTag = "android:switcher:" + mPagerId + ":" + getItemId(position);
        return (Step) mFragmentManager.findFragmentByTag(fragmentTag);
    }

    @Override
    public StepViewModel getViewModel(int position) {
        return new StepViewModel.Builder(context).create();
    }

    @Override
    public final PagerAdapter getPagerAdapter() {
        return this;
    }
}
