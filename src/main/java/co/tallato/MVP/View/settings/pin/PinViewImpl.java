/*
 * A settings fragment with a switch that turns PIN protection on or off and a row that asks the
 * presenter to reset the PIN when tapped. onViewCreated binds the two views and registers
 * analytics unless the organization matches one name. onResume sets the toolbar title, attaches
 * the switch listener and then calls presenter.init(). setSwitchChecked lets the presenter move
 * the switch and show or hide the reset row. Because the listener is attached before init(), a
 * state change made through setSwitchChecked also runs the listener.
 */
package co.tallato.MVP.View.settings.pin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.Presenter.settings.pin.PinPresenter;
import co.tallato.MVP.Presenter.settings.pin.PinPresenterImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

public class PinViewImpl extends MvpFragment<PinView, PinPresenter> implements PinView {
    private static final String TAG = PinViewImpl.class.getSimpleName();

    @BindView(R.id.pinCodeSwitch)
    Switch pinCodeSwitch;
    @BindView(R.id.resetPinLL)
    LinearLayout resetPinLL;

    @Override
    public PinPresenter createPresenter() {
        return new PinPresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pin_code, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because pinCodeSwitch and resetPinLL stay null until then and
        // every later method uses them.
        ButterKnife.bind(this, view);

        // Analytics are registered for every organization except the one whose name equals this
        // literal; equals is called on the returned name, so it must not be null.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
    }

    /**
     * Called from every onResume, so each call replaces the previous listener. Turning the switch
     * on asks for a PIN when none is stored; turning it off hides the reset row and removes the PIN.
     */
    private void setupPinSwitch() {
        pinCodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resetPinLL.setVisibility(View.VISIBLE);

                    // When a PIN is already stored, checking the switch only shows the reset row
                    // and does not start PIN entry again, for example when setSwitchChecked(true)
                    // restores the saved state.
                    if (!AppConstants.isPinSet()) {
                        presenter.setPin(getContext());
                    }
                } else {
                    resetPinLL.setVisibility(View.GONE);
                    presenter.removePIN();
                }
            }
        });
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        Log.d(TAG, "setSwitchChecked() called with: checked = [" + checked + "]");

        // setChecked fires the checked-change listener only when the value actually changes, so
        // this call can also reach presenter.setPin or presenter.removePIN once setupPinSwitch has
        // run.
        pinCodeSwitch.setChecked(checked);
        // Visibility is set here as well because the listener does not run when the switch already
        // holds this value.
        if (checked) {
            resetPinLL.setVisibility(View.VISIBLE);
        } else {
            resetPinLL.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.resetPinLL)
    public void resetPIN() {
        presenter.resetPIN(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle("PIN Code");

        // The listener is attached before init() so that any switch state the presenter sets
        // during init() passes through it.
        setupPinSwitch();
        presenter.init();
    }
}
