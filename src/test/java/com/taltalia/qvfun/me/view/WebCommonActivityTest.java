/*
 * Tests the web page screen. The privacy link's intent must load its address and show the privacy
 * title. An intent built by hand with any string as the address must have that string loaded
 * exactly as given.
 */
package com.taltalia.qvfun.me.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.taltalia.qvfun.main.view.PrivacyPolicyActivity;
import com.taltalia.qvfun.publico.common.WebLinks;
import com.thomson.athomesecurity.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebCommonActivityTest {

    @Test
    public void privacyLinkOpensThePageWithItsTitleAndAnyAddressIsLoadedUnchecked() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The link helper only starts an activity, so the intent is read back from the privacy
        // screen's shadow and then used to build the web screen.
        WebLinks.openPrivacyPolicy(privacy);
        Intent open = shadowOf(privacy).getNextStartedActivity();
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, open).setup().get();
        // The title comes from the string resource, not from the page, so it can be checked right
        // after setup.
        assertEquals(web.getString(R.string.key_privacy_policy),
                ((CommonTitleBar) web.findViewById(R.id.publico_titlebar)).getCenterTextView().getText().toString());
        // The loaded address is compared with the intent's own extra, so the check holds whatever
        // address the link helper sets.
        assertEquals(open.getStringExtra("intent_target_url"),
                shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());

        // The title extra is a string resource id, not text. The address is a plain phrase, to
        // show that no format check happens before loading.
        Intent bare = new Intent(privacy, WebCommonActivity.class).putExtra("intent_target_url", "not a url")
                .putExtra("intent_title", R.string.key_help);
        web = Robolectric.buildActivity(WebCommonActivity.class, bare).setup().get();
        assertEquals("not a url", shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
