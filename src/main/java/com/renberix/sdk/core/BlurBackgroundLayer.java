/*
 * Shows a blurred copy of the ad's main image or icon as a background, when the view config
 * enables it. onInitialize builds the RenderScript blur and shows a white placeholder. onRender
 * picks an image URL and loadImage fetches the bitmap. blurAsync then blurs a downscaled copy on a
 * shared two-thread pool and posts the result to the main thread. A generation counter keeps a
 * slower, older blur from replacing a newer one, and releaseResources destroys the scripts.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.egrows.sdk.sdk.common.utils.ImageManager;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.feed.TBVivaImage;
import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BlurBackgroundLayer extends BaseAdViewComponent {

    public static final String BLUR_TYPE = "blur_background";

    /**
     * ScriptIntrinsicBlur accepts radii up to 25, so 20 stays in range.
     */
    public static final float BLUR_RADIUS = 20.0f;

    /**
     * The blur runs on a copy scaled to 15%: a 1000x600 image becomes 150x90, which is far cheaper
     * to blur and is softened further when stretched back over the view.
     */
    public static final float DOWNSCALE_RATIO = 0.15f;

    /**
     * Static, so every instance shares these two threads.
     */
    public static final ExecutorService BLUR_EXECUTOR = Executors.newFixedThreadPool(2);

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final ImageHolder holder;

    public String lastImageUrl;

    public RenderScript renderScript;

    public ScriptIntrinsicBlur blurScript;

    /**
     * Raised by every blurAsync call; a result is shown only if its number still matches when it
     * reaches the main thread.
     */
    private final AtomicInteger blurGeneration = new AtomicInteger();

    public static class ImageHolder {
        public final ImageView imageView;

        public ImageHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    public BlurBackgroundLayer(ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public String getAdUnitId() {
        return BLUR_TYPE;
    }

    @Override
    public boolean canShow(ITBVivaCustomViewConfig config) {
        return config.isBlurBackgroundEnabled();
    }

    @Override
    public void releaseResources() throws Exception {
        // Cleared so that the same URL is fetched again after re-initialisation.
        lastImageUrl = null;
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void onInitialize() throws Exception {
        // If RenderScript creation fails, the scripts stay null or half set, blurBitmap returns
        // null, and the white placeholder remains.
        Context context = container.getContext();
        try {
            RenderScript rs = RenderScript.create(context);
            renderScript = rs;
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        } catch (Exception e) {
            LogFactory.getDebugger().e(BLUR_TYPE, new RenderScriptInitLazy());
        }
        ImageView imageView = getImageView();
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(new ColorDrawable(Color.WHITE));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRender(TBVivaNativeData nativeData) throws Exception {
        if (holder == null || holder.imageView == null) {
            return;
        }
        String imageUrl = null;
        // Pattern type 4 or an empty image list uses the icon; otherwise the first image is used.
        // A list [null, b] gives no URL at all, with no fallback to the icon.
        if (nativeData.getAdPatternType() != 4 && nativeData.getImageList() != null && !nativeData.getImageList().isEmpty()) {
            TBVivaImage tbVivaImage = nativeData.getImageList().get(0);
            if (tbVivaImage != null) {
                imageUrl = tbVivaImage.getImageUrl();
            }
        } else if (!TextUtils.isEmpty(nativeData.getIconUrl())) {
            imageUrl = nativeData.getIconUrl();
        }
        // Skipping an unchanged URL stops repeated renders of the same ad from refetching and
        // reblurring.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals(lastImageUrl)) {
            lastImageUrl = imageUrl;
            loadImage(imageUrl);
        }
    }

    public final void loadImage(String imageUrl) {
        ImageManager.with(container.getContext()).getBitmap(imageUrl, new ImageManager.BitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    blurAsync(bitmap);
                }
            }

            // A failed fetch leaves whatever image is already shown.
            @Override
            public void onBitmapLoadFailed() {
            }
        });
    }

    public final ImageView getImageView() {
        if (holder != null) {
            return holder.imageView;
        }
        return null;
    }

    public final void blurAsync(final Bitmap bitmap) {
        // Numbered on the calling thread before queueing, so call order, not finishing order,
        // decides which blur is shown.
        final int generation = blurGeneration.incrementAndGet();
        BLUR_EXECUTOR.execute(() -> {
            final Bitmap blurred = blurBitmap(bitmap, BLUR_RADIUS);
            if (blurred != null) {
                mainHandler.post(() -> {
                    ImageView imageView = getImageView();
                    if (imageView != null && generation == blurGeneration.get()) {
                        imageView.setImageBitmap(blurred);
                    }
                });
            }
        });
    }

    public final Bitmap blurBitmap(Bitmap source, float radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            // Math.max keeps at least one pixel: a 3-pixel side gives 0.45, which rounds to 0 and
            // is raised to 1.
            int width = Math.max(1, Math.round(source.getWidth() * DOWNSCALE_RATIO));
            int height = Math.max(1, Math.round(source.getHeight() * DOWNSCALE_RATIO));
            Bitmap input = Bitmap.createScaledBitmap(source, width, height, false);
            Bitmap output;
            // Both pool threads share one script object whose radius and input are set before each
            // run, so runs are serialised on this layer. The check returns null when the scripts
            // were never built or have been released.
            synchronized (this) {
                if (renderScript == null || blurScript == null) {
                    return null;
                }
                output = Bitmap.createBitmap(input);
                Allocation inAlloc = Allocation.createFromBitmap(renderScript, input);
                Allocation outAlloc = Allocation.createFromBitmap(renderScript, output);
                blurScript.setRadius(radius);
                blurScript.setInput(inAlloc);
                blurScript.forEach(outAlloc);
                // Copies the blurred pixels from the output allocation into the output bitmap;
                // both allocations are destroyed right after.
                outAlloc.copyTo(output);
                inAlloc.destroy();
                outAlloc.destroy();
            }
            input.recycle();
            return output;
        } catch (Exception e) {
            // Any failure is logged and yields null, so blurAsync posts nothing and the current
            // image stays.
            LogFactory.getDebugger().e(BLUR_TYPE, () -> {
                StringBuilder sb = new StringBuilder("Blur process failed: ");
                return ExceptionMessageBuilder.appendExceptionMessage(e, sb);
            });
            return null;
        }
    }
}
