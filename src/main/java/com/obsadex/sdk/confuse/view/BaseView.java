/*
 * Base for SDK screens tied to an Activity. The constructor stores the activity and an inflater,
 * gets the root view from the subclass through createView, stretches it to MATCH_PARENT, then
 * calls onInit. Helpers resolve resource ids by name and find views under the root.
 */
package com.obsadex.sdk.confuse.view;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obsadex.sdk.framework.utils.CommonUtil;

public abstract class BaseView {

    private Activity                    activity;
    private LayoutInflater              inflater;
    protected View                      rootView;

    protected long lastClickTime = 0;
    public final View getRootView() {
        return rootView;
    }

    /**
     * 子类可重写
     */
    public void onRelease() { }
    protected void onInit() { // 初始化,子类重写
    }

    public int getLayoutId(String id) {
        return CommonUtil.getResourcesID(id, "layout", getActivity());
    }

    public int getViewId(String id) {
        return CommonUtil.getResourcesID(id, "id", getActivity());
    }

    /**
     * 创建View，子类实现
     */
    protected abstract View createView();

    /**
     * Order matters: activity and inflater are set before createView so subclasses can inflate and
     * look up ids there, and onInit runs after rootView is set so findView works. Subclass field
     * initializers have not yet run during createView or onInit.
     */
    public BaseView(Activity activityArg, String id) {
        activity = activityArg;
        inflater = LayoutInflater.from(activity);
        View v = createView();
        if (v == null) {
            throw new NullPointerException("父View不能为空");
        }
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = v;
        onInit();
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public View inflate(int id) {
        return inflater.inflate(id, null);
    }

    /**
     * Posts to the UI thread, so it can be called from a background thread; with no activity it
     * does nothing.
     */
    public void showToast(final String text) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    static {
        new Handler();
    }

    /**
     * Every call records its time, so taps at 0, 300 and 1000 ms give false, true, false, because
     * only the 300 ms tap is under 500 ms after the one before it.
     */
    protected synchronized boolean isDoubleClick(){
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastClickTime < 500){
            lastClickTime = currentTime;
            return true;
        }
        else{
            lastClickTime = currentTime;
            return false;
        }
    }
    public Activity getActivity() {
        return activity;
    }

    public int getDrawableId(String id) {
        return CommonUtil.getResourcesID(id, "drawable", getActivity());
    }

    public int getColorId(String id) {
        return CommonUtil.getResourcesID(id, "color", getActivity());
    }

    /**
     * Asks Resources directly, not CommonUtil. getIdentifier gives 0 for an unknown name, and any
     * exception, such as one from a null activity, is printed and also yields 0.
     */
    public int getResourceId(String name, String type) {
        int result = 0;
        try {
            result = getActivity().getResources().getIdentifier(name, type,
                    getActivity().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("资源未找到：name=" + name + "_type=" + type);
        }
        return result;
    }
}
