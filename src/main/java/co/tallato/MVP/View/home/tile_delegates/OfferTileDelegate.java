/*
 * Binds an OfferTile to the shared tile layout and opens the offer's link in a WebViewFragment
 * when tapped. The title comes either from a fixed string resource or from the tile's OfferServe,
 * depending on the organization the SDK reports. The teaser always comes from OfferServe. The
 * click listener captures the tile, so a tap uses the offer bound at that moment.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.WebViewFragment;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.OfferTile;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class OfferTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public OfferTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof OfferTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(App.getActivity());
        RecyclerView.ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.tile_view_item, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        final OfferTile offerTile = (OfferTile) items.get(position);

        // The resource title replaces the server title only when the organization string matches
        // this exact, case-sensitive name. Because equals is called on the returned value,
        // getOrganization must not return null.
        if (TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
            vh.tileTitle.setText(R.string.offertile_title);
        } else {
            vh.tileTitle.setText(offerTile.getOfferServe().getTitle());
        }

        vh.tileInfo.setText(offerTile.getOfferServe().getTeaser());

        int logoRes = R.drawable.logo_ribbon_white;
        vh.tileImage.setImageResource(logoRes);

        int tileImgBg = App.getActivity().getResources().getColor(R.color.offer_tile_img_bg);
        vh.tileImageBg.setBackgroundColor(tileImgBg);

        int tileTitleBg = App.getActivity().getResources().getColor(R.color.offer_tile_title_bg);
        vh.tileTitle.setBackgroundColor(tileTitleBg);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer activity's centre image is hidden first, before the container
                // switches to the web page.
                NavigationDrawerMasterActivity.hideCenterImage();
                offerTile.getOfferServe().getLink();

                // The page title is R.string.offer with the offer title appended directly, so any
                // separator has to be part of the resource. The offer link is the page to load,
                // and true puts the switch on the back stack.
                MasterActivity.switchFragmentsWithBackStack(
                        R.id.container,
                        WebViewFragment.newInstance(
                                App.getActivity().getString(R.string.offer) + offerTile.getOfferServe().getTitle(),
                                offerTile.getOfferServe().getLink()
                        ),
                        true
                );
            }
        });

    }
}
