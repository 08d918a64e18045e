package com.ralvirex.premiumapp3.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A one-shot event: each value set is delivered once, to the first active observer that sees it,
 * and is then consumed (a later observer, e.g. after a configuration change, does not get it again).
 */
class SingleObserverConsumableLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    private fun wrap(observer: Observer<in T>): Observer<T> = Observer<T> { value ->
        if (pending.compareAndSet(true, false)) observer.onChanged(value)
    }.also { wrappers[observer] = it }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) = observeForever(observer, false)

    /** With ignorePending, a value set before this call is dropped rather than delivered. */
    fun observeForever(observer: Observer<in T>, ignorePending: Boolean) {
        if (ignorePending) pending.set(false)
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        wrappers.values.removeAll { it === observer }
        super.removeObserver(wrapper)
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }
}
