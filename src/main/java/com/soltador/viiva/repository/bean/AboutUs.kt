/*
 * Plain holder for app name, Android version, download link and update text; each string starts
 * empty.
 */
package com.soltador.viiva.repository.bean

class AboutUs {
    var app_name: String = ""
    var article_id: String = ""
    var version_android: String = ""
    var down_android: String = ""
    var update_content_android: String = ""
    var kefu_mobile: String = ""
}
