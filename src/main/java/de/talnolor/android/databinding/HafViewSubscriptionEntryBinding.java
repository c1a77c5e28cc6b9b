/*
 * Binds one subscription entry view model to a row layout. It fills texts, the image, icons and
 * visibilities from the entry, and it turns clicks on five buttons into calls on the entry.
 * Setting an entry, or any observed property change on it, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object's lock, calls only
 * the getters those bits need, and writes only the matching views. Bit 0x40 is the full-refresh
 * bit set by invalidateAll, and it alone also attaches the click listeners; clicks reach
 * _internalCallbackOnClick by source id and are dropped while no entry is set.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.notification.viewmodel.SubscriptionEntry;
import de.talnolor.ui.view.DownloadCompleteListener;
import de.talnolor.ui.view.OnlineImageView;

/**
 * Implements the click listener callback so the five OnClickListener instances built in the
 * constructor can route back here, each with its own source id.
 */
public class HafViewSubscriptionEntryBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Both lookup tables are null, so mapBindings gets no included layouts and no extra id map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final ImageView btnMore;
    /**
     * imgMessages is a TextView used as a badge: its background resource is the entry's message
     * icon and its visibility follows the entry's badge flag.
     */
    @NonNull
    public final TextView imgMessages;
    @NonNull
    public final OnlineImageView imgType;
    /**
     * mboundView0 is the row root; the only thing bound to it is the entry's message connection
     * description, as content description.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Buttons mboundView9 to mboundView13 each take their visibility from one entry flag and their
     * click from one callback; the constructor and _internalCallbackOnClick show the pairing.
     */
    @NonNull
    private final Button mboundView10;
    @NonNull
    private final Button mboundView11;
    @NonNull
    private final Button mboundView12;
    @NonNull
    private final Button mboundView13;
    /**
     * mboundView8 is the expandable panel, enabled and visible only while the entry is expanded.
     */
    @NonNull
    private final LinearLayout mboundView8;
    @NonNull
    private final Button mboundView9;
    /**
     * The arrival and departure texts are shown only while the entry returns a non-null value for
     * them.
     */
    @NonNull
    public final TextView textArrival;
    @NonNull
    public final TextView textDeparture;
    /**
     * textSub and textSubRss always receive the same sub text; the entry's sub text style decides
     * which of them, if any, is visible.
     */
    @NonNull
    public final TextView textSub;
    @NonNull
    public final TextView textSubRss;
    // variables
    @Nullable
    private SubscriptionEntry mEntry;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    /**
     * Each callback keeps the source id it was built with: 1 messages, 2 details, 3 alternatives,
     * 4 edit, 5 delete.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    /**
     * Bits 0x1 to 0x20 mark the entry or one of its properties as changed, and 0x40 asks for a
     * full refresh; the start value -1 is replaced by 0x40 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public HafViewSubscriptionEntryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The last super argument reserves one observable slot, slot 0, which setEntry uses for
        // the entry.
        super(bindingComponent, roots[0], 1);
        // mapBindings returns the 14 tagged views of the layout, indexed 0 to 13; each cast below
        // must match the view type at that index in the layout.
        final Object[] bindings = mapBindings(bindingComponent, roots, 14, sIncludes, sViewsWithIds);
        this.btnMore = (ImageView) bindings[7];
        // setTag(null) clears the tag the layout used to mark the view for binding.
        this.btnMore.setTag(null);
        this.imgMessages = (TextView) bindings[6];
        this.imgMessages.setTag(null);
        this.imgType = (OnlineImageView) bindings[1];
        this.imgType.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (Button) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (Button) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (Button) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (Button) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (Button) bindings[9];
        this.mboundView9.setTag(null);
        this.textArrival = (TextView) bindings[3];
        this.textArrival.setTag(null);
        this.textDeparture = (TextView) bindings[2];
        this.textDeparture.setTag(null);
        this.textSub = (TextView) bindings[4];
        this.textSub.setTag(null);
        this.textSubRss = (TextView) bindings[5];
        this.textSubRss.setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(roots);
        // listeners
        mCallback23 = new OnClickListener(this, 4);
        mCallback24 = new OnClickListener(this, 5);
        mCallback21 = new OnClickListener(this, 2);
        mCallback20 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 3);
        // Marks everything dirty so the first binding pass writes every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is contained in every mask executeBindings tests, so this single bit refreshes
            // all views; any other pending bits are overwritten because they would add nothing.
            mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including one set while a binding pass is running, means the views
            // are stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 67 is the only variable id this binding accepts; any other id returns false so the
        // caller knows the variable was not applied.
        if (67 == variableId) {
            setEntry((SubscriptionEntry) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEntry(@Nullable SubscriptionEntry Entry) {
        // Registers the entry in slot 0 so its property changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Entry);
        this.mEntry = Entry;
        synchronized (this) {
            // Bit 0x1 dirties every value read from the entry, because every mask in
            // executeBindings that reads the entry includes it.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its entry variable changed before the rebind is
        // scheduled.
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Nullable
    public SubscriptionEntry getEntry() {
        return mEntry;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; a change from any other slot is reported as
        // not handled.
        switch (localFieldId) {
            case 0 :
                return onChangeEntry((SubscriptionEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEntry(SubscriptionEntry Entry, int fieldId) {
        // Each known property id sets its own bit, which executeBindings combines with 0x41 into a
        // per-view mask. For example, field 79 sets 0x20, and mask 0x61 then rebinds only the
        // expand arrow and the panel. Field id 0 sets 0x1, the same bit as replacing the entry, so
        // every view is rebound.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 27) {
            // 0x2 affects only the row's content description, through mask 0x43.
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized (this) {
                    // 0x4 affects only the two sub text strings, through mask 0x45, not their
                    // visibility.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized (this) {
                    // 0x8 affects only the badge visibility, through mask 0x49.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized (this) {
                    // 0x10 affects only the badge background icon, through mask 0x51.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // An unknown property id returns false, telling the caller that the change affects no
        // view.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them in one locked step, so a change arriving while
        // views are being written sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
        }
        SubscriptionEntry Entry = mEntry;
        // textSubShown starts true and can only be switched off by the sub text checks below; its
        // value is used only when 0x41 is dirty.
        boolean textSubShown = true;
        boolean textSubRssShown;
        boolean entryHasSubText;
        int entryArrivalVisibility;
        Drawable btnMoreDrawable;
        int entryExpandedVisibility;
        String entryImageUrl;
        Drawable entryImage;
        int entryDeleteAvailableVisibility;
        String entryArrivalValue;
        int entryShowDetailsVisibility;
        int entryShowMessagesVisibility;
        DownloadCompleteListener entryDownloadCompleteListener;
        int entryShowAlternativesVisibility;
        int entryEditAvailableVisibility;
        String entryDepartureValue;
        int entryDepartureVisibility;
        String entryMessageConnectionDescription;
        int entryShowMessageBadgeVisibility;
        int entryMessageIconResource;
        int imgTypeBackgroundColor;
        boolean entryExpanded;
        String entrySubText;

        // 0x7f covers all seven bits mDirtyFlags can hold; with none of them set, nothing below
        // reads the entry or writes a view.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x41 means the entry was replaced, all its properties changed, or a full refresh was
            // requested; only then are the many simple properties read again.
            if ((dirtyFlags & 0x41L) != 0) {
                boolean entryDeleteAvailable;
                boolean entryShowDetails;
                boolean entryShowMessages;
                boolean entryShowAlternatives;
                boolean entryEditAvailable;
                // A null entry yields null texts, false flags and no image, which hides every
                // optional button and text.
                if (Entry != null) {
                    entryImageUrl = Entry.getImageUrl();
                    entryImage = Entry.getImage();
                    entryDeleteAvailable = Entry.isDeleteAvailable();
                    entryArrivalValue = Entry.getArrival();
                    entryShowDetails = Entry.isShowDetails();
                    entryShowMessages = Entry.isShowMessages();
                    entryDownloadCompleteListener = Entry.getDownloadCompleteListener();
                    entryShowAlternatives = Entry.isShowAlternatives();
                    entryHasSubText = Entry.getHasSubText();
                    entryEditAvailable = Entry.isEditAvailable();
                    entryDepartureValue = Entry.getDeparture();
                }
                else {
                    entryImageUrl = null;
                    entryImage = null;
                    entryDeleteAvailable = false;
                    entryArrivalValue = null;
                    entryShowDetails = false;
                    entryShowMessages = false;
                    entryDownloadCompleteListener = null;
                    entryShowAlternatives = false;
                    entryHasSubText = false;
                    entryEditAvailable = false;
                    entryDepartureValue = null;
                }
                // The bits set from here on record each flag's outcome in the local copy only; the
                // sub text step further down reads 0x4000 and 0x40000000 from this record.
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryDeleteAvailable) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryShowDetails) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryShowMessages) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryShowAlternatives) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryHasSubText) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryEditAvailable) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                boolean entryImageMissing = entryImage == null;
                // False flags map to GONE rather than INVISIBLE, so hidden buttons and texts give
                // up their space in the row.
                entryDeleteAvailableVisibility = entryDeleteAvailable ? View.VISIBLE : View.GONE;
                boolean entryHasArrival = entryArrivalValue != null;
                entryShowDetailsVisibility = entryShowDetails ? View.VISIBLE : View.GONE;
                entryShowMessagesVisibility = entryShowMessages ? View.VISIBLE : View.GONE;
                entryShowAlternativesVisibility = entryShowAlternatives ? View.VISIBLE : View.GONE;
                entryEditAvailableVisibility = entryEditAvailable ? View.VISIBLE : View.GONE;
                boolean entryHasDeparture = entryDepartureValue != null;
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryImageMissing) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryHasArrival) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryHasDeparture) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // light background while no image is available
                imgTypeBackgroundColor = getColorFromResource(this.imgType, entryImageMissing ? R.color.haf_bg_light : co.tallato.R.color.haf_transparent);
                entryArrivalVisibility = entryHasArrival ? View.VISIBLE : View.GONE;
                entryDepartureVisibility = entryHasDeparture ? View.VISIBLE : View.GONE;
            }
            else {
                // These zero defaults never reach a view, because the writes that would use them
                // test the same 0x41 mask.
                imgTypeBackgroundColor = 0;
                entryArrivalVisibility = 0;
                entryImageUrl = null;
                entryImage = null;
                entryDeleteAvailableVisibility = 0;
                entryArrivalValue = null;
                entryShowDetailsVisibility = 0;
                entryShowMessagesVisibility = 0;
                entryDownloadCompleteListener = null;
                entryShowAlternativesVisibility = 0;
                entryHasSubText = false;
                entryEditAvailableVisibility = 0;
                entryDepartureValue = null;
                entryDepartureVisibility = 0;
            }
            // The sub text is read again on 0x45, so a change of field 21 updates the string
            // without recomputing any 0x41 value.
            if ((dirtyFlags & 0x45L) != 0 && Entry != null) {
                entrySubText = Entry.getSubText();
            }
            else {
                entrySubText = null;
            }
            // The content description is read only on 0x43, so a change of field 27 touches
            // nothing else.
            if ((dirtyFlags & 0x43L) != 0 && Entry != null) {
                entryMessageConnectionDescription = Entry.getMessageConnectionDescription();
            }
            else {
                entryMessageConnectionDescription = null;
            }
            // The badge flag is read on 0x49; a null entry hides the badge.
            if ((dirtyFlags & 0x49L) != 0) {
                boolean entryShowMessageBadge;
                if (Entry != null) {
                    entryShowMessageBadge = Entry.isShowMessageBadge();
                }
                else {
                    entryShowMessageBadge = false;
                }
                if((dirtyFlags & 0x49L) != 0) {
                    if(entryShowMessageBadge) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                entryShowMessageBadgeVisibility = entryShowMessageBadge ? View.VISIBLE : View.GONE;
            }
            else {
                entryShowMessageBadgeVisibility = 0;
            }
            // Expanded gives the up arrow and a visible, enabled panel; collapsed gives the down
            // arrow and a gone, disabled panel.
            if ((dirtyFlags & 0x61L) != 0) {
                if (Entry != null) {
                    entryExpanded = Entry.isExpanded();
                }
                else {
                    entryExpanded = false;
                }
                if((dirtyFlags & 0x61L) != 0) {
                    if(entryExpanded) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x80000000L;
                    }
                }
                btnMoreDrawable = getDrawableFromResource(this.btnMore, entryExpanded ? R.drawable.haf_ic_up : R.drawable.haf_ic_down);
                entryExpandedVisibility = entryExpanded ? View.VISIBLE : View.GONE;
            }
            else {
                btnMoreDrawable = null;
                entryExpandedVisibility = 0;
                entryExpanded = false;
            }
            // A null entry or a clean 0x51 leaves the icon resource at 0, which is written only
            // when 0x51 is dirty.
            if ((dirtyFlags & 0x51L) != 0 && Entry != null) {
                entryMessageIconResource = Entry.getMessageIconResource();
            }
            else {
                entryMessageIconResource = 0;
            }
        }
        else {
            entryExpanded = false;
            entryArrivalVisibility = 0;
            entryImageUrl = null;
            entryImage = null;
            imgTypeBackgroundColor = 0;
            entryHasSubText = false;
            entryShowMessagesVisibility = 0;
            entryDepartureValue = null;
            entryDeleteAvailableVisibility = 0;
            entryExpandedVisibility = 0;
            entrySubText = null;
            entryDepartureVisibility = 0;
            btnMoreDrawable = null;
            entryArrivalValue = null;
            entryMessageIconResource = 0;
            entryMessageConnectionDescription = null;
            entryShowAlternativesVisibility = 0;
            entryShowMessageBadgeVisibility = 0;
            entryDownloadCompleteListener = null;
            entryShowDetailsVisibility = 0;
            entryEditAvailableVisibility = 0;
        }
        // sub text style 1 shows the RSS text view, any other style the plain one
        if ((dirtyFlags & 0x40004000L) != 0) {
            int entrySubTextStyle;
            if (Entry != null) {
                entrySubTextStyle = Entry.getSubTextStyle();
            }
            else {
                // A null entry counts as style 0, which selects the plain text view.
                entrySubTextStyle = 0;
            }
            textSubRssShown = (dirtyFlags & 0x40000000L) != 0 && entrySubTextStyle == 1;
            if ((dirtyFlags & 0x4000L) == 0 || entrySubTextStyle == 1) {
                textSubShown = false;
            }
        }
        else {
            textSubShown = false;
            textSubRssShown = false;
        }
        int textSubVisibility;
        int textSubRssVisibility;
        if ((dirtyFlags & 0x41L) != 0) {
            // Without sub text both views are hidden, whatever the style; this also covers the
            // case where the step above was skipped.
            if (!entryHasSubText) {
                textSubShown = false;
            }
            if (!entryHasSubText) {
                textSubRssShown = false;
            }
            if((dirtyFlags & 0x41L) != 0) {
                if(textSubShown) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x41L) != 0) {
                if(textSubRssShown) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            textSubVisibility = textSubShown ? View.VISIBLE : View.GONE;
            textSubRssVisibility = textSubRssShown ? View.VISIBLE : View.GONE;
        }
        else {
            textSubVisibility = 0;
            textSubRssVisibility = 0;
        }
        // Each write block tests the same mask that guarded the computation of its value, so a
        // value left at its default in a branch above is never written.
        if ((dirtyFlags & 0x61L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.btnMore, btnMoreDrawable);
            this.mboundView8.setEnabled(entryExpanded);
            this.mboundView8.setVisibility(entryExpandedVisibility);
        }

        if ((dirtyFlags & 0x49L) != 0) {
            // The badge visibility and its icon are written under different masks, so each can
            // change without the other.
            this.imgMessages.setVisibility(entryShowMessageBadgeVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.imgMessages.setBackgroundResource(entryMessageIconResource);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // imgType receives the light or transparent background, any drawable the entry already
            // holds, the url to load and the entry's download listener, all under 0x41.
            ViewBindingAdapter.setBackground(this.imgType, Converters.convertColorToDrawable(imgTypeBackgroundColor));
            ImageViewBindingAdapter.setImageDrawable(this.imgType, entryImage);
            this.imgType.setImageUrl(entryImageUrl);
            this.imgType.setDownloadCompleteListener(entryDownloadCompleteListener);
            this.mboundView10.setVisibility(entryShowDetailsVisibility);
            this.mboundView11.setVisibility(entryShowAlternativesVisibility);
            this.mboundView12.setVisibility(entryEditAvailableVisibility);
            this.mboundView13.setVisibility(entryDeleteAvailableVisibility);
            this.mboundView9.setVisibility(entryShowMessagesVisibility);
            TextViewBindingAdapter.setText(this.textArrival, entryArrivalValue);
            this.textArrival.setVisibility(entryArrivalVisibility);
            TextViewBindingAdapter.setText(this.textDeparture, entryDepartureValue);
            this.textDeparture.setVisibility(entryDepartureVisibility);
            this.textSub.setVisibility(textSubVisibility);
            this.textSubRss.setVisibility(textSubRssVisibility);
        }
        if ((dirtyFlags & 0x43L) != 0) {
                // setContentDescription is called only when the build SDK level is 4 or higher.
                if (getBuildSdkInt() >= 4) {
                    this.mboundView0.setContentDescription(entryMessageConnectionDescription);
                }
        }
        if ((dirtyFlags & 0x40L) != 0) {
                // Listeners are attached only on a full refresh; they do not need replacing when
                // the entry changes, because each click reads the current entry when it fires.
                this.mboundView10.setOnClickListener(mCallback21);
                this.mboundView11.setOnClickListener(mCallback22);
                this.mboundView12.setOnClickListener(mCallback23);
                this.mboundView13.setOnClickListener(mCallback24);
                this.mboundView9.setOnClickListener(mCallback20);
        }
        if ((dirtyFlags & 0x45L) != 0) {
                // Both text views receive the same string; the visibilities written under 0x41
                // decide which one is seen.
                TextViewBindingAdapter.setText(this.textSub, entrySubText);
                TextViewBindingAdapter.setText(this.textSubRss, entrySubText);
        }

    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each source id matches one callback built in the constructor, and so one button.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                SubscriptionEntry entry = mEntry;
                // Reading mEntry once into a local keeps the null check and the call on the same
                // object even if setEntry runs in between; with no entry the click does nothing.
                if (entry != null) {
                    entry.onMessagesClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                SubscriptionEntry entry = mEntry;
                if (entry != null) {
                    entry.onDetailsClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                SubscriptionEntry entry = mEntry;
                if (entry != null) {
                    entry.onAlternativesClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                SubscriptionEntry entry = mEntry;
                if (entry != null) {
                    entry.onEditClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                SubscriptionEntry entry = mEntry;
                if (entry != null) {
                    entry.onDeleteClick();
                }
                break;
            }
            // An unknown source id is ignored.
            default:
                break;
        }
    }
    @NonNull
    public static HafViewSubscriptionEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewSubscriptionEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the subscription row layout and creates this binding for it;
        // with attachToRoot false, the caller must add the root view to a parent itself.
        return DataBindingUtil.<HafViewSubscriptionEntryBinding>inflate(inflater, co.tallato.R.layout.haf_view_subscription_entry, root, attachToRoot, bindingComponent);
    }
}
