/*
 * UI component that shows a mute/unmute button over a native ad and reports changes to an optional
 * SoundStateListener. It keeps the current mute state in muted and mirrors it in the button's tag,
 * either "sound_on" or "sound_off". onInitialize must run first to get the system AudioManager,
 * which the volume queries read. onRender then sizes and shows or hides the button, binds its
 * click handler and starting state from config, and reapplies the icon. Clicks and toggleSound
 * choose a direction from the tag, setMuted from muted, and showMutedIcon and showUnmutedIcon
 * update icon, tag and flag together.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;
import com.renberix.sdk.natives.TBVivaNativeData;

/**
 * 声音控制组件
 */
public class SoundControlComponent extends BaseAdViewComponent {
    /**
     * Must equal the string returned by getAdUnitId.
     */
    public static final String COMPONENT_NAME = "sound_control_component";
    /**
     * The mute state the button reflects; only showMutedIcon, showUnmutedIcon and setMuted change
     * it.
     */
    public boolean muted = false;
    public final SoundButtonHolder viewHolder;
    public SoundStateListener listener;
    /**
     * Set by onInitialize and cleared by releaseResources; the volume queries treat null as
     * unavailable.
     */
    public AudioManager audioManager;

    public interface SoundStateListener {
        void onMuted();
        void onMuteChanged(boolean isMuted);
        void onUnmuted();
    }

    public SoundControlComponent(SoundButtonHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public String getAdUnitId() {
        return "sound_control_component";
    }

    @Override
    public boolean canShow(ITBVivaCustomViewConfig container) {
        return container.isSoundControlEnabled();
    }

    @Override
    public void onInitialize() throws Exception {
        audioManager = (AudioManager) container.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            throw new Exception("AudioManager not available");
        }
    }

    @Override
    public void onRender(TBVivaNativeData renderInfo) throws Exception {
        // Layout runs before binding because it can set the button VISIBLE, while bindSoundButton
        // only ever hides it. In the reverse order, a button hidden by the network check would be
        // shown again.
        updateButtonLayout(renderInfo);
        bindSoundButton(renderInfo);
        restoreButtonState();
    }

    public final void bindSoundButton(TBVivaNativeData AdInfo) {
        if (AdInfo == null || viewHolder == null || viewHolder.soundButton == null) {
            return;
        }

        // 仅这几个渠道显示声音按钮
        if (AdInfo.getNetworkId() != 1 && AdInfo.getNetworkId() != 21 && AdInfo.getNetworkId() != 16) {
            // Returning here leaves no click listener on the button and never calls setVideoMute
            // for this ad.
            viewHolder.soundButton.setVisibility(View.GONE);
            return;
        }

        // The lambda captures AdInfo, so clicks change the mute of the ad data given to this
        // render.
        viewHolder.soundButton.setOnClickListener(v -> {
            if (v.getTag() == null) {
                return;
            }

            // The tag, not muted, decides the direction: "sound_on" mutes and any other non-null
            // tag unmutes. The listener hears onMuted then onMuteChanged(true), or the matching
            // unmute pair.
            if (v.getTag().equals("sound_on")) {
                showMutedIcon();
                if (listener != null) {
                    listener.onMuted();
                    listener.onMuteChanged(true);
                }
            } else {
                showUnmutedIcon();
                if (listener != null) {
                    listener.onUnmuted();
                    listener.onMuteChanged(false);
                }
            }

            AdInfo.setVideoMute(muted);
        });

        // The starting state comes from config and overrides whatever muted held before, without
        // notifying the listener. For example, isAutoPlayMuted true gives the muted icon, the tag
        // "sound_off" and setVideoMute(true).
        if (config.isAutoPlayMuted()) {
            showMutedIcon();
        } else {
            showUnmutedIcon();
        }

        AdInfo.setVideoMute(muted);
    }

    public final void updateButtonLayout(TBVivaNativeData nativeData) {
        if (container == null || viewHolder == null) {
            return;
        }

        Context context = container.getContext();
        ImageView soundButton = viewHolder.soundButton;
        if (soundButton == null) {
            return;
        }

        ViewGroup.LayoutParams lp = soundButton.getLayoutParams();
        if (lp != null) {
            int size;
            // ScreenSizeType 1 gives 28dp, type 2 gives 22dp, and anything else 25dp.
            int sizeType = ScreenSizeType.getSizeType();
            switch (sizeType) {
                case 1:
                    size = 28;
                    break;
                case 2:
                    size = 22;
                    break;
                default:
                    size = 25;
                    break;
            }
            lp.width = dpToPx(context, size);
            lp.height = dpToPx(context, size);
            soundButton.setLayoutParams(lp);
        }
        int adPatternType = nativeData.getAdPatternType();
        // Pattern types 1, 2 and 3 hide the button and any other type shows it, though
        // bindSoundButton may still hide it afterwards.
        if (adPatternType == 1
                || adPatternType == 2
                || adPatternType == 3) {
            soundButton.setVisibility(View.GONE);
        } else {
            soundButton.setVisibility(ViewGroup.VISIBLE);
        }
    }

    /**
     * 获取当前音量百分比
     * @return 0-100 的整数，不可用时返回 -1
     */
    public int getVolumePercent() {
        if (audioManager != null) {
            // Casting to float before dividing avoids integer division. For example, volume 7 of a
            // maximum of 15 gives 0.4667 × 100 = 46.67, which is truncated to 46.
            return (int) ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100);
        }
        // Reached before onInitialize has set the manager or after releaseResources has cleared
        // it.
        return -1;
    }

    /**
     * 当前是否静音
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * 系统音量是否为0
     */
    public boolean isVolumeZero() {
        return audioManager != null &&
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    /**
     * 设置是否静音
     */
    public void setMuted(boolean mute) {
        checkInitialized();
        if (viewHolder == null || viewHolder.soundButton == null) {
            return;
        }
        // Returns early when the state already matches, so listeners hear only real changes.
        // Unlike the click path, it never calls onMuteChanged and never updates the ad's video
        // mute.
        if (muted == mute) return;

        if (mute) {
            try {
                int soundOffResId = ResourceLookup.getResId(
                        container.getContext(),
                        "tobid_image_ad_sound_off",
                        "drawable"
                );
                // An id of 0 means the drawable name was not found; the icon then stays as it is,
                // but the tag and flag still change below.
                if (soundOffResId != 0) {
                    viewHolder.soundButton.setImageResource(soundOffResId);
                }
            } catch (Exception e) {
                viewHolder.soundButton.setTag("sound_off");
            }
            viewHolder.soundButton.setTag("sound_off");
            muted = true;
            if (listener != null) {
                listener.onMuted();
            }
        } else {
            try {
                int soundOnResId = ResourceLookup.getResId(
                        container.getContext(),
                        "tobid_image_ad_sound_on",
                        "drawable"
                );
                if (soundOnResId != 0) {
                    viewHolder.soundButton.setImageResource(soundOnResId);
                }
            } catch (Exception e) {
                viewHolder.soundButton.setTag("sound_on");
            }
            viewHolder.soundButton.setTag("sound_on");
            muted = false;
            if (listener != null) {
                listener.onUnmuted();
            }
        }
    }

    /**
     * 设置静音状态监听器
     */
    public void setListener(SoundStateListener listener) {
        this.listener = listener;
    }

    /**
     * 设置声音按钮可见性
     */
    public void setButtonVisible(boolean visible) {
        if (viewHolder != null && viewHolder.soundButton != null) {
            viewHolder.soundButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void showMutedIcon() {
        try {
            // Uses fixed resource ids rather than a lookup by name; the tag and flag below are
            // updated even if setting the image throws.
            viewHolder.soundButton.setImageResource(ResourceIds.ResourceGroup3.resId31);
        } catch (Exception e) {
            viewHolder.soundButton.setTag("sound_off");
        }
        viewHolder.soundButton.setTag("sound_off");
        muted = true;
    }

    public final void showUnmutedIcon() {
        try {
            viewHolder.soundButton.setImageResource(ResourceIds.ResourceGroup3.resId32);
        } catch (Exception e) {
            viewHolder.soundButton.setTag("sound_on");
        }
        viewHolder.soundButton.setTag("sound_on");
        muted = false;
    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 25dp at density 2.75 is 68.75, which gives 69.
        return Math.round(dp * density);
    }

    @Override
    public void releaseResources() throws Exception {
        // After this, getVolumePercent returns -1, isVolumeZero returns false and state changes
        // reach no listener.
        audioManager = null;
        listener = null;
    }

    // 视图管理类
    public static class SoundButtonHolder {
        public final ImageView soundButton;

        public SoundButtonHolder(ImageView soundButton) {
            this.soundButton = soundButton;
        }
    }

    /**
     * 手动切换声音状态
     */
    public void toggleSound() {
        checkInitialized();
        // With no tag there is no state to flip, so the call does nothing. Like setMuted, it
        // leaves the ad's video mute untouched.
        if (viewHolder != null && viewHolder.soundButton != null && viewHolder.soundButton.getTag() != null) {
            if (viewHolder.soundButton.getTag().equals("sound_on")) {
                showMutedIcon();
                if (listener != null) {
                    listener.onMuted();
                    listener.onMuteChanged(true);
                }
            } else {
                showUnmutedIcon();
                if (listener != null) {
                    listener.onUnmuted();
                    listener.onMuteChanged(false);
                }
            }
        }
    }

    public final void restoreButtonState() {
        if (viewHolder == null || viewHolder.soundButton == null) {
            return;
        }

        if (container.getContext() == null) {
            return;
        }

        // Redraws the icon and tag from muted without notifying the listener or changing the ad's
        // video mute.
        boolean shouldShowMuted = muted;

        if (shouldShowMuted) {
            showMutedIcon();
        } else {
            showUnmutedIcon();
        }
    }
}
