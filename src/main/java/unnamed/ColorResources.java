/*
 * Resolves ColorStateList resources across Android versions. From M (API 23) on, the Context
 * resolves them directly. On older releases, color-state-list XML is inflated with
 * ColorStateListInflaterCompat and cached per Context and resource ID. A cached entry is used only
 * while the Context's current Configuration equals the one saved with it; otherwise the entry is
 * removed and the list is inflated again. Resources that resolve to plain color values skip
 * inflation and go to ContextCompat.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

public final class ColorResources {
    /**
     * One TypedValue per thread, reused by isColorResource so that a lookup does not allocate a
     * new one each time.
     */
    private static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();
    /**
     * Weak keys let a Context be garbage collected together with its entries. Every access holds
     * cacheLock because neither WeakHashMap nor SparseArray is synchronized.
     */
    private static final WeakHashMap<Context, SparseArray<ColorResources.CachedColorStateList>> colorStateListCache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    private static void addToCache(@NonNull Context context, @ColorRes int resId, @NonNull ColorStateList value) {
        synchronized(cacheLock) {
            SparseArray<ColorResources.CachedColorStateList> entry = colorStateListCache.get(context);
            if(entry == null) {
                entry = new SparseArray<>();
                colorStateListCache.put(context, entry);
            }

            // SparseArray.append falls back to put when the key is not larger than the last one,
            // so re-adding a resource ID replaces its older entry.
            entry.append(resId, new ColorResources.CachedColorStateList(value, context.getResources().getConfiguration()));
        }
    }

    @Nullable
    private static ColorStateList getCachedColorStateList(@NonNull Context context, @ColorRes int resId) {
        synchronized(cacheLock) {
            SparseArray<ColorResources.CachedColorStateList> entries = colorStateListCache.get(context);
            if(entries != null && entries.size() > 0) {
                ColorResources.CachedColorStateList entry = entries.get(resId);
                if(entry != null) {
                    if(entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    }

                    // The configuration has changed since caching, for example after a rotation or
                    // a locale switch, so the entry is removed and null makes the caller inflate
                    // the list again.
                    entries.remove(resId);
                }
            }

            return null;
        }
    }

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int resId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        } else {
            // Below M the cache is tried first. On a miss, the XML is inflated and stored, so a
            // second call with the same Context, ID and configuration returns the cached list.
            ColorStateList colorStateList = getCachedColorStateList(context, resId);
            if(colorStateList != null) {
                return colorStateList;
            } else {
                colorStateList = inflateColorStateList(context, resId);
                if(colorStateList != null) {
                    addToCache(context, resId, colorStateList);
                    return colorStateList;
                } else {
                    // Null from inflation means either a plain color value or a parse that threw,
                    // and ContextCompat resolves the resource in both cases.
                    return ContextCompat.getColorStateList(context, resId);
                }
            }
        }
    }

    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        return androidx.appcompat.widget.i_2.n().p(context, resId);
    }

    private static TypedValue getTypedValue() {
        TypedValue typedValue = tempTypedValue.get();
        if(typedValue == null) {
            typedValue = new TypedValue();
            tempTypedValue.set(typedValue);
        }

        return typedValue;
    }

    @Nullable
    private static ColorStateList inflateColorStateList(Context context, int resId) {
        // A plain color such as a <color> value has no XML to parse, so returning null sends the
        // caller on to ContextCompat.
        if(isColorResource(context, resId)) {
            return null;
        } else {
            Resources resources = context.getResources();
            XmlResourceParser parser = resources.getXml(resId);

            try {
                return ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
            } catch (Exception e) {
                // Any exception during inflation is logged and turned into null, which leaves the
                // lookup to ContextCompat.
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
                return null;
            } finally {
                // Closing the parser in finally releases it both after a successful inflation and
                // after a failed one.
                parser.close();
            }
        }
    }

    private static boolean isColorResource(@NonNull Context context, @ColorRes int resId) {
        Resources resources = context.getResources();
        TypedValue value = getTypedValue();
        // With resolveRefs set to true, a color that refers to another resource is followed to its
        // final value type before the range check.
        resources.getValue(resId, value, true);
        // 28..31 are the color int value types
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static class CachedColorStateList {
        final ColorStateList colorStateList;
        final Configuration configuration;

        CachedColorStateList(@NonNull ColorStateList colorStateList, @NonNull Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
