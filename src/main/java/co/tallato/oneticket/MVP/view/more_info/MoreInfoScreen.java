/*
 * Lists the "more info" entries in a vertical RecyclerView. setItems builds six MoreInfoItem
 * entries in a fixed order. Two are native entries whose click listeners switch the container to a
 * new ContactUsFragment or SocialMediaFragment. Four are web entries whose URLs join the
 * more_info_pages_url string with a page file name. The list goes to MoreInfoRecViewAdapter. On
 * resume the screen sets the toolbar title and tells MainActivity it is on one of the main
 * screens.
 */
package co.tallato.oneticket.MVP.view.more_info;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.MVP.Presenter.more_info.MoreInfoItem;
import co.tallato.MVP.View.more_info.MoreInfoViewImpl;
import co.tallato.MVP.View.more_info.rec_view.MoreInfoRecViewAdapter;
import co.tallato.R;
import co.tallato.oneticket.MainActivity;

import java.util.ArrayList;

public class MoreInfoScreen extends MoreInfoViewImpl {

    /**
     * Filled in by ButterKnife.bind in onCreateView; initRecyclerView uses it, so setItems depends
     * on that binding having run first.
     */
    @BindView(R.id.moreInfoRecView)
    RecyclerView moreInfoRecView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
            R.layout.more_info,
            container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Announced once the view exists, so accessibility services speak the screen name as it
        // appears.
        view.announceForAccessibility(getString(R.string.more_info));
    }

    @Override
    public void setItems() {
        super.setItems();
        ArrayList<MoreInfoItem> moreInfoItems = new ArrayList<>();
        moreInfoItems.add(new MoreInfoItem.Builder()
            .setTitle(getString(R.string.contact_us))
            .setIsWebItem(false)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.switchFragmentsWithBackStack(R.id.container,
                        new ContactUsFragment(), true);
                }
            })
            .build());
        moreInfoItems.add(new MoreInfoItem.Builder()
            .setTitle(getString(R.string.social_media))
            .setIsWebItem(false)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.switchFragmentsWithBackStack(R.id.container,
                        new SocialMediaFragment(), true);
                }
            })
            .build());
        // Web entries set isWebItem to true and supply a URL; for example, the FAQ URL is the
        // more_info_pages_url string followed by "/faq.html".
        moreInfoItems.add(new MoreInfoItem.Builder()
            .setTitle(getString(R.string.faq))
            .setIsWebItem(true)
            .setUrl(getString(R.string.more_info_pages_url) + "/faq.html")
            .build());
        moreInfoItems.add(new MoreInfoItem.Builder()
            .setTitle("Metro Pass Terms & Conditions")
            .setIsWebItem(true)
            .setUrl(getString(R.string.more_info_pages_url) + "/terms.html")
            .build());
        moreInfoItems.add(new MoreInfoItem.Builder()
            .setTitle("Metro Pass Participating Operators")
            .setIsWebItem(true)
            .setUrl(getString(R.string.more_info_pages_url) + "/agents.html")
            .build());
        moreInfoItems.add(new MoreInfoItem.Builder()
            .setTitle("Metro Pass Communities")
            .setIsWebItem(true)
            .setUrl(getString(R.string.more_info_pages_url) + "/ioc.html")
            .build());
        // The adapter receives the list in insertion order, so the order of the add calls is the
        // order on screen.
        initRecyclerView(moreInfoItems);
    }

    private void initRecyclerView(ArrayList<MoreInfoItem> moreInfoItems) {
        MoreInfoRecViewAdapter moreInfoRecViewAdapter = new MoreInfoRecViewAdapter(moreInfoItems);
        // A LinearLayoutManager lays the rows out as one vertical list; a RecyclerView with no
        // layout manager shows no rows.
        moreInfoRecView.setLayoutManager(new LinearLayoutManager(getContext()));
        moreInfoRecView.setAdapter(moreInfoRecViewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle(R.string.more_info);
        // Marks this as one of the main screens in MainActivity's shared state on every resume,
        // including returns from the back stack.
        MainActivity.setIsOnOneOfTheMainScreens(true);
    }
}
