/*
 * Loads the restrictions of one offer on a background thread and publishes the list, a loading
 * flag and any error as LiveData. Each call to loadRestrictions gets a sequence number, and
 * results from superseded calls are dropped.
 */
package br.com.fentanix.ionvendas.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import br.com.fentanix.ionvendas.bll.OfertaBll;
import br.com.fentanix.ionvendas.entity.filter.OfertaFilter;
import br.com.fentanix.ionvendas.entity.oferta.OfertaRestricao;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import app.query.FilterSet;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OfferRestrictionViewModel extends ViewModel {
    private final MutableLiveData<List<OfertaRestricao>> restrictions = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Written on failure and exposed through getError(), so observers can see a failed load.
     */
    private final MutableLiveData<Throwable> error = new MutableLiveData<>();
    private final AtomicInteger requestSeq = new AtomicInteger();

    public LiveData<Throwable> getError() {
        return error;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<List<OfertaRestricao>> getRestrictions() {
        return restrictions;
    }

    public void loadRestrictions(String pOfferId) {
        // setValue must run on the main thread, so loadRestrictions must be called from it; the
        // worker thread uses postValue instead.
        loading.setValue(true);
        final int seq = requestSeq.incrementAndGet();

        // Each call starts its own thread; calls made close together can finish in any order, and
        // only the most recent call publishes its outcome.
        Thread thread = new Thread(() -> {
            // Try-with-resources closes the OfertaBll on every path.
            try (OfertaBll oBll = new OfertaBll()) {
                FilterSet oFs = new FilterSet();
                oFs.addFilter(OfertaFilter.OFERTA_ID(pOfferId));

                List<OfertaRestricao> oList = oBll.getRestricoes(oFs);

                // Example: call A gets seq 1 and call B gets seq 2; if A finishes after B, 1 does
                // not equal 2, so A's list is discarded.
                if (seq == requestSeq.get()) {
                    restrictions.postValue(oList);
                }
            } catch (Exception ex) {
                if (seq == requestSeq.get()) {
                    error.postValue(ex);
                }

                // Logged whether or not the call is still current.
                ErrorLogger.logException(ex);
            } finally {
                if (seq == requestSeq.get()) {
                    // The flag stays true until the most recent call ends, even if older calls
                    // finish first.
                    loading.postValue(false);
                }
            }
        });

        thread.start();
    }
}
