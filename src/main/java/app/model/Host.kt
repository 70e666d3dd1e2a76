package app.model

import kotlinx.coroutines.flow.Flow

/** A view host and the flow of its owner (ResponseMapper2 turns it into LiveData for a view). */
class Host<T>(@JvmField val owner: Flow<T>)
