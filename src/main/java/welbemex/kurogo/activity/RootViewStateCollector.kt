package welbemex.kurogo.activity

import databinding.ActivityModuleBinding

import hosting.RootViewStateFlowBlock

import n4.g_2

import u4.p_2

// Collects the root layout's state flow into the activity's shared root view state.
class RootViewStateCollector(
    val binding: ActivityModuleBinding,
    val activity: ModuleActivity,
    continuation: l4.e_2<Any?>?,
) : g_2(2, continuation), p_2 {
    var label = 0

    /**
     * Each create builds a fresh instance with label 0 around the same binding and activity.
     */
    override fun create(value: Any?, completion: l4.e_2<*>): l4.e_2<h4.l_2> =
        RootViewStateCollector(binding, activity, completion as l4.e_2<Any?>) as l4.e_2<h4.l_2>

    override fun f(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as l4.e_2<*>) as RootViewStateCollector).invokeSuspend(h4.l_2.a)

    override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                h4.h_2.b(result)
                val root = binding.root
                // The collected states come from the inflated root layout, so this must run after
                // the binding exists.
                val rootStates = B4.h_2.c(B4.h_2.m(B4.h_2.d(RootViewStateFlowBlock(root, null))), -1)
                val rootViewState = activity.dependencies().rootViewState()
                // The label is set before the call. If the call suspends, resuming enters state 1
                // and finishes without starting a second collection.
                label = 1
                val outcome = B4.h_2.n(rootViewState, rootStates, this)
                if (outcome === m4.a_2.COROUTINE_SUSPENDED) {
                    return m4.a_2.COROUTINE_SUSPENDED
                }
            }

            1 -> h4.h_2.b(result)

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return h4.l_2.a
    }
}
