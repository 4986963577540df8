/*
 * Pager adapter over parallel fragment and title lists, which callers fill at matching indices.
 * While showSingle is true, only the first page is counted.
 */
package app.ui.pager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends FragmentPagerAdapter {

	public final List<Fragment> fragments = new ArrayList<>();

	public final List<String> titles = new ArrayList<>();

	public boolean showSingle = true;

	public CardPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// For example, three fragments with showSingle set give a count of 1.
		return showSingle ? 1 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager rebuild every page after a data change.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		return titles.get(position);
	}

	@Override
	public Parcelable saveState() {
		// The adapter returns no saved state of its own.
		return null;
	}
}
