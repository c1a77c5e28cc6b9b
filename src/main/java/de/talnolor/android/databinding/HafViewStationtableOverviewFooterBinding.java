/*
 * Connects a footer layout of eight views to a FooterViewModel. setModel stores the model,
 * registers it for property-change callbacks and marks it dirty. executeBindings later copies the
 * model's values into the buttons, text views and message list. The shared state is the
 * mDirtyFlags bit mask, which has one bit per group of views plus one bit for a full refresh;
 * onChangeModel sets bits per changed property, and executeBindings reads and clears them under
 * the lock. Clicks on the later and print2web buttons go through two cached listener objects that
 * forward to the current model.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.location.stationtable.entries.FooterViewModel;
import de.talnolor.ui.adapter.MessageAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.MessageClickListener;

public class HafViewStationtableOverviewFooterBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final Button buttonDownloadP2w;
    @NonNull
    public final Button buttonLater;
    @NonNull
    public final Button buttonUpdateP2w;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final CustomListView rtLowerMessageList;
    @NonNull
    public final TextView textLegend;
    @NonNull
    public final TextView textNote;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with the full-refresh
     * bit 512 (0x200), and later changes OR in one of the bits 1 to 256.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private FooterViewModel mModel;
    /**
     * Kept across rebinds so the same listener object is reused; only its model reference is
     * swapped by setValue.
     */
    private OnClickListenerImpl mModelOnLaterButtonClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mModelOnPrint2WebClickedAndroidViewViewOnClickListener;

    public HafViewStationtableOverviewFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observable slot, which setModel fills with the model as
        // slot 0.
        super(bindingComponent, root, 1);
        // Looks up the layout's eight views into an array indexed 0 to 7. The casts below assume
        // this index order: 0 root, 1 inner layout, 2 later, 3 download, 4 update, 5 list, 6
        // legend, 7 note.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.buttonDownloadP2w = (Button) bindings[3];
        this.buttonDownloadP2w.setTag(null);
        this.buttonLater = (Button) bindings[2];
        this.buttonLater.setTag(null);
        this.buttonUpdateP2w = (Button) bindings[4];
        this.buttonUpdateP2w.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rtLowerMessageList = (CustomListView) bindings[5];
        this.rtLowerMessageList.setTag(null);
        this.textLegend = (TextView) bindings[6];
        this.textLegend.setTag(null);
        this.textNote = (TextView) bindings[7];
        this.textNote.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full bind, so every view gets a value even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x200 is part of every mask tested in executeBindings, so it forces every view
            // to be rewritten.
            this.mDirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 13 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (13 == variableId) {
            setModel((FooterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable FooterViewModel model) {
        // Registering the model in slot 0 makes its property changes arrive in onFieldChange with
        // localFieldId 0.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            // Bit 1 is part of every mask, so a new model rebinds all views.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public FooterViewModel getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the model, is observed, so changes reported for any other slot are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeModel((FooterViewModel) object, fieldId);
    }

    private boolean onChangeModel(FooterViewModel model, int fieldId) {
        // Field id 0 is handled like a new model and sets bit 1. Each other known id sets one bit
        // that only one mask tests. For example, 31 sets 0x2, which only 0x203 tests, so only
        // mboundView1's visibility is rewritten.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 73) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 55) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 77) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != 85) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and resets the flags under the lock, so bits set by changes during this bind
            // stay for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FooterViewModel model = this.mModel;
        CharSequence scrollButtonText = null;
        OnClickListenerImpl laterButtonClickListener;
        OnClickListenerImpl1 print2WebClickListener;
        int downloadVisibility;
        int scrollButtonVisibility;
        MessageClickListener messageClickListener;
        int updateVisibility;
        MessageAdapter messageAdapter;
        boolean print2WebButtonsEnabled;
        int legendVisibility;
        CharSequence noteText;
        CharSequence legendText;
        // 0x3ff covers bits 1 through 0x200. When none of them is set, nothing is read from the
        // model, and no view block below runs either.
        if ((dirtyFlags & 0x3ff) != 0) {
            // Mask 0x211 is the model bit (1), the download-visibility field bit (0x10) and the
            // full refresh (0x200). Each group below uses the same pattern: 0x200, plus 1, plus
            // one field bit.
            long downloadFlags = dirtyFlags & 0x211;
            if (downloadFlags != 0) {
                boolean print2WebDownloadVisible;
                if (model != null) {
                    print2WebDownloadVisible = model.isPrint2WebDownloadVisible();
                } else {
                    print2WebDownloadVisible = false;
                }
                if (downloadFlags != 0) {
                    if (print2WebDownloadVisible) {
                        dirtyFlags |= 0x800;
                    } else {
                        dirtyFlags |= 0x400;
                    }
                }
                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so a hidden button takes no
                // space. With no model, the button is gone.
                downloadVisibility = print2WebDownloadVisible ? 0 : 8;
            } else {
                downloadVisibility = 0;
            }
            if ((dirtyFlags & 0x241) != 0 && model != null) {
                messageAdapter = model.getMessageAdapter();
            } else {
                messageAdapter = null;
            }
            if ((dirtyFlags & 0x209) != 0 && model != null) {
                print2WebButtonsEnabled = model.isPrint2WebButtonsEnabled();
            } else {
                print2WebButtonsEnabled = false;
            }
            long legendFlags = dirtyFlags & 0x301;
            if (legendFlags != 0) {
                boolean legendTextVisible;
                if (model != null) {
                    legendTextVisible = model.isLegendTextVisible();
                } else {
                    legendTextVisible = false;
                }
                if (legendFlags != 0) {
                    if (legendTextVisible) {
                        dirtyFlags |= 0x20000;
                    } else {
                        dirtyFlags |= 0x10000;
                    }
                }
                legendVisibility = legendTextVisible ? 0 : 8;
            } else {
                legendVisibility = 0;
            }
            // The note text and all three listeners share mask 0x201. They are refreshed only on a
            // new model or a full refresh, never on a single property change.
            if ((dirtyFlags & 0x201) != 0 && model != null) {
                noteText = model.getNoteText();
                OnClickListenerImpl laterListener;
                if (this.mModelOnLaterButtonClickAndroidViewViewOnClickListener == null) {
                    laterListener = new OnClickListenerImpl();
                    this.mModelOnLaterButtonClickAndroidViewViewOnClickListener = laterListener;
                } else {
                    laterListener = this.mModelOnLaterButtonClickAndroidViewViewOnClickListener;
                }
                // setValue returns null only for a null model. The model here is non-null, so the
                // cached listener itself comes back, now pointing at the current model.
                laterButtonClickListener = laterListener.setValue(model);
                messageClickListener = model.getMessageClickListener();
                OnClickListenerImpl1 print2WebListener;
                if (this.mModelOnPrint2WebClickedAndroidViewViewOnClickListener == null) {
                    print2WebListener = new OnClickListenerImpl1();
                    this.mModelOnPrint2WebClickedAndroidViewViewOnClickListener = print2WebListener;
                } else {
                    print2WebListener = this.mModelOnPrint2WebClickedAndroidViewViewOnClickListener;
                }
                // The download and update buttons get this same listener, so both clicks end in
                // onPrint2WebClicked.
                print2WebClickListener = print2WebListener.setValue(model);
            } else {
                // Without a model all listeners are null, so the buttons and the list lose their
                // click handling and the note text is cleared.
                print2WebClickListener = null;
                laterButtonClickListener = null;
                messageClickListener = null;
                noteText = null;
            }
            long scrollButtonFlags = dirtyFlags & 0x203;
            if (scrollButtonFlags != 0) {
                boolean scrollButtonVisible;
                if (model != null) {
                    scrollButtonVisible = model.isScrollButtonVisible();
                } else {
                    scrollButtonVisible = false;
                }
                if (scrollButtonFlags != 0) {
                    if (scrollButtonVisible) {
                        dirtyFlags |= 0x2000;
                    } else {
                        dirtyFlags |= 0x1000;
                    }
                }
                scrollButtonVisibility = scrollButtonVisible ? 0 : 8;
            } else {
                scrollButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x281) != 0 && model != null) {
                legendText = model.getLegendText();
            } else {
                legendText = null;
            }
            // scrollButtonText keeps its starting null when this mask is clear or the model is
            // null.
            if ((dirtyFlags & 0x205) != 0 && model != null) {
                scrollButtonText = model.getScrollButtonText();
            }
            long updateFlags = dirtyFlags & 0x221;
            if (updateFlags != 0) {
                boolean print2WebUpdateVisible;
                if (model != null) {
                    print2WebUpdateVisible = model.isPrint2WebUpdateVisible();
                } else {
                    print2WebUpdateVisible = false;
                }
                if (updateFlags != 0) {
                    if (print2WebUpdateVisible) {
                        dirtyFlags |= 0x8000;
                    } else {
                        dirtyFlags |= 0x4000;
                    }
                }
                updateVisibility = print2WebUpdateVisible ? 0 : 8;
            } else {
                updateVisibility = 0;
            }
        } else {
            messageClickListener = null;
            scrollButtonText = null;
            print2WebClickListener = null;
            noteText = null;
            laterButtonClickListener = null;
            messageAdapter = null;
            legendText = null;
            print2WebButtonsEnabled = false;
            downloadVisibility = 0;
            updateVisibility = 0;
            scrollButtonVisibility = 0;
            legendVisibility = 0;
        }
        // Each block writes only the views whose mask overlaps the dirty bits, using the values
        // computed above under the same mask. For example, dirty bit 0x8 alone updates only the
        // enabled state of the download and update buttons.
        if ((dirtyFlags & 0x209) != 0) {
            this.buttonDownloadP2w.setEnabled(print2WebButtonsEnabled);
            this.buttonUpdateP2w.setEnabled(print2WebButtonsEnabled);
        }
        if ((dirtyFlags & 0x201) != 0) {
            this.buttonDownloadP2w.setOnClickListener(print2WebClickListener);
            this.buttonLater.setOnClickListener(laterButtonClickListener);
            this.buttonUpdateP2w.setOnClickListener(print2WebClickListener);
            this.rtLowerMessageList.setOnItemClickListener(messageClickListener);
            TextViewBindingAdapter.setText(this.textNote, noteText);
        }
        if ((dirtyFlags & 0x211) != 0) {
            this.buttonDownloadP2w.setVisibility(downloadVisibility);
        }
        if ((dirtyFlags & 0x205) != 0) {
            // The later button's label comes from the model's scroll-button text.
            TextViewBindingAdapter.setText(this.buttonLater, scrollButtonText);
        }
        if ((dirtyFlags & 0x221) != 0) {
            this.buttonUpdateP2w.setVisibility(updateVisibility);
        }
        if ((dirtyFlags & 0x203) != 0) {
            // The scroll-button visibility is applied to the inner layout mboundView1 rather than
            // to a single button.
            this.mboundView1.setVisibility(scrollButtonVisibility);
        }
        if ((dirtyFlags & 0x241) != 0) {
            this.rtLowerMessageList.setAdapter(messageAdapter);
        }
        if ((dirtyFlags & 0x281) != 0) {
            TextViewBindingAdapter.setText(this.textLegend, legendText);
        }
        if ((dirtyFlags & 0x301) != 0) {
            this.textLegend.setVisibility(legendVisibility);
        }
    }

    @NonNull
    public static HafViewStationtableOverviewFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableOverviewFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class for this layout resource; the cast assumes
        // that class is this one.
        return (HafViewStationtableOverviewFooterBinding) DataBindingUtil.inflate(inflater, R.layout.haf_view_stationtable_overview_footer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewStationtableOverviewFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableOverviewFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching; bind then checks the root's tag and
        // throws if it does not match.
        return bind(inflater.inflate(R.layout.haf_view_stationtable_overview_footer, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewStationtableOverviewFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableOverviewFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other tag, including null, throws a
        // RuntimeException naming the tag found.
        if ("layout/haf_view_stationtable_overview_footer_0".equals(view.getTag())) {
            return new HafViewStationtableOverviewFooterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Turns a view click into the model's onLaterButtonClick. One instance is cached per binding
     * and pointed at the current model on each rebind.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private FooterViewModel value;

        public OnClickListenerImpl setValue(FooterViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the click listener instead of
            // installing one with no model to call.
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onLaterButtonClick(view);
        }
    }

    /**
     * Follows the same pattern as OnClickListenerImpl but forwards to onPrint2WebClicked; the
     * download and update buttons share it.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private FooterViewModel value;

        public OnClickListenerImpl1 setValue(FooterViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.value.onPrint2WebClicked(view);
        }
    }
}
