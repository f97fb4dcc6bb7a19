/*
 * Shows a placeholder image, then fills the view from a url through three sources in order: the
 * shared ImageCache in memory, a file on disk located by DownloadInfo, and a background
 * LoadImageRunnable whose result arrives on UpdateImageHandler. Every setImage overload ends in
 * the six-argument setImage, which stores url, cache use, async, priority, load mode and position
 * in fields that loadBitmap reuses later. Each setImage call with a non-empty url registers the
 * view with ImageManager under the hosting context's toString key. Through ImageCache.BitmapLoader
 * the view exposes recycleBitmap, loadBitmap and getImageUrl. The needsReload flag ties these
 * paths together: it is raised when the shown image is freed or still pending, and cleared when a
 * bitmap fades in.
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

public class MyImageView extends ImageView
        implements ImageCache.BitmapLoader {
    /**
     * Stays -1 unless a caller passes a value through the five- or six-argument setImage; it is
     * sent to ImageManager.addLoader and written to the log.
     */
    private int position;
    private boolean special;
    String imageUrl;
    Bitmap currentBitmap;
    /**
     * These are defaults for the short setImage overloads. Each full setImage call overwrites
     * them, so a later setImage(String) repeats the previous call's cache, async and priority
     * choices.
     */
    private boolean useCache = true;
    private int priority = 0;
    private boolean async = false;
    /**
     * Only the animated display branches set this false. With useAnimation off it stays true, so
     * every loadBitmap runs a full synchronous setImage.
     */
    boolean needsReload = true;
    Context context;
    /**
     * The four-argument setImage always passes 2. With mode 1, setImage drops the old url's loader
     * registration, and loadBitmap reloads even when needsReload is false.
     */
    private int loadMode = 2;
    boolean useAnimation = true;
    /**
     * When non-null, this prefix is used instead of PgwPath.getImgUrl() for urls that URLUtil
     * rejects as complete; setSpecialUrlAdd sets it.
     */
    private String urlPrefix = null;
    /**
     * Created in init with the no-argument Handler constructor, so it is bound to the Looper of
     * the thread that built the view.
     */
    private MyImageView.UpdateImageHandler handler;

    public MyImageView(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    public MyImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    /**
     * Queues a LoadImageRunnable on ImageManager's executor, passing the current useCache and this
     * view's handler. UpdateImageHandler applies the result later under what == 1.
     */
    private void loadImageAsync(String paramString, DownloadInfo paramDownloadInfo) {
        ImageManager.getInstance().getExecutor().submit(new LoadImageRunnable(this.context, paramDownloadInfo,
                this.useCache, this.handler, 0));
    }

    /**
     * The placeholder is set before the cached bitmap is recycled, so the view never draws freed
     * memory. The cache entry is also removed, so later lookups cannot return a recycled bitmap.
     * Raising needsReload makes the next loadBitmap fetch the image again.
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
	 * Both constructors call this. FIT_XY stretches every image to the view bounds without keeping
	 * its aspect ratio.
	 */
	@SuppressLint("NewApi")
	public void init(Context paramContext) {
        this.context = paramContext;
        this.handler = new UpdateImageHandler(this, this);
        setScaleType(ImageView.ScaleType.FIT_XY);
        setImageResource(R.drawable.default_img_pic);
    }

    /**
     * Null or empty input does nothing. Otherwise the cached bitmap for the given url is freed,
     * and the placeholder is shown only if that url is the current one. The method then makes the
     * given url this view's imageUrl and raises needsReload, so the next loadBitmap loads it even
     * if the view was showing another url.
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
     * If needsReload is set, this reloads synchronously from memory, disk or network; otherwise
     * only load mode 1 forces the same reload. Because async is false, setImage finishes by
     * registering the view with ImageManager again.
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
     * Invalidates after a drawable state change, such as a press, so the view is redrawn in its
     * new state.
     */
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
     * Canvas throws when asked to draw a recycled bitmap. Instead of crashing, the view marks
     * itself stale and reloads through loadBitmap, which shows the placeholder first.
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
     * The overloads fill in missing arguments from the fields. For example, setImage(url) becomes
     * setImage(url, useCache, async, priority) and then setImage(url, useCache, async, priority,
     * 2, -1). The (String, int) variant always forces async to true.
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
     * Callers that do not give a mode and position get load mode 2 and position -1.
     */
    public void setImage(String paramString, boolean paramBoolean1, boolean paramBoolean2, int paramInt) {
        setImage(paramString, paramBoolean1, paramBoolean2, paramInt, 2, -1);
    }

    /**
     * A null or empty url resets the view to the placeholder and forgets the url. Otherwise the
     * url is completed and all arguments are stored. In async mode the view is only registered
     * with ImageManager; in sync mode it tries memory, then disk, then a download.
     */
    public void setImage(String imageUrl, boolean useCache, boolean async, int priority, int loadMode, int position) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // A relative url gets a base in front of it: with urlPrefix null, a/b.jpg becomes
            // PgwPath.getImgUrl() + a/b.jpg.
            if (!URLUtil.isValidUrl(imageUrl)) {
                if (urlPrefix == null) {
                    imageUrl = PgwPath.getImgUrl() + imageUrl;
                } else {
                    imageUrl = urlPrefix + imageUrl;
                }
            }
            // Runs before this.imageUrl is overwritten, so it removes the registration of the url
            // being replaced.
            if ((loadMode == 1) && !TextUtils.isEmpty(this.imageUrl)) {
                ImageManager.getInstance().removeLoader(context.toString(), this.imageUrl);
            }

            this.imageUrl = imageUrl;
            this.useCache = useCache;
            this.async = async;
            this.priority = priority;
            this.loadMode = loadMode;
            this.position = position;
            // di.contentUrl is the key for the memory lookup, and di.filePath is the disk location
            // checked next.
            DownloadInfo di = new DownloadInfo(context, imageUrl, true);
            if (async) {
                ImageManager.getInstance().addLoader(context.toString(), this, priority, loadMode, position);
            } else {
                // At this point this.imageUrl already holds the new url, so this removes the new
                // url's registration; the addLoader call at the end adds it back.
                if (this.loadMode == 1)
                    ImageManager.getInstance().removeLoader(context.toString(), this.imageUrl);
                // The placeholder goes up first, so if every source misses, the view shows it
                // rather than the previous image.
                setImageResource(R.drawable.default_img_pic);

                Bitmap bitmap = null;

                if (useCache) {
                    bitmap = ImageCache.getInstance().getBitmap(di.contentUrl);

                }

                // A hit is stored again under imageUrl with this view as its loader. A recycled
                // hit is only evicted and no download is queued, so the placeholder stays until
                // the next setImage or loadBitmap.
                if (bitmap != null) {
                    if (bitmap.isRecycled() == false) {
                        ImageCache.getInstance().putBitmap(this.imageUrl, bitmap, this);
                        if (needsReload) {
                            if (useAnimation) {
                                // Cross-fades from the placeholder to the bitmap over 300 ms; only
                                // this branch clears needsReload and records currentBitmap.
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
                        // RGB_565 uses 2 bytes per pixel and has no alpha, while ARGB_8888 uses 4.
                        // A 1000 by 1000 image takes about 2 MB instead of 4 MB.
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
                            // Once the unreadable file is deleted, the next load fails the exists
                            // check and downloads the image again.
                            file.delete();
                        }
                    } else {
                        // No source had the image, so needsReload stays true until
                        // UpdateImageHandler shows the downloaded bitmap with animation.
                        needsReload = true;
                        loadImageAsync(imageUrl, di);
                    }
                }
                // For special views, any registration under the new url is removed first; the
                // addLoader below then registers the view with the current priority, mode and
                // position.
                if (special) {
                    ImageManager.getInstance().removeLoader(context.toString(), imageUrl);
                }
                ImageManager.getInstance().addLoader(context.toString(), this, this.priority, this.loadMode, this.position);
            }
        } else {
            // Resets useCache to true and registers nothing with ImageManager.
            this.imageUrl = null;
            this.useCache = true;
            setImageResource(R.drawable.default_img_pic);
        }
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public void setSpecialUrlAdd(String addUrl) {
        this.urlPrefix = addUrl;
    }

    public void setUseAnima(boolean use) {
        this.useAnimation = use;
    }

    /**
     * Applies download results on the Looper thread it was created on. It reads the view through a
     * WeakReference and ignores messages once the view has been collected.
     */
    class UpdateImageHandler extends Handler {
        /**
         * Passed to ImageCache.putBitmap with each accepted result; init passes the view itself.
         */
        private ImageCache.BitmapLoader loader;
        private WeakReference<MyImageView> viewRef;

        public UpdateImageHandler(MyImageView paramMyImageView1, ImageCache.BitmapLoader paramBitmapLoader) {
            this.viewRef = new WeakReference<>(paramMyImageView1);
            this.loader = paramBitmapLoader;
        }

        @Override
        public void handleMessage(Message paramMessage) {
            MyImageView localMyImageView = this.viewRef.get();
            if (localMyImageView != null) {
                switch (paramMessage.what) {
                    case 0:
                    case 2:
                    default:
                        break;
                    // Only what == 1 carries a result, and its obj must be a BitmapUrl. A result
                    // with an empty url, or a url other than the view's current imageUrl, is
                    // stale. A stale bitmap is recycled, unless it is null or already recycled, in
                    // which case the inner break leaves the switch.
                    case 1:
                        // a loaded bitmap is only shown if it still belongs to the current url
                        MyImageView.BitmapUrl localBitmapUrl = (MyImageView.BitmapUrl) paramMessage.obj;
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
                                // Follows the same display rule as setImage: fade in and clear
                                // needsReload when animating, otherwise set the bitmap directly.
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
                                    // MyImageView.this and localMyImageView are the same view,
                                    // because init builds the handler with this as both arguments.
                                    MyImageView.this.setImageBitmap(localObject);
                                }
                            } else {
                                localMyImageView.setImageResource(R.drawable.default_img_pic);
                            }
                            // This assignment happens even when the result was null or recycled
                            // and the placeholder is shown.
                            localMyImageView.currentBitmap = localObject;
                        }
                        break;
                }
            }

        }
    }

    /**
     * Pairs a decoded bitmap with the url it was loaded for, so the handler can spot results for a
     * url the view no longer shows.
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
