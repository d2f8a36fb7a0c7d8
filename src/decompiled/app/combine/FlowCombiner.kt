package app.combine

import androidx.lifecycle.i0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import transform.CombineTransform
import transform.FlowValue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FlowCombiner(
    private val flows: Array<Flow<*>>,
    private val owner: i0_2,
    private val collector: CombineTransform,
    private val transform: FlowCollector<*>
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {

        val n = flows.size
        // With no flows, nothing is launched and the transform never runs.
        if (n == 0) return

        val latestList = arrayOfNulls<Any?>(n)
        // The unset marker tells "no value yet" apart from a real null emission.
        latestList.fill(EmptyContext.unset, 0, n)

        // A capacity of n lets every source buffer one value without suspending.
        val channel = Channel<IndexedValue<Any?>>(n)

        val remaining = AtomicInteger(n)

        for (i in 0 until n) {

            scope.launch(
                block = FlowMergeWorker(
                    flows,
                    i,
                    remaining,
                    channel
                )
            )
        }

        // emitted[i] equals the current tick once source i has given a value this round. Advancing
        // tick marks every source as not seen, with no need to clear the array.
        val emitted = ByteArray(n)

        // The transform runs only after every source has emitted at least once.
        var missing = n
        var tick = 1

        while (true) {

            // A null result means the last worker closed the channel, so combining ends.
            var msg = channel.receiveCatching().getOrNull() ?: break

            // drain buffered values; stop when a flow emits twice in the same round
            while (true) {

                val i = msg.index

                val previous = latestList[i]

                latestList[i] = msg.value

                if (previous === EmptyContext.unset) missing--

                if (emitted[i] == tick.toByte()) break

                emitted[i] = tick.toByte()

                // tryReceive never suspends. An empty channel ends the round with whatever
                // arrived.
                msg = channel.tryReceive().getOrNull() ?: break
            }

            if (missing == 0) {

                val toTypedArray =
                    arrayOfNulls<FlowValue>((owner.f as Array<Flow<*>>).size)

                // The transform gets its own copy, so later updates to latestList do not change
                // values already passed on.
                latestList.copyInto(
                    toTypedArray as Array<Any?>,
                    0,
                    0,
                    latestList.size
                )

                // run the transform directly on this coroutine's continuation
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val call = CombineTransform(3, continuation)
                    call.flowCollector = transform
                    call.values = toTypedArray
                    call.invokeSuspend(Result.success(Unit))
                }
            }

            tick++
        }
    }
}
