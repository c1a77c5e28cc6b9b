/*
 * Binds one station table entry row to an UngroupedEntryViewModel, whose fourteen LiveData
 * properties drive texts, visibilities, two message adapters, an icon, a text color and a
 * StopTimeView update. The constructor maps the inflated views by their binding tags and calls
 * invalidateAll. setModel, invalidateAll and the LiveData observers only set bits in mDirtyFlags
 * and request a rebind; observers reach this class through onFieldChange, which routes to one
 * onChangeModel method per property. executeBindings later takes and clears those bits under the
 * object lock, re-reads only the properties whose bits are set, re-registers their observers and
 * pushes the results to the views. The included signet binding gets the same model, lifecycle
 * owner, invalidation and pending-binding checks as this binding.
 */
package de.talnolor.android.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.tallato.R;

import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.location.stationtable.entries.UngroupedEntryViewModel;
import de.talnolor.ui.adapter.MessageAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.StopTimeView;
import de.talnolor.ui.view.StopTimeViewUpdate;

/**
 * Dirty bit layout: bits 0 to 13 (values 1 to 8192) each stand for one model LiveData, in the same
 * order as the local field ids in onFieldChange. Bit 14 (16384) marks a new model and bit 15
 * (32768) marks invalidateAll. A block in executeBindings runs when its own bit or either high bit
 * is set, which is why every mask there contains 49152 = 16384 + 32768.
 */
public class HafViewStationtableEntryContentBinding extends ViewDataBinding {
    /**
     * Include table sized for the 15 mapped slots: the signet layout is included inside the view
     * at index 2 and takes binding slot 14.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Left null, so mapBindings gets no extra id-to-index table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Read by executeBindings without the lock; setModel writes it before setting its dirty bit,
     * so the rebind that bit triggers sees the new model.
     */
    @Nullable
    private UngroupedEntryViewModel mModel;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 32768;
     * every write happens while holding the lock on this binding.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView imageProductIcon;
    @NonNull
    public final Space imageProductIconSpace;
    /**
     * Root GridLayout at index 0, kept so its tag can be cleared.
     */
    @NonNull
    private final GridLayout mboundView0;
    /**
     * FlexboxLayout at index 2 that hosts the included signet layout.
     */
    @NonNull
    private final FlexboxLayout mboundView2;
    /**
     * Child binding for the included signet layout, taken from slot 14; invalidateAll,
     * hasPendingBindings, setLifecycleOwner and executeBindings call it directly, so mapBindings
     * must have filled that slot.
     */
    @Nullable
    private final HafViewStationtableEntrySignetBinding mboundView21;
    @NonNull
    public final CustomListView rtLowerMessageList;
    @NonNull
    public final Space rtMessageListSpace;
    @NonNull
    public final CustomListView rtUpperMessageList;
    @NonNull
    public final View rtUpperMessageListDivider;
    @NonNull
    public final TextView textAnabstation;
    @NonNull
    public final TextView textCanceled;
    @NonNull
    public final View textCanceledDivider;
    @NonNull
    public final TextView textDirection;
    @NonNull
    public final TextView textPlatform;
    @NonNull
    public final StopTimeView textStopTime;

    static {
        // Fifteen slots, matching the view count passed to mapBindings.
        IncludedLayouts includes = new IncludedLayouts(15);
        sIncludes = includes;
        // Parallel arrays: parent index 2, the include layout name, target binding index 14 and
        // its layout resource.
        includes.setIncludes(2, new String[]{"haf_view_stationtable_entry_signet"}, new int[]{14}, new int[]{R.layout.haf_view_stationtable_entry_signet});
        sViewsWithIds = null;
    }

    public HafViewStationtableEntryContentBinding( @NonNull DataBindingComponent component,  @NonNull View view) {
        // The 14 tells the base class how many LiveData observer slots to keep, one per model
        // property, indexed 0 to 13 as used by updateLiveDataRegistration and onFieldChange.
        super(component, view, 14);
        // Returns the views indexed by the number in their layout binding tag; index 14 holds the
        // included child binding rather than a View.
        Object[] bindings = mapBindings(component, view, 15, sIncludes, sViewsWithIds);
        this.imageProductIcon = (ImageView)bindings[3];
        // The binding tag is only needed so mapBindings can find the view, so it is cleared
        // afterwards; each mapped view below gets the same treatment.
        this.imageProductIcon.setTag(null);
        this.imageProductIconSpace = (Space)bindings[4];
        this.imageProductIconSpace.setTag(null);
        this.mboundView0 = (GridLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (FlexboxLayout)bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (HafViewStationtableEntrySignetBinding)bindings[14];
        // Registers the signet binding as contained in this one.
        this.setContainedBinding(this.mboundView21);
        this.rtLowerMessageList = (CustomListView)bindings[6];
        this.rtLowerMessageList.setTag(null);
        this.rtMessageListSpace = (Space)bindings[5];
        this.rtMessageListSpace.setTag(null);
        this.rtUpperMessageList = (CustomListView)bindings[13];
        this.rtUpperMessageList.setTag(null);
        this.rtUpperMessageListDivider = (View)bindings[12];
        this.rtUpperMessageListDivider.setTag(null);
        this.textAnabstation = (TextView)bindings[9];
        this.textAnabstation.setTag(null);
        this.textCanceled = (TextView)bindings[11];
        this.textCanceled.setTag(null);
        this.textCanceledDivider = (View)bindings[10];
        this.textCanceledDivider.setTag(null);
        this.textDirection = (TextView)bindings[7];
        this.textDirection.setTag(null);
        this.textPlatform = (TextView)bindings[8];
        this.textPlatform.setTag(null);
        this.textStopTime = (StopTimeView)bindings[1];
        this.textStopTime.setTag(null);
        // Marks the root view as belonging to this binding.
        this.setRootTag(view);
        // Makes the first executeBindings compute every view, using the still null model.
        this.invalidateAll();
    }

    /**
     * Sets only bit 15, which every mask in executeBindings contains, so the next pass recomputes
     * all properties; the signet binding is invalidated too before a rebind is requested.
     */
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment instead of OR: bit 15 already covers any property bits that were
            // pending.
            this.mDirtyFlags = 32768L;
        }

        this.mboundView21.invalidateAll();
        this.requestRebind();
    }

    /**
     * True while this binding or the included signet binding still has dirty bits; its own flags
     * are checked first, under the lock.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.mboundView21.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Variable id 13 is the model; any other id returns false and changes nothing.
     */
    public boolean setVariable( int variableId,  @Nullable Object variable) {
        boolean handled;
        if (13 == variableId) {
            this.setModel((UngroupedEntryViewModel)variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Sets bit 14 so all fourteen property blocks and the signet model assignment run, notifies
     * observers of property 13 and schedules a rebind. A null model is accepted: executeBindings
     * then registers null in every slot and shows the defaults.
     */
    public void setModel( @Nullable UngroupedEntryViewModel model) {
        this.mModel = model;
        synchronized(this) {
            this.mDirtyFlags |= 16384L;
        }

        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public UngroupedEntryViewModel getModel() {
        return this.mModel;
    }

    /**
     * Passes the owner on to the signet binding as well, so the LiveData observers in both
     * bindings follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner( @Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.mboundView21.setLifecycleOwner(owner);
    }

    /**
     * All onChangeModel methods follow one pattern: fieldId 0 means the observed LiveData emitted
     * a new value, so the property's dirty bit is set and true is returned to ask for a rebind,
     * while any other fieldId returns false. This one sets 4, which leads to setMinWidth on
     * textStopTime.
     */
    private boolean onChangeModelTimeMinWidth( LiveData<Integer> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 2, which leads to a new setUpdate call on textStopTime.
     */
    private boolean onChangeModelStopTimeViewUpdate( LiveData<StopTimeViewUpdate> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 1, which leads to the adapter being re-read and set on rtUpperMessageList.
     */
    private boolean onChangeModelMessageAdapter( LiveData<MessageAdapter> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 512, which drives the visibility of textAnabstation.
     */
    private boolean onChangeModelStationNameVisible( LiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 512L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 8192, which drives the visibility of textCanceled and its divider.
     */
    private boolean onChangeModelIsCancelTextVisible( LiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8192L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 16, which drives the text of textPlatform.
     */
    private boolean onChangeModelPlatformText( LiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 8, which drives the visibility of the upper message list and its divider.
     */
    private boolean onChangeModelIsMessageListVisible( LiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 4096, which drives the visibility of the lower message list and rtMessageListSpace.
     */
    private boolean onChangeModelIsMessageIconListVisible( LiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4096L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 1024, which drives the adapter of the lower message list.
     */
    private boolean onChangeModelMessageIconAdapter( LiveData<MessageAdapter> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1024L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 32, which drives the product icon drawable and the visibility of the icon and its
     * space.
     */
    private boolean onChangeModelProductIcon( LiveData<Drawable> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 256, which drives the text of textAnabstation.
     */
    private boolean onChangeModelStopName( LiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 2048, which drives the text of textDirection.
     */
    private boolean onChangeModelDirectionText( LiveData<CharSequence> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2048L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 128, which drives the visibility of textPlatform.
     */
    private boolean onChangeModelPlatformVisible( LiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 64, which drives the text color of textPlatform.
     */
    private boolean onChangeModelHasPlatformChange( LiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Called by the base class when an observed LiveData changes; localFieldId is the slot given
     * to updateLiveDataRegistration in executeBindings, so the cases here must match those slots.
     * Example: a new platform text arrives on slot 4, onChangeModelPlatformText sets 16, and the
     * next pass runs only the blocks whose mask contains 16, namely computing the value and
     * calling setText on textPlatform.
     */
    protected boolean onFieldChange( int localFieldId,  Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeModelMessageAdapter((LiveData)object, fieldId);
            case 1:
                return this.onChangeModelStopTimeViewUpdate((LiveData)object, fieldId);
            case 2:
                return this.onChangeModelTimeMinWidth((LiveData)object, fieldId);
            case 3:
                return this.onChangeModelIsMessageListVisible((LiveData)object, fieldId);
            case 4:
                return this.onChangeModelPlatformText((LiveData)object, fieldId);
            case 5:
                return this.onChangeModelProductIcon((LiveData)object, fieldId);
            case 6:
                return this.onChangeModelHasPlatformChange((LiveData)object, fieldId);
            case 7:
                return this.onChangeModelPlatformVisible((LiveData)object, fieldId);
            case 8:
                return this.onChangeModelStopName((LiveData)object, fieldId);
            case 9:
                return this.onChangeModelStationNameVisible((LiveData)object, fieldId);
            case 10:
                return this.onChangeModelMessageIconAdapter((LiveData)object, fieldId);
            case 11:
                return this.onChangeModelDirectionText((LiveData)object, fieldId);
            case 12:
                return this.onChangeModelIsMessageIconListVisible((LiveData)object, fieldId);
            case 13:
                return this.onChangeModelIsCancelTextVisible((LiveData)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Takes a snapshot of the pending bits and clears them under the lock, so changes that arrive
     * during the pass set fresh bits for the next pass. It then computes values only for dirty
     * properties, applies them to the views, and finally runs the child binding.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Read once per pass; a null model leaves every LiveData null, so texts and adapters
        // become null, booleans become false (views hidden) and the minimum width becomes 0.
        UngroupedEntryViewModel model = this.mModel;
        // These defaults never reach a view when their block is skipped, because each view setter
        // below checks the same mask as the block that computes its value.
        MessageAdapter messageAdapterValue = null;
        int messageListVisibility = 0;
        Drawable productIconValue = null;
        int productIconVisibility = 0;
        MessageAdapter messageIconAdapterValue = null;
        int messageIconListVisibility = 0;
        int timeMinWidthValue = 0;
        StopTimeViewUpdate stopTimeViewUpdateValue = null;
        int cancelTextVisibility = 0;
        int platformVisibility = 0;
        CharSequence directionTextValue = null;
        String stopNameValue = null;
        String platformTextValue = null;
        int stationNameVisibility = 0;
        int platformTextColor = 0;
        // 65535 covers bits 0 to 15, every bit that a setter or observer can set; when none is
        // set, no property is read.
        if ((65535L & dirtyFlags) != 0L) {
            // 49153 = 32768 + 16384 + 1, so this runs on invalidateAll, on a new model, or on a
            // change of the message adapter LiveData.
            if ((dirtyFlags & 49153L) != 0L) {
                LiveData<MessageAdapter> messageAdapter = null;
                if (model != null) {
                    messageAdapter = model.getMessageAdapter();
                }

                // Registering the model's current LiveData replaces any observer in slot 0 held
                // for a previous model's LiveData; passing null removes it.
                this.updateLiveDataRegistration(0, messageAdapter);
                if (messageAdapter != null) {
                    messageAdapterValue = messageAdapter.getValue();
                }
            }

            if ((dirtyFlags & 49154L) != 0L) {
                LiveData<StopTimeViewUpdate> stopTimeViewUpdate = null;
                if (model != null) {
                    stopTimeViewUpdate = model.getStopTimeViewUpdate();
                }

                this.updateLiveDataRegistration(1, stopTimeViewUpdate);
                if (stopTimeViewUpdate != null) {
                    stopTimeViewUpdateValue = stopTimeViewUpdate.getValue();
                }
            }

            if ((dirtyFlags & 49156L) != 0L) {
                LiveData<Integer> timeMinWidth = null;
                if (model != null) {
                    timeMinWidth = model.getTimeMinWidth();
                }

                this.updateLiveDataRegistration(2, timeMinWidth);
                // safeUnbox turns a missing or null Integer into 0.
                timeMinWidthValue = ViewDataBinding.safeUnbox(timeMinWidth != null ? timeMinWidth.getValue() : null);
            }

            if ((dirtyFlags & 49160L) != 0L) {
                LiveData<Boolean> messageListVisible = null;
                if (model != null) {
                    messageListVisible = model.isMessageListVisible();
                }

                this.updateLiveDataRegistration(3, messageListVisible);
                // A missing or null value counts as false, which hides the list.
                boolean visible = ViewDataBinding.safeUnbox(messageListVisible != null ? messageListVisible.getValue() : null);
                if ((dirtyFlags & 49160L) != 0L) {
                    if (visible) {
                        dirtyFlags |= 33554432L;
                    } else {
                        dirtyFlags |= 16777216L;
                    }
                }

                // 0 and 8 are View.VISIBLE and View.GONE; the other visibility values below use
                // the same choice.
                messageListVisibility = visible ? 0 : 8;
            }

            if ((dirtyFlags & 49168L) != 0L) {
                LiveData<String> platformText = null;
                if (model != null) {
                    platformText = model.getPlatformText();
                }

                this.updateLiveDataRegistration(4, platformText);
                if (platformText != null) {
                    platformTextValue = platformText.getValue();
                }
            }

            if ((dirtyFlags & 49184L) != 0L) {
                LiveData<Drawable> productIcon = null;
                if (model != null) {
                    productIcon = model.getProductIcon();
                }

                this.updateLiveDataRegistration(5, productIcon);
                if (productIcon != null) {
                    productIconValue = productIcon.getValue();
                }

                // Visibility follows whether a drawable is present rather than a separate flag: a
                // null drawable hides both the icon and its spacer.
                boolean hasIcon = productIconValue != null;
                if ((dirtyFlags & 49184L) != 0L) {
                    if (hasIcon) {
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
                    }
                }

                productIconVisibility = hasIcon ? 0 : 8;
            }

            if ((dirtyFlags & 49216L) != 0L) {
                LiveData<Boolean> platformChange = null;
                if (model != null) {
                    platformChange = model.hasPlatformChange();
                }

                this.updateLiveDataRegistration(6, platformChange);
                // A null change flag counts as false and selects the normal text color.
                boolean changed = ViewDataBinding.safeUnbox(platformChange != null ? platformChange.getValue() : null);
                if ((dirtyFlags & 49216L) != 0L) {
                    if (changed) {
                        dirtyFlags |= 2097152L;
                    } else {
                        dirtyFlags |= 1048576L;
                    }
                }

                int colorRes;
                // True selects haf_rt_delay, otherwise haf_primary_text; the color resource is
                // resolved through textPlatform's context.
                if (changed) {
                    colorRes = R.color.haf_rt_delay;
                } else {
                    colorRes = R.color.haf_primary_text;
                }

                platformTextColor = getColorFromResource(this.textPlatform, colorRes);
            }

            if ((dirtyFlags & 49280L) != 0L) {
                LiveData<Boolean> platformVisible = null;
                if (model != null) {
                    platformVisible = model.isPlatformVisible();
                }

                this.updateLiveDataRegistration(7, platformVisible);
                boolean visible = ViewDataBinding.safeUnbox(platformVisible != null ? platformVisible.getValue() : null);
                if ((dirtyFlags & 49280L) != 0L) {
                    if (visible) {
                        dirtyFlags |= 134217728L;
                    } else {
                        dirtyFlags |= 67108864L;
                    }
                }

                platformVisibility = visible ? 0 : 8;
            }

            if ((dirtyFlags & 49408L) != 0L) {
                LiveData<String> stopName = null;
                if (model != null) {
                    stopName = model.getStopName();
                }

                this.updateLiveDataRegistration(8, stopName);
                if (stopName != null) {
                    stopNameValue = stopName.getValue();
                }
            }

            if ((dirtyFlags & 49664L) != 0L) {
                LiveData<Boolean> stationNameVisible = null;
                if (model != null) {
                    stationNameVisible = model.isStationNameVisible();
                }

                this.updateLiveDataRegistration(9, stationNameVisible);
                boolean visible = ViewDataBinding.safeUnbox(stationNameVisible != null ? stationNameVisible.getValue() : null);
                if ((dirtyFlags & 49664L) != 0L) {
                    if (visible) {
                        dirtyFlags |= 524288L;
                    } else {
                        dirtyFlags |= 262144L;
                    }
                }

                stationNameVisibility = visible ? 0 : 8;
            }

            // 50176 = 49152 + 1024, the message icon adapter bit.
            if ((dirtyFlags & 50176L) != 0L) {
                LiveData<MessageAdapter> messageIconAdapter = null;
                if (model != null) {
                    messageIconAdapter = model.getMessageIconAdapter();
                }

                this.updateLiveDataRegistration(10, messageIconAdapter);
                if (messageIconAdapter != null) {
                    messageIconAdapterValue = messageIconAdapter.getValue();
                }
            }

            if ((dirtyFlags & 51200L) != 0L) {
                LiveData<CharSequence> directionText = null;
                if (model != null) {
                    directionText = model.getDirectionText();
                }

                this.updateLiveDataRegistration(11, directionText);
                if (directionText != null) {
                    directionTextValue = directionText.getValue();
                }
            }

            // 53248 = 49152 + 4096; 57344 below is 49152 + 8192, the cancel text bit.
            if ((dirtyFlags & 53248L) != 0L) {
                LiveData<Boolean> messageIconListVisible = null;
                if (model != null) {
                    messageIconListVisible = model.isMessageIconListVisible();
                }

                this.updateLiveDataRegistration(12, messageIconListVisible);
                boolean visible = ViewDataBinding.safeUnbox(messageIconListVisible != null ? messageIconListVisible.getValue() : null);
                if ((dirtyFlags & 53248L) != 0L) {
                    if (visible) {
                        dirtyFlags |= 536870912L;
                    } else {
                        dirtyFlags |= 268435456L;
                    }
                }

                messageIconListVisibility = visible ? 0 : 8;
            }

            if ((dirtyFlags & 57344L) != 0L) {
                LiveData<Boolean> cancelTextVisible = null;
                if (model != null) {
                    cancelTextVisible = model.isCancelTextVisible();
                }

                this.updateLiveDataRegistration(13, cancelTextVisible);
                boolean visible = ViewDataBinding.safeUnbox(cancelTextVisible != null ? cancelTextVisible.getValue() : null);
                if ((dirtyFlags & 57344L) != 0L) {
                    if (visible) {
                        dirtyFlags |= 8388608L;
                    } else {
                        dirtyFlags |= 4194304L;
                    }
                }

                cancelTextVisibility = visible ? 0 : 8;
            }
        }

        // From here on, each view update checks the same mask as the block that computed its
        // value, so only values computed in this pass are applied.
        if ((dirtyFlags & 49184L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.imageProductIcon, productIconValue);
            this.imageProductIcon.setVisibility(productIconVisibility);
            this.imageProductIconSpace.setVisibility(productIconVisibility);
        }

        // Mask 49152 alone: the signet binding is handed the model only on a new model or a full
        // invalidation, not when a single property changes.
        if ((dirtyFlags & 49152L) != 0L) {
            this.mboundView21.setModel(model);
        }

        if ((dirtyFlags & 53248L) != 0L) {
            // The lower list and its space share one visibility, so both appear or disappear
            // together.
            this.rtLowerMessageList.setVisibility(messageIconListVisibility);
            this.rtMessageListSpace.setVisibility(messageIconListVisibility);
        }

        // Adapter and visibility have separate bits, so a change of only the visibility flag keeps
        // the current adapter.
        if ((dirtyFlags & 50176L) != 0L) {
            this.rtLowerMessageList.setAdapter(messageIconAdapterValue);
        }

        if ((dirtyFlags & 49160L) != 0L) {
            this.rtUpperMessageList.setVisibility(messageListVisibility);
            this.rtUpperMessageListDivider.setVisibility(messageListVisibility);
        }

        if ((dirtyFlags & 49153L) != 0L) {
            this.rtUpperMessageList.setAdapter(messageAdapterValue);
        }

        if ((dirtyFlags & 49408L) != 0L) {
            TextViewBindingAdapter.setText(this.textAnabstation, stopNameValue);
        }

        // Text and visibility of textAnabstation come from different LiveData and update
        // independently.
        if ((dirtyFlags & 49664L) != 0L) {
            this.textAnabstation.setVisibility(stationNameVisibility);
        }

        if ((dirtyFlags & 57344L) != 0L) {
            this.textCanceled.setVisibility(cancelTextVisibility);
            this.textCanceledDivider.setVisibility(cancelTextVisibility);
        }

        if ((dirtyFlags & 51200L) != 0L) {
            TextViewBindingAdapter.setText(this.textDirection, directionTextValue);
        }

        if ((dirtyFlags & 49168L) != 0L) {
            TextViewBindingAdapter.setText(this.textPlatform, platformTextValue);
        }

        // Color and text of textPlatform have separate bits, so a platform change alone recolors
        // the existing text.
        if ((dirtyFlags & 49216L) != 0L) {
            this.textPlatform.setTextColor(platformTextColor);
        }

        if ((dirtyFlags & 49280L) != 0L) {
            this.textPlatform.setVisibility(platformVisibility);
        }

        if ((dirtyFlags & 49156L) != 0L) {
            // Receives 0 when the model or its width LiveData is absent.
            this.textStopTime.setMinWidth(timeMinWidthValue);
        }

        if ((dirtyFlags & 49154L) != 0L) {
            // Passes null through when the model or its LiveData is absent.
            this.textStopTime.setUpdate(stopTimeViewUpdateValue);
        }

        // Runs the included signet binding's pending work after this binding's own views are
        // updated, on every pass, even when no local bit was set.
        executeBindingsOn(this.mboundView21);
    }

    /**
     * The inflate and bind overloads without a component fall back to DataBindingUtil's default
     * component.
     */
    @NonNull
    public static HafViewStationtableEntryContentBinding inflate( @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntryContentBinding inflate( @NonNull LayoutInflater inflater,  @Nullable DataBindingComponent component) {
        // Inflates without a parent, so no parent layout params are applied; bind then checks the
        // root tag.
        return bind(inflater.inflate(R.layout.haf_view_stationtable_entry_content, null, false), component);
    }

    @NonNull
    public static HafViewStationtableEntryContentBinding inflate( @NonNull LayoutInflater inflater,  @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntryContentBinding inflate( @NonNull LayoutInflater inflater,  @Nullable ViewGroup root,  boolean attachToRoot,  @Nullable DataBindingComponent component) {
        // DataBindingUtil creates the binding for this layout and attaches the view to root only
        // when attachToRoot is true.
        return (HafViewStationtableEntryContentBinding)DataBindingUtil.inflate(inflater, R.layout.haf_view_stationtable_entry_content, root, attachToRoot, component);
    }

    @NonNull
    public static HafViewStationtableEntryContentBinding bind( @NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntryContentBinding bind( @NonNull View view,  @Nullable DataBindingComponent component) {
        // The root view's tag must equal this layout tag string; a view from any other layout
        // fails with a RuntimeException that names the tag it found.
        if (!"layout/haf_view_stationtable_entry_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HafViewStationtableEntryContentBinding(component, view);
        }
    }
}
