/*
 * Lists message recipient addresses grouped under pinned section headers and tracks which
 * addresses are selected. buildAddressList flattens groups into header items (type 1) and address
 * items (type 0). getItemViewType and getViewTypeCount expose these two kinds so each recycles
 * separately, and isItemViewTypePinned pins only headers. The selection is held in two parallel
 * lists, address objects and their ids. These are seeded from the ids passed in, updated in
 * onCheckItemChanged, and handed to the listener after each change.
 */
package br.com.fentanix.ionvendas.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.ionvendas.entity.system.messages.MessageGroup;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.MessageAddressRowView;
import br.com.fentanix.ionvendas.view.row.MessageAddressRowView_;
import br.com.fentanix.ionvendas.view.row.SectionRowView;
import br.com.fentanix.ionvendas.view.row.SectionRowView_;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageAddressAdapter extends ClickableListAdapter<MessageAddressAdapter.AddressListItem> implements MessageAddressRowView.OnCheckItemChangedListener, PinnedSectionListView.PinnedSectionListAdapter
{
    /**
     * Address objects for the current selection, kept in step with selectedIds.
     */
    private ArrayList<MessageAddress> selectedAddresses = new ArrayList<MessageAddress>();
    private ArrayList<Integer>        selectedIds       = new ArrayList<Integer>();

    private OnSelectionChangedListener selectionListener;

    private boolean selectionEnabled = false;

    public MessageAddressAdapter(final Context context, final List<AddressListItem> items, final ArrayList<Integer> selectedIds, final OnSelectionChangedListener listener)
    {
        super(context, items);

        this.selectionListener = listener;
        // The caller's list is kept by reference, not copied, so ids added or removed here also
        // change the caller's list.
        this.selectedIds = selectedIds;

        // Only address items are checked here, because header items carry a null address.
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).type == 0)
            {
                if (selectedIds.contains(items.get(i).address.getId()))
                    selectedAddresses.add(items.get(i).address);
            }
        }

        // Reports the initial selection at once, before any user action.
        if (listener != null)
            listener.onSelectionChanged(selectedAddresses, selectedIds);
    }

    // Each group becomes a header row (type 1) followed by its address rows (type 0)
    public static List<AddressListItem> buildAddressList(final List<MessageGroup> groups)
    {
        final List<AddressListItem> items = new ArrayList<>();

        for (int i = 0; i < groups.size(); i++)
        {
            // Header item: it has no address and carries only the group name.
            items.add(new AddressListItem(1, null, groups.get(i).getName()));

            // For group A with two addresses and group B with one, the result is [header A, A1,
            // A2, header B, B1].
            for (int j = 0; j < groups.get(i).getMessageAddresses().size(); j++)

                items.add(new AddressListItem(0, groups.get(i).getMessageAddresses().get(j), groups.get(i).getName()));
        }

        return items;
    }

    @Override
    public void onCheckItemChanged(final MessageAddressRowView view, final MessageAddress item, final boolean checked)
    {
        if (!checked)
        {
            // Finds the selected entry by id, not by object identity, so an equal-id address from
            // another list instance is still removed.
            for (int i = 0; i < selectedAddresses.size(); i++)
            {
                if (selectedAddresses.get(i)
                                     .getId() == item.getId())
                {
                    selectedAddresses.remove(i);

                    break;
                }
            }

            selectedAddresses.remove(item);
            // The (Object) cast makes this remove the Integer value, not the element at index
            // getId().
            selectedIds.remove((Object) item.getId());
        }
        else
        {
            // Checked items are appended to both lists in step.
            selectedAddresses.add(item);
            selectedIds.add(item.getId());
        }

        if (selectionListener != null)
            selectionListener.onSelectionChanged(selectedAddresses, selectedIds);
    }

    @Override
    public int getItemViewType(final int position)
    {
        // Returns 1 for headers and 0 for address rows. These fit the range 0..1 that
        // getViewTypeCount allows.
        return getItem(position).type;
    }

    @Override
    public boolean isHighlightEnabled()
    {
        // Reflects the row built most recently by createRowView: false after a header, and the
        // superclass value after an address row.
        return selectionEnabled;
    }

    public ArrayList<MessageAddress> getSelectedAddresses()
    {
        return selectedAddresses;
    }

    public ArrayList<Integer> getSelectedIds()
    {
        return selectedIds;
    }

    @Override
    public View createRowView(final int position, final View convertView, final ViewGroup parent, final AddressListItem item)
    {
        if (item.type == 1)
        {
            SectionRowView sectionView;

            if (convertView == null)
            {
                sectionView = SectionRowView_.create(getContext());
            }
            else
            {
                sectionView = (SectionRowView) convertView;
            }

            // The header background follows the current theme and is reset on every bind.
            sectionView.setBackgroundColor(getResources().getColor(ThemeHelper.isDarkTheme() ? R.color.grey_700 : R.color.grey_400));
            sectionView.bindSection(item.groupName, position);

            selectionEnabled = false;

            return sectionView;
        }
        else
        {
            MessageAddressRowView view;
            MessageAddress address;

            if (convertView == null)
            {
                view = MessageAddressRowView_.build(getContext());
            }
            else
            {
                view = (MessageAddressRowView) convertView;
            }

            address = item.address;

            // The checked state comes from selectedIds, so a recycled row shows the current
            // selection. The adapter itself is passed as the row's check listener.
            view.bind(address, position, selectedIds.contains(address.getId()), this);

            selectionEnabled = super.isHighlightEnabled();

            return view;
        }
    }

    @Override
    public void onRowSelected(final View view, final AddressListItem item, final int position)
    {
        // The base handling runs first. Then only address rows flip their checked state; headers
        // fail the instanceof test.
        super.onRowSelected(view, item, position);

        if (view instanceof MessageAddressRowView)
        {
            ((MessageAddressRowView) view).setChecked(!((MessageAddressRowView) view).isChecked());
        }
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(final int viewType)
    {
        return viewType == 1;
    }

    /**
     * Header items have type 1 and a null address. Address items have type 0 and a non-null
     * address. groupName is set on both.
     */
    public static class AddressListItem
    {
        public final int      type;
        public MessageAddress address;
        public String         groupName;

        public AddressListItem(final int type, final MessageAddress address, final String groupName)
        {
            this.type = type;
            this.address = address;
            this.groupName = groupName;
        }
    }

    public static interface OnSelectionChangedListener extends Serializable
    {
        public void onSelectionChanged(final ArrayList<MessageAddress> addresses, final ArrayList<Integer> ids);
    }
}
