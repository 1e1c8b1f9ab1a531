/*
 * Declares saving Media as themes, fetching one type's theme list, which may throw
 * ServiceException, reading the cached themes and querying contacts.
 */
package app.core;

import com.pelvenor.entity.Media;
import com.tool.bean.CallerTheme;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The service methods of the caller theme data.
 */
public interface CallerThemeContract {

    void saveThemes(ArrayList<Media> medias) throws IOException;

    List<CallerTheme> fetchThemes(String type) throws ServiceException;

    List<Contact> queryContacts();

    List<CallerTheme> loadCachedThemes();
}
