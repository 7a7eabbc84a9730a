package com.draritor.app

/**
 * A notebook picture: the drawable/mipmap id of one of the built-in pictures.
 */
class PictureBean(var iconId: Int)
