/*
 * Holds the TextView of one settings row, looked up by id when ButterKnife binds the inflated item
 * view in the constructor.
 */
package co.tallato.MVP.View.settings.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder
{
	@BindView(R.id.settingsItemText)
	TextView settingsItemText;

	public ViewHolder(View itemView)
	{
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}
