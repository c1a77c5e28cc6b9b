/*
 * Binds two navigation-segment view models, the current one and the next one, to a dashboard
 * layout of text views and two nested product-line bindings. Setters and field-change callbacks
 * only OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * bits under the lock, reads only the model getters whose bits are set, and pushes the results
 * into the views. Bit 1024 stands for a full refresh and is part of every mask, so invalidateAll,
 * which the constructor calls last, makes the first pass set every view. The nested bindings are
 * invalidated, given the lifecycle owner and executed alongside this one.
 */
package de.talnolor.android.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel;
import de.talnolor.ui.view.ConnectionView;

public class HafViewHomeModuleDashboardBinding extends ViewDataBinding {
    /**
     * Describes the layouts included inside this one. The static block puts two product-line
     * includes under slot 5 and binds them into slots 7 and 8 of the 14-slot bindings array.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(14);
    /**
     * Maps view resource ids to slots 9 to 13 for views that are found by id rather than by tag.
     * Unlike the tagged views, the constructor leaves their tags untouched.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits, guarded by synchronized(this). Bits 1 and 2 mean the next or current
     * model object was replaced. Bits 4, 8, 16 and 32 mean field 18, 30, 91 or 4 of the next model
     * changed. Bits 64, 128, 256 and 512 mean the same fields of the current model changed. Bit
     * 1024 means a full refresh.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout dashboardRoot;
    @NonNull
    public final LinearLayout homeDashboardContainerConnection;
    @NonNull
    public final TextView homeDashboardTextNoNav;
    @NonNull
    public final ConnectionView homeDashboardViewConnection;
    @NonNull
    public final TextView homeNavSegmentTextInstructionCurrent;
    @NonNull
    public final TextView homeNavSegmentTextInstructionNext;
    @NonNull
    public final TextView homeNavSegmentTextStationCurrent;
    @NonNull
    public final TextView homeNavSegmentTextStationNext;
    @NonNull
    private final TableRow productLineRow;
    /**
     * Nested binding in slot 7, which executeBindings feeds the current section model.
     */
    @Nullable
    private final HafNavigateSwipeCardProductLineBinding productLineCurrent;
    /**
     * Nested binding in slot 8, which executeBindings feeds the next section model.
     */
    @Nullable
    private final HafNavigateSwipeCardProductLineBinding productLineNext;
    @NonNull
    private final View productLineDivider;
    @NonNull
    public final TextView textStart;
    @NonNull
    public final TextView textTarget;
    @Nullable
    private HomeNaviagationSegmentViewModel mNextSectionModel;
    @Nullable
    private HomeNaviagationSegmentViewModel mCurrentSectionModel;

    /**
     * Replaces the flags with 1024 instead of OR-ing. Every mask in executeBindings contains 1024,
     * so the next pass rewrites every view. Both nested bindings are invalidated as well, so they
     * also fully rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1024L;
        }

        this.productLineCurrent.invalidateAll();
        this.productLineNext.invalidateAll();
        this.requestRebind();
    }

    /**
     * Returns true if this binding has any set bit or if either nested binding still has pending
     * work. Its own flags are read under the lock; the child checks run outside it.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.productLineCurrent.hasPendingBindings()) {
            return true;
        } else if (this.productLineNext.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes a generic variable by id: 90 goes to the next model, 66 to the current one, and any
     * other id returns false so the caller knows this layout has no such variable. A non-null
     * value of the wrong type fails at the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (90 == variableId) {
            this.setNextSectionModel((HomeNaviagationSegmentViewModel)variable);
        } else if (66 == variableId) {
            this.setCurrentSectionModel((HomeNaviagationSegmentViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public HafViewHomeModuleDashboardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 for the next model and 1 for the current one, matching the
        // indexes passed to updateRegistration.
        super(bindingComponent, root, 2);
        // All bits are set until invalidateAll at the end narrows them to 1024.
        this.mDirtyFlags = -1L;
        // Collects the inflated tree into 14 slots; slots 7 and 8 hold bindings rather than views.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.homeDashboardContainerConnection = (LinearLayout)bindings[10];
        this.homeDashboardTextNoNav = (TextView)bindings[9];
        this.homeDashboardViewConnection = (ConnectionView)bindings[13];
        this.homeNavSegmentTextInstructionCurrent = (TextView)bindings[1];
        // Each view found by tag has its tag reset to null once it is stored.
        this.homeNavSegmentTextInstructionCurrent.setTag(null);
        this.homeNavSegmentTextInstructionNext = (TextView)bindings[2];
        this.homeNavSegmentTextInstructionNext.setTag(null);
        this.homeNavSegmentTextStationCurrent = (TextView)bindings[3];
        this.homeNavSegmentTextStationCurrent.setTag(null);
        this.homeNavSegmentTextStationNext = (TextView)bindings[4];
        this.homeNavSegmentTextStationNext.setTag(null);
        this.dashboardRoot = (LinearLayout)bindings[0];
        this.dashboardRoot.setTag(null);
        this.productLineRow = (TableRow)bindings[5];
        this.productLineRow.setTag(null);
        this.productLineCurrent = (HafNavigateSwipeCardProductLineBinding)bindings[7];
        this.setContainedBinding(this.productLineCurrent);
        this.productLineNext = (HafNavigateSwipeCardProductLineBinding)bindings[8];
        this.setContainedBinding(this.productLineNext);
        this.productLineDivider = (View)bindings[6];
        this.productLineDivider.setTag(null);
        this.textStart = (TextView)bindings[11];
        this.textTarget = (TextView)bindings[12];
        // Ties this binding to the root view so DataBindingUtil can find it from the root.
        this.setRootTag(root);
        // Must run after every field is assigned, because invalidateAll calls into both nested
        // bindings.
        this.invalidateAll();
    }

    /**
     * Swaps the observed object in slot 0, so field changes from the new model reach onFieldChange
     * with localFieldId 0. Bit 1 then refreshes every next-segment view and productLineNext. Null
     * is accepted: the next section is treated as not visible and hidden on the next pass.
     */
    public void setNextSectionModel(@Nullable HomeNaviagationSegmentViewModel NextSectionModel) {
        this.updateRegistration(0, NextSectionModel);
        this.mNextSectionModel = NextSectionModel;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Fires with the same id that setVariable uses, for listeners observing this binding.
        this.notifyPropertyChanged(90);
        super.requestRebind();
    }

    @Nullable
    public HomeNaviagationSegmentViewModel getNextSectionModel() {
        return this.mNextSectionModel;
    }

    /**
     * Follows the same pattern with slot 1, bit 2 and id 66. Mask 1026 holds only bit 2 and 1024,
     * so only replacing this model or a full refresh updates productLineCurrent and the divider;
     * field changes on the model do not.
     */
    public void setCurrentSectionModel(@Nullable HomeNaviagationSegmentViewModel CurrentSectionModel) {
        this.updateRegistration(1, CurrentSectionModel);
        this.mCurrentSectionModel = CurrentSectionModel;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Nullable
    public HomeNaviagationSegmentViewModel getCurrentSectionModel() {
        return this.mCurrentSectionModel;
    }

    /**
     * Passes the owner on to both nested bindings so they observe under the same lifecycle as this
     * one.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.productLineCurrent.setLifecycleOwner(lifecycleOwner);
        this.productLineNext.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * The slot index picks which model's bit group to mark. The return value tells the caller
     * whether a rebind is needed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeNextSectionModel((HomeNaviagationSegmentViewModel)object, fieldId);
            case 1:
                return this.onChangeCurrentSectionModel((HomeNaviagationSegmentViewModel)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field 0 counts as a whole-model change and reuses bit 1. Fields 18, 30, 91 and 4 set bits 4,
     * 8, 16 and 32. Any other field id returns false and causes no rebind.
     */
    private boolean onChangeNextSectionModel(HomeNaviagationSegmentViewModel NextSectionModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else if (fieldId == 18) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else if (fieldId == 30) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        } else if (fieldId == 91) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        } else if (fieldId == 4) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Mirrors onChangeNextSectionModel for the current model, using bits 2, 64, 128, 256 and 512.
     */
    private boolean onChangeCurrentSectionModel(HomeNaviagationSegmentViewModel CurrentSectionModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else if (fieldId == 18) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        } else if (fieldId == 30) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
                return true;
            }
        } else if (fieldId == 91) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
                return true;
            }
        } else if (fieldId == 4) {
            synchronized(this) {
                this.mDirtyFlags |= 512L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Each mask is 1024 plus the bits that affect one view property. For example, a change to
     * field 30 of the current model sets 128. Only masks 1986 and 1154 match, so only the current
     * model's getInstructionText is read and only homeNavSegmentTextInstructionCurrent's text is
     * set.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        HomeNaviagationSegmentViewModel nextSectionModel = this.mNextSectionModel;
        HomeNaviagationSegmentViewModel currentSectionModel = this.mCurrentSectionModel;
        // These defaults apply when a model is null: visibility 0 is View.VISIBLE, and color 0 and
        // null text go to the views as they are.
        int nextSectionVisibility = 0;
        int nextSegmentBackgroundColor = 0;
        CharSequence nextInstructionText = null;
        CharSequence nextLocationText = null;
        int currentSegmentBackgroundColor = 0;
        int currentSectionVisibility = 0;
        int productLineVisibility = 0;
        CharSequence currentInstructionText = null;
        CharSequence currentLocationText = null;
        // 1085 is every next-model bit plus 1024, so the whole block is skipped when only
        // current-model bits are set.
        if ((dirtyFlags & 1085L) != 0L) {
            if ((dirtyFlags & 1041L) != 0L) {
                boolean nextSectionModelIsSectionVisible = false;
                if (nextSectionModel != null) {
                    nextSectionModelIsSectionVisible = nextSectionModel.isSectionVisible();
                }

                if ((dirtyFlags & 1041L) != 0L) {
                    if (nextSectionModelIsSectionVisible) {
                        dirtyFlags |= 4096L;
                    } else {
                        dirtyFlags |= 2048L;
                    }
                }

                // A null next model counts as not visible, so its instruction and station views
                // become View.GONE (8).
                if (!nextSectionModelIsSectionVisible) {
                    nextSectionVisibility = 8;
                }
            }

            if ((dirtyFlags & 1029L) != 0L && nextSectionModel != null) {
                nextSegmentBackgroundColor = nextSectionModel.getSegmentBackgroundColor();
            }

            if ((dirtyFlags & 1033L) != 0L && nextSectionModel != null) {
                nextInstructionText = nextSectionModel.getInstructionText();
            }

            if ((dirtyFlags & 1057L) != 0L && nextSectionModel != null) {
                nextLocationText = nextSectionModel.getLocationText();
            }
        }

        // 1986 is every current-model bit plus 1024.
        if ((dirtyFlags & 1986L) != 0L) {
            if ((dirtyFlags & 1090L) != 0L && currentSectionModel != null) {
                currentSegmentBackgroundColor = currentSectionModel.getSegmentBackgroundColor();
            }

            if ((dirtyFlags & 1026L) != 0L) {
                boolean currentSectionModelIsProductLineVisible = false;
                if (currentSectionModel != null) {
                    currentSectionModelIsProductLineVisible = currentSectionModel.isProductLineVisible();
                }

                if ((dirtyFlags & 1026L) != 0L) {
                    if (currentSectionModelIsProductLineVisible) {
                        dirtyFlags |= 65536L;
                    } else {
                        dirtyFlags |= 32768L;
                    }
                }

                // The divider set further down follows the current model's isProductLineVisible
                // and is gone when that model is null.
                if (!currentSectionModelIsProductLineVisible) {
                    productLineVisibility = 8;
                }
            }

            if ((dirtyFlags & 1538L) != 0L && currentSectionModel != null) {
                currentLocationText = currentSectionModel.getLocationText();
            }

            if ((dirtyFlags & 1154L) != 0L && currentSectionModel != null) {
                currentInstructionText = currentSectionModel.getInstructionText();
            }

            if ((dirtyFlags & 1282L) != 0L) {
                boolean currentSectionModelIsSectionVisible = false;
                if (currentSectionModel != null) {
                    currentSectionModelIsSectionVisible = currentSectionModel.isSectionVisible();
                }

                if ((dirtyFlags & 1282L) != 0L) {
                    if (currentSectionModelIsSectionVisible) {
                        dirtyFlags |= 16384L;
                    } else {
                        dirtyFlags |= 8192L;
                    }
                }

                // A null current model hides both current-segment views, just as the next section
                // is hidden above.
                if (!currentSectionModelIsSectionVisible) {
                    currentSectionVisibility = 8;
                }
            }
        }

        if ((dirtyFlags & 1090L) != 0L) {
            // One color, turned into a drawable, serves as the background of both the instruction
            // view and the station view of a segment.
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextInstructionCurrent, Converters.convertColorToDrawable(currentSegmentBackgroundColor));
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextStationCurrent, Converters.convertColorToDrawable(currentSegmentBackgroundColor));
        }

        if ((dirtyFlags & 1154L) != 0L) {
            TextViewBindingAdapter.setText(this.homeNavSegmentTextInstructionCurrent, currentInstructionText);
        }

        if ((dirtyFlags & 1282L) != 0L) {
            this.homeNavSegmentTextInstructionCurrent.setVisibility(currentSectionVisibility);
            this.homeNavSegmentTextStationCurrent.setVisibility(currentSectionVisibility);
        }

        if ((dirtyFlags & 1029L) != 0L) {
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextInstructionNext, Converters.convertColorToDrawable(nextSegmentBackgroundColor));
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextStationNext, Converters.convertColorToDrawable(nextSegmentBackgroundColor));
        }

        if ((dirtyFlags & 1033L) != 0L) {
            TextViewBindingAdapter.setText(this.homeNavSegmentTextInstructionNext, nextInstructionText);
        }

        if ((dirtyFlags & 1041L) != 0L) {
            this.homeNavSegmentTextInstructionNext.setVisibility(nextSectionVisibility);
            this.homeNavSegmentTextStationNext.setVisibility(nextSectionVisibility);
        }

        if ((dirtyFlags & 1538L) != 0L) {
            TextViewBindingAdapter.setText(this.homeNavSegmentTextStationCurrent, currentLocationText);
        }

        if ((dirtyFlags & 1057L) != 0L) {
            TextViewBindingAdapter.setText(this.homeNavSegmentTextStationNext, nextLocationText);
        }

        if ((dirtyFlags & 1026L) != 0L) {
            // Hands the whole model to the nested binding, whose setter marks it dirty;
            // executeBindingsOn at the end applies it right away.
            this.productLineCurrent.setModel(currentSectionModel);
            this.productLineDivider.setVisibility(productLineVisibility);
        }

        if ((dirtyFlags & 1025L) != 0L) {
            this.productLineNext.setModel(nextSectionModel);
        }

        // Runs the nested bindings after this one, so models just handed to them are bound in this
        // same pass.
        executeBindingsOn(this.productLineCurrent);
        executeBindingsOn(this.productLineNext);
    }

    @NonNull
    public static HafViewHomeModuleDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewHomeModuleDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewHomeModuleDashboardBinding)DataBindingUtil.inflate(inflater, co.tallato.R.layout.haf_view_home_module_dashboard, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static HafViewHomeModuleDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewHomeModuleDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(co.tallato.R.layout.haf_view_home_module_dashboard, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewHomeModuleDashboardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewHomeModuleDashboardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/haf_view_home_module_dashboard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HafViewHomeModuleDashboardBinding(bindingComponent, view);
        }
    }

    static {
        // Slot 5, the product-line row, hosts two includes of the same layout, bound into slots 7
        // and 8.
        sIncludes.setIncludes(5, new String[]{"haf_navigate_swipe_card_product_line", "haf_navigate_swipe_card_product_line"}, new int[]{7, 8}, new int[]{R.layout.haf_navigate_swipe_card_product_line, R.layout.haf_navigate_swipe_card_product_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(co.tallato.R.id.home_dashboard_text_no_nav, 9);
        sViewsWithIds.put(co.tallato.R.id.home_dashboard_container_connection, 10);
        sViewsWithIds.put(co.tallato.R.id.text_start, 11);
        sViewsWithIds.put(co.tallato.R.id.text_target, 12);
        sViewsWithIds.put(co.tallato.R.id.home_dashboard_view_connection, 13);
    }
}
