/*
 * Shows one saved customer report request. bindRequest maps the status id to a colored
 * description, fills the description and dates, and wires the options menu and the open and update
 * buttons. Every action is passed to the ReportRequestItemListener together with the bound
 * request. The listener must be set before any button or menu item is tapped, because the handlers
 * call it directly.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class CustomerReportRequestRowView extends RowView<CustomerReportRequest> {

    TextViewIon descriptionView;
    TextViewIon dateView;
    TextViewIon processedDateView;
    ButtonNavigationMore optionsButton;
    TextView statusView;
    AppCompatButton openButton;
    AppCompatButton updateButton;

    /**
     * The listener is shared by all handlers of this row and is set through
     * setOnReportRequestItemListener.
     */
    private ReportRequestItemListener listener;

    public CustomerReportRequestRowView(Context context) {
        super(context);
    }

    public void bindRequest(final CustomerReportRequest request, int position) {
        super.bind(request, position);

        // The status looked up from the id supplies both the color resource and the displayed
        // description.
        final CustomerReportRequest.Status status = CustomerReportRequest.Status.getStatus(request.getStatusId());
        statusView.setTextColor(ContextCompat.getColor(getContext(), status.getColor()));
        statusView.setText(status.getDescription());

        descriptionView.setText(request.getDescription());
        dateView.setValue(request.getDate());

        // Until a processed date exists, the aguardando string is shown instead.
        if (request.getDateProcessed() != null) {
            processedDateView.setValue(request.getDateProcessed());
        } else {
            processedDateView.setText(R.string.aguardando);
        }

        // Delete and edit consume the click by returning true; any other menu item returns false.
        optionsButton.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete: {
                        listener.onDeleteRequest(request);
                    }
                    return true;
                    case R.id.action_edit: {
                        listener.onEditRequest(request);
                    }
                    return true;
                    default:
                        return false;
                }
            }
        });

        // "FN" = finished, "PD" = pending
        openButton.setVisibility(request.getStatusId().equals("FN") ? VISIBLE : GONE);
        // Tracing the two checks: "FN" shows both buttons, "PD" hides both, and any other id shows
        // only the update button.
        updateButton.setVisibility(request.getStatusId().equals("PD") ? GONE : VISIBLE);

        // Handlers are replaced on every bind, so a recycled row acts on the request it was most
        // recently bound to.
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOpenRequest(request);
            }
        });


        updateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpdateRequest(request);
            }
        });

    }

    public ReportRequestItemListener getOnReportRequestItemListener() {
        return listener;
    }

    public void setOnReportRequestItemListener(ReportRequestItemListener itemListener) {
        this.listener = itemListener;
    }

    public CustomerReportRequestRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerReportRequestRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Callbacks for the four row actions, each receiving the request bound at the time of the tap.
     */
    public interface ReportRequestItemListener {
        void onDeleteRequest(CustomerReportRequest request);

        void onEditRequest(CustomerReportRequest request);

        void onOpenRequest(CustomerReportRequest request);

        void onUpdateRequest(CustomerReportRequest request);
    }
}
