package app.content

/** The login workflow's collaborators ([LoginWorkflowDependencies]) as the content coordinator receives them. */
typealias EventFactory = LoginWorkflowDependencies
