/*
 * Extensions that split an album's pictures. picStr joins the URLs of pictures that are not files
 * with ";". uploadList collects uploadPath from file pictures, and throws if one of those paths is
 * null.
 */
@file:JvmName("PalAlbumDtoKt")

package com.jallavel.youfushejiao.pal.http.model

fun PalAlbumDto.picStr(): String {
    val sb = StringBuilder()
    picList.forEach {
        if (!it.isFile) {
            sb.append(it.photoUrl)
            sb.append(";")
        }
    }
    // Drops the trailing separator, so "a;b;" becomes "a;b".
    return if (sb.toString().length > 1) {
        sb.delete(sb.length - 1, sb.length).toString()
    } else {
        sb.toString()
    }
}

fun PalAlbumDto.uploadList():ArrayList<String>{
    val pics = arrayListOf<String>()
    picList.forEach {
        if (it.isFile) {
            pics.add(it.uploadPath!!)
        }
    }

    return pics
}
