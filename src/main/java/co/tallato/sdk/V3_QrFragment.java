package co.tallato.sdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.tallato.sdk.Api.ApiUtility;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.squareup.otto.Subscribe;

import java.util.GregorianCalendar;

/**
 * Shows one pass as a QR image. Type 0 encodes the pass plus the current time; any other type
 * encodes the pass unchanged.
 */
public class V3_QrFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_TYPE_OF_CODE = "param4";
    public static String TAG = "V3_QrFragment";

    private String mQRPass;
    private int mTypeOfCode;

    private static final int ENCRYPTED_PAYLOAD = 0;
    private static final int IATA_PAYLOAD = 1;

    int mQrWidth;
    int mQrHeight;

    private Bitmap mQrCodeBitmap;

    ImageView qrHolder;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 The pass payload to encode.
     * @param param4 The type of code ({@code 0} encrypted payload, otherwise IATA payload).
     * @return A new instance of fragment V3_QrFragment.
     */
    public static V3_QrFragment newInstance(String param1, int param4) {
        V3_QrFragment fragment = new V3_QrFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_TYPE_OF_CODE, param4);
        fragment.setArguments(args);
        return fragment;
    }

    public V3_QrFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQRPass = getArguments().getString(ARG_PARAM1);
            mTypeOfCode = getArguments().getInt(ARG_TYPE_OF_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_v3_qr2, container, false);
        qrHolder = (ImageView) v.findViewById(R.id.qrHolder);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated()");


        // Only 0 selects the timed code, so every other value, not just 1, takes the IATA path.
        if (mTypeOfCode == ENCRYPTED_PAYLOAD) {
            createQr();
        } else {
            createIataQr();
        }

        view.announceForAccessibility(getResources().getString(R.string.displaying_qr_code));
    }

    @Subscribe
    public void miniQrClicked(MiniQrClickEvent event) {
        // Only the timed code is rebuilt on a click, because only its content changes with the
        // clock. An IATA code would redraw the same image.
        if (mTypeOfCode == ENCRYPTED_PAYLOAD) {
            Log.d(TAG, "@Subscribed method miniQrClicked(...)");
            Log.d(TAG, "Updating QR with new time stamp");
            createQr();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so clicks that arrive while the fragment is paused never
        // trigger a redraw.
        V3_ViewImpl.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the register in onResume.
        V3_ViewImpl.getEventBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Needs qrHolder, so it may run only after onCreateView has returned.
     */
    public void createQr() {
        Log.d(TAG, "createQr()");
        // Making a temp bytematrix and qrCode object that will be filled with data from encoder
        ByteMatrix byteMatrix;
        QRCode qrCode = new QRCode();

        // Setting default width and height for qr code.
        mQrWidth = 300;
        // Output size is fixed at 300 by 300 pixels on every call, whatever the layout size.
        mQrHeight = 300;
        Log.d(TAG, "width: "+Integer.toString(mQrWidth)+" height: "+Integer.toString(mQrHeight));

        // The time is read on every call, so each redraw carries the moment it was drawn.
        String gmtTime = ApiUtility.getSFromCalendar(new GregorianCalendar());
        // Payload is the pass, a pipe, then the time string, for example "PASS|<time>".
        String qrpass_w_gmt_time = mQRPass + "|" + gmtTime;
        try{
             // Level L has the least error correction and leaves the most room for data.
             qrCode = Encoder.encode(qrpass_w_gmt_time, ErrorCorrectionLevel.L);
        } catch(WriterException e){
            e.printStackTrace();
        }

        // If encoding threw, qrCode is still the fresh object from above, which has no matrix. The
        // null check then leaves the previous image on screen.
        byteMatrix = qrCode.getMatrix();
        if (byteMatrix != null) {
            // Converting the matrix into pixels, then scaling the image to the qr code size
            int bitMatrixWidth = byteMatrix.getWidth();
            int bitMatrixHeight = byteMatrix.getHeight();
            int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
            for (int y = 0; y < bitMatrixHeight; y++) {
                int offset = y * bitMatrixWidth;

                for (int x = 0; x < bitMatrixWidth; x++) {
                    // A module value of 1 is dark and becomes opaque black; anything else becomes
                    // opaque white. Pixels are row-major, so for a 25-wide matrix, (x=3, y=2)
                    // lands at 2*25+3 = 53.
                    pixels[offset + x] = byteMatrix.get(x, y) == 1 ? 0xFF000000 : 0xFFFFFFFF;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);

            // Filtering is off, so each module scales to a hard-edged block (25 modules at 300 px
            // gives 12 px each) instead of a blurred edge.
            mQrCodeBitmap = Bitmap.createScaledBitmap(bitmap, mQrWidth, mQrHeight, false);

            Log.d(TAG, "Should be setting bitmap here");
            qrHolder.setImageBitmap(mQrCodeBitmap);
        }

    }

    /**
     * Same drawing steps as createQr, but it encodes mQRPass alone with no time, so the image does
     * not change between calls.
     */
    public void createIataQr() {
        Log.d(TAG, "createIataQr()");
        // Making a temp bytematrix and qrCode object that will be filled with data from encoder
        ByteMatrix byteMatrix;
        QRCode qrCode = new QRCode();


        // Setting default width and height for qr code.
        mQrWidth = 300;
        mQrHeight = 300;
        Log.d(TAG, "width: "+Integer.toString(mQrWidth)+" height: "+Integer.toString(mQrHeight));

        try{
            qrCode = Encoder.encode(mQRPass, ErrorCorrectionLevel.L);
        } catch(WriterException e){
            e.printStackTrace();
        }

        byteMatrix = qrCode.getMatrix();
        if (byteMatrix != null) {
            // Converting the matrix into pixels, then scaling the image to the qr code size
            int bitMatrixWidth = byteMatrix.getWidth();
            int bitMatrixHeight = byteMatrix.getHeight();
            int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
            for (int y = 0; y < bitMatrixHeight; y++) {
                int offset = y * bitMatrixWidth;

                for (int x = 0; x < bitMatrixWidth; x++) {
                    pixels[offset + x] = byteMatrix.get(x, y) == 1 ? 0xFF000000 : 0xFFFFFFFF;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);

            mQrCodeBitmap = Bitmap.createScaledBitmap(bitmap, mQrWidth, mQrHeight, false);

            Log.d(TAG, "Should be setting bitmap here");
            qrHolder.setImageBitmap(mQrCodeBitmap);
        }

    }
}
