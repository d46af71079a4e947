/*
 * Counts progress and error events for a multi-step job and passes the counts to abstract hooks
 * that a subclass implements. Every report adds one to eventCount, and errors also add one to
 * errorCount, so errors are included in the event total. The step set by setCurrentStep goes with
 * each hook call until it is changed, and complete() passes the final totals.
 */
package br.com.fentanix.ionvendas.services.synchronization;

public abstract class ProgressTracker {
    int eventCount = 0;
    int errorCount = 0;
    int currentStep = 0;

    public  void complete(){
        onComplete(currentStep, eventCount,errorCount);
    }

    public void reportError(int current, int total, Exception exception) {
        this.errorCount += 1;
        eventCount+= 1;
        // onError receives the error count, not the event count.
        onError(currentStep, errorCount, current, total, exception);
    }

    public void reportErrorBytes(long current, Exception exception) {
        this.errorCount += 1;
        eventCount+= 1;
        onErrorBytes(currentStep, errorCount, current, exception);
    }

    public void reportProgress(){
        eventCount+= 1;
        onProgress(currentStep, eventCount);
    }

    public void setCurrentStep(int step) {
        this.currentStep = step;
    }

    protected abstract void onProgress(int currentStep, int eventCount);
    protected abstract void onError(final int currentStep, final int errorCount,
                                    final int current, final int total,
                                    final Exception exception);
    protected abstract void onErrorBytes(final int currentStep, final int errorCount,
                                         final long current,
                                         final Exception exception);
    protected abstract void onComplete(final int currentStep, final int eventCount,
                                       final int errorCoount);
}
