// Stand-in for GeckoLib's software.bernie.geckolib.util.JsonUtil: the Gson that reads geometry files
// into the raw model records.
package software.bernie.geckolib.util;

import com.google.gson.Gson;

public final class JsonUtil {
    public static final Gson GEO_GSON = new Gson();

    private JsonUtil() {}
}
