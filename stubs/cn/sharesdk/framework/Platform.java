/* Stand-in for ShareSDK (cn.sharesdk): one share platform. No share service here: share() keeps the
 * params (ShareSDK.getLastShareParams) and reports the share as done to the listener on the main thread;
 * authorize() never signs in and reports a cancel. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The params argument is ignored: unlike ShareSDK, which sends the content to the platform's
     * app or service, nothing is shared, and onComplete is posted to the main thread with an empty
     * result map.
     */
    public void share(ShareParams params) {
        report(true, ACTION_SHARE);
    }

    /** 没有登录服务: 授权总是以取消结束 */
    public void authorize() {
        report(false, ACTION_AUTHORIZING);
    }

    private void report(final boolean done, final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (done) {
                    listener.onComplete(Platform.this, action, new HashMap<String, Object>());
                } else {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setComment(String comment) {
            params.put("comment", comment);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }
    }
}
