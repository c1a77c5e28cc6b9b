/*
 * Binds a push-message row to a Message view model and routes row clicks to that message.
 * setPushMessage registers the message for change events in slot 0 and marks it dirty.
 * executeBindings reads the header, body, type image, unread state and unread-icon description,
 * then applies them to the row's views. Change notifications are split into two kinds: field id 0
 * refreshes everything the message drives, while field id 34 raises a separate bit that only
 * rereads the unread-icon description. A click on the root layout calls onClick on the current
 * message.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.R;

/**
 * Implements the click-callback listener so the root layout's listener can route clicks back to
 * this binding.
 */
public class HafViewPushMessageBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @Nullable
    private de.talnolor.ui.notification.viewmodel.Message mPushMessage;

    /**
     * Bit set of pending work: 0x1 means the message changed, 0x2 only the unread-icon description
     * changed, and 0x4 a full refresh. executeBindings tests the combinations 0x5 (message-driven
     * views) and 0x7 (content description). The field starts at -1 and is touched only under the
     * lock.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * The one click listener, with source id 1. It is attached to the root layout.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    @NonNull
    public final android.widget.ImageView imgType;

    @NonNull
    public final android.widget.TextView pushBadge;

    @NonNull
    public final android.widget.TextView textDate;

    @NonNull
    public final android.widget.TextView textMain;
    /**
     * mapBindings returns five views by layout position: 0 is the root layout, 1 the type image, 2
     * the date text, 3 the badge and 4 the main text. Each tag is cleared after the view is
     * captured.
     */
    public HafViewPushMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imgType = (android.widget.ImageView) bindings[1];
        this.imgType.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pushBadge = (android.widget.TextView) bindings[3];
        this.pushBadge.setTag(null);
        this.textDate = (android.widget.TextView) bindings[2];
        this.textDate.setTag(null);
        this.textMain = (android.widget.TextView) bindings[4];
        this.textMain.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first bind so every view is filled and the click listener is attached
        // before the row is first shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4 passes both the 0x5 and 0x7 tests, so the first bind fills every view and
                // attaches the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 52 is accepted, and it goes to setPushMessage. Any other id returns false. A
        // value of the wrong type throws ClassCastException.
        if (52 == variableId) {
            setPushMessage((de.talnolor.ui.notification.viewmodel.Message) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPushMessage(@Nullable de.talnolor.ui.notification.viewmodel.Message PushMessage) {
        // Points observation slot 0 at the new message so its change notifications reach
        // onFieldChange.
        updateRegistration(0, PushMessage);
        this.mPushMessage = PushMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.notification.viewmodel.Message getPushMessage() {
        return mPushMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePushMessage((de.talnolor.ui.notification.viewmodel.Message) object, fieldId);
        }
        return false;
    }
    private boolean onChangePushMessage(de.talnolor.ui.notification.viewmodel.Message PushMessage, int fieldId) {
        // Field id 0 marks the whole message (0x1). Field id 34 marks only 0x2, so executeBindings
        // rereads the unread-icon description without touching the text, image or badge
        // visibility. Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock keeps bits raised by setters during
            // this bind for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pushMessageGetUnreadIconDescription = null;
        java.lang.String pushMessageGetHeaderText = null;
        android.text.Spanned pushMessageGetMainText = null;
        boolean pushMessageUnread = false;
        android.graphics.drawable.Drawable pushMessageGetImageDrawable = null;
        de.talnolor.ui.notification.viewmodel.Message pushMessage = mPushMessage;
        int pushBadgeVisibility = 0;

        // Example: with dirty bits 0x2, the test 0x2 & 0x7 = 2 enters this block, but 0x2 & 0x5 =
        // 0 skips the inner one. Only the description is read, and it is applied in the last step
        // below.
        if ((dirtyFlags & 0x7L) != 0) {



                // A null message leaves the description null, which clears the badge's content
                // description.
                if (pushMessage != null) {
                    // read pushMessage.unreadIconDescription
                    pushMessageGetUnreadIconDescription = pushMessage.getUnreadIconDescription();
                }
            // With a null message, unread stays false, so the badge is hidden, and the text and
            // image are set to null.
            if ((dirtyFlags & 0x5L) != 0) {

                if (pushMessage != null) {
                    // read pushMessage.imageDrawable
                    pushMessageGetImageDrawable = pushMessage.getImageDrawable();
                    // read pushMessage.headerText
                    pushMessageGetHeaderText = pushMessage.getHeaderText();
                    // read pushMessage.mainText
                    pushMessageGetMainText = pushMessage.getMainText();
                    // read pushMessage.unread
                    pushMessageUnread = pushMessage.isUnread();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(pushMessageUnread) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read pushMessage.unread ? View.VISIBLE : View.GONE
                pushBadgeVisibility = ((pushMessageUnread) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The views driven by the message are updated only on a message change or a full refresh,
        // never on a description-only change.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgType, pushMessageGetImageDrawable);
            this.pushBadge.setVisibility(pushBadgeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDate, pushMessageGetHeaderText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textMain, pushMessageGetMainText);
        }
        // The listener is attached only on a full refresh, because mCallback1 never changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        // 0x7 covers description-only changes (0x2), message changes and full refreshes, so the
        // badge's accessibility text follows all three.
        if ((dirtyFlags & 0x7L) != 0) {
            if (getBuildSdkInt() >= 4) {
                this.pushBadge.setContentDescription(pushMessageGetUnreadIconDescription);
            }
        }
    }
    /**
     * Calls onClick on the message held at click time, and ignores the click when no message is
     * set. sourceId and the view are not consulted because there is only one callback.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // pushMessage != null
        boolean pushMessageJavaLangObjectNull = false;
        // pushMessage
        de.talnolor.ui.notification.viewmodel.Message pushMessage = mPushMessage;



        pushMessageJavaLangObjectNull = (pushMessage) != (null);
        if (pushMessageJavaLangObjectNull) {
            pushMessage.onClick();
        }
    }
    @NonNull
    public static HafViewPushMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. DataBindingUtil inflates the message layout and
        // builds this binding for it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewPushMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewPushMessageBinding>inflate(inflater, R.layout.haf_view_push_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewPushMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewPushMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no container layout params, then checks the
        // root's tag through bind.
        return bind(inflater.inflate(R.layout.haf_view_push_message, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewPushMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewPushMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, throwing RuntimeException before
        // any child views are mapped.
        if (!"layout/haf_view_push_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewPushMessageBinding(bindingComponent, view);
    }
}
