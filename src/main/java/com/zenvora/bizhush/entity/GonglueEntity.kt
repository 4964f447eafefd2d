package com.zenvora.bizhush.entity

/** One scraped entry: title, cover image URL and link; guides also carry the game (desc) and time. */
class GonglueEntity {
    var title = ""
    var image = ""
    var href = ""
    var desc = ""
    var timeStr = ""
}
