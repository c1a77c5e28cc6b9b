/*
 * Adapts a list of venues for the travel-area spinner and adds a trailing placeholder entry whose
 * text is the select-travel-area prompt. getCount hides that last entry, so the dropdown lists
 * only real venues. The placeholder can still be selected at index getCount() and shown in the
 * closed spinner. The closed view and the dropdown rows use the same row layout, recycled through
 * a ViewHolder.
 */
package co.tallato.oneticket.MVP.view.buy_tickets;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;
import co.tallato.sdk.Api.buy_tickets.Venue;

import java.util.ArrayList;

public class BuyTicketsSpinnerAdapter extends ArrayAdapter<Venue> {
  private String TAG = this.getClass().getSimpleName();
  private Context context;
  /**
   * Copy of the venues without the placeholder.
   */
  private ArrayList<Venue> travelAreaList = new ArrayList<>();

  public BuyTicketsSpinnerAdapter(Context context, int resource, ArrayList<Venue> venues) {
    super(context, resource, venues);
    this.context = context;
    travelAreaList.addAll(venues);
    // Placeholder entry shown as the hint; hidden from the count below
    Venue dummy = new Venue();
    dummy.setName(context.getResources().getString(R.string.select_travel_area));
    // Appends to the passed list itself, which ArrayAdapter uses as its backing data. The
    // placeholder becomes the last adapter item, and the caller's list gains it too.
    venues.add(dummy);
  }

  @Override
  public int getCount() {
    int count = super.getCount();
    // With three venues the backing list holds four items and 3 is returned. An empty backing
    // list, without even the placeholder, stays 0.
    return (count > 0) ? count -1 : count ;

  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return getView(position, convertView, parent);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // getItem still reaches the hidden placeholder, so the selected view can show the prompt.
    String venueTitle = getItem(position).getName();

    ViewHolder holder;
    if (convertView == null) {
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView  = inflater.inflate(R.layout.row_travel_area, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.txtTravelArea.setText(venueTitle);
    return convertView;
  }

  public void setTravelAreaList(ArrayList<Venue> travelAreaList) {
    this.travelAreaList.clear();
    this.travelAreaList.addAll(travelAreaList);
    // Rebuilds the contents in the same order as the constructor: venues first, placeholder last.
    clear();
    addAll(this.travelAreaList);
    Venue dummy = new Venue();
    dummy.setName(context.getResources().getString(R.string.select_travel_area));
    add(dummy);
    for (Venue t : travelAreaList) {
      Log.d(TAG, t.getName());
    }
    notifyDataSetChanged();
  }

  static class ViewHolder {
    @BindView(R.id.txtTravelArea) TextView txtTravelArea;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }


}
