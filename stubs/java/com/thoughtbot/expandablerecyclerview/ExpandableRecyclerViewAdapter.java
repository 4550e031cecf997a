// Stand-in for expandablerecyclerview's ExpandableRecyclerViewAdapter (the served 1.0 needs the old support library): an androidx adapter of groups that expand and collapse.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Shows each group as a header row followed, while the group is expanded, by one row per child.
 * Rows are addressed by flat position: with groups A (2 children, expanded) and B (collapsed),
 * position 0 is A, 1 and 2 are A's children and 3 is B. All groups start collapsed; clicking a
 * header toggles its group.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    private static final int GROUP = 2;
    private static final int CHILD = 1;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    private int rowsOf(int groupIndex) {
        return 1 + (expanded[groupIndex] ? groups.get(groupIndex).getItemCount() : 0);
    }

    /**
     * The group index and child index (-1 for the header) at a flat position.
     */
    private int[] unflatten(int flatPosition) {
        int start = 0;
        for (int g = 0; g < groups.size(); g++) {
            if (flatPosition < start + rowsOf(g)) {
                return new int[]{g, flatPosition - start - 1};
            }
            start += rowsOf(g);
        }
        throw new IndexOutOfBoundsException("flat position " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += rowsOf(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = unflatten(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expanded[groups.indexOf(group)];
    }

    /**
     * Toggles the group whose header is at flatPosition; returns whether it is now expanded.
     */
    @Override
    public boolean onGroupClick(int flatPosition) {
        int g = unflatten(flatPosition)[0];
        ExpandableGroup group = groups.get(g);
        // No GroupExpandCollapseListener hears the toggle in this stub; the library's adapter
        // tells the listener set through setOnGroupExpandCollapseListener about each expand and
        // collapse.
        expanded[g] = !expanded[g];
        if (expanded[g]) {
            notifyItemRangeInserted(flatPosition + 1, group.getItemCount());
        } else {
            notifyItemRangeRemoved(flatPosition + 1, group.getItemCount());
        }
        return expanded[g];
    }
}
