/*
 * Keeps one process-wide concurrent map from dialog ids to ModalDependencies; instances expose it
 * through map, while find and forget reach it statically without an instance.
 */
package modal

import java.util.concurrent.ConcurrentHashMap

/**
 * The dependencies of the content dialogs, by the id a dialog fragment carries in its arguments
 * (`modalDependenciesRegistryId`). The fragments of the process share one map, so a dialog the
 * fragment manager re-creates (e.g. after rotation) finds its dependencies again.
 */
class ModalDependenciesRegistry {
    /**
     * Every instance returns the companion's map, so an entry put through any instance is found by
     * find and removed by forget.
     */
    val map: MutableMap<String, ModalDependencies> get() = shared

    companion object {
        private val shared = ConcurrentHashMap<String, ModalDependencies>()

        /** The dependencies registered under [id]; null when there are none (the process was restarted). */
        @JvmStatic
        fun find(id: String?): ModalDependencies? = id?.let { shared[it] }

        /** Drops the dependencies of a dialog that is gone. */
        @JvmStatic
        fun forget(id: String) {
            shared.remove(id)
        }
    }
}
