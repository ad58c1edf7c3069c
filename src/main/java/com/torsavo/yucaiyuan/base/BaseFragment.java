/*
 * Gives fragments the host activity and context captured at attach time, and one reusable progress
 * dialog to show and hide around loading work.
 */
package com.torsavo.yucaiyuan.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Keeps the host activity and context, and shows one loading dialog at a time.
 */
public class BaseFragment extends Fragment {

    protected Activity activity;
    protected Context context;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            // Created lazily on the stored activity, so showLoading needs onAttach to have run
            // first; later calls reuse the same dialog and only replace its message.
            loadingDialog = new ProgressDialog(activity);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void onLoadFinished() {
        hideLoading();
    }
}
