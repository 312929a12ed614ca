/*
 * Exercises the profile edit screen against stubbed routes. The page route supplies uid 7 with a
 * name and gender 1, and account/profile answers the save. Each test opens the screen through
 * Navigator, waits for the stubbed name to show, and drives MaterialDialog inputs. It then either
 * saves with the action_save menu item or presses back. The tests pin down the name length limit,
 * that a cancelled gender confirmation leaves gender out of the saved body while hide_age still
 * goes in, and that leaving with an unsaved bio asks first instead of finishing.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class PersonalEditActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    @Before
    fun newProcess() = ApiServer.newProcess()

    /** Opens the edit screen and waits for Ann's profile to show. */
    private fun openEditOfAnn(): PersonalEditActivity {
        // The profile loads asynchronously, so the helper waits until the name field shows the
        // stubbed name before handing the screen back.
        Navigator.openPersonalEdit()
        val edit = Robolectric.buildActivity(PersonalEditActivity::class.java, ApiServer.nextStartedActivity()).setup().get()
        val name = edit.findViewById<TextView>(R.id.text_personal_username)!!
        ApiServer.idleUntil("profile") { name.text.toString() == "Ann" }
        return edit
    }

    @Test
    fun editsTheNameAndSavesIt() {
        ApiServer.routes["/account/profile/page"] = """{"code":0,"data":{"profile":{"uid":7,"name":"Ann","gender":1}}}"""
        ApiServer.routes["account/profile"] = """{"code":0,"data":{"uid":7,"name":"Annie"}}"""
        val edit = openEditOfAnn()
        val name = edit.findViewById<TextView>(R.id.text_personal_username)!!

        edit.findViewById<LinearLayout>(R.id.personal_username_item)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // a name over 38 characters can't be confirmed
        dialog.inputEditText!!.setText("A".repeat(39))
        // 39 characters is one over the 38 limit, so the confirm button stays disabled.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled)
        dialog.inputEditText!!.setText("Annie")
        // Confirming the dialog updates the on-screen name only; nothing is sent until the save
        // menu item.
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("Annie", name.text.toString())

        // Saving sends the edited profile to account/profile, and the body must carry the new
        // name.
        shadowOf(edit).clickMenuItem(R.id.action_save)
        val saved = ApiServer.take("account/profile").body.readUtf8()
        assertTrue(saved, saved.contains("\"name\":\"Annie\""))
        // The screen finishes only after the save response is handled, and it then shows the
        // edit_success toast.
        ApiServer.idleUntil("saved") { edit.isFinishing }
        assertEquals(edit.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancellingTheGenderConfirmationSavesNoGender() {
        ApiServer.routes["/account/profile/page"] = """{"code":0,"data":{"profile":{"uid":7,"name":"Ann","gender":1}}}"""
        ApiServer.routes["account/profile"] = """{"code":0,"data":{"uid":7,"name":"Ann","gender":1}}"""
        val edit = openEditOfAnn()

        edit.findViewById<LinearLayout>(R.id.personal_gender_item)!!.performClick()
        val genders = ShadowDialog.getLatestDialog() as MaterialDialog
        // The gender rows bind asynchronously, so the click waits for position 0.
        ApiServer.idleUntil("the genders") { genders.recyclerView.findViewHolderForAdapterPosition(0) != null }
        // picks Male, confirms the choice, then cancels the second confirmation
        genders.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Confirming the gender pick opens a second confirmation dialog, which the next line
        // cancels.
        genders.getActionButton(DialogAction.POSITIVE).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()

        shadowOf(edit).clickMenuItem(R.id.action_save)
        val saved = ApiServer.take("account/profile").body.readUtf8()
        // hide_age is in the saved body even though the gender was cancelled; gender itself must
        // be absent.
        assertTrue(saved, saved.contains("\"hide_age\""))
        assertFalse(saved, saved.contains("\"gender\""))
    }

    @Test
    fun leavingWithAnEditedBioAsksFirst() {
        ApiServer.routes["/account/profile/page"] = """{"code":0,"data":{"profile":{"uid":7,"name":"Ann","gender":1}}}"""
        val edit = openEditOfAnn()

        edit.findViewById<LinearLayout>(R.id.personal_aboutme_item)!!.performClick()
        val bio = ShadowDialog.getLatestDialog() as MaterialDialog
        bio.inputEditText!!.setText("I sing in a choir")
        bio.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("I sing in a choir", edit.findViewById<TextView>(R.id.text_personal_about_me)!!.text.toString())

        // Back with an edited bio must not finish the screen. It must show a dialog whose content
        // is the edit_leave_tip text.
        edit.onBackPressed()
        assertFalse(edit.isFinishing)
        assertEquals(edit.getString(R.string.edit_leave_tip), (ShadowDialog.getLatestDialog() as MaterialDialog).contentView!!.text.toString())
    }
}
