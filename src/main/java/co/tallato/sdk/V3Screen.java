/*
 * Builds the native visual pass screen in code. The presenter supplies the V3 colours, image and
 * direction, the pass label, the QR payload and the formatted end time, and the three band views
 * draw them. The qrTimer field is shared by checkQrTimer and onDetachedFromWindow: a timer thread
 * posts each redraw to the UI thread, detaching cancels the timer, and a later checkQrTimer call
 * starts it again.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.sdk.Api.ApiUtility;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The native visual pass as one view (UsePassesActivity): the moving header, the V3 animation
 * image with the pass labels, and a footer with the timed QR code ("payload|time", redrawn every
 * 2.5 minutes from when it is shown) and, when enabled, the time the pass use ends.
 */
public class V3Screen extends LinearLayout {
    /**
     * 150000 ms is 2.5 minutes between QR redraws; the first timed redraw comes one full interval
     * after the timer starts.
     */
    private static final int QR_TIMESTAMP_REFRESH_INTERVAL = 150000;
    private static final int QR_SIZE = 300;

    private final String qrPayload;
    private final ImageView qrView;
    private final TextView expirationView;
    private Timer qrTimer;

    public V3Screen(Activity activity, Passes passes) {
        super(activity);
        setOrientation(VERTICAL);
        V3_PresenterImpl presenter = new V3_PresenterImpl();

        V3_HeaderSurfaceView header = new V3_HeaderSurfaceView(activity, null);
        V3_BodySurfaceView body = new V3_BodySurfaceView(activity, null);
        V3_FooterSurfaceView footer = new V3_FooterSurfaceView(activity, null);
        V3 v3 = presenter.getV3FromPasses(passes, activity);
        ArrayList<String> colors = v3 == null ? null : v3.getColors();
        // All six colours are read from fixed positions, so a shorter list leaves every band on
        // its default grey rather than mixing set and default colours.
        if (colors != null && colors.size() >= 6) {
            header.setLighterColor(colors.get(5));
            header.setDarkerColor(colors.get(2));
            body.setOnTouchColor(colors.get(0));
            body.setBackgroundColor(colors.get(3));
            footer.setOnTouchColor(colors.get(1));
            footer.setBackgroundColor(colors.get(4));
        }
        body.setBitmap(presenter.getBitmapFromV3(v3, activity));
        // Only the first direction is used; with no V3 or an empty list, the body keeps its
        // default direction 0.
        if (v3 != null && !v3.getAnimationDirections().isEmpty()) {
            body.setDirection(v3.getAnimationDirections().get(0));
        }
        body.startAnimation();

        TextView label = new TextView(activity);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        label.setText(presenter.buildPassLabelString(passes, false, false, "x"));
        FrameLayout middle = new FrameLayout(activity);
        middle.addView(body);
        middle.addView(label, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        qrPayload = presenter.prepareQrCodesForCombinedUsage(passes);
        qrView = new ImageView(activity);
        qrView.setBackgroundColor(Color.WHITE);
        expirationView = new TextView(activity);
        expirationView.setTextColor(Color.WHITE);
        expirationView.setTextSize(16);
        expirationView.setPadding(16, 0, 16, 0);
        // With no end time the text stays empty, not hidden; only setEnableFooterExpirationDate
        // changes its visibility.
        Calendar end = passes.getEarliestPassUseEnd(new GregorianCalendar());
        if (end != null) {
            expirationView.setText(presenter.formatDateAndTime(end, "LLL d, yyyy", "h:mm:ssa"));
        }
        LinearLayout footerContent = new LinearLayout(activity);
        footerContent.setGravity(Gravity.CENTER_VERTICAL);
        footerContent.setPadding(16, 16, 16, 16);
        // Zero widths with weights 1 and 2 give the QR one third of the footer's width and the end
        // time two thirds.
        footerContent.addView(qrView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        footerContent.addView(expirationView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        FrameLayout bottom = new FrameLayout(activity);
        bottom.addView(footer);
        bottom.addView(footerContent);

        // Heights split 1:3:2, so the header gets a sixth of the screen, the middle a half and the
        // footer a third.
        addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(middle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
        addView(bottom, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2));
        checkQrTimer();
    }

    public void setEnableFooterExpirationDate(boolean enabled) {
        expirationView.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Redraws the QR code now and starts its refresh timer, unless one runs already. */
    public void checkQrTimer() {
        // Returning early prevents a second Timer thread when this is called while a timer is
        // already running.
        if (qrTimer != null) {
            return;
        }
        drawQr();
        qrTimer = new Timer();
        qrTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's own thread; post moves drawQr onto the UI
                // thread, where the ImageView may be changed.
                post(new Runnable() {
                    @Override
                    public void run() {
                        drawQr();
                    }
                });
            }
        }, QR_TIMESTAMP_REFRESH_INTERVAL, QR_TIMESTAMP_REFRESH_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (qrTimer != null) {
            qrTimer.cancel();
            qrTimer = null;
        }
    }

    private void drawQr() {
        ByteMatrix matrix;
        try {
            // The current time is appended on every draw, so the code changes with each redraw;
            // level L, the lowest error correction, keeps the matrix as small as possible.
            matrix = Encoder.encode(qrPayload + "|" + ApiUtility.getSFromCalendar(new GregorianCalendar()), ErrorCorrectionLevel.L).getMatrix();
        } catch (WriterException e) {
            e.printStackTrace();
            // On an encoding failure the previous QR image stays on screen.
            return;
        }
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // The fill is row-major: in a matrix 21 wide, module x=3, y=2 lands at index
                // 2*21+3=45. A value of 1 is a dark module.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) == 1 ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        // Scaling without filtering keeps the module edges sharp instead of blurring them.
        qrView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, QR_SIZE, QR_SIZE, false));
    }
}
