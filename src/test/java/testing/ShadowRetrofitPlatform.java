package testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Retrofit takes its Android platform (callbacks on the main looper) only on Dalvik; on this JVM it
 * answers on OkHttp's threads. Set for every test in robolectric.properties, this hands Retrofit
 * its own Android platform, so callbacks arrive on the main thread as on a device.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
  @Implementation
  protected static Object get() {
    // Platform$Android is loaded by name through reflection, so the name must match the Retrofit
    // on the classpath.
    return ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(
        ShadowRetrofitPlatform.class.getClassLoader(), "retrofit2.Platform$Android"));
  }
}
