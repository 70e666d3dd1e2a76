/*
 * Binds a UserMenuSectionHeadingViewModel through the binder that BinderFactory registers for it,
 * then checks the title text, the menu theme's text and heading colours, the spacer height, and
 * that a blank title hides both the heading and its spacer.
 */
package app.usermenu

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.UserMenuSectionHeadingViewModelBinding
import app.resources.AppResources
import app.theme.MenuTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import welbemex.kurogo.content.viewbinding.BinderFactory
import welbemex.kurogo.content.viewbinding.ViewBinder

@RunWith(RobolectricTestRunner::class)
class UserMenuSectionHeadingViewModelBinderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The expected colours and spacing are read from the same MenuTheme that each bound view model
     * gets.
     */
    private val theme = MenuTheme.fromResources(AppResources(context.resources))

    /**
     * Inflates through UserMenuSectionHeadingInflater attached to a fresh FrameLayout, looks up
     * the binder by view-model class (getValue throws if none is registered), and binds with a
     * Main-dispatcher scope.
     */
    private fun bindHeading(title: String): UserMenuSectionHeadingViewModelBinding {
        val binding = UserMenuSectionHeadingInflater.inflater.invoke(LayoutInflater.from(context), FrameLayout(context), true)
            as UserMenuSectionHeadingViewModelBinding
        val binder = BinderFactory().factories.getValue(UserMenuSectionHeadingViewModel::class.java).invoke() as ViewBinder
        binder.bind(CoroutineScope(Dispatchers.Main), binding, UserMenuSectionHeadingViewModel(title, theme))
        return binding
    }

    @Test
    fun headingShowsItsTitleInTheMenuStyleAndABlankOneHidesTheRow() {
        val heading = bindHeading("Account")
        assertEquals("Account", heading.userMenuSectionHeading.text.toString())
        assertEquals(View.VISIBLE, heading.userMenuSectionHeading.visibility)
        assertEquals(theme.textColor, heading.userMenuSectionHeading.currentTextColor)
        assertEquals(theme.headingBackgroundColor, (heading.userMenuSectionHeadingSpacer.background as ColorDrawable).color)
        // The spacer's minimum height follows the title style's spaceBefore.
        assertEquals(theme.titleTextStyle.spaceBefore, heading.userMenuSectionHeadingSpacer.minimumHeight)

        // A whitespace-only title counts as blank.
        val blank = bindHeading("  ")
        assertEquals(View.GONE, blank.userMenuSectionHeading.visibility)
        assertEquals(View.GONE, blank.userMenuSectionHeadingSpacer.visibility)
    }
}
