/*
 * A Robolectric test that starts the app the way a launcher would and dumps what the first screen
 * shows. start runs the test backend, finds the launcher activity through the package manager and
 * launches it, then drains the main looper so posted work and dialogs settle. It then walks the
 * decor view and prints every visible text, plus the dialog's texts when the latest dialog is
 * showing. writePicture redraws the same view trees with java.awt: paint recurses through the
 * views at their laid-out positions, so the picture mirrors the layout rather than Android's real
 * rendering.
 */
package com.obvotix.jiaxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The start (see README): boots the app from its manifest — the application class and the launcher
 * activity — with the backend replacement on this machine, prints the texts of the screen it shows
 * and writes a picture of it to target/start.png. Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestBackend.server();
        Activity activity = launch();
        // Idling runs everything queued on the main looper, such as posted runnables and dialogs
        // shown during startup, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printTexts(screen);
        // getLatestDialog can return null or a dialog that was already dismissed, hence the
        // isShowing check before its window is read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("== dialog");
            printTexts(dialogView);
        }
        File png = new File("target/start.png");
        writePicture(screen, dialogView, png);
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /**
     * Starts the activity that the manifest names as the launcher.
     */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Limiting the intent to this package keeps resolution to this app's own launcher
        // activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when the manifest has no launcher activity; the next line
        // then throws NullPointerException.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // its views are measured and laid out before they are read.
        return Robolectric.buildActivity(launcherClass, intent).setup().get();
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops there; texts print
        // in depth-first tree order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            // An empty EditText prints its hint in brackets, so input fields still show up in the
            // dump.
            if (text.isEmpty() && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /**
     * Paints the view tree the way it is laid out — backgrounds, images as frames, texts — with
     * the JDK's 2D graphics, so the picture needs no native graphics of the host.
     */
    private static void writePicture(View screen, View dialogView, File file) throws Exception {
        // Set before the first AWT use so image and font work runs without a display.
        System.setProperty("java.awt.headless", "true");
        // The image takes the decor view's laid-out size; a zero width or height makes
        // BufferedImage throw.
        BufferedImage image = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(g, screen, 0, 0);
        if (dialogView != null) {
            // Alpha 0x99 (153 of 255) dims the whole screen, like a dialog's scrim, before the
            // dialog is drawn over it.
            g.setColor(new java.awt.Color(0, 0, 0, 0x99));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            // Centres the dialog: a 1080x1920 screen with a 900x600 dialog places it at (90, 660).
            paint(g, dialogView, (screen.getWidth() - dialogView.getWidth()) / 2,
                    (screen.getHeight() - dialogView.getHeight()) / 2);
        }
        // mkdirs creates the target directory when it is missing, so ImageIO.write has a place to
        // write.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    private static void paint(Graphics2D g, View view, int parentX, int parentY) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getLeft and getTop are relative to the parent, so absolute coordinates are added up down
        // the recursion.
        int x = parentX + view.getLeft();
        int y = parentY + view.getTop();
        Drawable background = view.getBackground();
        // Only plain colour backgrounds and CardView card colours are filled; shapes, images and
        // other drawables paint nothing.
        Integer color = background instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) background).getColor())
                : view instanceof CardView ? Integer.valueOf(((CardView) view).getCardBackgroundColor().getDefaultColor())
                : null;
        if (color != null) {
            // The true flag keeps the ARGB alpha, so a translucent background blends with what is
            // under it.
            g.setColor(new java.awt.Color(color, true));
            g.fillRect(x, y, view.getWidth(), view.getHeight());
        }
        // Images with a drawable, and CompoundButtons such as check boxes, show as a grey frame
        // inset by 2 px. A CompoundButton is also a TextView, so its text is drawn next.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null || view instanceof CompoundButton) {
            g.setColor(java.awt.Color.GRAY);
            g.drawRect(x + 2, y + 2, view.getWidth() - 5, view.getHeight() - 5);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            boolean hint = textView.getText().length() == 0 && textView.getHint() != null;
            String text = (hint ? textView.getHint() : textView.getText()).toString();
            // The colour follows the view's current state, and the hint colour is used when the
            // hint is shown.
            g.setColor(new java.awt.Color(hint ? textView.getCurrentHintTextColor() : textView.getCurrentTextColor(), true));
            // getTextSize is in pixels and is used directly as the AWT point size, so 42.0 px
            // becomes a 42 pt font.
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(textView.getTextSize())));
            FontMetrics metrics = g.getFontMetrics();
            // without the host's fonts a wrap_content text is measured too narrow: it may use the row
            int width = (view.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                    && view.getParent() instanceof View ? ((View) view.getParent()).getWidth() - view.getLeft()
                    : view.getWidth()) - textView.getPaddingLeft() - textView.getPaddingRight();
            List<String> lines = new ArrayList<>();
            for (String paragraph : text.split("\n")) {
                String line = "";
                for (String word : paragraph.split(" ")) {
                    // Greedy word wrap: words join the line until it would be wider than width,
                    // then the line is emitted and the word starts the next one. A single word
                    // wider than width stays whole on its own line.
                    String longer = line.isEmpty() ? word : line + " " + word;
                    if (!line.isEmpty() && metrics.stringWidth(longer) > width) {
                        lines.add(line);
                        longer = word;
                    }
                    line = longer;
                }
                // Each paragraph adds at least one line, so an empty paragraph still takes a
                // line's height.
                lines.add(line);
            }
            int gravity = textView.getGravity();
            // drawString places text by its baseline, so the first baseline sits one ascent below
            // the top padding.
            int lineY = y + textView.getPaddingTop() + metrics.getAscent();
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                // With centre-vertical gravity, the height left over after all lines is split
                // equally above and below: a 100 px area with two 30 px lines moves down 20.
                lineY += (view.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom()
                        - lines.size() * metrics.getHeight()) / 2;
            }
            for (String line : lines) {
                int lineX = x + textView.getPaddingLeft();
                if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                    // Centring uses the wrap width rather than the view width, so a wrap_content
                    // text is centred over the rest of its row.
                    lineX += (width - metrics.stringWidth(line)) / 2;
                }
                g.drawString(line, lineX, lineY);
                lineY += metrics.getHeight();
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are shifted by the parent's scroll, so a container scrolled by 200 px
                // paints its children 200 px higher.
                paint(g, group.getChildAt(i), x - view.getScrollX(), y - view.getScrollY());
            }
        }
    }
}
