/*
 * Holds one note; time uses getCurrentDate's six-field layout.
 */
package com.draritor.app

class NotebookItem(
        var id: Int = 0,
        var time: IntArray? = null,
        var title: String? = "",
        var content: String? = "",
        var pictureBean: PictureBean? = null
)
