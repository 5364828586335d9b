/*
 * Covers my albums through the UI and a paid photo of another user. The private firstPic helper
 * walks two nested RecyclerViews: row 0 of rv_mine_album, then cell 0 of its rv_album_pic. It
 * returns null while either one is not yet laid out, so the waits can keep asking it. The upload
 * test goes from the banner list to the album, feeds a picker result back and waits for a server
 * row. It then opens the photo viewer and deletes the photo there. The paid test sets up the photo
 * through the API, then unlocks it in the UI.
 */
package com.jallavel.youfushejiao.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.jallavel.youfushejiao.mine.ui.MineAlbumActivity
import com.jallavel.youfushejiao.mine.ui.MineAlbumMainActivity
import com.jallavel.youfushejiao.mine.ui.PhotoLookActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer

/** M7 my albums (upload, delete), M8 unlocking another user's paid photo. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest : MineTest() {

    /** The first picture cell of the album screen's first row. */
    private fun firstPic(album: Activity): View? =
        (album.findViewById<RecyclerView>(R.id.rv_mine_album).findViewHolderForAdapterPosition(0)?.itemView
            ?.findViewById<RecyclerView>(R.id.rv_album_pic))?.findViewHolderForAdapterPosition(0)?.itemView

    @Test
    fun uploadToMyPublicAlbumThenDelete() {
        val main = start(MineAlbumMainActivity::class.java)
        val banners = main.findViewById<RecyclerView>(R.id.rv_album_bander)
        // Waits for position 2 so the banner list is filled before position 0 is clicked.
        until { banners.findViewHolderForAdapterPosition(2) != null }
        click(banners.findViewHolderForAdapterPosition(0)!!.itemView)
        // Under Robolectric a click only records the intent, so the album screen is started here
        // from that recorded intent.
        val album = start(MineAlbumActivity::class.java, nextStarted(main))
        // In an empty album, the first cell is the img_album_empty add button.
        until { firstPic(album)?.findViewById<View>(R.id.img_album_empty) != null }
        click(firstPic(album)!!.findViewById(R.id.img_album_empty))

        // Three bytes are enough for a file the picker can point at; the contents are not checked
        // as an image.
        val picked = File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val media = LocalMedia().apply { path = picked.path }
        // Acts as if the picker returned RESULT_OK with a one-item EXTRA_RESULT_SELECTION list
        // holding the temp file.
        shadowOf(album).receiveResult(nextStarted(album), Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(media)))
        // Both sides must change: the stub stores one photo, and the cell turns from the add
        // button into img_album_pic.
        until { StubServer.rows("photos").size == 1 && firstPic(album)?.findViewById<View>(R.id.img_album_pic) != null }

        click(firstPic(album)!!)
        // The viewer's intent is taken from the application's shadow rather than the album's.
        val look = start(PhotoLookActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        click(look, R.id.tv_toolbar_right)
        until { look.isFinishing }
        assertTrue(StubServer.rows("photos").isEmpty())
    }

    @Test
    fun payToSeeAnotherUsersPaidPhoto() {
        val owner = newUser("相册主")
        // first throws if the owner has no album with albumType 2.
        val paid = mine.queryAlbum(hashMapOf("userId" to owner)).await().data!!.first { it.albumType == 2 }
        mine.insertPhoto(hashMapOf("albumId" to paid.id, "photoUrl" to "${HOST}upload/none.png", "money" to 50)).await()
        // Exactly the photo's price of 50, so the unlock has just enough.
        StubServer.addCoins(me, 50)

        // isMine false opens the album as seen by another user, with the lock icons.
        val album = start(MineAlbumActivity::class.java, Intent().putExtra("userId", owner).putExtra("isMine", false)
            .putExtra("albumType", paid as java.io.Serializable))
        until { firstPic(album)?.findViewById<View>(R.id.img_album_pic_lock)?.visibility == View.VISIBLE }
        click(firstPic(album)!!)
        clickInDialog(R.id.tv_splash_pic_sure)
        until { firstPic(album)?.findViewById<View>(R.id.img_album_pic_lock)?.visibility == View.GONE }
        assertEquals(50.0, StubServer.user(owner)["_cash"].toString().toDouble(), 0.0)
    }
}
