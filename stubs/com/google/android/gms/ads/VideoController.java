// Stand-in for the mobile ads SDK's video controller: no video is played here.
package com.google.android.gms.ads;

public class VideoController {
    private final boolean videoContent;
    private VideoLifecycleCallbacks callbacks;

    public VideoController(boolean videoContent) {
        this.videoContent = videoContent;
    }

    public boolean hasVideoContent() {
        return videoContent;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
