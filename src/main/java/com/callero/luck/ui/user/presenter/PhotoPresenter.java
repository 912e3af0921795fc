/*
 * Asks the server for one user's photo list and delivers it to an IphotoView. The request body
 * carries only touserid. A successful reply is parsed as a JSON array of PicBean and passed to
 * loadPhotosSuccess, an error string goes to loadPhotosError, and cached replies are ignored.
 */
package com.callero.luck.ui.user.presenter;

import android.content.Context;

import com.callero.luck.b.ApiUrls;
import com.callero.luck.net.HttpCallback;
import com.callero.luck.net.HttpClient;
import com.callero.luck.ui.user.bean.PicBean;
import com.callero.luck.ui.user.view.photo.IphotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Loads a user's photos from the server (in upload order) for an IphotoView; the view is the request's tag. */
public class PhotoPresenter {

    private final IphotoView mView;

    /**
     * context is accepted but not kept.
     */
    public PhotoPresenter(IphotoView mView, Context context) {
        this.mView = mView;
    }

    public void getPhotoList(String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("touserid", userId);
        } catch (JSONException e) {
            // a String value never fails
        }
        // Because the view is the tag, cancelling that tag drops this request too, which
        // PrivatePhotoGridActivity does in onDestroy.
        HttpClient.getInstance().request(mView, ApiUrls.PHOTO_LIST, json, new HttpCallback() {
            @Override
            protected void onError(String err) {
                mView.loadPhotosError(err);
            }

            @Override
            protected void onSuccess(String data) {
                // The anonymous TypeToken subclass keeps the List<PicBean> element type, which a
                // plain List.class would lose to erasure.
                List<PicBean> list = new Gson().fromJson(data, new TypeToken<List<PicBean>>() {
                }.getType());
                mView.loadPhotosSuccess(list);
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }
}
