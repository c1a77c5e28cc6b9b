/*
 * Shows one RssItem: its title in a TextView, its description as HTML in a WebView, and a link
 * line built from the haf_news_link string resource, whose row is hidden when the item has no
 * link. The item is not observed, so the views change only when setModel is called or everything
 * is invalidated. Either one sets a bit in mDirtyFlags, and the next executeBindings rewrites all
 * four views together.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.rss.RssItem;
import de.talnolor.utils.DataBindingAdapters;

public class HafScreenNewsItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final WebView mboundView3;
    @NonNull
    private final LinearLayout mboundView4;
    @NonNull
    private final TextView mboundView5;
    @Nullable
    private RssItem mModel;

    public HafScreenNewsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero listener slots: nothing on the RssItem is observed, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (WebView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 for a new model and 0x2 for invalidateAll. executeBindings tests both
                // with the mask 0x3.
                mDirtyFlags = 0x2L;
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
            setModel((RssItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable RssItem Model) {
        // No updateRegistration: later edits to the same RssItem show up only after setModel is
        // called again.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public RssItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and reset under the lock, so a setModel call during this pass leaves a bit for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelDescription = null;
        String stringHafNewsLinkModelLink = null;
        String modelTitle = null;
        RssItem model = mModel;
        String modelLink = null;
        int modelLinkLength = 0;
        boolean modelLinkLengthInt0 = false;
        int modelLinkLengthInt0ViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null model, the title, description and link all stay null.
                if (model != null) {
                    // read model.description
                    modelDescription = model.getDescription();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.link
                    modelLink = model.getLink();
                }


                // read model.link.length()
                modelLinkLength = ((modelLink) != (null)) ? (modelLink.length()) : (0);
                // read @string/haf_news_link
                stringHafNewsLinkModelLink = mboundView5.getResources().getString(R.string.haf_news_link, modelLink);
                // A null link counts as length 0, so a null or empty link makes the link row GONE,
                // while a link of length 12 gives 12 > 0 and VISIBLE. The link text is still
                // formatted in both cases.
                modelLinkLengthInt0 = (modelLinkLength) > (0);
        if((dirtyFlags & 0x3L) != 0) {
            if(modelLinkLengthInt0) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


                // read model.link.length() > 0 ? View.VISIBLE : View.GONE
                modelLinkLengthInt0ViewVISIBLEViewGONE = ((modelLinkLengthInt0) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Every view depends on the single model, so all four are written whenever either bit
            // is set.
            TextViewBindingAdapter.setText(this.mboundView2, modelTitle);
            // The description goes through DataBindingAdapters.setHtmlText into the WebView, and
            // the formatted link text goes through the same method into mboundView5.
            DataBindingAdapters.setHtmlText(this.mboundView3, modelDescription);
            this.mboundView4.setVisibility(modelLinkLengthInt0ViewVISIBLEViewGONE);
            DataBindingAdapters.setHtmlText(this.mboundView5, stringHafNewsLinkModelLink);
        }
    }
    /**
     * All bits set at first; the invalidateAll call in the constructor replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static HafScreenNewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenNewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenNewsItemBinding>inflate(inflater, R.layout.haf_screen_news_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafScreenNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenNewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.haf_screen_news_item, null, false), bindingComponent);
    }
    @NonNull
    public static HafScreenNewsItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenNewsItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view fails here with a
        // RuntimeException.
        if (!"layout/haf_screen_news_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenNewsItemBinding(bindingComponent, view);
    }
}
