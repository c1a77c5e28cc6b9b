/*
 * Shows each string of an array as one settings row, setting the text at the row's position into
 * the holder's TextView; a null array gives no rows.
 */
package co.tallato.MVP.View.settings.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.R;

public class SettingsRecViewAdapter extends RecyclerView.Adapter<ViewHolder>
{
	private String[] settingsOptions;

	public SettingsRecViewAdapter(String[] settingsOptions)
	{
		this.settingsOptions = settingsOptions;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.settings_rec_view_items, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		// The position is always below the array length because getItemCount returns that length.
		holder.settingsItemText.setText(settingsOptions[position]);
	}

	@Override
	public int getItemCount()
	{
		if (settingsOptions != null)
			return settingsOptions.length;
		else
			return 0;
	}
}
