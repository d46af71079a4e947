/*
 * Feeds a stepper widget with one fragment step per research in the list, building each step on
 * demand and labelling its navigation buttons. findStep reuses a step the base class already holds
 * and otherwise asks createStep for a new fragment that carries the research at that position.
 * getCount sets the number of steps, and getViewModel uses it to give the last step a finishing
 * label.
 */
package br.com.fentanix.ionvendas.adapter.research;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.entity.research.Research;
import br.com.fentanix.ionvendas.fragment.research.ResearchStepFragment;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

import java.util.ArrayList;

public class ResearchStepperAdapter extends AbstractFragmentStepAdapter {
    private ArrayList<Research> researches;

    public ResearchStepperAdapter(FragmentManager fm, Context context, ArrayList<Research> researches) {
        super(fm, context);
        this.researches = researches;
    }

    @Override
    public Step findStep(int position) {
        // When the base class finds no step for this position, a new one is built instead of
        // returning null.
        final Step step = super.findStep(position);
        return (step == null) ? this.createStep(position) : step;
    }

    @Override
    public Step createStep(int position) {
        // An empty or null list yields a null step rather than an index error. Otherwise position
        // must lie in 0..size-1.
        if(researches != null && !researches.isEmpty()){
            ResearchStepFragment.ResearchStepFragmentBuilder researchStepFragmentBuilder = ResearchStepFragment.builder();
            researchStepFragmentBuilder.withResearch(researches.get(position));
            return researchStepFragmentBuilder.build();
        }
        return null;
    }

    @Override
    public StepViewModel getViewModel(final int position) {
        final StepViewModel.Builder builder = new StepViewModel.Builder(this.context);

        // Step Previous Button
        builder.setBackButtonLabel("Voltar");

        // Step Next Button
        builder.setEndButtonLabel("Avançar");

        // Step Complete Button (If is Last Step)
        if (position == this.getCount() - 1) {
            builder.setEndButtonLabel("Concluir");
        }

        return builder.create();
    }

    @Override
    public int getCount() {
        // Throws if researches is null, even though createStep tolerates null.
        return researches.size();
    }
}
