/*
 * Resolves Android resource IDs at run time from a resource name and a type string. Each typed
 * getter fixes the type and calls getResId, which may first swap the Context through AthenaBridge
 * and then asks that Context's Resources for the identifier in its own package.
 */
package com.renberix.sdk.core;

import android.content.Context;

/**
 * Simple wrapper around {@link android.content.res.Resources} for lookup of resources by name.
 */
public class ResourceLookup {
    /**
     * Each getter below only fixes the resType argument. A result of 0 means Resources found no
     * resource with that name and type, so callers should test for 0 before using the ID.
     */
    public static int getIdResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "id");
    }

    public static int getLayoutResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "layout");
    }

    public static int getStringResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "string");
    }

    public static int getStyleResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "style");
    }

    public static int getDrawableResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "drawable");
    }

    public static int getDimenResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "dimen");
    }

    public static int getAnimResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "anim");
    }

    public static int getColorResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "color");
    }

    public static int getArrayResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "array");
    }



    public static int getMipmapResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "mipmap");
    }

    public static int getIntegerResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "integer");
    }

    public static int getBoolResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "bool");
    }

    public static int getAttrResId(Context context, final String name) {
        return ResourceLookup.getResId(context, name, "attr");
    }

    public static int getResId(Context context, final String name, final String resType) {

        // When isInPlugin2 is true, the lookup uses the Context from wrapContextIfNeed2 for
        // "core". A null return keeps the caller's Context, so the lookup still runs against the
        // original package.
        if (AthenaBridge.isInPlugin2(context)) {
            final Context wrappedContext = AthenaBridge.wrapContextIfNeed2(context, "core");
            if (null != wrappedContext) {
                context = wrappedContext;
            }
        }

        // Resources and package name come from the same Context, which may have been swapped, so
        // the search covers only that package.
        return context.getResources().getIdentifier(name, resType, context.getPackageName());
    }
}
