package br.com.fentanix.ionvendas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.t_2;

import org.joda.time.b_2;
import org.joda.time.n_2;
import org.joda.time.y;

public class PeriodViewModel extends ViewModel {

    private String title;

    private final t_2<b_2> startDate = new t_2<>();
    private final t_2<b_2> endDate = new t_2<>();

    public LiveData<b_2> getEndDate() {
        return endDate;
    }

    public LiveData<b_2> getStartDate() {
        return startDate;
    }

    public n_2 getInterval() {
        // Both dates must be set first; check hasPeriod before calling this.
        return new n_2((y) getStartDate().getValue(), (y) getEndDate().getValue());
    }

    public String getTitle() {
        return title;
    }

    public boolean hasPeriod() {
        return getStartDate().getValue() != null && getEndDate().getValue() != null;
    }

    /**
     * Start is published before end, so observers of the start date may see it paired with the old
     * end date.
     */
    public void setPeriod(b_2 startDate, b_2 endDate) {
        this.startDate.o(startDate);
        this.endDate.o(endDate);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
