/*
 * Holds messages back while no activity is attached. handleMessage passes each message to
 * processMessage with the current activity, or queues a copy after pause; resume attaches an
 * activity and re-sends the queue in arrival order.
 */
package app.lifecycle

import android.os.Handler
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import java.util.ArrayDeque

abstract class ActivityMessageHandler : Handler() {
    private val dequeue = ArrayDeque<Message>()
    private var activity: AppCompatActivity? = null

    @Synchronized
    override fun handleMessage(msg: Message) {
        // The copy is needed because the looper recycles the original message once handleMessage
        // returns.
        activity?.apply { processMessage(this, msg) }
            ?: kotlin.run { dequeue.add(Message().also { message -> message.copyFrom(msg) }) }
    }

    abstract fun processMessage(activity: AppCompatActivity, msg: Message)

    @Synchronized
    fun pause() {
        activity = null
    }

    @Synchronized
    fun resume(activity: AppCompatActivity) {
        this.activity = activity
        while (dequeue.size > 0) {
            // Re-sent messages come back through handleMessage on a later loop turn, when the
            // activity is already set.
            sendMessage(dequeue.removeFirst())
        }
    }
}
