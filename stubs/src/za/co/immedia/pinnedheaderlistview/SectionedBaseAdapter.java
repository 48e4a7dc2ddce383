/*
 * Stand-in for SectionedBaseAdapter of the PinnedHeaderListView library
 * (za.co.immedia.pinnedheaderlistview), which no registry serves. This stand-in is a plain
 * BaseAdapter over sections: each section is one header row followed by its item rows, in an
 * ordinary ListView. The header does not stay pinned at the top.
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			count += 1 + getCountForSection(i);
		}
		return count;
	}

	/**
	 * The section that the list row at this position belongs to.
	 */
	public int getSectionForPosition(int position) {
		int start = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			int end = start + 1 + getCountForSection(i);
			if (position < end) {
				return i;
			}
			start = end;
		}
		throw new IndexOutOfBoundsException("position " + position + " of " + start);
	}

	/**
	 * The position inside its section of the list row at this position; -1 for a header row.
	 */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			int end = start + 1 + getCountForSection(i);
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		throw new IndexOutOfBoundsException("position " + position + " of " + start);
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public Object getItem(int position) {
		int inSection = getPositionInSectionForPosition(position);
		return inSection == -1 ? null : getItem(getSectionForPosition(position), inSection);
	}

	@Override
	public long getItemId(int position) {
		int inSection = getPositionInSectionForPosition(position);
		return inSection == -1 ? -1 : getItemId(getSectionForPosition(position), inSection);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		if (inSection == -1) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, inSection, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Fixed at one header type and one item type here; the real library adds up separate item
		// and header type counts that subclasses can override.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Header rows cannot be clicked.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !isSectionHeader(position);
	}
}
