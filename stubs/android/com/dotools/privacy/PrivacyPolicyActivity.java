/*
 * Stand-in for the maker's privacy library: the privacy-policy page (see PolicyPage).
 */
package com.dotools.privacy;

public class PrivacyPolicyActivity extends PolicyPage {
    @Override
    String pageTitle() {
        return "隐私政策";
    }
}
