package app.databinding

/** The tabbed content binding under the name the tab collector uses. */
typealias TabbedContentBinding = databinding.TabbedContentBinding
