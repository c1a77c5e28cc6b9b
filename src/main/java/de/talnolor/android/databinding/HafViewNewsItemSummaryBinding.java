/*
 * Binds one news-item summary row to an RssItemViewModel and an Actions handler. Each setter
 * stores its variable, raises a bit in mDirtyFlags under the object lock and asks the base class
 * to rebind. executeBindings later takes a snapshot of those bits, clears them, and pushes model
 * values into the image, title, date text and unread badge. The model is observed in slot 0, so a
 * change it reports with field id 0 marks it dirty again and the row refreshes. A click on the row
 * root goes through mCallback1 to _internalCallbackOnClick, which hands the model's item to the
 * actions handler when both are set.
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
 * Implements the click-callback listener so the single OnClickListener built in the constructor
 * can route clicks back to this binding.
 */
public class HafViewNewsItemSummaryBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @Nullable
    private de.talnolor.ui.news.viewmodel.Actions mActions;

    @Nullable
    private de.talnolor.ui.news.viewmodel.RssItemViewModel mModel;

    /**
     * Bit set of pending work: 0x1 means the model changed, 0x2 the actions changed, and 0x4 a
     * full refresh that also reattaches the click listener. It starts at -1 (every bit set) and is
     * read and cleared only inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @NonNull
    private final de.talnolor.ui.view.OnlineImageView mboundView1;

    @NonNull
    private final android.widget.TextView mboundView4;

    /**
     * The one click listener for this row, with source id 1. It is attached to the root layout
     * only when bit 0x4 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    @NonNull
    public final android.widget.TextView newMessagesBadge;

    @NonNull
    public final android.widget.TextView textTitleLines;
    /**
     * Expects a root view that carries the layout tag checked in bind. mapBindings returns five
     * views indexed by their position in the layout, and each tag is cleared once the view is
     * captured. The 1 passed to the base constructor is the number of observable slots, matching
     * slot 0 used by updateRegistration.
     */
    public HafViewNewsItemSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.talnolor.ui.view.OnlineImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.newMessagesBadge = (android.widget.TextView) bindings[2];
        this.newMessagesBadge.setTag(null);
        this.textTitleLines = (android.widget.TextView) bindings[3];
        this.textTitleLines.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first bind, so the views are filled and the row listener is attached
        // before the row is first shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set here, but 0x4 & 0x5 = 4 is nonzero, so executeBindings still
                // rereads every model value as well as reattaching the click listener.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits raised by setters since the last
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by variable id: 28 goes to setActions and 13 to setModel. Any other id leaves
        // the state unchanged and returns false. A value of the wrong type throws
        // ClassCastException from the cast.
        if (28 == variableId) {
            setActions((de.talnolor.ui.news.viewmodel.Actions) variable);
        }
        else if (13 == variableId) {
            setModel((de.talnolor.ui.news.viewmodel.RssItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActions(@Nullable de.talnolor.ui.news.viewmodel.Actions Actions) {
        // The handler is not observed, and no bound view reads it. Raising 0x2 only schedules a
        // rebind; the new handler takes effect on the next click because the callback reads
        // mActions at click time.
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.news.viewmodel.Actions getActions() {
        return mActions;
    }

    public void setModel(@Nullable de.talnolor.ui.news.viewmodel.RssItemViewModel Model) {
        // Moves observation slot 0 to the new model, so that model's change notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.news.viewmodel.RssItemViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other slot returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.ui.news.viewmodel.RssItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.ui.news.viewmodel.RssItemViewModel Model, int fieldId) {
        // Only field id 0 marks the model dirty. A change reported under any other id returns
        // false and leaves the row as it is.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and clearing the flags under the lock means a setter running
            // during this bind raises fresh bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelGetCombinedPublishText = null;
        boolean modelVisited = false;
        java.lang.CharSequence modelTitle = null;
        android.graphics.drawable.Drawable modelImage = null;
        de.talnolor.ui.news.viewmodel.Actions actions = mActions;
        java.lang.String modelImageUrl = null;
        de.talnolor.ui.view.DownloadCompleteListener modelDownloadCompleteListener = null;
        de.talnolor.ui.news.viewmodel.RssItemViewModel model = mModel;
        int imageBackgroundColor = 0;
        int badgeVisibility = 0;
        android.graphics.drawable.Drawable badgeBackground = null;
        java.lang.String badgeText = null;

        // Runs when the model bit or the full-refresh bit is set. Example: a visited item with an
        // image gets a transparent image background and a hidden badge with null background and
        // text. An unvisited item without an image gets the light background colour and a visible
        // badge with the unread drawable and the badge string.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model every value keeps its default (null or false). The row then
                // shows no title, date or image, uses the light image background, and still shows
                // the unread badge because visited stays false.
                if (model != null) {
                    // read model.combinedPublishText
                    modelGetCombinedPublishText = model.getCombinedPublishText();
                    // read model.visited
                    modelVisited = model.getVisited();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.image
                    modelImage = model.getImage();
                    // read model.imageUrl
                    modelImageUrl = model.getImageUrl();
                    // read model.downloadCompleteListener
                    modelDownloadCompleteListener = model.getDownloadCompleteListener();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelVisited) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelImage == null) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read model.image == null ? haf_bg_light : haf_transparent
                imageBackgroundColor = ((modelImage) != (null)) ? (getColorFromResource(mboundView1, R.color.haf_transparent)) : (getColorFromResource(mboundView1, de.talnolor.android.R.color.haf_bg_light));
                // read model.visited ? View.GONE : View.VISIBLE
                badgeVisibility = ((modelVisited) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read model.visited ? null : haf_ic_push_badge_unread
                badgeBackground = ((modelVisited) ? (null) : (getDrawableFromResource(newMessagesBadge, R.drawable.haf_ic_push_badge_unread)));
                // read model.visited ? null : newMessagesBadge.getResources().getString(haf_push_badge_text)
                badgeText = ((modelVisited) ? (null) : (newMessagesBadge.getResources().getString(de.talnolor.android.R.string.haf_push_badge_text)));
        }
        // The listener is attached only on a full refresh, because mCallback1 is fixed in the
        // constructor and never changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The resolved colour int is wrapped as a ColorDrawable so it can serve as the image
            // view's background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, android.databinding.adapters.Converters.convertColorToDrawable(imageBackgroundColor));
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, modelImage);
            // The model's download listener and image URL are handed to the image view on every
            // model refresh, even when they are null.
            this.mboundView1.setDownloadCompleteListener(modelDownloadCompleteListener);
            this.mboundView1.setImageUrl(modelImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelGetCombinedPublishText);
            // Visited rows get a null badge background and null badge text in addition to being
            // hidden, so no stale unread styling remains on a reused row.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.newMessagesBadge, badgeBackground);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.newMessagesBadge, badgeText);
            this.newMessagesBadge.setVisibility(badgeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTitleLines, modelTitle);
        }
    }
    /**
     * Does nothing unless both actions and model are non-null. sourceId and the clicked view are
     * not consulted because the row has a single callback, and the item passed is whatever the
     * model returns at click time.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        de.talnolor.ui.news.viewmodel.RssItemViewModel model = mModel;
        // actions
        de.talnolor.ui.news.viewmodel.Actions actions = mActions;
        // actions != null
        boolean actionsJavaLangObjectNull = false;



        modelJavaLangObjectNull = (model) != (null);
        actionsJavaLangObjectNull = (actions) != (null);
        if (actionsJavaLangObjectNull) {
            if(modelJavaLangObjectNull) {

                actions.showItemDetails(model.getItem());
            }
        }
    }
    /**
     * Uses the default binding component. DataBindingUtil inflates the row layout and builds this
     * binding for it.
     */
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewNewsItemSummaryBinding>inflate(inflater, R.layout.haf_view_news_item_summary, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the root gets no layout params from a container, then checks the
     * root's tag through bind.
     */
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.haf_view_news_item_summary, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag written for this layout. A view from any other layout fails
        // here with a RuntimeException before its children are mapped.
        if (!"layout/haf_view_news_item_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewNewsItemSummaryBinding(bindingComponent, view);
    }
}
