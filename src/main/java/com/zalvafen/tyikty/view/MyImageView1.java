/*
 * A RoundImageView that loads its picture from a url. It shows the placeholder drawable first,
 * then tries three sources in order: the ImageCache bitmap in memory, the file on disk named by
 * DownloadInfo, and finally a LoadImageRunnable run on ImageManager's executor. UpdateImageHandler
 * receives the download's result. All setImage variants reach the six-argument one, which saves
 * its arguments in fields so loadBitmap and reload can repeat the last request. With a non-empty
 * url, each request registers the view with ImageManager under the context's toString key.
 * recycleBitmap, loadBitmap and getImageUrl make up its ImageCache.BitmapLoader side. needsReload
 * is set while no faded-in bitmap is showing.
 */
package com.zalvafen.tyikty.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.utils.ImageCache;
import com.zalvafen.tyikty.utils.ImageManager;
import com.zalvafen.tyikty.utils.LoadImageRunnable;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.ULog;
import android.webkit.URLUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class MyImageView1 extends RoundImageView
        implements ImageCache.BitmapLoader {
    /**
     * -1 unless given through the five- or six-argument setImage; it is sent to
     * ImageManager.addLoader and used in log lines.
     */
    private int position;
    private boolean special;
    String imageUrl;
    Bitmap currentBitmap;
    /**
     * The short setImage variants read these; every six-argument call replaces them, so the
     * previous request's choices carry into the next short call.
     */
    private boolean useCache = true;
    private int priority = 0;
    private boolean async = false;
    /**
     * Cleared only where a TransitionDrawable is started. Non-animated display leaves it set, so
     * each loadBitmap and reload does a full synchronous load again.
     */
    boolean needsReload = true;
    Context context;
    /**
     * 2 is what the four-argument setImage fixes. Mode 1 removes the previous url's ImageManager
     * registration and lets loadBitmap reload even after a successful fade-in.
     */
    private int loadMode = 2;
    boolean useAnimation = true;

    /**
     * Built in init with Handler(), so messages are handled on the Looper of the thread that
     * created the view.
     */
    private MyImageView1.UpdateImageHandler handler;

    public MyImageView1(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    public MyImageView1(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    /**
     * Submits a LoadImageRunnable with the current useCache and this view's handler; the bitmap
     * comes back as a what == 1 message for UpdateImageHandler.
     */
    private void loadImageAsync(String paramString, DownloadInfo paramDownloadInfo) {
        ImageManager.getInstance().getExecutor().submit(new LoadImageRunnable(this.context, paramDownloadInfo,
                this.useCache, this.handler, 1));
    }

    /**
     * The placeholder is shown before the cached bitmap is recycled, so nothing draws freed
     * pixels. The cache entry is removed, and needsReload is raised so the image is fetched again
     * later.
     */
    @Override
    public void recycleBitmap() {
        setImageResource(R.drawable.default_img_pic);

        Bitmap bitmap = ImageCache.getInstance().getBitmap(this.imageUrl);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
            ImageCache.getInstance().removeBitmap(this.imageUrl);
        }
        this.needsReload = true;
        ULog.log("recycle position :" + this.position);
    }

	/**
	 * Both constructors use this. FIT_XY stretches images to fill the view without keeping their
	 * aspect ratio, and the placeholder stays until a bitmap is ready.
	 */
	@SuppressLint("NewApi")
	public void init(Context paramContext) {
        this.context = paramContext;
        this.handler = new UpdateImageHandler(this, this);
        setScaleType(ImageView.ScaleType.FIT_XY);
        setImageResource(R.drawable.default_img_pic);
    }

    /**
     * Ignores null or empty urls. The placeholder is set only when the given url is the one shown;
     * the cached bitmap for that url is freed either way. The view then takes the given url as its
     * imageUrl and marks itself for reload, so the next loadBitmap fetches that url even if the
     * view showed another.
     */
    @Override
    public void recycleBitmap(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            if (paramString.equals(this.imageUrl))
                setImageResource(R.drawable.default_img_pic);

            Bitmap bitmap = ImageCache.getInstance().getBitmap(paramString);
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                bitmap.recycle();
                ImageCache.getInstance().removeBitmap(paramString);
            }
            this.imageUrl = paramString;
            this.needsReload = true;
        }
    }

    /**
     * A set needsReload triggers a synchronous reload; if it is clear, only load mode 1 reloads.
     * Since async is false, the reload ends by adding the view to ImageManager again.
     */
    @Override
    public void loadBitmap() {
        if (this.needsReload)
        {
            if(this.special == true){

            }
            setImage(this.imageUrl, this.useCache, false, this.priority, this.loadMode, this.position);
            ULog.log("load position :" + this.position);
        } else {
            if (this.loadMode == 1)
                setImage(this.imageUrl, this.useCache, false, this.priority, this.loadMode, this.position);
        }
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Like loadBitmap, except that it never reloads when needsReload is false, whatever the load
     * mode.
     */
    public void reload() {
        if (this.needsReload)
            setImage(this.imageUrl, this.useCache, false, this.priority, this.loadMode, this.position);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Canvas throws when drawing a recycled bitmap; the exception is caught, the view is marked
     * stale, and loadBitmap reloads it.
     */
    @Override
    protected void onDraw(Canvas paramCanvas) {
        try {
            super.onDraw(paramCanvas);
        } catch (Exception localException) {
            this.needsReload = true;
            loadBitmap();
        }
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    }

    /**
     * Missing arguments come from the fields. For example, setImage(url) calls setImage(url,
     * useCache, async, priority), which calls setImage(url, useCache, async, priority, 2, -1). The
     * (String, int) variant sets async to true.
     */
    public void setImage(String paramString) {
        setImage(paramString, this.useCache, this.async, this.priority);
    }

    public void setImage(String paramString, int paramInt) {
        setImage(paramString, this.useCache, true, paramInt);
    }

    public void setImage(String paramString, boolean paramBoolean) {
        setImage(paramString, this.useCache, paramBoolean, this.priority);
    }

    public void setImage(String paramString, boolean paramBoolean, int paramInt) {
        setImage(paramString, this.useCache, paramBoolean, paramInt);
    }

    public void setImage(String paramString, boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3) {
        setImage(paramString, this.useCache, paramBoolean, paramInt1, paramInt2, paramInt3);
    }

    /**
     * Load mode 2 and position -1 are fixed here for the shorter variants.
     */
    public void setImage(String paramString, boolean paramBoolean1, boolean paramBoolean2, int paramInt) {
        setImage(paramString, paramBoolean1, paramBoolean2, paramInt, 2, -1);
    }

    /**
     * For a null or empty url, the view drops its url and shows the placeholder. Otherwise it
     * completes the url and saves the arguments. Async mode only registers the view with
     * ImageManager; sync mode searches memory, then disk, then downloads.
     */
    public void setImage(String imageUrl, boolean useCache, boolean async, int priority, int loadMode, int position) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Anything URLUtil does not accept as a full url is treated as a relative path:
            // a/b.jpg becomes PgwPath.getImgUrl() + a/b.jpg.
            if (!URLUtil.isValidUrl(imageUrl)) {
                imageUrl = PgwPath.getImgUrl() + imageUrl;
            }
            // Runs while this.imageUrl still names the previous image, so that image's
            // registration is removed.
            if ((loadMode == 1) && !TextUtils.isEmpty(this.imageUrl)) {
                ImageManager.getInstance().removeLoader(context.toString(), this.imageUrl);
            }

            this.imageUrl = imageUrl;
            this.useCache = useCache;
            this.async = async;
            this.priority = priority;
            this.loadMode = loadMode;
            this.position = position;
            // contentUrl keys the memory lookup below; filePath is the disk file tried when memory
            // misses.
            DownloadInfo di = new DownloadInfo(context, imageUrl, true);
            if (async) {
                ImageManager.getInstance().addLoader(context.toString(), this, priority, loadMode, position);
            } else {
                // this.imageUrl is already the new url here, so the new url's registration is
                // removed and then added again by addLoader at the end.
                if (this.loadMode == 1)
                    ImageManager.getInstance().removeLoader(context.toString(), this.imageUrl);
                // Clears any previous image first, so a request that finds nothing leaves the
                // placeholder showing.
                setImageResource(R.drawable.default_img_pic);

                Bitmap bitmap = null;

                if (useCache) {
                    bitmap = ImageCache.getInstance().getBitmap(di.contentUrl);

                }

                // A usable hit is put back under imageUrl with this view as loader. A recycled hit
                // is evicted without queueing a download, leaving the placeholder.
                if (bitmap != null) {
                    if (bitmap.isRecycled() == false) {
                        ImageCache.getInstance().putBitmap(this.imageUrl, bitmap, this);
                        if (needsReload) {
                            if (useAnimation) {
                                // Fades from the placeholder to the bitmap in 300 ms; this is the
                                // only sync path that clears needsReload and sets currentBitmap.
                                TransitionDrawable in = new TransitionDrawable(new Drawable[]{context.getResources().getDrawable(R.drawable.default_img_pic), new BitmapDrawable(bitmap)});

                                in.setCrossFadeEnabled(true);
                                setImageDrawable(in);
                                in.startTransition(300);
                                needsReload = false;
                                currentBitmap = bitmap;
                            } else
                                setImageBitmap(bitmap);
                        } else {
                            setImageBitmap(bitmap);
                        }
                    } else {
                        ImageCache.getInstance().removeBitmap(di.contentUrl);
                    }
                } else {
                    if (new File(di.filePath).exists()) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // RGB_565 halves memory against ARGB_8888 and drops alpha: 2 bytes per
                        // pixel, so an 800 by 600 image needs about 0.96 MB rather than 1.92 MB.
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        opts.inPurgeable = true;
                        opts.inInputShareable = true;
                        bitmap = BitmapFactory.decodeFile(di.filePath, opts);
                        if (bitmap != null && bitmap.isRecycled() == false) {
                            ImageCache.getInstance().putBitmap(this.imageUrl, bitmap, this);
                            if (needsReload) {
                                if (useAnimation) {
                                    TransitionDrawable in = new TransitionDrawable(new Drawable[]{context.getResources().getDrawable(R.drawable.default_img_pic), new BitmapDrawable(bitmap)});

                                    in.setCrossFadeEnabled(true);
                                    setImageDrawable(in);
                                    in.startTransition(300);
                                    needsReload = false;
                                    currentBitmap = bitmap;
                                } else {
                                    setImageBitmap(bitmap);
                                }
                            } else {
                                setImageBitmap(bitmap);
                            }
                        } else {
                            // cached file could not be decoded
                            File file = new File(di.filePath);
                            // With the file gone, the next request skips the disk branch and
                            // downloads again.
                            file.delete();
                        }
                    } else {
                        // Memory and disk both missed; needsReload stays set until the downloaded
                        // bitmap is faded in by UpdateImageHandler.
                        needsReload = true;
                        loadImageAsync(imageUrl, di);
                    }
                }
                // A special view has its registration under the new url removed right before
                // addLoader adds it with the current priority, mode and position.
                if (special) {
                    ImageManager.getInstance().removeLoader(context.toString(), imageUrl);
                }
                ImageManager.getInstance().addLoader(context.toString(), this, this.priority, this.loadMode, this.position);
            }
        } else {
            // useCache returns to true, and no ImageManager registration is made for an empty url.
            this.imageUrl = null;
            this.useCache = true;
            setImageResource(R.drawable.default_img_pic);
        }
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public void setUseAnima(boolean use) {
        this.useAnimation = use;
    }

    /**
     * Applies download results on its Looper's thread. The view is read through a WeakReference,
     * and messages are ignored once it has been collected.
     */
    class UpdateImageHandler extends Handler {
        /**
         * Given to ImageCache.putBitmap with each accepted bitmap; init passes the view itself.
         */
        private ImageCache.BitmapLoader loader;
        private WeakReference<MyImageView1> viewRef;

        public UpdateImageHandler(MyImageView1 paramMyImageView1, ImageCache.BitmapLoader paramBitmapLoader) {
            this.viewRef = new WeakReference<>(paramMyImageView1);
            this.loader = paramBitmapLoader;
        }

        @Override
        public void handleMessage(Message paramMessage) {
            MyImageView1 localMyImageView = this.viewRef.get();
            if (localMyImageView != null) {
                switch (paramMessage.what) {
                    case 0:
                    case 2:
                    default:
                        break;
                    // what == 1 is the only handled message, and its obj is cast to BitmapUrl. If
                    // the url is empty or differs from the view's current imageUrl, the bitmap is
                    // recycled; a null or already recycled bitmap ends the case through break.
                    case 1:
                        // a loaded bitmap is only shown if it still belongs to the current url
                        MyImageView1.BitmapUrl localBitmapUrl = (MyImageView1.BitmapUrl) paramMessage.obj;
                        if ((localBitmapUrl == null) || (TextUtils.isEmpty(localBitmapUrl.getUrl())) || (!localBitmapUrl.getUrl().equals(localMyImageView.imageUrl))) {
                            if (localBitmapUrl != null) {
                                Bitmap localBitmap = localBitmapUrl.getBitmap();
                                if ((localBitmap == null) || (localBitmap.isRecycled())){
                                        break;
                                }
                                localBitmap.recycle();
                            }
                        } else {

                            Bitmap localObject = localBitmapUrl.getBitmap();

                            if ((localObject != null) && (!localObject.isRecycled())) {
                                ImageCache.getInstance().putBitmap(localMyImageView.imageUrl, localObject, this.loader);
                                // Same rule as the sync path: animated display fades in and clears
                                // needsReload, and non-animated display sets the bitmap directly.
                                if (localMyImageView.needsReload) {
                                    if (localMyImageView.useAnimation) {
                                        TransitionDrawable in = new TransitionDrawable(new Drawable[]{localMyImageView.context.getResources().getDrawable(R.drawable.default_img_pic), new BitmapDrawable(localObject)});

                                        in.setCrossFadeEnabled(true);
                                        localMyImageView.setImageDrawable(in);
                                        in.startTransition(300);
                                        localMyImageView.needsReload = false;
                                    } else {
                                        localMyImageView.setImageBitmap(localObject);
                                    }
                                } else {
                                    // MyImageView1.this is the same object as localMyImageView,
                                    // since init creates the handler with this twice.
                                    MyImageView1.this.setImageBitmap(localObject);
                                }
                            } else {
                                localMyImageView.setImageResource(R.drawable.default_img_pic);
                            }
                            // Set even when the bitmap was null or recycled and the placeholder
                            // was shown instead.
                            localMyImageView.currentBitmap = localObject;
                        }
                        break;
                }
            }

        }
    }

    /**
     * Carries a bitmap together with the url it was decoded for, which the handler compares with
     * the view's current imageUrl.
     */
    public static class BitmapUrl {
        public Bitmap bitmap;
        public String url;

        public BitmapUrl(Bitmap paramBitmap, String paramString) {
            this.bitmap = paramBitmap;
            this.url = paramString;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public String getUrl() {
            return this.url;
        }
    }
}
