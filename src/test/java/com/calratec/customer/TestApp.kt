package com.calratec.customer

import android.app.Activity
import android.os.Bundle
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * Robolectric runs the app as this subclass of App in tests (the "Test" prefix convention). App-wide singletons such
 * as RxBus outlive a test, so the screens a test left open are destroyed after it, and stop hearing later tests' events.
 * The shop server stand-in starts before the app, so every test class, run alone or in any order, talks to it.
 */
class TestApp : App(), TestLifecycleApplication {

    private val open = mutableListOf<Activity>()

    override fun onCreate() {
        AppTestSupport.server
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { open += activity }
            override fun onActivityDestroyed(activity: Activity) { open -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        open.toList().asReversed().forEach {
            runCatching { instrumentation.callActivityOnPause(it) }
            runCatching { instrumentation.callActivityOnStop(it) }
            runCatching { instrumentation.callActivityOnDestroy(it) }
        }
    }
}
