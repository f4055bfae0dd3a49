/*
 * Ad view hosted in a FrameLayout that drives a list of CustomViewAdapter components through a
 * simple lifecycle state and renders native ad data into them. render wires dislike and click
 * callbacks onto the native data, then passes that data to each component whose canShow accepts
 * the config. onStart, onResume, onPause and onStop call canShow on each component, discard the
 * result and then advance the state. release marks the view destroyed, releases its components and
 * schedules native-data destruction on the main thread. Component errors are printed and forwarded
 * to the StringCallback listener as show errors.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;
import com.renberix.sdk.mix.custom.ITBVivaMixedAdViewListener;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MixedAdView implements IMixedAdView {

    /**
     * Set through setAdObject; when it is a TemplateViewHolder, an ad click hides that holder's
     * overlay view.
     */
    public Object adObject;

    public boolean destroyed = false;

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so adding or removing components from inside
     * a component callback does not throw ConcurrentModificationException.
     */
    public final List<CustomViewAdapter> components;
    public final Context context;
    public final ITBVivaCustomViewConfig config;
    public final AdRequest presenter;
    public FrameLayout container;
    public enum LifecycleState {
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED
    }
    /**
     * Once the state is DESTROYED it never changes again, because the destroyed flag makes every
     * lifecycle method return early.
     */
    public LifecycleState state = LifecycleState.CREATED;
    public StringCallback adListener;
    public TBVivaNativeData nativeData;
    public ITBVivaMixedAdViewListener mixedListener;

    public MixedAdView(
            Context context,
            ITBVivaCustomViewConfig config,
            AdRequest presenter
    ) {
        this.context = context;
        this.config = config;
        this.presenter = presenter;
        this.components = new CopyOnWriteArrayList<>();

        // 初始化容器
        this.container = new FrameLayout(context);
        // At this point the state is CREATED and components is still empty, so the
        // initializeComponents pass inside onCreate does nothing.
        onCreate();
    }

    @Override
    public void render(TBVivaNativeData tbVivaNativeData) {
        // 检查状态，确保在正确的状态下渲染
        if (destroyed) {
            // Unlike the lifecycle methods, which return quietly after release, render throws.
            throw new IllegalStateException("Cannot render on destroyed AdView");
        }

        this.nativeData = tbVivaNativeData;

        // The dislike callback is registered only when the context is an Activity; with any other
        // context, a dislike selection does not close the ad.
        if (context instanceof Activity) {
            tbVivaNativeData.setDislikeInteractionCallback((Activity) context, new TBVivaNativeData.TBVivaDislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                // Any dislike choice closes the ad, whatever its position or value, but closeAd
                // only acts when a mixed listener is set.
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // 处理dislike选择逻辑
                    closeAd();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        tbVivaNativeData.setInteractionListener(new TBVivaNativeData.NativeAdInteractionListener() {
            @Override
            public void onADClicked(AdInfo adInfo) {
                // 点击后隐藏模板上的视图
                if (adObject != null && adObject instanceof TemplateViewHolder) {
                    // Hides the template's overlay once the ad is clicked; clicks are ignored for
                    // ad objects of any other kind.
                    TemplateViewHolder holder = (TemplateViewHolder) adObject;
                    if (holder.overlayView != null) {
                        holder.overlayView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onADExposed(AdInfo adInfo) {
                // ad exposed
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View inflatedView, float v, float v1) {
                // render success
            }

            @Override
            public void onADError(AdInfo adInfo, TBVivaError tbVivaError) {
                // ad error
            }
        });

        // Components are normally added through addComponent, so when the list is empty this
        // initialization pass iterates nothing.
        if (components.isEmpty()) {
            initializeComponents();
        }

        for (CustomViewAdapter component : components) {
            try {
                // Each component is checked and rendered independently; an exception in one is
                // reported and the loop moves on to the next.
                if (component.canShow(config)) {
                    component.renderNative(tbVivaNativeData);
                }
            } catch (Exception e) {
                reportComponentError(component, "render", e);
            }
        }
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void onStop() {
        // A repeated stop while already STOPPED is a no-op; a stop from any other live state runs
        // the canShow pass and moves to STOPPED.
        if (destroyed || state == LifecycleState.STOPPED) {
            return;
        }

        // 通知所有Component
        for (CustomViewAdapter component : components) {
            try {
                component.canShow(config);
            } catch (Exception e) {
                reportComponentError(component, "onStop", e);
            }
        }

        state = LifecycleState.STOPPED;
    }

    @Override
    public Object getAdObject() {
        return adObject;
    }

    @Override
    public void destroy() {
        // destroy delegates to release, which repeats the destroyed check itself.
        if (destroyed) {
            return;
        }

        release();
    }

    @Override
    public void onCreate() {
        // 初始化Mixed特定组件

        if (state != LifecycleState.CREATED) {
            return;
        }

        initializeComponents();
        state = LifecycleState.CREATED;
    }

    @Override
    public void onResume() {
        if (destroyed || state == LifecycleState.RESUMED) {
            return;
        }

        // 通知所有Component
        for (CustomViewAdapter component : components) {
            try {
                component.canShow(config);
            } catch (Exception e) {
                reportComponentError(component, "onResume", e);
            }
        }

        state = LifecycleState.RESUMED;
    }

    @Override
    public void closeAd() {
        // Without a mixed listener nothing happens: the close is not reported and the view is not
        // destroyed.
        if (mixedListener != null) {
            mixedListener.onAdClose();
            destroy();
        }
    }

    @Override
    public void onPause() {
        if (destroyed || state == LifecycleState.PAUSED) {
            return;
        }

        // 通知所有Component
        for (CustomViewAdapter component : components) {
            try {
                component.canShow(config);
            } catch (Exception e) {
                reportComponentError(component, "onPause", e);
            }
        }

        state = LifecycleState.PAUSED;
    }

    @Override
    public void setMixedAdViewListener(ITBVivaMixedAdViewListener listener) {
        this.mixedListener = listener;
    }

    @Override
    public void onStart() {
        if (destroyed) {
            return;
        }

        // A start arriving after resume is ignored, so the state never moves back from RESUMED to
        // STARTED; from CREATED, PAUSED or STOPPED it proceeds.
        if (state == LifecycleState.STARTED || state == LifecycleState.RESUMED) {
            return;
        }

        // 通知所有Component
        for (CustomViewAdapter component : components) {
            try {
                component.canShow(config);
            } catch (Exception e) {
                reportComponentError(component, "onStart", e);
            }
        }

        state = LifecycleState.STARTED;
    }

    @Override
    public void release() {
        if (destroyed) {
            return;
        }

        // The flag is set before components are released, so a re-entrant destroy or release
        // triggered from a component returns early.
        destroyed = true;
        state = LifecycleState.DESTROYED;

        // 清理所有Component
        for (CustomViewAdapter component : components) {
            try {
                component.release();
            } catch (Exception e) {
                reportComponentError(component, "cleanup", e);
            }
        }
        components.clear();

        // 执行清理逻辑
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nativeData != null) {
                    nativeData.destroy();
                    nativeData = null;
                }
            }
        }, 1000);

        // 清理引用
        if (container != null) {
            // After release, getContainer returns null, and any later addComponent passes a null
            // container to showCustomView.
            container = null;
        }
    }

    // ===== MixedAdView特定方法 =====

    /**
     * 添加Component到MixedAdView
     */
    public void addComponent(CustomViewAdapter component) {
        if (component == null) {
            return;
        }

        // A component already in the list by equals is ignored; a new one is shown at once if
        // canShow accepts the config.
        if (!components.contains(component)) {
            components.add(component);

            try {
                if (component.canShow(config)) {
                    component.showCustomView(container, config, presenter);
                }
            } catch (Exception e) {
                reportComponentError(component, "initialize", e);
            }
        }
    }

    /**
     * 查找所有Component
     */
    public List<CustomViewAdapter> getComponents() {
        return new ArrayList<>(components);
    }

    /**
     * 移除Component
     */
    public void removeComponent(CustomViewAdapter component) {
        // The component's release runs before removal, and it is removed even if release throws.
        if (component != null && components.contains(component)) {
            try {
                // Component清理
                component.release();
            } catch (Exception e) {
                reportComponentError(component, "cleanup", e);
            }
            components.remove(component);
        }
    }

    /**
     * 设置广告监听器
     */
    public void setAdListener(StringCallback listener) {
        this.adListener = listener;
    }

    /**
     * 通知广告展示失败
     */
    public void notifyAdShowError(String reason) {
        // Exceptions thrown by the listener are caught here, so a failing listener cannot break
        // the component loops that report errors through this method.
        if (adListener != null) {
            try {
                adListener.onResult(reason);
            } catch (Exception e) {
                reportListenerError("onAdShowError", e);
            }
        }
    }

    // ===== 工具方法 =====

    /**
     * 初始化组件
     */
    public final void initializeComponents() {
        for (CustomViewAdapter component : components) {
            try {
                if (component.canShow(config)) {
                    component.showCustomView(container, config, presenter);
                }
            } catch (Exception e) {
                reportComponentError(component, "initialize", e);
            }
        }
    }

    /**
     * 报告Component错误
     */
    public final void reportComponentError(CustomViewAdapter component, String operation, Exception e) {
        System.err.println("Error in component " + component.getClass().getSimpleName() +
                " during " + operation + ": " + e.getMessage());
        e.printStackTrace();

        // 通知监听器
        if (adListener != null) {
            notifyAdShowError("Component error: " + e.getMessage());
        }
    }

    /**
     * 报告监听器错误
     */
    public final void reportListenerError(String method, Exception e) {
        System.err.println("Error in ad listener method " + method + ": " + e.getMessage());
        e.printStackTrace();
    }

    public ITBVivaCustomViewConfig getConfig() {
        return config;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public LifecycleState getState() {
        return state;
    }

    public void setAdObject(Object object) {
        this.adObject = object;
    }

    public TBVivaNativeData getNativeData() {
        return nativeData;
    }
}
