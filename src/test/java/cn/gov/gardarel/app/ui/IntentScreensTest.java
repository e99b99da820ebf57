/*
 * Checks that three activities reached by no menu are declared and can be started from an explicit
 * intent. For each class, the package manager must resolve the intent, which it does only for
 * activities listed in the manifest. ShareActivity is then started and its three share labels and
 * icons are checked, and TestActity must start without finishing.
 */
package cn.gov.gardarel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import cn.gov.gardarel.app.AppHost;
import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.activity.ShareActivity;
import cn.gov.gardarel.app.ui.activity.Vice_governorMail;
import cn.gov.gardarel.app.ui.fragment.TestActity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens no menu opens (ShareActivity, TestActity, Vice_governorMail), declared in the
 * manifest and started from an intent as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentScreensTest {

	@Test
	public void declaredScreensOpenFromIntents() {
		Context app = RuntimeEnvironment.getApplication();
		Class<?>[] screens = { ShareActivity.class, TestActity.class, Vice_governorMail.class };
		for (Class<?> screen : screens) {
			// resolveActivity returns null for a class the manifest does not declare, and the
			// class name becomes the failure message.
			assertNotNull(screen.getName(), app.getPackageManager().resolveActivity(new Intent(app, screen), 0));
		}

		Activity share = AppHost.start(new Intent(app, ShareActivity.class));
		// The whole content view must hold exactly these three texts, in this order.
		assertEquals(Arrays.asList("微信好友", "QQ空间", "新浪微博"),
				AppHost.texts(share.findViewById(android.R.id.content)));
		int[] icons = { R.id.iv_weixin, R.id.iv_qqspace, R.id.iv_weibo };
		for (int id : icons) {
			// A null drawable would mean the icon's image was never set, so a missing resource
			// fails here.
			assertNotNull(((ImageView) share.findViewById(id)).getDrawable());
		}

		// Only starting is checked for TestActity; its content is not examined.
		assertFalse(AppHost.start(new Intent(app, TestActity.class)).isFinishing());
	}
}
