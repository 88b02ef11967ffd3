/*
 * Holds referrer details plus one page of team members, with paging counters and ListData rows.
 */
package com.soltador.viiva.repository.bean

import java.util.ArrayList

class MyTeam {
    var referrer_name: String = ""
    var referrer_mobile: String = ""
    var referrer_level: String = ""
    var referrer_num: String = ""
    var referrer_num_today: String = ""
    /**
     * Inside MyTeam, List names the nested class, not kotlin's List; reading this before
     * assignment throws.
     */
    lateinit var teamlist: List

    class List {
        var total_page: Int = 0
        var total_count: String = ""
        var cur_page: Int = 0
        var list: ArrayList<ListData> = arrayListOf()
    }

    class ListData {
        var group_id: String = ""
        var register_time: String = ""
        var nickname: String = ""
        var logo: String = ""
    }
}
