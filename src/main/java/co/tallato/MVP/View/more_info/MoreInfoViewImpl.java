/*
 * Fragment that inflates a layout, binds its views, and on each resume refreshes the navigation
 * drawer menu state and asks its presenter for items. Mosby's MvpFragment calls createPresenter to
 * obtain the presenter that the later lifecycle methods use.
 */
package co.tallato.MVP.View.more_info;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import co.tallato.MVP.Presenter.more_info.MoreInfoPresenter;
import co.tallato.MVP.Presenter.more_info.MoreInfoPresenterImpl;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

public class MoreInfoViewImpl extends MvpFragment<MoreInfoView, MoreInfoPresenter> implements MoreInfoView {

    @Override
    public MoreInfoPresenter createPresenter() {
        return new MoreInfoPresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The layout id comes from getLayoutRes, so a subclass can override it.
        View v = inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        presenter.getItems();
        String org = TallatoSDK.SDKUtility.getOrganization();
        // Analytics registration is skipped only when the SDK organization equals "One Ticket"
        // exactly. Any other value registers on every resume.
        if(!org.equals("One Ticket"))
            presenter.registerAnalytics();
    }

    protected int getLayoutRes() {
        return R.layout.fragment_more_info;
    }

    @Override
    public void setItems() {

    }

}
