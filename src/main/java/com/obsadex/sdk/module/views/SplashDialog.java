/*
 * Shows a full-screen splash with a bundled image chosen by screen orientation, closes itself
 * after a fixed delay, and then calls SplashCallback.onEnd. The expected order is show() first,
 * which triggers onCreate and builds the empty layout, then showSplash(), which sets the
 * background and schedules the close. The layout exists only after onCreate has run. show and
 * dismiss are overridden only to add log lines.
 */
package com.obsadex.sdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.module.utils.LogUtil;

import java.io.File;

public class SplashDialog extends Dialog {
	private LinearLayout layout;
	private SplashCallback callback;
    private Context context ;
    private int delaySeconds = 2;
	/**
	 * Created without a Looper argument, so it delivers messages on the thread that constructs the
	 * dialog. Any message it receives closes the splash and then reports the end.
	 */
	Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				SplashDialog.this.dismiss();
				if(callback!=null){
					callback.onEnd();
			}
		};
	};

	public SplashDialog(Context context) {
		super(context);
		this.context=context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getContext().setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
		
	}
	  public void showSplash() {
         logEvent("闪屏开始：渠道闪屏");

          // Portrait picks bjsk_splash_port.jpg and any other orientation picks
          // bjsk_splash_land.jpg, both from the bjsk_splash assets folder.
          boolean isPort = CommonUtil.isScreenOriatationPortrait(context);
          Bitmap bitmap = null;
          if (isPort) {
              bitmap = CommonUtil.getImageFromAssetsFile(context, "bjsk_splash" + File.separator + "bjsk_splash_port.jpg");

          } else {
              bitmap = CommonUtil.getImageFromAssetsFile(context, "bjsk_splash" + File.separator + "bjsk_splash_land.jpg");
          }
          BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
          layout.setBackground(drawable);
          // With delaySeconds at 2, the handler dismisses the dialog after 2000 ms.
          handler.sendEmptyMessageDelayed(0, delaySeconds * 1000);

      }

      @Override
      public void dismiss() {
          // Logging runs after the real dismiss, so the end is logged both for the timed close and
          // for any other dismiss call.
          super.dismiss();

          logEvent("闪屏结束");
      }

    @Override
    public void show() {
        super.show();

        logEvent("闪屏开始：默认");
    }

    public void setCallback(SplashCallback callback){
		this.callback=callback;
	}

	
	public SplashCallback getCallback(){
		return callback;
	}
	
	public interface SplashCallback{
		public void onEnd();
	}

    private void logEvent(String event){
        LogUtil.info("SplashDialog",event);
    }
}
