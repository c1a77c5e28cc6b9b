/*
 * Feeds a venue spinner for picking an origin or destination. It adds a hint row by appending an
 * empty Venue to the given list. getCount leaves that entry out, so it sits at index getCount()
 * and appears only if that index is bound.
 */
package co.tallato.MVP.View.buy_tickets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Api.buy_tickets.Venue;

import java.util.ArrayList;
import java.util.List;

public class BuyTicketsSpinnerAdapter extends BaseAdapter {

	private static final String TAG = "BuyTicketsSpinnerAdapter";
	private List<Venue> venues = new ArrayList<Venue>();
	private Context context;
	/**
	 * Selects the hint text: origin when true, destination otherwise.
	 */
	private boolean origin;

	public BuyTicketsSpinnerAdapter(Context context, List<Venue> venues, boolean origin) {
		this.context = context;
		this.venues = venues;
		this.origin = origin;
		// This changes the caller's list, and each construction with the same list appends another
		// empty entry. With three venues the size becomes 4 and getCount returns 3, which puts the
		// hint at index 3.
		venues.add(new Venue());
	}

	@Override
	public int getCount() {
		return venues.size() - 1;
	}

	@Override
	public Venue getItem(int i) {
		return venues.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	// Class for UI bindings to prevent unnecessary inflation if convertView is not null
	static class ViewHolder {
		TextView venueLabel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = App.getActivity().getLayoutInflater().inflate(R.layout.route_picker_spinner_item, parent, false);

			holder = new ViewHolder();

			holder.venueLabel = (TextView) convertView.findViewById(R.id.venueLabel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * The last position is for the hint.
		 */
		if (position == getCount()) {
			// The label is then set from this entry's name below, so the hint shows only while
			// that name leaves the text empty.
			holder.venueLabel.setText("");

			if (origin) {
				holder.venueLabel.setHint(App.getContext().getResources().getString(R.string.origin));
			} else {
				holder.venueLabel.setHint(App.getContext().getResources().getString(R.string.destination));
			}
		}
		holder.venueLabel.setText(venues.get(position).getName());
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// BaseAdapter's default builds dropdown rows with getView, so the dropdown shares the same
		// layout and hint handling.
		View v = super.getDropDownView(position, convertView, parent);
		return v;
	}
}
