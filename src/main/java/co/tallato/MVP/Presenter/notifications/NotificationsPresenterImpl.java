/*
 * Loads the user's notifications into a Mosby MVP view and drives its loading dialog, empty-state
 * dialog, empty-state layout and error dialog. loadNotifications shows the loading dialog and asks
 * the injected BmNetwork for notifications through a listener. The listener's onNext stores the
 * latest list in the notification field, and onError and onComplete then read that field to decide
 * what to show. The constructor must run App.inject before loadNotifications is called, and every
 * view call is guarded by isViewAttached so a detached view is skipped.
 */
package co.tallato.MVP.Presenter.notifications;

import android.app.Activity;
import android.util.Log;

import co.tallato.App;
import co.tallato.MVP.View.notifications.NotificationsView;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.GetNotifications;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

public class NotificationsPresenterImpl extends MvpBasePresenter<NotificationsView> implements NotificationsPresenter {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Captured once, when the presenter is constructed, and passed to every getNotifications call.
     */
    private final Activity activity = App.getActivity();
    /**
     * Null until App.inject in the constructor fills it.
     */
    @Inject
    BmNetwork bmNetwork;
    /**
     * Last list delivered by onNext. It stays null if no onNext has arrived, and onError and
     * onComplete treat null differently from an empty list.
     */
    private ArrayList<Notification> notification;

    public NotificationsPresenterImpl() {
        App.inject(this);
    }

    @Override
    public void loadNotifications() {

        if (isViewAttached()) {
            getView().showNotificationLoadingDialog();
        }

        // The listener may call onNext, then onError or onComplete. All three hide the loading
        // dialog when the view is attached.
        bmNetwork.getNotifications(0, activity, new GetNotifications.GetNotificationsListener() {
            @Override
            public void onNext(ArrayList<Notification> notifications) {
                // Stored even when the view is detached, so that a later onError or onComplete can
                // still read the result.
                notification = notifications;
                if (isViewAttached()) {
                    getView().hideNotificationLoadingDialog();

                    // An empty list opens a dialog instead of calling setNotifications, so the
                    // view's earlier list is not replaced.
                    if (notifications.isEmpty()) {
                        showNoNotificationsDialog();
                    } else {
                        getView().setNotifications(notifications);
                    }
                }
            }

            @Override
            public void onError(BMErrors errorCode, Throwable throwable) {
                if (isViewAttached()) {
                    getView().hideNotificationLoadingDialog();
                    // The error dialog appears only when an earlier onNext delivered an empty list
                    // and the throwable's localized message is exactly "timeout". When no onNext
                    // arrived, the field is null and no dialog is shown.
                    if (notification != null && notification.isEmpty() && "timeout".equals(throwable.getLocalizedMessage())) {
                        getView().showErrorDialog();
                    }
                }
                Log.e(TAG, "onGetNotificationsRequestError: ");
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() getting Notifications");
                if (isViewAttached()) {
                    getView().hideNotificationLoadingDialog();

                    // A null list, meaning no onNext before completion, is handled like a
                    // non-empty one: the no-notification layout is hidden.
                    if(notification != null) {
                        if (notification.isEmpty()) {
                            getView().showNoNotificationLayout();
                        } else {
                            getView().hideNoNotificationLayout();
                        }
                    } else {
                        getView().hideNoNotificationLayout();
                    }
                }
            }
        });
    }

    /**
     * Reads App.getActivity() each time it runs, not the activity field captured at construction.
     */
    private void showNoNotificationsDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.no_notifications)
                .content(R.string.notifications_not_available)
                .positiveText(App.getActivity().getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Logs a fixed Answers content-view event for this screen, apart from any notification load.
     */
    @Override
    public void registerAnalytics() {
        (Answers.getInstance()).logContentView(new ContentViewEvent()
                .putContentName("Notifications Screen Entered")
                .putContentType("Notifications Screen")
                .putContentId("NOTIFICATIONS"));
    }
}
