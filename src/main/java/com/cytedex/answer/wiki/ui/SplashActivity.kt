package com.cytedex.answer.wiki.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.ui.help.HelpActivity
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.dotools.privacy.AgreementActivity
import com.dotools.privacy.PrivacyPolicyActivity

/**
 * The start. On the first run it asks the user to agree to the user agreement and the privacy
 * policy (isFirstAgreement stays true until then); later runs go straight on to HelpActivity,
 * which counts the runs.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!PreferencesUtil.getBoolean("isFirstAgreement", true)) {
            goOn()
            return
        }
        setContentView(R.layout.activity_splash)
        findViewById<TextView>(R.id.agreement_txt).setOnClickListener {
            startActivity(Intent(this, AgreementActivity::class.java))
        }
        findViewById<TextView>(R.id.privacy_txt).setOnClickListener {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        }
        findViewById<Button>(R.id.agree_btn).setOnClickListener {
            PreferencesUtil.saveValue("isFirstAgreement", false)
            goOn()
        }
        findViewById<Button>(R.id.disagree_btn).setOnClickListener { finish() }
    }

    private fun goOn() {
        startActivity(Intent(this, HelpActivity::class.java))
        finish()
    }
}
