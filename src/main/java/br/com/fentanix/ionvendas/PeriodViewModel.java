/*
 * Keeps a start and an end DateTime as LiveData plus a plain title string. setPeriod sets both
 * dates, hasPeriod reports whether both are non-null, and getInterval builds a Joda Interval from
 * the current values.
 */
package br.com.fentanix.ionvendas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.ReadableInstant;

public class PeriodViewModel extends ViewModel {

    private String title;

    private final MutableLiveData<DateTime> startDate = new MutableLiveData<>();
    private final MutableLiveData<DateTime> endDate = new MutableLiveData<>();

    public LiveData<DateTime> getEndDate() {
        return endDate;
    }

    public LiveData<DateTime> getStartDate() {
        return startDate;
    }

    public Interval getInterval() {
        // Joda treats a null instant as now, so check hasPeriod first; an end before the start
        // makes the Interval constructor throw IllegalArgumentException.
        return new Interval((ReadableInstant) getStartDate().getValue(), (ReadableInstant) getEndDate().getValue());
    }

    public String getTitle() {
        return title;
    }

    public boolean hasPeriod() {
        return getStartDate().getValue() != null && getEndDate().getValue() != null;
    }

    public void setPeriod(DateTime startDate, DateTime endDate) {
        // Start is published before end, so a start-date observer runs while the end still holds
        // its old value.
        this.startDate.setValue(startDate);
        this.endDate.setValue(endDate);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
