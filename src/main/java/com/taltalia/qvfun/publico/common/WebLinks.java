/*
 * Opens fixed web pages in WebCommonActivity. Each passes the page address under
 * "intent_target_url" and a title string resource id under "intent_title".
 */
package com.taltalia.qvfun.publico.common;

import android.app.Activity;
import android.content.Intent;

import com.taltalia.qvfun.me.view.WebCommonActivity;
import com.thomson.athomesecurity.R;

public class WebLinks {
    private static final String PRIVACY_POLICY_URL = "https://www.vendor.example/fr_fr/protection-des-donnees-personnelles-313-fr-fr";
    private static final String TERMS_OF_SERVICE_URL = "https://www.vendor.example/fr_fr/protection-des-donnees-personnelles-313-fr-fr";

    public static void openPrivacyPolicy(Activity context) {
        Intent intent = new Intent(context, WebCommonActivity.class);
        intent.putExtra("intent_target_url", PRIVACY_POLICY_URL);
        // The title travels as an int resource id, not as text, so the receiving screen has to
        // read an int extra to resolve it.
        intent.putExtra("intent_title", R.string.key_privacy_policy);
        context.startActivity(intent);
    }

    public static void openTermsOfService(Activity context) {
        Intent intent = new Intent(context, WebCommonActivity.class);
        intent.putExtra("intent_target_url", TERMS_OF_SERVICE_URL);
        intent.putExtra("intent_title", R.string.key_terms);
        context.startActivity(intent);
    }
}
