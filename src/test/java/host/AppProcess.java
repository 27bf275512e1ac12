package host;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The app's process ending and starting again, Android's part under Robolectric: the running Application is
 * terminated, and the manifest's Application class is made, attached and created anew over the same data, so the app
 * builds again what it builds at start from what it has stored.
 */
public final class AppProcess {
    private AppProcess() {}

    public static Application restart() throws ReflectiveOperationException {
        Application ended = RuntimeEnvironment.getApplication();
        ended.onTerminate();
        Application started = (Application) Class.forName(ended.getApplicationInfo().className).getDeclaredConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(Application.class, started, "attach",
                ClassParameter.from(Context.class, ended.getBaseContext()));
        ReflectionHelpers.setField(ReflectionHelpers.getField(ended, "mLoadedApk"), "mApplication", started);
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mInitialApplication", started);
        RuntimeEnvironment.application = started;
        started.onCreate();
        return started;
    }
}
