/*
 * Lottie backend for AnimationLoader. initViewGroup creates a LottieAnimationView that fills the
 * container, and every later call works on that view, so initViewGroup must run first. Asset names
 * and JSON strings go straight to the view. Input streams and downloaded JSON are parsed
 * asynchronously by Lottie. Downloaded zips are unpacked on an RxJava io thread, and the
 * composition and bitmaps are applied on the main thread. onDestory removes listeners and detaches
 * the view.
 */
package com.brirevan.animation.parser;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.brirevan.animation.AnimationLoader;
import com.brirevan.animation.service.DownloadService;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LottieParserManager implements ParserStrategy {

  private static final String TAG = "LottieParserManager";

  LottieAnimationView lottieView;
  /**
   * Kept so onDestory can remove the view from this container.
   */
  private ViewGroup viewContainer;



  @Override
  public void initViewGroup(ViewGroup viewContainer,Context context) {
    if (viewContainer != null) {
      this.viewContainer = viewContainer;
    }
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    // Built with the context passed in, which AnimationLoader supplies as the application context.
    lottieView = new LottieAnimationView(context);
    viewContainer.addView(lottieView, layoutParams);
  }

  @Override
  public void startAnimation() {
    lottieView.playAnimation();
  }

  @Override
  public void cancelAnimation() {
    lottieView.cancelAnimation();
  }

  @Override
  public void pauseAnimation() {
    lottieView.pauseAnimation();
  }

  @Override
  public void resumeAnimation() {
    lottieView.resumeAnimation();
  }

  @Override
  public void parseUrl(String url) {
    // A successful response with a body is either unpacked as a zip or read as JSON text. Failed
    // requests and unsuccessful responses are only logged.
    DownloadService.getInstance().download(url, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        LogUtil.e("Download", "onFailure ", e);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful() && response.body() != null) {
          // Only a content type equal to application/zip is unpacked. Any other type falls to the
          // JSON branch, and so does a missing one, because contentType is then null and equals
          // returns false.
          if (response.body() != null
                  && MediaType.parse("application/zip").equals(response.body().contentType())) {
            parseZipBody(response.body());
          } else {
            String body = response.body().string();
            if (TextUtils.isEmpty(body)) {
              LogUtil.e("download Animation body is null");
              return;
            }
            parseJsonBody(body);
          }
        } else {
          LogUtil.e("download Animation failed");
        }
      }
    });
  }

  private  void parseJsonBody(String body) {
    try {
      // The composition is delivered later, through the listener. The try covers only exceptions
      // thrown synchronously by this call.
      LottieComposition.Factory.fromJsonString(body, new OnCompositionLoadedListener() {
        @Override
        public void onCompositionLoaded(@Nullable LottieComposition composition) {
          if (composition == null) {
            LogUtil.d(TAG, "composition is null");
            return;
          }
          // The delegate returns null for every asset. If setImageFolderPath ran earlier, its
          // delegate is replaced here.
          lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
              return null;
            }

          });
          lottieView.setComposition(composition);
        }
      });
    } catch (Exception e) {
      LogUtil.d(TAG, "Parse Json Failed");
    }
  }

  private void parseZipBody(ResponseBody body) {
    if (body.byteStream() == null) return;
    // The stream is obtained on the calling thread. subscribeOn moves the zip parsing in map onto
    // the io scheduler, and observeOn delivers onNext on the main thread.
    Observable.just(body.byteStream())
            .map(zipParser())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onNext(Object o) {
                // The parser emits null when the stream is null or reading fails; applyComposition
                // returns early on that.
                applyComposition((LottieCompositionData) o);
              }

              public void applyComposition(LottieCompositionData compositionData) {
                if (compositionData == null) return ;
                if (compositionData.composition != null) {
                  lottieView.setComposition(compositionData.composition);
                  // Images are looked up by asset file name among the zip's PNG entries. For
                  // example, the entry anim/images/img_0.png was stored as img_0.png and serves an
                  // asset whose file name is img_0.png.
                  lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                      return compositionData.getImages().get(asset.getFileName());
                    }

                  });
                }
              }

            });
  }

  private Func1<? super InputStream, LottieCompositionData> zipParser() {
    return new Func1() {
      @Override
      public Object call(Object o) {
        return readZipStream((InputStream) o);
      }

      // Walks the zip entries once, in archive order, collecting one composition and any number of
      // bitmaps. Returns null if the stream is null or an IOException occurs, and anything read up
      // to that point is dropped.
      public LottieCompositionData readZipStream(InputStream is) {
        LottieCompositionData compositionData = new LottieCompositionData();
        if (is == null) {
          LogUtil.e("InputStream is null");
          return null;
        }
        try {
          ZipInputStream inputStream = new ZipInputStream(is);
          ZipEntry file = inputStream.getNextEntry();
          while (file != null) {
            // Names are matched with contains, not suffix checks. Any path containing __MACOSX is
            // skipped before the .json and .png tests run.
            if (file.getName().contains("__MACOSX")) {
              inputStream.closeEntry();
            } else if (file.getName().contains(".json")) {
              // Passing false keeps the zip stream open so getNextEntry can continue. When several
              // JSON entries parse, the last one wins.
              LottieComposition composition = LottieComposition.Factory.fromInputStreamSync(inputStream, false);
              if (composition == null) {
                LogUtil.e("Unable to parse composition");
              } else {
                compositionData.composition = composition;
              }
            } else if (file.getName().contains(".png")) {
              // Only the last path segment is kept as the key, so files with the same name in
              // different folders overwrite each other.
              String[] splitten = file.getName().split("/");
              String name = splitten[splitten.length - 1];
              compositionData.getImages().put(name, BitmapFactory.decodeStream(inputStream));
            } else {
              inputStream.closeEntry();
            }
            file = inputStream.getNextEntry();
          }
          inputStream.close();
          return compositionData;
        } catch (IOException e) {
          LogUtil.e(e);
        }
        return null;
      }
    };
  }

  @Override
  public void parseJsonString(String jsonString) {

    if (TextUtils.isEmpty(jsonString)) {
      LogUtil.e("jsonString is null");
      return;
    }
    lottieView.setAnimationFromJson(jsonString);
  }

  @Override
  public void parseInpustream(InputStream inpustream) {
    if (inpustream == null) {
      LogUtil.e("inputStream is null");
      return;
    }
    try {
      // Lottie parses asynchronously, and a null composition leaves the view unchanged.
      LottieComposition.Factory.fromInputStream(inpustream, new OnCompositionLoadedListener() {
        @Override
        public void onCompositionLoaded(LottieComposition composition) {
          if (composition != null) {
            lottieView.setComposition(composition);
          }
        }
      });
    } catch (Exception e) {
      LogUtil.d("AnimationMonitor", "lottie parse input stream failed: ", e);
    }
  }

  @Override
  public void parseAssetFile(String assetFile) {

    if (TextUtils.isEmpty(assetFile)) {
      LogUtil.e("filePath is null");
      return;
    }
    // With the Weak strategy, Lottie shares the parsed composition for this asset name only while
    // something still references it.
    lottieView.setAnimation(assetFile, LottieAnimationView.CacheStrategy.Weak);
  }

  @Override
  public void addAnimationListener(Animator.AnimatorListener listener) {
    // AnimationLoader forwards the Builder's listener even when none was set, so null is expected
    // here and skipped.
    if (listener == null) {
      LogUtil.e("animationListener is null");
      return;
    }
    lottieView.addAnimatorListener(listener);
  }

  @Override
  public void setProgress(float progress) {
    lottieView.setProgress(progress);
  }

  @Override
  public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
    if (listener == null) {
      LogUtil.e("updateListener is null");
      return;
    }
    lottieView.addAnimatorUpdateListener(listener);
  }

  @Override
  public void setImageFolderPath(final String folderPath,int resourceType) {
    if (folderPath == null) {
      LogUtil.e("folderPath is null");
      return;
    }
    // With an asset source, the path names a folder inside the app's assets. With any other
    // source, each image is read from the file system. For example, folder /data/anim and asset
    // img_0.png open /data/anim/img_0.png.
    if(resourceType == AnimationLoader.RES_ASSET){
      lottieView.setImageAssetsFolder(folderPath);
    }else{
      lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
          try {
            // A missing or unreadable file is logged, and that image gets null.
            return BitmapFactory.decodeStream(new FileInputStream(folderPath + File.separator + asset.getFileName()));
          } catch (Exception e) {
            LogUtil.e("AnimationMonitor", "fetchBitmapError: ", e);
          }
          return null;
        }
      });
    }
  }

  @Override
  public void setRepeatCount(int repeatCount) {
    lottieView.setRepeatCount(repeatCount);
  }

  @Override
  public boolean isRunning() {
    return lottieView.isAnimating();
  }

  @Override
  public void useHardwareAccleration(boolean useHardwareAccleration) {
    lottieView.useHardwareAcceleration(useHardwareAccleration);
  }

  @Override
  public void onDestory() {
    // Only listeners and the view's attachment are dropped; lottieView itself stays assigned.
    lottieView.clearAnimation();
    lottieView.removeAllAnimatorListeners();
    lottieView.removeAllUpdateListeners();
    if (viewContainer != null) {
      viewContainer.removeView(lottieView);
    }
  }
}
