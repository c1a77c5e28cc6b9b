/*
 * Binds one RSS item view model to a row with an image, a title, a publish line and a description.
 * There is one observed slot, and only whole-model changes are tracked, so mDirtyFlags uses two
 * bits: 1 when the model is set or reports a whole change, and 2 for a full refresh.
 * executeBindings treats both bits the same and rewrites every view from the model's getters. It
 * derives the image's background and visibility from whether getImage returns null.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.news.viewmodel.RssItemViewModel;
import de.talnolor.ui.view.DownloadCompleteListener;
import de.talnolor.ui.view.OnlineImageView;

public class HafViewHomeModuleRssItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Mask 3 in executeBindings covers both bits, so either one rewrites the whole row.
     */
    private long mDirtyFlags;
    @NonNull
    public final OnlineImageView imageRssItemImage;
    @NonNull
    private final LinearLayout rssItemRoot;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView publishText;
    @NonNull
    private final TextView descriptionText;
    @Nullable
    private RssItemViewModel mModel;

    /**
     * Setting bit 2 instead of OR-ing drops bit 1, which is harmless because mask 3 rebinds
     * everything either way.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only id 13, the model, is accepted; any other id returns false. A non-null value of the
     * wrong type fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (13 == variableId) {
            this.setModel((RssItemViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public HafViewHomeModuleRssItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, index 0, which setModel uses.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Five tagged views: slot 0 is the root, slot 1 the image, and slots 2 to 4 the title,
        // publish and description texts.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imageRssItemImage = (OnlineImageView)bindings[1];
        this.imageRssItemImage.setTag(null);
        this.rssItemRoot = (LinearLayout)bindings[0];
        this.rssItemRoot.setTag(null);
        this.titleText = (TextView)bindings[2];
        this.titleText.setTag(null);
        this.publishText = (TextView)bindings[3];
        this.publishText.setTag(null);
        this.descriptionText = (TextView)bindings[4];
        this.descriptionText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Re-registers slot 0 on the new model so its changes reach onChangeModel, marks bit 1 and
     * asks for a rebind. Null is accepted: the next pass passes null text to all three text views
     * and hides the image.
     */
    public void setModel(@Nullable RssItemViewModel Model) {
        this.updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public RssItemViewModel getModel() {
        return this.mModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeModel((RssItemViewModel)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field 0, a whole-model change, marks the row dirty. A change reported for any single
     * field returns false and leaves the views as they are.
     */
    private boolean onChangeModel(RssItemViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Reads every getter once per pass and writes every view. For example, if getImage returns
     * null, the flag is true, so the image view gets the haf_bg_light color as background and
     * visibility 8 (View.GONE). With a drawable, it gets haf_transparent and visibility 0
     * (View.VISIBLE).
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        RssItemViewModel Model = this.mModel;
        Drawable modelImageRssItemImageDraw = null;
        DownloadCompleteListener modelImageRssItemImageModel = null;
        CharSequence modelDescription = null;
        CharSequence modelCombinedPublishText = null;
        boolean modelCombinedPublishTextImageRssItemImageImageDrawNull = false;
        CharSequence modelImageRssItemImageModelTitle = null;
        String modelImageUrl = null;
        int modelCombinedPublishTextImageRssItemImageImageDrawNullImageRssItemImageImageDrawNullImageRssItemImageBackground = 0;
        int modelCombinedPublishTextImageRssItemImageImageDrawNullImageRssItemImageVisibility = 0;
        if ((dirtyFlags & 3L) != 0L) {
            // With a null model every getter result stays null, so the missing-image path below
            // applies.
            if (Model != null) {
                modelImageRssItemImageDraw = Model.getImage();
                modelImageRssItemImageModel = Model.getDownloadCompleteListener();
                modelCombinedPublishText = Model.getCombinedPublishText();
                modelImageUrl = Model.getImageUrl();
                modelDescription = Model.getDescription();
                modelImageRssItemImageModelTitle = Model.getTitle();
            }

            modelCombinedPublishTextImageRssItemImageImageDrawNull = modelImageRssItemImageDraw == null;
            if ((dirtyFlags & 3L) != 0L) {
                if (modelCombinedPublishTextImageRssItemImageImageDrawNull) {
                    dirtyFlags |= 8L;
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 4L;
                    dirtyFlags |= 16L;
                }
            }

            if (modelCombinedPublishTextImageRssItemImageImageDrawNull) {
                // The color resource is resolved through the image view.
                modelCombinedPublishTextImageRssItemImageImageDrawNullImageRssItemImageImageDrawNullImageRssItemImageBackground = this.getColorFromResource(this.imageRssItemImage, R.color.haf_bg_light);
            } else {
                modelCombinedPublishTextImageRssItemImageImageDrawNullImageRssItemImageImageDrawNullImageRssItemImageBackground = this.getColorFromResource(this.imageRssItemImage, co.tallato.R.color.haf_transparent);
            }

            if (modelCombinedPublishTextImageRssItemImageImageDrawNull) {
                modelCombinedPublishTextImageRssItemImageImageDrawNullImageRssItemImageVisibility = 8;
            } else {
                modelCombinedPublishTextImageRssItemImageImageDrawNullImageRssItemImageVisibility = 0;
            }
        }

        // All eight view updates share one mask, so any dirty bit rewrites the whole row,
        // including the image URL and the download listener.
        if ((dirtyFlags & 3L) != 0L) {
            ViewBindingAdapter.setBackground(this.imageRssItemImage, Converters.convertColorToDrawable(modelCombinedPublishTextImageRssItemImageImageDrawNullImageRssItemImageImageDrawNullImageRssItemImageBackground));
            ImageViewBindingAdapter.setImageDrawable(this.imageRssItemImage, modelImageRssItemImageDraw);
            this.imageRssItemImage.setVisibility(modelCombinedPublishTextImageRssItemImageImageDrawNullImageRssItemImageVisibility);
            this.imageRssItemImage.setImageUrl(modelImageUrl);
            this.imageRssItemImage.setDownloadCompleteListener(modelImageRssItemImageModel);
            TextViewBindingAdapter.setText(this.titleText, modelImageRssItemImageModelTitle);
            TextViewBindingAdapter.setText(this.publishText, modelCombinedPublishText);
            TextViewBindingAdapter.setText(this.descriptionText, modelDescription);
        }

    }

    @NonNull
    public static HafViewHomeModuleRssItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewHomeModuleRssItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewHomeModuleRssItemBinding)DataBindingUtil.inflate(inflater, co.tallato.R.layout.haf_view_home_module_rss_item, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static HafViewHomeModuleRssItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewHomeModuleRssItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the root tag in bind.
        return bind(inflater.inflate(co.tallato.R.layout.haf_view_home_module_rss_item, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewHomeModuleRssItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewHomeModuleRssItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/haf_view_home_module_rss_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HafViewHomeModuleRssItemBinding(bindingComponent, view);
        }
    }
}
