/*
 * Row holder for the more-info list. ButterKnife.bind in the constructor fills its title TextView
 * by id.
 */
package co.tallato.MVP.View.more_info.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Not private, so ButterKnife's binding code can assign it.
     */
    @BindView(R.id.itemTitle)
    TextView itemTitle;

    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
