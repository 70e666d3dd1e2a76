package app.stack

import j5.RouteTable
import c5.ContentStackManager
import c5.StackEvents
import j5.Route
import kotlinx.coroutines.CoroutineScope

/** The content stack manager under the name the keyed providers of the container give it. */
class ContentStackCreator(
    scope: CoroutineScope,
    pipelineProvider: (Boolean, String) -> ContentStack,
    onRoute: (Route) -> Any?,
    onEvent: (Any) -> Any?,
    bindings: RouteTable,
    pageModels: RouteTable,
    onMessage: (StackEvents.Message) -> Any?,
) : ContentStackManager(scope, pipelineProvider, onRoute, onEvent, bindings, pageModels, onMessage)
