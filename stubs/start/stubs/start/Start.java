package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServers;

/**
 * The start: does the host's part of starting the app, with Robolectric as the host. Starts the
 * stand-in servers, boots the application from the manifest, starts the activity named by the
 * system property start.activity (with the string extras of start.extras, "key=value" separated by
 * spaces), or else the manifest's launcher activity, runs the main looper, follows each activity the
 * app starts, and for every screen prints the activity's name and its visible texts and saves a PNG
 * under target/screens/. Not part of the app.
 */
public final class Start {
    private static final int MAX_SCREENS = 8;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {

        @Test
        public void start() throws Exception {
            StubServers.start();
            Application app = RuntimeEnvironment.getApplication();
            // The device's id, as a phone has one.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a7e1c0ffee00042");
            Intent intent = firstIntent(app);
            File dir = new File(System.getProperty("start.out", "target/screens"));
            dir.mkdirs();
            for (int screen = 1; intent != null && screen <= MAX_SCREENS; ) {
                ComponentName component = intent.getComponent();
                if (component == null || !app.getPackageName().equals(component.getPackageName())) {
                    System.out.println("== leaves the app: " + intent);
                } else {
                    Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                    runLooper(1500);
                    show(activity, new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName())));
                    screen++;
                }
                intent = nextStartedActivity(app);
            }
        }

        /**
         * The next activity the app starts, waiting while the main looper runs (a splash may take
         * a few seconds).
         */
        private static Intent nextStartedActivity(Application app) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next == null && System.currentTimeMillis() < end) {
                runLooper(100);
                next = shadowOf(app).getNextStartedActivity();
            }
            return next;
        }

        private static Intent firstIntent(Application app) {
            String name = System.getProperty("start.activity", "").trim();
            Intent intent;
            if (name.length() == 0) {
                intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                if (intent == null) {
                    throw new IllegalStateException("the manifest names no launcher activity; name one with -Dstart.activity=");
                }
            } else {
                intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
            }
            for (String extra : System.getProperty("start.extras", "").trim().split("\\s+")) {
                int eq = extra.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
                }
            }
            return intent;
        }

        private static void runLooper(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }

        private static void show(Activity activity, File png) throws Exception {
            View decor = activity.getWindow().getDecorView();
            System.out.println("== screen " + activity.getClass().getName());
            List<String> texts = new ArrayList<String>();
            collectTexts(decor, texts);
            for (String text : texts) {
                System.out.println("   " + text);
            }
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            OutputStream out = new FileOutputStream(png);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            System.out.println("   (picture: " + png.getPath() + ")");
        }

        private static void collectTexts(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof WebView) {
                texts.add("[web page " + ((WebView) view).getUrl() + "]");
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                String text = textView.getText().toString();
                if (text.trim().length() > 0) {
                    texts.add(text);
                } else if (view instanceof EditText && textView.getHint() != null) {
                    texts.add("[" + textView.getHint() + "]");
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }
    }
}
