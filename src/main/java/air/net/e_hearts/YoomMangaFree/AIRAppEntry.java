/*
 * Declares an application entry class that adds nothing to the AppEntry it extends.
 */
package air.net.e_hearts.YoomMangaFree;

import air.com.adobe.appentry.AppEntry;

public class AIRAppEntry extends AppEntry {
}
