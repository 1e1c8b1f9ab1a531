package app.core;

import java.util.List;
import java.util.Map;

public interface PreferenceStore extends BaseKey {
    void setString(String key, String value) throws ServiceException;

    /**
     * The default is given as a long, but the value comes back as an int. Both accessors may throw
     * ServiceException.
     */
    int getIntValue(String key, long defaultValue) throws ServiceException;

    Map<Integer, List<CacheFile>> getSceneItems();
}
