/*
 * Loads one image url into an ImageView as a Runnable task, trying a five-entry in-memory cache of
 * soft bitmap references first, then a cache file derived from the url, and finally a network
 * download into that file followed by a decode. Tasks for the same url coordinate through the
 * static downloadLocks map. A task first waits up to five seconds on an existing lock object, and
 * the downloading task removes its entry and calls notifyAll when it finishes. Successes and
 * failures are wrapped in Runnables and handed to M.a, which updates the view and calls the
 * callback.
 */
package com.qq.e.comm.plugin.v;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.util.LruCache;
import android.widget.ImageView;

import com.qq.e.comm.plugin.D.v;
import com.qq.e.comm.plugin.I.j;
import com.qq.e.comm.plugin.util.M;
import com.qq.e.comm.plugin.util.X;
import com.qq.e.comm.plugin.util.p;
import com.qq.e.comm.util.FileUtil;
import com.evveza.fkdssly.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片下载和显示
 * 如果isPlaceHolderOnly为true,则：
 * 1.只下载，不解码，不显示图片。
 * 2.不使用内存缓存。
 */
final class e implements Runnable {
    /**
     * Held weakly so a pending task does not keep the view alive, so every get() here may return
     * null.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final b callback;
    private final String url;
    private final boolean isPlaceHolderOnly;
    private final File file;

    // 并行下载时建立图片文件锁
    private static final ConcurrentHashMap<String, Object> downloadLocks = new ConcurrentHashMap<String, Object>();
    /**
     * Built once and shared by every download request this class makes.
     */
    private static final com.qq.e.comm.plugin.n.c requestConfig = new com.qq.e.comm.plugin.n.c.b().a(false).a(10000)
            .b(10000).a();
    /**
     * LruCache counts each entry as one by default, so this holds five bitmaps; soft references
     * let the collector reclaim them, which getCachedBitmap must allow for.
     */
    private static final LruCache<String, SoftReference<Bitmap>> bitmapCache = new LruCache<String, SoftReference<Bitmap>>(5);

    public e(String imageUrl, ImageView iv, b callback, boolean isPlaceHolderOnly,
                         Bitmap placeholderBitmap) {
        this.url = imageUrl;
        // Runs on the thread that builds the task, before run, and stamps the view's tag with the
        // url, which showResult later requires before it sets a bitmap.
        showPlaceholder(iv, placeholderBitmap);
        this.imageViewRef = new WeakReference<ImageView>(iv);
        this.callback = callback;
        // The cache file name comes only from the url, so every task for the same url shares one
        // file, which is why downloads are serialised through downloadLocks.
        this.file = new File(X.b(), FileUtil.getFileName(imageUrl));
        this.isPlaceHolderOnly = isPlaceHolderOnly;
    }

    /**
     * Tries p.a(file) as a Movie first and falls back to a bitmap decode against the current view
     * only when that returns null. Only bitmaps go into the memory cache. Returns null when both
     * attempts fail.
     */
    private d decode() throws OutOfMemoryError {
        d result = null;
        Movie movie = p.a(file);
        if (movie != null) {
            result = new d(movie);
        } else {
            final Bitmap bitmap = p.a(file, imageViewRef.get());
            if (bitmap != null) {
                bitmapCache.put(getCacheKey(), new SoftReference<Bitmap>(bitmap));
                result = new d(bitmap);
            }
        }
        return result;
    }

    /**
     * Codes used here are 101 for OutOfMemoryError, 102 for a decode failure, and the code carried
     * by a failed download.
     */
    private void notifyFailed(final int responseCode, final Exception error) {
        M.a(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a(url, responseCode, error);
                }
            }
        });
    }

    private void showPlaceholder(ImageView view, Bitmap bitmap) {
        if (view != null) {
            Object tag = view.getTag(R.xml.anythink_bk_tt_file_path);
            if (tag == null || !tag.equals(url)) {//设置显示的是当前地址对应的bitmap
                view.setImageBitmap(bitmap);
                view.setTag(R.xml.anythink_bk_tt_file_path, url);
            }
        }
    }

    private void showResult(ImageView view, d result) {
        if (view != null) {
            //图片加载成功，设置缩放类型
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            if (result.c() && view instanceof j) {
                ((j) view).a(result.b());
            } else if (result.a() != null) {
                //为防止因为网络延迟导致的异步请求的结果覆盖正常的UI显示：
                //如果view本来就设置了tag，且不等于当前的地址，则不更新ImageView。
                //如果view本来就没有设置tag，则没有必要设置图片。
                //所以这里只有当两个条件都满足的时候才设置的图片。
                Object tag = view.getTag(R.xml.anythink_bk_tt_file_path);
                if (tag != null && tag.equals(url)) {
                    view.setImageBitmap(result.a());
                }
            }
        }
    }

    /**
     * isFromLocalCache is true for memory hits and pre-existing files, and false right after a
     * fresh download, because decodeAndNotify passes its delete flag through as this value.
     */
    private void notifySuccess(final d result, final boolean isFromLocalCache) {
        M.a(new Runnable() {
            @Override
            public void run() {
                ImageView view = imageViewRef.get();
                showResult(view, result);
                if (callback != null) {
                    f imageResult = new f.b().a(result.b())
                            .a(result.a()).a(isFromLocalCache)
                            .a(file)
                            .a();
                    callback.a(url, view, imageResult);
                }
            }
        });
    }

    /**
     * Returns false only when a pre-existing file decoded to null and was deleted, telling run to
     * download again. Every other path reports a result and returns true, including a decode that
     * throws, which is reported as a failure rather than retried.
     */
    private boolean decodeAndNotify(boolean shouldDeleteWhenError) {
        if (isPlaceHolderOnly) {
            // With isPlaceHolderOnly set, nothing is decoded and an empty result is delivered as
            // soon as the file exists.
            notifySuccess(new d(), shouldDeleteWhenError);
        } else {
            try {
                final d decodedResult = decode();
                if (decodedResult != null) {
                    notifySuccess(decodedResult, shouldDeleteWhenError);
                } else {
                    // Example: a truncated cache file decodes to null, is deleted, and run
                    // downloads it afresh. After a fresh download the same null is reported as
                    // code 102 instead.
                    if (shouldDeleteWhenError) {
                        file.delete();
                        return false;
                    } else {
                        notifyFailed(102, new Exception("DecodeFailed"));
                    }
                }
            } catch (OutOfMemoryError e) {
                notifyFailed(101, new Exception(e));
            } catch (Exception e) {
                notifyFailed(102, new Exception("DecodeFailed"));
            }
        }
        return true;
    }

    private void download() throws com.qq.e.comm.plugin.n.d {
        com.qq.e.comm.plugin.n.j.f request = new com.qq.e.comm.plugin.n.j.f(url, file, 1, requestConfig);
        v.a(1402201, null);
        if (!request.d()) {
            com.qq.e.comm.plugin.D.f report = new com.qq.e.comm.plugin.D.f();
            report.a("rs", url);
            v.b(1402202, null, request.b(), report);
            // run passes e.a() from this exception on as the failure code.
            throw new com.qq.e.comm.plugin.n.d(request.b(), request.a());
        }
    }

    private String getCacheKey() {
        // Example: if viewSize.b() is 200 and viewSize.a() is 100, the key is url + "_200_100", so
        // one url shown at two sizes gets two entries.
        p.a viewSize = p.a(imageViewRef.get(), 0, 0);
        return url + "_" + viewSize.b() + "_" + viewSize.a();
    }

    private Bitmap getCachedBitmap() {
        String cacheKey = getCacheKey();
        SoftReference<Bitmap> bitmapRef = bitmapCache.get(cacheKey);
        Bitmap result = null;
        if (bitmapRef != null) {
            result = bitmapRef.get();
        }
        // A recycled bitmap cannot be drawn, so it is evicted like a cleared reference.
        if (result == null || result.isRecycled()) {
            bitmapCache.remove(cacheKey);
            result = null;
        }
        return result;
    }

    private void waitForDownload() {
        final Object fileLock = downloadLocks.get(url);
        if (fileLock != null) {
            //如果相同的图片正在下载，则采用wait等待机制
            synchronized (fileLock) {
                // Re-reads the map after taking the monitor, so a download that ended in between
                // leads to no wait at all. Interruption just ends the wait early.
                Object newLock = downloadLocks.get(url);
                if (newLock != null) {
                    try {
                        newLock.wait(5000L);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * 1.如果图片在内存缓存中，则直接显示
     * 2.如果图片在本地文件缓存中，则解码显示，解码结果为空时删除缓存文件，重新进行网络请求
     * 3.否则通过网络下载图片后再解码显示
     * 由于一次可能需要并行展示N张图片，为避免重复下载，在下载之前需要在内存中记录一下哪些图片正在下载，
     * 这个动作是对内存共享区域进行操作，存在同步问题，所以通过synchronized加锁处理，下载结束后唤醒等待的线程。
     */
    @Override
    public void run() {
        //1. 等待其他线程对同一地址的下载结束（最多等待5秒）
        waitForDownload();

        //2. 从内存缓存中获取当前地址的bitmap对象，
        if (!isPlaceHolderOnly) {
            // Placeholder-only tasks skip the memory cache entirely.
            Bitmap cachedBitmap = getCachedBitmap();
            if (cachedBitmap != null) {
                notifySuccess(new d(cachedBitmap), true);
                return;
            }
        }

        //3.如果当前对象没有或者获取失败，采用文件缓存获取
        if (file.exists()) {
            if (decodeAndNotify(true)) {
                return;
            }
        }

        //4. 网络下载
        final Object newLock = new Object();
        // A thread that finds an existing lock blocks on that monitor until the first download
        // ends, then runs its own download.
        final Object oldLock = downloadLocks.putIfAbsent(url, newLock);
        // Takes putIfAbsent's own answer so that all threads racing on this url synchronise on the
        // same object, whichever one inserted it, even when the entry has been removed since.
        final Object thisLock = oldLock != null ? oldLock : newLock;
        synchronized (thisLock) {
            try {

                download();

                // Passes false so a bad download is reported instead of deleted and looped on. The
                // return value is not needed here.
                decodeAndNotify(false);
            } catch (com.qq.e.comm.plugin.n.d e) {
                notifyFailed(e.a(), e);
            } finally {
                // Runs on success and failure alike, waking any thread parked in waitForDownload
                // on this object.
                downloadLocks.remove(url);
                thisLock.notifyAll();
            }
        }
    }
}
