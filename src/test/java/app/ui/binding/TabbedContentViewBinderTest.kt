/*
 * Checks that TabbedContentViewBinder shows only the content host of the selected tab. The host's
 * binding goes into the container, and the host itself is bound through the NavigationViewModel
 * binder found in Koin's BinderRegistry. That binder is replaced by one that records every bind,
 * so the test can see which tab's model was bound and whether a view was swapped in. A change to
 * the tabs or the selected index takes effect after idle().
 */
package app.ui.binding

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import app.databinding.ContentViewModelBinding
import app.ui.binding.core.ViewModelBinder
import binders.BinderRegistry
import databinding.TabbedContentBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import themes.TabbedContentTheme
import welbemex.kurogo.content.viewbinding.BinderFactory

@RunWith(RobolectricTestRunner::class)
class TabbedContentViewBinderTest {
    private val scope = CoroutineScope(Dispatchers.Main)

    /** Stands for the content host's binder: records what it is asked to bind. */
    private val bound = mutableListOf<Pair<ContentViewModelBinding, ViewModel>>()
    /**
     * Records the binding and view model passed in without inflating content, so every call is
     * visible in bound.
     */
    private val hostBinder = object : ViewModelBinder<ContentViewModelBinding, NavigationViewModel> {
        override fun bind(coroutineScope: CoroutineScope, binding: ContentViewModelBinding, viewModel: NavigationViewModel) {
            bound += binding to viewModel
        }

        // Answers getKoin from the global context that the test has started.
        override fun getKoin(): Koin = GlobalContext.get()
    }

    @After
    fun stop() {
        scope.cancel()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showsTheContentHostOfTheSelectedTabOnly() {
        // Map plus on a pair replaces any default binder for NavigationViewModel with the
        // recording one.
        val factories = BinderFactory.defaultFactories() + (NavigationViewModel::class.java to { hostBinder })
        startKoin { modules(module { single<BinderRegistry> { BinderFactory(factories) } }) }
        // Inflated without a parent, so the root's background and the container can be checked on
        // their own.
        val binding = TabbedContentBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false)
        val viewModel = TabbedContentViewModel(flowOf(TabbedContentTheme(Color.YELLOW)))
        TabbedContentViewBinder().bind(scope, binding, viewModel)
        val first = NavigationViewModel()
        val second = NavigationViewModel()
        // Setting the tabs with no index chosen binds the first tab's model.
        viewModel.tabs.value = listOf(first, second)
        idle()
        assertSame(first, bound.last().second)
        assertEquals(Color.YELLOW, (binding.root.background as ColorDrawable).color)

        // Selecting the second tab binds its model.
        viewModel.selectedIndex.value = 1
        idle()
        assertSame(second, bound.last().second)
        // The container keeps exactly one child, the root of the latest bind, so the first tab's
        // view was removed.
        assertEquals(1, binding.container.childCount)
        assertSame(bound.last().first.root, binding.container.getChildAt(0))

        // An index past the tabs shows nothing.
        viewModel.selectedIndex.value = 2
        idle()
        // The container is emptied even though no tab exists at index 2.
        assertEquals(0, binding.container.childCount)
        // No third bind happens for the missing tab, so the list still holds two entries.
        assertEquals(2, bound.size)
    }
}
