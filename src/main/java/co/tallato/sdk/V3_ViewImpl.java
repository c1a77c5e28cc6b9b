/*
 * Shows a set of passes as an animated ticket screen inside an Android fragment that uses a Mosby
 * MVP presenter. A caller fills V3_ViewImpl.Builder, and its build() checks the options and packs
 * them into the fragment's argument bundle. onCreate() unpacks them, swaps in cached passes whose
 * status is USING, and collects the encrypted and IATA payload strings. onResume() asks the
 * presenter to check the passes, and the screen is then driven through its V3_View methods:
 * setUpViews(), showActivationWarning(), hideSplashScreen() and handleResponseCode(). Tapping the
 * mini QR or the mini photo opens a pager of codes or of the user photo, while a Timer started by
 * checkQrTimer() posts MiniQrClickEvent on a static Otto Bus every 150000 ms. Error codes open
 * non-cancelable dialogs whose button finishes the activity.
 */
package co.tallato.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.squareup.otto.Bus;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.grantland.widget.AutofitHelper;

/**
 * Fragment that is both the MVP view and the listener for JSON REST responses. Most fields are
 * view references, bound in setUpViewsAndListeners(), or options, read from the arguments in
 * onCreate(); the presenter it creates is a V3_PresenterImpl.
 */
public class V3_ViewImpl extends MvpFragment<V3_View, V3_Presenter> implements V3_View,
        JsonRestRequestListener {
    private static final String TAG = V3_ViewImpl.class.getSimpleName();

    FrameLayout mContainer;

    ViewPager     mViewPager;
    RelativeLayout mCloseQrFragment;
    ImageView      mLeftPagerArrow;
    ImageView      mRightPagerArrow;
    private String loadingMessage;

    ImageView miniPhoto;

    View mCooridnatorLayout;

    V3_HeaderSurfaceView mHeaderSurfaceView;

    V3_BodySurfaceView mBodySurfaceView;

    TextView mTxtOrigin;

    TextView mTxtDestination;

    TextView mTxtHeaderCenter;

    TextView mTxtPassLabel;

    V3_FooterSurfaceView mFooterSurfaceView;

    TextView mTxtFooterTop;

    TextView mTxtFooterBottom;

    ViewPager mPhotoViewPager;

    TextView                  mTxtxOfx;
    RelativeLayout            mPreactivationSplash;
    RelativeLayout            mClosePhoto;
    TextView                  showCode;
    TextView                  showPhoto;
    RelativeLayout            wrapperMiniPhoto;
    AlertDialog               alertDialog;
    /**
     * Each showErrorDialog overload dismisses the dialog the other overload stored. The String
     * overload stores its dialog here and dismisses errorDialog; the int overload stores into
     * errorDialog and dismisses this one.
     */
    private MaterialDialog    errorDialog1;

    private MaterialDialog   errorDialog;
    private boolean          backgrounded;

    ImageView                miniQr;

    /**
     * Created in onCreate() with the host activity and used in onViewCreated() to request the fine
     * location permission.
     */
    private RxPermissions    rxPermissions;
    /**
     * Null whenever no refresh schedule is running. checkQrTimer() creates the timer only when
     * this is null. onPause() and the QR close button cancel it, purge it and set it back to null,
     * so the next checkQrTimer() starts a fresh schedule.
     */
    private Timer            mQrTimestampRefreshTimer;
    /**
     * Set to true by expandQR() and to false by the QR close button, so it tracks whether the
     * enlarged code pager is open.
     */
    private boolean          mQrDisplayed;

    /**
     * Starts the periodic QR refresh at most once for each timer lifetime. The immediate
     * MiniQrClickEvent asks subscribers to regenerate the code now. Because the schedule uses
     * QR_TIMESTAMP_REFRESH_INTERVAL as both first delay and period, later refreshes follow at 150
     * s, 300 s and so on. A second call while the timer exists does nothing, so onResume()
     * followed by expandQR() does not stack two schedules.
     */
    public void checkQrTimer() {
        if (mQrTimestampRefreshTimer == null) {
            Log.d(TAG, "mQrTimestampRefreshTimer == null");
            // refresh the QR right away, then start the QR refresh timer for every 2.5 mins
            eventBus.post(new MiniQrClickEvent());
            Log.d(TAG, "creating new Timer()");
            mQrTimestampRefreshTimer = new Timer();
            mQrTimestampRefreshTimer.schedule(new qrRefreshTask(), QR_TIMESTAMP_REFRESH_INTERVAL, QR_TIMESTAMP_REFRESH_INTERVAL);
        }
    }

    // timer task for refreshing the v3 QRs so that the timestamp
    // will remain current and they remain scannable
    private static class qrRefreshTask extends TimerTask {
        /**
         * Runs on the Timer's own background thread, so it only hands qrRefreshRunnable to
         * mHandler. Otto's default Bus enforces the main thread, and posting the event directly
         * from here would be rejected.
         */
        @Override
        public void run() {
            mHandler.post(qrRefreshRunnable);
        }

        /**
         * Only adds a log line; the cancellation itself is done by TimerTask.
         */
        @Override
        public boolean cancel() {
            Log.d(TAG, "cancel() called for TimerTask");
            return super.cancel();
        }
    }

    /**
     * One static instance shared by every task and fragment, so it holds no fragment state and
     * only posts a new MiniQrClickEvent.
     */
    private static final Runnable qrRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "qrRefreshRunnable run() called, sending MiniQrClickEvent over eventBus");
            eventBus.post(new MiniQrClickEvent());
        }
    };

    /**
     * One bus shared by every instance of this class and handed out by getEventBus(). onResume()
     * registers the current fragment on it and onPause() unregisters it, so registration follows
     * the resumed lifecycle.
     */
    private static Bus eventBus = new Bus();

    /**
     * Created once when the class loads and bound to that thread's Looper. Timer runs use it to
     * get back onto that thread before touching the bus.
     */
    private static final Handler mHandler = new Handler();

    /**
     * Filled in onCreate() with one entry per pass, in list order and without filtering.
     */
    private ArrayList<String> mPassesAsStringsEncryptedPayload = new ArrayList<>();
    /**
     * Filled in onCreate() with the IATA payloads that are neither null nor empty, so it can be
     * shorter than the pass list. It backs the code pager and the arrows when mUseIATA is true.
     */
    private ArrayList<String> mPassesAsStringsIATAPayload      = new ArrayList<>();
    /**
     * Static, so the request code given to the most recent Builder.build() applies to every
     * instance. handleResponseCode() reads it to pick which local broadcast to send when the
     * display duration expires.
     */
    private static int                       requestValue;

    /**
     * Created in checkForViewPagerPreference(), which setUpViews() calls. expandQR() reads its
     * count, so setUpViews() must have completed before the code pager is opened.
     */
    private V3_ViewPagerAdapter       mPagerAdapter;
    private V3_PhotoViewPagerAdapter  mPhotoPagerAdapter;
    View                      view;
    private final int         NFC_MESSAGE_SENT = 1;
    private NfcAdapter        mNfcAdapter;
    /**
     * Index last reported by onPageScrolled(). expandQR() uses it for the "n of m" counter and to
     * choose which arrows to hide.
     */
    private int               mPosition        = 0;
    /**
     * Captured when the fragment object is constructed. It is handed to every presenter time
     * calculation, so they all work from the same reference moment.
     */
    Calendar                  currentTime      = new GregorianCalendar();
    private V3 mV3;
    /**
     * Starts in onCreate() as a wrapper around mPassesList. updatePasses() can replace it, after
     * which it and mPassesList may no longer match; the presenter receives both.
     */
    private Passes mPasses;
    private ArrayList<Pass> mPassesList;
    private Bitmap mV3Bitmap;
    /**
     * Static text set by Builder.setFooterBottomText(). checkIfFooterBottomTextEnabled() shows it
     * in the lower footer line when it is not null.
     */
    private static String footerText;

    // start passed in color variables

    private String mLighterColor;
    /**
     * Color strings from the builder, used only when mUseColorsFromV3 is false; otherwise
     * setUpSurfaceViewColors() takes the colors from the V3.
     */
    private String mDarkerColor;
    private String mOnTouchColor;
    private String mBackgroundColor;

    private boolean mShowBottomText      = true;
    private boolean mUseColorsFromV3;

    // when true the viewpager shows the IATA payloads,
    // otherwise the combined encrypted QR codes
    boolean mUseIATA = true;

    boolean mShowOriginAndDestination = true;
    boolean showOneHeaderTitle        = false;


    /**
     * Single string that the presenter builds from all passes when mUseIATA is false; it feeds one
     * pager adapter.
     */
    private String mCombinesQrCodes;

    private String mPassLabels;
    // used if you want to display the origin and destination of a ride based pass
    // otherwise, the central header text is shown
    private boolean mDisplayOriginAndDestination = true;
    /**
     * Header text shown when neither origin and destination nor a venue is displayed.
     */
    private String    mCenterHeaderText;
    private boolean   mShowActivationWarning = false;
    private String    mActivationWarningTitle;
    /**
     * When false, setUpViews() hides the mini QR, the "show code" text and the code pager, and
     * makes the mini QR unclickable.
     */
    private boolean   mUseQrCode             = true;
    private boolean   mUseParentLabels       = false;
    private String    mExpireTime            = "";
    /**
     * Selects the footer time: 2 uses the presenter's expiration time and 1 uses its
     * display-duration end. Any other value computes no time at all.
     */
    private int       mExpirationTypeToDisplay = 1;
    private boolean   mUsePhoto              = false;
    private boolean   mCenterTextAsVenue     = false;
    private boolean   mNumericQtyForSinglePass = true;
    private String    mNumericQtySuffix      = "";

    /**
     * Bundle keys that pair newInstanceFromBuilder() with onCreate(). Each key is written once and
     * read once, so renaming it on one side only makes onCreate() get the bundle default: false, 0
     * or null.
     */
    private static String ARG_PASSES_ARRAY             = "PASSES";
    private static String ARG_SHOW_BOTTOM_TEXT         = "SHOWBOTTOMTEXT";
    private static String ARG_LIGHTER_COLOR            = "LIGHTERCOLOR";
    private static String ARG_DARKER_COLOR             = "DARKERCOLOR";
    /**
     * Carries the builder's useIATA flag; onCreate() reads it into mUseIATA.
     */
    private static String ARG_USE_VIEW_PAGER           = "USEVIEWPAGER";
    private static String ARG_TOUCH_COLOR              = "TOUCHCOLOR";
    private static String ARG_BACKGROUND_COLOR         = "BACKGROUNDCOLOR";
    private static String ARG_USE_COLORS_FROM_V3       = "USECOLORSFROMV3";
    private static String ARG_ACTIVATION_WARNING_TITLE = "ACTIVATIONWARNINGTITLE";
    private static String ARG_DISPLAY_ORIGIN_AND_DESTINATION = "DISPLAYORIGINANDDESTINATION";
    private static String ARG_DATE_FORMAT              = "DATEFORMAT";
    private static String ARG_TIME_FORMAT              = "TIMEFORMAT";
    private static String ARG_USE_QR_CODE              = "USEQRCODE";
    private static String ARG_HEADER_TEXT              = "HEADERTEXT";
    private static String ARG_USE_PARENT_LABELS        = "USEPARENTLABELS";
    private static String ARG_EXPIRATION_TYPE_TO_DISPLAY = "EXPIRATIONTYPETODISPLAY";

    private static String ARG_USE_PHOTO                = "USEPHOTO";
    private static String ARG_CENTER_TEXT_AS_VENUE     = "CENTERTEXTASVENUE";
    private static String ARG_NUMERIC_QTY_FOR_PASSES    = "NUMERICQTYFORPASSES";
    private static String ARG_NUMERIC_QTY_SUFFIX        = "NUMERICQTYUFFIX";

    public static final int RIDE_BASED           = 1;
    public static final int PASS_BASED           = 2;
    /**
     * Static, so the onCreate() of any instance replaces the date pattern for all of them.
     * showActivationWarning() passes it to SimpleDateFormat.
     */
    public static String mDateFormat = "LLL d, yyyy";
    /**
     * Static, and written twice in onCreate(): first from the arguments, then by
     * setTheDateFormat(), which chooses HH:mm or h:mma from the device's 24-hour setting.
     */
    public static String mTimeFormat = "h:mm:ssa";

    /**
     * Local broadcast action sent when the display duration expires in the USE_TICKETS request
     * mode, and whenever a pass is reported spoiled.
     */
    public static String ACTION_V3_EXPIRED_USE_TICKETS = "ACTION_V3_EXPIRED_USE_TICKETS";

    private static final int QR_TIMESTAMP_REFRESH_INTERVAL = 150000; // 2.5 minutes

    /**
     * Recreates the bus only if the static field is null. The field is assigned when the class
     * loads, so callers normally all get the same instance.
     */
    public static Bus getEventBus() {
        if (eventBus == null) {
            eventBus = new Bus();
        }
        return eventBus;
    }

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment. For that
     * reason every option travels in the arguments bundle instead of constructor parameters.
     */
    public V3_ViewImpl() {

    }

    /**
     * Packs every builder option into an arguments Bundle so that it survives fragment
     * re-creation; onCreate() reads each one back under the same key. The passes go in as a
     * Parcelable list, which requires Pass to be Parcelable.
     */
    private static V3_ViewImpl newInstanceFromBuilder(@NonNull ArrayList<Pass> passes,
                                                        boolean showBottomText,
                                                        @Nullable String lighterColor,
                                                        @Nullable String darkerColor,
                                                        @Nullable String touchColor,
                                                        @Nullable String backgroundColor,
                                                        boolean usePager,
                                                        boolean useColorsFromV3,
                                                        @NonNull String activationWarningTitle,
                                                        boolean displayOriginAndDestination,
                                                        String dateFormat,
                                                        String timeFormat,
                                                        boolean useQrCode,
                                                        String headerText,
                                                        boolean useParentLabels,
                                                        int expirationTypeToDisplay,
                                                        boolean usePhoto,
                                                        boolean centerTextAsVenue,
                                                        boolean numericQtyForSinglePass,
                                                        String numericQtySuffix) {

        V3_ViewImpl fragment = new V3_ViewImpl();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PASSES_ARRAY, passes);
        Log.d(TAG, "putting value " + Boolean
                .toString(showBottomText) + " in to ARG_SHOW_BOTTOM_TEXT");
        args.putBoolean(ARG_SHOW_BOTTOM_TEXT, showBottomText);
        args.putString(ARG_LIGHTER_COLOR, lighterColor);
        args.putString(ARG_DARKER_COLOR, darkerColor);
        args.putString(ARG_TOUCH_COLOR, touchColor);
        args.putString(ARG_BACKGROUND_COLOR, backgroundColor);
        args.putBoolean(ARG_USE_VIEW_PAGER, usePager);
        args.putBoolean(ARG_USE_COLORS_FROM_V3, useColorsFromV3);
        args.putString(ARG_ACTIVATION_WARNING_TITLE, activationWarningTitle);
        args.putBoolean(ARG_DISPLAY_ORIGIN_AND_DESTINATION, displayOriginAndDestination);
        args.putString(ARG_DATE_FORMAT, dateFormat);
        args.putString(ARG_TIME_FORMAT, timeFormat);
        args.putBoolean(ARG_USE_QR_CODE, useQrCode);
        args.putString(ARG_HEADER_TEXT, headerText);
        args.putBoolean(ARG_USE_PARENT_LABELS, useParentLabels);
        args.putInt(ARG_EXPIRATION_TYPE_TO_DISPLAY, expirationTypeToDisplay);
        args.putBoolean(ARG_USE_PHOTO, usePhoto);
        args.putBoolean(ARG_CENTER_TEXT_AS_VENUE, centerTextAsVenue);
        args.putBoolean(ARG_NUMERIC_QTY_FOR_PASSES, numericQtyForSinglePass);
        args.putString(ARG_NUMERIC_QTY_SUFFIX, numericQtySuffix);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the options, reconciles the passes with the cache, collects the payload strings and
     * raises the window brightness. It runs before onCreateView(), so it touches no views, but it
     * needs an attached activity for the permissions helper, the pass cache and the window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        Log.d(TAG, "onCreate() called");
        if (getArguments() != null) {
            Bundle args = getArguments();
            Log.d(TAG, "getArgurments()! = null)");
            mShowBottomText = args.getBoolean(ARG_SHOW_BOTTOM_TEXT);
            mPassesList = args.getParcelableArrayList(ARG_PASSES_ARRAY);
            mLighterColor = args.getString(ARG_LIGHTER_COLOR);
            mDarkerColor = args.getString(ARG_DARKER_COLOR);
            mOnTouchColor = args.getString(ARG_TOUCH_COLOR);
            mBackgroundColor = args.getString(ARG_BACKGROUND_COLOR);
            mUseIATA = args.getBoolean(ARG_USE_VIEW_PAGER);
            mUseColorsFromV3 = args.getBoolean(ARG_USE_COLORS_FROM_V3);
            mActivationWarningTitle = args.getString(ARG_ACTIVATION_WARNING_TITLE);
            mDisplayOriginAndDestination = args.getBoolean(ARG_DISPLAY_ORIGIN_AND_DESTINATION);
            mDateFormat = args.getString(ARG_DATE_FORMAT);
            mTimeFormat = args.getString(ARG_TIME_FORMAT);
            mUseQrCode = args.getBoolean(ARG_USE_QR_CODE);
            mCenterHeaderText = args.getString(ARG_HEADER_TEXT);
            mUseParentLabels = args.getBoolean(ARG_USE_PARENT_LABELS);
            mExpirationTypeToDisplay = args.getInt(ARG_EXPIRATION_TYPE_TO_DISPLAY);
            mUsePhoto = args.getBoolean(ARG_USE_PHOTO);
            mCenterTextAsVenue = args.getBoolean(ARG_CENTER_TEXT_AS_VENUE);
            mNumericQtyForSinglePass = args.getBoolean(ARG_NUMERIC_QTY_FOR_PASSES);
            mNumericQtySuffix = args.getString(ARG_NUMERIC_QTY_SUFFIX);

            // Wraps the argument list with a null second argument.
            // checkIfThePassesStatusIsUpdated() then edits this wrapper's pass list in place.
            mPasses = new Passes(mPassesList, null);
            checkIfThePassesStatusIsUpdated();

            // With an empty pass list this reports NO_PASS_SPECIFIED, which opens an error dialog
            // whose OK finishes the activity. onCreate() still continues, and with zero passes
            // both loops below add nothing.
            if (mPasses == null || mPassesList.size() < 1) {
                Log.d(TAG, "mPasses is null here");
                handleResponseCode(TallatoSDK.ResponseCode.NO_PASS_SPECIFIED);
            }

            // building the array list of encrypted payloads
            for (Pass pass : mPassesList) {
                Log.d(TAG, pass.getEncryptedPayload());
                mPassesAsStringsEncryptedPayload.add(pass.getEncryptedPayload());
            }

            // building the array list of IATA barcode payloads
            try {
                for (Pass pass : mPassesList) {
                    if (pass!= null && pass.getIataPayload() != null && !pass.getIataPayload().equals("")) {
                        mPassesAsStringsIATAPayload.add(pass.getIataPayload());
                    }
                }
            } catch (Exception e) {
				e.printStackTrace();
            }

            // set screen brightness to max
            WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
            // 1F is the top of the 0 to 1 window brightness scale. It overrides the system
            // brightness only while this window is shown.
            layoutParams.screenBrightness = 1F;
            (getActivity()).getWindow().setAttributes(layoutParams);
        }

        // Runs even when there are no arguments, so the time pattern always follows the device's
        // 12- or 24-hour setting.
        setTheDateFormat();
    }

    /**
     * For each pass, looks through the cached recent passes for one with the same UUID whose
     * status is "USING". A match replaces the pass in the same slot: the iterator's remove() and
     * then add() inserts the cached copy before the cursor, so iteration goes on with the next
     * original pass. Example: passes [A, B] with B cached as USING become [A, B'], where B' is the
     * cached object.
     */
    private void checkIfThePassesStatusIsUpdated() {
        PassCacheDatabaseManager databaseManager = PassCacheDatabaseManager.getInstance(getActivity());
        Passes tempPass = databaseManager.getRecentPasses();

        // replace passes with their cached copy when the cache shows them in use
        for (ListIterator<Pass> i = mPasses.getPasses().listIterator(); i.hasNext() ;) {
            Pass p = i.next();
            List<Pass> recentTempPass = tempPass.getPasses();
            for (Pass pass : recentTempPass) {
                if (pass.getUuid().equals(p.getUuid())) {
                    if (pass.getStatus().equals("USING")) {
                        i.remove();
                        i.add(pass);
                    }
                }
            }
        }
    }

    /**
     * Chooses the time pattern from the device setting: HH:mm renders 14:05 and h:mma renders
     * 2:05PM, with am/pm text depending on the locale. The date pattern is left alone.
     */
    private void setTheDateFormat() {
        if (DateFormat.is24HourFormat(getContext())) {
            mTimeFormat = "HH:mm";
        } else {
            mTimeFormat = "h:mma";
        }
    }

    /**
     * Positions in the list returned by mV3.getColors(), read by setUpSurfaceViewColors(). When
     * colors come from the V3 that list needs at least six entries.
     */
    private static final int COLOR_POS_MIDDLE_TAP = 0;
    private static final int COLOR_POS_BOTTOM_TAP = 1;
    private static final int COLOR_POS_TOP_MOVING_ARROW = 2;
    private static final int COLOR_POS_MIDDLE_INITIAL = 3;
    private static final int COLOR_POS_BOTTOM_INITIAL = 4;
    private static final int COLOR_POS_TOP_BACKGROUND = 5;

    /**
     * Binds every view field from the inflated layout and installs the click listeners. It must
     * run before setUpViews() or any V3_View callback uses those fields.
     */
    private void setUpViewsAndListeners(View v) {
        mViewPager = (ViewPager) v.findViewById(R.id.v3ViewPager);
        mPhotoViewPager = (ViewPager) v.findViewById(R.id.photoViewPager);
        mContainer = (FrameLayout) v.findViewById(R.id.v3Container);

        mCooridnatorLayout = v.findViewById(R.id.coordinatorLayout);
        mHeaderSurfaceView = (V3_HeaderSurfaceView) v.findViewById(R.id.headerSurfaceView);
        mBodySurfaceView = (V3_BodySurfaceView) v.findViewById(R.id.bodySurfaceView);
        mLeftPagerArrow = (ImageView) v.findViewById(R.id.leftPagerArrow);
        mRightPagerArrow = (ImageView) v.findViewById(R.id.rightPagerArrow);
        mTxtOrigin = (TextView) v.findViewById(R.id.origin);
        mTxtDestination = (TextView) v.findViewById(R.id.destination);
        mTxtHeaderCenter = (TextView) v.findViewById(R.id.headerCenterText);
        mCloseQrFragment = (RelativeLayout) v.findViewById(R.id.v3_qr_close_x_layout);
        mClosePhoto = (RelativeLayout) v.findViewById(R.id.v3_photo_close_x_layout);
        mTxtPassLabel = (TextView) v.findViewById(R.id.passLabel);
        mPreactivationSplash = (RelativeLayout) v.findViewById(R.id.preactivationscreen);
        mFooterSurfaceView = (V3_FooterSurfaceView) v.findViewById(R.id.footerSurfaceView);
        mTxtFooterTop = (TextView) v.findViewById(R.id.footerTopText);
        mTxtFooterBottom = (TextView) v.findViewById(R.id.footerBottomText);
        miniQr = (ImageView) v.findViewById(R.id.miniQR);
        miniPhoto = (ImageView) v.findViewById(R.id.miniPhoto);
        showCode = (TextView) v.findViewById(R.id.txtShowCode);
        showPhoto = (TextView) v.findViewById(R.id.txtShowPhoto);
        mTxtxOfx = (TextView) v.findViewById(R.id.xOfx);
        wrapperMiniPhoto = (RelativeLayout) v.findViewById(R.id.wrapper_miniPhoto);

        mLeftPagerArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager keeps the index within 0 to count minus one, so tapping left on the
                // first page stays on that page.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }
        });
        mRightPagerArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        });


        miniQr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mini QR and the "show code" text both open the same enlarged code pager.
                expandQR();
            }
        });
        showCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                expandQR();
            }
        });

        miniPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                expandPhoto();
            }
        });

        showPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               expandPhoto();
            }
        });


        mClosePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reverses expandPhoto(): it hides the photo pager and restores the mini photo,
                // the pass label and the 24-pixel side padding.
                mContainer.setVisibility(View.GONE);
                mClosePhoto.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mPhotoViewPager.setVisibility(View.GONE);
                miniPhoto.setVisibility(View.VISIBLE);
                mTxtPassLabel.setVisibility(View.VISIBLE);
                mContainer.setPadding(24,
                                        0,
                                        24,
                                        0);
            }
        });

        mCloseQrFragment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reverses expandQR(). The arrows are hidden only in IATA mode because only that
                // mode shows them, and the refresh timer is stopped.
                mQrDisplayed = false;
                mContainer.setVisibility(View.GONE);
                mCloseQrFragment.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mPhotoViewPager.setVisibility(View.GONE);
                miniQr.setVisibility(View.VISIBLE);
                mTxtPassLabel.setVisibility(View.VISIBLE);
                if (mUseIATA) {
                    mRightPagerArrow.setVisibility(View.GONE);
                    mLeftPagerArrow.setVisibility(View.GONE);
                }
                mTxtxOfx.setVisibility(View.GONE);
                if (mQrTimestampRefreshTimer != null) {
                    mQrTimestampRefreshTimer.cancel();
                    mQrTimestampRefreshTimer.purge();
                    // a cancelled timer can't be reused, let checkQrTimer() create a new one
                    mQrTimestampRefreshTimer = null;
                }
            }
        });
    }

    /**
     * Replaces the mini photo with the photo pager. The padding drops to zero so the photo fills
     * the container; the code pager is hidden, and the QR close control is left untouched.
     */
    private void expandPhoto() {
        miniPhoto.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mPhotoViewPager.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.VISIBLE);
        mClosePhoto.setVisibility(View.VISIBLE);
        mTxtPassLabel.setVisibility(View.GONE);
        mContainer.setPadding(0, 0, 0, 0);
    }

    /**
     * Opens the code pager over the ticket. In IATA mode it shows the counter from mPosition and
     * the adapter count. Arrows appear only with two or more IATA payloads, and the arrow at an
     * end is hidden: at position 0 of 3, only the right arrow shows. It then posts an immediate
     * MiniQrClickEvent, and for combined codes it also starts the refresh timer.
     */
    private void expandQR() {
        mQrDisplayed = true;
        miniQr.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mPhotoViewPager.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
        mCloseQrFragment.setVisibility(View.VISIBLE);
        mTxtPassLabel.setVisibility(View.GONE);
        if (mUseIATA) {
            mTxtxOfx.setVisibility(View.VISIBLE);
            // The counter is one-based: mPosition 0 with 3 pages passes 1 and 3 to the
            // pass_counter string.
            mTxtxOfx.setText(getString(R.string.pass_counter,
                    mPosition + 1, mPagerAdapter.getCount()));

        } else {
            mTxtxOfx.setVisibility(View.GONE);
        }

        if (mUseIATA && mPassesAsStringsIATAPayload.size() > 1) {
            mLeftPagerArrow.setVisibility(View.VISIBLE);
            mRightPagerArrow.setVisibility(View.VISIBLE);
            if (mPosition == 0) {
                mLeftPagerArrow.setVisibility(View.GONE);
            }
            if (mPosition == mPagerAdapter.getCount() - 1) {
                mRightPagerArrow.setVisibility(View.GONE);
            }
        }
        // Asks subscribers to refresh the code each time the pager is opened, independent of the
        // timer.
        eventBus.post(new MiniQrClickEvent());
        if (!mUseIATA) {
            checkQrTimer();
        }
        mQrDisplayed = true;
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() called with: " + "inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        view = inflater.inflate(R.layout.fragment_use_passes_v3, container, false);
        setUpViewsAndListeners(view);
        return view;
    }

    /**
     * The size is read as density-independent pixels, so the label keeps the same physical size on
     * every screen density.
     */
    @Override
    public void setPassLabelsTextSize(int textSize) {
        mTxtPassLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Applies the options and the pass data to the bound views, and returns early when the
     * fragment is detached. It runs from onResume() for logged-in users and again after a
     * successful response, so each run rebuilds the V3 bitmap and the pager adapters.
     */
    @Override
    public void setUpViews() {
        if (getActivity() == null) {
            return;
        }

        if (!mUseQrCode) {
            miniQr.setVisibility(View.GONE);
            miniQr.setClickable(false);
            showCode.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }

        if (!mUsePhoto) {
            wrapperMiniPhoto.setVisibility(View.GONE);
            miniPhoto.setVisibility(View.GONE);
            miniPhoto.setClickable(false);
            showPhoto.setVisibility(View.GONE);
            mPhotoViewPager.setVisibility(View.GONE);
        } else {
            // The frame color follows the photo status: REJECTED gives red, PENDING gives yellow,
            // and any other status gives white. Without a stored photo, every photo control is
            // hidden.
            if (TallatoSDK.SDKUtility.getUserPhoto() != null) {
                miniPhoto.setImageBitmap(presenter.base64ToBitmap(TallatoSDK.SDKUtility.getUserPhoto().getData()));
                switch (TallatoSDK.SDKUtility.getUserPhoto().getStatus()) {
                    case "REJECTED":
                        wrapperMiniPhoto.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_red));
                        break;
                    case "PENDING":
                        wrapperMiniPhoto.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_yellow));
                        break;
                    default:
                        wrapperMiniPhoto.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_white));
                        break;
                }
            } else {
                wrapperMiniPhoto.setVisibility(View.GONE);
                showPhoto.setVisibility(View.GONE);
                miniPhoto.setVisibility(View.GONE);
                miniPhoto.setClickable(false);
            }
        }

        // Only expiration types 2 and 1 compute a time; any other value passes null to
        // formatDateAndTime(). An exception here is only logged and leaves the earlier footer
        // text.
        try {
            Calendar t = null;
            if (mExpirationTypeToDisplay == 2) {
                t = presenter.getExpirationTime(mPasses, currentTime);
            } else if (mExpirationTypeToDisplay == 1) {
                t = presenter.getDisplayDuration(mPasses, currentTime);
            }
            setFooterText(presenter.formatDateAndTime(t, mDateFormat, mTimeFormat));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "failed getting expire time");
        }

        // Builds the V3 and its bitmap, then applies colors, pagers, footer and header. An
        // exception anywhere aborts the rest of this block, so a failure early on also leaves the
        // pagers and the pass labels unset.
        try {
            mV3 = presenter.getV3FromPasses(mPasses, getActivity());
            mV3Bitmap = presenter.getBitmapFromV3(mV3, getActivity());
            mBodySurfaceView.setBitmap(mV3Bitmap);
            // Only the first animation direction is used, so the V3 must list at least one.
            mBodySurfaceView.setDirection(mV3.getAnimationDirections().get(0));
            setUpSurfaceViewColors();
            // Raises the pager and the label above their siblings so they draw over the surface
            // views.
            mViewPager.bringToFront();
            mTxtPassLabel.bringToFront();
            checkForViewPagerPreference();
            checkIfFooterBottomTextEnabled();
            checkifShouldShowOriginAndDestination();

            mPassLabels = presenter.buildPassLabelString(mPasses, mUseParentLabels, mNumericQtyForSinglePass, mNumericQtySuffix);
            mTxtPassLabel.setText(mPassLabels);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the values as the time, then " at ", then the date, and redraws the footer surface so
     * the change shows at once.
     */
    @Override
    public void setFooterText(String time, String date) {
        Log.d(TAG, "setFooterText() called");
        mTxtFooterTop.setText(time + " at " + date);
        mFooterSurfaceView.invalidate();
    }

    @Override
    public void setFooterText(String textToSet) {
        mTxtFooterTop.setText(textToSet);
        mFooterSurfaceView.invalidate();
    }

    /**
     * Moves to the UI thread because handleResponseCode() changes views and shows dialogs; the
     * fragment must still be attached when this is called.
     */
    @Override
    public void setExpiryTask() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleResponseCode(TallatoSDK.ResponseCode.V3_DISPLAY_DURATION_EXPIRED);
            }
        });
    }

    /**
     * Runs after onCreateView(), so every field is bound. It requests fine location without
     * handling the result, and applies the font and Autofit so long labels shrink to fit. It then
     * runs the presenter's fraud check, records the last access time and announces loading to
     * screen readers.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe();
        Log.d(TAG, "onViewCreated() called with: " + "view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        setTypeFaces();
        AutofitHelper.create(mTxtOrigin);
        AutofitHelper.create(mTxtDestination);
        AutofitHelper.create(mTxtHeaderCenter);
        AutofitHelper.create(mTxtPassLabel);
        AutofitHelper.create(mTxtFooterTop);
        AutofitHelper.create(mTxtFooterBottom);
        presenter.checkForFraud(getActivity());
        Log.d(TAG, "checkForFraud() called with: " + "presenter");
        presenter.insertOrUpdateLastAccessTime(getActivity());
        Log.d(TAG, "insertOrUpdateLastAccessTime() called with: " + "presenter");
        view.announceForAccessibility(getResources().getString(R.string.loading_passes));
    }

    /**
     * Takes colors either from the builder strings or from the V3 at the COLOR_POS indexes.
     * Builder mode reuses mDarkerColor as the footer background. It needs mV3, so it runs only
     * after setUpViews() has built it.
     */
    private void setUpSurfaceViewColors() {
        if (!mUseColorsFromV3) {
            mHeaderSurfaceView.setLighterColor(mLighterColor);
            mHeaderSurfaceView.setDarkerColor(mDarkerColor);
            mBodySurfaceView.setBackgroundColor(mBackgroundColor);
            mBodySurfaceView.setOnTouchColor(mOnTouchColor);
            mFooterSurfaceView.setBackgroundColor(mDarkerColor);
            mFooterSurfaceView.setOnTouchColor(mOnTouchColor);
        } else {
            mHeaderSurfaceView.setLighterColor(mV3.getColors().get(COLOR_POS_TOP_BACKGROUND));
            mHeaderSurfaceView.setDarkerColor(mV3.getColors().get(COLOR_POS_TOP_MOVING_ARROW));
            mBodySurfaceView.setOnTouchColor(mV3.getColors().get(COLOR_POS_MIDDLE_TAP));
            mBodySurfaceView.setBackgroundColor(mV3.getColors().get(COLOR_POS_MIDDLE_INITIAL));
            mFooterSurfaceView.setBackgroundColor(mV3.getColors().get(COLOR_POS_BOTTOM_INITIAL));
            mFooterSurfaceView.setOnTouchColor(mV3.getColors().get(COLOR_POS_BOTTOM_TAP));
        }
    }

    /**
     * ViewPager raises an offscreen limit below 1 to 1, so neighbouring pages stay loaded.
     * Combined mode gives the adapter one merged string. IATA mode gives it one page per IATA
     * payload, and a scroll listener keeps the arrows and the counter in step.
     */
    private void checkForViewPagerPreference() {
        mViewPager.setOffscreenPageLimit(0);
        if (!mUseIATA) {
            mCombinesQrCodes = presenter.prepareQrCodesForCombinedUsage(mPasses);
            mPagerAdapter = new V3_ViewPagerAdapter(getChildFragmentManager(), mCombinesQrCodes);
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter = new V3_ViewPagerAdapter(getChildFragmentManager(), mPassesAsStringsIATAPayload);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mPosition = position;
                    if (mPagerAdapter.getCount() > 2) {
                        if (position == 0) {
                            mLeftPagerArrow.setVisibility(View.GONE);
                        } else if (position >= mPagerAdapter.getCount() - 1) {
                            mRightPagerArrow.setVisibility(View.GONE);
                        } else {
                            mLeftPagerArrow.setVisibility(View.VISIBLE);
                            mRightPagerArrow.setVisibility(View.VISIBLE);
                        }
                    } else if (mPagerAdapter.getCount() == 2) {
                        if (position == 0) {
                            mLeftPagerArrow.setVisibility(View.GONE);
                            mRightPagerArrow.setVisibility(View.VISIBLE);
                        }
                        if (position == 1) {
                            mRightPagerArrow.setVisibility(View.GONE);
                            mLeftPagerArrow.setVisibility(View.VISIBLE);
                        }
                    } else if (mPagerAdapter.getCount() == 1) {
                        mLeftPagerArrow.setVisibility(View.GONE);
                        mRightPagerArrow.setVisibility(View.GONE);
                    }

                    mTxtxOfx.setText(getString(R.string.pass_counter,
                                               position + 1, mPagerAdapter.getCount()));
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // Gives the photo pager the SDK's stored user photo and makes the mini photo visible.
        if (mUsePhoto) {
            miniPhoto.setVisibility(View.VISIBLE);
            mPhotoPagerAdapter = new V3_PhotoViewPagerAdapter(getChildFragmentManager(),
                    TallatoSDK.SDKUtility.getUserPhoto());
            mPhotoViewPager.setAdapter(mPhotoPagerAdapter);
        }

    }

    /**
     * Chooses one of three header modes in priority order: origin and destination first, then the
     * single venue name, then the fixed header text. Builder.build() rejects the venue combined
     * with origin and destination, and requires header text when neither is used.
     */
    private void checkifShouldShowOriginAndDestination() {
        if (mDisplayOriginAndDestination) {
            mTxtOrigin.setVisibility(View.VISIBLE);
            mTxtDestination.setVisibility(View.VISIBLE);
            mTxtHeaderCenter.setVisibility(View.GONE);
            setOriginAndDestination();

        } else {
            if (mCenterTextAsVenue) {
                mTxtOrigin.setVisibility(View.GONE);
                mTxtDestination.setVisibility(View.GONE);
                mTxtHeaderCenter.setVisibility(View.VISIBLE);
                String venue = V3_VenueHelper.getSingleVenue(mPasses);
                mTxtHeaderCenter.setText(venue);
            } else {
                mTxtOrigin.setVisibility(View.GONE);
                mTxtDestination.setVisibility(View.GONE);
                mTxtHeaderCenter.setVisibility(View.VISIBLE);
                mTxtHeaderCenter.setText(mCenterHeaderText);
            }
        }
    }

    /**
     * Loads the font from assets each time it is called. A missing asset makes createFromAsset
     * throw, which would stop onViewCreated().
     */
    private void setTypeFaces() {
        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(), "gothamblack.ttf");
        mTxtDestination.setTypeface(typeFace);
        mTxtOrigin.setTypeface(typeFace);
        mTxtHeaderCenter.setTypeface(typeFace);
        mTxtPassLabel.setTypeface(typeFace);
        mTxtFooterTop.setTypeface(typeFace);
        mTxtFooterBottom.setTypeface(typeFace);
        showCode.setTypeface(typeFace);
        showPhoto.setTypeface(typeFace);
    }

    private void setOriginAndDestination() {
        mTxtOrigin.setText(V3_VenueHelper.getOrigin(mPasses));
        mTxtDestination.setText(V3_VenueHelper.getDestination(mPasses));
    }

    /**
     * When bottom text is disabled only the lower line is hidden; the upper expiry line is left as
     * it is.
     */
    private void checkIfFooterBottomTextEnabled() {
        if (mShowBottomText) {
            Log.d(TAG, "mShowBottomtext == true");
            mTxtFooterTop.setVisibility(View.VISIBLE);
            if (footerText != null) {
                mTxtFooterBottom.setText(footerText);
            }
            mTxtFooterBottom.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "mShowBottomtext == false");
            mTxtFooterBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView() called");
    }

    /**
     * Shows the splash first so no codes are visible until checks complete, and registers on the
     * bus. Only logged-in users get the pass checks, the view setup and the QR timer; otherwise
     * the splash stays and the views remain unfilled.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        mPreactivationSplash.setVisibility(View.VISIBLE);
        eventBus.register(this);
        presenter.checkForFraud(getActivity());
        Log.d(TAG, "checkForFraud() called with: " + "presenter");
        if (TallatoSDK.isLoggedIn()) {
            presenter.insertOrUpdateLastAccessTime(getActivity());

            presenter.checkNumberOfPasses(mPasses, mPassesList, getActivity(), currentTime, getActivity(), this);
            setUpViews();
            checkQrTimer();
        }
    }

    /**
     * Mirrors onResume(): it covers the screen with the splash, leaves the bus, stops the QR
     * timer, records the access time and cancels the presenter's expiry task. It also dismisses
     * the activation dialog so that dialog does not outlive the window.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() called");
        mPreactivationSplash.setVisibility(View.VISIBLE);
        eventBus.unregister(this);

        if (mQrTimestampRefreshTimer != null) {
            mQrTimestampRefreshTimer.cancel();
            mQrTimestampRefreshTimer.purge();
            // a cancelled timer can't be reused, let checkQrTimer() create a new one on resume
            mQrTimestampRefreshTimer = null;
        }

        presenter.insertOrUpdateLastAccessTime(getActivity());

        presenter.cancleExpireTask();

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Called by Mosby to create the presenter that this fragment is attached to.
     */
    @Override
    public V3_PresenterImpl createPresenter() {
        return new V3_PresenterImpl();
    }

    /**
     * Replaces only mPasses; mPassesList keeps the list from the arguments.
     */
    @Override
    public void updatePasses(Passes mPasses) {
        Log.d(TAG, "updatePasses() called. updating passes");
        this.mPasses = mPasses;
    }

    /**
     * Asks the user to confirm activation. The pattern is the date, then the resource word in
     * single quotes, then the time: with resource text W it reads "LLL d, yyyy 'W' h:mma", and the
     * quotes make SimpleDateFormat print W literally. English is forced unless multi-language
     * support is on. With no expiry time, formattedExpireDate stays null and String.format prints
     * "null".
     */
    @Override
    public void showActivationWarning() {
        mPreactivationSplash.setVisibility(View.VISIBLE);
        String activationWarningMessage;
        Calendar expireTime = null;
        if (mExpirationTypeToDisplay == 2) {
            expireTime = presenter.getExpirationTime(mPasses, currentTime);
        } else if (mExpirationTypeToDisplay == 1) {
            expireTime = presenter.getDisplayDuration(mPasses, currentTime);
        }
        SimpleDateFormat dateTimeFormatter;
        String dateTimeFormatFromResText = getResources().getString(R.string.date_time_format_at);
        if (TallatoSDK.SDKUtility.is_support_mutli_lang()) {
            dateTimeFormatter = new SimpleDateFormat(mDateFormat + " '" + dateTimeFormatFromResText + "' " + mTimeFormat);
        } else {
            dateTimeFormatter = new SimpleDateFormat(mDateFormat + " '" + dateTimeFormatFromResText + "' " + mTimeFormat, Locale.ENGLISH);
        }
        String formattedExpireDate = null;
        if (expireTime != null) {
            formattedExpireDate = dateTimeFormatter.format(expireTime.getTime());
        }

        // Chooses the message: one pass allowing more than one use, one pass allowing at most one
        // use, or several passes.
        if (mPasses.getPasses().size() == 1) {
            if (mPasses.getPasses().get(0).getAllowedUses() > 1) {
                activationWarningMessage = String.format(getResources().getString(R.string.activation_warning_message_multiple_uses), formattedExpireDate);
            } else {
                activationWarningMessage = String.format(getResources().getString(R.string.activation_warning_message_single_pass), formattedExpireDate);
            }
        } else {
            activationWarningMessage = String.format(getResources().getString(R.string.activation_warning_message_multiple_passes), formattedExpireDate);
        }

        alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.warning_alert)
                .setTitle(mActivationWarningTitle)
                .setMessage(activationWarningMessage)
                .setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface
                        .OnClickListener() {
                    // Re-checks that the passes may be shown, then activates them with this
                    // fragment as the listener, so the result arrives in onSuccessfulResponse() or
                    // onErroneousResponse().
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (presenter.checkIfPassCanBeDisplayed(mPasses, mPassesList,
                                getActivity(), currentTime, getActivity())) {
                            presenter.activatePasses(getActivity(), currentTime, mPasses,
                                    "Loading Message", V3_ViewImpl.this);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                    // Declining closes the host activity. setCancelable(false) below means tapping
                    // outside cannot skip the choice.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getActivity().finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Draws the prepared V3 bitmap, starts the body animation, plays the splash exit animation and
     * then removes the splash.
     */
    @Override
    public void hideSplashScreen() {
        mBodySurfaceView.setBitmap(mV3Bitmap);
        mBodySurfaceView.setVisibility(View.GONE);
        mBodySurfaceView.setVisibility(View.VISIBLE);
        mBodySurfaceView.startAnimation();
        slideSplashScreenDown();
        mPreactivationSplash.setVisibility(View.GONE);
    }

    /**
     * If the footer is still empty, fills it using the same type 2 and type 1 rule as
     * setUpViews(); any other type only logs. It then starts the exit animation and refreshes the
     * accessibility text.
     */
    private void slideSplashScreenDown() {
        if (mExpirationTypeToDisplay == 2 || mExpirationTypeToDisplay == 1) {

            if (mTxtFooterTop.getText().equals("") || mTxtFooterTop.getText() == null) {
                Calendar t = null;
                if (mExpirationTypeToDisplay == 2) {
                    t = presenter.getExpirationTime(mPasses, currentTime);
                } else if (mExpirationTypeToDisplay == 1) {
                    t = presenter.getDisplayDuration(mPasses, currentTime);
                }
                setFooterText(presenter.formatDateAndTime(t, mDateFormat, mTimeFormat));
            }

        } else {
            Log.e("", "UNABLE TO GET EXPIRATION DATE TO DISPLAY");
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.exit);
        mPreactivationSplash.startAnimation(animation);
        accessibility();

    }

    /**
     * Copies the visible texts into content descriptions, prefixing the footer with "expires ". It
     * then announces one joined string: origin, " to ", destination and the label, or the centre
     * header and the label, followed by the expiry text.
     */
    private void accessibility() {
        mTxtOrigin.setContentDescription(mTxtOrigin.getText());
        mTxtDestination.setContentDescription(mTxtDestination.getText());
        mTxtHeaderCenter.setContentDescription(mTxtHeaderCenter.getText());
        mTxtPassLabel.setContentDescription(mTxtPassLabel.getText());
        mTxtFooterTop.setContentDescription("expires " + mTxtFooterTop.getText());

        if (mDisplayOriginAndDestination) {
            view.announceForAccessibility(getResources().getString(R.string.accessibility_v3) +
                                          mTxtOrigin.getText().toString() + " to " +
                                          mTxtDestination.getText().toString() +
                                          mTxtPassLabel.getText().toString() +
                                          "expires " +
                                          mTxtFooterTop.getText().toString());
        } else {
            view.announceForAccessibility(getResources().getString(R.string.accessibility_v3) +
                                          mTxtHeaderCenter.getText().toString() +
                                          mTxtPassLabel.getText().toString() +
                                          "expires " +
                                          mTxtFooterTop.getText().toString());
        }
    }

    /**
     * Acts only on the first error code. Code 0 retries activation when the passes may still be
     * shown, and handleResponseCode() then runs for that code as well. Any exception, such as an
     * empty error list, becomes API_ERROR.
     */
    @Override
    public void onErroneousResponse(JsonResponse response) {
        Log.d(TAG, "onErroneousResponse() called with: " + "response = [" + response.toString() + "]");
        BMErrors errors = new BMErrors(response);

        try {
            String errorResultMessage = TallatoSDK.ResponseCode.getResultMessage(errors.getErrors().get(0).getCode());
            Log.d(TAG, errorResultMessage);
            int code = errors.getErrors().get(0).getCode();
            if (code == 0) {
                if (presenter.checkIfPassCanBeDisplayed(mPasses, mPassesList, getActivity(), currentTime, getActivity())) {
                    presenter.activatePasses(getActivity(), currentTime, mPasses, "Loading Message", this);
                }
            }
            handleResponseCode(errors.getErrors().get(0).getCode());

        } catch (Exception ignore) {
            handleResponseCode(TallatoSDK.ResponseCode.API_ERROR);
        }
    }

    /**
     * Stores the response through the presenter, rebuilds the views, starts the display-duration
     * timer from currentTime and asks the presenter to hide the splash. setUpViews() runs first so
     * that mV3Bitmap, which hideSplashScreen() draws, is already built.
     */
    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        Log.d(TAG, "onSuccessfulResponse() called with: " + "response = [" + response.toString() + "]");
        presenter.updateDatabaseWithResponseFromJson(getActivity(), response);
        setUpViews();
        Log.d(TAG,"currentTime = " + currentTime.toString() );
        presenter.setUpDisplayDurationTimer(mPasses, currentTime);
        presenter.prepareToHideSplash();
    }

    /**
     * Maps SDK response codes to UI actions. SUCCESS re-runs the pass count check; each error
     * opens a dialog whose OK finishes the activity, and several also bring the splash back over
     * the codes. Codes not listed are only logged.
     */
    @Override
    public void handleResponseCode(int responseCode) {
        switch (responseCode) {
            case TallatoSDK.ResponseCode.SUCCESS:
                Log.d(TAG, "handleResponseCode() SUCCESS");
                presenter.checkNumberOfPasses(mPasses, mPassesList, getActivity(), currentTime, getActivity(), this);
                break;
            case TallatoSDK.ResponseCode.UNEXPECTED_ERROR:
                Log.d(TAG, "handleResponseCode() UNEXPECTED_ERROR");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                showErrorDialog(R.string.unexpected_error);
                break;
            case TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE:
                Log.d(TAG, "handleResponseCode() NETWORK_NOT_AVAILABLE ");
                // This case takes its text from the SDK's result message table instead of a string
                // resource.
                showErrorDialog(TallatoSDK.ResponseCode.getResultMessage(responseCode));
                break;
            case TallatoSDK.ResponseCode.NO_PASS_SPECIFIED:
                Log.d(TAG, "handleResponseCode() NO_PASS_SPECIFIED");
                showErrorDialog(R.string.no_pass_specified);
                break;
            case TallatoSDK.ResponseCode.NO_EVENT_SPECIFIED:
                Log.d(TAG, "handleResponseCode: No EVENT SPECIFIED");
                showErrorDialog(R.string.no_event_specified);
                break;
            case TallatoSDK.ResponseCode.V3_DISPLAY_DURATION_EXPIRED:
                Log.d(TAG, "handleResponseCode() V3_DISPLAY_DURATION_EXPIRED");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                showErrorDialog(R.string.v3_display_duration_expired);
                // The static requestValue from Builder.build() picks the broadcast: ACTIVE_TILE
                // sends "ACTION_V3_EXPIRED" and USE_TICKETS sends ACTION_V3_EXPIRED_USE_TICKETS.
                // Any other value sends nothing.
                if (requestValue == TallatoSDK.ACTIVE_TILE) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("ACTION_V3_EXPIRED"));
                } else if (requestValue == TallatoSDK.USE_TICKETS) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(ACTION_V3_EXPIRED_USE_TICKETS));
                }
                break;
            case TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING:
                Log.d(TAG, "handleResponseCode() PASS_REQUIRED_ENABLER_MISSING");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                showErrorDialog(R.string.pass_required_enabler_missing);
                break;
            case TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION_API:
                Log.d(TAG, "handleResponseCode() PASS_ACTIVATION_RESTRICTION_API");
                showErrorDialog(R.string.pass_activation_restriction);
                break;
            case TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED:
                Log.d(TAG, "handleResponseCode() TIME_INCONSISTENCY_DETECTED");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                // Logs the user out, then sends a system-wide broadcast, not a local one, with the
                // logout action, before showing the dialog.
                TallatoSDK.logout(getActivity());
                Intent logoutIntent = new Intent();
                logoutIntent.setAction("co.tallato.LOGOUT_INTENT");
                getActivity().sendBroadcast(logoutIntent);
                showErrorDialog(R.string.time_inconsistancy);
                break;
            case TallatoSDK.ResponseCode.API_ERROR:
                Log.d(TAG, "handleResponseCode() API_ERROR");
                showErrorDialog(R.string.api_error);
                break;
            case TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION:
                Log.d(TAG, "handleResponseCode() PASS_ACTIVATION_RESTRICTION");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                showErrorDialog(R.string.pass_activation_restriction);
                break;
            case TallatoSDK.ResponseCode.PASS_EXPIRED:
                Log.d(TAG, "handleResponseCode() PASS_EXPIRED");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                showErrorDialog(R.string.pass_expired);
                break;
            case TallatoSDK.ResponseCode.PASS_STATUS_SPOILED:
                Log.d(TAG, "handleResponseCode() PASS_STATUS_SPOILED ");
                showErrorDialog(R.string.pass_status_spoiled);
                // Unlike the expiry case, this sends the use-tickets broadcast whatever
                // requestValue is.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(ACTION_V3_EXPIRED_USE_TICKETS));
                break;
            case TallatoSDK.ResponseCode.PHOTO_STATUS_ERROR:
                Log.d(TAG, "handleResponseCode() PHOTO_STATUS_ERROR");
                showErrorDialog(R.string.photo_requirement_not_met);
                break;
            case TallatoSDK.ResponseCode.PHOTO_STATUS_REJECTED:
                Log.d(TAG, "handleResponseCode() PHOTO_STATUS_ERROR");
                showErrorDialog(R.string.photo_status_rejected);
                break;
            case TallatoSDK.ResponseCode.SESSION_HAS_EXPIRED:
                Log.d(TAG, "handleResponseCode() Session expired ");
                // Uses the exit variant, whose OK also logs the user out.
                showErrorDialogWithExitApp(TallatoSDK.ResponseCode.getResultMessage(responseCode));
                break;
            default:
                Log.e(TAG, "handleResponseCode() default");
                break;
        }
    }

    /**
     * Not kept in a field, so later error dialogs do not dismiss it. It cannot be cancelled, and
     * OK cancels it, logs out and finishes the activity.
     */
    private void showErrorDialogWithExitApp(String errorCode) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(errorCode)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.cancel();
                        TallatoSDK.logout(getActivity());
                        getActivity().finish();
                    }
                });

        MaterialDialog dialog = builder.show();
        dialog.setCancelable(false);

    }

    /**
     * Free-text messages from the presenter go to the String overload of the error dialog.
     */
    @Override
    public void handleResponseMessage(String message) {
        showErrorDialog(message);
    }

    /**
     * Dismisses any dialog shown by the int overload, then shows a non-cancelable dialog whose
     * only button finishes the activity.
     */
    protected void showErrorDialog(String errorCode) {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(errorCode)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

        errorDialog1 = builder.show();
        errorDialog1.setCancelable(false);
    }

    /**
     * Dismisses any dialog shown by the String overload, then shows the resource text in the same
     * non-cancelable, finishing dialog.
     */
    protected void showErrorDialog(@StringRes int errorCode) {
        if (errorDialog1 != null) {
            errorDialog1.dismiss();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(errorCode)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

        errorDialog = builder.show();
        errorDialog.setCancelable(false);
    }

    /**
     * Collects the screen options with defaults: bottom text, V3 colors, QR code and origin and
     * destination are on, and expiration type is 1. build() checks them and creates the fragment.
     */
    public static class Builder {

        private String lighterColor;
        /**
         * Fixed at construction: true gives one pager page per IATA payload, and false gives a
         * single combined encrypted code.
         */
        private final boolean useIATA;

        private String darkerColor;
        private String onTouchColor;
        private String backgroundColor;
        private boolean showBottomText     = true;
        private boolean useColorsFromV3    = true;
        private final Context ctx;
        private String        title;
        /**
         * Same defaults as the outer static formats. The time format is replaced in onCreate() by
         * the device 12- or 24-hour pattern.
         */
        private String dateFormat           = "LLL d, yyyy";
        private String timeFormat           = "h:mm:ssa";
        private boolean useQrCode           = true;
        private String headerText;
        private boolean showOriginAndDestination = true;
        private boolean useParentLabels          = false;
        private int expirationTypeToDisplay = 1;
        private boolean usePhoto = false;
        private boolean centerTextAsVenue = false; // set true to display venue name in the center header text as opposed to origin and destination
        private boolean numericQtyForSinglePass = true;
        private String numericQtySuffix = "";

        public Builder(Context ctx, boolean useIATA) {
            super();
            this.ctx = ctx;
            this.useIATA = useIATA;
        }

        /**
         * Starts as an empty list, so build() rejects passes only after setPasses(null).
         */
        private ArrayList<Pass> passes = new ArrayList<>();

        public Builder setPasses(ArrayList<Pass> passesList) {
            this.passes = passesList;
            return this;
        }

        public Builder setDarkerColor(String darkerColor) {
            this.darkerColor = darkerColor;
            return this;
        }

        /**
         * Required, like the other three colors, whenever useColorsFromV3 is false.
         */
        public Builder setLigterColor(String lighterColor) {
            this.lighterColor = lighterColor;
            return this;
        }

        public Builder setOnTouchColor(String onTouchColor) {
            this.onTouchColor = onTouchColor;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setShowBottomText(boolean showBottomText) {
            this.showBottomText = showBottomText;
            return this;
        }

        // if you want to use the colors from the V3 instead of the ones set on this builder
        public Builder setUseColorsFromV3(boolean useColors) {
            this.useColorsFromV3 = useColors;
            return this;
        }

        /**
         * Required: build() throws if no activation warning title was set.
         */
        public Builder setActivationWarningTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
            return this;
        }

        public Builder setTimeFormat(String timeFormat) {
            this.timeFormat = timeFormat;
            return this;
        }

        public Builder setUseQrCode(boolean useQrCode) {
            this.useQrCode = useQrCode;
            return this;
        }

        /**
         * Required when neither origin and destination nor the venue is shown.
         */
        public Builder setSingleHeaderText(String headerText) {
            this.headerText = headerText;
            return this;
        }

        public Builder setShowOriginAndDestination(boolean showOriginAndDestination) {
            this.showOriginAndDestination = showOriginAndDestination;
            return this;
        }

        public Builder setUseParentLabels(boolean useParentLabels) {
            this.useParentLabels = useParentLabels;
            return this;
        }

        /**
         * 2 shows the expiration time and 1 shows the display-duration end; other values show no
         * computed time.
         */
        public Builder setExpirationTypeToDisplay(int expirationTypeToDisplay) {
            this.expirationTypeToDisplay = expirationTypeToDisplay;
            return this;
        }

        /**
         * Writes the outer class's static footerText straight away instead of a builder field, so
         * it affects every V3_ViewImpl, including ones already built. It returns void, so it
         * cannot be chained.
         */
        public void setFooterBottomText(String footerTxt){

            footerText = footerTxt;
        }

        public Builder setUsePhoto(boolean usePhoto) {
            this.usePhoto = usePhoto;
            return this;
        }

        /**
         * Conflicts with origin and destination. Because that option defaults to true,
         * setShowOriginAndDestination(false) is needed as well, or build() throws.
         */
        public Builder setCenterHeaderTextAsVenue(boolean centerTextAsVenue) {
            this.centerTextAsVenue = centerTextAsVenue;
            return this;
        }

        public Builder setShowNumericQtyForSinglePass(boolean showNumericQtyForSinglePass) {
            this.numericQtyForSinglePass = showNumericQtyForSinglePass;
            return this;
        }

        public Builder setNumericQtySuffix(String numericQtySuffix) {
            this.numericQtySuffix = numericQtySuffix;
            return this;
        }

        /**
         * Stores the request code in the static requestValue, creates the fragment, and then
         * checks the options, so any failure throws before a fragment is returned. The rules are:
         * passes not null; all four colors when V3 colors are off; a title; and a header source. A
         * missing user photo, or a venue together with header text, is only logged.
         */
        public V3_ViewImpl build(int request) {
            requestValue = request;
            final V3_ViewImpl fragment = newInstanceFromBuilder(passes, showBottomText, lighterColor, darkerColor, onTouchColor, backgroundColor, useIATA,
                    useColorsFromV3, title, showOriginAndDestination, dateFormat, timeFormat, useQrCode,
                    headerText, useParentLabels, expirationTypeToDisplay, usePhoto, centerTextAsVenue, numericQtyForSinglePass, numericQtySuffix);

            if (passes == null) {
                throw new NullPointerException("Passes can not be null");
            }
            if (!useColorsFromV3) {
                if (lighterColor == null) {
                    throw new NullPointerException("make sure to set a lighter color when you dont use colors from V3");
                }
                if (darkerColor == null) {
                    throw new NullPointerException("make sure to set a darker color when you dont use colors from V3");
                }
                if (onTouchColor == null) {
                    throw new NullPointerException("make sure to set an onTouch color when you dont use colors from V3");
                }
                if (backgroundColor == null) {
                    throw new NullPointerException("make sure to set a background color when you dont use colors from V3");
                }
            }

            if (title == null) {
                throw new NullPointerException("The title used in the activation warning cannont be null; typically it is the name of the Transit Organization");
            }

            // Example: origin and destination off, venue off and no header text leaves the header
            // with nothing to show, so build() throws.
            if (!showOriginAndDestination && !centerTextAsVenue && headerText == null) {
                throw new NullPointerException("If you dont want to show the origin and destination or a venue, you must setSingleHeaderText() to a value other then null");
            }

            if (usePhoto && (TallatoSDK.SDKUtility.getUserPhoto() == null)) {
                Log.e(TAG, "No User Photo is present");
            }

            if (centerTextAsVenue && headerText != null) {
                Log.e(TAG, "you should choose to use venue name as center header text OR set the header text yourself with setSingleHeaderText()");
            }

            // Both flags true is rejected with a RuntimeException, since only one of the two can
            // fill the header.
            if (centerTextAsVenue && showOriginAndDestination) {
                throw new RuntimeException("Pick either to display a single venue OR an origin destination pair in the center header text field");
            }

            return fragment;
        }
    }
}
