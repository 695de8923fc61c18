/*
 * Keeps an integer count per activity id in a named preference store, shared through one lazily
 * created instance bound to the application context. Counts are saved as decimal strings under
 * keys such as "id_42" and parsed back on read. An id that was never stored reads as 0.
 */
package com.garvetor.qbank.engine.cache

import android.content.Context
import com.garvetor.qbank.UApplication
import com.garvetor.qbank.third.cache.PreferenceStore

/**
 * Stores a count per activity id in the "ACT_FLOAT" cache.
 */
class ActCache private constructor(context: Context) {

    private val cache: PreferenceStore = PreferenceStore.get(context.applicationContext, "ACT_FLOAT")

    fun putActCount(id: Long, count: Int) {
        cache.put("id_$id", count.toString())
    }

    fun getActCount(id: Long): Int {
        cache.getString("id_$id")?.let {
            return it.toInt()
        }

        return 0
    }

    fun clear() {
        cache.clear()
    }

    companion object {

        /**
         * Marked volatile so a thread that passes the unlocked null check sees a fully constructed
         * instance.
         */
        @Volatile
        private var mInstance: ActCache? = null

        // Lazily creates the shared instance with double-checked locking
        fun getInstance(): ActCache? {
            if (mInstance == null) {
                synchronized(ActCache::class.java) {
                    if (mInstance == null) {
                        mInstance = ActCache(UApplication.getInstance())
                    }
                }
            }

            return mInstance
        }
    }
}
