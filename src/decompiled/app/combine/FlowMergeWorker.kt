package app.combine

import dialog.AlertBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.atomic.AtomicInteger

class FlowMergeWorker(
    private val flows: Array<Flow<*>>,
    private val index: Int,
    private val remaining: AtomicInteger,
    private val channel: Channel<IndexedValue<Any?>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The finally block runs even when collection fails or is cancelled. Without it, remaining
        // would never reach 0, the channel would stay open and the combiner would wait forever.
        try {

            // Each worker passes its own index so the combiner can tell the sources apart.
            flows[index].collect(
                AlertBuilder(channel, index)
            )

        } finally {

            // the last finished flow closes the channel
            if (remaining.decrementAndGet() == 0) {
                channel.close()
            }
        }
    }
}
