/*
 * Robolectric tests that check the app's generated resource tables and manifest against the
 * resources the runtime loads. A shared helper uses reflection to walk each nested type of an R
 * class and requires each id to resolve to the app's package, type and entry name; two tests feed
 * it the app's table and four library tables. The other tests read the application info, resolve
 * ad attributes through a styleable, and apply themes to check their window flags.
 */
package com.altanix.americanshootinggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Both fields come from the runner's application, so every test resolves against the same
     * resource set.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /** Each id of the table names the app's resource of its type and name (a style's dots are R's underscores). */
    private void assertNamesAppResources(Class<?> table) throws IllegalAccessException {
        for (Class<?> type : table.getClasses()) {
            // Styleable fields include int arrays, on which getInt would throw, and their int
            // fields are attribute indexes rather than resource ids.
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // For example, a library table's attr field adSize must resolve to the app's
                // package name, then ":attr/adSize".
                assertEquals(context.getPackageName() + ":" + type.getSimpleName() + "/" + field.getName(),
                        res.getResourcePackageName(id) + ":" + res.getResourceTypeName(id) + "/"
                                + res.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }

    @Test
    public void appTableNamesEachResource() throws IllegalAccessException {
        assertNamesAppResources(R.class);
    }

    @Test
    public void libraryTablesNameTheAppResources() throws IllegalAccessException {
        assertNamesAppResources(com.android.vending.billing.R.class);
        assertNamesAppResources(com.google.android.gms.gass.R.class);
        assertNamesAppResources(com.zenbevio.purchasing.R.class);
        assertNamesAppResources(com.zenbevio.purchasing.googleplay.R.class);
    }

    @Test
    public void applicationCarriesLabelIconBannerThemeAndPlayServicesVersion()
            throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
        assertEquals(res.getInteger(R.integer.google_play_services_version),
                info.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void adSlotAttributesReadBackAndOneLeftOutIsAbsent() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adSize, "BANNER")
                .addAttribute(R.attr.adUnitId, "unit")
                .build();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdsAttrs);
        assertEquals("BANNER", a.getString(R.styleable.AdsAttrs_adSize));
        assertEquals("unit", a.getString(R.styleable.AdsAttrs_adUnitId));
        // Only two attributes were set, so adSizes must report no value.
        assertFalse(a.hasValue(R.styleable.AdsAttrs_adSizes));
        a.recycle();
    }

    @Test
    public void themesHaveNoTitleAndOnlyTranslucentIsTranslucent() {
        int[] styles = {R.style.Theme_IAPTheme, R.style.VrActivityTheme, R.style.UnityThemeSelector,
                R.style.BaseUnityTheme, R.style.UnityThemeSelector_Translucent};
        for (int style : styles) {
            // A fresh theme per style keeps attributes from an earlier style out of the next
            // check.
            Resources.Theme theme = res.newTheme();
            theme.applyStyle(style, true);
            TypedArray a = theme.obtainStyledAttributes(
                    new int[] {android.R.attr.windowNoTitle, android.R.attr.windowIsTranslucent});
            // The default false makes a theme that lacks windowNoTitle fail.
            assertTrue(a.getBoolean(0, false));
            // Translucency is expected only for the Translucent selector and never for the other
            // four styles.
            assertEquals(style == R.style.UnityThemeSelector_Translucent, a.getBoolean(1, false));
            a.recycle();
        }
    }
}
