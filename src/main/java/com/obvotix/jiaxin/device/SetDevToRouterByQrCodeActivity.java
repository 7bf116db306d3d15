/*
 * Reuses the LAN-connect screen with a QR panel in place of its own setup. The button reads the
 * typed Wi-Fi name and password and draws them as a QR code in the Wi-Fi text format.
 */
package com.obvotix.jiaxin.device;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvotix.jiaxin.R;

/**
 * The camera joins the router by scanning a QR code of the Wi-Fi name and password shown here
 * (the common "WIFI:" format); then it is found in the LAN as on DevLanConnectActivity (same
 * extras and answers).
 */
public class SetDevToRouterByQrCodeActivity extends DevLanConnectActivity {

    /**
     * Side length in pixels of the code and of the bitmap.
     */
    private static final int QR_SIZE = 480;

    @Override
    protected void initConnectView() {
        getNavigationBar().setMiddleText(getString(R.string.qr_code_connect));
        tipsTV.setText(R.string.qr_code_connect_tips);
        findViewById(R.id.ll_qr_code).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_create_code).setOnClickListener(v -> showCode());
    }

    private void showCode() {
        String ssid = typedWifiName();
        // A null name from typedWifiName draws nothing.
        if (ssid == null) {
            return;
        }
        String pwd = typedWifiPwd();
        // An empty password gives T:nopass, and any other gives WPA. For example, the name a;b
        // with no password gives "WIFI:T:nopass;S:a\;b;P:;;".
        String content = "WIFI:T:" + (pwd.isEmpty() ? "nopass" : "WPA") + ";S:" + escape(ssid) + ";P:" + escape(pwd) + ";;";
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major order, so pixel (x, y) sits at y * 480 + x.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            showToast(e.getMessage());
        }
    }

    private static String escape(String text) {
        // Puts a backslash before each \ ; , : and ", the characters that delimit fields in this
        // format.
        return text.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }
}
