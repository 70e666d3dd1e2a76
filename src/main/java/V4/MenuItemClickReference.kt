// Function references that the build merged into one class, picked by the last int: 0 = menuViewModel::onClickSelectedMenuItem.
package V4

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound function reference to MenuViewModel.onClickSelectedMenuItem: the receiver given to the
 * constructor becomes boundReceiver, and each invoke forwards the item to it.
 */
class MenuItemClickReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val selector: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    init {
        // Any selector other than 0 throws IllegalArgumentException at construction.
        require(selector == 0) { "MenuItemClickReference selector $selector" }
    }

    // Function1 of the clicked item, returning Unit (FunctionReferenceImpl fixes the result type as Any?);
    // the item's type is the parameter type of onClickSelectedMenuItem.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any?): Any? {
        // boundReceiver must be a MenuViewModel, or this throws ClassCastException.
        val onClick = (boundReceiver as MenuViewModel)::onClickSelectedMenuItem
        (onClick as (Any?) -> Unit).invoke(item)
        return Unit
    }
}
