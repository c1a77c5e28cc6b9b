/*
 * Holds the five views of one home tile, bound by ButterKnife from the item view in the
 * constructor.
 */
package co.tallato.MVP.View.home.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

/**
 * Holds the views of one home tile (tile_view_item). The tile delegates fill them on bind.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tileTitle)
    public TextView tileTitle;
    @BindView(R.id.tileInfo)
    public TextView tileInfo;
    @BindView(R.id.tileTravelArea)
    public TextView tileTravelArea;
    @BindView(R.id.tileImage)
    public ImageView tileImage;
    @BindView(R.id.tileImageBg)
    public LinearLayout tileImageBg;

    public ViewHolder(View itemView) {
        super(itemView);
        // Binding runs after super so itemView is set; the @BindView fields stay null until then
        // and cannot be private, since ButterKnife writes them directly.
        ButterKnife.bind(this, itemView);
    }
}
