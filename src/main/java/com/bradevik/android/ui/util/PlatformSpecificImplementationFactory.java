/*
 * Picks platform-specific implementations from Constants flags. The last-location finder is the
 * Gingerbread one when SUPPORTS_GINGERBREAD holds, else the pre-Gingerbread one.
 */
package com.bradevik.android.ui.util;

import android.content.Context;

import com.bradevik.android.Constants;
import com.bradevik.android.ui.util.base.IOneShortLocationFinder;
import com.bradevik.android.ui.util.base.IStrictMode;

public class PlatformSpecificImplementationFactory
{
    public static IOneShortLocationFinder getLastLocationFinder(Context context)
    {
        if(Constants.SUPPORTS_GINGERBREAD)
        {
            return new GingerbreadLastLocationFinder(context);
        }
        else
        {
            return new PreGingerbreadLastLocationFinder(context);
        }
    }
    
    public static IStrictMode getStrictMode()
    {
        // Honeycomb is checked first. The result stays null when neither flag is set, so callers
        // must handle null.
        IStrictMode platformSpecificStrictMode = null;
        if(Constants.SUPPORTS_HONEYCOMB)
        {
            platformSpecificStrictMode = new HoneycombStrictMode();
        }
        else if(Constants.SUPPORTS_GINGERBREAD)
        {
            platformSpecificStrictMode = new LegacyStrictMode();
        }
        
        return platformSpecificStrictMode;
    }
    
    
}
