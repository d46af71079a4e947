/*
 * Finds the instrumentation entries declared for this app's package and starts the first one, if
 * there is one. loadInstrumentations fills the list, getInstrumentationComponent turns a list
 * index into a ComponentName, and runInstrumentation starts the component chosen by
 * loadInstrumentations.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.pm.InstrumentationInfo;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;

import java.util.List;

@SuppressLint("Registered")
public class LoadTestsActivity extends BaseActivityRoot {
    protected List<InstrumentationInfo> instrumentations;
    protected ComponentName componentName;

    void loadInstrumentations(){
        // Lists the instrumentation targeting this package, with flags 0 for no extra metadata.
        instrumentations = getPackageManager().queryInstrumentation(getPackageName(), 0);
        componentName = getInstrumentationComponent(0);

        // Nothing starts when the list is empty.
        if (componentName != null)
            runInstrumentation();
    }

    public ComponentName getInstrumentationComponent(int index) {
        // With two entries, index 1 is the last valid one, and index 2 returns null.
        if (instrumentations == null || index >= instrumentations.size())
            return null;

        // Returns null when the list has no entry at that index, as when none is declared.
        final InstrumentationInfo ii = instrumentations.get(index);
        final ComponentName cn = new ComponentName(ii.packageName, ii.name);

        return cn;
    }

    public void runInstrumentation() {
        // Starts the chosen component with no profiling file and no arguments.
        this.startInstrumentation(componentName, null, null);
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
