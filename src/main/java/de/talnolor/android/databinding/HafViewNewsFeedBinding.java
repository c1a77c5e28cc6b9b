/*
 * Binds an RssChannelViewModel and an Actions handler to a feed row holding an image, a name, a
 * description, an unread badge and an ImageButton. The model is observed in slot 0, and
 * onChangeModel maps its field ids to separate dirty bits so executeBindings refreshes only the
 * views a change affects. Actions is stored but not observed; the two click listeners read
 * mActions and mModel only when a click arrives. Bit 0x40 from invalidateAll appears in every
 * mask, forces every branch and is the only bit that attaches the click listeners.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.RssChannelViewModel;
import de.talnolor.ui.view.DownloadCompleteListener;
import de.talnolor.ui.view.OnlineImageView;

/**
 * Implementing the listener interface lets both callback objects route clicks back into
 * _internalCallbackOnClick, each with its own source id.
 */
public class HafViewNewsFeedBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final OnlineImageView mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final ImageButton mboundView6;
    @NonNull
    public final TextView newChannelMessagesBadge;
    // variables
    @Nullable
    private Actions mActions;
    @Nullable
    private RssChannelViewModel mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;@Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x40.
     */
    private long mDirtyFlags = -1L;

    public HafViewNewsFeedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Seven slots indexed by layout tag number; the badge is at index 5 and the ImageButton at
        // index 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (OnlineImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (ImageButton) bindings[6];
        this.mboundView6.setTag(null);
        this.newChannelMessagesBadge = (TextView) bindings[5];
        this.newChannelMessagesBadge.setTag(null);
        this.setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not or-ed; because 0x40 is part of every mask in executeBindings,
                // dropping pending lower bits loses no update.
                mDirtyFlags = 0x40L;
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
            // 28 is the binding id of "actions", 13 the one of "model"
            if (28 == variableId) {
                setActions((Actions) variable);
            }
            else if (13 == variableId) {
                setModel((RssChannelViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setActions(@Nullable Actions Actions) {
        // No registration: the 0x2 bit set below matches no mask in executeBindings, so a new
        // Actions reaches only the click handlers, which read mActions when they run.
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Nullable
    public Actions getActions() {
        return mActions;
    }

    public void setModel(@Nullable RssChannelViewModel Model) {
        // Registers the model in slot 0 so its property changes arrive in onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public RssChannelViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is observed; other slot ids return false.
                return onChangeModel((RssChannelViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(RssChannelViewModel Model, int fieldId) {
        // Each field id gets its own bit: 0 (whole model) 0x1, 94 0x4 for the inner layout's
        // content description, 11 0x8 for the button's description, 65 0x10 for its enabled state
        // and 8 0x20 for its selected state; unknown ids return false and change nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 94: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 11: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 65: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set during this pass stay pending for a
            // later pass.
            mDirtyFlags = 0;
        }
        int mboundView1BackgroundColor = 0;
        boolean modelIsHeader = false;
        boolean modelSubscribable = false;
        boolean modelSubscribed = false;
        boolean modelNotSubscribing = false;
        boolean modelImageNull = false;
        String viewDescription = null;
        boolean modelHasUnreadMessages = false;
        String modelDescription = null;
        String modelName = null;
        int modelHasUnreadMessagesViewVISIBLEViewGONE = 0;
        Drawable mboundView0Background = null;
        String viewContentDescription = null;
        Drawable modelImage = null;
        String modelImageUrl = null;
        DownloadCompleteListener modelDownloadCompleteListener = null;
        int modelSubscribableViewVISIBLEViewGONE = 0;
        Actions actions = mActions;
        RssChannelViewModel model = mModel;

        // 0x7d is every low bit except 0x2, so a change that only replaces actions skips all model
        // reads.
        if ((dirtyFlags & 0x7dL) != 0) {
            // The bulk read runs only for a new model (0x1) or a full pass (0x40); a single-field
            // change such as 94 leaves name, image and badge as they are.
            if ((dirtyFlags & 0x41L) != 0) {
                // With a null model every value keeps its default: not a header, no image, empty
                // texts, badge and button both GONE.
                if (model != null) {
                    // read model.isHeader()
                    modelIsHeader = model.isHeader();
                    // read model.image
                    modelImage = model.getImage();
                    // read model.downloadCompleteListener
                    modelDownloadCompleteListener = model.getDownloadCompleteListener();
                    // read model.hasUnreadMessages
                    modelHasUnreadMessages = model.hasUnreadMessages();
                    // read model.imageUrl
                    modelImageUrl = model.getImageUrl();
                    // read model.description
                    modelDescription = model.getDescription();
                    // read model.name
                    modelName = model.getName();
                    // read model.isSubscribable()
                    modelSubscribable = model.isSubscribable();
                }
            if((dirtyFlags & 0x41L) != 0) {
                if(modelIsHeader) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x41L) != 0) {
                if(modelHasUnreadMessages) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x41L) != 0) {
                if(modelSubscribable) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                // read modelIsHeader ? @drawable/haf_background_content : @drawable/haf_selectable_item_background
                mboundView0Background = ((modelIsHeader) ? (getDrawableFromResource(mboundView0, R.drawable.haf_background_content)) : (getDrawableFromResource(mboundView0, R.drawable.haf_selectable_item_background)));
                // read modelImage == null
                modelImageNull = (modelImage) == (null);
                // read modelHasUnreadMessages?View.VISIBLE:View.GONE
                modelHasUnreadMessagesViewVISIBLEViewGONE = ((modelHasUnreadMessages) ? (View.VISIBLE) : (View.GONE));
                // read modelSubscribable?View.VISIBLE:View.GONE
                modelSubscribableViewVISIBLEViewGONE = ((modelSubscribable) ? (View.VISIBLE) : (View.GONE));
            // The image background turns light when the model supplies no drawable and transparent
            // otherwise; a null model therefore yields the light colour.
            if((dirtyFlags & 0x41L) != 0) {
                if(modelImageNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read (modelImage == null) ? @color/haf_bg_light : @color/haf_transparent
                mboundView1BackgroundColor = ((modelImageNull) ? (getColorFromResource(mboundView1, de.talnolor.android.R.color.haf_bg_light)) : (getColorFromResource(mboundView1, R.color.haf_transparent)));
            }
            // Each single-property read ORs its own bit with 0x41; e.g. field 8 sets 0x20, which
            // passes 0x7d and 0x61 but not 0x41, so only isSubscribed is re-read and only
            // setSelected runs.
            if ((dirtyFlags & 0x61L) != 0 && model != null) {
                // read model.subscribed
                modelSubscribed = model.isSubscribed();
            }
            // Without a model the description stays null, so the next write clears the previous
            // content description.
            if ((dirtyFlags & 0x45L) != 0 && model != null) {
                // read model.RSSChannelDescription
                viewContentDescription = model.getRSSChannelDescription();
            }
            if ((dirtyFlags & 0x51L) != 0) {
                // read !model.isSubscribing(), enabled as well without a model
                modelNotSubscribing = model == null || !model.isSubscribing();
            }
            if ((dirtyFlags & 0x49L) != 0 && model != null) {
                // read model.alarmStatusContentDescription
                viewDescription = model.getAlarmStatusContentDescription();
            }
        }
        // Writes all row content in one block, since these values were read together above.
        if ((dirtyFlags & 0x41L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView0, mboundView0Background);
            ViewBindingAdapter.setBackground(this.mboundView1, Converters.convertColorToDrawable(mboundView1BackgroundColor));
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, modelImage);
            this.mboundView1.setDownloadCompleteListener(modelDownloadCompleteListener);
            this.mboundView1.setImageUrl(modelImageUrl);
            TextViewBindingAdapter.setText(this.mboundView3, modelName);
            TextViewBindingAdapter.setText(this.mboundView4, modelDescription);
            this.mboundView6.setVisibility(modelSubscribableViewVISIBLEViewGONE);
            this.newChannelMessagesBadge.setVisibility(modelHasUnreadMessagesViewVISIBLEViewGONE);
        }
        // Only invalidateAll sets 0x40, so the listeners are attached after construction and again
        // on later invalidateAll calls, not on model changes.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView0.setOnClickListener(mCallback3);
            this.mboundView6.setOnClickListener(mCallback4);
        }
        // Content descriptions are written only when the matching bit is set and the build SDK int
        // is at least 4.
        if ((dirtyFlags & 0x45L) != 0 && getBuildSdkInt() >= 4) {
            this.mboundView2.setContentDescription(viewContentDescription);
        }
        if ((dirtyFlags & 0x49L) != 0 && getBuildSdkInt() >= 4) {
            this.mboundView6.setContentDescription(viewDescription);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // The button is disabled only while a present model reports that it is subscribing.
            this.mboundView6.setEnabled(modelNotSubscribing);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Selected mirrors isSubscribed and falls back to false when there is no model.
            this.mboundView6.setSelected(modelSubscribed);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source id 1 comes from the row root and id 2 from the ImageButton; any other id is
        // ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                RssChannelViewModel model = mModel;
                Actions actions = mActions;

                // Clicks on header rows, or with no model or no actions, do nothing.
                if((model != null) && !model.isHeader() && (actions != null)) {
                    actions.showFeedDetails(model.getChannel());
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                RssChannelViewModel model = mModel;
                Actions actions = mActions;

                // Only actions must be present; the model is passed on as it stands, possibly
                // null.
                if(actions != null) {
                    actions.toggleSubscription(model);
                }
                break;
            }
        }
    }

    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil looks up the binding class for the layout; the cast holds when that
        // layout maps to this class.
        return (HafViewNewsFeedBinding) DataBindingUtil.inflate(inflater, R.layout.haf_view_news_feed, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then leaves the tag check to bind.
        return bind(inflater.inflate(R.layout.haf_view_news_feed, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewNewsFeedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewNewsFeedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view fails with a RuntimeException that
        // names the tag found.
        if (!"layout/haf_view_news_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewNewsFeedBinding(bindingComponent, view);
    }
}
