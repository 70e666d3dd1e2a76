/*
 * Runs as the coroutine body that ModuleActivity.onCreate launches. It turns the binding's root
 * view into a callback-based flow of states, drops consecutive duplicates, keeps only the latest
 * state when the consumer lags, and emits everything into rootViewState from the activity's
 * dependencies. It extends SuspendLambda directly: invoke builds a fresh instance through create
 * and runs invokeSuspend, whose label records whether the single suspension point has been
 * reached.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package welbemex.kurogo.activity

import databinding.ActivityModuleBinding

import hosting.RootViewStateFlowBlock

import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlin.Function2

// Collects the root layout's state flow into the activity's shared root view state.
class RootViewStateCollector(
    val binding: ActivityModuleBinding,
    val activity: ModuleActivity,
    continuation: kotlin.coroutines.Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * 0 before the first run and 1 once emitAll has started; any other value makes invokeSuspend
     * throw.
     */
    var label = 0

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        RootViewStateCollector(binding, activity, completion as kotlin.coroutines.Continuation<Any?>) as kotlin.coroutines.Continuation<kotlin.Unit>

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as kotlin.coroutines.Continuation<*>) as RootViewStateCollector).invokeSuspend(Result.success(kotlin.Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                val root = binding.root
                // conflate lets a slow emitAll skip stale states and take only the newest one.
                val rootStates = callbackFlow(RootViewStateFlowBlock(root, null)).distinctUntilChanged().conflate()
                val rootViewState = activity.dependencies().rootViewState()
                label = 1
                val outcome = (suspend { rootViewState.emitAll(rootStates) }).startCoroutineUninterceptedOrReturn(this)
                // If emitAll suspends, COROUTINE_SUSPENDED is passed up; when it finishes, this
                // instance is resumed with label 1 and only rethrows a failure.
                if (outcome === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) {
                    return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                }
            }

            1 -> result.throwOnFailure()

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return kotlin.Unit
    }
}
