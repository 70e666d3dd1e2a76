/*
 * Forwards to the collectors in app.ui.binding. collectLatestIn and launchCollectIn both call
 * collectLatestIn, so the two behave the same. Both collectIn overloads call collectIn, and the
 * LiveData one first turns the live data into a flow with asFlow. Each hands back the Job that the
 * app.ui.binding function returns.
 */
@file:JvmName("FlowCollection")

package app.ui.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** Runs block for each value of flow; a new value cancels the block still running. */
fun <T> collectLatestIn(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    app.ui.binding.collectLatestIn(flow, scope, block)

/**
 * Runs block for each value of flow; a new value cancels the block still running, so a block may keep
 * what it binds for a value until the next one comes.
 */
fun <T> launchCollectIn(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    app.ui.binding.collectLatestIn(flow, scope, block)

fun <T> collectIn(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    app.ui.binding.collectIn(flow, scope, block)

/** Runs block for each value the live data holds while scope is active. */
fun <T> collectIn(liveData: LiveData<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    app.ui.binding.collectIn(liveData.asFlow(), scope, block)
