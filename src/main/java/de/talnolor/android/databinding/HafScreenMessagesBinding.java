/*
 * Binds a message screen layout to a MessageList model: a header with a type image, departure,
 * arrival, sub text and status text, then a message list and two buttons for details and
 * alternatives, separated by a divider. Each observable property of the model has its own dirty
 * bit. A property notification sets only that bit, a new model sets 0x1, and a full refresh sets
 * 0x400. executeBindings compares the pending bits against a separate mask for each view, so it
 * rereads and rewrites only the affected views. Clicks on the two buttons reach
 * _internalCallbackOnClick, which forwards each one to the current model if there is one.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.ui.notification.viewmodel.MessageList;

public class HafScreenMessagesBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * textTitle has no binding tag, so mapBindings fills slot 11 by looking up its view id
     * instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.textTitle, 11);
    }

    // views
    @NonNull
    public final android.widget.ImageView imgType;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout headerLayout;
    @NonNull
    public final android.widget.TextView textArrival;
    @NonNull
    public final android.widget.TextView textDeparture;
    @NonNull
    public final android.widget.TextView textStatus;
    @NonNull
    public final android.widget.TextView textSub;
    @NonNull
    public final android.widget.TextView textTitle;
    @NonNull
    private final android.widget.Button alternativesButton;
    @NonNull
    private final de.talnolor.ui.view.CustomListView messageList;
    @NonNull
    private final android.widget.Button detailsButton;
    @NonNull
    private final android.view.View divider;
    // variables
    @Nullable
    private MessageList mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener detailsClickListener;
    @Nullable
    private final android.view.View.OnClickListener alternativesClickListener;

    public HafScreenMessagesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Collects 12 views: slots 0 to 10 come from binding tags and slot 11 comes from the id
        // table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.imgType = (android.widget.ImageView) bindings[2];
        this.imgType.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout = (android.widget.RelativeLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.alternativesButton = (android.widget.Button) bindings[10];
        this.alternativesButton.setTag(null);
        this.messageList = (de.talnolor.ui.view.CustomListView) bindings[7];
        this.messageList.setTag(null);
        this.detailsButton = (android.widget.Button) bindings[8];
        this.detailsButton.setTag(null);
        this.divider = (android.view.View) bindings[9];
        this.divider.setTag(null);
        this.textArrival = (android.widget.TextView) bindings[4];
        this.textArrival.setTag(null);
        this.textDeparture = (android.widget.TextView) bindings[3];
        this.textDeparture.setTag(null);
        this.textStatus = (android.widget.TextView) bindings[6];
        this.textStatus.setTag(null);
        this.textSub = (android.widget.TextView) bindings[5];
        this.textSub.setTag(null);
        // textTitle keeps its tag and executeBindings never writes to it; it is only exposed for
        // callers to use.
        this.textTitle = (android.widget.TextView) bindings[11];
        setRootTag(root);
        // listeners
        detailsClickListener = new OnClickListener(this, 1);
        alternativesClickListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x400, so this bit alone rewrites every view.
            // It is also the only bit that attaches the click listeners.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 13 is the binding id of the "model" variable
        if (13 == variableId) {
            setModel((MessageList) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable MessageList Model) {
        // Moves observation slot 0 to the new model, so its property notifications arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public MessageList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((MessageList) object, fieldId);
        }
        return false;
    }

    // maps changed model property ids to dirty flags
    private boolean onChangeModel(MessageList Model, int fieldId) {
        // Model property ids map to bits as follows: 0 (whole object) to 0x1, 2 to 0x2, 58 to 0x4,
        // 71 to 0x8, 76 to 0x10, 21 to 0x20, 40 to 0x40, 96 to 0x80, 82 to 0x100 and 53 to 0x200.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 2: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 58: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 71: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 76: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 21: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 40: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 96: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 82: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 53: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        // Any property id not listed returns false, so its notification causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock means any change that arrives during this pass
            // leaves bits for the next pass.
            mDirtyFlags = 0;
        }
        boolean isAlternativesAvailable = false;
        java.lang.String subText = null;
        de.talnolor.ui.adapter.CustomListAdapter messageAdapter = null;
        boolean hasSubText = false;
        int hasSubTextViewINVISIBLEViewGONE = 0;
        int isAlternativesAvailableViewGONEViewVISIBLE = 0;
        int imageResource = 0;
        java.lang.String headerContentDescription = null;
        int isDetailsAvailableViewGONEViewVISIBLE = 0;
        java.lang.String arrival = null;
        java.lang.String departure = null;
        java.lang.String statusText = null;
        boolean isDetailsAvailable = false;
        boolean isStatusTextVisible = false;
        int isStatusTextVisibleViewGONEViewVISIBLE = 0;
        // Each mask below is 0x400, plus 0x1, plus one property's bit. For example 0x409 is 0x400
        // + 0x8 + 0x1, so departure is reread only on a full refresh, a new model or a field 71
        // notification.
        MessageList model = mModel;

        // 0x7ff covers all eleven bits, so this outer test skips every read when nothing is
        // pending.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Sub text is reread on bit 0x20, which is property id 21.
            if ((dirtyFlags & 0x421L) != 0) {

                if (model != null) {
                    // read model.subText
                    subText = model.getSubText();
                }
            }
            // The adapter has no property bit of its own, so a new adapter shows only after
            // setModel, a whole-object notification or invalidateAll.
            if ((dirtyFlags & 0x401L) != 0) {

                if (model != null) {
                    // read model.messageAdapter
                    messageAdapter = model.getMessageAdapter();
                }
            }
            // Both availability flags share bit 0x200 (property id 53), so a notification for that
            // id rereads both of them together.
            if ((dirtyFlags & 0x601L) != 0) {

                if (model != null) {
                    // read model.isAlternativesAvailable
                    isAlternativesAvailable = model.isAlternativesAvailable();
                    // read model.isDetailsAvailable
                    isDetailsAvailable = model.isDetailsAvailable();
                }
                if ((dirtyFlags & 0x601L) != 0) {
                    if (isAlternativesAvailable) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                if ((dirtyFlags & 0x601L) != 0) {
                    if (isDetailsAvailable) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x401L) != 0) {
                    if (isDetailsAvailable) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }

                isAlternativesAvailableViewGONEViewVISIBLE = isAlternativesAvailable ? View.VISIBLE : View.GONE;
                // This value is computed only when 0x401 is pending, and stays 0 after a
                // notification for id 53 alone. In that case the block that applies the details
                // button's visibility is skipped too, so that button follows only a new model or a
                // full refresh.
                isDetailsAvailableViewGONEViewVISIBLE = ((dirtyFlags & 0x401L) != 0) ? (isDetailsAvailable ? View.VISIBLE : View.GONE) : 0;
            }
            // The header's content description uses bit 0x2, which is property id 2.
            if ((dirtyFlags & 0x403L) != 0) {

                if (model != null) {
                    // read model.headerContentDescription
                    headerContentDescription = model.getHeaderContentDescription();
                }
            }
            // Status text is reread on bit 0x80, which is property id 96.
            if ((dirtyFlags & 0x481L) != 0) {

                if (model != null) {
                    // read model.statusText
                    statusText = model.getStatusText();
                }
            }
            if ((dirtyFlags & 0x441L) != 0) {

                if (model != null) {
                    // read model.hasSubText
                    hasSubText = model.getHasSubText();
                }
                if ((dirtyFlags & 0x441L) != 0) {
                    if (hasSubText) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }

                // true gives VISIBLE and false gives GONE. Sub text that is missing therefore
                // takes up no space in the header.
                hasSubTextViewINVISIBLEViewGONE = (hasSubText) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x501L) != 0) {

                if (model != null) {
                    // read model.isStatusTextVisible
                    isStatusTextVisible = model.isStatusTextVisible();
                }
                if ((dirtyFlags & 0x501L) != 0) {
                    if (isStatusTextVisible) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }

                // Status visibility has its own bit, 0x100 (property id 82), separate from the
                // status text bit 0x80. Either can change without the other.
                isStatusTextVisibleViewGONEViewVISIBLE = isStatusTextVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x409L) != 0) {

                if (model != null) {
                    // read model.departure
                    departure = model.getDeparture();
                }
            }
            // The image resource is reread on bit 0x4 (property id 58). A null model leaves it 0,
            // and 0 is then passed to setImageResource.
            if ((dirtyFlags & 0x405L) != 0) {

                if (model != null) {
                    // read model.imageResource
                    imageResource = model.getImageResource();
                }
            }
            if ((dirtyFlags & 0x411L) != 0) {

                if (model != null) {
                    // read model.arrival
                    arrival = model.getArrival();
                }
            }
        }
        int isAlternativesAvailableViewGONEViewVISIBLeDividerViewGONE = 0;
        if ((dirtyFlags & 0x601L) != 0) {
            // the divider is only shown when both details and alternatives are available
            isAlternativesAvailableViewGONEViewVISIBLeDividerViewGONE = isDetailsAvailable ? ((dirtyFlags & 0x601L) != 0 ? (isAlternativesAvailable ? View.VISIBLE : View.GONE) : 0) : View.GONE;
        }
        if ((dirtyFlags & 0x405L) != 0) {

            this.imgType.setImageResource(imageResource);
        }
        if ((dirtyFlags & 0x403L) != 0) {
            // View.setContentDescription exists from API level 4 onward, so this test checks the
            // platform level the app is running on.
            if (getBuildSdkInt() >= 4) {

                this.headerLayout.setContentDescription(headerContentDescription);
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {

            // Both listener objects are built once in the constructor and do not depend on the
            // model, so they are attached only on a full refresh.
            this.alternativesButton.setOnClickListener(alternativesClickListener);
            this.detailsButton.setOnClickListener(detailsClickListener);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.alternativesButton.setVisibility(isAlternativesAvailableViewGONEViewVISIBLE);
            this.divider.setVisibility(isAlternativesAvailableViewGONEViewVISIBLeDividerViewGONE);
        }
        if ((dirtyFlags & 0x401L) != 0) {

            // A null model passes a null adapter, which detaches whatever adapter the list had
            // before.
            this.messageList.setAdapter(messageAdapter);
            this.detailsButton.setVisibility(isDetailsAvailableViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            // Each text setter runs only for its own mask. A null model passes null text.
            TextViewBindingAdapter.setText(this.textArrival, arrival);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            TextViewBindingAdapter.setText(this.textDeparture, departure);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            TextViewBindingAdapter.setText(this.textStatus, statusText);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            this.textStatus.setVisibility(isStatusTextVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            TextViewBindingAdapter.setText(this.textSub, subText);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            this.textSub.setVisibility(hasSubTextViewINVISIBLEViewGONE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Reads mModel at the moment of the click rather than at bind time. A click with no model
        // set does nothing, and a model replaced after binding receives the click.
        switch (sourceId) {
            case 1: {
                // model
                MessageList model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model.onDetailsClick()

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.onDetailsClick();
                }
                break;
            }
            case 2: {
                // model
                MessageList model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model.onAlternativesClick()

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.onAlternativesClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafScreenMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach flag, and casts the
        // result to this binding type.
        return (HafScreenMessagesBinding) DataBindingUtil.<HafScreenMessagesBinding>inflate(inflater, co.tallato.R.layout.haf_screen_messages, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the new root through the tag
        // check below.
        return bind(inflater.inflate(co.tallato.R.layout.haf_screen_messages, null, false), bindingComponent);
    }

    @NonNull
    public static HafScreenMessagesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenMessagesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must name variant 0 of this layout. Any other tag, including none, throws,
        // and the message shows the tag that was found.
        if (!"layout/haf_screen_messages_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenMessagesBinding(bindingComponent, view);
    }

}
