/*
 * Opens the about screen from settings and checks that it shows version 2.0.3, and that tapping
 * the rating row does not finish the screen when no app can handle the link.
 */
package com.priratra.office.ui.center;

import android.widget.TextView;

import com.priratra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheAppVersion() throws Exception {
        startServer();
        loginAs(APPLICANT);
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.setting_rl_about);
        AboutActivity about = launch(AboutActivity.class, waitForStart(setting));
        assertEquals("2.0.3", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());
        // 没有应用商店可打开评分链接时，点“去评分”不崩溃
        shadowOf(about.getApplication()).checkActivities(true);
        click(about, R.id.about_rl_score);
        assertFalse(about.isFinishing());
    }
}
