/*
 * Runs one of three suspend blocks chosen by kind. Kinds 0 and 1 turn an incoming value into a
 * flow and forward all of its elements to the given collector, and kind 2 calls a stored callback.
 * Kind 0 pairs a publication's muted flag with the error, and kind 1 combines every publication's
 * track flow into one list.
 */
package app.call.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class TrackFlowCollector(
    private val kind: Int,
    private val first: Any? = null,
    private val second: Any? = null,
) : suspend (Any?, Any?) -> Unit {

    /**
     * This constructor always selects kind 2, the callback path.
     */
    constructor(state: g0.c0, block: a1.c0) : this(2, state, block)

    // Runs the block selected by [kind].
    override suspend fun invoke(receiver: Any?, value: Any?) {
        when (kind) {
            0 -> collectParticipant(
                receiver as FlowCollector<Any?>,
                value as Pair<gj.j0_2?, gj.f0_2?>,
            )
            1 -> collectTracks(
                receiver as FlowCollector<Any?>,
                value as Map<*, gj.j0_2>,
            )
            else -> collectRemote()
        }
    }

    private suspend fun collectParticipant(
        collector: FlowCollector<Any?>,
        value: Pair<gj.j0_2?, gj.f0_2?>,
    ) {
        val publication = value.first
        val error = value.second
        val combined: Flow<Pair<Boolean, gj.f0_2?>> =
            if (publication == null) {
                // With no publication, a single emission pairs false with the error.
                flowOf(Pair(false, error))
            } else {
                val muted = jd.b_2.z(publication::muted)
                muted.map { m -> Pair(m, error) }
            }
        collector.emitAll(combined)
    }

    private suspend fun collectTracks(
        collector: FlowCollector<Any?>,
        value: Map<*, gj.j0_2>,
    ) {
        val map = value
        val combined: Flow<List<Any?>> =
            if (map.isEmpty()) {
                // An empty map still emits one empty list.
                flowOf(emptyList<Any?>())
            } else {
                val flows = map.values.map { publication ->
                    val track = jd.b_2.z(publication::track)
                    track.map { m -> Pair(publication, m) }
                }
                // Nothing is emitted until every track flow has emitted once. Each list then holds
                // one (publication, latest track) pair per map value, in map order.
                combine(flows) { it.toList() }
            }
        collector.emitAll(combined)
    }

    private suspend fun collectRemote() {
        val state = first as g0.c0
        (second as a1.c0).invoke(state.b as j2.p_2)
    }
}
