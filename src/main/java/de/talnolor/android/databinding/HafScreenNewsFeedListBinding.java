/*
 * Binds a news-list screen whose root is a SwipeRefreshLayout to one observable model, which
 * supplies a list adapter and loading and empty-result flags. setModel and observed property
 * changes set bits in mDirtyFlags and request a rebind. executeBindings clears those bits and
 * updates only the views they cover: the progress bar, the empty-result text or the list.
 */
package de.talnolor.android.databinding;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.news.viewmodel.NewsFeedList;
import de.talnolor.ui.view.CustomListView;

public class HafScreenNewsFeedListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ProgressBar mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final CustomListView mboundView3;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshNews;
    @Nullable
    private NewsFeedList mModel;

    public HafScreenNewsFeedListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One listener slot, 0, for the model. Four views are mapped, with the swipe-refresh root
        // in slot 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CustomListView) bindings[3];
        this.mboundView3.setTag(null);
        // The root view is itself a bound view here, and like the others its tag is cleared after
        // mapping.
        this.swipeRefreshNews = (SwipeRefreshLayout) bindings[0];
        this.swipeRefreshNews.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in every mask of executeBindings, so this one bit rebinds all three
                // views.
                mDirtyFlags = 0x8L;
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
        if (13 == variableId) {
            setModel((NewsFeedList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable NewsFeedList Model) {
        // Moves listener slot 0 to the new model, and null clears it. Property changes of the old
        // model stop arriving, and changes of the new one reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public NewsFeedList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((NewsFeedList) object, fieldId);
        }
        return false;
    }
    // field ids are the generated BR values; 0 means all properties
    private boolean onChangeModel(NewsFeedList Model, int fieldId) {
        // Bit use: 0x1 for a replaced or fully changed model, 0x2 for property 20, which makes
        // loading be read again, and 0x4 for property 24, which makes emptyResult be read again.
        // 0x8 belongs to invalidateAll. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so bits set during this pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelLoadingViewVISIBLEViewGONE = 0;
        int modelEmptyResultViewVISIBLEViewGONE = 0;
        boolean modelLoading = false;
        CustomListAdapter modelNewsFeedAdapter = null;
        // A null model leaves the adapter null and both flags false, which hides the progress bar
        // and the empty-result text.
        NewsFeedList model = mModel;
        boolean modelEmptyResult = false;

        // 0xf covers all four bits, so any pending change enters the read phase.
        if ((dirtyFlags & 0xfL) != 0) {

            // Example with flags 0x2: 0x2 & 0x9 = 0 keeps the adapter; 0x2 & 0xb = 0x2 reads
            // loading again; 0x2 & 0xd = 0 leaves emptyResult alone.
            if ((dirtyFlags & 0x9L) != 0) {
                    if (model != null) {
                        // read model.newsFeedAdapter
                        modelNewsFeedAdapter = model.getNewsFeedAdapter();
                    }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                    if (model != null) {
                        // read model.loading
                        modelLoading = model.isLoading();
                    }
                if((dirtyFlags & 0xbL) != 0) {
                    if(modelLoading) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read model.loading ? View.VISIBLE : View.GONE
                    modelLoadingViewVISIBLEViewGONE = ((modelLoading) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xdL) != 0) {
                    if (model != null) {
                        // read model.emptyResult
                        modelEmptyResult = model.isEmptyResult();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(modelEmptyResult) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read model.emptyResult ? View.VISIBLE : View.GONE
                    modelEmptyResultViewVISIBLEViewGONE = ((modelEmptyResult) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Each write uses the same mask as the read that produced its value, so untouched views
        // keep their current state.
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView2.setVisibility(modelEmptyResultViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView3.setAdapter(modelNewsFeedAdapter);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.mboundView1.setVisibility(modelLoadingViewVISIBLEViewGONE);
        }
    }
    /**
     * All bits set at first; the invalidateAll call in the constructor narrows this to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static HafScreenNewsFeedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenNewsFeedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenNewsFeedListBinding>inflate(inflater, R.layout.haf_screen_news_feed_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafScreenNewsFeedListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenNewsFeedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds through the tag check below.
        return bind(inflater.inflate(R.layout.haf_screen_news_feed_list, null, false), bindingComponent);
    }
    @NonNull
    public static HafScreenNewsFeedListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenNewsFeedListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException is thrown before any
        // cast.
        if (!"layout/haf_screen_news_feed_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenNewsFeedListBinding(bindingComponent, view);
    }
}
