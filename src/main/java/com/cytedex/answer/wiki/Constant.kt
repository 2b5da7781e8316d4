/*
 * Compile-time constants grouped in a companion object: IQ amounts, a video limit count and ad
 * identifiers.
 */
package com.cytedex.answer.wiki

class Constant {
    companion object {
        const val IQ = 30
        const val IQ_VIDEO = 80
        const val IQ_VIDEO_LIMIT = 30 //视频限制次数
        const val ttAppId = 0
        const val ttvideoId = 0//头条广告id
        const val gdtAppId = 0
        const val gdtAppSplashId = 0L//广点通开屏广告id
        const val ttSplashId = 0 //头条开屏
    }
}
