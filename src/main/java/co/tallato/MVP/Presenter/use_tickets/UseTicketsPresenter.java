/*
 * Presenter contract for using tickets: load passes for an event name, fetch the user photo,
 * activate a list of cloud passes, group or ungroup passes, show a PIN dialog, cancel, and log
 * analytics.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.content.Context;

import co.tallato.MVP.View.use_tickets.UseTicketsView;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;

public interface UseTicketsPresenter extends MvpPresenter<UseTicketsView> {
    void loadPasses(String eventNameToUse);

    void getUserPhotoCall();

    void activatePasses(ArrayList<Pass> cloudPassesList);

    void groupPasses(boolean shouldGroupThem);

    void showPinDialog(Context context);

    void cancel();

    void registerAnalytics();
}
