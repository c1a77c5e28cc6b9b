/*
 * Connects a news-feed screen layout to three variables: a model that supplies a list adapter plus
 * loading and empty-result flags, a channel, and an actions object. Setters and observed property
 * changes only set bits in mDirtyFlags and request a rebind. executeBindings then takes those
 * bits, reads only the model values they cover, and writes them to the progress bar, the
 * empty-result text and the list. The channel and actions are passed on to the included
 * HafViewNewsFeedBinding. That binding is invalidated together with this one, gets the same
 * lifecycle owner, and has its pending work run at the end of each pass.
 */
package de.talnolor.android.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.NewsFeed;
import de.talnolor.ui.news.viewmodel.RssChannelViewModel;
import de.talnolor.ui.view.CustomListView;

public class HafScreenNewsFeedBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are seven binding slots. The included haf_view_news_feed layout sits inside the
        // view in slot 1, and its binding is stored in slot 5, which is why the constructor casts
        // bindings[5] to HafViewNewsFeedBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[] {"haf_view_news_feed"}, new int[] {5},
                new int[] {R.layout.haf_view_news_feed});
        sViewsWithIds = new SparseIntArray();
        // The swipe-refresh layout is found by its id instead of a binding tag and lands in slot
        // 6, so the constructor never clears its tag.
        sViewsWithIds.put(R.id.swipe_refresh_news_items, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @Nullable
    private final HafViewNewsFeedBinding mboundView11;
    @NonNull
    private final ProgressBar mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final CustomListView mboundView4;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshNewsItems;
    @Nullable
    private Actions mActions;
    /**
     * Observed through listener slot 0. mActions has no listener slot, so only a new value passed
     * to setActions triggers a rebind for it.
     */
    @Nullable
    private NewsFeed mModel;
    @Nullable
    private RssChannelViewModel mChannel;

    public HafScreenNewsFeedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves two observable listener slots, 0 for the model and 1 for the channel,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags were needed only to find the views during mapBindings, so each one is cleared once
        // its view has been captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (HafViewNewsFeedBinding) bindings[5];
        // Makes this binding the container of the included one, so rebind requests from the
        // included binding go through this binding.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CustomListView) bindings[4];
        this.mboundView4.setTag(null);
        this.swipeRefreshNewsItems = (SwipeRefreshLayout) bindings[6];
        // Attaches this binding to the root view so DataBindingUtil can look it up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x20 is part of every mask in executeBindings, so
                // this one bit alone forces every view to be rebound.
                mDirtyFlags = 0x20L;
        }
        // The included binding keeps its own dirty flags, so it has to be invalidated separately.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variable id returns false, which tells the caller that the variable does not
        // belong to this layout.
        boolean variableSet = true;
        if (28 == variableId) {
            setActions((Actions) variable);
        }
        else if (13 == variableId) {
            setModel((NewsFeed) variable);
        }
        else if (6 == variableId) {
            setChannel((RssChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActions(@Nullable Actions Actions) {
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged informs observers of this binding object; requestRebind schedules
        // the executeBindings pass that reads the new value.
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Nullable
    public Actions getActions() {
        return mActions;
    }
    public void setModel(@Nullable NewsFeed Model) {
        // Moves listener slot 0 to the new model, and passing null clears it. Later property
        // changes of this model then reach onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public NewsFeed getModel() {
        return mModel;
    }
    public void setChannel(@Nullable RssChannelViewModel Channel) {
        // Slot 1 follows the channel. A change to all of its properties sets 0x2, which makes
        // executeBindings pass the channel to the included binding again.
        updateRegistration(1, Channel);
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public RssChannelViewModel getChannel() {
        return mChannel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included binding observes with the same lifecycle owner.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result tells the base class that the change affects the views, so a rebind
        // follows; false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((NewsFeed) object, fieldId);
            case 1 :
                return onChangeChannel((RssChannelViewModel) object, fieldId);
        }
        return false;
    }
    // field ids are the generated BR values; 0 means all properties
    private boolean onChangeModel(NewsFeed Model, int fieldId) {
        // 0 marks the whole model as changed (0x1). Property 20 sets only 0x8, which only the
        // loading mask 0x29 covers, and 24 sets only 0x10, which only the empty-result mask 0x31
        // covers. Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChannel(RssChannelViewModel Channel, int fieldId) {
        // Only a change to all properties (0) is handled. A single-property change on the channel
        // returns false and leaves the views alone.
        if (fieldId == 0) {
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
            // Flags are copied and cleared under the lock. A change that arrives while views are
            // being written sets fresh bits and is bound in the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelLoadingViewVISIBLEViewGONE = 0;
        Actions actions = mActions;
        // With a null model the defaults stand: the adapter is null and loading and emptyResult
        // are false, so the progress bar and the empty-result text both end up GONE.
        NewsFeed model = mModel;
        boolean modelLoading = false;
        CustomListAdapter modelNewsFeedAdapter = null;
        RssChannelViewModel channel = mChannel;
        int modelEmptyResultViewVISIBLEViewGONE = 0;
        boolean modelEmptyResult = false;

        // 0x39 joins 0x1, 0x8, 0x10 and 0x20, the bits that need model reads. A change to actions
        // or the channel alone skips every model read.
        if ((dirtyFlags & 0x39L) != 0) {

            if ((dirtyFlags & 0x21L) != 0) {
                    if (model != null) {
                        // read model.newsFeedAdapter
                        modelNewsFeedAdapter = model.getNewsFeedAdapter();
                    }
            }
            // Example with flags 0x8 from property 20: 0x8 & 0x29 = 0x8, so loading is read again;
            // 0x8 & 0x21 = 0 keeps the list adapter; 0x8 & 0x31 = 0 leaves the empty-result text
            // untouched.
            if ((dirtyFlags & 0x29L) != 0) {
                    if (model != null) {
                        // read model.loading
                        modelLoading = model.isLoading();
                    }
                if((dirtyFlags & 0x29L) != 0) {
                    if(modelLoading) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read model.loading ? View.VISIBLE : View.GONE
                    modelLoadingViewVISIBLEViewGONE = ((modelLoading) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x31L) != 0) {
                    if (model != null) {
                        // read model.emptyResult
                        modelEmptyResult = model.isEmptyResult();
                    }
                if((dirtyFlags & 0x31L) != 0) {
                    if(modelEmptyResult) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read model.emptyResult ? View.VISIBLE : View.GONE
                    modelEmptyResultViewVISIBLEViewGONE = ((modelEmptyResult) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Each view is written under the same mask that decided whether its value was computed
        // above, so a view gets a default value only when the model is null.
        if ((dirtyFlags & 0x24L) != 0) {

                this.mboundView11.setActions(actions);
        }
        if ((dirtyFlags & 0x22L) != 0) {

                // The channel becomes the included binding's model variable.
                this.mboundView11.setModel(channel);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.mboundView3.setVisibility(modelEmptyResultViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.mboundView4.setAdapter(modelNewsFeedAdapter);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.mboundView2.setVisibility(modelLoadingViewVISIBLEViewGONE);
        }
        // Runs after the included binding's variables were set above, so it binds the new actions
        // and channel in this same pass.
        executeBindingsOn(mboundView11);
    }
    /**
     * Starts with every bit set; the invalidateAll call in the constructor then replaces this with
     * 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static HafScreenNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenNewsFeedBinding>inflate(inflater, R.layout.haf_screen_news_feed, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafScreenNewsFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting root view.
        return bind(inflater.inflate(R.layout.haf_screen_news_feed, null, false), bindingComponent);
    }
    @NonNull
    public static HafScreenNewsFeedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenNewsFeedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from any other layout fails here with a
        // RuntimeException instead of a bad cast later on.
        if (!"layout/haf_screen_news_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenNewsFeedBinding(bindingComponent, view);
    }
}
