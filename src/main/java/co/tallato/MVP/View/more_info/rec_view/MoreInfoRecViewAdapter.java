package co.tallato.MVP.View.more_info.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.Presenter.more_info.MoreInfoItem;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.WebViewFragment;

import java.util.ArrayList;

/**
 * RecyclerView adapter that shows one title row per item and wires each row's click. Web items
 * open a WebViewFragment with the item's title and URL on the back stack, and other items use the
 * item's own listener. The list is kept by reference, so changes to it show only after the caller
 * notifies the adapter.
 */
public class MoreInfoRecViewAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final ArrayList<MoreInfoItem> moreInfoItems;

    public MoreInfoRecViewAdapter(ArrayList<MoreInfoItem> moreInfoItems) {
        this.moreInfoItems = moreInfoItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity from App.getActivity rather than the parent's context.
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(App.getActivity())
                .inflate(R.layout.more_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Click handling is set on every bind because holders are recycled. Without that, a row
        // could keep the handler of the item it showed before.
        final MoreInfoItem moreInfoItem = moreInfoItems.get(position);
        holder.itemTitle.setText(moreInfoItem.getTitle());
        if("One Ticket".equals("York"))
         holder.itemTitle.setContentDescription(moreInfoItem.getTitle().replace("YRT", " Y R T "));
        if(moreInfoItem.isWebItem()) {
            // The listener captures the final moreInfoItem, so a click opens the item bound at
            // that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebView(moreInfoItem.getTitle(), moreInfoItem.getUrl());
                }
            });
        } else {
            // A non-web item without a listener has any earlier click handler cleared here.
            if(moreInfoItem.getOnClickListener() != null) {
                holder.itemView.setOnClickListener(moreInfoItem.getOnClickListener());
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    private void openWebView(String title, String url) {
        MasterActivity.switchFragmentsWithBackStack(R.id.container, WebViewFragment.newInstance(title, url), true);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows instead of throwing.
        return moreInfoItems != null ? moreInfoItems.size() : 0;
    }

}
