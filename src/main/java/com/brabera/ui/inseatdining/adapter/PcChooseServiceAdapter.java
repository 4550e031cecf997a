/*
 * Feeds an ExpandableListView with service kinds as group headers and their options as
 * radio-button children. Each group's options are looked up in listChild by the group's header
 * text. A single selected option id is kept across all groups, so checking one radio unchecks any
 * other after the full redraw from notifyDataSetChanged. Callers read the result through
 * getSelectedItem.
 */
package com.brabera.ui.inseatdining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.inseatdining.daoChooseService.L;

import java.util.HashMap;
import java.util.List;

/**
 * The food service types by kind (in-seat, self pick-up); one option can be chosen over all groups.
 */
public class PcChooseServiceAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> listHeader;
    /**
     * Keyed by the header strings of listHeader; a header with no entry shows as an empty group.
     */
    private final HashMap<String, List<L>> listChild;
    /** Id of the chosen option, null while none is chosen. */
    private String selectedItem;

    public PcChooseServiceAdapter(Context context, List<String> listHeader, HashMap<String, List<L>> listChild) {
        this.context = context;
        this.listHeader = listHeader;
        this.listChild = listChild;
    }

    @Override
    public int getGroupCount() {
        return listHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<L> children = listChild.get(listHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return listHeader.get(groupPosition);
    }

    @Override
    public L getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does not check for a missing entry, so the header must
        // have one in listChild.
        return listChild.get(listHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, and inflates only when the list has none to
        // hand back.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.choose_service_group, parent, false);
        ((PCTextView) view.findViewById(R.id.serviceTitle)).setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.choose_service_item, parent, false);
        final L option = getChild(groupPosition, childPosition);
        RadioButton radio = view.findViewById(R.id.serviceOption);
        radio.setText(option.getTx());
        // Compares by id, so an option whose id is null is never shown checked, and a recycled
        // radio loses any stale check.
        radio.setChecked(option.getId() != null && option.getId().equals(selectedItem));
        radio.setOnClickListener(v -> {
            // A new listener is set on every bind, so a reused radio always reports the option it
            // currently shows.
            selectedItem = option.getId();
            notifyDataSetChanged();
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public String getSelectedItem() {
        return selectedItem;
    }
}
