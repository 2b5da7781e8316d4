/*
 * Stand-in for the maker's privacy library: the user-agreement page (see PolicyPage).
 */
package com.dotools.privacy;

public class AgreementActivity extends PolicyPage {
    @Override
    String pageTitle() {
        return "用户协议";
    }
}
