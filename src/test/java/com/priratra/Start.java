/*
 * Launches the app's launcher activity under Robolectric. First TestSupport starts the test
 * server. The launch Intent from the package manager then names the activity class, which is
 * loaded by reflection and driven through setup and visible. After the main looper is idled,
 * printTexts walks the decor view and prints the visible text. The window is then laid out at
 * 1080×1920, drawn into a same-sized bitmap and saved as PNG.
 */
package com.priratra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * 启动程序（不在常规测试里）：进程内起服务端替身，由 Robolectric 创建 MainApplication 并打开清单里的启动界面，
 * 打印屏幕上看得见的文字，存下 target/start.png。运行：mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Intent launcher = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().visible().get();
        // Runs the main-thread work posted during startup before the texts are read.
        TestSupport.idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + cls.getName() + " (服务端替身 " + System.getProperty("oa.server") + ")");
        printTexts(root);
        // Lays the window out at exactly the bitmap's size so the drawing fills it.
        TestSupport.layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== 截图：target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty text falls back to the hint, so empty input fields print their placeholder.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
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
}
