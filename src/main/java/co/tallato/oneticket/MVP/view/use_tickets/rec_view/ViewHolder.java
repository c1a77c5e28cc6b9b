/*
 * Holds one trip row's view; ButterKnife binds the tripTitle TextView in the constructor so
 * SelectTripAdapter can fill it.
 */
package co.tallato.oneticket.MVP.view.use_tickets.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tripTitle)
    TextView tripTitle;

    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
