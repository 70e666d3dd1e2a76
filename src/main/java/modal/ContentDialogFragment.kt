/*
 * Ties the dialog fragment to ModalDependencies kept outside it. The id in its arguments finds
 * them, and their pipeline supplies the page stack that back presses walk and the content host the
 * view binds. Most lifecycle steps first check that the dependencies can still be found and do
 * nothing otherwise, and onCreate closes the dialog if they can't. A real dismissal, not one from
 * a configuration change, forgets the id, closes the pipeline and reports the dismissal.
 */
package modal

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.databinding.ContentViewModelBinding
import app.ui.binding.NavigationViewModel
import app.ui.binding.core.ViewModelBinder
import binders.BinderRegistry
import org.koin.core.context.GlobalContext

/**
 * The content dialog: shows the top page of its own page stack over the screen. Back steps down the
 * stack and closes the dialog at the first page. Its [ModalDependencies] are found in the registry by
 * the id in its arguments; without them (a dialog restored in a new process) it closes.
 */
class ContentDialogFragment : DialogFragment(), ModalScreen {
    /**
     * Filled by modalDependencies on its first successful lookup. onDismiss cleans up only if this
     * cache was filled.
     */
    private var dependencies: ModalDependencies? = null
    /**
     * Built on first use by viewModel and kept on the fragment, so re-created views of the same
     * fragment instance show the same content.
     */
    private var model: ContentDialogViewModel? = null

    /**
     * Throws IllegalStateException when the registry has no entry for the argument id. Code that
     * may run without one checks registered first.
     */
    val modalDependencies: ModalDependencies
        get() = dependencies ?: checkNotNull(ModalDependenciesRegistry.find(arguments?.getString(ARGUMENT_ID))) {
            "No dependencies registered for this content dialog"
        }.also { dependencies = it }

    /** The dialog's content (made on first use from its pipeline). */
    fun viewModel(): ContentDialogViewModel = model ?: ContentDialogViewModel(modalDependencies.pipeline).also { model = it }

    /**
     * Null while the stack is empty.
     */
    override fun currentEntry(): c5.StackEntry? = modalDependencies.pipeline.navigationStack.top?.let { c5.StackEntry(it) }

    /**
     * Never throws and never fills the cache. It is true once the dependencies are cached or while
     * the registry still holds the id.
     */
    private val registered: Boolean get() = dependencies != null || ModalDependenciesRegistry.find(arguments?.getString(ARGUMENT_ID)) != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The state-loss variant does not throw when the fragment manager has already saved its
        // state.
        if (!registered) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireContext(), theme) {
            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                // Example: with pages A, B, back pops B and the dialog stays. With only A, goBack
                // returns false and the default handling closes the dialog, as it always does
                // without dependencies.
                if (!registered || !viewModel().pages.stack.goBack()) super.onBackPressed()
            }
        }

    /**
     * Inflated even without dependencies. onViewCreated then leaves it unbound.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ContentViewModelBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!registered) return
        val binding = ContentViewModelBinding.bind(view)
        val host = viewModel().pages.view
        val binders = GlobalContext.get().get<BinderRegistry>()
        // The content host is bound by the binder registered for NavigationViewModel. If there is
        // none, error throws IllegalStateException.
        val create = binders.binders[NavigationViewModel::class.java] ?: error("No binder for the content host")
        // Bound in the view lifecycle scope, so the binding's work stops when the dialog's view is
        // destroyed.
        @Suppress("UNCHECKED_CAST")
        (create() as ViewModelBinder<ContentViewModelBinding, ViewModel>).bind(viewLifecycleOwner.lifecycleScope, binding, host)
    }

    override fun onStart() {
        super.onStart()
        if (!registered) return
        val window = dialog?.window
        // Runs on every start, once the dialog and its window exist, and stretches the window to
        // full screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Added or cleared on every start, so a change of shouldObscureScreen takes effect at the
        // next start. FLAG_SECURE keeps the window out of screenshots.
        if (modalDependencies.shouldObscureScreen.get()) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Called on every start, not only the first.
        modalDependencies.onShown()
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // A dialog re-created for a configuration change is not gone.
        if (activity?.isChangingConfigurations == true) return
        // A dialog that never resolved its dependencies leaves the registry and the pipeline
        // untouched.
        val dependencies = dependencies ?: return
        // After this, a lookup by the same id finds nothing, so a fragment restored with it closes
        // itself in onCreate.
        arguments?.getString(ARGUMENT_ID)?.let { ModalDependenciesRegistry.forget(it) }
        dependencies.pipeline.pipeline.close()
        dependencies.onDismissed()
    }

    companion object {
        /** The tag of the content dialog; the login screen's dialog goes under [LOGIN_TAG]. */
        const val TAG = "ContentDialogFragment"
        const val LOGIN_TAG = "LoginContentDialogFragment"
        /**
         * Key of the registry id in the arguments. Whoever shows the dialog must put the id there.
         */
        const val ARGUMENT_ID = "modalDependenciesRegistryId"

        /** The dialog of [activity] under [tag], if it has one. */
        @JvmStatic
        fun find(activity: FragmentActivity, tag: String): ContentDialogFragment? =
            activity.supportFragmentManager.findFragmentByTag(tag) as? ContentDialogFragment
    }
}
